/*
 * Builds an inventory and a set of monitor readings for a storage system reached through a
 * CIM/WBEM connection. The constructor gets a shared connection object and records whether a probe
 * of the storage-system class succeeds. modelRaid then walks arrays, controllers and their ports,
 * pools and their volumes, disks, chassis and other hardware, registering each as a component on
 * one StorageObject and summing capacities into a top-level raid component and per-array
 * summaries. getPerformanceMonitors maps each polled monitor name to a query, reusing statistics
 * and instance lists cached in fields for the life of the instance. Failures inside the collection
 * loops are logged and added to the shared StorageException rather than thrown, so one bad
 * instance does not stop collection.
 */
package com.me.opstor.connector.util.smi;

import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.MemoryComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StorageCapacitySummary;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.smi.SMIConnectionObject;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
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
 * An instance carries lazily filled caches that are never cleared, so monitor results within one
 * instance reuse the first fetch; a new instance is needed to see fresh instance lists or
 * statistics.
 */
public class UnisphereSymmetrixUtil {

    /**
     * Error sink shared with the connection object and the API util; parser errors from inventory
     * and monitor errors from polling are added here instead of being thrown.
     */
    private StorageException exception = null;
    public StorageInstanceBuilder builder = null;
    private StorageAPIUtil sUtil = null;
    private SANLogger out = new SANLogger(UnisphereSymmetrixUtil.class.getName());
    /**
     * Connection used for every CIM query; obtained in the constructor from the builder's URL and
     * device properties and released by closeConnection.
     */
    private SMIConnectionObject sco = null;
    /**
     * Result of the single probe made in the constructor; the testConnection() accessor returns
     * this stored value and does not probe again.
     */
    private boolean testConnection = false;
    /**
     * Top-level component created by setRaidObject; setCapacity and setDiskDetails dereference it,
     * so it must be set before they run.
     */
    private RaidComponent raid = null;
    /**
     * Lazily filled lists for the monitor path; each is fetched once by its getter and reused
     * afterwards. A getter that gets null leaves its field null, so the next call fetches again.
     */
    private List<CIMInstance> controllerInstanceList, arrayInstanceList, diskInstanceList,
            spInstanceList, volumeInstanceList;
    /**
     * Statistics grouped by stat-type key, fetched once by fetchStats and shared by every
     * statistics-based monitor in monitordetails.
     */
    private Map<Integer, List<CIMInstance>> statsMap = null;
    /**
     * Per-array summaries keyed by the array's Name property; filled in setArrays and read by
     * setCapacity, which matches pool ids against the keys, and by setDiskDetails, which matches a
     * disk's SystemName.
     */
    private Map<String, StorageCapacitySummary> capacitySummaryMap = new HashMap<>();

    /**
     * Gets the connection for the builder's URL and device properties and probes it at once;
     * exceptions from these calls propagate to the caller. The StorageException passed in becomes
     * the shared error sink for this object.
     */
    public UnisphereSymmetrixUtil(StorageInstanceBuilder builder, StorageException exception) throws Exception {
        this.builder = builder;
        sUtil = new StorageAPIUtil(exception);
        sco = SMIConnectionObject.getInstance(builder.url, builder.deviceProps);
        testConnection = sco.testConnection("Symm_StorageSystem", "Name");
        this.exception = exception;
        // Hands the same sink to the connection object so both refer to one StorageException.
        sco.exception = exception;
    }

    /**
     * Returns the value captured at construction, so it reflects the connection's state at that
     * moment only.
     */
    public boolean testConnection() {
        return testConnection;
    }

    /**
     * Closes the connection obtained in the constructor; call it once inventory and monitor
     * collection on this object are finished.
     */
    public void closeConnection() {
        sco.closeConnection(true);
    }


    /**
     * Runs the full inventory into one StorageObject. The order matters: setRaidObject must come
     * first because later steps add into raid, and setArrays must precede setCapacity and
     * setDiskDetails because they look arrays up in capacitySummaryMap; reordering gives a
     * NullPointerException or leaves per-array totals at their starting values.
     */
    public StorageObject modelRaid(){
        sUtil.toggleResponsePrint();
        StorageObject obj = new StorageObject(this.builder, exception);
        setRaidObject(obj);
        setChassis(obj);
        setArrays(obj);
        setCapacity(obj);
        setDiskDetails(obj);
        setHardwareObject(obj);
        return obj;
    }
    
    /**
     * Creates the top-level component and registers it under its moName. Both names fall back to
     * the device's name property when the builder gives none; string concatenation turns a missing
     * property into the text "null" rather than a null reference.
     */
    private RaidComponent setRaidObject(StorageObject obj) {
        raid = new RaidComponent();

        raid.moName = builder.moName == null ? builder.deviceProps.get("name") + "" : builder.moName;
        raid.name = builder.moDisplayName == null ? builder.deviceProps.get("name") + "" : builder.moDisplayName;
        // Fixed model, manufacturer and vendor strings; they are not read from the device.
        raid.model = "Dell EMC Unisphere";
        raid.manufacturer = "EMC Corporation";
        raid.vendor = "Dell EMC";
        obj.registerComponent(raid.moName, raid);
        return raid;
    }

    /**
     * Enumerates storage-system instances and builds one capacity summary per array. For each
     * array it then collects the software version, the controllers (and through them the ports)
     * and the pools (and through them the volumes), passing the summary down so children record
     * the array as their parent. A failure on one array is logged and the next array is processed;
     * a null list does nothing.
     */
    private void setArrays(StorageObject obj) {
        List<CIMInstance> list = sco.enumerateInstance("Symm_StorageSystem");
        if (list != null) {
            for (CIMInstance instance : list) {
                try {
                    out.fine(instance.toString());
                    StorageCapacitySummary scs = new StorageCapacitySummary();
                    // Name identifies the array for registration and the map; ElementName is only
                    // the display name that children copy as parentName.
                    scs.id = sco.getCIMPropertyValue(instance, "Name");
                    scs.displayName = sco.getCIMPropertyValue(instance, "ElementName");
                    // additionalData must exist before setSoftwareDetails, which writes the
                    // version into it.
                    scs.additionalData = new HashMap<>();
                    scs.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(instance, "OperationalStatus"));
                    obj.registerComponent(scs.id, scs);
                    // Keyed by Name so setCapacity and setDiskDetails can attribute pools and
                    // disks to this array later.
                    capacitySummaryMap.put(scs.id, scs);
                    setSoftwareDetails(instance.getObjectPath(), scs);
                    setController(obj, instance.getObjectPath(), scs);
                    setStoragePoolDetails(obj, instance.getObjectPath(), scs);
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
                }
            }
        }
    }

    /**
     * Sums capacity over all pool instances of the queried class into raid and into any array
     * whose Name is a substring of the pool's InstanceID. Used space is total minus remaining; for
     * example total 1000 and remaining 250 add 1000 configured, 750 used and 250 free. Totals are
     * kept as strings, so each step parses the current value, adds and stores the text back; a
     * non-numeric current value throws and that pool is skipped with a parser error.
     */
    private void setCapacity(StorageObject obj) {
        try {
            List<CIMInstance> list = sco.enumerateInstance("Symm_SRPStoragePool");
            if (list != null) {
                for (CIMInstance spInstance : list) {
                    try {
                        String id = sco.getCIMPropertyValue(spInstance, "InstanceID");
                        long totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
                        long freeCapacity = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");
                        long usedCapacity = totalCapacity - freeCapacity;
                        raid.configuredCapacity = Long.parseLong(raid.configuredCapacity) + totalCapacity + "";
                        raid.usedCapacity = Long.parseLong(raid.usedCapacity) + usedCapacity + "";
                        raid.freeCapacity = Long.parseLong(raid.freeCapacity) + freeCapacity + "";

                        // Pool instance ids embed the owning array's name
                        for (String key : capacitySummaryMap.keySet()) {
                            // Substring match: a pool id containing several array names adds its
                            // capacity to each of those arrays.
                            if (id.contains(key)) {
                                StorageCapacitySummary scs = capacitySummaryMap.get(key);
                                scs.configuredCapacity = Long.parseLong(scs.configuredCapacity) + totalCapacity + "";
                                scs.usedCapacity = Long.parseLong(scs.usedCapacity) + usedCapacity + "";
                                scs.freeCapacity = Long.parseLong(scs.freeCapacity) + freeCapacity + "";
                            }
                        }
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Registers one chassis component per enclosure instance, keyed by its Tag, and feeds each
     * instance into the status summary obtained with key 4. A single try surrounds the whole loop,
     * so an exception on one chassis ends chassis collection and records one chassis parser error.
     */
    private void setChassis(StorageObject obj) {
        try {
            List<CIMInstance> chassisInstanceList = sco.enumerateInstance("Symm_EnclosureChassis");
            StorageStatusSummary chassisSummary = obj.getStorageStatusSummaryObject(4, null);
            if (chassisInstanceList != null) {
                for (CIMInstance instance : chassisInstanceList) {
                    ChassisComponent chassis = new ChassisComponent();
                    chassis.name = sco.getCIMPropertyValue(instance, "Tag");
                    chassis.id = sco.getCIMPropertyValue(instance, "ElementName");
                    obj.registerComponent(chassis.name, chassis);

                    chassis.manufacturer = sco.getCIMPropertyValue(instance, "Manufacturer");
                    chassis.model = sco.getCIMPropertyValue(instance, "Model");
                    chassis.type = sco.getChassisType(sco.getCIMPropertyIntValue(instance, "ChassisPackageType"));
                    chassis.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(instance, "OperationalStatus"));
                    sco.setComponentStatus(chassisSummary, instance);
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Reads the software identities associated with the array path and stores their version string
     * under "version". With several identities each put replaces the previous one, so the last one
     * returned wins.
     */
    private void setSoftwareDetails(CIMObjectPath path, StorageCapacitySummary scs) {
        try {
            List<CIMInstance> softInstanceList = sco.fetchSoftwareIdentity(path);
            if (softInstanceList != null) {
                for (CIMInstance instance : softInstanceList) {
                    scs.additionalData.put("version", sco.getCIMPropertyValue(instance, "VersionString"));
                }
            }

        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Fetches the computer-system components of one array and keeps only those whose
     * CreationClassName is the storage-processor class; others are skipped without any record.
     * Each kept instance becomes a ControllerComponent registered under its id, counted in the
     * status summary keyed by 1, and then has its ports collected. Failures are isolated per
     * controller.
     */
    private void setController(StorageObject obj, CIMObjectPath path, StorageCapacitySummary scs) {
        List<CIMInstance> controllerList = sco.fetchComponentCS(path);
        if (controllerList != null && !controllerList.isEmpty()) {
            StorageStatusSummary ctrlSummary = obj.getStorageStatusSummaryObject(1, null);
            for (CIMInstance controllerInstance : controllerList) {
                try {
                    out.fine(controllerInstance.toString());
                    String ccn = sco.getCIMPropertyValue(controllerInstance, "CreationClassName");
                    String name = sco.getCIMPropertyValue(controllerInstance, "ElementName");
                    String id = sco.getCIMPropertyValue(controllerInstance, "EMCBSPInstanceID");
                    // The BSP instance id is preferred; the literal "Not Available" selects the
                    // Name property instead. If the lookup yields null, equals throws and that
                    // controller is recorded as a controller parser error.
                    id = id.equals("Not Available") ? sco.getCIMPropertyValue(controllerInstance, "Name") : id;

                    // ccn is checked for null before the comparison, so an instance without a
                    // class name is skipped rather than failing.
                    if (ccn != null && (ccn.equals("Symm_StorageProcessorSystem"))) {
                        ControllerComponent ctrlObj = new ControllerComponent();
                        ctrlObj.moName = sco.getCIMPropertyValue(controllerInstance, "Name");
                        ctrlObj.name = name;
                        ctrlObj.id = id;
                        ctrlObj.parentName = scs.displayName;
                        ctrlObj.parentId = scs.id;

                        obj.registerComponent(ctrlObj.id, ctrlObj);
                        sco.setComponentStatus(ctrlSummary, controllerInstance);

                        ctrlObj.no_ports = sco.getCIMPropertyIntValue(controllerInstance, "EMCNumPorts");
                        ctrlObj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(controllerInstance, "OperationalStatus"));

                        ctrlObj.additionalData = new HashMap<>();
                        ctrlObj.additionalData.put("Protocol", sco.getEMCProtocol(sco.getCIMPropertyIntValue(controllerInstance, "EMCProtocol")));
                        ctrlObj.additionalData.put("Slot Number", sco.getCIMPropertyIntValue(controllerInstance, "EMCSlotNumber"));
                        ctrlObj.additionalData.put("Read Cache Size", sco.getCIMPropertyIntValue(controllerInstance, "EMCReadCacheSize"));
                        ctrlObj.additionalData.put("Write Cache Size", sco.getCIMPropertyIntValue(controllerInstance, "EMCWriteCacheSize"));
                        // The Roles vector is joined with commas into one Mode string.
                        ctrlObj.additionalData.put("Mode", sco.convertVectorToString(sco.getVectorValue(controllerInstance, "Roles"), ","));
                        
                        // Ports are collected under the controller's id and name, and the array's
                        // display name is passed through so each port can record which array it
                        // belongs to.
                        setPortDetails(obj, controllerInstance.getObjectPath(), ctrlObj.id, ctrlObj.name, ctrlObj.parentName);
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, ex.getMessage());
                }
            }
        }
    }

    /**
     * Collects the logical ports of one controller path. The type comes from the lowercased
     * CreationClassName by substring, tested in the order fc, ethernet, sas; a class name matching
     * none leaves portObj.type untouched. One try wraps the whole loop, so an exception on any
     * port ends the loop and that controller's remaining ports are not registered.
     */
    private void setPortDetails(StorageObject obj, CIMObjectPath ctrlCop, String ctrlId, String ctrlName, String arrayName) {
        try {
            List<CIMInstance> portInstanceList = sco.fetchLogicalPort(ctrlCop);
            if (portInstanceList != null && !portInstanceList.isEmpty()) {
                StorageStatusSummary portSummary = obj.getStorageStatusSummaryObject(2, null);
                for (CIMInstance portInstance : portInstanceList) {
                    out.fine(portInstance.toString());
                    PortComponent portObj = new PortComponent();

                    String ccn = sco.getCIMPropertyValue(portInstance, "CreationClassName").toLowerCase();
                    if (ccn.contains("fcport")) {
                        portObj.type = StorageAPIConstants.FC_PORT;
                    } else if (ccn.contains("ethernetport")) {
                        portObj.type = StorageAPIConstants.ETHERNET_PORT;
                    } else if (ccn.contains("sasport")) {
                        portObj.type = StorageAPIConstants.SAS_PORT;
                    }
                    portObj.id = sco.getCIMPropertyValue(portInstance, "DeviceID");
                    String id = sco.getCIMPropertyValue(portInstance, "EMCBSPInstanceID");
                    // Without a BSP id the moName is built from the controller id and the port
                    // DeviceID; for example controller C1 and port P0 give C1_P0.
                    portObj.moName = id == null ? ctrlId + "_" + portObj.id : id;
                    portObj.name = sco.getCIMPropertyValue(portInstance, "ElementName");
                    portObj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
                    portObj.speed = sco.getCIMPropertyValue(portInstance, "Speed");
                    portObj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(portInstance, "OperationalStatus"));
                    portObj.parentName = ctrlName;
                    portObj.parentId = ctrlId;
                    portObj.parentComponentType = 1;
                    
                    portObj.additionalData = new HashMap<>();
                    portObj.additionalData.put("IO State", sco.getCIMPropertyValue(portInstance, "EMCIOState"));
                    // arrayName lets consumers tie the port to its array, since the parent fields
                    // name only the controller.
                    portObj.additionalData.put("arrayName", arrayName);
                    obj.registerComponent(portObj.moName, portObj);
                    sco.setComponentStatus(portSummary, portInstance);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /**
     * Enumerates every disk drive in one call, registers each under SystemName_DeviceID, and adds
     * its raw capacity to raid and to the array summary whose Name equals the disk's SystemName.
     * It uses a local list, so the diskInstanceList field read by the monitors is not filled here.
     */
    private void setDiskDetails(StorageObject obj) {
        try {
            List<CIMInstance> diskInstanceList = sco.enumerateInstance("Symm_DiskDrive");
            if (diskInstanceList != null && !diskInstanceList.isEmpty()) {
                StorageStatusSummary diskSummary = obj.getStorageStatusSummaryObject(7, null);
                // The drive count grows by the whole list size before any disk is parsed, so disks
                // that later fail parsing are still counted; 10 enumerated disks add 10 even if
                // one of them throws.
                raid.noOfDrives = Integer.parseInt(raid.noOfDrives) + diskInstanceList.size() + "";
                for (CIMInstance ddInstance : diskInstanceList) {
                    try {
                        out.fine(ddInstance.toString());
                        DiskComponent diskObj = new DiskComponent();
                        diskObj.id = sco.getCIMPropertyValue(ddInstance, "DeviceID");
                        
                        String systemName = sco.getCIMPropertyValue(ddInstance, "SystemName");
                        // The disk monitors build the same SystemName_DeviceID form, though they
                        // also strip plus signs from it.
                        diskObj.moName = systemName + "_" + diskObj.id;
                        obj.registerComponent(diskObj.moName, diskObj);

                        diskObj.name = sco.getCIMPropertyValue(ddInstance, "ElementName");
                        diskObj.manufacturer = sco.getCIMPropertyValue(ddInstance, "EMCManufacturer");
                        diskObj.speed = sco.getCIMPropertyValue(ddInstance, "RPM");
                        diskObj.serialNumber = sco.getCIMPropertyValue(ddInstance, "EMCSerialNumber");
                        diskObj.model = sco.getCIMPropertyValue(ddInstance, "EMCModel");
                        diskObj.description = sco.getCIMPropertyValue(ddInstance, "Description");
                        diskObj.healthStatus = sco.getHealthState(sco.getCIMPropertyIntValue(ddInstance, "HealthState"));
                        diskObj.diskType = sco.getDiskType(sco.getCIMPropertyIntValue(ddInstance, "DiskType"));
                        diskObj.parentName = systemName;
                        diskObj.parentId = systemName;
                        
                        diskObj.additionalData = new HashMap<>();
                        diskObj.additionalData.put("status", SMICommonUtil.getOperationalStatus(sco.getVectorValue(ddInstance, "OperationalStatus")));
                        
                        
                        // -1 is only an initial value; both branches below overwrite it.
                        long rawCapacity = -1L;
                        // Without MaxMediaSize, derive the raw capacity from block count and size
                        if (ddInstance.getProperty("MaxMediaSize") == null) {
                            long numberOfBlocks = sco.getCIMPropertyLongValue(ddInstance, "EMCNumberOfBlocks");
                            long blockSize = sco.getCIMPropertyLongValue(ddInstance, "DefaultBlockSize");
                            rawCapacity = sco.convertBlocksToBytes(numberOfBlocks, blockSize);
                        } else {
                            rawCapacity = sco.getCIMPropertyLongValue(ddInstance, "MaxMediaSize");
                        }

                        diskObj.rawCapacity = String.valueOf(rawCapacity);
                        // Summed as text like the other totals; with "1000" already stored and a
                        // disk of 500, the field becomes "1500".
                        raid.rawCapacity = Long.parseLong(raid.rawCapacity) + rawCapacity + "";

                        // Exact match on SystemName, unlike the substring match used for pools; a
                        // disk whose system is not a known array adds only to the raid total.
                        if (capacitySummaryMap.containsKey(systemName)) {
                            StorageCapacitySummary scs = capacitySummaryMap.get(systemName);
                            scs.rawCapacity = Long.parseLong(scs.rawCapacity) + rawCapacity + "";
                        }

                        // setComponentStatus returns an int that indexes the component's
                        // online-status array, so its value must lie within that array's bounds;
                        // an out-of-range value throws and is recorded as a disk parser error.
                        diskObj.onlineStatus = diskObj.diskOnlineStatus[sco.setComponentStatus(diskSummary, ddInstance)];

                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.DISK_COMPONENT, ex.getMessage());
                    }
                }
            }
        }catch(Exception e){
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
        }
    }
    
    /**
     * Fetches the pools associated with one array and registers each under its InstanceID, which
     * is stored in name, while id holds ElementName. Total, free and used capacity are recorded
     * per pool; for example total 800 and remaining 300 give used 500. These figures feed only the
     * component tree; array and raid totals come from setCapacity.
     */
    private void setStoragePoolDetails(StorageObject obj, CIMObjectPath arrayCop, StorageCapacitySummary scs) {
        try {
            List<CIMInstance> spInstList = sco.fetchStoragePool(arrayCop);

            if (spInstList != null && !spInstList.isEmpty()) {
                StorageStatusSummary poolStatus = obj.getStorageStatusSummaryObject(8, null);
                for (CIMInstance spInstance : spInstList) {
                    try {
                        out.fine(spInstance.toString());
                        StoragePoolComponent poolObj = new StoragePoolComponent();
                        poolObj.name = sco.getCIMPropertyValue(spInstance, "InstanceID");
                        
                        obj.registerComponent(poolObj.name, poolObj);
                        poolObj.id = sco.getCIMPropertyValue(spInstance, "ElementName");
                        
                        long totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
                        long freeCapacity = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");

                        poolObj.totalCapacity = totalCapacity + "";
                        poolObj.freeCapacity = freeCapacity + "";
                        poolObj.usedCapacity = totalCapacity - freeCapacity + "";
                        poolObj.parentName = scs.displayName;
                        poolObj.parentId = scs.id;
                        
                        poolObj.additionalData = new HashMap<>();
                        poolObj.additionalData.put("status", SMICommonUtil.getOperationalStatus(sco.getVectorValue(spInstance, "OperationalStatus")));
                        poolObj.additionalData.put("overallCompressionRatio", sco.getCIMPropertyValue(spInstance, "EMCOverallCompressionRatio"));
                        poolObj.additionalData.put("overallEfficiencyRatio", sco.getCIMPropertyValue(spInstance, "EMCOverallEfficiencyRatio"));
                        poolObj.additionalData.put("overallSnapshotEfficiencyRatio", sco.getCIMPropertyValue(spInstance, "EMCOverallSnapshotEfficiencyRatio"));
                        
                        sco.setComponentStatus(poolStatus, spInstance);
                        // setVolumeDetails returns the number of volumes it registered without
                        // error, not the number fetched.
                        poolObj.no_volumes = setVolumeDetails(obj, spInstance.getObjectPath(), poolObj, scs) + "";
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, ex.getMessage());
                    }
                }
            }
        }catch(Exception e){
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
        }
    }

    /**
     * Collects the volumes associated with one pool path and returns how many were registered.
     * NumberOfBlocks gives the total capacity and ConsumableBlocks the configured capacity, both
     * passed through the connection's block conversion with the volume's BlockSize. Volumes are
     * keyed by their BSP instance id and point to the pool through its InstanceID in parentName
     * and its ElementName in parentId.
     */
    public int setVolumeDetails(StorageObject obj, CIMObjectPath spCOP, StoragePoolComponent poolObj, StorageCapacitySummary scs) {
        int no_volume = 0;
        try {
            List<CIMInstance> svIterator = sco.fetchStorageVolume(spCOP);
            if (svIterator != null && !svIterator.isEmpty()) {
                StorageStatusSummary volumeStatus = obj.getStorageStatusSummaryObject(9, null);
                for (CIMInstance svInstance : svIterator) {
                    try {
                        VolumeComponent volume = new VolumeComponent();
                        out.fine(svInstance.toString());
                        volume.id = sco.getCIMPropertyValue(svInstance, "EMCBSPInstanceID");
                        volume.name = sco.getCIMPropertyValue(svInstance, "ElementName");

                        long blockSize = sco.getCIMPropertyLongValue(svInstance, "BlockSize");
                        long consumableBlocks = sco.getCIMPropertyLongValue(svInstance, "ConsumableBlocks");
                        long totalBlocks = sco.getCIMPropertyLongValue(svInstance, "NumberOfBlocks");

                        long totalCapacity = sco.convertBlocksToBytes(totalBlocks, blockSize);
                        long consumableCapacity = sco.convertBlocksToBytes(consumableBlocks, blockSize);

                        volume.totalCapacity = String.valueOf(totalCapacity);
                        volume.parentName = poolObj.name;
                        volume.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(svInstance, "OperationalStatus"));
                        volume.additionalData = new HashMap<>();
                        
                        volume.additionalData.put("ThinlyProvisioned", sco.getCIMPropertyValue(svInstance, "ThinlyProvisioned"));
                        volume.additionalData.put("WWN", sco.getCIMPropertyValue(svInstance, "EMCWWN"));
                        volume.additionalData.put("Raid Level", sco.getCIMPropertyValue(svInstance, "EMCRaidLevel"));
                        volume.additionalData.put("Configured Capacity", consumableCapacity + "");
                        volume.additionalData.put("ArrayName", scs.displayName);
                        volume.parentComponentType = 8;
                        volume.parentId = poolObj.id;
                        obj.registerComponent(volume.id, volume);
                        sco.setComponentStatus(volumeStatus, svInstance);
                        // Incremented only after registration and the status update succeed; an
                        // exception skips it.
                        no_volume++;
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, ex.getMessage());
                    }
                }
            }
        }catch(Exception e){
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
        }
        // Stays 0 when the fetch fails, yields null or yields nothing.
        return no_volume;
    }
    
    /**
     * Collects fans, power supplies, batteries and memory in turn; each method catches its own
     * failures, so one kind failing does not stop the others.
     */
    private void setHardwareObject(StorageObject obj) {
        setFanDetails(obj);
        setPowerSupplyDetails(obj);
        setBatteryDetails(obj);
        setMemoryDetails(obj);
    }

    /**
     * Registers each fan under SystemName_DeviceID with its operational status and health state,
     * and counts it in the summary obtained with keys 5 and 2. setHardwareStatusMonitor builds the
     * same key form, apart from its removal of plus signs.
     */
    private void setFanDetails(StorageObject obj) {
        try {
            List<CIMInstance> fanInstanceList = sco.enumerateInstance("Symm_FanDevice");
            if (fanInstanceList != null && !fanInstanceList.isEmpty()) {
                StorageStatusSummary fanStatus = obj.getStorageStatusSummaryObject(5, 2L);
                for (CIMInstance fanInstance : fanInstanceList) {
                    try {
                        out.fine(fanInstance.toString());
                        HardwareComponent fanObj = new HardwareComponent();

                        fanObj.parentName = sco.getCIMPropertyValue(fanInstance, "SystemName");
                        fanObj.id = fanObj.parentName + "_" + sco.getCIMPropertyValue(fanInstance, "DeviceID");

                        fanObj.name = sco.getCIMPropertyValue(fanInstance, "ElementName");

                        fanObj.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                        fanObj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(fanInstance, "OperationalStatus"));
                        fanObj.additionalData = new HashMap<>();
                        fanObj.additionalData.put("Health State", sco.getHealthState(sco.getCIMPropertyIntValue(fanInstance, "HealthState")));
                        sco.setComponentStatus(fanStatus, fanInstance);
                        obj.registerComponent(fanObj.id, fanObj);
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
                    }
                }
            }
        }catch(Exception e){
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Works like setFanDetails with summary keys 5 and 3, and also records TotalOutputPower as the
     * component's current value.
     */
    private void setPowerSupplyDetails(StorageObject obj) {
        try {
            List<CIMInstance> psInstanceList = sco.enumerateInstance("Symm_PowerDevice");
            if (psInstanceList != null && !psInstanceList.isEmpty()) {
                StorageStatusSummary psStatus = obj.getStorageStatusSummaryObject(5, 3L);
                for (CIMInstance psInstance : psInstanceList) {
                    try {
                        out.fine(psInstance.toString());
                        HardwareComponent psObj = new HardwareComponent();
                        psObj.parentName = sco.getCIMPropertyValue(psInstance, "SystemName");
                        psObj.id = psObj.parentName + "_" + sco.getCIMPropertyValue(psInstance, "DeviceID");
                        // The display name is the DeviceID, or ElementName when DeviceID is null;
                        // the property is read up to twice for this check.
                        psObj.name = sco.getCIMPropertyValue(psInstance, "DeviceID") == null ? sco.getCIMPropertyValue(psInstance, "ElementName") : sco.getCIMPropertyValue(psInstance, "DeviceID");
                        psObj.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
                        psObj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(psInstance, "OperationalStatus"));
                        psObj.currentValue = String.valueOf(sco.getCIMPropertyLongValue(psInstance, "TotalOutputPower"));

                        psObj.additionalData = new HashMap<>();
                        psObj.additionalData.put("Health State", sco.getHealthState(sco.getCIMPropertyIntValue(psInstance, "HealthState")));
                        sco.setComponentStatus(psStatus, psInstance);
                        obj.registerComponent(psObj.id, psObj);

                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
                    }
                }
            }
        }catch(Exception e){
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Works like setFanDetails with summary keys 5 and 5, but takes the display name from the
     * battery id property.
     */
    private void setBatteryDetails(StorageObject obj) {
        try {
            List<CIMInstance> batteryInstanceList = sco.enumerateInstance("Symm_BatteryDevice");
            if (batteryInstanceList != null && !batteryInstanceList.isEmpty()) {
                StorageStatusSummary batteryStatus = obj.getStorageStatusSummaryObject(5, 5L);
                for (CIMInstance batteryInstance : batteryInstanceList) {
                    try {
                        out.fine(batteryInstance.toString());
                        HardwareComponent batteryObj = new HardwareComponent();
                        batteryObj.parentName = sco.getCIMPropertyValue(batteryInstance, "SystemName");
                        batteryObj.id = batteryObj.parentName + "_" + sco.getCIMPropertyValue(batteryInstance, "DeviceID");
                        batteryObj.name = sco.getCIMPropertyValue(batteryInstance, "EMCBatteryID");
                        // The literal "Not Available" falls back to the composite id; a null
                        // battery id makes equals throw, and that battery is recorded as a
                        // hardware error.
                        batteryObj.name = batteryObj.name.equals("Not Available") ? batteryObj.id : batteryObj.name;

                        batteryObj.hardwareType = StorageAPIConstants.BATTERY_HARDWARE;
                        batteryObj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(batteryInstance, "OperationalStatus"));
                        batteryObj.additionalData = new HashMap<>();
                        batteryObj.additionalData.put("Health State", sco.getHealthState(sco.getCIMPropertyIntValue(batteryInstance, "HealthState")));

                        sco.setComponentStatus(batteryStatus, batteryInstance);
                        obj.registerComponent(batteryObj.id, batteryObj);

                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
                    }
                }
            }
        }catch(Exception e){
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers each memory device under SystemName_DeviceID, which here is stored in name, while
     * id holds the memory board slot number. Its summary uses key 14; per-item errors are recorded
     * under the memory type and an outer failure under the hardware type.
     */
    private void setMemoryDetails(StorageObject obj) {
        try {
            List<CIMInstance> memoryInstanceList = sco.enumerateInstance("Symm_MemoryDevice");
            if (memoryInstanceList != null && !memoryInstanceList.isEmpty()) {
                StorageStatusSummary memoryStatus = obj.getStorageStatusSummaryObject(14, null);
                for (CIMInstance memoryInstance : memoryInstanceList) {
                    try {
                        out.fine(memoryInstance.toString());
                        MemoryComponent memoryObj = new MemoryComponent();
                        memoryObj.parentName = sco.getCIMPropertyValue(memoryInstance, "SystemName");
                        memoryObj.name = memoryObj.parentName + "_" + sco.getCIMPropertyValue(memoryInstance, "DeviceID");
                        memoryObj.id = sco.getCIMPropertyValue(memoryInstance, "EMCMemoryBrdSlotNum");
                        memoryObj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(memoryInstance, "OperationalStatus"));
                        memoryObj.additionalData = new HashMap<>();
                        memoryObj.additionalData.put("Health State", sco.getHealthState(sco.getCIMPropertyIntValue(memoryInstance, "HealthState")));

                        sco.setComponentStatus(memoryStatus, memoryInstance);
                        obj.registerComponent(memoryObj.name, memoryObj);

                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.MEMORY_COMPONENT, ex.getMessage());
                    }
                }
            }
        }catch(Exception e){
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Fetches the statistics once per instance and returns the cached map afterwards, grouped by
     * the stat-type constants the monitors look up. If the fetch returns null the field stays
     * null, so the next call fetches again.
     */
    private Map<Integer, List<CIMInstance>> fetchStats() {
        if (statsMap == null) {
            statsMap = sco.fetchStats("Symm_BlockStorageStatisticalData");
        }

        return statsMap;
    }

    /**
     * Turns each polled-data entry into at most one collection object named after the entry.
     * Entries are handled one by one; an exception on one, including a cast failure for an element
     * that is not PolledData, is added as a monitor exception and the loop continues. Monitors
     * that produce no data are left out, so the returned list can be shorter than the input.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd){
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
        Iterator iter = pd.iterator();
        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                monitordetails(monitor, storageDataCollectionObject);
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
         return storageDataCollectionObject;
    }
    
    /**
     * Adds one numeric value per statistics instance, named by nameKey with all plus signs
     * removed; for example an id "A+B" becomes "AB". A null list adds nothing, and a bad instance
     * is logged and skipped.
     */
    private void parseData(StorageDataCollectionObject sdco, List<CIMInstance> statList, String nameKey, String valueKey) {
        if (statList != null) {
            for (CIMInstance instance : statList) {
                try {
                    String name = sco.getCIMPropertyValue(instance, nameKey);
                    long value = sco.getCIMPropertyLongValue(instance, valueKey);
                    sdco.addMapToList(name.replaceAll("\\+", ""), Long.valueOf(value));
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
            }
        }
    }
    
     /**
      * Dispatches on the monitor name. Counter monitors read one value from a cached statistics
      * group; bandwidth monitors hand the group to the connection's bandwidth helpers; status
      * monitors set isNumeric to false and map names to status text. An unknown name leaves the
      * object empty, and the object is added to sdcoList only when it holds data.
      */
     private void monitordetails(String monitor,List<StorageDataCollectionObject> sdcoList) {
         
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
     
        switch (monitor) {
            case "SMI_Storage Throughput":
                Map<Integer, List<CIMInstance>> statisticssMap = fetchStats();
                // getOrDefault with null means a missing statistics group reaches parseData as
                // null, which then adds nothing.
                List<CIMInstance> statList = statisticssMap.getOrDefault(SMIConnectionObject.ARRAY_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "TotalIOs");
                break;
            case "SMI_Raid Reads/sec":
                Map<Integer, List<CIMInstance>> statisticssMap1 = fetchStats();
                statList = statisticssMap1.getOrDefault(SMIConnectionObject.ARRAY_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "ReadIOs");
                break;
            case "SMI_Raid Writes/sec":
                Map<Integer, List<CIMInstance>> statisticssMap2 = fetchStats();
                statList = statisticssMap2.getOrDefault(SMIConnectionObject.ARRAY_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "WriteIOs");

                break;
            case "SMI_Controller Throughput":
                Map<Integer, List<CIMInstance>> statisticssMap3 = fetchStats();
                statList = statisticssMap3.getOrDefault(SMIConnectionObject.CONTROLLER_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "TotalIOs");

                break;
            case "SMI_Controller_WriteIOs":
                Map<Integer, List<CIMInstance>> statisticssMap4 = fetchStats();
                statList = statisticssMap4.getOrDefault(SMIConnectionObject.CONTROLLER_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "WriteIOs");

                break;
            case "SMI_Controller_ReadIOs":
                Map<Integer, List<CIMInstance>> statisticssMap5 = fetchStats();
                statList = statisticssMap5.getOrDefault(SMIConnectionObject.CONTROLLER_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "ReadIOs");

                break;
            case "SMI_Disk Throughput":
                Map<Integer, List<CIMInstance>> statisticssMap6 = fetchStats();
                statList = statisticssMap6.getOrDefault(SMIConnectionObject.DISK_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "TotalIOs");
                break;
            case "SMI_Disk Reads/sec":
                Map<Integer, List<CIMInstance>> statisticssMap7 = fetchStats();
                statList = statisticssMap7.getOrDefault(SMIConnectionObject.DISK_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "ReadIOs");
                break;
            case "SMI_Disk Writes/sec":
                Map<Integer, List<CIMInstance>> statisticssMap8 = fetchStats();
                statList = statisticssMap8.getOrDefault(SMIConnectionObject.DISK_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "WriteIOs");
                break;
            case "SMI_Port_IOPS":
                Map<Integer, List<CIMInstance>> statisticssMap9 = fetchStats();
                statList = statisticssMap9.getOrDefault(SMIConnectionObject.FE_PORT_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "TotalIOs");
                break;
            case "SMI_Volume_IOPS":
                Map<Integer, List<CIMInstance>> statisticssMap10 = fetchStats();
                statList = statisticssMap10.getOrDefault(SMIConnectionObject.VOLUME_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "TotalIOs");
                break;
            case "SMI_VOLUME_WriteIOs":
                Map<Integer, List<CIMInstance>> statisticssMap11 = fetchStats();
                statList = statisticssMap11.getOrDefault(SMIConnectionObject.VOLUME_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "WriteIOs");
                break;
            case "SMI_VOLUME_ReadIOs":
                Map<Integer, List<CIMInstance>> statisticssMap12 = fetchStats();
                statList = statisticssMap12.getOrDefault(SMIConnectionObject.VOLUME_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "ReadIOs");
                break;
            case "SMI_Volume_ReadHitIOs":
                Map<Integer, List<CIMInstance>> statisticssMap13 = fetchStats();
                statList = statisticssMap13.getOrDefault(SMIConnectionObject.VOLUME_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "ReadHitIOs");
                break;
            case "SMI_Volume_WriteHitIOs":
                Map<Integer, List<CIMInstance>> statisticssMap14 = fetchStats();
                statList = statisticssMap14.getOrDefault(SMIConnectionObject.VOLUME_STAT_TYPE, null);
                parseData(sdco, statList, "InstanceID", "WriteHitIOs");
                break;
            case "SMI_Array_Bandwidth":
                Map<Integer, List<CIMInstance>> statisticsMap =fetchStats();
                // Array bandwidth uses a helper that takes only the name key; the disk and volume
                // cases below pass explicit read or write and transferred counter names instead.
                sco.calculateArrayBandwidth(sdco, statisticsMap.getOrDefault(SMIConnectionObject.ARRAY_STAT_TYPE, null), "InstanceID");
                break;
            case "SMI_Disk_Read_Bandwidth":
                statisticsMap =fetchStats();
                sco.calculateBandwidth(sdco, statisticsMap.getOrDefault(SMIConnectionObject.DISK_STAT_TYPE, null), "InstanceID", "KBytesRead", "KBytesTransferred");
                break;
            case "SMI_Disk_Write_Bandwidth":
                statisticsMap =fetchStats();
                sco.calculateBandwidth(sdco, statisticsMap.getOrDefault(SMIConnectionObject.DISK_STAT_TYPE, null), "InstanceID", "KBytesWritten", "KBytesTransferred");
                break;
            case "SMI_Volume_Read_Bandwidth":
                statisticsMap =fetchStats();
                sco.calculateBandwidth(sdco, statisticsMap.getOrDefault(SMIConnectionObject.VOLUME_STAT_TYPE, null), "InstanceID", "KBytesRead", "KBytesTransferred");
                break;
            case "SMI_Volume_Write_Bandwidth":
                statisticsMap =fetchStats();
                sco.calculateBandwidth(sdco, statisticsMap.getOrDefault(SMIConnectionObject.VOLUME_STAT_TYPE, null), "InstanceID", "KBytesWritten", "KBytesTransferred");
                break;
            case "SMI_Storagepool_Utilization":
                // Pool instances come from the per-array cache built by getstoragePoolInstances. A
                // null list makes the loop throw outside the per-instance catch, and
                // getPerformanceMonitors records that as a monitor exception.
                List<CIMInstance> spList = getstoragePoolInstances();
                for (CIMInstance instance : spList) {
                    try {
                        sdco.addMapToList(sco.getCIMPropertyValue(instance, "InstanceID"), Integer.valueOf(sco.getCIMPropertyIntValue(instance, "EMCPercentageUsed")));
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addMonitorException(ex.getMessage());
                    }
                }
                break;
            case "Storage_SMI_Volume_Status":
                try {
                    sdco.isNumeric = false;
                    // Volumes are named by their BSP instance id, the key inventory registers them
                    // under, with plus signs removed.
                    setStatusMonitor(sdco, getVolumeInstances(), "EMCBSPInstanceID");
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_SMI_Array_Status":
                try {
                    sdco.isNumeric = false;
                    // Arrays are named by ElementName, their display name, not by the Name used as
                    // the inventory key.
                    setStatusMonitor(sdco, getArrayInstances(), "ElementName");
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_SMI_CONTROLLER_Status":
                sdco.isNumeric = false;
                try {
                    // Controllers are enumerated directly by class here, not through arrays as in
                    // inventory.
                    setStatusMonitor(sdco, getControllerInstances(), "EMCBSPInstanceID");
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_SMI_Port_Status":
                sdco.isNumeric = false;
                try {
                    // Port statuses are gathered controller by controller, so the ports of all
                    // controllers accumulate in the one collection object.
                    List<CIMInstance> ctrlList = getControllerInstances();
                    if(ctrlList!=null){
                        for (CIMInstance ctrl : ctrlList) {
                        setStatusMonitor(sdco, sco.fetchLogicalPort(ctrl.getObjectPath()), "EMCBSPInstanceID");
                    }
                    }
                    
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_SMI_DISK_Status":
                sdco.isNumeric = false;
                try {
                    // Both disk monitors share the cached disk list, so the second one in a pass
                    // does not enumerate again.
                    setHardwareStatusMonitor(sdco, getDiskInstances());
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_SMI_DISK_Health_Status":
                sdco.isNumeric = false;
                try {
                    // Reports health-state text, where the previous case reports operational
                    // status.
                    setDiskHealthStatusMonitor(sdco, getDiskInstances());
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_SMI_Battery_Status":
                sdco.isNumeric = false;
                try {
                    // Unlike disks, the battery, power-supply and fan lists are enumerated again
                    // on every call.
                    setHardwareStatusMonitor(sdco, sco.enumerateInstance("Symm_BatteryDevice"));
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_SMI_Powersupply_Status":
                sdco.isNumeric = false;
                try {
                    setHardwareStatusMonitor(sdco, sco.enumerateInstance("Symm_PowerDevice"));

                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;        
            case "Storage_SMI_Fan_Status":
                sdco.isNumeric = false;
                try {
                    setHardwareStatusMonitor(sdco, sco.enumerateInstance("Symm_FanDevice"));
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_SMI_Chassis_Status":
                sdco.isNumeric = false;
                try {
                    // Chassis are named by Tag, the key used when setChassis registered them.
                    setStatusMonitor(sdco, sco.enumerateInstance("Symm_EnclosureChassis"), "Tag");
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "SMI_Array_Capacity_Utilization":
                try {
                    // Uses the two-argument parseData, which names pools by a segment of their
                    // InstanceID and reads their percentage used.
                    parseData(sdco, sco.enumerateInstance("Symm_SRPStoragePool"));  
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
            break;
        }
        // Unknown monitors and monitors whose queries found nothing are dropped here.
        if (!sdco.isDataEmpty()) {
            sdcoList.add(sdco);
        }
    }
    /**
     * Reads each pool's EMCPercentageUsed under a name derived from its InstanceID; a null list
     * adds nothing and a bad instance is logged and skipped.
     */
    private void parseData(StorageDataCollectionObject sdco, List<CIMInstance> statList) {
        if (statList != null) {
            for (CIMInstance instance : statList) {
                try {
                    String name = sco.getCIMPropertyValue(instance, "InstanceID");
                    // When the id holds more than one "-+-" separator, keep only the segment after the first one
                    int index = name.indexOf("-+-");
                    // For "X-+-Y-+-Z" the first separator is at 1 and the last at 5, so the name
                    // becomes "Y". With one separator, as in "X-+-Y", both indexes match, the id
                    // is kept, and the plus removal below turns it into "X--Y". With none, both
                    // are -1 and the id is kept as is.
                    if(index != name.lastIndexOf("-+-")){
                        // index+3 skips the three-character separator itself.
                        name = name.substring(index+3,name.indexOf("-+-",index+3)); 
                    }
                    long value = sco.getCIMPropertyLongValue(instance, "EMCPercentageUsed");
                    sdco.addMapToList(name.replaceAll("\\+", ""), Long.valueOf(value));
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
            }
        }
    }
    
     /**
      * Maps each disk, keyed SystemName_DeviceID with plus signs removed, to its health-state
      * text; a bad instance is logged and skipped.
      */
     private void setDiskHealthStatusMonitor(StorageDataCollectionObject sdco, List<CIMInstance> statList) {
        if (statList != null) {
            for (CIMInstance instance : statList) {
                try {
                    out.fine(instance.toString());
                    String parentName = sco.getCIMPropertyValue(instance, "SystemName");
                    String id = parentName + "_" + sco.getCIMPropertyValue(instance, "DeviceID");
                    String status = sco.getHealthState(sco.getCIMPropertyIntValue(instance, "HealthState"));
                    sdco.addMapToList(id.replaceAll("\\+", ""), status);
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
            }
        }
    }
     /**
      * Builds the pool cache once by fetching pools for every array. An array whose fetch throws
      * is logged and skipped, yet the cache still becomes non-null, so that array's pools stay
      * missing for the life of this object. If the array list is null the cache stays null and the
      * next call tries again.
      */
     private List<CIMInstance> getstoragePoolInstances() {
        try {
            if (spInstanceList == null) {
                List<CIMInstance> instList = getArrayInstances();
                if (instList != null) {
                    spInstanceList = new ArrayList<>();
                    for (CIMInstance arrayInst : instList) {
                        try{
                            List<CIMInstance> spList = sco.fetchStoragePool(arrayInst.getObjectPath());
                            if (spList != null) {
                               spInstanceList.addAll(spList);
                            }
                        }catch (Exception ex) {
                                out.throwing(ex);
                                exception.addMonitorException(ex.getMessage());
                            }
                    }   
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        return spInstanceList;
    }

    /**
     * Enumerates volumes once and caches them; a failure is logged, null is returned and the field
     * stays null, so a later call retries.
     */
    private List<CIMInstance> getVolumeInstances() throws Exception {
        try {
            if (volumeInstanceList == null) {
                volumeInstanceList = sco.enumerateInstance("Symm_StorageVolume");
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        return volumeInstanceList;
    }

    /**
     * Unlike the volume and controller getters, this one lets enumeration exceptions propagate to
     * its caller.
     */
    private List<CIMInstance> getArrayInstances() throws Exception {
        if (arrayInstanceList == null) {
            arrayInstanceList = sco.enumerateInstance("Symm_StorageSystem");
        }
        return arrayInstanceList;
    }

    /**
     * Caches storage-processor instances; a failure is logged and null is returned, leaving the
     * field null for a retry.
     */
    private List<CIMInstance> getControllerInstances() throws Exception {
        try {
            if (controllerInstanceList == null) {
                controllerInstanceList = sco.enumerateInstance("Symm_StorageProcessorSystem");
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        return controllerInstanceList;
    }

    /**
     * Caches disk instances for both disk monitors; exceptions propagate to the catch around each
     * disk case in monitordetails.
     */
    private List<CIMInstance> getDiskInstances() throws Exception {
        if (diskInstanceList == null) {
            diskInstanceList = sco.enumerateInstance("Symm_DiskDrive");
        }
        return diskInstanceList;
    }

    /**
     * Keys each instance as SystemName_DeviceID with plus signs removed and maps it to
     * operational-status text, matching the ids that inventory gives fans, power supplies and
     * batteries apart from the plus removal.
     */
    private void setHardwareStatusMonitor(StorageDataCollectionObject sdco, List<CIMInstance> statList) {
        if (statList != null) {
            for (CIMInstance instance : statList) {
                try {
                    out.fine(instance.toString());
                    String parentName = sco.getCIMPropertyValue(instance, "SystemName");
                    String id = parentName + "_" + sco.getCIMPropertyValue(instance, "DeviceID");
                    String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(instance, "OperationalStatus"));
                    sdco.addMapToList(id.replaceAll("\\+", ""), status);
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
            }
        }
    }

    /**
     * Keys each instance by the given property with plus signs removed and maps it to
     * operational-status text. A null name makes replaceAll throw, and only that instance is
     * skipped.
     */
    private void setStatusMonitor(StorageDataCollectionObject sdco, List<CIMInstance> statList, String nameKey) {
        if (statList != null) {
            for (CIMInstance instance : statList) {
                try {
                    out.fine(instance.toString());
                    String name = sco.getCIMPropertyValue(instance, nameKey);
                    String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(instance, "OperationalStatus"));
                    sdco.addMapToList(name.replaceAll("\\+", ""), status);
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
            }
        }
    }
}
