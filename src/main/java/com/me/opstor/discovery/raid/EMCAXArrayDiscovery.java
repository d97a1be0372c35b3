/*
 * Identifies an array by reading the MIB-II sysObjectID with an SNMP GET and comparing it against
 * one fixed enterprise OID. The varbind must exist, must come back for the requested OID and must
 * hold a variable, whose string is trimmed before an exact comparison. Any mismatch stores the
 * SNMP-not-running message, including a different device that answers normally.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class EMCAXArrayDiscovery implements SANDiscoveryInterface
{
    static SANLogger out = new SANLogger(EMCAXArrayDiscovery.class.getName());

    private String errorMsg = "";

    public boolean discover(Properties sanProperties, StorageException warning)
    {
        out.info ("[EMCAXArrayDiscovery] Inside discover() method");

        boolean discovered = false;
        String[] oIDList ={".1.3.6.1.2.1.1.2.0"};

        try
        {

           SANUtil util = new SANUtil();
           SnmpTarget target = util.buildSNMPTarget(sanProperties);
           target.setObjectID(oIDList[0]);
           out.info ("[EMCAXArrayDiscovery] OID :: "+ oIDList[0]);
           String result = null;
           SnmpVarBind varbind = target.snmpGetVariableBinding();
           if(varbind != null)
           {
               SnmpOID oid = varbind.getObjectID();
               // This is a prefix test against the requested OID, so only a reply for sysObjectID
               // itself, or an OID that extends it, is read.
               if(oid.toString().startsWith(oIDList[0]))
               {

                SnmpVar var = varbind.getVariable();
                  if(var != null)
                  {
                      result = var.toString();
                  }
               }
           }
           out.info("[EMCAXArrayDiscovery] Result :: "+result);
           // Trimming tolerates whitespace around the agent's value. Once the trimmed value equals
           // the fixed OID, the NULL and empty checks cannot fail.
           if(result != null && !result.equalsIgnoreCase("NULL") && result.trim().equals(".1.3.6.1.4.1.1981.1.1") && !result.equals(""))
           {
              discovered = true;
            }
            else
            {
               errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
               out.warning("[EMCAXArrayDiscovery] varbind is null. Error :: "+target.getErrorString());
            }

            target.releaseResources();
         } 
               
         catch (Exception e) 
         {
            out.warning("[EMCAXArrayDiscovery] Error occured in discovery process.....");
            out.throwing(e);
         }                        
            
         out.info ("[EMCAXArrayDiscovery] EMC-AX Array discovery completed successfully... :: "+discovered);
         return discovered;
    }

    public String getErrorMsg() 
    {
        return errorMsg;
    }
}
