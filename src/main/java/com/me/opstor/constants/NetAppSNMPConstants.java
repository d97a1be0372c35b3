/*
 * Keeps NetApp SNMP lookup data in two forms: short label arrays that turn a position into
 * readable text, and OID arrays that name the columns of three disk tables. Each OID array lists
 * its table's columns in ascending order with no gaps, so a column's number minus one is its index
 * in the array. Code that walks these tables can therefore pair a returned value with its column
 * by position alone. Adding, removing or reordering an entry shifts every later index for any
 * reader that relies on position.
 */
package com.me.opstor.constants;

/**
 * Contains constants for data gathering using NetApp SNMP agent.
 */
public class NetAppSNMPConstants {
    /**
     * Four port labels at indexes 0 to 3; an index outside that range throws
     * ArrayIndexOutOfBoundsException, so any value used to pick a label must be checked or mapped
     * into that range first. The strings carry spaces and capital letters, so they suit display
     * rather than matching against raw agent text.
     */
    public static final String[] DISK_PORT = {"Port A", "Port B", "Port Single", "Port None"};
    /**
     * Four spare-disk state names, all lowercase with no separators, e.g. index 1 gives
     * "addingspare". "offline" appears both here and as the last entry of DISK_STATUS, so a state
     * string alone cannot tell which list it came from, and a case-sensitive equals will not match
     * text that differs only in case.
     */
    public static final String[] SPARE_DISK_STATUS = {"spare", "addingspare", "bypassed", "offline"};
    /**
     * Eight state names for disks in use, indexes 0 to 7, written in camel case such as
     * "reconstructionInProgress"; index 5 is "failed" and index 6 "prefailed". Matching with
     * String.equals depends on this exact spelling and case, and a range check against this list
     * must use its length of 8, not the 4 of SPARE_DISK_STATUS.
     */
    public static final String[] DISK_STATUS = {"active", "reconstructionInProgress", "parityReconstructionInProgress", "parityVerificationInProgress", "scrubbingInProgress", "failed", "prefailed", "offline"};

    /**
     * Thirty-five column OIDs sharing one table prefix and ending in .1 through .35 in order.
     * Because column n sits at index n - 1, diskPState, column 16, is read from index 15, and
     * diskPSerialNumber, column 14, from index 13. Indexes 23 to 34 hold the diskPPath columns,
     * which come after all the per-disk columns, so a row can be split into disk fields and path
     * fields at index 23.
     */
    public static final String[] DISK_RAIDP_TABLE = {
            ".1.3.6.1.4.1.789.1.6.10.1.1", // disk.raidPInfo.diskPRaidEntry.diskPSystemID
            ".1.3.6.1.4.1.789.1.6.10.1.2", // disk.raidPInfo.diskPRaidEntry.diskPRaidIndex
            ".1.3.6.1.4.1.789.1.6.10.1.3", // disk.raidPInfo.diskPRaidEntry.diskPPrevSystemName
            ".1.3.6.1.4.1.789.1.6.10.1.4", // disk.raidPInfo.diskPRaidEntry.diskPPrevSystemID
            ".1.3.6.1.4.1.789.1.6.10.1.5", // disk.raidPInfo.diskPRaidEntry.diskPPrevRaidName
            ".1.3.6.1.4.1.789.1.6.10.1.6", // disk.raidPInfo.diskPRaidEntry.diskPPrevRaidIndex
            ".1.3.6.1.4.1.789.1.6.10.1.7", // disk.raidPInfo.diskPRaidEntry.diskPHostName
            ".1.3.6.1.4.1.789.1.6.10.1.8", // disk.raidPInfo.diskPRaidEntry.diskPTotalBytes
            ".1.3.6.1.4.1.789.1.6.10.1.9", // disk.raidPInfo.diskPRaidEntry.diskPMirrorTotalBytes
            ".1.3.6.1.4.1.789.1.6.10.1.10", // disk.raidPInfo.diskPRaidEntry.diskPTargetID
            ".1.3.6.1.4.1.789.1.6.10.1.11", // disk.raidPInfo.diskPRaidEntry.diskPTargetLun
            ".1.3.6.1.4.1.789.1.6.10.1.12", // disk.raidPInfo.diskPRaidEntry.diskPMirrorTargetID
            ".1.3.6.1.4.1.789.1.6.10.1.13", // disk.raidPInfo.diskPRaidEntry.diskPVendorName
            ".1.3.6.1.4.1.789.1.6.10.1.14", // disk.raidPInfo.diskPRaidEntry.diskPSerialNumber
            ".1.3.6.1.4.1.789.1.6.10.1.15", // disk.raidPInfo.diskPRaidEntry.diskPOrdinal
            ".1.3.6.1.4.1.789.1.6.10.1.16", // disk.raidPInfo.diskPRaidEntry.diskPState
            ".1.3.6.1.4.1.789.1.6.10.1.17", // disk.raidPInfo.diskPRaidEntry.diskPMirrorState
            ".1.3.6.1.4.1.789.1.6.10.1.18", // disk.raidPInfo.diskPRaidEntry.diskPRoleName
            ".1.3.6.1.4.1.789.1.6.10.1.19", // disk.raidPInfo.diskPRaidEntry.diskPMirrorPath
            ".1.3.6.1.4.1.789.1.6.10.1.20", // disk.raidPInfo.diskPRaidEntry.diskPMirrorVendorName
            ".1.3.6.1.4.1.789.1.6.10.1.21", // disk.raidPInfo.diskPRaidEntry.diskPMirrorSerialNumber
            ".1.3.6.1.4.1.789.1.6.10.1.22", // disk.raidPInfo.diskPRaidEntry.diskPMirrorOrdinal
            ".1.3.6.1.4.1.789.1.6.10.1.23", // disk.raidPInfo.diskPRaidEntry.diskPMirrorRoleName
            ".1.3.6.1.4.1.789.1.6.10.1.24", // disk.raidPInfo.diskPRaidEntry.diskPPathCount
            ".1.3.6.1.4.1.789.1.6.10.1.25", // disk.raidPInfo.diskPRaidEntry.diskPPathIndex
            ".1.3.6.1.4.1.789.1.6.10.1.26", // disk.raidPInfo.diskPRaidEntry.diskPPathSystemID
            ".1.3.6.1.4.1.789.1.6.10.1.27", // disk.raidPInfo.diskPRaidEntry.diskPPathTargetPortID
            ".1.3.6.1.4.1.789.1.6.10.1.28", // disk.raidPInfo.diskPRaidEntry.diskPPathPortName
            ".1.3.6.1.4.1.789.1.6.10.1.29", // disk.raidPInfo.diskPRaidEntry.diskPPathWWNN
            ".1.3.6.1.4.1.789.1.6.10.1.30", // disk.raidPInfo.diskPRaidEntry.diskPPathWWPN
            ".1.3.6.1.4.1.789.1.6.10.1.31", // disk.raidPInfo.diskPRaidEntry.diskPPathAdapter
            ".1.3.6.1.4.1.789.1.6.10.1.32", // disk.raidPInfo.diskPRaidEntry.diskPPathChannel
            ".1.3.6.1.4.1.789.1.6.10.1.33", // disk.raidPInfo.diskPRaidEntry.diskPPathLoopID
            ".1.3.6.1.4.1.789.1.6.10.1.34", // disk.raidPInfo.diskPRaidEntry.diskPPathPortID
            ".1.3.6.1.4.1.789.1.6.10.1.35", // disk.raidPInfo.diskPRaidEntry.diskPPathCardName
    };

    /**
     * Thirty-seven RAID group column OIDs under one prefix, numbered .1 to .37 with no gaps, so
     * each column again sits at its number minus one: diskRaidGrpName, column 4, is at index 3 and
     * diskRaidGrpState at index 4. Most later columns come in groups of a percent-done value, a
     * rate or quality value and an IsMirror flag, so indexes 5 to 7 cover reconstruct and 8 to 10
     * cover resync, though not always in the same order within a group.
     */
    public static final String[] DISK_RAIDV_TABLE = {
            ".1.3.6.1.4.1.789.1.6.2.1.1", // disk.raidInfo.diskRaidGrpEntry.diskRaidIndex
            ".1.3.6.1.4.1.789.1.6.2.1.2", // disk.raidInfo.diskRaidGrpEntry.diskRaidSystemID
            ".1.3.6.1.4.1.789.1.6.2.1.3", // disk.raidInfo.diskRaidGrpEntry.diskRaidPriority
            ".1.3.6.1.4.1.789.1.6.2.1.4", // disk.raidInfo.diskRaidGrpEntry.diskRaidGrpName
            ".1.3.6.1.4.1.789.1.6.2.1.5", // disk.raidInfo.diskRaidGrpEntry.diskRaidGrpState
            ".1.3.6.1.4.1.789.1.6.2.1.6", // disk.raidInfo.diskRaidGrpEntry.diskRaidReconstructPercentDone
            ".1.3.6.1.4.1.789.1.6.2.1.7", // disk.raidInfo.diskRaidGrpEntry.diskRaidIsMirrorReconstruct
            ".1.3.6.1.4.1.789.1.6.2.1.8", // disk.raidInfo.diskRaidGrpEntry.diskRaidReconstructRate
            ".1.3.6.1.4.1.789.1.6.2.1.9", // disk.raidInfo.diskRaidGrpEntry.diskRaidResyncPercentDone
            ".1.3.6.1.4.1.789.1.6.2.1.10", // disk.raidInfo.diskRaidGrpEntry.diskRaidResyncRate
            ".1.3.6.1.4.1.789.1.6.2.1.11", // disk.raidInfo.diskRaidGrpEntry.diskRaidIsMirrorResync
            ".1.3.6.1.4.1.789.1.6.2.1.12", // disk.raidInfo.diskRaidGrpEntry.diskRaidVerifyPercentDone
            ".1.3.6.1.4.1.789.1.6.2.1.13", // disk.raidInfo.diskRaidGrpEntry.diskRaidVerifyRate
            ".1.3.6.1.4.1.789.1.6.2.1.14", // disk.raidInfo.diskRaidGrpEntry.diskRaidIsMirrorVerify
            ".1.3.6.1.4.1.789.1.6.2.1.15", // disk.raidInfo.diskRaidGrpEntry.diskRaidScrubPercentDone
            ".1.3.6.1.4.1.789.1.6.2.1.16", // disk.raidInfo.diskRaidGrpEntry.diskRaidScrubDuration
            ".1.3.6.1.4.1.789.1.6.2.1.17", // disk.raidInfo.diskRaidGrpEntry.diskRaidIsMirrorScrub
            ".1.3.6.1.4.1.789.1.6.2.1.18", // disk.raidInfo.diskRaidGrpEntry.diskRaidIsRecons
            ".1.3.6.1.4.1.789.1.6.2.1.19", // disk.raidInfo.diskRaidGrpEntry.diskRaidReconsPercentDone
            ".1.3.6.1.4.1.789.1.6.2.1.20", // disk.raidInfo.diskRaidGrpEntry.diskRaidReconsRate
            ".1.3.6.1.4.1.789.1.6.2.1.21", // disk.raidInfo.diskRaidGrpEntry.diskRaidIsMirrorRecons
            ".1.3.6.1.4.1.789.1.6.2.1.22", // disk.raidInfo.diskRaidGrpEntry.diskRaidFailedReconsPercentDone
            ".1.3.6.1.4.1.789.1.6.2.1.23", // disk.raidInfo.diskRaidGrpEntry.diskRaidFailedReconsRate
            ".1.3.6.1.4.1.789.1.6.2.1.24", // disk.raidInfo.diskRaidGrpEntry.diskRaidIsMirrorFailedRecons
            ".1.3.6.1.4.1.789.1.6.2.1.25", // disk.raidInfo.diskRaidGrpEntry.diskRaidVvbnsFreeingPercentDone
            ".1.3.6.1.4.1.789.1.6.2.1.26", // disk.raidInfo.diskRaidGrpEntry.diskRaidIsMirrorVvbnsFreeing
            ".1.3.6.1.4.1.789.1.6.2.1.27", // disk.raidInfo.diskRaidGrpEntry.diskRaidLunBlkRangesPercentDone
            ".1.3.6.1.4.1.789.1.6.2.1.28", // disk.raidInfo.diskRaidGrpEntry.diskRaidLunBlkFreeingRate
            ".1.3.6.1.4.1.789.1.6.2.1.29", // disk.raidInfo.diskRaidGrpEntry.diskRaidIsMirrorLunBlkFreeing
            ".1.3.6.1.4.1.789.1.6.2.1.30", // disk.raidInfo.diskRaidGrpEntry.diskRaidLunBlkClusteringPercentDone
            ".1.3.6.1.4.1.789.1.6.2.1.31", // disk.raidInfo.diskRaidGrpEntry.diskRaidLunBlkClusteringQuality
            ".1.3.6.1.4.1.789.1.6.2.1.32", // disk.raidInfo.diskRaidGrpEntry.diskRaidIsMirrorLunBlkClustering
            ".1.3.6.1.4.1.789.1.6.2.1.33", // disk.raidInfo.diskRaidGrpEntry.diskRaidVvbnsClusteringPercentDone
            ".1.3.6.1.4.1.789.1.6.2.1.34", // disk.raidInfo.diskRaidGrpEntry.diskRaidVvbnsClusteringQuality
            ".1.3.6.1.4.1.789.1.6.2.1.35", // disk.raidInfo.diskRaidGrpEntry.diskRaidIsMirrorVvbnsClustering
            ".1.3.6.1.4.1.789.1.6.2.1.36", // disk.raidInfo.diskRaidGrpEntry.diskRaidTimeToSimpleReconstructIsHugh
            ".1.3.6.1.4.1.789.1.6.2.1.37", // disk.raidInfo.diskRaidGrpEntry.diskRaidReconstructTimeRemaining
    };

    /**
     * Twenty-four spare-disk column OIDs numbered .1 to .24 in order, so diskSparePort, column 17,
     * sits at index 16 and diskSpareTotalBytes, column 23, at index 22. Index 0 holds the system
     * ID and index 1 the name, ahead of vendor, model and serial at indexes 5 to 7. Entries 21 to
     * 24 are labelled without the diskSpareEntry part, but their OIDs continue the same column
     * sequence.
     */
    public static final String[] DISK_SPARE_TABLE = {
            ".1.3.6.1.4.1.789.1.6.3.1.1", // disk.spareInfo.diskSpareEntry.diskSpareSystemID
            ".1.3.6.1.4.1.789.1.6.3.1.2", // disk.spareInfo.diskSpareEntry.diskSpareName
            ".1.3.6.1.4.1.789.1.6.3.1.3", // disk.spareInfo.diskSpareEntry.diskSpareTargetID
            ".1.3.6.1.4.1.789.1.6.3.1.4", // disk.spareInfo.diskSpareEntry.diskSpareTargetLun
            ".1.3.6.1.4.1.789.1.6.3.1.5", // disk.spareInfo.diskSpareEntry.diskSpareMirrorTargetID
            ".1.3.6.1.4.1.789.1.6.3.1.6", // disk.spareInfo.diskSpareEntry.diskSpareVendorName
            ".1.3.6.1.4.1.789.1.6.3.1.7", // disk.spareInfo.diskSpareEntry.diskSpareModelNumber
            ".1.3.6.1.4.1.789.1.6.3.1.8", // disk.spareInfo.diskSpareEntry.diskSpareSerialNumber
            ".1.3.6.1.4.1.789.1.6.3.1.9", // disk.spareInfo.diskSpareEntry.diskSpareFailCount
            ".1.3.6.1.4.1.789.1.6.3.1.10", // disk.spareInfo.diskSpareEntry.diskSpareFailSrc
            ".1.3.6.1.4.1.789.1.6.3.1.11", // disk.spareInfo.diskSpareEntry.diskSpareErrorCount
            ".1.3.6.1.4.1.789.1.6.3.1.12", // disk.spareInfo.diskSpareEntry.diskSpareScsiSense
            ".1.3.6.1.4.1.789.1.6.3.1.13", // disk.spareInfo.diskSpareEntry.diskSpareScsiAsc
            ".1.3.6.1.4.1.789.1.6.3.1.14", // disk.spareInfo.diskSpareEntry.diskSpareScsiAscq
            ".1.3.6.1.4.1.789.1.6.3.1.15", // disk.spareInfo.diskSpareEntry.diskSparePortBypassCount
            ".1.3.6.1.4.1.789.1.6.3.1.16", // disk.spareInfo.diskSpareEntry.diskSparePortBypassReason
            ".1.3.6.1.4.1.789.1.6.3.1.17", // disk.spareInfo.diskSpareEntry.diskSparePort
            ".1.3.6.1.4.1.789.1.6.3.1.18", // disk.spareInfo.diskSpareEntry.diskSpareScsiPortErrs
            ".1.3.6.1.4.1.789.1.6.3.1.19", // disk.spareInfo.diskSpareEntry.diskSpareDiskPortErrs
            ".1.3.6.1.4.1.789.1.6.3.1.20", // disk.spareInfo.diskSpareEntry.diskSpareLoopPortErrs
            ".1.3.6.1.4.1.789.1.6.3.1.21", // disk.spareInfo.diskSparePrevSystemName
            ".1.3.6.1.4.1.789.1.6.3.1.22", // disk.spareInfo.diskSpareFailSrcDefector
            ".1.3.6.1.4.1.789.1.6.3.1.23", // disk.spareInfo.diskSpareTotalBytes
            ".1.3.6.1.4.1.789.1.6.3.1.24", // disk.spareInfo.diskSpareRealTargetID
    };
}
