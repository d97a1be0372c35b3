/*
 * Discovers storage arrays over a CIM/SMI connection and turns each one into a StorageObject
 * holding raid, volume group, storage pool, volume, disk and port components. getStorageObject
 * fills them in a fixed order: getArrayDetails creates the shared raidObj, volume groups load
 * before pools so that volumes can find their group, and pool and disk passes add their capacities
 * and drive counts into raidObj. On the monitoring path, getPerformanceMonitors loads the
 * statistical instances, then monitorDetails sends each polled monitor name to a builder of maps
 * keyed by "instanceName". parseDataForMultipleInstances turns each of those lists into one
 * StorageDataCollectionObject. Disk, port and pool status lists are kept in fields and fetched
 * only while empty.
 */
package com.me.opstor.connector.util.smi;

import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.component.VolumeGroupComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.smi.SMIConnectionObject;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;

/**
 * Holds one connection object and one shared StorageException for all of its calls, so discovery
 * and polling on the same instance share its cached lists and counters.
 */
public class IBMDSUtil {

	/**
	 * Records exceptions raised during discovery and polling, along with fine-grained dumps of the
	 * CIM instances.
	 */
	private final SANLogger out = new SANLogger(IBMDSUtil.class.getName());
	/**
	 * The caller's error sink. Parser and monitor failures are added to it instead of being
	 * thrown.
	 */
	private StorageException exception = null;
	private StorageInstanceBuilder builder = null;

	private SMIConnectionObject sco;

	/**
	 * Raid component for the array being modelled. It is null until getArrayDetails runs, and the
	 * pool, disk and final capacity steps all write into it.
	 */
	private RaidComponent raidObj = null;

	// IBM storage related data
	private List<Map<String, Object>> diskStatusList = new ArrayList<>();
	/**
	 * Cached port status rows. getPortStatusList fills the list only while it is empty, and
	 * nothing here clears it, so later polls on this object reuse the first result.
	 */
	private List<Map<String, Object>> portStatusList = new ArrayList<>();
	/**
	 * Cached pool status rows, filled once by getPoolStatusList and shared by the pool status and
	 * pool health monitors.
	 */
	private List<Map<String, Object>> poolStatusList = new ArrayList<>();

	// Attribute for storing Statistical Data Instances
	private List<CIMInstance> portStatsInstances = new ArrayList<>();
	/**
	 * Statistical instances whose ElementType routed them here. getAllPerfData appends to this
	 * list and to portStatsInstances.
	 */
	private List<CIMInstance> volumeStatsInstances = new ArrayList<>();
	/**
	 * Rebuilt from portStatsInstances on every call to getPortPerfDetails.
	 */
	private List<Map<String, Object>> portStatsList = null;
	/**
	 * Rebuilt from volumeStatsInstances on every call to getVolumePerfDetails.
	 */
	private List<Map<String, Object>> volumeStatsList = null;

	/**
	 * Maps each volume group's vector of volume DeviceIDs, which may be null, to the group name.
	 * Vector equality depends on its contents, so two groups with the same device list share one
	 * key, and the name put last wins.
	 */
	Map<Vector,String> volumegrouplist = new HashMap<Vector,String>();
	  
	/**
	 * Takes the connection object for the builder's URL and properties and hands the shared
	 * exception to it, so both objects report errors in one place. A failure here is recorded as a
	 * device-component parser error.
	 */
	public IBMDSUtil(StorageInstanceBuilder instbuilder, StorageException exception) {

		try {
			if (instbuilder != null ) {
				this.builder = instbuilder;
				this.sco = SMIConnectionObject.getInstance(builder.url, builder.deviceProps);
			}
			this.exception = exception;
			this.sco.exception = this.exception;
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());

		}
	}
	
	/**
	 * Probes the device by reading ElementName from the storage-system CIM class.
	 */
	public boolean testConnection () throws Exception {
		return this.sco.testConnection("IBMTSDS_StorageSystem", "ElementName");
	}	

	/**
	 * Builds one array's StorageObject. The order of the steps matters: getArrayDetails must set
	 * raidObj before the pool and disk steps add to it, and volume groups must load before pools
	 * because getVolumeDetails looks up group names.
	 */
	public StorageObject getStorageObject(CIMInstance arrayInstance) {

		StorageObject obj = new StorageObject(builder, exception);
		CIMObjectPath arrayCOP = arrayInstance.getObjectPath();

		// Records the array being modelled on the connection object before any fetches are made
		// against it.
		sco.raidInstance = arrayInstance;

		getArrayDetails(obj, arrayInstance);
		
		getVolumeGroupDetails(obj);

		getStoragePoolDetails(obj, arrayCOP);

		getDiskDetails(obj, arrayCOP);

		getPortDetails(obj);

		// Free capacity is derived as configured minus used after all pools have been added. For
		// example, starting from 0 with non-primordial pools of 1000 total/700 used and 500
		// total/100 used, configured is 1500, used is 800 and free is 700.
		raidObj.freeCapacity = Long.parseLong(raidObj.configuredCapacity) - Long.parseLong(raidObj.usedCapacity) + "";
		return obj;
	}

	/**
	 * Enumerates every storage-system instance and models each one separately. If there are none,
	 * the result is an empty list.
	 */
	public List<StorageObject> modelRaid() throws Exception {

		List<StorageObject> arrayObjects = new ArrayList<>();
		List<CIMInstance> instances;

		// The four true flags ask the enumeration for full instance data. The same call is
		// repeated by the status builders below.
		instances = sco.enumerateInstance(new CIMObjectPath("IBMTSDS_StorageSystem"), true, true, true, true, null);
		if (instances != null && !instances.isEmpty()) {
			for (CIMInstance arrayInst : instances) {
				out.fine(arrayInst.toString());
				arrayObjects.add(getStorageObject(arrayInst));
			}
		}

		return arrayObjects;
	}

	/**
	 * Errors are caught and recorded, not thrown. In that case raidObj keeps its previous value,
	 * which is null on the first array.
	 */
	public void getArrayDetails(StorageObject obj, CIMInstance arrayInstance) {
		try {
			CIMObjectPath arrayCOP = arrayInstance.getObjectPath();
			RaidComponent raidinfoobj = new RaidComponent();
			raidinfoobj.name = sco.getCIMPropertyValue(arrayInstance, "ElementName");
			raidinfoobj.description = sco.getCIMPropertyValue(arrayInstance, "Description");			

			// Get Physical package details
			List<CIMInstance> physicalPackage = sco.fetchPhysicalPackage(arrayCOP);
			if (physicalPackage != null && !physicalPackage.isEmpty()) {
				// If several package instances are returned, the last one's model, manufacturer
				// and serial number are kept.
				for (CIMInstance ppInstance : physicalPackage) {
					raidinfoobj.model = sco.getCIMPropertyValue(ppInstance, "ChassisTypeDescription");
					raidinfoobj.manufacturer = sco.getCIMPropertyValue(ppInstance, "Manufacturer");
					raidinfoobj.serialNumber = sco.getCIMPropertyValue(ppInstance, "SerialNumber");
					raidinfoobj.vendor = "IBM";
				}
			}

			// Get Software Identity details
			List<CIMInstance> softwareIdentity = sco.fetchSoftwareIdentity(arrayCOP);
			if (softwareIdentity != null && !softwareIdentity.isEmpty()) {
				// As with the packages, the last software identity's VersionString becomes the
				// version.
				for (CIMInstance siInstance : softwareIdentity) {
					raidinfoobj.version = sco.getCIMPropertyValue(siInstance, "VersionString");
				}
			}
			// Memory details
			Long cahememory = sco.getCIMPropertyLongValue(arrayInstance, "CacheMemory");
			Long nvsmemory = sco.getCIMPropertyLongValue(arrayInstance, "NVSMemory");
			Long processormemory = sco.getCIMPropertyLongValue(arrayInstance, "ProcessorMemory");
			// Memory values are stored only when present and are scaled by 1024, so a CacheMemory
			// of 8 is stored as 8192.
			raidinfoobj.additionalData = new HashMap<>();
			if(cahememory != null)
				raidinfoobj.additionalData.put("CacheMemory",cahememory*1024L);
			if(nvsmemory != null)
				raidinfoobj.additionalData.put("NVSMemory",nvsmemory*1024L);
			if(processormemory != null)
				raidinfoobj.additionalData.put("ProcessorMemory",processormemory*1024L);

			// Assigned before registering so that later steps in getStorageObject can update this
			// same component.
			raidObj = raidinfoobj;
			obj.registerComponent(raidinfoobj.name, raidinfoobj);

		} catch (Exception e) {
			out.throwing(e);
		    exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());           

		}
	}

	/**
	 * Registers every pool of the array and its volumes. Only non-primordial pools add to the
	 * array's configured and used capacity.
	 */
	public void getStoragePoolDetails(StorageObject obj, CIMObjectPath arrayCOP) {
		try {
			List<CIMInstance> spIterator = sco.fetchStoragePool(arrayCOP);

			if (spIterator != null && !spIterator.isEmpty()) {
				for (CIMInstance spInstance : spIterator) {

					StoragePoolComponent pool = new StoragePoolComponent();

					CIMObjectPath spCOP = spInstance.getObjectPath();
					out.fine(spInstance.toString());

					pool.name = sco.getCIMPropertyValue(spInstance, "ElementName");
					pool.id = sco.getCIMPropertyValue(spInstance, "InstanceID");
					// The pool's display name becomes ElementName joined to InstanceID with an
					// underscore, so "P0" with id "7" becomes "P0_7". Volumes use this combined
					// name as their parent name.
					pool.name = pool.name + "_" + pool.id;
					pool.primoridal = sco.getCIMPropertyValue(spInstance, "Primordial");
					// These Long results are unboxed into long. A missing property throws here,
					// and the outer catch then stops the remaining pools of this array.
					long totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
					long freeCapacity = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");

					pool.totalCapacity = String.valueOf(totalCapacity);
					pool.freeCapacity = String.valueOf(freeCapacity);
					pool.additionalData = new HashMap<>();
					// A pool whose Primordial flag is missing or not "false" is registered but
					// does not count toward array capacity and gets no used capacity. For a
					// non-primordial pool with 1000 total and 300 remaining, used is 700.
					if (pool.primoridal !=null && pool.primoridal.toLowerCase().equals("false")) {
						long usedspace = totalCapacity - freeCapacity;	
						pool.additionalData.put("Utilized Space", String.valueOf(usedspace));
						pool.additionalData.put("displayName", sco.getCIMPropertyValue(spInstance, "ElementName"));
						// configuredCapacity and usedCapacity are decimal strings. Each pool's
						// amount is parsed, added and written back, so they must already hold
						// numbers.
						raidObj.configuredCapacity =  Long.parseLong(raidObj.configuredCapacity) + totalCapacity + "";
						raidObj.usedCapacity = Long.parseLong(raidObj.usedCapacity) + usedspace +"";
						pool.usedCapacity = usedspace+"";
					}

					// StoragePoolHealth
					try {
					pool.additionalData.put("HealthState",
							sco.getHealthState(sco.getCIMPropertyIntValue(spInstance, "HealthState")));
					pool.additionalData.put("status",
							SMICommonUtil.getOperationalStatus(sco.getVectorValue(spInstance, "OperationalStatus")));
					} catch (Exception e) {
						e.printStackTrace();
						exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
					}
					obj.registerComponent(pool.id, pool);
					// rawCapacity is copied after each pool, so once the last pool is done it
					// equals the total configured capacity.
					raidObj.rawCapacity = raidObj.configuredCapacity;
					// The volume count stored on the pool is the number registered before any
					// failure in getVolumeDetails.
					pool.no_volumes = String.valueOf(getVolumeDetails(obj, spCOP, pool.name, pool.id));

				}
			}
		} catch (Exception e) {

			out.throwing(e);		
			exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());

		}
	}

	/**
	 * Registers each volume under its Name property and returns how many were registered. An
	 * exception stops the loop, and the count reached so far is returned.
	 */
	public int getVolumeDetails(StorageObject obj, CIMObjectPath spCOP, String storagePoolName,
			String poolid) {
		int no_volume = 0;
		try {
			List<CIMInstance> svIterator = sco.fetchStorageVolume(spCOP);

			if (svIterator != null && !svIterator.isEmpty()) {
				for (CIMInstance svInstance : svIterator) {
					VolumeComponent volume = new VolumeComponent();
					out.fine(svInstance.toString());
					volume.name = sco.getCIMPropertyValue(svInstance, "ElementName");
					long blockSize = sco.getCIMPropertyLongValue(svInstance, "BlockSize");
					long consumable = sco.getCIMPropertyLongValue(svInstance, "ConsumableBlocks");
					long totalBlocks = sco.getCIMPropertyLongValue(svInstance, "NumberOfBlocks");
					// Raw block counts are turned into bytes through the connection object. Total
					// capacity is kept on the volume, and the consumable size goes into
					// additionalData.
					long totalCapacity = sco.convertBlocksToBytes(totalBlocks, blockSize);
					long consumableCapacity = sco.convertBlocksToBytes(consumable, blockSize);
					volume.totalCapacity = String.valueOf(totalCapacity);
					volume.parentName = storagePoolName;
					volume.status = sco.getHealthState(sco.getCIMPropertyIntValue(svInstance, "HealthState"));
					String accestype = sco.getCIMPropertyValue(svInstance, "Access");
					String deviceid = sco.getCIMPropertyValue(svInstance, "DeviceID");
					volume.id = sco.getCIMPropertyValue(svInstance, "Name");
					String thinlyProvisioned = sco.getCIMPropertyValue(svInstance, "ThinlyProvisioned");
					Map<String, String> map = new HashMap<String, String>();
					map.put("ThinlyProvisioned", thinlyProvisioned);
					map.put("consumablecapacity", consumableCapacity+"");
					// The access entry is added only when the Access property is present, mapped
					// through SMIConnectionObject.getAccessType.
					if(accestype != null ) {
						String access = SMIConnectionObject.getAccessType(accestype);
						map.put("access", access);
					}
					// Each volume group is keyed by its vector of volume DeviceIDs, and the first
					// group found to contain this volume wins. A null key, from a group without
					// VolumeDeviceIDs, is skipped.
					for (Map.Entry<Vector, String> entry : volumegrouplist.entrySet()) {
						Vector list = entry.getKey();
						if(deviceid != null && list != null && list.contains(deviceid)) {
							map.put("volumeGroupName",entry.getValue());
							break;
						}							
					}
					
					volume.additionalData = map;
					volume.parentComponentType = 8;
					// Links the volume to the pool's InstanceID, the same key the pool was
					// registered under.
					volume.parentId = poolid;
					obj.registerComponent(volume.id, volume);
					no_volume++;
				}
			}
		} catch (Exception e) {

			out.throwing(e);		
			exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());

		}
		return no_volume;
	}
	
	/**
	 * Must run before getVolumeDetails, because it fills volumegrouplist, which volumes use to
	 * find their group name.
	 */
	public int getVolumeGroupDetails(StorageObject obj) {
		int no_volume = 0;
		try {
			List<CIMInstance> svIterator = sco.enumerateInstance(new CIMObjectPath("IBMTSDS_VolumeGroup"),true, true, true, true, null);

			if (svIterator != null && !svIterator.isEmpty()) {
				for (CIMInstance svInstance : svIterator) {
					VolumeGroupComponent volumegroup = new VolumeGroupComponent();
					out.fine(svInstance.toString());
					volumegroup.name = sco.getCIMPropertyValue(svInstance, "ElementName");
					volumegroup.id = sco.getCIMPropertyValue(svInstance, "InstanceID");
					Vector VolumeDeviceIDs = sco.getVectorValue(svInstance, "VolumeDeviceIDs");
					// The group is recorded even when VolumeDeviceIDs is null. In that case
					// noOfVolumes keeps its default value.
					volumegrouplist.put(VolumeDeviceIDs, volumegroup.name);
					if(VolumeDeviceIDs != null)
					volumegroup.noOfVolumes = VolumeDeviceIDs.size();
					obj.registerComponent(volumegroup.id, volumegroup);
				}
			}
		} catch (Exception e) {

			out.throwing(e);		
			exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());

		}
		return no_volume;
	}

	/**
	 * Registers each disk under its Name and counts it into the raid component's drive total.
	 */
	public void getDiskDetails(StorageObject obj, CIMObjectPath arrayCOP) {
		try {
			List<CIMInstance> ddIterator = sco.fetchDDInstances(arrayCOP);

			if (ddIterator != null && !ddIterator.isEmpty()) {
				for (CIMInstance ddInstance : ddIterator) {
					out.fine(ddInstance.toString());
					DiskComponent disk = new DiskComponent();
					disk.name = sco.getCIMPropertyValue(ddInstance, "Name");				
					disk.healthStatus = sco.getHealthState(sco.getCIMPropertyIntValue(ddInstance, "HealthState"));
					disk.onlineStatus = SMICommonUtil.getOperationalStatus(sco.getVectorValue(ddInstance, "OperationalStatus"));
					disk.model = sco.getCIMPropertyValue(ddInstance, "Model");
					// ddmspeed
					try {
					disk.speed = sco.getCIMPropertyValue(ddInstance, "DDMSpeed");
					} catch (Exception e) {
						e.printStackTrace();
						exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
					}
					// noOfDrives is an integer string that goes up by one for each disk, so it
					// must hold a number before the first disk.
					raidObj.noOfDrives = Integer.parseInt(raidObj.noOfDrives)+1+"";
					Map<String, String> map = new HashMap<String, String>();
					map.put("location", sco.getCIMPropertyValue(ddInstance, "Location"));
					disk.additionalData = map;		
					obj.registerComponent(disk.name, disk);
				}

			}
		} catch (Exception e) {

			out.throwing(e);		
			exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());

		}
	}

	/**
	 * Classifies every logical port by a substring of its lowercased CreationClassName and returns
	 * the number of ports registered before any failure.
	 */
	public int getPortDetails(StorageObject obj) {
		int no_of_ports = 0;

		try {
			List<CIMInstance> logicalPort = sco.enumerateInstance(new CIMObjectPath("CIM_LogicalPort"), true, true,
					true, true, null);
			out.fine(logicalPort.toString());
			if (logicalPort != null && !logicalPort.isEmpty()) {
				for (CIMInstance portInstance : logicalPort) {
					PortComponent portobj = new PortComponent();
					out.fine(portInstance.toString());
					portobj.id = sco.getCIMPropertyValue(portInstance, "DeviceID");
					portobj.name = portobj.id;
					portobj.additionalData = new HashMap<String, String>();
					String creationClass = sco.getCIMPropertyValue(portInstance, "CreationClassName").toLowerCase();
					// The checks run in order: fc, then ethernet, then sas. Any other class keeps
					// the component's default type and sets no wwn, speed or MaxSpeed.
					if(creationClass.contains("fcport")) {
						portobj.type = StorageAPIConstants.FC_PORT;		
						portobj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
						portobj.speed = sco.getCIMPropertyValue(portInstance, "Speed");
						portobj.additionalData.put("MaxSpeed", sco.getCIMPropertyValue(portInstance, "MaxSpeed"));
					}else if(creationClass.contains("ethernetport")) {
						portobj.type = StorageAPIConstants.ETHERNET_PORT;
						portobj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
					}else if(creationClass.contains("sasport")) {
						portobj.type = StorageAPIConstants.SAS_PORT;
					}					
					portobj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(portInstance, "OperationalStatus"));
					portobj.additionalData.put("Location", sco.getCIMPropertyValue(portInstance, "Location"));

					// The registration key joins wwn and id. When wwn was never set and is null,
					// Java string concatenation yields "null" followed by the id.
					obj.registerComponent(portobj.wwn + portobj.name, portobj);
					no_of_ports++;
				}
			}
		} catch (Exception e) {
			out.throwing(e);			
			exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
		}
		return no_of_ports;
	}

	/**
	 * Loads the statistical instances once, then handles each PolledData in turn. A failure on one
	 * item is recorded as a monitor exception, and the loop moves on to the next.
	 */
	public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
		List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
		//Fetching the list of volume and port instances in Block Storage StatisticalData
		getAllPerfData();
		
		for (Iterator iter = pd.iterator(); iter.hasNext();) {
			try {
				// Each element of pd is expected to be a PolledData, and its name selects the
				// monitor handled in monitorDetails.
				PolledData key = (PolledData) iter.next();
				String monitor = key.getName();

				monitorDetails(monitor, storageDataCollectionObject, key);
			} catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}

		return storageDataCollectionObject;
	}

	/**
	 * Produces one map per volume statistics instance, named by AbbreviatedID and holding its raw
	 * IO counters. The list is rebuilt on every volume monitor, so each monitor reads the current
	 * instances.
	 */
	private List<Map<String, Object>> getVolumePerfDetails() {

		this.volumeStatsList = new ArrayList<>();
		if (volumeStatsInstances != null) {
			for (CIMInstance volInstance : volumeStatsInstances) {

				String instanceName = sco.getCIMPropertyValue(volInstance, "AbbreviatedID");
				Map<String, Object> dataMap = new HashMap<>();
				dataMap.put("instanceName", instanceName);
				dataMap.put("TotalIOs", sco.getCIMPropertyLongValue(volInstance, "TotalIOs"));
				dataMap.put("WriteIOs", sco.getCIMPropertyLongValue(volInstance, "WriteIOs"));
				dataMap.put("ReadIOs", sco.getCIMPropertyLongValue(volInstance, "ReadIOs"));
				dataMap.put("WriteHitIOs", sco.getCIMPropertyLongValue(volInstance, "WriteHitIOs"));
				this.volumeStatsList.add(dataMap);

			}
		}
		this.out.fine(this.volumeStatsList.toString());
		return this.volumeStatsList;

	}
	
	/**
	 * Produces one map per port statistics instance with the raw SCSI byte counters, named by
	 * AbbreviatedID.
	 */
	private List<Map<String, Object>> getPortPerfDetails() {

		this.portStatsList = new ArrayList<>();
		if (portStatsInstances != null) {
			for (CIMInstance portInstance : portStatsInstances) {

				String instanceName = sco.getCIMPropertyValue(portInstance, "AbbreviatedID");
				Map<String, Object> dataMap = new HashMap<>();
				dataMap.put("instanceName", instanceName);
				dataMap.put("SCSIBytesRead", sco.getCIMPropertyLongValue(portInstance, "SCSIBytesRead"));
				dataMap.put("SCSIBytesWritten", sco.getCIMPropertyLongValue(portInstance, "SCSIBytesWritten"));
				this.portStatsList.add(dataMap);

			}
		}
		this.out.fine(this.portStatsList.toString());
		return this.portStatsList;

	}

	/**
	 * Maps a monitor name to the field read from each row. Performance monitors use the
	 * five-argument overload, which marks the data numeric, while status monitors pass false.
	 * Unknown names add nothing to sdcoList.
	 */
	private void monitorDetails(String monitor, List<StorageDataCollectionObject> sdcoList, PolledData pd) {

		switch (monitor) {
		
		case "SMI_SCSIBytesRead": {
			List<Map<String, Object>> dataList = this.getPortPerfDetails();
			parseDataForMultipleInstances("SCSIBytesRead", dataList, monitor, sdcoList, Boolean.valueOf(false));
			break;
		}
		case "SMI_SCSIBytesWritten": {
			List<Map<String, Object>> dataList = this.getPortPerfDetails();
			parseDataForMultipleInstances("SCSIBytesWritten", dataList, monitor, sdcoList, Boolean.valueOf(false));
			break;
		}
		case "SMI_Volume_Reads/sec": {
			List<Map<String, Object>> dataList = this.getVolumePerfDetails();
			parseDataForMultipleInstances("ReadIOs", dataList, monitor, sdcoList, Boolean.valueOf(false));
			break;
		}
		case "SMI_Volume_Writes/sec": {
			List<Map<String, Object>> dataList = this.getVolumePerfDetails();
			parseDataForMultipleInstances("WriteIOs", dataList, monitor, sdcoList, Boolean.valueOf(false));
			break;
		}
		case "SMI_Volume_IOPS": {
			List<Map<String, Object>> dataList = this.getVolumePerfDetails();
			parseDataForMultipleInstances("TotalIOs", dataList, monitor, sdcoList, Boolean.valueOf(false));
			break;
		}
		case "SMI_Volume_WriteHitIOs": {
			List<Map<String, Object>> dataList = this.getVolumePerfDetails();
			parseDataForMultipleInstances("WriteHitIOs", dataList, monitor, sdcoList, Boolean.valueOf(false));
			break;
		}
		// Both disk monitors read the same cached list, so the second one in a poll makes no new
		// fetch.
		case "Storage_SMI_DISK_Status": {
			getDiskInstanceAndStatusMap();
			parseDataForMultipleInstances("online_status", this.diskStatusList, monitor, sdcoList, Boolean.valueOf(false),
					false);
			break;
		}
		case "Storage_SMI_DISK_Health_Status": {
			getDiskInstanceAndStatusMap();
			parseDataForMultipleInstances("health_status", this.diskStatusList, monitor, sdcoList, Boolean.valueOf(false),
					false);
			break;
		}
		case "Storage_SMI_Port_Status": {
			getPortStatusList();
			parseDataForMultipleInstances("status", this.portStatusList, monitor, sdcoList, Boolean.valueOf(false),
					false);
			break;
		}
		case "Storage_SMI_StoragePool_Status": {
			getPoolStatusList();
			parseDataForMultipleInstances("status", this.poolStatusList, monitor, sdcoList, Boolean.valueOf(false),
					false);
			break;
		}
		case "Storage_SMI_StoragePool_Health_Status": {
			getPoolStatusList();
			parseDataForMultipleInstances("healthstatus", this.poolStatusList, monitor, sdcoList, Boolean.valueOf(false),
					false);
			break;
		}
		// Volume status is not cached. Each call walks every array, pool and volume again.
		case "Storage_SMI_Volume_Status":{
			List<Map<String, Object>> dataList = this.getVolStatusList();
			parseDataForMultipleInstances("status", dataList, monitor, sdcoList, Boolean.valueOf(false),
					false);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Walks every storage system and every pool, storing the name, operational status and health
	 * state of each. The walk runs only while the cache is empty.
	 */
	private void getPoolStatusList() {
		
		if(this.poolStatusList == null || this.poolStatusList.isEmpty()) {
			
		try {
			List<CIMInstance> instances = sco.enumerateInstance(new CIMObjectPath("IBMTSDS_StorageSystem"), true, true, true, true, null);
			if(instances != null ) {
				for(CIMInstance instance : instances) {
				List<CIMInstance> poolInstances = sco.fetchStoragePool(instance.getObjectPath());
				
				if(poolInstances != null && !poolInstances.isEmpty()) {
					for(CIMInstance poolInstance : poolInstances) {
						Map poolStatusMap = new HashMap<>();
						String poolName = sco.getCIMPropertyValue(poolInstance, "ElementName");
						String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(poolInstance, "OperationalStatus"));
						String healthstatus = sco.getHealthState(sco.getCIMPropertyIntValue(poolInstance, "HealthState"));
						poolStatusMap.put("instanceName", poolName);
						poolStatusMap.put("status", status);
						poolStatusMap.put("healthstatus", healthstatus);
						// Rows carry the plain ElementName, not the name_id form used for the pool
						// components.
						this.poolStatusList.add(poolStatusMap);
					}
				}
					
			}
			}
			
		} catch (Exception e) {
			out.warning("Exception occurred in getPoolStatusList :: Message :: " + e.getMessage());
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}
	}

	/**
	 * Builds a fresh list on every call, using each volume's HealthState as its status. If an
	 * error occurs, the rows gathered so far are returned.
	 */
	private List<Map<String, Object>> getVolStatusList() {
		List<Map<String, Object>> volStatusList = new ArrayList<>();
		try {
			List<CIMInstance> instances = sco.enumerateInstance(new CIMObjectPath("IBMTSDS_StorageSystem"), true, true, true, true, null);
			if(instances != null ) {
				for(CIMInstance instance : instances) {
					List<CIMInstance> poolInstances = sco.fetchStoragePool(instance.getObjectPath());

					if(poolInstances != null && !poolInstances.isEmpty()) {
						for(CIMInstance poolInstance : poolInstances) {
							CIMObjectPath spCOP = poolInstance.getObjectPath();
							List<CIMInstance> svIterator = sco.fetchStorageVolume(spCOP);
							if(svIterator != null && !svIterator.isEmpty()) {
								for(CIMInstance svInstance : svIterator) {
									Map volStatusMap = new HashMap<>();
									volStatusMap.put("instanceName", sco.getCIMPropertyValue(svInstance, "ElementName"));
									volStatusMap.put("status", sco.getHealthState(sco.getCIMPropertyIntValue(svInstance, "HealthState")));
									volStatusList.add(volStatusMap);
								}
							}
						}
					}

				}
			}

		} catch (Exception e) {
			out.warning("Exception occurred in getPoolStatusList :: Message :: " + e.getMessage());
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return volStatusList;
	}

	/**
	 * Lists every logical port by DeviceID, the same value that getPortDetails uses as the port
	 * id, with its operational status. Runs only while the cache is empty.
	 */
	private void getPortStatusList() {

		if(this.portStatusList == null || this.portStatusList.isEmpty()) {

			try {

				List<CIMInstance> logicalPort = sco.enumerateInstance(new CIMObjectPath("CIM_LogicalPort"), true, true,
						true, true, null);
				
				if (logicalPort != null && !logicalPort.isEmpty()) {
					for (CIMInstance portInstance : logicalPort) {
						Map portStatusMap = new HashMap<>();
						String portName = sco.getCIMPropertyValue(portInstance, "DeviceID");
						String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(portInstance, "OperationalStatus"));

						portStatusMap.put("instanceName", portName);
						portStatusMap.put("status", status);
						this.portStatusList.add(portStatusMap);

					}
				}

			} catch (Exception e) {

				out.warning("Exception occurred in getPortStatusList :: Message :: " + e.getMessage());
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}

		}

	}

	/**
	 * Fills the disk cache once with each disk's Name, operational status and health state. A null
	 * result from the disk lookup leaves the cache empty, so the next poll tries again.
	 */
	private void getDiskInstanceAndStatusMap() {
		if(this.diskStatusList == null || this.diskStatusList.isEmpty()) {

			try {

				List<CIMInstance> diskInstances = getDiskInstancesForPerfMonitor();
				if(diskInstances != null && !diskInstances.isEmpty()) {
					for(CIMInstance diskInstance : diskInstances) {
						String diskInstanceName = sco.getCIMPropertyValue(diskInstance, "Name");
						String onlineStatus = SMICommonUtil.getOperationalStatus(sco.getVectorValue(diskInstance, "OperationalStatus"));
						String healthStatus = sco.getHealthState(sco.getCIMPropertyIntValue(diskInstance, "HealthState"));
						
						Map <String, Object> diskInstanceMap = new HashMap<String, Object>();
						diskInstanceMap.put("instanceName", diskInstanceName);
						diskInstanceMap.put("online_status", onlineStatus);
						diskInstanceMap.put("health_status", healthStatus);
						
						this.diskStatusList.add(diskInstanceMap);
					}
				}



			} catch (Exception e) {

				out.warning("Exception occurred in getDiskInstanceAndStatusMap :: Message ::" + e.getMessage());
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
	}

	// Only the disks of the first storage system are returned
	private List<CIMInstance> getDiskInstancesForPerfMonitor() {

		// If no storage system is returned, the loop body never runs and null is returned.
		List<CIMInstance> instances = sco.enumerateInstance(new CIMObjectPath("IBMTSDS_StorageSystem"), true, true, true, true, null);
		if(instances != null) {
			for(Iterator iterator = instances.iterator(); iterator.hasNext();) {
				CIMInstance instance = (CIMInstance) iterator.next();
				out.info("inside getDiskInstancesForPerfMonitor :: " + instance);	
				List<CIMInstance> diskInstances = sco.fetchDDInstances(instance.getObjectPath());
				out.info(" inside getDiskInstancesForPerfMonitor :: got Disk Instances :: isEmpty ? :: " + diskInstances.isEmpty());
				return diskInstances;	
			}
		}

		return null;
	}
	
	/**
	 * Sorts every block-storage statistics instance by its ElementType string: "8" goes to the
	 * volume list, "6" and "7" go to the port list, and any other value is dropped.
	 */
	private void getAllPerfData() {	
		List<CIMInstance> statsData = sco.enumerateInstance(new CIMObjectPath("CIM_BlockStorageStatisticalData"), true, false, false, false, null);
		if(statsData !=null) {
			for(CIMInstance stats : statsData) {

				String elementType = sco.getCIMPropertyValue(stats,"ElementType");

				switch(elementType) {
				case "8":
					volumeStatsInstances.add(stats);
					break;
				case "6":
				case "7":
					portStatsInstances.add(stats);
					break;
				default:
					break;

				}

			}
		}
	}

	/**
	 * Convenience overload that marks the collected data as numeric.
	 */
	private void parseDataForMultipleInstances (String key, List<Map<String, Object>> dataList, String monitor,
			List<StorageDataCollectionObject> sdcoList, Boolean saveAbsolutes) {

		parseDataForMultipleInstances(key, dataList, monitor, sdcoList, saveAbsolutes, true);
	}

	/**
	 * Builds one collection object per monitor, with one entry per row. A row without instanceName
	 * is named "", and a row without the key adds a null value. A null dataList adds nothing to
	 * sdcoList. For example, the row {instanceName "v1", ReadIOs 5} with key ReadIOs adds ("v1",
	 * 5).
	 */
	private void parseDataForMultipleInstances (String key, List<Map<String, Object>> dataList, String monitor,
			List<StorageDataCollectionObject> sdcoList, Boolean saveAbsolutes, boolean isNumeric) {

		StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
		sdco.isSaveAbsolutes = saveAbsolutes;
		sdco.isNumeric = isNumeric;
		if(dataList != null) {
			for(Map<String, Object>  data : dataList) {
				String instanceName = "";
				if(data.containsKey("instanceName")) {
					instanceName = data.get("instanceName").toString();
				}
				Object value = data.get(key);
				sdco.addMapToList(instanceName, value);
			}
			sdcoList.add(sdco); 
		}

	}
	
	/**
	 * Closes through the connection object obtained at construction. This class never obtains a
	 * new one, so it should be the last call made on the instance.
	 */
	public void closeConnection() {
	this.sco.closeConnection(false);	
	}
}
