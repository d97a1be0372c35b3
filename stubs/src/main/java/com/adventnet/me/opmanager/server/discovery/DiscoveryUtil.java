// Stand-in for the host's DiscoveryUtil: ties a device (MOID) to its credential of each protocol
// (one row per device in each map table, see CredentialsUtil).
package com.adventnet.me.opmanager.server.discovery;

import standin.HostDB;

public class DiscoveryUtil {

    private static final DiscoveryUtil INSTANCE = new DiscoveryUtil();

    public static DiscoveryUtil getInstance() {
        return INSTANCE;
    }

    /** The device's interface objects are not modelled by this stand-in; the node keeps its address. */
    public void addDefaultInterface(String moName, String ipAddress, String netmask) {
    }

    public void addToStorageSNMPCredentialMap(long moid, Long credentialId) {
        map("SNMPCredentialMap", moid, credentialId);
    }

    public void addToStorageSMICredentialMap(long moid, Long credentialId) {
        map("SANSMICredentialMap", moid, credentialId);
    }

    public void addToStorageCLICredentialMap(long moid, Long credentialId) {
        map("SANCLICredentialMap", moid, credentialId);
    }

    public void addToStorageAPICredentialMap(long moid, Long credentialId) {
        map("SANStorageAPICredentialMap", moid, credentialId);
    }

    public void addToStorageNetAppAPICredentialMap(long moid, Long credentialId) {
        map("SANNetAppAPICredentialMap", moid, credentialId);
    }

    public void addToStorageSecondaryCredentialMap(long moid, Long credentialId) {
        map("SANSecondaryCredentialMap", moid, credentialId);
    }

    private static synchronized void map(String table, long moid, Long credentialId) {
        HostDB.update("DELETE FROM " + table + " WHERE MOID = ?", moid);
        if (credentialId != null) {
            HostDB.update("INSERT INTO " + table + " (MOID, CREDENTIALID) VALUES (?, ?)", moid, credentialId);
        }
    }
}
