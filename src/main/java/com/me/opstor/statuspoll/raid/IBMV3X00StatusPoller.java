/*
 * Polls the device through a CLI utility rather than an adapter. It assembles one Properties set
 * from the stored CLI credentials plus the object's address, model id and identity, runs a fixed
 * sequence of component fetches that each catch their own errors, then saves the util's data
 * object and, on one server role, forwards it. The method returns -1 once that sequence finishes;
 * the object's current status is returned only if setup, saving or forwarding throws.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.integration.helper.CommonServiceHelperImpl;
import com.me.opstor.utils.cli.IBMV3X00Util;

import java.util.Properties;

public class IBMV3X00StatusPoller implements UserTester {

    /**
     * Unlike the other pollers in this package, the logger here is per instance rather than
     * static.
     */
    private SANLogger out = new SANLogger(IBMV3X00StatusPoller.class.getName());

    @Override
    public int test(ManagedObject mo, TopoAPI topoApi) {
        int severity = mo.getStatus();
        try {
            // Handed to the util at creation; the data saved at the end is read back through
            // util.dataObject.
            DataObject dataObject = DataAccess.constructDataObject();
            String moName = mo.getName();
            out.info("Status polling for " + moName + " started");
            long deviceId = mo.getMoID();
            CommonServiceHelperImpl csh=new CommonServiceHelperImpl();
            String modelId = csh.getModelIdFromMoName(mo.getName());
            // Credentials are looked up by the numeric mo id; the identity fields below are then
            // added onto the same Properties, so the util receives both in one object.
            Properties credentialProps = CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(deviceId);
            OpManagerDBUtil.getInstance();
            // The IP address is looked up by the managed object's name, like the model id above.
            String ipAddress = OpManagerDBUtil.getIPAddress(moName);
            credentialProps.setProperty("ipAddress", ipAddress);
            credentialProps.setProperty("modelId", modelId);
            credentialProps.setProperty("moName", moName);
            credentialProps.setProperty("name",mo.getDisplayName());
            credentialProps.setProperty("moid", String.valueOf(mo.getMoID()));
            credentialProps.setProperty("type", mo.getType());
            IBMV3X00Util util = IBMV3X00Util.getInstance(credentialProps, dataObject, false);

            // Each fetch sits in its own try so a failure is logged and the later fetches still
            // run; nothing here checks one fetch's outcome before starting the next.
            try {
                util.getCluster();
                out.info("Raid Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                // This block is the only one that logs no stack trace on failure, just the failed
                // line.
                out.info("Raid Status polling for " + moName + " - Failed");
            }

            try {
                util.getController();
                out.info("Controller Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Controller Status polling for " + moName + " - Failed");
            }

            try {
                util.getPort();
                out.info("Port Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Port Status polling for " + moName + " - Failed");
            }

            try {
                util.getMdisk();
                out.info("Mdisk Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("getMdisk Status polling for " + moName + " - Failed");
            }

            try {
                util.getDisk();
                out.info("Disk Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Disk Status polling for " + moName + " - Failed");
            }

            try {
                util.getNode();
                out.info("Node Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Node System Status polling for " + moName + " - Failed");
            }

            try {
                util.getStorageVolume();
                out.info("Storage Volume Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Storage Volume Status polling for " + moName + " - Failed");
            }

            try {
                util.getStoragePool();
                out.info("Storage Pool Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Storage Pool Status polling for " + moName + " - Failed");
            }

            try {
                util.getHost();
                out.info("Host Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Host Status polling for " + moName + " - Failed");
            }

            try {
                util.getIoGroup();
                out.info("IO Groups Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("IO Groups Status polling for " + moName + " - Failed");
            }

            try {
                util.getEnclosure();
                out.info("Enclosure Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Enclosure Status polling for " + moName + " - Failed");
            }

            try {
                util.getEventLog();
                out.info("Event Log Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Event Log Status polling for " + moName + " - Failed");
            }
            // The two mapping fetches log only on failure; no completion line is written for them.
            try {
                util.getHostPortMapping();
            } catch (Exception e) {
                out.info("Exception while fetching HostPortMapping ,Message :"+e.getMessage());
                out.throwing(e);
            }
            try {
                util.getHostVdiskMap();
            } catch (Exception e) {
                out.info("Exception while fetching HostPortMapping ,Message :"+e.getMessage());
                out.throwing(e);
            }
            // Saves a clone of whatever the util has gathered; this runs even when every fetch
            // failed, since each failure was caught above.
            DataAccess.update((DataObject) util.dataObject.clone());
            // Forwarding through MonitorNotifier happens only when the server role is 2, with the
            // fixed arguments 376, 1 and 2 and the util's data object itself rather than the
            // clone.
            if(NmsUtil.getServerRole()== 2){
                MonitorNotifier.sendData(util.dataObject, 376, 1, 2);}
            // Returned after any run that reaches this point, however many component fetches
            // failed.
            return -1;
        } catch (Exception e) {
            // Reached when, for example, credential, model or address lookup, util creation,
            // saving or forwarding throws.
            out.throwing(e);
            return severity;
        }
    }
}
