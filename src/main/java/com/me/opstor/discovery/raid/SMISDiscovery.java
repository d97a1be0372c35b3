/*
 * Checks whether an SMI-S device described by the given properties answers. It builds a collector
 * from those properties and asks it to ping the device. If the collector can't be built, the
 * method returns false at once and errorMsg is left as it was. If the ping throws, the exception
 * message is matched against CIM error codes to fill errorMsg with a localized HTML hint, which
 * callers read through getErrorMsg after discover returns.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.datacollector.SMISDataCollector;
import com.me.opstor.datacollector.SMISDataCollectorImpl;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class SMISDiscovery implements SANDiscoveryInterface {
	
	static SANLogger out = new SANLogger(SMISDiscovery.class.getName());
	private String errorMsg = "";
	/**
	 * Replaced on every discover call, so only the collector from the latest call is kept.
	 */
	private SMISDataCollector collector = null;
	
	public boolean discover(Properties moProps, StorageException exception)
	{
		boolean isDeviceReachable = false;
		try{
			collector = new SMISDataCollectorImpl(moProps,null);
		}catch (Throwable e) {
			out.info("[ SMISDiscovery - discover ] Exception while instantiating the SMISDataCollectorImpl. Message = "+e.getMessage());
			out.throwing(e);
			return false;
		}
		try{
			isDeviceReachable = collector.pingDevice();
		}catch (Exception ex) {
			out.warning("[ SMISDiscovery - discover ] Exception while discoverying the SMIS device. Message = "+ex.getMessage());
			// The codes are tested in this order and only the first match is used. A message that
			// matches none of them leaves errorMsg as it was, and the method still returns false.
			if(ex.getMessage().indexOf("CIMCLIENT_ERR_CONNECTION_FAILED") !=-1) //NO I18N
			{
				errorMsg="<br/><ol><STRONG>"+NmsUtil.GetString("opstor.server.discovery.error.checklist")+"</STRONG><li>"+NmsUtil.GetString("opstor.server.discovery.smierror1")+"</li>"+  //NO I18N
			          "<li>"+NmsUtil.GetString("opstor.server.discovery.smierror2")+"</li></ol>"; //NO I18N
			}
			else if (ex.getMessage().indexOf("CIM_ERR_ACCESS_DENIED") !=-1) //NO I18N
			{
				errorMsg="<br/>"+NmsUtil.GetString("opstor.server.discovery.smierror3"); //NO I18N
			}
			else if(ex.getMessage().indexOf("CIM_ERR_INVALID_NAMESPACE") !=-1) //NO I18N
			{
				errorMsg="<br/>"+NmsUtil.GetString("opstor.server.discovery.smierror4"); //NO I18N
			}
			else if(ex.getMessage().indexOf("XMLERROR") !=-1) //NO I18N
            {
            	// An XML error lists all four hints at once in one checklist, unlike the
            	// single-hint cases above.
            	errorMsg="<STRONG>"+NmsUtil.GetString("opstor.server.discovery.error.checklist")+"<align='left'></STRONG><ol><li>"+NmsUtil.GetString("opstor.server.discovery.smierror1")+"</li>"+  //NO I18N
                        "<li>"+NmsUtil.GetString("opstor.server.discovery.smierror2")+" </li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror3")+"</li>"+
                        "<li>"+NmsUtil.GetString("opstor.server.discovery.smierror4")+" </li></ol></align>"; //NO I18N
            } 
			out.throwing(ex);
		}
		out.info("[ SMISDiscovery - discover ] Is device reachable?"+isDeviceReachable);
		return isDeviceReachable;
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}
}
