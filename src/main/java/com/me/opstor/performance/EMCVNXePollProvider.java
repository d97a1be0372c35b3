/*
 * Runs performance polls for a storage device in two stages. The framework's collectData call
 * records the request time, hands the work to the shared storage scheduler and returns at once.
 * The scheduled task finds the device's managed object from the parent object of the first polled
 * data entry. It then passes the whole vector to an EMCVNXe3Poll, which does the actual
 * collection.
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

public class EMCVNXePollProvider implements ProtocolProvider {

    public static SANLogger out = new SANLogger(EMCVNXePollProvider.class.getName());

    @Override
    public void collectData(Vector pdatas) {
        // Read before scheduling, so the time carried into the task is when the poll was
        // requested, not when the scheduler gets to run it.
        long timeVal = System.currentTimeMillis();
        if (pdatas == null || pdatas.size() == 0) {
            return;
        }
        try {
            StorageScheduler.getInstance().scheduleNow(new Runnable() {
                @Override
                public void run() {
                    collectData(pdatas, timeVal);
                }
            });

        } catch (Exception e) {
            // A scheduling failure is only logged, and that poll cycle is skipped with no retry.
            out.throwing(e);
        }
    }

    public void collectData(Vector pdatas, long timeVal) {
        TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        if (topoApi == null) {
            return;
        }
        PolledData pdata = (PolledData) pdatas.elementAt(0);
        String agent = pdata.getParentObj();
        out.info("EMCVNXe3 --> Poll starts for [" + agent + "] at :" + System.currentTimeMillis());
        ManagedObject mo = null;
        try {
            mo = topoApi.getByName(agent);

            if (mo == null) {
                out.warning(" No raidMo available for agent " + agent);
                return;
            }

            EMCVNXe3Poll poller = new EMCVNXe3Poll();
            poller.handlePolledData(mo,agent,pdatas);
        } catch (Exception e) {
            out.throwing(e);

        }
        out.info("EMCVNXe3 --> Poll ends for [" + agent + "] at :" + System.currentTimeMillis());
    }
}
