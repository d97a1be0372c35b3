// Stand-in for the host's DevicePackageHandler: device type name to DEVICETYPEID (DevicePackage).
package com.adventnet.me.opmanager.server.devicetype;

import java.util.HashMap;
import java.util.Map;

import standin.HostDB;

/**
 * Reads every DevicePackage row on each call into a new map.
 */
public class DevicePackageHandler {

    private static final DevicePackageHandler INSTANCE = new DevicePackageHandler();

    public static DevicePackageHandler getInstance() {
        return INSTANCE;
    }

    public Map<String, Long> getDeviceTypeMap() {
        Map<String, Long> map = new HashMap<>();
        for (Map<String, Object> row : HostDB.query("SELECT DEVICETYPE, DEVICETYPEID FROM DevicePackage")) {
            map.put((String) row.get("DEVICETYPE"), ((Number) row.get("DEVICETYPEID")).longValue());
        }
        return map;
    }
}
