// Stand-in for the host's licence utility. It stays in force and grants nothing: no add-on has an
// expiry date, i.e. none is licensed, and no element count is granted.
package com.adventnet.me.opmanager.server.util;

public class LicenseUtil {

    private static final LicenseUtil INSTANCE = new LicenseUtil();

    public static LicenseUtil getInstance() {
        return INSTANCE;
    }

    public String getAddonExpiryDate(String addon) {
        return null;
    }

    /** Number of elements (disks) the add-on licence allows: none. */
    public int getAddonLimit(String addon) {
        return 0;
    }
}
