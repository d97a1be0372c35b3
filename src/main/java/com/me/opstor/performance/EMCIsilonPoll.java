/*
 * Gathers Isilon statistics for one device with EMCIsilonStatusPollingHelper and stores them.
 * handlePolledData copies the stored credentials into the object's properties. It then lets the
 * helper fill a fresh DataObject with cluster, snapshot, node, disk, fan, power and temperature
 * values, saves that DataObject and sends it through MonitorNotifier. Any exception is logged and
 * not rethrown.
 */
package com.me.opstor.performance;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.helper.EMCIsilonStatusPollingHelper;
import com.me.opstor.statuspoll.helper.EMCIsilonStatusPollingHelperImpl;
import com.me.opstor.utils.SANUtil;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class EMCIsilonPoll {

    public static SANLogger out = new SANLogger(EMCIsilonPoll.class.getName());

    public void handlePolledData(ManagedObject mo, String agent, Vector pdatas) {
        try {
            String moName = mo.getName();
            DataObject isilonDO = DataAccess.constructDataObject();
            Properties props = mo.getProperties();
            Map map = null;
            map = SANUtil.getStorageCredentialInfo(mo.getMoID());
            // Properties.setProperty rejects null values, so the username, password, prompt and
            // timeout entries must all be present in the map; a missing one throws and ends the
            // poll before any data is gathered.
            props.setProperty("username", (String) map.get("username"));
            props.setProperty("password", (String) map.get("password"));
            props.setProperty("prompt", (String) map.get("prompt"));
            props.setProperty("timeout", (String) map.get("timeout"));
            EMCIsilonStatusPollingHelper pollingHelper = new EMCIsilonStatusPollingHelperImpl(isilonDO, moName, props);
            pollingHelper.updateClusterStatsInfo();
			pollingHelper.updateClusterSnapshotStatsInfo();
            pollingHelper.updateNodeStatsInfo();
            pollingHelper.updateDiskStatsInfo();
            pollingHelper.updateFanSpeed();
            pollingHelper.updatePowerSensorValue();
            pollingHelper.updateTemperatureSensorValue();
            // The DataObject is saved only after all seven updates succeed; if any update throws,
            // nothing from this poll is saved or sent.
            DataAccess.update(isilonDO);
            MonitorNotifier.sendData(isilonDO, 376, 1, 2);
        } catch (Exception e) {
            out.throwing(e);
            out.info("[EMCIsilonPoll handlePolledData] Exception while polling data for EMC Isilon... Error : "+e.getMessage());
        }
    }
}
