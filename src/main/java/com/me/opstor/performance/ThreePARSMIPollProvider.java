/*
 * Protocol provider for 3PAR devices over SMI. collectData(Vector) schedules a run on the storage
 * scheduler. The run gets device details from the batch, creates the poller class they name
 * through reflection, and processes the collected data with the batch's arrival time. It then
 * closes the poller and logs how long collection took.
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

public class ThreePARSMIPollProvider implements ProtocolProvider
{
    public static SANLogger out = new SANLogger(ThreePARSMIPollProvider.class.getName());
    /**
     * This field is the object StorageAPIUtil records into and the one logged at the end. getData
     * receives a different StorageException, declared inside collectData.
     */
    StorageException exception = new StorageException();

    public ThreePARSMIPollProvider()
    {
    }


	public void collectData(Vector pds) {

		final Vector pollDatas = pds;
		// A null or empty batch is ignored; timeVal is taken only once there is work to schedule.
		if (pollDatas != null && pollDatas.size() != 0) {
			final long timeVal = System.currentTimeMillis();
			try{
			StorageScheduler.getInstance().scheduleNow(new Runnable()
			{
			    public void run()
			    {
			        collectData(pollDatas,timeVal);
			    }

			});
			}
			catch (Exception e) {
				out.throwing(e);
			}
		}
	
	}

    public void collectData(Vector pdatas, long timeVal)
    {
		StorageApiPollerInterface sap = null;
		try {
			long startTime =	System.currentTimeMillis();
			StorageAPIUtil storageApiUtil = new StorageAPIUtil(exception);
			Properties moDetails	=	storageApiUtil.getMODetailsForSMI(pdatas);
			// Returning here still runs the finally block, which logs this instance's exception
			// state.
			if(moDetails == null || moDetails.isEmpty()) {
				out.warning("moDetails is null or it is empty");
				return;
			}
			StorageInstanceBuilder builder =	new StorageInstanceBuilder(moDetails);
			
			StorageException exception =	new StorageException();
			sap	=	(StorageApiPollerInterface)Class.forName(moDetails.get("PollerName").toString()).newInstance();
			
			storageApiUtil.processCollectedData(sap.getData(pdatas, builder, exception, storageApiUtil), timeVal,builder.moName);
			
			// The elapsed time is divided as integers, so it is truncated to whole seconds; for
			// example, 2500 ms is logged as 2 secs.
			out.info("Time Taken for DataCollection ( "+moDetails.getProperty("moid")+"):: is :: " + ((System.currentTimeMillis() - startTime)/1000)+" secs");
		} catch (Exception e) {
			// Exceptions from collection go to standard error, not to the logger.
			e.printStackTrace();
		} finally {
			// sap is null if creating the poller failed, so closeConnection runs only for a poller
			// that exists.
			if (sap != null) {
				try {
					sap.closeConnection();
				} catch (Exception e) {
					out.throwing(e);
				}
			}
			out.warning(exception.toString());
		}
	}




}
