/*
 * Helpers for polling a tape library over SMI-S (CIM), turning CIM data into database rows and
 * keeping the library's drive records current. The three code-to-text methods turn numeric codes,
 * given as strings, into display labels; any code that fails to parse counts as 0. The add…Row
 * methods each build one row and stage it in a DataObject the caller supplies, so writing it out
 * is left to the caller. updateTapeDrives is the main flow: it reads the drive objects already
 * stored under a library, deletes their detail rows and rebuilds them from the CIM response. It
 * then raises one status event per drive, updates the drive count and removes drives that no
 * longer appear. The remaining methods query TapeLibrary and LibraryTapeDrive directly and share a
 * delete helper that logs errors instead of throwing them.
 */
package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;

/**
 * Static utility class; it extends AbstractStorageStatusPoller so that updateTapeDrives can call
 * the inherited generateEvent without holding a poller instance.
 */
public class HPTLSMIUtil extends AbstractStorageStatusPoller {
    /**
     * Single class-wide logger shared by every static method here; the catch blocks route failures
     * through its warning and throwing calls.
     */
    static SANLogger out = new SANLogger(HPTLSMIUtil.class.getName());

    /**
     * Maps a Fibre Channel port type code to a label; the input is trimmed and parsed, and a null
     * or non-numeric input is caught and treated as 0, giving "Unknown". Codes 10 to 18 map to
     * named types, so " 15 " yields "F". Any value from 16000 to 65535 yields "Vendor Reserved",
     * and unlisted values such as 2 to 9, 19 to 15999, negatives or 70000 keep the default
     * "Unknown".
     */
    public static String getFCPortType(String portTypeNum) throws Exception {
        out.fine("FCPort Type  :: "+ portTypeNum);
        String[] types = new String[]{"Unknown", "Other", "N", "NL", "F/NL", "Nx", "E", "F", "FL", "B", "G",
                "Vendor Reserved"};
        String portType = "Unknown";
        int typeNum = 0;
        try {
            typeNum = Integer.parseInt(portTypeNum.trim());
        } catch (Exception ex) {
            typeNum = 0;
        }
        if (typeNum == 0) {
            portType = "Unknown";
        } else if (typeNum == 1) {
            portType = "Other";
        } else if (typeNum == 10) {
            portType = "N";
        } else if (typeNum == 11) {
            portType = "NL";
        } else if (typeNum == 12) {
            portType = "F/NL";
        } else if (typeNum == 13) {
            portType = "Nx";
        } else if (typeNum == 14) {
            portType = "E";
        } else if (typeNum == 15) {
            portType = "F";
        } else if (typeNum == 16) {
            portType = "FL";
        } else if (typeNum == 17) {
            portType = "B";
        } else if (typeNum == 18) {
            portType = "G";
        } else if (typeNum >= 16000 && typeNum <= 65535) {
            portType = "Vendor Reserved";
        }
        return portType;
    }

    /**
     * Maps a link technology code from 0 to 11 to its label; parse failures, including null input,
     * become 0, and any code outside the switch falls to default and returns "Unknown". For
     * example "4" returns "FC" and "12" returns "Unknown".
     */
    public static String getFCPortLinkTechnology(String linkTypeNum) throws Exception {
        String linkType = "Unknown";
        int linkNum = 0;
        try {
            linkNum = Integer.parseInt(linkTypeNum.trim());
        } catch (Exception ex) {
            linkNum = 0;
        }
        switch (linkNum) {
            case 0 //"Unknown"
                    :
                linkType = "Unknown";
                break;
            case 1 //"Other"
                    :
                linkType = "Other";
                break;
            case 2 //"Ethernet"
                    :
                linkType = "Ethernet";
                break;
            case 3 //"IB"
                    :
                linkType = "IB";
                break;
            case 4 //"FC"
                    :
                linkType = "FC";
                break;
            case 5 //"FDDI"
                    :
                linkType = "FDDI";
                break;
            case 6 //"ATM"
                    :
                linkType = "ATM";
                break;
            case 7 //"Token Ring"
                    :
                linkType = "Token Ring";
                break;
            case 8 //"Frame Relay"
                    :
                linkType = "Frame Relay";
                break;
            case 9 //"Infrared"
                    :
                linkType = "Infrared";
                break;
            case 10 //"BlueTooth"
                    :
                linkType = "BlueTooth";
                break;
            case 11 //"Wireless LAN"
                    :
                linkType = "Wireless LAN";
                break;
            default:
                break;
        }
        return linkType;
    }

    /**
     * Maps an active FC-4 type code to a label from a sparse table, where only the listed codes
     * (0, 1, 4, 5, 8, 9, 17 to 28 in part, 32, 34, 36, 64, 80 to 82, 88, 96, 255) are named. For
     * example "8" returns "SCSI - FCP", while a gap such as "2" or an unparsable value returns
     * "Unknown"; the declared exception is never raised by parsing.
     */
    public static String getActiveFC4Type(String fc4TypeNum) throws Exception {
        String fc4Type = "Unknown";
        int fc4Num = 0;
        try {
            fc4Num = Integer.parseInt(fc4TypeNum.trim());
        } catch (Exception ex) {
            fc4Num = 0;
        }
        switch (fc4Num) {
            case 0 //"Unknown"
                    :
                fc4Type = "Unknown";
                break;
            case 1 //"Other"
                    :
                fc4Type = "Other";
                break;
            case 4 //"ISO/IEC 8802 - 2 LLC"
                    :
                fc4Type = "ISO/IEC 8802 - 2 LLC";
                break;
            case 5 //"IP over FC"
                    :
                fc4Type = "IP over FC";
                break;
            case 8 //"SCSI - FCP"
                    :
                fc4Type = "SCSI - FCP";
                break;
            case 9 //"SCSI - GPP"
                    :
                fc4Type = "SCSI - GPP";
                break;
            case 17 //"IPI - 3 Master"
                    :
                fc4Type = "IPI - 3 Master";
                break;
            case 18 //"IPI - 3 Slave"
                    :
                fc4Type = "IPI - 3 Slave";
                break;
            case 19 //"IPI - 3 Peer"
                    :
                fc4Type = "IPI - 3 Peer";
                break;
            case 21 //"CP IPI - 3 Master"
                    :
                fc4Type = "CP IPI - 3 Master";
                break;
            case 22 //"CP IPI - 3 Slave"
                    :
                fc4Type = "CP IPI - 3 Slave";
                break;
            case 23 //"CP IPI - 3 Peer"
                    :
                fc4Type = "CP IPI - 3 Peer";
                break;
            case 25 //"SBCCS Channel"
                    :
                fc4Type = "SBCCS Channel";
                break;
            case 26 //"SBCCS Control Unit"
                    :
                fc4Type = "SBCCS Control Unit";
                break;
            case 27 //"FC-SB-2 Channel"
                    :
                fc4Type = "FC-SB-2 Channel";
                break;
            case 28 //"FC-SB-2 Control Unit"
                    :
                fc4Type = "FC-SB-2 Control Unit";
                break;
            case 32 //"Fibre Channel Services (FC-GS, FC-GS-2, FC-GS-3)"
                    :
                fc4Type = "Fibre Channel Services (FC-GS, FC-GS-2, FC-GS-3)";
                break;
            case 34 //"FC-SW"
                    :
                fc4Type = "FC-SW";
                break;
            case 36 //"FC - SNMP"
                    :
                fc4Type = "FC - SNMP";
                break;
            case 64 //"HIPPI - FP"
                    :
                fc4Type = "HIPPI - FP";
                break;
            case 80 //"BBL Control"
                    :
                fc4Type = "BBL Control";
                break;
            case 81 //"BBL FDDI Encapsulated LAN PDU"
                    :
                fc4Type = "BBL FDDI Encapsulated LAN PDU";
                break;
            case 82 //"BBL 802.3 Encapsulated LAN PDU"
                    :
                fc4Type = "BBL 802.3 Encapsulated LAN PDU";
                break;
            case 88 //"FC - VI"
                    :
                fc4Type = "FC - VI";
                break;
            case 96 //"FC - AV"
                    :
                fc4Type = "FC - AV";
                break;
            case 255 //"Vendor Unique"
                    :
                fc4Type = "Vendor Unique";
                break;
            default:
                break;
        }
        return fc4Type;
    }

    /**
     * Looks up the changer name stored for a library device ID in HPTLChangerDevice. It returns
     * null when no row matches or the lookup fails, because the error is only logged. When several
     * rows match, each one overwrites the result, so the last row the iterator yields wins.
     */
    public static String getChangerName(Long devId) {
        String version = null;
        try {
            Column column1 = new Column("HPTLChangerDevice", "DEVICE_ID");
            Criteria criteria1 = new Criteria(column1, devId, QueryConstants.EQUAL);
            DataObject sanDO = DataAccess.get("HPTLChangerDevice", criteria1);
            Iterator sanMOIter = sanDO.getRows("HPTLChangerDevice");
            while (sanMOIter.hasNext()) {
                Row row = (Row) sanMOIter.next();
                version = (String) row.get("CHANGERDEV_NAME");
            }
        } catch (Exception e) {
            out.warning("Exception while trying to fetch the changerName HPTLChangerDevice " + devId);
            out.throwing("HPTLSMIUtil", "getChangerName", e);
        }
        return version;
    }

    /**
     * Builds one HPTLChangerDevice row from the arguments and adds it to changerObj; the ints are
     * boxed for the integer columns, and the row only takes effect once the caller commits
     * changerObj.
     */
    public static void addHPTLChangerDeviceRow(DataObject changerObj, long devId, int changerIdx, int changerNo, String changerId, String sysName, String mediaFlip, String eltName, String caption, String desc, String avail, String status) throws Exception {
        Row changerRow = new Row("HPTLChangerDevice");
        changerRow.set("DEVICE_ID", devId);
        changerRow.set("CHANGERDEV_IDX", new Integer(changerIdx));
        changerRow.set("CHANGERDEV_NO", new Integer(changerNo));
        changerRow.set("CHANGERDEV_ID", changerId);
        changerRow.set("CHANGERDEV_SYS_NAME", sysName);
        changerRow.set("MEDIAFLIP_SUPPORT", mediaFlip);
        changerRow.set("CHANGERDEV_NAME", eltName);
        changerRow.set("CHANGERDEV_CAPTION", caption);
        changerRow.set("CHANGERDEV_DESCRIPTION", desc);
        changerRow.set("CHANGERDEV_AVAILABILITY", avail);
        changerRow.set("CHANGERDEV_OPERSTATUS", status);
        changerObj.addRow(changerRow);
    }

    /**
     * Stages one HPTLTapeDrive row, which links the library (DEVICE_ID) to a drive
     * (DRIVEDEVICE_ID). updateTapeDrives passes the library ID first and the drive's device ID
     * second, and uses the drive name for both name columns.
     */
    public static void addHPTLTapeDriveRow(DataObject driveObj, long devId, long driveDevId, String driveName, String driveEltName, String needsCleaning, double mntCount) throws Exception {
        Row driveRow = new Row("HPTLTapeDrive");
        driveRow.set("DEVICE_ID", devId);
        driveRow.set("DRIVEDEVICE_ID", driveDevId);
        driveRow.set("DRIVE_NAME", driveName);
        driveRow.set("DRIVE_ELT_NAME", driveEltName);
        driveRow.set("CLEAN_ENABLED", needsCleaning);
        driveRow.set("MNT_COUNT", new Double(mntCount));
        driveObj.addRow(driveRow);
    }

    /**
     * Stages one HPTLChassis row. Columns are set in a different order from the parameters, so
     * callers must pass values in the signature order (tag, lockPresent, securityBr, eltName,
     * isLocked, manufacturer, model, slNo) rather than the column order.
     */
    public static void addHPTLChassisRow(DataObject chassisObj, long devId, String tag, String lockPresent, String securityBr, String eltName, String isLocked, String manufacturer, String model, String slNo) throws Exception {
        Row chassisRow = new Row("HPTLChassis");
        chassisRow.set("DEVICE_ID", devId);
        chassisRow.set("MANUFACTURER", manufacturer);
        chassisRow.set("MODEL", model);
        chassisRow.set("SERIALNO", slNo);
        chassisRow.set("LOCK_PRESENT", lockPresent);
        chassisRow.set("SECURITY_BREACH", securityBr);
        chassisRow.set("IS_LOCKED", isLocked);
        chassisRow.set("CHASSIS_TAG", tag);
        chassisRow.set("CHASSIS_ELMT_NAME", eltName);
        chassisObj.addRow(chassisRow);
    }

    /**
     * Stages one HPTLStorageMediaLocation row keyed by library device ID and location index, with
     * the capacity boxed as an Integer.
     */
    public static void addHPTLStorageMediaLocationRow(DataObject mediaLcnObj, long devId, int idx, String tag, String locationType, String coord, String mediaType, int mediaCapacity, String model, String manufacturer) throws Exception {
        Row mediaLcnRow = new Row("HPTLStorageMediaLocation");
        mediaLcnRow.set("DEVICE_ID", devId);
        mediaLcnRow.set("LOC_IDX", new Integer(idx));
        mediaLcnRow.set("LOC_TAG", tag);
        mediaLcnRow.set("LOC_TYPE", locationType);
        mediaLcnRow.set("LOC_COORD", coord);
        mediaLcnRow.set("MEDIA_TYPES", mediaType);
        mediaLcnRow.set("CAPACITY", new Integer(mediaCapacity));
        mediaLcnRow.set("MODEL", model);
        mediaLcnRow.set("MANUFACTURER", manufacturer);
        mediaLcnObj.addRow(mediaLcnRow);
    }

    /**
     * Stages one HPTLMagazine row for the given library; unlike media locations it carries no
     * index, so rows are told apart only by their string fields.
     */
    public static void addHPTLMagazineRow(DataObject magObj, long devId, String tag, String locType, String coord, String mediaType, int capacity) throws Exception {
        Row magRow = new Row("HPTLMagazine");
        magRow.set("DEVICE_ID", devId);
        magRow.set("MAG_TAG", tag);
        magRow.set("LOC_TYPE", locType);
        magRow.set("MAG_COORD", coord);
        magRow.set("MEDIA_TYPES", mediaType);
        magRow.set("CAPACITY", new Integer(capacity));
        magObj.addRow(magRow);
    }

    /**
     * Stages one HPTLInterfaceManager row holding the manager's names, status, owner and contact
     * for the library.
     */
    public static void addHPTLInterfaceManagerRow(DataObject mgrObj, long devId, String mgrName, String eltName, String status, String ownerName, String contact) throws Exception {
        Row mgrRow = new Row("HPTLInterfaceManager");
        mgrRow.set("DEVICE_ID", devId);
        mgrRow.set("MGR_NAME", mgrName);
        mgrRow.set("MGR_ELT_NAME", eltName);
        mgrRow.set("MGR_STATUS", status);
        mgrRow.set("MGR_OWNERNAME", ownerName);
        mgrRow.set("MGR_CONTACT", contact);
        mgrObj.addRow(mgrRow);
    }

    /**
     * Stages one HPTLFCPort row. Note the column mapping: portWWN goes to FCPORT_PER_ADDRESS, and
     * portDevId to FCPORT_DEVICEID. portType and portLinkTech are expected to be labels such as
     * those from getFCPortType and getFCPortLinkTechnology.
     */
    public static void addHPTLFCPortRow(DataObject portFCObj, long devId, int portIdx, String portName, String portEltName, String portOpStatus, String portType, String portLinkTech, String portWWN, String portDevId, String portNetAdd, String portSpeedStr) throws Exception {
        Row fcRow = new Row("HPTLFCPort");
        fcRow.set("DEVICE_ID", devId);
        fcRow.set("FCPORT_IDX", new Integer(portIdx));
        fcRow.set("FCPORT_NAME", portName);
        fcRow.set("FCPORT_DEVICEID", portDevId);
        fcRow.set("FCPORT_ELMTNAME", portEltName);
        fcRow.set("FCPORT_TYPE", portType);
        fcRow.set("FCPORT_LINKTECH", portLinkTech);
        fcRow.set("FCPORT_OPERSTATUS", portOpStatus);
        fcRow.set("FCPORT_NETADDRESS", portNetAdd);
        fcRow.set("FCPORT_PER_ADDRESS", portWWN);
        fcRow.set("FCPORT_SPEED", portSpeedStr);
        portFCObj.addRow(fcRow);
    }

    static Properties tapeDrivePkList = new Properties();

    /**
     * Rebuilds the drive records of one tape library from the CIM drive instances and their
     * package instances. Rows are staged in hptlDO, with a new topology object created for each
     * unseen drive, and one event is raised per drive. Deletes run before any rows are re-added,
     * so the old detail rows for known drives are gone even if the rebuild later fails.
     */
    public static void updateTapeDrives(DataObject hptlDO, ManagedObject mObj, String systemName, String tlName, Long tlDeviceId, List<CIMInstance> tapeDriveInstList, List tapeDrivePackInst) throws Exception {
        int noOfTapeDrives = 0;
        List<String> driveNameFromResponse = new ArrayList<String>();
        List<Long> diskMoidList = new ArrayList<Long>();
        Map<String,Long> tapeDriveMap = new HashMap();
        try
        {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("ManagedObject"));
            selectQuery.addSelectColumn(new Column("ManagedObject", "NAME"));
            selectQuery.addSelectColumn(new Column("ManagedObject", "TYPE"));
            selectQuery.addSelectColumn(new Column("ManagedObject", "MOID"));
            selectQuery.addSelectColumn(new Column("ManagedObject", "PARENTKEY"));
            // Selects only LibraryTapeDrive objects whose parent key is this library's MO name, so
            // drives of other libraries are never touched.
            Criteria criteria = new Criteria(new Column("ManagedObject", "PARENTKEY"), mObj.getName(), QueryConstants.EQUAL);
            criteria = criteria.and(new Criteria(new Column("ManagedObject", "TYPE"), "LibraryTapeDrive", QueryConstants.EQUAL));
            selectQuery.setCriteria(criteria);
            DataObject dataObj = DataAccess.get(selectQuery);
            Iterator iter = dataObj.getRows("ManagedObject");
            while (iter.hasNext())
            {
                Row row = (Row)iter.next();
                try {
                    // A row whose MOID cannot be parsed is skipped individually, so one bad row
                    // does not abort the lookup. That drive then counts as unknown and may be
                    // created again below.
                    long diskMOID=Long.parseLong(row.get("MOID").toString());
                    tapeDriveMap.put(row.get("NAME").toString(), diskMOID);
                    diskMoidList.add(diskMOID);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Existing drive rows are cleared and rebuilt from the current response
        if(!diskMoidList.isEmpty()){
            // Clears the TapeDrive, LibraryTapeDrive, ProductInfo and HPTLTapeDrive rows for every
            // drive MOID found under this library. The loop below re-adds rows through hptlDO for
            // each drive in the response. If the lookup above failed, diskMoidList stays empty and
            // nothing is deleted.
            deleteBasedOnCriteria(new Criteria(new Column("TapeDrive","DEVICE_ID"),diskMoidList.toArray(new Long[0]),QueryConstants.IN));
            deleteBasedOnCriteria(new Criteria(new Column("LibraryTapeDrive","DRIVE_ID"),diskMoidList.toArray(new Long[0]),QueryConstants.IN));
            deleteBasedOnCriteria(new Criteria(new Column("ProductInfo","DEVICE_ID"),diskMoidList.toArray(new Long[0]),QueryConstants.IN));
            deleteBasedOnCriteria(new Criteria(new Column("HPTLTapeDrive","DRIVEDEVICE_ID"),diskMoidList.toArray(new Long[0]),QueryConstants.IN));
        }
        // With an empty instance list no rows are rebuilt and the count is written as 0. Every
        // previously known drive then fails the check below and is deleted.
        if(!tapeDriveInstList.isEmpty()){
            for(CIMInstance driveInst : tapeDriveInstList){
                noOfTapeDrives++;
                String driveEltName = "";
                // The drive name comes from ElementName, falling back to Name and then to "Drive
                // <n>", where n is the 1-based position in the list. Names taken from CIM are
                // lowercased before matching, so a stored MO name must equal the lowercased form
                // to be reused.
                if((driveInst.getProperty("ElementName")!=null) && (! driveInst.getProperty("ElementName").getValue().isNull())){
                    driveEltName = driveInst.getProperty("ElementName").getValue().toString().toLowerCase();
                }
                if ((driveEltName.isEmpty()) && (driveInst.getProperty("Name") != null) && (!driveInst.getProperty("Name").getValue().isNull())) {
                    driveEltName = driveInst.getProperty("Name").getValue().toString().toLowerCase();
                }
                if (driveEltName.isEmpty()) {
                    driveEltName = "Drive " + noOfTapeDrives;
                }
                // Quote characters are stripped after lowercasing; for example an ElementName of
                // "\"Drive A\"" becomes drive a.
                driveEltName = driveEltName.replaceAll("\"", "");
                String driveManf = "HP";
                String statusIdx = "2";
                String driveOpStatus = "";
                if((driveInst.getProperty("OperationalStatus")!=null) && (! driveInst.getProperty("OperationalStatus").getValue().isNull())){
                    // The status index is the instance's OperationalStatus value. If the property
                    // is absent, driveOpStatus stays empty.
                    statusIdx = driveInst.getProperty("OperationalStatus").getValue().toString();
                    // Only the translated status text is kept; it later drives both the event
                    // severity and the UP/DOWN status.
                    driveOpStatus = SMIArrayUtil.getOperStatus(statusIdx);
                }
                String driveNo = "NotAvailable";
                if((driveInst.getProperty("DeviceID")!=null) && (! driveInst.getProperty("DeviceID").getValue().isNull())){
                    // DeviceID is used in the package tag lookup below. If it is missing, the tag
                    // ends in ----NotAvailable and most likely matches no package.
                    driveNo = driveInst.getProperty("DeviceID").getValue().toString();
                }
                String needsCleaning = "NotAvailable";
                if((driveInst.getProperty("NeedsCleaning")!=null) && (! driveInst.getProperty("NeedsCleaning").getValue().isNull())){
                    needsCleaning = driveInst.getProperty("NeedsCleaning").getValue().toString();
                }
                String mntCountTemp = "0";
                if((driveInst.getProperty("MountCount")!=null) && (! driveInst.getProperty("MountCount").getValue().isNull())){
                    mntCountTemp = driveInst.getProperty("MountCount").getValue().toString();
                }
                double mntCount=0;
                try{
                    // MountCount arrives as text; a value that does not parse is logged and
                    // recorded as 0 rather than failing the drive.
                    mntCount = Double.parseDouble(mntCountTemp);
                }catch (Exception e){
                    out.throwing(e);
                    mntCount = 0;
                }
                String driveModel = "";
                String driveSlNo = "";
                String driveVersion = "";
                // Package instances are matched by the tag "<systemName>----<deviceId>"
                ArrayList drivePackList= SMIArrayUtil.getStringValuePropsList((ArrayList) tapeDrivePackInst,
                        new String[]{"Tag"},
                        new String[]{"\""+systemName.replaceAll("\"","")+"----"+driveNo+"\""},
                        new String[]{"Tag","ElementName","Name","Manufacturer","Model","SerialNumber","Version","PartNumber"});
                // Only the first matching package is used. Without a match, the manufacturer stays
                // "HP" and the model, serial and version stay empty strings. With a match, each of
                // the four fields is read with "NotAvailable" as the fallback. For example,
                // systemName "\"LIB1\"" and DeviceID "D5" search for the tag "\"LIB1----D5\"".
                if(!drivePackList.isEmpty() && drivePackList.size() > 0) {
                    Properties drivePackProps = (Properties) drivePackList.get(0);
                    if (drivePackProps != null && !drivePackProps.isEmpty()) {
                        driveManf = SMIArrayUtil.getStringValue(drivePackProps, "Manufacturer", "NotAvailable");
                        driveModel = SMIArrayUtil.getStringValue(drivePackProps, "Model", "NotAvailable");
                        driveSlNo = SMIArrayUtil.getStringValue(drivePackProps, "SerialNumber", "NotAvailable");
                        driveVersion = SMIArrayUtil.getStringValue(drivePackProps, "Version", "NotAvailable");
                    }
                }
                long driveId = -1;
                long driveDeviceId = -1;
                // A known drive keeps its existing MOID, which also serves as the device ID for
                // the rebuilt rows, so its history stays attached.
                if(tapeDriveMap.containsKey(driveEltName)){
                    driveId = tapeDriveMap.get(driveEltName);
                    driveDeviceId = driveId;
                }else {
                    Properties moObjProps = new Properties();
                    moObjProps.put("name", driveEltName);
                    moObjProps.put("displayName", driveEltName);
                    moObjProps.put("type", "LibraryTapeDrive");
                    moObjProps.put("parentKey", mObj.getName());
                    // An unseen drive gets a new LibraryTapeDrive topology object parented to the
                    // library. Its name is then replaced by the created MO's name, so the rows,
                    // the event and the stale-drive check below all use that name.
                    ManagedObject libraryTapeDriveMO = SANUtil.createMO(moObjProps);
                    driveEltName = libraryTapeDriveMO.getName();
                    driveId = libraryTapeDriveMO.getMoID();
                    out.info("HPTLSMIUtil :: updateTapeDrives() New TAPEDRIVE "+driveEltName+" added :: " + driveId);
                    // For a new drive, the device ID used by all later rows comes from the SAN
                    // managed object row staged here, not from the topology MOID read two lines
                    // above.
                    driveDeviceId = SANDBUtil.addSanManagedObjectRow(hptlDO, driveEltName, "NULL", "Not Available", System.currentTimeMillis() + "");
                }

                // Each drive gets four rows: ProductInfo, TapeDrive, LibraryTapeDrive and
                // HPTLTapeDrive. These match the four tables cleared above, so one poll never
                // leaves duplicates for known drives.
                SANDBUtil.addProductInfoRow(hptlDO, driveDeviceId, "Not Available", driveModel, driveManf, driveVersion,"Library Drive", driveSlNo);
                SANDBUtil.addTapeDriveRow(hptlDO, driveDeviceId, "NotAvailable", "Not Available", "Not Available", driveOpStatus);
                // The drive index is the 1-based position in this response rather than a stored
                // index, so reordering in the CIM response renumbers drives.
                SANDBUtil.addLibraryTapeDriveRow(hptlDO, driveDeviceId, tlDeviceId, noOfTapeDrives+"", driveEltName);
                addHPTLTapeDriveRow(hptlDO, tlDeviceId, driveDeviceId, driveEltName, driveEltName, needsCleaning, mntCount);
                // Names recorded here are the only ones that survive the stale-drive pass at the
                // end of this method.
                driveNameFromResponse.add(driveEltName);
                // One event is raised for every drive on every poll, with severity derived from
                // the status text. The status is DOWN when the text contains "lost communication"
                // or "stopped" in any case, for example "Stopped", and UP otherwise, including
                // when the status is empty.
                int tapeDriveSeverity = SMITLUtil.getSeverityFromOperStatus(driveOpStatus);
                String message = "TapeDrive Operational Status :"+driveOpStatus;
                HashMap<String, String> eventProps = new HashMap<>();
                eventProps.put("category", "TapeLibrary");
                eventProps.put("severity", String.valueOf(tapeDriveSeverity));
                eventProps.put("sourceMoName", tlName);
                eventProps.put("moName", driveEltName);
                eventProps.put("eventMsg", message);
                // The event names the library as source and the drive as the affected object, so
                // it is grouped under the library.
                eventProps.put("sourceDisplayName", SANUtil.getDisplayName(tlName));
                if(driveOpStatus.toLowerCase().contains("lost communication") || driveOpStatus.toLowerCase().contains("stopped")){
                    eventProps.put("status", "DOWN");
                }else {
                    eventProps.put("status", "UP");
                }
                eventProps.put("componentName", "LibraryTapeDrive");
                // generateEvent is inherited from AbstractStorageStatusPoller; an exception from
                // it stops processing of the remaining drives and skips the count update.
                generateEvent(eventProps);
            }
        }
        Hashtable key = new Hashtable();
        key.put("DEVICE_ID", mObj.getMoID());
        // NO_OF_DRIVES is set to the number of CIM instances processed, keyed by the library MO's
        // ID, so it reflects the latest response even when it is 0.
        SANDBUtil.updateCellValueBasedOnDeviceId(hptlDO,key,"TapeLibrary","NO_OF_DRIVES",noOfTapeDrives);

        // Drives known before but absent from the current response are removed
        for (String name : tapeDriveMap.keySet()) {
            // A stored drive is removed when its name is absent from the processed names. Because
            // matching is exact, a stored name differing only in case from the lowercased CIM name
            // is also deleted.
            if (!driveNameFromResponse.contains(name)) {
                deleteTapeDrive(name);
            }
        }

        out.info("tapedrives done");
    }

    /**
     * Removes a drive's topology object by name. An exception here propagates to updateTapeDrives,
     * and the remaining stale drives in that pass are not deleted.
     */
    private static void deleteTapeDrive(String driveName) throws Exception {
        new TopoUtil();
        TopoUtil.deleteObject(driveName);
    }

    /**
     * Returns the stored NO_OF_DRIVES for a library, or 0 when no TapeLibrary row matches. With
     * several rows the last one read wins. Query errors are rethrown, and the finally block closes
     * the data set before the connection on both paths.
     */
    public static int getNoOfTapeDrives(long libraryId) throws Exception
    {
        int noOfDrives = 0;
        SelectQuery  selectQuery = new SelectQueryImpl(new Table("TapeLibrary"));
        selectQuery.addSelectColumn(new Column("TapeLibrary", "NO_OF_DRIVES"));
        Criteria criteria = new Criteria(new Column("TapeLibrary", "DEVICE_ID"),libraryId, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
        RelationalAPI relApi = RelationalAPI.getInstance();
        DataSet ds = null;
        Connection con = null;
        try {
            con = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, con);
            if (ds != null) {
                while (ds.next()) {
                    noOfDrives = new Integer(ds.getValue(1).toString());
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }

        }
        return noOfDrives;
    }

    /**
     * Returns one more than the highest DRIVE_INDEX stored for the library. For example, a maximum
     * of 4 gives 5. With no drives the MAX aggregate yields a null value, so the default index 1
     * is returned.
     */
    public static int createDriveIndexForNewTapeDrive(long libraryId) throws Exception
    {
        int driveIndex=1;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("LibraryTapeDrive"));
        Column maxDriveIndex = new Column("LibraryTapeDrive", "DRIVE_INDEX").maximum();
        selectQuery.addSelectColumn(maxDriveIndex);
        Criteria criteria = new Criteria(new Column("LibraryTapeDrive", "LIBRARY_ID"), libraryId, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
        RelationalAPI relApi = RelationalAPI.getInstance();
        DataSet ds = null;
        Connection con = null;
        try {
            con = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, con);
            if (ds != null) {
                while (ds.next()) {
                    if (ds.getValue(1) != null) {
                        driveIndex = new Integer(ds.getValue(1).toString()) + 1;
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }

        }
        return driveIndex;
    }

    /**
     * Deletes every row matching the criteria and, on server role 2, also passes the criteria to
     * MonitorNotifier. Any failure is only logged, so callers such as updateTapeDrives carry on as
     * if the delete succeeded.
     */
    public static void deleteBasedOnCriteria(Criteria criteria){
            try{
                DataAccess.delete(criteria);
                // Server role 2 also forwards the delete to the remote side
                if(NmsUtil.getServerRole() == 2){
                    MonitorNotifier.sendDeleteCriteria(criteria,376, 1);
                }
            }catch (Exception e){
                out.throwing(e);
            }

    }
}
