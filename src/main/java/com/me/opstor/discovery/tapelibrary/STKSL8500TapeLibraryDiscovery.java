/*
 * Discovers a tape library with one SNMP GET of the fixed OID held in librarySerialNumber, using a
 * target built by SANUtil from the supplied Properties. A reply that is not null, not "NULL" in
 * any case and not blank after trimming means discovered. Otherwise errorMsg gets a localized SNMP
 * message and the target's error string is logged. Exceptions are logged and the method returns
 * false.
 */
package com.me.opstor.discovery.tapelibrary;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class STKSL8500TapeLibraryDiscovery implements SANDiscoveryInterface {

    private static SANLogger out = new SANLogger(STKSL8500TapeLibraryDiscovery.class.getName());
    
    private String errorMsg = "";

    @Override
     public boolean discover(Properties deviceProps, StorageException exception) {
       
        out.info("[ STKSL8500TapeLibraryDiscovery ] Inside discover() method");

        boolean discovered = false;
        String librarySerialNumber = ".1.3.6.1.4.1.1211.1.15.3.2.0";
        try 
        {
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
            target.setObjectID(librarySerialNumber);
            out.info("[ STKSL8500TapeLibraryDiscovery ] OID :: "+librarySerialNumber);
            // snmpGet returns the value as a string, and it is tested directly, with no check of
            // the reply OID.
            String result = target.snmpGet();
            out.info("[ STKSL8500TapeLibraryDiscovery ] Result :: "+result);
            // The trim makes a reply of only spaces count as no answer, for example "   " fails.
            if (result != null && !result.equalsIgnoreCase("NULL") && result.trim().length() != 0) 
            {
                discovered = true;
            }
            else 
            {
                errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
                out.warning("[ STKSL8500TapeLibraryDiscovery ] varbind is null. Error :: "+target.getErrorString());
            }
            target.releaseResources();
       }
        catch(Exception e){
            out.warning("[ STKSL8500TapeLibraryDiscovery ] Error occured in discovery process......");
            out.throwing(e);
       }
       out.info("[ STKSL8500TapeLibraryDiscovery ] Is STKSL8500 discovery completed successfully :: " +discovered);
       return discovered;
   }

    /**
     * Returns the localized fragment set on a failed reply, or an empty string.
     */
    @Override
    public String getErrorMsg() {
          return errorMsg;
    }
}
