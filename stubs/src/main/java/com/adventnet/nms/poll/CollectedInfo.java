// Stand-in for the host's CollectedInfo: the values of one collection run (per PolledData and
// instance), with info and error messages; new StoreData(info) stores them.
package com.adventnet.nms.poll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectedInfo {

    /** One value: the PolledData, the instance and a Long or a String. */
    static final class Value {
        final PolledData pd;
        final String instance;
        final Object value;

        Value(PolledData pd, String instance, Object value) {
            this.pd = pd;
            this.instance = instance;
            this.value = value;
        }
    }

    String agent;
    long time = System.currentTimeMillis();
    final List<Value> values = new ArrayList<>();
    /** Every PolledData collected in this run, by id (also those without a value yet). */
    final Map<Long, PolledData> polled = new LinkedHashMap<>();
    final Map<String, String> infoMessages = new HashMap<>();
    final Map<String, String> errorMessages = new HashMap<>();

    public CollectedInfo() {
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Marks the PolledData as collected without a value (e.g. the first sample of a counter). */
    public void addPolledData(PolledData pd) {
        polled.put(pd.getId(), pd);
    }

    public void setValue(PolledData pd, long value, String instance) {
        addPolledData(pd);
        values.add(new Value(pd, instance, value));
    }

    public void setValue(PolledData pd, String value, String instance) {
        addPolledData(pd);
        values.add(new Value(pd, instance, value));
    }

    public void setInfoMessage(PolledData pd, String message) {
        infoMessages.put(pd.getKey(), message);
    }

    public String getInfoMessage(String key) {
        return infoMessages.get(key);
    }

    public void setErrorMessage(PolledData pd, String message) {
        addPolledData(pd);
        errorMessages.put(pd.getKey(), message);
    }
}
