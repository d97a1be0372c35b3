/*
 * Adapts PureStorageAPIUtil to StorageApiPollerInterface. Each getData call builds a new
 * PureStorageAPIUtil and keeps it in pau. It asks for performance monitors only when getConnection
 * returns non-null, and otherwise returns null.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.connector.util.api.PureStorageAPIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class PureStorageAPIPoller implements StorageApiPollerInterface {
    private PureStorageAPIUtil pau;

    public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException storageexp, StorageAPIUtil storageAPIUtil) {
        pau = new PureStorageAPIUtil(builder, storageexp, storageAPIUtil);
        String connection = pau.getConnection();
        if (connection != null) {
            return pau.getPerformanceMonitors(pdatas);

        } else {
            return null;
        }
    }

    public void closeConnection() {
    }

}
