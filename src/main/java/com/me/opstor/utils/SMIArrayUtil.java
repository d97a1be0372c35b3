/*
 * Gathers hardware and storage inventory from an SMI-S array over a CIM client and turns it into
 * readable labels, capacities and database rows. Most fetch methods follow one CIM association
 * from a given object path through SMICommonUtil.getAssociatedInstances and return the raw
 * Enumeration; most of them log a failed walk and return null. A few copy selected properties,
 * with double quotes stripped, into a Properties object the caller supplies. The lookup and
 * parsing helpers map numeric CIM codes and name strings to text. updateStorageVolume and
 * updateStoragePool compare discovered names against key lists cached in static maps, then add,
 * update or delete rows and raise events for removed items.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;

/**
 * Extends AbstractStorageStatusPoller so that the static reconciliation methods can call its
 * generateEvent directly. There are no instance fields, and the two instance methods,
 * getInfoStrings and getFirstListValueForKey, work only on their arguments.
 */
public class SMIArrayUtil extends AbstractStorageStatusPoller
{
    /**
     * Logger shared by every method here. Failures are mostly reported through warning and
     * throwing instead of being propagated, so callers usually get null or default results rather
     * than exceptions.
     */
    static SANLogger out = new SANLogger(SMIArrayUtil.class.getName());

    /**
     * Follows CIM_PhysicalElementLocation from the given element (role Element) to its
     * CIM_Location (role PhysicalLocation) and returns that location's properties. A failed walk
     * is logged and an empty Properties is returned instead of an exception.
     */
    public static Properties fetchArrayLocation(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Properties locationProps = new Properties();
        Enumeration locationInstances = null;
        try
        {
            locationInstances = SMICommonUtil.getAssociatedInstances(client, cop, 
                                                        "CIM_PhysicalElementLocation",
                                                        "CIM_Location",
                                                        "Element",
                                                        "PhysicalLocation" ,
                                                        false,
                                                        false,
                                                        null); // props not required.

        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchArrayLocation ] Exception while fetching the Array Location for the Array PP COP = " + cop);
            out.throwing(e);
            // no exception is thrown to continue with processing ** return an empty prop ** 
        }
        // Null here means the association walk threw, so the empty Properties created above is
        // returned as it is.
        if (locationInstances != null)
        {
            while (locationInstances.hasMoreElements())
            {
                CIMInstance locationInstance = (CIMInstance)locationInstances.nextElement();
                if (locationInstance != null)
                {
                    try
                    {
                        // Each location replaces the previous result instead of merging with it,
                        // so when several locations are associated the last one enumerated wins.
                        // If reading its properties fails, the earlier value stays.
                        locationProps = SMICommonUtil.getInstanceProperties(locationInstance);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchArrayLocation ] Exception while fetching the Location props. Message = " + e.getMessage());
                        out.throwing(e);
                    }
                }
            }
        }
        return locationProps;
    }
    
    /**
     * Follows CIM_ConcreteComponent from the disk extent as PartComponent to the CIM_StoragePool
     * that holds it as GroupComponent. If the walk throws, the failure is logged and null is
     * returned, so callers must check for null as well as for an empty enumeration.
     */
    public static Enumeration fetchDiskExtentAssociatedStoragePools(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration sps = null;
        try
        {
            sps = SMICommonUtil.getAssociatedInstances(client, cop, 
                                                        "CIM_ConcreteComponent",
                                                        "CIM_StoragePool",
                                                        "PartComponent",
                                                        "GroupComponent" ,
                                                        false,
                                                        false,
                                                        null); // props not required.

        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchControllerDIMM ] Exception while fetching the associated Storage Pool Instances for Disk Extent COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return sps;
    }
    
    /**
     * Follows CIM_BasedOn from the extent as Antecedent to the CIM_StorageVolume instances built
     * on it as Dependent. Returns null after logging if the walk fails.
     */
    public static Enumeration fetchDiskExtentAssociatedStorageVolumes(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration svs = null;
        try
        {
            svs = SMICommonUtil.getAssociatedInstances(client, cop, 
                                                       "CIM_BasedOn",
                                                       "CIM_StorageVolume",
                                                       "Antecedent",
                                                       "Dependent" ,
                                                        false,
                                                        false,
                                                        null); // props not required.

        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchControllerDIMM ] Exception while fetching the associated Storage Volume Instances for Disk Extent COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return svs;
    }
    
    /**
     * Follows CIM_MediaPresent from a disk drive as Antecedent to its CIM_StorageExtent media as
     * Dependent. updateArrayCapacity performs the same walk inline for each drive. Returns null on
     * failure.
     */
    public static Enumeration fetchDiskExtents(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration extents = null;
        try
        {
            extents = SMICommonUtil.getAssociatedInstances(client, cop, 
                                                        "CIM_MediaPresent",
                                                        "CIM_StorageExtent",
                                                        "Antecedent",
                                                        "Dependent" ,
                                                        false,
                                                        false,
                                                        null); // props not required.

        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchControllerDIMM ] Exception while fetching the associated Disk Extent Instances for Disk COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return extents;
    }
    
    /**
     * Follows CIM_PackagedComponent from a controller package as GroupComponent to the
     * CIM_PhysicalMemory parts it contains as PartComponent. Returns null on failure.
     */
    public static Enumeration fetchControllerDIMM(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration dimms = null;
        try
        {
            dimms = SMICommonUtil.getAssociatedInstances(client, cop, 
                                                        "CIM_PackagedComponent",
                                                        "CIM_PhysicalMemory",
                                                        "GroupComponent",
                                                        "PartComponent", false, false, null); // props not required.

        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchControllerDIMM ] Exception while fetching the associated Physical Memory Instances for Controller Package COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return dimms;
    }
    
    /**
     * Finds the CIM_ReplicationGroup instances hosted on the array through CIM_HostedCollection,
     * with the array in the Antecedent role. Returns null on failure.
     */
    public static Enumeration fetchArrayReplicationGroups(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration replicationGroups = null;
        try
        {
            replicationGroups = SMICommonUtil.getAssociatedInstances(client, cop, 
                                                                     "CIM_HostedCollection",
                                                                     "CIM_ReplicationGroup", 
                                                                     "Antecedent", 
                                                                     "Dependent",           
                                                                      false, false, null);
        }
        catch(Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchArrayReplicationGroups ] Exception while fetching the associated Replication Groups for Storage Array COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);            
        }
        return replicationGroups;
    }
    
    /**
     * Uses CIM_MemberOfCollection with the volume in the Member role. It therefore returns the
     * replication groups that list this volume as a member, whereas fetchArrayReplicationGroups
     * returns the groups a system hosts. Returns null on failure.
     */
    public static Enumeration fetchStorageVolumeReplicationGroups(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration replicationGroups = null;
        try
        {
            replicationGroups = SMICommonUtil.getAssociatedInstances(client, cop, 
                                                                     "CIM_MemberOfCollection",
                                                                     "CIM_ReplicationGroup", 
                                                                     "Member", 
                                                                     "Collection",           
                                                                      false, false, null);
        }
        catch(Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchStorageVolumeReplicationGroups ] Exception while fetching the associated Replication Groups for Storage Volume COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);            
        }
        return replicationGroups;
    }
    
    /**
     * Follows CIM_PackageInChassis from the enclosure as GroupComponent to its CIM_Magazine parts.
     * Returns null on failure.
     */
    public static Enumeration fetchEnclosureMagazines(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration magazines = null;
        try
        {
            magazines = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_PackageInChassis",
                                                                     "CIM_Magazine", "GroupComponent", "PartComponent", false, 
                                                                     false, null);
        }
        catch(Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchEnclosureMagazines ] Exception while fetching the Associated Magazines for the Disk Enclosure COP ="+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return magazines;
    }
    
    
    /**
     * Follows CIM_AssociatedSensor with the power supply as Dependent to the CIM_Sensor attached
     * to it as Antecedent. fetchDiskEnclosureSensors differs: it finds sensors packaged inside a
     * chassis, not sensors tied to a device. Returns null on failure.
     */
    public static Enumeration fetchDiskEnclosurePowerSupplySensors(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration sensors = null;
        try
        {
            sensors = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_AssociatedSensor",
                                                                     "CIM_Sensor", "Dependent", "Antecedent", false, 
                                                                     false, null);
        }
        catch(Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchDiskEnclosureSensors ] Exception while fetching the Associated Sensors for the Disk Enclosure Power Supply COP ="+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return sensors;
    }
    
    
    /**
     * Follows CIM_PackageInChassis from the enclosure chassis to the CIM_Sensor parts it contains.
     * Returns null on failure.
     */
    public static Enumeration fetchDiskEnclosureSensors(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration sensors = null;
        try
        {
            sensors = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_PackageInChassis",
                                                                     "CIM_Sensor", "GroupComponent", "PartComponent", false, 
                                                                     false, null);
        }
        catch(Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchDiskEnclosureSensors ] Exception while fetching the Associated Sensors for the Disk Enclosure COP ="+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return sensors;
    }
    
    
    /**
     * Follows CIM_PackageInChassis from the enclosure to its CIM_Card parts. Returns null on
     * failure.
     */
    public static Enumeration fetchEnclosureInterfaceCards(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration interfaceCards = null;
        try
        {
            interfaceCards = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_PackageInChassis", 
                                                                         "CIM_Card", "GroupComponent", 
                                                                         "PartComponent", false, false, null);
        }
        catch(Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchEnclosureInterfaceCards ] Exception while fetching the Associated Interface Cards for the Array Disk Enclosure COP ="+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return interfaceCards;
    }
    
    /**
     * Follows CIM_Container from the given path as GroupComponent to the CIM_Chassis it contains.
     * CIM_Container groups physical elements under a package, so the starting path must be a
     * package, such as the PP_COP value stored by fetchPhysicalPackage. Returns null on failure.
     */
    public static Enumeration fetchArrayDiskEnclosures(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration diskEnclosures = null;
        try
        {
            diskEnclosures = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_Container",
                                                                         "CIM_Chassis", "GroupComponent", "PartComponent", false, 
                                                                         false, null);
        }
        catch(Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchArrayDiskEnclosures ] Exception while fetching the Associated Disk Enclosures for the Array PP COP ="+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return diskEnclosures;
    }
    
    
    /**
     * Follows CIM_PackageDependency with the given element as Dependent to the CIM_PowerSupply it
     * depends on as Antecedent. Nothing restricts the kind of element the path names. Returns null
     * on failure.
     */
    public static Enumeration fetchAssociatedPowerSupplies(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration powerSupplies = null;
        try
        {
            powerSupplies = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_PackageDependency",
                                                                              "CIM_PowerSupply", "Dependent", 
                                                                              "Antecedent", false, 
                                                                              false, null);
        }
        catch(Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchAssociatedPowerSupplies ] Exception while fetching the Associated Power Supplies for the COP ="+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return powerSupplies;
    }
    
    /**
     * Follows CIM_PackagedComponent from the controller package to its CIM_PhysicalComponent
     * parts. The result class is the general one, so subclasses such as the CIM_PhysicalMemory
     * returned by fetchControllerDIMM can appear here too. Returns null on failure.
     */
    public static Enumeration fetchControllerIDEDrives(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration ideDrives = null;
        try
        {
            ideDrives = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_PackagedComponent",
                                                                         "CIM_PhysicalComponent", "GroupComponent", "PartComponent", false, 
                                                                         false, null);
        }
        catch(Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchControllerIDEDrives ] Exception while fetching the Associated IDE Drives for the Controller COP ="+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return ideDrives;
    }
    
    /**
     * Follows CIM_AssociatedCooling with the power supply as Dependent to the CIM_Fan cooling it
     * as Antecedent. Returns null on failure.
     */
    public static Enumeration fetchDiskEnclosurePowerSupplyFans(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration fans = null;
        try
        {
            fans = SMICommonUtil.getAssociatedInstances(client, cop, 
                                                    "CIM_AssociatedCooling",
                                                    "CIM_Fan",
                                                    "Dependent",
                                                    "Antecedent" ,
                                                    false,
                                                    false,
                                                    null); // props not required.
            
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchControllerFans ] Exception while fetching the Associated Fan Instances for the Disk Enclosure Power Supply COP ="+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return fans;
    }
    
    /**
     * Same fan lookup as fetchDiskEnclosurePowerSupplyFans, but through CIM_PackageDependency
     * instead of CIM_AssociatedCooling. Returns null on failure.
     */
    public static Enumeration fetchControllerFans(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration fans = null;
        try
        {
            fans = SMICommonUtil.getAssociatedInstances(client, cop, 
                                                    "CIM_PackageDependency",
                                                    "CIM_Fan",
                                                    "Dependent",
                                                    "Antecedent" ,
                                                    false,
                                                    false,
                                                    null); // props not required.
            
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchControllerFans ] Exception while fetching the Associated Fan Instances for the Controller COP ="+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return fans;
    }

    /**
     * Follows CIM_AssociatedBattery with the power supply as Dependent to its CIM_Battery as
     * Antecedent. Returns null on failure.
     */
    public static Enumeration fetchDiskEnclosurePowerSupplyBatteries(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration batteries = null;
        try
        {
            batteries = SMICommonUtil.getAssociatedInstances(client, cop, 
                                                             "CIM_AssociatedBattery",
                                                             "CIM_Battery",
                                                             "Dependent", 
                                                             "Antecedent" ,
                                                             false,
                                                             false,
                                                             null); // props not required.
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchControllerCPUs ] Exception while fetching the Associated Battery Instances for Disk Enclosure Power Supply  ="+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return batteries;
    }
    
    /**
     * Follows CIM_SystemDevice from the controller system as GroupComponent to its CIM_Battery
     * devices as PartComponent. Returns null on failure.
     */
    public static Enumeration fetchControllerBatteries(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration batteries = null;
        try
        {
            batteries = SMICommonUtil.getAssociatedInstances(client, cop, 
                                                             "CIM_SystemDevice",
                                                             "CIM_Battery",
                                                             "GroupComponent", 
                                                             "PartComponent" ,
                                                             false,
                                                             false,
                                                             null); // props not required.
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchControllerCPUs ] Exception while fetching the Associated Battery Instances for the Controller COP ="+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return batteries;
    }
    
    /**
     * Same CIM_SystemDevice walk as fetchControllerBatteries, but returns CIM_Processor devices.
     * Returns null on failure.
     */
    public static Enumeration fetchControllerCPUs(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration cpus = null;
        try
        {
            cpus = SMICommonUtil.getAssociatedInstances(client, cop, 
                                                             "CIM_SystemDevice",
                                                             "CIM_Processor",
                                                             "GroupComponent", 
                                                             "PartComponent" ,
                                                             false,
                                                             false,
                                                             null); // props not required.
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchControllerCPUs ] Exception while fetching the Associated CPU Instances for the Controller COP ="+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return cpus;
    }
    
    /**
     * Follows CIM_DeviceSAPImplementation from the port device as Antecedent to the
     * CIM_IPProtocolEndPoint it implements as Dependent. Returns null on failure.
     */
    public static Enumeration fetchEthernetPortEndPoints(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration ethPortEndPoints = null;
        try
        {
            ethPortEndPoints = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_DeviceSAPImplementation",
                                                                                "CIM_IPProtocolEndPoint", "Antecedent", "Dependent", false, false, null);
        }
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchEthernetPortEndPoints ] Exception while trying to fetch the End Point Instances for the Ethernet Port COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return ethPortEndPoints;
    }
    
    /**
     * Same walk as fetchEthernetPortEndPoints, but the result class is CIM_SCSIProtocolEndPoint.
     * Returns null on failure.
     */
    public static Enumeration fetchFCPortEndPoints(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration fcPortEndPoints = null;
        try
        {
            fcPortEndPoints = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_DeviceSAPImplementation",
                                                                               "CIM_SCSIProtocolEndPoint", "Antecedent", "Dependent", false, false, null);
        }
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchFCPortEndPoints ] Exception while trying to fetch the End Point Instances for the FC Port COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);
        } 
        return fcPortEndPoints;
    }
    
    /**
     * Follows CIM_SystemDevice from the array system to its CIM_Fan devices. Returns null on
     * failure.
     */
    public static Enumeration fetchArrayFans(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration fans = null;
        try
        {
            fans = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_SystemDevice",
                                                                "CIM_Fan", "GroupComponent", "PartComponent", false, false, null);
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchArrayFans ] Exception while trying to retrieve associated Array Fan Instances for COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return fans;
    }
    
    
    /**
     * Follows CIM_SystemDevice from the array system to its CIM_PowerSupply devices. Returns null
     * on failure.
     */
    public static Enumeration fetchArrayPowerSupplies(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration powerSupplies = null;
        try
        {
            powerSupplies = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_SystemDevice",
                                                                "CIM_PowerSupply","GroupComponent", "PartComponent", false, false, null);
                                                                
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchArrayPowerSupplies ] Exception while trying to retrieve associated Array Power Supply Instances for COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return powerSupplies;
    }
    
    
    /**
     * Follows CIM_SystemDevice from the controller to its CIM_EthernetPort devices. Returns null
     * on failure.
     */
    public static Enumeration fetchCtlrEthernetPorts(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration portInstances = null;
        try
        {
            portInstances = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_SystemDevice",
                                                                "CIM_EthernetPort","GroupComponent", "PartComponent", false, false, null);
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchCtlrFCPorts ] Exception while trying to retrieve the associated Ethernet Port instances for the controller COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return portInstances;
    }
    
    /**
     * Follows CIM_SystemDevice from the controller to its CIM_FCPort devices. Returns null on
     * failure.
     */
    public static Enumeration fetchCtlrFCPorts(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration portInstances = null;
        try
        {
            portInstances = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_SystemDevice",
                                                                "CIM_FCPort","GroupComponent", "PartComponent", false, false, null);
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchCtlrFCPorts ] Exception while trying to retrieve the associated FC Port instances for the controller COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        return portInstances;
    }
    
    /**
     * Follows CIM_ComponentCS from the array system to its component CIM_ComputerSystem instances,
     * which updateArrayCapacity walks as controllers. Unlike the other fetch methods, this one
     * rethrows after logging, so a failed walk reaches the caller as an exception.
     */
    public static Enumeration fetchCtlrInstances(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration ctlrInstances = null;
        try
        {
            ctlrInstances = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_ComponentCS",
                                                                "CIM_ComputerSystem","GroupComponent", "PartComponent", false, false, 
                                                                null);
            return ctlrInstances;
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchCtlrInstances ] Exception while trying to retrieve the associated Controller instances for the array COP = "+cop);
            out.throwing(e);
            throw e;
        }
    }
    
    /**
     * Follows CIM_SystemDevice from a system path to its CIM_DiskDrive devices.
     * updateArrayCapacity calls it first with the array path and, if that yields nothing, with
     * each controller path. Returns null on failure, and that caller treats null the same as no
     * drives.
     */
    public static Enumeration fetchDDInstances(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration ddInstances = null;
        try
        {
            ddInstances = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_SystemDevice",
                                                                "CIM_DiskDrive","GroupComponent", "PartComponent", 
                                                                false, false, null);
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchDDInstances ] Exception while trying to retrieve the associated DiskDrive instances for the array COP = "+cop);
            out.throwing(e);
        }
        return ddInstances;
    }
    
    
    /**
     * Follows CIM_HostedStoragePool from the array as GroupComponent to its CIM_StoragePool
     * instances. updateArrayCapacity splits these pools by their Primordial flag. Returns null on
     * failure.
     */
    public static Enumeration fetchSPInstances(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration spInstances = null;
        try
        {
            spInstances = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_HostedStoragePool",
                                                                "CIM_StoragePool","GroupComponent", "PartComponent", false, false, null);
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchSPInstances ] Exception while trying to retrieve the associated Storage Pool instances for the array COP = "+cop);
            out.throwing(e);
        }
        return spInstances;
    }
    
    
    /**
     * Follows CIM_AllocatedFromStoragePool with the given path as Antecedent, so it expects a
     * storage pool path and returns the volumes allocated from that pool. Returns null on failure.
     */
    public static Enumeration fetchSVInstances(CIMClient client, CIMObjectPath cop) throws Exception
    {
        Enumeration volumeInstances = null;
        try
        {
            volumeInstances = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_AllocatedFromStoragePool",
                                                                "CIM_StorageVolume","Antecedent", "Dependent", false, false, 
                                                                null);
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchSVInstances ] Exception while trying to retrieve the associated Storage Volume instances for the array COP = "+cop);
            out.throwing(e);
        }
        return volumeInstances;
    }
    
    /**
     * Follows CIM_InstalledSoftwareIdentity from the system (role System) to its
     * CIM_SoftwareIdentity entries. It writes the VersionString, with quotes removed, into the
     * caller's Properties and returns that same object. When there are several identities each one
     * overwrites the key, so the last one enumerated wins. When there are none, prop comes back
     * untouched.
     */
    public static Properties fetchSoftwareIdentity(CIMClient client, CIMObjectPath cop, Properties prop) throws Exception
    {
        Enumeration siInstances = null;
        try
        {
            siInstances = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_InstalledSoftwareIdentity",
                                                                   "CIM_SoftwareIdentity",
                                                                   "System",
                                                                   "InstalledSoftware" ,
                                                                   false,
                                                                   false,
                                                                   null); // props not required.
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchSoftwareIdentity ] Exception while trying to retrieve the associated SoftwareIdentity instances for the array COP = "+cop);
            out.throwing(e);
        }
        if (siInstances != null)
        {
            while (siInstances.hasMoreElements())
            {
                CIMInstance siInstance = (CIMInstance)siInstances.nextElement();
                if (siInstance != null)
                {
                    Properties siProps = null;
                    try
                    {
                        siProps = SMICommonUtil.getInstanceProperties(siInstance);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchSoftwareIdentity ] Exception while fetching SoftwareIdentity props");
                        out.throwing(e);
                    }
                    String firmwareVersion = null;
                    try
                    {
                        // If reading the properties failed, siProps is still null and this line
                        // throws. The catch below turns that into a warning, so a broken identity
                        // leaves any earlier VersionString in place.
                        firmwareVersion = siProps.getProperty("VersionString").replaceAll("\"","");
                        prop.setProperty("VersionString", firmwareVersion);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchSoftwareIdentity ] Exception while fetching property - VersionString");
                        out.throwing(e);
                    }
                }
            }
        }
        return prop;
    }
    
    /**
     * Follows CIM_ElementSoftwareIdentity from the disk as Dependent to its CIM_SoftwareIdentity
     * as Antecedent. It records three things in the caller's Properties: the instance itself under
     * SI_INSTANCE, its object path text under SI_COP, and the VersionString with quotes removed
     * under FIRMWARE_VERSION. Only the first non-null identity is used, and the method returns as
     * soon as that one is processed.
     */
    public static Properties fetchDiskSoftwareIdentity(CIMClient client, CIMObjectPath cop, Properties props) throws Exception
    {
        Enumeration siInstances = null;
        try
        {
            siInstances = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_ElementSoftwareIdentity",
                                                                   "CIM_SoftwareIdentity",
                                                                   "Dependent",
                                                                   "Antecedent" ,
                                                                   false,
                                                                   false,
                                                                   null); // props not required.
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchDiskSoftwareIdentity ] Exception while fetching the Associated Software Identity Instance for Disk COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        if (siInstances != null)
        {
            while (siInstances.hasMoreElements())
            {
                CIMInstance siInstance = null;
                try
                {
                    // If nextElement fails, the failure is logged and siInstance stays null, so
                    // this element takes the null branch below instead of being recorded.
                    siInstance = (CIMInstance)siInstances.nextElement();
                }
                catch (Exception e)
                {
                    out.warning("[ SMIArrayUtil - fetchDiskSoftwareIdentity ] Exception while fetching the Software Identity Instance. Message = "+e.getMessage());
                    out.throwing(e);
                }
                if (siInstance != null)
                {
                    // Stored with put because the value is a CIMInstance, not a String.
                    // Properties.getProperty returns null for non-String values, so readers of
                    // this key must use get and a cast.
                    props.put("SI_INSTANCE", siInstance);
                    String siCOP = null;
                    try
                    {
                        siCOP = siInstance.getObjectPath().toString();
                        props.setProperty("SI_COP", siCOP);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchDiskSoftwareIdentity ] Exception while fetching the Software Identity Instance COP. Message = "+e.getMessage());
                        out.throwing(e);
                    }
                    Properties siProps = null;
                    try
                    {
                        siProps = SMICommonUtil.getInstanceProperties(siInstance);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchDiskSoftwareIdentity ] Exception while fetching Software Identity props. Message = "+e.getMessage());
                        out.throwing(e);
                    }
                    String firmwareVersion = null;
                    try
                    {
                        // The version goes under FIRMWARE_VERSION here, not under VersionString as
                        // in fetchSoftwareIdentity.
                        firmwareVersion = siProps.getProperty("VersionString").replaceAll("\"","");
                        props.setProperty("FIRMWARE_VERSION", firmwareVersion);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchDiskPhysicalPackage ] Exception while fetching property - SerialNumber");
                        out.throwing(e);
                    }
                    // only the first available Software Identity instance is used
                    return props;
                }
                else
                {
                    out.warning("[ SMIArrayUtil - fetchDiskPhysicalPackage ] Software Identity Instance is null");
                }
            }
        }
        return props;
    }

    /**
     * Follows CIM_Realizes from the disk as Dependent to the CIM_PhysicalPackage realizing it as
     * Antecedent. It copies SerialNumber, Manufacturer, Model and Description, each with double
     * quotes removed, into the caller's Properties. Each property has its own try, so a missing
     * one is logged without losing the others. With several packages, later ones overwrite earlier
     * values.
     */
    public static Properties fetchDiskPhysicalPackage(CIMClient client, CIMObjectPath cop, Properties prop) throws Exception
    {
        Enumeration ppInstances = null;
        try
        {
            ppInstances = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_Realizes",
                                                                   "CIM_PhysicalPackage",
                                                                   "Dependent",
                                                                   "Antecedent",
                                                                   false,
                                                                   false,
                                                                   null); // props not required.
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchDiskPhysicalPackage ] Exception while fetching Disk Physical Package Instance for the Disk COP = "+cop+". Message = "+e.getMessage());
            out.throwing(e);
        }
        if (ppInstances != null)
        {
            while (ppInstances.hasMoreElements())
            {
                CIMInstance ppInstance = (CIMInstance)ppInstances.nextElement();
                if (ppInstance != null)
                {
                    Properties ppProps = null;
                    try
                    {
                        ppProps = SMICommonUtil.getInstanceProperties(ppInstance);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchDiskPhysicalPackage ] Exception while fetching PhysicalPackage props");
                        out.throwing(e);
                    }
                    String serialNo = null;
                    try
                    {
                        // getProperty returns null for an absent key, so replaceAll throws here
                        // and the catch logs it. The same happens when ppProps itself stayed null
                        // because reading the instance properties failed.
                        serialNo = ppProps.getProperty("SerialNumber").replaceAll("\"","");
                        prop.setProperty("SerialNumber", serialNo);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchDiskPhysicalPackage ] Exception while fetching property - SerialNumber");
                        out.throwing(e);
                    }
                    String manufacturer = null;
                    try
                    {
                        manufacturer = ppProps.getProperty("Manufacturer").replaceAll("\"","");
                        prop.setProperty("Manufacturer", manufacturer);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchDiskPhysicalPackage ] Exception while fetching property - Manufacturer");
                        out.throwing(e);
                    }
                    String model = null;
                    try
                    {
                        model = ppProps.getProperty("Model").replaceAll("\"","");
                        prop.setProperty("Model", model);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchDiskPhysicalPackage ] Exception while fetching property - Model");
                        out.throwing(e);
                    }
                    String desc = null;
                    try
                    {
                        desc = ppProps.getProperty("Description").replaceAll("\"","");
                        prop.setProperty("Description", desc);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchDiskPhysicalPackage ] Exception while fetching property - Description");
                        out.throwing(e);
                    }
                }
            }
        }
        return prop;
    }
    
    /**
     * Same property copy as fetchDiskPhysicalPackage, but reached through CIM_SystemPackaging from
     * the array system. It also stores the package's object path under PP_COP, which can then
     * serve as the starting path for the package-based walks such as fetchArrayDiskEnclosures.
     */
    public static Properties fetchPhysicalPackage(CIMClient client, CIMObjectPath cop, Properties prop) throws Exception
    {
        Enumeration ppInstances = null;
        try
        {
            ppInstances = SMICommonUtil.getAssociatedInstances(client, cop, "CIM_SystemPackaging",
                                                                   "CIM_PhysicalPackage",
                                                                   "Dependent",
                                                                   "Antecedent" ,
                                                                   false,
                                                                   false,
                                                                   null); // props not required.
        } 
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - fetchPhysicalPackage ] Exception while fetching PhysicalPackage instance for the array COP = "+cop);
            out.throwing(e);
        }
        if (ppInstances != null)
        {
            while (ppInstances.hasMoreElements())
            {
                CIMInstance ppInstance = (CIMInstance)ppInstances.nextElement();
                if (ppInstance != null)
                {
                    Properties ppProps = null;
                    try
                    {
                        CIMObjectPath ppCOP = ppInstance.getObjectPath();
                        // put stores the CIMObjectPath object itself, so getProperty("PP_COP")
                        // returns null. Callers need get and a cast.
                        prop.put("PP_COP",ppCOP);
                    }                    
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchPhysicalPackage ] Exception while getting the Physical Package COP. Message = "+e.getMessage());
                        out.throwing(e);
                    }
                    try
                    {
                        ppProps = SMICommonUtil.getInstanceProperties(ppInstance);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchPhysicalPackage ] Exception while fetching PhysicalPackage props");
                        out.throwing(e);
                    }
                    String serialNo = null;
                    try
                    {
                        serialNo = ppProps.getProperty("SerialNumber").replaceAll("\"","");
                        prop.setProperty("SerialNumber", serialNo);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchPhysicalPackage ] Exception while fetching property - SerialNumber");
                        out.throwing(e);
                    }
                    String manufacturer = null;
                    try
                    {
                        manufacturer = ppProps.getProperty("Manufacturer").replaceAll("\"","");
                        prop.setProperty("Manufacturer", manufacturer);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchPhysicalPackage ] Exception while fetching property - Manufacturer");
                        out.throwing(e);
                    }
                    String model = null;
                    try
                    {
                        model = ppProps.getProperty("Model").replaceAll("\"","");
                        prop.setProperty("Model", model);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchPhysicalPackage ] Exception while fetching property - Model");
                        out.throwing(e);
                    }
                    String desc = null;
                    try
                    {
                        desc = ppProps.getProperty("Description").replaceAll("\"","");
                        prop.setProperty("Description", desc);
                    }
                    catch (Exception e)
                    {
                        out.warning("[ SMIArrayUtil - fetchPhysicalPackage ] Exception while fetching property - Description");
                        out.throwing(e);
                    }
                }
            }
        }
        return prop;
    }
    
    /**
     * Maps a media access code from 0 to 4 to its label; for example 3 gives "Read/Write
     * Supported". Any other value, including a negative one, gives "Not Available".
     */
    public static String getMediaAccess(int index)
    {
        String access = null;
        switch(index)
        {
            case 0  : access = "Unknown";
                      break;
            
            case 1  : access = "Readable";
                      break;
            
            case 2  : access = "Writeable";
                      break;
          
            
            case 3  : access = "Read/Write Supported";
                      break;
        
            case 4  : access = "Write Once";
                      break;
            
            default : access = "Not Available";
                      break;
        }
        return access;
    }

    /**
     * Maps a port usage restriction code to its label. Code 1 has no case, so it yields "Not
     * Available" like any value outside 0 and 2 to 4.
     */
    public static String getPortUsageRestriction(int index)
    {
        String usageRestriction  = null;
        switch(index)
        {
            case 0  : usageRestriction = "Unknown";
                      break;
            
            case 2  : usageRestriction = "Front-End Only";
                      break;
          
            case 3  : usageRestriction = "Back-End Only";
                      break;
        
            case 4  : usageRestriction = "Not Restricted";
                      break;
            
            default : usageRestriction = "Not Available";
                      break;
        }
        return usageRestriction;
    }
    
    
    /**
     * Maps an operational status code from 0 to 18 to its label; here code 3 reads "Degraded or
     * Predicted Failure". Other values give "Not Available". getOperStatus below handles
     * comma-separated lists of these codes.
     */
    public static String getPortOperationalStatus(int index)
    {
        String portOperStatus = null;
        switch(index)
        {
            case 0  : portOperStatus = "Unkown";
                      break;
            
            case 1  : portOperStatus = "Other";
                      break;
         
            case 2  : portOperStatus = "OK";
                      break;
            
            case 3  : portOperStatus = "Degraded or Predicted Failure";
                      break;
                      
            case 4  : portOperStatus = "Stressed";
                      break;
            
            case 5  : portOperStatus = "Predictive Failure";
                      break;
          
            case 6  : portOperStatus = "Error";
                      break;
            
            case 7  : portOperStatus = "Non-Recoverable Error";
                      break;
            
            case 8  : portOperStatus = "Starting";
                      break;
         
            case 9  : portOperStatus = "Stopping";
                      break;
            
            case 10 : portOperStatus = "Stopped";
                      break;
          
            case 11 : portOperStatus = "In Service";
                      break;
            
            case 12 : portOperStatus = "No Contact";
                      break;
         
            case 13 : portOperStatus = "Lost Communication";
                      break;
            
            case 14 : portOperStatus = "Aborted";
                      break;
          
            case 15 : portOperStatus = "Dormant";
                      break;
            
            case 16 : portOperStatus = "Supporting Entity in Error";
                      break;
         
            case 17 : portOperStatus = "Completed";
                      break;
            
            case 18 : portOperStatus = "Power Mode";
                      break;
            
            default : portOperStatus = "Not Available";
                      break;
        }
        return portOperStatus;
    }
    
    /**
     * Maps an extent status code from 0 to 17 to its label. In this table 0 is "Other" and 1 is
     * "Unknown", the reverse of the operational status order. Anything else gives "Not Available".
     */
    public static String getExtentStatus(int index)
    {
        String extentStatus = null;
        switch(index)
        {
            case 0  : extentStatus = "Other";
                      break;
            
            case 1  : extentStatus = "Unknown";
                      break;
            
            case 2  : extentStatus = "None/Not Applicable";
                      break;
          
            case 3  : extentStatus = "Broken";
                      break;
            
            case 4  : extentStatus = "Data Lost";
                      break;
           
            case 5  : extentStatus = "Dynamic Reconfig";
                      break;
            
            case 6  : extentStatus = "Exposed";
                      break;
          
            case 7  : extentStatus = "Fractionally Exposed";
                      break;
            
            case 8  : extentStatus = "Partially Exposed";
                      break;
           
            case 9  : extentStatus = "Protection Disabled";
                      break;
         
            case 10 : extentStatus = "Readying";
                      break;
            
            case 11 : extentStatus = "Rebuild";
                      break;
         
            case 12 : extentStatus = "Recalculate";
                      break;
            
            case 13 : extentStatus = "Spare In Use";
                      break;
          
            case 14 : extentStatus = "Verify In Progress";
                      break;
           
            case 15 : extentStatus = "In-Band Access Granted";
                      break;
         
            case 16 : extentStatus = "Imported";
                      break;
            
            case 17 : extentStatus = "Exported";
                      break;
            
            default : extentStatus = "Not Available";
                      break;
        }
        return extentStatus;
    }
    
    
    /**
     * Maps a data organization code from 0 to 4 to its label; for example 2 gives "Fixed Block".
     * Other values give "Not Available".
     */
    public static String getExtentDataOrganization(int index)
    {
        String dataOrganization = null;
        switch(index)
        {
            case 0  : dataOrganization = "Other";
                      break;
            
            case 1  : dataOrganization = "Unknown";
                      break;
         
            case 2  : dataOrganization = "Fixed Block";
                      break;
            
            case 3  : dataOrganization = "Variable Block";
                      break;
                      
            case 4  : dataOrganization = "Count Key Data";
                      break;
            
            default : dataOrganization = "Not Available";
                      break;
        }
        return dataOrganization;
    }
        
    /**
     * Searches the message text for a CIM_ERR_ code name and returns a readable description of the
     * first code found, in the order tested here. Returns "Unknown" when no code appears. A null
     * message throws NullPointerException at the first indexOf.
     */
    public static String getErrorMessage(String message)
    {
        String errorMsg = "Unknown";
        out.info("[ SMIArrayUtil - getErrorMessage ] Inside getErrorMessage");   
        if ( message.indexOf("CIM_ERR_FAILED") != -1 )
        {
            errorMsg = "A general error occurred that is not covered by a more specific error code";            
        }
        else if ( message.indexOf("CIM_ERR_ACCESS_DENIED") != -1 )
        {
            errorMsg = "Access to a CIM resource was not available to the client";
        }
        else if ( message.indexOf("CIM_ERR_INVALID_NAMESPACE") != -1 )
        {
            errorMsg = "The target namespace does not exist";
        }
        else if ( message.indexOf("CIM_ERR_INVALID_PARAMETER") != -1 )
        {
            errorMsg = "One or more parameter values passed to the method were invalid";
        }
        else if ( message.indexOf("CIM_ERR_INVALID_CLASS") != -1 )
        {
            errorMsg = "The specified Class does not exist";
        }
        else if ( message.indexOf("CIM_ERR_NOT_FOUND") != -1 )
        {
            errorMsg = "The requested object could not be found";
        }
        else if ( message.indexOf("CIM_ERR_NOT_SUPPORTED") != -1 )
        {
            errorMsg = "The requested operation is not supported";
        }
        else if ( message.indexOf("CIM_ERR_CLASS_HAS_CHILDREN") != -1 )
        {
            errorMsg = "Operation cannot be carried out on this class since it has subclasses";
        }
        else if ( message.indexOf("CIM_ERR_CLASS_HAS_INSTANCES") != -1 )
        {
            errorMsg = "Operation cannot be carried out on this class since it has instances";
        }
        else if ( message.indexOf("CIM_ERR_INVALID_SUPERCLASS") != -1 )
        {
            errorMsg = "Operation cannot be carried out since the specified superclass does not exist";
        }
        else if ( message.indexOf("CIM_ERR_ALREADY_EXISTS") != -1 )
        {
            errorMsg = "Operation cannot be carried out because an object already exists";
        }
        else if ( message.indexOf("CIM_ERR_NO_SUCH_PROPERTY") != -1 )
        {
            errorMsg = "The specified Property does not exist";
        }
        else if ( message.indexOf("CIM_ERR_TYPE_MISMATCH") != -1 )
        {
            errorMsg = "The value supplied is incompatible with the type";
        }
        else if ( message.indexOf("CIM_ERR_QUERY_LANGUAGE_NOT_SUPPORTED") != -1 )
        {
            errorMsg = "The query language is not recognized or supported";
        }
        else if ( message.indexOf("CIM_ERR_INVALID_QUERY") != -1 )
        {
            errorMsg = "The query is not valid for the specified query language";
        }
        else if ( message.indexOf("CIM_ERR_METHOD_NOT_AVAILABLE") != -1 )
        {
            errorMsg = "The extrinsic Method could not be executed";
        }
        else if ( message.indexOf("CIM_ERR_METHOD_NOT_FOUND") != -1 )
        {
            errorMsg = "The specified extrinsic Method does not exist";
        }
        else if ( message.indexOf("CIM_ERR_NAMESPACE_NOT_EMPTY") != -1 )
        {
            errorMsg = "The specified namespace is not empty";
        }
        else if ( message.indexOf("CIM_ERR_INVALID_ENUMERATION_CONTEXT") != -1 )
        {
            errorMsg = "The enumeration identified by the specified context cannot be found, is in a closed state, does not exist, or is otherwise invalid.";
        }
        else if ( message.indexOf("CIM_ERR_INVALID_OPERATION_TIMEOUT") != -1 )
        {
            errorMsg = "The specified operation timeout is not supported by the CIM Serve";
        }
        else if ( message.indexOf("CIM_ERR_PULL_HAS_BEEN_ABANDONED") != -1 )
        {
            errorMsg = "The Pull operation has been abandoned due to execution of a concurrent CloseEnumeration operation on the same enumeration.";
        }
        else if ( message.indexOf("CIM_ERR_PULL_CANNOT_BE_ABANDONED") != -1 )
        {
            errorMsg = "The attempt to abandon a concurrent Pull operation on the same enumeration failed. The concurrent Pull operation proceeds normally.";
        }
        else if ( message.indexOf("CIM_ERR_FILTERED_ENUMERATION_NOT_SUPPORTED") != -1 )
        {
            errorMsg = "Using a filter in the enumeration is not supported by the CIM server.";
        }
        else if ( message.indexOf("CIM_ERR_SERVER_LIMITS_EXCEEDED") != -1 )
        {
            errorMsg = "The CIM server has failed the operation based upon exceeding server limits.";
        }
        else if ( message.indexOf("CIM_ERR_SERVER_IS_SHUTTING_DOWN") != -1 )
        {
            errorMsg = "The CIM server is shutting down and cannot process the operation.";
        }        
        return errorMsg;
    }
    
    /**
     * Trims the name and turns each run of spaces into one underscore, so "  Disk  Array 1 "
     * becomes "Disk_Array_1". Tabs are left alone and null is returned as is.
     */
    public static String getSanName(String name)
    {
        if (name!=null)
        {
            name = name.trim();
            name = name.replaceAll("[ ]+", "_");
        }
        return name;
    }
    
    
    /**
     * Shorthand for the three-argument form with space filling turned on.
     */
    public static String getLeadingName(String nameString, String postfix)
    {
        return getLeadingName(nameString, postfix, true);
    }
    
    /**
     * Returns the text before the first occurrence of postfix, trimmed, with space runs turned
     * into underscores when fillSpaces is set. Without a match the whole string is used. If either
     * argument is null, nameString is returned unprocessed. Example: ("Pool A (RAID5)", "(") cuts
     * at index 7, giving "Pool A" and then "Pool_A".
     */
    public static String getLeadingName(String nameString, String postfix, boolean fillSpaces)
    {
        if (nameString!=null && postfix!=null)
        {                
            String name = null;
            int postfixPos = nameString.indexOf(postfix);
            if (postfixPos != -1)
            {
                name = nameString.substring(0, postfixPos);
            }
            else
            {
                name = nameString;
            }                
            name = name.trim();
            if (fillSpaces)
            {
                name = name.replaceAll("[ ]+", "_");
            }
            
            return name;
        }
        else
        {
            return nameString;
        }
    }
    
    /**
     * Shorthand for the three-argument form with space filling turned on.
     */
    public static String getTrailingName(String nameString, String prefix)
    {
        return getTrailingName(nameString, prefix, true);
    }
    
    /**
     * Returns the text after the first occurrence of prefix, trimmed and space-filled like
     * getLeadingName. Example: ("SYS-01:Ctrl A", ":") gives "Ctrl_A". When the prefix is not
     * found, the whole string is kept.
     */
    public static String getTrailingName(String nameString, String prefix, boolean fillSpaces)
    {
        if (nameString!=null && prefix!=null)
        {                
            String name = null;
            int prefixPos = nameString.indexOf(prefix);
            if (prefixPos != -1)
            {
                name = nameString.substring(prefixPos+prefix.length(), nameString.length());
            }
            else
            {
                name = nameString;
            }                
            name = name.trim();
            if (fillSpaces)
            {
                name = name.replaceAll("[ ]+", "_");
            }
            
            return name;
        }
        else
        {
            return nameString;
        }
    }
    
    public static String getMiddleName(String nameString, String prefix, String postfix)
    {
        return getMiddleName(nameString, prefix, postfix, true);
    }
    
    /**
     * Cuts at the postfix first, then takes what follows the prefix in that result. The first step
     * already trims and fills spaces, so the prefix is searched in the filled text. Example:
     * ("Vol[data 1]x", "[", "]") gives "Vol[data_1" and then "data_1". With a space after the
     * bracket, the result would start with an underscore.
     */
    public static String getMiddleName(String nameString, String prefix, String postfix, boolean fillSpaces)
    {
        if (nameString!=null && prefix!=null && postfix!=null)
        {
            String tmpVal = getLeadingName(nameString, postfix, fillSpaces);
            tmpVal = getTrailingName(tmpVal, prefix, fillSpaces);
            if (tmpVal != null)
            {
                return tmpVal;
            }
            else
            {
                return nameString;
            }
        }
        else
        {
            return nameString;
        }
    }
    
    /**
     * Returns the first token between double-quote delimiters, so text like "Pool1","Pool2" yields
     * Pool1, and unquoted text comes back whole. StringTokenizer skips empty tokens, so adjacent
     * quotes produce no blank result. A string made only of quotes has no tokens and is returned
     * as given.
     */
    public static String getFirstValueStr(String nameString)
    {
        StringTokenizer st = new StringTokenizer(nameString, "\"");
        while (st.hasMoreTokens())
        {
            String tmpStr = st.nextToken();
            if (tmpStr != null && tmpStr.length() > 0)
            {
                return tmpStr;
            }
        }
        return nameString;
    }
    
    /**
     * Splits parseStr into segments that each begin at an occurrence of prefixString: it inserts
     * the marker OPSTOR- before every occurrence and splits on that marker. Example: ("x Disk1 a
     * Disk2 b", "Disk") gives ["Disk1 a ", "Disk2 b"], and the leading "x " is dropped because it
     * lacks the prefix. Returns null when the prefix never occurs.
     */
    public String[] getInfoStrings(String parseStr, String prefixString)
    {
        if (parseStr.indexOf(prefixString) != -1)
        {
            // replaceAll treats prefixString as a regular expression, so a dot or bracket in it
            // carries regex meaning. Input that already contains OPSTOR- would also be split at
            // that point.
            String tmpParseStr = parseStr.replaceAll(prefixString, "OPSTOR-"+prefixString);
            String tmpInfoStrings [] = tmpParseStr.split("OPSTOR-");
            ArrayList infoStrList = new ArrayList();
            for (int i=0;i<tmpInfoStrings.length;i++)
            {
                if (tmpInfoStrings[i].indexOf(prefixString) != -1)
                {
                    infoStrList.add(tmpInfoStrings[i]);
                }
            }
            String [] infoStrings = new String[infoStrList.size()];
            for (int i=0;i<infoStrList.size();i++)
            {
                infoStrings[i] = (String)infoStrList.get(i);
            }
            return infoStrings;
        }
        return null;
    }
    
    /**
     * Drops the fractional gigabytes first, then divides by 1024 and truncates to three decimals.
     * Example: 2560.9 becomes 2560 and then 2.5 TB; 1000 gives 0.9765625, which is kept as 0.976.
     */
    public static double convertCapacityInGBToTB(double raidCapacity)
    {
        long raidCapacityInGB = (long)raidCapacity;
        double tbSize =  raidCapacityInGB / 1024.0;
        long tmpSize = (long)(tbSize * 1000);
        tbSize = tmpSize / 1000.0;
        return tbSize;
    }
    
    /**
     * Parses megabytes, divides by 1024 and truncates to three decimals, so "1536" gives 1.5 and
     * "1000" gives 0.976. Null input returns 0.0 before any parsing. Text that cannot be parsed is
     * logged and also gives 0.0.
     */
    public static double convertCapacityInMBToGB(String diskCapacityInMB) 
    {
        out.info("[ SMIArrayUtil - convertCapacityInMBToGB ] Capacity In MB = "+diskCapacityInMB);
        try
        {
            if (diskCapacityInMB == null)
            {
                return 0.0;
            }
            double diskCapacity = Double.parseDouble(diskCapacityInMB);
            double gbSize =  diskCapacity / 1024.0;
            long tmpSize = (long)(gbSize * 1000);
            gbSize = tmpSize / 1000.0;
            out.info("[ SMIArrayUtil - convertCapacityInMBToGB ] Capacity In GB = "+gbSize);
            return gbSize;
        }
        catch (Exception e)
        {
            out.warning("[ SMIArrayUtil - convertCapacityInMBToGB ] Exception while converting capacity in MB to GB. Message = "+e.getMessage());
            out.throwing(e);
        }
        return 0.0;
    }
    
    /**
     * Reads a size string with a GB or MB unit and returns gigabytes: "500 GB" gives 500.0 and
     * "1536 MB" gives 1.5. GB is tested first. A string with neither unit, or null, gives 0.0. A
     * number that fails to parse, such as "1 500 GB" after space filling, is logged and leaves
     * 0.0.
     */
    public static double getCapacityInGB(String diskCapacity)
    { 
        double gbSize = 0.0d;
        try
        { 
            if (diskCapacity != null)
            {
                if (diskCapacity.indexOf("GB") != -1)
                { 
                    diskCapacity = getLeadingName(diskCapacity, "GB");
                    gbSize = Double.parseDouble(diskCapacity);
                }
                else if (diskCapacity.indexOf("MB") != -1)
                { 
                    diskCapacity = getLeadingName(diskCapacity, "MB");
                    gbSize = convertCapacityInMBToGB(diskCapacity);
                }
            }
        }
        catch (Exception e)
        {
            out.warning(e.getMessage());
            out.throwing("SMIArrayUtil", e.getMessage(), e);
        }
        return gbSize; 
    }
    
    /**
     * Normalizes a WWN to lowercase byte pairs separated by spaces. Colon-separated input has its
     * colons replaced, and unseparated input longer than two characters gets a space after every
     * pair. Input that already has spaces, or is two characters or fewer, is only lowercased. Null
     * or the text NotAvailable gives NotAvailable.
     */
    public static String getFormattedWwnString(String wwn)
    {
        if (wwn != null && !wwn.equals("NotAvailable"))
        {
            String formattedWwnString = wwn;
            if (wwn.indexOf(":") != -1)
            {
                //replace ':' by ' '
                formattedWwnString = wwn.replaceAll(":"," ");
            }
            else if (wwn.indexOf(" ") == -1 && wwn.length() > 2)
            {
                //formatting the string as xx xx xx xx
                StringBuffer sb = new StringBuffer(wwn);
                // Inserting at positions 2, 5, 8 and so on puts a space after every pair, because
                // each insert shifts the rest of the text right by one. sb.length() is re-read on
                // each pass, so the loop covers the grown buffer. Example: 50060E80 becomes 50 06
                // 0E 80, and odd-length 50060 becomes 50 06 0.
                for (int i=2; i<sb.length(); i+=3)
                {
                    sb = sb.insert(i, ' ');
                }
                formattedWwnString = sb.toString();
            }
            formattedWwnString = formattedWwnString.toLowerCase();
            return formattedWwnString;
        }
        return "NotAvailable";
    }
    
    /**
     * Expects the value under key to be an ArrayList of Strings and returns its first element. A
     * missing or empty list, or a null first element, gives NotAvailable. A value of any other
     * type makes the cast throw ClassCastException.
     */
    public String getFirstListValueForKey(Properties props, String key)
    {
        String result = "NotAvailable";
        ArrayList tmpList = null;
        tmpList = (ArrayList)props.get(key);
        if (tmpList!=null && tmpList.size()>0)
        {
            String tmpResult = (String)tmpList.get(0);
            if (tmpResult != null)
            {
                result = tmpResult;
            }
        }
        return result;
    }
    
    /**
     * Returns the property value's text, or NotAvailable with a warning when the property is
     * absent or its value is null. The text is neither trimmed nor unquoted, unlike the values
     * built by getStringValuePropsList.
     */
    public static String getStringValue(CIMInstance cimInst, String propKey)
    {
        CIMProperty prop = cimInst.getProperty(propKey);
        if (prop != null && !prop.getValue().isNull())
        {
            return prop.getValue().toString();           
        }
        else
        { out.warning("propKey is NULL/ Not Available : "+propKey+" : Processing Terminated");             
        }
        return "NotAvailable";
    }
    
    
    /**
     * One-property form of getFirstStringValueProps. It returns the value from the first instance
     * whose keys match or, failing a match, from the first instance of the class; otherwise it
     * returns NotAvailable. A property that exists but is null comes back as NotAvailable too,
     * because getStringValuePropsList stores that text.
     */
    public static String getFirstStringValue(CIMClient client,
                                      Properties smiProps,
                                      String classNameKey,
                                      String keyPropNames[],
                                      String keyPropValues[],
                                      String propName)
    
    {
        if(propName != null)
        {
            String propNames[] = {propName};
                
            Properties props = getFirstStringValueProps(client, 
                                                        smiProps,
                                                        classNameKey,
                                                        keyPropNames,
                                                        keyPropValues,
                                                        propNames);
                                                        
            out.fine("[ SMIArrayUtil - getFirstStringValue ] props ::"+props);
            if (props != null)
            {
                String value = props.getProperty(propName);
                if (value != null)
                {
                    return value;
                }
                else
                {
                    out.warning("[ SMIArrayUtil - getFirstStringValue ] NULL Value for : "+propName);
                }
            }
        }
        else
        {
            out.warning("[ SMIArrayUtil - getFirstStringValue ] NULL PropName : "+propName);
        }
        return "NotAvailable";            
    }
   
    
    /**
     * Looks up instances in two passes. The first pass keeps only instances whose key properties
     * equal the given values. If nothing matches, the second pass takes every instance of the
     * class without a key filter. Either way only the first entry is returned, with a warning if
     * there were more. Returns null when even the unfiltered pass finds nothing.
     */
    public static Properties getFirstStringValueProps(CIMClient client,
                                      Properties smiProps,
                                      String classNameKey,
                                      String keyPropNames[],
                                      String keyPropValues[],
                                      String propNames[])
     
    {
        ArrayList list = getStringValuePropsList(client, smiProps, classNameKey, keyPropNames, keyPropValues, propNames);
        out.fine("SmiArray Util List :: "+list);
        if (list!=null && list.size()>0)
        {
            if (list.size()>1)
            {
                 out.warning("Multiple Matching Instances present . Taking only first Instance : "+classNameKey);
            }
            return (Properties)list.get(0);
        }
        out.warning("No Props Available. Try First Instance props without match : "+classNameKey);
        
        // Passing null key arrays makes getStringValuePropsList skip the key match entirely.
        list = getStringValuePropsList(client, smiProps, classNameKey, null, null, propNames);
        if (list!=null && list.size()>0)
        {
             if (list.size()>1)
             {
                 out.warning("Multiple Instances present without match . Taking only first Instance : "+classNameKey);
             }
             return (Properties)list.get(0);
        }            
        out.warning("No Instance Props Available even without match: "+classNameKey);
        return null;           
    }
    
    /**
     * Reads the CIM class name stored in smiProps under classNameKey and enumerates all its
     * instances through the client. It keeps the instances whose key properties all equal the
     * given values exactly after trimming. For each kept instance it builds one Properties holding
     * every requested property plus the object path under COP. Returns null when the class name is
     * missing, the class has no instances or anything throws, but returns an empty list when
     * instances exist and none match.
     */
    public static ArrayList getStringValuePropsList(CIMClient client, Properties smiProps, 
                                                    String classNameKey,
                                                    String keyPropNames[],
                                                    String keyPropValues[],
                                                    String propNames[])    
    {
            try
            {
                ArrayList resultPropsList = new ArrayList();
                String className =  smiProps.getProperty(classNameKey);
                out.fine("Class Name Key :: "+className);
                if (className != null)
                {
                    Enumeration en = client.enumerateInstances(new CIMObjectPath(className), true, false);
                    if (en != null && en.hasMoreElements())
                    {
                        out.info("Instances Available for : "+className);
                        out.fine("Enumerating Instances for : "+className+" : "+en);
                        while (en.hasMoreElements())
                        {
                            Properties resultProps = new Properties();
                            CIMInstance cimInst = (CIMInstance)en.nextElement();
                            out.fine("Instance : "+cimInst);
                            if ( keyPropNames != null )
                            {
                                // keyPropValues is read at the same index as keyPropNames, so it
                                // must be at least as long. Each key must be present, non-null and
                                // equal to its value; the first failure breaks out of the loop.
                                int keyMatchedCount = 0;
                                for (keyMatchedCount = 0; keyMatchedCount < keyPropNames.length; keyMatchedCount++)
                                {
                                    String keyPropName = keyPropNames[keyMatchedCount];
                                    String keyPropValue = keyPropValues[keyMatchedCount];                                   
                                    CIMProperty keyProp = cimInst.getProperty(keyPropName);
                                    if (keyProp!=null && !keyProp.getValue().isNull())
                                    {
                                        String tmpKeyPropValue = keyProp.getValue().toString().trim();
                                        out.fine("tmpKeyPropValue "+tmpKeyPropValue);
                                        
                                        // The comparison is exact and case-sensitive on the
                                        // trimmed text, unlike the containment match in the
                                        // overload that takes an instance list.
                                        if (!tmpKeyPropValue.equals(keyPropValue) )
                                        {
                                            out.fine(keyPropName+"  : "+keyPropValue+" Does Not Match : "+keyPropValue+" Try Next Inst");
                                            break;
                                        }
                                        else
                                        {
                                            out.fine("Matched  : "+keyPropName+"  : "+keyPropValue);
                                        }
                                    }
                                    else
                                    {
                                        out.warning("KeyProp is NULL :"+keyPropName+" Skip Processing. Try next Inst");
                                        break;
                                    }
                                }
                                // The counter reaches keyPropNames.length only when no break
                                // happened, which is how a full match is detected. An empty
                                // keyPropNames array therefore matches every instance.
                                if(keyMatchedCount != keyPropNames.length)
                                {
                                    out.fine("All Keys are not matched. Try next instance");
                                    continue;
                                }
                                else
                                {
                                    out.fine("All Keys are matched for instance");
                                }
                            }
                            else
                            {
                                   out.fine("Skip Key Match");
                            }
                            //all key match. get the PropValues
                                
                            for(int i=0;i<propNames.length;i++)
                            {

                                String propName = propNames[i];
                                CIMProperty prop = cimInst.getProperty(propName);
                                if (prop != null && prop.getValue() != null  && !prop.getValue().isNull() )
                                {
                                    String propValue = prop.getValue().toString().trim();
                                    // Only the first token between double quotes is kept, so a
                                    // value whose text is "A","B" is stored as A.
                                    propValue = getFirstValueStr(propValue);
                                    out.fine("propKey : "+propName+" is Present Value : "+propValue);
                                    resultProps.setProperty(propName,propValue);
                                }
                                else
                                {   
                                    out.warning("propKey is NULL/ Not Available : "+propName);
                                    // An absent or null property is stored as the text
                                    // NotAvailable instead of being left out, so every requested
                                    // name appears in every result. getStringValue(Properties,
                                    // key, default) treats that text as missing.
                                    resultProps.setProperty(propName,"NotAvailable");
                                }
                            }//end of loop for all props
                            CIMObjectPath cop = cimInst.getObjectPath();
                            // COP holds the instance path as text so that a caller can relate each
                            // result back to its instance.
                            resultProps.setProperty("COP",cop.toString());
                            resultPropsList.add(resultProps);
                        }//end of loop of all instances
                        return resultPropsList;
                    }
                    else //no instances available
                    {
                        out.warning("No Instances available for : "+className);
                    }
                }
                else //classNameValue not set
                {
                    out.warning("classNameValue not set in smiModelProps : "+className);
                }
            }
            catch (Exception e)
            {
                out.warning("Exception : "+e.getMessage());
                out.throwing("Exception ",e.getMessage(),e);
            }
        
        return null;
    }
    
    
    /**
     * Applies the same filtering and property copying as the client-based overload, but to
     * instances already held in a list, and with a looser key test. Each key property must contain
     * its given value, ignoring case, and both values must be non-blank. It does not return null:
     * a null or empty input list, no matches, or an exception part-way through give an empty or
     * partial list.
     */
    public static ArrayList getStringValuePropsList(ArrayList instanceList,                         
                                                    String keyPropNames[], String keyPropValues[],
                                                    String propNames[])
     
    {
        ArrayList resultPropsList = null;
        try {
            resultPropsList = new ArrayList();    
            if (instanceList == null || instanceList.isEmpty())
            {
                out.fine("SMIArrayUtil.getStringValuePropsList] No Instance found");
                return resultPropsList;
            }
            out.fine("SMIArrayUtil.getStringValuePropsList] Instance List size :"+instanceList.size());                
            for(int instcnt=0; instcnt < instanceList.size(); instcnt++){
                Properties resultProps = new Properties();
                // Each element must be a CIMInstance. Anything else throws ClassCastException,
                // which the catch below logs, keeping the entries built so far.
                CIMInstance cimInst = (CIMInstance)instanceList.get(instcnt);
                if ( keyPropNames != null )
                {
                    int keyMatchedCount = 0;
                    for (keyMatchedCount = 0; keyMatchedCount < keyPropNames.length; keyMatchedCount++)
                    {
                        String keyPropName = keyPropNames[keyMatchedCount];
                        String keyPropValue = keyPropValues[keyMatchedCount];                                   
                        CIMProperty keyProp = cimInst.getProperty(keyPropName);
                        if (keyProp!=null && !keyProp.getValue().isNull())
                        {
                            String tmpKeyPropValue = keyProp.getValue().toString().trim();
                            out.info("SMIArrayUtil.getStringValuePropsList] tmpKeyPropValue " + tmpKeyPropValue);
                            out.info("SMIArrayUtil.getStringValuePropsList] keyPropValue " + keyPropValue);

                            // case-insensitive containment match
                            boolean isMatched = false;
                            // Blank text on either side leaves isMatched false. Without this check
                            // an empty key value would match everything, because indexOf of an
                            // empty string is always 0.
                            if ( tmpKeyPropValue !=null && tmpKeyPropValue.trim().length() > 0 && keyPropValue != null && keyPropValue.trim().length() > 0)
                            {
                                // Containment means a search for Vol1 would also match Vol10.
                                // updateStorageVolume and updateStoragePool wrap their names in
                                // double quotes, so the closing quote must also appear in the
                                // property text.
                                if (tmpKeyPropValue.toLowerCase().indexOf(keyPropValue.toLowerCase())!= -1)
                                {
                                    isMatched = true;
                                }
                            }
                            else
                            {
                                out.fine("SMIArrayUtil.getStringValuePropsList] TempProp or KeyProp is null");
                            }

                            out.info("SMIArrayUtil.getStringValuePropsLis] Is Matched :" + isMatched);

                            if (!isMatched)
                            {
                                 break;
                            }
                            else
                            {
                                out.fine("SMIArrayUtil.getStringValuePropsList] Matched  : " + keyPropName + "  : " + keyPropValue);
                            }
                        }
                        else
                        {
                            out.warning("SMIArrayUtil.getStringValuePropsList]  KeyProp is NULL :" + keyPropName + " Skip Processing. Try next Inst");
                            break;
                        }
                    }
                    if(keyMatchedCount != keyPropNames.length)
                    {
                        out.fine("SMIArrayUtil.getStringValuePropsList] All Keys are not matched. Try next instance");
                        continue;
                    }
                    else
                    {
                        out.fine("SMIArrayUtil.getStringValuePropsList] All Keys are matched for instance");
                    }
                }
                else
                {
                    out.fine("SMIArrayUtil.getStringValuePropsList] Skip Key Match");
                }
                //all key match. get the PropValues
                for(int i=0;i<propNames.length;i++)
                {

                    String propName = propNames[i];
                    CIMProperty prop = cimInst.getProperty(propName);
                    if (prop != null && prop.getValue() != null  && !prop.getValue().isNull() )
                    {
                        String propValue = prop.getValue().toString().trim();
                        propValue = getFirstValueStr(propValue);
                        out.fine("SMIArrayUtil.getStringValuePropsList] propKey : "+propName+" is Present Value : "+propValue);
                        resultProps.setProperty(propName,propValue);
                    }
                    else
                    {   
                        out.warning("propKey is NULL/ Not Available : "+propName);
                        resultProps.setProperty(propName,"NotAvailable");
                    }
                }//end of loop for all props
                CIMObjectPath cop = cimInst.getObjectPath();
                resultProps.setProperty("COP",cop.toString());
                resultPropsList.add(resultProps);
            }}
            catch (Exception e)
            {
                out.throwing(e);
                out.warning("Exception : "+e.getMessage());
                out.throwing("Exception ",e.getMessage(),e);
            }
            
            if (resultPropsList == null || (resultPropsList != null && resultPropsList.size() == 0 ))
            {
                out.info("SMIArrayUtil.getStringValuePropsList] Result Property List is empty ");
            }
            else
            {
                out.info("SMIArrayUtil.getStringValuePropsList] size of the result property List :" + resultPropsList.size());
            }
            out.info("SMIArrayUtil.getStringValuePropsList] result Props List :"+resultPropsList);
            return resultPropsList;
    }
    
    /**
     * Returns the stored value unless props is null, the key is absent or the value is the
     * NotAvailable marker; in those cases it returns defaultValue. This is how the marker written
     * by getStringValuePropsList becomes the caller's default.
     */
    public static String getStringValue(Properties props, String key, String defaultValue)
    {
        if(props != null)
        {
            String value = props.getProperty(key);
            if (value != null && !value.equals("NotAvailable"))
            {
                return value;
            }
        }
        
        return defaultValue;
    }
    
    /**
     * Checks each Properties with the key at the same index and returns the first usable value;
     * NotAvailable counts as unusable. If keysArr is shorter than propsArr, defaultValue is
     * returned without looking. Example: if props1 has Model=NotAvailable and props2 has
     * Model=X100, the keys {Model, Model} give X100.
     */
    public static String getStringValue(Properties[] propsArr, String[] keysArr, String defaultValue)
    {
        if(propsArr != null && keysArr!=null && keysArr.length>=propsArr.length)
        {
            for (int i=0;i<propsArr.length;i++)
            {
                Properties props = propsArr[i];
                String key = keysArr[i];
                if (props != null)
                {
                    String value = props.getProperty(key);
                    if (value != null && !value.equals("NotAvailable"))
                    {
                        return value;
                    }
                }
            }
        }
        
        return defaultValue;
    }
    
    /**
     * Two-source form of the array lookup above; props1 is checked before props2.
     */
    public static String getStringValue(Properties props1, String key1, Properties props2, String key2, String defaultValue)
    {
        return getStringValue(new Properties[]{props1, props2}, new String[]{key1, key2}, defaultValue);
    }
    
    /**
     * Turns a comma-separated list of operational status codes into labels joined by commas. Codes
     * 0 to 17 are mapped; blank entries and other codes are skipped. A single entry has its comma
     * removed, so "2" gives OK, while "2,3" gives "OK,Degraded," with the trailing comma kept. If
     * no code maps, the result is OK. A non-numeric entry makes parseInt throw, and null input
     * throws at split.
     */
    public static String getOperStatus(String operStatusIndex)
    {
        out.fine("Operational String Status Input :: " + operStatusIndex);
        // The table index equals the CIM code. Here index 3 is plain Degraded, unlike the label in
        // getPortOperationalStatus.
        String status[] = {"Unknown","Other","OK","Degraded","Stressed","Predictive Failure","Error","Non-Recoverable Error" ,"Starting" ,"Stopping", "Stopped",
        "In Service","No Contact", "Lost Communication" ,"Aborted","Dormant","Supporting Entity in Error" , "Completed", "Power Mode"};
        String outstatus = "";
        String[] indexArr = operStatusIndex.split(",");
        for(int i=0; i<indexArr.length; i++)
        {
            int operStatus = -1;
            if(!indexArr[i].trim().equals("")){
                operStatus = Integer.parseInt(indexArr[i].trim());
            }
            if (operStatus >= 0 && operStatus<=17)
            {
                outstatus += status[operStatus]+",";
            }
        }
        
        // With one entry, the only comma present is the one appended in the loop.
        if (indexArr.length == 1)
            outstatus = outstatus.replaceAll(",", "");
        if (outstatus != null && !outstatus.trim().equals("")){
            return outstatus;
        }
        // Reached when no code maps, including for empty input, because splitting an empty string
        // gives one blank entry.
        return "OK";
    }

    /**
     * Treats the status as unavailable if it contains dormant, quiesced, stopped, aborted or
     * non-recoverable error anywhere, ignoring case, so a combined label such as "OK,Stopped,"
     * counts as unavailable. Plain error and degraded states still count as available here, unlike
     * in isAvailable.
     */
    public static boolean availabilityState(String operStatus)
    {
        boolean available = true;
        String operStatusAvail = operStatus.toLowerCase();                            
        if(operStatusAvail.indexOf("dormant") != -1 || operStatusAvail.indexOf("quiesced") != -1 || operStatusAvail.indexOf("stopped") != -1 || operStatusAvail.indexOf("aborted") != -1 || operStatusAvail.indexOf("non-recoverable error") != -1)
        {
            available = false;
        }
     return available;
    }
    
    /**
     * Maps a port type code to a label. Codes 0 and 1 index the table directly, and codes 10 to 18
     * are shifted down by 8, so 10 gives N Port and 18 gives G Port. Every other code, and null or
     * blank input, gives Unknown. Non-numeric text makes parseInt throw.
     */
    public static String getPortType(String inputType)
    {                    
        // Positions 2 to 10 hold the labels reached by codes 10 to 18.
        String type[] = {"Unknown", "Other", "N Port", "NL Port","F/NL Port", "Nx Port","E Port","F Port","FL Port", 
        "B Port", "G Port"};
        int portType = -1;
        if(inputType != null && !inputType.trim().equals("")){
            portType = Integer.parseInt(inputType);
        }                        
        if (portType >= 0 && portType <=1)
        {
            return type[portType]; 
        }
        if (portType >= 10 && portType <=18 )
        {
            return type[portType-8];
        }
        return "Unknown";
    }

    /**
     * Maps a status text to a number using the first group that matches, tested in this order.
     * Lost communication, non-recoverable error or exactly offline give 1; stressed, degraded,
     * failure or error give 2; stopped, dormant, aborted, offline inside longer text, no contact
     * or quiesced give 3; anything else gives 5. The order decides mixed text: "Stopped,Error,"
     * gives 2. Matching ignores case because the text is lowercased first.
     */
    public static int getSeverityFromOperStatus(String status) {
        int severity = 5;
        String operStatus = status.toLowerCase();
        if (operStatus.contains("lost communication") || operStatus.contains("non-recoverable error") || operStatus.equalsIgnoreCase("offline")) {
            severity = 1;
        } else if (operStatus.contains("stressed") || operStatus.contains("degraded") || operStatus.contains("failure") || operStatus.contains("error") ) 
        {
            severity = 2;
        } else if (operStatus.contains("stopped") || operStatus.contains("dormant") || operStatus.contains("aborted") || operStatus.contains("offline") || operStatus.contains("no contact") || operStatus.contains("quiesced")) 
        {
            severity = 3;
        } else if (operStatus.contains("predictive failure")) 
        {
            severity = 2;
        }
        return severity;
    }    
    
    /**
     * Builds one SMIStorageVolume row from the given values and adds it to the caller's
     * DataObject. Space and status are stored as display text, for example "4.0 GB" and "OK".
     */
    public static void addStorageVolumeRow(DataObject storageVolumeObject,long deviceId ,String storageVolumeName,String accessList ,String storageVolumeSpace,String  storageVolumeOperationalStatus,String storageVolumePoolId)throws Exception
    {
        Row storageVolumeRow = new Row("SMIStorageVolume");
        storageVolumeRow.set("DEVICE_ID", deviceId);
        storageVolumeRow.set("VOLUME_NAME", storageVolumeName);
        storageVolumeRow.set("ACCESS_LIST",accessList);
        storageVolumeRow.set("VOLUME_SPACE",storageVolumeSpace);
        storageVolumeRow.set("VOLUME_STATUS",storageVolumeOperationalStatus);
        storageVolumeRow.set("VOLUME_STORAGEPOOLID",storageVolumePoolId);
        storageVolumeObject.addRow(storageVolumeRow);
    }
    /**
     * Builds one SMIStoragePool row and adds it to the caller's DataObject. The spaces arrive as
     * text such as "512.0 GB", and primordial as the CIM flag text or Not Available.
     */
    public static void addStoragePoolRow(DataObject storagePoolObject, long deviceId,
                                  String poolId, String poolName,
                                  String totalSpace,String remainingSpace,String primordial  ) throws Exception
    {
        Row storagePoolRow = new Row("SMIStoragePool");
        storagePoolRow.set("DEVICE_ID", deviceId);
        storagePoolRow.set("POOL_ID", poolId);
        storagePoolRow.set("POOL_NAME", poolName);        
        storagePoolRow.set("TOTAL_SPACE",totalSpace);
        storagePoolRow.set("REMAINING_SPACE",remainingSpace);
        storagePoolRow.set("PRIMORDIAL", primordial);
        storagePoolObject.addRow(storagePoolRow);
    }
    /**
     * Adds an SMIDiskDrive row that links a disk name to a pool id for the given device.
     */
    public static void addSMIDiskDriveRow(DataObject smiDiskDriveObject, long deviceId, String diskName, String poolId ) throws Exception
    {
        Row smiDiskDriveRow = new Row("SMIDiskDrive");
        smiDiskDriveRow.set("DEVICE_ID", deviceId);
        smiDiskDriveRow.set("DISK_NAME", diskName); 
        smiDiskDriveRow.set("POOL_ID", poolId);
        smiDiskDriveObject.addRow(smiDiskDriveRow);
    }
    
    /**
     * Sets DISK_STATE on the DiskDrive rows identified by RAID_ID and DISK_IDENTIFIER through
     * SANDBUtil. Failures are logged, not thrown, so the caller carries on.
     */
    public static void updateDiskDriveStatus(DataObject smiDO, Long deviceId, String diskDrivePk,String operationalStatus  )
    {
        try{
            // Hashtable rejects null keys and values, so a null deviceId or diskDrivePk throws
            // here and ends up in the catch.
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("RAID_ID", deviceId);
            keyColumn.put("DISK_IDENTIFIER", diskDrivePk);
            SANDBUtil.updateCellValueBasedOnDeviceId(smiDO,keyColumn,"DiskDrive","DISK_STATE",operationalStatus);
        }
        catch (Exception e){ 
            out.warning("Exception while updating Disk Drive " + e.getMessage());
            out.throwing("SMIArrayUtil", "updateDiskDriveStatus", e);
        }
    }

    /**
     * Sets CONTROLLER_STATE on RaidController through SANDBUtil. Unlike the disk update, the key
     * holds only DEVICE_ID, with no column naming a single controller. Failures are logged, not
     * thrown.
     */
    public static void updateControllerStatus(DataObject smiDO, Long deviceId, String operationalStatus  )
    {
        try{
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", deviceId);
            SANDBUtil.updateCellValueBasedOnDeviceId(smiDO,keyColumn,"RaidController","CONTROLLER_STATE",operationalStatus);
        }
        catch (Exception e){
            out.warning("Exception while updating Raid Controller " + e.getMessage());
            out.throwing("SMIArrayUtil", "updateControllerStatus", e);
        }
    }
    
    
    /**
     * Sets OPER_STATUS on Port rows keyed only by DEVICE_ID. Failures are logged, not thrown.
     */
    public static void updatePortStatus(DataObject dataObject, Long deviceId, String operationalStatus)
    {
        try{
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", deviceId);
            SANDBUtil.updateCellValueBasedOnDeviceId(dataObject,keyColumn,"Port","OPER_STATUS",operationalStatus);
        }
        catch (Exception e){
            out.warning("Exception while updating Raid Controller Port " + e.getMessage());
            out.throwing("SMIArrayUtil", "updatePortStatus", e);
        }
    }
    
    /**
     * Makes two separate cell updates with the same key, space first and then status. If the first
     * throws, the status is not written.
     */
    public static void updateStorageVolumeSpace(DataObject dataObject, Long deviceId, 
                                                String storageVolumePk, String spaceConsumed,String status  )
    {
        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", deviceId);
            keyColumn.put("VOLUME_NAME",storageVolumePk);
            SANDBUtil.updateCellValueBasedOnDeviceId(dataObject,keyColumn,"SMIStorageVolume",
                                                     "VOLUME_SPACE",spaceConsumed);
                            
            SANDBUtil.updateCellValueBasedOnDeviceId(dataObject,keyColumn,"SMIStorageVolume",
                                                     "VOLUME_STATUS",status);
        }
        catch (Exception e)
        {
            out.warning("Exception while updating Storage Volume " + e.getMessage());
            out.throwing("SMIArrayUtil", "updateStorageVolume", e);
        }
    }
    //--------------------- Delete Stuffs ---------------------//
    public static void deleteDiskDrives(DataObject smiDO, Long deviceId, String diskDriveName) throws Exception
    {
        // Uses the same RAID_ID and DISK_IDENTIFIER columns as updateDiskDriveStatus, but unlike
        // the update methods any failure propagates to the caller.
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("RAID_ID", deviceId);
        whereClassMap.put("DISK_IDENTIFIER", diskDriveName);
        SANDBUtil.deleteRow("DiskDrive", whereClassMap);
    }
    
    /**
     * Deletes by DEVICE_ID and VOLUME_NAME, the same pair from which updateStorageVolume builds
     * its keys. Exceptions propagate to that caller's per-key catch.
     */
    public static void deleteStorageVolume(DataObject smiDO, Long deviceId, String storageVolumeName) throws Exception
    {
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("DEVICE_ID", deviceId);
        whereClassMap.put("VOLUME_NAME", storageVolumeName);
        SANDBUtil.deleteRow("SMIStorageVolume", whereClassMap);
    }
    //volume
    static Properties storageVolumePkList = new Properties();
    
    /**
     * Reconciles one array's SMIStorageVolume rows with the volume names just discovered. Keys
     * built from the device id and volume name are compared with the keys from the previous call,
     * which are held in storageVolumePkList under the device's managed object name. New volumes
     * get a row built from volumeInstList, existing ones get space and status updated, and
     * vanished ones are deleted with a severity 1 DOWN event. Each key is handled in its own try,
     * so one bad volume does not stop the rest.
     */
    public static void updateStorageVolume(DataObject smiDO, CIMClient client, Properties smiProps, 
                                           String systemName, ArrayList systemStorageVolumeList, 
                                           Long raidDeviceId, ArrayList volumeInstList)
    {
        out.finest("updateStorageVolume ");
        String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
        out.finest("updateStorageVolume  getting StorageVolume PK LIST");
        // The cache is a static map shared by every caller and every array, keyed by managed
        // object name. It holds the keys from the last call, not what the table holds now.
        ArrayList lastStorageVolumePkList = (ArrayList) storageVolumePkList.get(raidMOName);
        if (lastStorageVolumePkList == null)
        {
            // On the first call for this array, the previous-key list is seeded from the table, so
            // rows written by earlier runs are recognised instead of all being treated as new.
            lastStorageVolumePkList = UpdateUtil.getPKList(raidDeviceId, "SMIStorageVolume", "DEVICE_ID", new String[] {"DEVICE_ID", "VOLUME_NAME"});
            storageVolumePkList.put(raidMOName, lastStorageVolumePkList);
        }
        
        ArrayList latestStorageVolumePkList = new ArrayList();
        for (int i = 0; i < systemStorageVolumeList.size(); i++)
        {
            // Builds the key from the device id and the volume name, in that order. getKeyValues
            // later splits it back, and index 1 gives the volume name.
            String latestvolumePk = UpdateUtil.getResyncKey(new String[] {raidDeviceId.toString(), (String)systemStorageVolumeList.get(i)});
            latestStorageVolumePkList.add(latestvolumePk);
        }
        out.finest("latestStorageVolumePkList " + latestStorageVolumePkList);
        
        // Get ResyncKeys
        UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastStorageVolumePkList, latestStorageVolumePkList);
        // Only the latest keys are walked here; each is looked up in addedKeys or existingKeys
        // from UpdateUtil.getResyncKeys. deletedKeys is handled in the separate loop that follows.
        for (int i = 0; i < latestStorageVolumePkList.size(); i++)
        {
            String volumePk = (String)latestStorageVolumePkList.get(i);
            try
            {
                // Update for newly added Storage Volume
                out.fine("Added Keys =" + resyncKeys.addedKeys);
                out.fine("Deleted Keys =" + resyncKeys.deletedKeys);
                out.fine("Existing Keys =" + resyncKeys.existingKeys);
                if (resyncKeys.addedKeys.contains(volumePk))
                {
                    out.finest("Update Newly Added Storage Volume Key : " + volumePk);
                    try
                    {
                        String storageVolumePk = UpdateUtil.getKeyValues(volumePk)[1];
                        // Looks up the instance whose SystemName contains systemName and whose
                        // ElementName contains the quoted volume name. The quotes mean a search
                        // for Vol1 is not found inside Vol10, because the closing quote must
                        // follow the name. Only the first match is used.
                        ArrayList storageVolumePropsList = getStringValuePropsList(volumeInstList, 
                                                                                    new String[] {"SystemName", "ElementName"}, 
                                                                                    new String[] {systemName, "\"" + storageVolumePk + "\""}, 
                                                                                    new String[] {"AccessList", "SpaceConsumed", "OperationalStatus", "StoragePoolID"});
                        // If no instance matches, no row is added for this key.
                        if(storageVolumePropsList != null && storageVolumePropsList.size() >= 1)
                        {
                            Properties storageVolumeProps = (Properties) storageVolumePropsList.get(0);
                            String accessList = getStringValue(storageVolumeProps, "AccessList", "NotAvailable");
                            // A missing or NotAvailable SpaceConsumed becomes 0. A non-numeric
                            // value makes parseLong throw into the catch below, and this volume is
                            // skipped.
                            String spaceConsumed = getStringValue(storageVolumeProps, "SpaceConsumed", "0");
                            long spaceInBytes = Long.parseLong(spaceConsumed);
                                
                            // Integer division by 1024^3 drops the fraction first, so the result
                            // is whole gigabytes. For example, 5,000,000,000 bytes gives 4, then
                            // 4.0, stored as "4.0 GB".
                            long spaceInMB = (spaceInBytes / (1024*1024*1024)) * 1000;
                            double spaceDoubleInMB = (double)spaceInMB/(double)1000;
                                
                            // OperationalStatus defaults to code 2, which getOperStatus turns into
                            // OK.
                            String storageVolumeOperStatusIndex = getStringValue(storageVolumeProps, "OperationalStatus", "2");                        
                            String storageVolumeOperationalStatus = getOperStatus(storageVolumeOperStatusIndex);
                            String storageVolumePoolId = getStringValue(storageVolumeProps, "StoragePoolID", "-");                        
                            
                            addStorageVolumeRow(smiDO, raidDeviceId, storageVolumePk, accessList, spaceDoubleInMB +" GB", storageVolumeOperationalStatus, storageVolumePoolId);                        
                        }
                        out.fine("HPMSAArrayModeller :: added StorageVolume :: " + storageVolumePk + " to the DO");
                    }
                    catch (Exception e)
                    {
                        out.warning("Exception while processing Storage Volume :: " + volumePk + "::" + "Message :" + e.getMessage());
                        out.throwing("HPMSAArrayModeller", "modelData", e);
                    }
                }
                // Update for existing Storage Volume
                else if (resyncKeys.existingKeys.contains(volumePk))
                {
                    String storageVolumePk = UpdateUtil.getKeyValues(volumePk)[1];
                    ArrayList storageVolumePropsList = getStringValuePropsList(volumeInstList, 
                                                                                    new String[] {"SystemName", "ElementName"}, 
                                                                                    new String[] {systemName, "\"" + storageVolumePk + "\""}, 
                                                                                    new String[] {"AccessList", "SpaceConsumed", "OperationalStatus", "StoragePoolID"});
                    // An existing volume with no matching instance, or with empty properties, is
                    // left as it is.
                    if(storageVolumePropsList == null || storageVolumePropsList.size() < 1)
                    {
                        continue;
                    }
                    Properties storageVolumeProps = (Properties) storageVolumePropsList.get(0);
                    if (storageVolumeProps == null || storageVolumeProps.isEmpty()) 
                    {
                        continue;
                    }
                    out.finest("Update Existing Storage Volume : " + storageVolumePk);
                    String spaceConsumed = getStringValue(storageVolumeProps, "SpaceConsumed", "0");
                    long spaceInBytes = Long.parseLong(spaceConsumed);
                    // Same whole-gigabyte truncation as for new volumes.
                    long spaceInGB = (spaceInBytes / (1024*1024*1024)) * 1000;
                    double spaceDoubleInGB = (double)spaceInGB/(double)1000;
                    String storageVolumeOperStatusIndex = getStringValue(storageVolumeProps, "OperationalStatus", "2");
                    String storageVolumeOperationalStatus = getOperStatus(storageVolumeOperStatusIndex);
                    
                    // For an existing volume only space and status change; the access list and
                    // pool id keep their stored values.
                    updateStorageVolumeSpace(smiDO, raidDeviceId, storageVolumePk, spaceDoubleInGB +" GB", storageVolumeOperationalStatus);
                }
            }
            catch (Exception e)
            {
                out.warning("Exception while trying to Update StorageVolume INFO RAID : " + raidMOName+" storageVolumePk : "+volumePk);
                out.throwing("SMIArrayUtil", "updateStorageVolume", e);
            }
        }

        // Clear deleted Storage Volume
        for (int i = 0; i < resyncKeys.deletedKeys.size(); i++)
        {
            // Deleted keys come from the cached list, so their device id part is parsed back into
            // a Long for the delete.
            String storageVolumePk = (String)resyncKeys.deletedKeys.get(i);
            out.finest("Clearing Deleted Storage Volume : " + storageVolumePk);
            try
            {
                String[] delKeys = UpdateUtil.getKeyValues(storageVolumePk);
                // Keys that do not split into exactly two parts are skipped without a log.
                if (delKeys.length == 2)
                {                    
                    deleteStorageVolume(smiDO, new Long(delKeys[0]),
                                        delKeys[1]);  
                    //generate attention event in UI
                    String entity ="STORAGEVOLUME_"+delKeys[1];
                    String eventMessage = "STORAGEVOLUME_"+ delKeys[1]+" DELETED";
                    // The event names the raid device as its source and the volume as
                    // STORAGEVOLUME_ followed by its name. generateEvent is inherited from
                    // AbstractStorageStatusPoller.
                    HashMap<String,String> eventProps = new HashMap<String,String>();                        
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", "1");
                    eventProps.put("sourceMoName", raidMOName);//source is Raid device
                    eventProps.put("moName", entity);//entity is the Storage Volume
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                    eventProps.put("status", "DOWN");
                    eventProps.put("componentName", "StorageVolume");
                    generateEvent(eventProps);
                }
            }
            catch (Exception e)
            {
                out.warning("Exception while trying to Delete StorageVolume INFO RAID : " + raidMOName+" storageVolumePk : "+storageVolumePk);
                out.throwing("SMIArrayUtil", "updateStorageVolume", e);
            }
        }
        // The cache now holds every key discovered in this call, whatever happened to the
        // individual rows, and becomes the previous list for the next call.
        storageVolumePkList.put(raidMOName, latestStorageVolumePkList);
        out.finest("Updating latestStorageVolumePkList for : " + raidMOName);
    }
    
    /**
     * Enumerates the instances named by the given path text and maps each pool's InstanceID to the
     * Name of the system hosting it; both come from the GroupComponent and PartComponent
     * references. Returns the map, possibly empty. A failure part-way is logged, and the entries
     * gathered so far are kept. A pool id seen twice keeps the last system name.
     */
    public static Properties getStoragePoolAssoc(CIMClient client, String objectPathString)
    {
        Properties hostedPrimordialProps = new Properties();
        try
        {
            Enumeration en = client.enumerateInstances(new CIMObjectPath(objectPathString), true, false);
            if (en != null && en.hasMoreElements())
            {
                out.fine("Instances found for "+objectPathString);
            }
            else
            {
                out.fine("No Instances found ");
            }
            // If enumerateInstances returned null, this line throws and the catch returns an empty
            // map.
            while (en.hasMoreElements())
            {
                CIMInstance hostedPrimordialPoolInst = (CIMInstance)en.nextElement();
                out.fine("HOSTED  POOL INSTANCE "+hostedPrimordialPoolInst);
                CIMProperty arrayMapProp = hostedPrimordialPoolInst.getProperty("GroupComponent");
                if (arrayMapProp != null && arrayMapProp.getValue() != null && !arrayMapProp.getValue().isNull())
                {
                    out.fine("Primary Hosted Pool Prop available "+arrayMapProp);
                                        
                    // Array Name
                    CIMObjectPath arrayObjectPath = new CIMObjectPath(arrayMapProp.getValue().toString().replaceAll("\"",""));
                    // The reference is rebuilt as an object path from its text with double quotes
                    // removed, and only its Name key is read.
                    if (arrayObjectPath != null && arrayObjectPath.getKey("Name") != null 
                        && !arrayObjectPath.getKey("Name").equals(""))
                    {
                        String keyName = arrayObjectPath.getKey("Name").getValue().toString();
                            
                        if (keyName != null && !keyName.equals(""))
                        {
                            // strip backslashes from the array name
                            String arrayPoolName = keyName.replaceAll("\\\\","");
                            out.fine("Array Name In HPMSA_HostedPool  "+arrayPoolName);
                                
                            CIMProperty mapPoolProp = hostedPrimordialPoolInst.getProperty("PartComponent");
                            if (mapPoolProp != null && mapPoolProp.getValue() != null && !mapPoolProp.getValue().isNull())
                            {
                                CIMObjectPath poolObjectPath = new CIMObjectPath(mapPoolProp.getValue().toString().replaceAll("\"",""));
                                if (poolObjectPath != null && poolObjectPath.getKey("InstanceID") != null 
                                    && !poolObjectPath.getKey("InstanceID").equals(""))
                                {
                                    String keyPoolId = poolObjectPath.getKey("InstanceID").getValue().toString();
                                        
                                    if (keyPoolId != null && !keyPoolId.equals(""))
                                    {
                                        // Backslashes are removed from the pool id as they are
                                        // from the array name, so neither side of the map contains
                                        // them.
                                        String mapPoolId = keyPoolId.replaceAll("\\\\","");
                                        out.fine("Pool ID In HPMSA_HostedPool  "+mapPoolId);
                                        // The map is keyed by pool id with the array name as
                                        // value; for example, pool P1 hosted on SYS-A becomes
                                        // P1=SYS-A.
                                        hostedPrimordialProps.setProperty(mapPoolId, arrayPoolName);
                                        out.fine(" Hosted Pool Props : "+hostedPrimordialProps);
                                    }
                                }
                            }
                	}
                    }
            	}        	
            }
        }
        catch (Exception hostedPoolEx)
        {
            out.warning("Exception while processing HPMSA_HostedPool "+hostedPoolEx.getMessage());
            out.throwing("HPMSAArrayModeller", "modelData", hostedPoolEx);
        }
        return hostedPrimordialProps;
    }
    
    /**
     * Previous-key cache for updateStoragePool, keyed by managed object name like
     * storageVolumePkList. It is static, so every array and every caller share it.
     */
    static Properties storagePoolPkList = new Properties();
   
    /**
     * Reconciles one array's SMIStoragePool rows the way updateStorageVolume handles volumes, but
     * only added and deleted keys are acted on; an existing pool's row is left unchanged. Adding a
     * pool also adds its capacity to the configured, used and free totals of the Raid row.
     * Deleting a pool removes its row and raises a DOWN event without subtracting any capacity.
     */
    public static void updateStoragePool(DataObject smiDO, CIMClient client, Properties smiProps, String systemName, ArrayList systemStoragePoolList, Long raidDeviceId, ArrayList storagePoolInstList)
    {
        out.finest("updateStoragePool ");
        String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
        out.finest("updateStoragePool  getting StoragePool PK LIST");
        ArrayList lastStoragePoolPkList = (ArrayList) storagePoolPkList.get(raidMOName);
        if (lastStoragePoolPkList == null)
        {
            // On the first call for this array, the key list is seeded from the table using the
            // DEVICE_ID and POOL_ID columns.
            lastStoragePoolPkList = UpdateUtil.getPKList(raidDeviceId, "SMIStoragePool", "DEVICE_ID", new String[] {"DEVICE_ID", "POOL_ID"});
            storagePoolPkList.put(raidMOName, lastStoragePoolPkList);
        }
        
        ArrayList latestStoragePoolPkList = new ArrayList();
        for (int i = 0; i < systemStoragePoolList.size(); i++)
        {
            // Builds the key from the device id and the pool id; index 1 of getKeyValues later
            // gives the pool id back.
            String lateststoragepoolPk = UpdateUtil.getResyncKey(new String[] {raidDeviceId.toString(), (String)systemStoragePoolList.get(i)});
            latestStoragePoolPkList.add(lateststoragepoolPk);
        }
        out.finest("latestStoragePoolPkList " + latestStoragePoolPkList);
        
        // Get ResyncKeys
        UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastStoragePoolPkList, latestStoragePoolPkList);
        for (int i = 0; i < latestStoragePoolPkList.size(); i++)
        {
            String storagepoolPk = (String)latestStoragePoolPkList.get(i);
            try
            {
                // Update for newly added Storage Pool
                out.fine("Added Keys =" + resyncKeys.addedKeys);
                out.fine("Deleted Keys =" + resyncKeys.deletedKeys);
                out.fine("Existing Keys =" + resyncKeys.existingKeys);
                if (resyncKeys.addedKeys.contains(storagepoolPk))
                {
                    out.finest("Update Newly Added Storage Pool Key : " + storagepoolPk);
                    try
                    {
                        String poolPk = UpdateUtil.getKeyValues(storagepoolPk)[1];
                        Properties storagePoolProps = null;
                        // Pools are matched by an InstanceID that contains the pool id wrapped in
                        // double quotes.
                        ArrayList storagePoolPropsList = getStringValuePropsList(storagePoolInstList, 
                                                                                    new String[] {"InstanceID"}, 
                                                                                    new String[] { "\"" + poolPk + "\"" },
                                                                                    new String[] {"TotalManagedSpace", "RemainingManagedSpace", "Primordial", "ElementName"});
                        if (storagePoolPropsList == null || storagePoolPropsList.isEmpty())
                        {
                            storagePoolPropsList = getStringValuePropsList(storagePoolInstList, 
                                                                                    new String[] {"InstanceID"}, 
                                                                                    new String[] {"\"" + poolPk + "\""}, 
                                                                                    new String[] {"TotalManagedSpace", "RemainingManagedSpace", "Primordial", "ElementName"});
                        }
                        
                        if(storagePoolInstList != null && storagePoolInstList.size() >= 1)
                        {
                            storagePoolProps = (Properties) storagePoolPropsList.get(0);
                            if (storagePoolProps == null || storagePoolProps.isEmpty()) 
                            {
                                out.warning("Storage Pool Props for "+ poolPk + "Null or Empty ");
                                continue;
                            }
                        }
                        
                        // When ElementName is missing, the pool id is used as the display name.
                        String poolElementName = getStringValue(storagePoolProps, "ElementName", poolPk);
                        
                        
                        String totalBlockSize = getStringValue(storagePoolProps, "TotalManagedSpace", "0");
                        String remainingBlockSize = getStringValue(storagePoolProps, "RemainingManagedSpace", "0");
                        String primordial = getStringValue(storagePoolProps, "Primordial", "Not Available");
                        
                        long totalsizeInBytes = Long.parseLong(totalBlockSize);
                        // Converts bytes to GiB truncated to three decimals: 1,610,612,736 bytes
                        // is exactly 1.5, and 1,000,000,000 bytes gives 0.9313, kept as 0.931.
                        long totalsizeInLong =  (long)((totalsizeInBytes/(1.0*1024.0*1024.0*1024.0))*(1.0*1000));
                        double totalsizeInGB = ((double)totalsizeInLong/(double)1000);
                        
                        long remainingsizeInBytes = Long.parseLong(remainingBlockSize);
                        long remainingsizeInLong =  (long)((remainingsizeInBytes/(1.0*1024.0*1024.0*1024.0))*(1.0*1000));
                        double remainingsizeInGB = ((double)remainingsizeInLong/(double)1000);
                        
                        // Used space is the pool's total minus its remaining space, both already
                        // truncated.
                        double usedSizeInGB = totalsizeInGB - remainingsizeInGB;
                        
                        // The Raid row's current capacities are read back as Strings and parsed. A
                        // missing or non-numeric cell throws here, before addStoragePoolRow, so
                        // this pool gets no row either.
                        double arrayConfigSpace = Double.parseDouble((String)SANDBUtil.getCellValueFromDeviceId(raidDeviceId,"Raid","DEVICE_ID","CONFIG_CAPACITY"));
                        double arrayUsedSpace = Double.parseDouble((String)SANDBUtil.getCellValueFromDeviceId(raidDeviceId,"Raid","DEVICE_ID","USED_CAPACITY"));
                        double arrayFreeSpace = Double.parseDouble((String)SANDBUtil.getCellValueFromDeviceId(raidDeviceId,"Raid","DEVICE_ID","FREE_CAPACITY"));
                        
                        // Each stored total is multiplied by 1024, this pool's GB figure is added,
                        // and the sum is converted back by dividing by 1024 and truncating to four
                        // decimals. Example: 1.5 configured plus a 512 GB pool gives 1536 + 512 =
                        // 2048, stored as 2.0.
                        double raidConfigSpace = arrayConfigSpace * 1024 + totalsizeInGB;
                        double raidUsedSpace = arrayUsedSpace * 1024 + usedSizeInGB;
                        double raidFreeSpace = arrayFreeSpace * 1024 + remainingsizeInGB;  
                        long configSizeInLong =  (long)((raidConfigSpace/(1024.0))*(10000.0));
                        double configSizeInTB = ((double)configSizeInLong/(double)10000);
                        long usedSizeInLong =  (long)((raidUsedSpace/(1024.0))*(10000.0));
                        double usedSizeInTB = ((double)usedSizeInLong/(double)10000);
                        long freeSizeInLong =  (long)((raidFreeSpace/(1024.0))*(10000.0));
                        double freeSizeInTB = ((double)freeSizeInLong/(double)10000);
                        
                        // The pool row gets the pool's own GB figures as text, while the Raid
                        // totals below are written as Double objects.
                        addStoragePoolRow(smiDO, raidDeviceId, poolPk, poolElementName, totalsizeInGB+" GB", remainingsizeInGB+" GB", primordial);                        
                        
                        Hashtable keyColumn = new Hashtable();                        
                        keyColumn.put("DEVICE_ID", raidDeviceId);                        
                                 
                        // All three Raid cells are keyed by DEVICE_ID alone, so the totals
                        // accumulate per device across the pools added in this call.
                        SANDBUtil.updateCellValueBasedOnDeviceId(smiDO,keyColumn,"Raid","CONFIG_CAPACITY",new Double(configSizeInTB));  
                        SANDBUtil.updateCellValueBasedOnDeviceId(smiDO,keyColumn,"Raid","USED_CAPACITY",new Double(usedSizeInTB));  
                        SANDBUtil.updateCellValueBasedOnDeviceId(smiDO,keyColumn,"Raid","FREE_CAPACITY",new Double(freeSizeInTB));
                        out.fine("HPMSAArrayModeller :: added Storage Pool  :: " + poolPk + " to the DO");
                    }
                    catch (Exception e)
                    {
                        out.warning("Exception while processing Storage Pool :: " + storagepoolPk + "::" + "Message :" + e.getMessage());
                        out.throwing("HPMSAArrayModeller", "modelData", e);
                    }
                }
            }
            catch (Exception e)
            {
                out.warning("Exception while trying to Update StoragePool INFO RAID : " + raidMOName+" storagePoolPk : "+storagepoolPk);
                out.throwing("SMIArrayUtil", "updateStorageVolume", e);
            }
        }
        
        // Clear deleted Storage Pool
        for (int i = 0; i < resyncKeys.deletedKeys.size(); i++)
        {
            // Deleted keys come from the cached list; the device id part is parsed back into a
            // Long for the where map.
            String storagePoolPk = (String)resyncKeys.deletedKeys.get(i);
            out.finest("Clearing Deleted Storage Pool : " + storagePoolPk);
            try
            {
                String[] delKeys = UpdateUtil.getKeyValues(storagePoolPk);
                if (delKeys.length == 2)
                {
                    //Entity Delete
                    HashMap whereClassMap = new HashMap();
                    whereClassMap.put("DEVICE_ID", new Long(delKeys[0]));
                    whereClassMap.put("POOL_ID", delKeys[1]);
                    // The pool row is deleted directly through SANDBUtil by DEVICE_ID and POOL_ID,
                    // without a helper like deleteStorageVolume.
                    SANDBUtil.deleteRow("SMIStoragePool", whereClassMap);
                    
                    // The event entity is STORAGEPOOL_ followed by the pool id, with severity 1
                    // and status DOWN, matching the volume deletion event.
                    String entity = "STORAGEPOOL_"+delKeys[1];
                    String eventMessage ="STORAGEPOOL_"+delKeys[1]+" DELETED";
                    
                    //generate attention event in UI
                    HashMap <String,String>eventProps = new HashMap<String,String>();                        
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", "1");
                    eventProps.put("sourceMoName", raidMOName);//source is Raid device
                    eventProps.put("moName", entity);//entity is the Storage Pool
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                    eventProps.put("status", "DOWN");
                    eventProps.put("componentName", "StoragePool");
                    generateEvent(eventProps);
                    
                }
            }
            catch (Exception e)
            {
                out.warning("Exception while trying to Delete StoragePool RAID : " + raidMOName+" storagePoolPk : "+storagePoolPk);
                out.throwing("SMIArrayUtil", "updateStoragePool", e);
            }
        }
        // The cache is replaced with every pool key discovered in this call and becomes the
        // previous list for the next call.
        storagePoolPkList.put(raidMOName, latestStoragePoolPkList);
        out.finest("Updating latestStoragePoolPkList for : " + raidMOName);
    }

    /**
     * Collects every instance enumerated for the path into a list, in the form the list-based
     * getStringValuePropsList accepts. A failure is logged and whatever was gathered is returned,
     * so an empty list can mean either no instances or an error.
     */
    private static ArrayList getInstanceListForObjectPath(CIMClient client, String objectPath)
    {
        ArrayList instanceList = new ArrayList();
        try {
            Enumeration en = client.enumerateInstances(new CIMObjectPath(objectPath), true, false);
            while (en.hasMoreElements()) {
                instanceList.add(en.nextElement());
            }
        } catch (Exception e) {
            out.warning("Exception while enumerating and populating ArrayList " + e.getMessage());
            out.throwing("HPMSAArrayModeller", "modelData", e);
        }
        return instanceList;
    }
    /**
     * Treats the value as kilobytes of 1000 bytes, converts it to bytes and then to GiB, truncated
     * to three decimals. For example, 976,562,500 gives 976,562,500,000 bytes, which is 909.4947,
     * kept as 909.494. Null or non-numeric input is logged and gives 0.0.
     */
    public static double convertMaxMediaSizeInKBToGB(String maxMediaSize) 
    {
        double result = 0.0;
        try
        {
            double inKB = Double.parseDouble(maxMediaSize.trim());
            long inGB =  (long)(((inKB*1000)/(1024.0*1024.0*1024.0))*(1000));
            result = (double)inGB/(double)1000;
        }
        catch (Exception e) 
        {
            out.warning("[ EMCSymmetrixSMIUtil - getMaxMediaSizeInGB ] Exception while converting max media in kBytes to GB");
        }
        return result;
    }
    /**
     * Recomputes the Raid row's capacity figures for one array and writes them in one row update
     * keyed by DEVICE_ID. Raw capacity is the sum of every disk drive's MaxMediaSize, taken from
     * the array or, if the array lists no drives, from each of its controllers; the drive count
     * follows the same path. Non-primordial storage pools add to configured and free capacity, and
     * used capacity is their difference.
     */
    public static void updateArrayCapacity(DataObject smiDO,long deviceId, CIMClient client, CIMObjectPath arrayCOP) throws Exception
    {
        out.info("[SMIArrayUtil - updateArrayCapacity ]Array COP :: "+arrayCOP);
        int driveCount = 0;
        double systemCapacityInGB = 0.0;
        double configuredCapacityInGB = 0.0;
        double usedCapacityInGB = 0.0;
        double freeCapacityInGB = 0.0;
        double unconfiguredCapacityInGB = 0.0;
        // Null here, from a failed walk, is treated like an array with no drives and leads to the
        // controller branch.
        Enumeration ddInstances = fetchDDInstances(client, arrayCOP);
        if (ddInstances!= null && ddInstances.hasMoreElements())
        {
            while(ddInstances.hasMoreElements())
            {
                CIMInstance ddInstance = (CIMInstance)ddInstances.nextElement();
                // Each drive must carry MaxMediaSize. This read is outside any try, so a drive
                // without it ends the method with an exception before anything is written.
                systemCapacityInGB += convertMaxMediaSizeInKBToGB(ddInstance.getProperty("MaxMediaSize").getValue().toString());
                driveCount++;
                try
                {
                    Enumeration extentEn =  SMICommonUtil.getAssociatedInstances(client, ddInstance.getObjectPath(), 
                                                        "CIM_MediaPresent", "CIM_StorageExtent", "Antecedent", "Dependent", 
                                                        false, false, null);
                    if (extentEn != null && extentEn.hasMoreElements())
                    {
                        while (extentEn.hasMoreElements())
                        {
                            CIMInstance extentEnInst = (CIMInstance)extentEn.nextElement();
                            String blockSize = extentEnInst.getProperty("BlockSize").getValue().toString();
                            SMICommonUtil.convertBytesIntoGB(extentEnInst.getProperty("NumberOfBlocks").getValue().toString(),blockSize);
                            SMICommonUtil.convertBytesIntoGB(extentEnInst.getProperty("ConsumableBlocks").getValue().toString(),blockSize);

                        }
                    }
                }
                catch (Exception ex){

                    out.warning("Exception while trying to get storageExtent Instance from DiskCOP");
                    out.throwing(ex);
                }
            }
        }
        else
        {
            try
            {
                // Fallback when the array itself lists no drives: the drives are gathered under
                // each controller. Here any failure is caught, so a partial sum can still be
                // written.
                Enumeration ctrlEn = SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_ComponentCS",
                                                                "CIM_ComputerSystem","GroupComponent", "PartComponent", 
                                                                false, false, null);
                while (ctrlEn.hasMoreElements())
                {
                    CIMInstance ctrlInstance = (CIMInstance)ctrlEn.nextElement();
                    CIMObjectPath ctrlCOP = ctrlInstance.getObjectPath();
                    ddInstances = fetchDDInstances(client, ctrlCOP);
                    if (ddInstances!= null && ddInstances.hasMoreElements())
                    {
                        while(ddInstances.hasMoreElements())
                        {
                            CIMInstance ddInstance = (CIMInstance)ddInstances.nextElement();
                            systemCapacityInGB += convertMaxMediaSizeInKBToGB(ddInstance.getProperty("MaxMediaSize").getValue().toString());
                            driveCount++;
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                out.warning("Exception while trying to get capacity info for Symmetrix");
                out.throwing(ex);
            }
        }
        
        Enumeration spInstances = fetchSPInstances(client, arrayCOP);
        if (spInstances != null)
        {
            while (spInstances.hasMoreElements())
            {
                CIMInstance spInstance = (CIMInstance)spInstances.nextElement();
                String primordial = spInstance.getProperty("Primordial").getValue().toString();
                // Primordial pools contribute only their remaining space, to the unconfigured
                // total; every other pool feeds the configured and free totals.
                if (primordial!=null && primordial.toLowerCase().equals("true"))
                {
                    // convertBytesIntoGB is given a block size of 1, so the managed space values
                    // are taken as byte counts.
                    unconfiguredCapacityInGB += SMICommonUtil.convertBytesIntoGB(spInstance.getProperty("RemainingManagedSpace").getValue().toString(),"1");
                }
                else
                {
                    configuredCapacityInGB += SMICommonUtil.convertBytesIntoGB(spInstance.getProperty("TotalManagedSpace").getValue().toString(),"1");
                    freeCapacityInGB += SMICommonUtil.convertBytesIntoGB(spInstance.getProperty("RemainingManagedSpace").getValue().toString(),"1");
                    // Recomputed after each pool from the running totals, so after the last pool
                    // it equals total configured minus total free. For example, pools of 100/40
                    // and 50/10 give 150 - 50 = 100.
                    usedCapacityInGB = configuredCapacityInGB - freeCapacityInGB;
                }
            }
        }
        Hashtable keyColumns = new Hashtable();
        keyColumns.put("DEVICE_ID",deviceId);
        Properties props = new Properties();
        //Systemcapacity converting in GB to TB
        props.setProperty("SYSTEM_CAPACITY",convertCapacityInGBToTB(systemCapacityInGB)+" TB");
        // SYSTEM_CAPACITY, set above, is text with a TB suffix, while these values are stored as
        // Double objects. Each TB conversion drops fractional gigabytes first.
        props.put("CONFIG_CAPACITY",convertCapacityInGBToTB(configuredCapacityInGB));
        props.put("USED_CAPACITY",convertCapacityInGBToTB(usedCapacityInGB));
        props.put("FREE_CAPACITY",convertCapacityInGBToTB(freeCapacityInGB));
        // The drive count is the number of drives visited in whichever branch ran, stored as an
        // Integer.
        props.put("NO_OF_DRIVES", new Integer(driveCount));
        SANDBUtil.updateRowBasedOnDeviceId(smiDO,keyColumns,"Raid",props);
    }    

    /**
     * Case-sensitive substring test on a status label such as getOperStatus output; any of the
     * listed words makes it unavailable. Because Error and Failure are searched alone, they also
     * catch Non-Recoverable Error and Predictive Failure. Stopped is not listed, so a stopped
     * status counts as available here, unlike in availabilityState. A null status throws
     * NullPointerException.
     */
    public static boolean isAvailable(String status)throws Exception
    {
        boolean available = true;
        if( 
           (status.indexOf("Lost Communication") != -1 ||
            status.indexOf("Non-Recoverable Error") != -1 ||
            status.indexOf("Stressed") != -1 ||
            status.indexOf("Degraded") != -1 ||
            status.indexOf("Failure") != -1 ||
            status.indexOf("Error") != -1 ||
            status.indexOf("Dormant") != -1 || 
            status.indexOf("Aborted") != -1 ||
            status.indexOf("No Contact") != -1
          ))
        {
            available = false;
        }
        return available;
    }    
}
