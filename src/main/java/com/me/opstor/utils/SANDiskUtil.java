package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.license.SANLicenseChecker;
import com.me.opstor.license.SANLicenseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Adds and updates the disks of a RAID. Every disk is a managed object of type DISK under the
 * RAID (property keys MO_NAME, MO_PARENT_NAME, MO_DISPLAY_NAME, MO_TYPE, MO_IS_CONTAINER) with
 * one SANDiskDrive row, keyed by the disk's MO id (DISK_ID) and the RAID's MO id (PARENT_ID).
 * A new disk needs a free disk in the host's Storage licence.
 */
public class SANDiskUtil {

    static SANLogger out = new SANLogger(SANDiskUtil.class.getName());

    /**
     * Disk property keys that are stored in SANDiskDrive under the same column name. Other keys
     * (vendor specific details) are left to the callers' own tables.
     */
    private static final String[] DISK_COLUMNS = {
        "DISK_VENDOR", "MANUFACTURER", "MODEL", "FIRMWARE_VERSION", "SERIAL_NUMBER", "DESCRIPTION",
        "DISK_TYPE", "RAW_CAPACITY", "CONFIGURED_CAPACITY", "USED_CAPACITY", "FREE_CAPACITY",
        "ONLINE_STATE", "HEALTH_STATE", "INSTALL_DATE", "SPEED", "TEMPERATURE", "POWER_SUPPLY_LEVEL",
        "POWER_SUPPLY_STATE", "WWN", "UID", "ASSOCIATED_POOL", "PRIMORDIAL", "ACCESS",
        "REMOVAL_CONDITIONS", "STATS_KEY", "ADDITIONAL_DATA"
    };

    /**
     * Creates the disk MO and adds its SANDiskDrive row to the given DataObject; the caller
     * persists the DataObject. Returns the disk's id (its MO id).
     * A disk that is not yet in the topology is refused with SANLicenseException when the host's
     * licence grants no further disk.
     */
    public static long addDiskDrive(DataObject dataObject, String modelId, Properties diskProps) throws Exception {
        String diskMOName = diskProps.getProperty("MO_NAME");
        out.info("[ SANDiskUtil - addDiskDrive ] Model = " + modelId + ", Disk MO Name = " + diskMOName);

        long existingId = SANDBUtil.getDeviceIdFromMOName(diskMOName);
        // Only a disk with no MO yet counts against the licence. A known MO name skips the check,
        // so re-adding an existing disk never fails on the limit.
        if (existingId <= 0) {
            checkDiskLicense(diskMOName);
        }

        ManagedObject diskMO = SANUtil.createMO(diskProps);
        long diskId = diskMO.getMoID();

        Row diskRow = new Row("SANDiskDrive");
        diskRow.set("DISK_ID", diskId);
        // PARENT_ID may arrive as a Number or as numeric text; a missing one stays null.
        diskRow.set("PARENT_ID", toLong(diskProps.get("PARENT_ID")));
        setDiskColumns(diskRow, diskProps);
        dataObject.addRow(diskRow);
        out.info("[ SANDiskUtil - addDiskDrive ] Added disk " + diskMOName + " with id " + diskId);
        return diskId;
    }

    /**
     * Updates the SANDiskDrive rows of the RAID's disks found in the list and adds the disks not
     * yet stored. A new disk refused by the licence is logged and left out; the other disks are
     * still processed. The changes go into the given DataObject, which the caller persists.
     */
    public static void updateDiskDrives(DataObject dataObject, String modelId, long raidId, ArrayList<Properties> disks) throws Exception {
        if (disks == null) {
            out.warning("[ SANDiskUtil - updateDiskDrives ] Disk list is null for RAID " + raidId);
            return;
        }
        Map<Long, Row> storedRows = new HashMap<Long, Row>();
        DataObject storedDO = DataAccess.get("SANDiskDrive", new Criteria(new Column("SANDiskDrive", "PARENT_ID"), raidId, QueryConstants.EQUAL));
        if (storedDO != null && !storedDO.isEmpty()) {
            Iterator iter = storedDO.getRows("SANDiskDrive");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                // Keys go through toLong so they are Long, matching the boxed long used in the
                // lookup below. An Integer key would never be found.
                storedRows.put(toLong(row.get("DISK_ID")), row);
            }
        }

        for (Properties diskProps : disks) {
            String diskMOName = diskProps.getProperty("MO_NAME");
            try {
                long diskId = SANDBUtil.getDeviceIdFromMOName(diskMOName);
                // A disk whose MO exists but has no row under this RAID is added, and addDiskDrive
                // skips the licence check for it.
                Row diskRow = diskId > 0 ? storedRows.get(diskId) : null;
                if (diskRow != null) {
                    setDiskColumns(diskRow, diskProps);
                    dataObject.updateBlindly(diskRow);
                    out.fine("[ SANDiskUtil - updateDiskDrives ] Updated disk " + diskMOName);
                } else {
                    if (diskProps.get("PARENT_ID") == null) {
                        // put, not setProperty, keeps the Long. It is read back with get, since
                        // getProperty returns null for values that are not Strings.
                        diskProps.put("PARENT_ID", raidId);
                    }
                    addDiskDrive(dataObject, modelId, diskProps);
                }
            } catch (SANLicenseException le) {
                out.warning("[ SANDiskUtil - updateDiskDrives ] Disk " + diskMOName + " not added, licence limit of "
                        + le.getMaxDisksAllowed() + " disks reached. Message = " + le.getMessage());
            } catch (Exception e) {
                out.warning("[ SANDiskUtil - updateDiskDrives ] Exception while updating disk " + diskMOName + ". Message = " + e.getMessage());
                out.throwing(e);
            }
        }
    }

    /**
     * Refuses a new disk unless the Storage add-on is licensed and the managed disks are fewer than
     * the number of disks the licence grants.
     */
    private static void checkDiskLicense(String diskMOName) throws Exception {
        SANLicenseChecker checker = SANLicenseChecker.getInstance();
        int maxDisks = 0;
        boolean addonEnabled = checker.isAddonEnabled();
        if (addonEnabled) {
            maxDisks = LicenseUtil.getInstance().getAddonLimit("Storage");
        }
        int addedDisks = checker.getCountOfAddedDisks();
        // With the add-on off, the limit stays 0 and every new disk is refused. With a limit of
        // 50, a new disk is accepted while 49 are managed and refused once 50 are.
        if (!addonEnabled || addedDisks >= maxDisks) {
            throw new SANLicenseException("Disk " + diskMOName + " not added: " + addedDisks + " disks managed, licence allows "
                    + maxDisks, maxDisks);
        }
    }

    private static void setDiskColumns(Row diskRow, Properties diskProps) {
        for (String column : DISK_COLUMNS) {
            Object value = diskProps.get(column);
            // Only keys that are present are written, so an update leaves the columns of missing
            // keys at their stored values. Every value is stored as text.
            if (value != null) {
                diskRow.set(column, String.valueOf(value));
            }
        }
        // MO_LOCATION is stored in the LOCATION column.
        Object location = diskProps.get("MO_LOCATION");
        if (location != null) {
            diskRow.set("LOCATION", String.valueOf(location));
        }
    }

    private static Long toLong(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // The text is trimmed first; non-numeric text throws NumberFormatException.
        return Long.valueOf(value.toString().trim());
    }
}
