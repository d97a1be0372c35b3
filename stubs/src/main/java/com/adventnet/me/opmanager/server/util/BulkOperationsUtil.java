// Stand-in for the host's BulkOperationsUtil: sets properties on a device and every object below it.
package com.adventnet.me.opmanager.server.util;

import java.util.Properties;

import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.ManagedObject;

/**
 * Applies only String-valued properties, saves, then recurses into each child; an unknown name
 * ends that branch.
 */
public class BulkOperationsUtil {

    private static final BulkOperationsUtil INSTANCE = new BulkOperationsUtil();

    public static BulkOperationsUtil getInstance() {
        return INSTANCE;
    }

    public void updateSnmpPropForMOandChildElements(String moName, Properties props) {
        ManagedObject mo = DBServer.topodb.find(moName);
        if (mo == null) {
            return;
        }
        Properties text = new Properties();
        for (Object key : props.keySet()) {
            Object value = props.get(key);
            if (value instanceof String) {
                text.put(key, value);
            }
        }
        mo.setProperties(text);
        DBServer.topodb.save(mo);
        for (String child : DBServer.topodb.childrenOf(moName)) {
            updateSnmpPropForMOandChildElements(child, props);
        }
    }
}
