// Stand-in for the host's DeviceCacheHandler: device details read from the topology (no cache kept).
package com.me.opmanager.server.cache;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoObject;

public class DeviceCacheHandler {

    private static final DeviceCacheHandler INSTANCE = new DeviceCacheHandler();

    public static DeviceCacheHandler getInstance() {
        return INSTANCE;
    }

    /** The device of that name, or null. */
    public DeviceCache getDevice(String name) {
        return of(DBServer.topodb.find(name));
    }

    /** The device with that MOID, or null. */
    public DeviceCache getDevice(long moid) {
        return of(DBServer.topodb.find(moid));
    }

    private static DeviceCache of(ManagedObject mo) {
        if (mo == null) {
            return null;
        }
        String ip = mo instanceof TopoObject ? ((TopoObject) mo).getIpAddress() : mo.getUserProperty("ipAddress");
        String category = mo instanceof OpManagerObject ? ((OpManagerObject) mo).getCategory() : mo.getUserProperty("category");
        return new DeviceCache(mo.getName(), ip, category);
    }
}
