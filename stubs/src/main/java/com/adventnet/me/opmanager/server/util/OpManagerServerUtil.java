// Stand-in for the host's OpManagerServerUtil: events (stored by the event store, see EventDB), the
// host services, and the instance data of PolledData (InstanceData table).
package com.adventnet.me.opmanager.server.util;

import java.util.HashMap;
import java.util.Map;

import com.adventnet.nms.eventdb.EventDB;
import standin.HostDB;
import com.adventnet.nms.util.NmsUtil;

public class OpManagerServerUtil {

    /** Audit operation ids by i18n key; this server records no audit operations. */
    public static Map<String, Long> auditOperations = new HashMap<>();

    public static void generateEvent(String source, int severity, String entity, String category, String message,
            String eventType, String displayName, String eventType2) {
        EventDB.INSTANCE.store(source, severity, entity, category, message, eventType, displayName, System.currentTimeMillis());
    }

    public static Object getAPI(String name) {
        return NmsUtil.getAPI(name);
    }

    /** VALUE of the InstanceData row of a PolledData id and instance, or null. */
    public static Object getInstanceData(String pollId, String instance) {
        return HostDB.value("SELECT VALUE FROM InstanceData WHERE POLLID = ? AND INSTANCE = ?", Long.parseLong(pollId.trim()), instance);
    }
}
