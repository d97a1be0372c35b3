/*
 * Discovers HP EVA storage through an SMI-S provider using the javax.wbem CIM client. It builds a
 * provider URI from deviceProps, opens a CIMClient with the user name and password, and enumerates
 * HPEVA_StorageSystem instances. Discovery succeeds when some instance carries an ElementName
 * property, and the connection settings are then written back into deviceProps. Enumeration
 * failures are mapped to errorMsg markup by matching markers in the exception text, and the client
 * is closed in a finally block.
 */
package com.me.opstor.discovery.raid;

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

public class HPEVASMIDiscovery implements SANDiscoveryInterface {
    static SANLogger out = new SANLogger(HPEVASMIDiscovery.class.getName());
    private String errorMsg = "";

    @Override
    public boolean discover(Properties deviceProps, StorageException exception) {
        out.info("[HPEVASMIDiscovery] Inside discover() method");
        boolean discovered = false;
        CIMClient client = null;
        try {
            String smiServerIP = (String) deviceProps.get("smiServerIP");
            String username = (String) deviceProps.get("smiusername");
            String password = (String) deviceProps.get("smipassword");
            String port = (String) deviceProps.get("port");
            String ssl = (String) deviceProps.get("ssl");
            String namespace = "root/eva";
            namespace = (String) deviceProps.get("namespace");
            String timeout = (String) deviceProps.get("timeout");
            // The protocol defaults to https. Only an ssl value equal to "Disabled", ignoring
            // case, switches it to http.
            String protocol = "https";
            if (ssl.equalsIgnoreCase("Disabled")) {
                protocol = "http";
            }
            String uri = String.valueOf(protocol) + "://" + smiServerIP + ":" + port + "/" + namespace;
            out.info("[HPEVASMIDiscovery] URI :: " + uri);
            CIMNameSpace ns = new CIMNameSpace(uri);
            out.fine("[HPEVASMIDiscovery] CIM Namespace PARAMS ::  Host- " + ns.getHost() + "  Port- " + ns.getPort() + " Scheme- " + ns.getScheme() + "  NameSpace- " + ns.getNameSpace());
            UserPrincipal principal = new UserPrincipal(username);
            PasswordCredential credential = new PasswordCredential(password);
            // An exception up to this point reaches the outer catch, which logs it without setting
            // errorMsg, and false is returned.
            client = new CIMClient(ns, principal, credential);
            Enumeration en = null;
            // A separate try isolates enumeration failures, so their messages can be translated
            // into errorMsg while en stays null.
            try {
                en = client.enumerateInstances(new CIMObjectPath("HPEVA_StorageSystem"), true, false);
            } catch (Exception ex) {
                out.warning("[HPEVASMIDiscovery] [SSL " + ssl + "] Problem while communicating through " + protocol + ". Error Message :: " + ex.getMessage());
                // Markers are tested in order, and the first match sets errorMsg. A message that
                // contains none of them leaves errorMsg as it was. The strings hold resource keys
                // inside HTML markup.
                if (ex.getMessage().indexOf("CIMCLIENT_ERR_CONNECTION_FAILED") != -1) {
                    this.errorMsg = "<br/><ol><STRONG>opstor.server.discovery.error.checklist</STRONG><li>opstor.server.discovery.smierror1</li><li>opstor.server.discovery.smierror2</li></ol>";
                } else if (ex.getMessage().indexOf("CIM_ERR_ACCESS_DENIED") != -1) {
                    this.errorMsg = "<br/>opstor.server.discovery.smierror3";
                } else if (ex.getMessage().indexOf("CIM_ERR_INVALID_NAMESPACE") != -1) {
                    this.errorMsg = "<br/>opstor.server.discovery.smierror4";
                } else if (ex.getMessage().indexOf("XMLERROR") != -1) {
                    this.errorMsg = "<STRONG>opstor.server.discovery.error.checklist<align='left'></STRONG><ol><li>opstor.server.discovery.smierror1</li><li>opstor.server.discovery.smierror2 </li><li>opstor.server.discovery.smierror3</li><li>opstor.server.discovery.smierror4 </li></ol></align>";
                }
                out.throwing(ex);
            }
            // en is null here when enumeration threw, or when the client itself returned null.
            if (en == null) {
                out.warning("[HPEVASMIDiscovery] No Instances for HPEVA_StorageSystem. Client returns NULL.");
            } else if (en.hasMoreElements()) {
                while (en.hasMoreElements()) {
                    CIMInstance inst = (CIMInstance) en.nextElement();
                    Vector cimPropVec = inst.getProperties();
                    // Scans the instance's properties for ElementName, and the first match ends
                    // the scan with discovered set.
                    for (int i = 0; i < cimPropVec.size(); ++i) {
                        CIMProperty nameProp = (CIMProperty) cimPropVec.elementAt(i);
                        if (nameProp.getName().equals("ElementName")) {
                            out.info("[HPEVASMIDiscovery] HPEVA_StorageSystem :: Element Name- " + nameProp.getValue().toString());
                            discovered = true;
                            break;
                        }
                    }
                    // Moves to the next instance only while no ElementName has been found. With
                    // three instances where the second has one, the third is never read.
                    if (!discovered) continue;
                    break;
                }
                if (discovered) {
                    // The values read at the start are stored back under the same keys for later
                    // steps.
                    deviceProps.setProperty("smiusername", username);
                    deviceProps.setProperty("smipassword", password);
                    deviceProps.setProperty("namespace", namespace);
                    deviceProps.setProperty("timeout", timeout);
                    deviceProps.setProperty("port", port);
                    deviceProps.setProperty("ssl", ssl);
                } else {
                    out.warning("[HPEVASMIDiscovery] Discovery Failed : Possible cases: Element Name not found for any system or No Systems Available in this HP SMI Provider");
                }
            } else {
                out.warning("[HPEVASMIDiscovery] No Instances for HPEVA_StorageSystem. Client returns EMPTY");
            }
        } catch (Exception e) {
            out.warning("[HPEVASMIDiscovery] Can not establish connection with HP SMI Provider :: " + e.getMessage());
            out.throwing(e);
        } finally {
            // Runs on every path once the client exists. A failure to close is logged and does not
            // change the result.
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    out.warning("[HPEVASMIDiscovery] Problem while closing CIM Client");
                    out.throwing(e);
                }
            }
        }
        out.info("[HPEVASMIDiscovery] HP EVA SMI-S Discovery completed successfully :: " + discovered);
        return discovered;
    }

    private void printOutput(CIMClient client) {
        try {
            Enumeration en = client.enumerateInstances(new CIMObjectPath("CIM_ManagedElement"), true, false);
            if (en == null) {
                out.fine("[HPEVASMIDiscovery] Print Output : NO Classes/Instances for CIM_ManagedElement");
            } else {
                while (en.hasMoreElements()) {
                    CIMInstance cl = (CIMInstance) en.nextElement();
                    out.fine("[HPEVASMIDiscovery] ManagedElement INSTANCE :: \n" + cl);
                }
            }
        } catch (Exception e) {
            out.warning("[HPEVASMIDiscovery] Exception while logging the Managed Element output " + e.getMessage());
        }
        try {
            Enumeration en = client.enumerateInstances(new CIMObjectPath("CIM_ComputerSystem"), true, false);
            if (en == null) {
                out.warning("Print Output : NO Classes/Instances for CIM_ComputerSystem");
            } else {
                while (en.hasMoreElements()) {
                    CIMInstance cl = (CIMInstance) en.nextElement();
                    out.fine("[HPEVASMIDiscovery] ComputerSystem INSTANCE :" + cl);
                }
            }
        } catch (Exception e) {
            out.warning("[HPEVASMIDiscovery] Exception while logging the Computer System output " + e.getMessage());
        }
    }

    /**
     * errorMsg is set only when enumeration throws with a recognised marker; connection and
     * parsing errors outside that try leave it empty.
     */
    @Override
    public String getErrorMsg() {
        return this.errorMsg;
    }
}
