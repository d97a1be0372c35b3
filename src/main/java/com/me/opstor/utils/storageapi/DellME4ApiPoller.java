/*
 * Fetches performance-monitor data for one device through DellME4ApiUtil. Each getData call builds
 * a new utility from the builder, exception holder and shared StorageAPIUtil. It returns the
 * monitor list only when the utility reports a connection, and returns null otherwise.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.api.DellME4ApiUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class DellME4ApiPoller implements StorageApiPollerInterface
{
    private DellME4ApiUtil util;
    private final SANLogger out= new SANLogger(DellME4ApiPoller.class.getName());
    @Override
    public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {

        try
        {
            util = new DellME4ApiUtil(builder,exception,storageAPIUtil);
            if (!util.isConnected)
            {
                return null;
            }
            return util.getPerformanceMonitors(pdatas);
        }
        catch (Exception e)
        {
            // The exception is logged and swallowed, so a failure reaches the caller as a null
            // result.
            out.throwing(e);
        }
        return null;
    }

    @Override
    public void closeConnection() {
    }
}
