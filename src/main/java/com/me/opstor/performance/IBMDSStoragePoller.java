/*
 * Gets performance monitor data from an IBM DS array through an SMI util for the storage API
 * polling framework.
 */
package com.me.opstor.performance;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.smi.IBMDSUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Vector;

public class IBMDSStoragePoller implements StorageApiPollerInterface {

    private IBMDSUtil hsu;
    private final SANLogger out = new SANLogger(IBMDSStoragePoller.class.getName());

    @Override
    public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        try {
            hsu = new IBMDSUtil(builder, exception);
            boolean isconntected = hsu.testConnection();
            // A failed connection test returns null before any monitor query is made.
            if (!isconntected) {
                return null;
            }
            return hsu.getPerformanceMonitors(pdatas);
        } catch (Exception e) {
            out.throwing(e);
        }
        // Null covers both a failed connection and an exception, so callers cannot tell them
        // apart.
        return null;
    }

    @Override
    public void closeConnection() {
        // Closes the util made by the latest getData call; before any getData call this does
        // nothing.
        if (hsu != null) {
            hsu.closeConnection();
        }
    }
}
