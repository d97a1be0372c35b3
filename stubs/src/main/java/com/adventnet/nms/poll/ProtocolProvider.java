// Stand-in for the host's ProtocolProvider: the data-collection hook the host calls with the
// PolledData objects due for collection.
package com.adventnet.nms.poll;

import java.util.Vector;

public interface ProtocolProvider {

    void collectData(Vector pdatas);
}
