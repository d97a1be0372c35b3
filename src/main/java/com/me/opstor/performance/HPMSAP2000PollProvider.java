/*
 * Schedules and runs performance polls for an MSA P2000 array. collectData stamps the request time
 * and hands the work to the storage scheduler so the caller returns at once. The scheduled task
 * finds the array's managed object from the first polled data entry's parent object. It then gives
 * the whole vector to an HPMSAP2000Poll for collection.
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

public class HPMSAP2000PollProvider implements ProtocolProvider {

    public static SANLogger out = new SANLogger(HPMSAP2000PollProvider.class.getName());

    @Override
    public void collectData(Vector pdatas) {
        // Taken before scheduling so it reflects the request time, though the scheduled method
        // does not pass it on to the poller.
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
            out.throwing(e);
        }
    }

    public void collectData(Vector pdatas, long timeVal) {
        TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        if (topoApi == null) {
            return;
        }

        // The first entry alone decides the agent, and the whole vector is treated as one array's
        // data.
        PolledData pdata = (PolledData) pdatas.elementAt(0);
        String agent = pdata.getParentObj();
        out.fine("HPMSAP2000PollProvider --> Poll starts for [" + agent + "] at :" + System.currentTimeMillis());
        ManagedObject mo = null;
        try {
            mo = topoApi.getByName(agent);
            if (mo == null) {
                out.warning("[HPMSAP2000PollProvider -collectData ]  : No raidMo available for agent " + agent);
                return;
            }
            HPMSAP2000Poll poller = new HPMSAP2000Poll();
            poller.handlePolledData(mo,agent,pdatas);
        } catch (Exception e) {
            // Lookup or collection failures are only logged, and the end message below is still
            // written.
            out.throwing(e);
        }
        out.fine("HPMSAP2000PollProvider --> Poll ends for [" + agent + "] at :" + System.currentTimeMillis());

    }

}
