/*
 * Schedules and runs sensor polls for a fibre channel switch. collectData stamps the request time
 * and hands the work to the storage scheduler. The scheduled task finds the switch's managed
 * object from the first entry's parent object and skips it if unmanaged. It fetches the sensor
 * readings through FcFaUtil and passes them, with all polled data, to a new FCSwitchSensorPoll.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.StorageScheduler;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.FcFaUtil;

import java.util.Map;
import java.util.Vector;

public class FCSwitchSensorPollProvider implements ProtocolProvider {
    public static SANLogger out = new SANLogger(FCSwitchSensorPollProvider.class.getName());

    public void collectData(Vector pollDatas) {
        // Taken before scheduling, so stored values carry the request time.
        long timeVal = System.currentTimeMillis();
        out.info("[ FCSwitchSensorPollProvider - collectData ] Inside Here"+pollDatas);
        if ((pollDatas == null) || (pollDatas.size() == 0)){
           return;
        }
        try{
           StorageScheduler.getInstance().scheduleNow(new Runnable(){
               public void run(){
                   collectData(pollDatas, timeVal);
               }
           });
        }catch (Exception e) {
            out.throwing(e);
        }
    }

    public void collectData(Vector pollDatas, long timeVal) {

        TopoAPI topoApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
        if (topoApi == null) {
           return;
        }

        // The agent comes from the first entry alone, and the whole vector is treated as belonging
        // to that switch.
        PolledData polledData = (PolledData)pollDatas.elementAt(0);
        String agent = polledData.getParentObj();

        out.fine("FCSwitchSensorPollProvider --> Poll starts for [" + agent + "] at :" + System.currentTimeMillis());
        out.info("[ FCSwitchSensorPollProvider - collectData ] agent " + agent);
        ManagedObject switchMO = null;
        try {
            switchMO = topoApi.getByName(agent);

            if (switchMO == null) {
                out.info("[ FCSwitchSensorPollProvider - collectData ] No server MO available for agent - "+agent);
                return;
            }

            if (!switchMO.getManaged()) {
               return;
            }
            // The map may be null; FCSwitchSensorPoll handles that by logging a warning and
            // storing nothing.
            Map reading = FcFaUtil.fetchSensorReading(switchMO);
            FCSwitchSensorPoll poll = new FCSwitchSensorPoll();
            poll.handlePollData(switchMO, agent, timeVal, reading, pollDatas);
        }catch (Exception e) {
            out.warning("[ FCSwitchSensorPollProvider - collectData ] Exception while trying to collect data");
            out.throwing(e);
        }
        out.fine("FCSwitchSensorPollProvider --> Poll ends at :" + System.currentTimeMillis());
    }
}
