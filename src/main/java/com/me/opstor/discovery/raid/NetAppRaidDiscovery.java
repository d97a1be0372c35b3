/*
 * Treats a device as discovered when one SNMP get of a fixed OID returns a usable value. The
 * target is built from the device properties by SANUtil. errorMsg is never assigned in this class,
 * so getErrorMsg returns an empty string.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class NetAppRaidDiscovery implements SANDiscoveryInterface{

	static SANLogger out = new SANLogger(NetAppRaidDiscovery.class.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties deviceProps,StorageException exception){
		out.info("[NetAppRaidDiscovery] Inside discover() method");
		boolean discovered =false;
		String []oIDList = {".1.3.6.1.4.1.789.1.1.2.0"};
		try{
			SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
			target.setObjectID(oIDList[0]);
			String result = null;
			// A null varbind or variable leaves result null, which counts as not discovered.
			SnmpVarBind varbind  = target.snmpGetVariableBinding();
			if(varbind != null) {
				SnmpVar var = varbind.getVariable();
				if(var != null) {
					result = var.toString();
				}
			}

			out.info("[NetAppRaidDiscovery] Result :: "+result);
			// A value counts only when it is non-null, not "NULL" in any letter case and not
			// empty. For example, "null" or "" leaves discovered false.
			if((result != null) && !(result.equalsIgnoreCase("NULL")) && !(result.equals(""))){
				discovered = true;
			}
			target.releaseResources();
		}
		catch(Exception e){
			out.warning("[NetAppRaidDiscovery] Error occured in discovery process.....");
			out.throwing(e);
		}	
		out.info("[NetAppRaidDiscovery] NetApp discovery completed successfully :: "+discovered);
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
}
