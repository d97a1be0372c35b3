/*
 * Models a device in three stages: an SMISDataCollectorImpl fills a component map from the device
 * properties, a ManagedObjectHelperImpl turns that map into managed-object rows in a new
 * DataObject, and XMLDaoUtil adds component records using the metadata loaded for the model id.
 * The DataObject is then stored with DataAccess.add and sent through MonitorNotifier. collector,
 * managedObjectHelper and deviceMetadata are instance fields replaced on each call, so two
 * concurrent calls on one instance would overwrite each other's values.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.metadata.device.Model;
import com.me.opstor.common.mo.helper.ManagedObjectHelper;
import com.me.opstor.common.mo.helper.ManagedObjectHelperImpl;
import com.me.opstor.datacollector.SMISDataCollector;
import com.me.opstor.datacollector.SMISDataCollectorImpl;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.MetaDataXMLUtil;
import com.me.opstor.utils.XMLDaoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Modeller for SMIS devices. Each step runs in its own try block; a failure while collecting the
 * device data stops modelling before anything is stored.
 */
public class SMISModeller implements SANDeviceModeller {
    private SANLogger out = new SANLogger(SMISModeller.class.getName());
    /**
     * Only set when a SANLicenseException is caught; other failures leave it null or at the last
     * license message.
     */
    private String errorMessage;
    private SMISDataCollector collector = null;
    private ManagedObjectHelper managedObjectHelper = null;
    Model deviceMetadata = null;
    XMLDaoUtil daoUtil = new XMLDaoUtil();

    /**
     * This method is to model a new SMIS device.
     */
    public boolean modelData(final Properties moProps, final TopoAPI topoApi, final StorageException exception) {


        // LinkedHashMap keeps the order in which the collector adds components, and componentList
        // below follows that order.
        Map<String, ComponentModel> componentMap = new LinkedHashMap<>();
        String modelId = null;
        modelId = moProps.getProperty("modelId");
        boolean isDeviceModelled = false;
        // This runs outside any try block, so an exception thrown while loading metadata leaves
        // modelData instead of returning false.
        deviceMetadata = MetaDataXMLUtil.loadDeviceMetadata(modelId);

        try {
            // A construction failure returns false before anything is collected and without
            // setting errorMessage.
            collector = new SMISDataCollectorImpl(moProps, componentMap);
        } catch (Exception e1) {
            out.info("[ SMISModeller - modelData ] Exception while initializing the data collector ");
            out.throwing(e1);
            return false;
        }
        try {
            // A failure here is logged and modelling stops, so the database step below does not
            // run with a partial or empty componentMap.
            collector.modelDevice();
        } catch (Exception e) {
            out.info("[ SMISModeller - modelData ] Exception while modelling the device. Message = " + e.getMessage());
            out.throwing(e);
            return false;
        }
        try {
            DataObject dataObject = DataAccess.constructDataObject();
            managedObjectHelper = new ManagedObjectHelperImpl(modelId, moProps, componentMap);
            // Fills dataObject from componentMap, which modelDevice must already have populated.
            managedObjectHelper.createAllManagedObject(dataObject);

            long deviceMOID = 0;
            List<ComponentModel> componentList = new ArrayList<>();
            for (Map.Entry<String, ComponentModel> componentEntry : componentMap.entrySet()) {
                componentList.add(componentEntry.getValue());
            }
            // Adds the component records to the same DataObject, so the helper rows and these
            // records are stored together by the single DataAccess.add below.
            daoUtil.insertRecord(dataObject, componentList, deviceMetadata);
            DataAccess.add(dataObject);

            // Sent only after DataAccess.add returns, so only stored data reaches the notifier.
            MonitorNotifier.sendData(dataObject, 376, 0, 2);
            isDeviceModelled = true;
        } catch (SANLicenseException e) {
            out.warning("[ SMISModeller - modelData ] Device Not modelled : License Exception. Message = " + e.getMessage());
            out.throwing(e);
            errorMessage = e.getMessage();
            isDeviceModelled = false;
        } catch (Exception e) {
            out.warning("SMISModeller.modelData] Exception while modeling the device. Message :" + e.getMessage());
            out.throwing(e);
            isDeviceModelled = false;
        }
        return isDeviceModelled;
    }

    public String getErrorMessage() {
        // Each call logs the current message at warning level, even when it is null.
        out.warning("SMISModeller.getErrorMessage] Error Message :" + errorMessage);
        return errorMessage;
    }
}
