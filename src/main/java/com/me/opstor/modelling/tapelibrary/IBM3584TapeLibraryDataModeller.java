/*
 * Discovers one tape library over SNMP and models it. modelData wraps modelIBM3584TapeLibrary,
 * which builds a single SnmpTarget from the caller's properties and reuses it for a fixed run of
 * gets and table walks, one per OID array declared below. Each response becomes managed objects
 * created through SANUtil.createMO, rows added to one shared DataObject, and events raised through
 * the inherited generateEvent whenever a component's severity is not the cleared value. The
 * library MO and its row must come first, because every later row refers to libraryID and every
 * drive MO to the library name. Drives must be modelled before FC ports, which look up their
 * parent drive in an in-memory map, and the DataObject is persisted only after all tables are
 * read.
 */
package com.me.opstor.modelling.tapelibrary;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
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
import com.me.opstor.utils.AdicUtil;
import com.me.opstor.utils.IBM3584Util;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Gets generateEvent by inheritance and exposes modelData for the SANDeviceModeller contract. Each
 * modelling call builds its own target, DataObject and drive map as locals, so one run's data does
 * not go into instance fields.
 */
public class IBM3584TapeLibraryDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {
    private String errorMessage = "";
    /**
     * Static so that the static printVarArr can log through it; the logger is shared by every
     * instance.
     */
    static SANLogger out = new SANLogger(IBM3584TapeLibraryDataModeller.class.getName());

    /**
     * Scalar OIDs, each ending in .0, read with one snmpGetVariables call. The position of each
     * OID fixes the index of its value in storageLibraryAttribute and resultArr; for example,
     * index 5 holds the .6.1.0 value that is used as the media access device count.
     */
    public static final String STORAGELIBRARY_ATTRIBUTES[] = {
            ".1.3.6.1.4.1.14851.3.1.5.1.0",
            ".1.3.6.1.4.1.14851.3.1.5.2.0",
            ".1.3.6.1.4.1.14851.3.1.5.3.0",
            ".1.3.6.1.4.1.14851.3.1.5.4.0",
            ".1.3.6.1.4.1.14851.3.1.5.5.0",
            ".1.3.6.1.4.1.14851.3.1.6.1.0",
            ".1.3.6.1.4.1.14851.3.1.13.1.0",
            ".1.3.6.1.4.1.14851.3.1.13.2.0"};

    /**
     * Product info scalars. Only positions 1 to 3 are read from the response, and they become
     * identifyingNo, vendor and version.
     */
    public static final String PRODUCTINFO_ATTRIBUTES[] = {
            ".1.3.6.1.4.1.14851.3.1.3.1.0",
            ".1.3.6.1.4.1.14851.3.1.3.2.0",
            ".1.3.6.1.4.1.14851.3.1.3.3.0",
            ".1.3.6.1.4.1.14851.3.1.3.4.0"};

    /**
     * Chassis scalars. Positions 3 to 5 are read as integers and turned into text by IBM3584Util;
     * the other positions are taken as strings.
     */
    public static final String CHASSIS_ATTRIBUTES[] = {
            ".1.3.6.1.4.1.14851.3.1.4.1.0",
            ".1.3.6.1.4.1.14851.3.1.4.2.0",
            ".1.3.6.1.4.1.14851.3.1.4.3.0",
            ".1.3.6.1.4.1.14851.3.1.4.4.0",
            ".1.3.6.1.4.1.14851.3.1.4.5.0",
            ".1.3.6.1.4.1.14851.3.1.4.6.0",
            ".1.3.6.1.4.1.14851.3.1.4.7.0",
            ".1.3.6.1.4.1.14851.3.1.4.8.0"};

    /**
     * Column OIDs of the media access device table, with no instance suffix, so each walked row
     * holds one device's cells in this order. Column .4 is absent, so from position 3 on the array
     * index is the column number minus two: mediaAccessVar[3] is column .5 and mediaAccessVar[11]
     * is column .13.
     */
    public static final String MEDIAACCESS_DEVICE_ATTRIBUTES[] = {
            ".1.3.6.1.4.1.14851.3.1.6.2.1.1",
            ".1.3.6.1.4.1.14851.3.1.6.2.1.2",
            ".1.3.6.1.4.1.14851.3.1.6.2.1.3",
            ".1.3.6.1.4.1.14851.3.1.6.2.1.5",
            ".1.3.6.1.4.1.14851.3.1.6.2.1.6",
            ".1.3.6.1.4.1.14851.3.1.6.2.1.7",
            ".1.3.6.1.4.1.14851.3.1.6.2.1.8",
            ".1.3.6.1.4.1.14851.3.1.6.2.1.9",
            ".1.3.6.1.4.1.14851.3.1.6.2.1.10",
            ".1.3.6.1.4.1.14851.3.1.6.2.1.11",
            ".1.3.6.1.4.1.14851.3.1.6.2.1.12",
            ".1.3.6.1.4.1.14851.3.1.6.2.1.13"};

    /**
     * Changer device columns. Column .7 is absent, so changerDevVar[6] holds column .8 and
     * changerDevVar[8] holds column .10.
     */
    public static final String CHANGERDEVICE_ATTRIBUTES[] = {
            ".1.3.6.1.4.1.14851.3.1.11.2.1.1",
            ".1.3.6.1.4.1.14851.3.1.11.2.1.2",
            ".1.3.6.1.4.1.14851.3.1.11.2.1.3",
            ".1.3.6.1.4.1.14851.3.1.11.2.1.4",
            ".1.3.6.1.4.1.14851.3.1.11.2.1.5",
            ".1.3.6.1.4.1.14851.3.1.11.2.1.6",
            ".1.3.6.1.4.1.14851.3.1.11.2.1.8",
            ".1.3.6.1.4.1.14851.3.1.11.2.1.9",
            ".1.3.6.1.4.1.14851.3.1.11.2.1.10"};

    /**
     * SCSI controller columns .1 to .8 with no gaps, so each array index is the column number
     * minus one.
     */
    public static final String SCSICONTROLLER_ATTRIBUTES[] = {
            ".1.3.6.1.4.1.14851.3.1.12.2.1.1",
            ".1.3.6.1.4.1.14851.3.1.12.2.1.2",
            ".1.3.6.1.4.1.14851.3.1.12.2.1.3",
            ".1.3.6.1.4.1.14851.3.1.12.2.1.4",
            ".1.3.6.1.4.1.14851.3.1.12.2.1.5",
            ".1.3.6.1.4.1.14851.3.1.12.2.1.6",
            ".1.3.6.1.4.1.14851.3.1.12.2.1.7",
            ".1.3.6.1.4.1.14851.3.1.12.2.1.8"};

    /**
     * Storage media location columns. Columns .8 and .9 are absent, so from position 7 on the
     * index is the column number minus three: storageMediaLocVar[7] is column .10 and
     * storageMediaLocVar[17] is column .20. Unlike the other tables, this one is read through
     * getAllTableCells with its table prefix.
     */
    public static final String STORAGEMEDIALOC_ATTRIBUTES[] = {
            ".1.3.6.1.4.1.14851.3.1.13.3.1.1",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.2",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.3",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.4",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.5",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.6",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.7",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.10",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.11",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.12",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.13",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.14",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.15",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.16",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.17",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.18",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.19",
            ".1.3.6.1.4.1.14851.3.1.13.3.1.20"};

    /**
     * Limited access port columns .1 to .7 with no gaps; the last position is read as a storage
     * location index.
     */
    public static final String LIMITED_ACCESS_PORT_ATTRIBUTES[] = {
            ".1.3.6.1.4.1.14851.3.1.14.2.1.1",
            ".1.3.6.1.4.1.14851.3.1.14.2.1.2",
            ".1.3.6.1.4.1.14851.3.1.14.2.1.3",
            ".1.3.6.1.4.1.14851.3.1.14.2.1.4",
            ".1.3.6.1.4.1.14851.3.1.14.2.1.5",
            ".1.3.6.1.4.1.14851.3.1.14.2.1.6",
            ".1.3.6.1.4.1.14851.3.1.14.2.1.7"};

    /**
     * FC port columns .1 to .8. Position 7 is the SCSI controller index, and its value is what the
     * port loop uses to find the parent drive in modelledDrives.
     */
    public static final String FC_PORT_ATTRIBUTES[] = {
            ".1.3.6.1.4.1.14851.3.1.15.2.1.1",
            ".1.3.6.1.4.1.14851.3.1.15.2.1.2",
            ".1.3.6.1.4.1.14851.3.1.15.2.1.3",
            ".1.3.6.1.4.1.14851.3.1.15.2.1.4",
            ".1.3.6.1.4.1.14851.3.1.15.2.1.5",
            ".1.3.6.1.4.1.14851.3.1.15.2.1.6",
            ".1.3.6.1.4.1.14851.3.1.15.2.1.7",
            ".1.3.6.1.4.1.14851.3.1.15.2.1.8"};

    /**
     * Physical package columns. Position 4 is read as an integer and stored as a media access
     * device index.
     */
    public static final String PHYSICAL_PACKAGE_ATTRIBUTES[] = {
            ".1.3.6.1.4.1.14851.3.1.8.2.1.1",
            ".1.3.6.1.4.1.14851.3.1.8.2.1.2",
            ".1.3.6.1.4.1.14851.3.1.8.2.1.3",
            ".1.3.6.1.4.1.14851.3.1.8.2.1.4",
            ".1.3.6.1.4.1.14851.3.1.8.2.1.5",
            ".1.3.6.1.4.1.14851.3.1.8.2.1.6"};

    /**
     * Software element columns. Positions 7 to 9 are replaced with "Not Available" when their text
     * contains "deprecated".
     */
    public static final String SOFTWARE_ELEMENT_ATTRIBUTES[] = {
            ".1.3.6.1.4.1.14851.3.1.9.2.1.1",
            ".1.3.6.1.4.1.14851.3.1.9.2.1.2",
            ".1.3.6.1.4.1.14851.3.1.9.2.1.3",
            ".1.3.6.1.4.1.14851.3.1.9.2.1.4",
            ".1.3.6.1.4.1.14851.3.1.9.2.1.5",
            ".1.3.6.1.4.1.14851.3.1.9.2.1.6",
            ".1.3.6.1.4.1.14851.3.1.9.2.1.7",
            ".1.3.6.1.4.1.14851.3.1.9.2.1.8",
            ".1.3.6.1.4.1.14851.3.1.9.2.1.9",
            ".1.3.6.1.4.1.14851.3.1.9.2.1.10",
            ".1.3.6.1.4.1.14851.3.1.9.2.1.11"};

    /**
     * Computer system scalars, fetched in one get like the library scalars and decoded by
     * position.
     */
    public static final String COMPUTER_SYSTEM_ATTRIBUTES[] = {
            ".1.3.6.1.4.1.14851.3.1.10.1.0",
            ".1.3.6.1.4.1.14851.3.1.10.2.0",
            ".1.3.6.1.4.1.14851.3.1.10.3.0",
            ".1.3.6.1.4.1.14851.3.1.10.4.0",
            ".1.3.6.1.4.1.14851.3.1.10.5.0",
            ".1.3.6.1.4.1.14851.3.1.10.6.0",
            ".1.3.6.1.4.1.14851.3.1.10.7.0",
            ".1.3.6.1.4.1.14851.3.1.10.8.0",
            ".1.3.6.1.4.1.14851.3.1.10.9.0",
            ".1.3.6.1.4.1.14851.3.1.10.10.0"};

    /**
     * Any exception from modelIBM3584TapeLibrary, including the one it rethrows, is logged here
     * and turned into false. Callers therefore get true only when the DataObject was added and
     * sent.
     */
    @Override
    public boolean modelData(Properties moprops, TopoAPI topoapi, StorageException exception) {
        boolean modelled = false;
        try {
            modelled = this.modelIBM3584TapeLibrary(moprops, topoapi);
        } catch (Exception e) {
            out.info("Exception while modelling IBM3584 Tape Library " + e.getMessage());
            out.throwing(e);
        }
        return modelled;
    }

    /**
     * Runs the whole discovery for the device described by moprops, reading "name", "ipAddress",
     * "modelId", "type", "pollInterval" and "credentialName". Returns false without creating
     * anything if the first get yields null, and true once everything is persisted. Any exception
     * not caught by a per-table handler is rethrown. As a side effect, moprops gains a
     * "parentMObj" entry naming the library MO.
     */
    public boolean modelIBM3584TapeLibrary(Properties moprops, TopoAPI topoapi) throws Exception {

        String moName = moprops.getProperty("name");
        String ipAddress = moprops.getProperty("ipAddress");
        out.info("SAN::::IBM3584DataModeller::::modelIBM3584TapeLibrary():::: method called for " + moName + ", moprops : " + moprops);
        String modelId = moprops.getProperty("modelId");

        try {
            // One target is built and reused for every section: each later section only swaps the
            // OID list, so all gets share this target's community, port and timeout.
            SnmpTarget target = new SANUtil().buildSNMPTarget(moprops);
            target.setAttemptPartial(true);
            target.setAttemptComplete(true);

            //Storage Library Info Table
            target.setObjectIDList(this.STORAGELIBRARY_ATTRIBUTES);
            SnmpVar storageLibraryAttribute[] = target.snmpGetVariables();

            // A null answer to the first get is treated as an unreachable agent. The method
            // returns false before any MO, row or event is created.
            if (storageLibraryAttribute == null) {
                out.info("SAN::::IBM3584TapeLibraryDataModeller::::modelIBM3584TapeLibrary()::::Unable to communicate with the snmp agent running in the device with ip " + ipAddress);
                return false;
            }

            Properties moObjProps = new Properties();
            moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
            moObjProps.put("name", moName);
            // Keeps the name as it was passed in, before createMO can change it. Drive names are
            // built from this value, while parentKey and the library rows use the name that
            // createMO returns.
            String moDisplayName = moName;
            moObjProps.put("displayName", moDisplayName);
            moObjProps.put("ipAddress", ipAddress);
            // The SNMP settings are taken from the built target rather than from moprops, and the
            // timeout is stored as text.
            moObjProps.put("community", target.getCommunity());
            moObjProps.put("snmpport", target.getTargetPort());
            moObjProps.put("modelId", modelId);
            moObjProps.put("timeout", Integer.toString(target.getTimeout()));
            moObjProps.put("type", moprops.getProperty("type"));
            moObjProps.put("category", "TapeLibrary");
            moObjProps.put("pollInterval", moprops.getProperty("pollInterval"));
            moObjProps.put("isContainer", "true");
            ManagedObject tlMO = SANUtil.createMO(moObjProps);
            // From here moName is the name the created MO actually got, and every later row and
            // parentKey uses it.
            moName = tlMO.getName();
            // Records the created library MO name in the caller's moprops; the change is visible
            // after this method returns.
            moprops.setProperty("parentMObj", tlMO.getName());

            //storage library start
            printVarArr(storageLibraryAttribute);
            // The code reads resultArr[i] as the decoded text of STORAGELIBRARY_ATTRIBUTES[i], so
            // reordering that array changes which value lands in each local below.
            String[] resultArr = SnmpUtil.processResponse(storageLibraryAttribute);

            String displayName = resultArr[0];//Display Name
            String libraryDesc = resultArr[1];//Description
            String caption = resultArr[2];
            String status = resultArr[3];//Status (OperStatus)
            // Status text containing "deprecated" in any letter case is replaced with ONLINE
            // before the severity is worked out, so such a library is judged as ONLINE.
            if (status != null && status.toLowerCase().indexOf("deprecated") != -1) {
                status = "ONLINE";
            }
            // A description containing "deprecated" becomes "Tape Library" before it is written
            // into the product info row.
            if (libraryDesc != null && libraryDesc.toLowerCase().indexOf("deprecated") != -1) {
                libraryDesc = "Tape Library";
            }

            // The three counts come from the .6.1.0, .13.1.0 and .13.2.0 values, with 0 as
            // getIntValue's second argument. They are written as strings into the tape library
            // row.
            int noOfMediaAccessDevices = SnmpUtil.getIntValue(storageLibraryAttribute[5], 0);
            int noOfStorageMediaLocations = SnmpUtil.getIntValue(storageLibraryAttribute[6], 0);
            int noOfPhysicalMedias = SnmpUtil.getIntValue(storageLibraryAttribute[7], 0);

            // Any severity other than the cleared one raises a library event at this point, before
            // any DataObject row for the library exists.
            int librarySeverity = IBM3584Util.getSeverityFromOperStatus(status);
            if (librarySeverity != 5) { //Severity.CLEARED = 5
                String libEventMessage = "Storage Library Status :: " + status;
                HashMap<String, String> eventProps = new HashMap<String, String>();
                eventProps.put("category", "TapeLibrary");
                eventProps.put("severity", String.valueOf(librarySeverity));
                eventProps.put("sourceMoName", tlMO.getName());
                eventProps.put("moName", tlMO.getName());
                eventProps.put("eventMsg", libEventMessage);
                eventProps.put("sourceDisplayName", tlMO.getDisplayName());
                // Only status text containing "lostcommunication" or "stopped" marks the library
                // DOWN. For example, "Stopped" lowercases to "stopped" and gives DOWN, while any
                // other non-cleared status raises the event with UP.
                if (status.toLowerCase().indexOf("lostcommunication") == -1 && status.toLowerCase().indexOf("stopped") == -1) {
                    eventProps.put("status", "UP");
                } else {
                    eventProps.put("status", "DOWN");
                }
                eventProps.put("componentName", "TapeLibrary");
                this.generateEvent(eventProps);
            }

            //StorageLibrary Product Info Table
            target.setObjectIDList(PRODUCTINFO_ATTRIBUTES);
            // If the product get returns null, these empty strings are what the product info row
            // receives.
            String identifyingNo = "";
            String vendor = "";
            String version = "";
            SnmpVar productInfoAttribute[] = target.snmpGetVariables();
            printVarArr(productInfoAttribute);
            if (productInfoAttribute != null) {
                String productInfoArr[] = SnmpUtil.processResponse(productInfoAttribute);
                identifyingNo = productInfoArr[1];
                vendor = productInfoArr[2];
                version = productInfoArr[3];
            }

            // One DataObject collects every row of this run; nothing in it is persisted until
            // DataAccess.add at the end.
            DataObject libraryObject = DataAccess.constructDataObject();
            long libraryDiscoveredtime = System.currentTimeMillis();
            // libraryID is the key returned for the library's managed object row, and every later
            // library-level row hangs off it.
            long libraryID = SANDBUtil.addSanManagedObjectRow(libraryObject, moName, "NULL", "Not Available", libraryDiscoveredtime + "");
            FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
            // The credential named in moprops is resolved to an id and linked to libraryID through
            // DiscoveryUtil's storage SNMP credential map.
            Long credentialID = fillCredentDetails.getCredentialID((String) moprops.get("credentialName"));
            DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(libraryID, credentialID);
            // vendor is passed twice, once in the second position and once in the fourth;
            // identifyingNo goes last.
            SANDBUtil.addProductInfoRow(libraryObject, libraryID, vendor, version, vendor, "-", libraryDesc, identifyingNo);
            SANDBUtil.addTechSupportInfoRow(libraryObject, libraryID, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");
            SANDBUtil.addDeviceAppInterfaceRow(libraryObject, libraryID, "1", "http://" + ipAddress, "Launch Device Management Interface");
            // The counts are turned into strings here. The NO_OF_CELLS cell of the TapeLibrary
            // table is overwritten after the storage media locations have been counted.
            SANDBUtil.addTapeLibraryRow(libraryObject, libraryID, "DLT 8000,IBM Ultrium", noOfMediaAccessDevices + "", noOfStorageMediaLocations + "", "0", noOfPhysicalMedias + "", "SCSI/FC", status);
            out.info("Successfully populated STORAGE LIBRARY Info");

            //Chassis Table
            target.setObjectIDList(CHASSIS_ATTRIBUTES);
            SnmpVar chassisAttribute[] = target.snmpGetVariables();

            // Chassis data is optional: a null get skips it, and any exception while decoding is
            // logged and drops only the chassis row.
            if (chassisAttribute != null) {
                printVarArr(chassisAttribute);
                try {
                    String chassisResultArr[] = SnmpUtil.processResponse(chassisAttribute);
                    String chassisManufacturer = chassisResultArr[0];
                    String chassisModel = chassisResultArr[1];
                    String chassisSNO = chassisResultArr[2];
                    // Positions 3 to 5 are turned into text from their integer values, each with 0
                    // as getIntValue's second argument.
                    String chassisLockPresent = IBM3584Util.getIsLockPresent(SnmpUtil.getIntValue(chassisAttribute[3], 0));
                    String chassisSecurityBreach = IBM3584Util.getSecurityBreach(SnmpUtil.getIntValue(chassisAttribute[4], 0));
                    String chassisIsLocked = IBM3584Util.getChassisIsLocked(SnmpUtil.getIntValue(chassisAttribute[5], 0));
                    String chassisTag = chassisResultArr[6];
                    String chassisElmtName = chassisResultArr[7];
                    // Names over 49 characters are cut to their first 49; for example, a
                    // 60-character name keeps characters 0 to 48. The same cut is applied to
                    // several text columns below.
                    if (chassisElmtName.length() > 49) {
                        chassisElmtName = chassisElmtName.substring(0, 49);
                    }
                    IBM3584Util.addLibraryChassisRow(libraryObject, libraryID, chassisManufacturer, chassisModel, chassisSNO, chassisLockPresent, chassisSecurityBreach, chassisIsLocked, chassisTag, chassisElmtName);
                    out.info("Successfully Populated " +
                             "CHASSIS Info ");

                } catch (Exception e) {
                    out.info("Exception while modelling CHASSIS Info" + e.getMessage());
                }
            }

            //Media Access Device Table
            // The drives modelled in this run, by drive index, for the FC port table below; their
            // rows are not persisted before DataAccess.add at the end.
            Hashtable<Integer, Properties> modelledDrives = new Hashtable<Integer, Properties>();
            target.setObjectIDList(MEDIAACCESS_DEVICE_ATTRIBUTES);
            // The walk's rows are regrouped by rearrangeVarBindTableForHoles against the column
            // list, then turned into a SnmpVar table whose row cells follow
            // MEDIAACCESS_DEVICE_ATTRIBUTES.
            SnmpVarBind[][] mediaAccessVarbindArrTemp = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), MEDIAACCESS_DEVICE_ATTRIBUTES, 0);
            if(mediaAccessVarbindArrTemp != null){
            	// A null table at either step skips every drive, which leaves modelledDrives empty
            	// and so skips every FC port later as well.
            	SnmpVar[][] mediaAccessVarArr = SnmpUtil.getVariablesTableFromVarBindsTable(mediaAccessVarbindArrTemp);
            	if(mediaAccessVarArr != null){
            		// Each device is handled in its own try. A failure in one row leaves earlier
            		// drives modelled and still lets later ones be tried.
            		for(int i=0; i < mediaAccessVarArr.length; i++){
            			SnmpVar[] mediaAccessVar = mediaAccessVarArr[i];
                    out.info("[IBM3584TapeLibraryDataModeller] mediaAccessVar : " + SnmpUtil.dispVarArr(mediaAccessVar));
	                  if (mediaAccessVar != null) {
	                      try {
	                          String mediaAccessResultArr[] = SnmpUtil.processResponse(mediaAccessVar);
	                          // The index comes from the first column, with the 1-based row
	                          // position as getIntValue's second argument; for example, the third
	                          // row passes 3. The index names the drive MO and keys
	                          // modelledDrives, so two rows with the same index leave only the
	                          // later drive in the map.
	                          int mediaAccessDeviceIndex = SnmpUtil.getIntValue(mediaAccessVar[0], i+1);
	                          String mediaAccessDeviceObjectType = IBM3584Util.getMediaAccessDeviceObjectType(SnmpUtil.getIntValue(mediaAccessVar[1], 0));
	                          String mediaAccessDevName = mediaAccessResultArr[2];
	                          
	                          // Names containing "deprecated" are replaced with "Media Access
	                          // Device" and the index; for example, index 4 gives "Media Access
	                          // Device 4".
	                          if (mediaAccessDevName != null && mediaAccessDevName.toLowerCase().indexOf("deprecated") != -1) {
	                              mediaAccessDevName = "Media Access Device " + mediaAccessDeviceIndex;
	                          }
	                          
	                          String mediaAccessDeviceAvailability = IBM3584Util.getMediaAccessDeviceAvailability(SnmpUtil.getIntValue(mediaAccessVar[3], 0));
	                          String mediaAccessNeedsCleaning = IBM3584Util.getMediaAccessNeedsCleaning(SnmpUtil.getIntValue(mediaAccessVar[4], 0));
	                          // The mount count arrives as hex text that may contain spaces. After
	                          // the spaces are removed it is parsed in base 16: "00 00 01 2C"
	                          // becomes "0000012C" and then "300". Text that is not hex, or that
	                          // exceeds a signed long, throws NumberFormatException, and the row's
	                          // catch logs it before any drive MO or row is created.
	                          String mediaAccessMountCount = SnmpUtil.getStringVersion(mediaAccessVar[5]);
	                          mediaAccessMountCount = mediaAccessMountCount.replaceAll(" ", "");
	                          mediaAccessMountCount = Long.parseLong(mediaAccessMountCount, 16) + "";
	
	                          String mediaAccessDeviceID = SnmpUtil.getStringVersion(mediaAccessVar[6]);
	                          // Same conversion as the mount count; for example, "00 0A" becomes
	                          // "10".
	                          String mediaAccessPowerOnHours = SnmpUtil.getStringVersion(mediaAccessVar[7]);
	                          mediaAccessPowerOnHours = mediaAccessPowerOnHours.replaceAll(" ", "");
	                          mediaAccessPowerOnHours = Long.parseLong(mediaAccessPowerOnHours, 16) + "";
	
	                          // Same hex conversion again. A failure here also drops the whole
	                          // drive, because no MO or row has been created yet.
	                          String mediaAccessTotalPowerOnHours = SnmpUtil.getStringVersion(mediaAccessVar[8]);
	                          mediaAccessTotalPowerOnHours = mediaAccessTotalPowerOnHours.replaceAll(" ", "");
	                          mediaAccessTotalPowerOnHours = Long.parseLong(mediaAccessTotalPowerOnHours, 16) + "";
	
	                          String mediaAccessOperStatus = IBM3584Util.getMediaAccessDevOperStatus(SnmpUtil.getIntValue(mediaAccessVar[9], 0));
	                          // Both indexes are stored unchanged in the IBM3584 drive row, which
	                          // links the drive to a storage location and a software element by
	                          // number only.
	                          int mediaAccessStorageLocIndex = SnmpUtil.getIntValue(mediaAccessVar[10], 0);
	                          int mediaAccessSoftwareElementIndex = SnmpUtil.getIntValue(mediaAccessVar[11], 0);
	                          int mediaAccessDeviceSeverity = IBM3584Util.getSeverityFromOperStatus(mediaAccessOperStatus);
	
	                          // moObjProps is reused for the drive MO. Unlike the library MO, it
	                          // carries parentKey (the library MO's actual name) and no address or
	                          // SNMP settings.
	                          moObjProps = new Properties();
	                          // Built from the original library name; for example, lib1 with index
	                          // 3 gives lib1_DRIVE3. It is then replaced by whatever name createMO
	                          // gave the MO.
	                          String driveName = moDisplayName + "_DRIVE" + mediaAccessDeviceIndex;
	                          moObjProps.put("name", driveName);
	                          moObjProps.put("displayName", driveName);
	                          moObjProps.put("type", "LibraryTapeDrive");                            
	                          moObjProps.put("pollInterval", moprops.getProperty("pollInterval"));
	                          moObjProps.put("parentKey", moName);
	                          moObjProps.put("isContainer", "true");
	                          ManagedObject libraryTapeDriveMO = SANUtil.createMO(moObjProps);
	                          driveName = libraryTapeDriveMO.getName();
	
	                          out.info("Media Access Device MO Added :: Name ::" + driveName);
	
	                          // Each drive gets its own managed object row id. The tape drive,
	                          // library drive, product and IBM3584 drive rows all hang off
	                          // driveDeviceId, and the library drive row also ties it to libraryID
	                          // and the drive index.
	                          long driveDeviceId = SANDBUtil.addSanManagedObjectRow(libraryObject, driveName, "NULL", "Not Available", System.currentTimeMillis() + "");
	                          SANDBUtil.addTapeDriveRow(libraryObject, driveDeviceId, mediaAccessDeviceObjectType, "Not Available", "Not Available", mediaAccessOperStatus);
	                          SANDBUtil.addLibraryTapeDriveRow(libraryObject, driveDeviceId, libraryID, mediaAccessDeviceIndex + "", mediaAccessDeviceID);
	                          // Only drives that reach this point are recorded. A drive whose hex
	                          // parsing failed has no entry, so its FC ports are skipped later.
	                          Properties driveDetails = new Properties();
	                          driveDetails.setProperty("MO_NAME", driveName);
	                          driveDetails.setProperty("DRIVE_ID", String.valueOf(driveDeviceId));
	                          modelledDrives.put(mediaAccessDeviceIndex, driveDetails);
	                          SANDBUtil.addProductInfoRow(libraryObject, driveDeviceId, "Not available", "Not Available", "Not Available", "Not Available", "Library Drive", "Not Available");
	                          IBM3584Util.addIBM3584LibraryTapeDriveRow(libraryObject, driveDeviceId, mediaAccessDeviceAvailability, mediaAccessNeedsCleaning, mediaAccessMountCount, mediaAccessPowerOnHours, mediaAccessTotalPowerOnHours, mediaAccessDevName, mediaAccessSoftwareElementIndex, mediaAccessStorageLocIndex);
	
	                          // Drive events name the library as the source and the drive MO as
	                          // moName.
	                          if (mediaAccessDeviceSeverity != 5) {
	                              String eventMessage = "Media Access Device Operational Status :: " + mediaAccessOperStatus;
	                              HashMap<String, String> eventProps = new HashMap<String, String>();
	                              eventProps.put("category", "TapeLibrary");
	                              eventProps.put("severity", String.valueOf(mediaAccessDeviceSeverity));
	                              eventProps.put("sourceMoName", tlMO.getName());
	                              eventProps.put("moName", libraryTapeDriveMO.getName());
	                              eventProps.put("eventMsg", eventMessage);
	                              eventProps.put("sourceDisplayName", tlMO.getDisplayName());
	                              // DOWN is set only when the availability text contains "power
	                              // off", "offline" or "offduty" in any letter case. A drive with
	                              // a bad operational status but any other availability text is
	                              // sent as UP.
	                              if (mediaAccessDeviceAvailability.toLowerCase().indexOf("power off") == -1 && mediaAccessDeviceAvailability.toLowerCase().indexOf("offline") == -1 && mediaAccessDeviceAvailability.toLowerCase().indexOf("offduty") == -1) {
	                                  eventProps.put("status", "UP");
	                              }
	                              else {
	                                  eventProps.put("status", "DOWN");
	                              }
	                              eventProps.put("componentName", "LibraryTapeDrive");
	                              this.generateEvent(eventProps);
	                          }
	                          out.info("Successfully Populated MEDIA ACCESS DEVICE Info , Index ::" + mediaAccessDeviceIndex + " , Name :: " + mediaAccessDevName);
	                      } catch (Exception e) {
	                          out.throwing(e);
	                          out.info("Exception while modelling MEDIA ACCESS DEVICE Info" + e.getMessage());
	                      }
	
	                  }
            		}
            	}
            }

            //Changer Device Table
            target.setObjectIDList(CHANGERDEVICE_ATTRIBUTES);
            // Changer rows are regrouped the same way, but each row's varbinds are turned into
            // SnmpVars one at a time; a row that converts to null is skipped.
            SnmpVarBind[][] changerDevVarbindArr = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),CHANGERDEVICE_ATTRIBUTES,0);
            if(changerDevVarbindArr != null){
                for(int i=0; i<changerDevVarbindArr.length; i++)
                {
                    SnmpVarBind[] changerDevVarbind = changerDevVarbindArr[i];
                    printVarbinds(changerDevVarbind);
                    SnmpVar changerDevVar[] = SnmpUtil.getVariablesFromVarBinds(changerDevVarbind);
                    if(changerDevVar != null){
                        try{
                            String changerDevResultArr[] = SnmpUtil.processResponse(changerDevVar);
                            // Uses the 1-based row position as getIntValue's second argument, as
                            // for drives.
                            int changerDeviceIndex = SnmpUtil.getIntValue(changerDevVar[0], i+1);
                            String changerDeviceID = changerDevResultArr[1];
                            String changerDevMediaFlipSupport = IBM3584Util.getChangerDeviceMediaFlipSupport(SnmpUtil.getIntValue(changerDevVar[2], 0));
                            String changerDevName = changerDevResultArr[3];
                            String changerDevCaption = changerDevResultArr[4];
                            String changerDevDescription = changerDevResultArr[5];
                            // Descriptions are cut to 49 characters, as chassis names are.
                            if (changerDevDescription.length() > 49) {
                                changerDevDescription = changerDevDescription.substring(0, 49);
                            }
                            String changerDevAvailability = IBM3584Util.getChangerDeviceAvailability(SnmpUtil.getIntValue(changerDevVar[6], 0));
                            String changerDevOperStatus = IBM3584Util.getChangerDeviceOperStatus(SnmpUtil.getIntValue(changerDevVar[7], 0));
                            int changerDevStorageMediaLoc = SnmpUtil.getIntValue(changerDevVar[8], 0);

                            // Changer devices get no MO of their own; their data goes only into a
                            // row keyed by libraryID and the device index.
                            IBM3584Util.addIBM3584ChangerDeviceTable(libraryObject, libraryID, changerDeviceIndex, changerDeviceID, changerDevMediaFlipSupport, changerDevName, changerDevCaption, changerDevDescription, changerDevAvailability, changerDevOperStatus, changerDevStorageMediaLoc);

                            int changerDevSeverity = IBM3584Util.getSeverityFromOperStatus(changerDevOperStatus);
                            if (changerDevSeverity != 5) {
                                String changerDevEventMsg = "Changer Device Operational Status :: " + changerDevOperStatus;
                                HashMap<String, String> eventProps = new HashMap<String, String>();
                                eventProps.put("category", "TapeLibrary");
                                eventProps.put("severity", String.valueOf(changerDevSeverity));
                                eventProps.put("sourceMoName", tlMO.getName());
                                // moName for this event is the changer's element name read over
                                // SNMP, not the name of a created MO.
                                eventProps.put("moName", changerDevName);
                                eventProps.put("eventMsg", changerDevEventMsg);
                                eventProps.put("sourceDisplayName", tlMO.getDisplayName());
                                // Only severity 1 is reported as DOWN, and every other non-cleared
                                // severity goes out as UP. The SCSI controller and FC port events
                                // below use the same rule.
                                if (changerDevSeverity == 1) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "Component");
                                this.generateEvent(eventProps);
                            }
                            out.info("Successfully Populated " +
                                    "CHANGER DEVICE Info , Index ::" + changerDeviceIndex + " Device ID :: " + changerDeviceID);

                        }catch (Exception e){
                            out.info("Exception while modelling CHANGER DEVICE Info" + e.getMessage());
                        }
                    }
                }
            }


            //SCSI Controller Table
            target.setObjectIDList(SCSICONTROLLER_ATTRIBUTES);
            // SCSI controllers are walked and regrouped like the changer table, one row per
            // controller.
            SnmpVarBind[][] scsiControllerVarbindArr = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), SCSICONTROLLER_ATTRIBUTES, 0);
            if(scsiControllerVarbindArr != null){
                for (int i = 0; i < scsiControllerVarbindArr.length; i++) {
                    SnmpVarBind scsiControllerVarbind[] = scsiControllerVarbindArr[i];
                    printVarbinds(scsiControllerVarbind);
                    SnmpVar scsiControllerVar[] = SnmpUtil.getVariablesFromVarBinds(scsiControllerVarbind);

                    if (scsiControllerVar != null) {
                        try {
                            String scsiControllerResultArr[] = SnmpUtil.processResponse(scsiControllerVar);
                            // Unlike the other tables, the index here gets 0 as getIntValue's
                            // second argument instead of the row position.
                            int scsiControllerIndex = SnmpUtil.getIntValue(scsiControllerVar[0], 0);
                            String scsiControllerDeviceID = scsiControllerResultArr[1];
                            String scsiControllerElmtName = scsiControllerResultArr[2];
                            String scsiControllerOperStatus = IBM3584Util.getScsiControllerOperStatus(SnmpUtil.getIntValue(scsiControllerVar[3], 0));
                            String scsiControllerDescription = scsiControllerResultArr[4];
                            String scsiControllerAvailability = IBM3584Util.getScsiControllerAvailability(SnmpUtil.getIntValue(scsiControllerVar[5], 0));
                            int scsiControllerChangerDevIndex = SnmpUtil.getIntValue(scsiControllerVar[6], 0);
                            int scsiControllerMediaAccessIndex = SnmpUtil.getIntValue(scsiControllerVar[7], 0);

                            // The changer and media access indexes are stored as read, so the
                            // controller is linked to them by number only.
                            IBM3584Util.addScsiControllerTable(libraryObject, libraryID, scsiControllerIndex, scsiControllerDeviceID, scsiControllerElmtName, scsiControllerOperStatus, scsiControllerDescription, scsiControllerAvailability, scsiControllerChangerDevIndex, scsiControllerMediaAccessIndex);

                            int scsiControllerSeverity = IBM3584Util.getSeverityFromOperStatus(scsiControllerOperStatus);
                            if (scsiControllerSeverity != 5) {
                                String scsiCtlrEventMsg = "SCSI Controller Operational Status :: " + scsiControllerOperStatus;
                                HashMap<String, String> eventProps = new HashMap<String, String>();
                                eventProps.put("category", "TapeLibrary");
                                eventProps.put("severity", String.valueOf(scsiControllerSeverity));
                                eventProps.put("sourceMoName", tlMO.getName());
                                // As with changers, the event's moName is the controller's element
                                // name from SNMP.
                                eventProps.put("moName", scsiControllerElmtName);
                                eventProps.put("eventMsg", scsiCtlrEventMsg);
                                eventProps.put("sourceDisplayName", tlMO.getDisplayName());
                                if (scsiControllerSeverity == 1) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "Component");
                                this.generateEvent(eventProps);
                            }
                            out.info("Successfully Populated " +
                                    "SCSI CONTROLLER Info , Index ::" + scsiControllerIndex + " Device ID ::" + scsiControllerDeviceID);
                        } catch (Exception e) {
                            out.info("Exception while modelling SCSI CONTROLLER Info" + e.getMessage());
                        }
                    }

                }
            }

            //Storage Media Location Table
            int totalSlots = 0;
            // The OID list is set on the target, and getAllTableCells is also given the table
            // prefix and the column list. The result has one row per location.
            target.setObjectIDList(STORAGEMEDIALOC_ATTRIBUTES);
            SnmpVarBind[][] storageMediaLocVarbindArr = SnmpUtil.getAllTableCells(".1.3.6.1.4.1.14851.3.1.13.3",STORAGEMEDIALOC_ATTRIBUTES,target);
            out.info("[IBM3584TapeLibraryDataModeller] slot count : " + (storageMediaLocVarbindArr != null ? storageMediaLocVarbindArr.length : 0));
            if (storageMediaLocVarbindArr != null) {
                for (int i = 0; i < storageMediaLocVarbindArr.length; i++) {
                    SnmpVarBind storageMediaLocVarbind[] = storageMediaLocVarbindArr[i];
                    printVarbinds(storageMediaLocVarbind);
                    SnmpVar storageMediaLocVar[] = SnmpUtil.getVariablesFromVarBinds(storageMediaLocVarbind);

                    if (storageMediaLocVar != null) {
                        try {
                            IBM3584Util.StorageMediaLoc storageMedObj = new IBM3584Util.StorageMediaLoc();
                            String storageMediaLocResultArr[] = SnmpUtil.processResponse(storageMediaLocVar);
                            // Uses the 1-based row position as getIntValue's second argument, like
                            // the other walked tables.
                            storageMedObj.storageMediaLocIndex = SnmpUtil.getIntValue(storageMediaLocVar[0], i+1);
                            storageMedObj.storageMediaLocTag = storageMediaLocResultArr[1];
                            if (storageMedObj.storageMediaLocTag.length() > 49) {
                                storageMedObj.storageMediaLocTag = storageMedObj.storageMediaLocTag.substring(0, 49);
                            }
                            String locType = IBM3584Util.getStorageMediaLocationType(SnmpUtil.getIntValue(storageMediaLocVar[2], 0));
                            // Only a type whose text trims to exactly "Slot" is counted; for
                            // example, 10 rows of which 8 are Slot give totalSlots 8. The count is
                            // taken before the rest of the row is decoded, so a slot whose later
                            // decoding throws is still counted.
                            if (locType.trim().equals("Slot")) {
                                totalSlots++;
                            }
                            storageMedObj.storageMediaLocType = IBM3584Util.getStorageMediaLocationType(SnmpUtil.getIntValue(storageMediaLocVar[2], 0));
                            storageMedObj.storageMediaLocCoordinates = storageMediaLocResultArr[3];
                            storageMedObj.storageMediaTypeSupp = IBM3584Util.getStorageMediaSupported(SnmpUtil.getIntValue(storageMediaLocVar[4], 0));
                            storageMedObj.storageMediaCapacity = SnmpUtil.getIntValue(storageMediaLocVar[5], 0);
                            storageMedObj.storageMediaChangerDevIndex = SnmpUtil.getIntValue(storageMediaLocVar[6], 0);
                            storageMedObj.storageMediaLocPhyMediaPresent = IBM3584Util.getPhysicalMediaPresent(SnmpUtil.getIntValue(storageMediaLocVar[7], 0));
                            storageMedObj.storageMediaPhyMediaRemovable = IBM3584Util.getPhysicalMediaBoolean(SnmpUtil.getIntValue(storageMediaLocVar[8], 0));
                            storageMedObj.storageMediaPhyMediaReplaceable = IBM3584Util.getPhysicalMediaBoolean(SnmpUtil.getIntValue(storageMediaLocVar[9], 0));
                            storageMedObj.storageMediaPhyMediaHotSwappable = IBM3584Util.getPhysicalMediaBoolean(SnmpUtil.getIntValue(storageMediaLocVar[10], 0));
                            // The medium's capacity is kept as text, while the location capacity
                            // above is stored as an int.
                            storageMedObj.storageMediaPhyMediaCapacity = storageMediaLocResultArr[11];
                            storageMedObj.storageMediaPhyMediaType = IBM3584Util.getStorageMediaSupported(SnmpUtil.getIntValue(storageMediaLocVar[12], 0));
                            storageMedObj.storageMediaPhyMediaDesc = storageMediaLocResultArr[13];
                            storageMedObj.storageMediaPhyMediaCleaner = IBM3584Util.getPhysicalMediaBoolean(SnmpUtil.getIntValue(storageMediaLocVar[14], 0));
                            storageMedObj.storageMediaPhyMediaDualSided = IBM3584Util.getPhysicalMediaBoolean(SnmpUtil.getIntValue(storageMediaLocVar[15], 0));
                            storageMedObj.storageMediaPhyLabel = storageMediaLocResultArr[16];
                            storageMedObj.storageMediaPhyMediaTag = storageMediaLocResultArr[17];

                            // The whole location object becomes one row keyed by libraryID.
                            IBM3584Util.addIBMStorageMediaLocRow(libraryObject, libraryID, storageMedObj);
                            out.info("Successfully Populated STORAGE MEDIA LOCATION Info,Index :: " + storageMedObj.storageMediaLocIndex + " Tag ::" + storageMedObj.storageMediaLocTag);
                        } catch (Exception e) {
                            out.throwing(e);
                            out.info("Exception while modelling STORAGE MEDIA LOCATION Info" + e.getMessage());
                        }
                    }

                }
            }
            // libDevId stays -1 if getMoID throws. The FC port rows below store it unchanged.
            long libDevId = -1;
            // Writes the slot total into the TapeLibrary row whose DEVICE_ID equals the library
            // MO's getMoID value. A failure here is logged, and modelling carries on with the port
            // tables.
            try {
                Hashtable keyCol = new Hashtable();
                libDevId = tlMO.getMoID();
                keyCol.put("DEVICE_ID", libDevId);
                SANDBUtil.updateCellValueBasedOnDeviceId(libraryObject, keyCol, "TapeLibrary", "NO_OF_CELLS", new Integer(totalSlots));
            } catch (Exception upEx) {
                out.info("Exception while updating totalSlots in NO_OF_CELLS of TapeLibrary table " + upEx.getMessage());
            }

            //Limited Access Port Table
            target.setObjectIDList(LIMITED_ACCESS_PORT_ATTRIBUTES);
            // Limited access ports are walked and regrouped like the other tables.
            SnmpVarBind[][] limitedAccPortVarbindArr = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),LIMITED_ACCESS_PORT_ATTRIBUTES,0);
            if(limitedAccPortVarbindArr != null){
                for(int i=0; i<limitedAccPortVarbindArr.length; i++)
                {
                    SnmpVarBind limitedAccPortVarbind[] = limitedAccPortVarbindArr[i];
                    printVarbinds(limitedAccPortVarbind);
                    SnmpVar limitedAccPortVar[] = SnmpUtil.getVariablesFromVarBinds(limitedAccPortVarbind);
                    if(limitedAccPortVar != null){
                        try{
                            String limitedAccPortResultArr[] = SnmpUtil.processResponse(limitedAccPortVar);
                            int limitedAccPortIndex = SnmpUtil.getIntValue(limitedAccPortVar[0], i+1);
                            String limitedAccPortDeviceId = limitedAccPortResultArr[1];
                            String limitedAccPortExtended = IBM3584Util.getLimitedAccPortExtended(SnmpUtil.getIntValue(limitedAccPortVar[2], 0));
                            String limitedAccPortElmtName = limitedAccPortResultArr[3];
                            String limitedAccPortCaption = limitedAccPortResultArr[4];
                            String limitedAccPortDesc = limitedAccPortResultArr[5];
                            int limitedAccPortStorageLoc = SnmpUtil.getIntValue(limitedAccPortVar[6], 0);
                            // These ports become rows only, with no MO and no event.
                            IBM3584Util.addIBM3584LimitedAccessPort(libraryObject, libraryID, limitedAccPortIndex, limitedAccPortDeviceId, limitedAccPortExtended, limitedAccPortElmtName, limitedAccPortCaption, limitedAccPortDesc, limitedAccPortStorageLoc);
                            out.info("Successfully Populated " +
                                    "LIMITED ACCESS PORT Info , Index ::" + limitedAccPortIndex + " Device Id ::" + limitedAccPortDeviceId);
                        }
                        catch (Exception e)
                        {
                            out.info("Exception while modelling LIMITED ACCESS PORT Info" + e.getMessage() );
                        }

                    }
                }
            }

            //FC Port Table
            target.setObjectIDList(FC_PORT_ATTRIBUTES);
            // FC ports are walked and regrouped like the other tables; each port is modelled only
            // if its parent drive can be found.
            SnmpVarBind[][] fcPortVarbindArr = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), FC_PORT_ATTRIBUTES, 0);
            if(fcPortVarbindArr != null){
                for(int i=0; i<fcPortVarbindArr.length; i++)
                {
                    SnmpVarBind fcPortVarbind[] = fcPortVarbindArr[i];
                    printVarbinds(fcPortVarbind);
                    SnmpVar fcPortVar[] = SnmpUtil.getVariablesFromVarBinds(fcPortVarbind);
                    if(fcPortVar != null){
                        try{
                            String fcPortResultArr[] = SnmpUtil.processResponse(fcPortVar);
                            int fcPortIndex = SnmpUtil.getIntValue(fcPortVar[0], i+1);
                            String fcPortDeviceID = fcPortResultArr[1];
                            String fcPortElmtName = fcPortResultArr[2];
                            String fcPortCaption = fcPortResultArr[3];
                            String fcPortDescription = fcPortResultArr[4];
                            String fcPortOperStatus = IBM3584Util.getFCPortOperStatus(SnmpUtil.getIntValue(fcPortVar[5], 0));
                            // The network address text is reformatted by wwnStringFormatted before
                            // it goes into both the FC info row and the IBM FC port row.
                            String fcPortNetworkAddress = IBM3584Util.wwnStringFormatted(fcPortResultArr[6]);
                            int fcPortScsiControllerIndex = SnmpUtil.getIntValue(fcPortVar[7], 0);
                            
                            // portIdxStr is the text form of the port index used in the generic
                            // port row. driveIdx boxes the SCSI controller index read above so
                            // that it can key modelledDrives, whose keys are Integer drive
                            // indexes.
                            String portIdxStr        = null;
                			Integer driveIdx         = null;
                			
                			try {
                			portIdxStr = String.valueOf(fcPortIndex);
                			driveIdx   = fcPortScsiControllerIndex;
                			}
                			catch (Exception e) {
                				out.info("[ IBM3584TapeLibraryDataModeller ] Exception while converting the port index in int to String. Message = " + e.getMessage());
                				out.throwing(e);
                			}
                			
                			// When libraryID is -1 or driveIdx was never set, the port is logged
                			// and skipped.
                			if (libraryID != -1 && driveIdx != null) {
                				// The port is tied to a drive only through its SCSI controller
                				// index, looked up among the drives modelled above in this run.
                				Properties driveProps = modelledDrives.get(driveIdx);
                				out.info("[ IBM3584TapeLibraryDataModeller ] driveProps = " + driveProps);
                				
                				String driveName = null;
                				Long driveId     = null;
                				
                				if (driveProps != null) {
                					driveName = driveProps.getProperty("MO_NAME");
                					// DRIVE_ID was stored as text from a long, so parsing it gives
                					// back the same id.
                					driveId   = new Long(driveProps.getProperty("DRIVE_ID"));
                				}
                				
                				// A port is modelled only when a drive was recorded under the
                				// matching index in this run; otherwise it gets no MO and no rows.
                				if(driveName != null && driveId != null) {
                					moObjProps = new Properties();
                					// Port names extend the drive MO's name; for example,
                					// lib1_DRIVE3 with port 2 gives lib1_DRIVE3_FCPORT2. parentKey
                					// makes the drive the port's parent.
                					String portName = driveName+"_FCPORT"+fcPortIndex;
                					moObjProps.put("name", portName);
                					moObjProps.put("type", "TapeLibraryDrivePort");
                					moObjProps.put("pollInterval", moprops.getProperty("pollInterval"));
                					moObjProps.put("parentKey", driveName);
                					moObjProps.put("isContainer", "false");
                					ManagedObject tapeLibraryDrivePortMO = SANUtil.createMO(moObjProps);
                                    // The port gets its own managed object row id. The generic
                                    // port, FC port and FC info rows hang off portId, the FC info
                                    // row also carries the library name, and the drive-port row
                                    // links driveId to portId.
                                    long portId = SANDBUtil.addSanManagedObjectRow(libraryObject, portName, "NULL", "Not Available", System.currentTimeMillis() + "");
                                    SANDBUtil.addPortRow(libraryObject, portId, portIdxStr, fcPortOperStatus, "Not Available", "Not Available");
                                    SANDBUtil.addFcPortRow(libraryObject, portId, fcPortDeviceID, "Not Available", fcPortElmtName);
                                    SANDBUtil.addFcInfoRow(libraryObject, portId, fcPortNetworkAddress, portName, moName,"Tape Library Drive Port");
                                    AdicUtil.addTapeLibraryDrivePortRow(libraryObject, driveId, portId);
                                    // libDevId is the library MO id read during the slot update,
                                    // and it is stored here with the IBM FC port row.
                                    IBM3584Util.addIBMFCPort(libraryObject, portId, fcPortIndex, fcPortDeviceID, fcPortElmtName, fcPortCaption, fcPortDescription, fcPortOperStatus, fcPortNetworkAddress, fcPortScsiControllerIndex, libDevId);
                                          
                                    int fcPortSeverity = IBM3584Util.getSeverityFromOperStatus(fcPortOperStatus);
                                    // Port events name the library as the source and the port MO
                                    // as moName.
                                    if (fcPortSeverity != 5) {
                                        String fcporteventMessage = "Fabric Port Operational Status :: " + fcPortOperStatus;
                                        HashMap<String, String> eventProps = new HashMap<String, String>();
                                        eventProps.put("category", "TapeLibrary");
                                        eventProps.put("severity", String.valueOf(fcPortSeverity));
                                        eventProps.put("sourceMoName", tlMO.getName());
                                        eventProps.put("moName", tapeLibraryDrivePortMO.getName());
                                        eventProps.put("eventMsg", fcporteventMessage);
                                        eventProps.put("sourceDisplayName", tlMO.getDisplayName());
                                        if (fcPortSeverity == 1) {
                                            eventProps.put("status", "DOWN");
                                        } else {
                                            eventProps.put("status", "UP");
                                        }
                                        eventProps.put("componentName", "FCPort");
                                        this.generateEvent(eventProps);
                                    }
                                    out.info("Successfully Populated " +
                                            "FC PORT Info , Index ::" + fcPortIndex + " Device ID ::" + fcPortDeviceID);
                				}
                				else {
                					out.info("[ IBM3584TapeLibraryDataModeller - ] This port doesn't contain a parent drive, Hence modelling of this port aborted");
                				}
                			}
                			else {
                				out.info("[ IBM3584TapeLibraryDataModeller - ] Associated Library Device ID or Associated Drive Index is null. Library ID = " + libraryID + " :: Drive Index = " + driveIdx);
                			}
                        }catch (Exception e){
                            out.info("Exception while modelling FC PORT Info" + e.getMessage());
                        }
                    }
                }
            }

            //Computer System Table
            target.setObjectIDList(COMPUTER_SYSTEM_ATTRIBUTES);
            // Computer system data is optional, like the chassis: a null get skips it, and a
            // decoding failure drops only its row.
            SnmpVar computerSystemVar[] = target.snmpGetVariables();
            if(computerSystemVar != null){
                printVarArr(computerSystemVar);
                try{
                    String computerSysResultArr[] = SnmpUtil.processResponse(computerSystemVar);
                    String elementName = computerSysResultArr[0];
                    // The element name is cut to 49 characters, as chassis names are.
                    if (elementName.length() > 49) {
                        elementName = elementName.substring(0, 49);
                    }
                    String operationalStatus = IBM3584Util.getComputerSystemOperStatus(SnmpUtil.getIntValue(computerSystemVar[1], 0));
                    String name = computerSysResultArr[2];
                    String nameFormat = computerSysResultArr[3];
                    String dedicatedElement = IBM3584Util.getComputerSystemIsDedicated(SnmpUtil.getIntValue(computerSystemVar[4], 0));
                    String primaryOwnerContact = computerSysResultArr[5];
                    String primaryOwnerName = computerSysResultArr[6];
                    String computerSystemDescription = computerSysResultArr[7];
                    String computerSystemCaption = computerSysResultArr[8];
                    // The software element index is stored as read, linking the computer system to
                    // a software element by number only.
                    int softwareElementIndex = SnmpUtil.getIntValue(computerSystemVar[9], 0);

                    IBM3584Util.addComputerSystemTable(libraryObject, libraryID, elementName, operationalStatus, name, nameFormat, dedicatedElement, primaryOwnerContact, primaryOwnerName, computerSystemDescription, computerSystemCaption, softwareElementIndex);
                    out.info("Successfully Populated COMPUTER SYSTEM Info");
                }catch (Exception e){
                    out.info("Exception while modelling COMPUTER SYSTEM Info" + e.getMessage());
                }

            }

            //Physical Package Table
            target.setObjectIDList(PHYSICAL_PACKAGE_ATTRIBUTES);
            // Physical packages are walked and regrouped like the other tables, one row per
            // package.
            SnmpVarBind[][] phyPackageVarbindArr = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), PHYSICAL_PACKAGE_ATTRIBUTES, 0);
            if(phyPackageVarbindArr != null){
                for(int i=0; i<phyPackageVarbindArr.length; i++)
                {
                    SnmpVarBind phyPackageVarbind[] = phyPackageVarbindArr[i];
                    printVarbinds(phyPackageVarbind);
                    SnmpVar phyPackageVar[] = SnmpUtil.getVariablesFromVarBinds(phyPackageVarbind);
                    if(phyPackageVar != null){
                        try{
                            String phyPackageResultArr[] = SnmpUtil.processResponse(phyPackageVar);
                            int phyPackageIndex = SnmpUtil.getIntValue(phyPackageVar[0], i+1);
                            String manufacturer = phyPackageResultArr[1];
                            String model = phyPackageResultArr[2];
                            String serialNo = phyPackageResultArr[3];
                            // Stored as a media access device index, so the package is linked to a
                            // drive by number only.
                            int mediaAccessDeviceIndex = SnmpUtil.getIntValue(phyPackageVar[4], 0);
                            String tag = phyPackageResultArr[5];
                            if (tag.length() > 49) {
                                tag = tag.substring(0, 49);
                            }
                            IBM3584Util.addPhysicalPackageRow(libraryObject, libraryID, phyPackageIndex, manufacturer, model, serialNo, mediaAccessDeviceIndex, tag);
                            out.info("Successfully Populated " +
                                    "PHYSICAL PACKAGE Info , Index ::" + phyPackageIndex);
                        }catch (Exception e){
                            out.info("Exception while modelling PHYSICAL PACKAGE Info" + e.getMessage());
                        }
                    }
                }
            }

            //Software Element Table
            target.setObjectIDList(SOFTWARE_ELEMENT_ATTRIBUTES);
            // Software elements are walked and regrouped like the other tables.
            SnmpVarBind[][] softwareElementVarbindArr = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), SOFTWARE_ELEMENT_ATTRIBUTES, 0);
            if (softwareElementVarbindArr != null) {
                for (int i = 0; i < softwareElementVarbindArr.length; i++) {
                    SnmpVarBind softwareElementVarbind[] = softwareElementVarbindArr[i];
                    printVarbinds(softwareElementVarbind);
                    SnmpVar softwareElementVar[] = SnmpUtil.getVariablesFromVarBinds(softwareElementVarbind);
                    if (softwareElementVar != null) {
                        try {
                            String softwareElementResultArr[] = SnmpUtil.processResponse(softwareElementVar);
                            int softwareElementIndex = SnmpUtil.getIntValue(softwareElementVar[0], i+1);
                            String softwareElementName = softwareElementResultArr[1];
                            // Names containing "deprecated" become "SoftwareElement" and the
                            // index; for example, index 2 gives "SoftwareElement 2".
                            if (softwareElementName != null && softwareElementName.toLowerCase().indexOf("deprecated") != -1) {
                                softwareElementName = "SoftwareElement " + softwareElementIndex;
                            }
                            String softwareElementVersion = softwareElementResultArr[2];
                            String softwareElementID = softwareElementResultArr[3];
                            String manufacturer = softwareElementResultArr[4];
                            String buildNumber = softwareElementResultArr[5];
                            String serialNumber = softwareElementResultArr[6];
                            String codeSet = softwareElementResultArr[7];
                            // The same "deprecated" test sends three columns to "Not Available"
                            // instead of a generated name.
                            if(codeSet != null && codeSet.toLowerCase().indexOf("deprecated") != -1){
                                codeSet = "Not Available";
                            }
                            String identificationCode = softwareElementResultArr[8];
                            if(identificationCode != null && identificationCode.toLowerCase().indexOf("deprecated") != -1){
                                identificationCode = "Not Available";
                            }
                            String languageEdition = softwareElementResultArr[9];
                            if(languageEdition != null && languageEdition.toLowerCase().indexOf("deprecated") != -1){
                                languageEdition = "Not Available";
                            }
                            String instanceId = softwareElementResultArr[10];
                            // instanceId is cut to 49 characters, like other text columns.
                            if (instanceId.length() > 49) {
                                instanceId = instanceId.substring(0, 49);
                            }
                            IBM3584Util.addSoftwareElementRow(libraryObject, libraryID, softwareElementIndex, softwareElementName, softwareElementVersion, softwareElementID, manufacturer, buildNumber, serialNumber, codeSet, identificationCode, languageEdition, instanceId);
                            out.info("Successfully Populated " +
                                    "SOFTWARE ELEMENT Info , Index :: " + softwareElementIndex + " Name :: " + softwareElementName);
                        }catch (Exception e){
                            out.info("Exception while modelling SOFTWARE ELEMENT Info" + e.getMessage());

                        }
                    }
                }
            }
            out.info("SAN::::IBM3584DataModeller::modelTapeLibrary::Successfully added the Tape library attributes to the DO");
            // The target's resources are released before storing; nothing after this point uses
            // the target.
            target.releaseResources();
            // Every row collected in libraryObject is persisted in one add. An exception here or
            // in sendData reaches the outer catch and is rethrown, so modelData returns false even
            // though MOs were already created.
            DataAccess.add(libraryObject);
            // The same DataObject is then handed to MonitorNotifier.sendData with fixed arguments.
            MonitorNotifier.sendData(libraryObject, 376, 0, 2);
            return true;
        } catch (Exception e) {
            // Every failure not caught inside a table loop is logged and rethrown unchanged;
            // modelData is the layer that turns it into false.
            out.info("SAN::::IBM3584DataModeller::modelTapeLibrary::Problem in modelling" + e.getMessage());
            out.throwing(e);
            throw e;
        }
    }

    /**
     * Logs each non-null varbind of one table row on its own line. A null row is accepted and logs
     * nothing.
     */
    public void printVarbinds(SnmpVarBind[] spVarBindArr) {
        if (spVarBindArr != null) {
            for (int vIdx = 0; vIdx < spVarBindArr.length; vIdx++) {
                if (spVarBindArr[vIdx] != null) {
                    out.info(spVarBindArr[vIdx].toString());
                }
            }
        }
    }

    /**
     * Static counterpart for SnmpVar arrays, used for the scalar responses; null arrays and null
     * entries are skipped.
     */
    public static void printVarArr(SnmpVar[] varArr) {
        if (varArr != null) {
            for (int i = 0; i < varArr.length; i++) {
                if (varArr[i] != null) {
                    out.info(varArr[i].toString());
                }
            }
        }
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }
}
