/*
 * Polls a RAID array through the navicli command-line tool for one batch of polled data. The
 * framework calls collectData(Vector), which stamps the request time and hands the batch to the
 * storage scheduler. The scheduled run finds the RAID object named by the first entry's parent and
 * builds a command for each storage-processor child. It then runs getall, getcontrol, getdisk and
 * getlun and parses the replies into NavicliInfo objects. Disk, RAID group and LUN data come only
 * from the first processor that answers validly, while controller info is kept per processor. Both
 * are then passed to EMCClariionPoll.handlePollData.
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
import com.me.opstor.utils.EMCClariionUtil;
import com.me.opstor.utils.NavicliInfo;
import com.me.opstor.utils.NavicliUtil;
import com.me.opstor.utils.SANUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class EMCClariionPollProvider implements ProtocolProvider {

    public static SANLogger out = new SANLogger(EMCClariionPollProvider.class.getName());
    /**
     * Static, so it is shared by every instance and grows by one for each poll that reaches the
     * disk and LUN step. While it is below 5, the raw getcontrol, getdisk and getlun replies are
     * logged in full, which limits that output to the first five such polls.
     */
    public static int debugEnableCtr = 0;

    @Override
    public void collectData(final Vector pds) {
        out.info("In CollectData : ");
        final long timeVal = System.currentTimeMillis();
        final Vector pdatas = pds;
        if (pdatas == null || pdatas.size() == 0) {
            return;
        }
        try {
            StorageScheduler.getInstance().scheduleNow(new Runnable() {

                @Override
                public void run() {
                    collectData(pdatas, timeVal);
                }
            });
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Does the actual poll on the scheduler thread. Only element 0 selects the RAID object, so all
     * entries are expected to share one parent. It returns quietly if the topology API is
     * unavailable. It logs a warning and returns if the object is missing or has no controller
     * children, and returns without a log if the object is unmanaged. Exceptions inside the try
     * are logged with their stack and not rethrown.
     */
    public void collectData(Vector pdatas, long timeVal) {
        TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        if (api == null) {
            return;
        }
        PolledData pdata = (PolledData) pdatas.elementAt(0);
        String agent = pdata.getParentObj();
        out.fine("EMCClariionPollProvider --> Poll starts for[" + agent + "] at :" + System.currentTimeMillis());

        out.info("In CollectData : agent : " + agent);
        TopoObject raidMo = null;
        try {
            raidMo = (TopoObject) api.getByName(agent);
            if (raidMo == null) {
                out.warning("Poll : No raidMo available for agent " + agent);
                return;
            }
            if (!raidMo.getManaged()) {
                return;
            }
            // Each key names a child controller object. A key whose object is not found leaves its
            // slot null in the three arrays below, and the second loop skips that slot.
            String[] childControllerKeys = EMCClariionUtil.getControllerMo(raidMo);
            if (childControllerKeys == null || childControllerKeys.length == 0) {
                out.warning("Poll : No SP(s) available for RAID : " + agent + " Data Collection Not Done !");
                return;
            }
            out.info("EMCClariionPollProvider.collectData Child controller Length :" + childControllerKeys.length);
            String[] spIPs = new String[childControllerKeys.length];
            String[] spDispName = new String[childControllerKeys.length];
            Properties spMoProps[] = new Properties[childControllerKeys.length];
            for (int i = 0; i < childControllerKeys.length; i++) {
                String controllerName = childControllerKeys[i];
                ManagedObject controllerMo = api.getByName(controllerName);
                if (controllerMo != null) {
                    // Each controller that is found is reached through the RAID's own IP address,
                    // not an address of its own, so every filled slot holds the same IP.
                    spIPs[i] = raidMo.getIpAddress();
                    spDispName[i] = controllerMo.getDisplayName();
                    spMoProps[i] = controllerMo.getProperties();
                    String cmdpart = spMoProps[i].getProperty("commandpart");

                    // Fall back to a plain navicli command against the RAID IP and store it on the controller
                    if ((cmdpart == null) || (cmdpart.isEmpty())) {
                        out.info("Command Part is null or Empty");
                        String ipAddress = spIPs[i];

                        cmdpart = "navicli -h " + ipAddress + " ";
                        spMoProps[i].setProperty("commandpart", cmdpart);
                        // The fallback is written to the local properties for this poll and also
                        // saved on a checked-out copy of the controller, so later polls read it
                        // instead of rebuilding it.
                        ManagedObject obj = api.checkOut(controllerName);
                        obj.setUserProperty("commandpart", cmdpart);
                        api.updateObject(obj, true, true);
                    }
                }
            }
            // componentsUpdatedViaSP makes the disk, RAID group and LUN queries run for only the
            // first processor whose getall reply is valid; compNavicliInfo keeps that processor's
            // parsed result.
            boolean componentsUpdatedViaSP = false;
            NavicliInfo compNavicliInfo = null;
            NavicliInfo.ClariionRaidControllerInfo[] spInfoArr = new NavicliInfo.ClariionRaidControllerInfo[spIPs.length];
            for (int spIdx = 0; spIdx < spIPs.length; spIdx++) {
                if (spIPs[spIdx] != null && spMoProps[spIdx] != null) {
                    String opstorProxyIP = null;
                    String opstorProxyPort = null;
                    String ipAddress = spIPs[spIdx];
                    // 15000 is passed to NavicliUtil unchanged unless the controller has a timeout
                    // property. A non-numeric value throws NumberFormatException, which aborts the
                    // whole poll through the outer catch.
                    int timeout = 15000;
                    Properties moProps = spMoProps[spIdx];
                    String commandpart = moProps.getProperty("commandpart");
                    if (moProps.getProperty("timeout") != null) {
                        timeout = Integer.parseInt(moProps.getProperty("timeout"));
                    }

                    String resp = null;
                    List commandList = null;
                    String command = "";
                    // naviseccli commands carry $USERNAME and $PASSWORD placeholders, filled in
                    // from the RAID object's stored credentials; any other command is used as
                    // written.
                    if (commandpart.contains("naviseccli")) {
                        Map m = SANUtil.getStorageCredentialInfo(raidMo.getMoID());
                        command = commandpart.replace("$USERNAME", (String) m.get("username"));
                        command = command.replace("$PASSWORD", (String) m.get("password"));
                    } else {
                        command = commandpart;
                    }
                    // Splitting on spaces turns the command into argument tokens. For example, the
                    // fallback "navicli -h <ip> " gives [navicli, -h, <ip>], because split drops
                    // trailing empty strings. Arrays.asList returns a fixed-size list, so the
                    // tokens are copied into an ArrayList before a subcommand can be appended.
                    // commandArray stays as the base for every later subcommand.
                    List commandArray = Arrays.asList(command.split(" "));
                    commandList = new ArrayList();
                    commandList.addAll(commandArray);
                    commandList.add("getall");

                    resp = NavicliUtil.getLocalInfo(commandList, timeout);
                    out.info("EMCClariionPollProvider.collectData] Response :" + resp);
                    // Only a reply accepted here is parsed. Otherwise this processor adds nothing,
                    // and its spInfoArr slot stays null.
                    if (NavicliUtil.isValidGetAllResponse(commandList, timeout, resp)) {
                        out.info("Response Received from EMCClariion RAID :" + resp);
                        NavicliInfo navicliInfo = new NavicliInfo();
                        // Stats parsing has to be switched on before parseGetAllResponse, or the
                        // getall statistics are not parsed.
                        navicliInfo.setStatsInfoParseEnabled(true);

                        navicliInfo.parseGetAllResponse(resp);

                        String unitResp = null;

                        // The list is cleared and refilled from the base tokens before each
                        // subcommand, so exactly one subcommand word is appended each time.
                        commandList.clear();
                        commandList.addAll(commandArray);
                        commandList.add("getcontrol");
                        // The proxy IP and port are null locals here, so no proxy is passed. The
                        // reply is used only when it is non-null.
                        unitResp = NavicliUtil.getUnitResponse(commandList, "LED", opstorProxyIP, opstorProxyPort, timeout);
                        out.info("EMCClariionPollProvider.collectData] Unit Response :" + unitResp);
                        if (unitResp != null) {
                            if (debugEnableCtr < 5) {
                                out.info("getcontrol RESP : " + unitResp);
                            }
                            // The RAID name is cut off the front of the display name to get the
                            // processor label. For example, "ArrayX SP A" with RAID name "ArrayX"
                            // gives "SP A", which then heads the getcontrol reply in spInfoString.
                            String tmpName = spDispName[spIdx];
                            if (tmpName != null) {
                                int spLoc = tmpName.indexOf(raidMo.getName());
                                if (spLoc != -1) {
                                    tmpName = tmpName.substring(raidMo.getName().length()).trim();
                                    out.info("Unit SP Info Assigned " + tmpName);
                                    navicliInfo.spInfoString = "Storage Processor:  " + tmpName + " \r\n" + unitResp;
                                }
                            }
                        }
                        // RAID and controller info are parsed for every valid processor, after
                        // spInfoString may have been set for it.
                        navicliInfo.parseRaidInfo();
                        navicliInfo.parseRaidControllerInfo();
                        if (!componentsUpdatedViaSP) {
                            commandList.clear();
                            commandList.addAll(commandArray);
                            commandList.add("getdisk");
                            unitResp = NavicliUtil.getUnitResponse(commandList, "Bus", opstorProxyIP, opstorProxyPort, timeout);
                            out.info("EMCClariionPollProvider.collectData] Get Disk :" + unitResp);
                            if (unitResp != null) {
                                if (debugEnableCtr < 5) {
                                    out.info("getdisk RESP : " + unitResp);
                                }
                                out.info("Unit Disk Info Assigned ");
                                navicliInfo.diskInfoString = unitResp;
                            }

                            commandList.clear();
                            commandList.addAll(commandArray);
                            commandList.add("getlun");
                            unitResp = NavicliUtil.getUnitResponse(commandList, "LOGICAL UNIT NUMBER", opstorProxyIP, opstorProxyPort, timeout);
                            out.info("EMCClariionPollProvider.collectData] Unit Response for lun:" + unitResp);
                            if (unitResp != null) {
                                if (debugEnableCtr < 5) {
                                    out.info("getlun RESP : " + unitResp);
                                }
                                out.info("Unit LUN Info Assigned ");
                                navicliInfo.raidLunInfoString = unitResp;
                            }
                            // This block runs at most once per poll, so the counter goes up by at
                            // most one per poll.
                            debugEnableCtr++;

                            // The three parses run after the raw strings are assigned. A null
                            // getdisk or getlun reply leaves that string unassigned by this code.
                            navicliInfo.parseDiskInfo();

                            navicliInfo.parseRaidGroupInfo();

                            navicliInfo.parseRaidLunInfo();
                            componentsUpdatedViaSP = true;
                            compNavicliInfo = navicliInfo;
                        }
                        // Stored by processor index, so slots line up with childControllerKeys and
                        // hold null for processors that were skipped or answered invalidly.
                        spInfoArr[spIdx] = navicliInfo.clariionRaidControllerInfo;
                    } else {
                        out.warning("StatusPoll Failed : Invalid Response Received :" + resp);
                    }
                }
            }
            out.info("EMCClariionPollProvider.collectData] Is Component Updated Via Sp :" + componentsUpdatedViaSP + " | CompNavivCli Info :;" + (compNavicliInfo == null) + " || comp Navi Cli :" + compNavicliInfo);
            // The hand-off happens only when at least one processor returned a valid getall reply.
            if (!componentsUpdatedViaSP || compNavicliInfo == null) {
                out.warning("Unable to contact / get valid info from even a single SP IP. Discard Further Processing");
                return;
            }
            out.info("EMCClariionPollProvider.collectData] Handle Polled Data Called :::");
            EMCClariionPoll emcClariionPoll = new EMCClariionPoll();
            emcClariionPoll.handlePollData(raidMo, agent, timeVal, compNavicliInfo, spInfoArr, pdatas);
        } catch (Exception ex) {
            out.warning("Error : EMC RAID Polling : " + ex.getMessage());
            out.throwing("EMCClariionPollProvider", "collectData", ex);
            out.throwing(ex);
            StackTraceElement[] st = ex.getStackTrace();
            for (StackTraceElement stElement : st) {
                out.info("EMCClariionPollProvider.collectData Error Stack ::" + stElement.toString());
            }
        }
        out.fine("EMCClariionPollProvider --> Poll ends  for[" + agent + "] at :" + System.currentTimeMillis());
    }
}
