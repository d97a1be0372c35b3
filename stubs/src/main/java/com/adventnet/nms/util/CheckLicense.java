// Stand-in for the host's licence check. It stays in force and grants nothing: no add-on is enabled.
package com.adventnet.nms.util;

import java.io.File;

public class CheckLicense {

    private static final CheckLicense INSTANCE = new CheckLicense();

    public static CheckLicense getInstance() {
        return INSTANCE;
    }

    public boolean enableAddon(File addonFile, String module) {
        return false;
    }
}
