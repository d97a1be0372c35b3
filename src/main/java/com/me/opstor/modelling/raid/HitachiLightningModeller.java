/*
 * Builds a storage-array model from the device's SNMP agent and stores it as one batch of database
 * rows. modelData is the entry point; it calls modelHitachiLightning and turns any exception into
 * a false result. That method reads one group of scalar values, creates a managed object for the
 * array, then walks a series of SNMP tables, adding rows for each to a single shared DataObject
 * before persisting and sending it at the end. Each table step has its own try/catch, so one
 * failing table is logged and skipped while later steps still run. The port step fills two
 * instance maps that the later host-WWN and LUN mapping step reads, so ports must be walked before
 * that step.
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
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.HitachiLightningUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Stateful modeller: besides the logger, each instance holds two maps that one
 * modelHitachiLightning run fills in its port step and reads in its WWN and LUN step.
 */
public class HitachiLightningModeller implements SANDeviceModeller {

    private String errorMessage = "";
    /**
     * Static so that the static printVarBinds can log through the same logger as the instance
     * methods.
     */
    public static SANLogger out = new SANLogger(HitachiLightningModeller.class.getName());
    /**
     * Keyed by Integer port id, with the port's WWN string (or "--") as the value. put and get are
     * used rather than getProperty, which only finds String keys and values, so the Integer keys
     * work here.
     */
    Properties portIdToWWNProps = new Properties();
	/**
	 * Keyed by Integer port id, with the long device id returned by addSanManagedObjectRow, boxed
	 * to Long, as the value; the WWN and LUN step uses a non-null entry here to decide whether a
	 * port is known.
	 */
	Properties portIdToDeviceIdProps = new Properties();

    /**
     * Returns whatever modelHitachiLightning returns. Any Exception it throws is caught and
     * logged, and modelled keeps its initial false, so callers get false rather than an exception;
     * the closing log line prints the flag in both cases.
     */
    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException storeException) {        
        out.info("[HitachiLightningModeller-modelData] Modelling started..");
        boolean modelled = false;
        try {
            modelled = modelHitachiLightning(moProps, topoApi);
        }
        catch (Exception ex) {
            out.warning("[HitachiLightningModeller-modelData] Unable to model Hitachi Lightning Raid");
            out.throwing(ex);           
        }
        out.info("[HitachiLightningModeller-modelData] Hitachi RAID modelled successfully :: " + modelled);
        return modelled;
    }

    /**
     * Returns false only when the first scalar request yields no variables; after that it returns
     * true unless an exception escapes a part that is not wrapped in its own try, such as
     * managed-object or controller creation, or the final add. Reads name, modelId, ipAddress,
     * type, pollInterval and credentialName from moProps, and writes parentMObj back into it.
     */
    private boolean modelHitachiLightning(Properties moProps, TopoAPI topoApi) throws Exception {
    	
        String moName = moProps.getProperty("name");
        String modelId = moProps.getProperty("modelId");
        String ipAddress = moProps.getProperty("ipAddress");
        
        out.info("[HitachiLightningModeller-modelHitachiLightning] moName- "+moName +"  &&  ipAddress- "+ipAddress);
        
        // One SnmpTarget serves every request in this method; its settings are fixed here and each
        // step below only swaps the OID list before issuing its request.
        SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
        // The version is forced to SNMP v1 after buildSNMPTarget, so whatever version moProps
        // implied is overridden for every request below.
        target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
        target.setAttemptPartial(true);
        target.setAttemptComplete(true);
        target.setObjectIDList(HitachiLightningUtil.SVP_ATTRIBUTES);
        
        // A null array is the only case that ends modelling early. No managed object or row has
        // been created yet at this point, so returning false leaves nothing behind.
        final SnmpVar[] snmpVars = target.snmpGetVariables();
        if (snmpVars == null) {
        	out.warning("[HitachiLightningModeller-modelHitachiLightning] Unable to communicate with the snmp agent running in the device");
            return false;
        }
        // The positions follow the order of SVP_ATTRIBUTES: 0 product name, 1 micro code, 2 agent
        // version, 3 DKC count.
        String[] resultArr = SnmpUtil.processResponse(snmpVars);
        String productName = resultArr[0];
        String microCode = resultArr[1];
        String agentVersion = resultArr[2];
        // The DKC count is read from the raw variable rather than from resultArr so it can be
        // stored as an int. The second argument of getIntValue is 0 here; further down,
        // serial-number columns pass the row index there, and the LUN step passes -1 and then
        // tests for it.
        int totalDKC = SnmpUtil.getIntValue(snmpVars[3], 0);
        // Placeholder text, not a device value. It is used for the managed-object row's location
        // and for the product serial number.
        String location = "Not Available";
        String serialNo= "Not Available";
        Properties moObjProps = new Properties();
        // The DNS name is resolved from the IP address rather than taken from moProps.
        moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
        moObjProps.put("name", moName);
        moObjProps.put("displayName", moName);
        moObjProps.put("type", moProps.getProperty("type"));
        moObjProps.put("category", "RAID");
        moObjProps.put("isContainer", "true");
        moObjProps.put("ipAddress", ipAddress);
        // Community, port and timeout are copied from the built target, so the stored object
        // carries the same settings that were used for the requests here.
        moObjProps.put("community", target.getCommunity());
        moObjProps.put("snmpport", target.getTargetPort());
        moObjProps.put("modelId", modelId);
        moObjProps.put("timeout", Integer.toString(target.getTimeout()));
        moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
                
        // createMO may settle on a different name than the one requested, so moName is re-read
        // from the returned object. Every child name, event key and log line below uses this
        // value, and parentMObj is written back into moProps so the caller's properties object
        // sees the same name.
        ManagedObject raidMO = SANUtil.createMO(moObjProps);
        moName = raidMO.getName();
        moProps.setProperty("parentMObj", raidMO.getName());
        long deviceId = System.currentTimeMillis();
        // Every add*Row call below appends to this one DataObject; nothing reaches the database
        // until DataAccess.add near the end.
        DataObject raidObject = DataAccess.constructDataObject();
        
        // The returned id is the foreign key passed to every child row below. The parent argument
        // is the literal string "NULL", and the current time in milliseconds is passed as a
        // string.
        long raidDeviceId = SANDBUtil.addSanManagedObjectRow(raidObject,moName,"NULL",location,System.currentTimeMillis()+"");
       
        
        // Add the SNMP CredentialID
        FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
        // Looks up the credential id by the name in moProps and maps it to the new device id, so
        // later SNMP work on this device can find its credential.
        final Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
        DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(raidDeviceId, credentialID);
       
        // Fixed product values; only the firmware version comes from the device (the micro code
        // read above).
        String vendor = "Hitachi";
        String model = "--";
        String manufacturer = "Hitachi";
        String fwVersion = microCode;
        String productDesc = "Hitachi Lightning 9900v Series";
        SANDBUtil.addProductInfoRow(raidObject, raidDeviceId, vendor, model, manufacturer, fwVersion, productDesc, serialNo);
        
        // These RAID values are constants, not read from the device; drive count and capacity are
        // stored as "0".
        String raidLevel = "RAID-1+, RAID-5";
        String linkInterFace ="";
        String totalDrives = "0";
        String sysCapacity = "0";
        SANDBUtil.addRaidRow(raidObject, raidDeviceId, linkInterFace, raidLevel, totalDrives, sysCapacity);
        
        // Support-contact fields are all filled with the same placeholder text.
        String supEngName = "Not Available";
        String supMailId = "Not Available";
        String supPhoneNo = "Not Available";
        String supMobileNo = "Not Available";
        String supContactAddress = "Not Available";
        SANDBUtil.addTechSupportInfoRow(raidObject, raidDeviceId, supEngName, supMailId, supPhoneNo, supMobileNo, supContactAddress);
       
        // Stores the four scalar values read at the start in the device-specific table.
        HitachiLightningUtil.addLightningRaidRow(raidObject, raidDeviceId, productName, microCode, agentVersion, totalDKC);
        
        out.finest("Successfully added the rows related to Hitachi Lightning to the DataObject for MO " + moName);
        
        
        // DKC Informations
        try {
            // Every table step below follows this pattern: set the OID list, walk all its columns,
            // reshape the result with the same OID list, and read each inner array as one row
            // whose positions match the order of the list (here 0 serial, 1 nickname, 2 firmware,
            // 3 product name).
            target.setObjectIDList(HitachiLightningUtil.DKC_ATTRIBUTES);
            SnmpVarBind[][] dkcVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.DKC_ATTRIBUTES, 0);
            // printVarBinds tolerates null, so calling it before the null check is harmless; it
            // only logs at finest level.
            printVarBinds(dkcVarBind);
            // Only a null bind table produces the warning below; a null variables table from the
            // conversion is skipped without any log.
            if(dkcVarBind != null) {
                SnmpVar[][] dkcVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkcVarBind);
                if (dkcVar != null) 
                {
                    // Declared outside the loop but reassigned on every row, so no value carries
                    // from one row to the next.
                    int dkcSerialNo = 0;
                    for (int i = 0; i < dkcVar.length; i++) {
                        SnmpVar[] colVar = dkcVar[i];
                        // Null rows are skipped rather than stored, so a gap in the table gives no
                        // DKC row for that position.
                        if(colVar != null) {
                            String[] result = SnmpUtil.processResponse(colVar);
                            // Column 0 supplies the serial number, and the row index i is passed
                            // as the second argument. For the third row (i = 2) that is 2, which
                            // lines up with the serial when rows are numbered from zero.
                            dkcSerialNo = SnmpUtil.getIntValue(colVar[0], i);
                            String dkcNickName = result[1];
                            String dkcFWVersion = result[2];
                            String dkcProductName = result[3];
                            
                            HitachiLightningUtil.addLightningDKCRow(raidObject, raidDeviceId, dkcSerialNo, dkcNickName, dkcFWVersion, dkcProductName);
                        }
                    }
                    out.info("HitachiLightningDataModeller :: Successfully added DKC general infos into the DataObject for MO " + moName);
                } 
            }
            else {
                // The warning includes the target's error string from the failed walk. The step is
                // skipped, but modelling itself carries on with the status table.
                out.warning("Unable to retrieve DKC informations from the SVP " + ipAddress + " for Hitachi Lightning device " + moName + "Skipping Modelling.... Err = " + target.getErrorString());
            }
        }
        catch (Exception dkcEx) {
            out.warning("Exception occurs while adding DKC infos .. "+dkcEx.getMessage());
            out.throwing("Exception occurs while adding DKC Infos",dkcEx.getMessage(),dkcEx);
        }
        // DKC Status Informations
        try {
            // Status table: column 0 is the serial and columns 1 to 8 are numeric status codes for
            // processor, internal bus, cache, shared memory, power supply, battery, fan and
            // environment.
            target.setObjectIDList(HitachiLightningUtil.DKC_STATUS_ATTRIBUTES);
            SnmpVarBind[][] dkcStVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.DKC_STATUS_ATTRIBUTES, 0);
            if(dkcStVarBind != null) {
                printVarBinds(dkcStVarBind);
                SnmpVar[][] dkcStatusVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkcStVarBind);
                if(dkcStatusVar != null) {
                    int dkcSerialNo = 0;
                    for (int i = 0; i < dkcStatusVar.length; i++) {
                        SnmpVar[] statusVar = dkcStatusVar[i];
                        if(statusVar != null) {
                            // The serial forms the suffix of every event key in this row; for
                            // serial 1 the keys are DKC_PROCESSOR_1, DKC_INTERNAL_BUS_1 and so on,
                            // which keeps each unit's components apart.
                            dkcSerialNo = SnmpUtil.getIntValue(statusVar[0], i);
                            // Each code is turned into text by getStatusInfo, and that text is
                            // used both to decide on an event and as the stored column value. A
                            // missing column is read as code 0.
                            String dkcProcessor = HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[1],0));
                            // Events are raised while the rows are still being built, before the
                            // row is added and well before the DataObject is stored. If a later
                            // step throws, the events for this row have already gone out.
                            HitachiLightningUtil.checkStatusAndGenerateEvent(dkcProcessor, "DKC Processor", moName,"DKC_PROCESSOR_"+dkcSerialNo, "RAID" );    
                            String dkcInternalBus = HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[2],0));
                            HitachiLightningUtil.checkStatusAndGenerateEvent(dkcInternalBus, "DKC Internal Bus", moName,"DKC_INTERNAL_BUS_"+dkcSerialNo, "RAID" );
                            String dkcCache = HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[3],0));
                            HitachiLightningUtil.checkStatusAndGenerateEvent(dkcCache, "DKC Cache", moName,"DKC_CACHE_"+dkcSerialNo, "RAID" );
                            String dkcSharedMem = HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[4],0));
                            HitachiLightningUtil.checkStatusAndGenerateEvent(dkcSharedMem, "DKC Shared Memory", moName,"DKC_SHARED_MEMORY_"+dkcSerialNo, "RAID" );
                            String dkcPowerSup = HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[5],0));
                            HitachiLightningUtil.checkStatusAndGenerateEvent(dkcPowerSup, "DKC Power Supply", moName,"DKC_POWER_SUPPLY_"+dkcSerialNo, "RAID" );
                            String dkcBattery = HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[6],0));
                            HitachiLightningUtil.checkStatusAndGenerateEvent(dkcBattery, "DKC Battery", moName,"DKC_BATTERY_"+dkcSerialNo, "RAID" );
                            String dkcFan = HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[7],0));
                            HitachiLightningUtil.checkStatusAndGenerateEvent(dkcFan, "DKC Fan", moName,"DKC_FAN_"+dkcSerialNo, "RAID" );
                            String dkcEnviornment = HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(statusVar[8],0));
                            HitachiLightningUtil.checkStatusAndGenerateEvent(dkcEnviornment, "DKC Enviornment", moName,"DKC_ENVIORNMENT_"+dkcSerialNo, "RAID" );
                            
                            // One status row per DKC, holding the same eight status texts that
                            // were checked for events above.
                            HitachiLightningUtil.addLightningDKCStatusRow(raidObject, raidDeviceId, dkcSerialNo, dkcProcessor, dkcInternalBus, dkcCache, dkcSharedMem, dkcPowerSup, dkcBattery, dkcFan, dkcEnviornment);
                        }
                    }
                    out.info("HitachiLightningDataModeller :: Successfully added DKC status infos into the DataObject for MO " + moName);
                }
            }
            else {
                out.warning("Unable to retrieve DKC status informations from the SVP " + ipAddress + "for the Hitachi Lightning device " + moName + "Skipping Modelling ... Err = " + target.getErrorString());
            }
        }
        catch(Exception dkcExSt) {
            out.warning("Exception occurs while adding DKC status .. " + dkcExSt.getMessage());
            out.throwing("Exception occurs while adding DKC status",dkcExSt.getMessage(),dkcExSt);
        }
        // DKU Status Informations
        try {
            // DKU status table: column 0 is the serial, and columns 1 to 4 are codes for power
            // supply, fan, environment and drive. They are handled the same way as the DKC status,
            // with DKU_ prefixed keys.
            target.setObjectIDList(HitachiLightningUtil.DKU_ATTRIBUTES);
            SnmpVarBind[][] dkuStVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.DKU_ATTRIBUTES, 0);
            if(dkuStVarBind != null) {
                printVarBinds(dkuStVarBind);
                SnmpVar[][] dkuStatusVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkuStVarBind);
                if(dkuStatusVar != null) {
                    int dkuSerialNo = 0;
                    for (int i = 0; i < dkuStatusVar.length; i++) {
                        SnmpVar[] dkuResult = dkuStatusVar[i];
                        if(dkuResult != null) {
                            String[] result = SnmpUtil.processResponse(dkuResult);
                            // For serial 2, the event keys are DKU_POWER_SUPPLY_2, DKU_FAN_2,
                            // DKU_ENVIORNMENT_2 and DKU_DRIVE_2.
                            dkuSerialNo = SnmpUtil.getIntValue(dkuResult[0],i);
                            String dkuPowerSup = HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(dkuResult[1],0));
                            HitachiLightningUtil.checkStatusAndGenerateEvent(dkuPowerSup, "DKU Power Supply", moName,"DKU_POWER_SUPPLY_"+dkuSerialNo, "RAID" );    
                            String dkuFan = HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(dkuResult[2],0));
                            HitachiLightningUtil.checkStatusAndGenerateEvent(dkuFan, "DKU Fan", moName,"DKU_FAN_"+dkuSerialNo, "RAID" );
                            String dkuEnviornment = HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(dkuResult[3],0));
                            HitachiLightningUtil.checkStatusAndGenerateEvent(dkuEnviornment, "DKU Enviornment", moName,"DKU_ENVIORNMENT_"+dkuSerialNo, "RAID" );
                            String dkuDrive = HitachiLightningUtil.getStatusInfo(SnmpUtil.getIntValue(dkuResult[4],0));
                            HitachiLightningUtil.checkStatusAndGenerateEvent(dkuDrive, "DKU Drive", moName,"DKU_DRIVE_"+dkuSerialNo, "RAID" );
                            
                            // One row per DKU, holding the four status texts that were checked for
                            // events above.
                            HitachiLightningUtil.addLightningDKURow(raidObject, raidDeviceId, dkuSerialNo, dkuPowerSup, dkuFan, dkuEnviornment, dkuDrive);
                        }
                    }
                    out.info("HitachiLightningDataModeller :: Successfully added DKU status infos into the DataObject for MO " + moName);
                }
            }
            else {
                out.warning("Unable to retrieve DKU status informations from the SVP " + ipAddress + "for the Hitachi Lightning device " + moName + "Skipping Modelling ... Err = " + target.getErrorString());
            }
        }
        catch(Exception dkuExSt) {
            out.warning("Exception occurs while adding DKU status .. " + dkuExSt.getMessage());
            out.throwing("Exception occurs while adding DKU status",dkuExSt.getMessage(),dkuExSt);
        }
        // LDEV Informations
        try {
            // LDEV table: 0 serial, 1 CU number, 2 LDEV number, 3 emulation, 4 LUSE code, 5 LU
            // path code, 6 size, 7 RAID level, 8 slot size.
            target.setObjectIDList(HitachiLightningUtil.LDEV_ATTRIBUTES);
            SnmpVarBind[][] ldevVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.LDEV_ATTRIBUTES, 0);
            if(ldevVarBind != null) {
                printVarBinds(ldevVarBind);
                SnmpVar[][] ldevVar = SnmpUtil.getVariablesTableFromVarBindsTable(ldevVarBind);
                if(ldevVar != null) {
                    int ldevSerialNo = 0;
                    for (int i = 0; i < ldevVar.length; i++) {
                        SnmpVar[] ldevResult = ldevVar[i];
                        if(ldevResult != null) {
                            String[] result = SnmpUtil.processResponse(ldevResult);
                            ldevSerialNo = SnmpUtil.getIntValue(ldevResult[0],i);
                            int ldevCUNo = SnmpUtil.getIntValue(ldevResult[1],0);
                            int ldevLDEVNo = SnmpUtil.getIntValue(ldevResult[2],0);
                            // The emulation text is passed through getDeviceEmulation before
                            // storing, unlike the LU step, which stores its emulation column
                            // unchanged.
                            String ldevEmulation = result[3];
                            ldevEmulation = HitachiLightningUtil.getDeviceEmulation(ldevEmulation);
                            // The LUSE relation and the LU path existence arrive as int codes and
                            // are stored as the text these helpers return.
                            String ldevLUSE = HitachiLightningUtil.getRelationToLUSE(SnmpUtil.getIntValue(ldevResult[4],0));
                            String ldevLUPath = HitachiLightningUtil.getLUPathExistence(SnmpUtil.getIntValue(ldevResult[5],0));
                            // Sizes are read as int and passed through convertKBToGB, so the
                            // stored values are the converted strings, not raw numbers.
                            int size = SnmpUtil.getIntValue(ldevResult[6],0);
                            String ldevSize = HitachiLightningUtil.convertKBToGB(size);
                            // The RAID level is stored exactly as the agent reports it, per LDEV,
                            // independent of the fixed raidLevel text on the array row.
                            String ldevRaidLevel = result[7];
                            int slotSize = SnmpUtil.getIntValue(ldevResult[8],0);
                            String ldevSlotSize = HitachiLightningUtil.convertKBToGB(slotSize);
                            
                            HitachiLightningUtil.addLightningLDEVRow(raidObject, raidDeviceId, ldevSerialNo, ldevCUNo, ldevLDEVNo, ldevEmulation, ldevLUSE, ldevLUPath, ldevSize, ldevRaidLevel, ldevSlotSize);
                        }
                    }
                    out.info("HitachiLightningDataModeller :: Successfully added LDEV infos into the DataObject for MO " + moName);
                }
            }
            else {
                out.warning("Unable to retrieve LDEV informations from the SVP " + ipAddress + "for the Hitachi Lightning device " + moName + "... Err = " + target.getErrorString());
            }
        }
        catch(Exception ldevEx) {
            out.warning("Exception occurs while adding LDEV infos .. " + ldevEx.getMessage());
            out.throwing("Exception occurs while adding LDEV infos",ldevEx.getMessage(),ldevEx);
        }
        // LU Informations
        try {
            // LU table: 0 serial, 1 CU number, 2 LDEV number, 3 emulation (stored raw), 4 count, 5
            // size, 6 path code, 7 command-type code.
            target.setObjectIDList(HitachiLightningUtil.LU_ATTRIBUTES);
            SnmpVarBind[][] luVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.LU_ATTRIBUTES, 0);
            if(luVarBind != null) {
                printVarBinds(luVarBind);
                SnmpVar[][] luVar = SnmpUtil.getVariablesTableFromVarBindsTable(luVarBind);
                if(luVar != null) {
                    int luSerialNo = 0;
                    for (int i = 0; i < luVar.length; i++) {
                        SnmpVar[] luResult = luVar[i];
                        if(luResult != null) {
                            String[] result = SnmpUtil.processResponse(luResult);
                            luSerialNo = SnmpUtil.getIntValue(luResult[0],i);
                            int luCUNo = SnmpUtil.getIntValue(luResult[1],0);
                            int luLDEVNo = SnmpUtil.getIntValue(luResult[2],0);
                            String luEmulation = result[3];
                            int luCount = SnmpUtil.getIntValue(luResult[4],0);
                            int size = SnmpUtil.getIntValue(luResult[5],0);
                            // The size goes through the same KB-to-GB conversion as the LDEV
                            // sizes.
                            String luSize = HitachiLightningUtil.convertKBToGB(size);
                            String luPath = HitachiLightningUtil.getLUPathExistence(SnmpUtil.getIntValue(luResult[6],0));
                            // The path and type codes are mapped to text; a missing column maps
                            // code 0.
                            String luType = HitachiLightningUtil.getLUCommandType(SnmpUtil.getIntValue(luResult[7],0));
                            
                            HitachiLightningUtil.addLightningLURow(raidObject, raidDeviceId, luSerialNo, luCUNo, luLDEVNo, luEmulation, luCount, luSize, luPath, luType);
                        }
                    }
                    out.info("HitachiLightningDataModeller :: Successfully added LU infos into the DataObject for MO " + moName);
                }
            }
            else {
                out.warning("Unable to retrieve LU informations from the SVP " + ipAddress + "for the Hitachi Lightning device " + moName + "... Err = " + target.getErrorString());
            }
        }
        catch(Exception luEx) {
            out.warning("Exception occurs while adding LU infos .. " + luEx.getMessage());
            out.throwing("Exception occurs while adding LU infos",luEx.getMessage(),luEx);
        }
        // LU PATH Informations
        try {
            // LU path table: every column is numeric, so processResponse is not needed; 0 serial,
            // 1 port id, 2 SCSI id, 3 LUN, 4 CU number, 5 LDEV number.
            target.setObjectIDList(HitachiLightningUtil.LU_PATH_ATTRIBUTES);
            SnmpVarBind[][] luPathVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.LU_PATH_ATTRIBUTES, 0);
            if(luPathVarBind != null) {
                printVarBinds(luPathVarBind);
                SnmpVar[][] luPathVar = SnmpUtil.getVariablesTableFromVarBindsTable(luPathVarBind);
                if(luPathVar != null) {
                    int luPathSerialNo = 0;
                    for (int i = 0; i < luPathVar.length; i++) {
                        SnmpVar[] luPathResult = luPathVar[i];
                        if(luPathResult != null) {
                            luPathSerialNo = SnmpUtil.getIntValue(luPathResult[0],i);
                            int luPathPortId = SnmpUtil.getIntValue(luPathResult[1],0);
                            int luPathSCSIId = SnmpUtil.getIntValue(luPathResult[2],0);
                            int luPathLUN = SnmpUtil.getIntValue(luPathResult[3],0);
                            int luPathCUNo = SnmpUtil.getIntValue(luPathResult[4],0);
                            int luPathLDEVNo = SnmpUtil.getIntValue(luPathResult[5],0);
                            
                            // The port id is stored as the raw number; it is not checked against
                            // the ports modelled later in this method.
                            HitachiLightningUtil.addLightningLUPathRow(raidObject, raidDeviceId, luPathSerialNo, luPathPortId, luPathSCSIId, luPathLUN, luPathCUNo, luPathLDEVNo);
                        }
                    }
                    out.info("HitachiLightningDataModeller :: Successfully added LU Path infos into the DataObject for MO " + moName);
                }
            }
            else {
                out.warning("Unable to retrieve LU PATH informations from the SVP " + ipAddress + "for the Hitachi Lightning device " + moName + "... Err = " + target.getErrorString());
            }
        }
        catch(Exception luPathEx) {
            out.warning("Exception occurs while adding LU Path infos .. " + luPathEx.getMessage());
            out.throwing("Exception occurs while adding LU Path infos",luPathEx.getMessage(),luPathEx);
        }
        // LUSE Information        
        try {
            // LUSE table: each row pairs a top CU/LDEV with a target CU/LDEV, all read as ints
            // after the serial in column 0.
            target.setObjectIDList(HitachiLightningUtil.LUSE_ATTRIBUTES);
            SnmpVarBind[][] luseVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.LUSE_ATTRIBUTES, 0);
            if(luseVarBind != null) {
                printVarBinds(luseVarBind);
                SnmpVar[][] luseVar = SnmpUtil.getVariablesTableFromVarBindsTable(luseVarBind);
                if(luseVar != null) {
                    int luseSerialNo = 0;
                    for (int i = 0; i < luseVar.length; i++) {
                        SnmpVar[] luseResult = luseVar[i];
                        if(luseResult != null) {
                            luseSerialNo = SnmpUtil.getIntValue(luseResult[0],i);
                            int luseTopCUNo = SnmpUtil.getIntValue(luseResult[1],0);
                            int luseTopLDEVNo = SnmpUtil.getIntValue(luseResult[2],0);
                            int luseTargetCUNo = SnmpUtil.getIntValue(luseResult[3],0);
                            int luseTargetLDEVNo = SnmpUtil.getIntValue(luseResult[4],0);
                            
                            HitachiLightningUtil.addLightningLUSERow(raidObject, raidDeviceId, luseSerialNo, luseTopCUNo, luseTopLDEVNo, luseTargetCUNo, luseTargetLDEVNo);
                        }
                    }
                    out.info("HitachiLightningDataModeller :: Successfully added LUSE infos into the DataObject for MO " + moName);
                }
            }
            else {
                out.warning("Unable to retrieve LUSE informations from the SVP " + ipAddress + "for the Hitachi Lightning device " + moName + "... Err = " + target.getErrorString());
            }
        }
        catch(Exception luseEx) {
            out.warning("Exception occurs while adding LUSE infos .. " + luseEx.getMessage());
            out.throwing("Exception occurs while adding LUSE infos",luseEx.getMessage(),luseEx);
        }
        // Cache Information
        try {
            // Cache table: total, used and remaining are each read from the device and converted
            // separately; remaining is not computed as total minus used.
            target.setObjectIDList(HitachiLightningUtil.CACHE_ATTRIBUTES);
            SnmpVarBind[][] cacheVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.CACHE_ATTRIBUTES, 0);
            if(cacheVarBind != null) {
                printVarBinds(cacheVarBind);
                SnmpVar[][] cacheVar = SnmpUtil.getVariablesTableFromVarBindsTable(cacheVarBind);
                if(cacheVar != null) {
                    int cacheSerialNo = 0;
                    for(int i =0 ; i < cacheVar.length ; i++) {
                        SnmpVar[] cacheResult = cacheVar[i];
                        if(cacheResult != null) {
                            String[] result = SnmpUtil.processResponse(cacheResult);
                            cacheSerialNo = SnmpUtil.getIntValue(cacheResult[0],i);
                            int total = SnmpUtil.getIntValue(cacheResult[1],0);
                            String cacheTotal = HitachiLightningUtil.convertKBToGB(total);
                            int used = SnmpUtil.getIntValue(cacheResult[2],0);
                            String cacheUsed = HitachiLightningUtil.convertKBToGB(used);
                            int remain = SnmpUtil.getIntValue(cacheResult[3],0);
                            String cacheRemain = HitachiLightningUtil.convertKBToGB(remain);
                            
                            HitachiLightningUtil.addLightningCacheRow(raidObject, raidDeviceId, cacheSerialNo, cacheTotal, cacheUsed, cacheRemain);
                        }
                    }
                    out.info("HitachiLightningDataModeller :: Successfully added Cache infos into the DataObject for MO " + moName);
                }
            }
            else {
                out.warning("Unable to retrieve Cache informations from the SVP " + ipAddress + "for the Hitachi Lightning device " + moName + "... Err = " + target.getErrorString());
            }
        }
        catch(Exception cacheEx) {
            out.warning("Exception occurs while adding CACHE infos .. " + cacheEx.getMessage());
            out.throwing("Exception occurs while adding CACHE infos",cacheEx.getMessage(),cacheEx);
        }
        // CHA Information
        try {
            // CHA table: 0 serial, 1 cluster, 2 number, 3 name (raw string), 4 type code, 5
            // operation-mode code; the codes become text through the two helpers.
            target.setObjectIDList(HitachiLightningUtil.CHA_ATTRIBUTES);
            SnmpVarBind[][] chaVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.CHA_ATTRIBUTES, 0);
            if(chaVarBind != null) {
                printVarBinds(chaVarBind);
                SnmpVar[][] chaVar = SnmpUtil.getVariablesTableFromVarBindsTable(chaVarBind);
                if(chaVar != null) {
                    int chaSerialNo = 0;
                    for (int i = 0; i < chaVar.length; i++) {
                        SnmpVar[] chaResult = chaVar[i];
                        if(chaResult != null) {
                            String[] result = SnmpUtil.processResponse(chaResult);
                            chaSerialNo = SnmpUtil.getIntValue(chaResult[0],i);
                            int chaClusterNo = SnmpUtil.getIntValue(chaResult[1],0);
                            int chaNumber = SnmpUtil.getIntValue(chaResult[2],0);
                            String chaName = result[3];
                            String chaType = HitachiLightningUtil.getCHAType(SnmpUtil.getIntValue(chaResult[4],0));
                            String chaMode = HitachiLightningUtil.getCHAOperationMode(SnmpUtil.getIntValue(chaResult[5],0));
                            
                            HitachiLightningUtil.addLightningCHARow(raidObject, raidDeviceId, chaSerialNo, chaClusterNo, chaNumber, chaName, chaType, chaMode);
                        }
                    }
                    out.info("HitachiLightningDataModeller :: Successfully added CHA infos into the DataObject for MO " + moName);
                }
            }
            else {
                out.warning("Unable to retrieve CHA informations from the SVP " + ipAddress + "for the Hitachi Lightning device " + moName + "... Err = " + target.getErrorString());
            }
        }
        catch(Exception chaEx) {
            out.warning("Exception occurs while adding CHA infos .. " + chaEx.getMessage());
            out.throwing("Exception occurs while adding CHA infos",chaEx.getMessage(),chaEx);
        }
        
        // CHIP Information
        try {
            // CHIP table: 0 serial, 1 cluster, 2 CHA number, 3 number, 4 name.
            target.setObjectIDList(HitachiLightningUtil.CHIP_ATTRIBUTES);
            SnmpVarBind[][] chpVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.CHIP_ATTRIBUTES, 0);
            if(chpVarBind != null) {
                printVarBinds(chpVarBind);
                SnmpVar[][] chpVar = SnmpUtil.getVariablesTableFromVarBindsTable(chpVarBind);
                if(chpVar != null) {
                    int chpSerialNo = 0;
                    for (int i = 0; i < chpVar.length; i++) {
                        SnmpVar[] chpResult = chpVar[i];
                        if(chpResult != null) {
                            String[] result =  SnmpUtil.processResponse(chpResult);
                            chpSerialNo = SnmpUtil.getIntValue(chpResult[0],i);
                            int chpClusterNo = SnmpUtil.getIntValue(chpResult[1],0);
                            int chpCHANo = SnmpUtil.getIntValue(chpResult[2],0);
                            int chpNumber = SnmpUtil.getIntValue(chpResult[3],0);
                            String chpName = result[4];
                            
                            HitachiLightningUtil.addLightningCHIPRow(raidObject, raidDeviceId, chpSerialNo, chpClusterNo, chpCHANo, chpNumber, chpName);
                        }
                    }
                    out.info("HitachiLightningDataModeller :: Successfully added CHIP infos into the DataObject for MO " + moName);
                }
            }
            else {
                out.warning("Unable to retrieve CHIP informations from the SVP " + ipAddress + "for the Hitachi Lightning device " + moName + "... Err = " + target.getErrorString());
            }
        }
        catch(Exception chpEx) {
            out.warning("Exception occurs while adding CHIP infos .. " + chpEx.getMessage());
            out.throwing("Exception occurs while adding CHIP infos",chpEx.getMessage(),chpEx);
        }
        // DKA Informations
        try {
            // DKA table: 0 serial, 1 cluster, 2 number, 3 name.
            target.setObjectIDList(HitachiLightningUtil.DKA_ATTRIBUTES);
            SnmpVarBind[][] dkaVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.DKA_ATTRIBUTES, 0);
            if(dkaVarBind != null) {
                printVarBinds(dkaVarBind);
                SnmpVar[][] dkaVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkaVarBind);
                if(dkaVar != null) {
                    int dkaSerialNo = 0;
                    for (int i = 0; i < dkaVar.length; i++) {
                        SnmpVar[] dkaResult = dkaVar[i];
                        if(dkaResult != null) {
                            String[] result = SnmpUtil.processResponse(dkaResult);
                            dkaSerialNo = SnmpUtil.getIntValue(dkaResult[0],i);
                            int dkaClusterNo = SnmpUtil.getIntValue(dkaResult[1],0);
                            int dkaNumber = SnmpUtil.getIntValue(dkaResult[2],0);
                            String dkaName = result[3];
                            
                            HitachiLightningUtil.addLightningDKARow(raidObject, raidDeviceId, dkaSerialNo, dkaClusterNo, dkaNumber, dkaName);
                        }
                    }
                    out.info("HitachiLightningDataModeller :: Successfully added DKA infos into the DataObject for MO " + moName);
                }
            }
            else {
                out.warning("Unable to retrieve DKA informations from the SVP " + ipAddress + "for the Hitachi Lightning device " + moName + "... Err = " + target.getErrorString());
            }
        }
        catch(Exception dkaEx) {
            out.warning("Exception occurs while adding DKA infos .. " + dkaEx.getMessage());
            out.throwing("Exception occurs while adding DKA infos",dkaEx.getMessage(),dkaEx);
        }
       // ACP(DKP) Information
        try {
            // The OID list and the row helper are the ACP ones, while the local names use dkp;
            // columns are 0 serial, 1 cluster, 2 DKA number, 3 number, 4 name.
            target.setObjectIDList(HitachiLightningUtil.ACP_ATTRIBUTES);
            SnmpVarBind[][] dkpVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.ACP_ATTRIBUTES, 0);
            if(dkpVarBind != null) {
                printVarBinds(dkpVarBind);
                SnmpVar[][] dkpVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkpVarBind);
                if(dkpVar != null) {
                    int dkpSerialNo = 0;
                    for (int i = 0; i < dkpVar.length; i++) {
                        SnmpVar[] dkpResult = dkpVar[i];
                        if(dkpResult != null) {
                            String[] result = SnmpUtil.processResponse(dkpResult);
                            dkpSerialNo = SnmpUtil.getIntValue(dkpResult[0],i);
                            int dkpClusterNo = SnmpUtil.getIntValue(dkpResult[1],0);
                            int dkpDKANo = SnmpUtil.getIntValue(dkpResult[2],0);
                            int dkpNumber = SnmpUtil.getIntValue(dkpResult[3],0);
                            String dkpName = result[4];
                            
                            HitachiLightningUtil.addLightningACPRow(raidObject, raidDeviceId, dkpSerialNo, dkpClusterNo, dkpDKANo, dkpNumber, dkpName);
                        }
                    }
                    out.info("HitachiLightningDataModeller :: Successfully added ACP(DKP) infos into the DataObject for MO " + moName);
                }
            }
            else {
                out.warning("Unable to retrieve ACP(DKP) informations from the SVP " + ipAddress + "for the Hitachi Lightning device " + moName + "... Err = " + target.getErrorString());
            }
        }
        catch(Exception dkpEx) {
            out.warning("Exception occurs while adding DKP infos .. " + dkpEx.getMessage());
            out.throwing("Exception occurs while adding DKP infos",dkpEx.getMessage(),dkpEx);
        }
        // Util Information
        try {
            // Seven utilization tables share one try block, so an exception in any one of them
            // skips the rest of them. A null table only logs a warning and moves on to the next.
            target.setObjectIDList(HitachiLightningUtil.CHP_UTIL_ATTRIBUTES);
            SnmpVarBind[][] chpUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.CHP_UTIL_ATTRIBUTES, 0);
            SnmpVar[][] chpUtilVar ;
            // Reused by all seven sub-tables; each row reduces to two strings from
            // getUtilVarValues, stored with a fixed category label.
            String[] utilArr;
            if(chpUtilVarBind != null) {
                printVarBinds(chpUtilVarBind);
                chpUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(chpUtilVarBind);
                if(chpUtilVar != null) {                
                    for (int i = 0; i < chpUtilVar.length; i++) {
                        SnmpVar[] chpCol = chpUtilVar[i];
                        if(chpCol != null) {                            
                            // The flag is false for the CHIP, ACP, CHA_SM and DKA_SM tables and
                            // true for the three CSW tables.
                            utilArr = HitachiLightningUtil.getUtilVarValues(chpCol, false);
                            // The category string, here "CHIP", is what distinguishes these rows
                            // from the other six kinds in the same util table.
                            HitachiLightningUtil.addLightningUtilRow(raidObject, raidDeviceId, "CHIP", utilArr[0], utilArr[1]);                          
                        }
                    }
                }
            }
            else {
                out.warning("Unable to retrieve Util info of " + ipAddress + " Error : " + target.getErrorString());
            }
            // Processor utilization for the ACP side, stored under "ACP" with the flag false, like
            // CHIP.
            target.setObjectIDList(HitachiLightningUtil.DKP_UTIL_ATTRIBUTES);
            SnmpVarBind[][] dkpUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.DKP_UTIL_ATTRIBUTES, 0);
            if(dkpUtilVarBind != null) {
                printVarBinds(dkpUtilVarBind);
                SnmpVar[][] dkpUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkpUtilVarBind);
                if(dkpUtilVar != null) {                    
                    for (int i = 0; i < dkpUtilVar.length; i++) {
                        SnmpVar[] dkpCol = dkpUtilVar[i];
                        if(dkpCol != null) {
                            utilArr = HitachiLightningUtil.getUtilVarValues(dkpCol, false);
                            HitachiLightningUtil.addLightningUtilRow(raidObject, raidDeviceId, "ACP", utilArr[0], utilArr[1]);
                        }
                    }
                }
            }
            else {
                out.warning("Unable to retrieve Util info of " + ipAddress + " Error : " + target.getErrorString());
            }
            // First of the three CSW tables, which pass true to getUtilVarValues; stored under
            // "DKA_CSW".
            target.setObjectIDList(HitachiLightningUtil.DKA_CSW_UTIL_ATTRIBUTES);
            SnmpVarBind[][] dkaCSWUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.DKA_CSW_UTIL_ATTRIBUTES, 0);
            if(dkaCSWUtilVarBind != null) {
                printVarBinds(dkaCSWUtilVarBind);
                SnmpVar[][] dkaCSWUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkaCSWUtilVarBind);
                if(dkaCSWUtilVar != null) {
                    for (int i = 0; i < dkaCSWUtilVar.length; i++) {
                        SnmpVar[] dkaCSWCol = dkaCSWUtilVar[i];
                        if(dkaCSWCol != null) {
                            utilArr = HitachiLightningUtil.getUtilVarValues(dkaCSWCol, true);
                            HitachiLightningUtil.addLightningUtilRow(raidObject, raidDeviceId, "DKA_CSW", utilArr[0], utilArr[1]);
                        }
                    }
                }
            }
            else {
                out.warning("Unable to retrieve Util info of " + ipAddress + " Error : " + target.getErrorString());
            }
            // Stored under "CHA_CSW", again with the flag true.
            target.setObjectIDList(HitachiLightningUtil.CHA_CSW_UTIL_ATTRIBUTES);
            SnmpVarBind[][] chaCSWUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.CHA_CSW_UTIL_ATTRIBUTES, 0);
            if(chaCSWUtilVarBind != null) {
                printVarBinds(chaCSWUtilVarBind);
                SnmpVar[][] chaCSWUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(chaCSWUtilVarBind);
                if(chaCSWUtilVar != null) {
                    for (int i = 0; i < chaCSWUtilVar.length; i++) {
                        SnmpVar[] chaCSWCol = chaCSWUtilVar[i];
                        if(chaCSWCol != null) {
                            utilArr = HitachiLightningUtil.getUtilVarValues(chaCSWCol, true);
                            HitachiLightningUtil.addLightningUtilRow(raidObject, raidDeviceId, "CHA_CSW", utilArr[0], utilArr[1]);
                        }
                    }
                }
            }
            else {
                out.warning("Unable to retrieve Util info of " + ipAddress + " Error : " + target.getErrorString());
            }
            // Stored under "CSW_CACHE"; last of the tables read with the flag true.
            target.setObjectIDList(HitachiLightningUtil.CSW_CACHE_UTIL_ATTRIBUTES);
            SnmpVarBind[][] cswCacheUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.CSW_CACHE_UTIL_ATTRIBUTES, 0);
            if(cswCacheUtilVarBind != null) {
                printVarBinds(cswCacheUtilVarBind);
                SnmpVar[][] cswCacheUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(cswCacheUtilVarBind);
                if(cswCacheUtilVar != null) {
                    for (int i = 0; i < cswCacheUtilVar.length; i++) {
                        SnmpVar[] cswCacheCol = cswCacheUtilVar[i];
                        if(cswCacheCol != null) {
                            utilArr = HitachiLightningUtil.getUtilVarValues(cswCacheCol, true);
                            HitachiLightningUtil.addLightningUtilRow(raidObject, raidDeviceId, "CSW_CACHE", utilArr[0], utilArr[1]);
                        }
                    }
                }
            }
            else {
                out.warning("Unable to retrieve Util info of " + ipAddress + " Error : " + target.getErrorString());
            }
            // Shared-memory utilization on the CHA side, stored under "CHA_SM" with the flag
            // false.
            target.setObjectIDList(HitachiLightningUtil.CHA_SM_UTIL_ATTRIBUTES);
            SnmpVarBind[][] chaSMUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.CHA_SM_UTIL_ATTRIBUTES, 0);
            if(chaSMUtilVarBind != null) {
                printVarBinds(chaSMUtilVarBind);
                SnmpVar[][] chaSMUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(chaSMUtilVarBind);
                if(chaSMUtilVar != null) {
                    for (int i = 0; i < chaSMUtilVar.length; i++) {
                        SnmpVar[] chaSMCol = chaSMUtilVar[i];
                        if(chaSMCol != null) {
                            utilArr = HitachiLightningUtil.getUtilVarValues(chaSMCol, false);
                            HitachiLightningUtil.addLightningUtilRow(raidObject, raidDeviceId, "CHA_SM", utilArr[0], utilArr[1]);
                        }
                    }
                }
            }
            else {
                out.warning("Unable to retrieve Util info of " + ipAddress + " Error : " + target.getErrorString());
            }
            // Last util table, stored under "DKA_SM" with the flag false; the block's catch
            // follows.
            target.setObjectIDList(HitachiLightningUtil.DKA_SM_UTIL_ATTRIBUTES);
            SnmpVarBind[][] dkaSMUtilVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.DKA_SM_UTIL_ATTRIBUTES, 0);
            if(dkaSMUtilVarBind != null) {
                printVarBinds(dkaSMUtilVarBind);
                SnmpVar[][] dkaSMUtilVar = SnmpUtil.getVariablesTableFromVarBindsTable(dkaSMUtilVarBind);
                if(dkaSMUtilVar != null) {
                    for (int i = 0; i < dkaSMUtilVar.length; i++) {
                        SnmpVar[] dkaSMCol = dkaSMUtilVar[i];
                        if(dkaSMCol != null) {
                            utilArr = HitachiLightningUtil.getUtilVarValues(dkaSMCol, false);
                            HitachiLightningUtil.addLightningUtilRow(raidObject, raidDeviceId, "DKA_SM", utilArr[0], utilArr[1]);
                        }
                    }
                }
            }
            else {
                out.warning("Unable to retrieve Util info of " + ipAddress + " Error : " + target.getErrorString());
            }
        }
        catch(Exception utilEx) {
            out.warning("Exception occurs while adding UTIL infos .. " + utilEx.getMessage());
            out.throwing("Exception occurs while adding UTIL infos",utilEx.getMessage(),utilEx);
        }
        
        // Controller Objects
        moObjProps = new Properties();
        // For an array named "array1" this gives "array1_CONTROLLER". parentKey puts the
        // controller under the array object, and the ports below are placed under the controller.
        String controllerName = moName + "_CONTROLLER";
        moObjProps.put("name", controllerName);
        moObjProps.put("type", "RAIDController");
        moObjProps.put("parentKey", moName);
        moObjProps.put("isContainer", "true");
                
        ManagedObject cmo = SANUtil.createMO(moObjProps);
        // Controller creation is not wrapped in a try, so an exception here leaves
        // modelHitachiLightning before any row is stored, and modelData returns false.
        long controllerDeviceId = SANDBUtil.addSanManagedObjectRow(raidObject,controllerName,"NULL","Not Available",System.currentTimeMillis()+"");
        // Links the controller's device id to the array's device id; the remaining fields are
        // placeholders, with "0" in the slot that the port step later updates through NO_OF_PORTS.
        SANDBUtil.addRaidControllerRow(raidObject, controllerDeviceId, raidDeviceId, controllerName, "Not Available", "0", "Not Available", "Not Available", "Not Available", "Not Available");
        
        
        
        // Port Informations
        try {
            out.finest("START Port INFOs :: ");
            // Counts every position of the port table, null rows included, because the increment
            // sits outside the null check; three rows with one null gives 3.
            int portCount = 0;
            // Port table: 1 port id, 2 type text, 4 fibre address code, 5 topology code, 6 mode, 7
            // display name, 8 WWN.
            target.setObjectIDList(HitachiLightningUtil.PORT_ATTRIBUTES);
            SnmpVarBind[][] portVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.PORT_ATTRIBUTES, 0);
            if(portVarBind != null) {
                printVarBinds(portVarBind);
                SnmpVar[][] portVar = SnmpUtil.getVariablesTableFromVarBindsTable(portVarBind);
                if(portVar != null) {
                    for (int i = 0; i < portVar.length; i++) {
                        SnmpVar[] portResult = portVar[i];
                        if(portResult != null) {
                            String[] result = SnmpUtil.processResponse(portResult);
                            int portSerialNo = SnmpUtil.getIntValue(portResult[0],i);
                            // The port id, not the row index, drives the port's name and the keys
                            // of both maps, which the WWN and LUN step then looks up.
                            int portId = SnmpUtil.getIntValue(portResult[1],0);
                            String portType = HitachiLightningUtil.getPortType(result[2]);
                            int topology = SnmpUtil.getIntValue(portResult[5],0);
                            String portTopology = HitachiLightningUtil.getPortFibreTopology(topology);
                            int portMode = SnmpUtil.getIntValue(portResult[6],0);
                            String portDisplayName = result[7];
                            // A missing or blank WWN becomes "--". That placeholder is what goes
                            // into portIdToWWNProps and the FC info row, and it is later used as
                            // the array-side WWN for host mapping.
                            String portWWN = SnmpUtil.getWwnString(portResult[8]);
                            if(portWWN == null || portWWN.trim().equals(""))
                            {
                                portWWN = "--";
                            }
                            
                            // For array "array1" and port id 3 this gives "array1_Port_3". Two
                            // rows with the same port id give the same name, and the later row
                            // overwrites the map entries for that id.
                            String portName = moName + "_Port_"+portId;
                            moObjProps.put("name", portName);
                            moObjProps.put("parentKey", controllerName);
                            String displayName = portName;
                            // The device-supplied display name wins when it is non-empty;
                            // otherwise the generated port name is shown.
                            if(portDisplayName != null && !portDisplayName.equals(""))
                                displayName = portDisplayName;
                            moObjProps.put("displayName", displayName);
                            moObjProps.put("type", "RAIDControllerPort");
                            ManagedObject pmo = SANUtil.createMO(moObjProps);
                            out.finest("Port MO Added :: "+portName);
                            long portSanID = SANDBUtil.addSanManagedObjectRow(raidObject, portName, "NULL", "Not Available", System.currentTimeMillis()+"");
                            out.finest("PORT SAN ID .. .. "+portSanID);
                            // Speed, unit and state are constants here, not read from the device.
                            String portSpeed = "2";
                            SANDBUtil.addPortRow(raidObject, portSanID, portId+"", "OPERATIONAL", portSpeed, "GB/s");
                            SANDBUtil.addFcInfoRow(raidObject, portSanID, portWWN, portName, moName, "Storage System");
                            // Ties this port's device id to the controller's device id created
                            // above.
                            SANDBUtil.addRaidControllerPortRow(raidObject, controllerDeviceId, portSanID);
                            // Boxed as Integer so the later lookups with new Integer(portID) find
                            // the entry through equals.
                            Integer portIDobj = new Integer(portId);
                            portIdToWWNProps.put(portIDobj ,portWWN );
                            portIdToDeviceIdProps.put(portIDobj, portSanID);
                            // The fibre address is read from column 4 and mapped to text only
                            // after the port rows above have been added.
                            int portFibreAdd = SnmpUtil.getIntValue(portResult[4],0);
                            String portAddress = HitachiLightningUtil.getPortFibreAddress(portFibreAdd);
                            
                            out.finest("ADD FC PORT = "+portAddress+"Port Type = "+portType);
                            SANDBUtil.addFcPortRow(raidObject, portSanID, portAddress, portType);
                        }
                        portCount++;
                    }
                    // After all ports are added, the port count is written into the RaidController
                    // NO_OF_PORTS cell of the rows in raidObject, matched by DEVICE_ID equal to
                    // the array managed object's id.
                    Hashtable keyColumns = new Hashtable();
                    keyColumns.put("DEVICE_ID", raidMO.getMoID());
                    SANDBUtil.updateCellValueBasedOnDeviceId(raidObject, keyColumns, "RaidController", "NO_OF_PORTS", new Integer(portCount));
                    out.finest("Port MO Added Successfully:: ");
                }
            }
            else {
                out.warning("Unable to retrieve Port informations from the SVP " + ipAddress + "for the Hitachi Lightning device " + moName + "... Err = " + target.getErrorString());
            }
        }
        catch(Exception portEx) {
            out.warning("Exception occurs while adding Port infos .. " + portEx.getMessage());  
            out.throwing("Exception occurs while adding Port infos",portEx.getMessage(),portEx);
        }
        // WWN : Port HOST map Informtion
        try {
            // WWN table: column 0 is a port id and column 1 a host WWN. Rows are kept only when
            // the port id was recorded in the port step, so if that step failed or found no ports,
            // nothing is added here.
            target.setObjectIDList(HitachiLightningUtil.WWN_ATTRIBUTES);
            SnmpVarBind[][] hostVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.WWN_ATTRIBUTES, 0);
            if(hostVarBind != null) {
                printVarBinds(hostVarBind);
                SnmpVar[][] varTable = SnmpUtil.getVariablesTableFromVarBindsTable(hostVarBind);
                if(varTable != null) {                    
                    for (int i = 0; i < varTable.length; i++) {
                        SnmpVar[] hostVar = varTable[i];
                        if(hostVar != null) {                            
                            // The row index i is the second argument for the port id, the same
                            // pattern as the serial columns.
                            int portID = SnmpUtil.getIntValue(hostVar[0],i);
                            String hostPortWwn = SnmpUtil.getWwnString(hostVar[1]);  
                            String raidPortWwn =  (String) portIdToWWNProps.get(new Integer(portID));  
                            Object portDeviceId =  portIdToDeviceIdProps.get(new Integer(portID)); 

                            if(portDeviceId != null){
                                out.fine(" Adding PortHostMap entry .. portID=" + portID +" raidPortWwn ="+raidPortWwn +" hostPortWwn ="+ hostPortWwn );
                                // A PortHostMap row is added for every known port, even when
                                // either WWN is null or "--".
                                HitachiLightningUtil.addPortHostMapRow(raidObject, raidPortWwn, hostPortWwn,portDeviceId);
                                
                                // A link row is added only when both WWNs are present, the host
                                // WWN is non-empty, and SANDBUtil.isLinkExisting reports neither
                                // WWN as already linked.
                                if(	raidPortWwn !=null && hostPortWwn != null 
                                		&& hostPortWwn.length() > 0 && 
                                		!SANDBUtil.isLinkExisting(raidPortWwn) && !SANDBUtil.isLinkExisting(hostPortWwn))
                                {
                                	// Adding a Link entry newly
                                    SANDBUtil.addLinkRow(raidObject, raidPortWwn, hostPortWwn);
                                    out.fine("Adding LINK entry. raidPortWWN : "+raidPortWwn +" and hostPortWwn : " + hostPortWwn);
                                }    
                            }
                        }
                    }
                }
            }
            // LUN table, in the same try as the WWN table, so an exception in the WWN loop skips
            // this step too. Neither table logs a warning when its walk returns null.
            target.setObjectIDList(HitachiLightningUtil.LUN_ATTRIBUTES);
            SnmpVarBind[][] lunVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), HitachiLightningUtil.LUN_ATTRIBUTES, 0);
            if(lunVarBind != null) {
                printVarBinds(lunVarBind);
                SnmpVar[][] lunTable = SnmpUtil.getVariablesTableFromVarBindsTable(lunVarBind);
                if(lunTable != null) {
                    for (int i = 0; i < lunTable.length; i++) {
                        SnmpVar[] lunVar = lunTable[i];
                        if(lunVar != null) 
                        {
                            int portID = SnmpUtil.getIntValue(lunVar[0],i);
                            // -1 is passed as the second argument and then rejected below, so a
                            // row without a usable LUN number adds nothing. Rows whose port id was
                            // not recorded in the port step are dropped as well.
                            int lunNo = SnmpUtil.getIntValue(lunVar[1], -1);
                            String raidPortWwn =  (String) portIdToWWNProps.get(new Integer(portID));  
                            Object portDeviceId =  portIdToDeviceIdProps.get(new Integer(portID)); 
                            if(portDeviceId != null && lunNo != -1){
                                out.fine(" Adding PortLunMap entry .. portID=" + portID +" raidPortWwn ="+raidPortWwn +" LUN No ="+ lunNo);
                                HitachiLightningUtil.addPortLunMapRow(raidObject, raidPortWwn, lunNo,portDeviceId );
                            }
                        }
                    }
                }
            }
        }
        catch(Exception lunHostEx) {
            out.warning("Exception occurs while adding Lun-Host infos .. " + lunHostEx.getMessage());
            out.throwing("Exception occurs while adding Lun-Host infos",lunHostEx.getMessage(),lunHostEx);
        }
        // The target is not used after this point. The call is reached only when no unguarded step
        // has thrown; a throw from controller creation, for example, skips it.
        target.releaseResources();
        // This is the only place the collected rows are persisted and sent. It follows the WWN
        // and LUN step, so an exception there still leaves the earlier tables stored; a failing
        // add propagates to modelData, which returns false.
        DataAccess.add(raidObject);
        MonitorNotifier.sendData(raidObject, 376, 0, 2);
        // Returns true even if every table step failed and was logged, provided the scalar
        // request, managed-object and controller creation, and the final add all succeeded.
        return true;
    }
    
    /**
     * Logs each non-null var bind at finest level, row by row. A null table, null rows and null
     * cells are skipped, so callers may pass a table before checking it for null. It has no effect
     * other than logging.
     */
    public static void printVarBinds(SnmpVarBind[][] varBind) {
        if(varBind != null) {
            for(int i = 0 ; i < varBind.length ; i++) {
                SnmpVarBind[] tempVarBind = varBind[i];
                if(tempVarBind != null) {
                    for(int j = 0; j < tempVarBind.length;j++) {
                        if(tempVarBind[j] != null) {
                            out.finest(tempVarBind[j].toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns errorMessage, which this class sets to an empty string and does not reassign;
     * failures are reported only through the log and modelData's false result.
     */
    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

}
