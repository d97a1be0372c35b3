// Stand-in for the host's MODBUtil: managed-object ids and names from the ManagedObject table.
package com.adventnet.me.opmanager.server.util;

import standin.HostDB;

public class MODBUtil {

    private static final MODBUtil INSTANCE = new MODBUtil();

    public static MODBUtil getInstance() {
        return INSTANCE;
    }

    /** The MOID of the object of that name, or -1. */
    public long getMoID(String name) {
        Object moid = HostDB.value("SELECT MOID FROM ManagedObject WHERE NAME = ?", name);
        return moid == null ? -1L : ((Number) moid).longValue();
    }

    /** The name of the object with that MOID, or null. */
    public String getMONameForId(long moid) {
        return (String) HostDB.value("SELECT NAME FROM ManagedObject WHERE MOID = ?", moid);
    }
}
