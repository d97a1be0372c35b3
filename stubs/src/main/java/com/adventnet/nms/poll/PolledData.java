// Stand-in for the host's PolledData: one statistic collected from an agent (a row of the PolledData
// table, see PollDB). Fields are kept as text under the host's property names (name, agent, oid,
// period, active, saveAbsolutes, timeAvg, numericType, protocol, parentObj, statsDataTableName,
// lastCounterValue, lastTimeValue, isMultiplePolledData), so getProperties/setProperties copy them.
package com.adventnet.nms.poll;

import java.util.Properties;

public class PolledData {

    private long id = -1L;
    final Properties props = new Properties();

    public PolledData() {
    }

    String get(String key) {
        return props.getProperty(key);
    }

    void put(String key, Object value) {
        if (value == null) {
            props.remove(key);
        } else {
            props.setProperty(key, String.valueOf(value));
        }
    }

    private long longValue(String key, long defaultValue) {
        try {
            return Long.parseLong(get(key).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private boolean flag(String key, boolean defaultValue) {
        String v = get(key);
        return v == null ? defaultValue : Boolean.parseBoolean(v.trim());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return get("name");
    }

    public String getAgent() {
        return get("agent");
    }

    public String getOid() {
        return get("oid");
    }

    /** Identifies the statistic: name, agent and oid. */
    public String getKey() {
        return getName() + "\t" + getAgent() + "\t" + getOid();
    }

    public String getProtocol() {
        return get("protocol");
    }

    public String getParentObj() {
        return get("parentObj");
    }

    /** Poll period in seconds. */
    public int getPeriod() {
        return (int) longValue("period", 300);
    }

    public boolean getActive() {
        return flag("active", true);
    }

    public boolean getSaveAbsolutes() {
        return flag("saveAbsolutes", false);
    }

    public void setSaveAbsolutes(boolean saveAbsolutes) {
        put("saveAbsolutes", saveAbsolutes);
    }

    public boolean getTimeAvg() {
        return flag("timeAvg", false);
    }

    /** 2 for text values, otherwise numeric. */
    public int getNumericType() {
        return (int) longValue("numericType", 1);
    }

    public boolean getIsMultiplePolledData() {
        return flag("isMultiplePolledData", false);
    }

    public long getLastCounterValue() {
        return longValue("lastCounterValue", 0);
    }

    /** Time (ms) of the last stored collection; 0 before the first. */
    public long getLastTimeValue() {
        return longValue("lastTimeValue", 0);
    }

    /** Table of the numeric values (columns POLLID, TTIME, INSTANCE, VAL). */
    public String getStatsDataTableName() {
        String table = get("statsDataTableName");
        return table == null ? "STATSDATA" : table;
    }

    public Properties getProperties() {
        Properties copy = new Properties();
        copy.putAll(props);
        return copy;
    }

    public void setProperties(Properties properties) {
        for (Object key : properties.keySet()) {
            put(String.valueOf(key), properties.get(key));
        }
    }

    @Override
    public String toString() {
        return id + ":" + getName() + "@" + getAgent();
    }
}
