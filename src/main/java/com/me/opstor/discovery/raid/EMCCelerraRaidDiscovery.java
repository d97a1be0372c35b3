/*
 * Discovers an EMC Celerra system through an SMI-S provider, using the WBEM client API. Connection
 * settings are read from the caller's properties and turned into a namespace URI, which is used to
 * enumerate Celerra_CelerraComputerSystem instances. The first instance with a non-empty Name
 * property marks discovery, and the settings are then written back into the same properties.
 * Enumeration failures are sorted by text in the exception message into localised HTML hints in
 * errorMsg. The client is closed in finally whatever the outcome.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

public class EMCCelerraRaidDiscovery implements SANDiscoveryInterface 
{
    private static SANLogger out = new SANLogger(EMCCelerraRaidDiscovery.class.getName());

	private String errorMsg = "";

    public boolean discover (Properties moProps, StorageException warning)
    {
        out.info ("[EMCCelerraRaidDiscovery] Inside discover() method");
        boolean discovered = false;
        
        CIMClient client = null;
        try {

            // Each value is read with get and cast, so a missing key gives null. ssl must be
            // present because it is dereferenced next, and a null there throws into the outer
            // catch.
            String smiServerIP = (String) moProps.get ("smiServerIP");
            String username = (String) moProps.get ("smiusername");
            String password = (String) moProps.get ("smipassword");
            String port = (String) moProps.get ("port");
            String ssl = (String) moProps.get ("ssl");
            String namespace = (String) moProps.get ("namespace");
            String timeout = (String) moProps.get ("timeout");
            
            String protocol = "https";
            
            // Only the word Disabled, in any case, selects plain http. Any other value, including
            // an empty string, keeps https.
            if(ssl.equalsIgnoreCase("Disabled")) {
                protocol = "http";
            }
            
            String uri = protocol+"://"+smiServerIP+":"+port+"/"+namespace;
            out.info ("[EMCCelerraRaidDiscovery] URI :: "+uri);
            
            CIMNameSpace ns = new CIMNameSpace (uri);
            
            out.info ("[EMCCelerraRaidDiscovery] CIM Namespace PARAMS ::  Host- "+ns.getHost()
                                     +"  Port- "+ns.getPort()+" Scheme- "+ns.getScheme()
                                     +"  NameSpace- "+ns.getNameSpace());

            UserPrincipal principal = new UserPrincipal (username);
            PasswordCredential credential = new PasswordCredential (password);

            client = new CIMClient (ns, principal, credential);
            Enumeration en = null;
            try
            {
                // An enumeration failure is caught locally so that a classified message can be
                // built. en then stays null and control continues to the null check below.
                en = client.enumerateInstances (new CIMObjectPath ("Celerra_CelerraComputerSystem"), true, false);
            } 
            catch (Exception ex) 
            {
                out.warning("[EMCCelerraRaidDiscovery] [SSL "+ssl+"] Problem while communicating through "+protocol+". Error Message :: "+ex.getMessage());

                // The checks run in this order and the first match wins. A message that matches
                // none of them leaves errorMsg unchanged. getMessage must not return null here, or
                // indexOf throws out of this catch into the outer one.
                if(ex.getMessage().indexOf("CIMCLIENT_ERR_CONNECTION_FAILED") != -1) {
                    errorMsg = "<br/><ol><STRONG>"+NmsUtil.GetString("opstor.server.discovery.error.checklist")+
                                         "</STRONG><li>"+NmsUtil.GetString("opstor.server.discovery.smierror1")+
                                         "</li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror2")+"</li></ol>";
                }
                else if(ex.getMessage().indexOf("CIM_ERR_ACCESS_DENIED") != -1) {
                    errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.smierror3");
                }
                else if(ex.getMessage().indexOf("CIM_ERR_INVALID_NAMESPACE") != -1) {
                    errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.smierror4");
                }
                else if(ex.getMessage().indexOf("XMLERROR") != -1) {
                    // The XML error case combines the checklist heading with all four smierror
                    // hints.
                    errorMsg = "<STRONG>"+NmsUtil.GetString("opstor.server.discovery.error.checklist")+
                                         "<align='left'></STRONG><ol><li>"+NmsUtil.GetString("opstor.server.discovery.smierror1")+
                                         "</li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror2")+" </li><li>"+
                                         NmsUtil.GetString("opstor.server.discovery.smierror3")+"</li><li>"+
                                         NmsUtil.GetString("opstor.server.discovery.smierror4")+" </li></ol></align>";                                                                                                                                                                  
                }
                out.throwing (ex);
            }
            // en is null when the enumeration threw above. An enumeration that returns no elements
            // is handled by the final else.
            if (en == null)
            {
                out.warning("[EMCCelerraRaidDiscovery] No Instances for Celerra_CelerraComputerSystem. Client returns NULL.");
            }
            else if (en.hasMoreElements())
            {
                String nameValue = null;
                while (en.hasMoreElements())
                {
                    CIMInstance inst = (CIMInstance) en.nextElement();
                    Vector cimPropVec = inst.getProperties();

                    for (int i = 0; i < cimPropVec.size(); i++)
                    {
                        CIMProperty nameProp = (CIMProperty) cimPropVec.elementAt(i);

                        // Only the property named exactly Name, with case significant, is
                        // examined; every other property is skipped.
                        if (!nameProp.getName().equals("Name"))
                        {
                            continue;
                        }
                        // The Name property must carry a value. A null value throws here into the
                        // outer catch and ends discovery as false.
                        nameValue = nameProp.getValue().toString();
                        if (nameValue != null && !nameValue.isEmpty())
                        {
                            out.info ("[EMCCelerraRaidDiscovery] Celerra_CelerraComputerSystem :: Name- "+nameValue);
                            discovered = true;
                            // This break and the one below stop at the first instance with a
                            // usable name, so later instances are not read.
                            break;
                        }
                    }
                    if (discovered)
                    {
                        break;
                    }      
                }
                
                if(discovered)
                {
                	// setProperty rejects null, so each value written here must be present. A
                	// missing timeout or port throws into the outer catch after discovered is
                	// already true, and the method then returns true.
                	moProps.setProperty("smiusername", username);
					moProps.setProperty("smipassword", password);
					// This is written under nameSpace with a capital S, a different key from the
					// namespace read above.
					moProps.setProperty("nameSpace", namespace);
					moProps.setProperty("timeout",timeout);
                	moProps.setProperty("port",port);
                	moProps.setProperty("ssl",ssl);
                }
                else
                {
                	out.warning("[EMCCelerraRaidDiscovery] Discovery Failed : Possible cases: Name not found for any system or No Systems Available in this EMC SMI Provider");
                }
            }
            else 
            {
                out.warning("[EMCCelerraRaidDiscovery] No Instances for Celerra_CelerraComputerSystem. Client returns EMPTY");
            }
        } 
        catch (Exception e) 
        {
            out.warning("[EMCCelerraRaidDiscovery] Can not establish connection with HP SMI Provider :: "+e.getMessage());
            out.throwing(e);
        }
        finally
        {
        	// client is null if the failure came before the CIMClient was built. A close error is
        	// only logged and does not change the result.
        	if (client != null)
        	{
        		try {client.close();}catch(Exception ex) 
                {
        			out.warning("[EMCCelerraRaidDiscovery] Problem while closing CIM Client");
        			out.throwing (ex);
                }
        	}
        }
        out.info ("[EMCCelerraRaidDiscovery] EMC Celerra SMI-S Discovery completed successfully :: "+discovered);
        return discovered;
    }

    public String getErrorMsg() 
    {
        return errorMsg;
    }
}
