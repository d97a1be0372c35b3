/*
 * Polls a Qualstar tape library over SNMP v1 and records its health in the database. The status
 * test first reads the library (usage counters, lock and event state, and fan and controller
 * readings) and then each child tape drive. All rows go into one shared DataObject, which is
 * persisted and forwarded only after every read has finished. The library's OID set is chosen from
 * its "model" property (RLS or TLS). Each drive is read by first setting a drive-index OID and
 * then getting that drive's attributes, so the set must come before the get. The severity stored
 * from the previous poll decides whether an unreachable library raises a new event.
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
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.QualstarUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Tape-library status test; test is the entry point and calls the two update methods in a fixed
 * order.
 */
public class QualstarStatusPoller extends AbstractStorageStatusPoller implements UserTester
{
	/**
	 * Shared by every instance of the poller.
	 */
	static SANLogger out = new SANLogger(QualstarStatusPoller.class.getName());

	@Override
	public int test(ManagedObject mobj, TopoAPI topoapi) {

		String moName = mobj.getName();
		int severity = -1;
		String source = moName;
		// The previous severity is keyed by the MO name plus "_STATE", so MO "lib1" is looked up
		// as source "lib1" and entity "lib1_STATE".
		String entity = moName + "_STATE";
		try 
		{
			// If this lookup fails, severity stays -1, so later severity comparisons and the
			// failure return value both use -1.
			severity = SANDBUtil.getOldSeverity(source, entity);
		} 
		catch (Exception e) 
		{
			out.finest("Exception while getting old severity using getOldSeverity()");
			out.throwing(e);
		}

		try 
		{
			Long deviceID = mobj.getMoID();
			// One DataObject collects the library rows and every drive row, so a single update at
			// the end writes them all together.
			DataObject qualstarDO = DataAccess.constructDataObject();
			updateLibraryStatus(qualstarDO, deviceID, mobj, severity, topoapi, entity);
			// Only children whose type is "LibraryTapeDrive" (case-insensitive) are polled; names
			// that resolve to no object are skipped.
			List libraryTapeDrives=Arrays.asList(mobj.getChildrenKeys());
			Iterator itr=libraryTapeDrives.iterator();
			while(itr.hasNext())
			{
				ManagedObject childrenMO  = topoapi.getByName((String)itr.next());
				if(childrenMO!=null && childrenMO.getType().equalsIgnoreCase("LibraryTapeDrive"))
				{
					updateLibraryTapeDriveStatus(qualstarDO, deviceID, childrenMO, severity, topoapi, entity);
				}

			}

			// Persisting comes before forwarding, so the notifier receives the same rows that were
			// just stored.
			DataAccess.update(qualstarDO);
			MonitorNotifier.sendData(qualstarDO, 376, 1, 2);

			// Returns -1 when the whole poll completes. Any exception returns the old severity
			// instead, and because the update above is skipped, nothing from this poll is stored.
			return -1;
		} catch (Exception e) {
			out.warning("Problem in status poll" + mobj.getName() + e.getMessage());
			out.throwing("QualstarStatusPoller", "test", e);
			out.throwing(e);
			return severity;
		}
	}

	/**
	 * Builds an SNMP target from the device's stored credentials and the MO's IP address. It gets
	 * the library attributes and, only if that get answers, the fan and controller attributes,
	 * adding rows to qualstarDO. If there is no answer, it may raise a DOWN event instead.
	 */
	public void updateLibraryStatus(DataObject qualstarDO,Long deviceID, ManagedObject mobj, int currentSeverity, TopoAPI topoapi, String entity) throws Exception
	{
		String ipAddress = ((TopoObject)mobj).getIpAddress();
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceID);
		deviceProps.put("ipAddress", ipAddress);
		SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
		target.setAttemptPartial(true);
		target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
		//PowerOnHours  DoorOpens  CartridgeMoves Grips  Picks  Places LockStatus EventsState LastEventMessage 
		String LIBRARYRLS_ATTRIBUTES[] = {".1.3.6.1.4.1.16114.2.1.10.1.0",".1.3.6.1.4.1.16114.2.1.10.2.0",".1.3.6.1.4.1.16114.2.1.10.3.0", ".1.3.6.1.4.1.16114.2.1.10.4.0",".1.3.6.1.4.1.16114.2.1.10.5.0",".1.3.6.1.4.1.16114.2.1.10.6.0",".1.3.6.1.4.1.16114.2.1.6.0",".1.3.6.1.4.1.16114.2.1.7.0",".1.3.6.1.4.1.16114.2.5.1.0"};
		String LIBRARYTLS_ATTRIBUTES[] = {".1.3.6.1.4.1.16114.1.1.10.1.0",".1.3.6.1.4.1.16114.1.1.10.2.0",".1.3.6.1.4.1.16114.1.1.10.3.0", ".1.3.6.1.4.1.16114.1.1.10.4.0",".1.3.6.1.4.1.16114.1.1.10.5.0",".1.3.6.1.4.1.16114.1.1.10.6.0",".1.3.6.1.4.1.16114.1.1.6.0",".1.3.6.1.4.1.16114.1.1.7.0",".1.3.6.1.4.1.16114.1.5.1.0"};
		//Fan Status  Fan 3VSupply  Fan 5VSupply  Fan 12VSupply  AirTemperature  CpuTemperature  LeftFanStatus  Left Fan 3VSupply   Left Fan 5VSupply  Left Fan 12VSupply  Left FanAirTemperature  Left FanCpuTemperature
		String FCRLS_ATTRIBUTES[] = {".1.3.6.1.4.1.16114.2.4.1.0",".1.3.6.1.4.1.16114.2.4.4.0",".1.3.6.1.4.1.16114.2.4.5.0", ".1.3.6.1.4.1.16114.2.4.6.0",".1.3.6.1.4.1.16114.2.4.7.0",".1.3.6.1.4.1.16114.2.4.8.0"};
		String FCTLS_ATTRIBUTES[] = {".1.3.6.1.4.1.16114.1.4.1.1.0",".1.3.6.1.4.1.16114.1.4.1.4.0",".1.3.6.1.4.1.16114.1.4.1.5.0", ".1.3.6.1.4.1.16114.1.4.1.6.0",".1.3.6.1.4.1.16114.1.4.1.7.0",".1.3.6.1.4.1.16114.1.4.1.8.0",".1.3.6.1.4.1.16114.1.4.2.1.0",".1.3.6.1.4.1.16114.1.4.2.4.0",".1.3.6.1.4.1.16114.1.4.2.5.0", ".1.3.6.1.4.1.16114.1.4.2.6.0",".1.3.6.1.4.1.16114.1.4.2.7.0",".1.3.6.1.4.1.16114.1.4.2.8.0"};
		String LIBRARY_ATTRIBUTES[] = null;
		String FC_ATTRIBUTES[] = null;

		Properties moProps = mobj.getProperties();
		String model = moProps.getProperty("model");
		// A model other than RLS or TLS leaves both OID lists null.
		if (model.equalsIgnoreCase("RLS")) {
			LIBRARY_ATTRIBUTES = LIBRARYRLS_ATTRIBUTES;
			FC_ATTRIBUTES = FCRLS_ATTRIBUTES;
		}
		else if (model.equalsIgnoreCase("TLS")) {
			LIBRARY_ATTRIBUTES = LIBRARYTLS_ATTRIBUTES;
			FC_ATTRIBUTES = FCTLS_ATTRIBUTES;
		}

		target.setObjectIDList(LIBRARY_ATTRIBUTES);

		SnmpVar[] libraryVar = target.snmpGetVariables();
		if (libraryVar!=null)
		{
			// The string forms are kept only so slot 8 can serve as the lock event's message text.
			String[] resultArr = SnmpUtil.processResponse(libraryVar);

			long powerOn = SnmpUtil.getLongValue(libraryVar[0], 0);
			long doorOpens = SnmpUtil.getLongValue(libraryVar[1], 0);
			long cartridgeMoves = SnmpUtil.getLongValue(libraryVar[2], 0);
			long grips = SnmpUtil.getLongValue(libraryVar[3], 0);
			long picks = SnmpUtil.getLongValue(libraryVar[4], 0);
			long places = SnmpUtil.getLongValue(libraryVar[5], 0);
			long lockStatus = SnmpUtil.getLongValue(libraryVar[6], 0);
			// A nonzero lock status raises a severity-5 event with status UP on every poll while
			// it stays nonzero; nothing here suppresses repeats.
			if(lockStatus != 0)
			{
				HashMap<String, String> eventProps = new HashMap<String, String>();
				eventProps.put("category", "TapeLibrary");
				eventProps.put("severity", "5");
				eventProps.put("sourceMoName", mobj.getName());
				eventProps.put("moName", mobj.getName());
				eventProps.put("eventMsg", resultArr[8]);
				eventProps.put("sourceDisplayName", mobj.getDisplayName());
				eventProps.put("status", "UP");
				eventProps.put("componentName", "TapeLibrary");
				generateEvent(eventProps);	
			}



			// QualstarUtil maps the integer events state to the text stored in the row.
			String eventsState=QualstarUtil.getLibraryEventsState(SnmpUtil.getIntValue(libraryVar[7], 0));
			QualstarUtil.updateQualstarTapeLibraryRow(qualstarDO,deviceID, powerOn, doorOpens, cartridgeMoves, grips, picks, places, eventsState, "CURRENT");

			// The same target is reused, so only the OID list changes between the two gets.
			target.setObjectIDList(FC_ATTRIBUTES);

			SnmpVar[] fcVar = target.snmpGetVariables();
			if(fcVar!=null)
			{
				SnmpUtil.processResponse(fcVar);

				// Slots 0-5 have the same layout for both models. RLS writes one row tagged
				// "main". TLS writes slots 0-5 as "right" and then reuses these variables for
				// slots 6-11 as "left".
				String fanState = QualstarUtil.getIsPresent(SnmpUtil.getIntValue(fcVar[0], 0)); 
				int TLSfan3VSupply = SnmpUtil.getIntValue(fcVar[1], 0);
				int TLSfan5VSupply = SnmpUtil.getIntValue(fcVar[2], 0);
				int TLSfan12VSupply = SnmpUtil.getIntValue(fcVar[3], 0);
				int airTemperature = SnmpUtil.getIntValue(fcVar[4], 0);
				int cpuTemperature = SnmpUtil.getIntValue(fcVar[5], 0);
				//Qualstar RLS
				if(model.equalsIgnoreCase("RLS"))
					QualstarUtil.updateQualstarTapeLibraryFCInfoRow(qualstarDO,deviceID, fanState, TLSfan3VSupply, TLSfan5VSupply, TLSfan12VSupply, airTemperature, cpuTemperature,"main");
				//Qualstar TLS
				else if (model.equalsIgnoreCase("TLS")){
					QualstarUtil.updateQualstarTapeLibraryFCInfoRow(qualstarDO,deviceID, fanState, TLSfan3VSupply, TLSfan5VSupply, TLSfan12VSupply, airTemperature, cpuTemperature, "right");

					//Left fan
					fanState = QualstarUtil.getIsPresent(SnmpUtil.getIntValue(fcVar[6], 0)); 
					// The left-fan voltages are stored as read, like the right-fan voltages above.
					TLSfan3VSupply = SnmpUtil.getIntValue(fcVar[7], 0);
					TLSfan5VSupply = SnmpUtil.getIntValue(fcVar[8], 0);
					TLSfan12VSupply = SnmpUtil.getIntValue(fcVar[9], 0);
					airTemperature = SnmpUtil.getIntValue(fcVar[10], 0);
					cpuTemperature = SnmpUtil.getIntValue(fcVar[11], 0);

					QualstarUtil.updateQualstarTapeLibraryFCInfoRow(qualstarDO, deviceID, fanState, TLSfan3VSupply, TLSfan5VSupply, TLSfan12VSupply, airTemperature, cpuTemperature, "left");
				}
			}
			// Released here on the answered path; the no-answer path releases the target in its
			// own branch.
			target.releaseResources();
		}
		else{
			int agenterrorCode = target.getErrorCode();
			// 22: the request timed out
			if(agenterrorCode == 22){
				// An event is raised only when the stored severity is not already 3. For example,
				// a previous severity of 3 skips both the ping and the event, so a library that
				// stays down is reported once.
				int libSeverity = 3;
				if(libSeverity != currentSeverity) {
					Properties props = new Properties();
					props.setProperty("hostName", ipAddress);
					props.setProperty("pingTimeout", "3" );
					props.setProperty("pingRetries", "5" );
					String eventMessage="";
					// The ping separates a host that cannot be reached from one that answers ping
					// while its SNMP agent does not.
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
					eventProps.put("severity", String.valueOf(libSeverity));
					eventProps.put("sourceMoName", mobj.getName());
					eventProps.put("moName", mobj.getName());
					eventProps.put("eventMsg", eventMessage);
					eventProps.put("sourceDisplayName", mobj.getDisplayName());
					eventProps.put("status", "DOWN");
					eventProps.put("componentName", "TapeLibrary");
					generateEvent(eventProps);
				}
			}
			else
			{
				// Any other error code is only logged, with no event and no change to the rows.
				out.finest("SAN::::QualstarStatusPoller::::updateLibraryStatus::Snmp Request failed for ip:"+ipAddress+"errorcode"+agenterrorCode);
			}
			target.releaseResources();
		}
	}

	/**
	 * Takes its IP address and model from the parent library MO, but its credentials from the
	 * deviceID passed in by test, which is the library's ID. It selects this drive by setting its
	 * index on the agent, then gets the drive attributes and writes one drive row.
	 */
	public void updateLibraryTapeDriveStatus(DataObject qualstarDO,Long deviceID, ManagedObject mobj, int currentSeverity, TopoAPI topoapi, String entity) throws Exception
	{
		String DRIVERLS_ATTRIBUTES[] = {".1.3.6.1.4.1.16114.2.2.6.0",".1.3.6.1.4.1.16114.2.2.7.0",".1.3.6.1.4.1.16114.2.2.8.0", ".1.3.6.1.4.1.16114.2.2.13.0",".1.3.6.1.4.1.16114.2.2.14.0",".1.3.6.1.4.1.16114.2.2.15.0",".1.3.6.1.4.1.16114.2.2.16.0",".1.3.6.1.4.1.16114.2.2.17.0",".1.3.6.1.4.1.16114.2.2.18.0"};
		String DRIVETLS_ATTRIBUTES[] = {".1.3.6.1.4.1.16114.1.2.6.0",".1.3.6.1.4.1.16114.1.2.7.0",".1.3.6.1.4.1.16114.1.2.8.0", ".1.3.6.1.4.1.16114.1.2.13.0",".1.3.6.1.4.1.16114.1.2.14.0",".1.3.6.1.4.1.16114.1.2.15.0",".1.3.6.1.4.1.16114.1.2.16.0",".1.3.6.1.4.1.16114.1.2.17.0",".1.3.6.1.4.1.16114.1.2.18.0"};


		String DRIVETLS_SET = ".1.3.6.1.4.1.16114.1.2.4.0";
		String DRIVERLS_SET = ".1.3.6.1.4.1.16114.2.2.4.0";

		String parentKey = mobj.getParentKey();
		TopoObject parentNode = (TopoObject)topoapi.getByName(parentKey);
		String ipAddress = parentNode.getIpAddress();

		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceID);
		deviceProps.put("ipAddress", ipAddress);

		SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);	
		target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
		target.setAttemptPartial(true);

		String DRIVE_ATTRIBUTES[] = null;
		String DRIVE_SET = null;

		Properties moProps = parentNode.getProperties();
		String model = moProps.getProperty("model");
		if (model.equalsIgnoreCase("RLS")) {
			DRIVE_ATTRIBUTES = DRIVERLS_ATTRIBUTES;
			DRIVE_SET = DRIVERLS_SET;
		}
		else if (model.equalsIgnoreCase("TLS")) {
			DRIVE_ATTRIBUTES = DRIVETLS_ATTRIBUTES;
			DRIVE_SET = DRIVETLS_SET;
		}

		// The drive index is looked up by this drive's own device ID.
		int driveIndex = ((Integer)SANDBUtil.getCellValueFromDeviceId(mobj.getMoID(), "QualstarLibraryTapeDriveInfo", "DEVICE_ID", "DRIVE_INDEX")).intValue();


		// Select the drive whose attributes are read next
		target.setObjectID(DRIVE_SET);
		target.snmpSetVariable(new SnmpInt(driveIndex) );


		// If the set reports an error or exception, no get is made and no row is written for this
		// drive on this poll.
		if(target.getErrorCode()!=0 || target.getExceptionCode()!=0)
		{
			out.info("Drive set failed Error Code "+target.getErrorCode()+"Exception Code "+target.getExceptionCode());
		}else
		{
			target.setObjectIDList(DRIVE_ATTRIBUTES);

			SnmpVar[] driveVar = target.snmpGetVariables();
			if(driveVar!=null)
			{
				SnmpUtil.processResponse(driveVar);

				// Each flag starts at its negative text and flips only when that slot's variable
				// has type code 4.
				String seqModeStarted = "Cannot be Started";
				if(driveVar[0].getType()==4)
				{
					seqModeStarted = "Can Be Started";
				}

				String currentlyCleaning = "OFF";
				if(driveVar[1].getType()==4)
				{
					currentlyCleaning = "ON";
				}

				String driveLoaded = "Not Loaded";
				if(driveVar[2].getType()==4)
				{
					driveLoaded = "Loaded";
				}

				String driveEmptied = "Cannot be Emptied";
				if(driveVar[3].getType()==4)
				{
					driveEmptied = "Can be Emptied";
				}

				// The later checks override the earlier ones, so Active beats Running, which beats
				// Startable. For example, if slots 4 and 6 both have type 4, seqState ends as
				// "Active".
				String seqState = "Unknown";
				if(driveVar[4].getType()==4)
				{
					seqState = "Startable";
				}
				if(driveVar[5].getType()==4)
				{
					seqState="Running";
				}
				if(driveVar[6].getType()==4)
				{
					seqState="Active";
				}


				// The drive row is keyed by the drive's own MO ID, not by the library deviceID
				// used for the credentials.
				QualstarUtil.updateQualstarLibraryTapeDrive(qualstarDO,mobj.getMoID(), seqModeStarted, currentlyCleaning, driveLoaded, driveEmptied, seqState); 

			}
		}           
		// Reached whether or not the set succeeded, so the target is released on both paths.
		target.releaseResources();
	}
}
