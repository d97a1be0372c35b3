/*
 * Discovers an IBM V3X00 device by obtaining an IBMV3X00Util for the device properties and
 * returning its testConnection result.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.cli.IBMV3X00Util;

import java.util.Properties;

public class IBMV3X00Discovery implements SANDiscoveryInterface{

	private static SANLogger out = new SANLogger(IBMV3X00Discovery.class.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {
		boolean discovered = false;
		try{
			// Any exception, including one from getInstance, yields false and appends a fixed text
			// to errorMsg. Repeated failures on one instance therefore accumulate.
			IBMV3X00Util util = IBMV3X00Util.getInstance(deviceProps,null,true);
			discovered = util.testConnection();
		}catch (Exception e) {
			errorMsg = errorMsg+"Problem while "+"discovering IBM V3X00";
			out.throwing(e);
		}			
		out.info(" Discovery process completed : "+discovered);
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return this.errorMsg;
	}
}
