/*
 * Polls one RAID array through SmCli profile output and records controller, port, disk, volume,
 * host, tray and capacity state in a single DataObject. test fetches and parses the profile for
 * the MO's IP and picks the controller entry matching that IP. It then walks the MO's
 * RAIDController children: each child gets its controller state and ports updated, and only
 * children flagged as master also push the array-wide inventory and capacity. The collected
 * DataObject is saved once and then handed to MonitorNotifier. Controller and port severity
 * changes raise events through generateEvent.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.LsiArrayUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SmCliInfo;
import com.me.opstor.utils.SmCliUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * The server calls test through UserTester for each status poll of an array MO.
 */
public class LsiRaidStatusPoller extends  AbstractStorageStatusPoller implements UserTester	{


	static SANLogger out = new SANLogger(LsiRaidStatusPoller.class.getName());

	/**
	 * This method is invoked by Server to doStatus poll.
	 *
	 * @param mObj
	 * @param topoApi
	 * @return
	 */
	public int test( ManagedObject mObj, TopoAPI topoApi) {
		String moName  = mObj.getName();
		// The MO's current status is the baseline that each child controller's new severity is
		// compared against. It is also the value returned when the update stage throws.
		int severity = mObj.getStatus() ; 
		String entity = moName+"_STATE";
		out.fine("test : "+moName+" type : "+mObj.getType());

		String ipAddress = ((TopoObject)mObj).getIpAddress();

		Properties moProps = mObj.getProperties();
		// This runs outside any try, so a missing or non-numeric timeout property throws
		// NumberFormatException out of test.
		int timeout=Integer.parseInt(moProps.getProperty("timeout"));
		
		SmCliInfo smCliInfo = null;
		SmCliInfo.ControllerInfo controllerInfo = null;
		SmCliInfo.RaidInfo raidInfo = null;
		try {
			smCliInfo = new SmCliInfo();
			try {
				String resp = null;
				out.fine(" TIMEOUT ="+timeout);
				resp = SmCliUtil.getProfileResponse(ipAddress, timeout);
				out.fine(" RESP ="+resp);
				// A null profile response ends the poll with -1 before any parsing.
				if(resp == null) {
					out.warning(" Invalid response Received in statuspoll, returning");
					out.fine(" Invalid response Received in statuspoll, returning: "+resp);
					return -1;
				} 
				// Parsing has two stages, parse and then parseAllInfo, and a failure in either
				// ends the poll with -1.
				if(!smCliInfo.parse(resp)) {
					out.warning("INVALID response Received in statuspoll: smCliInfo.parse(resp) failed");
					return -1;
				} else {
					raidInfo = smCliInfo.new RaidInfo();

					if(!smCliInfo.parseAllInfo()){
						out.warning("INVALID response Received in statuspoll: parseAll failed");
						return -1;
					} else {
						out.fine(" VALID response Received For Modelling: "+resp);
					}
				} 
			}catch( Exception e){
				out.warning("LsiDataModeller::::modelRaid()::::Unable to establish a CLI connection with the raid controller with ip "+ipAddress);
				return -1;
			}
			raidInfo = smCliInfo.raidInfo;
			for(int i=0;i<smCliInfo.ctrInfoArr.length;i++) {
				// Matches by exact IP. When several controllers match, the last one in the array
				// wins.
				if(ipAddress.equals(smCliInfo.ctrInfoArr[i].ipAddress)) {
					controllerInfo = smCliInfo.ctrInfoArr[i];
				}else if(smCliInfo.ctrInfoArr[i].ipAddressList != null && smCliInfo.ctrInfoArr[i].ipAddressList.contains(ipAddress)){
					smCliInfo.ctrInfoArr[i].ipAddress = ipAddress;
					controllerInfo = smCliInfo.ctrInfoArr[i];
				}else {
					out.fine("Skipping LSI Controller :"+smCliInfo.ctrInfoArr[i].ipAddress + " IP List :"  + smCliInfo.ctrInfoArr[i].ipAddressList);
				}
			}
			// Without a controller matching the MO IP, nothing is written or sent.
			if(controllerInfo == null) {
				out.warning(" No Controller matching MO IP in statuspoll");
				return -1;
			}
		}catch (Exception e) {
			out.throwing("LsiRaidStatusPoller", "test", e);
			return -1;
		}

		try {
			// One DataObject gathers the updates from every child, so they are committed together
			// by a single DataAccess.update.
			DataObject lsiDO = DataAccess.constructDataObject();

			List controllerList=Arrays.asList(mObj.getChildrenKeys());
			for (Iterator itr = controllerList.iterator(); itr.hasNext();)
			{
				ManagedObject childrenMO = topoApi.getByName((String)itr.next());
				// Children that cannot be resolved, or whose type is not RAIDController (compared
				// ignoring case), are skipped.
				if ((childrenMO != null) && (childrenMO.getType().equalsIgnoreCase("RAIDController")))
				{

					// Each child is evaluated against its own controller entry, found by the
					// child's IP. When no entry matches, the entry matched for the array MO is
					// used instead.
					updateRaidControllerStatus(lsiDO, childrenMO.getMoID(), childrenMO, severity, topoApi, entity,smCliInfo,getControllerInfo(smCliInfo, childrenMO, controllerInfo));
					String isMaster = childrenMO.getUserProperty("masterController");
					// Any value containing "true" counts, case-sensitively, so "TRUE" does not.
					// Only master children push the array-wide sections below.
					if(isMaster!=null&&isMaster.indexOf("true")!=-1) {
						// The controller's parent key is the RAID MO name, which is used to look
						// up the array's database id.
						String raidName = childrenMO.getParentKey();
						Long raidDeviceId = MODBUtil.getInstance().getMoID(raidName);
						// Each inventory section is skipped when its parsed array is null.
						if(smCliInfo.diskArr != null) {
							LsiArrayUtil.updateDiskDrives(lsiDO, raidDeviceId, smCliInfo.diskArr,raidName);
						}
						
						if(smCliInfo.volumeGroupArr != null) {
							LsiArrayUtil.updateVolumeGroups(lsiDO, raidDeviceId, smCliInfo.volumeGroupArr,raidName);
						}
						out.fine("LsiRaidStatusPoller.test] Updating the volume");

						if(smCliInfo.volumeArr != null) {
				
							LsiArrayUtil.updateVolumes(lsiDO, raidDeviceId, smCliInfo.volumeArr,raidName);
						}
						
						if(smCliInfo.volumeLunMapArr != null) {
							LsiArrayUtil.updateVolumeLunMaps(lsiDO, raidDeviceId, smCliInfo.volumeLunMapArr,raidName);
						}

						if(smCliInfo.hostGroupArr != null) {
							LsiArrayUtil.updateHostGroups(lsiDO, raidDeviceId, smCliInfo.hostGroupArr,raidName);
						}
						
						if(smCliInfo.hostArr != null) {
							LsiArrayUtil.updateHostInfo(lsiDO, raidDeviceId, smCliInfo.hostArr,raidName);
						}

						if(smCliInfo.trayEncInfoArr != null) {
							for(int t=0;t<smCliInfo.trayEncInfoArr.length;t++){
								LsiArrayUtil.updateTrayComponentHealthInfo(lsiDO, raidDeviceId, smCliInfo.trayEncInfoArr[t]);
							}
						}
						
						
						
						//Updating RaidTable and its entity
						String raidCap  = SmCliInfo.convertCapacityInGBToTB(raidInfo.raidCapacity)+"";
						// Every capacity is converted from GB to TB. The total capacity is passed
						// as a string and the configured, used and free capacities as Doubles.
						SANDBUtil.updateRaidCapacity(lsiDO,raidDeviceId,raidCap,
								new Double(SmCliInfo.convertCapacityInGBToTB(smCliInfo.raidInfo.configCapacity)),
								new Double(SmCliInfo.convertCapacityInGBToTB(smCliInfo.raidInfo.usedCapacity)),
								new Double(SmCliInfo.convertCapacityInGBToTB(smCliInfo.raidInfo.freeCapacity)));

					}

				}
			}
			DataAccess.update(lsiDO);

			// The same DataObject is forwarded after it has been persisted.
			MonitorNotifier.sendData(lsiDO,376, 1, 2);

		}catch (Exception e) {
			out.warning("Problem in status poll for "+mObj.getName()+" Ex : "+e.getMessage());
			out.throwing("LsiRaidStatusPoller", e.getMessage(), e);
			// When the update stage fails, the prior MO severity is returned. The normal path
			// falls through and returns -1.
			return severity;
		}
		return -1;
	}
	

	/**
	 * Returns the controller entry matching the child controller's IP, or the given default when
	 * none matches.
	 */
	private SmCliInfo.ControllerInfo getControllerInfo(SmCliInfo smCliInfo, ManagedObject childMO, SmCliInfo.ControllerInfo defaultInfo) {
		// The cast requires the child to be a TopoObject; otherwise a ClassCastException
		// propagates to test's handler.
		String childIp = ((TopoObject)childMO).getIpAddress();
		for(int i=0;i<smCliInfo.ctrInfoArr.length;i++) {
			SmCliInfo.ControllerInfo ci = smCliInfo.ctrInfoArr[i];
			// The first matching entry wins here, whereas the loop in test keeps the last match.
			if(childIp.equals(ci.ipAddress) || (ci.ipAddressList != null && ci.ipAddressList.contains(childIp))) {
				return ci;
			}
		}
		return defaultInfo;
	}

	/**
	 * Each RAID controller child is evaluated against the controllerInfo passed for it, which is
	 * its own controller entry when one matches its IP.
	 */
	private void updateRaidControllerStatus(DataObject lsiDO,Long deviceId,ManagedObject mObj, int currentSeverity, TopoAPI topoApi, String entity, SmCliInfo smCliInfo, SmCliInfo.ControllerInfo controllerInfo) throws Exception{
		out.fine("In updateRaidControllerStatus");

		int raidSeverity = currentSeverity;
		String eventMessage = null;
		// contrName already carries the CONTROLLER_ prefix, so a controller named A yields
		// messages beginning "RAID CONTROLLER_CONTROLLER_A".
		String contrName = "CONTROLLER_"+controllerInfo.name;

		String controllerMoName = mObj.getName();
		String ipAddress = ((TopoObject)mObj).getIpAddress();

		Properties props=new Properties();
		props.setProperty("hostName",ipAddress);
		props.setProperty("pingTimeout","3");
		// Reachability is checked by pinging the controller's own IP with a 3-unit timeout and 5
		// retries.
		props.setProperty("pingRetries","5");

		// The parsed status is only applied when the ping succeeds. An unreachable controller gets
		// severity 3 and its stored state is left untouched.
		if(Ping.ping(props)){
			try {
				String status = controllerInfo.status; 
				out.fine("RaidController status ="+status);
				raidSeverity =  LsiArrayUtil.getContSeverityFromStatus(status);
				eventMessage = "RAID CONTROLLER_"+contrName+" STATUS : "+status;
				LsiArrayUtil.updateControllerState(lsiDO, deviceId, status);

			}catch (Exception e) {
				out.warning("EMCRaidStatusPoller::::updateRaidControllerStatus()::::SmCli not available for RAID Controller with ip "+ ipAddress+". Hence assigning severity 1");
				out.throwing("LsiRaidStatusPoller", e.getMessage(), e);
				raidSeverity = 1;
				eventMessage = "RAID CONTROLLER_"+contrName+" STATUS : SMCLI_DOWN";
			}
		}else{
			// can't ping the controller
			raidSeverity = 3;
			eventMessage = "RAID CONTROLLER_"+contrName+" STATUS : IP NOT REACHABLE";
		}
		
		out.fine("LsiRaidStatusPoller.updateRaidControllerStatus] Previous Severity :"+raidSeverity);
		out.fine("LsiRaidStatusPoller.updateRaidControllerStatus] Current Severity :"+currentSeverity);

		// The comparison is against the parent array MO's status passed in from test, not against
		// the controller's own stored severity.
		if(raidSeverity != currentSeverity) {
			entity = controllerMoName+"_STATUS";
			HashMap<String,String>eventProps=new HashMap<String,String>();
			eventProps.put("category","RAID");
			eventProps.put("severity",String.valueOf(raidSeverity));
			eventProps.put("sourceMoName",mObj.getParentKey());
			eventProps.put("moName",controllerMoName);
			eventProps.put("eventMsg",eventMessage);
			eventProps.put("sourceDisplayName",SANUtil.getDisplayName(mObj.getParentKey()));
			eventProps.put("componentName","RaidController");
			// Only severity 1 is reported as DOWN. Every other value, including 3 for an
			// unreachable controller, is reported as UP.
			if(raidSeverity == 1){
				eventProps.put("status","DOWN");
			}else{
				eventProps.put("status","UP");
			}
			generateEvent(eventProps);
		}if(controllerInfo.portArr != null) {
			updateSPPortsStatus(lsiDO,mObj,controllerInfo,controllerMoName,entity);
		}

	}

	/**
	 * Updates the state of each port of the given controller and raises an event when its severity changes.
	 * @param lsiDO
	 * @param mObj
	 * @param controllerInfo
	 * @param controllerMoName
	 * @param entity
	 */
	private void updateSPPortsStatus(DataObject lsiDO,ManagedObject mObj, SmCliInfo.ControllerInfo controllerInfo,String controllerMoName,String entity) {
		out.fine("updateSPPortsStatus : controllerMoName "+controllerInfo);
		String eventMessage = null;
		if(controllerInfo.portArr != null) {
			for(int pIdx = 0; pIdx<controllerInfo.portArr.length; pIdx++)		{
				String portMoName = null;
				try {

					SmCliInfo.ControllerInfo.PortInfo portInfo = controllerInfo.portArr[pIdx];
					// For example, controller MO "R1_A" and port number 2 give "R1_A_PORT2" before
					// it is passed through checkAndTrimMOName.
					portMoName = controllerMoName+"_PORT"+portInfo.portNo;
					portMoName = SANUtil.checkAndTrimMOName(portMoName);
					Long devId =  SANDBUtil.getDeviceIdFromMOName(portMoName);
					// Each port is compared against its own stored severity, which is read from
					// the database by MO name.
					int currentSeverity = SANDBUtil.getSeverityFromMOName(portMoName);

					String portState = portInfo.status;
					out.fine("updateSPPortStatus : portMoName "+portMoName+" portState ="+portState);
					int portSeverity = LsiArrayUtil.getPortSeverityFromStatus(portState);
					// The port state is written to the DataObject before the event check, so it is
					// recorded even when no event follows.
					LsiArrayUtil.updateSPPortState(lsiDO, devId, portState);
					
					String raidName = SANUtil.getParent(controllerMoName);

					out.fine("LsiRaidStatusPoller.updateSPPortsStatus] Current Severity :"+currentSeverity);
					out.fine("LsiRaidStatusPoller.updateSPPortsStatus] New severity :"+portSeverity);

					// No event is raised when the severity is unchanged or when the stored
					// severity is 7.
					if(portSeverity != currentSeverity && currentSeverity != 7 ) {
						eventMessage = "RAID CONTROLLER PORT STATUS : "+portState;
						entity = controllerMoName+"_"+portMoName+"_STATUS";
						HashMap<String,String>eventProps=new HashMap<String,String>();
						eventProps.put("category","RAID");
						eventProps.put("severity",String.valueOf(portSeverity));
						eventProps.put("sourceMoName",raidName);
						eventProps.put("moName",portMoName);
						eventProps.put("eventMsg",eventMessage);
						eventProps.put("sourceDisplayName",SANUtil.getDisplayName(raidName));
						eventProps.put("componentName","RaidControllerPort");
						// As with controllers, only severity 1 is reported as DOWN and every other
						// value as UP.
						if(portSeverity == 1){
							eventProps.put("status","DOWN");
						}else{
							eventProps.put("status","UP");
						}
						generateEvent(eventProps);
					}
					
				}catch (Exception e) {
					out.warning("_RaidStatusPoller::::updateSPPortsStatus():::: SP Port Information Unavailable controllerMoName : "+controllerMoName+" portMoName  ="+portMoName);
					out.throwing("LsiRaidStatusPoller", e.getMessage(), e);
				}
			}
		}
	}

}
