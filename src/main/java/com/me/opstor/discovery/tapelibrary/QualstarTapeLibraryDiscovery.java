/*
 * Finds a tape library by trying up to three SNMP communities against two candidate OIDs, and
 * records which OID answered. For each community it reads each OID. A successful read stores the
 * matching QualstarUtil.MODEL entry in deviceProps under "model", then attempts an SNMP SET of
 * integer 1 on the same OID to test write access. The search stops at the first read-and-write
 * success, yet a read alone is enough for discovery. When nothing can be read, errorMsg gets a
 * localized SNMP message.
 */
package com.me.opstor.discovery.tapelibrary;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.QualstarUtil;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class QualstarTapeLibraryDiscovery implements SANDiscoveryInterface {

    static SANLogger out = new SANLogger(QualstarTapeLibraryDiscovery.class.getName());

    private String errorMsg = "";

    @Override
    public boolean discover(Properties deviceProps, StorageException exception) 
    {
        out.info("[QualstarTapeLibraryDiscovery] Inside discover() method");
        boolean discovered = false;
        
        // Order matters: oidIndex also selects the QualstarUtil.MODEL entry, so this array and
        // MODEL must stay aligned index by index.
        String[] oIDList = { ".1.3.6.1.4.1.16114.2.2.4.0", ".1.3.6.1.4.1.16114.1.2.4.0" };

        try 
        {
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
            // The configured community is tried first, then "public" and "private". If the
            // configured community is already one of these, it is tried twice.
            String[] AGENT_COMMUNITY = new String[]{target.getCommunity(), "public", "private"};

            int oidIndex;
            // 0 = nothing readable, 1 = read succeeded, 2 = read and write succeeded
            int check = 0;

            // Both loops stop once check reaches 2, so the target keeps the community and OID that
            // allowed the write. A read-only success does not end the search.
            for (int communityIndex = 0 ; communityIndex < AGENT_COMMUNITY.length && check != 2 ; communityIndex++ ) 
            {
                target.setCommunity(AGENT_COMMUNITY[communityIndex]);

                for (oidIndex = 0 ; oidIndex < oIDList.length && check != 2 ; oidIndex++) 
                {
                    target.setObjectID(oIDList[oidIndex]);
                    // The returned value is ignored; success is judged afterwards from the
                    // target's error and exception codes, where both must be 0.
                    target.snmpGetVariable();
                    if (target.getErrorCode() == 0 && target.getExceptionCode() == 0) 
                    {
                        check = 1;
                        out.info("[QualstarTapeLibraryDiscovery] Read query successfull");
                        // Each later successful read overwrites this. Example: if "public" reads
                        // OID index 1 but cannot write, and "private" then reads index 0 and
                        // writes, "model" ends as MODEL[0].
                        deviceProps.setProperty("model", QualstarUtil.MODEL[oidIndex]);
                        // This SET writes to the device. It is sent after every successful read
                        // until one of the writes succeeds.
                        target.snmpSetVariable(new SnmpInt(1));
                        if (target.getErrorCode() == 0 && target.getExceptionCode() == 0) 
                        {
                            out.info("[QualstarTapeLibraryDiscovery] Write query successfull");
                            check = 2;
                        } 
                        else 
                        {
                            out.info("[QualstarTapeLibraryDiscovery] Write query failed. Error Code- "+ target.getErrorCode() + " Exception Code- " + target.getExceptionCode());
                        }
                    } 
                    else 
                    {
                        out.info("[QualstarTapeLibraryDiscovery] Read query failed. Error Code- " + target.getErrorCode() + "  Exception Code- " + target.getExceptionCode());
                    }
                }
            }


            // check 0 means that no community could read either OID; both 1 and 2 count as
            // discovered.
            if (check == 2 || check == 1) 
            {
                discovered = true;
            } 
            else 
            {
                out.warning("[QualstarTapeLibraryDiscovery] varbind is null. Error :: " + target.getErrorString());
                errorMsg = "<br/>" + NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
            }
            target.releaseResources();
        } catch (Exception e) 
        {
            out.warning("[QualstarTapeLibraryDiscovery] Error occured in discovery process....");
            out.throwing(e);
        }
        out.info("[QualstarTapeLibraryDiscovery] Qualstar discovery completed successfully :: " + discovered);
        return discovered;
    }

    /**
     * Returns the localized fragment, or an empty string when a read succeeded.
     */
    @Override
    public String getErrorMsg() {
          return errorMsg;
    }
}
