/*
 * Protocol provider for SMI polling. collectData(Vector) only schedules work. The scheduled run
 * gets device details from the batch, creates the poller class they name, fetches data, and passes
 * it with the arrival time and device name to processCollectedData. The poller's connection is
 * closed afterwards. testMonitor uses the base class path instead, so data is fetched but not
 * processed. The exception and utility fields are shared by every call on the same instance.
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

public class StorageSMIPoller extends StoragePoller implements ProtocolProvider {

	static SANLogger out = new SANLogger(StorageSMIPoller.class.getName());
	/**
	 * This field hides the base class field of the same name. storageApiUtil is built around this
	 * object, so the IP and type set during collection appear in the warning logged at the end.
	 */
	private StorageException exception = new StorageException();
	private StorageAPIUtil storageApiUtil = new StorageAPIUtil(exception);

	@Override
	public void collectData(Vector pds) {

		// Defers the actual collection to the storage scheduler
		out.info("Inside StorageSMIPoller");
		final long timeVal = System.currentTimeMillis();
		final Vector pdatas = pds;
		// A null or empty batch is ignored and nothing is scheduled.
		if (pdatas != null && pdatas.size() != 0) {
			try {
				StorageScheduler.getInstance().scheduleNow(new Runnable() {
					public void run() {
						collectData(pdatas, timeVal);
					}
				});
			} catch (Exception e) {
				out.throwing(e);
			}
		}
	}

	public void collectData(Vector pdatas, long timeVal) {
		StorageApiPollerInterface sap = null;
		try {
			Properties moDetails = storageApiUtil.getMODetailsForSMI(pdatas);
			// Ending here skips poller creation, but the finally block still logs the exception
			// state.
			if (moDetails == null || moDetails.isEmpty()) {
				out.warning("moDetails is null or it is empty");
				return;
			}
			StorageInstanceBuilder builder = new StorageInstanceBuilder(moDetails);
			sap = (StorageApiPollerInterface) Class
					.forName(moDetails.get("PollerName").toString())
					.newInstance();
			
			// The IP and polling type are set before getData, so anything the poller records
			// carries them.
			exception.setIpAndType(builder.ipAddress, StorageException.PollingType.DataCollection);
			storageApiUtil.processCollectedData(sap.getData(pdatas, builder, exception, storageApiUtil), timeVal,builder.moName);
		} catch (Exception e) {
			out.throwing(e);
		} finally {
			// sap stays null if class loading or instantiation fails, so only a poller that was
			// created gets closed. A failure while closing is logged on its own.
			if (sap != null) {
				try {
					sap.closeConnection();
				} catch (Exception e) {
					out.throwing(e);
				}
			}
			// The exception state is logged as a warning after every run, including successful
			// ones.
			out.warning(exception.toString());
		}
	}

	@Override
	public StorageDataCollectionObject testMonitor(Vector pdatas) {
		StorageDataCollectionObject sdco = null;
		try {
			Properties moDetails = storageApiUtil.getMODetailsForSMI(pdatas);
			// getDataFromDevice gives null on any failure. Only the first collected object is
			// returned, and the rest are discarded.
			List<StorageDataCollectionObject> list = getDataFromDevice(pdatas, moDetails, exception);
			if(list != null && !list.isEmpty()) {
				sdco = list.get(0);
			}
		} catch (Exception e) {
			out.throwing(e);
		} finally {
			out.warning(exception.toString());
		}
		return sdco;
	}
}
