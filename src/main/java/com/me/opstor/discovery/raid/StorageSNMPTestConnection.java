/*
 * Tests whether a storage device answers SNMP. It builds an SnmpTarget from the device properties,
 * sends one GET for one OID and reports success when a non-empty value comes back. The target
 * builder picks the protocol from the "snmpversion" property, or from "version" when that is
 * absent. Strings naming v1 or v2 get community-based access, and strings naming v3 get user-based
 * security. When the GET returns no variable binding, the target's error string is kept for
 * getErrorMsg.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.me.opmanager.server.snmp.OPMSnmpAPIUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class StorageSNMPTestConnection implements SANDiscoveryInterface{

  private static SANLogger out = new SANLogger(StorageSNMPTestConnection.class.getName());
  private String errorMsg = "";
  
  public boolean discover(Properties moProps, StorageException exception) {
	
    boolean discovered = false;
    try{

      out.info("Inside Test Connection");
      SnmpTarget snmpTarget = getTestConnectionSnmpTarget(moProps);
      // The "storageOID" property, when set, replaces the default OID that is queried.
      String oid = moProps.getProperty("storageOID", ".1.3.6.1.2.1.1.5.0"); //NO I18N
      snmpTarget.setObjectID(oid);
      SnmpVarBind snmpVarBind = snmpTarget.snmpGetVariableBinding();
      String result = null;
      if (snmpVarBind != null) {
        SnmpVar var = snmpVarBind.getVariable();
        if (var != null) {
          result = var.toString();
          out.info("Test Connection Response is  : "+result);
        }
        // A value that prints as "null" in any case, or as an empty string, counts as no answer.
        // In that case errorMsg is left unchanged.
        if (result != null && !result.equalsIgnoreCase("null") && !result.equals("")) {
         discovered = true;
        }
      }
      else {
    	  out.warning("Test Connection failed, Request Timed Out Or No response , Error String : "+snmpTarget.getErrorString());
    	  errorMsg = snmpTarget.getErrorString();
        }
    }catch(Exception e)
    	{
    		// Any exception lands here, including a null target from the builder or a bad number
    		// in the properties. The method then returns false without setting errorMsg.
    		e.printStackTrace();
    	}
    return discovered;
  }
  
  /**
   * Returns null when moProps is null, when the chosen version property is missing or empty, or
   * when the lowercased version contains none of "v1", "v2" or "v3". For example, "SNMPv2c"
   * lowercases to "snmpv2c", contains "v2", and gets a version 2C target.
   */
  private SnmpTarget getTestConnectionSnmpTarget(Properties moProps) {
    // Fetched on every call, but it is handed only to the v3 target.
    SnmpSession opStorSNMPSession = OPMSnmpAPIUtil.getInstance().getSnmpSessionForUtility("OpStorSNMPSession"); //No I18N
    SnmpTarget target = null;
    String dpType = "";

    if (moProps != null) {
      dpType = (moProps.getProperty( "snmpversion" ) != null) ? moProps.getProperty( "snmpversion" ) : moProps.getProperty( "version" );
    }
    else {
      out.warning("SANUtil || buildSNMPTarget || moProps are null, Hence returning target as null");
      return target;
    }
    if (dpType == null || dpType.equals("")) { //No I18N
      return null;
    }
    dpType = dpType.toLowerCase();//No I18N
    // A string containing "v1" also gets version 2C, because this branch sets 2C for both v1 and
    // v2.
    if (dpType.indexOf("v1") != -1 || dpType.indexOf("v2") != -1) { //No I18N
      target = new SnmpTarget();
      target.setCommunity(moProps.getProperty("COMMUNITY")); //No I18N
      target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
      target.setTargetHost(moProps.getProperty("ipAddress")); //No I18N
      // PORT and TIMEOUT must be numeric strings here; a missing or non-numeric value throws
      // NumberFormatException.
      target.setTargetPort(Integer.parseInt(moProps.getProperty("PORT"))); //No I18N
      target.setTimeout(Integer.parseInt(moProps.getProperty("TIMEOUT"))); //No I18N
      // A missing or blank RETRIES falls back to 0 retries.
      if (moProps.get("RETRIES") != null && !moProps.get("RETRIES").toString().trim().equals("")) { //No I18N
        target.setRetries(Integer.parseInt(moProps.get("RETRIES").toString())); //No I18N
      }
      else {
        target.setRetries(0);
      }
      target.validateUser(true);
    }
    else if (dpType.indexOf("v3") != -1) { //No I18N
      target = new SnmpTarget(opStorSNMPSession, new MibOperations());
      target.setTargetHost(moProps.getProperty("ipAddress")); //No I18N
      target.setPrincipal(moProps.getProperty("USERNAME")); //No I18N
      // Unlike in the v1/v2 branch, PORT, TIMEOUT and RETRIES must be stored as Integer objects; a
      // String value makes the cast throw ClassCastException.
      target.setTargetPort((Integer)moProps.get("PORT")); //No I18N
      target.setTimeout((Integer)moProps.get("TIMEOUT")); //No I18N
      target.setRetries((Integer)moProps.get("RETRIES")); //No I18N
      target.setSnmpVersion(SnmpAPI.SNMP_VERSION_3);
      if (moProps.get("SECURITYLEVEL") != null) { //No I18N
        // Level "3" sets both authentication and privacy, "1" sets authentication only, and any
        // other value sets level 0. An AUTHPROTOCOL of "MD5" in any case selects 21 and any other
        // name selects 22. A PRIVPROTOCOL containing "DES" selects 50, otherwise 49.
        if (String.valueOf(3).equalsIgnoreCase(moProps.get("SECURITYLEVEL").toString())) { //No I18N
          target.setAuthProtocol(moProps.getProperty("AUTHPROTOCOL").equalsIgnoreCase("MD5") ? 21 : 22); //No I18N
          target.setAuthPassword(moProps.getProperty("AUTHPASSWORD")); //No I18N
          target.setPrivProtocol(moProps.getProperty("PRIVPROTOCOL").indexOf("DES") != -1 ? 50 : 49); //No I18N
          target.setPrivPassword(moProps.getProperty("PRIVPASSWORD")); //No I18N
          target.setSecurityLevel((byte) 3);
        }
        else if (String.valueOf(1).equalsIgnoreCase(moProps.get("SECURITYLEVEL").toString())) { //No I18N
          target.setAuthProtocol(moProps.getProperty("AUTHPROTOCOL").equalsIgnoreCase("MD5") ? 21 : 22); //No I18N
          target.setAuthPassword(moProps.getProperty("AUTHPASSWORD")); //No I18N
          target.setSecurityLevel((byte) 1);
        }
        else {
          target.setSecurityLevel((byte) 0);
        }
      }
      else {
        // With no SECURITYLEVEL property, no security level is set on the target here.
        out.warning("[ SANUtil - buildSNMPTarget ] Security Level is null"); //No I18N
      }
      String contextname = moProps.getProperty("CONTEXTNAME"); //No I18N
      // Only a non-blank context name is applied.
      if (contextname != null && !contextname.trim().equals("")) { //No I18N
        target.setContextName(contextname);
      }
      // Called after all the v3 settings above and before the user is validated.
      target.create_v3_tables();
      target.validateUser(true);
    }
    return target;
  }
  
	public String getErrorMsg()
	{
		return errorMsg;
	}

}
