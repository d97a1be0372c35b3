package com.me.opstor.connector.util.smi;

import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ChassisComponent;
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
import com.me.opstor.utils.cli.SANCliUtil;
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
 * Instances hold state between calls: the matched array instance and the four cached maps are only
 * filled, never cleared, so data gathered on one call is served again on later calls until a new
 * instance is created.
 */
public class NetappEUtil {

    private static SANLogger out = new SANLogger(NetappEUtil.class.getName());

    /**
     * Receives parser errors during discovery and monitor errors during polling. The constructor
     * also hands it to the connection object, so both record into the same collector.
     */
    private StorageException exception = null;
    /**
     * Supplies url, deviceProps, ipAddress, moName and moDisplayName. Its isStatusPoll flag is
     * written by modelRaid and statusPoll and read back in getRaidDetails, so this class changes
     * the caller's builder.
     */
    private StorageInstanceBuilder builder = null;
    private SMIConnectionObject sco;
    /**
     * Lazily filled by getCurrentArrayInstance. Once set, it is returned without enumerating
     * again.
     */
    private CIMInstance arrayInstance = null;
    /**
     * Used only to turn used and total pool space into the SMI_Storagepool_Utilization value.
     */
    private PerformanceFormulaHelper pfh = new PerformanceFormulaHelper();

    /**
     * Maps a monitor name to a list of rows, each row a map with "instanceName" and "value" keys.
     * collectStatisticsData fills it from CIM_BlockStorageStatisticalData and the no-map overload
     * of addDataToStatsMap writes into it.
     */
    private Map<String, List<Map<String, Object>>> statsMap = null;
    /**
     * Holds pool utilization and pool status rows, plus volume status rows, because getVolumeStats
     * writes into this same field.
     */
    private Map<String, List<Map<String, Object>>> poolStatsMap = null;
    /**
     * Holds the disk health and disk status rows built by getDiskStats.
     */
    private Map<String, List<Map<String, Object>>> diskStatsMap = null;
    /**
     * Holds controller status rows and, through getPortStats, port status rows.
     */
    private Map<String, List<Map<String, Object>>> ctrltatsMap = null;

    /**
     * When builder is null nothing is assigned, so sco, builder and exception keep their null
     * defaults.
     */
    public NetappEUtil(StorageInstanceBuilder builder, StorageException exception) throws Exception {
        if (builder != null) {
            this.builder = builder;
            this.exception = exception;
            this.sco = SMIConnectionObject.getInstance(builder.url, builder.deviceProps);
            // Lets errors raised inside the connection object land in the same StorageException
            // this class reports into.
            this.sco.exception = exception;
        }
    }

    /**
     * Unlike the collectors below, exceptions from the connection test propagate to the caller.
     */
    public boolean testConnection() throws Exception {
        return sco.testConnection();
    }

    /**
     * Returns every CIM_ComputerSystem instance the provider reports, not only arrays, so
     * modelRaid filters by CreationClassName and getCurrentArrayInstance filters by converted
     * Name.
     */
    public List<CIMInstance> getArrayInstances() {
        return sco.enumerateInstance(new CIMObjectPath("CIM_ComputerSystem"), true, false, false, false, null);
    }

    /**
     * Full discovery run. It clears isStatusPoll so getRaidDetails takes the array's display name
     * from ElementName, then builds one StorageObject per matching instance. The result is an
     * empty list when the enumeration returns null or nothing matches.
     */
    public List<StorageObject> modelRaid() throws Exception {
        builder.isStatusPoll = false;
        List<StorageObject> arrayObjects = new ArrayList<StorageObject>();
        List<CIMInstance> instances = getArrayInstances();
        if (instances != null) {
            for (CIMInstance arrayInst : instances) {

                out.fine(arrayInst.toString());
                String ccn = sco.getCIMPropertyValue(arrayInst, "CreationClassName");

                // The comparison is exact and case-sensitive. Instances with any other creation
                // class are logged and produce no StorageObject.
                if (ccn.equals("NETAPP_StorageSystem")) {
                    arrayObjects.add(getStorageObject(arrayInst));
                } else {
                    out.info("This instance is not matching Creation Class. Creation class from instance : " + ccn);
                }
            }
        }
        return arrayObjects;
    }

    /**
     * Picks the instance whose Name, passed through SANUtil.convertToMoName with the builder's
     * ipAddress, equals builder.moName, and caches it. When no instance matches, the cache stays
     * null and the next call enumerates again.
     */
    public CIMInstance getCurrentArrayInstance() {
        if (arrayInstance == null) {
            List<CIMInstance> instances = getArrayInstances();
            if (instances != null) {
                for (CIMInstance arrayInst : instances) {
                    String name = this.sco.getCIMPropertyValue(arrayInst, "Name");
                    if (SANUtil.convertToMoName(name, this.builder.ipAddress).equals(this.builder.moName)) {
                        arrayInstance = arrayInst;
                        return arrayInstance;
                    }
                }
            }
        }
        return arrayInstance;
    }

    /**
     * Sets isStatusPoll first so getRaidDetails names the raid from builder.moDisplayName. Returns
     * null when getCurrentArrayInstance finds no matching array.
     */
    public StorageObject statusPoll() {
        builder.isStatusPoll = true;
        return getStorageObject(getCurrentArrayInstance());
    }

    /**
     * The raid is built first because the pool and disk steps add their capacities into its string
     * fields. Controllers come before pools, and every step has its own try/catch, so one failing
     * section leaves the components already registered by the other sections in place. The
     * capacity sums call Long.parseLong on raid.configuredCapacity, usedCapacity, freeCapacity and
     * rawCapacity, so those fields must already hold parseable numbers when the RaidComponent is
     * created.
     */
    private StorageObject getStorageObject(CIMInstance arrayInst) {

        if (arrayInst == null) {
            return null;
        }

        StorageObject stor = new StorageObject(this.builder, this.exception);

        // Registration happens inside getRaidDetails, under raid.moName.
        RaidComponent raid = getRaidDetails(stor, arrayInst);

        // Every association walk below starts from this path. getDiskDetails takes the instance
        // and derives the same path itself.
        CIMObjectPath arrayCOP = arrayInst.getObjectPath();

        getEnclosure(stor, arrayCOP);

        getController(stor, arrayCOP);

        getStoragePoolDetails(raid, stor, arrayCOP);

        getDiskDetails(raid, stor, arrayInst);

        getFanDetails(stor, arrayCOP);

        getPowerSupplyDetails(stor, arrayCOP);

        getSensorsDetails(stor, arrayCOP);

        return stor;
    }

    /**
     * Builds the array-level component. If a property read throws, registration is skipped and the
     * error is recorded under DEVICE_COMPONENT, but the partly filled component is still returned
     * so the later steps can keep adding capacity to it.
     */
    private RaidComponent getRaidDetails(StorageObject stor, CIMInstance arrayInst) {

        RaidComponent raid = new RaidComponent();

        try {

            String name = this.sco.getCIMPropertyValue(arrayInst, "Name");
            // builder.moName is used unchanged when present. Only when it is null is the name
            // derived from the CIM Name and the builder's ipAddress.
            raid.moName = (this.builder.moName != null) ? this.builder.moName : SANUtil.convertToMoName(name, this.builder.ipAddress);
            if (this.builder.isStatusPoll) {
                raid.name = this.builder.moDisplayName;
            } else {
                raid.name = this.sco.getCIMPropertyValue(arrayInst, "ElementName");
            }
            raid.description = this.sco.getCIMPropertyValue(arrayInst, "Caption");
            raid.additionalData = new HashMap<String, Object>();
            // The integer HealthState is turned into text by sco.getHealthState, and the
            // OperationalStatus vector is reduced to a single status string by SMICommonUtil.
            raid.additionalData.put("healthState", this.sco.getHealthState(this.sco.getCIMPropertyIntValue(arrayInst, "HealthState")));
            raid.additionalData.put("status", SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(arrayInst, "OperationalStatus")));
            raid.manufacturer = "NetApp";
            raid.vendor = "NetApp";

            // Placed last, so an exception in any earlier read leaves the raid unregistered.
            stor.registerComponent(raid.moName, raid);
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }

        return raid;
    }

    /**
     * Each physical package associated with the array becomes a ChassisComponent registered under
     * its Name. The try wraps the whole loop, so one failing package stops the rest and the error
     * is recorded under CHASSIS_COMPONENT.
     */
    private void getEnclosure(StorageObject stor, CIMObjectPath arrayCOP) {

        try {
            List<CIMInstance> enclosureList = this.sco.fetchPhysicalPackage(arrayCOP);

            if (enclosureList != null) {
                for (CIMInstance enclosureInstance : enclosureList) {

                    out.fine(enclosureInstance.toString());

                    ChassisComponent chassis = new ChassisComponent();
                    chassis.id = this.sco.getCIMPropertyValue(enclosureInstance, "Name");
                    chassis.name = this.sco.getCIMPropertyValue(enclosureInstance, "ElementName");
                    chassis.manufacturer = this.sco.getCIMPropertyValue(enclosureInstance, "Manufacturer");
                    chassis.model = this.sco.getCIMPropertyValue(enclosureInstance, "Model");
                    chassis.serialNumber = this.sco.getCIMPropertyValue(enclosureInstance, "SerialNumber");
                    chassis.additionalData = new HashMap<String, Object>();
                    chassis.additionalData.put("partNumber", this.sco.getCIMPropertyValue(enclosureInstance, "PartNumber"));
                    // ChassisPackageType is read as an integer and mapped to text by
                    // sco.getChassisType.
                    chassis.type = this.sco.getChassisType(this.sco.getCIMPropertyIntValue(enclosureInstance, "ChassisPackageType"));

                    stor.registerComponent(chassis.id, chassis);
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, ex.getMessage());
        }

    }

    /**
     * Each computer system associated with the array as a component becomes a ControllerComponent.
     * It is registered right after its moName is set, and the remaining fields are filled
     * afterwards on the same object. Because one try wraps the loop, an exception on one
     * controller skips every controller after it.
     */
    private void getController(StorageObject stor, CIMObjectPath arrayCOP) {

        try {
            List<CIMInstance> controllerEnumeration = this.sco.fetchComponentCS(arrayCOP);

            if (controllerEnumeration != null) {
                for (CIMInstance controllerInstance : controllerEnumeration) {
                    out.fine(controllerInstance.toString());

                    CIMObjectPath ctrlCOP = controllerInstance.getObjectPath();

                    ControllerComponent rco = new ControllerComponent();
                    // name and id both take ElementName. getPortDetails later uses rco.name to
                    // build port moNames and parent links.
                    rco.moName = SANUtil.convertToMoName(this.sco.getCIMPropertyValue(controllerInstance, "Name"), this.builder.ipAddress);
                    stor.registerComponent(rco.moName, rco);
                    rco.name = this.sco.getCIMPropertyValue(controllerInstance, "ElementName");
                    rco.id = this.sco.getCIMPropertyValue(controllerInstance, "ElementName");
                    rco.status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(controllerInstance, "OperationalStatus"));

                    rco.description = this.sco.getCIMPropertyValue(controllerInstance, "Description");
                    // Computed once per controller but stored only inside the package loop,
                    // because additionalData is created there. A controller with no physical
                    // package gets no healthState entry.
                    String healthState = this.sco.getHealthState(this.sco.getCIMPropertyIntValue(controllerInstance, "HealthState"));

                    List<CIMInstance> physicalPackage = this.sco.fetchPhysicalPackage(ctrlCOP);
                    if (physicalPackage != null) {
                        // With several packages, each pass overwrites model, manufacturer and
                        // serial number and replaces additionalData, so the last package's values
                        // remain.
                        for (CIMInstance ppInstance : physicalPackage) {

                            rco.model = this.sco.getCIMPropertyValue(ppInstance, "Model");
                            rco.manufacturer = this.sco.getCIMPropertyValue(ppInstance, "Manufacturer");
                            rco.serialnumber = this.sco.getCIMPropertyValue(ppInstance, "SerialNumber");
                            // Conversion since SMI-S gives size data in MB
                            rco.additionalData = new HashMap<String, Object>();
                            rco.additionalData.put("ProcessorMemorySize", this.sco.getCIMPropertyIntValue(ppInstance, "ProcessorMemorySize") * 1024 * 1024);
                            rco.additionalData.put("healthState", healthState);
                            // vec.get(1) needs at least two entries. Otherwise the exception
                            // reaches the outer catch and ends the loop over the remaining
                            // controllers.
                            Vector vec = this.sco.getVectorValue(ppInstance, "OtherIdentifyingInfo");
                            if (vec != null) {
                                rco.additionalData.put("ipAddress", vec.get(1));
                            }

                        }
                    }

                    // The count returned also reflects only ports processed before any failure
                    // inside getPortDetails.
                    rco.no_ports = getPortDetails(stor, ctrlCOP, rco);
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, ex.getMessage());
        }

    }

    /**
     * Registers each logical port of one controller and returns how many were fully processed. For
     * example, with four ports where the third throws, the error is recorded under PORT_COMPONENT
     * and 2 is returned.
     */
    private int getPortDetails(StorageObject stor, CIMObjectPath ctrlCOP, ControllerComponent rco) {

        int no_of_ports = 0;
        try {
            List<CIMInstance> logicalPortList = this.sco.fetchLogicalPort(ctrlCOP);

            if (logicalPortList != null) {
                for (CIMInstance portInstance : logicalPortList) {
                    out.fine(portInstance.toString());

                    PortComponent port = new PortComponent();
                    // The moName pairs the port's DeviceID with the controller name. For example,
                    // DeviceID "p1" on controller "ctrlA" gives "p1_ctrlA", while registration
                    // below uses the DeviceID alone.
                    port.moName = this.sco.getCIMPropertyValue(portInstance, "DeviceID") + "_" + rco.name;
                    port.name = this.sco.getCIMPropertyValue(portInstance, "ElementName");
                    port.id = this.sco.getCIMPropertyValue(portInstance, "DeviceID");
                    port.parentName = rco.id;
                    port.parentName = rco.name;
                    port.parentComponentType = 1;
                    stor.registerComponent(port.id, port);
                    port.speed = this.sco.getCIMPropertyValue(portInstance, "Speed");
                    port.wwn = this.sco.getCIMPropertyValue(portInstance, "PermanentAddress");
                    // Read as an integer only to choose port.type in the switch below.
                    int portType = this.sco.getCIMPropertyIntValue(portInstance, "PortType");
                    port.status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(portInstance, "OperationalStatus"));

                    // Only PortType 94 yields SAS_PORT. Every other value becomes UNKNOWN_PORT.
                    switch (portType) {
                        case 94:
                            port.type = StorageAPIConstants.SAS_PORT;
                            break;
                        default:
                            port.type = StorageAPIConstants.UNKNOWN_PORT;
                            break;
                    }

                    no_of_ports++;
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.PORT_COMPONENT, ex.getMessage());
        }
        return no_of_ports;
    }

    /**
     * Each pool of the array is registered under its InstanceID, with capacities stored as decimal
     * strings, and its volumes are counted through getStorageVolumeDetails. Non-primordial pools
     * are also summed into the raid's configured, used and free capacity. A failure stops the
     * remaining pools and is recorded under STORAGEPOOL_COMPONENT.
     */
    private void getStoragePoolDetails(RaidComponent raid, StorageObject stor, CIMObjectPath arrayCOP) {

        try {
            List<CIMInstance> spIterator = this.sco.fetchStoragePool(arrayCOP);

            if (spIterator != null) {
                for (CIMInstance spInstance : spIterator) {
                    out.fine(spInstance.toString());
                    CIMObjectPath spCOP = spInstance.getObjectPath();

                    StoragePoolComponent pool = new StoragePoolComponent();

                    pool.name = this.sco.getCIMPropertyValue(spInstance, "ElementName");
                    pool.id = this.sco.getCIMPropertyValue(spInstance, "InstanceID");
                    stor.registerComponent(pool.id, pool);
                    long totalCap = this.sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
                    long freeCap = this.sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");
                    // For example, a TotalManagedSpace of 1000 and a RemainingManagedSpace of 400
                    // give a used capacity of 600.
                    long usedCap = totalCap - freeCap;
                    pool.totalCapacity = totalCap + "";

                    pool.freeCapacity = freeCap + "";
                    pool.usedCapacity = usedCap + "";
                    pool.primoridal = this.sco.getCIMPropertyValue(spInstance, "Primordial");
                    // Only pools whose Primordial text equals "false" in any letter case are
                    // summed. Primordial pools, and pools with any other value, add nothing. For
                    // example, pools of 1000/400 and 500/100 (total/free) raise configured
                    // capacity by 1500, used by 1000 and free by 500.
                    if ("false".equalsIgnoreCase(pool.primoridal)) {
                        raid.configuredCapacity = Long.parseLong(raid.configuredCapacity) + totalCap + "";
                        raid.usedCapacity = Long.parseLong(raid.usedCapacity) + usedCap + "";
                        raid.freeCapacity = Long.parseLong(raid.freeCapacity) + freeCap + "";
                    }
                    pool.additionalData = new HashMap<String, Object>();
                    pool.additionalData.put("status", SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(spInstance, "OperationalStatus")));

                    // The volume count is stored as a decimal string, like the capacities above.
                    pool.no_volumes = getStorageVolumeDetails(stor, spCOP, pool) + "";
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Registers each volume of one pool under its DeviceID and links it back to the pool through
     * pool.name and pool.id. Returns the number of volumes finished before any failure, which is
     * recorded under VOLUME_COMPONENT.
     */
    private int getStorageVolumeDetails(StorageObject stor, CIMObjectPath spCOP, StoragePoolComponent pool) {

        int volumes = 0;
        try {
            List<CIMInstance> svIterator = this.sco.fetchStorageVolume(spCOP);

            if (svIterator != null) {
                for (CIMInstance svInstance : svIterator) {

                    out.fine(svInstance.toString());

                    VolumeComponent volume = new VolumeComponent();
                    volume.id = this.sco.getCIMPropertyValue(svInstance, "DeviceID");
                    stor.registerComponent(volume.id, volume);

                    volume.name = this.sco.getCIMPropertyValue(svInstance, "ElementName");
                    volume.additionalData = new HashMap<String, Object>();
                    long blockSize = this.sco.getCIMPropertyLongValue(svInstance, "BlockSize");
                    long consumableBlocks = this.sco.getCIMPropertyLongValue(svInstance, "ConsumableBlocks");
                    long totalBlocks = this.sco.getCIMPropertyLongValue(svInstance, "NumberOfBlocks");

                    // totalCapacity comes from NumberOfBlocks and consumableCapacity from
                    // ConsumableBlocks, both scaled by the same BlockSize through
                    // sco.convertBlocksToBytes. totalCapacity is kept as a string while
                    // consumableCapacity stays a number in additionalData.
                    volume.totalCapacity = this.sco.convertBlocksToBytes(totalBlocks, blockSize) + "";
                    volume.status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(svInstance, "OperationalStatus"));

                    volume.parentName = pool.name;
                    volume.parentId = pool.id;
                    volume.parentComponentType = 8;

                    volume.additionalData.put("healthState", this.sco.getHealthState(this.sco.getCIMPropertyIntValue(svInstance, "HealthState")));
                    volume.additionalData.put("primordial", this.sco.getCIMPropertyValue(svInstance, "Primordial"));
                    volume.additionalData.put("purpose", this.sco.getCIMPropertyValue(svInstance, "Purpose"));
                    volume.additionalData.put("raidLevel", this.sco.getCIMPropertyValue(svInstance, "RaidLevel"));
                    volume.additionalData.put("thinlyProvisioned", this.sco.getCIMPropertyValue(svInstance, "ThinlyProvisioned"));
                    volume.additionalData.put("consumableCapacity", this.sco.convertBlocksToBytes(consumableBlocks, blockSize));
                    volumes++;
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, ex.getMessage());
        }
        return volumes;
    }

    /**
     * Each disk drive associated with the array becomes a DiskComponent. Its raw capacity is the
     * sum over its storage extents, and that sum is also added to raid.rawCapacity. A failure
     * stops the remaining disks and is recorded under DISK_COMPONENT.
     */
    private void getDiskDetails(RaidComponent raid, StorageObject stor, CIMInstance arrayInst) {

        int diskCount = 0;

        try {
            List<CIMInstance> ddIterator = this.sco.fetchDDInstances(arrayInst.getObjectPath());

            if (ddIterator != null) {
                for (CIMInstance ddInstance : ddIterator) {
                    out.fine(ddInstance.toString());
                    DiskComponent disk = new DiskComponent();

                    CIMObjectPath diskCOP = ddInstance.getObjectPath();
                    disk.id = this.sco.getCIMPropertyValue(ddInstance, "DeviceID");
                    // Registered under DeviceID, which also serves as moName. The display name
                    // comes from the CIM Name property.
                    stor.registerComponent(disk.id, disk);
                    disk.moName = disk.id;
                    disk.name = this.sco.getCIMPropertyValue(ddInstance, "Name");

                    disk.healthStatus = this.sco.getHealthState(this.sco.getCIMPropertyIntValue(ddInstance, "HealthState"));
                    disk.diskType = this.sco.getDiskType(this.sco.getCIMPropertyIntValue(ddInstance, "DiskType"));
                    disk.speed = this.sco.getCIMPropertyValue(ddInstance, "RPM");

                    disk.serialNumber = this.sco.getCIMPropertyValue(ddInstance, "SerialNumber");
                    disk.generateDefaultEvent = false;
                    disk.additionalData = new HashMap<String, Object>();
                    disk.additionalData.put("status", SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(ddInstance, "OperationalStatus")));

                    List<CIMInstance> extentInstances = this.sco.fetchStorageExtent(diskCOP);
                    // Sums the converted size of every extent of this disk. A null or empty extent
                    // list leaves it at 0.
                    long totalCapacityinGB = 0;
                    if (extentInstances != null) {
                        for (CIMInstance extentInstance : extentInstances) {
                            long blockSize = this.sco.getCIMPropertyLongValue(extentInstance, "BlockSize");
                            long totalBlocks = this.sco.getCIMPropertyLongValue(extentInstance, "NumberOfBlocks");
                            totalCapacityinGB += this.sco.convertBlocksToBytes(totalBlocks, blockSize);
                        }
                    }

                    // Keeps a running total across disks. For example, starting from "0", disks of
                    // 100 and 200 leave raid.rawCapacity as "300".
                    raid.rawCapacity = Long.parseLong(raid.rawCapacity) + totalCapacityinGB + "";
                    disk.rawCapacity = totalCapacityinGB + "";

                    diskCount++;
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.DISK_COMPONENT, ex.getMessage());
        }

        // Set after the try, so even when the disk walk fails midway the count of disks fully
        // processed before the failure is recorded.
        raid.noOfDrives = diskCount + "";
    }

    /**
     * Each fan associated with the array becomes a HardwareComponent. A failure stops the
     * remaining fans and is recorded under HARDWARE_COMPONENT.
     */
    private void getFanDetails(StorageObject stor, CIMObjectPath arrayCOP) {

        try {
            List<CIMInstance> fanList = this.sco.fetchfanDetails(arrayCOP);

            if (fanList != null) {
                for (CIMInstance fanInstance : fanList) {
                    out.fine(fanInstance.toString());

                    HardwareComponent hardware = new HardwareComponent();
                    hardware.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                    hardware.id = this.sco.getCIMPropertyValue(fanInstance, "DeviceID");
                    // The key appends the hardware type to DeviceID, for example "1_" followed by
                    // FAN_HARDWARE, so a fan, a power supply and a sensor sharing a DeviceID get
                    // distinct keys.
                    stor.registerComponent(hardware.id + "_" + hardware.hardwareType, hardware);
                    hardware.name = this.sco.getCIMPropertyValue(fanInstance, "ElementName");

                    hardware.status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(fanInstance, "OperationalStatus"));

                    hardware.additionalData = new HashMap<String, Object>();
                    hardware.additionalData.put("healthStatus", this.sco.getHealthState(this.sco.getCIMPropertyIntValue(fanInstance, "HealthState")));

                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
        }

    }

    /**
     * Same pattern as the fans, with POWERSUPPLY_HARDWARE in the registration key.
     */
    private void getPowerSupplyDetails(StorageObject stor, CIMObjectPath arrayCOP) {

        try {
            List<CIMInstance> psList = this.sco.fetchPowersupply(arrayCOP);
            if (psList != null) {

                for (CIMInstance powerSupplyInstance : psList) {
                    out.fine(powerSupplyInstance.toString());

                    HardwareComponent hardware = new HardwareComponent();
                    hardware.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
                    hardware.id = this.sco.getCIMPropertyValue(powerSupplyInstance, "DeviceID");
                    stor.registerComponent(hardware.id + "_" + hardware.hardwareType, hardware);

                    hardware.status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(powerSupplyInstance, "OperationalStatus"));
                    hardware.name = this.sco.getCIMPropertyValue(powerSupplyInstance, "ElementName");

                    hardware.additionalData = new HashMap<String, Object>();
                    hardware.additionalData.put("healthStatus", this.sco.getHealthState(this.sco.getCIMPropertyIntValue(powerSupplyInstance, "HealthState")));

                    // TotalOutputPower is read as an integer, converted from milliwatts to watts
                    // by SANUtil.milliwattstoWatts, and stored as a string.
                    hardware.currentValue = new SANUtil().milliwattstoWatts(this.sco.getCIMPropertyIntValue(powerSupplyInstance, "TotalOutputPower")) + "";
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Each sensor associated with the array becomes a HardwareComponent. Its hardware type is
     * chosen from SensorType before registration, because that type is part of the registration
     * key.
     */
    private void getSensorsDetails(StorageObject stor, CIMObjectPath arrayCOP) {
        try {
            List<CIMInstance> sensorList = this.sco.fetchSensors(arrayCOP);
            if (sensorList != null) {

                for (CIMInstance sensorInstance : sensorList) {
                    out.fine(sensorInstance.toString());

                    HardwareComponent hardware = new HardwareComponent();
                    hardware.id = this.sco.getCIMPropertyValue(sensorInstance, "DeviceID");

                    int SensorType = this.sco.getCIMPropertyIntValue(sensorInstance, "SensorType");
                    // Only SensorType 2 maps to TEMPERATURE_HARDWARE. Every other value becomes
                    // UNKNOWN_HARDWARE, while the descriptive text from getSensorType is still
                    // stored under "type".
                    if (SensorType == 2) {
                        hardware.hardwareType = StorageAPIConstants.TEMPERATURE_HARDWARE;
                    } else {
                        hardware.hardwareType = StorageAPIConstants.UNKNOWN_HARDWARE;
                    }
                    stor.registerComponent(hardware.id + "_" + hardware.hardwareType, hardware);

                    String type = this.sco.getSensorType(SensorType);
                    hardware.additionalData = new HashMap<String, Object>();
                    hardware.additionalData.put("type", type);
                    hardware.name = this.sco.getCIMPropertyValue(sensorInstance, "ElementName");
                    String baseUnits = this.sco.getSensorUnitType(this.sco.getCIMPropertyIntValue(sensorInstance, "BaseUnits"));
                    int val = this.sco.getCIMPropertyIntValue(sensorInstance, "CurrentReading");
                    int unitMod = this.sco.getCIMPropertyIntValue(sensorInstance, "UnitModifier");

                    // The reading is scaled by ten to the power of UnitModifier and then rounded.
                    // For example, CurrentReading 350 with UnitModifier -1 gives 35, and the unit
                    // text from BaseUnits is appended directly with no space.
                    String value = String.valueOf(SANCliUtil.roundDouble(val * Math.pow(10, unitMod)));
                    hardware.currentValue = value + baseUnits;

                    hardware.status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(sensorInstance, "OperationalStatus"));

                    String healthState = this.sco.getHealthState(this.sco.getCIMPropertyIntValue(sensorInstance, "HealthState"));
                    hardware.additionalData.put("healthState", healthState);

                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
        }

    }

    /**
     * Enumerates every block-storage statistics instance once and files its six counters into
     * statsMap under monitor names chosen by ElementType. The map is reused while it is non-empty.
     * Each instance has its own try, so a failing instance is recorded as a monitor exception and
     * the rest still load.
     */
    private Map<String, List<Map<String, Object>>> collectStatisticsData() {
        if (this.statsMap == null || this.statsMap.isEmpty()) {
            List<CIMInstance> statisticsList = this.sco.enumerateInstance(new CIMObjectPath("CIM_BlockStorageStatisticalData"), true, false, false, false, null);

            if (statisticsList != null) {

                this.statsMap = new HashMap<String, List<Map<String, Object>>>();

                for (CIMInstance statsInstance : statisticsList) {

                    try {
                        String elementName = this.sco.getCIMPropertyValue(statsInstance, "ElementName");
                        // Chooses the row's instance name: ElementName first, then Name. A value
                        // that is null, empty or "Not Available" in any letter case counts as
                        // absent, and an instance with neither name is skipped.
                        if (elementName == null || elementName.isEmpty() || elementName.equalsIgnoreCase("Not Available")) {
                            String name = this.sco.getCIMPropertyValue(statsInstance, "Name");
                            if (name == null || name.isEmpty() || name.equalsIgnoreCase("Not Available")) {
                                continue;
                            } else {
                                elementName = name;
                            }
                        }

                        // ElementType is compared against the SMIConnectionObject type constants.
                        // Instances whose type matches none of the branches are read but produce
                        // no rows.
                        int type = this.sco.getCIMPropertyIntValue(statsInstance, "ElementType");

                        long kbRead = this.sco.getCIMPropertyLongValue(statsInstance, "KBytesRead");
                        long kbTransferred = this.sco.getCIMPropertyLongValue(statsInstance, "KBytesTransferred");
                        long kbWritten = this.sco.getCIMPropertyLongValue(statsInstance, "KBytesWritten");
                        long totalIOs = this.sco.getCIMPropertyLongValue(statsInstance, "TotalIOs");
                        long writeIOs = this.sco.getCIMPropertyLongValue(statsInstance, "WriteIOs");
                        long readIOs = this.sco.getCIMPropertyLongValue(statsInstance, "ReadIOs");

                        //put disk stats
                        if (type == SMIConnectionObject.DISK_STAT_TYPE) {
                            // Each branch stores the same counters under two parallel families of
                            // monitor names, so a poll under either family gets the same values.
                            // The values are the raw property values read above; nothing here
                            // divides by time, even for names ending in "/sec".
                            addDataToStatsMap("NETAPP_E_DISK_BYTES_READ", elementName, kbRead);
                            addDataToStatsMap("NETAPP_E_DISK_BYTES_WRITTEN", elementName, kbWritten);
                            addDataToStatsMap("NETAPP_E_DISK_BYTES_TRANSFERRED", elementName, kbTransferred);
                            addDataToStatsMap("NETAPP_E_Disk Reads/sec", elementName, readIOs);
                            addDataToStatsMap("NETAPP_E_Disk Writes/sec", elementName, writeIOs);
                            addDataToStatsMap("NETAPP_E_Disk Throughput", elementName, totalIOs);
                            addDataToStatsMap("SMI_Disk_KBytesRead", elementName, kbRead);
                            addDataToStatsMap("SMI_Disk_KBytesWritten", elementName, kbWritten);
                            addDataToStatsMap("SMI_Disk_KBytesTransferred", elementName, kbTransferred);
                            addDataToStatsMap("SMI_Disk Reads/sec", elementName, readIOs);
                            addDataToStatsMap("SMI_Disk Writes/sec", elementName, writeIOs);
                            addDataToStatsMap("SMI_Disk Throughput", elementName, totalIOs);
                        } //put volume stats
                        else if (type == SMIConnectionObject.VOLUME_STAT_TYPE) {
                            addDataToStatsMap("NETAPP_E_VOLUME_BYTES_READ", elementName, kbRead);
                            addDataToStatsMap("NETAPP_E_VOLUME_BYTES_WRITTEN", elementName, kbWritten);
                            addDataToStatsMap("NETAPP_E_VOLUME_BYTES_TRANSFERRED", elementName, kbTransferred);
                            addDataToStatsMap("NETAPP_E_VOLUME_Reads/sec", elementName, readIOs);
                            addDataToStatsMap("NETAPP_E_VOLUME_Writes/sec", elementName, writeIOs);
                            addDataToStatsMap("NETAPP_E_VOLUME_THROUGHPUT", elementName, totalIOs);
                            addDataToStatsMap("SMI_VOLUME Kbytes Read", elementName, kbRead);
                            addDataToStatsMap("SMI_VOLUME Kbytes Written", elementName, kbWritten);
                            addDataToStatsMap("SMI_VOLUME Kbytes Transferred", elementName, kbTransferred);
                            addDataToStatsMap("SMI_Volume_Reads/sec", elementName, readIOs);
                            addDataToStatsMap("SMI_Volume_Writes/sec", elementName, writeIOs);
                            addDataToStatsMap("SMI_Volume_IOPS", elementName, totalIOs);
                        } //put port stats
                        else if (type == SMIConnectionObject.FE_PORT_STAT_TYPE || type == SMIConnectionObject.BE_PORT_STAT_TYPE) {//Host(6) or Back-End(7) Port Statistics 
                            addDataToStatsMap("NETAPP_E_PORT_BYTES_READ", elementName, kbRead);
                            addDataToStatsMap("NETAPP_E_PORT_BYTES_WRITTEN", elementName, kbWritten);
                            addDataToStatsMap("NETAPP_E_PORT_BYTES_TRANSFERRED", elementName, kbTransferred);
                            addDataToStatsMap("NETAPP_E_PORT_Reads/sec", elementName, readIOs);
                            addDataToStatsMap("NETAPP_E_PORT_Writes/sec", elementName, writeIOs);
                            addDataToStatsMap("NETAPP_E_PORT_Throughput", elementName, totalIOs);
                            addDataToStatsMap("SMI_Port Kbytes Read", elementName, kbRead);
                            addDataToStatsMap("SMI_Port Kbytes Written", elementName, kbWritten);
                            addDataToStatsMap("SMI_Port Kbytes Transferred", elementName, kbTransferred);
                            addDataToStatsMap("SMI_Port_Reads/sec", elementName, readIOs);
                            addDataToStatsMap("SMI_Port_Writes/sec", elementName, writeIOs);
                            addDataToStatsMap("SMI_Port_IOPS", elementName, totalIOs);
                        } else if (type == SMIConnectionObject.FE_CONTROLLER_STATS_TYPE || type == SMIConnectionObject.BE_CONTROLLER_STATS_TYPE) { //put controller stats
                            addDataToStatsMap("NETAPP_E_CONTROLLER_BYTES_READ", elementName, kbRead);
                            addDataToStatsMap("NETAPP_E_CONTROLLER_BYTES_WRITTEN", elementName, kbWritten);
                            addDataToStatsMap("NETAPP_E_CONTROLLER_BYTES_TRANSFERRED", elementName, kbTransferred);
                            addDataToStatsMap("NETAPP_E_Controller Reads/sec", elementName, readIOs);
                            addDataToStatsMap("NETAPP_E_Controller Writes/sec", elementName, writeIOs);
                            addDataToStatsMap("NETAPP_E_Controller Throughput", elementName, totalIOs);
                            addDataToStatsMap("SMI_Controller_KBytesRead", elementName, kbRead);
                            addDataToStatsMap("SMI_Controller_KBytesWritten", elementName, kbWritten);
                            addDataToStatsMap("SMIS_Controller_KBytesTransferred", elementName, kbTransferred);
                            addDataToStatsMap("SMI_Controller_ReadIOs", elementName, readIOs);
                            addDataToStatsMap("SMI_Controller_WriteIOs", elementName, writeIOs);
                            addDataToStatsMap("SMI_Controller Throughput", elementName, totalIOs);
                        } else if (type == SMIConnectionObject.ARRAY_STAT_TYPE) { //put raid stats
                            addDataToStatsMap("NETAPP_E_RAID_BYTES_READ", elementName, kbRead);
                            addDataToStatsMap("NETAPP_E_RAID_BYTES_WRITTEN", elementName, kbWritten);
                            addDataToStatsMap("NETAPP_E_RAID_BYTES_TRANSFERRED", elementName, kbTransferred);
                            addDataToStatsMap("NETAPP_E_Raid Reads/sec", elementName, readIOs);
                            addDataToStatsMap("NETAPP_E_Raid Writes/sec", elementName, writeIOs);
                            addDataToStatsMap("NETAPP_E_Storage Throughput", elementName, totalIOs);
                            addDataToStatsMap("SMI_RAID_KBytesRead", elementName, kbRead);
                            addDataToStatsMap("SMI_RAID_KBytesWritten", elementName, kbWritten);
                            addDataToStatsMap("SMI_RAID Kbytes Transferred", elementName, kbTransferred);
                            addDataToStatsMap("SMI_Raid Reads/sec", elementName, readIOs);
                            addDataToStatsMap("SMI_Raid Writes/sec", elementName, writeIOs);
                            addDataToStatsMap("SMI_Storage Throughput", elementName, totalIOs);
                        }
                    } catch (Exception ex) {
                        out.throwing(ex);
                        this.exception.addMonitorException(ex.getMessage());
                    }
                }
            }
        }

        // Runs on every call, including calls served from the cached map.
        printDebug();
        return this.statsMap;
    }

    /**
     * Logs every monitor and its rows at fine level from statsMap.
     */
    private void printDebug() {
        for (String mon : this.statsMap.keySet()) {
            out.fine("Debug-Monitor : " + mon);
            List<Map<String, Object>> list = this.statsMap.get(mon);
            for (Map<String, Object> dataMap : list) {
                out.fine("Debug values : " + dataMap.toString());
            }
        }
    }

    /**
     * Appends one row for the monitor, creating its list on first use. Rows are never merged, so
     * two statistics instances with the same elementName produce two rows under that monitor.
     */
    private void addDataToStatsMap(String monitor, String elementName, Object value) {
        List<Map<String, Object>> dataList = this.statsMap.getOrDefault(monitor, new ArrayList<Map<String, Object>>());
        Map<String, Object> map = new HashMap<>();
        map.put("instanceName", elementName);
        map.put("value", value);
        dataList.add(map);
        this.statsMap.put(monitor, dataList);
    }

    /**
     * Same append logic against a caller-supplied map. The pool, volume, controller, port, disk,
     * fan and power-supply collectors use it.
     */
    private void addDataToStatsMap(Map<String, List<Map<String, Object>>> statMap, String monitor, String elementName, Object value) {
        List<Map<String, Object>> dataList = statMap.getOrDefault(monitor, new ArrayList<Map<String, Object>>());
        Map<String, Object> map = new HashMap<>();
        map.put("instanceName", elementName);
        map.put("value", value);
        dataList.add(map);
        statMap.put(monitor, dataList);
    }

    /**
     * pdatas is a raw Vector whose elements are cast to PolledData. If one element fails, whether
     * in the cast or in routing, the error is recorded as a monitor exception and the loop moves
     * on to the next element.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pdatas) {
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<StorageDataCollectionObject>();
        Iterator iter = pdatas.iterator();

        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                monitordetails(monitor, storageDataCollectionObject);
            } catch (Exception e) {
                out.throwing(e);
                this.exception.addMonitorException(e.getMessage());
            }
        }

        return storageDataCollectionObject;
    }

    /**
     * Routes one monitor name to its collector. Performance counters all come from
     * collectStatisticsData. Status monitors build their collection object with false as the
     * second argument and read the pool, controller, disk, fan or power-supply collectors. An
     * unrecognised name returns without adding anything.
     */
    private void monitordetails(String monitor, List<StorageDataCollectionObject> sdcoList) {
        try {

            switch (monitor) {
                case "NETAPP_E_DISK_BYTES_READ":
                case "NETAPP_E_DISK_BYTES_WRITTEN":
                case "NETAPP_E_DISK_BYTES_TRANSFERRED":
                case "NETAPP_E_Disk Reads/sec":
                case "NETAPP_E_Disk Writes/sec":
                case "NETAPP_E_Disk Throughput":
                case "SMI_Disk_KBytesRead":
                case "SMI_Disk_KBytesWritten":
                case "SMI_Disk_KBytesTransferred":
                case "SMI_Disk Reads/sec":
                case "SMI_Disk Writes/sec":
                case "SMI_Disk Throughput":
                case "NETAPP_E_VOLUME_BYTES_READ":
                case "NETAPP_E_VOLUME_BYTES_WRITTEN":
                case "NETAPP_E_VOLUME_BYTES_TRANSFERRED":
                case "NETAPP_E_VOLUME_Reads/sec":
                case "NETAPP_E_VOLUME_Writes/sec":
                case "NETAPP_E_VOLUME_THROUGHPUT":
                case "SMI_VOLUME Kbytes Read":
                case "SMI_VOLUME Kbytes Written":
                case "SMI_VOLUME Kbytes Transferred":
                case "SMI_Volume_Reads/sec":
                case "SMI_Volume_Writes/sec":
                case "SMI_Volume_IOPS":
                case "NETAPP_E_PORT_BYTES_READ":
                case "NETAPP_E_PORT_BYTES_WRITTEN":
                case "NETAPP_E_PORT_BYTES_TRANSFERRED":
                case "NETAPP_E_PORT_Reads/sec":
                case "NETAPP_E_PORT_Writes/sec":
                case "NETAPP_E_PORT_Throughput":
                case "SMI_Port Kbytes Read":
                case "SMI_Port Kbytes Written":
                case "SMI_Port Kbytes Transferred":
                case "SMI_Port_Reads/sec":
                case "SMI_Port_Writes/sec":
                case "SMI_Port_IOPS":
                case "NETAPP_E_CONTROLLER_BYTES_READ":
                case "NETAPP_E_CONTROLLER_BYTES_WRITTEN":
                case "NETAPP_E_CONTROLLER_BYTES_TRANSFERRED":
                case "NETAPP_E_Controller Reads/sec":
                case "NETAPP_E_Controller Writes/sec":
                case "NETAPP_E_Controller Throughput":
                case "SMI_Controller_KBytesRead":
                case "SMI_Controller_KBytesWritten":
                case "SMIS_Controller_KBytesTransferred":
                case "SMI_Controller_ReadIOs":
                case "SMI_Controller_WriteIOs":
                case "SMI_Controller Throughput":
                case "NETAPP_E_RAID_BYTES_READ":
                case "NETAPP_E_RAID_BYTES_WRITTEN":
                case "NETAPP_E_RAID_BYTES_TRANSFERRED":
                case "NETAPP_E_Raid Reads/sec":
                case "NETAPP_E_Raid Writes/sec":
                case "NETAPP_E_Storage Throughput":
                case "SMI_RAID_KBytesRead":
                case "SMI_RAID_KBytesWritten":
                case "SMI_RAID Kbytes Transferred":
                case "SMI_Raid Reads/sec":
                case "SMI_Raid Writes/sec":
                case "SMI_Storage Throughput":
                    StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
                    Map<String, List<Map<String, Object>>> statMap = collectStatisticsData();
                    // getOrDefault gives null when the monitor has no rows. processCollectedData
                    // then adds nothing, and the emptiness check below keeps the empty object out
                    // of the list.
                    processCollectedData(sdco, statMap.getOrDefault(monitor, null));
                    if (!sdco.isDataEmpty()) {
                        sdcoList.add(sdco);
                    }
                    return;
                // Utilization rows live in the pool map, the same map that serves pool and volume
                // status.
                case "SMI_Storagepool_Utilization":
                    sdco = new StorageDataCollectionObject(monitor);
                    statMap = getStoragePoolStats(getCurrentArrayInstance());
                    processCollectedData(sdco, statMap.getOrDefault(monitor, null));
                    if (!sdco.isDataEmpty()) {
                        sdcoList.add(sdco);
                    }
                    return;
                case "Storage_SMI_Volume_Status":
                case "Storage_SMI_StoragePool_Status":
                    sdco = new StorageDataCollectionObject(monitor, false);
                    statMap = getStoragePoolStats(getCurrentArrayInstance());
                    processCollectedData(sdco, statMap.getOrDefault(monitor, null));
                    if (!sdco.isDataEmpty()) {
                        sdcoList.add(sdco);
                    }
                    return;
                case "Storage_SMI_Port_Status":
                case "Storage_SMI_CONTROLLER_Status":
                    sdco = new StorageDataCollectionObject(monitor, false);
                    statMap = getCtrlStats(getCurrentArrayInstance());
                    processCollectedData(sdco, statMap.getOrDefault(monitor, null));
                    if (!sdco.isDataEmpty()) {
                        sdcoList.add(sdco);
                    }
                    return;
                // Array status is read straight from the matched array instance, not from a cached
                // map.
                case "Storage_SMI_Array_Status":

                    sdco = new StorageDataCollectionObject(monitor, false);
                    CIMInstance arrayInst = getCurrentArrayInstance();

                    String status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(arrayInst, "OperationalStatus"));
                    // The single row uses the builder's display name as its instance name, and it
                    // is added to the list without the emptiness check the other cases apply.
                    sdco.addMapToList(this.builder.moDisplayName, status);

                    sdcoList.add(sdco);
                    return;
                case "Storage_SMI_DISK_Status":
                case "Storage_SMI_DISK_Health_Status":
                    sdco = new StorageDataCollectionObject(monitor, false);
                    statMap = getDiskStats(getCurrentArrayInstance());
                    processCollectedData(sdco, statMap.getOrDefault(monitor, null));
                    if (!sdco.isDataEmpty()) {
                        sdcoList.add(sdco);
                    }
                    return;
                case "Storage_SMI_Fan_Status":
                    sdco = new StorageDataCollectionObject(monitor, false);
                    statMap = getFanStats(getCurrentArrayInstance());
                    processCollectedData(sdco, statMap.getOrDefault(monitor, null));
                    if (!sdco.isDataEmpty()) {
                        sdcoList.add(sdco);
                    }
                    return;

                case "Storage_SMI_Powersupply_Status":
                    sdco = new StorageDataCollectionObject(monitor, false);
                    statMap = getPSStats(getCurrentArrayInstance());
                    processCollectedData(sdco, statMap.getOrDefault(monitor, null));
                    if (!sdco.isDataEmpty()) {
                        sdcoList.add(sdco);
                    }
                    return;
                default:
                    return;

            }
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addMonitorException(ex.getMessage());
        }
    }

    /**
     * Copies each row into the collection object. String.valueOf turns a null instance name into
     * the text "null" rather than failing.
     */
    private void processCollectedData(StorageDataCollectionObject sdco, List<Map<String, Object>> dataList) {
        if (dataList != null) {
            for (Map<String, Object> dataMap : dataList) {
                sdco.addMapToList(String.valueOf(dataMap.get("instanceName")), dataMap.get("value"));
            }
        }
    }

    /**
     * Returns the cached controller map when it is non-empty. Otherwise it rebuilds it, but only
     * for a non-null array instance; with a null instance it returns whatever the field holds. The
     * map is created only after the controller enumeration returns non-null, so getPortStats
     * always has a map to write into.
     */
    private Map<String, List<Map<String, Object>>> getCtrlStats(CIMInstance arrayInst) {

        if (arrayInst != null && (this.ctrltatsMap == null || this.ctrltatsMap.isEmpty())) {

            try {
                List<CIMInstance> controllerEnumeration = this.sco.fetchComponentCS(arrayInst.getObjectPath());

                if (controllerEnumeration != null) {

                    this.ctrltatsMap = new HashMap<String, List<Map<String, Object>>>();

                    for (CIMInstance controllerInstance : controllerEnumeration) {
                        out.fine(controllerInstance.toString());

                        CIMObjectPath ctrlCOP = controllerInstance.getObjectPath();

                        String name = this.sco.getCIMPropertyValue(controllerInstance, "ElementName");
                        String status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(controllerInstance, "OperationalStatus"));
                        addDataToStatsMap(this.ctrltatsMap, "Storage_SMI_CONTROLLER_Status", name, status);
                        // Port status rows go into ctrltatsMap through the field, which is why
                        // both port and controller monitors are served from this map.
                        getPortStats(ctrlCOP);
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }

        return this.ctrltatsMap;
    }

    /**
     * Returns null for a null array instance. The map is created before fetching, so a null or
     * empty pool list leaves it empty, and the emptiness check then triggers another fetch on the
     * next call.
     */
    private Map<String, List<Map<String, Object>>> getStoragePoolStats(CIMInstance arrayInst) {
        if (arrayInst == null) {
            return null;
        }
        if (this.poolStatsMap == null || this.poolStatsMap.isEmpty()) {
            try {
                this.poolStatsMap = new HashMap<String, List<Map<String, Object>>>();

                List<CIMInstance> spIterator = this.sco.fetchStoragePool(arrayInst.getObjectPath());

                if (spIterator != null) {
                    for (CIMInstance spInstance : spIterator) {
                        out.fine(spInstance.toString());
                        String name = this.sco.getCIMPropertyValue(spInstance, "ElementName");

                        long totalCap = this.sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
                        long freeCap = this.sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");
                        long usedCap = totalCap - freeCap;
                        String status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(spInstance, "OperationalStatus"));

                        // Used capacity is derived the same way as in discovery. For example, a
                        // total of 1000 and a free space of 400 pass 600 and 1000 to
                        // calculateUtilization.
                        addDataToStatsMap(this.poolStatsMap, "SMI_Storagepool_Utilization", name, pfh.calculateUtilization(usedCap, totalCap));
                        addDataToStatsMap(this.poolStatsMap, "Storage_SMI_StoragePool_Status", name, status);
                        // Volume status rows are written into poolStatsMap, which is why
                        // Storage_SMI_Volume_Status is served from this method.
                        getVolumeStats(spInstance.getObjectPath());
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return this.poolStatsMap;
    }

    /**
     * Writes into poolStatsMap, so it may only run after getStoragePoolStats has created that map.
     * Volumes are keyed by ElementName.
     */
    private void getVolumeStats(CIMObjectPath spCOP) {
        try {
            List<CIMInstance> svIterator = this.sco.fetchStorageVolume(spCOP);

            if (svIterator != null) {
                for (CIMInstance svInstance : svIterator) {

                    out.fine(svInstance.toString());
                    String name = this.sco.getCIMPropertyValue(svInstance, "ElementName");
                    String status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(svInstance, "OperationalStatus"));

                    addDataToStatsMap(this.poolStatsMap, "Storage_SMI_Volume_Status", name, status);
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addMonitorException(ex.getMessage());
        }
    }

    /**
     * Writes into ctrltatsMap, so it may only run after getCtrlStats has created that map. Ports
     * are keyed by ElementName, so ports with the same name on two controllers produce two rows
     * with the same instanceName.
     */
    private void getPortStats(CIMObjectPath ctrlCOP) {
        try {
            List<CIMInstance> logicalPortList = this.sco.fetchLogicalPort(ctrlCOP);

            if (logicalPortList != null) {
                for (CIMInstance portInstance : logicalPortList) {
                    out.fine(portInstance.toString());

                    String name = this.sco.getCIMPropertyValue(portInstance, "ElementName");
                    String status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(portInstance, "OperationalStatus"));
                    addDataToStatsMap(this.ctrltatsMap, "Storage_SMI_Port_Status", name, status);
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            this.exception.addMonitorException(ex.getMessage());
        }
    }

    /**
     * Cached the same way as the controller map. Each disk, keyed by its CIM Name as in discovery,
     * adds one health row and one operational-status row.
     */
    private Map<String, List<Map<String, Object>>> getDiskStats(CIMInstance arrayInst) {
        if (arrayInst != null && (this.diskStatsMap == null || this.diskStatsMap.isEmpty())) {
            try {
                List<CIMInstance> ddIterator = this.sco.fetchDDInstances(arrayInst.getObjectPath());

                if (ddIterator != null) {
                    this.diskStatsMap = new HashMap<String, List<Map<String, Object>>>();

                    for (CIMInstance ddInstance : ddIterator) {
                        out.fine(ddInstance.toString());
                        String name = this.sco.getCIMPropertyValue(ddInstance, "Name");

                        String healthStatus = this.sco.getHealthState(this.sco.getCIMPropertyIntValue(ddInstance, "HealthState"));
                        String status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(ddInstance, "OperationalStatus"));

                        addDataToStatsMap(this.diskStatsMap, "Storage_SMI_DISK_Health_Status", name, healthStatus);
                        addDataToStatsMap(this.diskStatsMap, "Storage_SMI_DISK_Status", name, status);
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return this.diskStatsMap;
    }

    /**
     * Builds a new map on every call, so fan status is always freshly enumerated. The map is empty
     * when the array instance is null or the fetch fails.
     */
    private Map<String, List<Map<String, Object>>> getFanStats(CIMInstance arrayInst) {
        Map<String, List<Map<String, Object>>> fanMap = new HashMap<String, List<Map<String, Object>>>();

        if (arrayInst != null) {

            try {
                List<CIMInstance> fanList = this.sco.fetchfanDetails(arrayInst.getObjectPath());

                if (fanList != null) {
                    for (CIMInstance fanInstance : fanList) {
                        out.fine(fanInstance.toString());

                        String name = this.sco.getCIMPropertyValue(fanInstance, "ElementName");
                        String status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(fanInstance, "OperationalStatus"));

                        addDataToStatsMap(fanMap, "Storage_SMI_Fan_Status", name, status);

                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return fanMap;
    }

    /**
     * Also uncached: every call enumerates the power supplies again and returns an empty map when
     * the array instance is null or the fetch fails.
     */
    private Map<String, List<Map<String, Object>>> getPSStats(CIMInstance arrayInst) {

        Map<String, List<Map<String, Object>>> psMap = new HashMap<String, List<Map<String, Object>>>();
        if (arrayInst != null) {
            try {
                List<CIMInstance> psList = this.sco.fetchPowersupply(arrayInst.getObjectPath());
                if (psList != null) {
                    for (CIMInstance powerSupplyInstance : psList) {
                        out.fine(powerSupplyInstance.toString());

                        String status = SMICommonUtil.getOperationalStatus(this.sco.getVectorValue(powerSupplyInstance, "OperationalStatus"));
                        String name = this.sco.getCIMPropertyValue(powerSupplyInstance, "ElementName");
                        addDataToStatsMap(psMap, "Storage_SMI_Powersupply_Status", name, status);
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return psMap;
    }

    /**
     * Closes the connection held in sco. The cached array instance and statistics maps in this
     * object are left as they are.
     */
    public void closeConnection() {
        this.sco.closeConnection(true);
    }
}
