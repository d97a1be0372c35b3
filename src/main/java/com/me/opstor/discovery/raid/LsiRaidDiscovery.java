/*
 * Discovers an array through the SMcli command line tool. It checks that the tool is on the PATH,
 * fetches and parses the profile response into SmCliInfo, and accepts the device only when a
 * parsed controller owns the IP address from the device properties. On success it writes
 * masterController, the timeout in milliseconds and the parsed SmCliInfo back into deviceProps.
 * Failures go through write or writeAllResp, which dump output to files via SANWriter and build
 * the HTML text that getErrorMsg returns.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.SANWriter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SmCliInfo;
import com.me.opstor.utils.SmCliUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LsiRaidDiscovery implements SANDiscoveryInterface {

	static SANLogger out = new SANLogger(LsiRaidDiscovery.class.getName());
	private String errorMsg = "";
	
	@Override
	public boolean discover(Properties deviceProps,StorageException exception){
		out.info("[LsiRaidDiscovery] Inside discover() method");

		boolean discovered=false;
		String resp=null;
		SmCliInfo smCliInfo = null;
		try{
			String ipAddress = (String)deviceProps.get("ipAddress");
			String timeout = (String)deviceProps.get("timeout");
			out.fine("[LsiRaidDiscovery] Parameters ::  IPADDRESS- "+ipAddress+"  TIMEOUT- "+timeout);
			// The timeout property holds seconds and is turned into milliseconds here, e.g. "30"
			// becomes 30000. A missing or non-numeric value throws and lands in the outer catch.
			int time = new Integer(timeout).intValue() * 1000;
			timeout = time +"";
			out.fine("TIMEOUT :: "+timeout);

			if(!SmCliUtil.isSMcliExistsInPath(time)){

				out.warning("LsiRaidDiscovery :: 'SMcli' is not available in system PATH");

				String rebStr=NmsUtil.GetString("opstor.rebrand.product.title");
				String messageTxt=NmsUtil.GetString("opstor.server.discovery.smclierror1");

				// The message takes the product title as its only argument.
				errorMsg=MessageFormat.format(messageTxt,new String[]{rebStr});
				discovered = false;

			}else{
				// Getting response
				resp = SmCliUtil.getProfileResponse(ipAddress, time);
				out.info("[LsiRaidDiscovery] Response :: \n"+resp);

				if(resp != null){
					try{
						//Parsing response
						smCliInfo = new SmCliInfo();
						// parse must succeed before parseAllInfo is called. Each failing stage
						// dumps the raw response under its own message through write.
						boolean parseResp = smCliInfo.parse(resp);

						if(parseResp){
							boolean parseAllInfo = smCliInfo.parseAllInfo();

							if(parseAllInfo){

								/*----------------------------------------
								 *  To model only the managed Controller
								 *  matching IP from the MO
								 *---------------------------------------*/

								// ipAddress will have the IP from the MO
								// it has to be matched with the O/P of the
								// LsiArrayResponse

								SmCliInfo.ControllerInfo controllerInfo = null;
								// The loop does not stop at a match, so when several controllers
								// match, the last one wins. A direct match on ipAddress is checked
								// before the controller's secondary address list.
								for (int i = 0; i < smCliInfo.ctrInfoArr.length; i++) {
									if(ipAddress.equals(smCliInfo.ctrInfoArr[i].ipAddress)) {
										out.info("[LsiRaidDiscovery] Matches LSI Controller IP :"+smCliInfo.ctrInfoArr[i].ipAddress);
										controllerInfo = smCliInfo.ctrInfoArr[i];
									}
									else if( (smCliInfo.ctrInfoArr[i].ipAddressList != null) &&
											smCliInfo.ctrInfoArr[i].ipAddressList.contains(ipAddress)) {
										out.info("[LsiRaidDiscovery] Matches LSI Controller multiple IP :"+ipAddress);
										// On a match from the secondary list, the controller's
										// ipAddress is overwritten with the requested IP, so the
										// stored controller carries the managed address.
										smCliInfo.ctrInfoArr[i].ipAddress = ipAddress;
										controllerInfo = smCliInfo.ctrInfoArr[i];
									}
									else {
										out.info("[LsiRaidDiscovery] Skipping LSI Controller :"+
												smCliInfo.ctrInfoArr[i].ipAddress+" IP List :"+
												smCliInfo.ctrInfoArr[i].ipAddressList);
									}
								}

								// With no matching controller, discovered stays false and errorMsg
								// names the requested IP.
								if(controllerInfo == null) {
									String messageTxt=NmsUtil.GetString("opstor.server.discovery.smclierror.nocontroller");
									errorMsg=MessageFormat.format(messageTxt,new String[]{ipAddress});
									out.warning("[LsiRaidDiscovery] No Controller matching MO IP. Cannot be modelled");
								}
								else{
									//checking if Array or vs is getting discovered already to avoid duplication of objects
									SmCliInfo.RaidInfo raidInfo = smCliInfo.raidInfo;

									String raidName = raidInfo.name;

									if(raidName != null)
									{
										TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
										// An existing topology object named after the array
										// decides the flag. If it is absent, this controller is
										// marked master. If it is present, masterController is not
										// set here.
										boolean isRaidMOAvailable = topoApi.isManagedObjectPresent(raidName);

										if(!isRaidMOAvailable)
										{
											// First time discovery or group discovery - make it as master and proceed
											deviceProps.setProperty("masterController", "true");
										}
										else
										{
											// Raid MO already present, make it as slave 
											out.info("[LsiRaidDiscovery] RAID-MO/master-controller already available for Raid : "+raidName);
										}	
									}
									else
									{
										// Raid name not obtained, mostly not going to come here
										// Given as fail safe to avoid multiple models
										deviceProps.setProperty("masterController", "true");
									}

									// If reached this point means, controller data exists in the array response

									discovered = true;

									// The timeout is stored back as the millisecond string, so a
									// property of "30" becomes "30000" after a successful
									// discovery.
									deviceProps.setProperty("timeout", timeout);

									// Uses put instead of setProperty because the value is an
									// object rather than a string. This way the parsed data
									// travels with the device properties.
									deviceProps.put("SmCliInfo", smCliInfo);

								}

							}else{
								String msg = "smCliInfo.parseAllInfo() method FAILED";
								out.warning(msg);
								write(msg,resp,null,"SMcli");
							}

						}
						else{
							String msg = "smCliInfo.parse(resp) FAILED";
							out.warning(msg);
							write(msg,resp,null,"SMcli");
						}
					} catch (Exception e) {
						String msg = "Exception while parsing CLI response :: "+e.getMessage();
						out.warning(msg);
						out.throwing(e);
						write(msg,resp,e,"SMcli");
					}

				} else {
					String msg = "Response is NULL";
					out.warning(msg);
					// A null response gets a fuller dump: writeAllResp runs two profile commands
					// and saves each output separately.
					writeAllResp(msg,deviceProps);
				}
			}

		}catch(Exception e){
			// Catches failures outside the parsing block, such as the PATH check, the profile
			// request or the timeout conversion. resp may still be null here, and write records
			// whatever was captured.
			String msg = "Exception occurred either\n"
					+ "\t\tWhen connecting with the given IPAddress\n"
					+ "\t\tWhile getting the response\n"
					+ "\t\tWhile processing the response";
			out.warning(msg);
			out.throwing(e);
			write(msg,resp,e,"SMcli");
		}
		out.info("[LsiRaidDiscovery] LSI or IBM-DS-Fastt series discovery completed successfully :: "+discovered);
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Saves the message, the exception trace and the response through a SANWriter named after
	 * name. It then sets errorMsg to the support text with an email link, the dump name and the
	 * install folder. Any exception is swallowed, so errorMsg may stay unchanged and path stay
	 * empty. The returned path is not used by discover.
	 */
	private String  write (String msg,String resp, Exception e, String name) {
		out.info("msg :: "+msg);
		String path = "";	
		try{
			SANWriter sw = new SANWriter(name);
			sw.writeMsgInfoFile(msg);
			sw.writeExceptionTraceIntoFile(e);
			sw.writeOutputIntoFile(resp);
			path = sw.getFilePath();
			String rebStr="<a href=\"mailto:"+NmsUtil.GetString("opstor.rebrand.support.email")+"\">"+NmsUtil.GetString("opstor.rebrand.support.email")+"</a>";
			String rebStr1=NmsUtil.GetString("opstor.rebrand.installationfolder");

			String messageTxt=NmsUtil.GetString("opstor.server.discovery.writeresperror2");
			errorMsg=MessageFormat.format(messageTxt,new String[]{rebStr,name,rebStr1});
		}
		catch(Exception E){
		}
		return path;
	}

	private void writeAllResp (String msg,Properties props) {
		
		String ipAddress = props.getProperty("ipAddress");
		out.info("writeAllResp :: ipAddress :: "+ipAddress);
		// Nothing in this method is caught. An exception from the parse or from getResponse
		// propagates to discover's outer catch, which then calls write.
		int timeout = new Integer(props.getProperty("timeout")).intValue();
		
		List<String> command = new ArrayList();
		command.add("show");
		command.add("storagesubsystem");
		command.add("profile;");

		String resp = SmCliUtil.getResponse(ipAddress, command, timeout);
		String msg1 = msg+"\n\tOutput for 'show storagesubsystem profile' command";
		String name1 = "SMcliOutput1";
		// Each write call resets errorMsg, and the final assignment below replaces it with a
		// message naming both dump files.
		write(msg1,resp,null,name1);
		
		command = new ArrayList<String>();
		
		command.add("show");
		command.add("storagearray");
		command.add("profile");

		resp = SmCliUtil.getResponse(ipAddress, command, timeout);
		String msg2 = msg+"\n\tOutput for 'show storagearray profile' command";
		String name2 = "SMcliOutput2";
		write(msg2,resp,null,name2);
		
		String rebStr="<a href=\"mailto:"+NmsUtil.GetString("opstor.rebrand.support.email")+"\" target=\"_blank\"><b>Support</b></a>";
		String rebStr1=NmsUtil.GetString("opstor.rebrand.installationfolder");

		String messageTxt=NmsUtil.GetString("opstor.server.discovery.smclierror2");
		errorMsg=MessageFormat.format(messageTxt,new String[]{rebStr,name1,name2,rebStr1});
	}
}
