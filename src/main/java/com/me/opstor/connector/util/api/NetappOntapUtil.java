/*
 * Builds an inventory of a storage cluster and gathers its monitor values by sending iterator
 * commands through an API wrapper, parsing each XML reply into a list of maps and reading fields
 * from them. getNetappClusterStorageObject creates one cluster-wide raid record, then fetches
 * components in a fixed order. The order matters because later steps find parents through
 * name-to-id maps filled by earlier ones, and disk and aggregate sizes are summed into a capacity
 * map that is copied onto the raid record last. monitorDetails routes each polled monitor name to
 * a fetch routine, and several results are cached in fields. Errors are recorded in the shared
 * exception collector, not thrown.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.AggregateComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.LunComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.QtreeComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.ShelfComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.component.VserverComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.statistics.PerformanceFormulaHelper;
import com.me.opstor.utils.storageapi.OntapApiUtil;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import netapp.manage.NaElement;

import org.w3c.dom.Document;

public class NetappOntapUtil {

    private StorageException exception = null; //Error Collector
    private StorageInstanceBuilder builder = null; //object that provides the details of the device
    private OntapApiUtil ontap = null; //API Layer
    /**
     * Parses command output into DOM documents and reads strings and nested maps out of parsed
     * records. The caller supplies it, unlike the API wrapper, which is built here.
     */
    private StorageAPIUtil storageapiUtil = null;
    /**
     * Set by setOntapGeneration as "generation.major.minor" and null until that call succeeds.
     * getRaidDetails copies it into the raid record's version, which is why
     * getNetappClusterStorageObject refreshes it before creating the raid.
     */
    private String ontapVersion = null;

    private final SANLogger out = new SANLogger(NetappOntapUtil.class.getName());

    /**
     * Holds running BigInteger totals under the keys rawCapacity, usedCapacity,
     * configuredCapacity, freeCapacity and drives. getRaidDetails resets each key to zero, disk
     * and aggregate parsing add to them through updateRaidCapacityMapValues, and
     * processRaidCapacity copies them onto the raid component.
     */
    private Map<String, BigInteger> raidCapacityMap = new HashMap<>(); // to store the raid capacity summary
    /**
     * Passed as the argument map of most iterator commands, so its single "max-records" entry is
     * changed between steps: 25 for nodes, 20000 for ports, disks and aggregates, and 80000 for
     * the rest and for monitor calls. The value set last is what the next command sends.
     */
    private Map<String, String> maxRecord = new HashMap<>(); //to specify number of records to show

    /**
     * Maps volume name to uuid. getVolumeDetails fills it, and the LUN, qtree and vserver steps
     * read it to turn a parent name into a parent id. A later volume with an equal name replaces
     * the earlier entry.
     */
    private Map<String, String> volumeNameIdMap = new HashMap<>();
    /**
     * Maps qtree name to its composed id (see getQtreeDetails), filled as each qtree is
     * registered.
     */
    private Map<String, String> qtreeNameIdMap = new HashMap<>();
    /**
     * Maps aggregate name to uuid. getAggregateDetails fills it, and getVServerDetails reads it
     * when a vserver's root volume is not found by name.
     */
    private Map<String,String> aggrNameIdMap = new HashMap<>();

    /**
     * Per-disk monitor rows built once by processDiskStatsData. While non-null, later disk
     * monitors reuse them, and the totals they fed are not added again.
     */
    private List<Map> diskStatsList = null;
    /**
     * Per-LUN rows from the LUN stats command, built once by processLunStatsData and reused
     * afterwards by every LUN IOPS, throughput and total monitor.
     */
    private List<Map> lunStatsList = null;
    /**
     * Built once by getLUNStatusMap. Each row carries both the Storage_LUN_Status and
     * Storage_LUN_Health_Status values, so the two monitors share one command.
     */
    private List<Map> lunStatusList = null;
    /**
     * Built once by getShelfStatusMap. Each row holds both the shelf state and the shelf status,
     * so the two shelf monitors share one command.
     */
    private List<Map> shelfStatusList = null;
    /**
     * Cluster-wide sums keyed by monitor name, such as "Storage Throughput" or "Average_Lun_IOPS".
     * Values are added by addToTotalStatsMap or set by setIscsiStats, and processTotalStatsMap
     * reports a monitor only once its key exists.
     */
    private Map<String, Double> totalStatsMap = new HashMap<>();
    /**
     * Maps node name to a map of summed values: totalCapacity and usedCapacity in bytes, plus
     * Node_Throughput and Node_IOPS. processDiskStatsData feeds all of them disk by disk.
     */
    private Map<String, Map<String, Double>> nodeStatsMap = new HashMap<>();
    /**
     * Sensor rows grouped by lowercase sensor type, such as "fan", "thermal", "voltage" and
     * "current". Filled only while empty, so the first hardware monitor fetches and the others
     * reuse the result.
     */
    private Map<String, List<Map<String, Object>>> hardwareStatusMap = new HashMap<>();

    /**
     * Maps raid name to component, so processRaidCapacity can find the record created by
     * getRaidDetails and update it after all totals are in.
     */
    private Map<String, RaidComponent> raidComponentMap = new HashMap<>();
    /**
     * Maps node id (equal to the node name) to component. getNodeDetails fills it, and disk,
     * aggregate and port parsing read it to set parent ids and to add drive counts, capacities and
     * port counts. Nodes must therefore be fetched first.
     */
    private Map<String, NodeComponent> nodeComponentMap = new HashMap<>();

    //constructor to initialize the Storage Instance builder and the exception collector
    public NetappOntapUtil(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) throws Exception {
        // The API wrapper is built from the same builder that later supplies the raid name and the
        // display name used for cluster totals.
        this.builder = builder;
        ontap = new OntapApiUtil(this.builder);
        this.exception = exception;
        storageapiUtil = storageAPIUtil;
    }

    /**
     * Returns true only when the version command yields a tuple with generation, major and minor.
     * Any failure returns false and is logged as a critical device error instead of propagating.
     */
    public boolean testConnection() throws Exception {
        return setOntapGeneration();
    }

    //To get the ontap generation
    private boolean setOntapGeneration() {
        try {
            if (ontap != null) {
                NaElement version = ontap.executeAPICommand("system-get-version");

                out.fine(version.toString());
                org.w3c.dom.Document doc = storageapiUtil.parseXMLString(version.toString());

                // Only the first system-version-tuple record is used. A reply without it, or with
                // an empty first record, falls through to false.
                if (doc != null && doc.getElementsByTagName("system-version-tuple") != null) {
                    List<Map> versionList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("system-version-tuple"));
                    Map versionMap = storageapiUtil.getMapFromList(versionList, 0);
                    if (versionMap != null && !versionMap.isEmpty()) {
                        String major = storageapiUtil.getStringFromMap(versionMap, "major");
                        String minor = storageapiUtil.getStringFromMap(versionMap, "minor");
                        String generation = storageapiUtil.getStringFromMap(versionMap, "generation");

                        if (major != null && minor != null && generation != null) {
                            // Example: generation "1", major "2" and minor "3" give "1.2.3". If
                            // any part is missing, ontapVersion is left unchanged and false is
                            // returned.
                            ontapVersion = generation + "." + major + "." + minor;
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Recorded as critical against the device component, so a failed version read is
            // visible to the caller even though the method only returns false.
            out.info("Exception while getting ontap generation");
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
        return false;
    }

    //To get the Raid Components
    public List<StorageObject> modelRaid() throws Exception {
        List<StorageObject> arrayObjects = new ArrayList<>();
        // The API version is set on the wrapper before any iterator command runs. If it cannot be
        // read, the list comes back empty and no components are fetched.
        if (setOntapApiVersion()) {
            arrayObjects.add(getNetappClusterStorageObject());
        }
        return arrayObjects;
    }

    public boolean setOntapApiVersion() {
        try {
            if (ontap != null) {
                NaElement version = ontap.executeAPICommand("system-get-ontapi-version");
                out.info("ONTAP API VERSION IS : \n " + version.toString());
                Document doc = storageapiUtil.parseXMLString(version.toString());

                if (doc == null || doc.getElementsByTagName("major-version") == null || doc.getElementsByTagName("minor-version") == null) {
                    out.info("ONTAP API VERSION, Command out put doesn't have required data , Output is :" + version.toString());
                    return false;
                }
                // Only the first matching element of each tag is read. Its text is later parsed as
                // an int, so non-numeric text throws and lands in the catch as a critical device
                // error.
                String majorVersion = doc.getElementsByTagName("major-version").item(0).getTextContent();
                String minorVersion = doc.getElementsByTagName("minor-version").item(0).getTextContent();
                out.fine("Major version is " + majorVersion);
                out.fine("Minor version is " + minorVersion);
                // Both parts must be non-empty. For example, "1" and "20" are handed to the
                // wrapper as the integers 1 and 20.
                if (!(majorVersion.isEmpty() || minorVersion.isEmpty())) {
                    ontap.setMajorAndMinorVersion(Integer.parseInt(majorVersion), Integer.parseInt(minorVersion));
                    return true;
                }
            }
        } catch (Exception e) {
            out.info("Exception while getting Ontapapiversion");
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
        return false;
    }

    //To get raid details.We used One Raid.So get all the components
    public StorageObject getNetappClusterStorageObject() {
        // The StorageObject shares the builder and exception collector, so every registration and
        // every recorded error below end up with the same caller.
        StorageObject obj = new StorageObject(builder, exception);
        // Refreshed here because getRaidDetails copies ontapVersion into the raid record. A
        // failure leaves the version null, but collection continues.
        setOntapGeneration();

        // Runs first because it resets the capacity totals to zero before disks and aggregates add
        // to them. The name it returns is the key processRaidCapacity looks up at the end.
        String raidName = getRaidDetails(obj);

        // Nodes are requested with a limit of 25 records. The limit is changed before ports
        // because the same map is passed to every following command.
        maxRecord.put("max-records", "25");
        getNodeDetails(obj);
        // Ports, disks and aggregates share the 20000 limit. Ports, disks and aggregates must
        // follow nodes, since they attach to node components by name.
        maxRecord.put("max-records", "20000");
        getPortDetails(obj);
        getDiskDetails(obj);
        getAggregateDetails(obj);
        // Volumes come before LUNs, vservers and qtrees because those steps look up parent ids in
        // volumeNameIdMap. Vservers also need aggrNameIdMap from the aggregate step.
        maxRecord.put("max-records", "80000");
        getVolumeDetails(obj);
        getLunDetails(obj);
        getVServerDetails(obj);
        getSnapshotDetails(obj);
        getQtreeDetails(obj);
        getSensorDetails(obj);
        getShelfDetails(obj);

        // Runs last so the raw, configured, used and free totals and the drive count include every
        // disk and aggregate added above.
        processRaidCapacity(obj, raidName);

        return obj;
    }

    public void processRaidCapacity(StorageObject obj, String raidName) {
        try {
            // Only the raid created by getRaidDetails is updated. Each stored total is written as
            // a decimal string; for example, BigInteger 1500 becomes "1500".
            if (raidComponentMap.containsKey(raidName)) {
                RaidComponent raidInfo = raidComponentMap.get(raidName);
                raidInfo.rawCapacity = raidCapacityMap.get("rawCapacity").toString();
                raidInfo.usedCapacity = raidCapacityMap.get("usedCapacity").toString();
                raidInfo.freeCapacity = raidCapacityMap.get("freeCapacity").toString();
                raidInfo.configuredCapacity = raidCapacityMap.get("configuredCapacity").toString();
                raidInfo.noOfDrives = raidCapacityMap.get("drives").toString();
            }
        } catch (Exception e) {
            // Any exception while copying is recorded as a device parser error, and the fields not
            // yet copied keep their earlier values.
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
    }

    //to Get raid Detail. Since we are getting entire cluster as a device (Not Node Specific. we treat entire as one raid group.)
    public String getRaidDetails(StorageObject obj) {
        // One raid record stands for the whole cluster. It is named by the device's IP address,
        // has fixed vendor and model text, and holds zero capacities until processRaidCapacity
        // fills them.
        RaidComponent raidInfo = new RaidComponent();
        raidInfo.name = builder.ipAddress;
        raidInfo.systemInterface = "Not Available";
        raidInfo.raidLevel = "Not Available";
        raidInfo.noOfDrives = "0";
        raidInfo.vendor = "NetApp";
        raidInfo.manufacturer = "NetApp";
        raidInfo.version = ontapVersion;
        raidInfo.model = "Ontap Cluster";
        raidInfo.rawCapacity = "0";
        raidInfo.configuredCapacity = "0";
        raidInfo.usedCapacity = "0";
        raidInfo.freeCapacity = "0";

        // Resets all five running totals, so a second call to getNetappClusterStorageObject on the
        // same instance counts from zero instead of adding to the previous pass.
        raidCapacityMap.put("rawCapacity", BigInteger.ZERO);
        raidCapacityMap.put("usedCapacity", BigInteger.ZERO);
        raidCapacityMap.put("configuredCapacity", BigInteger.ZERO);
        raidCapacityMap.put("freeCapacity", BigInteger.ZERO);
        raidCapacityMap.put("drives", BigInteger.ZERO);
        obj.registerComponent(raidInfo.name, raidInfo);

        // Kept by name so processRaidCapacity can update this same object after the other steps.
        raidComponentMap.put(raidInfo.name, raidInfo);

        return raidInfo.name;
    }

    //to get Node Details
    public void getNodeDetails(StorageObject obj) {
        try {
            // Each system-info record in the reply becomes one node. The request carries whatever
            // max-records value the caller set just before.
            NaElement nodeIter = ontap.executeAPICommand("system-get-node-info-iter", maxRecord);
            out.fine(nodeIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(nodeIter.toString());

            if (doc != null && doc.getElementsByTagName("system-info") != null) {
                List<Map> systemInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("system-info"));
                if (systemInfoList != null) {
					//To get all Node Information in List of Node Component 
                    for (Map systemInfo : systemInfoList) {
                        NodeComponent nodeInfo = new NodeComponent();
                        nodeInfo.name = storageapiUtil.getStringFromMap(systemInfo, "system-name");
                        // The node's name doubles as its id, which is why sensors use the node
                        // name directly as a parent id and ports find nodes by name.
                        nodeInfo.id = nodeInfo.name;
                        String model = storageapiUtil.getStringFromMap(systemInfo, "system-model");
                        String serialNumber = storageapiUtil.getStringFromMap(systemInfo, "system-serial-number");
                        String vendor = storageapiUtil.getStringFromMap(systemInfo, "vendor-id");

                        // Capacities start as "0" strings because getDiskDetails parses them with
                        // Long.parseLong and adds each disk's bytes. noOfDrives and noOfPorts are
                        // incremented later by the disk and port steps.
                        nodeInfo.totalCapacity = "0";
                        nodeInfo.usedCapacity = "0";
                        nodeInfo.freeCapacity = "0";
                        nodeInfo.additionalData = new HashMap<>();
                        nodeInfo.additionalData.put("Model", model);
                        nodeInfo.additionalData.put("SerialNumber", serialNumber);
                        nodeInfo.additionalData.put("Vendor", vendor);
                        obj.registerComponent(nodeInfo.id, nodeInfo);
                        // Stored so later steps can reach this node by name. A repeated name
                        // replaces the earlier map entry, although both nodes were registered.
                        nodeComponentMap.put(nodeInfo.id, nodeInfo);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.NODE_COMPONENT, e.getMessage());
        }

    }

    //to get port details
    public void getPortDetails(StorageObject obj) {
        try {
            // Storage ports are fetched first and network ports below. Both go through
            // processPortInformation, which reads whichever type-specific fields each record has.
            NaElement portIter = ontap.executeAPICommand("storage-port-info-get-iter", maxRecord);
            out.fine(portIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(portIter.toString());

            if (doc != null && doc.getElementsByTagName("storage-port-info") != null) {
                List<Map> systemPortList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("storage-port-info"));

                if (systemPortList != null) {
                    for (Map portMap : systemPortList) {
                        processPortInformation(obj, portMap);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }

        // A separate try block means a failure in one port fetch does not stop the other. Each
        // failure is recorded as a port parser error.
        try {
            NaElement portIter = ontap.executeAPICommand("net-port-get-iter", maxRecord);
            out.fine(portIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(portIter.toString());

            if (doc != null && doc.getElementsByTagName("net-port-info") != null) {
                List<Map> systemPortList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("net-port-info"));
                if (systemPortList != null) {
                    for (Map portMap : systemPortList) {
                        processPortInformation(obj, portMap);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    //To get the Disk Information.
    public void getDiskDetails(StorageObject obj) {
        try {
            // One reply yields every disk. The per-disk body has no try of its own, so an
            // exception in one record ends the loop, the disks after it are skipped, and one
            // parser error is recorded.
            NaElement diskIter = ontap.executeAPICommand("storage-disk-get-iter", maxRecord);
            out.fine(diskIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(diskIter.toString());

            if (doc != null && doc.getElementsByTagName("storage-disk-info") != null) {
                List<Map> diskInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("storage-disk-info"));

                if (diskInfoList != null) {
                    for (Map diskMap : diskInfoList) {
                        DiskComponent disk = new DiskComponent();
                        disk.name = storageapiUtil.getStringFromMap(diskMap, "disk-name");
                        disk.id = storageapiUtil.getStringFromMap(diskMap, "disk-uid");
                        obj.registerComponent(disk.id, disk);
                        // The drive count rises by one for every disk record, even when its
                        // inventory or raid sections are missing.
                        updateRaidCapacityMapValues("drives", "1");

                        Map diskInventoryMap = storageapiUtil.getMapFromMap(diskMap, "disk-inventory-info");
                        if (diskInventoryMap != null && !diskInventoryMap.isEmpty()) {
                            disk.model = storageapiUtil.getStringFromMap(diskInventoryMap, "model");
                            disk.vendor = storageapiUtil.getStringFromMap(diskInventoryMap, "vendor");
                            disk.diskType = storageapiUtil.getStringFromMap(diskInventoryMap, "disk-type");
                            disk.firmwareVersion = storageapiUtil.getStringFromMap(diskInventoryMap, "firmware-revision");
                            disk.speed = storageapiUtil.getStringFromMap(diskInventoryMap, "rpm");
                            disk.serialNumber = storageapiUtil.getStringFromMap(diskInventoryMap, "serial-number");

                            String capacitySector = storageapiUtil.getStringFromMap(diskInventoryMap, "capacity-sectors");
                            String bytesPerSector = storageapiUtil.getStringFromMap(diskInventoryMap, "bytes-per-sector");

                            // Missing or empty values count as 0, so a disk without sector data
                            // gets rawCapacity "0". Non-numeric text throws and ends the loop
                            // through the outer catch.
                            long capacitySec = capacitySector != null && !capacitySector.isEmpty() ? Long.parseLong(capacitySector) : 0;
                            long bytesPerSec = bytesPerSector != null && !bytesPerSector.isEmpty() ? Long.parseLong(bytesPerSector) : 0;

                            // Raw size is sectors times bytes per sector. For example, 1,000,000
                            // sectors of 512 bytes give "512000000", which is also added to the
                            // raid's rawCapacity total.
                            disk.rawCapacity = String.valueOf(capacitySec * bytesPerSec);
                            updateRaidCapacityMapValues("rawCapacity", disk.rawCapacity);
                        }

                        Map diskraidInfo = storageapiUtil.getMapFromMap(diskMap, "disk-raid-info");
                        if (diskraidInfo != null && !diskraidInfo.isEmpty()) {
                            String nodeName = storageapiUtil.getStringFromMap(diskraidInfo, "active-node-name");
                            String phyBlocks = storageapiUtil.getStringFromMap(diskraidInfo, "physical-blocks");
                            String usedBlocks = storageapiUtil.getStringFromMap(diskraidInfo, "used-blocks");

                            //Ontap don't have a way to get raid details , which is equal to block size.
                            long configuredCapacity = phyBlocks != null && !phyBlocks.isEmpty() ? Long.parseLong(phyBlocks) * 4096 : 0;
                            disk.configuredCapacity = String.valueOf(configuredCapacity);

                            // Blocks are converted to bytes at 4096 per block. For example, 1,000
                            // physical blocks give a configured capacity of 4,096,000, and 250
                            // used blocks give 1,024,000 used.
                            long usedCapacity = usedBlocks != null && !usedBlocks.isEmpty() ? Long.parseLong(usedBlocks) * 4096 : 0;
                            disk.usedCapacity = String.valueOf(usedCapacity);

                            // Free space is configured minus used, clamped at zero. With the
                            // numbers above it is 3,072,000; a used value larger than the
                            // configured one yields 0 rather than a negative size.
                            long freeCapacity = configuredCapacity - usedCapacity;
                            freeCapacity = freeCapacity < 0 ? 0 : freeCapacity;
                            disk.freeCapacity = String.valueOf(freeCapacity);

                            // The disk's bytes are added to the owning node's totals, which are
                            // stored as strings and reparsed on each add. A disk whose active node
                            // was not collected gets no parent and adds to no node.
                            if (nodeComponentMap.containsKey(nodeName)) {
                                NodeComponent node = nodeComponentMap.get(nodeName);
                                node.noOfDrives += 1;
                                node.totalCapacity = String.valueOf(Long.parseLong(node.totalCapacity) + configuredCapacity);
                                node.usedCapacity = String.valueOf(Long.parseLong(node.usedCapacity) + usedCapacity);
                                node.freeCapacity = String.valueOf(Long.parseLong(node.freeCapacity) + freeCapacity);

                                // Type 3 is the node parent type, as the comments in the aggregate
                                // and sensor steps mark it.
                                disk.parentComponentType = 3;
                                disk.parentName = nodeName;
                                disk.parentId = node.id;
                            }

                            // Status is chosen in order. An outage section gives index 1.
                            // Otherwise the aggregate section, then the shared section, decides
                            // between index 1 (is-offline "true") and index 0. A spare section
                            // gives index 2. With none of these, the status keeps the component's
                            // own value. getDiskStatusMap applies the same order to produce
                            // "offline", "online" and "spare".
                            if (diskraidInfo.containsKey("disk-outage-info")) {
                                disk.onlineStatus = disk.diskOnlineStatus[1];
                            } else if (diskraidInfo.containsKey("disk-aggregate-info") && diskraidInfo.get("disk-aggregate-info") instanceof Map) {
                                Map aggregateInfoMap = storageapiUtil.getMapFromMap(diskraidInfo, "disk-aggregate-info");

                                disk.onlineStatus = Boolean.valueOf((String) aggregateInfoMap.getOrDefault("is-offline", "false")) ? disk.diskOnlineStatus[1] : disk.diskOnlineStatus[0];
                            } else if (diskraidInfo.containsKey("disk-shared-info") && diskraidInfo.get("disk-shared-info") instanceof Map) {
                                Map sharedInfoMap = storageapiUtil.getMapFromMap(diskraidInfo, "disk-shared-info");
                                disk.onlineStatus = Boolean.valueOf((String) sharedInfoMap.getOrDefault("is-offline", "false")) ? disk.diskOnlineStatus[1] : disk.diskOnlineStatus[0];
                            } else if (diskraidInfo.containsKey("disk-spare-info")) {
                                disk.onlineStatus = disk.diskOnlineStatus[2];
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
        }
    }

    //to get Aggregate information
    public void getAggregateDetails(StorageObject obj) {
        try {
            // Each aggr-attributes record becomes one aggregate registered under its uuid. The
            // name-to-uuid pair is kept for the vserver parent lookup.
            NaElement aggregateIter = ontap.executeAPICommand("aggr-get-iter", maxRecord);
            out.fine(aggregateIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(aggregateIter.toString());

            if (doc != null && doc.getElementsByTagName("aggr-attributes") != null) {
                List<Map> aggrInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("aggr-attributes"));

                if (aggrInfoList != null) {
                    for (Map aggrMap : aggrInfoList) {
                        AggregateComponent aggr = new AggregateComponent();
                        aggr.id = storageapiUtil.getStringFromMap(aggrMap, "aggregate-uuid");
                        aggr.name = storageapiUtil.getStringFromMap(aggrMap, "aggregate-name");
                        obj.registerComponent(aggr.id, aggr);

                        aggrNameIdMap.put(aggr.name,aggr.id);
                        
                        // The type, state and disk count come from the nested raid-attributes map.
                        // Sizes come from the space-attributes map and the owner from the
                        // ownership map.
                        Map aggrRaidInfoMap = storageapiUtil.getMapFromMap(aggrMap, "aggr-raid-attributes");
                        aggr.type = storageapiUtil.getStringFromMap(aggrRaidInfoMap, "aggregate-type");
                        aggr.status = storageapiUtil.getStringFromMap(aggrRaidInfoMap, "state");

                        String diskCount = storageapiUtil.getStringFromMap(aggrRaidInfoMap, "disk-count");
                        // An empty or missing disk count becomes 0; for example, "12" gives 12.
                        aggr.no_of_drives = diskCount != null && !diskCount.isEmpty() ? Integer.parseInt(diskCount) : 0;

                        Map spaceMap = storageapiUtil.getMapFromMap(aggrMap, "aggr-space-attributes");
                        aggr.totalcapacity = storageapiUtil.getStringFromMap(spaceMap, "size-total");
                        aggr.usedcapacity = storageapiUtil.getStringFromMap(spaceMap, "size-used");
                        aggr.freecapacity = storageapiUtil.getStringFromMap(spaceMap, "size-available");

                        // Aggregate sizes feed the raid's configured, used and free totals, while
                        // disks feed only raw capacity and the drive count. The raid record
                        // therefore combines both sources.
                        updateRaidCapacityMapValues("configuredCapacity", aggr.totalcapacity);
                        updateRaidCapacityMapValues("usedCapacity", aggr.usedcapacity);
                        updateRaidCapacityMapValues("freeCapacity", aggr.freecapacity);

                        Map ownerInfoMap = storageapiUtil.getMapFromMap(aggrMap, "aggr-ownership-attributes");
                        aggr.parentName = storageapiUtil.getStringFromMap(ownerInfoMap, "owner-name");
						
						//Setting the owning node as parent
                        if (nodeComponentMap.containsKey(aggr.parentName)) {
                            // The owning node is resolved by name. When the owner is not a
                            // collected node, the aggregate keeps the owner name but gets no
                            // parent id or type.
                            NodeComponent node = nodeComponentMap.get(aggr.parentName);

                            aggr.parentId = node.id;
							//Node
                            aggr.parentComponentType = 3;
                        }

                        // The volume count arrives either as a nested map, from which
                        // flexvol-count is read, or as a plain value parsed directly. For example,
                        // "7" gives 7 and an empty value gives 0.
                        if (aggrMap.containsKey("aggr-volume-count-attributes")) {
                            Object volumeCount = aggrMap.get("aggr-volume-count-attributes");
                            if (volumeCount instanceof Map) {
                                Map map = (Map) volumeCount;
                                if (map.containsKey("flexvol-count")) {
                                    String count = storageapiUtil.getStringFromMap(map, "flexvol-count");
                                    aggr.no_of_volumes = count != null && !count.isEmpty() ? Integer.parseInt(count) : 0;
                                }
                            } else {
                                aggr.no_of_volumes = volumeCount != null && !volumeCount.toString().isEmpty() ? Integer.parseInt(String.valueOf(volumeCount)) : 0;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.AGGREGATE_COMPONENT, e.getMessage());
        }
    }

    //To get the volume Information
    public void getVolumeDetails(StorageObject obj) {
        try {
            NaElement volumeIter = ontap.executeAPICommand("volume-get-iter", maxRecord);
            out.fine(volumeIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(volumeIter.toString());

            if (doc != null && doc.getElementsByTagName("volume-attributes") != null) {
                List<Map> volumeInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("volume-attributes"));
                if (volumeInfoList != null) {
                    for (Map volumeMap : volumeInfoList) {
                        VolumeComponent volume = new VolumeComponent();
                        Map volumeInfoMap = storageapiUtil.getMapFromMap(volumeMap, "volume-id-attributes");
                        volume.id = storageapiUtil.getStringFromMap(volumeInfoMap, "uuid");
                        obj.registerComponent(volume.id, volume);
                        volume.name = storageapiUtil.getStringFromMap(volumeInfoMap, "name");
                        // Stored before LUNs, vservers and qtrees are parsed, since those steps
                        // resolve their parent volume id through this map.
                        volumeNameIdMap.put(volume.name, volume.id);
                        
						//Aggregate
                        volume.parentId = storageapiUtil.getStringFromMap(volumeInfoMap, "containing-aggregate-uuid");
                        volume.parentName = storageapiUtil.getStringFromMap(volumeInfoMap, "containing-aggregate-name");
						//Aggregate
                        volume.parentComponentType = 20;

                        String creationTime = storageapiUtil.getStringFromMap(volumeInfoMap, "creation-time");
                        // Appends three zeros to the seconds value to get milliseconds; for
                        // example, "1234" becomes "1234000". A missing time becomes "0".
                        volume.creationTime = creationTime != null && !creationTime.isEmpty() ? creationTime + "000" : "0";

                        Map volumeSpaceMap = storageapiUtil.getMapFromMap(volumeMap, "volume-space-attributes");
                        volume.totalCapacity = storageapiUtil.getStringFromMap(volumeSpaceMap, "size-total");
                        volume.usedCapacity = storageapiUtil.getStringFromMap(volumeSpaceMap, "size-used");
                        volume.freeCapacity = storageapiUtil.getStringFromMap(volumeSpaceMap, "size-available");
                        
                        // When the space section has a non-blank "size", it replaces the
                        // size-total read above as the volume's total capacity.
                        String totalCapacity = storageapiUtil.getStringFromMap(volumeSpaceMap, "size");
                        if (totalCapacity != null && !totalCapacity.trim().equals("")) {
                            volume.totalCapacity = totalCapacity;
                        }

                        volume.additionalData = new HashMap<>();
                        String nodeName = storageapiUtil.getStringFromMap(volumeInfoMap, "node");
                        // Additional data falls back to "Not Available" for the node name, and to
                        // "0" for both snapshot sizes, when values are missing or empty.
                        volume.additionalData.put("Node Name", nodeName != null && !nodeName.isEmpty() ? nodeName : "Not Available");
                        
                        String totalSnapSize = storageapiUtil.getStringFromMap(volumeSpaceMap, "snapshot-reserve-size");
                        volume.additionalData.put("Snapshot Reserved", totalSnapSize != null && !totalSnapSize.isEmpty() ? totalSnapSize : "0");
                        
                        String snapUsedSize = storageapiUtil.getStringFromMap(volumeSpaceMap, "size-used-by-snapshots");
                        volume.additionalData.put("Snapshot Used", snapUsedSize != null && !snapUsedSize.isEmpty() ? snapUsedSize : "0");

                        Map volumeStateMap = storageapiUtil.getMapFromMap(volumeMap, "volume-state-attributes");
                        String state = storageapiUtil.getStringFromMap(volumeStateMap, "state");
                        // A missing or empty state is reported as "offline".
                        volume.status = state != null && !state.isEmpty() ? state : "offline";

                        Map volumeSnapMap = storageapiUtil.getMapFromMap(volumeMap, "volume-snapshot-attributes");
                        volume.noOfsnapshot = storageapiUtil.getStringFromMap(volumeSnapMap, "snapshot-count");
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
        }
    }

    //To get LUN Information
    public void getLunDetails(StorageObject obj) {
        try {
            NaElement lunIter = ontap.executeAPICommand("lun-get-iter", maxRecord);
            out.fine(lunIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(lunIter.toString());

            if (doc != null && doc.getElementsByTagName("lun-info") != null) {
                List<Map> lunInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("lun-info"));
                if (lunInfoList != null) {
                    for (Map lunMap : lunInfoList) {
                        LunComponent lun = new LunComponent();

                        // LUNs are registered under their uuid and named by their path.
                        // healthstatus takes the "state" field and runningstatus takes the
                        // "online" field.
                        lun.id = storageapiUtil.getStringFromMap(lunMap, "uuid");
                        obj.registerComponent(lun.id, lun);
                        lun.name = storageapiUtil.getStringFromMap(lunMap, "path");
                        lun.healthstatus = storageapiUtil.getStringFromMap(lunMap, "state");
                        lun.runningstatus = storageapiUtil.getStringFromMap(lunMap, "online");
						//Volume
                        lun.parentName = storageapiUtil.getStringFromMap(lunMap, "volume");
						//Volume
                        lun.parentComponentType = 9;
                        // The parent volume id is set only when the LUN's volume name was seen by
                        // getVolumeDetails. Type 9 marks a volume parent.
                        if (volumeNameIdMap.containsKey(lun.parentName)) {
                            lun.parentId = volumeNameIdMap.get(lun.parentName);
                        }

                        lun.description = storageapiUtil.getStringFromMap(lunMap, "comment");
                        lun.configuredCapacity = storageapiUtil.getStringFromMap(lunMap, "size");
                        lun.usedCapacity = storageapiUtil.getStringFromMap(lunMap, "size-used");

                        // Free space is computed only when both sizes are present, using
                        // BigInteger so large sizes do not overflow. For example, size "1000" and
                        // used "250" give "750"; otherwise freeCapacity is left unset.
                        if (lun.configuredCapacity != null && lun.usedCapacity != null && !lun.configuredCapacity.isEmpty() && !lun.usedCapacity.isEmpty()) {
                            lun.freeCapacity = new BigInteger(lun.configuredCapacity).subtract(new BigInteger(lun.usedCapacity)).toString();
                        }

                        lun.additionalData = new HashMap<>();
                        String nodeName = storageapiUtil.getStringFromMap(lunMap, "node");
                        lun.additionalData.put("Node Name", nodeName != null && !nodeName.isEmpty() ? nodeName : "Not Available");

                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.LUN_COMPONENT, e.getMessage());
        }
    }

    //to get Snapshot Information
    public void getSnapshotDetails(StorageObject obj) {
        try {
            // Snapshots take their parent volume id directly from the record's
            // volume-provenance-uuid. Unlike LUNs and qtrees, they do not depend on
            // volumeNameIdMap.
            NaElement snapIter = ontap.executeAPICommand("snapshot-get-iter", maxRecord);
            out.fine(snapIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(snapIter.toString());
            if (doc != null && doc.getElementsByTagName("snapshot-info") != null) {
                List<Map> snapInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("snapshot-info"));

                if (snapInfoList != null) {
                    for (Map snapMap : snapInfoList) {
                        SnapshotComponent snap = new SnapshotComponent();

                        snap.id = storageapiUtil.getStringFromMap(snapMap, "snapshot-instance-uuid");
                        snap.name = storageapiUtil.getStringFromMap(snapMap, "name");
                        snap.creationTime = storageapiUtil.getStringFromMap(snapMap, "access-time");
                        // The access time is used as the creation time and turned into
                        // milliseconds by appending "000", with "0" when absent.
                        snap.creationTime = snap.creationTime != null && !snap.creationTime.isEmpty() ? snap.creationTime + "000" : "0";
                        snap.size = storageapiUtil.getStringFromMap(snapMap, "total");
                        snap.parentComponentType = 9;
                        snap.parentId = storageapiUtil.getStringFromMap(snapMap, "volume-provenance-uuid");
                        snap.parentName = storageapiUtil.getStringFromMap(snapMap, "volume");

                        obj.registerComponent(snap.id, snap);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
        }
    }

    //To get QTREE information
    public void getQtreeDetails(StorageObject obj) {
        try {
            // The qtree's registered id is built from the record's "id" field and the qtree name,
            // not taken from a single field.
            NaElement qtreeIter = ontap.executeAPICommand("qtree-list-iter", maxRecord);
            out.fine(qtreeIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(qtreeIter.toString());

            if (doc != null && doc.getElementsByTagName("qtree-info") != null) {
                List<Map> qtreeInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("qtree-info"));
                if (qtreeInfoList != null) {
                    for (Map qtreeMap : qtreeInfoList) {
                        QtreeComponent qtree = new QtreeComponent();
                        qtree.id = storageapiUtil.getStringFromMap(qtreeMap, "id");
                        qtree.name = storageapiUtil.getStringFromMap(qtreeMap, "qtree");
                        qtree.parentName = storageapiUtil.getStringFromMap(qtreeMap, "volume");
                        // A blank qtree name is replaced by the containing volume's name, so the
                        // record is still named.
                        qtree.name = qtree.name != null && !qtree.name.isEmpty() ? qtree.name : qtree.parentName;
                        // This is string concatenation; for example, id "0" and name "vol1" give
                        // "0vol1". Records that share an id but differ in name get different keys.
                        qtree.id += qtree.name;
                        qtree.exportPolicy = storageapiUtil.getStringFromMap(qtreeMap, "export-policy");
                        qtree.status = storageapiUtil.getStringFromMap(qtreeMap, "status");

				//Volume
                        qtree.parentComponentType = 9;

                        // The parent volume id comes from volumeNameIdMap, so getVolumeDetails
                        // must have run; otherwise parentId is left unset.
                        if (volumeNameIdMap.containsKey(qtree.parentName)) {
                            qtree.parentId = volumeNameIdMap.get(qtree.parentName);
                        }

                        obj.registerComponent(qtree.id, qtree);
                        qtreeNameIdMap.put(qtree.name,qtree.id);

                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.QTREE_COMPONENT, e.getMessage());
        }
    }

    public void getSensorDetails(StorageObject obj) {
        try {
            // Each sensor record is handled in its own try block, so a bad record is logged as a
            // hardware parser error and the loop moves on to the next sensor.
            NaElement sensorIter = ontap.executeAPICommand("environment-sensors-get-iter", maxRecord);
            out.fine(sensorIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(sensorIter.toString());

            if (doc != null && doc.getElementsByTagName("environment-sensors-info") != null) {
                List<Map> sensorInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("environment-sensors-info"));

                if (sensorInfoList != null) {
                    for (Map sensorMap : sensorInfoList) {
                        try {
                            HardwareComponent sensor = new HardwareComponent();
                            String sensorType = storageapiUtil.getStringFromMap(sensorMap, "sensor-type");
                            // Fan, thermal, voltage and current sensors map to the fan,
                            // temperature, power-supply and battery hardware types. Any other type
                            // hits continue, which skips the record and starts the next loop pass.
                            // A null type bypasses the switch, so that sensor is still registered
                            // with no hardware type set.
                            if (sensorType != null) {
                                switch (sensorType) {
                                    case "fan":
                                        sensor.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                                        break;
                                    case "thermal":
                                        sensor.hardwareType = StorageAPIConstants.TEMPERATURE_HARDWARE;
                                        break;
                                    case "voltage":
                                        sensor.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
                                        break; //refered as power supply unit 
                                    case "current":
                                        sensor.hardwareType = StorageAPIConstants.BATTERY_HARDWARE;
                                        break;
                                    default:
                                        continue;
                                }
                            }
                            sensor.name = storageapiUtil.getStringFromMap(sensorMap, "sensor-name");
                            sensor.parentName = storageapiUtil.getStringFromMap(sensorMap, "node-name");
                            // The id joins node name and sensor name; for example, node "n1" and
                            // sensor "Fan1" give "n1Fan1". Sensors with equal names on different
                            // nodes therefore get different ids.
                            sensor.id = sensor.parentName + sensor.name;
                            obj.registerComponent(sensor.id, sensor);
                            // The node name serves as parent id because getNodeDetails uses each
                            // node's name as its id.
                            sensor.parentId = sensor.parentName;
							//Node
                            sensor.parentComponentType = 3;
                            sensor.currentValue = storageapiUtil.getStringFromMap(sensorMap, "threshold-sensor-value");
                            sensor.status = storageapiUtil.getStringFromMap(sensorMap, "threshold-sensor-state");

                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    //To get the vserver component Details
    public void getVServerDetails(StorageObject obj) {
        try {
            // Each vserver is registered under its uuid. Its parent is its root volume when that
            // volume is known, else its root aggregate, else nothing.
            NaElement vserverIter = ontap.executeAPICommand("vserver-get-iter", maxRecord);
            out.fine(vserverIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(vserverIter.toString());

            if (doc != null && doc.getElementsByTagName("vserver-info") != null) {
                List<Map> vserverInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("vserver-info"));
                if (vserverInfoList != null) {
                    for (Map vserverMap : vserverInfoList) {
                        VserverComponent vServer = new VserverComponent();
                        vServer.id = storageapiUtil.getStringFromMap(vserverMap, "uuid");
                        obj.registerComponent(vServer.id, vServer);
                        vServer.name = storageapiUtil.getStringFromMap(vserverMap, "vserver-name");
                        vServer.type = storageapiUtil.getStringFromMap(vserverMap, "vserver-type");

                        vServer.status = storageapiUtil.getStringFromMap(vserverMap, "operational-state");

                        String volume = storageapiUtil.getStringFromMap(vserverMap, "root-volume");
                        String aggregate = storageapiUtil.getStringFromMap(vserverMap, "root-volume-aggregate");
                        // Both lookups depend on earlier steps: volumes from getVolumeDetails and
                        // aggregates from getAggregateDetails. Type 9 marks a volume parent and
                        // type 20 an aggregate parent.
                        if (volume != null && volumeNameIdMap.containsKey(volume)) {
                            vServer.parentName = volume;
                            vServer.parentComponentType = 9;
                            vServer.parentId = volumeNameIdMap.get(volume);
                        } else if (aggregate != null && aggrNameIdMap.containsKey(aggregate)) {
                            vServer.parentName = aggregate;
                            vServer.parentComponentType = 20;
                            vServer.parentId = aggrNameIdMap.get(aggregate);
                        }

                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VIRTUALSERVER_COMPONENT, e.getMessage());
        }
    }


    public void updateRaidCapacityMapValues(String key, String value) {
        // Parses the value as a decimal integer and adds it to the stored total; for example,
        // "1024" added to 2048 stores 3072. A missing key starts at the given value. Null or
        // non-numeric text throws, and the caller's catch records the error.
        BigInteger bigInt = new BigInteger(value);
        if (raidCapacityMap.containsKey(key)) {
            bigInt = bigInt.add(raidCapacityMap.get(key));
        }
        raidCapacityMap.put(key, bigInt);
    }

    //To Process Port Information
    public void processPortInformation(StorageObject obj, Map portMap) {
        PortComponent port = new PortComponent();

        port.name = storageapiUtil.getStringFromMap(portMap, "port");
        port.wwn = storageapiUtil.getStringFromMap(portMap, "wwn"); // Fibre Channel Port Type
        // Some records carry wwn and others wwpn. wwpn is read only when wwn is null, not when it
        // is empty.
        if (port.wwn == null) {
            port.wwn = storageapiUtil.getStringFromMap(portMap, "wwpn");
        }
        port.speed = storageapiUtil.getStringFromMap(portMap, "port-speed");
        // Storage ports report port-speed and status, while network ports report operational-speed
        // and link-status. Each field falls back to the network field when the first is null or
        // empty.
        port.speed = port.speed != null && !port.speed.isEmpty() ? port.speed : storageapiUtil.getStringFromMap(portMap, "operational-speed"); // Ethernet Port Type
        port.status = storageapiUtil.getStringFromMap(portMap, "status");
        port.status = port.status != null && !port.status.isEmpty() ? port.status : storageapiUtil.getStringFromMap(portMap, "link-status"); // Ethernet Port Type

        port.mtu = storageapiUtil.getStringFromMap(portMap, "mtu"); // Ethernet Port Type
        // Known port-type strings map to port constants. Unknown or missing types leave port.type
        // at the component's default.
        String portType = storageapiUtil.getStringFromMap(portMap, "port-type");
        if (portType != null) {
            switch (portType) {
                case "sas":
                    port.type = StorageAPIConstants.SAS_PORT;
                    break;
                case "fc":
                    port.type = StorageAPIConstants.FC_PORT;
                    break;
                case "if_group":
                    port.type = StorageAPIConstants.INTERFACE_GROUP_PORT;
                    break;
                case "vlan":
                    port.type = StorageAPIConstants.VLAN_PORT;
                    break;
                case "physical":
                    port.type = StorageAPIConstants.PHYSICAL_PORT;
                    break;
                case "undef":
                    port.type = StorageAPIConstants.UNKNOWN_PORT;
                    break;
                default:
                    break;
            }
        }
        port.parentName = storageapiUtil.getStringFromMap(portMap, "node");
        port.parentComponentType = 3;

        String serialNumber = storageapiUtil.getStringFromMap(portMap, "serial-number");
        port.macAddress = storageapiUtil.getStringFromMap(portMap, "mac-address"); // Ethernet Port Type
        // The id prefers the serial number, then the MAC address, then the node name plus the port
        // name; for example, node "n1" and port "e0a" give "n1e0a".
        port.id = serialNumber != null && !serialNumber.isEmpty() ? serialNumber : port.macAddress;
        port.id = port.id != null && !port.id.isEmpty() ? port.id : port.parentName + port.name;

        obj.registerComponent(port.id, port);
        // Only ports whose node was collected get a parent id and raise that node's port count.
        if (port.parentName != null) {
            if (nodeComponentMap.containsKey(port.parentName)) {

                NodeComponent nodeObject = nodeComponentMap.get(port.parentName);

                port.parentId = nodeObject.id;
                nodeObject.noOfPorts++;
            }
        }

    }

    public void getShelfDetails(StorageObject obj) {
        try {
            // Each shelf is registered under its shelf-uid. op-status becomes the health state and
            // "state" becomes the online state.
            NaElement shelfIter = ontap.executeAPICommand("storage-shelf-info-get-iter", maxRecord);
            out.fine(shelfIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(shelfIter.toString());

            if (doc != null && doc.getElementsByTagName("storage-shelf-info") != null) {
                List<Map> shelfInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("storage-shelf-info"));

                if (shelfInfoList != null) {
                    for (Map shelfMap : shelfInfoList) {
                        ShelfComponent shelf = new ShelfComponent();
                        shelf.id = storageapiUtil.getStringFromMap(shelfMap, "shelf-uid");

                        obj.registerComponent(shelf.id, shelf);
                        shelf.healthstate = storageapiUtil.getStringFromMap(shelfMap, "op-status");
                        shelf.serialNumber = storageapiUtil.getStringFromMap(shelfMap, "serial-number");
                        shelf.name = storageapiUtil.getStringFromMap(shelfMap, "shelf");
                        shelf.model = storageapiUtil.getStringFromMap(shelfMap, "shelf-model");
                        shelf.onlineState = storageapiUtil.getStringFromMap(shelfMap, "state");
                        shelf.vendor = storageapiUtil.getStringFromMap(shelfMap, "vendor-name");
                        String diskCount = storageapiUtil.getStringFromMap(shelfMap, "disk-count");
                        // A missing or empty disk count becomes 0.
                        shelf.diskCount = diskCount != null && !diskCount.isEmpty() ? Integer.parseInt(diskCount) : 0;
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.SHELF_COMPONENT, e.getMessage());
        }
    }

    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();

        // Each polled entry is dispatched by its name. An exception for one monitor is recorded
        // and the loop continues, so all collected results are returned together.
        Iterator iter = pd.iterator();
        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                monitorDetails(monitor, storageDataCollectionObject);
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }

        return storageDataCollectionObject;
    }

    private void processTotalStatsMap(String monitor, List<StorageDataCollectionObject> scoList) {
        // An object is added only when the total exists, holding one value under the device's
        // display name. For example, Storage Throughput is 350.0 if three disks report 100, 150
        // and 100 IOPS.
        if (totalStatsMap.containsKey(monitor)) {
            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
            sdco.addMapToList(builder.moDisplayName, totalStatsMap.get(monitor));
            scoList.add(sdco);
        }
    }

    private void processNodeStatsMap(String monitor, List<StorageDataCollectionObject> scoList) {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
        // One object holds every node. Node_Utilization is derived from each node's usedCapacity
        // and totalCapacity sums; other monitors copy the stored sum. The object is added even
        // when no node has a value.
        nodeStatsMap.keySet().stream().forEach((nodeName) -> {
            Map<String, Double> map = nodeStatsMap.get(nodeName);
            if (monitor.equals("Node_Utilization")) {
                sdco.addMapToList(nodeName, new PerformanceFormulaHelper().calculateUtilization(map.get("usedCapacity"), map.get("totalCapacity")));
            } else if (map.containsKey(monitor)) {
                sdco.addMapToList(nodeName, map.get(monitor));
            }
        });
        scoList.add(sdco);
    }

    public void monitorDetails(String monitor, List<StorageDataCollectionObject> scoList) {
        // Resets the shared record limit because inventory steps may have left a lower value in
        // the same map.
        maxRecord.put("max-records", "80000");
        switch (monitor) {
            // Cluster totals are a by-product of building the disk stats. The disk fetch runs
            // first, and processTotalStatsMap then reads "Storage Throughput" or
            // "Total_Raid_Throughput".
            case "Storage Throughput":
                processDiskStatsData();
                processTotalStatsMap(monitor, scoList);
                break;
            case "Total_Raid_Throughput":
                processDiskStatsData();
                processTotalStatsMap(monitor, scoList);
                break;

            // Node monitors also rely on processDiskStatsData, which sums each disk's figures into
            // nodeStatsMap by active node name.
            case "Node_IOPS":
                processDiskStatsData();
                processNodeStatsMap(monitor, scoList);
                break;
            case "Node_Throughput":
                processDiskStatsData();
                processNodeStatsMap(monitor, scoList);
                break;
            case "Node_Utilization":
                processDiskStatsData();
                processNodeStatsMap(monitor, scoList);
                break;

            // Volume and aggregate utilization send a fresh command on each call and are not
            // cached.
            case "Volume_Utilization":
                getVolumeUtilizationStats(monitor, scoList);
                break;
            case "Aggregate_Utilization":
                getAggregateUtilizationStats(monitor, scoList);
                break;
            // All three iSCSI totals are filled by one command the first time any of them is
            // requested. Later requests find the key in totalStatsMap and skip the command.
            case "Total_iSCSI_Received":
                getIscsiStatsData(monitor);
                processTotalStatsMap(monitor, scoList);
                break;
            case "Total_iSCSI_Errors":
                getIscsiStatsData(monitor);
                processTotalStatsMap(monitor, scoList);
                break;
            case "Total_iSCSI_Transmitted":
                getIscsiStatsData(monitor);
                processTotalStatsMap(monitor, scoList);
                break;
            // LUN IOPS and throughput are read per LUN from the cached stats rows, whose maps
            // carry the monitor name as a key.
            case "Lun_IOPS":
                List<Map> map = processLunStatsData();
                parseRequest(map, monitor, scoList);
                break;
            case "Lun_Throughput":
                map = processLunStatsData();
                parseRequest(map, monitor, scoList);
                break;
            case "Lun_Utilization":
                getLunUtilizationStats(monitor, scoList);
                break;
            // The totals are the sums built while the LUN stats rows were first collected.
            // processLunStatsData is called here only to make sure they exist.
            case "Average_Lun_IOPS":
                processLunStatsData();
                processTotalStatsMap(monitor, scoList);
                break;
            case "Average_Lun_Throughput":
                processLunStatsData();
                processTotalStatsMap(monitor, scoList);
                break;

            case "Storage_Disk Throughput":
                map = processDiskStatsData();
                parseRequest(map, monitor, scoList);
                break;
            case "Disk_Throughput":
                map = processDiskStatsData();
                parseRequest(map, monitor, scoList);
                break;

            case "Disk_Latency":
                map = processDiskStatsData();
                parseRequest(map, monitor, scoList);
                break;
            case "Disk_Utilization":
                map = processDiskStatsData();
                parseRequest(map, monitor, scoList);
                break;

            // Status monitors turn rows of instanceName and status into non-numeric collection
            // objects with absolute values saved.
            case "Storage_DISK_Status": {
                List<Map<String, Object>> diskStatusList = getDiskStatusMap();
                parseRequestForStatusMonitors(diskStatusList, monitor, scoList, false, true);
            }
            break;
            case "Storage_Port_Status": {
                List<Map<String, Object>> portStatusMap = getPortStatusList();
                parseRequestForStatusMonitors(portStatusMap, monitor, scoList, false, true);
            }
            break;

            // Sensor monitors read from the grouped hardware map, keyed by the raw sensor type.
            // When no sensor of that type exists, no object is added.
            case "Storage_Fan_Status":
                getHardWareStatusDetails();
                if (hardwareStatusMap.containsKey("fan")) {
                    List<Map<String, Object>> fanDetailsList = hardwareStatusMap.get("fan");
                    parseRequestForStatusMonitors(fanDetailsList, monitor, scoList, false, true);
                }
                break;
            case "Storage_Powersupply_Status":
                getHardWareStatusDetails();
                if (hardwareStatusMap.containsKey("voltage")) {
                    List<Map<String, Object>> psDetailsList = hardwareStatusMap.get("voltage");
                    parseRequestForStatusMonitors(psDetailsList, monitor, scoList, false, true);
                }
                break;
            case "Storage_Battery_Status":
                getHardWareStatusDetails();
                if (hardwareStatusMap.containsKey("current")) {
                    List<Map<String, Object>> batteryDetailsList = hardwareStatusMap.get("current");
                    parseRequestForStatusMonitors(batteryDetailsList, monitor, scoList, false, true);
                }
                break;
            case "Storage_Temperature_Sensor_Value":
                getHardWareStatusDetails();
                if (hardwareStatusMap.containsKey("thermal")) {
                    List<Map<String, Object>> tempSensorValuesList = hardwareStatusMap.get("thermal");
                    // Temperature is the only status monitor sent as numeric, because for thermal
                    // sensors the row holds the sensor value instead of its state.
                    parseRequestForStatusMonitors(tempSensorValuesList, monitor, scoList, true, true);
                }
                break;
            case "Storage_Aggregate_Status": {
                List<Map<String, Object>> aggrStatusList = getAggrStatusMap();
                parseRequestForStatusMonitors(aggrStatusList, monitor, scoList, false, true);
            }
            break;
            case "Storage_Volume_Status": {
                List<Map<String, Object>> volStatusList = getVolStatusMap();
                parseRequestForStatusMonitors(volStatusList, monitor, scoList, false, true);
            }
            break;
            case "Storage_QTree_Status": {
                List<Map<String, Object>> qtreeStatusList = getQtreeStatusMap();
                parseRequestForStatusMonitors(qtreeStatusList, monitor, scoList, false, true);
            }
            break;
            case "Storage_VServer_Status": {
                List<Map<String, Object>> vsStatusList = getVserverStatusMap();
                parseRequestForStatusMonitors(vsStatusList, monitor, scoList, false, true);
            }
            break;
            // The two LUN monitors share one cached row list. Each row stores both values under
            // the monitor names, so parseRequest picks the one matching the monitor asked for.
            case "Storage_LUN_Status":
            case "Storage_LUN_Health_Status": {
                List<Map> lunMap = getLUNStatusMap();
                parseRequest(lunMap, monitor, scoList);
            }
            break;
            // Shelf rows work the same way, keyed by Storage_Shelf_State and Storage_Shelf_Status.
            case "Storage_Shelf_Status":
            case "Storage_Shelf_State": {
                List<Map> shelfMap = getShelfStatusMap();
                parseRequest(shelfMap, monitor, scoList);
            }
            break;

        }
    }

    private List<Map<String, Object>> getAggrStatusMap() {
        // Like the other status list builders here, this sends a fresh command each call. If that
        // fails, it records a monitor error and returns the list collected so far, which may be
        // empty.
        List<Map<String, Object>> aggrStatusList = new ArrayList<>();
        try {
            NaElement aggregateIter = ontap.executeAPICommand("aggr-get-iter", maxRecord);

            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(aggregateIter.toString());

            if (doc != null && doc.getElementsByTagName("aggr-attributes") != null) {
                List<Map> aggrInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("aggr-attributes"));

                if (aggrInfoList != null) {
                    for (Map aggrMap : aggrInfoList) {
                        Map aggrStatusMap = new HashMap();
                        String name = storageapiUtil.getStringFromMap(aggrMap, "aggregate-name");
                        Map aggrRaidInfoMap = storageapiUtil.getMapFromMap(aggrMap, "aggr-raid-attributes");
                        String status = storageapiUtil.getStringFromMap(aggrRaidInfoMap, "state");

                        // Each row is the aggregate name and its raid state, the shape
                        // parseRequestForStatusMonitors reads.
                        aggrStatusMap.put("instanceName", name);
                        aggrStatusMap.put("status", status);
                        aggrStatusList.add(aggrStatusMap);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred in getAggrStatusMap :: Message :: " + e.getMessage());
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return aggrStatusList;
    }

    private List<Map<String, Object>> getVolStatusMap() {
        List<Map<String, Object>> volStatusList = new ArrayList<>();
        try {
            NaElement volumeIter = ontap.executeAPICommand("volume-get-iter", maxRecord);
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(volumeIter.toString());

            if (doc != null && doc.getElementsByTagName("volume-attributes") != null) {
                List<Map> volumeInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("volume-attributes"));
                if (volumeInfoList != null) {
                    for (Map volumeMap : volumeInfoList) {
                        Map volStatusMap = new HashMap();
                        Map volumeInfoMap = storageapiUtil.getMapFromMap(volumeMap, "volume-id-attributes");
                        String name = storageapiUtil.getStringFromMap(volumeInfoMap, "name");
                        Map volumeStateMap = storageapiUtil.getMapFromMap(volumeMap, "volume-state-attributes");
                        String state = storageapiUtil.getStringFromMap(volumeStateMap, "state");
                        volStatusMap.put("instanceName", name);
                        volStatusMap.put("status", state);
                        volStatusList.add(volStatusMap);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred in getVolStatusMap :: Message :: " + e.getMessage());
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return volStatusList;
    }

    private List<Map> getLUNStatusMap() {
        // Built once; after the first call the same list is returned, even if that first fetch
        // failed and left it empty.
        if (lunStatusList == null) {
            lunStatusList = new ArrayList<>();
            try {
                NaElement lunIter = ontap.executeAPICommand("lun-get-iter", maxRecord);
                org.w3c.dom.Document doc = storageapiUtil.parseXMLString(lunIter.toString());

                if (doc != null && doc.getElementsByTagName("lun-info") != null) {
                    List<Map> lunInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("lun-info"));
                    if (lunInfoList != null) {
                        for (Map lunMap : lunInfoList) {
                            Map lunStatusMap = new HashMap();
                            String name = storageapiUtil.getStringFromMap(lunMap, "path");
                            String state = storageapiUtil.getStringFromMap(lunMap, "state");
                            String onlinestatus = storageapiUtil.getStringFromMap(lunMap, "online");
                            lunStatusMap.put("instanceName", name);
                            lunStatusMap.put("Storage_LUN_Status", state);
                            lunStatusMap.put("Storage_LUN_Health_Status", onlinestatus);
                            lunStatusList.add(lunStatusMap);
                        }
                    }
                }
            } catch (Exception e) {
                out.warning("Exception occurred in getLUNStatusMap :: Message :: " + e.getMessage());
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return lunStatusList;
    }

    private List<Map<String, Object>> getQtreeStatusMap() {
        List<Map<String, Object>> qtreeStatusList = new ArrayList<>();
        try {
            NaElement qtreeIter = ontap.executeAPICommand("qtree-list-iter", maxRecord);
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(qtreeIter.toString());

            if (doc != null && doc.getElementsByTagName("qtree-info") != null) {
                List<Map> qtreeInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("qtree-info"));
                if (qtreeInfoList != null) {
                    for (Map qtreeMap : qtreeInfoList) {
                        Map qtreeStatusMap = new HashMap();
                        String name = storageapiUtil.getStringFromMap(qtreeMap, "qtree");
                        String parentName = storageapiUtil.getStringFromMap(qtreeMap, "volume");
                        // Uses the same fallback as getQtreeDetails, so a blank qtree name is
                        // replaced by the volume name.
                        name = name != null && !name.isEmpty() ? name : parentName;
                        String status = storageapiUtil.getStringFromMap(qtreeMap, "status");
                        qtreeStatusMap.put("instanceName", name);
                        qtreeStatusMap.put("status", status);
                        qtreeStatusList.add(qtreeStatusMap);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred in getQtreeStatusMap :: Message :: " + e.getMessage());
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return qtreeStatusList;
    }

    private List<Map> getShelfStatusMap() {
        // Built once per instance like the LUN status list. op-status and state are both stored,
        // so one fetch serves both shelf monitors.
        if (shelfStatusList == null) {
            shelfStatusList = new ArrayList<>();
            try {
                NaElement shelfIter = ontap.executeAPICommand("storage-shelf-info-get-iter", maxRecord);
                org.w3c.dom.Document doc = storageapiUtil.parseXMLString(shelfIter.toString());

                if (doc != null && doc.getElementsByTagName("storage-shelf-info") != null) {
                    List<Map> shelfInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("storage-shelf-info"));
                    if (shelfInfoList != null) {
                        for (Map shelfMap : shelfInfoList) {
                            Map shelfStatusMap = new HashMap();
                            String status = storageapiUtil.getStringFromMap(shelfMap, "op-status");
                            String name = storageapiUtil.getStringFromMap(shelfMap, "shelf");
                            String state = storageapiUtil.getStringFromMap(shelfMap, "state");
                            shelfStatusMap.put("instanceName", name);
                            shelfStatusMap.put("Storage_Shelf_State", state);
                            shelfStatusMap.put("Storage_Shelf_Status", status);
                            shelfStatusList.add(shelfStatusMap);
                        }
                    }
                }
            } catch (Exception e) {
                out.warning("Exception occurred in getShelfStatusMap :: Message :: " + e.getMessage());
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return shelfStatusList;
    }

    private List<Map<String, Object>> getVserverStatusMap() {
        List<Map<String, Object>> vserverStatusList = new ArrayList<>();
        try {
            NaElement vserverIter = ontap.executeAPICommand("vserver-get-iter", maxRecord);
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(vserverIter.toString());

            if (doc != null && doc.getElementsByTagName("vserver-info") != null) {
                List<Map> vserverInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("vserver-info"));
                if (vserverInfoList != null) {
                    for (Map vserverMap : vserverInfoList) {
                        Map vserverStatusMap = new HashMap();
                        String name = storageapiUtil.getStringFromMap(vserverMap, "vserver-name");
                        String status = storageapiUtil.getStringFromMap(vserverMap, "operational-state");
                        vserverStatusMap.put("instanceName", name);
                        vserverStatusMap.put("status", status);
                        vserverStatusList.add(vserverStatusMap);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred in getvserverStatusMap :: Message :: " + e.getMessage());
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return vserverStatusList;
    }

    private void getHardWareStatusDetails() {
        // Fetched only while the map is empty, so after one successful fetch all four sensor
        // monitors reuse it.
        if (hardwareStatusMap == null || hardwareStatusMap.isEmpty()) {
            try {
                NaElement sensorIter = ontap.executeAPICommand("environment-sensors-get-iter", maxRecord);
                org.w3c.dom.Document doc = storageapiUtil.parseXMLString(sensorIter.toString());

                if (doc != null && doc.getElementsByTagName("environment-sensors-info") != null) {
                    List<Map> sensorInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("environment-sensors-info"));
                    if (sensorInfoList != null) {
                        for (Map sensorMap : sensorInfoList) {
                            Map hardWareStatusDetails = new HashMap();
                            // Types are lowercased so the grouping keys match the lowercase keys
                            // monitorDetails looks for.
                            String sensorType = storageapiUtil.getStringFromMap(sensorMap, "sensor-type").toLowerCase();
                            String name = storageapiUtil.getStringFromMap(sensorMap, "sensor-name");
                            String value = storageapiUtil.getStringFromMap(sensorMap, "threshold-sensor-state");
                            // Thermal rows carry the reading, while every other type carries the
                            // threshold state.
                            if (sensorType.equals("thermal")) {
                                value = storageapiUtil.getStringFromMap(sensorMap, "threshold-sensor-value");
                            }
                            hardWareStatusDetails.put("instanceName", name);
                            hardWareStatusDetails.put("status", value);

                            // Groups rows by type, creating the list on first use.
                            if (hardwareStatusMap.containsKey(sensorType)) {
                                hardwareStatusMap.get(sensorType).add(hardWareStatusDetails);
                            } else {
                                List<Map<String, Object>> specificSensorList = new ArrayList<>();
                                specificSensorList.add(hardWareStatusDetails);
                                hardwareStatusMap.put(sensorType, specificSensorList);
                            }
                        }

                    }

                }
            } catch (Exception e) {
                out.warning("Exception occurred in getHardWareStatusDetails :: Message :: " + e.getMessage());
                out.throwing(e);
                exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
            }
        }
    }

    private List<Map<String, Object>> getPortStatusList() {
        List<Map<String, Object>> portStatusList = new ArrayList<>();
        // Storage ports report "status" and network ports report "link-status"; both are written
        // under the common key "status". The two fetches run independently.
        try {
            NaElement portIter = ontap.executeAPICommand("storage-port-info-get-iter", maxRecord);
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(portIter.toString());

            if (doc != null && doc.getElementsByTagName("storage-port-info") != null) {
                List<Map> systemPortList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("storage-port-info"));
                if (systemPortList != null) {
                    for (Map portMap : systemPortList) {
                        Map portStatusMap = new HashMap();
                        String name = storageapiUtil.getStringFromMap(portMap, "port");
                        String status = storageapiUtil.getStringFromMap(portMap, "status");
                        portStatusMap.put("instanceName", name);
                        portStatusMap.put("status", status);
                        portStatusList.add(portStatusMap);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred in getDiskStatusMap :: Message :: " + e.getMessage());
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        try {
            NaElement portIter = ontap.executeAPICommand("net-port-get-iter", maxRecord);
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(portIter.toString());

            if (doc != null && doc.getElementsByTagName("net-port-info") != null) {
                List<Map> systemPortList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("net-port-info"));
                if (systemPortList != null) {
                    for (Map portMap : systemPortList) {
                        Map portStatusMap = new HashMap();
                        String name = storageapiUtil.getStringFromMap(portMap, "port");
                        String status = storageapiUtil.getStringFromMap(portMap, "link-status");
                        portStatusMap.put("instanceName", name);
                        portStatusMap.put("status", status);
                        portStatusList.add(portStatusMap);

                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred in getPortStatusList :: Message :: " + e.getMessage());
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return portStatusList;
    }

    private List<Map<String, Object>> getDiskStatusMap() {
        List<Map<String, Object>> diskStatusMap = new ArrayList<>();
        try {
            NaElement diskIter = ontap.executeAPICommand("storage-disk-get-iter", maxRecord);
            out.fine(diskIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(diskIter.toString());

            if (doc != null && doc.getElementsByTagName("storage-disk-info") != null) {
                List<Map> diskInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("storage-disk-info"));

                if (diskInfoList != null) {
                    for (Map diskMap : diskInfoList) {
                        Map diskInstanceMap = new HashMap();
                        String name = storageapiUtil.getStringFromMap(diskMap, "disk-name");
                        // Starts as an empty string, which stays the status when the disk has no
                        // raid section or none of the four cases match.
                        String status = "";

                        Map diskraidInfo = storageapiUtil.getMapFromMap(diskMap, "disk-raid-info");
                        if (diskraidInfo != null && !diskraidInfo.isEmpty()) {
                            if (diskraidInfo.containsKey("disk-outage-info")) {
                                status = "offline";
                            } else if (diskraidInfo.containsKey("disk-aggregate-info") && diskraidInfo.get("disk-aggregate-info") instanceof Map) {
                                Map aggregateInfoMap = storageapiUtil.getMapFromMap(diskraidInfo, "disk-aggregate-info");

                                status = Boolean.valueOf((String) aggregateInfoMap.getOrDefault("is-offline", "false")) ? "offline" : "online";
                            } else if (diskraidInfo.containsKey("disk-shared-info") && diskraidInfo.get("disk-shared-info") instanceof Map) {
                                Map sharedInfoMap = storageapiUtil.getMapFromMap(diskraidInfo, "disk-shared-info");
                                status = Boolean.valueOf((String) sharedInfoMap.getOrDefault("is-offline", "false")) ? "offline" : "online";
                            } else if (diskraidInfo.containsKey("disk-spare-info")) {
                                status = "spare";
                            }
                        }
                        diskInstanceMap.put("instanceName", name);
                        diskInstanceMap.put("status", status);
                        diskStatusMap.add(diskInstanceMap);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception occurred in getDiskStatusMap :: Message :: " + e.getMessage());
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return diskStatusMap;
    }

    private List<StorageDataCollectionObject> parseRequestForStatusMonitors(List<Map<String, Object>> dataList, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, boolean isNumeric, boolean saveAbsolutes) {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
        if (dataList != null) {
            for (Map dataMap : dataList) {
                // The flags are set inside the loop, so they are applied only once at least one
                // row exists.
                sdco.isNumeric = isNumeric;
                sdco.setSaveAbsolutes(saveAbsolutes);
                String instanceName = dataMap.get("instanceName").toString();
                Object value = dataMap.get("status");
                sdco.addMapToList(instanceName, value);
            }
        }
        // The object is added even when the list is null or empty.
        storageDataCollectionObject.add(sdco);
        return storageDataCollectionObject;
    }

    //parse XML For Monitors.No Specific Pre/Post Calculation is required
    private List<StorageDataCollectionObject> parseRequest(List<Map> dataList, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject) {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
        if (dataList != null) {
            // Only rows holding both instanceName and a key equal to the monitor name are
            // reported, which lets one row list serve several monitors.
            dataList.stream().filter((dataMap) -> (dataMap.containsKey("instanceName") && dataMap.containsKey(monitor))).forEach((dataMap) -> {
                sdco.addMapToList(String.valueOf(dataMap.get("instanceName")), dataMap.get(monitor));
            });
        }
        storageDataCollectionObject.add(sdco);
        return storageDataCollectionObject;
    }

    //To Collect DiskStats list
    private List<Map> processDiskStatsData() {
        // Built once, and the totals and node sums it feeds are added only while the list is being
        // built, so later calls do not double them.
        if (diskStatsList == null) {
            try {
                NaElement diskIter = ontap.executeAPICommand("storage-disk-get-iter", maxRecord);
                out.fine(diskIter.toString());
                org.w3c.dom.Document doc = storageapiUtil.parseXMLString(diskIter.toString());

                if (doc != null && doc.getElementsByTagName("storage-disk-info") != null) {
                    List<Map> diskInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("storage-disk-info"));
                    if (diskInfoList != null) {
                        // Created only after a non-null parse, so a failed command leaves the
                        // field null and the next disk monitor tries again.
                        diskStatsList = new ArrayList<>();
                        for (Map diskMap : diskInfoList) {
                            // Each disk row has its own try block, so a failing record is recorded
                            // and skipped while the rest are kept.
                            try {
                                Map map = new HashMap<>();
                                map.put("instanceName", storageapiUtil.getStringFromMap(diskMap, "disk-name"));
                                map.put("instanceId", storageapiUtil.getStringFromMap(diskMap, "disk-uid"));
                                Map statMap = storageapiUtil.getMapFromMap(diskMap, "disk-stats-info");
								//Storage_Disk Throughput
                                String diskIOPS = storageapiUtil.getStringFromMap(statMap, "disk-iops");
                                // Missing IOPS count as "0" so they still enter the totals.
                                diskIOPS = diskIOPS != null && !diskIOPS.isEmpty() ? diskIOPS : "0";

                                map.put("Storage_Disk Throughput", diskIOPS);
								//Storage Throughput
                                addToTotalStatsMap("Storage Throughput", Double.valueOf(diskIOPS));

                                map.put("Disk_Latency", storageapiUtil.getStringFromMap(statMap, "average-latency"));

                                String throughPut = storageapiUtil.getStringFromMap(statMap, "disk-io-kbps");
                                throughPut = throughPut != null && !throughPut.isEmpty() ? throughPut : "0";
								//Disk_Throughput
                                double diskThroughput = PerformanceFormulaHelper.kbpsToMBps(Double.parseDouble(throughPut));

                                // disk-io-kbps is converted to MB/s for the per-disk value. It is
                                // then converted to GB/s before being added to the raid and node
                                // throughput sums.
                                map.put("Disk_Throughput", diskThroughput);
                                diskThroughput = PerformanceFormulaHelper.MBpsToGBps(diskThroughput);
								//Total_Raid_Throughput
                                addToTotalStatsMap("Total_Raid_Throughput", diskThroughput);

                                Map diskraidInfo = storageapiUtil.getMapFromMap(diskMap, "disk-raid-info");
                                if (diskraidInfo != null && !diskraidInfo.isEmpty()) {
                                    String nodeName = storageapiUtil.getStringFromMap(diskraidInfo, "active-node-name");
                                    String phyBlocks = storageapiUtil.getStringFromMap(diskraidInfo, "physical-blocks");
                                    String usedBlocks = storageapiUtil.getStringFromMap(diskraidInfo, "used-blocks");

                                    // Uses the same 4096-byte block conversion as getDiskDetails.
                                    // Used and configured bytes are passed to calculateUtilization
                                    // for the per-disk value and also summed per node.
                                    long configuredCapacity = phyBlocks != null && !phyBlocks.isEmpty() ? Long.parseLong(phyBlocks) * 4096 : 0;
                                    long usedCapacity = usedBlocks != null && !usedBlocks.isEmpty() ? Long.parseLong(usedBlocks) * 4096 : 0;

                                    map.put("Disk_Utilization", new PerformanceFormulaHelper().calculateUtilization(usedCapacity, configuredCapacity));
									//Node_Utilization
                                    addToNodeStatsMap(nodeName, "totalCapacity", configuredCapacity);
									//Node_Utilization
                                    addToNodeStatsMap(nodeName, "usedCapacity", usedCapacity);
									//Node_Throughput
                                    addToNodeStatsMap(nodeName, "Node_Throughput", diskThroughput);
									//Node_IOPS
                                    addToNodeStatsMap(nodeName, "Node_IOPS", Double.valueOf(diskIOPS));
                                }
                                diskStatsList.add(map);
                            } catch (Exception e) {
                                out.throwing(e);
                                exception.addMonitorException(e.getMessage());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return diskStatsList;

    }

    private void addToNodeStatsMap(String nodeName, String instanceName, double instanceValue) {

        // getOrDefault returns a fresh map for an unseen node, and the put below stores it. For
        // example, adding 5.0 then 3.0 for "Node_IOPS" on one node leaves 8.0.
        Map<String, Double> map = nodeStatsMap.getOrDefault(nodeName, new HashMap<>());
        double value = map.getOrDefault(instanceName, 0.0);
        map.put(instanceName, value + instanceValue);

        nodeStatsMap.put(nodeName, map);
    }

    private void addToTotalStatsMap(String instanceName, double instanceValue) {
        // For example, a first add of 2.5 stores 2.5 and a second add of 1.5 stores 4.0.
        double value = totalStatsMap.getOrDefault(instanceName, 0.0);
        totalStatsMap.put(instanceName, instanceValue + value);
    }

    private List<Map> processLunStatsData() {
        // Built once per instance, so the LUN totals are added only during this first build.
        if (lunStatsList == null) {
            try {
                NaElement lunIter = ontap.executeAPICommand("lun-stats-get-iter", maxRecord);
                out.fine(lunIter.toString());
                org.w3c.dom.Document doc = storageapiUtil.parseXMLString(lunIter.toString());

                if (doc != null && doc.getElementsByTagName("lun-stats-info") != null) {
                    List<Map> lunInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("lun-stats-info"));
                    if (lunInfoList != null) {
                        // Created only once the reply parses, so a failed command leaves the field
                        // null and the next LUN monitor retries.
                        lunStatsList = new ArrayList<>();
                        for (Map lunMap : lunInfoList) {
                            try {
                                String otherOps = storageapiUtil.getStringFromMap(lunMap, "other-ops");
                                long other = otherOps != null && !otherOps.isEmpty() ? Long.parseLong(otherOps) : 0;
								//Read Count
                                String readOps = storageapiUtil.getStringFromMap(lunMap, "read-ops");
                                long read = readOps != null && !readOps.isEmpty() ? Long.parseLong(readOps) : 0;
								//Write Count
                                String writeOps = storageapiUtil.getStringFromMap(lunMap, "write-ops");
                                long write = writeOps != null && !writeOps.isEmpty() ? Long.parseLong(writeOps) : 0;

                                String readblocks = storageapiUtil.getStringFromMap(lunMap, "read-blocks");
                                long readBlock = readblocks != null && !readblocks.isEmpty() ? Long.parseLong(readblocks) : 0;

                                String writeblocks = storageapiUtil.getStringFromMap(lunMap, "write-blocks");
                                long writeBlock = writeblocks != null && !writeblocks.isEmpty() ? Long.parseLong(writeblocks) : 0;

                                // The parsed record map itself is extended and kept, so each row
                                // holds every original field plus instanceName and the monitor
                                // values.
                                lunMap.put("instanceName", storageapiUtil.getStringFromMap(lunMap, "path"));
                                // IOPS is other plus read plus write operations; for example, 10 +
                                // 40 + 50 = 100. Throughput is read blocks plus write blocks.
                                // Missing counts become 0.
                                lunMap.put("Lun_IOPS", other + read + write);
                                lunMap.put("Lun_Throughput", readBlock + writeBlock);
                                // The per-LUN values are summed into the Average_Lun_* totals,
                                // which are reported as those sums.
                                addToTotalStatsMap("Average_Lun_IOPS", other + read + write);
                                addToTotalStatsMap("Average_Lun_Throughput", readBlock + writeBlock);
                                lunStatsList.add(lunMap);
                            } catch (Exception e) {
                                out.throwing(e);
                                exception.addMonitorException(e.getMessage());
                            }
                        }
                    }
                }

            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return lunStatsList;

    }

    private void getLunUtilizationStats(String monitor, List<StorageDataCollectionObject> scoList) {
        try {
            NaElement lunIter = ontap.executeAPICommand("lun-get-iter", maxRecord);
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(lunIter.toString());
            if (doc != null && doc.getElementsByTagName("lun-info") != null) {
                List<Map> lunInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("lun-info"));
                if (lunInfoList != null) {
                    StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
                    for (Map lunMap : lunInfoList) {
                        String name = storageapiUtil.getStringFromMap(lunMap, "path");
                        String totalCapacity = storageapiUtil.getStringFromMap(lunMap, "size");
                        String usedCapacity = storageapiUtil.getStringFromMap(lunMap, "size-used");
                        // Utilization is computed per LUN from size-used and size as BigIntegers,
                        // then sent as a double. A failure in any record ends the loop, and no
                        // object is added for this monitor.
                        sdco.addMapToList(name, new PerformanceFormulaHelper().calculateUtilization(new BigInteger(usedCapacity), new BigInteger(totalCapacity)).doubleValue());

                    }
                    scoList.add(sdco);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    private void getIscsiStatsData(String monitor) {
        // Skips the command when this monitor's total already exists. One fetch fills all three
        // iSCSI totals, so requests for the other two then find them cached.
        if (!totalStatsMap.containsKey(monitor)) {
            try {
                NaElement iscsiIter = ontap.executeAPICommand("iscsi-stats-get-iter");
                org.w3c.dom.Document doc = storageapiUtil.parseXMLString(iscsiIter.toString());
                setIscsiStats(doc, "iscsi-error-stats-info", "Total_iSCSI_Errors");
                setIscsiStats(doc, "iscsi-received-stats-info", "Total_iSCSI_Received");
                setIscsiStats(doc, "iscsi-transmitted-stats-info", "Total_iSCSI_Transmitted");

            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
    }

    public void setIscsiStats(org.w3c.dom.Document doc, String tagName, String monitor) {
        if (doc != null && doc.getElementsByTagName(tagName) != null) {
            List<Map> iscsiStatsList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName(tagName));
            if (iscsiStatsList != null) {
                // Sums "total" across all records with this tag, counting missing values as 0; for
                // example, totals 10 and 5 store 15. With no records nothing is stored, and the
                // monitor reports nothing.
                double sum = 0;
                for (Map statsMap : iscsiStatsList) {
                    String value = storageapiUtil.getStringFromMap(statsMap, "total");
                    double total = value != null && !value.isEmpty() ? Double.parseDouble(value) : 0;

                    // When a tag has several entries, their "total" values are summed for this
                    // monitor.
                    sum += total;
                    totalStatsMap.put(monitor, sum);
                }
            }
        }
    }

    private void getVolumeUtilizationStats(String monitor, List<StorageDataCollectionObject> scoList) {
        try {
            NaElement volumeIter = ontap.executeAPICommand("volume-get-iter", maxRecord);
            out.fine(volumeIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(volumeIter.toString());

            if (doc != null && doc.getElementsByTagName("volume-attributes") != null) {
                List<Map> volumeInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("volume-attributes"));
                if (volumeInfoList != null) {
                    StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
                    for (Map volumeMap : volumeInfoList) {
                        Map volumeInfoMap = storageapiUtil.getMapFromMap(volumeMap, "volume-id-attributes");
                        String name = storageapiUtil.getStringFromMap(volumeInfoMap, "name");
                        Map volumeSpaceMap = storageapiUtil.getMapFromMap(volumeMap, "volume-space-attributes");
                        String percentUsed = storageapiUtil.getStringFromMap(volumeSpaceMap, "percentage-size-used");
                        // Volumes without a usage percentage are skipped. The percentage is parsed
                        // as a whole number; for example, "42" gives 42.
                        if (percentUsed != null && !percentUsed.isEmpty()) {
                            sdco.addMapToList(name, Long.parseLong(percentUsed));
                        }

                    }
                    scoList.add(sdco);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    private void getAggregateUtilizationStats(String monitor, List<StorageDataCollectionObject> scoList) {

        try {
            NaElement aggregateIter = ontap.executeAPICommand("aggr-get-iter", maxRecord);
            out.fine(aggregateIter.toString());
            org.w3c.dom.Document doc = storageapiUtil.parseXMLString(aggregateIter.toString());

            if (doc != null && doc.getElementsByTagName("aggr-attributes") != null) {
                List<Map> aggrInfoList = ontap.parseXMLtoListOfMap(doc.getElementsByTagName("aggr-attributes"));
                if (aggrInfoList != null) {
                    StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
                    for (Map aggrMap : aggrInfoList) {
                        String name = storageapiUtil.getStringFromMap(aggrMap, "aggregate-name");
                        Map spaceMap = storageapiUtil.getMapFromMap(aggrMap, "aggr-space-attributes");
                        // Uses physical-used-percent and leaves out records that lack it.
                        String percentUsed = storageapiUtil.getStringFromMap(spaceMap, "physical-used-percent");
                        if (percentUsed != null && !percentUsed.isEmpty()) {
                            sdco.addMapToList(name, Long.parseLong(percentUsed));
                        }
                    }
                    scoList.add(sdco);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    public void closeConnection() {
        try {
            // A failure while closing is recorded only as a minor device error.
            ontap.closeNaServer();
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMinorException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
    }

}
