/*
 * Collects hardware, capacity, performance, licence and snapshot data from a storage cluster over
 * SNMP and turns each table row into a ComponentProperty whose property map is keyed by column
 * names. The constructor copies the connection settings into snmpdeviceProps. Each fetch method
 * that takes only a device id passes those settings, or, when they are absent, stored device
 * credentials plus the IP, to an overload that does the work. Every worker builds a fresh
 * SnmpTarget, sets one OID list constant, reads all variable bindings, realigns rows for holes,
 * converts each row to strings by position, and releases the target in a finally block. A null
 * table is logged through printResponseError and yields null; fetchClusterInfo rethrows
 * exceptions, while the other workers log them and return null, or an empty map in
 * fetchNodeTypeAndAccess.
 */
package com.me.opstor.datacollector;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ComponentProperty;
import com.me.opstor.constants.EMCIsilonSNMPConstants;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.SnmpUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Each instance holds the settings for one device; every fetch call opens and releases its own
 * SnmpTarget, so no SNMP session is kept between calls.
 */
public class EMCIsilonSNMPDataCollector {

	/**
	 * Static, so every collector instance writes to the same logger.
	 */
	private static SANLogger out = new SANLogger(EMCIsilonSNMPDataCollector.class.getName());

	/**
	 * Filled from the ipAddress property and used as the ipAddress entry whenever credentials are
	 * loaded from storage instead of snmpdeviceProps.
	 */
	private String ip = null;
	/**
	 * Default kept when the PORT property is missing or not a whole number, because the parse
	 * fails before the assignment.
	 */
	private int port = 161;
	private String community = null;
	/**
	 * Default kept, like port, when TIMEOUT is missing or does not parse.
	 */
	private int timeout = 15;
	private int snmpVersion = 1;
	/**
	 * Connection settings handed to SANUtil.buildSNMPTarget by every single-argument fetch method;
	 * the constructor creates it before reading any property.
	 */
	private Properties snmpdeviceProps = null;
	private SnmpTarget target = null;

	/**
	 * Each property is copied in its own try block, so a missing or bad value only drops that one
	 * key and logs a warning. A null collectorProps makes each block fail on its own, leaving an
	 * empty snmpdeviceProps and the field defaults.
	 */
	public EMCIsilonSNMPDataCollector(Properties collectorProps) throws Exception {
		// Only the property keys are logged, the community string is a credential
		out.info("[ EMCIsilonSNMPDataCollector ] Collector Props keys = " + (collectorProps != null ? collectorProps.keySet() : null));
		// Created before the try blocks, so snmpdeviceProps is non-null once the constructor
		// returns, even if every property below fails.
		snmpdeviceProps = new Properties();

		try {
			// Properties.setProperty rejects a null value with a NullPointerException, so a
			// missing ipAddress leaves the key out of snmpdeviceProps, while the ip field stays
			// null.
			ip = collectorProps.getProperty("ipAddress");
			this.snmpdeviceProps.setProperty("ipAddress", ip);
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector ] Exception while getting the property ipAddress. Message = " + e.getMessage());
			out.throwing(e);
		}
		try {
			// Integer.parseInt throws NumberFormatException on null or on text such as "161a",
			// which skips the copy and leaves PORT absent from snmpdeviceProps.
			port = Integer.parseInt(collectorProps.getProperty("PORT"));
			this.snmpdeviceProps.setProperty("PORT", String.valueOf(port));
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector ] Exception while getting the property snmpport. Message = " + e.getMessage());
			out.throwing(e);
		}
		try {
			// As with ipAddress, a missing COMMUNITY throws on setProperty and leaves the key out.
			community = collectorProps.getProperty("COMMUNITY");
			this.snmpdeviceProps.setProperty("COMMUNITY", community);
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector ] Exception while getting the property community. Message = " + e.getMessage());
			out.throwing(e);
		}
		try {
			// Same parse rule as PORT: a bad value keeps 15 in the field and leaves TIMEOUT out of
			// snmpdeviceProps.
			timeout = Integer.parseInt(collectorProps.getProperty("TIMEOUT"));
			this.snmpdeviceProps.setProperty("TIMEOUT", String.valueOf(timeout));
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector ] Exception while getting the property timeout. Message = " + e.getMessage());
			out.throwing(e);
		}
		try {
			// Copied as the raw string, with no parsing; a missing value throws on setProperty and
			// the key stays absent.
			this.snmpdeviceProps.setProperty("snmpversion", collectorProps.getProperty("snmpversion"));
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector ] Exception while getting the snmpversion. Message = " + e.getMessage());
			out.throwing(e);
		}
		try {
			// RETRIES is the only setting with a fallback written into snmpdeviceProps: a missing
			// value becomes "0".
			String retries = collectorProps.getProperty("RETRIES");
			if (retries != null) {
				this.snmpdeviceProps.setProperty("RETRIES", retries);
			} else {
				this.snmpdeviceProps.setProperty("RETRIES", "0");
			}
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector ] Exception while getting the snmpversion. Message = " + e.getMessage());
			out.throwing(e);
		}
		// Logs the parsed field values, so the port and timeout shown are the defaults when
		// parsing failed.
		out.info("[ EMCIsilonSNMPDataCollector ] IP = " + ip + ". Port = " + port + ". Community = ****" + ". Timeout = " + timeout);
	}

	/**
	 * Uses the constructor's settings when present; otherwise it loads the stored SNMP credentials
	 * for the device and adds the ipAddress entry.
	 */
	public List<ComponentModel> fetchClusterInfo(long deviceId) throws Exception {
		if (this.snmpdeviceProps != null) {
			return fetchClusterInfo(deviceId, this.snmpdeviceProps);
		}

		// The stored credentials become the defaults of a new Properties object, so the ipAddress
		// put below lands in the new object and lookups fall back to the credentials for every
		// other key.
		Properties deviceProps = new Properties(CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(Long.valueOf(deviceId)));
		deviceProps.put("ipAddress", ip);
		return fetchClusterInfo(deviceId, deviceProps);
	}

	/**
	 * Reads the cluster-wide OID list and returns one "EMCIsilonCluster" component per usable row.
	 * Unlike the other workers, any exception is logged and then rethrown to the caller, and null
	 * is returned only when the SNMP table itself is null.
	 */
	public List<ComponentModel> fetchClusterInfo(long deviceId, Properties deviceProps) throws Exception {
		out.info("[ EMCIsilonSNMPDataCollector - fetchClusterInfo ] Inside fetchClusterInfo()...");
		SnmpTarget target = null;
		try {
			// A new target per call; the finally block releases it whether the call returns,
			// returns null or throws.
			SANUtil san = new SANUtil();
			target = san.buildSNMPTarget(deviceProps);
			target.setSnmpOIDList(EMCIsilonSNMPConstants.getIsilonSnmpOID(EMCIsilonSNMPConstants.CLUSTERINFO_OIDS));
			// The realigned table is indexed as rows of columns, with the columns in the order of
			// CLUSTERINFO_OIDS, so every index read below depends on that order.
			SnmpVarBind[][] clusterInfoTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), EMCIsilonSNMPConstants.CLUSTERINFO_OIDS, 0);

			if (clusterInfoTable != null) {
				List<ComponentModel> clusterInfoList = new ArrayList<ComponentModel>();
				for (int clusterInfoTableIdx = 0; clusterInfoTableIdx < clusterInfoTable.length; clusterInfoTableIdx++) {
					SnmpVarBind[] varBindArr = clusterInfoTable[clusterInfoTableIdx];
					SnmpVar[] clusterInfoVarArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
					// Rows whose variables come back null are skipped, so the list can hold fewer
					// components than the table has rows, or none at all.
					if (clusterInfoVarArr != null) {
						// resultArr positions 0 to 23 are read below; changing the number or order
						// of OIDs in the constant shifts every key after the change.
						String[] resultArr = SnmpUtil.processResponse(clusterInfoVarArr);
						Map<String, Object> clusterInfoMap = new HashMap<String, Object>();
						clusterInfoMap.put("DEVICE_ID", deviceId);
						// Name, health and GUID are stored as returned, including null.
						clusterInfoMap.put("CLUSTER_NAME", resultArr[0]);
						clusterInfoMap.put("CLUSTERHEALTH", resultArr[1]);
						clusterInfoMap.put("CLUSTER_GUID", resultArr[2]);
						// NODE_COUNT holds an Integer when present and the string "-" when absent.
						// Text that is not a whole number throws here, and the outer catch
						// rethrows it, so no list is returned for the whole call.
						if (resultArr[3] != null) {
							clusterInfoMap.put("NODE_COUNT", Integer.parseInt(resultArr[3]));
						} else {
							clusterInfoMap.put("NODE_COUNT", "-");
						}

						if (resultArr[4] != null) {
							String nodes = resultArr[4];
							clusterInfoMap.put("NODES_CONFIGURED", nodes);
						} else {
							clusterInfoMap.put("NODES_CONFIGURED", "-");
						}
						// A value of ":" is treated the same as a missing one. The same string is
						// stored as both ONLINE_NODES and AVAILABLE_NODES.
						if ((resultArr[5] != null) && (!resultArr[5].equals(":"))) {
							String nodes = resultArr[5];
							clusterInfoMap.put("ONLINE_NODES", nodes);
							clusterInfoMap.put("AVAILABLE_NODES", nodes);
						} else {
							clusterInfoMap.put("ONLINE_NODES", "-");
							clusterInfoMap.put("AVAILABLE_NODES", "-");
						}
						if ((resultArr[6] != null) && (!resultArr[6].equals(":"))) {
							String nodes = resultArr[6];
							clusterInfoMap.put("OFFLINE_NODES", nodes);
						} else {
							clusterInfoMap.put("OFFLINE_NODES", "-");
						}
						// Health is stored a second time under the metric-style key, so it can be
						// read both as a plain field and as a metric.
						clusterInfoMap.put("EMCIsilon_CLUSTER_HEALTH", resultArr[1]);
						// The traffic, CPU and capacity counters from positions 7 to 23 all go
						// through SANUtil.convertToBigInt and are stored as the strings it
						// returns.
						clusterInfoMap.put("EMCIsilon_Cluster_IfsInBytes", SANUtil.convertToBigInt(resultArr[7]));
						clusterInfoMap.put("EMCIsilon_Cluster_IfsInBitsPerSecond", SANUtil.convertToBigInt(resultArr[8]));
						clusterInfoMap.put("EMCIsilon_Cluster_IfsOutBytes", SANUtil.convertToBigInt(resultArr[9]));
						clusterInfoMap.put("EMCIsilon_Cluster_IfsOutBitsPerSecond", SANUtil.convertToBigInt(resultArr[10]));
						clusterInfoMap.put("EMCIsilon_Cluster_NetworkInBytes", SANUtil.convertToBigInt(resultArr[11]));
						clusterInfoMap.put("EMCIsilon_Cluster_NetworkInBitsPerSecond", SANUtil.convertToBigInt(resultArr[12]));
						clusterInfoMap.put("EMCIsilon_Cluster_NetworkOutBytes", SANUtil.convertToBigInt(resultArr[13]));
						clusterInfoMap.put("EMCIsilon_Cluster_NetworkOutBitsPerSecond", SANUtil.convertToBigInt(resultArr[14]));
						clusterInfoMap.put("EMCIsilon_Cluster_CPUUser", SANUtil.convertToBigInt(resultArr[15]));
						clusterInfoMap.put("EMCIsilon_Cluster_CPUNice", SANUtil.convertToBigInt(resultArr[16]));
						clusterInfoMap.put("EMCIsilon_Cluster_CPUSystem", SANUtil.convertToBigInt(resultArr[17]));
						clusterInfoMap.put("EMCIsilon_Cluster_CPUInterupt", SANUtil.convertToBigInt(resultArr[18]));
						clusterInfoMap.put("EMCIsilon_Cluster_CPUIdlePct", SANUtil.convertToBigInt(resultArr[19]));
						clusterInfoMap.put("EMCIsilon_Cluster_ifsTotalBytes", SANUtil.convertToBigInt(resultArr[20]));
						clusterInfoMap.put("EMCIsilon_Cluster_ifsUsedBytes", SANUtil.convertToBigInt(resultArr[21]));
						clusterInfoMap.put("EMCIsilon_Cluster_ifsAvailableBytes", SANUtil.convertToBigInt(resultArr[22]));
						clusterInfoMap.put("EMCIsilon_Cluster_ifsFreeBytes", SANUtil.convertToBigInt(resultArr[23]));
						ComponentProperty clusterInfo = new ComponentProperty();
						clusterInfo.setComponentName("EMCIsilonCluster");
						clusterInfo.setPropertyMap(clusterInfoMap);
						clusterInfoList.add(clusterInfo);
						// The map is logged per row at info level, so the log grows with the
						// number of rows.
						out.info("[ EMCIsilonSNMPDataCollector - fetchClusterInfo ] deviceId : " + deviceId + ", EMC Isilon cluster information Map = " + clusterInfoMap);
					}
				}
				out.info("[ EMCIsilonSNMPDataCollector - fetchClusterInfo ] clusterInfoList : " + clusterInfoList);
				return clusterInfoList;
			}
			// Element 1 of the current thread's stack trace is normally the running method, so the
			// log names fetchClusterInfo without hard-coding it.
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
			// Reached only when the table is null; control then passes the finally block and falls
			// through to return null.
			printResponseError(methodName, target);
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector - fetchClusterInfo ] Exception while fetching EMC Isilon cluster information. deviceId : " + deviceId + ", Message = " + e.getMessage());
			out.throwing(e);
			// Rethrowing makes this the only list-returning fetch method whose caller sees the
			// failure instead of a null result.
			throw e;
		} finally {
			// Runs on every exit path, including the rethrow, so the target is always released
			// once it has been built.
			releaseSNMPTargetResources(target);
		}
		return null;
	}

	/**
	 * Same fallback as fetchClusterInfo, except that the ipAddress entry is put into the
	 * Properties object returned by CredentialsUtil itself.
	 */
	public List<ComponentModel> fetchChassisInfo(long deviceId) throws Exception {
		if (this.snmpdeviceProps != null) {
			return fetchChassisInfo(deviceId, this.snmpdeviceProps);
		}

		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress", ip);
		return fetchChassisInfo(deviceId, deviceProps);
	}

	/**
	 * Returns one "EMCIsilonChassisInfo" component per usable row. Every exception is logged and
	 * swallowed, so callers get null both for an empty reply and for a failure.
	 */
	public List<ComponentModel> fetchChassisInfo(long deviceId, Properties deviceProps) throws Exception {
		out.info("[ EMCIsilonSNMPDataCollector - fetchChassisInfo ] deviceId : " + deviceId + ", Inside fetchChassisInfo()...");
		SnmpTarget target = null;
		SANUtil san = new SANUtil();
		try {
			target = san.buildSNMPTarget(deviceProps);

			target.setSnmpOIDList(EMCIsilonSNMPConstants.getIsilonSnmpOID(EMCIsilonSNMPConstants.CHASSISINFO_OIDS));

			SnmpVarBind[][] chassisInfoTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), EMCIsilonSNMPConstants.CHASSISINFO_OIDS, 0);
			if (chassisInfoTable != null) {
				List<ComponentModel> chassisInfoList = new ArrayList<ComponentModel>();
				// The loop index keeps the cluster name, but it walks the chassis table.
				for (int clusterInfoTableIdx = 0; clusterInfoTableIdx < chassisInfoTable.length; clusterInfoTableIdx++) {
					SnmpVarBind[] varBindArr = chassisInfoTable[clusterInfoTableIdx];
					SnmpVar[] clusterInfoVarArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
					if (clusterInfoVarArr != null) {
						String[] resultArr = SnmpUtil.processResponse(clusterInfoVarArr);
						Map<String, Object> chassisInfoMap = new HashMap<String, Object>();
						ComponentProperty chassisInfo = new ComponentProperty();
						chassisInfo.setComponentName("EMCIsilonChassisInfo");
						chassisInfoMap.put("DEVICE_ID", deviceId);
						// All five chassis columns pass through getStringValue, so null, ":" and
						// "-" become "Not Available" and every other value is trimmed.
						chassisInfoMap.put("CHASSIS_NUMBER", getStringValue(resultArr[0]));
						chassisInfoMap.put("CONFIG_NUMBER", getStringValue(resultArr[1]));
						chassisInfoMap.put("SERIAL_NUMBER", getStringValue(resultArr[2]));
						chassisInfoMap.put("MODEL", getStringValue(resultArr[3]));
						chassisInfoMap.put("EMCIsilon_UNIT_LED_ON", getStringValue(resultArr[4]));
						chassisInfo.setPropertyMap(chassisInfoMap);
						chassisInfoList.add(chassisInfo);
					}
				}
				out.info("[ EMCIsilonSNMPDataCollector - fetchChassisInfo ] chassisInfoList : " + chassisInfoList);
				return chassisInfoList;
			}
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
			printResponseError(methodName, target);
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector - fetchChassisInfo ] Exception while fetching EMC Isilon Chassis information. deviceId : " + deviceId + ", Message = " + e.getMessage());
			out.throwing(e);
		} finally {
			releaseSNMPTargetResources(target);
		}
		// Reached after printResponseError for a null table, or after a swallowed exception.
		return null;
	}

	/**
	 * Settings come from the constructor when present, otherwise from stored credentials plus the
	 * ipAddress entry.
	 */
	public List<ComponentModel> fetchFanInfo(long deviceId) throws Exception {
		if (this.snmpdeviceProps != null) {
			return fetchFanInfo(deviceId, this.snmpdeviceProps);
		}
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress", ip);
		return fetchFanInfo(deviceId, deviceProps);
	}

	/**
	 * Returns one "EMCIsilonFanInfo" component per usable row, or null on a null table or any
	 * exception.
	 */
	public List<ComponentModel> fetchFanInfo(long deviceId, Properties deviceProps) throws Exception {
		out.info("[ EMCIsilonSNMPDataCollector - fetchFanInfo ] deviceId : " + deviceId + ", Inside fetchFanInfo()...");
		SnmpTarget target = null;
		SANUtil san = new SANUtil();
		try {
			target = san.buildSNMPTarget(deviceProps);

			target.setSnmpOIDList(EMCIsilonSNMPConstants.getIsilonSnmpOID(EMCIsilonSNMPConstants.FANINFO_OIDS));

			SnmpVarBind[][] fanInfoTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), EMCIsilonSNMPConstants.FANINFO_OIDS, 0);

			if (fanInfoTable != null) {
				List<ComponentModel> fanInfoList = new ArrayList<ComponentModel>();
				for (int fanInfoTableIdx = 0; fanInfoTableIdx < fanInfoTable.length; fanInfoTableIdx++) {
					SnmpVarBind[] varBindArr = fanInfoTable[fanInfoTableIdx];
					SnmpVar[] fanInfoVarArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
					if (fanInfoVarArr != null) {
						String[] resultArr = SnmpUtil.processResponse(fanInfoVarArr);
						ComponentProperty fanInfo = new ComponentProperty();
						fanInfo.setComponentName("EMCIsilonFanInfo");
						Map<String, Object> fanInfoMap = new HashMap<String, Object>();
						fanInfoMap = new HashMap<String, Object>();
						fanInfoMap.put("DEVICE_ID", deviceId);
						// Number, name and description are stored raw, so null or ":" values reach
						// the map unchanged; only the speed is converted.
						fanInfoMap.put("NUMBER", resultArr[0]);
						fanInfoMap.put("NAME", resultArr[1]);
						fanInfoMap.put("DESCRIPTION", resultArr[2]);
						// The fan speed is the one numeric column in this table and is kept as the
						// string returned by convertToBigInt.
						fanInfoMap.put("EMCIsilon_Fan_Speed", SANUtil.convertToBigInt(resultArr[3]));
						fanInfo.setPropertyMap(fanInfoMap);
						out.info("[EMCIsilonDataModeller fetchFanInfo] deviceId : " + deviceId + ", fanInfoMap : " + fanInfoMap);
						fanInfoList.add(fanInfo);
					}
				}
				out.info("[ EMCIsilonSNMPDataCollector - fetchFanInfo ] fanInfoList : " + fanInfoList);
				return fanInfoList;
			}
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
			printResponseError(methodName, target);
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector - fetchFanInfo ] Exception while fetching EMC Isilon Fan information. deviceId : " + deviceId + ", Message = " + e.getMessage());
			out.throwing(e);
		} finally {
			releaseSNMPTargetResources(target);
		}
		return null;
	}

	/**
	 * Settings come from the constructor when present, otherwise from stored credentials plus the
	 * ipAddress entry.
	 */
	public List<ComponentModel> fetchTemparatureSensorInfo(long deviceId) throws Exception {
		if (this.snmpdeviceProps != null) {
			return fetchTemparatureSensorInfo(deviceId, this.snmpdeviceProps);
		}
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress", ip);
		return fetchTemparatureSensorInfo(deviceId, deviceProps);
	}

	/**
	 * Returns one "EMCIsilonTemperatureSensorInfo" component per usable row, or null on a null
	 * table or any exception.
	 */
	public List<ComponentModel> fetchTemparatureSensorInfo(long deviceId, Properties deviceProps) throws Exception {
		out.info("[ EMCIsilonSNMPDataCollector - fetchTemparatureSensorInfo ] deviceId : " + deviceId + ", Inside fetchTemparatureSensorInfo()...");
		SnmpTarget target = null;
		SANUtil san = new SANUtil();
		try {

			target = san.buildSNMPTarget(deviceProps);

			target.setSnmpOIDList(EMCIsilonSNMPConstants.getIsilonSnmpOID(EMCIsilonSNMPConstants.TEMPARATURESENSORINFO_OIDS));

			SnmpVarBind[][] temparatureSensorInfoTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), EMCIsilonSNMPConstants.TEMPARATURESENSORINFO_OIDS, 0);

			if (temparatureSensorInfoTable != null) {
				List<ComponentModel> temparatureSensorInfoList = new ArrayList<ComponentModel>();
				for (int temparatureSensorInfoTableIdx = 0; temparatureSensorInfoTableIdx < temparatureSensorInfoTable.length; temparatureSensorInfoTableIdx++) {
					SnmpVarBind[] varBindArr = temparatureSensorInfoTable[temparatureSensorInfoTableIdx];
					SnmpVar[] temparatureSensorInfoVarArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
					if (temparatureSensorInfoVarArr != null) {
						String[] resultArr = SnmpUtil.processResponse(temparatureSensorInfoVarArr);
						ComponentProperty temparatureSensorInfo = new ComponentProperty();
						temparatureSensorInfo.setComponentName("EMCIsilonTemperatureSensorInfo");
						Map<String, Object> temparatureSensorInfoMap = new HashMap<String, Object>();
						temparatureSensorInfoMap.put("DEVICE_ID", deviceId);
						// The first three columns are stored raw, as in the fan table.
						temparatureSensorInfoMap.put("NUMBER", resultArr[0]);
						temparatureSensorInfoMap.put("NAME", resultArr[1]);
						temparatureSensorInfoMap.put("DESCRIPTION", resultArr[2]);
						// The inner try keeps one bad reading from discarding the whole list: its
						// failure is logged and replaced by "0".
						try {
							// BigDecimal.toBigInteger drops the fraction toward zero, so "37.8" is
							// stored as "37" and "-2.5" as "-2". A null or non-numeric value
							// throws and falls to the catch.
							temparatureSensorInfoMap.put("EMCIsilon_TemperatureSensor_Value", new BigDecimal(resultArr[3]).toBigInteger() + "");
						} catch (Exception e) {
							temparatureSensorInfoMap.put("EMCIsilon_TemperatureSensor_Value", "0");
							out.throwing(e);
						}
						temparatureSensorInfo.setPropertyMap(temparatureSensorInfoMap);
						out.info("[EMCIsilonSNMPDataCollector fetchTemparatureSensorInfo] deviceId : " + deviceId + ", temparatureSensorInfoMap : " + temparatureSensorInfoMap);
						temparatureSensorInfoList.add(temparatureSensorInfo);
					}
				}
				out.info("[ EMCIsilonSNMPDataCollector - fetchTemparatureSensorInfo ] temparatureSensorInfoList : " + temparatureSensorInfoList);
				return temparatureSensorInfoList;
			}
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
			printResponseError(methodName, target);
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector - fetchTemparatureSensorInfo ] Exception while fetching EMC Isilon Temparature sensor information. deviceId : " + deviceId + ", Message = " + e.getMessage());
			out.throwing(e);
		} finally {
			releaseSNMPTargetResources(target);
		}
		return null;
	}

	/**
	 * Settings come from the constructor when present, otherwise from stored credentials plus the
	 * ipAddress entry.
	 */
	public List<ComponentModel> fetchPowerSensorInfo(long deviceId) throws Exception {
		if (this.snmpdeviceProps != null) {
			return fetchPowerSensorInfo(deviceId, this.snmpdeviceProps);
		}
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress", ip);
		return fetchPowerSensorInfo(deviceId, deviceProps);
	}

	/**
	 * Returns one "EMCIsilonPowerSensorInfo" component per usable row, or null on a null table or
	 * any exception.
	 */
	public List<ComponentModel> fetchPowerSensorInfo(long deviceId, Properties deviceProps) throws Exception {
		out.info("[ EMCIsilonSNMPDataCollector - fetchPowerSensorInfo ] deviceId : " + deviceId + ", Inside fetchPowerSensorInfo()...");
		SnmpTarget target = null;
		SANUtil san = new SANUtil();
		try {
			target = san.buildSNMPTarget(deviceProps);
			target.setSnmpOIDList(EMCIsilonSNMPConstants.getIsilonSnmpOID(EMCIsilonSNMPConstants.POWERSENSORINFO_OIDS));

			SnmpVarBind[][] powerSensorInfoTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), EMCIsilonSNMPConstants.POWERSENSORINFO_OIDS, 0);
			if (powerSensorInfoTable != null) {
				List<ComponentModel> powerSensorInfoList = new ArrayList<ComponentModel>();
				for (int powerSensorInfoTableIdx = 0; powerSensorInfoTableIdx < powerSensorInfoTable.length; powerSensorInfoTableIdx++) {
					SnmpVarBind[] varBindArr = powerSensorInfoTable[powerSensorInfoTableIdx];
					SnmpVar[] powerSensorInfoVarArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
					if (powerSensorInfoVarArr != null) {
						String[] resultArr = SnmpUtil.processResponse(powerSensorInfoVarArr);
						ComponentProperty powerSensorInfo = new ComponentProperty();
						powerSensorInfo.setComponentName("EMCIsilonPowerSensorInfo");
						Map<String, Object> powerSensorInfoMap = new HashMap<String, Object>();
						powerSensorInfoMap.put("DEVICE_ID", deviceId);
						powerSensorInfoMap.put("NUMBER", resultArr[0]);
						powerSensorInfoMap.put("NAME", resultArr[1]);
						powerSensorInfoMap.put("DESCRIPTION", resultArr[2]);
						// Unlike the temperature table, a null reading leaves the value key out of
						// the map entirely instead of storing "0"; only a non-null, non-numeric
						// reading becomes "0".
						if (resultArr[3] != null) {
							try {
								// Truncated toward zero as for temperatures, so "12.9" is stored
								// as "12".
								powerSensorInfoMap.put("EMCIsilon_PowerSensor_Value", new BigDecimal(resultArr[3]).toBigInteger() + "");
							} catch (Exception e) {
								powerSensorInfoMap.put("EMCIsilon_PowerSensor_Value", "0");
								out.throwing(e);
							}
						}
						powerSensorInfo.setPropertyMap(powerSensorInfoMap);
						out.info("[EMCIsilonSNMPDataCollector fetchPowerSensorInfo] deviceId : " + deviceId + ", powerSensorInfoMap : " + powerSensorInfoMap);
						powerSensorInfoList.add(powerSensorInfo);
					}
				}
				out.info("[ EMCIsilonSNMPDataCollector - fetchPowerSensorInfo ] powerSensorInfoList : " + powerSensorInfoList);
				return powerSensorInfoList;
			}
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
			printResponseError(methodName, target);
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector - fetchPowerSensorInfo ] Exception while fetching EMC Isilon Power sensor information. deviceId : " + deviceId + ", Message = " + e.getMessage());
			out.throwing(e);
		} finally {
			releaseSNMPTargetResources(target);
		}
		return null;
	}

	/**
	 * Settings come from the constructor when present, otherwise from stored credentials plus the
	 * ipAddress entry.
	 */
	public List<ComponentModel> fetchLicenseInfo(long deviceId) throws Exception {
		if (this.snmpdeviceProps != null) {
			return fetchLicenseInfo(deviceId, this.snmpdeviceProps);
		}
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress", ip);
		return fetchLicenseInfo(deviceId, deviceProps);
	}

	/**
	 * Returns one "EMCIsilonLicenseInfo" component per usable row, or null on a null table or any
	 * exception.
	 */
	public List<ComponentModel> fetchLicenseInfo(long deviceId, Properties deviceProps) throws Exception {
		out.info("[ EMCIsilonSNMPDataCollector - fetchLicenseInfo ] deviceId : " + deviceId + ", Inside fetchLicenseInfo()...");
		SnmpTarget target = null;
		SANUtil san = new SANUtil();
		try {
			target = san.buildSNMPTarget(deviceProps);
			target.setSnmpOIDList(EMCIsilonSNMPConstants.getIsilonSnmpOID(EMCIsilonSNMPConstants.LICENSETABLE_OIDS));

			SnmpVarBind[][] licenseTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), EMCIsilonSNMPConstants.LICENSETABLE_OIDS, 0);
			if (licenseTable != null) {
				List<ComponentModel> licenseInfoList = new ArrayList<ComponentModel>();
				for (int licenseTableIdx = 0; licenseTableIdx < licenseTable.length; licenseTableIdx++) {
					SnmpVarBind[] varBindArr = licenseTable[licenseTableIdx];
					SnmpVar[] licenseTableVarArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
					if (licenseTableVarArr != null) {
						String[] resultArr = SnmpUtil.processResponse(licenseTableVarArr);
						Map<String, Object> licenseInfoMap = new HashMap<String, Object>();
						licenseInfoMap.put("DEVICE_ID", deviceId);
						// The module name, status and expiration date are stored as raw strings;
						// the date is not parsed, unlike the snapshot dates.
						licenseInfoMap.put("licenseModuleName", resultArr[0]);
						licenseInfoMap.put("licenseStatus", resultArr[1]);
						licenseInfoMap.put("licenseExpirationDate", resultArr[2]);
						ComponentProperty licenseInfo = new ComponentProperty();
						licenseInfo.setComponentName("EMCIsilonLicenseInfo");
						licenseInfo.setPropertyMap(licenseInfoMap);
						licenseInfoList.add(licenseInfo);
					}
				}
				out.info("[ EMCIsilonSNMPDataCollector - fetchLicenseInfo ] licenseInfoList : " + licenseInfoList);
				return licenseInfoList;
			}
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
			printResponseError(methodName, target);
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector - fetchLicenseInfo ] Exception while fetching EMC Isilon License information. deviceId : " + deviceId + ", Message = " + e.getMessage());
			out.throwing(e);
		} finally {
			releaseSNMPTargetResources(target);
		}
		return null;
	}

	/**
	 * Settings come from the constructor when present, otherwise from stored credentials plus the
	 * ipAddress entry.
	 */
	public List<ComponentModel> fetchSnapshotInfo(long deviceId) throws Exception {
		if (this.snmpdeviceProps != null) {
			return fetchSnapshotInfo(deviceId, this.snmpdeviceProps);
		}

		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress", ip);
		return fetchSnapshotInfo(deviceId, deviceProps);
	}

	/**
	 * Returns one "EMCIsilonClusterSnapshot" component per usable row, or null on a null table or
	 * any exception. It declares no checked exception, because everything is caught inside.
	 */
	public List<ComponentModel> fetchSnapshotInfo(long deviceId, Properties deviceProps) {
		out.info("[ EMCIsilonSNMPDataCollector - fetchSnapshotInfo ] deviceId : " + deviceId + ", Inside fetchSnapshotInfo()...");
		SnmpTarget target = null;
		try {
			SANUtil san = new SANUtil();
			target = san.buildSNMPTarget(deviceProps);

			target.setSnmpOIDList(EMCIsilonSNMPConstants.getIsilonSnmpOID(EMCIsilonSNMPConstants.SNAPSHOTTABLE));
			SnmpVarBind[][] snapshotTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), EMCIsilonSNMPConstants.SNAPSHOTTABLE, 0);
			if (snapshotTable != null) {
				List<ComponentModel> clusterSnapshotInfoList = new ArrayList<ComponentModel>();
				for (int snapshotTableIdx = 0; snapshotTableIdx < snapshotTable.length; snapshotTableIdx++) {
					SnmpVarBind[] varBindArr = snapshotTable[snapshotTableIdx];
					SnmpVar[] snapshotTableVarArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
					if (snapshotTableVarArr != null) {
						// Held as Object[] so that getStringValue and getDate accept the entries
						// directly; the array itself comes from processResponse as strings, so the
						// String casts below are valid.
						Object[] resultArr = SnmpUtil.processResponse(snapshotTableVarArr);
						Map<String, Object> snapshotInfoMap = new HashMap<String, Object>();
						snapshotInfoMap.put("DEVICE_ID", deviceId);
						snapshotInfoMap.put("NAME", getStringValue(resultArr[0]));
						// CREATED and EXPIRES are read as seconds since the epoch; see getDate for
						// the conversion and the "Not Available" fallback.
						snapshotInfoMap.put("CREATED", getDate(resultArr[1]));
						snapshotInfoMap.put("EXPIRES", getDate(resultArr[2]));
						// SIZE goes through convertToBigInt without the null or ":" checks used
						// for the disk size.
						snapshotInfoMap.put("SIZE", SANUtil.convertToBigInt((String) resultArr[3]));
						snapshotInfoMap.put("PATH", getStringValue(resultArr[4]));
						snapshotInfoMap.put("ALIASFOR", getStringValue(resultArr[5]));
						// The flag columns 6 to 8 and 10 to 18 become "Yes" only for the exact
						// string "1"; any other value, null included, becomes "No".
						snapshotInfoMap.put("LOCKED", EMCIsilonSNMPDataCollector.getSNMPVarStatus((String) resultArr[6]));
						snapshotInfoMap.put("SCHEDULE_CREATE_ENABLED", EMCIsilonSNMPDataCollector.getSNMPVarStatus((String) resultArr[7]));
						snapshotInfoMap.put("SCHEDULE_DELETE_ENABLED", EMCIsilonSNMPDataCollector.getSNMPVarStatus((String) resultArr[8]));
						// The reserve percentage is kept as a trimmed string, not converted to a
						// number.
						snapshotInfoMap.put("EMCIsilon_Snapshot_PercentReserved", getStringValue(resultArr[9]));
						snapshotInfoMap.put("SCHEDULE_ROOTVISIBILITY_NFS", EMCIsilonSNMPDataCollector.getSNMPVarStatus((String) resultArr[10]));
						snapshotInfoMap.put("SCHEDULE_ROOTACCESS_NFS", EMCIsilonSNMPDataCollector.getSNMPVarStatus((String) resultArr[11]));
						snapshotInfoMap.put("SCHEDULE_SUBDIRACCESS_NFS", EMCIsilonSNMPDataCollector.getSNMPVarStatus((String) resultArr[12]));
						snapshotInfoMap.put("SCHEDULE_ROOTVISIBILITY_CIFS", EMCIsilonSNMPDataCollector.getSNMPVarStatus((String) resultArr[13]));
						snapshotInfoMap.put("SCHEDULE_ROOTACCESS_CIFS", EMCIsilonSNMPDataCollector.getSNMPVarStatus((String) resultArr[14]));
						snapshotInfoMap.put("SCHEDULE_SUBDIRACCESS_CIFS", EMCIsilonSNMPDataCollector.getSNMPVarStatus((String) resultArr[15]));
						snapshotInfoMap.put("SCHEDULE_ROOTVISIBILITY_LOCAL", EMCIsilonSNMPDataCollector.getSNMPVarStatus((String) resultArr[16]));
						snapshotInfoMap.put("SCHEDULE_ROOTACCESS_LOCAL", EMCIsilonSNMPDataCollector.getSNMPVarStatus((String) resultArr[17]));
						snapshotInfoMap.put("SCHEDULE_SUBDIRACCESS_LOCAL", EMCIsilonSNMPDataCollector.getSNMPVarStatus((String) resultArr[18]));
						// Columns 19 to 25 describe the schedule tied to the snapshot and are
						// stored as display strings through getStringValue.
						snapshotInfoMap.put("SCHEDULE_INDEX", getStringValue(resultArr[19]));
						snapshotInfoMap.put("SCHEDULE_NAME", getStringValue(resultArr[20]));
						snapshotInfoMap.put("SCHEDULE_ALIAS", getStringValue(resultArr[21]));
						snapshotInfoMap.put("SCHEDULE_NAMING_PATTERN", getStringValue(resultArr[22]));
						snapshotInfoMap.put("SCHEDULE_SCHEDULE", getStringValue(resultArr[23]));
						snapshotInfoMap.put("SCHEDULE_EXPIRATION", getStringValue(resultArr[24]));
						snapshotInfoMap.put("SCHEDULE_PATH", getStringValue(resultArr[25]));
						ComponentProperty clusterSnapshotInfo = new ComponentProperty();
						clusterSnapshotInfo.setComponentName("EMCIsilonClusterSnapshot");
						clusterSnapshotInfo.setPropertyMap(snapshotInfoMap);
						clusterSnapshotInfoList.add(clusterSnapshotInfo);
						out.info("[EMCIsilonDataModeller fetchSnapshotInfo] deviceId : " + deviceId + ", snapshotInfoMap : " + snapshotInfoMap);
					}
				}
				out.info("[ EMCIsilonSNMPDataCollector - fetchSnapshotInfo ] clusterSnapshotInfoList : " + clusterSnapshotInfoList);
				return clusterSnapshotInfoList;
			}
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
			printResponseError(methodName, target);
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector - fetchSnapshotInfo ] Exception while fetching EMC Isilon snapshot information. deviceId : " + deviceId + ", Message = " + e.getMessage());
			out.throwing(e);
		} finally {
			releaseSNMPTargetResources(target);
		}
		return null;
	}

	/**
	 * Settings come from the constructor when present, otherwise from stored credentials plus the
	 * ipAddress entry.
	 */
	public Map<String, String> fetchNodeTypeAndAccess(long deviceId) throws Exception {
		if (this.snmpdeviceProps != null) {
			return fetchNodeTypeAndAccess(deviceId, this.snmpdeviceProps);
		}
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress", ip);
		return fetchNodeTypeAndAccess(deviceId, deviceProps);
	}

	/**
	 * Returns a map with at most the two keys NODE_TYPE and READONLY. On a null table, no usable
	 * rows or any exception, the map is empty, never null, and printResponseError is not called.
	 */
	public Map<String, String> fetchNodeTypeAndAccess(long deviceId, Properties deviceProps) throws Exception {
		out.info("[ EMCIsilonSNMPDataCollector - fetchNodeTypeAndAccess ] deviceId : " + deviceId + ", Inside fetchNodeTypeAndAccess()...");
		SnmpTarget target = null;
		// Created before the try, so the catch path still returns this empty map.
		Map<String, String> resultMap = new HashMap<String, String>();

		SANUtil san = new SANUtil();
		try {
			target = san.buildSNMPTarget(deviceProps);
			target.setSnmpOIDList(EMCIsilonSNMPConstants.getIsilonSnmpOID(EMCIsilonSNMPConstants.NODE_TYPEANDACCESS));
			SnmpVarBind[][] nodeTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), EMCIsilonSNMPConstants.NODE_TYPEANDACCESS, 0);
			if (nodeTable != null) {
				for (int nodeTableIdx = 0; nodeTableIdx < nodeTable.length; nodeTableIdx++) {
					SnmpVarBind[] varBindArr = nodeTable[nodeTableIdx];
					SnmpVar[] nodeTableVarArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
					if (nodeTableVarArr != null) {
						// One shared map is overwritten on every row, so when several rows arrive
						// the last usable row decides both values; column 0 is read but not used.
						String[] resultArr = SnmpUtil.processResponse(nodeTableVarArr);
						// Raw "0" becomes "RAID" and "1" becomes "Accelerator"; see getNodeType.
						resultMap.put("NODE_TYPE", getNodeType(resultArr[1]));
						// Raw "0" becomes "No" and "1" becomes "Yes"; see getNodeAccess.
						resultMap.put("READONLY", getNodeAccess(resultArr[2]));
					}
				}
			}
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector - fetchNodeTypeAndAccess ] Exception while fetching EMC Isilon node type and access. deviceId : " + deviceId + ", Message = " + e.getMessage());
			out.throwing(e);
		} finally {
			releaseSNMPTargetResources(target);
		}

		out.info("[ EMCIsilonSNMPDataCollector - fetchNodeTypeAndAccess ] resultMap : " + resultMap);
		return resultMap;
	}

	/**
	 * Settings come from the constructor when present, otherwise from stored credentials plus the
	 * ipAddress entry.
	 */
	public List<ComponentModel> fetchNodeStatsInfo(long deviceId) throws Exception {
		if (this.snmpdeviceProps != null) {
			return fetchNodeStatsInfo(deviceId, this.snmpdeviceProps);
		}
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress", ip);
		return fetchNodeStatsInfo(deviceId, deviceProps);
	}

	/**
	 * Returns one "EMCIsilonNodeInfo" component per usable row, or null on a null table or any
	 * exception.
	 */
	public List<ComponentModel> fetchNodeStatsInfo(long deviceId, Properties deviceProps) throws Exception {
		out.info("[ EMCIsilonSNMPDataCollector - fetchNodeStatsInfo ] deviceId : " + deviceId + ", Inside fetchNodeStatsInfo()...");
		SnmpTarget target = null;
		SANUtil san = new SANUtil();
		try {
			target = san.buildSNMPTarget(deviceProps);

			target.setSnmpOIDList(EMCIsilonSNMPConstants.getIsilonSnmpOID(EMCIsilonSNMPConstants.NODESTATUS_OIDS));

			SnmpVarBind[][] nodeTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), EMCIsilonSNMPConstants.NODESTATUS_OIDS, 0);
			if (nodeTable != null) {
				List<ComponentModel> nodeInfoList = new ArrayList<ComponentModel>();
				for (int nodeTableIdx = 0; nodeTableIdx < nodeTable.length; nodeTableIdx++) {
					SnmpVarBind[] varBindArr = nodeTable[nodeTableIdx];
					SnmpVar[] nodeTableVarArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
					if (nodeTableVarArr != null) {
						String[] resultArr = SnmpUtil.processResponse(nodeTableVarArr);
						Map<String, Object> nodeInfoMap = new HashMap<String, Object>();
						nodeInfoMap.put("DEVICE_ID", deviceId);
						// Name, health, type and read-only flag are stored raw here, unlike
						// fetchNodeTypeAndAccess, which maps type and access codes to words.
						nodeInfoMap.put("NAME", resultArr[0]);
						nodeInfoMap.put("HEALTH", resultArr[1]);
						nodeInfoMap.put("TYPE", resultArr[2]);
						nodeInfoMap.put("READONLY", resultArr[3]);
						// Positions 4 to 21 are traffic and CPU counters, all converted with
						// convertToBigInt; positions 17 to 21 repeat the CPU names under a
						// Performance prefix as separate columns.
						nodeInfoMap.put("EMCIsilon_Node_IfsInBytes", SANUtil.convertToBigInt(resultArr[4]));
						nodeInfoMap.put("EMCIsilon_Node_IfsInBitsPerSecond", SANUtil.convertToBigInt(resultArr[5]));
						nodeInfoMap.put("EMCIsilon_Node_IfsOutBytes", SANUtil.convertToBigInt(resultArr[6]));
						nodeInfoMap.put("EMCIsilon_Node_IfsOutBitsPerSecond", SANUtil.convertToBigInt(resultArr[7]));
						nodeInfoMap.put("EMCIsilon_Node_Network_InBytes", SANUtil.convertToBigInt(resultArr[8]));
						nodeInfoMap.put("EMCIsilon_Node_Network_InBitsPerSecond", SANUtil.convertToBigInt(resultArr[9]));
						nodeInfoMap.put("EMCIsilon_Node_Network_OutBytes", SANUtil.convertToBigInt(resultArr[10]));
						nodeInfoMap.put("EMCIsilon_Node_Network_OutBitsPerSecond", SANUtil.convertToBigInt(resultArr[11]));
						nodeInfoMap.put("EMCIsilon_Node_CPUUser", SANUtil.convertToBigInt(resultArr[12]));
						nodeInfoMap.put("EMCIsilon_Node_CPUNice", SANUtil.convertToBigInt(resultArr[13]));
						nodeInfoMap.put("EMCIsilon_Node_CPUSystem", SANUtil.convertToBigInt(resultArr[14]));
						nodeInfoMap.put("EMCIsilon_Node_CPUInterrupt", SANUtil.convertToBigInt(resultArr[15]));
						nodeInfoMap.put("EMCIsilon_Node_CPUIdle", SANUtil.convertToBigInt(resultArr[16]));
						nodeInfoMap.put("EMCIsilon_Node_Performance_CPUUser", SANUtil.convertToBigInt(resultArr[17]));
						nodeInfoMap.put("EMCIsilon_Node_Performance_CPUNice", SANUtil.convertToBigInt(resultArr[18]));
						nodeInfoMap.put("EMCIsilon_Node_Performance_CPUSystem", SANUtil.convertToBigInt(resultArr[19]));
						nodeInfoMap.put("EMCIsilon_Node_Performance_CPUInterrupt", SANUtil.convertToBigInt(resultArr[20]));
						nodeInfoMap.put("EMCIsilon_Node_Performance_CPUIdle", SANUtil.convertToBigInt(resultArr[21]));
						ComponentProperty nodeInfo = new ComponentProperty();
						nodeInfo.setComponentName("EMCIsilonNodeInfo");
						nodeInfo.setPropertyMap(nodeInfoMap);
						nodeInfoList.add(nodeInfo);
					}
				}
				out.info("[ EMCIsilonSNMPDataCollector - fetchNodeStatsInfo ] nodeInfoList : " + nodeInfoList);
				return nodeInfoList;
			}
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
			printResponseError(methodName, target);
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector - fetchNodeStatsInfo ] Exception while fetching EMC Isilon node stats information. deviceId : " + deviceId + ", Message = " + e.getMessage());
			out.throwing(e);
		} finally {
			releaseSNMPTargetResources(target);
		}
		return null;
	}

	/**
	 * Delegates with a null DataObject.
	 */
	public List<ComponentModel> fetchNodeProtocolStatsInfo(long deviceId) throws Exception {
		return fetchNodeProtocolStatsInfo(null, deviceId);
	}

	/**
	 * Settings come from the constructor when present, otherwise from stored credentials plus the
	 * ipAddress entry.
	 */
	public List<ComponentModel> fetchNodeProtocolStatsInfo(DataObject dataObject, long deviceId) throws Exception {
		if (this.snmpdeviceProps != null) {
			return fetchNodeProtocolStatsInfo(dataObject, deviceId, this.snmpdeviceProps);
		}
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress", ip);
		return fetchNodeProtocolStatsInfo(dataObject, deviceId, deviceProps);
	}

	/**
	 * Returns one "EMCIsilonNodeProtocol" component per row, tied to a node record found by name.
	 * The dataObject argument is not read in this body.
	 */
	public List<ComponentModel> fetchNodeProtocolStatsInfo(DataObject dataObject, long deviceId, Properties deviceProps) throws Exception {
		out.info("[ EMCIsilonSNMPDataCollector - fetchNodeProtocolStatsInfo ] deviceId : " + deviceId + ", Inside fetchNodeProtocolStatsInfo()...");
		SnmpTarget target = null;
		SANUtil san = new SANUtil();
		try {
			target = san.buildSNMPTarget(deviceProps);
			target.setSnmpOIDList(EMCIsilonSNMPConstants.getIsilonSnmpOID(EMCIsilonSNMPConstants.NODE_PROTOCOL_STATUS_OIDS));
			SnmpVarBind[][] nodeProtocolTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), EMCIsilonSNMPConstants.NODE_PROTOCOL_STATUS_OIDS, 0);

			if (nodeProtocolTable != null) {
				List<ComponentModel> nodeProtocolInfoList = new ArrayList<ComponentModel>();
				for (int nodeProtocolTableIdx = 0; nodeProtocolTableIdx < nodeProtocolTable.length; nodeProtocolTableIdx++) {
					SnmpVarBind[] varBindArr = nodeProtocolTable[nodeProtocolTableIdx];
					SnmpVar[] nodeProtocolTableVarArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
					if (nodeProtocolTableVarArr != null) {
						String[] resultArr = SnmpUtil.processResponse(nodeProtocolTableVarArr);
						// Logs every raw row before any check, so rows later rejected still appear
						// in the log.
						out.info("Node protocol data collection started " + Arrays.toString(resultArr));
						String proName = resultArr[1];
						// A row with a null, empty or "Not Available" protocol name makes the
						// whole call return null at once, dropping rows already built; the finally
						// block still releases the target.
						if ((proName == null) || (proName.equals("Not Available")) || (proName.equals(""))) {
							return null;
						}
						Map<String, Object> nodeProtocolInfoMap = new HashMap<String, Object>();
						// The device id is stored as PARENT_ID, not DEVICE_ID, because each
						// component belongs to a node under the device.
						nodeProtocolInfoMap.put("PARENT_ID", deviceId);
						// The node name joins the device id and column 0: device 42 and index "3"
						// give "Node_42_3".
						String nodeName = "Node_" + deviceId + "_" + resultArr[0];
						// When the server role is 2, the probe key is parsed as a long and
						// appended, so probe key "7" turns "Node_42_3" into "Node_42_3.7". A
						// non-numeric key throws, and the outer catch turns the whole call into
						// null.
						if (NmsUtil.getServerRole() == 2) {
							long probeID = Long.parseLong(NmsUtil.getProbeKey());
							nodeName = nodeName + "." + probeID;
						}
						// The name is trimmed by checkAndTrimMOName before the lookup, while
						// NODE_NAME below stores the untrimmed name.
						long nodeId = SANDBUtil.getDeviceIdFromMOName(SANUtil.checkAndTrimMOName(nodeName));
						nodeProtocolInfoMap.put("NODE_ID", nodeId);
						nodeProtocolInfoMap.put("NODE_NAME", nodeName);
						nodeProtocolInfoMap.put("NODE_PROTOCOLNAME", proName);
						// Metric keys embed the protocol name, so protocol "smb" gives keys such
						// as "EMCIsilon_NodeProtocol_smb_OperationCount", and each protocol yields
						// its own set of keys.
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_OperationCount", SANUtil.convertToBigInt(resultArr[2]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_OperationsPerSecond", SANUtil.convertToBigInt(resultArr[3]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_inMinBytes", SANUtil.convertToBigInt(resultArr[4]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_inMaxBytes", SANUtil.convertToBigInt(resultArr[5]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_inAvgBytes", SANUtil.convertToBigInt(resultArr[6]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_inStdDevBytes", SANUtil.convertToBigInt(resultArr[7]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_inBitsPerSecond", SANUtil.convertToBigInt(resultArr[8]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_outMinBytes", SANUtil.convertToBigInt(resultArr[9]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_outMaxBytes", SANUtil.convertToBigInt(resultArr[10]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_outAvgBytes", SANUtil.convertToBigInt(resultArr[11]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_outStdDevBytes", SANUtil.convertToBigInt(resultArr[12]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_outBitsPerSecond", SANUtil.convertToBigInt(resultArr[13]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_latencyMin", SANUtil.convertToBigInt(resultArr[14]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_latencyMax", SANUtil.convertToBigInt(resultArr[15]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_latencyAverage", SANUtil.convertToBigInt(resultArr[16]));
						nodeProtocolInfoMap.put("EMCIsilon_NodeProtocol_" + proName + "_latencyStdDev", SANUtil.convertToBigInt(resultArr[17]));

						ComponentProperty nodeProtocolInfo = new ComponentProperty();
						nodeProtocolInfo.setComponentName("EMCIsilonNodeProtocol");
						nodeProtocolInfo.setPropertyMap(nodeProtocolInfoMap);
						nodeProtocolInfoList.add(nodeProtocolInfo);
					}
				}
				out.info("[ EMCIsilonSNMPDataCollector - fetchNodeProtocolStatsInfo ] nodeProtocolInfoList : " + nodeProtocolInfoList);
				return nodeProtocolInfoList;
			}
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
			printResponseError(methodName, target);
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector - fetchNodeProtocolStatsInfo ] Exception while fetching EMC Isilon node protocol stats information. deviceId : " + deviceId + ", Message = " + e.getMessage());
			out.throwing(e);
		} finally {
			releaseSNMPTargetResources(target);
		}
		return null;
	}

	/**
	 * Settings come from the constructor when present, otherwise from stored credentials plus the
	 * ipAddress entry.
	 */
	public List<ComponentModel> fetchDiskInfo(long deviceId) throws Exception {
		if (this.snmpdeviceProps != null) {
			return fetchDiskInfo(deviceId, this.snmpdeviceProps);
		}
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
		deviceProps.put("ipAddress", ip);
		return fetchDiskInfo(deviceId, deviceProps);
	}

	/**
	 * Returns one "EMCIsilonDisk" component per usable row, or null on a null table or any
	 * exception.
	 */
	public List<ComponentModel> fetchDiskInfo(long deviceId, Properties deviceProps) throws Exception {
		out.info("[ EMCIsilonSNMPDataCollector - fetchDiskInfo ] deviceId : " + deviceId + ", Inside fetchDiskInfo()...");
		SnmpTarget target = null;
		try {
			SANUtil san = new SANUtil();
			target = san.buildSNMPTarget(deviceProps);

			target.setSnmpOIDList(EMCIsilonSNMPConstants.getIsilonSnmpOID(EMCIsilonSNMPConstants.DISKTABLE_OIDS));
			SnmpVarBind[][] diskTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), EMCIsilonSNMPConstants.DISKTABLE_OIDS, 0);

			if (diskTable != null) {
				List<ComponentModel> diskInfoList = new ArrayList<ComponentModel>();
				for (int diskTableIdx = 0; diskTableIdx < diskTable.length; diskTableIdx++) {
					SnmpVarBind[] varBindArr = diskTable[diskTableIdx];
					SnmpVar[] diskTableVarArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
					if (diskTableVarArr != null) {
						ComponentProperty diskInfo = new ComponentProperty();
						diskInfo.setComponentName("EMCIsilonDisk");
						String[] resultArr = SnmpUtil.processResponse(diskTableVarArr);
						Map<String, Object> diskInfoMap = new HashMap<String, Object>();
						diskInfoMap.put("DEVICE_ID", deviceId);
						// The columns are not read in key order: NAME comes from position 3,
						// LOGICAL_NUMBER from 1 and the status from 4.
						diskInfoMap.put("ID", resultArr[0]);
						diskInfoMap.put("NAME", resultArr[3]);
						diskInfoMap.put("LOGICAL_NUMBER", resultArr[1]);
						diskInfoMap.put("CHASSIS_NUMBER", resultArr[2]);
						diskInfoMap.put("MODEL", resultArr[5]);
						diskInfoMap.put("SERIAL_NUMBER", resultArr[6]);
						diskInfoMap.put("FIRMWARE_VERSION", resultArr[7]);
						// Null, empty and ":" sizes are stored as "0" without attempting a
						// conversion.
						if ((resultArr[8] != null) && (!resultArr[8].equals("")) && (!resultArr[8].equals(":"))) {
							try {
								String value = resultArr[8];
								String valueInBigInt = SANUtil.convertToBigInt(value);
								// The byte count becomes a big-integer string and is then passed
								// to SMICommonUtil.convertBytesIntoGB with "1" as its second
								// argument; a failure in either step is logged and stored as "0",
								// so one bad size keeps the rest of the row.
								diskInfoMap.put("SIZE", SMICommonUtil.convertBytesIntoGB(valueInBigInt, "1"));
							} catch (Exception e) {
								out.throwing(e);
								out.warning("[ EMCIsilonSNMPDataCollector - fetchDiskInfo ] Exception while fetching disk SIZE information. deviceId : " + deviceId + ", Message = " + e.getMessage());
								diskInfoMap.put("SIZE", "0");
							}

						} else {
							diskInfoMap.put("SIZE", "0");
						}
						diskInfoMap.put("EMCIsilon_DISK_STATUS", resultArr[4]);
						// MOUNT_PATH is always a single space, not an empty string.
						diskInfoMap.put("MOUNT_PATH", " ");
						diskInfo.setPropertyMap(diskInfoMap);
						diskInfoList.add(diskInfo);
					}
				}
				out.info("[ EMCIsilonSNMPDataCollector - fetchDiskInfo ] diskInfoList : " + diskInfoList);
				return diskInfoList;
			}
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
			printResponseError(methodName, target);
		} catch (Exception e) {
			out.warning("[ EMCIsilonSNMPDataCollector - fetchDiskInfo ] Exception while fetching EMC Isilon disk information. deviceId : " + deviceId + ", Message = " + e.getMessage());
			out.throwing(e);
		} finally {
			releaseSNMPTargetResources(target);
		}
		return null;
	}

	/**
	 * Precondition: target is non-null, which holds at every call here, because the call follows a
	 * successful setSnmpOIDList on the same target.
	 */
	public void printResponseError(String methodName, SnmpTarget target) {
		int agentErrorCode = target.getErrorCode();
		int agentExceptionCode = target.getExceptionCode();
		// 22 is the SNMP request timeout error code
		if (agentErrorCode == 22) {
			out.warning("[ EMCIsilonSNMPDataCollector - " + methodName + " ] EMC Isilon Request timed out.");
		} else {
			// The value labelled "Error String" is the integer exception code, not a message text.
			out.warning("[ EMCIsilonSNMPDataCollector - " + methodName + " ] Either no response or null response." + "Error Code " + agentErrorCode + " Error String " + agentExceptionCode);
		}
	}

	/**
	 * Swallows and logs release failures, so an error here cannot replace the value being returned
	 * or the exception being rethrown by the calling finally block. A null target, left when
	 * buildSNMPTarget failed, is ignored.
	 */
	private void releaseSNMPTargetResources(SnmpTarget target) {
		try {
			if (target != null) {
				target.releaseResources();
			}
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[ EMCIsilonSNMPDataCollector releaseSNMPTargetResources] Exception while releasing SNMP resources., Error : " + e.getMessage());
		}
	}

	/**
	 * Trims first, then maps null, ":" and "-" to "Not Available": " X410 " becomes "X410" and " :
	 * " becomes "Not Available". An empty string is returned as it is.
	 */
	private String getStringValue(Object result) {
		if ((result == null) || (result.toString().trim().equals(":")) || (result.toString().trim().equals("-"))) {
			return "Not Available";
		}
		return result.toString().trim();
	}

	/**
	 * Only the exact string "1" gives "Yes"; null, "2", " 1" and every other value give "No".
	 * Static and public, so it can be called without a collector instance.
	 */
	public static final String getSNMPVarStatus(String var) {
		if ("1".equals(var)) {
			return "Yes";
		}
		return "No";
	}

	/**
	 * Trims before comparing, so " 0 " still maps to "RAID"; null and any other code give "Not
	 * Available".
	 */
	private String getNodeType(String result) {
		if ((result != null) && (result.trim().equals("0"))) {
			return "RAID";
		}
		if ((result != null) && (result.trim().equals("1"))) {
			return "Accelerator";
		}
		return "Not Available";
	}

	/**
	 * Trims like getNodeType: "1" gives "Yes", "0" gives "No", anything else "Not Available".
	 */
	private String getNodeAccess(String result) {
		if ((result != null) && (result.trim().equals("0"))) {
			return "No";
		}
		if ((result != null) && (result.trim().equals("1"))) {
			return "Yes";
		}
		return "Not Available";
	}

	/**
	 * Treats the value as seconds since the epoch and multiplies by 1000 for Date's milliseconds,
	 * so "1700000000" becomes a Date at 1700000000000 ms before formatting. A null argument turns
	 * into the text "null", which fails to parse and, like any other failure, yields "Not
	 * Available".
	 */
	private Object getDate(Object object) {
		try {
			return SANUtil.formatTime(new Date(Long.parseLong(String.valueOf(object)) * 1000L));
		} catch (Exception e) {
			return "Not Available";
		}
	}
}
