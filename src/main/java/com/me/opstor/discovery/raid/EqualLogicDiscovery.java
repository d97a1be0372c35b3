/*
 * Identifies an EqualLogic group over SNMP v2c by querying one OID and treating a non-empty answer
 * as success. On success the answer is stored in the device properties as "groupName". On failure
 * errorMsg gets the SNMP-not-running text. An exception leaves errorMsg unchanged and returns
 * false.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Properties;

public class EqualLogicDiscovery implements SANDiscoveryInterface {

	static SANLogger out = new SANLogger(EqualLogicDiscovery.class.getName());
	
	private String errorMsg = "";

	@Override
	public boolean discover(Properties deviceProps,
			StorageException exception) {

		out.info("[EqualLogicDiscovery]  Inside discover() method");
		boolean discovered = false;
		
		String[] oidList = new String[]{".1.3.6.1.4.1.12740.1.1.1.1.19"};
	
		try {
			SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
			// Forces v2c regardless of the version the built target was given.
			target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
			target.setObjectID(oidList[0]);
			
			out.info("[EqualLogicDiscovery] OID :: "+oidList[0]);
			
			// Returns one row of varbinds per response, or null when nothing came back.
			SnmpVarBind[][] groupVarbind = target.snmpGetAllVariableBindings();
			
			String result = "";
			
			if (groupVarbind != null) {
				// Each row with variables overwrites result, so the last such row decides the
				// outcome.
				for (int i = 0; i < groupVarbind.length; i++) {
					SnmpVarBind[] varBindArr = groupVarbind[i];
					
					SnmpVar[] varArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
					if (varArr != null) {
						// Only the first processed value of the row is kept.
						String[] resultArr = SnmpUtil.processResponse(varArr);
						result = resultArr[0];
					}
				}
			}
			
			out.info("[EqualLogicDiscovery] Result :: "+result );
			
			// The literal "NULL" in any case counts as no answer, as does an empty string; e.g.
			// "group1" passes.
			if (result != null && !result.equalsIgnoreCase("NULL") && !result.isEmpty()) {
				discovered = true;
			}
			if(discovered){
				deviceProps.setProperty("groupName", result);
			}
			else{
				out.warning("[EqualLogicDiscovery] varbind is null. Error :: "+ target.getErrorString());
				
				errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
			}
			// An exception above skips this release.
			target.releaseResources();
		} catch (Exception e) {
			out.warning("[EqualLogicDiscovery] Error occurred in discovery process .........");
			out.throwing(e);
		}
		
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
}
