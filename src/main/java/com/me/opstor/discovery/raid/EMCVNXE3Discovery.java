/*
 * Tests a VNXe connection by getting an EMCVNXe3Util from getInstance with the device properties,
 * null and true, and returning its testConnection result. Exceptions give false and append a fixed
 * message.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.cli.EMCVNXe3Util;

import java.util.Properties;

public class EMCVNXE3Discovery implements SANDiscoveryInterface{

	static SANLogger out = new SANLogger(EMCVNXE3Discovery.class.getName());
	private String errorMsg = "";
	
	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {
		boolean discovered = false;
		try{			
			EMCVNXe3Util util = EMCVNXe3Util.getInstance(deviceProps, null, true);
			discovered=util.testConnection();			
		}catch(Exception e){
			// Appended, so each failed call on the same instance adds another copy.
			errorMsg += "Problem while discovering EMC VNXe";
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
