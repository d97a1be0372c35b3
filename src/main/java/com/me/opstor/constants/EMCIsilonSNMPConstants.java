package com.me.opstor.constants;

import com.adventnet.snmp.snmp2.SnmpOID;

/**
 * Dotted OID strings for the Isilon SNMP agent, grouped by cluster, node and hardware tables. Each
 * array is read by position, so its order is part of its meaning.
 */
public class EMCIsilonSNMPConstants {

    /**
     * Cluster-level OIDs under 12124.1, 26 entries. getIsilonSnmpOID keeps array positions, so
     * inserting or removing an entry shifts every later index. Append new OIDs at the end to keep
     * existing positions.
     */
    public static final String[] CLUSTERINFO_OIDS = {
            ".1.3.6.1.4.1.12124.1.1.1", // Name: clusterName
            ".1.3.6.1.4.1.12124.1.1.2", // GUID: clusterGuid
            ".1.3.6.1.4.1.12124.1.1.3", // Product: productName
            ".1.3.6.1.4.1.12124.1.1.4", // Version: productVersion
            ".1.3.6.1.4.1.12124.1.1.5", // LastContact timestamp(Long): timeSinceContact
            ".1.3.6.1.4.1.12124.1.1.6", // NodeCount: nodecount
            ".1.3.6.1.4.1.12124.1.1.7", // NodeNamePrefix: nodeNamePrefix
            ".1.3.6.1.4.1.12124.1.2.1.1", // diskSizeBytes
            ".1.3.6.1.4.1.12124.1.2.1.2", // diskSizeUsedBytes
            ".1.3.6.1.4.1.12124.1.2.1.3", // diskSizeAvailBytes
            ".1.3.6.1.4.1.12124.1.2.1.4", // diskCount
            ".1.3.6.1.4.1.12124.1.2.2.1", // dataSizeTotalBytes
            ".1.3.6.1.4.1.12124.1.2.2.2", // dataSizeUsedBytes
            ".1.3.6.1.4.1.12124.1.2.2.3", // dataSizeAvailBytes
            ".1.3.6.1.4.1.12124.1.2.2.4", // dataNodecount
            ".1.3.6.1.4.1.12124.1.2.3.1", // dataProtectionLevel
            ".1.3.6.1.4.1.12124.1.2.3.2", // dataProtectionLevelOverride
            ".1.3.6.1.4.1.12124.1.2.3.3", // dataProtLevelOverrideBypass
            ".1.3.6.1.4.1.12124.1.2.3.4", // dataProtLevelOverrideExpr. This is a time field in epoch.
            ".1.3.6.1.4.1.12124.1.2.3.5", // dataProtectionTheoreticalMax
            ".1.3.6.1.4.1.12124.1.3.1",  // ClusterHealth. 0 = Red (Critical), 1 = Green (Normal).
            ".1.3.6.1.4.1.12124.1.3.2", // entOverview
            ".1.3.6.1.4.1.12124.1.3.3", // entriesIn
            ".1.3.6.1.4.1.12124.1.3.4", // entriesOut
            ".1.3.6.1.4.1.12124.1.3.10", // extStatus, Cluster External Status. healthString
            ".1.3.6.1.4.1.12124.1.3.11", // The last alert message, in the event that the cluster health is red.
    };

    /**
     * Converts each OID string to an SnmpOID, keeping length and order, so result[i] always
     * corresponds to oid[i]. An empty array yields an empty result. A null array throws
     * NullPointerException at oid.length.
     */
    public static SnmpOID[] getIsilonSnmpOID(String[] oid){
        SnmpOID[] snmpoid = new SnmpOID[oid.length];
        for (int i = 0; i < oid.length; i++) {
            snmpoid[i] = new SnmpOID(oid[i]);
        }
        return snmpoid;
    }

    /**
     * License columns 2, 3 and 5 of 5.1.1. Column 4 is not requested.
     */
    public static final String[] LICENSETABLE_OIDS={
            ".1.3.6.1.4.1.12124.1.5.1.1.2",//Module
            ".1.3.6.1.4.1.12124.1.5.1.1.3",//Status
            ".1.3.6.1.4.1.12124.1.5.1.1.5", //ExpDate
    };

    /**
     * Combines three subtrees in one array, in this order: columns 2 to 8 of 13.3.1, then 13.1.1
     * to 13.1.12, then columns 1 to 7 of 13.2.1. That makes 26 entries.
     */
    public static final String[] SNAPSHOTTABLE={
            ".1.3.6.1.4.1.12124.1.13.3.1.2", // snapshotPolicyId
            ".1.3.6.1.4.1.12124.1.13.3.1.3", // snapshotPolicyPath
            ".1.3.6.1.4.1.12124.1.13.3.1.4", // snapshotPolicySchedInterval, The time period after a snapshot is taken, at which time the next snapshot can be taken.
            ".1.3.6.1.4.1.12124.1.13.3.1.5", // snapshotPolicySchedPathExclusive, Snapshot Path Exclusive. The type of configuration for the policy between snapshot and snapshot3.
            ".1.3.6.1.4.1.12124.1.13.3.1.6", // snapshotPolicySchedPathSnap, Snapshot Path Snap. The types of snapshot to take.
            ".1.3.6.1.4.1.12124.1.13.3.1.7", // snapshotPolicySchedPattern, Snapshot Schedule Pattern.
            ".1.3.6.1.4.1.12124.1.13.3.1.8", // snapshotPolicySchedStartTime, While snapshotPolicySchedPattern is based on duration between two snapshots by time, this is for specific-time snapshots. This is the timestamp in epoch format.
            ".1.3.6.1.4.1.12124.1.13.1.1", // snapshotPolicyPathId
            ".1.3.6.1.4.1.12124.1.13.1.2", // snapshotPolicyPathName
            ".1.3.6.1.4.1.12124.1.13.1.3", // snapshotPolicyPathNode
            ".1.3.6.1.4.1.12124.1.13.1.4", // snapshotPolicyPathSavedSnaps
            ".1.3.6.1.4.1.12124.1.13.1.5", // snapshotPolicyPathDiskPercent
            ".1.3.6.1.4.1.12124.1.13.1.6", // snapshotPolicyPathDiskBlocks
            ".1.3.6.1.4.1.12124.1.13.1.7", // snapshotPolicyPathNumberSnapshots
            ".1.3.6.1.4.1.12124.1.13.1.8", // snapshotPolicyPathSnapshotDirs
            ".1.3.6.1.4.1.12124.1.13.1.9", // snapshotPolicyPathSnapshotPolicyModTime
            ".1.3.6.1.4.1.12124.1.13.1.10", // snapshotPolicyPathSnapshotNonPolicyModTime
            ".1.3.6.1.4.1.12124.1.13.1.11", // snapshotPolicyPathFlags
            ".1.3.6.1.4.1.12124.1.13.1.12", // snapshotPolicyPathAlternateStatus
            ".1.3.6.1.4.1.12124.1.13.2.1.1", // snapshotPolicyPathSnapId
            ".1.3.6.1.4.1.12124.1.13.2.1.2", // snapshotPolicyPathSnapName
            ".1.3.6.1.4.1.12124.1.13.2.1.3", // snapshotPolicyPathSnapStatus
            ".1.3.6.1.4.1.12124.1.13.2.1.4", // snapshotPolicyPathSnapType
            ".1.3.6.1.4.1.12124.1.13.2.1.5", // snapshotPolicyPathSnapTime
            ".1.3.6.1.4.1.12124.1.13.2.1.6", // snapshotPolicyPathSnapExpires
            ".1.3.6.1.4.1.12124.1.13.2.1.7", // snapshotPolicyPathSnapSize
    };

    /**
     * The first, third and fourth OIDs of NODESTATUS_OIDS, leaving out clusterClusterNode at
     * 2.1.2.
     */
    public static final String[] NODE_TYPEANDACCESS = {
            ".1.3.6.1.4.1.12124.2.1.1", // clusterHwNode
            ".1.3.6.1.4.1.12124.2.1.3", // clusterNodeName
            ".1.3.6.1.4.1.12124.2.1.4", // clusterOwnLnn
    };

    /**
     * Starts with the same node identity OIDs, 2.1.1 to 2.1.4, then adds 23 per-node values under
     * 2.2, for 27 entries in all.
     */
    public static final String[] NODESTATUS_OIDS = {
            ".1.3.6.1.4.1.12124.2.1.1", // clusterHwNode
            ".1.3.6.1.4.1.12124.2.1.2", // clusterClusterNode
            ".1.3.6.1.4.1.12124.2.1.3", // clusterNodeName
            ".1.3.6.1.4.1.12124.2.1.4", // clusterOwnLnn
            ".1.3.6.1.4.1.12124.2.2.1.1", // nodeLNN
            ".1.3.6.1.4.1.12124.2.2.1.2", // nodeId
            ".1.3.6.1.4.1.12124.2.2.1.3", // nodeStatusFlagsHex
            ".1.3.6.1.4.1.12124.2.2.1.4", // nodeStatus
            ".1.3.6.1.4.1.12124.2.2.2.1", // nodeBytesIn
            ".1.3.6.1.4.1.12124.2.2.2.2", // nodeBytesOut
            ".1.3.6.1.4.1.12124.2.2.2.3", // nodeTotalIn
            ".1.3.6.1.4.1.12124.2.2.2.4", // nodeTotalOut
            ".1.3.6.1.4.1.12124.2.2.3.1", // nodeDiskSizeBytes
            ".1.3.6.1.4.1.12124.2.2.3.2", // nodeDiskSizeUsedBytes
            ".1.3.6.1.4.1.12124.2.2.3.3", // nodeDiskSizeAvailBytes
            ".1.3.6.1.4.1.12124.2.2.3.4", // nodeDiskCount
            ".1.3.6.1.4.1.12124.2.2.3.5", // nodeMemorySize
            ".1.3.6.1.4.1.12124.2.2.3.10.1.1", // snmpphysicalCurrent
            ".1.3.6.1.4.1.12124.2.2.3.10.1.2", // snmpphysicalAvg
            ".1.3.6.1.4.1.12124.2.2.3.10.1.3", // snmpphysicalPeak
            ".1.3.6.1.4.1.12124.2.2.3.10.1.4", // snmpphysicalMode. Intelligent Platform Management Interface information.
            ".1.3.6.1.4.1.12124.2.2.3.10.1.5", // nodeCpuUsageIdle
            ".1.3.6.1.4.1.12124.2.2.52.1.1", // nodeUptime
            ".1.3.6.1.4.1.12124.2.2.52.1.2", // nodeUptimeSeconds
            ".1.3.6.1.4.1.12124.2.2.52.1.3", // nodeLastHardOff.
            ".1.3.6.1.4.1.12124.2.2.52.1.4", // nodeSMBDrop
            ".1.3.6.1.4.1.12124.2.2.52.1.5", // nodeNFSDrop
    };

    public static final String[] NODE_PROTOCOL_STATUS_OIDS={
            ".1.3.6.1.4.1.12124.2.1.1",
            ".1.3.6.1.4.1.12124.2.2.10.1.1",//nodeId
            ".1.3.6.1.4.1.12124.2.2.10.1.2",//nfsClients
            ".1.3.6.1.4.1.12124.2.2.10.1.3",//nfsv2Ops
            ".1.3.6.1.4.1.12124.2.2.10.1.4",//nfsv3Ops
            ".1.3.6.1.4.1.12124.2.2.10.1.5",//nfsv4Ops
            ".1.3.6.1.4.1.12124.2.2.10.1.6",//netReadBytes
            ".1.3.6.1.4.1.12124.2.2.10.1.7",//netWriteBytes
            ".1.3.6.1.4.1.12124.2.2.10.1.8",//nfsOpsOther
            ".1.3.6.1.4.1.12124.2.2.10.1.9",//nfsOpsLookup
            ".1.3.6.1.4.1.12124.2.2.10.1.10",//nfsOpsCreate
            ".1.3.6.1.4.1.12124.2.2.10.1.11",//nfsOpsRemove
            ".1.3.6.1.4.1.12124.2.2.10.1.12",//nfsOpsGetattr
            ".1.3.6.1.4.1.12124.2.2.10.1.13",//nfsOpsSetattr
            ".1.3.6.1.4.1.12124.2.2.10.1.14",//nfsOpsRead
            ".1.3.6.1.4.1.12124.2.2.10.1.15",//nfsOpsWrite
            ".1.3.6.1.4.1.12124.2.2.10.1.16",//netReadBytesCum
            ".1.3.6.1.4.1.12124.2.2.10.1.17",//netWriteBytesCum
    };

    /**
     * Columns 1 to 9 of the 2.52.1 disk table in column order, index first.
     */
    public static final String[] DISKTABLE_OIDS = {
            ".1.3.6.1.4.1.12124.2.52.1.1", // diskTableIndex
            ".1.3.6.1.4.1.12124.2.52.1.2", // diskTableNode
            ".1.3.6.1.4.1.12124.2.52.1.3", // diskTableBay
            ".1.3.6.1.4.1.12124.2.52.1.4", // diskTableType
            ".1.3.6.1.4.1.12124.2.52.1.5", // diskTableState
            ".1.3.6.1.4.1.12124.2.52.1.6", // diskTableLNum. Disk Logical #
            ".1.3.6.1.4.1.12124.2.52.1.7", // diskTableWWN. ID
            ".1.3.6.1.4.1.12124.2.52.1.8", // diskTableSSD
            ".1.3.6.1.4.1.12124.2.52.1.9", // diskTableDescription
    };

    /**
     * Columns 1 to 5 of the 2.51.1 chassis table in column order, index first.
     */
    public static final String[] CHASSISINFO_OIDS = {
            ".1.3.6.1.4.1.12124.2.51.1.1", // chassisIndex
            ".1.3.6.1.4.1.12124.2.51.1.2", // chassisDriveBays
            ".1.3.6.1.4.1.12124.2.51.1.3", // chassisIntegratedFlash. 0 = false ; 1 = true.
            ".1.3.6.1.4.1.12124.2.51.1.4", // chassisDriveCarrier. Disk Carrier display.
            ".1.3.6.1.4.1.12124.2.51.1.5", // chassisHwGenerationName
    };

    /**
     * Columns 1 to 4 of the 2.53.1 fan table in column order, index first.
     */
    public static final String[] FANINFO_OIDS = {
            ".1.3.6.1.4.1.12124.2.53.1.1", // fanIndex
            ".1.3.6.1.4.1.12124.2.53.1.2", // fanName
            ".1.3.6.1.4.1.12124.2.53.1.3", // fanActualSpeed
            ".1.3.6.1.4.1.12124.2.53.1.4", // fanReportedSpeed
    };

    /**
     * Columns 1 to 4 of the 2.54.1 temperature sensor table in column order, index first.
     */
    public static final String[] TEMPARATURESENSORINFO_OIDS = {
            ".1.3.6.1.4.1.12124.2.54.1.1", // sensorIndex
            ".1.3.6.1.4.1.12124.2.54.1.2", // sensorName
            ".1.3.6.1.4.1.12124.2.54.1.3", // sensorReportedTemperature
            ".1.3.6.1.4.1.12124.2.54.1.4", // sensorCriticalTemperature
    };

    /**
     * Columns 1 to 4 of the 2.55.1 power sensor table in column order, index first.
     */
    public static final String[] POWERSENSORINFO_OIDS = {
            ".1.3.6.1.4.1.12124.2.55.1.1", // powerIndex
            ".1.3.6.1.4.1.12124.2.55.1.2", // powerName
            ".1.3.6.1.4.1.12124.2.55.1.3", // powerStatus
            ".1.3.6.1.4.1.12124.2.55.1.4", // powerCurrentPower
    };
}
