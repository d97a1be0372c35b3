/*
 * Gets performance monitor data from an HPE array through an SMI connection, for the storage API
 * polling framework.
 */
package com.me.opstor.performance;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.smi.HPESMIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Vector;

public class HPEStoragePoller implements StorageApiPollerInterface {

    private HPESMIUtil hsu;
    private final SANLogger out = new SANLogger(HPEStoragePoller.class.getName());

    @Override
    public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        try {
            hsu = new HPESMIUtil(builder, exception);
            // A failed connection test returns null before any monitors are requested.
            boolean isconntected = hsu.testConnection();
            if (!isconntected) {
                return null;
            }
            return hsu.getPerformanceMonitors(pdatas);
        } catch (Exception e) {
            out.throwing(e);
        }
        // Null is returned both for a failed connection and for an exception, so callers cannot
        // tell the two apart.
        return null;
    }

    @Override
    public void closeConnection() {
        // This closes only the util created by the latest getData call and does nothing if getData
        // was never called.
        if (hsu != null) {
            hsu.closeConnection();
        }
    }
}
