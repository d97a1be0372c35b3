/*
 * Runs storage data collection for a batch of poll entries. The one-argument collectData stamps
 * the current time and hands the batch to the shared StorageScheduler, whose task calls the
 * two-argument collectData. That method reads managed-object details through StorageAPIUtil, loads
 * the poller class named under "PollerName", and gets its data. It closes that poller's connection
 * whether or not getData succeeds, then passes the results and the original timestamp to
 * processCollectedData. testMonitor fetches data without storing it and returns only the first
 * object, and both paths log the shared StorageException when done.
 */
package com.me.opstor.utils.storageapi;

import com.adventnet.me.opmanager.server.StorageScheduler;
import com.adventnet.nms.poll.ProtocolProvider;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.performance.StoragePoller;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class StorageAPIPoller extends StoragePoller implements ProtocolProvider {

	static SANLogger out=new SANLogger(StorageAPIPoller.class.getName());
	/**
	 * One object for the whole poller, given to storageApiUtil at construction and to each device
	 * poller, so their errors and those caught here end up together.
	 */
	private StorageException exception=new StorageException();
	private StorageAPIUtil storageApiUtil=new StorageAPIUtil(exception);
	
	public StorageAPIPoller(){
		
	}
	
	public void collectData(Vector pds) {
		out.info("Inside StorageAPIPoller");
		// Taken before scheduling, so the stored samples carry the time the poll was requested,
		// not the time the task ran.
		final long timeVal = System.currentTimeMillis();
		final Vector pdatas = pds;
		// A null or empty batch schedules nothing.
		if((pdatas == null) || (pdatas.size() == 0)){
			return;
		}
		 try
	        {
	            StorageScheduler.getInstance().scheduleNow(new Runnable()
	            {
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
	
	public void collectData(Vector pdatas,final long timeVal){
		try{
			Properties moDetails=storageApiUtil.getMODetails(pdatas);
			if(moDetails!=null && !moDetails.isEmpty()){
				StorageInstanceBuilder builder=new StorageInstanceBuilder(moDetails);
				// Tags the shared exception with the device IP and the data-collection polling
				// type before the device is contacted.
				exception.setIpAndType(builder.ipAddress, StorageException.PollingType.DataCollection);
				
				// The device-specific poller class is configured by name in the MO details
				StorageApiPollerInterface sap=(StorageApiPollerInterface)Class.forName(
						moDetails.get("PollerName").toString()).newInstance();
				List<StorageDataCollectionObject> list=null;
				try{
					list=sap.getData(pdatas, builder, exception, storageApiUtil);
				}
				finally{
					// Runs even when getData throws, so any opened connection is closed.
					sap.closeConnection();
				}
				storageApiUtil.processCollectedData(list,timeVal,builder.moName);
			}
			else{
				out.warning("moDetails is null or it is empty");
			}
		}
		catch(Exception e){
			out.warning("Exception occured in StorageAPIPoller, CollectData , Message : "+e.getMessage());
			out.throwing(e);
			// The message is kept on the shared exception, which the finally block then logs.
			exception.addMonitorException(e.getMessage());
		}
		finally{
			out.warning(exception.toString());
		}
	}
		
	
	public StorageDataCollectionObject testMonitor(Vector pdatas){
		StorageDataCollectionObject sdco=null;
		try{
			Properties moDetails=storageApiUtil.getMODetails(pdatas);
			List<StorageDataCollectionObject> list=getDataFromDevice(pdatas, moDetails, exception);
			// Only the first collected object is returned, and sdco stays null when nothing was
			// collected or an exception was caught.
			if(list!=null){
				if(!list.isEmpty()){
					sdco=list.get(0);
				}
			}
		}
		catch(Exception e){
			out.throwing(e);
		}
		finally{
			out.warning(exception.toString());
		}
		return sdco;
	}
}
