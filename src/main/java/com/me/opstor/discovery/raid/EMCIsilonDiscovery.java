/*
 * Validates an Isilon cluster in two stages: an SNMP get of the cluster-info OIDs, then an SSH
 * session running "isi version". The SNMP outcome only affects errorMsg, because discovered is
 * reset to false before the CLI stage and the return value rests on the CLI response alone.
 * errorMsg and cliHelper are static, so every instance shares them and they keep their last values
 * across calls.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.EMCIsilonSNMPConstants;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.engine.cli.ssh.CLIHelper;
import com.me.opstor.engine.cli.ssh.RemoteCLIHelperImpl;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class EMCIsilonDiscovery implements SANDiscoveryInterface {

	static SANLogger out = new SANLogger(EMCIsilonDiscovery.class.getName());
	/**
	 * Never cleared at the start of discover, so text from an earlier failed call is still
	 * returned after a later success.
	 */
	private static String errorMsg = "";
	private static CLIHelper cliHelper = null;


	@Override
	public boolean discover(Properties deviceProps,
			StorageException exception) {
		out.info("[EMCIsilonDiscovery] Inside discover() method");
		boolean discovered = false;
		
		try {
			//SNMP Validation
			out.info("[EMCIsilonDiscovery SNMP] Inside SNMP discovery");
			String[] oid = EMCIsilonSNMPConstants.CLUSTERINFO_OIDS;
			SANUtil san = new SANUtil();
			out.info("Building snmp target emcisislondiscovery file");
			SnmpTarget target = san.buildSNMPTarget(deviceProps);
			// Converts the constant OID strings into the list the target queries in one request.
			target.setSnmpOIDList(EMCIsilonSNMPConstants.getIsilonSnmpOID(oid));
			out.info("[EMCIsilonDiscovery SNMP] OID :: "+oid[0]);
			SnmpVar[][] result = target.snmpGetAllVariables();
 			   
			// A null result means the agent gave no answer; the error text names the first OID so
			// it can be checked by hand.
			if (result != null) {
				out.info("[EMCIsilonDiscovery SNMP] Result :: "+result[0][0] );
				discovered = true;
				out.info("[EMCIsilonDiscovery SNMP] SNMP Discovery Successful...");
			}else{
				errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.snmpnotrunning")
						+ "\nKindly run MibBrowser.bat under <OpStor_Home>\\bin and check for the response of this OID:"+oid[0];
				out.info(errorMsg+"\n");
			}
	   		
			//SNMP Close
			target.releaseResources();
			
			out.info("[EMCIsilonDiscovery CLI] Inside CLI discovery");
			// Reset so the SNMP result does not decide the return value.
			discovered = false;
			Map<String,String> propertyMap=new HashMap<String, String>();
			propertyMap.put("ipaddress", (String)deviceProps.get("ipAddress"));
		 	propertyMap.put("username", deviceProps.getProperty("username"));
		 	propertyMap.put("password", deviceProps.getProperty("password"));
		 	propertyMap.put("prompt", deviceProps.getProperty("cliprompt"));
		 	// SSH is always attempted on port 22, and the expected prompt comes from the
		 	// "cliprompt" property.
		 	propertyMap.put("port", "22");

		 	cliHelper= new RemoteCLIHelperImpl(propertyMap, true);
		 	
		 	List<String> cmdList = new ArrayList<String>();
			cmdList.add("isi version");

			out.info("[EMCIsilonDiscovery CLI] CLI Command : isi version");
		 	
		 	// The response map is keyed by the command string sent.
		 	Map<String,String> resp = cliHelper.getResponse(cmdList);
											 	
		 	// If the map has no entry for the command, get returns null and toString throws, which
		 	// ends in the catch with errorMsg set to the exception message.
		 	String cmdResp = resp.get("isi version").toString(); 
		 	
		 	out.info("[EMCIsilonDiscovery CLI] CLI Command Resp : "+cmdResp);
		 	
			if(cmdResp != null) {
				discovered = true;
				out.info("[EMCIsilonDiscovery CLI] CLI Discovery Successful...");
			}else{
				errorMsg = "<br/>"+NmsUtil.GetString("opstor.server.discovery.clinotrunning");
			}
		} catch(Exception e) {
			out.warning("[EMCIsilonDiscovery] Error occured in discovery process..... Error : "+e.getMessage());
			// Replaces any earlier text with the exception message, which can be null.
			errorMsg = e.getMessage();
			out.throwing(e);
		}
		out.info("[EMCIsilonDiscovery] discovery completed successfully :: "+discovered);
		return discovered;


	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
	
}
