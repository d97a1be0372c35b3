/*
 * Discovers the storage systems exposed by a CIM/SMI server and writes their inventory into one
 * DataObject. modelData builds a namespace URL from the device properties and opens a CIMClient.
 * It enumerates the storage-system instances and, for each system not yet present in the topology,
 * creates a RAID managed object with rows for its disks, volumes, pools, controllers and
 * controller ports. The lists for the other CIM classes are enumerated lazily by
 * getInstanceListForObjectPath, and most are kept across the system loop so that later systems
 * reuse them, filtered per system. The DataObject is stored and sent once after the loop, and the
 * client is closed in the finally block.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.IBMESSArrayUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**
 * The superclass or interface supplies generateEvent, which is not defined here; this class calls
 * it to raise the status events for the array, its controllers and its ports.
 */
public class IBMESSArrayModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {

    /**
     * Holds the key returned by getErrorMessage, set only when adding a disk hits the license
     * limit. Nothing in this class resets it, so once set it stays for later calls on the same
     * instance.
     */
    private String errorMessage = "";
    /**
     * Shared static logger for every instance; the numerous fine and finest calls below only trace
     * the CIM data read and do not affect the result.
     */
    static SANLogger out = new SANLogger(IBMESSArrayModeller.class.getName());

    /**
     * Returns true once at least one storage-system instance was enumerated and no exception
     * escaped, even if every system was skipped as already present. Returns false when the SMI
     * properties are missing, when no systems are returned, when the disk license limit is hit, or
     * when an exception reaches the outer catch. In each false case nothing is written to the
     * database.
     */
    @Override
    public boolean modelData(Properties moProps, TopoAPI topoAPI, StorageException ex) { //NO I18N
        // Holds the name of the system currently being modelled; it is reassigned from the created
        // managed object so that child rows use the name actually stored.
        String raidName = null;
        String moName = moProps.getProperty("name"); //NO I18N
        String ipAddr = moProps.getProperty("ipAddress");
        String modelID = moProps.getProperty("modelId");
        String smiServerIP = moProps.getProperty("smiServerIP"); //NO I18N
        String smiModelName = moProps.getProperty("smiModelName"); //NO I18N
        String smiuserName = moProps.getProperty("smiusername"); //NO I18N
        String smipassword = moProps.getProperty("smipassword"); //NO I18N
        String nameSpace = moProps.getProperty("namespace"); //NO I18N
        String port = moProps.getProperty("port"); //NO I18N
        // ssl must not be null: a null value throws at equalsIgnoreCase, the outer catch logs it,
        // and the call returns false.
        String ssl = moProps.getProperty("ssl"); //NO I18N
        CIMClient client = null;
        try {
            // A single DataObject collects the rows for every system in this call. It is passed to
            // DataAccess.add only after the loop, so an early return or an exception that reaches
            // the outer catch discards every row gathered so far.
            DataObject raidSanObject = DataAccess.constructDataObject();
            String protocol = "https"; //NO I18N
            // Only the value "Disabled", in any letter case, switches to plain http; any other
            // value, including an empty string, keeps https.
            if (ssl.equalsIgnoreCase("Disabled")) {
                protocol = "http"; //NO I18N
            }
            String namespace = protocol + "://" + smiServerIP + ":" + port + "/" + nameSpace; //NO I18N

            CIMNameSpace ns = new CIMNameSpace(namespace);

            out.info("CIM Namespace PARAMS ::  Host- "+ns.getHost()+"  Port- "+ns.getPort()+ //NO I18N
                     " Scheme- "+ns.getScheme()+"  NameSpace- "+ns.getNameSpace()); //NO I18N
            out.info("CIMNameSpace : "+ns); //NO I18N
            
            UserPrincipal ssoPrincipal = new UserPrincipal(smiuserName);
            PasswordCredential pwdCred = new PasswordCredential(smipassword);
            // The client opened here serves every enumeration below and is closed only in the
            // finally block, whichever way the method exits.
            client = new CIMClient(ns, ssoPrincipal, pwdCred);


            // A null result stops modelling before any enumeration, with a false return; the
            // properties are only tested for null here.
            Properties modelSMIProps = IBMESSArrayUtil.getModelSmiProps(smiModelName);
            if (modelSMIProps == null) {
                out.warning("SMI Props not available for smiModelName : "+smiModelName); //NO I18N
                return false;
            }

            // These lists start empty and each is filled the first time its section needs it.
            // Because they are declared outside the system loop, later systems reuse the same
            // enumeration and pick out their own entries by filtering, for example on SystemName.
            // An enumeration that came back empty is tried again on the next system because the
            // emptiness check runs each time.
            ArrayList storagecapabilityinstancelist = new ArrayList();
            ArrayList diskdriveinstancelist = new ArrayList();
            ArrayList storagevolumeinstancelist = new ArrayList();
            ArrayList arraycontrollerinstlist = new ArrayList();
            ArrayList arraycontrollerportinstlist = new ArrayList();
            ArrayList arraycontrollerportassociationlist = new ArrayList();
            ArrayList storagepoolinstancelist = new ArrayList();
            ArrayList primordialpoolinstlist = new ArrayList();
            ArrayList hostedpoolinstlist = new ArrayList();
            ArrayList hostedprimordialpoolinstlist = new ArrayList();
            ArrayList physicalpackageinstlist = new ArrayList();
            ArrayList productinstlist = new ArrayList();
            ArrayList diskphypackageinstlist = new ArrayList();
            ArrayList diskstorageextentinstlist = new ArrayList();
            ArrayList softwareidentityinstlist = new ArrayList();
            
            // The storage-system class is the only enumeration that is not buffered in a list; its
            // Enumeration drives the main per-system loop directly.
            Enumeration en = client.enumerateInstances(new CIMObjectPath("IBMTSESS_StorageSystem"), true, false);
            // With no storage-system instances the method returns false without adding anything,
            // although the client is still closed by the finally block.
            if (en == null || !en.hasMoreElements()) {
                out.warning("No Instances available for : "+"IBMTSESS_StorageSystem"+" : Modelling Terminated");
                return false;
            } else {
                out.info("Instances Available for : "+"IBMTSESS_StorageSystem");

                while (en.hasMoreElements()) {
                    CIMInstance storageSystemObject = (CIMInstance) en.nextElement();
                    out.fine("ARRAY INSTANCE "+storageSystemObject); //NO I18N

                    CIMProperty elementNameProp = storageSystemObject.getProperty("ElementName"); //NO I18N
                    // A system without an ElementName value cannot be given an MO name, so it is
                    // skipped and the loop moves on to the next instance.
                    if (elementNameProp == null || (elementNameProp != null && elementNameProp.getValue().isNull())) {
                        out.warning("Array Name is NULL : Processing Terminated");
                        continue;
                    }

                    String tmpraidName = null;

                    // Quotes are stripped and the name is lowercased, so an ElementName of
                    // "\"Array_A\"" gives the MO name "array_a", while displayName below reuses
                    // the same lowercased form.
                    tmpraidName = elementNameProp.getValue().toString().replaceAll("\"", "");
                    raidName = tmpraidName.toLowerCase();
                    out.info("Array Name : "+raidName); //NO I18N

                    // A system whose MO already exists is not modelled again, and none of its
                    // child rows are added in this call.
                    if (topoAPI.isManagedObjectPresent(raidName)) {
                        out.warning("RAID MO already present. Discard Re-Modelling : "+raidName); //NO I18N
                        continue;
                    }

                    CIMProperty namePropObject = storageSystemObject.getProperty("Name"); //NO I18N
                    // The Name property is required, because its value becomes systemNameValue,
                    // the key that ties disks, volumes, pools, controllers and product data to
                    // this system.
                    boolean nameflag = true;
                    if (namePropObject != null) {
                        if (namePropObject.getValue().isNull()) {
                            nameflag = false;
                        }
                    } else {
                        nameflag = false;
                    }
                    if (!nameflag) {
                        out.warning("Name is NULL . Modelling Terminated");
                        continue;
                    }
                    String systemNameValue = null;
                    // Unlike the array name, the quotes in this value are not stripped. It is
                    // passed as it stands to the SystemName, IdentifyingNumber and Name filters
                    // below, whereas the filters on other values add double quotes explicitly.
                    systemNameValue = namePropObject.getValue().toString();
                    out.info("systemNameValue : "+systemNameValue);

                    Properties moObjProps = new Properties();
                    // dnsName is resolved from the discovery IP address, not from the CIM server
                    // address, so the MO is tied to the address the device was discovered on.
                    moObjProps.put("dnsName",WatchUtil.getDNSName(ipAddr)); //NO I18N
                    moObjProps.put("name", raidName);   //NO I18N
                    String displayName = raidName;
                    moObjProps.put("displayName", displayName); //NO I18N
                    moObjProps.put("type", moProps.getProperty("type")); //NO I18N
                    moObjProps.put("category", "RAID"); //NO I18N
                    moObjProps.put("isContainer", "true"); //NO I18N
                    moObjProps.put("modelId", modelID); //NO I18N
                    moObjProps.put("pollInterval", moProps.getProperty("pollInterval")); //NO I18N
                    moObjProps.put("ipAddress",ipAddr); //NO I18N
                    moObjProps.put("systemNameKey",systemNameValue); //NO I18N
                    // isSNMP is stored as a Boolean object rather than a String, unlike the other
                    // entries; Properties accepts it because it extends Hashtable.
                    moObjProps.put("isSNMP", false); //NO I18N

                    // createMO may return an MO whose name differs from the requested one. The
                    // name is read back from the MO, and later rows and controller or port parent
                    // keys use that stored form.
                    ManagedObject raidMO = SANUtil.createMO(moObjProps);
                    raidName = raidMO.getName();
                    // parentMObj is set on the caller's properties for the duration of this system
                    // and cleared again after its ports are processed.
                    moProps.setProperty("parentMObj",raidMO.getName()); //NO I18N

                    // The returned deviceId is the key that links the RAID, product, tech-support,
                    // FC, disk, volume, pool and controller rows added below for this system.
                    long deviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, raidName, "NULL", "Not Available", System.currentTimeMillis() + ""); //NO I18N

                    FillCredentialDetails credentialDetails = new FillCredentialDetails();
                    // The credential name from the discovery properties is resolved to an ID and
                    // mapped to this device.
                    Long credentialID = credentialDetails.getCredentialID((String) moProps.get("credentialName")); //NO I18N
                    DiscoveryUtil.getInstance().addToStorageSMICredentialMap(deviceId, credentialID);

                    // When OperationalStatus is absent or null, the raw code "2" is used as the
                    // default before getOperStatus turns it into text.
                    String operationalstatus = "2";
                    CIMProperty operationalstatusProp = storageSystemObject.getProperty("OperationalStatus"); //NO I18N
                    if (operationalstatusProp != null && operationalstatusProp.getValue() != null && !operationalstatusProp.getValue().isNull()) {
                        operationalstatus = operationalstatusProp.getValue().toString();
                    }
                    out.fine("Raid Oper Status "+operationalstatus); //NO I18N
                    String opStatus = IBMESSArrayUtil.getOperStatus(operationalstatus);

                    // A severity of 5 raises no event. Any other value raises a RAID event whose
                    // status is DOWN only for severity 1 and UP otherwise.
                    int severity = IBMESSArrayUtil.getSeverityFromOperStatus(opStatus);
                    if(severity != 5){
                        String message = "Operational Status :: "+ opStatus;

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("category","RAID");
                        map.put("severity", String.valueOf(severity));
                        map.put("sourceMoName",raidMO.getName()); //NO I18N
                        map.put("moName",raidMO.getName()); //NO I18N
                        map.put("eventMsg",message); //NO I18N
                        map.put("sourceDisplayName",raidMO.getDisplayName()); //NO I18N
                        if(severity==1){
                            map.put("status","DOWN"); //NO I18N
                        }else{
                            map.put("status","UP"); //NO I18N
                        }
                        map.put("componentName","RAID"); //NO I18N
                        generateEvent(map);
                    }
                    
                    String conClass = "Not Available";
                    try {
                        // The capabilities list is enumerated again for every system, unlike the
                        // other lists, and is filtered on ElementName wrapped in double quotes
                        // around the lowercased display name.
                        storagecapabilityinstancelist = getInstanceListForObjectPath(client, "IBMTSESS_StorageCapabilities");  // No I18N
                        ArrayList storageCapabilityList = IBMESSArrayUtil.getStringValuePropsList(storagecapabilityinstancelist, new String[]{"ElementName"}, new String[]{"\"" + displayName + "\""}, new String[]{"DataRedundancyMax"}); //NO I18N
                        if (storageCapabilityList != null && storageCapabilityList.size() >= 1) {
                            Properties storageProps = (Properties) storageCapabilityList.get(0);
                            String reducancy = "Not Available";
                            if ((storageProps != null) && (!storageProps.isEmpty())) {
                                reducancy = storageProps.getProperty("DataRedundancyMax");
                            }
                        }
                    } catch (Exception e) {
                        out.warning("Exception while fetching DataRedundancyMax "+e.getMessage()); //NO I18N
						out.throwing("IBMESSArrayModeller", "modelData", e); //NO I18N
                    }
                    // The RAID row is first added with a fixed connection type, config "0" and a
                    // zero capacity text. The drive count and capacity cells are updated later,
                    // once the disks and pools have been summed.
                    String conType = "Fibre Channel"; //NO I18N
                    String config = "0"; //NO I18N
                    SANDBUtil.addRaidRow(raidSanObject, deviceId, conType, conClass, config, "0 TB"); //NO I18N

                    try {

                        // The product list is fetched only when empty, and the controller section
                        // below reuses it, filtering on controller DeviceIDs instead of the system
                        // name.
                        if(productinstlist == null || productinstlist.isEmpty()){
                            productinstlist = getInstanceListForObjectPath(client,"IBMTSESS_Product"); //NO I18N  
                        }                         
                        
                        // getStringValuePropsList keeps the instances whose listed keys match the
                        // given values and returns the requested properties as Properties objects.
                        // Only the first match is used here, and an empty Properties stands in
                        // when nothing matches, so the getStringValue calls fall back to their
                        // defaults.
                        ArrayList productPropsList = IBMESSArrayUtil.getStringValuePropsList(productinstlist, new String[]{"IdentifyingNumber"}, new String[]{systemNameValue}, new String[]{"Vendor", "Description", "OtherIdentifyingInfo"}); //NO I18N
                        Properties productProps = new Properties();
                        if (productPropsList != null && productPropsList.size() >= 1) {
                            productProps = (Properties) productPropsList.get(0);
                        }
                        out.fine("Product Props :: "+productProps); //NO I18N

                        if(physicalpackageinstlist == null || physicalpackageinstlist.isEmpty()){
                            physicalpackageinstlist = getInstanceListForObjectPath(client,"IBMTSESS_PhysicalPackage"); //NO I18N
                        }
                        
                        ArrayList phyPackPropsList = IBMESSArrayUtil.getStringValuePropsList(physicalpackageinstlist, new String[]{"Name"}, new String[]{systemNameValue}, new String[]{"Version", "Vendor", "Name"}); //NO I18N
                        Properties phyPackageProps = new Properties();
                        if (phyPackPropsList != null && phyPackPropsList.size() >= 1) {
                            phyPackageProps = (Properties) phyPackPropsList.get(0);
                        }
                        out.fine("Physical Package Props :: "+phyPackageProps); //NO I18N

                        // The vendor comes from the physical package first, then from the product,
                        // and finally from the fixed default string. manufacturer is fixed
                        // regardless of what the device reports.
                        String vendor = IBMESSArrayUtil.getStringValue(phyPackageProps, "Vendor", productProps, "Vendor", "IBM"); //NO I18N
                        String manufacturer = "IBM"; //NO I18N
                        // The model falls back to smiModelName from the discovery properties when
                        // the package has no Model value; the serial number falls back to
                        // "NotAvailable".
                        String model = IBMESSArrayUtil.getStringValue(phyPackageProps, "Model", smiModelName); //NO I18N
                        String serialNo = IBMESSArrayUtil.getStringValue(phyPackageProps, "SerialNumber", "NotAvailable"); //NO I18N
                        
                        String descr = IBMESSArrayUtil.getStringValue(productProps, "Description", "Storage Array"); //NO I18N
                        
                        // The array WWN comes from the product's OtherIdentifyingInfo, or from
                        // systemNameValue when that is absent, and is then passed through
                        // getFormattedWwnString before the FC info row is written.
                        String wwn = IBMESSArrayUtil.getStringValue(productProps, "OtherIdentifyingInfo", systemNameValue); //NO I18N
                        out.fine("WWN "+wwn); //NO I18N
                        String formattedwwn = wwn;
                        if (wwn != null) {
                            formattedwwn = IBMESSArrayUtil.getFormattedWwnString(wwn);
                        }
                        
                        // The software identity list is fetched here only and is also reused by
                        // every controller below without another fetch.
                        if(softwareidentityinstlist == null || softwareidentityinstlist.isEmpty()){
                            softwareidentityinstlist = getInstanceListForObjectPath(client,"IBMTSESS_SoftwareIdentity"); //NO I18N
                        }                        
                        ArrayList softwareIdentityList = IBMESSArrayUtil.getStringValuePropsList(softwareidentityinstlist, new String[]{"Name"}, new String[]{systemNameValue}, new String[]{"VersionString"}); //NO I18N
                        String firmwareversion = "Not Available";
                        // Firmware stays "Not Available" when no entry matches the system name,
                        // and becomes "NotAvailable" (without spaces) when a match lacks
                        // VersionString.
                        if (softwareIdentityList != null && softwareIdentityList.size() >= 1) {
                            Properties softwareIdentityProps = (Properties) softwareIdentityList.get(0);
                            if ((softwareIdentityProps != null) && (softwareIdentityProps.size() >= 1)) {
                                firmwareversion = IBMESSArrayUtil.getStringValue(softwareIdentityProps, "VersionString", "NotAvailable"); //NO I18N
                            }
                        }
                        SANDBUtil.addProductInfoRow(raidSanObject, deviceId, vendor, model, manufacturer, firmwareversion, descr, serialNo);
                        SANDBUtil.addTechSupportInfoRow(raidSanObject, deviceId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");   //NO I18N
                        SANDBUtil.addFcInfoRow(raidSanObject, deviceId, formattedwwn); 
                        SANDBUtil.addDeviceAppInterfaceRow(raidSanObject, deviceId, "1", "http://" + moName, "Launch Storage Management"); //NO I18N
                    } catch (Exception exc) {
                        out.warning("Exception while populating product,techsupport..."+exc.getMessage()); //NO I18N
						out.throwing("IBMESSArrayModeller", "modelData", exc); //NO I18N
                    }
                    out.finest("SAN::::::::modelRaid()::::Successfully added RAID attributes to the DO"); //NO I18N

                    // noOfDrives counts only disks for which a matching storage extent gave a
                    // size, and raidTotalCapacity sums their sizes in GiB; both feed the Raid row
                    // update after the disk loop.
                    int noOfDrives = 0;
                    double raidTotalCapacity = 0.0;
                    
                    if(diskdriveinstancelist.isEmpty() || diskdriveinstancelist.size()==0){
                        diskdriveinstancelist = getInstanceListForObjectPath(client,"IBMTSESS_DiskDrive"); //NO I18N
                    }
                    
                    if (diskdriveinstancelist.isEmpty() || diskdriveinstancelist.size() <= 0) {
                        out.warning("No Instances available for :: "+"IBMESS_DiskDrive");
                    } else {
                        out.info("Instances Available for : "+"IBMTSESS_DiskDrive");
                        try {
                            
                            // Disk drives are picked by SystemName, so the shared list can hold
                            // the drives of several systems without mixing them.
                            ArrayList propsList = IBMESSArrayUtil.getStringValuePropsList(diskdriveinstancelist, new String[]{"SystemName"}, new String[]{systemNameValue}, new String[]{"Name", "DeviceID", "ElementName", "OperationalStatus"}); //NO I18N
                            for (int diskpropscount = 0;diskpropscount<propsList.size();diskpropscount++) {
                                try {
                                                                    
                                    Properties ceProps = (Properties) propsList.get(diskpropscount);
                                    if ((ceProps != null) && (!ceProps.isEmpty())) {
                                        // A disk without a Name throws here. The per-disk catch
                                        // logs it, and the disk is skipped without being counted.
                                        String diskIdentifier = (ceProps.getProperty("Name")).replaceAll("\"", "");
                                        String deviceIDValue = IBMESSArrayUtil.getStringValue(ceProps, "DeviceID", diskIdentifier);
                                        IBMESSArrayUtil.getStringValue(ceProps, "ElementName", diskIdentifier).replaceAll("\"", "");
                                        // A missing OperationalStatus defaults to the raw code "2"
                                        // before conversion, as for the array itself.
                                        String diskdriveOperStatus = IBMESSArrayUtil.getStringValue(ceProps, "OperationalStatus", "2");    //NO I18N
                                        String diskdriveOperStatus1 = IBMESSArrayUtil.getOperStatus(diskdriveOperStatus);
                                        // The storage-extent list is fetched once per call, on the
                                        // first disk that needs it, and is then shared by all
                                        // disks of all systems.
                                        if(diskstorageextentinstlist.isEmpty() || diskstorageextentinstlist.size()==0){
                                            diskstorageextentinstlist = getInstanceListForObjectPath(client,"IBMTSESS_StorageExtent"); //NO I18N
                                        }
                                        String storagePoolId = "Not Available";
                                        double sysCapacity1 = 0.0;
                                        if (diskstorageextentinstlist.isEmpty() || diskstorageextentinstlist.size() <= 0) {
                                            out.warning("No Instances available for :: IBMTSESS_StorageExtent");
                                        } else {
                                            out.info(" Instances Available for : IBMTSESS_StorageExtent");
                                            out.fine("Disk Drive Device Id "+deviceIDValue); //NO I18N
                                            // The extent is matched on both SystemName and
                                            // DeviceID, with the DeviceID wrapped in double quotes
                                            // to match the raw property text; only the first match
                                            // is read.
                                            ArrayList diskpropList1 = IBMESSArrayUtil.getStringValuePropsList(diskstorageextentinstlist
                                                    , new String[]{"SystemName", "DeviceID"}, new String[]{systemNameValue, "\"" + deviceIDValue + "\""} //NO I18N
                                                    , new String[]{"BlockSize", "NumberOfBlocks", "StoragePoolNumber"}); //NO I18N
                                            out.fine("Disk Drive Extent Props List "+diskpropList1);
                                            if (diskpropList1 != null && diskpropList1.size() >= 1) {
                                                Properties ceProps1 = (Properties) diskpropList1.get(0);
                                                if ((ceProps1 != null) && (!ceProps1.isEmpty())) {
                                                    // StoragePoolNumber becomes the disk's associated
                                                    // pool and stays "Not Available" when no extent
                                                    // matches.
                                                    storagePoolId = IBMESSArrayUtil.getStringValue(ceProps1, "StoragePoolNumber", "Not Available");    //NO I18N
                                                    String diskDriveBlockSize = IBMESSArrayUtil.getStringValue(ceProps1, "BlockSize", "0"); //NO I18N
                                                    long diskdriveBlockSize = Long.parseLong(diskDriveBlockSize);
                                                    String diskDriveNoOfBlocks = IBMESSArrayUtil.getStringValue(ceProps1, "NumberOfBlocks", "0"); //NO I18N
                                                    long diskdriveNoOfBlocks = Long.parseLong(diskDriveNoOfBlocks);
                                                    // Size in bytes is NumberOfBlocks × BlockSize,
                                                    // computed in long arithmetic before conversion to
                                                    // double. A non-numeric value throws
                                                    // NumberFormatException, and the per-disk catch
                                                    // skips that disk.
                                                    double diskdriveSize = (diskdriveNoOfBlocks * diskdriveBlockSize);
                                                    // Bytes are converted to GiB and truncated, not
                                                    // rounded, to two decimals. For 1953525168 blocks of
                                                    // 512 bytes, 1000204886016 bytes / 1073741824 =
                                                    // 931.513…, × 100 = 93151.3, cast to 93151, giving
                                                    // 931.51.
                                                    long systemCapacityInLong = (long) ((diskdriveSize / (1024.0 * 1024.0 * 1024.0)) * 100);
                                                    sysCapacity1 = (systemCapacityInLong / 100.0);
                                                    // Only disks with a matched extent add to the total
                                                    // and the count; a disk without an extent is still
                                                    // added below with capacity 0.0 and pool "Not
                                                    // Available".
                                                    raidTotalCapacity = raidTotalCapacity + sysCapacity1;
                                                    noOfDrives++;
                                                }
                                            }
                                        }
                                        
                                        // The physical package class is enumerated again into a
                                        // separate list, kept apart from the one used for the
                                        // array's product data, and fetched once per call for disk
                                        // models.
                                        if(diskphypackageinstlist.isEmpty() || diskphypackageinstlist.size()==0){
                                            diskphypackageinstlist = getInstanceListForObjectPath(client,"IBMTSESS_PhysicalPackage"); //NO I18N
                                        }
                                        
                                        String model = "Not Available";
                                        if (diskphypackageinstlist.isEmpty() || diskphypackageinstlist.size() <= 0) {
                                            out.warning("No Instances available for :: IBMTSESS_PhysicalPackage");
                                        } else {
                                            out.info("Instances Available for : "+"IBMTSESS_PhysicalPackage");
                                            // The disk model is looked up by package Name equal to
                                            // the quoted disk identifier, and stays "Not
                                            // Available" when no package matches.
                                            ArrayList diskdetailsPropList1 = IBMESSArrayUtil.getStringValuePropsList(diskphypackageinstlist, new String[]{"Name"}, new String[]{"\"" + diskIdentifier + "\""}, new String[]{"Model"}); //NO I18N
                                            if (diskdetailsPropList1 != null && diskdetailsPropList1.size() >= 1) {
                                                Properties detailsProps1 = (Properties) diskdetailsPropList1.get(0);
                                                if ((detailsProps1 != null) && (!detailsProps1.isEmpty())) {
                                                    model = detailsProps1.getProperty("Model");
                                                }
                                            }
                                        }
                                        Properties diskProp = new Properties();
                                        out.info("[ "+"IBMESSArrayModeller"+" - modelRaid ] Disk Identifier = "+diskIdentifier +""); //NO I18N
                                        // The disk MO name combines the array's device ID and the
                                        // disk identifier, so deviceId 42 with identifier D1 gives
                                        // "DISK_42_D1". The same identifier on another array
                                        // therefore yields a distinct name.
                                        String diskMOName = "DISK_" + deviceId + "_" + diskIdentifier; //NO I18N
                                        out.info("[ "+"HPMSAArrayModeller"+" - modelData ] Disk MO Name = "+diskMOName +""); //NO I18N
                                        diskProp.put("MO_PARENT_NAME", raidName); //NO I18N

                                        diskProp.put("MO_NAME", diskMOName); //NO I18N
                                        diskProp.put("MO_DISPLAY_NAME", diskIdentifier); //NO I18N
                                        diskProp.put("MO_TYPE", "DISK"); //NO I18N
                                        diskProp.put("MO_IS_CONTAINER", "false"); //NO I18N
                                        diskProp.put("MODEL", model); //NO I18N
                                        // PARENT_ID, RAW_CAPACITY and CONFIGURED_CAPACITY are
                                        // stored as long and double objects, not strings; raw and
                                        // configured capacity share the same GiB value.
                                        diskProp.put("PARENT_ID", deviceId); //NO I18N
                                        diskProp.put("RAW_CAPACITY", sysCapacity1); //NO I18N
                                        diskProp.put("CONFIGURED_CAPACITY", sysCapacity1); //NO I18N
                                        diskProp.put("ONLINE_STATE", diskdriveOperStatus1); //NO I18N
                                        diskProp.put("ASSOCIATED_POOL", storagePoolId); //NO I18N

                                        try{                                            
                                            // addDiskDrive adds the disk to the shared DataObject
                                            // under the discovery modelId.
                                            SANDiskUtil.addDiskDrive(raidSanObject, modelID, diskProp);
                                        }catch(SANLicenseException e){
                                            out.warning("[ "+"IBMESSArrayModeller"+" - modelRaid ] License limit exceeded exception. Message = "+e.getMessage() +""); //NO I18N
                                            errorMessage="opstor.admin.license.disk.limit.exceeded"; //NO I18N
                                            return false;
                                        }catch(Exception e){
                                            out.warning("[ "+"IBMESSArrayModeller"+" - modelRaid ] Exception while adding disk Drive. Message = "+e.getMessage() +""); //NO I18N
                                            out.throwing(e);
                                        }
                                        out.info("[ "+"IBMESSArrayModeller"+" - modelRaid ] Successfully added drive"+ diskMOName+" attributes to the DO"); //NO I18N
                                    }
                                } catch (Exception e) {
                                    out.warning("Exception while processing Disk Drive ::Message :"+e.getMessage()); //NO I18N
									out.throwing("IBMESSArrayModeller", "modelData", e);
                                }
                            }
                            out.fine("IBMESSArrayModeller :: added DiskDrive DO"); //NO I18N
                            } catch (Exception diskdo) {
                            out.warning("Exception while Adding Disk DO "+diskdo.getMessage());
							out.throwing("IBMESSArrayModeller", "modelData", diskdo);
                        }
                    }
                    
                    try {
                        // The GiB total is converted to TiB and truncated to four decimals. Two
                        // disks of 931.51 give 1863.02 / 1024 = 1.81935…, × 10000 = 18193.5, cast
                        // to 18193, giving 1.8193, which is stored with a " TB" suffix.
                        long totalSizeInLong = (long) ((raidTotalCapacity / (1024.0)) * 10000);
                        double totalSizeInTB = totalSizeInLong / 10000.0;
                        out.fine("Raid Total Capacity :: "+totalSizeInTB); //NO I18N
                        out.fine("Total No Of drives :: "+noOfDrives); //NO I18N
                        Hashtable raidFilter = new Hashtable();
                        // The Raid row cells are located through a DEVICE_ID filter holding the
                        // MO's ID.
                        raidFilter.put("DEVICE_ID", raidMO.getMoID()); //NO I18N
                        SANDBUtil.updateCellValueBasedOnDeviceId(raidSanObject, raidFilter, "Raid", "NO_OF_DRIVES", new Integer(noOfDrives)); //NO I18N
                        SANDBUtil.updateCellValueBasedOnDeviceId(raidSanObject, raidFilter, "Raid", "SYSTEM_CAPACITY", totalSizeInTB + " TB"); //NO I18N
                    } catch (Exception raidEx) {
                        out.warning("Exception while updating Raid Table "+raidEx.getMessage());
						out.throwing("IBMESSArrayModeller", "modelData", raidEx);
                    }
                    
                    if(storagevolumeinstancelist.isEmpty() || storagevolumeinstancelist.size()==0){
                        storagevolumeinstancelist = getInstanceListForObjectPath(client,"IBMTSESS_Volume"); //NO I18N
                    }
          
                    // When the volume enumeration returned nothing, no volume rows are added and
                    // the method goes straight on to pools.
                    if(storagevolumeinstancelist.isEmpty() && storagevolumeinstancelist.size() <= 0) {                        
                        out.warning("No Instances available for : "+"IBMESS_Volume "); //NO I18N
                    }else{ 
                        out.info("Instances Available for : "+"IBMTSESS_Volume"); //NO I18N                            
                        try {     
                                                        
                           // Volumes are picked by SystemName; the property "vs" is requested as
                           // well and used below as the volume's pool identifier.
                           ArrayList storageVolumePropsList = IBMESSArrayUtil.getStringValuePropsList(storagevolumeinstancelist, new String[]{"SystemName"}, new String[]{systemNameValue}, new String[]{"AccessList", "NumberOfBlocks", "BlockSize", "OperationalStatus", "ElementName", "vs", "Name"}); //NO I18N
                           
                           for(int storagevolumepropscount = 0; storagevolumepropscount < storageVolumePropsList.size(); storagevolumepropscount++){
                              try{
                                   
                                    Properties storageVolumeProps = (Properties) storageVolumePropsList.get(storagevolumepropscount);
                                    if ((storageVolumeProps != null) && (!storageVolumeProps.isEmpty())) {
                                        out.fine("storagevolumeprops "+storageVolumeProps); //NO I18N
                                        // A volume without a Name throws here, and the per-volume
                                        // catch skips it.
                                        String storageVolumeName = (storageVolumeProps.getProperty("Name")).replaceAll("\"", "");
                                        String accesslist = IBMESSArrayUtil.getStringValue(storageVolumeProps, "AccessList", "NotAvailable"); //NO I18N

                                        
                                        String blockSize = IBMESSArrayUtil.getStringValue(storageVolumeProps, "BlockSize", "0"); //NO I18N
                                        long blockSizeInLong = Long.parseLong(blockSize);
                                        String noOfBlocks = IBMESSArrayUtil.getStringValue(storageVolumeProps, "NumberOfBlocks", "0"); //NO I18N
                                        long noOfBlocksInLong = Long.parseLong(noOfBlocks);
                                        // Volume size is NumberOfBlocks × BlockSize in bytes,
                                        // converted to GiB and truncated to three decimals:
                                        // 2097152 blocks of 512 bytes are exactly 1 GiB, stored as
                                        // "1.0 GB".
                                        double storageVolumeSize = (noOfBlocksInLong * blockSizeInLong);
                                        long systemCapacityInLong = (long) ((storageVolumeSize / (1024.0 * 1024.0 * 1024.0)) * 1000);
                                        double storageVolumeSizeinGB = (systemCapacityInLong / 1000.0);

                                        String storageVolumeOperationalStatus = IBMESSArrayUtil.getStringValue(storageVolumeProps, "OperationalStatus", "2"); //NO I18N
                                        String storageVolumeOperationalStatus1 = IBMESSArrayUtil.getOperStatus(storageVolumeOperationalStatus);
                                        // The display name falls back to the stripped Name when
                                        // ElementName is missing, and its quotes are removed as
                                        // well.
                                        String storageVolumeElementName = IBMESSArrayUtil.getStringValue(storageVolumeProps, "ElementName", storageVolumeName).replaceAll("\"", ""); //NO I18N
                                        out.fine("storagevolume element name "+storageVolumeElementName); //NO I18N
                                        
                                        // The pool ID defaults to "-" when the volume has no "vs"
                                        // value.
                                        String storageVolumePoolId = IBMESSArrayUtil.getStringValue(storageVolumeProps, "vs", "-");
                                        
                                        IBMESSArrayUtil.addStorageVolumeRow(raidSanObject, deviceId, storageVolumeElementName, accesslist, storageVolumeSizeinGB + " GB", storageVolumeOperationalStatus1, storageVolumePoolId); //NO I18N
                                        out.fine("IBMESSArrayModeller :: added StorageVolume :: "+storageVolumeName+" to the DO"); //NO I18N
                                                
                                    }
                                } catch (Exception e) {
                                    out.warning("Exception while processing Storage Volume Message :"+e.getMessage());
									out.throwing("IBMESSArrayModeller", "modelData", e);
                                }
                                out.fine("IBMESSArrayModeller :: added Storage Volume DO"); //NO I18N
                                       
                            }                                        
                        } catch (Exception volumeDoEx) {
                            out.warning("Exception while adding Volume DO "+volumeDoEx);
							out.throwing("IBMESSArrayModeller", "modelData", volumeDoEx);
                        }
                    }
                    // Maps each storage pool's InstanceID to the Name key of the system that hosts
                    // it, read from the hosted-pool association's PartComponent and GroupComponent
                    // references. The pool step below uses it to keep only pools belonging to the
                    // current system.
                    Properties hostedPoolProp = new Properties();
                    // The association list is fetched once and shared, but the map is rebuilt from
                    // it for every system.
                    if(hostedpoolinstlist.isEmpty() || hostedpoolinstlist.size()==0){
                        hostedpoolinstlist = getInstanceListForObjectPath(client,"IBMTSESS_HostedStoragePool"); //NO I18N
                    }
                    
                    if(hostedpoolinstlist.isEmpty() || hostedpoolinstlist.size()<=0){
                        out.warning("No Instances available for : "+"IBMTSESS_HostedStoragePool"); //NO I18N
                    }else{ 
                        out.info("Instances Available for : "+"IBMTSESS_HostedStoragePool"); //NO I18N                            
                    }
                    
                    for( int hostedpoolinstcount = 0; hostedpoolinstcount < hostedpoolinstlist.size(); hostedpoolinstcount++){
                        try{
                            CIMInstance hostedPoolObject = (CIMInstance) hostedpoolinstlist.get(hostedpoolinstcount);
                            out.fine("HOSTED POOL INSTANCE "+hostedPoolObject); //NO I18N
                            CIMProperty systemNameProp = hostedPoolObject.getProperty("GroupComponent"); //NO I18N
                            if (systemNameProp != null && systemNameProp.getValue() != null && !systemNameProp.getValue().isNull()) {
                                    out.fine("Primary Hosted Pool Prop available "+systemNameProp); //NO I18N
                                    // Double quotes are removed from the reference text before it
                                    // is parsed as an object path, and backslashes are removed
                                    // from the extracted key.
                                    String systemObjectPath = systemNameProp.getValue().toString().replaceAll("\"", "");
                                    CIMObjectPath sysObjPath = new CIMObjectPath(systemObjectPath);
                                    if (sysObjPath != null && sysObjPath.getKey("Name") != null && !sysObjPath.getKey("Name").equals("")) { //NO I18N
                                            String keyValue = sysObjPath.getKey("Name").getValue().toString();
                                            if (keyValue != null && !keyValue.equals("")) {
                                                    String arrayName = keyValue.replaceAll("\\\\", "");
                                                    out.fine("Array Name In IBMTSESS_HostedStoragePool  "+arrayName);
                                                    CIMProperty poolNameProp = hostedPoolObject.getProperty("PartComponent"); //NO I18N
                                                    if (poolNameProp != null && poolNameProp.getValue() != null && !poolNameProp.getValue().isNull()) {
                                                        CIMObjectPath poolObjPath = new CIMObjectPath(poolNameProp.getValue().toString().replaceAll("\"", "")); //NO I18N
                                                        if (poolObjPath != null && poolObjPath.getKey("InstanceID") != null && !poolObjPath.getKey("InstanceID").equals("")) { //NO I18N
                                                                String poolKeyValue = poolObjPath.getKey("InstanceID").getValue().toString();
                                                                if (poolKeyValue != null && !poolKeyValue.equals("")) {
                                                                        String poolId = poolKeyValue.replaceAll("\\\\", "");
                                                                        out.fine("Pool ID In IBMTSESS_HostedStoragePool  "+poolId);
                                                                        // A later association for the same pool ID replaces
                                                                        // the earlier entry, so each pool maps to one
                                                                        // hosting system. The pool lookup wraps names in
                                                                        // double quotes, so keys are expected to keep the
                                                                        // quoted form given by getValue().toString().
                                                                        hostedPoolProp.setProperty(poolId,arrayName);
                                                                        out.fine(" Hosted Pool Props : "+hostedPoolProp);
                                                                }
                                                        }
                                                    }
                                            }
                                    }
                            }
                            
                        }catch (Exception hostedPoolEx){
                            out.warning("Exception while processing IBMTSESS_HostedStoragePool "+hostedPoolEx.getMessage());
							out.throwing("IBMESSArrayModeller", "modelData", hostedPoolEx);
                        }
                    }
                             
                    // Maps primordial pool InstanceIDs to their hosting system Name in the same
                    // way, from the primordial hosting association; it is used only by the
                    // primordial pool step.
                    Properties hostedPrimordialPoolProp =  new Properties();
                    if(hostedprimordialpoolinstlist.isEmpty() || hostedprimordialpoolinstlist.size()==0){
                        hostedprimordialpoolinstlist = getInstanceListForObjectPath(client,"IBMTSESS_HostedPrimordialStoragePool"); //NO I18N
                    }
                    
                    if(hostedprimordialpoolinstlist.isEmpty() || hostedprimordialpoolinstlist.size()<=0){
                        out.warning("No Instances available for : "+"IBMTSESS_HostedPrimordialStoragePool"); //NO I18N
                    }else{ 
                        out.info("Instances Available for : "+"IBMTSESS_HostedPrimordialStoragePool"); //NO I18N                            
                    }
                            
                    for( int hostedPrimordialinstcount = 0; hostedPrimordialinstcount < hostedprimordialpoolinstlist.size(); hostedPrimordialinstcount++){
                        try{
                           CIMInstance hostedPrimordialPoolObject = (CIMInstance) hostedprimordialpoolinstlist.get(hostedPrimordialinstcount);
                           out.fine("HOSTED PREMORDIAL POOL INSTANCE "+hostedPrimordialPoolObject); //NO I18N
                           CIMProperty systemNameProp = hostedPrimordialPoolObject.getProperty("GroupComponent"); //NO I18N
                           if (systemNameProp != null && systemNameProp.getValue() != null && !systemNameProp.getValue().isNull()) {
                                   out.fine("Primary Hosted Pool Prop available "+systemNameProp);
                                   String systemObjectPath = systemNameProp.getValue().toString().replaceAll("\"", "");
                                   CIMObjectPath sysObjPath = new CIMObjectPath(systemObjectPath);
                                   if (sysObjPath != null && sysObjPath.getKey("Name") != null && !sysObjPath.getKey("Name").equals("")) { //NO I18N
                                           String keyValue = sysObjPath.getKey("Name").getValue().toString();
                                           if (keyValue != null && !keyValue.equals("")) {
                                                   String arrayName = keyValue.replaceAll("\\\\", "");
                                                   out.fine("Array Name In IBMTSESS_HostedPrimordialPool  "+arrayName);
                                                   CIMProperty poolNameProp = hostedPrimordialPoolObject.getProperty("PartComponent"); //NO I18N
                                                   if (poolNameProp != null && poolNameProp.getValue() != null && !poolNameProp.getValue().isNull()) {
                                                       CIMObjectPath poolObjPath = new CIMObjectPath(poolNameProp.getValue().toString().replaceAll("\"", "")); //NO I18N
                                                       if (poolObjPath != null && poolObjPath.getKey("InstanceID") != null && !poolObjPath.getKey("InstanceID").equals("")) { //NO I18N
                                                               String poolKeyValue = poolObjPath.getKey("InstanceID").getValue().toString();
                                                               if (poolKeyValue != null && !poolKeyValue.equals("")) {
                                                                       String poolId = poolKeyValue.replaceAll("\\\\", "");
                                                                       out.fine("Pool ID In IBMTSESS_HostedPremordialPool  "+poolId);
                                                                       hostedPrimordialPoolProp.setProperty(poolId,arrayName);
                                                                       out.fine(" Hosted Primordial Pool Props : "+hostedPrimordialPoolProp);
                                                               }
                                                       }
                                                   }
                                           }
                                   }
                           }

                        }catch (Exception hostedPoolEx){
                           out.warning("Exception while processing IBMTSESS_HostedPrimordialPool "+hostedPoolEx.getMessage());
						   out.throwing("IBMESSArrayModeller", "modelData", hostedPoolEx);
                        }
                    }
                    
                    // These running totals, in GiB, collect both concrete and primordial pools of
                    // the current system and are converted to TiB for the Raid row after both pool
                    // steps.
                    double raidconfigspace = 0.0;
                    double raidusedspace = 0.0;
                    double raidfreespace = 0.0;
                    
                    if(storagepoolinstancelist.isEmpty() || storagepoolinstancelist.size()==0){
                        // The VolumeSpace class supplies the concrete storage pools; the list is
                        // fetched once and shared by all systems.
                        storagepoolinstancelist = getInstanceListForObjectPath(client,"IBMTSESS_VolumeSpace"); //NO I18N
                    }
                    if(storagepoolinstancelist.isEmpty() || storagepoolinstancelist.size()<=0){
                        out.warning("No Instances available for :: "+"IBMTSESS_VolumeSpace"); //NO I18N
                    }else{
                        out.info("Instances Available for : "+"IBMTSESS_VolumeSpace");  //NO I18N                          
                        
                        for( int storagepoolinstcount = 0; storagepoolinstcount < storagepoolinstancelist.size(); storagepoolinstcount++){
                            CIMInstance storagePoolObject = (CIMInstance) storagepoolinstancelist.get(storagepoolinstcount);
                           if( storagePoolObject != null ){
                               CIMProperty poolNameProp = storagePoolObject.getProperty("InstanceID");
                               if (poolNameProp != null && poolNameProp.getValue()!= null && !poolNameProp.getValue().isNull()){

                                   try {
                                       
                                       // Quotes and backslashes are stripped from the pool ID. The
                                       // hosting map is then searched with the ID wrapped in
                                       // quotes again, and only a pool whose hosting system equals
                                       // systemNameValue is modelled.
                                       String poolName = poolNameProp.getValue().toString().replaceAll("\"", "").replaceAll("\\\\", "");
                                       String arrayNameproperty = hostedPoolProp.getProperty("\""+poolName+"\"");
                                       out.fine("Parent array Name in HstStr Pool "+arrayNameproperty+" System Name Value :"+systemNameValue);    //NO I18N
                                       if (arrayNameproperty != null && arrayNameproperty.equals(systemNameValue)) {
                                           // The same list is searched again by quoted InstanceID
                                           // to pull the requested properties, and only the first
                                           // match is used.
                                           ArrayList storagepoolPropsList = IBMESSArrayUtil.getStringValuePropsList(storagepoolinstancelist, new String[]{"InstanceID"}, new String[]{"\"" + poolName + "\""}, new String[]{ "TotalManagedSpace", "RemainingManagedSpace", "Primordial", "ElementName", "PoolID" }); //NO I18N
                                           if(storagepoolPropsList != null && storagepoolPropsList.size() >= 1){

                                               try{
                                                    Properties storagepoolProps = (Properties) storagepoolPropsList.get(0);
                                               
                                                    if((storagepoolProps != null) && (!storagepoolProps.isEmpty())){
                                                        String elementName = IBMESSArrayUtil.getStringValue(storagepoolProps, "ElementName", poolName); //NO I18N
                                                        // TotalManagedSpace and RemainingManagedSpace are
                                                        // divided by 1024³ and truncated to three decimals:
                                                        // 10737418240 gives 10.0 GB. The used size is total
                                                        // minus remaining, computed after truncation.
                                                        String poolTotalBlockSize = IBMESSArrayUtil.getStringValue(storagepoolProps, "TotalManagedSpace", "0");     //NO I18N
                                                        long poolTotalBlockInLong = Long.parseLong(poolTotalBlockSize);
                                                        long poolTotalSizeInLong = (long) ((poolTotalBlockInLong / (1024.0 * 1024.0 * 1024.0)) * 1000);
                                                        double poolTotalSizeinGB = (poolTotalSizeInLong / 1000.0);
                                                        String poolRemainingBlockSize = IBMESSArrayUtil.getStringValue(storagepoolProps, "RemainingManagedSpace", "0");//NO I18N
                                                        long poolRemainingBlockInLong = Long.parseLong(poolRemainingBlockSize);
                                                        long poolRemainingSizeInLong = (long) ((poolRemainingBlockInLong / (1024.0 * 1024.0 * 1024.0)) * 1000);
                                                        double poolRemainingSizeinGB = (poolRemainingSizeInLong / 1000.0);
                                                        double poolUsedSizeInGB = poolTotalSizeinGB - poolRemainingSizeinGB;
                                                        String poolPrimordial = IBMESSArrayUtil.getStringValue(storagepoolProps, "Primordial", "Not Available");  //NO I18N

                                                        // Every matched pool adds its total, used and
                                                        // remaining sizes to the array-level sums.
                                                        raidconfigspace = raidconfigspace+poolTotalSizeinGB;
                                                        raidusedspace = raidusedspace + poolUsedSizeInGB;
                                                        raidfreespace = raidfreespace + poolRemainingSizeinGB;
                                                        IBMESSArrayUtil.addStoragePoolRow(raidSanObject, deviceId, poolName, elementName, poolTotalSizeinGB + " GB", poolRemainingSizeinGB + " GB", poolPrimordial);
                                                        out.fine("IBMESSArrayModeller :: added StoragePool  :: "+poolName+" to the DO"); //NO I18N
                                                    }
                                                }catch (Exception e) {
                                                    out.warning("Exception while processing storage pool :: Message :"+e.getMessage());
													out.throwing("IBMESSArrayModeller", "modelData", e);
                                                }

                                                out.fine("IBMESSArrayModeller :: added Storage Pool DO"); //NO I18N
                                            }
                                       }
                                   }catch(Exception storagepoolex){
                                       out.warning("Exception while Adding Storage Pool Ex "+storagepoolex.getMessage());
									   out.throwing("IBMESSArrayModeller", "modelData", storagepoolex);
                                   }                      
                               }
                           }
                       }
                    }
                    
                    if(primordialpoolinstlist.isEmpty() || primordialpoolinstlist.size()==0){
                        // Primordial pools are added with the same row type and size arithmetic as
                        // concrete pools, and their sizes join the same totals. The Primordial
                        // property is stored as text, defaulting to "Not Available".
                        primordialpoolinstlist = getInstanceListForObjectPath(client,"IBMTSESS_PrimordialStoragePool"); //NO I18N
                    }                    
                    if(primordialpoolinstlist.isEmpty() || primordialpoolinstlist.size()<=0){
                          out.warning("No Instances available for :: "+"IBMTSESS_PrimordialStoragePool"); //NO I18N
                    }else{
                        out.info("Instances Available for : "+"IBMTSESS_PrimordialStoragePool"); //NO I18N                                
                        try{    
                            for( int primordialpoolinstcount = 0; primordialpoolinstcount < primordialpoolinstlist.size(); primordialpoolinstcount++){    
                                CIMInstance primordialPoolObject = (CIMInstance) primordialpoolinstlist.get(primordialpoolinstcount);
                                if( primordialPoolObject != null ){
                                    CIMProperty poolNameProp = primordialPoolObject.getProperty("InstanceID");
                                    if (poolNameProp != null && poolNameProp.getValue()!= null && !poolNameProp.getValue().isNull()){
                                            try{
                                                String poolName = poolNameProp.getValue().toString().replaceAll("\"", "").replaceAll("\\\\", "");
                                                out.fine("Primordial Pool ID "+poolName);
                                                // Only the primordial hosting map is consulted here,
                                                // so a primordial pool is kept only when its
                                                // association names the current system.
                                                String arrayNameproperty = hostedPrimordialPoolProp.getProperty("\""+poolName+"\"");
                                                out.fine("Parent array Name in HstStr Pool "+arrayNameproperty+" System Name Value :"+systemNameValue);    //NO I18N
                                                if(arrayNameproperty != null && arrayNameproperty.equals(systemNameValue)){
                                                    ArrayList primordialpoolPropsList = IBMESSArrayUtil.getStringValuePropsList(primordialpoolinstlist, new String[]{"InstanceID"}, new String[]{"\"" + poolName + "\""}, new String[]{"TotalManagedSpace", "RemainingManagedSpace", "Primordial", "ElementName"}); //NO I18N
                                                    if(primordialpoolinstlist != null && primordialpoolPropsList.size() >= 1){ 
                                                        try{
                                                            Properties primordialPoolProps = (Properties) primordialpoolPropsList.get(0);
                                                            if((primordialPoolProps != null) && (!primordialPoolProps.isEmpty())){
                                                                String elementName = IBMESSArrayUtil.getStringValue(primordialPoolProps, "ElementName", poolName); //NO I18N
                                                                String poolTotalBlockSize = IBMESSArrayUtil.getStringValue(primordialPoolProps, "TotalManagedSpace", "0");     //NO I18N
                                                                long poolTotalBlockInLong = Long.parseLong(poolTotalBlockSize);
                                                                long poolTotalSizeInLong = (long) ((poolTotalBlockInLong / (1024.0 * 1024.0 * 1024.0)) * 1000);
                                                                double poolTotalSizeinGB = (poolTotalSizeInLong / 1000.0);
                                                                String poolRemainingBlockSize = IBMESSArrayUtil.getStringValue(primordialPoolProps, "RemainingManagedSpace", "0");//NO I18N
                                                                long poolRemainingBlockInLong = Long.parseLong(poolRemainingBlockSize);
                                                                long poolRemainingSizeInLong = (long) ((poolRemainingBlockInLong / (1024.0 * 1024.0 * 1024.0)) * 1000);
                                                                double poolRemainingSizeinGB = (poolRemainingSizeInLong / 1000.0);
                                                                double poolUsedSizeInGB = poolTotalSizeinGB - poolRemainingSizeinGB;
                                                                String poolPrimordial = IBMESSArrayUtil.getStringValue(primordialPoolProps, "Primordial", "Not Available");  //NO I18N

                                                                raidconfigspace = raidconfigspace+poolTotalSizeinGB;
                                                                raidusedspace = raidusedspace + poolUsedSizeInGB;
                                                                raidfreespace = raidfreespace + poolRemainingSizeinGB;
                                                                IBMESSArrayUtil.addStoragePoolRow(raidSanObject, deviceId, poolName, elementName, poolTotalSizeinGB + " GB", poolRemainingSizeinGB + " GB", poolPrimordial);
                                                                out.fine("IBMESSArrayModeller :: added Primordial Pool  :: "+poolName+" to the DO"); //NO I18N
                                                            }
                                                        }catch (Exception e) {
                                                            out.warning("Exception while processing primordial pool  ::Message :"+e.getMessage());
															out.throwing("IBMESSArrayModeller", "modelData", e);
                                                        }
                                                    }
                                                }
                                                out.fine("IBMESSArrayModeller :: added Primordial Pool DO"); //NO I18N
                                            }catch(Exception primordialpoolex){
                                                out.warning("Exception while Adding Primordial Pool Ex "+primordialpoolex.getMessage());
												out.throwing("IBMESSArrayModeller", "modelData", primordialpoolex);
                                            }    
                                     }
                                }
                            }    
                        }catch (Exception pEx){
                             out.warning("Exception while modelling Storage Pool "+pEx.getMessage());
                        }
                    }
                    
                    try{
                        // Each total is converted from GiB to TiB and truncated to four decimals:
                        // 2048.5 GB / 1024 = 2.000488…, × 10000 = 20004.88, cast to 20004, giving
                        // 2.0004. These are stored as Double values, unlike the text system
                        // capacity.
                        long configSizeInLong = (long) ((raidconfigspace / (1024.0)) * 10000);
                        double configspaceinTB = configSizeInLong / 10000.0;
                        long usedSizeInLong = (long) ((raidusedspace / (1024.0)) * 10000);
                        double usedspaceinTB = usedSizeInLong / 10000.0;
                        long freeSizeInLong = (long) ((raidfreespace / (1024.0)) * 10000);
                        double freespaceinTB = freeSizeInLong / 10000.0;
                        out.fine("Raid Config Capacity :: "+configspaceinTB); //NO I18N
                        out.fine("Raid Used Capacity :: "+usedspaceinTB); //NO I18N
                        out.fine("Raid Free Capacity :: "+freespaceinTB); //NO I18N

                        Hashtable raidFilter = new Hashtable();
                        raidFilter.put("DEVICE_ID", raidMO.getMoID()); //NO I18N
                        SANDBUtil.updateCellValueBasedOnDeviceId(raidSanObject,raidFilter,"Raid", "CONFIG_CAPACITY",new Double(configspaceinTB)); //NO I18N
                        SANDBUtil.updateCellValueBasedOnDeviceId(raidSanObject,raidFilter,"Raid", "USED_CAPACITY",new Double(usedspaceinTB)); //NO I18N
                        SANDBUtil.updateCellValueBasedOnDeviceId(raidSanObject,raidFilter,"Raid", "FREE_CAPACITY",new Double(freespaceinTB)); //NO I18N
                    }catch(Exception raidEx){
                         out.warning("Exception while updating Raid Table "+raidEx.getMessage());
						 out.throwing("IBMESSArrayModeller", "modelData", raidEx);
                    }
                    
                    // arrayControllerList records the DeviceIDs of the controllers modelled for
                    // this system. controllerDeviceIdProps maps each DeviceID to the controller's
                    // MO name, and the port step uses both to accept only ports whose controller
                    // was modelled here.
                    ArrayList arrayControllerList = new ArrayList();
                    Properties controllerDeviceIdProps = new Properties();
                    if(arraycontrollerinstlist.isEmpty() || arraycontrollerinstlist.size()==0){
                        // SCSI protocol controller instances serve as the array's controllers; the
                        // list is fetched once and shared by all systems.
                        arraycontrollerinstlist = getInstanceListForObjectPath(client,"IBMTSESS_SCSIProtocolController"); //NO I18N
                    }
                    if (arraycontrollerinstlist.isEmpty() || arraycontrollerinstlist.size() <= 0) {
                        out.warning("No Instances available for : "+"IBMTSESS_ArrayController"); //NO I18N
                    } else {
                        out.info("Instances Available for : "+"ArrayController"); //NO I18N                            
                        ArrayList arrayControllerPropsList = IBMESSArrayUtil.getStringValuePropsList(arraycontrollerinstlist, new String[]{"SystemName"}, new String[]{systemNameValue}, new String[]{"DeviceID", "ElementName", "OperationalStatus"}); //NO I18N
                        for (int controllerpropscount = 0; controllerpropscount < arrayControllerPropsList.size(); controllerpropscount++) {
                            try {
                                Properties arrayControllerProps = (Properties) arrayControllerPropsList.get(controllerpropscount);

                                if ((arrayControllerProps != null) && (!arrayControllerProps.isEmpty())) {
                                    // ElementName is required: a controller without it throws, and
                                    // the per-controller catch skips it, so its ports are skipped
                                    // later as well.
                                    String controllerDisplayName = (arrayControllerProps.getProperty("ElementName")).replaceAll("\"","");
                                    // Controller MO names prefix the array name, so "array_a" with
                                    // ElementName Ctrl0 gives "array_a_Ctrl0", which keeps names
                                    // unique across arrays.
                                    String controllerName = raidName + "_" + (arrayControllerProps.getProperty("ElementName")).replaceAll("\"", "");
                                    out.info("Controller Name : "+controllerName); //NO I18N
                                    String controllerKeyName = arrayControllerProps.getProperty("DeviceID");
                                    out.info("Controller Key Name : "+controllerKeyName); //NO I18N
                                    moObjProps = new Properties();
                                    moObjProps.put("name", controllerName); //NO I18N
                                    moObjProps.put("parentKey", raidName); //NO I18N
                                    moObjProps.put("type", "RAIDController"); //NO I18N
                                    moObjProps.put("isContainer", "true"); //NO I18N
                                    moObjProps.put("displayName",controllerDisplayName); //NO I18N
                                    // The controller MO is created under the array through
                                    // parentKey, and its MO is kept for the event raised below.
                                    ManagedObject controllerMO = SANUtil.createMO(moObjProps);
                                    arrayControllerList.add(controllerKeyName);
                                    controllerDeviceIdProps.setProperty(controllerKeyName, controllerName);
                                    out.fine("controllerDeviceIdProps "+controllerDeviceIdProps);
                                    // Each controller gets its own managed-object row. Its
                                    // returned ID keys the controller's RAID controller, product
                                    // and tech-support rows and is linked to the array through
                                    // deviceId.
                                    long controllerDeviceID = SANDBUtil.addSanManagedObjectRow(raidSanObject, controllerName, "NULL", "Not Available", System.currentTimeMillis() + ""); //NO I18N

                                    String controllerOperationalStatus = arrayControllerProps.getProperty("OperationalStatus");
                                    // The raw OperationalStatus is converted to text, and that
                                    // text feeds the row, the severity and the availability check.
                                    controllerOperationalStatus = IBMESSArrayUtil.getOperStatus(controllerOperationalStatus);
                                    SANDBUtil.addRaidControllerRow(raidSanObject, controllerDeviceID, deviceId, controllerName, controllerOperationalStatus, "0", "Not Available", "Not Available", "Not Available", "Not Available");
                                    out.finest("SAN::::::::modelRaid()::::Successfully added RAID Controller attributes DO to the DB"); //NO I18N

                                                      
                                    
                                    try {

                                        if(productinstlist == null || productinstlist.isEmpty()){
                                            productinstlist = getInstanceListForObjectPath(client,"IBMTSESS_Product"); //NO I18N  
                                        } 
                                         
                                        // Product and physical package data for a controller are
                                        // matched on its DeviceID in the lists already fetched for
                                        // the array, fetched again only if those lists are still
                                        // empty.
                                        ArrayList productPropsList = IBMESSArrayUtil.getStringValuePropsList(productinstlist, new String[]{"IdentifyingNumber"}, new String[]{controllerKeyName}, new String[]{"Vendor", "Description", "OtherIdentifyingInfo"}); //NO I18N
                                        Properties productProps = new Properties();    
                                        if (productPropsList != null && productPropsList.size() >= 1) {
                                                productProps = (Properties) productPropsList.get(0);
                                        }
                                        out.fine("Controller Product Props :: "+productProps); //NO I18N
                                        
                                        if(physicalpackageinstlist == null || physicalpackageinstlist.isEmpty()){
                                            physicalpackageinstlist = getInstanceListForObjectPath(client,"IBMTSESS_PhysicalPackage"); //NO I18N
                                        }
                                        
                                        ArrayList phyPackPropsList = IBMESSArrayUtil.getStringValuePropsList(physicalpackageinstlist, new String[]{"Name"}, new String[]{controllerKeyName}, new String[]{"Version", "Vendor", "Name"}); //NO I18N
                                        Properties phyPackageProps = new Properties();        
                                        if (phyPackPropsList != null && phyPackPropsList.size() >= 1) {
                                                phyPackageProps = (Properties) phyPackPropsList.get(0);
                                        }
                                        out.fine("Physical Package Props :: "+phyPackageProps); //NO I18N        

                                        
                                        // For controllers the vendor falls back to a different
                                        // fixed default, and the model comes from the package Name
                                        // rather than a Model property.
                                        String vendor =  IBMESSArrayUtil.getStringValue(phyPackageProps, "Vendor" , productProps ,"Vendor","HP"); //NO I18N
                                        String manufacturer =  "HP"; //NO I18N
                                        String model =  IBMESSArrayUtil.getStringValue(phyPackageProps, "Name"  ,"NotAvailable"); //NO I18N
                                        
                                        // This reuses softwareidentityinstlist filled in the
                                        // array-level product step without fetching it again. If
                                        // that step failed before the fetch, the list is empty and
                                        // firmware stays "Not Available".
                                        ArrayList softwareIdentityList = IBMESSArrayUtil.getStringValuePropsList(softwareidentityinstlist,new String[] {"Name"},new String[] {controllerKeyName}, new String[] {"VersionString"}); //NO I18N
                                        String firmwareversion = "Not Available"; //NO I18N
                                        if(softwareIdentityList != null && softwareIdentityList.size() >= 1){
                                            Properties softwareIdentityProps = (Properties) softwareIdentityList.get(0);    

                                            if((softwareIdentityProps != null) && (softwareIdentityProps.size() >= 1)){
                                                firmwareversion = IBMESSArrayUtil.getStringValue(softwareIdentityProps, "VersionString", "NotAvailable"); //NO I18N                                                    
                                            }
                                        }            
                                        String serialNo =   IBMESSArrayUtil.getStringValue(phyPackageProps,"SerialNumber","NotAvailable"); //NO I18N
                                        String descr =  IBMESSArrayUtil.getStringValue(productProps,"Description","NotAvailable"); //NO I18N
                                        
                                        SANDBUtil.addProductInfoRow(raidSanObject, controllerDeviceID, vendor, model, manufacturer, firmwareversion, descr,  serialNo);
                                        SANDBUtil.addTechSupportInfoRow(raidSanObject, controllerDeviceID, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available"); //NO I18N
                                    } catch (Exception controllerex){
                                        out.warning("Exception while modelling Controller Product props "+controllerex.getMessage()); //NO I18N
										out.throwing("IBMESSArrayModeller", "modelData", controllerex); //NO I18N
                                    }
                                    
                                    // severity is reused from the array step and overwritten per
                                    // controller. Unlike the array event, DOWN or UP here comes
                                    // from availabilityState on the status text, not from the
                                    // severity value.
                                    severity = IBMESSArrayUtil.getSeverityFromOperStatus(controllerOperationalStatus);
                                    if(severity != 5){
                                        String message = "Controller Operational Status : "+ controllerOperationalStatus; //NO I18N

                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("category","RAID"); //NO I18N
                                        map.put("severity", String.valueOf(severity));
                                        map.put("sourceMoName",raidMO.getName()); //NO I18N
                                        map.put("moName",controllerMO.getName()); //NO I18N
                                        map.put("eventMsg",message); //NO I18N
                                        map.put("sourceDisplayName",raidMO.getDisplayName()); //NO I18N
                                        if(!IBMESSArrayUtil.availabilityState(controllerOperationalStatus)){
                                            map.put("status","DOWN"); //NO I18N
                                        }else{
                                            map.put("status","UP"); //NO I18N
                                        }
                                        map.put("componentName","RaidController"); //NO I18N
                                        generateEvent(map);
                                    }
                                }
                            } catch (Exception e) {
                                out.warning("Exception while processing controller Instance "+e.getMessage());
								out.throwing("IBMESSArrayModeller", "modelData", e);
                            }
                        }
                        
                    }
                    // Maps each FC port DeviceID to its controller's DeviceID from the
                    // controller-for-port association (Antecedent is the controller, Dependent is
                    // the port). Quotes and backslashes are stripped from both sides before
                    // storing.
                    Properties controllerPortProps = new Properties();
                    if(arraycontrollerportassociationlist.isEmpty() || arraycontrollerportassociationlist.size()==0){
                        arraycontrollerportassociationlist = getInstanceListForObjectPath(client,"IBMTSESS_ProtocolControllerForPort");  //NO I18N
                    }
                    if(arraycontrollerportassociationlist.isEmpty() || arraycontrollerportassociationlist.size()<=0){
                        out.warning("No Instances available for : "+"IBMTSESS_ProtocolControllerForPort"); //NO I18N
                    }else{
                         out.info("Instances Available for : "+"IBMTSESS_ProtocolControllerForPort"); //NO I18N                            
                    }
                    // The map is rebuilt for every system from the shared association list, and a
                    // port mapped twice keeps the last controller seen.
                    for(int ctlrportassocinstcount = 0; ctlrportassocinstcount < arraycontrollerportassociationlist.size(); ctlrportassocinstcount++){
                        try{
                            CIMInstance controllerPortMapObject = (CIMInstance) arraycontrollerportassociationlist.get(ctlrportassocinstcount);
                            out.fine("ARRAY CONTROLLER FC PORT INSTANCE "+controllerPortMapObject);
                            CIMProperty controllerNameProp = controllerPortMapObject.getProperty("Antecedent"); //NO I18N
                            if (controllerNameProp != null && controllerNameProp.getValue() != null && !controllerNameProp.getValue().isNull()) {
                                out.fine("Primary Prop available "+controllerNameProp); //NO I18N
                                String ctrlObjPth = controllerNameProp.getValue().toString().replaceAll("\"", "");
                                CIMObjectPath ctrlObjPath = new CIMObjectPath(ctrlObjPth);
                                if (ctrlObjPath != null && ctrlObjPath.getKey("DeviceID") != null && !ctrlObjPath.getKey("DeviceID").equals("")) { //NO I18N
                                    String keyValue = ctrlObjPath.getKey("DeviceID").getValue().toString();	//NO I18N
                                    if (keyValue != null && !keyValue.equals("")) {
                                        String controllerElementName = keyValue.replaceAll("\\\\", "").replaceAll("\"", ""); //NO I18N
                                        out.fine("Ctlr Name In IBMTSESS_ArrayController Port "+controllerElementName);
                                        CIMProperty portNameProp = controllerPortMapObject.getProperty("Dependent"); //NO I18N
                                        if (portNameProp != null && portNameProp.getValue() != null && !portNameProp.getValue().isNull()) {
                                            out.fine("Part Component Name "+portNameProp.getValue().toString()); //NO I18N
                                            String portObjPth = portNameProp.getValue().toString().replaceAll("\"", "");
                                            CIMObjectPath portObjPath = new CIMObjectPath(portObjPth); //NO I18N
                                            if (portObjPath != null && portObjPath.getKey("DeviceID") != null && !portObjPath.getKey("DeviceID").equals("")) { //NO I18N
                                                String portKeyValue = portObjPath.getKey("DeviceID").getValue().toString();	//NO I18N
                                                if (portKeyValue != null && !portKeyValue.equals("")) {
                                                    String portDeviceID = portKeyValue.replaceAll("\\\\", "").replaceAll("\"", "");
                                                    out.fine("Port Device ID In IBMTSESS_ArrayController Port "+portDeviceID);
                                                    controllerPortProps.setProperty(portDeviceID, controllerElementName);
                                                    out.fine(" Port Controller Props : "+controllerPortProps);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }catch(Exception mapEx){
                            out.warning("Exception while processing ArrayController "+mapEx.getMessage()); //NO I18N
							out.throwing("IBMESSArrayModeller", "modelData", mapEx);
                        }
                    }
                    
                    if(arraycontrollerportinstlist.isEmpty() || arraycontrollerportinstlist.size()==0){
                        // FC port instances are fetched once and shared by all systems; ports
                        // reach this array only through the controller map and the controller list
                        // built above.
                        arraycontrollerportinstlist = getInstanceListForObjectPath(client,"IBMTSESS_FCPort"); //NO I18N
                    }
                    if(arraycontrollerportinstlist.isEmpty() || arraycontrollerportinstlist.size()<=0){
                        out.warning("No Instances available for : "+"IBMTSESS_FCPort");
                    }else{
                         out.info("Instances Available for : "+"IBMTSESS_FCPort");
                    }
                    

                    // Counts ports per controller device ID for the current system only. The map
                    // is declared inside the system loop, so counts start at zero for each array.
                    HashMap<Long, Integer> ctrlPortCountMap = new HashMap<Long, Integer>();
                    try {
                        // The whole port loop sits in one try, so any exception, for example from
                        // parsing, ends processing of the remaining ports for this system.
                        for (int ctlrportinstcount = 0; ctlrportinstcount < arraycontrollerportinstlist.size(); ctlrportinstcount++) {
                            CIMInstance arraycontrollerportobj = (CIMInstance) arraycontrollerportinstlist.get(ctlrportinstcount);
                            CIMProperty deviceidPropObject = arraycontrollerportobj.getProperty("DeviceID"); //NO I18N
                            if (deviceidPropObject != null && deviceidPropObject.getValue() != null && !deviceidPropObject.getValue().isNull()) {
                                String deviceID = deviceidPropObject.getValue().toString();
								out.fine("ctlrPort Device Id "+deviceID);
								if ( deviceID != null && !deviceID.trim().equals("") ) {
									CIMProperty usageRestProp = arraycontrollerportobj.getProperty("UsageRestriction");
									if ( usageRestProp != null && usageRestProp.getValue() != null && !usageRestProp.getValue().isNull() ) {
										String portFnEndBckEnd =  usageRestProp.getValue().toString();
										// Only ports whose UsageRestriction parses to 2 are
										// modelled; a non-numeric value throws
										// NumberFormatException and ends the loop through the
										// catch below.
										if (portFnEndBckEnd != null && Integer.parseInt(portFnEndBckEnd) == 2 ) { //NO I18N																
											// Quotes are stripped from the port DeviceID to match
											// the association map. The port is kept only when its
											// controller is in arrayControllerList, meaning it was
											// modelled for this system.
											String parentKeyName = controllerPortProps.getProperty(deviceID.replaceAll("\"", ""));
											out.fine("Parent Controller Name :: "+parentKeyName);
											if(parentKeyName != null && arrayControllerList.contains(parentKeyName)) {
												// The port's properties are pulled by matching the
												// raw, unstripped DeviceID, and only the first match
												// is read.
												ArrayList propsList = IBMESSArrayUtil.getStringValuePropsList(arraycontrollerportinstlist, new String[]{"DeviceID"}, new String[]{deviceID}, new String[]{"Speed", "PortType", "PermanentAddress", "PortNumber", "OperationalStatus", "NetworkAddress", "ElementName"}); //NO I18N
												if (propsList != null && propsList.size() >= 1) {
													Properties ceProps = (Properties) propsList.get(0);
													if ((ceProps != null) && (ceProps.size() >= 1)) {							
														String portSpeed = IBMESSArrayUtil.getStringValue(ceProps, "Speed", "0"); //NO I18N
														// Speed is divided by 1024³ and truncated to two
														// decimals, then labelled GB/s: 8589934592 gives
														// 8.0. A non-numeric Speed throws and ends the port
														// loop.
														long speedLong = (long) ((Long.parseLong(portSpeed) / (1024.0 * 1024.0 * 1024.0)) * 100);
														double speedDouble = speedLong / 100.0;
														String portSpeedType = IBMESSArrayUtil.getStringValue(ceProps, "PortType", "0");   //NO I18N
														portSpeedType = IBMESSArrayUtil.getPortType(portSpeedType);
														String portspeedmbs = "GB/s"; //NO I18N
														String portwwn = IBMESSArrayUtil.getStringValue(ceProps, "PermanentAddress", "-"); //NO I18N
														String fcID = IBMESSArrayUtil.getStringValue(ceProps, "NetworkAddress", "-"); //NO I18N
														String formattedportwwn = IBMESSArrayUtil.getFormattedWwnString(portwwn);
														String portNumber = IBMESSArrayUtil.getStringValue(ceProps, "PortNumber", "0"); //NO I18N
														String portOperationStatus = IBMESSArrayUtil.getStringValue(ceProps, "OperationalStatus", "0");  //NO I18N
														String portOperationStatus1 = IBMESSArrayUtil.getOperStatus(portOperationStatus);

														// The controller MO name is looked up by the
														// controller DeviceID and prefixes the port name, so
														// Ctrl0 of "array_a" with port P1 gives
														// "array_a_Ctrl0_P1"; ElementName falls back to the
														// port DeviceID.
														String portElmtName = controllerDeviceIdProps.getProperty(parentKeyName);
														String portDisplayName = IBMESSArrayUtil.getStringValue(ceProps, "ElementName", deviceID); //NO I18N
														String portName = portElmtName + "_" + IBMESSArrayUtil.getStringValue(ceProps, "ElementName", deviceID); //NO I18N

														// on a probe server (role 2) the controller MO name carries the probe id
														if (NmsUtil.getServerRole() == 2) { //NO I18N
															long probeID = Long.parseLong(NmsUtil.getProbeKey());
															// The probe variant appends "." and the numeric
															// probe key before trimming. A non-numeric probe key
															// throws and ends the port loop.
															portElmtName = SANUtil.checkAndTrimMOName(portElmtName+"."+probeID); //NO I18N
														} else {
															portElmtName = SANUtil.checkAndTrimMOName(portElmtName); //NO I18N
														}

														moObjProps = new Properties();
														moObjProps.put("name", portName);
														moObjProps.put("parentKey", raidName);//NO I18N
														moObjProps.put("type", "RAIDControllerPort"); //NO I18N
														moObjProps.put("displayName", portDisplayName);
														// Port MOs are parented to the array through
														// parentKey, not to the controller MO; the
														// controller link exists only in the RaidController
														// port row added below.
														ManagedObject portMO = SANUtil.createMO(moObjProps);                                                                                        
														// The current time in milliseconds is passed as the
														// port row's last value, in the same position where
														// other rows pass the time as a string.
														long devID = System.currentTimeMillis();
														
														//addition of port details                                                
														long portID = SANDBUtil.addSanManagedObjectRow(raidSanObject, portName, "NULL", "Not Available", devID + "") ; //NO I18N
														// The controller's device ID is resolved from its
														// trimmed MO name, so this lookup depends on the
														// name built in the controller step.
														long ctrlDeviceID = SANDBUtil.getDeviceIdFromMOName(portElmtName);
														Hashtable ctrlFilter = new Hashtable();
														ctrlFilter.put("DEVICE_ID",ctrlDeviceID);
														// NO_OF_PORTS is counted in memory for this call and
														// written to the DataObject.
														Integer storedPortCount = ctrlPortCountMap.get(ctrlDeviceID);
														// The count is kept in memory and the cell is
														// rewritten each time: three ports on one controller
														// write 1, then 2, then 3, and the last write holds
														// the final count.
														int portCount = (storedPortCount == null) ? 0 : storedPortCount.intValue();
														ctrlPortCountMap.put(ctrlDeviceID, portCount + 1);
														SANDBUtil.updateCellValueBasedOnDeviceId(raidSanObject,ctrlFilter,"RaidController", "NO_OF_PORTS",new Integer(portCount+1)); //NO I18N
														// The link row ties the port's ID to the
														// controller's device ID found by name.
														SANDBUtil.addRaidControllerPortRow(raidSanObject, ctrlDeviceID, portID);

														


														// Port, FC info and FC port rows are all keyed by
														// portID. The FC info row also records the port
														// name, the array name and a fixed device-kind
														// label.
														SANDBUtil.addPortRow(raidSanObject, portID, portNumber + "", portOperationStatus1, speedDouble + "", portspeedmbs);
														SANDBUtil.addFcInfoRow(raidSanObject, portID, formattedportwwn, portName,raidName, "Storage System"); //NO I18N

														SANDBUtil.addFcPortRow(raidSanObject, portID , fcID, portSpeedType);
														
														
														// A port event is raised only for a severity other
														// than 5, and, as for controllers, its status comes
														// from availabilityState.
														severity = IBMESSArrayUtil.getSeverityFromOperStatus(portOperationStatus1);

														if(severity != 5){

															String message = "Controller Port Operational Status : "+portOperationStatus1; //NO I18N

															HashMap<String, String> map = new HashMap<String, String>();
															map.put("category","RAID"); //NO I18N
															map.put("severity", String.valueOf(severity));
															map.put("sourceMoName",raidMO.getName()); //NO I18N
															map.put("moName",portMO.getName()); //NO I18N
															map.put("eventMsg",message); //NO I18N
															map.put("sourceDisplayName",raidMO.getDisplayName()); //NO I18N
															if(!IBMESSArrayUtil.availabilityState(portOperationStatus1)){
																map.put("status","DOWN"); //NO I18N
															}else{
																map.put("status","UP"); //NO I18N
															}
															map.put("componentName","RaidControllerPort"); //NO I18N
															generateEvent(map);
														}
													}
												}
											} else {
												// A port whose controller is not mapped, or was not
												// modelled for this system, is skipped with this
												// warning.
												out.warning("Parent Controller Name  Null or different ");
											}
										}																
									} else {
										// This branch covers only a missing UsageRestriction;
										// ports with any value other than 2 are skipped without a
										// message.
										out.warning("Usage Restriction Null OR Front End Port ");
									}
								} else {
									out.warning("Controller Port DeviceId NULL ");
								}
                            }
                        }
                    } catch (Exception e) {
                        out.warning("Exception while processing controller Instance "+e.getMessage());
						out.throwing("IBMESSArrayModeller", "modelData", e);
                    }
                    out.finest("IBMESSArrayModeller::Total Info about the Storage System retrieved"+raidName+"and corresponding tables populated"); //NO I18N
                    // parentMObj is cleared so that the next system, or later use of the caller's
                    // properties, does not inherit this array as parent.
                    moProps.setProperty("parentMObj",""); //No I18N
                }
                // Rows for every system modelled in this call are stored in one add and then
                // passed to MonitorNotifier with fixed arguments.
                DataAccess.add(raidSanObject);
                MonitorNotifier.sendData(raidSanObject, 376, 0, 2);
                // True is returned whenever the loop completes, even if every system was skipped
                // because it already existed or lacked a name.
                return true;
            }
        } catch (Exception exp) {
            out.warning("Exception in getting instances from CIMClient :"+exp);
			out.throwing("IBMESSArrayModeller", exp.getMessage(), exp);
            return false;
        } finally {
            // The client is closed on every exit path, including early returns inside the loop;
            // close failures are swallowed so they cannot replace the return value.
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                }
            }
            out.fine("Closing Client");
        }
    }

    /**
     * Enumerates all instances of one CIM class through the shared client and copies them into a
     * new list. It never returns null: on failure it logs the error and returns whatever was
     * gathered, possibly an empty or partial list. Callers treat an empty list as not yet fetched
     * and try again later.
     */
    private ArrayList getInstanceListForObjectPath(CIMClient client, String objectPath) {

        ArrayList tempList = new ArrayList();
        try {
            Enumeration en = client.enumerateInstances(new CIMObjectPath(objectPath), true, false);
            // The whole enumeration is drained into memory at once, so the callers can scan and
            // filter the same instances several times.
            while (en.hasMoreElements()) {
                tempList.add(en.nextElement());
            }
        } catch (Exception e) {
            out.warning("Exception while enumerating and populating ArrayList "+e.getMessage());
			out.throwing("IBMESSArrayModeller", "modelData", e);
        }
        out.fine("INSTANCE LIST FOR "+objectPath+" : "+tempList);
        return tempList;
    }
    
    
    /**
     * Returns the license key set when the disk limit was hit, or an empty string if that never
     * happened on this instance; callers read it after modelData returns false.
     */
    @Override
    public String getErrorMessage(){
        return errorMessage;
    }

}
