/*
 * Models a Pure Storage array through PureStorageCLIUtil, which writes into one shared DataObject.
 * getCluster runs first, and only a found cluster unlocks the later collection steps. Each later
 * step is isolated, so one that fails does not stop the rest. The DataObject is then stored and
 * sent to MonitorNotifier whether or not the cluster was found.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.cli.PureStorageCLIUtil;

import java.util.Properties;

public class PureStorageDataModeller implements SANDeviceModeller {

    private SANLogger out = new SANLogger(PureStorageDataModeller.class.getName());
    /**
     * Null until the first failure, then overwritten with that failure's message.
     */
    private String errorMessage;
    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
        String modelId = "61";
        boolean isModelled = false;
        try {

            DataObject dataObject = DataAccess.constructDataObject();
            // The utility receives moProps and the DataObject it fills, and topoApi is assigned
            // before any collection call.
            PureStorageCLIUtil util = PureStorageCLIUtil.getInstance(moProps, dataObject, true);
            util.topoApi = topoApi;
            long deviceId = util.getCluster();
            // -1 means the cluster was not modelled. The steps are skipped and the result stays
            // false, yet the DataObject is still added and sent.
            if (deviceId != -1) {
                // Each step is logged and skipped on failure. isModelled becomes true even if
                // every step fails.
                try {
                    util.getController();
                } catch (Exception ex) {
                    out.throwing(ex);
                }
                try {
                    util.getPort();
                } catch (Exception ex) {
                    out.throwing(ex);
                }
                try {
                    util.getDisk();
                } catch (Exception ex) {
                    out.throwing(ex);
                }
                try {
                    util.getStorageVolume();
                } catch (Exception ex) {
                    out.throwing(ex);
                }
                try {
                    util.getHardware();
                } catch (Exception ex) {
                    out.throwing(ex);
                }
                try {
                    util.getNetwork();
                } catch (Exception ex) {
                    out.throwing(ex);
                }
                try {
                    util.getLunHostMap();
                } catch (Exception ex) {
                    out.throwing(ex);
                }
                isModelled = true;
            }
            // An exception while storing or sending falls into the catches below, so the result is
            // false even after isModelled was set.
            DataAccess.add(dataObject);
            MonitorNotifier.sendData(dataObject, 376, 0, 2);
        } catch(SANLicenseException e){
            isModelled = false;
            errorMessage = e.getMessage();
            out.warning("[ PureStorageSSHDataCollector - modelData ] License Exception while modelling the device. Message = " + e.getMessage());
            out.throwing(e);
        }
        catch (Exception e) {
            isModelled = false;
            errorMessage = e.getMessage();
            out.warning("[ PureStorageSSHDataCollector - modelData ] Exception while modelling the device. Message = " + e.getMessage());
            out.throwing(e);
        }
        return isModelled;
    }

    @Override
    public String getErrorMessage() {
        // The message is logged each time it is read.
        out.warning("[ PureStorageSSHDataCollector - modelData ] Error Message = " + errorMessage);
        return errorMessage;
    }
}
