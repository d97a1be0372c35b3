// Stand-in for the host's OpManagerChartUtil: the time range (startTime, endTime in ms) of a graph
// period. Only "Today" (midnight to now) is known.
package com.adventnet.me.opmanager.server.util;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Properties;

public class OpManagerChartUtil {

    private static final OpManagerChartUtil INSTANCE = new OpManagerChartUtil();

    public static OpManagerChartUtil getInstance() {
        return INSTANCE;
    }

    public Properties getTimeForGraph(String period) {
        if (!"Today".equalsIgnoreCase(period)) {
            throw new IllegalArgumentException("Unknown graph period: " + period);
        }
        Properties p = new Properties();
        p.setProperty("startTime", String.valueOf(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        p.setProperty("endTime", String.valueOf(System.currentTimeMillis()));
        return p;
    }
}
