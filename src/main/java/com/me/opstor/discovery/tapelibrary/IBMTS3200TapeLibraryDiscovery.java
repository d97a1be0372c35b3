/*
 * Probes a tape library over SNMP by sending a GET for each OID in
 * IBMTS3200Util.IBM_GLOBAL_STATUS_OID, all through one target built from the supplied Properties.
 * Any answer that is not null, not "NULL" in any case and not empty marks the device as
 * discovered. Exceptions are logged and give false.
 */
package com.me.opstor.discovery.tapelibrary;

import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.IBMTS3200Util;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class IBMTS3200TapeLibraryDiscovery implements SANDiscoveryInterface 
{
    private static SANLogger out = new SANLogger(IBMTS3200TapeLibraryDiscovery.class.getName());
    
    private String errorMsg = "";

    @Override
    public boolean discover(Properties deviceProps, StorageException exception) 
    {
        out.info("[ IBMTS3200TapeLibraryDiscovery - discover ] Inside discover() method");
        
        boolean discovered = false;
        // The OID list comes from IBMTS3200Util, and its length sets how many GETs are sent.
        String oIDList[] = IBMTS3200Util.IBM_GLOBAL_STATUS_OID;        
        
        try 
        {
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);

            // Every OID is queried even after a success, and discovered is never reset, so one
            // good answer is enough. Each failed OID still sets errorMsg, whatever the other
            // results were.
            for (int i = 0; i < oIDList.length; i++) 
            {
                target.setObjectID(oIDList[i]);
                out.info("[ IBMTS3200TapeLibraryDiscovery - discover ] OID :: " + oIDList[i]);
                String result = target.snmpGet();
                out.info("[ IBMTS3200TapeLibraryDiscovery - discover ] Result :: "+result);
                // No trim is done, so a reply made only of spaces counts as an answer here.
                if (result != null && !result.equalsIgnoreCase("NULL") && !result.equals("")) {
                    discovered = true;
                } else {
                    errorMsg = "<br/>opstor.server.discovery.snmpnotrunning";
                }
            }
            target.releaseResources();
        } catch (Exception e) 
        {
            out.info("[ IBMTS3200TapeLibraryDiscovery - discover ]Error occured in discovery process.....");
            out.throwing(e);
        }
        out.info("[ IBMTS3200TapeLibraryDiscovery - discover ] IBMTS3200 discovery completed successfully :: " + discovered);
        return discovered;
    }
    
    /**
     * Returns the raw message key with a break prefix, or an empty string if no OID failed.
     */
    @Override
    public String getErrorMsg() {
          return errorMsg;
    }
}
