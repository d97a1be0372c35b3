/*
 * Polls a Fibre Channel switch over SNMP during status polling and records the results in one
 * shared DataObject. test first runs a RouterPoller on the device's "stat" PolledData. It then
 * reads the switch status, link table, sensor table and each port's status, with every helper
 * adding its changes to the same fcfaDO. That object is persisted and passed to MonitorNotifier
 * once, after all ports are done. Events go through the inherited generateEvent, and only when a
 * severity change passes each method's filter. Each helper builds its own SnmpTarget from the
 * switch credentials plus "ipAddress" and releases it when it finishes.
 */
package com.me.opstor.statuspoll.fcswitch;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.wan.RouterPoller;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.FcFaUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class FcFaStatusPoller extends AbstractStorageStatusPoller implements UserTester{
	
	static SANLogger out = new SANLogger(FcFaStatusPoller.class.getName());
	
	/**
	 * Read once at class load; Boolean.parseBoolean gives false when the parameter is absent. When
	 * true, updateAllSwitchPortStatus still updates port fields but raises no port events;
	 * updateSwitchPortStatus does not check this flag.
	 */
	public static boolean ignorePortEvent = Boolean.parseBoolean(NmsUtil.getParameter("ignorePortEvent"));
	
	/**
	 * Two table columns walked in updateLinkTableEntriesForThisSwitch: column index 1 is read as
	 * the source port WWN and index 0 as the destination.
	 */
	private static final String[] NS_ATTRIBUTES = {
													".1.3.6.1.3.94.5.2.1.1.4",
													".1.3.6.1.3.94.5.2.1.1.12"
													};
	/**
	 * Column 0 is used only to recover the row's instance suffix for the connUnitId match; column
	 * 1 is the source WWN and column 2 the destination WWN.
	 */
	private static final String[] LINK_ATTRIBUTES = {
													".1.3.6.1.3.94.1.12.1.1",
													".1.3.6.1.3.94.1.12.1.5",
													".1.3.6.1.3.94.1.12.1.8"
													};
	/**
	 * Six columns whose processed values land in sensorArr by position: 1 is the sensor index, 3
	 * the status, 4 the message parsed for the reading and 5 the type.
	 */
	private static final String[] SENSOR_ATTRIBUTES = {
													".1.3.6.1.3.94.1.8.1.1",
													".1.3.6.1.3.94.1.8.1.2",
													".1.3.6.1.3.94.1.8.1.3",
													".1.3.6.1.3.94.1.8.1.4",
													".1.3.6.1.3.94.1.8.1.6",
													".1.3.6.1.3.94.1.8.1.7"
													};
	
	/**
	 * Returns -1 after a full successful pass, or the ManagedObject's status as it was before
	 * polling if any step throws.
	 */
	public int test(ManagedObject mObj, TopoAPI topoApi) {
		try {
			// Only the first PolledData named "stat" for this agent is polled; a failure here is
			// logged and the switch and port update below still runs.
			PolledData pd = null;
			PollAPI pollAPI;
			try {
				pollAPI = (PollAPI) NmsUtil.getAPI("PollAPI");
				Properties props = new Properties();
				props.setProperty("name", "stat");
				props.setProperty("agent", mObj.getName());
				Vector pdatas = pollAPI.getObjects("PolledData", props);
				if(!pdatas.isEmpty()) {
					pd = (PolledData)pdatas.get(0);
				}
				if (pd != null) {
					RouterPoller rPoller = new RouterPoller();
					rPoller.poll((OpManagerObject)mObj, pd, null, null);
				}
			} catch(Exception e) {
				out.throwing(e);
			}
		} catch(Exception e) {
			out.warning("Exception occured during status poll of Interfaces"); 
			out.throwing(e);
		}
		
		out.info("[ FcFaStatusPoller - test ] Statuspoller called for ManagedObject = " + mObj);
		// Captured before any update so it can be compared for switch events and returned
		// unchanged on failure.
		int oldSeverity = mObj.getStatus();
		try {
			DataObject fcfaDO = DataAccess.constructDataObject();
			Long devId = mObj.getMoID();
			// connUnitId becomes the instance suffix of every switch, port, link and sensor OID
			// built below, so the whole pass depends on this lookup.
			String connUnitId = (String)SANDBUtil.getCellValueFromDeviceId(devId, "FcFaSwitch","SWITCH_ID", "CONN_UNIT_ID");
			// The same Properties instance is passed to updateSwitchStatus and to every port call,
			// each of which writes "ipAddress" into it.
			Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(devId);
			
			updateSwitchStatus(fcfaDO, devId, mObj, oldSeverity, connUnitId, deviceProps);
			Map<String, Integer> alertMap = SANDBUtil.getSeveritiesForSource(mObj.getName());
			List<Map<String, Object>> portList = FcFaUtil.switchPortDetails(devId);
			String ipAddress = ((TopoObject)mObj).getIpAddress();
			for (Map<String,Object>portDetails:portList) {
				String entity = portDetails.get("portName") + "_Poll";
				// Port severity is taken from existing alerts keyed "<portName>_Poll", defaulting
				// to 5. For example, port "fc1" with no "fc1_Poll" entry is treated as 5, and that
				// value acts as oldSeverity for the port's change check.
				int severity = alertMap.get(entity) == null ? 5 : alertMap.get(entity);
				updateAllSwitchPortStatus(fcfaDO, mObj.getName(), mObj.getDisplayName(), (Long)portDetails.get("moID"), (String)portDetails.get("portName"), ipAddress, severity, deviceProps, connUnitId, (Integer)portDetails.get("index"));
			}
			// Persisted only after every port has been handled. An exception in any earlier step
			// skips both this update and the notification, although events already raised stay
			// raised.
			DataAccess.update(fcfaDO);
			MonitorNotifier.sendData(fcfaDO,376,1,2);
			return -1;
		} catch(Exception e) {
			out.warning("Problem in statuspoll for " + mObj.getName());
			out.throwing(e);
			return oldSeverity;
		}
	}

	/**
	 * Reads switch admin and operational status, updates the switch fields and may raise a switch
	 * event. It then always refreshes links and sensors, even when no SNMP target could be built
	 * here.
	 */
	private void updateSwitchStatus(DataObject fcfaDO, Long deviceId, ManagedObject mObj, int oldSeverity, String connUnitId, Properties deviceProps) throws Exception {
		out.info("[ FcFaStatusPoller - updateSwitchStatus ] Method called for = " + mObj.getName());
		
		boolean generateEvent = false;
		int switchSeverity = oldSeverity;
		String adminStatus;
		String operStatus;
		String eventMessage = null;
		String ipAddress = ((TopoObject)mObj).getIpAddress();
		out.info("[ FcFaStatusPoller - updateSwitchStatus ] ConnUnitId = " + connUnitId);
		
		deviceProps.put("ipAddress", ipAddress);
		SANUtil sanUtil = new SANUtil();
		SnmpTarget target = sanUtil.buildSNMPTarget(deviceProps);
		if ( target != null ) {
			target.setAttemptPartial(true);
			// Result positions follow this OID order: resultArr[0] is the raw admin value and
			// resultArr[1] the raw operational value.
			target.setObjectIDList(new String[] {".1.3.6.1.3.94.1.6.1.5."+connUnitId, ".1.3.6.1.3.94.1.6.1.6."+connUnitId});
			SnmpVar[] varArr = target.snmpGetVariables();
			out.info("[ FcFaStatusPoller - updateSwitchStatus ] Var Arr = " + varArr);
			// Defaults are used when no values come back. As a result, an error-22 event below
			// reports status "UP", because neither "OFFLINE" nor "FAILED" is set.
			adminStatus = "ONLINE";
			operStatus = "OK";
			if ( varArr != null ) {
				String[] resultArr = SnmpUtil.processResponse(varArr);
				adminStatus = FcFaUtil.getSwitchAdminStatus(resultArr[0]);
				out.info("[ FcFaStatusPoller - updateSwitchStatus ] Admin State = " + adminStatus);
				operStatus = resultArr[1];
				out.info("[ FcFaStatusPoller - updateSwitchStatus ] Operational Status = " + operStatus);
				// Severity is derived from the raw operational value before that value is replaced
				// by its display text on the next line.
				switchSeverity = FcFaUtil.getSeverityFromStatus(operStatus);
				operStatus = FcFaUtil.getSwitchOperStatus(operStatus);
				FcFaUtil.updateSwitchStatusFields(fcfaDO,deviceId, operStatus, adminStatus);
				// Fields are written whatever the admin state, but an event is prepared only while
				// the switch reports "ONLINE".
				if(adminStatus.equals("ONLINE")){
					generateEvent = true;
					eventMessage = "FC SWITCH OPERATIONAL STATUS : "+operStatus+", STATE : "+adminStatus;
				}
			} else {
				int errorCode = target.getErrorCode();
				out.info("[ FcFaStatusPoller - updateSwitchStatus ] Error Code = "+errorCode);
				// Only error code 22 changes severity, setting it to 3 with a ping (3 timeout, 5
				// retries) choosing the message. Any other code only logs, leaving severity at
				// oldSeverity and raising no event.
				if(errorCode == 22) {
					Properties props = new Properties();
					props.setProperty("hostName", ipAddress);
					props.setProperty("pingTimeout", "3");
					props.setProperty("pingRetries", "5");
					generateEvent = true;
					switchSeverity = 3;
					if(!Ping.ping(props)) {
						eventMessage = "FCSWITCH STATUS : IP NOT REACHABLE";
					} else {
						eventMessage = "FCSWITCH STATUS : SNMP AGENT DOWN";
					}
				} else {
					out.warning("[ FcFaStatusPoller - updateSwitchStatus ] SNMP Request failed for ip  " + ipAddress +" the errorCode is "+ errorCode);
				}
			}
			
			// Needs a prepared event and a real change, and suppresses the single case of new 5
			// after old -1. For example, old 1 to new 5 raises an event, while old -1 to new 5
			// does not.
			if (generateEvent && (switchSeverity != oldSeverity) && !(switchSeverity == 5 && oldSeverity == -1)) {
				HashMap<String, String> eventProps = new HashMap<String, String>();
				eventProps.put("category", "FCSwitch");
				eventProps.put("severity",String.valueOf(switchSeverity));
				eventProps.put("sourceMoName", mObj.getName());
				eventProps.put("moName", mObj.getName());
				eventProps.put("eventMsg", eventMessage);
				eventProps.put("sourceDisplayName", mObj.getDisplayName());
				if((adminStatus.equalsIgnoreCase("OFFLINE")) || (operStatus.equalsIgnoreCase("FAILED"))) { //Event from FCSwitch
					eventProps.put("status", "DOWN");
				} else {
					eventProps.put("status", "UP");
				}
				eventProps.put("componentName", "FCSwitch");
				generateEvent(eventProps);
			}
			target.releaseResources();
		} else {
			out.warning("[ FcFaStatusPoller - updateSwitchStatus ] SnmpTarget is null");
		}
		// Link and sensor refreshes are called outside the target check; each builds its own SNMP
		// target and catches its own exceptions.
		updateLinkTableEntriesForThisSwitch(fcfaDO, mObj, connUnitId);
		String vendor = ((TopoObject)mObj).getUserProperty("vendor");
		updateSensorStatus(fcfaDO, deviceId, vendor, connUnitId, mObj);
	}

	/**
	 * Single-port variant where deviceId is the port. It resolves the port index, parent switch id
	 * and that switch's connUnitId from the database, uses the switch credentials with this
	 * object's IP, and names the parent key as the event source.
	 */
	private void updateSwitchPortStatus(DataObject fcfaDO, Long deviceId, ManagedObject mObj, int oldSeverity, TopoAPI topoApi) throws Exception {
		out.info("SAN::::FcFaStatusPoller::::updateSwitchPortStatus::::method called for :"+mObj.getName());
		boolean generateEvent = false;
		int portSeverity = oldSeverity;
		String operStatus;
		String adminStatus;
		String hardwareState;
		String eventMessage = null;
		
		int portIndex = (Integer) SANDBUtil.getCellValueFromDeviceId(deviceId,"Port","DEVICE_ID","PORT_INDEX");
		Long switchDevId = (Long)SANDBUtil.getCellValueFromDeviceId(deviceId,"FcSwitchPort","PORT_ID","SWITCH_ID");
		String connUnitId = String.valueOf(SANDBUtil.getCellValueFromDeviceId(switchDevId,"FcFaSwitch","SWITCH_ID","CONN_UNIT_ID"));
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(switchDevId);
		deviceProps.put("ipAddress", ((TopoObject)mObj).getIpAddress());
		SANUtil sanUtil = new SANUtil();
		SnmpTarget target = sanUtil.buildSNMPTarget(deviceProps);
		if(target != null){
			target.setAttemptPartial(true);
			// The OIDs are suffixed with "connUnitId.portIndex"; resultArr[0] is admin, [1]
			// operational and [2] hardware state, in this order.
			target.setObjectIDList(new String[] {".1.3.6.1.3.94.1.10.1.6."+connUnitId+ "." + portIndex,
												".1.3.6.1.3.94.1.10.1.7."+connUnitId+ "." + portIndex,
												".1.3.6.1.3.94.1.10.1.23."+connUnitId+ "." + portIndex});
			SnmpVar[] varArr = target.snmpGetVariables();
			if (varArr != null) {
				String[] resultArr = SnmpUtil.processResponse(varArr);
				adminStatus = FcFaUtil.getPortAdminStatus(resultArr[0]);
				hardwareState = FcFaUtil.getPortHardwareState(resultArr[2]);
				operStatus = FcFaUtil.getPortOperStatus(resultArr[1]);
				if(!operStatus.equals("UNUSED")) {
					// An "UNUSED" operational status makes severity come from the raw admin value
					// instead.
					portSeverity = FcFaUtil.getPortSeverityFromStatus(resultArr[1]);
				} else {
					portSeverity = FcFaUtil.getPortSeverityFromAdminState(resultArr[0]);
				}
				out.info("[ FcFaStatusPoller - updateSwitchPortStatus ] PORT : "+mObj.getName()+" ===> oldSeverity : " + oldSeverity + ", portSeverity : " + portSeverity+" , adminStatus : " + adminStatus + " , operStatus : " + operStatus);
				// An event is prepared when the old severity is not 5 and the port is "ONLINE", or
				// when the old severity is -1 or 5 and the port is "OFFLINE" or "FAILURE".
				if((oldSeverity!= 5 && adminStatus.equals("ONLINE")) || 
						((oldSeverity == -1 || oldSeverity == 5) && (adminStatus.equalsIgnoreCase("OFFLINE") || operStatus.equalsIgnoreCase("FAILURE")))) {
					generateEvent = true;
					if(!operStatus.equals("UNUSED")) {
						eventMessage = "FC PORT OPERATIONAL STATUS : "+operStatus+", STATE : "+adminStatus+", HARDWARE STATE : "+hardwareState;
					} else {
						eventMessage = "FC PORT STATE : "+adminStatus+", HARDWARE STATE : "+hardwareState;
					}
				}
				if(!operStatus.equals("UNUSED")) {
					FcFaUtil.updatePortStatusFields(fcfaDO,deviceId, operStatus, adminStatus, hardwareState);
				} else {
					// For "UNUSED" ports the admin status is stored in both the operational and
					// admin fields.
					FcFaUtil.updatePortStatusFields(fcfaDO,deviceId, adminStatus, adminStatus, hardwareState);
				}
				// A new severity of -1 never raises an event. A new severity of 5 raises one only
				// when old was neither 5 nor -1. For example, old 2 to new 5 raises an event, and
				// old -1 to new 5 is suppressed.
				if (generateEvent && (portSeverity != oldSeverity) && !((portSeverity == 5 || portSeverity == -1) && !(portSeverity == 5 && oldSeverity != 5 && oldSeverity != -1))) {
					HashMap<String, String> eventProps = new HashMap<String, String>();
					eventProps.put("category", "FCSwitch");
					eventProps.put("severity",String.valueOf(portSeverity));
					eventProps.put("sourceMoName", mObj.getParentKey());
					eventProps.put("moName", mObj.getName());
					eventProps.put("eventMsg", eventMessage);
					eventProps.put("sourceDisplayName", SANUtil.getDisplayName(mObj.getParentKey()));
					if((adminStatus.equalsIgnoreCase("OFFLINE")) || (operStatus.equalsIgnoreCase("FAILURE"))) {
						eventProps.put("status", "DOWN");
					} else {
						eventProps.put("status", "UP");
					}
					eventProps.put("componentName", "FCSwitchPort");
					generateEvent(eventProps);
				}
			}
			target.releaseResources();
		}else{
			out.warning("[ FcFaStatusPoller - updateSwitchPortStatus ] SnmpTarget is null");
		}
	}
		
	/**
	 * Collects switch-to-switch links from two SNMP tables into parallel source and destination
	 * lists, where equal indexes form one link. It hands them to SANDBUtil to reconcile with the
	 * database. Any exception is logged and does not abort the caller.
	 */
	public void updateLinkTableEntriesForThisSwitch(DataObject fcfaDO, ManagedObject mObj, String connUnitId) {
		String moName = mObj.getName();
		try {
			int nsRowCount;
			// cmpList holds both "src:dst" and "dst:src" for every accepted link, so a reverse row
			// is dropped. For example, accepting A to B stores "A:B" and "B:A", and a later B to A
			// row then matches "B:A".
			ArrayList cmpList = new ArrayList();
			ArrayList srcList = new ArrayList();
			ArrayList destList = new ArrayList();
			
			Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(mObj.getMoID());
			deviceProps.put("ipAddress", ((TopoObject)mObj).getIpAddress());
			SANUtil sanUtil = new SANUtil();
			SnmpTarget target = sanUtil.buildSNMPTarget(deviceProps);
			if(target != null){
				target.setAttemptPartial(true);
				target.setObjectIDList(NS_ATTRIBUTES);
				SnmpVarBind[][] nsVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), NS_ATTRIBUTES, 1);
				if (nsVarBindTable != null) {
					SnmpVar[][] nsTableVarArr = SnmpUtil.getVariablesTableFromVarBindsTable(nsVarBindTable);
					nsRowCount = nsTableVarArr.length;
					ArrayList portWWNs = (ArrayList)SANDBUtil.getPortWWNs(moName);
					SnmpVar[] varArr;
					for (int rowIdx=0;rowIdx<nsRowCount;rowIdx++) {
						varArr = nsTableVarArr[rowIdx];
						// Rows missing either WWN column are skipped rather than stored
						// half-filled.
						if (varArr == null || varArr[0] == null || varArr[1] == null) 
							continue;
						String sourcePortWwn = SnmpUtil.getWwnString(varArr[1].toBytes());
						String destPortWwn = SnmpUtil.getWwnString(varArr[0].toBytes());
						String fwKey = sourcePortWwn + ":" + destPortWwn;
						String rvKey = destPortWwn + ":" + sourcePortWwn;
						// Name-server rows are kept only if the source WWN is one of this switch's
						// port WWNs and no complete link already exists between the pair.
						if(portWWNs.contains(sourcePortWwn) && (!SANDBUtil.isCompleteLinkExisting(sourcePortWwn, destPortWwn)) && !cmpList.contains(fwKey) && !cmpList.contains(rvKey)){
							cmpList.add(fwKey);
							cmpList.add(rvKey);
							srcList.add(sourcePortWwn);
							destList.add(destPortWwn);
						}
					}
				}
				// The same target is reused for the second walk, and cmpList is shared, so a pair
				// already taken from the first table is not added again.
				target.setObjectIDList(LINK_ATTRIBUTES);
				SnmpVarBind[][] linkVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), LINK_ATTRIBUTES, 0);
				if(linkVarBindTable != null) {
					int linkRowCount = linkVarBindTable.length;
					for(int linkIdx=0; linkIdx< linkRowCount; linkIdx++) {
						SnmpVar[] linkVarArr = SnmpUtil.getVariablesFromVarBinds(linkVarBindTable[linkIdx]);
						if ( linkVarArr != null ) {
							String linkConnUnitInstance = SnmpUtil.getInstanceString(linkVarBindTable[linkIdx][0], LINK_ATTRIBUTES[0] + ".");
							// A link row is kept when the connUnitId text appears anywhere in its
							// instance suffix. Unlike the first table, there is no port-ownership
							// or existing-link check.
							if(linkConnUnitInstance.indexOf(connUnitId) != -1){
								if(linkVarArr[1] != null && linkVarArr[2] != null) {
									String sourcePortWwn = SnmpUtil.getWwnString(linkVarArr[1].toBytes());
									String destPortWwn = SnmpUtil.getWwnString(linkVarArr[2].toBytes());
									String fwKey = sourcePortWwn + ":" + destPortWwn;
									String rvKey = destPortWwn + ":" + sourcePortWwn;
									if(!cmpList.contains(fwKey) && !cmpList.contains(rvKey)){
										cmpList.add(fwKey);
										cmpList.add(rvKey);
										srcList.add(sourcePortWwn);
										destList.add(destPortWwn);
									} 
								}
							}
						}
					}
				}
				target.releaseResources();
				// Reached only when a target was built, so a failed target leaves the stored links
				// untouched.
				SANDBUtil.checkDatabaseAndUpdateLinksForSwitch(fcfaDO, moName, srcList, destList);
			}else{
				out.warning("[ FcFaStatusPoller - updateLinkeTable ] SNMPTarget is null");
			}
		} catch(Exception ex) {
			out.warning("Exception while updating link table " + ((TopoObject)mObj).getIpAddress() + " " + ex.getMessage());
			out.throwing("FcFaStatusPoller", "updateLinkeTable", ex);
		}
	}
	
	/**
	 * Walks the sensor table and updates the stored status and reading for each sensor row that
	 * belongs to this switch's connUnitId.
	 */
	public void updateSensorStatus(DataObject fcfaDO,Long switchId, String vendor, String connUnitId, ManagedObject mObj) {
		try{
			Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(switchId);
			deviceProps.put("ipAddress", ((TopoObject)mObj).getIpAddress());
			SANUtil sanUtil = new SANUtil();
			SnmpTarget target = sanUtil.buildSNMPTarget(deviceProps);
			if ( target != null ) {
				target.setAttemptPartial(true);
				target.setObjectIDList(SENSOR_ATTRIBUTES);
				SnmpVarBind[][] sensorTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), SENSOR_ATTRIBUTES, 1);
				if (sensorTable != null) {
					SnmpVar[][] sensorTableVarArr = SnmpUtil.getVariablesTableFromVarBindsTable(sensorTable);
					int sensorCount = sensorTableVarArr.length;
					for (int rowIdx = 0; rowIdx< sensorCount; rowIdx++) {
						SnmpVar[] sensorVarArr = sensorTableVarArr[rowIdx];
						if(sensorVarArr != null){
							String[] sensorArr = SnmpUtil.processResponse(sensorVarArr);
							String sensorConnUnitInstance = SnmpUtil.getInstanceString(sensorTable[rowIdx][0], SENSOR_ATTRIBUTES[0] + ".");
							out.info("[ FcFaStatusPoller - updateSensorStatus ] sensorConnUnitInstance = " + sensorConnUnitInstance);
							out.info("[ FcFaStatusPoller - updateSensorStatus ] Conn Unit ID = " + connUnitId);
							// Rows from other connected units on the same agent are dropped by a
							// substring match on the instance suffix.
							if(sensorConnUnitInstance.indexOf(connUnitId) == -1 ) {
								out.info("[ FcFaStatusPoller - updateSensorStatus ] Dropping sensorConnUnitInstance : "+sensorConnUnitInstance+" as it does not match to connUnitId : "+connUnitId);
							} else {
								String sensorIdx = null;
								// Index, status and reading each have their own try block, so a
								// failure leaves that value null and only this row is skipped
								// below.
								try {
									sensorIdx = sensorArr[1];
								} catch(Exception e) {
									out.warning("[ FcFaStatusPoller - updateSensorStatus ] Exception while fetching the sensor index. Message = " + e.getMessage());
									out.throwing(e);
								}
								out.info("[ FcFaStatusPoller - updateSensorStatus ] Sensor Index = " + sensorIdx);
								String sensorStatus = null;
								try {
									sensorStatus = FcFaUtil.getSensorStatus(sensorArr[3]);
								} catch(Exception e) {
									out.warning("[ FcFaStatusPoller - updateSensorStatus ] Exception while fetching the Temperature Sensor Status. Message = " + e.getMessage());
									out.throwing(e);
								}
								out.info("[ FcFaStatusPoller - updateSensorStatus ] Sensor Status = " + sensorStatus);
								// These two reads sit outside the per-field try blocks, so an
								// exception here ends the whole sensor pass through the outer
								// catch.
								String sensorMessage = sensorArr[4];
								out.info("[ FcFaStatusPoller - updateSensorStatus ] Sensor Message =" + sensorMessage);
								String sensorType = FcFaUtil.getSensorType(sensorArr[5]);
								out.info("[ FcFaStatusPoller - updateSensorStatus ] Sensor Type = " + sensorType);
								String currentValue = null;
								try {
									// The reading is parsed from the sensor message according to
									// the switch's "vendor" user property and the sensor type.
									currentValue = FcFaUtil.getSensorValue(vendor, sensorType, sensorMessage);
								} catch(Exception e) {
									out.warning("[ FcFaStatusPoller - updateSensorStatus ] Exception while parsing the current sensor reading. Message = " + e.getMessage());
									out.throwing(e);
								}
								// The sensor row is looked up by switch id and SNMP sensor index,
								// so all three values are required before an update is attempted.
								if ( (sensorIdx != null) && (sensorStatus != null) && (currentValue != null)) {
									Long sensorId = FcFaUtil.getSensorId( switchId, sensorIdx);
									out.info("[ FcFaStatusPoller - updateTemperatureSensor ] Sensor ID = " + sensorId);
									boolean isUpdated = FcFaUtil.updateTemperatureSensor(fcfaDO, sensorId, sensorStatus, currentValue);
									out.info("[ FcFaStatusPoller - updateTemperatureSensor ] Temperature Sensor Staus Updated ? " + isUpdated);
								} else {
									out.warning("[ FcFaStatusPoller - updateSensorStatus ] one or all of the required variables are null. Sensor Index = " + sensorIdx + " :: Sensor Status = " + sensorStatus + " ::  Current Value = " + currentValue);
								}
							}
						}else{
							out.warning("[ FcFaStatusPoller - updateSensorStatus ] sensorVarArr is null");
						}
					}
				} else {
					out.warning("[ FcFaStatusPoller - updateSensorStatus ] sensorTable is null");
				}
				target.releaseResources();
			} else {
				out.warning("[ FcFaStatusPoller - updateSensorStatus ] SnmpTarget is null");
			}
		} catch(Exception e) {
			out.warning("[ FcFaStatusPoller - updateSensorStatus ] Exception while updating the Temperature Sensor Status . Message = " + e.getMessage());
			out.throwing(e);
		}
	}
	
	/**
	 * Used by test for each port of the switch. Its oldSeverity is the alert-derived value from
	 * test rather than an object status. Events name the switch as the source, and the
	 * ignorePortEvent flag can suppress them.
	 */
	private void updateAllSwitchPortStatus(DataObject fcfaDO, String switchName, String switchDisplayName, Long deviceId, String moName, String ipAddress, int oldSeverity, Properties deviceProps, String connUnitId, int portIndex) throws Exception {
		out.info("SAN::::FcFaStatusPoller::::updateSwitchPortStatus::::method called for :"+moName);
		boolean generateEvent = false;
		int portSeverity = oldSeverity;
		String operStatus;
		String adminStatus;
		String hardwareState;
		String eventMessage = null;
		
		// Writes into the shared Properties passed from test, with the same IP that
		// updateSwitchStatus already set.
		deviceProps.put("ipAddress", ipAddress);
		SANUtil sanUtil = new SANUtil();
		SnmpTarget target = sanUtil.buildSNMPTarget(deviceProps);
		if(target != null){
			target.setAttemptPartial(true);
			target.setObjectIDList(new String[] {".1.3.6.1.3.94.1.10.1.6."+connUnitId+ "." + portIndex,
												".1.3.6.1.3.94.1.10.1.7."+connUnitId+ "." + portIndex,
												".1.3.6.1.3.94.1.10.1.23."+connUnitId+ "." + portIndex});
			SnmpVar[] varArr = target.snmpGetVariables();
			if (varArr != null) {
				String[] resultArr = SnmpUtil.processResponse(varArr);
				adminStatus = FcFaUtil.getPortAdminStatus(resultArr[0]);
				hardwareState = FcFaUtil.getPortHardwareState(resultArr[2]);
				operStatus = FcFaUtil.getPortOperStatus(resultArr[1]);
				if(!operStatus.equals("UNUSED")) {
					portSeverity = FcFaUtil.getPortSeverityFromStatus(resultArr[1]);
				} else {
					portSeverity = FcFaUtil.getPortSeverityFromAdminState(resultArr[0]);
				}
				out.info("[ FcFaStatusPoller - updateSwitchPortStatus ] PORT :["+moName+"]===> oldSeverity : [" + oldSeverity + "], portSeverity : ["+portSeverity+"] , adminStatus : [" + adminStatus + "] , operStatus :[" + operStatus+"]");
				if((oldSeverity!= 5 && adminStatus.equals("ONLINE")) || 
						((oldSeverity == -1 || oldSeverity == 5) && (adminStatus.equalsIgnoreCase("OFFLINE") || operStatus.equalsIgnoreCase("FAILURE")))) {
					generateEvent = true;
					if(!operStatus.equals("UNUSED")) {
						eventMessage = "FC PORT OPERATIONAL STATUS : "+operStatus+", STATE : "+adminStatus+", HARDWARE STATE : "+hardwareState;
					} else {
						eventMessage = "FC PORT STATE : "+adminStatus+", HARDWARE STATE : "+hardwareState;
					}
				}
				if(!operStatus.equals("UNUSED")) {
					FcFaUtil.updatePortStatusFields(fcfaDO,deviceId, operStatus, adminStatus, hardwareState);
				} else {
					FcFaUtil.updatePortStatusFields(fcfaDO,deviceId, adminStatus, adminStatus, hardwareState);
				}
				// Same filter as the single-port variant, with the added ignorePortEvent check.
				// For example, old 5 to new 1 raises an event unless the flag is set.
				if (generateEvent && (portSeverity != oldSeverity) && !((portSeverity == 5 || portSeverity == -1) && !(portSeverity == 5 && oldSeverity != 5 && oldSeverity != -1)) && !ignorePortEvent) {
					HashMap<String, String> eventProps = new HashMap<String, String>();
					eventProps.put("category", "FCSwitch");
					eventProps.put("severity",String.valueOf(portSeverity));
					eventProps.put("sourceMoName", switchName);
					eventProps.put("moName", moName);
					eventProps.put("eventMsg", eventMessage);
					eventProps.put("sourceDisplayName", switchDisplayName);
					if((adminStatus.equalsIgnoreCase("OFFLINE")) || (operStatus.equalsIgnoreCase("FAILURE"))) {
						eventProps.put("status", "DOWN");
					} else {
						eventProps.put("status", "UP");
					}
					eventProps.put("componentName", "FCSwitchPort");
					generateEvent(eventProps);
				}
			}
			// Released whether or not values came back, so a failed get does not keep the target
			// open.
			target.releaseResources();
		}else{
			out.warning("[ FcFaStatusPoller - updateSwitchPortStatus ] SnmpTarget is null");
		}
	}
}
