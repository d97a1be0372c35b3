/*
 * Holds CIM class-name strings for SMI-S queries against arrays: one generic CIM_ComputerSystem
 * name and a set of Symm_ names covering the system, fans, memory, power, batteries, enclosure,
 * pools, block statistics, disks, volumes and storage processors. The class has only static final
 * strings and performs no queries.
 */
package com.me.opstor.constants;

/**
 * StorageSMIConstant.java - Constants for array class names.
 */
public class StorageSMIConstant
{
    /* Constants for array classNames */
    public static final String CIM_COMPUTERSYSTEM                   = "CIM_ComputerSystem";
    /**
     * Every constant from here down carries the Symm_ prefix; CIM_ComputerSystem above is the only
     * one without it.
     */
    public static final String SYMM_STORAGESYSTEM                   = "Symm_StorageSystem";
    public static final String SYMM_FANDEVICE                       = "Symm_FanDevice";
    public static final String SYMM_MEMORYDEVICE                    = "Symm_MemoryDevice";
    public static final String SYMM_POWERDEVICE                     = "Symm_PowerDevice";
    public static final String SYMM_BATTERYDEVICE                   = "Symm_BatteryDevice";
    public static final String SYMM_ENCLOSURE                       = "Symm_EnclosureChassis";
    public static final String SYMM_SRP_STORAGEPOOL                 = "Symm_SRPStoragePool";
    public static final String SYMM_BLOCK_STATISTICS                = "Symm_BlockStorageStatisticalData";
    public static final String SYMM_DISKDRIVE                       = "Symm_DiskDrive";
    public static final String SYMM_STORAGEVOLUME                   = "Symm_StorageVolume";
    public static final String SYMM_STORAGEPROCESSOR                = "Symm_StorageProcessorSystem";

}
