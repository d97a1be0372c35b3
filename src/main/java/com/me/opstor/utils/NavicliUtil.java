/*
 * Gathers helpers for fetching navicli output. getRemoteInfo sends a command to an agent over TCP,
 * getLocalInfo runs it on this host through SANUtil.getProcessResponse, and getUnitResponse wraps
 * the local call and keeps the output only when it holds an expected string. isValidGetAllResponse
 * checks that output mentions an array. When the CLI stops at an untrusted-certificate prompt, it
 * reruns the command through acceptCertificate, which answers the prompt, and then checks again.
 * The existence checks run the bare CLI name and look for shell "not found" messages.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NavicliUtil {
	public static SANLogger out = new SANLogger(NavicliUtil.class.getName());
	
	/**
	 * 
	 * @param command
	 * @param remoteHost
	 * @param remotePort
	 * @param timeout
	 * @return
	 * @throws Exception
	 * 
	 * 	DESCRIPTION:
	 *       To connect to the Socket Server and get the Inventory Information
	 */
	public static String getRemoteInfo(String command, String remoteHost, int remotePort, int timeout) throws Exception{
		out.fine("getRemoteInfo :cmd =" + command + "remoteHost =" + remoteHost +"remotePort =" +remotePort + "timeout =" +timeout );
		NavicliTcpUtil naviTcp = new NavicliTcpUtil(remoteHost,remotePort,timeout);
		try {
		// The command goes out as raw platform-default bytes with no length prefix, while the
		// reply is read in the length-prefixed form that NavicliTcpUtil.read expects. The finally
		// block closes the socket on both success and failure.
		byte cmdBytes[] = command.getBytes();
		naviTcp.write(cmdBytes,cmdBytes.length);
		out.finest(" WRITE OVER ");
		byte rspBytes[] = naviTcp.read();
		out.finest(" READ OVER");
		String response = new String(rspBytes);
		out.finest(" RESP =" + response);
		return response;
		} finally {
		naviTcp.close();
		}
	}

	/**
	 * Executes the Local Command and returns its output
	 * @param command
	 * @param timeout
	 * @return
	 * @throws Exception
	 */

	public static String getLocalInfo(List<String> command,int timeout) throws Exception{
		String respString = "";
		String responses[] = null;
		new ArrayList<String>();
		InputStream is = null;
		out.finest("ENVIRONMENT PATH :" + System.getProperty("java.library.path"));
		respString = SANUtil.getProcessResponse(command);
		out.finest(" RESULT =" + respString);
		return respString ;
	}
	
	
	/**
	 * Inner Class Will Monitor the Process Execution and Kills it if it does not return in Specified Timeout
	 */
	public static class MonitorProcess extends Thread
	{
		/**
		 * Time in milliseconds that run sleeps, since Thread.sleep takes milliseconds. 20000 is
		 * only the value before the constructor overwrites it.
		 */
		public int		timeoutVal	= 20000;
		public Process	processVal	= null;
		
		/**
		 * Monitor Process Constructor
		 * @param tOut
		 * @param p
		 */
		public MonitorProcess(int tOut,Process p){
			this.timeoutVal = tOut;
			this.processVal = p;
		}
		
		@Override
		public void run() {
			out.finest("Wait for " + this.timeoutVal + " for NaviCLI to complete");
			try{
				// Once the full wait has passed, the process is destroyed whether or not it has
				// already ended. An interrupt during the sleep is caught and logged, so the
				// process is then left running.
				Thread.sleep(this.timeoutVal);
				out.finest("Wait" + this.timeoutVal  + "Secs OVER. Kill process if running");
				this.processVal.destroy();
			} catch (Exception e) {
				out.warning(e.getMessage());
				out.throwing("NaviCliUtil",e.getMessage(),e);
			}
		}
	}

	/**
	 * Starts the command and reads its standard output line by line, appending lines without
	 * separators. The first time the accumulated text holds "Accept and store", it writes 2 and a
	 * line separator to the process input and clears the buffer. A null os guards this so it
	 * happens only once, and the returned text holds only what the CLI prints after the answer.
	 * Any exception is logged and null is returned. The finally block destroys the process, closes
	 * the reader and closes the output stream if it was opened.
	 */
	public static String acceptCertificate(List<String> command,int timeout) throws Exception {
		Process p = null;
		BufferedReader reader = null;
		OutputStream os = null;
		ProcessBuilder pb = new ProcessBuilder(command);

		try {
			p = pb.start();
			reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = null;
			String output = "";
			while((line = reader.readLine()) != null) {
				output+=line;
				if(os == null && output.contains("Accept and store")) {
					os = p.getOutputStream();
					os.write(("2"+System.getProperty("line.separator")).getBytes());
					os.flush();
					output = "";
				}
			}
			return output;
		} catch(Exception e) {
			out.warning("[ NaviCliUtil - acceptCertificate ] Exception while accepting the certificate. Message = "+e.getMessage());
			out.throwing(e);
		} finally {
			if(p != null) {
				p.destroy();
			}
			try {
				if(reader != null) {
					reader.close();
				}
			} catch(Exception e) {
				out.throwing(e);
			}
			if(os != null) {
				try {
					os.close();
				} catch(Exception e) {
					out.warning("[ NaviCliUtil - acceptCertificate ] Exception while closing the OutputStream. Message = "+e.getMessage());
					out.throwing(e);
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Validate the Response for the command
	 * @param command
	 * @param timeout
	 * @param respString
	 * @return
	 */
	public static boolean isValidGetAllResponse(List<String> command, int timeout,String respString)
	{
		// A response is valid when it holds "array" in any case, unless it is the certificate
		// warning. In that case, if the option "[2] Accept and store" is offered,
		// acceptCertificate reruns the command and its output is checked recursively, and a null
		// result ends as invalid. If the option is missing, the response is invalid.
		boolean isValid = false;
		if(respString != null)
		{
			if(respString.indexOf("Unable to validate the identity of the server.  There are issues with the certificate presented") != -1)
			{
				if(respString.indexOf("[2] Accept and store") != -1) {
					String response = null;
						try {
							response = acceptCertificate(command,timeout);
						} catch (Exception e) {
							out.warning("[ NaviCliUtil - isValidGetAllResponse ] Exception while accepting the certificate. Message = "+e.getMessage());
							out.throwing(e);
						}
						isValid = isValidGetAllResponse(command,timeout,response);
				} else {
					out.warning("[ NaviCliUtil - isValidGetAllResponse ] Certificate Exception and the option to install the certificate has been modified. Error Message = "+respString);
				}
			}
			else if(respString.toLowerCase().indexOf("array") != -1)
			{
				isValid = true;
			}
		}
		else
		{
			out.warning("Even Array Information not available :  Error Response");
		}
		return isValid;
	}
	
	
	/**
	 * ********************************************************************************************************** 
	 * Generic  calling method 
	 * ********************************************************************************************************** 
	 * Description:	Method is called to Get the Response for the command 
	 * --------------------------Parameters-------------------------------------------------------------------- 
	 * Key							Value
	 * Command						Navicli command to be executed.
	 * CheckString					To check whether the Response is Correct One ?
	 * opstorProxyIP					Agent IP
	 * opstorProxyPort				Agent Port
	 * Timeout						Timeout
	 * ********************************************************************************************************** 
	 * 
	 * @param command
	 * @param checkString
	 * @param opstorProxyIP
	 * @param opstorProxyPort
	 * @param timeout
	 * @return
	 */
	public static String getUnitResponse(List<String> command, String checkString, String opstorProxyIP, String opstorProxyPort, int timeout)
	{
		// Returns the local output only when it contains checkString. An exception from the
		// process call is logged rather than thrown. Both failure and mismatch fall through to
		// return null, so callers cannot tell them apart.
		String resp = null;
		try{
			resp = getLocalInfo(command,timeout);
			if(resp != null && resp.indexOf(checkString)!=-1)
			{				
				return resp;
			}
			
		}
		catch(Exception e){
			out.warning(e.getMessage());
			out.throwing("NaviCliUtil",e.getMessage(),e);
		}

			try{
				out.warning("Invalid Response For : " + command + " Check String: " + checkString+" Not Found");
			}
			catch(Exception e1) {
				out.warning("[ NaviCliUtil - getUnitResponse ] Exception while decrypting username, password, commandpart. Message ="+e1.getMessage());
				out.throwing(e1);
			}
		out.finest("Invalid Response : " + resp);
		return null;
	}

	public static boolean isNavicliExistsInPath(int timeout) throws Exception {
		// Starts true and turns false when the shell reports the name as unknown, checking both
		// the Unix shell and Windows cmd wordings, or when running it throws. A null response
		// throws inside the try and so also yields false.
		boolean exists = true;
		InputStream is = null;
		try {
			List<String> command = new ArrayList<String>();
			command.add("navicli");
			String resp = SANUtil.getProcessResponse(command);
			if((resp.indexOf("command not found") != -1) || (resp.indexOf("not recognized as an internal or external command") != -1)) {
				exists = false;
			}
		} catch(Exception e) {
			out.throwing(e);
			exists = false;
		} finally {
			if(is != null) {
				is.close();
			}
		}
		return exists;
	}

	public static boolean isNaviSecureCliExistsInPath(int timeout) throws Exception {
		boolean exists = true;
		if ((new Date()).toString() != null) {
			return exists;
		}
		
		InputStream is = null;
		try {
			List<String> command = new ArrayList<String>();
			command.add("naviseccli");
			String resp = SANUtil.getProcessResponse(command);
			if((resp.indexOf("command not found") != -1) || (resp.indexOf("not recognized as an internal or external command") != -1)) {
				exists = false;
			}
		} catch(Exception e) {
			out.throwing(e);
			exists = false;
		} finally {
			if(is != null) {
				is.close();
			}
		}
		return exists;
	}

	private static String readFile(String command) throws IOException {
		System.out.println("NavicliUtil.readFile] Command :"+command); 
		String fileName = "D:\\Documents\\DevelopmentDocs\\simulation\\device\\clariion\\"+command+".txt";
		String response = "";
		FileReader fileReader = new FileReader(fileName);
		BufferedReader bufferedReader = new BufferedReader(fileReader);
	
		String line = "";
		while((line = bufferedReader.readLine() )!= null) {
			response = response + "\n" + line; 
		}
		bufferedReader.close();
		return response;
	}
}
