/*
 * Discovers a tape library over SNMP and picks the probe OID from the "modelId" property. "42"
 * uses SpectraLogicUtil.DISCOVERY_OID[0] and "43" uses index 1, and each sets its own model name
 * label. A reply that is not null, not "NULL" and not blank means success, and the label is then
 * stored in deviceProps under "modelName". Otherwise errorMsg gets a localized SNMP message.
 * Exceptions are logged and give false.
 */
package com.me.opstor.discovery.tapelibrary;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SpectraLogicUtil;

import java.util.Properties;

public class SpectraLogicDiscovery implements SANDiscoveryInterface 
{
    private static SANLogger out = new SANLogger(SpectraLogicDiscovery.class.getName());
    
    private String errorMsg = "";
    
    @Override
    public boolean discover(Properties deviceProps, StorageException exception) 
    {
       out.info("[ SpectraLogicDiscovery ] Inside discover() method");

        boolean discovered = false;
        // modelId is compared by value below. Any value other than "42" or "43" sets no OID here
        // and leaves modelName as "Not Available".
        String modelId = (String) deviceProps.get("modelId");
        String modelName = "Not Available";        
        try 
        {
            String result = "";
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
            
            // Each branch both selects the probe OID and fixes the label that will be published on
            // success.
            if(modelId.equals("42"))
            {
                //T120's OID for discovery
                target.setObjectID(SpectraLogicUtil.DISCOVERY_OID[0]);
                modelName  = "T120";
            }
            else if(modelId.equals("43"))
            {
                //T950's OID for discovery
                target.setObjectID(SpectraLogicUtil.DISCOVERY_OID[1]);
                modelName  = "T950";
            }            
            
            result = target.snmpGet();
            // The trim makes a reply of only spaces fail, just like null or "NULL" in any case.
            if (result != null && !result.equalsIgnoreCase("NULL") && result.trim().length() != 0) 
            {
                discovered = true;
                // "modelName" is written only on success, so callers find it in deviceProps only
                // when discover returns true.
                deviceProps.setProperty("modelName", modelName);
            }
            else 
            {
                errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
                out.warning("[ SpectraLogicDiscovery ] Error : target result is null :: "+target.getErrorString());
            }
            out.info("[ SpectraLogicDiscovery ]modelName = "+modelName);  
            target.releaseResources();
       }
        catch(Exception e)
        {
            out.warning("[ SpectraLogicDiscovery ] Error occured in discovery process......");
            out.throwing(e);
       }
       out.info("[ SpectraLogicDiscovery ] "+modelName+" discovery completed successfully :: " +discovered);
       return discovered;
    }

    /**
     * Returns the localized fragment from a failed reply, or an empty string.
     */
    @Override
    public String getErrorMsg() 
    {
        return errorMsg;
    }

}
