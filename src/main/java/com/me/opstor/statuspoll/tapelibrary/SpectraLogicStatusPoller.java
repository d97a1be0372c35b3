/*
 * Polls a tape library managed object over SNMP, stores its component statuses and raises one
 * event per component. test reads the previous severity for the "<name>_STATE" entity and builds
 * an empty DataObject. updateLibraryStatusPoll fills it, and test then writes it with
 * DataAccess.update and passes it to MonitorNotifier. updateLibraryStatusPoll picks an OID list by
 * the "modelName" user property, stores the returned values through
 * SpectraLogicUtil.updateLibraryStatus and maps each numeric status to a severity for
 * generateEvent. One eventProps map is reused across all events, so a key set for one event
 * carries into the next unless it is overwritten or removed.
 */
package com.me.opstor.statuspoll.tapelibrary;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;
import com.me.opstor.utils.SpectraLogicUtil;

import java.util.HashMap;
import java.util.Properties;

public class SpectraLogicStatusPoller extends AbstractStorageStatusPoller implements UserTester
{
	private static SANLogger out = new SANLogger(SpectraLogicStatusPoller.class.getName());

	/**
	 * Returns -1 after a completed write and send, and the stored old severity if either throws.
	 * updateLibraryStatusPoll swallows its own exceptions, so a failed SNMP read still reaches the
	 * write and send with whatever the DataObject holds.
	 */
	public int test(final ManagedObject mo, final TopoAPI topoApi)
	{
		String moName = mo.getName(),source = moName;
		String entity = moName+"_STATE";
		// Stays -1 when the lookup below throws, so the failure path can also return -1.
		int oldSeverity = -1;
		try {
			oldSeverity = SANDBUtil.getOldSeverity(source, entity);
		} catch (Exception e1) {
			out.throwing(e1);
			out.warning("[ SpectraLogicTapeLibraryStatusPoller ] Exception while trying to fetch oldSeverity ");
		}     
		String type = mo.getType();
		out.info("[ SpectraLogicTapeLibraryStatusPoller ] Status polling called for MO :: "+mo.getName()+"----- MO Type :: "+type);
		try
		{
			final Long deviceId = mo.getMoID();
			final DataObject spectraDO = DataAccess.constructDataObject();
			updateLibraryStatusPoll(spectraDO, deviceId, oldSeverity, entity, mo, topoApi);
			// The DataObject is sent only after this update returns. If the update throws, nothing
			// is sent and the old severity is returned.
			DataAccess.update(spectraDO);

			MonitorNotifier.sendData(spectraDO, 376, 1, 2);
			return -1;
		}
		catch(Exception e)
		{
			out.warning("[ SpectraLogicTapeLibraryStatusPoller ] Problem in status poll for " + moName);
			out.throwing("SpectraLogicTapeLibraryStatusPoller", "test", e);
			out.throwing(e);
			return oldSeverity;
		}
	}
	private void updateLibraryStatusPoll(DataObject spectraDO, Long deviceId, int oldSeverity, String entity, ManagedObject mo, TopoAPI topoApi)
	{
		out.info("[ SpectraLogicTapeLibraryStatusPoller ]Inside updateLibraryStatusPoll method...");
		try
		{
			String moName = mo.getName();
			String ipAddress = ((TopoObject)mo).getIpAddress();
			// Credentials are looked up by the MO id, and the IP address is added to them because
			// buildSNMPTarget takes everything from these properties.
			Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
			deviceProps.put("ipAddress", ipAddress);

			SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
			target.setAttemptPartial(true);
			String[] LIBRARYSTATUS_OID;

			// Every model other than "T120", including "T950" and any unrecognised model, uses the
			// second OID list. A missing modelName property throws here and lands in the catch at
			// the end, so nothing is stored.
			if (mo.getUserProperty("modelName").equals("T120"))
			{
				LIBRARYSTATUS_OID =	SpectraLogicUtil.SL_STATUSPOLLOID[0];      
			}
			else
			{
				LIBRARYSTATUS_OID =	SpectraLogicUtil.SL_STATUSPOLLOID[1];
			}
			target.setObjectIDList(LIBRARYSTATUS_OID);
			SnmpVar[] libraryStatusArr = target.snmpGetVariables();
			String[] libraryStatusArrValue  =SnmpUtil.processResponse(libraryStatusArr);

			// A null response skips both the store and all events.
			if(libraryStatusArrValue != null)
			{   
				// Index 0 is read as power for every model. Fan and the two taps come from indices
				// 1 to 3 only for "T950", and the entry/exit port from index 1 only for "T120".
				// Every other model keeps "Not Available" in those four.
				String powerStaus = libraryStatusArrValue[0].toString();
				String fanStatus = "Not Available";
				String tap1Status = "Not Available";
				String tap2Status = "Not Available";
				String entryExitPortStatus = "Not Available";

				if ((mo.getUserProperty("modelName")).equals("T950")){    		 
					fanStatus = libraryStatusArrValue[1].toString();
					tap1Status = libraryStatusArrValue[2].toString();
					tap2Status = libraryStatusArrValue[3].toString();
				}
				else if ((mo.getUserProperty("modelName")).equals("T120"))
				{
					entryExitPortStatus = libraryStatusArrValue[1].toString();
				}

				// All five values are stored, including any that are still "Not Available".
				SpectraLogicUtil.updateLibraryStatus(spectraDO,mo, deviceId, powerStaus, fanStatus, tap1Status, tap2Status, entryExitPortStatus);

				int severity = -1;
				String message="";
				// Only power value 2, a failure as getPowerStatus names it, maps to a severity. Any other value leaves severity -1 with
				// an empty message, and the event is still sent.
				switch(Integer.parseInt(powerStaus)){

				case 2:
					severity = 1;
					message = "Power Status: Failure";
					break;

				default:
					break;
				}

				HashMap<String, String> eventProps = new HashMap<String,String>();
				eventProps.put("category", "TapeLibrary");
				eventProps.put("severity", String.valueOf(severity));
				// Power and fan events use the parent key as sourceMoName, while tap and port
				// events use the MO's own name.
				eventProps.put("sourceMoName",mo.getParentKey());
				eventProps.put("moName", "Power_"+moName);
				eventProps.put("eventMsg",message);
				eventProps.put("sourceDisplayName",SANUtil.getDisplayName(mo.getParentKey()));
				// Status is "DOWN" on every event, whatever severity was mapped.
				eventProps.put("status", "DOWN");
				eventProps.put("componentName", "Component");
				generateEvent(eventProps);
				if ((mo.getUserProperty("modelName")).equals("T950")){    		 

					severity=-1;
					message="";
					// Example: a fan value of "3" puts severity "1" with "Fan Status: Failure",
					// and "2" puts severity "4". Any other value sends "-1" with an empty message.
					switch(Integer.parseInt(fanStatus)){

					case 2:
						severity = 4;
						message = "Fan Status: Warning";
						break;
					case 3:
						severity = 1;
						message = "Fan Status: Failure";
						break;

					default:
						break;
					}


					eventProps.put("category", "TapeLibrary");
					eventProps.put("severity", String.valueOf(severity));
					eventProps.put("sourceMoName",mo.getParentKey());
					eventProps.put("moName", "Fan_"+moName);
					eventProps.put("eventMsg",message);
					eventProps.put("sourceDisplayName",SANUtil.getDisplayName(mo.getParentKey()));
					eventProps.put("status", "DOWN");
					eventProps.put("componentName", "Component");
					generateEvent(eventProps);


					severity=-1;
					message="";
					// A non-numeric value throws here. The power and fan events have already been
					// generated, and the remaining ones are skipped.
					switch(Integer.parseInt(tap1Status)){

					case 2:
						severity = 4;
						message = "Tap1 Status: Warning";
						break;
					case 3:
						severity = 1;
						message = "Tap1 Status: Failure";
						break;

					default:
						break;
					}

					eventProps.put("severity", String.valueOf(severity));
					eventProps.put("sourceMoName",mo.getName());
					eventProps.put("moName", "Tap1_"+moName);
					eventProps.put("eventMsg",message);
					eventProps.put("sourceDisplayName",mo.getDisplayName());
					// Tap events carry no componentName. They keep category from the earlier
					// events, because the map is shared.
					eventProps.remove("componentName");
					eventProps.put("status", "DOWN");
					generateEvent(eventProps);

					severity=-1;
					message="";
					switch(Integer.parseInt(tap2Status)){

					case 2:
						severity = 4;
						message = "Tap2 Status: Warning";
						break;
					case 3:
						severity = 1;
						message = "Tap2 Status: Failure";
						break;

					default:
						break;
					}

					// Only moName, severity and eventMsg change here, so the Tap2 event reuses
					// Tap1's sourceMoName, sourceDisplayName, category and status.
					eventProps.put("moName", "Tap2_"+moName);
					eventProps.put("severity", String.valueOf(severity));
					eventProps.put("eventMsg",message);
					generateEvent(eventProps);
				}
				else if((mo.getUserProperty("modelName")).equals("T120"))
				{
					severity = -1;
					message = "";
					switch(Integer.parseInt(entryExitPortStatus)){

					case 2:
						severity = 4;
						message = "Entry Exit Port Status: Warning";
						break;
					case 3:
						severity = 1;
						message = "Entry Exit Port Status: Failure";
						break;

					default:
						break;
					}

					eventProps.put("category", "TapeLibrary");
					eventProps.put("severity", String.valueOf(severity));
					// The T120 port event sets every key it needs, with componentName "Port", so
					// it does not depend on the power event's leftovers.
					eventProps.put("sourceMoName",mo.getName());
					eventProps.put("moName", "Port_"+moName);
					eventProps.put("eventMsg",message);
					eventProps.put("sourceDisplayName",mo.getDisplayName());
					eventProps.put("status", "DOWN");
					eventProps.put("componentName", "Port");
					generateEvent(eventProps);
				}

			}
		} 
		catch (Exception ex) {
			// An SNMP, parse or lookup failure anywhere above is logged and swallowed. test still
			// writes and sends whatever was placed in spectraDO before the failure.
			out.warning("[SpectraLogicTapeLibraryStatusPoller] Exception while performing status polling");
			out.throwing(ex);
		} 

	}
}
