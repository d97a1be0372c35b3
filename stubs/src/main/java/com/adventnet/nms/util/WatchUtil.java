// Stand-in for the host's WatchUtil (address helpers). getDNSName makes no name lookup, so that nothing
// is sent to a resolver: the address is its own name.
package com.adventnet.nms.util;

public class WatchUtil {

    public static String getDNSName(String ipAddress) {
        return ipAddress;
    }

    /** Dotted IPv4 address to its 32-bit value. */
    public static long getAddrLong(String ipAddress) {
        String[] parts = ipAddress.trim().split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("Not an IPv4 address: " + ipAddress);
        }
        long value = 0;
        for (String p : parts) {
            value = (value << 8) | (Integer.parseInt(p) & 0xFF);
        }
        return value;
    }

    public static String convertAddr(long address) {
        return ((address >> 24) & 0xFF) + "." + ((address >> 16) & 0xFF) + "." + ((address >> 8) & 0xFF) + "." + (address & 0xFF);
    }
}
