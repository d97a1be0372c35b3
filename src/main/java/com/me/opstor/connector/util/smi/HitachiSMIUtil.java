/*
 * Builds an inventory of Hitachi storage arrays over an SMI-S/CIM connection and gathers their
 * performance counters for polling. Modelling starts from CIM_ComputerSystem instances whose
 * CreationClassName is HITACHI_StorageSystem. From each array it walks CIM associations to
 * controllers, ports, power supplies, fans, pools, volumes and disks, and registers each one as a
 * component on a StorageObject. The array's RaidComponent is kept in a field, and the pool, volume
 * and disk steps add their capacities into it, so those steps must run after the array step.
 * Performance collection maps each polled monitor name to a lazily cached statistics list and
 * turns the chosen counter into StorageDataCollectionObject entries.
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
 * The Class HitachiSMIUtil.
 * 
 */

public class HitachiSMIUtil {

    /** The out. */
    private final SANLogger out = new SANLogger(HitachiSMIUtil.class.getName());

    /** The exception. */
    private StorageException exception = null;

    /** The builder. */
    private StorageInstanceBuilder builder = null;

    /** The connection object */
    private SMIConnectionObject sco;

    /** Monitoring Statistics instances **/
    private Map raidStatsMap = null;
    /**
     * Per-port counter maps built on first request. The list is created only when some port
     * returns statistics, so while it stays null every request walks controllers and ports again.
     */
    private List<Map> portStatsList = null;
    /**
     * Per-volume I/O counter maps. After the first request this is never null again, even if that
     * request failed.
     */
    private List<Map> volumeStatsList = null;
    /**
     * Per-volume utilization percentages. The same pass also fills volumeInstancelist and
     * volumeIDNameMap.
     */
    private List<Map> volumeUtilizationStatsList = null;
    /**
     * Maps each volume's DeviceID to its ElementName. It is written during the utilization pass.
     */
    private Map<String, String> volumeIDNameMap = null;
    /**
     * Per-pool utilization percentages. The list is created only when at least one pool is
     * enumerated.
     */
    private List<Map> poolStatsList = null;
    /**
     * Volume instances collected by the utilization pass and reused by the I/O counter pass, so
     * volumes are enumerated only once per object.
     */
    private List<CIMInstance> volumeInstancelist = null;
    /**
     * The array component currently being modelled. getArrayDetails sets it, and the pool, volume
     * and disk methods then do arithmetic on its capacity strings.
     */
    private RaidComponent raidObj = null;

    /**
     * Instantiates a new hitachi SMI util.
     * 
     * @param instbuilder
     * @param exception
     */
    public HitachiSMIUtil(StorageInstanceBuilder instbuilder, StorageException exception) {

        try {
            if (instbuilder != null) {
                this.builder = instbuilder;
                // The connection object is obtained from SMIConnectionObject.getInstance using the
                // builder's URL and device properties. Later CIM queries in this class go through
                // it.
                sco = SMIConnectionObject.getInstance(builder.url, builder.deviceProps);
            }
            // The same exception holder is stored here and on the connection, so errors from both
            // report to one object. Any failure in this constructor is only logged, which leaves
            // the object partly set up.
            this.exception = exception;
            sco.exception = exception;
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Delegates to the connection and propagates any exception from it to the caller.
     */
    public boolean testConnection() throws Exception {
        return sco.testConnection();
    }

    /**
     * Gets the Hitachi's Storage input STorage object
     * 
     * @return the storage array input object
     */
    public StorageObject getStorageObject(CIMInstance arrayInstance) {
        // The array instance is also cached on the connection, so getArrayInstance can reuse it
        // during performance polling. The order below matters: getArrayDetails sets raidObj, then
        // the pool step adds configured capacity, its volume step adds used capacity, and the disk
        // step adds raw capacity and the drive count.
        CIMObjectPath arrayCOP = arrayInstance.getObjectPath();
        sco.raidInstance = arrayInstance;
        StorageObject obj = new StorageObject(this.builder, this.exception);
        getArrayDetails(obj, arrayInstance);
        getPowerSupplyDetails(obj, arrayCOP);
        getFanDetails(obj, arrayCOP);
        getStoragePoolDetails(obj, arrayCOP);
        getDiskDetails(obj, arrayCOP);
        // Free capacity is configured minus used, computed only after all pools and volumes have
        // added to them. Example: non-primordial pools of 1000 and 500 with volumes consuming 300
        // give 1500 - 300 = 1200. Both fields must hold numeric strings, or Long.parseLong throws.
        raidObj.freeCapacity = (Long.parseLong(raidObj.configuredCapacity) - Long.parseLong(raidObj.usedCapacity))+"";
        return obj;
    }

    /**
     * Model the list of HDS storage arrays
     * 
     * @return List<StorageObject>
     * @throws Exception
     */

    public List<StorageObject> modelRaid() throws Exception {
        List<StorageObject> arrayObjects = new ArrayList<>();
        // Every CIM_ComputerSystem on the provider is enumerated. Only instances whose
        // CreationClassName matches HITACHI_StorageSystem exactly, case included, are modelled;
        // the others are logged with their Name. A null or empty enumeration returns an empty
        // list.
        List<CIMInstance> instances = sco
                .enumerateInstance(new CIMObjectPath("CIM_ComputerSystem"), true, false, false, false, null);
        if (instances != null && !instances.isEmpty()) {
            for (CIMInstance arrayInst : instances) {
                out.fine(arrayInst.toString());
                String name = sco.getCIMPropertyValue(arrayInst, "Name");
                if ("HITACHI_StorageSystem".equals(sco.getCIMPropertyValue(arrayInst, "CreationClassName"))) {
                    // Each matching array overwrites sco.raidInstance, so with several arrays the
                    // connection keeps the last one modelled.
                    arrayObjects.add(getStorageObject(arrayInst));
                } else {
                    out.info("This instance is not matching Array Creation Class. Creation Class from instance : "
                            + sco.getCIMPropertyValue(arrayInst, "CreationClassName")
                            + " Array Creation Class: HITACHI_StorageSystem Entered name : " + name);
                }
            }
        }
        return arrayObjects;
    }

    /**
     * Fills in the Array Details
     * 
     * @param obj
     * @param arrayInstance
     */
    public void getArrayDetails(StorageObject obj, CIMInstance arrayInstance) {
        try {
            CIMObjectPath arrayCOP = arrayInstance.getObjectPath();

            RaidComponent raidinfoobj = new RaidComponent();
			// The managed-object name from the builder is copied only when it is set, leaving the
			// component's own value otherwise.
			if(builder.moName!=null){
				raidinfoobj.moName = builder.moName;
			}
			raidinfoobj.name         = sco.getCIMPropertyValue(arrayInstance, "Name");
			raidinfoobj.description  = sco.getCIMPropertyValue(arrayInstance, "Description");
			// The integer CIM HealthState is translated to an availability value by
			// sco.getHealthState.
			raidinfoobj.availability = sco.getHealthState(sco.getCIMPropertyIntValue(arrayInstance, "HealthState"));
			obj.registerComponent(raidinfoobj.name, raidinfoobj);
			// Stored in the field so the pool, volume and disk methods can add their totals to
			// this same component.
			raidObj = raidinfoobj;
			//add the controller
			getControllerDetails(raidinfoobj, obj, arrayCOP);
			List<CIMInstance> softwareIdentity = sco.fetchSoftwareIdentity(arrayCOP);
			if(softwareIdentity != null && !softwareIdentity.isEmpty()){
				for(CIMInstance siInstance : softwareIdentity) {
					// With several software identity instances, the last VersionString read is the
					// one kept.
					raidinfoobj.version = sco.getCIMPropertyValue(siInstance, "VersionString");
		
					if(raidinfoobj.manufacturer==null || raidinfoobj.manufacturer.equals("Not Available")){
						String manufacturer = sco.getCIMPropertyValue(siInstance, "Manufacturer");
						raidinfoobj.manufacturer = manufacturer;
					}
				}
			}
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Gets the Raid Controller Details
     * 
     * @param raidinfoobj
     * @param obj
     * @param arrayCOP
     */
    public void getControllerDetails(RaidComponent raidinfoobj, StorageObject obj, CIMObjectPath arrayCOP) {
        try {
            // Controllers are the component computer systems associated with the array path.
            List<CIMInstance> controllerEnumeration = sco.fetchComponentCS(arrayCOP);
            if (controllerEnumeration != null && !controllerEnumeration.isEmpty()) {
                for (CIMInstance ctrlInstance : controllerEnumeration) {
                    out.fine(ctrlInstance.toString());
                    CIMObjectPath ctrlCOP = ctrlInstance.getObjectPath();
                    ControllerComponent rcobj = new ControllerComponent();
                    String elementName = sco.getCIMPropertyValue(ctrlInstance, "ElementName");
                    // ElementName is preferred, and the CIM Name is the fallback. The id simply
                    // copies the chosen name.
                    rcobj.name = elementName != null ? elementName : sco.getCIMPropertyValue(ctrlInstance, "Name");
                    rcobj.status = sco.getHealthState(sco.getCIMPropertyIntValue(ctrlInstance, "HealthState"));
                    rcobj.id = rcobj.name;

                    // Ports are registered under this controller's name, and the count they return
                    // is stored on the controller.
                    rcobj.no_ports = getPortDetails(obj, ctrlCOP, rcobj.name);
                    Map additionaldata = new HashMap();
                    additionaldata.put("EnabledState", sco.getEnabledState(sco.getCIMPropertyIntValue(ctrlInstance, "EnabledState")));
                    // A failure reading OperationalStatus is caught here, so the controller is
                    // still registered with only its EnabledState.
                    try {
						additionaldata.put("OperationalStatus", SMICommonUtil.getOperationalStatus(sco.getVectorValue(ctrlInstance, "OperationalStatus")));
                    }catch (Exception e) {
						out.throwing(e);
					}
                    rcobj.additionalData = additionaldata;
                    obj.registerComponent(rcobj.name, rcobj);
					// The physical package is looked up from the array path, not the controller
					// path, so every controller iteration rewrites the same array fields from the
					// first package found. The vendor is set to the fixed string "Hitachi".
					List<CIMInstance> physicalPackage = sco.fetchPhysicalPackage(arrayCOP);
					if(physicalPackage != null && !physicalPackage.isEmpty()){
						CIMInstance ppInstance = physicalPackage.get(0);
						raidinfoobj.vendor       = "Hitachi";
						raidinfoobj.model        = sco.getCIMPropertyValue(ppInstance, "Model");
                        raidinfoobj.manufacturer = sco.getCIMPropertyValue(ppInstance, "Manufacturer");
                        raidinfoobj.serialNumber = sco.getCIMPropertyValue(ppInstance, "SerialNumber");
					}
                }
            }
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Get Port Details
     * 
     * @param obj
     * @param ctrlCOP
     * @param controllerName
     * @return number of ports
     */
    public int getPortDetails(StorageObject obj, CIMObjectPath ctrlCOP, String controllerName) {
        int no_of_ports = 0;
        try {
            // Logical ports come from the controller's own object path. Any exception inside the
            // loop ends it, and the count reached so far is returned.
            List<CIMInstance> logicalPort = sco.fetchLogicalPort(ctrlCOP);
            if (logicalPort != null && !logicalPort.isEmpty()) {
                for (CIMInstance portInstance : logicalPort) {
                    PortComponent portobj = new PortComponent();
                    out.fine(portInstance.toString());
                    portobj.name = sco.getCIMPropertyValue(portInstance, "ElementName");
                    portobj.id = sco.getCIMPropertyValue(portInstance, "DeviceID");
                    portobj.parentName = controllerName;
                    // The port type is chosen by substring of the lowercased creation class. For
                    // example, "HITACHI_FCPort" contains "fcport" and becomes an FC port with its
                    // PermanentAddress as WWN. A class matching none of the three leaves the type
                    // unset.
                    String creationClass = sco.getCIMPropertyValue(portInstance, "CreationClassName").toLowerCase();
                    if(creationClass.contains("fcport")){
                    	portobj.type = StorageAPIConstants.FC_PORT;
                        portobj.wwn = sco.getCIMPropertyValue(portInstance,"PermanentAddress");
                    }else if(creationClass.contains("ethernetport")){
                    	portobj.type = StorageAPIConstants.ETHERNET_PORT;
                    }else if(creationClass.contains("sasport")){
                    	portobj.type = StorageAPIConstants.SAS_PORT;
                    }
                    portobj.speed = sco.getCIMPropertyValue(portInstance, "Speed");
                    portobj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(portInstance, "OperationalStatus"));
                    portobj.parentComponentType = 1;
                    // The registration key joins the controller name and port name, so ports with
                    // the same name on different controllers get different keys.
                    obj.registerComponent(controllerName + portobj.name, portobj);
                    no_of_ports++;
                }
            }
        } catch (Exception e) {
            out.throwing(e);
        }
        return no_of_ports;
    }

    /**
     * Get Raid Controller Power Supply Details
     * 
     * @param obj
     * @param arrayCOP
     */
    public void getPowerSupplyDetails(StorageObject obj, CIMObjectPath arrayCOP) {
        try {
            // Power supplies are associated with the array path. Each one's id appends the
            // hardware type to its ElementName, but it is registered under the ElementName alone.
            List<CIMInstance> powersupply = sco.fetchPowersupply(arrayCOP);
            if (powersupply != null && !powersupply.isEmpty()) {
                for (CIMInstance powerInstance : powersupply) {
                    HardwareComponent powersup = new HardwareComponent();
                    out.fine(powerInstance.toString());
                    powersup.name = sco.getCIMPropertyValue(powerInstance, "ElementName");
                    powersup.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
                    powersup.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(powerInstance,"OperationalStatus"));
                    powersup.id = powersup.name+powersup.hardwareType;
                    Map additionaldata = new HashMap();
                    additionaldata.put("EnabledState", sco.getEnabledState(sco.getCIMPropertyIntValue(powerInstance, "EnabledState")));
					additionaldata.put("HEALTHSTATUS", sco.getHealthState(sco.getCIMPropertyIntValue(powerInstance, "HealthState")));
                    obj.registerComponent(powersup.name, powersup);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Get Raid Controller Fan Details
     * 
     * @param obj
     * @param arrayCOP
     */
    public void getFanDetails(StorageObject obj, CIMObjectPath arrayCOP) {
        try {
            // Fans follow the same pattern as power supplies. The id is ElementName plus the fan
            // hardware type, and the registration key is the ElementName.
            List<CIMInstance> fandetails = sco.fetchfanDetails(arrayCOP);
            if (fandetails != null && !fandetails.isEmpty()) {
                for (CIMInstance fanInstance : fandetails) {
                    HardwareComponent fanobj = new HardwareComponent();
                    out.fine(fanInstance.toString());
                    fanobj.name = sco.getCIMPropertyValue(fanInstance, "ElementName");
                    fanobj.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                    fanobj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(fanInstance, "OperationalStatus"));
                    fanobj.id = fanobj.name+ fanobj.hardwareType;
                    Map additionaldata = new HashMap();
                    additionaldata.put("EnabledState", sco.getEnabledState(sco.getCIMPropertyIntValue(fanInstance, "EnabledState")));
					additionaldata.put("HEALTHSTATUS", sco.getHealthState(sco.getCIMPropertyIntValue(fanInstance, "HealthState")));
                    obj.registerComponent(fanobj.name, fanobj);

                }
            }
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Get Storage Pool Details
     * 
     * @param obj
     * @param arrayCOP
     */
    public void getStoragePoolDetails(StorageObject obj, CIMObjectPath arrayCOP) {
        try {
            // Each pool is registered under its InstanceID. Its volumes are then modelled using
            // the pool's own object path.
            List<CIMInstance> spIterator = sco.fetchStoragePool(arrayCOP);
            if (spIterator != null && !spIterator.isEmpty()) {
                for (CIMInstance spInstance : spIterator) {
                    StoragePoolComponent pool = new StoragePoolComponent();
                    CIMObjectPath spCOP = spInstance.getObjectPath();  
                    out.fine(spInstance.toString());
                    pool.name = sco.getCIMPropertyValue(spInstance, "ElementName");
                    pool.id = sco.getCIMPropertyValue(spInstance, "InstanceID");
                    // Primordial is kept as the provider's string and compared case-insensitively
                    // with "false" below.
                    pool.primoridal = sco.getCIMPropertyValue(spInstance, "Primordial");
                    long totalCapacity = sco.getCIMPropertyLongValue(spInstance,"TotalManagedSpace");
					long freeCapacity = sco.getCIMPropertyLongValue(spInstance,"RemainingManagedSpace");
					pool.totalCapacity = String.valueOf(totalCapacity);
                    pool.freeCapacity = String.valueOf(freeCapacity);
                    // Used space is total minus remaining managed space. Example:
                    // TotalManagedSpace 1000 and RemainingManagedSpace 400 give used 600.
                    pool.usedCapacity = String.valueOf(totalCapacity - freeCapacity);
                    obj.registerComponent(pool.id,pool);
					// Only non-primordial pools add to the array's configured capacity. Primordial
					// pools hold raw space that the non-primordial pools are carved from, so
					// adding both would count it twice.
					if(pool.primoridal!=null && pool.primoridal.toLowerCase().equals("false")){
						raidObj.configuredCapacity =  (Long.parseLong(raidObj.configuredCapacity) + totalCapacity)+"";
					}
                    // The number of volumes modelled under this pool is stored as a string.
                    pool.no_volumes = String.valueOf(getVolumeDetails(obj, spCOP, pool));
                }
            }
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Get Volume details for a storage pool
     * 
     * @param obj
     * @param spCOP
     * @param pool
     * @return number of volumes
     */
    public int getVolumeDetails(StorageObject obj, CIMObjectPath spCOP, StoragePoolComponent pool) {
        int no_volume = 0;
        try {
            List<CIMInstance> svIterator = sco.fetchStorageVolume(spCOP);
            if (svIterator != null && !svIterator.isEmpty()) {
                for (CIMInstance svInstance : svIterator) {
                    VolumeComponent volume = new VolumeComponent();
                    out.fine(svInstance.toString());
                    volume.name = sco.getCIMPropertyValue(svInstance, "ElementName");
					// Total capacity is NumberOfBlocks converted to bytes with BlockSize by
					// sco.convertBlocksToBytes. Used capacity comes straight from the "consumed"
					// property. Example: a total of 1000000 and consumed 250000 leave free 750000.
					long blockSize = sco.getCIMPropertyLongValue(svInstance, "BlockSize");
					long usedCapacity = sco.getCIMPropertyLongValue(svInstance, "consumed");
					long totalBlocks = sco.getCIMPropertyLongValue(svInstance, "NumberOfBlocks");
					long totalCapacity = sco.convertBlocksToBytes(totalBlocks, blockSize);
					volume.totalCapacity = String.valueOf(totalCapacity);
					volume.usedCapacity = String.valueOf(usedCapacity);
                    volume.freeCapacity = String.valueOf(totalCapacity - usedCapacity);
                    volume.parentName = pool.name;
					volume.status = sco.getHealthState(sco.getCIMPropertyIntValue(svInstance, "HealthState"));
					// As with pools, only volumes in non-primordial pools add to the array's used
					// capacity, which keeps it consistent with the configured total.
					if(pool.primoridal!=null && pool.primoridal.toLowerCase().equals("false")){
						raidObj.usedCapacity =  (Long.parseLong(raidObj.usedCapacity) + usedCapacity)+"";
					}
					// The CIM Name becomes the volume id and registration key. The
					// ThinlyProvisioned flag is carried as a string in the additional data.
					volume.id = sco.getCIMPropertyValue(svInstance, "Name");
					String thinlyProvisioned = sco.getCIMPropertyValue(svInstance, "ThinlyProvisioned");
					Map<String, String> map = new HashMap<String, String>();
					map.put("ThinlyProvisioned", thinlyProvisioned);           
					volume.additionalData=map;
                    volume.parentComponentType = 8;
                    // Each volume is linked to its pool through parentId, which is the pool's
                    // InstanceID, and through parentName, which is the pool's ElementName.
                    volume.parentId = pool.id;
                    obj.registerComponent(volume.id,volume);
                    no_volume++;
                }
            }
        } catch (Exception e) {
            out.throwing(e);
        }
        return no_volume;
    }

    /**
     * Get Disk details
     * 
     * @param obj
     * @param arrayCOP
     */
    public void getDiskDetails(StorageObject obj, CIMObjectPath arrayCOP) {
        try {
            List<CIMInstance> ddIterator = sco.fetchDDInstances(arrayCOP);
            if (ddIterator != null && !ddIterator.isEmpty()) {
                for (CIMInstance ddInstance : ddIterator) {
                    out.fine(ddInstance.toString());
                    CIMObjectPath diskCOP = ddInstance.getObjectPath();
                    DiskComponent disk = new DiskComponent();
					disk.name = sco.getCIMPropertyValue(ddInstance, "Name");
					disk.healthStatus = sco.getHealthState(sco.getCIMPropertyIntValue(ddInstance, "HealthState"));
					disk.onlineStatus = sco.getOnlineStateForDisk(sco.getCIMPropertyIntValue(ddInstance, "EnabledState"));
					// MaxMediaSize is multiplied by 1000 before being stored and added to the
					// array's raw capacity. For example, 600000 becomes 600000000. Each disk also
					// adds one to the drive count, which must already hold an integer string.
					long rawCapacity = sco.getCIMPropertyLongValue(ddInstance, "MaxMediaSize")*1000;
					disk.rawCapacity = rawCapacity + "";
					raidObj.rawCapacity =  (Long.parseLong(raidObj.rawCapacity) + rawCapacity)+"";
					raidObj.noOfDrives =  (Integer.parseInt(raidObj.noOfDrives) + 1)+"";
					try
					{
						// The disk's physical package is reached through CIM_Realizes. If several
						// are returned, the last one's details are kept. A failure here is caught
						// on its own, so the disk is still registered without those details.
						List<CIMInstance> diskPP = sco.getAssociatedInstances(diskCOP, "CIM_Realizes", "CIM_PhysicalPackage", "Dependent", "Antecedent", false, false, null);
						if (diskPP != null && !diskPP.isEmpty()) {
							for(CIMInstance diskPPInstance : diskPP){
								disk.manufacturer = sco.getCIMPropertyValue(diskPPInstance, "Manufacturer");
								disk.model = sco.getCIMPropertyValue(diskPPInstance, "Model");
								disk.serialNumber = sco.getCIMPropertyValue(diskPPInstance, "SerialNumber");
							}
						}
					}
					catch(Exception e)
					{
					    out.throwing(e);
					}
					obj.registerComponent(disk.name,disk);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Returns the list of StorageDataCollectionObject for the given list of polleddata
     * 
     * @param pd
     * @return
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
        // Each polled data item contributes its name as a monitor name. A failure on one item is
        // logged and the remaining items are still processed.
        Iterator iter = pd.iterator();
        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                monitordetails(monitor, storageDataCollectionObject);
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return storageDataCollectionObject;
    }

    /**
     * Returns the monitor details of the given monitor
     * 
     * @param monitor
     * @param storageDataCollectionObject
     */
    private void monitordetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject) {
        try {
            // Monitor names select both the cached source and the key to read from each map. Names
            // not listed here add nothing. Counter monitors pass false as the save-absolutes flag,
            // and utilization monitors pass null.
            switch (monitor) {
                case "SMI_Storage Throughput": {
                    Map data = getArrayStatsDetails();
                    // The array-level map has no instanceName entry, so its value is reported
                    // under the empty instance name passed in.
                    parseRequest(data, monitor, storageDataCollectionObject, "TotalIOs", "Raid IOPS", false);

                    break;
                }
                case "SMI_RAID Kbytes Transferred": {
                    Map data = getArrayStatsDetails();
                    parseRequest(data, monitor, storageDataCollectionObject, "KB_TX", "KBytesTransferred", false);

                    break;
                }
                case "SMI_Port Kbytes Transferred": {
                    List<Map> dataList = getPortStatsDetails();
                    parseRequest(dataList, monitor, storageDataCollectionObject, "KB_TX", false);

                    break;
                }
                case "SMI_Port_IOPS": {
                    List<Map> dataList = getPortStatsDetails();
                    parseRequest(dataList, monitor, storageDataCollectionObject, "TotalIOs", false);
                    break;
                }
                case "SMI_Storagepool_Utilization": {
                    List<Map> dataList = getPoolStatsDetails();
                    parseRequest(dataList, monitor, storageDataCollectionObject, "utilization", null);
                    break;
                }
                case "SMI_Volume_Reads/sec": {
                    List<Map> dataList = getVolumeStatsDetails();
                    parseRequest(dataList, monitor, storageDataCollectionObject, "ReadIOs", false);
                    break;
                }
                case "SMI_Volume_Writes/sec": {
                    List<Map> dataList = getVolumeStatsDetails();
                    parseRequest(dataList, monitor, storageDataCollectionObject, "WriteIOs", false);
                    break;
                }
                case "SMI_Volume_IOPS": {
                    List<Map> dataList = getVolumeStatsDetails();
                    parseRequest(dataList, monitor, storageDataCollectionObject, "TotalIOs", false);
                    break;
                }
                case "SMI_Volume_Utilization": {
                    List<Map> dataList = getVolumeUtilizationStatsDetails();
                    parseRequest(dataList, monitor, storageDataCollectionObject, "utilization", null);
                    break;
                }

                case "SMI_Volume_ReadHitIOs": {
                    List<Map> dataList = getVolumeStatsDetails();
                    parseRequest(dataList, monitor, storageDataCollectionObject, "ReadHitIOs", false);
                    break;
                }
                case "SMI_Volume_WriteHitIOs": {
                    List<Map> dataList = getVolumeStatsDetails();
                    parseRequest(dataList, monitor, storageDataCollectionObject, "WriteHitIOs", false);
                    break;
                }

                case "SMI_VOLUME Kbytes Transferred": {
                    List<Map> dataList = getVolumeStatsDetails();
                    parseRequest(dataList, monitor, storageDataCollectionObject, "KB_TX", false);
                    break;
                }
            }
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Returns the Array's Perf Stats Details
     * 
     * @return raidStats Hashmap
     */
    private Map getArrayStatsDetails() {
        // The maps are filled once and then reused. If several statistics instances come back, the
        // last one's values win. When none come back, an empty map is cached. An exception before
        // the map is created leaves it null, so the next call tries again.
        if (raidStatsMap == null) {
            try {
                List<CIMInstance> statistics = sco.getAssociatedInstances(getArrayInstance().getObjectPath(),
                        "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats",
                        false, false, null);
                raidStatsMap = new HashMap();
                if (statistics != null && !statistics.isEmpty()) {
                    for (CIMInstance statsInstance : statistics) {
                        long totalIo = sco.getCIMPropertyLongValue(statsInstance, "TotalIOs");
                        raidStatsMap.put("TotalIOs", totalIo);
                        raidStatsMap.put("KB_TX", sco.getCIMPropertyLongValue(statsInstance, "KBytesTransferred"));
                    }
                }
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return raidStatsMap;
    }

    /**
     * Returns the Ports Perf Stats Details
     * 
     * @return portStats List
     */
    private List<Map> getPortStatsDetails() {
        if (portStatsList == null) {
            try {
                // Walks array, then controllers, then logical ports, then each port's block
                // statistics. One map is added per statistics instance, tagged with the port's
                // ElementName.
                List<CIMInstance> controllerEnumeration = sco.fetchComponentCS(getArrayInstance().getObjectPath());
                if (controllerEnumeration != null && !controllerEnumeration.isEmpty()) {
                    for (CIMInstance ctrlInstance : controllerEnumeration) {
						CIMObjectPath ctrlCOP = ctrlInstance.getObjectPath();
						List<CIMInstance> logicalPort = sco.fetchLogicalPort(ctrlCOP);
						if (logicalPort != null && !logicalPort.isEmpty()) {
							for (CIMInstance portInstance : logicalPort) {
								String name = sco.getCIMPropertyValue(portInstance, "ElementName");
								CIMObjectPath portCOP = portInstance.getObjectPath();
								List<CIMInstance> portStatistics = sco.getAssociatedInstances(portCOP, "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false, false, null);
								if (portStatistics!=null && !portStatistics.isEmpty()) {
									if(portStatsList == null){
										portStatsList = new ArrayList<>();
									}
									for (CIMInstance statsInstance : portStatistics) {
										Map portMap = new HashMap();
										long totalIo = sco.getCIMPropertyLongValue(statsInstance, "TotalIOs");
										portMap.put("TotalIOs", totalIo);
										portMap.put("KB_TX", sco.getCIMPropertyLongValue(statsInstance, "KBytesTransferred"));
										portMap.put("instanceName", name);
										portStatsList.add(portMap);
									}
								}
							}
						}
					}
                }
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return portStatsList;
    }

    /**
     * Returns the Storage Pool's Perf Stats Details
     * 
     * @return poolStats List
     */
    private List<Map> getPoolStatsDetails() {
        if (poolStatsList == null) {
            try {
                // Pool utilization is derived from capacity properties and not from statistical
                // data instances.
                List<CIMInstance> spEnumeration = sco.fetchStoragePool(getArrayInstance().getObjectPath());
                if (spEnumeration != null && !spEnumeration.isEmpty()) {
                    for (CIMInstance spInstance : spEnumeration) {
						if(poolStatsList == null){
							poolStatsList = new ArrayList<>();
						}
						String spname = sco.getCIMPropertyValue(spInstance, "ElementName");
						long totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
						long freeCapacity = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");
						// The result is 0 when the total is zero, which avoids a divide by zero.
						// A completely full pool reports 100. Example: total 200 and free 50 gives
						// 100 - 25 = 75.
						int usedPercent = (int) ((totalCapacity == 0) ? 0 : (100 - ((freeCapacity * 100) / totalCapacity)));
						Map spMap = new HashMap();
						spMap.put("instanceName", spname);
						spMap.put("utilization", usedPercent);
						poolStatsList.add(spMap);
					}
                }
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return poolStatsList;
    }

    /**
     * Returns the Volume's Perf Stats Details
     * 
     * @return VolumeStats List
     */
    private List<Map> getVolumeStatsDetails() {
        if (volumeStatsList == null) {
			// Set before the query, so a failed or empty pass is cached as an empty list and later
			// calls return it unchanged.
			volumeStatsList = new ArrayList<>();
            try {
				// The volume instances come from the utilization pass. If that pass already ran,
				// its list is reused here without a new enumeration.
				if(volumeInstancelist == null){
					getVolumeUtilizationStatsDetails();
				}
				if(volumeInstancelist != null){
					Iterator<CIMInstance> volumeinstlist = volumeInstancelist.iterator();
						while(volumeinstlist.hasNext()){
							CIMInstance volumeInstance = volumeinstlist.next();
							String name = sco.getCIMPropertyValue(volumeInstance, "ElementName");
							CIMObjectPath volObjectpath = volumeInstance.getObjectPath();
							List<CIMInstance> blockstorageforportvolume = fetchblockstat(volObjectpath);
							if (blockstorageforportvolume!=null && !blockstorageforportvolume.isEmpty()) {
								// One counter map is built per statistics instance of the volume.
								// Each map is tagged with the volume's ElementName so the
								// collector can tell instances apart.
								for (CIMInstance volumestat4 : blockstorageforportvolume) {
									Map volumeMap = new HashMap();               
									volumeMap.put("TotalIOs",sco.getCIMPropertyLongValue(volumestat4, "TotalIOs")); 
									volumeMap.put("WriteIOs",sco.getCIMPropertyLongValue(volumestat4, "WriteIOs")); 
									volumeMap.put("ReadIOs",sco.getCIMPropertyLongValue(volumestat4, "ReadIOs")); 
									volumeMap.put("ReadHitIOs",sco.getCIMPropertyLongValue(volumestat4, "ReadHitIOs")); 
									volumeMap.put("WriteHitIOs",sco.getCIMPropertyLongValue(volumestat4, "WriteHitIOs")); 
									volumeMap.put("KB_TX",sco.getCIMPropertyLongValue(volumestat4, "KBytesTransferred")); 
									volumeMap.put("instanceName",name);
									volumeStatsList.add(volumeMap);
								}                        
							}                        
						}
                    }				
            } catch (Exception e) {
            out.throwing(e);
			}
        }
        return volumeStatsList;
    }

    /**
     * Looks up the block storage statistics associated with the given object path. It returns null
     * when the path is null or the lookup throws; in that case the stack trace goes to standard
     * error.
     */
    public List<CIMInstance> fetchblockstat(CIMObjectPath cop) {
		List<CIMInstance> blockstatInstances = null;
        try {
            if (cop != null) {
                blockstatInstances = sco.getAssociatedInstances(cop, "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false, false, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blockstatInstances;
}	

    /**
     * Returns the Volume's Utilization Stats Details
     * 
     * @return VolumeUtilizationStats List
     */
    private List<Map> getVolumeUtilizationStatsDetails() {
        if (volumeUtilizationStatsList == null) {
            try {
                List<CIMInstance> spEnumeration = sco.fetchStoragePool(getArrayInstance().getObjectPath());
				// A fresh instance list is created on each pass that runs. The utilization list
				// itself is created only when some pool has volumes, so with no volumes the result
				// stays null and the next call enumerates again.
				volumeInstancelist = new ArrayList<>();
                if (spEnumeration != null && !spEnumeration.isEmpty()) {
                    for (CIMInstance spInstance : spEnumeration) {
                        CIMObjectPath spCOP = spInstance.getObjectPath();
						List<CIMInstance> volumeEnumeration = sco.fetchStorageVolume(spCOP);
						if (volumeEnumeration != null && !volumeEnumeration.isEmpty()) {
                            if(volumeUtilizationStatsList == null){
                                volumeUtilizationStatsList = new ArrayList<>();
								volumeIDNameMap = new HashMap<>();
							}
							for (CIMInstance svInstance : volumeEnumeration) {
								volumeInstancelist.add(svInstance);
								String name = sco.getCIMPropertyValue(svInstance, "ElementName");
								long blockSize = sco.getCIMPropertyLongValue(svInstance, "BlockSize");
								long activeBlocks = sco.getCIMPropertyLongValue(svInstance, "ConsumableBlocks");
								long totalBlocks  = sco.getCIMPropertyLongValue(svInstance, "NumberOfBlocks");
								long volumetotalCapacity = sco.convertBlocksToBytes(totalBlocks, blockSize);
								long volumeusedCapacity = sco.convertBlocksToBytes(activeBlocks, blockSize);
								// Utilization is ConsumableBlocks over NumberOfBlocks, both
								// converted to bytes, with integer division truncating. Example:
								// 250 of 1000 blocks at size 512 gives 128000 * 100 / 512000 = 25.
								// A zero total or zero used value gives 0.
								int volumeUsedPercent = (int) ((volumetotalCapacity == 0 || volumeusedCapacity == 0) ? 0 : ((volumeusedCapacity * 100) / volumetotalCapacity));
								Map volumeMap = new HashMap();
								volumeMap.put("instanceName", name);
								volumeMap.put("utilization", volumeUsedPercent);
								volumeUtilizationStatsList.add(volumeMap);
								String deviceID = sco.getCIMPropertyValue(svInstance, "DeviceID");
								// A repeated DeviceID overwrites the earlier name in the map.
								volumeIDNameMap.put(deviceID, name);
							}
                        }
                    }
                }
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return volumeUtilizationStatsList;
    }

    /**
     * Returns the Array CIMInstance
     * 
     * @return raidInstance
     */
    private CIMInstance getArrayInstance() {
        // Reuses the array cached on the connection, for example by getStorageObject. Otherwise it
        // enumerates computer systems and picks the first Hitachi one whose Name, converted with
        // the builder's IP address, matches the builder's managed-object name, ignoring case. If
        // nothing matches it returns null, and callers then fail inside their own try blocks.
        if (sco.raidInstance == null) {
            List<CIMInstance> instances = sco.enumerateInstance(new CIMObjectPath("CIM_ComputerSystem"), true, false,
                    false, false, null);
            if (instances != null && !instances.isEmpty()) {
                for (CIMInstance arrayInst : instances) {
                    out.fine(arrayInst.toString());
                    String name = sco.getCIMPropertyValue(arrayInst, "Name");
                    name = SANUtil.convertToMoName(name, this.builder.ipAddress);
                    String creationClassName = sco.getCIMPropertyValue(arrayInst, "CreationClassName");
					if (creationClassName.equalsIgnoreCase("HITACHI_StorageSystem")
							&& name.equalsIgnoreCase(this.builder.moName)) {
						sco.raidInstance = arrayInst;
						break;
					}
				}
			}
		}
		return sco.raidInstance;
	}
	
    /**
     * Collects one entry per map into a single collection object for the monitor. A null list
     * produces an object with no entries.
     */
    private void parseRequest(List<Map> dataList, String monitor,
            List<StorageDataCollectionObject> storageDataCollectionObject, String key, Boolean issaveAbsolute) {
        try {
            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
            if (dataList != null) {
                for (Map map : dataList) {
                    parseRequest(map, sdco, key, "", issaveAbsolute);
                }
            }
            // The collection object is added to the result only when its data list is non-null.
            if (sdco.getDataList() != null) {
                storageDataCollectionObject.add(sdco);
            }
        } catch (Exception e) {
           out.throwing(e);
        }
    }

    private void parseRequest(Map dataMap, String monitor,
            List<StorageDataCollectionObject> storageDataCollectionObject, String key, String instanceName,
            Boolean issaveAbsolute) {
        try {
            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
            parseRequest(dataMap, sdco, key, instanceName, issaveAbsolute);
            if (sdco.getDataList() != null) {
                storageDataCollectionObject.add(sdco);
            }
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * A map's own instanceName overrides the name passed in. If the requested key is missing, the
     * map is logged and skipped, and the save-absolutes flag is set only when a value was added.
     */
    private void parseRequest(Map dataMap, StorageDataCollectionObject sdco, String key, String instanceName,
            Boolean issaveAbsolute) {
        try {
            if (dataMap.containsKey("instanceName")) {
                instanceName = String.valueOf(dataMap.get("instanceName"));
            }
            if (dataMap.containsKey(key)) {
                sdco.addMapToList(instanceName, dataMap.get(key));
                sdco.setSaveAbsolutes(issaveAbsolute);
            } else {
                out.info("DataMap does not contain key : " + key + "\nDataMap : " + dataMap);
            }
        } catch (Exception e) {
            out.throwing(e); 
        }
    }

	/**
	 * Close the Connection
	 */
	public void closeConnection() {
		// Closes the underlying SMI connection, passing false to closeConnection.
		sco.closeConnection(false);
    }
}
