/*
 * Checks whether a CIM server at the configured address reports a storage system that is not yet
 * managed. It builds a namespace URI from the device properties, connects with the given username
 * and password, and enumerates HP_TopComputerSystem instances. If that enumeration throws, the
 * exception message is matched against known CIM error codes, and the matching localized HTML hint
 * is stored in errorMsg for getErrorMsg to return. discover returns true on the first instance
 * whose ElementName is non-empty and absent from the topology. The client is closed in the finally
 * block on every path.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Enumeration;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

public class HPMSAP2000RaidDiscovery implements SANDiscoveryInterface {
	
	static SANLogger				out		= new SANLogger(HPMSAP2000RaidDiscovery.class.getName());
	/**
	 * Only set when the enumeration throws with a recognized message. It is never cleared in
	 * discover, so text from an earlier failed call on the same instance remains.
	 */
	private String					errorMsg = "";
		
	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		out.info("[ HPMSAP2000RaidDiscovery - discover ]  Discovery method called");
		String	ipAddress   = "";
		String	username 		= "";
		String	password 		= "";
		String	community		= "public";
		String	namespace		= "root/HPQ";
		int 		timeout 	= 20000;
			
		CIMClient client=null;
		try{
			
			ipAddress 	= (String)moProps.get("smiServerIP");
			username 	= (String)moProps.get("smiusername");
			password 	= (String)moProps.get("smipassword");
			String ssl 		= (String)moProps.get("ssl");
			namespace 	= (String)moProps.get("namespace");
			String port = (String)moProps.get("port");
			
			String protocol="https";
			// HTTPS is the default, and only a value equal to "Disabled" in any case switches to
			// HTTP. If the ssl property is absent, this call throws, and the outer catch returns
			// false.
			if(ssl.equalsIgnoreCase("Disabled")){
				protocol="http";//only when SSL is disabled do you need to give http.
			}
			
			String uri = protocol+"://"+ipAddress+":"+port+"/"+namespace;
			CIMNameSpace ns = new CIMNameSpace(uri);
			out.info("[ HPMSAP2000RaidDiscovery - discover ] CIM NameSpace Params : Host - "+ns.getHost()+" :: Port - "+ns.getPort()+" :: Scheme - "+ns.getScheme()+" :: NameSpace - "+ns.getNameSpace());
			out.info("[HPMSAP2000RaidDiscovery - discover ] CIMNameSpace = " + ns);
			UserPrincipal principal = new UserPrincipal(username);
			PasswordCredential credential = new PasswordCredential(password);
			client = new CIMClient(ns,principal,credential);
			Enumeration en = null;
			try {
				// Enumeration failures are caught here rather than by the outer catch, so an error
				// hint can be chosen. en then stays null and the method falls through to return
				// false.
				en = client.enumerateInstances(new CIMObjectPath("HP_TopComputerSystem"), true, false);
			} 
			catch (Exception ex) {
				out.warning("[HPMSAP2000RaidDiscovery - discover ] [SSL "+ssl+"] Problem while communicating through "+protocol+". Error Message :: " + ex.getMessage());
				out.warning("[ HPMSAP2000RaidDiscovery - discover ] Exception while trying to discover HP MSA P2000 Storage Array. Message = " + ex.getMessage());
				out.throwing(ex);
				
				// The checks run in order and the first match wins. A message containing none of
				// these codes leaves errorMsg as it was.
				if(ex.getMessage().indexOf("CIMCLIENT_ERR_CONNECTION_FAILED")!=-1) { 
					errorMsg = "<br/><ol><STRONG>"+NmsUtil.GetString("opstor.server.discovery.error.checklist")+"</STRONG><li>"+NmsUtil.GetString("opstor.server.discovery.smierror1")+"</li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror2")+"</li></ol>";
				}
				else if(ex.getMessage().indexOf("CIM_ERR_ACCESS_DENIED")!=-1 ){
					errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.smierror3");
				}
				else if(ex.getMessage().indexOf("CIM_ERR_INVALID_NAMESPACE")!=-1 ){
					errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.smierror4");
				}
				else if(ex.getMessage().indexOf("XMLERROR")!=-1 ){
					// For XML errors the full checklist of all four hints is shown together,
					// rather than a single hint.
					errorMsg = "<STRONG>"+NmsUtil.GetString("opstor.server.discovery.error.checklist")+"<align='left'></STRONG><ol><li>"+NmsUtil.GetString("opstor.server.discovery.smierror1")
					+"</li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror2")+" </li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror3")
					+"</li><li>"+NmsUtil.GetString("opstor.server.discovery.smierror4")+" </li></ol></align>";

				}
			}
			
			if(en != null && en.hasMoreElements()) {
				// If the topology API is unavailable, topoApi is null. The check below then skips
				// every instance and the method returns false.
				TopoAPI topoApi	= (TopoAPI) NmsUtil.getAPI("TopoAPI");
				while (en.hasMoreElements()) {
					CIMInstance ci = (CIMInstance)en.nextElement();
					out.info("[ HPMSAP2000RaidDiscovery - discover ] Cim instance :"+ci);
					CIMProperty cip = ci.getProperty("ElementName");
					out.info("[ HPMSAP2000RaidDiscovery - discover ] Cim instance Property :"+cip);
					if(cip!=null) {
						out.info("[ HPMSAP2000RaidDiscovery - discover ] Cim instance Property value :"+cip.getValue());
					}
					// An instance is skipped when its ElementName is missing or empty, when there
					// is no topology API, or when a managed object with that name already exists.
					// Only a new, named system counts as discovered.
					if(cip == null || cip.getValue() == null || cip.getValue().toString().equals("") || topoApi == null || topoApi.isManagedObjectPresent(cip.getValue().toString())) {
						out.warning("[ HPMSAP2000RaidDiscovery - discover ] Device Not modelled ");
						continue;
					}
					// The method returns on the first qualifying instance, and the finally block
					// still closes the client.
					return true;
				}
			}	
			else {
				out.warning("[ HPMSAP2000RaidDiscovery - discover ] Instances not available for HP_TopComputerSystem");
			}
			// Reached when no instances came back or every instance was skipped.
			return false;
		} 
		catch (Exception e) 
		{
			out.warning("[ HPMSAP2000RaidDiscovery - discover ] Exception while trying to discover HP MSA P2000 Storage Array. Message = " + e.getMessage());
			out.throwing(e);
			return false;
		}      
		finally {
			// Close failures are only logged and do not change the value already being returned.
			try {
				if(client != null) {
					client.close();
				}
			}
			catch (Exception e) {
				out.warning("[ HPMSAP2000RaidDiscovery - discover ] Exception while closing the client.");
				out.throwing(e);
			}
		}
	}

	/**
	 * HTML hint text describing why discover returned false, or empty if no known error code was
	 * seen.
	 */
	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
}
