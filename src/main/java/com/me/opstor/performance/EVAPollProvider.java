/*
 * Collects performance data from an EVA-type storage array for one polling request. The scheduled
 * task finds the array's managed object and runs the evaperf command locally with the array name
 * and a timeout. If that gives nothing usable, it sends the same command to a remote proxy. The
 * parser splits the CSV response into sections, and each section is routed by a marker string to
 * the matching EVAInfo parse method, which accumulates the results. The filled EVAInfo, the
 * request time and the polled data then go to EVAPoll.handlePollData for storing.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.StorageScheduler;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.EVAInfo;
import com.me.opstor.utils.EVAParser;
import com.me.opstor.utils.HPEVAUtil;
import com.me.opstor.utils.NavicliUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class EVAPollProvider implements ProtocolProvider {

    public static SANLogger out = new SANLogger(EVAPollProvider.class.getName());

    public void collectData(Vector pdatas) {
        out.fine("In CollectData : ");
        // Captured before scheduling, so the sample is stamped with the request time rather than
        // the time the scheduler runs the task.
        long timeVal = System.currentTimeMillis();
        if (pdatas == null || pdatas.size() == 0) {
            return;
        }

        try {
            StorageScheduler.getInstance().scheduleNow(new Runnable() {
                public void run() {
                    collectData(pdatas, timeVal);
                }
            });

        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Runs on the scheduler thread. The agent comes from the first polled data entry, and the
     * whole vector is treated as belonging to that one array.
     */
    public void collectData(Vector pdatas, long timeVal) {
        PolledData pdata = (PolledData) pdatas.elementAt(0);
        TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        String agent = pdata.getParentObj();

        out.fine("EVAPollProvider --> Poll starts for[" + agent + "] at :" + System.currentTimeMillis());

        out.fine("In CollectData : agent : " + agent);

        ManagedObject raidMo = null;

        EVAInfo evaInfo = new EVAInfo();

        try {
            raidMo = api.getByName(agent);
            if (raidMo == null) {
                out.warning("Poll : No raidMo available for agent " + agent);
                return;
            }
            // Unmanaged arrays are skipped silently, and handlePollData is not called for them.
            if (!raidMo.getManaged()) {
                return;
            }
            Properties raidProps = raidMo.getProperties();
            String raidName = raidProps.getProperty("name");
            String ipAddress = raidProps.getProperty("cmdviewip");
            // When the array has no name property, no command runs, but handlePollData is still
            // reached below with an empty EVAInfo.
            if (raidName != null) {
                // The default is 120000 ms. A non-numeric timeout property throws
                // NumberFormatException, which the outer catch handles, so the whole poll ends
                // without handlePollData.
                int timeout = 120000;
                out.fine("EVAPollProvider : RAID PROPS ... PERF POLL " + raidProps);
                if (raidProps.getProperty("timeout") != null) {
                    timeout = Integer.parseInt(raidProps.getProperty("timeout"));
                }
                String resp = null;
                // This joined string is used only for the remote proxy call. The local call gets
                // the argument list below, where "-sz " and the name form a single element.
                String command = "evaperf all -sz " + raidName + " -csv -nots";
                List<String> commandList = new ArrayList<String>();
                commandList.add("evaperf");
                commandList.add("all");
                commandList.add("-sz " + raidName);
                commandList.add("-csv");
                commandList.add("-nots");
                try {
                    // A local failure is logged and leaves resp null, which sends the poll to the
                    // proxy fallback below.
                    resp = HPEVAUtil.getLocalInfo(commandList, timeout);
                } catch (Exception lclExp) {
                    out.warning("Exception while trying to fetch perf through local info " + lclExp.getMessage());
                    out.throwing("EVAPollProvider", "collectData", lclExp);
                }
                // The response is lowercased before the check, so any casing counts; for example,
                // "No EVA Systems were found" triggers the proxy.
                if ((resp == null) || (resp.toLowerCase().indexOf("no eva systems") != -1)) {
                    out.warning("EVAPerf Response for fetchLocalInfo null or No EVA Systems were found");
                    try {

                        out.info("INSIDE PROXY CODE .... B4 IF ipAddress " + ipAddress);
                        // A missing or blank command view address falls back to the smiServerIP
                        // property.
                        if ((ipAddress == null) || (ipAddress.trim().equals(""))) {
                            ipAddress = raidProps.getProperty("smiServerIP");
                        }
                        out.info("INSIDE PROXY CODE .... A4 IF ipAddress " + ipAddress);

                        // The remote call uses the same timeout as the local one and connects on
                        // port 2323.
                        resp = NavicliUtil.getRemoteInfo(command, ipAddress, Integer.parseInt("2323"), timeout);

                    } catch (Exception remExp) {
                        out.warning("Exception while fetching perf data through proxy " + remExp.getMessage());
                        out.throwing("EVAPollProvider", "collectData", remExp);
                    }
                }
                // If both routes fail, the method returns before handlePollData is called; this
                // differs from the missing-name case above.
                if (resp == null) {
                    out.warning("Poll Failed : Invalid Response Received from Proxy:" + resp);
                    return;
                } else {
                    EVAParser parser = new EVAParser();
                    Hashtable htable = new Hashtable();
                    // Each element of the list is one section of the response text, which
                    // parseStats turns into a table of values for the parse method chosen below.
                    ArrayList arList = parser.processPerfData(resp);
                    out.fine("ArrayList from ProcessPerfData :: " + arList);
                    for (int i = 0; i < arList.size(); i++) {
                        String processString = (String) arList.get(i);
                        htable = parser.parseStats(processString);
                        out.finest("Hashtable from parse Status :: " + htable);
                        // Only the first marker that matches picks the handler, so the order
                        // matters. For example, a section containing both "Wr Mode" and "Enc" goes
                        // to parseVirtualDiskPerf, because the broad "Enc" check comes later.
                        if (processString.indexOf("Total Host Req/s") != -1) {
                            out.fine("Inside EVA PERF ArrayStatus Perf " + htable);
                            // Each parse has its own try, so one malformed section is logged and
                            // the remaining sections are still processed.
                            try {                               
                                evaInfo.parseArrayStatusPerf(htable);
                            } catch(Exception e) {
                                out.warning("Exception while parsing Array Perf Output "+ e.getMessage());
                                out.throwing("EVAPollProvider", "collectData", e);
                            }
                        } else if (processString.indexOf("CPU %") != -1) {
                            out.fine("Inside EVAPERF ControllerStatus Perf " + htable);
                            try {          
                                evaInfo.parseControllerStatusPerf(htable);
                            }catch(Exception e){
                                out.warning("Exception while parsing Controller Perf Output "+ e.getMessage());
                                out.throwing("EVAPollProvider", "collectData", e);
                            }
                        } else if (processString.indexOf("Wr Mode") != -1) {
                            out.fine("Inside EVAPERF VDisksStatus Perf " + htable);
                            try {           
                                evaInfo.parseVirtualDiskPerf(htable);
                            }catch(Exception e){
                                out.warning("Exception while parsing Virtual Disk Perf Output "+ e.getMessage());
                                out.throwing("EVAPollProvider", "collectData", e);
                            }
                        } else if (processString.indexOf("Av. Queue Depth") != -1) {
                            out.fine("Inside EVAPERF HostPortStatus Perf " + htable);
                            try {           
                                evaInfo.parseHostPortStats(htable);
                            }catch(Exception e){
                                out.warning("Exception while parsing Host Port Perf Output "+ e.getMessage());
                                out.throwing("EVAPollProvider", "collectData", e);
                            }
                        } else if (processString.indexOf("Enc") != -1) {
                            out.fine("Inside EVAPERF PDiskStatus Perf " + htable);
                            try{          
                                evaInfo.parsePhysicalDiskStats(htable);
                            }catch(Exception e){
                                out.warning("Exception while parsing Disk Perf Output "+ e.getMessage());
                                out.throwing("EVAPollProvider", "collectData", e);
                            } 
                        } else if (processString.indexOf("Total Read Hit Req/s") != -1) {
                            out.fine("Inside EVAPERF DiskGroupStatus Perf " + htable);
                            try {           
                                evaInfo.parseDiskGroupStats(htable);
                            }catch(Exception e){
                                out.warning("Exception while parsing Disk Group Perf Output "+ e.getMessage());
                                out.throwing("EVAPollProvider", "collectData", e);
                            }                           
                        }
                    }

                }
            }
            // Reached with whatever EVAInfo gathered, which may be only some of the sections when
            // others failed to parse.
            EVAPoll evaPoll = new EVAPoll();
            evaPoll.handlePollData(raidMo, agent, timeVal, evaInfo, pdatas);
            out.fine("EVAPollProvider --> Poll ends for[" + agent + "] at :" + System.currentTimeMillis());
        } catch (Exception ex) {
            out.warning("Error : EVA RAID Polling : " + ex.getMessage());
            out.throwing("EVAPollProvider", "collectData", ex);
        }
    }
}
