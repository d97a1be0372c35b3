/*
 * Holds fixed command-line strings for an Isilon cluster, each a complete command with its flags,
 * so code that runs them and parses their output shares one exact text. ISI_DISKVIEW is the only
 * entry that is a template: its placeholder must be replaced with a drive number before the
 * command is run.
 */
package com.me.opstor.constants;

/**
 * this class contains constants for EMC Isilon data gathering using CLI commands
 *
 */
public class EMCIsilonCLICommands {
    public static final String ISI_ADSINFO = "isi auth ads list";
    public static final String ISI_VERSION = "isi version";
    public static final String ISI_CLUSTER_STATUS = "isi status -q";
    /**
     * Unlike the other entries, this one asks for CSV output, so whatever reads it must split
     * comma-separated fields rather than parse a listing.
     */
    public static final String ISI_NODE_STATISTICS="isi statistics pstat --format csv";
    public static final String ISI_NODE_STATUS="isi status -n";
    public static final String ISI_BATTERY_STATUS="isi batterystatus list";

    public static final String ISI_NETWORK_INTERFACES="isi network interfaces list -v";

    public static final String ISI_NETWORK_POOLS = "isi network pools list -v";
    public static final String ISI_NETWORK_RULES = "isi network rules list -v";
    public static final String ISI_NFS_EXPORTS = "isi nfs exports list --format list";
    public static final String ISI_SERVICES = "isi services -l";
    public static final String ISI_SMB_SHARES = "isi smb shares list -v";
    public static final String ISI_ZONES = "isi zone zones list";
    public static final String ISI_JOBS = "isi job events list -v";

    public static final String ISI_LICENSE = "isi license status";
    public static final String ISI_DRIVE_STATUS ="isi statistics drive -v";

    public static final String ISI_DISKLIST="isi devices drive list -v";

    // <num> is a placeholder for the drive number
    public static final String ISI_DISKVIEW="isi devices drive view <num>";}
