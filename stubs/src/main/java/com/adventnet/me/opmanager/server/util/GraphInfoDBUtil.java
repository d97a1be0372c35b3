// Stand-in for the host's GraphInfoDBUtil: graph names from GRAPHDETAILS.
package com.adventnet.me.opmanager.server.util;

import standin.HostDB;

public class GraphInfoDBUtil {

    private static final GraphInfoDBUtil INSTANCE = new GraphInfoDBUtil();

    public static GraphInfoDBUtil getInstance() {
        return INSTANCE;
    }

    /** The graph name, or null for an unknown graph. */
    public String getGraphName(long graphId) {
        return (String) HostDB.value("SELECT GRAPHNAME FROM GRAPHDETAILS WHERE GRAPHID = ?", graphId);
    }
}
