// Stand-in for the host's licence framework. It stays in force and grants nothing: no module is present.
package com.me.opmanager.server.license;

public class LicenseFrameWorkAPI {

    private static final LicenseFrameWorkAPI INSTANCE = new LicenseFrameWorkAPI();

    public static LicenseFrameWorkAPI getInstance() {
        return INSTANCE;
    }

    public boolean isModulePresent(String module) {
        return false;
    }
}
