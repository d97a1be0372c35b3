/*
 * Polls an Isilon device's health into a fresh DataObject and publishes the result. Credentials
 * found by the object's id are copied into its properties, and a polling helper is built on that
 * DataObject. Seven update calls then run in fixed order: cluster, node, disk, chassis, battery,
 * job and service. The object is written with DataAccess.update and passed to
 * MonitorNotifier.sendData. Any exception is logged and swallowed, and test returns 0 whether
 * polling worked or not.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.helper.EMCIsilonStatusPollingHelper;
import com.me.opstor.statuspoll.helper.EMCIsilonStatusPollingHelperImpl;
import com.me.opstor.utils.SANUtil;

import java.util.Map;
import java.util.Properties;

public class EMCIsilonStatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(EMCIsilonStatusPoller.class
            .getName());

    public int test(ManagedObject managedobject, TopoAPI topoapi) {

        try {
            String moName = managedobject.getName();
            DataObject isilonDO = DataAccess.constructDataObject();
            Properties props = managedobject.getProperties();
            Map map = SANUtil.getStorageCredentialInfo(managedobject.getMoID());
            // Properties.setProperty rejects null values, so a credential map lacking any of these
            // four keys sends the whole poll to the catch.
            props.setProperty("username", (String) map.get("username"));
            props.setProperty("password", (String) map.get("password"));
            props.setProperty("prompt", (String) map.get("prompt"));
            props.setProperty("timeout", (String) map.get("timeout"));
            EMCIsilonStatusPollingHelper pollingHelper = new EMCIsilonStatusPollingHelperImpl(
                    isilonDO, moName, props);
            pollingHelper.updateClusterHealthStatus();
            pollingHelper.updateNodeHealthStatus();
            pollingHelper.updateDiskStatus();
            pollingHelper.updateChassisStatus();
            pollingHelper.updateBatteryStatus();
            pollingHelper.updateJobStatus();
            pollingHelper.updateServiceStatus();

            // Reached only if all seven updates returned; one failure skips both the write and the
            // notification.
            DataAccess.update(isilonDO);
            MonitorNotifier.sendData(isilonDO, 376, 1, 2);
        } catch (Exception e) {
            out.throwing(e);
            out
                    .info("[EMCIsilonStatusPoller test] Exception while polling data for EMC Isilon... Error : "
                            + e.getMessage());
        }

        return 0;
    }

}
