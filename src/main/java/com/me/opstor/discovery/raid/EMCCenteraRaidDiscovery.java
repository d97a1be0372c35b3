/*
 * Checks an EMC Centera by looking for the word Cluster in a text response. On success it copies
 * the username, password and a millisecond timeout into the properties. When the response is null,
 * it logs a warning and stores a localised message. When a response lacks Cluster, writeResp saves
 * it to a file through SANWriter and puts a formatted support message into errorMsg.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.SANWriter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.text.MessageFormat;
import java.util.Properties;

public class EMCCenteraRaidDiscovery implements SANDiscoveryInterface
{
   static SANLogger out = new SANLogger("com.adventnet.san.discovery.EMCCenteraRaidDiscovery");

   private String errorMsg = "";

   public boolean discover (Properties sanProperties, StorageException warning)
   {
      out.info ("[EMCCenteraRaidDiscovery] Inside discover() method");
      boolean discovered = false;

      try 
      {
         String ipAddress = (String) sanProperties.get ("ipAddress");
         String username = (String) sanProperties.get ("username");
         String password = (String) sanProperties.get ("password");
         String timeout = (String) sanProperties.get ("timeout");
         
         // The timeout arrives in seconds and is stored back in milliseconds: "30" becomes
         // "30000". A missing or non-numeric timeout throws NumberFormatException, which the catch
         // below handles with discovered false.
         int time = new Integer(timeout).intValue() * 1000;
         timeout = new Integer(time).toString();
      
         String resp = null;
         resp = null;
         out.info("[EMCCenteraRaidDiscovery] Response :: \n"+resp);
         
         if(resp != null)
         {
            // This is a case-sensitive substring test, so a response containing Cluster anywhere
            // passes.
            if(resp.indexOf("Cluster") != -1)
            {
                discovered = true;
                sanProperties.setProperty("centerausername", username);
                sanProperties.setProperty("centerapassword", password);
                sanProperties.setProperty("timeout",timeout);
            }
            else
            {
                // The returned path is not used. The call's effects are the written file and the
                // errorMsg it sets.
                writeResp("centera",resp);
            }
         }
         else
         {
            out.warning("[EMCCenteraRaidDiscovery] Response is NULL");
            // The message is assigned, replacing any earlier text on this instance.
            errorMsg = NmsUtil.GetString("opstor.server.discovery.sssuerror3");
         }
      }
      catch (Exception e)
      {
          out.warning ("[EMCCenteraRaidDiscovery] Exception occured in discovery process....");
          out.throwing (e);
      }
      out.info ("[EMCCenteraRaidDiscovery] EMC Centera discovery completed successfully..... :: "+discovered);

      return discovered;
   }

   public String getErrorMsg() 
   {
      return errorMsg;
   }

   private String writeResp(String name, String resp)
   {
      String path = "";

      try
      {
          SANWriter sw = new SANWriter (name);
          sw.writeOutputIntoFile(resp);
          path = sw.getFilePath();
				
			String rebStr = "<a href=\"mailto:"+NmsUtil.GetString("opstor.rebrand.support.email")+"\">"+NmsUtil.GetString("opstor.rebrand.support.email")+"</a>";
			String rebStr1 = NmsUtil.GetString("opstor.rebrand.installationfolder");
			String messageTxt = NmsUtil.GetString("opstor.server.discovery.writeresperror2");
			// MessageFormat fills {0} with a mailto link to the support address, {1} with the name
			// and {2} with the installation folder text.
			errorMsg = MessageFormat.format(messageTxt, new String[]{ rebStr, name, rebStr1});
      } 
      catch (Exception e) 
      {
          // On failure, errorMsg keeps its earlier value. path stays empty unless the file write
          // had already succeeded, in which case it holds that file's path.
          out.throwing (e);
      }

      return path;
   }
}
