// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpPDU: a request or response
// sent through SnmpSession (which hands it on to SNMP4J).
package com.adventnet.snmp.snmp2;

import java.util.ArrayList;
import java.util.List;

public class SnmpPDU {

    private byte command = SnmpAPI.GET_REQ_MSG;
    private int version = SnmpAPI.SNMP_VERSION_1;
    private String community;
    private int timeout = 5000;
    private boolean broadcast;
    private UDPProtocolOptions options = new UDPProtocolOptions();
    private final List<SnmpVarBind> varBinds = new ArrayList<>();
    private int errstat;
    private int reqid;
    private Snmp3Message msg;

    public SnmpPDU() {
    }

    public void setProtocolOptions(UDPProtocolOptions options) {
        this.options = options;
    }

    public UDPProtocolOptions getProtocolOptions() {
        return options;
    }

    public void setRemoteHost(String host) {
        options.setRemoteHost(host);
    }

    public void setRemotePort(int port) {
        options.setRemotePort(port);
    }

    public void setCommand(byte command) {
        this.command = command;
    }

    public byte getCommand() {
        return command;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public String getCommunity() {
        return community;
    }

    void setCommunity(String community) {
        this.community = community;
    }

    /** Timeout in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    int getTimeout() {
        return timeout;
    }

    /**
     * The flag is stored but never read in this stub, so enabling it changes nothing about how the
     * request is sent, unlike the library, which handles broadcast requests.
     */
    public void setBroadCastEnable(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public void addNull(SnmpOID oid) {
        varBinds.add(new SnmpVarBind(oid, new SnmpNull()));
    }

    public void addVariableBinding(SnmpVarBind varBind) {
        varBinds.add(varBind);
    }

    List<SnmpVarBind> getVariableBindings() {
        return varBinds;
    }

    public SnmpVarBind getVariableBinding(int index) {
        return index < varBinds.size() ? varBinds.get(index) : null;
    }

    public SnmpOID getObjectID(int index) {
        return index < varBinds.size() ? varBinds.get(index).getObjectID() : null;
    }

    public int getErrstat() {
        return errstat;
    }

    void setErrstat(int errstat) {
        this.errstat = errstat;
    }

    int getReqid() {
        return reqid;
    }

    void setReqid(int reqid) {
        this.reqid = reqid;
    }

    /** The v3 message of a received v3 PDU, else null. */
    public Object getMsg() {
        return msg;
    }

    void setMsg(Snmp3Message msg) {
        this.msg = msg;
    }
}
