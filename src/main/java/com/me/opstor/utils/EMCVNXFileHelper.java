package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;
import com.me.opstor.engine.cli.ssh.CLIHelper;
import com.me.opstor.engine.cli.ssh.RemoteCLIHelperImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** This SSH Helper  Class used to interact with EMC VNX Controller using SSH  Protocol.
 */

public class EMCVNXFileHelper {
	
	/**
	 * Raw output of one command category each; null means no response key matched it, and
	 * parseAllInformation then skips that category.
	 */
	private String controlStationStr = null;
	private String dataMoversStr = null;
	private String vDataMoverStr = null;
	private String fileSystemStr = null;
	private String storagePoolStr = null;
	private String diskInfoStr = null;
	private String volumeInfoStr = null;
	private String replicateSessionInfoStr = null;
	private String mirrorViewSyncStr = null;
	private String environmentStatusStr = null;
	private String deduplicationStr = null;
	private String checkPointStr = null;
	private String cifsInformationStr = null;
	private String storageInfoStr = null;
	private Properties deviceProps = null;
	private CLIHelper cliHelper	= null;
	/**
	 * Used with vnxFile: each parse call reads one raw string and writes its results into vnxFile.
	 */
	private EMCVNXFileParser parser = new EMCVNXFileParser();
	
	private static SANLogger out = new SANLogger(EMCVNXFileHelper.class.getName());
	/**
	 * One instance per helper, filled by every parseAllInformation call and returned each time, so
	 * repeated calls add to the same object.
	 */
	private EMCVNXFileInfo vnxFile = new EMCVNXFileInfo();
	
	
	
	/**
	 * If initSSH throws, the error is only logged and cliHelper stays null, so later
	 * getCommandResponseMap calls log a message and set no fields.
	 */
	public EMCVNXFileHelper(Properties deviceProps) {
		out.info("[EMCVNXFileHelper - constructor] Initializing the SSHUtil Class");
		this.deviceProps = deviceProps;
		try {
			initSSH();
		} catch (Throwable e) {
			out.throwing(e);
			out.warning("[EMCVNXFileHelper - Exception while intializing] Exception while Initialsing SSHUtil :"+e.getMessage());
		}
	}

	
	
	/**
	 * Builds the CLI helper from the hostname, username, password and port properties, passing
	 * each under the key the map below uses.
	 */
	private void  initSSH() throws Exception {
		String hostName = deviceProps.getProperty("hostname");
		String userName = deviceProps.getProperty("username");
		String passWord = deviceProps.getProperty("password");
		String port		= deviceProps.getProperty("port");
		
		// The port falls back to 22 when it is missing, blank or zero after trimming; for example
		// " 0 " and "" both become "22", while "2222" is kept.
		if (port == null || (port !=null && (port.trim().equals("0") || port.trim().length() == 0 )))
	    {
	       port =  "22";
	    }
		
		Map<String, String> cliProperties = new HashMap<String, String>();
		cliProperties.put("username", userName);
		cliProperties.put("password", passWord);
		cliProperties.put("port", port);
		cliProperties.put("ipaddress", hostName);
		// The prompt string "$" is handed to the CLI helper with the connection settings.
		cliProperties.put("prompt", "$");
		cliHelper = new RemoteCLIHelperImpl(cliProperties);
		
		
	}
	
	
	/**
	 * Call getCommandResponseMap first: before that every raw string is null, no parser runs, and
	 * an unfilled vnxFile is returned.
	 */
	public EMCVNXFileInfo parseAllInformation() {
		
		if(controlStationStr != null)
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Control Station Information Control Station string \n"+controlStationStr);
			parser.parseControlStration(controlStationStr, vnxFile);
		}
		
		if(dataMoversStr != null)
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Physical Data Mover Information Data Mover String \n"+dataMoversStr);
			parser.parseDataMover(dataMoversStr, vnxFile);
		}

		
		if(vDataMoverStr != null )
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Virutal Data Mover Information Virtail DataMover String \n"+vDataMoverStr);
			parser.parseVirtualDataMover(vDataMoverStr, vnxFile);
		}
		
		if(fileSystemStr != null )
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing File System  Information File System String \n"+fileSystemStr);
			// parseFileSystem must run before the link parse below, because that step reads
			// vnxFile.fileSystemList, which this call fills.
			parser.parseFileSystem(fileSystemStr, vnxFile);
			//parse the storage pool and disk info 
			parser.parseLinkInfoFromFS(vnxFile.fileSystemList , vnxFile);
		}
		
		if(storagePoolStr != null )
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Storage Pool   Information Storage Pool String \n"+storagePoolStr);
			// As with file systems, the storage pool list must be filled here before
			// parseLinkInfoFromStoragePool reads vnxFile.storagePoolList.
			parser.parseStoragePool(storagePoolStr, vnxFile);
			
			//parse the disk info 
			parser.parseLinkInfoFromStoragePool(vnxFile.storagePoolList , vnxFile);
		}
		
		if(diskInfoStr != null )
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Disk Information  Information Disk String \n"+diskInfoStr);
			parser.parseDiskInformation(diskInfoStr, vnxFile);
		}
		
		if(volumeInfoStr != null )
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Volume  Information Volume  String \n"+volumeInfoStr);
			parser.parseVolumeInformation(volumeInfoStr, vnxFile);
		}
		
		if(replicateSessionInfoStr != null )
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Replication Session Information Replication Session  String \n"+replicateSessionInfoStr);
			parser.parseReplicationSession(replicateSessionInfoStr, vnxFile);
		}
		
		if(mirrorViewSyncStr != null )
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Mirror View Sync ,String \n"+mirrorViewSyncStr);
			parser.parseMirroViewSyncInfo(mirrorViewSyncStr, vnxFile);
		}
		if(environmentStatusStr != null)
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Environment Status Information ,String \n"+environmentStatusStr);
			parser.parseEnvironmentStatus(environmentStatusStr, vnxFile);
		}
		
		if(deduplicationStr != null)
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Deduplication Information ,String \n"+deduplicationStr);
			parser.parseDeduplicationInfo(deduplicationStr, vnxFile);
		}
		
		if(checkPointStr != null)
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Checkpoint Information ,String \n"+checkPointStr);
			parser.parseCheckPointInfo(checkPointStr, vnxFile);
		}
		
		if(cifsInformationStr != null)
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Checkpoint Information ,String \n"+cifsInformationStr);
			parser.parseCifsShareInformation(cifsInformationStr, vnxFile);
		}
		
		if(storageInfoStr != null)
		{
			out.info("[ EMCVNXFileHelper : parseAllInformation ] Parsing Storage Information ,String \n"+storageInfoStr);
			parser.parseStorageEnvironment(storageInfoStr, vnxFile);
		}
		
		
		// The same vnxFile instance is returned on every call.
		return vnxFile;
	}
	
	/**
	 * Runs all commands through the CLI helper and sorts each response into a field by matching
	 * substrings of its command key. The if-else chain checks in a fixed order, and the first
	 * match wins.
	 */
	public void getCommandResponseMap(List<String> commandList) {
		try {
			if(cliHelper != null)
			{
				// The response map is keyed by command text. Its values become the raw strings
				// that parseAllInformation hands to the parser.
				Map<String,String> response = cliHelper.getResponse(commandList);
				
				if(response != null )
				{
					out.info("EMCVNXFileHelper - getCommandResponse ] Number of commands Executed :"+response.size());
					for (Map.Entry<String, String> entry : response.entrySet())
				     {
						String key = entry.getKey();
						// Only this check ignores case; the ones below are case-sensitive, so
						// "NAS_FS" would match none of them.
						if(key.toLowerCase().indexOf("nas_cs") != -1 )
						{
							controlStationStr = entry.getValue();
						}
						else if(( key.indexOf("nas_server") != -1) && ( key.indexOf("vdm") == -1))
						{
							dataMoversStr = entry.getValue();
						}
						else if((key.indexOf("nas_server") != -1) && ( key.indexOf("vdm") != -1 ))
						{	
							vDataMoverStr = entry.getValue();
						}
						else if(key.indexOf("nas_fs") != -1)
						{
							fileSystemStr = entry.getValue();
						}
						else if(key.indexOf("nas_pool") != -1)
						{
							storagePoolStr = entry.getValue();
						}
						else if (key.indexOf("nas_disk") != -1)
						{
							diskInfoStr = entry.getValue();
						}
						else if(key.indexOf("nas_volume")!= -1)
						{
							volumeInfoStr = entry.getValue();
						}
						else if (key.indexOf("replicateInfo") != -1)
						{
							replicateSessionInfoStr = entry.getValue();
						}
						else if(key.indexOf("deviceGroupInfo") != -1) 
						{
							mirrorViewSyncStr = entry.getValue();
						}
						else if(key.indexOf("nas_environment") != -1) 
						{
							environmentStatusStr = entry.getValue();
						}
						else if(key.indexOf("deduplication") != -1) 
						{
							deduplicationStr = entry.getValue();
						}
						else if(key.indexOf("checkpoint") != -1) 
						{
							checkPointStr = entry.getValue();
						}
						else if (key.indexOf("server_cifs") != -1)
						{
							cifsInformationStr = entry.getValue();
						}
						else if  (key.indexOf("nas_storage") != -1 ) {
							storageInfoStr = entry.getValue();
						}
				     }
				}
				
			      
			}
			else
			{
				// Reached when initSSH failed in the constructor and cliHelper was never created.
				out.info("[EMCVNXFileHelper - getCommandResponse ] No response from the command ");
			}
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCVNXFileHelper : getCommandResponseMap ]  Exception while getting response for the commands : Message :"+e.getMessage());			
		}
		
	}

}
