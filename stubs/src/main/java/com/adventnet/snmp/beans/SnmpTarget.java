// Stand-in for the host's SNMP bean com.adventnet.snmp.beans.SnmpTarget: synchronous GET, GETNEXT, SET
// and table walks against one agent, handed on to SNMP4J (the shared engine of SnmpSession).
// Versions: 0 = v1, 1 (or 2) = v2c, 3 = v3 (USM user: principal, auth 21 = MD5 / 22 = SHA, priv 50 = DES /
// 49 = AES-128, security level 0 noAuthNoPriv / 1 authNoPriv / 3 authPriv, context name).
// Timeout is in seconds, retries a count. OIDs are dotted, with or without the leading ".".
// Errors: the request methods return null; getErrorCode() is the agent's error-status (1..18), 22 for no
// response (timeout), 16 for a v3 report (e.g. unknown user, wrong digest), -1 for a local failure;
// getExceptionCode() is the v2 exception tag (128 noSuchObject, 129 noSuchInstance, 130 endOfMibView) of a
// binding, whose value then comes back null; getErrorString() describes the last error ("" if none).
// snmpGetAll* walk the columns of the OID list row by row (rows by instance index); a cell that a column
// lacks is an empty SnmpString on the bare column OID, as SnmpUtil.rearrangeVarBindTableForHoles expects.
package com.adventnet.snmp.beans;

import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import org.snmp4j.AbstractTarget;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.RetrievalEvent;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A request starts from the OID list set by setObjectID and the like: request turns it into SNMP4J
 * OIDs, send builds a PDU for the version and sends it through the shared engine, and failures are
 * recorded by fail in errorCode and errorString, which each public request clears first. For v3,
 * target() calls ensureUser, which discovers the agent's engine id only while engineId is null
 * (setting host or port clears it) and adds the USM user if missing. When a GET or GETNEXT of
 * several OIDs meets an error-status and attemptPartial or attemptComplete is set, each OID is
 * resent alone and, if any answers, the error is cleared. GETNEXT calls advance so the next call
 * continues from the returned OIDs. Walks use TableUtils with a GETNEXT PDU factory and give null
 * unless at least one row was read and there was no error, or attemptPartial is set. Timeouts are
 * sent in milliseconds, never below one second.
 */
public class SnmpTarget extends SnmpBeanBase {

    private String[] oidList = new String[0];
    private byte[] engineId;

    private boolean agentError;

    public SnmpTarget() {
    }

    /** The session and MIBs of the host library are not needed: requests go through the shared SNMP4J engine. */
    public SnmpTarget(SnmpSession session, MibOperations mibOperations) {
    }

    // ---- settings (the others in SnmpBeanBase)

    @Override
    public void setTargetHost(String targetHost) {
        super.setTargetHost(targetHost);
        engineId = null;
    }

    @Override
    public void setTargetPort(int targetPort) {
        super.setTargetPort(targetPort);
        engineId = null;
    }

    public void setObjectID(String oid) {
        oidList = new String[] {oid};
    }

    public void setObjectIDList(String[] oids) {
        oidList = oids == null ? new String[0] : oids.clone();
    }

    public void setSnmpOID(SnmpOID oid) {
        oidList = new String[] {oid.toString()};
    }

    public void setSnmpOIDList(SnmpOID[] oids) {
        oidList = new String[oids.length];
        for (int i = 0; i < oids.length; i++) {
            oidList[i] = oids[i].toString();
        }
    }

    /** Nothing to free: the SNMP4J engine is shared and lives as long as the JVM. */
    public void releaseResources() {
    }

    public static boolean isInSubTree(SnmpOID root, SnmpOID oid) {
        return root != null && oid != null && ((OID) oid.toSnmp4j()).startsWith((OID) root.toSnmp4j());
    }

    // ---- GET

    public String snmpGet() {
        SnmpVar var = snmpGetVariable();
        return var == null ? null : var.toString();
    }

    public SnmpVar snmpGet(SnmpOID oid) {
        SnmpVarBind[] result = request(PDU.GET, new String[] {oid.toString()}, null);
        return result == null || result[0] == null ? null : result[0].getVariable();
    }

    public String[] snmpGetList() {
        return strings(snmpGetVariables());
    }

    public SnmpVar snmpGetVariable() {
        SnmpVarBind vb = snmpGetVariableBinding();
        return vb == null ? null : vb.getVariable();
    }

    public SnmpVar[] snmpGetVariables() {
        return variables(snmpGetVariableBindings());
    }

    public SnmpVarBind snmpGetVariableBinding() {
        SnmpVarBind[] result = request(PDU.GET, first(), null);
        return result == null ? null : result[0];
    }

    public SnmpVarBind[] snmpGetVariableBindings() {
        return request(PDU.GET, oidList, null);
    }

    // ---- GETNEXT

    public SnmpVar[] snmpGetNextVariables() {
        return variables(snmpGetNextVariableBindings());
    }

    public SnmpVarBind snmpGetNextVariableBinding() {
        SnmpVarBind[] result = request(PDU.GETNEXT, first(), null);
        advance(result);
        return result == null ? null : result[0];
    }

    public SnmpVarBind[] snmpGetNextVariableBindings() {
        SnmpVarBind[] result = request(PDU.GETNEXT, oidList, null);
        advance(result);
        return result;
    }

    /** As the host's bean: a GETNEXT moves the OID list on to the OIDs that came back, so the next call reads the next row. */
    private void advance(SnmpVarBind[] result) {
        for (int i = 0; result != null && i < result.length && i < oidList.length; i++) {
            if (result[i] != null) {
                oidList[i] = result[i].getObjectID().toString();
            }
        }
    }

    // ---- SET

    public SnmpVar snmpSetVariable(SnmpVar var) {
        SnmpVar[] result = snmpSetVariables(new SnmpVar[] {var}, first());
        return result == null ? null : result[0];
    }

    public SnmpVar[] snmpSetVariables(SnmpVar[] vars) {
        return snmpSetVariables(vars, oidList);
    }

    private SnmpVar[] snmpSetVariables(SnmpVar[] vars, String[] oids) {
        int n = Math.min(vars.length, oids.length);
        String[] list = new String[n];
        Variable[] values = new Variable[n];
        for (int i = 0; i < n; i++) {
            list[i] = oids[i];
            values[i] = vars[i].toSnmp4j();
        }
        return variables(request(PDU.SET, list, values));
    }

    /** Sets the first OID to the value given as text with its BER type; returns the value set, or null. */
    public String snmpSet(String value, byte type) {
        try {
            SnmpVar result = snmpSetVariable(SnmpVar.createVariable(value, type));
            return result == null ? null : result.toString();
        } catch (SnmpException e) {
            clearError();
            fail(-1, e.getMessage());
            return null;
        }
    }

    // ---- table walks

    public SnmpVarBind[][] snmpGetAllVariableBindings() {
        clearError();
        OID[] columns = oids(oidList);
        if (columns == null) {
            return null;
        }
        List<SnmpVarBind[]> rows = new ArrayList<>();
        try {
            Target<UdpAddress> target = target();
            if (target == null) {
                return null;
            }
            TableUtils tableUtils = new TableUtils(SnmpSession.engine(), pduFactory());
            for (TableEvent event : tableUtils.getTable(target, columns, null, null)) {
                if (event.isError()) {
                    // v1 answers noSuchName when a column runs past the end of the agent's MIB: the walk is complete
                    if (!(snmpVersion == 0 && event.getStatus() == PDU.noSuchName)) {
                        walkError(event);
                    }
                    break;
                }
                VariableBinding[] cells = event.getColumns();
                if (cells == null) {
                    continue;
                }
                SnmpVarBind[] row = new SnmpVarBind[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    SnmpVar var = cells[i] == null ? null : SnmpVar.fromSnmp4j(cells[i].getVariable());
                    row[i] = var == null ? new SnmpVarBind(new SnmpOID(oidList[i]), new SnmpString(""))
                            : new SnmpVarBind(new SnmpOID(cells[i].getOid().getValue()), var);
                }
                rows.add(row);
            }
        } catch (IOException | RuntimeException e) {
            fail(-1, String.valueOf(e.getMessage()));
        }
        if (rows.isEmpty() || (errorCode != 0 && !attemptPartial)) {
            return null;
        }
        return rows.toArray(new SnmpVarBind[0][]);
    }

    public SnmpVar[][] snmpGetAllVariables() {
        SnmpVarBind[][] table = snmpGetAllVariableBindings();
        if (table == null) {
            return null;
        }
        SnmpVar[][] result = new SnmpVar[table.length][];
        for (int i = 0; i < table.length; i++) {
            result[i] = variables(table[i]);
        }
        return result;
    }

    public String[][] snmpGetAllList() {
        SnmpVar[][] table = snmpGetAllVariables();
        if (table == null) {
            return null;
        }
        String[][] result = new String[table.length][];
        for (int i = 0; i < table.length; i++) {
            result[i] = strings(table[i]);
        }
        return result;
    }

    // ---- SNMPv3 user

    /** Finds the agent's engine and adds this target's user for it; -3 when the user is already there, -1 on failure, else 0. */
    public int create_v3_tables() {
        clearError();
        try {
            if (!discover()) {
                return -1;
            }
            if (usm().hasUser(new OctetString(engineId), new OctetString(principal))) {
                return -3;
            }
            addUser();
            return 0;
        } catch (IOException | RuntimeException e) {
            fail(-1, "SNMPv3 user " + principal + ": " + e.getMessage());
            return -1;
        }
    }

    /** Replaces the user's entry with this target's credentials. */
    public void manage_v3_tables() {
        clearError();
        try {
            if (discover()) {
                addUser();
            }
        } catch (IOException | RuntimeException e) {
            fail(-1, "SNMPv3 user " + principal + ": " + e.getMessage());
        }
    }

    /** v3: makes sure the agent's engine is known and the user is set up for it (false if not); v1/v2c: true. */
    public boolean validateUser(boolean validate) {
        if (snmpVersion != 3) {
            return true;
        }
        clearError();
        try {
            return ensureUser();
        } catch (IOException | RuntimeException e) {
            fail(-1, "SNMPv3 user " + principal + ": " + e.getMessage());
            return false;
        }
    }

    private boolean ensureUser() throws IOException {
        if (!discover()) {
            return false;
        }
        if (!usm().hasUser(new OctetString(engineId), new OctetString(principal))) {
            addUser();
        }
        return true;
    }

    private boolean discover() throws IOException {
        if (engineId == null) {
            engineId = SnmpSession.engine().discoverAuthoritativeEngineID(address(), timeoutMillis());
            if (engineId == null) {
                fail(22, "Request timed out: no SNMPv3 engine answered at " + targetHost + ":" + targetPort);
                return false;
            }
        }
        return true;
    }

    private void addUser() throws IOException {
        OctetString name = new OctetString(principal);
        OID auth = securityLevel >= 1 ? (authProtocol == 21 ? AuthMD5.ID : AuthSHA.ID) : null;
        OID priv = securityLevel == 3 ? (privProtocol == 50 ? PrivDES.ID : PrivAES128.ID) : null;
        UsmUser user = new UsmUser(name, auth, auth == null ? null : new OctetString(authPassword),
                priv, priv == null ? null : new OctetString(privPassword));
        usm().removeAllUsers(name, new OctetString(engineId));
        usm().addUser(user, new OctetString(engineId));
    }

    private static USM usm() throws IOException {
        return SnmpSession.engine().getUSM();
    }

    // ---- requests

    private String[] first() {
        return oidList.length == 0 ? oidList : new String[] {oidList[0]};
    }

    /** One request for the OIDs (with values for SET); one binding per OID, null where the agent gave an exception. */
    private SnmpVarBind[] request(int type, String[] list, Variable[] values) {
        clearError();
        OID[] oids = oids(list);
        if (oids == null) {
            return null;
        }
        VariableBinding[] response = send(type, oids, values);
        if (response == null && agentError && type != PDU.SET && oids.length > 1 && (attemptPartial || attemptComplete)) {
            response = new VariableBinding[oids.length];
            boolean any = false;
            for (int i = 0; i < oids.length; i++) {
                VariableBinding[] one = send(type, new OID[] {oids[i]}, null);
                if (one != null && one.length > 0) {
                    response[i] = one[0];
                    any = true;
                }
            }
            if (!any) {
                return null;
            }
            clearError();
        }
        if (response == null) {
            return null;
        }
        SnmpVarBind[] result = new SnmpVarBind[oids.length];
        for (int i = 0; i < result.length && i < response.length; i++) {
            if (response[i] == null) {
                continue;
            }
            Variable v = response[i].getVariable();
            SnmpVar var = SnmpVar.fromSnmp4j(v);
            if (var == null) {
                exceptionCode = v == null ? 0 : v.getSyntax();
                errorString = v + " for ." + response[i].getOid();
            } else {
                result[i] = new SnmpVarBind(new SnmpOID(response[i].getOid().getValue()), var);
            }
        }
        return result;
    }

    private VariableBinding[] send(int type, OID[] oids, Variable[] values) {
        agentError = false;
        try {
            Target<UdpAddress> target = target();
            if (target == null) {
                return null;
            }
            PDU pdu = snmpVersion == 3 ? new ScopedPDU() : new PDU();
            if (pdu instanceof ScopedPDU && contextName != null) {
                ((ScopedPDU) pdu).setContextName(new OctetString(contextName));
            }
            pdu.setType(type);
            for (int i = 0; i < oids.length; i++) {
                pdu.add(values == null ? new VariableBinding(oids[i]) : new VariableBinding(oids[i], values[i]));
            }
            ResponseEvent<UdpAddress> event = SnmpSession.engine().send(pdu, target);
            PDU response = event.getResponse();
            if (response == null) {
                if (event.getError() != null) {
                    fail(-1, String.valueOf(event.getError().getMessage()));
                } else {
                    fail(22, "Request timed out to " + targetHost + ":" + targetPort);
                }
                return null;
            }
            if (response.getType() == PDU.REPORT) {
                fail(16, "Report from " + targetHost + ": " + response.getVariableBindings());
                return null;
            }
            if (response.getErrorStatus() != 0) {
                agentError = true;
                int index = response.getErrorIndex();
                fail(response.getErrorStatus(), response.getErrorStatusText()
                        + (index > 0 && index <= oids.length ? " for ." + oids[index - 1] : ""));
                return null;
            }
            return response.getVariableBindings().toArray(new VariableBinding[0]);
        } catch (IOException | RuntimeException e) {
            fail(-1, String.valueOf(e.getMessage()));
            return null;
        }
    }

    private Target<UdpAddress> target() throws IOException {
        AbstractTarget<UdpAddress> target;
        if (snmpVersion == 3) {
            if (!ensureUser()) {
                return null;
            }
            UserTarget<UdpAddress> user = new UserTarget<>(address(), new OctetString(principal), engineId);
            user.setSecurityLevel(securityLevel == 0 ? SecurityLevel.NOAUTH_NOPRIV
                    : securityLevel == 3 ? SecurityLevel.AUTH_PRIV : SecurityLevel.AUTH_NOPRIV);
            target = user;
        } else {
            CommunityTarget<UdpAddress> c = new CommunityTarget<>(address(), new OctetString(community == null ? "" : community));
            c.setVersion(snmpVersion == 0 ? SnmpConstants.version1 : SnmpConstants.version2c);
            target = c;
        }
        target.setTimeout(timeoutMillis());
        target.setRetries(Math.max(0, retries));
        return target;
    }

    private UdpAddress address() throws IOException {
        return new UdpAddress(InetAddress.getByName(targetHost), targetPort);
    }

    private long timeoutMillis() {
        return Math.max(1, timeout) * 1000L;
    }

    private DefaultPDUFactory pduFactory() {
        DefaultPDUFactory factory = new DefaultPDUFactory(PDU.GETNEXT);
        if (snmpVersion == 3 && contextName != null) {
            factory.setContextName(new OctetString(contextName));
        }
        return factory;
    }

    private OID[] oids(String[] list) {
        if (list.length == 0) {
            fail(-1, "No OID specified");
            return null;
        }
        OID[] oids = new OID[list.length];
        for (int i = 0; i < list.length; i++) {
            try {
                oids[i] = (OID) new SnmpOID(list[i]).toSnmp4j();
            } catch (RuntimeException e) {
                fail(-1, "Invalid OID " + list[i]);
                return null;
            }
        }
        return oids;
    }

    private void walkError(RetrievalEvent event) {
        int status = event.getStatus();
        if (status == RetrievalEvent.STATUS_TIMEOUT) {
            fail(22, "Request timed out to " + targetHost + ":" + targetPort);
        } else if (status == RetrievalEvent.STATUS_REPORT) {
            fail(16, "Report from " + targetHost + ": " + event.getReportPDU());
        } else if (status > 0) {
            fail(status, event.getErrorMessage());
        } else {
            fail(-1, event.getErrorMessage());
        }
    }

    private void fail(int code, String message) {
        errorCode = code;
        errorString = message;
    }

    private static SnmpVar[] variables(SnmpVarBind[] bindings) {
        if (bindings == null) {
            return null;
        }
        SnmpVar[] vars = new SnmpVar[bindings.length];
        for (int i = 0; i < bindings.length; i++) {
            vars[i] = bindings[i] == null ? null : bindings[i].getVariable();
        }
        return vars;
    }

    private static String[] strings(SnmpVar[] vars) {
        if (vars == null) {
            return null;
        }
        String[] result = new String[vars.length];
        for (int i = 0; i < vars.length; i++) {
            result[i] = vars[i] == null ? null : vars[i].toString();
        }
        return result;
    }
}
