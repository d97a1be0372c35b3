/*
 * Adapts a Huawei cluster through HuaweiClusterApiUtil. Rather than connecting in the constructor,
 * every testConnection and modelRaid call rebuilds the helper via establishConnection and keeps
 * the device ID from getConnection. modelRaid fetches the StorageObject, wraps it in a one-element
 * list and stores it with handleStorageObjects. That method closes the helper's connection before
 * writing records.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.HuaweiClusterApiUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class HuaweiClusterAdapter extends StorageAdapter {

    private HuaweiClusterApiUtil hsu;

    /**
     * Device ID from the latest establishConnection; testConnection treats non-null as success.
     */
    private String deviceID;

    public HuaweiClusterAdapter(Properties deviceProps, StorageException exception) throws Exception {
        super(deviceProps, exception);
    }

    @Override
    public void establishConnection() throws Exception {
        hsu = new HuaweiClusterApiUtil(builder, exception, storageAPIUtil);
        deviceID = hsu.getConnection();
    }

    @Override
    public boolean testConnection() throws Exception {
        establishConnection();
        if(deviceID != null) {
            return true;
        }
        return false;
    }

    @Override
    public int modelRaid() throws Exception {
        establishConnection();
        StorageObject obj = hsu.gethuaweiStorageObject();
        List<StorageObject> storageObjects = new ArrayList<>();
        storageObjects.add(obj);
        return handleStorageObjects(storageObjects);
    }

    @Override
    public void closeConnection() throws Exception {
        // Needs a prior establishConnection, the only place hsu is assigned.
        hsu.closeConnection();
    }
}
