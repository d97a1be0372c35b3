/*
 * Discovers an array over SSH. It reads the address, credentials and port from the device
 * properties and runs one CSV listing command through RemoteCLIHelperImpl. The device is accepted
 * when any response passes PureStorageUtil.isValidResponse with the marker "Version". On success
 * the credentials, the port and the address (as hostname) are written back into deviceProps.
 * Timeouts, an unreachable network and missing parameters each set a resource-bundle message in
 * errorMsg, while other failures are only logged.
 */
package com.me.opstor.discovery.raid;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.security.authorization.Coding;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.engine.cli.ssh.CLIHelper;
import com.me.opstor.engine.cli.ssh.RemoteCLIHelperImpl;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.PureStorageUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PureStorageDiscovery implements SANDiscoveryInterface{

	static SANLogger out = new SANLogger(PureStorageDiscovery.class.getName());

	private String errorMsg = "";
	/**
	 * Holds the helper created by the latest discover call. No other method here reads it.
	 */
	private CLIHelper cliHelper = null;

	@Override
	public boolean discover(Properties deviceProps,StorageException exception){
		out.info("[PureStorageDiscovery] Inside discover() method");

		boolean discovered=false;

		try{
			String ipAddress = (String)deviceProps.get("ipAddress");
			String username = (String)deviceProps.get("username");
			String password = (String)deviceProps.get("password");
			String port = (String)deviceProps.get("port");
			// A missing or blank port falls back to 22, the SSH default, so port is never null
			// after this point.
			if (port == null || port.trim().equals("")) {
				port = "22";
			}
			try {
				// Only an encoded form of the username is logged, and the password is masked. An
				// exception from the encoding is logged, and discovery carries on.
				out.info("[ PureStorageDiscovery - discovery ] IP Address = "+ipAddress+" || Username = "+ 
						Coding.convertToNewBase(username) + " || Password =  ******" +" || Port = "+port);
			} catch (Exception e) {
				out.warning("[PureStorageDiscovery - discovery ] Exception while encoding the credentials. Message = "+e.getMessage());
				out.throwing(e);
			}
			// Port is already non-null here, so in practice this check fails only when the
			// address, username or password is missing.
			if(username!=null && password!= null && ipAddress != null && port != null) {
				try{
					out.info("[ PureStorageDiscovery - discovery ] Initializing SSH Util");
					Map<String, String> cliProps = new HashMap<String, String>();
					cliProps.put("ipaddress", ipAddress);
					cliProps.put("username", username);
					cliProps.put("password", password);
					cliProps.put("port", port);
					cliProps.put("prompt", ">");
					cliHelper = new RemoteCLIHelperImpl(cliProps);
					List<String> commandList  = new ArrayList<String>();
					commandList.add("purearray list --csv");
					out.info("[ PureStorageDiscovery - discovery ] \n Command = "+commandList);
					Map<String, String> responseMap =  cliHelper.getResponse(commandList);
					out.info("[ PureStorageDiscovery - discovery ] \n Response = "+responseMap);
					Iterator<Map.Entry<String,String>>iterator = responseMap.entrySet().iterator();
					// Stops at the first response that passes the "Version" check. An empty
					// response map leaves discovered false.
					while(iterator.hasNext()) {
						 Map.Entry<String, String>entry = iterator.next();
						 discovered= PureStorageUtil.isValidResponse(entry.getValue(),"Version");
						 if(discovered) {
							 break;
						 }
					 }
				}catch(Exception e){
					out.warning("[ PureStorageDiscovery - discovery ] Exception while executing the discovery command. Message = "+e.getMessage());
					String message = e.getMessage(); 

					// The timeout and unreachable-network cases are recognised by substrings of
					// the exception message. Any other message is only logged, and errorMsg keeps
					// its earlier value.
					if(message != null && (message.indexOf("Timed out") != -1 || message.indexOf("Operation timed out") != -1 ) ) {
						out.warning("[ PureStorageDiscovery - discovery ] Request or Operation Timed out");
						errorMsg = NmsUtil.GetString("opstor.admin.discovery.ssh.timeout");
					}
					else if(message != null && message.indexOf("Network is unreachable") != -1 ) {
						out.warning("[ PureStorageDiscovery - discovery ] Network is unreachable");
						errorMsg = NmsUtil.GetString("opstor.admin.discovery.network.not.reachable");
					}
					else {
						out.throwing(e);
					}

					discovered = false;

				}
				if(discovered) {
					// Writes the values back, with the address also stored under hostname, so the
					// device properties carry the SSH settings including a defaulted port of "22".
					deviceProps.setProperty("username", username);
					deviceProps.setProperty("password", password);
					deviceProps.setProperty("hostname", ipAddress);
					deviceProps.setProperty("port", port);
				} else {
					out.warning("[ PureStorageDiscovery - discover] Discovery Failed");
				}
			} else {
				out.warning("[ PureStorageDiscovery - discovery ] One or all of the following needed parameters are null. Username, Password, ipaddress");
				String rebStr=NmsUtil.GetString("opstor.rebrand.product.title");
				String messageTxt=NmsUtil.GetString("opstor.server.discovery.error.checklist")+"<ol><li>"
						+ NmsUtil.GetString("opstor.server.discovery.ssherror.parameters.missing");
				// The checklist text takes the product title as its argument. The
				// missing-parameter item is appended inside an HTML ordered list that is opened
				// here.
				errorMsg=MessageFormat.format(messageTxt,new String[]{rebStr});
				discovered = false;
			}
		}catch(Exception e){
			out.warning("[ PureStorageDiscovery - discovery ] Exception while discovering PureStorage. Message = "+e.getMessage());
			out.throwing(e);
		}
		out.info("[ PureStorageDiscovery - discovery ] PureStorage discovery completed successfully :: "+discovered);
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
}
