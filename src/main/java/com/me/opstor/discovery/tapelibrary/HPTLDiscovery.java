/*
 * Checks whether a tape library can be reached through a CIM-XML (WBEM) server. discover reads the
 * connection settings from the supplied Properties, builds an http or https namespace URI, opens a
 * CIMClient and enumerates HPTL_StorageLibrary instances. Finding any instance that carries an
 * ElementName property counts as success. On success the settings are written back into the same
 * Properties, and printOutput logs further instances at fine level. Failures to enumerate become
 * an HTML error fragment in errorMsg for getErrorMsg, and the client is closed in the finally
 * block whatever the outcome.
 */
package com.me.opstor.discovery.tapelibrary;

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

public class HPTLDiscovery implements SANDiscoveryInterface {

    /**
     * Static, so all instances share one logger named after this class.
     */
    static SANLogger out = new SANLogger(HPTLDiscovery.class.getName());

    /**
     * Holds the HTML fragment for the last enumeration failure. Only the inner catch of discover
     * assigns it, so it keeps an earlier message across calls on the same object and stays empty
     * when the failure text matches no known case.
     */
    private String errorMsg = "";

    /**
     * Returns true only when an enumerated instance has a property named ElementName. Every
     * failure is logged and swallowed, so the caller gets false instead of an exception, and the
     * exception parameter is not read here.
     */
    @Override
    public boolean discover(Properties deviceProps, StorageException exception) 
    {
        out.info("[HPTLDiscovery] Inside discover() method");
        boolean discovered = false;
        CIMClient client = null;
        try 
        {
            // Each setting is fetched by key and cast to String. The write-back below stores the
            // namespace under "nameSpace", a different key from the "namespace" read here.
            String smiServerIP = (String) deviceProps.get("smiServerIP");
            String username = (String) deviceProps.get("smiusername");
            String password = (String) deviceProps.get("smipassword");
            String port = (String) deviceProps.get("port");
            String ssl = (String) deviceProps.get("ssl");
            String namespace = (String) deviceProps.get("namespace");
            String timeout = (String) deviceProps.get("timeout");

            // Any ssl value other than "Disabled", compared without case, keeps https; for example
            // "Enabled" or "true" both give https.
            String protocol = "https";
            if (ssl.equalsIgnoreCase("Disabled")) {
                protocol = "http";
            }

            String uri = protocol + "://" + smiServerIP + ":" + port + "/" + namespace;
            out.info("[HPTLDiscovery] URI :: " + uri);

            CIMNameSpace ns = new CIMNameSpace(uri);
            out.fine("[HPTLDiscovery] CIM Namespace PARAMS ::  Host- " + ns.getHost() + "  Port- " + ns.getPort() + " Scheme- " + ns.getScheme() + "  NameSpace- " + ns.getNameSpace());

            UserPrincipal principal = new UserPrincipal(username);
            PasswordCredential credential = new PasswordCredential(password);

            client = new CIMClient(ns, principal, credential, "cim-xml");
            Enumeration en = null;

            // Enumeration errors are caught here and not by the outer catch, so the message text
            // can be matched to a hint while en stays null; control then falls through to the null
            // check and the method returns false.
            try 
            {
                en = client.enumerateInstances(new CIMObjectPath("HPTL_StorageLibrary"), true, false);
            }
            catch (Exception ex) 
            {
                out.warning("[HPTLDiscovery] [SSL "+ssl+"] Problem while communicating through "+protocol+". Error Message :: "+ex.getMessage());
                // The substring checks run in order and only the first match sets errorMsg. The
                // XMLERROR branch puts all four localized hints into one checklist.
                if (ex.getMessage().indexOf("CIMCLIENT_ERR_CONNECTION_FAILED") != -1) 
                {
                    errorMsg = "<br/>"
                            + "<ol>"
                            + "<STRONG>" + NmsUtil.GetString("opstor.server.discovery.error.checklist") + "</STRONG>"
                            + "<li>" + NmsUtil.GetString("opstor.server.discovery.smierror1") + "</li>"
                            + "<li>" + NmsUtil.GetString("opstor.server.discovery.smierror2") + "</li>"
                            + "</ol>";
                } 
                else if (ex.getMessage().indexOf("CIM_ERR_ACCESS_DENIED") != -1) 
                {
                    errorMsg = "<br/>" + NmsUtil.GetString("opstor.server.discovery.smierror3");
                } 
                else if (ex.getMessage().indexOf("CIM_ERR_INVALID_NAMESPACE") != -1) 
                {
                    errorMsg = "<br/>" + NmsUtil.GetString("opstor.server.discovery.smierror4");
                } 
                else if (ex.getMessage().indexOf("XMLERROR") != -1) 
                {
                    errorMsg = "<STRONG>" + NmsUtil.GetString("opstor.server.discovery.error.checklist") + "<align='left'></STRONG>"
                            + "<ol><li>" + NmsUtil.GetString("opstor.server.discovery.smierror1") + "</li>"
                            + "<li>" + NmsUtil.GetString("opstor.server.discovery.smierror2") + " </li>"
                            + "<li>" + NmsUtil.GetString("opstor.server.discovery.smierror3") + "</li>"
                            + "<li>" + NmsUtil.GetString("opstor.server.discovery.smierror4") + " </li>"
                            + "</ol></align>";
                }
                out.throwing(ex);
            }
            
            // Three cases end in false: a null enumeration, which includes the case after a caught
            // exception; an empty one; or instances that have no ElementName property.
            if (en == null) 
            {
                out.warning("[HPTLDiscovery] No Instances for HPTL_StorageLibrary. Client returns NULL");   
            } 
            else if (en.hasMoreElements()) 
            {
                // Stops at the first instance that has ElementName. The inner break leaves the
                // property loop, the discovered check then leaves the instance loop, and later
                // instances are not examined.
                while (en.hasMoreElements()) 
                {
                    CIMInstance inst = (CIMInstance)en.nextElement();
                    Vector cimPropVec = inst.getProperties();
                    for (int i = 0; i < cimPropVec.size(); i++)
                    {
                        CIMProperty nameProp = (CIMProperty) cimPropVec.elementAt(i);
                        if (nameProp.getName().equals("ElementName"))
                        {
                            out.info("[HPTLDiscovery] HPTL_StorageLibrary :: Element Name- " + nameProp.getValue().toString());
                            discovered = true;
                            break;
                        }
                    }
                    if(discovered) {
                        break;
                    }
                }
                // The connection settings are copied back into the caller's Properties as plain
                // strings, so later steps can read them from deviceProps.
                if(discovered) 
                {
                    deviceProps.setProperty("smiusername", username);
                    deviceProps.setProperty("smipassword", password);
                    deviceProps.setProperty("port", port);
                    deviceProps.setProperty("ssl", ssl);
                    deviceProps.setProperty("nameSpace", namespace);
                    deviceProps.setProperty("timeout", timeout);
                    
                    // Runs only after a successful discovery and while the client is still open.
                    // It has to stay before the finally block, which closes the client.
                    printOutput(client);
                } 
                else 
                {
                    out.warning("[HPTLDiscovery] Discovery Failed : Possible cases: Element Name not found for any system or No Systems Available in this HP SMI Provider");
                }
            } 
            else 
            {
                out.warning("[HPTLDiscovery] No Instances for HPTL_StorageLibrary. Client returns EMPTY");
            }
        } 
        catch (Exception e) 
        {
            out.warning("[HPTLDiscovery] Cannot establish connection with HP SMI Provider :" + e);
            out.throwing(e);
        } 
        finally 
        {
            // Closing runs on every path, including after a caught exception. A failure to close
            // is only logged and leaves the return value unchanged.
            if (client != null) 
            {
                try 
                {
                    client.close();
                } 
                catch (Exception e) 
                {
                    out.warning("[HPTLDiscovery] Problem while closing CIM Client");
                    out.throwing(e);
                }
            }
        }
        // Logged on every path, so the "completed successfully" text also appears when discovered
        // is false.
        out.info("[HPTLDiscovery] HP TapeLibrary discovery completed successfully... :: " + discovered);
        return discovered;
    }

    /**
     * Logs every instance of CIM_ManagedElement and then of CIM_ComputerSystem at fine level. Each
     * enumeration has its own try, so a failure in the first still lets the second run, and
     * neither can change the discovery result.
     */
    private void printOutput(CIMClient client) 
    {
        try 
        {
            Enumeration en = client.enumerateInstances(new CIMObjectPath("CIM_ManagedElement"), true, false);
            if (en == null) 
            {
                out.fine("[HPTLDiscovery] Print Output : NO Classes/Instances for CIM_ManagedElement");
            } 
            else 
            {
                while (en.hasMoreElements()) 
                {
                    CIMInstance cl = (CIMInstance) en.nextElement();
                    out.fine("[HPTLDiscovery] ManagedElement INSTANCE :: \n" + cl);
                }
            }
        } catch (Exception e) 
        {
            out.fine("[HPTLDiscovery] Exception while logging the Managed Element output " + e.getMessage());
            out.throwing("HPMSAArrayDiscovery", "discover", e);
            out.throwing(e);
        }

        try {
            Enumeration en = client.enumerateInstances(new CIMObjectPath("CIM_ComputerSystem"), true, false);
            if (en == null) {
                out.fine("[HPTLDiscovery] Print Output : NO Classes/Instances for CIM_ComputerSystem");
            } 
            else 
            {
                while (en.hasMoreElements()) 
                {
                    CIMInstance cl = (CIMInstance) en.nextElement();
                    out.fine("[HPTLDiscovery] ComputerSystem INSTANCE :: \n" + cl);
                }
            }
        } 
        catch (Exception e) 
        {
            out.fine("[HPTLDiscovery] Exception while logging the Computer System output " + e.getMessage());
            out.throwing("HPMSAArrayDiscovery", "discover", e);
            out.throwing(e);
        }
    }
    
    /**
     * Returns the HTML fragment from the last matched enumeration failure, or an empty string if
     * none was recorded.
     */
    @Override
    public String getErrorMsg() {
        return errorMsg;
    }
}
