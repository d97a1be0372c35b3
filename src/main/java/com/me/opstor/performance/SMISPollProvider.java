/*
 * Entry point that the polling framework calls with a batch of PolledData for SMI-S devices.
 * collectData(Vector) drops null or empty batches and otherwise queues collectData(Vector, long)
 * on StorageScheduler. The queued task finds the device named by the first entry's parent through
 * TopoAPI and passes the batch to a new SMISPoll.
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

public class SMISPollProvider implements ProtocolProvider
{


	public static SANLogger out = new SANLogger(
			SMISPollProvider.class.getName());

	@SuppressWarnings("unchecked")
	@Override
	public void collectData(Vector pds)
	{
		// The arrival time is carried into the scheduled task, but the poll below is handed the
		// time at which the task runs.
		final long timeVal = System.currentTimeMillis();
		final Vector pdatas = pds;
		if(pdatas == null || pdatas.size() == 0)
		{
			return;
		}
		try
		{
			StorageScheduler.getInstance().scheduleNow(
					new Runnable()
					{
						@Override
						public void run()
						{
							collectData(pdatas, timeVal);
						}
					});
		}
		catch(Exception e)
		{
			out.throwing(e);
		}
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	public void collectData(Vector pdatas, long timeVal)
	{
		TopoAPI api = (TopoAPI)NmsUtil.getAPI("TopoAPI");
		if(api == null)
		{
			return;
		}
		out.info("pdatas size : "+pdatas.size());
		out.info("\n\n"+ pdatas +"\n\n");
		PolledData pdata = (PolledData)pdatas.elementAt(0);
		String agent = pdata.getParentObj();
		out.fine("SMISPollProvider --> Poll starts for["+agent+"] at :"+System.currentTimeMillis());
		ManagedObject mo = null;
		try
		{
			mo = api.getByName(agent);
			if(mo == null)
			{
				out.warning("[SMISPollProvider -collectData ]  : No raidMo available for agent " + agent);
				// A device missing from the topology ends the poll without the closing log line.
				return;
			}
			SMISPoll poll = new SMISPoll();
			poll.handlePolledData(mo, agent, System.currentTimeMillis(), pdatas);

		}
		catch (Exception e)
		{
			out.throwing(e);
		}
		out.fine("SMISPollProvider --> Poll ends for["+agent+"] at :"+System.currentTimeMillis());
	}
}
