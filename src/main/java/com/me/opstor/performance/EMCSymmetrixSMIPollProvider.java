/*
 * Polls a device whose poller class is chosen at run time from its details. collectData(Vector)
 * queues the work on the storage scheduler. The scheduled run asks StorageAPIUtil for the batch's
 * device details and builds a StorageInstanceBuilder from them. It instantiates the class named by
 * PollerName as a StorageApiPollerInterface and passes that poller's getData result to
 * processCollectedData, with the request time and device name. The poller's connection is closed
 * in a finally block whether or not collection succeeded.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.StorageScheduler;
import com.adventnet.nms.poll.ProtocolProvider;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;

import java.util.Properties;
import java.util.Vector;

public class EMCSymmetrixSMIPollProvider implements ProtocolProvider
{

    public static SANLogger out = new SANLogger(EMCSymmetrixSMIPollProvider.class.getName());
    /**
     * Created once per provider instance and given to storageApiUtil; its text is logged at the
     * end of every poll.
     */
    private StorageException exception = new StorageException();
    private StorageAPIUtil storageApiUtil = new StorageAPIUtil(exception);

    @Override
    public void collectData(final Vector pds)
    {
        out.fine("Inside collectData ");
        final long timeVal = System.currentTimeMillis();
        final Vector pollDatas = pds;
        if (pollDatas == null || pollDatas.isEmpty())
        {
            out.fine("pollDatas are null / Empty");
            return;
        }
        try
        {
            StorageScheduler.getInstance().scheduleNow(new Runnable()
            {

                @Override
                public void run()
                {
                    collectData(pollDatas, timeVal);
                }
            });
        }
        catch (Exception e)
        {
            out.throwing(e);
        }
    }

    public void collectData(Vector pdatas, long timeVal)
    {
        StorageApiPollerInterface sap = null;
        try
        {

            Properties moDetails = storageApiUtil.getMODetailsForSMI(pdatas);
            if (moDetails != null && !moDetails.isEmpty())
            {
                // A fresh StorageException is passed to the poller for this run, separate from the
                // field.
                StorageException exception = new StorageException();
                StorageInstanceBuilder builder = new StorageInstanceBuilder(moDetails);
                // PollerName must name a class with a public no-argument constructor that
                // implements StorageApiPollerInterface. Otherwise the exception is caught below
                // and nothing is processed.
                sap = (StorageApiPollerInterface) Class.forName(moDetails.get("PollerName").toString()).newInstance();
                // getData may return null, as both pollers in this package do on failure, and
                // processCollectedData receives that value as it is.
                storageApiUtil.processCollectedData(sap.getData(pdatas, builder, exception, storageApiUtil), timeVal, builder.moName);
            }
            else
            {
                out.warning("moDetails is null or it is empty");
            }

        }
        catch (Exception e)
        {
            out.throwing(e);
        }
        finally
        {
            // sap is set only after instantiation succeeds, so a failure before that point skips
            // the close. A failing close is logged and does not replace the earlier outcome.
            if (sap != null)
            {
                try
                {
                    sap.closeConnection();
                }
                catch (Exception e)
                {
                    out.throwing(e);
                }
            }
            out.warning(exception.toString());
        }

    }
}
