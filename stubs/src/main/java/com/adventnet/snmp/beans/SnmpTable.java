// Stand-in for the host's SNMP bean com.adventnet.snmp.beans.SnmpTable: reads a whole table (every column
// under the table OID) through a SnmpTarget with the same settings (SNMP4J underneath).
// startPollingTable() walks the table at once (synchronously). Columns are numbered 0.. in the order of
// their column numbers as the agent returns them (no MIB is loaded), rows in the order of their index;
// getValueAt gives the value's text, or null for a missing cell. getSecurityLevel() gives the level as text.
package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SnmpTable extends SnmpBeanBase {

    private String tableOID;

    private final List<String[]> rows = new ArrayList<>();

    public SnmpTable() {
    }

    public int getRetries() {
        return retries;
    }

    public int getAuthProtocol() {
        return authProtocol;
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public int getPrivProtocol() {
        return privProtocol;
    }

    public String getPrivPassword() {
        return privPassword;
    }

    /** The level as text ("0", "1" or "3"). */
    public String getSecurityLevel() {
        return String.valueOf(securityLevel);
    }

    /** Does nothing: no MIB compiler (columns are numbered as the agent returns them). */
    public void loadMibs(String mibFile) {
    }

    public void setTableOIDWoStart(String tableOID) {
        this.tableOID = tableOID;
    }

    /** Walks the table now (GETNEXT from the table OID until the first OID outside it). */
    public void startPollingTable() {
        rows.clear();
        SnmpTarget target = new SnmpTarget();
        copyTo(target);
        if (snmpVersion == 3) {
            target.create_v3_tables();
        }
        SnmpOID table = new SnmpOID(tableOID);
        String prefix = table.toString() + ".";
        // column number -> (row index -> value); rows in order of first appearance
        TreeMap<Integer, Map<String, String>> columns = new TreeMap<>();
        List<String> indexes = new ArrayList<>();
        target.setObjectID(tableOID);
        while (true) {
            SnmpVarBind vb = target.snmpGetNextVariableBinding();
            if (vb == null || !SnmpTarget.isInSubTree(table, vb.getObjectID())) {
                break;
            }
            String oid = vb.getObjectID().toString();
            target.setObjectID(oid);
            // <table>.<entry>.<column>.<index>
            String[] parts = oid.substring(prefix.length()).split("\\.", 3);
            if (parts.length < 3) {
                continue;
            }
            columns.computeIfAbsent(Integer.valueOf(parts[1]), c -> new HashMap<>()).put(parts[2], vb.getVariable().toString());
            if (!indexes.contains(parts[2])) {
                indexes.add(parts[2]);
            }
        }
        errorCode = target.getErrorCode();
        exceptionCode = target.getExceptionCode();
        errorString = target.getErrorString();
        if ((errorCode == 2 && snmpVersion == 0) || exceptionCode == 130) {
            // end of the agent's MIB (v1 noSuchName, v2 endOfMibView): the walk is complete
            clearError();
        }
        if (errorCode != 0 && !attemptPartial) {
            return;
        }
        for (String index : indexes) {
            String[] row = new String[columns.size()];
            int c = 0;
            for (Map<String, String> column : columns.values()) {
                row[c++] = column.get(index);
            }
            rows.add(row);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    /** The cell's value as text (String), null when the row has no such cell. */
    public Object getValueAt(int row, int column) {
        if (row < 0 || row >= rows.size() || column < 0 || column >= rows.get(row).length) {
            return null;
        }
        return rows.get(row)[column];
    }

    public void releaseResources() {
        rows.clear();
    }
}
