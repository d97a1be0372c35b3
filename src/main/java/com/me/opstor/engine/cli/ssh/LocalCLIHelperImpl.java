/*
 * Runs a command on the local machine through a shared utility and returns the output in a map; a
 * nested thread can destroy a process after a delay.
 */
package com.me.opstor.engine.cli.ssh;

import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.SANUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalCLIHelperImpl implements CLIHelper {

	private static SANLogger out = new SANLogger(LocalCLIHelperImpl.class.getName());
	private long timeOut = 1000;

	public LocalCLIHelperImpl(long timeOut){
		this.timeOut = timeOut;
	}
	@Override
	public Map<String, String> getResponse(List<String> commandList) throws Exception {
		out.info("LocalCLIHelperImpl.getResponse] Command List ::"+commandList);
		Map<String, String> responseMap = new HashMap<String, String>();
		// A null or empty list yields an empty map; the whole list goes to SANUtil in one call and
		// the result is stored under the first element, e.g. ["ls","-l"] under "ls".
		if(commandList != null && commandList.size() > 0) {
			String command = commandList.get(0);
			String respString = SANUtil.getProcessResponse(commandList);
			responseMap.put(command, respString);
		} 
		return responseMap;
	}

	public static class MonitorProcess extends Thread {
		public long timeoutVal = 20000l;
		public Process processVal = null;
		public MonitorProcess(long tOut , Process process) {
			timeoutVal = tOut;
			processVal = process;
		}
		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			try {
				// Sleeps the full timeout and then destroys the process; an interrupt during the
				// sleep skips the destroy and is only logged.
				Thread.sleep(timeoutVal);
				processVal.destroy();
			}catch(Exception e) {
				out.warning(e.getMessage());
			}
		}
	}
}
