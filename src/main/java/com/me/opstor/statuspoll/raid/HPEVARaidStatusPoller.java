/*
 * Polls an EVA array through a chain of sssu command batches. test gives updateRaidStatus an empty
 * DataObject, which it fills with row changes; test then stores that DataObject and forwards it.
 * The polling runs in stages: system, vdisks, hosts, LUNs, disks, disk groups and controllers.
 * Each batch ends with a bare "show" for the next element type, so one stage's response is where
 * the next stage reads its element names. Each stage after the system step catches its own
 * exception, which leaves its response string empty for the stage that follows. Up and down
 * communication events are raised only when the severity differs from the stored one.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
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

public class HPEVARaidStatusPoller extends AbstractStorageStatusPoller implements UserTester {

  static SANLogger out = new SANLogger(HPEVARaidStatusPoller.class.getName());

  /**
   * Method to init status polling
   */
  @Override
  public int test(ManagedObject mObj, TopoAPI topoApi) {

    int severity = mObj.getStatus();
    try {

      // Collects every row change made during the poll; nothing reaches the database until the
      // update call below.
      DataObject evaDO = DataAccess.constructDataObject();

      updateRaidStatus(evaDO, mObj, topoApi);
      DataAccess.update(evaDO);
      // The same filled DataObject is passed on through MonitorNotifier after it is stored; the
      // numeric arguments are passed as they stand.
      MonitorNotifier.sendData(evaDO, 376, 1, 2);
      // A successful poll returns -1 rather than a severity. Only an exception escaping
      // updateRaidStatus or the update returns the object's current status.
      return -1;
    } catch (Exception e) {
      out.throwing("!!!!!Exception while trying to perform status poll for " + mObj.getName(), e.getMessage(), e);
      out.throwing(e);
      return severity;
    }
  }

  /**
   * CommandViewEVA - Raid Status Polling method
   * 
   * @param evaDO
   * @param mObj
   * @param topoApi
   */
  public void updateRaidStatus(DataObject evaDO, ManagedObject mObj, TopoAPI topoApi) throws Exception {

    out.info("INside HPEVARaidStatusPoller updateRaidSTATUS");

    String moName = mObj.getName();
    Long deviceId = mObj.getMoID();
    String raidName = moName;
    String source = raidName;
    // The MO name with a "_Poll" suffix, together with the MO name as source, keys the stored
    // severity used for change detection.
    String entity = raidName + "_Poll";

    // -1 from the lookup is treated as "no stored severity" by both event checks below.
    int oldseverity = SANDBUtil.getOldSeverity(source, entity);
    // Stays 5 while the array answers; it is set to 1 only in the communication-failure branch.
    int currentseverity = 5;

    String message = "";

    // Default timeout handed to every sssu call unless the MO carries a "timeout" property.
    int timeout = 300000;

    EVAInfo evaInfo = null;
    EVAParser evaparser = null;
    String managerCommand = "";

    Properties moProps = mObj.getProperties();
    // This address is written into the "select manager" command of every batch.
    String ipAddress = mObj.getUserProperty("cmdviewip");

    // Username, password, port and prompt are looked up by MO id and copied into the props map
    // given to HPEVAUtil.getInstance.
    Map map = SANUtil.getStorageCredentialInfo(mObj.getMoID());
    String username = (String) map.get("username");
    String password = (String) map.get("password");
    String prompt = (String) map.get("prompt");

    Map<String, String> props = new HashMap<String, String>();
    props.put("username", username);
    props.put("password", password);
    props.put("ipaddress", ipAddress);
    props.put("port", (String) map.get("port"));
    props.put("prompt", prompt);

    Hashtable keyCols = new Hashtable();
    keyCols.put("DEVICE_ID", deviceId);
    // The NAME column of this SanManagedObject row is the system name quoted into every "select
    // system" command.
    Row row = SANDBUtil.getRowFromCriteriaHash(keyCols, "SanManagedObject");
    String systemNameForArray = (String) row.get("NAME");

    // Called with the connection properties before any command runs; its return value is not kept.
    HPEVAUtil.getInstance(props);
    try {
      /*
       * Read polling timeout
       */
      if (moProps.getProperty("timeout") != null) {
        // A non-numeric timeout makes parseInt throw, and the outer catch logs and rethrows it, so
        // the whole poll fails.
        timeout = Integer.parseInt(moProps.getProperty("timeout"));
      }

      /*
       * Command for polling RAID Status
       */
      managerCommand = "select manager " + ipAddress + " username=" + username + " password=" + password;
      // Every batch has the same shape: sssu, manager selection, system selection, element
      // commands, then exit. The trailing "show vdisk" here makes this system response also carry
      // the vdisk names for the next stage.
      String[] firstCommand = { "sssu", managerCommand, "select system \\\"" + systemNameForArray + "\\\"", "show system \\\"" + systemNameForArray + "\\\"",
          "show vdisk", "exit" };
      String systemDetailResp = fetchOutputForCommand(timeout, firstCommand);

      /*
       * Check Connection. If Available
       */
      if (checkForConnection(systemDetailResp)) {

        // Fires an UP event only on a change. For example, stored 1 and current 5 fires; stored 5
        // and current 5 does not. With nothing stored (-1) it fires only if current is not 5,
        // which never holds on this connected path.
        if (oldseverity != -1 && currentseverity != oldseverity || (oldseverity == -1 && currentseverity != 5)) {
          message = "Communication OK";
          HashMap<String, String> eventProps = new HashMap<String, String>();
          eventProps.put("category", "RAID");
          eventProps.put("severity", String.valueOf(currentseverity));
          eventProps.put("sourceMoName", raidName);
          eventProps.put("moName", raidName);
          eventProps.put("eventMsg", message);
          eventProps.put("sourceDisplayName", mObj.getDisplayName());
          eventProps.put("status", "UP");
          eventProps.put("componentName", "RAID");
          generateEvent(eventProps);
        }

        // One parser and one EVAInfo are shared by every stage; later stages read values parsed
        // earlier, such as the configured capacity.
        evaparser = new EVAParser();
        evaInfo = new EVAInfo();

        /*
         * Parse System Details
         */
        Properties systemProps = evaparser.systemDetails(systemDetailResp);
        evaInfo.parseRaidInfo(systemProps);
        /*
         * update System Information
         */
        HPEVAUtil.updateSystemTable(evaDO, deviceId, evaInfo);

        /*
         * Command to list Virtual Disk
         */
        String vdiskDetailResp = "";
        try {
          // Names are parsed from the system response. The list returned by updateRaidVDiskState
          // is later handed to addEVARaidVirtualDisk.
          ArrayList vdiskList = evaparser.getListOfSubElements(systemDetailResp);
          ArrayList addedVDiskList = HPEVAUtil.updateRaidVDiskState(evaDO, deviceId, vdiskList, raidName);
          if (vdiskList.size() > 0) {

            String[] vdiskArray = (String[]) vdiskList.toArray(new String[0]);

            // Sized as 5 fixed slots plus one per vdisk. With 2 vdisks the array has 7 slots:
            // indexes 3 and 4 hold the two "show vdisk" commands, 5 holds "show host" and 6 holds
            // "exit".
            String[] secondCommand = new String[5 + vdiskArray.length];
            secondCommand[0] = "sssu";
            secondCommand[1] = managerCommand;
            secondCommand[2] = "select system \\\"" + systemNameForArray + "\\\"";
            int vdiskcount = 0;
            for (; vdiskcount < vdiskArray.length; vdiskcount++) {
              secondCommand[3 + vdiskcount] = "show vdisk \\\"" + vdiskArray[vdiskcount] + "\\\"";
            }
            // Appending "show host" makes this response also carry the host names that the host
            // stage reads.
            secondCommand[3 + vdiskcount] = "show host";
            secondCommand[4 + vdiskcount] = "exit";
            vdiskDetailResp = fetchOutputForCommand(timeout, secondCommand);

            if (checkForConnection(vdiskDetailResp)) {

              Hashtable vdiskTable = evaparser.vdiskDetails(vdiskDetailResp);
              // Parser results are keyed by the strings "0", "1" and so on. Each entry's Name is
              // overwritten with the vdisk name at the same position, with spaces turned into
              // underscores. This relies on the table order matching the command order.
              for (int k = 0; k < vdiskTable.size(); k++) {
                Properties vdiskProps = (Properties) vdiskTable.get(k + "");
                vdiskProps.setProperty("Name", vdiskArray[k].replaceAll(" ", "_").trim());
                vdiskTable.put(k + "", vdiskProps);
              }
              evaInfo.parseVirtualDiskInfo(vdiskTable);
              /*
               * Add Virtual Disk Information to Respective Table
               */
              HPEVAUtil.addEVARaidVirtualDisk(evaDO, deviceId.longValue(), evaInfo, addedVDiskList);

              /*
               * Update Virtual Disk Information to Respective Table
               */
              HPEVAUtil.updateVirtualDiskTable(evaDO, deviceId, evaInfo);
            }
          } else {
            // With no vdisks, a shorter batch still runs "show host" so the host stage has output
            // to parse.
            out.finest("VDisk List Size < 0 ");
            String[] secondCommand = new String[5];
            secondCommand[0] = "sssu";
            secondCommand[1] = managerCommand;
            secondCommand[2] = "select system \\\"" + systemNameForArray + "\\\"";
            secondCommand[3] = "show host";
            secondCommand[4] = "exit";
            vdiskDetailResp = fetchOutputForCommand(timeout, secondCommand);
          }
        } catch (Exception e) {
          // The failure is logged and swallowed, so vdiskDetailResp may still be empty when the
          // host stage parses it.
          out.warning("Exception during status polling virtual disk" + e.getMessage());
          out.throwing("HPEVARaidStatusPoller", "updateRaidStatus", e);
          out.throwing(e);
        }

        /*
         * Command to list Host
         */
        String hostDetailResp = "";
        try {
          // Host names come from the "show host" output appended to the vdisk batch.
          ArrayList hostList = evaparser.getListOfSubElements(vdiskDetailResp);
          if (hostList.size() > 0) {

            String[] hostArray = (String[]) hostList.toArray(new String[0]);
            String[] thirdCommand = new String[5 + hostArray.length];
            thirdCommand[0] = "sssu";
            thirdCommand[1] = managerCommand;
            thirdCommand[2] = "select system \\\"" + systemNameForArray + "\\\"";
            int hostcount = 0;
            for (; hostcount < hostArray.length; hostcount++) {
              thirdCommand[3 + hostcount] = "show host \\\"" + hostArray[hostcount] + "\\\"";
            }
            // The trailing "show lun" supplies the LUN names parsed in the next stage.
            thirdCommand[3 + hostcount] = "show lun";
            thirdCommand[4 + hostcount] = "exit";
            hostDetailResp = fetchOutputForCommand(timeout, thirdCommand);
            if (checkForConnection(hostDetailResp)) {

              Hashtable hostTable = evaparser.hostDetails(hostDetailResp);
              evaInfo.parseHostInfo(hostTable);

              /*
               * Add Host Information to Respective Table
               */
              HPEVAUtil.updateHostTable(evaDO, deviceId, evaInfo);
            }
          } else {
            // With no hosts, the batch only runs "show lun", keeping the LUN stage fed.
            out.finest("Host List Size < 0  ");
            String[] thirdCommand = new String[5];
            thirdCommand[0] = "sssu";
            thirdCommand[1] = managerCommand;
            thirdCommand[2] = "select system \\\"" + systemNameForArray + "\\\"";
            thirdCommand[3] = "show lun";
            thirdCommand[4] = "exit";
            hostDetailResp = fetchOutputForCommand(timeout, thirdCommand);
          }
        } catch (Exception e) {
          out.warning("Exception during status polling host " + e.getMessage());
          out.throwing("HPEVARaidStatusPoller", "updateRaidStatus", e);
          out.throwing(e);
        }

        /*
         * Command to list Raid Lun
         */
        String lunDetailResp = "";
        try {
          // LUN names come from the "show lun" output of the host batch.
          ArrayList lunList = evaparser.getListOfSubElements(hostDetailResp);
          // The returned list is handed to addEVARaidLunInfo once the details are parsed.
          ArrayList addedLunList = HPEVAUtil.updateRaidLunState(evaDO, deviceId, lunList, raidName);
          if (lunList.size() > 0) {

            String[] lunArray = (String[]) lunList.toArray(new String[0]);
            String[] lunCommand = new String[5 + lunArray.length];
            lunCommand[0] = "sssu";
            lunCommand[1] = managerCommand;
            lunCommand[2] = "select system \\\"" + systemNameForArray + "\\\"";
            int luncount = 0;
            for (; luncount < lunArray.length; luncount++) {
              lunCommand[3 + luncount] = "show lun \\\"" + lunArray[luncount] + "\\\"";
            }
            lunCommand[3 + luncount] = "show disk";
            lunCommand[4 + luncount] = "exit";
            lunDetailResp = fetchOutputForCommand(timeout, lunCommand);
            if (checkForConnection(lunDetailResp)) {

              Hashtable lunTable = evaparser.lunDetails(lunDetailResp);
              // Same index-keyed renaming as the vdisk stage; LUN names are taken by position from
              // lunArray.
              for (int k = 0; k < lunTable.size(); k++) {
                Properties lunProps = (Properties) lunTable.get(k + "");
                lunProps.setProperty("Name", lunArray[k].replaceAll(" ", "_").trim());
                lunTable.put(k + "", lunProps);
              }
              evaInfo.parseLunInfo(lunTable);

              /*
               * Add Lun Information to Respective Table
               */
              HPEVAUtil.addEVARaidLunInfo(evaDO, deviceId.longValue(), evaInfo, addedLunList);

            }
          } else {
            // With no LUNs, only "show disk" runs, so the disk stage still gets a list.
            out.finest("Lun List Size < 0 ");
            String[] lunCommand = new String[5];
            lunCommand[0] = "sssu";
            lunCommand[1] = managerCommand;
            lunCommand[2] = "select system \\\"" + systemNameForArray + "\\\"";
            lunCommand[3] = "show disk";
            lunCommand[4] = "exit";
            lunDetailResp = fetchOutputForCommand(timeout, lunCommand);
          }
        } catch (Exception e) {
          out.warning("Exception during status polling LUN " + e.getMessage());
          out.throwing("HPEVARaidStatusPoller", "updateRaidStatus", e);
          out.throwing(e);
        }

        /*
         * Command to list Raid Disk
         */
        String diskDetailResp = "";
        try {
          // Disk names come from the "show disk" output appended to the LUN batch.
          ArrayList diskList = evaparser.getListOfSubElements(lunDetailResp);
          // The drive count is written from the list size before any detail is fetched, so it is
          // recorded even if the detail batch later fails.
          SANDBUtil.updateRaidDriveCount(evaDO, deviceId, diskList.size());
          ArrayList addedDiskList = HPEVAUtil.updateRaidDiskState(evaDO, deviceId, diskList, raidName);
          if (diskList.size() > 0) {

            String[] diskArray = (String[]) diskList.toArray(new String[0]);
            String[] fourthCommand = new String[5 + diskArray.length];
            fourthCommand[0] = "sssu";
            fourthCommand[1] = managerCommand;
            fourthCommand[2] = "select system \\\"" + systemNameForArray + "\\\"";
            int diskcount = 0;
            for (; diskcount < diskArray.length; diskcount++) {
              fourthCommand[3 + diskcount] = "show disk \\\"" + diskArray[diskcount] + "\\\"";
            }
            // The trailing "show disk_group" supplies the names for the disk group stage.
            fourthCommand[3 + diskcount] = "show disk_group";
            fourthCommand[4 + diskcount] = "exit";
            diskDetailResp = fetchOutputForCommand(timeout, fourthCommand);

            if (checkForConnection(diskDetailResp)) {

              Hashtable diskTable = evaparser.diskDetails(diskDetailResp);
              for (int k = 0; k < diskTable.size(); k++) {
                Properties diskProps = (Properties) diskTable.get(k + "");
                diskProps.setProperty("Name", diskArray[k].replaceAll(" ", "_").trim());
                diskTable.put(k + "", diskProps);
              }
              evaInfo.parseDiskInfo(diskTable);

              /*
               * Add Disk Information to Respective Table
               */
              HPEVAUtil.addEVADiskDrives(evaDO, deviceId, evaInfo, addedDiskList);

              /*
               * Update Disk Information to Respective Table
               */
              HPEVAUtil.updateDiskDriveTable(evaDO, deviceId, evaInfo);
            }
          } else {
            out.finest("Disk List Size < 0  ");
            String[] fourthCommand = new String[5];
            fourthCommand[0] = "sssu";
            fourthCommand[1] = managerCommand;
            fourthCommand[2] = "select system \\\"" + systemNameForArray + "\\\"";
            fourthCommand[3] = "show disk_group";
            fourthCommand[4] = "exit";
            diskDetailResp = fetchOutputForCommand(timeout, fourthCommand);
          }
        } catch (Exception e) {
          out.warning("Exception during status polling disk  " + e.getMessage());
          out.throwing("HPEVARaidStatusPoller", "updateRaidStatus", e);
          out.throwing(e);
        }

        /*
         * Command to list Raid Disk Group
         */
        String diskGroupDetailResp = "";
        try {
          ArrayList diskGroupList = evaparser.getListOfSubElements(diskDetailResp);
          ArrayList addedDiskGroupList = HPEVAUtil.updateRaidDiskGroupState(evaDO, deviceId, diskGroupList, raidName);
          if (diskGroupList.size() > 0) {

            String[] diskGroupArray = (String[]) diskGroupList.toArray(new String[0]);
            String[] diskGroupCommand = new String[5 + diskGroupArray.length];
            diskGroupCommand[0] = "sssu";
            diskGroupCommand[1] = managerCommand;
            diskGroupCommand[2] = "select system \\\"" + systemNameForArray + "\\\"";
            int diskgroupcount = 0;
            for (; diskgroupcount < diskGroupArray.length; diskgroupcount++) {
              diskGroupCommand[3 + diskgroupcount] = "show disk_group \\\"" + diskGroupArray[diskgroupcount] + "\\\"";
            }
            // The "show power" output is where the controller stage later reads its controller
            // names.
            diskGroupCommand[3 + diskgroupcount] = "show power";
            diskGroupCommand[4 + diskgroupcount] = "exit";
            diskGroupDetailResp = fetchOutputForCommand(timeout, diskGroupCommand);

            if (checkForConnection(diskGroupDetailResp)) {

              Hashtable diskGroupTable = evaparser.diskGroupDetails(diskGroupDetailResp);
              for (int k = 0; k < diskGroupTable.size(); k++) {
                Properties diskGroupProps = (Properties) diskGroupTable.get(k + "");
                diskGroupProps.setProperty("Name", diskGroupArray[k].replaceAll(" ", "_").trim());
                diskGroupTable.put(k + "", diskGroupProps);
              }
              evaInfo.parseDiskGroupInfo(diskGroupTable);

              /*
               * Add Disk Group Information to Respective Table
               */
              HPEVAUtil.addEVARaidDiskGroupInfo(evaDO, deviceId.longValue(), evaInfo, addedDiskGroupList);

              /*
               * Update Disk Group Information to Respective Table
               */
              HPEVAUtil.updateDiskGroupTable(evaDO, deviceId, evaInfo);
            }
          } else {
            // No batch runs here, so diskGroupDetailResp stays empty and the controller list is
            // parsed from an empty string.
            out.finest("Disk Group List Size < 0  ");
          }

          // Runs on both branches unless an earlier line in this try threw. Configured capacity
          // comes from the system values parsed in the first stage.
          Hashtable keyColumn = new Hashtable();
          keyColumn.put("DEVICE_ID", mObj.getMoID());
          SANDBUtil.updateCellValueBasedOnDeviceId(evaDO, keyColumn, "Raid", "CONFIG_CAPACITY",
              new Double(evaInfo.evaRaidInfo.systemConfiguredStorageSpace));
        } catch (Exception e) {
          out.warning("Exception during status polling disk group " + e.getMessage());
          out.throwing("HPEVARaidStatusPoller", "updateRaidStatus", e);
          out.throwing(e);
        }

        /*
         * Get Controller Information Command
         */
        try {
          // Controller names are parsed from the disk group batch response that ended with "show
          // power".
          ArrayList controllerList = evaparser.getListOfSubElements(diskGroupDetailResp);
          String[] controllerArr = (String[]) controllerList.toArray(new String[0]);

          // Unlike the other stages, this is a fixed five-slot batch. "show monitor full" returns
          // all controller data at once, and controllerDetails splits it using the names in
          // controllerArr.
          String[] seventhCommand = new String[5];
          seventhCommand[0] = "sssu";
          seventhCommand[1] = managerCommand;
          seventhCommand[2] = "select system \\\"" + systemNameForArray + "\\\"";
          seventhCommand[3] = "show monitor full";
          seventhCommand[4] = "exit";
          String monitorDetailResp = fetchOutputForCommand(timeout, seventhCommand);

          Hashtable controllerTable = evaparser.controllerDetails(monitorDetailResp, controllerArr);
          // Renaming relies on one table entry per controller name, in controllerArr order.
          for (int j = 0; j < controllerTable.size(); j++) {
            Properties controllerProps = (Properties) controllerTable.get(j + "");
            controllerProps.setProperty("Name", controllerArr[j].replaceAll(" ", "_").trim());
            controllerTable.put(j + "", controllerProps);
          }

          evaInfo.parseRaidControllerInfo(controllerTable);

          /*
           * Add Controller Information to Respective Table
           */
          out.info("Before calling HPEVAUtil.updateRaidControllerAndPortTable method" + raidName);
          HPEVAUtil.updateRaidControllerAndPortTable(evaDO, deviceId, evaInfo);
        } catch (Exception e) {
          out.warning("Exception during status polling controller " + e.getMessage());
          out.throwing("HPEVARaidStatusPoller", "updateRaidStatus", e);
          out.throwing(e);
        }

        // Runs on every connected poll, even when some stages failed and were swallowed above.
        HPEVAUtil.updateInfo(evaDO, deviceId, "monitorfull");
      } else {
        // Reached when checkForConnection found a connect-error or syntax-error marker in the
        // system response; no element stages run.
        out.warning("Status Polling Failed : Invalid Response Received :" + systemDetailResp);
        message = "Communication Failure";
        // The DOWN event below fires when the stored severity is not 1 (for example stored 5), or
        // when nothing is stored, since 1 differs from 5.
        currentseverity = 1;

        /*
         * Report RAID Controller Communication Events
         */
        if (oldseverity != -1 && currentseverity != oldseverity || (oldseverity == -1 && currentseverity != 5)) {
          HashMap<String, String> eventProps = new HashMap<String, String>();
          eventProps.put("category", "RAID");
          eventProps.put("severity", String.valueOf(currentseverity));
          eventProps.put("sourceMoName", raidName);
          eventProps.put("moName", raidName);
          eventProps.put("eventMsg", message);
          eventProps.put("sourceDisplayName", mObj.getDisplayName());
          eventProps.put("status", "DOWN");
          eventProps.put("componentName", "RAID");
          generateEvent(eventProps);
        }

      }
    } catch (Exception e) {
      // Only exceptions outside the per-stage catches arrive here, such as those from the timeout
      // parse, the system command or the system table update. Rethrowing makes test skip the
      // database update and return the old status.
      out.throwing("HPEVARaidStatusPoller", "updateRaidStatus", e);
      out.throwing(e);
      throw e;
    }
  }

  /**
   * Method to execute CommandViewEVA Commands
   */
  public String fetchOutputForCommand(int timeout, String[] command) throws Exception {

    String resp = null;

    // Exceptions from the command run go straight to the caller; the raw response is logged at
    // finest.
    resp = HPEVAUtil.getLocalInfo(command, timeout);
    out.finest("EVA Response::" + resp);
    return resp;
  }

  /**
   * Method to check for communication failure
   */
  public boolean checkForConnection(String response) {

    // Only these two substrings count as failure; a null response returns true.
    if ((response != null && response.indexOf("EMCLIENTAPISOCKET_CONNECT_ERROR") != -1) || (response != null && response.indexOf("Error: Syntax error at or near here") != -1)) {
      return false;
    } else {
      return true;
    }
  }
}
