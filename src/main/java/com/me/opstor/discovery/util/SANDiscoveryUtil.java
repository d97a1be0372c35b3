/*
 * Adds storage devices and tests connections to them. A request's IP, template name and credential
 * names are checked, then turned into this instance's deviceProps by setDeviceProps. Those
 * settings go to a discovery class and, in addDevice, to a modelling class, both named by the seed
 * entry for the device's model. Results come back as numeric status codes plus entries in
 * auditProps and the StorageException. deviceProps is per-instance state that setDeviceProps fills
 * and addDevice and testConnection read, so setDeviceProps must run first on the same instance.
 */
package com.me.opstor.discovery.util;

import com.adventnet.me.opmanager.server.api.APIDBUtil;
import com.adventnet.me.opmanager.server.api.APIRequestParams;
import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.DiscoverySettingsApi;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.manageengine.opmanager.agent.utils.AgentUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.SANSeed;
import com.me.opstor.common.SANSeedParser;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.storageapi.StorageAPIConstants;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class SANDiscoveryUtil {

    /**
     * Static, so every instance shares it. addStorageDevice resets it to false on entry, and
     * addDevice sets it only when the modeller reports the disk-license error key after partial
     * entries were removed.
     */
    public static boolean diskLicenseLimitExceeded = false;
	SnmpTarget target = null;
    ManagedObject obj = null;
    /**
     * Collects device settings over setDeviceProps calls. No method here clears it, so keys from
     * an earlier call on the same instance remain unless a later call overwrites them.
     */
    Properties deviceProps = new Properties();
    private static SANLogger out =  new SANLogger(SANDiscoveryUtil.class.getName()); 
    
    /**
     * Returns a numeric status, with 3002 only on the success path. auditProps always gets TIME,
     * MOID and OPERATIONID, and each return path adds LEVEL (mostly with DESCRIPTION). Only the
     * code inside the try block logs the exception text in its finally.
     */
    public int addStorageDevice(APIRequestParams params, HttpServletRequest request, Properties auditProps, StorageException exception) throws Exception{
    	
    	// Without this reset, a license failure left over from an earlier call would turn any
    	// later failure into 5412.
    	diskLicenseLimitExceeded = false;
    	String ipAddress = request.getParameter("ipAddress");
    	exception.setIpAndType(ipAddress, StorageException.PollingType.Modelling);
        auditProps.put("TIME", System.currentTimeMillis()+"");
        auditProps.put("MOID", -1);
        auditProps.put("OPERATIONID", OpManagerServerUtil.auditOperations.get("webclient.audit.adddevice")+"");
	 
        // Reachability is tested before the format check, so an address that fails both returns
        // 5124 rather than 5121.
        if(!Ping.ping(ipAddress)) //check for reachability
        {
        	auditProps.put("LEVEL", 1);
        	exception.addCriticalException(StorageAPIConstants.COMMUNICATION, NmsUtil.GetString("webclient.admin.addnode.error.notreachable"));
            return 5124;
        }
        if(!OpmCommonUtil.isIPValid(ipAddress))
        {
        	auditProps.put("LEVEL", 1);
        	exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, NmsUtil.GetString("webclient.api.adddevice.invalidip"));
            return 5121;  
        } 
        
        String deviceTemplateSelected = request.getParameter("deviceTemplateSelected");
        OpManagerLogger.printLog(1, "[SANDiscoveryUtil addStorageDevice] Going to add the device => " + deviceTemplateSelected);
        // An empty result means no device type row exists for the template. The response then
        // carries the template name back under deviceType, and the method returns 5128.
        DataObject dataObj =  APIDBUtil.getInstance().getDeviceTypeDO(deviceTemplateSelected);
        if (dataObj.isEmpty()) {
            params.resp.prop.put("deviceType", deviceTemplateSelected);
            auditProps.put("DESCRIPTION", MessageFormat.format(NmsUtil.GetString("webclient.api.adddevice.categorynotexist"),deviceTemplateSelected));
            auditProps.put("LEVEL", 1);
            return 5128;
        }
        try {
        	String deviceName = WatchUtil.getDNSName(ipAddress);
        	 OpManagerLogger.printLog(1, "[SANDiscoveryUtil addStorageDevice] deviceName : " + deviceName);
        	DiscoverySettingsApi discApi = DiscoverySettingsApi.getHandle();
			// A name that matches an existing managed object or a known DNS name counts as a
			// duplicate: it returns 5123 with LEVEL 3 and never touches deviceProps.
			if (discApi.isMOPresent(deviceName) || discApi.isItDNSName(deviceName)) {
				auditProps.put("DESCRIPTION",MessageFormat.format(NmsUtil.GetString("webclient.audit.addnode.error.exist"), ipAddress));
				auditProps.put("LEVEL", 3);
				return 5123;
			}
			deviceName = deviceName.toLowerCase();
			SANSeed deviceProp = SANSeedParser.getInstance().getStorageDeviceByType(deviceTemplateSelected);
			String provider = (String) deviceProp.getProperty("provider");
			// The seed provider must equal the request's provider exactly and case-sensitively.
			// For example, a seed value "CLI-SNMP" against a request value "CLI" returns 5242.
			if(!provider.equals(request.getParameter("provider"))) {
				return 5242;
			}
			Properties requestProps=AgentUtil.getRequestParameters(request);
			// The private overload returns 5242 only for a provider token its switch does not
			// know. It returns -1 otherwise, even when a credential lookup throws, so those cases
			// still go on to addDevice.
			int status = setDeviceProps(ipAddress, deviceName,deviceTemplateSelected,request.getParameter("credentialName"),auditProps,requestProps);
			if(status == 5242) {
				return 5242;
			}
			String jsonString = addDevice(exception);
			Map viDeviceMap = new LinkedHashMap();
			viDeviceMap.put("message", NmsUtil.GetString("webclient.admin.addnode.success.added"));
			OpManagerLogger.printLog(1, "[SANDiscoveryUtil addStorageDevice] jsonString : " + jsonString);
			// Success requires addDevice to have returned exactly the success literal. Its other
			// results go to the else branch: the localized failure text, the error text built on
			// exception, and the license message.
			if (jsonString != null && jsonString.trim().equals("Device Added Successfully") && jsonString.indexOf("error") == -1) {
				// For these two templates the map keeps only the message, with no moid, deviceName
				// or deviceIp.
				if(!(deviceTemplateSelected.equalsIgnoreCase("IBM TS3100") || deviceTemplateSelected.equalsIgnoreCase("IBM TS3200"))){			
					String deviceMOName = discApi.getMONameFromIpAddress(ipAddress);
					long moID = MODBUtil.getInstance().getMoID(deviceMOName);
					viDeviceMap.put("moid", moID);
					viDeviceMap.put("deviceName", deviceMOName);
					viDeviceMap.put("deviceIp", ipAddress);
				}

				params.resp.prop.put("deviceMap", viDeviceMap);

				params.resp.addDeviceResponse(params, request,
							params.response);
				auditProps.put("DESCRIPTION", MessageFormat.format(NmsUtil.GetString("webclient.audit.addnode.success.added"), ipAddress));
				auditProps.put("LEVEL", 3);
				OpManagerLogger.printLog(1, "[SANDiscoveryUtil addStorageDevice] deviceName: "+ipAddress+" is added successfully.");
				return 3002;
			} else {
				// Only addDevice sets this flag, during this same call, when the modeller reported
				// the disk-license key.
				if (diskLicenseLimitExceeded) {
					params.resp.prop.put("deviceName", ipAddress);
					OpManagerLogger.printErr(1, "Add device - ipAddress: " + ipAddress + " - Failed. Disk length exceeded than the licensed disk count.", null);
					auditProps.put("DESCRIPTION", MessageFormat.format(NmsUtil.GetString("webclient.map.storage.disk.length.exceeds"), ipAddress));
					auditProps.put("LEVEL", 1);
					return 5412;
				} else {
					params.resp.prop.put("deviceName", ipAddress);
					OpManagerLogger.printErr(1, "Add device - ipAddress: " + ipAddress + " - Failed.", null);
					auditProps.put("DESCRIPTION", MessageFormat.format(NmsUtil.GetString("webclient.audit.add.problem"), ipAddress));
					auditProps.put("LEVEL", 1);
					return 5127;
				}
			}
	    } catch(Exception exp){
	    	// The exception is logged and swallowed, and control falls through to 5127 without
	    	// setting DESCRIPTION or LEVEL.
	    	out.throwing(exp);
	    } finally {
	    	out.warning(exception.toString());
	    }
		return 5127;
    }
    
    
    /**
     * Reads modelId from deviceProps, loads that model's seed entry, and creates the discovery and
     * modeller classes by reflection through their no-arg constructors. Returns the success
     * literal, a localized failure or license message, or "{error : <message>}" when anything in
     * the outer try throws.
     */
    public String addDevice(StorageException exception){
    	String jsonString=NmsUtil.GetString("webclient.api.adddevice.failed");
    	try{

			String modelId = deviceProps.getProperty("modelId");
			SANSeed props = SANSeedParser.getInstance().getStorageDeviceByModel(modelId);
			out.fine("props: " + props.toString());
			// Stored as an enum object, not a String, so Properties.getProperty("pollingType")
			// returns null; readers must use get.
			deviceProps.put("pollingType", StorageException.PollingType.Modelling );
			boolean discovered = false, modelled = false;
			String discoveryAlgo = (String)props.getProperty("discoveryAlgo");
			OpManagerLogger.printLog(1, "[SANDiscoveryUtil addDevice] Calling Discovery Algorithm:: "+discoveryAlgo);
			// A missing class, a failed constructor or a failed cast lands in the outer catch,
			// which returns the error text.
			SANDiscoveryInterface sanDiscovery= (SANDiscoveryInterface)Class.forName(discoveryAlgo).newInstance();
			discovered = sanDiscovery.discover(deviceProps, exception);
			if(discovered){
				 String modellingAlgo = (String)props.getProperty("dataModeller");
				 deviceProps.put("dataModeller", modellingAlgo);
				 deviceProps.put("statusPoller", "com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");
				 deviceProps.setProperty("pollInterval", "900");
				 deviceProps.put("enabled", "true");
				 OpManagerLogger.printLog(1,"[SANDiscoveryUtil addDevice] modellingAlgo : " + modellingAlgo);
				 long startTime = System.currentTimeMillis();
				 SANDeviceModeller sanModeller= (SANDeviceModeller)Class.forName(modellingAlgo).newInstance();
				 TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
				 modelled = sanModeller.modelData(deviceProps, topoApi, exception);
					long endTime = System.currentTimeMillis();
					// The measured time covers creating the modeller and running modelData, not
					// discovery.
					out.info("model : " + modelId + " Total time taken for device discovery : " + SANUtil.getTotalTime((endTime - startTime)));
				if(!modelled){
					String parentMObj = (String) deviceProps.get("parentMObj");
					OpManagerLogger.printLog(1, "[SANDiscoveryUtil addDevice] Problem while modelling the device. Going to delete Parent MO- "+parentMObj);
					// Remove the partially added entries of the device
					boolean deleted = false;
					try {
						// A null or empty parent name means nothing needs deleting. It counts as
						// deleted, so the modeller's error message is still checked.
						if ((parentMObj==null) || parentMObj.equals("")) {
							deleted = true;
						}else{
							deleted = SANUtil.deleteMOAndSANEntries(parentMObj);
						}
						if (deleted) {
							String errorMsg = sanModeller.getErrorMessage();
							// A null error message throws here and is caught by the inner catch,
							// which ends in the generic failure return.
							if (errorMsg.equals("opstor.admin.license.disk.limit.exceeded")) {
								diskLicenseLimitExceeded = true;
								// Returning the localized license text, rather than the success
								// literal, sends the caller to its else branch, where it reads
								// diskLicenseLimitExceeded.
								return NmsUtil.GetString(errorMsg);
							} else {
								OpManagerLogger.printLog(1, "[SANDiscoveryUtil addDevice] Error message from modeller = " + errorMsg);
							}
						}
					} catch (Exception e) {
						OpManagerLogger.printLog(1, NmsUtil.GetString("opstor.admin.managedevicespage.adddevice.partialentry") + e.getMessage());
					}
					// If deletion threw, deleted is still false when logged here.
					OpManagerLogger.printLog(1,"[SANDiscoveryUtil addDevice] Partial entries removed sucessfully :: "+deleted);
					return NmsUtil.GetString("webclient.api.adddevice.failed");
				}
			} else {
				return NmsUtil.GetString("webclient.api.adddevice.failed");
			}
	    } catch(Exception e){
	    	jsonString ="{error : "+e.getMessage()+"}";
	    	out.throwing(e);
	    	return jsonString;
	    }
    	// Reached only when discovery and modelling both returned true.
    	jsonString = "Device Added Successfully";
    	return jsonString;
    }
    
    /**
     * Maps credential types to names. With more than one entry, the CLI name and the SNMP name go
     * into request under "cli" and "snmpv1"/"snmpv3", and the StorageAPI name becomes credName.
     * With exactly one entry its value becomes credName whatever its key; an empty map gives null.
     */
    public Properties setDeviceProps(String ipAddress, String deviceName, String deviceTemplateSelected,Map<String,String> credNames,Properties request) throws Exception{
    	String credName = null;
		// Taking credentialName from request for multivendor provider
		if(credNames.size() > 1) {
		if(credNames.containsKey("CLI")) {
			request.setProperty("cli",credNames.get("CLI"));
		}
		if(credNames.containsKey("SNMP")) {
			//checking whether the credential is SNMP v1/v2 or SNMP v3
			Properties credentialDetails = APIDBUtil.getInstance().getCredentialDetails(credNames.get("SNMP"));
			String snmpVersion = credentialDetails.getProperty("type");
			// A credential of type "SNMP v3" is stored under snmpv3. Any other type, or a missing
			// one, is stored under snmpv1.
			if(snmpVersion!=null && snmpVersion.equals("SNMP v3"))
				request.setProperty("snmpv3",credNames.get("SNMP"));
			else
				request.setProperty("snmpv1",credNames.get("SNMP"));
		}
		if(credNames.containsKey("StorageAPI")) {
			credName = credNames.get("StorageAPI");
		}
	}
		else { 
			credName =  credNames.values().stream().findFirst().orElse(null);
		}
    	// The status is ignored, so an unknown provider token still returns deviceProps filled as
    	// far as the switch got.
    	setDeviceProps(ipAddress, deviceName, deviceTemplateSelected, credName, null, request);
    	return deviceProps;
    }
    
    /**
     * Returns 5242 at the first provider token the switch does not know, and -1 both after every
     * token is handled and after an exception.
     */
    private int setDeviceProps(String ipAddress, String deviceName, String deviceTemplateSelected,String credName, Properties auditProps, Properties request) {
    	try {
    		deviceName = deviceName.toLowerCase();
			SANSeed deviceProp = SANSeedParser.getInstance().getStorageDeviceByType(deviceTemplateSelected);
			// String.valueOf turns a missing modelId into the text "null".
			String modelId = String.valueOf(deviceProp.getProperty("modelId"));
			String providers = (String)deviceProp.getProperty("provider");
			deviceProps.put("name", deviceName);
			deviceProps.put("ipAddress", ipAddress);
			deviceProps.put("type", deviceTemplateSelected);
			deviceProps.put("vendor", (String) deviceProp.getProperty("vendor"));
			deviceProps.put("provider", providers);
			deviceProps.put("modelId", modelId);
			deviceProps.put("devicetype", (String)deviceProp.getProperty("devicetype"));
			deviceProps.put("discoveryAlgo", (String)deviceProp.getProperty("discoveryAlgo"));
			
			// Handling secondary ip and credential for multi vendor product
			String secondaryIp = request.getProperty("secondaryIP");
			String secondaryCredential = request.getProperty("secondaryCredential");
			// The secondary settings apply only when both are non-empty, and then the seed
			// provider is split on the hyphen. For example, "SMI-CLI" gives secondaryProvider
			// "CLI" and leaves "SMI" for the loop. A provider with no hyphen throws here and ends
			// in the catch with -1.
			if((secondaryIp!=null) && (!secondaryIp.isEmpty()) && secondaryCredential!=null && !secondaryCredential.isEmpty()) {
				deviceProps.put("secondaryIP", secondaryIp);
				deviceProps.put("secondaryCredential", secondaryCredential);
				deviceProps.put("secondaryProvider", providers.split("-")[1]);
				providers = providers.split("-")[0];
			}
			// Taking all hyphen separated providers for multi provider
			String [] provArr = providers.split("-"); 
			// True only when two or more tokens remain, for example "CLI-SNMP". Those cases take
			// credential names from request and use prefixed keys so the providers don't overwrite
			// each other.
			boolean isMultipleCred =provArr.length > 1;
			for(String provider : provArr) {
			OpManagerLogger.printLog(1, "[SANDiscoveryUtil addStorageDevice] provider : "+provider+", credentialName : "+credName);
			// Upper-casing makes the match ignore the token's case, but the credential lookups
			// receive the token as written.
			switch(provider.toUpperCase()){
			case "CLI":
				if(isMultipleCred) {
					credName = request.getProperty("cli");
					deviceProps.put("cliCredentialName", credName);
				}else {
					deviceProps.put("credentialName", credName);
				}
				Row credentialRow = CredentialsUtil.getInstance().getOpStorCredentials(provider,credName);
				deviceProps.put("username", credentialRow.get("USERNAME"));
				// String.valueOf writes "null" when the row has no value, so the key is always
				// present.
				deviceProps.put("password", String.valueOf(credentialRow.get("PASSWORD")));
				deviceProps.put("prompt", credentialRow.get("PROMPT"));
				deviceProps.put("timeout", String.valueOf(credentialRow.get("TIMEOUT")));
				deviceProps.put("port", String.valueOf(credentialRow.get("PORT")));
				break;
			case "SMI":
				deviceProps.put("credentialName", credName);
				credentialRow = CredentialsUtil.getInstance().getOpStorCredentials(provider,credName);
				deviceProps.put("smiusername", credentialRow.get("USERNAME"));
				deviceProps.put("smipassword", String.valueOf(credentialRow.get("PASSWORD")));
				deviceProps.put("port", String.valueOf(credentialRow.get("PORT")));
				deviceProps.put("ssl", credentialRow.get("SSL"));
				deviceProps.put("namespace", credentialRow.get("NAMESPACE"));
				deviceProps.put("timeout", String.valueOf(credentialRow.get("TIMEOUT")));
				// The SMI server IP falls back to the device's own address. The model name,
				// description and discovery keys fall back to the seed values when the credential
				// row leaves them null.
				deviceProps.put("smiServerIP",credentialRow.get("SMISERVERIP") != null ? credentialRow.get("SMISERVERIP") : ipAddress);
				deviceProps.put("smiModelName",credentialRow.get("SMIMODELNAME") != null ? credentialRow.get("SMIMODELNAME") : (String)deviceProp.getProperty("smiModelName"));
				deviceProps.put("smiModelDescr",credentialRow.get("SMIMODELDESCR") != null ? credentialRow.get("SMIMODELDESCR") : (String)deviceProp.getProperty("smiModelDescr"));
				deviceProps.put("smiDiscoveryObj",credentialRow.get("SMIDISCOVERYOBJ") != null ? credentialRow.get("SMIDISCOVERYOBJ") : (String)deviceProp.getProperty("smiDiscoveryObj"));
				deviceProps.put("smiDiscoveryProp",credentialRow.get("SMIDISCOVERYPROP") != null ? credentialRow.get("SMIDISCOVERYPROP") : (String)deviceProp.getProperty("smiDiscoveryProp"));
				deviceProps.put("systemNameKey", (String)deviceProp.getProperty("systemNameKey") != null ? (String)deviceProp.getProperty("systemNameKey") : "");
				break;
			case "SNMP":
				if(isMultipleCred) {
					//checking for snmp v1 as highest priority, else snmp v3 as credential name
					credName = request.getProperty("snmpv1") != null ? request.getProperty("snmpv1") : request.getProperty("snmpv3");
					deviceProps.put("snmpCredentialName", credName);
				}else {
					deviceProps.put("credentialName", credName);
				}
				DataObject snmpDO = CredentialsUtil.getInstance().getSnmpCredentialDO(credName);
				Row snmpRow = null;
				// The v1/v2 table is checked before the v3 one. If neither has a row, no SNMP keys
				// are written beyond the credential name. v1/v2 stores PORT and TIMEOUT as
				// Strings, while v3 stores them as Integers.
				if((snmpRow = snmpDO.getRow("SnmpCredentialDetails")) != null) {
					deviceProps.put("snmpversion", "SNMP V1/V2");
					deviceProps.put("PORT", String.valueOf(snmpRow.get("PORT")));
					deviceProps.put("COMMUNITY", snmpRow.get("READCOMMUNITY"));
					deviceProps.put("TIMEOUT", String.valueOf(snmpRow.get("TIMEOUT")));
					deviceProps.put("RETRIES", (Integer)snmpRow.get("RETRIES"));
				}else if((snmpRow = snmpDO.getRow("SNMPV3CREDENTIALDETAILS")) != null) {
					deviceProps.put("snmpversion", "SNMP V3");
					deviceProps.put("USERNAME", (String)snmpRow.get("USERNAME"));
					deviceProps.put("CONTEXTNAME", (String)snmpRow.get("CONTEXTNAME"));
					if(snmpRow.get("AUTHPROTOCOL") != null){
						deviceProps.put("AUTHPROTOCOL", (String)snmpRow.get("AUTHPROTOCOL"));
						deviceProps.put("AUTHPASSWORD", (String)snmpRow.get("AUTHPASSWORD"));
					}
					if(snmpRow.get("PRIVPROTOCOL") != null){
						deviceProps.put("PRIVPROTOCOL", (String)snmpRow.get("PRIVPROTOCOL"));
						deviceProps.put("PRIVPASSWORD", (String)snmpRow.get("PRIVPASSWORD"));
					}
					deviceProps.put("PORT", (Integer)snmpRow.get("PORT"));
					deviceProps.put("SECURITYLEVEL", (Integer)snmpRow.get("SECURITYLEVEL"));
					deviceProps.put("TIMEOUT", (Integer)snmpRow.get("TIMEOUT"));
					deviceProps.put("RETRIES", (Integer)snmpRow.get("RETRIES"));
				}
				break;
			case "NETAPPAPI":
				deviceProps.put("credentialName", credName);
				credentialRow = CredentialsUtil.getInstance().getOpStorCredentials(provider,credName);
				deviceProps.put("username", credentialRow.get("USERNAME"));
				deviceProps.put("password", String.valueOf(credentialRow.get("PASSWORD")));
				deviceProps.put("port", String.valueOf(credentialRow.get("PORT")));
				deviceProps.put("timeout", String.valueOf(credentialRow.get("TIMEOUT")));
				break;
			case "STORAGEAPI":
				deviceProps.put("credentialName", credName);
				credentialRow = CredentialsUtil.getInstance().getOpStorCredentials(provider,credName);
				deviceProps.put("username", credentialRow.get("USERNAME"));
				deviceProps.put("password", String.valueOf(credentialRow.get("PASSWORD")));
				// With several providers, the api-prefixed keys keep another provider's port and
				// timeout, such as the CLI ones, from being overwritten.
				if(isMultipleCred) {
					deviceProps.put("apitimeout", String.valueOf(credentialRow.get("TIMEOUT")));
					deviceProps.put("apiport", String.valueOf(credentialRow.get("PORT")));
				}else{
					deviceProps.put("port", String.valueOf(credentialRow.get("PORT")));
					deviceProps.put("timeout", String.valueOf(credentialRow.get("TIMEOUT")));
				}
				deviceProps.put("ssl", String.valueOf(credentialRow.get("SSL")));
				break;
			default:
				// Returning here stops the loop, and entries written for earlier tokens stay in
				// deviceProps.
				return 5242;
				}
			}
    	}catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return -1;
    }
    
    /**
     * Converts the servlet request to Properties and delegates to the Properties overload.
     */
    public boolean testConnection(String ipAddress,String provider,String deviceTemplateSelected,String credentialName,HttpServletRequest request,StorageException exception) {
	boolean testConnection = false;
	Properties props=AgentUtil.getRequestParameters(request);
	testConnection=testConnection(props, ipAddress, provider, deviceTemplateSelected, credentialName, exception);
	return testConnection;
    }
    
    /**
     * Returns true only when the ping succeeds and the discovery class reports success; a 5242
     * from setDeviceProps skips discovery and keeps false. Any exception is printed and leaves
     * false. It fills this instance's deviceProps just as adding a device does.
     */
    public boolean testConnection(Properties request,String ipAddress,String provider,String deviceTemplateSelected,String credentialName,StorageException exception) {
        boolean testConnection = false;
    	try {
			exception.setIpAndType(ipAddress, StorageException.PollingType.TestConnection);
			if(!Ping.ping(ipAddress)) //check for reachability
	        {
	        	exception.addCriticalException(StorageAPIConstants.COMMUNICATION, NmsUtil.GetString("webclient.admin.addnode.error.notreachable"));
	            return testConnection;
	        } 
	        String deviceName = WatchUtil.getDNSName(ipAddress);
		    // A fresh Properties stands in for auditProps. Request values are read only when the
		    // seed's provider has a hyphen.
		    int resp = setDeviceProps(ipAddress, deviceName, deviceTemplateSelected,credentialName,new Properties(),request);
		    // Only 5242 counts as invalid. A -1 caused by an exception still goes on to discovery
		    // with whatever deviceProps holds.
		    if(resp !=5242) {
			    String modelId = deviceProps.getProperty("modelId");
			    deviceProps.put("pollingType", StorageException.PollingType.TestConnection );
			    SANSeed discoveryProps = SANSeedParser.getInstance().getStorageDeviceByModel(modelId);
			    out.fine("discoveryProps: " + discoveryProps.toString());
				String discoveryAlgo = (String)discoveryProps.getProperty("discoveryAlgo");
				OpManagerLogger.printLog(1,"[SANDiscoveryUtil addDevice] Calling Discovery Algorithm:: "+discoveryAlgo);
				SANDiscoveryInterface sanDiscovery= (SANDiscoveryInterface)Class.forName(discoveryAlgo).newInstance();
				testConnection = sanDiscovery.discover(deviceProps, exception);
		    }else{
		    	out.warning("Invalid credential for device: " +ipAddress+" :: credential name: " +credentialName);
		    }
    	}catch (Exception e) {
			e.printStackTrace();
		}finally {
	    	// Runs on every path, including the early return for an unreachable address, because
	    	// that return is inside the try.
	    	out.warning(exception.toString());
	    }
		return testConnection;
    }
}
