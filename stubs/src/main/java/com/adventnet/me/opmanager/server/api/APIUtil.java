// Stand-in for the host's APIUtil: topology lookup for the REST API and JSON conversions (org.json).
// A JSON object becomes a Properties (a Map, so callers may take it as Map or Properties; null members
// are left out), a JSON array an ArrayList; nested values are converted the same way.
package com.adventnet.me.opmanager.server.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.ManagedObject;

public class APIUtil {

    private static final APIUtil INSTANCE = new APIUtil();

    public static APIUtil getInstance() {
        return INSTANCE;
    }

    /** The device of that name, or null when there is none or it is not a device node. */
    public OpManagerObject getMO(String name) {
        ManagedObject mo = DBServer.topodb.find(name);
        return mo instanceof OpManagerObject ? (OpManagerObject) mo : null;
    }

    /** The user of the current API request; calls here come from no logged-in user. */
    public String getUserName() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Map> T JSONObjectToMap(JSONObject json) {
        Properties map = new Properties();
        for (String key : json.keySet()) {
            Object value = convert(json.get(key));
            if (value != null) {
                map.put(key, value);
            }
        }
        return (T) map;
    }

    public List JSONArrayToList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(convert(array.get(i)));
        }
        return list;
    }

    public String mapToJSON(Map map) {
        return new JSONObject(map).toString();
    }

    private Object convert(Object value) {
        if (value instanceof JSONObject) {
            return JSONObjectToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return JSONArrayToList((JSONArray) value);
        }
        return JSONObject.NULL.equals(value) ? null : value;
    }
}
