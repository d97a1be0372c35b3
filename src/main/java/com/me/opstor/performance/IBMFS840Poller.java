/*
 * Gets performance monitor data from an IBM FlashSystem 840 through an API util for the storage
 * API polling framework.
 */
package com.me.opstor.performance;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.api.IBMFS840ApiUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Vector;

public class IBMFS840Poller implements StorageApiPollerInterface{

    private IBMFS840ApiUtil fsUtil;
    private final SANLogger out = new SANLogger(IBMFS840Poller.class.getName());
    
    @Override
    public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        try {
            // Unlike the SMI pollers, this passes the storage API util along and does no
            // connection test first, so any failure shows up as an exception.
            fsUtil = new IBMFS840ApiUtil(builder, exception, storageAPIUtil);
            return fsUtil.getPerformanceMonitors(pdatas);
        } catch (Exception e) {
            out.throwing(e);
        }
        // Reached only after an exception has been logged.
        return null;
    }

    /**
     * No connection is released here, so calling this is harmless at any time.
     */
    @Override
    public void closeConnection() {
       
    }
    
}
