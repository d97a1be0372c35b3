/*
 * Acts as a poll-engine provider for SMI-based storage devices. It finds the MO details for the
 * polled data and loads a poller class whose name is stored under "PollerName". It collects data
 * through that poller and hands the results to StorageAPIUtil with the poll timestamp and MO name.
 * collectData only moves the work onto the storage scheduler. testMonitor collects data the same
 * way on the caller's thread and returns the first result.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.StorageScheduler;
import com.adventnet.nms.poll.ProtocolProvider;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class NetappSMIPollProvider extends StoragePoller implements ProtocolProvider {

	private static SANLogger out = new SANLogger(NetappSMIPollProvider.class.getName());
	private StorageException exception = new StorageException();
	/**
	 * StorageAPIUtil and the exception field share one StorageException, which the finally blocks
	 * log after each run.
	 */
	private StorageAPIUtil storageApiUtil = new StorageAPIUtil(exception);

	@SuppressWarnings("unchecked")
	public void collectData(Vector pds) {
		final Vector pdatas = pds;
		final long timeVal = System.currentTimeMillis();
		if(pdatas == null || pdatas.isEmpty()) { return; }
		try {
			StorageScheduler.getInstance().scheduleNow(new Runnable() {
				public void run() {
					collectData(pdatas, timeVal);
				}
			});
		} catch(Exception e) {
			out.throwing(e);
		}
	}

	public void collectData(Vector pdatas, long timeVal) {
		StorageApiPollerInterface sap = null;
		try {
			Properties moDetails = storageApiUtil.getMODetailsForSMI(pdatas);
			if(moDetails==null || moDetails.isEmpty()){
				out.warning("moDetails is null or it is empty");
				return;
			}
			StorageInstanceBuilder builder = new StorageInstanceBuilder(moDetails);
			StorageException exception = new StorageException();
			exception.setIpAndType(builder.ipAddress, StorageException.PollingType.DataCollection);
			//Create an instance of the configured poller class and get the data from it
			sap = (StorageApiPollerInterface)Class.forName(moDetails.get("PollerName").toString()).newInstance();
			List<StorageDataCollectionObject> pollObjects = sap.getData(pdatas,builder,exception,storageApiUtil);
			storageApiUtil.processCollectedData(pollObjects,timeVal,builder.moName);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The connection is closed whether collection succeeded or failed, provided the poller
			// was created.
			if(sap != null) {
				try {
					sap.closeConnection();
				} catch(Exception e) {
					out.throwing(e);
				}
			}
			out.warning(this.exception.toString());
		}
	}

	/**
	 * Returns null when the MO details produce no results or when an error is caught.
	 */
	public StorageDataCollectionObject testMonitor(Vector pdatas){
		StorageDataCollectionObject sdco = null;
		try{
			Properties moDetails = storageApiUtil.getMODetailsForSMI(pdatas);
			List<StorageDataCollectionObject> list = getDataFromDevice(pdatas,moDetails,exception);
			if(list!=null && !list.isEmpty() ){
				sdco = list.get(0);
			}
		}catch(Exception e){
			out.throwing(e);
		}finally{
			out.warning(exception.toString());
		}
		return sdco;
	}
}
