// Stand-in for the host's StoreData: constructing it stores a CollectedInfo. Numeric values go to the
// PolledData's statistics table (STATSDATA unless the PolledData names another; columns POLLID, TTIME,
// INSTANCE, VAL), text values to STRINGDATA, and each collected PolledData gets LASTTIMEVALUE = the
// collection time.
package com.adventnet.nms.poll;

import standin.HostDB;

public class StoreData {

    public StoreData(CollectedInfo info) {
        for (CollectedInfo.Value v : info.values) {
            String table = v.value instanceof String ? "STRINGDATA" : v.pd.getStatsDataTableName().replace("%", "");
            if (!HostDB.isIdentifier(table)) {
                throw new IllegalArgumentException("Not a statistics table name: " + table);
            }
            HostDB.update("INSERT INTO " + table + " (POLLID, TTIME, INSTANCE, VAL) VALUES (?, ?, ?, ?)",
                    v.pd.getId(), info.time, v.instance, v.value);
        }
        for (PolledData pd : info.polled.values()) {
            HostDB.update("UPDATE PolledData SET LASTTIMEVALUE = ? WHERE ID = ?", info.time, pd.getId());
            pd.put("lastTimeValue", info.time);
        }
    }
}
