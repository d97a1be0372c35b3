/*
 * Adapts a Huawei storage array via HuaweiStorageApiUtil. No connection is made at construction;
 * testConnection and modelRaid both start with establishConnection. That method replaces the
 * helper and stores the device ID from getConnection. modelRaid hands the fetched StorageObject,
 * as a one-element list, to handleStorageObjects, which calls closeConnection on the helper before
 * any record is written.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.HuaweiStorageApiUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class HuaweiStorageAdapter extends StorageAdapter {
    private final SANLogger out = new SANLogger(PureStorageAdapter.class.getName());

    private HuaweiStorageApiUtil hsu;

    /**
     * Set by each establishConnection; testConnection returns true only when it is non-null.
     */
    private String deviceID;

    public HuaweiStorageAdapter(Properties deviceProps, StorageException exception) throws Exception {
        super(deviceProps, exception);
    }

    @Override
    public void establishConnection() throws Exception {
    	hsu = new HuaweiStorageApiUtil(builder, exception, storageAPIUtil);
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
        // hsu exists only after establishConnection, so calling this first would throw a
        // NullPointerException.
        hsu.closeConnection();
    }
}
