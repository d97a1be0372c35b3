/*
 * Detects an Infortrend RAID controller over SNMP v2c by querying a fixed list of discovery OIDs
 * in order until one answers with a usable value. The index of the first OID that answers picks
 * the matching entry of InfortrendUtil.ENTERPRISE_OID. That entry is stored as enterpriseOID in
 * the device properties, and errorMsg carries a hint when an OID gets no answer.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.InfortrendUtil;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class InfortrendRaidDiscovery implements SANDiscoveryInterface{

	static SANLogger out = new SANLogger(InfortrendRaidDiscovery.class.getName());
    private String errorMsg = "";
	
	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {
		out.info("[InfortrendRaidDiscovery] Inside discover() method");
		boolean discovered = false;
		String[] oIDList = InfortrendUtil.INFORTREND_DISC_OID;
		try{
			SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
			target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
			String result=null;
			for(int i=0; i < oIDList.length;i++){
				target.setObjectID(oIDList[i]);
				result = null;
				out.info("[InfortrendRaidDiscovery] OID :: "+oIDList[i]);
				SnmpVarBind varbind = target.snmpGetVariableBinding();
				if(varbind != null){
					SnmpOID oid = varbind.getObjectID();
					// A response is accepted only if the returned OID starts with the requested
					// one and carries a variable. A value whose text is NULL, in any case, is
					// treated like no answer.
					if(oid.toString().startsWith(oIDList[i])){
						SnmpVar variable = varbind.getVariable();
						if(variable != null){
							result = variable.toString(); 
						}
					}
				}
				out.info("[InfortrendRaidDiscovery] Result :: "+result);
				if(result == null || result.equalsIgnoreCase("NULL")){
					out.warning("[InfortrendRaidDiscovery] varbind is null. Error :: "+target.getErrorString());
					// Each miss overwrites errorMsg with the SNMP hint, and a later OID that
					// succeeds does not clear it.
					errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
					continue; 
				}else{
					// The two arrays are matched by index, so INFORTREND_DISC_OID and
					// ENTERPRISE_OID must stay aligned. For index 4 or higher, .1 is appended: if
					// index 5 answers, enterpriseOID becomes ENTERPRISE_OID[5] followed by .1.
					if(i > 3){
						deviceProps.setProperty("enterpriseOID", InfortrendUtil.ENTERPRISE_OID[i]+".1");
					}else{
						deviceProps.setProperty("enterpriseOID", InfortrendUtil.ENTERPRISE_OID[i]);
					}
					discovered = true;
					break;
				}
			}
			// Reached after the loop either finds a match or runs through every OID, so the target
			// is released on both outcomes.
			target.releaseResources();
		}catch(Exception e){
			out.warning("[InfortrendRaidDiscovery] Error occured in discovery process...");
			out.throwing(e);
		}
		out.info("[InfortrendRaidDiscovery] Infortrend discovery completed successfully... :: "+discovered);
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return this.errorMsg;
	}
}
