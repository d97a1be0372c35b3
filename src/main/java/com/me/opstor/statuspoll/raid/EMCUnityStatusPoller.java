/*
 * Status-polls a Unity device through a CLI util. Credentials for the object's id are extended
 * with its IP address, a fixed model id, its name and its moid. A util instance bound to a fresh
 * DataObject and the topology API then runs the cluster, port, disk, LUN, host and storage pool
 * queries in that order. Each query has its own try, so one failure is logged and the rest still
 * run. The util's DataObject is then persisted and sent through MonitorNotifier. The method
 * returns -1, or the status from before the poll if anything outside the per-query blocks throws.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.cli.EMCUnityUtil;

import java.util.Properties;

public class EMCUnityStatusPoller implements UserTester {

    static SANLogger out = new SANLogger(EMCUnityStatusPoller.class.getName());

    public int test(ManagedObject mo, TopoAPI tapi) {
        String moName = mo.getName();
        out.info("Status polling for " + moName + " started");
        int severity = mo.getStatus();
        try {
            long deviceId = mo.getMoID();
            DataObject dataObject = DataAccess.constructDataObject();
            Properties credentialProps = CredentialsUtil.getInstance()
                    .getOpStorCLIDeviceCredentials(deviceId);
            // An ipAddress in the credentials takes priority; otherwise the topology object's
            // address is used, which needs the object to be a TopoObject or the cast throws into
            // the outer catch.
            String ipAddress = credentialProps.getProperty("ipAddress") == null ? ((TopoObject) mo)
                    .getIpAddress() : credentialProps.getProperty("ipAddress");
            credentialProps.setProperty("ipAddress", ipAddress);
            credentialProps.setProperty("modelId", "65");       // No I18N

            credentialProps.setProperty("moName", moName);      // No I18N
            credentialProps.setProperty("moid",
                    String.valueOf(mo.getMoID()));

            EMCUnityUtil util = EMCUnityUtil.getInstance(credentialProps,
                    dataObject);
            // Set straight after getInstance so the util has the topology API before any query
            // below runs.
            util.topoApi = tapi;
            try {
                // Unlike the blocks after it, a cluster failure logs only "Failed", not the
                // exception.
                util.getCluster();
                out.info("Raid Status polling for " + moName + " - Completed");       // No I18N
            } catch (Exception e) {
                out.info("Raid Status polling for " + moName + " - Failed");      // No I18N
            }

            try {
                util.getPort();
                out.info("Port Status polling for " + moName + " - Completed");       // No I18N
            } catch (Exception e) {
                out.throwing(e);
                out.info("Port Status polling for " + moName + " - Failed");      // No I18N
            }

            try {
                util.getDisk();
                out.info("DISK Status polling for " + moName + "- Completed");      // No I18N
            } catch (Exception e) {
                out.throwing(e);
                out.info("DISK Status polling for " + moName + " - Failed");      // No I18N
            }

            try {
                util.getLun();
                out.info("Lun Status polling for " + moName + "- Completed");       // No I18N
            } catch (Exception e) {
                out.throwing(e);
                out.info("Lun Status polling for " + moName + " - Failed");      // No I18N
            }

            try {
                util.getHost();
                out.info("Host Status polling for " + moName + " - Completed");       // No I18N
            } catch (Exception e) {
                out.throwing(e);
                out.info("Host Status polling for " + moName + " - Failed");      // No I18N
            }

            try {
                util.getStoragePool();
                out.info("StoragePool Status polling for " + moName + " - Completed");        // No I18N
            } catch (Exception e) {
                out.throwing(e);
                out.info("StoragePool Status polling for " + moName + " - Failed");       // No I18N
            }

            // The DataObject the util holds is persisted and sent, even when every query above
            // failed.
            DataAccess.update(util.dataObject);
            MonitorNotifier.sendData(util.dataObject, 376, 1, 2);

        } catch (Exception e) {
            out.throwing(e);
            // The prior status is returned only for failures outside the per-query blocks, such as
            // the credential lookup, the cast, persisting or sending.
            return severity;
        }

        return -1;
    }

}
