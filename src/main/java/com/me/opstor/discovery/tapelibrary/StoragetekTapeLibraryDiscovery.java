/*
 * Detects a StorageTek tape library by an SNMP GET of one fixed OID on a target that SANUtil
 * builds from deviceProps. Any non-empty reply other than the text "NULL" counts as discovery, and
 * an empty reply stores a localized hint for getErrorMsg.
 */
package com.me.opstor.discovery.tapelibrary;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class StoragetekTapeLibraryDiscovery implements SANDiscoveryInterface {

    static SANLogger out = new SANLogger(StoragetekTapeLibraryDiscovery.class.getName());
    /**
     * Holds the hint set only when the GET returns nothing; it is never cleared between calls.
     */
    private String errorMsg = "";

    @Override
    public boolean discover(Properties deviceProps, StorageException exception) {
        out.info("[StoragetekTapeLibraryDiscovery] Inside discover() method");
        boolean discovered = false;
        String[] oIDList = new String[]{".1.3.6.1.4.1.1211.1.12.3.1.0"};
        try {
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
            target.setObjectID(oIDList[0]);
            out.info("[StoragetekTapeLibraryDiscovery] OID :: " + oIDList[0]);
            String result = target.snmpGet();
            out.info("[StoragetekTapeLibraryDiscovery] Result :: " + result);
            // A null reply, the literal "NULL" in any case, or an empty string all mean no answer
            // from the agent.
            if (result == null || result.equalsIgnoreCase("NULL") || (result.length() == 0)) {
                out.warning("[StoragetekTapeLibraryDiscovery] Error string :: " + target.getErrorString());
                errorMsg = "<br/>" + NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
            } else {
                discovered = true;
            }
            target.releaseResources();
        } catch (Exception e) {
            out.warning("[StoragetekTapeLibraryDiscovery] Error occured in discovery process....");
            out.throwing(e);
        }
        out.info("[StoragetekTapeLibraryDiscovery] Storagetek discovery completed successfully :: " + discovered);
        return discovered;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }
}
