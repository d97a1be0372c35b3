/*
 * Adapts an HPE Primera array through HPEPRIMERAUtil. testConnection and modelRaid each call
 * establishConnection first, which builds a new helper and keeps the device name returned by
 * getConnection. modelRaid hands the fetched StorageObject, in a list, to handleStorageObjects,
 * and that method's first step closes the helper's connection.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.HPEPRIMERAUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class HpePrimeraAdapter extends StorageAdapter {

    private HPEPRIMERAUtil hpu;

    /**
     * Null after establishConnection means the connection failed, so testConnection returns false.
     */
    private String devicename;

    public HpePrimeraAdapter(Properties deviceProps, StorageException exception) throws Exception {
        super(deviceProps, exception);
    }

    @Override
    public void establishConnection(){
        hpu = new HPEPRIMERAUtil(builder, exception, storageAPIUtil);
        devicename = hpu.getConnection();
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
        StorageObject obj = hpu.getStorageObject();
        List<StorageObject> storageObjects = new ArrayList<>();
        storageObjects.add(obj);
        return handleStorageObjects(storageObjects);
    }

    @Override
    public void closeConnection() throws Exception {
        // hpu is assigned only in establishConnection, so this call must come after it.
        hpu.closeConnection();
    }
}
