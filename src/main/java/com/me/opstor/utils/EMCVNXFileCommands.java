/*
 * Holds fixed command strings for an EMC file storage system and groups them into per-phase lists
 * for discovery, modelling, status polling and performance polling, each in two variants. The
 * static block fills the lists once at class load. The four list getters then return the VNX
 * variant when the model id is "53" and the Celerra variant otherwise. The getters hand out the
 * shared static lists themselves, so any change a caller makes to a returned list is seen by every
 * later caller.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.util.ArrayList;
import java.util.List;

public final class EMCVNXFileCommands
{
	private static SANLogger out = new SANLogger(EMCVNXFileCommands.class.getName());
	private static List<String> discoveryCmdList = new ArrayList<String>();
	
	private static List<String> modellingCmdList = new ArrayList<String>();
	
	private static List<String> statusPollingCmdList = new ArrayList<String>();

	private static List<String> perfPollingCmdList = new ArrayList<String>();
	
	private static List<String> celerraDiscoveryCmdList = new ArrayList<String>();
	
	private static List<String> celerraModellingCmdList = new ArrayList<String>();
	
	private static List<String> celerraStatusPollingList = new ArrayList<String>();
	
	/**
	 * Never receives entries, so it stays empty.
	 */
	private static List<String> celerraPerfPollingCmdList = new ArrayList<String>();

	private static  final  String INVENTORY_CMD         = "/nas/bin/nas_inventory -info -all";
	private static  final  String STORAGESIZE_CMD       = "/nas/bin/nas_pool -size -all";
	private static  final String  CONTROLSTATION_CMD    = "/nas/bin/nas_cs -i";
	/**
	 * Commands containing "<name>" or "<disk>" are returned with that token as written; nothing
	 * here substitutes it.
	 */
	private static  final String  STORAGEINFO_CMD       = "/nas/bin/nas_storage -info <name>";
	private static  final String  STORAGELIST_CMD       = "/nas/bin/nas_storage -list";
	private static  final String  DATA_MOVER_CMD        = "/nas/bin/nas_server -info -all";
	private static  final String  VIRTUAL_DATAMOVER_CMD = "/nas/bin/nas_server -info -vdm -all";
	private static  final String  FILESYSTEMLIST_CMD    = "/nas/bin/nas_fs -list";
	private static  final String  FILESYSTEM_CMD        = "/nas/bin/nas_fs -info -size <name>";
	private static  final String  STORAGEPOOL_CMD       = "/nas/bin/nas_pool -info -all";
	private static  final String  DISK_LIST_CMD         = "/nas/bin/nas_disk -list";
	private static  final String  DISK_CMD              = "/nas/bin/nas_disk -info <disk>";
	private static  final String  VOLUME_LIST_CMD       ="/nas/bin/nas_volume -info -size -all";
	private static  final String  ENVIRONMENT_CMD       = "/nas/bin/nas_environment -info -all";
	private static  final String  CIFS_CMD              = "/nas/bin/server_cifs ALL";
		
	/**
	 * Each getter returns its constant unchanged, giving access to single commands outside the
	 * phase lists.
	 */
	public static String getINVENTORY_CMD() {
		return INVENTORY_CMD;
	}
	public static String getSTORAGESIZE_CMD() {
		return STORAGESIZE_CMD;
	}
	public static String getSTORAGELIST_CMD() {
		return STORAGELIST_CMD;
	}

	public static String getFILESYSTEMLIST_CMD() {
		return FILESYSTEMLIST_CMD;
	}
	public static String getDISK_CMD() {
		return DISK_CMD;
	}
	public static String getCONTROLSTATION_CMD() {
		return CONTROLSTATION_CMD;
	}
	public static String getDATA_MOVER_CMD() {
		return DATA_MOVER_CMD;
	}
	public static String getVIRTUAL_DATAMOVER_CMD() {
		return VIRTUAL_DATAMOVER_CMD;
	}
	public static String getFILESYSTEM_CMD() {
		return FILESYSTEM_CMD;
	}
	public static String getSTORAGEPOOL_CMD() {
		return STORAGEPOOL_CMD;
	}
	public static String getSTORAGEINFO_CMD() {
		return STORAGEINFO_CMD;
	}
	
	public static String getDISK_LIST_CMD() {
		return DISK_LIST_CMD;
	}
	public static String getVOLUME_LIST_CMD() {
		return VOLUME_LIST_CMD;
	}
	
	public static String getENVIRONMENT_CMD() {
		return ENVIRONMENT_CMD;
	}
	public static String getCIFS_CMD() {
		return CIFS_CMD;
	}
	/**
	 * Runs once at class initialisation, before any getter can return a list. Each list keeps the
	 * insertion order below. The VNX modelling list ends up with 11 entries, with the
	 * control-station command both first and eighth.
	 */
	static 
	{
		//======= Discovery Command For VNX ==============
		discoveryCmdList.add(CONTROLSTATION_CMD);
		//==========  Modelling Command for VNX ===========
		modellingCmdList.add(CONTROLSTATION_CMD);
		modellingCmdList.add(DATA_MOVER_CMD );
		modellingCmdList.add(VIRTUAL_DATAMOVER_CMD);
        modellingCmdList.add(FILESYSTEM_CMD);
	    modellingCmdList.add(STORAGEPOOL_CMD);
	    modellingCmdList.add(DISK_LIST_CMD);
		modellingCmdList.add(VOLUME_LIST_CMD);
	    modellingCmdList.add(CONTROLSTATION_CMD);
	    modellingCmdList.add(STORAGEINFO_CMD);
	    modellingCmdList.add(ENVIRONMENT_CMD);
	    modellingCmdList.add(CIFS_CMD);
	    //==========  StatusPolling Command for VNX =============
		statusPollingCmdList.add(CONTROLSTATION_CMD);
		statusPollingCmdList.add(DATA_MOVER_CMD );
		statusPollingCmdList.add(VIRTUAL_DATAMOVER_CMD);
		statusPollingCmdList.add(ENVIRONMENT_CMD);
		statusPollingCmdList.add(FILESYSTEM_CMD);
		statusPollingCmdList.add(VOLUME_LIST_CMD);
		statusPollingCmdList.add(DISK_LIST_CMD);
		//=============Perf Polling Command for VNX
		perfPollingCmdList.add(FILESYSTEM_CMD);
		perfPollingCmdList.add(VOLUME_LIST_CMD);
	    
	    //=========== Discovery Command For Celerra =====================
		celerraDiscoveryCmdList.add(DISK_LIST_CMD);
	   //=========== Modelling Command for Celerra ===
	    celerraModellingCmdList.add(STORAGEINFO_CMD);
	    celerraModellingCmdList.add(FILESYSTEM_CMD);
		celerraModellingCmdList.add(DISK_LIST_CMD);
		celerraModellingCmdList.add(VOLUME_LIST_CMD);
		celerraModellingCmdList.add(STORAGEPOOL_CMD);
		//============ StatusPolling Command for Celerra===
		
		celerraStatusPollingList.add(FILESYSTEM_CMD);
		celerraStatusPollingList.add(VOLUME_LIST_CMD);
		celerraStatusPollingList.add(DISK_LIST_CMD);
		
	}
	/**
	 * The class-level lock only covers choosing which list to return; the returned list itself is
	 * shared and unguarded.
	 */
	public static synchronized List<String> getDiscoveryCmd(String modelId)
	{
		return isVNXModel(modelId)?discoveryCmdList:celerraDiscoveryCmdList;
	}
	
	public static synchronized List<String> getModellingCmd(String modelId)
	{
		return isVNXModel(modelId)?modellingCmdList:celerraModellingCmdList;
	}
	
	public static synchronized List<String> getStatusPollingCmd(String modelId)
	{
		return isVNXModel(modelId)?statusPollingCmdList:celerraStatusPollingList;
	}
	
	/**
	 * For any model other than "53" this returns an empty list, since the Celerra perf list is
	 * never filled.
	 */
	public static synchronized List<String> gePerfPollingCmd(String modelId)
	{
		return isVNXModel(modelId)?perfPollingCmdList:celerraPerfPollingCmdList;
	}
	/**
	 * The id is trimmed and then compared exactly, so " 53 " selects VNX while "053" and null
	 * select Celerra. Every call is logged at info level.
	 */
	private static boolean isVNXModel(String modelId)
	{
		out.info("EMCVNXFileCommands.isVNXModel] Get Model Id :"+modelId);
		boolean isVNXModel = false;
		if(modelId!=null && modelId.trim().equals("53"))
			isVNXModel = true;
		return isVNXModel;
	}
}
