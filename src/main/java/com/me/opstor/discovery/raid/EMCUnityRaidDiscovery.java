/*
 * Tests a Unity array by getting an EMCUnityUtil from its getInstance factory with the device
 * properties and returning testConnection. Any exception gives false and appends that exception's
 * text to errorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.cli.EMCUnityUtil;

import java.util.Properties;

public class EMCUnityRaidDiscovery implements SANDiscoveryInterface{

	static SANLogger out = new SANLogger(EMCUnityRaidDiscovery.class.getName());
	private String errorMsg = "";
	
	@Override
	public boolean discover(Properties deviceProps,
			StorageException exception) {
		boolean isDiscovered = false;
		try {
			EMCUnityUtil util = EMCUnityUtil.getInstance(deviceProps);
			isDiscovered = util.testConnection();
		} catch (Exception e) {
			// Uses toString, so the stored text includes the exception class name as well as its
			// message, and each failure appends.
			errorMsg += e.toString();
			out.throwing(e);
		}
		out.info("Discovery Process Completed :" + isDiscovered);
		return isDiscovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

}
