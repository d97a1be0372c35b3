/*
 * Models an Infortrend RAID array over SNMP: it reads the controller's scalar attributes, then
 * walks its environment, logical drive, logical volume, disk, channel, LUN, partition and extended
 * LUN tables, and turns each row into database rows in one DataObject. modelData only wraps
 * modelInfortrendRaid and turns any exception into a false result. One SnmpTarget is built once
 * and reused for every table; before each walk only its OID list is swapped. The RAID managed
 * object and its row are created first, because the returned raidId keys every row added later.
 * Status rows that report a problem also raise events through generateEvent. The DataObject is
 * written with DataAccess.add only at the very end, so an early return skips that write.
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
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.InfortrendUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Implements SANDeviceModeller for Infortrend RAID devices; generateEvent, which the modelling
 * code calls without a receiver, is not declared here and so comes from
 * AbstractStorageStatusPoller.
 */
public class InfortrendRaidDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller
{
    /**
     * Message key returned by getErrorMessage; it is only assigned when adding a disk hits the
     * license limit, so it stays empty when modelling fails for any other reason.
     */
    private String errorMessage = "";
    /**
     * Shared static logger for all instances; printVarbinds logs through it at finest level.
     */
    static SANLogger out = new SANLogger(InfortrendRaidDataModeller.class.getName());

    /**
     * Models the Infortrend RAID device described by the given properties.
     * @param   moProps This properties holds the Name, IPAddress, type, modelId, pollInterval, enterpriseOID and credential name of the device.
     * @param   topoApi reference of the TopoAPI
     * @param   exception contains the exception
     * @return True if the modeling is successfull , otherwise false.
     */
    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi,StorageException exception)
    {
        // Starts as false, so any exception thrown by modelInfortrendRaid leaves the method
        // returning false rather than propagating to the caller.
        boolean modelled = false;
        moProps.getProperty("type");
        try
        {
            // All SNMP, database and notification work happens in modelInfortrendRaid; its boolean
            // is passed straight through when no exception occurs.
            modelled = modelInfortrendRaid(moProps, topoApi);
        }
        catch (Exception exp)
        {
            // The failure is logged three ways (warning text, throwing with message, throwing with
            // the exception) and then swallowed; the caller only sees the false return.
            out.warning("Exception while modelling Infortrend RAID " + exp.getMessage());
            out.throwing("Exception while modelling Infortrend RAID", exp.getMessage(), exp);
            out.throwing(exp);
        }                            
        return modelled;
    }

    /**
     * This is the modelInfortrendRaid method. This method creates the DataObject, adds the InfortrendController Data to the DataObject, then
     * add the Data Object to the database.
     * @param   moProps This properties holds the Name, IPAddress, type, modelId, pollInterval, enterpriseOID and credential name of the device.
     * @param   topoApi reference of the TopoAPI
     * @return returns true if discovery is success.
     */
    private boolean modelInfortrendRaid(Properties moProps, TopoAPI topoApi) throws Exception
    {
        // Declared before use because the same target object is reused for the scalar get and for
        // every table walk that follows.
        SnmpTarget target = null;
        String moName = moProps.getProperty("name");
        out.finest("SAN::::InfortrendDataModeller::::modelInfortrendRaid():::: method called for device " + moName);
        String ipAddress = moProps.getProperty("ipAddress");
        String modelId = moProps.getProperty("modelId");

        String enterpriseOID = null;
        // The enterprise OID is required, because every OID list and every index prefix below is
        // built from it.
        if (moProps.containsKey("enterpriseOID"))
        {
            enterpriseOID = moProps.getProperty("enterpriseOID");
            out.fine("modelInfortrendRaid : EnterprisOID " + enterpriseOID);
        }

        // Without an enterprise OID nothing is queried and nothing is added; the method returns
        // false before any managed object or row is created.
        if (enterpriseOID == null)
        {
            out.warning("Returning : Enterprise OID Null ");
            return false;
        }

        // The target is built from the caller's properties and then forced to SNMP v2c, whatever
        // version those properties carry.
        target = new SANUtil().buildSNMPTarget(moProps);
        target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
        target.setAttemptPartial(true);
        target.setAttemptComplete(true);
        // The first request is a scalar get of the controller attribute list; the same response
        // array is read again much later when the controller rows are built.
        target.setObjectIDList(InfortrendUtil.getRaidControllerAttributes(enterpriseOID));

        SnmpVar[] raidControllerArr = null;
        raidControllerArr = target.snmpGetVariables();

        // A null response is treated as no contact with the agent; returning false here leaves no
        // database rows and no managed objects behind.
        if (raidControllerArr == null)
        {
            out.info("SAN::::InfortrendRaidModeller::modelInfortrendRaid::::Unable to communicate with the agent running in the device with IP" + ipAddress);
            return false;
        }

        // processResponse turns the varbind values into strings in OID-list order, so the fixed
        // positions used here and from the controller section onward depend on the order of
        // InfortrendUtil.getRaidControllerAttributes staying in step.
        String[] controllerArr = SnmpUtil.processResponse(raidControllerArr);
        String serialNo = controllerArr[9];
        String vendor = controllerArr[12];
        String model = controllerArr[13];
        String privateLogoString = controllerArr[53];

        // One timestamp is taken here and reused for both the RAID row and the controller row, so
        // both report the same discovery time.
        long discoveredTime = System.currentTimeMillis();
        // Every row for the RAID, its components and its controller is added to this single
        // DataObject, which is written only once at the end.
        DataObject raidObject = DataAccess.constructDataObject();
        String raidName = privateLogoString + " RAID_" + ipAddress;
        raidName = raidName.toLowerCase();
        long raidId = -1;
        Properties moObjProps = new Properties();

        // Both dnsName and displayName come from the same DNS lookup of the IP address.
        moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
        moObjProps.put("type", moProps.getProperty("type"));
        moObjProps.put("category", "RAID");
        moObjProps.put("name", raidName);
        moObjProps.put("displayName", WatchUtil.getDNSName(ipAddress));
        moObjProps.put("isContainer", "true");
        moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
        moObjProps.put("modelId", modelId);
        moObjProps.put("enterpriseOID", enterpriseOID);
        moObjProps.put("ipAddress", ipAddress);
        // The RAID container is created as a managed object with category RAID and isContainer
        // true; later code uses the name this object reports rather than the composed string.
        ManagedObject raidMO = SANUtil.createMO(moObjProps);
        raidName = raidMO.getName();
        // Writes back into the caller's properties, so the caller can see the RAID container as
        // parent; the controller section only overrides this when the value is empty.
        moProps.setProperty("parentMObj", raidMO.getName());

        // The id returned here keys every product, tech-support, interface, RAID, Infortrend and
        // disk row added below.
        raidId = SANDBUtil.addSanManagedObjectRow(raidObject, raidName, "NULL", "Not Available", discoveredTime + "");

        FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
        // The credential is looked up by the name supplied in moProps and mapped to the new RAID
        // id, linking later SNMP polling of this device to that credential.
        Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
        DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(raidId, credentialID);        
        // The vendor string is passed twice, in the first and third vendor-related positions of
        // the product row.
        SANDBUtil.addProductInfoRow(raidObject, raidId, vendor, model, vendor, "Not Available", "RAID", "Not Available");
        SANDBUtil.addTechSupportInfoRow(raidObject, raidId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");
        // Registers a management interface whose URL is plain http to the device IP.
        SANDBUtil.addDeviceAppInterfaceRow(raidObject, raidId, "1", "http://" + ipAddress, "Launch RAIDWatch");
        // Creates the Raid row with placeholder drive figures; NO_OF_DRIVES, SYSTEM_CAPACITY and
        // CONFIG_CAPACITY are filled in after the disk walk.
        SANDBUtil.addRaidRow(raidObject, raidId, "FC/SCSI", "Not Available", "0", "0");

        // Adds an Infortrend RAID row with every status set to Not Available, so the row exists
        // before updateInfortrendLogicalDeviceStatus fills in the environment values.
        InfortrendUtil.addInfortrendRaidRow(raidObject, raidId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");

        // The environment section sits in its own try, so a failure while walking or parsing these
        // devices is only logged and modelling goes on with the logical drive tables.
        try
        {
            // Device-wide status values start as Not Available and are overwritten by matching
            // rows; slotStatus is set by no case below, so it is always passed on unchanged.
            String batteryStatus = "Not Available";
            String temperatureStatus = "Not Available";
            String upsStatus = "Not Available";
            String voltageStatus = "Not Available";
            String currentStatus = "Not Available";
            String doorStatus = "Not Available";
            String slotStatus = "Not Available";
            String speakerStatus = "Not Available";
            int powerSupIndex = 0;
            int fanIndex = 0;
            // Severity is declared outside the row loop, so it keeps the value set by the last row
            // that assigned it; the value 5 means no event.
            int severity = 5;
            
            target.setObjectIDList(InfortrendUtil.getLogicalUnitDeviceAttributes(enterpriseOID));
            // Walks the logical unit device table and passes the result, with the same attribute
            // list, through rearrangeVarBindTableForHoles; each resulting row is then treated as
            // one device, with columns in attribute-list order.
            SnmpVarBind[][] logicalDeviceVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), InfortrendUtil.getLogicalUnitDeviceAttributes(enterpriseOID), 0);

            if (logicalDeviceVarbind != null)
            {
                for (int i = 0; i < logicalDeviceVarbind.length; i++)
                {
                    SnmpVarBind[] logicalDevVarbindArr = logicalDeviceVarbind[i];
                    // Logs every varbind of the row at finest level before it is parsed.
                    printVarbinds(logicalDevVarbindArr);
                    SnmpVar[] logicalDeviceArr = SnmpUtil.getVariablesFromVarBinds(logicalDevVarbindArr);
                    if (logicalDeviceArr != null)
                    {
                        SnmpUtil.processResponse(logicalDeviceArr);

                        int ldevIndex = -1;
                        try
                        {
                            // The row index is the instance part after the column prefix of the
                            // first varbind; if that instance is 3, ldevIndex becomes 3.
                            ldevIndex = Integer.parseInt(SnmpUtil.getInstanceString(logicalDevVarbindArr[0], ".1.3.6.1.4.1." + enterpriseOID + ".1.9.1.6."));
                        }
                        catch (Exception e)
                        {
                            out.warning("InfortrendRaidDataModeller:::Unable to get the index of logical device");
                            out.throwing(e);
                            // A row whose index cannot be parsed ends the whole loop, so later
                            // environment rows are not modelled; the status update after the loop
                            // still runs.
                            break;
                        }

                        // Column 0 holds the device type and column 2 its status; the status text
                        // is chosen using both values, since the same code can mean different
                        // things per type.
                        int logDevType = SnmpUtil.getIntValue(logicalDeviceArr[0], 0);
                        String logDeviceType = InfortrendUtil.getLogicalDeviceType(logDevType);
                        
                        int logDevStatus = SnmpUtil.getIntValue(logicalDeviceArr[2], 0);
                        String logDeviceStatus = InfortrendUtil.getLogicalDeviceStatus(logDevStatus, logDevType);
                        
                        // Types 1 and 2 (power supply and fan) each get a row per index; the other
                        // handled types overwrite a single device-wide value, so when several rows
                        // share a type the last one wins.
                        switch (logDevType)
                        {
                            case 1:
                                String powerSupplyStatus = "Not Available";                                
                                // The parsed instance index is used; the running counter is only
                                // incremented when the index is -1.
                                if(ldevIndex != -1) {
                                    powerSupIndex = ldevIndex;
                                } else {
                                    ++powerSupIndex;
                                }
                                powerSupplyStatus = logDeviceStatus;                                
                                InfortrendUtil.addInfortrendPowerSupplyStatus(raidObject, raidId, powerSupIndex, powerSupplyStatus);
                                severity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus, logDevType);
                                break;

                            case 2:
                                String fanStatus = "Not Available";
                                fanStatus = logDeviceStatus;                               
                                if(ldevIndex != -1) {
                                    fanIndex = ldevIndex;
                                } else {
                                   ++fanIndex;
                                }
                                InfortrendUtil.addInfortrendFanStatus(raidObject, raidId, fanIndex, fanStatus);
                                severity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus, logDevType);
                                break;

                            case 3:
                                temperatureStatus = logDeviceStatus;                               
                                severity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus, logDevType);
                                break;
                                                                
                            case 4:
                                upsStatus = logDeviceStatus;                               
                                severity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus, logDevType);
                                break;

                            case 5:
                                voltageStatus = logDeviceStatus;                               
                                severity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus, logDevType);
                                break;

                            case 6:
                                currentStatus = logDeviceStatus;                                
                                severity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus, logDevType);
                                break;
                                                            
                            // Door and speaker rows only record status and do not assign severity;
                            // the event condition below excludes types 9 and 10.
                            case 9:
                                doorStatus = logDeviceStatus;
                                break;
                            case 10:
                                speakerStatus = logDeviceStatus;
                                break;
                            case 11:
                                batteryStatus = logDeviceStatus;                               
                                severity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus, logDevType);
                                break;
                        }                          
                        // An event is raised only when severity differs from 5 and the type is
                        // below 8 or is 11; severity 1 sets status DOWN, any other value sets UP.
                        if (severity != 5 && (logDevType < 8 || logDevType == 11))
                        {
                            // The event entity is the RAID name, the type text and the row index
                            // joined by underscores, such as raidName + "_" + typeText + "_3".
                            String entity = raidName + "_" + logDeviceType + "_" + ldevIndex;
                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "RAID");
                            eventProps.put("severity", String.valueOf(severity));
                            eventProps.put("sourceMoName", raidMO.getName());
                            eventProps.put("moName", entity);
                            eventProps.put("eventMsg", logDeviceType+"-"+logDeviceStatus);
                            eventProps.put("sourceDisplayName", raidMO.getDisplayName());
                            if (severity == 1)
                            {
                                eventProps.put("status", "DOWN");
                            }
                            else
                            {
                                eventProps.put("status", "UP");
                            }
                            eventProps.put("componentName","Component");
                            generateEvent(eventProps);
                        }
                    }
                }
            }
            
            // The status update is keyed by the managed object's id rather than by raidId, and
            // writes all eight device-wide values collected in the loop.
            long deviceId = raidMO.getMoID();
            InfortrendUtil.updateInfortrendLogicalDeviceStatus(raidObject, deviceId, temperatureStatus, upsStatus,
                                batteryStatus, voltageStatus, currentStatus, doorStatus, speakerStatus, slotStatus);
        }
        catch (Exception exe)
        {
            out.throwing("InfortrendRaidDataModeller", "modelData", exe);
            out.throwing(exe);
        }
                     
        // Logical drive walk; unlike the environment section it has no enclosing try, so an
        // exception here propagates and makes modelData return false.
        target.setObjectIDList(InfortrendUtil.getLogicalDriveAttributes(enterpriseOID));
        SnmpVarBind[][] ldVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), InfortrendUtil.getLogicalDriveAttributes(enterpriseOID), 0);
        if (ldVarbind != null)
        {
            for (int j = 0; j < ldVarbind.length; j++)
            {
                SnmpVarBind[] ldVarbindArr = ldVarbind[j];
                printVarbinds(ldVarbindArr);
                SnmpVar[] ldVarArr = SnmpUtil.getVariablesFromVarBinds(ldVarbindArr);
                if(ldVarArr!=null)
                {
                    String[] result = SnmpUtil.processResponse(ldVarArr);
                    int ldIndex = -1;
                    try
                    {
                        // The index comes from the instance after the logical drive column prefix;
                        // a parse failure logs a warning and stops the remaining rows of this
                        // table.
                        ldIndex = Integer.parseInt(SnmpUtil.getInstanceString(ldVarbindArr[0], ".1.3.6.1.4.1." + enterpriseOID + ".1.2.1.2."));
                    }
                    catch (Exception e)
                    {
                        out.warning("InfortrendRaidDataModeller:::Unable to get the index of logical drives");
                        break;
                    }                                                          
                    // The logical drive id is the first column as a string; it names the event
                    // entity as "LD_" + id.
                    String ldId = result[0];
                    int ldSize = SnmpUtil.getIntValue(ldVarArr[1], 0);
                    int ldBlkSizeIdx = SnmpUtil.getIntValue(ldVarArr[2], 0);
                    // Size is 2 to the block-size index in bytes times the block count, divided by
                    // 2^30 and truncated to two decimals; index 9 with 41943040 blocks gives
                    // 21474836480 bytes, exactly "20.0GB", while 1000000 blocks of 512 bytes give
                    // 0.4768 truncated to "0.47GB".
                    double lDrvSize = Math.pow(2, ldBlkSizeIdx);
                    double logDrvSize = lDrvSize * ldSize;
                    long lDriveSize = (long) (logDrvSize / (1024 * 1024 * 1024) * 100);
                    double logicalDriveSize = (double) lDriveSize / 100;
                    String logDriveSize = logicalDriveSize + "GB";                    
                    // A single operation-mode value is split into two properties, RaidLevel and
                    // LogicalDriveAssignment.
                    Properties logDriveOpModeProps = InfortrendUtil.getLogicalDriveOpModes(SnmpUtil.getIntValue(ldVarArr[3], 0));
                    String raidLevel = logDriveOpModeProps.getProperty("RaidLevel");
                    String ldAssignment = logDriveOpModeProps.getProperty("LogicalDriveAssignment");
                    String logDriveStatus = InfortrendUtil.getLogicalDriveStatus(SnmpUtil.getIntValue(ldVarArr[4], 0));

                    String ldEntity = "LD_" + ldId;
                    // The status column (position 4) is read twice, once for its text and once for
                    // its severity; severities -1 and 5 raise no event, 1 gives DOWN and any other
                    // value UP.
                    int ldSeverity = InfortrendUtil.getLogicalDriveSeverity(SnmpUtil.getIntValue(ldVarArr[4], 0));
                    if(ldSeverity !=-1 && ldSeverity!= 5) {
                        String ldEventMessage = "Logical Drive ::"+ldId+" Status ::"+logDriveStatus;
                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "RAID");
                        eventProps.put("severity", String.valueOf(ldSeverity));
                        eventProps.put("sourceMoName", raidMO.getName());
                        eventProps.put("moName", ldEntity);
                        eventProps.put("eventMsg", ldEventMessage);
                        eventProps.put("sourceDisplayName", raidMO.getDisplayName());
                        if (ldSeverity == 1)
                        {
                            eventProps.put("status", "DOWN");
                        }
                        else
                        {
                            eventProps.put("status", "UP");
                        }
                        eventProps.put("componentName","Component");
                        generateEvent(eventProps);
                    }
                    
                    String ldState = InfortrendUtil.getLogicalDriveState(SnmpUtil.getIntValue(ldVarArr[5], 0));
                    // Columns 6 to 9 are the total, online, spare and failed member counts, stored
                    // unchanged in the logical drive row.
                    int ldTotalDriveCount = SnmpUtil.getIntValue(ldVarArr[6], 0);
                    int ldOnlineDriveCount = SnmpUtil.getIntValue(ldVarArr[7], 0);
                    int ldSpareDriveCount = SnmpUtil.getIntValue(ldVarArr[8], 0);
                    int ldFailedDriveCount = SnmpUtil.getIntValue(ldVarArr[9], 0);              
                    InfortrendUtil.addInfortrendLogicalDriveRow(raidObject, raidId, ldIndex, ldId, logDriveSize, ldAssignment, raidLevel, logDriveStatus, ldState, ldTotalDriveCount, ldOnlineDriveCount, ldSpareDriveCount, ldFailedDriveCount);                                                                 
                }
            }
        }
        out.info("SAN::::InfortrendRaidDataModeller::successfully added logical drive related attributese to the DO");

        target.setObjectIDList(InfortrendUtil.getLogicalVolumeAttributes(enterpriseOID));
        // Logical volume walk; columns follow the order listed in the comment below, and the index
        // comes from the instance after the logical volume column prefix.
        SnmpVarBind[][] lvVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), InfortrendUtil.getLogicalVolumeAttributes(enterpriseOID), 0);

        if (lvVarbind != null)
        {
            for (int k = 0; k < lvVarbind.length; k++)
            {
                SnmpVarBind[] lvVarbindArr = lvVarbind[k];
                printVarbinds(lvVarbindArr);
                SnmpVar[] lvVarArr = SnmpUtil.getVariablesFromVarBinds(lvVarbindArr);
                if (lvVarArr != null)
                {
                    //Logical Volume ID-logVolId,Blocks In Logical Volume-luLVSize,Logical Volume Block Size Index-luLVBlockSizeIndex,
                    //Logical Volume RAID Level-luLVOperationMode-,No.of Member Logical Drives-luNoOfMemberLD,Logical Drive List-luLDList
                    String[] result = SnmpUtil.processResponse(lvVarArr);
                    int lvIndex = -1;
                    try
                    {
                        lvIndex = Integer.parseInt(SnmpUtil.getInstanceString(lvVarbindArr[0], ".1.3.6.1.4.1." + enterpriseOID + ".1.3.1.2."));
                    }
                    catch (Exception e)
                    {
                        out.finest("InfortrendRaidDataModeller::Unable to get the index of Logical volumes");
                        break;
                    }
                    String lvId = result[0];
                    int lvSize = SnmpUtil.getIntValue(lvVarArr[1], 0);
                    int lvBlockSizeIndex = SnmpUtil.getIntValue(lvVarArr[2], 0);
                    // Volume size uses the same formula as logical drives: 2^index bytes per block
                    // times the block count, converted to GB and truncated to two decimals.
                    double lVolSize = Math.pow(2, lvBlockSizeIndex);
                    double logVolSize = lVolSize * lvSize;
                    long lVSize = (long) (logVolSize / (1024 * 1024 * 1024) * 100);
                    double logicalVolumeSize = (double) lVSize / 100;
                    String logVolumeSize =logicalVolumeSize + "GB";
                    String lvAssignment = InfortrendUtil.getLogicalVolumeOpModes(SnmpUtil.getIntValue(lvVarArr[3], 0));
                    int ldCount = SnmpUtil.getIntValue(lvVarArr[4], 0);
                    // Column 5 is read as raw bytes and, with the member count from column 4,
                    // converted by convertHexToIDList into the list of member logical drive ids.
                    String lvLdList = InfortrendUtil.convertHexToIDList(lvVarArr[5].toBytes(), ldCount);
                    InfortrendUtil.addInfortrendLogicalVolumeRow(raidObject, raidId, lvIndex, lvId, logVolumeSize, lvAssignment, ldCount, lvLdList);
                }
            }
        }
        out.info("SAN::::InfortrendRaidDataModeller::successfully added logical volume related attributes to the DO");

        // Running totals for the Raid row: capacity accumulates the truncated per-disk GB figures,
        // and the count grows for each disk row that reaches the size calculation.
        double raidTotalCapacity = 0;
        int noOfDrives = 0;
        target.setObjectIDList(InfortrendUtil.getHDDAttributes(enterpriseOID));
        SnmpVarBind[][] hddVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), InfortrendUtil.getHDDAttributes(enterpriseOID), 0);
        if (hddVarbind != null)
        {
            for (int a = 0; a < hddVarbind.length; a++)
            {
                SnmpVarBind[] hddVarbindArr = hddVarbind[a];
                printVarbinds(hddVarbindArr);
                SnmpVar[] hddVarArr = SnmpUtil.getVariablesFromVarBinds(hddVarbindArr);
                if (hddVarArr != null)
                {
                    String[] resultArr = SnmpUtil.processResponse(hddVarArr);
                    int hddIndex = -1;
                    try
                    {
                        // The disk index is the instance after the disk column prefix; it is also
                        // the disk's display name, statistics key and MO name suffix.
                        hddIndex = Integer.parseInt(SnmpUtil.getInstanceString(hddVarbindArr[0], ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.2."));
                    }
                    catch (Exception e)
                    {
                        out.finest("InfortrendRaidDataModeller::Unable to get the index of HDD");
                        break;
                    }                                                            
                    int hddLogChlNo = SnmpUtil.getIntValue(hddVarArr[0], 0);
                    int hddPhyChlNo = SnmpUtil.getIntValue(hddVarArr[1], 0);
                    int hddScsiId = SnmpUtil.getIntValue(hddVarArr[2], 0);
                    int hddScsiLun = SnmpUtil.getIntValue(hddVarArr[3], 0);
                    String hddLdId = resultArr[4];
                    int hddSize = SnmpUtil.getIntValue(hddVarArr[5], 0);
                    int hddBlkSizeIdx = SnmpUtil.getIntValue(hddVarArr[6], 0);
                    double hDiskSize = Math.pow(2, hddBlkSizeIdx);
                    double hardDiskSize = hDiskSize * hddSize;
                    // Disk size uses the same 2^index times blocks formula, truncated to two
                    // decimals in GB; the truncated value, not the exact one, is added to
                    // raidTotalCapacity.
                    long hDriveSize = (long) (hardDiskSize / (1024 * 1024 * 1024) * 100);
                    double hardDriveSize = (double) hDriveSize / 100;
                    String driveSize = hardDriveSize + "GB";
                    raidTotalCapacity = raidTotalCapacity + hardDriveSize;                         
                    noOfDrives++;
                    // The raw speed value is shown with an " ns" suffix and is not converted.
                    String hddSpeed = SnmpUtil.getIntValue(hddVarArr[7], 0) + " ns";
                    String hddDataWidth = InfortrendUtil.getHDDDatawidth(SnmpUtil.getIntValue(hddVarArr[8], 0));
                    String hddStatus = InfortrendUtil.getHDDStatus(SnmpUtil.getIntValue(hddVarArr[9], 0));
                    try
                    {
                       // Only a logical drive id of exactly 0 is replaced by getHDDLdId, which
                       // also takes the disk status; a non-numeric id throws, is logged, and the
                       // raw string is kept.
                       if(Integer.parseInt(hddLdId) == 0)
                       {
                          hddLdId = InfortrendUtil.getHDDLdId(Integer.parseInt(hddLdId),hddStatus);
                       }
                    }
                    catch(Exception e)
                    {
                        out.throwing("InfortrendRaidDataModeller::Exception while obtaining HDD Ld Id",e.getMessage(),e);
                    }

                    String hddState = InfortrendUtil.getHDDState(SnmpUtil.getIntValue(hddVarArr[10], 0));
                    String hddSlotNum = resultArr[11];
                    // Reserved space is the raw value times 64, divided by 1024 in integer
                    // arithmetic; 4096 gives 256MB, while 100 gives 6MB because the remainder is
                    // dropped.
                    int hddResvSpace = (SnmpUtil.getIntValue(hddVarArr[12], 0) * 64 / 1024);
                    String hddReservedSpace = hddResvSpace + "MB";
                    String hddModelString = resultArr[13];
                    String hddFwRevString = resultArr[14];
                    String hddSerialNo = resultArr[15];
                                        
                    String diskId = hddIndex+"";
                    Properties diskProp = new Properties();
                    // The disk MO name joins the RAID id and the disk index, so RAID id 42 and
                    // index 5 give "DISK_42_5"; MO_PARENT_NAME ties the disk to the RAID
                    // container.
                    String diskMOName = "DISK_" + raidId + "_" + diskId;
                    out.info("[ InfortrendRaidDataModeller - modelData ] Disk MO Name = " + diskMOName);
                    diskProp.put("MO_PARENT_NAME", raidName);
                    diskProp.put("MO_NAME", diskMOName);
                    diskProp.put("MO_DISPLAY_NAME", diskId);
                    diskProp.put("MO_TYPE", "DISK");
                    diskProp.put("MO_IS_CONTAINER", "false");
                    diskProp.put("MODEL", hddModelString);
                    diskProp.put("FIRMWARE_VERSION", hddFwRevString);
                    diskProp.put("SERIAL_NUMBER", hddSerialNo);
                    diskProp.put("PARENT_ID", raidId);
                    diskProp.put("RAW_CAPACITY", driveSize);
                    // Raw and configured capacity get the same string, since the device reports
                    // only one size per disk.
                    diskProp.put("CONFIGURED_CAPACITY", driveSize); //copy raw size to configured size
                    diskProp.put("SPEED", hddSpeed);                
                    diskProp.put("ONLINE_STATE", hddState);
                    diskProp.put("HEALTH_STATE", hddStatus);
                    diskProp.put("STATS_KEY", diskId);
                   
                    diskProp.put("LOGICAL_CHANNEL_NUMBER", hddLogChlNo);
                    diskProp.put("PHYSICAL_CHANNEL_NUMBER", hddPhyChlNo);
                    diskProp.put("SCSI_ID", hddScsiId);
                    diskProp.put("SCSI_LUN", hddScsiLun);
                    diskProp.put("DRIVE_BELONGS_TO_LD", hddLdId);
                    diskProp.put("DATA_TRANSFER_WIDTH", hddDataWidth);
                    // The health status text is stored both as HEALTH_STATE and as DRIVE_STATE,
                    // while ONLINE_STATE holds the separate state column.
                    diskProp.put("DRIVE_STATE", hddStatus);
                    diskProp.put("SLOT_NO", hddSlotNum);
                    diskProp.put("RESERVED_SPACE", hddReservedSpace);

                    try {
                        // A license failure returns false immediately: the remaining tables, the
                        // controller section and the final DataAccess.add are all skipped. Any
                        // other exception is logged and the loop continues with the next disk.
                        SANDiskUtil.addDiskDrive(raidObject, modelId, diskProp);
                    } catch (SANLicenseException sanEx) {
                        out.warning("[ InfortrendRaidDataModeller - modelInfortrendRaid ] License limit exceeded exception. Message = " + sanEx.getMessage());
                        errorMessage = "opstor.admin.license.disk.limit.exceeded";
                        return false;
                    } catch(Exception ex) {
                        out.warning("[ InfortrendRaidDataModeller - modelInfortrendRaid ] Exception while adding disk Drive. Message = " + ex.getMessage());
                        out.throwing(ex);
                    }
                    out.info("[ InfortrendRaidDataModeller - modelInfortrendRaid ] Successfully added drive " + diskId + " attributes to the DO");
                }
            }
        }
        out.info("SAN::::InfortrendRaidDataModeller::successfully added HDD related attributes to the DO");

        Hashtable keyColumn = new Hashtable();
        // The key column for the Raid updates is the device id looked up from the RAID MO name.
        keyColumn.put("DEVICE_ID", SANDBUtil.getDeviceIdFromMOName(raidMO.getName()));

        SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumn, "Raid", "NO_OF_DRIVES", new Integer(noOfDrives));

        // The GB total is divided by 1024 to give TB and truncated to two decimals; disks summing
        // to 3725.28 GB give 3.6379, stored as 3.63.
        double totalCapacityInTB = raidTotalCapacity / (Math.pow(2, 10));
        long totalCapacity = (long) (totalCapacityInTB * 100);
        double totalResultCapacity = (double) totalCapacity / 100;

        // SYSTEM_CAPACITY is stored as text with a " TB" suffix, while CONFIG_CAPACITY gets the
        // same number as a Double.
        SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumn, "Raid", "SYSTEM_CAPACITY", totalResultCapacity+" TB");
        SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumn, "Raid", "CONFIG_CAPACITY", new Double(totalResultCapacity));

        target.setObjectIDList(InfortrendUtil.getChannelAttributes(enterpriseOID));
        // Channel walk; a single mode value in column 4 is split into several properties, and the
        // drive primary and secondary ids in columns 5 and 6 are interpreted according to the
        // channel type text.
        SnmpVarBind[][] channelVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), InfortrendUtil.getChannelAttributes(enterpriseOID), 0);

        if (channelVarbind != null)
        {
            for (int c = 0; c < channelVarbind.length; c++)
            {
                SnmpVarBind[] channelVarbindArr = channelVarbind[c];
                printVarbinds(channelVarbindArr);
                SnmpVar[] channelVarArr = SnmpUtil.getVariablesFromVarBinds(channelVarbindArr);
                if (channelVarArr != null)
                {
                    //Logical Channel Number - chlLogicalNum,Physical Channel Number - chlPhysicalNum,Channel Type - chlType -,Normal Device Chip Type - chlNormalDevChipType,Channel Mode - chlMode,
                    //Channel SCSI Termination - chlSCSITermination-,SCSI Parity - chlSCSIParity,Support LUN - chlSupportLUN,Support RCC - chlSupportRCC,Redundant Controller Communication - chlRedundantCtlrCom,
                    //Shelf Status Input - chlShelfStatusInput-,Swap Status Input - chlSwapStatusInput,Drive Failure Status Output - chlDriveFailureStatusOutput,Default ID by Channel - chlDefaultIDByChannel,
                    //Secondary ID by Channel - chlSecondaryIDByChannel,Current Transfer Width - chlCurrentTxWidth    
                    SnmpUtil.processResponse(channelVarArr);
                    int chlIndex = -1;
                    try
                    {
                        chlIndex = Integer.parseInt(SnmpUtil.getInstanceString(channelVarbindArr[0], ".1.3.6.1.4.1." + enterpriseOID + ".1.7.1.2."));
                    }
                    catch (Exception e)
                    {
                        out.finest("InfortrendRaidDataModeller::Unable to get the index of channel");
                        break;
                    }                                                             
                    int chlLogNum = SnmpUtil.getIntValue(channelVarArr[0], 0);
                    int chlPhyNum = SnmpUtil.getIntValue(channelVarArr[1], 0);
                    String chlType = InfortrendUtil.getChannelType(SnmpUtil.getIntValue(channelVarArr[2], 0));
                    int chipType = SnmpUtil.getIntValue(channelVarArr[3], 0);                    
                    Properties channelProps = InfortrendUtil.getChannelModeProps(SnmpUtil.getIntValue(channelVarArr[4], 0));
                    String chlMode = channelProps.getProperty("ChannelMode");
                    String chlScsiTermination = channelProps.getProperty("ChannelScsiTermination");
                    String scsiParity = channelProps.getProperty("ScsiParity");
                    String supportLun = channelProps.getProperty("SupportLUN");
                    String supportRcc = channelProps.getProperty("SupportsRCC");
                    String rccType = channelProps.getProperty("RCCEnable");
                    String shelfStatusInput = channelProps.getProperty("ShelfStatusInput");
                    String swapStatusInput = channelProps.getProperty("SwapStatusInput");
                    String driveFailureStatusOutput = channelProps.getProperty("DriveFailureStatusOutput");
                    int chlDrvPId = InfortrendUtil.getChannelPId(SnmpUtil.getIntValue(channelVarArr[5], 0), chlType);
                    int chlDrvSId = InfortrendUtil.getChannelSId(SnmpUtil.getIntValue(channelVarArr[6], 0), chlType);
                    String currentTxWidth = InfortrendUtil.getChannelWidth(SnmpUtil.getIntValue(channelVarArr[7], 0));                                        
                    InfortrendUtil.addInfortrendRaidChannelInfoRow(raidObject, raidId, chlIndex, chlLogNum, chlPhyNum, chlType, chipType, chlMode, chlScsiTermination, scsiParity, supportLun, supportRcc, rccType, shelfStatusInput, swapStatusInput, driveFailureStatusOutput, chlDrvPId, chlDrvSId, currentTxWidth);
                }
            }
        }
        out.info("SAN::::InfortrendRaidDataModeller::successfully added channel related attributes to the DO");

        target.setObjectIDList(InfortrendUtil.getLUNAttributes(enterpriseOID));
        // LUN walk; the five columns are stored as integers in the LUN row, keyed by the instance
        // after the LUN column prefix.
        SnmpVarBind[][] lunVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), InfortrendUtil.getLUNAttributes(enterpriseOID), 0);
        if (lunVarbind != null)
        {
            for (int d = 0; d < lunVarbind.length; d++)
            {
                SnmpVarBind[] lunVarbindArr = lunVarbind[d];
                printVarbinds(lunVarbindArr);
                SnmpVar[] lunVarArr = SnmpUtil.getVariablesFromVarBinds(lunVarbindArr);
                if (lunVarArr != null)
                {
                    //LUN Channel - lunChl,LUN ID - lunId,LUN Num - lunNum,Logical Drive/Volume ID - lunLdLvId-,Logical Drive/Volume Partition - lunPartNum
                    SnmpUtil.processResponse(lunVarArr);
                    int lunIndex = -1;
                    try
                    {
                        lunIndex = Integer.parseInt(SnmpUtil.getInstanceString(lunVarbindArr[0], ".1.3.6.1.4.1." + enterpriseOID + ".1.5.1.2."));
                    }
                    catch (Exception e)
                    {
                        out.finest("InfortrendRaidDataModeller::Unable to get the index of lun");
                        break;
                    }                                                        
                    int lunChl = SnmpUtil.getIntValue(lunVarArr[0], 0);
                    int lunId = SnmpUtil.getIntValue(lunVarArr[1], 0);
                    int lunNum = SnmpUtil.getIntValue(lunVarArr[2], 0);
                    int lunLdLvId = SnmpUtil.getIntValue(lunVarArr[3], 0);
                    int lunPartIdx = SnmpUtil.getIntValue(lunVarArr[4], 0);                                        
                    InfortrendUtil.addInfortrendRaidLunRow(raidObject,raidId, lunIndex, lunChl, lunId, lunNum, lunLdLvId, lunPartIdx);                   
                }
            }
        }
        out.info("SAN::::InfortrendRaidDataModeller::successfully added LUN related attributes to the DO");

        target.setObjectIDList(InfortrendUtil.getPartitionAttributes(enterpriseOID));
        // Partition walk; column 0 is the owning logical drive or volume id and column 2 is passed
        // whole to convertBlocksIntoGB for the size, which is stored with a " GB" suffix.
        SnmpVarBind[][] partVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), InfortrendUtil.getPartitionAttributes(enterpriseOID), 0);
        if (partVarbind != null)
        {
            for (int e = 0; e < partVarbind.length; e++)
            {
                SnmpVarBind[] partVarbindArr = partVarbind[e];
                printVarbinds(partVarbindArr);
                SnmpVar[] partVarArr = SnmpUtil.getVariablesFromVarBinds(partVarbindArr);
                if (partVarArr != null)
                {
                    SnmpUtil.processResponse(partVarArr);
                    int partIndex = -1;
                    try
                    {
                        partIndex = Integer.parseInt(SnmpUtil.getInstanceString(partVarbindArr[0], ".1.3.6.1.4.1." + enterpriseOID + ".1.4.1.2."));
                    }
                    catch (Exception ex)
                    {
                        out.finest("InfortrendRaidDataModeller::Unable to get the index of partitions");
                        break;
                    }
                    int partLdLvId = SnmpUtil.getIntValue(partVarArr[0], 0);                                        
                    double partition = InfortrendUtil.convertBlocksIntoGB(partVarArr[2]);
                    String partSize = partition + " GB";                                        
                    InfortrendUtil.addInfortrendPartitionRow(raidObject,raidId, partIndex, partLdLvId, partSize);
                }
            }
        }
        out.info("SAN::::InfortrendRaidDataModeller::successfully added partition related attributes to the DO");

        target.setObjectIDList(InfortrendUtil.getExtendedLunAttributes(enterpriseOID));
        // Extended LUN walk; the first five columns are stored as the strings produced by
        // processResponse, and columns 5 to 9 are read as integers.
        SnmpVarBind[][] extLunVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), InfortrendUtil.getExtendedLunAttributes(enterpriseOID), 0);
        if (extLunVarbind != null)
        {
            for (int f = 0; f < extLunVarbind.length; f++)
            {
                SnmpVarBind[] extLunVarbindArr = extLunVarbind[f];
                printVarbinds(extLunVarbindArr);
                SnmpVar[] extLunVarArr = SnmpUtil.getVariablesFromVarBinds(extLunVarbindArr);
                if (extLunVarArr != null)
                {
                    //Host LUN Group Name - hostLunGroupNameString,Host LUN Host ID WWN - hostLunHostIDWWNString,Host LUN Host ID Mask - hostLunHostIDMaskString,Host LUN Filter Type - hostLunFilterType,Host LUN Access Mode - hostLunAccessMode,
                    //Host LUN CH - hostLunCH,Host LUN ID - hostLunID,Host LUN Current LUN - hostLunCurrentLUN,Host LUN LD/LV - hostLunLDLV,Host LUN Partition - hostLunPartition
                    String[] result = SnmpUtil.processResponse(extLunVarArr);
                    int extLunIndex = -1;
                    try
                    {
                        extLunIndex = Integer.parseInt(SnmpUtil.getInstanceString(extLunVarbindArr[0], ".1.3.6.1.4.1." + enterpriseOID + ".1.10.1.2."));
                    }
                    catch (Exception e)
                    {
                        out.finest("InfortrendRaidDataModeller::Unable to get the index of extended LUN");
                        break;
                    }                                                            
                    String extLunGroupName = result[0];
                    String extLunHostIdWWN = result[1];
                    String extLunHostIdMask = result[2];
                    String extLunFilterType = result[3];
                    String extLunAccessMode = result[4];
                    int extLunChl = SnmpUtil.getIntValue(extLunVarArr[5], 0);
                    int extLunId = SnmpUtil.getIntValue(extLunVarArr[6], 0);
                    int extLunNum = SnmpUtil.getIntValue(extLunVarArr[7], 0);
                    int extLunLdLvId = SnmpUtil.getIntValue(extLunVarArr[8], 0);
                    int extLunPartIndex = SnmpUtil.getIntValue(extLunVarArr[9], 0);                    
                    InfortrendUtil.addInfortrendExtendedLUNRow(raidObject, raidId, extLunIndex, extLunGroupName, extLunHostIdWWN, extLunHostIdMask, extLunFilterType, extLunAccessMode, extLunChl, extLunId, extLunNum, extLunLdLvId, extLunPartIndex);                    

                }
            }
        }
        out.info("SAN::::InfortrendRaidDataModeller::successfully added Extended LUN related attributes to the DO");

        if(raidId==-1)
             raidId = SANDBUtil.getDeviceIdFromMOName(raidMO.getName());

            // Fresh properties for the controller managed object: it takes the original device
            // name moName rather than the composed RAID name, and parentKey points to the RAID
            // container.
            moObjProps = new Properties();
            moObjProps.put("name", moName);
            moObjProps.put("ipAddress", ipAddress);
            // Community, port and timeout are copied from the target used for modelling, so the
            // controller object carries the same SNMP settings.
            moObjProps.put("community", target.getCommunity());
            moObjProps.put("snmpport", target.getTargetPort());
            moObjProps.put("timeout", Integer.toString(target.getTimeout()));
            moObjProps.put("enterpriseOID", enterpriseOID);
            moObjProps.put("type", "RAIDController");
            moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
            moObjProps.put("isContainer", "true");
            moObjProps.put("parentKey", raidMO.getName());
            ManagedObject raidControllerMO = SANUtil.createMO(moObjProps);
            // Since the RAID container name was already stored under parentMObj, the controller
            // name is only used when that stored value is empty.
            if (moProps.getProperty("parentMObj") == null || moProps.getProperty("parentMObj").equals("")) {
                moProps.setProperty("parentMObj", raidControllerMO.getName());
            }

            // Controller attributes are read from the first scalar get, by the same positions in
            // the attribute list that gave serial number, vendor, model and logo earlier.
            String cpuType = controllerArr[0];
            int cacheSize = SnmpUtil.getIntValue(raidControllerArr[1],0);
            String memoryType = InfortrendUtil.getMemoryType(SnmpUtil.getIntValue(raidControllerArr[2],0));
            String FwMajorVersion = controllerArr[3];
            String FwMinorVersion = controllerArr[4];                
            String FwEngineerVersion = controllerArr[5];
            SnmpUtil.getIntValue(raidControllerArr[6] ,0);
            SnmpUtil.getIntValue(raidControllerArr[7] ,0);
            int brEngineerVersion = SnmpUtil.getIntValue(raidControllerArr[8] ,0);
            String controllerName = controllerArr[10];
            Properties controllerMode = InfortrendUtil.getControllerMode(SnmpUtil.getIntValue(raidControllerArr[11] ,0));                
            String writeBackStatus = controllerMode.getProperty("WriteBackStatus");
            String motorSpinup = controllerMode.getProperty("MotorSpinUp");
            String powerUpScsiReset = controllerMode.getProperty("PowerUpScsiReset");
            String batteryBackup = controllerMode.getProperty("BatteryBackUp");
            controllerMode.getProperty("BatteryBackUpPresent");
            String rccFunction = controllerMode.getProperty("ECCFunction");
            String lunAssignByScsiId = controllerMode.getProperty("LUNAssignByScsiID");
            String supportScsiLun = controllerMode.getProperty("SupportSCSILUN");
            String spanningLD = controllerMode.getProperty("SpanningLogicalDrive");
            String controllerID = controllerArr[14];
            Properties cacheMode = InfortrendUtil.getCacheMode(SnmpUtil.getIntValue(raidControllerArr[15] ,0));                
            String cacheWriteBackStatus = cacheMode.getProperty("WriteBackStatus");
            String cacheOptimization = cacheMode.getProperty("CacheOptimizationOption");
            // The block size is 512 times 2 raised to the exponent from getCacheBlockSize; an
            // exponent of 3 gives 512 * 8 = 4096.
            long cacheBlockSize = 512 * Math.round(Math.pow(2, InfortrendUtil.getCacheBlockSize(SnmpUtil.getIntValue(raidControllerArr[16] ,0))));
            String cacheTotal = Long.toString(SnmpUtil.getIntValue(raidControllerArr[17] ,0));
            String cacheDirty = Long.toString(SnmpUtil.getIntValue(raidControllerArr[18] ,0));
            String maxRebuildPriorityIndex = InfortrendUtil.getRebuildPriority(SnmpUtil.getIntValue(raidControllerArr[19] ,0));
            String minRebuildPriorityIndex = InfortrendUtil.getRebuildPriority(SnmpUtil.getIntValue(raidControllerArr[20] ,0));
            String defRebuildPriorityIndex = InfortrendUtil.getRebuildPriority(SnmpUtil.getIntValue(raidControllerArr[21] ,0));
            String curRebuildPriorityIndex = InfortrendUtil.getRebuildPriority(SnmpUtil.getIntValue(raidControllerArr[22] ,0));
            Properties writeVerifyMode = InfortrendUtil.getWriteVerifyMode(SnmpUtil.getIntValue(raidControllerArr[23] ,0));                
            String writeVerifyOnNormalWrites = writeVerifyMode.getProperty("WriteVerifyonNormalWrites");
            String writeVerifyOnInitializationWrites = writeVerifyMode.getProperty("WriteVerifyonInitializationWrites");
            String writeVerifyOnRebuildWrites = writeVerifyMode.getProperty("WriteVerifyonRebuildWrites");                
            // For each of these host-side and tag-count values, one less than the raw value is
            // passed to InfortrendUtil.getPowerOf and the result is stored as text.
            String maxQueuedIOCount = Long.toString(InfortrendUtil.getPowerOf((SnmpUtil.getIntValue(raidControllerArr[24] ,0)) - 1));
            String minQueuedIOCount = Long.toString(InfortrendUtil.getPowerOf((SnmpUtil.getIntValue(raidControllerArr[25] ,0)) - 1));
            String defQueuedIOCount = Long.toString(InfortrendUtil.getPowerOf((SnmpUtil.getIntValue(raidControllerArr[26] ,0)) - 1));
            String curQueuedIOCount = Long.toString(InfortrendUtil.getPowerOf((SnmpUtil.getIntValue(raidControllerArr[27] ,0)) - 1));
            String maxLunNum = Long.toString(InfortrendUtil.getPowerOf((SnmpUtil.getIntValue(raidControllerArr[28] ,0)) - 1));
            String minLunNum = Long.toString(InfortrendUtil.getPowerOf((SnmpUtil.getIntValue(raidControllerArr[29] ,0)) - 1));
            String defLunNum = Long.toString(InfortrendUtil.getPowerOf((SnmpUtil.getIntValue(raidControllerArr[30] ,0)) -1));
            String curLunNum = Long.toString(InfortrendUtil.getPowerOf((SnmpUtil.getIntValue(raidControllerArr[31] ,0)) - 1));
            Properties driveSideMode = InfortrendUtil.getDriveSideInterfaceMode(SnmpUtil.getIntValue(raidControllerArr[32] ,0));
            String motorSpinUp = driveSideMode.getProperty("MotorSpinUp");
            String drivePowerUpScsiReset = driveSideMode.getProperty("PowerUpScsiReset");
            String smartMode = driveSideMode.getProperty("SMART");
            String autoAssignGlobalSpare = driveSideMode.getProperty("AutoAssignGlobalSpare");
            // Raw delay values are multiplied by 5 before storage, so a raw 3 is stored as 15.
            int maxAccessDelayTime = SnmpUtil.getIntValue(raidControllerArr[33] ,0) * 5;
            int minAccessDelayTime = SnmpUtil.getIntValue(raidControllerArr[34] ,0) * 5;
            int defAccessDelayTime = SnmpUtil.getIntValue(raidControllerArr[35] ,0) * 5;
            int curAccessDelayTime = SnmpUtil.getIntValue(raidControllerArr[36] ,0) * 5;
            String maxTagCount = Long.toString(InfortrendUtil.getPowerOf((SnmpUtil.getIntValue(raidControllerArr[37] ,0)) - 1));
            String minTagCount = Long.toString(InfortrendUtil.getPowerOf((SnmpUtil.getIntValue(raidControllerArr[38] ,0)) - 1));
            String defTagCount = Long.toString(InfortrendUtil.getPowerOf((SnmpUtil.getIntValue(raidControllerArr[39] ,0)) - 1));
            String curTagCount = Long.toString(InfortrendUtil.getPowerOf((SnmpUtil.getIntValue(raidControllerArr[40] ,0)) - 1));
            // Timeout and period values are multiplied by 10, so a raw 6 is stored as 60.
            int defIOTimeout = SnmpUtil.getIntValue(raidControllerArr[41] ,0) * 10;
            int curIOTimeout = SnmpUtil.getIntValue(raidControllerArr[42] ,0) * 10;
            int defDriveCheckPeriod = SnmpUtil.getIntValue(raidControllerArr[43] ,0) * 10;
            int curDriveCheckPeriod = SnmpUtil.getIntValue(raidControllerArr[44] ,0) * 10;
            int defSAFTEPollingPeriod = SnmpUtil.getIntValue(raidControllerArr[45] ,0) * 10;
            int curSAFTEPollingPeriod = SnmpUtil.getIntValue(raidControllerArr[46] ,0) * 10;
            int defAutoDetectPeriod = SnmpUtil.getIntValue(raidControllerArr[47] ,0) * 10;
            int curAutoDetectPeriod = SnmpUtil.getIntValue(raidControllerArr[48] ,0) * 10;        

            // The controller gets its own managed-object row under moName; its id keys all
            // controller rows below, while raidId links it to the RAID in addRaidControllerRow.
            long raidControllerID = SANDBUtil.addSanManagedObjectRow(raidObject, moName, "NULL", "Not Available", discoveredTime + "");
            Properties redControllerConfigProps = InfortrendUtil.getRedundantControllerConfig(SnmpUtil.getIntValue(raidControllerArr[49] ,0));                
            String rcFunctionality = redControllerConfigProps.getProperty("RedundantControllerFunctionality");
            boolean redAvailable = true;
            
            // Redundancy counts as available unless the functionality text contains "Not
            // Supported"; when it does, no severity check and no redundant controller row follow.
            if(rcFunctionality.indexOf("Not Supported") != -1)
            {
                redAvailable = false;
            }
            
            Properties redControllerModeProps = InfortrendUtil.getRedundantControllerMode(SnmpUtil.getIntValue(raidControllerArr[50] ,0));                
            String cacheSync = redControllerModeProps.getProperty("CacheSync");
            String hostChlFailOver = redControllerModeProps.getProperty("HostChannelFailoverMode");
            String redMode = redControllerModeProps.getProperty("RedundantMode");
            String secRsPort = redControllerModeProps.getProperty("SecondaryRS232Port");
            String redControllerCommType = InfortrendUtil.getRedundantControllerCommType(SnmpUtil.getIntValue(raidControllerArr[51] ,0));
            Properties redControllerStatusProps = InfortrendUtil.getRedundantControllerStatus(SnmpUtil.getIntValue(raidControllerArr[52] ,0));                
            String currentStatus = redControllerStatusProps.getProperty("CurrentStatus");
            String originalCtlrRole = redControllerStatusProps.getProperty("OriginalControllerRole");
            String currentCtlrRole = redControllerStatusProps.getProperty("CurrentControllerRole");
            if(redAvailable){
               
                // Column 52 is read a second time for severity; severity 1 raises a DOWN event
                // against the RAID managed object with component RaidController, and other values
                // raise nothing.
                int curCtlrSeverity = InfortrendUtil.getRedundantControllerSeverity(SnmpUtil.getIntValue(raidControllerArr[52] ,0));
                if (curCtlrSeverity == 1)
                {
                   String statusMessage = "Controller Down , Redundant enabled as Primary";
                   HashMap<String, String> eventProps = new HashMap<String, String>();
                   eventProps.put("category", "RAID");
                   eventProps.put("severity", String.valueOf(curCtlrSeverity));
                   eventProps.put("sourceMoName", raidMO.getName());
                   eventProps.put("moName", raidMO.getName());
                   eventProps.put("eventMsg", statusMessage);
                   eventProps.put("sourceDisplayName", raidMO.getDisplayName());
                   eventProps.put("status", "DOWN");
                   eventProps.put("componentName","RaidController");
                   generateEvent(eventProps);
                }
            }
            
            // The controller's product row carries the firmware engineer version and the serial
            // number from the scalar get, unlike the RAID's product row.
            SANDBUtil.addProductInfoRow(raidObject, raidControllerID, vendor, model, vendor, FwEngineerVersion, "Raid Controller", serialNo);
            SANDBUtil.addRaidControllerRow(raidObject, raidControllerID, raidId, controllerName, "Not Available", "0", "Not Available", "Not Available", "Not Available","Not Available");
            InfortrendUtil.addInfortrendRaidControllerSystemInfoRow(raidObject, raidControllerID, cpuType, cacheSize, memoryType, brEngineerVersion, controllerName, writeBackStatus, motorSpinup, powerUpScsiReset, batteryBackup, rccFunction, lunAssignByScsiId, supportScsiLun, spanningLD, controllerID);
            InfortrendUtil.addInfortrendRaidControllerCacheInfoRow(raidObject, raidControllerID, cacheWriteBackStatus, cacheOptimization, cacheBlockSize, cacheTotal, cacheDirty);
            InfortrendUtil.addInfortrendRaidControllerDiskArrayParamsRow(raidObject, raidControllerID, maxRebuildPriorityIndex, minRebuildPriorityIndex, defRebuildPriorityIndex, curRebuildPriorityIndex, writeVerifyOnNormalWrites, writeVerifyOnInitializationWrites, writeVerifyOnRebuildWrites);
            InfortrendUtil.addInfortrendRaidControllerHostSideRow(raidObject, raidControllerID, maxQueuedIOCount, minQueuedIOCount, defQueuedIOCount, curQueuedIOCount, maxLunNum, minLunNum, defLunNum, curLunNum);
            InfortrendUtil.addInfortrendRaidControllerDriveSideRow(raidObject, raidControllerID, motorSpinUp, drivePowerUpScsiReset, smartMode, autoAssignGlobalSpare, maxAccessDelayTime, minAccessDelayTime, defAccessDelayTime, curAccessDelayTime, maxTagCount, minTagCount, defTagCount, curTagCount, defIOTimeout, curIOTimeout, defDriveCheckPeriod, curDriveCheckPeriod, defSAFTEPollingPeriod, curSAFTEPollingPeriod, defAutoDetectPeriod, curAutoDetectPeriod);        
            
            // The redundant controller row is added only when redundancy is available, so
            // controllers without it have no such row.
            if (redAvailable)
            {
                InfortrendUtil.addInfortrendRedundantControllerRow(raidObject, raidControllerID, rcFunctionality, cacheSync, hostChlFailOver, redMode, secRsPort, redControllerCommType, currentStatus, originalCtlrRole, currentCtlrRole);
            }
        out.info("SAN::::InfortrendRaidDataModeller::successfully added raid controller related attributes to the DO"); 
        
        // SNMP resources are released only once every walk is done, since the same target serves
        // every table.
        target.releaseResources();
        out.info("SAN::::InfortrendRaidDataModeller::::Successfully added the raid DO to the DB");
        // All rows built above are written together in this single add; nothing reaches the
        // database through this DataObject before this point.
        DataAccess.add(raidObject);
        // The same DataObject is then passed to MonitorNotifier.sendData with fixed numeric
        // arguments.
        MonitorNotifier.sendData(raidObject, 376, 0, 2);

        // True is returned even when the environment section or individual disks logged errors, as
        // long as no exception escaped and the license check passed.
        return true;
    }

    /**
     * Returns the message key set on a license failure; for every other outcome it holds whatever
     * the field already contained.
     */
    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    /*
     * This method is to print varbind values if trace level is finest
     */
    public void printVarbinds(SnmpVarBind[] spVarBindArr)
    {
        // A null row is ignored, and null varbinds inside a row are skipped; each remaining
        // varbind is logged through its toString at finest level.
        if(spVarBindArr != null)
        {
            for(int vIdx = 0; vIdx < spVarBindArr.length; vIdx++)
            {
                if(spVarBindArr[vIdx] != null)
                {
                    out.finest(spVarBindArr[vIdx].toString());
                }
            }
        }
    }
}
