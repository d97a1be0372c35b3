/*
 * Detects a tape library with one SNMP GET on a fixed OID, using a target built by SANUtil from
 * the supplied Properties. The reply binding is accepted only when its OID falls under an expected
 * prefix and its value is not null, not "NULL" and not empty. In that case discover returns true.
 * Otherwise the target's error string is logged and a raw message key goes into errorMsg.
 * Exceptions are logged and the method returns false.
 */
package com.me.opstor.discovery.tapelibrary;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class OverlandTapeLibraryDiscovery implements SANDiscoveryInterface {

    static SANLogger out = new SANLogger(OverlandTapeLibraryDiscovery.class.getName());

    private String errorMsg = "";

    @Override
    public boolean discover(Properties deviceProps, StorageException exception) 
    {
        out.info("[ OverlandTapeLibraryDiscovery - discover ] Inside discover() method");
        boolean discovered = false;
        // A one-element array; only index 0 is used.
        String[] oIDList = {".1.3.6.1.4.1.3351.1.3.2.5.2.0"};

        try 
        {
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);

            target.setObjectID(oIDList[0]);
            out.info("[ OverlandTapeLibraryDiscovery - discover ] OID :: " + oIDList[0]);
            String result = null;
            // The whole binding is read, not just the value, so the OID of the reply can be
            // checked below.
            SnmpVarBind varbind = target.snmpGetVariableBinding();
            if (varbind != null) 
            {
                SnmpOID oid = varbind.getObjectID();
                // The prefix is shorter than the requested OID, ending before its last two parts,
                // so a reply for the requested OID passes and so does one such as
                // ...3351.1.3.2.5.7.0 under the same parent.
                if (oid.toString().startsWith(".1.3.6.1.4.1.3351.1.3.2.5.")) {
                    SnmpVar var = varbind.getVariable();
                    if (var != null) {
                        result = var.toString();
                    }
                }
            }
            out.info("[ OverlandTapeLibraryDiscovery - discover ] Result :: " + result);
            // Null, "NULL" in any case and the empty string all fail; whitespace is not trimmed,
            // so a blank reply passes.
            if (result != null && !result.equalsIgnoreCase("NULL") && !result.equals("")) 
            {
                discovered = true;
            } 
            else 
            {
            out.info("[ OverlandTapeLibraryDiscovery - discover ] Error string :: " + target.getErrorString());
            // The key is kept as raw text behind a break tag, without NmsUtil lookup.
            errorMsg = "<br/>opstor.server.discovery.snmpnotrunning";
            }
            target.releaseResources();
        } 
        catch (Exception e) 
        {
            out.info("[ OverlandTapeLibraryDiscovery - discover ] Error occured in discovery process....");
            out.throwing(e);
        }
        out.info("[ OverlandTapeLibraryDiscovery - discover ] Overland discovery completed successfully :: " + discovered);
        return discovered;
    }

    /**
     * Returns the raw message key, or an empty string when no failure was recorded.
     */
    @Override
    public String getErrorMsg() {
          return errorMsg;
    }
}
