// Stand-in for the host's SnmpV3CredentialManager: the device properties of an SNMP v3 credential row
// and applying them to a device and the objects below it.
package com.adventnet.me.opmanager.server.discovery;

import java.util.Properties;

import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.persistence.Row;

/**
 * Copies the five non-null columns to lower-case keys and always sets isSNMP; an unknown moid
 * makes the update do nothing.
 */
public class SnmpV3CredentialManager {

    private static final SnmpV3CredentialManager INSTANCE = new SnmpV3CredentialManager();

    public static SnmpV3CredentialManager getInstance() {
        return INSTANCE;
    }

    public Properties getV3Props(Row v3Row) {
        Properties p = new Properties();
        String[][] keys = {{"username", "USERNAME"}, {"contextname", "CONTEXTNAME"}, {"port", "PORT"}, {"timeout", "TIMEOUT"},
            {"retries", "RETRIES"}};
        for (String[] k : keys) {
            Object v = v3Row.get(k[1]);
            if (v != null) {
                p.setProperty(k[0], String.valueOf(v));
            }
        }
        p.setProperty("isSNMP", "true");
        return p;
    }

    public void updateMOandChildElements(long moid, Properties props) {
        ManagedObject mo = DBServer.topodb.find(moid);
        if (mo != null) {
            BulkOperationsUtil.getInstance().updateSnmpPropForMOandChildElements(mo.getName(), props);
        }
    }
}
