/*
 * Status-polls a VNXe-family device through a CLI util. The model id is looked up from the
 * object's name. Credentials are filled with the IP address, model id, name, moid and the object's
 * type. Eight queries then run on an EMCVNXe3Util bound to a fresh DataObject, and model "67" also
 * gets LUN and disk group queries. Each query has its own try and only logs the exception, so the
 * rest continue. The util's DataObject is then persisted and sent via MonitorNotifier, and test
 * returns -1. If setup, persisting or sending throws, it returns the status from before the poll.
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
import com.me.opstor.integration.helper.CommonServiceHelper;
import com.me.opstor.integration.helper.CommonServiceHelperImpl;
import com.me.opstor.utils.cli.EMCVNXe3Util;

import java.util.Properties;

public class EMCVNXe3StatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(EMCVNXe3StatusPoller.class
            .getName());

    public int test(ManagedObject mo, TopoAPI tapi) {
        int severity = mo.getStatus();
        try {
            String moName = mo.getName();
            CommonServiceHelper commonServiceHelper = new CommonServiceHelperImpl();
            // A null id makes setProperty("modelId", ...) below throw, since Properties rejects
            // null values, so the poll ends in the catch with the prior status.
            String modelId = commonServiceHelper.getModelIdFromMoName(moName);
            out.info("Status polling for " + moName + " started");              // No I18N

            DataObject dataObject = DataAccess.constructDataObject();
            long deviceId = mo.getMoID();
            Properties credentialProps = CredentialsUtil.getInstance()
                    .getOpStorCLIDeviceCredentials(deviceId);

            // The credentials' ipAddress is preferred; otherwise the object is cast to TopoObject
            // for its address, and a failed cast ends the poll early.
            String ipAddress = credentialProps.getProperty("ipAddress") == null ? ((TopoObject) mo)
                    .getIpAddress() : credentialProps.getProperty("ipAddress");
            credentialProps.setProperty("ipAddress", ipAddress);               // No I18N
            credentialProps.setProperty("modelId", modelId);                   // No I18N

            credentialProps.setProperty("moName", moName);                      // No I18N
            credentialProps.setProperty("moid", String.valueOf(mo.getMoID()));               // No I18N
            // A null type would also make setProperty throw before any query runs.
            credentialProps.setProperty("type", mo.getType());                 // No I18N

            EMCVNXe3Util util = EMCVNXe3Util.getInstance(credentialProps,
                    dataObject);
            // Assigned before the queries so each can use the topology API.
            util.topoApi = tapi;

            try {
                // No progress lines are logged here; a failed query shows up only through the
                // logged exception.
                util.getCluster();
            } catch (Exception e) {
                out.throwing(e);
            }

            try {
                util.getStorageProcessor();
            } catch (Exception e) {
                out.throwing(e);
            }

            try {
                util.getPort();
            } catch (Exception e) {
                out.throwing(e);
            }

            try {
                util.getStoragePool();
            } catch (Exception e) {
                out.throwing(e);
            }

            try {
                util.getIscsiStorage();
            } catch (Exception e) {
                out.throwing(e);
            }

            try {
                util.getVDisk();
            } catch (Exception e) {
                out.throwing(e);
            }

            try {
                util.getNFS();
            } catch (Exception e) {
                out.throwing(e);
            }

            try {
                util.getDisk();
            } catch (Exception e) {
                out.throwing(e);
            }
            // Only "67" adds the LUN and disk group queries; any other id skips both.
            if (modelId.equals("67")) {

                try {
                    util.getLun();
                } catch (Exception e) {
                    out.throwing(e);
                }
                try {
                    util.getDiskGroup();
                } catch (Exception e) {
                    out.throwing(e);
                }
            }

            // Persisted and sent even when every query above failed.
            DataAccess.update(util.dataObject);
            MonitorNotifier.sendData(util.dataObject, 376, 1, 2);

            return -1;
        } catch (Exception e) {
            out.throwing(e);
        }

        // Reached only through the catch, since a completed poll returns -1 inside the try.
        return severity;
    }

}
