/*
 * Collects SMI component data for a managed object and persists it. A data collector fills a
 * component map from the object's properties, and a helper turns that map into rows of a
 * DataObject. The rows are then written with DataAccess and handed to the monitor notifier. The
 * test always returns 0, so the poll carries no severity, and failures are only logged.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.datacollector.SMISDataCollector;
import com.me.opstor.datacollector.SMISDataCollectorImpl;
import com.me.opstor.statuspoll.helper.StatusPollHelper;
import com.me.opstor.statuspoll.helper.StatusPollHelperImpl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This <code>SMISPoller</code> class polls the status of SMI Monitored RAID
 * component.
 */
public class SMISPoller implements UserTester {

    /**
     * Reassigned on every call to test, so these fields hold only the latest poll's collector and
     * helper.
     */
    private SMISDataCollector collector = null;
    private StatusPollHelper statusPollHelper;
    private SANLogger out = new SANLogger(SMISPoller.class.getName());

    @Override
    public int test(ManagedObject mObj, TopoAPI topoApi) {
        final Properties moProps = mObj.getProperties();
        try {
            // A LinkedHashMap keeps insertion order, so any walk over the map sees components in
            // the order the collector added them.
            final Map<String, ComponentModel> componentMap = new LinkedHashMap<String, ComponentModel>();
            collector = new SMISDataCollectorImpl(moProps, componentMap);
            collector.updateComponent();
            final long deviceId = mObj.getMoID();
            // moName and deviceId are added to the same properties object before the helper is
            // constructed from it.
            moProps.setProperty("moName", mObj.getName());
            moProps.setProperty("deviceId", deviceId + "");

            // DB updation
            final DataObject smiDO = DataAccess.constructDataObject();

            statusPollHelper = new StatusPollHelperImpl(moProps);
            statusPollHelper.updateComponentInfo(smiDO, componentMap);
            DataAccess.update(smiDO);
            MonitorNotifier.sendData(smiDO, 376, 1, 2);
        } catch (final Exception e) {
            out.warning("[ SMISPoller - test ] Exception while adding the component information. Message = " + e.getMessage());
            out.throwing(e);
        }

        return 0;
    }
}
