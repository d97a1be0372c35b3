// Stand-in for the host's topology object ManagedObject. All fields and user properties are kept as
// text under the host's property names (name, displayName, type, status, parentKey, ...), so that
// setProperties/getProperties/getUserProperty see one set. TopoDB stores it in the ManagedObject
// table (the fields that have a column) and in ManagedObjectProps (everything else).
package com.adventnet.nms.topodb;

import java.util.Properties;

public class ManagedObject {

    final Properties props = new Properties();

    public ManagedObject() {
    }

    protected String get(String key) {
        return props.getProperty(key);
    }

    protected void put(String key, Object value) {
        if (value == null) {
            props.remove(key);
        } else {
            props.setProperty(key, String.valueOf(value));
        }
    }

    protected int intValue(String key, int defaultValue) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    protected long longValue(String key, long defaultValue) {
        try {
            return Long.parseLong(get(key).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public long getMoID() {
        return longValue("moid", -1L);
    }

    void setMoID(long moid) {
        put("moid", moid);
    }

    public String getName() {
        return get("name");
    }

    public void setName(String name) {
        put("name", name);
    }

    public String getDisplayName() {
        String displayName = get("displayName");
        return displayName != null ? displayName : getName();
    }

    public void setDisplayName(String displayName) {
        put("displayName", displayName);
    }

    public String getType() {
        return get("type");
    }

    public void setType(String type) {
        put("type", type);
    }

    /** Severity; a new object is clear (5) until a status is set. */
    public int getStatus() {
        return intValue("status", 5);
    }

    public void setStatus(int status) {
        put("status", status);
    }

    public void setState(int state) {
        put("state", state);
    }

    public boolean getManaged() {
        String managed = get("managed");
        return managed == null || Boolean.parseBoolean(managed.trim());
    }

    public void setManaged(boolean managed) {
        put("managed", managed);
    }

    public String getParentKey() {
        return get("parentKey");
    }

    public void setParentKey(String parentKey) {
        put("parentKey", parentKey);
    }

    public boolean getIsContainer() {
        return Boolean.parseBoolean(get("isContainer"));
    }

    public void setIsContainer(boolean isContainer) {
        put("isContainer", isContainer);
    }

    public int getPollInterval() {
        return intValue("pollInterval", 300);
    }

    public void setPollInterval(int pollInterval) {
        put("pollInterval", pollInterval);
    }

    public void setProbeID(long probeID) {
        put("probeID", probeID);
    }

    public void setSiteID(long siteID) {
        put("siteID", siteID);
    }

    public void setStatusPollEnabled(boolean enabled) {
        put("statusPollEnabled", enabled);
    }

    public void setTester(String tester) {
        put("tester", tester);
    }

    public String getUClass() {
        return get("uClass");
    }

    public void setUClass(String uClass) {
        put("uClass", uClass);
    }

    public String getUserProperty(String key) {
        return get(key);
    }

    /** A user property named "name" does not rename the object: the host keeps user properties apart from its name. */
    public void setUserProperty(String key, String value) {
        if ("name".equals(key) && getName() != null) {
            return;
        }
        put(key, value);
    }

    /** A copy of all fields and user properties. */
    public Properties getProperties() {
        Properties copy = new Properties();
        copy.putAll(props);
        return copy;
    }

    /** Sets each given property; values are kept as text. */
    public void setProperties(Properties properties) {
        for (Object key : properties.keySet()) {
            put(String.valueOf(key), properties.get(key));
        }
    }

    /** Names of the objects whose parentKey is this object's name. */
    public String[] getChildrenKeys() {
        return DBServer.topodb.childrenOf(getName());
    }

    @Override
    public String toString() {
        return getName();
    }
}
