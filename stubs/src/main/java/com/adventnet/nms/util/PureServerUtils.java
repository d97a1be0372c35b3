// Stand-in for the host's PureServerUtils. The database is H2, which takes the PostgreSQL forms of the
// SQL the code builds per database (LIMIT ? OFFSET ?, ILIKE), so that is the name given.
package com.adventnet.nms.util;

public class PureServerUtils {

    public static String getDatabaseName() {
        return "postgresql";
    }
}
