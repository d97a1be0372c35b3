// Stand-in for the host's MonitorNotifier, which pushes database changes from a probe to its central
// server. This is a single server: the changes are already in its database, there is nothing to push.
package com.me.opmanager.extranet.remote.communication.fw;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataObject;

public class MonitorNotifier {

    public static void sendData(DataObject data, int module) {
    }

    public static void sendData(DataObject data, int module, int operation, int flag) {
    }

    public static void sendData(DataObject data, Long module, Long operation, int flag) {
    }

    public static void sendDeleteCriteria(Criteria criteria, int module) {
    }

    public static void sendDeleteCriteria(Criteria criteria, int module, int flag) {
    }

    public static void sendUpdateQuery(UpdateQuery query, int module, int flag) {
    }
}
