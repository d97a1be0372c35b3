// Stand-in for the host's CredentialTest: tries an SNMP credential on a device by reading sysDescr
// (through the SNMP library stand-in).
package com.adventnet.me.opmanager.server.util;

import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;

/**
 * A v1/v2 detail row wins over a v3 one and is sent as 2c; v3 sets authentication at levels 1 and
 * 3, privacy only at 3. Port, timeout and retries come from the chosen row; an unknown or
 * detail-less name gives false.
 */
public class CredentialTest {

    public CredentialTest() {
    }

    /** True when the device answers an SNMP get with the credential. */
    public boolean checkSnmp(String ipAddress, String credentialName) {
        if (new FillCredentialDetails().checkName(credentialName)) {
            return false;
        }
        DataObject d = CredentialsUtil.getInstance().getSnmpCredentialDO(credentialName);
        SnmpTarget target = new SnmpTarget();
        target.setTargetHost(ipAddress);
        Row r = CredentialsUtil.row(d, "SnmpCredentialDetails");
        if (r != null) {
            target.setCommunity(String.valueOf(r.get("READCOMMUNITY")));
            target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
        } else if ((r = CredentialsUtil.row(d, "SNMPV3CREDENTIALDETAILS")) != null) {
            target.setSnmpVersion(SnmpAPI.SNMP_VERSION_3);
            target.setPrincipal(String.valueOf(r.get("USERNAME")));
            int level = r.get("SECURITYLEVEL") == null ? 0 : ((Number) r.get("SECURITYLEVEL")).intValue();
            if (level == 1 || level == 3) {
                target.setAuthProtocol("MD5".equalsIgnoreCase(String.valueOf(r.get("AUTHPROTOCOL"))) ? 21 : 22);
                target.setAuthPassword(String.valueOf(r.get("AUTHPASSWORD")));
            }
            if (level == 3) {
                target.setPrivProtocol(String.valueOf(r.get("PRIVPROTOCOL")).contains("DES") ? 50 : 49);
                target.setPrivPassword(String.valueOf(r.get("PRIVPASSWORD")));
            }
            target.setSecurityLevel((byte) level);
            if (r.get("CONTEXTNAME") != null) {
                target.setContextName(String.valueOf(r.get("CONTEXTNAME")));
            }
            if (target.create_v3_tables() == -3) {
                target.manage_v3_tables();
            }
        } else {
            return false;
        }
        if (r.get("PORT") != null) {
            target.setTargetPort(((Number) r.get("PORT")).intValue());
        }
        if (r.get("TIMEOUT") != null) {
            target.setTimeout(((Number) r.get("TIMEOUT")).intValue());
        }
        if (r.get("RETRIES") != null) {
            target.setRetries(((Number) r.get("RETRIES")).intValue());
        }
        target.setObjectID(".1.3.6.1.2.1.1.1.0");
        return target.snmpGet() != null;
    }
}
