// Stand-in for the host's RouterPoller (interface status polling of a device). Interfaces are not
// modelled by the topology stand-in, so there is nothing to poll.
package com.adventnet.me.opmanager.server.wan;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.poll.PolledData;

public class RouterPoller {

    public RouterPoller() {
    }

    public void poll(OpManagerObject device, PolledData pd, Object a, Object b) {
    }
}
