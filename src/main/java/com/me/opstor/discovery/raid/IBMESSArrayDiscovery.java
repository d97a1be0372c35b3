/*
 * Discovers an IBM ESS storage system through an SMI-S provider by enumerating
 * IBMTSESS_StorageSystem instances. It succeeds as soon as one instance carries an ElementName
 * property. On success it copies the connection settings back into the caller's properties. It
 * then dumps every CIM_ManagedElement and CIM_ComputerSystem instance to the fine log through
 * printOutput, using the still-open client before the finally block closes it. Enumeration
 * failures are classified into an HTML error text kept in errorMsg.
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

public class IBMESSArrayDiscovery implements SANDiscoveryInterface{
	static SANLogger out = new SANLogger(IBMESSArrayDiscovery.class.getName());
    /**
     * Set only when the storage-system enumeration throws with a recognised error code. Text from
     * an earlier call is kept across calls on the same instance.
     */
    private String errorMsg = "";

	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {
		out.info("[IBMESSArrayDiscovery] Inside discover() method");
		boolean discovered = false;
		CIMClient client = null;
		try{
			String smiServerIP = (String)deviceProps.get("smiServerIP");
			String username = (String)deviceProps.get("smiusername");
			String password = (String)deviceProps.get("smipassword");
			String port = (String)deviceProps.get("port");
			String ssl = (String)deviceProps.get("ssl");
			String namespace = (String)deviceProps.get("namespace");
			// Unlike IBMDSArrayDiscovery, this class takes the timeout from the caller's
			// properties and passes it back unchanged.
			String timeout = (String)deviceProps.get("timeout");

			String protocol = "https";
			// Disabled, in any case, selects http and everything else uses https. A missing ssl
			// entry throws into the outer catch, so discover returns false.
			if(ssl.equalsIgnoreCase("Disabled")){
				protocol = "http";
			}
			String uri = protocol+"://"+smiServerIP+":"+port+"/"+namespace;
			out.info("[IBMESSArrayDiscovery] URI :: "+uri);

			CIMNameSpace ns = new CIMNameSpace(uri);
			out.fine("[IBMESSArrayDiscovery] CIM Namespace PARAMS ::  Host- "+ns.getHost()+"  Port- "+ns.getPort()+" Scheme- "+ns.getScheme()+"  NameSpace- "+ns.getNameSpace());
			UserPrincipal principal = new UserPrincipal(username);
			PasswordCredential credential = new PasswordCredential(password);
			client = new CIMClient(ns, principal, credential);
			Enumeration en = null;
			try{
				// Enumeration failures are handled here so that errorMsg can be chosen. en then
				// stays null, and the null branch below only logs.
				en = client.enumerateInstances(new CIMObjectPath("IBMTSESS_StorageSystem"), true, false);						
			}catch(Exception ex){
				out.warning("[IBMESSArrayDiscovery] [SSL "+ssl+"] Problem while communicating through "+protocol+". Error Message :: "+ex.getMessage());
				// Only the first matching code is used. An unmatched message leaves errorMsg as it
				// was.
				if(ex.getMessage().indexOf("CIMCLIENT_ERR_CONNECTION_FAILED") != -1) {
					errorMsg = "<br/><ol><STRONG>"+NmsUtil.GetString("opstor.server.discovery.error.checklist")+"</STRONG>"
							+ "<li>"+NmsUtil.GetString("opstor.server.discovery.smierror1")+"</li>"
							+ "<li>"+NmsUtil.GetString("opstor.server.discovery.smierror2")+"</li></ol>";
				}else if(ex.getMessage().indexOf("CIM_ERR_ACCESS_DENIED") != -1) {
					errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.smierror3");;
				}else if(ex.getMessage().indexOf("CIM_ERR_INVALID_NAMESPACE") != -1) {
					errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.smierror4");;
				}else if(ex.getMessage().indexOf("XMLERROR") != -1) {
					errorMsg = "<STRONG>"+NmsUtil.GetString("opstor.server.discovery.error.checklist")+"<align='left'></STRONG>"
							+ "<ol><li>"+NmsUtil.GetString("opstor.server.discovery.smierror1")+"</li>"
							+ "<li>"+NmsUtil.GetString("opstor.server.discovery.smierror2")+" </li>"
							+ "<li>"+NmsUtil.GetString("opstor.server.discovery.smierror3")+"</li>"
							+ "<li>"+NmsUtil.GetString("opstor.server.discovery.smierror4")+" </li></ol></align>";
				}
				out.throwing(ex);
			}
			if(en == null){
				out.warning("[IBMESSArrayDiscovery] No Instances for IBMTSESS_StorageSystem. Client returns NULL");
			}else if(en.hasMoreElements()){
				while(en.hasMoreElements()){
					CIMInstance inst = (CIMInstance)en.nextElement();
					Vector cimPropVec = inst.getProperties();
					// The property is found by scanning all properties by name. Its value is only
					// logged, so an empty ElementName still counts as found.
					for(int i=0; i<cimPropVec.size(); i++) {
						CIMProperty nameProp = (CIMProperty)cimPropVec.elementAt(i);
						if(nameProp.getName().equals("ElementName")) {
							out.info("[IBMESSArrayDiscovery] IBMTSESS_StorageSystem :: Element Name- "+nameProp.getValue().toString());
							discovered = true;
							break;
						}
					}
					// Leaves the outer loop as soon as one instance has qualified.
					if(discovered){ 
						break;
					}	
				}
				if(discovered){
					deviceProps.setProperty("smiusername", username);
					deviceProps.setProperty("smipassword", password);
					deviceProps.setProperty("port", port);
					deviceProps.setProperty("ssl", ssl);
					// The namespace value is stored under the key nameSpace.
					deviceProps.setProperty("nameSpace", namespace);
					deviceProps.setProperty("timeout", timeout);
					// Runs after the properties are written and catches its own errors, so a
					// logging problem never changes the result.
					printOutput(client);
				}else{
					out.fine("[IBMESSArrayDiscovery] Discovery Failed : Possible cases: Element Name not found for any system or No Systems Available in this IBM SMI Provider");
				}
			}else{
				out.warning("[IBMESSArrayDiscovery] No Instances for IBMTSESS_StorageSystem. Client returns EMPTY");
			}
		}catch(Exception e){
			out.warning("[IBMESSArrayDiscovery] Cannot establish connection with IBM SMI Provider :" + e);
			out.throwing(e);
		}finally{
			// Closing in finally releases the client on every path after it was constructed. A
			// failing close is only logged.
			if(client != null){
				try{
					client.close();
				}catch(Exception e){
					out.warning("[IBMESSArrayDiscovery] Problem while closing CIM Client");
					out.throwing(e);
				}
			}
		}
		out.info("[IBMESSArrayDiscovery] IBM ESS Array discovery completed successfully... :: "+discovered);
		return discovered;
	}

	/**
	 * Logs the full text of every instance of two CIM classes at fine level. Each enumeration sits
	 * in its own try, so a failure on CIM_ManagedElement does not stop the CIM_ComputerSystem
	 * dump.
	 */
	private void printOutput(CIMClient client){
		try{
			Enumeration en = client.enumerateInstances(new CIMObjectPath("CIM_ManagedElement"), true, false);						
			if(en == null){
				out.fine("[IBMESSArrayDiscovery] Print Output : NO Classes/Instances for CIM_ManagedElement");
			}else{
				while(en.hasMoreElements()){            
					CIMInstance cl = (CIMInstance)en.nextElement();
					out.fine("[IBMESSArrayDiscovery] ManagedElement INSTANCE :: "+"\n"+cl);
				}
			}
		}catch(Exception e){
			out.fine("[IBMESSArrayDiscovery] Exception while logging the Managed Element output "+e.getMessage());
			out.throwing("IBMESSArrayDiscovery","discover",e);
		}

		try{
			Enumeration en = client.enumerateInstances(new CIMObjectPath("CIM_ComputerSystem"), true, false);						
			if(en == null){
				out.fine("[IBMESSArrayDiscovery] Print Output : NO Classes/Instances for CIM_ComputerSystem");
			}else{
				while(en.hasMoreElements()){            
					CIMInstance cl = (CIMInstance)en.nextElement();
					out.fine("[IBMESSArrayDiscovery] ComputerSystem INSTANCE :: "+"\n"+cl);
				}
			}
		}catch(Exception e){
			out.fine("[IBMESSArrayDiscovery] Exception while logging the Computer System output "+e.getMessage());
			out.throwing("IBMESSArrayDiscovery","discover",e);
		}
	}

	@Override
	public String getErrorMsg() {
		return this.errorMsg;
	}
}
