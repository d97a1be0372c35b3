/*
 * Adapts an HPE StoreOnce system via HPEStoreOnceUtil. Each testConnection and modelRaid call
 * rebuilds the helper through establishConnection and records the device name from getConnection.
 * A non-null name means connected. modelRaid wraps the fetched StorageObject in a list for
 * handleStorageObjects.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.HPEStoreOnceUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class HPEStoreOnceAdapter extends StorageAdapter {
    private HPEStoreOnceUtil hsu;
    private String devicename;

    public HPEStoreOnceAdapter(Properties deviceProps, StorageException exception) throws Exception {
        super(deviceProps, exception);
    }

    @Override
    public void establishConnection(){
        hsu = new HPEStoreOnceUtil(builder, exception, storageAPIUtil);
        devicename = hsu.getConnection();
    }
    @Override
    public boolean testConnection() throws Exception {
        establishConnection();
        if(devicename != null) {
            return true;
        }
        return false;
    }


    @Override
    public int modelRaid() throws Exception {
        establishConnection();
        StorageObject obj = hsu.getStorageObject();
        List<StorageObject> storageObjects = new ArrayList<>();
        storageObjects.add(obj);
        return handleStorageObjects(storageObjects);
    }

    @Override
    public void closeConnection() throws Exception {

    }

}
