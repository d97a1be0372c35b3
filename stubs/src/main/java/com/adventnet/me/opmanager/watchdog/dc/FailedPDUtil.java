// Stand-in for the host's data-collection watchdog. This server runs no watchdog.
package com.adventnet.me.opmanager.watchdog.dc;

public class FailedPDUtil {

    private static final FailedPDUtil INSTANCE = new FailedPDUtil();

    public static FailedPDUtil getInstance() {
        return INSTANCE;
    }

    public static boolean isWatchDogEnabled() {
        return false;
    }

    public void reactForBackgroundAction(FailedPDBackgroundActions action) {
    }
}
