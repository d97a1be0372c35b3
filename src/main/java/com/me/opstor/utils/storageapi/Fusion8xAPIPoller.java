/*
 * Polls performance data through Fusion8xStorageUtil. getData opens a connection and queries
 * monitors only when that succeeds. closeConnection closes the utility kept from the last call.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.connector.util.api.Fusion8xStorageUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class Fusion8xAPIPoller implements StorageApiPollerInterface
{

    private Fusion8xStorageUtil fsu;
    @Override
    public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        fsu = new Fusion8xStorageUtil(builder,exception,storageAPIUtil);
        String username = fsu.getConnection();
        // A non-null value from getConnection counts as success. With no catch here, exceptions go
        // to the caller.
        if(username != null) {
            return fsu.getPerformanceMonitors(pdatas);
        }
        return null;
    }

    @Override
    public void closeConnection() {
        if(fsu != null) {
            fsu.closeConnection();
        }
    }
}
