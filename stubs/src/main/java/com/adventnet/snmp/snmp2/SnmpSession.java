// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpSession: sends SnmpPDUs through
// SNMP4J (v1/v2c community requests; send() is asynchronous and hands responses to the registered
// SnmpClients, syncSend() waits). It also owns the one SNMP4J engine (Snmp over a UDP transport bound to
// 127.0.0.1, with its own USM) that the SnmpTarget/SnmpTable beans use; its threads are daemons.
// Usage: new SnmpSession(new SnmpAPI()); then open().
package com.adventnet.snmp.snmp2;

import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SnmpSession {

    private static Snmp engine;

    private final SnmpAPI api;
    private final List<SnmpClient> clients = new CopyOnWriteArrayList<>();
    private int version = SnmpAPI.SNMP_VERSION_1;
    private String community = "public";

    public SnmpSession(SnmpAPI api) {
        this.api = api;
    }

    public void open() throws SnmpException {
        try {
            engine();
        } catch (IOException e) {
            throw new SnmpException("Cannot open the SNMP session: " + e.getMessage());
        }
    }

    /**
     * This only drops the registered clients; the shared engine and its UDP socket stay open for
     * later sessions, unlike the library, where closing releases the session.
     */
    public void close() {
        clients.clear();
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void addSnmpClient(SnmpClient client) {
        clients.add(client);
    }

    public void removeSnmpClient(SnmpClient client) {
        clients.remove(client);
    }

    /** Sends the PDU without waiting; the response (or null on timeout) goes to the clients. Returns the request id. */
    public int send(SnmpPDU pdu) throws SnmpException {
        PDU request = toSnmp4j(pdu);
        CommunityTarget<UdpAddress> target = target(pdu);
        try {
            engine().send(request, target, null, new ResponseListener() {
                public <A extends org.snmp4j.smi.Address> void onResponse(ResponseEvent<A> event) {
                    ((Snmp) event.getSource()).cancel(event.getRequest(), this);
                    SnmpPDU response = fromSnmp4j(event, pdu);
                    for (SnmpClient client : clients) {
                        if (response == null || client.authenticate(response, target.getCommunity().toString())) {
                            if (client.callback(SnmpSession.this, response, request.getRequestID().toInt())) {
                                break;
                            }
                        }
                    }
                }
            });
        } catch (IOException e) {
            throw new SnmpException(e.getMessage());
        }
        return request.getRequestID().toInt();
    }

    /** Sends the PDU and waits; null on timeout. */
    public SnmpPDU syncSend(SnmpPDU pdu) throws SnmpException {
        try {
            return fromSnmp4j(engine().send(toSnmp4j(pdu), target(pdu)), pdu);
        } catch (IOException e) {
            throw new SnmpException(e.getMessage());
        }
    }

    private CommunityTarget<UdpAddress> target(SnmpPDU pdu) throws SnmpException {
        UDPProtocolOptions options = pdu.getProtocolOptions();
        try {
            UdpAddress address = new UdpAddress(InetAddress.getByName(options.getRemoteHost()), options.getRemotePort());
            String c = pdu.getCommunity() != null ? pdu.getCommunity() : community;
            CommunityTarget<UdpAddress> target = new CommunityTarget<>(address, new OctetString(c));
            // Any version other than v1, SNMP_VERSION_3 included, goes out as a v2c community
            // request, because this stub builds no USM target, unlike the library, which sends v3
            // requests.
            target.setVersion(pdu.getVersion() == SnmpAPI.SNMP_VERSION_1 ? SnmpConstants.version1 : SnmpConstants.version2c);
            target.setTimeout(pdu.getTimeout());
            return target;
        } catch (IOException e) {
            throw new SnmpException("Unknown host " + options.getRemoteHost());
        }
    }

    private static PDU toSnmp4j(SnmpPDU pdu) {
        PDU request = new PDU();
        request.setType(pdu.getCommand());
        for (SnmpVarBind vb : pdu.getVariableBindings()) {
            request.add(new VariableBinding((org.snmp4j.smi.OID) vb.getObjectID().toSnmp4j(), vb.getVariable().toSnmp4j()));
        }
        return request;
    }

    private static SnmpPDU fromSnmp4j(ResponseEvent<?> event, SnmpPDU request) {
        PDU r = event.getResponse();
        if (r == null) {
            return null;
        }
        SnmpPDU pdu = new SnmpPDU();
        pdu.setCommand((byte) r.getType());
        pdu.setVersion(request.getVersion());
        pdu.setCommunity(request.getCommunity() != null ? request.getCommunity() : "public");
        pdu.setErrstat(r.getErrorStatus());
        pdu.setReqid(r.getRequestID().toInt());
        if (event.getPeerAddress() instanceof UdpAddress) {
            UdpAddress peer = (UdpAddress) event.getPeerAddress();
            UDPProtocolOptions options = new UDPProtocolOptions();
            options.setRemoteHost(peer.getInetAddress().getHostAddress());
            options.setRemotePort(peer.getPort());
            pdu.setProtocolOptions(options);
        }
        if (request.getVersion() == SnmpAPI.SNMP_VERSION_3) {
            // A failed authentication is inferred only from a REPORT response type, which is the
            // stub's own approximation of the library's v3 message.
            pdu.setMsg(new Snmp3Message(r.getType() == PDU.REPORT));
        }
        for (VariableBinding vb : r.getVariableBindings()) {
            SnmpVar var = SnmpVar.fromSnmp4j(vb.getVariable());
            pdu.addVariableBinding(new SnmpVarBind(new SnmpOID(vb.getOid()), var != null ? var : new SnmpNull()));
        }
        return pdu;
    }

    /** Bridge for the beans package: the shared SNMP4J engine, made on first use. */
    public static synchronized Snmp engine() throws IOException {
        if (engine == null) {
            SecurityProtocols protocols = SecurityProtocols.getInstance();
            protocols.addAuthenticationProtocol(new AuthMD5());
            protocols.addAuthenticationProtocol(new AuthSHA());
            protocols.addPrivacyProtocol(new PrivDES());
            protocols.addPrivacyProtocol(new PrivAES128());
            OctetString engineId = new OctetString(MPv3.createLocalEngineID(new OctetString("standin-" + System.nanoTime())));
            USM usm = new USM(protocols, engineId, 0);
            MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
            dispatcher.addMessageProcessingModel(new MPv1());
            dispatcher.addMessageProcessingModel(new MPv2c());
            dispatcher.addMessageProcessingModel(new MPv3(usm));
            DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getLoopbackAddress(), 0));
            Snmp snmp = new Snmp(dispatcher, transport);
            snmp.listen();
            engine = snmp;
        }
        return engine;
    }
}
