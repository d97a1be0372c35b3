// Stand-in for the host's OpManagerDBUtil: managed-object lookups and JDBC clean-up. There are no
// business-view users here, so the user filter adds nothing to a query.
package com.adventnet.me.opmanager.server.util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoObject;

public class OpManagerDBUtil {

    private static final OpManagerDBUtil INSTANCE = new OpManagerDBUtil();

    public static OpManagerDBUtil getInstance() {
        return INSTANCE;
    }

    /** IP address of the object of that name, or null. */
    public static String getIPAddress(String moName) {
        ManagedObject mo = DBServer.topodb.find(moName);
        if (mo == null) {
            return null;
        }
        return mo instanceof TopoObject ? ((TopoObject) mo).getIpAddress() : mo.getUserProperty("ipAddress");
    }

    /** Display name of the object of that name; the name itself when there is no such object. */
    public String getDisplayName(String moName) {
        ManagedObject mo = DBServer.topodb.find(moName);
        return mo == null ? moName : mo.getDisplayName();
    }

    public void closeResultSetAndPreparedStmt(ResultSet rs, PreparedStatement ps) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            // already closed
        }
        try {
            if (ps != null) {
                ps.close();
            }
        } catch (SQLException e) {
            // already closed
        }
    }

    public String getQueryFilterIfBVUser(String column, String userName) {
        return "";
    }

    public String getQueryFilterIfBVUser(String column, String userName, ArrayList values, ArrayList<Integer> types) {
        return "";
    }
}
