/*
 * Stores HP EVA array inventory that has already been parsed into an EVAInfo object, and keeps it
 * current. The add methods append rows for the array, disks, virtual disks, LUNs, disk groups,
 * hosts, controllers and disk enclosures to a DataObject, and raise RAID events for states that
 * are not normal. The update methods rewrite existing rows and raise an event only when a computed
 * severity differs from the stored one. The update...State methods diff the latest component names
 * against key lists cached per array in static Properties, delete the components that are gone,
 * and return the new names for a selective add. updateInfo drives one refresh by storing a
 * thread-local CLI connection, sending sssu commands, parsing the replies and chaining the resync,
 * add and update steps.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.engine.cli.ssh.RemoteCLIHelperImpl;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * HPEVAUtil Utility Class for HP EVA
 *
 */
public class HPEVAUtil extends AbstractStorageStatusPoller {
	
    /**
     * Shared logger for every static method here and for the nested MonitorProcess thread, which
     * reaches it as a static member of the enclosing class.
     */
    static SANLogger out =new SANLogger( HPEVAUtil.class.getName());
		/**
		 * Holds one remote CLI helper per thread. getInstance fills it and the String[] overload
		 * of getLocalInfo reads it, so the two calls must run on the same thread in that order. If
		 * getInstance has not run on that thread, conn.get() returns null and the response call
		 * throws a NullPointerException.
		 */
		private static final ThreadLocal<RemoteCLIHelperImpl> conn = new ThreadLocal<>();
		
		/**
		 * Every call replaces the connection of the calling thread, which getLocalInfo on that
		 * thread then uses; arrays updated at the same time on other threads keep their own.
		 */
		public static HPEVAUtil getInstance(Map properties) throws Exception{
			// The returned object is not used by updateInfo, which relies only on the connection
			// stored for the current thread.
			HPEVAUtil util = new HPEVAUtil();
			RemoteCLIHelperImpl rc = new RemoteCLIHelperImpl(properties);
			conn.set(rc);
			return util;
		}
		/**
		 * To add EVA Raid Information to DO
		 *
		 * @param raidDataObject DataObject to which Raid data has to be Added
		 * @param raidDeviceId Device Id of the Raid
		 * @param evaInfo EVAInfo object which has the parsed EVA Information
		 * @param raidName Name of the RAID
		 * @throws Exception when an error occurs
		 *
		 */
	    public static void addEVARaidRow(DataObject raidDataObject, long raidDeviceId, EVAInfo evaInfo, String raidName) throws Exception {
	        
	        // Adding the HPEVA's Raid System Attributes to the DO
	        Row evaRaidRow = new Row("HPEVARaid");
	        // DEVICE_ID ties this HPEVARaid row to the array's device id, and updateSystemTable
	        // later finds the row again by that key alone.
	        evaRaidRow.set("DEVICE_ID", raidDeviceId);
	       
	        // The name parsed from the array wins, and raidName is used only when parsing produced
	        // none; the event below always uses raidName either way.
	        if (evaInfo.evaRaidInfo.name != null) {
	            evaRaidRow.set("NAME", evaInfo.evaRaidInfo.name);
	            
	        } else {
	            evaRaidRow.set("NAME", raidName);
	        }
	        // Add other attributes 
	        evaRaidRow.set("LICENSES",evaInfo.evaRaidInfo.licenses);
	        evaRaidRow.set("OPER_STATE", evaInfo.evaRaidInfo.operationalState);
	        evaRaidRow.set("TOTAL_STORAGE_SPACE", evaInfo.evaRaidInfo.totalStorageSpace);
	        evaRaidRow.set("USED_SPACE", evaInfo.evaRaidInfo.storageSpaceUsed);
	        evaRaidRow.set("AVAILABLE_SPACE", evaInfo.evaRaidInfo.availableStorageSpace);
	        evaRaidRow.set("ADDITION_POLICY", evaInfo.evaRaidInfo.deviceAdditionPolicy);
	        evaRaidRow.set("CONSOLE_LUNID",evaInfo.evaRaidInfo.consoleLunId);
	        evaRaidRow.set("CONTROLLER_TIME",evaInfo.evaRaidInfo.controllerTime);
	        evaRaidRow.set("COMMENTS",evaInfo.evaRaidInfo.comments);
	        evaRaidRow.set("ID",evaInfo.evaRaidInfo.ID);
	        evaRaidRow.set("ELEMENT_REFRESH_STATUS",evaInfo.evaRaidInfo.elementRefreshStatus);
	        raidDataObject.addRow(evaRaidRow);
	        if(evaInfo.evaRaidInfo.name!=null){
	        }
        	// An event is raised on each call whose state maps to a severity other than 5, with no
        	// comparison to a stored severity, unlike updateSystemTable. For example, "Failed"
        	// gives 1 and status DOWN, and "Needs attention" gives 4 and status UP.
        	int curSeverity = getComponentSeverity(evaInfo.evaRaidInfo.operationalState);
        	if(curSeverity!=5){
            		String eventMessage = "Operational State :: "+evaInfo.evaRaidInfo.operationalState;
            		HashMap<String, String> eventProps = new HashMap<String, String>();
			    	eventProps.put("category","RAID");
			    	eventProps.put("severity",String.valueOf(curSeverity));
			    	eventProps.put("sourceMoName",raidName);
			    	eventProps.put("moName",raidName);
			    	eventProps.put("eventMsg", eventMessage);
			    	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
			    	eventProps.put("componentName","RAID");
                	if(curSeverity==1){
                		eventProps.put("status","DOWN");
                	}else{
                		eventProps.put("status","UP");
                	}
                	generateEvent(eventProps);
        	}
	    }
	    
	    /**
	     * To delete the Raid Disk entries from the Disk Drive, EVA Disk and EVA Disk Loop tables
	     *
	     * @param evaDO DataObject of the Raid
	     * @param raidDeviceId Device Id of the Raid
	     * @param diskName Name of the disk
	     * @throws Exception when an error occurs
	     */
	    public static void deleteEVARaidDisk(DataObject evaDO, Long raidDeviceId, String diskName) throws Exception{
        	
        	// DiskDrive is keyed by RAID_ID and DISK_IDENTIFIER, while the two EVA disk tables are
        	// keyed by DEVICE_ID and DISK_NAME. A fresh map is built for each delete so that a key
        	// meant for one table is never passed to another.
        	HashMap whereClassMap = new HashMap();
			whereClassMap.put("RAID_ID", raidDeviceId);
			whereClassMap.put("DISK_IDENTIFIER", diskName);
			//To delete the disk entry from the Disk Drive Table
			SANDBUtil.deleteRow("DiskDrive",whereClassMap);
			
			whereClassMap = new HashMap();
			whereClassMap.put("DEVICE_ID", raidDeviceId);
			whereClassMap.put("DISK_NAME", diskName);
			//To delete the disk entry from the EVA Disk Table
			SANDBUtil.deleteRow("HPEVADisk",whereClassMap);
			
			whereClassMap = new HashMap();
			whereClassMap.put("DEVICE_ID", raidDeviceId);
			whereClassMap.put("DISK_NAME", diskName);
			//To delete the disk entry from the EVA Disk Loop Table
			SANDBUtil.deleteRow("HPEVARaidDiskLoop",whereClassMap);
			
			// The three deletes run in sequence with no catch, so a failure in one leaves the
			// later tables untouched and passes the exception up to the caller.
			out.finest("SAN::::HPEVAUtil::::::Successfully Deleted RaidName : "+raidDeviceId+" VDISK  : "+diskName);  
		}
	    
		/**
		 * To add the Disk Drive Information to DO
		 *
		 * @param raidDataObject DataObject to which Raid data has to be Added
		 * @param raidDeviceId Device Id of the Raid
		 * @param evaInfo EVAInfo object which has the parsed EVA Information
		 * @throws Exception when an error occurs
		 *
		 */
		public static void addEVADiskDrives(DataObject raidDataObject,Long raidDeviceId, EVAInfo evaInfo) throws Exception{
			// A null selection list makes the four-argument overload add every parsed disk, which
			// is the full-discovery path.
			addEVADiskDrives(raidDataObject, raidDeviceId, evaInfo, null);
		}

		public static void addEVADiskDrives(DataObject raidDataObject,Long raidDeviceId, EVAInfo evaInfo,ArrayList selectedDiskDriveList) throws Exception {
			String[] loopArr = {"A","B"};
			// With a list, only disks whose parsed name is contained in it are added. For example,
			// the list ["Disk 002"] over disks 001 to 003 adds just one disk. Matching is exact
			// String equality through ArrayList.contains.
			for(int j=0;j<evaInfo.evaDiskInfo.length;j++){
				if(selectedDiskDriveList==null || (selectedDiskDriveList!=null && selectedDiskDriveList.contains(evaInfo.evaDiskInfo[j].diskName))){
					
					Properties diskProps = new Properties();
						// The MO name joins the device id and the raw disk name. For example, id
						// 42 and "Disk 002" give "DISK_42_Disk 002", while the display name keeps
						// the bare "Disk 002".
						String diskMOName = "DISK_"+raidDeviceId+"_"+evaInfo.evaDiskInfo[j].diskName;
	                    out.info("[ HPEVAUtil - addEVADiskDrives ] Disk MO Name = "+diskMOName);
	            		
	            		
	            		// The parent MO name is looked up by device id once for each selected
	            		// disk, not once per call.
	            		diskProps.put("MO_PARENT_NAME", MODBUtil.getInstance().getMONameForId(raidDeviceId));
	                    diskProps.put("MO_NAME", diskMOName);
	                    diskProps.put("MO_DISPLAY_NAME", evaInfo.evaDiskInfo[j].diskName);
	                    diskProps.put("MO_TYPE", "HP EVA(SSSU) DISK");
	                    diskProps.put("MO_IS_CONTAINER", "false");
	                    
	                    diskProps.put("MANUFACTURER", evaInfo.evaDiskInfo[j].manufacturer);
	                    diskProps.put("MODEL", evaInfo.evaDiskInfo[j].modelNumber);
	                    diskProps.put("FIRMWARE_VERSION",evaInfo.evaDiskInfo[j].firmwareVersion);
	            		diskProps.put("PARENT_ID", raidDeviceId);
	                    diskProps.put("DISK_TYPE", evaInfo.evaDiskInfo[j].type);
	                    diskProps.put("RAW_CAPACITY", evaInfo.evaDiskInfo[j].formattedCapacity);
	                    // RAW_CAPACITY and CONFIGURED_CAPACITY both take the same parsed
	                    // formattedCapacity value.
	                    diskProps.put("CONFIGURED_CAPACITY", evaInfo.evaDiskInfo[j].formattedCapacity);
	                    diskProps.put("ONLINE_STATE", evaInfo.evaDiskInfo[j].operationalState);
	                    diskProps.put("ASSOCIATED_POOL", evaInfo.evaDiskInfo[j].diskGroup);
	                    diskProps.put("DESCRIPTION", evaInfo.evaDiskInfo[j].comments);
	                    diskProps.put("UID", evaInfo.evaDiskInfo[j].ID);
	    				diskProps.put("REQUESTED_USAGE",evaInfo.evaDiskInfo[j].requestedUsage);
	    				diskProps.put("ACTUAL_USAGE",evaInfo.evaDiskInfo[j].actualUsage);
	    				diskProps.put("OCCUPANCY",evaInfo.evaDiskInfo[j].occupancy);
	    				diskProps.put("MIGRATION_STATE",evaInfo.evaDiskInfo[j].migrationState);
	    				diskProps.put("FAILURE_PREDICTION", evaInfo.evaDiskInfo[j].failurePrediction);
	    				diskProps.put("MEDIA_ACCESSIBLE", evaInfo.evaDiskInfo[j].mediaAccessible);
	    				// Properties.put rejects null values, so a disk field that parsing left
	    				// null throws here and aborts the remaining disks of this call.
	    				diskProps.put("LOOP_PAIR", evaInfo.evaDiskInfo[j].loopPair);
	                    //Addition of Disk Entries into Raid Disk Table and the Disk Multivalued Attributes Table happen here
	            		SANDiskUtil.addDiskDrive(raidDataObject,"20",diskProps); 
					
				}
				
			}
		}
		
		/**
		 * To add the EVA RAID Virtual Disk information to DO
		 *
		 * @param raidDataObject DataObject to which Raid data has to be Added
		 * @param raidDeviceId Device Id of the Raid
		 * @param evaInfo EVAInfo object which has the parsed EVA Information
		 * @throws Exception when an error occurs
		 *
		 */
		public static void addEVARaidVirtualDisk(DataObject raidDataObject,long raidDeviceId,EVAInfo evaInfo) throws Exception{
			// Passing a null list adds every parsed virtual disk and raises no ADDED events.
			addEVARaidVirtualDisk(raidDataObject, raidDeviceId, evaInfo,null);
			
		}
		
		public static void addEVARaidVirtualDisk(DataObject raidDataObject,long raidDeviceId,EVAInfo evaInfo,ArrayList selectVdiskList) throws Exception{
			for(int j=0; j<evaInfo.evavirtualdisk.length;j++){
				// A non-null list limits the rows to the named virtual disks. It is the form
				// updateInfo passes after updateRaidVDiskState reports new names.
				if(selectVdiskList==null || ( selectVdiskList!=null && selectVdiskList.contains(evaInfo.evavirtualdisk[j].vdiskName))){
					// The HPEVARaidVDisk row is keyed by DEVICE_ID and VDISK_NAME, the same pair
					// that deleteEVARaidVDisk and updateVirtualDiskTable use to find it again.
					Row evavirtualdiskRow = new Row("HPEVARaidVDisk");
					// EVA Virtual Disk Attributes.
					evavirtualdiskRow.set("DEVICE_ID", raidDeviceId);
					evavirtualdiskRow.set("VDISK_NAME", evaInfo.evavirtualdisk[j].vdiskName);
					evavirtualdiskRow.set("FAMILY_NAME", evaInfo.evavirtualdisk[j].familyName);
					evavirtualdiskRow.set("HEX_UUID", evaInfo.evavirtualdisk[j].hexUUID);
					evavirtualdiskRow.set("WWLUN_NAME", evaInfo.evavirtualdisk[j].WWLunName);
					evavirtualdiskRow.set("DISK_TYPE", evaInfo.evavirtualdisk[j].diskType);
					evavirtualdiskRow.set("DISK_GROUP", evaInfo.evavirtualdisk[j].diskGroup);
				    evavirtualdiskRow.set("CAPACITY_REQ", evaInfo.evavirtualdisk[j].requestedCapacity);
				    evavirtualdiskRow.set("CAPACITY_USED", evaInfo.evavirtualdisk[j].usedCapacity);
				    evavirtualdiskRow.set("OS_UNITID", evaInfo.evavirtualdisk[j].osUnitID);
				    evavirtualdiskRow.set("REDUNDANCY", evaInfo.evavirtualdisk[j].redundancy);
				    evavirtualdiskRow.set("READ_CACHE", evaInfo.evavirtualdisk[j].readCachePolicy);
				    evavirtualdiskRow.set("WRITE_CACHE", evaInfo.evavirtualdisk[j].writeCachePolicy);
				    evavirtualdiskRow.set("WRITE_PROTECT", evaInfo.evavirtualdisk[j].writeProtect);
				    evavirtualdiskRow.set("SHARING_RELATIONSHIP", evaInfo.evavirtualdisk[j].sharingRelationship);
					evavirtualdiskRow.set("ENABLE_DISABLE", evaInfo.evavirtualdisk[j].enableDisable);
					evavirtualdiskRow.set("PREFERRED_PATH", evaInfo.evavirtualdisk[j].preferredPath);
					evavirtualdiskRow.set("COMMENTS",evaInfo.evavirtualdisk[j].comments);
					evavirtualdiskRow.set("ID",evaInfo.evavirtualdisk[j].ID);
					evavirtualdiskRow.set("OPER_STATE", evaInfo.evavirtualdisk[j].operationalState);
					evavirtualdiskRow.set("CREATED_TIME", evaInfo.evavirtualdisk[j].createdTime);
					evavirtualdiskRow.set("REMOTE_VDISK", evaInfo.evavirtualdisk[j].remoteVdisk);
					//EVA Virtual Disk attributes added.
					raidDataObject.addRow(evavirtualdiskRow);
					
					//Add HPEVARaidVDiskPresentation Row Presentations
					
					for(int i=0;i<evaInfo.evavirtualdisk[j].vdiskPresentation.length;i++){
						// Each presentation entry is read as [storage client, LUN, presentation
						// name]. One HPEVARaidVDiskPresentation row is written per entry, tied to
						// its vdisk by DEVICE_ID and VDISK_NAME so that deleteEVARaidVDisk can
						// remove it with the vdisk.
						Row evavdiskpresentationRow = new Row("HPEVARaidVDiskPresentation");
						evavdiskpresentationRow.set("DEVICE_ID",raidDeviceId);
						evavdiskpresentationRow.set("VDISK_NAME",evaInfo.evavirtualdisk[j].vdiskName);
						evavdiskpresentationRow.set("STORAGECLIENT_NAME",evaInfo.evavirtualdisk[j].vdiskPresentation[i][0]);
						evavdiskpresentationRow.set("LUN",evaInfo.evavirtualdisk[j].vdiskPresentation[i][1]);
						evavdiskpresentationRow.set("PRESENTATION_NAME",evaInfo.evavirtualdisk[j].vdiskPresentation[i][2]);
						raidDataObject.addRow(evavdiskpresentationRow);
					}
					
					out.finest("SAN::::HPEVAUtil::::::Successfully added virtual  "+evaInfo.evavirtualdisk[j].vdiskName+" attributes to the DO");  
					//Creating the event to track VDisk addition
					 if(selectVdiskList!=null && selectVdiskList.contains(evaInfo.evavirtualdisk[j].vdiskName)){
						// ADDED events are raised only on the selective path; a full add with a
						// null list records the rows without events. The array's MO name is looked
						// up by device id for each added vdisk.
						String raidName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
						// For example, array "EVA1" and vdisk "Vd1" give the message
						// "EVA1_VDISK_Vd1 ADDED". The event's moName is the bare vdisk name, and
						// its source is the array.
						String entity = raidName+"_VDISK_"+evaInfo.evavirtualdisk[j].vdiskName;
						String eventMessage = entity + " ADDED" ;
						HashMap<String,String> eventProps = new HashMap<String,String>();
						eventProps.put("category","RAID");
						eventProps.put("severity","5");
						eventProps.put("sourceMoName",raidName);
						eventProps.put("moName" ,evaInfo.evavirtualdisk[j].vdiskName);
						eventProps.put("eventMsg",eventMessage);
						eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
						eventProps.put("status","UP");
						eventProps.put("componentName","VDISK");
						generateEvent(eventProps);	
					} 	
					
				}
			}
		}
		
		/**
		 * To delete the Raid Virtual Disk and its presentations
		 *
		 * @param evaDO DataObject of the Raid
		 * @param raidDeviceId Device Id of the Raid
		 * @param vdiskName Name of the virtual disk
		 * @throws Exception when an error occurs
		 */
		public static void deleteEVARaidVDisk(DataObject evaDO, Long raidDeviceId, String vdiskName) throws Exception{
	    	
	    	// Removes the vdisk row and then its presentation rows, both matched on DEVICE_ID and
	    	// VDISK_NAME. The evaDO argument is not consulted; the deletes go through SANDBUtil
	    	// directly.
	    	HashMap whereClassMap = new HashMap();
			whereClassMap.put("DEVICE_ID", raidDeviceId);
			whereClassMap.put("VDISK_NAME", vdiskName);
			//To delete the Virtual Disk entry from the HPEVARaidVDisk Table
			SANDBUtil.deleteRow("HPEVARaidVDisk",whereClassMap);
			
			whereClassMap = new HashMap();
			whereClassMap.put("DEVICE_ID", raidDeviceId);
			whereClassMap.put("VDISK_NAME", vdiskName);
			//To delete the Virtual Disk entry from the HPEVARaidVDiskPresentation Table
			SANDBUtil.deleteRow("HPEVARaidVDiskPresentation",whereClassMap);
			
			out.finest("SAN::::HPEVAUtil::::::Successfully Deleted RaidName : "+raidDeviceId+" VDISK  : "+vdiskName);  
		}
		
		/**
		 * To add the EVA RAID Lun information
		 *
		 * @param raidDataObject DataObject to which Raid data has to be Added
		 * @param raidDeviceId Device Id of the Raid
		 * @param evaInfo EVAInfo object which has the parsed EVA Information
		 * @throws Exception when an error occurs
		 *
		 */
		public static void addEVARaidLunInfo(DataObject raidDataObject,long raidDeviceId,EVAInfo evaInfo) throws Exception {
            // A null list adds every parsed LUN without ADDED events.
            addEVARaidLunInfo(raidDataObject, raidDeviceId, evaInfo,null);
        }
		
		public static void addEVARaidLunInfo(DataObject raidDataObject,long raidDeviceId,EVAInfo evaInfo,ArrayList lunList) throws Exception {
			for(int j=0; j<evaInfo.evaluninfo.length;j++){
				
				// Only LUNs whose parsed lunname is contained in the list are added. The names
				// come from updateRaidLunState keys, where spaces have become underscores, so a
				// match needs the same form here.
				if(lunList==null || ( lunList!=null && lunList.contains(evaInfo.evaluninfo[j].lunname))){
					// One HPEVARaidLUN row per LUN, keyed by DEVICE_ID and LUN_NAME, which are the
					// same columns deleteEVARaidLun matches on.
					Row evalunRow = new Row("HPEVARaidLUN");
					// EVA Lun Attributes.
					evalunRow.set("DEVICE_ID", raidDeviceId);
					evalunRow.set("LUN_NAME", evaInfo.evaluninfo[j].lunname);
					evalunRow.set("STORAGE_NAME", evaInfo.evaluninfo[j].storageName);
					evalunRow.set("STORAGECLIENT_NAME", evaInfo.evaluninfo[j].storageClientName);
					evalunRow.set("ID",evaInfo.evaluninfo[j].ID);
					raidDataObject.addRow(evalunRow);
					out.finest("SAN::::HPEVAUtil::::::Successfully added LUN "+evaInfo.evaluninfo[j].lunname+" attributes to the DO");
					//Creating the event to track Lun addition
					  if(lunList!=null && lunList.contains(evaInfo.evaluninfo[j].lunname)){
						// The ADDED event is raised only when a list was given. For example, array
						// "EVA1" and LUN "L5" give "EVA1_LUN_L5 ADDED" with severity 5 and status
						// UP.
						String raidName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
						String entity = raidName+"_LUN_"+evaInfo.evaluninfo[j].lunname;
						String eventMessage = entity + " ADDED" ;
						HashMap<String,String> eventProps = new HashMap<String,String>();
						eventProps.put("category","RAID");
						eventProps.put("severity","5");
						eventProps.put("sourceMoName",raidName);
						eventProps.put("moName" ,evaInfo.evaluninfo[j].lunname);
						eventProps.put("eventMsg",eventMessage);
						eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
						eventProps.put("status","UP");
						eventProps.put("componentName","LUN");
						generateEvent(eventProps);
					}  
				}
			}
		}
		
		/**
		 * To delete the Raid LUN
		 *
		 * @param evaDO DataObject of the Raid
		 * @param raidDeviceId Device Id of the Raid
		 * @param lunName Name of the LUN
		 * @throws Exception when an error occurs
		 */
		public static void deleteEVARaidLun(DataObject evaDO, Long raidDeviceId, String lunName) throws Exception{
	    	
	    	// Only the HPEVARaidLUN table is cleared, matched on DEVICE_ID and LUN_NAME; no other
	    	// table is touched for a LUN.
	    	HashMap whereClassMap = new HashMap();
			whereClassMap.put("DEVICE_ID", raidDeviceId);
			whereClassMap.put("LUN_NAME", lunName);
			//To delete the LUN entry from the HPEVARaidLUN Table
			SANDBUtil.deleteRow("HPEVARaidLUN",whereClassMap);
			
			out.finest("SAN::::HPEVAUtil::::::Successfully Deleted RaidName : "+raidDeviceId+" LUN  : "+lunName);  
		}
		
		public static void addEVARaidDiskGroupInfo(DataObject raidDataObject,long raidDeviceId,EVAInfo evaInfo) throws Exception {
            // A null list adds every parsed disk group with no ADDED events, but status events can
            // still fire below.
            addEVARaidDiskGroupInfo(raidDataObject, raidDeviceId, evaInfo, null);
        }
		
		public static void addEVARaidDiskGroupInfo(DataObject raidDataObject,long raidDeviceId,EVAInfo evaInfo, ArrayList selectedDiskGroupList) throws Exception {
			for(int j=0;j<evaInfo.evadiskgroupinfo.length;j++){
				// Only disk groups whose parsed name is in the list are added when a list is
				// given.
				if(selectedDiskGroupList==null || (selectedDiskGroupList!=null && selectedDiskGroupList.contains(evaInfo.evadiskgroupinfo[j].diskgroupName))){
					
					// The HPEVARaidDiskGroup row is keyed by DEVICE_ID and DISKGROUP_NAME, the
					// pair that deleteEVARaidDiskGroup and updateDiskGroupTable match on.
					Row evaDiskGroupRow = new Row("HPEVARaidDiskGroup");
					evaDiskGroupRow.set("DEVICE_ID", raidDeviceId);
					evaDiskGroupRow.set("DISKGROUP_NAME", evaInfo.evadiskgroupinfo[j].diskgroupName);
					evaDiskGroupRow.set("OPER_STATE", evaInfo.evadiskgroupinfo[j].operationalState);
					evaDiskGroupRow.set("TOTAL_DISKS", evaInfo.evadiskgroupinfo[j].totalDisks);
					evaDiskGroupRow.set("TOTAL_CAPACITY", evaInfo.evadiskgroupinfo[j].totalCapacity);
					evaDiskGroupRow.set("OCCUPANCY", evaInfo.evadiskgroupinfo[j].occupancy);
					evaDiskGroupRow.set("OCCUPANCY_ALARMLEVEL", evaInfo.evadiskgroupinfo[j].occupancyAlarmLevel);
					evaDiskGroupRow.set("DISKGROUP_DISKTYPE",evaInfo.evadiskgroupinfo[j].diskGroupDiskType);
					evaDiskGroupRow.set("DISKFAILURE_PROTECTIONLEVEL",evaInfo.evadiskgroupinfo[j].diskFailureProtectionLevel);
					evaDiskGroupRow.set("ACTUAL_PROTECTIONLEVEL",evaInfo.evadiskgroupinfo[j].actualProtectionLevel);
					evaDiskGroupRow.set("REQUESTED_PROTECTIONLEVEL",evaInfo.evadiskgroupinfo[j].requestedProtectionLevel);
					evaDiskGroupRow.set("LEVELING_STATE",evaInfo.evadiskgroupinfo[j].levelingState);
					evaDiskGroupRow.set("LEVELING_PROGRESS",evaInfo.evadiskgroupinfo[j].levelingProgress);
					evaDiskGroupRow.set("RSS_DISKSTATE",evaInfo.evadiskgroupinfo[j].rssDiskState);
					evaDiskGroupRow.set("COMMENTS",evaInfo.evadiskgroupinfo[j].comments);
					evaDiskGroupRow.set("ID",evaInfo.evadiskgroupinfo[j].ID);
					raidDataObject.addRow(evaDiskGroupRow);
					out.finest("SAN::::HPEVAUtil::::::Successfully added Disk Group "+evaInfo.evadiskgroupinfo[j].diskgroupName+" attributes to the DO");  
					 
					//Creating the event to track DiskGroup addition
					if(selectedDiskGroupList!=null && selectedDiskGroupList.contains(evaInfo.evadiskgroupinfo[j].diskgroupName)){
						// On the selective path, an ADDED event names the group under the array,
						// for example "EVA1_DISKGROUP_Default Disk Group ADDED".
						String raidName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
						String entity = raidName+"_DISKGROUP_"+evaInfo.evadiskgroupinfo[j].diskgroupName;
						String eventMessage = entity + " ADDED" ;
						HashMap<String,String> eventProps = new HashMap<String,String>();
						eventProps.put("category","RAID");
						eventProps.put("severity","5");
						eventProps.put("sourceMoName",raidName);
						eventProps.put("moName" ,evaInfo.evadiskgroupinfo[j].diskgroupName);
						eventProps.put("eventMsg",eventMessage);
						eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
						eventProps.put("status","UP");
						eventProps.put("componentName","DiskGroup");
						generateEvent(eventProps);
					} 	
					// The status event's moName is built from the parsed array name, while its
					// sourceMoName is the MO name looked up by device id. It fires whenever the
					// group's severity is not 5, whether or not a list was given.
					String source = evaInfo.evaRaidInfo.name;
					String diskgroupSource = source+"_"+evaInfo.evadiskgroupinfo[j].diskgroupName;
					int diskgroupCurSeverity = getComponentSeverity(evaInfo.evadiskgroupinfo[j].operationalState);
					if(diskgroupCurSeverity != 5)
					{
						String raidName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
						String diskgroupEventMessage = "Disk Group Status :: "+evaInfo.evadiskgroupinfo[j].operationalState;
						HashMap<String, String> eventProps = new HashMap<String, String>();
				    	eventProps.put("category","RAID");
				    	eventProps.put("severity",String.valueOf(diskgroupCurSeverity));
				    	eventProps.put("sourceMoName",raidName);
				    	eventProps.put("moName",diskgroupSource);
				    	eventProps.put("eventMsg", diskgroupEventMessage);
				    	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
				    	// Severity 1 maps to status DOWN, and every other non-5 severity, which is
				    	// 4 for getComponentSeverity, maps to UP.
				    	if(diskgroupCurSeverity==1) 
		            	{
				    		eventProps.put("status","DOWN");
		            	}
						else{
							eventProps.put("status","UP");
						}
				    	eventProps.put("componentName","DiskGroup");
						generateEvent(eventProps);
					}
				}
			}
		}
		
		/**
		 * Only the HPEVARaidDiskGroup row is removed, matched on DEVICE_ID and DISKGROUP_NAME.
		 */
		public static void deleteEVARaidDiskGroup(DataObject evaDO, Long raidDeviceId, String diskGroupName) throws Exception{
	    	out.finest("Disk Group Name ::"+diskGroupName+"Device Id ::"+raidDeviceId);
	    	HashMap whereClassMap = new HashMap();
			whereClassMap.put("DEVICE_ID", raidDeviceId);
			whereClassMap.put("DISKGROUP_NAME", diskGroupName);
			//To delete the Disk Group entry from the HPEVARaidDiskGroup Table
			SANDBUtil.deleteRow("HPEVARaidDiskGroup",whereClassMap);
			out.finest("SAN::::HPEVAUtil::::::Successfully Deleted RaidName : "+raidDeviceId+" DiskGroup  : "+diskGroupName);  
		}
		
		public static void addEVAHostInfo(DataObject raidDataObject, long raidDeviceId,EVAInfo evaInfo) throws Exception {
			// Has no selection list, so every parsed host is added on each call, together with its
			// ports and presentations.
			for(int j=0; j<evaInfo.evahostinfo.length;j++){
				// The HPEVARaidHost row is keyed by DEVICE_ID and HOST_NAME, the pair that
				// updateHostTable uses to rewrite STATUS.
				Row evahostRow = new Row("HPEVARaidHost");
				//EVA Host Attributes
				evahostRow.set("DEVICE_ID", raidDeviceId);
				evahostRow.set("HOST_NAME", evaInfo.evahostinfo[j].hostName);
				evahostRow.set("IPADDRESS", evaInfo.evahostinfo[j].ipAddress);
				evahostRow.set("STATUS", evaInfo.evahostinfo[j].status);
				evahostRow.set("OPERATING_SYSTEM", evaInfo.evahostinfo[j].operatingSystem);
				evahostRow.set("COMMENTS",evaInfo.evahostinfo[j].comments);
				evahostRow.set("ID", evaInfo.evahostinfo[j].ID);
				// EVA Host Attributes Added.
				raidDataObject.addRow(evahostRow);
				//Host FCPort rows added
				for(int i=0; i<evaInfo.evahostinfo[j].fcPort.length;i++){
	        		// Each fcPort entry is read as [port name, WWN]. The WWN is regrouped into
	        		// space-separated pairs by wwnStringFormatted, which throws if the stripped
	        		// WWN has an odd number of characters.
	        		Row evahostFcPort = new Row("HPEVAHostPort");
	        		// EVA Host Ports 
	        		evahostFcPort.set("DEVICE_ID",raidDeviceId);
	        		evahostFcPort.set("HOST_NAME", evaInfo.evahostinfo[j].hostName);
	        		evahostFcPort.set("PORT_NAME",evaInfo.evahostinfo[j].fcPort[i][0]);
	        		evahostFcPort.set("PORT_WWN", wwnStringFormatted(evaInfo.evahostinfo[j].fcPort[i][1]));
	        		raidDataObject.addRow(evahostFcPort);
	        	}
				//Host Port Presentations added
				for(int a=0; a<evaInfo.evahostinfo[j].presentation.length;a++){
					// Each presentation entry is read as [presentation id, vdisk name, LUN], and
					// the rows are linked to the host by DEVICE_ID and HOST_NAME.
					Row evahostpresentation = new Row("HPEVAHostPortPresentation");
					evahostpresentation.set("DEVICE_ID",raidDeviceId);
					evahostpresentation.set("HOST_NAME", evaInfo.evahostinfo[j].hostName);
					evahostpresentation.set("PRESENTATION_ID", evaInfo.evahostinfo[j].presentation[a][0]);
					evahostpresentation.set("VDISK_NAME",evaInfo.evahostinfo[j].presentation[a][1]);
					evahostpresentation.set("LUN",evaInfo.evahostinfo[j].presentation[a][2]);
					raidDataObject.addRow(evahostpresentation);
				}
				out.fine("Name :: "+evaInfo.evaRaidInfo.name);
	        	// The event source is the parsed array name, used both as sourceMoName and as the
	        	// prefix of the host's moName. For example, "EVA1" and host "web01" give
	        	// "EVA1_web01".
	        	String source = evaInfo.evaRaidInfo.name;        	
	        	String hostSource = source+"_"+evaInfo.evahostinfo[j].hostName;
	        	int hostCurSeverity = getComponentSeverity(evaInfo.evahostinfo[j].status);
	        	// Fires on every call for a host whose status does not map to 5. There is no
	        	// comparison with the severity stored earlier, which updateHostTable does.
	        	if(hostCurSeverity != 5)
				{ 	
	        		String hostEventMessage = "Host Status :: "+evaInfo.evahostinfo[j].status;
	        		HashMap<String, String> eventProps = new HashMap<String, String>();
	    	    	eventProps.put("category","RAID");
	    	    	eventProps.put("severity",String.valueOf(hostCurSeverity));
	    	    	eventProps.put("sourceMoName",source);
	    	    	eventProps.put("moName",hostSource);
	    	    	eventProps.put("eventMsg", hostEventMessage);
	    	    	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(source));
	    	    	if(hostCurSeverity==1) 
	            	{
	    	    		eventProps.put("status","DOWN");
	            	}
					else{
						eventProps.put("status","UP");
					}
	    	    	eventProps.put("componentName","Host");
	    	    	generateEvent(eventProps);
				}
	        	out.finest("SAN::::HPEVAUtil::::::Successfully added HOST : "+evaInfo.evahostinfo[j].hostName+" attributes to the DO");
			}
		}
	    
		/**
		 * To add the EVA RAID Controller information to DO 
		 *
		 * @param raidDataObject DataObject to which raid data has to be Added
		 * @param raidDeviceId Device Id of the raid
		 * @param raidName Name of the raid
		 * @param evaInfo evaInfo object which has the parsed EVA Information
		 * @throws Exception when an error occurs
		 *
		 */
	    public static void addEVARaidControllerInfo(DataObject raidDataObject,long raidDeviceId, String raidName, EVAInfo evaInfo) throws Exception{
	    	
	        // Each controller gets its own SanManagedObject, RaidController, product and
	        // HPEVARaidController rows, followed by its host ports, device ports and fans, in that
	        // order.
	        for(int j = 0; j <evaInfo.evaRaidControllerInfo.length;j++) {
	            // RaidController is added here
	        	String controllerName = evaInfo.evaRaidControllerInfo[j].name;
	        	// The controller name is prefixed with the array name unless it already contains
	        	// it. For example, raid "EVA1" and "Controller A" give "EVA1_Controller A", while
	        	// "\EVA1\Controller A" is kept as is.
	        	if(controllerName.indexOf(raidName) == -1){
	        		controllerName = raidName+"_"+controllerName;
	        	}
	        	long discoveredTime = System.currentTimeMillis();
	        	// Each controller becomes its own managed object, stamped with the current time as
	        	// its discovery time. The returned id keys the controller, product, EVA
	        	// controller, device-port and fan rows written below.
	        	long controllerDeviceId = SANDBUtil.addSanManagedObjectRow(raidDataObject, controllerName, "NULL", "Not Available", discoveredTime+"");
	        	
	        	// The RaidController row links the new controller id to the array id. The parsed
	        	// operational state is stored as the controller state, and "0" and "Not Available"
	        	// fill the fields that parsing does not supply.
	        	SANDBUtil.addRaidControllerRow(raidDataObject, controllerDeviceId, raidDeviceId, controllerName, evaInfo.evaRaidControllerInfo[j].operationalState, "0", "Not Available", "Not Available", "Not Available", "Not Available");
	            SANDBUtil.addProductInfoRow(raidDataObject,controllerDeviceId,"HP", evaInfo.evaRaidControllerInfo[j].modelNumber, evaInfo.evaRaidControllerInfo[j].manufacturer, evaInfo.evaRaidControllerInfo[j].firmwareRevision,  evaInfo.evaRaidControllerInfo[j].type,  evaInfo.evaRaidControllerInfo[j].serialNo);
            	
	        	
	            String source = controllerName;
	            
	            // Controller severity uses the narrower fail/fault/attention rules of
	            // getControllerOrPortSeverity. An event fires on each call whose state is not
	            // normal, without a stored-severity check.
	            int severity = getControllerOrPortSeverity(evaInfo.evaRaidControllerInfo[j].operationalState);
	            if(severity != 5)
    			{ 
    				String controllerEventMessage = "Controller Operational State :: "
                		+evaInfo.evaRaidControllerInfo[j].operationalState;
    				HashMap<String, String> eventProps = new HashMap<String, String>();
    		    	eventProps.put("category","RAID");
    		    	eventProps.put("severity",String.valueOf(severity));
    		    	eventProps.put("sourceMoName",raidName);
    		    	eventProps.put("moName",controllerName);
    		    	eventProps.put("eventMsg", controllerEventMessage);
    		    	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
    		    	if(severity==1) 
                	{
    		    		eventProps.put("status","DOWN");
                	}
					else{
						eventProps.put("status","UP");
					}
    		    	eventProps.put("componentName","RaidController");
    		    	generateEvent(eventProps);
    			}
	        	// The EVA-specific controller row is keyed only by the new controller device id.
	        	// updateRaidControllerAndPortTable later finds that id again by looking up the
	        	// controller's MO name.
	        	Row evaRaidControllerRow = new Row("HPEVARaidController");
	            evaRaidControllerRow.set("DEVICE_ID", controllerDeviceId);
	            evaRaidControllerRow.set("CONTROLLER_NAME", controllerName);
	            evaRaidControllerRow.set("STORAGECELL_PARTICIPATION",evaInfo.evaRaidControllerInfo[j].storageCellParticipation);
	            evaRaidControllerRow.set("SHELF_ID",evaInfo.evaRaidControllerInfo[j].shelfID);
	            evaRaidControllerRow.set("COMMENTS",evaInfo.evaRaidControllerInfo[j].comments);
	            evaRaidControllerRow.set("CACHE_OPERSTATE",evaInfo.evaRaidControllerInfo[j].cacheOperationalState);
	            evaRaidControllerRow.set("CACHE_CAPACITYREAD",evaInfo.evaRaidControllerInfo[j].cacheCapacityRead);
	            evaRaidControllerRow.set("CACHE_CAPACITYWRITE",evaInfo.evaRaidControllerInfo[j].cacheCapacityWrite);
	            evaRaidControllerRow.set("CACHE_MIRRORCONNECTION",evaInfo.evaRaidControllerInfo[j].cacheMirrorConnection);
	            evaRaidControllerRow.set("SENSOR_1_12C",evaInfo.evaRaidControllerInfo[j].sensor1Of12C);
	            evaRaidControllerRow.set("SENSOR_2_12C",evaInfo.evaRaidControllerInfo[j].sensor2Of12C);
	            evaRaidControllerRow.set("PROCESSOR_SENSOR",evaInfo.evaRaidControllerInfo[j].processorSensor);
	            evaRaidControllerRow.set("WEIGHTED_AVERAGE",evaInfo.evaRaidControllerInfo[j].weightedAverage);
	            evaRaidControllerRow.set("FAN_TRIP_POINT",evaInfo.evaRaidControllerInfo[j].fanTripPoint);
	            evaRaidControllerRow.set("VOLTAGE_12VDC",evaInfo.evaRaidControllerInfo[j].voltage12VDC);
	            evaRaidControllerRow.set("VOLTAGE_5VDC",evaInfo.evaRaidControllerInfo[j].voltage5VDC);
	            evaRaidControllerRow.set("VOLTAGE_3VDC",evaInfo.evaRaidControllerInfo[j].voltage33VDC);
	            evaRaidControllerRow.set("VOLTAGE_25VDC",evaInfo.evaRaidControllerInfo[j].voltage25VDC);
	            evaRaidControllerRow.set("VOLTAGE_20VDC",evaInfo.evaRaidControllerInfo[j].voltage20VDC);
	            raidDataObject.addRow(evaRaidControllerRow);
	        	
	            for(int i=0; i<evaInfo.evaRaidControllerInfo[j].hostPorts.length;i++){
	                //Controller Ports are added here
					String portName = controllerName+"_"+evaInfo.evaRaidControllerInfo[j].hostPorts[i][0];
					if(NmsUtil.getServerRole() == 2) {
            			// When the server role is 2, the probe key is parsed as a long and
            			// appended after a dot. A key that is not numeric throws
            			// NumberFormatException and aborts the whole add.
            			long probeID = Long.parseLong(NmsUtil.getProbeKey());
            			portName = SANUtil.checkAndTrimMOName(portName) + "."+ probeID;
		  			} else {
		  				portName = SANUtil.checkAndTrimMOName(portName);
		  			}
	                
	                Properties moObjProps = new Properties();
	                moObjProps.put("name",portName);
	                moObjProps.put("displayName",portName);
	                moObjProps.put("type", "RAIDControllerPort");
	                moObjProps.put("parentKey",raidName);
	                ManagedObject raidControllerPortMO = SANUtil.createMO(moObjProps);
	                // The name is re-read from the created MO, so the SanManagedObject row, the FC
	                // info and the port event all carry the name that the MO holds.
	                portName = raidControllerPortMO.getName();
	                long portDiscoveredTime = System.currentTimeMillis();
	                long portDeviceId = SANDBUtil.addSanManagedObjectRow(raidDataObject, portName, "NULL", "Not Available", portDiscoveredTime+"");
	        		SANDBUtil.addRaidControllerPortRow(raidDataObject, controllerDeviceId, portDeviceId);
	        		// The loop index i becomes the port number. hostPorts[i][3] and [4] are passed
	        		// on here, and they are the same values that updateRaidControllerAndPortTable
	        		// later writes into OPER_STATUS and SPEED.
	        		SANDBUtil.addPortRow(raidDataObject, portDeviceId, i+"", evaInfo.evaRaidControllerInfo[j].hostPorts[i][3], evaInfo.evaRaidControllerInfo[j].hostPorts[i][4], "");
	        		// hostPorts[i][1] is the port WWN, regrouped into spaced pairs. The array's MO
	        		// name is recorded as the FC info's owning system.
	        		SANDBUtil.addFcInfoRow(raidDataObject, portDeviceId, wwnStringFormatted(evaInfo.evaRaidControllerInfo[j].hostPorts[i][1]), portName, raidName, "Storage System");
	        		
	        		// Port severity is derived from the same state column [3] that was stored
	        		// above, and an event fires whenever it is not 5.
	        		int portSeverity = getControllerOrPortSeverity(evaInfo.evaRaidControllerInfo[j].hostPorts[i][3]);
	        		if(portSeverity != 5){
	        			String portEventMessage = "Controller Port Status :: "+evaInfo.evaRaidControllerInfo[j].hostPorts[i][3];
	                
		                HashMap<String, String> eventProps = new HashMap<String, String>();
		                eventProps.put("category","RAID");
		                eventProps.put("severity",String.valueOf(portSeverity));
		                eventProps.put("sourceMoName",raidName);
		                eventProps.put("moName",raidControllerPortMO.getName());
		                eventProps.put("eventMsg", portEventMessage);
		                eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
		                eventProps.put("componentName","RaidControllerPort");
		                if(portSeverity==1) 
		            	{
		                	eventProps.put("status","DOWN");
		            	}
		                else{
		                	eventProps.put("status","UP");
		                }
		                generateEvent(eventProps);
	        		}
					
	            }
	          //Controller DevicePort are added here
	            String[] loopPair = {"1","2"};
	        	String[] loopArr = {"A","B"};
	            // Each devicePorts entry must hold at least two inner arrays, because b runs over
	            // 0 and 1 without checking the length. Each inner array is read as [name, WWID,
	            // loop id, state, loop ALPA].
	            for(int a=0;a<evaInfo.evaRaidControllerInfo[j].devicePorts.length;a++){
	            	for(int b=0;b<2;b++){
	            		Row evaControllerDevicePortRow = new Row("HPEVAControllerDevicePort");
	            		evaControllerDevicePortRow.set("DEVICE_ID",controllerDeviceId);
	            		evaControllerDevicePortRow.set("DEVICEPORT_NAME",evaInfo.evaRaidControllerInfo[j].devicePorts[a][b][0]);
                    	evaControllerDevicePortRow.set("WWID",wwnStringFormatted(evaInfo.evaRaidControllerInfo[j].devicePorts[a][b][1]));
                    	evaControllerDevicePortRow.set("LOOP_ID",evaInfo.evaRaidControllerInfo[j].devicePorts[a][b][2]);
                    	evaControllerDevicePortRow.set("OPER_STATE",evaInfo.evaRaidControllerInfo[j].devicePorts[a][b][3]);
                    	evaControllerDevicePortRow.set("LOOP_ALPA",evaInfo.evaRaidControllerInfo[j].devicePorts[a][b][4]);
                    	raidDataObject.addRow(evaControllerDevicePortRow);
	            	}
	            }
	         //Controller Fans are added here 
	            for(int c=0;c<evaInfo.evaRaidControllerInfo[j].fan.length;c++){
	            	// Each fan entry is read as [fan name, installed, set speed, actual speed].
	            	// The rows are keyed by controller device id and FAN_NAME, which
	            	// updateRaidControllerAndPortTable uses to rewrite them.
	            	Row evaControllerFanRow  = new Row("HPEVAControllerFan");
	            	evaControllerFanRow.set("DEVICE_ID",controllerDeviceId);
	            	evaControllerFanRow.set("FAN_NAME",evaInfo.evaRaidControllerInfo[j].fan[c][0]);
	            	evaControllerFanRow.set("INSTALLED",evaInfo.evaRaidControllerInfo[j].fan[c][1]);
	            	evaControllerFanRow.set("SET_SPEED",evaInfo.evaRaidControllerInfo[j].fan[c][2]);
	            	evaControllerFanRow.set("ACTUAL_SPEED",evaInfo.evaRaidControllerInfo[j].fan[c][3]);
	            	raidDataObject.addRow(evaControllerFanRow);
	            }
	        	out.finest("SAN::::HPEVAUtil::::::Successfully added Controller : "+evaInfo.evaRaidControllerInfo[j].name+" attributes to the DO");
	        		
	        }
	    } 
	    
	    
	    /**
		 * To add the RAID Disk Enclosure information to DO
		 *
		 * @param raidDataObject DataObject to which raid data has to be Added
		 * @param raidDeviceId Device Id of the raid
		 * @param evaInfo evaInfo object which has the parsed EVA Information
		 * @param source Name of the Raid
		 * @throws Exception when an error occurs
		 *
		 */
	    public static void addEVARaidDiskEnclosureInfo(DataObject raidDataObject,long raidDeviceId,EVAInfo evaInfo,String source) throws Exception{
	    	// A null list adds every parsed enclosure and raises no ADDED events, but threshold
	    	// events can still fire for its sensors and power supplies.
	    	addEVARaidDiskEnclosureInfo(raidDataObject, raidDeviceId, evaInfo, source,null);
	    }
	    
	    public static void addEVARaidDiskEnclosureInfo(DataObject raidDataObject,long raidDeviceId,EVAInfo evaInfo,String source,ArrayList selectedEnclosureList) throws Exception{
	    	for(int i=0;i<evaInfo.evaDiskEnclosure.length;i++){
				// With a list, only enclosures whose full parsed name is in it are added, along
				// with their power supplies, ports, sensors and fans.
				if(selectedEnclosureList==null || (selectedEnclosureList!=null && selectedEnclosureList.contains(evaInfo.evaDiskEnclosure[i].name))){
					
					Row evaDiskEnclosureRow = new Row("EVARaidDiskEnclosure");
					evaDiskEnclosureRow.set("DEVICE_ID",raidDeviceId);
					evaDiskEnclosureRow.set("ENCLOSURE_NAME",evaInfo.evaDiskEnclosure[i].name);
					evaDiskEnclosureRow.set("SHELF_ID",evaInfo.evaDiskEnclosure[i].shelfId);
					evaDiskEnclosureRow.set("CABINET_SLOTID", evaInfo.evaDiskEnclosure[i].cabinetSlotID);
					evaDiskEnclosureRow.set("CABINET_ID", evaInfo.evaDiskEnclosure[i].cabinetID);
					evaDiskEnclosureRow.set("LOOP_PAIR", evaInfo.evaDiskEnclosure[i].loopPair);
					evaDiskEnclosureRow.set("EMU_OPERSTATE", evaInfo.evaDiskEnclosure[i].emuOperationalState);
					evaDiskEnclosureRow.set("EMU_FIRMWAREVERSION", evaInfo.evaDiskEnclosure[i].emuFirmwareVersion);
					evaDiskEnclosureRow.set("PS_1_OPERSTATE", evaInfo.evaDiskEnclosure[i].ps1OperationalState);
					evaDiskEnclosureRow.set("PS_2_OPERSTATE", evaInfo.evaDiskEnclosure[i].ps2OperationalState);
					evaDiskEnclosureRow.set("PS_1_FAILUREPREDICTED", evaInfo.evaDiskEnclosure[i].ps1failurePredicted);
					evaDiskEnclosureRow.set("PS_2_FAILUREPREDICTED", evaInfo.evaDiskEnclosure[i].ps2failurePredicted);
					
					raidDataObject.addRow(evaDiskEnclosureRow);
					
					// The display name is the text after the last backslash. For example,
					// "\Hardware\Rack 1\Disk Enclosure 3" gives "Disk Enclosure 3", and a name
					// without a backslash yields itself because lastIndexOf returns -1.
					int enclosureSlashIndex = evaInfo.evaDiskEnclosure[i].name.lastIndexOf("\\");
					String enclosureDisplayName = evaInfo.evaDiskEnclosure[i].name.substring(enclosureSlashIndex+1, evaInfo.evaDiskEnclosure[i].name.length());
					
		    		//Disk Enclosure Pwr Supply
		    		int[] ps = {1,2};
					String[] vdc = {"VDC5","VDC12"};
		    		
		    		// Each powerSupply entry holds two rails: b=0 is labelled VDC5 and b=1 VDC12
		    		// in messages. Only two labels exist in ps, so messages can name at most two
		    		// supplies.
		    		for(int a=0;a<evaInfo.evaDiskEnclosure[i].powerSupply.length;a++){
		    			for(int b=0;b<vdc.length;b++){
		    				Row evaDiskEnclosurePSRow = new Row("HPEVADiskEnclosurePSRow");
		    				evaDiskEnclosurePSRow.set("DEVICE_ID",raidDeviceId);
		    				evaDiskEnclosurePSRow.set("ENCLOSURE_NAME",evaInfo.evaDiskEnclosure[i].name);
		    				evaDiskEnclosurePSRow.set("PS_NAME",evaInfo.evaDiskEnclosure[i].powerSupply[a][b][0]);
		    				evaDiskEnclosurePSRow.set("OUTPUT_VOLTAGE",evaInfo.evaDiskEnclosure[i].powerSupply[a][b][1]);
		    				evaDiskEnclosurePSRow.set("OUTPUT_CURRENT",evaInfo.evaDiskEnclosure[i].powerSupply[a][b][2]);
		    				// The voltage [1] is checked against under-warning [5], under-critical
		    				// [6] and over-warning [3]. The current [2] is checked below against
		    				// over-warning [7] and over-critical [8].
		    				int severity = getPSVoltageSeverity(evaInfo.evaDiskEnclosure[i].powerSupply[a][b][1],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][5],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][6],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][3]);
		    				// Both severities are stored as text in the row, for example "4",
		    				// including -1 when the reading was unknown.
		    				evaDiskEnclosurePSRow.set("VOLTAGE_SEVERITY",new Integer(severity)+"");
		    				int currentSeverity = getPSCurrentSeverity(evaInfo.evaDiskEnclosure[i].powerSupply[a][b][2],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][7],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][8]);
		    				evaDiskEnclosurePSRow.set("CURRENT_SEVERITY",new Integer(currentSeverity)+"");
		    				raidDataObject.addRow(evaDiskEnclosurePSRow);
		    				
		    				String entity1 = source+"_"+evaInfo.evaDiskEnclosure[i].name+"_"+evaInfo.evaDiskEnclosure[i].powerSupply[a][b][0]+"_VOLT";
		                	// The stored severity is read under source_enclosure_psname_VOLT. An
		                	// event fires when the new severity is known and either nothing is
		                	// stored and it is not 5, or it differs from the stored value. For
		                	// example, stored 5 and new 4 fires; stored -1 and new 5 does not.
		                	int oldVoltSeverity = SANDBUtil.getOldSeverity(source, entity1);
		    				
		                	if(severity!=-1 && ((oldVoltSeverity==-1 && severity!=5) ||(oldVoltSeverity!=-1 && severity != oldVoltSeverity))){
		                		String message = enclosureDisplayName+" Power Supply "+ps[a]+"_"+vdc[b]+"_Volt : "+getPSVoltageMessage(evaInfo.evaDiskEnclosure[i].powerSupply[a][b][1],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][5],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][6],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][3]);
		                		HashMap<String, String> eventProps = new HashMap<String, String>();
		        		    	eventProps.put("category","RAID");
		        		    	eventProps.put("severity",String.valueOf(severity));
		        		    	eventProps.put("sourceMoName",source);
		        		    	eventProps.put("moName",evaInfo.evaDiskEnclosure[i].name+"_"+evaInfo.evaDiskEnclosure[i].powerSupply[a][b][0]);
		        		    	eventProps.put("eventMsg", message);
		        		    	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(source));
		        		    	if(severity==1) 
		        		    	{
		        		    		eventProps.put("status","DOWN");
		        		    	}
		        		    	else{
		        		    		eventProps.put("status","UP");
		        		    	}
		                		eventProps.put("componentName","Component");
		                		generateEvent(eventProps);
		                	}
		                	
		                	String entity2 = source+"_"+evaInfo.evaDiskEnclosure[i].name+"_"+evaInfo.evaDiskEnclosure[i].powerSupply[a][b][0]+"_CURRENT";
		                	// The same rule applies to the current under the _CURRENT key.
		                	// getPSCurrentSeverity never returns -1, so only the stored-severity
		                	// check can hold the event back.
		                	int oldCurrentSeverity = SANDBUtil.getOldSeverity(source, entity2);
		    				
		                	if(currentSeverity!=-1 && ((oldCurrentSeverity==-1 && currentSeverity!=5) ||(oldCurrentSeverity!=-1 && currentSeverity!= oldCurrentSeverity))){
		                		String message = enclosureDisplayName+" Power Supply "+ps[a]+"_"+vdc[b]+"_Current : "+getPSCurrentMessage(evaInfo.evaDiskEnclosure[i].powerSupply[a][b][2],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][7],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][8]);
		                		HashMap<String, String> eventProps = new HashMap<String, String>();
		        		    	eventProps.put("category","RAID");
		        		    	eventProps.put("severity",String.valueOf(currentSeverity));
		        		    	eventProps.put("sourceMoName",source);
		        		    	eventProps.put("moName",evaInfo.evaDiskEnclosure[i].name+"_"+evaInfo.evaDiskEnclosure[i].powerSupply[a][b][0]);
		        		    	eventProps.put("eventMsg", message);
		        		    	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(source));
		        		    	if(currentSeverity==1) 
			            		{
			            			eventProps.put("status","DOWN");
			            		}
			            		else{
			            			eventProps.put("status","UP");
			            		}
		                		eventProps.put("componentName","Component");
		                		generateEvent(eventProps);
		                	}
		        		}
		    		}
		    		
		    		for(int c=0;c<evaInfo.evaDiskEnclosure[i].fcports.length;c++){
		    			// Each fcports entry is read as [port name, state, failure predicted, swap
		    			// bit, output link, input link, enabled or disabled], keyed by device,
		    			// enclosure and port name.
		    			Row evaDiskEnclosureFCPortRow = new Row("HPEVADiskEnclosureFCPort");
		    			evaDiskEnclosureFCPortRow.set("DEVICE_ID",raidDeviceId);
		    			evaDiskEnclosureFCPortRow.set("ENCLOSURE_NAME",evaInfo.evaDiskEnclosure[i].name);
		    			evaDiskEnclosureFCPortRow.set("PORT_NAME",evaInfo.evaDiskEnclosure[i].fcports[c][0]);
		    			evaDiskEnclosureFCPortRow.set("OPER_STATE",evaInfo.evaDiskEnclosure[i].fcports[c][1]);
		    			evaDiskEnclosureFCPortRow.set("FAILURE_PREDICTED",evaInfo.evaDiskEnclosure[i].fcports[c][2]);
		    			evaDiskEnclosureFCPortRow.set("SWAP_BIT",evaInfo.evaDiskEnclosure[i].fcports[c][3]);
		    			evaDiskEnclosureFCPortRow.set("OUTPUT_LINK",evaInfo.evaDiskEnclosure[i].fcports[c][4]);
		    			evaDiskEnclosureFCPortRow.set("INPUT_LINK",evaInfo.evaDiskEnclosure[i].fcports[c][5]);
		    			evaDiskEnclosureFCPortRow.set("ENABLED_DISABLED",evaInfo.evaDiskEnclosure[i].fcports[c][6]);
		    			raidDataObject.addRow(evaDiskEnclosureFCPortRow);
		    		}
		    		
		    		for(int e=0;e<evaInfo.evaDiskEnclosure[i].sensor.length;e++){
		    			Row evaDiskEnclosureSensorRow = new Row("HPEVADiskEnclosureSensor");
		    			evaDiskEnclosureSensorRow.set("DEVICE_ID",raidDeviceId);
		    			evaDiskEnclosureSensorRow.set("ENCLOSURE_NAME",evaInfo.evaDiskEnclosure[i].name);
		    			evaDiskEnclosureSensorRow.set("SENSOR_NAME",evaInfo.evaDiskEnclosure[i].sensor[e][0]);
		    			evaDiskEnclosureSensorRow.set("SENSOR_STATUS", evaInfo.evaDiskEnclosure[i].sensor[e][2]);
		    			evaDiskEnclosureSensorRow.set("SENSOR_TMP", evaInfo.evaDiskEnclosure[i].sensor[e][3]);
		    			// Each sensor entry is read with [0] as the name, [2] as the status and
		    			// [3] as the temperature, which is checked against under-warning [4],
		    			// under-critical [5], over-warning [6] and over-critical [7].
		    			int severity = getSeverity(evaInfo.evaDiskEnclosure[i].sensor[e][3],evaInfo.evaDiskEnclosure[i].sensor[e][4], evaInfo.evaDiskEnclosure[i].sensor[e][5],evaInfo.evaDiskEnclosure[i].sensor[e][6], evaInfo.evaDiskEnclosure[i].sensor[e][7]);
		    			evaDiskEnclosureSensorRow.set("SENSOR_SEVERITY", new Integer(severity)+"");
		    			raidDataObject.addRow(evaDiskEnclosureSensorRow);
		    			
		    			String entity = source+"_"+evaInfo.evaDiskEnclosure[i].name+"_"+evaInfo.evaDiskEnclosure[i].sensor[e][0];
		    			// The stored severity is read under source_enclosure_sensorname, and the
		    			// same known-and-changed rule as for the power supplies decides the event.
		    			int oldSeverity = SANDBUtil.getOldSeverity(source, entity);
		    			if(severity!=-1 && ((oldSeverity==-1 && severity!=5) ||(oldSeverity!=-1 && severity != oldSeverity))){
		    				String message = enclosureDisplayName+ " "+ evaInfo.evaDiskEnclosure[i].sensor[e][0] + " Sensor : "+getMessage(evaInfo.evaDiskEnclosure[i].sensor[e][3],evaInfo.evaDiskEnclosure[i].sensor[e][4], evaInfo.evaDiskEnclosure[i].sensor[e][5],evaInfo.evaDiskEnclosure[i].sensor[e][6], evaInfo.evaDiskEnclosure[i].sensor[e][7]);
		    				HashMap<String, String> eventProps = new HashMap<String, String>();
		    		    	eventProps.put("category","RAID");
		    		    	eventProps.put("severity",String.valueOf(severity));
		    		    	eventProps.put("sourceMoName",source);
		    		    	eventProps.put("moName",evaInfo.evaDiskEnclosure[i].name+"_"+evaInfo.evaDiskEnclosure[i].sensor[e][0]);
		    		    	eventProps.put("eventMsg", message);
		    		    	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(source));
		    		    	if(severity==1) 
		    		    	{
		    		    		eventProps.put("status","DOWN");
		    		    	}
		    		    	else{
		    		    		eventProps.put("status","UP");
		    		    	}
		    		    	eventProps.put("componentName","Component");
		    		    	generateEvent(eventProps);
		    			}
		    			
		    		}
		    		
		    		for(int f=0;f<evaInfo.evaDiskEnclosure[i].fan.length;f++){
		    			// Each fan entry is read as [name, state, failure predicted, requested
		    			// speed, actual speed]. No severity or event is derived for enclosure
		    			// fans.
		    			Row evaDiskEnclosureFanRow = new Row("HPEVADiskEnclosureFan");
		    			evaDiskEnclosureFanRow.set("DEVICE_ID",raidDeviceId);
		    			evaDiskEnclosureFanRow.set("ENCLOSURE_NAME",evaInfo.evaDiskEnclosure[i].name);
		    			evaDiskEnclosureFanRow.set("FAN_NAME",evaInfo.evaDiskEnclosure[i].fan[f][0]);
		    			evaDiskEnclosureFanRow.set("OPER_STATE",evaInfo.evaDiskEnclosure[i].fan[f][1]);
		    			evaDiskEnclosureFanRow.set("FAILURE_PREDICTED",evaInfo.evaDiskEnclosure[i].fan[f][2]);
		    			evaDiskEnclosureFanRow.set("REQUESTED_SPEED", evaInfo.evaDiskEnclosure[i].fan[f][3]);
		    			evaDiskEnclosureFanRow.set("ACTUAL_SPEED", evaInfo.evaDiskEnclosure[i].fan[f][4]);
		    			raidDataObject.addRow(evaDiskEnclosureFanRow);
		    		}
		    		
		    		// The ADDED event fires only on the selective path, after all child rows of
		    		// the enclosure have been added.
		    		if(selectedEnclosureList!=null && selectedEnclosureList.contains(evaInfo.evaDiskEnclosure[i].name)){
		    			
						String entity = source+"_DISKENCLOSURE_"+evaInfo.evaDiskEnclosure[i].name;
						String eventMessage = entity + " ADDED" ;
						HashMap<String,String> eventProps = new HashMap<String,String>();
						eventProps.put("category","RAID");
						eventProps.put("severity","5");
						eventProps.put("sourceMoName",source);
						eventProps.put("moName" ,evaInfo.evaDiskEnclosure[i].name);
						eventProps.put("eventMsg",eventMessage);
						eventProps.put("sourceDisplayName",SANUtil.getDisplayName(source));
						eventProps.put("status","UP");
						eventProps.put("componentName","Component");
						generateEvent(eventProps);	
					} 	
				}
			}
			
	    }	
	    
	    /**
	     * To delete the Raid Enclosure 
	     *
	     * @param raidDataObject DataObject of the Raid
	     * @param raidDeviceId Device Id of the Raid
	     * @param diskEnclosureName Name of the disk enclosure
	     * @throws Exception when an error occurs
	     */
	    public static void deleteEVARaidDiskEnclosure(DataObject raidDataObject,Long raidDeviceId, String diskEnclosureName) throws Exception{
	    	
	    	
	    	// Clears the enclosure row and then its fan, FC port, sensor and power-supply rows.
	    	// All five deletes match on DEVICE_ID and ENCLOSURE_NAME, and a failure stops the
	    	// remaining deletes.
	    	HashMap whereClassMap = new HashMap();
			whereClassMap.put("DEVICE_ID", raidDeviceId);
			whereClassMap.put("ENCLOSURE_NAME", diskEnclosureName);
			//To delete the Disk Enclosure entry from the EVARaidDiskEnclosure Table
			SANDBUtil.deleteRow("EVARaidDiskEnclosure",whereClassMap);
			
			whereClassMap = new HashMap();
			whereClassMap.put("DEVICE_ID", raidDeviceId);
			whereClassMap.put("ENCLOSURE_NAME", diskEnclosureName);
			//To delete the Disk Enclosure Fan entry from the HPEVADiskEnclosureFan Table
			SANDBUtil.deleteRow("HPEVADiskEnclosureFan",whereClassMap);
			
			whereClassMap = new HashMap();
			whereClassMap.put("DEVICE_ID", raidDeviceId);
			whereClassMap.put("ENCLOSURE_NAME", diskEnclosureName);
			//To delete the Disk Enclosure entry from the HPEVADiskEnclosureFCPort Table
			SANDBUtil.deleteRow("HPEVADiskEnclosureFCPort",whereClassMap);
			
			whereClassMap = new HashMap();
			whereClassMap.put("DEVICE_ID", raidDeviceId);
			whereClassMap.put("ENCLOSURE_NAME", diskEnclosureName);
			//To delete the Disk Enclosure entry from the HPEVADiskEnclosureSensor Table
			SANDBUtil.deleteRow("HPEVADiskEnclosureSensor",whereClassMap);
			
			whereClassMap = new HashMap();
			whereClassMap.put("DEVICE_ID", raidDeviceId);
			whereClassMap.put("ENCLOSURE_NAME", diskEnclosureName);
			//To delete the Disk Enclosure entry from the HPEVADiskEnclosurePSRow Table
			SANDBUtil.deleteRow("HPEVADiskEnclosurePSRow",whereClassMap);
			
			out.finest("SAN::::HPEVAUtil::::::Successfully Deleted RaidName : "+raidDeviceId+" DISKENCLOSURE  : "+diskEnclosureName);  
		}
	    
	    /**
		 * To update HPEVARaid table with EVARaidInfo
		 *
		 * @param evaDO DataObject to which raid data has to be Added
		 * @param deviceId Device Id of the raid
		 * @param evaInfo evaInfo object which has the parsed EVA Information
		 * @return boolean
		 *
		 */
	    public static boolean updateSystemTable(DataObject evaDO,Long deviceId,EVAInfo evaInfo){
	    	// Rewrites the array's capacity and state rows, then raises a state event if the
	    	// severity changed. Any exception, including one from the event step, makes the method
	    	// return false.
	    	try{
	    		
	    		Hashtable keyColumn = new Hashtable();
		    	keyColumn.put("DEVICE_ID",deviceId);
		    	Properties props=new Properties();
		         // setProperty goes through Hashtable.put, so a null parsed value throws here, and
		         // the method returns false before either table is updated.
		         props.setProperty("TOTAL_STORAGE_SPACE",evaInfo.evaRaidInfo.totalStorageSpace); 
		         props.setProperty("USED_SPACE",evaInfo.evaRaidInfo.storageSpaceUsed); 
		         props.setProperty("AVAILABLE_SPACE",evaInfo.evaRaidInfo.availableStorageSpace); 
		         props.setProperty("OPER_STATE",evaInfo.evaRaidInfo.operationalState); 
		         SANDBUtil.updateRowBasedOnDeviceId(evaDO, keyColumn, "HPEVARaid", props);
		        
		        Hashtable keyColumns = new Hashtable();
		    	keyColumns.put("DEVICE_ID",deviceId);
		    	Properties raidprops=new Properties();
		    	// SYSTEM_CAPACITY is stored as text with a "TB" suffix, for example "2.5TB", while
		    	// the free, configured and used capacities are stored as Double objects.
		    	raidprops.put("SYSTEM_CAPACITY", new Double(evaInfo.evaRaidInfo.systemTotalStorageSpace)+"TB");
		    	raidprops.put("FREE_CAPACITY", new Double(evaInfo.evaRaidInfo.systemFreeStorageSpace));
				raidprops.put("CONFIG_CAPACITY", new Double(evaInfo.evaRaidInfo.systemConfiguredStorageSpace));
				raidprops.put("USED_CAPACITY", new Double(evaInfo.evaRaidInfo.systemUsedStorageSpace));
				SANDBUtil.updateRowBasedOnDeviceId(evaDO, keyColumns, "Raid", raidprops);
		        
		       String source = MODBUtil.getInstance().getMONameForId(deviceId);
 	        	String entity = source+"_OPERSTATE";
 	        	// The stored severity is keyed by the array's MO name plus "_OPERSTATE". For
 	        	// example, stored -1 with the new state "Good" (5) raises nothing, while stored 5
 	        	// with "Failed" (1) raises a DOWN event.
 	        	int oldSeverity = SANDBUtil.getOldSeverity(source, entity);
 	        	int curSeverity = getComponentSeverity(evaInfo.evaRaidInfo.operationalState);
	        	
				if((oldSeverity==-1 && curSeverity != 5) || (oldSeverity!=-1 && curSeverity != oldSeverity)){
					
					String eventMessage = "Operational State :: "+evaInfo.evaRaidInfo.operationalState;
					HashMap<String, String> eventProps = new HashMap<String, String>();
			    	eventProps.put("category","RAID");
			    	eventProps.put("severity",String.valueOf(curSeverity));
			    	eventProps.put("sourceMoName",source);
			    	eventProps.put("moName",entity);
			    	eventProps.put("eventMsg", eventMessage);
			    	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(source));
			    	if(curSeverity==1) 
	            	{
			    		eventProps.put("status","DOWN");
	            	}
					else{
						eventProps.put("status","UP");
					}
			    	eventProps.put("componentName","Component");
			    	generateEvent(eventProps);
				}
		       return true;
	    	}catch(Exception e){
	    		out.finest("Exception occured while updating HPEVARaid table");
	    		return false;
	    	}
	    	
	        
	    }
	    
	    /**
		 * To update HPEVARaidVDisk table with EVARaidVDiskInfo
		 *
		 * @param evaDO DataObject to which raid data has to be Added
		 * @param deviceId Device Id of the raid
		 * @param evaInfo evaInfo object which has the parsed EVA Information
		 * @return boolean
		 */
	    public static boolean updateVirtualDiskTable(DataObject evaDO,Long deviceId,EVAInfo evaInfo){
	    	// Stops at the first vdisk that throws and returns false. Rows of earlier vdisks stay
	    	// updated, and later vdisks are not touched.
	    	for(int j=0; j<evaInfo.evavirtualdisk.length;j++){
	    		try{
		    		Hashtable keyColumn = new Hashtable();
			    	keyColumn.put("DEVICE_ID",deviceId);
			    	keyColumn.put("VDISK_NAME", evaInfo.evavirtualdisk[j].vdiskName);
			    	
			    	Properties vdiskProps = new Properties();
			    	// Only CAPACITY_USED and OPER_STATE are rewritten, and a null value in either
			    	// makes setProperty throw and ends the loop with false.
			    	vdiskProps.setProperty("CAPACITY_USED",evaInfo.evavirtualdisk[j].usedCapacity); 
					vdiskProps.setProperty("OPER_STATE",evaInfo.evavirtualdisk[j].operationalState);
					SANDBUtil.updateRowBasedOnDeviceId(evaDO, keyColumn, "HPEVARaidVDisk", vdiskProps);
	    		}catch(Exception e){
	    			out.finest("Exception occured while updating Virtual Disk ::"+evaInfo.evavirtualdisk[j].vdiskName);
	    			return false;
	    		}
	    		
	    	}
	    	return true;
	    }
	    
	    /**
		 * To update HPEVARaidHost table with EVARaidHostInfo
		 *
		 * @param evaDO DataObject to which raid data has to be Added
		 * @param deviceId Device Id of the raid
		 * @param evaInfo evaInfo object which has the parsed EVA Information
		 * @return boolean
		 */
	    public static boolean updateHostTable(DataObject evaDO,Long deviceId, EVAInfo evaInfo){
	    	for(int j=0; j<evaInfo.evahostinfo.length;j++){
	    		try{
		    		Hashtable keyColumn = new Hashtable();
			    	keyColumn.put("DEVICE_ID",deviceId);
			    	keyColumn.put("HOST_NAME", evaInfo.evahostinfo[j].hostName);
			    	// Only the STATUS cell is rewritten, matched on DEVICE_ID and HOST_NAME.
			    	SANDBUtil.updateCellValueBasedOnDeviceId(evaDO, keyColumn, "HPEVARaidHost", "STATUS", evaInfo.evahostinfo[j].status);
			    	String source = MODBUtil.getInstance().getMONameForId(deviceId);
			    	String hostSource = source+"_"+evaInfo.evahostinfo[j].hostName;
			    	// The severity key is, for example, "EVA1_web01_OPERSTATE" for array "EVA1"
			    	// and host "web01". An event fires if nothing is stored and the status is not
			    	// normal, or if the severity differs from the stored one.
			    	String hostEntity = hostSource+"_OPERSTATE";
			    	int hostOldSeverity = SANDBUtil.getOldSeverity(source, hostEntity);
			    	int hostCurSeverity = getComponentSeverity(evaInfo.evahostinfo[j].status);
			    	if((hostOldSeverity==-1 && hostCurSeverity != 5) || (hostOldSeverity!=-1 && hostCurSeverity != hostOldSeverity)){
			    		String hostEventMessage = "Host Status :: "+evaInfo.evahostinfo[j].status;
		    	    	HashMap<String, String> eventProps = new HashMap<String, String>();
		    			eventProps.put("category","RAID");
		    			eventProps.put("severity",String.valueOf(hostCurSeverity));
		    			eventProps.put("sourceMoName",source);
		    			eventProps.put("moName",hostSource);
		    			eventProps.put("eventMsg", hostEventMessage);
		    			eventProps.put("sourceDisplayName",SANUtil.getDisplayName(source));
		    			if(hostCurSeverity==1) 
		            	{
		            		eventProps.put("status","DOWN");
		            	}
						else{
							eventProps.put("status","UP");
						}
		    			eventProps.put("componentName","Host");
		    			generateEvent(eventProps);	
			    	}
	    		}
	    		catch (Exception e){
	    			out.finest("Exception occured while updating Host table :::"+evaInfo.evahostinfo[j].hostName);
	    			return false;
	    		}
	    	}
	    	return true;
	    }
	    
	    /**
		 * To update the disk drive tables with EVARaidDiskInfo
		 *
		 * @param evaDO DataObject which stores Disk Info
		 * @param deviceId Device Id of the raid
		 * @param evaInfo evaInfo object which has the parsed EVA Information
		 * @return boolean
		 */
	    public static boolean updateDiskDriveTable(DataObject evaDO,Long deviceId, EVAInfo evaInfo){
	    	
	        // The list grows by one disk on each pass and is sent whole each time. So with 3
	        // disks, updateDiskDrives runs with 1, then 2, then 3 entries, and NO_OF_DRIVES ends
	        // at 3.
	        ArrayList diskList=new ArrayList();
	        
	    	for(int j=0; j<evaInfo.evaDiskInfo.length;j++){
	    		
	    		Properties diskProps = new Properties();
	    		// The name is built in the order deviceId_DISK_name. For example, 42 and "Disk
	    		// 001" give "42_DISK_Disk 001".
	    		String diskMOName = deviceId+"_DISK_"+evaInfo.evaDiskInfo[j].diskName;
	            out.info("[ HPEVAUtil - addEVADiskDrives ] Disk MO Name = "+diskMOName);
        		
        		diskProps.put("MO_NAME", diskMOName);
        		diskProps.put("MO_DISPLAY_NAME", evaInfo.evaDiskInfo[j].diskName );
                diskProps.put("MO_TYPE", "DISK");
                diskProps.put("MO_IS_CONTAINER", "false");
                diskProps.put("MANUFACTURER",evaInfo.evaDiskInfo[j].manufacturer);
                diskProps.put("MODEL", evaInfo.evaDiskInfo[j].modelNumber);
                diskProps.put("FIRMWARE_VERSION", evaInfo.evaDiskInfo[j].firmwareVersion);
        		diskProps.put("PARENT_ID", deviceId);
                diskProps.put("DISK_TYPE", evaInfo.evaDiskInfo[j].type);
                diskProps.put("CONFIGURED_CAPACITY", evaInfo.evaDiskInfo[j].formattedCapacity);
                diskProps.put("ONLINE_STATE", evaInfo.evaDiskInfo[j].operationalState);

		    	diskList.add(diskProps);
		    	
		    	try {
		    		// Errors are logged and the loop goes on to the next disk. The method returns
		    		// true whatever happens, so callers cannot detect a failed disk update from
		    		// its result.
		    		SANDiskUtil.updateDiskDrives(evaDO,"20",deviceId,diskList);
		    		int noOfDisk = diskList.size();
		    		
		    		Hashtable keyColumn = new Hashtable();
			    	keyColumn.put("DEVICE_ID",deviceId);
			    	// NO_OF_DRIVES is set to the list size so far, so the value stored after the
			    	// last pass equals the number of parsed disks.
			    	SANDBUtil.updateCellValueBasedOnDeviceId(evaDO, keyColumn, "Raid", "NO_OF_DRIVES", new Integer(noOfDisk));
				} catch (Exception e) {
					out.warning("[ HPEVAUtil - updateRaidStatus ] Exception while updating disk drive information. Message = "+e.getMessage());
					out.throwing(e);
			    }
				
	    	}
	    return true;
	    }
	    
	    /**
		 * To update HPEVARaidDiskGroup table with EVARaidDiskGroup info
		 *
		 * @param evaDO DataObject to which raid data has to be Added
		 * @param deviceId Device Id of the raid
		 * @param evaInfo evaInfo object which has the parsed EVA Information
		 * @return boolean
		 */
	    public static boolean updateDiskGroupTable(DataObject evaDO,Long deviceId,EVAInfo evaInfo){
	    	// Rewrites each group's row by DEVICE_ID and DISKGROUP_NAME, then checks for a state
	    	// change. The first exception returns false and skips the groups after it.
	    	for(int j=0; j<evaInfo.evadiskgroupinfo.length;j++){
	    		try{
		    		Hashtable keyColumn = new Hashtable();
			    	keyColumn.put("DEVICE_ID",deviceId);
			    	keyColumn.put("DISKGROUP_NAME", evaInfo.evadiskgroupinfo[j].diskgroupName);
			    	
			    	Properties diskGroupProps = new Properties();
			    	diskGroupProps.setProperty("OPER_STATE",evaInfo.evadiskgroupinfo[j].operationalState); 
					diskGroupProps.setProperty("TOTAL_DISKS",evaInfo.evadiskgroupinfo[j].totalDisks);
					diskGroupProps.setProperty("TOTAL_CAPACITY",evaInfo.evadiskgroupinfo[j].totalCapacity);
					diskGroupProps.setProperty("OCCUPANCY",evaInfo.evadiskgroupinfo[j].occupancy);
					diskGroupProps.setProperty("OCCUPANCY_ALARMLEVEL",evaInfo.evadiskgroupinfo[j].occupancyAlarmLevel);
					diskGroupProps.setProperty("DISKFAILURE_PROTECTIONLEVEL", evaInfo.evadiskgroupinfo[j].diskFailureProtectionLevel);
					diskGroupProps.setProperty("ACTUAL_PROTECTIONLEVEL", evaInfo.evadiskgroupinfo[j].actualProtectionLevel);
					diskGroupProps.setProperty("REQUESTED_PROTECTIONLEVEL", evaInfo.evadiskgroupinfo[j].requestedProtectionLevel);
					diskGroupProps.setProperty("LEVELING_STATE", evaInfo.evadiskgroupinfo[j].levelingState);
					diskGroupProps.setProperty("LEVELING_PROGRESS", evaInfo.evadiskgroupinfo[j].levelingProgress);
					diskGroupProps.setProperty("RSS_DISKSTATE", evaInfo.evadiskgroupinfo[j].rssDiskState);
					SANDBUtil.updateRowBasedOnDeviceId(evaDO, keyColumn, "HPEVARaidDiskGroup", diskGroupProps);
					String source = MODBUtil.getInstance().getMONameForId(deviceId);
					String diskgroupSource = source+"_"+evaInfo.evadiskgroupinfo[j].diskgroupName;
					// The key is, for example, "EVA1_Default Disk Group_OPERSTATE". It uses the MO
					// name from the database, not the parsed array name used in
					// addEVARaidDiskGroupInfo.
					String diskgroupEntity = diskgroupSource+"_OPERSTATE";
		        	int diskgroupOldSeverity = SANDBUtil.getOldSeverity(source, diskgroupEntity);
		        	int diskgroupCurSeverity = getComponentSeverity(evaInfo.evadiskgroupinfo[j].operationalState);
		        	if((diskgroupOldSeverity==-1 && diskgroupCurSeverity != 5) || (diskgroupOldSeverity!=-1 && diskgroupCurSeverity != diskgroupOldSeverity)){
		        		String diskgroupEventMessage = "Disk Group Status :: "+evaInfo.evadiskgroupinfo[j].operationalState;
		        		HashMap<String, String> eventProps = new HashMap<String, String>();
		            	eventProps.put("category","RAID");
		            	eventProps.put("severity",String.valueOf(diskgroupCurSeverity));
		            	eventProps.put("sourceMoName",source);
		            	eventProps.put("moName",diskgroupSource);
		            	eventProps.put("eventMsg", diskgroupEventMessage);
		            	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(source));
		            	if(diskgroupCurSeverity==1) 
		            	{
		            		eventProps.put("status","DOWN");
		            	}
						else{
							eventProps.put("status","UP");
						}
		            	eventProps.put("componentName","DiskGroup");
		            	generateEvent(eventProps);
		        	}
	    		}
	    		catch(Exception e){
	    			out.finest("Exception occured while updating Disk Group table :::"+evaInfo.evadiskgroupinfo[j].diskgroupName);
	    			return false;
	    		}
	    	}
	    	return true;
	    }
	    
	    /**
		 * To update HPEVARaidController table with EVARaidControllerInfo
		 *
		 * @param evaDO DataObject to which raid data has to be Added
		 * @param deviceId Device Id of the raid
		 * @param evaInfo evaInfo object which has the parsed EVA Information
		 * @return boolean
		 */
	    public static boolean updateRaidControllerAndPortTable(DataObject evaDO,Long deviceId,EVAInfo evaInfo){
	    	// The array's MO name is looked up once and used as sourceMoName for every controller
	    	// and port event below.
	    	String raidName = MODBUtil.getInstance().getMONameForId(deviceId);
	    	out.finest("updateRaidControllerAndPortTable :: raidName::: "+raidName);
	    	for(int j = 0; j<evaInfo.evaRaidControllerInfo.length;j++){
	    		try{
		    		String raidCtlrMOName = evaInfo.evaRaidControllerInfo[j].name;
			    	// The controller is looked up first by its trimmed parsed name and then by
			    	// array name + "_" + that name. The prefixed form wins when it exists,
			    	// matching the prefix that addEVARaidControllerInfo adds.
			    	raidCtlrMOName = SANUtil.checkAndTrimMOName(raidCtlrMOName);
			    	Long controllerDeviceId = SANDBUtil.getDeviceIdFromMOName(raidCtlrMOName);
			    	String sourceTemp = raidName+"_"+raidCtlrMOName;
			    	Long cntlrDeviceIdTemp = SANDBUtil.getDeviceIdFromMOName(sourceTemp);
			    	if(cntlrDeviceIdTemp != null)
			    	{	
		    			raidCtlrMOName = sourceTemp;
		    			controllerDeviceId = cntlrDeviceIdTemp;
			    	}
		    		out.info("STATUSPOLL for HPEVA ..... controller NAME : " + raidCtlrMOName);
		    		
		    		// Update Controller Table
		    		Hashtable keyColumn = new Hashtable();
			    	keyColumn.put("DEVICE_ID",controllerDeviceId);
			    	Properties controllerProps = new Properties();
			    	controllerProps.setProperty("CACHE_OPERSTATE", evaInfo.evaRaidControllerInfo[j].cacheOperationalState);
			    	controllerProps.setProperty("CACHE_CAPACITYREAD", evaInfo.evaRaidControllerInfo[j].cacheCapacityRead);
			    	controllerProps.setProperty("CACHE_CAPACITYWRITE",evaInfo.evaRaidControllerInfo[j].cacheCapacityWrite);
			    	controllerProps.setProperty("CACHE_MIRRORCONNECTION", evaInfo.evaRaidControllerInfo[j].cacheMirrorConnection);
			    	controllerProps.setProperty("SENSOR_1_12C", evaInfo.evaRaidControllerInfo[j].sensor1Of12C);
			    	controllerProps.setProperty("SENSOR_2_12C", evaInfo.evaRaidControllerInfo[j].sensor2Of12C);
			    	controllerProps.setProperty("PROCESSOR_SENSOR", evaInfo.evaRaidControllerInfo[j].processorSensor);
			    	controllerProps.setProperty("WEIGHTED_AVERAGE", evaInfo.evaRaidControllerInfo[j].weightedAverage);
			    	controllerProps.setProperty("FAN_TRIP_POINT", evaInfo.evaRaidControllerInfo[j].fanTripPoint);
			    	controllerProps.setProperty("VOLTAGE_12VDC", evaInfo.evaRaidControllerInfo[j].voltage12VDC);
			    	controllerProps.setProperty("VOLTAGE_5VDC", evaInfo.evaRaidControllerInfo[j].voltage5VDC);
			    	controllerProps.setProperty("VOLTAGE_3VDC", evaInfo.evaRaidControllerInfo[j].voltage33VDC);
			    	controllerProps.setProperty("VOLTAGE_25VDC", evaInfo.evaRaidControllerInfo[j].voltage25VDC);
			    	controllerProps.setProperty("VOLTAGE_20VDC",evaInfo.evaRaidControllerInfo[j].voltage20VDC);
		            // The EVA controller row and the generic RaidController state cell share the
		            // single DEVICE_ID key.
		            SANDBUtil.updateRowBasedOnDeviceId(evaDO, keyColumn, "HPEVARaidController", controllerProps);
		            SANDBUtil.updateCellValueBasedOnDeviceId(evaDO, keyColumn, "RaidController", "CONTROLLER_STATE",evaInfo.evaRaidControllerInfo[j].operationalState);
			    	
		    		String entity = raidCtlrMOName+"_OPERSTATE";
		    		// The stored severity for the controller is looked up with the controller's
		    		// own MO name as source.
		    		int controllerStateOldSeverity = SANDBUtil.getOldSeverity(raidCtlrMOName, entity);
		    		int controllerStateCurSeverity = getControllerOrPortSeverity(evaInfo.evaRaidControllerInfo[j].operationalState);
		    		
		    		if((controllerStateOldSeverity!=-1 && controllerStateCurSeverity != 5) || (controllerStateOldSeverity!=-1 && controllerStateCurSeverity != controllerStateOldSeverity)){
		    			String controllerEventMessage = "Controller Operational State :: "+evaInfo.evaRaidControllerInfo[j].operationalState;
		    			HashMap<String, String> eventProps = new HashMap<String, String>();
				    	eventProps.put("category","RAID");
				    	eventProps.put("severity",String.valueOf(controllerStateCurSeverity));
				    	eventProps.put("sourceMoName",raidName);
				    	eventProps.put("moName",raidCtlrMOName);
				    	eventProps.put("eventMsg", controllerEventMessage);
				    	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
				    	if(controllerStateCurSeverity==1) 
		            	{
				    		eventProps.put("status","DOWN");
		            	}
						else{
							eventProps.put("status","UP");
						}
				    	eventProps.put("componentName","RaidController");
				    	generateEvent(eventProps);
		    		}
			    	
		            //update port
		            for (int i=0; i<evaInfo.evaRaidControllerInfo[j].hostPorts.length;i++)
		            {
		            	// Ports are looked up by the name built with the same trimming and server
		            	// role logic used when they were added.
		            	String portMOName = SANUtil.checkAndTrimMOName(raidCtlrMOName+"_"+evaInfo.evaRaidControllerInfo[j].hostPorts[i][0]);
		            	if(NmsUtil.getServerRole() == 2) {
		            		portMOName = portMOName + "."+ Long.parseLong(NmsUtil.getProbeKey());
		            	}
		            	// A port that is not found gives a null id. Putting null into the
		            	// Hashtable below throws, which ends the whole method with false.
		            	Long portDeviceId = SANDBUtil.getDeviceIdFromMOName(portMOName);
		            	
		            	// Update Port Table 
		            	Hashtable portKeyColumn = new Hashtable();
				    	portKeyColumn.put("DEVICE_ID",portDeviceId);
				    	Properties portProps = new Properties();
				    	portProps.setProperty("OPER_STATUS", evaInfo.evaRaidControllerInfo[j].hostPorts[i][3]);
				    	portProps.setProperty("SPEED", evaInfo.evaRaidControllerInfo[j].hostPorts[i][4]);
			            SANDBUtil.updateRowBasedOnDeviceId(evaDO, portKeyColumn, "Port", portProps);
		            	
		            	// The event key uses the trimmed name without the probe suffix that the
		            	// lookup above may add.
		            	String portSource = raidCtlrMOName+"_"+evaInfo.evaRaidControllerInfo[j].hostPorts[i][0];
		            	portSource = SANUtil.checkAndTrimMOName(portSource);
		            	String portEntity = portSource+"_OPERSTATE";
		            	int portOldSeverity = SANDBUtil.getOldSeverity(portSource, portEntity);
		            	int portCurSeverity = getControllerOrPortSeverity(evaInfo.evaRaidControllerInfo[j].hostPorts[i][3]);
		            	if((portOldSeverity==-1 && portCurSeverity != 5) || (portOldSeverity!=-1 && portCurSeverity != portOldSeverity)){
		            		String portEventMessage = "Controller Port Status :: "+evaInfo.evaRaidControllerInfo[j].hostPorts[i][3];
		                	HashMap<String, String> eventProps = new HashMap<String, String>();
		                	eventProps.put("category","RAID");
		                	eventProps.put("severity",String.valueOf(portCurSeverity));
		                	eventProps.put("sourceMoName",raidName);
		                	eventProps.put("moName",portSource);
		                	eventProps.put("eventMsg", portEventMessage);
		                	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
		                	if(portCurSeverity==1) 
		                	{
		                		eventProps.put("status","DOWN");
		                	}
		                	else{
		                		eventProps.put("status","UP");
		                	}
		                	eventProps.put("componentName","RaidControllerPort");
		                	generateEvent(eventProps);
		            	}
		            }
		            
		        //Controller DevicePorts are updated here
		            String[] loopPair = {"1","2"};
		        	String[] loopArr = {"A","B"};
		            for(int a=0;a<evaInfo.evaRaidControllerInfo[j].devicePorts.length;a++){
		            	// Two device ports per entry are assumed, as at discovery. Only their
		            	// OPER_STATE cell is rewritten, keyed by controller id and
		            	// DEVICEPORT_NAME.
		            	for(int b=0;b<2;b++){
		            		Hashtable devicePortKeyColumn = new Hashtable();
		            		devicePortKeyColumn.put("DEVICE_ID",controllerDeviceId);
		            		devicePortKeyColumn.put("DEVICEPORT_NAME", evaInfo.evaRaidControllerInfo[j].devicePorts[a][b][0]);
		            		SANDBUtil.updateCellValueBasedOnDeviceId(evaDO,devicePortKeyColumn,"HPEVAControllerDevicePort","OPER_STATE",evaInfo.evaRaidControllerInfo[j].devicePorts[a][b][3]);
		            	}
		            }
		        //Controller Fans are updated here 
		            for(int c=0;c<evaInfo.evaRaidControllerInfo[j].fan.length;c++){
		            	// Fan rows are matched on controller id and FAN_NAME. A fan name that was
		            	// not present at discovery has no row to update.
		            	Hashtable fanKeyColumn = new Hashtable();
		            	fanKeyColumn.put("DEVICE_ID",controllerDeviceId);
		            	fanKeyColumn.put("FAN_NAME", evaInfo.evaRaidControllerInfo[j].fan[c][0]);
		            	Properties fanProps = new Properties();
		            	fanProps.setProperty("INSTALLED", evaInfo.evaRaidControllerInfo[j].fan[c][1]);
		            	fanProps.setProperty("SET_SPEED", evaInfo.evaRaidControllerInfo[j].fan[c][2]);
		            	fanProps.setProperty("ACTUAL_SPEED", evaInfo.evaRaidControllerInfo[j].fan[c][3]);
		            	SANDBUtil.updateRowBasedOnDeviceId(evaDO, fanKeyColumn, "HPEVAControllerFan", fanProps);
		            	
		            	
		            }
		            out.info("UPDATED SUCCESSFULLY .... HPEVA Raid controller"+raidCtlrMOName);
	    		}
	    		catch(Exception e){
	    			// The first failing controller ends the method with false, so the controllers
	    			// after it are not updated on this call.
	    			out.warning("occured while updating controller and PORTS for HPEVARaid"+e.getMessage());
	    			out.finest("Exception occured while updating Raid Controller table :::"+evaInfo.evaRaidControllerInfo[j].name);
	    			return false;
	    		}
	    	}
	    	return true;
	    }
	    
	    /**
		 * To update the Disk Enclosure tables with EnclosureInfo
		 *
		 * @param evaDO DataObject to which enclosure data has to be Added
		 * @param raidDeviceId Device Id of the raid
		 * @param evaInfo evaInfo object which has the parsed EVA Information
		 * @param source Name of the Raid
		 * @return boolean
		 */
	    public static boolean updateEVARaidDiskEnclosureInfo(DataObject evaDO,Long raidDeviceId,EVAInfo evaInfo,String source){
	    	
	    	for(int i=0;i<evaInfo.evaDiskEnclosure.length;i++){
	    		try{
		    		// The enclosure row is keyed by DEVICE_ID and ENCLOSURE_NAME, and only the EMU
		    		// and power-supply state columns are rewritten.
		    		Hashtable keyColumn = new Hashtable();
			    	keyColumn.put("DEVICE_ID",raidDeviceId);
			    	keyColumn.put("ENCLOSURE_NAME", evaInfo.evaDiskEnclosure[i].name);
			    	Properties diskEnclosureProps = new Properties();
			    	diskEnclosureProps.setProperty("EMU_OPERSTATE", evaInfo.evaDiskEnclosure[i].emuOperationalState);
			    	diskEnclosureProps.setProperty("PS_1_OPERSTATE", evaInfo.evaDiskEnclosure[i].ps1OperationalState);
			    	diskEnclosureProps.setProperty("PS_2_OPERSTATE", evaInfo.evaDiskEnclosure[i].ps2OperationalState);
			    	diskEnclosureProps.setProperty("PS_1_FAILUREPREDICTED", evaInfo.evaDiskEnclosure[i].ps1failurePredicted);
			    	diskEnclosureProps.setProperty("PS_2_FAILUREPREDICTED", evaInfo.evaDiskEnclosure[i].ps2failurePredicted);
			    	SANDBUtil.updateRowBasedOnDeviceId(evaDO, keyColumn, "EVARaidDiskEnclosure", diskEnclosureProps);
			    	
			    	int enclosureSlashIndex = evaInfo.evaDiskEnclosure[i].name.lastIndexOf("\\"); 
			    	String displayEnclosureName = evaInfo.evaDiskEnclosure[i].name.substring(enclosureSlashIndex+1,evaInfo.evaDiskEnclosure[i].name.length());
			    	
			    	//Updating Power Supply
			    	int[] ps = {1,2};
					String[] vdc = {"VDC5","VDC12"};
					for(int a=0;a<evaInfo.evaDiskEnclosure[i].powerSupply.length;a++){
						for(int b=0;b<vdc.length;b++){
							// PS_NAME is added to the same key table only after the enclosure row
							// update above. Each later put replaces the previous power supply
							// name, so each PS row update uses device, enclosure and the current
							// PS name.
							keyColumn.put("PS_NAME",evaInfo.evaDiskEnclosure[i].powerSupply[a][b][0]);
							Properties psProps = new Properties();
							psProps.setProperty("OUTPUT_VOLTAGE",evaInfo.evaDiskEnclosure[i].powerSupply[a][b][1]);
							psProps.setProperty("OUTPUT_CURRENT",evaInfo.evaDiskEnclosure[i].powerSupply[a][b][2]);
							
							int severity = getPSVoltageSeverity(evaInfo.evaDiskEnclosure[i].powerSupply[a][b][1],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][5],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][6],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][3]);
		    				psProps.setProperty("VOLTAGE_SEVERITY",new Integer(severity)+"");
		    				
		    				int currentSeverity = getPSCurrentSeverity(evaInfo.evaDiskEnclosure[i].powerSupply[a][b][2],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][7],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][8]);
		    				psProps.setProperty("CURRENT_SEVERITY",new Integer(currentSeverity)+"");
		    				SANDBUtil.updateRowBasedOnDeviceId(evaDO, keyColumn, "HPEVADiskEnclosurePSRow", psProps);
							
			                	String entity = source+"_"+evaInfo.evaDiskEnclosure[i].name+"_"+evaInfo.evaDiskEnclosure[i].powerSupply[a][b][0]+"_VOLT";
			                	// The stored severity key matches the one that
			                	// addEVARaidDiskEnclosureInfo reads, so a change is measured
			                	// against the previous run. Here the event's moName is the full
			                	// key string.
			                	int oldVoltSeverity = SANDBUtil.getOldSeverity(source, entity);
			    				
			                	if(severity!=-1 && ((oldVoltSeverity==-1 && severity!=5) ||(oldVoltSeverity!=-1 && severity != oldVoltSeverity))){
			                		String message = displayEnclosureName+" Power Supply "+ps[a]+"_"+vdc[b]+"_Volt : "+getPSVoltageMessage(evaInfo.evaDiskEnclosure[i].powerSupply[a][b][1],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][5],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][6],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][3]);
			                		HashMap<String, String> eventProps = new HashMap<String, String>();
			        		    	eventProps.put("category","RAID");
			        		    	eventProps.put("severity",String.valueOf(severity));
			        		    	eventProps.put("sourceMoName",source);
			        		    	eventProps.put("moName",entity);
			        		    	eventProps.put("eventMsg", message);
			        		    	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(source));
			        		    	if(severity==1) 
			        		    	{
			        		    		eventProps.put("status","DOWN");
			        		    	}
			        		    	else{
			        		    		eventProps.put("status","UP");
			        		    	}
			                		eventProps.put("componentName","Component");
			                		generateEvent(eventProps);
			                	}
			                	
			                	String currentEntity = source+"_"+evaInfo.evaDiskEnclosure[i].name+"_"+evaInfo.evaDiskEnclosure[i].powerSupply[a][b][0]+"_CURRENT";
			                	int oldCurrentSeverity = SANDBUtil.getOldSeverity(source, currentEntity);
			                	
			                	if(currentSeverity!=-1 && ((oldCurrentSeverity==-1 && currentSeverity!=5) ||(oldCurrentSeverity!=-1 && currentSeverity!= oldCurrentSeverity))){
			                		String message = displayEnclosureName+" Power Supply 1"+ps[a]+"_"+vdc[b]+"_Current : "+getPSCurrentMessage(evaInfo.evaDiskEnclosure[i].powerSupply[a][b][2],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][7],evaInfo.evaDiskEnclosure[i].powerSupply[a][b][8]);
			                		
			                		HashMap<String, String> eventProps = new HashMap<String, String>();
			        		    	eventProps.put("category","RAID");
			        		    	eventProps.put("severity",String.valueOf(currentSeverity));
			        		    	eventProps.put("sourceMoName",source);
			        		    	eventProps.put("moName",currentEntity);
			        		    	eventProps.put("eventMsg", message);
			        		    	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(source));
			        		    	if(currentSeverity==1) 
			        		    	{
			        		    		eventProps.put("status","DOWN");
			        		    	}
			        		    	else{
			        		    		eventProps.put("status","UP");
			        		    	}
			                		eventProps.put("componentName","Component");
			                		generateEvent(eventProps);
			                	}
			                	
							}
						}
			    	
			    	
			    	//Updating Enclosure FC Ports
			    	for(int c=0;c<evaInfo.evaDiskEnclosure[i].fcports.length;c++){
			    		// Each FC port is keyed by device, enclosure and port name, and every
			    		// column except the name is rewritten.
			    		Hashtable enclosureFCPortKeyColumn = new Hashtable();
						enclosureFCPortKeyColumn.put("DEVICE_ID",raidDeviceId);
						enclosureFCPortKeyColumn.put("ENCLOSURE_NAME", evaInfo.evaDiskEnclosure[i].name);
						enclosureFCPortKeyColumn.put("PORT_NAME", evaInfo.evaDiskEnclosure[i].fcports[c][0]);
						Properties fcPortProps = new Properties();
						fcPortProps.setProperty("OPER_STATE", evaInfo.evaDiskEnclosure[i].fcports[c][1]);
						fcPortProps.setProperty("FAILURE_PREDICTED", evaInfo.evaDiskEnclosure[i].fcports[c][2]);
						fcPortProps.setProperty("SWAP_BIT", evaInfo.evaDiskEnclosure[i].fcports[c][3]);
						fcPortProps.setProperty("OUTPUT_LINK", evaInfo.evaDiskEnclosure[i].fcports[c][4]);
						fcPortProps.setProperty("INPUT_LINK", evaInfo.evaDiskEnclosure[i].fcports[c][5]);
						fcPortProps.setProperty("ENABLED_DISABLED", evaInfo.evaDiskEnclosure[i].fcports[c][6]);
						SANDBUtil.updateRowBasedOnDeviceId(evaDO, enclosureFCPortKeyColumn, "HPEVADiskEnclosureFCPort", fcPortProps);
			    	}
			    	
			    	//Updating enclosure sensor values
			    	for(int e=0;e<evaInfo.evaDiskEnclosure[i].sensor.length;e++){
			    		Hashtable enclosureSensorKeyColumn = new Hashtable();
			    		enclosureSensorKeyColumn.put("DEVICE_ID",raidDeviceId);
			    		enclosureSensorKeyColumn.put("ENCLOSURE_NAME", evaInfo.evaDiskEnclosure[i].name);
			    		enclosureSensorKeyColumn.put("SENSOR_NAME",evaInfo.evaDiskEnclosure[i].sensor[e][0]);
			    		Properties sensorProps = new Properties();
			    		sensorProps.setProperty("SENSOR_STATUS", evaInfo.evaDiskEnclosure[i].sensor[e][2]);
			    		sensorProps.setProperty("SENSOR_TMP", evaInfo.evaDiskEnclosure[i].sensor[e][3]);
			    		int severity = getSeverity(evaInfo.evaDiskEnclosure[i].sensor[e][3],evaInfo.evaDiskEnclosure[i].sensor[e][4], evaInfo.evaDiskEnclosure[i].sensor[e][5],evaInfo.evaDiskEnclosure[i].sensor[e][6], evaInfo.evaDiskEnclosure[i].sensor[e][7]);
			    		sensorProps.setProperty("SENSOR_SEVERITY", new Integer(severity)+"");
			    		SANDBUtil.updateRowBasedOnDeviceId(evaDO, enclosureSensorKeyColumn, "HPEVADiskEnclosureSensor", sensorProps);
				    			
				    	String entity = source+"_"+evaInfo.evaDiskEnclosure[i].name+"_"+evaInfo.evaDiskEnclosure[i].sensor[e][0];
						// Sensors follow the same rule as the power supplies: no event for an
						// unknown (-1) reading, and otherwise an event on a first non-normal value
						// or on any change.
						int oldSeverity = SANDBUtil.getOldSeverity(source, entity);
				    	if(severity!=-1 && ((oldSeverity==-1 && severity!=5) ||(oldSeverity!=-1 && severity != oldSeverity))){
				    		String message = displayEnclosureName+ " "+ evaInfo.evaDiskEnclosure[i].sensor[e][0] + " Sensor :"+getMessage(evaInfo.evaDiskEnclosure[i].sensor[e][3],evaInfo.evaDiskEnclosure[i].sensor[e][4], evaInfo.evaDiskEnclosure[i].sensor[e][5],evaInfo.evaDiskEnclosure[i].sensor[e][6], evaInfo.evaDiskEnclosure[i].sensor[e][7]);
				    		HashMap<String, String> eventProps = new HashMap<String, String>();
				        	eventProps.put("category","RAID");
				        	eventProps.put("severity",String.valueOf(severity));
				        	eventProps.put("sourceMoName",source);
				        	eventProps.put("moName",entity);
				        	eventProps.put("eventMsg", message);
				        	eventProps.put("sourceDisplayName",SANUtil.getDisplayName(source));
				        	if(severity==1) 
			            	{
				        		eventProps.put("status","DOWN");
			            	}
							else{
								eventProps.put("status","UP");
							}
				        	eventProps.put("componentName","Component");
				        	generateEvent(eventProps);
				    	}
			    	}
			    	
			    	//Updating enclosure fan 
			    	for(int f=0;f<evaInfo.evaDiskEnclosure[i].fan.length;f++){
			    		// Fans only have their row rewritten, and no event is derived from them.
			    		Hashtable enclosureFanTable = new Hashtable();
			    		enclosureFanTable.put("DEVICE_ID",raidDeviceId);
			    		enclosureFanTable.put("ENCLOSURE_NAME", evaInfo.evaDiskEnclosure[i].name);
			    		enclosureFanTable.put("FAN_NAME", evaInfo.evaDiskEnclosure[i].fan[f][0]);
			    		Properties fanProps = new Properties();
			    		fanProps.setProperty("OPER_STATE", evaInfo.evaDiskEnclosure[i].fan[f][1]);
			    		fanProps.setProperty("FAILURE_PREDICTED", evaInfo.evaDiskEnclosure[i].fan[f][2]);
			    		fanProps.setProperty("REQUESTED_SPEED", evaInfo.evaDiskEnclosure[i].fan[f][3]);
			    		fanProps.setProperty("ACTUAL_SPEED", evaInfo.evaDiskEnclosure[i].fan[f][4]);
			    		SANDBUtil.updateRowBasedOnDeviceId(evaDO, enclosureFanTable, "HPEVADiskEnclosureFan", fanProps);
			    		
			    	}
	    		}
	    		catch(Exception e){
	    			// The first enclosure that throws ends the method with false, leaving later
	    			// enclosures unchanged on this call.
	    			out.finest("Exception while updating Disk Enclosure table for "+evaInfo.evaDiskEnclosure[i].name);
	    			return false;
	    		}
	    	}
	    	return true;
	    }
	    
	    /**
	     * Runs the command through the remote CLI connection set by this thread's last getInstance
	     * call; the timeout argument is not used here. The result is the replies in command order,
	     * each after a "> " prompt as sssu prints them; the parsers end a block at the prompt.
	     */
	    public static String getLocalInfo(String[] command,int timeout ) throws Exception {
	    	
			String respString = null;
			InputStream is = null;
			List<String> commandList = Arrays.asList(command);
			
			out.finest("ENVIRONMENT PATH :"+System.getProperty("java.library.path"));
			Map<String, String> resp = conn.get().getResponse(commandList);
			
			StringBuilder transcript = new StringBuilder();
			for (String c : commandList) {
				// A command with no entry in the reply map is written as "> null", because
				// StringBuilder appends a null String as that text. Equal commands share one map
				// key, so each one receives the same reply.
				transcript.append("> ").append(resp.get(c));
			}
			respString = transcript.toString();
			
			return respString;
				
	}
	/**
	 * Runs the command list as a local process through SANUtil.getProcessResponse instead of the
	 * thread's remote connection.
	 */
	public static String getLocalInfo(List<String> command,int timeout ) throws Exception {
    	
		String respString = null;
		InputStream is = null;
		
		respString = SANUtil.getProcessResponse(command);
		 out.finest(" RESULT ="+respString);
		
		return respString;
			
		}

	    /*Thread that destroys the given process once the timeout has elapsed*/
	    public static class MonitorProcess extends Thread
	    {
	    	public MonitorProcess( int tOut, Process p )
	    	{
	    		// The field initializers run before this body, so the 20000 default is always
	    		// replaced by tOut.
	    		timeoutVal = tOut;
	    		processVal = p;
	    	}
	    	
	    	@Override
	    	public void run()
	    	{
	    		out.finest("Wait for " + timeoutVal + " for NaviCLI to complete");
	    		try
	    		{
	    			// Sleeps tOut milliseconds and then destroys the process. If the thread is
	    			// interrupted while sleeping, the exception is logged and the process is left
	    			// running.
	    			sleep( timeoutVal );
	    			out.finest( "Wait" + timeoutVal + "Secs OVER. Kill process if running" );
	    			processVal.destroy();
	    		}
	    		catch( Exception e )
	    		{
	    			out.warning( e.getMessage() );
	    			out.throwing("HPEVAUtil", e.getMessage(), e);
				}
			}
			public int timeoutVal = 20000;
	    	public Process processVal = null;
		}
	    /**
	     * Checks from the coldest side upward and returns the first match. With thresholds of
	     * under-critical 5, under-warning 10, over-warning 40 and over-critical 45, a reading of 3
	     * gives 1, 8 gives 4, 42 gives 4, 50 gives 1 and 35 gives 5.
	     */
	    public static int getSeverity(String temp, String undertmpWarnLevel, String undertmpCriticalLevel, String overtmpWarnLevel, String overtmpCriticalLevel){
	    	float curTemp = getCelsiusTempFromString(temp);
	    	float underWarnTemp = getCelsiusTempFromString(undertmpWarnLevel);
	    	float underCriticalTemp = getCelsiusTempFromString(undertmpCriticalLevel);
	    	float overWarnTemp = getCelsiusTempFromString(overtmpWarnLevel);
	    	float overCriticalTemp = getCelsiusTempFromString(overtmpCriticalLevel);
	    	
	    	// A reading of 0 means unknown, which covers null, "Not Available" and an empty
	    	// Celsius part. A true reading of exactly 0 °C also lands here.
	    	if(curTemp==0){
	    		return -1;
	    	}else if(curTemp<=underCriticalTemp){
	    		return 1;
	    	}else if(curTemp>=underCriticalTemp && curTemp<=underWarnTemp){
	    		return  4;
	    	}else if(curTemp>=overCriticalTemp){
	    		return 1;
	    	}else if(curTemp<=overCriticalTemp && curTemp>=overWarnTemp){
	    		return  4;
	    	}else{
	    		return 5;
	    	}
	    }
	    
	    /**
	     * Tests the same branches in the same order as getSeverity, so the message always matches
	     * the severity. For example, 42 with the limits above gives "Over Temperature Warning
	     * Level Reached" alongside severity 4.
	     */
	    public static String getMessage(String temp, String undertmpWarnLevel, String undertmpCriticalLevel, String overtmpWarnLevel, String overtmpCriticalLevel){
	    	float curTemp = getCelsiusTempFromString(temp);
	    	float underWarnTemp = getCelsiusTempFromString(undertmpWarnLevel);
	    	float underCriticalTemp = getCelsiusTempFromString(undertmpCriticalLevel);
	    	float overWarnTemp = getCelsiusTempFromString(overtmpWarnLevel);
	    	float overCriticalTemp = getCelsiusTempFromString(overtmpCriticalLevel);
	    	
	    	if(curTemp==0){
	    		return "Unknown";
	    	}else if(curTemp<=underCriticalTemp){
	    		return "Under Temperature Critical Level Reached";
	    	}else if(curTemp>=underCriticalTemp && curTemp<=underWarnTemp){
	    		return  "Under Temperature Warning Level Reached";
	    	}else if(curTemp>=overCriticalTemp){
	    		return "Over Temperature Critical Level Reached";
	    	}else if(curTemp<=overCriticalTemp && curTemp>=overWarnTemp){
	    		return "Over Temperature Warning Level Reached";
	    	}else{
	    		return "Temperature within Limit";
	    	}
	    }
	    
	    /**
	     * Like the temperature check, a voltage of 0, which is also what missing input gives,
	     * returns -1 for unknown, matching the "Unknown" reported by getPSVoltageMessage.
	     */
	    public static int getPSVoltageSeverity(String volt,String underVoltWarnLevel,String underVoltCriticalLevel,String overVoltWarnLevel){
	    	float curVolt = getVoltageFromString(volt);
	    	float underWarnVolt = getVoltageFromString(underVoltWarnLevel);
	    	float underCriticalVolt = getVoltageFromString(underVoltCriticalLevel);
	    	float overWarnVolt = getVoltageFromString(overVoltWarnLevel);
	    	
	    	if(curVolt==0.0f){
	    		return -1;
	    	}
	    	else if(curVolt<=underCriticalVolt){
	    		return 1;
	    	}
	    	else if(curVolt>=underCriticalVolt && curVolt<=underWarnVolt){
	    		return 4;
	    	}
	    	else if(curVolt>=overWarnVolt){
	    		return 4;
	    	}
	    	else{
	    		return 5;
	    	}
	    }
	    
	    public static String getPSVoltageMessage(String volt,String underVoltWarnLevel,String underVoltCriticalLevel,String overVoltWarnLevel){
	    	float curVolt = getVoltageFromString(volt);
	    	float underWarnVolt = getVoltageFromString(underVoltWarnLevel);
	    	float underCriticalVolt = getVoltageFromString(underVoltCriticalLevel);
	    	float overWarnVolt = getVoltageFromString(overVoltWarnLevel);
	    	
	    	if(curVolt==0.0f){
	    		return "Unknown";
	    	}else if(curVolt<=underCriticalVolt){
	    		return "Under Voltage Critical Level Reached";
	    	}else if(curVolt>=underCriticalVolt && curVolt<=underWarnVolt){
	    		return  "Under Voltage Warning Level Reached";
	    	}else if(curVolt>=overWarnVolt){
	    		return "Over Voltage Warning Level Reached";
	    	}else{
	    		return "Voltage within Limit";
	    	}
	    }
	    
	    /**
	     * Only the two upper limits are checked, and critical is checked first. With warning 5 and
	     * critical 8, a reading of 6 gives 4, 9 gives 1 and 3 gives 5. A parsed 0 is compared like
	     * any other value.
	     */
	    public static int getPSCurrentSeverity(String current,String overCurrentWarn,String overCurrentCritical){
	    	float currentAmp = getCurrentFromString(current);
	    	float overCurrentWarnAmp = getCurrentFromString(overCurrentWarn);
	    	float overCurrentCriticalAmp = getCurrentFromString(overCurrentCritical);
	    	
	    	if(currentAmp >= overCurrentCriticalAmp){
	    		return 1;
	    	}else if(currentAmp >= overCurrentWarnAmp){
	    		return 4;
	    	}else{
	    		return 5;
	    	}
	    }
	    
	    /**
	     * Tests zero first and reports "Unknown" in that case; otherwise it follows the same order
	     * as getPSCurrentSeverity.
	     */
	    public static String getPSCurrentMessage(String current,String overCurrentWarn,String overCurrentCritical){
	    	float currentAmp = getCurrentFromString(current);
	    	float overCurrentWarnAmp = getCurrentFromString(overCurrentWarn);
	    	float overCurrentCriticalAmp = getCurrentFromString(overCurrentCritical);
	    	
	    	if(currentAmp==0.0f){
	    		return "Unknown";
	    	}else if(currentAmp >= overCurrentCriticalAmp){
	    		return "Over Current Critical Level Reached";
	    	}else if(currentAmp >= overCurrentWarnAmp){
	    		return "Over Current Warning Level Reached";
	    	}else{
	    		return "Current within Limit";
	    	}
	    	
	    	
	    }
	    /**
	     * Expects text such as "95F/35C". Splitting on "F/" gives ["95","35C"], and removing "C"
	     * gives 35.0. The text must contain "F/" or tempArr[1] throws
	     * ArrayIndexOutOfBoundsException, and a part that is not numeric throws
	     * NumberFormatException.
	     */
	    public static float getCelsiusTempFromString(String temp){
	    	if(temp==null || temp.indexOf("Not Available")!=-1){
	    		return 0.0f;
	    	}else{
	    		String[] tempArr = {"",""};
	    		tempArr = temp.split("F/");
	    		
	    		if(tempArr[1].trim().equals("C") || tempArr[1].trim().equals("")){
	    			return 0.0f;
	    		}else{
	    			return Float.parseFloat(tempArr[1].replaceAll("C", ""));
	    		}
	    		
	    	}
	    }
	    /**
	     * Removes "Volts" and then "VDC" and parses the rest. For example, "12.10 Volts" gives
	     * 12.1. Null, "Not Available" or an empty remainder gives 0, which the severity methods
	     * treat as unknown.
	     */
	    public static float getVoltageFromString(String volt){
	    	
	    	if(volt==null || volt.indexOf("Not Available")!=-1){
	    		return 0.0f;
	    	}
	    	else{
	    		String voltage = volt.replaceAll("Volts","");
	    		if(voltage.trim().equals("")){
	    			
	    			return 0.0f;
	    		}
	    		else{
		    		return Float.parseFloat(voltage.replaceAll("VDC","").trim());
		    		
	    		}
	    	}
	    	
	    	
	    }
	    
	    /**
	     * Removes "Amps" and parses the rest. For example, "3.2 Amps" gives 3.2. Null or "Not
	     * Available" gives 0, and any other text that is not numeric throws NumberFormatException
	     * to the caller.
	     */
	    public static float getCurrentFromString(String current){
	    	float result=0.0f;
	    	if(current!=null){
	    		String currentAmp = current.replaceAll("Amps","");
	    		if(currentAmp.indexOf("Not Available")==-1){
	    			result = Float.parseFloat(currentAmp.trim());
	    		}
	    	}
	    	
	    	return result;
	    }
	    /**
	     * Matches substrings without regard to case. "Failed" or "Fault" gives 1, "Needs
	     * attention" gives 4 and anything else gives 5. A null state throws NullPointerException.
	     */
	    public static int getControllerOrPortSeverity(String operState){
	    	String operStateLowerCase = operState.toLowerCase();
	    	if(operStateLowerCase.indexOf("fail")!=-1 || operStateLowerCase.indexOf("fault")!=-1){
	    		return 1;
	    	}
	    	else if(operStateLowerCase.indexOf("attention")!=-1){
	    		return 4;
	    	}
	    	else{
	    		return 5;
	    	}
	    }
	    
	    /**
	     * Same as getControllerOrPortSeverity, plus "bad" and "critical" for 1 and "abnormal" for
	     * 4. The severity-1 words are tested first, so "critical attention" gives 1.
	     */
	    public static int getComponentSeverity(String operState){
	    	String operStateLowerCase = operState.toLowerCase();
	    	if(operStateLowerCase.indexOf("fail")!=-1 || operStateLowerCase.indexOf("fault")!=-1 || operStateLowerCase.indexOf("bad")!=-1 || operStateLowerCase.indexOf("critical")!=-1){
	    		return 1;
	    	}
	    	else if(operStateLowerCase.indexOf("attention")!=-1 || operStateLowerCase.indexOf("abnormal")!=-1){
	    		return 4;
	    	}
	    	else{
	    		return 5;
	    	}
	    }
	    
	    /**
	     * Strips spaces and dashes and then emits two characters at a time. For example,
	     * "5000-1FE1 5000 ABCD" gives "50 00 1F E1 50 00 AB CD". An odd count of remaining
	     * characters makes the last substring call throw.
	     */
	    public static String wwnStringFormatted(String inputWWN){
	    	inputWWN = inputWWN.replaceAll(" ","");
	    	inputWWN = inputWWN.replaceAll("-","");
	    	String outputWWN = "";
	    	for(int i=0; i<inputWWN.length();){
	    		int j = i+2;
	    		String substring = inputWWN.substring(i, j);
	    		outputWWN+=substring+" ";
	    		i=j;
	    	}
	    	return outputWWN.trim();
	    }
    /*****************************************************************
    		Update LUNS
     *****************************************************************/
    static Properties raidLunPkList = new Properties();// Add the last updated Pklist for each raid device
    /**
     * raidLunPkList caches, per array name, the LUN keys seen on the last run and is shared by
     * every thread. This method diffs the new names against that list, deletes the LUNs that are
     * gone, and returns the names that are new.
     */
    public static ArrayList updateRaidLunState(DataObject evaDO,Long raidDeviceId,ArrayList lunList,String raidName){
    	ArrayList addedLunList = new ArrayList();
    	out.finest("updateRaidLunState ");
    	
    	out.finest("updateRaidLunState  getting LUN PK LIST");
    	// The first call for an array in this JVM finds no cache entry and loads the keys from the
    	// HPEVARaidLUN table, so LUNs already stored are not reported as new.
    	ArrayList lastLunPkList = (ArrayList)raidLunPkList.get(raidName);
    	if(lastLunPkList==null)
    	{
    		lastLunPkList = UpdateUtil.getPKList(raidDeviceId, "HPEVARaidLUN", "DEVICE_ID", new String[]{"DEVICE_ID","LUN_NAME"});
    		raidLunPkList.put(raidName, lastLunPkList);
    	}
    	ArrayList latestLunPkList = new ArrayList();
    	String lunPk ;
    	
    	for(int i=0;i<lunList.size();i++)
    	{
    		// Keys combine the device id and the name with spaces replaced by underscores. For
    		// example, 42 and "LUN 5" go through getResyncKey with "42" and "LUN_5".
    		lunPk = UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(),((String)lunList.get(i)).replaceAll(" ", "_")});
    		latestLunPkList.add(lunPk);
    	}
    	
    	out.finest("latestLunPkList "+ latestLunPkList);
    	
    	//Get the Keys that have been added or deleted
    	UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastLunPkList, latestLunPkList);
    	
    	out.fine("Added Keys ="+resyncKeys.addedKeys);
    	out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
    	out.fine("Existing Keys ="+resyncKeys.existingKeys);
    	
    	// Only keys reported as added are collected, and the value returned is the name part of
    	// the key, so "LUN 5" comes back as "LUN_5".
    	for(int i=0;i<latestLunPkList.size();i++)
    	{
    		lunPk=(String)latestLunPkList.get(i);
    		try
    		{
    			if(resyncKeys.addedKeys.contains(lunPk))
    			{	
    				//Handle newly added LUN
    				out.finest("Update Newly Added LUN lunNumber : "+lunPk);
    				addedLunList.add(UpdateUtil.getKeyValues(lunPk)[1]);
    			}
    		}
    		catch(Exception e)
    		{
    			out.warning("Exception while trying to Update LUN INFO RAID : "+raidName+" LUNPk : "+lunPk);
    			out.throwing("HPEVAUtil","updateRaidLunsState",e);
    		}
    	}
    	// Each vanished key whose values split into exactly two parts is deleted and raises a
    	// severity-3 DOWN event. A failure is logged and the loop moves on to the next key.
    	for(int i=0;i<resyncKeys.deletedKeys.size();i++)
    	{
    		lunPk = (String)resyncKeys.deletedKeys.get(i);
    		out.finest("Clearing Deleted LUN : "+lunPk);
    		try
    		{
    			String delKeys[] = UpdateUtil.getKeyValues(lunPk);
    			if(delKeys.length == 2)
    			{
    				deleteEVARaidLun(evaDO,Long.valueOf(delKeys[0]),delKeys[1]);
    				
    				String entity = raidName+"_LUN_"+delKeys[1];
					String eventMessage = entity + " DELETED" ;
					HashMap<String,String> eventProps = new HashMap<String,String>();
					eventProps.put("category","RAID");
					eventProps.put("severity","3");
					eventProps.put("sourceMoName",raidName);
					eventProps.put("moName" ,delKeys[1]);
					eventProps.put("eventMsg",eventMessage);
					eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
					eventProps.put("status","DOWN");
					eventProps.put("componentName","LUN");
					generateEvent(eventProps);	
					
    			}
    		}
    		catch(Exception e)
    		{
    			out.warning("Exception while trying to Delete LUN INFO RAID : "+raidName+" LUNPk : "+lunPk);
    			out.throwing("HPEVAUtil","updateRaidLunsState",e);
    		}
    	}
    	
    	//Add the lunPKList (for reference in next Resync)
    	raidLunPkList.put(raidName, latestLunPkList);
    	out.finest("Updating latestLunPkList for : "+raidName);
    	
    	// The cache already holds this run's keys, so the next call diffs against them even if a
    	// delete above failed and was only logged.
    	return addedLunList;
    }
    
    /*****************************************************************
	 	Update Virtual Disk
	*****************************************************************/
    
    static Properties raidVDiskPkList = new Properties();//Add the last updated PKlist for each raid Device Id
    /**
     * Same diff as updateRaidLunState, over HPEVARaidVDisk keys cached in raidVDiskPkList. It
     * returns the names of new virtual disks, with underscores in place of spaces.
     */
    public static ArrayList updateRaidVDiskState(DataObject evaDO,Long raidDeviceId,ArrayList vdiskList,String raidName){
    	ArrayList addedVDiskList = new ArrayList();
    	out.finest("updateRaidVDiskState ");
    	
    	out.finest("updateRaidVirtualdiskState  getting VirtualDisk PK LIST");
    	ArrayList lastVDiskPkList = (ArrayList)raidVDiskPkList.get(raidName);
    	if(lastVDiskPkList==null)
    	{
    		// When the cache has no entry, the previous keys are loaded from HPEVARaidVDisk by
    		// DEVICE_ID, with DEVICE_ID and VDISK_NAME as the key columns.
    		lastVDiskPkList = UpdateUtil.getPKList(raidDeviceId, "HPEVARaidVDisk", "DEVICE_ID", new String[]{"DEVICE_ID","VDISK_NAME"});
    		raidVDiskPkList.put(raidName, lastVDiskPkList);
    	}
    	ArrayList latestVDiskPkList = new ArrayList();
    	String vdiskPk ;
    	out.finest("VDisk List ::"+vdiskList);
    	for(int i=0;i<vdiskList.size();i++)
    	{
    		vdiskPk = UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(),((String)vdiskList.get(i)).replaceAll(" ", "_")});
    		out.finest("Print From Util ::"+vdiskPk);
    		latestVDiskPkList.add(vdiskPk);
    	}
    	
    	out.finest("latestVDiskPkList "+ latestVDiskPkList);
    	
    	//Get the Keys that have been added or deleted
    	UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastVDiskPkList, latestVDiskPkList);
    	
    	out.fine("Added Keys ="+resyncKeys.addedKeys);
    	out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
    	out.fine("Existing Keys ="+resyncKeys.existingKeys);
    	
    	for(int i=0;i<latestVDiskPkList.size();i++)
    	{
    		vdiskPk=(String)latestVDiskPkList.get(i);
    		try
    		{
    			// A vdisk is listed only if its key is new since the last run or since the table
    			// was loaded.
    			if(resyncKeys.addedKeys.contains(vdiskPk))
    			{	
    				//Handle newly added Virtual Disk
    				out.finest("Update Newly Added LUN lunNumber : "+vdiskPk);
    				addedVDiskList.add(UpdateUtil.getKeyValues(vdiskPk)[1]);
    			}
    		}
    		catch(Exception e)
    		{
    			out.warning("Exception while trying to Update VDisk INFO RAID : "+raidName+" VDiskPk : "+vdiskPk);
    			out.throwing("HPEVAUtil","updateRaidVdiskState",e);
    		}
    	}
    	for(int i=0;i<resyncKeys.deletedKeys.size();i++)
    	{
    		vdiskPk = (String)resyncKeys.deletedKeys.get(i);
    		out.finest("Clearing Deleted Virtual Disk : "+vdiskPk);
    		try
    		{
    			String delKeys[] = UpdateUtil.getKeyValues(vdiskPk);
    			if(delKeys.length == 2)
    			{
    				// Removes the vdisk and its presentations, then raises "EVA1_VDISK_name
    				// DELETED"-style events with severity 3 and status DOWN.
    				deleteEVARaidVDisk(evaDO,Long.valueOf(delKeys[0]),delKeys[1]);
    				
    				String entity = raidName+"_VDISK_"+delKeys[1];
					String eventMessage = entity + " DELETED" ;
					HashMap<String,String> eventProps = new HashMap<String,String>();
					eventProps.put("category","RAID");
					eventProps.put("severity","3");
					eventProps.put("sourceMoName",raidName);
					eventProps.put("moName" ,delKeys[1]);
					eventProps.put("eventMsg",eventMessage);
					eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
					eventProps.put("status","DOWN");
					eventProps.put("componentName","VDISK");
					generateEvent(eventProps);					
    			}
    		}
    		catch(Exception e)
    		{
    			out.warning("Exception while trying to Delete VDisk INFO RAID : "+raidName+" VDISKPk : "+vdiskPk);
    			out.throwing("HPEVAUtil","updateRaidVDiskState",e);
    		}
    	}
    	
    	//Add the vdiskPKList (for reference in next Resync)
    	raidVDiskPkList.put(raidName, latestVDiskPkList);
    	out.finest("Updating latestVDiskPkList for : "+raidName);
    	
    	// The cache now holds this run's keys for the array name.
    	return addedVDiskList;
    }
    
    /*****************************************************************
	 	Update Disk State
	*****************************************************************/
    
    static Properties raidDiskPkList = new Properties();//Add the last updated PKlist for each raid Device Id
    /**
     * Same diff for disks. The baseline comes from the HPEVADisk table keyed by DEVICE_ID and
     * DISK_NAME and is cached in raidDiskPkList.
     */
    public static ArrayList updateRaidDiskState(DataObject evaDO,Long raidDeviceId,ArrayList diskList,String raidName){
    	ArrayList addedDiskList = new ArrayList();
    	out.finest("updateRaidDiskState ");
    	
    	out.finest("updateRaidDiskState  getting Disk PK LIST");
    	ArrayList lastDiskPkList = (ArrayList)raidDiskPkList.get(raidName);
    	if(lastDiskPkList==null)
    	{
    		lastDiskPkList = UpdateUtil.getPKList(raidDeviceId, "HPEVADisk", "DEVICE_ID", new String[]{"DEVICE_ID","DISK_NAME"});
    		raidDiskPkList.put(raidName, lastDiskPkList);
    	}
    	ArrayList latestDiskPkList = new ArrayList();
    	String diskPk ;
    	
    	for(int i=0;i<diskList.size();i++)
    	{
    		// A disk named "Disk 001" on device 42 becomes the key built from "42" and "Disk_001".
    		diskPk = UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(),((String)diskList.get(i)).replaceAll(" ", "_")});
    		latestDiskPkList.add(diskPk);
    	}
    	
    	out.finest("latestDiskPkList "+ latestDiskPkList);
    	
    	//Get the Keys that have been added or deleted
    	UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastDiskPkList, latestDiskPkList);
    	
    	out.fine("Added Keys ="+resyncKeys.addedKeys);
    	out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
    	out.fine("Existing Keys ="+resyncKeys.existingKeys);
    	
    	for(int i=0;i<latestDiskPkList.size();i++)
    	{
    		diskPk=(String)latestDiskPkList.get(i);
    		try
    		{
    			if(resyncKeys.addedKeys.contains(diskPk))
    			{	
    				//Handle newly added Disk
    				out.finest("Update Newly Added Disk Name : "+diskPk);
    				addedDiskList.add(UpdateUtil.getKeyValues(diskPk)[1]);
    			}
    		}
    		catch(Exception e)
    		{
    			out.warning("Exception while trying to Update Disk INFO RAID : "+raidName+" DiskPk : "+diskPk);
    			out.throwing("HPEVAUtil","updateRaiddiskState",e);
    		}
    	}
    	for(int i=0;i<resyncKeys.deletedKeys.size();i++)
    	{
    		diskPk = (String)resyncKeys.deletedKeys.get(i);
    		out.finest("Clearing Deleted Disk : "+diskPk);
    		try
    		{
    			String delKeys[] = UpdateUtil.getKeyValues(diskPk);
    			if(delKeys.length == 2)
    			{
    				// A vanished disk is removed from DiskDrive, HPEVADisk and HPEVARaidDiskLoop
    				// before its DELETED event is raised.
    				deleteEVARaidDisk(evaDO,Long.valueOf(delKeys[0]),delKeys[1]);
    				
    				String entity = raidName+"_DISK_"+delKeys[1];
					String eventMessage = entity + " DELETED" ;
					HashMap<String,String> eventProps = new HashMap<String,String>();
					eventProps.put("category","RAID");
					eventProps.put("severity","3");
					eventProps.put("sourceMoName",raidName);
					eventProps.put("moName" ,delKeys[1]);
					eventProps.put("eventMsg",eventMessage);
					eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
					eventProps.put("status","DOWN");
					eventProps.put("componentName","DISK");
					generateEvent(eventProps);	
    			}
    		}
    		catch(Exception e)
    		{
    			out.warning("Exception while trying to Delete Disk INFO RAID : "+raidName+" DISKPk : "+diskPk);
    			out.throwing("HPEVAUtil","updateRaidDiskState",e);
    		}
    	}
    	
    	//Add the diskPKList (for reference in next Resync)
    	raidDiskPkList.put(raidName, latestDiskPkList);
    	out.finest("Updating latestDiskPkList for : "+raidName);
    	
    	// The returned names feed addEVADiskDrives as its selection list.
    	return addedDiskList;
    }
    
    /*****************************************************************
	 	Update Disk Group State
	*****************************************************************/
    
    static Properties raidDiskGroupPkList = new Properties();//Add the last updated PKlist for each raid Device Id
    /**
     * Same diff for disk groups, with the baseline from HPEVARaidDiskGroup keyed by DEVICE_ID and
     * DISKGROUP_NAME and cached in raidDiskGroupPkList.
     */
    public static ArrayList updateRaidDiskGroupState(DataObject evaDO,Long raidDeviceId,ArrayList diskgroupList,String raidName){
    	ArrayList addedDiskGroupList = new ArrayList();
    	out.finest("updateRaidDiskGroupState ");
    	
    	out.finest("updateRaidDiskGroupState  getting Disk PK LIST");
    	ArrayList lastDiskGroupPkList = (ArrayList)raidDiskGroupPkList.get(raidName);
    	if(lastDiskGroupPkList==null)
    	{
    		lastDiskGroupPkList = UpdateUtil.getPKList(raidDeviceId, "HPEVARaidDiskGroup", "DEVICE_ID", new String[]{"DEVICE_ID","DISKGROUP_NAME"});
    		raidDiskGroupPkList.put(raidName, lastDiskGroupPkList);
    	}
    	ArrayList latestDiskGroupPkList = new ArrayList();
    	String diskGroupPk ;
    	
    	for(int i=0;i<diskgroupList.size();i++)
    	{
    		diskGroupPk = UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(),((String)diskgroupList.get(i)).replaceAll(" ", "_")});
    		latestDiskGroupPkList.add(diskGroupPk);
    	}
    	
    	out.finest("latestDiskPkList "+ latestDiskGroupPkList);
    	
    	//Get the Keys that have been added or deleted
    	UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastDiskGroupPkList, latestDiskGroupPkList);
    	
    	out.fine("Added Keys ="+resyncKeys.addedKeys);
    	out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
    	out.fine("Existing Keys ="+resyncKeys.existingKeys);
    	
    	for(int i=0;i<latestDiskGroupPkList.size();i++)
    	{
    		diskGroupPk=(String)latestDiskGroupPkList.get(i);
    		try
    		{
    			if(resyncKeys.addedKeys.contains(diskGroupPk))
    			{	
    				//Handle newly added Disk Group
    				out.finest("Update Newly Added Disk Group Name : "+diskGroupPk);
    				addedDiskGroupList.add(UpdateUtil.getKeyValues(diskGroupPk)[1]);
    			}
    		}
    		catch(Exception e)
    		{
    			out.warning("Exception while trying to Update Disk Group INFO RAID : "+raidName+" DiskGroupPk : "+diskGroupPk);
    			out.throwing("HPEVAUtil","updateRaiddiskdiskgroupState",e);
    		}
    	}
    	for(int i=0;i<resyncKeys.deletedKeys.size();i++)
    	{
    		diskGroupPk = (String)resyncKeys.deletedKeys.get(i);
    		out.finest("Clearing Deleted Disk Group : "+diskGroupPk);
    		try
    		{
    			String delKeys[] = UpdateUtil.getKeyValues(diskGroupPk);
    			// Logs each key part before the two-part check, so a malformed key can be seen in
    			// the log even though it is skipped.
    			for(int a=0; a<delKeys.length;a++){
    				out.finest("Del Keys ::"+delKeys[a]);
    			}
    			if(delKeys.length == 2 )
    			{
    				// Only the disk group row is removed, and then a severity-3 DOWN event is
    				// raised for it.
    				deleteEVARaidDiskGroup(evaDO,Long.valueOf(delKeys[0]),delKeys[1]);
    				
    				String entity = raidName+"_DISKGROUP_"+delKeys[1];
					String eventMessage = entity + " DELETED" ;
					HashMap<String,String> eventProps = new HashMap<String,String>();
					eventProps.put("category","RAID");
					eventProps.put("severity","3");
					eventProps.put("sourceMoName",raidName);
					eventProps.put("moName" ,delKeys[1]);
					eventProps.put("eventMsg",eventMessage);
					eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
					eventProps.put("status","DOWN");
					eventProps.put("componentName","DiskGroup");
					generateEvent(eventProps);
    			}
    		}
    		catch(Exception e)
    		{
    			out.warning("Exception while trying to Delete DiskGroup INFO RAID : "+raidName+" DISKGROUPPk : "+diskGroupPk);
    			out.throwing("HPEVAUtil","updateRaidDiskGroupState",e);
    		}
    	}
    	
    	//Add the diskGroupPKList (for reference in next Resync)
    	raidDiskGroupPkList.put(raidName, latestDiskGroupPkList);
    	out.finest("Updating latestDiskGroupPkList for : "+raidName);
    	
    	// The returned names feed addEVARaidDiskGroupInfo as its selection list.
    	return addedDiskGroupList;
    }
    
    /*****************************************************************
	 	Update Disk Enclosure State
	*****************************************************************/
    static Properties raidDiskEnclosurePkList = new Properties();//Add the last updated PKlist for each raid Device Id
    /**
     * Same diff for disk enclosures, with the baseline from EVARaidDiskEnclosure keyed by
     * DEVICE_ID and ENCLOSURE_NAME and cached in raidDiskEnclosurePkList.
     */
    public static ArrayList updateRaidDiskEnclosure(DataObject evaDO,Long raidDeviceId,ArrayList diskEnclosureList,String raidName){
    	ArrayList addedDiskEnclosureList = new ArrayList();
    	out.finest("updateRaidDiskEnclosureState ");
    	
    	out.finest("updateRaidDiskEnclosureState  getting Disk PK LIST");
    	ArrayList lastDiskEnclosurePkList = (ArrayList)raidDiskEnclosurePkList.get(raidName);
    	if(lastDiskEnclosurePkList==null)
    	{
    		lastDiskEnclosurePkList = UpdateUtil.getPKList(raidDeviceId, "EVARaidDiskEnclosure", "DEVICE_ID", new String[]{"DEVICE_ID","ENCLOSURE_NAME"});
    		raidDiskEnclosurePkList.put(raidName, lastDiskEnclosurePkList);
    	}
    	out.finest("lastDiskEnclosurePkList ::"+lastDiskEnclosurePkList);
    	ArrayList latestDiskEnclosurePkList = new ArrayList();
    	
    	String diskEnclosurePk ;
    	
    	for(int i=0;i<diskEnclosureList.size();i++)
    	{
    		// Enclosure names have their spaces turned into underscores in the key, while
    		// backslashes are kept.
    		diskEnclosurePk = UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(),((String)diskEnclosureList.get(i)).replaceAll(" ", "_")});
    		latestDiskEnclosurePkList.add(diskEnclosurePk);
    	}
    	
    	out.finest("latestDiskEnclosurePkList "+ latestDiskEnclosurePkList);
    	
    	//Get the Keys that have been added or deleted
    	UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastDiskEnclosurePkList, latestDiskEnclosurePkList);
    	
    	for(int i=0;i<latestDiskEnclosurePkList.size();i++)
    	{
    		diskEnclosurePk=(String)latestDiskEnclosurePkList.get(i);
    		try
    		{
    			out.fine("Added Keys ="+resyncKeys.addedKeys);
    	    	out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
    	    	out.fine("Existing Keys ="+resyncKeys.existingKeys);
    			if(resyncKeys.addedKeys.contains(diskEnclosurePk))
    			{	
    				//Handle newly added Disk Enclosure
    				out.finest("Update Newly Added Disk Name : "+diskEnclosurePk);
    				addedDiskEnclosureList.add(UpdateUtil.getKeyValues(diskEnclosurePk)[1]);
    			}
    		}
    		catch(Exception e)
    		{
    			out.warning("Exception while trying to Update DiskEnclosure INFO RAID : "+raidName+" DiskPk : "+diskEnclosurePk);
    			out.throwing("HPEVAUtil","updateRaidDiskEnclosureState",e);
    		}
    	}
    	for(int i=0;i<resyncKeys.deletedKeys.size();i++)
    	{
    		diskEnclosurePk = (String)resyncKeys.deletedKeys.get(i);
    		out.finest("Clearing Deleted Disk Enclosure: "+diskEnclosurePk);
    		try
    		{
    			String delKeys[] = UpdateUtil.getKeyValues(diskEnclosurePk);
    			if(delKeys.length == 2 )
    			{
    				// A vanished enclosure loses its row and its fan, FC port, sensor and
    				// power-supply rows before the DELETED event is raised.
    				deleteEVARaidDiskEnclosure(evaDO,Long.valueOf(delKeys[0]),delKeys[1]);
    				
    				String entity = raidName+"_DISKENCLOSURE_"+delKeys[1];
					String eventMessage = entity + " DELETED" ;
					HashMap<String,String> eventProps = new HashMap<String,String>();
					eventProps.put("category","RAID");
					eventProps.put("severity","3");
					eventProps.put("sourceMoName",raidName);
					eventProps.put("moName" ,delKeys[1]);
					eventProps.put("eventMsg",eventMessage);
					eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
					eventProps.put("status","DOWN");
					eventProps.put("componentName","DiskEnclosure");
					generateEvent(eventProps);
					
    			}
    		}
    		catch(Exception e)
    		{
    			out.warning("Exception while trying to Delete Disk Enclosure INFO RAID : "+raidName+" DISKEnclosurePk : "+diskEnclosurePk);
    			out.throwing("HPEVAUtil","updateRaidDiskEnclosure",e);
    		}
    	}
    	
    	//Add the diskEnclosurePKList (for reference in next Resync)
    	raidDiskEnclosurePkList.put(raidName, latestDiskEnclosurePkList);
    	out.finest("Updating latestDiskEnclosurePkList for : "+raidName);
    	
    	return addedDiskEnclosureList;
    }
    
    /**
     * Refreshes one kind of component for the array. It returns a status text instead of throwing,
     * and any exception is caught and reported as "Update Unsuccessful : Internal Exception".
     */
    public static String updateInfo(DataObject evaDO, Long raidDeviceId, String updateEntity){
    	out.finest("raidDeviceId = "+raidDeviceId+"updateEntity ="+updateEntity);
    	try{
    		//Initializing the topo api
			TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
			
			//Getting the mo name for the device id
			String raidName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
			out.finest("raidName:::"+raidName);
			// The topology MO supplies the manager address and the timeout, and a missing MO ends
			// with "Update Unsuccessful : Internal Error".
			ManagedObject raidMo = topoApi.getByName(raidName);
			
			Hashtable keyCols = new Hashtable();
			keyCols.put("DEVICE_ID",raidDeviceId);
			
			Row row = SANDBUtil.getRowFromCriteriaHash(keyCols,"SanManagedObject");
			// The array's system name comes from its SanManagedObject row. A missing row makes
			// row.get throw, which the outer catch reports.
			String systemNameForArray =  (String)row.get("NAME");
			
				// Getting the mo properties 
			if(raidMo!=null){
				Properties moProps = raidMo.getProperties();
				
				String ipAddress = null;
				String cmdviewusername = null;
				String cmdviewpassword = null;
				String prompt = null;
				// The default of 300000 is replaced by the MO's "timeout" property when present. A
				// value that is not numeric throws into the outer catch.
				int timeout = 300000;
				
				// The manager address is read from the MO property "cmdviewip" and stays null if
				// absent.
				if(moProps.getProperty("cmdviewip")!=null){
					ipAddress = moProps.getProperty("cmdviewip");
				}
				
				// The user name, password, prompt and port come from the array's CLI credential
				Map credMap = SANUtil.getStorageCredentialInfo(raidDeviceId);
				if(credMap.get("username")!=null){
					cmdviewusername = (String)credMap.get("username");
				}
				
				if(credMap.get("password")!=null){
					cmdviewpassword = (String)credMap.get("password");
				}
				
				if(moProps.getProperty("timeout")!=null){
					timeout =  Integer.parseInt(moProps.getProperty("timeout"));
				}
				if(credMap.get("prompt")!=null){
					prompt =  (String)credMap.get("prompt");
				}
				
				//Parsing the update entity type
				 updateEntity = updateEntity.replaceAll("full", " full");
				
				/*--------------------------------------------
				 	Retrieving the list of updateEntity
				 --------------------------------------------*/
				//Command for retrieving the update entity
				String[] updateCommand = new String[5];
				// By now updateEntity has "full" rewritten as " full", so "monitorfull" becomes
				// "monitor full", the form the enclosure branch tests. The five commands start
				// sssu, select the manager and the system, show the entity list and exit.
				updateCommand[0] = "sssu";
				updateCommand[1] = "select manager "+ipAddress+" username="+cmdviewusername+" password="+cmdviewpassword;
				// The Java literal \\\" puts a backslash and a quote around the system name in the
				// command text.
				updateCommand[2] = "select system \\\""+systemNameForArray+"\\\"";
				updateCommand[3] = "show "+updateEntity;
				updateCommand[4] = "exit";
				
				Map<String,String> uiprops=new HashMap<String,String>();
		    	uiprops.put("username", cmdviewusername);
		    	uiprops.put("password", cmdviewpassword);
		    	uiprops.put("ipaddress", ipAddress);
		    	uiprops.put("port", (String)credMap.get("port"));
		    	uiprops.put("prompt", prompt);
		    	
		    	// Stores the connection for this thread before the first fetch, which reads it
		    	// through getLocalInfo.
		    	HPEVAUtil.getInstance(uiprops);
			    	
		    	String updateListResp = fetchOutputForCommand(timeout,updateCommand);
		    	
		    	out.fine("Response Received from HPEVA RAID :"+updateListResp);
		    	
		    	//Instance creation
		    	EVAInfo evaInfo = new EVAInfo();
		    	EVAParser evaparser = new EVAParser();
		    	
		    	// Proceeds only if the list reply contains neither error marker. Otherwise it
		    	// falls through to "Error communicating to the device".
		    	if(checkForConnection(updateListResp))
		    	{
			    	// The names of the current elements come from the list reply and are used both
			    	// for the detail commands and as input to the resync diff.
			    	ArrayList currentList = evaparser.getListOfSubElements(updateListResp);
					String[] currentListArr = (String[])currentList.toArray(new String[0]);
					
					out.finest("Update  = "+updateEntity);
					
					/*--------------------------------------------------
					 	Updating LUN		
					 --------------------------------------------------*/
					if(updateEntity.equals("lun")){
						
						//LUN Detail 
						String[] lunCommand = new String[4+currentListArr.length];
						// The array holds three setup commands, one show per name and exit. For
						// example, two LUNs "a" and "b" give six commands, with the shows at index
						// 3 and 4 and "exit" at 5.
						lunCommand[0] = "sssu";
						lunCommand[1] = "select manager "+ipAddress+" username="+cmdviewusername+" password="+cmdviewpassword;
						lunCommand[2] = "select system \\\""+systemNameForArray+"\\\"";
						int luncount = 0;
						for(int i=0;i<currentListArr.length;i++){
							lunCommand[3+luncount]="show lun \\\""+currentListArr[i]+"\\\"";
							luncount=luncount+1;
						}
						lunCommand[3+luncount] = "exit";
						
						String lunDetailResp = fetchOutputForCommand(timeout,lunCommand);
						
						if(checkForConnection(lunDetailResp))
						{
							// The key diff below runs only when the detail response passes the
							// connection check, so new LUNs stay unknown until their data is read.
							Hashtable lunTable = evaparser.lunDetails(lunDetailResp);
							evaInfo.parseLunInfo(lunTable);
						}
						else
						{
							out.warning("Update Failed : Invalid Response Received :"+lunDetailResp);
							return "Update Unsuccessful : Error communicating to the device";
						}
						//Getting list of newly added LUNs
						ArrayList updateList = updateRaidLunState(evaDO,raidDeviceId,currentList,raidName);
						
						out.finest("Update List ::"+updateList);
						
						// Only new LUNs are added, and existing LUN rows are not rewritten on this
						// path.
						if(!updateList.isEmpty()){
							addEVARaidLunInfo(evaDO, raidDeviceId, evaInfo, updateList);
						}
						
						return "Update Successful";
					}	
						
						/*--------------------------------------------------
					 	Updating Virtual Disk		
					 --------------------------------------------------*/
						if(updateEntity.equals("vdisk")){
							
							//Virtual Disk Detail 
							String[] vdiskCommand = new String[4+currentListArr.length];
							// Built the same way as the LUN commands, with one "show vdisk" per
							// listed name.
							vdiskCommand[0] = "sssu";
							vdiskCommand[1] = "select manager "+ipAddress+" username="+cmdviewusername+" password="+cmdviewpassword;
							vdiskCommand[2] = "select system \\\""+systemNameForArray+"\\\"";
							int vdiskcount = 0;
							for(int i=0;i<currentListArr.length;i++){
								vdiskCommand[3+vdiskcount]="show vdisk \\\""+currentListArr[i]+"\\\"";
								vdiskcount=vdiskcount+1;
							}
							vdiskCommand[3+vdiskcount] = "exit";
							
							String vdiskDetailResp = fetchOutputForCommand(timeout,vdiskCommand);
							
							if(checkForConnection(vdiskDetailResp))
							{
								Hashtable vdiskTable = evaparser.vdiskDetails(vdiskDetailResp);
								for(int k=0;k<vdiskTable.size();k++){
					            	Properties vdiskProps= (Properties)vdiskTable.get(k+"");
					            	// Entry k is paired with the k-th listed name, so the detail
					            	// table must hold one entry per name in list order. The name
					            	// is rewritten with underscores, the form in which the resync
					            	// returns new names.
					            	vdiskProps.setProperty("Name",currentListArr[k].replaceAll(" ","_").trim());
					            	vdiskTable.put(""+k,vdiskProps);
					            }
								evaInfo.parseVirtualDiskInfo(vdiskTable);
							}
							//Getting list of newly added Virtual Disks
							ArrayList updateList = updateRaidVDiskState(evaDO,raidDeviceId,currentList,raidName);
							
							out.finest("Update List ::"+updateList);
							
							if(!updateList.isEmpty()){
								addEVARaidVirtualDisk(evaDO, raidDeviceId, evaInfo, updateList);
							}
							
							
							// Existing vdisks are refreshed after the new ones are added, and its
							// boolean result is not checked.
							updateVirtualDiskTable(evaDO,raidDeviceId,evaInfo);
							return "Update Successful";
						}
						
						/*--------------------------------------------------
					 	Updating Disk Group		
					  --------------------------------------------------*/
					if(updateEntity.equals("disk_group")){
						
						//Disk Group Detail 
						String[] diskGroupCommand = new String[4+currentListArr.length];
						// Built the same way, with one "show disk_group" per listed name.
						diskGroupCommand[0] = "sssu";
						diskGroupCommand[1] = "select manager "+ipAddress+" username="+cmdviewusername+" password="+cmdviewpassword;
						diskGroupCommand[2] = "select system \\\""+systemNameForArray+"\\\"";
						int diskgroupcount = 0;
						for(int i=0;i<currentListArr.length;i++){
							diskGroupCommand[3+diskgroupcount]="show disk_group \\\""+currentListArr[i]+"\\\"";
							diskgroupcount=diskgroupcount+1;
						}
						diskGroupCommand[3+diskgroupcount] = "exit";
						
						String diskgroupDetailResp = fetchOutputForCommand(timeout,diskGroupCommand);
						
						if(checkForConnection(diskgroupDetailResp))
						{
							Hashtable diskgroupTable = evaparser.diskGroupDetails(diskgroupDetailResp);
							for(int k=0;k<diskgroupTable.size();k++){
				            	Properties diskGroupProps= (Properties)diskgroupTable.get(k+"");
				            	// As for vdisks, entries are matched to names by position and
				            	// renamed to the underscore form used by the resync keys.
				            	diskGroupProps.setProperty("Name",currentListArr[k].replaceAll(" ","_").trim());
				            	diskgroupTable.put(""+k,diskGroupProps);
				            }
							evaInfo.parseDiskGroupInfo(diskgroupTable);
						}
						//Getting list of newly added Disk Groups
						ArrayList updateList = updateRaidDiskGroupState(evaDO,raidDeviceId,currentList,raidName);
						
						out.finest("Update List ::"+updateList);
						
						if(!updateList.isEmpty()){
							addEVARaidDiskGroupInfo(evaDO, raidDeviceId, evaInfo, updateList);
						}
						
						// Existing groups are refreshed, and state events may fire, after the new
						// ones are added.
						updateDiskGroupTable(evaDO, raidDeviceId, evaInfo);
						return "Update Successful";
					}
					
					 /*--------------------------------------------------
					 	Updating Disk		
					 --------------------------------------------------*/
					if(updateEntity.equals("disk")){
						
						//Disk Detail 
						String[] diskCommand = new String[4+currentListArr.length];
						// Built the same way, with one "show disk" per listed name.
						diskCommand[0] = "sssu";
						diskCommand[1] = "select manager "+ipAddress+" username="+cmdviewusername+" password="+cmdviewpassword;
						diskCommand[2] = "select system \\\""+systemNameForArray+"\\\"";
						int diskcount = 0;
						for(int i=0;i<currentListArr.length;i++){
							diskCommand[3+diskcount]="show disk \\\""+currentListArr[i]+"\\\"";
							diskcount=diskcount+1;
						}
						diskCommand[3+diskcount] = "exit";
						
						String diskDetailResp = fetchOutputForCommand(timeout,diskCommand);
						
						if(checkForConnection(diskDetailResp))
						{
							Hashtable diskTable = evaparser.diskDetails(diskDetailResp);
							for(int k=0;k<diskTable.size();k++){
				            	Properties diskProps= (Properties)diskTable.get(k+"");
				            	// Entries are matched to names by position and renamed to the
				            	// underscore form that addEVADiskDrives compares against.
				            	diskProps.setProperty("Name",currentListArr[k].replaceAll(" ","_").trim());
				            	diskTable.put(""+k,diskProps);
				            }
							evaInfo.parseDiskInfo(diskTable);
						}
						//Getting list of newly added Disks
						ArrayList updateList = updateRaidDiskState(evaDO,raidDeviceId,currentList,raidName);
						
						out.finest("Update List ::"+updateList);
						
						if(!updateList.isEmpty()){
							addEVADiskDrives(evaDO,raidDeviceId,evaInfo,updateList);
						}
						
						
						// Refreshes all disks and the array's drive count after any new disks are
						// added.
						updateDiskDriveTable(evaDO,raidDeviceId,evaInfo);
						return "Update Successful";
					}
						
					/*--------------------------------------------------
						Updating Disk Enclosure		
				     --------------------------------------------------*/
					if(updateEntity.equals("monitor full")){
						
						// Enclosure details are parsed straight from the first "show monitor full"
						// reply, so no second command is sent for this entity.
						ArrayList currentDiskEnclosureList = new ArrayList();
						
						Hashtable diskEnclosureTable = evaparser.diskEnclosureDetails(updateListResp);
						for(int k=0;k<diskEnclosureTable.size();k++){
			            	Properties diskEnclosureProps= (Properties)diskEnclosureTable.get(k+"");
			            	currentDiskEnclosureList.add(diskEnclosureProps.getProperty("Name"));
			            }
						
						// The resync runs on the Name property of each parsed entry, before
						// parseDiskEnclosureInfo fills evaInfo for the add and update steps.
						ArrayList addedEnclosureList = updateRaidDiskEnclosure(evaDO, raidDeviceId, currentDiskEnclosureList, raidName);
						out.finest("Added DiskEnclosure List ::"+addedEnclosureList);
						
						evaInfo.parseDiskEnclosureInfo(diskEnclosureTable);
						
						if(!addedEnclosureList.isEmpty())
						{	
							addEVARaidDiskEnclosureInfo(evaDO, raidDeviceId, evaInfo, raidName,addedEnclosureList);
						}
						// Every parsed enclosure is then refreshed, including any that were just
						// added.
						updateEVARaidDiskEnclosureInfo(evaDO, raidDeviceId, evaInfo, raidName);
						return "Update Successful";
					}
						
					
					// Reached when the first reply passed the check but the entity matched none of
					// the five branches.
					out.warning("Update Failed : Unknown updateEntity :"+updateEntity);
					return "Update Unsuccessful : Internal Error : "+updateEntity;
				}
			
			// Reached when the first list reply contained a connection or syntax error marker.
			out.warning("Update Failed : Invalid Response Received :"+updateListResp);
			return "Update Unsuccessful : Error communicating to the device";
		}
		// Reached when no topology MO exists for the array's MO name.
		out.warning("Update Failed : raidDeviceId= "+raidDeviceId+" raidName = "+raidName+" raidMo ="+raidMo);
			return "Update Unsuccessful : Internal Error";
    	}catch(Exception e){
    		out.warning("Update Failed  :"+e.getMessage());
    		out.throwing("Update Failed",e.getMessage(),e);
    		return "Update Unsuccessful : Internal Exception";
    	}
    	
    }
    
    /**
     * Uses the String[] overload of getLocalInfo, so it runs over the connection stored for the
     * calling thread.
     */
    public static String fetchOutputForCommand(int timeout,String[] command) throws Exception{
    	String resp = null;
		resp = getLocalInfo(command,timeout);
		out.finest("EVA Response::"+resp);	
		return resp;
    }
    
    /**
     * Fails only when the response contains the socket connect error or the sssu syntax error
     * text. A null response or any other text counts as a working connection.
     */
    public static boolean checkForConnection(String response){
    	if((response!=null && response.indexOf("EMCLIENTAPISOCKET_CONNECT_ERROR")!=-1)|| (
				response!=null && response.indexOf("Error: Syntax error at or near here")!=-1)){
    		return false;
    	}else{
    		return true;
    	}
    }
    
    /**
     * For example, "1500" gives 1500/1024 = 1.46484375, which times 1000 truncates to 1464 and
     * returns 1.464. Text that is not numeric is logged and returns 0.
     */
    public static double getTBFromGB(String gbstring){
    	//Formula  GB/1024=TB, truncated to three decimals
    	double tbValue = 0;
    	try{
    		double gbvalue = Double.parseDouble(gbstring);
    		long valueInTB = (long)((gbvalue/1024)*1000);
    		tbValue=valueInTB/1000.0;
    	}catch(Exception e){
    		out.warning("Exception in getTBFromGB "+e.getMessage());
    		out.throwing("HPEVAUtil","getTBFromGB",e);
    	}
		return tbValue;
    }
    
    /**
     * Runs "sssu" locally and reports false when the reply holds a shell "not found" message or
     * the call throws. A null reply throws inside the try and therefore also gives false.
     */
    public static boolean isSSSUExistsInPath(int timeout) {
        boolean exists = true;
        String resp=null;
        try {
                List<String> command = new ArrayList<String>();
                command.add("sssu");
                resp = SANUtil.getProcessResponse(command);
                if( resp.indexOf("command not found")!=-1 || resp.indexOf("not recognized as an internal or external command")!=-1){
                    exists = false;
                }

        } catch (Exception e) {
            out.throwing(e);
            exists = false;
        }
         return exists;
    }
		
}
