// Stand-in for the host's OpmCommonUtil: address validation (IPv4 dotted quad or IPv6 literal).
package com.adventnet.me.opmanager.server.util;

public class OpmCommonUtil {

    public static boolean isIPValid(String ip) {
        if (ip == null) {
            return false;
        }
        String s = ip.trim();
        if (s.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            for (String part : s.split("\\.")) {
                if (Integer.parseInt(part) > 255) {
                    return false;
                }
            }
            return true;
        }
        return s.matches("[0-9A-Fa-f:]+") && s.indexOf(':') != s.lastIndexOf(':');
    }
}
