/*
 * Lists the Fibre Channel connections of a named node. It reads its ports from FcInfo and joins
 * each port to SanLink to find the WWN at the far end of a link. For each such remote WWN,
 * getRemoteNodeDetails finds the matching FcInfo row and display names. getNodeWWN adds the WWN of
 * the given device. Each connection becomes a Properties object with the keys srcname, srcwwn,
 * remotewwn, remoteport, remotenode, remotetype and nodeWWN, and "--" marks any missing value.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.api.APIDBUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class InventoryUtil {

    static SANLogger out = new SANLogger(InventoryUtil.class.getName());

    /**
     * name is matched against NODE_NAME, and deviceId is used only to look up nodeWWN. Any failure
     * while reading is logged and not rethrown, so the caller gets the rows collected up to that
     * point, which may be none.
     */
    public static List getInterconnectsInfo(String name, long deviceId) throws Exception {
        ArrayList connPortsList = new ArrayList();

        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            // The CASE returns the opposite end of the link: DESTINATION when the port is SOURCE,
            // and SOURCE otherwise. The left join keeps ports that have no link, and for them
            // SOURCE_DEST_WWN is null. A port in two links gives two rows. Rows whose WWN starts
            // with "Not" are excluded.
            String selectQuery = "select DEVICE_ID, WWN, PORT_NAME, NODE_NAME, NODE_TYPE, "
                    + "(case when FcInfo.WWN = SanLink.SOURCE then SanLink.DESTINATION else SanLink.SOURCE end) SOURCE_DEST_WWN "
                    + "from FcInfo left join SanLink on (FcInfo.WWN = SanLink.SOURCE OR FcInfo.WWN = SanLink.DESTINATION) "
                    + "where FcInfo.WWN not like 'Not%' and NODE_NAME= ?";
            ps = NmsUtil.relapi.getPreparedStatement(selectQuery);
            ps.setString(1, name);
            rs = ps.executeQuery();
            while (rs.next()) {
                Properties connProps = new Properties();

                String portname = rs.getString("PORT_NAME");

                String portDisName = portname;
                // A null or empty port name is shown as "--". A non-empty name is kept as it is
                // unless its device type qualifies for a display name lookup below.
                if (portname != null && !portname.equals("")) {
                    String portType = null;
                    try {
                        // If this call throws, portType stays null and the port keeps its raw
                        // name.
                        portType = DeviceDetailsUtil.getDeviceType(portname);                   // No I18N
                    } catch (Exception e) {
                        out.throwing(e);
                    }
                    // Only port types containing FCSwitchPort, RAIDControllerPort or
                    // TapeLibraryDrivePort get a display name lookup.
                    if (portType != null && (portType.indexOf("FCSwitchPort") != -1 || portType.indexOf("RAIDControllerPort") != -1 || portType.indexOf("TapeLibraryDrivePort") != -1)) {
                        portDisName = OpManagerDBUtil.getInstance().getDisplayName(portname); // No I18N
                        if (portDisName.equals(portname)) {
                            portDisName = portname;
                        }

                    }
                } else {
                    portDisName = "--";
                }
                connProps.put("srcname", portDisName);

                String wwnstr = rs.getString("WWN");
                connProps.put("srcwwn", wwnstr == null ? "--" : wwnstr);          // No I18N
                Object remotewwn = rs.getObject("SOURCE_DEST_WWN");              // No I18N

                // A null remote WWN comes from the left join finding no link; all four remote
                // fields then become "--".
                if (remotewwn == null) {
                    connProps.put("remotewwn", "--");               // No I18N
                    connProps.put("remoteport", "--");               // No I18N
                    connProps.put("remotenode", "--");               // No I18N
                    connProps.put("remotetype", "--");               // No I18N
                } else {
                    String repstr = remotewwn.toString();
                    connProps.put("remotewwn", repstr);       // No I18N
                    // An exception thrown here reaches the outer catch, which stops the loop; the
                    // list returned holds only the rows added before it.
                    Properties remoteProps = getRemoteNodeDetails(repstr);
                    for (int i = 0; i < remoteProps.size(); i++) {
                        connProps.put("remoteport", (String) remoteProps.get("remoteport"));   // No I18N
                        connProps.put("remotenode", (String) remoteProps.get("remotenode"));   // No I18N
                        connProps.put("remotetype", (String) remoteProps.get("remotetype"));   // No I18N
                    }
                }

                // The result depends only on deviceId, so every row in the list gets the same
                // nodeWWN.
                String nodeWWN = getNodeWWN(deviceId);
                connProps.put("nodeWWN", nodeWWN);
                connPortsList.add(connProps);
            }
            // The finally block closes rs again, and closing a JDBC ResultSet that is already
            // closed does nothing.
            rs.close();
        } catch (Exception ee) {
            out.throwing(ee);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    out.throwing(e);
                }

            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        out.info("getInterconnectsInfo::connPortsList::" + connPortsList);
        return connPortsList;
    }

    /**
     * Returns the WWN from the first FcInfo row for deviceId, or "Not Available" when no row
     * matches. A stored SQL NULL comes back as null. Read errors are rethrown, and the result set
     * is closed either way.
     */
    public static String getNodeWWN(long deviceId) throws Exception {
        String nodeWWN = "Not Available";

        String selectQuery = "SELECT WWN FROM FcInfo WHERE DEVICE_ID=" + deviceId;
        ResultSet rs = APIDBUtil.getInstance().getResultSet(selectQuery);
        try {
            if (rs.next()) {
                nodeWWN = rs.getString(1);
            }
        } catch (Exception e) {
            throw (e);
        } finally {
            rs.close();
        }
        return nodeWWN;
    }

    /**
     * Reads only the first FcInfo row with the given WWN. When a row is read, the result holds
     * remoteport, remotenode and remotetype. When no row matches, all three are set to "--".
     * Exceptions are rethrown to the caller.
     */
    public static Properties getRemoteNodeDetails(String remotewwn) throws Exception {
        Properties remoteProps = new Properties();

        String selectQuery = "SELECT FcInfo.PORT_NAME,FcInfo.NODE_NAME,FcInfo.NODE_TYPE,FcInfo.WWN FROM FcInfo WHERE FcInfo.WWN = ?";
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ps = NmsUtil.relapi.getConnection().prepareStatement(selectQuery);
            ps.setString(1, remotewwn);
            rs = ps.executeQuery();

            if (rs != null && rs.next()) {
                Object portobj = rs.getObject("PORT_NAME");     // No I18N
                Object nameobj = rs.getObject("NODE_NAME");     // No I18N
                Object typeobj = rs.getObject("NODE_TYPE");     // No I18N

                String remoteport = portobj == null ? "--" : portobj.toString();
                String remotenode = nameobj == null ? "--" : nameobj.toString();
                String remotetype = typeobj == null ? "--" : typeobj.toString();

                String remotePortDis = remoteport;
                String remoteNodeDis = remotenode;
                // The type lookup first tries the composite key node_port. For node "sw1" and port
                // "p3" that is "sw1_p3".
                String tempDisName = remotenode + "_" + remoteport;

                if (!remoteport.equals("--")) {
                    String remotePortType = null;
                    try {
                        // If both lookups fail, remotePortType stays null and the remote port
                        // keeps its raw name.
                        remotePortType = DeviceDetailsUtil.getDeviceType(tempDisName);
                    } catch (Exception e) {
                        if (remotePortType == null) {
                            try {
                                remotePortType = DeviceDetailsUtil.getDeviceType(remoteport);
                            } catch (Exception e1) {
                                out.throwing(e1);
                            }
                            // This runs only when the composite lookup threw. The display name
                            // lookup then uses the bare port name ("p3"), the same key the second
                            // type lookup used. If the composite lookup returned null without
                            // throwing, no fallback happens.
                            tempDisName = remoteport;
                        }
                    }

                    if (remotePortType != null && (remotePortType.indexOf("FCSwitchPort") != -1 || remotePortType.indexOf("RAIDControllerPort") != -1 || remotePortType.indexOf("TapeLibraryDrivePort") != -1)) {
                        remotePortDis = OpManagerDBUtil.getInstance().getDisplayName(tempDisName);   // No I18N
                        // If the display name lookup returns its key unchanged, for example
                        // "sw1_p3", the raw port name "p3" is shown instead of the composite key.
                        if (tempDisName.equals(remotePortDis)) {
                            remotePortDis = remoteport;
                        }
                    }
                }

                if (!remotenode.equals("--")) {
                    // The node display name is looked up for any non-placeholder node, whatever
                    // its type; nodes shown as "--" keep the placeholder.
                    remoteNodeDis = OpManagerDBUtil.getInstance().getDisplayName(remotenode);
                }

                remoteProps.put("remoteport", remotePortDis);      // No I18N
                remoteProps.put("remotenode", remoteNodeDis);       // No I18N
                remoteProps.put("remotetype", remotetype);       // No I18N
            } else {
                remoteProps.put("remoteport", "--");               // No I18N
                remoteProps.put("remotenode", "--");               // No I18N
                remoteProps.put("remotetype", "--");               // No I18N
            }
        } catch (Exception e) {
            throw (e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    out.throwing(e);
                }

            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {
                }
            }
        }
        out.finest("getRemoteNodeDetails::Remote Props:: " + remoteProps);
        return remoteProps;
    }
}
