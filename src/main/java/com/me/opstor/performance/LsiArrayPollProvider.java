/*
 * Acts as the poll-engine protocol provider for LSI arrays that are reached through SMcli.
 * collectData moves the work onto the storage scheduler and keeps the time it was called. The
 * worker finds the array from the first polled data's parent, then builds or reads the
 * performance-stats command from the array's user properties. It gets a timeout from the
 * controllers, runs the command with one retry on a bad response, and parses the output. After a
 * successful parse, LsiArrayPoll turns the output into stored values.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.StorageScheduler;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.SmCliPerfInfo;
import com.me.opstor.utils.SmCliUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class LsiArrayPollProvider implements ProtocolProvider
{
	public static SANLogger out = new SANLogger(LsiArrayPollProvider.class.getName());
	public static int debugEnableCtr = 0;
	@SuppressWarnings("unchecked")
	public void collectData(Vector pds) {
		
		out.fine("In CollectData : ");
		// The timestamp is taken before scheduling, so rates later use the time of the poll
		// request, not the time the task runs.
		final long timeVal = System.currentTimeMillis();
		final Vector pdatas = pds;
		if(pdatas == null || pdatas.size() == 0) {
			return;
		}
		try 
		{
			StorageScheduler.getInstance().scheduleNow(new Runnable() {
				public void run() {
					collectData(pdatas, timeVal);
					}
				});
		} catch(Exception e) {
			out.throwing(e);
		}
	}
	public void collectData(Vector pdatas, long timeVal)
	{
		// Without the topology API no object can be resolved, so the poll is dropped without
		// logging.
		TopoAPI api=(TopoAPI)NmsUtil.getAPI("TopoAPI");
		  if (api == null ) {
		      return;
		  }      
		
		// Every polled data in the batch is assumed to belong to one array; only the first
		// element's parent is used as the agent.
		PolledData pdata=(PolledData)pdatas.elementAt(0);
		String agent = pdata.getParentObj();
		out.fine("LsiArrayPollProvider --> Poll starts  for["+agent+"] at :"+System.currentTimeMillis());
		out.fine("In CollectData : agent : " + agent);
		ManagedObject raidMo = null;
		  try 
		  {
			  raidMo = api.getByName(agent);
			  
			  if (raidMo == null) 
			  {
			      out.warning("Poll : No raidMo available for agent "+agent);
			      return;
			  }
			  // Unmanaged arrays are skipped before any CLI command runs.
			  if(!raidMo.getManaged())
			  {
				  out.warning(" RAID is in unmanaged state.No need to collect performance statistics");
				  return;
			  }
			  String cmdPrefix = null;
			  String command = null;
			  String cmdType = null;
			  List <String> perfCmd = new ArrayList <String>(); 
			  try 
			  {
				  cmdPrefix = raidMo.getUserProperty("CMD_PFX");
				  command = raidMo.getUserProperty("CMD");
				  cmdType = raidMo.getUserProperty("CMD_TYPE");
					// If any of the three stored command properties is missing, SmCliUtil builds
					// the command instead. The poll stops when that fails or when any part of the
					// result is the literal "null".
					if(cmdPrefix == null || command == null || cmdType == null)  {
						out.warning("One of the following is null. Command Prefix = "+cmdPrefix+". Command = "+command+". Command Type = "+cmdType);
						perfCmd = SmCliUtil.setPerfCommand(raidMo, raidMo.getName());
						out.info("[ LsiArrayPollProvider - collectData ] Working performance command = " + perfCmd);
						// This check is on the generated command only; the command assembled from
						// stored properties is used as built.
						if(perfCmd == null || perfCmd.contains("null")) {
							out.warning("[ LsiArrayPollProvider - collectData ] Performance command or part of it is null.");
							return;
						}
					}
					else {
						// A "show" type prints the statistics to the session; any other type saves
						// them with a file= argument. Both first set a 60-second monitor interval
						// with one iteration.
						if(cmdType.equals("show")){
						perfCmd.add("set");
						perfCmd.add("session");
						perfCmd.add("performanceMonitorInterval=60");
						perfCmd.add("performanceMonitorIterations=1;");
						perfCmd.add("show");
						perfCmd.add(command);
						perfCmd.add("performanceStats;");
						}
						else{
							perfCmd.add("set");
							perfCmd.add("session");
							perfCmd.add("performanceMonitorInterval=60");
							perfCmd.add("performanceMonitorIterations=1;");
							perfCmd.add("save");
							perfCmd.add(command);
							perfCmd.add("performanceStats");
							perfCmd.add("file=\\\"FiLE\\\";");
							
				
						}
					
					}
			  }
			  catch(Exception e)
			  {
				  out.warning("[ LsiArrayPollProvider - collectData ] Exception while trying to retrieve the Performance Command from MO");
				  out.throwing(e);
			  }
		
			  
			  java.lang.String[] childControllerKeys = raidMo.getChildrenKeys();
			  if(childControllerKeys==null || childControllerKeys.length==0){
				  out.warning("[ LsiArrayPollProvider - collectData ] Poll : No CONTROLLER(s) available for RAID : "+agent+" Data Collection Not Done !");
				  return;
			  }
			  // Starts at 60000 ms; each controller whose "timeout" property parses as an int
			  // replaces it, so the last such controller decides the timeout.
			  int timeout = 60000;
			  String[] spIPs = new String[childControllerKeys.length];
			  for (int i=0;i<childControllerKeys.length;i++) 
			  {
				  String controllerName  = childControllerKeys[i];
				  out.finest("CONTROLLER = "+controllerName);
				  
				  TopoObject controllerMo=(TopoObject)api.getByName(controllerName);
				  spIPs[i]=controllerMo.getIpAddress();
				  try
				  {
					  // A controller without a numeric timeout only logs a warning and keeps the
					  // current value.
					  timeout = Integer.parseInt(((ManagedObject)controllerMo).getProperties().getProperty("timeout"));
				  }
				  catch(Exception e)
				  {
					  out.warning("[ LsiArrayPollProvider - collectData ] Exception while trying to retrieve the timeout property");
					  out.throwing(e);
				  }
			  }
			  try {
				  	String resp = null;
					try {
						resp = SmCliUtil.getPerformanceResponse(raidMo.getName(), cmdPrefix, perfCmd, timeout);
						// A null, blank or rejected response triggers one more attempt with a
						// command rebuilt by SmCliUtil; the second response is used whatever it
						// holds.
						if(resp == null || resp.trim().isEmpty() || !SmCliUtil.isValidPerfStatResponse(resp)) {
							out.warning("[ LsiArrayPollProvider - collectData ] Performance Output is invalid. Response = "+resp);
							perfCmd = SmCliUtil.setPerfCommand(raidMo, raidMo.getName());
							resp = SmCliUtil.getPerformanceResponse(raidMo.getName(), cmdPrefix, perfCmd, timeout);
						}
					}
					catch(Exception e)
					{
						out.warning("[ LsiArrayPollProvider - collectData ] Exception while trying to retrieve the performance statistics");
						out.throwing(e);
					}
					   
					SmCliPerfInfo smCliPerfInfo = new SmCliPerfInfo();
					smCliPerfInfo.raidName = raidMo.getName();
					// Only a successful parse leads to data handling; otherwise the poll ends with
					// a warning and nothing is stored.
					if(smCliPerfInfo.parse(resp))
					{
						LsiArrayPoll lsiArrayPoll = new LsiArrayPoll();
						lsiArrayPoll.handlePollData(raidMo,agent,timeVal,smCliPerfInfo,pdatas);
						return;
					}
					else
					{
					   out.warning("INVALID response Received : parse failed:  Performance Stats Processing Terminated");
					}
			  }catch(Exception e){
				out.warning("LsiArrayPollProvider::::collectData()::::Unable to establish a CLI connection with the raid"+raidMo.getName());
				out.throwing(e);
			  }
		    }catch(Exception ex){
		    	out.warning("[ LsiArrayPollProvider - collectData ] Error : LSI RAID Polling : " + ex.getMessage());
		    	out.throwing(ex);
		  }
		  out.fine("LsiArrayPollProvider --> Poll ends  for["+agent+"] at :"+System.currentTimeMillis());
		}
	}
