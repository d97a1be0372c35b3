/*
 * Models an EMC AX array over SNMP: one get reads the system description and location, then a
 * table walk yields one row per connectivity unit. A parent RAID managed object is created first.
 * Each row whose type is 11 then becomes its own DataObject holding device, product, tech-support,
 * RAID, FC and array rows. That row also gets a managed object named after the unit and an event
 * when its severity is not clear, and is saved and notified. modelData wraps the work so any
 * exception becomes a false result; errorMessage is never written and stays empty.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.EMCAXArrayUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Properties;

public class EMCAXArrayModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {
    private String errorMessage = "";

    static SANLogger out = new SANLogger(EMCAXArrayModeller.class.getName());

    public EMCAXArrayModeller() {
        super();
    }

    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
        out.info("[EMCAXArrayModeller-modelData] Modelling started...");
        boolean modelled = false;
        try {
            modelled = this.modelEMCAXArray(moProps, topoApi);
        } catch (Exception e) {
            out.warning("[EMCAXArrayModeller-modelData] Exception while modelling EMCAX RAID");
            out.throwing(e);
        }
        out.info("[EMCAXArrayModeller-modelData] Modelling completed successfully :: " + modelled);
        return modelled;
    }

    private boolean modelEMCAXArray(Properties moProps, TopoAPI topoApi) throws Exception {
        // Order matters: only positions 0 (description) and 4 (location) of the response are read
        // below.
        String[] sysOIDs = {".1.3.6.1.2.1.1.1.0", // Sys Descr
                ".1.3.6.1.2.1.1.2.0", // Sys OID
                ".1.3.6.1.2.1.1.4.0", //Sys Contact
                ".1.3.6.1.2.1.1.5.0", // Sys Name
                ".1.3.6.1.2.1.1.6.0"  //Sys Location
        };

        // This column order fixes the indexes used for each row below: 1 global id, 2 type, 3
        // status, 4 product, 5 serial number, 6 name.
        String[] fcMgMtOIDs = {
                // ConnUnitEntry
                ".1.3.6.1.3.94.1.6.1.1", // EntryIndex
                ".1.3.6.1.3.94.1.6.1.2", // GlobalId
                ".1.3.6.1.3.94.1.6.1.3", // Type
                ".1.3.6.1.3.94.1.6.1.6", // Status
                ".1.3.6.1.3.94.1.6.1.7", // Product
                ".1.3.6.1.3.94.1.6.1.8", // SerialNo
                ".1.3.6.1.3.94.1.6.1.20" // Name
        };


        String moName = moProps.getProperty("name");
        String ipAddress = moProps.getProperty("ipAddress");
        out.info("[EMCAXArrayModeller-modelEMCAXArray] moName- " + moName + "  &&  ipAddress- " + ipAddress);
        String modelId = moProps.getProperty("modelId");

        // The target is built from the same device properties, and its community, port and timeout
        // are copied into the managed object properties later.
        SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
        target.setAttemptPartial(true);
        target.setAttemptComplete(true);
        target.setObjectIDList(sysOIDs);

        SnmpVar[] sysArr = target.snmpGetVariables();
        // These defaults survive when the get returns null or a field comes back null or empty;
        // e.g. an empty location leaves "Not Available".
        String sysDescr = "AX100 - Flare", sysLocation = "Not Available";
        if (sysArr != null) {
            String[] resultArr = SnmpUtil.processResponse(sysArr);
            if (resultArr[0] != null && !resultArr[0].equals("")) {
                sysDescr = resultArr[0];
            }
            if (resultArr[4] != null && !resultArr[4].equals("")) {
                sysLocation = resultArr[4];
            }
        }

        target.setObjectIDList(fcMgMtOIDs);
        // The walked table is passed through rearrangeVarBindTableForHoles with the column list,
        // and the loop then reads each inner array as one unit's columns in fcMgMtOIDs order.
        SnmpVarBind[][] connUnitVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), fcMgMtOIDs, 0);

        // A null table ends modelling with false before any managed object is created.
        if (connUnitVarbind != null) {
            Properties moObjProps = new Properties();
            moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
            moObjProps.put("name", moName);
            moObjProps.put("type", moProps.getProperty("type"));
            moObjProps.put("category", "RAID");
            moObjProps.put("ipAddress", ipAddress);
            moObjProps.put("community", target.getCommunity());
            moObjProps.put("snmpport", String.valueOf(target.getTargetPort()));
            moObjProps.put("modelId", modelId);
            moObjProps.put("timeout", Integer.toString(target.getTimeout()));
            moObjProps.put("pollInterval", String.valueOf(moProps.getProperty("pollInterval")));

            // The parent managed object is created before the loop; moName takes the name it was
            // given, and parentMObj is written back into the caller's properties.
            ManagedObject mo = SANUtil.createMO(moObjProps);
            moName = mo.getName();
            moProps.setProperty("parentMObj", mo.getName());

            for (int i = 0; i < connUnitVarbind.length; i++) {
                SnmpVarBind[] connUnitVarbindArr = connUnitVarbind[i];
                SnmpVar[] connUnitVarArr = SnmpUtil.getVariablesFromVarBinds(connUnitVarbindArr);

                if (connUnitVarArr != null) {
                    String[] connUnitStrArr = SnmpUtil.processResponse(connUnitVarArr);
                    String connUnitGlobalId = connUnitStrArr[1];
                    int connUnitType = SnmpUtil.getIntValue(connUnitVarArr[2], -1);

                    // Rows of any other type are skipped entirely, so the method can still return
                    // true having modelled no unit.
                    if (connUnitType == 11) { //Skip Non Storage SubSystem
                        String connUnitTypeStr = "Storage SubSystem";
                        out.info("Connection Unit Type " + connUnitTypeStr);
                        String connUnitStatus = EMCAXArrayUtil.getConnUnitStatus(SnmpUtil.getIntValue(connUnitVarArr[3], -1));
                        String connUnitProduct = connUnitStrArr[4];
                        String connUnitSn = connUnitStrArr[5];
                        String connUnitName = connUnitStrArr[6];

                        // Each qualifying unit gets its own DataObject, and every row in it is
                        // keyed by the deviceId returned from the managed-object row.
                        DataObject arrayDataObj = DataAccess.constructDataObject();
                        long deviceId = SANDBUtil.addSanManagedObjectRow(arrayDataObj, moName, "NULL", sysLocation, System.currentTimeMillis() + "");
                        SANDBUtil.addProductInfoRow(arrayDataObj, deviceId, "EMCAX", connUnitProduct, "EMCAX", "Not Available", sysDescr, connUnitSn);
                        SANDBUtil.addTechSupportInfoRow(arrayDataObj, deviceId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");
                        SANDBUtil.addRaidRow(arrayDataObj, deviceId, "Fibre Channel", "Not Available", "0", "0");
                        SANDBUtil.addFcInfoRow(arrayDataObj, deviceId, connUnitGlobalId);
                        EMCAXArrayUtil.addEMCAXArrayRow(arrayDataObj, deviceId, connUnitStatus);

                        // This second createMO call reuses the parent's properties, differing only
                        // in displayName; each later unit overwrites that key.
                        moObjProps.put("displayName", connUnitName);
                        SANUtil.createMO(moObjProps);

                        // Severity is derived from the same status integer as connUnitStatus, with
                        // -1 as the fallback given to getIntValue.
                        int connUnitSeverity = EMCAXArrayUtil.getConnUnitSeverity(SnmpUtil.getIntValue(connUnitVarArr[3], -1));
                        out.fine("Conn Unit Severity " + connUnitSeverity);

                        // 5 = clear, 1 = critical
                        if (connUnitSeverity != 5) {
                            // For any severity except 5, an event is raised against the parent
                            // managed object with the unit name as display name. For example,
                            // severity 1 also sets status DOWN, while 5 raises nothing.
                            String message = "Status : " + connUnitStatus;
                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "RAID");
                            eventProps.put("severity", String.valueOf(connUnitSeverity));
                            eventProps.put("sourceMoName", mo.getName());
                            eventProps.put("moName", mo.getName());
                            eventProps.put("eventMsg", message);
                            eventProps.put("sourceDisplayName", connUnitName);
                            eventProps.put("componentName", "RAID");

                            if (connUnitSeverity == 1) {
                                eventProps.put("status", "DOWN");
                            }
                            generateEvent(eventProps);
                        }

                        // The unit's rows are saved, then the same DataObject is passed to
                        // MonitorNotifier; both run even when no event was raised.
                        DataAccess.add(arrayDataObj);
                        MonitorNotifier.sendData(arrayDataObj, 376, 0, 2);
                    }
                }
            }
            target.releaseResources();
            return true;
        } else {
            out.warning("[EMCAXArrayModeller-modelEMCAXArray] connUnitVarArr is NULL");
            return false;
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
