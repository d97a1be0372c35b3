/*
 * Builds an inventory of a Synology NAS from SNMP queries. getInstance pairs one StorageObject
 * with one SNMP target. modelRaid then runs the modelling steps in a fixed order, and each step
 * swaps the target's OID list, fetches values and registers the resulting components on nasObj.
 * Every step catches its own exceptions and records them in the shared StorageException, so one
 * failed query does not stop the later steps. Two fields carry state between steps: diskCount goes
 * from the disk step into the RAID summary, and raidInfoObject goes from modelRaidInfo into
 * modelRaids.
 */
package com.me.opstor.connector.util.snmp;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.constants.StorageSNMPOID;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.LunComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;
import com.me.opstor.utils.storageapi.StorageAPIConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynologyDSMUtil {

    private final SANLogger out = new SANLogger(SynologyDSMUtil.class.getName());
    private StorageInstanceBuilder builder = null;
    private StorageObject nasObj = null;
    /**
     * Counts disks registered by modelDisks on this instance. It is never reset, so it keeps
     * adding across repeated calls.
     */
    private int diskCount = 0;
    /**
     * Summary component created by modelRaidInfo and later given capacity totals by modelRaids. It
     * is non-null only after modelRaidInfo has run.
     */
    RaidComponent raidInfoObject = null;
    /**
     * One SNMP target shared by every modelling step. Each step overwrites its OID list, so the
     * steps must run one after another.
     */
    SnmpTarget target = null;
    /**
     * Shared collector for per-component parse errors, also handed to nasObj at construction.
     */
    private StorageException exception = null;

    /**
     * Creates a new, independent instance on every call, so synchronization guards only this
     * construction. The target is built from builder.deviceProps, and nasObj shares the same
     * builder and exception object.
     */
    public static synchronized SynologyDSMUtil getInstance(StorageInstanceBuilder builder, StorageException ex) throws Exception {
        SynologyDSMUtil obj = new SynologyDSMUtil();
        obj.builder = builder;
        obj.nasObj = new StorageObject(builder, ex);
        obj.target = new SANUtil().buildSNMPTarget(builder.deviceProps);
        obj.exception = ex;
        return obj;
    }

    public List<StorageObject> modelRaid() throws Exception {
        List<StorageObject> arrayObjects = new ArrayList<>();
        arrayObjects.add(nasObj);
        modelDisks();
        modelRaidInfo();
        modelRaids();
        modelUPS();
        modelLun();
        modelEbox();
        // Resources are released only after the last query, since all steps use this one target.
        target.releaseResources();
        return arrayObjects;
    }

    /**
     * Method responsible for modelling Synology Raid Info.
     */
    private void modelRaidInfo() {
        // Created before the try block, so modelRaids has an object to fill even if this SNMP get
        // fails.
        raidInfoObject = new RaidComponent();
        // Takes the disk count as it stands now, which is why disks are modelled first.
        raidInfoObject.noOfDrives = String.valueOf(diskCount);
        raidInfoObject.manufacturer = "SYNOLOGY";
        raidInfoObject.vendor = "SYNOLOGY";
        try {
            String[] raidAttributes = new String[]{".1.3.6.1.4.1.6574.1.5.1", ".1.3.6.1.4.1.6574.1.5.2", ".1.3.6.1.4.1.6574.1.5.3", ".1.3.6.1.2.1.1.5.0"};
            target.setObjectIDList(raidAttributes);
            SnmpVarBind[] snmpVarBinds = target.snmpGetVariableBindings();
            if (snmpVarBinds != null) {
                // Response positions follow the order of raidAttributes. Reordering that array
                // would shift model, serial, version and name.
                String[] response = SnmpUtil.processResponse(snmpVarBinds);
                raidInfoObject.model = response[0];
                raidInfoObject.serialNumber = response[1];
                raidInfoObject.version = response[2];
                raidInfoObject.name = response[3];
                // A model "M" and serial "S" give the id "M-S". The summary is registered only
                // when the get returns data.
                raidInfoObject.id = raidInfoObject.model + "-" + raidInfoObject.serialNumber;
                nasObj.registerComponent(raidInfoObject.id, raidInfoObject);
            } else {
                this.out.warning("[SynologyDSMUtil][modelRaidInfo] Unable to add model, serial number and dsm version, Message: SNMPVarBind[] is null");
            }
        } catch (Exception e) {
            this.out.warning("[SynologyDSMUtil][modelRaidInfo]Exception while fetching System Mibs for Synology, Message :" + e.getMessage());
            this.out.throwing(e);
            // The error is filed under DEVICE_COMPONENT, the same category modelRaids uses.
            this.exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Method responsible for modelling SynologyDSM Disks.
     */
    private void modelDisks() {
        try {
            target.setObjectIDList(StorageSNMPOID.SYNOLOGY_DISK_ATTRIBUTES);
            // Each inner array is treated as one disk, with values in the order of
            // SYNOLOGY_DISK_ATTRIBUTES. Index 0 is the name, 1 the model, 2 the type, 3 the raw
            // status and 4 the temperature.
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null) {
                for (SnmpVarBind[] disk : snmpVarBinds) {
                    if (disk != null) {
                        String[] responseData = SnmpUtil.processResponse(disk);
                        DiskComponent diskObject = new DiskComponent();
                        diskObject.name = responseData[0];
                        diskObject.model = responseData[1];
                        diskObject.diskType = responseData[2];
                        diskObject.healthStatus = SANUtil.getSynologyDiskStatus(responseData[3]);
                        // Only these two health states set onlineStatus to the second entry of
                        // diskOnlineStatus. Otherwise the field keeps whatever DiskComponent gives
                        // it by default.
                        if (diskObject.healthStatus.equals("SystemPartitionFailed") || diskObject.healthStatus.equals("Crashed")) {
                            diskObject.onlineStatus = diskObject.diskOnlineStatus[1];
                        }
                        diskObject.temperature = responseData[4];
                        // The disk name doubles as the component id.
                        diskObject.id = diskObject.name;
                        nasObj.registerComponent(diskObject.id, diskObject);
                        // Incremented only for non-null rows, after registration, so skipped rows
                        // do not inflate noOfDrives.
                        diskCount++;
                    } else {
                        this.out.warning("[SynologyDSMUtil][modelDisks]snmpvarbind[] for disk is null");
                    }
                }
            } else {
                this.out.warning("[SynologyDSMUtil][modelDisks]Response from storage device for disk is null");
            }
        } catch (Exception e) {
            this.out.warning("[SynologyDSMUtil][modelDisks]Exception occured while modelling DISKS, Message : " + e.getMessage());
            this.out.throwing(e);
            // An exception here also ends the loop, so diskCount holds only the disks registered
            // before it.
            this.exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
        }
    }

    /**
     * Method responsible for modelling SynologyDSM Raids.
     */
    private void modelRaids() {
        // Sum of the storage-pool totals; used as the device's configured capacity when any pool
        // is found.
        long configuredCapacity = 0;
        // Sum of the volume used capacities only; pools never add to this.
        long usedCapacity = 0;
        // Sum of the volume totals, used as a fallback when no pool is found.
        long volumeConfig = 0;
        try {
            target.setObjectIDList(StorageSNMPOID.SYNOLOGY_RAID_ATTRIBUTES);
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null) {
                for (SnmpVarBind[] raid : snmpVarBinds) {
                    if (raid != null) {
                        String[] responseData = SnmpUtil.processResponse(raid);
                        String name = responseData[0];
                        // Rows are split by name alone: a name containing "Storage Pool" becomes a
                        // pool, and any other row becomes a volume with a mapped status.
                        if (name.contains("Storage Pool")) {
                            StoragePoolComponent poolObject = new StoragePoolComponent();
                            poolObject.name = name;
                            poolObject.freeCapacity = responseData[2];
                            poolObject.totalCapacity = responseData[3];
                            // Used capacity is derived as total minus free, for example 1000 - 400
                            // gives 600. A non-numeric value throws NumberFormatException, which
                            // jumps to the catch and skips the remaining rows and the totals
                            // below.
                            poolObject.usedCapacity = String.valueOf(Long.valueOf(poolObject.totalCapacity) - Long.valueOf(poolObject.freeCapacity));
                            poolObject.id = poolObject.name;
                            configuredCapacity = configuredCapacity + Long.parseLong(poolObject.totalCapacity);
                            nasObj.registerComponent(poolObject.id, poolObject);
                        } else {
                            VolumeComponent volumeObject = new VolumeComponent();
                            volumeObject.name = name;
                            volumeObject.status = SANUtil.getSynologyRaidStatus(responseData[1]);
                            volumeObject.freeCapacity = responseData[2];
                            volumeObject.totalCapacity = responseData[3];
                            // Same derivation as for pools. The result is summed into
                            // usedCapacity, and the volume total into volumeConfig.
                            volumeObject.usedCapacity = String.valueOf(Long.valueOf(volumeObject.totalCapacity) - Long.valueOf(volumeObject.freeCapacity));
                            volumeObject.id = volumeObject.name;
                            usedCapacity = usedCapacity + Long.parseLong(volumeObject.usedCapacity);
                            volumeConfig = volumeConfig + Long.parseLong(volumeObject.totalCapacity);
                            nasObj.registerComponent(volumeObject.id, volumeObject);
                        }
                    } else {
                        this.out.warning("[SynologyDSMUtil][modelRaids]snmpvarbind[] for raid is null");
                    }
                }
                // The totals are written only when the whole loop finishes without an exception.
                raidInfoObject.usedCapacity = usedCapacity + "";
                // Worked case: one pool of 1000 and volumes of 300 and 200 with 100 and 50 used
                // give used 150, configured 1000 and free 850. With no pool row, configured falls
                // back to 500, giving free 350. Raw capacity always equals the configured value.
                if (configuredCapacity == 0) {
                    raidInfoObject.configuredCapacity = volumeConfig + "";
                    raidInfoObject.rawCapacity = volumeConfig + "";
                } else {
                    raidInfoObject.configuredCapacity = configuredCapacity + "";
                    raidInfoObject.rawCapacity = configuredCapacity + "";
                }
                raidInfoObject.freeCapacity = String.valueOf(Long.valueOf(raidInfoObject.configuredCapacity) - Long.valueOf(raidInfoObject.usedCapacity));
            } else {
                this.out.warning("[SynologyDSMUtil][modelRaids]Response from the device for raid oids is null");
            }
        } catch (Exception e) {
            this.out.warning("[SynologyDSMUtil][modelRaids] Exception occured while modelling Raids for SynologyDSM, Message : " + e.getMessage());
            this.out.throwing(e);
            // A failure here can leave raidInfoObject registered without capacity fields.
            this.exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Method responsible for modelling UPS.
     */
    private void modelUPS() {
        try {
            target.setObjectIDList(StorageSNMPOID.SYNOLOGY_UPS_ATTRIBUTES);
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null) {
                for (SnmpVarBind[] upsObject : snmpVarBinds) {
                    if (upsObject != null) {
                        HardwareComponent upsData = new HardwareComponent();
                        String[] responseData = SnmpUtil.processResponse(upsObject);
                        upsData.hardwareType = StorageAPIConstants.UPS_HARDWARE;
                        // A row needs at least eleven values, positions 0 to 10, in the order of
                        // SYNOLOGY_UPS_ATTRIBUTES. Position 9 is the id, position 8 the current
                        // value, and the rest go to the location, status and additionalData map. A
                        // shorter row throws and ends the loop through the catch.
                        upsData.currentValue = responseData[8];
                        upsData.id = responseData[9];
                        upsData.location = responseData[3];
                        upsData.status = responseData[4];
                        Map<String, String> additionalData = new HashMap<>();
                        additionalData.put("Model", responseData[0]);
                        additionalData.put("Manufacturer", responseData[1]);
                        additionalData.put("Type", responseData[2]);
                        additionalData.put("BatteryCurrent", responseData[5]);
                        additionalData.put("BatteryTotalCapacity", responseData[10]);
                        additionalData.put("Temperature", responseData[6]);
                        additionalData.put("Warning", responseData[7]);
                        upsData.additionalData = additionalData;
                        nasObj.registerComponent(upsData.id, upsData);
                    } else {
                        this.out.info("[SynologyDSMUtil][modelUPS]UPS Object is null while modelling Synology UPS");
                    }
                }
            } else {
                this.out.warning("Unable to model UPS, Message: SNMPVarBind[][] is null");
            }
        } catch (Exception e) {
            this.out.warning("[SynologyDSMUtil][modelUPS]Exception while fetching data from UPS OIDs, Message : " + e.getMessage());
            this.out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Method responsible for modelling LUN.
     */
    private void modelLun() {
        try {
            target.setObjectIDList(StorageSNMPOID.SYNOLOGY_LUN_ATTARIBUTES);
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null) {
                for (SnmpVarBind[] lun : snmpVarBinds) {
                    if (lun != null) {
                        String[] responseData = SnmpUtil.processResponse(lun);
                        LunComponent lunObject = new LunComponent();
                        // Position 0 gives the id and position 1 the name, so two LUNs with the
                        // same name still get separate ids.
                        lunObject.name = responseData[1];
                        lunObject.id = responseData[0];
                        lunObject.type = responseData[2];
                        nasObj.registerComponent(lunObject.id, lunObject);
                    } else {
                        this.out.warning("[SynologyDSMUtil][modelLun]snmpvarbind[] is null for lun ");
                    }
                }
            } else {
                this.out.warning("[SynologyDSMUtil][modelLun]Response from device for LUN is null, LUN Modelling failed");
            }
        } catch (Exception e) {
            this.out.warning("[SynologyDSMUtil][modelLun]Exception occured while modelling LUN , Message : " + e.getMessage());
            this.out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.LUN_COMPONENT, e.getMessage());
        }

    }

    /**
     * Method responsible for modelling Ebox
     */
    private void modelEbox() {
        try {
            target.setObjectIDList(StorageSNMPOID.SYNOLOGY_EBOX_ATTRIBUTES);
            SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
            if (snmpVarBinds != null) {
                // Ids are a local counter, not values read from the device. It advances only for
                // non-null rows, so rows [A, null, B] get ids "1" and "2".
                Integer id = 1;
                for (SnmpVarBind[] eBox : snmpVarBinds) {
                    if (eBox != null) {
                        String[] responseData = SnmpUtil.processResponse(eBox);
                        HardwareComponent eBoxObject = new HardwareComponent();
                        eBoxObject.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
                        // Position 1 is mapped to a status, and position 0 is stored as the model.
                        // The row must hold at least two values.
                        eBoxObject.status = SANUtil.getSynologyPowerSupplyStatus(responseData[1]);
                        Map<String, String> additionalData = new HashMap<>();
                        additionalData.put("model", responseData[0]);
                        // A third value is optional. When present, it is mapped with the same
                        // status function and stored as redundantPowerStatus.
                        if (responseData.length > 2) {
                            additionalData.put("redundantPowerStatus", SANUtil.getSynologyPowerSupplyStatus(responseData[2]));
                        }
                        eBoxObject.additionalData = additionalData;
                        eBoxObject.id = id.toString();
                        id++;
                        nasObj.registerComponent(eBoxObject.id, eBoxObject);
                    } else {
                        this.out.warning("[SynologyDSMUtil][modelEbox]snmpvarbind[] for ebox is null");
                    }
                }
            } else {
                this.out.warning("[SynologyDSMUtil][modelEbox]Response from the device for eBox is null");
            }
        } catch (Exception e) {
            this.out.warning("[SynologyDSMUtil][modelEbox] Exception while modelling Ebox, Message : " + e.getMessage());
            this.out.throwing(e);
            // Ebox failures share the HARDWARE_COMPONENT category with UPS failures.
            this.exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

}
