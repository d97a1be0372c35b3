/*
 * Discovers the storage systems reachable through one management address by running batches of
 * sssu commands, and models each system as a RAID managed object plus rows in one shared
 * DataObject. modelData first gets the system names from a supplied response, a supplied list or a
 * "show system" query. For each system it runs a chain of batches: each batch shows the details
 * for one level (virtual disks, hosts, LUNs, disks, disk groups) and ends with the listing command
 * of the next level, so each response also gives the names for the following batch. Parsed results
 * collect in an EVAInfo, and HPEVAUtil then turns them into controller, virtual disk, host, LUN,
 * disk group, disk and enclosure rows. The whole object is persisted and sent only once, after the
 * last system.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.EVAInfo;
import com.me.opstor.utils.EVAParser;
import com.me.opstor.utils.HPEVAUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * SANDeviceModeller for HP EVA arrays reached through the sssu CLI. modelData returns false on any
 * failure that ends modelling, and getErrorMessage gives the reason key for the license case.
 */
public class HPEVARaidDataModeller implements SANDeviceModeller {
    /**
     * Message key reported through getErrorMessage. It is set only on the disk-license path and is
     * never reset, so an instance that is reused keeps the last key.
     */
    private String errorMessage = "";
    static SANLogger out = new SANLogger(HPEVARaidDataModeller.class.getName());

    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
        out.info("[HPEVARaidDataModeller-modelData] Modelling started....");

        // moName is used later only to build the appliance launch URL. The sssu commands and the
        // DNS lookup use ipAddress.
        String moName = moProps.getProperty("name");
        String ipAddress = moProps.getProperty("ipAddress");
        out.info("[HPEVARaidDataModeller-modelData] moName- " + moName + "  ipAddress- " + ipAddress);

        String modelId = moProps.getProperty("modelId");
        String cmdviewusername = moProps.getProperty("cmdviewusername");
        String cmdviewpassword = moProps.getProperty("cmdviewpassword");
        String prompt = moProps.getProperty("prompt");
        // The credentials, address, port and prompt are handed to HPEVAUtil.getInstance before any
        // command runs.
        Map<String, String> props = new HashMap<>();
        props.put("username", cmdviewusername);
        props.put("password", cmdviewpassword);
        props.put("ipaddress", ipAddress);
        props.put("port", moProps.getProperty("port"));
        props.put("prompt", prompt);

        // This parse runs before the try block. A missing or non-numeric timeout throws out of
        // modelData instead of returning false.
        int timeout = Integer.parseInt(moProps.getProperty("timeout"));

        EVAParser evaparser = null;
        EVAInfo evainfo = null;
        // Holds the latest RAID name so the catch block can target the system that was being
        // modelled. It is still null if the failure happens before the first system.
        String raidNameForDebug = null;

        try {
            // One DataObject collects the rows of every system. It is written only at the end, so
            // any early return leaves nothing persisted for any system.
            DataObject raidSanObject = DataAccess.constructDataObject();

            String resp = "";
            // When a response is supplied, this list stays empty, and the fallback below then
            // fills it.
            ArrayList systemList = new ArrayList();
            evaparser = new EVAParser();
            // Every batch sent below starts with this manager selection, so it is built once and
            // reused.
            String managerCommand = "select manager " + ipAddress + " username=" + cmdviewusername + " password="
                    + cmdviewpassword;

            // A response may already be supplied in the properties; otherwise query the system list
            resp = moProps.getProperty("response");
            // Called before the first fetchOutputForCommand, and its result is not kept.
            HPEVAUtil.getInstance(props);

            if (resp == null || resp.equals("")) {
                String[] firstCommand = { "sssu", managerCommand, "show system", " exit" };
                resp = fetchOutputForCommand(timeout, firstCommand);
                out.info("[HPEVARaidDataModeller-modelData] Response for 'show system' command :: \n" + resp);

                // If the query returns either error marker, the method stops here before any MO or
                // row is created.
                if (!checkForConnection(resp)) {
                    out.warning("[HPEVARaidDataModeller-modelData] Response is INVALID. Modelling terminated");
                    return false;
                }
                systemList = evaparser.getListOfSubElements(resp);
            }

            // If the list is still empty, a list passed in as "listOfSystems" takes precedence
            // over re-parsing resp. The passed list must hold Strings, because it is later copied
            // into a String array.
            if (systemList == null || systemList.size() == 0) {
                Object obj = moProps.get("listOfSystems");
                if (obj != null) {
                    systemList = (ArrayList) obj;
                } else {
                    systemList = evaparser.getListOfSubElements(resp);
                }
            }
            out.info("[HPEVARaidDataModeller-modelData] systemList :: \n" + systemList);
            if (systemList.size() > 0) {
                // Each name in this array drives one full pass of the command chain below.
                String[] systemNameArray = (String[]) systemList.toArray(new String[0]);
                for (int systemcount = 0; systemcount < systemNameArray.length; ++systemcount) {
                    long raidDeviceId = -1L;
                    // Wraps the system name in backslash-escaped quotes inside the command text.
                    // The batch shows the system and then "show vdisk", so the same response
                    // yields both the system details and the virtual disk names.
                    String[] secondCommand = { "sssu", managerCommand,
                            "select system \\\"" + systemNameArray[systemcount] + "\\\"",
                            "show system \\\"" + systemNameArray[systemcount] + "\\\"", "show vdisk", "exit" };
                    String systemDetailResp = fetchOutputForCommand(timeout, secondCommand);

                    // A bad response for any one system aborts the whole run. Systems already
                    // handled in earlier passes are not persisted either.
                    if (!checkForConnection(systemDetailResp)) {
                        out.warning("Modelling Failed : Invalid Response Received :" + resp);
                        return false;
                    }

                    // A fresh parser and EVAInfo are used for each system, so nothing parsed for
                    // the previous system is carried into this one.
                    evaparser = new EVAParser();
                    evainfo = new EVAInfo();
                    Properties systemProps = evaparser.systemDetails(systemDetailResp);
                    evainfo.parseRaidInfo(systemProps);
                    String currentRaidName = systemNameArray[systemcount];
                    // The name parsed from the system details wins over the listed name. Either
                    // one is then lowercased before the MO is created.
                    if (evainfo.evaRaidInfo.name != null) {
                        currentRaidName = evainfo.evaRaidInfo.name;
                    }
                    currentRaidName = currentRaidName.toLowerCase();

                    Properties moObjProps = new Properties();
                    moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
                    moObjProps.put("name", currentRaidName);
                    moObjProps.put("displayName", currentRaidName);
                    moObjProps.put("type", moProps.getProperty("type"));
                    moObjProps.put("category", "RAID");
                    moObjProps.put("isContainer", "true");
                    moObjProps.put("modelId", modelId);
                    moObjProps.put("cmdviewip", ipAddress);
                    moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
                    // The timeout is stored as text, for example 30 becomes "30".
                    moObjProps.put("timeout", new Integer(timeout).toString());
                    moObjProps.put("ipAddress", ipAddress);
                    moObjProps.put("isSNMP", false);
                    raidNameForDebug = currentRaidName;
                    // createMO may settle on a name different from the one requested. From here on
                    // the code uses raidMO.getName(), and that name also goes into the caller's
                    // moProps as "parentMObj". After several systems, that property holds the last
                    // one's name.
                    ManagedObject raidMO = SANUtil.createMO(moObjProps);
                    currentRaidName = raidMO.getName();
                    moProps.setProperty("parentMObj", raidMO.getName());
                    raidNameForDebug = currentRaidName;
                    // The device id returned here keys every row added for this system. It also
                    // links the credential looked up next to this device in DiscoveryUtil's
                    // storage CLI map.
                    raidDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, currentRaidName, "NULL",
                            "Not Available", System.currentTimeMillis() + "");
                    FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
                    Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
                    DiscoveryUtil.getInstance().addToStorageCLICredentialMap(raidDeviceId, credentialID);
                    SANDBUtil.addProductInfoRow(raidSanObject, raidDeviceId, "HP", "Not Available", "HP",
                            "Not Available", "HP Enterprise Virtual Array ", "Not Available");
                    SANDBUtil.addTechSupportInfoRow(raidSanObject, raidDeviceId, "Not Available", "Not Available",
                            "Not Available", "Not Available", "Not Available");
                    SANDBUtil.addFcInfoRow(raidSanObject, raidDeviceId,
                            HPEVAUtil.wwnStringFormatted(evainfo.evaRaidInfo.nodeWWN));

                    // Registers a launch link built from the host name given in moProps, using
                    // port 2381.
                    SANDBUtil.addDeviceAppInterfaceRow(raidSanObject, raidDeviceId, "1", "https://" + moName + ":2381",
                            "Launch Storage Management Appliance");

                    out.finest("SAN::::HPEVADataModeller::::modelRaid()::::Successfully added RAID attributes to the DO");

                    // finalSpace stays 0.0 if the capacity text cannot be parsed, so the row then
                    // shows "0.0 TB".
                    double finalSpace = 0.0D;
                    try {
                        double storageSpace = Double
                                .parseDouble(evainfo.evaRaidInfo.totalStorageSpace.replaceAll("GB", "").trim());
                        // GB is divided by 1024, and the result is cut (not rounded) to three
                        // decimals. For example, "1500 GB" gives 1.46484375, then 1464, then 1.464
                        // TB.
                        double spaceInTB = storageSpace / Math.pow(2.0D, 10.0D);
                        long systemSpace = (long) (spaceInTB * 1000.0D);
                        finalSpace = systemSpace / 1000.0D;
                    } catch (Exception e) {
                        out.warning("Exception while parsing storage space" + e.getMessage());
                        out.throwing("HPEVARaidDataModeller", "modelData", e);
                        out.throwing(e);
                    }

                    // The RAID row must exist in the DataObject before the NO_OF_DRIVES and
                    // CONFIG_CAPACITY updates further down, which change this row by device id.
                    SANDBUtil.addRaidRow(raidSanObject, raidDeviceId, "Fibre Channel", "VRAID 0/1/5", "0",
                            finalSpace + " TB", new Double(0.0D),
                            new Double(evainfo.evaRaidInfo.systemUsedStorageSpace),
                            new Double(evainfo.evaRaidInfo.systemFreeStorageSpace));
                    HPEVAUtil.addEVARaidRow(raidSanObject, raidDeviceId, evainfo, raidMO.getName());
                    out.finest("HPEVADataModeller::Total Info about the Storage System retrieved and corresponding tables populated");

                    // The virtual disk names are taken from the system response, because that
                    // batch ended with "show vdisk".
                    ArrayList vdiskList = evaparser.getListOfSubElements(systemDetailResp);
                    String vdiskDetailResp = "";
                    if (vdiskList.size() > 0) {
                        String[] vdiskArray = (String[]) vdiskList.toArray(new String[0]);
                        // The array has 5 + n slots: manager and system selection, one "show
                        // vdisk" per disk, "show host" and "exit". For 3 disks that is 8 slots,
                        // with the disk commands at indexes 3 to 5, "show host" at 6 and "exit" at
                        // 7.
                        String[] thirdCommand = new String[5 + vdiskArray.length];
                        thirdCommand[0] = "sssu";
                        thirdCommand[1] = managerCommand;
                        thirdCommand[2] = ("select system \\\"" + systemNameArray[systemcount] + "\\\"");

                        int vdiskcount = 0;
                        for (; vdiskcount < vdiskArray.length; ++vdiskcount) {
                            thirdCommand[(3 + vdiskcount)] = ("show vdisk \\\"" + vdiskArray[vdiskcount] + "\\\"");
                        }
                        // After the loop vdiskcount equals the number of disks, so these two slots
                        // are the last ones.
                        thirdCommand[(3 + vdiskcount)] = "show host";
                        thirdCommand[(4 + vdiskcount)] = "exit";
                        vdiskDetailResp = fetchOutputForCommand(timeout, thirdCommand);
                        // If the response has an error marker, the virtual disk details are
                        // skipped, but the host list is still parsed from the same response below.
                        if (checkForConnection(vdiskDetailResp)) {
                            Hashtable vdiskTable = evaparser.vdiskDetails(vdiskDetailResp);
                            // The table is keyed "0", "1", ... by position. Each entry's Name is
                            // replaced with the listed name, with spaces turned into underscores,
                            // for example "Virtual Disk 1" becomes "Virtual_Disk_1". The table
                            // must hold no more entries than the name list.
                            for (int k = 0; k < vdiskTable.size(); ++k) {
                                Properties vdiskProps = (Properties) vdiskTable.get(k + "");
                                vdiskProps.setProperty("Name", vdiskArray[k].replaceAll(" ", "_").trim());
                                vdiskTable.put("" + k, vdiskProps);
                            }

                            evainfo.parseVirtualDiskInfo(vdiskTable);
                        }
                    } else {
                        out.finest("VDisk List Size < 0 ");
                        String[] thirdCommand = new String[5];
                        thirdCommand[0] = "sssu";
                        thirdCommand[1] = managerCommand;
                        thirdCommand[2] = ("select system \\\"" + systemNameArray[systemcount] + "\\\"");
                        thirdCommand[3] = "show host";
                        thirdCommand[4] = "exit";
                        vdiskDetailResp = fetchOutputForCommand(timeout, thirdCommand);
                    }

                    // Host names come from whichever batch ran above, because both branches ended
                    // with "show host".
                    ArrayList hostList = evaparser.getListOfSubElements(vdiskDetailResp);
                    String hostDetailResp = "";
                    if (hostList.size() > 0) {
                        String[] hostArray = (String[]) hostList.toArray(new String[0]);
                        // This batch has the same 5 + n layout as the virtual disk batch, with
                        // "show host" per host and "show lun" as the next-level listing.
                        String[] fourthCommand = new String[5 + hostArray.length];
                        fourthCommand[0] = "sssu";
                        fourthCommand[1] = managerCommand;
                        fourthCommand[2] = ("select system \\\"" + systemNameArray[systemcount] + "\\\"");

                        int hostcount = 0;
                        for (; hostcount < hostArray.length; ++hostcount) {
                            fourthCommand[(3 + hostcount)] = ("show host \\\"" + hostArray[hostcount] + "\\\"");
                        }
                        fourthCommand[(3 + hostcount)] = "show lun";
                        fourthCommand[(4 + hostcount)] = "exit";
                        hostDetailResp = fetchOutputForCommand(timeout, fourthCommand);
                        if (checkForConnection(hostDetailResp)) {
                            // The host table is passed on as parsed. Unlike the virtual disk,
                            // disk, disk group and controller tables, it does not get its Name
                            // entries replaced.
                            Hashtable hostTable = evaparser.hostDetails(hostDetailResp);
                            evainfo.parseHostInfo(hostTable);
                        }
                    } else {
                        out.finest("Host List Size < 0  ");
                        String[] fourthCommand = new String[5];
                        fourthCommand[0] = "sssu";
                        fourthCommand[1] = managerCommand;
                        fourthCommand[2] = ("select system \\\"" + systemNameArray[systemcount] + "\\\"");
                        fourthCommand[3] = "show lun";
                        fourthCommand[4] = "exit";
                        hostDetailResp = fetchOutputForCommand(timeout, fourthCommand);
                    }

                    // LUN names come from the host stage response, which ended with "show lun" in
                    // both branches.
                    ArrayList lunList = evaparser.getListOfSubElements(hostDetailResp);
                    String lunDetailResp = "";
                    if (lunList.size() > 0) {
                        String[] lunArray = (String[]) lunList.toArray(new String[0]);
                        String[] fifthCommand = new String[5 + lunArray.length];
                        fifthCommand[0] = "sssu";
                        fifthCommand[1] = managerCommand;
                        fifthCommand[2] = ("select system \\\"" + systemNameArray[systemcount] + "\\\"");

                        int luncount = 0;
                        for (; luncount < lunArray.length; ++luncount) {
                            fifthCommand[(3 + luncount)] = ("show lun \\\"" + lunArray[luncount] + "\\\"");
                        }
                        fifthCommand[(3 + luncount)] = "show disk";
                        fifthCommand[(4 + luncount)] = "exit";
                        lunDetailResp = fetchOutputForCommand(timeout, fifthCommand);
                        if (checkForConnection(lunDetailResp)) {
                            // As with hosts, the LUN table keeps the names the parser produced.
                            Hashtable lunTable = evaparser.lunDetails(lunDetailResp);
                            evainfo.parseLunInfo(lunTable);
                        }
                    } else {
                        out.finest("LUN List Size < 0  ");
                        String[] fifthCommand = new String[5];
                        fifthCommand[0] = "sssu";
                        fifthCommand[1] = managerCommand;
                        fifthCommand[2] = ("select system \\\"" + systemNameArray[systemcount] + "\\\"");
                        fifthCommand[3] = "show disk";
                        fifthCommand[4] = "exit";
                        lunDetailResp = fetchOutputForCommand(timeout, fifthCommand);
                    }

                    // Disk names come from the LUN stage response, which ended with "show disk".
                    ArrayList diskList = evaparser.getListOfSubElements(lunDetailResp);

                    Hashtable keyColumn = new Hashtable();
                    keyColumn.put("DEVICE_ID", raidMO.getMoID());
                    // The drive count is the number of listed disk names, so it is 0 when the list
                    // is empty. It is written into the RAID row that matches this MO's id.
                    int noOfDisk = diskList.size();
                    SANDBUtil.updateCellValueBasedOnDeviceId(raidSanObject, keyColumn, "Raid", "NO_OF_DRIVES",
                            new Integer(noOfDisk));

                    String diskDetailResp = "";
                    if (diskList.size() > 0) {
                        String[] diskArray = (String[]) diskList.toArray(new String[0]);
                        // This batch has the same 5 + n layout, with "show disk" per disk and
                        // "show disk_group" as the next listing.
                        String[] sixthCommand = new String[5 + diskArray.length];
                        sixthCommand[0] = "sssu";
                        sixthCommand[1] = managerCommand;
                        sixthCommand[2] = ("select system \\\"" + systemNameArray[systemcount] + "\\\"");

                        int diskcount = 0;
                        for (; diskcount < diskArray.length; ++diskcount) {
                            sixthCommand[(3 + diskcount)] = ("show disk \\\"" + diskArray[diskcount] + "\\\"");
                        }
                        sixthCommand[(3 + diskcount)] = "show disk_group";
                        sixthCommand[(4 + diskcount)] = "exit";
                        diskDetailResp = fetchOutputForCommand(timeout, sixthCommand);
                        if (checkForConnection(diskDetailResp)) {
                            Hashtable diskTable = evaparser.diskDetails(diskDetailResp);
                            // The entries are renamed by position, as with virtual disks. The disk
                            // table must hold no more entries than diskArray.
                            for (int k = 0; k < diskTable.size(); ++k) {
                                Properties diskProps = (Properties) diskTable.get(k + "");
                                diskProps.setProperty("Name", diskArray[k].replaceAll(" ", "_").trim());
                                diskTable.put("" + k, diskProps);
                            }
                            evainfo.parseDiskInfo(diskTable);
                        }
                    } else {
                        out.finest("Disk List Size < 0  ");
                        String[] sixthCommand = new String[5];
                        sixthCommand[0] = "sssu";
                        sixthCommand[1] = managerCommand;
                        sixthCommand[2] = ("select system \\\"" + systemNameArray[systemcount] + "\\\"");
                        sixthCommand[3] = "show disk_group";
                        sixthCommand[4] = "exit";
                        diskDetailResp = fetchOutputForCommand(timeout, sixthCommand);
                    }
                    // Disk group names come from the disk stage response. This batch then ends
                    // with "show power", and the controller names are later parsed from that
                    // output.
                    ArrayList diskGroupList = evaparser.getListOfSubElements(diskDetailResp);
                    String diskGroupDetailResp = "";
                    if (diskGroupList.size() > 0) {
                        String[] diskGroupArray = (String[]) diskGroupList.toArray(new String[0]);
                        String[] diskGroupCommand = new String[5 + diskGroupArray.length];
                        diskGroupCommand[0] = "sssu";
                        diskGroupCommand[1] = managerCommand;
                        diskGroupCommand[2] = ("select system \\\"" + systemNameArray[systemcount] + "\\\"");
                        int diskgroupcount = 0;
                        for (; diskgroupcount < diskGroupArray.length; ++diskgroupcount) {
                            diskGroupCommand[(3 + diskgroupcount)] = ("show disk_group \\\""
                                    + diskGroupArray[diskgroupcount] + "\\\"");
                        }
                        diskGroupCommand[(3 + diskgroupcount)] = "show power";
                        diskGroupCommand[(4 + diskgroupcount)] = "exit";
                        diskGroupDetailResp = fetchOutputForCommand(timeout, diskGroupCommand);
                        if (checkForConnection(diskGroupDetailResp)) {
                            Hashtable diskGroupTable = evaparser.diskGroupDetails(diskGroupDetailResp);
                            // The disk group entries are renamed by position from diskGroupArray,
                            // with spaces turned into underscores.
                            for (int diskgroupcount1 = 0; diskgroupcount1 < diskGroupTable.size(); ++diskgroupcount1) {
                                Properties diskGroupProps = (Properties) diskGroupTable.get(diskgroupcount1 + "");
                                diskGroupProps.setProperty("Name",
                                        diskGroupArray[diskgroupcount1].replaceAll(" ", "_").trim());
                                diskGroupTable.put(diskgroupcount1 + "", diskGroupProps);
                            }
                            evainfo.parseDiskGroupInfo(diskGroupTable);
                        }
                    } else {
                        out.finest("Disk Group List Size < 0  ");
                        String[] diskGroupCommand = new String[5];
                        diskGroupCommand[0] = "sssu";
                        diskGroupCommand[1] = managerCommand;
                        diskGroupCommand[2] = ("select system \\\"" + systemNameArray[systemcount] + "\\\"");
                        diskGroupCommand[3] = "show power";
                        diskGroupCommand[4] = "exit";
                        diskGroupDetailResp = fetchOutputForCommand(timeout, diskGroupCommand);
                    }
                    // The configured capacity is read only after the disk group stage has been
                    // parsed into evainfo.
                    out.fine("Configured Storage Space :: " + evainfo.evaRaidInfo.systemConfiguredStorageSpace);
                    Hashtable capacitykeyColumn = new Hashtable();
                    capacitykeyColumn.put("DEVICE_ID", raidMO.getMoID());
                    SANDBUtil.updateCellValueBasedOnDeviceId(raidSanObject, capacitykeyColumn, "Raid",
                            "CONFIG_CAPACITY",
                            new Double(evainfo.evaRaidInfo.systemConfiguredStorageSpace));

                    // The controller names are parsed from the disk group stage response, which
                    // ended with "show power".
                    ArrayList controllerList = evaparser.getListOfSubElements(diskGroupDetailResp);
                    String[] controllerArr = (String[]) controllerList.toArray(new String[0]);

                    // The monitor batch always has five slots and does not depend on the
                    // controller count. Its output feeds both the controller and the disk
                    // enclosure parsing.
                    String[] seventhCommand = new String[5];
                    seventhCommand[0] = "sssu";
                    seventhCommand[1] = managerCommand;
                    seventhCommand[2] = ("select system \\\"" + systemNameArray[systemcount] + "\\\"");
                    seventhCommand[3] = "show monitor full";
                    seventhCommand[4] = "exit";
                    String monitorDetailResp = fetchOutputForCommand(timeout, seventhCommand);

                    Hashtable controllerTable = evaparser.controllerDetails(monitorDetailResp, controllerArr);
                    // Controller entries keyed "0", "1", ... get their Name from controllerArr in
                    // the same order. The table must not have more entries than controllerArr.
                    for (int j = 0; j < controllerTable.size(); ++j) {
                        Properties controllerProps = (Properties) controllerTable.get(j + "");
                        controllerProps.setProperty("Name", controllerArr[j].replaceAll(" ", "_").trim());
                        controllerTable.put(j + "", controllerProps);
                    }
                    evainfo.parseRaidControllerInfo(controllerTable);

                    // One RAIDController MO is created per parsed controller, with the RAID MO's
                    // name as its parent key.
                    for (int ctlr = 0; ctlr < controllerTable.size(); ++ctlr) {
                        Properties controllerProperties = (Properties) controllerTable.get(ctlr + "");
                        String controllerName = controllerProperties.getProperty("Name");

                        String cntrlDisplayName = controllerName;
                        // The check is case-sensitive. A controller name that does not already
                        // contain the RAID name gets it as a prefix, for example "eva01" and
                        // "Controller_A" give "eva01_Controller_A".
                        if (controllerName.indexOf(currentRaidName) == -1) {
                            controllerName = currentRaidName + "_" + controllerName;
                            cntrlDisplayName = raidNameForDebug + "_" + controllerName;
                        }

                        moObjProps = new Properties();

                        moObjProps.put("name", controllerName);
                        moObjProps.put("displayName", cntrlDisplayName);
                        moObjProps.put("type", "RAIDController");
                        moObjProps.put("parentKey", raidMO.getName());
                        moObjProps.put("isContainer", "true");
                        ManagedObject raidControllerMO = SANUtil.createMO(moObjProps);
                        out.finest("SAN::::HPEVADataModeller::::modelRaid()::::Successfully added RaidController attributes to the DO");
                    }

                    // Once, after every controller MO exists: the rows of all controllers are
                    // added in one call.
                    try {
                        HPEVAUtil.addEVARaidControllerInfo(raidSanObject, raidDeviceId, raidMO.getName(), evainfo);
                    } catch (Exception e) {
                        out.warning("Exception while added Controller Data Object:" + e.getMessage());
                        out.throwing("HPEVARaidDataModeller", "modelData", e);
                        out.throwing(e);
                    }

                    // The enclosure details are parsed from the same monitor output, so no extra
                    // command is sent.
                    Hashtable diskEnclosureTable = evaparser.diskEnclosureDetails(monitorDetailResp);
                    evainfo.parseDiskEnclosureInfo(diskEnclosureTable);
                    out.finest("Output of Controller,Disk Group,DR Group,Monitor" + monitorDetailResp);
                    // Each row group is added in its own try, so a failure in one group is only
                    // logged, and the later groups and systems still get modelled.
                    try {
                        HPEVAUtil.addEVARaidVirtualDisk(raidSanObject, raidDeviceId, evainfo);
                    } catch (Exception e) {
                        out.warning("Exception while adding Virtual Disk data object :: " + e.getMessage());
                        out.throwing("HPEVARaidDataModeller", "modelData", e);
                        out.throwing(e);
                    }

                    try {
                        HPEVAUtil.addEVAHostInfo(raidSanObject, raidDeviceId, evainfo);
                    } catch (Exception e) {
                        out.warning("Exception while adding host data object :: " + e.getMessage());
                        out.throwing("HPEVARaidDataModeller", "modelData", e);
                        out.throwing(e);
                    }
                    try {
                        HPEVAUtil.addEVARaidLunInfo(raidSanObject, raidDeviceId, evainfo);
                    } catch (Exception e) {
                        out.warning("Exception while adding lun data object :: " + e.getMessage());
                        out.throwing("HPEVARaidDataModeller", "modelData", e);
                        out.throwing(e);
                    }
                    try {
                        HPEVAUtil.addEVARaidDiskGroupInfo(raidSanObject, raidDeviceId, evainfo);
                    } catch (Exception e) {
                        out.warning("Exception while adding disk group data object :: " + e.getMessage());
                        out.throwing("HPEVARaidDataModeller", "modelData", e);
                        out.throwing(e);
                    }
                    // Hitting the disk license limit is the one row-adding failure that ends
                    // modelling. It sets the error key and returns before DataAccess.add, so no
                    // system from this run is persisted.
                    try {
                        HPEVAUtil.addEVADiskDrives(raidSanObject, raidDeviceId, evainfo);
                    } catch (SANLicenseException e) {
                        out.warning(
                                "[ HPEVARaidDataModeller - modelData ] License limit exceeded exception. Message = "
                                        + e.getMessage());
                        errorMessage = "opstor.admin.license.disk.limit.exceeded";
                        return false;
                    } catch (Exception e) {
                        out.warning("Exception while adding disk data object :: " + e.getMessage());
                        out.throwing("HPEVARaidDataModeller", "modelData", e);
                        out.throwing(e);
                    }
                    try {
                        HPEVAUtil.addEVARaidDiskEnclosureInfo(raidSanObject, raidDeviceId, evainfo,
                                raidMO.getName());
                    } catch (Exception e) {
                        out.warning("Exception while adding disk enclosure data object :: " + e.getMessage());
                        out.throwing("HPEVARaidDataModeller", "modelData", e);
                        out.throwing(e);
                    }
                }
            } else {
                out.info("System List Size 0:::" + systemList.size() + "List:::::" + systemList);
                out.finest("System List Size 0:::" + systemList.size() + "List:::::" + systemList);
            }
            // This persists all systems at once and then passes the same DataObject to
            // MonitorNotifier.
            DataAccess.add(raidSanObject);
            MonitorNotifier.sendData(raidSanObject, 376, 0, 2);
        } catch (Exception e) {
            out.warning("[HPEVARaidDataModeller-modelData] Exception while modelling HP EVA(CLI) Raid");
            out.throwing(e);

            // This batch dumps full details of the last system that was being modelled. If no
            // system was reached, it uses the text "null" as the system name.
            String[] debugCommand = {
                "sssu", "select manager " + ipAddress + " username=" + cmdviewusername + " password="
                        + cmdviewpassword,
                "select system \\\"" + raidNameForDebug + "\\\"", "show system \\\"" + raidNameForDebug + "\\\"",
                "show vdisk full", "show disk full", "show host full", "show lun full", "show disk_group full",
                "show dr_group full", "show power full", "show monitor full", "exit"
            };

            // The dump output is only logged at finest level, and its own failure is swallowed, so
            // the method still returns false.
            try {
                out.finest("Output of Debug Commands::" + fetchOutputForCommand(timeout, debugCommand));
            } catch (Exception ee) {
                out.throwing("HPEVARaidModelling", "modelData", ee);
                out.throwing(ee);
            }

            return false;
        }
        out.info("[HPEVARaidDataModeller-modelData] Modelling completed successfully !!!");
        return true;
    }

    /**
     * The response counts as valid unless it contains the socket-connect error or the syntax-error
     * marker. A null response therefore also counts as valid, while for example text holding
     * "EMCLIENTAPISOCKET_CONNECT_ERROR" does not.
     */
    public boolean checkForConnection(String response) {
        if (((response != null) && (response.indexOf("EMCLIENTAPISOCKET_CONNECT_ERROR") != -1))
                || ((response != null) && (response.indexOf("Error: Syntax error at or near here") != -1))) {
            return false;
        }
        return true;
    }

    /**
     * Hands the whole command array and timeout to HPEVAUtil.getLocalInfo and returns its output
     * as is. Any exception reaches the caller, and inside modelData that leads to the outer catch.
     */
    public String fetchOutputForCommand(int timeout, String[] command) throws Exception {
        out.finest("COMMAND");
        String resp = null;

        resp = HPEVAUtil.getLocalInfo(command, timeout);
        out.finest("RESPONSE :::" + resp);
        return resp;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
