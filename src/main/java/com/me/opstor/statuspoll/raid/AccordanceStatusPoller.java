/*
 * Polls a RAID device's status over SNMP v2c and pings it when the get fails with error code 22,
 * raising a RAID event when the severity changes. test builds one DataObject, fills it through
 * updateRaidStatus and HostResourceUtil, writes it with DataAccess.update and then passes it to
 * MonitorNotifier. The HostResourceUtil instance is shared by every poll on this poller and is set
 * to the same key and table before each use.
 */
package com.me.opstor.statuspoll.raid;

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
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.HostResourceUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;

import java.util.HashMap;
import java.util.Properties;

public class AccordanceStatusPoller extends AbstractStorageStatusPoller implements UserTester
{
	static SANLogger out = new SANLogger(AccordanceStatusPoller.class
			.getName());
	HostResourceUtil dsutil = new HostResourceUtil();

	/**
	 * Returns -1 after a complete poll; if any step throws, it logs a warning and returns the
	 * severity the object had on entry.
	 */
	public int test(ManagedObject mObj,TopoAPI topoApi)
	{
		int oldSeverity = mObj.getStatus();
		try
		{
			DataObject accordanceDO = DataAccess.constructDataObject();
			updateRaidStatus(accordanceDO, mObj, oldSeverity, topoApi);
			Long devId = mObj.getMoID();
			// Old disk utilization rows for the device are deleted before new host resource
			// details are populated, so only the latest poll's rows remain.
			SANDBUtil.deleteDiskUtilizationTableRow(devId);
			dsutil.setPrimaryKey("RAID_ID");
			dsutil.setCpuLoadTable("AccordanceRaid");
			dsutil.populateHostResourceDetails(accordanceDO, mObj
					.getProperties(), devId);
			// The update and notification run only after both the status step and the host
			// resource step succeed; an exception in either skips them.
			DataAccess.update(accordanceDO);
			MonitorNotifier.sendData(accordanceDO,
					376, 1, 2);
		} catch (Exception e)
		{
			out.warning("Problem in status poll for " + mObj.getName());
			return oldSeverity;
		}
		return -1;
	}

	private void updateRaidStatus(DataObject accordanceDO, ManagedObject mObj,
			int currentSeverity,TopoAPI topoApi) throws Exception
	{
		// Any non-null result other than the literal "NULL" gives severity 5. Error code 22 gives
		// severity 3. Any other error only logs, so the current severity is kept and no event is
		// raised.
		out.finest("SAN::::AccordanceStatusPoller::::updateRaidStatus::::method called for :"
				+ mObj.getName());
		String ipAddress = ((TopoObject) mObj).getIpAddress();
		Properties deviceProps = CredentialsUtil.getInstance()
				.getOpStorSNMPDeviceCredentials(mObj.getMoID());
		deviceProps.put("ipAddress", ((TopoObject)mObj).getIpAddress());
		SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
		target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
		target.setObjectID(".1.3.6.1.4.1.18159.1.1.1.1.2.0");
		String result = target.snmpGet();
		boolean generateEvent = false;
		String message = "";
		int latestSeverity = currentSeverity;
		out.finest("SAN::::AccordanceStatusPoller::::updateRaidStatus():::: SNMP Result "+result);
		if (result != null && !result.equals("NULL"))
		{
			generateEvent = true;
			latestSeverity = 5;
			message = "ACCORDANCE RAID STATUS : SNMP AGENT UP (OR) IP REACHABLE";
		} else
		{
			int errorCode = target.getErrorCode();
			if (errorCode == 22)
			{
				Properties props = new Properties();
				props.setProperty("hostName", ipAddress);
				props.setProperty("pingTimeout", "3");
				props.setProperty("pingRetries", "5");
				// Both ping outcomes set severity 3; the ping only chooses whether the message
				// reports an unreachable IP or a down SNMP agent.
				if (!Ping.ping(props))
				{
					message = "ACCORDANCE RAID STATUS : IP NOT REACHABLE";
				} else
				{
					message = "ACCORDANCE RAID STATUS : SNMP AGENT DOWN";
				}
				generateEvent = true;
				latestSeverity = 3;
			} else
			{
				out
						.finest("SAN::::AccordanceStatusPoller::::updateRaidStatus():::: SNMP Request failed for ip  "
								+ ipAddress
								+ " the errorCode is "
								+ errorCode);
			}
		}
		if (generateEvent)
		{
			// Only raise an event on a real change of severity, and not when going from -1 to 5
			if (!(latestSeverity == currentSeverity || ((latestSeverity == 5) && currentSeverity == -1)))
			{
				// Example: current severity 5 and a failed get with error 22 give latest 3, so a
				// DOWN event is raised; current 3 and a reply give 5 and an UP event.
				HashMap<String, String> eventProps = new HashMap<String, String>();
				eventProps.put("category", "RAID");
				eventProps.put("severity", String
						.valueOf(latestSeverity));
				eventProps.put("sourceMoName", mObj.getName());
				eventProps.put("moName", mObj.getName());
				eventProps.put("eventMsg", message);
				eventProps.put("componentName", "RAID");
				if (latestSeverity == 3)
					eventProps.put("status", "DOWN");
				else
					eventProps.put("status", "UP");
				eventProps.put("sourceDisplayName", mObj.getDisplayName());
				generateEvent(eventProps);
			}
		}
		target.releaseResources();
	}
}
