// Stand-in for the host's licence-file distribution. It stays in force and grants nothing: no licence
// file is copied or sent.
package com.me.opmanager.extranet.utils.common;

public class LicenseQueryUtil {

    private static final LicenseQueryUtil INSTANCE = new LicenseQueryUtil();

    public static LicenseQueryUtil getInstance() {
        return INSTANCE;
    }

    public void copyFile(String source, String destination, boolean overwrite) {
    }

    public void sendLicenseFileToAllProbe(String fileName) {
    }
}
