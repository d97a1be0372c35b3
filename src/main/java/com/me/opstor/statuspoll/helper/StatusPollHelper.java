package com.me.opstor.statuspoll.helper;

import com.adventnet.persistence.DataObject;
import com.me.opstor.common.components.ComponentModel;

import java.util.Map;

/**
 * Applies one poll's results for a device to the database.
 */
public interface StatusPollHelper {

    /**
     * Method update the collected component information in database
     * Update should be handle in sequence. Deleting the component, Adding the component,
     * updating the properties
     * @param dataObject
     * @param componentMap
     */
    public void updateComponentInfo(DataObject dataObject, Map<String, ComponentModel> componentMap);
}
