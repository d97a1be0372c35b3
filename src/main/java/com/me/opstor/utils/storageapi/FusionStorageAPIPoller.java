/*
 * Polls performance data through FusionStorageUtil. getData opens a connection and queries
 * monitors only when a token comes back. closeConnection closes the utility kept from the last
 * call.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.connector.util.api.FusionStorageUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class FusionStorageAPIPoller implements StorageApiPollerInterface
{

    private FusionStorageUtil hcu;
    @Override
    public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        hcu = new FusionStorageUtil(builder,exception,storageAPIUtil);
        String token = hcu.getConnection();
        // A null token means no connection, so null is returned without querying. Exceptions are
        // not caught here.
        if(token != null) {
            return hcu.getPerformanceMonitors(pdatas);
        }
        return null;
    }

    @Override
    public void closeConnection() {
        if(hcu != null) {
            hcu.closeConnection();
        }
    }
}
