/*
 * Discovers a Hitachi RAID over SNMP and records it as a RAID container with one controller and
 * that controller's ports. modelData wraps modelHitachiRaid. modelHitachiRaid reads scalar device
 * attributes, creates the RAID and controller managed objects, then walks the port table to add
 * port, FC and SCSI rows. Every row goes into one DataObject, which is added to the database and
 * sent to MonitorNotifier only after the port table and LUN information are processed.
 * updateRaidStatus turns the bits of the controller status word into RAID events, one per changed
 * bit.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.HitachiUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Class to model Hitachi RAID
 */
public class HitachiDataModeller extends AbstractStorageStatusPoller implements
    SANDeviceModeller {

  private String errorMessage = "";
  String className = "HitachiDataModeller : ";

  public static SANLogger out = new SANLogger(HitachiDataModeller.class.getName());

  /**
   * To correlate FC hosts, we need the WWNs
   */
  Properties portIdToWwnMap = new Properties();
  /**
   * Keyed like portIdToWwnMap by Integer port id, but holds each port's device id. Both maps are
   * instance fields filled during the port walk and handed together to the LUN step. Nothing
   * clears them, so entries from earlier calls on the same instance remain.
   */
  Properties portIdToDeviceIdMap = new Properties();

  /**
   * Scalar OIDs fetched in a single get. modelHitachiRaid reads the result by position: 0 name, 1
   * contact, 2 location, 3 model, 4 firmware, 5 serial number, 6 status word.
   */
  private static final String RAID_ATTRIBUTES[] = {".1.3.6.1.2.1.1.5.0", ".1.3.6.1.2.1.1.4.0",
      ".1.3.6.1.2.1.1.6.0", ".1.3.6.1.4.1.116.5.11.1.2.1.1.0", ".1.3.6.1.4.1.116.5.11.1.2.1.2.0", ".1.3.6.1.4.1.116.5.11.1.2.1.3.0", ".1.3.6.1.4.1.116.5.11.1.2.2.1.0", ".1.3.6.1.4.1.116.5.11.1.2.2.2.0"};

  private static final String RAID_STATUS_ATTRIBUTES[] = {".1.3.6.1.4.1.116.5.11.1.2.2.1.0", ".1.3.6.1.4.1.116.5.11.1.2.2.2.0"};

  /**
   * Nine columns of the port table. Each returned row is read by position: 1 port id, 2 port kind,
   * 4 fibre address, 5 topology, 7 port name, 8 WWN.
   */
  private static final String RAID_CONTROLLER_PORT_ATTRIBUTES[] = {".1.3.6.1.4.1.116.5.11.1.2.6.1.1.1", ".1.3.6.1.4.1.116.5.11.1.2.6.1.1.2",
      ".1.3.6.1.4.1.116.5.11.1.2.6.1.1.3", ".1.3.6.1.4.1.116.5.11.1.2.6.1.1.4",".1.3.6.1.4.1.116.5.11.1.2.6.1.1.5", ".1.3.6.1.4.1.116.5.11.1.2.6.1.1.6",
      ".1.3.6.1.4.1.116.5.11.1.2.6.1.1.7", ".1.3.6.1.4.1.116.5.11.1.2.6.1.1.8", ".1.3.6.1.4.1.116.5.11.1.2.6.1.1.9"};

  private static final String RAID_WWN_ATTRIBUTES[] = {".1.3.6.1.4.1.116.5.11.1.2.5.2.1.1", ".1.3.6.1.4.1.116.5.11.1.2.5.2.1.2",
      ".1.3.6.1.4.1.116.5.11.1.2.5.2.1.3", ".1.3.6.1.4.1.116.5.11.1.2.5.2.1.4", ".1.3.6.1.4.1.116.5.11.1.2.5.2.1.5", ".1.3.6.1.4.1.116.5.11.1.2.5.2.1.6",
      ".1.3.6.1.4.1.116.5.11.1.2.5.2.1.7", ".1.3.6.1.4.1.116.5.11.1.2.5.2.1.8"};

  /**
   * Any exception from modelHitachiRaid is logged and turned into a false result, so callers see
   * only the boolean.
   */
  public boolean modelData(Properties moProps, TopoAPI topoAPI, StorageException se) {

    out.info("[HitachiDataModeller-modelData] Modelling started..");
    boolean modelled = false;
    String entityType = moProps.getProperty("type");

    try {
      modelled = modelHitachiRaid(moProps, topoAPI);
    }
    catch (Exception e) {
      out.warning("[HitachiDataModeller-modelData] Unable To Model Hitachi Raid");
      out.throwing(e);
    }
    out.info("[HitachiDataModeller-modelData] Modelling completed successfully :: " + modelled);
    return modelled;
  }

  /**
   * Returns false without adding deviceDO to the database when the scalar get returns null or the
   * port table is null or empty. As a side effect it writes parentMObj into the caller's moProps.
   */
  private boolean modelHitachiRaid(Properties moProps, TopoAPI topoAPI) throws Exception {

    String moName = moProps.getProperty("name");
    String modelId = moProps.getProperty("modelId");
    String ipAddress = moProps.getProperty("ipAddress");

    out.info("[HitachiDataModeller-modelHitachiRaid] moName- " + moName + "  &&  ipAddress- " + ipAddress);
    SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
    target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
    target.setAttemptPartial(true);
    target.setAttemptComplete(true);

    target.setObjectIDList(RAID_ATTRIBUTES);
    SnmpVar[] varArray = target.snmpGetVariables();

    // A null response means no agent reply. Nothing has been created yet, so returning here leaves
    // no partial state.
    if (varArray == null) {
      out.warning("[HitachiDataModeller-modelHitachiRaid] Unable to communicate with the snmp agent in the device");
    return false;
    }
    // The fixed indices below assume the strings come back in the same order as RAID_ATTRIBUTES.
    String[] resultArr = SnmpUtil.processResponse(varArray);
    String contactPerson = resultArr[1];
    String location = resultArr[2];
    String raidSystemName = resultArr[0];
    String serialNo = resultArr[5];

    // Fallback name built from the serial number without a separator. For example, serial ABC123
    // gives "hitachi df raidabc123", and a null serial gives "hitachi df raidnull".
    if (raidSystemName == null || raidSystemName.equals("NULL")) {
      // Raid does not have a hostname. Construct a hostname as below.
      raidSystemName = ("Hitachi DF RAID" + serialNo).toLowerCase();
    }

    long raidDeviceID = -1;

    // ======= Add the Devices =======================================
    DataObject deviceDO = DataAccess.constructDataObject();

    // firstContAdded stays false throughout this method. So the branches taken below are the
    // first-controller ones: the port maps are filled and LUN information is retrieved.
    boolean firstContAdded = false;

    Properties moObjProps = new Properties();
    moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
    moObjProps.put("name", raidSystemName);
    moObjProps.put("displayName", raidSystemName);
    moObjProps.put("type", moProps.getProperty("type"));
    moObjProps.put("category", "RAID");
    moObjProps.put("isContainer", "true");
    moObjProps.put("modelId", modelId);
    moObjProps.put("ipAddress", ipAddress);
    ManagedObject raidMO = SANUtil.createMO(moObjProps);
    // Uses the name the created MO actually carries from here on, because the device row, the FC
    // rows and the controller's parentKey must match it.
    raidSystemName = raidMO.getName();
    // Writes into the caller's properties so the caller can attach later objects under the RAID
    // MO.
    moProps.setProperty("parentMObj", raidMO.getName());
    out.info("[HitachiDataModeller-modelHitachiRaid] Hitachi raidSystemName =" + raidSystemName);

    // ========== Add Device =========================================
    raidDeviceID = SANDBUtil.addSanManagedObjectRow(deviceDO, raidSystemName, "NULL",
        location, System.currentTimeMillis() + "");

    //--Fill CredentialID for MO in the DeviceId and CredentialId Hashtable
    FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
    // Looks up the credential by the caller's credentialName and records it against the new device
    // id in the shared DiscoveryUtil map.
    Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
    DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(raidDeviceID, credentialID);


    // ========== Add the Product Details =============================
    String vendor = "Hitachi";
    // Model and firmware come from positions 3 and 4. Vendor, manufacturer and description are
    // fixed strings.
    String model = resultArr[3];
    String manufacturer = "Hitachi";
    String fwVer = resultArr[4];
    String prodDescr = "Hitachi Thunder 9500 Series RAID";

    SANDBUtil.addProductInfoRow(deviceDO, raidDeviceID, vendor, model, manufacturer, fwVer, prodDescr, serialNo);

    // ========== Add the RAID Row ===================================

    String raidLevel = "RAID_"+"0";
    // The RAID row gets fixed values: level RAID_0, zero drives and capacity "Not Available". The
    // only count corrected later is on the controller row, not here.
    String linkInterface = "FC-SCSI";
    String noOfDrives = "0";
    String sysCapacity = "Not Available";
    SANDBUtil.addRaidRow(deviceDO, raidDeviceID, linkInterface, raidLevel, noOfDrives, sysCapacity);

    // ========== Add the TechSupportInfo row  =========================
    String suppEngName = resultArr[1];
    String supMailID = "Not Available";
    String supPhoneNo = "Not Available";
    String supMobileNo = "Not Available";
    String supContactAddress = "Not Available";

    // The support engineer name reuses the contact value from position 1.
    SANDBUtil.addTechSupportInfoRow(deviceDO, raidDeviceID, suppEngName, supMailID, supPhoneNo, supMobileNo, supContactAddress);

    out.finest("Successfully committed Tables of HitachiRAID to the DO");
    // Rows added above already received the returned id. From here on, the controller and LUN
    // steps use the MO id whenever the insert returned -1.
    if (raidDeviceID == -1) {
      // Fall back to the MO id of the RAID
      raidDeviceID = raidMO.getMoID();
    }

    moObjProps = new Properties();
    // Built from the caller's moName, not the resolved raidSystemName. For example, moName raid01
    // gives CONTROLLER_1_raid01.
    String controllerMoName = "CONTROLLER_1_" + moName;
    moObjProps.put("name", controllerMoName);
    moObjProps.put("type", "RAIDController");
    moObjProps.put("timeout", Integer.toString(target.getTimeout()));
    moObjProps.put("masterController", moProps.getProperty("masterController"));
    moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
    // parentKey places the controller MO under the RAID MO by its resolved name.
    moObjProps.put("parentKey", raidSystemName);
    moObjProps.put("isContainer", "true");
    ManagedObject raidControllerMO = SANUtil.createMO(moObjProps);

    if (firstContAdded == true) {
      moProps.setProperty("parentMObj", raidControllerMO.getName());
    }
    // The status word at position 6 drives both the status events and the power-supply and battery
    // states derived below.
    int dfRegressionStatus = SnmpUtil.getIntValue(varArray[6], 0);
    updateRaidStatus(raidMO, raidControllerMO, dfRegressionStatus);
    out.finest("Updated RaidControllerStatus");

    String psStatus = HitachiUtil.getRaidStatusSubEntityState(dfRegressionStatus, 17);
    String batStatus = HitachiUtil.getRaidStatusSubEntityState(dfRegressionStatus, HitachiUtil.BATTERY_STATUS_BITS);

    // Placeholder stored in the controller row. After the walk it is overwritten by the number of
    // named ports actually added.
    String noOfPorts = "8";
    long controllerDeviceID = -1;

    long contactTimestamp = System.currentTimeMillis();
    controllerDeviceID = SANDBUtil.addSanManagedObjectRow(deviceDO, controllerMoName, "NULL",
        "Not Available", contactTimestamp + "");

    // The same target is reused with the table columns. Each element of the result is one port
    // row.
    target.setObjectIDList(RAID_CONTROLLER_PORT_ATTRIBUTES);
    SnmpVar[][] tabVarArray = target.snmpGetAllVariables();
    
    String controllerName = null;
    String generatedControllerName = null;
    String tmpControllerName = null;
    int portCount = 0;

    // A null or empty table aborts the whole model before deviceDO is added, so none of the rows
    // collected so far are stored.
    if (tabVarArray != null && tabVarArray.length > 0) {
      if (firstContAdded == true) {
        controllerName = "CONTROLLER_2";
      } else {
        controllerName = "CONTROLLER_1";
      }
      String controllerState = "OPERATIONAL";

      // The controller row must exist before the ports, because each port is later linked to
      // controllerDeviceID.
      SANDBUtil.addRaidControllerRow(deviceDO, controllerDeviceID, raidDeviceID, raidControllerMO.getName(),
          controllerState, noOfPorts, psStatus, batStatus, "Not Available", "Not Available");
      HitachiUtil.addHitachiRaidControllerRow(deviceDO, controllerDeviceID, dfRegressionStatus);
      out.finest("Successfully ADDED Hitachi RaidController attributes to the DO");

      for (int i = 0; i < tabVarArray.length; i++) {

        SnmpVar[] varArr = tabVarArray[i];
        // Rows the agent returned as null are skipped and not counted.
        if (varArr == null) {
          continue;
        }
        String[] colResultArr = SnmpUtil.processResponse(varArr);
        String dfPortSerialNumber = colResultArr[0];
        // The port id from column 1 is the key used in both correlation maps.
        int dfPortID = SnmpUtil.getIntValue(varArr[1], 0);
        String portName = colResultArr[7];

        // Ports whose name is "none", in any letter case, get no MO, no rows and no count.
        if (!(portName.equalsIgnoreCase("none"))) {

          String portDispName = portName;
          // Makes the port MO name unique per device while the display keeps the short name. For
          // example, raid01 and 0A give raid01_CONTROLLER_PORT_0A.
          portName = moName + "_CONTROLLER_PORT_" + portName;

          moObjProps = new Properties();
          moObjProps.put("name", portName);
          moObjProps.put("displayName", portDispName);
          moObjProps.put("type", "RAIDControllerPort");
          moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
          moObjProps.put("parentKey", moName);
          ManagedObject portMO = SANUtil.createMO(moObjProps);

          long portDeviceID = SANDBUtil.addSanManagedObjectRow(deviceDO, portName, "NULL", "Not Available", System.currentTimeMillis() + "");

          // Speed is a fixed value of 200 MB/s, not read from the device.
          String portSpeed = "200";
          SANDBUtil.addPortRow(deviceDO, portDeviceID, dfPortID + "", "OPERATIONAL", portSpeed + "", "MB/s");


          int dfPortFibreTopology = SnmpUtil.getIntValue(varArr[5], 0);
          String dfPortKind = colResultArr[2];
          String portWWN = SnmpUtil.getWwnString(varArr[8]);

          // The port kind is matched by substring without regard to case. A kind that contains
          // neither "fibre" nor "scsi" still gets its port and controller-port rows, but no FC
          // rows and no map entries.
          if (dfPortKind != null && dfPortKind.toLowerCase().indexOf("fibre") != -1) {
            SANDBUtil.addFcInfoRow(deviceDO, portDeviceID, portWWN, portName, raidSystemName, "Storage System");
            Integer portId = new Integer(dfPortID);
            if (firstContAdded == false) {
              // Records WWN and device id under the same port id so the LUN step can relate the
              // two.
              portIdToWwnMap.put(portId, portWWN);
              portIdToDeviceIdMap.put(portId, portDeviceID);
            }

            // The fibre address (column 4) and the topology (column 5) are turned into the FC id
            // and port type by HitachiUtil.
            int dfPortFibreAdd = SnmpUtil.getIntValue(varArr[4], 0);
            String fcId = HitachiUtil.getFibreAddress(dfPortFibreAdd);
            String portType = HitachiUtil.getPortType(dfPortFibreTopology);
            out.finest("ADD FC PORT  =" + fcId + "Port Type =" + portType);
            SANDBUtil.addFcPortRow(deviceDO, portDeviceID, fcId, portType);
          } else if (dfPortKind != null && dfPortKind.toLowerCase().indexOf("scsi") != -1) {
            // SCSI ports are stored through the same FC tables with "Not Available" in place of
            // the WWN and FC id. They are still entered in the maps.
            portWWN = "Not Available";
            SANDBUtil.addFcInfoRow(deviceDO, portDeviceID, portWWN, portName, raidSystemName, "Storage System");
            Integer portId = new Integer(dfPortID);
            if (firstContAdded == false) {
              portIdToWwnMap.put(portId, portWWN);
              portIdToDeviceIdMap.put(portId, portDeviceID);
            }
            String fcId = "Not Available";
            String portType = "SCSI";
            out.finest("ADD SCSI PORT  =" + fcId + "Port Type =" + portType);
            SANDBUtil.addFcPortRow(deviceDO, portDeviceID, fcId, portType);

          }

          SANDBUtil.addRaidControllerPortRow(deviceDO, controllerDeviceID, portDeviceID);
          out.info("[HitachiDataModeller-modelHitachiRaid] Successfully added " +portName + " attributes to the DO");
          // Counts only the ports that got rows, which is the value written to NO_OF_PORTS below.
          portCount++;

        }
      }
      Hashtable keyColumns = new Hashtable();
      // Finds the controller's device id by its MO name and replaces the placeholder port count in
      // the RaidController row with the real count.
      keyColumns.put("DEVICE_ID", SANDBUtil.getDeviceIdFromMOName(raidControllerMO.getName()));
      SANDBUtil.updateCellValueBasedOnDeviceId(deviceDO, keyColumns, "RaidController", "NO_OF_PORTS", new Integer(portCount));
      out.info("[HitachiDataModeller-modelHitachiRaid] Successfully added the RAID DO to the DB");
    } else {
      out.warning("[HitachiDataModeller-modelHitachiRaid] Unable To retreive dfPortTable from Hitachi RAID Controller " + ipAddress + " Err =" + target.getErrorString() + "Skipping Hitachi RAID / Controller / Port Modelling Completely.");
      return false;
    }

    if (firstContAdded == false) {
      // Runs with the same target before it is released, using both port maps so LUNs can be tied
      // to port WWNs and device ids.
      HitachiUtil.retreiveAndUpdateLunInfo(deviceDO, target, portIdToWwnMap, portIdToDeviceIdMap,moName);
    }
    target.releaseResources();
    // Everything collected in deviceDO is persisted in one add, and only then sent to
    // MonitorNotifier.
    DataAccess.add(deviceDO);
    MonitorNotifier.sendData(deviceDO, 376, 0, 2);
    return true;
  }

  /**
   * Compares the new status word bit by bit against a baseline of 0, so every set bit within the
   * table's range raises one event. For example, 5 (binary 101) raises events for bits 0 and 2.
   */
  public static void updateRaidStatus(ManagedObject raidMO, ManagedObject raidControllerMO, int newDfRegressionStatus) throws Exception {
    int oldDfRegressionStatus =0;

    String controllerMoName = raidControllerMO.getName();

    int oldDfRegressionStatusValue = oldDfRegressionStatus;
    int newDfRegressionStatusValue = newDfRegressionStatus;
    // With a baseline of 0, the only early return is for a status word of 0.
    if (oldDfRegressionStatusValue == newDfRegressionStatusValue) {
      // No change in the value, just ignore
      return;
    }
    // BigInteger is used for testBit; bits at or beyond the severity table's length are never
    // examined.
    BigInteger newDfStatus = new BigInteger(Integer.toString(newDfRegressionStatusValue));
    BigInteger oldDfStatus = new BigInteger(Integer.toString(oldDfRegressionStatusValue));

    for(int sBitIdx=0; sBitIdx < HitachiUtil.RAID_STATUS_SUB_ENTITIES_SEVERITY.length; sBitIdx++) {
      boolean newStatus = newDfStatus.testBit(sBitIdx);
      boolean oldStatus = oldDfStatus.testBit(sBitIdx);
      if(oldStatus != newStatus) {
        // 5 is the severity used when a bit has cleared. A newly set bit takes its severity from
        // HitachiUtil's table.
        int severity = 5;
        if(newStatus) {
          severity = HitachiUtil.getRaidStatusSubEntitySeverity(sBitIdx);
        }

        String eventMessage = "RAID_CONTROLLER_"+controllerMoName+"_"+ HitachiUtil.getRaidStatusSubEntityDescription(sBitIdx);
        HashMap<String, String> eventProps = new HashMap<String, String>();
        eventProps.put("category", "RAID");
        eventProps.put("severity", String.valueOf(severity));
        eventProps.put("sourceMoName", raidMO.getName());
        eventProps.put("moName", controllerMoName);
        eventProps.put("eventMsg", eventMessage);
        eventProps.put("sourceDisplayName", raidMO.getDisplayName());

        // Only severity 1 marks the component UP; every other severity, including 5, reports DOWN.
        if(severity == 1) {
          eventProps.put("status", "UP");
        }
        else {
          eventProps.put("status", "DOWN");
        }
        eventProps.put("componentName", "RaidController");
        generateEvent(eventProps);
      }
    }
  }

  public static void getRaidStatusEvents(String raidMoName, String controllerMoName, int oldDfRegressionStatusValue, int newDfRegressionStatusValue) {
  }


  public String getErrorMessage() {
    return errorMessage;
  }

}
