/*
 * Checks that a storage array answers Navisphere CLI commands and, on success, writes connection
 * details back into the device properties. discover picks the secure CLI when both username and
 * password are non-empty, building three candidate commands that differ only in their scope value,
 * and otherwise builds one plain navicli command. It then checks that the chosen executable is on
 * the PATH and runs each candidate with "arrayname" appended until one response passes validation.
 * That working prefix is kept in the command field and stored encoded as "commandpart". The parsed
 * array name decides whether "masterController" is set.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.security.authorization.Coding;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.NavicliUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class EMCClariionRaidDiscovery implements SANDiscoveryInterface {

	static SANLogger out = new SANLogger(EMCClariionRaidDiscovery.class.getName());

	/**
	 * Set only when the chosen CLI executable is missing from the PATH, as an HTML checklist
	 * message; otherwise it keeps its initial empty value for getErrorMsg.
	 */
	private String errorMsg = "";
	/**
	 * Holds the command prefix of the last successful run on this instance, without the trailing
	 * "arrayname"; it is empty until a command validates.
	 */
	String command = "";
	/**
	 * Selects which CLI executable is checked and whether credential placeholders are filled in
	 * before running.
	 */
	String cmdtype = "navicli";
	@Override
	public boolean discover(Properties deviceProps,
			StorageException exception) {
		out.info("[EMCClariionRaidDiscovery] Inside discover() method");
		boolean discovered = false;
		try {
			String ipAddress = (String)deviceProps.get("ipAddress");
			String username = (String)deviceProps.get("username");
			String password = (String)deviceProps.get("password");
			String timeout = (String)deviceProps.get("timeout");
			out.fine("[EMCClariionRaidDiscovery] Parameters ::  IPADDRESS- "+ipAddress+"  TIMEOUT- "+timeout);
			// The timeout arrives in seconds and is used in milliseconds, e.g. "30" gives 30000; a
			// null or non-numeric value throws here and the outer catch makes discover return
			// false.
			int time = (new Integer(timeout).intValue()) * 1000;
			// The string now carries the millisecond value, which is what gets written back to the
			// properties after success.
			timeout = time +"";
			String resp = null;
			List<List<String>> cmdList = new ArrayList<List<String>>();
			List<String> cmd1 = new ArrayList<String>();
			List<String> cmd2 = new ArrayList<String>();
			List<String> cmd3 = new ArrayList<String>();
			
			// In each secure command, positions 4 and 6 hold "$USERNAME" and "$PASSWORD"
			// placeholders, replaced just before execution; the scopes are tried in the order 0,
			// 1, 2.
			if(username != null && password != null && !username.equals("") && !password.equals("")){
				cmdtype = "naviseccli";
				cmd1.add("naviseccli");
				cmd1.add("-h");
				cmd1.add(ipAddress);
				cmd1.add("-user");
				cmd1.add("$USERNAME");
				cmd1.add("-password");
				cmd1.add("$PASSWORD");
				cmd1.add("-scope");
				cmd1.add("0");
				cmdList.add(cmd1);
				
				cmd2.add("naviseccli");
				cmd2.add("-h");
				cmd2.add(ipAddress);
				cmd2.add("-user");
				cmd2.add("$USERNAME");
				cmd2.add("-password");
				cmd2.add("$PASSWORD");
				cmd2.add("-scope");
				cmd2.add("1");
				cmdList.add(cmd2);
				
				cmd3.add("naviseccli");
				cmd3.add("-h");
				cmd3.add(ipAddress);
				cmd3.add("-user");
				cmd3.add("$USERNAME");
				cmd3.add("-password");
				cmd3.add("$PASSWORD");
				cmd3.add("-scope");
				cmd3.add("2");
				cmdList.add(cmd3);
			}else{
				cmd1.add("navicli");
				cmd1.add("-h");
				cmd1.add(ipAddress);
		   		cmdList.add(cmd1);
			}
			
			try {
				// The command is encoded before logging, and an empty command is logged unencoded.
				if(command != null && !command.equals("")){
					out.info("[EMCClariionRaidDiscovery : discovery ]  Command  :"+Coding.convertToNewBase(command));
				}else{
					out.info("[EMCClariionRaidDiscovery : discovery ]  Command  :"+command);
				}	
				if(cmdtype != null && !cmdtype.equals("")){
					out.info("[EMCClariionRaidDiscovery : discovery ]  Command type   :"+cmdtype);
				}
			}catch (Exception e) {
				out.throwing(e);
				out.warning("[EMCClariionRaidDiscovery : discovery ] Exception while encrypting command " + e.getMessage());
			}
			
			// The PATH check uses the millisecond timeout; on failure the resource text has the
			// product title substituted into its placeholder via MessageFormat, and no command is
			// run.
			if(cmdtype.equals("navicli") && !NavicliUtil.isNavicliExistsInPath(time)) {
				out.warning("[EMCClariionRaidDiscovery] 'navicli' is not available in the PATH");
				String rebStr = NmsUtil.GetString("opstor.rebrand.product.title");
				String messageTxt = NmsUtil.GetString("opstor.server.discovery.error.checklist") + "<ol>" + "<li>"+NmsUtil.GetString("opstor.server.discovery.naviclierror");
				errorMsg = MessageFormat.format(messageTxt, rebStr);
				discovered = false;
			} else if(cmdtype.equals("naviseccli") && !NavicliUtil.isNaviSecureCliExistsInPath(time)) {
				out.warning("[EMCClariionRaidDiscovery] 'naviseccli' is not available in the PATH");
				String rebStr = NmsUtil.GetString("opstor.rebrand.product.title");
				String messageTxt = NmsUtil.GetString("opstor.server.discovery.error.checklist") + "<ol>" + "<li>"+NmsUtil.GetString("opstor.server.discovery.navisecclierror");
				errorMsg = MessageFormat.format(messageTxt, rebStr);
				discovered = false;
			} else {
				for(int i=0 ; i<cmdList.size(); i++){
					List<String> cmd = new ArrayList<String>();
					cmd = cmdList.get(i);
					
					if(cmdtype.equals("naviseccli")){
						// Swaps the placeholders for the real credentials, so the lists in cmdList
						// are modified in place.
						cmd.set(4, username);
						cmd.set(6, password);
					}
					
					// E.g. the first secure attempt becomes "naviseccli -h <ip> -user <u>
					// -password <p> -scope 0 arrayname".
					cmd.add("arrayname");
					resp = NavicliUtil.getLocalInfo(cmd,time);
					out.info("Response :\n\n"+resp);
					// The first valid response ends the loop, so resp keeps that response for the
					// name parsing below.
					if(NavicliUtil.isValidGetAllResponse(cmd,time,resp)){
						discovered = true;
						// The stored command part leaves out the arrayname just appended; the
						// modeller appends its own sub-command.
						command = String.join(" ", cmd.subList(0, cmd.size() - 1));
						break;
					}
				}
				
				//Code to configure Agent in Master Node
				if(discovered){
					try{
						// The array name is the text between "Array Name:" and the next line feed,
						// trimmed, e.g. "Array Name: CX4_A\n" gives "CX4_A".
						int rspIndx = resp.indexOf("Array Name:");
						if(rspIndx != -1){
							int newLine = 0x0A;
							int index=resp.indexOf(newLine, rspIndx);
							String raidName = resp.substring(rspIndx + "Array Name:".length(), index).trim();
							out.info("[EMCClariionRaidDiscovery] Raid Name :: "+raidName);
							if(raidName != null){
								TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
								// Marks this device as master controller only when no managed
								// object with that array name exists yet.
								if(!topoApi.isManagedObjectPresent(raidName)) {
							      //Configure Agent
									deviceProps.setProperty("masterController","true");
								}else{
									out.info("[EMCClariionRaidDiscovery] RAID MO/master-controller already available for Raid : "+raidName);
								}
									
							}
						}else{
							// When the response has no "Array Name:" label, the device is marked
							// master controller without a topology lookup.
							deviceProps.setProperty("masterController","true");
						}
						
					}catch(Exception e){
						
					}
					
					// Writes back the millisecond timeout computed above.
					deviceProps.setProperty("timeout", timeout);
					// Plain credentials are stored first so they remain in the properties if the
					// encoding below throws.
					deviceProps.setProperty("username", username);
					deviceProps.setProperty("password", password);
			   		
			   		try {
			   			deviceProps.setProperty("username", Coding.convertToNewBase(username));
				   		deviceProps.setProperty("password", Coding.convertToNewBase(password));
				   		// The stored prefix is trimmed before encoding.
				   		deviceProps.setProperty("commandpart", Coding.convertToNewBase(command.trim()));
				   		out.fine("EMC Raid Discovery ::commandpart: "+deviceProps.getProperty("commandpart"));
					} catch (Exception e1) {
						out.fine("Exception while encrypting :: EMC Raid Discovery "+e1.getMessage()); 
					} 
				}else{
					out.warning("[EMCClariionRaidDiscovery] "+cmdtype+" response is NULL OR InValid");
				}
				
			}
		} catch(Exception e){
			out.warning("[EMCClariionRaidDiscovery] " + "Problem while discovering EMC Clariion discovery");
			out.throwing(e);
		}
	   	out.info("[EMCClariionRaidDiscovery] "+"EMC Clarrion discovery completed successfully :: "+discovered);
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

}
