/*
 * Detects a RAID controller by trying two SNMP GETs on one target, one for each enterprise number.
 * For each OID, the varbind must come back under that enterprise's .1 subtree with a non-null
 * variable. A non-empty result marks discovery and stores the loop index as enterpriseOid. Both
 * OIDs are always tried, even after a match, and the target is released once after the loop.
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

public class ArecaRaidDiscovery implements SANDiscoveryInterface
{
   static SANLogger out = new SANLogger(ArecaRaidDiscovery.class.getName());

   private String errorMsg = "";

   public boolean discover(Properties sanProperties, StorageException warning)
   {
      out.info("[ArecaRaidDiscovery] Inside discover() method....");
      boolean discovered = false;
      String[] oIDList ={".1.3.6.1.4.1.18928.1.1.1.2.0", ".1.3.6.1.4.1.20538.1.1.1.2.0"};
      // This array runs parallel to oIDList: enterprice[i] is the enterprise number inside
      // oIDList[i] and is used for the prefix check.
      String[] enterprice={"18928","20538"};

      try
      {
         SANUtil util = new SANUtil();
         SnmpTarget target = util.buildSNMPTarget(sanProperties);

         for(int i=0;i<oIDList.length;i++)
         {
            target.setObjectID(oIDList[i]);

            out.info("[ArecaRaidDiscovery] OID :: " + oIDList[i]);
            String result = null;
            SnmpVarBind varbind = target.snmpGetVariableBinding();

            if (varbind != null)
            {
               SnmpOID oid = varbind.getObjectID();
               // This is a plain prefix test, so an OID such as .1.3.6.1.4.1.18928.10 would also
               // pass it.
               if (oid.toString().startsWith(".1.3.6.1.4.1." + enterprice[i] + ".1"))
               {
                  SnmpVar var = varbind.getVariable();
                  if (var != null)
                  {
                     result = var.toString();
                  }
               }
            }
            out.info("[ArecaRaidDiscovery] Result :: " + result);

            if (result != null && !result.equalsIgnoreCase("NULL") && result.length() != 0)
            {
               discovered = true;
               // The index is stored, not the enterprise number: "0" for the first OID, "1" for
               // the second. If both answer, the later write leaves "1".
               sanProperties.setProperty("enterpriseOid", i + "");
            }
            else
            {
               // The message is set only when the final OID gives no result, whether or not the
               // first OID matched.
               if (i == oIDList.length-1)
               {
                  errorMsg = "<br/>" + NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
                  out.warning("[ArecaRaidDiscovery] varbind is null. Error :: " + target.getErrorString());
               }
            }
         }
         target.releaseResources();
      }
      catch (Exception e)
      {
         out.warning("[ArecaRaidDiscovery] Error occured in discovery process.......");
         out.throwing(e);
      }
      out.info("[ArecaRaidDiscovery] Areca discovery completed successfully... :: " + discovered);
      return discovered;
   }

   public String getErrorMsg()
   {
      return errorMsg;
   }
}
