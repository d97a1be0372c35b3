// Stand-in for the host's DiscoverySettingsApi: whether a device is already in the topology, by name or
// DNS name, and the device name of an address.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.topodb.DBServer;
import standin.HostDB;

public class DiscoverySettingsApi {

    private static final DiscoverySettingsApi HANDLE = new DiscoverySettingsApi();

    public static DiscoverySettingsApi getHandle() {
        return HANDLE;
    }

    public boolean isMOPresent(String name) {
        return DBServer.topodb.find(name) != null;
    }

    /** True when a device has this DNS name (case ignored). */
    public boolean isItDNSName(String name) {
        return HostDB.value("SELECT MOID FROM ManagedObjectProps WHERE PROPNAME = 'dnsName' AND UPPER(PROPVAL) = UPPER(?)", name) != null;
    }

    public String getMONameFromIpAddress(String ipAddress) {
        return DBServer.topodb.nodeNameByIP(ipAddress);
    }
}
