/*
 * Builds fifteen fixed lists of property names, one for each kind of storage element: the array
 * itself, software identity, system product, controllers, three kinds of port, volumes, disks,
 * pools, power supplies, power supply slots, chassis, fans and temperature sensors. The lists are
 * built once, in the static block, when the class is first initialized. After that they are read
 * through the public static fields. Each list is an ArrayList, so it keeps its names in the order
 * they were added, and anything that walks a list sees them in that order. Names such as
 * "ElementName" and "OperationalStatus" appear in many lists, but each list is a separate object.
 */
package com.me.opstor.datacollector;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members, so nothing here needs an instance, and every value comes from the
 * static block below.
 */
public final class HPMSAP2000DataCollectorConstants
{
    /**
     * Each field is final, which fixes the list the field refers to but not what the list
     * contains. An add, remove or clear made through a field changes that list for every reader of
     * the field.
     */
    public static final List<String> RAID_PROPERTY_NAME;
    public static final List<String> SOFTWARE_IDENTITY;
    public static final List<String> SYSTEM_PRODUCT;
    public static final List<String> RAID_CONTROLLER_PROPERTY_NAME;
    public static final List<String> ISCSI_PORT_PROPERTY_NAME;
    public static final List<String> SAS_PORT_PROPERTY_NAME;
    public static final List<String> FC_PORT_PROPERTY_NAME;
    public static final List<String> VOLUME_PROPERTY_NAME;
    public static final List<String> DISK_PROPERTY_NAME;
    public static final List<String> STORAGE_POOL_PROPERTY_NAME;
    public static final List<String> PSU_PROPERTY_NAME;
    public static final List<String> PSU_SLOT_PROPERTY_NAME;
    public static final List<String> CHASSIS_PROPERTY_NAME;
    public static final List<String> PSU_FAN_PROPERTY_NAME;
    public static final List<String> TEMP_SENSOR_PROPERTY_NAME;
    
    static {
        // Every list is created immediately before its names are added. The adds name the field
        // through the class, and the compiler accepts that even before the field is assigned. An
        // add moved above its assignment would therefore still compile, but it would throw
        // NullPointerException during class initialization, and the first use of the class would
        // then fail with ExceptionInInitializerError.
        RAID_PROPERTY_NAME = new ArrayList<String>();
        // Ten names for the array: pool and drive counts, status, descriptive names, name format,
        // owner details and other identifying info.
        HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME.add("NumberOfStoragePools");
        HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME.add("NumberOfDrives");
        HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME.add("ElementName");
        HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME.add("Description");
        HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME.add("NameFormat");
        HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME.add("Name");
        HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME.add("PrimaryOwnerContact");
        HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME.add("PrimaryOwnerName");
        HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME.add("OtherIdentifyingInfo");
        // Two short lists follow: SOFTWARE_IDENTITY with a version string and a manufacturer, and
        // SYSTEM_PRODUCT with a vendor and an element name.
        SOFTWARE_IDENTITY = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.SOFTWARE_IDENTITY.add("VersionString");
        HPMSAP2000DataCollectorConstants.SOFTWARE_IDENTITY.add("Manufacturer");
        SYSTEM_PRODUCT = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.SYSTEM_PRODUCT.add("Vendor");
        HPMSAP2000DataCollectorConstants.SYSTEM_PRODUCT.add("ElementName");
        // Five names for controllers. They reuse the status, owner and identifying-info names of
        // the array list but leave out its counts, description, name and name format.
        RAID_CONTROLLER_PROPERTY_NAME = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.RAID_CONTROLLER_PROPERTY_NAME.add("ElementName");
        HPMSAP2000DataCollectorConstants.RAID_CONTROLLER_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.RAID_CONTROLLER_PROPERTY_NAME.add("PrimaryOwnerContact");
        HPMSAP2000DataCollectorConstants.RAID_CONTROLLER_PROPERTY_NAME.add("PrimaryOwnerName");
        HPMSAP2000DataCollectorConstants.RAID_CONTROLLER_PROPERTY_NAME.add("OtherIdentifyingInfo");
        // Eleven names for ISCSI ports, the largest of the three port lists. Besides speed, duplex
        // and auto-sense, it carries NetworkAddresses, PermanentAddress and LinkTechnology.
        ISCSI_PORT_PROPERTY_NAME = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME.add("Name");
        HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME.add("Speed");
        HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME.add("PortNumber");
        HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME.add("FullDuplex");
        HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME.add("LinkTechnology");
        HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME.add("MaxSpeed");
        HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME.add("NetworkAddresses");
        HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME.add("PermanentAddress");
        HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME.add("StatusDescriptions");
        HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME.add("AutoSense");
        // Seven names for SAS ports. Unlike the ISCSI and FC lists it holds no Speed or MaxSpeed,
        // only status, port type, system name and the duplex and auto-sense flags.
        SAS_PORT_PROPERTY_NAME = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.SAS_PORT_PROPERTY_NAME.add("ElementName");
        HPMSAP2000DataCollectorConstants.SAS_PORT_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.SAS_PORT_PROPERTY_NAME.add("PortType");
        HPMSAP2000DataCollectorConstants.SAS_PORT_PROPERTY_NAME.add("SystemName");
        HPMSAP2000DataCollectorConstants.SAS_PORT_PROPERTY_NAME.add("StatusDescriptions");
        HPMSAP2000DataCollectorConstants.SAS_PORT_PROPERTY_NAME.add("AutoSense");
        HPMSAP2000DataCollectorConstants.SAS_PORT_PROPERTY_NAME.add("FullDuplex");
        // Nine names for FC ports. Of the three port lists, only this one has DeviceID and
        // Description. Like the ISCSI list it has both Speed and MaxSpeed plus PermanentAddress.
        FC_PORT_PROPERTY_NAME = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.FC_PORT_PROPERTY_NAME.add("DeviceID");
        HPMSAP2000DataCollectorConstants.FC_PORT_PROPERTY_NAME.add("ElementName");
        HPMSAP2000DataCollectorConstants.FC_PORT_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.FC_PORT_PROPERTY_NAME.add("PortType");
        HPMSAP2000DataCollectorConstants.FC_PORT_PROPERTY_NAME.add("Speed");
        HPMSAP2000DataCollectorConstants.FC_PORT_PROPERTY_NAME.add("MaxSpeed");
        HPMSAP2000DataCollectorConstants.FC_PORT_PROPERTY_NAME.add("PermanentAddress");
        HPMSAP2000DataCollectorConstants.FC_PORT_PROPERTY_NAME.add("PortNumber");
        HPMSAP2000DataCollectorConstants.FC_PORT_PROPERTY_NAME.add("Description");
        // Seventeen names, the longest list in the class. It carries both ConsumableBlocks and
        // NumberOfBlocks together with BlockSize, along with access, provisioning and ownership
        // fields such as ThinlyProvisioned and CurrentOwner.
        VOLUME_PROPERTY_NAME = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("ElementName");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("ConsumableBlocks");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("NumberOfBlocks");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("StatusDescriptions");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("CanDelete");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("Access");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("SequentialAccess");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("ThinlyProvisioned");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("Type");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("Primordial");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("Name");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("SystemName");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("NameFormat");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("BlockSize");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("CurrentOwner");
        HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME.add("DeviceID");
        // Eight names for disks. They share ElementName, OperationalStatus, BlockSize, both block
        // counts, Primordial and SystemName with the volume list, and add DataRedundancy.
        DISK_PROPERTY_NAME = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME.add("ElementName");
        HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME.add("DataRedundancy");
        HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME.add("BlockSize");
        HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME.add("ConsumableBlocks");
        HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME.add("NumberOfBlocks");
        HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME.add("Primordial");
        HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME.add("SystemName");
        // Seven names for pools. Here space is given by RemainingManagedSpace and
        // TotalManagedSpace rather than by block counts. PoolID comes first, ahead of ElementName.
        STORAGE_POOL_PROPERTY_NAME = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME.add("PoolID");
        HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME.add("ElementName");
        HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME.add("Primordial");
        HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME.add("RemainingManagedSpace");
        HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME.add("TotalManagedSpace");
        HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME.add("StatusDescriptions");
        // The power supply names "Range1InputFrequencyLow", "Range1InputVoltageHigh",
        // "Range1InputVoltageLow" and "TotalOutputPower" are used exactly as written, and a
        // property is only matched when its name is identical.
        PSU_PROPERTY_NAME = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME.add("Name");
        HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME.add("Range1InputFrequencyLow");
        HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME.add("Range1InputVoltageHigh");
        HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME.add("Range1InputVoltageLow");
        HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME.add("StatusDescriptions");
        HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME.add("TotalOutputPower");
        // Nine power supply names in all. ElementName sits near the end here, after the range and
        // output entries, while most other lists put a name field first.
        HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME.add("ElementName");
        HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME.add("IsSwitchingSupply");
        // Four names for power supply slots, including both Powered and PoweredOn as separate
        // entries.
        PSU_SLOT_PROPERTY_NAME = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.PSU_SLOT_PROPERTY_NAME.add("ElementName");
        HPMSAP2000DataCollectorConstants.PSU_SLOT_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.PSU_SLOT_PROPERTY_NAME.add("Powered");
        HPMSAP2000DataCollectorConstants.PSU_SLOT_PROPERTY_NAME.add("PoweredOn");
        // Fourteen names for the chassis. The list starts with InstanceID, whereas the other lists
        // start with a name field or, for pools, PoolID. It mixes physical details such as
        // ChassisTypes, NumberOfPowerCords and RackMountable with status and lock fields.
        CHASSIS_PROPERTY_NAME = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("InstanceID");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("ChassisTypes");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("Model");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("Manufacturer");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("IsLocked");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("LockPresent");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("NumberOfPowerCords");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("StatusDescriptions");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("PoweredOn");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("RackMountable");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("RemovalConditions");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("SerialNumber");
        HPMSAP2000DataCollectorConstants.CHASSIS_PROPERTY_NAME.add("VisibleAlarm");
        // Three names for fans: Name, status and the VariableSpeed flag.
        PSU_FAN_PROPERTY_NAME = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.PSU_FAN_PROPERTY_NAME.add("Name");
        HPMSAP2000DataCollectorConstants.PSU_FAN_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.PSU_FAN_PROPERTY_NAME.add("VariableSpeed");
        // Three names for temperature sensors. This list is the last one built, so every field is
        // assigned and filled once its final add returns.
        TEMP_SENSOR_PROPERTY_NAME = new ArrayList<String>();
        HPMSAP2000DataCollectorConstants.TEMP_SENSOR_PROPERTY_NAME.add("ElementName");
        HPMSAP2000DataCollectorConstants.TEMP_SENSOR_PROPERTY_NAME.add("OperationalStatus");
        HPMSAP2000DataCollectorConstants.TEMP_SENSOR_PROPERTY_NAME.add("Description");
    }
}
