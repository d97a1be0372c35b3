/*
 * Discovers a storage array through an SMI-S provider and collects its performance counters,
 * filling framework component objects and monitor result lists. Discovery enters through modelRaid
 * or getStorageObject, which fill one StorageObject with array, pool, volume, controller, port and
 * disk data. Polling enters through getPerformanceMonitors, which sends each polled name to a
 * stats getter and turns the returned maps into collection objects. Every CIM call goes through
 * the shared SMIConnectionObject. Stats results and running totals are cached in fields, so one
 * instance serves one set of counter reads.
 */
package com.me.opstor.connector.util.smi;

import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.DiskPoolComponent;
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
 * Holds one SMI-S connection plus per-instance caches, so discovery and polling results depend on
 * which calls this object has already served.
 */
public class HuaweiSMIUtil
{

    private final SANLogger out = new SANLogger(HuaweiSMIUtil.class.getName());

    /**
     * Error collector passed in by the caller and also handed to the connection object, so parse
     * and monitor failures from both land in one place.
     */
    private StorageException exception = null;

    /**
     * Supplies the provider URL, device properties, IP address and MO display name used during
     * connection, naming and array lookup.
     */
    private StorageInstanceBuilder builder = null;

    /**
     * Connection helper obtained in the constructor; every CIM query here goes through it, and its
     * raidInstance field carries the chosen array between discovery and polling.
     */
    private SMIConnectionObject sco;

    /**
     * Cached array-level counters keyed by "TotalIOs", "WriteIOs", "ReadIOs" and
     * "avgResponseTime"; null until getArrayStatsDetails first runs.
     */
    private Map raidStatsMap = null;

    /**
     * Running sums across ports, volumes and disks, filled as a side effect of the stats getters
     * through addTotalStatsMap.
     */
    private Map totalStatsMap = null;

    /**
     * Per-port counter maps, each tagged with "instanceName"; stays null when no port reports
     * statistics.
     */
    private List<Map> portStatsList = null;

    /**
     * Per-volume counter maps for volumes found in volumeIDNameMap; null until volume stats are
     * read successfully.
     */
    private List<Map> volumeStatsList = null;

    /**
     * Per-volume used-percent maps; created only when at least one pool has volumes.
     */
    private List<Map> volumeUtilizationStatsList = null;

    /**
     * Maps volume DeviceID to ElementName so statistics, which name volumes by DeviceID, can be
     * reported under the volume's display name.
     */
    private Map<String, String> volumeIDNameMap = null;

    /**
     * Per-pool utilization maps; null until a pool list is returned.
     */
    private List<Map> poolStatsList = null;

    /**
     * One counter map per disk extent, tagged with the disk name.
     */
    private List<Map> diskStatsList = null;

    /**
     * ElementName of the array last read by getArrayDetails; getDiskDetails uses it to find the
     * RaidComponent to update.
     */
    private String raidInfoID = null;

    /**
     * RaidComponents keyed by array ElementName, letting getDiskDetails write raw capacity and
     * drive count into the component created by getArrayDetails.
     */
    private Map<String, RaidComponent> raidMap = new HashMap<>();

    /**
     * Obtains the connection for the builder's URL and properties and shares the error collector
     * with it; any failure here is recorded as a parser exception, not thrown.
     */
    public HuaweiSMIUtil(StorageInstanceBuilder instbuilder, StorageException exception)
    {

        try
        {
            if (instbuilder != null)
            {
                this.builder = instbuilder;
                sco = SMIConnectionObject.getInstance(builder.url, builder.deviceProps);
            }
            this.exception = exception;
            // Makes the connection helper report into the same collector as this object.
            sco.exception = exception;
        }
        catch (Exception e)
        {
            out.throwing(e);
            exception.addParserException(e.getMessage());
        }
    }

    /**
     * To test connection with SMI-S Provider
     *
     * @return boolean
     */
    public boolean testConnection() throws Exception
    {
        // Returns true as soon as one CIM_ComputerSystem instance has a non-empty ElementName; a
        // null or empty list, or no such name, yields false. Provider errors propagate to the
        // caller.
        boolean isConnected = false;
        CIMObjectPath computerSystemPath = new CIMObjectPath("CIM_ComputerSystem");
        List<CIMInstance> instances = sco.enumerateInstance(computerSystemPath, true, false, false, false, null);
        if (instances != null)
        {
            for (CIMInstance inst : instances)
            {
                sco.getCIMPropertyValue(inst, "Name");
                String elementName = sco.getCIMPropertyValue(inst, "ElementName");
                if (elementName != null && !elementName.isEmpty())
                {
                    isConnected = true;

                    break;
                }
            }
        }
        return isConnected;
    }

    /**
     * Return StorageObject
     *
     * @param CIMInstance arrayInstance
     *
     * @return StorageObject
     */
    public StorageObject getStorageObject(CIMInstance arrayInstance)
    {
        CIMObjectPath arrayCOP = arrayInstance.getObjectPath();
        // Stored on the connection helper so later stats calls reuse this array instead of looking
        // it up again in getArrayInstance.
        sco.raidInstance = arrayInstance;

        StorageObject obj = new StorageObject(builder, exception);
        // getArrayDetails must run first: it sets raidInfoID and the raidMap entry that
        // getDiskDetails updates with raw capacity and drive count.
        getArrayDetails(obj, arrayInstance);
        // Not wrapped in a try block, so a provider error while listing controllers leaves this
        // method through an exception.
        getControllerDetails(obj, arrayCOP);
        getDiskDetails(obj, arrayCOP);

        return obj;
    }

    /**
     * To model Raid
     *
     * @return List<StorageObject>
     */
    public List<StorageObject> modelRaid() throws Exception
    {
        // Builds one StorageObject per CIM_ComputerSystem whose CreationClassName contains
        // "Nex_StorageSystem"; a null instance list gives an empty result.
        List<StorageObject> arrayObjects = new ArrayList<>();
        CIMObjectPath computerSystemPath = new CIMObjectPath("CIM_ComputerSystem");
        List<CIMInstance> instances = sco.enumerateInstance(computerSystemPath, true, false, false, false, null);
        if (instances != null)
        {
            for (CIMInstance arrayInst : instances)
            {
                out.fine(arrayInst.toString());
                String name = sco.getCIMPropertyValue(arrayInst, "Name");
                // The match is a substring test on the class name, so any creation class
                // containing that text is modeled.
                if (arrayInst.getProperty("CreationClassName").getValue().getValue().toString().contains("Nex_StorageSystem"))
                {
                    arrayObjects.add(getStorageObject(arrayInst));
                }
                else
                {
                    // Non-matching systems are only logged with their Name, the builder IP and
                    // PrimaryOwnerName, then skipped.
                    out.info("This instance is not matching entered IpAddress. IpAddress from instance : " + name + " Ipaddress entered: " + builder.ipAddress + "\nPrimaryOwnerName : " + arrayInst.getProperty("PrimaryOwnerName"));
                }

            }
        }
        return arrayObjects;
    }

    /**
     * Get details of raid
     *
     * @param Storage object
     * @param CIMInstance arrayInstance
     *
     * @return void
     */
    public void getArrayDetails(StorageObject obj, CIMInstance arrayInstance)
    {
        try
        {
            CIMObjectPath arrayCOP = arrayInstance.getObjectPath();
            // Fills a RaidComponent from the array instance, its physical package and software
            // identity, registers it, then adds pool and volume data; any failure is recorded
            // under the device component.
            RaidComponent raidinfoobj = new RaidComponent();

            raidinfoobj.name = sco.getCIMPropertyValue(arrayInstance, "ElementName");
            raidinfoobj.description = sco.getCIMPropertyValue(arrayInstance, "Description");
            raidinfoobj.availability = sco.getHealthState(sco.getCIMPropertyIntValue(arrayInstance, "HealthState"));
            raidinfoobj.vendor = "Huawei";
            // Registry key and raidMap key both use this ElementName, so getDiskDetails can find
            // the same component.
            this.raidInfoID = raidinfoobj.name;

            List<CIMInstance> physicalPackage = sco.fetchPhysicalPackage(arrayCOP);
            if (physicalPackage != null && !physicalPackage.isEmpty())
            {
                // When several packages are returned, each overwrites the fields, so the last
                // one's model, manufacturer and serial number remain.
                for (CIMInstance ppInstance : physicalPackage)
                {
                    raidinfoobj.model = sco.getCIMPropertyValue(ppInstance, "Model");
                    raidinfoobj.manufacturer = sco.getCIMPropertyValue(ppInstance, "Manufacturer");
                    raidinfoobj.serialNumber = sco.getCIMPropertyValue(ppInstance, "SerialNumber");
                }
            }

            List<CIMInstance> softwareIdentity = sco.fetchSoftwareIdentity(arrayCOP);
            if (softwareIdentity != null && !softwareIdentity.isEmpty())
            {
                for (CIMInstance siInstance : softwareIdentity)
                {
                    raidinfoobj.version = sco.getCIMPropertyValue(siInstance, "VersionString");
                    // Software identity supplies the manufacturer only when the package gave none
                    // or gave "Not Available"; the version is always taken, last instance winning.
                    if (raidinfoobj.manufacturer == null || raidinfoobj.manufacturer.equals("Not Available"))
                    {
                        String manufacturer = sco.getCIMPropertyValue(siInstance, "Manufacturer");
                        raidinfoobj.manufacturer = manufacturer;
                    }
                }
            }
            // Registered before pools are read so the array component exists even if pool
            // discovery fails partway.
            obj.registerComponent(raidinfoobj.name, raidinfoobj);
            raidMap.put(this.raidInfoID, raidinfoobj);

            // Pool discovery sets configured, free and used capacity on raidinfoobj from the
            // non-primordial pools.
            getStoragePoolDetails(obj, arrayCOP, raidinfoobj);

            // Set last, after pool details; if an earlier step throws, moName stays unset because
            // the catch block skips it.
            raidinfoobj.moName = SANUtil.convertToMoName(sco.getCIMPropertyValue(arrayInstance, "Name"), builder.ipAddress);
        }
        catch (Exception e)
        {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Get Controller details
     *
     * @param Storage Object
     * @param CIMObjectPath arrayCOP
     *
     * @return void
     */
    public void getControllerDetails(StorageObject obj, CIMObjectPath arrayCOP)
    {
        // Each controller is registered under its Name, which serves as both id and display name,
        // with its port count taken from getPortDetails.
        List<CIMInstance> controllerEnumeration = sco.fetchComponentCS(arrayCOP);
        if (controllerEnumeration != null && !controllerEnumeration.isEmpty())
        {
            for (CIMInstance controllerInstance : controllerEnumeration)
            {
                out.fine(controllerInstance.toString());
                CIMObjectPath ctrlCOP = controllerInstance.getObjectPath();

                ControllerComponent rcobj = new ControllerComponent();
                rcobj.id = sco.getCIMPropertyValue(controllerInstance, "Name");
                rcobj.name = rcobj.id;
                rcobj.status = sco.getHealthState(sco.getCIMPropertyIntValue(controllerInstance, "HealthState"));
                // Ports are registered by getPortDetails as they are read, so port components
                // exist before their controller is registered.
                rcobj.no_ports = getPortDetails(obj, ctrlCOP, rcobj.name);

                obj.registerComponent(rcobj.name, rcobj);
            }
        }
    }

    /**
     * Get Port Details
     *
     * @param Storage Object
     * @param CIMObjectPath ctrlCOP
     * @param Controller Name
     *
     * @return int
     */
    public int getPortDetails(StorageObject obj, CIMObjectPath ctrlCOP, String controllerName)
    {
        // Registers each logical port of one controller and returns how many were registered; on
        // an error the count so far is returned and the failure is recorded under the port
        // component.
        int no_of_ports = 0;
        try
        {
            List<CIMInstance> logicalPort = sco.fetchLogicalPort(ctrlCOP);
            if (logicalPort != null && !logicalPort.isEmpty())
            {
                for (CIMInstance portInstance : logicalPort)
                {
                    PortComponent portobj = new PortComponent();
                    out.fine(portInstance.toString());
                    portobj.name = sco.getCIMPropertyValue(portInstance, "ElementName");
                    portobj.id = sco.getCIMPropertyValue(portInstance, "DeviceID");
                    portobj.parentName = controllerName;
                    // Port type comes from a substring of the lowercased class name: "fcport",
                    // "ethernetport" or "sasport". A class matching none leaves type and wwn
                    // unset.
                    String creationClass = sco.getCIMPropertyValue(portInstance, "CreationClassName").toLowerCase();
                    if (creationClass.contains("fcport"))
                    {
                        portobj.type = StorageAPIConstants.FC_PORT;
                        portobj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
                    }
                    else if (creationClass.contains("ethernetport"))
                    {
                        portobj.type = StorageAPIConstants.ETHERNET_PORT;
                        portobj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
                    }
                    else if (creationClass.contains("sasport"))
                    {
                        portobj.type = StorageAPIConstants.SAS_PORT;
                        portobj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
                    }
                    portobj.speed = sco.getCIMPropertyValue(portInstance, "Speed");
                    if (creationClass.contains("fcport"))
                    {
                        portobj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
                    }
                    portobj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(portInstance, "OperationalStatus"));
                    portobj.parentComponentType = 1;
                    // Registry key is the controller name joined to the port name, for example
                    // controller "A" and port "P0" give "AP0", so equal port names on different
                    // controllers stay distinct.
                    obj.registerComponent(controllerName + portobj.name, portobj);
                    no_of_ports++;
                }
            }
        }
        catch (Exception e)
        {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
        // Zero when the controller has no logical ports or the first lookup fails.
        return no_of_ports;
    }

    /**
     * Get storage pool details
     *
     * @param Storage Object
     * @param CIMObjectPath arrayCOP
     * @param RaidComponent raidinfoobj
     *
     * @return void
     */
    public void getStoragePoolDetails(StorageObject obj, CIMObjectPath arrayCOP, RaidComponent raidinfoobj)
    {
        try
        {
            List<CIMInstance> spIterator = sco.fetchStoragePool(arrayCOP);
            if (spIterator != null && !spIterator.isEmpty())
            {
                long config_capacity = 0;
                long free_capacity = 0;
                for (CIMInstance spInstance : spIterator)
                {
                    // Disk pools become DiskPoolComponents; they get no volume count and are left
                    // out of the array capacity totals.
                    if ("Nex_DiskStoragePool".equals(spInstance.getClassName()))
                    {
                        DiskPoolComponent pool = new DiskPoolComponent();
                        out.fine(spInstance.toString());
                        pool.name = sco.getCIMPropertyValue(spInstance, "ElementName");
                        pool.id = sco.getCIMPropertyValue(spInstance, "InstanceID");
                        long totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
                        long freeCapacity = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");
                        pool.totalcapacity = String.valueOf(totalCapacity);
                        pool.freecapacity = String.valueOf(freeCapacity);
                        // Used capacity is total minus free, for example 500 total and 120 free
                        // give "380".
                        pool.usedcapacity = String.valueOf(totalCapacity - freeCapacity);
                        obj.registerComponent(pool.id, pool);
                    }
                    else
                    {
                        StoragePoolComponent pool = new StoragePoolComponent();
                        CIMObjectPath spCOP = spInstance.getObjectPath();
                        out.fine(spInstance.toString());
                        pool.name = sco.getCIMPropertyValue(spInstance, "ElementName");
                        pool.id = sco.getCIMPropertyValue(spInstance, "InstanceID");
                        pool.primoridal = sco.getCIMPropertyValue(spInstance, "Primordial");
                        long totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
                        long freeCapacity = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");

                        // Only pools whose Primordial value is the string "false" add to the array
                        // totals. For pools of 100/40 and 200/60 total/free, configured is 300,
                        // free 100 and used 200.
                        if ("false".equals(pool.primoridal))
                        {
                            config_capacity += totalCapacity;
                            free_capacity += freeCapacity;
                        }

                        pool.totalCapacity = String.valueOf(totalCapacity);
                        pool.freeCapacity = String.valueOf(freeCapacity);
                        pool.usedCapacity = String.valueOf(totalCapacity - freeCapacity);
                        obj.registerComponent(pool.id, pool);
                        // The volume count is assigned after the pool is registered, and
                        // getVolumeDetails also registers each volume with this pool's name and id
                        // as its parent.
                        pool.no_volumes = String.valueOf(getVolumeDetails(obj, spCOP, pool.name, pool.id));
                    }

                }
                // Written only when the pool list is non-empty; otherwise the array capacity
                // fields keep their previous values.
                raidinfoobj.configuredCapacity = config_capacity + "";
                raidinfoobj.freeCapacity = free_capacity + "";
                raidinfoobj.usedCapacity = (config_capacity - free_capacity) + "";
            }
        }
        catch (Exception e)
        {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Get volume details
     *
     * @param Storage Object
     * @param CIMObjectPath spCOP
     * @param Storage pool name
     * @param Storage pool Id
     *
     * @return int
     */
    public int getVolumeDetails(StorageObject obj, CIMObjectPath spCOP, String storagePoolName, String poolId)
    {
        int no_volume = 0;
        try
        {
            // Registers every storage volume of one pool and returns the count; on an error the
            // count so far is returned and the failure is recorded under the volume component.
            List<CIMInstance> svIterator = sco.fetchStorageVolume(spCOP);
            if (svIterator != null && !svIterator.isEmpty())
            {
                for (CIMInstance svInstance : svIterator)
                {
                    VolumeComponent volume = new VolumeComponent();
                    out.fine(svInstance.toString());
                    volume.name = sco.getCIMPropertyValue(svInstance, "ElementName");

                    long blockSize = sco.getCIMPropertyLongValue(svInstance, "BlockSize");
                    long totalBlocks = sco.getCIMPropertyLongValue(svInstance, "NumberOfBlocks");
                    // Capacity comes from the block count and block size through the connection
                    // helper's conversion, not from a capacity property.
                    long totalCapacity = sco.convertBlocksToBytes(totalBlocks, blockSize);

                    volume.totalCapacity = String.valueOf(totalCapacity);
                    volume.parentName = storagePoolName;
                    volume.id = sco.getCIMPropertyValue(svInstance, "Name");
                    // The ThinlyProvisioned value is passed on unparsed in additionalData under
                    // the same key.
                    String thinlyProvisioned = sco.getCIMPropertyValue(svInstance, "ThinlyProvisioned");
                    volume.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(svInstance, "OperationalStatus"));
                    Map<String, String> map = new HashMap<>();
                    map.put("ThinlyProvisioned", thinlyProvisioned);
                    volume.additionalData = map;
                    volume.parentComponentType = 8;
                    volume.parentId = poolId;
                    // Volumes are registered by their Name property, while the display name comes
                    // from ElementName.
                    obj.registerComponent(volume.id, volume);
                    no_volume++;
                }
            }
        }
        catch (Exception e)
        {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
        }
        return no_volume;
    }

    /**
     * Get details of disk
     *
     * @param Storage object
     * @param CIMObjectPath arrayCOP
     *
     * @return void
     */
    public void getDiskDetails(StorageObject obj, CIMObjectPath arrayCOP)
    {
        try
        {
            int count = 0;
            long systemCapacityInTB = 0L;
            // Disks come from enumerateparentDiskInstance, which is not given arrayCOP. Each
            // listed disk is registered and counted even if its package or extent lookup fails,
            // since those two steps have their own try blocks.
            List<CIMInstance> ddIterator = sco.enumerateparentDiskInstance();
            if (ddIterator != null && !ddIterator.isEmpty())
            {
                for (CIMInstance ddInstance : ddIterator)
                {
                    out.fine(ddInstance.toString());
                    CIMObjectPath diskCOP = ddInstance.getObjectPath();
                    DiskComponent disk = new DiskComponent();
                    disk.name = sco.getCIMPropertyValue(ddInstance, "ElementName");
                    disk.healthStatus = SMICommonUtil.getOperationalStatus(sco.getVectorValue(ddInstance, "OperationalStatus"));
                    disk.onlineStatus = sco.getOnlineStateForDisk(sco.getCIMPropertyIntValue(ddInstance, "EnabledState"));
                    // Registered by ElementName before its details are filled in by the two
                    // lookups below.
                    obj.registerComponent(disk.name, disk);
                    // Manufacturer, model and serial number come from the package linked through
                    // CIM_Realizes; with several packages the last one wins.
                    try
                    {
                        List<CIMInstance> diskPP = sco.getAssociatedInstances(diskCOP, "CIM_Realizes", "CIM_PhysicalPackage", "Dependent", "Antecedent", false, false, null);
                        if (diskPP != null && !diskPP.isEmpty())
                        {
                            for (CIMInstance diskPPInstance : diskPP)
                            {
                                disk.manufacturer = sco.getCIMPropertyValue(diskPPInstance, "Manufacturer");
                                disk.model = sco.getCIMPropertyValue(diskPPInstance, "Model");
                                disk.serialNumber = sco.getCIMPropertyValue(diskPPInstance, "SerialNumber");
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        out.throwing(e);
                        exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
                    }
                    try
                    {
                        // Every extent of the disk adds to the array-wide running total, while the
                        // disk's own rawCapacity keeps only the last extent's value.
                        List<CIMInstance> extentInstances = sco.fetchStorageExtent(diskCOP);
                        if (extentInstances != null)
                        {
                            for (CIMInstance extentInstance : extentInstances)
                            {
                                long blockSize = sco.getCIMPropertyLongValue(extentInstance, "BlockSize");
                                long totalBlocks = sco.getCIMPropertyLongValue(extentInstance, "NumberOfBlocks");
                                long diskcapacity = sco.convertBlocksToBytes(totalBlocks, blockSize);
                                disk.rawCapacity = "" + diskcapacity;
                                // Running total across all disks, for example disks of 500 and 300
                                // give 500 after the first and 800 after the second.
                                systemCapacityInTB += diskcapacity;
                            }
                            // Rewritten after each disk with the total so far; this lookup needs
                            // the raidMap entry from getArrayDetails, and without it the error is
                            // recorded here as a disk error.
                            raidMap.get(raidInfoID).rawCapacity = systemCapacityInTB + "";
                        }
                    }
                    catch (Exception e)
                    {
                        out.throwing(e);
                        exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
                    }
                    // Counts every disk reached in the loop, whichever of the lookups above
                    // succeeded.
                    count++;
                }
            }
            // Zero drives when the disk list is null or empty; a missing raidMap entry here ends
            // up in the outer catch.
            raidMap.get(raidInfoID).noOfDrives = count + "";

        }
        catch (Exception e)
        {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
        }
    }

    /**
     * Return List<StorageDataCollectionObject>
     *
     * @param Vector pd
     *
     * @return List<StorageDataCollectionObject>
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd)
    {
        // Turns each polled entry's name into zero or one collection objects; a failure on one
        // monitor is recorded and the loop moves on to the next.
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();

        Iterator iter = pd.iterator();
        while (iter.hasNext())
        {
            try
            {
                // Each element is cast to PolledData, so another element type causes a
                // ClassCastException, which is caught and recorded as a monitor exception.
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                monitordetails(monitor, storageDataCollectionObject);
            }
            catch (Exception e)
            {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return storageDataCollectionObject;
    }

    /**
     * To get Monitor Details and add to storageDataCollectionObject
     *
     * @param String monitor
     * @param List<StorageDataCollectionObject> storageDataCollectionObject
     *
     * @return void
     */
    private void monitordetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject)
    {
        // Unrecognized monitor names match no case and add nothing. Getters cache their results,
        // so monitors sharing a data source cost one provider query per object.
        switch (monitor)
        {

            // Array monitors read one cached map that has no "instanceName", so the label given
            // here becomes the instance name.
            case "SMI_Raid Reads/sec":
            {
                Map data = getArrayStatsDetails();
                parseRequest(data, monitor, storageDataCollectionObject, "ReadIOs", "Raid Reads");
                break;
            }

            case "SMI_Raid Writes/sec":
            {
                Map data = getArrayStatsDetails();
                parseRequest(data, monitor, storageDataCollectionObject, "WriteIOs", "Raid Writes");
                break;
            }

            case "SMI_Storage Throughput":
            {
                Map data = getArrayStatsDetails();
                parseRequest(data, monitor, storageDataCollectionObject, "TotalIOs", "Raid IOPS");
                break;
            }

            case "SMI_RAID_Average_Response_Time":
            {
                Map data = getArrayStatsDetails();
                parseRequest(data, monitor, storageDataCollectionObject, "avgResponseTime", "Raid Average ResponseTime");
                break;
            }

            // Per-instance monitors pass a list of maps, and each map's "instanceName" becomes the
            // instance name.
            case "SMI_Port_Reads/sec":
            {
                List<Map> dataList = getPortStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "ReadIOs");
                break;
            }

            case "SMI_Port_Writes/sec":
            {
                List<Map> dataList = getPortStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "WriteIOs");
                break;
            }

            case "SMI_Port_IOPS":
            {
                List<Map> dataList = getPortStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "TotalIOs");
                break;
            }

            case "SMI_Port_Average_Response_Time":
            {
                List<Map> dataList = getPortStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "avgResponseTime");
                break;
            }

            // Pool utilization comes from capacity properties, not from statistics instances, and
            // covers every pool returned for the array.
            case "SMI_Storagepool_Utilization":
            {
                List<Map> dataList = getPoolStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "utilization");
                break;
            }

            case "SMI_Volume_Reads/sec":
            {
                List<Map> dataList = getVolumeStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "ReadIOs");
                break;
            }

            case "SMI_Volume_Writes/sec":
            {
                List<Map> dataList = getVolumeStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "WriteIOs");
                break;
            }

            case "SMI_Volume_IOPS":
            {
                List<Map> dataList = getVolumeStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "TotalIOs");
                break;
            }

            // Volume utilization uses its own cached list, built from each volume's active and
            // total block counts.
            case "SMI_Volume_Utilization":
            {
                List<Map> dataList = getVolumeUtilizationStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "utilization");
                break;
            }

            case "SMI_Volume_Average_Response_Time":
            {
                List<Map> dataList = getVolumeStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "avgResponseTime");
                break;
            }

            case "SMI_Disk Reads/sec":
            {
                List<Map> dataList = getDiskStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "ReadIOs");
                break;
            }

            case "SMI_Disk Writes/sec":
            {
                List<Map> dataList = getDiskStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "WriteIOs");
                break;
            }

            case "SMI_Disk Throughput":
            {
                List<Map> dataList = getDiskStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "TotalIOs");
                break;
            }

            case "SMI_Disk_Average_Response_Time":
            {
                List<Map> dataList = getDiskStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "avgResponseTime");
                break;
            }

            // The getter runs only for its side effect of filling totalStatsMap; when no ports
            // report statistics the map may be null, and the resulting exception is recorded by
            // getPerformanceMonitors.
            case "SMI_Total_Port_Reads/sec":
            {
                getPortStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "PortReadIO", "Total Port Reads");
                break;
            }

            case "SMI_Total_Port_Writes/sec":
            {
                getPortStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "PortWriteIO", "Total Port Writes");
                break;
            }

            case "SMI_Total_Port_IOPS":
            {
                getPortStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "PortTotalIO", "Total Port IOPS");
                break;
            }

            case "SMI_Total_Port_Average_Response_Time":
            {
                getPortStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "PortAvgRespTime", "Total Port Average ResponseTime");
                break;
            }

            case "SMI_Total_Volume_Reads/sec":
            {
                getVolumeStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "VolumeReadIO", "Total Volume Reads");
                break;
            }

            case "SMI_Total_Volume_Writes/sec":
            {
                getVolumeStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "VolumeWriteIO", "Total Volume Writes");
                break;
            }

            case "SMI_Total_Volume_IOPS":
            {
                getVolumeStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "VolumeTotalIO", "Total Volume IOPS");
                break;
            }

            case "SMI_Total_Volume_Average_Response_Time":
            {
                getVolumeStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "VolumeAvgRespTime", "Total Volume Average ResponseTime");
                break;
            }

            case "SMI_Total_Disk Reads/sec":
            {
                getDiskStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "DiskReadIO", "Total Disk Reads");
                break;
            }

            case "SMI_Total_Disk Writes/sec":
            {
                getDiskStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "DiskWriteIO", "Total Disk Writes");
                break;
            }

            case "SMI_Total_Disk IOPS":
            {
                getDiskStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "DiskTotalIO", "Total Disk IOPS");
                break;
            }

            case "SMI_Total_Disk_Average_Response_Time":
            {
                getDiskStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "DiskAvgRespTime", "Total Disk Average Response Time");
                break;
            }
        }
    }

    /**
     * Get ArrayStatsDetails
     *
     * @return Map
     */
    private Map getArrayStatsDetails()
    {
        // Reads the array's block statistics once and caches them; a failure is recorded and
        // leaves a null or partly filled map, which later calls return without retrying.
        if (raidStatsMap == null)
        {
            try
            {
                List<CIMInstance> statistics = sco.getAssociatedInstances(getArrayInstance().getObjectPath(), "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false, false, null);
                // Created after the lookup succeeds, so an empty statistics list still yields an
                // empty cached map and the monitors log a missing key.
                raidStatsMap = new HashMap<>();
                if (statistics != null && !statistics.isEmpty())
                {
                    for (CIMInstance statsInstance : statistics)
                    {
                        long totalIo = sco.getCIMPropertyLongValue(statsInstance, "TotalIOs");
                        long IOTimeCounter = sco.getCIMPropertyLongValue(statsInstance, "IOTimeCounter");
                        raidStatsMap.put("TotalIOs", totalIo);
                        raidStatsMap.put("WriteIOs", sco.getCIMPropertyLongValue(statsInstance, "WriteIOs"));
                        raidStatsMap.put("ReadIOs", sco.getCIMPropertyLongValue(statsInstance, "ReadIOs"));
                        // With several statistics instances, each overwrites the keys, so the last
                        // one's values remain.
                        raidStatsMap.put("avgResponseTime", sco.calculateAverageResponseTime(totalIo, IOTimeCounter));
                    }
                }
            }
            catch (Exception e)
            {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return raidStatsMap;
    }

    /**
     * Get PortStatsDetails
     *
     * @return List<Map>
     */
    private List<Map> getPortStatsDetails()
    {
        // Walks controllers, their ports and each port's statistics; one map per statistics
        // instance is added and its values summed into the port totals. A failure is only logged,
        // not recorded in the collector.
        if (portStatsList == null)
        {
            try
            {
                List<CIMInstance> controllerEnumeration = sco.fetchComponentCS(getArrayInstance().getObjectPath());
                if (controllerEnumeration != null && !controllerEnumeration.isEmpty())
                {
                    for (CIMInstance controllerInstance : controllerEnumeration)
                    {
                        CIMObjectPath ctrlCOP = controllerInstance.getObjectPath();
                        List<CIMInstance> logicalPort = sco.fetchLogicalPort(ctrlCOP);
                        if (logicalPort != null && !logicalPort.isEmpty())
                        {
                            for (CIMInstance portInstance : logicalPort)
                            {
                                String name = sco.getCIMPropertyValue(portInstance, "ElementName");
                                CIMObjectPath portCOP = portInstance.getObjectPath();
                                List<CIMInstance> portStatistics = sco.getAssociatedInstances(portCOP, "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false, false, null);
                                if (portStatistics != null && !portStatistics.isEmpty())
                                {
                                    // The list is created only when some port has statistics, so
                                    // with none it stays null and the next call queries the
                                    // provider again.
                                    if (portStatsList == null)
                                    {
                                        portStatsList = new ArrayList<>();
                                    }
                                    for (CIMInstance statsInstance : portStatistics)
                                    {
                                        Map portMap = new HashMap<>();
                                        long totalIo = sco.getCIMPropertyLongValue(statsInstance, "TotalIOs");
                                        long writeIOs = sco.getCIMPropertyLongValue(statsInstance, "WriteIOs");
                                        long readIOs = sco.getCIMPropertyLongValue(statsInstance, "ReadIOs");
                                        long IOTimeCounter = sco.getCIMPropertyLongValue(statsInstance, "IOTimeCounter");
                                        double avgRespTime = sco.calculateAverageResponseTime(totalIo, IOTimeCounter);

                                        portMap.put("TotalIOs", totalIo);
                                        portMap.put("WriteIOs", writeIOs);
                                        portMap.put("ReadIOs", readIOs);
                                        portMap.put("avgResponseTime", avgRespTime);
                                        portMap.put("instanceName", name);
                                        portStatsList.add(portMap);

                                        // Response times are summed like counters, for example two
                                        // ports at 2.0 and 3.0 give PortAvgRespTime 5.0.
                                        addTotalStatsMap("PortTotalIO", totalIo);
                                        addTotalStatsMap("PortWriteIO", writeIOs);
                                        addTotalStatsMap("PortReadIO", readIOs);
                                        addTotalStatsMap("PortAvgRespTime", avgRespTime);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                out.throwing(e);
            }
        }
        return portStatsList;
    }

    /**
     * Get PoolStatsDetails
     *
     * @return List<Map>
     */
    private List<Map> getPoolStatsDetails()
    {
        // Computes a used percentage for each pool returned for the array; a failure is recorded
        // and the list gathered so far is cached.
        if (poolStatsList == null)
        {
            try
            {
                List<CIMInstance> spEnumeration = sco.fetchStoragePool(getArrayInstance().getObjectPath());
                if (spEnumeration != null && !spEnumeration.isEmpty())
                {
                    for (CIMInstance spInstance : spEnumeration)
                    {
                        if (poolStatsList == null)
                        {
                            poolStatsList = new ArrayList<>();
                        }
                        String spname = sco.getCIMPropertyValue(spInstance, "ElementName");
                        long totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
                        long freeCapacity = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");
                        // Used percent as 100 minus the truncated free percent. Example: total
                        // 1000, free 333 gives 100 - 33 = 67. A free capacity of exactly 0 reports
                        // 100.
                        int usedPercent = (int) ((totalCapacity == 0) ? 0 : 100 - ((freeCapacity * 100) / totalCapacity));

                        Map spMap = new HashMap<>();
                        spMap.put("instanceName", spname);
                        spMap.put("utilization", usedPercent);

                        poolStatsList.add(spMap);
                    }
                }
            }
            catch (Exception e)
            {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return poolStatsList;
    }

    /**
     * Get VolumeStatsDetails
     *
     * @return List<Map>
     */
    private List<Map> getVolumeStatsDetails()
    {
        // Needs the DeviceID-to-name map from getVolumeUtilizationStatsDetails. It then enumerates
        // every block statistics instance on the provider and keeps those whose ElementType is
        // "8".
        if (volumeStatsList == null)
        {

            try
            {
                // Building the name map also fills and caches the volume utilization list as a
                // side effect.
                if (volumeIDNameMap == null)
                {
                    getVolumeUtilizationStatsDetails();
                }

                // If no pool had volumes the name map stays null and nothing is gathered, so this
                // method returns null.
                if (volumeIDNameMap != null)
                {
                    List<CIMInstance> statsEnumeration = sco.enumerateInstance(new CIMObjectPath("CIM_BlockStorageStatisticalData"), true, false, false, false, null);
                    if (statsEnumeration != null && !statsEnumeration.isEmpty())
                    {
                        if (volumeStatsList == null)
                        {
                            volumeStatsList = new ArrayList<>();
                        }
                        for (CIMInstance statsInstance : statsEnumeration)
                        {
                            String statsType = sco.getCIMPropertyValue(statsInstance, "ElementType");
                            String name = sco.getCIMPropertyValue(statsInstance, "ElementName");
                            // Statistics are matched by their ElementName against volume
                            // DeviceIDs; a match is reported under the volume's display name.
                            if (statsType.equals("8"))
                            {
                                Map volumeMap = new HashMap<>();
                                long totalIo = sco.getCIMPropertyLongValue(statsInstance, "TotalIOs");
                                long writeIOs = sco.getCIMPropertyLongValue(statsInstance, "WriteIOs");
                                long readIOs = sco.getCIMPropertyLongValue(statsInstance, "ReadIOs");
                                long IOTimeCounter = sco.getCIMPropertyLongValue(statsInstance, "IOTimeCounter");
                                double avgRespTime = sco.calculateAverageResponseTime(totalIo, IOTimeCounter);
                                if (volumeIDNameMap.containsKey(name))
                                {
                                    volumeMap.put("TotalIOs", totalIo);
                                    volumeMap.put("WriteIOs", writeIOs);
                                    volumeMap.put("ReadIOs", readIOs);
                                    volumeMap.put("avgResponseTime", avgRespTime);
                                    volumeMap.put("instanceName", volumeIDNameMap.get(name));
                                    volumeStatsList.add(volumeMap);
                                }
                                // The totals include every statistics instance with ElementType
                                // "8", including ones whose name is not in volumeIDNameMap and so
                                // have no per-volume entry.
                                addTotalStatsMap("VolumeTotalIO", totalIo);
                                addTotalStatsMap("VolumeWriteIO", writeIOs);
                                addTotalStatsMap("VolumeReadIO", readIOs);
                                addTotalStatsMap("VolumeAvgRespTime", avgRespTime);
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return volumeStatsList;
    }

    /**
     * Get VolumeUtilizationStatsDetails
     *
     * @return List<Map>
     */
    private List<Map> getVolumeUtilizationStatsDetails()
    {
        // Walks every pool and its volumes, recording each volume's used percentage and filling
        // volumeIDNameMap from DeviceID to ElementName.
        if (volumeUtilizationStatsList == null)
        {
            try
            {
                List<CIMInstance> spEnumeration = sco.fetchStoragePool(getArrayInstance().getObjectPath());
                if (spEnumeration != null && !spEnumeration.isEmpty())
                {
                    for (CIMInstance spInstance : spEnumeration)
                    {
                        CIMObjectPath spCOP = spInstance.getObjectPath();
                        List<CIMInstance> volumeEnumeration = sco.fetchStorageVolume(spCOP);
                        if (volumeEnumeration != null && !volumeEnumeration.isEmpty())
                        {
                            // List and name map are created together on the first pool that has
                            // volumes, so both stay null when no pool has any.
                            if (volumeUtilizationStatsList == null)
                            {
                                volumeUtilizationStatsList = new ArrayList<>();
                                volumeIDNameMap = new HashMap<>();
                            }
                            for (CIMInstance svInstance : volumeEnumeration)
                            {
                                String name = sco.getCIMPropertyValue(svInstance, "ElementName");

                                long blockSize = sco.getCIMPropertyLongValue(svInstance, "BlockSize");
                                long activeBlocks = sco.getCIMPropertyLongValue(svInstance, "CMPLActiveSpace");
                                long totalBlocks = sco.getCIMPropertyLongValue(svInstance, "NumberOfBlocks");
                                long volumetotalCapacity = sco.convertBlocksToBytes(totalBlocks, blockSize);
                                long volumeusedCapacity = sco.convertBlocksToBytes(activeBlocks, blockSize);
                                // Used percent is truncated and is zero when either size is zero,
                                // for example 2000 total and 500 used give 25, and 2000 and 999
                                // give 49.
                                int volumeUsedPercent = (int) ((volumetotalCapacity == 0 || volumeusedCapacity == 0) ? 0 : (volumeusedCapacity * 100) / volumetotalCapacity);

                                Map volumeMap = new HashMap<>();
                                volumeMap.put("instanceName", name);
                                volumeMap.put("utilization", volumeUsedPercent);
                                volumeUtilizationStatsList.add(volumeMap);
                                String deviceID = sco.getCIMPropertyValue(svInstance, "DeviceID");
                                // A repeated DeviceID overwrites the earlier name, so the last
                                // volume read with that id supplies the display name.
                                volumeIDNameMap.put(deviceID, name);
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return volumeUtilizationStatsList;
    }

    /**
     * Get DiskStatsDetails
     *
     * @return List<Map>
     */
    private List<Map> getDiskStatsDetails()
    {
        // Builds one map per disk extent, named after its disk, and sums all of that extent's
        // statistics into it. There is no try block, so provider errors reach
        // getPerformanceMonitors.
        if (diskStatsList == null)
        {
            List<CIMInstance> ddEnumeration = sco.fetchDDInstances(getArrayInstance().getObjectPath());
            if (ddEnumeration != null && !ddEnumeration.isEmpty())
            {
                for (CIMInstance ddInstance : ddEnumeration)
                {
                    String ddname = sco.getCIMPropertyValue(ddInstance, "ElementName");
                    CIMObjectPath ddCOP = ddInstance.getObjectPath();
                    List<CIMInstance> extentEnumeration = sco.fetchStorageExtent(ddCOP);
                    if (extentEnumeration != null && !extentEnumeration.isEmpty())
                    {
                        for (CIMInstance extentInstance : extentEnumeration)
                        {
                            CIMObjectPath extentCOP = extentInstance.getObjectPath();
                            List<CIMInstance> extentStatistics = sco.getAssociatedInstances(extentCOP, "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false, false, null);
                            // A disk with two extents yields two maps with the same instanceName.
                            Map diskMap = new HashMap<>();
                            diskMap.put("instanceName", ddname);
                            if (extentStatistics != null && !extentStatistics.isEmpty())
                            {
                                if (diskStatsList == null)
                                {
                                    diskStatsList = new ArrayList<>();
                                }
                                for (CIMInstance statsInstance : extentStatistics)
                                {
                                    long totalIo = sco.getCIMPropertyLongValue(statsInstance, "TotalIOs");
                                    long writeIOs = sco.getCIMPropertyLongValue(statsInstance, "WriteIOs");
                                    long readIOs = sco.getCIMPropertyLongValue(statsInstance, "ReadIOs");
                                    long IOTimeCounter = sco.getCIMPropertyLongValue(statsInstance, "IOTimeCounter");
                                    double avgRespTime = sco.calculateAverageResponseTime(totalIo, IOTimeCounter);
                                    addTotalStatsMap("DiskTotalIO", totalIo);
                                    addTotalStatsMap("DiskWriteIO", writeIOs);
                                    addTotalStatsMap("DiskReadIO", readIOs);
                                    addTotalStatsMap("DiskAvgRespTime", avgRespTime);

                                    // Folds several statistics instances for one extent into one
                                    // map, for example TotalIOs 10 and 15 become 25; response
                                    // times are summed the same way.
                                    if (diskMap.containsKey("TotalIOs"))
                                    {
                                        totalIo = totalIo + ((Long) diskMap.get("TotalIOs"));
                                    }
                                    if (diskMap.containsKey("WriteIOs"))
                                    {
                                        writeIOs = writeIOs + ((Long) diskMap.get("WriteIOs"));
                                    }
                                    if (diskMap.containsKey("ReadIOs"))
                                    {
                                        readIOs = readIOs + ((Long) diskMap.get("ReadIOs"));
                                    }
                                    if (diskMap.containsKey("avgResponseTime"))
                                    {
                                        avgRespTime = avgRespTime + (Double) diskMap.get("avgResponseTime");
                                    }
                                    diskMap.put("TotalIOs", totalIo);
                                    diskMap.put("WriteIOs", writeIOs);
                                    diskMap.put("ReadIOs", readIOs);
                                    diskMap.put("avgResponseTime", avgRespTime);
                                }
                            }
                            // The extent's map is added even without statistics; it then holds
                            // only the name, and parseRequest logs the missing key.
                            if (diskStatsList == null)
                            {
                                diskStatsList = new ArrayList<>();
                            }
                            diskStatsList.add(diskMap);
                        }
                    }
                }
            }
        }
        return diskStatsList;
    }

    /**
     * Return Array Instance
     *
     * @return CIMInstance
     */
    private CIMInstance getArrayInstance()
    {
        // Used when polling starts without a prior discovery: picks the CIM_ComputerSystem whose
        // Name equals the builder's MO display name, ignoring case; the last match wins and null
        // stays when none matches.
        if (sco.raidInstance == null)
        {
            List<CIMInstance> instances = sco.enumerateInstance(new CIMObjectPath("CIM_ComputerSystem"), true, false, false, false, null);
            if (instances != null && !instances.isEmpty())
            {
                for (CIMInstance arrayInst : instances)
                {
                    out.fine(arrayInst.toString());
                    String name = sco.getCIMPropertyValue(arrayInst, "Name");
                    if (name.equalsIgnoreCase(builder.moDisplayName))
                    {
                        sco.raidInstance = arrayInst;
                    }
                }
            }
        }
        return sco.raidInstance;
    }

    /**
     * Set MO value to storageDataCollectionObject
     *
     * @param List<Map> dataList
     * @param String monitor name
     * @param List<StorageDataCollectionObject> storageDataCollectionObject
     * @param String key
     *
     * @return void
     */
    private void parseRequest(List<Map> dataList, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String key)
    {
        // Gathers all maps into one collection object for the monitor; a null list contributes
        // nothing.
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);

        if (dataList != null)
        {
            for (Map map : dataList)
            {
                // An empty default name is passed, so a map without "instanceName" is stored under
                // "".
                parseRequest(map, sdco, key, "");
            }
        }
        // The collector is added only when it reports a non-null data list after parsing.
        if (sdco.getDataList() != null)
        {
            storageDataCollectionObject.add(sdco);
        }
    }

    /**
     * Set MO value to storageDataCollectionObject
     *
     * @param Map dataMap
     * @param String monitor name
     * @param List<StorageDataCollectionObject> storageDataCollectionObject
     * @param String key
     * @param String instance name
     *
     * @return void
     */
    private void parseRequest(Map dataMap, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String key, String instanceName)
    {
        // Single-map variant for array and total monitors; a null map throws in the helper below,
        // and the caller's handler records it.
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);

        parseRequest(dataMap, sdco, key, instanceName);
        if (sdco.getDataList() != null)
        {
            storageDataCollectionObject.add(sdco);
        }
    }

    /**
     * Set MO value to storageDataCollectionObject
     *
     * @param Map dataMap
     * @param StorageDataCollectionObject sdco
     * @param String key
     * @param String instance name
     *
     * @return void
     */
    private void parseRequest(Map dataMap, StorageDataCollectionObject sdco, String key, String instanceName)
    {
        // A map's own "instanceName" overrides the name passed in, which is why array and total
        // maps without that key use the caller's label.
        if (dataMap.containsKey("instanceName"))
        {
            instanceName = String.valueOf(dataMap.get("instanceName"));
        }
        if (dataMap.containsKey(key))
        {
            sdco.addMapToList(instanceName, dataMap.get(key));
        }
        else
        {
            // A missing key is logged with the whole map and adds nothing, leaving the data list
            // unchanged.
            out.info("DataMap does not contain key : " + key + "\nDataMap : " + dataMap);
        }
    }

    /**
     * Add TotalStats Map
     *
     * @param Key
     * @param value
     *
     * @return void
     */
    private void addTotalStatsMap(String key, long value)
    {
        // Adds a long value to the running total under the key, starting from zero for a new key;
        // for example PortTotalIO of 10 then 5 gives 15.
        long inMapValue = 0;
        if (totalStatsMap == null)
        {
            totalStatsMap = new HashMap<>();
        }
        else if (totalStatsMap.containsKey(key))
        {
            // The stored value is cast to Long, so each key must always be added through the same
            // overload.
            inMapValue = (Long) totalStatsMap.get(key);
        }
        totalStatsMap.put(key, inMapValue + value);
    }

    /**
     * Add TotalStats Map
     *
     * @param Key
     * @param value
     *
     * @return void
     */
    private void addTotalStatsMap(String key, double value)
    {
        // Double variant used for response-time totals, for example 1.5 then 2.0 gives 3.5.
        double inMapValue = 0;
        if (totalStatsMap == null)
        {
            totalStatsMap = new HashMap<>();
        }
        else if (totalStatsMap.containsKey(key))
        {
            // The stored value is cast to Double, so a key first written as a long would fail
            // here.
            inMapValue = (Double) totalStatsMap.get(key);
        }
        totalStatsMap.put(key, inMapValue + value);
    }

    /**
     * Close connection
     */
    public void closeConnection()
    {
        // Passes false to the connection helper's close call.
        sco.closeConnection(false);
    }
}
