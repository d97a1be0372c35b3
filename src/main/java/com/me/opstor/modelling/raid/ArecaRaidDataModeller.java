/*
 * Reads an Areca RAID controller over SNMP and records it as storage managed objects and database
 * rows. modelData wraps modelArecaRaid and turns any exception into a false result. modelArecaRaid
 * builds one SnmpTarget and reuses it for every query, swapping the OID list before each: a scalar
 * get of system attributes, then table walks for power supplies, fans, disk temperatures, physical
 * drives, raid sets and volume sets, then a scalar controller get. Every row goes into one
 * DataObject keyed by the RAID device id, which is saved and sent on only after all steps succeed.
 * The errorMessage field carries a license-limit message key back to the caller through
 * getErrorMessage.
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
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.ArecaUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Each query's OID list is picked from the ArecaUtil attribute arrays by the device's
 * enterpriseOid, so the arrays must have an entry at that index.
 */
public class ArecaRaidDataModeller implements SANDeviceModeller 
{
    /**
     * Empty until the disk license limit stops modelling; only that path assigns it, so once set
     * on an instance it keeps that value for later calls.
     */
    private String errorMessage = "";
    /**
     * Static, so one logger is shared by all instances of the modeller.
     */
    static SANLogger out = new SANLogger(ArecaRaidDataModeller.class.getName());
    
    /**
     * Models an Areca RAID device from the data read from it over SNMP.
     * Any exception during modelling is logged and reported as failure.
     */
    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) 
    {
        // The StorageException parameter is not read here; success or failure reaches the caller
        // only as the returned boolean.
        out.info("[ArecaRaidDataModeller-modelData] Modelling started..");
        boolean modelled = false;
        // Any exception from modelArecaRaid, such as a bad enterpriseOid, a missing SNMP value or
        // a database error, is logged with its stack and reported as false, so one failing device
        // doesn't stop the caller.
        try{ modelled = modelArecaRaid(moProps,topoApi); }
        catch(Exception e){ modelled = false; out.warning("Exception while modelling Areca RAID "+ e.getMessage()); out.throwing("Exception while modelling Areca RAID", e.getMessage(),e); out.throwing(e); }
        out.info("[ArecaRaidDataModeller-modelData] Modelling completed successfully :: "+modelled);
        return modelled;
    }
    
    
    /**
     * Reads the system, hardware, drive, raid set, volume set and controller
     * attributes of the Areca RAID over SNMP and stores them in the database.
     */
    private boolean modelArecaRaid(Properties moProps, TopoAPI topoApi) throws Exception
    {
    	// Reads the name, address and model id from moProps; moName is replaced later by the name
    	// of the MO that is actually created.
    	String moName = moProps.getProperty("name");
    	String ipAddress = moProps.getProperty("ipAddress");
    	String modelId = moProps.getProperty("modelId");
    	// Throws NumberFormatException if enterpriseOid is missing or not numeric; modelData
    	// catches it and returns false.
    	int enterpriseOid = Integer.parseInt(moProps.getProperty("enterpriseOid"));
    	// The target carries port, timeout and community from moProps, and those values are copied
    	// into the new MO's properties below.
    	SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
    	// The try has no catch; it exists so the finally block releases the target's resources on
    	// every exit, including early returns.
    	try {
    	target.setAttemptPartial(true);
        target.setAttemptComplete(true);
        
        // SystemInfo Attributes
        target.setObjectIDList(ArecaUtil.SYSTEM_ATTRIBUTES[enterpriseOid]);
        // Only this first get can abort modelling cleanly: a null reply means the agent didn't
        // answer, and nothing has been created yet.
        SnmpVar[] systemArr = target.snmpGetVariables();
        
        if(systemArr == null)
        {
            out.info("[ArecaRaidDataModeller-modelArecaRaid] Unable to communicate with the agent running in the device with IP"+ipAddress);
            return false;
        }
        
        // Process a single dimensional array
        String resultArr[] = SnmpUtil.processResponse(systemArr);
        // processResponse returns strings in the same order as the OIDs, so positions 0 to 15 must
        // match the order of SYSTEM_ATTRIBUTES.
        String vendor = resultArr[0];
        String model = resultArr[1];
        String serialNo = resultArr[2];
        String firmwareVersion = resultArr[3];
        String bootVersion = resultArr[4];
        String masterBrVersion = resultArr[5];
        // The second argument to getIntValue is the fallback; numeric codes like ECC capability
        // default to 0 before ArecaUtil maps them to text.
        String eccCapability = ArecaUtil.getECCCapability(SnmpUtil.getIntValue(systemArr[6],0));
        int hostChannels = SnmpUtil.getIntValue(systemArr[7],0);
        int hddSlots = SnmpUtil.getIntValue(systemArr[8],0);
        int raidSets = SnmpUtil.getIntValue(systemArr[9], 0);
        int volumeSets = SnmpUtil.getIntValue(systemArr[10],0);
        String raid6Engine = ArecaUtil.getRaid6Engine(SnmpUtil.getIntValue(systemArr[11],0));
        String systemUsage = ArecaUtil.getSystemUsage(SnmpUtil.getIntValue(systemArr[12],0));
        String maxATA = ArecaUtil.getMaximumATASupported(SnmpUtil.getIntValue(systemArr[13],0));
        // Suffixes are appended to the raw number, e.g. 30 becomes "30%" and 115200 becomes
        // "115200bps".
        String rebuildRate = SnmpUtil.getIntValue(systemArr[14],0)+"%";
        String baudRate = SnmpUtil.getIntValue(systemArr[15],0)+"bps";
        // One timestamp is taken so the RAID row and the controller row share the same discovered
        // time.
        long discoveredTime = System.currentTimeMillis();
        
        // crate a device data object and model it...
        DataObject raidObject = DataAccess.constructDataObject();
        // -1 marks "no id yet"; it is replaced by the id returned from the first row insert and
        // checked again before the controller rows.
        long raidId = -1;
        
        //create a mo
        Properties moObjProps = new Properties();
        // The RAID MO is a container, so the disk and controller MOs created later can be placed
        // under it.
        moObjProps.put("dnsName",WatchUtil.getDNSName(ipAddress));
        moObjProps.put("type",moProps.getProperty("type"));
        moObjProps.put("category","RAID");
        moObjProps.put("name",moName);
        moObjProps.put("isContainer","true");
        moObjProps.put("modelId",modelId);
        moObjProps.put("enterpriseOid",enterpriseOid+"");
        moObjProps.put("snmpport",target.getTargetPort()+"");
        moObjProps.put("timeout",target.getTimeout()+"");
        moObjProps.put("community",target.getCommunity());
        moObjProps.put("ipAddress",ipAddress);
        ManagedObject mo = SANUtil.createMO(moObjProps);
        // The name returned by createMO is used from here on, because every later row and child MO
        // name is built from it.
        moName = mo.getName();
        // Writes the parent MO name back into the caller's Properties, so the caller sees it after
        // this method returns.
        moProps.setProperty("parentMObj",mo.getName());

        // add these information to a DO
        raidId = SANDBUtil.addSanManagedObjectRow(raidObject,moName,"NULL","Not Available",discoveredTime+"");
        
        //SNMPCredential for all devices
        FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
        // The credential is found by the name in moProps and mapped to the RAID device id for
        // later SNMP polling.
        Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));
        DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(raidId,credentialID);
        
        SANDBUtil.addProductInfoRow(raidObject,raidId,vendor,model,"Not Available","Not Available","RAID","Not Available");
        SANDBUtil.addTechSupportInfoRow(raidObject,raidId,"Not Available","Not Available","Not Available","Not Available","Not Available");
        // Adds a launch entry that opens the device's web interface at its IP address.
        SANDBUtil.addDeviceAppInterfaceRow(raidObject,raidId,"1","http://"+ipAddress,"Launch WebApplication");
        // The drive count and capacity passed here are placeholders; NO_OF_DRIVES and
        // SYSTEM_CAPACITY are overwritten once the drive table has been walked.
        SANDBUtil.addRaidRow(raidObject,raidId,"SCSI","Not Available",hddSlots+"","0");
        ArecaUtil.addArecaRaidRow(raidObject,raidId,bootVersion,masterBrVersion,eccCapability,hostChannels,hddSlots,raidSets,volumeSets,raid6Engine,systemUsage,maxATA,rebuildRate,baudRate);
        
        // HW Monitor... Add it only if it is supported..
        target.setObjectIDList(ArecaUtil.HW_MONITOR_ATTRIBUTES[enterpriseOid]);
        // This get reuses the same target; only the OID list changed, so port, timeout and
        // community stay the same.
        SnmpVar hwMonitorArr[] = target.snmpGetVariables();
        if(hwMonitorArr != null)
        {
            String hwResultArr[] = SnmpUtil.processResponse(hwMonitorArr);
            int ctlrTemp = SnmpUtil.getIntValue(hwMonitorArr[0],0);
            String powerSupply12V = ArecaUtil.getVoltageString(SnmpUtil.getIntValue(hwMonitorArr[1],0));
            String powerSupply5V = ArecaUtil.getVoltageString(SnmpUtil.getIntValue(hwMonitorArr[2],0));
            String powerSupply3V = ArecaUtil.getVoltageString(SnmpUtil.getIntValue(hwMonitorArr[3],0));
            String ddr2V = ArecaUtil.getVoltageString(SnmpUtil.getIntValue(hwMonitorArr[4],0));
            String cpu1V = ArecaUtil.getVoltageString(SnmpUtil.getIntValue(hwMonitorArr[5],0));
            String sata1V = ArecaUtil.getVoltageString(SnmpUtil.getIntValue(hwMonitorArr[6],0));
            String upsStatus = ArecaUtil.getUPSStatus(SnmpUtil.getIntValue(hwMonitorArr[7],0));
            // Battery status is taken as the processed string rather than an int code, unlike the
            // other monitor values.
            String batteryStatus = hwResultArr[8];
            ArecaUtil.addArecaHWMonitorTableRow(raidObject,raidId,ctlrTemp,powerSupply12V,powerSupply5V,powerSupply3V,ddr2V,cpu1V,sata1V,upsStatus,batteryStatus);
        }
            
            
        // Power Supplies
        target.setObjectIDList(ArecaUtil.HW_POWER_ATTRIBUTES[enterpriseOid]);
        // The walk result is arranged into one varbind array per table row, one entry per column
        // in the OID list; the whole result or single rows may be null, and those are skipped.
        SnmpVarBind psVarbindArr[][] = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),ArecaUtil.HW_POWER_ATTRIBUTES[enterpriseOid],0);
        if(psVarbindArr!=null)
        {
            for(int i=0;i<psVarbindArr.length;i++)
            {
                SnmpVarBind []powerVarbind = psVarbindArr[i];
                printVarbinds(powerVarbind);

                if(powerVarbind!=null)
                {
                    SnmpVar psVarArr[] = SnmpUtil.getVariablesFromVarBinds(powerVarbind);
                    if(psVarArr!=null)
                    {
                        // If the row's index column can't be read, the position plus one is used,
                        // e.g. the third row (i = 2) becomes power supply 3.
                        int psIndex = SnmpUtil.getIntValue(psVarArr[0],i+1);
                        String psState = ArecaUtil.getPowerSupplyState(SnmpUtil.getIntValue(psVarArr[1],0));
                        ArecaUtil.addArecaPowerSupplyRow(raidObject,raidId,psIndex,psState);
                    }
                }
            }
        }
        
        // Fans
        target.setObjectIDList(ArecaUtil.HW_FAN_ATTRIBUTES[enterpriseOid]);
        // Same walk-and-arrange pattern as the power supplies, with the fan column list.
        SnmpVarBind fanVarbindArr[][] = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),ArecaUtil.HW_FAN_ATTRIBUTES[enterpriseOid],0);
        if(fanVarbindArr != null )
        {
            for(int i=0;i<fanVarbindArr.length;i++)
            {
                SnmpVarBind []fanVarbind = fanVarbindArr[i];
                printVarbinds(fanVarbind);

                if(fanVarbind!=null)
                {
                    SnmpVar fanVarArr[] = SnmpUtil.getVariablesFromVarBinds(fanVarbind);
                    if(fanVarArr!=null)
                    {
                        int fanIndex = SnmpUtil.getIntValue(fanVarArr[0],i+1);
                        // Speed is stored as text, e.g. 3200 becomes "3200rpm".
                        String fanSpeed = SnmpUtil.getIntValue(fanVarArr[1],0)+"rpm";
                        ArecaUtil.addArecaFanRow(raidObject,raidId,fanIndex,fanSpeed);
                    }
                }
            }
        }
        
        // Hard Disk Temperatures
        target.setObjectIDList(ArecaUtil.HW_HDD_ATTRIBUTES[enterpriseOid]);
        // Disk temperatures come from their own table and are stored as plain ints keyed by slot
        // index.
        SnmpVarBind hwHddVarbindArr[][] = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),ArecaUtil.HW_HDD_ATTRIBUTES[enterpriseOid],0);
        if(hwHddVarbindArr != null)
        {
            for(int i=0;i<hwHddVarbindArr.length;i++)
            {
                SnmpVarBind []hwHddVarbind = hwHddVarbindArr[i];
                printVarbinds(hwHddVarbind);

                if(hwHddVarbind!=null)
                {
                    SnmpVar hwHddVarArr[] = SnmpUtil.getVariablesFromVarBinds(hwHddVarbind);
                    if(hwHddVarArr!=null)
                    {
                        int hwHddIndex = SnmpUtil.getIntValue(hwHddVarArr[0],i+1);
                        int hddTemperature = SnmpUtil.getIntValue(hwHddVarArr[1],0);
                        ArecaUtil.addArecaHDDTempRow(raidObject,raidId,hwHddIndex,hddTemperature);
                    }
                }
            }
        }
        
        // Physical Drives
        int totalCapacityOfRaid = 0;
        // Drives are counted and raw capacities are added up across all rows, to fill in the RAID
        // row fields left as placeholders.
        int noOfDrives = 0;
        target.setObjectIDList(ArecaUtil.HDD_ATTRIBUTES[enterpriseOid]);
        SnmpVarBind hddVarbindArr[][] = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),ArecaUtil.HDD_ATTRIBUTES[enterpriseOid],0);
        if(hddVarbindArr!=null)
        {
            for(int i=0;i<hddVarbindArr.length;i++)
            {
                SnmpVarBind []hddVarbind = hddVarbindArr[i];
                printVarbinds(hddVarbind);

                if(hddVarbind!=null)
                {
                    SnmpVar hddVarArr[] = SnmpUtil.getVariablesFromVarBinds(hddVarbind);
                    if(hddVarArr!=null)
                    {
                        // String forms are needed for name, serial, firmware and state; the int
                        // columns are read directly from hddVarArr.
                        String resultArray[] = SnmpUtil.processResponse(hddVarArr);
                
                        int hddIndex = SnmpUtil.getIntValue(hddVarArr[0],i+1);
                        String hddName = resultArray[1];
                        String hddSerialNo = resultArray[2];
                        String hddFirmware = resultArray[3];
                        String hddCapacity = ArecaUtil.convertCapacityToGB(SnmpUtil.getIntValue(hddVarArr[4],0));
                        // The raw capacity is added before conversion; the sum is turned into
                        // terabytes after the loop.
                        totalCapacityOfRaid += SnmpUtil.getIntValue(hddVarArr[4],0);
                        String hddPIO = "Mode "+SnmpUtil.getIntValue(hddVarArr[5],0);
                        int hddCudma = SnmpUtil.getIntValue(hddVarArr[6],0);
                        int hddSudma = SnmpUtil.getIntValue(hddVarArr[7],0);
                        String hddState = resultArray[8];
                        Properties diskProp = new Properties();
                        // The disk MO name combines the RAID device id and the drive index, e.g.
                        // raidId 42 and index 3 give "DISK_42_3".
                        String diskMOName = "DISK_"+raidId+"_"+hddIndex;  
                        out.info("[ ArecaRaidDataModeller - modelArecaRaid ] Disk MO Name = "+diskMOName);
                        diskProp.put("MO_PARENT_NAME",moName);
                        diskProp.put("MO_NAME", diskMOName);
                        diskProp.put("MO_DISPLAY_NAME",hddName);
                        diskProp.put("MO_TYPE","DISK");
                        diskProp.put("MO_IS_CONTAINER","false");
                        diskProp.put("FIRMWARE_VERSION",hddFirmware);
                        diskProp.put("SERIAL_NUMBER",hddSerialNo);
                        diskProp.put("PARENT_ID",raidId);
                        diskProp.put("RAW_CAPACITY",hddCapacity);
                        diskProp.put("CONFIGURED_CAPACITY",hddCapacity);
                        diskProp.put("ONLINE_STATE",hddState);
                        diskProp.put("PIO_MODE",hddPIO);
                        diskProp.put("CUDMA_MODE",hddCudma);
                        diskProp.put("SUDMA_MODE",hddSudma);
                        // The count rises before the insert, so a drive whose insert fails with an
                        // ordinary exception is still counted.
                        noOfDrives++;
                        try{
                             // Adds the disk rows to the same DataObject; a license refusal ends
                             // modelling.
                             SANDiskUtil.addDiskDrive(raidObject,modelId,diskProp);
                        }
                        catch(SANLicenseException e){
                            out.warning("[ ArecaRaidDataModeller - modelArecaRaid ] License limit exceeded exception. Message = "+e.getMessage());
                            errorMessage = "opstor.admin.license.disk.limit.exceeded";
                            // Returning here skips DataAccess.add, so none of the rows built so
                            // far are saved; the finally block still releases the target.
                            return false;
                        }
                        catch(Exception e){ out.warning("[ ArecaRaidDataModeller - modelArecaRaid ] Exception while adding disk Drive. Message = "+e.getMessage());
                        // Other disk errors are logged and the loop moves on to the next drive.
                        out.throwing(e); }
                        out.info("[] Successfully added drive"+hddIndex+" attributes to the DO");
                    }
                }
            }
        }
        
        // Divides the summed raw capacity by 2^20, then cuts it to two decimals, e.g. 1,500,000
        // gives 1.4305…, times 100 is 143, so "1.43TB".
        double capacityInTB = totalCapacityOfRaid/(Math.pow(2, 20));
        long capacityTBInLong = (long)(capacityInTB*100);
        String totalCapacityOfRaidInGB = ((double)capacityTBInLong/100) +"TB"; 
        Hashtable keyColumn = new Hashtable();
        // The device id is looked up again by MO name, to key the cell updates on the Raid table.
        keyColumn.put("DEVICE_ID",SANDBUtil.getDeviceIdFromMOName(mo.getName()));
        SANDBUtil.updateCellValueBasedOnDeviceId(raidObject,keyColumn,"Raid","SYSTEM_CAPACITY",totalCapacityOfRaidInGB);
        SANDBUtil.updateCellValueBasedOnDeviceId(raidObject,keyColumn,"Raid","NO_OF_DRIVES",new Integer(noOfDrives));
        // RaidSets
        target.setObjectIDList(ArecaUtil.RAIDSET_ATTRIBUTES[enterpriseOid]);
        SnmpVarBind raidSetVarbindArr[][] = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),ArecaUtil.RAIDSET_ATTRIBUTES[enterpriseOid],0);
        // Configured and free are kept in terabytes, and used is derived from them after the loop.
        double configured = 0,free = 0,used = 0;
        if(raidSetVarbindArr!= null )
        {
            for(int i=0;i<raidSetVarbindArr.length;i++)
            {
                SnmpVarBind []raidSetVarbind = raidSetVarbindArr[i];
                printVarbinds(raidSetVarbind);

                if(raidSetVarbind!=null)
                {
                    SnmpVar raidSetVar[] = SnmpUtil.getVariablesFromVarBinds(raidSetVarbind);
                    if(raidSetVar != null)
                    {
                        String raidSetResultArr[] = SnmpUtil.processResponse(raidSetVar);

                        int raidSetNumber = SnmpUtil.getIntValue(raidSetVar[0],i+1);
                        String raidSetName = raidSetResultArr[1];
                        int memberDisks = SnmpUtil.getIntValue(raidSetVar[2],0);
                        String raidState = raidSetResultArr[3];
                        String totalCapacity = ArecaUtil.convertCapacityToGB(SnmpUtil.getIntValue(raidSetVar[4],0));
                        String freeCapacity = ArecaUtil.convertCapacityToGB(SnmpUtil.getIntValue(raidSetVar[5],0));
                        String memDiskCapacity = ArecaUtil.convertCapacityToGB(SnmpUtil.getIntValue(raidSetVar[6],0));
                        String memDiskChannels = raidSetResultArr[7];
                        ArecaUtil.addArecaRaidSetRow(raidObject,raidId,raidSetNumber,raidSetName,memberDisks,raidState,totalCapacity,freeCapacity,memDiskCapacity,memDiskChannels);
                        // Works on the formatted capacity text: the part before "GB" is parsed and
                        // divided by 1024, e.g. "2048GB" adds 2.0; any other text makes
                        // parseDouble throw, which fails the whole model.
                        configured += Double.parseDouble(totalCapacity.split("GB")[0])/1024;
                        free += Double.parseDouble(freeCapacity.split("GB")[0])/1024;
                    }
                }
            }
        // Done only when the raid set walk returned rows, so RAID capacity is left untouched when
        // the table is absent.
        used = configured - free;
        ArecaUtil.updateRaidCapacity(raidObject,raidId,configured,free,used);
        }
        // Volume Sets
        target.setObjectIDList(ArecaUtil.VOLSET_ATTRIBUTES[enterpriseOid]);
        // Volume sets follow the same row handling; their string columns come from the processed
        // response by position.
        SnmpVarBind volSetVarbindArr[][] = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),ArecaUtil.VOLSET_ATTRIBUTES[enterpriseOid],0);
        if(volSetVarbindArr!=null)
        {
            for(int i=0;i<volSetVarbindArr.length;i++)
            {
                SnmpVarBind []volSetVarbind = volSetVarbindArr[i];
                printVarbinds(volSetVarbind);
                if(volSetVarbind!= null)
                {
                    SnmpVar volSetVar[] = SnmpUtil.getVariablesFromVarBinds(volSetVarbind);
                    if(volSetVar!=null)
                    {
                        String volSetResultArr[] = SnmpUtil.processResponse(volSetVar);
                        int volNumber = SnmpUtil.getIntValue(volSetVar[0],i+1);
                        String volName = volSetResultArr[1];
                        String volRaidName = volSetResultArr[2];
                        String volCapacity = ArecaUtil.convertCapacityToGB(SnmpUtil.getIntValue(volSetVar[3],0));
                        String volState = volSetResultArr[4];
                        String volProgress = SnmpUtil.getIntValue(volSetVar[5],0)+"%";
                        String volCluster = ArecaUtil.getVolumeCluster(SnmpUtil.getIntValue(volSetVar[6],0));
                        int volChannel = SnmpUtil.getIntValue(volSetVar[7],0);
                        int volScsiId = SnmpUtil.getIntValue(volSetVar[8],0);
                        int volScsiLun = SnmpUtil.getIntValue(volSetVar[9],0);
                        // The RAID level code is prefixed as text, e.g. 5 becomes "RAID5".
                        String volRaidLevel = "RAID"+SnmpUtil.getIntValue(volSetVar[10],0);
                        String volStripes = ArecaUtil.getVolumeStripes(SnmpUtil.getIntValue(volSetVar[11],0));
                        int numDisks = SnmpUtil.getIntValue(volSetVar[12],0);
                        String volCache = ArecaUtil.getVolumeCache(SnmpUtil.getIntValue(volSetVar[13],0));
                        String volTag = ArecaUtil.getVolumeTag(SnmpUtil.getIntValue(volSetVar[14],0));
                        String volMaxSpeed = volSetResultArr[15];
                        String volCurSpeed = volSetResultArr[16];
                        ArecaUtil.addArecaVolumeSetRow(raidObject,raidId,volNumber,volName,volRaidName,volCapacity,volState,volProgress,volCluster,volChannel,volScsiId,volScsiLun,volRaidLevel,volStripes,numDisks,volCache,volTag,volMaxSpeed,volCurSpeed);
                    }
                }
            }
        }
        // If the managed object insert gave -1, the id is looked up by MO name, so the controller
        // rows still point at the RAID.
        if (raidId == -1) {
            raidId = SANDBUtil.getDeviceIdFromMOName(moName);
        }
        //Areca Controller
        target.setObjectIDList(ArecaUtil.CONTROLLER_ATTRIBUTES[enterpriseOid]);
        // The controller attributes are a scalar get; when null, no controller MO or rows are
        // created, but the RAID data is still saved.
        SnmpVar controllerVarArr[] = target.snmpGetVariables();
        
        if(controllerVarArr!=null)
        {
            String controllerResultArr[] = SnmpUtil.processResponse(controllerVarArr);
            
            String siProcessor = controllerResultArr[0];
            String cpuSpeed = SnmpUtil.getIntValue(controllerVarArr[1],0)+"MHz";
            String siICache = ArecaUtil.getSystemCache(SnmpUtil.getIntValue(controllerVarArr[2],0));
            String siDCache = ArecaUtil.getSystemCache(SnmpUtil.getIntValue(controllerVarArr[3],0));
            String siSCache = ArecaUtil.getSystemCache(SnmpUtil.getIntValue(controllerVarArr[4],0));
            String siMemory = SnmpUtil.getIntValue(controllerVarArr[5],0)+"MB";
            String memSpeed = SnmpUtil.getIntValue(controllerVarArr[6],0)+"MHz";
            //create a controller mo
            moObjProps = new Properties();
            // The controller MO is named from the RAID MO name, and parentKey places it under that
            // MO.
            String controllerMoName = "Controller_"+moName;
            moObjProps.put("name",controllerMoName);
            moObjProps.put("type","RAIDController");
            moObjProps.put("enterpriseOid", enterpriseOid+"");
            moObjProps.put("timeout",Integer.toString(target.getTimeout()));
            moObjProps.put("pollInterval",String.valueOf(moProps.getProperty("pollInterval")));
            moObjProps.put("parentKey", moName);
            SANUtil.createMO(moObjProps);
            // The controller gets its own device id, and the raid controller row links it back to
            // raidId.
            long raidControllerID = SANDBUtil.addSanManagedObjectRow(raidObject,controllerMoName,"NULL","Not Available",discoveredTime+"");
            SANDBUtil.addProductInfoRow(raidObject,raidControllerID,vendor,model,"Not Available",firmwareVersion,"Raid Controller",serialNo);
            SANDBUtil.addRaidControllerRow(raidObject,raidControllerID,raidId,siProcessor,"Not Available","0","Not Available","Not Available","Not Available","Not Available");
            ArecaUtil.addArecaRaidControllerRow(raidObject,raidControllerID,cpuSpeed,siICache,siDCache,siSCache,siMemory,memSpeed);
        }
        
        // Disposing is done in the finally block below, on every path.
        
        // Add it the database Layer...
        out.info("[ArecaRaidDataModeller-modelArecaRaid] Successfully added the raid DO to the DB");
        // All rows built above are saved in this one call, so a failure at any earlier step saves
        // none of them.
        DataAccess.add(raidObject);
        
        //Send the data object to the probe engine
        MonitorNotifier.sendData(raidObject,376,0, 2);
        return true;
    	} finally {
    	    // Runs on every exit path, including the early returns and any exception passed up to
    	    // modelData.
    	    target.releaseResources();
    	}
    }
    
    /**
     * Returns the license message key after a disk limit failure, and an empty string if no such
     * failure has happened.
     */
    @Override
    public String getErrorMessage(){ return errorMessage; }
    
     /**
      * Logs each varbind of a table row at the finest level; a null row or null entries are
      * skipped, so it is safe to call before the null checks in the loops.
      */
     public void printVarbinds(SnmpVarBind []spVarBindArr)
    {
        if(spVarBindArr != null)
        {
           for(int vIdx=0;vIdx<spVarBindArr.length;vIdx++)
           {
               if(spVarBindArr[vIdx] != null)
               {
                   out.finest(spVarBindArr[vIdx].toString());
               }
           }
        }
    }
    
}
