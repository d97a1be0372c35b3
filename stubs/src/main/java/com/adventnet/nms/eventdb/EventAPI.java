// Stand-in for the host's event API. Implemented by EventDB.
package com.adventnet.nms.eventdb;

public interface EventAPI {

    void addEvent(InputEvent event);
}
