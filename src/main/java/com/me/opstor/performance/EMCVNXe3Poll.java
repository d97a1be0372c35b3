/*
 * Runs one performance poll for a device through EMCVNXe3Util. It loads the device's stored CLI
 * credentials, fills in address, name, model id and object id, lets the utility collect the
 * batch's monitors into a data object, then persists and forwards that object. Any exception is
 * logged and ends the poll without being rethrown.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.integration.helper.CommonServiceHelper;
import com.me.opstor.integration.helper.CommonServiceHelperImpl;
import com.me.opstor.utils.cli.EMCVNXe3Util;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.util.Properties;
import java.util.Vector;

public class EMCVNXe3Poll {

	public static SANLogger out = new SANLogger(EMCVNXe3Poll.class.getName());

	public void handlePolledData(ManagedObject mo, String agent, Vector pdatas) {
		try {
			String moName = mo.getName();
			long deviceId = mo.getMoID();
			CommonServiceHelper commonServiceHelper = null;
			commonServiceHelper = new CommonServiceHelperImpl();
			DataObject dataObject = DataAccess.constructDataObject();
			Properties credentialProps = CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(deviceId);
			// Here the cast is not guarded, so a mo that is not a TopoObject, or a null address
			// passed to setProperty, throws into the catch below.
			String ipAddress = credentialProps.getProperty("ipAddress") == null
					? ((TopoObject) mo).getIpAddress()
					: credentialProps.getProperty("ipAddress");
			credentialProps.setProperty("ipAddress", ipAddress);
			credentialProps.setProperty("moName", moName);
			// The model id is looked up from the object name here and again for the
			// StatisticsPollUtil.
			credentialProps.setProperty("modelId",
					commonServiceHelper.getModelIdFromMoName(moName));
			credentialProps.setProperty("moid",String.valueOf(mo.getMoID()));
			EMCVNXe3Util cliUtil = EMCVNXe3Util.getInstance(credentialProps, dataObject);
			cliUtil.statisticsUtil = new StatisticsPollUtil(commonServiceHelper.getModelIdFromMoName(moName),
					"STATS_EMCVNXE");
			cliUtil.getPerformanceMonitors(pdatas, null);
			DataAccess.update(cliUtil.dataObject);
			MonitorNotifier.sendData(cliUtil.dataObject, 376, 1, 2);
		} catch (Exception e) {
			out.throwing(e);
			out.info("Exception while polling data for EMC VNXE3... Error : " + e.getMessage());
		}
	}

}
