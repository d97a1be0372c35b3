/*
 * Probes a switch through the FC management MIB with a single SNMP GETNEXT. It accepts the switch
 * when the first value under the table column is one of four accepted codes. SANUtil builds the
 * target, which is queried once and released. Before its string is compared, the returned varbind
 * must be present, must still lie under the .1.3.6.1.3.94.1.6.1. subtree, and must carry a
 * non-null variable.
 */
package com.me.opstor.discovery.fcswitch;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class FcFaSwitchDiscovery implements SANDiscoveryInterface
{
    static SANLogger out = new SANLogger(FcFaSwitchDiscovery.class.getName());

    private String errorMsg = "";

    public boolean discover(Properties sanProperties, StorageException warning)
    {
        out.info ("[FcFaSwitchDiscovery] Inside discover() method");
        boolean discovered = false;
        // This is a column OID with no instance suffix, so GETNEXT returns the first entry that
        // follows it rather than a value for this exact OID.
        String[] oIDList ={".1.3.6.1.3.94.1.6.1.3"};

        try
        {
                        
           SANUtil util = new SANUtil(); 
           SnmpTarget target = util.buildSNMPTarget(sanProperties);
           target.setObjectID(oIDList[0]);
           out.info("[FcFaSwitchDiscovery] OID :: "+ oIDList[0]);
           String result = null;
           SnmpVarBind varbind = target.snmpGetNextVariableBinding();

           if(varbind != null)
           {
               SnmpOID oid = varbind.getObjectID();
               // GETNEXT can step past the end of the table into an unrelated subtree, so the
               // returned OID must keep this prefix for its value to be read.
               if(oid.toString().startsWith(".1.3.6.1.3.94.1.6.1."))
               {
                   SnmpVar var = varbind.getVariable();
                   if(var != null)
                   {
                     result = var.toString();
                     out.info("[FcFaSwitchDiscovery] Result :: "+result);
                     if(result != null && !result.equalsIgnoreCase("NULL"))
                     {
                         // The match is an exact string test, so a value such as "04" or "4 " is
                         // rejected. Any other code leaves discovered false without logging a
                         // warning.
                         if(result.equals("4")||result.equals("5")||result.equals("6")||result.equals("14"))
                         {
                            discovered = true;
                         }
                     }
                   }
              }
              else
              {
                 out.warning("[ FcFaSwitchDiscovery ] OID does not start with .1.3.6.1.3.94.1.6.1. OID = "+oid.toString());
              }
            }
            else
            {
                out.warning ("[FcFaSwitchDiscovery] varbind is null. Error :: "+target.getErrorString());
            }
            target.releaseResources();
         } 
               
         catch (Exception e) 
         {
            out.warning ("[FcFaSwitchDiscovery] Error occured in discovery process.......");
            out.throwing(e);
         }

         out.info ("[FcFaSwitchDiscovery] FCMGMT switch discovery completed successfully... :: "+discovered);
         return discovered;
    }
	
	public String getErrorMsg() 
	{
		return errorMsg;
	}
}
