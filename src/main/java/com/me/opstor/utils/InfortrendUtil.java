/*
 * Reads Infortrend RAID controllers over SNMP and keeps their database rows and inventory events
 * in step with the device. OID getters build column lists under a chosen enterprise number, either
 * bare for a table walk or with a row index for a single get. Decoders split the returned integers
 * with toBitArray into labels, property sets and numeric severities. Row builders, deleters and
 * updaters write the decoded values through DataObject rows and SANDBUtil. updateInfo builds an
 * SNMP target for an array's first controller and dispatches to one update method; the logical
 * drive, volume, partition and LUN methods diff walked indices against per-array key caches held
 * in static maps.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Inherits generateEvent from AbstractStorageStatusPoller, which the update methods call
 * unqualified. Every member is static, so the only state shared between calls lives in the static
 * Properties maps declared further down, each keyed by RAID name.
 */
public class InfortrendUtil extends AbstractStorageStatusPoller
{
    /**
     * Shared logger for every static method here; warnings carry only the exception message, while
     * the throwing calls record the exception itself for failed SNMP or database steps.
     */
    public static SANLogger out = new SANLogger(InfortrendUtil.class.getName());
    /**
     * Enterprise numbers parallel to INFORTREND_DISC_OID: entry i is the number embedded in
     * discovery OID i, so both arrays must keep the same length and order. The two numbers
     * alternate, giving each of the four OID shapes once per number.
     */
    public static final String[] ENTERPRISE_OID = new String[]
    {
        "1714", "3149", "1714", "3149", "1714", "3149", "1714", "3149"
    };
    /**
     * Eight scalar OIDs, four shapes each under both enterprise numbers; the matching position in
     * ENTERPRISE_OID gives the number to hand to the attribute getters, e.g. index 3 belongs to
     * 3149.
     */
    public static final String[] INFORTREND_DISC_OID = new String[]
    {
        ".1.3.6.1.4.1.1714.1.1.1.11.0",
        ".1.3.6.1.4.1.3149.1.1.1.11.0",
        ".1.3.6.1.4.1.1714.1.1.1.1.0",
        ".1.3.6.1.4.1.3149.1.1.1.1.0",
        ".1.3.6.1.4.1.1714.1.1.1.1.11.0",
        ".1.3.6.1.4.1.3149.1.1.1.1.11.0",
        ".1.3.6.1.4.1.1714.1.1.1.1.1.0",
        ".1.3.6.1.4.1.3149.1.1.1.1.1.0"
    };

    /**
     * Builds a fresh array of 54 scalar OIDs, each ending in .0, under the given enterprise
     * number, covering the groups .1.1.1 to .1.1.6. A new array is made on each call, so a caller
     * can change its copy without affecting later calls.
     */
    public static String[] getRaidControllerAttributes(String enterpriseOID)
    {
        // Order is part of the contract: an SNMP get answers in request order and readers take
        // values by position. The .1.1.1.13.0 scalar sits last, at index 53, not between .12 and
        // .14, so inserting or moving entries shifts every later position.
        String[] RAIDCONTROLLER_ATTRIBUTES =
        {
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.1.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.2.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.3.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.4.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.5.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.6.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.7.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.8.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.9.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.10.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.11.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.12.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.14.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.15.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.16.0",

            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.2.1.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.2.2.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.2.3.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.2.4.0",

            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.3.1.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.3.2.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.3.3.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.3.4.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.3.5.0",

            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.4.1.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.4.2.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.4.3.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.4.4.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.4.5.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.4.6.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.4.7.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.4.8.0",

            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.1.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.2.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.3.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.4.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.5.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.6.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.7.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.8.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.9.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.10.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.11.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.12.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.13.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.14.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.15.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.16.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.5.17.0",

            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.6.1.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.6.2.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.6.3.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.6.4.0",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.1.1.13.0"
        };
        return RAIDCONTROLLER_ATTRIBUTES;
    }

    /**
     * Index-free form: the returned OIDs are bare column OIDs, fit for a table walk rather than a
     * single-row get.
     */
    public static String[] getLogicalDriveAttributes(String enterpriseOID)
    {
        return getLogicalDriveAttributes(enterpriseOID, "");
    }

    /**
     * Ten logical drive columns, .1.2.1.2 to .1.2.1.11, with index appended verbatim, so it must
     * carry its leading dot: ".4" gives ...1714.1.2.1.2.4 for enterprise 1714. In
     * updateLogicalDriveState the positions map as 0 id, 1 size in blocks, 2 block-size exponent,
     * 3 operation modes, 4 status, 5 state, and 6 to 9 the total, online, spare and failed drive
     * counts.
     */
    public static String[] getLogicalDriveAttributes(String enterpriseOID, String index)
    {
        String[] LOGICALDRIVE_ATTRIBUTES =
        {
            ".1.3.6.1.4.1." + enterpriseOID + ".1.2.1.2" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.2.1.3" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.2.1.4" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.2.1.5" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.2.1.6" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.2.1.7" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.2.1.8" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.2.1.9" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.2.1.10" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.2.1.11" + index
        };
        return LOGICALDRIVE_ATTRIBUTES;
    }

    /**
     * Index-free form of the logical volume columns, usable as walk roots.
     */
    public static String[] getLogicalVolumeAttributes(String enterpriseOID)
    {
        return getLogicalVolumeAttributes(enterpriseOID, "");
    }

    /**
     * Six logical volume columns .1.3.1.2 to .1.3.1.7 with the row index appended as given,
     * leading dot included. updateLogicalVolumeState reads position 0 as id, 1 as size in blocks,
     * 2 as block-size exponent, 3 as operation modes, 4 as member drive count and 5 as the packed
     * member id list.
     */
    public static String[] getLogicalVolumeAttributes(String enterpriseOID, String index)
    {
        String[] LOGICALVOLUME_ATTRIBUTES =
        {
            ".1.3.6.1.4.1." + enterpriseOID + ".1.3.1.2" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.3.1.3" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.3.1.4" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.3.1.5" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.3.1.6" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.3.1.7" + index
        };
        return LOGICALVOLUME_ATTRIBUTES;
    }

    /**
     * Three columns of the .1.9.1 table with no row index, so they only serve as walk roots;
     * response positions 0 to 2 follow columns 6, 12 and 13 in that order.
     */
    public static String[] getLogicalUnitDeviceAttributes(String enterpriseOID)
    {
        String[] LOGICALUNIT_DEVICE_ATTRIBUTES =
        {
            ".1.3.6.1.4.1." + enterpriseOID + ".1.9.1.6",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.9.1.12",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.9.1.13"
        };
        return LOGICALUNIT_DEVICE_ATTRIBUTES;
    }

    /**
     * Index-free HDD columns; updateDiskDriveState walks exactly this list, so each row of the
     * response has one entry per column in this order.
     */
    public static String[] getHDDAttributes(String enterpriseOID)
    {
        return getHDDAttributes(enterpriseOID, "");
    }

    /**
     * Sixteen HDD columns .1.6.1.2 to .1.6.1.17. updateDiskDriveState reads 0 logical and 1
     * physical channel, 2 SCSI id, 3 SCSI LUN, 4 logical drive id, 5 size in blocks, 6 block-size
     * exponent, 7 speed, 8 data width, 9 status, 10 state, 11 slot, 12 reserved space, 13 model,
     * 14 firmware revision and 15 serial number. Column .1.6.1.2 also supplies the row index.
     */
    public static String[] getHDDAttributes(String enterpriseOID, String index)
    {
        String[] HDD_ATTRIBUTES =
        {
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.2" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.3" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.4" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.5" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.6" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.7" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.8" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.9" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.10" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.11" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.12" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.13" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.14" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.15" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.16" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.17" + index
        };
        return HDD_ATTRIBUTES;
    }

    /**
     * Eight columns of the .1.7.1 table, not contiguous (2 to 5, 8, 12, 13, 21), with no index
     * parameter, so they only serve as walk roots; response positions follow this listing order.
     */
    public static String[] getChannelAttributes(String enterpriseOID)
    {
        String[] CHANNEL_ATTRIBUTES =
        {
            ".1.3.6.1.4.1." + enterpriseOID + ".1.7.1.2",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.7.1.3",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.7.1.4",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.7.1.5",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.7.1.8",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.7.1.12",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.7.1.13",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.7.1.21"
        };
        return CHANNEL_ATTRIBUTES;
    }

    /**
     * Index-free LUN columns for walking the .1.5.1 table.
     */
    public static String[] getLUNAttributes(String enterpriseOID)
    {
        return getLUNAttributes(enterpriseOID, "");
    }

    /**
     * Five LUN columns .1.5.1.2 to .1.5.1.6, read by updateLUNState at positions 0 to 4 as
     * channel, id, LUN number, owning logical drive or volume id, and partition index.
     */
    public static String[] getLUNAttributes(String enterpriseOID, String index)
    {
        String[] LUN_ATTRIBUTES =
        {
            ".1.3.6.1.4.1." + enterpriseOID + ".1.5.1.2" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.5.1.3" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.5.1.4" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.5.1.5" + index,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.5.1.6" + index
        };
        return LUN_ATTRIBUTES;
    }

    /**
     * Same three partition columns as the indexed overload called with an empty index; the two
     * arrays are written separately, so a change to one must be repeated in the other.
     */
    public static String[] getPartitionAttributes(String enterpriseOID)
    {
        String[] PARTITION_ATTRIBUTES =
        {
            ".1.3.6.1.4.1." + enterpriseOID + ".1.4.1.2",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.4.1.3",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.4.1.4"
        };
        return PARTITION_ATTRIBUTES;
    }

    /**
     * Partition columns .1.4.1.2 to .1.4.1.4 with the index appended as given, leading dot
     * included. updatePartitionDetails reads position 0 as the owning logical drive or volume id
     * and position 2 as the size.
     */
    public static String[] getPartitionAttributes(String enterpriseOID, String partIndex)
    {
        String[] PARTITION_ATTRIBUTES =
        {
            ".1.3.6.1.4.1." + enterpriseOID + ".1.4.1.2" + partIndex,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.4.1.3" + partIndex,
            ".1.3.6.1.4.1." + enterpriseOID + ".1.4.1.4" + partIndex
        };
        return PARTITION_ATTRIBUTES;
    }

    /**
     * Ten extended LUN columns .1.10.1.2 to .1.10.1.11; there is no index parameter, so they only
     * serve as walk roots.
     */
    public static String[] getExtendedLunAttributes(String enterpriseOID)
    {
        String[] EXTENDEDLUN_ATTRIBUTES =
        {
            ".1.3.6.1.4.1." + enterpriseOID + ".1.10.1.2",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.10.1.3",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.10.1.4",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.10.1.5",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.10.1.6",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.10.1.7",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.10.1.8",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.10.1.9",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.10.1.10",
            ".1.3.6.1.4.1." + enterpriseOID + ".1.10.1.11"
        };
        return EXTENDEDLUN_ATTRIBUTES;
    }

    /**
     * Maps the exact memory type code; only 0 to 3 are known, and any other value, negative ones
     * included, yields "Not Available".
     */
    public static String getMemoryType(int type)
    {
        switch (type)
        {
            case 0:
                return "FPG";
            case 1:
                return "EDO";
            case 2:
                return "SDRAM";
            case 3:
                return "ECC SDRAM";
        }
        return "Not Available";
    }

    /**
     * Decodes a bit-field into nine labelled properties. toBitArray yields only 0 or 1 per
     * position, so every switch matches a case and all nine keys are present. Bits 0 to 2, 8, 9,
     * 12 and 16 to 18 are read; the rest are ignored. Example: 65793 (0x10101) sets bits 0, 8 and
     * 16, giving WriteBackStatus Enabled, BatteryBackUp Supported, LUNAssignByScsiID Supported and
     * the other six keys Disabled, Absent or Not Supported.
     */
    public static Properties getControllerMode(int controllerMode)
    {
        Properties controllerModeProps = new Properties();
        // bits has 32 entries each 0 or 1, index 0 the least significant, so any position up to 31
        // can be read without a range check.
        int[] bits = toBitArray(controllerMode);
        switch (bits[0])
        {
            case 0:
                controllerModeProps.setProperty("WriteBackStatus", "Disabled");
                break;
            case 1:
                controllerModeProps.setProperty("WriteBackStatus", "Enabled");
                break;
        }


        switch (bits[1])
        {
            case 0:
                controllerModeProps.setProperty("MotorSpinUp", "Disabled");
                break;
            case 1:
                controllerModeProps.setProperty("MotorSpinUp", "Enabled");
                break;
        }


        switch (bits[2])
        {
            case 0:
                controllerModeProps.setProperty("PowerUpScsiReset", "Disabled");
                break;
            case 1:
                controllerModeProps.setProperty("PowerUpScsiReset", "Enabled");
                break;
        }


        switch (bits[8])
        {
            case 0:
                controllerModeProps.setProperty("BatteryBackUp", "Not Supported");
                break;
            case 1:
                controllerModeProps.setProperty("BatteryBackUp", "Supported");
                break;
        }


        switch (bits[9])
        {
            case 0:
                controllerModeProps.setProperty("BatteryBackUpPresent", "Absent");
                break;
            case 1:
                controllerModeProps.setProperty("BatteryBackUpPresent", "Present");
                break;
        }


        switch (bits[12])
        {
            case 0:
                controllerModeProps.setProperty("ECCFunction", "Disabled");
                break;
            case 1:
                controllerModeProps.setProperty("ECCFunction", "Enabled");
                break;
        }


        switch (bits[16])
        {
            case 0:
                controllerModeProps.setProperty("LUNAssignByScsiID", "Not Supported");
                break;
            case 1:
                controllerModeProps.setProperty("LUNAssignByScsiID", "Supported");
                break;
        }


        // Written as if/else rather than a switch but equivalent: bit 17 is 0 or 1, so exactly one
        // branch sets SupportSCSILUN.
        if (bits[17] == 1)
        {
            controllerModeProps.setProperty("SupportSCSILUN", "Supported");
        }
        else if (bits[17] == 0)
        {
            controllerModeProps.setProperty("SupportSCSILUN", "Not Supported");
        }


        switch (bits[18])
        {
            case 0:
                controllerModeProps.setProperty("SpanningLogicalDrive", "Not Supported");
                break;
            case 1:
                controllerModeProps.setProperty("SpanningLogicalDrive", "Supported");
                break;
        }

        return controllerModeProps;
    }

    /**
     * Only bit 0, write-back, and bit 8, optimisation for small random versus large sequential
     * I/O, are read; both keys are set on every call. Example: 256 gives WriteBackStatus Disabled
     * and CacheOptimizationOption Large/Sequential I/Os.
     */
    public static Properties getCacheMode(int cacheMode)
    {
        Properties cacheModeProps = new Properties();
        int[] bits = toBitArray(cacheMode);
        switch (bits[0])
        {
            case 0:
                cacheModeProps.setProperty("WriteBackStatus", "Disabled");
                break;
            case 1:
                cacheModeProps.setProperty("WriteBackStatus", "Enabled");
                break;
        }


        switch (bits[8])
        {
            case 0:
                cacheModeProps.setProperty("CacheOptimizationOption", "Small/Random I/Os");
                break;
            case 1:
                cacheModeProps.setProperty("CacheOptimizationOption", "Large/Sequential I/Os");
                break;
        }

        return cacheModeProps;
    }

    /**
     * Returns the low four bits of the input as a number from 0 to 15, discarding all higher bits.
     * Example: 42 (binary 101010) has bits 1 and 3 set, so the result is 2 + 8 = 10.
     */
    public static int getCacheBlockSize(int cacheSize)
    {
        int cacheSizeIdx = 0;
        int[] bits = toBitArray(cacheSize);

        // The switch is on the constant 0, so case 0 runs on every call.
        switch (0)
        {
            case 0:
                cacheSizeIdx = (bits[0] * 1) + (bits[1] * 2) + (bits[2] * 4) + (bits[3] * 8);
                break;
            default:
                break;
        }
        return cacheSizeIdx;
    }

    /**
     * Three independent flags from bits 0, 1 and 2 for verify-after-write on normal,
     * initialisation and rebuild writes; all three keys are set on every call. Example: 5 enables
     * normal and rebuild verification and disables initialisation verification.
     */
    public static Properties getWriteVerifyMode(int writeVerifyMode)
    {
        Properties writeVerifyModeProps = new Properties();
        int[] bits = toBitArray(writeVerifyMode);
        switch (bits[0])
        {
            case 0:
                writeVerifyModeProps.setProperty("WriteVerifyonNormalWrites", "Disabled");
                break;
            case 1:
                writeVerifyModeProps.setProperty("WriteVerifyonNormalWrites", "Enabled");
                break;
        }


        switch (bits[1])
        {
            case 0:
                writeVerifyModeProps.setProperty("WriteVerifyonInitializationWrites", "Disabled");
                break;
            case 1:
                writeVerifyModeProps.setProperty("WriteVerifyonInitializationWrites", "Enabled");
                break;
        }


        switch (bits[2])
        {
            case 0:
                writeVerifyModeProps.setProperty("WriteVerifyonRebuildWrites", "Disabled");
                break;
            case 1:
                writeVerifyModeProps.setProperty("WriteVerifyonRebuildWrites", "Enabled");
                break;
        }

        return writeVerifyModeProps;
    }

    /**
     * Reads bits 0 and 1 for spin-up and power-up reset, bits 16 and 17 together for the SMART
     * mode and bit 18 for automatic global spare assignment; each decoded value is in range, so
     * all four keys are set on every call.
     */
    public static Properties getDriveSideInterfaceMode(int driveSideMode)
    {
        Properties driveSideInterfaceProps = new Properties();
        int[] bits = toBitArray(driveSideMode);
        switch (bits[0])
        {
            case 0:
                driveSideInterfaceProps.setProperty("MotorSpinUp", "Disabled");
                break;
            case 1:
                driveSideInterfaceProps.setProperty("MotorSpinUp", "Enabled");
                break;
        }

        switch (bits[1])
        {
            case 0:
                driveSideInterfaceProps.setProperty("PowerUpScsiReset", "Disabled");
                break;
            case 1:
                driveSideInterfaceProps.setProperty("PowerUpScsiReset", "Enabled");
                break;
        }

        // Bit 17 is the high bit and bit 16 the low bit of a two-bit SMART code, so the value is 0
        // to 3. Example: only bit 17 set gives 2, Clone Drive and Keep Drive Cloned.
        int value = (bits[17] * 2) + (bits[16] * 1);
        switch (value)
        {
            case 0:
                driveSideInterfaceProps.setProperty("SMART", "Disabled");
                break;
            case 1:
                driveSideInterfaceProps.setProperty("SMART", "Detect Only");
                break;
            case 2:
                driveSideInterfaceProps.setProperty("SMART", "Clone Drive and Keep Drive Cloned");
                break;
            case 3:
                driveSideInterfaceProps.setProperty("SMART", "Clone Drive and Replace when Cloning Complete");
                break;
        }

        switch (bits[18])
        {
            case 0:
                driveSideInterfaceProps.setProperty("AutoAssignGlobalSpare", "Disabled");
                break;
            case 1:
                driveSideInterfaceProps.setProperty("AutoAssignGlobalSpare", "Enabled");
                break;
        }

        return driveSideInterfaceProps;
    }

    /**
     * Exact-value map of the rebuild priority level; anything outside 0 to 3 yields "Not
     * Available".
     */
    public static String getRebuildPriority(int rebuildPriority)
    {
        switch (rebuildPriority)
        {
            case 0:
                return "Low";
            case 1:
                return "Normal";
            case 2:
                return "Improved";
            case 3:
                return "High";
        }
        return "Not Available";
    }

    /**
     * Reports whether redundant controller functionality is off, primary, secondary or automatic,
     * or unsupported altogether.
     */
    public static Properties getRedundantControllerConfig(int redCtlrConfig)
    {
        Properties redundantCtlrProps = new Properties();
        // 255 is tested before bit decoding and means the function is unsupported; without this
        // test its low two bits would read as Auto configure mode.
        if (redCtlrConfig == 255)
        {
            redundantCtlrProps.setProperty("RedundantControllerFunctionality", "Not Supported");
            return redundantCtlrProps;
        }

        int[] bits = toBitArray(redCtlrConfig);
        // Only the low two bits count, bit 1 weighing 2, so the value is 0 to 3 and the switch
        // always sets the key. Example: 3 gives Auto configure mode, and 7 gives the same because
        // bit 2 is ignored.
        int value = (bits[0] * 1) + (bits[1] * 2);
        switch (value)
        {
            case 0:
                redundantCtlrProps.setProperty("RedundantControllerFunctionality", "Disabled");
                break;
            case 1:
                redundantCtlrProps.setProperty("RedundantControllerFunctionality", "Enabled as Primary");
                break;
            case 2:
                redundantCtlrProps.setProperty("RedundantControllerFunctionality", "Enabled as Secondary");
                break;
            case 3:
                redundantCtlrProps.setProperty("RedundantControllerFunctionality", "Auto configure mode");
                break;
        }
        return redundantCtlrProps;
    }

    /**
     * Decodes cache sync (bit 0), host channel failover mode (bit 1), local or remote redundancy
     * (bit 2) and the secondary RS-232 port (bit 15); all four keys are set on every call.
     * Example: 32771 (0x8003) gives Synchronized, Independent Host Bus, Local Redundant and
     * Enabled.
     */
    public static Properties getRedundantControllerMode(int redCtlrMode)
    {
        Properties redCtlrModeProps = new Properties();
        int[] bits = toBitArray(redCtlrMode);
        switch (bits[0])
        {
            case 0:
                redCtlrModeProps.setProperty("CacheSync", "Not Synchronized");
                break;
            case 1:
                redCtlrModeProps.setProperty("CacheSync", "Synchronized");
                break;
        }

        switch (bits[1])
        {
            case 0:
                redCtlrModeProps.setProperty("HostChannelFailoverMode", "Shared Host Bus");
                break;
            case 1:
                redCtlrModeProps.setProperty("HostChannelFailoverMode", "Independent Host Bus");
                break;
        }


        switch (bits[2])
        {
            case 0:
                redCtlrModeProps.setProperty("RedundantMode", "Local Redundant");
                break;
            case 1:
                redCtlrModeProps.setProperty("RedundantMode", "Remote Redundant");
                break;
        }

        switch (bits[15])
        {
            case 0:
                redCtlrModeProps.setProperty("SecondaryRS232Port", "Disabled");
                break;
            case 1:
                redCtlrModeProps.setProperty("SecondaryRS232Port", "Enabled");
                break;
        }
        return redCtlrModeProps;
    }

    /**
     * Splits the status byte three ways: bits 0 to 5 form a status code, bit 6 the role the
     * controller started in and bit 7 the role it holds now. Example: 146 (binary 10010010) gives
     * code 18, Enabled; bit 6 is clear, so OriginalControllerRole is Primary, and bit 7 is set, so
     * CurrentControllerRole is Secondary.
     */
    public static Properties getRedundantControllerStatus(int redCtlrStatus)
    {
        Properties redCtlrStatusProps = new Properties();
        int[] bits = toBitArray(redCtlrStatus);
        // the current status is held in the lowest 6 bits
        int value = ((bits[0] * 1) + (bits[1] * 2) + (bits[2] * 4) + (bits[3] * 8)
                + (bits[4] * 16) + (bits[5] * 32));
        // Only codes 0, 1, 17, 18 and 63 have labels; any other six-bit value, e.g. 2, becomes Not
        // Available, so the key is set on every call.
        switch (value)
        {
            case 0:
                redCtlrStatusProps.setProperty("CurrentStatus", "Inactive");
                break;
            case 1:
                redCtlrStatusProps.setProperty("CurrentStatus", "Scanning");
                break;
            case 17:
                redCtlrStatusProps.setProperty("CurrentStatus", "Detected");
                break;
            case 18:
                redCtlrStatusProps.setProperty("CurrentStatus", "Enabled");
                break;
            case 63:
                redCtlrStatusProps.setProperty("CurrentStatus", "Controller Failed");
                break;
            default:
                redCtlrStatusProps.setProperty("CurrentStatus", "Not Available");
        }

        if (bits[6] == 1)
        {
            redCtlrStatusProps.setProperty("OriginalControllerRole", "Secondary");
        }
        else
        {
            redCtlrStatusProps.setProperty("OriginalControllerRole", "Primary");
        }

        if (bits[7] == 1)
        {
            redCtlrStatusProps.setProperty("CurrentControllerRole", "Secondary");
        }
        else
        {
            redCtlrStatusProps.setProperty("CurrentControllerRole", "Primary");
        }
        return redCtlrStatusProps;
    }

    /**
     * Uses the same six-bit status code as getRedundantControllerStatus: 18 (Enabled) maps to 5
     * and 63 (Controller Failed) to 1, while every other code returns -1. Bits 6 and up do not
     * affect the result, so 146 and 18 both yield 5.
     */
    public static int getRedundantControllerSeverity(int value)
    {
        int statusValue; //6 bits
        int[] statusArr = toBitArray(value);
        statusValue = ((statusArr[0] * 1) + (statusArr[1] * 2) + (statusArr[2] * 4) + (statusArr[3] * 8)
                + (statusArr[4] * 16) + (statusArr[5] * 32));
        switch (statusValue)
        {
            case 18:
                return 5;
            case 63:
                return 1;
        }
        return -1;
    }

    /**
     * Zero alone selects RS-232; every other value, negatives included, is reported as Fibre/Scsi.
     */
    public static String getRedundantControllerCommType(int redCtlrCommType)
    {
        if (redCtlrCommType == 0)
        {
            return "RS-232";
        }
        else
        {
            return "Fibre/Scsi";
        }
    }

    /**
     * Exact-value map of the logical device type code; codes not listed, such as 7 or 12, yield
     * "Not Available". The same codes select the branches of getLogicalDeviceStatus and
     * getLogicalDeviceSeverity.
     */
    public static String getLogicalDeviceType(int deviceType)
    {
        switch (deviceType)
        {
            case 1:
                return "PowerSupply";
            case 2:
                return "Fan";
            case 3:
                return "TemperatureSensors";
            case 4:
                return "UPS";
            case 5:
                return "VoltageSensors";
            case 6:
                return "CurrentSensors";
            case 8:
                return "TemperatureOutofRangeFlags";
            case 9:
                return "Door";
            case 10:
                return "Speaker";
            case 11:
                return "Battery-backupbattery";
            case 17:
                return "SlotStates";
        }
        return "Not Available";
    }

    /**
     * Turns a device status byte into text, using the device type to give bits 1 to 3 their
     * meaning. Checks run in a fixed order and the first hit wins: 255, then absent (bit 7), off
     * (bit 6), malfunction (bit 0), then the type-specific tables. A combination that no table
     * covers falls through to "Status Unknown".
     */
    public static String getLogicalDeviceStatus(int logicalDeviceStatus, int deviceType)
    {
        String deviceStatus = "Status Unknown";
        // 255 is handled before bit decoding, so its set bit 7 is not read as Not Present.
        if (logicalDeviceStatus == 255)
        {
            return deviceStatus;
        }

        int[] bits = toBitArray(logicalDeviceStatus);
        // Bit 7 outranks bit 6 and bit 0: 193 (bits 7, 6 and 0) reports Not Present, not Off.
        if (bits[7] == 1)
        {
            return "Not Present";
        }
        if (bits[6] == 1)
        {
            return "Off";
        }
        else if (bits[0] == 1)
        {
            return "Malfunctioning";
        }
        else if ((deviceType == 1) || (deviceType == 2))
        {
            // Power supplies and fans have no finer status; reaching here means bit 0 is clear, so
            // this inner test passes for types 1 and 2.
            if (bits[0] == 0)
            {
                return "Functioning normally";
            }
        }

        // Temperature code from bits 1 to 3, bit 1 the lowest. Example: 6 (bits 1 and 2) gives 1 +
        // 2 = 3, Hot temperature warning; codes 1, 6 and 7 have no label and fall through to
        // Status Unknown.
        if (deviceType == 3)
        {
            int value = (bits[1] * 1) + (bits[2] * 2) + (bits[3] * 4);
            switch (value)
            {
                case 0:
                    return "Temperature within safe range";
                case 2:
                    return "Cold temperature warning";
                case 3:
                    return "Hot temperature warning";
                case 4:
                    return "Cold temperature limit exceeded";
                case 5:
                    return "Hot temperature limit exceeded";
            }
        }
        // UPS: bit 1, no input power, is tested before the charge code in bits 2 and 3; with bit 1
        // clear the two-bit code always matches one of the four labels. Example: 8 (bit 3) gives
        // code 2, Battery charge critically low.
        if (deviceType == 4)
        {
            int value = (bits[2] * 1) + (bits[3] * 2);
            if (bits[1] == 1)
            {
                return "Power not present";
            }
            switch (value)
            {
                case 0:
                    return "Battery fully charged";
                case 1:
                    return "Battery not fully charged";
                case 2:
                    return "Battery charge critically low";
                case 3:
                    return "Battery completely drained";
            }
        }
        // Voltage uses the same three-bit layout and code numbers as the temperature table, with
        // 1, 6 and 7 unlabelled.
        if (deviceType == 5)
        {
            int value = (bits[1] * 1) + (bits[2] * 2) + (bits[3] * 4);
            switch (value)
            {
                case 0:
                    return "Voltage within acceptable range";
                case 2:
                    return "Low voltage warning";
                case 3:
                    return "High voltage warning";
                case 4:
                    return "Low voltage limit exceeded";
                case 5:
                    return "Hot voltage limit exceeded";
            }
        }
        // Current sensors only label codes 0, 3 and 5; e.g. 4, bit 2 alone, is code 2 and falls
        // through to Status Unknown.
        if (deviceType == 6)
        {
            int value = (bits[1] * 1) + (bits[2] * 2) + (bits[3] * 4);
            switch (value)
            {
                case 0:
                    return "Current within acceptable range";
                case 3:
                    return "Over current warning";
                case 5:
                    return "Over current limit exceeded";
            }
        }
        // Any door status reaching here has bit 0 clear, since a set bit 0 already returned
        // Malfunctioning above, so it reports Door OK.
        if (deviceType == 9)
        {
            if (bits[0] == 0)
            {
                return "Door OK";
            }
        }
        if (deviceType == 10)
        {
            if (bits[0] == 0)
            {
                return "Functioning normally";
            }
        }
        // Backup battery mirrors the UPS table, but bit 1 here means charging is switched off
        // rather than input power missing.
        if (deviceType == 11)
        {
            int value = (bits[2] * 1) + (bits[3] * 2);
            if (bits[1] == 1)
            {
                return "Charging Off";
            }
            switch (value)
            {
                case 0:
                    return "Battery fully charged";
                case 1:
                    return "Battery not fully charged";
                case 2:
                    return "Battery charge critically low";
                case 3:
                    return "Battery completely drained";
            }
        }
        // Reached for type 3, 5 or 6 codes without a label and for types with no table here, such
        // as 8 or 17.
        return deviceStatus;
    }

    /**
     * Maps the same status byte and type as getLogicalDeviceStatus to a number. 255 and absent
     * devices (bit 7) give 5, off (bit 6) gives 6, malfunction (bit 0) gives 3, then the type
     * tables follow; anything unmatched also gives 5.
     */
    public static int getLogicalDeviceSeverity(int logicalDevStatus, int devType)
    {
        // bits is computed before the 255 test; the order does not change the result because 255
        // returns at once.
        int[] bits = toBitArray(logicalDevStatus);
        if (logicalDevStatus == 255)
        {
            return 5;
        }
        if (bits[7] == 1)
        {
            return 5;
        }
        else if (bits[6] == 1)
        {
            return 6;
        }
        else if (bits[0] == 1)
        {
            return 3;
        }
        // Temperature and voltage share one table: warnings (codes 2 and 3) give 4, limit exceeded
        // (4 and 5) gives 1, in range gives 5; unlabelled codes 1, 6 and 7 drop to the final 5.
        if ((devType == 3) || (devType == 5))
        {
            int value = (bits[1] * 1) + (bits[2] * 2) + (bits[3] * 4);
            switch (value)
            {
                case 0:
                    return 5;
                case 2:
                    return 4;//Cold temperature warning
                case 3:
                    return 4;//Hot temperature warning
                case 4:
                    return 1;//Cold temperature limit exceeded
                case 5:
                    return 1;//Hot temperature limit exceeded
            }
        }
        // UPS and backup battery: the charge code from bits 2 and 3 gives 5 when full, 6 when not
        // full and 2 when critically low or drained. Bit 1 is not consulted here, so 10 (bits 1
        // and 3) yields 2.
        if ((devType == 4) || (devType == 11))
        {
            int value = (bits[2] * 1) + (bits[3] * 2);
            switch (value)
            {
                case 0:
                    return 5;
                case 1:
                    return 6;
                case 2:
                    return 2;
                case 3:
                    return 2;
            }
        }
        // Over-current table: 3 gives 4, 5 gives 1, 0 gives 5; other codes fall to the final 5.
        if (devType == 6)
        {
            int value = (bits[1] * 1) + (bits[2] * 2) + (bits[3] * 4);
            switch (value)
            {
                case 0:
                    return 5;
                case 3:
                    return 4;//Over current warning
                case 5:
                    return 1;//Over current limit exceeded
            }
        }
        return 5;
    }

    /**
     * The low four bits select the RAID level and bit 7 the owning controller; both keys are set
     * on every call. Example: 134 (0x86) has low nibble 6, RAID 5, and bit 7 set, Secondary
     * Controller. Codes 7 to 14 become Not Available.
     */
    public static Properties getLogicalDriveOpModes(int logicalDriveOpModes)
    {
        Properties logicalDriveProps = new Properties();
        int[] bits = toBitArray(logicalDriveOpModes);
        int value = (bits[3] * 8) + (bits[2] * 4) + (bits[1] * 2) + (bits[0] * 1);
        switch (value)
        {
            case 0:
                logicalDriveProps.setProperty("RaidLevel", "Single Drive");
                break;
            case 1:
                logicalDriveProps.setProperty("RaidLevel", "NON RAID");
                break;
            case 2:
                logicalDriveProps.setProperty("RaidLevel", "RAID 0");
                break;
            case 3:
                logicalDriveProps.setProperty("RaidLevel", "RAID 1");
                break;
            case 4:
                logicalDriveProps.setProperty("RaidLevel", "RAID 3");
                break;
            case 5:
                logicalDriveProps.setProperty("RaidLevel", "RAID 4");
                break;
            case 6:
                logicalDriveProps.setProperty("RaidLevel", "RAID 5");
                break;
            case 15:
                logicalDriveProps.setProperty("RaidLevel", "NOT DEFINED");
                break;
            default:
                logicalDriveProps.setProperty("RaidLevel", "Not Available");
                break;
        }


        if (bits[7] == 0)
        {
            logicalDriveProps.setProperty("LogicalDriveAssignment", "Primary Controller");
        }
        else
        {
            logicalDriveProps.setProperty("LogicalDriveAssignment", "Secondary Controller");
        }


        return logicalDriveProps;

    }

    /**
     * Status text comes from the low three bits; higher bits do not change it, so 131 (bits 7, 1
     * and 0) gives code 3, Degraded.
     */
    public static String getLogicalDriveStatus(int logicalDriveStatus)
    {
        int[] bits = toBitArray(logicalDriveStatus);

        int value = (bits[0] * 1) + (bits[1] * 2) + (bits[2] * 4);

        switch (value)
        {
            case 0:
                return "Good";
            case 1:
                return "Rebuilding";
            case 2:
                return "Initializing";
            case 3:
                return "Degraded";
            case 4:
                return "Dead";
            case 5:
                return "Invalid";
            case 6:
                return "Incomplete";
            case 7:
                return "DriveMissing";
        }

        if (bits[7] == 1)
        {
            return "OFFLINE";
        }
        return "ONLINE";
    }

    /**
     * Reports the first set bit among 0, 1, 2 and 6 in that priority order, so 3 (bits 0 and 1)
     * reads as rebuilding or parity check, not expanding; with none of those bits set the state is
     * Good.
     */
    public static String getLogicalDriveState(int logicalDriveState)
    {
        int[] bits = toBitArray(logicalDriveState);
        if (bits[0] == 1)
        {
            return "Rebuilding or Checking/Updating LogicalDrive Parity";
        }
        else if (bits[1] == 1)
        {
            return "Expanding Logical Drive";
        }
        else if (bits[2] == 1)
        {
            return "Adding Scsi Drive";
        }
        else if (bits[6] == 1)
        {
            return "Adding Scsi Drive Operation Paused";
        }
        return "Good";

    }

    /**
     * Severity for the value that getLogicalDriveStatus labels: 0 (Good) gives 5, 3 (Degraded)
     * gives 4, 4 (Dead) gives 1. Other codes give 1 if bit 7 is set and -1 otherwise, and
     * updateLogicalDriveState raises no status event for -1. Example: 1 (Rebuilding) gives -1,
     * while 129, the same code with bit 7, gives 1.
     */
    public static int getLogicalDriveSeverity(int logicalDriveStatus)
    {
        int[] bits = toBitArray(logicalDriveStatus);
        int value = (bits[0] * 1) + (bits[1] * 2) + (bits[2] * 4);
        switch (value)
        {
            case 0:
                return 5;
            case 3:
                return 4;
            case 4:
                return 1;
        }
        if (bits[7] == 1)
        {
            return 1;
        }
        return -1;
    }

    /**
     * Only bit 7 counts: clear means the primary controller owns the volume, set means the
     * secondary; e.g. 128 and 255 both give the secondary text.
     */
    public static String getLogicalVolumeOpModes(int logicalVolumeOpModes)
    {
        int[] bits = toBitArray(logicalVolumeOpModes);

        if (bits[7] == 0)
        {
            return "Logical Volume assigned to Primary Controller";
        }
        return "Logical Volume assigned to Secondary Controller";

    }

    /**
     * Exact-value map of the drive status code. Unlisted codes, such as 7 or 100, fall to "Online
     * Drive", worded differently from the "On-line Drive" label for 1. getHDDLdId matches the
     * exact text "Spare Drive", so renaming that label changes its behaviour.
     */
    public static String getHDDStatus(int hddStatus)
    {
        switch (hddStatus)
        {
            case 0:
                return "New Drive";
            case 1:
                return "On-line Drive";
            case 2:
                return "Used Drive";
            case 3:
                return "Spare Drive";
            case 4:
                return "Drive Initialization in progress";
            case 5:
                return "Drive Rebuild in progress";
            case 6:
                return "Add Drive to Logical Drive in progress";
            case 9:
                return "Global Spare Drive";
            case 17:
                return "Drive is in process of cloning another drive";
            case 18:
                return "Drive is a valid clone of another drive";
            case 19:
                return "Drive is in process of copying another drive";
            case 63:
                return "Drive Absent";
            case 252:
                return "Missing Global Spare Drive";
            case 253:
                return "Missing Spare Drive";
            case 254:
                return "Missing Drive";
            case 255:
                return "Failed Drive";
        }
        return "Online Drive";


    }

    /**
     * Bit 7 alone decides OFFLINE versus ONLINE; other bits are ignored, so 127 is ONLINE and 128
     * OFFLINE.
     */
    public static String getHDDState(int hddState)
    {

        int[] bits = toBitArray(hddState);

        if (bits[7] == 1)
        {
            return "OFFLINE";
        }
        return "ONLINE";

    }

    /**
     * Same bit as getHDDState: an offline drive gives 4, any other value 5.
     */
    public static int getHDDSeverity(int hddState)
    {
        int[] bits = toBitArray(hddState);
        if (bits[7] == 1)
        {
            return 4;
        }
        return 5;

    }

    /**
     * Only the status text decides the result: a drive whose status is Spare Drive, ignoring case,
     * is labelled Global Spare, and any other status, Global Spare Drive included, reads as not
     * belonging to a logical drive. updateDiskDriveState calls it only when the reported id parses
     * to 0.
     */
    public static String getHDDLdId(int hddLdId, String hddStatus)
    {
        if (hddStatus.equalsIgnoreCase("Spare Drive"))
        {
            return "Global Spare";
        }
        return "Currently not belong to Logical Drive";
    }

    /**
     * 1 means Wide; every other value, 0 and unknown codes included, is Narrow.
     */
    public static String getHDDDatawidth(int datawidth)
    {
        if (datawidth == 1)
        {
            return "Wide";
        }
        return "Narrow";

    }

    /**
     * Exact-value map of the channel interface code; unlisted values give "Not Defined". The FIBRE
     * label still matches the "Fibre" tests in getChannelPId and getChannelSId because those
     * compare without case.
     */
    public static String getChannelType(int channelType)
    {
        switch (channelType)
        {
            case 0:
                return "SCSI";
            case 1:
                return "PCI";
            case 2:
                return "FIBRE";
            case 3:
                return "IDE";
            case 17:
                return "Network-IO-Lan";
            case 64:
                return "Fixed redundant communication channel";
        }
        return "Not Defined";

    }

    /**
     * Decodes channel flags from bits 0 to 3, 8, 9 and 12 to 14 into nine keys. Example: 7 gives
     * Host Mode with termination and parity enabled and LUN support disabled, and since bit 9 is
     * clear, RCCEnable reads Dedicated RCC Channel.
     */
    public static Properties getChannelModeProps(int channelMode)
    {
        Properties channelProps = new Properties();
        int[] bits = toBitArray(channelMode);
        switch (bits[0])
        {
            case 0:
                channelProps.setProperty("ChannelMode", "Drive Mode");
                break;
            case 1:
                channelProps.setProperty("ChannelMode", "Host Mode");
                break;
        }


        switch (bits[1])
        {
            case 0:
                channelProps.setProperty("ChannelScsiTermination", "Disabled");
                break;
            case 1:
                channelProps.setProperty("ChannelScsiTermination", "Enabled");
                break;
        }


        switch (bits[2])
        {
            case 0:
                channelProps.setProperty("ScsiParity", "Disabled");
                break;
            case 1:
                channelProps.setProperty("ScsiParity", "Enabled");
                break;
        }


        switch (bits[3])
        {
            case 0:
                channelProps.setProperty("SupportLUN", "Disabled");
                break;
            case 1:
                channelProps.setProperty("SupportLUN", "Enabled");
                break;
        }


        switch (bits[8])
        {
            case 0:
                channelProps.setProperty("SupportsRCC", "Not Supported");
                break;
            case 1:
                channelProps.setProperty("SupportsRCC", "Supported");
                break;
        }


        // With bit 9 clear the label depends on ChannelMode, so this switch must run after the bit
        // 0 switch that sets it; Host Mode gives a dedicated channel, Drive Mode multiplexed
        // transactions.
        switch (bits[9])
        {
            case 0:
                if (channelProps.getProperty("ChannelMode") != null && channelProps.getProperty("ChannelMode").equalsIgnoreCase("Host Mode"))
                {
                    channelProps.setProperty("RCCEnable", "Dedicated RCC Channel");
                }
                else if (channelProps.getProperty("ChannelMode") != null && channelProps.getProperty("ChannelMode").equalsIgnoreCase("Drive Mode"))
                {
                    channelProps.setProperty("RCCEnable", "RCC Transactions multiplexed");
                }
                break;
            case 1:
                channelProps.setProperty("RCCEnable", "Enabled");
                break;
        }


        switch (bits[12])
        {
            case 0:
                channelProps.setProperty("ShelfStatusInput", "Disabled");
                break;
            case 1:
                channelProps.setProperty("ShelfStatusInput", "Enabled");
                break;
        }


        switch (bits[13])
        {
            case 0:
                channelProps.setProperty("SwapStatusInput", "Disabled");
                break;
            case 1:
                channelProps.setProperty("SwapStatusInput", "Enabled");
                break;
        }


        switch (bits[14])
        {
            case 0:
                channelProps.setProperty("DriveFailureStatusOutput", "Disabled");
                break;
            case 1:
                channelProps.setProperty("DriveFailureStatusOutput", "Enabled");
                break;
        }


        return channelProps;
    }

    /**
     * Only 1 reports Wide; 0 and any other value report Narrow.
     */
    public static String getChannelWidth(int channelWidth)
    {
        switch (channelWidth)
        {
            case 0:
                return "Narrow";
            case 1:
                return "Wide";
        }
        return "Narrow";

    }

    /**
     * For a channel whose type text is Fibre in any letter case, the id 127 is reported as 0;
     * other types and ids pass through unchanged. channelType must not be null, since
     * equalsIgnoreCase is called on it.
     */
    public static int getChannelPId(int channelPId, String channelType)
    {
        if ((channelType.equalsIgnoreCase("Fibre"))
                && (channelPId == 127))
        {
            return 0;
        }
        return channelPId;

    }

    /**
     * Like getChannelPId, but both 127 and 255 become 0 on a Fibre channel; e.g. ("FIBRE", 255)
     * gives 0 and ("SCSI", 255) gives 255.
     */
    public static int getChannelSId(int channelSId, String channelType)
    {
        if ((channelType.equalsIgnoreCase("Fibre"))
                && ((channelSId == 127) || (channelSId == 255)))
        {
            return 0;
        }
        return channelSId;

    }

    /*
     * Add a new row to the InfortrendRaidControllerSystemInfo DataObject
     * @param raidObject             the Data Object to which the attributes needs to be added
     * @param raidControllerId       the Infortrend RAID Controller ID
     * @param cpuType                CPU Type of Infortrend RAID Controller
     * @param cacheSize              Cache Size of Infortrend RAID Controller
     * @param memoryType             Memory Type of Infortrend RAID Controller
     * @param brEngineerVersion      BR Engineer Version of Infortrend RAID Controller
     * @param controllerName         Name of the Infortrend RAID Controller
     * @param writeBackStatus        Write Back Status of Infortrend RAID Controller
     * @param motorSpinUp            Motor Spin Up State of Infortrend RAID Controller
     * @param powerUpScsiReset       PowerUp SCSI Reset State of Infortrend RAID Controller
     * @param batteryBackup          Battery Back up state of Infortrend RAID Controller
     * @param rccFunction            RCC Function State of Infortrend RAID Controller
     * @param lunAssignment          LUN Assignment State of Infortrend RAID Controller
     * @param supportScsiLun         Support SCSI LUN State of Infortrend RAID Controller
     * @param spanningLd             Spanning Logical Drive State of Infortrend RAID Controller
     * @param controllerId           Controller ID of Infortrend RAID Controller
     */
    public static void addInfortrendRaidControllerSystemInfoRow(DataObject raidObject, long raidControllerId,
            String cpuType, int cacheSize, String memoryType, int brEngineerVersion, String controllerName,
            String writeBackStatus, String motorSpinUp, String powerUpScsiReset, String batteryBackup, String rccFunction,
            String lunAssignment, String supportScsiLun, String spanningLd,
            String controllerId) throws Exception
    {
        // The Row is named for its table and each set uses that table's column name; numeric
        // arguments are boxed as Long or Integer to match the column types.
        Row raidControllerSystemInfoRow = new Row("InfortrendRaidControllerSystemInfo");
        raidControllerSystemInfoRow.set("DEVICE_ID", Long.valueOf(raidControllerId));
        raidControllerSystemInfoRow.set("CPU_TYPE", cpuType);
        raidControllerSystemInfoRow.set("CACHE_SIZE", Integer.valueOf(cacheSize));
        raidControllerSystemInfoRow.set("MEMORY_TYPE", memoryType);
        raidControllerSystemInfoRow.set("BR_ENGINEER_VERSION", Integer.valueOf(brEngineerVersion));
        raidControllerSystemInfoRow.set("CONTROLLER_NAME", controllerName);
        raidControllerSystemInfoRow.set("WRITE_BACK_STATUS", writeBackStatus);
        raidControllerSystemInfoRow.set("MOTOR_SPINUP", motorSpinUp);
        raidControllerSystemInfoRow.set("POWERUP_SCSIRESET", powerUpScsiReset);
        raidControllerSystemInfoRow.set("BATTERY_BACKUP", batteryBackup);
        raidControllerSystemInfoRow.set("RCC", rccFunction);
        raidControllerSystemInfoRow.set("LUN_ASSIGNMENT", lunAssignment);
        raidControllerSystemInfoRow.set("SUPPORT_SCSILUN", supportScsiLun);
        raidControllerSystemInfoRow.set("SPANNING_LD", spanningLd);
        raidControllerSystemInfoRow.set("CONTROLLER_ID", controllerId);

        // The method only adds the row to raidObject; writing the object out is left to its
        // holder.
        raidObject.addRow(raidControllerSystemInfoRow);
    }

    /*
     * Add a new row to the InfortrendRaidControllerCacheInfo DataObject
     * @param raidObject             the Data Object to which the attributes needs to be added
     * @param raidControllerId       the RAID Controller ID
     * @param writeBackStatus        Write Back Status of Infortrend RAID Controller Cache
     * @param cacheOptimization      Cache Optimization of Infortrend RAID Controller Cache
     * @param cacheBlockSize         Cache Block Size of Infortrend RAID Controller Cache
     * @param cacheTotal             Cache Total blocks of Infortrend RAID Controller Cache
     * @param cacheDirty             Cache Dirty Blocks of Infortrend RAID Controller Cache
     */
    public static void addInfortrendRaidControllerCacheInfoRow(DataObject raidObject, long raidControllerId,
            String writeBackStatus, String cacheOptimization, long cacheBlockSize, String cacheTotal, String cacheDirty) throws Exception
    {
        // CACHE_BLOCKSIZE is stored as a Long while the total and dirty block counts stay strings
        // exactly as passed.
        Row raidControllerCacheInfoRow = new Row("InfortrendRaidControllerCacheInfo");
        raidControllerCacheInfoRow.set("DEVICE_ID", Long.valueOf(raidControllerId));
        raidControllerCacheInfoRow.set("WRITE_MODE_STATUS", writeBackStatus);
        raidControllerCacheInfoRow.set("CACHE_OPTIMIZATION", cacheOptimization);
        raidControllerCacheInfoRow.set("CACHE_BLOCKSIZE", Long.valueOf(cacheBlockSize));
        raidControllerCacheInfoRow.set("CACHE_TOTALBLOCKS", cacheTotal);
        raidControllerCacheInfoRow.set("CACHE_DIRTYBLOCKS", cacheDirty);
        raidObject.addRow(raidControllerCacheInfoRow);
    }

    /*
     * Add a new row to the InfortrendRaidControllerDiskArrayParams DataObject
     * @param raidObject              the Data Object to which the attributes needs to be added
     * @param raidControllerId        the RAID Controller ID
     * @param maxRebuildPriorityIdx   Max Rebuild Priority Index of Infortrend RAID Controller Disk Array Params
     * @param minRebuildPriorityIdx   Min Rebuild Priority Index of Infortrend RAID Controller Disk Array Params
     * @param defRebuildPriorityIdx   Def Rebuild Priority Index of Infortrend RAID Controller Disk Array Params
     * @param curRebuildPriorityIdx   Cur Rebuild Priority Index of Infortrend RAID Controller Disk Array Params
     * @param writeVerifyOnNormalWrites       Write Verify on Normal Writes of Infortrend RAID Controller Disk Array Params
     * @param writeVerifyOnInitializationWrites   Write Verify on Initialization Writes of Infortrend RAID Controller Disk Array Params
     * @param writeVerifyOnRebuildWrites      Write Verify on Rebuild Writes of Infortrend RAID Controller Disk Array Params
     */
    public static void addInfortrendRaidControllerDiskArrayParamsRow(DataObject raidObject, long raidControllerId,
            String maxRebuildPriorityIdx, String minRebuildPriorityIdx, String defRebuildPriorityIdx, String curRebuildPriorityIdx,
            String writeVerifyOnNormalWrites, String writeVerifyOnInitializationWrites,
            String writeVerifyOnRebuildWrites) throws Exception
    {
        // All four rebuild priority indices and the three write-verify flags are stored as the
        // strings the caller passes, with no conversion.
        Row raidControllerDiskArrayParams = new Row("InfortrendRaidControllerDiskArrayParams");
        raidControllerDiskArrayParams.set("DEVICE_ID", Long.valueOf(raidControllerId));
        raidControllerDiskArrayParams.set("MAX_REBUILD_PRIORITY_INDEX", maxRebuildPriorityIdx);
        raidControllerDiskArrayParams.set("MIN_REBUILD_PRIORITY_INDEX", minRebuildPriorityIdx);
        raidControllerDiskArrayParams.set("DEF_REBUILD_PRIORITY_INDEX", defRebuildPriorityIdx);
        raidControllerDiskArrayParams.set("CUR_REBUILD_PRIORITY_INDEX", curRebuildPriorityIdx);
        raidControllerDiskArrayParams.set("WRITEVERIFY_NORMALWRITES", writeVerifyOnNormalWrites);
        raidControllerDiskArrayParams.set("WRITEVERIFY_INITIALIZATIONWRITES", writeVerifyOnInitializationWrites);
        raidControllerDiskArrayParams.set("WRITEVERIFY_REBUILDWRITES", writeVerifyOnRebuildWrites);
        raidObject.addRow(raidControllerDiskArrayParams);
    }

    /*
     * Add a new row to the InfortrendRaidControllerHostSide DataObject
     * @param raidObject              the Data Object to which the attributes needs to be added
     * @param raidControllerId        the RAID Controller ID
     * @param maxQueuedIOCount        Max Queued IO Count of Infortrend RAID Controller Host Side
     * @param minQueuedIOCount        Min Queued IO Count of Infortrend RAID Controller Host Side
     * @param defQueuedIOCount        Def Queued IO Count of Infortrend RAID Controller Host Side
     * @param curQueuedIOCount        Cur Queued IO Count of Infortrend RAID Controller Host Side
     * @param maxLunNum               Max Logical Unit Number of Infortrend RAID Controller Host Side
     * @param minLunNum               Min Logical Unit Number of Infortrend RAID Controller Host Side
     * @param defLunNum               Def Logical Unit Number of Infortrend RAID Controller Host Side
     * @param curLunNum               Cur Logical Unit Number of Infortrend RAID Controller Host Side
     */
    public static void addInfortrendRaidControllerHostSideRow(DataObject raidObject, long raidControllerId,
            String maxQueuedIOCount, String minQueuedIOCount, String defQueuedIOCount, String curQueuedIOCount,
            String maxLunNum, String minLunNum, String defLunNum, String curLunNum) throws Exception
    {
        // Queued I/O counts and LUN numbers are stored as strings; updateRaidControllerHostSide
        // later rewrites only the two current values in this row.
        Row raidControllerHostSide = new Row("InfortrendRaidControllerHostSide");
        raidControllerHostSide.set("DEVICE_ID", Long.valueOf(raidControllerId));
        raidControllerHostSide.set("MAX_QUEUED_IOCOUNT", maxQueuedIOCount);
        raidControllerHostSide.set("MIN_QUEUED_IOCOUNT", minQueuedIOCount);
        raidControllerHostSide.set("DEF_QUEUED_IOCOUNT", defQueuedIOCount);
        raidControllerHostSide.set("CUR_QUEUED_IOCOUNT", curQueuedIOCount);
        raidControllerHostSide.set("MAX_LUN_NUM", maxLunNum);
        raidControllerHostSide.set("MIN_LUN_NUM", minLunNum);
        raidControllerHostSide.set("DEF_LUN_NUM", defLunNum);
        raidControllerHostSide.set("CUR_LUN_NUM", curLunNum);
        raidObject.addRow(raidControllerHostSide);
    }

    /**
     * Delay times, timeouts and polling periods are boxed as Integers while tag counts stay
     * strings; updateRaidControllerDriveSide later rewrites only CUR_TAG_COUNT.
     */
    public static void addInfortrendRaidControllerDriveSideRow(DataObject raidObject, long raidControllerId,
            String motorSpinUp, String powerUpScsiReset, String smartMode, String globalSpareAutoAssign,
            int maxAccessDelayTime, int minAccessDelayTime, int defAccessDelayTime, int curAccessDelayTime,
            String maxTagCount, String minTagCount, String defTagCount, String curTagCount,
            int defIOTimeout, int curIOTimeout, int defDrvChkPeriod, int curDrvChkPeriod,
            int defSaftePollingPeriod, int curSaftePollingPeriod, int defAutoDetectPeriod,
            int curAutoDetectPeriod) throws Exception
    {
        Row raidControllerDriveSide = new Row("InfortrendRaidControllerDriveSide");
        raidControllerDriveSide.set("DEVICE_ID", Long.valueOf(raidControllerId));
        raidControllerDriveSide.set("MOTOR_SPINUP", motorSpinUp);
        raidControllerDriveSide.set("POWERUP_SCSIRESET", powerUpScsiReset);
        raidControllerDriveSide.set("SMART_MODE", smartMode);
        raidControllerDriveSide.set("GLOBALSPARE_AUTOASSIGN", globalSpareAutoAssign);
        raidControllerDriveSide.set("MAX_ACCESS_DELAY_TIME", Integer.valueOf(maxAccessDelayTime));
        raidControllerDriveSide.set("MIN_ACCESS_DELAY_TIME", Integer.valueOf(minAccessDelayTime));
        raidControllerDriveSide.set("DEF_ACCESS_DELAY_TIME", Integer.valueOf(defAccessDelayTime));
        raidControllerDriveSide.set("CUR_ACCESS_DELAY_TIME", Integer.valueOf(curAccessDelayTime));
        raidControllerDriveSide.set("MAX_TAG_COUNT", maxTagCount);
        raidControllerDriveSide.set("MIN_TAG_COUNT", minTagCount);
        raidControllerDriveSide.set("DEF_TAG_COUNT", defTagCount);
        raidControllerDriveSide.set("CUR_TAG_COUNT", curTagCount);
        raidControllerDriveSide.set("DEF_IO_TIMEOUT", Integer.valueOf(defIOTimeout));
        raidControllerDriveSide.set("CUR_IO_TIMEOUT", Integer.valueOf(curIOTimeout));
        raidControllerDriveSide.set("DEF_DRV_CHKPERIOD", Integer.valueOf(defDrvChkPeriod));
        raidControllerDriveSide.set("CUR_DRV_CHKPERIOD", Integer.valueOf(curDrvChkPeriod));
        raidControllerDriveSide.set("DEF_SAFTE_POLLING_PERIOD", Integer.valueOf(defSaftePollingPeriod));
        raidControllerDriveSide.set("CUR_SAFTE_POLLING_PERIOD", Integer.valueOf(curSaftePollingPeriod));
        raidControllerDriveSide.set("DEF_AUTO_DETECT_PERIOD", Integer.valueOf(defAutoDetectPeriod));
        raidControllerDriveSide.set("CUR_AUTO_DETECT_PERIOD", Integer.valueOf(curAutoDetectPeriod));
        raidObject.addRow(raidControllerDriveSide);
    }

    /**
     * Stores redundant controller settings and status as text; updateRedundantControllerStatus
     * later rewrites CURRENT_STATUS, both role columns and REDUNDANT_CONTROLLER_CONFIG, leaving
     * cache sync, failover, mode, RS-232 port and comm type as first written.
     */
    public static void addInfortrendRedundantControllerRow(DataObject raidObject, long raidControllerId,
            String redCtlrConfig, String cacheSync, String hostChlFailover, String redCtlrMode,
            String secRS232Port, String redCtlrCommType, String currentStatus, String originalCtlrRole,
            String currentCtlrRole) throws Exception
    {
        Row redControllerRow = new Row("InfortrendRedundantControllerInfo");
        redControllerRow.set("DEVICE_ID", Long.valueOf(raidControllerId));
        redControllerRow.set("REDUNDANT_CONTROLLER_CONFIG", redCtlrConfig);
        redControllerRow.set("CACHE_SYNC", cacheSync);
        redControllerRow.set("HOSTCHL_FAILOVER", hostChlFailover);
        redControllerRow.set("REDUNDANT_MODE", redCtlrMode);
        redControllerRow.set("SECONDARY_RS232PORT", secRS232Port);
        redControllerRow.set("REDUNDANT_CONTROLLER_COMMTYPE", redCtlrCommType);
        redControllerRow.set("CURRENT_STATUS", currentStatus);
        redControllerRow.set("ORIGINAL_ROLE", originalCtlrRole);
        redControllerRow.set("CURRENTROLE", currentCtlrRole);
        raidObject.addRow(redControllerRow);
    }

    /**
     * One row per RAID device with a status text per enclosure sensor kind;
     * updateInfortrendLogicalDeviceStatus rewrites all eight columns, matched on DEVICE_ID alone.
     */
    public static void addInfortrendRaidRow(DataObject raidObject, long raidId,
            String temperatureStatus, String upsStatus, String batteryStatus, String voltageStatus,
            String currentStatus, String doorStatus, String speakerStatus, String slotStatus) throws Exception
    {
        Row raidRow = new Row("InfortrendRaid");
        raidRow.set("DEVICE_ID", Long.valueOf(raidId));
        raidRow.set("TEMP_SENSOR", temperatureStatus);
        raidRow.set("UPS", upsStatus);
        raidRow.set("BATTERY", batteryStatus);
        raidRow.set("VOLTAGE_SENSOR", voltageStatus);
        raidRow.set("CURRENT_SENSOR", currentStatus);
        raidRow.set("DOOR", doorStatus);
        raidRow.set("SPEAKER", speakerStatus);
        raidRow.set("SLOT", slotStatus);
        raidObject.addRow(raidRow);
    }

    /**
     * Keyed by DEVICE_ID plus LD_INDEX, the pair that updateLogicalDriveState turns into its
     * resync key and that updateLogicalDriveDetails and deleteInfortrendLogicalDrive match on.
     */
    public static void addInfortrendLogicalDriveRow(DataObject raidObject, long raidId, int ldIndex,
            String ldId, String ldSize, String ldAssignment, String ldRaidLevel, String ldStatus,
            String ldState, int ldTotalDriveCount, int ldOnlineDriveCount, int ldSpareDriveCount,
            int ldFailedDriveCount) throws Exception
    {
        Row logicalDriveRow = new Row("InfortrendRaidLogicalDrive");
        logicalDriveRow.set("DEVICE_ID", Long.valueOf(raidId));
        logicalDriveRow.set("LD_INDEX", Integer.valueOf(ldIndex));
        logicalDriveRow.set("LD_ID", ldId);
        logicalDriveRow.set("LD_SIZE", ldSize);
        logicalDriveRow.set("LD_ASSIGNMENT", ldAssignment);
        logicalDriveRow.set("LD_RAIDLEVEL", ldRaidLevel);
        logicalDriveRow.set("LD_STATUS", ldStatus);
        logicalDriveRow.set("LD_STATE", ldState);
        logicalDriveRow.set("LD_TOTALDRVCOUNT", Integer.valueOf(ldTotalDriveCount));
        logicalDriveRow.set("LD_ONLINEDRVCOUNT", Integer.valueOf(ldOnlineDriveCount));
        logicalDriveRow.set("LD_SPAREDRVCOUNT", Integer.valueOf(ldSpareDriveCount));
        logicalDriveRow.set("LD_FAILEDDRVCOUNT", Integer.valueOf(ldFailedDriveCount));
        raidObject.addRow(logicalDriveRow);
    }

    /**
     * Deletes by DEVICE_ID and LD_INDEX through SANDBUtil.deleteRow; the index goes in as a String
     * while the device id stays a Long.
     */
    public static void deleteInfortrendLogicalDrive(DataObject infortrendDO, Long deviceId, int ldIndex) throws Exception
    {
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("DEVICE_ID", deviceId);
        whereClassMap.put("LD_INDEX", String.valueOf(ldIndex));
        SANDBUtil.deleteRow("InfortrendRaidLogicalDrive", whereClassMap);
    }

    /**
     * Keyed by DEVICE_ID and LV_INDEX; LV_LDLIST holds the comma-terminated id list from
     * convertHexToIDList, such as "0,1,".
     */
    public static void addInfortrendLogicalVolumeRow(DataObject raidObject, long raidId, int lvIndex,
            String lvId, String lvSize, String lvAssignment, int ldCount, String lvLdList) throws Exception
    {
        Row logicalVolumeRow = new Row("InfortrendRaidLogicalVolume");
        logicalVolumeRow.set("DEVICE_ID", Long.valueOf(raidId));
        logicalVolumeRow.set("LV_INDEX", Integer.valueOf(lvIndex));
        logicalVolumeRow.set("LV_ID", lvId);
        logicalVolumeRow.set("LV_SIZE", lvSize);
        logicalVolumeRow.set("LV_ASSIGNMENT", lvAssignment);
        logicalVolumeRow.set("LV_LDCOUNT", Integer.valueOf(ldCount));
        logicalVolumeRow.set("LV_LDLIST", lvLdList);
        raidObject.addRow(logicalVolumeRow);
    }

    /**
     * Same pattern as the logical drive delete, on InfortrendRaidLogicalVolume with LV_INDEX
     * passed as a String.
     */
    public static void deleteInfortrendLogicalVolume(DataObject infortrendDO, Long deviceId, int lvIndex) throws Exception
    {
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("DEVICE_ID", deviceId);
        whereClassMap.put("LV_INDEX", String.valueOf(lvIndex));
        SANDBUtil.deleteRow("InfortrendRaidLogicalVolume", whereClassMap);
    }

    /**
     * HDD_SIZE, HDD_RESVSPACE and HDD_SPEED are text with units attached, such as "1.0GB", "16MB"
     * and "20 ns", not numbers.
     */
    public static void addInfortrendHDDRow(DataObject raidObject, long raidId, int hddIndex,
            int hddLogChlNo, int hddPhyChlNo, int hddScsiId, int hddScsiLun, String hddLdId,
            String hddSpeed, String hddDataWidth, String hddStatus, String hddSlotNum,
            String hddReservedSpace, String hddState, String hddCapacity, String hddModelString, String hddFwRevString,
            String hddSerialNo) throws Exception
    {
        Row hddRow = new Row("InfortrendRaidHDD");
        hddRow.set("DEVICE_ID", Long.valueOf(raidId));
        hddRow.set("HDD_INDEX", Integer.valueOf(hddIndex));
        hddRow.set("HDD_LOGCHANNELNO", Integer.valueOf(hddLogChlNo));
        hddRow.set("HDD_PHYCHANNELNO", Integer.valueOf(hddPhyChlNo));
        hddRow.set("HDD_SCSIID", Integer.valueOf(hddScsiId));
        hddRow.set("HDD_SCSILUN", Integer.valueOf(hddScsiLun));
        hddRow.set("HDD_LDID", hddLdId);
        hddRow.set("HDD_SPEED", hddSpeed);
        hddRow.set("HDD_DATAWIDTH", hddDataWidth);
        hddRow.set("HDD_STATUS", hddStatus);
        hddRow.set("HDD_SLOTNUM", hddSlotNum);
        hddRow.set("HDD_RESVSPACE", hddReservedSpace);
        hddRow.set("HDD_STATE", hddState);
        hddRow.set("HDD_SIZE", hddCapacity);
        hddRow.set("HDD_MODEL", hddModelString);
        hddRow.set("HDD_FWREVSTRING", hddFwRevString);
        hddRow.set("HDD_SERIALNO", hddSerialNo);
        raidObject.addRow(hddRow);
    }

    /**
     * Removes a disk from two tables in order: the generic DiskDrive row, matched on RAID_ID and
     * DISK_IDENTIFIER, then the InfortrendRaidHDD row matched on DEVICE_ID and HDD_INDEX. If the
     * first delete throws, the second is not attempted.
     */
    public static void deleteInfortrendDiskDrive(DataObject infortrendDO, Long deviceId, int hddIndex) throws Exception
    {
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("RAID_ID", deviceId);
        whereClassMap.put("DISK_IDENTIFIER", String.valueOf(hddIndex));
        SANDBUtil.deleteRow("DiskDrive", whereClassMap);
        // A new map is built rather than reused so the first table's column names are not sent
        // with the second delete.
        whereClassMap = new HashMap();
        whereClassMap.put("DEVICE_ID", deviceId);
        whereClassMap.put("HDD_INDEX", String.valueOf(hddIndex));
        SANDBUtil.deleteRow("InfortrendRaidHDD", whereClassMap);
    }

    /**
     * PARTITION_SIZE is free text, such as "2048 Blocks" or "1.0 GB", depending on which path of
     * updatePartitionDetails supplies it.
     */
    public static void addInfortrendPartitionRow(DataObject raidObject, long raidId, int partitionIndex,
            int partLdLvId, String partSize) throws Exception
    {
        Row partitionRow = new Row("InfortrendRaidPartition");
        partitionRow.set("DEVICE_ID", Long.valueOf(raidId));
        partitionRow.set("PARTITION_INDEX", Integer.valueOf(partitionIndex));
        partitionRow.set("PARTITION_LD_LV_ID", Integer.valueOf(partLdLvId));
        partitionRow.set("PARTITION_SIZE", partSize);
        raidObject.addRow(partitionRow);
    }

    /**
     * Deletes by DEVICE_ID and PARTITION_INDEX, the index passed as a String.
     */
    public static void deleteInfortrendRaidPartition(DataObject infortrendDO, Long deviceId, int partIndex) throws Exception
    {
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("DEVICE_ID", deviceId);
        whereClassMap.put("PARTITION_INDEX", String.valueOf(partIndex));
        SANDBUtil.deleteRow("InfortrendRaidPartition", whereClassMap);
    }

    /**
     * Mode and flag columns are stored as text, numeric ids and channel numbers as Integers;
     * CHANNEL_INDEX together with DEVICE_ID identifies the channel.
     */
    public static void addInfortrendRaidChannelInfoRow(DataObject raidObject, long raidId, int chlIndex,
            int chlLogNum, int chlPhyNum, String chlType, int chipType, String chlMode, String chlScsiTermination,
            String scsiParity, String supportLun, String supportRCC, String rccType,
            String shelfStatusInput, String swapStatusInput, String driveFailureStatusOutput,
            int chlDrvPId, int chlDrvSId, String currentTxWidth) throws Exception
    {
        Row channelRow = new Row("InfortrendRaidChannelInfo");
        channelRow.set("DEVICE_ID", Long.valueOf(raidId));
        channelRow.set("CHANNEL_INDEX", Integer.valueOf(chlIndex));
        channelRow.set("CHL_LOG_CHLNUM", Integer.valueOf(chlLogNum));
        channelRow.set("CHL_PHY_CHLNUM", Integer.valueOf(chlPhyNum));
        channelRow.set("CHL_TYPE", chlType);
        channelRow.set("CHL_CHIPTYPE", Integer.valueOf(chipType));
        channelRow.set("CHL_MODE", chlMode);
        channelRow.set("CHL_SCSI_TERMINATION", chlScsiTermination);
        channelRow.set("SCSI_PARITY", scsiParity);
        channelRow.set("SUPPORT_LUN", supportLun);
        channelRow.set("SUPPORT_RCC", supportRCC);
        channelRow.set("RCC_TYPE", rccType);
        channelRow.set("SHELF_STATUS_INPUT", shelfStatusInput);
        channelRow.set("SWAP_STATUS_INPUT", swapStatusInput);
        channelRow.set("DRIVE_FAILURE_STATUS_OUTPUT", driveFailureStatusOutput);
        channelRow.set("CHL_DRVPID", Integer.valueOf(chlDrvPId));
        channelRow.set("CHL_DRVSID", Integer.valueOf(chlDrvSId));
        channelRow.set("CHL_CURTXWIDTH", currentTxWidth);
        raidObject.addRow(channelRow);
    }

    /**
     * Keyed by DEVICE_ID and LUN_INDEX, the same pair updateRaidLunRow and deleteInfortrendLUN
     * match on.
     */
    public static void addInfortrendRaidLunRow(DataObject raidObject, long raidId, int lunIndex,
            int lunChl, int lunId, int lunNum, int lunLdLvId, int lunPartIndex) throws Exception
    {
        Row lunRow = new Row("InfortrendRaidLunInfo");
        lunRow.set("DEVICE_ID", Long.valueOf(raidId));
        lunRow.set("LUN_INDEX", Integer.valueOf(lunIndex));
        lunRow.set("LUN_CHLNUM", Integer.valueOf(lunChl));
        lunRow.set("LUN_ID", Integer.valueOf(lunId));
        lunRow.set("LUN_NUM", Integer.valueOf(lunNum));
        lunRow.set("LUN_LDLVID", Integer.valueOf(lunLdLvId));
        lunRow.set("LUN_PARTIDX", Integer.valueOf(lunPartIndex));
        raidObject.addRow(lunRow);
    }

    /**
     * Deletes by DEVICE_ID and LUN_INDEX, the index passed as a String.
     */
    public static void deleteInfortrendLUN(DataObject infortrendDO, Long deviceId, int lunIndex) throws Exception
    {
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("DEVICE_ID", deviceId);
        whereClassMap.put("LUN_INDEX", String.valueOf(lunIndex));
        SANDBUtil.deleteRow("InfortrendRaidLunInfo", whereClassMap);
    }

    /**
     * Extended LUN mapping row: host filter fields are text, while channel, id, LUN, owning drive
     * or volume id and partition index are Integers.
     */
    public static void addInfortrendExtendedLUNRow(DataObject raidObject, long raidId, int extLunIndex,
            String extLunGroupName, String extLunHostIdWWN, String extLunHostIdMask, String extLunFilterType,
            String extLunAccessMode, int extLunChl, int extLunId, int extLunNum,
            int extLunLdLvId, int extLunPartIdx) throws Exception
    {
        Row extLunRow = new Row("InfortrendRaidExtendedLunInfo");
        extLunRow.set("DEVICE_ID", Long.valueOf(raidId));
        extLunRow.set("EXTLUN_INDEX", Integer.valueOf(extLunIndex));
        extLunRow.set("EXTLUN_GRPNAME", extLunGroupName);
        extLunRow.set("EXTLUN_HOSTIDWWN", extLunHostIdWWN);
        extLunRow.set("EXTLUN_HOSTIDMASK", extLunHostIdMask);
        extLunRow.set("EXTLUN_FILTERTYPE", extLunFilterType);
        extLunRow.set("EXTLUN_ACCESSMODE", extLunAccessMode);
        extLunRow.set("EXTLUN_CHLNUM", Integer.valueOf(extLunChl));
        extLunRow.set("EXTLUN_ID", Integer.valueOf(extLunId));
        extLunRow.set("EXTLUN_NUM", Integer.valueOf(extLunNum));
        extLunRow.set("EXTLUN_LDLVID", Integer.valueOf(extLunLdLvId));
        extLunRow.set("EXTLUN_PARTIDX", Integer.valueOf(extLunPartIdx));
        raidObject.addRow(extLunRow);
    }

    /**
     * One status row per power supply index; updateInfortrendPowerSupplyStatus later rewrites only
     * PS_STATUS.
     */
    public static void addInfortrendPowerSupplyStatus(DataObject raidObject, long raidControllerId,
            int powerSupplyIndex, String powerSupplyStatus) throws Exception
    {
        Row powerSupplyRow = new Row("InfortrendPowerSupplyStatus");
        powerSupplyRow.set("DEVICE_ID", Long.valueOf(raidControllerId));
        powerSupplyRow.set("PS_INDEX", Integer.valueOf(powerSupplyIndex));
        powerSupplyRow.set("PS_STATUS", powerSupplyStatus);
        raidObject.addRow(powerSupplyRow);
    }

    /**
     * One status row per fan index; updateInfortrendFanStatus later rewrites only FAN_STATUS.
     */
    public static void addInfortrendFanStatus(DataObject raidObject, long raidControllerId,
            int fanIndex, String fanStatus) throws Exception
    {
        Row fanStatusRow = new Row("InfortrendFanStatus");
        fanStatusRow.set("DEVICE_ID", Long.valueOf(raidControllerId));
        fanStatusRow.set("FAN_INDEX", Integer.valueOf(fanIndex));
        fanStatusRow.set("FAN_STATUS", fanStatus);
        raidObject.addRow(fanStatusRow);
    }

    /**
     * Rewrites every non-key column of one logical drive row located by DEVICE_ID and LD_INDEX.
     * Any exception is logged and turned into false instead of propagating, so callers must check
     * the result to know whether the row changed.
     */
    public static boolean updateLogicalDriveDetails(DataObject infortrendDO, long raidDeviceId, int ldIndex,
            String ldId, String logDriveSize, String ldAssignment, String raidLevel,
            String logDriveStatus, String ldState, int ldTotalDriveCount, int ldOnlineDriveCount,
            int ldSpareDriveCount, int ldFailedDriveCount)
    {
        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", Long.valueOf(raidDeviceId));
            keyColumn.put("LD_INDEX", new Integer(ldIndex));
            Properties ldProps = new Properties();
            // Integer counts go in with put because setProperty accepts only strings; a null value
            // in either call makes the underlying Hashtable throw NullPointerException, which ends
            // in the catch below with false.
            ldProps.put("LD_ID", ldId);
            ldProps.setProperty("LD_SIZE", logDriveSize);
            ldProps.setProperty("LD_ASSIGNMENT", ldAssignment);
            ldProps.setProperty("LD_RAIDLEVEL", raidLevel);
            ldProps.put("LD_TOTALDRVCOUNT", new Integer(ldTotalDriveCount));
            ldProps.put("LD_ONLINEDRVCOUNT", new Integer(ldOnlineDriveCount));
            ldProps.put("LD_SPAREDRVCOUNT", new Integer(ldSpareDriveCount));
            ldProps.put("LD_FAILEDDRVCOUNT", new Integer(ldFailedDriveCount));
            ldProps.setProperty("LD_STATUS", logDriveStatus);
            ldProps.setProperty("LD_STATE", ldState);

            SANDBUtil.updateRowBasedOnDeviceId(infortrendDO, keyColumn, "InfortrendRaidLogicalDrive", ldProps);
            return true;
        }
        catch (Exception e)
        {
            // Only the exception message is logged, appended straight to the text with no
            // separator.
            out.warning("Exception while updating Infortrend Raid logical drive" + e.getMessage());
        }
        return false;
    }

    /**
     * Same pattern for a logical volume row keyed by DEVICE_ID and LV_INDEX; exceptions become
     * false after a warning.
     */
    public static boolean updateLogicalVolumeDetails(DataObject infortrendDO, long raidDeviceId, int lvIndex,
            String lvId, String logVolumeSize, String lvAssignment, int ldCount,
            String lvLdList)
    {
        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", Long.valueOf(raidDeviceId));
            keyColumn.put("LV_INDEX", new Integer(lvIndex));
            Properties lvProps = new Properties();
            lvProps.put("LV_ID", lvId);
            lvProps.setProperty("LV_SIZE", logVolumeSize);
            lvProps.setProperty("LV_ASSIGNMENT", lvAssignment);
            lvProps.put("LV_LDCOUNT", new Integer(ldCount));
            lvProps.setProperty("LV_LDLIST", lvLdList);
            SANDBUtil.updateRowBasedOnDeviceId(infortrendDO, keyColumn, "InfortrendRaidLogicalVolume", lvProps);
            return true;
        }
        catch (Exception e)
        {
            out.warning("Exception while updating Infortrend Raid logical volume" + e.getMessage());
        }
        return false;
    }

    /**
     * Rewrites the five LUN mapping columns of the row keyed by DEVICE_ID and LUN_INDEX; all
     * values are Integers and go in with put.
     */
    public static boolean updateRaidLunRow(DataObject infortrendDO, long raidDeviceId, int lunIndex, int lunChl, int lunId, int lunNum, int lunLdLvId, int lunPartIdx)
    {

        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", Long.valueOf(raidDeviceId));
            keyColumn.put("LUN_INDEX", new Integer(lunIndex));
            Properties lunProps = new Properties();
            lunProps.put("LUN_CHLNUM", new Integer(lunChl));
            lunProps.put("LUN_ID", new Integer(lunId));
            lunProps.put("LUN_NUM", new Integer(lunNum));
            lunProps.put("LUN_LDLVID", new Integer(lunLdLvId));
            lunProps.put("LUN_PARTIDX", new Integer(lunPartIdx));
            SANDBUtil.updateRowBasedOnDeviceId(infortrendDO, keyColumn, "InfortrendRaidLunInfo", lunProps);

            return true;
        }
        catch (Exception e)
        {
            out.warning("Exception while updating Infortrend Raid LUN Info " + e.getMessage());
        }
        return false;
    }

    /**
     * Rewrites the owning drive or volume id and the size text of one partition row; failures are
     * logged and give false.
     */
    public static boolean updatePartitionRow(DataObject infortrendDO, long raidDeviceId, int partitionIndex, int partLdLvId, String partSize)
    {
        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", Long.valueOf(raidDeviceId));
            keyColumn.put("PARTITION_INDEX", new Integer(partitionIndex));
            Properties partitionProps = new Properties();
            partitionProps.put("PARTITION_LD_LV_ID", new Integer(partLdLvId));
            partitionProps.setProperty("PARTITION_SIZE", partSize);
            SANDBUtil.updateRowBasedOnDeviceId(infortrendDO, keyColumn, "InfortrendRaidPartition", partitionProps);
            return true;
        }
        catch (Exception e)
        {
            out.warning("Exception while updating Raid Partition Row " + e.getMessage());
        }
        return false;
    }

    /**
     * Rewrites only HDD_STATUS and HDD_STATE of the row keyed by DEVICE_ID and HDD_INDEX; a null
     * status or state throws inside setProperty and yields false.
     */
    public static boolean updateHDDStatus(DataObject infortrendDO, Long deviceId, int hddIndex,
            String hddStatus, String hddState)
    {
        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", deviceId);
            keyColumn.put("HDD_INDEX", new Integer(hddIndex));
            Properties hddProps = new Properties();
            hddProps.setProperty("HDD_STATUS", hddStatus);
            hddProps.setProperty("HDD_STATE", hddState);
            SANDBUtil.updateRowBasedOnDeviceId(infortrendDO, keyColumn, "InfortrendRaidHDD", hddProps);
            return true;
        }
        catch (Exception e)
        {
            out.warning("Exception while updating Infortrend Raid HDD details" + e.getMessage());
        }
        return false;
    }

    /**
     * Updates a single cell, PS_STATUS, through updateCellValueBasedOnDeviceId instead of building
     * a property set.
     */
    public static boolean updateInfortrendPowerSupplyStatus(DataObject infortrendDO, Long deviceId, int powerSupIndex, String powerSupplyStatus)
    {
        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", deviceId);
            keyColumn.put("PS_INDEX", new Integer(powerSupIndex));
            SANDBUtil.updateCellValueBasedOnDeviceId(infortrendDO, keyColumn, "InfortrendPowerSupplyStatus", "PS_STATUS", powerSupplyStatus);
            return true;
        }
        catch (Exception e)
        {
            out.warning("Exception while updating Infortrend Raid Power Supply Status" + e.getMessage());
        }
        return false;
    }

    /**
     * Single-cell update of FAN_STATUS for one fan index; failures are logged and give false.
     */
    public static boolean updateInfortrendFanStatus(DataObject infortrendDO, Long deviceId, int fanIndex, String fanStatus)
    {
        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", deviceId);
            keyColumn.put("FAN_INDEX", new Integer(fanIndex));
            SANDBUtil.updateCellValueBasedOnDeviceId(infortrendDO, keyColumn, "InfortrendFanStatus", "FAN_STATUS", fanStatus);
            return true;
        }
        catch (Exception e)
        {
            out.warning("Exception while updating Infortrend Raid Fan Status" + e.getMessage());
        }
        return false;
    }

    /**
     * The key holds only DEVICE_ID, matching the one-row-per-device layout written by
     * addInfortrendRaidRow; all eight sensor columns are rewritten together, and a null argument
     * makes setProperty throw so the method returns false.
     */
    public static boolean updateInfortrendLogicalDeviceStatus(DataObject infortrendDO, long deviceId,
            String temperatureStatus, String upsStatus, String batteryStatus, String voltageStatus,
            String currentStatus, String doorStatus, String speakerStatus, String slotStatus)
    {
        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", Long.valueOf(deviceId));
            Properties logicalDeviceProps = new Properties();
            logicalDeviceProps.setProperty("TEMP_SENSOR", temperatureStatus);
            logicalDeviceProps.setProperty("UPS", upsStatus);
            logicalDeviceProps.setProperty("BATTERY", batteryStatus);
            logicalDeviceProps.setProperty("VOLTAGE_SENSOR", voltageStatus);
            logicalDeviceProps.setProperty("CURRENT_SENSOR", currentStatus);
            logicalDeviceProps.setProperty("DOOR", doorStatus);
            logicalDeviceProps.setProperty("SPEAKER", speakerStatus);
            logicalDeviceProps.setProperty("SLOT", slotStatus);
            SANDBUtil.updateRowBasedOnDeviceId(infortrendDO, keyColumn, "InfortrendRaid", logicalDeviceProps);
            return true;
        }
        catch (Exception e)
        {
            out.warning("Exception while updating Infortrend Raid logical device detaisl" + e.getMessage());
        }
        return false;
    }

    /**
     * Refreshes only the current queued I/O count and current LUN number; the max, min and default
     * columns keep their first values.
     */
    public static boolean updateRaidControllerHostSide(DataObject infortrendDO, Long deviceId, String curQueuedIOCount, String curLunNum)
    {
        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", deviceId);
            Properties hostSideProps = new Properties();
            hostSideProps.setProperty("CUR_QUEUED_IOCOUNT", curQueuedIOCount);
            hostSideProps.setProperty("CUR_LUN_NUM", curLunNum);
            SANDBUtil.updateRowBasedOnDeviceId(infortrendDO, keyColumn, "InfortrendRaidControllerHostSide", hostSideProps);
            return true;
        }
        catch (Exception e)
        {
            out.warning("Exception while updating Infortrend Raid Controller Host Side details" + e.getMessage());
        }
        return false;
    }

    /**
     * Refreshes the status, both controller roles and the configuration text of the redundant
     * controller row keyed by DEVICE_ID; the other columns keep their first values.
     */
    public static boolean updateRedundantControllerStatus(DataObject infortrendDO, Long deviceId,
            String currentStatus, String originalCtlrRole, String currentCtlrRole, String rcFunctionality)
    {
        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", deviceId);
            Properties redCtlrProps = new Properties();
            redCtlrProps.setProperty("CURRENT_STATUS", currentStatus);
            redCtlrProps.setProperty("ORIGINAL_ROLE", originalCtlrRole);
            redCtlrProps.setProperty("CURRENTROLE", currentCtlrRole);
            redCtlrProps.setProperty("REDUNDANT_CONTROLLER_CONFIG", rcFunctionality);
            SANDBUtil.updateRowBasedOnDeviceId(infortrendDO, keyColumn, "InfortrendRedundantControllerInfo", redCtlrProps);
        }
        catch (Exception e)
        {
            out.warning("Exception while updating Infortrend Redundant Controller Info" + e.getMessage());
        }
        return true;
    }

    /**
     * Refreshes only CUR_TAG_COUNT of the drive-side row; the other columns keep their first
     * values.
     */
    public static boolean updateRaidControllerDriveSide(DataObject infortrendDO, Long deviceId, String curTagCount)
    {
        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", deviceId);
            Properties driveSideProps = new Properties();
            driveSideProps.setProperty("CUR_TAG_COUNT", curTagCount);
            SANDBUtil.updateRowBasedOnDeviceId(infortrendDO, keyColumn, "InfortrendRaidControllerDriveSide", driveSideProps);
            return true;
        }
        catch (Exception e)
        {
            out.warning("Exception while updating Infortrend Raid Controller Drive Side details" + e.getMessage());
        }
        return false;
    }

    /**
     * To get value is set on each bit, converts the input number to binary
     * radix and loads each bit into an integer array that is returned.
     * The right most bit is returned at the first place of the array.
     *
     * @param decimal       the number whose bits are extracted
     * @return int[]        an integer sized array representing bits values
     *
     */
    private static int[] toBitArray(int decimal)
    {
        // Walks all 32 positions so bits[31] is valid for any int; e.g. 261 (0x105) gives 1 at
        // positions 0, 2 and 8 and 0 elsewhere.
        int refVar = 1;
        int bitValue = 0;
        int[] bitArray = new int[32];
        for (int n = 0; n < 32; n++)
        {
            // Masking with 1 keeps each entry 0 or 1 even though >>= is an arithmetic shift; a
            // negative input therefore still yields only bits, with bits[31] set.
            bitValue = decimal & refVar;
            bitArray[n] = bitValue;
            decimal >>= 1;
        }
        return bitArray;
    }

    /**
     * Computes 2 to the given power by repeated doubling: 10 gives 1024, and 0 or any negative
     * value gives 1. Beyond 62 the long overflows, 63 giving Long.MIN_VALUE and 64 or more giving
     * 0.
     */
    public static long getPowerOf(int value)
    {
        long sum = 1;
        for (int i = value; i > 0; i--)
        {
            sum *= 2;
        }
        return sum;

    }
    static Properties raidDiskPkList = new Properties();

    /**
     * Rebuilds the full disk list from one walk of the HDD table instead of diffing keys, and
     * hands it to SANDiskUtil.updateDiskDrives. Each row becomes a Properties describing a DISK
     * managed object under raidName, and the drive count and summed capacity are written to the
     * Raid row. The return value is 0 whenever the method completes; a failed walk shows only as
     * an unchanged count and an empty disk list.
     */
    public static int updateDiskDriveState(DataObject infortrendDO, Long raidDeviceId, SnmpTarget target, String raidName, String enterpriseOID)
    {

        ArrayList diskList = new ArrayList();
        int noOfDrives = 0;
        double raidSystemCapacity = 0.0;

        // setObjectIDList sets the columns for the walk; the same list goes to the realignment
        // call below so the resulting rows match these positions.
        target.setObjectIDList(getHDDAttributes(enterpriseOID));
        SnmpVarBind[][] hddVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), getHDDAttributes(enterpriseOID), 0);
        if (hddVarbind != null)
        {
            for (int i = 0; i < hddVarbind.length; i++)
            {
                SnmpVarBind[] hddVarbindArr = hddVarbind[i];
                SnmpVar hddVarArr[] = SnmpUtil.getVariablesFromVarBinds(hddVarbindArr);
                if (hddVarArr != null)
                {
                    String[] resultArr = SnmpUtil.processResponse(hddVarArr);

                    int hddIndex = -1;
                    try
                    {
                        // The row index is the instance suffix after column .1.6.1.2 in the row's
                        // first binding; e.g. ...1.6.1.2.5 gives 5.
                        hddIndex = Integer.parseInt(SnmpUtil.getInstanceString(hddVarbindArr[0], ".1.3.6.1.4.1." + enterpriseOID + ".1.6.1.2."));
                    }
                    catch (Exception e)
                    {
                        out.finest("InfortrendRaidDataModeller::Unable to get the index of HDD");
                        // break ends the whole row loop, not just this row, so drives after an
                        // unparsable index are left out of diskList and of the count and capacity
                        // totals.
                        break;
                    }
                    // Positions follow getHDDAttributes: 0 to 3 are channel and SCSI addressing,
                    // read as integers.
                    int hddLogChlNo = SnmpUtil.getIntValue(hddVarArr[0], 0);
                    int hddPhyChlNo = SnmpUtil.getIntValue(hddVarArr[1], 0);
                    int hddScsiId = SnmpUtil.getIntValue(hddVarArr[2], 0);
                    int hddScsiLun = SnmpUtil.getIntValue(hddVarArr[3], 0);
                    // The logical drive id is kept as processed response text; it is parsed only
                    // for the zero test below.
                    String hddLdId = resultArr[4];

                    int hddSize = SnmpUtil.getIntValue(hddVarArr[5], 0);
                    int hddBlkSizeIdx = SnmpUtil.getIntValue(hddVarArr[6], 0);
                    // Size is a block count times a block size of 2 to the power hddBlkSizeIdx
                    // bytes, converted to gigabytes of 2^30 bytes and truncated to two decimals by
                    // the multiply by 100, long cast, divide by 100 sequence. Example: 2097152
                    // blocks with index 9 (512 bytes) make 1073741824 bytes, 1.0 GB.
                    double hDiskSize = Math.pow(2.0, (double) hddBlkSizeIdx);
                    double hardDiskSize = (hDiskSize * hddSize); // size in bytes
                    long hDriveSize = (long) ((hardDiskSize / (1024*1024*1024)) * 100);
                    double hardDriveSize = (double) hDriveSize / 100;

                    // Terabytes are the truncated GB figure divided by 1024 and again truncated to
                    // two decimals, so a 1.0 GB drive adds 0.0 to raidSystemCapacity while 2048.0
                    // GB adds 2.0.
                    double driveSizeInTB = (hardDriveSize / Math.pow(2, 10)); //Converting GB to TB
                    long driveCapacity = (long) (driveSizeInTB * 100);
                    double hddcapacity = (double) driveCapacity / 100;
                    raidSystemCapacity += hddcapacity;

                    // driveSize keeps the two-decimal GB value as text, e.g. "1.0GB", and feeds
                    // both capacity properties.
                    String driveSize = hardDriveSize + "GB";

                    // Speed is the raw integer with " ns" appended; no scaling is applied.
                    String hddSpeed = SnmpUtil.getIntValue(hddVarArr[7], 0) + " ns";

                    String hddDataWidth = getHDDDatawidth(SnmpUtil.getIntValue(hddVarArr[8], 0));

                    // Status and state come from different columns: position 9 is the exact-value
                    // status code, position 10 the bit field whose bit 7 marks the drive offline.
                    String hddStatus = getHDDStatus(SnmpUtil.getIntValue(hddVarArr[9], 0));

                    try
                    {
                        // Only an id that parses to 0 is replaced with a spare or unassigned
                        // label; other ids stay as returned, and a non-numeric id throws here, is
                        // logged, and is kept unchanged.
                        if (Integer.parseInt(hddLdId) == 0)
                        {
                            hddLdId = getHDDLdId(Integer.parseInt(hddLdId), hddStatus);
                        }
                    }
                    catch (Exception e)
                    {
                        out.throwing("InfortrendRaidDataModeller::Exception while obtaining HDD Ld Id", e.getMessage(), e);
                    }

                    String hddState = getHDDState(SnmpUtil.getIntValue(hddVarArr[10], 0));

                    String hddSlotNum = resultArr[11];

                    int hddResvSpace = SnmpUtil.getIntValue(hddVarArr[12], 0);
                    // Reserved space is scaled by 64 and integer-divided by 1024, truncating; e.g.
                    // 256 gives 16 and "16MB", while 15 gives 0.
                    hddResvSpace = (hddResvSpace * 64) / 1024;
                    String hddReservedSpace = hddResvSpace + "MB";

                    String hddModelString = resultArr[13];
                    String hddFwRevString = resultArr[14];

                    String hddSerialNo = resultArr[15];

                    String diskId = hddIndex + "";
                    Properties diskProp = new Properties();
                    // The managed object name joins the device id and disk index, e.g. DISK_42_5,
                    // while MO_DISPLAY_NAME and STATS_KEY carry the bare index.
                    String diskMOName =   "DISK" + "_" + raidDeviceId + "_" + diskId ;
                    out.info("[ InfortrendRaidDataModeller - modelData ] Disk MO Name = " + diskMOName);
                    diskProp.put("MO_PARENT_NAME", raidName);
                    diskProp.put("MO_NAME", diskMOName);
                    diskProp.put("MO_DISPLAY_NAME", diskId);
                    diskProp.put("MO_TYPE", "DISK");
                    diskProp.put("MO_IS_CONTAINER", "false");
                    diskProp.put("MODEL", hddModelString);
                    diskProp.put("FIRMWARE_VERSION", hddFwRevString);
                    diskProp.put("SERIAL_NUMBER", hddSerialNo);
                    diskProp.put("PARENT_ID", raidDeviceId);
                    diskProp.put("RAW_CAPACITY", driveSize);
                    diskProp.put("CONFIGURED_CAPACITY", driveSize);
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
                    diskProp.put("DRIVE_STATE", hddStatus);
                    diskProp.put("SLOT_NO", hddSlotNum);
                    diskProp.put("RESERVED_SPACE", hddReservedSpace);
                    // The Properties go into diskList in walk order, and noOfDrives rises with
                    // each add, so it equals diskList.size().
                    diskList.add(diskProp);
                    noOfDrives++;
                }
            }
            // Only reached when the walk returned a table, so a failed walk leaves the previous
            // drive count and capacity in the Raid row; capacity is stored as text with " TB"
            // appended.
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", raidDeviceId);
            SANDBUtil.updateCellValueBasedOnDeviceId(infortrendDO, keyColumn, "Raid", "NO_OF_DRIVES", Integer.valueOf(noOfDrives));
            SANDBUtil.updateCellValueBasedOnDeviceId(infortrendDO, keyColumn, "Raid", "SYSTEM_CAPACITY", raidSystemCapacity + " TB");
        }
         // Runs even when the walk failed, in which case diskList is empty; errors here are logged
         // and do not change the return value.
         try
                {
                    SANDiskUtil.updateDiskDrives(infortrendDO, "16", raidDeviceId, diskList);
                }
                catch (Exception e)
                {
                    out.warning("[ EMCClariionUtil- updateDiskDrivesStatus ] Exception while updating disk drive information. Message = " + e.getMessage());
                    out.throwing(e);
                }
        return 0;
    }
    /**
     * Per-RAID cache of the logical drive keys from the last completed pass, keyed by raidName
     * with ArrayList values of resync keys, shared by every call through this static field.
     */
    static Properties logicalDrivePkList = new Properties();

    /**
     * Synchronises logical drive rows with the device by key diff. Old keys come from the cache
     * or, on first use for this raidName, from the table; current indices come from walking one
     * column. Added drives get a row and an ADDED event, plus a status event when not normal;
     * existing ones are re-read and updated with an event only on a severity change; removed ones
     * lose their row with a DELETED event. Returns the walk's SNMP error code if it failed,
     * otherwise 0.
     */
    public static int updateLogicalDriveState(DataObject infortrendDO, Long raidDeviceId, SnmpTarget target, String raidName, String enterpriseOID)
    {
        out.finest("updateLogicalDriveState ");
        // The walk only uses this column to learn which row indices exist; getCurrentList keeps
        // the suffixes, not the values.
        String LOGICALDRIVEOID = ".1.3.6.1.4.1." + enterpriseOID + ".1.2.1.6";
        out.finest("updateLogicalDriveState  getting LD PK LIST");
        // The cache is tried first, so the table is read only on the first pass for this RAID name
        // within the running process.
        ArrayList lastLogicalDrivePkList = (ArrayList) logicalDrivePkList.get(raidName);
        if (lastLogicalDrivePkList == null)
        {
            // The key columns are listed device id first, the same order the resync keys below are
            // built in.
            lastLogicalDrivePkList = UpdateUtil.getPKList(raidDeviceId, "InfortrendRaidLogicalDrive", "DEVICE_ID", new String[]
                    {
                        "DEVICE_ID", "LD_INDEX"
                    });
            // The freshly loaded list is cached before the walk, so even a failed walk leaves it
            // stored for later passes.
            logicalDrivePkList.put(raidName, lastLogicalDrivePkList);
        }

        ArrayList currentLogicalDrivePkList = new ArrayList();
        // currentLogicalDrivePkList receives bare instance suffixes, e.g. "3" for row 3.
        int errorcode = getCurrentList(target, LOGICALDRIVEOID, currentLogicalDrivePkList);
        if (errorcode != 0)
        {
            out.warning("Update Unsuccessful:: Error communication with the device :: Error Code ::" + errorcode);
            // Returning here skips the add, update and delete steps and the cache write at the
            // end, so the next pass compares against the same old list.
            return errorcode;
        }
        ArrayList latestLogicalDrivePkList = new ArrayList();
        // Each bare index is joined with the device id through getResyncKey so the keys take the
        // same form as those loaded from the table.
        for (int i = 0; i < currentLogicalDrivePkList.size(); i++)
        {
            String ldPk = UpdateUtil.getResyncKey(new String[]
                    {
                        raidDeviceId.toString(), (String) currentLogicalDrivePkList.get(i)
                    });
            latestLogicalDrivePkList.add(ldPk);
        }
        out.finest("latestLogicalDrivePkList " + latestLogicalDrivePkList);
        // The loop below only visits keys of the latest list and looks each up in addedKeys or
        // existingKeys; deletedKeys gets its own loop afterwards.
        UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastLogicalDrivePkList, latestLogicalDrivePkList);
        for (int i = 0; i < latestLogicalDrivePkList.size(); i++)
        {
            String ldPk = (String) latestLogicalDrivePkList.get(i);
            try
            {
                out.fine("Added Keys =" + resyncKeys.addedKeys);
                out.fine("Deleted Keys =" + resyncKeys.deletedKeys);
                out.fine("Existing Keys =" + resyncKeys.existingKeys);
                if (resyncKeys.addedKeys.contains(ldPk))
                {
                    // getKeyValues splits the resync key back into its parts; part 1 is the table
                    // index, used both as the OID suffix and as LD_INDEX.
                    int logicalDrivePk = Integer.parseInt(UpdateUtil.getKeyValues(ldPk)[1]);
                    // The index is given with a leading dot so each column OID addresses exactly
                    // this row, e.g. ...1.2.1.2.3 for index 3.
                    target.setObjectIDList(getLogicalDriveAttributes(enterpriseOID, "." + logicalDrivePk + ""));
                    // A null response skips this drive's row and events for this pass; the key is
                    // still stored in the cache at the end of the pass.
                    SnmpVar[] ldVarArr = target.snmpGetVariables();
                    if (ldVarArr != null)
                    {
                        String[] resultArr = SnmpUtil.processResponse(ldVarArr);
                        int ldIndex = logicalDrivePk;
                        String ldId = resultArr[0];
                        int ldSize = SnmpUtil.getIntValue(ldVarArr[1], 0);
                        int ldBlkSizeIdx = SnmpUtil.getIntValue(ldVarArr[2], 0);
                        double lDrvSize = Math.pow(2.0, (double) ldBlkSizeIdx);
                        double logDrvSize = lDrvSize * ldSize;
                        // Same size arithmetic as the disk code: blocks times 2^index bytes, in GB
                        // truncated to two decimals; e.g. 4194304 blocks of 512 bytes give 2.0GB.
                        long lDriveSize = (long) ((logDrvSize / (1024*1024*1024)) * 100);
                        double logicalDriveSize = (double) lDriveSize / 100;
                        String logDriveSize = logicalDriveSize + "GB";

                        Properties logDriveOpModeProps = getLogicalDriveOpModes(SnmpUtil.getIntValue(ldVarArr[3], 0));
                        String raidLevel = logDriveOpModeProps.getProperty("RaidLevel");
                        String ldAssignment = logDriveOpModeProps.getProperty("LogicalDriveAssignment");
                        String logDriveStatus = getLogicalDriveStatus(SnmpUtil.getIntValue(ldVarArr[4], 0));
                        /*Raising Events for Each Devices*/
                        String ldEntity = "LD_" + ldId;
                        // Severity comes from the same raw status value as logDriveStatus, so the
                        // event text and level describe the same reading.
                        int ldSeverity = getLogicalDriveSeverity(SnmpUtil.getIntValue(ldVarArr[4], 0));


                        // A new drive raises a status event only for a mapped, non-normal level:
                        // -1 and 5 are skipped. Example: Degraded gives a level 4 event with
                        // status UP, Dead a level 1 event with status DOWN.
                        if ((ldSeverity != -1) && (ldSeverity != 5))
                        {
                            String ldEventMessage = "Logical Drive ::" + ldId + " Status ::" + logDriveStatus;

                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "RAID");
                            eventProps.put("severity", String.valueOf(ldSeverity));
                            eventProps.put("sourceMoName", raidName);
                            eventProps.put("moName", ldEntity);
                            eventProps.put("eventMsg", ldEventMessage);
                            eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                            // Level 1 marks the drive DOWN; every other level that gets this far,
                            // 4 for instance, is sent with status UP.
                            if (ldSeverity == 1)
                            {
                                eventProps.put("status", "DOWN");
                            }
                            else
                            {
                                eventProps.put("status", "UP");
                            }
                            eventProps.put("componentName", "Component");
                            // generateEvent comes from the superclass; the map's keys name
                            // category, level, source, entity, message and status for it.
                            generateEvent(eventProps);

                        }
                        String ldState = getLogicalDriveState(SnmpUtil.getIntValue(ldVarArr[5], 0));
                        int ldTotalDriveCount = SnmpUtil.getIntValue(ldVarArr[6], 0);
                        int ldOnlineDriveCount = SnmpUtil.getIntValue(ldVarArr[7], 0);
                        int ldSpareDriveCount = SnmpUtil.getIntValue(ldVarArr[8], 0);
                        int ldFailedDriveCount = SnmpUtil.getIntValue(ldVarArr[9], 0);

                        // The row is added before the ADDED event, so a failure while adding skips
                        // that event and the catch below logs it, though the status event above
                        // may already have gone out.
                        addInfortrendLogicalDriveRow(infortrendDO, raidDeviceId, ldIndex, ldId,
                                logDriveSize, ldAssignment, raidLevel, logDriveStatus, ldState,
                                ldTotalDriveCount, ldOnlineDriveCount, ldSpareDriveCount,
                                ldFailedDriveCount);

                        // ADDED events name the drive by table index (LOGICALDRIVE_n) while status
                        // events use the drive id from the device (LD_id), so the two kinds of
                        // events carry different entity names.
                        String entity = "LOGICALDRIVE_" + ldIndex;
                        String eventMessage = entity + " ADDED";

                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "RAID");
                        // ADDED events carry level 5 and status UP regardless of the drive's own
                        // status.
                        eventProps.put("severity", "5");
                        eventProps.put("sourceMoName", raidName);
                        eventProps.put("moName", entity);
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                        eventProps.put("status", "UP");
                        eventProps.put("componentName", "Component");
                        generateEvent(eventProps);

                    }
                    out.finest("Update Newly Added Logical Drive Key : " + logicalDrivePk);
                }
                else if (resyncKeys.existingKeys.contains(ldPk))
                {
                    // Existing drives are re-read in full and their row rewritten on each pass,
                    // whatever changed.
                    int logicalDrivePk = Integer.parseInt(UpdateUtil.getKeyValues(ldPk)[1]);
                    target.setObjectIDList(getLogicalDriveAttributes(enterpriseOID, "." + logicalDrivePk + ""));
                    SnmpVar[] ldVarArr = target.snmpGetVariables();
                    if (ldVarArr != null)
                    {
                        String[] resultArr = SnmpUtil.processResponse(ldVarArr);
                        int ldIndex = logicalDrivePk;
                        String ldId = resultArr[0];
                        int ldSize = SnmpUtil.getIntValue(ldVarArr[1], 0);
                        int ldBlkSizeIdx = SnmpUtil.getIntValue(ldVarArr[2], 0);
                        double lDrvSize = Math.pow(2.0, (double) ldBlkSizeIdx);
                        double logDrvSize = lDrvSize * ldSize;
                        long lDriveSize = (long) ((logDrvSize / (1024 * 1024 * 1024)) * 100);
                        double logicalDriveSize = (double) lDriveSize / 100;
                        String logDriveSize = logicalDriveSize + "GB";

                        Properties logDriveOpModeProps = getLogicalDriveOpModes(SnmpUtil.getIntValue(ldVarArr[3], 0));
                        String raidLevel = logDriveOpModeProps.getProperty("RaidLevel");
                        String ldAssignment = logDriveOpModeProps.getProperty("LogicalDriveAssignment");
                        String logDriveStatus = getLogicalDriveStatus(SnmpUtil.getIntValue(ldVarArr[4], 0));
                        String ldState = getLogicalDriveState(SnmpUtil.getIntValue(ldVarArr[5], 0));
                        int ldTotalDriveCount = SnmpUtil.getIntValue(ldVarArr[6], 0);
                        int ldOnlineDriveCount = SnmpUtil.getIntValue(ldVarArr[7], 0);
                        int ldSpareDriveCount = SnmpUtil.getIntValue(ldVarArr[8], 0);
                        int ldFailedDriveCount = SnmpUtil.getIntValue(ldVarArr[9], 0);
                        /*
                         * Updating existing rows with Logical Drive Details
                         */
                        updateLogicalDriveDetails(infortrendDO, raidDeviceId, ldIndex, ldId, logDriveSize, ldAssignment,
                                raidLevel, logDriveStatus, ldState, ldTotalDriveCount, ldOnlineDriveCount,
                                ldSpareDriveCount, ldFailedDriveCount);
                        /*Raising Events for Each Devices*/
                        String ldEntity = "LD_" + ldId;
                        // The level from this reading is compared with the last recorded level for
                        // LD_id under this RAID, fetched through SANDBUtil.getOldSeverity.
                        int ldSeverity = getLogicalDriveSeverity(SnmpUtil.getIntValue(ldVarArr[4], 0));
                        int oldLdSeverity = SANDBUtil.getOldSeverity(raidName, ldEntity);

                        // An event fires only if the new level is mapped (not -1) and either no
                        // earlier level is known and the drive is not Good, or a known level
                        // differs. Examples: old 4, new 5 gives a recovery event; old -1, new 5
                        // gives none; old 1, new 1 gives none.
                        if ((ldSeverity != -1) && (((oldLdSeverity == -1) && (ldSeverity != 5))
                                || ((oldLdSeverity != -1) && (ldSeverity != oldLdSeverity))))
                        {

                            String ldEventMessage = "Logical Drive :: " + ldId + " Status ::" + logDriveStatus;

                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "RAID");
                            eventProps.put("severity", String.valueOf(ldSeverity));
                            eventProps.put("sourceMoName", raidName);
                            eventProps.put("moName", ldEntity);
                            eventProps.put("eventMsg", ldEventMessage);
                            eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                            if (ldSeverity == 1)
                            {
                                eventProps.put("status", "DOWN");
                            }
                            else
                            {
                                eventProps.put("status", "UP");
                            }
                            eventProps.put("componentName", "Component");
                            generateEvent(eventProps);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                out.warning("Exception while trying to Update Logical Drive INFO RAID : "
                        + raidName + " Logical Drive Pk : " + ldPk + " Message :" + e.getMessage());
                out.throwing("InfortrendUtil", "updateLogicalDriveState", e);
            }
        }
        // Deletion runs after all adds and updates, each key in its own try so one failure does
        // not stop the rest.
        for (int i = 0; i < resyncKeys.deletedKeys.size(); i++)
        {
            String logicalDrivePk = (String) resyncKeys.deletedKeys.get(i);
            out.finest("Clearing Deleted logical drive : " + logicalDrivePk);
            try
            {
                String[] delKeys = UpdateUtil.getKeyValues(logicalDrivePk);
                // Only keys that split into exactly two parts, device id and index, are deleted;
                // any other shape is skipped without a log.
                if (delKeys.length == 2)
                {
                    // The device id for the delete comes from the key itself, not from
                    // raidDeviceId.
                    deleteInfortrendLogicalDrive(infortrendDO, new Long(delKeys[0]), Integer.parseInt(delKeys[1]));

                    String entity = "LOGICALDRIVE_" + delKeys[1];
                    String eventMessage = entity + " DELETED";

                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    // DELETED events carry level 1 and status DOWN.
                    eventProps.put("severity", "1");
                    eventProps.put("sourceMoName", raidName);
                    eventProps.put("moName", delKeys[1]);
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                    eventProps.put("status", "DOWN");
                    eventProps.put("componentName", "Component");
                    generateEvent(eventProps);
                }
            }
            catch (Exception e)
            {
                out.warning("Exception while trying to Delete Logical Drive ,RAID : "
                        + raidName + " logicalDrivePk : " + logicalDrivePk + " Message :" + e.getMessage());
                out.throwing("InfortrendUtil", "updateLogicalDriveState", e);
            }
        }
        // The cache is replaced with this pass's full key list whether or not each row step above
        // succeeded.
        logicalDrivePkList.put(raidName, latestLogicalDrivePkList);
        out.finest("Updating latestLogicalDrivePkList for : " + raidName);
        return 0;
    }
    /**
     * Per-RAID cache of logical volume keys (DEVICE_ID, LV_INDEX) from the last completed pass,
     * keyed by raidName and shared across calls.
     */
    static Properties logicalVolumePkList = new Properties();

    /**
     * Same key-diff cycle as updateLogicalDriveState applied to logical volumes, without status
     * events: added volumes get a row and an ADDED event, existing ones are rewritten, removed
     * ones are deleted with a DELETED event. Returns the walk's SNMP error code if it failed,
     * otherwise 0.
     */
    public static int updateLogicalVolumeState(DataObject infortrendDO, Long raidDeviceId, SnmpTarget target, String raidName, String enterpriseOID)
    {
        out.finest("updateLogicalVolumeState ");
        // The walk root is the volume id column; only the instance suffixes are kept.
        String LOGICALVOLUMEOID = ".1.3.6.1.4.1." + enterpriseOID + ".1.3.1.2";
        out.finest("updateLogicalVolumeState  getting LV PK LIST");
        ArrayList lastLogicalVolumePkList = (ArrayList) logicalVolumePkList.get(raidName);
        if (lastLogicalVolumePkList == null)
        {
            lastLogicalVolumePkList = UpdateUtil.getPKList(raidDeviceId, "InfortrendRaidLogicalVolume", "DEVICE_ID", new String[]
                    {
                        "DEVICE_ID", "LV_INDEX"
                    });
            logicalVolumePkList.put(raidName, lastLogicalVolumePkList);
        }

        ArrayList currentLogicalVolumePkList = new ArrayList();
        int errorcode = getCurrentList(target, LOGICALVOLUMEOID, currentLogicalVolumePkList);
        if (errorcode != 0)
        {
            out.warning("Update Unsuccessful:: Error communication with the device :: Error Code ::" + errorcode);
            return errorcode;
        }
        ArrayList latestLogicalVolumePkList = new ArrayList();
        for (int i = 0; i < currentLogicalVolumePkList.size(); i++)
        {
            String lvPk = UpdateUtil.getResyncKey(new String[]
                    {
                        raidDeviceId.toString(), (String) currentLogicalVolumePkList.get(i)
                    });
            latestLogicalVolumePkList.add(lvPk);
        }
        out.finest("latestLogicalVolumePkList " + latestLogicalVolumePkList);
        UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastLogicalVolumePkList, latestLogicalVolumePkList);
        for (int i = 0; i < latestLogicalVolumePkList.size(); i++)
        {
            String lvPk = (String) latestLogicalVolumePkList.get(i);
            try
            {
                out.fine("Added Keys =" + resyncKeys.addedKeys);
                out.fine("Deleted Keys =" + resyncKeys.deletedKeys);
                out.fine("Existing Keys =" + resyncKeys.existingKeys);
                if (resyncKeys.addedKeys.contains(lvPk))
                {
                    // Part 1 of the split key is the volume index, used both as the OID suffix and
                    // as LV_INDEX.
                    int logicalVolumePk = Integer.parseInt(UpdateUtil.getKeyValues(lvPk)[1]);
                    target.setObjectIDList(getLogicalVolumeAttributes(enterpriseOID, "." + logicalVolumePk + ""));
                    SnmpVar[] lvVarArr = target.snmpGetVariables();
                    if (lvVarArr != null)
                    {
                        String[] resultArr = SnmpUtil.processResponse(lvVarArr);
                        int lvIndex = logicalVolumePk;
                        String lvId = resultArr[0];
                        int lvSize = SnmpUtil.getIntValue(lvVarArr[1], 0);
                        int lvBlockSizeIndex = SnmpUtil.getIntValue(lvVarArr[2], 0);
                        double lVolSize = Math.pow(2.0, (double) lvBlockSizeIndex);
                        double logVolSize = lVolSize * lvSize;
                        long lVSize = (long) ((logVolSize / (1024*1024*1024)) * 100);
                        double logicalVolumeSize = (double) lVSize / 100;
                        String logVolumeSize = logicalVolumeSize + "GB";
                        // Position 3 is decoded only for bit 7, the owning controller.
                        String lvAssignment = getLogicalVolumeOpModes(SnmpUtil.getIntValue(lvVarArr[3], 0));
                        int ldCount = SnmpUtil.getIntValue(lvVarArr[4], 0);
                        // Position 5 is an octet string of ldCount four-byte member ids;
                        // convertHexToIDList reads exactly ldCount groups, so a count larger than
                        // the bytes supplied throws, and the catch below logs the volume and moves
                        // on.
                        String lvLdList = convertHexToIDList(lvVarArr[5].toBytes(), ldCount);

                        addInfortrendLogicalVolumeRow(infortrendDO, raidDeviceId, lvIndex, lvId, logVolumeSize, lvAssignment,
                                ldCount, lvLdList);

                        String entity = "LOGICALVOLUME_" + lvIndex;
                        String eventMessage = entity + " ADDED";

                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "RAID");
                        eventProps.put("severity", "5");
                        eventProps.put("sourceMoName", raidName);
                        eventProps.put("moName", entity);
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                        eventProps.put("status", "UP");
                        eventProps.put("componentName", "Component");
                        generateEvent(eventProps);

                    }
                    out.finest("Update Newly Added Logical Volume Key : " + logicalVolumePk);
                }
                else if (resyncKeys.existingKeys.contains(lvPk))
                {
                    int logicalVolumePk = Integer.parseInt(UpdateUtil.getKeyValues(lvPk)[1]);
                    target.setObjectIDList(getLogicalVolumeAttributes(enterpriseOID, "." + logicalVolumePk + ""));
                    SnmpVar[] lvVarArr = target.snmpGetVariables();
                    if (lvVarArr != null)
                    {
                        String[] resultArr = SnmpUtil.processResponse(lvVarArr);
                        int lvIndex = logicalVolumePk;
                        String lvId = resultArr[0];
                        int lvSize = SnmpUtil.getIntValue(lvVarArr[1], 0);
                        int lvBlockSizeIndex = SnmpUtil.getIntValue(lvVarArr[2], 0);
                        double lVolSize = Math.pow(2.0, (double) lvBlockSizeIndex);
                        double logVolSize = lVolSize * lvSize;
                        long lVSize = (long) ((logVolSize / (1024 * 1024 * 1024)) * 100);
                        double logicalVolumeSize = (double) lVSize / 100;
                        String logVolumeSize = logicalVolumeSize + "GB";
                        String lvAssignment = getLogicalVolumeOpModes(SnmpUtil.getIntValue(lvVarArr[3], 0));
                        int ldCount = SnmpUtil.getIntValue(lvVarArr[4], 0);
                        // Same decoding as the added branch; only the write differs, updating the
                        // existing row instead of adding one.
                        String lvLdList = convertHexToIDList(lvVarArr[5].toBytes(), ldCount);
                        /*
                         * Updating existing rows with Logical Volume Details
                         */
                        updateLogicalVolumeDetails(infortrendDO, raidDeviceId, lvIndex, lvId, logVolumeSize,
                                lvAssignment, ldCount, lvLdList);
                    }
                }
            }
            catch (Exception e)
            {
                out.warning("Exception while trying to Update Logical Volume INFO , RAID : "
                        + raidName + " Logical Volume Pk : " + lvPk + " Message :" + e.getMessage());
                out.throwing("InfortrendUtil", "updateLogicalVolumeState", e);
            }
        }
        // Removed volumes are deleted after all adds and updates, each in its own try.
        for (int i = 0; i < resyncKeys.deletedKeys.size(); i++)
        {
            String logicalVolumePk = (String) resyncKeys.deletedKeys.get(i);
            out.finest("Clearing Deleted Logical Volume : " + logicalVolumePk);
            try
            {
                String[] delKeys = UpdateUtil.getKeyValues(logicalVolumePk);
                if (delKeys.length == 2)
                {
                    deleteInfortrendLogicalVolume(infortrendDO, new Long(delKeys[0]), Integer.parseInt(delKeys[1]));

                    String entity = "LOGICALVOLUME_" + delKeys[1];
                    String eventMessage = entity + " DELETED";

                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", "1");
                    eventProps.put("sourceMoName", raidName);
                    eventProps.put("moName", entity);
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                    eventProps.put("status", "DOWN");
                    eventProps.put("componentName", "Component");
                    generateEvent(eventProps);
                }
            }
            catch (Exception e)
            {
                out.warning("Exception while trying to Delete Logical Volume ,RAID : "
                        + raidName + " logicalVolumePk : " + logicalVolumePk + " Message :" + e.getMessage());
                out.throwing("InfortrendUtil", "updateLogicalVolumeState", e);
            }
        }
        // The cache takes this pass's volume keys for the next comparison.
        logicalVolumePkList.put(raidName, latestLogicalVolumePkList);
        out.finest("Updating latestLogicalVolumePkList for : " + raidName);
        return 0;
    }
    /**
     * Per-RAID cache of partition keys (DEVICE_ID, PARTITION_INDEX) from the last completed pass.
     */
    static Properties partitionPkList = new Properties();

    /**
     * Partition variant of the key-diff cycle: new partitions get a row and an ADDED event,
     * existing ones are rewritten, removed ones are deleted with a DELETED event. Returns the
     * walk's SNMP error code if it failed, otherwise 0.
     */
    public static int updatePartitionDetails(DataObject infortrendDO, Long raidDeviceId, SnmpTarget target, String raidName, String enterpriseOID)
    {
        out.finest("updatePartitionDetails ");
        // The walk root is the first partition column; only its row suffixes are kept.
        String PARTITIONOID = ".1.3.6.1.4.1." + enterpriseOID + ".1.4.1.2";
        out.finest("updatePartitionDetails  getting LV PK LIST");
        ArrayList lastPartitionPkList = (ArrayList) partitionPkList.get(raidName);
        if (lastPartitionPkList == null)
        {
            lastPartitionPkList = UpdateUtil.getPKList(raidDeviceId, "InfortrendRaidPartition", "DEVICE_ID", new String[]
                    {
                        "DEVICE_ID", "PARTITION_INDEX"
                    });
            partitionPkList.put(raidName, lastPartitionPkList);
        }

        ArrayList currentPartitionPkList = new ArrayList();
        int errorcode = getCurrentList(target, PARTITIONOID, currentPartitionPkList);
        if (errorcode != 0)
        {
            out.warning("Update Unsuccessful:: Error communication with the device :: Error Code ::" + errorcode);
            return errorcode;
        }
        ArrayList latestPartitionPkList = new ArrayList();
        for (int i = 0; i < currentPartitionPkList.size(); i++)
        {
            String lvPk = UpdateUtil.getResyncKey(new String[]
                    {
                        raidDeviceId.toString(), (String) currentPartitionPkList.get(i)
                    });
            latestPartitionPkList.add(lvPk);
        }
        out.finest("latestPartitionPkList " + latestPartitionPkList);
        UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastPartitionPkList, latestPartitionPkList);
        for (int i = 0; i < latestPartitionPkList.size(); i++)
        {
            String partitionPk = (String) latestPartitionPkList.get(i);
            try
            {
                out.fine("Added Keys =" + resyncKeys.addedKeys);
                out.fine("Deleted Keys =" + resyncKeys.deletedKeys);
                out.fine("Existing Keys =" + resyncKeys.existingKeys);
                if (resyncKeys.addedKeys.contains(partitionPk))
                {
                    int partPk = Integer.parseInt(UpdateUtil.getKeyValues(partitionPk)[1]);
                    target.setObjectIDList(getPartitionAttributes(enterpriseOID, "." + partPk + ""));
                    SnmpVar[] partVarArr = target.snmpGetVariables();
                    if (partVarArr != null)
                    {
                        SnmpUtil.processResponse(partVarArr);
                        int partIndex = partPk;
                        int partLdLvId = SnmpUtil.getIntValue(partVarArr[0], 0);
                        // For a new partition the size is the raw integer with " Blocks" appended,
                        // e.g. "2048 Blocks".
                        String partSize = SnmpUtil.getIntValue(partVarArr[2], 0) + " Blocks";
                        addInfortrendPartitionRow(infortrendDO, raidDeviceId, partIndex, partLdLvId, partSize);

                        String entity = "PARTITION_" + partIndex;
                        String eventMessage = entity + " ADDED";

                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "RAID");
                        eventProps.put("severity", "5");
                        eventProps.put("sourceMoName", raidName);
                        eventProps.put("moName", entity);
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                        eventProps.put("status", "UP");
                        eventProps.put("componentName", "Component");
                        generateEvent(eventProps);

                    }
                    out.finest("Update Newly Added Partition Key : " + partitionPk);
                }
                else if (resyncKeys.existingKeys.contains(partitionPk))
                {
                    int partPk = Integer.parseInt(UpdateUtil.getKeyValues(partitionPk)[1]);
                    target.setObjectIDList(getPartitionAttributes(enterpriseOID, "." + partPk + ""));
                    SnmpVar[] partVarArr = target.snmpGetVariables();
                    if (partVarArr != null)
                    {
                        SnmpUtil.processResponse(partVarArr);
                        int partIndex = partPk;
                        int partLdLvId = SnmpUtil.getIntValue(partVarArr[0], 0);
                        // For an existing partition the size goes through convertBlocksIntoGB,
                        // which reads the first four bytes of the value as a count of 512-byte
                        // blocks; e.g. 2097152 blocks give "1.0 GB".
                        double partition = convertBlocksIntoGB(partVarArr[2]);
                        String partSize = partition + " GB";
                        /*
                         * Updating existing rows with Partition Details
                         */
                        updatePartitionRow(infortrendDO, raidDeviceId, partIndex, partLdLvId, partSize);
                    }
                    out.finest("Update Newly Added Partition Key : " + partitionPk);
                }
            }
            catch (Exception e)
            {
                out.warning("Exception while trying to Update Partition INFO , RAID : "
                        + raidName + " Partition Pk : " + partitionPk + " Message :" + e.getMessage());
                out.throwing("InfortrendUtil", "updatePartitionDetails", e);
            }
        }
        for (int i = 0; i < resyncKeys.deletedKeys.size(); i++)
        {
            String partitionPk = (String) resyncKeys.deletedKeys.get(i);
            out.finest("Clearing Deleted Partition : " + partitionPk);
            try
            {
                String[] delKeys = UpdateUtil.getKeyValues(partitionPk);
                if (delKeys.length == 2)
                {
                    deleteInfortrendRaidPartition(infortrendDO, new Long(delKeys[0]), Integer.parseInt(delKeys[1]));

                    String entity = "PARTITION_" + delKeys[1];
                    String eventMessage = entity + " DELETED";

                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", "1");
                    eventProps.put("sourceMoName", raidName);
                    eventProps.put("moName", entity);
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                    eventProps.put("status", "DOWN");
                    eventProps.put("componentName", "Component");
                    generateEvent(eventProps);
                }
            }
            catch (Exception e)
            {
                out.warning("Exception while trying to Delete Partition ,RAID : "
                        + raidName + " partitionPk : " + partitionPk + " Message :" + e.getMessage());
                out.throwing("InfortrendUtil", "updatePartitionDetails", e);
            }
        }
        // The cache takes this pass's partition keys.
        partitionPkList.put(raidName, latestPartitionPkList);
        out.finest("Updating latestPartitionPkList for : " + raidName);
        return 0;
    }
    /**
     * Per-RAID cache of LUN keys (DEVICE_ID, LUN_INDEX) from the last completed pass.
     */
    static Properties lunPkList = new Properties();

    /**
     * LUN variant of the key-diff cycle; each LUN row holds five integers, read from positions 0
     * to 4. New LUNs get a row and an ADDED event, existing ones are rewritten, removed ones are
     * deleted with a DELETED event.
     */
    public static int updateLUNState(DataObject infortrendDO, Long raidDeviceId, SnmpTarget target, String raidName, String enterpriseOID)
    {
        out.finest("updateLUNState ");
        // The walk root is the LUN channel column, used only for its row suffixes.
        String LUNOID = ".1.3.6.1.4.1." + enterpriseOID + ".1.5.1.2";
        ArrayList lastLUNPkList = (ArrayList) lunPkList.get(raidName);
        if (lastLUNPkList == null)
        {
            lastLUNPkList = UpdateUtil.getPKList(raidDeviceId, "InfortrendRaidLunInfo", "DEVICE_ID", new String[]
                    {
                        "DEVICE_ID", "LUN_INDEX"
                    });
            lunPkList.put(raidName, lastLUNPkList);
        }

        ArrayList currentLUNPkList = new ArrayList();
        int errorcode = getCurrentList(target, LUNOID, currentLUNPkList);
        if (errorcode != 0)
        {
            out.warning("Update Unsuccessful:: Error communication with the device :: Error Code ::" + errorcode);
            return errorcode;
        }
        ArrayList latestLUNPkList = new ArrayList();
        for (int i = 0; i < currentLUNPkList.size(); i++)
        {
            String lunPk = UpdateUtil.getResyncKey(new String[]
                    {
                        raidDeviceId.toString(), (String) currentLUNPkList.get(i)
                    });
            latestLUNPkList.add(lunPk);
        }
        out.finest("latestLUNPkList " + latestLUNPkList);
        UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastLUNPkList, latestLUNPkList);
        for (int i = 0; i < latestLUNPkList.size(); i++)
        {
            String lunPkStr = (String) latestLUNPkList.get(i);
            try
            {
                out.fine("Added Keys =" + resyncKeys.addedKeys);
                out.fine("Deleted Keys =" + resyncKeys.deletedKeys);
                out.fine("Existing Keys =" + resyncKeys.existingKeys);
                if (resyncKeys.addedKeys.contains(lunPkStr))
                {
                    // Part 1 of the split key is the LUN table index, used both as the OID suffix
                    // and as LUN_INDEX.
                    int lunPk = Integer.parseInt(UpdateUtil.getKeyValues(lunPkStr)[1]);
                    target.setObjectIDList(getLUNAttributes(enterpriseOID, "." + lunPk + ""));
                    SnmpVar[] lunVarArr = target.snmpGetVariables();
                    if (lunVarArr != null)
                    {
                        SnmpUtil.processResponse(lunVarArr);
                        int lunIndex = lunPk;
                        int lunChl = SnmpUtil.getIntValue(lunVarArr[0], 0);
                        int lunId = SnmpUtil.getIntValue(lunVarArr[1], 0);
                        int lunNum = SnmpUtil.getIntValue(lunVarArr[2], 0);
                        int lunLdLvId = SnmpUtil.getIntValue(lunVarArr[3], 0);
                        int lunPartIdx = SnmpUtil.getIntValue(lunVarArr[4], 0);
                        addInfortrendRaidLunRow(infortrendDO, raidDeviceId, lunIndex, lunChl, lunId, lunNum, lunLdLvId, lunPartIdx);

                        String entity = "LUN_" + lunIndex;
                        String eventMessage = entity + " ADDED";

                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "RAID");
                        eventProps.put("severity", "5");
                        eventProps.put("sourceMoName", raidName);
                        eventProps.put("moName", entity);
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                        eventProps.put("status", "UP");
                        eventProps.put("componentName", "Component");
                        generateEvent(eventProps);
                    }
                    out.finest("Update Newly Added LUN Key : " + lunPk);
                }
                else if (resyncKeys.existingKeys.contains(lunPkStr))
                {
                    int lunPk = Integer.parseInt(UpdateUtil.getKeyValues(lunPkStr)[1]);
                    target.setObjectIDList(getLUNAttributes(enterpriseOID, "." + lunPk + ""));
                    SnmpVar[] lunVarArr = target.snmpGetVariables();
                    if (lunVarArr != null)
                    {
                        SnmpUtil.processResponse(lunVarArr);
                        int lunIndex = lunPk;
                        int lunChl = SnmpUtil.getIntValue(lunVarArr[0], 0);
                        int lunId = SnmpUtil.getIntValue(lunVarArr[1], 0);
                        int lunNum = SnmpUtil.getIntValue(lunVarArr[2], 0);
                        int lunLdLvId = SnmpUtil.getIntValue(lunVarArr[3], 0);
                        int lunPartIdx = SnmpUtil.getIntValue(lunVarArr[4], 0);
                        /*
                         * Updating existing rows with LUN Details
                         */
                        updateRaidLunRow(infortrendDO, raidDeviceId, lunIndex, lunChl, lunId, lunNum, lunLdLvId, lunPartIdx);
                    }
                    out.finest("Update Newly Added LUN Key : " + lunPk);
                }
            }
            catch (Exception e)
            {
                out.warning("Exception while trying to Update LUN INFO , RAID : "
                        + raidName + " LUN Pk : " + lunPkStr + " Message :" + e.getMessage());
                out.throwing("InfortrendUtil", "updateLUNState", e);
            }
        }
        // Removed LUNs are deleted after all adds and updates, each in its own try, with a DELETED
        // event at level 1.
        for (int i = 0; i < resyncKeys.deletedKeys.size(); i++)
        {
            String lunPk = (String) resyncKeys.deletedKeys.get(i);
            out.finest("Clearing Deleted LUN : " + lunPk);
            try
            {
                String[] delKeys = UpdateUtil.getKeyValues(lunPk);
                if (delKeys.length == 2)
                {
                    deleteInfortrendLUN(infortrendDO, new Long(delKeys[0]), Integer.parseInt(delKeys[1]));

                    String entity = "LUN_" + delKeys[1];
                    String eventMessage = entity + " DELETED";

                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", "1");
                    eventProps.put("sourceMoName", raidName);
                    eventProps.put("moName", entity);
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                    eventProps.put("status", "DOWN");
                    eventProps.put("componentName", "Component");
                    generateEvent(eventProps);
                }
            }
            catch (Exception e)
            {
                out.warning("Exception while trying to Delete LUN ,RAID : "
                        + raidName + " lunPk : " + lunPk + " Message :" + e.getMessage());
                out.throwing("InfortrendUtil", "updateLUNState", e);
            }
        }
        // The cache takes this pass's LUN keys.
        lunPkList.put(raidName, latestLUNPkList);
        out.finest("Updating latestLUNPkList for : " + raidName);
        return 0;
    }

    /**
     * Gets the current list of this entity by varbinding on the given oid &
     * stores the current list in the currentList list
     *
     * @param target        the SNMP target of Infortrend RAID Controllers
     * @param oid            TO which the list of Keys is needed.
     * @param currentList    The array list in which the curent list needs to be
     * added.
     * @return the error code if any SNMP error occurred; 0 - if completed
     * successfully.
     */
    public static int getCurrentList(SnmpTarget target, String oid, ArrayList currentList)
    {
        int errorcode = 0;
        // The walk is rooted at this one column OID.
        target.setObjectID(oid);
        SnmpVarBind[][] varBindArr = target.snmpGetAllVariableBindings();
        // A null table means the walk failed; the target's error code is returned and currentList
        // is left as the caller passed it.
        if (varBindArr != null)
        {
            for (int i = 0; i < varBindArr.length; i++)
            {
                SnmpVarBind[] varbind = varBindArr[i];
                if (varbind != null)
                {
                    for (int j = 0; j < varbind.length; j++)
                    {
                        try
                        {
                            // The index is the suffix of the row's first binding after oid plus a
                            // dot; for a column walk that is the row's instance string, e.g. "3".
                            String index = SnmpUtil.getInstanceString(varbind[0], oid + ".");
                            currentList.add(index);
                        }
                        catch (Exception e)
                        {
                            out.warning("Unable to get the index of Infortrend Raid " + oid
                                    + " Message :" + e.getMessage());
                            // On a binding whose index cannot be read, the inner loop stops for
                            // this row and the outer loop goes on with the next, so the list can
                            // miss that index while the method still returns 0.
                            break;
                        }
                    }
                }
            }
        }
        else
        {
            errorcode = target.getErrorCode();
        }
        out.finest("Before Returning Current List :: " + currentList);
        return errorcode;
    }

    /**
     * Updates the Raid Details given the Logical Drive, Logical Volume,
     * LUN or Disk Drive update request
     *
     * @param infortrendDO
     * @param raidDeviceId    the id of the Infortrend RAID device
     * @param updateEntity    the type of Update requested
     * @return the update failed message if any error occurred, otherwise
     * the update successful message.
     */
    public static String updateInfo(DataObject infortrendDO, Long raidDeviceId, String updateEntity)
    {
        out.finest("raidDeviceId = " + raidDeviceId + "updateEntity =" + updateEntity);

        SnmpTarget target = null;
        try
        {
            TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
            // The RAID's managed object name is looked up from its numeric id and used both to
            // find the topology object and as the cache key for the update methods.
            String raidName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
            ManagedObject raidMo = topoApi.getByName(raidName);
            if (raidMo == null)
            {
                out.warning("Update Failed : RAID MO Null :: raidDeviceId= " + raidDeviceId + " raidName = " + raidName);
                return NmsUtil.GetString("opstor.inventory.general.update.failed");
            }
            // The controller comes from the RAID object's first child; null children fail here,
            // and an empty array throws at the index below and ends in the generic catch with the
            // same failure text.
            String[] childControllerKeys = raidMo.getChildrenKeys();
            if (childControllerKeys == null)
            {
                out.warning("Update Failed : Children Keys Null :: raidDeviceId= " + raidDeviceId
                        + " raidName = " + raidName + " raidMo =" + raidMo);
                return NmsUtil.GetString("opstor.inventory.general.update.failed");
            }
            // Only the first child is used, so that controller supplies the IP address and
            // enterprise number for the whole update.
            String controllerName = childControllerKeys[0];
            out.finest("controllerName = " + controllerName);
            ManagedObject controllerMo = topoApi.getByName(controllerName);
            // The controller object is cast to TopoObject to read its IP; a null lookup result
            // throws here and the catch reports a failure.
            String ipAddress = ((TopoObject) controllerMo).getIpAddress();
            Properties moProps = controllerMo.getProperties();
            // 1714 is used unless the controller carries an enterpriseOID property; the chosen
            // value is then built into every OID the update methods request.
            String enterpriseOID = "1714"; //default
            if (moProps.containsKey("enterpriseOID"))
            {
                enterpriseOID = moProps.getProperty("enterpriseOID");
                out.fine("modelInfortrendRaid : EnterprisOID " + enterpriseOID);
            }
            /*
             * Initializing the SNMPTarget object for performing SNMP.
             */
            Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(raidDeviceId);
            deviceProps.put("ipAddress", ipAddress);
            // The target is built from the stored SNMP credentials plus the controller's IP and is
            // released in the finally block on every path once created.
            target = new SANUtil().buildSNMPTarget(deviceProps);
            // Setting the version after building overrides whatever version the builder chose.
            target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
            target.setAttemptPartial(true);
            target.setAttemptComplete(true);
            out.finest("Update  = " + updateEntity);
            int errorcode = 0;
            // Entity names are matched exactly and case-sensitively; any other value, such as
            // "LUN", fails with the entity appended to the message.
            if (updateEntity.equals("lun"))
            {
                errorcode = updateLUNState(infortrendDO, raidDeviceId, target, raidName, enterpriseOID);
            }
            else if (updateEntity.equals("diskdrive"))
            {
                errorcode = updateDiskDriveState(infortrendDO, raidDeviceId, target, raidName, enterpriseOID);
            }
            else if (updateEntity.equals("logicaldrive"))
            {
                errorcode = updateLogicalDriveState(infortrendDO, raidDeviceId, target, raidName, enterpriseOID);
            }
            else if (updateEntity.equals("logicalvolume"))
            {
                errorcode = updateLogicalVolumeState(infortrendDO, raidDeviceId, target, raidName, enterpriseOID);
            }
            else
            {
                out.warning("Update Failed : Unknown updateEntity :" + updateEntity);
                return NmsUtil.GetString("opstor.inventory.general.update.failed") + " : " + updateEntity;
            }
            // A non-zero code from the chosen method gives the failure text, and the finally block
            // still releases the target.
            if (errorcode != 0)
            {
                out.warning("Update Unsuccessful:: Error communication with the device :: Error Code ::" + errorcode);
                return NmsUtil.GetString("opstor.inventory.general.update.failed");
            }
        }
        catch (Exception e)
        {
            out.throwing(e);
            out.warning("Update Failed  :" + e.getMessage());
            out.throwing("Update Failed", e.getMessage(), e);
            return NmsUtil.GetString("opstor.inventory.general.update.failed");
        }
        finally
        {
            // target stays null if setup failed before buildSNMPTarget, hence the check.
            if (target != null)
            {
                target.releaseResources();
            }
        }
        // Success is reported once the chosen method returned 0, even if individual rows logged
        // exceptions inside it.
        return NmsUtil.GetString("opstor.inventory.general.update.successful");
    }

    /**
     * This method is used to convert a count of 512 byte blocks to GigaBytes
     *
     * @param blocks    the block count whose first 4 bytes are used
     * @return                Size in GigaBytes
     *
     */
    public static double convertBlocksIntoGB(SnmpVar blocks)
    {
        // val must hold at least four bytes; only the first four are read, most significant first,
        // and anything after them is ignored.
        byte[] val = blocks.toBytes();
        // Four leading zero bytes make the eight-byte array a non-negative BigInteger, so a count
        // with the top bit set, FF FF FF FF, reads as 4294967295 instead of -1.
        byte[] temp = new byte[8];
        temp[0] = 0;
        temp[1] = 0;
        temp[2] = 0;
        temp[3] = 0;
        temp[4] = val[0];
        temp[5] = val[1];
        temp[6] = val[2];
        temp[7] = val[3];
        BigInteger big = new BigInteger(temp);
        // longValue is exact here since the value fits in 32 unsigned bits.
        long converted = big.longValue();
        // The long product cannot overflow because the count is below 2^32; dividing by 2^30 gives
        // gigabytes, e.g. 2097152 blocks are 1073741824 bytes, 1.0.
        double result = ((converted * 512) / Math.pow(2, 30));
        // Multiplying by 1000 and casting truncates rather than rounds to three decimals, so
        // 1.99999 becomes 1.999.
        long tempResult = (long) (result * 1000);
        return (double) tempResult / 1000;
    }

    /**
     * This method is used to convert the Hex value to ID list
     *
     * @param byteArr    Hex value in byte array
     * @param ldCount    no of values in the byte array
     * @return                ID's string
     *
     */
    public static String convertHexToIDList(byte[] byteArr, int ldCount)
    {
        // The result lists each id followed by a comma, trailing comma included; an ldCount of 0
        // or less gives the empty string.
        String ldListStr = "";
        // st advances four bytes per id, so byteArr needs at least 4 * ldCount bytes or the reads
        // below throw ArrayIndexOutOfBoundsException.
        for (int i = 0, st = 0; i < ldCount; i++, st = st + 4)
        {
            byte[] tempByteArr = new byte[4];
            tempByteArr[0] = byteArr[st];
            tempByteArr[1] = byteArr[st + 1];
            tempByteArr[2] = byteArr[st + 2];
            tempByteArr[3] = byteArr[st + 3];
            // Each group is little-endian and is reversed to the big-endian order BigInteger
            // expects; e.g. 02 00 00 00 gives 2.
            byte[] revArr = reverseByteArr(tempByteArr);
            // No zero padding is added here, so a group whose last byte has the top bit set, such
            // as FF FF FF FF, comes out negative, -1.
            BigInteger ld1BG = new BigInteger(revArr);
            long ldListLong = ld1BG.longValue();
            ldListStr += ldListLong + ",";
        }
        return ldListStr;
    }

    /**
     * This method is used to reverse the order of byte array
     *
     * @param input    Hex value in byte array
     * @return        reverse order of byte array
     *
     */
    public static byte[] reverseByteArr(byte[] input)
    {
        // Reverses exactly four bytes: input must have at least four entries, and any beyond index
        // 3 are dropped; e.g. 01 02 03 04 becomes 04 03 02 01.
        byte[] temp = new byte[4];
        temp[0] = input[3];
        temp[1] = input[2];
        temp[2] = input[1];
        temp[3] = input[0];
        return temp;
    }
}
