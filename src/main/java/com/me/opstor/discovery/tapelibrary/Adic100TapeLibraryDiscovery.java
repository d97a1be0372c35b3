/*
 * Discovers a tape library by trying each OID in Adic100Util.ADIC_S100_DISC_OID in order over one
 * SNMP target and stopping at the first that answers. On success it writes into the caller's
 * deviceProps which OID matched and, if the reply is non-empty, the reply as the display name. If
 * no OID answers, errorMsg gets a localized notice that SNMP is not running.
 */
package com.me.opstor.discovery.tapelibrary;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.Adic100Util;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class Adic100TapeLibraryDiscovery implements SANDiscoveryInterface{

	static SANLogger out = new SANLogger(Adic100TapeLibraryDiscovery.class.getName());
  private String errorMsg="";
  
  public boolean discover(Properties deviceProps, StorageException exception) {
	out.info("[Adic100TapeLibraryDiscovery] Inside discover() method"); //No I18N
    boolean discovered = false;
    String[] oIDList = Adic100Util.ADIC_S100_DISC_OID;
    try{
      SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
    	for(int i=0; i < oIDList.length; i++){
	      target.setObjectID(oIDList[i]);
	      String result = null;
	      out.info("[Adic100TapeLibraryDiscovery] OID :: "+oIDList[i]); //No I18N
	      SnmpVarBind varbind = target.snmpGetVariableBinding();
	      if (varbind != null) {
	        SnmpOID oid = varbind.getObjectID();
	        // The binding is used only when its OID starts with the requested OID; a binding for
	        // an unrelated OID counts as no answer.
	        if (oid.toString().startsWith(oIDList[i])) {
	          SnmpVar var = varbind.getVariable();
	          if (var != null) {
	            result = var.toString();
	          }
	        }
	      }
	      out.info("[Adic100TapeLibraryDiscovery] Result :: "+result); //No I18N
	      if (result != null && !result.equalsIgnoreCase("NULL")) {
	    	// The index is stored as a string; for example, a match on the second OID stores "1".
	    	// An empty reply still counts as found but leaves any existing displayName in place.
	    	deviceProps.put("scalarModelIndex", i+"");
	        if(!result.equals("")) {
	        	deviceProps.put("displayName", result);
	        }
	        discovered = true;
	        break;
	      }
    	}
      if (!discovered) {
        // Logs the error string from the last OID tried only.
        out.warning("[Adic100TapeLibraryDiscovery] varbind is null. Error :: "+target.getErrorString()); //No I18N
        errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
      }
      target.releaseResources();
    } catch (Exception e) {
    	out.warning("[Adic100TapeLibraryDiscovery] Error occured in discovery process.......");//No I18N
    	out.throwing(e);
    }

    out.info("[Adic100TapeLibraryDiscovery] Adic100 discovery completed successfully... :: "+discovered); //No I18N
    return discovered;
  }

  public String getErrorMsg() {
    return errorMsg;
  }
}
