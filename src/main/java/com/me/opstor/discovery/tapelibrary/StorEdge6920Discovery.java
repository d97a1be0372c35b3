/*
 * Checks whether an SMI provider answers for a StorEdge 6x20 system by connecting over CIM/WBEM
 * with host, port, credentials and namespace taken from deviceProps, then enumerating
 * SunStorEdge_DSPStorageSystem instances. Discovery succeeds once any instance carries a "Name"
 * property, and the connection settings are then written back into deviceProps. When the
 * enumeration call itself fails, a localized HTML hint is stored for getErrorMsg. Every other
 * failure is logged and yields false, and the client is closed on every path once it has been
 * created.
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

public class StorEdge6920Discovery implements SANDiscoveryInterface {

    static SANLogger out = new SANLogger(StorEdge6920Discovery.class.getName());
    /**
     * HTML hint shown to the user; discover only assigns it on a recognized enumeration failure
     * and never clears it, so text from an earlier call on the same instance remains.
     */
    private String errorMsg = "";

    @Override
    public boolean discover(Properties deviceProps, StorageException exception) {
        out.info("[StorEdge6920Discovery] Inside discover() method");
        boolean discovered = false;
        CIMClient client = null;
        try {
            // Each value is cast to String, so a non-String entry throws ClassCastException, which
            // the outer catch turns into a false result.
            String smiServerIP = (String) deviceProps.get("smiServerIP");
            String username = (String) deviceProps.get("smiusername");
            String password = (String) deviceProps.get("smipassword");
            String port = (String) deviceProps.get("port");
            String ssl = (String) deviceProps.get("ssl");
            String namespace = (String) deviceProps.get("namespace");
            String timeout = (String) deviceProps.get("timeout");
            String protocol = "https";
            // Any ssl value other than "Disabled" (in any case) keeps https; a missing ssl entry
            // throws NullPointerException here, caught below.
            if (ssl.equalsIgnoreCase("Disabled"))
                protocol = "http";
            String uri = protocol + "://" + smiServerIP + ":" + port + "/" + namespace;
            out.info("[StorEdge6920Discovery] URI :: " + uri);
            CIMNameSpace ns = new CIMNameSpace(uri);
            out.fine("[StorEdge6920Discovery] CIM Namespace PARAMS ::  Host- " + ns.getHost() + "  Port- " + ns.getPort() + " Scheme- " + ns.getScheme() + "  NameSpace- " + ns.getNameSpace());
            UserPrincipal principal = new UserPrincipal(username);
            PasswordCredential credential = new PasswordCredential(password);
            client = new CIMClient(ns, principal, credential);
            Enumeration en = null;
            try {
                // The inner catch keeps protocol failures apart from the outer one, so en stays
                // null and control reaches the null branch below.
                en = client.enumerateInstances(new CIMObjectPath("SunStorEdge_DSPStorageSystem"), true, false);
            } catch (Exception ex) {
                out.warning("[StorEdge6920Discovery] [SSL " + ssl + "] Problem while communicating through " + protocol + ". Error Message :: " + ex.getMessage());
                // The markers are tested in order and the first match wins; a message with none of
                // them leaves errorMsg unchanged, and a null message throws out to the outer
                // catch.
                if (ex.getMessage().indexOf("CIMCLIENT_ERR_CONNECTION_FAILED") != -1) {
                    errorMsg = "<br/><ol><STRONG>" + NmsUtil.GetString("opstor.server.discovery.error.checklist") + "</STRONG><li>" + NmsUtil.GetString("opstor.server.discovery.smierror1") + "</li><li>" + NmsUtil.GetString("opstor.server.discovery.smierror2") + "</li></ol>";
                } else if (ex.getMessage().indexOf("CIM_ERR_ACCESS_DENIED") != -1) {
                    errorMsg = "<br/>" + NmsUtil.GetString("opstor.server.discovery.smierror3");
                } else if (ex.getMessage().indexOf("CIM_ERR_INVALID_NAMESPACE") != -1) {
                    errorMsg = "<br/>" + NmsUtil.GetString("opstor.server.discovery.smierror4");
                }
                else if (ex.getMessage().indexOf("XMLERROR") != -1)
                {
                    // An XMLERROR gives no specific cause, so all four checklist items are listed.
                    errorMsg = "<STRONG>"+NmsUtil.GetString("opstor.server.discovery.error.checklist")+"<align='left'></STRONG><ol>"+
                              "<li>"+NmsUtil.GetString("opstor.server.discovery.smierror1")+"</li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror2")+
                              " </li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror3")+"</li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror4")
                              +" </li></ol></align>";

                }
                out.throwing(ex);
            }
            // Three outcomes: null means enumeration failed, no elements means the provider has no
            // such systems, otherwise instances are scanned.
            if (en == null) {
                out.warning("[StorEdge6920Discovery] No Instances for SunStorEdge_DSPStorageSystem. Client returns NULL");
            } else if (en.hasMoreElements()) {
                // The scan stops at the first instance that has a Name property, and later
                // instances are not read; a null Name value throws before discovered is set.
                while (en.hasMoreElements()) {
                    CIMInstance inst = (CIMInstance) en.nextElement();
                    CIMProperty nameProp;
                    Vector cimPropVec = inst.getProperties();
                    for (int i = 0; i < cimPropVec.size(); i++) {
                        nameProp = (CIMProperty) cimPropVec.elementAt(i);
                        if (nameProp.getName().equals("Name")) {
                            out.info("[StorEdge6920Discovery] SunStorEdge_DSPStorageSystem :: Name- " + nameProp.getValue().toString());
                            discovered = true;
                            break;
                        }
                    }
                    if (discovered) {
                        break;
                    }
                }
                if (discovered) {
                    // The namespace is written back under the key "nameSpace", not the "namespace"
                    // key it was read from.
                    deviceProps.setProperty("smiusername", username);
                    deviceProps.setProperty("smipassword", password);
                    deviceProps.setProperty("port", port);
                    deviceProps.setProperty("ssl", ssl);
                    deviceProps.setProperty("nameSpace", namespace);
                    deviceProps.setProperty("timeout", timeout);
                } else {
                    out.info("[StorEdge6920Discovery] Discovery Failed : Possible cases: Name not found for any system OR No systems available in this SUN StorEdge 6x20 SMI Provider");
                }
            } else {
                out.warning("[StorEdge6920Discovery] No Instances for SunStorEdge_DSPStorageSystem. Client returns EMPTY");
            }
        } catch (Exception e) {
            out.warning("[StorEdge6920Discovery] Can not establish connection with SUN StorEdge 6x20 SMI Provider : " + e.getMessage());
            out.throwing(e);
        } finally {
            // Close errors are only logged and do not change the returned result.
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    out.warning("[StorEdge6920Discovery] Problem while closing CIM Client");
                    out.throwing(e);
                }
            }
        }
        // The message reads the same on failure; the boolean at its end is the real outcome.
        out.info("[StorEdge6920Discovery] Sun StorEdge 6920 discovery completed successfully... :: " + discovered);
        return discovered;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }
}
