// Stand-in for the host's FillCredentialDetails: credential ids by name, and applying an SNMP
// credential to a device's SNMP properties (see CredentialsUtil for the tables).
package com.adventnet.me.opmanager.server.discovery;

import java.util.Map;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.ManagedObject;
import standin.HostDB;

public class FillCredentialDetails {

    public FillCredentialDetails() {
    }

    /** Id of the credential of that name, or null. */
    public Long getCredentialID(String credentialName) {
        return CredentialsUtil.credentialId(credentialName);
    }

    /** True when no credential has that name yet. */
    public boolean checkName(String credentialName) {
        return CredentialsUtil.credentialId(credentialName) == null;
    }

    /** Gives the device the community and port of an SNMP v1/v2 credential (v3: marks it SNMP). */
    public void doSNMPGlobalrelatedChanges(long credentialId, long moid) {
        ManagedObject mo = DBServer.topodb.find(moid);
        if (mo == null) {
            return;
        }
        Map<String, Object> row = HostDB.first("SELECT READCOMMUNITY, PORT FROM SnmpCredentialDetails WHERE CREDENTIALID = ?", credentialId);
        if (row != null) {
            mo.setUserProperty("community", (String) row.get("READCOMMUNITY"));
            mo.setUserProperty("snmpport", String.valueOf(row.get("PORT")));
        }
        mo.setUserProperty("isSNMP", "true");
        DBServer.topodb.save(mo);
    }
}
