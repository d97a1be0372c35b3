/*
 * Probes a switch over SNMP by sending a GET for one fixed scalar OID, and reports discovery when
 * a usable value comes back. SANUtil builds the SNMP target from the caller's properties. The
 * target is pointed at the OID, queried once and then released. Any exception is logged and yields
 * false.
 */
package com.me.opstor.discovery.fcswitch;

import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class CiscoSwitchDiscovery implements SANDiscoveryInterface
{
    static SANLogger out = new SANLogger(CiscoSwitchDiscovery.class.getName());

    private String errorMsg = "";

    public boolean discover(Properties sanProperties, StorageException warning)
    {
        out.info ("[CiscoSwitchDiscovery] Inside discover() method");
        boolean discovered = false;
        String[] oIDList ={".1.3.6.1.4.1.9.9.289.1.1.1.0"};

        try
        {
                        
           SANUtil util = new SANUtil(); 
           SnmpTarget target = util.buildSNMPTarget(sanProperties);
           target.setObjectID(oIDList[0]);
           String result = target.snmpGet();
           out.info("[CiscoSwitchDiscovery] OID :: "+ oIDList[0]);
           
           out.info("[CiscoSwitchDiscovery] Result :: "+result);
          
           // Counts as found only if the GET returned text that is not null, not the word NULL in
           // any case, and not empty, and the target recorded error code 0.
           if(result != null && !result.equalsIgnoreCase("NULL") && !result.equals("") && target.getErrorCode() == 0)
           {  
              discovered = true;
              
           }
           else
           {
              out.warning ("[CiscoSwitchDiscovery] varbind is null. Error :: "+target.getErrorString());
           }
           // releaseResources sits inside the try, so it is skipped when an exception is thrown
           // above.
           target.releaseResources();
        } 
               
        catch (Exception e) 
        {
            out.warning ("[CiscoSwitchDiscovery] Error occured in discovery process...");
            out.throwing(e);
        }

        // The message says completed even when discovered is false; the appended flag carries the
        // real outcome.
        out.info ("[CiscoSwitchDiscovery] Cisco switch discovery completed successfully... :: "+discovered);
        return discovered;
    }
	
	public String getErrorMsg() 
	{
		return errorMsg;
	}
}
