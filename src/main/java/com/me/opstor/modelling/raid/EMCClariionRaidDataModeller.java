/*
 * Discovers a storage array through a command-line tool and turns its output into managed objects,
 * database rows and status events. modelData decodes the credentials and command prefix from the
 * given properties, runs the "getall" command, checks the reply and parses it into a NavicliInfo.
 * For modelId "55" it also runs storage pool and LUN list commands. It then creates the RAID,
 * controller and port managed objects and collects every row in one DataObject, which is written
 * by DataAccess.add and passed to MonitorNotifier.sendData only if nothing before that throws.
 * errorMessage holds the last license error key for getErrorMessage.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.security.authorization.Coding;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.EMCClariionUtil;
import com.me.opstor.utils.EMCVNXBlockUtil;
import com.me.opstor.utils.NavicliInfo;
import com.me.opstor.utils.NavicliUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * generateEvent, called here without a qualifier, comes from a supertype, and status events are
 * raised through it while the rows are still being built.
 */
public class EMCClariionRaidDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller{

    /**
     * Stays empty unless the disk license limit is hit during modelling, when it gets a message
     * key. It is kept per instance and read back through getErrorMessage.
     */
    private String errorMessage = "";
    /**
     * One logger shared by all instances.
     */
    static SANLogger out = new SANLogger(EMCClariionRaidDataModeller.class.getName());

    /**
     * Returns true only if every step up to DataAccess.add and MonitorNotifier.sendData completes.
     * An invalid command reply, a license failure on a disk, or any exception escaping the main
     * try makes it return false. moProps is also changed: parentMObj is set to the created RAID
     * object's name.
     */
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
        out.fine("[EMCClariionRaidDataModeller-modelData] Modelling started...");
        String moName = moProps.getProperty("name");
        String ipAddress = moProps.getProperty("ipAddress");
        String modelId = moProps.getProperty("modelId");
        String username = moProps.getProperty("username");
        String password = moProps.getProperty("password");
        // commandpart is the command prefix, with $USERNAME and $PASSWORD placeholders that are
        // filled in further down.
        String commandpart = moProps.getProperty("commandpart");
        out.fine("[EMCClariionRaidDataModeller-modelData] :: Command Part ::"+commandpart);
        // Each value is converted only when it is non-empty, and it is read again from moProps
        // rather than from the local. If a conversion throws, the error is only logged and later
        // code uses whatever values were already assigned.
        try{
            if (username!=null && !username.equals("")){
                username = Coding.convertFromBase(moProps.getProperty("username"));
            }
            if (password!=null && !password.equals("")){
                password = Coding.convertFromBase(moProps.getProperty("password"));
            }
            if (commandpart!=null && !commandpart.equals("")){
                commandpart = Coding.convertFromBase(moProps.getProperty("commandpart"));
            }
        }catch(Exception e){
            out.warning("[ EMCClariionRaidDataModeller - modelData ] Exception while decrypting username, password, commandpart. Message =" +e.getMessage());
            out.throwing(e);
        }
        // Default timeout of 15000, passed to every command call. A non-numeric "timeout" property
        // throws NumberFormatException, and the last catch turns that into a false return.
        int timeout = 15000;

        NavicliInfo navicliInfo=null;
        try{
            if (moProps.getProperty("timeout")!=null) {
                timeout = Integer.parseInt(moProps.getProperty("timeout"));
            }
            String resp = null;
            // If commandpart, username or password is null, String.replace throws
            // NullPointerException, and the general catch at the end returns false.
            String command = commandpart.replace("$USERNAME", username);
            command=command.replace("$PASSWORD", password);
                // Splitting on single spaces means doubled spaces produce empty tokens.
                // Arrays.asList gives a fixed-size view, so it is copied into a growable list
                // before the verb is appended. For example, "navicli -user $USERNAME" with user
                // "admin" becomes [navicli, -user, admin, getall]. commandArray is kept as the
                // base for later commands.
                List<String> commandArray = Arrays.asList(command.split(" "));
                List<String> commandList = new ArrayList<String>();
                commandList.addAll(commandArray);
                commandList.add("getall");

                resp = NavicliUtil.getLocalInfo(commandList, timeout);

                out.fine("[EMCClariionRaidDataModeller-modelData] Response :: \n"+resp);
                out.info("[EMCClariionRaidDataModeller-modelData]Started Processing the respone ");

            // The reply is checked before anything is parsed or created. A false result ends
            // modelling with no managed objects or rows produced.
            boolean validResponse = NavicliUtil.isValidGetAllResponse(commandList, timeout,resp);
            out.info("[EMCClariionRaidDataModeller-modelData] validResponse Check:"+validResponse);
            if(!validResponse)
            {
                out.warning("[EMCClariionRaidDataModeller-modelData] Response is INVALID. Modelling terminated");
                return false;
            }

              // parseGetAllResponse must run before parseAllEntityInformation, which works on what
              // the first call stored.
              navicliInfo = new NavicliInfo();
              navicliInfo.parseGetAllResponse(resp);

              navicliInfo.parseAllEntityInformation();

                // Default product description, trailing space included. It is replaced only for
                // modelId "55".
                String productDesc = "Clariion Networked Storage System ";

                // The trimmed modelId "55" triggers two extra commands, each in its own try. A
                // failed storage pool fetch still lets the LUN fetch run, and neither failure
                // stops modelling.
                if(modelId != null && modelId.trim().equals("55")){
                    productDesc = "EMC VNX Storage System ";
                    try{
                        try {
                            // Only the converted form of the command prefix is logged here, and a
                            // failure to convert it is logged without stopping the pool fetch.
                            out.info("[EMCClariionRaidDataModeller-modelData]  Encrypted Storage Pool Command :: "+Coding.convertToNewBase(commandpart.trim()));
                        }catch(Exception e) {
                            out.warning("[EMCClariionRaidDataModeller-modelData] : Exception while encrypting the command");
                        }
                        out.info("EMCClariionRaidDataModeller.modelData] Started Fetching the Storage Pool Information ] ");
                            String storagePoolStr = null;
                            // The list is cleared and rebuilt from commandArray so the earlier
                            // "getall" verb is not carried over, giving [prefix..., storagepool,
                            // -list].
                            commandList.clear();
                            commandList.addAll(commandArray);
                            commandList.add("storagepool");
                            commandList.add("-list");
                            // "Pool Name" is passed as the unit marker. A null reply skips
                            // parsing, so storagePoolList holds only what earlier parsing left
                            // there.
                            storagePoolStr = NavicliUtil.getUnitResponse(commandList, "Pool Name", null, null, timeout);
                        if(storagePoolStr != null){
                            navicliInfo.parseStoragePoolInfo(storagePoolStr);
                        }
                        out.info("EMCClariionRaidDataModeller.modelData] Storage Pool Information :" +storagePoolStr);
                        out.info("[EMCCLarrionRaidDataModeller- modelData ] Commented storagePoolStr :\n"+storagePoolStr);  // No I18N
                    }
                    catch(Exception e){
                        out.warning("[EMCClariionRaidDataModeller-modelData] Exception while processing storage pool information. Message = "+e.getMessage());
                        out.throwing(e);
                    }
                    try{
                        String lunInfoResp = null;
                        // The same rebuild pattern yields [prefix..., lun, -list, -all], and
                        // "LOGICAL UNIT NUMBER" is the unit marker for this reply.
                        commandList.clear();
                        commandList.addAll(commandArray);
                        commandList.add("lun");
                        commandList.add("-list");
                        commandList.add("-all");
                        lunInfoResp = NavicliUtil.getUnitResponse(commandList, "LOGICAL UNIT NUMBER", null, null, timeout);
                        if(lunInfoResp != null){
                                navicliInfo.parseAdditionalLunInfo(lunInfoResp);
                            }
                        out.info("[EMCClariionRaidDataModeller - modelData] Commented Get LUN Response = " +lunInfoResp);
                    }
                    catch(Exception e){
                        out.warning("[EMCClariionRaidDataModeller-modelData] Exception while processing additional LUN information. Message = "+e.getMessage());
                        out.throwing(e);
                    }
                }
                else{
                    out.info("[EMCClariionRaidDataModeller-modelData]  Skipping the Modelling for Storage Pool .");
                }

              // -1 means no device id yet. It is replaced by the managed object id further down if
              // the row insert also returns -1.
              long raidDeviceId = -1;

		      // Every row for the RAID, controller, ports, disks, groups, LUNs and enclosures is
		      // collected in this one object. Nothing is written until DataAccess.add near the
		      // end.
		      DataObject raidSanObject = DataAccess.constructDataObject();

              String raidName = navicliInfo.clariionRaidInfo.name;

              // For example "My Array" becomes "my_array", and with DNS name "host1" the object
              // name becomes "my_array.host1" while the display name stays "my_array".
              raidName = raidName.replaceAll(" ", "_").toLowerCase();

              Properties moObjProps = new Properties();

              boolean raidInfoToBeModelled = true;

              String dnsName = WatchUtil.getDNSName(ipAddress);
              moObjProps.put("dnsName", dnsName);
                  moObjProps.put("name", raidName+"."+dnsName);
                  moObjProps.put("displayName", raidName);
                  moObjProps.put("type", moProps.getProperty("type"));
                  moObjProps.put("category", "RAID");
                  moObjProps.put("isContainer", "true");
                  moObjProps.put("tester", "max");
                  moObjProps.put("modelId", modelId);
                  moObjProps.put("ipAddress", ipAddress);
                  moObjProps.put("isSNMP", false);
                  moObjProps.put("commandpart" ,commandpart);

                  
                  ManagedObject raidMO = SANUtil.createMO(moObjProps);

                  //Recreating the parent mo name, to be used for adding child MO for this RAID.
                  raidName = raidMO.getName();

                  // Setting parentMObj on the caller's properties lets the caller see the name of
                  // the created RAID object.
                  moProps.setProperty("parentMObj", raidMO.getName());

                  out.fine("Raid Name ::"+raidName);

                  // The returned id is the key for the product, support, FC, raid, controller and
                  // disk rows that follow. The discovery time is stored as a millisecond string.
                  raidDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, raidName, "NULL", navicliInfo.clariionRaidInfo.location, System.currentTimeMillis()+"");
                  FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
                  // The credential named in the input is looked up by name, and its id is mapped
                  // to this device id for later command-line access.
                  Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));
                  DiscoveryUtil.getInstance().addToStorageCLICredentialMap(raidDeviceId, credentialID);

                  SANDBUtil.addProductInfoRow(raidSanObject, raidDeviceId, "EMC", navicliInfo.clariionRaidInfo.model, "EMC", navicliInfo.clariionRaidInfo.fwVer, productDesc, navicliInfo.clariionRaidInfo.serialNo);

                  SANDBUtil.addTechSupportInfoRow(raidSanObject, raidDeviceId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");

                  SANDBUtil.addFcInfoRow(raidSanObject, raidDeviceId, navicliInfo.clariionRaidInfo.wwn);

                  out.fine("[EMCClariionRaidDataModeller-modelData] Successfully added RAID attributes to the DO");
  
                  // Storage groups and pools are added only when parsing produced a list. Apart
                  // from modelId "55", the pool list can come only from the getall reply.
                  if(navicliInfo.storageGrouppList!=null){
                      out.info("[EMCClariionRaidDataModeller-modelData] Persisting Storage Group Information :: "+navicliInfo.storageGrouppList.size());
                      EMCClariionUtil.addClariionStorageGroup(raidSanObject, raidDeviceId, navicliInfo.storageGrouppList);
                  }
                  else{
                      out.warning("[EMCClariionRaidDataModeller-modelData] Storage Group not modelled");
                  }
  
                  if(navicliInfo.storagePoolList!=null){
                      out.info("[EMCClariionRaidDataModeller-modelData] Persisting Storage Pool Information :: "+navicliInfo.storagePoolList.size());
                      EMCClariionUtil.addClariionStoragePool(raidSanObject, raidDeviceId, navicliInfo.storagePoolList);
                  }
                  else{
                      out.warning("[EMCClariionRaidDataModeller-modelData]  Storage Pool Not modelled");
                  }


                  // ModelId "18" takes its capacities from clariionRaidInfo and labels
                  // raidCapacity in TB. Other models sum used and free, so used 3.5 plus free 1.5
                  // gives a total of 5.0 and the label "5.0 TB". If that calculation throws, the
                  // raid row is skipped and only the throwing call logs it.
                  if (modelId != null && modelId.trim().equals("18"))
                  {
                      SANDBUtil.addRaidRow(raidSanObject, raidDeviceId, "Fibre Channel", "RAID 1,1/0,0,3,5", navicliInfo.clariionRaidInfo.driveCount+"", navicliInfo.clariionRaidInfo.raidCapacity+ " TB", new Double(navicliInfo.clariionRaidInfo.getConfigCapacity()), new Double(navicliInfo.clariionRaidInfo.getUsedCapacity()), new Double(navicliInfo.clariionRaidInfo.getFreeCapacity()));
                  }
                  else{

                      try{
                          double totalCapacity = navicliInfo.getUsedCapacityForVNXBlock()+navicliInfo.getFreeCapacityForVNXBlock();
                          out.info("[EMCClariionRaidDataModeller.modelData] Total Capacity  :"+totalCapacity);

                          SANDBUtil.addRaidRow(raidSanObject, raidDeviceId, "Fibre Channel", "RAID 1,1/0,0,3,5", navicliInfo.clariionRaidInfo.driveCount+"", totalCapacity+ " TB", totalCapacity, navicliInfo.getUsedCapacityForVNXBlock(), navicliInfo.getFreeCapacityForVNXBlock());
                      }catch(Exception e){
                          out.throwing(e);
                      }

                  }

                  // Falls back to the managed object id when the row insert gave -1. The id also
                  // becomes part of the disk names and the parent id of the disk rows.
                  if(raidDeviceId == -1){
                      raidDeviceId = raidMO.getMoID();
                  }

              // The controller display name is reused as the prefix of every port display name.
              String ctrlrDispName = navicliInfo.clariionRaidControllerInfo.displayName;


              out.info("EMCClariionRaidDataModeller.modelData] Raid Name :"+raidName+" || Controller Name :"+ moName);

              // For example "array1" becomes "CONTROLLER_array1", and its ports are named
              // "CONTROLLER_array1_PORT0" and so on.
              moName = "CONTROLLER_"+moName;

              moObjProps = new Properties();
              moObjProps.put("name", moName);
              moObjProps.put("type", "RAIDController");
              // parentKey is the name read back from the RAID object, which places the controller
              // under it.
              moObjProps.put("parentKey", raidName);
              moObjProps.put("isContainer", "true");
              moObjProps.put("displayName", ctrlrDispName);
              // A missing pollInterval becomes the string "null" through String.valueOf.
              moObjProps.put("pollInterval", String.valueOf(moProps.getProperty("pollInterval")));
              moObjProps.put("commandpart",commandpart);

              // masterController is copied only when the input has a non-empty value.
              String masterControllerStatus  = moProps.getProperty("masterController");
              if(masterControllerStatus != null && !masterControllerStatus.equals(""))
              moObjProps.put("masterController",masterControllerStatus);

              ManagedObject raidControllerMO = SANUtil.createMO(moObjProps);


              if(!raidInfoToBeModelled){
                  moProps.setProperty("parentMObj", raidControllerMO.getName());
              }

        // raid status events (severity 5 is clear, 1 is critical)

        out.fine("SP STATE = "+ navicliInfo.clariionRaidControllerInfo.state.toLowerCase());
        // An event is raised for any severity other than 5, and the status is marked DOWN only for
        // severity 1. The source is the RAID object and the target is the controller object.
        int spSeverity = EMCClariionUtil.getSPSeverityFromState(navicliInfo.clariionRaidControllerInfo.state);

        if(spSeverity != 5){
                String eventMessage = "RAID "+navicliInfo.clariionRaidControllerInfo.displayName+" STATUS : "+navicliInfo.clariionRaidControllerInfo.state;
                HashMap<String, String> eventProps = new HashMap<String, String>();
                eventProps.put("category", "RAID");
                eventProps.put("severity", String.valueOf(spSeverity));
                eventProps.put("sourceMoName", raidMO.getName());
                eventProps.put("moName", raidControllerMO.getName());
                eventProps.put("eventMsg", eventMessage);
                eventProps.put("sourceDisplayName", raidMO.getDisplayName());
                if(spSeverity == 1){
                    eventProps.put("status", "DOWN");
                }
                eventProps.put("componentName", "RaidController");
                generateEvent(eventProps);
            }
              
              long discoveredTime = System.currentTimeMillis();
              // The controller gets its own device row and a new timestamp. Its controller row
              // links it to raidDeviceId, and the port count is taken from the length of the
              // parsed port array.
              long controllerDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, moName, "NULL", navicliInfo.clariionRaidInfo.location, discoveredTime+"");
              SANDBUtil.addRaidControllerRow(raidSanObject, controllerDeviceId, raidDeviceId, navicliInfo.clariionRaidControllerInfo.displayName, navicliInfo.clariionRaidControllerInfo.state, new Integer(navicliInfo.clariionRaidControllerPortInfoArr.length).toString(), "OK", "OK", "Not Available", navicliInfo.clariionRaidInfo.location);
              
              out.info("[EMCClariionRaidDataModeller-modelData] Successfully added RaidController attributes to the DO");
              
              
              // For each port, the loop creates a managed object, may raise an event, adds five
              // rows and may add a link. Ports use raidName as parentKey, so they sit under the
              // RAID object rather than the controller.
              for (int i = 0; i < navicliInfo.clariionRaidControllerPortInfoArr.length; i++) {
                  moObjProps = new Properties();
                  String portName = moName+"_PORT"+navicliInfo.clariionRaidControllerPortInfoArr[i].portIndex;
                  String portDispName = ctrlrDispName+"_PORT"+navicliInfo.clariionRaidControllerPortInfoArr[i].portIndex;
                  moObjProps.put("name", portName);
                  moObjProps.put("displayName", portDispName);
                  moObjProps.put("type", "RAIDControllerPort");
                  moObjProps.put("parentKey", raidName);

                  ManagedObject raidControllerPortMO = SANUtil.createMO(moObjProps);
                  long portDiscoveredTime = System.currentTimeMillis();
                  String portState = navicliInfo.clariionRaidControllerPortInfoArr[i].state;

                  // controller port status events
                  int portSeverity = EMCClariionUtil.getSPPortSeverityFromState(portState);

                  // Uses the same severity rule as the controller: no event for 5, and status DOWN
                  // for 1.
                  if(portSeverity != 5){
                      String eventMessage = "RAID CONTROLLER PORT STATUS : "+portState;
                      HashMap<String, String> eventProps = new HashMap<String, String>();
                      eventProps.put("category", "RAID");
                      eventProps.put("severity", String.valueOf(portSeverity));
                      eventProps.put("sourceMoName", raidMO.getName());
                      eventProps.put("moName", raidControllerPortMO.getName());
                      eventProps.put("eventMsg", eventMessage);
                      eventProps.put("sourceDisplayName", raidMO.getDisplayName());
                      if(portSeverity == 1){
                          eventProps.put("status", "DOWN");
                      }
                      eventProps.put("componentName", "RAIDControllerPort");
                      generateEvent(eventProps);
                  }

                  // Port device rows take "Not Available" as their location.
                  // addRaidControllerPortRow then ties each port id to controllerDeviceId.
                  long portDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, portName, "NULL", "Not Available", portDiscoveredTime+"");
                  SANDBUtil.addPortRow(raidSanObject, portDeviceId, new Integer(navicliInfo.clariionRaidControllerPortInfoArr[i].portIndex).toString(), portState, navicliInfo.clariionRaidControllerPortInfoArr[i].speed+"", "GB/s");
                  SANDBUtil.addFcPortRow(raidSanObject, portDeviceId, navicliInfo.clariionRaidControllerPortInfoArr[i].fcId, navicliInfo.clariionRaidControllerPortInfoArr[i].portType);
                  SANDBUtil.addFcInfoRow(raidSanObject, portDeviceId, navicliInfo.clariionRaidControllerPortInfoArr[i].wwn, portName, raidName, "Storage System");
                  SANDBUtil.addRaidControllerPortRow(raidSanObject, controllerDeviceId, portDeviceId);

                  out.info("[EMCClariionRaidDataModeller-modelData] Successfully added "+portName+" attributes to the DO");

                  // A link row is added only when both WWNs were parsed and isLinkExisting reports
                  // nothing yet for the destination WWN.
                  if(navicliInfo.clariionRaidControllerPortInfoArr[i].destWwn != null && navicliInfo.clariionRaidControllerPortInfoArr[i].sourceWwn != null){

                      if(!SANDBUtil.isLinkExisting(navicliInfo.clariionRaidControllerPortInfoArr[i].destWwn)){
                          SANDBUtil.addLinkRow(raidSanObject, navicliInfo.clariionRaidControllerPortInfoArr[i].destWwn, navicliInfo.clariionRaidControllerPortInfoArr[i].sourceWwn);
                      }
                  }

              }

              //adding disks
              if(navicliInfo.clariionDiskInfoArr!=null){
                  // Each disk has its own outer try, so one bad disk is logged and the loop moves
                  // on. A license failure instead returns false at once, before DataAccess.add, so
                  // none of the collected rows are written.
                  for (int i = 0; i < navicliInfo.clariionDiskInfoArr.length; i++) {
                        Properties diskProp = new Properties();
                    try{
                        NavicliInfo.ClariionDiskInfo clariionDiskInfo = navicliInfo.clariionDiskInfoArr[i];
                        
                        // For example, identifier "Bus 0 Disk 1" with raidDeviceId 42 gives the
                        // object name "DISK_42_Bus_0_Disk_1". A null identifier throws here, and
                        // the outer catch skips that disk.
                        String diskIdentifier = clariionDiskInfo.diskIdentifier.replaceAll(" ", "_");
                        out.info("[ EMCClariionRaidDataModeller - modelData ] Disk Identifier = "+diskIdentifier);

                        String diskMOName = "DISK_"+raidDeviceId+"_"+diskIdentifier;
                        out.info("[ EMCClariionRaidDataModeller - modelData ] Disk MO Name = "+diskMOName);

                        diskProp.put("MO_PARENT_NAME", raidName);
                        diskProp.put("MO_NAME", diskMOName);
                        diskProp.put("MO_DISPLAY_NAME", diskIdentifier);
                        diskProp.put("MO_TYPE", "DISK");
                        diskProp.put("MO_IS_CONTAINER", "false");
                        // Properties is a Hashtable, so putting a null field value throws
                        // NullPointerException. The outer catch then skips the disk.
                        diskProp.put("VENDOR", clariionDiskInfo.vendor);
                        diskProp.put("MODEL", clariionDiskInfo.diskModel);
                        diskProp.put("FIRMWARE_VERSION", clariionDiskInfo.prodRevision);
                        diskProp.put("SERIAL_NUMBER", clariionDiskInfo.serialNumber);
                        diskProp.put("PARENT_ID", raidDeviceId);
                        diskProp.put("DISK_TYPE", clariionDiskInfo.driveType);
                        diskProp.put("RAW_CAPACITY",clariionDiskInfo.diskCapacity);
                        diskProp.put("CONFIGURED_CAPACITY",clariionDiskInfo.diskCapacity);
                        diskProp.put("ONLINE_STATE",clariionDiskInfo.diskState);
                        diskProp.put("ASSOCIATED_POOL",clariionDiskInfo.raidGroupId);
                        diskProp.put("STATS_KEY",diskIdentifier);
                        diskProp.put("NO_OF_LUNS",clariionDiskInfo.numLuns);
                        diskProp.put("HARD_READ_ERRORS",clariionDiskInfo.hardReadErrors);
                        diskProp.put("HARD_WRITE_ERRORS",clariionDiskInfo.hardWriteErrors);
                        diskProp.put("SOFT_READ_ERRORS",clariionDiskInfo.softReadErrors);
                        diskProp.put("SOFT_WRITE_ERRORS",clariionDiskInfo.softWriteErrors);
                        diskProp.put("DISK_KEY",clariionDiskInfo.diskKey);
                        

                        try{

                            out.info("EMCClariionRaidDataModeller.modelData] Disk Id :"+diskMOName+" || Disk State :"+clariionDiskInfo.diskState);
                                    // A disk is added only if its state is non-null and contains
                                    // neither "empty" nor "removed" in any case. "Empty" is
                                    // skipped while "Enabled" is added.
                                    if (clariionDiskInfo.diskState!=null && clariionDiskInfo.diskState.toLowerCase().indexOf("empty") == -1 && clariionDiskInfo.diskState.toLowerCase().indexOf("removed") == -1) {
                                        SANDiskUtil.addDiskDrive(raidSanObject,modelId, diskProp);
                                    }
                        }catch (SANLicenseException e){
                        out.warning("[ EMCClariionRaidDataModeller - modelData ] License limit exceeded exception. Message = "+e.getMessage());
                            errorMessage = "opstor.admin.license.disk.limit.exceeded";
                            return false;
                        }
                        catch(Exception e){
                            out.warning("[ EMCClariionRaidDataModeller - modelData ] Exception while adding disk Drive. Message = "+e.getMessage());
                            out.throwing(e);
                        }
                        out.info("[ EMCClariionRaidDataModeller - modelData ] Successfully added drive "+diskIdentifier+ " attributes to the DO");
                    }catch(Exception e){
                        out.warning("[EMCClariionRaidDataModeller.modelData] Exception while modelling the disk "+diskProp+ " :: Message :"+e.getMessage());
                        out.throwing(e);
                    }
                  }

              }
              //adding disks ends here

              if(raidInfoToBeModelled)
              {

        // Raid groups are added before their status events are generated from the same parsed
        // data.
        EMCClariionUtil.addClariionRaidGroups(raidSanObject, raidDeviceId, navicliInfo);

        // generates events for RAID group

        EMCClariionUtil.genRaidGroupStatusEvents(navicliInfo);

        /*Adding LUN's Status For EMC Clairion And VNX Storage */

        try{
                    out.info("EMCClariionRaidDataModeller -AddClariionRaidLunInfo ] Persisting Clariion Raid Lun Information");//No i18N
                    // LUN rows have their own try, so a failure here does not stop the enclosure,
                    // status check and host mapping steps.
                    EMCClariionUtil.addClariionRaidLunInfo(raidSanObject, raidName, raidDeviceId, navicliInfo);
        }
        catch(Exception e){
                    out.throwing(e);
                    out.warning("[EMCClariionRaidDataModeller -AddClariionRaidLunInfo ] Exception while persisting Lun information : Message :"+e.getMessage());//No i18N
        }

        // Enclosure rows are added only when parsing produced them. Missing data is logged at info
        // level.
        if(navicliInfo.spEnclosure != null){
            out.info("[EMCClariionRaidDataModeller-modelData] Persisting Storage Enclosure Details ");// No I18N
            EMCClariionUtil.addClariionStorageEnclosure(raidSanObject, raidDeviceId, navicliInfo.spEnclosure);
        }
        else{
            out.info("[EMCClariionRaidDataModeller-modelData] SP Enclosure infomration is null");
        }

        if(navicliInfo.diskEnclosureList != null){
            out.info("[EMCClariionRaidDataModeller-modelData] :: Persisting Disk Enclosure Details ");// No I18N
            EMCClariionUtil.addClariionDiskEnclosure(raidSanObject, raidDeviceId, navicliInfo.diskEnclosureList);
        }
        else{
            out.info("[EMCClariionRaidDataModeller-modelData] :: Persisting Disk Enclosure Not Modelled ");// No I18N
        }

                // The device id for the status checks comes from a lookup by the RAID object name
                // rather than from raidDeviceId. The checks run even when the enclosure data is
                // null.
                long deviceId = SANDBUtil.getDeviceIdFromMOName(raidMO.getName());
                out.info("[EMCClariionRaidDataModeller :: checkStorageEnclosure ] Storage Processor Enclosure Status Check "+" Device Id :"+deviceId+"\n ParentMoName :"+raidMO.getName());

                vnxBlockUtil.checkSPEnclosureStatus(raidSanObject, deviceId, raidMO.getName(), navicliInfo.spEnclosure);

                out.info("[EMCClariionRaidDataModeller :: checkDiskEnclosure ] Storage Disk Enclosure Status Check "+" Device Id :"+deviceId+"\n ParentMoName :"+raidMO.getName());
                vnxBlockUtil.checkDiskEnclosureStatus(raidSanObject, deviceId, raidMO.getName(), navicliInfo.diskEnclosureList);

        //generate lun related events

        EMCClariionUtil.genLunStatusEvents(navicliInfo);

        //now do host port mapping

        EMCClariionUtil.addClariionHostPortMapInfo(raidSanObject, raidDeviceId, navicliInfo);
              }

        // The single write of every row collected above. Any exception before this point leaves
        // them all unwritten.
        DataAccess.add(raidSanObject);

        // The same DataObject is handed on only after the write succeeded.
        MonitorNotifier.sendData(raidSanObject, 376, 0, 2);
            }catch (DataAccessException dae)
            {
                    out.warning("[ EMCClariionRaidDataModeller - modelData ] DAE . Error Code = "+dae.getErrorCode());//No i18N
                    out.throwing(dae);
                    return false;
            }catch(SQLException sqle)
            {
                    // SQLException is iterable over its chained exceptions and their causes, so
                    // each one is logged.
                    for(Throwable e:sqle)
                    {
                            out.warning("[ EMCClariionRaidDataModeller - modelData ] SQLException while modelling EMC Clariion. Message ="+e.getMessage());//No i18N
                            out.throwing(e);
                    }
                    return false;

            }
            catch(Exception e)
            {
          out.warning("[EMCClariionRaidDataModeller-modelData] Exception while modelling EMC Clariion");
                    out.throwing(e);
                    return false;
            }

        out.info("[EMCClariionRaidDataModeller-modelData] Modelling completed successfully !!!");

        return true;
    }

    /**
     * Non-empty only after a modelData call hit the disk license limit.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
        /**
         * An instance field is initialised when the object is constructed, so it is ready before
         * modelData runs the enclosure status checks.
         */
        EMCVNXBlockUtil vnxBlockUtil = new EMCVNXBlockUtil(true);
}
