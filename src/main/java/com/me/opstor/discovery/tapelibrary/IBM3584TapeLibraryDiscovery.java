/*
 * Decides whether a tape library answers one SNMP GET for a fixed OID. discover builds an
 * SnmpTarget from the supplied Properties through SANUtil and reads a single variable binding. The
 * device counts as found only when the response OID matches the request and its value is not
 * "NULL". On a miss a message key is kept in errorMsg for getErrorMsg. Exceptions are logged and
 * give false.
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

public class IBM3584TapeLibraryDiscovery implements SANDiscoveryInterface {

    static SANLogger out = new SANLogger(IBM3584TapeLibraryDiscovery.class.getName());

    private String errorMsg = "";

    @Override
    public boolean discover(Properties deviceProps, StorageException exception) {


        out.info("[ IBM3584TapeLibraryDiscovery - discover ] Inside discover() method");

        boolean discovered = false;

        // A one-element array; only index 0 is read.
        String[] oIDList = {".1.3.6.1.4.1.14851.3.1.3.1.0"};

        try {
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);

            target.setObjectID(oIDList[0]);
            out.info("[ IBM3584TapeLibraryDiscovery - discover ] OID :: " + oIDList[0]);
            String result = null;
            // Fetches the whole binding rather than just the value, so the OID of the reply can be
            // checked before its value is used.
            SnmpVarBind varbind = target.snmpGetVariableBinding();
            out.info("[ IBM3584TapeLibraryDiscovery - discover ] Response VarBind : " + varbind);
            if (varbind != null) {

                SnmpOID oid = varbind.getObjectID();
                // The reply OID must start with the requested one, so a binding for any other OID
                // leaves result null and discovery fails.
                if (oid.toString().startsWith(".1.3.6.1.4.1.14851.3.1.3.1.0")) {
                    SnmpVar var = varbind.getVariable();
                    if (var != null) {
                        result = var.toString();
                    }
                }
            }
            out.info("[ IBM3584TapeLibraryDiscovery - discover ] Result :: " + result);
            // "null" in any letter case counts as no answer; an empty string, however, passes this
            // test.
            if (result != null && !result.equalsIgnoreCase("NULL")) {
                discovered = true;
            } else {
            out.info("[ IBM3584TapeLibraryDiscovery - discover ] varbind is null. Error :: " + target.getErrorString());
            // The message key is stored as raw text after the break tag, with no NmsUtil lookup.
            errorMsg = "<br/>opstor.server.discovery.snmpnotrunning";
            }
            target.releaseResources();
        } catch (Exception e) {
            out.info("[ IBM3584TapeLibraryDiscovery - discover ] Error occured in discovery process....");
            out.throwing(e);
        }
        out.info("[ IBM3584TapeLibraryDiscovery - discover ] IBM3584 discovery completed successfully :: " + discovered);
        return discovered;
    }

    /**
     * Returns the stored key text, or an empty string after a successful probe on a fresh
     * instance.
     */
    @Override
    public String getErrorMsg() {
          return errorMsg;
    }
}
