package com.me.opstor.statuspoll.helper;

import com.adventnet.persistence.DataObject;
import com.me.opstor.common.metadata.device.Component;

import java.util.ArrayList;

/**
 * Reads the keys of the instances stored for a device and removes managed objects, so a poller can
 * compare stored data with a fresh poll.
 */
public interface StatusPollDao {

    /**
     * Method to form the unique key list from the value stored in the database
     * @param pollConfig
     * @param deviceId
     * @return
     */
    public ArrayList uniqueKeyListFromDB(Component.StatusPollConfig pollConfig, long deviceId);

    /**
     * Method to delete the managed Object instane from the data base
     * @param dataObject
     * @param moName
     * @return
     */
    public boolean deleteManagedObject(DataObject dataObject, String moName);
}
