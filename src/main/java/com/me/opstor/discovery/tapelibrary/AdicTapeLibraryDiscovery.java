/*
 * Checks that a tape library answers SNMP with one GET on a fixed OID, through a target built by
 * SANUtil from the device properties. Any non-null reply other than "NULL" in any case means
 * discovered, an empty string included. Anything else sets errorMsg to a localized notice that
 * SNMP is not running, which callers read through getErrorMsg. An exception while building the
 * target or querying is logged and gives false, with errorMsg unchanged.
 */
package com.me.opstor.discovery.tapelibrary;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class AdicTapeLibraryDiscovery implements SANDiscoveryInterface{

  static SANLogger out = new SANLogger(AdicTapeLibraryDiscovery.class.getName());
  private String errorMsg="";
  
  @Override
  public boolean discover(Properties deviceProps, StorageException exception) {
    out.info("[AdicTapeLibraryDiscovery] Inside discover() method"); //No I18N
    boolean discovered = false;
    String[] oIDList = new String[] {".1.3.6.1.4.1.3764.1.1.10.3.0"};
    try{
      SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
      target.setObjectID(oIDList[0]);
      out.info("[AdicTapeLibraryDiscovery] OID :: "+oIDList[0]); //NO I18N
      String result = target.snmpGet();
      out.info("[AdicTapeLibraryDiscovery] Result :: "+result); //NO I18N
      if (result != null && !result.equalsIgnoreCase("NULL")) {
        discovered = true;
      }
      
      if (!discovered) {
        // The target's error string is only logged here; errorMsg gets the generic notice instead.
        out.warning("[AdicTapeLibraryDiscovery] varbind is null. Error :: "+target.getErrorString()); //NO I18N
        errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
      }
      target.releaseResources();
    } catch (Exception e) {
    	out.warning("[AdicTapeLibraryDiscovery] Error occured in discovery process.......");//No I18N
      out.throwing(e);
    }

    out.info("[AdicTapeLibraryDiscovery] Adic discovery completed successfully... :: "+discovered); //No I18N
    return discovered;
  }

  @Override
  public String getErrorMsg() {
    return errorMsg;
  }

}
