/*
 * Collects everything discovered on one storage system into a single container: one public list
 * per entity type, plus inner classes for control stations, data movers, file systems, pools,
 * disks, volumes, replication sessions, mirrors, environment readings, deduplication, checkpoints,
 * CIFS servers, attached storage and the links between them. The entity classes are non-static
 * inner classes, so each instance is created through an enclosing container and writes into that
 * container's shared lists. Some setters append one EMCVNXFileStatusInfo record to statusInfoList
 * once both the entity's key and a watched value are non-null, and that record names the table,
 * column and key columns for the value. Per-entity flags keep each record from being added twice,
 * and the file system, volume and disk id setters also append their ids to fileSystemIdList,
 * volumeIdList or diskIdList. Each record copies deviceId when it is built, so setDeviceId has to
 * run before the setter that completes a record.
 */
package com.me.opstor.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Store all the entity Data of the discovered storage.
 *
 */
public class EMCVNXFileInfo {

    /**
     * The per-type entity lists from here through storageVolumeLink start as null, so whoever
     * fills the container must assign a list before adding to it; adding while the field is still
     * null throws NullPointerException. No inner class ever adds itself to one of these lists, so
     * an entity appears in a list only when a caller puts it there.
     */
    public List<EMCVNXFileAttachedStorage> attachedStorageList = null;
    public List<EMCVNXFileControlStation> contolStationList = null;
    public List<EMCVNXFileDataMover> dataMoverList = null;
    public List<EMCVNXFileVirtualDataMover> virtualDataMoverList = null;
    /**
     * Holds EMCVNXFileSystem entries once a caller assigns and fills it. Creating a file system
     * and setting its id already affects fileSystemIdList and statusInfoList, even if the object
     * never reaches this list.
     */
    public List<EMCVNXFileSystem> fileSystemList = null;
    public List<EMCVNXFileStoragePool> storagePoolList = null;
    public List<EMCVNXFileDisk> diskList = null;
    /**
     * Holds EMCVNXFileVolume entries. As with file systems, a volume reports its id and sizes to
     * the shared lists through its setters, whether or not it is ever added here.
     */
    public List<EMCVNXFileVolume> volumeList = null;
    public List<EMCVNXFileReplicate> replicationSessionList = null;
    public List<EMCVNXFileMirrorView> mirrorViewSyncList = null;
    public List<EMCVNXFileEnvironment> environmentStatusList = null;
    public List<EMCVNXFileDeduplication> deduplicationList = null;
    public List<EMCVNXFileCheckPoint> checkPointList = null;
    public List<EMCVNXFileCIFS> cifsList = null;
    /**
     * Holds EMCVNXFileSystemDiskLink rows, each pairing one fileSystemId with one diskName under a
     * deviceId; the link objects do nothing beyond storing the pair.
     */
    public List<EMCVNXFileSystemDiskLink> fsDiskLink = null;
    /**
     * Holds EMCVNXFileStoragePoolFSLink rows, which tie a poolId to a file system by its name, not
     * by its id.
     */
    public List<EMCVNXFileStoragePoolFSLink> storagePoolFSLink = null;
    /**
     * Holds EMCVNXFileStoragePoolVolumeLink rows, which tie a poolId to a volume by its name, not
     * by its id.
     */
    public List<EMCVNXFileStoragePoolVolumeLink> storageVolumeLink = null;
    /**
     * Patterns handed to control station and replication session records. Each record stores a
     * reference to these same array instances, not a copy, so every such record shares the
     * one-entry success array and the empty failure array.
     */
    private static final String[] SUCCESS_PATTERN_CONTROL_STATION = {"ok"};
    private static final String[] FAILURE_PATTERN_CONTROL_STATION = {};
    /**
     * Patterns handed to environment, physical data mover and virtual data mover records. File
     * system and volume size records pass null for both patterns, so their getters return null,
     * not an empty array.
     */
    private static final String[] SUCCESS_PATTERN_ENVIRONMENT = {"present","valid","ok"};
    private static final String[] FAILURE_PATTERN_ENVIRONMENT = {"error","unkown"};
    /**
     * Shared sink for status records from every entity created under this container. It is created
     * eagerly because the inner setters add to it without a null check. Records go in when an
     * entity's key and its value are first both known, so their order follows the order of the
     * setter calls, not the order of the entities.
     */
    public List<EMCVNXFileStatusInfo> statusInfoList = new ArrayList<>();
    /**
     * Every value passed to EMCVNXFileSystem.setFileSystemId is appended here, null and repeats
     * included. Calling that setter twice on one file system therefore lists the id twice, and two
     * file systems with the same id give two entries.
     */
    public List<String> fileSystemIdList = new ArrayList<>();
    /**
     * Filled by EMCVNXFileVolume.setVolumeId on each call, with the same append-only behaviour as
     * fileSystemIdList: nothing here removes or deduplicates entries.
     */
    public List<String> volumeIdList = new ArrayList<>();
    /**
     * Filled by EMCVNXFileDisk.setDiskId on each call; it is the only place where disks touch the
     * container's shared state.
     */
    public List<String> diskIdList = new ArrayList<>();

    /**
     * Describes one control station. Its one side effect is the CONTROLSTATION_STATUS record that
     * addStatusInfo builds from status and ipV4Address, keyed only by deviceId; every other field
     * is plain storage read back by its getter and toString.
     */
    public class EMCVNXFileControlStation {
        private long deviceId;
        private String hostName;
        private String version;
        private String location;
        private String ipV4Address;
        private String ipV4Gateway;
        private String ipV4NetMask;
        private String ipV6Address;
        private String ipV6Gateway;
        private String status;
        private String standByLocation;
        private String dnsDomain;
        private String standByStatus;
        private String dnsServer;
        /**
         * Turns true when the status record is queued and is never reset. Later status changes
         * update the field, but the queued record keeps the first value.
         */
        private boolean isStatusAdded;

        public long getDeviceId() {
            return deviceId;
        }

        /**
         * The id is read only when the status record is built, so it must be set before the later
         * of setIpV4Address and setStatus; otherwise the record keeps the default 0 as its key
         * value.
         */
        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getIpV4Address() {
            return ipV4Address;
        }

        /**
         * Setting the address does not try to build the status record, so the address has to be
         * set before setStatus. If the status arrives first, no record is made until setStatus is
         * called again.
         */
        public void setIpV4Address(String ipV4Address) {
            this.ipV4Address = ipV4Address;

        }

        public String getIpV4Gateway() {
            return ipV4Gateway;
        }

        public void setIpV4Gateway(String ipV4Gateway) {
            this.ipV4Gateway = ipV4Gateway;
        }

        public String getIpV4NetMask() {
            return ipV4NetMask;
        }

        public void setIpV4NetMask(String ipV4NetMask) {
            this.ipV4NetMask = ipV4NetMask;
        }

        public String getIpV6Address() {
            return ipV6Address;
        }

        public void setIpV6Address(String ipV6Address) {
            this.ipV6Address = ipV6Address;
        }

        public String getIpV6Gateway() {
            return ipV6Gateway;
        }

        public void setIpV6Gateway(String ipV6Gateway) {
            this.ipV6Gateway = ipV6Gateway;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Stores the status and then tries to build the record. Example: setDeviceId(7), then an
         * address, then setStatus("ok") queues one record whose value is "ok" and whose key value
         * is "7". A later setStatus("degraded") changes this field but not the queued record.
         */
        public void setStatus(String status) {
            this.status = status;
            addStatusInfo();

        }

        public String getStandByLocation() {
            return standByLocation;
        }

        public void setStandByLocation(String standByLocation) {
            this.standByLocation = standByLocation;
        }

        public String getDnsDomain() {
            return dnsDomain;
        }

        public void setDnsDomain(String dnsDomain) {
            this.dnsDomain = dnsDomain;
        }

        public String getStandByStatus() {
            return standByStatus;
        }

        public void setStandByStatus(String standByStatus) {
            this.standByStatus = standByStatus;
        }

        public String getDnsServer() {
            return dnsServer;
        }

        public void setDnsServer(String dnsServer) {
            this.dnsServer = dnsServer;
        }

        /**
         * Queues the record at most once per station, and only when the address and status are
         * both non-null. The record uses RAID_ID with deviceId as its only key, null for the
         * second key column and value, VNXControlStation as table name and CONTROLSTATION_STATUS
         * as column, with the control station patterns.
         */
        private void addStatusInfo()
        {
            if(!isStatusAdded && ipV4Address!=null && status!=null)
            {
                isStatusAdded = true;
                // deviceId+"" turns the long into text at this moment, so an id that is still at
                // its default becomes "0" in the record for good; the message and entity text
                // likewise freeze the status and address as they are now.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("CONTROL STATION", "Control Station Status : "+status, "Control Station :"+ipV4Address,status, "CONTROLSTATION_STATUS", "RAID_ID",deviceId+"",null, null,"VNXControlStation", SUCCESS_PATTERN_CONTROL_STATION, FAILURE_PATTERN_CONTROL_STATION);
                statusInfoList.add(statusInfo);
            }
        }


        /**
         * Dumps every field on its own line inside brackets. Unset string fields print as null and
         * deviceId prints as 0 until it is set.
         */
        @Override
        public String toString() {
            return " \n[Device Id :" + deviceId + "\nHost Name :" + hostName + "\nVersion :" + version + "\nlocation :" + location + "\nipv4Address :" + ipV4Address+ "\nipv4Gateway :" + ipV4Gateway+"\nipv4Netmask :" + ipV4NetMask +
                    "\nipv6Address :" + ipV6Address+ "\nipv6Gateway :" + ipV6Gateway+"\nStatus :" + status+"\nstandbyLocation :" + standByLocation + "\nStandby Status :" + standByStatus+ "\ndnsDomain :" + dnsDomain+
                    "\ndnsServer :" + dnsServer+"]";
        }

    }

    /**
     * Describes one physical data mover. Its status record needs both dataMoverName and status,
     * and because both setters call addStatusInfo, the record appears when the second of the two
     * is set, in either order.
     */
    public class EMCVNXFileDataMover{
        private long deviceId;
        private String dataMoverId;
        private String dataMoverName;
        private String acl;
        private String owner;
        private String type;
        private String slot;
        private String standBy;
        private String policy;
        private String status;
        private String defined;
        private String actual;
        /**
         * Guards the single MOVER_STATUS record of this mover. Once true it stays true, so
         * renaming the mover or changing its status afterwards does not add a second record or
         * change the first.
         */
        private boolean isStateAdded;

        public long getDeviceId() {
            return deviceId;
        }

        /**
         * Must run before the later of setDataMoverName and setStatus, because that call copies
         * deviceId into the record's first key value.
         */
        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getDataMoverId() {
            return dataMoverId;
        }

        public void setDataMoverId(String dataMoverId) {
            this.dataMoverId = dataMoverId;
        }

        public String getDataMoverName() {
            return dataMoverName;
        }

        /**
         * Triggers the status check as well, so a mover named after its status is already known
         * still yields its record.
         */
        public void setDataMoverName(String dataMoverName) {
            this.dataMoverName = dataMoverName;
            addStatusInfo();
        }

        public String getAcl() {
            return acl;
        }

        public void setAcl(String acl) {
            this.acl = acl;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSlot() {
            return slot;
        }

        public void setSlot(String slot) {
            this.slot = slot;
        }

        public String getStandBy() {
            return standBy;
        }

        public void setStandBy(String standBy) {
            this.standBy = standBy;
        }

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Stores the status and retries the record. If the name is still null, nothing is queued
         * yet, and setDataMoverName will queue the record later.
         */
        public void setStatus(String status) {
            this.status = status;
            addStatusInfo();
        }

        public String getDefined() {
            return defined;
        }

        public void setDefined(String defined) {
            this.defined = defined;
        }

        public String getActual() {
            return actual;
        }

        public void setActual(String actual) {
            this.actual = actual;
        }

        /**
         * Builds a record keyed by two columns, RAID_ID with deviceId and MOVER_NAME with the
         * mover name, so it points at one mover row in VNXDataMover rather than at the whole
         * system. It uses the environment success and failure patterns.
         */
        private void addStatusInfo()
        {
            if(!isStateAdded && dataMoverName!=null && status!=null)
            {
                isStateAdded = true;
                // Example: deviceId 3, name "mv1" and status "ok" give the message "Physical Data
                // Mover : Mover Name :mv1 : Status : ok", value "ok", keyValue1 "3" and keyValue2
                // "mv1".
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("Physical Data Mover", "Physical Data Mover : Mover Name :"+dataMoverName+" : Status : "+status, "Physical Data Mover  : Mover Name :"+dataMoverName,status, "MOVER_STATUS", "RAID_ID",deviceId+"","MOVER_NAME", dataMoverName,"VNXDataMover", SUCCESS_PATTERN_ENVIRONMENT, FAILURE_PATTERN_ENVIRONMENT);
                statusInfoList.add(statusInfo);
            }
        }

        /**
         * Returns a newline-separated dump of every field; fields that were never set print as
         * null.
         */
        @Override
        public String toString() {
            return "\n[DeviceId :" + deviceId + "\nDataMoverId:" + dataMoverId + "\nDataMoverName:" + dataMoverName + "\nACL:" + acl + "\nOwner:" + owner + "\nType:" + type +
                    "\nSlot :" + slot + "\nStandby:" + standBy + "\nPolicy:" + policy + "\nStatus:" + status + "\nDefined:" + defined + "\nActual:" + actual;

        }
    }

    /**
     * Describes one virtual data mover. It reports its status like the physical mover does, under
     * the same MOVER_STATUS column and MOVER_NAME key, but into VNXVirtualDataMover, and it adds
     * mounted and root file system, server and i18Mode fields.
     */
    public class EMCVNXFileVirtualDataMover{
        private long deviceId;
        private String dataMoverId;
        private String dataMoverName;
        private String acl;
        private String type;
        private String mountedFS;
        private String rootFS;
        private String server;
        private String i18Mode;
        private String status;
        private String defined;
        private String actual;
        /**
         * Same one-shot guard as in the physical mover: it keeps the virtual mover's record from
         * being queued twice and never resets.
         */
        private boolean isStateAdded;

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getDataMoverId() {
            return dataMoverId;
        }

        public void setDataMoverId(String dataMoverId) {
            this.dataMoverId = dataMoverId;
        }

        public String getDataMoverName() {
            return dataMoverName;
        }

        /**
         * Retries the status record after storing the name, so the name and the status can arrive
         * in either order.
         */
        public void setDataMoverName(String dataMoverName) {
            this.dataMoverName = dataMoverName;
            addStatusInfo();

        }

        public String getAcl() {
            return acl;
        }

        public void setAcl(String acl) {
            this.acl = acl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            // Retries the record with the new status. The call is a no-op once the record exists
            // or while the name is still null.
            this.status = status;
            addStatusInfo();
        }

        public String getDefined() {
            return defined;
        }

        public void setDefined(String defined) {
            this.defined = defined;
        }

        public String getActual() {
            return actual;
        }

        public void setActual(String actual) {
            this.actual = actual;
        }

        public String getMountedFS() {
            return mountedFS;
        }

        public void setMountedFS(String mountedFS) {
            this.mountedFS = mountedFS;
        }

        public String getRootFS() {
            return rootFS;
        }

        public void setRootFS(String rootFS) {
            this.rootFS = rootFS;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getI18Mode() {
            return i18Mode;
        }

        public void setI18Mode(String i18Mode) {
            this.i18Mode = i18Mode;
        }

        /**
         * Queues the virtual mover's record only when the name and status are both non-null and no
         * record was queued before. Physical and virtual movers with the same name and deviceId
         * produce records that differ only by table name and message text.
         */
        private void addStatusInfo()
        {
            if(!isStateAdded && dataMoverName!=null && status!=null)
            {
                isStateAdded = true;
                // The message starts with "Virtual Mover Name :" and the entity with "Virtual Data
                // Mover  : Mover Name :", so text built here can be told apart from physical mover
                // records without looking at the table name.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("Virtual Data Mover", "Virtual Mover Name :"+dataMoverName+" : Status : "+status, "Virtual Data Mover  : Mover Name :"+dataMoverName,status, "MOVER_STATUS", "RAID_ID",deviceId+"","MOVER_NAME", dataMoverName,"VNXVirtualDataMover", SUCCESS_PATTERN_ENVIRONMENT, FAILURE_PATTERN_ENVIRONMENT);
                statusInfoList.add(statusInfo);
            }
        }

        /**
         * Dumps every field on its own line, starting with deviceId; fields never set print as
         * null.
         */
        @Override
        public String toString() {
            return "\n[DeviceId :"+deviceId+"\nDataMoverId:"+ dataMoverId+"\nDataMoverName:"+dataMoverName+"\nACL:"+acl+"\nMountedFS:"+
                    mountedFS+"\nType:"+type+"\nRootFS :"+rootFS+"\nServer:"+ server+"\ni18Mode:"+i18Mode+"\nStatus:"+ status+
                    "\nDefined:"+defined+"\nActual:"+actual;
        }
    }

    /**
     * Describes one file system and feeds up to ten size records into statusInfoList: file system,
     * volume and checkpoint total, used and available sizes, plus checkpoint savvol usage. Each
     * record needs fileSystemId and its own size value. The id setter retries all ten and each
     * size setter retries its own, so sizes and the id may arrive in any order.
     */
    public class EMCVNXFileSystem {
        private long deviceId;
        private String fileSystemId;
        private String fileSystemName;
        private String acl;
        private String inUse;
        private String type;
        private String worm;
        private String wormClock;
        private String wormMaxRetentionDate;
        private String wormDefRetentionPeriod;
        private String wormMinRetentionPeriod;
        private String wormMaxRetentionPeriod;
        private String flrAutoLock;
        private String flrPolicyInterval;
        private String flrAutoDelete;
        private String flrEpochYear;
        private String volume;
        private String pool;
        private String memberOf;
        private String rwServer;
        private String roServer;
        private String rwVdms;
        private String roVdms;
        private String autoExtent;
        private String thin;
        private String deduplication;
        private String thinStorage;
        private String tieringPolicy;
        private String compressed;
        private String mirrored;
        private String checkpoints;
        /**
         * storDevs and disks are stored by reference: the setter keeps the caller's list and the
         * getter returns that same list, so a change made through either side is seen by both.
         */
        private List<String> storDevs;
        private List<String> disks;
        private String fsTotalSize;
        private String fsUsedSize;
        private String fsAvailSize;
        private String volTotalSize;
        private String volUsedSize;
        private String volAvailSize;
        private String ckptTotalSize;
        private String ckptAvailSize;
        private String ckptUsedSize;
        private String ckptSavvolUsage;
        private String ckptOf;
        /**
         * Kept only for callers to read back; no size record or dump in this class uses it, so the
         * size strings are reported exactly as they were set, with no unit applied.
         */
        private String storageUnit;
        /**
         * The map is also stored by reference, and toString prints it through the map's own
         * toString.
         */
        private Map<String, String> diskStorDevsMap;
        /**
         * One flag per size record, from here to isCKPTSavvolUsageAdded. Each turns true when its
         * record is queued and never resets, so a second value for the same size is kept in its
         * field but not reported again.
         */
        private boolean isFSAvailSizeAdded;
        private boolean isFSUsedSizeAdded;
        private boolean isFSTotalSizeAdded;
        private boolean isVolUsedSizeAdded;
        private boolean isVolTotalSizeAdded;
        private boolean isVolAvailSizeAdded;
        private boolean isCKPTTotalSizeAdded;
        private boolean isCKPTUsedSizeAdded;
        private boolean isCKPTAvailSizeAdded;
        private boolean isCKPTSavvolUsageAdded;

        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }

        public String getCkptOf() {
            return ckptOf;
        }

        public void setCkptOf(String ckptOf) {
            this.ckptOf = ckptOf;
        }

        public String getCheckpoints() {
            return checkpoints;
        }

        public void setCheckpoints(String checkpoints) {
            this.checkpoints = checkpoints;
        }

        public String getFsTotalSize() {
            return fsTotalSize;
        }

        /**
         * Example: setDeviceId(5), setFileSystemId("25"), then setFsTotalSize("1000") queues one
         * FS_TOTAL_SIZE record with value "1000", keyValue1 "5" and keyValue2 "25". A later
         * setFsTotalSize("2000") only updates this field.
         */
        public void setFsTotalSize(String fsTotalSize) {
            this.fsTotalSize = fsTotalSize;
            addStatusInfo("fstotal");
        }

        public String getFsUsedSize() {
            return fsUsedSize;
        }

        /**
         * Stores the used size and retries only the FS_USED_SIZE record; the other nine records
         * are untouched by this call.
         */
        public void setFsUsedSize(String fsUsedSize) {
            this.fsUsedSize = fsUsedSize;
            addStatusInfo("fsused");

        }

        public String getVolTotalSize() {
            return volTotalSize;
        }

        public String getFsAvailSize() {
            return fsAvailSize;
        }

        public void setFsAvailSize(String fsAvailSize) {
            this.fsAvailSize = fsAvailSize;
            addStatusInfo("fsavail");

        }

        /**
         * The volume sizes here are the file system's own view of its volume and go into
         * VNXFileSystem under FS_ID, separate from the AVAILABLE_SPACE, TOTAL_SPACE and USED_SPACE
         * records that EMCVNXFileVolume writes into VNXVolume.
         */
        public void setVolTotalSize(String volTotalSize) {
            this.volTotalSize = volTotalSize;
            addStatusInfo("voltotal");
        }

        public String getVolUsedSize() {
            return volUsedSize;
        }

        public void setVolUsedSize(String volUsedSize) {
            this.volUsedSize = volUsedSize;
            addStatusInfo("volused");

        }

        public String getVolAvailSize() {
            return volAvailSize;
        }

        public void setVolAvailSize(String volAvailSize) {
            this.volAvailSize = volAvailSize;
            addStatusInfo("volavail");
        }

        public String getCkptTotalSize() {
            return ckptTotalSize;
        }

        /**
         * Stores the checkpoint total and retries the CKPT_TOTAL_SIZE record; nothing happens yet
         * while fileSystemId is null.
         */
        public void setCkptTotalSize(String ckptTotalSize) {
            this.ckptTotalSize = ckptTotalSize;
            addStatusInfo("ckpttotal");
        }

        public String getCkptAvailSize() {
            return ckptAvailSize;
        }

        public void setCkptAvailSize(String ckptAvailSize) {
            this.ckptAvailSize = ckptAvailSize;
            addStatusInfo("ckptavail");
        }

        public String getCkptUsedSize() {
            return ckptUsedSize;
        }

        public void setCkptUsedSize(String ckptUsedSize) {
            this.ckptUsedSize = ckptUsedSize;
            addStatusInfo("ckptused");
        }

        public String getCkptSavvolUsage() {
            return ckptSavvolUsage;
        }

        /**
         * Stores the savvol usage and retries its record. That record is the only one whose
         * message reads fileSystemName, so the name should be set first if the message text
         * matters; the keys do not depend on it.
         */
        public void setCkptSavvolUsage(String ckptSavvolUsage) {
            this.ckptSavvolUsage = ckptSavvolUsage;
            addStatusInfo("ckptsavvol");
        }


        public long getDeviceId() {
            return deviceId;
        }

        /**
         * Every size record copies deviceId when it is queued, so this setter must come before
         * setFileSystemId and before any size setter that could complete a record.
         */
        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getFileSystemId() {
            return fileSystemId;
        }

        /**
         * Appends the id to the container's fileSystemIdList, then retries all ten size records,
         * so sizes that arrived earlier are reported now. Each call passes one tag, and
         * addStatusInfo matches exactly one tag per call, so all ten can fire here if their values
         * are already set.
         */
        public void setFileSystemId(String fileSystemId) {
            this.fileSystemId = fileSystemId;
            fileSystemIdList.add(fileSystemId);
            addStatusInfo("fsused");
            addStatusInfo("fstotal");
            addStatusInfo("fsavail");
            addStatusInfo("ckptused");
            addStatusInfo("ckptavail");
            addStatusInfo("ckpttotal");
            addStatusInfo("volused");
            addStatusInfo("volavail");
            addStatusInfo("voltotal");
            addStatusInfo("ckptsavvol");
        }

        public String getFileSystemName() {
            return fileSystemName;
        }

        /**
         * The name is not part of any record's key; only the checkpoint savvol record's message
         * text reads it.
         */
        public void setFileSystemName(String fileSystemName) {
            this.fileSystemName = fileSystemName;
        }

        public String getAcl() {
            return acl;
        }

        public void setAcl(String acl) {
            this.acl = acl;
        }

        public String getInUse() {
            return inUse;
        }

        public void setInUse(String inUse) {
            this.inUse = inUse;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWorm() {
            return worm;
        }

        public void setWorm(String worm) {
            this.worm = worm;
        }

        public String getWormClock() {
            return wormClock;
        }

        public void setWormClock(String wormClock) {
            this.wormClock = wormClock;
        }

        public String getWormMaxRetentionDate() {
            return wormMaxRetentionDate;
        }

        public void setWormMaxRetentionDate(String wormMaxRetentionDate) {
            this.wormMaxRetentionDate = wormMaxRetentionDate;
        }

        public String getWormDefRetentionPeriod() {
            return wormDefRetentionPeriod;
        }

        public void setWormDefRetentionPeriod(String wormDefRetentionPeriod) {
            this.wormDefRetentionPeriod = wormDefRetentionPeriod;
        }

        public String getWormMinRetentionPeriod() {
            return wormMinRetentionPeriod;
        }

        public void setWormMinRetentionPeriod(String wormMinRetentionPeriod) {
            this.wormMinRetentionPeriod = wormMinRetentionPeriod;
        }

        public String getWormMaxRetentionPeriod() {
            return wormMaxRetentionPeriod;
        }

        public void setWormMaxRetentionPeriod(String wormMaxRetentionPeriod) {
            this.wormMaxRetentionPeriod = wormMaxRetentionPeriod;
        }

        public String getFlrAutoLock() {
            return flrAutoLock;
        }

        public void setFlrAutoLock(String flrAutoLock) {
            this.flrAutoLock = flrAutoLock;
        }

        public String getFlrPolicyInterval() {
            return flrPolicyInterval;
        }

        public void setFlrPolicyInterval(String flrPolicyInterval) {
            this.flrPolicyInterval = flrPolicyInterval;
        }

        public String getFlrAutoDelete() {
            return flrAutoDelete;
        }

        public void setFlrAutoDelete(String flrAutoDelete) {
            this.flrAutoDelete = flrAutoDelete;
        }

        public String getFlrEpochYear() {
            return flrEpochYear;
        }

        public void setFlrEpochYear(String flrEpochYear) {
            this.flrEpochYear = flrEpochYear;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getPool() {
            return pool;
        }

        public void setPool(String pool) {
            this.pool = pool;
        }

        public String getMemberOf() {
            return memberOf;
        }

        public void setMemberOf(String memberOf) {
            this.memberOf = memberOf;
        }

        public String getRwServer() {
            return rwServer;
        }

        public void setRwServer(String rwServer) {
            this.rwServer = rwServer;
        }

        public String getRoServer() {
            return roServer;
        }

        public void setRoServer(String roServer) {
            this.roServer = roServer;
        }

        public String getRwVdms() {
            return rwVdms;
        }

        public void setRwVdms(String rwVdms) {
            this.rwVdms = rwVdms;
        }

        public String getRoVdms() {
            return roVdms;
        }

        public void setRoVdms(String roVdms) {
            this.roVdms = roVdms;
        }

        public String getAutoExtent() {
            return autoExtent;
        }

        public void setAutoExtent(String autoExtent) {
            this.autoExtent = autoExtent;
        }

        public String getThin() {
            return thin;
        }

        public void setThin(String thin) {
            this.thin = thin;
        }

        public String getDeduplication() {
            return deduplication;
        }

        public void setDeduplication(String deduplication) {
            this.deduplication = deduplication;
        }

        public String getThinStorage() {
            return thinStorage;
        }

        public void setThinStorage(String thinStorage) {
            this.thinStorage = thinStorage;
        }

        public String getTieringPolicy() {
            return tieringPolicy;
        }

        public void setTieringPolicy(String tieringPolicy) {
            this.tieringPolicy = tieringPolicy;
        }

        public String getCompressed() {
            return compressed;
        }

        public void setCompressed(String compressed) {
            this.compressed = compressed;
        }

        public String getMirrored() {
            return mirrored;
        }

        public void setMirrored(String mirrored) {
            this.mirrored = mirrored;
        }

        public List<String> getStorDevs() {
            return storDevs;
        }

        /**
         * Stores the list as given, so null is accepted and later shows as null in toString.
         */
        public void setStorDevs(List<String> storDevs) {
            this.storDevs = storDevs;
        }

        public List<String> getDisks() {
            return disks;
        }

        public void setDisks(List<String> disks) {
            this.disks = disks;
        }

        public Map<String, String> getDiskStorDevsMap() {
            return diskStorDevsMap;
        }

        public void setDiskStorDevsMap(Map<String, String> diskStorDevsMap) {
            this.diskStorDevsMap = diskStorDevsMap;
        }

        /**
         * Each branch checks its own flag, the source tag, a non-null fileSystemId and its size
         * value. The tag selects one branch, so the else-if chain handles at most one size per
         * call, and an unmatched tag does nothing. All records share the same component name, the
         * VNXFileSystem table, the RAID_ID/deviceId and FS_ID/fileSystemId keys and null patterns;
         * only the column and value change. A null source would throw NullPointerException at the
         * first branch whose flag is still false.
         */
        private void addStatusInfo(String source)
        {

            // Checking the flag first keeps a size that is already queued from being queued again,
            // however often its setter runs.
            if(!isFSAvailSizeAdded  && source.equals("fsavail") && fileSystemId!=null && fsAvailSize!=null)
            {
                isFSAvailSizeAdded = true;
                // FS_AVAILABLE_SIZE is the column that sets this record apart. The value is the
                // raw string from setFsAvailSize and is not parsed or checked.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("File System Size", "File System Available Size : File System Name : "+fileSystemId+" : Available Size : "+fsAvailSize, "File System Available Size :  File System Name:"+fsAvailSize, fsAvailSize,"FS_AVAILABLE_SIZE", "RAID_ID",deviceId+"","FS_ID",fileSystemId, "VNXFileSystem", null, null);
                statusInfoList.add(statusInfo);
            }
            else if(!isFSUsedSizeAdded  && source.equals("fsused") && fileSystemId!=null && fsUsedSize!=null)
            {
                isFSUsedSizeAdded = true;
                // Used-size record for the FS_USED_SIZE column; it shares its component name, keys
                // and table with the other nine, so only the column and value tell them apart.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("File System Size", "File System Available Size : File System Name : "+fileSystemId+" : Used Size : "+fsUsedSize, "File System Available Size :  File System Name:"+fsUsedSize,fsUsedSize, "FS_USED_SIZE", "RAID_ID",deviceId+"","FS_ID",fileSystemId, "VNXFileSystem", null, null);
                statusInfoList.add(statusInfo);
            }
            else if(!isFSTotalSizeAdded && source.equals("fstotal") && fileSystemId!=null && fsTotalSize!=null)
            {
                isFSTotalSizeAdded = true;
                // Total-size record for the FS_TOTAL_SIZE column. With id "25" and total "1000",
                // the message ends in ": Total Size : 1000" and keyValue2 is "25".
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("File System Size", "File System Available Size : File System Name : "+fileSystemId+" : Total Size : "+fsTotalSize, "File System Available Size :  File System Name:"+fsTotalSize,fsTotalSize, "FS_TOTAL_SIZE", "RAID_ID",deviceId+"","FS_ID",fileSystemId, "VNXFileSystem", null, null);
                statusInfoList.add(statusInfo);
            }
            else if(!isCKPTTotalSizeAdded && source.equals("ckpttotal") && fileSystemId!=null && ckptTotalSize!=null)
            {
                isCKPTTotalSizeAdded = true;
                // The checkpoint branches from here on label their message with the column name
                // itself, for example "CKPT_TOTAL_SIZE: ", instead of a spoken label.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("File System Size", "File System Available Size : File System Name : "+fileSystemId+" : CKPT_TOTAL_SIZE: "+ckptTotalSize, "File System Available Size :  File System Name:"+ckptTotalSize, ckptTotalSize,"CKPT_TOTAL_SIZE", "RAID_ID",deviceId+"","FS_ID",fileSystemId, "VNXFileSystem", null, null);
                statusInfoList.add(statusInfo);
            }
            else if(!isCKPTAvailSizeAdded && source.equals("ckptavail") && fileSystemId!=null && ckptAvailSize!=null)
            {
                isCKPTAvailSizeAdded = true;
                // Checkpoint available size goes to CKPT_AVAILABLE_SIZE; the record is queued once
                // both the id and this size are non-null.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("File System Size", "File System Available Size : File System Name : "+fileSystemId+" : CKPT_AVAILABLE_SIZE: "+ckptAvailSize, "File System Available Size :  File System Name:"+ckptAvailSize, ckptAvailSize,"CKPT_AVAILABLE_SIZE", "RAID_ID", deviceId+"","FS_ID",fileSystemId,"VNXFileSystem", null, null);
                statusInfoList.add(statusInfo);
            }
            else if(!isCKPTUsedSizeAdded && source.equals("ckptused") && fileSystemId!=null && ckptUsedSize!=null)
            {
                isCKPTUsedSizeAdded = true;
                // This branch writes to the column named CKPT_USED_SIZE.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("File System Size", "File System Available Size : File System Name : "+fileSystemId+" : CKPT_USED_SIZE: "+ckptUsedSize, "File System Available Size :  File System Name:"+ckptUsedSize, ckptUsedSize,"CKPT_USED_SIZE", "RAID_ID", deviceId+"","FS_ID",fileSystemId,"VNXFileSystem", null, null);
                statusInfoList.add(statusInfo);
            }
            else if(!isVolTotalSizeAdded  && source.equals("voltotal") && fileSystemId!=null && volTotalSize!=null)
            {
                isVolTotalSizeAdded = true;
                // Volume total as seen by the file system, written to VOL_TOTAL_SIZE in
                // VNXFileSystem under the FS_ID key, not under a volume key.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("File System Size", "File System Available Size : File System Name : "+fileSystemId+" : VOL_TOTAL_SIZE: "+volTotalSize, "File System Available Size :  File System Name:"+volTotalSize,volTotalSize, "VOL_TOTAL_SIZE", "RAID_ID",deviceId+"","FS_ID",fileSystemId, "VNXFileSystem", null, null);
                statusInfoList.add(statusInfo);
            }
            else if(!isVolUsedSizeAdded && source.equals("volused") && fileSystemId!=null && volUsedSize!=null)
            {
                isVolUsedSizeAdded = true;
                // VOL_USED_SIZE record, built when both volUsedSize and fileSystemId are known, in
                // whichever order they were set.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("File System Size", "File System Available Size : File System Name : "+fileSystemId+" : VOL_USED_SIZE: "+volUsedSize, "File System Available Size :  File System Name:"+volUsedSize,volUsedSize, "VOL_USED_SIZE", "RAID_ID",deviceId+"","FS_ID",fileSystemId, "VNXFileSystem", null, null);
                statusInfoList.add(statusInfo);
            }
            else if(!isVolAvailSizeAdded && source.equals("volavail") && fileSystemId!=null && volAvailSize!=null)
            {
                isVolAvailSizeAdded = true;
                // VOL_AVAILABLE_SIZE record, the last of the three volume figures; each has its
                // own flag, so any one can be reported without the others.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("File System Size", "File System Available Size : File System Name : "+fileSystemId+" : VOL_AVAILABLE_SIZE: "+volAvailSize, "File System Available Size :  File System Name:"+volAvailSize, volAvailSize,"VOL_AVAILABLE_SIZE", "RAID_ID",deviceId+"","FS_ID",fileSystemId, "VNXFileSystem", null, null);
                statusInfoList.add(statusInfo);
            }
            else if(!isCKPTSavvolUsageAdded && source.equals("ckptsavvol") && fileSystemId!=null && ckptSavvolUsage!=null)
            {
                isCKPTSavvolUsageAdded = true;
                // The message here embeds fileSystemName where the other branches embed
                // fileSystemId, while the key value is still fileSystemId, so an unset name only
                // affects the message text.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("File System Size", "File System Available Size : File System Name : "+fileSystemName+" : CKPT_SAVVOL_USAGE: "+ckptSavvolUsage, "File System Available Size :  File System Name:"+ckptSavvolUsage, ckptSavvolUsage,"CKPT_SAVVOL_USAGE", "RAID_ID",deviceId+"","FS_ID",fileSystemId, "VNXFileSystem", null, null);
                statusInfoList.add(statusInfo);
            }


        }

        /**
         * Dumps every field, including the storDevs and disks lists and the disk map through their
         * own toString, one per line; unset fields print as null.
         */
        @Override
        public String toString() {
            return "\n[DeviceId :" + deviceId + "\nFile System Id :" + fileSystemId + "\nFileSystem Name :" + fileSystemName + "\nacl :" + acl+"\nInUse :"+ inUse +"\nType:"+type+"\nWorm:"+worm+"\nWorm Clock:"+wormClock+"\nWorm MaximumRetentionData :"+
                    wormMaxRetentionDate+"\nWorm Default Retention Period :"+wormDefRetentionPeriod+"\nWorm Minimum Retention Period :"+ wormMinRetentionPeriod + "\nWorm Maximum Retention period :"+wormMaxRetentionPeriod+"\nFLR Auto Lock:" +
                    flrAutoLock+"\nFLR Policy Interval :"+flrPolicyInterval+"\nFLR Auto Delete :" + flrAutoDelete +"\nFLR EPoch Year :"+flrEpochYear+"\n Volume :"+volume+"\nPool :"+pool+"\nMember Of :" + memberOf +
                    "\nRWServers :"+rwServer+"\nRoServer :"+roServer+"\nRWvdms :"+rwVdms+"\nROvmds:"+roVdms+"\nAutoExtent:"+autoExtent+"\nThin :"+thin+"\nDeduplication :"+deduplication+"\nThin Storage :"+thinStorage+
                    "\nTieringPolicy :"+tieringPolicy+"\nCompressed :"+compressed+"\nMirrored :"+mirrored+"\nStorDevs :"+storDevs+"\nDisks:"+disks+"\nFs Total Size:"+fsTotalSize+"\nFs Used Size :"+fsUsedSize+
                    "\nFs Avail Size:"+fsAvailSize+"\nVolume Total Size:"+volTotalSize+"\nVolume Used Size :"+volUsedSize+"\nVolume Avail Size:"+volAvailSize+"\nCheckpoint Total Size:"+ckptTotalSize+"\nCheckpoint Used Size :"+
                    ckptUsedSize+"\nCheckpointFs Avail Size:"+ckptAvailSize+"\n Check point savvol usage :"+ckptSavvolUsage+"\nDiskStorDevs Map :"+diskStorDevsMap+"\nCheckpoints :"+checkpoints;

        }


    }

    /**
     * Plain holder for a storage pool's attributes. No setter touches the container's shared
     * lists, so pools produce no status records and no id list entries. Every attribute, flags and
     * counts included, is kept as text.
     */
    public class EMCVNXFileStoragePool {
        private long deviceId;
        private String storagePoolId;
        private String storagePoolName;
        private String description;
        private String acl;
        private String inUse;
        private String clients;
        private String members;
        private String storageSystem;
        private String defaultSliceFlag;
        private String isUserDefined;
        private String thin;
        private String diskType;
        private String serverVisibility;
        private String isGreedy;
        private String templatePool;
        private String numOfStripedMembers;
        private String stripeSize;

        public long getDeviceId() {
            return deviceId;
        }

        /**
         * Stored only for reading back; unlike the mover and file system classes, no record here
         * depends on the order in which this is set.
         */
        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getStoragePoolId() {
            return storagePoolId;
        }

        public void setStoragePoolId(String storagePoolId) {
            this.storagePoolId = storagePoolId;
        }

        public String getStoragePoolName() {
            return storagePoolName;
        }

        public void setStoragePoolName(String storagePoolName) {
            this.storagePoolName = storagePoolName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAcl() {
            return acl;
        }

        public void setAcl(String acl) {
            this.acl = acl;
        }

        public String getInUse() {
            return inUse;
        }

        public void setInUse(String inUse) {
            this.inUse = inUse;
        }

        public String getClients() {
            return clients;
        }

        public void setClients(String clients) {
            this.clients = clients;
        }

        public String getMembers() {
            return members;
        }

        public void setMembers(String members) {
            this.members = members;
        }

        public String getStorageSystem() {
            return storageSystem;
        }

        public void setStorageSystem(String storageSystem) {
            this.storageSystem = storageSystem;
        }

        public String getDefaultSliceFlag() {
            return defaultSliceFlag;
        }

        public void setDefaultSliceFlag(String defaultSliceFlag) {
            this.defaultSliceFlag = defaultSliceFlag;
        }

        public String getIsUserDefined() {
            return isUserDefined;
        }

        public void setIsUserDefined(String isUserDefined) {
            this.isUserDefined = isUserDefined;
        }

        public String getThin() {
            return thin;
        }

        public void setThin(String thin) {
            this.thin = thin;
        }

        public String getDiskType() {
            return diskType;
        }

        public void setDiskType(String diskType) {
            this.diskType = diskType;
        }

        public String getServerVisibility() {
            return serverVisibility;
        }

        public void setServerVisibility(String serverVisibility) {
            this.serverVisibility = serverVisibility;
        }

        public String getIsGreedy() {
            return isGreedy;
        }

        public void setIsGreedy(String isGreedy) {
            this.isGreedy = isGreedy;
        }

        public String getTemplatePool() {
            return templatePool;
        }

        public void setTemplatePool(String templatePool) {
            this.templatePool = templatePool;
        }

        public String getNumOfStripedMembers() {
            return numOfStripedMembers;
        }

        public void setNumOfStripedMembers(String numOfStripedMembers) {
            this.numOfStripedMembers = numOfStripedMembers;
        }

        public String getStripeSize() {
            return stripeSize;
        }

        public void setStripeSize(String stripeSize) {
            this.stripeSize = stripeSize;
        }

        /**
         * Dumps every pool field, one per line inside brackets, printing null for any field that
         * was never set.
         */
        @Override
        public String toString() {
            return "\n[DeviceId :"+deviceId+"\nStoragePool id :"+storagePoolId+"\nStorage Pool Name :"+storagePoolName+"\nDescription :"+description+"\nACL :"+acl+"\ninUse :"+inUse+
                    "\nClients :"+clients+"\nMembers :"+members+"\nStorage System :"+storageSystem+"\nDefault Slice Flag :"+defaultSliceFlag+"\nis Used Defined :"+isUserDefined+"\nThin :"+
                    thin+"\nDiskType:"+diskType+"\nServerVisibilty :"+serverVisibility+"\nis Greedy :"+isGreedy+"\nTemplate Pool :"+templatePool+"\nNum of Striped Members :"+
                    numOfStripedMembers+"\nStripe Size :"+stripeSize+"]";
        }


    }

    /**
     * Holds one disk. Its only side effect is in setDiskId, which appends to the container's
     * diskIdList; size and units stay as separate strings and are never combined here.
     */
    public class EMCVNXFileDisk {
        private long deviceId;
        private String diskId;
        private String diskName;
        private String size;
        private String storageDeviceId;
        private String type;
        private String inUse;
        private String servers;
        private String units;

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getDiskId() {
            return diskId;
        }

        /**
         * Appends on every call, so setting a second id adds another entry instead of replacing
         * the first, and a null id is appended as null.
         */
        public void setDiskId(String diskId) {
            this.diskId = diskId;
            diskIdList.add(diskId);

        }

        public String getDiskName() {
            return diskName;
        }

        public void setDiskName(String diskName) {
            this.diskName = diskName;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getStorageDeviceId() {
            return storageDeviceId;
        }

        public void setStorageDeviceId(String storageDeviceId) {
            this.storageDeviceId = storageDeviceId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInUse() {
            return inUse;
        }

        public void setInUse(String inUse) {
            this.inUse = inUse;
        }

        public String getServers() {
            return servers;
        }

        public void setServers(String servers) {
            this.servers = servers;
        }


        /**
         * Returns a bracketed, newline-separated dump of the disk's fields for logging.
         */
        @Override
        public String toString() {
            return "[\nDevice Id :" + deviceId + "\nDisk Id :" + diskId + "\nDisk Name :" + diskName + "\nDisk Size :" + size+"\nStorage id :" + storageDeviceId +"\nType :" + type
                    +"\nDisk Name :" + diskName + "\n In Use :"+inUse+ "\nServers :" +servers +"]";
        }

    }

    /**
     * Describes one volume and reports three sizes, available, total and used, into VNXVolume.
     * Each record is keyed by RAID_ID/deviceId and VOLUME_ID/volumeId and needs the volume id plus
     * its own size.
     */
    public class EMCVNXFileVolume {
        private long deviceId;
        private String volumeId;
        private String volumeName;
        private String type;
        private String inUse;
        private String acl;
        private String clientType;
        private String clientId;
        private String totalSpace;
        private String usedSpace;
        private String availSpace;
        private String units;
        /**
         * One flag per size record. Each is set when its record is queued and never cleared, so
         * each size is reported once per volume.
         */
        private boolean isAvailSizeAdded;
        private boolean isTotalSizeAdded;
        private boolean isUsedSizeAdded;

        public long getDeviceId() {
            return deviceId;
        }

        /**
         * Must be set before the call that completes a size record, because that record copies
         * deviceId as text on creation.
         */
        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getVolumeId() {
            return volumeId;
        }

        /**
         * Appends the id to volumeIdList, then retries all three size records, so sizes set
         * earlier are reported now. Calling it again appends the id again but adds no records for
         * sizes that are already queued.
         */
        public void setVolumeId(String volumeId) {
            this.volumeId = volumeId;
            volumeIdList.add(volumeId);
            addStatusInfo("avail");
            addStatusInfo("total");
            addStatusInfo("used");
        }

        public String getVolumeName() {
            return volumeName;
        }

        public void setVolumeName(String volumeName) {
            this.volumeName = volumeName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInUse() {
            return inUse;
        }

        public void setInUse(String inUse) {
            this.inUse = inUse;
        }

        public String getAcl() {
            return acl;
        }

        public void setAcl(String acl) {
            this.acl = acl;
        }

        public String getClientType() {
            return clientType;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getTotalSpace() {
            return totalSpace;
        }

        /**
         * Example: setDeviceId(2), setVolumeId("v10"), then setTotalSpace("500") queues a
         * TOTAL_SPACE record with value "500", keyValue1 "2" and keyValue2 "v10".
         */
        public void setTotalSpace(String totalSpace) {
            this.totalSpace = totalSpace;
            addStatusInfo("total");
        }

        public String getUsedSpace() {
            return usedSpace;
        }

        public void setUsedSpace(String usedSpace) {
            this.usedSpace = usedSpace;
            addStatusInfo("used");

        }

        public String getAvailSpace() {
            return availSpace;
        }

        /**
         * Stores the available space and retries only the AVAILABLE_SPACE record.
         */
        public void setAvailSpace(String availSpace) {
            this.availSpace = availSpace;
            addStatusInfo("avail");

        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }


        /**
         * Same pattern as the file system version, with three tags: the tag selects one branch of
         * the else-if chain, and each branch also needs a false flag, a non-null volumeId and its
         * size. Records carry null patterns and the VNXVolume table name.
         */
        private void addStatusInfo(String source)
        {
            if(!isAvailSizeAdded && source.equals("avail") && volumeId!=null && availSpace!=null)
            {
                isAvailSizeAdded = true;
                // Builds the AVAILABLE_SPACE record; the value is the raw availSpace string, with
                // no unit attached even when units is set.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("Volume Size", "Volume Available Size : Volume id : "+volumeId+" : AVAILABLE_SPACE : "+availSpace, "Volume Available Size :  Volume Name:"+availSpace,availSpace, "AVAILABLE_SPACE", "RAID_ID",deviceId+"","VOLUME_ID",volumeId, "VNXVolume", null, null);
                statusInfoList.add(statusInfo);
            }
            else if(!isTotalSizeAdded  && source.equals("total") && volumeId!=null && totalSpace!=null)
            {
                isTotalSizeAdded = true;
                // Builds the TOTAL_SPACE record; its entity text carries only the size, not the
                // volume id, so the key value is the only place the id appears apart from the
                // message.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("Volume Size", "Volume Total Size : Volume id : "+volumeId+" : Total Size : "+totalSpace, "Volume Total Size :"+totalSpace,totalSpace, "TOTAL_SPACE", "RAID_ID",deviceId+"","VOLUME_ID",volumeId, "VNXVolume", null, null);
                statusInfoList.add(statusInfo);
            }
            else if(!isUsedSizeAdded  && source.equals("used") && volumeId!=null && usedSpace!=null)
            {
                isUsedSizeAdded = true;
                // Builds the USED_SPACE record with the same keys and table as the other two.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("Volume Size", "Volume Used Size : Volume id : "+volumeId+" : Total Size : "+usedSpace, "Volume Used Size :"+usedSpace,usedSpace, "USED_SPACE", "RAID_ID",deviceId+"","VOLUME_ID",volumeId, "VNXVolume", null, null);
                statusInfoList.add(statusInfo);
            }
        }

        @Override
        public String toString() {
            return "[\nDeviceId:" + deviceId + "\nVolume Id :" + volumeId + "\nVolume Name :" + volumeName + "\nType :" + type + "\ninUse :" + inUse +
                    "\nAcl :" + acl +"\nClientType :" + clientType + "\nClient Id :" + clientId + "\nTotal Space:" + totalSpace + "\nAvail Space:" + availSpace+
                    "\nUsed Space:"+usedSpace+"\nUnits:"+units+"]";
        }
    }

    /**
     * Describes one replication session and reports three statuses, source, network and
     * destination, each keyed by RAID_ID/deviceId and SESSION_NAME/sessionName in VNXReplicate and
     * checked against the control station patterns. Transfer sizes, rates and times are plain text
     * fields with no side effects.
     */
    public class EMCVNXFileReplicate{
        private long deviceId;
        private String sessionId;
        private String sessionName;
        private String sourceStatus;
        private String networkStatus;
        private String destinationStatus;
        private String lastSyncTime;
        private String type;
        private String celerraNetworkServer;
        private String dartInterconnect;
        private String peerDartInterconnect;
        private String replicationRole;
        private String sourceFileSystem;
        private String sourceDataMover;
        private String sourceInterface;
        private String controlPort;
        private String sourceCurrentDataPort;
        private String destinationFileSystem;
        private String destinationDataMover;
        private String destinationInterface;
        private String destinationControlPort;
        private String destinationDataPort;
        private String maxOutOfSyncTime;
        private String nextTransferSize;
        private String latestSnapSource;
        private String latestSnapDestination;
        private String currentTransferSize;
        private String currentTransferRemain;
        private String estimatedCompletionTime;
        private String isCurrentTransferFullCopy;
        private String currentTransferRate;
        private String currentReadRate;
        private String currentWriteRate;
        private String previousTransferRate;
        private String previousReadRate;
        private String previousWriteRate;
        private String averageTransferRate;
        private String averageReadRate;
        private String averageWriteRate;
        /**
         * Unit label for the transfer figures, kept separately; nothing here applies it to the
         * size or rate fields.
         */
        private String transferUnit;
        /**
         * One flag per reported status. Each is set once its record is queued and never cleared.
         */
        private boolean isSourceStatusAdded;
        private boolean isNetworkStatusAdded;
        private boolean isDestinationStatusAdded;

        public String getTransferUnit() {
            return transferUnit;
        }

        public void setTransferUnit(String transferUnit) {
            this.transferUnit = transferUnit;
        }


        public long getDeviceId() {
            return deviceId;
        }

        /**
         * Read when a status record is built, so it must be set before setSessionName or the
         * status setter that completes the record.
         */
        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionName() {
            return sessionName;
        }

        /**
         * Stores the name and retries all three status records, so statuses that were set earlier
         * are reported now, one record for each status that is already non-null.
         */
        public void setSessionName(String sessionName) {
            this.sessionName = sessionName;
            addStatusInfo("source");
            addStatusInfo("network");
            addStatusInfo("destination");
        }

        public String getSourceStatus() {
            return sourceStatus;
        }

        /**
         * Stores the source status and retries only the SOURCE_STATUS record, which waits for
         * sessionName if it is still null.
         */
        public void setSourceStatus(String sourceStatus) {
            this.sourceStatus = sourceStatus;
            addStatusInfo("source");
        }

        public String getNetworkStatus() {
            return networkStatus;
        }

        public void setNetworkStatus(String networkStatus) {
            this.networkStatus = networkStatus;
            addStatusInfo("network");
        }

        public String getDestinationStatus() {
            return destinationStatus;
        }

        /**
         * Stores the destination status and retries only the DESTINATION_STATUS record.
         */
        public void setDestinationStatus(String destinationStatus) {
            this.destinationStatus = destinationStatus;
            addStatusInfo("destination");
        }

        public String getLastSyncTime() {
            return lastSyncTime;
        }

        public void setLastSyncTime(String lastSyncTime) {
            this.lastSyncTime = lastSyncTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCelerraNetworkServer() {
            return celerraNetworkServer;
        }

        public void setCelerraNetworkServer(String celerraNetworkServer) {
            this.celerraNetworkServer = celerraNetworkServer;
        }

        public String getDartInterconnect() {
            return dartInterconnect;
        }

        public void setDartInterconnect(String dartInterconnect) {
            this.dartInterconnect = dartInterconnect;
        }

        public String getPeerDartInterconnect() {
            return peerDartInterconnect;
        }

        public void setPeerDartInterconnect(String peerDartInterconnect) {
            this.peerDartInterconnect = peerDartInterconnect;
        }

        public String getReplicationRole() {
            return replicationRole;
        }

        public void setReplicationRole(String replicationRole) {
            this.replicationRole = replicationRole;
        }

        public String getSourceFileSystem() {
            return sourceFileSystem;
        }

        public void setSourceFileSystem(String sourceFileSystem) {
            this.sourceFileSystem = sourceFileSystem;
        }

        public String getSourceDataMover() {
            return sourceDataMover;
        }

        public void setSourceDataMover(String sourceDataMover) {
            this.sourceDataMover = sourceDataMover;
        }

        public String getSourceInterface() {
            return sourceInterface;
        }

        public void setSourceInterface(String sourceInterface) {
            this.sourceInterface = sourceInterface;
        }

        public String getControlPort() {
            return controlPort;
        }

        public void setControlPort(String controlPort) {
            this.controlPort = controlPort;
        }

        public String getSourceCurrentDataPort() {
            return sourceCurrentDataPort;
        }

        public void setSourceCurrentDataPort(String sourceCurrentDataPort) {
            this.sourceCurrentDataPort = sourceCurrentDataPort;
        }

        public String getDestinationFileSystem() {
            return destinationFileSystem;
        }

        public void setDestinationFileSystem(String destinationFileSystem) {
            this.destinationFileSystem = destinationFileSystem;
        }

        public String getDestinationDataMover() {
            return destinationDataMover;
        }

        public void setDestinationDataMover(String destinationDataMover) {
            this.destinationDataMover = destinationDataMover;
        }

        public String getDestinationInterface() {
            return destinationInterface;
        }

        public void setDestinationInterface(String destinationInterface) {
            this.destinationInterface = destinationInterface;
        }

        public String getDestinationControlPort() {
            return destinationControlPort;
        }

        public void setDestinationControlPort(String destinationControlPort) {
            this.destinationControlPort = destinationControlPort;
        }

        public String getDestinationDataPort() {
            return destinationDataPort;
        }

        public void setDestinationDataPort(String destinationDataPort) {
            this.destinationDataPort = destinationDataPort;
        }

        public String getMaxOutOfSyncTime() {
            return maxOutOfSyncTime;
        }

        public void setMaxOutOfSyncTime(String maxOutOfSyncTime) {
            this.maxOutOfSyncTime = maxOutOfSyncTime;
        }

        public String getNextTransferSize() {
            return nextTransferSize;
        }

        public void setNextTransferSize(String nextTransferSize) {
            this.nextTransferSize = nextTransferSize;
        }

        public String getLatestSnapSource() {
            return latestSnapSource;
        }

        public void setLatestSnapSource(String latestSnapSource) {
            this.latestSnapSource = latestSnapSource;
        }

        public String getLatestSnapDestination() {
            return latestSnapDestination;
        }

        public void setLatestSnapDestination(String latestSnapDestination) {
            this.latestSnapDestination = latestSnapDestination;
        }

        public String getCurrentTransferSize() {
            return currentTransferSize;
        }

        public void setCurrentTransferSize(String currentTransferSize) {
            this.currentTransferSize = currentTransferSize;
        }

        public String getCurrentTransferRemain() {
            return currentTransferRemain;
        }

        public void setCurrentTransferRemain(String currentTransferRemain) {
            this.currentTransferRemain = currentTransferRemain;
        }

        public String getEstimatedCompletionTime() {
            return estimatedCompletionTime;
        }

        public void setEstimatedCompletionTime(String estimatedCompletionTime) {
            this.estimatedCompletionTime = estimatedCompletionTime;
        }

        public String getIsCurrentTransferFullCopy() {
            return isCurrentTransferFullCopy;
        }

        public void setIsCurrentTransferFullCopy(String isCurrentTransferFullCopy) {
            this.isCurrentTransferFullCopy = isCurrentTransferFullCopy;
        }

        public String getCurrentTransferRate() {
            return currentTransferRate;
        }

        public void setCurrentTransferRate(String currentTransferRate) {
            this.currentTransferRate = currentTransferRate;
        }

        public String getCurrentReadRate() {
            return currentReadRate;
        }

        public void setCurrentReadRate(String currentReadRate) {
            this.currentReadRate = currentReadRate;
        }

        public String getCurrentWriteRate() {
            return currentWriteRate;
        }

        public void setCurrentWriteRate(String currentWriteRate) {
            this.currentWriteRate = currentWriteRate;
        }

        public String getPreviousTransferRate() {
            return previousTransferRate;
        }

        public void setPreviousTransferRate(String previousTransferRate) {
            this.previousTransferRate = previousTransferRate;
        }

        public String getPreviousReadRate() {
            return previousReadRate;
        }

        public void setPreviousReadRate(String previousReadRate) {
            this.previousReadRate = previousReadRate;
        }

        public String getPreviousWriteRate() {
            return previousWriteRate;
        }

        public void setPreviousWriteRate(String previousWriteRate) {
            this.previousWriteRate = previousWriteRate;
        }

        public String getAverageTransferRate() {
            return averageTransferRate;
        }

        public void setAverageTransferRate(String averageTransferRate) {
            this.averageTransferRate = averageTransferRate;
        }

        public String getAverageReadRate() {
            return averageReadRate;
        }

        public void setAverageReadRate(String averageReadRate) {
            this.averageReadRate = averageReadRate;
        }

        public String getAverageWriteRate() {
            return averageWriteRate;
        }

        public void setAverageWriteRate(String averageWriteRate) {
            this.averageWriteRate = averageWriteRate;
        }

        /**
         * Uses three separate ifs instead of an else-if chain. Since statusEnv equals at most one
         * of the three tags, at most one record is added per call either way, and an unknown tag
         * adds nothing.
         */
        private void addStatusInfo(String statusEnv)
        {
            if(!isSourceStatusAdded && statusEnv.equals("source") && sessionName!=null && sourceStatus!=null)
            {
                isSourceStatusAdded = true;
                // Example: deviceId 4, session "s1" and source status "ok" give value "ok", column
                // SOURCE_STATUS, keyValue1 "4" and keyValue2 "s1", with the one-entry success
                // array and the empty failure array.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("Replicate Session", "Replicate Session Source Status : Session Name : "+sessionName+" : Status : "+sourceStatus, "Replicate Session Source Status:"+sessionName,sourceStatus, "SOURCE_STATUS", "RAID_ID",deviceId+"","SESSION_NAME",sessionName, "VNXReplicate", SUCCESS_PATTERN_CONTROL_STATION, FAILURE_PATTERN_CONTROL_STATION);
                statusInfoList.add(statusInfo);
            }
            if(!isNetworkStatusAdded && statusEnv.equals("network") && sessionName!=null && networkStatus!=null)
            {
                isNetworkStatusAdded = true;
                // NETWORK_STATUS record; it is built from networkStatus but otherwise matches the
                // source record, including the shared pattern arrays.
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("Replicate Session", "Replicate Session Network Status : Session Name : "+sessionName+" : Status : "+networkStatus, "Replicate Session Network Status:"+sessionName,networkStatus, "NETWORK_STATUS", "RAID_ID",deviceId+"","SESSION_NAME",sessionName, "VNXReplicate", SUCCESS_PATTERN_CONTROL_STATION, FAILURE_PATTERN_CONTROL_STATION);
                statusInfoList.add(statusInfo);
            }
            if(!isDestinationStatusAdded && statusEnv.equals("destination") && sessionName!=null && destinationStatus!=null)
            {
                isDestinationStatusAdded = true;
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("Replicate Session", "Replicate Session Destination Status : Session Name : "+sessionName+" : Status : "+destinationStatus, "Replicate Session Destination Status:"+sessionName,destinationStatus, "DESTINATION_STATUS", "RAID_ID",deviceId+"","SESSION_NAME",sessionName, "VNXReplicate", SUCCESS_PATTERN_CONTROL_STATION, FAILURE_PATTERN_CONTROL_STATION);
                statusInfoList.add(statusInfo);
            }
        }

        /**
         * Dumps every session field, statuses and transfer figures included, one per line inside
         * brackets.
         */
        @Override
        public String toString(){
            return "[\n Device Id :" + deviceId + "\nSessi9n Id :" + sessionId + "\nSession Name :" + sessionName+"\nSoruce Status:"+sourceStatus +"\nDestination Status:"+destinationStatus+
                    "\nNetwork Status :"+networkStatus+"\nLastSyncTime :"+lastSyncTime+"\nType :"+type+"\nCelerraNetworkServer:"+celerraNetworkServer+"\nDart Interconnect:"+dartInterconnect+
                    "\nPeer Dart Interconnect:"+peerDartInterconnect+"\nReplication Role:"+replicationRole+"\nSource File System :"+sourceFileSystem+"\nSource Data Mover:"+sourceDataMover+"\nSource Interface :"+sourceInterface+
                    "\nControlPort :"+controlPort+"\nsSourceCurrentData Port :"+sourceCurrentDataPort+"\nDestination File System :"+destinationFileSystem+"\nDestination Data Mover :"+destinationDataMover +
                    "\nDestination Interface :"+destinationInterface+"\nDestination Control Port :"+destinationControlPort+"\nDestination Data Port :"+destinationDataPort+"\nMax Out of sync time :"+maxOutOfSyncTime+
                    "\nNext Transfer Size :"+nextTransferSize+"\nLatest Snap Source :"+latestSnapSource+"\nLatest Snap Destination :"+latestSnapDestination+"\nCurrent Transfer Size :"+currentTransferSize+
                    "\nCurrent Transfer Remain :"+currentTransferRemain+"\nEstimated Completion Time:"+estimatedCompletionTime+"\nIs Current Transfer Full Copy "+isCurrentTransferFullCopy+"\nCurrent Transfer Rate :"+
                    currentTransferRate+"\nCurrent Read Rate :"+currentReadRate+"\nCurrent Write write :"+currentWriteRate+"\nPrevious Transfer Rate :"+previousTransferRate+"\nPrevious Read Rate :"+previousReadRate+
                    "\nPrevious Write write :"+previousWriteRate+"\nAverage Transfer Rate :"+averageTransferRate+"\nAverage Read Rate :"+averageReadRate+"\nAverage Write write :"+averageWriteRate+"]";
        }
    }

    /**
     * Plain holder for one mirror's attributes; no setter reports status or touches shared lists,
     * so its state and condition never reach statusInfoList.
     */
    public class EMCVNXFileMirrorView{
        private long deviceId;
        private String name;
        private String description;
        private String uid;
        private String state;
        private String role;
        private String condition;
        private String recoveryPolicy;
        private String numOfMirrors;
        private String mode;
        private String owner;
        private String mirroredDisks;
        private String localClariionId;
        private String remoteClariionId;
        private String mirrorDirection;

        public long getDeviceId()
        {
            return deviceId;
        }

        public void setDeviceId(long deviceId)
        {
            this.deviceId = deviceId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getRecoveryPolicy() {
            return recoveryPolicy;
        }

        public void setRecoveryPolicy(String recoveryPolicy) {
            this.recoveryPolicy = recoveryPolicy;
        }

        public String getNumOfMirrors() {
            return numOfMirrors;
        }

        public void setNumOfMirrors(String numOfMirrors) {
            this.numOfMirrors = numOfMirrors;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getMirroredDisks() {
            return mirroredDisks;
        }

        public void setMirroredDisks(String mirroredDisks) {
            this.mirroredDisks = mirroredDisks;
        }

        public String getLocalClariionId() {
            return localClariionId;
        }

        public void setLocalClariionId(String localClariionId) {
            this.localClariionId = localClariionId;
        }

        public String getRemoteClariionId() {
            return remoteClariionId;
        }

        public void setRemoteClariionId(String remoteClariionId) {
            this.remoteClariionId = remoteClariionId;
        }

        public String getMirrorDirection() {
            return mirrorDirection;
        }

        public void setMirrorDirection(String mirrorDirection) {
            this.mirrorDirection = mirrorDirection;
        }


        @Override
        public String toString(){
            return "[\nDeviceId :"+deviceId+"\nName:"+name+"\nDescription :"+description+"\nUID:"+ uid +"\nState:"+state+"\nRole:"+role+"\nCondition:"+condition+"\nRecovery Policy :"+recoveryPolicy+
                    "\nNumber of Mirrors:"+numOfMirrors+"\nMode:"+mode+"\nOwner:"+owner+"\nMirrored Disk:"+mirroredDisks+"\nLocal ClariionId :"+localClariionId+"\nRemote Clariion Id :" + remoteClariionId +
                    "\nMirror Direction :"+mirrorDirection+"]";
        }

    }

    /**
     * Describes one environment component and reports its power and temperature statuses into
     * VNXEnvironment, keyed by RAID_ID/deviceId and COMPONENT_NAME/componentName and checked
     * against the environment patterns. Present and rolling-average readings are stored but never
     * reported.
     */
    public class EMCVNXFileEnvironment {
        private long deviceId;
        private String componentName;
        private String powerStatus;
        private String presentPower;
        private String rollingAveragePower;
        private String temperatureStatus;
        private String presentTemperatue;
        private String rollingAverageTemperature;
        /**
         * One flag per reported status, set once its record is queued and never cleared.
         */
        private boolean isPowerStatusAdded;
        private boolean isTemperatureStatusAdded;

        public long getDeviceId() {
            return deviceId;
        }

        /**
         * Read when a status record is built, so it should precede the setter that completes a
         * power or temperature record.
         */
        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getComponentName() {
            return componentName;
        }

        /**
         * Stores the name and retries both records, power first and then temperature, so statuses
         * set earlier are reported now.
         */
        public void setComponentName(String componentName) {
            this.componentName = componentName;
            addStatusInfo("power");
            addStatusInfo("temperature");
        }

        public String getPowerStatus() {
            return powerStatus;
        }

        /**
         * Stores the power status and retries only the POWER_STATUS record.
         */
        public void setPowerStatus(String powerStatus) {
            this.powerStatus = powerStatus;
            addStatusInfo("power");
        }

        public String getPresentPower() {
            return presentPower;
        }

        public void setPresentPower(String presentPower) {
            this.presentPower = presentPower;
        }

        public String getRollingAveragePower() {
            return rollingAveragePower;
        }

        public void setRollingAveragePower(String rollingAveragePower) {
            this.rollingAveragePower = rollingAveragePower;
        }

        public String getTemperatureStatus() {
            return temperatureStatus;
        }

        /**
         * Stores the temperature status and retries only the TEMPERATURE_STATUS record.
         */
        public void setTemperatureStatus(String temperatureStatus) {
            this.temperatureStatus = temperatureStatus;
            addStatusInfo("temperature");
        }

        public String getPresentTemperatue() {
            return presentTemperatue;
        }

        public void setPresentTemperatue(String presentTemperatue) {
            this.presentTemperatue = presentTemperatue;
        }

        public String getRollingAverageTemperature() {
            return rollingAverageTemperature;
        }

        public void setRollingAverageTemperature(String rollingAverageTemperature) {
            this.rollingAverageTemperature = rollingAverageTemperature;
        }

        /**
         * Checks temperature before power, but each call matches only one tag, so the order
         * affects nothing within a call. When setComponentName triggers both, power is queued
         * before temperature because it is called first.
         */
        private void addStatusInfo(String statusEnv)
        {
            if(!isTemperatureStatusAdded && statusEnv.equals("temperature") && componentName!=null && temperatureStatus!=null)
            {
                isTemperatureStatusAdded = true;
                // Example: deviceId 6, component "c1" and temperature status "ok" give value "ok",
                // column TEMPERATURE_STATUS and keyValue2 "c1".
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("ENVIRONMENT", "Environment Temperature  Status : Component Name : "+componentName+" : Status : "+temperatureStatus, "Environment  Temperature Status:"+componentName,temperatureStatus, "TEMPERATURE_STATUS", "RAID_ID",deviceId+"","COMPONENT_NAME",componentName, "VNXEnvironment", SUCCESS_PATTERN_ENVIRONMENT, FAILURE_PATTERN_ENVIRONMENT);
                statusInfoList.add(statusInfo);
            }
            if(!isPowerStatusAdded && statusEnv.equals("power") && componentName!=null && powerStatus!=null)
            {
                isPowerStatusAdded = true;
                EMCVNXFileStatusInfo statusInfo = new EMCVNXFileStatusInfo("ENVIRONMENT", "Environment Power  Status  : Component Name : "+componentName+" : Status : "+powerStatus, "Environment  Power Status:"+componentName,powerStatus, "POWER_STATUS", "RAID_ID",deviceId+"","COMPONENT_NAME",componentName, "VNXEnvironment", SUCCESS_PATTERN_ENVIRONMENT, FAILURE_PATTERN_ENVIRONMENT);
                statusInfoList.add(statusInfo);
            }
        }

        @Override
        public String toString() {
            return "[\n Device id :" + deviceId + "\nComponent Name :" + componentName + "\nPower Status :" + powerStatus + "\nPresent Power :" + presentPower +
                    "\nRolling Average Power:" + rollingAveragePower + "\nTemperature Status :" + temperatureStatus + "\nPresent Temperature :" + presentTemperatue +
                    "\nRolling Average Temperatue :" + rollingAverageTemperature +"]";

        }

    }

    /**
     * Plain holder for deduplication settings and results of one file system. Its setFileSystemId
     * stores the id only: unlike EMCVNXFileSystem's setter, it adds nothing to fileSystemIdList
     * and queues no status record.
     */
    public class EMCVNXFileDeduplication {
        private long deviceId;
        private String fileSystemId;
        private String fileSystemName;
        private String deduplicationState;
        private String status;
        private String lastFileScan;
        private String numFilesScanned;
        private String numFilesDeduped;
        private String fileSystemCapacity;
        private String usedCapacity;
        private String spaceSaved;
        private String caseSensitive;
        private String duplicateDetectionMethod;
        private String accessTime;
        private String modificationTime;
        private String minimumSize;
        private String maximumSize;
        private String fileExcludedList;
        private String minimumScanInterval;
        private String savvolThreshold;
        private String backupDataThreshold;
        private String cifsCompressedEnabled;
        private String pathExcludedList;
        private String compressionMethod;



        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getFileSystemId() {
            return fileSystemId;
        }

        public void setFileSystemId(String fileSystemId) {
            this.fileSystemId = fileSystemId;
        }

        public String getFileSystemName() {
            return fileSystemName;
        }

        public void setFileSystemName(String fileSystemName) {
            this.fileSystemName = fileSystemName;
        }

        public String getDeduplicationState() {
            return deduplicationState;
        }

        public void setDeduplicationState(String deduplicationState) {
            this.deduplicationState = deduplicationState;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Stored only; unlike the mover classes, this status never produces a record.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getLastFileScan() {
            return lastFileScan;
        }

        public void setLastFileScan(String lastFileScan) {
            this.lastFileScan = lastFileScan;
        }

        public String getNumFilesScanned() {
            return numFilesScanned;
        }

        public void setNumFilesScanned(String numFilesScanned) {
            this.numFilesScanned = numFilesScanned;
        }

        public String getNumFilesDeduped() {
            return numFilesDeduped;
        }

        public void setNumFilesDeduped(String numFilesDeduped) {
            this.numFilesDeduped = numFilesDeduped;
        }

        public String getFileSystemCapacity() {
            return fileSystemCapacity;
        }

        public void setFileSystemCapacity(String fileSystemCapacity) {
            this.fileSystemCapacity = fileSystemCapacity;
        }

        public String getUsedCapacity() {
            return usedCapacity;
        }

        public void setUsedCapacity(String usedCapacity) {
            this.usedCapacity = usedCapacity;
        }

        public String getSpaceSaved() {
            return spaceSaved;
        }

        public void setSpaceSaved(String spaceSaved) {
            this.spaceSaved = spaceSaved;
        }

        public String getCaseSensitive() {
            return caseSensitive;
        }

        public void setCaseSensitive(String caseSensitive) {
            this.caseSensitive = caseSensitive;
        }

        public String getDuplicateDetectionMethod() {
            return duplicateDetectionMethod;
        }

        public void setDuplicateDetectionMethod(String duplicateDetectionMethod) {
            this.duplicateDetectionMethod = duplicateDetectionMethod;
        }

        public String getAccessTime() {
            return accessTime;
        }

        public void setAccessTime(String accessTime) {
            this.accessTime = accessTime;
        }

        public String getModificationTime() {
            return modificationTime;
        }

        public void setModificationTime(String modificationTime) {
            this.modificationTime = modificationTime;
        }

        public String getMinimumSize() {
            return minimumSize;
        }

        public void setMinimumSize(String minimumSize) {
            this.minimumSize = minimumSize;
        }

        public String getMaximumSize() {
            return maximumSize;
        }

        public void setMaximumSize(String maximumSize) {
            this.maximumSize = maximumSize;
        }

        public String getFileExcludedList() {
            return fileExcludedList;
        }

        public void setFileExcludedList(String fileExcludedList) {
            this.fileExcludedList = fileExcludedList;
        }

        public String getMinimumScanInterval() {
            return minimumScanInterval;
        }

        public void setMinimumScanInterval(String minimumScanInterval) {
            this.minimumScanInterval = minimumScanInterval;
        }

        public String getSavvolThreshold() {
            return savvolThreshold;
        }

        public void setSavvolThreshold(String savvolThreshold) {
            this.savvolThreshold = savvolThreshold;
        }

        public String getBackupDataThreshold() {
            return backupDataThreshold;
        }

        public void setBackupDataThreshold(String backupDataThreshold) {
            this.backupDataThreshold = backupDataThreshold;
        }

        public String getCifsCompressedEnabled() {
            return cifsCompressedEnabled;
        }

        public void setCifsCompressedEnabled(String cifsCompressedEnabled) {
            this.cifsCompressedEnabled = cifsCompressedEnabled;
        }

        public String getPathExcludedList() {
            return pathExcludedList;
        }

        public void setPathExcludedList(String pathExcludedList) {
            this.pathExcludedList = pathExcludedList;
        }

        public String getCompressionMethod() {
            return compressionMethod;
        }

        public void setCompressionMethod(String compressionMethod) {
            this.compressionMethod = compressionMethod;
        }

        /**
         * Dumps every deduplication field, one per line inside brackets.
         */
        @Override
        public String toString() {
            return "[\nDevice Id:" + deviceId + "\nFile System Id:" + fileSystemId + "\n File System Name :" + fileSystemName + "\nDedupliacation Status:" + deduplicationState +
                    "\nStatus :" + status + "\nLast Scanned Data:" + lastFileScan + "\nFiles Scanned:" + numFilesScanned + "\nFile Deduplicated:" + numFilesDeduped +
                    "\nFile System Capacity:" + fileSystemCapacity + "\nUsed Capacity :" + usedCapacity + "\nSpace Saved:" + spaceSaved + "\nCase Sensitive:" + caseSensitive +
                    "\nDuplicate Deduction Method" + duplicateDetectionMethod + "\nAccess Time :" + accessTime + "\nModification Time :" + modificationTime +"\nMinimum Size :" + minimumSize+
                    "\nMaximum Size :" + maximumSize+"\nFile Excluded List :" + fileExcludedList + "\nMinimum Scan Interval :" + minimumScanInterval + "\nSavvol Threshold:" + savvolThreshold +
                    "\nBackupData Threshold:" + backupDataThreshold + "\nCifs Compressed Enabled:" + cifsCompressedEnabled + "\nPath Excluded List:" + pathExcludedList +
                    "\nCompression Mode:" + compressionMethod+ "]";
        }

    }

    /**
     * Plain holder for one checkpoint schedule entry of a file system. Its id setter, like the
     * deduplication one, leaves fileSystemIdList untouched.
     */
    public class EMCVNXFileCheckPoint {
        private long deviceId;
        private String fileSystemId;
        private String fileSystemName;
        private String description;
        private String state;
        private String nextRun;

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getFileSystemId() {
            return fileSystemId;
        }

        public void setFileSystemId(String fileSystemId) {
            this.fileSystemId = fileSystemId;
        }

        public String getFileSystemName() {
            return fileSystemName;
        }

        public void setFileSystemName(String fileSystemName) {
            this.fileSystemName = fileSystemName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getNextRun() {
            return nextRun;
        }

        public void setNextRun(String nextRun) {
            this.nextRun = nextRun;
        }

        /**
         * Dumps the checkpoint's fields, one per line inside brackets.
         */
        @Override
        public String toString() {
            return "[\nDeviceId :" + deviceId + "\nFile System id:" + fileSystemId + "\nFile System Name :" + fileSystemName + "\nDescription :" + description +
                    "\nState:" + state + "\nNext Run :" + nextRun + "]";
        }

    }

    /**
     * Holds a status value together with the table, column and key columns it has to be written to.
     */
    public class EMCVNXFileStatusInfo{
        /**
         * Short group label such as "Volume Size" or "ENVIRONMENT"; message and entity hold free
         * text built by the entity classes from their fields when the record is created.
         */
        private String componentName;
        private String message;
        private String entity;
        /**
         * The reported value itself, stored as the same string the entity setter received.
         */
        private String value;
        /**
         * Column name for the value, for example FS_USED_SIZE or MOVER_STATUS.
         */
        private String columnName;
        /**
         * Every record built in this class uses RAID_ID with the device id as text for the first
         * key pair.
         */
        private String keyColumn1;
        private String keyValue1;
        /**
         * Second key pair, for example FS_ID, VOLUME_ID, MOVER_NAME, SESSION_NAME or
         * COMPONENT_NAME; control station records leave both column and value null.
         */
        private String keyColumn2;
        private String keyValue2;
        /**
         * Name of the table for the value, such as VNXFileSystem or VNXReplicate.
         */
        private String tableName;
        /**
         * For size records both patterns are null; for status records they are references to the
         * shared static arrays of the enclosing class.
         */
        private String[] successPattern;
        private String[] failurePattern;

        /**
         * Stores all twelve arguments as given, with no checks or copies. The order is component,
         * message, entity, value, column, first key pair, second key pair, table, then success and
         * failure patterns, and every call in this class follows it.
         */
        public EMCVNXFileStatusInfo(String componentName, String message, String entity, String value, String columnName,
                String keyColumn1, String keyValue1,
                String keyColumn2, String keyValue2 , String tableName,String[] successPattern,String[] failurePattern)
        {
            this.componentName = componentName;
            this.message = message;
            this.entity = entity;
            this.value = value;
            this.columnName = columnName;
            this.keyColumn1 = keyColumn1;
            this.keyValue1 = keyValue1;
            this.keyColumn2 = keyColumn2;
            this.keyValue2 = keyValue2;
            this.tableName = tableName;
            this.successPattern = successPattern;
            this.failurePattern = failurePattern;
        }

        public String getComponentName() {
            return componentName;
        }

        public void setComponentName(String componentName) {
            this.componentName = componentName;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getEntity() {
            return entity;
        }

        public void setEntity(String entity) {
            this.entity = entity;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getKeyColumn1() {
            return keyColumn1;
        }

        public void setKeyColumn1(String keyColumn1) {
            this.keyColumn1 = keyColumn1;
        }

        public String getKeyValue1() {
            return keyValue1;
        }

        public void setKeyValue1(String keyValue1) {
            this.keyValue1 = keyValue1;
        }

        public String getKeyColumn2() {
            return keyColumn2;
        }

        public void setKeyColumn2(String keyColumn2) {
            this.keyColumn2 = keyColumn2;
        }

        public String getKeyValue2() {
            return keyValue2;
        }

        public void setKeyValue2(String keyValue2) {
            this.keyValue2 = keyValue2;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        /**
         * Returns the stored array itself. For status records this is a shared static array, so
         * writing into it changes the pattern for every record that holds it and for records built
         * later.
         */
        public String[] getSuccessPattern() {
            return successPattern;
        }

        public void setSuccessPattern(String[] successPattern) {
            this.successPattern = successPattern;
        }

        public String[] getFailurePattern() {
            return failurePattern;
        }

        public void setFailurePattern(String[] failurePattern) {
            this.failurePattern = failurePattern;
        }

        /**
         * Labels each field with the role the constructor gives it, such as the column to update
         * and the key columns used in a where condition; the patterns are left out of the dump.
         */
        @Override
        public String toString()
        {
            return  "[\nCcompoent Name :"+componentName+"\nMessage:"+message+"\nEntity :"+entity+"\nValue:"+value+
                    "\nColumn Name that has to be updated:"+columnName+"\nKey column used in where condition :"+keyColumn1+"\nValue for the key column used:"+keyValue1+
                    "\nSecond Key column used in where condition:"+keyColumn2+"\nValue for the Second key column used:"+keyValue2+"\nTable Name that has to be update:"+tableName+"\n]";
        }
    }

    /**
     * Plain holder for one CIFS server entry. Unlike the other entity classes it has no deviceId
     * field, and no setter touches the container's shared lists.
     */
    public class EMCVNXFileCIFS{
        private String moverName;
        private String moverType;
        private String numOfThreads;
        private String userMapper;
        private String enabledInterfaces;
        private String disabledInterfaces;
        private String unusedInterfaces;
        private String usedInterfaeces;
        private String domain;
        private String domainFQDN;
        private String domainSITE;
        private String domainRC;
        private String cifsServer;
        private String fullComputerName;
        private String cifsFQDN;
        private String passwordChangeInterval;
        private String passwordVersions;


        public String getMoverName() {
            return moverName;
        }

        public void setMoverName(String moverName) {
            this.moverName = moverName;
        }

        public String getMoverType() {
            return moverType;
        }

        public void setMoverType(String moverType) {
            this.moverType = moverType;
        }

        public String getNumOfThreads() {
            return numOfThreads;
        }

        public void setNumOfThreads(String numOfThreads) {
            this.numOfThreads = numOfThreads;
        }

        public String getUserMapper() {
            return userMapper;
        }

        public void setUserMapper(String userMapper) {
            this.userMapper = userMapper;
        }

        public String getEnabledInterfaces() {
            return enabledInterfaces;
        }

        public void setEnabledInterfaces(String enabledInterfaces) {
            this.enabledInterfaces = enabledInterfaces;
        }


        public String getDisabledInterfaces() {
            return disabledInterfaces;
        }

        public void setDisabledInterfaces(String disabledInterfaces) {
            this.disabledInterfaces = disabledInterfaces;
        }

        public String getUnusedInterfaces() {
            return unusedInterfaces;
        }

        public void setUnusedInterfaces(String unusedInterfaces) {
            this.unusedInterfaces = unusedInterfaces;
        }

        public String getUsedInterfaeces() {
            return usedInterfaeces;
        }

        public void setUsedInterfaeces(String usedInterfaeces) {
            this.usedInterfaeces = usedInterfaeces;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getDomainFQDN() {
            return domainFQDN;
        }

        public void setDomainFQDN(String domainFQDN) {
            this.domainFQDN = domainFQDN;
        }

        public String getDomainSITE() {
            return domainSITE;
        }

        public void setDomainSITE(String domainSITE) {
            this.domainSITE = domainSITE;
        }

        public String getDomainRC() {
            return domainRC;
        }

        public void setDomainRC(String domainRC) {
            this.domainRC = domainRC;
        }

        public String getCifsServer() {
            return cifsServer;
        }

        public void setCifsServer(String cifsServer) {
            this.cifsServer = cifsServer;
        }

        public String getFullComputerName() {
            return fullComputerName;
        }

        public void setFullComputerName(String fullComputerName) {
            this.fullComputerName = fullComputerName;
        }

        public String getCifsFQDN() {
            return cifsFQDN;
        }

        public void setCifsFQDN(String cifsFQDN) {
            this.cifsFQDN = cifsFQDN;
        }

        public String getPasswordChangeInterval() {
            return passwordChangeInterval;
        }

        public void setPasswordChangeInterval(String passwordChangeInterval) {
            this.passwordChangeInterval = passwordChangeInterval;
        }

        public String getPasswordVersions() {
            return passwordVersions;
        }

        public void setPasswordVersions(String passwordVersions) {
            this.passwordVersions = passwordVersions;
        }

        /**
         * Dumps every CIFS field, one per line inside brackets.
         */
        @Override
        public String toString() {
            return  "[\nmoverName :"+moverName+"\nMover Type:"+moverType+"\nNumber of threads :"+numOfThreads+"\nUser Mapper:"+userMapper+"\nEnabled Interfaces:"+
                    enabledInterfaces+"\nDisabled Interfaces:"+disabledInterfaces+"\nUnused Interfaces:"+unusedInterfaces+"\nUsed Interfaces:"+usedInterfaeces+"\ndomain:"+domain+
                    "\nDomain FQDN:"+domainFQDN+"\nDomain Site :"+domainSITE+"\nDomain RC:"+domainRC+"\nCifs Server:"+cifsServer+"\nFull Computer Name :"+fullComputerName+
                    "\nCIFS FQDN :"+cifsFQDN+"\nPassword Change interval:"+passwordChangeInterval+"\nPassword version:"+passwordVersions+"\n]";
        }

    }

    /**
     * One file-system-to-disk pair. Setting fileSystemId here stores plain data and, unlike
     * EMCVNXFileSystem.setFileSystemId, adds nothing to fileSystemIdList.
     */
    public class EMCVNXFileSystemDiskLink{
        private long deviceId;
        private String fileSystemId;
        private String diskName;

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getFileSystemId() {
            return fileSystemId;
        }

        public void setFileSystemId(String fileSystemId) {
            this.fileSystemId = fileSystemId;
        }

        public String getDiskName() {
            return diskName;
        }

        public void setDiskName(String diskName) {
            this.diskName = diskName;
        }

        @Override
        public String toString()
        {
            return  "[\n Device Id :"+deviceId+"\nFile System Id :"+fileSystemId+"\nDisk Name :"+diskName+"\n]";
        }
    }

    /**
     * One pool-to-volume pair. The volume is named by volumeName, not volumeId, so matching it
     * against volumeIdList needs the volume's name.
     */
    public class EMCVNXFileStoragePoolVolumeLink{
        private long deviceId;
        private String poolId;
        private String volumeName;

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getPoolId() {
            return poolId;
        }

        public void setPoolId(String poolId) {
            this.poolId = poolId;
        }

        public String getVolumeName() {
            return volumeName;
        }

        public void setVolumeName(String volumeName) {
            this.volumeName = volumeName;
        }

        @Override
        public String toString()
        {
            return  "[\n Device Id :"+deviceId+"\nPool Id :"+poolId+"\nVolume Name :"+volumeName+"\n]";
        }

    }

    /**
     * One pool-to-file-system pair, keyed by fileSystemName rather than by the id collected in
     * fileSystemIdList.
     */
    public class EMCVNXFileStoragePoolFSLink{
        private long deviceId;
        private String poolId;
        private String fileSystemName;

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getPoolId() {
            return poolId;
        }

        public void setPoolId(String poolId) {
            this.poolId = poolId;
        }

        public String getFileSystemName() {
            return fileSystemName;
        }

        public void setFileSystemName(String fileSystemName) {
            this.fileSystemName = fileSystemName;
        }


        @Override
        public String toString()
        {
            return  "[\n Device Id :"+deviceId+"\nPool Id :"+poolId+"\nFile System Name :"+fileSystemName+"\n]";
        }

    }

    /**
     * Plain holder for one attached storage array. Counts and water marks are kept as text;
     * nothing here converts or checks them, and no setter reports status.
     */
    public class EMCVNXFileAttachedStorage{
        private long deviceId;
        private String id;
        private String arrayName;
        private String storageType;
        private String modelType;
        private String modelNumber;
        /**
         * Disk, storage group and RAID group counts are strings, so a missing count stays null
         * rather than becoming 0.
         */
        private String numOfDisks;
        private String numOfStorageGroups;
        private String numOfRaidGroups;
        private String lowWaterMark;
        private String highWaterMark;
        private String operatingEnvironment;

        public String getOperatingEnvironment() {
            return operatingEnvironment;
        }

        public void setOperatingEnvironment(String operatingEnvironment) {
            this.operatingEnvironment = operatingEnvironment;
        }

        public void setModelNumber(String modelNumber) {
            this.modelNumber = modelNumber;
        }

        public String getModelNumber() {
            return modelNumber;
        }



        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getArrayName() {
            return arrayName;
        }

        public void setArrayName(String arrayName) {
            this.arrayName = arrayName;
        }

        public String getStorageType() {
            return storageType;
        }

        public void setStorageType(String storageType) {
            this.storageType = storageType;
        }

        public String getModelType() {
            return modelType;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public String getNumOfDisks() {
            return numOfDisks;
        }

        public void setNumOfDisks(String numOfDisks) {
            this.numOfDisks = numOfDisks;
        }

        public String getNumOfStorageGroups() {
            return numOfStorageGroups;
        }

        public void setNumOfStorageGroups(String numOfStorageGroups) {
            this.numOfStorageGroups = numOfStorageGroups;
        }

        public String getNumOfRaidGroups() {
            return numOfRaidGroups;
        }

        public void setNumOfRaidGroups(String numOfRaidGroups) {
            this.numOfRaidGroups = numOfRaidGroups;
        }

        public String getLowWaterMark() {
            return lowWaterMark;
        }

        public void setLowWaterMark(String lowWaterMark) {
            this.lowWaterMark = lowWaterMark;
        }

        public String getHighWaterMark() {
            return highWaterMark;
        }

        public void setHighWaterMark(String highWaterMark) {
            this.highWaterMark = highWaterMark;
        }

        /**
         * Dumps every attached-storage field, one per line inside brackets; fields never set print
         * as null.
         */
        @Override
        public String toString()
        {
            return  "[\nDevice Id :"+deviceId+"\nId :"+id+"\nArrayName:"+arrayName+"\nStorage Type :"+storageType+"\nModel Type:"+modelType+"\nModel Number :"+modelNumber+
                    "\nNumber of Disk:"+numOfDisks+"\nNumber of Storage Groups:"+numOfStorageGroups+"\nNumber of Raid Groups:"+numOfRaidGroups+"\nLow Water Mark:"+lowWaterMark+"\nHigh Water Mark:"+
                    highWaterMark+"]";
        }
    }

}
