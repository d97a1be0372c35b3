// Stand-in for the host's poll API (PolledData lookup). Implemented by PollDB.
package com.adventnet.nms.poll;

import java.util.Properties;
import java.util.Vector;

public interface PollAPI {

    /** The stored objects of the given kind ("PolledData") whose properties equal the given ones. */
    Vector getObjects(String kind, Properties match);
}
