/*
 * Entry point the polling framework calls with a batch of polled data for one device.
 * collectData(Vector) records the request time, ignores a null or empty batch and otherwise queues
 * the work on the storage scheduler. The scheduled run looks up the managed object named by the
 * first entry's parent and hands it, with the batch, to EMCUnityPoll. Start and end of each poll
 * are logged at info level, and failures are only logged.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.StorageScheduler;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;

import java.util.Vector;

public class EMCUnityPollProvider implements ProtocolProvider
{
    static SANLogger out=new SANLogger(EMCUnityPollProvider.class.getName());


    @Override
    public void collectData(final Vector pds)
    {
        final Vector pdatas = pds;
        final long timeVal = System.currentTimeMillis();
        if (pdatas == null || pdatas.size() == 0)
        {
            return;
        }
        try
        {
            StorageScheduler.getInstance().scheduleNow(new Runnable()
            {
                @Override
                public void run()
                {
                    collectData(pdatas, timeVal);
                }
            });
        }
        catch (Exception e)
        {
            out.throwing(e);
        }
    }

    /**
     * Runs on the scheduler thread. Only element 0 selects the device, so all entries are expected
     * to share one parent. Without the topology API it returns before logging anything.
     */
    public void collectData(Vector pdatas, long timeVal)
    {
        TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        if (topoApi == null)
        {
            return;
        }
        PolledData pdata = (PolledData) pdatas.elementAt(0);
        String agent = pdata.getParentObj();
        out.info("EMCUnity --> Poll starts for [" + agent + "] at :" + System.currentTimeMillis());
        ManagedObject mo=null;
        try
        {
            mo = topoApi.getByName(agent);
            // A missing object logs a warning and returns, so the end-of-poll line is not written.
            if (mo == null)
            {
                out.warning(" No raidMo available for agent " + agent);
                return;
            }
            EMCUnityPoll poller=new EMCUnityPoll();
            poller.handlePolledData(mo, agent, pdatas);
        }
        catch (Exception e)
        {
            out.throwing(e);
        }
        out.info("EMCUnity --> Poll ends for [" + agent + "] at :" + System.currentTimeMillis());
    }



}
