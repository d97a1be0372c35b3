/*
 * Polls performance data through HPEPRIMERAUtil. getData opens a connection and queries monitors
 * only when it succeeds. closeConnection closes the utility kept from the last call.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.connector.util.api.HPEPRIMERAUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class HPEPRIMERAAPIPoller implements StorageApiPollerInterface
{
    private HPEPRIMERAUtil hpu;
    @Override
    public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        hpu = new HPEPRIMERAUtil(builder,exception,storageAPIUtil);
        String username = hpu.getConnection();
        // A non-null value from getConnection counts as a live connection. Exceptions are not
        // caught here.
        if(username != null) {
            return hpu.getPerformanceMonitors(pdatas);
        }
        return null;
    }

    @Override
    public void closeConnection() {
        if(hpu != null) {
            hpu.closeConnection();
        }
    }

}
