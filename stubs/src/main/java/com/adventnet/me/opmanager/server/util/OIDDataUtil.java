// Stand-in for the host's OIDDataUtil: the category (RAID, TapeLibrary, FCSwitch, ...) of a device type
// from DevicePackage, DevicePackageToCategory and CategoryDefinition; "Unknown" for other types.
package com.adventnet.me.opmanager.server.util;

import standin.HostDB;

public class OIDDataUtil {

    private static final OIDDataUtil INSTANCE = new OIDDataUtil();

    public static OIDDataUtil getInstance() {
        return INSTANCE;
    }

    public String getCategoryName(String deviceType) {
        Object name = HostDB.value("SELECT c.CATEGORYNAME FROM DevicePackage d JOIN DevicePackageToCategory dc ON dc.DEVICETYPEID = d.DEVICETYPEID"
                + " JOIN CategoryDefinition c ON c.CATEGORYID = dc.CATEGORYID WHERE d.DEVICETYPE = ?", deviceType);
        return name == null ? "Unknown" : (String) name;
    }
}
