/*
 * Entry point the poll framework calls with a batch of polled data for one device.
 * collectData(Vector) records the current time and queues the real work on StorageScheduler, so
 * the caller returns at once. The queued collectData(Vector, long) resolves the device from the
 * first entry's parent name and returns early if the device is unknown or unmanaged. For any type
 * other than EMC VNX-FILE it first gathers file-system and volume data over SSH with
 * fetchInformationFromVNX. It then hands the device, time, gathered info (null for VNX-FILE) and
 * batch to a new EMCVNXFilePoll.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.StorageScheduler;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.EMCVNXFileCommands;
import com.me.opstor.utils.EMCVNXFileHelper;
import com.me.opstor.utils.EMCVNXFileInfo;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class EMCVNXFilePollProvider implements ProtocolProvider {

    public static SANLogger out = new SANLogger(EMCVNXFilePollProvider.class.getName());
    public static int debugEnableCtr = 0;
    @Override
    public void collectData(final Vector pds) {
        // The time is taken when the batch arrives, not when the task runs, and is passed on as
        // the poll time for rate calculations.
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

    public void collectData(Vector pdatas, long timeVal) {
        EMCVNXFileInfo vnxFileInfo = null; 
        
        TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        if (topoApi == null) {            
            return;
        }
        // Only the first entry's parent object is read, so the whole batch is treated as belonging
        // to that one device.
        PolledData pdata = (PolledData) pdatas.elementAt(0);
        ManagedObject mo = null;
        String agent = pdata.getParentObj();
        out.fine( "EMCVNXFilePollProvider --> Poll ends for[" + agent + "] at :" + System.currentTimeMillis() );
        try {
            try {
                mo = topoApi.getByName(agent);
                if (mo == null) {                   
                    out.warning( "[EMCVNXFilePollProvider -collectData ]  : No raidMo available for agent " + agent );
                    return;
                }
                if (!mo.getManaged()) {
                    return;
                }               
                out.info( "[EMCVNXFilePollProvider -collectData ] Collecting data for performance statistics starts : Agent :" + agent );
            } catch (Exception ex) {                
                out.warning( "EMCVNXFilePollProvider Polling Exception Message : " + ex.getMessage() );
                out.throwing( "EMCVNXFilePollProvider", "collectData", ex );
            }
            // If the lookup above threw, mo is still null here, so this call throws into the outer
            // catch, which logs and ends the poll.
            String moType = mo.getType().trim();
            if (!moType.equals("EMC VNX-FILE")) {                
                out.info( "[EMCVNXFilePollProvider -collectData ]Polled data  :" + pdata );
                out.info( "[EMCVNXFilePollProvider -collectData ] Agent :" + agent );
                out.info( "[EMCVNXFilePollProvider -collectData ] Username :" + mo.getUserProperty( "username" ) );
                // The password is only reported as present or absent, never written to the log.
                out.info( "[EMCVNXFilePollProvider -collectData ] Password :" + (mo.getUserProperty( "password" ) != null ? "******" : null) );
                out.info( "[EMCVNXFilePollProvider -collectData ] hostname :" + mo.getUserProperty( "hostname" ) );
                out.info( "[EMCVNXFilePollProvider -collectData ] port :" + mo.getUserProperty( "port" ) );
                out.info( "[EMCVNXFilePollProvider -collectData ] model id :" + mo.getUserProperty( "modelId" ) );
                // Only non-null, non-empty user properties are copied, so absent keys stay unset
                // instead of holding empty strings.
                Properties deviceProps = new Properties();
                if (mo.getUserProperty( "username" ) != null && !mo.getUserProperty( "username" ).equals( "" )) {
                    deviceProps.setProperty( "username", mo.getUserProperty( "username" ) );
                }
                if (mo.getUserProperty( "hostname" ) != null && !mo.getUserProperty( "hostname" ).equals( "" )) {
                    deviceProps.setProperty( "hostname", mo.getUserProperty( "hostname" ) );
                }
                if (mo.getUserProperty( "password" ) != null && !mo.getUserProperty( "password" ).equals( "" )) {
                    deviceProps.setProperty( "password", mo.getUserProperty( "password" ) );
                }
                if (mo.getUserProperty( "port" ) != null && !mo.getUserProperty( "port" ).equals( "" )) {
                    deviceProps.setProperty( "port", mo.getUserProperty( "port" ) );
                }
                if (mo.getUserProperty("modelId") != null && !mo.getUserProperty("modelId" ).equals("")) {
                    deviceProps.setProperty("modelId", mo.getUserProperty("modelId"));
                }
                vnxFileInfo = fetchInformationFromVNX(deviceProps);    
                out.info( "[EMCVNXFilePollProvider -collectData ]Polled data  :" + pdata );
                out.info( "[EMCVNXFilePollProvider -collectData ] Agent :" + agent );
                out.info( "[EMCVNXFilePollProvider -collectData ] Calling the Handle Poll Data " );   
            } 
            // A new poll object for each batch, so its CollectedInfo and time belong to this batch
            // alone.
            EMCVNXFilePoll poll = new EMCVNXFilePoll();
            poll.setType(moType);
            poll.handlePollData(mo, agent, timeVal, vnxFileInfo, pdatas);
            
        } catch (Exception e) {
            out.throwing(e);
            out.warning("EMCVNXFilePollProvider Polling Exception Message : " + e.getMessage());
        }
        out.fine("EMCVNXFilePollProvider --> Poll ends for[" + agent + "] at :" + System.currentTimeMillis());
    }   
    
    /**
     * Runs the model-specific command list over SSH and parses the responses into file-system and
     * volume lists. Any failure before parsing finishes is logged and returns null, and the
     * Celerra path then fails inside its own catch when it reads the lists.
     */
    private EMCVNXFileInfo fetchInformationFromVNX(Properties deviceProps) {
         EMCVNXFileInfo vnxFileInfo = null;    
        try {
            String modelId = deviceProps.getProperty("modelId");
            out.info("[EMCVNXFilePollProvider - fetchInformationFromVNX] Initializing SSH Util");
            List<String> commandList = EMCVNXFileCommands.gePerfPollingCmd(modelId);
            out.info("[EMCVNXFilePollProvider - fetchInformationFromVNX] Command about to execute :" + commandList );
            EMCVNXFileHelper sshHelper = new EMCVNXFileHelper(deviceProps);
            sshHelper.getCommandResponseMap(commandList); 
            vnxFileInfo = sshHelper.parseAllInformation();
            out.info(
					"==================File SystemInformation ==============================");
            out.info( vnxFileInfo.fileSystemList.toString() );              
            out.info(
					"==================Volume Info ==============================");
            out.info( vnxFileInfo.volumeList.toString() );
        } catch (Exception e) {
            out.throwing(e);
        }         
        return vnxFileInfo;
    }
   
}
