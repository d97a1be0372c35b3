// Stand-in for the host's DeviceCache: name, address and category of a device.
package com.me.opmanager.server.cache;

public class DeviceCache {

    private final String name;
    private final String ipAddress;
    private final String category;

    DeviceCache(String name, String ipAddress, String category) {
        this.name = name;
        this.ipAddress = ipAddress;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getCategory() {
        return category;
    }
}
