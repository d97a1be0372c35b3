/*
 * Checks that a tape library answers SNMP by building a target with SANUtil from the device
 * properties and sending one GET for a fixed OID. Any non-null reply other than "NULL" in any case
 * counts as discovered, even an empty string. Otherwise errorMsg gets a localized notice that SNMP
 * is not running. Exceptions are logged, leave errorMsg unchanged and give false.
 */
package com.me.opstor.discovery.tapelibrary;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class ATLDiscovery implements SANDiscoveryInterface{
	
	static SANLogger out = new SANLogger(ATLDiscovery.class.getName());
	private String errorMsg="";

	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {
		
	    out.info("[ATLDiscovery] Inside discover() method"); //No I18N
	    boolean discovered = false;
	    // The single OID is held in an array and read as element 0.
	    String[] oIDList = new String[] {".1.3.6.1.4.1.2036.1.1.1.0"};
	    try{
	      SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
	      target.setObjectID(oIDList[0]);
	      out.info("[ATLDiscovery] OID :: "+oIDList[0]); //No I18N
	      String result = target.snmpGet();
	              out.info("[ATLDiscovery] Result :: "+result); //No I18N
	      if (result != null && !result.equalsIgnoreCase("NULL")) {
	         discovered = true;
	      }
	      
	      if (!discovered) {
	        out.warning("[ATLDiscovery] varbind is null. Error :: "+target.getErrorString()); //No I18N
	        errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
	      }
	      // Reached only when nothing above throws.
	      target.releaseResources();
	    } catch (Exception e) {
	    	out.warning("[ATLDiscovery] Error occured in discovery process.......");//No I18N
	    	out.throwing(e);
	    }

	    out.info("[ATLDiscovery] ATL discovery completed successfully... :: "+discovered); //No I18N
	    return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

}
