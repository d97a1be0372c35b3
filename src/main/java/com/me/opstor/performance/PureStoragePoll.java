/*
 * Polls a Pure Storage array with its CLI credentials, then stores and forwards the results.
 * handlePolledData resolves the device IP and adds the device's identity properties to the stored
 * CLI credentials. It hands these to PureStorageCLIUtil, which fills a DataObject with performance
 * monitor values. That DataObject is then written to the database and passed to MonitorNotifier.
 * Every failure is logged and ends the poll without being rethrown.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.datacollector.PureStorageSSHDataCollector;
import com.me.opstor.integration.helper.CommonServiceHelperImpl;
import com.me.opstor.utils.cli.PureStorageCLIUtil;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.util.Properties;
import java.util.Vector;

public class PureStoragePoll {

	private PureStorageSSHDataCollector collector = null;
	private SANLogger out = new SANLogger(PureStoragePoll.class.getName());

	@SuppressWarnings("unchecked")
	public void handlePolledData(ManagedObject mObj, String agent, Vector pdatas) {
		mObj.getProperties();
		try {
			String moName = mObj.getName();
			long deviceId = mObj.getMoID();
			DataObject dataObject = DataAccess.constructDataObject();
			Properties credentialProps = CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(deviceId);

			String ipAddress = null;
			try {
				// The credential's own ipAddress wins; otherwise the managed object's IP is used,
				// and if the object is not a TopoObject the cast fails silently and the address
				// stays null.
				ipAddress = credentialProps.getProperty("ipAddress") == null ? ((TopoObject) mObj).getIpAddress() : credentialProps.getProperty("ipAddress");
			} catch (Exception e) {
			}

			if (ipAddress == null) {
				out.info("IpAddress is null");
				return;
			}
			CommonServiceHelperImpl csh = new CommonServiceHelperImpl();
			String modelId = csh.getModelIdFromMoName(mObj.getName());
			credentialProps.setProperty("ipAddress", ipAddress);
			credentialProps.setProperty("type", "PureStorage");
			credentialProps.setProperty("modelId", modelId);
			credentialProps.setProperty("moName", moName);
			credentialProps.setProperty("moid", String.valueOf(mObj.getMoID()));
			credentialProps.setProperty("moDisplayName", mObj.getDisplayName());
			credentialProps.setProperty("requestTimeOut", "50000");
			
			// The util carries its own dataObject, which is what gets persisted and sent below, so
			// the update has to come after getPerformanceMonitors.
			PureStorageCLIUtil util = PureStorageCLIUtil.getInstance(credentialProps, dataObject);
			util.statisticsUtil = new StatisticsPollUtil("modelId", "PURESTORAGE_STATS");
			util.getPerformanceMonitors(pdatas, null);
			DataAccess.update(util.dataObject);
			MonitorNotifier.sendData(util.dataObject, 376, 1, 2);
		} catch (Exception e) {
			out.throwing(e);
			out.info("Exception while polling data for EMC VNX FILE... Error : " + e.getMessage());
		}
	}
}
