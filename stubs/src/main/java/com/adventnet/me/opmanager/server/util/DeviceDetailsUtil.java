// Stand-in for the host's DeviceDetailsUtil: the type of a managed object.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.ManagedObject;

public class DeviceDetailsUtil {

    public static String getDeviceType(String moName) {
        ManagedObject mo = DBServer.topodb.find(moName);
        if (mo == null) {
            throw new IllegalArgumentException("No managed object " + moName);
        }
        return mo.getType();
    }
}
