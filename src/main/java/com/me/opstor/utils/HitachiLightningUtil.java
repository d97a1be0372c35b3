/*
 * Reads an SNMP-managed RAID array through its extension MIB and keeps its tables in the database.
 * The OID lists give the column order that callers set on an SnmpTarget before a walk. Mappers
 * turn the returned codes into display text, and the row writers add new rows to a caller's
 * DataObject, which the caller persists. The updaters change existing rows through SANDBUtil by
 * their key columns. updateLDEVs does the whole read, map, then update-or-add cycle itself.
 * checkStatusAndGenerateEvent turns the mapped status text back into an event for the inherited
 * generateEvent, and the only shared state is the static logger.
 */
package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * SNMP helpers for the Hitachi Lightning RAID (SVP agent, RAID extension MIB under
 * .1.3.6.1.4.1.116.5.11.4): the OID lists the modeller and the status poller walk, code to text
 * mappers, the Lightning* row writers and updaters, and the status to event helper.
 * The column order of every OID list is the index order the callers read.
 */
public class HitachiLightningUtil extends AbstractStorageStatusPoller {

    /**
     * One logger for every static method here; updateLDEVs and checkStatusAndGenerateEvent write
     * their warnings and fine messages to it.
     */
    public static SANLogger out = new SANLogger(HitachiLightningUtil.class.getName());

    /**
     * Root of the scalars and the DKC/DKU hardware tables. SVP_ATTRIBUTES appends ".0" to address
     * scalar instances, while the table lists are built by columns().
     */
    private static final String RAID_EX_MIB = ".1.3.6.1.4.1.116.5.11.4.1.1";
    /**
     * Root of the configuration tables (LDEV, LU, LU path, LUSE, port, WWN, LUN, CHA, CHIP, DKA,
     * ACP, cache), each at CONFIG + ".n.1".
     */
    private static final String CONFIG = ".1.3.6.1.4.1.116.5.11.4.2";
    /**
     * Root of the utilisation tables. Each is read as a name plus a percentage, or as adapter,
     * path and percentage for the CSW tables.
     */
    private static final String UTIL = ".1.3.6.1.4.1.116.5.11.4.3";

    /** Product name, microcode (MIB) version, agent version, DKC count. */
    public static final String[] SVP_ATTRIBUTES = {
        RAID_EX_MIB + ".1.0", RAID_EX_MIB + ".2.0", RAID_EX_MIB + ".3.0", RAID_EX_MIB + ".4.0"
    };
    /** RAID list: serial number, nickname, DKC main (firmware) version, product name. */
    public static final String[] DKC_ATTRIBUTES = columns(RAID_EX_MIB + ".5.1", 1, 2, 3, 4);
    /** DKC hardware: serial, processor, internal bus (CSW), cache, shared memory, power supply, battery, fan, environment. */
    public static final String[] DKC_STATUS_ATTRIBUTES = columns(RAID_EX_MIB + ".6.1", 1, 2, 3, 4, 5, 6, 7, 8, 9);
    /** DKU hardware: serial, power supply, fan, environment, drive. */
    public static final String[] DKU_ATTRIBUTES = columns(RAID_EX_MIB + ".7.1", 1, 2, 3, 4, 5);
    /** LDEV: serial, CU, LDEV, emulation, relation to LUSE, LU path existence, size (KB), RAID level, slot size (KB). */
    public static final String[] LDEV_ATTRIBUTES = columns(CONFIG + ".1.1", 1, 2, 3, 4, 5, 6, 7, 8, 9);
    /** LU: serial, CU, LDEV, emulation, LU count, size (KB), LU path existence, command device type. */
    public static final String[] LU_ATTRIBUTES = columns(CONFIG + ".2.1", 1, 2, 3, 4, 5, 6, 7, 8);
    /** LU path: serial, port id, SCSI id, LUN, CU, LDEV. */
    public static final String[] LU_PATH_ATTRIBUTES = columns(CONFIG + ".3.1", 1, 2, 3, 4, 5, 6);
    /** LUSE: serial, top CU, top LDEV, target CU, target LDEV. */
    public static final String[] LUSE_ATTRIBUTES = columns(CONFIG + ".4.1", 1, 2, 3, 4, 5);
    /** Port: serial, port id, port type, port speed, fibre address, fibre topology, mode, display name, WWN. */
    public static final String[] PORT_ATTRIBUTES = columns(CONFIG + ".5.1", 1, 2, 3, 4, 5, 6, 7, 8, 9);
    /** Host WWN per port: port id, host port WWN. */
    public static final String[] WWN_ATTRIBUTES = columns(CONFIG + ".6.1", 2, 3);
    /** LUN per port: port id, LUN. */
    public static final String[] LUN_ATTRIBUTES = columns(CONFIG + ".7.1", 2, 3);
    /** CHA: serial, cluster, CHA number, name, type, operation mode. */
    public static final String[] CHA_ATTRIBUTES = columns(CONFIG + ".8.1", 1, 2, 3, 4, 5, 6);
    /** CHIP (CHA processor): serial, cluster, CHA number, CHIP number, name. */
    public static final String[] CHIP_ATTRIBUTES = columns(CONFIG + ".9.1", 1, 2, 3, 4, 5);
    /** DKA: serial, cluster, DKA number, name. */
    public static final String[] DKA_ATTRIBUTES = columns(CONFIG + ".10.1", 1, 2, 3, 4);
    /** ACP (DKA processor): serial, cluster, DKA number, ACP number, name. */
    public static final String[] ACP_ATTRIBUTES = columns(CONFIG + ".11.1", 1, 2, 3, 4, 5);
    /** Cache: serial, total, used, remaining (KB). */
    public static final String[] CACHE_ATTRIBUTES = columns(CONFIG + ".12.1", 1, 2, 3, 4);
    /** Processor and shared memory utilisation: name, utilisation (%). */
    public static final String[] CHP_UTIL_ATTRIBUTES = columns(UTIL + ".1.1", 1, 2);
    /**
     * Same two columns as CHP_UTIL_ATTRIBUTES (name, utilisation), so getUtilVarValues reads it
     * with cswTable false.
     */
    public static final String[] DKP_UTIL_ATTRIBUTES = columns(UTIL + ".2.1", 1, 2);
    /**
     * Two-column shared memory utilisation table for the CHA side, read like CHP_UTIL_ATTRIBUTES.
     */
    public static final String[] CHA_SM_UTIL_ATTRIBUTES = columns(UTIL + ".3.1", 1, 2);
    /**
     * Two-column shared memory utilisation table for the DKA side. Index 0 is the name and index 1
     * the value.
     */
    public static final String[] DKA_SM_UTIL_ATTRIBUTES = columns(UTIL + ".4.1", 1, 2);
    /** Cache switch path utilisation: adapter name, path, utilisation (%). */
    public static final String[] CHA_CSW_UTIL_ATTRIBUTES = columns(UTIL + ".5.1", 1, 2, 3);
    /**
     * Three columns like CHA_CSW_UTIL_ATTRIBUTES, so it must be read with cswTable true. Otherwise
     * the path would be taken as the utilisation.
     */
    public static final String[] DKA_CSW_UTIL_ATTRIBUTES = columns(UTIL + ".6.1", 1, 2, 3);
    /**
     * Also three columns. getUtilVarValues joins the first two with "-" into the row name.
     */
    public static final String[] CSW_CACHE_UTIL_ATTRIBUTES = columns(UTIL + ".7.1", 1, 2, 3);

    /**
     * Fallback text from getText and getDeviceEmulation for missing or out-of-range values.
     * getPortFibreTopology compares against this exact text to leave out the fabric suffix.
     */
    private static final String NOT_AVAILABLE = "Not Available";

    /** Hardware status codes of the DKC/DKU tables, 1 to 5. */
    private static final String[] STATUS_INFO = {"Normal", "Acute", "Serious", "Moderate", "Service"};
    /**
     * Parallel to STATUS_INFO by index: Normal 5, Acute 1, Serious 2, Moderate 3, Service 4. Both
     * arrays must keep the same length and order, since checkStatusAndGenerateEvent uses the index
     * found in one to read the other.
     */
    private static final int[] STATUS_SEVERITY = {5, 1, 2, 3, 4};

    /**
     * Appends "." and each column id to the table entry OID, keeping the argument order. That
     * order is the index callers read, e.g. LDEV_ATTRIBUTES[6] is the size column. columns(UTIL +
     * ".1.1", 1, 2) gives UTIL + ".1.1.1" and UTIL + ".1.1.2".
     */
    private static String[] columns(String entry, int... columnIds) {
        String[] oids = new String[columnIds.length];
        for (int i = 0; i < columnIds.length; i++) {
            oids[i] = entry + "." + columnIds[i];
        }
        return oids;
    }

    /**
     * Codes are 1-based, so code 2 on STATUS_INFO reads texts[1], "Acute". Zero, negative values
     * and codes past the array length give "Not Available" instead of throwing.
     */
    private static String getText(String[] texts, int code) {
        if (code < 1 || code > texts.length) {
            return NOT_AVAILABLE;
        }
        return texts[code - 1];
    }

    // ---------------------------------------------------------------- mappers

    public static String getStatusInfo(int status) {
        // E.g. 3 gives "Serious". These texts are what checkStatusAndGenerateEvent matches, so
        // events need the mapped text, not the raw code.
        return getText(STATUS_INFO, status);
    }

    public static String getRelationToLUSE(int relation) {
        // 1 "Not LUSE", 2 "LUSE Top LDEV", 3 "LUSE Member LDEV". A fresh array is built on each
        // call.
        return getText(new String[] {"Not LUSE", "LUSE Top LDEV", "LUSE Member LDEV"}, relation);
    }

    public static String getLUPathExistence(int existence) {
        // 1 "Defined", 2 "Not Defined"; any other code gives "Not Available".
        return getText(new String[] {"Defined", "Not Defined"}, existence);
    }

    public static String getLUCommandType(int type) {
        // 1 "Normal", 2 "Command Device"; other codes give "Not Available".
        return getText(new String[] {"Normal", "Command Device"}, type);
    }

    public static String getCHAType(int type) {
        // getPortType reuses this table for numeric port types, e.g. 5 gives "iSCSI" and 6 gives
        // "Not Available".
        return getText(new String[] {"Fibre", "ESCON", "FICON", "NAS", "iSCSI"}, type);
    }

    public static String getCHAOperationMode(int mode) {
        // 1 "Standard", 2 "High Speed"; other codes give "Not Available".
        return getText(new String[] {"Standard", "High Speed"}, mode);
    }

    /**
     * Emulation text as reported (e.g. "OPEN-V", "3390-3"), without quotes.
     */
    public static String getDeviceEmulation(String emulation) {
        if (emulation == null) {
            return NOT_AVAILABLE;
        }
        // Every double quote is removed before trimming, e.g. "\"OPEN-V \"" becomes "OPEN-V". The
        // literal text null in any case is then treated as missing.
        String value = emulation.replaceAll("\"", "").trim();
        if (value.equals("") || value.equalsIgnoreCase("null")) {
            return NOT_AVAILABLE;
        }
        return value;
    }

    /**
     * Port type as text, or the code 1 Fibre, 2 ESCON, 3 FICON, 4 NAS, 5 iSCSI.
     */
    public static String getPortType(String portType) {
        if (portType == null || portType.trim().equals("")) {
            return NOT_AVAILABLE;
        }
        try {
            // Numeric text goes through the CHA type table, so " 3 " gives "FICON" and "7" gives
            // "Not Available".
            return getCHAType(Integer.parseInt(portType.trim()));
        } catch (NumberFormatException e) {
            // Non-numeric text such as "Fibre" is kept as reported, trimmed.
            return portType.trim();
        }
    }

    /**
     * Arbitrated loop physical address of the port, the same table as the Thunder's.
     */
    public static String getPortFibreAddress(int fibreAddress) {
        return HitachiUtil.getFibreAddress(fibreAddress);
    }

    /**
     * 1 fabric on / FC-AL, 2 fabric off / FC-AL, 3 fabric on / point-to-point, 4 fabric off /
     * point-to-point, as for the Thunder.
     */
    public static String getPortFibreTopology(int topology) {
        // The topology text for the code decides whether a fabric suffix is added. An unknown code
        // returns the fallback text alone.
        String portTopology = HitachiUtil.getPortTopology(topology);
        if (portTopology.equals(NOT_AVAILABLE)) {
            return portTopology;
        }
        // The fabric connection text is looked up with the same topology code, giving "<topology>
        // (Fabric <state>)".
        return portTopology + " (Fabric " + HitachiUtil.getFabricConnStatus(topology) + ")";
    }

    /**
     * KB to GB, cut to two decimals, e.g. 1572864 gives "1.5 GB".
     */
    public static String convertKBToGB(int sizeInKB) {
        // Divides by 1048576 KB per GB. 1572864 KB is exactly 1.5.
        double gb = sizeInKB / (1024.0 * 1024.0);
        // Multiplying by 100 and casting to long cuts rather than rounds: 1000000 KB is 0.9536 GB,
        // giving 95, then "0.95 GB". Negative sizes are cut toward zero.
        return (((long) (gb * 100)) / 100.0) + " GB";
    }

    /**
     * Name and utilisation of one utilisation row. The CSW tables (cswTable true) name the row by
     * adapter and path, e.g. "CHA-1A-2".
     */
    public static String[] getUtilVarValues(SnmpVar[] utilVars, boolean cswTable) {
        // The response is turned into strings in the order of the OID list set on the target, so
        // the indexes below follow the table's column order.
        String[] result = SnmpUtil.processResponse(utilVars);
        if (cswTable) {
            // The adapter and path are joined into one row name, e.g. "CHA-1A" and "2" give
            // "CHA-1A-2". The third column is the utilisation.
            return new String[] {result[0] + "-" + result[1], result[2]};
        }
        return new String[] {result[0], result[1]};
    }

    /**
     * Raises an event for a hardware component of the DKC/DKU: Normal clears it, Acute is
     * critical, Serious major, Moderate minor and Service a service alarm. AbstractStorageStatusPoller
     * only sends it when the severity changed. Unknown status texts raise nothing.
     */
    public static void checkStatusAndGenerateEvent(String status, String componentLabel, String moName, String eventKey, String category) {
        // Linear search for the exact, case-sensitive status text. The texts are distinct, so at
        // most one index matches even though the loop does not stop early.
        int idx = -1;
        for (int i = 0; i < STATUS_INFO.length; i++) {
            if (STATUS_INFO[i].equals(status)) {
                idx = i;
            }
        }
        // "Not Available", raw codes or any other text end here with only a fine log and no event.
        if (idx == -1) {
            out.fine("[ HitachiLightningUtil - checkStatusAndGenerateEvent ] Status of " + eventKey + " not available");
            return;
        }
        // E.g. "Moderate" is found at index 3, giving severity 3.
        int severity = STATUS_SEVERITY[idx];
        HashMap<String, String> eventProps = new HashMap<String, String>();
        eventProps.put("category", category);
        eventProps.put("severity", String.valueOf(severity));
        // The RAID MO is the source, while eventKey is the event's own moName, so each component
        // keeps a separate event.
        eventProps.put("sourceMoName", moName);
        eventProps.put("moName", eventKey);
        eventProps.put("eventMsg", componentLabel + " Status : " + status);
        eventProps.put("sourceDisplayName", SANUtil.getDisplayName(moName));
        // Only Acute (1) and Serious (2) mark the component DOWN; Moderate, Service and Normal
        // leave it UP.
        eventProps.put("status", (severity == 1 || severity == 2) ? "DOWN" : "UP");
        eventProps.put("componentName", "Component");
        // Handed to the generateEvent inherited from AbstractStorageStatusPoller, which builds and
        // sends the event from these properties.
        generateEvent(eventProps);
    }

    // ---------------------------------------------------------------- row writers

    public static void addLightningRaidRow(DataObject dataObject, long raidId, String productName, String microCode, String agentVersion, int dkcCount) throws Exception {
        // Each row writer builds one Row for its table, sets the key columns first, then the
        // values, and adds it to the caller's DataObject. Nothing is persisted here.
        Row row = new Row("LightningRaid");
        row.set("RAID_ID", raidId);
        row.set("PRODUCT_NAME", productName);
        row.set("MICROCODE_VERSION", microCode);
        row.set("AGENT_VERSION", agentVersion);
        // int arguments are boxed with Integer.valueOf; raidId is autoboxed to Long by row.set.
        row.set("DKC_COUNT", Integer.valueOf(dkcCount));
        dataObject.addRow(row);
    }

    /**
     * Keyed by RAID_ID and DKC_SERIAL_NO. Other Lightning tables carry the same serial to tie
     * their rows to this DKC.
     */
    public static void addLightningDKCRow(DataObject dataObject, long raidId, int serialNo, String nickName, String fwVersion, String productName) throws Exception {
        Row row = new Row("LightningDKC");
        row.set("RAID_ID", raidId);
        row.set("DKC_SERIAL_NO", Integer.valueOf(serialNo));
        row.set("NICK_NAME", nickName);
        row.set("FIRMWARE_VERSION", fwVersion);
        row.set("PRODUCT_NAME", productName);
        dataObject.addRow(row);
    }

    /**
     * Keyed by RAID_ID and DKC_SERIAL_NO, the same keys updateDKCStatus uses to find this row
     * later.
     */
    public static void addLightningDKCStatusRow(DataObject dataObject, long raidId, int serialNo, String processor, String internalBus, String cache,
            String sharedMemory, String powerSupply, String battery, String fan, String environment) throws Exception {
        Row row = new Row("LightningDKCStatus");
        row.set("RAID_ID", raidId);
        row.set("DKC_SERIAL_NO", Integer.valueOf(serialNo));
        // The status column names set here must match the Properties keys in updateDKCStatus, or
        // later polls update columns that were never written.
        setDKCStatus(row, processor, internalBus, cache, sharedMemory, powerSupply, battery, fan, environment);
        dataObject.addRow(row);
    }

    /**
     * DKU rows use DKU_SERIAL_NO as key, the column updateDKUStatus looks up.
     */
    public static void addLightningDKURow(DataObject dataObject, long raidId, int serialNo, String powerSupply, String fan, String environment, String drive) throws Exception {
        Row row = new Row("LightningDKU");
        row.set("RAID_ID", raidId);
        row.set("DKU_SERIAL_NO", Integer.valueOf(serialNo));
        row.set("POWER_SUPPLY", powerSupply);
        row.set("FAN", fan);
        row.set("ENVIRONMENT", environment);
        row.set("DRIVE", drive);
        dataObject.addRow(row);
    }

    /**
     * Keyed by RAID_ID, DKC_SERIAL_NO, CU_NO and LDEV_NO, the same tuple updateLDEVs checks to
     * choose between update and add.
     */
    public static void addLightningLDEVRow(DataObject dataObject, long raidId, int serialNo, int cuNo, int ldevNo, String emulation, String luseRelation,
            String luPath, String size, String raidLevel, String slotSize) throws Exception {
        Row row = new Row("LightningLDEV");
        row.set("RAID_ID", raidId);
        row.set("DKC_SERIAL_NO", Integer.valueOf(serialNo));
        row.set("CU_NO", Integer.valueOf(cuNo));
        row.set("LDEV_NO", Integer.valueOf(ldevNo));
        // The value columns go through setLDEV, whose column names match the Properties keys in
        // updateLDEVs.
        setLDEV(row, emulation, luseRelation, luPath, size, raidLevel, slotSize);
        dataObject.addRow(row);
    }

    /**
     * The LU row stores the mapped texts as given by the caller; size is expected already
     * converted to text.
     */
    public static void addLightningLURow(DataObject dataObject, long raidId, int serialNo, int cuNo, int ldevNo, String emulation, int luCount,
            String size, String luPath, String commandType) throws Exception {
        Row row = new Row("LightningLU");
        row.set("RAID_ID", raidId);
        row.set("DKC_SERIAL_NO", Integer.valueOf(serialNo));
        row.set("CU_NO", Integer.valueOf(cuNo));
        row.set("LDEV_NO", Integer.valueOf(ldevNo));
        row.set("EMULATION", emulation);
        row.set("LU_COUNT", Integer.valueOf(luCount));
        row.set("SIZE", size);
        row.set("LU_PATH", luPath);
        row.set("COMMAND_TYPE", commandType);
        dataObject.addRow(row);
    }

    /**
     * One row per LUSE member, linking the top LDEV (CU and number) to a target LDEV of the same
     * DKC.
     */
    public static void addLightningLUSERow(DataObject dataObject, long raidId, int serialNo, int topCUNo, int topLDEVNo, int targetCUNo, int targetLDEVNo) throws Exception {
        Row row = new Row("LightningLUSE");
        row.set("RAID_ID", raidId);
        row.set("DKC_SERIAL_NO", Integer.valueOf(serialNo));
        row.set("TOP_CU_NO", Integer.valueOf(topCUNo));
        row.set("TOP_LDEV_NO", Integer.valueOf(topLDEVNo));
        row.set("TARGET_CU_NO", Integer.valueOf(targetCUNo));
        row.set("TARGET_LDEV_NO", Integer.valueOf(targetLDEVNo));
        dataObject.addRow(row);
    }

    /**
     * One row per port, SCSI id and LUN that maps to a CU and LDEV.
     */
    public static void addLightningLUPathRow(DataObject dataObject, long raidId, int serialNo, int portId, int scsiId, int lun, int cuNo, int ldevNo) throws Exception {
        Row row = new Row("LightningLUPath");
        row.set("RAID_ID", raidId);
        row.set("DKC_SERIAL_NO", Integer.valueOf(serialNo));
        row.set("PORT_ID", Integer.valueOf(portId));
        row.set("SCSI_ID", Integer.valueOf(scsiId));
        row.set("LUN", Integer.valueOf(lun));
        row.set("CU_NO", Integer.valueOf(cuNo));
        row.set("LDEV_NO", Integer.valueOf(ldevNo));
        dataObject.addRow(row);
    }

    /**
     * Channel adapter row keyed by DKC serial, cluster and CHA number. Type and mode are the
     * mapped texts.
     */
    public static void addLightningCHARow(DataObject dataObject, long raidId, int serialNo, int clusterNo, int chaNo, String chaName, String chaType, String chaMode) throws Exception {
        Row row = new Row("LightningCHA");
        row.set("RAID_ID", raidId);
        row.set("DKC_SERIAL_NO", Integer.valueOf(serialNo));
        row.set("CLUSTER_NO", Integer.valueOf(clusterNo));
        row.set("CHA_NO", Integer.valueOf(chaNo));
        row.set("CHA_NAME", chaName);
        row.set("CHA_TYPE", chaType);
        row.set("OPERATION_MODE", chaMode);
        dataObject.addRow(row);
    }

    /**
     * Processor row under a CHA, keyed additionally by CHIP_NO.
     */
    public static void addLightningCHIPRow(DataObject dataObject, long raidId, int serialNo, int clusterNo, int chaNo, int chipNo, String chipName) throws Exception {
        Row row = new Row("LightningCHIP");
        row.set("RAID_ID", raidId);
        row.set("DKC_SERIAL_NO", Integer.valueOf(serialNo));
        row.set("CLUSTER_NO", Integer.valueOf(clusterNo));
        row.set("CHA_NO", Integer.valueOf(chaNo));
        row.set("CHIP_NO", Integer.valueOf(chipNo));
        row.set("CHIP_NAME", chipName);
        dataObject.addRow(row);
    }

    /**
     * Processor row under a DKA, keyed additionally by ACP_NO.
     */
    public static void addLightningACPRow(DataObject dataObject, long raidId, int serialNo, int clusterNo, int dkaNo, int acpNo, String acpName) throws Exception {
        Row row = new Row("LightningACP");
        row.set("RAID_ID", raidId);
        row.set("DKC_SERIAL_NO", Integer.valueOf(serialNo));
        row.set("CLUSTER_NO", Integer.valueOf(clusterNo));
        row.set("DKA_NO", Integer.valueOf(dkaNo));
        row.set("ACP_NO", Integer.valueOf(acpNo));
        row.set("ACP_NAME", acpName);
        dataObject.addRow(row);
    }

    /**
     * Disk adapter row keyed by DKC serial, cluster and DKA number.
     */
    public static void addLightningDKARow(DataObject dataObject, long raidId, int serialNo, int clusterNo, int dkaNo, String dkaName) throws Exception {
        Row row = new Row("LightningDKA");
        row.set("RAID_ID", raidId);
        row.set("DKC_SERIAL_NO", Integer.valueOf(serialNo));
        row.set("CLUSTER_NO", Integer.valueOf(clusterNo));
        row.set("DKA_NO", Integer.valueOf(dkaNo));
        row.set("DKA_NAME", dkaName);
        dataObject.addRow(row);
    }

    /**
     * Cache figures are stored as the text passed in, one row per DKC serial.
     */
    public static void addLightningCacheRow(DataObject dataObject, long raidId, int serialNo, String total, String used, String remaining) throws Exception {
        Row row = new Row("LightningCache");
        row.set("RAID_ID", raidId);
        row.set("DKC_SERIAL_NO", Integer.valueOf(serialNo));
        row.set("TOTAL", total);
        row.set("USED", used);
        row.set("REMAINING", remaining);
        dataObject.addRow(row);
    }

    /**
     * Keyed by RAID_ID, UTIL_TYPE and UTIL_NAME, the triple updateUtilValues looks up. The name
     * usually comes from getUtilVarValues.
     */
    public static void addLightningUtilRow(DataObject dataObject, long raidId, String utilType, String name, String utilization) throws Exception {
        Row row = new Row("LightningUtil");
        row.set("RAID_ID", raidId);
        row.set("UTIL_TYPE", utilType);
        row.set("UTIL_NAME", name);
        row.set("UTIL_VALUE", utilization);
        dataObject.addRow(row);
    }

    public static void addPortHostMapRow(DataObject dataObject, String raidPortWWN, String hostPortWWN, Object portDeviceId) throws Exception {
        // Only reorders the arguments for the shared helper, which takes the port device id first.
        HitachiUtil.addPortHostMapRow(dataObject, portDeviceId, raidPortWWN, hostPortWWN);
    }

    public static void addPortLunMapRow(DataObject dataObject, String raidPortWWN, int lunNo, Object portDeviceId) throws Exception {
        // Same reordering as addPortHostMapRow, with the LUN number in place of the host WWN.
        HitachiUtil.addPortLunMapRow(dataObject, portDeviceId, raidPortWWN, lunNo);
    }

    // ---------------------------------------------------------------- updaters

    public static void updateDKCStatus(DataObject dataObject, Long raidId, Integer serialNo, String processor, String internalBus, String cache,
            String sharedMemory, String powerSupply, String battery, String fan, String environment) {
        // Updaters pass a key column table and a Properties of new values to SANDBUtil, which
        // changes the matching row in the DataObject. Because Hashtable and Properties reject
        // null, a null key or status argument throws NullPointerException.
        Hashtable keyColumns = new Hashtable();
        keyColumns.put("RAID_ID", raidId);
        keyColumns.put("DKC_SERIAL_NO", serialNo);
        Properties props = new Properties();
        props.setProperty("PROCESSOR", processor);
        props.setProperty("INTERNAL_BUS", internalBus);
        props.setProperty("CACHE", cache);
        props.setProperty("SHARED_MEMORY", sharedMemory);
        props.setProperty("POWER_SUPPLY", powerSupply);
        props.setProperty("BATTERY", battery);
        props.setProperty("FAN", fan);
        props.setProperty("ENVIRONMENT", environment);
        SANDBUtil.updateRowBasedOnDeviceId(dataObject, keyColumns, "LightningDKCStatus", props);
    }

    /**
     * DKU status update keyed by RAID_ID and DKU_SERIAL_NO. Each of the four texts must be
     * non-null.
     */
    public static void updateDKUStatus(DataObject dataObject, Long raidId, Integer serialNo, String powerSupply, String fan, String environment, String drive) {
        Hashtable keyColumns = new Hashtable();
        keyColumns.put("RAID_ID", raidId);
        keyColumns.put("DKU_SERIAL_NO", serialNo);
        Properties props = new Properties();
        props.setProperty("POWER_SUPPLY", powerSupply);
        props.setProperty("FAN", fan);
        props.setProperty("ENVIRONMENT", environment);
        props.setProperty("DRIVE", drive);
        SANDBUtil.updateRowBasedOnDeviceId(dataObject, keyColumns, "LightningDKU", props);
    }

    /**
     * Only UTIL_VALUE changes. A name not written before by addLightningUtilRow has no row to
     * match.
     */
    public static void updateUtilValues(DataObject dataObject, Long raidId, String utilType, String name, String utilization) {
        Hashtable keyColumns = new Hashtable();
        keyColumns.put("RAID_ID", raidId);
        keyColumns.put("UTIL_TYPE", utilType);
        keyColumns.put("UTIL_NAME", name);
        Properties props = new Properties();
        props.setProperty("UTIL_VALUE", utilization);
        SANDBUtil.updateRowBasedOnDeviceId(dataObject, keyColumns, "LightningUtil", props);
    }

    /**
     * Walks the LDEV table again: stored LDEVs get their current values, new LDEVs are added.
     */
    public static void updateLDEVs(DataObject dataObject, Long raidId, SnmpTarget target, String moName) {
        try {
            // Keys look like "12345_0_17" for serial 12345, CU 0 and LDEV 17. They are built from
            // the stored objects' text here and from ints below, so they match only when both
            // print the same digits.
            Set<String> storedLDEVs = new HashSet<String>();
            DataObject storedDO = DataAccess.get("LightningLDEV", new Criteria(new Column("LightningLDEV", "RAID_ID"), raidId, QueryConstants.EQUAL));
            if (storedDO != null && !storedDO.isEmpty()) {
                Iterator iter = storedDO.getRows("LightningLDEV");
                while (iter.hasNext()) {
                    Row row = (Row) iter.next();
                    storedLDEVs.add(row.get("DKC_SERIAL_NO") + "_" + row.get("CU_NO") + "_" + row.get("LDEV_NO"));
                }
            }

            // Replaces the target's OID list with the LDEV columns. The list set before this call
            // is not restored.
            target.setObjectIDList(LDEV_ATTRIBUTES);
            // Arranges the walk result into rows with one slot per LDEV_ATTRIBUTES column. A null
            // result means the walk failed, and the target's error string is logged.
            SnmpVarBind[][] ldevVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), LDEV_ATTRIBUTES, 0);
            if (ldevVarBind == null) {
                out.warning("[ HitachiLightningUtil - updateLDEVs ] Unable to retrieve LDEV informations for " + moName + ". Err = " + target.getErrorString());
                return;
            }
            SnmpVar[][] ldevVar = SnmpUtil.getVariablesTableFromVarBindsTable(ldevVarBind);
            if (ldevVar == null) {
                return;
            }
            for (int i = 0; i < ldevVar.length; i++) {
                SnmpVar[] ldevResult = ldevVar[i];
                // Rows left empty by the arrangement are skipped.
                if (ldevResult == null) {
                    continue;
                }
                String[] result = SnmpUtil.processResponse(ldevResult);
                int serialNo = SnmpUtil.getIntValue(ldevResult[0], i);
                int cuNo = SnmpUtil.getIntValue(ldevResult[1], 0);
                int ldevNo = SnmpUtil.getIntValue(ldevResult[2], 0);
                // Column indexes follow LDEV_ATTRIBUTES: 3 emulation, 4 LUSE relation, 5 LU path,
                // 6 size in KB, 7 RAID level as reported, 8 slot size in KB.
                String emulation = getDeviceEmulation(result[3]);
                String luse = getRelationToLUSE(SnmpUtil.getIntValue(ldevResult[4], 0));
                String luPath = getLUPathExistence(SnmpUtil.getIntValue(ldevResult[5], 0));
                String size = convertKBToGB(SnmpUtil.getIntValue(ldevResult[6], 0));
                String raidLevel = result[7];
                String slotSize = convertKBToGB(SnmpUtil.getIntValue(ldevResult[8], 0));

                // A stored LDEV is updated by its full key and a new one is added. LDEVs stored
                // but no longer returned by the walk are left untouched.
                if (storedLDEVs.contains(serialNo + "_" + cuNo + "_" + ldevNo)) {
                    Hashtable keyColumns = new Hashtable();
                    keyColumns.put("RAID_ID", raidId);
                    keyColumns.put("DKC_SERIAL_NO", Integer.valueOf(serialNo));
                    keyColumns.put("CU_NO", Integer.valueOf(cuNo));
                    keyColumns.put("LDEV_NO", Integer.valueOf(ldevNo));
                    Properties props = new Properties();
                    props.setProperty("EMULATION", emulation);
                    props.setProperty("LUSE_RELATION", luse);
                    props.setProperty("LU_PATH", luPath);
                    props.setProperty("SIZE", size);
                    props.setProperty("RAID_LEVEL", raidLevel);
                    props.setProperty("SLOT_SIZE", slotSize);
                    SANDBUtil.updateRowBasedOnDeviceId(dataObject, keyColumns, "LightningLDEV", props);
                } else {
                    addLightningLDEVRow(dataObject, raidId.longValue(), serialNo, cuNo, ldevNo, emulation, luse, luPath, size, raidLevel, slotSize);
                }
            }
        } catch (Exception e) {
            // Any exception stops the remaining rows but is not rethrown. Changes already put into
            // the DataObject stay there for the caller.
            out.warning("[ HitachiLightningUtil - updateLDEVs ] Exception while updating the LDEVs of " + moName + ". Message = " + e.getMessage());
            out.throwing(e);
        }
    }

    /**
     * Shared by addLightningDKCStatusRow; sets the eight hardware status texts on a new row.
     */
    private static void setDKCStatus(Row row, String processor, String internalBus, String cache, String sharedMemory, String powerSupply,
            String battery, String fan, String environment) {
        row.set("PROCESSOR", processor);
        row.set("INTERNAL_BUS", internalBus);
        row.set("CACHE", cache);
        row.set("SHARED_MEMORY", sharedMemory);
        row.set("POWER_SUPPLY", powerSupply);
        row.set("BATTERY", battery);
        row.set("FAN", fan);
        row.set("ENVIRONMENT", environment);
    }

    /**
     * Shared by addLightningLDEVRow; sets the six non-key LDEV columns.
     */
    private static void setLDEV(Row row, String emulation, String luseRelation, String luPath, String size, String raidLevel, String slotSize) {
        row.set("EMULATION", emulation);
        row.set("LUSE_RELATION", luseRelation);
        row.set("LU_PATH", luPath);
        row.set("SIZE", size);
        row.set("RAID_LEVEL", raidLevel);
        row.set("SLOT_SIZE", slotSize);
    }
}
