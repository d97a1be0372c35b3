/*
 * Runs shell commands on a remote device over SSH through the AdventNet CLI library, returning
 * each reply keyed by the command text. Open sessions and request messages sit in static maps
 * keyed host_port_login, e.g. host1_22_admin, so helpers with the same key share one session and
 * one message object. The constructor opens or reuses the session, which also creates the map that
 * getResponse reads directly. With catFlag, output is written to a device file, polled for, read
 * with cat, then removed.
 */
package com.me.opstor.engine.cli.ssh;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLISession;
import com.adventnet.cli.transport.ssh.SshProtocolOptionsImpl;
import com.me.opstor.common.SANLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteCLIHelperImpl implements CLIHelper {

        private static SANLogger out = new SANLogger(RemoteCLIHelperImpl.class
                        .getName());
        private SshProtocolOptionsImpl spoi = null;
        private CLISession clisession = null;
        private static Map<String, CLISession> cliSessionMap = null;
        private static Map<String, CLIMessage> cliMessageMap = null;

    /*When set, command output is redirected to a file on the device and read back with cat*/
    private boolean catFlag = false;
        /**
         * Milliseconds; applied to a cached message only when that message is first created, and
         * it also bounds the wait for the catFlag output file.
         */
        private int requestTimeOut = 10000;

        Boolean isNewSession = false;
   public RemoteCLIHelperImpl(Map<String, String> propertyMap ) throws Exception{
	   spoi = new SshProtocolOptionsImpl();
       // port must be a numeric string; a missing or non-numeric value makes Integer.valueOf throw
       // and no helper is built.
       Integer port =(Integer.valueOf(propertyMap.get("port")));
       spoi.setRemotePort(port);
       spoi.setLoginName(propertyMap.get("username"));
       spoi.setPassword(propertyMap.get("password"));
       spoi.setRemoteHost(propertyMap.get("ipaddress"));
       spoi.setPrompt(propertyMap.get("prompt"));
       clisession = getCliSessionForHost();
       CLISession.setDebug(true);
       requestTimeOut = (propertyMap.containsKey("requestTimeOut")) ? Integer.parseInt(propertyMap.get("requestTimeOut")) : requestTimeOut;
     }
    public RemoteCLIHelperImpl(Map<String, String> propertyMap, boolean catFlag) throws Exception {
        spoi = new SshProtocolOptionsImpl();
        Integer port = (Integer.valueOf(propertyMap.get("port")));
        spoi.setRemotePort(port);
        spoi.setLoginName(propertyMap.get("username"));
        spoi.setPassword(propertyMap.get("password"));
        spoi.setRemoteHost(propertyMap.get("ipaddress"));
        spoi.setPrompt(propertyMap.get("prompt"));
        clisession = getCliSessionForHost();
        this.catFlag = catFlag;
        CLISession.setDebug(true);
        requestTimeOut = (propertyMap.containsKey("requestTimeOut")) ? Integer.parseInt(propertyMap.get("requestTimeOut")) : requestTimeOut;
    }
    @Override
	public Map<String, String> getResponse(List<String> commandList) throws Exception {
		CLISession localSession = null;
		Map<String, String> commandRes = new HashMap<String, String>();
		String key = spoi.getRemoteHost()+"_"+spoi.getRemotePort()+"_"+spoi.getLoginName();
		// The class lock makes commands from all helpers run one at a time, which matters because
		// they share cached messages.
		synchronized (RemoteCLIHelperImpl.class) {
			if(cliSessionMap.containsKey(key)){
				localSession = cliSessionMap.get(key);
			} else {
				// The key can be missing when another helper dropped a timed-out session; a fresh
				// session is then opened and cached.
				localSession = getCliSessionForHost();
			}
			for (String command : commandList) {
				try {
					String response = getResponse(command, localSession);
					commandRes.put(command, response);
				}catch(Exception e) {
					out.warning("Exception occured while getting response from the storage device , Message : "+e.getMessage());
					// Only an exception whose message is exactly "Timed out" triggers a reconnect;
					// the retry runs outside the try, so a second failure propagates and ends the
					// loop.
					if("Timed out".equals(e.getMessage())) {
						out.warning("TimeOut Exception, caught and proceeding with creating a new CLISession");
						// Must come before getCliSessionForHost, which would otherwise hand back
						// the stale cached session.
						cliSessionMap.remove(key); // Removing the session to open a new one(ie., getCliSessionForHost call in the next line)
						closeCliSession(localSession);
						localSession = getCliSessionForHost();
						String response = getResponse(command, localSession);
						commandRes.put(command, response);
					}else {
						out.throwing(e);
						throw e;
					}
				}
			
			}
		}
		return commandRes;
	}

	public String getResponse(String command , CLISession localSession) throws Exception{
		CLIMessage climsg = getCliMessageForHost();
		String response ="";
				if(catFlag){
					long currentTime = System.currentTimeMillis();
					int index = 0;
					// index is local and always 0 here, so the name is unique only through the
					// millisecond time, e.g. command-0_12345.txt.
					String outputFileName = "command-"+index+"_"+currentTime+".txt" ;
					index++;
					boolean fileDeleted = false;
					boolean fileCreated = false;
					String cmdTemp =command+" >> "+outputFileName;
					climsg.setData(cmdTemp);
					localSession.syncSend(climsg).getData();
					out.info("RemoteCLIHelperImpl.getResponse] outputFileName : "+outputFileName);
					fileCreated = true;
					// Wait until the output file shows up in the directory listing, up to the request timeout
					long waitStart = System.currentTimeMillis();
					// response starts empty, so ls -ltr runs at least once; listings repeat with
					// no pause until the name appears or requestTimeOut ms pass.
					while(!response.contains(outputFileName)){
						if(System.currentTimeMillis() - waitStart > requestTimeOut){
							throw new Exception("Output file not found : "+outputFileName);
						}
						climsg = new CLIMessage("");
						climsg.setData("ls -ltr");
						response= localSession.syncSend(climsg).getData();
						out.fine("RemoteCLIHelperImpl.getResponse] ls output : "+response);
					}
					cmdTemp = "cat "+outputFileName;
					climsg = getCliMessageForHost();
					climsg.setData(cmdTemp);
					response = localSession.syncSend(climsg).getData();
					// Cuts everything up to the echoed cat command plus one following character,
					// then trims: "$ cat f.txt\nline1" becomes "line1". If the command text is
					// absent, indexOf gives -1 and the first cmdTemp.length() characters are cut
					// instead.
					response = response.replace(response.substring(0,response.indexOf(cmdTemp) + cmdTemp.length() + 1),"").trim();
					out.info("RemoteCLIHelperImpl.getResponse] col -b option removedddd.......");
					out.info("RemoteCLIHelperImpl.getResponse] =======================================START =====================================");
					out.info("RemoteCLIHelperImpl.getResponse] UTF 8 Response :"+response);
					out.info("RemoteCLIHelperImpl.getResponse] =======================================END =====================================");
					// The cached message still holds the cat command, so its data is overwritten
					// to delete the file.
					climsg.setData("rm -f "+outputFileName);
					localSession.syncSend(climsg).getData();
					out.info("RemoteCLIHelperImpl.getResponse] Files removed :"+outputFileName);
					fileDeleted = true;
					fileCreated = false;
					if(fileCreated && !fileDeleted){
						climsg.setData("rm -f "+outputFileName);
						localSession.syncSend(climsg).getData();
						out.fine("RemoteCLIHelperImpl.getResponse] Files removed :"+outputFileName);
					}
				}else{
					out.info("RemoteCLIHelperImpl.getResponse] Command about to execute ::"+command);
					climsg = getCliMessageForHost();
					climsg.setData(command);
					response = localSession.syncSend(climsg).getData();
					// Only the first plain command on a new session gets this check; the flag is
					// cleared first so later commands skip it.
					if(isNewSession) {
						isNewSession = false;
						out.fine("First command being executed for the new CLISession");
						response = checkAndStoreCertificate(response , localSession); 
					}
					out.fine("RemoteCLIHelperImpl.getResponse] responsee : "+response);
				} 	
				return response;
     }

    /**
     * If the reply asks to accept and store a certificate, answers with a fixed reply and returns
     * the device's answer to that; otherwise returns the reply unchanged.
     */
    public String checkAndStoreCertificate(String previousResponse, CLISession localSession) throws Exception {
		if( previousResponse.contains("Accept and store")){
			out.info("Storing CLI certificate received from the Storage Device");
			CLIMessage cliMessage = getCliMessageForHost();
			cliMessage.setData("3");
			previousResponse = localSession.syncSend(cliMessage).getData();
		}
		return previousResponse;
	}


	/**
	 * Close errors are logged and swallowed so the timeout path can still open a new session.
	 */
	public void closeCliSession(CLISession localSession) {
		if(localSession !=null){
			try{
				localSession.close();
			}catch(Exception e){
				out.throwing(e);
			}
		}
	}

	/**
	 * Has an interactive bash print its prompt next to a marker word, strips the marker and the
	 * sent command, and keeps the first line; any failure returns an empty string.
	 */
	public String getPromptString(CLISession clisessionTemp ){

		try{
			CLIMessage climsg = getCliMessageForHost();
			String promptCmd = "echo $(echo anytext | bash -i 2>&1 | grep anytext | head -1 | sed 's/anytext//g')";
			climsg.setData(promptCmd);
			String  response = clisessionTemp.syncSend(climsg).getData();
			response = response.replace(promptCmd, "");
			String[] promptVal = response.trim().split("\n");
			response = promptVal[0];
			out.info("RemoteCLIHelperImpl.getCliSessionForHost getPromptString] cliPromptStr :"+response); 
			return response.trim();
		}catch(Exception e) {
			out.throwing(e);
		}
		return "";
	}



	public static synchronized Map<String,CLISession> getCliSessionMap(){
		if(cliSessionMap == null){
			cliSessionMap = new HashMap<String, CLISession>();
		}
		return cliSessionMap;
	}

	public static synchronized Map<String,CLIMessage> getCliMessageMap(){
		if(cliMessageMap == null){
			cliMessageMap = new HashMap<String, CLIMessage>();
		}
		return cliMessageMap;
	}

	/**
	 * Returns the cached session for host_port_login or opens a new SSH session, caches it and
	 * sets isNewSession; getCliSessionMap creates the map that the put below and getResponse rely
	 * on.
	 */
	private CLISession getCliSessionForHost() throws Exception{
		String key = spoi.getRemoteHost()+"_"+spoi.getRemotePort()+"_"+spoi.getLoginName();
		CLISession cliSession = getCliSessionMap().get(key);
		if(cliSession == null){
			out.info("RemoteCLIHelperImpl.getCliSessionForHost] Creates a new session for the key ::"+key);
			cliSession = new CLISession(spoi,false);
			cliSession.setTransportProviderClassName("com.adventnet.cli.transport.ssh.SshTransportProviderImpl");
			cliSession.open();
			cliSessionMap.put(key, cliSession);
			isNewSession = true;
		}
		return cliSession;
	}
	/**
	 * One message per key is built with the prompt, echo flags off, no partial responses and this
	 * helper's timeout; later helpers with the same key reuse it and its timeout.
	 */
	private CLIMessage getCliMessageForHost() throws Exception{
		String key = spoi.getRemoteHost()+"_"+spoi.getRemotePort()+"_"+spoi.getLoginName();
		CLIMessage climsg = getCliMessageMap().get(key);
		if(climsg == null){
			out.info("RemoteCLIHelperImpl.getCliMessageForHost] Creates the Cli message for the host :" + key);
			climsg = new CLIMessage("");
			climsg.setCLIPrompt(spoi.getPrompt());
			climsg.setPromptEcho(false);
			climsg.setCommandEcho(false);
			climsg.setPartialResponse(false);
			climsg.setRequestTimeout(requestTimeOut);
			cliMessageMap.put(key,climsg);
		}
		return climsg;
	}

}
