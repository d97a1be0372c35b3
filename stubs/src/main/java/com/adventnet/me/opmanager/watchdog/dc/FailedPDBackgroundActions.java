// Stand-in for the host's FailedPDBackgroundActions: a watchdog action for a device and protocol.
package com.adventnet.me.opmanager.watchdog.dc;

public class FailedPDBackgroundActions {

    final String deviceName;
    final Protocols protocol;
    final String action;

    public FailedPDBackgroundActions(String deviceName, Protocols protocol, String action) {
        this.deviceName = deviceName;
        this.protocol = protocol;
        this.action = action;
    }
}
