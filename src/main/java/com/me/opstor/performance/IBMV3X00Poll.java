/*
 * Polls performance statistics from a device handled by IBMV3X00Util and records the results. It
 * builds the device's CLI credential properties from the managed object and database, runs the
 * performance monitors for the given polled data into a fresh DataObject, then writes that object
 * to the database and pushes it through MonitorNotifier. Any exception is logged and swallowed, so
 * one failed poll never reaches the caller.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.integration.helper.CommonServiceHelper;
import com.me.opstor.integration.helper.CommonServiceHelperImpl;
import com.me.opstor.utils.cli.IBMV3X00Util;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.util.Properties;
import java.util.Vector;

public class IBMV3X00Poll {
	
	public static SANLogger out = new SANLogger(IBMV3X00Poll.class.getName());

	public  void handlePolledData(ManagedObject mo, String agent, Vector pdatas){
		try {
			String moName = mo.getName();
			long deviceId = mo.getMoID();
			CommonServiceHelper commonServiceHelper = new CommonServiceHelperImpl();
			String modelId = commonServiceHelper.getModelIdFromMoName(moName) ;
			
			DataObject dataObject = DataAccess.constructDataObject();
			Properties credentialProps = CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(deviceId);
			OpManagerDBUtil.getInstance();
			String ipAddress = OpManagerDBUtil.getIPAddress(moName);
			credentialProps.setProperty("ipAddress", ipAddress);
			credentialProps.setProperty("moName", moName);
			credentialProps.setProperty("modelId", modelId);
			credentialProps.setProperty("moid", String.valueOf(deviceId));
			credentialProps.setProperty("name", mo.getDisplayName());
			// The request timeout comes from the credential's "timeout" property, or 10000 if the
			// credential has none.
			credentialProps.setProperty("requestTimeOut", credentialProps.getProperty("timeout","10000"));
			IBMV3X00Util util = IBMV3X00Util.getInstance(credentialProps, dataObject,false);
			// The statistics helper must be in place before getPerformanceMonitors runs, because
			// that call fills util.dataObject with the collected rows.
			util.statisticsUtil = new StatisticsPollUtil(modelId,"STATS_IBMSVC");
			util.getPerformanceMonitors(pdatas, null);
			
            // The result is persisted first and then sent, so the notifier gets the same object
            // that was saved.
            DataAccess.update(util.dataObject);
            MonitorNotifier.sendData(util.dataObject, 376, 1, 2);
		} catch(Exception e) {
			out.throwing(e);
			out.info("Exception while polling data for IBM SVC... Error : " + e.getMessage());
		} 
	}
}
