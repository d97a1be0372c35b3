/*
 * Polls performance data over SMI through FujitsuSMIUtil. getData builds a new utility and checks
 * it with testConnection before asking for monitors. A failed check or any exception yields null.
 * The utility is kept in a field so that closeConnection can close it afterwards.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.smi.FujitsuSMIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class FujitsuStorageApiPoller implements StorageApiPollerInterface
{
    private FujitsuSMIUtil fsu;
    private final SANLogger out= new SANLogger(FujitsuStorageApiPoller.class.getName());
    @Override
    public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {

        try
        {
            fsu = new FujitsuSMIUtil(builder,exception);
            // A failed test returns null before any monitor query is made.
            boolean isconntected = fsu.testConnection();
            if (!isconntected)
            {
                return null;
            }
            return fsu.getPerformanceMonitors(pdatas);
        }
        catch (Exception e)
        {
            out.throwing(e);
        }
        return null;
    }

    @Override
    public void closeConnection() {
        // Guards against closeConnection being called before getData has created a utility.
        if(fsu != null) {
            fsu.closeConnection();
        }
    }
}
