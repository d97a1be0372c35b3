/*
 * Collects Unity statistics through the EMCUnityUtil command-line helper for one device and stores
 * them. handlePolledData reads the device's CLI credentials and adds its IP, model id, name and id
 * before handing them to EMCUnityUtil. It then attaches a StatisticsPollUtil, gathers the batch's
 * monitors into the helper's DataObject, and saves and sends that DataObject. Any exception is
 * logged and not rethrown.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.cli.EMCUnityUtil;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.util.Properties;
import java.util.Vector;

public class EMCUnityPoll
{

    public static SANLogger out = new SANLogger(EMCUnityPoll.class.getName());

    public void handlePolledData(ManagedObject mo, String agent, Vector pdatas)
    {
        try
        {
            String moName = mo.getName();
            long deviceId = mo.getMoID();
            DataObject dataObject = DataAccess.constructDataObject();
            Properties credentialProps = CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(deviceId);
            // An ipAddress in the credentials takes priority. Only when it is absent is the
            // topology IP used, which requires mo to be a TopoObject.
            String ipAddress = credentialProps.getProperty("ipAddress") == null ? ((TopoObject) mo).getIpAddress() : credentialProps.getProperty("ipAddress");
            credentialProps.setProperty("ipAddress", ipAddress);
            credentialProps.setProperty("modelId", "65");
            credentialProps.setProperty("moName", moName);
            credentialProps.setProperty("moid", String.valueOf(mo.getMoID()));
            EMCUnityUtil util = EMCUnityUtil.getInstance(credentialProps, dataObject);
            // The same model id string, "65", is set in the properties above and given to
            // StatisticsPollUtil here.
            util.statisticsUtil=new StatisticsPollUtil("65","STATS_UNITY");
            util.getPerformanceMonitors(pdatas, null);
            // util.dataObject, the object filled by getPerformanceMonitors, is what gets saved and
            // sent, rather than the local dataObject reference.
            DataAccess.update(util.dataObject);
            MonitorNotifier.sendData(util.dataObject, 376, 1, 2);

        }
        catch (Exception e)
        {
            out.throwing(e);
            out.info("Exception while polling data for EMC Unity... Error : " + e.getMessage());
        }

    }
}
