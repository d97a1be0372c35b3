/*
 * Entry point that the polling framework calls with a batch of PolledData for Pure Storage
 * devices. collectData(Vector) drops null or empty batches and otherwise returns at once, queuing
 * the work on StorageScheduler. The queued task finds the device by name through TopoAPI and hands
 * the whole batch to a new PureStoragePoll.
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

public class PureStoragePollProvider implements ProtocolProvider {

	public static SANLogger out = new SANLogger(PureStoragePollProvider.class.getName());

	@SuppressWarnings("unchecked")
	@Override
	public void collectData(Vector pds) {
		final Vector pdatas = pds;
		// Captured when the batch arrives, so the scheduled task carries the arrival time rather
		// than the time it starts running.
		final long timeVal = System.currentTimeMillis();
		if (pdatas == null || pdatas.size() == 0) {
			return;
		}
		try {
			StorageScheduler.getInstance().scheduleNow(
					new Runnable() {
						@Override
						public void run() {
							collectData(pdatas, timeVal);
						}
					});
		} catch (Exception e) {
			out.throwing(e);
		}
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	public void collectData(Vector pdatas, long timeVal) {

		TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		if (api == null) {
			return;
		}
		// Only the first entry's parent names the device, and every entry in the batch is polled
		// against that one device.
		PolledData pdata = (PolledData) pdatas.elementAt(0);
		String agent = pdata.getParentObj();
		out.fine("PureStoragePollProvider --> Poll starts for [" + agent + "] at :" + System.currentTimeMillis());
		ManagedObject mo = null;
		try {
			mo = api.getByName(agent);
			if (mo == null) {
				out.warning("[PureStoragePollProvider collectData ]  : No raidMo available for agent " + agent);
				return;
			}
			PureStoragePoll poller = new PureStoragePoll();
			poller.handlePolledData(mo, agent, pdatas);	
			
		} catch (Exception e) {
			out.throwing(e);
		}
		out.fine("PureStoragePollProvider --> Poll ends for [" + agent + "] at :" + System.currentTimeMillis());
	}

}
