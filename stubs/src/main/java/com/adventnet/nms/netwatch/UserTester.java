// Stand-in for the host's UserTester: the status-poll hook the host calls on a device's tester class.
package com.adventnet.nms.netwatch;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;

public interface UserTester {

    /** Returns the new severity of the object, or -1 when it did not change. */
    int test(ManagedObject mo, TopoAPI topoApi);
}
