// Stand-in for the host's Ping. Nothing is sent: only loopback addresses (127.x.x.x, ::1, localhost)
// count as reachable, since devices are stand-ins on loopback.
package com.adventnet.nms.util;

import java.util.Properties;

public class Ping {

    public static boolean ping(String host) {
        if (host == null) {
            return false;
        }
        String h = host.trim().toLowerCase();
        return h.equals("localhost") || h.equals("::1") || h.equals("0:0:0:0:0:0:0:1")
                || h.matches("127\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
    }

    /** The host is the property hostName. */
    public static boolean ping(Properties props) {
        return ping(props.getProperty("hostName"));
    }
}
