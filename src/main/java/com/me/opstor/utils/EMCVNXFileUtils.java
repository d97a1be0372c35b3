/*
 * Turns parsed storage-array data into database rows, managed-object entries and UP/DOWN events
 * for one array, and reconciles each later poll with what is already stored. addManagedObjectInfo
 * or compareComponents sets the device-id field that every add*Info method writes into RAID_ID, so
 * one of them has to run before any rows are built. The add*Info methods only append rows to the
 * caller's DataObject, logging and skipping any item whose row fails. compareComponents and
 * checkAllComponentStatus read stored values through getListFromDB, raise events through the
 * inherited generateEvent, and then insert, delete or update rows. The isDiscovery flag fixed at
 * construction decides whether status entries only raise events or are also compared and written
 * back. Missing values are stored as "-", and used-percentages fall back to -99 when a size is
 * missing or not numeric.
 */
package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This class contains utility methods to store the attributes in the database
 *
 */
public class EMCVNXFileUtils extends AbstractStorageStatusPoller{

	/**
	 * Numeric id of the array's managed-object row, written into the RAID_ID column of every row
	 * the add*Info methods build. It stays -1 until addManagedObjectInfo assigns the id returned
	 * by SANDBUtil.addSanManagedObjectRow or compareComponents parses the caller's device id, so
	 * rows built before either call carry -1.
	 */
	private long raidDeviceId = -1;
	
	/**
	 * Boxed copy of raidDeviceId, refreshed at the start of addDiskInfo and used there both for
	 * the managed-object name lookup and as the prefix of each disk's managed-object name.
	 */
	private Long raidDeviceIdInLong = null;

	/**
	 * Default success states for getSeverityFromState; a state matches only when it equals one of
	 * these after trimming and lowercasing, so "OK " matches but "ok, degraded" does not.
	 */
	private static final String[] SUCCESS_MATCH_PATTERNS = { "present", "ok", "empty" };

	/**
	 * Default failure states for getSeverityFromState; unlike the success list these match as
	 * substrings, so "Unknown device" or "error: fan" both count as failures.
	 */
	private static final String[] FAILURE_MATCH_PATTERNS = { "unknown", "error", "invalid" };

	private static final String SOURCE = "RAID";

	/**
	 * Chooses the branch in checkAllComponentStatus: true only raises an event for each status
	 * entry, while false compares each entry with the stored value and writes changes back.
	 */
	private boolean isDiscovery = false;

	private static DecimalFormat df = new DecimalFormat("###.##");

	/**
	 * {@link SANLogger} reference.
	 */
	private static SANLogger out = new SANLogger(EMCVNXFileUtils.class.getName());

	/**
	 * The mode is fixed per instance, so a caller that needs both discovery and polling behaviour
	 * has to create two instances.
	 */
	public EMCVNXFileUtils(boolean isDiscovery){

		this.isDiscovery = isDiscovery;
	}



	/**
	 * Returns true when some line of a multi-line command response contains matchPattern and can
	 * be read as exactly one key/value pair split by "=" or, failing that, by ":". The line is
	 * lowercased and stripped of all whitespace before the search, so matchPattern must itself be
	 * lowercase with no spaces to ever match. Example: for the line "Status = ok" and pattern
	 * "status", the normalised line "status=ok" contains the pattern and splitting on "=" gives
	 * two parts, so the result is true. The static synchronized modifier makes every call share
	 * one class-wide lock.
	 */
	public static synchronized boolean isValidResponse(String source,String matchPattern){

		// Null or empty input is answered with false without logging anything.
		if((source != null) && !source.equals("")){
			try{
				String[] sourceArr = source.split("\n");
				for(String s : sourceArr){
					out.info( "[EMCVNXFileUtils - isValidResponse]  Parsing Line :"+s);
					// Only the search uses the normalised line; the split below works on the
					// original text, so surrounding spaces stay in the parts but do not change
					// their count.
					if(s.toLowerCase().replaceAll("\\s+","").indexOf(matchPattern) != -1){
						out.info( "[EMCVNXFileUtils - isValidResponse] Match Pattern found in the line :"+s);
						// A line such as "a=b=c" splits into three parts and is rejected here, and
						// the loop moves on to the next line instead of returning false straight
						// away.
						String[] splitValue = s.split("=");
						if(splitValue.length == 2){
							return true;
						}else{
							// Colon fallback for lines without a usable "=" split; a time value
							// like "Last: 10:30" gives three parts and is skipped, so values that
							// contain colons are not accepted here.
							splitValue = s.split(":");
							if(splitValue.length == 2){
								return true;
							}
						}
					}
				}
				// Reached when no line both contains the pattern and splits into exactly two
				// parts; any exception in the loop, including a null matchPattern, also ends in
				// false through the catch below.
				return false;
			}catch(Exception e){
				out.throwing(e);
				out.warning("[EMCVNXFileUtils - isValidResponse] Exception while checking the response :"+"Message :"+e.getMessage());	
				return false;
			}
		}else{
			return false;	
		}
	}


	/**
	 * This method is used to add the Control Station Information to the data object
	 * @param dataObject
	 * @param controlStationList
	 */
	public void addControlStationInfo(DataObject dataObject ,List<EMCVNXFileInfo.EMCVNXFileControlStation> controlStationList){
		// Builds one control-station row per list entry and adds it to dataObject; nothing is
		// written by this method itself. Each text value goes through getStringValue, so null or
		// empty fields are stored as "-" rather than left empty. The row carries raidDeviceId, so
		// addManagedObjectInfo or compareComponents must have set it first.
		try{
			out.info( "[EMCVNXFileUtils : addDataMoverInformation ] Inserting Control Station Information Start");
			for(EMCVNXFileInfo.EMCVNXFileControlStation controlStation : controlStationList){
				// Per-entry try: a failure on one station is logged and the loop continues with
				// the next, so earlier rows stay in dataObject.
				try{
					Row vnxControlStation = new Row("VNXControlStation");
					// RAID_ID ties each row to the array; with the field still at its initial -1
					// the row would carry -1.
					vnxControlStation.set("RAID_ID", raidDeviceId);
					vnxControlStation.set("HOST_NAME",getStringValue(controlStation.getHostName()));  
					vnxControlStation.set("VERSION",getStringValue(controlStation.getVersion()));
					vnxControlStation.set("LOCATION",getStringValue(controlStation.getLocation())); 
					vnxControlStation.set("IPV4_ADDRESS",getStringValue(controlStation.getIpV4Address())); 
					vnxControlStation.set("IPV4_GATEWAY",getStringValue(controlStation.getIpV4Gateway()));
					vnxControlStation.set("IPV4_NETMASK",getStringValue(controlStation.getIpV4NetMask())); 
					vnxControlStation.set("IPV6_ADDRESS",getStringValue(controlStation.getIpV6Address()));  
					vnxControlStation.set("IPV6_GATEWAY",getStringValue(controlStation.getIpV6Gateway())); 
					vnxControlStation.set("CONTROLSTATION_STATUS",getStringValue(controlStation.getStatus())); 
					vnxControlStation.set("STAND_BY_LOCATION",getStringValue(controlStation.getStandByLocation()));  
					vnxControlStation.set("DNS_DOMAIN",getStringValue(controlStation.getDnsDomain())); 
					vnxControlStation.set("STAND_BY_STATUS",getStringValue(controlStation.getStandByStatus())); 
					vnxControlStation.set("DNS_SERVER", getStringValue(controlStation.getDnsServer()));
					// The row is added only after every column is set, so a failure part-way
					// through leaves no half-filled row in dataObject.
					dataObject.addRow(vnxControlStation);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addControlStationInformation ] Exception while inserting control station information :Control Station :" + controlStation+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addDataMoverInformation ] Inserting Control Station Information End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addControlStationInformation ] Exception while inserting control station information :message:"+e.getMessage());
			//Continue Insertion
		}
	}
	/**
	 * This method is used to add the Data mover Information to the data object
	 * @param dataObject
	 * @param dataMoverList
	 */
	public void addDataMoverInfo(DataObject dataObject ,List<EMCVNXFileInfo.EMCVNXFileDataMover> dataMoverList){

		// Builds one data-mover row per list entry and appends it to dataObject, with the same
		// per-entry skip-on-failure handling and "-" placeholders as the control-station method.
		// RAID_ID comes from raidDeviceId, so the device id must be set beforehand.
		try{
			out.info( "[EMCVNXFileUtils : addDataMoverInformation ] Inserting DataMover Information Start");
			for(EMCVNXFileInfo.EMCVNXFileDataMover dataMover : dataMoverList){
				try{
					// A fresh Row per entry keeps each mover's values separate; reusing one Row
					// would make later entries overwrite earlier ones.
					Row vnxDataMover = new Row("VNXDataMover");
					vnxDataMover.set("RAID_ID", raidDeviceId);
					vnxDataMover.set("MOVER_ID",getStringValue(dataMover.getDataMoverId()) );  
					vnxDataMover.set("MOVER_NAME",getStringValue(dataMover.getDataMoverName()) );
					vnxDataMover.set("MOVER_ACL",getStringValue(dataMover.getAcl())); 
					vnxDataMover.set("OWNER",getStringValue(dataMover.getOwner()) ); 
					vnxDataMover.set("MOVER_TYPE",getStringValue(dataMover.getType()) );
					vnxDataMover.set("SLOT",getStringValue(dataMover.getSlot()) ); 
					vnxDataMover.set("STAND_BY",getStringValue(dataMover.getStandBy()));  
					vnxDataMover.set("POLICY", getStringValue(dataMover.getPolicy()) ); 
					vnxDataMover.set("MOVER_STATUS",getStringValue(dataMover.getStatus())); 
					vnxDataMover.set("DEFINED",getStringValue(dataMover.getDefined())); 
					vnxDataMover.set("ACTUAL",getStringValue(dataMover.getActual()));
					dataObject.addRow(vnxDataMover);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addDataMoverInformation ] Exception while inserting DataMover information :Data Mover :" + dataMover+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addDataMoverInformation ] Inserting Data mover Information End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addDataMoverInformation ] Exception while inserting data Mover information :message:"+e.getMessage());
			//Continue Insertion
		}
	}



	/**
	 * Builds one virtual data-mover row per entry, stamped with raidDeviceId, and appends it to
	 * dataObject. Every value passes through getStringValue, so missing fields become "-". A
	 * failing entry is logged and skipped; a null list is caught by the outer handler and only
	 * logged.
	 */
	public void addVirtualDataMoverInfo(DataObject dataObject ,List<EMCVNXFileInfo.EMCVNXFileVirtualDataMover> vDataMoverList){

		try{
			out.info( "[EMCVNXFileUtils : addvirtualDataMoverInformation ] Inserting Virtual DataMover Information Start");
			for(EMCVNXFileInfo.EMCVNXFileVirtualDataMover vDataMover : vDataMoverList){
				try{
					Row vnxVDataMover = new Row("VNXVirtualDataMover");
					vnxVDataMover.set("RAID_ID", raidDeviceId);
					vnxVDataMover.set("MOVER_ID",getStringValue(vDataMover.getDataMoverId()) );  
					vnxVDataMover.set("MOVER_NAME",getStringValue(vDataMover.getDataMoverName()) );
					vnxVDataMover.set("MOVER_ACL",getStringValue(vDataMover.getAcl())); 
					vnxVDataMover.set("MOVER_TYPE",getStringValue(vDataMover.getType()) );
					vnxVDataMover.set("MOUNTED_FS",getStringValue(vDataMover.getMountedFS())); 
					vnxVDataMover.set("ROOT_FS",getStringValue(vDataMover.getRootFS())); 
					vnxVDataMover.set("SERVER",getStringValue(vDataMover.getServer()));
					vnxVDataMover.set("I18N_MODE",getStringValue(vDataMover.getI18Mode())); 
					vnxVDataMover.set("MOVER_STATUS",getStringValue(vDataMover.getStatus())); 
					vnxVDataMover.set("DEFINED",getStringValue(vDataMover.getDefined())); 
					vnxVDataMover.set("ACTUAL",getStringValue(vDataMover.getActual()));
					dataObject.addRow(vnxVDataMover);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addDataMoverInformation ] Exception while inserting Virtual DataMover information :Data Mover :" + vDataMover+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addDataMoverInformation ] Inserting Virtual Data mover Information End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addVirtualDataMoverInfo ] Exception while inserting virtual data Mover information :message:"+e.getMessage());
			//Continue Insertion
		}
	}

	/**
	 * This method is used to add the File system information to the data object
	 * @param dataObject
	 * @param fileSystemList
	 */
	public void addFileSystemInfo(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileSystem> fileSystemList){

		// Builds a file-system row for each entry, plus one linked row per storage device the file
		// system lists, and appends all of them to dataObject. compareComponents also calls this
		// with only the newly discovered file systems, so it must work on a partial list. The used
		// percentage is derived here from the total and used sizes rather than taken from the
		// parsed data.
		out.info( "[EMCVNXFileUtils : addvirtualDataMoverInformation ] Inserting File System Information Start");
		try{
			for(EMCVNXFileInfo.EMCVNXFileSystem fileSystem : fileSystemList){
				try{
					Row fileSystemRow = new Row("VNXFileSystem");
					fileSystemRow.set("RAID_ID", raidDeviceId);
					fileSystemRow.set("FS_ID",getStringValue(fileSystem.getFileSystemId()) );
					fileSystemRow.set("FS_NAME",getStringValue(fileSystem.getFileSystemName()) );
					// getStringValue returns "-" for a missing value, so this upper-cases either
					// the parsed text or the placeholder; a value like "true" is stored as "TRUE".
					fileSystemRow.set("FS_IN_USE",getStringValue(fileSystem.getInUse()).toUpperCase() );
					fileSystemRow.set("FS_TYPE",getStringValue(fileSystem.getType()));
					fileSystemRow.set("FS_ACL",getStringValue(fileSystem.getAcl()) );
					fileSystemRow.set("WORM", getStringValue(fileSystem.getWorm())); 
					fileSystemRow.set("WORM_CLOCK",getStringValue(fileSystem.getWormClock()));
					fileSystemRow.set("WORM_MAX_RETENTION_DATE",getStringValue(fileSystem.getWormMaxRetentionDate()) );
					fileSystemRow.set("WORM_MAX_RETENTION_PERIOD",getStringValue(fileSystem.getWormMaxRetentionPeriod()) );
					fileSystemRow.set("WORM_DEF_RETENTION_PERIOD",getStringValue(fileSystem.getWormDefRetentionPeriod()) );
					fileSystemRow.set("WORM_MIN_RETENTION_PERIOD",getStringValue(fileSystem.getWormMinRetentionPeriod()) );
					fileSystemRow.set("FLR_AUTO_LOCK",getStringValue(fileSystem.getFlrAutoLock()) );
					fileSystemRow.set("FLR_POLICY_INTERVAL",getStringValue(fileSystem.getFlrPolicyInterval()));
					fileSystemRow.set("FLR_AUTO_DELETE",getStringValue(fileSystem.getFlrAutoDelete()) );
					fileSystemRow.set("VOLUME",getStringValue(fileSystem.getVolume()) ); 
					fileSystemRow.set("FLR_EPOCH_YEAR",getStringValue(fileSystem.getFlrEpochYear()) ); 
					fileSystemRow.set("POOL",getStringValue(fileSystem.getPool()) ); 
					fileSystemRow.set("MEMBER_OF",getStringValue(fileSystem.getMemberOf()) ); 
					fileSystemRow.set("RW_SERVER",getStringValue(fileSystem.getRwServer()) ); 
					fileSystemRow.set("RO_SERVER", getStringValue(fileSystem.getRoServer())); 
					fileSystemRow.set("RW_VDMS", getStringValue(fileSystem.getRwVdms())); 
					fileSystemRow.set("RO_VDMS",getStringValue(fileSystem.getRoVdms()) );
					fileSystemRow.set("AUTO_EXTENT", getStringValue(fileSystem.getAutoExtent()));
					fileSystemRow.set("THIN", getStringValue(fileSystem.getThin())); 
					fileSystemRow.set("DEDUPLICATION", getStringValue(fileSystem.getDeduplication())); 
					fileSystemRow.set("CHECKPOINTS", getStringValue(fileSystem.getCheckpoints()));
					fileSystemRow.set("THIN_STORAGE",getStringValue(fileSystem.getThinStorage()));
					fileSystemRow.set("TIERING_POLICY",getStringValue(fileSystem.getTieringPolicy())); 
					fileSystemRow.set("COMPRESSED",getStringValue(fileSystem.getCompressed())); 
					fileSystemRow.set("MIRRORED", getStringValue(fileSystem.getMirrored()));
					fileSystemRow.set("FS_TOTAL_SIZE", getStringValue(fileSystem.getFsTotalSize()));
					fileSystemRow.set("FS_AVAILABLE_SIZE", getStringValue(fileSystem.getFsAvailSize())); 
					fileSystemRow.set("FS_USED_SIZE", getStringValue(fileSystem.getFsUsedSize())); 
					// Both sizes pass through getStringValue first, so a missing size arrives as
					// "-" and calculatePercentage returns -99. Example: total "200" and used "50"
					// give 25.0, stored as the integer 25; total "3" and used "1" give 33.33,
					// truncated to 33.
					fileSystemRow.set("FS_USED_PERCENTAGE", Integer.valueOf("" + calculatePercentage(getStringValue(fileSystem.getFsTotalSize()),getStringValue(fileSystem.getFsUsedSize()))));
					fileSystemRow.set("CKPT_TOTAL_SIZE", getStringValue(fileSystem.getCkptTotalSize()));
					fileSystemRow.set("CKPT_AVAILABLE_SIZE", getStringValue(fileSystem.getCkptAvailSize())); 
					fileSystemRow.set("CKPT_USED_SIZE", getStringValue(fileSystem.getCkptUsedSize()));
					fileSystemRow.set("VOL_TOTAL_SIZE", getStringValue(fileSystem.getVolTotalSize()));
					fileSystemRow.set("VOL_AVAILABLE_SIZE", getStringValue(fileSystem.getVolAvailSize())); 
					fileSystemRow.set("VOL_USED_SIZE", getStringValue(fileSystem.getVolUsedSize()));
					fileSystemRow.set("CKPT_SAVVOL_USAGE", getStringValue(fileSystem.getCkptSavvolUsage())); 
					fileSystemRow.set("CKPT_OF", getStringValue(fileSystem.getCkptOf())); 
					fileSystemRow.set("UNITS", getStringValue(fileSystem.getStorageUnit()));
					dataObject.addRow(fileSystemRow);
					//Additional values storage device ids
					List<String> storeDevs = fileSystem.getStorDevs();
					// The storage-device rows are added after the main row, so a failure in this
					// loop keeps the file-system row and any device rows already added, then the
					// catch below skips the rest for this file system. Each device row repeats the
					// file system's id and name alongside RAID_ID, which is what lets
					// deleteComponent remove them by FS_ID.
					if((storeDevs != null) && (storeDevs.size() > 0)){
						for(String storDev : storeDevs){
							Row fileSystemStoreDevsRow  = new Row("VNXFileSystemStorDevs");
							fileSystemStoreDevsRow.set("RAID_ID", raidDeviceId);
							fileSystemStoreDevsRow.set("FS_ID",getStringValue(fileSystem.getFileSystemId()));
							fileSystemStoreDevsRow.set("FS_NAME",getStringValue(fileSystem.getFileSystemName()));
							fileSystemStoreDevsRow.set("STOR_DEV", storDev);
							dataObject.addRow(fileSystemStoreDevsRow);
						}
					}
				}catch(Exception e){
					// An entry that fails is logged and skipped; file systems after it are still
					// processed.
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addDataMoverInformation ] Exception while inserting File System information :File System :" + fileSystem+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addvirtualDataMoverInformation ] Inserting File System Information End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addFileSystemInfo ] Exception while inserting  File System information :message:"+e.getMessage());
			//Continue Insertion
		}
	}

	/**
	 * Deletes stored rows one value at a time through SANDBUtil.deleteRow, matching both RAID_ID
	 * and the given column. The deletes go through SANDBUtil directly rather than being added to
	 * dataObject. A failure for one value is logged with the value and table name, and the
	 * remaining values are still tried. An empty list deletes nothing.
	 */
	public void deleteComponent(DataObject dataObject,String tableName,List<String> columnValues,String columnName,Long deviceId){

		for(String columnValue : columnValues){
			try{
				HashMap whereClassMap  = new HashMap();
				// Keying on RAID_ID as well keeps the delete to this array's rows, even when
				// another array stores the same component id.
				whereClassMap.put("RAID_ID", deviceId);
				whereClassMap.put(columnName,columnValue);
				SANDBUtil.deleteRow(tableName, whereClassMap);
			}catch(Exception e){
				out.throwing(e);
				out.warning("[EMCVNXFileUtils - delete Component] Exception while deleting the component name :"+columnValue +":Table Name :"+tableName);
			}
		}
	}

	/**
	 * Builds one storage-pool row per entry, with raidDeviceId as RAID_ID and "-" for any missing
	 * value, and appends it to dataObject. As with the other add methods, a bad entry is logged
	 * and skipped and a null list is caught by the outer handler.
	 */
	public void addStoragePoolInfo(DataObject dataObject ,List<EMCVNXFileInfo.EMCVNXFileStoragePool> storagePoolList){
		try{
			out.info( "[EMCVNXFileUtils : addStoragePoolInfo ] Inserting Storage Pool Start");
			for(EMCVNXFileInfo.EMCVNXFileStoragePool storagePool : storagePoolList){
				try{
					Row storagePoolRow = new Row("VNXStoragePool");
					storagePoolRow.set("RAID_ID", raidDeviceId);
					storagePoolRow.set("POOL_ID",getStringValue(storagePool.getStoragePoolId()) );
					storagePoolRow.set("POOL_NAME",getStringValue(storagePool.getStoragePoolName()) );
					storagePoolRow.set("DESCRIPTION",getStringValue(storagePool.getDescription()) );
					storagePoolRow.set("POOL_ACL",getStringValue(storagePool.getAcl()));
					storagePoolRow.set("POOL_IN_USE", getStringValue(storagePool.getInUse())); 
					storagePoolRow.set("STORAGE_SYSTEM",getStringValue(storagePool.getStorageSystem()) );
					storagePoolRow.set("DEFAULT_SLICE_FLAG", getStringValue(storagePool.getDefaultSliceFlag())); 
					storagePoolRow.set("IS_USER_DEFINED",getStringValue(storagePool.getIsUserDefined()) ); 
					storagePoolRow.set("THIN", getStringValue(storagePool.getThin()));
					storagePoolRow.set("DISK_TYPE",getStringValue(storagePool.getDiskType()) );
					storagePoolRow.set("SERVER_VISIBILITY",getStringValue(storagePool.getServerVisibility()));  
					storagePoolRow.set("IS_GREEDY",getStringValue(storagePool.getIsGreedy()));  
					storagePoolRow.set("TEMPLATE_POOL", getStringValue(storagePool.getTemplatePool())); 
					storagePoolRow.set("NUM_OF_STRIPED_MEMBERS", getStringValue(storagePool.getNumOfStripedMembers()));
					storagePoolRow.set("STRIPE_SIZE",getStringValue(storagePool.getStripeSize()) );
					dataObject.addRow(storagePoolRow);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addStoragePoolInfo ] Exception while inserting Storage Pool information :storage Pool:" + storagePool+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addStoragePoolInfo ] Inserting Storage Pool Information End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addStoragePoolInfo ] Exception while inserting storage Pool information :message:"+e.getMessage());
			//Continue Insertion
		}
	}

	/**
	 * This method is used to add the Disk information to the data object
	 * @param dataObject
	 * @param diskList
	 * @throws Exception 
	 */
	public void addDiskInfo(DataObject dataObject ,List<EMCVNXFileInfo.EMCVNXFileDisk> diskList) throws Exception{
		// Registers each disk twice: first as a child managed object of the array through
		// SANDiskUtil.addDiskDrive, then as a detail row in dataObject. The parent name is looked
		// up once from raidDeviceId, so the array's managed object must already exist. If
		// registering a disk's managed object fails, the exception is rethrown to the outer catch,
		// which logs it and returns normally, so the disks after the failing one are not processed
		// and the declared exception never reaches the caller. A failure in the detail row alone
		// is only logged and the loop continues.
		try{
			// Refreshes the boxed copy so the lookup and the name prefix below match the id in use
			// for this call.
			raidDeviceIdInLong = Long.valueOf(raidDeviceId);
			// The array's managed-object name becomes MO_PARENT_NAME of each disk, linking the
			// disk object under the array.
			String moName = MODBUtil.getInstance().getMONameForId(raidDeviceIdInLong);
			out.info( "[EMCVNXFileUtils : addDiskInfo ] Inserting Disk Information Start");
			for(EMCVNXFileInfo.EMCVNXFileDisk disk : diskList){
				Properties diskProp = new Properties();
				// The managed-object name is built from the device id and the disk id; for device
				// 42 and disk id "7" it is "42_DISK_7", which keeps disks of different arrays
				// apart. This uses the raw disk id, not getStringValue, so a null id yields
				// "42_DISK_null".
				String diskMOName = raidDeviceIdInLong + "_DISK_" + disk.getDiskId();
				out.info( "[ EMCVNXFileUtils - addDiskInfo ] Disk MO Name = "+diskMOName);
				diskProp.put("MO_PARENT_NAME", moName);
				diskProp.put("MO_NAME", diskMOName);
				diskProp.put("MO_DISPLAY_NAME", disk.getDiskName());
				diskProp.put("MO_TYPE","DISK");
				diskProp.put("MO_IS_CONTAINER","false");
				// Unlike the detail row, these properties hold the raw getter values rather than
				// "-" placeholders; a null value put into a Properties object throws, and that
				// surfaces as the managed-object failure handled below.
				diskProp.put("PARENT_ID",raidDeviceIdInLong);
				diskProp.put("DISK_TYPE", disk.getType());
				diskProp.put("RAW_CAPACITY", disk.getSize());
				diskProp.put("ONLINE_STATE", disk.getInUse());
				try{
					out.info( "[EMCVNXFileUtils : addDiskInfo ] Disk Property Sent to SANDiskUtil:"+diskProp);
					// The disk-type code and the property set are handed to
					// SANDiskUtil.addDiskDrive, which receives the same dataObject as the detail
					// rows.
					SANDiskUtil.addDiskDrive(dataObject,"53",diskProp);		
				}catch(Exception e){
					out.warning("[EMCVNXFileUtils : addDiskInfo ] Exception while inserting Disk information into Mo table:Disk :" + disk+":Message : "+e.getMessage());
					// Rethrowing here, unlike the other per-item handlers, stops the disk loop at
					// the first managed-object failure.
					throw e;
				}
				try{
					// The detail row is built only after the managed-object call succeeded, so a
					// disk never gets a detail row without its managed-object entry in this
					// method.
					Row vnxDiskRow = new Row("VNXDisk");
					vnxDiskRow.set("RAID_ID", raidDeviceId);
					vnxDiskRow.set("DISK_ID", getStringValue(disk.getDiskId()));
					vnxDiskRow.set("DISK_NAME", getStringValue(disk.getDiskName()));
					vnxDiskRow.set("SIZE",getStringValue(disk.getSize()));
					vnxDiskRow.set("STORAGE_DEVICE_ID",getStringValue(disk.getStorageDeviceId()) );
					vnxDiskRow.set("DISK_TYPE",getStringValue(disk.getType()) );
					vnxDiskRow.set("DISK_IN_USE",getStringValue(disk.getInUse()) );
					vnxDiskRow.set("SERVERS", getStringValue(disk.getServers())); 
					vnxDiskRow.set("UNITS",getStringValue(disk.getUnits()) );
					dataObject.addRow(vnxDiskRow);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addDiskInfo ] Exception while inserting Disk information :Disk :" + disk+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addDiskInfo ] Inserting disk Information End");
		}catch(Exception e){
			// No throwing from this handler, so callers such as compareComponents carry on after a
			// disk failure.
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addDiskInfo ] Exception while inserting Disk information :message:"+e.getMessage());
		}
	}

	/**
	 * this method is used to add the volume information
	 * @param dataObject
	 * @param volumeList
	 */
	public void addVolumeInfo(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileVolume> volumeList){

		// Builds one volume row per entry with raidDeviceId as RAID_ID, derives the used
		// percentage from the total and used space, and appends the row to dataObject.
		// compareComponents passes only newly found volumes here. A failing entry is logged and
		// skipped.
		try{
			out.info( "[EMCVNXFileUtils : addDiskInfo ] Inserting Volume Information Start");
			for(EMCVNXFileInfo.EMCVNXFileVolume volume : volumeList){
				try{
					Row vnxVolumeRow = new Row("VNXVolume");
					vnxVolumeRow.set("RAID_ID", raidDeviceId);
					vnxVolumeRow.set("VOLUME_ID", getStringValue(volume.getVolumeId()));
					vnxVolumeRow.set("VOLUME_NAME", getStringValue(volume.getVolumeName()));
					vnxVolumeRow.set("VOLUME_TYPE",getStringValue(volume.getType()));
					vnxVolumeRow.set("VOLUME_IN_USE",getStringValue(volume.getInUse()) );
					vnxVolumeRow.set("VOLUME_ACL",getStringValue(volume.getAcl()) );
					vnxVolumeRow.set("CLIENT_TYPE",getStringValue(volume.getClientType()) );
					vnxVolumeRow.set("CLIENT_ID",getStringValue(volume.getClientId()));
					vnxVolumeRow.set("TOTAL_SPACE",getStringValue(volume.getTotalSpace()));
					vnxVolumeRow.set("USED_SPACE",getStringValue(volume.getUsedSpace()));
					vnxVolumeRow.set("AVAILABLE_SPACE",getStringValue(volume.getAvailSpace()));
					// Same derivation as for file systems: "-" for either size yields -99, and a
					// value such as total "400", used "100" yields 25. Integer.valueOf on the
					// long's text needs the result to fit in an int, or the row fails and is
					// skipped.
					vnxVolumeRow.set("USED_PERCENTAGE", Integer.valueOf("" + calculatePercentage(getStringValue(volume.getTotalSpace()),getStringValue(volume.getUsedSpace()))));
					vnxVolumeRow.set("UNITS", getStringValue(volume.getUnits())); 
					dataObject.addRow(vnxVolumeRow);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addVolumeInfo ] Exception while inserting Volume information :Volume :" + volume+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addVolumeInfo ] Inserting Volume Information End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : EMCVNXFileVolume ] Exception while inserting Volume information :message:"+e.getMessage());
			//Continue Insertion
		}
	}


	/**
	 * This method is used to Add the replication session information
	 * @param dataObject
	 * @param replicateInfo
	 */
	public void addReplicateInfo(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileReplicate> replicateInfo){

		// Builds one replication-session row per entry and appends it to dataObject, stamping
		// raidDeviceId and storing "-" for missing fields. Transfer sizes and rates are stored as
		// text exactly as parsed, with their unit in a separate column, so no arithmetic is done
		// on them here. A failing session is logged and skipped.
		try{
			out.info( "[EMCVNXFileUtils : ReplicationSession ] Inserting ReplicationSession Information Start");
			for(EMCVNXFileInfo.EMCVNXFileReplicate replicate : replicateInfo){
				try{
					Row vnxReplicateeRow = new Row("VNXReplicate");
					vnxReplicateeRow.set("RAID_ID", raidDeviceId);
					vnxReplicateeRow.set("SESSION_ID", getStringValue(replicate.getSessionId()));
					vnxReplicateeRow.set("SESSION_NAME", getStringValue(replicate.getSessionName()));
					vnxReplicateeRow.set("SOURCE_STATUS", getStringValue(replicate.getSourceStatus()));
					vnxReplicateeRow.set("NETWORK_STATUS", getStringValue(replicate.getNetworkStatus()));
					vnxReplicateeRow.set("DESTINATION_STATUS", getStringValue(replicate.getDestinationStatus()));
					vnxReplicateeRow.set("LAST_SYNC_TIME", getStringValue(replicate.getLastSyncTime()));
					vnxReplicateeRow.set("TYPE", getStringValue(replicate.getType()));
					vnxReplicateeRow.set("CELERRA_NETWORK_SERVER", getStringValue(replicate.getCelerraNetworkServer()));
					vnxReplicateeRow.set("DART_INTECONNECT", getStringValue(replicate.getDartInterconnect()));
					vnxReplicateeRow.set("PEER_DART_INTERTCONNECT",getStringValue(replicate.getPeerDartInterconnect()) );
					vnxReplicateeRow.set("REPLICATION_ROLE", getStringValue(replicate.getReplicationRole()));
					vnxReplicateeRow.set("SOURCE_FILE_SYSTEM", getStringValue(replicate.getSourceFileSystem()));
					vnxReplicateeRow.set("SOURCE_DATA_MOVER",getStringValue(replicate.getSourceDataMover()) );
					vnxReplicateeRow.set("SOURCE_INTERFACE", getStringValue(replicate.getSourceInterface()));
					vnxReplicateeRow.set("CONTROL_PORT", getStringValue(replicate.getControlPort()));
					vnxReplicateeRow.set("SOURCE_CURRENT_DATA_PORT", getStringValue(replicate.getSourceCurrentDataPort()));
					vnxReplicateeRow.set("DESTINATION_FILE_SYSTEM", getStringValue(replicate.getDestinationFileSystem()));
					vnxReplicateeRow.set("DESTINATION_DATA_MOVER", getStringValue(replicate.getDestinationDataMover()));
					vnxReplicateeRow.set("DESTINATION_INTERFACE",getStringValue(replicate.getDestinationInterface()) );
					vnxReplicateeRow.set("DESTINATION_CONTROL_PORT", getStringValue(replicate.getDestinationControlPort()));
					vnxReplicateeRow.set("DESTINATION_DATA_PORT", getStringValue(replicate.getDestinationDataPort()));
					vnxReplicateeRow.set("MAX_OUTOF_SYNC_TIME", getStringValue(replicate.getMaxOutOfSyncTime()));
					vnxReplicateeRow.set("NEXT_TRANSFER_SIZE", getStringValue(replicate.getNextTransferSize()));
					vnxReplicateeRow.set("LATEST_SNAP_SOURCE", getStringValue(replicate.getLatestSnapSource()));
					vnxReplicateeRow.set("LATEST_SNAP_DESTINATION", getStringValue(replicate.getLatestSnapDestination()));
					vnxReplicateeRow.set("CURRENT_TRANSFER_SIZE", getStringValue(replicate.getCurrentTransferSize()));
					vnxReplicateeRow.set("CURRENT_TRANSFER_REMAIN", getStringValue(replicate.getCurrentTransferRemain()));
					vnxReplicateeRow.set("ESTIMATED_COMPLETION_TIME", getStringValue(replicate.getEstimatedCompletionTime()));
					vnxReplicateeRow.set("IS_TRANSFER_FULL_COPY", getStringValue(replicate.getIsCurrentTransferFullCopy()));
					vnxReplicateeRow.set("CURRENT_TRANSFER_RATE", getStringValue(replicate.getCurrentTransferRate()));
					vnxReplicateeRow.set("CURRENT_READ_RATE", getStringValue(replicate.getCurrentReadRate()));
					vnxReplicateeRow.set("CURRENT_WRITE_RATE", getStringValue(replicate.getCurrentWriteRate()));
					vnxReplicateeRow.set("PREVIOUS_TRANSFER_RATE", getStringValue(replicate.getPreviousTransferRate()));
					vnxReplicateeRow.set("PREVIOUS_READ_RATE", getStringValue(replicate.getPreviousReadRate()));
					vnxReplicateeRow.set("PREVIOUS_WRITE_RATE", getStringValue(replicate.getPreviousWriteRate()));
					vnxReplicateeRow.set("AVERAGE_TRANSFER_RATE",getStringValue(replicate.getAverageTransferRate()) );
					vnxReplicateeRow.set("AVERATE_READ_RATE", getStringValue(replicate.getAverageReadRate()));
					vnxReplicateeRow.set("AVERATE_WRITE_RATE", getStringValue(replicate.getAverageWriteRate()));
					vnxReplicateeRow.set("TRANSFER_UNIT",getStringValue(replicate.getTransferUnit()) );
					dataObject.addRow(vnxReplicateeRow);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addReplicateInfo ] Exception while inserting Replication information :Replication Session :" + replicate+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addReplicateInfo ] Inserting Replication Information End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addReplicateInfo ] Exception while inserting Replicate Session  information :message:"+e.getMessage());
			//Continue Insertion
		}
	}

	/**
	 * This method is used to add the MirrorView information
	 * @param dataObject
	 * @param mirrorViewInfo
	 */
	public void addMirrorViewInfo(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileMirrorView> mirrorViewInfo){

		// Builds one mirror row per entry with raidDeviceId as RAID_ID and appends it to
		// dataObject. Missing values become "-" through getStringValue. A failing entry is logged
		// and skipped, and the loop carries on with the rest.
		try{
			out.info( "[EMCVNXFileUtils : addMirrorViewInfo ] Inserting Disk Information Start");
			for(EMCVNXFileInfo.EMCVNXFileMirrorView mirrorView : mirrorViewInfo){
				try{
					Row vnxMirrorRow = new Row("VNXMirrorView");
					vnxMirrorRow.set("RAID_ID", raidDeviceId);
					vnxMirrorRow.set("NAME", getStringValue(mirrorView.getName()));
					vnxMirrorRow.set("DESCRIPTION", getStringValue(mirrorView.getDescription()));
					vnxMirrorRow.set("UID", getStringValue(mirrorView.getUid()));
					vnxMirrorRow.set("STATE", getStringValue(mirrorView.getState()));
					vnxMirrorRow.set("ROLE", getStringValue(mirrorView.getRole()));
					vnxMirrorRow.set("MIRROR_CONDITION",getStringValue(mirrorView.getCondition()) );
					vnxMirrorRow.set("RECOVERY_POLICY", getStringValue(mirrorView.getRecoveryPolicy()));
					vnxMirrorRow.set("NUM_OF_MIRRORS", getStringValue(mirrorView.getNumOfMirrors()));
					vnxMirrorRow.set("MODE", getStringValue(mirrorView.getMode()));
					vnxMirrorRow.set("OWNER", getStringValue(mirrorView.getOwner()));
					vnxMirrorRow.set("MIRRORED_DISK", getStringValue(mirrorView.getMirroredDisks()));
					vnxMirrorRow.set("LOCAL_CLARIION_ID", getStringValue(mirrorView.getLocalClariionId()));
					vnxMirrorRow.set("REMOTE_CLARIION_ID",getStringValue(mirrorView.getRemoteClariionId()) );
					vnxMirrorRow.set("MIRROR_DIRECTION", getStringValue(mirrorView.getMirrorDirection()));
					dataObject.addRow(vnxMirrorRow);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addMirrorViewInfo ] Exception while inserting Mirror View information :Mirror View :" + mirrorView+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addMirrorViewInfo ] Inserting Mirror View Information End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addMirrorViewInfo ] Exception while inserting MirrorView  information :message:"+e.getMessage());
			//Continue Insertion
		}
	}

	/**
	 * This method is used to add the environment information
	 * @param dataObject
	 * @param environmentList
	 */
	public void addEnvironmentInfo(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileEnvironment> environmentList){

		// Builds one row per environment component, holding its power and temperature readings as
		// parsed text, and appends it to dataObject with raidDeviceId as RAID_ID. Readings are not
		// compared or converted here. A failing component is logged and skipped.
		try{
			out.info( "[EMCVNXFileUtils : addEnvironmentInfo ] Inserting Environment Status Information Start");
			for(EMCVNXFileInfo.EMCVNXFileEnvironment environmentInfo : environmentList){
				try{
					Row vnxEnvironmentRow = new Row("VNXEnvironment");
					vnxEnvironmentRow.set("RAID_ID", raidDeviceId);
					vnxEnvironmentRow.set("COMPONENT_NAME", getStringValue(environmentInfo.getComponentName()));
					vnxEnvironmentRow.set("POWER_STATUS",getStringValue(environmentInfo.getPowerStatus()) );
					vnxEnvironmentRow.set("PRESENT_POWER", getStringValue(environmentInfo.getPresentPower()));
					vnxEnvironmentRow.set("ROLLING_AVERAGE_POWER", getStringValue(environmentInfo.getRollingAveragePower()));
					vnxEnvironmentRow.set("TEMPERATURE_STATUS", getStringValue(environmentInfo.getTemperatureStatus()));
					vnxEnvironmentRow.set("PRESENT_TEMPERATURE", getStringValue(environmentInfo.getPresentTemperatue()));
					vnxEnvironmentRow.set("ROLLING_AVERAGE_TEMPERATURE", getStringValue(environmentInfo.getRollingAverageTemperature()));
					dataObject.addRow(vnxEnvironmentRow);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addEnvironmentInfo ] Exception while inserting Environment Status information :Volume :" + environmentInfo+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addEnvironmentInfo ] Inserting Environment Status Information End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addEnvironmentInfo ] Exception while inserting Environment  information :message:"+e.getMessage());
			//Continue Insertion
		}
	}

	/**
	 * This method is used to add the storage environment information
	 * @param dataObject
	 * @param environmentList
	 */
	public void addStorageEnvironmentInfo(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileAttachedStorage> environmentList){

		// Builds one attached-storage row per entry, with counts and watermarks stored as text,
		// and appends it to dataObject. RAID_ID comes from raidDeviceId, so the id must be set
		// first. A failing entry is logged and skipped.
		try{
			out.info( "[EMCVNXFileUtils : addStorageEnvironmentInfo ] Inserting Environment Status Information Start");
			for(EMCVNXFileInfo.EMCVNXFileAttachedStorage storageInfo : environmentList){
				try{
					Row storageInfoRow = new Row("VNXAttachedStorage");
					storageInfoRow.set("RAID_ID", raidDeviceId);
					storageInfoRow.set("STORAGE_ID", getStringValue(storageInfo.getId()));
					storageInfoRow.set("ARRAY_NAME", getStringValue(storageInfo.getArrayName()));
					storageInfoRow.set("STORAGE_TYPE", getStringValue(storageInfo.getStorageType()));
					storageInfoRow.set("MODEL_TYPE", getStringValue(storageInfo.getModelType()));
					storageInfoRow.set("MODEL_NUMBER", getStringValue(storageInfo.getModelNumber()));
					storageInfoRow.set("NUM_OF_DISKS", getStringValue(storageInfo.getNumOfDisks()));
					storageInfoRow.set("NUM_OF_STORAGE_GROUPS", getStringValue(storageInfo.getNumOfStorageGroups()));
					storageInfoRow.set("NUM_OF_RAID_GROUPS", getStringValue(storageInfo.getNumOfRaidGroups()));
					storageInfoRow.set("HIGH_WATERMARK",getStringValue(storageInfo.getHighWaterMark()) );
					storageInfoRow.set("LOW_WATERMARK", getStringValue(storageInfo.getLowWaterMark()));
					storageInfoRow.set("OPERATING_ENVIRONMENT", getStringValue(storageInfo.getOperatingEnvironment()));
					dataObject.addRow(storageInfoRow);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addStorageEnvironmentInfo ] Exception while inserting Storage  Environment Status information :Storage Information :" + storageInfo+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addStorageEnvironmentInfo ] Inserting Storage Environment Status Information End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addStorageEnvironmentInfo ] Exception while inserting Storage  Environment  information :message:"+e.getMessage());
			//Continue Insertion
		}
	}

	/**
	 * This method is used to add the Deduplicaed file systems
	 * @param dataObject
	 * @param deduplicatedFSList
	 */
	public void addDeduplicationInfo(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileDeduplication> deduplicatedFSList){ 

		// Builds one deduplication row per file system entry and appends it to dataObject. Sizes,
		// counts, thresholds and times are stored as the parsed text, with "-" where a value is
		// missing. A failing entry is logged and skipped, and a null list is only logged by the
		// outer catch.
		try{
			out.info( "[EMCVNXFileUtils : addDeduplicationInfo ] Inserting Deduplication Information Start");
			for(EMCVNXFileInfo.EMCVNXFileDeduplication deduplicatedFS : deduplicatedFSList){
				try{
					Row vnxDeduplicatedFS = new Row("VNXDeduplication");
					vnxDeduplicatedFS.set("RAID_ID", raidDeviceId);
					vnxDeduplicatedFS.set("FILE_SYSTEM_ID",getStringValue(deduplicatedFS.getFileSystemId()));
					vnxDeduplicatedFS.set("FILE_SYSTEM_NAME", getStringValue(deduplicatedFS.getFileSystemName()));
					vnxDeduplicatedFS.set("DEDUPLICATION_STATE", getStringValue(deduplicatedFS.getDeduplicationState()));
					vnxDeduplicatedFS.set("STATUS", getStringValue(deduplicatedFS.getStatus())); 
					vnxDeduplicatedFS.set("LAST_FILE_SCAN", getStringValue(deduplicatedFS.getLastFileScan()));
					vnxDeduplicatedFS.set("NUM_FILES_SCANNED",getStringValue(deduplicatedFS.getNumFilesScanned()));
					vnxDeduplicatedFS.set("NUM_FILES_DEDUPED", getStringValue(deduplicatedFS.getNumFilesDeduped())); 
					vnxDeduplicatedFS.set("FILE_SYSTEM_CAPACITY", getStringValue(deduplicatedFS.getFileSystemCapacity()));
					vnxDeduplicatedFS.set("USED_CAPACITY", getStringValue(deduplicatedFS.getUsedCapacity()));
					vnxDeduplicatedFS.set("SPACE_SAVED", getStringValue(deduplicatedFS.getSpaceSaved()));
					vnxDeduplicatedFS.set("CASE_SENSITIVE", getStringValue(deduplicatedFS.getCaseSensitive()));
					vnxDeduplicatedFS.set("DUPLICATE_DETECTION_METHOD", getStringValue(deduplicatedFS.getDuplicateDetectionMethod()));
					vnxDeduplicatedFS.set("ACCESS_TIME", getStringValue(deduplicatedFS.getAccessTime()));
					vnxDeduplicatedFS.set("MODIFICATION_TIME", getStringValue(deduplicatedFS.getModificationTime()));
					vnxDeduplicatedFS.set("MINIMUM_SIZE", getStringValue(deduplicatedFS.getMinimumSize()));
					vnxDeduplicatedFS.set("MAXIMUM_SIZE", getStringValue(deduplicatedFS.getMaximumSize()));
					vnxDeduplicatedFS.set("FILE_EXCLUDED_LIST",getStringValue(deduplicatedFS.getFileExcludedList()) );
					vnxDeduplicatedFS.set("MINIMUM_SCAN_INTERVAL", getStringValue(deduplicatedFS.getMinimumScanInterval()));
					vnxDeduplicatedFS.set("SAVVOL_THRESHOLD", getStringValue(deduplicatedFS.getSavvolThreshold()));
					vnxDeduplicatedFS.set("BACKUP_DATA_THRESHOLD",getStringValue(deduplicatedFS.getBackupDataThreshold()) );
					vnxDeduplicatedFS.set("CIFS_COMPRESSION",getStringValue(deduplicatedFS.getCifsCompressedEnabled()));  
					vnxDeduplicatedFS.set("EXCLUDED_PATH_LIST",getStringValue(deduplicatedFS.getPathExcludedList()));
					vnxDeduplicatedFS.set("COMPRESSION_METHOD",getStringValue(deduplicatedFS.getCompressionMethod()) );
					dataObject.addRow(vnxDeduplicatedFS);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addDeduplicationInfo ] Exception while inserting Deduplication information :Deduplicated File System :" + deduplicatedFS +":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addDeduplicationInfo ] Inserting DeduplicationInformation End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addDeduplicationInfo ] Exception while inserting Deduplicationinformation :message:"+e.getMessage());
			//Continue Insertion
		}
	}

	/**
	 * This method is used to add the check point information
	 * @param dataObject
	 * @param checkPointList
	 */
	public void addCheckPointtInfo(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileCheckPoint> checkPointList){ 

		// Builds one checkpoint row per entry, keyed by RAID_ID plus the file system's id and
		// name, and appends it to dataObject. A failing entry is logged and skipped.
		try{
			out.info( "[EMCVNXFileUtils : addCheckPointtInfo ] Inserting CheckPoint Status Information Start");
			for(EMCVNXFileInfo.EMCVNXFileCheckPoint checkPoint : checkPointList){
				try{
					Row vnxCheckPointRow = new Row("VNXCheckPoint");
					vnxCheckPointRow.set("RAID_ID", raidDeviceId);
					vnxCheckPointRow.set("FILE_SYSTEM_ID", getStringValue(checkPoint.getFileSystemId()));
					vnxCheckPointRow.set("FILE_SYSTEM_NAME", getStringValue(checkPoint.getFileSystemName()));
					vnxCheckPointRow.set("DESCRIPTION", getStringValue(checkPoint.getDescription()));
					vnxCheckPointRow.set("STATE",getStringValue(checkPoint.getState()) );
					vnxCheckPointRow.set("NEXT_RUN",getStringValue(checkPoint.getNextRun()) );
					dataObject.addRow(vnxCheckPointRow);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addCheckPointtInfo ] Exception while inserting Checkpoint Status information :checkPoint :" + checkPoint+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addCheckPointtInfo ] Inserting Checkpoint Status Information End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addCheckPointtInfo ] Exception while inserting Check point  information :message:"+e.getMessage());
			//Continue Insertion
		}
	}

	/**
	 * This method is used to add the CIFS information
	 * @param dataObject
	 * @param cifsInfo
	 */
	public void addCIFSInfo(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileCIFS> cifsInfo){ 

		// Builds one CIFS row per entry and appends it to dataObject. Every value is trimmed after
		// getStringValue, so padding from the parsed output is not stored.
		try{
			out.info( "[EMCVNXFileUtils : addCIFSInfo ] Inserting CIFS Information Start");
			for(EMCVNXFileInfo.EMCVNXFileCIFS cifs : cifsInfo){
				try{
					Row vnxCIFSRow = new Row("VNXCifs");
					vnxCIFSRow.set("RAID_ID", raidDeviceId);
					// getStringValue turns null or empty values into "-" first, so trim works on
					// that placeholder in those cases; a blank value such as "  " is not empty and
					// trims down to "".
					vnxCIFSRow.set("MOVER_NAME", getStringValue(cifs.getMoverName()).trim());
					vnxCIFSRow.set("MOVER_TYPE", getStringValue(cifs.getMoverType()).trim());
					vnxCIFSRow.set("THREAD_STATE", getStringValue(cifs.getNumOfThreads()).trim());
					vnxCIFSRow.set("USER_MAPPER", getStringValue(cifs.getUserMapper()).trim());
					vnxCIFSRow.set("ENABLED_INTERFACES", getStringValue(cifs.getEnabledInterfaces()).trim());
					vnxCIFSRow.set("DISABLED_INTERFACES",getStringValue(cifs.getDisabledInterfaces()).trim() );
					vnxCIFSRow.set("UNUSED_INTERFACES",getStringValue(cifs.getUnusedInterfaces()).trim() );
					vnxCIFSRow.set("USED_INTERFACES",getStringValue(cifs.getUsedInterfaeces()).trim() );
					vnxCIFSRow.set("DOMAIN", getStringValue(cifs.getDomain()).trim());
					vnxCIFSRow.set("DOMAIN_FQDN", getStringValue(cifs.getDomainFQDN()).trim());
					vnxCIFSRow.set("DOMAIN_SITE", getStringValue(cifs.getDomainSITE()).trim());
					vnxCIFSRow.set("DOMAIN_RC", getStringValue(cifs.getDomainRC()).trim());
					vnxCIFSRow.set("CIFS_SERVER",getStringValue(cifs.getCifsServer()).trim() );
					vnxCIFSRow.set("FULL_COMPUTER_NAME",getStringValue( cifs.getFullComputerName()).trim());
					vnxCIFSRow.set("CIFS_FQDN",getStringValue(cifs.getCifsFQDN()).trim() );
					vnxCIFSRow.set("PASSWORD_CHANGE_INTERVAL", getStringValue(cifs.getPasswordChangeInterval()).trim());
					vnxCIFSRow.set("PASSWORD_VERSION", getStringValue( cifs.getPasswordVersions()).trim());
					dataObject.addRow(vnxCIFSRow);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addCIFSInfo ] Exception while inserting CIFS Status information :checkPoint :" + cifs+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addCIFSInfo ] Inserting CIFSInformation End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addCIFSInfo ] Exception while inserting Check point  information :message:"+e.getMessage());
			//Continue Insertion
		}
	}


	/**
	 * This method is used to add the file system disk link information.
	 * @param dataObject
	 * @param fsDiskLink
	 */
	public void addfsDiskLink(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileSystemDiskLink> fsDiskLink){ 

		// Builds one link row per file-system/disk pair, holding the trimmed file-system id and
		// disk name with raidDeviceId, and appends it to dataObject. A failing pair is logged and
		// skipped.
		out.info( "[EMCVNXFileUtils : addfsDiskLink ] Inserting fs Disk Link Information Start");
		try{
			for(EMCVNXFileInfo.EMCVNXFileSystemDiskLink fsDisk : fsDiskLink){
				try{
					Row vnxfsDiskLinkRow = new Row("VNXFileSystemDiskLink");
					vnxfsDiskLinkRow.set("RAID_ID", raidDeviceId);
					vnxfsDiskLinkRow.set("FS_ID",getStringValue(fsDisk.getFileSystemId()).trim() );
					vnxfsDiskLinkRow.set("DISK_NAME", getStringValue(fsDisk.getDiskName()).trim());
					dataObject.addRow(vnxfsDiskLinkRow);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addfsDiskLink ] Exception while inserting File System Disk Status information :Disk :" + fsDisk+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addfsDiskLink ] Inserting File System Disk End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addCIFSInfo ] Exception while inserting  File System Disk  Link  information :message:"+e.getMessage());
			//Continue Insertion
		}
	}

	/**
	 * This method is used to add the data about the storage pool and the file system related information
	 * @param dataObject
	 * @param poolFSLink
	 */

	public void addpoolFSLink(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileStoragePoolFSLink> poolFSLink){ 

		// Builds one link row per storage-pool/file-system pair, holding the trimmed pool id and
		// file-system name with raidDeviceId, and appends it to dataObject. A failing pair is
		// logged and skipped.
		out.info( "[EMCVNXFileUtils : addpoolFSLink ] Inserting Storage Pool File System Information Start");
		try{
			for(EMCVNXFileInfo.EMCVNXFileStoragePoolFSLink poolFS : poolFSLink){
				try{
					Row poolFsRow = new Row("VNXStoragePoolFSLink");
					poolFsRow.set("RAID_ID", raidDeviceId);
					poolFsRow.set("POOL_ID",getStringValue(poolFS.getPoolId()).trim() );
					poolFsRow.set("FS_NAME", getStringValue( poolFS.getFileSystemName()).trim());
					dataObject.addRow(poolFsRow);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addpoolFSLink ] Exception while inserting Storage pool file system information :Storage Pool :" + poolFS+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addpoolFSLink ] Inserting File System Disk End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addpoolFSLink ] Exception while inserting Storage Pool File System  information :message:"+e.getMessage());
			//Continue Insertion
		}
	}

	/**
	 * This method is used to add the Data about the link between the Storage Pool and the Volume information
	 * @param dataObject
	 * @param poolVolumeLink
	 */
	public void addpoolVolumeLink(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileStoragePoolVolumeLink> poolVolumeLink){ 

		// Builds one link row per storage-pool/volume pair, holding the trimmed pool id and volume
		// name with raidDeviceId, and appends it to dataObject. A failing pair is logged and
		// skipped.
		out.info( "[EMCVNXFileUtils : addpoolVolumeLink ] Inserting Storage Pool Volume Information Start");
		try{
			for(EMCVNXFileInfo.EMCVNXFileStoragePoolVolumeLink poolVolume : poolVolumeLink){
				try{
					Row poolFsRow = new Row("VNXStoragePoolVolumeLink");
					poolFsRow.set("RAID_ID", raidDeviceId);
					poolFsRow.set("POOL_ID", getStringValue(poolVolume.getPoolId()).trim());
					poolFsRow.set("VOLUME_NAME", getStringValue(poolVolume.getVolumeName()).trim());
					dataObject.addRow(poolFsRow);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtils : addpoolVolumeLink ] Exception while inserting Storage pool Volume information :Pool Volume :" + poolVolume+":Message : "+e.getMessage());
					//Continue Insertion
				}
			}
			out.info( "[EMCVNXFileUtils : addpoolVolumeLink ] Inserting Volume Storage Pool Link End");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils : addpoolVolumeLink ] Exception while inserting Storage Pool Volume  information :message:"+e.getMessage());
			//Continue Insertion
		}
	}


	/**
	 * Makes sure the array has a managed object, then records it in the storage tables: looks up
	 * the object by the arrayName property, creates it if absent, adds the managed-object row and
	 * keeps its id in raidDeviceId, maps the device id to the stored credential, and adds the
	 * array row with a raw capacity chosen from the model id. The id set here is what every
	 * add*Info method writes into RAID_ID, so this must run before them. Returns false and logs
	 * when any step throws, leaving raidDeviceId at whatever value it last held.
	 */
	public boolean addManagedObjectInfo(DataObject dataObject,TopoAPI topoApi,Properties moProps){

		try{
			// The lookup name goes through getStringValue, so a missing arrayName is looked up as
			// "-".
			OpManagerObject parentMO = (OpManagerObject)topoApi.getByName(getStringValue(moProps.getProperty("arrayName")) );
			// Only a missing object is created; an existing one is reused as it stands, and its
			// properties are not refreshed from moProps.
			if(parentMO == null){
				Properties moObjProps = new Properties();
				// The DNS name is resolved from the raw arrayName, not the "-" placeholder used
				// for the other fields.
				moObjProps.put("dnsName", WatchUtil.getDNSName(moProps.getProperty("arrayName")));
				String raidName = getStringValue(moProps.getProperty("arrayName"));
				moObjProps.put("name", raidName);
				moObjProps.put("displayName", raidName);
				moObjProps.put("category", "RAID");
				moObjProps.put("type", moProps.getProperty("type"));
				moObjProps.put("isContainer","true");
				moObjProps.put("modelId", getStringValue(moProps.getProperty("modelId")));
				moObjProps.put("hostname", getStringValue(moProps.getProperty("hostname")));
				moObjProps.put("username", getStringValue(moProps.getProperty("username")));
				moObjProps.put("password", getStringValue(moProps.getProperty("password")));
				moObjProps.put("port", getStringValue(moProps.getProperty("port")));
				moObjProps.put("pollInterval",moProps.getProperty("pollInterval"));
				moObjProps.put("ipAddress",moProps.getProperty("ipAddress"));
				// isSNMP is stored as a Boolean, not as text like the other values, since
				// Properties.put accepts any object.
				moObjProps.put("isSNMP",false);
				parentMO = (OpManagerObject)SANUtil.createMO(moObjProps);
				// parentMObj is written back into the caller's moProps only on this creation path;
				// when the object already existed, moProps is left without it.
				moProps.setProperty("parentMObj", parentMO.getName());
				out.info("[EMCVNXFileRaidModeller - modelData] Raid Name ::" + parentMO.getName());
				out.info("[EMCVNXFileRaidModeller - modelData] Status Poller  ::" + parentMO.getUClass() + ":Poll Interval :"+parentMO.getPollInterval());
			}			
			// The current time in milliseconds, as text, is passed along with the location; the
			// returned id becomes the RAID_ID for every row built afterwards.
			this.raidDeviceId = SANDBUtil.addSanManagedObjectRow(dataObject, parentMO.getName(),"NULL",getStringValue(moProps.getProperty("location")),System.currentTimeMillis()+"");
			FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
			// The credential is looked up by the credentialName property and mapped to the new
			// device id, tying later command-line access for this array to that credential.
			Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
			DiscoveryUtil.getInstance().addToStorageCLICredentialMap(raidDeviceId, credentialID);
			// The raw capacity comes from the modelId user property of the managed object, whether
			// it was just created or found by the lookup; other arguments are passed as fixed
			// values.
			SANDBUtil.addRaidRow(dataObject, raidDeviceId, "", "0/1/10/3/5/6", "0", getRawCapacityByModelId(parentMO.getUserProperty("modelId")));
			return true;
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtils - addManagedObjectInfo ] Exception while inserting Management Object information :Message :"+e.getMessage());
			// On failure the caller sees false; rows added to dataObject before the failure stay
			// there.
			return false;
		}
	}
	/**
	 * This method is used to get the Raw capacity based on product type
	 * @param modelId
	 * @return
	 */
	private String getRawCapacityByModelId(String modelId){
		// Returns a fixed capacity text for the first known model key contained in modelId,
		// checked in the order below, or "" when none matches. The search is case-sensitive, so an
		// upper-case model id finds no match. Each returned text starts with a space, which is
		// stored as it is. A null modelId makes indexOf throw, and addManagedObjectInfo's catch
		// turns that into a false return.
		if(modelId.indexOf("vnx5200") != -1) {
			return " 375 TB";
		}
		else if(modelId.indexOf("vnx5400") != -1) {
			return " 750 TB";
		}
		else if(modelId.indexOf("vnx5600") != -1) {
			return " 1,500 TB";
		}
		else if(modelId.indexOf("vnx5800") != -1) {
			return " 2,250 TB";
		}
		else if(modelId.indexOf("vnx7600") != -1) {
			return " 3,000 TB";
		}
		else if(modelId.indexOf("vnx8000") != -1) {
			return " 3,000 TB";
		}
		// Unknown models get an empty capacity rather than a failure, so the array row is still
		// added.
		return "";
	}

	/**
	 * This method returns the string form of the property, or "-" when it is null or empty
	 * @param o
	 */
	private String getStringValue(Object o){

		// Returns "-" for null or an empty String and toString() for anything else, so numbers and
		// booleans are stored as their text form. Every column value in the add methods goes
		// through here, which is why "-" is also the missing-value marker that calculatePercentage
		// checks for.
		try{
			if(o == null){
				return "-";
			}
			if(o instanceof String){

				// Only an empty String is mapped; a blank String such as " " is returned
				// unchanged.
				if(o.equals("")){
					return "-";
				}
			}
			return o.toString();
		}catch(Exception e){
			out.throwing(e);
			// If toString() itself threw, this message builds o.toString() again and the new
			// exception propagates out of the catch.
			out.warning("EMCVNXFileUtils - getStringValue] Exception while getting the string value : Object :"+o.toString());
			return "-";
		}

	}

	/**
	 * method to get the list of values from the database
	 * @param raidDeviceId
	 * @param tableName
	 * @param columns
	 * @param criteriaCol1
	 * @param criteriaVal1
	 * @return
	 * @throws Exception
	 */
	public  List<Properties> getListFromDB(String raidDeviceId,String tableName,String[] columns, String criteriaCol1,String criteriaVal1) throws Exception{

		// Returns every row of tableName for the given array id, one Properties per row keyed by
		// column name, holding only the requested columns. An optional second column/value pair
		// narrows the match; when either is null only RAID_ID filters. Null or empty cell values
		// are returned as "Not Available", never as null, so callers can call toString on them
		// without a null check. Errors while reading rows are logged and rethrown; the dataset and
		// connection are closed either way.
		out.info( "[EMCVNXFileUtils - getListFromDB ] Table Name :" + tableName +" : RaidDevice id:"+raidDeviceId);
		// A query over one table only, so the requested column names must exist in that table.
		SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));

		int len = columns.length;

		for(int i=0;i<len;i++){
			selectQuery.addSelectColumn(new Column(tableName, columns[i]));
		}

		// 0 is the equal comparator
		Criteria criteria = new Criteria(new Column(tableName, "RAID_ID"), raidDeviceId, QueryConstants.EQUAL);
		// Both parts of the pair are required; a column with a null value, or the reverse, is
		// ignored rather than matched against null.
		if((criteriaCol1 != null) && (criteriaVal1 != null)){
			criteria = criteria.and(new Criteria (new Column(tableName, criteriaCol1), criteriaVal1, 0)); 
		}
		selectQuery.setCriteria(criteria);
		RelationalAPI relApi = RelationalAPI.getInstance();
		// The connection is opened before the query and closed in the finally block below, so each
		// call uses and releases its own connection.
		Connection conn = relApi.getConnection();

		DataSet ds = relApi.executeQuery(selectQuery, conn);
		List<Properties> valueList = new ArrayList();
		try{
			while(ds.next()) {
				Properties valueProp = new Properties();
				for(int i=0;i<len;i++){
					// Columns are read by position starting at 1, in the order they were added
					// above, and stored under the name reported by the dataset.
					String label = ds.getColumnName(i+1);
					String value = "Not Available";
					if(ds.getValue(i+1) != null){
						value = ds.getValue(i+1).toString();
						if(value.equals("")){
							value = "Not Available";
						}
					}
					valueProp.put(label, value);
				}
				valueList.add(valueProp);
			}

		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileutils : getListFromDB ] Exception while fetching the data from the table :Message:"+e.getMessage());
			// The exception is rethrown after logging, so callers such as checkAllComponentStatus
			// stop their own loop through their outer catch.
			throw e;
		}finally{			
			// Closing here releases the dataset even when reading failed. If executeQuery itself
			// threw, the method left before this block, so neither the dataset nor the connection
			// is closed by it.
			if(ds != null){
				ds.close();
			}
			if(conn != null){
				try{
					conn.close();
				}catch(Exception e){
					out.throwing(e);
				}
			}
		}
		out.info( "[EMCVNXFileUtils- getList ]Number of records Find:"+valueList.size());
		return valueList;
	}

	/**This method is used to check the differences between the polled data and the exisiting data 
	 * for the file systems, volumes and disks, add the new ones and delete the removed ones.
	 * Generate an event when a component is added or deleted*/
	public void compareComponents(DataObject dataObject,EMCVNXFileInfo vnxInfo,String deviceId,String deviceName){

		// Reconciles three component types in turn, file systems, volumes and disks, each by
		// reading the stored ids, diffing them with the polled ids through compareCollection,
		// raising one UP event per new id and one DOWN event per missing id, adding rows for the
		// new components and deleting rows for the missing ones. A type whose polled id list is
		// empty is skipped entirely, so an empty poll never deletes stored components. Any
		// exception stops the remaining types and is only logged.
		try{

			out.info( "[EMCVNXFileStatusPoller : compareComponents ] Comparing the difference between the existing and the new polled data starts");
			// Sets the field used by addFileSystemInfo, addVolumeInfo and addDiskInfo below; a
			// device id that is not a number throws here and nothing is compared.
			this.raidDeviceId = new Long(deviceId);
			String[] columns = {"FS_ID"};
			List<Properties> existingDataList = null;
			existingDataList = getListFromDB(deviceId, "VNXFileSystem", columns, null, null);
			out.info( "[EMCVNXFileStatusPoller : compareComponents ] exisiting file sytem properties : "+existingDataList);
			out.info( "[EMCVNXFileStatusPoller : compareComponents ] New filesystem id polled : "+vnxInfo.fileSystemIdList);
			Map<String,List<String>> changedInfoMap = null;
			// Requires a non-empty polled list; existingDataList is never null once getListFromDB
			// returns, since it builds a new list or throws.
			if(vnxInfo.fileSystemIdList.size()> 0 && existingDataList != null){
				changedInfoMap = compareCollection(vnxInfo.fileSystemIdList, existingDataList,"FS_ID");
				out.info( "[EMCVNXFileStatusPoller : compareComponents ] Changed Info Map :"+changedInfoMap);
				if(changedInfoMap != null){
					//generate Event for UP
					List<String> addedList = changedInfoMap.get("added");
					// One map is reused for every event of this type; status, severity, moName and
					// eventMsg are overwritten each time, and the other keys stay the same.
					HashMap<String,String> eventProps = new HashMap();
					eventProps.put("category", "RAID");
					eventProps.put("sourceMoName",deviceName);
					eventProps.put("sourceDisplayName",SANUtil.getDisplayName(deviceName));
					eventProps.put("componentName","Component");
					// Added components get status UP with severity "5"; for example polled ids
					// "1","2" with only "2" stored raise one UP event for "FileSystemId_1".
					for(String fileSystemId : addedList){
						eventProps.put("status", "UP");
						eventProps.put("severity", "5");
						eventProps.put("moName", "FileSystemId_"+fileSystemId);
						eventProps.put("eventMsg", "File System : File System Id :"+fileSystemId+" is newly added");
						generateEvent(eventProps);
					}
					//generate Event for Down
					List<String> deletedList = changedInfoMap.get("deleted");
					// Deleted components get status DOWN with severity "3", with the same moName
					// prefix as the added events so both refer to the same component name.
					for(String fileSystemId : deletedList){
						eventProps.put("status", "DOWN");
						eventProps.put("severity", "3");
						eventProps.put("moName", "FileSystemId_"+fileSystemId);
						eventProps.put("eventMsg", "File System : File System Id :"+fileSystemId+" is deleted");
						generateEvent(eventProps);
					}
					this.raidDeviceId = new Long(deviceId);
					//Get the newly added list to the List
					List<EMCVNXFileInfo.EMCVNXFileSystem> newFileSystemList = new ArrayList();
					// Picks the full polled records for the added ids, matching ids
					// case-insensitively; a polled id repeated in the full list adds every
					// matching record.
					for(String fileSystemId : addedList){
						for(EMCVNXFileInfo.EMCVNXFileSystem fileSystem : vnxInfo.fileSystemList ){
							if(fileSystemId.equalsIgnoreCase(fileSystem.getFileSystemId())){
								newFileSystemList.add(fileSystem);
							}
						}
					}

					//Add the File System information
					out.info( "[EMCVNXFileUtils - compareComponents] Add the new file system");
					// Only the new file systems are inserted, so existing rows are not rewritten
					// on each poll.
					addFileSystemInfo(dataObject, newFileSystemList);

					//Delete the removed file systems from the file system tables
					out.info( "[EMCVNXFileUtils - compareComponents] deleting the removed file system");
					if((deletedList != null) && (deletedList.size() > 0)){				
						// Deletion removes both the file-system rows and their storage-device rows
						// by FS_ID, so no device rows are left pointing at a removed file system.
						deleteComponent(dataObject, "VNXFileSystem",deletedList, "FS_ID", new Long(deviceId));
						deleteComponent(dataObject, "VNXFileSystemStorDevs",deletedList, "FS_ID", new Long(deviceId));
					}
				}
			}

			String[] volumeColumns = {"VOLUME_ID"};
			// The same read, diff, event and apply sequence repeats for volumes, keyed by
			// VOLUME_ID.
			existingDataList = getListFromDB(deviceId, "VNXVolume", volumeColumns, null, null);
			out.info( "[EMCVNXFileStatusPoller : compareComponents ] exisitingVolume properties : "+existingDataList);
			out.info( "[EMCVNXFileStatusPoller : compareComponents ] New volume id polled : "+vnxInfo.volumeIdList);
			// changedInfoMap still holds the file-system result here, but it is reassigned before
			// use, so the volume branch does not depend on it.
			if(vnxInfo.volumeIdList.size() >0 && existingDataList != null){
				changedInfoMap = compareCollection(vnxInfo.volumeIdList, existingDataList,"VOLUME_ID");
				out.info( "[EMCVNXFileStatusPoller : compareComponents ] Changed Info Map :"+changedInfoMap);
				if(changedInfoMap != null){
					//generate Event for UP
					List<String> addedList = changedInfoMap.get("added");
					HashMap<String,String> eventProps = new HashMap();
					eventProps.put("category", "RAID");
					eventProps.put("sourceMoName",deviceName);
					eventProps.put("sourceDisplayName",SANUtil.getDisplayName(deviceName));
					eventProps.put("componentName","StorageVolume");
					for(String volumeId : addedList){
						eventProps.put("status", "UP");
						eventProps.put("severity", "5");
						eventProps.put("moName", "VolumeID_"+volumeId);
						eventProps.put("eventMsg", "Volume :Volume Id :"+volumeId+" is newly added");
						generateEvent(eventProps);
					}
					//generate the event for down
					List<String> deletedList = changedInfoMap.get("deleted");
					for(String volumeId : deletedList){
						eventProps.put("status", "DOWN");
						eventProps.put("severity", "3");
						eventProps.put("moName", "VolumeID_"+volumeId);
						eventProps.put("eventMsg", "Volume :Volume Id :"+volumeId+" is deleted");
						generateEvent(eventProps);
					}
					//Add the record for newly added list
					List<EMCVNXFileInfo.EMCVNXFileVolume> newVolumeList = new ArrayList();
					// Volume records are matched to added ids case-insensitively, as for file
					// systems.
					for(String volumeId : addedList){
						for(EMCVNXFileInfo.EMCVNXFileVolume volume : vnxInfo.volumeList){
							if(volumeId.equalsIgnoreCase(volume.getVolumeId())){
								newVolumeList.add(volume);
							}
						}
					}
					//Add the Volume information
					out.info( "[EMCVNXFileUtils - compareComponents] Add the new volume information");
					// addVolumeInfo computes the used percentage for the new rows as well.
					addVolumeInfo(dataObject, newVolumeList);
					//Delete the old rows which has the deleted list
					out.info( "[EMCVNXFileUtils - compareComponents] deleting the volume information");
					if((deletedList != null) && (deletedList.size() > 0)){		
						deleteComponent(dataObject, "VNXVolume",deletedList, "VOLUME_ID", new Long(deviceId));
					}
				}
			}

			String[] diskColumns = {"DISK_ID"};
			// Disks follow the same sequence keyed by DISK_ID; their insertion goes through
			// addDiskInfo, which also creates a managed object per new disk.
			existingDataList = getListFromDB(deviceId, "VNXDisk", diskColumns, null, null);
			out.info( "[EMCVNXFileStatusPoller : compareComponents ] exisiting Disk properties : "+existingDataList);
			out.info( "[EMCVNXFileStatusPoller : compareComponents ] New disk id polled : "+vnxInfo.diskIdList);
			if(vnxInfo.diskIdList.size() > 0  && existingDataList != null){
				changedInfoMap = compareCollection(vnxInfo.diskIdList, existingDataList,"DISK_ID");
				out.info( "[EMCVNXFileStatusPoller : compareComponents ] Changed Info Map :"+changedInfoMap);
				if(changedInfoMap != null){
					//generate Event for UP
					List<String> addedList = changedInfoMap.get("added");
					HashMap<String,String> eventProps = new HashMap();
					eventProps.put("category", "RAID");
					eventProps.put("sourceMoName",deviceName);
					eventProps.put("sourceDisplayName",SANUtil.getDisplayName(deviceName));
					eventProps.put("componentName","DISK");
					for(String diskId : addedList){
						eventProps.put("status", "UP");
						eventProps.put("severity", "5");
						eventProps.put("moName", "DiskID_"+diskId);
						eventProps.put("eventMsg", "DISK :Disk Id :"+diskId+" is newly added");
						generateEvent(eventProps);
					}
					//Generate an event for down
					List<String> deletedList = changedInfoMap.get("deleted");
					for(String diskId : deletedList){
						eventProps.put("status", "DOWN");
						eventProps.put("severity", "3");
						eventProps.put("moName", "DiskID_"+diskId);
						eventProps.put("eventMsg", "DISK :Disk Id :"+diskId+" is deleted");
						generateEvent(eventProps);
					}
					//Add the record for newly added list
					List<EMCVNXFileInfo.EMCVNXFileDisk> newDiskList = new ArrayList();
					for(String diskId : addedList){
						for(EMCVNXFileInfo.EMCVNXFileDisk disk : vnxInfo.diskList){
							if(diskId.equalsIgnoreCase(disk.getDiskId())){
								newDiskList.add(disk);
							}
						}
					}
					//Add the Disk information
					out.info( "[EMCVNXFileUtils - compareComponents] Add the new Disk information");
					// A managed-object failure in addDiskInfo stops the remaining new disks but
					// returns normally, so the deletions below still run.
					addDiskInfo(dataObject, newDiskList);
					//Delete the old entries
					out.info( "[EMCVNXFileUtils - compareComponents] deleting the Disk information");
					if((deletedList != null) && (deletedList.size() > 0)){		
						deleteComponent(dataObject, "VNXDisk",deletedList, "DISK_ID", new Long(deviceId));

					}
				}	
			}
		}catch(Exception e){
			out.throwing(e);
			// Failures from getListFromDB or any step above land here and are only logged; changes
			// already made, such as deletions, are not undone.
			out.warning("[EMCVNXFileStatusPoller : checkDataMover ] Exception While Comparing the componentss :"+"Message :"+e.getMessage());	
		}
	}
	/**
	 * This method is used to compare the collection and return the added and deleted values
	 * @param newList
	 * @param existingData
	 * @return
	 */
	private Map<String,List<String>> compareCollection(List<String> newList,List<Properties> existingData,String propertyName){

		// Splits two id collections into "added" (polled ids not stored) and "deleted" (stored ids
		// not polled), comparing trimmed polled ids case-insensitively against the named property
		// of each stored row. Example: polled "1","2" against stored "2","3" gives added ["1"] and
		// deleted ["3"]. Both directions are nested scans, so the work grows with the product of
		// the two sizes. Returns null on any exception, and callers then skip that component type.
		out.info( "[EMCVNXFileUtils : compareCollection ] Compare the collection starts");
		try{
			List<String> addedData = new ArrayList();
			List<String> deletedData = new ArrayList();
			Map<String,List<String>> changedInfoMap = new HashMap();

			//Compare
			boolean isAvailable = false;
			Properties existingProp = null;
			// Added ids are kept in their original untrimmed form, while the comparison uses the
			// trimmed form; a polled id listed twice and not stored appears twice in the added
			// list.
			for(String newData : newList){
				isAvailable = false;
				for(int i=0 ;i < existingData.size();i++){			
					existingProp = existingData.get(i);
					// Trimming only the polled side means a stored value with surrounding spaces
					// never matches and is reported as deleted.
					String id = newData.trim();
					if(id.equalsIgnoreCase(existingProp.getProperty(propertyName))){
						isAvailable = true;
						break;
					}
				}
				if(!isAvailable){
					//Add the id to the added data
					addedData.add(newData);
				}
			}

			// The second pass runs from the stored side so that ids absent from the poll are
			// found; a stored empty id comes back from getListFromDB as "Not Available" and is
			// reported as deleted unless the poll contains that same text.
			for(int i=0;i < existingData.size(); i++){			
				existingProp = existingData.get(i);
				isAvailable = false;

				for(String newData : newList){
					String volId = newData.trim();
					if(volId.equalsIgnoreCase(existingProp.getProperty(propertyName))){
						isAvailable = true;
						break;
					}
				}
				if(!isAvailable){
					// The stored value is recorded, so deleteComponent later matches the exact
					// text held in the table.
					deletedData.add(existingProp.getProperty(propertyName));
				}
			}

			changedInfoMap.put("added", addedData);
			changedInfoMap.put("deleted", deletedData);
			out.info( "[EMCVNXFileUtils : compareCollection ] Compare the collection starts");
			return changedInfoMap;
		}catch (Exception e){
			out.throwing(e);
			out.info( "[EMCVNXFileStatusPoller : compareCollection ] Exception while getting the data for added and deleted Components :"+"  Message :"+e.getMessage() );
			// Callers check for null and skip the add/delete step for this type.
			return null;
		}
	}

	/**
	 * This method is used to check all the component
	 * Generate event or update the value in the database based on the status information
	 * @param deviceId
	 */
	public void checkAllComponentStatus(DataObject dataObject,List<EMCVNXFileInfo.EMCVNXFileStatusInfo> statusList,String deviceId,String deviceName){

		// Handles the per-component status entries of one poll. In discovery mode each entry that
		// carries both pattern lists raises an event whose severity comes from getSeverity. In
		// polling mode each entry's stored value is read, and only when it differs from the polled
		// value (ignoring case) is an event raised and the new value written through SANDBUtil.
		// Any exception, including one from getListFromDB, stops the remaining entries and is
		// logged.
		out.info( "[EMCVNXFileUtils - checkAllComponentStatus] Checking all the component status starts:");
		out.info( "[EMCVNXFileUtils - checkAllComponentStatus] Size of the status information list:"+statusList.size());

		try{
			/* This method is used to check whether it is in discovery Mode or polling mode
			 * In Discovery just generate the event.
			 * In polling mode present the data from the database and compare with the new polled data and update the data on that.
			 **/
			if(isDiscovery){

				// Discovery raises one event per entry regardless of what is stored, since there
				// is nothing stored to compare with yet.
				for(EMCVNXFileInfo.EMCVNXFileStatusInfo statusInfo : statusList){
					out.info( "[EMCVNXFileUtils - checkAllComponentStatus]Checking the status info In discovery:"+statusInfo);
					// Entries without both pattern lists raise no event in discovery and are
					// otherwise ignored.
					if((statusInfo.getSuccessPattern() != null) && (statusInfo.getFailurePattern() != null)){
						int severity = getSeverity(statusInfo.getValue() ,statusInfo.getSuccessPattern(),statusInfo.getFailurePattern());
						HashMap<String,String> eventProps = new HashMap();
						eventProps.put("category", "RAID");
						eventProps.put("severity", String.valueOf(severity));
						eventProps.put("sourceMoName",deviceName);
						eventProps.put("moName", statusInfo.getEntity());
						eventProps.put("eventMsg", statusInfo.getMessage());
						eventProps.put("sourceDisplayName",SANUtil.getDisplayName(deviceName));
						eventProps.put("componentName","Component");
						// Only severity 1 marks the component DOWN; 3 and 5 both report UP.
						// Example: a value "Error" with failure patterns containing "error" gives
						// 1, so the event status is DOWN.
						if(severity == 1){
							eventProps.put("status", "DOWN");
						}else{
							eventProps.put("status", "UP");
						}
						generateEvent(eventProps);
					}
				}

			}else if(!isDiscovery){

				// Rebuilt for each changed entry so key pairs from an earlier entry never leak
				// into the next update.
				Hashtable keyColumns = null;
				List<Properties> existingValueProp = null;
				// existingValue is reset to null for each entry and is only assigned when exactly
				// one row comes back. Otherwise the comparison below is skipped.
				String existingValue = "";
				for(EMCVNXFileInfo.EMCVNXFileStatusInfo statusInfo : statusList){
					existingValue = null;
					out.info( "[EMCVNXFileUtils - checkAllComponentStatus]Checking the status info in Status Polling:"+statusInfo);
					// Reads only the entry's own column; without a second key pair this matches
					// every row for the array, and more than one row leaves the entry uncompared.
					existingValueProp = getListFromDB(deviceId, statusInfo.getTableName(), new String[]{statusInfo.getColumnName()}, statusInfo.getKeyColumn2(),statusInfo.getKeyValue2());
					out.info( "[EMCVNXFileUtils - checkAllComponentStatus]Existing property value:"+existingValueProp);
					// Zero rows or several matching rows leave existingValue null for this entry.
					if((existingValueProp != null) && (existingValueProp.size() == 1)){
						// getListFromDB turns null or empty cells into "Not Available", so this
						// value is not null here; a polled value that differs from that text
						// counts as a change.
						existingValue = existingValueProp.get(0).get(statusInfo.getColumnName()).toString();
					}
					// Unchanged values, compared ignoring case, raise no event and cause no write,
					// so a steady state produces nothing per poll. Example: stored "ok" and polled
					// "OK" count as the same; stored "ok" and polled "error" count as a change.
					if((existingValue != null) && (statusInfo.getValue() != null) && !existingValue.equalsIgnoreCase(statusInfo.getValue())){
						keyColumns = new Hashtable();
						keyColumns.put("RAID_ID", deviceId);
						// The second key narrows the update to the same row that was read above.
						if((statusInfo.getKeyColumn2() != null)  && (statusInfo.getKeyValue2() != null)){
							keyColumns.put(statusInfo.getKeyColumn2(), statusInfo.getKeyValue2());
						}
						// Entries without pattern lists are still written below, only without an
						// event.
						if((statusInfo.getSuccessPattern() != null) && (statusInfo.getFailurePattern() != null)){
							int severity = getSeverity(statusInfo.getValue() ,statusInfo.getSuccessPattern(),statusInfo.getFailurePattern());
							HashMap<String,String> eventProps = new HashMap();
							eventProps.put("category", "RAID");
							eventProps.put("severity", String.valueOf(severity));
							eventProps.put("sourceMoName",deviceName);
							eventProps.put("moName", statusInfo.getEntity());
							eventProps.put("eventMsg", statusInfo.getMessage());
							eventProps.put("sourceDisplayName",SANUtil.getDisplayName(deviceName));
							eventProps.put("componentName","Component");
							if(severity == 1){
								eventProps.put("status", "DOWN");
							}else{
								eventProps.put("status", "UP");
							}
							generateEvent(eventProps);
						}
						// The write is passed the same RAID_ID and optional second key used for
						// the read, and carries the polled text for the entry's column.
						SANDBUtil.updateCellValueBasedOnDeviceId(dataObject, keyColumns, statusInfo.getTableName(), statusInfo.getColumnName(), statusInfo.getValue());

					}
				}
			}

		}catch(Exception e){
			// A failure here ends the loop, so entries after the failing one are neither compared
			// nor written in this poll.
			out.throwing(e);
			out.warning("[EMCVNXFileUtils - checkAllComponentStatus] Checking all the component Status Exception ,Message:"+e.getMessage());
		}
		out.info( "[EMCVNXFileUtils - checkAllComponentStatus] Checking all the component status Completed");

	}

	/**
	 * This method is used to get the severity from the given state:
	 * 5 for a success state, 1 for a failure state and 5 otherwise
	 * @param propValue
	 * @return
	 */
	private int getSeverityFromState(String propValue){

		// Maps a state to 5 or 1 using the class's fixed pattern lists: an exact success match
		// (after trimming and lowercasing) gives 5, a failure substring gives 1, and anything
		// else, including null, also gives 5. Success is checked first, so "ok" gives 5 even
		// though the failure list is searched only afterwards. Example: " Present " gives 5,
		// "Invalid disk" gives 1, "degraded" gives 5.
		if(propValue != null){
			//check any success match pattern is present
			for (String  pattern : SUCCESS_MATCH_PATTERNS) {
				// Exact match only: "ok" counts but "ok-ish" falls through to the failure check.
				if(propValue.trim().toLowerCase().equals(pattern)){
					return 5;
				} 
			}

			//check any failure match pattern is present
			for(String pattern : FAILURE_MATCH_PATTERNS){
				// Substring match: "unknown_error" contains "unknown" and gives 1.
				if(propValue.trim().toLowerCase().indexOf(pattern) != -1){
					return 1;
				}
			}
		}

		out.info("[EMCVNXFileUtil : GetSeverityFromState ]: State other than success or failure presnet :"+propValue);
		// The default here is 5, unlike getSeverity, which returns 3 when nothing matches.
		return 5;
	}

	/**
	 * This method is used to update the used percentage of the file systems
	 * @param dataObject --> Where the changes has be added
	 * @param fileSystemList --> list of file System information needs to be added
	 * @param deviceId ---> The key column of the device id
	 */
	public  void updateFileSystemOnStatusPoll(DataObject dataObject ,List<EMCVNXFileInfo.EMCVNXFileSystem> fileSystemList,String deviceId){

		// Recomputes each file system's used percentage from its raw total and used sizes and
		// passes it to SANDBUtil for the row keyed by RAID_ID and FS_ID. A failure for one file
		// system is logged and the loop continues with the next.
		out.info( "[EMCVNXFileUtil - updateFileSystemOnStatusPoll] Updating the used percentage of the file system ");
		try{	
			Hashtable keyColumns = null;
			for(EMCVNXFileInfo.EMCVNXFileSystem fileSystem : fileSystemList){
				try{
					keyColumns = new Hashtable();
					keyColumns.put("RAID_ID",deviceId);
					// The raw id is used as the key, so a null id is put into a Hashtable, which
					// throws; that file system is then skipped by the catch.
					keyColumns.put("FS_ID",fileSystem.getFileSystemId());	
					// The raw getters are used here, not getStringValue; a null size is still
					// treated as missing by calculatePercentage and gives -99, which is written as
					// the percentage.
					int usedPercentage = calculatePercentage(fileSystem.getFsTotalSize(),fileSystem.getFsUsedSize()).intValue();
					// The percentage is written as an int, the same type the add methods store
					// through Integer.valueOf.
					SANDBUtil.updateCellValueBasedOnDeviceId(dataObject, keyColumns, "VNXFileSystem", "FS_USED_PERCENTAGE", usedPercentage);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtil : updateFileSystemOnStatusPoll ]: Exception while updating the used percentage of the file system : File System :" + fileSystem);
					//Continue the loop
				}

			}


		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtil : updateFileSystemOnStatusPoll ]: Exception while updating the file system information: Message:"+e.getMessage());
		}
	}


	/**
	 * This method is used to update the used percentage of the Volumes
	 * @param dataObject ---> data base value needs to be updated
	 * @param volumeList --> list of volumes information
	 * @param deviceId ---> The key column of the device id
	 */
	public  void updateVolumeOnStatusPoll(DataObject dataObject ,List<EMCVNXFileInfo.EMCVNXFileVolume> volumeList,String deviceId){

		// Recomputes each volume's used percentage from its raw total and used space and passes it
		// to SANDBUtil for the row keyed by RAID_ID and VOLUME_ID. Per-volume failures are logged
		// and skipped.
		out.info( "[EMCVNXFileUtil - updateVolumeOnStatusPoll] Updating the used percentage of the Volume");
		try{	
			Hashtable keyColumns = null;
			for(EMCVNXFileInfo.EMCVNXFileVolume volume : volumeList){
				try{
					keyColumns = new Hashtable();
					keyColumns.put("RAID_ID",deviceId);
					keyColumns.put("VOLUME_ID",volume.getVolumeId());	
					// Example: total "1000" and used "250" give 25; a missing or non-numeric size
					// gives -99, which is stored as the percentage.
					int usedPercentage = calculatePercentage(volume.getTotalSpace(),volume.getUsedSpace()).intValue();
					SANDBUtil.updateCellValueBasedOnDeviceId(dataObject, keyColumns, "VNXVolume", "USED_PERCENTAGE", usedPercentage);
				}catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileUtil : updateVolumeOnStatusPoll ]: Exception while updating the used percentage of the Volume : Volume :" + volume);
					//Continue the loop
				}

			}
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtil : updateVolumeOnStatusPoll ]: Exception while updating the Volume information: Message:"+e.getMessage());

		}
	}

	/**
	 * This method is used to get the severity based on the property value
	 * @param propValue
	 * @param successMatchPattern
	 * @param failureMatchPattern
	 * @return
	 */
	private int getSeverity(String propValue, String[] successMatchPattern, String[] failureMatchPattern) {

		// Maps a value to 5 for an exact match with a success pattern (after trimming and
		// lowercasing), 1 when it contains a failure pattern, and 3 otherwise or when it is null.
		// The patterns are compared as given, so they must be lowercase to match.
		// checkAllComponentStatus uses this result both as the event severity and to choose DOWN
		// (only for 1) or UP.
		if (propValue != null) {
			// check any success match pattern is present
			for (String pattern : successMatchPattern) {
				// Success is checked first, so a value that equals a success pattern gives 5 even
				// if it also contains a failure pattern.
				if (propValue.trim().toLowerCase().equals(pattern)) {
					return 5;
				}
			}

			// check any failure match pattern is present
			for (String pattern : failureMatchPattern) {
				// A null pattern array in either loop throws; checkAllComponentStatus only calls
				// this when both arrays are present.
				if (propValue.trim().toLowerCase().indexOf(pattern) != -1) {
					return 1;
				}
			}
		}

		// Example: "degraded" matches neither list and gives 3, which the caller still reports as
		// UP.
		out.info("[EMCVNXFileUtil : GetSeverityFromState ]: State other than success or failure presnet :" + propValue
				+ " Hence return status as 3");
		// Default severity when no pattern matches
		return 3;
	}
	
	/**
	 * Returns used/total as a whole percentage, truncated toward zero, or -99 when either value is
	 * null, the "-" placeholder, or not a number. Example: "3" and "1" give 33.33, returned as 33.
	 * The static synchronized modifier serialises all callers on the class lock.
	 */
	public static synchronized Long calculatePercentage(String totalCapacityStr,String usedCapacityStr) {
		try{
		Double totalCapacity = null;
		Double usedCapacity = null;
		Double percentUsed = null;
		// The "-" check matches the placeholder produced by getStringValue, so sizes missing from
		// the parsed data do not reach Double.valueOf.
		if ((totalCapacityStr != null) && !totalCapacityStr.equalsIgnoreCase("-")) {
			totalCapacity = Double.valueOf(totalCapacityStr);
		}
		if ((usedCapacityStr != null) && !usedCapacityStr.equalsIgnoreCase("-")) {
			usedCapacity = Double.valueOf(usedCapacityStr);
		}

		if ((totalCapacity != null) && (usedCapacity != null)) {
			// Only runs when both sizes parsed; a total of 0 with a non-zero used size divides to
			// infinity rather than throwing.
			percentUsed = (usedCapacity / totalCapacity) * 100;
		}

		if (percentUsed != null) {
			// longValue drops the fraction, so 99.9 is reported as 99.
			return percentUsed.longValue();
		}
		// -99 marks "not computable" and is stored as the percentage by both the add methods and
		// the status-poll updates.
		return -99L;
		}catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileUtil - calculatePercentage]Exception while calculating the percentage :Message:"+e.getMessage());
			// A non-numeric size such as "12 GB" makes Double.valueOf throw, which lands here and
			// also yields -99.
			return -99L;
		}
	}

}
