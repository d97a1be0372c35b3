/*
 * Runs a status poll for an array through PureStorageCLIUtil. The device's CLI credentials are
 * combined with its address, model id and MO names. The util then collects cluster, controller,
 * port, hardware, network, storage volume, disk and LUN-host map data in that order. Its
 * DataObject is then saved and sent through MonitorNotifier. Each collection step has its own try,
 * so a failing step is logged and the later ones still run.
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
import com.me.opstor.datacollector.PureStorageSSHDataCollector;
import com.me.opstor.integration.helper.CommonServiceHelperImpl;
import com.me.opstor.utils.cli.PureStorageCLIUtil;

import java.util.Properties;

public class PureStorageStatusPoller implements UserTester {

    private PureStorageSSHDataCollector collector = null;

    private SANLogger out = new SANLogger(PureStorageStatusPoller.class.getName());

    /**
     * Returns -1 after saving. Returns the object's current status if an exception escapes the
     * outer try, for example from the credential lookup, the save or the send; a failure inside
     * one step does not change the result.
     */
    public int test(ManagedObject mObj, TopoAPI topoApi) {
        long deviceId = 0L;
        int severity = mObj.getStatus();
        try {
            DataObject dataObject = DataAccess.constructDataObject();

            Properties deviceProps = CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(mObj.getMoID());

            deviceProps.setProperty("username", deviceProps.getProperty("username"));
            deviceProps.setProperty("password", deviceProps.getProperty("password"));
            deviceProps.setProperty("port", deviceProps.getProperty("port"));
            deviceProps.setProperty("prompt", deviceProps.getProperty("prompt"));

            CommonServiceHelperImpl csh = new CommonServiceHelperImpl();
            String modelId = csh.getModelIdFromMoName(mObj.getName());
            String moName = mObj.getName();
            out.info("Status polling for " + moName + " started");

            deviceId = mObj.getMoID();
            // Credentials are fetched again into a separate Properties that goes to the util. An
            // address stored with the credentials wins, and the topology IP is used only when none
            // is stored.
            Properties credentialProps = CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(deviceId);

            String ipAddress = credentialProps.getProperty("ipAddress") == null ? ((TopoObject) mObj).getIpAddress()
                    : credentialProps.getProperty("ipAddress");
            credentialProps.setProperty("ipAddress", ipAddress);
            credentialProps.setProperty("modelId", modelId);
            credentialProps.setProperty("moName", moName);
            credentialProps.setProperty("moid", String.valueOf(mObj.getMoID()));
            credentialProps.setProperty("type", "PureStorage");
            credentialProps.setProperty("moDisplayName", mObj.getDisplayName());

            // The util receives the new DataObject, and topoApi is set on it before any collection
            // step is called.
            PureStorageCLIUtil util = PureStorageCLIUtil.getInstance(credentialProps, dataObject);
            util.topoApi = topoApi;
            // Each step is wrapped on its own, so an exception is logged and the following steps
            // still run; the cluster step comes first.
            try {
                util.getCluster();
                out.info("Raid Status polling for " + moName + " - Completed");

            } catch (Exception e) {
                out.info("Raid Status polling for " + moName + " - Failed");
                out.throwing(e);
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
                out.info("Port polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Port polling for " + moName + " - Failed");
            }
            try {
                util.getHardware();
                out.info("Hardware Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Hardware Status polling for " + moName + " - Failed");
            }
            try {
                util.getNetwork();
                out.info("Network Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Network Status polling for " + moName + " - Failed");
            }
            try {
                util.getStorageVolume();
                out.info("Storage Volume Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Storage Volume Status polling for " + moName + " - Failed");
            }
            try {
                util.getDisk();
                out.info("Disk Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Disk Status polling for " + moName + " - Failed");
            }
            try {
                util.getLunHostMap();
                out.info("Lun Host Map Status polling for " + moName + " - Completed");
            } catch (Exception e) {
                out.throwing(e);
                out.info("Lun Host Map Status polling for " + moName + " - Failed");
            }

            // What util.dataObject holds is saved once, even when some or all steps failed, and is
            // then sent through MonitorNotifier.
            DataAccess.update(util.dataObject);
            MonitorNotifier.sendData(util.dataObject, 376, 1, 2);
        } catch (Exception e) {
            out.throwing(e);
            return severity;
        }
        return -1;
    }
}
