/*
 * Probes a device over SNMP by querying each OID in HitachiLightningUtil.SVP_ATTRIBUTES in turn.
 * The device counts as discovered as soon as any OID returns a real value. If none does, a
 * localized "SNMP not running" hint is stored for getErrorMsg.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.HitachiLightningUtil;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

/**
 * This class discovers Hitachi Lightning RAID using SNMP.
 */

public class HitachiLightningDiscovery implements SANDiscoveryInterface{

	static SANLogger out = new SANLogger(HitachiLightningDiscovery.class.getName());
	private String errorMsg = "";
	
	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {
		out.info("[HitachiLightningDiscovery] Inside discover() method");
		SnmpTarget target;
		boolean discovered = false;
		// The OIDs are tried in array order, and the loop stops at the first one that answers. An
		// empty array means nothing is queried and the result is false.
		String[] OIDList = HitachiLightningUtil.SVP_ATTRIBUTES;
		try {
			target = new SANUtil().buildSNMPTarget(deviceProps);
	        for(int i=0; i<OIDList.length; i++){   
	        	
	        	target.setObjectID(OIDList[i]);
		        String result = null;
	        	out.info("[HitachiLightningDiscovery] OID :: "+OIDList[i]);
	        	
	        	SnmpVarBind varbind = target.snmpGetVariableBinding();
	        	if(varbind != null)
	        	{
	        		SnmpOID oid = varbind.getObjectID();
		            // A reply only counts if its OID begins with the requested OID. An answer for
		            // some other object leaves result null.
		            if(oid.toString().startsWith(OIDList[i])){
		                SnmpVar var = varbind.getVariable();
		                if(var != null )
		                {
		                    result = var.toString();
		                }
		            }
	        	}
	        	out.info("[HitachiLightningDiscovery] Result :: " + result);
	        	// A null result, an empty string, or the literal text "NULL" in any case all count
	        	// as no answer.
	        	if(result != null && !result.equalsIgnoreCase("NULL") && !result.equals(""))		//Discovered...
	        	{
	        		discovered = true;
	        		break;
	        	}
		     }
	        	// The hint is set only after every OID has failed to answer.
	        	if(!discovered)
	        		{
	        			errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
	        			out.warning("[HitachiLightningDiscovery] varbind is null. Error :: "+target.getErrorString());
	        		}		
	       
	        // Skipped if an exception was thrown above. In that case discovered keeps whatever
	        // value it had reached.
	        target.releaseResources();
		}
		catch(Exception e)
		{
			out.warning("[HitachiLightningDiscovery] Error occured in discovery process.....");
			out.throwing(e);
		}
		
		out.info("[HitachiLightningDiscovery] Lightning discovery completed successfully... :: " + discovered);
		return discovered;
	}
	
	@Override
	public String getErrorMsg(){
		return this.errorMsg;
	}

}
