/*
 * Entry point the polling framework calls with a batch of polled data for one device.
 * collectData(Vector) ignores a null or empty batch, records the request time and queues the work
 * on the storage scheduler. The scheduled run looks up the managed object named by the first
 * entry's parent and hands it, together with the batch, to EMCIsilonPoll. Failures at each stage
 * are logged and not rethrown.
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

public class EMCIsilonPollProvider implements ProtocolProvider {

    public static SANLogger out = new SANLogger(EMCIsilonPollProvider.class.getName());

    @Override
    public void collectData(final Vector pds) {
        final Vector pdatas = pds;
        if (pdatas == null || pdatas.size() == 0) {
            return;
        }
        final long timeVal = System.currentTimeMillis();
        try {
            StorageScheduler.getInstance().scheduleNow(new Runnable() {

                @Override
                public void run() {
                    collectData(pdatas, timeVal);
                }
            });
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Runs on the scheduler thread. Only element 0 selects the device, so all entries are expected
     * to share one parent, and the batch is passed on unchanged.
     */
    public void collectData(Vector pdatas, long timeVal) {
        TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        // Without the topology API the poll is skipped without any log line.
        if (topoApi == null) {
            return;
        }
        PolledData pdata = (PolledData) pdatas.elementAt(0);
        ManagedObject mo = null;
        String agent = pdata.getParentObj();
        out.fine("EMCIsilonPollProvider --> Poll starts for[" + agent + "] at :" + System.currentTimeMillis());
        try {
            mo = topoApi.getByName(agent);
            // A missing object logs a warning and returns before the end-of-poll log line.
            if (mo == null) {
                out.warning("[EMCIsilonPollProvider -collectData ]  : No raidMo available for agent " + agent);
                return;
            }
            EMCIsilonPoll poller = new EMCIsilonPoll();
            poller.handlePolledData(mo, agent, pdatas);
        } catch (Exception e) {
            out.throwing(e);
        }
        out.fine("EMCIsilonPollProvider --> Poll ends for[" + agent + "] at :" + System.currentTimeMillis());
    }
}
