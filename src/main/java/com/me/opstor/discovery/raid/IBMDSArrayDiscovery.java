/*
 * Checks whether an SMI-S provider reports at least one IBMTSDS_StorageSystem that is not yet a
 * managed object in the topology database. If it finds one, it writes the connection settings back
 * into the caller's properties for later use. discover builds a CIM URL from the supplied
 * properties, enumerates the storage system instances and closes the client in its finally block.
 * When the enumeration fails with a known error code, a localized HTML hint is kept in errorMsg
 * for getErrorMsg. getUserNameAndPassword separately reads stored credentials for an address from
 * a properties file under PureUtils.rootDir.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

public class IBMDSArrayDiscovery implements SANDiscoveryInterface{

	private static SANLogger out = new SANLogger(IBMDSArrayDiscovery.class.getName());
    /**
     * HTML fragment shown after a failed discovery. It is set only when the enumeration throws
     * with one of the four recognised codes, and a later successful call on the same instance does
     * not clear it.
     */
    private String errorMsg = "";

	@Override
	public boolean discover(Properties moProps,StorageException exception) {
		out.info("Inside IBMDSArrayDiscovery.....");
		String username = "";
		String password = "";
		String namespace = "root/ibm";
		// Not read from moProps. On success, this fixed value in milliseconds is what gets written
		// back as the timeout property.
		int timeout = 20000;
		CIMClient client = null;
		try {
			String smiServerIP = (String)moProps.get("smiServerIP");
			username = (String)moProps.get("smiusername");
			password = (String)moProps.get("smipassword");
			String ssl = (String)moProps.get("ssl");
			namespace = (String)moProps.get("namespace");
			String port = (String)moProps.get("port");
			String protocol = "https";
			// Disabled, in any case, selects http and every other value keeps https. A missing ssl
			// entry makes equalsIgnoreCase throw, and the outer catch turns that into a false
			// result.
			if(ssl.equalsIgnoreCase("Disabled")){
				protocol = "http";
			}
			String uri = protocol+"://"+smiServerIP+":"+port+"/"+namespace;
			CIMNameSpace ns = new CIMNameSpace(uri);
			out.info("CIM NameSpace Params : Host "+ns.getHost()+" Port : "+ns.getPort()+" Scheme : "+ns.getScheme()+" NameSpace : "+ns.getNameSpace());
			out.info("CIMNameSpace : "+ns);
			UserPrincipal principal = new UserPrincipal(username);
			PasswordCredential credential = new PasswordCredential(password);
			client = new CIMClient(ns, principal, credential);
			Enumeration en = null;
			try{
				// The inner try lets a connection or login failure be classified into errorMsg. In
				// that case en stays null, so control reaches the no-instances branch and returns
				// false.
				en = client.enumerateInstances(new CIMObjectPath("IBMTSDS_StorageSystem"), true, false);			
			}catch(Exception ex){
				out.warning("[IBMDSArrayDiscovery] [SSL "+ssl+"] Problem while communicating through "+protocol+". Error Message :: "+ex.getMessage());
				// The checks run in order and only the first code found in the message sets
				// errorMsg. A message containing none of them leaves errorMsg unchanged.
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
				out.warning("Client NULL for HTTPS Comm.."+smiServerIP);
				out.warning("Exception while trying to connect via https "+ex.getMessage());
			}
			if(en != null && en.hasMoreElements()) {
				boolean dsAvilable = false;
				TopoAPI topoApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
				while(en.hasMoreElements()) {
					CIMInstance ci = (CIMInstance)en.nextElement();
					CIMProperty cip = ci.getProperty("Name");
					if(cip != null && (cip.getValue() != null && !(cip.getValue().toString()).equals(""))){
						// A system already present in the topology does not count, so discovery
						// succeeds only when at least one new system exists. Instances with a
						// missing or empty Name are skipped, and the loop stops at the first new
						// system.
						if(!topoApi.isManagedObjectPresent(cip.getValue().toString())) {
							dsAvilable = true;
							break;
						}
					}
				}
				if(dsAvilable) {
					moProps.setProperty("smiusername", username);
					moProps.setProperty("smipassword", password);
					// The value read from the namespace key is written back under the key
					// nameSpace.
					moProps.setProperty("nameSpace", namespace);
					moProps.setProperty("timeout", timeout+"");
					moProps.setProperty("port", port+"");
					moProps.setProperty("ssl", ssl+"");
					return true;
				}else {
					out.info("Discovery FAILED :: Bcoz, Unable to get value of NAME attribute for any systems");
					return false;
				}
			} else {
				out.warning("NO Instances for : IBMTSDS_StorageSystem");
				return false;
			}
		} catch (Exception e) {
			// Any other exception, such as one from the topology lookup, is only logged, and the
			// method returns false below.
			out.throwing(e);
		} finally {
			try {
				// client is still null when the failure came before the CIMClient was constructed.
				// Errors from close are ignored, so they cannot change the return value.
				if(client != null){
					client.close();
				}
			} catch (Exception e) {}
			out.info("Client closed");
		}
		return false;
	}

	@Override
	public String getErrorMsg() {
		return this.errorMsg;
	}
	
	/**
	 * Returns the value stored for mainip in conf/smicredentials.properties, split at the first
	 * "_". It returns null when mainip is null, the file is absent or it has no entry for mainip.
	 */
	public String[] getUserNameAndPassword(String mainip) {
		String smifile = PureUtils.rootDir + File.separator + "conf" + File.separator + "smicredentials.properties";
		if (mainip != null) {
			File f = new File(smifile); 
			FileInputStream fis = null;
			try {
				Properties hpmsaprops = new Properties();
				if(f.exists()){
					fis = new FileInputStream(f);
					hpmsaprops.load(fis);
					String msaprops = hpmsaprops.getProperty(mainip);
					if(msaprops == null) {
						return null;
					}
					// Splits only at the first underscore, so admin_pa_ss gives admin and pa_ss. A
					// value without an underscore gives a one-element array.
					return msaprops.split("_", 2);
				}
			} catch (IOException exp) {
				out.info("Exception while processing smicredentials.properties "+exp.getMessage());
				out.throwing("IBMESSArrayDiscovery", "getUserNameAndPassword", exp);
			}finally {
				try {
					if(fis != null) {
						fis.close();
					}
				}catch (IOException e) {}
			}
		}
		return null;
	} 
}
