/*
 * Detects a RAID device with an SNMP v2c GET of one vendor scalar. When the device answers, it
 * also tests for a host resources agent and records the result in the caller's properties. The
 * same target is reused for both GETs, so after the second check it points at a different OID
 * until it is released. On failure, a localised SNMP-not-running message is left in errorMsg for
 * getErrorMsg.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class AccordanceRaidDiscovery implements SANDiscoveryInterface
{
	static SANLogger out = new SANLogger(AccordanceRaidDiscovery.class.getName());

	private String errorMsg = "";

	public boolean discover(Properties sanProperties, StorageException warning)
	{
		out.info ("[AccordanceRaidDiscovery] Inside discover() method");
		boolean discovered = false;
                String[] oIDList ={".1.3.6.1.4.1.18159.1.1.1.1.1.1.0"};

		try
		{

			SANUtil util = new SANUtil();
                        SnmpTarget target = util.buildSNMPTarget(sanProperties);
                        // setObjectID is called before this GET, so it asks for the vendor OID
                        // rather than whatever buildSNMPTarget left on the target.
                        target.setObjectID(oIDList[0]);
                        // The version is forced to v2c after buildSNMPTarget, replacing whatever
                        // version the properties asked for.
                        target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
			out.info ("[AccordanceRaidDiscovery] OID : "+ oIDList[0]);
			String result = target.snmpGet();
			out.info ("[AccordanceRaidDiscovery] Result :: "+result);
           
			// Only null or the text NULL fails here. An empty string or a non-zero error code
			// still counts as found, unlike in the switch probes.
			if(result != null && !result.equalsIgnoreCase("NULL"))
			{
               discovered = true;
			    if (hasHostResourceAgent(target)) 
				{
					// HRAGENT is only ever set to true. When the agent check fails, any existing
					// value in the properties is left as it was, not cleared.
					sanProperties.setProperty("HRAGENT", "true");
                }
                                                                            
            } 
            else 
			{
				// The message is assigned rather than appended, so it replaces text left by an
				// earlier call on this instance.
				errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
				out.warning ("[AccordanceRaidDiscovery] varbind is null. Error :: "+target.getErrorString());
            }

			target.releaseResources();
		} 
	        catch (Exception e)
		{
			out.warning ("[AccordanceRaidDiscovery] Exception occured in discovery process.......");
			out.throwing(e);
            }
                   
		out.info ("[AccordanceRaidDiscovery] Accordance discovery completed successfully... :: "+discovered);
		return discovered;
	}

	// Checks whether the device also answers the host resources MIB (hrSystemUptime)
	private boolean hasHostResourceAgent(SnmpTarget target)
	{
		target.setObjectID(".1.3.6.1.2.1.25.1.1.0");       
		target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
		String hostResult = target.snmpGet();
		// Any non-null reply counts as the agent being present, even an empty string.
		if (hostResult == null) 
		{
			out.finest(target.getErrorString());
			return false;
		}
        
		return true;
	}
	
	public String getErrorMsg()
	{
		return errorMsg;
	}
}
