/*
 * Declares the operations a command-line storage client offers: checking and testing its
 * connection, sending a list of commands and getting back a string map, parsing delimited text
 * into lists of ordered row maps, and a set of per-component collection calls. Most collection
 * calls return a boolean and may throw; getCluster returns a long instead.
 */
package com.me.opstor.utils.cli;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public interface CLIUtils {

	public boolean testConnection() throws Exception;

	public Map<String, String> getResponse(List<String> commandList)
			throws Exception;

	public boolean isSSHConnected();

	public String getTestConnectionCommand();

	public List<LinkedHashMap<String, String>> parseCSVResponse(
			String response, String rowDel, String compDel, String Component);

	public void printMap(LinkedHashMap<String, String> details);

	public void setRaidNameAndMOID(String raidName, long moId);

	public long getCluster() throws Exception;

	public boolean getController() throws Exception;

	public boolean getPort() throws Exception;

	public boolean getDisk() throws Exception;

	public boolean getHost() throws Exception;

	public boolean getLun() throws Exception;

	public boolean getJobs() throws Exception;

	public boolean getStoragePool() throws Exception;

	/**
	 * performanceMonitors is a raw Vector, so its element type is not checked at compile time.
	 */
	public void getPerformanceMonitors(Vector performanceMonitors,
			ArrayList<String> monitorsToBeCollected) throws Exception;

	public List<LinkedHashMap<String, String>> parseResponse(String response,
			String rowDel, String compDel, String components) throws Exception;

	public boolean getNode() throws Exception;

	public boolean getFileSystem() throws Exception;

	public boolean getStorageVolume() throws Exception;

}
