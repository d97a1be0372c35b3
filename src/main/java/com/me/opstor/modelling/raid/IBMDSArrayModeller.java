/*
 * Discovers storage arrays through a CIM/WBEM management server and records each array and its
 * components as managed objects and database rows. modelData connects with a CIMClient, trying
 * https first and falling back to cim-xml against the device address, then handles each
 * storage-system instance in turn. For each new array it builds a managed object and then walks
 * CIM associations and class-wide enumerations to collect chassis data, disks, volume groups,
 * volumes, extent pools, controllers and their FC ports. All rows go into one DataObject that is
 * stored and sent on only after every array has been handled. Capacity totals are kept in GB while
 * walking and converted to TB by convertGBtoTB. A disk license failure sets the error key that
 * getErrorMessage returns.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.IBMDSArrayUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMICommonUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**
 * Acts as a device modeller through SANDeviceModeller and inherits status-poller behaviour. The
 * only per-instance state is errorMessage, so one instance keeps the last error key across calls.
 */
public class IBMDSArrayModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {

    /**
     * Starts empty and only changes to the license-limit key when a disk cannot be added. Nothing
     * here resets it, so after one license failure later calls on the same instance still report
     * that key.
     */
    private String errorMessage = "";
    /**
     * Static logger shared by every instance of this modeller.
     */
    private static SANLogger out = new SANLogger(IBMDSArrayModeller.class.getName());

    /**
     * Expects moProps to carry the device address, model id, server address, port, namespace,
     * credentials, type, poll interval and credential name. Returns true once every storage-system
     * instance has been handled and the rows are stored. Returns false on a disk license limit or
     * on any exception that reaches the outer catch. moProps is also changed: "parentObj" is left
     * holding the name of the last array created.
     */
    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
        // ipAddress is final and is the device's own address. It is used for the DNS name, for the
        // managed object and as the host for the cim-xml fallback. smiServerIP is used only for
        // the first https attempt.
        final String ipAddress = moProps.getProperty("ipAddress");
        String modelId = moProps.getProperty("modelId");
        String smiServerIP = moProps.getProperty("smiServerIP");
        String smiUserName = moProps.getProperty("smiusername");
        String smiPassword = moProps.getProperty("smipassword");
        String port = moProps.getProperty("port");
        String namespace = moProps.getProperty("namespace");

        CIMClient client = null;
        try {
            // One DataObject collects the rows for every array found in this call. It is handed to
            // DataAccess.add only at the end, so an early return leaves none of its rows stored.
            // Managed objects that SANUtil.createMO has already created are not rolled back.
            DataObject raidSanObject = DataAccess.constructDataObject();

            String uri = "https://" + smiServerIP + ":" + port + "/" + namespace;
            CIMNameSpace ns = new CIMNameSpace(uri);
            out.info("CIMNameSpace : " + ns);
            UserPrincipal principal = new UserPrincipal(smiUserName);
            PasswordCredential credential = new PasswordCredential(smiPassword);
            Enumeration en = null;
            // client may be replaced inside the fallback below. The finally block closes whichever
            // client the variable refers to at that point.
            client = new CIMClient(ns, principal, credential);

            try {
                // This first request is the only one guarded by the fallback. Any exception here,
                // whether from the connection or from the request itself, triggers the cim-xml
                // retry.
                en = client.enumerateInstances(new CIMObjectPath("IBMTSDS_StorageSystem"), true, false);
            }
            catch(Exception e) {
                // Fall back to plain cim-xml when the https connection fails
                out.warning("Client NULL for HTTPS Comm.." + ipAddress);
                out.warning("Exception while trying to connect via https " + e.getMessage());
                // The retry goes to the device ipAddress rather than smiServerIP and uses the same
                // principal and credential. If this retry also throws, the exception reaches the
                // outer catch and modelData returns false.
                CIMNameSpace ns1 = new CIMNameSpace(ipAddress, namespace);
                client = new CIMClient(ns1, principal, credential, "cim-xml");
                en = client.enumerateInstances(new CIMObjectPath("IBMTSDS_StorageSystem"), true, false);
            }
            // Only decides which message is logged. The loop below starts whatever the outcome.
            if(en == null || !en.hasMoreElements()){
                out.warning("No Instances available for \'IBMTSDS_StorageSystem\'. Modelling Terminated");
            }
            else{
                out.info("Instances avilable for : IBMTSDS_StorageSystem");
            }

            // Each pass models one array. Every continue below skips the array with no rows added
            // for it.
            while (en.hasMoreElements()) {

                    CIMInstance arrayInst =(CIMInstance) en.nextElement();
                    CIMObjectPath arrayCOP=arrayInst.getObjectPath();
                    out.info("ARRAY INSTANCE :: "+arrayInst.toString());
                    CIMProperty arNameProp=arrayInst.getProperty("ElementName");
                    // An array must have a non-null ElementName to be processed. Its value only
                    // serves as this gate, because arrayName is replaced by the Name value a few
                    // lines later.
                    if(arNameProp == null || arNameProp.getValue().isNull()) {
                        out.warning("Array Name is NULL. Going to process next array info...");
                        continue;
                    }
                    // Embedded double quotes are removed and the text is lowercased. For example,
                    // "\"Array A\"" becomes "array a".
                    String arrayName=(arNameProp.getValue().toString()).replaceAll("\"", "").toLowerCase();
                    out.info("Array Name :: "+arrayName);


                    CIMProperty nameProp=arrayInst.getProperty("Name");
                    String systemNameValue = null;
                    if(nameProp == null || nameProp.getValue().isNull()) {
                        out.warning("Name is NULL. Going to process next array info...");
                        continue;
                    }
                    systemNameValue=(nameProp.getValue().toString()).replaceAll("\"", "").toLowerCase();
                    // From here on the lowercased Name is the array's identity. It keys the
                    // topology duplicate check, the managed object name and the systemNameKey.
                    arrayName=systemNameValue;
                    /*
                     * Adding the associated elements to the parent element
                     */

                    if (topoApi.isManagedObjectPresent(arrayName)) {
                        out.warning("IBMDSArrayModeller :: Array "+arrayName+" already discovered :: Proceeding to the next array");
                        continue;
                    }
                    // Properties for the array's container object. Most values are strings, but
                    // isSNMP is stored as a Boolean object.
                    Properties moObjProps=new Properties();
                    moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
                    moObjProps.put("name", arrayName);
                    String arrayDisplayName= arrayName;
                    moObjProps.put("displayName", arrayDisplayName);
                    moObjProps.put("type", moProps.getProperty("type"));
                    moObjProps.put("category", "RAID");
                    moObjProps.put("isContainer", "true");
                    moObjProps.put("modelId", modelId);
                    moObjProps.put("systemNameKey", systemNameValue);
                    moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
                    moObjProps.put("ipAddress", ipAddress);
                    moObjProps.put("isSNMP", false);

                    // arrayName is taken back from the created object's getName(). That name then
                    // becomes the parent key for disks, controllers and ports and the array name
                    // in FC info rows.
                    ManagedObject raidMO = SANUtil.createMO(moObjProps);
                    arrayName=raidMO.getName();
                    moProps.put("parentObj", raidMO.getName());

                    long raidDiscoveredtime = System.currentTimeMillis();
                    // The returned id is the key that every product, tech-support, raid, disk,
                    // volume, group and pool row for this array is attached to.
                    long raidDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, arrayName, "Not Available", "Not Available", Long.toString(raidDiscoveredtime));

                    //Updating credential map for raid device

                    FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
                    // The credential is looked up by the "credentialName" entry of moProps. The
                    // raid device id is then mapped to it, so later SMI polling of this device
                    // uses the same credential.
                    Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));
                    DiscoveryUtil.getInstance().addToStorageSMICredentialMap(raidDeviceId, credentialID);
                    /*
                     * Adding Array Product Info property to DB
                     */

                    Enumeration chassisEn=SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_SystemPackaging", "CIM_PhysicalPackage", "Dependent", "Antecedent", false, false, null);
                    // Follows CIM_SystemPackaging to the array's physical packages. Each package
                    // found adds one product-info row.
                    while (chassisEn.hasMoreElements()) {
                        CIMInstance chassInst =(CIMInstance) chassisEn.nextElement();
                        out.info("chassInst :: "+chassInst.toString());

                        // getPropertyValues returns values in the same order as the requested
                        // names, so each index below matches one name in this array.
                        String [] productProps =IBMDSArrayUtil.getPropertyValues(chassInst, new String [] {"Manufacturer","Model","ChassisTypeDescription","Version","SerialNumber"});
                        String vendor=productProps[0];
                        String model=productProps[1];
                        String desc=productProps[2];
                        String version=productProps[3];
                        String serialNumber=productProps[4];
                        // The Manufacturer value fills both the vendor and manufacturer positions.
                        // ChassisTypeDescription is stored as the description.
                        SANDBUtil.addProductInfoRow(raidSanObject, raidDeviceId, vendor, model,vendor, version, desc, serialNumber);

                    }

                    /*
                     * Adding Array Properties to DB
                     */

                    String [] arrayInstPropVal=IBMDSArrayUtil.getPropertyValues(arrayInst, new String[]{"PrimaryOwnerName","PrimaryOwnerContact","OperationalStatus","CacheMemory","NVSMemory","ProcessorMemory"});

                    // OtherIdentifyingInfo is read by position: 0 is the IP address, 1 the MTMS, 2
                    // the machine signature and 3 the WWN. A vector with fewer than four entries
                    // throws here, which ends the whole call through the outer catch with false.
                    Vector arrayInstOtherInfo=SMICommonUtil.getVectorValue(arrayInst, "OtherIdentifyingInfo");

                    String ownerName=arrayInstPropVal[0];
                    String ownerContact=arrayInstPropVal[1];
                    String arrayOPStatus=arrayInstPropVal[2];
                    String arrayCacheMemory=arrayInstPropVal[3];
                    String arrayNVSMemory=arrayInstPropVal[4];
                    String arrayProcessorMemory=arrayInstPropVal[5];
                    String arrayIPAddress=arrayInstOtherInfo.get(0).toString();
                    String arrayMTMS=arrayInstOtherInfo.get(1).toString();
                    String arrayMachineSign=arrayInstOtherInfo.get(2).toString();
                    String arrayWWN=arrayInstOtherInfo.get(3).toString();

                    // Only the owner name and owner contact are known here. The remaining
                    // tech-support fields get the "Not Available" text.
                    SANDBUtil.addTechSupportInfoRow(raidSanObject, raidDeviceId, ownerName, ownerContact, "Not Available", "Not Available", "Not Available");
                    // The capacity fields start as "0" and "0 TB". After all components are
                    // counted, updateRaidCapacity below writes the totals.
                    SANDBUtil.addRaidRow(raidSanObject, raidDeviceId, "Fiber Channel", "Not Available", "0", "0 TB");
                    IBMDSArrayUtil.addIBMDSRaidRow(raidSanObject, raidDeviceId, arrayOPStatus, arrayCacheMemory, arrayNVSMemory, arrayProcessorMemory, arrayIPAddress, arrayMTMS, arrayMachineSign, arrayWWN);

                    /*
                     * Adding associated DiskDrives to DB
                     */

                    Enumeration diskDriveEn=SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_SystemDevice", "CIM_DiskDrive", "GroupComponent", "PartComponent", false, false, null);

                    if(diskDriveEn == null || ! diskDriveEn.hasMoreElements()){
                        out.warning("DiskDrive Instances Available for : IBMTSDS_DiskDrive");
                    }
                    else{
                        out.info("DiskDrive Instances Available for : IBMTSDS_DiskDrive");
                    }

                    // raidCapacity adds up disk sizes in GB from the package loop. noOfDrives
                    // counts disks whose handling got past addDiskDrive or past its non-license
                    // exception.
                    double raidCapacity = 0;
                    int noOfDrives=0;
                    boolean statsCheck=true;
                    while (diskDriveEn.hasMoreElements()) {
                      // Each disk has its own try, so a failure on one disk is logged and the next
                      // disk is tried. Only the license exception caught further in ends the whole
                      // call.
                      try {
                        CIMInstance diskDriveInst =(CIMInstance) diskDriveEn.nextElement();
                        out.info("Disk Drive Instance : "+diskDriveInst.toString());
                        CIMObjectPath diskDriveCOP = diskDriveInst.getObjectPath();
                        if(statsCheck)
                        statsCheck=false;

                        String [] diskDrivePropsVals = IBMDSArrayUtil.getPropertyValues(diskDriveInst, new String []{"ElementName","OperationalStatus","DeviceID","HealthState","DDMSpeed","DAPairID","DeviceAdapters","Location"});

                        String diskDriveName = diskDrivePropsVals[0];
                        String diskDriveState = diskDrivePropsVals[1];
                        String diskDriveID = diskDrivePropsVals[2];
                        // The raw HealthState value is turned into text by getHealthState before
                        // it is stored.
                        String diskDriveHealth = IBMDSArrayUtil.getHealthState(diskDrivePropsVals[3]);
                        String diskDriveDDMSpeed = diskDrivePropsVals[4];
                        String diskDriveDAPairID = diskDrivePropsVals[5];
                        String diskDriveDeviceAdaptor = diskDrivePropsVals[6];
                        String diskDriveLocation = diskDrivePropsVals[7];

                        // Follows CIM_MediaPresent to the disk's extents. The inner loop stops at
                        // the first extent whose five values are all non-null. Otherwise the
                        // values from the last extent remain.
                        Enumeration diskExtentEn=SMICommonUtil.getAssociatedInstances(client, diskDriveCOP, "CIM_MediaPresent", "CIM_StorageExtent", "Antecedent", "Dependent", false, false, null);

                        String diskDriveBlockSize=null;
                        String diskDriveNoOfBlocks=null;
                        String diskDriveConsumableBlocks=null;
                        String diskDrivePrimordial=null;
                        String diskDriveAccess=null;

                        while (diskExtentEn.hasMoreElements()) {
                            CIMInstance diskExtentInst =(CIMInstance) diskExtentEn.nextElement();
                            out.info("Disk Extent : "+diskExtentInst.toString());
                            String [] diskExtentPropsVals=IBMDSArrayUtil.getPropertyValues(diskExtentInst, new String[]{"BlockSize","NumberOfBlocks","ConsumableBlocks","Primordial","Access"});

                            diskDriveBlockSize=diskExtentPropsVals[0];
                            diskDriveNoOfBlocks=diskExtentPropsVals[1];
                            diskDriveConsumableBlocks=diskExtentPropsVals[2];
                            diskDrivePrimordial=diskExtentPropsVals[3];
                            diskDriveAccess=IBMDSArrayUtil.getDiskDriveAccess(diskExtentPropsVals[4]);
                            if(diskDriveBlockSize != null && diskDriveNoOfBlocks != null && diskDriveConsumableBlocks != null && diskDrivePrimordial != null && diskDriveAccess!= null)
                                break;
                        }

                        // Follows CIM_Realizes to the disk's physical package for model,
                        // manufacturer, firmware and removal conditions. If there is no package,
                        // diskDriveCapacity stays null and this disk adds nothing to raidCapacity.
                        Enumeration diskDrivePackageEn=SMICommonUtil.getAssociatedInstances(client, diskDriveCOP, "CIM_Realizes", "CIM_PhysicalPackage", "Dependent", "Antecedent", false, false, null);

                        String diskDriveModel=null;
                        String diskDriveManufacturer=null;
                        String diskDriveVersion=null;
                        String diskDriveRemovalConditions=null;
                        String diskDriveCapacity=null;

                        while (diskDrivePackageEn.hasMoreElements()) {
                            CIMInstance diskDrivePackageInst = (CIMInstance) diskDrivePackageEn.nextElement();
                            String [] ddPacPropsVals=IBMDSArrayUtil.getPropertyValues(diskDrivePackageInst, new String[]{"Model","Manufacturer","Version","RemovalConditions"});
                            out.info("diskDrivePackageInst : "+diskDrivePackageInst.toString());

                            diskDriveModel =ddPacPropsVals[0];
                            diskDriveManufacturer=ddPacPropsVals[1];
                            diskDriveVersion=ddPacPropsVals[2];
                            diskDriveRemovalConditions=IBMDSArrayUtil.getDiskRemovalCondition(ddPacPropsVals[3]);

                            // Size comes from the extent's block count multiplied through its
                            // block size, both passed as strings. If several packages are
                            // returned, this is added once per package and diskDriveCapacity keeps
                            // the last value.
                            raidCapacity+=SMICommonUtil.convertBytesIntoGB(diskDriveNoOfBlocks, diskDriveBlockSize);

                            diskDriveCapacity=SMICommonUtil.convertBytesIntoGB(diskDriveNoOfBlocks, diskDriveBlockSize)+" GB";

                        }

                        /*
                         * Adding Properties to DB
                         */

                        Properties diskProps=new Properties();
                        // The raid device id keeps disk names unique across arrays. For example,
                        // device id 42 with DeviceID "0007" gives "DISK_42_0007".
                        String diskMOName = "DISK_" + raidDeviceId + "_" + diskDriveID;
                        out.info("[ IBMDSArrayModeller - modelData ] Disk MO Name  = " + diskMOName);
                        // Disks hang under the array object by the name that createMO returned.
                        diskProps.put("MO_PARENT_NAME",arrayName);
                        diskProps.put("MO_NAME",diskMOName);
                        diskProps.put("MO_DISPLAY_NAME",diskDriveName);
                        diskProps.put("MO_TYPE","DISK");
                        diskProps.put("MO_IS_CONTAINER","false");
                        diskProps.put("MO_LOCATION",diskDriveLocation);
                        diskProps.put("MANUFACTURER",diskDriveManufacturer);
                        diskProps.put("MODEL",diskDriveModel);
                        diskProps.put("FIRMWARE_VERSION",diskDriveVersion);
                        // PARENT_ID is stored as a Long object, so readers of diskProps must not
                        // assume every value is a String.
                        diskProps.put("PARENT_ID",raidDeviceId);
                        diskProps.put("ONLINE_STATE",diskDriveState);
                        diskProps.put("HEALTH_STATE", diskDriveHealth);
                        diskProps.put("SPEED", diskDriveDDMSpeed);
                        diskProps.put("RAW_CAPACITY",diskDriveCapacity);
                        // Raw and configured capacity both get the same per-package value.
                        diskProps.put("CONFIGURED_CAPACITY",diskDriveCapacity);
                        diskProps.put("PRIMORDIAL", diskDrivePrimordial);
                        diskProps.put("ACCESS",diskDriveAccess);
                        diskProps.put("REMOVAL_CONDITIONS",diskDriveRemovalConditions);
                        diskProps.put("UID",diskDriveID);
                        // STATS_KEY uses the disk's ElementName, not its DeviceID.
                        diskProps.put("STATS_KEY", diskDriveName);

                        //IBM DS specific disk attributes
                        diskProps.put("DA_PAIR_ID", diskDriveDAPairID);
                        diskProps.put("DEVICE_ADAPTOR", diskDriveDeviceAdaptor);
                        // A license limit sets the error key and returns false at once, before
                        // DataAccess.add, so nothing gathered in this call is stored. The finally
                        // block still closes the client. Any other exception is only logged, and
                        // the disk is still counted below.
                        try {
                            SANDiskUtil.addDiskDrive(raidSanObject, modelId, diskProps);
                        }
                        catch(SANLicenseException e) {
                            out.warning("[ IBMDSArrayModeller - modelData ] License limit exceeded exception. Message = "+e.getMessage());
                            errorMessage = "opstor.admin.license.disk.limit.exceeded";
                            return false;
                        }
                        catch(Exception e){
                            out.warning("[ IBMDSArrayModeller - modelData ] Exception while adding disk Drive. Message = "+e.getMessage());
                            out.throwing(e);
                        }

                        out.info("[ IBMDSArrayModeller - modelData ] Successfully added drive "+diskDriveID+ " attributes to the DO");


                        noOfDrives++;

                       }
                      catch(Exception ex) {
                           out.throwing(ex);
                                            }
                    }

                    statsCheck=true;
                    /*
                     *  Adding Volume Group to DB
                     */

                    Enumeration volumeGroupEn = client.enumerateInstances(new CIMObjectPath("IBMTSDS_VolumeGroup"), true, false);
                    if(volumeGroupEn == null || ! volumeGroupEn.hasMoreElements()){
                        out.warning("VolumeGroup Instances not Available for : IBMTSDS_VolumeGroup");
                    }
                    else{
                        out.info("VolumeGroup Instances Available for : IBMTSDS_VolumeGroup");
                    }
                    Vector groupName = new Vector();
                    Vector groupIds = new Vector();
                    int index=0;

                    // Only the last space-separated word of the array name is used for matching.
                    // For example, "unit abc123" gives "abc123", and "abc123" stays as it is.
                    String arrDispName=arrayDisplayName.trim();
                    out.info("arrDispName : "+arrDispName);
                    if(arrDispName.contains(" ")){
                        arrDispName=arrDispName.substring(arrDispName.lastIndexOf(" ") + 1);
                    }

                    while (volumeGroupEn.hasMoreElements()) {
                        CIMInstance volumeGroupInst = (CIMInstance) volumeGroupEn.nextElement();
                        out.info("volumeGroupInst : "+volumeGroupInst.toString());

                        String [] volumeGroupProps = IBMDSArrayUtil.getPropertyValues(volumeGroupInst, new String[]{"InstanceID","ElementName","VolumeDeviceIDs","VolumeGroupType"});
                        String volumeGrpNo=volumeGroupProps[0];
                        String volumeGrpName=volumeGroupProps[1];
                        String volumeGrpIds=volumeGroupProps[2];
                        String volumeGrpType=IBMDSArrayUtil.getVolumeGroupType(volumeGroupProps[3]);
                        out.info("volumeGrpNo : "+volumeGrpNo);

                        // for finding volume group's for current Array.
                        if(volumeGrpNo.toLowerCase().indexOf(arrDispName.toLowerCase())!=-1){
                               IBMDSArrayUtil.addIBMDSVolumeGroupRow(raidSanObject, raidDeviceId, volumeGrpNo, volumeGrpName, volumeGrpIds, volumeGrpType);

                           /*
                            * Adding ID and Devices Ids in an vector
                            */
                               groupName.add(index,volumeGrpNo);
                               groupIds.add(index,volumeGrpIds);
                               index++;

                        }
                    }
                    out.info("\n\nPrinting groupName : "+groupName);
                    out.info("\n\nPrinting groupIds : "+groupIds);

                    // Holds the volume device ids seen for this array. A repeat is only logged,
                    // and its row is still added.
                    ArrayList volumeList = new ArrayList();

                    // Volumes are found per pool through CIM_HostedStoragePool and then
                    // CIM_AllocatedFromStoragePool. A volume reached from more than one pool is
                    // therefore met more than once.
                    Enumeration storagePoolEN =SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_HostedStoragePool", "CIM_StoragePool", "GroupComponent", "PartComponent", false, false, null);

                    if(storagePoolEN == null || ! storagePoolEN.hasMoreElements()){
                        out.warning("StoragePool Instances not Available for : IBMTSDS_PrimordialStoragePool");
                    }
                    else{
                        out.info("StoragePool Instances Available for : IBMTSDS_PrimordialStoragePool");
                    }

                    while (storagePoolEN.hasMoreElements()) {
                        CIMInstance storagePoolInst =(CIMInstance) storagePoolEN.nextElement();
                        CIMObjectPath storagePoolCOP=storagePoolInst.getObjectPath();
                        Enumeration storageVolumeEN =SMICommonUtil.getAssociatedInstances(client, storagePoolCOP, "CIM_AllocatedFromStoragePool", "CIM_StorageVolume", "Antecedent", "Dependent", false, false, null);

                        if(storageVolumeEN == null || ! storageVolumeEN.hasMoreElements()){
                            out.warning("Volume Instances not Available for : IBMTSDS_Volume");
                        }
                        else{
                            out.info("Volume Instances Available for : IBMTSDS_Volume");
                        }
                        while (storageVolumeEN.hasMoreElements()) {

                            CIMInstance storageVolumeInst =(CIMInstance) storageVolumeEN.nextElement();
                            out.info("[ IBMDSArrayModeller - modelData ] Volume Instance: "+storageVolumeInst.toString());
                            storageVolumeInst.getObjectPath();

                            if(statsCheck)
                            statsCheck=false;

                            String [] storageVolProps = IBMDSArrayUtil.getPropertyValues(storageVolumeInst,new String[]{"DeviceID","ElementName","OperationalStatus","HealthState","BlockSize","NumberOfBlocks","ConsumableBlocks","Primordial"});
                            String storageVolId=storageVolProps[0];
                            String storageVolName=storageVolProps[1];
                            String storageVolOpStatus=storageVolProps[2];
                            String storageVolHealth=IBMDSArrayUtil.getHealthState(storageVolProps[3]);
                            String storageVolBlockSize=storageVolProps[4];
                            String storageVolNoOfBlocks=storageVolProps[5];
                            String storageVolConsumableBlocks=storageVolProps[6];
                            // Total capacity uses NumberOfBlocks and consumable capacity uses
                            // ConsumableBlocks. Both use the same block size and are stored as
                            // text ending in " GB".
                            String storageVolTolalCapacity=SMICommonUtil.convertBytesIntoGB(storageVolNoOfBlocks, storageVolBlockSize)+" GB";
                            String storageVolConsumableCapacity=SMICommonUtil.convertBytesIntoGB(storageVolConsumableBlocks, storageVolBlockSize)+" GB";
                            String storageVolPrimordial=storageVolProps[7];

                            String storageVolGrpId=null;

                            // If the group lookup fails, the error is logged, the group id stays
                            // null and the volume row is still added.
                            try {

                                out.info("[ IBMDSArrayModeller - modelData ] Group Name = "+groupName+" :: groupIds = "+groupIds+" :: storageVolId = "+storageVolId);
                                storageVolGrpId=IBMDSArrayUtil.getVolumeGroupNo(groupName, groupIds, storageVolId);
                                out.info("[ IBMDSArrayModeller - modelData ] Storage Volume Group ID = "+storageVolGrpId);

                            }
                            catch(Exception e) {
                                out.warning("[ IBMDSArrayModeller - modelData ] Exception while fetching the storageVolumeGrpId. Message = "+e.getMessage());
                                out.throwing(e);
                            }

                            if (volumeList.contains(storageVolId)) {
                                out.warning("Duplicate Value occured :: "+storageVolId);
                            }

                            volumeList.add(storageVolId);

                            IBMDSArrayUtil.addIBMDSVolumeRow(raidSanObject, raidDeviceId, storageVolId, storageVolName, storageVolOpStatus, storageVolHealth, storageVolBlockSize, storageVolNoOfBlocks, storageVolConsumableBlocks, storageVolTolalCapacity, storageVolConsumableCapacity, storageVolPrimordial, storageVolGrpId);

                        }
                    }

                    statsCheck=true;
                    /*
                     * Adding ExtentPool to DB
                     */

                    Enumeration extentPoolEn =SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_SystemDevice", "CIM_StorageExtent", "GroupComponent", "PartComponent", false, false, null);

                    if(extentPoolEn==null || !extentPoolEn.hasMoreElements()){
                        out.warning("Instances not Available for : CIM_StorageExtent");
                    }
                    else{
                        out.info("Instances Available for : CIM_StorageExtent");
                    }

                    // These totals are in GB and include only pools whose raw Primordial value is
                    // "false".
                    double raidConfiguredCapacity=0;
                    double raidFreeCapacity = 0;
                    double raidUsedCapacity = 0;

                    ArrayList extentList=new ArrayList();
                    // Extent pools are listed for the whole namespace and filtered by PoolID
                    // containing the array word, the same rule used for volume groups.
                    Enumeration extPoolEn =client.enumerateInstances(new CIMObjectPath("IBMTSDS_ExtentPool"), true, false);

                    if(extPoolEn==null || !extPoolEn.hasMoreElements()){
                        out.warning("Instances not Available for : IBMTSDS_ExtentPool");
                    }
                    else{
                        out.info("Instances Available for : IBMTSDS_ExtentPool");
                    }
                    while (extPoolEn.hasMoreElements()) {
                        CIMInstance extPoolInst =(CIMInstance) extPoolEn.nextElement();
                        out.info("extPoolInst : "+extPoolInst.toString());
                        extPoolInst.getObjectPath();

                        if(statsCheck)
                        statsCheck=false;

                        String [] extPoolProps=IBMDSArrayUtil.getPropertyValues(extPoolInst, new String[]{"PoolID","ElementName","TotalManagedSpace","RemainingManagedSpace","OperationalStatus","RankGroup","Primordial"});

                        /*
                         * for finding extent pool for current Array.
                         */

                        if(extPoolProps[0].toLowerCase().indexOf(arrDispName.toLowerCase())!=-1){
                            String poolId=extPoolProps[0];
                            String poolName=extPoolProps[1];
                            // A block size of "1" makes convertBytesIntoGB treat the managed-space
                            // value as a plain byte count. The double result is kept as text for
                            // the row and parsed back below for the totals.
                            String poolTotalManagedSpace= Double.toString(SMICommonUtil.convertBytesIntoGB(extPoolProps[2],"1"));
                            String poolRemainingManagedSpace= Double.toString(SMICommonUtil.convertBytesIntoGB(extPoolProps[3],"1"));
                            String poolOpStatus=extPoolProps[4];
                            String poolRankGroup=extPoolProps[5];

                            // A missing RankGroup is stored as "-1" and a missing Primordial as
                            // "true". This only affects the values written to the row.
                            if(poolRankGroup.equals("Not Available"))
                                poolRankGroup="-1";

                            String poolPrimordial=extPoolProps[6];

                            if(poolPrimordial.equals("Not Available"))
                                poolPrimordial="true";

                            // extentList keys pools by PoolID, so the first pool with a given id
                            // is stored and counted and later ones are only logged.
                            if (!extentList.contains(poolId)) {

                                IBMDSArrayUtil.addIBMDSExtentPoolRow(raidSanObject, raidDeviceId, poolId, poolName, poolTotalManagedSpace, poolRemainingManagedSpace, poolOpStatus, poolRankGroup, poolPrimordial);

                                // The test reads the raw Primordial value, so pools defaulted to
                                // "true" above are left out of the totals. For example, pools of
                                // 100 GB with 40 free and 50 GB with 10 free give configured 150,
                                // free 50 and used 100.
                                if(extPoolProps[6].equals("false")){

                                    raidConfiguredCapacity+=Double.parseDouble(poolTotalManagedSpace);
                                    raidFreeCapacity+=Double.parseDouble(poolRemainingManagedSpace);
                                   }

                                extentList.add(poolId);

                            }
                            else {
                                out.warning("Duplicate Value occured :: "+poolId);
                            }

                        }
                    }

                    statsCheck=true;
                     raidUsedCapacity =raidConfiguredCapacity - raidFreeCapacity;

                    /*
                     * Adding Controllers and Controller Ports to DB
                     */
                    ArrayList ctrlList=new ArrayList();
                    boolean statsCheckFc=true;
                    // Controllers are also listed class-wide, then deduplicated by DeviceID and
                    // filtered by that DeviceID containing the array word.
                    Enumeration scsiProtocolCtrlEn= client.enumerateInstances(new CIMObjectPath("IBMTSDS_SCSIProtocolController"), true, false);

                    if(scsiProtocolCtrlEn==null || !scsiProtocolCtrlEn.hasMoreElements()){
                        out.warning("Instances not Available for : IBMTSDS_SCSIProtocolController");
                    }
                    else{
                        out.info("Instances Available for : IBMTSDS_SCSIProtocolController");
                    }
                    while (scsiProtocolCtrlEn.hasMoreElements()) {
                        CIMInstance scsiProtocolCtrlInst=(CIMInstance) scsiProtocolCtrlEn.nextElement();
                        out.info("scsiProtocolCtrlInst : "+scsiProtocolCtrlInst.toString());
                        CIMObjectPath scsiProtocolCtrlCOP=scsiProtocolCtrlInst.getObjectPath();

                        if(statsCheck)
                        statsCheck=false;

                        // The DeviceID is read straight from the instance with quotes removed and
                        // spaces trimmed. It serves as both the managed object name and the
                        // controller name in rows.
                        String ctrlName=(scsiProtocolCtrlInst.getProperty("DeviceID").getValue().toString()).replaceAll("\"", "").trim();

                        // The duplicate check runs before the array filter, but ctrlList only
                        // gains names that pass the filter. A name is therefore skipped only when
                        // this array has already stored it.
                        boolean ctrlCheck=false;
                        if(!ctrlList.isEmpty()){
                            for(int i=0;i<ctrlList.size();i++){
                                if(ctrlList.get(i).toString().equals(ctrlName))
                                ctrlCheck=true;
                            }
                        }

                        if(ctrlCheck){
                            out.warning("Duplicate entry for Ctrl :: "+ctrlName);
                            continue;
                        }

                        // for finding controller for current Array.
                        if(ctrlName.toLowerCase().indexOf(arrDispName.toLowerCase())!=-1){

                            ctrlList.add(ctrlName);
                            // The controller object is a container with the array as its parent
                            // key. It shares the array's systemNameKey and poll interval.
                            moObjProps=new Properties();
                            moObjProps.put("name", ctrlName);
                            moObjProps.put("displayName", ctrlName);
                            moObjProps.put("parentKey", arrayName);
                            moObjProps.put("type", "RAIDController");
                            moObjProps.put("isContainer", "true");
                            moObjProps.put("systemNameKey", systemNameValue);
                            moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));

                            SANUtil.createMO(moObjProps);


                            long controllerDiscoveredtime = System.currentTimeMillis();
                            // raidCtrlId keys this controller's product rows, its RaidController
                            // row and the controller-port rows that link its ports.
                            long raidCtrlId = SANDBUtil.addSanManagedObjectRow(raidSanObject, ctrlName, "Not Available", "Not Available", Long.toString(controllerDiscoveredtime));


                            // for finding product info related to current Array's controller
                            Enumeration ctrlProductEn=SMICommonUtil.getAssociatedInstances(client, scsiProtocolCtrlCOP, "CIM_SystemPackaging", "CIM_PhysicalPackage", "Dependent", "Antecedent", false, false, null);

                            while (ctrlProductEn.hasMoreElements()) {
                                CIMInstance ctrlProductInst =(CIMInstance) ctrlProductEn.nextElement();
                                out.info("ctrlProductInst : "+ctrlProductInst.toString());

                                String [] ctrlProductProps= IBMDSArrayUtil.getPropertyValues(ctrlProductInst, new String[]{"Vendor","Model","Manufacturer","SerialNumber"});

                                String ctrlVendor=ctrlProductProps[0];
                                String ctrlModel=ctrlProductProps[1];
                                String ctrlManufacturer=ctrlProductProps[2];
                                String ctrlSerialNumber=ctrlProductProps[3];

                                SANDBUtil.addProductInfoRow(raidSanObject, raidCtrlId, ctrlVendor, ctrlModel, ctrlManufacturer, "Not Available", "Not Available", ctrlSerialNumber );

                            }

                            //Add raid controller row

                            String [] ctrlProps= IBMDSArrayUtil.getPropertyValues(scsiProtocolCtrlInst, new String[]{"HealthState"});
                            // When availabilityState rejects the health text, the controller
                            // object is marked unavailable before its row is written.
                            String ctrlStatus = IBMDSArrayUtil.getHealthState(ctrlProps[0]);
                            if(!IBMDSArrayUtil.availabilityState(ctrlStatus)){
                                SANDBUtil.updateAvailabilityForMO(ctrlName, 1, false);
                            }
                            // NO_OF_PORTS starts at "0" and is replaced below once the ports have
                            // been counted.
                            SANDBUtil.addRaidControllerRow(raidSanObject, raidCtrlId, raidDeviceId, ctrlName , ctrlStatus , "0", "Not Available", "Not Available", "Not Available", "Not Available");

                            // Endpoints are first asked for with AvailableSAP and ManagedElement
                            // as the roles. If nothing comes back, the same association is asked
                            // for again with the roles swapped. Ports are looked up the same way
                            // from each endpoint.
                            Enumeration scsiProtocolEndPoint= SMICommonUtil.getAssociatedInstances(client, scsiProtocolCtrlCOP, "CIM_SAPAvailableForElement", "CIM_SCSIProtocolEndpoint", "AvailableSAP", "ManagedElement", false, false, null);
                            if(scsiProtocolEndPoint==null || !scsiProtocolEndPoint.hasMoreElements()){
                                out.warning("Instances not Available for : CIM_SCSIProtocolEndPoint");
                                scsiProtocolEndPoint= SMICommonUtil.getAssociatedInstances(client, scsiProtocolCtrlCOP, "CIM_SAPAvailableForElement", "CIM_SCSIProtocolEndpoint", "ManagedElement", "AvailableSAP", false, false, null);
                            }
                            else{
                                out.info("Instances Available for : CIM_SCSIProtocolEndPoint");
                            }
                            ArrayList ctrlPortList = new ArrayList();
                            // portIndex starts at 1 and rises only when a new port is stored, so
                            // portIndex - 1 is the stored port count. For example, after two ports
                            // of controller "c1" it is 3 and NO_OF_PORTS becomes 2.
                            int portIndex=1;
                            while (scsiProtocolEndPoint.hasMoreElements()) {
                                CIMInstance scsiProtocolEndPointInst =(CIMInstance) scsiProtocolEndPoint.nextElement();
                                out.info("scsiProtocolEndPointInst : "+scsiProtocolEndPointInst.toString());
                                CIMObjectPath scsiProtocolEndPointCOP=scsiProtocolEndPointInst.getObjectPath();

                                //for finding ctrl ports for ctrl
                                Enumeration scsiControllerPortEn= SMICommonUtil.getAssociatedInstances(client, scsiProtocolEndPointCOP, "CIM_DeviceSAPImplementation", "CIM_FCPort", "Antecedent", "Dependent", false, false, null);

                                if(scsiControllerPortEn == null || !scsiControllerPortEn.hasMoreElements()){
                                    out.warning("Instances not Available for : CIM_FCPort");
                                    scsiControllerPortEn= SMICommonUtil.getAssociatedInstances(client, scsiProtocolEndPointCOP, "CIM_DeviceSAPImplementation", "CIM_FCPort", "Dependent", "Antecedent", false, false, null);
                                }
                                else{
                                    out.info("Instances Available for : CIM_FCPort");
                                }
                                while (scsiControllerPortEn.hasMoreElements()) {

                                    CIMInstance scsiControllerPortInst =(CIMInstance) scsiControllerPortEn.nextElement();
                                    out.info("scsiControllerPortInst : "+scsiControllerPortInst.toString());
                                    scsiControllerPortInst.getObjectPath();

                                    if(statsCheckFc)
                                    statsCheckFc=false;

                                    String [] scsiControllerPortProps = IBMDSArrayUtil.getPropertyValues(scsiControllerPortInst, new String[]{"OperationalStatus","Speed","DeviceID","PortType","WWN","LinkTechnology","UsageRestriction","Location","Name"});
                                    String portOpStatus=scsiControllerPortProps[0];
                                    String portSpeed=scsiControllerPortProps[1];
                                    String portId=scsiControllerPortProps[2];
                                    String portType=scsiControllerPortProps[3];
                                    String portWWN=scsiControllerPortProps[4];
                                    String portLinkTech=scsiControllerPortProps[5];
                                    String portUsageRestrict=IBMDSArrayUtil.getUsageRestriction(scsiControllerPortProps[6]);
                                    String portLocation=scsiControllerPortProps[7];
                                    String ctrlPortName=scsiControllerPortProps[8];

                                    // A port with no Name gets a generated one, such as "c1_PORT1"
                                    // for the first unnamed port of "c1". A skipped duplicate does
                                    // not use up an index.
                                    if(ctrlPortName.equals("Not Available"))
                                    ctrlPortName=ctrlName+"_PORT"+portIndex;

                                    // ctrlPortList is new for each controller, so the same port
                                    // name under two controllers is not treated as a duplicate.
                                    if(ctrlPortList.contains(ctrlPortName)){
                                        out.warning("ctrlPortName already there :: "+ctrlPortName);
                                        continue;
                                    }
                                    portIndex++;
                                    ctrlPortList.add(ctrlPortName);

                                    moObjProps=new Properties();
                                    moObjProps.put("name", ctrlPortName);
                                    moObjProps.put("displayName", ctrlPortName);
                                    // The port object's parent key is the array. The link to its
                                    // controller exists only through addRaidControllerPortRow
                                    // below.
                                    moObjProps.put("parentKey", arrayName);
                                    moObjProps.put("type", "RAIDControllerPort");

                                    SANUtil.createMO(moObjProps);

                                    long stime = System.currentTimeMillis();
                                    long portDeviceId=SANDBUtil.addSanManagedObjectRow(raidSanObject, ctrlPortName, "NULL", "Not Available", stime+"");

                                    try {
                                        // An OperationalStatus that isAvailable rejects marks the
                                        // port unavailable. A failure in this check is only
                                        // logged, and the port rows are still added.
                                        if(!IBMDSArrayUtil.isAvailable(portOpStatus)) {
                                            SANDBUtil.updateAvailabilityForMO(ctrlPortName, 1, false);
                                        }
                                    }
                                    catch(Exception e){
                                        out.warning("[ IBMDSModeller - modelCtlrPorts ] Exception while trying to update availability status of FC Port");
                                        out.throwing(e);
                                    }


                                    // The port number stored is its 1-based position under this
                                    // controller, and the speed unit is recorded as "Bits/s".
                                    SANDBUtil.addPortRow(raidSanObject,portDeviceId, Integer.toString(portIndex-1),portOpStatus, portSpeed, "Bits/s");
                                    SANDBUtil.addRaidControllerPortRow(raidSanObject, raidCtrlId, portDeviceId);
                                    SANDBUtil.addFcPortRow(raidSanObject, portDeviceId, portId, portType);
                                    // The FC info row ties the port WWN to the port name and the
                                    // array name, with the role text "Storage System".
                                    SANDBUtil.addFcInfoRow(raidSanObject, portDeviceId, portWWN, ctrlPortName,arrayName, "Storage System");
                                    IBMDSArrayUtil.addIBMDSPortRow(raidSanObject, portDeviceId, portLinkTech, portUsageRestrict, portLocation);
                                }
                            }

                            // Finds this controller's RaidController row by CONTROLLER_NAME in the
                            // DataObject being built. It then overwrites NO_OF_PORTS with the
                            // final count before anything is stored.
                            Criteria cri = new Criteria(new Column("RaidController", "CONTROLLER_NAME"), ctrlName, QueryConstants.EQUAL);
                            Iterator rowIter = raidSanObject.getRows("RaidController", cri);
                            while (rowIter.hasNext()) {
                                Row row = (Row) rowIter.next();
                                row.set("NO_OF_PORTS", portIndex - 1);
                                raidSanObject.updateRow(row);
                            }

                         }
                     }
                    // The capacity and drive-count updates are keyed by the array object's
                    // getMoID(), not by raidDeviceId. Every total is converted from GB to TB, and
                    // disk capacity is passed as text while the pool totals are passed as doubles.
                    long tmpRaidDeviceId = raidMO.getMoID();
                    SANDBUtil.updateRaidCapacity(raidSanObject, tmpRaidDeviceId, Double.toString(convertGBtoTB(raidCapacity)), convertGBtoTB(raidConfiguredCapacity),convertGBtoTB( raidUsedCapacity),convertGBtoTB( raidFreeCapacity));
                    SANDBUtil.updateRaidDriveCount(raidSanObject,tmpRaidDeviceId,noOfDrives);
            }
            // Runs once after the array loop. A single add stores the rows for every array
            // modelled in this call, and the same DataObject is then passed to MonitorNotifier.
            DataAccess.add(raidSanObject);
            MonitorNotifier.sendData(raidSanObject, 376, 0, 2);
            // Also returns true when no storage-system instance exists or when every array was
            // skipped. In that case the DataObject added holds no rows from this method.
            return true;
        }
        catch (Exception exp) {
            // Any exception outside the per-disk handlers lands here, including a failed fallback
            // connection or a short identifying-info vector. Nothing from this call's DataObject
            // is stored.
            out.warning("Exception in getting instances from CIMClient :"+exp);
            out.throwing("IBMDSArrayModeller", exp.getMessage(), exp);
            out.throwing(exp);
            return false;
        }
        finally {
            // Runs on every exit, including the license return. Errors from close are ignored so
            // they cannot change the result.
            if(client != null) {
                try {
                    client.close();
                }
                catch(Exception e) {

                }
            }
            out.info("Client closed");
        }
    }

	/**
	 * Drops the fractional GB first, then divides by 1024 and truncates to three decimals. For
	 * example, 1536.9 becomes 1536 and then 1.5, while 1000 becomes 0.9765625 and then 0.976. Zero
	 * is returned at once, and if anything fails the result is 0.
	 */
	private double convertGBtoTB(double raidCapacity) {
        double tbSize = 0;
        try {
            if (raidCapacity == 0) {
		return raidCapacity;
            }
            long raidCapacityInGB = (long) raidCapacity;
            tbSize = (double) raidCapacityInGB / (double) 1024;
            // Truncate to three decimal places
            long tmpSize = (long) (tbSize * 1000);
            tbSize = (double) tmpSize / (double) 1000;
        } catch (Exception ex) {
            out.warning("Exception while trying to convert GB to TB ");
            out.throwing(ex);
	}
        return tbSize;
    }

	
    /**
     * Returns the license-limit message key after a disk license failure, otherwise the empty
     * string that errorMessage starts with.
     */
    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

}
