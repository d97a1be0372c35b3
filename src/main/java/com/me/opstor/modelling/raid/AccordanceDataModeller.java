/*
 * Models an SNMP-reachable RAID device in five steps. It reads a fixed list of scalar OIDs,
 * creates a managed object for the device, and fills one DataObject with device, product, RAID,
 * vendor-specific, tech-support and host-resource rows. It then walks the drive table, adding one
 * disk per row, before persisting the DataObject and passing it to MonitorNotifier. modelData
 * wraps the work and reduces any exception to false. The errorMessage field links a modelling run
 * to a later getErrorMessage call.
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
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.AccordanceUtil;
import com.me.opstor.utils.HostResourceUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Properties;

public class AccordanceDataModeller implements SANDeviceModeller {

    /**
     * Message key returned by getErrorMessage; stays empty unless a disk license limit stops
     * modelling.
     */
    private String errorMessage = "";

    static SANLogger out = new SANLogger(AccordanceDataModeller.class.getName());

    /**
     * Order matters: modelAccordanceRaid reads the response by position, so entry n becomes
     * resultArr[n]. Reordering shifts model, firmware, serial, RAID level, capacity, chip edition,
     * master/slave setting and location. The last entry is the standard MIB-II sysLocation.
     */
    private static final String[] RAID_ATTRIBUTES = {
            ".1.3.6.1.4.1.18159.1.1.1.1.1.1.0", // System Interface
            ".1.3.6.1.4.1.18159.1.1.1.1.1.2.0",
            ".1.3.6.1.4.1.18159.1.1.1.1.4.0",
            ".1.3.6.1.4.1.18159.1.1.1.1.3.0", // RAID Level
            ".1.3.6.1.4.1.18159.1.1.1.1.1.3.0",
            ".1.3.6.1.4.1.18159.1.1.1.1.1.4.0",
            ".1.3.6.1.4.1.18159.1.1.1.1.2.0",
            ".1.3.6.1.2.1.1.6.0" // location
    };

    /**
     * Table column roots read together per drive row; positions 0 to 5 are consumed by index, and
     * positions 4 and 5 are cast to SnmpTimeticks. Column 0 also supplies the row count and each
     * drive's instance id.
     */
    private static final String[] DRIVE_ATTRIBUTES = {
            ".1.3.6.1.4.1.18159.1.1.1.4.3.1.2", // Drive Status
            ".1.3.6.1.4.1.18159.1.1.1.4.3.1.3", // Drive Model
            ".1.3.6.1.4.1.18159.1.1.1.4.3.1.4", // Drive Capacity
            ".1.3.6.1.4.1.18159.1.1.1.4.3.1.5", // Drive FailMode
            ".1.3.6.1.4.1.18159.1.1.1.4.3.1.6", // Drive Last Status Changed
            ".1.3.6.1.4.1.18159.1.1.1.4.3.1.7" // Drive Connected
    };

    /**
     * The exception argument is not used; the caller learns of failure only through the boolean
     * result and getErrorMessage.
     */
    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
        this.out.info("[AccordanceDataModeller-modelData] Modelling started...");
        boolean modelled = false;
        try {
            modelled = modelAccordanceRaid(moProps, topoApi);
        } catch (Exception e) {
            modelled = false;
            this.out.warning("[AccordanceDataModeller-modelData] Exception while modelling Accordanc RAID");
            this.out.throwing(e);
        }
        this.out.info("[AccordanceDataModeller-modelData] Modelling completed :: " + modelled);
        return modelled;
    }

    /**
     * Expects moProps to carry name, ipAddress, modelId, type, credentialName and pollInterval,
     * and writes parentMObj back into it.
     */
    private boolean modelAccordanceRaid(Properties moProps, TopoAPI topoApi) throws Exception {
        String moName = moProps.getProperty("name");
        String ipAddress = moProps.getProperty("ipAddress");
        this.out.info("[AccordanceDataModeller-modelAccordanceRaid] moName :: " + moName + "  && ipAddress :: "
                + ipAddress);
        String modelId = moProps.getProperty("modelId");
        SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
        // Forces SNMP v2c whatever version buildSNMPTarget chose, and allows partial results so
        // OIDs that answer are kept when others in the same request fail.
        target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
        target.setAttemptPartial(true);
        target.setAttemptComplete(true);
        target.setObjectIDList(RAID_ATTRIBUTES);
        SnmpVar[] varArr = target.snmpGetVariables();
        // A null array means the agent did not answer; returning here happens before any managed
        // object or row is created.
        if (varArr == null) {
            this.out
                    .info("SAN::::AccordanceDataModeller::::modelAccordanceRaid()::::Unable to communicate with the snmp agent running in the device with ip "
                            + ipAddress);
            return false;
        }
        this.out.fine("[AccordanceDataModeller-modelAccordanceRaid] RAID_ATTRIBUTES SnmpVarArr : "
                + SnmpUtil.dispVarArr(varArr));

        Properties moObjProps = new Properties();
        moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
        moObjProps.put("name", moName);
        moObjProps.put("ipAddress", ipAddress);
        moObjProps.put("community", target.getCommunity());
        moObjProps.put("snmpport", target.getTargetPort());
        moObjProps.put("modelId", modelId);
        moObjProps.put("timeout", String.valueOf(target.getTimeout()));
        moObjProps.put("type", moProps.getProperty("type"));
        moObjProps.put("category", "RAID");
        moObjProps.put("isNode", true);
        if (moProps.getProperty("HRAGENT") != null) {
            moObjProps.put("HRAGENT", "true");
        }
        // String.valueOf turns a missing pollInterval into the text "null" rather than a null
        // value.
        moObjProps.put("pollInterval", String.valueOf(moProps.getProperty("pollInterval")));

        moObjProps.put("isContainer", "true");
        ManagedObject mo = SANUtil.createMO(moObjProps);

        // Later steps use the name createMO actually assigned, for the device row, the disk parent
        // names, and parentMObj in moProps, which populateHostResourceDetails receives.
        moName = mo.getName();
        moProps.setProperty("parentMObj", mo.getName());

        // Indices follow RAID_ATTRIBUTES; index 0 serves as both model and system interface. A
        // capacity value of "40000" at index 4 becomes "40000 MB".
        String[] resultArr = SnmpUtil.processResponse(varArr);
        String model = resultArr[0];
        String fwVer = resultArr[1];
        String serialNo = resultArr[2];
        String sysInterface = resultArr[0];
        String raidLevel = AccordanceUtil.getRaidLevel(resultArr[3]);
        // The drive count is fixed at "2" and does not depend on the table row count read later.
        String noOfDrives = "2";
        String sysCapacity = resultArr[4] + " MB";
        String vendor = "Accordance";
        String chipEdition = AccordanceUtil.getChipEdition(resultArr[5]);
        String masterSlaveSetting = AccordanceUtil.getMSSetting(resultArr[6]);
        String location = resultArr[7];

        DataObject raidSanObject = DataAccess.constructDataObject();

        String interf = "Not Available";
        // A substring test picks the interface: any value containing "ARAID99" gives EIDE, and
        // anything else, including an empty string, gives IDE, so "Not Available" is always
        // overwritten.
        if (sysInterface.indexOf("ARAID99") != -1) {
            interf = "EIDE";
        } else {
            interf = "IDE";
        }

        // The returned id keys every later row in this DataObject and is embedded in each disk's
        // MO name.
        long raidDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, moName, "NULL", location, System
                .currentTimeMillis()
                + "");

        FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
        Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));
        DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(raidDeviceId, credentialID);

        SANDBUtil.addProductInfoRow(raidSanObject, raidDeviceId, vendor, model, vendor, fwVer, model, serialNo);

        // Add RAID attributes
        SANDBUtil.addRaidRow(raidSanObject, raidDeviceId, interf, raidLevel, noOfDrives, sysCapacity);
        SANDBUtil.addAccordanceRaidRow(raidSanObject, raidDeviceId, chipEdition, masterSlaveSetting, "0");

        // No tech-support data is read from the device, so every field gets placeholder text.
        SANDBUtil.addTechSupportInfoRow(raidSanObject, raidDeviceId, "Not Available", "Not Available",
                "Not Available", "Not Available", "Not Available");
        this.out.info("[AccordanceDataModeller-modelAccordanceRaid] Successfully added RAID attributes to the DO");

        HostResourceUtil dsutil = new HostResourceUtil();
        // Configures the helper with the table name and primary key column before it adds
        // host-resource rows for raidDeviceId.
        dsutil.setCpuLoadTable("AccordanceRaid");
        dsutil.setPrimaryKey("RAID_ID");
        dsutil.populateHostResourceDetails(raidSanObject, moProps, raidDeviceId);

        String columnOid = ".1.3.6.1.4.1.18159.1.1.1.4.3.1.2";
        // The row count of the drive status column decides how many getnext requests the loop
        // issues.
        int rowCount = SnmpUtil.getTableRowCount(columnOid, target);

        target.setObjectIDList(DRIVE_ATTRIBUTES);
        SnmpVarBind[] driveVarBindArr;
        this.out.info("[AccordanceDataModeller-modelAccordanceRaid] No. of Drives(i.e rowCount) : " + rowCount);

        // Each getnext from these column roots fetches one drive's attributes in DRIVE_ATTRIBUTES
        // order.
        for (int i = 0; i < rowCount; i++) {
            driveVarBindArr = target.snmpGetNextVariableBindings();
            // A null response skips that row but still uses up one loop pass, so fewer disks than
            // rowCount may be added.
            if (driveVarBindArr == null) {
                continue;
            }
            this.out
                    .fine("[AccordanceDataModeller-modelAccordanceRaid] DRIVE_ATTRIBUTES SnmpVarBindArr : "
                            + SnmpUtil.dispVarBindArr(driveVarBindArr));
            String[] driveResultArr = SnmpUtil.processResponse(driveVarBindArr);
            // diskId is the OID suffix after the column root: a response OID of columnOid + ".3"
            // gives "3", and with raidDeviceId 12 the MO name becomes "DISK_12_3".
            String diskId = SnmpUtil.getInstanceString(driveVarBindArr[0], columnOid + ".");
            String diskState = AccordanceUtil.getDiskState(driveResultArr[0]);
            String diskModel = driveResultArr[1];
            String diskCapacity = driveResultArr[2] + " MB";
            String diskMode = "NA";
            // The fail mode is decoded only for a failed drive; every other state keeps "NA".
            if (diskState.equalsIgnoreCase("FAIL")) {
                diskMode = AccordanceUtil.getDiskMode(driveResultArr[3]);
            }
            // timeticks are hundredths of a second
            SnmpTimeticks ticks = (SnmpTimeticks) driveVarBindArr[4].getVariable();
            // For example, 6000 ticks times 10 is 60000 ms, so the time recorded is one minute
            // before now.
            long diskLastErrorTime = System.currentTimeMillis() - ticks.longValue() * 10;
            ticks = (SnmpTimeticks) driveVarBindArr[5].getVariable();
            long diskInsertedTime = System.currentTimeMillis() - ticks.longValue() * 10;
            Properties diskProp = new Properties();
            String diskMOName = "DISK_" + raidDeviceId + "_" + diskId;
            diskProp.put("MO_PARENT_NAME", moName);
            diskProp.put("MO_NAME", diskMOName);
            diskProp.put("MO_DISPLAY_NAME", diskId);
            diskProp.put("MO_TYPE", "DISK");
            diskProp.put("MO_IS_CONTAINER", "false");
            diskProp.put("MODEL", diskModel);
            diskProp.put("PARENT_ID", raidDeviceId);
            diskProp.put("STATS_KEY", diskId);
            diskProp.put("RAW_CAPACITY", diskCapacity);
            diskProp.put("ONLINE_STATE", diskState);

            diskProp.put("INSTALL_DATE", diskInsertedTime + "");
            diskProp.put("MODE", diskMode);
            diskProp.put("LAST_ERROR_TIME", diskLastErrorTime);
            try {
                // A license error ends modelling with false before DataAccess.add, so none of this
                // device's rows are persisted, although the managed object was already created.
                // Any other exception is logged and the loop moves to the next drive.
                SANDiskUtil.addDiskDrive(raidSanObject, modelId, diskProp);
            }catch (SANLicenseException e) {
                out.warning("[ AccordanceDataModeller - modelAccordanceRaid ] License limit exceeded exception. Message = "+e.getMessage());
                errorMessage =  "opstor.admin.license.disk.limit.exceeded";
                return false;
            }catch (Exception e) {
                out.warning("[ AccordanceDataModeller - modelAccordanceRaid ] Exception while adding disk Drive. Message = "+e.getMessage());
                out.throwing(e);
            }
            out.info("[AccordanceDataModeller-modelAccordanceRaid] Successfully added drive" + diskId
                            + " attributes to the DO");
        }
        // Persists every row built above in one call, then passes the same DataObject to
        // MonitorNotifier.
        DataAccess.add(raidSanObject);
        MonitorNotifier.sendData(raidSanObject, 376, 0, 2);
        this.out.info("[AccordanceDataModeller-modelAccordanceRaid] Successfully added the RAID DO to the DB");
        return true;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

}
