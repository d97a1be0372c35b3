/*
 * Collects inventory and performance data from a storage device's CGI endpoints over HTTP and
 * turns the XML replies into framework components and monitor values. getSessionForUser must run
 * first, because it stores the session id in builder.sessionToken and every later URL sends that
 * as sid. modelRaid then runs the inventory readers in a fixed order and shares component maps
 * between them, so later passes fill objects that earlier passes made. getPerformanceMonitors
 * sends each polled monitor name to a fetcher, and fetchers cache their results in fields so
 * related monitors share one request. Apart from login, most failures are caught and recorded in
 * the shared StorageException rather than thrown, so partial data still comes back.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.DiskPoolComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.MemoryComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the state of one polling session for one device. The login token lives in builder, the
 * component maps link objects across inventory passes, and the StorageDataCollectionObject fields
 * keep monitor readings. No code in this class clears the maps, so a reused instance keeps the
 * objects it created earlier.
 */
public class QNAPStorageAPIUtil {

    /**
     * Shared error sink. Catch blocks in this class record a parser or monitor error here instead
     * of rethrowing, so the caller still gets whatever was parsed before the failure.
     */
    private StorageException exception = null;
    /**
     * Supplies the base url, timeout, login properties, display names and session token.
     * getSessionForUser writes sessionToken back into it, and every other request appends that
     * token as sid.
     */
    public StorageInstanceBuilder builder = null;
    /**
     * Performs the HTTP GETs, XML parsing, CDATA reading, base64 encoding and readable-size
     * conversion used throughout the class.
     */
    private StorageAPIUtil sUtil = null;
    private SANLogger out = new SANLogger(QNAPStorageAPIUtil.class.getName());
    /**
     * Child tag names of sys_memory_info mapped to their text. getMemoryUsage builds it once, and
     * both memory monitors reuse it.
     */
    private Map<String, String> memoryStatsMap = null;
    private Map<String, Map<String, String>> bandwidthStatsMap = null;
    /**
     * Ports keyed by interface suffix, so the ifname, eth_status, eth_max_speed, eth_ip and
     * eth_mac tags for one interface all fill the same PortComponent.
     */
    private Map<String, PortComponent> portComponentMap = new HashMap<>();
    /**
     * Enclosures keyed by enclosureID. The index pass fills it, and the info pass and
     * getRaidGroupDetails read it back to name disk pool parents.
     */
    private Map<String, ChassisComponent> chassisComponentMap = new HashMap<>();
    /**
     * Fans keyed as enclosure id, an underscore, then the fan suffix, so the status tag and the
     * RPM tag of one fan end up on one HardwareComponent.
     */
    private Map<String, HardwareComponent> hardwareComponentMap = new HashMap<>();
    /**
     * Disk pools keyed by raidID. Each one is created per enclosure, then completed from the
     * combined Raid_Info reply.
     */
    private Map<String, DiskPoolComponent> dpComponentMap = new HashMap<>();
    /**
     * Storage pools keyed by poolID text. getVolumeDetails uses this map to attach volumes to
     * their pool, so pools must be read before volumes.
     */
    private Map<String, StoragePoolComponent> spComponentMap = new HashMap<>();

    /**
     * Cached monitor results. Each fetcher rebuilds its group only while a member is null or
     * empty, so once filled, a group serves every later monitor of that group on this instance
     * without a new request.
     */
    private StorageDataCollectionObject spStatusSdco = null;
    private StorageDataCollectionObject volumeStatusSdco = null;
    private StorageDataCollectionObject spUtilizationSdco = null;
    private StorageDataCollectionObject volumeUtilizationSdco = null;
    private StorageDataCollectionObject ethernetTxSdco = null;
    private StorageDataCollectionObject ethernetRxSdco = null;
    private StorageDataCollectionObject cpuTempSdco = null;
    private StorageDataCollectionObject systemTempSdco = null;
    private StorageDataCollectionObject fanStatusSdco = null;
    private StorageDataCollectionObject diskStatusSdco = null;
    private StorageDataCollectionObject ethStatusSdco = null;

    /**
     * Keeps the given builder, exception sink and HTTP helper, then calls toggleResponsePrint on
     * the helper; modelRaid calls it once more before its own requests.
     */
    public QNAPStorageAPIUtil(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        this.builder = builder;
        sUtil = storageAPIUtil;
        sUtil.toggleResponsePrint();
        this.exception = exception;
    }

    /**
     * Logs in and stores the authSid CDATA as builder.sessionToken, which every other request
     * sends as sid, so this must run before them. The user name goes into the query as it is; the
     * password is base64-encoded by sUtil. A failed login is only logged through authPassed and
     * errorValue and nothing is thrown for it. A reply without authSid leaves the previous token
     * in place. Exceptions from the request or the parse propagate to the caller.
     */
    public void getSessionForUser() throws Exception {

        String url = builder.url + "/cgi-bin/authLogin.cgi?remme=0&user=" + builder.deviceProps.getProperty("username");
        String password = builder.deviceProps.getProperty("password");
        url += "&pwd=" + sUtil.base64Encoder(password);
        // The request uses builder.timeout. A null or empty reply skips parsing and leaves
        // builder.sessionToken unchanged.
        String response = sUtil.sendGET(url, null, builder.timeout, null, true);
        if (response != null && !response.isEmpty()) {
            Document doc = sUtil.parseXMLString(response);
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getChildNodes();
            String authPassed = "";
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node eleNode = nodeList.item(i);
                // Only direct children of the root element are checked, so these tags match only
                // at the first level of the reply.
                switch (eleNode.getNodeName()) {
                    case "authSid":
                        builder.sessionToken = sUtil.getCDATAFromNode(eleNode);
                        break;
                    case "authPassed":
                        authPassed = eleNode.getTextContent();
                        break;
                    case "errorValue":
                        out.info("QNAP Authentication Error Value : " + eleNode.getTextContent());
                        break;
                }
            }
            // authPassed stays empty when its tag is missing. Its value is only logged, so the
            // caller cannot tell a failed login from this method's outcome.
            out.info("Authentication passed : " + authPassed);
        }
    }

    /**
     * Builds the full inventory into one StorageObject, and the order of the calls matters.
     * getSystemInformation creates the RaidComponent with every counter at "0". Enclosure parsing
     * adds disk capacities and drive counts. Storage pools go before volumes because
     * getVolumeDetails links volumes through spComponentMap and raises pool volume counts. Volumes
     * then add configured and used capacity. Each step catches its own errors, so a failed step
     * only leaves its part missing.
     */
    public StorageObject modelRaid() {
        sUtil.toggleResponsePrint();
        // One StorageObject per call collects every component that the steps below register.
        StorageObject obj = new StorageObject(builder, exception);
        RaidComponent raid = getSystemInformation(obj);
        raid.moName = builder.moName == null ? null : builder.moName;
        getEnclosureDetails(obj, raid);
        getStoragePoolDetails(obj, raid);
        getVolumeDetails(obj, raid);
        getHostDetails(obj);
        // Free capacity is configured minus used, both summed over volumes; for example, 1000 and
        // 400 give "600". Both counters start at "0", so with no volumes the result is "0".
        raid.freeCapacity = (Long.parseLong(raid.configuredCapacity) - Long.parseLong(raid.usedCapacity)) + "";
        return obj;
    }

    /**
     * Returns the port for a suffix, creating and registering it the first time the suffix is
     * seen. For example, ifname1 and eth_status1 both resolve to key "1" and so share one
     * PortComponent.
     */
    private PortComponent getPortComponent(String key, StorageObject obj) {
        PortComponent port = null;
        if (portComponentMap.containsKey(key)) {
            port = portComponentMap.get(key);
        } else {
            port = new PortComponent();
            portComponentMap.put(key, port);
            // Registration happens only on creation. Later lookups return the same object, so
            // fields set afterwards still show up on the registered port.
            obj.registerComponent(key, port);
        }
        return port;
    }

    /**
     * Reads the sysinfo reply into a new RaidComponent and registers the memory modules and
     * network ports found in it. Counters start as "0" so later passes can add to them with
     * Long.parseLong. The model and firmware sections each have their own try, so one bad section
     * does not stop the other. Any other failure ends parsing, but the RaidComponent is still
     * named and registered after the catch.
     */
    private RaidComponent getSystemInformation(StorageObject obj) {

        RaidComponent raid = new RaidComponent();
        raid.vendor = "QNAP";
        raid.manufacturer = "QNAP";
        raid.noOfDrives = "0";
        raid.rawCapacity = "0";
        raid.configuredCapacity = "0";
        raid.usedCapacity = "0";
        try {

            String url = builder.url + "/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo&count=1&sid=" + builder.sessionToken;
            String systemInfoResponse = sUtil.sendGET(url, null, builder.timeout, null, true);
            // A null or empty reply skips all parsing. The RaidComponent is then registered with
            // its defaults and the fallback name.
            if (systemInfoResponse != null && !systemInfoResponse.isEmpty()) {
                Document systemInfoDoc = sUtil.parseXMLString(systemInfoResponse);
                if (systemInfoDoc != null) {

                    Element rootElement = systemInfoDoc.getDocumentElement();
                    try {
                        // Takes displayModelName from the first model element that has one. Once
                        // raid.model is non-empty, later model elements are skipped.
                        NodeList modelListIter = rootElement.getElementsByTagName("model");
                        for (int i = 0; i < modelListIter.getLength(); i++) {
                            if (raid.model == null || raid.model.isEmpty()) {
                                Node modelListnode = modelListIter.item(i);
                                if (modelListnode.hasChildNodes()) {
                                    NodeList modelChildList = modelListnode.getChildNodes();
                                    for (int j = 0; j < modelChildList.getLength(); j++) {
                                        Node modelnode = modelChildList.item(j);
                                        if ("displayModelName".equals(modelnode.getNodeName())) {
                                            raid.model = sUtil.getCDATAFromNode(modelnode);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(raid.getComponentType(), ex.getMessage());
                    }

                    try {
                        // Firmware version follows the same first-match rule as the model.
                        NodeList firmwareListIter = rootElement.getElementsByTagName("firmware");
                        for (int i = 0; i < firmwareListIter.getLength(); i++) {
                            if (raid.version == null || raid.version.isEmpty()) {
                                Node firmwareListnode = firmwareListIter.item(i);
                                if (firmwareListnode.hasChildNodes()) {
                                    NodeList firmwareChildList = firmwareListnode.getChildNodes();
                                    for (int j = 0; j < firmwareChildList.getLength(); j++) {
                                        Node firmwarenode = firmwareChildList.item(j);
                                        if ("version".equals(firmwarenode.getNodeName())) {
                                            raid.version = sUtil.getCDATAFromNode(firmwarenode);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(raid.getComponentType(), ex.getMessage());
                    }

                    // Each child of every root element is dispatched by tag name. Tags not listed
                    // here fall to the default branch, which handles port tags prefixed with
                    // ifname or eth_.
                    NodeList rootListIter = rootElement.getElementsByTagName("root");
                    for (int k = 0; k < rootListIter.getLength(); k++) {
                        Node rootListNode = rootListIter.item(k);
                        if (rootListNode.hasChildNodes()) {
                            NodeList rootChildList = rootListNode.getChildNodes();
                            for (int j = 0; j < rootChildList.getLength(); j++) {
                                Node rootNode = rootChildList.item(j);
                                switch (rootNode.getNodeName()) {
                                    case "cpu_model":
                                        // additionalData is created lazily, here and in the other
                                        // branches, so keys added earlier are kept.
                                        raid.additionalData = raid.additionalData == null ? new HashMap<>() : raid.additionalData;
                                        raid.additionalData.put("cpu_model", rootNode.getTextContent());
                                        break;
                                    case "server_name":
                                        raid.name = rootNode.getTextContent();
                                        break;
                                    case "serial_number":
                                        raid.serialNumber = rootNode.getTextContent();
                                        break;
                                    case "BusType":
                                        raid.systemInterface = rootNode.getTextContent();
                                        break;
                                    // Each mem_slot_info element becomes one MemoryComponent,
                                    // registered under its mem_slot_id. A module without a slot id
                                    // is dropped.
                                    case "mem_slot_info":
                                        if (rootNode.hasChildNodes()) {
                                            NodeList memoryInfoList = rootNode.getChildNodes();
                                            MemoryComponent memoryObj = new MemoryComponent();
                                            for (int i = 0; i < memoryInfoList.getLength(); i++) {
                                                Node memoryNode = memoryInfoList.item(i);
                                                switch (memoryNode.getNodeName()) {
                                                    case "mem_slot_id":
                                                        memoryObj.id = memoryNode.getTextContent();
                                                        break;
                                                    case "mem_channel_id":
                                                        memoryObj.name = memoryNode.getTextContent();
                                                        break;
                                                    case "mem_dimm_size":
                                                        // The size text is multiplied by 1024 twice; for
                                                        // example, 8192 gives 8589934592. This branch has no
                                                        // try of its own, so a non-numeric value ends
                                                        // parsing through the outer catch.
                                                        long size = (Long.parseLong(memoryNode.getTextContent()) * 1024 * 1024);
                                                        memoryObj.capacity = size + "";
                                                        break;
                                                    case "mem_dimm_manufacturer":
                                                        // A new map replaces any earlier additionalData, so
                                                        // manufacturer is the only extra key a memory module
                                                        // carries.
                                                        memoryObj.additionalData = new HashMap<>();
                                                        memoryObj.additionalData.put("manufacturer", memoryNode.getTextContent());
                                                        break;
                                                }
                                            }
                                            if (memoryObj.id != null) {
                                                obj.registerComponent(memoryObj.id, memoryObj);
                                            }
                                        }
                                        break;
                                    default:
                                        // ifnameN sets the name of port N only when its text is
                                        // not blank. For example, ifname0 with the text "Ethernet
                                        // 1" names port "0". This branch does not set port.id.
                                        if (rootNode.getNodeName().startsWith("ifname")) {
                                            String key = rootNode.getNodeName().replace("ifname", "");
                                            String textContent = rootNode.getTextContent();
                                            PortComponent port = getPortComponent(key, obj);
                                            if (textContent != null && !textContent.trim().isEmpty()) {
                                                port.name = textContent;
                                            }
                                        } else if (rootNode.getNodeName().startsWith("eth_")) {
                                            String key = rootNode.getNodeName().replace("eth_", "");
                                            String textContent = rootNode.getTextContent();
                                            if (key.startsWith("status")) {
                                                String portId = key.replace("status", "");
                                                PortComponent port = getPortComponent(portId, obj);
                                                // Status, speed, IP and MAC tags all set the port id
                                                // from the suffix; of the port tags, only ifname
                                                // leaves it unset.
                                                port.id = portId;
                                                // Only "0" and "1" set a status. Any other value
                                                // leaves the port status as it was.
                                                if ("0".equals(textContent)) {
                                                    port.status = "Disconnect";
                                                } else if ("1".equals(textContent)) {
                                                    port.status = "Connect";
                                                }
                                            } else if (key.startsWith("max_speed")) {
                                                String portId = key.replace("max_speed", "").trim();
                                                PortComponent port = getPortComponent(portId, obj);
                                                port.id = portId;
                                                port.speed = textContent;
                                            } else if (key.startsWith("ip")) {
                                                String portId = key.replace("ip", "").trim();
                                                PortComponent port = getPortComponent(portId, obj);
                                                port.id = portId;
                                                // The IP text becomes the port name only while no
                                                // ifname text has named the port. An ifname read
                                                // later still overwrites it, because the ifname
                                                // branch does not check the current name.
                                                if (port.name == null || port.name.trim().isEmpty()) {
                                                    port.name = textContent;
                                                }
                                            } else if (key.startsWith("mac")) {
                                                String portId = key.replace("mac", "").trim();
                                                PortComponent port = getPortComponent(portId, obj);
                                                port.id = portId;
                                                port.macAddress = textContent;
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(raid.getComponentType(), ex.getMessage());
        }
        // The name falls back from server_name to moDisplayName to the device property "name".
        // String.valueOf turns a missing property into the text "null". The RaidComponent is
        // registered under this name even if parsing failed.
        raid.name = raid.name == null ? (builder.moDisplayName == null ? String.valueOf(builder.deviceProps.get("name")) : builder.moDisplayName) : raid.name;
        obj.registerComponent(raid.name, raid);
        return raid;
    }

    /**
     * Reads enclosures in two steps. The extra_enc_index reply lists enclosure IDs, which are
     * joined with commas and sent in one Enclosure_Info request. Chassis objects from the first
     * step are reused in the second through chassisComponentMap, and fans, disks and drive counts
     * are added to them. Disk pools are then read by getRaidGroupDetails with the same ID list,
     * but only when at least one ID was found.
     */
    private void getEnclosureDetails(StorageObject obj, RaidComponent raid) {
        try {
            String url = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&extra_enc_index=1&sid=" + builder.sessionToken;
            String enclosureIdResponse = sUtil.sendGET(url, null, builder.timeout, null, true);
            String commaSeperatedEnclosureId = "";

            if (enclosureIdResponse != null) {
                Document enclosureIdDoc = sUtil.parseXMLString(enclosureIdResponse);
                if (enclosureIdDoc != null) {
                    NodeList enclosureIndexList = enclosureIdDoc.getElementsByTagName("Enclosure_Index");
                    for (int j = 0; j < enclosureIndexList.getLength(); j++) {
                        Node enclosureIndexNode = enclosureIndexList.item(j);
                        NodeList enclosureChildNodeList = enclosureIndexNode.getChildNodes();
                        for (int i = 0; i < enclosureChildNodeList.getLength(); i++) {
                            Node enclosureChildNode = enclosureChildNodeList.item(i);
                            // Each row element under Enclosure_Index becomes one ChassisComponent;
                            // the tag name is matched ignoring case.
                            if (enclosureChildNode.getNodeName().equalsIgnoreCase("row")) {
                                ChassisComponent chassis = new ChassisComponent();
                                NodeList rowNodeList = enclosureChildNode.getChildNodes();
                                for (int k = 0; k < rowNodeList.getLength(); k++) {
                                    Node rowNode = rowNodeList.item(k);
                                    switch (rowNode.getNodeName()) {
                                        case "enclosureID":
                                            chassis.id = rowNode.getTextContent().trim();
                                            // The chassis is registered on its enclosureID tag but
                                            // keeps being filled, so enclName and enclModel tags
                                            // after it still land on the registered object.
                                            obj.registerComponent(chassis.id, chassis);
                                            chassisComponentMap.put(chassis.id, chassis);
                                            commaSeperatedEnclosureId += chassis.id + ",";
                                            break;
                                        case "enclName":
                                            chassis.name = rowNode.getTextContent().trim();
                                            break;
                                        case "enclModel":
                                            chassis.model = rowNode.getTextContent().trim();
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Removes the trailing comma: IDs 0 and 1 build "0,1,", which becomes "0,1". A
                // null index reply skips this and the Enclosure_Info request altogether.
                if (commaSeperatedEnclosureId.length() > 0) {
                    commaSeperatedEnclosureId = commaSeperatedEnclosureId.substring(0, commaSeperatedEnclosureId.length() - 1);
                    String enclosureInfoURL = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Enclosure_Info=1&enclosureID=" + commaSeperatedEnclosureId + "&sid=" + builder.sessionToken;
                    String enclosureResponse = sUtil.sendGET(enclosureInfoURL, null, builder.timeout, null, true);
                    if (enclosureResponse != null && !enclosureResponse.isEmpty()) {
                        Document doc = sUtil.parseXMLString(enclosureResponse);
                        Element root = doc.getDocumentElement();
                        // getElementsByTagName finds Enclosure_Info elements at any depth under
                        // the root, and each one is read as a separate enclosure.
                        NodeList enclosureInfoNodeList = root.getElementsByTagName("Enclosure_Info");
                        for (int i = 0; i < enclosureInfoNodeList.getLength(); i++) {
                            Node rootNode = enclosureInfoNodeList.item(i);
                            ChassisComponent chassis = null;
                            NodeList enclosureNodeList = rootNode.getChildNodes();
                            for (int j = 0; j < enclosureNodeList.getLength(); j++) {
                                // The try wraps each child, so one bad node is recorded as a
                                // chassis parser error and the next child is still read.
                                try {
                                    Node enclosureNode = enclosureNodeList.item(j);
                                    String nodeName = enclosureNode.getNodeName();
                                    String textContent = enclosureNode.getTextContent();
                                    if (textContent != null && !textContent.isEmpty()) {
                                        // Only the first enclosureID with text selects the
                                        // chassis. It is looked up in chassisComponentMap or
                                        // created new, and its name is set to the ID until an
                                        // enclName overrides it.
                                        if (nodeName.equals("enclosureID") && chassis == null) {
                                            chassis = chassisComponentMap.getOrDefault(textContent, new ChassisComponent());
                                            chassis.id = textContent;
                                            chassis.name = textContent;
                                            obj.registerComponent(chassis.id, chassis);
                                            chassisComponentMap.put(chassis.id, chassis);
                                            // After j++ the scan resumes at index 1. Children from
                                            // index 1 onward that came before enclosureID are read
                                            // again now that chassis is set. Until then, the
                                            // chassis != null test ignores every other tag.
                                            j = 0;
                                        } else if (chassis != null) {
                                            if (nodeName.equals("enclName") && !textContent.isEmpty()) {
                                                chassis.name = textContent;
                                            } else if (nodeName.equals("BusType")) {
                                                chassis.additionalData = chassis.additionalData == null ? new HashMap<>() : chassis.additionalData;
                                                chassis.additionalData.put("BusType", textContent);
                                            } else if (nodeName.equals("enclosureSlot")) {
                                                chassis.additionalData = chassis.additionalData == null ? new HashMap<>() : chassis.additionalData;
                                                chassis.additionalData.put("enclosureSlot", textContent);
                                            } else if (nodeName.equals("serialNum")) {
                                                chassis.serialNumber = textContent;
                                            } else if (nodeName.equals("bios_version")) {
                                                chassis.additionalData = chassis.additionalData == null ? new HashMap<>() : chassis.additionalData;
                                                chassis.additionalData.put("bios_version", textContent);
                                            } else if (nodeName.equals("CPUTemp")) {
                                                chassis.additionalData = chassis.additionalData == null ? new HashMap<>() : chassis.additionalData;
                                                chassis.additionalData.put("CPUTemp", textContent);
                                            } else if (nodeName.equals("SystemTemp")) {
                                                chassis.additionalData = chassis.additionalData == null ? new HashMap<>() : chassis.additionalData;
                                                chassis.additionalData.put("SystemTemp", textContent);
                                            } else if (nodeName.startsWith("FanStatus")) {
                                                try {
                                                    // Fan keys combine the chassis id and the tag
                                                    // suffix: FanStatus2 in enclosure "0" gives key
                                                    // "0_2" and name "Fan 2". The matching FanRPM2 tag
                                                    // resolves to the same key, so one HardwareComponent
                                                    // gets both the status and the current value.
                                                    String fanId = nodeName.replace("FanStatus", "");
                                                    String fanKey = chassis.id + "_" + fanId;
                                                    HardwareComponent fan = hardwareComponentMap.getOrDefault(fanKey, new HardwareComponent());
                                                    fan.id = fanKey;
                                                    fan.name = "Fan " + nodeName.replace("FanStatus", "");
                                                    fan.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                                                    // Status codes go through getStatus, so "0" gives
                                                    // READY. A non-numeric value throws here and is
                                                    // recorded as a hardware parser error, and this tag
                                                    // then registers nothing.
                                                    fan.status = getStatus(Integer.parseInt(textContent));
                                                    fan.parentName = chassis.name;
                                                    // Fans, like disks and disk pools, get parent type
                                                    // code 4 and take the chassis name as their parent
                                                    // name.
                                                    fan.parentComponentType = 4;
                                                    obj.registerComponent(fanKey, fan);
                                                    hardwareComponentMap.put(fanKey, fan);

                                                } catch (Exception ex) {
                                                    out.throwing(ex);
                                                    exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
                                                }
                                            } else if (nodeName.startsWith("FanRPM")) {
                                                try {
                                                    String fanId = nodeName.replace("FanRPM", "");
                                                    String fanKey = chassis.id + "_" + fanId;
                                                    HardwareComponent fan = hardwareComponentMap.getOrDefault(fanKey, new HardwareComponent());
                                                    fan.id = fanKey;
                                                    fan.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                                                    fan.name = "Fan " + nodeName.replace("FanRPM", "");
                                                    fan.currentValue = textContent;
                                                    fan.parentName = chassis.name;
                                                    fan.parentComponentType = 4;
                                                    obj.registerComponent(fanKey, fan);
                                                    hardwareComponentMap.put(fanKey, fan);
                                                } catch (Exception ex) {
                                                    out.throwing(ex);
                                                    exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
                                                }

                                            } else if (nodeName.startsWith("PCIe")) {
                                                try {
                                                    // PCIe fan tags carry the fan number between the
                                                    // prefix and the field word. For example,
                                                    // PCIe1FanRPM yields fanID "1" and name "PCIe Fan
                                                    // 1". PCIe tags ending in neither FanStatus nor
                                                    // FanRPM are ignored.
                                                    String fanID = nodeName.replace("PCIe", "");
                                                    if (nodeName.endsWith("FanStatus")) {
                                                        fanID = fanID.replace("FanStatus", "");
                                                        String fanKey = chassis.id + "_" + fanID;
                                                        HardwareComponent fan = hardwareComponentMap.getOrDefault(fanKey, new HardwareComponent());
                                                        fan.id = fanKey;
                                                        fan.name = "PCIe Fan " + fanID;
                                                        fan.parentName = chassis.name;
                                                        fan.parentComponentType = 4;
                                                        fan.status = getStatus(Integer.parseInt(textContent));
                                                        fan.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                                                        obj.registerComponent(fanKey, fan);
                                                        hardwareComponentMap.put(fanKey, fan);
                                                    } else if (nodeName.endsWith("FanRPM")) {
                                                        fanID = fanID.replace("FanRPM", "");
                                                        String fanKey = chassis.id + "_" + fanID;
                                                        HardwareComponent fan = hardwareComponentMap.getOrDefault(fanKey, new HardwareComponent());
                                                        fan.id = fanKey;
                                                        fan.name = "PCIe Fan " + fanID;
                                                        fan.parentName = chassis.name;
                                                        fan.parentComponentType = 4;
                                                        fan.currentValue = textContent;
                                                        fan.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                                                        obj.registerComponent(fanKey, fan);
                                                        hardwareComponentMap.put(fanKey, fan);
                                                    }

                                                } catch (Exception ex) {
                                                    out.throwing(ex);
                                                    exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
                                                }

                                            } else if (nodeName.startsWith("Disk_Info")) {
                                                NodeList diskNodeList = enclosureNode.getChildNodes();
                                                if (diskNodeList != null) {
                                                    // Counts only element children, because text nodes
                                                    // between elements are also children of Disk_Info.
                                                    // Three disk rows with whitespace between them count
                                                    // as 3. The count is stored as an Integer under
                                                    // diskCount.
                                                    int diskRowCount = 0;
                                                    for (int k = 0; k < diskNodeList.getLength(); k++) {
                                                        diskRowCount += diskNodeList.item(k).getNodeType() == Node.ELEMENT_NODE ? 1 : 0;
                                                    }
                                                    chassis.additionalData = chassis.additionalData == null ? new HashMap<>() : chassis.additionalData;
                                                    chassis.additionalData.put("diskCount", diskRowCount);
                                                    // The drive count first gets every disk row (element
                                                    // child) of Disk_Info. Each disk row that has a
                                                    // disk_path node then subtracts one in getDiskDetails.
                                                    raid.noOfDrives = Integer.parseInt(raid.noOfDrives) + diskRowCount + "";
                                                    // Every child, text nodes included, is passed to
                                                    // getDiskDetails. A text node has no children, so
                                                    // the DiskComponent made for it is never filled or
                                                    // registered.
                                                    for (int k = 0; k < (diskNodeList.getLength()); k++) {
                                                        Node diskrowNode = diskNodeList.item(k);
                                                        out.info("diskrowNode : " + diskrowNode.getNodeName());
                                                        getDiskDetails(obj, raid, chassis, diskrowNode.getChildNodes());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    out.throwing(ex);
                                    exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, ex.getMessage());
                                }
                            }
                        }
                    }
                    // Runs after every Enclosure_Info element has been read, so
                    // chassisComponentMap already holds the names used as disk pool parents. A
                    // failure here is recorded as a disk pool error and leaves the chassis data
                    // intact.
                    try {
                        getRaidGroupDetails(obj, commaSeperatedEnclosureId);
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.DISKPOOL_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Reads disk pools in two rounds. First, one Raid_Info request per enclosure collects raidID
     * values and creates a DiskPoolComponent for each ID, with that enclosure as parent. Second,
     * one Raid_Info request for all collected IDs fills capacities, status, disk counts and RAID
     * level. Each enclosure request has its own try, so a failing enclosure only loses its own
     * groups.
     */
    private void getRaidGroupDetails(StorageObject obj, String commaSeperatedEnclosureId) {
        try {
            String url;
            String response;
            String raidId = "";
            String[] enclosureIDArray = commaSeperatedEnclosureId.split(",");
            for (String enclosureId : enclosureIDArray) {
                try {
                    String grpUrl = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Raid_Info=1&sid=" + builder.sessionToken + "&enclosureID=" + enclosureId;
                    String enclosureGrpResponse = sUtil.sendGET(grpUrl, null, builder.timeout, null, true);
                    Document doc = sUtil.parseXMLString(enclosureGrpResponse);
                    NodeList raidGrpIdList = doc.getElementsByTagName("raidID");
                    for (int i = 0; i < raidGrpIdList.getLength(); i++) {
                        Node raidGrpIdNode = raidGrpIdList.item(i);
                        String raidGrpId = raidGrpIdNode.getTextContent();
                        // A raidID seen under several enclosures keeps one object, and the last
                        // enclosure read becomes its parent.
                        DiskPoolComponent dpo = dpComponentMap.getOrDefault(raidGrpId, new DiskPoolComponent());
                        dpo.id = raidGrpId;
                        dpo.parentId = enclosureId;
                        // Disk pools use parent type code 4, the same code this class gives disks
                        // and fans under an enclosure.
                        dpo.parentComponentType = 4;
                        ChassisComponent chassis = chassisComponentMap.getOrDefault(enclosureId, null);
                        if (chassis != null) {
                            dpo.parentName = chassis.name;
                        }
                        obj.registerComponent(raidGrpId, dpo);
                        dpComponentMap.put(raidGrpId, dpo);
                        raidId += raidGrpIdNode.getTextContent() + ",";
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addParserException(StorageAPIConstants.DISKPOOL_COMPONENT, ex.getMessage());
                }

            }
            // Drops the trailing comma, so "1,2," becomes "1,2". With no IDs the string stays
            // empty and the second request is skipped.
            raidId = raidId.endsWith(",") ? raidId.substring(0, raidId.length() - 1) : raidId;
            if (raidId != null && !raidId.isEmpty()) {
                url = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Raid_Info=1&sid=" + builder.sessionToken + "&raidID=" + raidId;
                response = sUtil.sendGET(url, null, builder.timeout, null, true);
                if (response != null && !response.isEmpty()) {
                    Document doc = sUtil.parseXMLString(response);
                    NodeList raidInfoList = doc.getElementsByTagName("Raid_Info");
                    for (int i = 0; i < raidInfoList.getLength(); i++) {
                        Node raidInfoNode = raidInfoList.item(i);
                        NodeList raidInfoRowList = raidInfoNode.getChildNodes();
                        for (int j = 0; j < raidInfoRowList.getLength(); j++) {
                            Node raidGrpRowNode = raidInfoRowList.item(j);
                            // Each child of Raid_Info is treated as one group row. dpo is reset
                            // for each row, so fields never carry over from one group to the next.
                            NodeList raidGrpDetailsList = raidGrpRowNode.getChildNodes();
                            DiskPoolComponent dpo = null;
                            for (int k = 0; k < raidGrpDetailsList.getLength(); k++) {
                                try {
                                    Node raidGrpNode = raidGrpDetailsList.item(k);
                                    String nodeName = raidGrpNode.getNodeName();
                                    String textContent = raidGrpNode.getTextContent();
                                    // Tags with a blank name or blank text are skipped; both are
                                    // trimmed before use.
                                    if (nodeName != null && !nodeName.trim().isEmpty()) {
                                        nodeName = nodeName.trim();
                                        if (textContent != null && !textContent.trim().isEmpty()) {
                                            textContent = textContent.trim();
                                            if (nodeName.equals("raidID") && dpo == null) {
                                                // Looks up the object made in the first round and
                                                // resets its disk count to 0 so that pd_list and
                                                // spare_hd_list can add to it. It is named from its
                                                // id, for example "Raid 1".
                                                dpo = dpComponentMap.getOrDefault(textContent, new DiskPoolComponent());
                                                dpo.no_of_disks = 0;
                                                dpo.name = "Raid " + dpo.id;
                                                obj.registerComponent(dpo.id, dpo);
                                                dpComponentMap.put(dpo.id, dpo);
                                                // Restarts the scan of this row after raidID is
                                                // found. Fields listed before raidID are then
                                                // applied to the right group. Only the first raidID
                                                // match causes a restart.
                                                k = 0;
                                            } else if (dpo != null) {
                                                switch (nodeName) {
                                                    case "capacity":
                                                        // capacity, allocated and freesize hold readable
                                                        // sizes, which sUtil.convertReadableSizeToBytes
                                                        // turns into byte values.
                                                        dpo.totalcapacity = sUtil.convertReadableSizeToBytes(textContent);
                                                        break;
                                                    case "allocated":
                                                        dpo.usedcapacity = sUtil.convertReadableSizeToBytes(textContent);
                                                        break;
                                                    case "freesize":
                                                        dpo.freecapacity = sUtil.convertReadableSizeToBytes(textContent);
                                                        break;
                                                    case "status":
                                                        // Group status uses the same code table as disks and
                                                        // volumes; for example, "6" gives REBUILDING_RAID.
                                                        dpo.status = getStatus(Integer.parseInt(textContent));
                                                        break;
                                                    case "pd_list":
                                                        // Disk lists are comma-separated. pd_list "1,2,3"
                                                        // adds 3 and spare_hd_list "4" adds 1, so
                                                        // no_of_disks ends at 4, while additionalData keeps
                                                        // the two counts apart.
                                                        dpo.no_of_disks += (textContent.split(",")).length;
                                                        dpo.additionalData = dpo.additionalData == null ? new HashMap<>() : dpo.additionalData;
                                                        dpo.additionalData.put("online_disk_Count", (textContent.split(",")).length);
                                                        break;
                                                    case "spare_hd_list":
                                                        dpo.no_of_disks += (textContent.split(",")).length;
                                                        dpo.additionalData = dpo.additionalData == null ? new HashMap<>() : dpo.additionalData;
                                                        dpo.additionalData.put("spare_disk_Count", (textContent.split(",")).length);
                                                        break;
                                                    case "raid_level":
                                                        dpo.additionalData = dpo.additionalData == null ? new HashMap<>() : dpo.additionalData;
                                                        dpo.additionalData.put("raid_level", textContent);
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    out.throwing(ex);
                                    exception.addParserException(StorageAPIConstants.DISKPOOL_COMPONENT, ex.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.DISKPOOL_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Turns one disk row into a DiskComponent and adds its capacity to raid.rawCapacity. The disk
     * is registered when hd_no appears, and later tags keep filling the same object. Each tag has
     * its own try, so a bad value is recorded as a disk parser error and the rest of the row is
     * still read.
     */
    private void getDiskDetails(StorageObject obj, RaidComponent raid, ChassisComponent chassis, NodeList diskNodeList) {
        DiskComponent disk = new DiskComponent();
        for (int i = 0; i < diskNodeList.getLength(); i++) {
            try {
                Node diskNode = diskNodeList.item(i);
                String textContent = diskNode.getTextContent();
                // Tags with empty text are skipped, except disk_path, whose empty value is acted
                // on below.
                if ((textContent != null && (!textContent.isEmpty())) || diskNode.getNodeName().equals("disk_path")) {
                    textContent = textContent.trim();
                    switch (diskNode.getNodeName()) {
                        case "hd_no":
                            disk.id = textContent;
                            disk.name = textContent;
                            disk.parentComponentType = 4;
                            disk.parentName = chassis.name;
                            disk.generateDefaultEvent = false;
                            // Disk id and name are both the hd_no text, and generateDefaultEvent
                            // is turned off for every disk.
                            obj.registerComponent(textContent, disk);
                            break;
                        case "hd_type":
                            disk.model = textContent;
                            break;
                        case "capacity_bytes":
                            disk.rawCapacity = textContent;
                            disk.configuredCapacity = textContent;
                            // The RaidComponent's raw capacity is the sum over all disk rows; two
                            // disks of 1000 and 2000 bytes raise it from "0" to "3000".
                            raid.rawCapacity = (Long.parseLong(raid.rawCapacity) + Long.parseLong(textContent) + "");
                            break;
                        case "hd_locate":
                            // A new map replaces any earlier additionalData, so slot is the only
                            // extra key a disk carries.
                            disk.additionalData = new HashMap<>();
                            disk.additionalData.put("slot", textContent);
                            break;
                        case "hd_status":
                            disk.healthStatus = getStatus(Integer.parseInt(textContent));
                            // Online status depends on tag order. An hd_status of "-9" gives
                            // diskOnlineStatus[1] and any other value gives [0], and either
                            // overwrites a spare mark that hd_global_spare set earlier.
                            disk.onlineStatus = textContent.equals("-9") ? disk.diskOnlineStatus[1] : (disk.diskOnlineStatus[0]);
                            break;
                        case "hd_global_spare":
                            // A value of "1" marks the disk with diskOnlineStatus[2]; any other
                            // value keeps the current status.
                            disk.onlineStatus = (textContent.equals("1") ? disk.diskOnlineStatus[2] : disk.onlineStatus);
                            break;
                        case "hd_temp":
                            disk.temperature = textContent;
                            break;
                        case "hd_speed":
                            disk.speed = textContent;
                            break;
                        case "hdd_type":
                            disk.diskType = textContent;
                            break;
                        case "hd_revision":
                            disk.firmwareVersion = textContent;
                            break;
                        case "disk_path":
                            // An empty disk_path also sets diskOnlineStatus[2]. Worked count: a
                            // Disk_Info with 4 rows, 3 of which have disk_path, adds 4 and then
                            // subtracts 3, for a net of 1 drive.
                            disk.onlineStatus = (textContent.isEmpty() ? disk.diskOnlineStatus[2] : disk.onlineStatus);
                            raid.noOfDrives = (Integer.parseInt(raid.noOfDrives) - 1) + "";
                            break;
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addParserException(StorageAPIConstants.DISK_COMPONENT, ex.getMessage());
            }

        }
    }

    /**
     * Fetches Pool_Info for every pool ID from getPoolId and registers one StoragePoolComponent
     * for each row that carries a poolID. Pools go into spComponentMap keyed by poolID, which
     * getVolumeDetails relies on, so this must run before it. Nothing is requested when no pool ID
     * is found.
     */
    private void getStoragePoolDetails(StorageObject obj, RaidComponent raid) {
        String poolId = getPoolId();
        if (poolId != null && !poolId.isEmpty()) {
            try {
                String url = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Pool_Info=1&poolID=" + poolId + "&sid=" + builder.sessionToken;
                String response = sUtil.sendGET(url, null, builder.timeout, null, true);
                Document doc = sUtil.parseXMLString(response);
                NodeList poolIndex = doc.getElementsByTagName("Pool_Index");
                for (int i = 0; i < poolIndex.getLength(); i++) {
                    Node poolIndexNode = poolIndex.item(0);
                    NodeList poolRowList = poolIndexNode.getChildNodes();
                    for (int j = 0; j < poolRowList.getLength(); j++) {
                        Node poolRowNode = poolRowList.item(j);
                        NodeList poolIdList = poolRowNode.getChildNodes();
                        // A new component is made for each row; rows with no poolID tag are never
                        // registered.
                        StoragePoolComponent pool = new StoragePoolComponent();
                        for (int k = 0; k < poolIdList.getLength(); k++) {
                            try {
                                Node poolIdNode = poolIdList.item(k);
                                String nodeName = poolIdNode.getNodeName();
                                String textContent = poolIdNode.getTextContent();
                                if (nodeName != null && !nodeName.trim().isEmpty()) {
                                    nodeName = nodeName.trim();
                                    if (textContent != null && !textContent.trim().isEmpty()) {
                                        textContent = textContent.trim();
                                        switch (nodeName) {
                                            case "poolID":
                                                // pool.id keeps a pool_uuid that was already set,
                                                // and a later pool_uuid also overwrites the id, so
                                                // the UUID wins in either order. The registration
                                                // key stays the poolID text.
                                                pool.id = pool.id == null ? textContent : pool.id;
                                                pool.name = "Pool " + textContent;
                                                // Volume counts start at "0" so getVolumeDetails can
                                                // add to them.
                                                pool.no_volumes = "0";
                                                obj.registerComponent(textContent, pool);
                                                spComponentMap.put(textContent, pool);
                                                break;
                                            case "pool_status":
                                                String status = getStoragePoolStatus(textContent);
                                                // pool_status text is mapped by
                                                // getStoragePoolStatus, for example "-1" to WARNING,
                                                // and stored under the status key.
                                                pool.additionalData = pool.additionalData == null ? new HashMap<>() : pool.additionalData;
                                                pool.additionalData.put("status", status);
                                                break;
                                            case "capacity_bytes":
                                                // For the three capacity tags, the text "--" is
                                                // stored as "0" and any other text is kept as it is.
                                                pool.totalCapacity = (textContent.equals("--") ? "0" : textContent);
                                                break;
                                            case "allocated_bytes":
                                                pool.usedCapacity = (textContent.equals("--") ? "0" : textContent);
                                                break;
                                            case "freesize_bytes":
                                                pool.freeCapacity = (textContent.equals("--") ? "0" : textContent);
                                                break;
                                            case "pool_uuid":
                                                pool.id = textContent;
                                                break;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                out.throwing(ex);
                                exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, ex.getMessage());
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, ex.getMessage());
            }
        }
    }

    /**
     * Reads Volume_Info with volumeID=0 and registers one VolumeComponent per row under its
     * vol_no. It also sums capacity_bytes into raid.configuredCapacity and allocated_bytes into
     * raid.usedCapacity, which modelRaid uses for free capacity. Rows are summed even when they
     * have no vol_no and so are never registered.
     */
    private void getVolumeDetails(StorageObject obj, RaidComponent raid) {
        try {
            String url = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Volume_Info=1&volumeID=0&sid=" + builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout, null, true);
            Document doc = sUtil.parseXMLString(response);
            NodeList volumeInfoList = doc.getElementsByTagName("Volume_Info");
            for (int i = 0; i < volumeInfoList.getLength(); i++) {
                Node volumeInfoNode = volumeInfoList.item(i);
                NodeList VolumeRowList = volumeInfoNode.getChildNodes();
                for (int j = 0; j < VolumeRowList.getLength(); j++) {
                    Node volumeRowNode = VolumeRowList.item(j);
                    NodeList volumeDetailsList = volumeRowNode.getChildNodes();
                    VolumeComponent volume = new VolumeComponent();
                    for (int k = 0; k < volumeDetailsList.getLength(); k++) {
                        try {
                            Node volumeNode = volumeDetailsList.item(k);
                            String nodeName = volumeNode.getNodeName();
                            String textContent = volumeNode.getTextContent();
                            if (nodeName != null && !nodeName.trim().isEmpty()) {
                                nodeName = nodeName.trim();
                                if (textContent != null && !textContent.trim().isEmpty()) {
                                    textContent = textContent.trim();
                                    switch (nodeName) {
                                        case "vol_no":
                                            volume.id = textContent;
                                            // The volume is registered under vol_no. A later
                                            // LV_UUID replaces volume.id but not the key it was
                                            // registered under.
                                            obj.registerComponent(volume.id, volume);
                                            break;
                                        case "vol_label":
                                            volume.name = textContent;
                                            break;
                                        case "raid_level":
                                            volume.additionalData = volume.additionalData == null ? new HashMap<>() : volume.additionalData;
                                            volume.additionalData.put("raid_level", textContent);
                                            break;
                                        case "capacity_bytes":
                                            volume.totalCapacity = textContent;
                                            // Running total over volumes; volumes of 500 and 300
                                            // bytes give "800". A non-numeric value throws after
                                            // totalCapacity is set, and only this tag is recorded
                                            // as a volume error.
                                            raid.configuredCapacity = Long.parseLong(raid.configuredCapacity) + Long.parseLong(volume.totalCapacity) + "";
                                            break;
                                        case "freesize_bytes":
                                            volume.freeCapacity = textContent;
                                            break;
                                        case "allocated_bytes":
                                            volume.usedCapacity = textContent;
                                            // Used capacity is summed the same way; 200 and 100
                                            // allocated bytes give "300".
                                            raid.usedCapacity = Long.parseLong(raid.usedCapacity) + Long.parseLong(textContent) + "";
                                            break;
                                        case "vol_status":
                                            // vol_status codes use getStatus, so "0" gives READY.
                                            volume.status = getStatus(Integer.parseInt(textContent));
                                            break;
                                        case "vol_mount_path":
                                            volume.additionalData = volume.additionalData == null ? new HashMap<>() : volume.additionalData;
                                            volume.additionalData.put("vol_mount_path", textContent);
                                            break;
                                        case "LV_UUID":
                                            volume.id = textContent;
                                            break;
                                        case "poolID":
                                            // Links the volume to a pool read by
                                            // getStoragePoolDetails and raises that pool's volume
                                            // count, for example from "0" to "1". The link uses
                                            // parent type code 8. If no pool has that ID, the
                                            // volume stays without a parent.
                                            StoragePoolComponent pool = spComponentMap.getOrDefault(textContent, null);
                                            if (pool != null) {
                                                pool.no_volumes = (Integer.parseInt(pool.no_volumes) + 1) + "";
                                                volume.parentName = pool.name;
                                                volume.parentId = pool.id;
                                                volume.parentComponentType = 8;
                                            }
                                            break;
                                        case "volume_type":
                                            // Codes not listed, such as "4", keep the default
                                            // UNKNOWN.
                                            String type = "UNKNOWN";
                                            if ("-1".equals(textContent)) {
                                                type = "UNKNOWN";
                                            } else if ("0".equals(textContent)) {
                                                type = "Legacy volume";
                                            } else if ("1".equals(textContent)) {
                                                type = "LVM data volume";
                                            } else if ("2".equals(textContent)) {
                                                type = "Cache volume";
                                            } else if ("3".equals(textContent)) {
                                                type = "iSCSI block-based volume";
                                            } else if ("5".equals(textContent)) {
                                                type = "CephFS volume";
                                            }
                                            volume.additionalData = volume.additionalData == null ? new HashMap<>() : volume.additionalData;
                                            volume.additionalData.put("type", type);
                                            break;
                                    }

                                }
                            }
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Builds HostComponents from the iSCSI portal reply, one per volume entry under VolumeList,
     * once a host name (ISNSIP) or a target IQN prefix is known for that portal. Any error ends
     * the whole pass and is recorded as a host error.
     */
    private void getHostDetails(StorageObject obj) {

        try {
            String url = builder.url + "/cgi-bin/disk/iscsi_portal_setting.cgi?func=extra_get&iSCSI_portal=1&sid=" + builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout, null, true);
            Document doc = sUtil.parseXMLString(response);
            NodeList iSCSIPortalList = doc.getElementsByTagName("iSCSIPortal");
            for (int i = 0; i < iSCSIPortalList.getLength(); i++) {
                // hostName and iqn are reset for each portal, so each iSCSIPortal is matched on
                // its own.
                String hostName = null;
                String iqn = null;
                Node iSCSIPortalNode = iSCSIPortalList.item(i);
                NodeList iSCSIRowList = iSCSIPortalNode.getChildNodes();
                for (int j = 0; j < iSCSIRowList.getLength(); j++) {

                    Node hostNode = iSCSIRowList.item(j);
                    // VolumeList is used only after ISNSIP or targetIQNPrefix has been seen. The j
                    // = 0 resets below bring the scan back over a VolumeList that came earlier.
                    if (hostNode.getNodeName().equals("VolumeList") && (hostName != null || iqn != null)) {

                        NodeList volumeInfoList = hostNode.getChildNodes();
                        for (int k = 0; k < volumeInfoList.getLength(); k++) {
                            Node volumeInfoNode = volumeInfoList.item(k);
                            NodeList volumeList = volumeInfoNode.getChildNodes();
                            HostComponent host = new HostComponent();
                            // Name and IQN fall back to each other, and id is the ISNSIP text,
                            // which may be null. After ISNSIP alone, iqn is "" rather than null,
                            // so host_iqn becomes "" instead of the host name.
                            host.name = hostName == null ? iqn : hostName;
                            host.id = hostName;
                            host.host_iqn = iqn == null ? hostName : iqn;
                            host.parentComponentType = 9;
                            for (int l = 0; l < volumeList.getLength(); l++) {
                                Node volumeNode = volumeList.item(l);
                                if ("volumeName".equals(volumeNode.getNodeName())) {
                                    host.parentName = volumeNode.getTextContent();
                                } else if ("vol_no".equals(volumeNode.getNodeName())) {
                                    host.parentId = volumeNode.getTextContent();
                                }
                            }
                            // Only entries with a volumeName are registered, keyed by host name
                            // plus volume name: "hostA" and "Vol1" give "hostAVol1". A null host
                            // name gives "nullVol1" through string concatenation.
                            if (host.parentName != null) {
                                obj.registerComponent(hostName + host.parentName, host);
                            }
                        }
                    } else if (hostName == null && hostNode.getNodeName().equals("ISNSIP")) {
                        // Setting iqn to "" keeps targetIQNPrefix matchable below. Resetting j
                        // lets the earlier children, from index 1, be read again.
                        hostName = hostNode.getTextContent();
                        iqn = "";
                        j = 0;
                    } else if ((iqn == null || iqn.isEmpty()) && hostNode.getNodeName().equals("targetIQNPrefix")) {
                        // Only a non-empty prefix restarts the scan. Once iqn is non-empty this
                        // branch no longer matches, and ISNSIP matches only while hostName is
                        // null, so each portal restarts at most twice.
                        iqn = hostNode.getTextContent();
                        if (!iqn.isEmpty()) {
                            j = 0;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, ex.getMessage());
        }
    }

    // Maps a QNAP numeric state code to its status name
    private String getStatus(int state) {
        // Codes not in the table, such as 13 or 14, return NONE_STATUS. For example, -7 gives
        // DEGRADED and 0 gives READY.
        String status = "NONE_STATUS";
        switch (state) {
            case -15:
                status = "DATA_FAILED";
                break;
            case -14:
                status = "QRAID1_FAILED";
                break;
            case -13:
                status = "STOPPING";
                break;
            case -12:
                status = "SATA_NOT_READY";
                break;
            case -11:
                status = "QRAID1_UNMATCH";
                break;
            case -10:
                status = "QRAID1_RUN";
                break;
            case -9:
                status = "RW_ERROR";
                break;
            case -8:
                status = "RAID_DIED";
                break;
            case -7:
                status = "DEGRADED";
                break;
            case -6:
                status = "INVALID";
                break;
            case -5:
                status = "NOT_EXIST";
                break;
            case -4:
                status = "UNKNOWN_ERROR";
                break;
            case -3:
                status = "NOT_MOUNTED";
                break;
            case -2:
                status = "NOT_ACTIVE";
                break;
            case -1:
                status = "UNINITIALIZE";
                break;
            case 0:
                status = "READY";
                break;
            case 1:
                status = "INITIALIZING";
                break;
            case 2:
                status = "FORMATTING";
                break;
            case 3:
                status = "SCANNING";
                break;
            case 4:
                status = "CREATING_RAID";
                break;
            case 5:
                status = "REMOVING_RAID";
                break;
            case 6:
                status = "REBUILDING_RAID";
                break;
            case 7:
                status = "SWAPPABLE";
                break;
            case 8:
                status = "NOT_SWAPPABLE";
                break;
            case 9:
                status = "NO_MEDIUM_FOUND";
                break;
            case 10:
                status = "QRAID1";
                break;
            case 11:
                status = "QRAID1_RECOVER";
                break;
            case 12:
                status = "GLOBAL_SPARE";
                break;
            case 15:
                status = "RESYNC";
                break;
            case 16:
                status = "READONLY_RAID";
                break;
            case 17:
                status = "EXPANDING";
                break;
            case 18:
                status = "MIGRATING";
                break;
            case 19:
                status = "RECOVERING_RAID";
                break;
            case 20:
                status = "RESHAPING_RAID";
                break;
            case 21:
                status = "HOT_REPLACING_RAID";
                break;
            case 22:
                status = "WANT_HOT_REPLACING_RAID";
                break;
            case 30:
                status = "ENCLOSURE_MISSING";
                break;
            case 31:
                status = "ENCLOSURE_MIXING";
                break;
            case 40:
                status = "REMOVING_VOLUME";
                break;
            case 41:
                status = "CREATING_SHARE_FOLDERS";
                break;
            case 42:
                status = "RESIZING";
                break;
            case 43:
                status = "POOL_OVER_THRESHOLD";
                break;
            case 44:
                status = "VOLUME_OVER_THRESHOLD";
                break;
            case 45:
                status = "RECLAIMING_VOLUME";
                break;
            case 46:
                status = "SNAPSYNCING";
                break;
            case 47:
                status = "SSD_TRIM_VOLUME";
                break;
            case 48:
                status = "CHANGE_JOURNAL_MODE";
                break;
            case 49:
                status = "RECOVER_PROTECTED";
                break;
            case 50:
                status = "WRITE_CACHE_ERROR";
                break;
            case 51:
                status = "SECURE_ERASE";
                break;
            case 52:
                status = "CONVERTING";
                break;
            case 53:
                status = "ERASE";
                break;
            case 54:
                status = "RECOVERING_SNAPSHOT";
                break;
            case 55:
                status = "ENABLE_QTIER";
                break;
            case 56:
                status = "RAID_SCRUBBING";
                break;
            case 57:
                status = "CREATING_DEFAULT_FOLDERS";
                break;
            case 58:
                status = "SNAPSYNC_WAITINGIMPORT";
                break;
            case 59:
                status = "SNAPSYNC_IMPORTING";
                break;
            case 60:
                status = "SNAPSYNC_IMPORT_ERROR";
                break;
            case 61:
                status = "DETACHING_VOLUME";
                break;
            case 70:
                status = "LOCKING_VOLUME";
                break;
            case 71:
                status = "UNLOCKING_VOLUME";
                break;
            case 72:
                status = "VOLUME_PRIVILEGE";
                break;
            case 73:
                status = "SHRINKING_VOLUME";
                break;
            case 74:
                status = "CONVERTING_TO_THICK";
                break;
            case 75:
                status = "CONVERTING_CACHE";
                break;
            case 76:
                status = "RECOVERING_VAULT_SNAPSHOT";
                break;
            case 77:
                status = "CLONING_VAULT_SNAPSHOT";
                break;
            case 78:
                status = "RECOVERING_IMPORT_SNAPSHOT";
                break;
            case 79:
                status = "CLONING_IMPORT_SNAPSHOT";
                break;
            case 80:
                status = "SED_POOL_VOL_LOCKED";
                break;
            case 81:
                status = "POOL_REMOVING_TIER";
                break;
            case 88:
                status = "SSD_OP_TESTING";
                break;
            case 89:
                status = "CONNECTING";
                break;
            case 90:
                status = "DISCONNECTING";
                break;
            case 91:
                status = "DISCONNECTED";
                break;
            case 92:
                status = "CLOUD_NOT_AVAILABLE";
                break;
            case 93:
                status = "CLOUD_TOO_MANY_REQUESTS";
                break;
            case 94:
                status = "CHANGE_CACHE_SPACE";
                break;
            case 95:
                status = "UNABLE_TO_CONNECT";
                break;
            case 100:
                status = "NVR_DOING_BACKUP2USB";
                break;
            case 200:
                status = "WAIT_FORMAT";
                break;
        }
        return status;
    }

    /**
     * Returns all poolID values joined by commas, such as "1,2", or null when none were found.
     * Failures are recorded as monitor exceptions, even when this is called during inventory.
     */
    private String getPoolId() {
        String poolId = "";
        try {
            String url = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&extra_pool_index=1&sid=" + builder.sessionToken;
            String response = sUtil.sendGET(url, null, builder.timeout, null, true);
            Document doc = sUtil.parseXMLString(response);
            NodeList poolIndex = doc.getElementsByTagName("poolID");
            for (int i = 0; i < poolIndex.getLength(); i++) {
                Node poolIndexNode = poolIndex.item(i);
                poolId += poolIndexNode.getTextContent() + ",";
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        return (poolId.length() > 0 ? (poolId.substring(0, poolId.length() - 1)) : null);
    }

    /**
     * Compares the exact text, so only "0", "-1", "-2" and "-3" map to a named status. Anything
     * else, null included, gives Not Available.
     */
    private String getStoragePoolStatus(String textContent) {
        String status = "Not Available";
        if ("0".equals(textContent)) {
            status = "Ready";
        } else if ("-1".equals(textContent)) {
            status = "WARNING";
        } else if ("-2".equals(textContent)) {
            status = "NOT_READY";
        } else if ("-3".equals(textContent)) {
            status = "ERROR";
        }
        return status;
    }

    /**
     * Walks the polled data entries, uses each entry's name as the monitor name, and collects what
     * monitordetails produces into one list. Each entry has its own try, so an entry that is not
     * PolledData, or a monitor that throws, is recorded while the rest still run. Monitors that
     * share an endpoint reuse cached results, so several of them in one call cost a single
     * request.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
        Iterator iter = pd.iterator();

        while (iter.hasNext()) {
            try {
                // Each element is cast to PolledData; its name is the only field used.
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
     * Sends one monitor name to its fetcher and appends the result only when it holds data;
     * unknown names add nothing. Status monitors are flagged non-numeric before they are added.
     * Pairs such as pool utilization and pool status, or the disk, fan and temperature monitors,
     * read the same cached objects. The second of a pair therefore makes no new request while the
     * first one's data is present.
     */
    private void monitordetails(String monitor, List<StorageDataCollectionObject> sdcoList) {
        switch (monitor) {
            case "Storagepool_Utilization":
                try {
                    getStoragePoolStats();
                    // The cached object itself is added, so the same instance can appear in the
                    // lists returned by several calls.
                    if (spUtilizationSdco != null && !spUtilizationSdco.isDataEmpty()) {
                        sdcoList.add(spUtilizationSdco);
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Volume_Utilization":
                try {
                    getVolumeStats();
                    if (volumeUtilizationSdco != null && !volumeUtilizationSdco.isDataEmpty()) {
                        sdcoList.add(volumeUtilizationSdco);
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;

            case "RAID_CPUUSAGE":
                // CPU usage is fetched on every call; nothing caches it.
                StorageDataCollectionObject sdco = getCPUUsage();
                if (sdco != null && !sdco.isDataEmpty()) {
                    sdcoList.add(sdco);
                }
                break;

            case "RAID_MEMORYUSAGE":
                Map<String, String> memoryMap = getMemoryUsage();
                // Both memory monitors read the map that getMemoryUsage caches.
                if (memoryMap.containsKey("mem_total") && memoryMap.containsKey("mem_used")) {
                    sdco = new StorageDataCollectionObject(monitor);
                    try {
                        long total = Long.parseLong(memoryMap.get("mem_total"));
                        long used = Long.parseLong(memoryMap.get("mem_used"));
                        // Utilization is used over total as a percentage; 2048 of 8192 gives 25.0.
                        // A zero total does not throw: the result is Infinity, or NaN when used is
                        // also 0.
                        double util = ((double) used / total) * 100;
                        sdco.addMapToList(builder.moDisplayName, util);
                        sdcoList.add(sdco);
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addMonitorException(ex.getMessage());
                    }
                }
                break;

            case "RAID_SWAP_MEMORYUSAGE":
                memoryMap = getMemoryUsage();
                if (memoryMap.containsKey("swap_total") && memoryMap.containsKey("swap_used")) {
                    sdco = new StorageDataCollectionObject(monitor);
                    try {
                        long total = Long.parseLong(memoryMap.get("swap_total"));
                        long used = Long.parseLong(memoryMap.get("swap_used"));
                        // Swap uses the same calculation; 512 of 2048 gives 25.0.
                        double util = ((double) used / total) * 100;
                        sdco.addMapToList(builder.moDisplayName, util);
                        sdcoList.add(sdco);
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addMonitorException(ex.getMessage());
                    }

                }
                break;
            case "Ethernet_RX":
                // getBandwithUsage fills RX and TX together and catches its own errors, so this
                // branch needs no try.
                getBandwithUsage();
                if (ethernetRxSdco != null && !ethernetRxSdco.isDataEmpty()) {
                    sdcoList.add(ethernetRxSdco);
                }
                break;
            case "Ethernet_TX":
                getBandwithUsage();
                if (ethernetTxSdco != null && !ethernetTxSdco.isDataEmpty()) {
                    sdcoList.add(ethernetTxSdco);
                }
                break;
            case "Storage_StoragePool_Status":
                try {
                    getStoragePoolStats();
                    if (spStatusSdco != null && !spStatusSdco.isDataEmpty()) {
                        // isNumeric is set on the shared object each time, before the object is
                        // added.
                        spStatusSdco.isNumeric = false;
                        sdcoList.add(spStatusSdco);
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_Volume_Status":
                try {
                    getVolumeStats();
                    if (volumeStatusSdco != null && !volumeStatusSdco.isDataEmpty()) {
                        volumeStatusSdco.isNumeric = false;
                        sdcoList.add(volumeStatusSdco);
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_DISK_Status":
                try {
                    getEnclosureStats();
                    if (diskStatusSdco != null && !diskStatusSdco.isDataEmpty()) {
                        diskStatusSdco.isNumeric = false;
                        sdcoList.add(diskStatusSdco);
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_Fan_Status":
                try {
                    getEnclosureStats();
                    if (fanStatusSdco != null && !fanStatusSdco.isDataEmpty()) {
                        fanStatusSdco.isNumeric = false;
                        sdcoList.add(fanStatusSdco);
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_Ethernet_Port_Status":
                try {
                    // The port status monitor always refetches sysinfo. The result is stored back
                    // into the same field the method writes.
                    ethStatusSdco = getEthernetStatusMonitor(monitor);
                    if (ethStatusSdco != null && !ethStatusSdco.isDataEmpty()) {
                        ethStatusSdco.isNumeric = false;
                        sdcoList.add(ethStatusSdco);
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_System_Temperature":
                try {
                    getEnclosureStats();
                    if (systemTempSdco != null && !systemTempSdco.isDataEmpty()) {
                        sdcoList.add(systemTempSdco);
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
            case "Storage_CPU_Temperature":
                try {
                    getEnclosureStats();
                    if (cpuTempSdco != null && !cpuTempSdco.isDataEmpty()) {
                        sdcoList.add(cpuTempSdco);
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
                break;
        }
    }

    /**
     * Refreshes the pool status and utilization monitors only when either is missing or empty, so
     * a filled pair serves later calls. Both objects are replaced before the request, so a failed
     * request leaves them empty and the next call tries again. Each row yields entries keyed "Pool
     * " plus its poolID.
     */
    private void getStoragePoolStats() {
        if (spUtilizationSdco == null || spStatusSdco == null || spStatusSdco.isDataEmpty() || spUtilizationSdco.isDataEmpty()) {
            String poolId = getPoolId();
            if (poolId != null && !poolId.isEmpty()) {
                try {
                    // The monitor names given here match the keys monitordetails dispatches on.
                    spStatusSdco = new StorageDataCollectionObject("Storage_StoragePool_Status", false);
                    spUtilizationSdco = new StorageDataCollectionObject("Storagepool_Utilization");
                    String url = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Pool_Info=1&poolID=" + poolId + "&sid=" + builder.sessionToken;
                    String response = sUtil.sendGET(url, null, builder.timeout, null, true);
                    Document doc = sUtil.parseXMLString(response);
                    NodeList poolIndex = doc.getElementsByTagName("Pool_Index");
                    for (int i = 0; i < poolIndex.getLength(); i++) {
                        Node poolIndexNode = poolIndex.item(0);
                        NodeList poolRowList = poolIndexNode.getChildNodes();
                        for (int j = 0; j < poolRowList.getLength(); j++) {
                            Node poolRowNode = poolRowList.item(j);
                            NodeList poolIdList = poolRowNode.getChildNodes();
                            String name = null;
                            String status = null;
                            Double utilization = null;
                            // Stops reading a row once name, utilization and status have all been
                            // found.
                            for (int k = 0; k < poolIdList.getLength() && (name == null || utilization == null || status == null); k++) {
                                try {
                                    Node poolIdNode = poolIdList.item(k);
                                    String nodeName = poolIdNode.getNodeName();
                                    String textContent = poolIdNode.getTextContent();
                                    if (nodeName != null && !nodeName.trim().isEmpty()) {
                                        nodeName = nodeName.trim();
                                        if (textContent != null && !textContent.trim().isEmpty()) {
                                            textContent = textContent.trim();
                                            switch (nodeName) {
                                                case "poolID":
                                                    name = "Pool " + textContent;
                                                    break;
                                                case "pool_used":
                                                    textContent = textContent.equals("--") ? "0" : textContent;
                                                    // pool_used such as "37%" becomes "37 " once the
                                                    // percent sign is replaced, then 37.0 after
                                                    // trimming; "--" becomes 0.0. A value that still
                                                    // does not parse is recorded, and the row then has
                                                    // no utilization.
                                                    utilization = Double.parseDouble(textContent.replace('%', ' ').trim());
                                                    break;
                                                case "pool_status":
                                                    status = getStoragePoolStatus(textContent);
                                                    break;
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    out.throwing(ex);
                                    exception.addMonitorException(ex.getMessage());
                                }
                            }
                            // Rows without a poolID add nothing. Rows with one add only the values
                            // they actually had.
                            if (name != null) {
                                if (utilization != null) {
                                    spUtilizationSdco.addMapToList(name, utilization);
                                }
                                if (status != null) {
                                    spStatusSdco.addMapToList(name, status);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
            }
        }
    }

    /**
     * Refreshes volume status and utilization, keyed by vol_label, only when either is missing or
     * empty.
     */
    private void getVolumeStats() {
        if (volumeStatusSdco == null || volumeUtilizationSdco == null || volumeStatusSdco.isDataEmpty() || volumeUtilizationSdco.isDataEmpty()) {
            try {
                String url = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Volume_Info=1&volumeID=0&sid=" + builder.sessionToken;
                String response = sUtil.sendGET(url, null, builder.timeout, null, true);
                Document doc = sUtil.parseXMLString(response);
                NodeList volumeInfoList = doc.getElementsByTagName("Volume_Info");
                // The objects are created after parsing succeeds, so if the request or the parse
                // throws, the previous objects stay.
                volumeStatusSdco = new StorageDataCollectionObject("Storage_Volume_Status", false);
                volumeUtilizationSdco = new StorageDataCollectionObject("Volume_Utilization");
                for (int i = 0; i < volumeInfoList.getLength(); i++) {
                    Node volumeInfoNode = volumeInfoList.item(i);
                    NodeList VolumeRowList = volumeInfoNode.getChildNodes();
                    for (int j = 0; j < VolumeRowList.getLength(); j++) {
                        Node volumeRowNode = VolumeRowList.item(j);
                        NodeList volumeDetailsList = volumeRowNode.getChildNodes();
                        String name = null;
                        String status = null;
                        Double utilization = null;
                        // Stops reading a row once label, utilization and status are all found, so
                        // later tags in that row are not checked.
                        for (int k = 0; k < volumeDetailsList.getLength() && (name == null || utilization == null || status == null); k++) {
                            try {
                                Node volumeNode = volumeDetailsList.item(k);
                                String nodeName = volumeNode.getNodeName();
                                String textContent = volumeNode.getTextContent();
                                if (nodeName != null && !nodeName.trim().isEmpty()) {
                                    nodeName = nodeName.trim();
                                    if (textContent != null && !textContent.trim().isEmpty()) {
                                        textContent = textContent.trim();
                                        switch (nodeName) {
                                            case "vol_label":
                                                name = textContent;
                                                break;
                                            // used_percent is parsed like pool_used: "62%" gives
                                            // 62.0 and "--" gives 0.0.
                                            case "used_percent":
                                                textContent = textContent.equals("--") ? "0" : textContent;
                                                utilization = Double.parseDouble(textContent.replace('%', ' ').trim());
                                                break;
                                            case "vol_status":
                                                status = getStatus(Integer.parseInt(textContent));
                                                break;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                out.throwing(ex);
                                exception.addMonitorException(ex.getMessage());
                            }
                        }
                        if (name != null) {
                            if (utilization != null) {
                                volumeUtilizationSdco.addMapToList(name, utilization);
                            }
                            if (status != null) {
                                volumeStatusSdco.addMapToList(name, status);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
    }

    /**
     * Requests CPU usage and returns one entry per iterm element that has both cpuId and usage,
     * keyed "CPU " plus the id. For example, cpuId 0 with usage 12 gives "CPU 0" mapped to "12".
     * Returns null when the reply is null or anything throws. It may also return an empty object,
     * which monitordetails then drops.
     */
    private StorageDataCollectionObject getCPUUsage() {
        try {

            String url = builder.url + "/cgi-bin/management/manaRequest.cgi?subfunc=sysmonitor&sys_cpu_use=1&count=92392&sid=" + builder.sessionToken;
            String cpuResponse = sUtil.sendGET(url, null, builder.timeout, null, true);
            if (cpuResponse == null) {
                return null;
            }
            StorageDataCollectionObject sdco = new StorageDataCollectionObject("RAID_CPUUSAGE");
            Document cpuDoc = sUtil.parseXMLString(cpuResponse);
            Element rootElement = cpuDoc.getDocumentElement();
            NodeList iTermIter = rootElement.getElementsByTagName("iterm");
            for (int i = 0; i < iTermIter.getLength(); i++) {
                Node itermNode = iTermIter.item(i);
                if (itermNode.hasChildNodes()) {
                    NodeList childNodeListIter = itermNode.getChildNodes();
                    String cpuId = "";
                    String usage = "";
                    for (int j = 0; j < childNodeListIter.getLength(); j++) {
                        Node childNode = childNodeListIter.item(j);
                        if ("cpuId".equals(childNode.getNodeName())) {
                            cpuId = "CPU " + childNode.getTextContent();
                        } else if ("usage".equals(childNode.getNodeName())) {
                            usage = childNode.getTextContent();
                        }
                    }
                    // Items missing either cpuId or usage are skipped.
                    if (!cpuId.isEmpty() && !usage.isEmpty()) {
                        sdco.addMapToList(cpuId, usage);
                    }
                }
            }

            return sdco;
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        return null;
    }

    /**
     * Fetches sys_memory_info once and keeps every child as tag name mapped to text, so mem_total,
     * mem_used, swap_total and swap_used all come from one reply. The map is rebuilt only while it
     * is null or empty, and it stays null until a non-null reply arrives.
     */
    private Map<String, String> getMemoryUsage() {
        if (memoryStatsMap == null || memoryStatsMap.isEmpty()) {
            try {

                String url = builder.url + "/cgi-bin/management/manaRequest.cgi?subfunc=sysmonitor&sys_memory_use=1&count=37307&sid=" + builder.sessionToken;
                String memResponse = sUtil.sendGET(url, null, builder.timeout, null, true);
                if (memResponse != null) {
                    memoryStatsMap = new HashMap<>();
                    Document doc = sUtil.parseXMLString(memResponse);
                    Element rootElement = doc.getDocumentElement();
                    NodeList memIter = rootElement.getElementsByTagName("sys_memory_info");
                    for (int i = 0; i < memIter.getLength(); i++) {
                        Node memIterNode = memIter.item(i);
                        if (memIterNode.hasChildNodes()) {
                            NodeList memoryList = memIterNode.getChildNodes();
                            for (int j = 0; j < memoryList.getLength(); j++) {
                                Node memoryNode = memoryList.item(j);
                                // Text nodes between elements, if any, are stored under the DOM
                                // name #text. Repeated tag names keep the last value read.
                                memoryStatsMap.put(memoryNode.getNodeName(), memoryNode.getTextContent());
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }

        }
        return memoryStatsMap;
    }

    /**
     * Fills the RX and TX monitors from one bandwidth chart request, but only while either is
     * missing or empty. Each child element of bandwidth_info that has children is one interface.
     * It is keyed by its dname text, or else by its tag name, and its rx and tx values are added
     * as text. A null reply leaves the previous objects unchanged.
     */
    private void getBandwithUsage() {

        if (ethernetRxSdco == null || ethernetTxSdco == null || ethernetRxSdco.isDataEmpty() || ethernetTxSdco.isDataEmpty()) {
            try {
                String url = builder.url + "/cgi-bin/management/chartReq.cgi?chart_func=bandwidth&count=47241&sid=" + builder.sessionToken;
                String bandwidthResponse = sUtil.sendGET(url, null, builder.timeout, null, true);
                if (bandwidthResponse != null) {
                    ethernetRxSdco = new StorageDataCollectionObject("Ethernet_RX");
                    ethernetTxSdco = new StorageDataCollectionObject("Ethernet_TX");
                    Document doc = sUtil.parseXMLString(bandwidthResponse);
                    Element rootElement = doc.getDocumentElement();
                    NodeList bandwidthListIterator = rootElement.getElementsByTagName("bandwidth_info");
                    for (int i = 0; i < bandwidthListIterator.getLength(); i++) {
                        Node bandIterNode = bandwidthListIterator.item(i);
                        if (bandIterNode.hasChildNodes()) {
                            NodeList bandwidthList = bandIterNode.getChildNodes();
                            for (int j = 0; j < bandwidthList.getLength(); j++) {
                                Node bandwidthEthNode = bandwidthList.item(j);
                                if (bandwidthEthNode.hasChildNodes()) {
                                    NodeList ethnodeList = bandwidthEthNode.getChildNodes();
                                    String name = bandwidthEthNode.getNodeName();
                                    String tx = null;
                                    String rx = null;
                                    for (int k = 0; k < ethnodeList.getLength(); k++) {
                                        Node ethNode = ethnodeList.item(k);
                                        if (ethNode != null) {
                                            // dname overrides the tag-name key whenever it is
                                            // present, wherever it sits among the children.
                                            if (ethNode.getNodeName().equals("dname")) {
                                                name = sUtil.getCDATAFromNode((ethNode));
                                            }
                                            if (ethNode.getNodeName().equals("rx")) {
                                                rx = sUtil.getCDATAFromNode(ethNode);
                                            }
                                            if (ethNode.getNodeName().equals("tx")) {
                                                tx = sUtil.getCDATAFromNode(ethNode);
                                            }
                                        }
                                    }
                                    if (name != null) {
                                        if (tx != null) {
                                            ethernetTxSdco.addMapToList(name, tx);
                                        }
                                        if (rx != null) {
                                            ethernetRxSdco.addMapToList(name, rx);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
    }

    /**
     * Builds the CPU temperature, system temperature, disk status and fan status monitors from the
     * same two requests as getEnclosureDetails, without creating any components. It refetches
     * while any of the four is missing or empty. The four objects are replaced only after a
     * non-empty Enclosure_Info reply, so an earlier failure leaves the previous ones in place.
     */
    public void getEnclosureStats() {
        if (cpuTempSdco == null || systemTempSdco == null || diskStatusSdco == null || fanStatusSdco == null
                || cpuTempSdco.isDataEmpty() || systemTempSdco.isDataEmpty() || diskStatusSdco.isDataEmpty() || fanStatusSdco.isDataEmpty()) {
            try {
                String url = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&extra_enc_index=1&sid=" + builder.sessionToken;
                String enclosureIdResponse = sUtil.sendGET(url, null, builder.timeout, null, true);
                String commaSeperatedEnclosureId = "";
                if (enclosureIdResponse != null) {
                    Document enclosureIdDoc = sUtil.parseXMLString(enclosureIdResponse);
                    if (enclosureIdDoc != null) {
                        NodeList enclosureIndexList = enclosureIdDoc.getElementsByTagName("Enclosure_Index");
                        for (int j = 0; j < enclosureIndexList.getLength(); j++) {
                            Node enclosureIndexNode = enclosureIndexList.item(j);
                            NodeList enclosureChildNodeList = enclosureIndexNode.getChildNodes();
                            for (int i = 0; i < enclosureChildNodeList.getLength(); i++) {
                                Node enclosureChildNode = enclosureChildNodeList.item(i);
                                if (enclosureChildNode.getNodeName().equalsIgnoreCase("row")) {
                                    NodeList rowNodeList = enclosureChildNode.getChildNodes();
                                    for (int k = 0; k < rowNodeList.getLength(); k++) {
                                        Node rowNode = rowNodeList.item(k);
                                        switch (rowNode.getNodeName()) {
                                            case "enclosureID":
                                                // Only enclosure IDs are taken from the index rows
                                                // here, trimmed and comma-joined as in
                                                // getEnclosureDetails.
                                                commaSeperatedEnclosureId += rowNode.getTextContent().trim() + ",";
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (commaSeperatedEnclosureId.length() > 0) {
                        commaSeperatedEnclosureId = commaSeperatedEnclosureId.substring(0, commaSeperatedEnclosureId.length() - 1);
                        String enclosureInfoURL = builder.url + "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Enclosure_Info=1&enclosureID=" + commaSeperatedEnclosureId + "&sid=" + builder.sessionToken;
                        String enclosureResponse = sUtil.sendGET(enclosureInfoURL, null, builder.timeout, null, true);
                        if (enclosureResponse != null && !enclosureResponse.isEmpty()) {
                            Document doc = sUtil.parseXMLString(enclosureResponse);
                            Element root = doc.getDocumentElement();
                            NodeList enclosureInfoNodeList = root.getElementsByTagName("Enclosure_Info");
                            // All four monitor objects are replaced together, so one refresh never
                            // mixes old and new enclosure readings.
                            cpuTempSdco = new StorageDataCollectionObject("Storage_CPU_Temperature");
                            systemTempSdco = new StorageDataCollectionObject("Storage_System_Temperature");
                            diskStatusSdco = new StorageDataCollectionObject("Storage_DISK_Status", false);
                            fanStatusSdco = new StorageDataCollectionObject("Storage_Fan_Status", false);
                            for (int i = 0; i < enclosureInfoNodeList.getLength(); i++) {
                                Node rootNode = enclosureInfoNodeList.item(i);
                                NodeList enclosureNodeList = rootNode.getChildNodes();
                                String enclosureID = null;
                                String enclosureName = null;
                                String systemTemp = null;
                                String cpuTemp = null;
                                for (int j = 0; j < enclosureNodeList.getLength(); j++) {
                                    try {
                                        Node enclosureNode = enclosureNodeList.item(j);
                                        String nodeName = enclosureNode.getNodeName();
                                        String textContent = enclosureNode.getTextContent();
                                        if (textContent != null && !textContent.isEmpty()) {
                                            // The first enclosureID with text selects the
                                            // enclosure and also serves as its name for now.
                                            // Resetting j lets the scan reread, from index 1, the
                                            // tags that came before it.
                                            if (nodeName.equals("enclosureID") && enclosureID == null) {
                                                enclosureID = textContent;
                                                enclosureName = textContent;
                                                j = 0;
                                            } else if (enclosureID != null) {
                                                if (nodeName.equals("enclName") && !textContent.isEmpty()) {
                                                    enclosureName = textContent;
                                                } else if (nodeName.equals("CPUTemp")) {
                                                    cpuTemp = textContent;
                                                } else if (nodeName.equals("SystemTemp")) {
                                                    systemTemp = textContent;
                                                } else if (nodeName.startsWith("FanStatus")) {
                                                    try {
                                                        String fanId = nodeName.replace("FanStatus", "");
                                                        // Fan keys here are readable labels: FanStatus1 in
                                                        // enclosure 0 gives "Enclosure 0 : Fan 1". FanRPM
                                                        // tags and PCIe RPM tags are not read for monitors.
                                                        String fanKey = "Enclosure " + enclosureID + " : Fan " + fanId;
                                                        String status = getStatus(Integer.parseInt(textContent));
                                                        fanStatusSdco.addMapToList(fanKey, status);
                                                    } catch (Exception ex) {
                                                        out.throwing(ex);
                                                        exception.addMonitorException(ex.getMessage());
                                                    }
                                                } else if (nodeName.startsWith("PCIe")) {
                                                    try {
                                                        String fanID = nodeName.replace("PCIe", "");
                                                        if (nodeName.endsWith("FanStatus")) {
                                                            fanID = fanID.replace("FanStatus", "");
                                                            String fanKey = "Enclosure " + enclosureID + " : PCIe Fan " + fanID;
                                                            String status = getStatus(Integer.parseInt(textContent));
                                                            fanStatusSdco.addMapToList(fanKey, status);
                                                        }

                                                    } catch (Exception ex) {
                                                        out.throwing(ex);
                                                        exception.addMonitorException(ex.getMessage());
                                                    }

                                                } else if (nodeName.startsWith("Disk_Info")) {
                                                    NodeList diskNodeList = enclosureNode.getChildNodes();
                                                    if (diskNodeList != null) {
                                                        for (int k = 0; k
                                                                < (diskNodeList.getLength()); k++) {
                                                            Node diskrowNode = diskNodeList.item(k);
                                                            // Each disk row adds at most one entry to
                                                            // diskStatusSdco, which is created above before this
                                                            // loop starts.
                                                            getDiskStatusMonitor(diskrowNode.getChildNodes());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        out.throwing(ex);
                                        exception.addMonitorException(ex.getMessage());
                                    }
                                }
                                // Temperatures are keyed by the enclosure name, which is the
                                // enclName text or else the ID. They are added once per
                                // Enclosure_Info element, after all of its children have been
                                // read.
                                if (cpuTemp != null) {
                                    cpuTempSdco.addMapToList(enclosureName, cpuTemp);
                                }
                                if (systemTemp != null) {
                                    systemTempSdco.addMapToList(enclosureName, systemTemp);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
    }

    /**
     * Reads hd_no and hd_status from one disk row and adds the name mapped to the status text to
     * diskStatusSdco, but only when both are present. getEnclosureStats must have created
     * diskStatusSdco first. A bad status value is recorded as a monitor error and leaves the row
     * out.
     */
    private void getDiskStatusMonitor(NodeList diskNodeList) {
        String name = null;
        String status = null;
        for (int i = 0; i < diskNodeList.getLength(); i++) {
            try {
                Node diskNode = diskNodeList.item(i);
                String textContent = diskNode.getTextContent();
                // Uses the same guard as getDiskDetails: empty text is skipped except on
                // disk_path, which this method then ignores.
                if ((textContent != null && (!textContent.isEmpty())) || diskNode.getNodeName().equals("disk_path")) {
                    textContent = textContent.trim();
                    switch (diskNode.getNodeName()) {
                        case "hd_no":
                            name = textContent;
                            break;
                        case "hd_status":
                            status = getStatus(Integer.parseInt(textContent));
                            break;
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }

        }
        if (name != null && status != null) {
            diskStatusSdco.addMapToList(name, status);
        }
    }

    /**
     * Rereads sysinfo on every call and builds a fresh port status monitor from the eth_statusN
     * tags, keyed "eth N". For example, eth_status0 with "1" gives "eth 0" mapped to Connect, and
     * any text other than "1" gives Disconnect. If the request fails before the new object is
     * built, the method returns whatever the field already held, which is null on first use.
     */
    private StorageDataCollectionObject getEthernetStatusMonitor(String monitor) {

        try {
            String url = builder.url + "/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo&count=1&sid=" + builder.sessionToken;
            String systemInfoResponse = sUtil.sendGET(url, null, builder.timeout, null, true);
            if (systemInfoResponse != null && !systemInfoResponse.isEmpty()) {
                Document systemInfoDoc = sUtil.parseXMLString(systemInfoResponse);
                if (systemInfoDoc != null) {
                    Element rootElement = systemInfoDoc.getDocumentElement();
                    NodeList rootListIter = rootElement.getElementsByTagName("root");
                    ethStatusSdco = new StorageDataCollectionObject(monitor, false);
                    for (int k = 0; k < rootListIter.getLength(); k++) {
                        Node rootListNode = rootListIter.item(k);
                        if (rootListNode.hasChildNodes()) {
                            NodeList rootChildList = rootListNode.getChildNodes();
                            for (int j = 0; j < rootChildList.getLength(); j++) {
                                Node rootNode = rootChildList.item(j);
                                if (rootNode.getNodeName().startsWith("eth_")) {
                                    String key = rootNode.getNodeName().replace("eth_", "");
                                    String textContent = rootNode.getTextContent();
                                    if (key.startsWith("status")) {
                                        String status = "0".equals(textContent) ? "Disconnect" : ("1".equals(textContent) ? "Connect" : "Disconnect");
                                        String portId = key.replace("status", "");
                                        ethStatusSdco.addMapToList("eth "+portId, status);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        return ethStatusSdco;
    }
}
