/*
 * Takes a batch of polled data, hands it to the storage scheduler, and does the work later in the
 * scheduled run. That run looks up the managed object named by the first entry's parent object. It
 * stops if the object is missing or unmanaged, and otherwise reads its "modelId" property. Only
 * model id "68" is polled, by passing the whole batch to IBMV3X00Poll; any other model is only
 * logged. Failures are logged and never rethrown, so the caller of collectData always returns
 * normally.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.StorageScheduler;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;

import java.util.Properties;
import java.util.Vector;

public class SVCPollProvider implements ProtocolProvider {

    public static SANLogger out = new SANLogger(SVCPollProvider.class.getName());

    @Override
    public void collectData(Vector pds) {
        out.info("[ SVCPollProvider - collectData ] ");
        /* 1. Get the resource string from pds.
         * 2. Get the MO for that IP.
         * 3. Get the model from MO props.
         * 4. Based on the model, we decide which Poll Impl to be used followed by polling for that resource.
         */
        final long timeVal = System.currentTimeMillis();
        // The batch goes into a final local so the anonymous Runnable can capture it. timeVal is
        // read before scheduling, so it records when the batch arrived rather than when the
        // scheduled run starts.
        final Vector pollDatas = pds;
        // A null or empty batch is dropped without scheduling anything.
        if (pollDatas != null && pollDatas.size() != 0) {
            try {
                StorageScheduler.getInstance().scheduleNow(new Runnable() {
                    @Override
                    public void run() {
                        collectData(pollDatas, timeVal);
                    }
                });
            } catch (Exception e) {
                out.throwing(e);
            }
        }
    }

    public void collectData(Vector pollDatas, long timeVal) {
    	// If the topology API is unavailable, the run ends silently with nothing logged.
    	TopoAPI topoApi =(TopoAPI) NmsUtil.getAPI("TopoAPI");
        if(topoApi == null) {
        	return;
        }
        // The agent name comes from the first entry only, so every entry in the batch is polled
        // against that one device.
        PolledData polledData = (PolledData) pollDatas.elementAt(0);
        String agent = polledData.getParentObj();
        out.fine("[SVCPollProvider --> Poll starts for[" + agent + "] at :" + System.currentTimeMillis());
        out.info("[SVCPollProvider - collectData ] agent = " + agent);
        ManagedObject arrayMO = null;
        try {
            arrayMO = topoApi.getByName(agent);
            
			// A missing device and a device marked as not managed both end the run with a warning
			// and no polling.
			if (arrayMO == null) {
				out.warning("[ SVCPollProvider - collectData ] No array MO available for agent - " + agent);
				return;
			} else if (!arrayMO.getManaged()) {
				out.warning("[ SVCPollProvider - collectData ] Array is not managed by OpStor");
				return;
			}
            Properties moProps = arrayMO.getProperties();
            String modelid = moProps.getProperty("modelId");
            out.info("[SVCPollProvider - collectData ] model = " + modelid);
            // A missing model id, or any value other than "68", leaves the batch unpolled.
            if (modelid != null && modelid.equals("68")) {
                IBMV3X00Poll poll = new IBMV3X00Poll();
                poll.handlePolledData(arrayMO, agent, pollDatas);
            }
        } catch (Exception e) {
            out.warning("[ SVCPollProvider - collectData ] Exception while trying to collect data. Message = " + e.getMessage());
            out.throwing(e);
        }
        out.fine("SVCPollProvider --> Poll end for[" + agent + "] at :" + System.currentTimeMillis());
    }
}
