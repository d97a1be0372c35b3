/*
 * Turns the numeric codes read from FC switches into display text and severities, derives sensor
 * readings from sensor messages, and reads and updates the switch, port and sensor rows. Every
 * text and severity mapper goes through getText or getSeverity, which treat a code as a 1-based
 * index into a fixed table, so a new value is supported by appending to the matching array in code
 * order. The update methods only change the given DataObject through SANDBUtil and report false
 * for a null id. fetchSensorReading is the one method that talks to the device, over SNMP, and
 * passes each sensor message through getSensorType and getSensorValue.
 */
package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for switches modelled from the FC management MIB (FCMGMT-MIB, connUnit tables under
 * .1.3.6.1.3.94): code to text and severity mappers, the switch sensor rows (table
 * FcFaSwitchSensor) and the status updates of the switch and port rows. Codes come in as numeric
 * strings; text that does not parse gives "Not Available" (severity 6).
 */
public class FcFaUtil {

    /**
     * Shared by all the static methods; failures in the database lookups and the SNMP read are
     * logged here instead of being thrown.
     */
    static SANLogger out = new SANLogger(FcFaUtil.class.getName());

    /**
     * Returned for any code that is missing, not a number or outside its table; it is also the
     * first entry of the principal-switch table, so code 1 maps to it.
     */
    private static final String NOT_AVAILABLE = "Not Available";

    // connUnitStatus
    private static final String[] SWITCH_OPER_STATUS = {"UNKNOWN", "UNUSED", "OK", "WARNING", "FAILED"};
    // connUnitState
    private static final String[] SWITCH_ADMIN_STATUS = {"UNKNOWN", "ONLINE", "OFFLINE"};
    // connUnitPortType
    private static final String[] PORT_TYPE = {"UNKNOWN", "OTHER", "NOT PRESENT", "HUB PORT", "N_PORT", "NL_PORT",
        "FL_PORT", "F_PORT", "E_PORT", "G_PORT", "DOMAIN CONTROLLER", "HUB CONTROLLER", "SCSI", "ESCON", "LAN",
        "WAN", "AC", "DC", "SSA"};
    // connUnitPortState
    private static final String[] PORT_ADMIN_STATUS = {"UNKNOWN", "ONLINE", "OFFLINE", "BYPASSED", "DIAGNOSTICS"};
    // connUnitPortStatus
    private static final String[] PORT_OPER_STATUS = {"UNKNOWN", "UNUSED", "READY", "WARNING", "FAILURE",
        "NOT PARTICIPATING", "INITIALIZING", "BYPASS", "OLS"};
    // connUnitPortTransmitterType
    private static final String[] PORT_TRANSMITTER_TYPE = {"UNKNOWN", "OTHER", "UNUSED", "SHORTWAVE", "LONGWAVE",
        "COPPER", "SCSI", "LONGWAVE NO OFC", "SHORTWAVE NO OFC", "LONGWAVE LED", "SSA"};
    // connUnitPortModuleType
    private static final String[] PORT_MODULE_TYPE = {"UNKNOWN", "OTHER", "GBIC", "EMBEDDED", "GLM",
        "GBIC SERIAL ID", "GBIC NO SERIAL ID", "GBIC NOT INSTALLED", "SMALL FORM FACTOR"};
    // connUnitPortHWState
    private static final String[] PORT_HARDWARE_STATE = {"UNKNOWN", "FAILED", "BYPASSED", "ACTIVE", "LOOPBACK",
        "TXFAULT", "NO MEDIA", "LINK DOWN"};
    // connUnitSensorStatus
    private static final String[] SENSOR_STATUS = {"UNKNOWN", "OTHER", "OK", "WARNING", "FAILED"};
    // connUnitSensorType
    private static final String[] SENSOR_TYPE = {"UNKNOWN", "OTHER", "BATTERY", "FAN", "POWER-SUPPLY",
        "TRANSMITTER", "ENCLOSURE", "BOARD", "RECEIVER"};

    // Severities of connUnitStatus, connUnitPortStatus and connUnitPortState, indexed by code - 1
    private static final int[] SWITCH_SEVERITY = {6, 6, 5, 3, 1};
    /**
     * Codes 6 to 8 (not participating, initializing, bypass) map to 3 and code 9 (OLS) to 2; for
     * example "9" reads index 8 and gives 2.
     */
    private static final int[] PORT_SEVERITY = {6, 6, 5, 3, 1, 3, 3, 3, 2};
    /**
     * Indexed like PORT_ADMIN_STATUS, so "2" (ONLINE) gives 5 and "3" (OFFLINE) gives 1.
     */
    private static final int[] PORT_ADMIN_SEVERITY = {6, 5, 1, 3, 3};

    /**
     * Group 1 is a signed integer or decimal followed by a temperature or fan-speed unit, so "Temp
     * 41.5 C" yields "41.5"; the \b after C stops a word that merely starts with C, as in "2
     * Cooling", from counting as a unit.
     */
    private static final Pattern READING_WITH_UNIT = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*(?:C\\b|Celsius|degrees|RPM)", Pattern.CASE_INSENSITIVE);
    /**
     * Any signed integer or decimal; used only when no number is followed by a unit, and the last
     * match is kept.
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(?:\\.\\d+)?");

    /**
     * Codes are 1-based, so "3" reads texts[2]; a null code fails on trim and lands in the catch,
     * giving Not Available just as "0" or a value beyond the array length does.
     */
    private static String getText(String[] texts, String code) {
        int value;
        try {
            value = Integer.parseInt(code.trim());
        } catch (Exception e) {
            return NOT_AVAILABLE;
        }
        // The bound comes from the table itself, so appending an entry to an array widens the
        // accepted range without any change here.
        if (value < 1 || value > texts.length) {
            return NOT_AVAILABLE;
        }
        return texts[value - 1];
    }

    /**
     * Same 1-based lookup as getText, but every unusable code, null included, falls back to 6, the
     * severity the tables use for unknown and unused states.
     */
    private static int getSeverity(int[] severities, String code) {
        int value;
        try {
            value = Integer.parseInt(code.trim());
        } catch (Exception e) {
            return 6;
        }
        if (value < 1 || value > severities.length) {
            return 6;
        }
        return severities[value - 1];
    }

    public static String getSwitchOperStatus(String operStatus) {
        return getText(SWITCH_OPER_STATUS, operStatus);
    }

    public static String getSwitchAdminStatus(String adminStatus) {
        return getText(SWITCH_ADMIN_STATUS, adminStatus);
    }

    /**
     * connUnitPrincipal: 2 (no) gives "NO", 3 (yes) gives "YES".
     */
    public static String isPrincipalSwitch(String principal) {
        // The table is built on each call; code 1 lands on its Not Available entry, so only 2 and
        // 3 give a no or yes answer.
        return getText(new String[] {NOT_AVAILABLE, "NO", "YES"}, principal);
    }

    /**
     * For example "9" gives E_PORT, and "20", one past SSA, gives Not Available.
     */
    public static String getPortType(String portType) {
        return getText(PORT_TYPE, portType);
    }

    public static String getPortAdminStatus(String adminStatus) {
        return getText(PORT_ADMIN_STATUS, adminStatus);
    }

    public static String getPortOperStatus(String operStatus) {
        return getText(PORT_OPER_STATUS, operStatus);
    }

    public static String getPortTransmitterType(String transmitterType) {
        return getText(PORT_TRANSMITTER_TYPE, transmitterType);
    }

    public static String getPortModuleType(String moduleType) {
        return getText(PORT_MODULE_TYPE, moduleType);
    }

    public static String getPortHardwareState(String hardwareState) {
        return getText(PORT_HARDWARE_STATE, hardwareState);
    }

    public static String getSensorStatus(String sensorStatus) {
        return getText(SENSOR_STATUS, sensorStatus);
    }

    /**
     * The returned text, such as "BOARD" for code 8 or "FAN" for 4, is the sensorType that
     * getSensorValue and the keys built by fetchSensorReading rely on.
     */
    public static String getSensorType(String sensorType) {
        return getText(SENSOR_TYPE, sensorType);
    }

    /**
     * Name server port type (connUnitSnsPortType, the FC-GS port type byte), given as a number or
     * as hex text such as "01" or "0x82".
     */
    public static String getNsPortType(String nsPortType) {
        // Null or blank input stops here, before any parsing.
        if (nsPortType == null || nsPortType.trim().equals("")) {
            return NOT_AVAILABLE;
        }
        String value = nsPortType.trim().toLowerCase();
        int type;
        try {
            // A 0x prefix is dropped and the rest read as hex, so "0x82" gives 130, which names
            // FL_Port.
            if (value.startsWith("0x")) {
                type = Integer.parseInt(value.substring(2), 16);
            } else if (value.length() == 1 && !Character.isDigit(value.charAt(0))) {
                // A single non-digit character is taken as the raw type byte by its character
                // code, from the text before lower-casing, so "A" gives 65 rather than hex 10.
                type = nsPortType.trim().charAt(0);
            } else {
                // Everything else is read as hex after spaces are removed, so "01" gives 1
                // (N_Port) and "8 4" gives 0x84 (E_Port); digits are hex too, so "10" gives 16,
                // which has no name, and non-hex text ends in the catch.
                type = Integer.parseInt(value.replaceAll(" ", ""), 16);
            }
        } catch (Exception e) {
            return NOT_AVAILABLE;
        }
        // Only the listed type bytes have names; any other value, even one that parsed, gives Not
        // Available.
        switch (type) {
            case 0x00: return "Unknown";
            case 0x01: return "N_Port";
            case 0x02: return "NL_Port";
            case 0x03: return "F/NL_Port";
            case 0x7F: return "Nx_Port";
            case 0x81: return "F_Port";
            case 0x82: return "FL_Port";
            case 0x84: return "E_Port";
            case 0x85: return "B_Port";
            default: return NOT_AVAILABLE;
        }
    }

    /**
     * Vendor from the connUnit description (passed in lower case); "SNIA" when none is named.
     */
    public static String getVendor(String devDesc) {
        // The vendor names are checked in this order and the first one found in the lower-cased
        // text wins, so a description mentioning two of them reports the one checked earlier.
        if (devDesc == null) {
            return "SNIA";
        }
        String desc = devDesc.toLowerCase();
        if (desc.indexOf("brocade") != -1) {
            return "Brocade";
        } else if (desc.indexOf("mcdata") != -1) {
            return "McData";
        } else if (desc.indexOf("qlogic") != -1) {
            return "QLogic";
        } else if (desc.indexOf("cisco") != -1) {
            return "Cisco";
        } else if (desc.indexOf("lightsand") != -1) {
            return "LightSand";
        } else if (desc.indexOf("emulex") != -1) {
            return "Emulex";
        }
        return "SNIA";
    }

    /**
     * connUnitStatus to severity: ok 5, warning 3, failed 1, unknown/unused 6.
     */
    public static int getSeverityFromStatus(String status) {
        return getSeverity(SWITCH_SEVERITY, status);
    }

    /**
     * connUnitPortStatus to severity: ready 5, failure 1, ols 2, warning and the transient states
     * 3, unknown/unused 6.
     */
    public static int getPortSeverityFromStatus(String status) {
        return getSeverity(PORT_SEVERITY, status);
    }

    /**
     * connUnitPortState to severity: online 5, offline 1, bypassed/diagnostics 3, unknown 6.
     */
    public static int getPortSeverityFromAdminState(String adminState) {
        return getSeverity(PORT_ADMIN_SEVERITY, adminState);
    }

    /**
     * connUnitPortSpeed is in kilobytes per second; 250000 gives "2" (Gb/s).
     */
    public static String getSpeedFromKbpsToGbps(int speed) {
        // Multiplying by 8.0 gives kilobits as a double, so large int speeds cannot overflow;
        // dividing by 10000 and truncating keeps whole hundredths of Gb/s, and /100 restores the
        // unit: 250000 gives 200 then 2.0, and 212500 gives 170 then 1.7.
        double gbps = ((long) (speed * 8.0 / 10000)) / 100.0;
        // Whole values print without a decimal part ("2" rather than "2.0"); others keep
        // Double.toString's form, such as "1.7".
        if (gbps == Math.floor(gbps)) {
            return String.valueOf((long) gbps);
        }
        return String.valueOf(gbps);
    }

    public static String getSensorName(String moName, String sensorType, String sensorIdx) {
        // Joined with underscores, so ("sw1", "FAN", "3") gives "sw1_FAN_3"; no part is checked,
        // and a null part prints as "null".
        return moName + "_" + sensorType + "_" + sensorIdx;
    }

    /**
     * Current reading from the sensor message. For BOARD (temperature) and FAN sensors it is the
     * number before a unit (C, Celsius, degrees, RPM), else the last number in the message; for
     * the other types it is the message itself.
     */
    public static String getSensorValue(String vendor, String sensorType, String sensorMessage) {
        // A missing message gives Not Available whatever the sensor type.
        if (sensorMessage == null || sensorMessage.trim().equals("")) {
            return NOT_AVAILABLE;
        }
        // The check is an exact match on the texts getSensorType returns, so any other spelling or
        // case is treated as a non-numeric sensor and the whole trimmed message comes back.
        if (!"BOARD".equals(sensorType) && !"FAN".equals(sensorType)) {
            return sensorMessage.trim();
        }
        Matcher matcher = READING_WITH_UNIT.matcher(sensorMessage);
        // The first number with a unit wins, so "Inlet 35 C, outlet 41 C" gives "35".
        if (matcher.find()) {
            return matcher.group(1);
        }
        String reading = null;
        matcher = NUMBER.matcher(sensorMessage);
        // Without a unit the last number is kept, so "Fan 2 at 4200" gives "4200".
        while (matcher.find()) {
            reading = matcher.group();
        }
        if (reading == null) {
            // vendor is used only in this log line and has no effect on the result.
            out.fine("[ FcFaUtil - getSensorValue ] No reading in message of " + vendor + " sensor : " + sensorMessage);
            return NOT_AVAILABLE;
        }
        return reading;
    }

    /**
     * The row is only added to dataObject; sensorIdx goes into SENSOR_INDEX, the column
     * getSensorId later matches together with SWITCH_ID.
     */
    public static void addSensorRow(DataObject dataObject, long switchId, long sensorId, String sensorIdx, String sensorType, String sensorStatus, String currentReading) throws Exception {
        Row sensorRow = new Row("FcFaSwitchSensor");
        sensorRow.set("SWITCH_ID", switchId);
        sensorRow.set("SENSOR_ID", sensorId);
        sensorRow.set("SENSOR_INDEX", sensorIdx);
        sensorRow.set("SENSOR_TYPE", sensorType);
        sensorRow.set("SENSOR_STATUS", sensorStatus);
        sensorRow.set("CURRENT_READING", currentReading);
        dataObject.addRow(sensorRow);
    }

    /**
     * The id of the switch's sensor with this connUnitSensorIndex, or null if it is not stored.
     */
    public static Long getSensorId(Long switchId, String sensorIdx) {
        try {
            // Switch id and sensor index together select the sensor; when several rows match, only
            // the first row returned is used.
            Criteria criteria = new Criteria(new Column("FcFaSwitchSensor", "SWITCH_ID"), switchId, QueryConstants.EQUAL)
                    .and(new Criteria(new Column("FcFaSwitchSensor", "SENSOR_INDEX"), sensorIdx, QueryConstants.EQUAL));
            DataObject sensorDO = DataAccess.get("FcFaSwitchSensor", criteria);
            if (sensorDO != null && !sensorDO.isEmpty()) {
                Row sensorRow = sensorDO.getRow("FcFaSwitchSensor");
                if (sensorRow != null && sensorRow.get("SENSOR_ID") != null) {
                    // SENSOR_ID is read through Number so any stored integer type converts to a
                    // long.
                    return ((Number) sensorRow.get("SENSOR_ID")).longValue();
                }
            }
        } catch (Exception e) {
            // Failures are logged and end as null, so a failed lookup and a sensor that is not
            // stored give the same result.
            out.warning("[ FcFaUtil - getSensorId ] Exception while fetching the sensor " + sensorIdx + " of switch " + switchId);
            out.throwing(e);
        }
        return null;
    }

    public static boolean updateTemperatureSensor(DataObject dataObject, Long sensorId, String sensorStatus, String currentReading) {
        // A null id, which getSensorId gives for an unknown sensor, skips the update and returns
        // false; otherwise true is returned once the update call returns, with no catch in this
        // method.
        if (sensorId == null) {
            return false;
        }
        // SENSOR_ID alone is the key; Properties.setProperty rejects null values, so sensorStatus
        // and currentReading must not be null.
        Hashtable keyColumns = new Hashtable();
        keyColumns.put("SENSOR_ID", sensorId);
        Properties props = new Properties();
        props.setProperty("SENSOR_STATUS", sensorStatus);
        props.setProperty("CURRENT_READING", currentReading);
        SANDBUtil.updateRowBasedOnDeviceId(dataObject, keyColumns, "FcFaSwitchSensor", props);
        return true;
    }

    public static boolean updateSwitchStatusFields(DataObject dataObject, Long deviceId, String operStatus, String adminStatus) {
        if (deviceId == null) {
            return false;
        }
        try {
            Hashtable keyColumns = new Hashtable();
            // The FcSwitch row is found by DEVICE_ID only.
            keyColumns.put("DEVICE_ID", deviceId);
            Properties props = new Properties();
            // A null status makes setProperty throw, which the catch below turns into false.
            props.setProperty("OPER_STATUS", operStatus);
            props.setProperty("ADMIN_STATUS", adminStatus);
            SANDBUtil.updateRowBasedOnDeviceId(dataObject, keyColumns, "FcSwitch", props);
            return true;
        } catch (Exception e) {
            // Only the id is logged, not the exception itself, and false is returned.
            out.warning("Exception while trying to update fc switch status fields for DEVICE_ID : " + deviceId);
            return false;
        }
    }

    /**
     * Admin status and hardware state go to the FcFaSwitchPort row, the oper status to the Port row.
     */
    public static boolean updatePortStatusFields(DataObject dataObject, Long portId, String operStatus, String adminStatus, String hardwareState) {
        if (portId == null) {
            return false;
        }
        try {
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("PORT_ID", portId);
            Properties props = new Properties();
            props.setProperty("ADMIN_STATUS", adminStatus);
            props.setProperty("PORT_HARDWARE_STATE", hardwareState);
            // This update runs first; if the Port update below then fails, this change stays in
            // dataObject although the method returns false.
            SANDBUtil.updateRowBasedOnDeviceId(dataObject, keyColumns, "FcFaSwitchPort", props);

            Hashtable portKeyColumns = new Hashtable();
            // The Port row is keyed by DEVICE_ID holding the same portId, so a port's PORT_ID and
            // its Port DEVICE_ID are the same value.
            portKeyColumns.put("DEVICE_ID", portId);
            Properties portProps = new Properties();
            portProps.setProperty("OPER_STATUS", operStatus);
            SANDBUtil.updateRowBasedOnDeviceId(dataObject, portKeyColumns, "Port", portProps);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update fc port status fields for DEVICE_ID : " + portId);
            return false;
        }
    }

    /**
     * The switch's ports: for each, "moID" (Long), "portName" (String) and "index" (Integer, the
     * connUnitPortIndex). Ports without a stored index are left out.
     */
    public static List<Map<String, Object>> switchPortDetails(Long switchId) {
        // This list is returned on every path, so the result is empty, or holds the ports added
        // before a failing query, but is never null.
        List<Map<String, Object>> portList = new ArrayList<Map<String, Object>>();
        try {
            DataObject switchPortDO = DataAccess.get("FcSwitchPort", new Criteria(new Column("FcSwitchPort", "SWITCH_ID"), switchId, QueryConstants.EQUAL));
            // Returning here also keeps the two IN queries below from running with an empty id
            // array.
            if (switchPortDO == null || switchPortDO.isEmpty()) {
                return portList;
            }
            List<Long> portIds = new ArrayList<Long>();
            Iterator iter = switchPortDO.getRows("FcSwitchPort");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                // PORT_ID is read through Number so any integer column type is accepted.
                portIds.add(((Number) row.get("PORT_ID")).longValue());
            }
            Long[] ids = portIds.toArray(new Long[0]);

            Map<Long, String> names = new HashMap<Long, String>();
            // One IN query fetches the names of all the ports at once, keyed by device id.
            DataObject nameDO = DataAccess.get("SanManagedObject", new Criteria(new Column("SanManagedObject", "DEVICE_ID"), ids, QueryConstants.IN));
            iter = nameDO.getRows("SanManagedObject");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                names.put(((Number) row.get("DEVICE_ID")).longValue(), (String) row.get("NAME"));
            }

            // Port rows drive the output, so the list follows this query's order, and a port is
            // listed only when it has a Port row, a stored PORT_INDEX and a name.
            DataObject portDO = DataAccess.get("Port", new Criteria(new Column("Port", "DEVICE_ID"), ids, QueryConstants.IN));
            iter = portDO.getRows("Port");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                Long portId = ((Number) row.get("DEVICE_ID")).longValue();
                Object index = row.get("PORT_INDEX");
                if (index == null || names.get(portId) == null) {
                    continue;
                }
                Map<String, Object> portDetails = new HashMap<String, Object>();
                portDetails.put("moID", portId);
                portDetails.put("portName", names.get(portId));
                // The index is stored as an Integer whatever numeric type the column returns, as
                // the method contract promises.
                portDetails.put("index", Integer.valueOf(((Number) index).intValue()));
                portList.add(portDetails);
            }
        } catch (Exception e) {
            out.warning("[ FcFaUtil - switchPortDetails ] Exception while fetching the ports of switch " + switchId + ". Message = " + e.getMessage());
            out.throwing(e);
        }
        return portList;
    }

    /**
     * Readings of the switch's sensors, read from its sensor table over SNMP with the switch's
     * credentials, keyed "TYPE#index" (e.g. "BOARD#1", "FAN#3"), as Integers; -1 where the reading
     * is not a number. Null when the sensor table cannot be read.
     */
    public static Map fetchSensorReading(ManagedObject switchMO) {
        try {
            // Credentials are looked up by the switch's moID, and its IP address is added to the
            // same Properties before the target is built.
            Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(switchMO.getMoID());
            deviceProps.put("ipAddress", ((TopoObject) switchMO).getIpAddress());
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
            // Without a target nothing can be polled; this is reported as null, like an unreadable
            // table.
            if (target == null) {
                return null;
            }
            // connUnitSensorUnitId, Index, Message and Type
            String[] sensorAttributes = {".1.3.6.1.3.94.1.8.1.1", ".1.3.6.1.3.94.1.8.1.2", ".1.3.6.1.3.94.1.8.1.6", ".1.3.6.1.3.94.1.8.1.7"};
            // Partial responses are accepted so a column missing from the agent does not fail the
            // whole table read.
            target.setAttemptPartial(true);
            target.setObjectIDList(sensorAttributes);
            SnmpVarBind[][] sensorTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), sensorAttributes, 1);
            // Resources are released as soon as the walk returns, before its result is checked.
            target.releaseResources();
            if (sensorTable == null) {
                return null;
            }
            SnmpVar[][] sensorVarArr = SnmpUtil.getVariablesTableFromVarBindsTable(sensorTable);
            // The instance user property selects this switch: a row is kept when the instance part
            // of its connUnitSensorUnitId OID contains this text anywhere.
            String connUnitId = switchMO.getUserProperty("instance");
            Map<String, Integer> readings = new HashMap<String, Integer>();
            for (int rowIdx = 0; rowIdx < sensorVarArr.length; rowIdx++) {
                // only the sensors of this switch's connUnit
                if (sensorVarArr[rowIdx] == null || SnmpUtil.getInstanceString(sensorTable[rowIdx][0], sensorAttributes[0] + ".").indexOf(connUnitId) == -1) {
                    continue;
                }
                // Columns follow sensorAttributes: 0 is the unit id, 1 the index, 2 the message
                // and 3 the type code.
                String[] sensorArr = SnmpUtil.processResponse(sensorVarArr[rowIdx]);
                String sensorType = getSensorType(sensorArr[3]);
                int value = -1;
                try {
                    // The text reading is parsed as a double and cut to an int, so "41.5" gives
                    // 41; for types other than BOARD and FAN the whole message comes back, and
                    // unless it is itself a number the value stays -1.
                    value = (int) Double.parseDouble(getSensorValue(switchMO.getUserProperty("vendor"), sensorType, sensorArr[2]).trim());
                } catch (Exception e) {
                    value = -1;
                }
                // Keys look like "FAN#3"; a second row with the same type and index replaces the
                // first.
                readings.put(sensorType + "#" + sensorArr[1], Integer.valueOf(value));
            }
            return readings;
        } catch (Exception e) {
            // Any failure, the credential lookup included, is logged and returns null, the same
            // result as an unreadable table.
            out.warning("[ FcFaUtil - fetchSensorReading ] Exception while fetching the sensor readings of " + switchMO.getName());
            out.throwing(e);
        }
        return null;
    }
}
