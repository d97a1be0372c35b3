/*
 * Polls a tape library and its tape drives over SNMP v1, writes what it reads into one persistence
 * DataObject, and raises events when a component's severity changes. test builds the DataObject,
 * runs updateLibraryStatus for the library node, then updateLibraryTapeDriveStatus for each
 * LibraryTapeDrive child, and only after that saves the object and passes it to MonitorNotifier.
 * Each status string is mapped to a severity by IBM3584Util and compared with the severity stored
 * for an entity name built from the managed object's name. An event is sent through the inherited
 * generateEvent when the two differ, or when none is stored and the new severity is not 5. Both
 * update methods build their own SnmpTarget from the library's credentials and release it before
 * returning normally.
 */
package com.me.opstor.statuspoll.tapelibrary;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.IBM3584Util;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Plugged in as a UserTester, so the poller framework calls test with the library's ManagedObject;
 * generateEvent comes from the inherited status-poller base and receives every event map built
 * here.
 */
public class IBM3584StatusPoller extends AbstractStorageStatusPoller implements UserTester {
	
	static SANLogger out = new SANLogger(IBM3584StatusPoller.class.getName());


	/**
	 * Returns -1 on both the success and the failure path, so callers get no severity from the
	 * return value; status reaches the rest of the system only through the saved DataObject and
	 * the generated events.
	 */
	public int test(ManagedObject mobj, TopoAPI topoapi) {
		String moName = mobj.getName();
		String source = moName;
		int severity = -1;
		try {
			Long deviceID = mobj.getMoID();
			// One DataObject collects the rows for the library and all of its drives, so a single
			// DataAccess.update persists the whole poll.
			DataObject ibm3584DO = DataAccess.constructDataObject();
			updateLibraryStatus(ibm3584DO, deviceID, mobj, topoapi);
			// Only children that resolve by name and whose type matches LibraryTapeDrive, ignoring
			// case, are polled; any other child key is skipped.
			List libraryTapeDrives = Arrays.asList(mobj.getChildrenKeys());
			Iterator itr = libraryTapeDrives.iterator();
			while (itr.hasNext()) {
				String child = (String) itr.next();
				ManagedObject childrenMO = topoapi.getByName(child);
				if ((childrenMO != null) && childrenMO.getType().equalsIgnoreCase("LibraryTapeDrive")) {
					updateLibraryTapeDriveStatus(ibm3584DO, deviceID, childrenMO, topoapi);
				}
			}
			// An exception from either update method jumps to the catch block before this line, so
			// nothing gathered in that poll is saved or sent.
			DataAccess.update(ibm3584DO);
			MonitorNotifier.sendData(ibm3584DO, 376, 1, 2);
			return -1;
		}
		catch (Exception e) {
			out.warning("Problem in status poll"+mobj.getName()+e.getMessage());
			out.throwing("IBM3584StatusPoller","test",e);
			out.throwing(e);
		}
		return severity;
	}
	
	/**
	 * Reads library-level status first, then walks several SNMP tables with the same target,
	 * updating the shared DataObject row by row. Any exception not caught inside is thrown to
	 * test, which then abandons the whole poll.
	 */
	public void updateLibraryStatus(DataObject ibm3584DO, Long deviceID, ManagedObject mobj, TopoAPI topoapi) throws Exception {
		String ipAddress = ((TopoObject) mobj).getIpAddress();
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceID);
		deviceProps.put("ipAddress", ipAddress);
		SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
		target.setAttemptPartial(true);
		target.setAttemptComplete(true);
		// Version is forced to SNMP v1 after buildSNMPTarget, whatever version the stored
		// credentials name.
		target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
		target.setObjectID(".1.3.6.1.4.1.14851.3.1.5.4.0");
		// A single get on the OID set just above; a null result means no usable response, and the
		// target's error code then decides what happens.
		String libStatus = target.snmpGet();
		int libSeverity = -1;
		int reachableoldSeverity = -1;
		String reachableEntity = mobj.getName()+"_Reachable";
		try {
			// A failed lookup only logs and leaves the old severity at -1, which the checks below
			// treat as no earlier event.
			reachableoldSeverity = SANDBUtil.getOldSeverity(mobj.getName(), reachableEntity);
		} catch (Exception e) {
			out.warning("Exception while getting old severity using getOldSeverity()");
		}

		if (libStatus == null) {
			int agenterrorCode = target.getErrorCode();
			// Only error code 22 leads to a reachability event; any other code is just logged and
			// the method still returns early.
			if (agenterrorCode == 22) {
				libSeverity = 3;
				// Because libSeverity is 3 here, the event fires whenever the stored reachability
				// severity is not 3, including when none is stored (-1); a repeated failure at 3
				// sends nothing.
				if (!(libSeverity == reachableoldSeverity) && (!(libSeverity == 5 && reachableoldSeverity == -1))) {
					Properties props = new Properties();
					props.setProperty("hostName", ipAddress);
					props.setProperty("pingTimeout", "3");
					props.setProperty("pingRetries", "5");
					String eventMessage = "";
					// Pinging with a 3 timeout and 5 retries separates a host that cannot be
					// reached from a host that answers ping while its SNMP agent does not.
					if (!Ping.ping(props)) {
						eventMessage = "TAPE LIBRARY STATUS:IP NOT REACHABLE";
					} else {
						eventMessage = "TAPELIBRARY STATUS:SNMP AGENT DOWN";
					}
					HashMap<String, String> eventProps = new HashMap<String, String>();
					eventProps.put("category", "TapeLibrary");
					eventProps.put("severity", String.valueOf(libSeverity));
					eventProps.put("sourceMoName", mobj.getName());
					eventProps.put("moName", mobj.getName());
					eventProps.put("eventMsg", eventMessage);
					eventProps.put("event_entity", reachableEntity);
					eventProps.put("sourceDisplayName", mobj.getDisplayName());
					eventProps.put("status", "DOWN");
					eventProps.put("componentName", "TapeLibrary");
					generateEvent(eventProps);
				}
			}
			else {
				out.info("SAN::::IBM3584StatusPoller::::updateLibraryStatus::Snmp Request failed for ip:"+ipAddress+"errorcode"+agenterrorCode);
				out.info("SAN::::IBM3584StatusPoller::::updateLibraryStatus::Snmp Request failed for ip:"+ipAddress+"errorcode"+agenterrorCode); 	
			}
			// Early return: no component tables are read and no library row is added, though test
			// still saves the DataObject with whatever the drives add.
			target.releaseResources();
			return ;
		}
		// Any status containing deprecated, in any case, is stored and mapped to severity as
		// ONLINE.
		if (libStatus.toLowerCase().indexOf("deprecated") != -1) {
			libStatus = "ONLINE";
		}
		// Sends the UP reachability event only as a recovery, that is when an earlier reachability
		// severity is stored and is not 5; for example old 3 after an agent-down event gives one
		// UP event, and the next poll finds nothing to send.
		if (reachableoldSeverity!=5 && reachableoldSeverity!=-1){
		HashMap<String, String> eventProps = new HashMap<String, String>();
		eventProps.put("category", "TapeLibrary");
		eventProps.put("severity", "5");
		eventProps.put("sourceMoName", mobj.getName());
		eventProps.put("moName", mobj.getName());
		eventProps.put("eventMsg", "TAPELIBRARY STATUS : " + libStatus);
		eventProps.put("sourceDisplayName", mobj.getDisplayName());
		eventProps.put("status", "UP");
		eventProps.put("event_entity", reachableEntity);
		eventProps.put("componentName", "TapeLibrary");
		generateEvent(eventProps);
		}
		IBM3584Util.updateStorageLibraryStatus(ibm3584DO, deviceID, libStatus);
		out.info("IBM3584StatusPoller :: Library Status Updated");
		int libStatusoldSeverity = -1;
		String libStatusEntity = mobj.getName()+"_LibraryStatus";
		try {
			libStatusoldSeverity = SANDBUtil.getOldSeverity(mobj.getName(), libStatusEntity);
		} catch (Exception e) {
			out.warning("Exception while getting old severity using getOldSeverity()");
		}
		int librarySeverity = IBM3584Util.getSeverityFromOperStatus(libStatus);
		// Example: old -1 and new 5 sends nothing; old -1 and new 3 sends an event; old 3 and new
		// 5 sends a recovery event; old 3 and new 3 sends nothing.
		if ((libStatusoldSeverity != -1 && librarySeverity != libStatusoldSeverity) 
				|| (librarySeverity != 5 && libStatusoldSeverity == -1)) {
			String libEventMessage = "Storage Library Status :: " + libStatus;
			HashMap<String, String> eventProps = new HashMap<String, String>();
			eventProps.put("category", "TapeLibrary");
			eventProps.put("severity", String.valueOf(librarySeverity));
			eventProps.put("event_entity", libStatusEntity);
			eventProps.put("sourceMoName", mobj.getName());
			eventProps.put("moName", mobj.getName());
			eventProps.put("eventMsg", libEventMessage);
			eventProps.put("sourceDisplayName", mobj.getDisplayName());

			// The DOWN or UP flag here comes from matching text in the status string, not from the
			// severity number.
			if (libStatus.toLowerCase().indexOf("lostcommunication") != -1 || libStatus.toLowerCase().indexOf("stopped") != -1) {
				eventProps.put("status", "DOWN");
			} 
			else {
				eventProps.put("status", "UP");
			}
			eventProps.put("componentName", "TapeLibrary");
			generateEvent(eventProps);
		}

		// A separate single get on the same target; 0 is passed to getIntValue together with the
		// response before the code is turned into a status string.
		String compSystemStatus = IBM3584Util.getComputerSystemOperStatus(SnmpUtil.getIntValue(target.snmpGet(new SnmpOID(".1.3.6.1.4.1.14851.3.1.10.2.0")), 0));
		IBM3584Util.updateComputerSystemStatus(ibm3584DO, deviceID, compSystemStatus);
		out.info("IBM3584StatusPoller:: Computer System Status Updated");

		// Column order matters: each row's variables come back in this order, so position 0 is
		// read as the index, 1 as availability and 2 as operational status.
		String[] CHANGERDEVICE_ATTRIBUTES =  {".1.3.6.1.4.1.14851.3.1.11.2.1.1", ".1.3.6.1.4.1.14851.3.1.11.2.1.8", ".1.3.6.1.4.1.14851.3.1.11.2.1.9"};
		target.setObjectIDList(CHANGERDEVICE_ATTRIBUTES);
		SnmpVarBind changerDevVarbindArr[][] = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), CHANGERDEVICE_ATTRIBUTES, 0);
		if (changerDevVarbindArr != null) {
			for (int i = 0; i < changerDevVarbindArr.length; i++) {
				SnmpVarBind changerDevVarbind[] = changerDevVarbindArr[i];
				SnmpVar changerDevVar[] = SnmpUtil.getVariablesFromVarBinds(changerDevVarbind);
				if (changerDevVar != null) {
					int changerDeviceIndex = SnmpUtil.getIntValue(changerDevVar[0],i+1);
					String changerDevAvailability = IBM3584Util.getChangerDeviceAvailability(SnmpUtil.getIntValue(changerDevVar[1],0));
					String changerDevOperStatus = IBM3584Util.getChangerDeviceOperStatus(SnmpUtil.getIntValue(changerDevVar[2],0));
					IBM3584Util.updateChangerDeviceAttributes(ibm3584DO, deviceID, changerDeviceIndex, changerDevAvailability, changerDevOperStatus);
					out.info("IBM3584StatusPoller::Changer Device Attributes Updated , Index ::"+ changerDeviceIndex);
					int changerDevSeverity = IBM3584Util.getSeverityFromOperStatus(changerDevOperStatus);
					String changerDevEntity = "ChangerDevice_" + changerDeviceIndex;
					// Unlike the library lookups, this call is not wrapped, so an exception here
					// propagates out of updateLibraryStatus and ends the whole poll.
					int changerDevOldSeverity = SANDBUtil.getOldSeverity(mobj.getName(), changerDevEntity);
					if ((changerDevSeverity != changerDevOldSeverity && changerDevOldSeverity != -1) || 
							(changerDevSeverity != 5 && changerDevOldSeverity == -1)) {
						String changerDevEventMsg = "Changer Device Operational Status :: " + changerDevOperStatus;
						HashMap<String, String> eventProps = new HashMap<String, String>();
						eventProps.put("category", "TapeLibrary");
						eventProps.put("severity", String.valueOf(changerDevSeverity));
						eventProps.put("sourceMoName", mobj.getName());
						eventProps.put("moName", "Changer_Index_"+changerDeviceIndex);
						eventProps.put("eventMsg", changerDevEventMsg);
						eventProps.put("event_entity", changerDevEntity);
						eventProps.put("sourceDisplayName", mobj.getDisplayName()); 
							
						// Only severity 1 is sent as DOWN; every other value, 3 included, is sent
						// as UP.
						if (changerDevSeverity == 1) {
							eventProps.put("status", "DOWN");
						}
						else {
							eventProps.put("status", "UP");
						}
						eventProps.put("componentName", "Component");
						generateEvent(eventProps);
					}
				}
			}
		}
		// In this table operational status comes before availability, the reverse of the changer
		// columns, and the reads below follow that order.
		String[] SCSICONTROLLER_ATTRIBUTES = {".1.3.6.1.4.1.14851.3.1.12.2.1.1", ".1.3.6.1.4.1.14851.3.1.12.2.1.4", 
				".1.3.6.1.4.1.14851.3.1.12.2.1.6"};
		target.setObjectIDList(SCSICONTROLLER_ATTRIBUTES);
		SnmpVarBind scsiControllerVarbindArr[][] = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), SCSICONTROLLER_ATTRIBUTES, 0);
		if (scsiControllerVarbindArr != null) {
			for (int i = 0; i < scsiControllerVarbindArr.length; i++) {
				SnmpVarBind scsiControllerVarbind[] = scsiControllerVarbindArr[i];
				SnmpVar scsiControllerVar[] = SnmpUtil.getVariablesFromVarBinds(scsiControllerVarbind);
				if (scsiControllerVar != null) {
					int scsiControllerIndex = SnmpUtil.getIntValue(scsiControllerVar[0],0);
					String scsiControllerOperStatus = IBM3584Util.getScsiControllerOperStatus(SnmpUtil.getIntValue(scsiControllerVar[1], 0));
					String scsiControllerAvailability = IBM3584Util.getScsiControllerAvailability(SnmpUtil.getIntValue(scsiControllerVar[2], 0));
					IBM3584Util.updateScsiControllerAttributes(ibm3584DO, deviceID, scsiControllerIndex, scsiControllerOperStatus, scsiControllerAvailability);
					out.info("IBM3584StatusPoller::SCSI Controller Attributes Updated . Index :: "+scsiControllerIndex);
					int scsiControllerSeverity = IBM3584Util.getSeverityFromOperStatus(scsiControllerOperStatus);
					// Entity names such as SCSICONTROLLER_2 are scoped by the library name in
					// getOldSeverity, so index numbers may repeat across libraries.
					String scsiCtlrEntity = "SCSICONTROLLER_" + scsiControllerIndex;
					int scsiControllerOldSeverity = SANDBUtil.getOldSeverity(mobj.getName(), scsiCtlrEntity);
					if ((scsiControllerOldSeverity != -1 && scsiControllerSeverity != scsiControllerOldSeverity) || 
							(scsiControllerOldSeverity == -1 && scsiControllerSeverity != 5)) {
						String scsiCtlrEventMsg = "SCSI Controller Operational Status :: " + scsiControllerOperStatus;
						HashMap<String, String> eventProps = new HashMap<String, String>();

						eventProps.put("category", "TapeLibrary");
						eventProps.put("severity", String.valueOf(scsiControllerSeverity));
						eventProps.put("sourceMoName", mobj.getName());
						eventProps.put("moName", "Controller_Index_"+scsiControllerIndex);
						eventProps.put("eventMsg", scsiCtlrEventMsg);
						eventProps.put("event_entity", scsiCtlrEntity);
						eventProps.put("sourceDisplayName", mobj.getDisplayName());
						if (scsiControllerSeverity == 1) {
							eventProps.put("status", "DOWN");
						}
						else {
							eventProps.put("status", "UP");
						}
						eventProps.put("componentName", "Component");
						generateEvent(eventProps);
					}
				}
			}
		}
		String[] STORAGEMEDIALOC_ATTRIBUTES = {".1.3.6.1.4.1.14851.3.1.13.3.1.1", ".1.3.6.1.4.1.14851.3.1.13.3.1.10", ".1.3.6.1.4.1.14851.3.1.13.3.1.11",
				".1.3.6.1.4.1.14851.3.1.13.3.1.12", ".1.3.6.1.4.1.14851.3.1.13.3.1.13", ".1.3.6.1.4.1.14851.3.1.13.3.1.14",
				".1.3.6.1.4.1.14851.3.1.13.3.1.15", ".1.3.6.1.4.1.14851.3.1.13.3.1.17", ".1.3.6.1.4.1.14851.3.1.13.3.1.18"};
		target.setObjectIDList(STORAGEMEDIALOC_ATTRIBUTES);
		// This table is read with getAllTableCells, given the table root OID and the target,
		// instead of snmpGetAllVariableBindings; the columns set just above give the order of the
		// nine values per row.
		SnmpVarBind storageMediaLocVarbindArr[][] = SnmpUtil.getAllTableCells(".1.3.6.1.4.1.14851.3.1.13.3", STORAGEMEDIALOC_ATTRIBUTES, target);
		if (storageMediaLocVarbindArr != null) {
			for (int i = 0; i < storageMediaLocVarbindArr.length; i++) {
				// Each row has its own try block, so a failing row is logged and skipped while the
				// remaining rows are still processed.
				try {
					SnmpVarBind storageMediaLocVarbind[] = storageMediaLocVarbindArr[i];
					SnmpVar storageMediaLocVar[] = SnmpUtil.getVariablesFromVarBinds(storageMediaLocVarbind);
					if (storageMediaLocVar != null) {
						int storageMediaLocIndex = SnmpUtil.getIntValue(storageMediaLocVar[0],i+1);
						String storageMediaLocPhyMediaPresent = IBM3584Util.getPhysicalMediaPresent(SnmpUtil.getIntValue(storageMediaLocVar[1],0));
						String storageMediaPhyMediaRemovable = IBM3584Util.getPhysicalMediaBoolean(SnmpUtil.getIntValue(storageMediaLocVar[2],0));
						String storageMediaPhyMediaReplaceable = IBM3584Util.getPhysicalMediaBoolean(SnmpUtil.getIntValue(storageMediaLocVar[3],0));
						String storageMediaPhyMediaHotSwappable = IBM3584Util.getPhysicalMediaBoolean(SnmpUtil.getIntValue(storageMediaLocVar[4],0));
						// The raw integer is joined directly to the unit, so a capacity of 0 is
						// stored as 0bytes.
						String storageMediaPhyMediaCapacity = SnmpUtil.getIntValue(storageMediaLocVar[5],0)+"bytes";
						String storageMediaPhyMediaType = IBM3584Util.getStorageMediaSupported(SnmpUtil.getIntValue(storageMediaLocVar[6],0));
						String storageMediaPhyMediaCleaner = IBM3584Util.getPhysicalMediaBoolean(SnmpUtil.getIntValue(storageMediaLocVar[7],0));
						String storageMediaPhyMediaDualSided = IBM3584Util.getPhysicalMediaBoolean(SnmpUtil.getIntValue(storageMediaLocVar[8],0));
						IBM3584Util.updateStorageMediaLocAttributes(ibm3584DO, deviceID, storageMediaLocIndex, storageMediaLocPhyMediaPresent, storageMediaPhyMediaRemovable, 
								storageMediaPhyMediaReplaceable, storageMediaPhyMediaHotSwappable, storageMediaPhyMediaCapacity, storageMediaPhyMediaType, 
								storageMediaPhyMediaCleaner, storageMediaPhyMediaDualSided);
						out.info("IBM3584StatusPoller :: Storage Media Location Attributes Updated , Index :: "+storageMediaLocIndex);
					}
				}
				catch (Exception e) {
					out.throwing(e);
				}
			}
		}
		String[] FC_PORT_ATTRIBUTES = {".1.3.6.1.4.1.14851.3.1.15.2.1.1", ".1.3.6.1.4.1.14851.3.1.15.2.1.6", ".1.3.6.1.4.1.14851.3.1.15.2.1.8"};
		target.setObjectIDList(FC_PORT_ATTRIBUTES);
		SnmpVarBind fcPortVarbindArr[][] = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), FC_PORT_ATTRIBUTES, 0);
		if (fcPortVarbindArr != null) {
			for (int i = 0; i < fcPortVarbindArr.length; i++) {
				SnmpVarBind fcPortVarbind[] = fcPortVarbindArr[i];
				SnmpVar fcPortVar[] = SnmpUtil.getVariablesFromVarBinds(fcPortVarbind);
				if (fcPortVar != null) {
					int fcPortIndex = SnmpUtil.getIntValue(fcPortVar[0],i+1);
					String fcPortOperStatus = IBM3584Util.getFCPortOperStatus(SnmpUtil.getIntValue(fcPortVar[1],0));
					// The third column names the drive the port belongs to; that index picks the
					// drive properties whose MO_NAME prefixes the port entity.
					int driveInx = SnmpUtil.getIntValue(fcPortVar[2],0);
					Properties driveProps  = IBM3584Util.getDriveDetails(deviceID,driveInx);
					IBM3584Util.updateFcPortStatus(ibm3584DO, deviceID, new Integer(fcPortIndex), fcPortOperStatus);
					out.info("IBM3584StatusPoller::FC Port Attributes Updated , Index ::" + fcPortIndex);
					int fcPortSeverity = IBM3584Util.getSeverityFromOperStatus(fcPortOperStatus);
					// Example: MO_NAME drive1 and port index 2 give drive1FCPORT_2, which is then
					// passed through checkAndTrimMOName before use.
					String fcportentity = driveProps.get("MO_NAME")+"FCPORT_"+fcPortIndex ;
					fcportentity = SANUtil.checkAndTrimMOName(fcportentity);
					// The old severity is looked up under the same entity the event below is stored under.
					int fcPortOldSeverity = SANDBUtil.getOldSeverity(mobj.getName(), fcportentity);
					if ((fcPortSeverity != fcPortOldSeverity && fcPortOldSeverity != -1) ||
							(fcPortSeverity != 5 && fcPortOldSeverity == -1)) {
						String fcporteventMessage = "Fabric Port Operational Status :: " + fcPortOperStatus;
						HashMap<String, String> eventProps = new HashMap<String, String>();

						eventProps.put("category", "TapeLibrary");
						eventProps.put("severity", String.valueOf(fcPortSeverity));
						eventProps.put("sourceMoName", mobj.getName());
						eventProps.put("moName", fcportentity);
						eventProps.put("eventMsg", fcporteventMessage);
						eventProps.put("event_entity", fcportentity);
						eventProps.put("sourceDisplayName", mobj.getDisplayName());
						// An FC port event is sent as UP when its severity is 5, and as DOWN otherwise.
						eventProps.put("status", fcPortSeverity == 5 ? "UP" : "DOWN");
						eventProps.put("componentName", "FCPort");
						generateEvent(eventProps);
					}
				}
			}
		}
		// Releases the target only when every table step finishes; the early return above releases
		// it on its own path.
		target.releaseResources();
	}
	
	/**
	 * Polls one drive row. The IP comes from the drive's parent library node, while credentials
	 * are looked up with the library's deviceID passed in by test, and the drive's own table index
	 * comes from the database.
	 */
	public void updateLibraryTapeDriveStatus(DataObject ibm3584DO, Long deviceID, ManagedObject mobj, TopoAPI topoapi) throws Exception {
		String parentKey = mobj.getParentKey();
		TopoObject parentNode = (TopoObject) topoapi.getByName(parentKey);
		String ipAddress = parentNode.getIpAddress();
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceID);
		deviceProps.put("ipAddress", ipAddress);
		SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
		target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
		target.setAttemptPartial(true);
		target.setAttemptComplete(true);
		// The cast unboxes the stored DRIVE_INDEX, so the drive must have that value recorded; it
		// is appended to each column OID so the get below asks for that one row only.
		int driveIndex = (Integer) SANDBUtil.getCellValueFromDeviceId(mobj.getMoID(), "LibraryTapeDrive", "DRIVE_ID", "DRIVE_INDEX");
		String[] MEDIAACCESS_DEVICE_ATTRIBUTES = {".1.3.6.1.4.1.14851.3.1.6.2.1.1." + driveIndex, ".1.3.6.1.4.1.14851.3.1.6.2.1.5." + driveIndex,
				".1.3.6.1.4.1.14851.3.1.6.2.1.6." + driveIndex, ".1.3.6.1.4.1.14851.3.1.6.2.1.7." + driveIndex, ".1.3.6.1.4.1.14851.3.1.6.2.1.9." + driveIndex,
				".1.3.6.1.4.1.14851.3.1.6.2.1.10." + driveIndex, ".1.3.6.1.4.1.14851.3.1.6.2.1.11." + driveIndex};
		target.setObjectIDList(MEDIAACCESS_DEVICE_ATTRIBUTES);
		// A plain get of the seven listed OIDs; a null array skips every update for this drive,
		// but the target is still released.
		SnmpVar mediaAccDeviceVar[] = target.snmpGetVariables();
		if (mediaAccDeviceVar != null) {
			SnmpUtil.processResponse(mediaAccDeviceVar);
			int mediaAccessDeviceIndex = SnmpUtil.getIntValue(mediaAccDeviceVar[0], driveIndex);
			String mediaAccessDeviceAvailability = IBM3584Util.getMediaAccessDeviceAvailability(SnmpUtil.getIntValue(mediaAccDeviceVar[1], 0));
			String mediaAccessNeedsCleaning = IBM3584Util.getMediaAccessNeedsCleaning(SnmpUtil.getIntValue(mediaAccDeviceVar[2], 0));
			// Counters arrive as space-separated hex octets; convert them to decimal
			String mediaAccessMountCount = SnmpUtil.getStringVersion(mediaAccDeviceVar[3]);
			mediaAccessMountCount = mediaAccessMountCount.replaceAll(" ", "");
			// Example: 00 00 01 2C becomes 0000012C after removing spaces and parses as hex to
			// 300; text that is not hex makes parseLong throw, which ends this poll through test.
			mediaAccessMountCount = Long.parseLong(mediaAccessMountCount, 16) + "";
			String mediaAccessPowerOnHours = SnmpUtil.getStringVersion(mediaAccDeviceVar[4]);
			mediaAccessPowerOnHours = mediaAccessPowerOnHours.replaceAll(" ", "");
			mediaAccessPowerOnHours = Long.parseLong(mediaAccessPowerOnHours, 16) + "";
			String mediaAccessTotalPowerOnHours = SnmpUtil.getStringVersion(mediaAccDeviceVar[5]);
			mediaAccessTotalPowerOnHours = mediaAccessTotalPowerOnHours.replaceAll(" ", "");
			mediaAccessTotalPowerOnHours = Long.parseLong(mediaAccessTotalPowerOnHours, 16) + "";
			String mediaAccessOperStatus = IBM3584Util.getMediaAccessDevOperStatus(SnmpUtil.getIntValue(mediaAccDeviceVar[6], 0));
			int mediaAccessDeviceSeverity = IBM3584Util.getSeverityFromOperStatus(mediaAccessOperStatus);
			// The entity carries both the drive's name and the index read back from the agent, for
			// example drive1_STATE_3.
			String driveEntity = mobj.getName()+"_STATE_"+mediaAccessDeviceIndex;
			int mediaAccessDeviceOldSeverity = SANDBUtil.getOldSeverity(mobj.getName(), driveEntity);
			if ((mediaAccessDeviceSeverity != mediaAccessDeviceOldSeverity && mediaAccessDeviceOldSeverity != -1) ||
					(mediaAccessDeviceOldSeverity == -1 && mediaAccessDeviceSeverity != 5)) {
				String eventMessage = "Media Access Device Operational Status :: " + mediaAccessOperStatus;
				HashMap<String, String> eventProps = new HashMap<String, String>();
				eventProps.put("category", "TapeLibrary");
				eventProps.put("severity", String.valueOf(mediaAccessDeviceSeverity));
				eventProps.put("sourceMoName", mobj.getName());
				eventProps.put("moName", "MediaAccessDevice_Index_" + mediaAccessDeviceIndex);
				eventProps.put("eventMsg", eventMessage);
				eventProps.put("sourceDisplayName", mobj.getDisplayName());
				eventProps.put("event_entity", driveEntity);

				// DOWN is set only when availability mentions power off, offline or offduty;
				// otherwise the event map has no status entry at all.
				if ((mediaAccessDeviceAvailability.toLowerCase().indexOf("power off") != -1) || (mediaAccessDeviceAvailability.toLowerCase().indexOf("offline") != -1)
						|| (mediaAccessDeviceAvailability.toLowerCase().indexOf("offduty") != -1)) {
					eventProps.put("status", "DOWN");
				}
				eventProps.put("componentName", "Component");
				generateEvent(eventProps);
			}
			// The row is keyed by the drive's own MoID, not by the library deviceID that the other
			// update calls use.
			IBM3584Util.updateMediaAccessDeviceTable(ibm3584DO, mobj.getMoID(), mediaAccessDeviceAvailability, mediaAccessNeedsCleaning, mediaAccessMountCount, mediaAccessPowerOnHours, mediaAccessTotalPowerOnHours, mediaAccessOperStatus);
			out.info("IBM3584StatusPoller::Media Access Device Attributes Updated , Index ::" + mediaAccessDeviceIndex);
		}
		target.releaseResources();
	}
	
}
