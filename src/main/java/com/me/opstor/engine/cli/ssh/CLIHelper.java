package com.me.opstor.engine.cli.ssh;

import java.util.List;
import java.util.Map;

/**
 * Runs commands and maps each command string to its raw output.
 */
public interface CLIHelper {

	/**
	 * To get the response of each given command.
	 * @param commandList
	 * @return
	 * @throws Exception 
	 */
	Map<String, String> getResponse(List<String> commandList) throws Exception;
	
}
