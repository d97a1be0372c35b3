// Stand-in for the host's CredentialsUtil: credentials by name and the credentials of a device.
// A credential is a CredentialManager row (CREDENTIALID, CREDENTIALNAME, TYPE) with its details in
// SnmpCredentialDetails (SNMP v1/v2), SNMPV3CREDENTIALDETAILS (SNMP v3) or StorageCredentialDetails
// (CLI, SMI, StorageAPI, NetAppAPI: USERNAME, PASSWORD, PORT, TIMEOUT, SSL, PROMPT, NAMESPACE, SMI...).
// A device (MOID) is tied to its credentials by the map tables SNMPCredentialMap, SANSMICredentialMap,
// SANCLICredentialMap, SANStorageAPICredentialMap, SANNetAppAPICredentialMap and
// SANSecondaryCredentialMap (MOID, CREDENTIALID). The device properties use the keys that
// SANDiscoveryUtil.setDeviceProps gives the same credential.
package com.adventnet.me.opmanager.server.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import standin.HostDB;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

public class CredentialsUtil {

    private static final CredentialsUtil INSTANCE = new CredentialsUtil();

    public static CredentialsUtil getInstance() {
        return INSTANCE;
    }

    /** Id of the credential of that name, or null. */
    public static Long credentialId(String name) {
        Object id = HostDB.value("SELECT CREDENTIALID FROM CredentialManager WHERE CREDENTIALNAME = ?", name);
        return id == null ? null : ((Number) id).longValue();
    }

    /** Ids of the credentials that a map table ties to a device. */
    public static List<Long> mappedIds(String mapTable, long moid) {
        if (!HostDB.isIdentifier(mapTable)) {
            throw new IllegalArgumentException("Not a table name: " + mapTable);
        }
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> row : HostDB.query("SELECT CREDENTIALID FROM " + mapTable + " WHERE MOID = ?", moid)) {
            ids.add(((Number) row.get("CREDENTIALID")).longValue());
        }
        return ids;
    }

    private static DataObject rows(String table, Object credentialIds) {
        try {
            return DataAccess.get(table, new Criteria(new Column(table, "CREDENTIALID"), credentialIds, QueryConstants.IN));
        } catch (DataAccessException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The SNMP detail rows (v1/v2 and v3 tables) of a credential. */
    private static DataObject snmpRows(Long id) {
        DataObject d = rows("SnmpCredentialDetails", new Long[] {id});
        try {
            d.merge(rows("SNMPV3CREDENTIALDETAILS", new Long[] {id}));
        } catch (DataAccessException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return d;
    }

    /** The first row of a table in a data object, or null. */
    static Row row(DataObject d, String table) {
        try {
            return d.getRow(table);
        } catch (DataAccessException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The detail row of a credential for a protocol (SNMP, CLI, SMI, StorageAPI, NetAppAPI), or null. */
    public Row getOpStorCredentials(String provider, String credentialName) {
        Long id = credentialId(credentialName);
        if (id == null) {
            return null;
        }
        if ("SNMP".equalsIgnoreCase(provider)) {
            DataObject d = snmpRows(id);
            Row row = row(d, "SnmpCredentialDetails");
            return row != null ? row : row(d, "SNMPV3CREDENTIALDETAILS");
        }
        return row(rows("StorageCredentialDetails", new Long[] {id}), "StorageCredentialDetails");
    }

    /** The SNMP detail rows of a credential; empty when there is no such credential. */
    public DataObject getSnmpCredentialDO(String credentialName) {
        Long id = credentialId(credentialName);
        return id == null ? DataAccess.constructDataObject() : snmpRows(id);
    }

    /** The CredentialManager rows of the secondary credentials of a device. */
    public DataObject getStorageSecondaryCredentialDO(long moid) {
        return rows("CredentialManager", mappedIds("SANSecondaryCredentialMap", moid));
    }

    public boolean isItNewSnmpCredentialForDevice(long moid, long credentialId) {
        return !mappedIds("SNMPCredentialMap", moid).contains(credentialId);
    }

    public Properties getOpStorSNMPDeviceCredentials(long moid) {
        Properties p = new Properties();
        List<Long> ids = mappedIds("SNMPCredentialMap", moid);
        if (ids.isEmpty()) {
            return p;
        }
        DataObject d = snmpRows(ids.get(0));
        Row r = row(d, "SnmpCredentialDetails");
        if (r != null) {
            p.put("snmpversion", "SNMP V1/V2");
            putText(p, "PORT", r.get("PORT"));
            putValue(p, "COMMUNITY", r.get("READCOMMUNITY"));
            putText(p, "TIMEOUT", r.get("TIMEOUT"));
            putValue(p, "RETRIES", r.get("RETRIES"));
        } else if ((r = row(d, "SNMPV3CREDENTIALDETAILS")) != null) {
            p.put("snmpversion", "SNMP V3");
            for (String c : new String[] {"USERNAME", "CONTEXTNAME", "AUTHPROTOCOL", "AUTHPASSWORD", "PRIVPROTOCOL",
                "PRIVPASSWORD", "PORT", "SECURITYLEVEL", "TIMEOUT", "RETRIES"}) {
                putValue(p, c, r.get(c));
            }
        }
        return p;
    }

    /** Null when no SMI credential is tied to the device (SMIDataCollector then reads the device properties). */
    public Properties getOpStorSMIDeviceCredentials(long moid) {
        Properties p = new Properties();
        Row r = mappedDetails("SANSMICredentialMap", moid);
        if (r == null) {
            return null;
        }
        putValue(p, "smiusername", r.get("USERNAME"));
        putText(p, "smipassword", r.get("PASSWORD"));
        putText(p, "port", r.get("PORT"));
        putText(p, "ssl", r.get("SSL"));
        putValue(p, "namespace", r.get("NAMESPACE"));
        putText(p, "timeout", r.get("TIMEOUT"));
        // As SANDiscoveryUtil gave the add: the credential's SMI server, else the device's own address.
        putValue(p, "smiServerIP", r.get("SMISERVERIP") != null ? r.get("SMISERVERIP")
                : HostDB.value("SELECT PROPVAL FROM ManagedObjectProps WHERE MOID = ? AND PROPNAME = 'ipAddress'", moid));
        return p;
    }

    public Properties getOpStorCLIDeviceCredentials(long moid) {
        Properties p = new Properties();
        Row r = mappedDetails("SANCLICredentialMap", moid);
        if (r != null) {
            putValue(p, "username", r.get("USERNAME"));
            putText(p, "password", r.get("PASSWORD"));
            putValue(p, "prompt", r.get("PROMPT"));
            putText(p, "timeout", r.get("TIMEOUT"));
            putText(p, "port", r.get("PORT"));
        }
        return p;
    }

    /** The device's API credential: a StorageAPI one, else a NetAppAPI one (same detail columns). */
    public Properties getOpStorStorageAPIDeviceCredentials(long moid) {
        Properties p = new Properties();
        Row r = mappedDetails("SANStorageAPICredentialMap", moid);
        if (r == null) {
            r = mappedDetails("SANNetAppAPICredentialMap", moid);
        }
        if (r != null) {
            putValue(p, "username", r.get("USERNAME"));
            putText(p, "password", r.get("PASSWORD"));
            putText(p, "port", r.get("PORT"));
            putText(p, "timeout", r.get("TIMEOUT"));
            putText(p, "ssl", r.get("SSL"));
        }
        return p;
    }

    private static Row mappedDetails(String mapTable, long moid) {
        List<Long> ids = mappedIds(mapTable, moid);
        return ids.isEmpty() ? null : row(rows("StorageCredentialDetails", ids.subList(0, 1)), "StorageCredentialDetails");
    }

    private static void putValue(Properties p, String key, Object value) {
        if (value != null) {
            p.put(key, value);
        }
    }

    private static void putText(Properties p, String key, Object value) {
        if (value != null) {
            p.setProperty(key, String.valueOf(value));
        }
    }
}
