package com.me.opstor.modelling.tapelibrary;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.AdicUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Models one tape library reached over SNMP. It creates the library managed object, one child
 * drive object per phDriveTable row and one port object per drive, and builds all their database
 * rows in a single DataObject.
 */
public class AdicTapeLibraryDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {

    private String errorMessage = "";
    static SANLogger out = new SANLogger(AdicTapeLibraryDataModeller.class.getName());

    //GLOBAL OIDs for all libraries
    private static final String PRODUCT_AGENT_INFO[] = { ".1.3.6.1.4.1.3764.1.1.10.1.0", //PRODUCTMIBVERSION
            ".1.3.6.1.4.1.3764.1.1.10.2.0", //PRODUCTAGENTVERSION
            ".1.3.6.1.4.1.3764.1.1.10.3.0", //PRODUCTNAME
            ".1.3.6.1.4.1.3764.1.1.10.4.0", //PRODUCTDISPLAYNAME
            ".1.3.6.1.4.1.3764.1.1.10.5.0", //PRODUCTDESCRIPTION
            ".1.3.6.1.4.1.3764.1.1.10.6.0", //PRODUCTVENDOR
            ".1.3.6.1.4.1.3764.1.1.10.7.0", //PRODUCTVERSION
            ".1.3.6.1.4.1.3764.1.1.10.10.0"//PRODUCTSERIALNUMBER
    };

    private static final String COMPONENT_TABLE_INFO[] = { ".1.3.6.1.4.1.3764.1.1.30.10.1.1", //COMPONENTID
            ".1.3.6.1.4.1.3764.1.1.30.10.1.2", //COMPONENTTYPE
            ".1.3.6.1.4.1.3764.1.1.30.10.1.5", //COMPONENTLOCATION
            ".1.3.6.1.4.1.3764.1.1.30.10.1.6", //COMPONENTVENDOR
            ".1.3.6.1.4.1.3764.1.1.30.10.1.7", //COMPONENTSN
            ".1.3.6.1.4.1.3764.1.1.30.10.1.8", //COMPONENTSTATUS
            ".1.3.6.1.4.1.3764.1.1.30.10.1.11"//COMPONENTFIRMWAREVERSION   
    };

    private String componentId = ""; //component id for tape library

    //TAPE LIBRARY OIDs having component Id appended 
    private static final String PH_GENERAL_INFO[] = { ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.2.", //PHSLOTS
            ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.4.", //PHDRIVES
            ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.5.", //ONLINESTATUS
            ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.7.", //AIMODE
            ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.8.", //ACALMODE
            ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.9.", //ACONFMODE
            ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.10.", //PHAISLES
            ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.11.", //OPMODE
            ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.12.", //STORAGECARTRIDGECOUNT
            ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.13.", //CLEANINGCARTRIDGECOUNT
            ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.15.", //AUTOCLEANMODE
            ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.16.", //DOORSTATUS
            ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.17." //PHFRAMES
    };

    private static final String PH_DRIVE_INFO[] = { ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.1", //ROW
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.2", //ELEMENTADDRESS
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.3", //SCSIID
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.5", //WWN     
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.6", //VENDOR
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.7", //PRODUCT
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.8", //SERIALNUMBER
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.9", //NEEDSCLEANING 
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.10", //AUTOCLEANING
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.11", //INTERFACETYPE
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.15", //DRIVESTATUS
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.17", //FCPORTID
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.18", //COMPRESSIONON  
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.19", //WRITEPROTECTED 
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.20", //NUMLOADS
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.21", //NUMCLEANS  
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.22", //POWERSTATUS 
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.23", //UNRECOVERABLEREADERRORS
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.24", //UNRECOVERABLEWRITEERRORS 
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.25", //BYTESREAD
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.26", //BYTESWRITTEN  
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.27", //DRIVEVERSION 
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.29", //ONLINESTATUS
            ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.31", //RASSTATUS
            ".1.3.6.1.4.1.3764.1.1.200.20.80.112.1.4", //SUPPCARTRIDGECLASSES //0x0008-DlTtape
            ".1.3.6.1.4.1.3764.1.1.200.20.80.116.10.1.2", //NEGOTIATEDSPEED
            ".1.3.6.1.4.1.3764.1.1.200.20.80.116.10.1.4" //NEGOTIATEDTYPE
    };

    /**
     * This method does the modelling for all the Adic Tape Libraries.
     *
     * @param moProps Properties of the MO
     *
     * @param topoApi To build relation between the MOs
     *
     * @param exception StorageException handling objects
     *
     * @return boolean Modelling status
     */
    @Override
    public boolean modelData(java.util.Properties moProps, TopoAPI topoApi, StorageException exception) {
        out.info("[AdicTapeLibraryDataModeller-modelData] Modelling started...");
        boolean modelled = false;
        try {
            modelled = modelAdicTapeLibrary(moProps, topoApi);
        } catch (Exception e) {
            out.info("[AdicTapeLibraryDataModeller-modelData] Exception occured while modelling Adic library");
            out.throwing(e);
        }
        out.info("[AdicTapeLibraryDataModeller-modelData] Modelling done successfully :: " + modelled);
        return modelled;
    }

    /**
     * This method does the actual modelling for Adic Tape Libraries.
     * It returns true if modelling is successful and false otherwise.
     *
     * @param moProps Properties of the MO
     *
     * @param topoApi To build relation between the MOs
     *
     * @return boolean Modelling status
     */
    private boolean modelAdicTapeLibrary(java.util.Properties moProps, TopoAPI topoApi) {
        String moName = moProps.getProperty("name");
        String ipAddress = moProps.getProperty("ipAddress");
        out.info("[AdicTapeLibraryDataModeller-modelAdicTapeLibrary] moName- " + moName + "  &&  ipAddress- " + ipAddress);
        String modelId = moProps.getProperty("modelId");

        //Initialization of variables

        // snmp agent information
        String productMibVersion = "";
        String snmpAgentVersion = "";
        String productName = "";
        String productDisplayName = "";
        String productDescription = "";
        String productVendor = "";
        String productVersion = "";
        String productSerialNumber = "";

        // 30.10.1 snmpComponentTable
        String componentType = "";
        String componentLocation = "";
        String componentVendor = "";
        String componentSn = "";//SerialNumber
        String componentStatus = "";
        String componentFirmwareVersion = "";

        // 200.20.80.10.1 phTapeLibrayTable
        String numPhSlots = "";
        String numPhDrives = "";
        String onlineStatus = "";
        String autoInventoryMode = "";
        String autoCalibrateMode = "";
        String autoConfigureMode = "";
        String numPhAisles = "";
        String operatingMode = "";
        String numStorageCartridges = "";
        String numCleaningCartridges = "";
        String autoCleaning = "";
        String doorStatus = "";
        String numPhFrames = "";

        // 200.20.80.110.1 phDriveTable

        String driveLocation = "";

        // phSupportedCartridgeTable
        String suppCartridgeModels = "";
        String mediaDomainIndex = "";
        String mediaTypeIndex = "";

        // phDriveSegmentTable
        String phSegmentAisle = "";
        String phSegmentFrame = "";
        String phSegmentRack = "";
        String phSegmentSection = "";
        String phSegmentColumn = "";

        String phDriveRow = "";
        String phDriveElementAddr = "";
        String phDriveScsiId = "";
        String phDriveWWn = "";
        String phDriveVendor = "";
        String phDriveProduct = "";
        String phDriveSerialNumber = "";
        String phDriveNeedsCleaning = "";
        String phDriveAutoCleaning = "";
        String phDriveInterfaceType = "";
        String phDriveStatus = "";
        String phDriveFcPortId = "";
        String phDriveCompressionOn = "";
        String phDriveWriteProtected = "";
        String phDriveNumLoads = "";
        String phDriveNumCleans = "";
        String phDriveReadErrors = "";
        String phDriveWriteErrors = "";
        String phDriveMBytesRead = "";
        String phDriveMBytesWritten = "";
        String phDrivePowerStatus = "";
        String phDriveFirmwareVersion = "";
        String phDriveOnlineStatus = "";
        String phDriveRasStatus = "";
        String phDriveHourlyMounts = "";

        // 200.20.80.116.10.1 fibreChannelNodeTable

        String fcPortNegotiatedSpeed = "";
        String fcPortNegotiatedType = "";
        int libraryStatus = 0;
        int libDriveStatus = 0;

        try {
            // MANAGED OBJECT information
            SnmpTarget target = new SANUtil().buildSNMPTarget(moProps); //Retrieve Target Object
            // Partial attempts let a multi-OID get return the values it could fetch, rather than
            // failing the whole request when one OID is missing.
            target.setAttemptPartial(true);

            // ---------------------- MODELLING OF TAPE LIBRARY - BEGINS -------------------------
            // Product Agent Information from SNMP Table
            // Get all the OID values from the device's SNMP agent as per the OIDs available in PRODUCT_AGENT_INFO
            target.setObjectIDList(PRODUCT_AGENT_INFO);
            SnmpVar[] productAgentInfoVarArr = target.snmpGetVariables();

            // The whole table walk or get can return null on timeout. The fields then keep their
            // empty-string defaults, and modelling continues with those.
            if (productAgentInfoVarArr != null) {
                String[] resultArr = SnmpUtil.processResponse(productAgentInfoVarArr);
                productMibVersion = resultArr[0];
                snmpAgentVersion = resultArr[1];
                productName = resultArr[2];
                productDisplayName = resultArr[3];
                productDescription = resultArr[4];
                productVendor = resultArr[5];
                productVersion = resultArr[6];
                productSerialNumber = resultArr[7]; //librarySerialNumber
            }

            // Component Table Information from SNMP Table
            target.setObjectIDList(COMPONENT_TABLE_INFO);
            // Holes in the component table are realigned so that each row keeps its columns in the
            // positions of COMPONENT_TABLE_INFO, even when some cells are absent.
            SnmpVarBind[][] componentTableVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),
                    COMPONENT_TABLE_INFO, 6);
            SnmpVar[] varArr;
            if (componentTableVarbind != null) {
                for (int i = 0; i < componentTableVarbind.length; i++) {
                    SnmpVarBind[] spVarBindArray = componentTableVarbind[i];
                    varArr = SnmpUtil.getVariablesFromVarBinds(spVarBindArray);

                    if (varArr != null) {
                        String[] resultArr = SnmpUtil.processResponse(varArr);
                        componentType = resultArr[1];

                        // Only the row whose COMPONENTTYPE is "1" supplies the library's component
                        // id and details. If several rows match, the last one wins. If none
                        // matches, componentId stays "" and the PH_GENERAL_INFO OIDs below end in
                        // a bare dot.
                        if (componentType.equals("1")) {
                            // Get the component Id for the Tape Library. 
                            // This is required to get the library details later
                            // But if componentId in resultArr[0] (Zeroth index value)
                            // is just taken randomly, it may not give the correct componentId.
                            // Hence for modelling of Tape Library, it should be ensured that 
                            // resultArr[1] is equal to "1" which will ensure that the resultant row
                            // with resultArr[1] = "1" belongs to the tape Library and not to the device itself
                            componentId = getComponentId(varArr[0]);//get the component id for tape library with instance value
                            componentLocation = resultArr[2];
                            componentVendor = resultArr[3];
                            componentSn = resultArr[4]; //componentSerialNumber - device serial number
                            componentStatus = resultArr[5]; //component status
                            componentFirmwareVersion = resultArr[6]; //firmware version of device
                        }
                    }
                }
            }

            // Add Library Information as parent for all individual drives
            Properties moObjProps = new Properties();
            moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress)); //add dns name in MOObjectTable
            moObjProps.put("name", moName);
            String displayName = moName;
            moObjProps.put("displayName", displayName);
            moObjProps.put("type", moProps.getProperty("type"));
            moObjProps.put("category", "TapeLibrary");
            moObjProps.put("ipAddress", ipAddress);
            moObjProps.put("community", target.getCommunity());
            moObjProps.put("snmpport", target.getTargetPort());
            moObjProps.put("componentId", componentId);
            moObjProps.put("modelId", modelId);
            moObjProps.put("timeout", Integer.toString(target.getTimeout()));
            moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
            moObjProps.put("isContainer", "true");
            // The library MO must exist before the status event, because the event's source and
            // moName come from it. moName is then replaced by the name the created MO actually
            // got, and it becomes the parentKey for every drive.
            ManagedObject tlMO = SANUtil.createMO(moObjProps);
            moName = tlMO.getName();
            // Callers reading moProps after modelling find the library as the parent object.
            moProps.setProperty("parentMObj", tlMO.getName());

            //Append componentId to PH_GENERAL_INFO,where componentId is extracted from above varArr retrieval

            String tmpPhGeneralInfo[] = new String[PH_GENERAL_INFO.length];
            // Each general-info OID already ends with a dot, so appending the component id gives
            // the full instance OID of this library's row.
            for (int i = 0; i < PH_GENERAL_INFO.length; i++) {
                tmpPhGeneralInfo[i] = PH_GENERAL_INFO[i] + componentId;
            }
            target.setObjectIDList(tmpPhGeneralInfo);
            SnmpVar[] phGeneralInfoVarArr = target.snmpGetVariables();
            if (phGeneralInfoVarArr != null) {

                String[] resultArr = SnmpUtil.processResponse(phGeneralInfoVarArr);
                numPhSlots = resultArr[0];
                numPhDrives = resultArr[1];
                onlineStatus = AdicUtil.getLibraryStatus(resultArr[2]);
                // The severity comes from the same raw online-status value as the display text. It
                // stays 0 when the get returns null, and that still raises an event below.
                libraryStatus = AdicUtil.getLibrarySeverityFromStatus(resultArr[2]);
                autoInventoryMode = AdicUtil.getLibraryAutoInventoryMode(resultArr[3]);
                autoCalibrateMode = AdicUtil.getLibraryAutoCalibrateMode(resultArr[4]);
                autoConfigureMode = AdicUtil.getLibraryAutoConfigureMode(resultArr[5]);
                numPhAisles = resultArr[6];
                operatingMode = AdicUtil.getLibraryOperatingMode(resultArr[7]);
                numStorageCartridges = resultArr[8];
                numCleaningCartridges = resultArr[9];
                autoCleaning = AdicUtil.getLibraryAutoCleaning(resultArr[10]);
                doorStatus = AdicUtil.getLibraryDoorStatus(resultArr[11]);
                numPhFrames = resultArr[12];
            }

            // severity 5 means no event is raised
            if (libraryStatus != 5) {
                String eventMessage = "TAPE LIBRARY STATUS: " + onlineStatus;
                HashMap<String, String> eventProps = new HashMap<String, String>();
                eventProps.put("category", "TapeLibrary");
                eventProps.put("severity", String.valueOf(libraryStatus));
                eventProps.put("sourceMoName", tlMO.getName());
                eventProps.put("moName", tlMO.getName());
                eventProps.put("eventMsg", eventMessage);
                eventProps.put("sourceDisplayName", tlMO.getDisplayName());
                // The library counts as DOWN whenever the mapped status text does not contain
                // "ONLINE", ignoring case. This includes the empty text produced when the get
                // fails.
                if (onlineStatus.toUpperCase().indexOf("ONLINE") == -1) {
                    eventProps.put("status", "DOWN"); //library is down condition
                } else {
                    eventProps.put("status", "UP"); 
				}
                eventProps.put("componentName", "TapeLibrary");

                generateEvent(eventProps);
            }

            // insert records for Tape Library Information here
            long libraryDiscoveredTime = System.currentTimeMillis();
            DataObject adicLibraryObject = DataAccess.constructDataObject();

            // The library row is added to the same DataObject as every drive and port row. Nothing
            // reaches the database until DataAccess.add at the end.
            long libraryDeviceId = SANDBUtil.addSanManagedObjectRow(adicLibraryObject, moName,
                    "NULL", componentLocation, libraryDiscoveredTime + "");

            //Insert record for SNMP ID and Storage Device ID in the credentials table
            FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
            // This links the stored library id to the credential named in moProps, so that later
            // polls use the same SNMP credential.
            Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
            DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(libraryDeviceId, credentialID);

            SANDBUtil.addProductInfoRow(adicLibraryObject, libraryDeviceId, componentVendor, productName, "ADIC",
                    componentFirmwareVersion, productDescription, componentSn);

            // Populate TechSupportInfo with Default Values
            SANDBUtil.addTechSupportInfoRow(adicLibraryObject, libraryDeviceId, "Not Available",
                    "Not Available", "Not Available", "Not Available", "Not Available");

            String suppDriveTypes = "IBM LTO-1/2 LVD SCSI/FC, Quantum SDLT 320 LVD SCS";
            // This insert has its own try so that a failure in the generic tape-library row is
            // only logged. The ADIC-specific rows and the drive modelling still go ahead.
            try {
                SANDBUtil.addTapeLibraryRow(adicLibraryObject, libraryDeviceId, suppDriveTypes, numPhDrives, numPhSlots,
                        "0", numStorageCartridges, "FC/SCSI", onlineStatus);
            } catch (Exception e) {
                out.warning("[ AdicTapeLibraryDataModeller - modelAdicTapeLibrary ] Exception while adding the Tape Library Row. Message = " + e.getMessage());
                out.throwing(e);
            }

            // Adic Specific Tape Library Rows
            AdicUtil.addTapeLibraryRow(adicLibraryObject, libraryDeviceId, autoInventoryMode, autoCalibrateMode,
                    autoConfigureMode, numPhAisles, operatingMode, numCleaningCartridges, autoCleaning, doorStatus,
                    numPhFrames);

            // ---------------------- MODELLING OF TAPE LIBRARY - ENDS -------------------------

            // ---------------------- MODELLING OF TAPE LIBRARY DRIVE(s) - BEGINS -------------------------
            // Get the Information for all the Phsical Drives inside the Tape Library from the phDriveTable
            target.setObjectIDList(PH_DRIVE_INFO);
            SnmpVarBind[][] phDriveInfoVarbind = target.snmpGetAllVariableBindings();
            SnmpVarBind[] spVarBindArray;
            if (phDriveInfoVarbind != null) {
                for (int j = 0; j < phDriveInfoVarbind.length; j++) {
                    spVarBindArray = phDriveInfoVarbind[j];
                    // processing varbind to get required indix values to retrieve other information
                    String[] phDriveIndexValues = processVarbindForIndices(spVarBindArray);
                    /*
                     * phDriveIndexValues[0]=componentId = "8.0.0.0.0.0.1.0.59";
                     * phDriveIndexValues[1]=mediaDomainIndex="2";
                     * phDriveIndexValues[2]=mediaTypeIndex="88";
                     * phDriveIndexValues[3]=phSegmentAisle="2",
                     * phDriveIndexValues[4]=phSegmentFrame="5",
                     * phDriveIndexValues[5]=phSegmentRack="6",
                     * phDriveIndexValues[6]=phSegmentSection="2",
                     * phDriveIndexValues[7]=phSegmentColumn="7",
                     * phDriveIndexValues[8]=phDriveRow="8";
                     */

                    if (phDriveIndexValues[0] != null
                            && phDriveIndexValues[0].equals(componentId)) {
                        // PROCESS ALL INDICES VALUES for the above trial COMPONENT ID.
                        // Only required index values have been extracted.
                        
                        //phDriveIndexValues[2] corresponds to the mediaType Index value
                        
                        // phSupportedCartridgeTable oid - appending necessary indices to retrieve information through supportedCartridgeModels index (PROCESS SUPPORTED MEDIA TYPE)
                        mediaDomainIndex = phDriveIndexValues[1];
                        mediaTypeIndex = phDriveIndexValues[2];
                        // This opens a separate SNMP target for every matching drive row. It
                        // returns "Not Available" when the get yields null.
                        suppCartridgeModels = processMediaTypeIndex(componentId, mediaDomainIndex, mediaTypeIndex, moProps, topoApi);

                        // PROCESS segment/row from phSegmentTable
                        phSegmentAisle = phDriveIndexValues[3];
                        phSegmentFrame = phDriveIndexValues[4];
                        phSegmentRack = phDriveIndexValues[5];
                        phSegmentSection = phDriveIndexValues[6];
                        phSegmentColumn = phDriveIndexValues[7];
                        phDriveRow = phDriveIndexValues[8];

                        // PROCESS DRIVE LOCATION
                        driveLocation = "Aisle" + phSegmentAisle + "_Frame" + phSegmentFrame + "_Rack" + phSegmentRack + "_Section"
                                + phSegmentSection + "_Column" + phSegmentColumn + "_Row" + phDriveRow;
                    }
                    //processing other information

                    varArr = SnmpUtil.getVariablesFromVarBinds(spVarBindArray);
                    if (varArr != null) {
                        String[] resultArr = SnmpUtil.processResponse(varArr);
                        // This overwrites the phDriveRow taken from the index above with the ROW
                        // column value. The result positions follow the order of PH_DRIVE_INFO, so
                        // that array and these indexes must change together.
                        phDriveRow = resultArr[0];
                        phDriveElementAddr = resultArr[1];
                        phDriveScsiId = resultArr[2];
                        // The WWN is read from the raw variable rather than from the processed
                        // string, so that its bytes are formatted as a WWN.
                        phDriveWWn = SnmpUtil.getWwnString(varArr[3]);
                        phDriveVendor = resultArr[4];
                        phDriveProduct = resultArr[5];
                        phDriveSerialNumber = resultArr[6];
                        phDriveNeedsCleaning = AdicUtil.getDriveNeedsCleaning(resultArr[7]);
                        phDriveAutoCleaning = AdicUtil.getDriveAutoCleaning(resultArr[8]);
                        phDriveInterfaceType = AdicUtil.getDriveInterfaceType(resultArr[9]);
                        // phDriveStatus - anamoly in the ADIC MIB - fortunately required info. present in phDriveRasStatus
                        phDriveStatus = AdicUtil.getDriveStatus(resultArr[10]);
                        phDriveFcPortId = resultArr[11];
                        phDriveCompressionOn = AdicUtil.getDriveCompressionOn(resultArr[12]);
                        phDriveWriteProtected = AdicUtil.getDriveWriteProtected(resultArr[13]);
                        phDriveNumLoads = resultArr[14];
                        phDriveNumCleans = resultArr[15];
                        phDrivePowerStatus = AdicUtil.getDrivePowerStatus(resultArr[16]);
                        phDriveReadErrors = resultArr[17];
                        phDriveWriteErrors = resultArr[18];
                        phDriveMBytesRead = resultArr[19];
                        phDriveMBytesWritten = resultArr[20];
                        phDriveFirmwareVersion = resultArr[21];
                        // phDriveOnlineStatus - anamoly in the ADIC MIB - fortunately required info. present in phDriveRasStatus
                        phDriveOnlineStatus = AdicUtil.getDriveOnlineStatus(resultArr[22]);
                        phDriveRasStatus = AdicUtil.getDriveRasStatus(resultArr[23]);
                        // Drive severity is derived from the RAS status and not from DRIVESTATUS
                        // or ONLINESTATUS. Those two columns are still stored, but they play no
                        // part in the event decision.
                        libDriveStatus = AdicUtil.getDriveSeverityFromRasStatus(resultArr[23]);
                        // No column of PH_DRIVE_INFO holds the hourly mounts; index 24 is the
                        // supported cartridge classes, so that value is not stored as mounts.
                        phDriveHourlyMounts = "Not Available";
                        fcPortNegotiatedSpeed = AdicUtil.getDriveFcPortNegotiatedSpeed(resultArr[25]);
                        fcPortNegotiatedType = AdicUtil.getDriveFcPortNegotiatedType(resultArr[26]);

                        // ---------------------- TAPE DRIVE - BEGINS  -------------------------             
                        // Add each drive as child in Tape Library
                        moObjProps = new Properties();
                        // Drive names depend only on the row position (j + 1), so _DRIVE1 is the
                        // first row returned by the walk. The same physical drive can get a
                        // different name if the row order changes.
                        String driveName = displayName + "_DRIVE" + (j + 1);
                        moObjProps.put("name", driveName);
                        moObjProps.put("type", "LibraryTapeDrive");
                        moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
                        moObjProps.put("parentKey", moName);
                        moObjProps.put("isContainer", "true");
                        // The instance is the OID suffix after the ROW column OID and its dot, so
                        // each drive object keeps the table index needed to poll it later.
                        String instance = SnmpUtil.getInstanceString(spVarBindArray[0], (PH_DRIVE_INFO[0] + "."));
                        moObjProps.put("instance", instance);
                        ManagedObject driveMO = SANUtil.createMO(moObjProps);

                        // Severity 5 means no event, as it does for the library. A drive is
                        // reported DOWN only for severity 1; any other non-5 severity is raised
                        // with status UP.
                        if (libDriveStatus != 5) {
                            String eventMessage = "LIBRARY TAPE DRIVE STATUS : " + phDriveRasStatus;
                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "TapeLibrary");
                            eventProps.put("severity", String.valueOf(libDriveStatus));
                            eventProps.put("sourceMoName", tlMO.getName());
                            eventProps.put("moName", driveMO.getName());
                            eventProps.put("eventMsg", eventMessage);
                            eventProps.put("sourceDisplayName", tlMO.getDisplayName());
                            if (libDriveStatus == 1) {
                                eventProps.put("status", "DOWN"); //drive is down condition
                            } else {
                                eventProps.put("status", "UP"); 
                            }

                            eventProps.put("componentName", "LibraryTapeDrive");

                            generateEvent(eventProps);
                        }

                        long driveDiscoveredTime = System.currentTimeMillis();
                        long libraryDriveDeviceId = SANDBUtil.addSanManagedObjectRow(adicLibraryObject,
                                driveMO.getName(), "NULL", driveLocation, driveDiscoveredTime + "");
                        SANDBUtil.addTapeDriveRow(adicLibraryObject, libraryDriveDeviceId, phDriveProduct,
                                phDriveInterfaceType, suppCartridgeModels, phDriveRasStatus);
                        SANDBUtil.addLibraryTapeDriveRow(adicLibraryObject, libraryDriveDeviceId, libraryDeviceId, phDriveRow,
                                phDriveElementAddr);

                        // ADIC Specific Tape Drive Rows
                        AdicUtil.addLibraryTapeDriveRow(adicLibraryObject, libraryDriveDeviceId, phDriveNeedsCleaning,
                                phDriveAutoCleaning, phDriveStatus, phDriveCompressionOn, phDriveWriteProtected,
                                phDriveNumLoads, phDriveNumCleans, phDrivePowerStatus, phDriveReadErrors, phDriveWriteErrors,
                                phDriveMBytesRead, phDriveMBytesWritten, phDriveOnlineStatus, phDriveRasStatus,
                                phDriveHourlyMounts);

                        // This is else-if, so a drive whose interface text contains both "SCSI"
                        // and "FC" gets only the SCSI info row at device level. The port section
                        // below checks both independently and may add both.
                        if (phDriveInterfaceType.indexOf("SCSI") != -1) {
                            SANDBUtil.addScsiInfoRow(adicLibraryObject, libraryDriveDeviceId, phDriveScsiId);   // Also we are not storing scsi id of the parent library
                        } else if (phDriveInterfaceType.indexOf("FC") != -1) {
                            SANDBUtil.addFcInfoRow(adicLibraryObject, libraryDriveDeviceId, phDriveWWn);
                        }
                        SANDBUtil.addProductInfoRow(adicLibraryObject, libraryDriveDeviceId, phDriveVendor, phDriveProduct,
                                phDriveVendor, phDriveFirmwareVersion, phDriveProduct, phDriveSerialNumber);

                        // ---------------------- TAPE DRIVE - ENDS  -------------------------                                                                        

                        // ---------------------- TAPE DRIVE PORT - BEGINS -------------------------
                        moObjProps = new Properties();
                        String portName = driveName + "_PORT1";
                        moObjProps.put("name", portName);
                        moObjProps.put("type", "TapeLibraryDrivePort");
                        moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
                        // The port's parent is the drive's name, so this must run after the drive
                        // MO has been created.
                        moObjProps.put("parentKey", driveName);

                        SANUtil.createMO(moObjProps);

                        long portDiscoveredTime = System.currentTimeMillis();
                        long libraryDevicePortId = SANDBUtil.addSanManagedObjectRow(adicLibraryObject, portName, "NULL",
                                driveLocation, portDiscoveredTime + "");

                        // insert row for the physical drives in case of SCSI
                        if (phDriveInterfaceType.indexOf("SCSI") != -1) {
                            // SCSI ports are stored without a negotiated speed; only FC ports
                            // below carry fcPortNegotiatedSpeed.
                            SANDBUtil.addPortRow(adicLibraryObject, libraryDevicePortId, phDriveRow, phDriveRasStatus,
                                    "Not Available", "MB/s");
                            SANDBUtil.addScsiInfoRow(adicLibraryObject, libraryDevicePortId, phDriveScsiId);
                            AdicUtil.addTapeLibraryDrivePortRow(adicLibraryObject, libraryDriveDeviceId, libraryDevicePortId);
                        }

                        // insert row for the physical drives in case of FC
                        if (phDriveInterfaceType.indexOf("FC") != -1) {
                            SANDBUtil.addPortRow(adicLibraryObject, libraryDevicePortId, phDriveRow, phDriveRasStatus,
                                    fcPortNegotiatedSpeed, "MB/s");
                            SANDBUtil.addFcPortRow(adicLibraryObject, libraryDevicePortId, phDriveFcPortId, fcPortNegotiatedType);
                            SANDBUtil.addFcInfoRow(adicLibraryObject, libraryDevicePortId, phDriveWWn, portName, moName,
                                    "Tape Library");
                            AdicUtil.addTapeLibraryDrivePortRow(adicLibraryObject, libraryDriveDeviceId, libraryDevicePortId);
                        }
                        // ---------------------- TAPE DRIVE PORT - ENDS -------------------------
                    }

                }
            }
            // Resources are released only on the normal path. An exception jumps straight to the
            // catch below.
            target.releaseResources();
            // ---------------------- MODELLING OF TAPE LIBRARY DRIVE(s) - ENDS -------------------------

            // Adding the Constructed DataObject into the DataBase
            DataAccess.add(adicLibraryObject);
            MonitorNotifier.sendData(adicLibraryObject, 376, 0, 2);

        } //In case of a SNMP TimeOut Or Any Other General Exception
        catch (Exception e) {
            out.warning("[AdicTapeLibraryDataModeller-modelAdicTapeLibrary] Exception while modelling Adic Tape Library");
            out.throwing(e);
            return false;
        }

        return true;
    }

    /**
     * This method processes the snmpVarBindArray to extract relevant index
     * values from the oid string
     *
     * @param spVarBindArray snmpVarBind Array
     *
     * @return String Array of the relevant index values
     */
    private String[] processVarbindForIndices(SnmpVarBind spVarBindArray[]) {
        //index data for supportedCartridgeModels
        String phDriveIndexValues[] = new String[9];
        int counter = 0;

        try {
            //get first varbind for all indices
            //as all indices are available in the first varbind, 
            //for other varbinds, same indices are available
            //so getting indices from only one varbind is enough for the process

            SnmpVarBind varbind = spVarBindArray[0];
            // Only the first varbind of the row is parsed, because every column in one row shares
            // the same index suffix. If the OID lacks the library's component id, every slot stays
            // null and the caller skips the location and cartridge processing.
            if (varbind != null) {
                String oid = varbind.getObjectID().toString();
                String indexString = "";
                // The library's component id has to appear somewhere in the OID. Everything from its
                // first occurrence onward is treated as the index.
                if (componentId.length() > 0 && oid.indexOf(componentId) != -1) {
                    indexString = oid
                            .substring(oid.indexOf(componentId));

                    //get component Id
                    String compIdString = indexString.substring(0, indexString.indexOf(componentId) + componentId.length());
                    //if component id is equal to the instance String, 
                    if (compIdString
                            .equals(componentId)) {
                        phDriveIndexValues[0] = compIdString;
                    }
                    //after getting the remaining string after excluding the componentId string, 
                    //append is taken into consideration, that is '.'
                    String postString = indexString.substring(indexString.indexOf(componentId) + componentId.length() + 1);
                    counter = 1;
                    StringTokenizer st = new StringTokenizer(postString, ".");
                    while (st.hasMoreTokens()) {
                        phDriveIndexValues[counter] = st.nextToken();
                        counter++;
                    }
                }
            }
        } catch (Exception e) {
            out.throwing("AdicTapeLibraryDataModeller", "processVarbindForIndices", e);
        }
        return phDriveIndexValues;
    }

    /**
     * This method is to process the media types for the drives. It queries the
     * supported cartridge oid with the component id, domain index and type
     * index appended (indices are extracted in processVarbindForIndices method).
     *
     * @param componentId = Component Id of each tape library for tape library
     *
     * @param mediaDomainIndex=domainIndex of the supported cartridges
     *
     * @param mediaTypeIndex= typeIndex of the supported cartridges
     *
     * @param moProps= calling and passing arguments
     *
     * @return String= Supported Cartridge
     */
    private String processMediaTypeIndex(String componentId, String mediaDomainIndex, String mediaTypeIndex, Properties moProps, TopoAPI topoApi) {

        String suppCartridgeModels = "Not Available";
        SnmpTarget mediaTypeTarget = new SANUtil().buildSNMPTarget(moProps);

        //supportedCartriges data 
        mediaTypeTarget.setObjectID(".1.3.6.1.4.1.3764.1.1.200.20.80.30.1.2." + componentId + "." + mediaDomainIndex + "."
                + mediaTypeIndex);

        // A null result keeps "Not Available" as the returned value.
        String result = mediaTypeTarget.snmpGet();
        if (result != null) {
            suppCartridgeModels = result;
        }
        // This target is built per call, so it is released here before returning.
        mediaTypeTarget.releaseResources();

        return suppCartridgeModels;
    }

    /**
     * This method is to get instance string for phTapeLibrary and phDataTable.
     *
     * @param varArr Variables
     *
     * @return String
     */
    private String getComponentId(SnmpVar varArr) {
        // The component id becomes a variable-length table index: the byte count comes first, then
        // the bytes joined as OID sub-identifiers. Three bytes therefore give a string that starts
        // with "3", followed by the OID text of those three values.
        byte[] byt = varArr.toBytes();
        int[] intArr = new int[byt.length];
        for (int i = 0; i < byt.length; i++) {
            Byte b = new Byte(byt[i]);
            intArr[i] = b.intValue();
        }
        SnmpOID oid = new SnmpOID(intArr);
        // The length prefix is kept because the phTapeLibrary OIDs in PH_GENERAL_INFO expect this
        // length-prefixed form after their trailing dot.
        return byt.length + oid.toString();
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
