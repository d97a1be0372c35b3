// Stand-in for the host's OpManagerUtil. Marking the web session after an add-on is registered does
// nothing here: no add-on is ever registered (see CheckLicense).
package com.adventnet.me.opmanager.server.util;

import javax.servlet.http.HttpSession;

public class OpManagerUtil {

    private static final OpManagerUtil INSTANCE = new OpManagerUtil();

    public static OpManagerUtil getInstance() {
        return INSTANCE;
    }

    public void setStorageInSession(HttpSession session) {
    }
}
