/*
 * Discovers a NetApp storage system over SNMP v2c and models it as a RAID container with one
 * controller and its ports as children. modelData wraps modelNetAppRaid, which does one scalar
 * get, creates the top-level managed object, and then fills a single DataObject with rows for
 * location, support, web interface, product, RAID, health, cluster, volume usage, capacity,
 * quotas, disks, controller and ports. One SnmpTarget is reused for every query, and each query
 * replaces its OID list, so every step must set its own list before it runs. The rows are
 * persisted and sent to MonitorNotifier only at the very end, so an early false return stores none
 * of them; managed objects already created through SANUtil.createMO are left in place by this
 * class. errorMessage is the only instance state, and only a disk license failure sets it.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.NetAppUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.sql.SQLException;
import java.util.Properties;

public class NetAppDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {

    /**
     * Scalar OIDs fetched in one get. The position of each entry is the index modelNetAppRaid
     * reads from resultArr or varArr: 0 location, 1 support engineer name, 2 to 6 product data, 7
     * drive count, 8 ONTAP version, 9 uptime, 10 to 14 CPU load and disk counts, 15 to 22 fan,
     * power supply, temperature, battery and global status. Reordering or inserting an entry
     * shifts every field after it.
     */
    private static final String[] RAID_ATTRIBUTES = {
        ".1.3.6.1.2.1.1.6.0", //No I18N
        ".1.3.6.1.2.1.1.4.0", //No I18N
        ".1.3.6.1.4.1.789.1.1.4.0", //No I18N
        ".1.3.6.1.4.1.789.1.1.5.0", //No I18N
        ".1.3.6.1.4.1.789.1.1.6.0", //No I18N
        ".1.3.6.1.4.1.789.1.1.3.0", //No I18N
        ".1.3.6.1.4.1.789.1.1.9.0", //No I18N
        ".1.3.6.1.4.1.789.1.6.4.1.0", //No I18N
        ".1.3.6.1.4.1.789.1.1.2.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.1.1.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.1.3.0", //No I18N
        ".1.3.6.1.4.1.789.1.6.4.2.0", //No I18N
        ".1.3.6.1.4.1.789.1.6.4.7.0", //No I18N
        ".1.3.6.1.4.1.789.1.6.4.8.0", //No I18N
        ".1.3.6.1.4.1.789.1.6.4.3.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.4.2.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.4.3.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.4.4.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.4.5.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.4.1.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.5.1.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.2.4.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.2.25.0" //No I18N
    };
    /**
     * Read only after the single-OID probe reports a configured cluster. Entry 0 gives the
     * setting, 1 and 2 the state, 3 the partner name, 4 the partner sysid and 5 the partner
     * status, in that order.
     */
    private static final String[] CLUSTER_ATTRIBUTES = {
        ".1.3.6.1.4.1.789.1.2.3.1.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.3.2.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.3.3.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.3.6.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.3.7.0", //No I18N
        ".1.3.6.1.4.1.789.1.2.3.4.0" //No I18N
    };
    /**
     * Column OIDs with no instance suffix, walked with getnext once per volume. Entry 0 is the
     * name, entries 1 and 2 (falling back to 5) the capacity, and entries 3 and 4 (falling back to
     * 6) the used capacity.
     */
    private static final String[] VOLUME_ATTRIBUTES = {
        ".1.3.6.1.4.1.789.1.5.4.1.2", //No I18N
        ".1.3.6.1.4.1.789.1.5.4.1.14", //No I18N
        ".1.3.6.1.4.1.789.1.5.4.1.15", //No I18N
        ".1.3.6.1.4.1.789.1.5.4.1.16", //No I18N
        ".1.3.6.1.4.1.789.1.5.4.1.17", //No I18N
        ".1.3.6.1.4.1.789.1.5.4.1.3", //No I18N
        ".1.3.6.1.4.1.789.1.5.4.1.4" //No I18N
    };
    /**
     * Port table columns read as whole rows. In each row, entries 0, 3 and 4 are cast to SnmpInt
     * as index, speed and status, entry 1 becomes the port name suffix, and entry 2 the WWN.
     */
    private static final String[] PORT_ATTRIBUTES = {
        ".1.3.6.1.4.1.789.1.17.17.1.1.1", //No I18N
        ".1.3.6.1.4.1.789.1.17.17.1.1.2", //No I18N
        ".1.3.6.1.4.1.789.1.17.17.1.1.4", //No I18N
        ".1.3.6.1.4.1.789.1.17.17.1.1.5", //No I18N
        ".1.3.6.1.4.1.789.1.17.17.1.1.6" //No I18N
    };
    /**
     * Message key returned by getErrorMessage; only the disk license limit path assigns it.
     */
    private String errorMessage = "";
    static SANLogger out = new SANLogger(NetAppDataModeller.class.getName());

    /**
     * Any exception escaping modelNetAppRaid is logged and turned into false; the exception
     * parameter is not read here.
     */
    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
        boolean modelled = false;
        try {
            modelled = modelNetAppRaid(moProps, topoApi);
        } catch (Exception e) {
            modelled = false;
            out.warning("Exception while modelling NetApp RAID " + e.getMessage()); //No I18N
            out.throwing(e);
        }
        return modelled;
    }

    /**
     * Returns false when the agent gives no answer or the disk license limit is reached.
     * SQLExceptions are logged across their chain and also return false; any other exception
     * propagates to modelData. Returns true only after DataAccess.add and the notifier call
     * finish.
     */
    private boolean modelNetAppRaid(Properties moProps, TopoAPI topoApi) throws Exception {
        DataObject raidSanObject = null;
        try {
            String moName = moProps.getProperty("name");
            String ipAddress = moProps.getProperty("ipAddress");
            String modelId = moProps.getProperty("modelId");

            out.finest("SAN::::NetAppDataModeller::::modelNetAppRaid():::: method called for device " + moName); //No I18N

            SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
            target.setAttemptPartial(true);
            target.setAttemptComplete(true);
            // The version is forced to v2c after buildSNMPTarget, so whatever version that method
            // set is overridden.
            target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
            target.setObjectIDList(RAID_ATTRIBUTES);

            // A null array means the agent did not answer at all, so the method returns before any
            // managed object or row exists.
            SnmpVar[] varArr = target.snmpGetVariables();
            if (varArr == null) {
                out.info("SAN::::NetAppDataModeller::::modelNetAppRaid()::::Unable to communicate with the snmp agent running in the device with ip " + ipAddress); //No I18N
                return false;
            }

            // Community, port and timeout come from the target, so the new object records the
            // settings that actually reached the device.
            Properties moObjProps = new Properties();
            moObjProps.put("name", moName);
            moObjProps.put("displayName", moName); //No I18N
            moObjProps.put("ipAddress", ipAddress); //No I18N
            moObjProps.put("community", target.getCommunity()); //No I18N
            moObjProps.put("snmpport", target.getTargetPort()); //No I18N
            moObjProps.put("category", "RAID"); //No I18N
            moObjProps.put("sysOID", ".1.3.6.1.4.1.789.");
            moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress)); //No I18N
            moObjProps.put("modelId", modelId); //No I18N
            moObjProps.put("timeout", String.valueOf(target.getTimeout())); //No I18N
            moObjProps.put("type", moProps.getProperty("type")); //No I18N
            moObjProps.put("pollInterval", moProps.getProperty("pollInterval")); //No I18N
            moObjProps.put("isContainer", "true"); //No I18N
            ManagedObject raidMO = SANUtil.createMO(moObjProps);
            // From here on the name reported by the created object is used, and it is written back
            // into the caller's moProps as parentMObj; buildSNMPTable later receives that same
            // moProps.
            moName = raidMO.getName();
            moProps.setProperty("parentMObj", raidMO.getName());

            // resultArr is indexed the same way as varArr and RAID_ATTRIBUTES. Some fields below
            // read the string form, and others pass the raw SnmpVar to NetAppUtil.
            String[] resultArr = SnmpUtil.processResponse(varArr);

            raidSanObject = DataAccess.constructDataObject();

            String deviceLocation = resultArr[0];
            long discoveryTime = System.currentTimeMillis();
            // The returned id keys every child row added for this device. The parent value is
            // passed as the literal string "NULL".
            long raidDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, moName, "NULL", deviceLocation, discoveryTime + "");

            FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
            // Links the credential named in moProps to the new device id in DiscoveryUtil's
            // storage SNMP credential map.
            Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
            DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(raidDeviceId, credentialID);

            String supportEngName = resultArr[1];
            SANDBUtil.addTechSupportInfoRow(raidSanObject, raidDeviceId, supportEngName, "Not Available", "Not Available", "Not Available", "Not Available"); //No I18N

            // Update the device app interface linked with the raid device
            String appId = "1";
            // The web interface link is built from the device IP on port 80 and stored under app
            // id "1".
            String webUrl = "http://" + ipAddress + ":80/na_admin"; //No I18N
            String appInfo = "NetApp Web Interface"; //No I18N
            SANDBUtil.addDeviceAppInterfaceRow(raidSanObject, raidDeviceId, appId, webUrl, appInfo);

            // Entries 2 and 5 go through NetAppUtil converters, while 3, 4 and 6 are stored as
            // received. The vendor fills two columns of the product row.
            String vendor = NetAppUtil.getVendor(resultArr[2]);
            String model = resultArr[3];
            String fwVer = resultArr[4];
            String productDesc = NetAppUtil.getProductDescription(resultArr[5]);
            String serialNo = resultArr[6];

            SANDBUtil.addProductInfoRow(raidSanObject, raidDeviceId, vendor, model, vendor, fwVer, productDesc, serialNo);

            String interf = "Fc/Scsi/iScsi"; //No I18N
            // The interface and RAID level are fixed strings, not read from the device, and the
            // system capacity is derived from the model string.
            String raidLevel = "RAID 4"; //No I18N
            String noOfDrives = resultArr[7];
            String sysCapacity = NetAppUtil.getSystemCapacity(model);
            SANDBUtil.addRaidRow(raidSanObject, raidDeviceId, interf, raidLevel, noOfDrives, sysCapacity);

            String ONTAPVersion = resultArr[8];
            // Entry 9 and entries 15 to 22 are passed as raw SnmpVar values, and some helpers
            // combine two of them into a single status.
            String uptime = NetAppUtil.getCpuUptime(varArr[9]);
            String cpuLoad = resultArr[10];
            String activeDiskCount = resultArr[11];
            String failedDiskCount = resultArr[12];
            String spareDiskCount = resultArr[13];
            String rebuildCount = resultArr[14];
            String fanStatus = NetAppUtil.getFanStatus(varArr[15], varArr[16]);
            String powerSupplyStatus = NetAppUtil.getPowerSupplyStatus(varArr[17], varArr[18]);
            String temperatureStatus = NetAppUtil.getTemperatureStatus(varArr[19]);
            String batteryStatus = NetAppUtil.getBatteryStatus(varArr[20]);
            String globalStatus = NetAppUtil.getGlobalStatus(varArr[21], varArr[22]);

            NetAppUtil.addNetAppRaidRow(raidSanObject, raidDeviceId, ONTAPVersion, uptime, cpuLoad, activeDiskCount, failedDiskCount, spareDiskCount, rebuildCount,
                    fanStatus, powerSupplyStatus, temperatureStatus, batteryStatus, globalStatus);

//Cluster table
            target.setObjectID(".1.3.6.1.4.1.789.1.2.3.1.0"); //No I18N
            SnmpVar resVar = target.snmpGetVariable();
            if (NetAppUtil.isClusterConfigured(resVar)) {
                target.setObjectIDList(CLUSTER_ATTRIBUTES);
                SnmpVar[] clusterVar = target.snmpGetVariables();
                if (clusterVar != null) {
                    String[] cresultArr = SnmpUtil.processResponse(clusterVar);
                    String clusterSetting = NetAppUtil.getClusterSetting(clusterVar[0]);
                    String clusterState = NetAppUtil.getClusterState(clusterVar[1], clusterVar[2]);
                    String partnerName = cresultArr[3];
                    String partnerSysid = cresultArr[4];
                    String partnerStatus = NetAppUtil.getPartnerStatus(clusterVar[5]);

                    NetAppUtil.addNetAppClusterRow(raidSanObject, raidDeviceId, clusterSetting, clusterState, partnerName, partnerSysid, partnerStatus);
                }
            }

//Volume table & disk utilization            
            target.setObjectID(".1.3.6.1.4.1.789.1.5.6.0"); //No I18N
            SnmpVar countVar = null;
            try {
                countVar = target.snmpGetVariable();
            } catch (Exception ex) {
                out.warning("[ NetAppUtil - modelNetAppRaid ] Exception while fetching the DF Table. Message = " + ex.getMessage()); //No I18N
                out.throwing(ex);
            }
            double totalUsedCapacity = 0;
            double totalCapacity = 0;
            if (countVar != null) {
                // The list is set once before the loop, which relies on each snmpGetNextVariables
                // call moving on to the next row. count limits how many calls are made.
                target.setObjectIDList(VOLUME_ATTRIBUTES);
                int count = ((SnmpInt) countVar).intValue();
                for (int i = 0; i < count; i++) {

                    SnmpVar volVarArr[] = null;
                    // Each row has its own try: a failing or null row is skipped and the loop goes
                    // on to the next call.
                    try {
                        volVarArr = target.snmpGetNextVariables();
                        if (volVarArr != null) {
                            String volName = volVarArr[0].toString().trim();
                            volName = NetAppUtil.removeQuotesIfAny(volName);
                            // The pair in entries 1 and 2 is preferred, and a result of -1 falls
                            // back to entry 5. For example, if the pair gives -1 and entry 5 gives
                            // 1000, then 1000 is stored and added to totalCapacity. Used capacity
                            // follows the same rule with 3 and 4, then 6.
                            long capacity = NetAppUtil.getCapacity(volVarArr[1], volVarArr[2]);
                            if (capacity == -1) {
                                capacity = NetAppUtil.getCapacity(volVarArr[5]);
                            }
                            totalCapacity += capacity;
                            long usedCap = NetAppUtil.getCapacity(volVarArr[3], volVarArr[4]);
                            if (usedCap == -1) {
                                usedCap = NetAppUtil.getCapacity(volVarArr[6]);
                            }
                            totalUsedCapacity += usedCap;
                            SANDBUtil.addDiskUtilizationTableRow(raidSanObject, raidDeviceId, volName, new Long(capacity), new Long(usedCap));
                        }
                    } catch (Exception e) {
                        out.warning("[ NetAppDataModeller - modelNetAppRaid ] Exception while fetching the Volume details.Message = " + e.getMessage()); //No I18N
                        out.throwing(e);
                    }
                }
            } else {
                out.warning("[ NetAppDataModeller - modelNetAppRaid ] countVar is null");
            }

            NetAppUtil.isAvailable(varArr[21]);
            // The capacity update is keyed by the managed object id, not by raidDeviceId.
            long tmpRaidDeviceId = raidMO.getMoID();
            // Totals are summed in the unit NetAppUtil.getCapacity returns and converted to TB
            // once. Free space is computed after conversion; for example, 10 TB total and 4 TB
            // used give 6 TB free.
            totalCapacity = NetAppUtil.convertCapacityInBytesToTB(totalCapacity);
            totalUsedCapacity = NetAppUtil.convertCapacityInBytesToTB(totalUsedCapacity);

            double totalFreeCapacity = totalCapacity - totalUsedCapacity;
            SANDBUtil.updateRaidCapacity(raidSanObject, tmpRaidDeviceId, String.valueOf(totalCapacity), new Double(totalCapacity), new Double(totalUsedCapacity), new Double(totalFreeCapacity));

            // Quota rows reuse the shared target, whose OID list still holds VOLUME_ATTRIBUTES at
            // this point.
            NetAppUtil.addQuotaRelatedEntries(raidSanObject, target, raidDeviceId, false);

            try {
                // A fresh SnmpTable is built from moProps, which now carries parentMObj. A license
                // exception returns false before DataAccess.add, so none of the rows gathered so
                // far are stored. Other disk errors are only logged.
                SnmpTable snmpTable = new SANUtil().buildSNMPTable(moProps);
                NetAppUtil.addDiskInformation(raidSanObject, snmpTable, raidDeviceId, moName);
            } catch (SANLicenseException combex) {
                out.warning("[ NetAppDataModeller - modelNetAppRaid ] License limit exceeded exception. Message = " + combex.getMessage()); //No I18N
                errorMessage = "opstor.admin.license.disk.limit.exceeded"; //No I18N
                return false;
            } catch (Exception e) {
                out.warning("[ NetAppDataModeller - modelNetAppRaid ] Exception while adding disk Drive. Message = " + e.getMessage()); //No I18N
                out.throwing(e);
            }

            try {
                //Adding a Dummy Controller
                moObjProps = new Properties();
                String controllerName = moName + "_CONTROLLER"; //No I18N

                moObjProps.put("name", controllerName);
                moObjProps.put("displayName", controllerName);
                moObjProps.put("type", "RAIDController"); //No I18N
                moObjProps.put("parentKey", moName);
                moObjProps.put("isContainer", "true"); //No I18N
                SANUtil.createMO(moObjProps);

                long controllerDiscoveredTime = System.currentTimeMillis();
                long controllerDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, controllerName, "NULL", "Not Available", controllerDiscoveredTime + ""); //No I18N
                // This row ties the controller's own id to raidDeviceId.
                SANDBUtil.addRaidControllerRow(raidSanObject, controllerDeviceId, raidDeviceId, controllerName, "Not Available", "0", "Not Available", "Not Available", "Not Available", "Not Available"); //No I18N
                out.finest("Controller MO Added ::" + controllerName);

                target.setObjectIDList(PORT_ATTRIBUTES);
                // One SnmpVar array per table row. A null result skips all ports, and a null row
                // skips only that port.
                SnmpVar[][] portTableVarArr = target.snmpGetAllVariables();
                if (portTableVarArr != null) {
                    for (int i = 0; i < portTableVarArr.length; i++) {
                        SnmpVar[] portVar = portTableVarArr[i];
                        if (portVar != null) {

                            int portIndex = ((SnmpInt) portVar[0]).intValue();
                            // For example, RAID name "filer1" with column value "0a" gives
                            // "filer1_Port0a". Each port object is parented to the controller.
                            String portName = moName + "_Port" + portVar[1].toString(); //No I18N
                            String portWWN = NetAppUtil.getFormattedWWN(portVar[2].toString());
                            int portSpeed = ((SnmpInt) portVar[3]).intValue();
                            String portStatus = NetAppUtil.getPortStatus(((SnmpInt) portVar[4]).intValue());

                            moObjProps = new Properties();
                            moObjProps.put("name", portName);
                            moObjProps.put("displayName", portName);
                            moObjProps.put("type", "RAIDControllerPort"); //No I18N
                            moObjProps.put("parentKey", controllerName);
                            SANUtil.createMO(moObjProps);
                            out.finest("Port MO Added :: " + portName);

                            long portDiscoveredTime = System.currentTimeMillis();
                            long portDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, portName, "NULL", "Not Available", portDiscoveredTime + ""); //No I18N
                            // Speed is stored with the fixed unit "GB/s". The port also gets an FC
                            // row carrying its WWN and owning device name, plus a link row to the
                            // controller.
                            SANDBUtil.addPortRow(raidSanObject, portDeviceId, portIndex + "", portStatus, portSpeed + "", "GB/s"); //No I18N
                            SANDBUtil.addFcInfoRow(raidSanObject, portDeviceId, portWWN, portName, moName, "Storage System"); //No I18N
                            SANDBUtil.addRaidControllerPortRow(raidSanObject, controllerDeviceId, portDeviceId);
                        }

                    }
                }
            } catch (Exception ex) {
                // Any controller or port failure is logged without its stack. Rows already added
                // stay in the DataObject, and modelling continues to persistence.
                out.warning("Port Modelling Failed :: " + ex.getMessage()); // No I18N
            }
            // Target resources are released only on this normal path.
            target.releaseResources();
            out.info("SAN::::NetAppDataModeller::::modelNetAppRaid()::::Successfully added the RAID DO to the DB"); //No I18N
        } catch (SQLException sqle) {
            // Walks the SQLException chain so that each linked exception is logged.
            for (Throwable ee : sqle) {
                out.warning("[ NetAppDataModeller - modelData ] SQLException while modelling NetApp Raid. Message =" + ee.getMessage()); //No I18N
                out.throwing(ee);
            }
            return false;
        }

        // Persisting and notifying sit outside the try, so a failure here reaches modelData and
        // becomes false.
        DataAccess.add(raidSanObject);
        MonitorNotifier.sendData(raidSanObject, 376, 0, 2);
        return true;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
