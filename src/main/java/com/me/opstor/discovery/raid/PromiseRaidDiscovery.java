/*
 * Discovers a device by asking an SANUtil-built SNMP target for all variables under one fixed OID.
 * Any non-null result counts as success. A null result stores a resource-bundle message about SNMP
 * in errorMsg. Exceptions are only logged.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class PromiseRaidDiscovery implements SANDiscoveryInterface{

	private static SANLogger out = new SANLogger(PromiseRaidDiscovery.class.getName());
	private String errorMsg = "";
	@Override
	public boolean discover(Properties deviceProps,StorageException exception){
		out.info("[PromiseRaidDiscovery] Inside discover() method");
		boolean discovered=false;
		String oid[] = {".1.3.6.1.4.1.7933.1.20.1.1.1.2"};
		try{
			SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
			target.setObjectIDList(oid);
			out.info("[PromiseRaidDiscovery] OID :: "+oid[0]);
			SnmpVar[][] result = target.snmpGetAllVariables();
			// The first value is read only for logging. A null result logs null instead of being
			// indexed.
			out.info("[PromiseRaidDiscovery] Result :: "+(result != null ? result[0][0] : null));		

			if(result != null ){
				discovered = true;
			}else{
				// Assigned, not appended, and prefixed with an HTML line break so it can sit after
				// other message text.
				errorMsg = "<br/>" + NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
			}
			target.releaseResources();
		}
		catch(Exception e){
			out.warning("[PromiseRaidDiscovery] Error occured in discovery process.....");
			out.throwing(e);
		}
		out.info("[PromiseRaidDiscovery] Promise discovery completed successfully :: "+discovered);
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

}
