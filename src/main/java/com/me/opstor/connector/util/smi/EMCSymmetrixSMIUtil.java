/*
 * Builds an inventory model of Symmetrix arrays from SMI (CIM) data and gathers their performance
 * counters for polled monitors. For inventory, modelRaid enumerates Symm_StorageSystem instances
 * and getStorageObject turns each one into a StorageObject. It fills the array's RaidComponent
 * first, then adds controllers with their ports and disks, pools with their volumes, and fans,
 * power supplies and batteries, and those later steps write their totals back into that
 * RaidComponent. For performance, getPerformanceMonitors enumerates every
 * Symm_BlockStorageStatisticalData instance once and sorts them into lookup maps. It then sends
 * each polled monitor name to a lazily built stats map or list and wraps the values in
 * StorageDataCollectionObject entries. Both paths depend on sco.raidInstance being set to the
 * current array before the helpers run.
 */
package com.me.opstor.connector.util.smi;

import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.smi.SMIConnectionObject;
import com.me.opstor.utils.statistics.PerformanceFormulaHelper;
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
 * Collects inventory and performance data from one Symmetrix array over an SMI connection.
 * Instances hold per-poll state (cached stats maps and raidInfoObj), so each inventory or
 * performance poll should use a fresh instance, or stale values carry over.
 */
public class EMCSymmetrixSMIUtil {

	private final SANLogger out = new SANLogger(EMCSymmetrixSMIUtil.class.getName());
	/**
	 * The same exception object is handed to the connection object and to every StorageObject
	 * built here.
	 */
	private StorageException exception = null;
	/**
	 * Supplies the connection url and properties, the ipAddress used in array names, and the
	 * moName, moid and moDisplayName used in matching, disk names and single-instance results;
	 * every method assumes it was non-null at construction.
	 */
	private StorageInstanceBuilder builder = null;
	private SMIConnectionObject sco;
	/**
	 * Created by the inventory getArrayDetails and then updated by the controller, disk and pool
	 * steps, which add drive counts and capacity totals; getStorageObject reads its capacity
	 * fields last to derive free capacity.
	 */
	private RaidComponent raidInfoObj = null;

	/**
	 * Built once from arrayStatsInstances on the first array-level monitor and reused by every
	 * later one; it stays null while no array stats instance has been loaded.
	 */
	private Map<String, Long> arrayStatsMap = null;
	/**
	 * Shared by the inventory path and the controller, port and disk performance builders, so one
	 * fetch of the array's component systems serves both.
	 */
	private List<CIMInstance> controllerInstanceList = null;
	/**
	 * These lists are null until first requested; once built, even if empty, they are returned as
	 * they are for the rest of this instance's life.
	 */
	private List<Map<String, Object>> controllerStatsList = null;
	private List<Map<String, Object>> portStatsList = null;
	private List<Map<String, Object>> diskStatsList = null;
	private List<Map<String, Object>> volumeStatsList = null;

	/**
	 * Filled by getAllPerfData and keyed by each stats instance's InstanceID; none of these maps
	 * is ever cleared, so a later enumeration only overwrites matching keys.
	 */
	private Map<String, CIMInstance> diskStatsInstances = new HashMap();
	private Map<String, CIMInstance> controllerStatsInstances = new HashMap();
	private Map<String, CIMInstance> portStatsInstances = new HashMap();
	private Map<String, CIMInstance> volumeStatsInstances = new HashMap();
	private Map<String, CIMInstance> arrayStatsInstances = new HashMap();

	/**
	 * Running total, in bytes, of disk raw capacity summed over every controller in
	 * getDiskDetails. It is reset for each array in getStorageObject.
	 */
	private long rawCapacity = 0L;

	/**
	 * Takes a shared connection object for the builder's url and properties and gives it this
	 * exception; with a null builder no field is set, and every later call then fails on the null
	 * connection.
	 */
	public EMCSymmetrixSMIUtil(StorageInstanceBuilder builder, StorageException exception) throws Exception {
		
		if (builder != null) {

			this.builder = builder;
			sco = SMIConnectionObject.getInstance(builder.url, builder.deviceProps);
			this.exception = exception;
			sco.exception = exception;
		}
	}

	/**
	 * Asks the connection to probe the Symm_StorageSystem class using its Name property, and
	 * returns whatever boolean the connection reports.
	 */
	public boolean testConnection() throws Exception{
		return sco.testConnection("Symm_StorageSystem", "Name");
	}

	/**
	 * Returns the first array whose converted "ElementName.ipAddress" name equals builder.moName,
	 * for example ElementName "ARR" with ipAddress "h" becomes "ARR.h" before
	 * SANUtil.convertToMoName. It returns null if nothing matches or the enumeration returned
	 * null.
	 */
	public CIMInstance statusPoll() throws Exception{
		List<CIMInstance> instances = getArrayInstances();
		if (instances != null) {
			for(CIMInstance arrayInst : instances) {
				// The comparison is made on the converted form, while getArrayDetails stores the
				// raw "ElementName.ipAddress" string as the component moName.
				String moName =  SANUtil.convertToMoName(sco.getCIMPropertyValue(arrayInst, "ElementName") + "." + builder.ipAddress);
				if (builder.moName.equals(moName)) {
					return arrayInst;
				}
				else{
					out.fine("Instance name from device : " + moName + " :::not maching the added deviceName : " + builder.moName);
				}

			}
		}
		return null;
	}

	public List<CIMInstance> getArrayInstances() {
		// Every caller checks for a null result, so a failed or empty enumeration yields no arrays
		// and not an exception.
		return sco.enumerateInstance(new CIMObjectPath("Symm_StorageSystem"), true, false, false, false, null);
	}

	/**
	 * Builds one StorageObject for each instance whose CreationClassName is exactly
	 * Symm_StorageSystem and logs the rest; the result is an empty list, never null, when nothing
	 * qualifies.
	 */
	public List<StorageObject> modelRaid() throws Exception{
		List<StorageObject> arrayObjects = new ArrayList<StorageObject>();
		List<CIMInstance> instances = getArrayInstances();
		if (instances != null) {
			for(CIMInstance arrayInst : instances) {
				out.fine(arrayInst.toString());
				String ccn = sco.getCIMPropertyValue(arrayInst, "CreationClassName");
				if(ccn.equals("Symm_StorageSystem")){
					arrayObjects.add(getStorageObject(arrayInst));
				}
				else {
					out.info("This instance is not matching Creation Class. Creation class from instance : " + ccn);
				}
			}
		}
		return arrayObjects;
	}

	/**
	 * The steps run in a fixed order. sco.raidInstance is set first so connection helpers act on
	 * this array. rawCapacity and the cached controller list are reset so values from a previous
	 * array do not leak in. getArrayDetails must come first because it creates raidInfoObj, which
	 * the controller, disk and pool steps then add to.
	 */
	public StorageObject getStorageObject(CIMInstance inst) {
		sco.raidInstance = inst;
		rawCapacity = 0L;
		controllerInstanceList = null;
		StorageObject obj = new StorageObject(builder,exception);
		getArrayDetails(obj, inst);
		getControllerDetails(obj, inst.getObjectPath());
		getStoragePoolDetails(obj, inst.getObjectPath());
		getHardWareObject(obj, inst.getObjectPath());
		// Free capacity is derived only after the pool step has set the totals: configuredCapacity
		// "1500" and usedCapacity "1000" give freeCapacity "500". Both fields must hold numeric
		// strings or parseLong throws here.
		raidInfoObj.freeCapacity = (Long.parseLong(raidInfoObj.configuredCapacity) - Long.parseLong(raidInfoObj.usedCapacity)) + "";
		return obj;
	}

	/**
	 * Fills the array-level RaidComponent from the array instance, its physical package and its
	 * software identity, then registers it under its Name. Any exception is logged and swallowed,
	 * so the component may be left partly filled and unregistered.
	 */
	private void getArrayDetails(StorageObject obj, CIMInstance arrayInstance) {
		try {

			CIMObjectPath arrayCOP = arrayInstance.getObjectPath();
			RaidComponent raidObj = new RaidComponent();
			// The assignment happens before any property read, so raidInfoObj points at this
			// array's component even if the method later fails, and the later steps still have a
			// target.
			raidInfoObj = raidObj;

			raidObj.moName = sco.getCIMPropertyValue(arrayInstance, "ElementName") + "." + builder.ipAddress;
			raidObj.name = sco.getCIMPropertyValue(arrayInstance, "Name");
			raidObj.description = sco.getCIMPropertyValue(arrayInstance, "Description");
			// The HealthState integer is turned into an availability label by sco.getHealthState.
			raidObj.availability = sco.getHealthState(sco.getCIMPropertyIntValue(arrayInstance, "HealthState"));
			raidObj.vendor = "EMC";
			raidObj.systemInterface = "Fibre Channel";

			//Getting details from PhysicalPackage
			List<CIMInstance> physicalPackage = sco.fetchPhysicalPackage(arrayCOP);

			// When several package instances are returned, each one overwrites the previous, so
			// the last one's model, manufacturer and serial number are kept.
			if (physicalPackage != null && !physicalPackage.isEmpty()) {
				for(CIMInstance ppInstance : physicalPackage) {
					raidObj.model = sco.getCIMPropertyValue(ppInstance, "Model");
					raidObj.manufacturer = sco.getCIMPropertyValue(ppInstance, "Manufacturer");
					raidObj.serialNumber = sco.getCIMPropertyValue(ppInstance, "SerialNumber");
				}
			}

			//Getting details from SoftwareIdentity
			List<CIMInstance> softwareIdentity = sco.fetchSoftwareIdentity(arrayCOP);

			if (softwareIdentity != null && !softwareIdentity.isEmpty()) {
				for(CIMInstance siInstance : softwareIdentity) {
					raidObj.version = sco.getCIMPropertyValue(siInstance, "VersionString");
					// The software identity supplies the manufacturer only when the physical
					// package gave none or gave "Not Available"; VersionString is always
					// overwritten, so the last identity's value is kept.
					if (raidObj.manufacturer == null || raidObj.manufacturer.equals("Not Available")) {
						String manufacturer = sco.getCIMPropertyValue(siInstance, "Manufacturer");
						raidObj.manufacturer = manufacturer;
					}
				}
			}

			// The keys in additionalData are display labels, and the values are stored as read:
			// ints for the counts and sizes, and a string for the masking flag.
			raidObj.additionalData = new HashMap();
			raidObj.additionalData.put("Enclosure Count", sco.getCIMPropertyIntValue(arrayInstance, "EMCEnclosureCount"));
			raidObj.additionalData.put("Masking Enabled", sco.getCIMPropertyValue(arrayInstance, "EMCMaskingEnabled"));
			raidObj.additionalData.put("Read Cache Size", sco.getCIMPropertyIntValue(arrayInstance, "EMCReadCacheSize"));
			raidObj.additionalData.put("Write Cache Size", sco.getCIMPropertyIntValue(arrayInstance, "EMCWriteCacheSize"));

			// EMCLastSyncType is a vector of numeric codes, and each code is turned into a label
			// by sco.getEMCLastSyncType and joined with commas. If reading fails partway, the
			// warning is logged and whatever was built so far is stored.
			String lastSyncType = "";
			try{
				Vector lastSyncVec = sco.getVectorValue(arrayInstance, "EMCLastSyncType");
				for(int i = 0; i < lastSyncVec.size(); i++){
					int syncIndex = Integer.parseInt(lastSyncVec.get(i).toString());
					String syncStatus = sco.getEMCLastSyncType(syncIndex);
					lastSyncType = lastSyncType + syncStatus + ",";
				}
				// Drops the single trailing comma the loop leaves, so "A,B," becomes "A,B"; an
				// empty vector leaves "" unchanged.
				lastSyncType = lastSyncType.endsWith(",") ? lastSyncType.substring(0, lastSyncType.length() - 1) : lastSyncType;
			} catch(Exception e){
				out.warning("Exception while fetching property - EMCLastSyncType");
			}
			raidObj.additionalData.put("Last Sync Type",lastSyncType);
			// The CIM datetime string is converted to a date by sco.convertCIMDateTimeToDate
			// before it is stored.
			raidObj.additionalData.put("Last Sync Time", sco.convertCIMDateTimeToDate(sco.getCIMPropertyValue(arrayInstance, "EMCLastSyncTime")));

			obj.registerComponent(raidObj.name, raidObj);
		} catch (Exception e) {
			out.throwing(e);
		}
	}

	/**
	 * Every component system returned for the array is visited for disks. Only
	 * Symm_StorageProcessorSystem instances also become registered ControllerComponents and have
	 * their ports collected. Disks under any other class receive parent component type -1.
	 */
	private void getControllerDetails(StorageObject obj, CIMObjectPath cop) {

		try {
			List<CIMInstance> controllerList = getControllerInstances(cop);

			if (controllerList != null && !controllerList.isEmpty()) {
				for(CIMInstance controllerInstance  : controllerList ) {
					out.fine(controllerInstance.toString());

					int componentType = -1;
					//Instance Creation class name
					String ccn = sco.getCIMPropertyValue(controllerInstance, "CreationClassName");
					String name = sco.getCIMPropertyValue(controllerInstance, "ElementName");
					String id = sco.getCIMPropertyValue(controllerInstance, "EMCBSPInstanceID");
					// The controller id falls back to the Name property when EMCBSPInstanceID
					// reads "Not Available"; the same id is used as the disks' parentId and as the
					// controller's registry key.
					id = id.equals("Not Available") ? sco.getCIMPropertyValue(controllerInstance, "Name") : id;
					//Creation class name of the Controller.
					if (ccn != null && ccn.equals("Symm_StorageProcessorSystem")) {

						//Setting all the details of the Controller object.
						ControllerComponent ctrlObj = new ControllerComponent();
						ctrlObj.moName = sco.getCIMPropertyValue(controllerInstance, "Name");
						ctrlObj.name = name;
						ctrlObj.id = id;
						ctrlObj.no_ports = sco.getCIMPropertyIntValue(controllerInstance, "EMCNumPorts");

						ctrlObj.status = sco.getHealthState(sco.getCIMPropertyIntValue(controllerInstance, "HealthState"));
						ctrlObj.additionalData = new HashMap();
						ctrlObj.additionalData.put("Protocol", sco.getEMCProtocol(sco.getCIMPropertyIntValue(controllerInstance, "EMCProtocol")));
						ctrlObj.additionalData.put("Slot Number", sco.getCIMPropertyIntValue(controllerInstance, "EMCSlotNumber"));
						ctrlObj.additionalData.put("Read Cache Size", sco.getCIMPropertyIntValue(controllerInstance, "EMCReadCacheSize"));
						ctrlObj.additionalData.put("Write Cache Size", sco.getCIMPropertyIntValue(controllerInstance, "EMCWriteCacheSize"));
						// The Roles vector is joined with commas by sco.convertVectorToString; the
						// performance path searches this kind of joined string for "Front End" and
						// "Back End".
						ctrlObj.additionalData.put("Mode", sco.convertVectorToString(sco.getVectorValue(controllerInstance, "Roles"),","));

						componentType = StorageAPIConstants.CONTROLLER_COMPONENT;

						//Fetch Details of Ports
						getPortDetails(obj, controllerInstance.getObjectPath(), ctrlObj.id, ctrlObj.name);

						//Register the Controller with the Storage Object here
						obj.registerComponent(id, ctrlObj);
					} 

					//Fetch Details of Disks
					getDiskDetails(obj, controllerInstance.getObjectPath(), id, name, componentType);
				}
				// Written once, after every controller's disks have been summed, and only when at
				// least one controller was found. Disks of 500 and 300 bytes under two controllers
				// give "800".
				raidInfoObj.rawCapacity = rawCapacity + "";
			}
		} catch (Exception e) {
			out.throwing(e);
		}
	}

	/**
	 * Registers one PortComponent per logical port of a controller, keyed and named by DeviceID.
	 * Any exception stops the rest of that controller's ports, but only after it has been logged.
	 */
	private void getPortDetails(StorageObject obj, CIMObjectPath ctrlCop, String parentId, String parentName) {
		try {

			List<CIMInstance> portInstanceList = sco.fetchLogicalPort(ctrlCop);

			if (portInstanceList != null && !portInstanceList.isEmpty()) {
				for(CIMInstance portInstance : portInstanceList) {
					out.fine(portInstance.toString());

					PortComponent portObj = new PortComponent();

					// The class name is lowercased once so the substring checks below match any
					// letter case.
					String ccn =  sco.getCIMPropertyValue(portInstance, "CreationClassName").toLowerCase();

					// Checks run in the order FC, Ethernet, SAS, so the first match wins; a class
					// name containing none of the three leaves type at the PortComponent default.
					if (ccn.contains("fcport")) {
						portObj.type = StorageAPIConstants.FC_PORT; 
					} else if (ccn.contains("ethernetport"))  { 
						portObj.type = StorageAPIConstants.ETHERNET_PORT;
					} else if (ccn.contains("sasport"))  { 
						portObj.type = StorageAPIConstants.SAS_PORT;
					}

					portObj.id = sco.getCIMPropertyValue(portInstance, "DeviceID");
					portObj.moName = portObj.id;
					portObj.name = sco.getCIMPropertyValue(portInstance, "ElementName");
					portObj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
					portObj.speed = sco.getCIMPropertyValue(portInstance, "Speed");
					portObj.status = sco.getHealthState(sco.getCIMPropertyIntValue(portInstance, "HealthState"));
					portObj.parentName = parentName;
					portObj.parentId = parentId;
					// Parent component type is fixed at 1 for every port, whatever the
					// controller's class.
					portObj.parentComponentType = 1;
					portObj.additionalData = new HashMap();

					// "IO State" is taken from the property named SCSI, exactly as it is read.
					portObj.additionalData.put("IO State", sco.getCIMPropertyValue(portInstance, "SCSI"));

					obj.registerComponent(portObj.id,  portObj);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
		}
	}

	/**
	 * Registers one DiskComponent for each disk drive under a component system and adds the disks
	 * to the array totals. Each disk's parent is the id, name and component type passed in by
	 * getControllerDetails.
	 */
	private void getDiskDetails(StorageObject obj, CIMObjectPath ctrlCop, String parentId, String parentName, int parentComponentType) {

		try {

			List<CIMInstance> diskInstanceList = sco.fetchDDInstances(ctrlCop);

			if (diskInstanceList != null && !diskInstanceList.isEmpty()) {

				// The drive count goes up by the whole list size before any disk is processed. For
				// example, "4" plus 3 disks becomes "7", even if a later disk fails and is never
				// registered.
				raidInfoObj.noOfDrives = String.valueOf(Integer.parseInt(raidInfoObj.noOfDrives) + diskInstanceList.size());

				for(CIMInstance ddInstance : diskInstanceList) {
					out.fine(ddInstance.toString());

					//setting all the details of the Diak Object.
					DiskComponent diskObj = new DiskComponent();

					diskObj.id = sco.getCIMPropertyValue(ddInstance, "DeviceID");

					// With a known moid and moName, the whole name is lowercased. For example,
					// moid 12, DeviceID "D1" and moName "Arr.h" give "disk_12_d1arr.h". Otherwise
					// the literal $raiddeviceid$ and $arrayname$ tokens are left in the name.
					if(builder.moid != -1 && builder.moName != null){
						diskObj.moName = ("DISK_" + builder.moid + "_" + diskObj.id + builder.moName).toLowerCase();
					}
					else{
						diskObj.moName = ("DISK_$raiddeviceid$_" + diskObj.id + "$arrayname$").toLowerCase();
					}

					diskObj.name = sco.getCIMPropertyValue(ddInstance, "ElementName");
					diskObj.manufacturer = sco.getCIMPropertyValue(ddInstance, "EMCManufacturer");
					diskObj.speed = sco.getCIMPropertyValue(ddInstance, "RPM");
					diskObj.serialNumber = sco.getCIMPropertyValue(ddInstance, "EMCSerialNumber");
					diskObj.model = sco.getCIMPropertyValue(ddInstance, "EMCModel");
					diskObj.description = sco.getCIMPropertyValue(ddInstance, "Description");
					diskObj.healthStatus = sco.getHealthState(sco.getCIMPropertyIntValue(ddInstance, "HealthState"));
					// EnabledState is turned into an online label by sco.getOnlineStateForDisk,
					// while HealthState goes through getHealthState.
					diskObj.onlineStatus = sco.getOnlineStateForDisk(sco.getCIMPropertyIntValue(ddInstance, "EnabledState"));
					diskObj.parentName = parentName;
					diskObj.parentId = parentId;
					diskObj.parentComponentType = parentComponentType;

					long numberOfBlocks = sco.getCIMPropertyLongValue(ddInstance, "EMCNumberOfBlocks");
					long actualBlocks = sco.getCIMPropertyLongValue(ddInstance, "EMCActualBlocks");
					long blockSize = sco.getCIMPropertyLongValue(ddInstance, "DefaultBlockSize");
					// Raw capacity comes from EMCNumberOfBlocks and configured capacity from
					// EMCActualBlocks, each converted with the same DefaultBlockSize by
					// sco.convertBlocksToBytes.
					diskObj.rawCapacity = String.valueOf(sco.convertBlocksToBytes(numberOfBlocks, blockSize));
					diskObj.configuredCapacity =  String.valueOf(sco.convertBlocksToBytes(actualBlocks, blockSize));

					// The string just stored is parsed back into a number and added to the
					// instance-wide total that getControllerDetails later copies into raidInfoObj.
					rawCapacity += Long.parseLong(diskObj.rawCapacity);

					obj.registerComponent(diskObj.id, diskObj);
				}


			}

		} catch (Exception e) {
			out.throwing(e);
		}
	}

	/**
	 * Registers each storage pool, counts its volumes, and sums pool capacities into raidInfoObj.
	 * For example, pools of 1000 total and 400 free plus 500 total and 100 free give configured
	 * "1500" and used "1000".
	 */
	private void getStoragePoolDetails(StorageObject obj, CIMObjectPath arrayCop) {
		try {
			long configuredCapacity = 0;
			long usedCapacity = 0;

			List<CIMInstance> spInstanceList = sco.fetchStoragePool(arrayCop);

			if (spInstanceList != null && !spInstanceList.isEmpty()) {

				for(CIMInstance spInstance : spInstanceList) {
					out.fine(spInstance.toString());

					//Setting all the details of the Storage Pool object.
					StoragePoolComponent poolObj = new StoragePoolComponent();

					poolObj.id = sco.getCIMPropertyValue(spInstance, "InstanceID");
					poolObj.name = sco.getCIMPropertyValue(spInstance, "ElementName");
					// The Primordial property is stored as the text read, in the field spelled
					// primoridal.
					poolObj.primoridal = sco.getCIMPropertyValue(spInstance, "Primordial");

					long totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
					long freeCapacity = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");

					poolObj.totalCapacity = totalCapacity + "";
					poolObj.freeCapacity = freeCapacity + "";
					// Used capacity is derived as TotalManagedSpace minus RemainingManagedSpace;
					// the pool values are used as read, with no block conversion.
					poolObj.usedCapacity = String.valueOf(totalCapacity - freeCapacity);

					// The volume count is the number of volumes getVolumeDetails actually
					// registered for this pool, turned into a string.
					poolObj.no_volumes = getVolumeDetails(obj, spInstance.getObjectPath(), poolObj.id, poolObj.name) + "";

					configuredCapacity += totalCapacity;
					usedCapacity += Long.parseLong(poolObj.usedCapacity);

					//Registring the Storage Pool in the Storage Object.
					obj.registerComponent(poolObj.id, poolObj);

				}
				// The array totals are written only when at least one pool was returned; if no
				// pools come back, raidInfoObj keeps its previous capacity values.
				raidInfoObj.configuredCapacity = configuredCapacity + "";
				raidInfoObj.usedCapacity = usedCapacity + "";
			}
		} catch (Exception e) {
			out.throwing(e);
		}
	}

	/**
	 * Registers each volume of one pool with the pool as parent and returns how many were
	 * registered. On an exception it logs and returns the count reached so far, and 0 when the
	 * pool has no volumes.
	 */
	public int getVolumeDetails(StorageObject obj, CIMObjectPath spCOP, String poolId, String storagePoolName) {
		int no_volume = 0;
		try {

			List<CIMInstance> svIterator = sco.fetchStorageVolume(spCOP);
			if (svIterator != null && !svIterator.isEmpty()) {
				for(CIMInstance svInstance : svIterator) {

					VolumeComponent volume = new VolumeComponent();
					out.fine(svInstance.toString());
					volume.id = sco.getCIMPropertyValue(svInstance, "DeviceID");
					volume.name = sco.getCIMPropertyValue(svInstance, "ElementName");

					long blockSize = sco.getCIMPropertyLongValue(svInstance, "BlockSize");
					long consumableBlocks = sco.getCIMPropertyLongValue(svInstance, "ConsumableBlocks");
					long totalBlocks = sco.getCIMPropertyLongValue(svInstance, "NumberOfBlocks");

					// Total capacity uses NumberOfBlocks and the stored "Configured Capacity" uses
					// ConsumableBlocks, both converted with the volume's own BlockSize.
					long totalCapacity = sco.convertBlocksToBytes(totalBlocks, blockSize);
					long consumableCapacity = sco.convertBlocksToBytes(consumableBlocks, blockSize);

					volume.totalCapacity = String.valueOf(totalCapacity);

					volume.parentName = storagePoolName;
					volume.status = sco.getHealthState(sco.getCIMPropertyIntValue(svInstance, "HealthState"));
					volume.additionalData = new HashMap();

					volume.additionalData.put("ThinlyProvisioned", sco.getCIMPropertyValue(svInstance, "ThinlyProvisioned"));
					volume.additionalData.put("WWN",sco.getCIMPropertyValue(svInstance, "EMCWWN"));
					volume.additionalData.put("Raid Level",sco.getCIMPropertyValue(svInstance, "EMCRaidLevel"));
					volume.additionalData.put("Configured Capacity",consumableCapacity + "");
					// Parent component type is fixed at 8 for every volume, with the pool's
					// InstanceID as parentId.
					volume.parentComponentType = 8;
					volume.parentId = poolId;

					//Registring the volume object in the Storage Object.
					obj.registerComponent(volume.id, volume );
					no_volume++;
				}
			}
		} catch (Exception e) {
			out.throwing(e);
		}

		return no_volume;
	}

	/**
	 * The three collectors are called in turn, and each catches its own exceptions, so a failure
	 * in one does not stop the others.
	 */
	private void getHardWareObject(StorageObject obj, CIMObjectPath arrayCop) {
		//Fetching Fan Details
		getFanDetails(obj, arrayCop);

		//Fetching Power Supply Details
		getPowerSupplyDetails(obj, arrayCop);

		//Fetching Battery Details
		getBatteryDetails(obj, arrayCop);
	}

	/**
	 * Each fan takes its status from the OperationalStatus vector through SMICommonUtil and stores
	 * its health label in additionalData.
	 */
	private void getFanDetails(StorageObject obj, CIMObjectPath arrayCop) {

		try {
			List<CIMInstance> fanInstanceList = sco.fetchfanDetails(arrayCop);

			if (fanInstanceList != null && !fanInstanceList.isEmpty()) {
				for(CIMInstance fanInstance : fanInstanceList) {
					out.fine(fanInstance.toString());

					HardwareComponent fanObj = new HardwareComponent();
					fanObj.id = sco.getCIMPropertyValue(fanInstance, "DeviceID");
					fanObj.name = sco.getCIMPropertyValue(fanInstance, "ElementName");
					fanObj.hardwareType = StorageAPIConstants.FAN_HARDWARE;
					fanObj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(fanInstance, "OperationalStatus"));

					fanObj.additionalData = new HashMap();
					fanObj.additionalData.put("Health State", sco.getHealthState(sco.getCIMPropertyIntValue(fanInstance, "HealthState")));

					// The id + 2 is string concatenation, so DeviceID "F0" is registered under the
					// key "F02" while the component's id stays "F0".
					obj.registerComponent(fanObj.id + 2, fanObj);

				}
			}
		} catch (Exception e) {
			out.throwing(e);
		}
	}

	private void getPowerSupplyDetails(StorageObject obj, CIMObjectPath arrayCop) {
		try {
			List<CIMInstance> psInstanceList = sco.fetchPowersupply(arrayCop);

			if (psInstanceList != null && !psInstanceList.isEmpty()) {
				for(CIMInstance psInstance : psInstanceList) {
					HardwareComponent psObj = new HardwareComponent();
					out.fine(psInstance.toString());
					psObj.id = sco.getCIMPropertyValue(psInstance, "DeviceID");
					psObj.name = sco.getCIMPropertyValue(psInstance, "ElementName");
					psObj.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
					psObj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(psInstance, "OperationalStatus"));
					// TotalOutputPower is stored as the power supply's current value, as a decimal
					// string.
					psObj.currentValue = String.valueOf(sco.getCIMPropertyLongValue(psInstance, "TotalOutputPower"));
					psObj.additionalData = new HashMap();
					psObj.additionalData.put("Health State", sco.getHealthState(sco.getCIMPropertyIntValue(psInstance, "HealthState")));

					// As with fans, "3" is appended to the DeviceID to form the registry key.
					obj.registerComponent(psObj.id+3,psObj);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
		}
	}

	private void getBatteryDetails(StorageObject obj, CIMObjectPath arrayCop) {
		try {
			// Instances come from sco.fetchPowersupply, the same call getPowerSupplyDetails makes.
			// The appended "5" keeps these keys apart from the "3"-suffixed keys registered there.
			List<CIMInstance> batteryInstanceList = sco.fetchPowersupply(arrayCop);

			if (batteryInstanceList != null && !batteryInstanceList.isEmpty()) {
				for(CIMInstance psInstance : batteryInstanceList) {
					HardwareComponent batteryObj = new HardwareComponent();
					out.fine(batteryObj.toString());

					batteryObj.id = sco.getCIMPropertyValue(psInstance, "DeviceID");
					batteryObj.name = sco.getCIMPropertyValue(psInstance, "EMCBatteryID");
					// The display name falls back to DeviceID when EMCBatteryID reads "Not
					// Available".
					batteryObj.name = batteryObj.name.equals("Not Available") ? batteryObj.id : batteryObj.name;
					batteryObj.hardwareType = StorageAPIConstants.BATTERY_HARDWARE;
					batteryObj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(psInstance, "OperationalStatus"));
					batteryObj.additionalData = new HashMap();
					batteryObj.additionalData.put("Health State", sco.getHealthState(sco.getCIMPropertyIntValue(psInstance, "HealthState")));

					obj.registerComponent(batteryObj.id + 5,batteryObj);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
		}
	}

	/**
	 * Returns null, not an empty list, when no array instance is given. Otherwise it sets the
	 * connection's current array and loads every statistics instance. It then turns each
	 * PolledData into zero or more collection objects, based on its name.
	 */
	public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd, CIMInstance arrayInst) {
		if (arrayInst == null) {
			out.info("Array instance is null so performance data is not collected");
			return null;
		}
		sco.raidInstance = arrayInst;
		List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<StorageDataCollectionObject>();
		// Must run before the monitor loop, because the lazy stats builders look up the maps it
		// fills.
		getAllPerfData();
		Iterator iter = pd.iterator();
		while(iter.hasNext()) {
			// Each monitor is handled in its own try, so a cast failure or a missing counter loses
			// only that monitor, and the rest of the poll goes on.
			try{
				PolledData key = (PolledData)iter.next();
				String monitor = key.getName();
					monitorDetails(monitor,storageDataCollectionObject,key);
			}
			catch(Exception e){
				out.throwing(e);
			}
		}
		return storageDataCollectionObject;
	}

	/**
	 * Creates one collection object per monitor, with one entry per map in dataList. The entry is
	 * named by "instanceName" or by "" when absent, and its value is the key's value parsed as a
	 * long from its text form. Every map must contain the key, or the lookup throws and the caller
	 * drops this monitor. A null list adds nothing, and an empty list adds an object with no
	 * entries.
	 */
	private void parseDataForMultipleInstances(String key, List<Map<String, Object>> dataList,
			String monitor, List<StorageDataCollectionObject> sdcoList, Boolean saveAbsolutes){
		StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
		sdco.isSaveAbsolutes = saveAbsolutes;
		if(dataList != null) {
			for(Map<String, Object> data : dataList) {
				String instanceName = "";
				if(data.containsKey("instanceName")) {
					instanceName = data.get("instanceName").toString();
				}
				Long value = Long.parseLong(data.get(key).toString());
				sdco.addMapToList(instanceName, value);
			}
			sdcoList.add(sdco);
		}
	}

	/**
	 * Creates a collection object with exactly one named value; callers pass Long map values,
	 * which are unboxed to double, so a null value throws before anything is added.
	 */
	private void parseData(String monitor, List<StorageDataCollectionObject> sdcoList, 
			String instanceName, double instanceValue,Boolean saveAbsolutes) {
		StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
		sdco.isSaveAbsolutes = saveAbsolutes;
		sdco.addMapToList(instanceName, instanceValue);
		sdcoList.add(sdco);
	}

	/**
	 * Dispatches on the exact monitor name. Array-level names report one value under
	 * builder.moDisplayName from the cached array stats map. Controller, port, volume and disk
	 * names report one value per instance from the matching cached list. Any other name adds
	 * nothing.
	 */
	private void monitorDetails(String monitor, List<StorageDataCollectionObject> sdcoList,
			PolledData pd) {

		switch (monitor) {
		case "Symmetrix_Storage Throughput": {
			// All array-level cases share the map built on the first call, so the stats instance
			// is read only once per poll.
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList, builder.moDisplayName, 
					arrayMap.get("TotalIOs"), null);
			break;
		}
		case "Symmetrix_ARRAY_PercentRead": {
			Map<String, Long> arrayMap = getArrayDetails();
			long readIO = arrayMap.get("ReadIOs");
			long totalIO = arrayMap.get("TotalIOs");
			parseData(monitor, sdcoList, builder.moDisplayName, 
					PerformanceFormulaHelper.calculateReadWritePercent(readIO, totalIO), null);
			break;
		}
		case "Symmetrix_ARRAY_PercentWrite": {
			Map<String, Long> arrayMap = getArrayDetails();
			long writeIO = arrayMap.get("WriteIOs");
			long totalIO = arrayMap.get("TotalIOs");
			parseData(monitor, sdcoList, builder.moDisplayName, 
					PerformanceFormulaHelper.calculateReadWritePercent(writeIO, totalIO), null);
			break;
		}
		case "Symmetrix_Raid Reads/sec": {
			Map<String, Long> arrayMap =  getArrayDetails();
			long kbRead = arrayMap.get("KBytesRead");
			long readIO = arrayMap.get("ReadIOs");
			parseData(monitor, sdcoList, builder.moDisplayName, 
					PerformanceFormulaHelper.calculateReadWriteAverageSize(kbRead, readIO), null);
			break;
		}
		case "Symmetrix_Raid Writes/sec": {
			Map<String, Long> arrayMap = getArrayDetails();
			// This case and the PercentHit case check for a null map: with no array stats loaded
			// they add nothing instead of throwing.
			if(arrayMap != null) {
				long kbWrite = arrayMap.get("KBytesWritten");
				long writeIO = arrayMap.get("WriteIOs");
				parseData(monitor, sdcoList, builder.moDisplayName, 
						PerformanceFormulaHelper.calculateReadWriteAverageSize(kbWrite, writeIO), null);
			}
			break;
		}
		case "Symmetrix_ARRAY_PercentHit": {
			Map<String, Long> arrayMap = getArrayDetails();
			if(arrayMap != null) {
				long readHitIO = arrayMap.get("ReadHitIOs");
				long writeHitIO = arrayMap.get("WriteHitIOs");
				long totalIO = arrayMap.get("TotalIOs");
				parseData(monitor, sdcoList, builder.moDisplayName, 
						PerformanceFormulaHelper.calculatePercentHit(readHitIO, writeHitIO, totalIO), null);
			}
			break;
		}
		case "Symmetrix_ARRAY Total HitIOs": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList, builder.moDisplayName, 
					arrayMap.get("EMCTotalHitIOs"), null);
			break;
		}
		case "Symmetrix_ARRAY Read HitIOs Ratio": {
			Map<String, Long> arrayMap = getArrayDetails();
			long readHitIO = arrayMap.get("ReadHitIOs");
			long readIO = arrayMap.get("ReadIOs");
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					PerformanceFormulaHelper.calculateHitRatio(readHitIO, readIO), null);
			break;
		}
		case "Symmetrix_ARRAY Write HitIOs Ratio": {
			Map<String, Long> arrayMap = getArrayDetails();
			long writeHitIO = arrayMap.get("WriteHitIOs");
			long writeIO = arrayMap.get("WriteIOs");
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					PerformanceFormulaHelper.calculateHitRatio(writeHitIO, writeIO), null);
			break;
		}
		case "Symmetrix_ARRAY Total HitIOs Ratio": {
			Map<String, Long> arrayMap = getArrayDetails();
			long totalHitIO = arrayMap.get("EMCTotalHitIOs");
			long totalIO = arrayMap.get("TotalIOs");
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					PerformanceFormulaHelper.calculateHitRatio(totalHitIO, totalIO), null);
			break;
		}
		case "Symmetrix_ARRAY Deferred WriteIOs": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					arrayMap.get("EMCDeferredWriteIOs"), null);
			break;
		}
		case "Symmetrix_ARRAY Delayed DFWIOs": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCDelayedDFWIOs"), null);
			break;
		}
		case "Symmetrix_ARRAY Write Kbytes Flushed": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCWriteKBytesFlushed"), null);
			break;
		}
		case "Symmetrix_ARRAY KBPending Format": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCKBPendingFormat"), null);
			break;
		}
		case "Symmetrix_ARRAY KBPending Flush": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCKBPendingFlush"), null);
			break;
		}
		case "Symmetrix_ARRAY KBPrefetched": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCKBPrefetched"), null);
			break;
		}
		case "Symmetrix_ARRAY MaxKBPending Flush": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCMaxKBPendingFlush"), null);
			break;
		}
		case "Symmetrix_ARRAY NumFree Permacache Slots": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCNumFreePermacacheSlots"), null);
			break;
		}
		case "Symmetrix_ARRAY NumUsed Permacache Slots": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCNumUsedPermacacheSlots"), null);
			break;
		}
		case "Symmetrix_ARRAY Sequential ReadIOs": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCSequentialReadIOs"), null);
			break;
		}
		case "Symmetrix_ARRAY Total Bandwidth": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("KBytesTransferred"), null);
			break;
		}
		case "Symmetrix_ARRAY LRU TotalIOs": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCLRUTotalIOs"), null);
			break;
		}
		case "Symmetrix_ARRAY LRU ReadIOs": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCLRUReadIOs"), null);
			break;
		}
		case "Symmetrix_ARRAY LRU WriteIOs": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCLRUWriteIOs"), null);
			break;
		}
		case "Symmetrix_ARRAY LRU Total HitIOs": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList, builder.moDisplayName, 
					 arrayMap.get("EMCLRUTotalHitIOs"), null);
			break;
		}
		case "Symmetrix_ARRAY LRU Locks": {
			Map<String, Long> arrayMap = getArrayDetails();
			parseData(monitor, sdcoList,  builder.moDisplayName, 
					 arrayMap.get("EMCLRULocks"), null);
			break;
		}
		// Controller maps carry either FE- or BE- prefixed keys depending on the controller's
		// role, so front-end cases read FE- keys and back-end cases read BE- keys.
		case "Symmetrix_SPFE Total Bandwidth": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			// This is the only case that passes false for saveAbsolutes; every other case passes
			// null.
			parseDataForMultipleInstances("FE-KBytesTransferred", dataList, monitor, sdcoList,false);
			break;
		}
		case "Symmetrix_SPFE_Controller Throughput": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("FE-TotalIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPFE_WritePercent": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("FE-WRITEPERCENT", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPFE Total HitIOs": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("FE-EMCTotalHitIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPFE DeviceFlush Pending Events": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("FE-EMCDeviceFlushPendingEvents", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPFE Slot Collisions": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("FE-EMCSlotCollisions", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPFE SystemFlush Pending Events": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("FE-EMCSystemFlushPendingEvents", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPBE Total Bandwidth": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("BE-KBytesTransferred", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPBE_IORate": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("BE-TotalIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPBE_WritePercent": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("BE-WRITEPERCENT", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPBE_ReadPercent": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("BE-READPERCENT", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPBE Total HitIOs": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("BE-EMCTotalHitIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPBE KBPrefetched": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("BE-EMCKBPrefetched", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPBE KBPrefetched NotUsed": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("BE-EMCKBPrefetchedNotUsed", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPBE KBPrefetched Used": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("BE-EMCKBPrefetchedUsed", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPBE Long MissIOs": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("BE-EMCLongMissIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPBE Short MillIOs": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("BE-EMCShortMissIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SPBE PermacacheIOs": {
			//multi instances
			List<Map<String, Object>> dataList = getControllerPerfDetails();
			parseDataForMultipleInstances("BE-EMCPermacacheIOs", dataList, monitor, sdcoList, null);
			break;
		}
		// Port monitors read the per-port maps built by getPortPerfDetails from the port
		// statistics instances.
		case "Symmetrix_FCPort Total Throughput": {
			//multi instances
			List<Map<String, Object>> dataList = getPortPerfDetails();
			parseDataForMultipleInstances("TotalIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_FCPort Total Bandwidth": {
			//multi instances
			List<Map<String, Object>> dataList = getPortPerfDetails();
			parseDataForMultipleInstances("KBytesTransferred", dataList, monitor, sdcoList, null);
			break;
		}
		// Volume monitors read per-volume maps whose percent and average values were already
		// derived when the list was built.
		case "Symmetrix_VOLUME_IORate": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("TotalIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_VOLUME_PercentRead": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("READPERCENT", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_VOLUME_PercentWrite": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("WRITEPERCENT", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_VOLUME_AverageReadSize": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("READAVGSIZE", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_VOLUME_AverageWriteSize": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("WRITEAVGSIZE", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_VOLUME_PercentHit": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("PERCENTHIT", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_VOLUME Total Bandwidth": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("KBytesTransferred", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_VOLUME Total HitIOs": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCTotalHitIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_VOLUME KBPending Flush": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCKBPendingFlush", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV Max KBPending Flush": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCMaxKBPendingFlush", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV Sequential ReadHitIOs": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCSequentialReadHitIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV Sequential ReadIOs": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCSequentialReadIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV Sequential WriteIOs": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCSequentialWriteIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV DA ReadIOs": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCDAReadIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV DA WriteIOs": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCDAWriteIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV KBDA Prefetched": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCKBDAPrefetched", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV KBDA Prefetched Used": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCKBDAPrefetchedUsed", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV KBDA Read": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCKBDARead", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV KBDA Write": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCKBDAWrite", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV Sampled Reads": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCSampledReads", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV Sampled ReadsTime": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCSampledReadsTime", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV Sampled Writes": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCSampledWrites", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_SV Sampled WritesTime": {
			//multi instances
			List<Map<String, Object>> dataList = getVolumePerfDetails();
			parseDataForMultipleInstances("EMCSampledWritesTime", dataList, monitor, sdcoList, null);
			break;
		}
		// Disk monitors read per-disk maps in which the READAVGSIZE and WRITEAVGSIZE entries come
		// from PerformanceFormulaHelper.calculateReadWriteAverageSize.
		case "Symmetrix_Disk Throughput": {
			List<Map<String, Object>> dataList = getDiskPerfDetails();
			parseDataForMultipleInstances("TotalIOs", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_DISK_PercentRead": {
			List<Map<String, Object>> dataList = getDiskPerfDetails();
			parseDataForMultipleInstances("READPERCENT", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_DISK_PercentWrite": {
			List<Map<String, Object>> dataList = getDiskPerfDetails();
			parseDataForMultipleInstances("WRITEPERCENT", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_Disk Reads/sec": {
			List<Map<String, Object>> dataList = getDiskPerfDetails();
			parseDataForMultipleInstances("READAVGSIZE", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_Disk Writes/sec": {
			List<Map<String, Object>> dataList = getDiskPerfDetails();
			parseDataForMultipleInstances("WRITEAVGSIZE", dataList, monitor, sdcoList, null);
			break;
		}
		case "Symmetrix_Disk Total Bandwidth": {
			List<Map<String, Object>> dataList = getDiskPerfDetails();
			parseDataForMultipleInstances("KBytesTransferred", dataList, monitor, sdcoList, null);
			break;
		}

		default: //Ignore other 
			break;
		}
	}

	/**
	 * Builds the array counter map on first use and returns the cached map afterwards. The stats
	 * instance is found by the current array's EMCBSPInstanceID in arrayStatsInstances.
	 * statisticsTime is stamped with the local clock, not with any time read from the device.
	 */
	private Map getArrayDetails() {

		if (arrayStatsMap == null) {
			try {
				// With no array stats loaded, the map stays null and the lookup is tried again on
				// the next call.
				if(!arrayStatsInstances.isEmpty()) {
					String instanceID = sco.getCIMPropertyValue(sco.raidInstance, "EMCBSPInstanceID");
					CIMInstance statsInst = arrayStatsInstances.get(instanceID);

					// The map is assigned before it is filled, so an exception partway through
					// leaves a partly filled map cached for the rest of this instance.
					arrayStatsMap = new HashMap();
					arrayStatsMap.put("statisticsTime", System.currentTimeMillis());
					arrayStatsMap.put("WriteIOs", sco.getCIMPropertyLongValue(statsInst, "WriteIOs"));
					arrayStatsMap.put("ReadIOs", sco.getCIMPropertyLongValue(statsInst, "ReadIOs"));
					arrayStatsMap.put("WriteHitIOs", sco.getCIMPropertyLongValue(statsInst, "WriteHitIOs"));
					arrayStatsMap.put("KBytesRead", sco.getCIMPropertyLongValue(statsInst, "KBytesRead"));
					arrayStatsMap.put("KBytesWritten", sco.getCIMPropertyLongValue(statsInst, "KBytesWritten"));
					arrayStatsMap.put("ReadHitIOs", sco.getCIMPropertyLongValue(statsInst, "ReadHitIOs"));
					arrayStatsMap.put("TotalIOs", sco.getCIMPropertyLongValue(statsInst, "TotalIOs"));
					arrayStatsMap.put("KBytesTransferred", sco.getCIMPropertyLongValue(statsInst, "KBytesTransferred"));
					arrayStatsMap.put("EMCDeferredWriteIOs", sco.getCIMPropertyLongValue(statsInst, "EMCDeferredWriteIOs"));
					arrayStatsMap.put("EMCDelayedDFWIOs", sco.getCIMPropertyLongValue(statsInst, "EMCDelayedDFWIOs"));
					arrayStatsMap.put("EMCKBPendingFlush", sco.getCIMPropertyLongValue(statsInst, "EMCKBPendingFlush"));
					arrayStatsMap.put("EMCKBPendingFormat", sco.getCIMPropertyLongValue(statsInst, "EMCKBPendingFormat"));
					arrayStatsMap.put("EMCKBPrefetched", sco.getCIMPropertyLongValue(statsInst, "EMCKBPrefetched"));
					arrayStatsMap.put("EMCMaxKBPendingFlush", sco.getCIMPropertyLongValue(statsInst, "EMCMaxKBPendingFlush"));
					arrayStatsMap.put("EMCNumFreePermacacheSlots", sco.getCIMPropertyLongValue(statsInst, "EMCNumFreePermacacheSlots"));
					arrayStatsMap.put("EMCNumUsedPermacacheSlots", sco.getCIMPropertyLongValue(statsInst, "EMCNumUsedPermacacheSlots"));
					arrayStatsMap.put("EMCSequentialReadIOs", sco.getCIMPropertyLongValue(statsInst, "EMCSequentialReadIOs"));
					arrayStatsMap.put("EMCTotalHitIOs", sco.getCIMPropertyLongValue(statsInst, "EMCTotalHitIOs"));
					arrayStatsMap.put("EMCLRULocks", sco.getCIMPropertyLongValue(statsInst, "EMCLRULocks"));
					arrayStatsMap.put("EMCLRUReadIOs", sco.getCIMPropertyLongValue(statsInst, "EMCLRUReadIOs"));
					arrayStatsMap.put("EMCLRUTotalHitIOs", sco.getCIMPropertyLongValue(statsInst, "EMCLRUTotalHitIOs"));
					arrayStatsMap.put("EMCLRUTotalIOs", sco.getCIMPropertyLongValue(statsInst, "EMCLRUTotalIOs"));
					arrayStatsMap.put("EMCLRUWriteIOs", sco.getCIMPropertyLongValue(statsInst, "EMCLRUWriteIOs"));
				} else {
					out.info("Array Stats Instances not found, DataCollection for Array Instance is not done");
				}

			} catch (Exception e) {
				out.throwing(e);
			}
		}
		return arrayStatsMap; 
	}

	/**
	 * Caches the first result for this cop; getStorageObject clears it for each array. Otherwise
	 * later calls with a different path still return it, and a null result is fetched again next time.
	 */
	private List<CIMInstance> getControllerInstances(CIMObjectPath cop) {

		if (controllerInstanceList == null) {
			try {
				// If the fetch throws, the list stays null, so the next caller tries again.
				controllerInstanceList = sco.fetchComponentCS(cop);
			} catch (Exception e) {
				out.throwing(e);
			}
		}
		return controllerInstanceList;
	}

	/**
	 * Builds one counter map per front-end or back-end storage processor and matches stats by the
	 * controller's EMCBSPInstanceID. If the controller list is null, the loop throws, the error is
	 * logged, and an empty list stays cached.
	 */
	private List<Map<String,Object>> getControllerPerfDetails() {
		if (controllerStatsList == null) {
			try {
				List<CIMInstance> controllerInstances = getControllerInstances(sco.raidInstance.getObjectPath());

				controllerStatsList = new ArrayList<Map<String,Object>>();
				for(CIMInstance ctrlInst : controllerInstances) {
					ctrlInst.getObjectPath();
					String ccn = sco.getCIMPropertyValue(ctrlInst, "CreationClassName");

					if (ccn != null && ccn.equals("Symm_StorageProcessorSystem")) {

						String instanceID = sco.getCIMPropertyValue(ctrlInst, "EMCBSPInstanceID");
						// When no controller stats were loaded, each storage processor is only
						// logged and no map is added.
						if(!controllerStatsInstances.isEmpty()) {
							CIMInstance statsInst = controllerStatsInstances.get(instanceID);
							String role = SMICommonUtil.convertVectorToString(sco.getVectorValue(ctrlInst, "Roles"),",");
							Map statsMap = new HashMap();
							statsMap.put("instanceName", sco.getCIMPropertyValue(statsInst, "ElementName"));
							// "Front End" is checked first, so a Roles string naming both roles
							// yields only FE- keys; a controller with neither role adds no map.
							if(role.contains("Front End")) {
								statsMap.put("FE-EMCDeviceFlushPendingEvents", sco.getCIMPropertyLongValue(statsInst, "EMCDeviceFlushPendingEvents"));
								statsMap.put("FE-EMCPermacacheIOs", sco.getCIMPropertyLongValue(statsInst, "EMCPermacacheIOs"));
								statsMap.put("FE-EMCSlotCollisions", sco.getCIMPropertyLongValue(statsInst, "EMCSlotCollisions"));
								statsMap.put("FE-EMCSystemFlushPendingEvents", sco.getCIMPropertyLongValue(statsInst, "EMCSystemFlushPendingEvents"));
								statsMap.put("FE-EMCTotalHitIOs", sco.getCIMPropertyLongValue(statsInst, "EMCTotalHitIOs"));
								statsMap.put("FE-WriteIOs", sco.getCIMPropertyLongValue(statsInst, "WriteIOs"));
								statsMap.put("FE-ReadIOs", sco.getCIMPropertyLongValue(statsInst, "ReadIOs"));
								statsMap.put("FE-KBytesTransferred", sco.getCIMPropertyLongValue(statsInst, "KBytesTransferred"));
								statsMap.put("FE-TotalIOs", sco.getCIMPropertyLongValue(statsInst, "TotalIOs"));
								// The percentages are derived from the counts stored just above,
								// and the casts unbox the Long values those counts were stored as.
								statsMap.put("FE-READPERCENT", PerformanceFormulaHelper.calculateReadWritePercent((long) statsMap.get("FE-ReadIOs"),
										(long) statsMap.get("FE-TotalIOs")));
								statsMap.put("FE-WRITEPERCENT", PerformanceFormulaHelper.calculateReadWritePercent((long) statsMap.get("FE-WriteIOs"), 
										(long) statsMap.get("FE-TotalIOs")));
								controllerStatsList.add(statsMap);
							}
							else if(role.contains("Back End")){
								statsMap.put("BE-EMCKBPrefetched", sco.getCIMPropertyLongValue(statsInst, "EMCKBPrefetched"));
								statsMap.put("BE-EMCKBPrefetchedNotUsed", sco.getCIMPropertyLongValue(statsInst, "EMCKBPrefetchedNotUsed"));
								statsMap.put("BE-EMCKBPrefetchedUsed", sco.getCIMPropertyLongValue(statsInst, "EMCKBPrefetchedUsed"));
								statsMap.put("BE-EMCLongMissIOs", sco.getCIMPropertyLongValue(statsInst, "EMCLongMissIOs"));
								statsMap.put("BE-EMCPermacacheIOs", sco.getCIMPropertyLongValue(statsInst, "EMCPermacacheIOs"));
								statsMap.put("BE-EMCShortMissIOs", sco.getCIMPropertyLongValue(statsInst, "EMCShortMissIOs"));
								statsMap.put("BE-EMCTotalHitIOs", sco.getCIMPropertyLongValue(statsInst, "EMCTotalHitIOs"));
								statsMap.put("BE-WriteIOs", sco.getCIMPropertyLongValue(statsInst, "WriteIOs"));
								statsMap.put("BE-ReadIOs", sco.getCIMPropertyLongValue(statsInst, "ReadIOs"));
								statsMap.put("BE-KBytesTransferred", sco.getCIMPropertyLongValue(statsInst, "KBytesTransferred"));
								statsMap.put("BE-TotalIOs", sco.getCIMPropertyLongValue(statsInst, "TotalIOs"));
								statsMap.put("BE-READPERCENT", PerformanceFormulaHelper.calculateReadWritePercent((long) statsMap.get("BE-ReadIOs"), 
										(long) statsMap.get("BE-TotalIOs")));
								statsMap.put("BE-WRITEPERCENT", PerformanceFormulaHelper.calculateReadWritePercent((long) statsMap.get("BE-WriteIOs"), 
										(long) statsMap.get("BE-TotalIOs")));
								controllerStatsList.add(statsMap);
							}
						}
						else {
							out.info("Controller/Adapter Stats Instances not found, DataCollection for Controller/Adapters Instance is not done");
						}

					}
				}
			} catch (Exception e) {
				out.throwing(e);
			}
		}
		return controllerStatsList;
	}

	/**
	 * Collects FC ports associated through CIM_SystemDevice under every component system, with no
	 * class filter, and matches each port's EMCBSPInstanceID against portStatsInstances. If there
	 * is no controller list, the field stays null, so callers add nothing and the next call
	 * retries.
	 */
	private List<Map<String, Object>> getPortPerfDetails() {
		if (portStatsList == null) {

			List<CIMInstance> controllerInstances = getControllerInstances(sco.raidInstance.getObjectPath());
			if (controllerInstances != null) {
				// This method has no try block, so an exception here propagates to the monitor's
				// catch and leaves this list cached as far as it was filled.
				portStatsList = new ArrayList<Map<String, Object>>();

				for (CIMInstance ctrlInstance : controllerInstances) {
					CIMObjectPath cop = ctrlInstance.getObjectPath();

					// The controller is the GroupComponent end and the ports are the PartComponent
					// end of the association.
					List<CIMInstance> portInstances = sco.getAssociatedInstances(cop, "CIM_SystemDevice", "CIM_FCPort", "GroupComponent", "PartComponent", false, false, null);

					if (portInstances != null) {

						for (CIMInstance portInstance : portInstances) {
							Map<String, Object> dataMap = new HashMap();

							String instanceName = sco.getCIMPropertyValue(portInstance, "ElementName");
							dataMap.put("instanceName", instanceName);

							String instanceID = sco.getCIMPropertyValue(portInstance, "EMCBSPInstanceID");
							// When no port stats are loaded, a port is only logged, and its map,
							// which already holds instanceName, is never added.
							if(!portStatsInstances.isEmpty()) {
								CIMInstance portPerf = this.portStatsInstances.get(instanceID);

								dataMap.put("KBytesTransferred", sco.getCIMPropertyLongValue(portPerf, "KBytesTransferred"));
								dataMap.put("TotalIOs", sco.getCIMPropertyLongValue(portPerf, "TotalIOs"));
								portStatsList.add(dataMap);
							} else {
								out.info("[EMCSymmetrixSMIUtil]Port Stats Instances not found, DataCollection for Port Instance is not done");
							}
						}
					}
				}
			}
		}
		return this.portStatsList;
	}

	/**
	 * Collects disks only under component systems that are not Symm_StorageProcessorSystem, the
	 * opposite of the controller filter. The list is created before anything is fetched, so it is
	 * cached even when it ends up empty.
	 */
	private List<Map<String, Object>> getDiskPerfDetails() {
		if (diskStatsList == null) {
			diskStatsList = new ArrayList<Map<String, Object>>();
			List<CIMInstance> controllerInstances = getControllerInstances(sco.raidInstance.getObjectPath());
			if (controllerInstances != null) {

				for (CIMInstance ctrlInstance : controllerInstances) {
					String creationClassName = sco.getCIMPropertyValue(ctrlInstance, "CreationClassName");

					if (!creationClassName.equals("Symm_StorageProcessorSystem")) {

						List<CIMInstance> diskInstances = sco.getAssociatedInstances(ctrlInstance.getObjectPath(), "CIM_SystemDevice", "CIM_DiskDrive", "GroupComponent", "PartComponent", false, false, null);

						if (diskInstances != null) {

							for (CIMInstance diskInst : diskInstances) {
								String systemName = sco.getCIMPropertyValue(diskInst, "SystemName");
								String deviceId = sco.getCIMPropertyValue(diskInst, "DeviceID");
								// The lookup key is built from two disk properties, for example
								// SystemName "S1" and DeviceID "D7" give "S1-+-Disk-+-D7"; it must
								// equal a stats InstanceID for counters to be found.
								String key = systemName + "-+-Disk-+-" + deviceId;
								String elementName = sco.getCIMPropertyValue(diskInst, "ElementName");
								Map dataMap = new HashMap();

								dataMap.put("instanceName", elementName);

								// With no disk stats loaded, no map is added for the disk at all.
								if (!this.diskStatsInstances.isEmpty()) {
									CIMInstance diskData = this.diskStatsInstances.get(key);
									dataMap.put("TotalIOs", sco.getCIMPropertyLongValue(diskData, "TotalIOs"));
									dataMap.put("ReadIOs", sco.getCIMPropertyLongValue(diskData, "ReadIOs"));
									dataMap.put("KBytesTransferred", sco.getCIMPropertyLongValue(diskData, "KBytesTransferred"));
									dataMap.put("WriteIOs", sco.getCIMPropertyLongValue(diskData, "WriteIOs"));
									dataMap.put("KBytesRead", sco.getCIMPropertyLongValue(diskData, "KBytesRead"));
									dataMap.put("KBytesWritten", sco.getCIMPropertyLongValue(diskData, "KBytesWritten"));
									dataMap.put("READPERCENT", PerformanceFormulaHelper.calculateReadWritePercent((long) dataMap.get("ReadIOs"), (long) dataMap.get("TotalIOs")));
									dataMap.put("WRITEPERCENT", PerformanceFormulaHelper.calculateReadWritePercent((long) dataMap.get("WriteIOs"), (long) dataMap.get("TotalIOs")));
									dataMap.put("READAVGSIZE", PerformanceFormulaHelper.calculateReadWriteAverageSize((long) dataMap.get("KBytesRead"), (long) dataMap.get("ReadIOs")));
									dataMap.put("WRITEAVGSIZE", PerformanceFormulaHelper.calculateReadWriteAverageSize((long) dataMap.get("KBytesWritten"), (long) dataMap.get("WriteIOs")));
									diskStatsList.add(dataMap);
								}
							}
						}
					}
				}
			}
		}
		return this.diskStatsList;
	}

	/**
	 * Reads volume counters through associations (array, then hosted pools, then allocated
	 * volumes, then each volume's CIM_BlockStorageStatisticalData) rather than from
	 * volumeStatsInstances. A volume with no associated stats instance is left out of the list.
	 */
	private List<Map<String, Object>> getVolumePerfDetails() {
		if (volumeStatsList == null) {
			volumeStatsList = new ArrayList<Map<String, Object>>();
			List<CIMInstance> spInstances = sco.getAssociatedInstances(sco.raidInstance.getObjectPath(), "CIM_HostedStoragePool", "CIM_StoragePool", "GroupComponent", "PartComponent", false, false, null);

			if (spInstances != null) {

				for (CIMInstance spInst : spInstances) {
					List<CIMInstance> volumeInstances = sco.getAssociatedInstances(spInst.getObjectPath(), "CIM_AllocatedFromStoragePool", "CIM_StorageVolume", "Antecedent", "Dependent", false, false, null);

					if (volumeInstances != null) {

						for (CIMInstance volumeInst : volumeInstances) {
							Map dataMap = new HashMap();

							dataMap.put("instanceName", sco.getCIMPropertyValue(volumeInst, "ElementName"));

							List<CIMInstance> volumeStats = sco.getAssociatedInstances(volumeInst.getObjectPath(), "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false, false, null);

							if (volumeStats != null) {

								for (CIMInstance volumeData : volumeStats) {
									dataMap.put("KBytesTransferred", sco.getCIMPropertyLongValue(volumeData, "KBytesTransferred"));
									dataMap.put("TotalIOs", sco.getCIMPropertyLongValue(volumeData, "TotalIOs"));
									dataMap.put("EMCDAReadIOs", sco.getCIMPropertyLongValue(volumeData, "EMCDAReadIOs"));
									dataMap.put("EMCDAWriteIOs", sco.getCIMPropertyLongValue(volumeData, "EMCDAWriteIOs"));
									dataMap.put("EMCKBDAPrefetched", sco.getCIMPropertyLongValue(volumeData, "EMCKBDAPrefetched"));
									dataMap.put("EMCKBDAPrefetchedUsed", sco.getCIMPropertyLongValue(volumeData, "EMCKBDAPrefetchedUsed"));
									dataMap.put("EMCKBDARead", sco.getCIMPropertyLongValue(volumeData, "EMCKBDARead"));
									dataMap.put("EMCKBDAWrite", sco.getCIMPropertyLongValue(volumeData, "EMCKBDAWrite"));
									dataMap.put("EMCKBPendingFlush", sco.getCIMPropertyLongValue(volumeData, "EMCKBPendingFlush"));
									dataMap.put("EMCMaxKBPendingFlush", sco.getCIMPropertyLongValue(volumeData, "EMCMaxKBPendingFlush"));
									dataMap.put("EMCSampledReads", sco.getCIMPropertyLongValue(volumeData, "EMCSampledReads"));
									dataMap.put("EMCSampledReadsTime", sco.getCIMPropertyLongValue(volumeData, "EMCSampledReadsTime"));
									dataMap.put("EMCSampledWrites", sco.getCIMPropertyLongValue(volumeData, "EMCSampledWrites"));
									dataMap.put("EMCSampledWritesTime", sco.getCIMPropertyLongValue(volumeData, "EMCSampledWritesTime"));
									dataMap.put("EMCSequentialReadHitIOs", sco.getCIMPropertyLongValue(volumeData, "EMCSequentialReadHitIOs"));
									dataMap.put("EMCSequentialReadIOs", sco.getCIMPropertyLongValue(volumeData, "EMCSequentialReadIOs"));
									dataMap.put("EMCSequentialWriteIOs", sco.getCIMPropertyLongValue(volumeData, "EMCSequentialWriteIOs"));
									dataMap.put("EMCTotalHitIOs", sco.getCIMPropertyLongValue(volumeData, "EMCTotalHitIOs"));
									dataMap.put("WriteHitIOs", sco.getCIMPropertyLongValue(volumeData, "WriteHitIOs"));
									dataMap.put("WriteIOs", sco.getCIMPropertyLongValue(volumeData, "WriteIOs"));
									dataMap.put("KBytesRead", sco.getCIMPropertyLongValue(volumeData, "KBytesRead"));
									dataMap.put("ReadHitIOs", sco.getCIMPropertyLongValue(volumeData, "ReadHitIOs"));
									dataMap.put("ReadIOs", sco.getCIMPropertyLongValue(volumeData, "ReadIOs"));
									dataMap.put("KBytesWritten", sco.getCIMPropertyLongValue(volumeData, "KBytesWritten"));
									dataMap.put("READPERCENT", PerformanceFormulaHelper.calculateReadWritePercent((long) dataMap.get("ReadIOs"),
											(long) dataMap.get("TotalIOs")));
									dataMap.put("WRITEPERCENT", PerformanceFormulaHelper.calculateReadWritePercent((long) dataMap.get("WriteIOs"),
											(long) dataMap.get("TotalIOs")));
									dataMap.put("READAVGSIZE", PerformanceFormulaHelper.calculateReadWriteAverageSize((long) dataMap.get("KBytesRead"),
											(long) dataMap.get("ReadIOs")));
									dataMap.put("WRITEAVGSIZE", PerformanceFormulaHelper.calculateReadWriteAverageSize((long) dataMap.get("KBytesWritten"),
											(long) dataMap.get("WriteIOs")));
									// The hit percentage combines read hits and write hits against
									// total IOs, using the counters read just above.
									dataMap.put("PERCENTHIT", PerformanceFormulaHelper.calculatePercentHit((long) dataMap.get("ReadHitIOs"),
											(long) dataMap.get("WriteHitIOs"), (long) dataMap.get("TotalIOs")));
									volumeStatsList.add(dataMap);
								}
							}
						}
					}
				}
			}
		}
		return this.volumeStatsList;
	}

	/**
	 * Enumerates every Symm_BlockStorageStatisticalData instance in one call and files it by its
	 * ElementType string into the array, controller, port, volume or disk map, keyed by
	 * InstanceID. Element types that are not listed are dropped. A null enumeration leaves the
	 * maps as they were.
	 */
	private void getAllPerfData() {
		List<CIMInstance> statsData = sco.enumerateInstance(new CIMObjectPath("Symm_BlockStorageStatisticalData"), true, false, false, false, null);

		if (statsData != null) {

			for (CIMInstance stats : statsData) {
				String elementType = sco.getCIMPropertyValue(stats, "ElementType");
				String instanceId = sco.getCIMPropertyValue(stats, "InstanceID");

				switch (elementType) {

				case "2":
					this.arrayStatsInstances.put(instanceId, stats);
					break;
				case "3":
				case "5":
					this.controllerStatsInstances.put(instanceId, stats);
					break;
				case "6":
				case "7":
					this.portStatsInstances.put(instanceId, stats);
					break;
				case "8":
					this.volumeStatsInstances.put(instanceId, stats);
					break;
				case "10":
					this.diskStatsInstances.put(instanceId, stats);
				}
			}
		}
	}

	/**
	 * Passes false to the connection's closeConnection unchanged; after this call the connection
	 * object shared by this instance should not be used for further polling.
	 */
	public void closeConnection() {
		sco.closeConnection(false);
	}
}
