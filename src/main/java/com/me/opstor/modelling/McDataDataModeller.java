/*
 * Models a McData Fibre Channel switch over SNMP. The "baseMibs" property picks one of three OID
 * families, and one GET fetches the switch scalars. From those it creates a container managed
 * object for the switch, raises an event when the switch severity is not 5, and collects switch
 * rows in a DataObject. It then reads the port table with one get-next per counted row, adding a
 * child managed object, an optional event and rows for each port. Finally it stores the DataObject
 * and sends it through MonitorNotifier; modelData wraps the whole run and turns any exception into
 * false.
 */
package com.me.opstor.modelling;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.McDataUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Properties;

public class McDataDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {

    /**
     * Returned as is by getErrorMessage.
     */
    private String errorMessage = "";
    static SANLogger out = new SANLogger(McDataDataModeller.class.getName());
    /**
     * Switch scalar OIDs are read by position: vendor, model, firmware, description, serial, oper
     * status, admin status, node WWN, fabric name. The three families keep this same nine-entry
     * order; the fourth entry and the last two are shared by all of them.
     */
    private static final String[] EF6000_SWITCH_ATTRIBUTES = {".1.3.6.1.4.1.289.2.1.1.2.1.6.0", ".1.3.6.1.4.1.289.2.1.1.2.1.5.0", ".1.3.6.1.4.1.289.2.1.1.2.1.3.0",
        ".1.3.6.1.2.1.1.1.0", ".1.3.6.1.4.1.289.2.1.1.2.1.9.0", ".1.3.6.1.4.1.289.2.1.1.2.1.10.0", ".1.3.6.1.4.1.289.2.1.1.2.1.12.0",
        ".1.3.6.1.3.42.2.1.1.2.0", ".1.3.6.1.3.42.2.1.1.1.0"};

    private static final String[] ED5000_SWITCH_ATTRIBUTES = {".1.3.6.1.4.1.289.2.1.1.1.1.6.0", ".1.3.6.1.4.1.289.2.1.1.1.1.5.0", ".1.3.6.1.4.1.289.2.1.1.1.1.3.0",
        ".1.3.6.1.2.1.1.1.0", ".1.3.6.1.4.1.289.2.1.1.1.1.9.0", ".1.3.6.1.4.1.289.2.1.1.1.1.11.0", ".1.3.6.1.4.1.289.2.1.1.1.1.13.0",
        ".1.3.6.1.3.42.2.1.1.2.0", ".1.3.6.1.3.42.2.1.1.1.0"};

    private static final String[] ES1000_SWITCH_ATTRIBUTES = {".1.3.6.1.4.1.289.2.1.1.3.1.6.0", ".1.3.6.1.4.1.289.2.1.1.3.1.5.0", ".1.3.6.1.4.1.289.2.1.1.3.1.3.0",
        ".1.3.6.1.2.1.1.1.0", ".1.3.6.1.4.1.289.2.1.1.3.1.9.0", ".1.3.6.1.4.1.289.2.1.1.3.1.11.0", ".1.3.6.1.4.1.289.2.1.1.3.1.13.0",
        ".1.3.6.1.3.42.2.1.1.2.0", ".1.3.6.1.3.42.2.1.1.1.0"};

    /**
     * Port columns in the order index, physical state, oper status, admin status, then transmitter
     * type and speed. Only this EF-6000 list has six columns, so only it fills the last two port
     * fields.
     */
    private static final String[] EF6000_PORT_ATTRIBUTES = {".1.3.6.1.4.1.289.2.1.1.2.3.1.1.1", ".1.3.6.1.4.1.289.2.1.1.2.3.1.1.2",
        ".1.3.6.1.4.1.289.2.1.1.2.3.1.1.3", ".1.3.6.1.4.1.289.2.1.1.2.3.1.1.4", ".1.3.6.1.4.1.289.2.1.1.2.3.1.1.7", ".1.3.6.1.4.1.289.2.1.1.2.3.1.1.10"};

    private static final String[] ED5000_PORT_ATTRIBUTES = {".1.3.6.1.4.1.289.2.1.1.1.3.1.1.1", ".1.3.6.1.4.1.289.2.1.1.1.3.1.1.2",
        ".1.3.6.1.4.1.289.2.1.1.1.3.1.1.3", ".1.3.6.1.4.1.289.2.1.1.1.3.1.1.4"};

    private static final String[] ES1000_PORT_ATTRIBUTES = {".1.3.6.1.4.1.289.2.1.1.3.3.4.1.1", ".1.3.6.1.4.1.289.2.1.1.3.3.4.1.3",
        ".1.3.6.1.4.1.289.2.1.1.3.3.4.1.4", ".1.3.6.1.4.1.289.2.1.1.3.3.4.1.5"};

    /**
     * Any exception from modelling is logged and reported as false, so callers only see a boolean.
     */
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {

        boolean modelled = false;
        try {
            modelled = this.modelFCSwitch(moProps, topoApi);
        } catch (Exception e) {
            modelled = false;
            out.throwing("McDataDataModeller", "modelData", e);
            out.throwing(e);
        }
        return modelled;
    }

    /**
     * Modeller method to model the subcomponents of FC Switch.
     *
     * @param Properties moProps - properties of FC Switch MO
     * @param TopoAPI topoApi
     *
     * @return Returns true for successful modelling else return false
     */
    private boolean modelFCSwitch(Properties moProps, TopoAPI topoApi)
            throws Exception {

        //variables declared for constructing mo for FC Switch
        String moName = moProps.getProperty("name");
        out.info("McDataDataModeller :: modelling called for  " + moName);
        String ipAddress = moProps.getProperty("ipAddress");
        // The target is released in the finally block on every path, including the early return
        // when the device does not answer.
        SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
        try {
        target.setAttemptPartial(true);
        String mib = moProps.getProperty("baseMibs");
        String columnOid = null;
        String[] portAttributes = null;
        // Each branch sets three things together: the scalar list, the column used to count ports,
        // and the port column list. In each family the counting column is the second entry of its
        // port list.
        if (mib.equals("EF-6000")) {
            out.info("McDataDataModeller ::  McData Switch implements 'EF-6000' MIB");
            target.setObjectIDList(EF6000_SWITCH_ATTRIBUTES);
            columnOid = ".1.3.6.1.4.1.289.2.1.1.2.3.1.1.2";
            portAttributes = EF6000_PORT_ATTRIBUTES;
        } else if (mib.equals("ED-5000")) {
            out.info("McDataDataModeller :: McData Switch implements 'EF-5000' MIB");
            target.setObjectIDList(ED5000_SWITCH_ATTRIBUTES);
            columnOid = ".1.3.6.1.4.1.289.2.1.1.1.3.1.1.2";
            portAttributes = ED5000_PORT_ATTRIBUTES;
        } else if (mib.equals("ES-1000")) {
            out.info("McDataDataModeller :: McData Switch implements 'EF-1000' MIB");
            target.setObjectIDList(ES1000_SWITCH_ATTRIBUTES);
            columnOid = ".1.3.6.1.4.1.289.2.1.1.3.3.4.1.3";
            portAttributes = ES1000_PORT_ATTRIBUTES;
        }

        // All scalar OIDs go in one GET. A null result ends modelling before any managed object or
        // row is created.
        SnmpVar[] varArr = target.snmpGetVariables();
        if (varArr == null) { //means device is not reachable
            out.warning("McDataDataModeller :: Unable to communicate with SNMP Agent running in McData Switch/IP :: " + ipAddress + ". Returns NULL");
            return false;
        }
        //ManagedObject constructed for FC Switch

        Properties moObjProps = new Properties();
        // These properties describe the switch managed object; "isContainer" lets the port objects
        // created later attach to it through "parentKey".
        moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
        moObjProps.put("name", moName);
        moObjProps.put("type", moProps.getProperty("type"));
        moObjProps.put("category", "FCSwitch");
        moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
        moObjProps.put("ipAddress", ipAddress);
        moObjProps.put("snmpport", target.getTargetPort());
        moObjProps.put("community", moProps.getProperty("community"));
        moObjProps.put("baseMibs", mib);
        moObjProps.put("modelId", moProps.getProperty("modelId"));
        moObjProps.put("timeout", Integer.toString(target.getTimeout()));
        moObjProps.put("isContainer", "true");

        ManagedObject tlMO = SANUtil.createMO(moObjProps);
        // From here on the name the created object really has is used, because port names and
        // "parentKey" are built from moName.
        moName = tlMO.getName();
        out.info("ManagedObject for 'FCSwitch' added");

        // This writes into the caller's moProps, so the caller sees the switch object's name
        // afterwards.
        moProps.setProperty("parentMObj", tlMO.getName());

        //Processing the result of switch attributes 
        String[] resultArr = SnmpUtil.processResponse(varArr);
        String vendor = resultArr[0];
        String model = resultArr[1];
        String mcDataFwVersion = resultArr[2];
        String mcDataProductDesc = resultArr[3];
        String mcDataSerialNo = resultArr[4];
        String switchOperStatus = McDataUtil.getSwitchOperStatus(resultArr[5]);
        String switchAdminStatus = McDataUtil.getSwitchAdminStatus(resultArr[6]);
        String nodeWWN = SnmpUtil.getWwnString(varArr[7].toBytes());
        String fabricName = SnmpUtil.getWwnString(varArr[8].toBytes());

        // Severity comes from the raw oper-status value, not the decoded text; an event is raised
        // only when it is not 5.
        int switchStatus = McDataUtil.getSeverityFromStatus(resultArr[5]);

        //generating an outage event if required.
        if (switchStatus != 5) {
            StringBuffer messageBuff = new StringBuffer("FC SWITCH OPERATIONAL STATUS : ");
            messageBuff.append(switchOperStatus);
            messageBuff.append(", ADMIN STATUS : ");
            messageBuff.append(switchAdminStatus);
            HashMap<String, String> eventProps = new HashMap<String, String>();
            eventProps.put("moName", tlMO.getName());
            eventProps.put("sourceMoName", tlMO.getName());
            eventProps.put("severity", String.valueOf(switchStatus));
            eventProps.put("category", "FCSwitch");
            // The status is UP only if admin is not OFFLINE and oper is OPERATIONAL. For example,
            // admin ONLINE with oper DEGRADED gives DOWN, with the severity computed above.
            if (!switchAdminStatus.equalsIgnoreCase("OFFLINE") && switchOperStatus.equalsIgnoreCase("OPERATIONAL")) {
                eventProps.put("status", "UP");
            } else {
                eventProps.put("status", "DOWN");
            }
            eventProps.put("eventMsg", messageBuff.toString());
            eventProps.put("sourceDisplayName", tlMO.getDisplayName());
            eventProps.put("componentName", "FCSwitch");
            this.generateEvent(eventProps);
            out.info("McDataDataModeller :: Event generated for FCSwitch with msg :: " + messageBuff);
        }

        //Addition of McData Switch Attributes To the Data Object
        DataObject mcDataSanObject = DataAccess.constructDataObject();

        long discoveredTime = System.currentTimeMillis();
        // The returned id keys the switch's FC info, product, switch and tech-support rows, and it
        // links each port row back to the switch.
        long mcDataDeviceId = SANDBUtil.addSanManagedObjectRow(mcDataSanObject, moName, "NULL", "Not Available", discoveredTime + "");

        // The number of rows in the counting column sets how many get-next requests the port loop
        // makes.
        int portCount = SnmpUtil.getTableRowCount(columnOid, target);
        out.info("McDataDataModeller :: port count- " + portCount);

        SANDBUtil.addFcInfoRow(mcDataSanObject, mcDataDeviceId, nodeWWN);
        SANDBUtil.addProductInfoRow(mcDataSanObject, mcDataDeviceId, vendor, model, vendor, mcDataFwVersion, mcDataProductDesc, mcDataSerialNo);
        SANDBUtil.addFCSwitchRow(mcDataSanObject, mcDataDeviceId, portCount + "", switchOperStatus, switchAdminStatus, fabricName);
        SANDBUtil.addTechSupportInfoRow(mcDataSanObject, mcDataDeviceId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");

        out.info("McDataDataModeller :: McData attributes successfully added to the DO");

        // From here the target asks for port columns. Each loop pass issues one get-next, so the
        // count must match the table for every port to be read.
        target.setObjectIDList(portAttributes);

        for (int i = 0; i < portCount; i++) {
            SnmpVar[] portVarArr = target.snmpGetNextVariables();
            // A null reply skips this pass without a retry; that port gets no managed object,
            // event or rows.
            if (portVarArr != null) {
                //Processing the result of Port attributes
                String[] portResultArr = SnmpUtil.processResponse(portVarArr);
                String portIndex = portResultArr[0];
                String portPhyState = McDataUtil.getPortPhysicalState(portResultArr[1]);
                String portOperStatus = McDataUtil.getPortOperStatus(portResultArr[2]);
                String portAdmStatus = McDataUtil.getPortAdminStatus(portResultArr[3]);
                String portTransType = "Not Available";
                String portSpeed = "Not Available";
                // Only EF-6000 replies carry more than four values; the other families keep "Not
                // Available" for transmitter type and speed.
                if (portResultArr.length > 4) {
                    portTransType = McDataUtil.getPortTransmitterType(portResultArr[4]);
                    portSpeed = McDataUtil.getPortSpeed(portResultArr[5]);
                }
                // Port names join the switch name and the port index, e.g. switch "sw1" with index
                // "3" gives "sw1_PORT3".
                String portName = moName + "_" + "PORT" + portIndex;
                // As with the switch, port severity is taken from the raw oper value, and an event
                // follows only when it is not 5.
                int portStatus = McDataUtil.getPortSeverityFromStatus(portResultArr[2]);
                //ManagedObject Constructed for FC Switch Port
                moObjProps = new Properties();
                moObjProps.put("name", portName);
                moObjProps.put("type", "FCSwitchPort");
                moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
                moObjProps.put("parentKey", moName);
                ManagedObject fcSwitchPortMO = SANUtil.createMO(moObjProps);
                out.info("McDataDataModeller :: MO for FCSwitchPort " + portName + " was added");


                if (portStatus != 5) {
                    StringBuffer messageBuff = new StringBuffer("FC PORT OPERATIONAL STATUS : ");
                    messageBuff.append(portOperStatus);
                    messageBuff.append(", ADMIN STATUS : ");
                    messageBuff.append(portAdmStatus);
                    messageBuff.append(", PHYSICAL STATE : ");
                    messageBuff.append(portPhyState);
                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("moName", fcSwitchPortMO.getName());
                    // The source is the switch object, so port events are reported under the
                    // switch, with componentName telling them apart.
                    eventProps.put("sourceMoName", tlMO.getName());
                    eventProps.put("severity", String.valueOf(portStatus));
                    eventProps.put("category", "FCSwitch");
                    // DOWN if admin is OFFLINE or oper is OFFLINE or FAULTY; any other state gives
                    // UP even though the severity is not 5.
                    if (portAdmStatus.equalsIgnoreCase("OFFLINE") || portOperStatus.equalsIgnoreCase("OFFLINE") || portOperStatus.equalsIgnoreCase("FAULTY")) {
                        eventProps.put("status", "DOWN");
                    } else {
                        eventProps.put("status", "UP");
                    }
                    eventProps.put("eventMsg", messageBuff.toString());
                    eventProps.put("sourceDisplayName", tlMO.getDisplayName());
                    eventProps.put("componentName", "FCPort");
                    this.generateEvent(eventProps);
                    out.info("McDataDataModeller :: Event generated for FCSwitchPort with msg :: " + messageBuff);
                }
                long portDiscoveredTime = System.currentTimeMillis();
                // Each port gets its own managed-object row. Its id keys the port, FC port, FC
                // info and McData port rows, and addFCSwitchPortRow pairs it with the switch id.
                long portDeviceId = SANDBUtil.addSanManagedObjectRow(mcDataSanObject, portName, "NULL", "Not Available", portDiscoveredTime + "");
                // The speed text and its unit "Gb/s" are passed as separate values.
                SANDBUtil.addPortRow(mcDataSanObject, portDeviceId, portIndex, portOperStatus, portSpeed, "Gb/s");
                SANDBUtil.addFcPortRow(mcDataSanObject, portDeviceId, "Not Available", "Not Available");
                SANDBUtil.addFcInfoRow(mcDataSanObject, portDeviceId, "Not Available");
                SANDBUtil.addFCSwitchPortRow(mcDataSanObject, mcDataDeviceId, portDeviceId);
                SANDBUtil.addMcDataSwitchPortRow(mcDataSanObject, portDeviceId, portPhyState, portAdmStatus, portTransType);
                out.info("McDataDataModeller :: Successfully added FCSwitchPort- " + portName + " attributes to the DO");
            }
        }

        // The rows are stored first and then the same DataObject is sent on.
        DataAccess.add(mcDataSanObject);
        MonitorNotifier.sendData(mcDataSanObject, 376, 0, 2);

        // True is returned even when some port replies were null and those ports were skipped.
        return true;
        } finally {
            target.releaseResources();
        }
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
