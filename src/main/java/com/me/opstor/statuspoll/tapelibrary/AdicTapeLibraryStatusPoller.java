/*
 * Polls a tape library and each of its tape-drive children over SNMP. test first refreshes the
 * library, then every child of type LibraryTapeDrive, and both helpers add their rows to one
 * shared DataObject. That DataObject is written with DataAccess.update and then passed to
 * MonitorNotifier only after all of them finish. Each helper compares the newly read severity with
 * the stored one and raises an event through generateEvent only when it changes.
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
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.AdicUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class AdicTapeLibraryStatusPoller extends AbstractStorageStatusPoller implements UserTester
{
	
    /**
     * Shared by all instances; every failure here is logged rather than rethrown.
     */
    static SANLogger out = new SANLogger(AdicTapeLibraryStatusPoller.class.getName());
	
	/**
	 * Entry point for one status poll of a library object. It returns -1 once the data has been
	 * saved and sent, and returns the stored library severity if anything fails first.
	 */
	public int test(ManagedObject obj, TopoAPI topoApi)  {
		String moName = obj.getName();
		int oldSeverity = -1;
		String entity = moName + "_Poll";
		String source = moName;
		try {
			// If this lookup throws, oldSeverity stays -1, which the helpers treat like a poll
			// with no earlier record.
			oldSeverity = SANDBUtil.getOldSeverity(source, entity);
		} catch (Exception e) {
		}
		
		try {
			Long deviceId		= obj.getMoID();
			// Collects library and drive rows so they are written and sent together at the end.
			DataObject adicDO = DataAccess.constructDataObject();
			updateLibraryStatus(adicDO, deviceId, oldSeverity, entity, obj, topoApi);
			List libraryTapeDrives	= Arrays.asList(obj.getChildrenKeys());
			Iterator itr			= libraryTapeDrives.iterator();
			while(itr.hasNext())
			{
				// Children that no longer resolve, or that are of another type, are skipped.
				ManagedObject childrenMO = topoApi.getByName((String) itr.next());
				if(childrenMO != null && childrenMO.getType().equalsIgnoreCase("LibraryTapeDrive"))
				{
					// Every drive is compared against its own stored severity, which its events
					// keep under the library as source.
					updateLibraryTapeDriveStatus(adicDO, deviceId, SANDBUtil.getOldSeverity(source, childrenMO.getName() + "_Poll"), entity, childrenMO, topoApi);
				}
			}
			// An exception in the drive severity lookup jumps past this save and the send below.
			DataAccess.update(adicDO);
			MonitorNotifier.sendData(adicDO, 376, 1, 2);
			return -1;
		} catch (Exception e) {
			out.warning("Problem in status poll for "+moName);
			out.throwing("AdicTapeLibraryStatusPoller", "test", e);
			out.throwing(e);
			return oldSeverity;
		}
	}
	
	
	
	/**
	 * Reads seven library attributes in a single SNMP GET. It stores them in adicDO and raises an
	 * event when the library severity differs from oldSeverity. Errors are logged and swallowed,
	 * so the drives are still polled.
	 */
	private void updateLibraryStatus(DataObject adicDO, Long deviceId, int oldSeverity, String entity, ManagedObject obj, TopoAPI topoApi) {
		try {
			// Starts at the stored value so that a failed request with an unhandled error code
			// leaves it unchanged.
			int librarySeverity = oldSeverity;
			String ipAddress = ((TopoObject)obj).getIpAddress();
			String componentId = obj.getUserProperty("componentId");
			// These credentials are keyed by the device id, with the library's IP address added
			// before the target is built.
			Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
	
			deviceProps.put("ipAddress",ipAddress);
			SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
			target.setAttemptPartial(true);
			// Each OID ends with the library's componentId, and resultArr[i] below answers
			// oidList[i].
			String[] oidList = new String[7];
			oidList[0] = ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.5."+componentId;
			oidList[1] = ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.7."+componentId;
			oidList[2] = ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.8."+componentId;
			oidList[3] = ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.9."+componentId;
			oidList[4] = ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.11."+componentId;
			oidList[5] = ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.15."+componentId;
			oidList[6] = ".1.3.6.1.4.1.3764.1.1.200.20.80.10.1.16."+componentId;
			
			target.setObjectIDList(oidList);
			SnmpVar[] varArr = target.snmpGetVariables();
			String libraryStatus ="";
			if(varArr != null){
				String[] resultArr = SnmpUtil.processResponse(varArr);
				// Index 0 gives both the severity and the status text used in the event.
				librarySeverity = AdicUtil.getLibrarySeverityFromStatus(resultArr[0]);
				libraryStatus = AdicUtil.getLibraryStatus(resultArr[0]);
				String autoInventoryMode = AdicUtil.getLibraryAutoInventoryMode(resultArr[1]);
				String autoCalibrateMode = AdicUtil.getLibraryAutoCalibrateMode(resultArr[2]);
				String autoConfigureMode = AdicUtil.getLibraryAutoConfigureMode(resultArr[3]);
				String operatingMode = AdicUtil.getLibraryOperatingMode(resultArr[4]);
				String autoCleaning = AdicUtil.getLibraryAutoCleaning(resultArr[5]);
				String doorStatus = AdicUtil.getLibraryDoorStatus(resultArr[6]);
				AdicUtil.updateLibraryValues(adicDO, deviceId, autoInventoryMode, autoCalibrateMode, autoConfigureMode, operatingMode, autoCleaning, doorStatus);
				// Events fire only on a change. For example, old 5 and new 1 gives an event with
				// status DOWN, while old 1 and new 1 gives nothing.
				if(librarySeverity != oldSeverity)
				{
					// On a first poll (old -1), a healthy reading of 5 is recorded without an
					// event. The library state row is updated only when an event is raised.
					if(!(oldSeverity == -1 && librarySeverity == 5))
					{
						String eventMessage = "TAPE LIBRARY STATUS: "+libraryStatus;
						AdicUtil.updateLibraryState(adicDO, deviceId, libraryStatus);
						HashMap<String, String> eventProps = new HashMap<String, String>();
						eventProps.put("category", "TapeLibrary");						
						eventProps.put("severity", String.valueOf(librarySeverity));
						eventProps.put("sourceMoName", obj.getName());
						eventProps.put("moName", obj.getName());				
						eventProps.put("eventMsg", eventMessage);
						eventProps.put("sourceDisplayName", obj.getDisplayName());
						// The status is DOWN for severity 1 and UP for severity 5. Any other severity leaves the
						// "status" key unset.
						if (librarySeverity==1){
							eventProps.put("status", "DOWN");
						} else if(librarySeverity==5){
							eventProps.put("status", "UP");
						}
						eventProps.put("componentName", "TapeLibrary");
						generateEvent(eventProps);
					}
				}	
				
			} 
			else
			{
				int agenterrorCode = target.getErrorCode();
				// The severity is fixed at 3, so repeated timeouts raise an event only the first
				// time, until the stored severity changes.
				if(agenterrorCode == 22)
				{
					// No response from the agent; ping tells unreachable host from a down agent
					librarySeverity = 3;
					if(librarySeverity != oldSeverity)
					{
						Properties props = new Properties();
						props.setProperty("hostName",ipAddress); 
				    	props.setProperty("pingTimeout","3");
				    	props.setProperty("pingRetries","5");

				    	String eventMessage = "";
				    	// Waits with a timeout of 3 and 5 retries before deciding, so this branch
				    	// can be slow.
				    	if(!Ping.ping(props))
				    	{
				    		eventMessage = "TAPE LIBRARY STATUS:IP NOT REACHABLE";
				    	}
				    	else
				    	{
				    		eventMessage = "TAPELIBRARY STATUS:SNMP AGENT DOWN";
				    	}
						HashMap<String, String> eventProps = new HashMap<String, String>();
						eventProps.put("category", "TapeLibrary");						
						eventProps.put("severity", String.valueOf(librarySeverity));
						eventProps.put("sourceMoName", obj.getName());
						eventProps.put("moName", obj.getName());				
						eventProps.put("eventMsg", eventMessage);
						eventProps.put("sourceDisplayName", obj.getDisplayName());
						eventProps.put("status", "DOWN");
						eventProps.put("componentName", "TapeLibrary");
						generateEvent(eventProps);
					}
				}
				else
				{
					// Any other error only logs and raises no event.
					out.finest("SAN::::AdicTapeLibraryStatusPoller::::updateLibraryStatus::SNMP request failed for IP: "+ipAddress + " errorcode: "+agenterrorCode);	
				}
			}
			target.releaseResources();
	
	
		} catch (Exception e) {
			out.throwing(e);
		}
	}

	/**
	 * Same pattern as the library method, but for one drive. It uses the parent library's IP
	 * address and the library's credentials via deviceId, and reads eleven drive attributes
	 * indexed by the drive's "instance" property.
	 */
	private void updateLibraryTapeDriveStatus(DataObject adicDO, Long deviceId, int oldSeverity, String entity, ManagedObject obj, TopoAPI topoApi) {
		try {
			int libraryTapeDriveSeverity = oldSeverity;
			String instance = obj.getUserProperty("instance");
			String parentKey = obj.getParentKey();
			// If the parent no longer resolves, the resulting exception is caught below and this
			// drive is skipped.
			TopoObject parentNode = (TopoObject) topoApi.getByName(parentKey);
			String ipAddress = parentNode.getIpAddress();
			Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
	
			deviceProps.put("ipAddress",ipAddress);
			SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
			target.setAttemptPartial(true);
			String[] oidList = new String[11];
			oidList[0] = ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.9."+instance;
			oidList[1] = ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.10."+instance;
			oidList[2] = ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.18."+instance;
			oidList[3] = ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.19."+instance;
			oidList[4] = ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.20."+instance;
			oidList[5] = ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.21."+instance;
			oidList[6] = ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.23."+instance;
			oidList[7] = ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.24."+instance;
			oidList[8] = ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.25."+instance;
			oidList[9] = ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.26."+instance;
			oidList[10] = ".1.3.6.1.4.1.3764.1.1.200.20.80.110.1.31."+instance;
			
			target.setObjectIDList(oidList);
			// Stays "NA" in the event message when the agent returns nothing.
			String libraryTapeDriveStatus = "NA";
			SnmpVar[] varArr = target.snmpGetVariables();
			if(varArr != null)
			{
				String[] resultArr = SnmpUtil.processResponse(varArr);
				String needsCleaning = AdicUtil.getDriveNeedsCleaning(resultArr[0]);
				String autoCleaning = AdicUtil.getDriveAutoCleaning(resultArr[1]);
				String compressionOn = AdicUtil.getDriveCompressionOn(resultArr[2]);
				String writeProtected = AdicUtil.getDriveWriteProtected(resultArr[3]);
				// Load, clean, error and byte counters are stored as the raw strings returned by
				// processResponse.
				String numLoads = resultArr[4];
				String numCleans = resultArr[5];
				String readErrors = resultArr[6];
				String writeErrors = resultArr[7];
				String mBytesRead = resultArr[8];
				String mBytesWritten = resultArr[9];
				// Index 10 gives both the severity and the status stored with the drive values.
				libraryTapeDriveSeverity = AdicUtil.getDriveSeverityFromRasStatus(resultArr[10]);
				libraryTapeDriveStatus = AdicUtil.getDriveRasStatus(resultArr[10]);
				AdicUtil.updateDriveValues(adicDO, obj.getMoID(), needsCleaning, autoCleaning, compressionOn, writeProtected, numLoads, numCleans, readErrors, writeErrors, mBytesRead, mBytesWritten,libraryTapeDriveStatus);
			}
	
			target.releaseResources();
	
			// Runs even when varArr is null. The severity then still equals oldSeverity, so a
			// failed drive request raises no event.
			if(libraryTapeDriveSeverity != oldSeverity)
			{
				if(!(libraryTapeDriveSeverity == 5 && oldSeverity == -1))
				{
					String eventMessage = "LIBRARY TAPEDRIVE STATUS: "+libraryTapeDriveStatus;
					AdicUtil.updateDriveState(adicDO, obj.getMoID(), libraryTapeDriveStatus);
					HashMap<String, String> eventProps = new HashMap<String, String>();
					eventProps.put("category", "TapeLibrary");						
					eventProps.put("severity", String.valueOf(libraryTapeDriveSeverity));
					// The library, not the drive, is the event source, matching the source test
					// uses when it looks up each drive's stored severity.
					eventProps.put("sourceMoName", obj.getParentKey());
					eventProps.put("moName", obj.getName());				
					eventProps.put("eventMsg", eventMessage);
					eventProps.put("sourceDisplayName", SANUtil.getDisplayName(obj.getParentKey()));
					// Unlike the library, every severity other than 1 is reported as UP.
					if (libraryTapeDriveSeverity==1){
						eventProps.put("status", "DOWN");
					} else{
						eventProps.put("status", "UP");
					}
	
					eventProps.put("componentName", "LibraryTapeDrive");
					generateEvent(eventProps);
				}
			}
		} catch (Exception e) {
			// Logged only, so one failing drive does not stop the others or the final save.
			out.throwing(e);
		}
	}
}
