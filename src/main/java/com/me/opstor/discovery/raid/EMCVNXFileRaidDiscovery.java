/*
 * Tests a VNX File connection by getting an EMCVNXFileUtil from getInstance with the device
 * properties and returning testConnection. Exceptions give false and append a fixed message.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.cli.EMCVNXFileUtil;

import java.util.Properties;

public class EMCVNXFileRaidDiscovery implements SANDiscoveryInterface{

	private static SANLogger out = new SANLogger(EMCVNXFileRaidDiscovery.class.getName());
	private String errorMsg = "";
	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {
		boolean discovered = false;
		try{			
			EMCVNXFileUtil util = EMCVNXFileUtil.getInstance(deviceProps);
			discovered=util.testConnection();
		}catch(Exception e){
			// The message ends with a space, so repeated failures on one instance produce
			// space-separated copies.
			errorMsg += "Problem while discovering EMC VNX File ";
			out.throwing(e);
		}
		out.info(" Discovery process completed : "+discovered);
		return discovered;
	}
	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

}
