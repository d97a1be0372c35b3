/*
 * Maps LSI array inventory, parsed into SmCliInfo records, onto database rows and keeps those rows
 * in step with each status poll. It raises RAID events when a component appears, disappears or
 * changes state. The add methods build Row objects and append them to a caller's DataObject, the
 * update methods change rows through SANDBUtil by key columns, and the delete methods remove rows
 * through SANDBUtil.deleteRow by column values. The updateVolumeGroups, updateVolumes,
 * updateVolumeLunMaps, updateHostGroups and updateHostInfo methods compare the latest poll with
 * key lists cached per raid name in static Properties maps, which are seeded from the database on
 * the first call. Each key is then sent to an add, update or delete helper. Many methods catch and
 * log their own exceptions, so callers often see only a boolean or nothing.
 */
package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Every member is static, and events are raised through the superclass's static generateEvent.
 */
public class LsiArrayUtil extends AbstractStorageStatusPoller {

  static SANLogger out = new SANLogger(LsiArrayUtil.class.getName());

/**
 * Writes one drive twice. The generic DiskDrive columns go through SANDBUtil.addDiskDriveRow, then
 * an LsiDiskDrive row with the array-specific fields is appended to the same DataObject. Both use
 * RAID_ID plus DISK_IDENTIFIER, the pair that updateDiskDrive, deleteDiskDrive and
 * getDiskDriveStatus match on. Any exception, including one from a null diskDriveInfo, is logged
 * and not rethrown, so a failure in the second step can leave only the generic row added.
 */
public static void addDiskDriveRow(DataObject dataObject, long deviceId, SmCliInfo.DiskDriveInfo diskDriveInfo) throws Exception {
    try {
      SANDBUtil.addDiskDriveRow(dataObject, deviceId, diskDriveInfo.identifier, diskDriveInfo.model, diskDriveInfo.status, diskDriveInfo.capacity);

      Row diskDriveRow = new Row("LsiDiskDrive");
      diskDriveRow.set("RAID_ID", new Long(deviceId));
      diskDriveRow.set("DISK_IDENTIFIER", diskDriveInfo.identifier);
      diskDriveRow.set("WWN", diskDriveInfo.wwn);
      diskDriveRow.set("DRIVE_PATH_REDUNDANCY", diskDriveInfo.drivePathRedundancy);
      diskDriveRow.set("FIRMWARE_VERSION", diskDriveInfo.fwVersion);
      diskDriveRow.set("SERIAL_NUMBER", diskDriveInfo.serialNumber);

      diskDriveRow.set("MODE", diskDriveInfo.mode);

      diskDriveRow.set("ASSOC_VOLUME_GROUP", diskDriveInfo.assocVolumeGroup);
      diskDriveRow.set("USABLE_CAPACITY", diskDriveInfo.usableCapacity);
      diskDriveRow.set("PRODUCT_ID", diskDriveInfo.productId);
      dataObject.addRow(diskDriveRow);
    } catch (Exception e) {
      out.warning("Exception while trying to addDiskDrive : "+diskDriveInfo);
      out.throwing("addDiskDriveRow", e.getMessage(), e);
    }
  }

  /**
   * Returns true only when at least one row in the named table matches both RAID_ID and
   * DISK_IDENTIFIER. A null DataObject, an empty result and any query exception all give false, so
   * a failed lookup looks the same as a missing drive. The table is passed in, so it must have
   * both columns.
   */
  public static boolean isDiskDriveExisting(String diskDriveTable, long raidDeviceId, String diskIdentifier ) {
    out.fine("diskDriveTable : "+diskDriveTable+" raidDeviceId : "+raidDeviceId+" diskIdentifier : "+diskIdentifier);
    try {
      Criteria criteria = new Criteria(new Column(diskDriveTable, "RAID_ID"), new Long(raidDeviceId), QueryConstants.EQUAL);
      criteria = criteria.and(new Column(diskDriveTable, "DISK_IDENTIFIER"), diskIdentifier, QueryConstants.EQUAL);

      // DataAccess.get fetches only rows meeting the criteria, so checking for a first row is
      // enough.
      DataObject dataObject = DataAccess.get(diskDriveTable,criteria);
      if (dataObject == null) {
        return false;
      }
      Iterator iter = dataObject.getRows(diskDriveTable);
      if (!iter.hasNext()) {
        return false;
      }
    } catch (Exception e) {
      out.warning("Exception while trying to check DiskDrive existence for the DiskId "+diskIdentifier+" In Table : "+diskDriveTable);
      out.throwing("SANDBUtil", "isDiskDriveExisting", e);
      return false;
    }
    return true;
  }


  /**
   * Appends one LsiVolumeGroup row keyed by DEVICE_ID and VOLGRP_ID. Exceptions are logged and not
   * rethrown.
   */
  public static void addVolumeGroupRow(DataObject dataObject, long deviceId, SmCliInfo.VolumeGroupInfo volGrpInfo) throws Exception {
    try {
      // Get only Volume Group information.
      if( volGrpInfo.id.indexOf("Status_Usable_Capacity_") == -1 )
      {
        // Reached only when the id lacks the Status_Usable_Capacity_ marker; updateVolumeGroups
        // applies the same test before calling here. A null id throws in the test and ends in the
        // catch below.
        Row volumeGrpRow = new Row("LsiVolumeGroup");
        volumeGrpRow.set("DEVICE_ID", new Long(deviceId));
        volumeGrpRow.set("VOLGRP_ID", volGrpInfo.id);
        volumeGrpRow.set("RAID_LEVEL", volGrpInfo.raidLevel);
        volumeGrpRow.set("STATE", volGrpInfo.status);
        volumeGrpRow.set("FREE_CAPACITY", volGrpInfo.freeCapacity);
        dataObject.addRow(volumeGrpRow);
      }
      else
      {
        // An entry whose id carries the marker produces no row, only this warning.
        out.warning("[ LsiArrayUtil - addVolumeGroupRow ] Incomplete Volume Group Information. Volume Group Information \n= "+volGrpInfo);
      }
    } catch (Exception e) {
      out.warning("Exception while trying to addVolumeGroup : "+volGrpInfo);
      out.throwing("addVolumeGroupRow", e.getMessage(), e);
    }
  }

  /**
   * Adds the volume in two forms: an LsiVolume row, and a SAN LUN whose unique id and name are
   * both the volume name, attributed to raidName with component name LsiVolume. updateVolume later
   * passes the same name as LUN_UNIQUE_ID to SANLUNUtil.updateLUNDetail. Properties rejects null
   * values, so a null name, wwn, status or raidName throws at setProperty after the LsiVolume row
   * is already appended. That exception is logged and not rethrown.
   */
  public static void addVolumeRow(DataObject dataObject, String raidName, long deviceId, SmCliInfo.VolumeInfo volumeInfo) throws Exception {
       try {
      Row volumeRow = new Row("LsiVolume");
      volumeRow.set("DEVICE_ID", new Long(deviceId));
      volumeRow.set("VOLGRP_ID", volumeInfo.volGrpId);
      volumeRow.set("VOLUME_ID", volumeInfo.name);
      volumeRow.set("RAID_LEVEL", volumeInfo.raidLevel);
      volumeRow.set("CAPACITY", volumeInfo.capacity);
      volumeRow.set("WWN", volumeInfo.wwn);
      volumeRow.set("STATUS", volumeInfo.status);
      volumeRow.set("READ_CACHE", volumeInfo.readCache);
      volumeRow.set("WRITE_CACHE", volumeInfo.writeCache);
      volumeRow.set("CURRENT_OWNER", volumeInfo.currentOwner);
      dataObject.addRow(volumeRow);
      
      // Add the LUN for the volume
      java.util.Properties lunProps = new java.util.Properties();
      lunProps.setProperty("LUN_UNIQUE_ID",volumeInfo.name);
      lunProps.setProperty("LUN_NAME",volumeInfo.name);
      lunProps.setProperty("LUN_WWN",volumeInfo.wwn);
      lunProps.setProperty("LUN_STATE",volumeInfo.status);
      
      
      lunProps.setProperty("RAID_MO_NAME", raidName);      
      lunProps.setProperty("COMPONENT_NAME","LsiVolume");      
      // updateVolume passes the same MODEL_ID literal; keep the two equal.
      lunProps.setProperty("MODEL_ID","1");            
      SANLUNUtil.addSANLUN(dataObject, lunProps);
      
      
    } catch (Exception e) {
      out.warning("Exception while trying to addVolume : "+volumeInfo);
      out.throwing("addVolumeRow", e.getMessage(), e);
    }
  }
  
  /**
   * Appends one LsiLunMap row. DEVICE_ID, VOLUME_ID and LUN form the key that updateVolumeLunMap
   * and deleteVolumeLunMap match on, and HOST_GROUP_NAME is the only column updated later.
   */
  public static void addVolumeLunMapRow(DataObject dataObject, long deviceId, SmCliInfo.VolumeLunMapInfo volLunMapInfo) throws Exception {
       try {
      Row lunMapRow = new Row("LsiLunMap");
      lunMapRow.set("DEVICE_ID", new Long(deviceId));
      lunMapRow.set("VOLUME_ID", volLunMapInfo.volume);
      lunMapRow.set("LUN", volLunMapInfo.lun);
      lunMapRow.set("HOST_GROUP_NAME", volLunMapInfo.hostGroup);
      dataObject.addRow(lunMapRow);
    } catch (Exception e) {
      out.warning("Exception while trying to addVolumeLunMap : "+volLunMapInfo);
      out.throwing("addVolumeLunMapRow", e.getMessage(), e);
    }
  }

  /**
   * Spreads one host group record into one LsiHostGroup row per port WWN, copying group name, host
   * name and type into each. With a null or empty WWN array a single row without HOST_PORT_WWN is
   * added, so the group is still recorded. Unlike addLsiHostGroupRow, blank or NotAvailable WWNs
   * are not filtered. Example: WWNs {w1, w2} give two rows that differ only in HOST_PORT_WWN.
   */
  public static void addHostGroupRow(DataObject dataObject, long deviceId, SmCliInfo.HostGroupInfo hostGroupInfo) throws Exception {
       try {
     if( hostGroupInfo.hostPortWwns != null && hostGroupInfo.hostPortWwns.length > 0 )
     {
        for(int p=0; p < hostGroupInfo.hostPortWwns.length; p++ )
        {
           Row hostGroupRow = new Row("LsiHostGroup");
           hostGroupRow.set("DEVICE_ID", new Long(deviceId));
           hostGroupRow.set("HOST_GROUP_NAME", hostGroupInfo.hostGroupName);
           hostGroupRow.set("HOST_NAME", hostGroupInfo.hostName);
           hostGroupRow.set("HOST_PORT_WWN", hostGroupInfo.hostPortWwns[p]);
           hostGroupRow.set("TYPE", hostGroupInfo.hostType);
           dataObject.addRow(hostGroupRow);
        }
     }
     else 
     {
        Row hostGroupRow = new Row("LsiHostGroup");
        hostGroupRow.set("DEVICE_ID", new Long(deviceId));
        hostGroupRow.set("HOST_GROUP_NAME", hostGroupInfo.hostGroupName);
        hostGroupRow.set("HOST_NAME", hostGroupInfo.hostName);
        hostGroupRow.set("TYPE", hostGroupInfo.hostType);        
        dataObject.addRow(hostGroupRow);
     }
   }catch(Exception e) {
        out.warning("Exception while trying to addHostGroup : "+hostGroupInfo);
        out.throwing("addHostGroupRow", e.getMessage(), e);
      }
   }

   /**
    * Single-row variant called by updateHostGroups. It sets only device, group name and port WWN
    * and leaves HOST_NAME and TYPE unset; updateHostGroups writes those to LsiHost through
    * addHostRow. The Long device id is stored as given.
    */
   public static void addHostGroupRow(DataObject dobj, Long deviceId, String hostGroupName, String portWwn) throws Exception {
        try {
          Row hostGroupRow = new Row("LsiHostGroup");
            hostGroupRow.set("DEVICE_ID", deviceId);
            hostGroupRow.set("HOST_GROUP_NAME", hostGroupName);
            hostGroupRow.set("HOST_PORT_WWN", portWwn);
            dobj.addRow(hostGroupRow);
        }
        catch(Exception e) {
             out.warning("Exception while adding hostGroup info for hostGroupName :: "+hostGroupName);
            out.throwing(e);
        }
      }
      
  /**
   * Adds one LsiHostGroup row per usable WWN, skipping null, empty and NotAvailable entries. With
   * no usable WWN, or a null or empty array, nothing is added. Example: WWNs {w1, "",
   * NotAvailable, w2} yield rows for w1 and w2 only.
   */
  public static void addLsiHostGroupRow(DataObject dataObject, long deviceId, SmCliInfo.HostGroupInfo hostGroupInfo) throws Exception {
     try {
     if( hostGroupInfo.hostPortWwns != null && hostGroupInfo.hostPortWwns.length > 0 )
     {
        for(int p=0; p < hostGroupInfo.hostPortWwns.length; p++ )
        {
           if( hostGroupInfo.hostPortWwns[p] != null && !hostGroupInfo.hostPortWwns[p].equals("") && !hostGroupInfo.hostPortWwns[p].equals("NotAvailable") )
           {
              Row hostGroupRow = new Row("LsiHostGroup");
              hostGroupRow.set("DEVICE_ID", new Long(deviceId));
              hostGroupRow.set("HOST_GROUP_NAME", hostGroupInfo.hostGroupName);
              hostGroupRow.set("HOST_PORT_WWN", hostGroupInfo.hostPortWwns[p]);
              dataObject.addRow(hostGroupRow);
           }
        }
     }
   }catch(Exception e) {
        out.warning("Exception while trying to addHostGroup : "+hostGroupInfo);
        out.throwing("addLsiHostGroupRow", e.getMessage(), e);
      }
   }
      
  /**
   * Appends a single LsiHost row for one host and port. Values are stored as given, including an
   * empty alias or empty WWN passed in by updateHostGroups and updateHostInfo.
   */
  public static void addHostRow(DataObject dobj, long deviceId, Object hostName, Object portWwn, Object hostType, Object hostAlias) throws Exception {
         try {
          Row hostGroupRow = new Row("LsiHost");
            hostGroupRow.set("DEVICE_ID", deviceId);
            hostGroupRow.set("HOST_NAME", hostName);
            hostGroupRow.set("HOST_PORT_WWN", portWwn);
            hostGroupRow.set("TYPE", hostType);
            hostGroupRow.set("ALIAS", hostAlias);
            dobj.addRow(hostGroupRow);
        }
        catch(Exception e) {
            out.warning("Exception while adding hostInfo for hostGroupName :: "+hostName);
            out.throwing(e);
        }
     }

   /**
    * Same spreading as addHostGroupRow but into LsiHost: one row per port WWN, or a single row
    * without HOST_PORT_WWN when the array is null or empty. No ALIAS is set here.
    */
   public static void addHostRow(DataObject dobj, long deviceId, SmCliInfo.HostInfo hostInfo) throws Exception {
       try {
     if( hostInfo.hostPortWwns != null && hostInfo.hostPortWwns.length > 0 )
     {
        for(int p=0; p < hostInfo.hostPortWwns.length; p++ )
        {
           Row hostRow = new Row("LsiHost");
           hostRow.set("DEVICE_ID", new Long(deviceId));
           hostRow.set("HOST_NAME", hostInfo.hostName);
           hostRow.set("HOST_PORT_WWN", hostInfo.hostPortWwns[p]);
           hostRow.set("TYPE", hostInfo.hostType);        
           dobj.addRow(hostRow);
        }
     }
     else 
     {
        Row hostRow = new Row("LsiHost");
        hostRow.set("DEVICE_ID", new Long(deviceId));
        hostRow.set("HOST_NAME", hostInfo.hostName);
        hostRow.set("TYPE", hostInfo.hostType);        
        dobj.addRow(hostRow);
     }
   }catch(Exception e) {
        out.warning("Exception while trying to add LsiHost");
        out.throwing(e);
      }
   }

   /**
    * Adds one LsiHost row per usable port WWN, skipping null, empty and NotAvailable entries, and
    * pairs each WWN with the alias at the same index. If the WWN array is null or empty nothing is
    * added, even when aliases exist.
    */
   public static void addHostRow(DataObject dobj, long deviceId, String hostName, String[] hostPortWwns, String hostType, String[] hostAlias) throws Exception {
    try {
      if( hostPortWwns != null && hostPortWwns.length > 0 && hostAlias != null && hostAlias.length > 0)
      {
        for(int p=0; p < hostPortWwns.length; p++ )
        {
          if( hostPortWwns[p] != null && !hostPortWwns[p].equals("") && !hostPortWwns[p].equals("NotAvailable") )
          {
            // Default for when the alias array is shorter than the WWN array: the index lookup
            // throws, is logged, and the row keeps NotAvailable. Example: WWNs {w1, w2, w3} with
            // aliases {a1, a2} give w1/a1, w2/a2 and w3/NotAvailable.
            String hostAliasName = "NotAvailable";
            try
            {
              hostAliasName = hostAlias[p];
            }
            catch(Exception e)
            {
              out.warning("Exception while trying to add LsiHost. Message = "+e.getMessage());
              out.throwing(e);
            }
            Row hostRow = new Row("LsiHost");
            hostRow.set("DEVICE_ID", new Long(deviceId));
            hostRow.set("HOST_NAME", hostName);
            hostRow.set("HOST_PORT_WWN", hostPortWwns[p]);
            hostRow.set("TYPE", hostType);
            hostRow.set("ALIAS", hostAliasName);
            dobj.addRow(hostRow);
          }
        }
      }
      else if( hostPortWwns != null && hostPortWwns.length > 0 )
      {
        for(int p=0; p < hostPortWwns.length; p++ )
        {
          if( hostPortWwns[p] != null && !hostPortWwns[p].equals("") && !hostPortWwns[p].equals("NotAvailable") )
          {
            Row hostRow = new Row("LsiHost");
            hostRow.set("DEVICE_ID", new Long(deviceId));
            hostRow.set("HOST_NAME", hostName);
            hostRow.set("HOST_PORT_WWN", hostPortWwns[p]);
            hostRow.set("TYPE", hostType);
            hostRow.set("ALIAS", "NotAvailable");
            dobj.addRow(hostRow);
          }
        }
      }
    } catch(Exception e) {
      out.warning("Exception while trying to add LsiHost");
      out.throwing(e);
    }
  }

  /**
   * Adds health rows for every component of one tray or enclosure, tagging each with the tray
   * name. addComponentHealthInfo catches its own failures, so one bad component does not stop the
   * loop. A null component array throws here and is logged.
   */
  public static void addTrayComponentHealthInfo(DataObject dataObject, long deviceId, SmCliInfo.TrayEnclosureInfo trayEnclosureInfo) throws Exception  {
    try {
      String trayName   = trayEnclosureInfo.name;
      SmCliInfo.ComponentHealthInfo[] componentHealthInfoArr = trayEnclosureInfo.componentHealthInfoArr;
       for(int i=0; i < componentHealthInfoArr.length; i++) {
         SmCliInfo.ComponentHealthInfo compInfo = componentHealthInfoArr[i];
        addComponentHealthInfo(dataObject, deviceId, trayName, compInfo);
      }
    } catch (Exception e) {
      out.warning("Exception while trying to addTrayComponentHealthInfo for Tray/Enc : "+trayEnclosureInfo);
      out.throwing("addTrayComponentHealthInfo Row", e.getMessage(), e);
    }
  }

  /**
   * Writes one LsiComponentHealthInfo row for the component itself and one per sub component, all
   * sharing DEVICE_ID, tray name and component name. Exceptions are logged, and rows appended
   * before a failure stay in the DataObject.
   */
  public static void addComponentHealthInfo(DataObject dataObject, long deviceId, String trayName, SmCliInfo.ComponentHealthInfo compInfo) throws Exception  {
    try {
      String compName     = compInfo.name;
      String compStatus   = compInfo.status;
      String compDetails  = compInfo.details;

      Row componentHealthRow = new Row("LsiComponentHealthInfo");
      componentHealthRow.set("DEVICE_ID", new Long(deviceId));
      componentHealthRow.set("ENCLOSURE_TRAY_NAME", trayName);
      componentHealthRow.set("COMPONENT_NAME", compName);
      // An empty sub component name marks the component's own row. updateComponentHealthInfo keys
      // on the same empty string to find it, so the two must agree.
      componentHealthRow.set("SUB_COMPONENT_NAME", "");
      componentHealthRow.set("STATUS", compStatus);
      componentHealthRow.set("DETAILS", compDetails);
      dataObject.addRow(componentHealthRow);

      // Add sub component info
      SmCliInfo.SubComponentHealthInfo[] subComponentHealthInfoArr = compInfo.subComponentHealthInfoArr;
      // A null sub component array is allowed and yields just the single component row. A null
      // element inside the array throws and ends the method in the catch.
      if(subComponentHealthInfoArr != null) {
        for(int j=0; j < subComponentHealthInfoArr.length; j++) {
          SmCliInfo.SubComponentHealthInfo subCompInfo = subComponentHealthInfoArr[j];
          String subCompName     = subCompInfo.name;
          String subCompStatus   = subCompInfo.status;
          String subCompDetails  = subCompInfo.details;
          Row subComponentHealthRow = new Row("LsiComponentHealthInfo");
          subComponentHealthRow.set("DEVICE_ID", new Long(deviceId));
          subComponentHealthRow.set("ENCLOSURE_TRAY_NAME", trayName);
          subComponentHealthRow.set("COMPONENT_NAME", compName);
          subComponentHealthRow.set("SUB_COMPONENT_NAME", subCompName);
          subComponentHealthRow.set("STATUS", subCompStatus);
          subComponentHealthRow.set("DETAILS", subCompDetails);
          dataObject.addRow(subComponentHealthRow);
        } // end of for Sub Component
      } // end of if Sub Component
    } catch (Exception e) {
      out.warning("Exception while trying to addComponentHealthInfo for Component : "+compInfo);
      out.throwing("addComponentHealthInfo Row", e.getMessage(), e);
    }
  }


  /**
   * Sets CONTROLLER_STATE on the RaidController row for this device and returns true. Any
   * exception is logged without a stack trace and returned as false.
   */
  public static boolean updateControllerState(DataObject lsiDO, Long deviceId, String state)
  {
    try{
      Hashtable keyColumns = new Hashtable();
      keyColumns.put("DEVICE_ID", deviceId);
      SANDBUtil.updateCellValueBasedOnDeviceId(lsiDO, keyColumns, "RaidController", "CONTROLLER_STATE", state);
      return true;
    }
    catch(Exception e)
    {
      out.warning("Exception while trying to update RaidController-CONTROLLER_STATE for DEVICE_ID : "+deviceId);
      return false;
    }
  }

  /**
   * Matches Port rows by DEVICE_ID alone, with no port identifier in the key, and writes one state
   * to OPER_STATUS. Returns false after logging if the update throws.
   */
  public static boolean updateSPPortState(DataObject lsiDO, Long deviceId, String state)
  {
    try{
      Hashtable keyColumns = new Hashtable();
      keyColumns.put("DEVICE_ID", deviceId);
      SANDBUtil.updateCellValueBasedOnDeviceId(lsiDO, keyColumns, "Port", "OPER_STATUS", state);
      return true;
    }
    catch(Exception e)
    {
      out.warning("Exception while trying to update Port-OPER_STATUS for DEVICE_ID : "+deviceId);
      return false;
    }
  }

  /**
   * Refreshes one drive in two tables using the same RAID_ID plus DISK_IDENTIFIER key: capacity
   * and state go to DiskDrive, then MODE goes to LsiDiskDrive. Returns false on any exception; if
   * the second update fails, the first update is not undone here.
   */
  public static boolean updateDiskDrive(DataObject lsiDO, Long raidDeviceId, SmCliInfo.DiskDriveInfo diskDriveInfo)
  {
    try {
      Hashtable keyColumns = new Hashtable();
      keyColumns.put("RAID_ID", raidDeviceId);
      keyColumns.put("DISK_IDENTIFIER", diskDriveInfo.identifier);

      java.util.Properties props = new java.util.Properties();
      // Properties rejects null values, so a null capacity or status throws before either table is
      // touched, and the method returns false.
      props.setProperty("DISK_CAPACITY", diskDriveInfo.capacity);
      props.setProperty("DISK_STATE", diskDriveInfo.status);
      SANDBUtil.updateRowBasedOnDeviceId(lsiDO, keyColumns, "DiskDrive", props);
      SANDBUtil.updateCellValueBasedOnDeviceId(lsiDO, keyColumns, "LsiDiskDrive", "MODE", diskDriveInfo.mode);
    }
    catch(Exception e)
    {
      out.warning("Exception while trying to update DISK STATE/MODE for RAID_ID : "+raidDeviceId+"diskIdentifier ="+diskDriveInfo.identifier);
      out.throwing("LsiArrayUtil", "updateDriveState", e);
      return false;
    }
    return true;
  }



  /**
   * Rewrites STATE, FREE_CAPACITY and RAID_LEVEL of the LsiVolumeGroup row matched by device and
   * group id. A null value for any of the three throws at setProperty and gives false after
   * logging.
   */
  public static boolean updateVolumeGroup(DataObject lsiDO, Long raidDeviceId, SmCliInfo.VolumeGroupInfo volumeGroupInfo)
  {
      try
      {
       Hashtable keyColumns = new Hashtable();
        keyColumns.put("DEVICE_ID", raidDeviceId);
        keyColumns.put("VOLGRP_ID", volumeGroupInfo.id);
        java.util.Properties props = new java.util.Properties();
        props.setProperty("STATE", volumeGroupInfo.status);
        props.setProperty("FREE_CAPACITY", volumeGroupInfo.freeCapacity);
        props.setProperty("RAID_LEVEL", volumeGroupInfo.raidLevel);
        SANDBUtil.updateRowBasedOnDeviceId(lsiDO, keyColumns,"LsiVolumeGroup",props);
    }
    catch(Exception e)
    {
        out.warning("Exception while trying to update LsiVolumeGroup status/capacity fields for VOLGRP_ID:"+volumeGroupInfo.id);
        out.throwing("Exception while trying to update LsiVolumeGroup status/capacity fields",e.getMessage(),e);
        return false;
      }
    return true;
  }
  
  
  
  /**
   * Updates STATUS and CAPACITY of the LsiVolume row keyed by device and volume name. It then
   * pushes name, WWN and status to the LUN through SANLUNUtil.updateLUNDetail, using the same
   * LUN_UNIQUE_ID that addVolumeRow used. If the first update throws, the LUN update is skipped,
   * and any exception returns false.
   */
  public static boolean updateVolume(DataObject lsiDO, Long raidDeviceId, SmCliInfo.VolumeInfo volumeInfo)
  {
	  try
      {
       Hashtable keyColumns = new Hashtable();
        keyColumns.put("DEVICE_ID", raidDeviceId);
        keyColumns.put("VOLUME_ID", volumeInfo.name);
        java.util.Properties props = new java.util.Properties();
        props.setProperty("STATUS", volumeInfo.status);
        props.setProperty("CAPACITY", volumeInfo.capacity);
        SANDBUtil.updateRowBasedOnDeviceId(lsiDO, keyColumns,"LsiVolume",props);
         
        // Update LUN information also
        java.util.Properties lunProps = new java.util.Properties();
        lunProps.setProperty("LUN_UNIQUE_ID",volumeInfo.name);
        lunProps.setProperty("LUN_NAME",volumeInfo.name);
        lunProps.setProperty("LUN_WWN",volumeInfo.wwn);
        lunProps.setProperty("LUN_STATE",volumeInfo.status);
        lunProps.setProperty("MODEL_ID","1"); 
        
        SANLUNUtil.updateLUNDetail(lunProps);
        
    }
    catch(Exception e)
    {
        out.warning("Exception while trying to update LsiVolume status/capacity fields for VOLGRP_ID:"+volumeInfo.name);
        out.throwing("Exception while trying to update LsiVolume status/capacity fields",e.getMessage(),e);
        return false;
      }
    return true;
  }
  
  
  /**
   * Only HOST_GROUP_NAME can change for an existing mapping, because device, volume and LUN are
   * all part of the key. A changed volume or LUN arrives as a new key and is handled by add and
   * delete in updateVolumeLunMaps.
   */
  public static boolean updateVolumeLunMap(DataObject lsiDO, Long raidDeviceId, SmCliInfo.VolumeLunMapInfo volumeLunMapInfo)
  {
      try
      {
       Hashtable keyColumns = new Hashtable();
        keyColumns.put("DEVICE_ID", raidDeviceId);
        keyColumns.put("VOLUME_ID", volumeLunMapInfo.volume);
        keyColumns.put("LUN", volumeLunMapInfo.lun);      
        SANDBUtil.updateCellValueBasedOnDeviceId(lsiDO, keyColumns,"LsiLunMap","HOST_GROUP_NAME",volumeLunMapInfo.hostGroup);
      }
      catch(Exception e)
      {
        out.warning("Exception while trying to update LsiLunMap : "+volumeLunMapInfo);
        out.throwing("Exception while trying to update LsiLunMap ",e.getMessage(),e);
        return false;
      }
    return true;
  }
  
 


  /**
   * Runs updateComponentHealthInfo for each component of the tray and returns true once the loop
   * finishes. The per-component results are not checked, so true means only that no exception
   * reached this level. A null component array makes it return false.
   */
  public static boolean updateTrayComponentHealthInfo(DataObject lsiDO, Long raidDeviceId, SmCliInfo.TrayEnclosureInfo trayEnclosureInfo) throws Exception {

    boolean status = false;
    try {
      String trayName   = trayEnclosureInfo.name;
      SmCliInfo.ComponentHealthInfo[] componentHealthInfoArr = trayEnclosureInfo.componentHealthInfoArr;
       for(int i=0; i < componentHealthInfoArr.length; i++) {
           SmCliInfo.ComponentHealthInfo compInfo = componentHealthInfoArr[i];
           updateComponentHealthInfo(lsiDO, raidDeviceId, trayName, compInfo);
      }
      status = true;
    } catch (Exception e) {
      out.warning("Exception while trying to addTrayComponentHealthInfo for Tray/Enc : "+trayEnclosureInfo);
      out.throwing("addTrayComponentHealthInfo Row", e.getMessage(), e);
    }
    return status;
  }


  /**
   * Updates the component row and each sub component row of one tray. It then raises a RAID event
   * whenever the severity derived from a status differs from the severity last stored for that
   * entity. Severity is 5 for a status equal to optimal after trimming, ignoring case, and 2 for
   * anything else. The row update happens before the event check, so a status change is recorded
   * even if event generation later throws.
   */
  public static boolean updateComponentHealthInfo(DataObject lsiDO, Long raidDeviceId, String trayName, SmCliInfo.ComponentHealthInfo compInfo) throws Exception {
    out.info("LsiArrayUtil.updateComponentHealthInfo] Update called for the raid :" +  raidDeviceId+" || Tray Name :"+trayName);
    boolean status = false;
    try {
    // The raid's managed object name is the prefix of every entity name built below; it is looked
    // up once per call.
    String moName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
      out.fine("trayName : "+trayName+" compInfo : "+compInfo);
      String compName     = compInfo.name;
      String compStatus   = compInfo.status;
      String compDetails  = compInfo.details;


      Hashtable keyColumns = new Hashtable();
      keyColumns.put("DEVICE_ID", raidDeviceId);
      keyColumns.put("ENCLOSURE_TRAY_NAME",trayName);
      keyColumns.put("COMPONENT_NAME",compName);
      // The empty sub component name selects the component's own row, the one
      // addComponentHealthInfo wrote with an empty SUB_COMPONENT_NAME.
      keyColumns.put("SUB_COMPONENT_NAME", "");

      java.util.Properties props = new java.util.Properties();
      // Properties rejects null values, so a null status or details throws here. The catch logs
      // it, and the method returns false without any event.
      props.setProperty("STATUS",compStatus);
      props.setProperty("DETAILS",compDetails);
      SANDBUtil.updateRowBasedOnDeviceId(lsiDO, keyColumns,"LsiComponentHealthInfo",props);
      
      // Generate Alarm for component
      
      
      out.info("LsiArrayUtil.updateComponentHealthInfo] Component Name :" +  compName+" || component Status :"+compStatus);
      // A blank status still updates the row above but produces no event. Example: moName raid1,
      // component Fan and status " Optimal " give entity raid1_Fan and severity 5. If the stored
      // severity is 2, an event with severity 5 and status UP is generated.
      if(compStatus != null && compStatus.trim().length()>0){
    	   String componentEntity = moName +"_"+ compName;
           int  compOldSeverity = SANDBUtil.getOldSeverity(moName,componentEntity); //severity for component already stored 
           int  currentSeverity = ( compStatus.trim().equalsIgnoreCase("optimal") ) ? 5 : 2; 
           out.info("LsiArrayUtil.updateComponentHealthInfo]  Component Old Severity :" +  compOldSeverity);
           out.info("LsiArrayUtil.updateComponentHealthInfo]  Component Current Severity :" +  currentSeverity);
           out.info("LsiArrayUtil.updateComponentHealthInfo]  Component Status :" +  compStatus);
           if ( compOldSeverity != currentSeverity ){
               String eventMessage = moName +" Component Name :" + compName +" Status :" + compStatus;               
               HashMap<String,String> eventProps = new HashMap<String,String>();
               eventProps.put("category", "RAID");
               eventProps.put("severity", String.valueOf(currentSeverity));               
               eventProps.put("sourceMoName", moName);
               eventProps.put("moName", componentEntity);               
               eventProps.put("eventMsg", eventMessage);
               eventProps.put("sourceDisplayName", SANUtil.getDisplayName(moName));
               eventProps.put("componentName", "Component");
               // currentSeverity can only be 5 or 2 here, so DOWN is chosen for exactly the
               // non-optimal statuses.
               if ( currentSeverity == 1 || currentSeverity == 2) {
                 eventProps.put("status", "DOWN");
               } 
               else {
                 eventProps.put("status", "UP");
               }
               AbstractStorageStatusPoller.generateEvent(eventProps);
           }
      }else{
          out.info("LsiArrayUtil.updateComponentHealthInfo] Component Status is null for component " +  compName);
      }
      // update sub component info
      SmCliInfo.SubComponentHealthInfo[] subComponentHealthInfoArr = compInfo.subComponentHealthInfoArr;
      // Each sub component repeats the update-then-compare steps with the entity name
      // moName_compName_subCompName, so sub components with the same name under different
      // components stay distinct. The event message names only the sub component.
      if(subComponentHealthInfoArr != null) {
        for(int j=0; j < subComponentHealthInfoArr.length; j++) {
          SmCliInfo.SubComponentHealthInfo subCompInfo = subComponentHealthInfoArr[j];
          String subCompName     = subCompInfo.name;
          String subCompStatus   = subCompInfo.status;
          String subCompDetails  = subCompInfo.details;

          keyColumns = new Hashtable();
          keyColumns.put("DEVICE_ID", raidDeviceId);
          keyColumns.put("ENCLOSURE_TRAY_NAME",trayName);
          keyColumns.put("COMPONENT_NAME",compName);
          keyColumns.put("SUB_COMPONENT_NAME", subCompName);
          props = new java.util.Properties();
          props.setProperty("STATUS",subCompStatus);
          props.setProperty("DETAILS",subCompDetails);
          SANDBUtil.updateRowBasedOnDeviceId(lsiDO, keyColumns,"LsiComponentHealthInfo",props);
          // Generate Alarm for sub component
          
          
          if(subCompStatus != null && subCompStatus.trim().length()>0){
	   	       String componentEntity = moName +"_"+ compName + "_" + subCompName;
	           int  compOldSeverity = SANDBUtil.getOldSeverity(moName,componentEntity); //severity for component already stored 
	           int  currentSeverity = ( subCompStatus.trim().equalsIgnoreCase("optimal") ) ? 5 : 2; 
	           out.info("LsiArrayUtil.updateComponentHealthInfo]  Sub Component Old Severity :" +  compOldSeverity);
	           out.info("LsiArrayUtil.updateComponentHealthInfo]  Sub Component Current Severity :" +  currentSeverity);	         
	           out.info("LsiArrayUtil.updateComponentHealthInfo]  Sub  Component Status :" +  subCompStatus);
	           if ( compOldSeverity != currentSeverity ){
	               String eventMessage = moName +" Component Name :" + subCompName +" Status :" + subCompStatus;
	               HashMap<String,String> eventProps = new HashMap<String,String>();
	               eventProps.put("category", "RAID");
	               eventProps.put("severity", String.valueOf(currentSeverity));               
	               eventProps.put("sourceMoName", moName);
	               eventProps.put("moName", componentEntity);               
	               eventProps.put("eventMsg", eventMessage);
	               eventProps.put("sourceDisplayName", SANUtil.getDisplayName(moName));
	               eventProps.put("componentName", "Component");
	               if ( currentSeverity == 1 || currentSeverity == 2) {
	                 eventProps.put("status", "DOWN");
	               } 
	               else {
	                 eventProps.put("status", "UP");
	               }
	               AbstractStorageStatusPoller.generateEvent(eventProps);
	           }
	      }else{
	          out.info("LsiArrayUtil.updateComponentHealthInfo] Sub  Component Status is null for component " +  compName);
	      }
          
        } // end of for Sub Component
        status = true;
      } // end of if Sub Component
    } catch (Exception e) {
      out.warning("Exception while trying to updateComponentHealthInfo for Component : "+compInfo);
      out.throwing("updateComponentHealthInfo Row", e.getMessage(), e);
    }
    return status;
  }


 /**
  * Removes a drive from both LsiDiskDrive and DiskDrive by RAID_ID and DISK_IDENTIFIER, the same
  * pair addDiskDriveRow wrote. The deletes go through SANDBUtil.deleteRow rather than through
  * lsiDO. Failures propagate to the caller, and a failure in the first delete skips the second.
  */
 public static  void deleteDiskDrive(DataObject lsiDO, Long raidDeviceId, String diskIdentifier) throws Exception{
      HashMap whereClassMap  = new HashMap();
      whereClassMap.put("RAID_ID",raidDeviceId);
      whereClassMap.put("DISK_IDENTIFIER",  diskIdentifier);
      SANDBUtil.deleteRow("LsiDiskDrive",whereClassMap);

      whereClassMap  = new HashMap();
      whereClassMap.put("RAID_ID",raidDeviceId);
      whereClassMap.put("DISK_IDENTIFIER",  diskIdentifier);
      SANDBUtil.deleteRow("DiskDrive",whereClassMap);
      out.finest("SAN::::LsiArrayUtil::::::Successfully Deleted RaidName : "+raidDeviceId+" DISK ID  "+diskIdentifier);
   }
   
 /**
  * Deletes the LsiVolumeGroup row for the device and group id through SANDBUtil.deleteRow.
  * Exceptions propagate; updateVolumeGroups catches them one key at a time.
  */
 public static  void deleteVolumeGroup(DataObject lsiDO, Long raidDeviceId, String volumeGrpId) throws Exception{
      HashMap whereClassMap  = new HashMap();
        whereClassMap.put("DEVICE_ID",raidDeviceId);
        whereClassMap.put("VOLGRP_ID",  volumeGrpId);
        SANDBUtil.deleteRow("LsiVolumeGroup",whereClassMap);
    
      out.finest("SAN::::LsiArrayUtil::::::Successfully Deleted RaidName : "+raidDeviceId+" VOLGRP ID  "+volumeGrpId);
   }
   
 /**
  * Deletes the LsiVolume row whose VOLUME_ID equals the value passed as volumeGrpId. updateVolumes
  * supplies that value as the volume name taken from a deleted key.
  */
 public static  void deleteVolume(DataObject lsiDO, Long raidDeviceId, String volumeGrpId) throws Exception{
      HashMap whereClassMap  = new HashMap();
        whereClassMap.put("DEVICE_ID",raidDeviceId);
        whereClassMap.put("VOLUME_ID",  volumeGrpId);
        SANDBUtil.deleteRow("LsiVolume",whereClassMap);
    
      out.finest("SAN::::LsiArrayUtil::::::Successfully Deleted RaidName : "+raidDeviceId+" VOLGRP ID  "+volumeGrpId);
   }
 
 /**
  * Deletes the mapping that matches all three key columns; the lun arrives as a string taken from
  * a resync key.
  */
 public static  void deleteVolumeLunMap(DataObject lsiDO, Long raidDeviceId, String volume, String lun) throws Exception{
      HashMap whereClassMap  = new HashMap();
        whereClassMap.put("DEVICE_ID",raidDeviceId);
        whereClassMap.put("VOLUME_ID",  volume);
        whereClassMap.put("LUN",lun);
        SANDBUtil.deleteRow("LsiLunMap",whereClassMap);
    
      out.finest("SAN::::LsiArrayUtil::::::Successfully Deleted RaidName : "+raidDeviceId+" VOLUME : "+volume+" LUN : "+lun);
   }

 /**
  * Matches on device, group and port WWN; host appears only in the log message.
  */
 public static  void deleteHostGroup(DataObject lsiDO, Long raidDeviceId, String hostGroup, String host, String portWwn) throws Exception{
      HashMap whereClassMap  = new HashMap();
        whereClassMap.put("DEVICE_ID",raidDeviceId);
        whereClassMap.put("HOST_GROUP_NAME",  hostGroup);
        whereClassMap.put("HOST_PORT_WWN",portWwn);
        SANDBUtil.deleteRow("LsiHostGroup",whereClassMap);
    
      out.finest("SAN::::LsiArrayUtil::::::Successfully Deleted RaidName : "+raidDeviceId+" Host Group : "+hostGroup+" host : "+host+" portwwn : "+portWwn);
   }

   /**
    * Object-typed variant called by updateHostGroups. It deletes LsiHostGroup rows for the device,
    * group name and port WWN, and the primitive device id is autoboxed into the raw map.
    */
   public static void deleteHostGroupRow(DataObject lsiDO, long deviceId, Object hostGroupName, Object portWwn) throws Exception {
      HashMap whereClassMap  = new HashMap();
        whereClassMap.put("DEVICE_ID",deviceId);
        whereClassMap.put("HOST_GROUP_NAME",  hostGroupName);
        whereClassMap.put("HOST_PORT_WWN",portWwn);
        SANDBUtil.deleteRow("LsiHostGroup",whereClassMap);
    
   }

     /**
      * Deletes LsiHost rows for the device, host name and port WWN. Both updateHostGroups and
      * updateHostInfo call it.
      */
     public static void deleteHostRow(DataObject lsiDO, long deviceId, Object hostName, Object portWwn) throws Exception {
     HashMap whereClassMap  = new HashMap();
        whereClassMap.put("DEVICE_ID",deviceId);
        whereClassMap.put("HOST_NAME",  hostName);
        whereClassMap.put("HOST_PORT_WWN",portWwn);
        SANDBUtil.deleteRow("LsiHost",whereClassMap);
    
   }


   /**
    * Reads the stored STATE of one volume group so updateVolumeGroups can compare it with the new
    * value. Exceptions from the lookup or from reading the row propagate to that caller.
    */
   public static  String getVolumeGroupStatus (Long raidDeviceId, String volumeGrpId) throws Exception{
    Hashtable keyCols = new Hashtable();
    keyCols.put("DEVICE_ID", raidDeviceId);
    keyCols.put("VOLGRP_ID", volumeGrpId);
    Row row = SANDBUtil.getRowFromCriteriaHash(keyCols, "LsiVolumeGroup");
    String status = (String) row.get("STATE");

    out.finest("SAN::::LsiArrayUtil:::: RaidDeviceId: "+raidDeviceId+"VOLGRP ID  "+volumeGrpId+" STATUS ="+status);
    return status;
   }
   
   
    /**
     * Same as getVolumeGroupStatus but for LsiVolume.STATUS; updateVolumes calls it before
     * updateVolume so it sees the value from before the update.
     */
    public static  String getVolumeStatus (Long raidDeviceId, String volumeName) throws Exception{
    Hashtable keyCols = new Hashtable();
    keyCols.put("DEVICE_ID", raidDeviceId);
    keyCols.put("VOLUME_ID", volumeName);
    Row row = SANDBUtil.getRowFromCriteriaHash(keyCols, "LsiVolume");
    String status = (String) row.get("STATUS");

    out.finest("SAN::::LsiArrayUtil:::: RaidDeviceId: "+raidDeviceId+"VOLUME ID  "+volumeName+" STATUS ="+status);
    return status;
   }

  /**
   * Reads DISK_STATE from the generic DiskDrive table, which is keyed by RAID_ID rather than the
   * DEVICE_ID used by the Lsi tables.
   */
  public static  String getDiskDriveStatus (Long raidDeviceId, String diskIdentifier) throws Exception{
    Hashtable keyCols = new Hashtable();
    keyCols.put("RAID_ID", raidDeviceId);
    keyCols.put("DISK_IDENTIFIER", diskIdentifier);
    Row row = SANDBUtil.getRowFromCriteriaHash(keyCols, "DiskDrive");
    String status = (String) row.get("DISK_STATE");

    out.finest("SAN::::LsiArrayUtil:::: RaidDeviceId: "+raidDeviceId+"DISK ID  "+diskIdentifier+" STATUS ="+status);
    return status;
   }

   /**
    * Maps each raid name to the volume group keys seen on the last poll, held as an ArrayList
    * value; Properties serves as a plain Hashtable here. It is static, shared by every caller and
    * never cleared in this class.
    */
   static java.util.Properties raidVolumeGroupPkList = new java.util.Properties();
  /**
   * Compares the latest volume groups with the cached keys and applies the result. Added keys get
   * a row and a severity 5 UP event. Existing keys are updated and get an event only when STATE
   * changed. Keys that vanished are deleted with a severity 1 DOWN event. A null array leaves both
   * the table and the cache untouched.
   */
  public static void updateVolumeGroups(DataObject lsiDO, Long raidDeviceId, SmCliInfo.VolumeGroupInfo[] volumeGroupArr, String raidName)   {
    out.finest("updateVolumeGroupStatus ");
    if(volumeGroupArr != null) {
      out.finest("updateVolumeGroupState  getting VolumeGroup PK LIST");
      ArrayList lastVolumeGroupPkList = (ArrayList)raidVolumeGroupPkList.get(raidName);

      // For First time..
      if(lastVolumeGroupPkList == null) {
        // First call for this raid: the previous list is seeded from the DEVICE_ID and VOLGRP_ID
        // columns already stored, so groups already in the table count as the previous state.
        lastVolumeGroupPkList = UpdateUtil.getPKList(raidDeviceId,"LsiVolumeGroup", "DEVICE_ID", new String[] { "DEVICE_ID", "VOLGRP_ID" });
        raidVolumeGroupPkList.put(raidName, lastVolumeGroupPkList);
      }

      ArrayList latestVolumeGroupPkList = new ArrayList();

      // One key per array element, built from the device id and the group id, so index i of
      // latestVolumeGroupPkList and index i of volumeGroupArr refer to the same group. The loop
      // below relies on this.
      for(int i=0; i < volumeGroupArr.length; i++) {
       String volumeGroupPk = UpdateUtil.getResyncKey(new String[] {raidDeviceId.toString(),volumeGroupArr[i].id});
        latestVolumeGroupPkList.add(volumeGroupPk);
      }
      out.finest("latestVolumeGroupPkList "+latestVolumeGroupPkList);
      UpdateUtil.ResyncKeys resyncKeys = (new UpdateUtil()).getResyncKeys(lastVolumeGroupPkList, latestVolumeGroupPkList);
      // Each key is handled in its own try, so one failing group does not stop the rest. A key
      // found in neither the added nor the existing set is skipped.
      for (int i = 0; i < latestVolumeGroupPkList.size(); ++i) {
        String volumeGroupPk = (String) latestVolumeGroupPkList.get(i);
        try {
          out.fine("Added Keys ="+resyncKeys.addedKeys);
          out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
          out.fine("Existing Keys ="+resyncKeys.existingKeys);
            if (resyncKeys.addedKeys.contains(volumeGroupPk)) {
              out.finest("Update Newly Added VolumeGroup Key : "+volumeGroupPk);
             // An entry whose id carries the Status_Usable_Capacity_ marker is skipped with a
             // warning, but its key still goes into the cached list below.
             if(volumeGroupArr[i] != null && volumeGroupArr[i].id.indexOf("Status_Usable_Capacity_") == -1 ){
              addVolumeGroupRow(lsiDO, raidDeviceId, volumeGroupArr[i]);
	      // Example: raid R and group 0 give the event text R_VOLUMEGROUP_0 ADDED with moName 0.
	      String entity = raidName+"_VOLUMEGROUP_"+volumeGroupArr[i].id;            
	      String eventMessage = entity + " ADDED";
	      HashMap<String,String> eventProps = new HashMap<String,String>();
	      eventProps.put("category", "RAID");
	      eventProps.put("severity", "5");
	      eventProps.put("sourceMoName", raidName);
	      eventProps.put("moName", volumeGroupArr[i].id);
	      eventProps.put("eventMsg", eventMessage);
	      eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
	      eventProps.put("componentName", "VolumeGroup");
	      eventProps.put("status", "UP");
	      AbstractStorageStatusPoller.generateEvent(eventProps);
	      }
  	      else {
               out.warning("[ LsiArrayUtil - updateVolumeGroups ] Volume Group Information is incomplete. Volume Group = "+volumeGroupArr[i]);
              }
            }
            else if (resyncKeys.existingKeys.contains(volumeGroupPk)) {
              out.finest("Update Existing VolumeGroup : "+volumeGroupPk);
              // Read before updateVolumeGroup runs, so the comparison uses the value from before
              // this poll's update.
              String prevStatus = getVolumeGroupStatus(raidDeviceId, volumeGroupArr[i].id);
              updateVolumeGroup(lsiDO, raidDeviceId, volumeGroupArr[i]);
             // Severity comes from getEntitySeverityFromStatus: 5 when the status contains optimal
             // or online, otherwise 1. Example: a change from Optimal to Degraded gives severity 1
             // and status DOWN. A null new status throws here and is caught for this key.
             if (!volumeGroupArr[i].status.equals(prevStatus)){
                  int severity = getEntitySeverityFromStatus(volumeGroupArr[i].status);
                  String entity = raidName+"_VOLUMEGROUP_"+volumeGroupArr[i].id+"_STATUS";
                  String eventMessage = entity + " "+ volumeGroupArr[i].status;
                  HashMap<String,String> eventProps = new HashMap<String,String>();
                  eventProps.put("category", "RAID");
                  eventProps.put("severity", String.valueOf(severity));               
                  eventProps.put("sourceMoName", raidName);
                  eventProps.put("moName", volumeGroupArr[i].id);               
                  eventProps.put("eventMsg", eventMessage);
                  eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                  eventProps.put("componentName", "VolumeGroup");
                  if ( severity == 1 || severity == 2) {
                    eventProps.put("status", "DOWN");
                  } 
                  else {
                    eventProps.put("status", "UP");
                  }
                  AbstractStorageStatusPoller.generateEvent(eventProps);
              }
            }
        } catch (Exception e) {
          out.warning("Exception while trying to Update VolumeGroup INFO RAID : "+raidName+" VolumeGroupPk : "+volumeGroupPk);
          out.throwing("LsiArrayUtil", "updateVolumeGroupsState", e);
        }
      }
      // These are keys present on the last poll but missing now. getKeyValues splits a key back
      // into its parts. Only a two-part key (device id, group id) is deleted, and the device id
      // comes from the key itself.
      for (int i = 0; i < resyncKeys.deletedKeys.size(); ++i) {
        String volumeGroupPk = (String) resyncKeys.deletedKeys.get(i);
        out.finest("Clearing Deleted VolumeGroup : "+volumeGroupPk);
        try {
          String[] delKeys = UpdateUtil.getKeyValues(volumeGroupPk);
          if (delKeys.length == 2) {
            deleteVolumeGroup(lsiDO, new Long(delKeys[0]), delKeys[1]);
	    String entity = raidName+"_VOLUMEGROUP_"+delKeys[1];            
	    String eventMessage = entity + " DELETED";
	    HashMap<String,String> eventProps = new HashMap<String,String>();
	    eventProps.put("category", "RAID");
	    eventProps.put("severity", "1");
	    eventProps.put("sourceMoName", raidName);
	    eventProps.put("moName", delKeys[1]);
	    eventProps.put("eventMsg", eventMessage);
	    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
	    eventProps.put("componentName", "VolumeGroup");
	    eventProps.put("status", "DOWN");
	    AbstractStorageStatusPoller.generateEvent(eventProps);
          }
        } catch (Exception e) {
          out.warning("Exception while trying to Delete VolumeGroup INFO RAID : "+raidName+" VolumeGroupPk : "+volumeGroupPk);
          out.throwing("LsiArrayUtil", "updateVolumeGroupsState", e);
        }
      }
      // Replaced after both loops, including keys whose add or update failed, so those count as
      // existing on the next poll.
      raidVolumeGroupPkList.put(raidName,latestVolumeGroupPkList);     
      out.finest("Updating latestVolumeGroupPkList for : "+raidName);
    }
  }
  /**
   * Maps each raid name to the volume keys from the last poll, using the same scheme as
   * raidVolumeGroupPkList but built from DEVICE_ID and VOLUME_ID.
   */
  static java.util.Properties raidVolumePkList = new java.util.Properties();
   /**
    * Runs the same comparison as updateVolumeGroups for volumes keyed by name, with rename
    * detection added. A renamed volume shows up as an added key for the new name and a deleted key
    * for the old one, and the WWN ties the two together. An added volume whose WWN already has a
    * stored row produces a RENAMED TO event instead of ADDED, and the matching deletion then
    * raises no DELETED event.
    */
   public static void updateVolumes(DataObject lsiDO, Long raidDeviceId, SmCliInfo.VolumeInfo[] volumeArr, String raidName)   {
      out.finest("updateVolumeStatus ");
    if(volumeArr != null) {
      out.finest("updateVolumeState  getting Volume PK LIST");
      ArrayList lastVolumePkList = (ArrayList)raidVolumePkList.get(raidName);

      // For First time..
      if(lastVolumePkList == null) {
        lastVolumePkList = UpdateUtil.getPKList(raidDeviceId,"LsiVolume", "DEVICE_ID", new String[] { "DEVICE_ID", "VOLUME_ID" });
        raidVolumePkList.put(raidName, lastVolumePkList);
      }

      ArrayList latestVolumePkList = new ArrayList();

      for(int i=0; i < volumeArr.length; i++) {
       String volumePk = UpdateUtil.getResyncKey(new String[] {raidDeviceId.toString(),volumeArr[i].name});
        latestVolumePkList.add(volumePk);
      }
      out.finest("latestVolumePkList "+latestVolumePkList);
      UpdateUtil.ResyncKeys resyncKeys = (new UpdateUtil()).getResyncKeys(lastVolumePkList, latestVolumePkList);
      String  volumeName = "null";
      // Holds the WWNs of volumes reported as renamed in this call; the delete loop checks it to
      // suppress the DELETED event for the old name.
      ArrayList volumeWWNList = new ArrayList();
      for (int i = 0; i < latestVolumePkList.size(); ++i) {
        String volumePk = (String) latestVolumePkList.get(i);
        try {
          out.fine("Added Keys ="+resyncKeys.addedKeys);
          out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
          out.fine("Existing Keys ="+resyncKeys.existingKeys);
            if (resyncKeys.addedKeys.contains(volumePk)) {
              // Looked up by WWN within this device, before addVolumeRow runs. A non-empty result
              // is the name stored under the previous key. Example: vol1 with WWN W renamed to
              // vol2 gives volumeName vol1, event text R_VOLUME_vol1 RENAMED TO vol2, and W added
              // to volumeWWNList.
              volumeName = getVolumeName(volumeArr[i].wwn, raidDeviceId);  
              out.finest("Update Newly Added Volume Key : "+volumePk);
              addVolumeRow(lsiDO, raidName, raidDeviceId, volumeArr[i]);
	      String entity = raidName+"_VOLUME_"+volumeName;                        
              HashMap<String, String> eventProps = new HashMap<String,String>();
              eventProps.put("category", "RAID");
              eventProps.put("severity", "5");
              eventProps.put("sourceMoName", raidName);              
              eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
              eventProps.put("componentName", "StorageVolume");
              eventProps.put("status", "UP");
              if( volumeName != null && !volumeName.trim().equals("") ){                  
                  eventProps.put("moName", entity);
                  String eventMessage = entity +" RENAMED TO "+volumeArr[i].name;
                  eventProps.put("eventMsg", eventMessage);
                  volumeWWNList.add(volumeArr[i].wwn);               
              }
              else {
                  // No stored row has this WWN, so the volume is new and moName is the bare name.
                  volumeName = volumeArr[i].name;
                  entity = raidName+"_VOLUME_"+volumeName;
                  String eventMessage = entity +" ADDED"; 
                  eventProps.put("eventMsg", eventMessage);
                  eventProps.put("moName", volumeName);                  
              }	      
              AbstractStorageStatusPoller.generateEvent(eventProps);  
            }
            else if (resyncKeys.existingKeys.contains(volumePk)) {
              out.finest("Update Existing Volume : "+volumePk);
              // Read before updateVolume so the comparison uses the status from before this poll's
              // update.
              String prevStatus = getVolumeStatus(raidDeviceId, volumeArr[i].name);
              updateVolume(lsiDO, raidDeviceId, volumeArr[i]);
              if (!volumeArr[i].status.equals(prevStatus)){
                  int severity = getEntitySeverityFromStatus(volumeArr[i].status);
                  String entity = raidName+"_VOLUME_"+volumeArr[i].name+"_STATUS";
                  String eventMessage = entity + " "+ volumeArr[i].status;
                  HashMap<String,String> eventProps = new HashMap<String,String>();
                  eventProps.put("category", "RAID");
                  eventProps.put("severity", String.valueOf(severity));               
                  eventProps.put("sourceMoName", raidName);
                  eventProps.put("moName", volumeArr[i].name);               
                  eventProps.put("eventMsg", eventMessage);
                  eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                  eventProps.put("componentName", "StorageVolume");
                  if ( severity == 1 || severity == 2) {
                    eventProps.put("status", "DOWN");
                  } 
                  else {
                    eventProps.put("status", "UP");
                  }
                  AbstractStorageStatusPoller.generateEvent(eventProps);              
              }
            }
        } catch (Exception e) {
          out.warning("Exception while trying to Update Volume INFO RAID : "+raidName+" VolumePk : "+volumePk);
          out.throwing("LsiArrayUtil", "updateVolumesState", e);
        }
      }
      for (int i = 0; i < resyncKeys.deletedKeys.size(); ++i) {
        String volumePk = (String) resyncKeys.deletedKeys.get(i);
        out.finest("Clearing Deleted Volume : "+volumePk);
        try {
          String[] delKeys = UpdateUtil.getKeyValues(volumePk);
          if (delKeys.length == 2) {
              // The WWN must be fetched before deleteVolume removes the row it is read from.
              // Continuing the example, the deleted key for vol1 yields W, which is in
              // volumeWWNList, so only a debug line is logged.
              String delVolumeWWN = getVolumeWWN(delKeys[1], raidDeviceId);    
              deleteVolume(lsiDO, new Long(delKeys[0]), delKeys[1]);
              if( delVolumeWWN != null && volumeWWNList.contains(delVolumeWWN) ){
                  out.fine("LUN Renamed ::  Alarm generated already");               
               }
               else {
		String entity = raidName+"_VOLUME_"+delKeys[1];            
		String eventMessage = entity + " DELETED";
		HashMap<String,String> eventProps = new HashMap<String,String>();
		eventProps.put("category", "RAID");
		eventProps.put("severity", "1");
		eventProps.put("sourceMoName", raidName);
	        eventProps.put("moName",delKeys[1]);
		eventProps.put("eventMsg", eventMessage);
		eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
		eventProps.put("componentName", "StorageVolume");
		eventProps.put("status", "DOWN");
		AbstractStorageStatusPoller.generateEvent(eventProps);
                }            
          }
        } catch (Exception e) {
          out.warning("Exception while trying to Delete Volume INFO RAID : "+raidName+" VolumePk : "+volumePk);
          out.throwing("LsiArrayUtil", "updateVolumesState", e);
        }
      }
      // Replaced after both loops; a null volumeArr skips everything and keeps the previous list.
      raidVolumePkList.put(raidName,latestVolumePkList);    
       out.finest("Updating latestVolumePkList for : "+raidName);
    }
  }
  static java.util.Properties raidDiskPkList = new java.util.Properties();
  /**
   * Does no key comparison here, unlike the other update methods. It turns every drive into a
   * Properties map, hands the whole list to SANDiskUtil.updateDiskDrives, and then stores the
   * drive count. A null array does nothing.
   */
  public static void updateDiskDrives(DataObject lsiDO, Long raidDeviceId, SmCliInfo.DiskDriveInfo[] diskArr, String raidName)  
  {         
         ArrayList diskList = new ArrayList();
    if(diskArr != null) {     
            for ( int i = 0; i < diskArr.length; i++ ) {
                Properties diskProp = new Properties();
                SmCliInfo.DiskDriveInfo diskDriveInfo = diskArr[i];
                
                String diskIdentifier = diskDriveInfo.identifier;
                out.info("[ LsiArrayUtil - updateDiskDrives ] Disk Identifier = "+diskIdentifier);
                // Builds a managed object name unique per raid and drive. Example: device 42 and
                // identifier d7 give DISK_42_d7, shown with display name d7.
                String diskMOName = "DISK_" + raidDeviceId + "_" + diskIdentifier;
                out.info("[ LsiArrayUtil - updateDiskDrives ] Disk MO Name = "   + diskMOName);
                // Properties is a Hashtable, so any null field, such as a missing model or WWN,
                // throws a NullPointerException here. That happens outside both try blocks and
                // leaves the method before anything is written.
                diskProp.put("MO_PARENT_NAME" , raidName);
                diskProp.put("MO_NAME" , diskMOName);
                diskProp.put("MO_DISPLAY_NAME" , diskIdentifier);
                diskProp.put("MO_TYPE" , "DISK");
                diskProp.put("MO_IS_CONTAINER" , "false");
                diskProp.put("MODEL" , diskDriveInfo.model);
                diskProp.put("FIRMWARE_VERSION" , diskDriveInfo.fwVersion);
                diskProp.put("SERIAL_NUMBER" , diskDriveInfo.serialNumber);
                diskProp.put("PARENT_ID" , raidDeviceId);
                diskProp.put("STATS_KEY" , diskIdentifier);
                
                diskProp.put("RAW_CAPACITY" , diskDriveInfo.capacity);
                
                diskProp.put("CONFIGURED_CAPACITY" , diskDriveInfo.usableCapacity);
                diskProp.put("ONLINE_STATE" , diskDriveInfo.status);
    		diskProp.put("ASSOCIATED_POOL" , diskDriveInfo.assocVolumeGroup);
                diskProp.put("WWN" , diskDriveInfo.wwn);
                diskProp.put("FRU_NUMBER" , diskDriveInfo.productId);
                diskProp.put("MODE" , diskDriveInfo.mode);
                diskProp.put("DRIVE_PATH_REDUNDANCY" , diskDriveInfo.drivePathRedundancy);
                
                diskList.add(diskProp);         
            }
            // The two steps have separate try blocks, so the drive count is written even when the
            // drive update fails.
            try 
            {
              SANDiskUtil.updateDiskDrives(lsiDO, "1",raidDeviceId, diskList);    
            }
            catch(Exception e)
            {
              out.warning("[ LsiArrayUtil -  updateDiskDrives ] Exception while updating disk drive information. Message = "+e.getMessage());
              out.throwing(e);
            }
            try
            {
              // The count is the length of this poll's array, every element included.
              SANDBUtil.updateRaidDriveCount(lsiDO, raidDeviceId,diskArr.length);            
            }
            catch(Exception e)
            {
              out.warning("[ LsiArrayUtil -  updateDiskDrives ] Exception while updating disk drive count. Message = "+e.getMessage());              
              out.throwing(e);
            }
        }
  }
  /**
   * Maps each raid name to the mapping keys from the last poll, three parts each: device id,
   * volume and LUN.
   */
  static java.util.Properties raidVolumeLunMapPkList = new java.util.Properties();
   /**
    * Uses the same comparison scheme for volume-to-LUN mappings but raises no events. Added keys
    * get an LsiLunMap row, existing keys get their host group rewritten, and keys gone since the
    * last poll are deleted. Because volume and LUN are in the key, moving a volume to another LUN
    * appears as one delete plus one add.
    */
   public static void updateVolumeLunMaps(DataObject lsiDO, Long raidDeviceId, SmCliInfo.VolumeLunMapInfo[] volumeLunMapArr, String raidName)   {
      out.finest("updateVolumeLunMapStatus ");
    if(volumeLunMapArr != null) {
      out.finest("updateVolumeLunMapState  getting VolumeLunMap PK LIST");
      ArrayList lastVolumeLunMapPkList = (ArrayList)raidVolumeLunMapPkList.get(raidName);

      // For First time..
      if(lastVolumeLunMapPkList == null) {
        lastVolumeLunMapPkList = UpdateUtil.getPKList(raidDeviceId,"LsiLunMap", "DEVICE_ID", new String[] { "DEVICE_ID", "VOLUME_ID", "LUN" });
        raidVolumeLunMapPkList.put(raidName, lastVolumeLunMapPkList);
      }

      ArrayList latestVolumeLunMapPkList = new ArrayList();

      // One key per element, so index i matches between the key list and volumeLunMapArr.
      for(int i=0; i < volumeLunMapArr.length; i++) {
       String volumeLunMapPk = UpdateUtil.getResyncKey(new String[] {raidDeviceId.toString(),volumeLunMapArr[i].volume, volumeLunMapArr[i].lun});
        latestVolumeLunMapPkList.add(volumeLunMapPk);
      }
      out.finest("latestVolumeLunMapPkList "+latestVolumeLunMapPkList);
      UpdateUtil.ResyncKeys resyncKeys = (new UpdateUtil()).getResyncKeys(lastVolumeLunMapPkList, latestVolumeLunMapPkList);
      for (int i = 0; i < latestVolumeLunMapPkList.size(); ++i) {
        String volumeLunMapPk = (String) latestVolumeLunMapPkList.get(i);
        try {
          out.fine("Added Keys ="+resyncKeys.addedKeys);
          out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
          out.fine("Existing Keys ="+resyncKeys.existingKeys);
            if (resyncKeys.addedKeys.contains(volumeLunMapPk)) {
              out.finest("Update Newly Added VolumeLunMap Key : "+volumeLunMapPk);
              addVolumeLunMapRow(lsiDO, raidDeviceId, volumeLunMapArr[i]);
            }
            else if (resyncKeys.existingKeys.contains(volumeLunMapPk)) {
              out.finest("Update Existing VolumeLunMap : "+volumeLunMapPk);
              updateVolumeLunMap(lsiDO, raidDeviceId, volumeLunMapArr[i]);
            }
        } catch (Exception e) {
          out.warning("Exception while trying to Update VolumeLunMap INFO RAID : "+raidName+" VolumeLunMapPk : "+volumeLunMapPk);
          out.throwing("LsiArrayUtil", "updateVolumeLunMapsState", e);
        }
      }
      for (int i = 0; i < resyncKeys.deletedKeys.size(); ++i) {
        String volumeLunMapPk = (String) resyncKeys.deletedKeys.get(i);
        out.finest("Clearing Deleted VolumeLunMap : "+volumeLunMapPk);
        try {
          String[] delKeys = UpdateUtil.getKeyValues(volumeLunMapPk);
          // Only a three-part key is deleted; any other shape is skipped without a log line.
          if (delKeys.length == 3) {
            deleteVolumeLunMap(lsiDO, new Long(delKeys[0]), delKeys[1], delKeys[2]);
          }
        } catch (Exception e) {
          out.warning("Exception while trying to Delete VolumeLunMap INFO RAID : "+raidName+" VolumeLunMapPk : "+volumeLunMapPk);
          out.throwing("LsiArrayUtil", "updateVolumeLunMapsState", e);
        }
      }
      raidVolumeLunMapPkList.put(raidName,latestVolumeLunMapPkList);
      out.finest("Updating latestVolumeLunMapPkList for : "+raidName);
    }
  }
  
  /**
   * Maps each raid name to the host group keys from the last poll, one per host port WWN: device
   * id, group, host and WWN.
   */
  static java.util.Properties raidHostGroupPkList = new java.util.Properties();
   /**
    * Compares host groups at the port level and keeps LsiHostGroup and LsiHost in step. Every
    * added key produces one row in each table, every vanished key removes one from each, and
    * existing keys are left alone. One array element can yield several keys, so a map from key to
    * element index takes the place of lookup by position.
    */
   public static void updateHostGroups(DataObject lsiDO, Long raidDeviceId, SmCliInfo.HostGroupInfo[] hostGroupArr, String raidName)  throws Exception {
      out.finest("updateHostGroupStatus ");
    if(hostGroupArr != null) {
      out.finest("updateHostGroupState  getting HostGroup PK LIST");
      ArrayList lastHostGroupPkList = (ArrayList)raidHostGroupPkList.get(raidName);

      // For First time..
      if(lastHostGroupPkList == null) {
        // Seeded through a dedicated UpdateUtil method rather than getPKList; its result is
        // compared with the four-part keys built below.
        lastHostGroupPkList = UpdateUtil.getLsiHostGroupPKList(raidDeviceId);
        raidHostGroupPkList.put(raidName, lastHostGroupPkList);
      }

      ArrayList latestHostGroupPkList = new ArrayList();

      // Maps each key to its source element index, stored as a String. If two elements yield the
      // same key, the later index wins and the key appears twice in the list.
      Hashtable latestHGPKListVsIndex = new Hashtable();
       
      for(int i=0; i < hostGroupArr.length; i++) {
      String hostGroupPk = null;
       String hostGroup = hostGroupArr[i].hostGroupName;
       String host = hostGroupArr[i].hostName;
       if(hostGroupArr[i].hostPortWwns != null)
       {
        String[] hostPortWwns = hostGroupArr[i].hostPortWwns;
        for(int j=0; j < hostPortWwns.length; j++ )
        {
           String hostPortWwn = hostPortWwns[j];
       
         
          hostGroupPk = UpdateUtil.getResyncKey(new String[] {raidDeviceId.toString(),hostGroup, host, hostPortWwn});
          latestHostGroupPkList.add(hostGroupPk);
          latestHGPKListVsIndex.put(hostGroupPk, new Integer(i).toString());
        
       }
      }
      else 
      {
       // An element without WWNs still gets a key with an empty WWN, so a group with no ports is
       // tracked too.
       hostGroupPk = UpdateUtil.getResyncKey(new String[] {raidDeviceId.toString(),hostGroup, host, ""});
        latestHostGroupPkList.add(hostGroupPk);
        latestHGPKListVsIndex.put(hostGroupPk, new Integer(i).toString());
      
      }
      }
      out.finest("latestHostGroupPkList "+latestHostGroupPkList);
      UpdateUtil.ResyncKeys resyncKeys = (new UpdateUtil()).getResyncKeys(lastHostGroupPkList, latestHostGroupPkList);
      for (int i = 0; i < latestHostGroupPkList.size(); ++i) {
        String hostGroupPk = (String) latestHostGroupPkList.get(i);
        try {
          out.fine("Added Keys ="+resyncKeys.addedKeys);
          out.fine("Deleted Keys ="+resyncKeys.deletedKeys);
          out.fine("Existing Keys ="+resyncKeys.existingKeys);
          if (resyncKeys.addedKeys.contains(hostGroupPk)) {
            out.finest("Update Newly Added HostGroup Key : "+hostGroupPk);
            // The row values are read back out of the key, while type and alias come from the
            // element found through the index map.
            String[] s = UpdateUtil.getKeyValues(hostGroupPk);
           int index = new Integer((String)latestHGPKListVsIndex.get(hostGroupPk)).intValue(); 
            Long deviceId = new Long(s[0]);
            String hostGroupName = s[1];
            String hostName = s[2];
            String portWwn = s[3];
      
            String type = hostGroupArr[index].hostType;
            String alias = "";
             
            // The alias is found by locating portWwn in the element's WWN list and using the alias
            // at the same position, so hostAlias is expected to be aligned with hostPortWwns. A
            // missing or shorter alias array leaves the alias empty.
            if(!portWwn.equals(""))
            {
              String[] wwn = hostGroupArr[index].hostPortWwns;
              int l =0; 
              if(wwn != null)
              {
                 for(l =0; l < wwn.length; l++)
                 {
                   if(wwn[l].equals(portWwn))
                      break;
                }
                if(hostGroupArr[index].hostAlias != null && l < hostGroupArr[index].hostAlias.length)
                  alias = hostGroupArr[index].hostAlias[l];
              }
            }
             
            // Passing the Long device id selects the four-argument addHostGroupRow, which writes
            // no host name or type; those go into the LsiHost row next.
            addHostGroupRow(lsiDO, raidDeviceId, hostGroupName, portWwn);
            addHostRow(lsiDO, raidDeviceId.longValue(), hostName, portWwn, type, alias);
            }
            else if (resyncKeys.existingKeys.contains(hostGroupPk)) {
              out.finest("Update Existing HostGroup : Currently Nothing needs to be done "+hostGroupPk);
            }
        } catch (Exception e) {
          out.warning("Exception while trying to Update HostGroup INFO RAID : "+raidName+" HostGroupPk : "+hostGroupPk);
          out.throwing("LsiArrayUtil", "updateHostGroupsState", e);
          out.throwing(e);
        }
      }
      for (int i = 0; i < resyncKeys.deletedKeys.size(); ++i) {
        String hostGroupPk = (String) resyncKeys.deletedKeys.get(i);
        out.finest("Clearing Deleted HostGroup : "+hostGroupPk);
        try {
          String[] delKeys = UpdateUtil.getKeyValues(hostGroupPk);
          // Only four-part keys are deleted, and the device id passed is raidDeviceId rather than
          // the one stored in the key.
          if (delKeys.length == 4) {
            String hostGroupName = delKeys[1];
            String hostName = delKeys[2];
            String portWwn = delKeys[3];
            deleteHostGroupRow(lsiDO, raidDeviceId, hostGroupName, portWwn);
            deleteHostRow(lsiDO, raidDeviceId,hostName,portWwn);
          }
        } catch (Exception e) {
          out.warning("Exception while trying to Delete HostGroup INFO RAID : "+raidName+" HostGroupPk : "+hostGroupPk);
          out.throwing("LsiArrayUtil", "updateHostGroupsState", e);
        }
      }
      // Replaced after both loops; a null hostGroupArr keeps the previous list.
      raidHostGroupPkList.put(raidName,latestHostGroupPkList);
      out.finest("Updating latestHostGroupPkList for : "+raidName);
    }
  }


  /**
   * Maps each raid name to the host keys from the last poll: device id, host and port WWN, without
   * the group.
   */
  static java.util.Properties raidHostPkList = new java.util.Properties();
  /**
   * Runs the same port-level comparison as updateHostGroups but for standalone hosts and LsiHost
   * only. The add loop has no try block, so an exception there leaves the method and the cached
   * list is not replaced. Deletions are guarded one key at a time.
   */
  public static void updateHostInfo(DataObject lsiDO, Long raidDeviceId, SmCliInfo.HostInfo[] hostArr, String raidName)  throws Exception{
      out.fine("Going to update individual hosts info");
      ArrayList latestHostPkList = new ArrayList();
      if(hostArr != null) {
            ArrayList lastHostPkList = (ArrayList)raidHostPkList.get(raidName);
            if(lastHostPkList == null) {
                lastHostPkList = UpdateUtil.getLsiHostPKList(raidDeviceId);
                raidHostPkList.put(raidName, lastHostPkList);
            }
            Hashtable latestHostPKListVsIndex = new Hashtable();
            for(int i=0; i < hostArr.length; i++) {
                String hostPk = null;
                String host = hostArr[i].hostName;
                if(hostArr[i].hostPortWwns != null) {
                    String[] hostPortWwns = hostArr[i].hostPortWwns;
                    for(int j=0; j < hostPortWwns.length; j++ ) {
                            String hostPortWwn = hostPortWwns[j];
                            hostPk = UpdateUtil.getResyncKey(new String[] {raidDeviceId.toString(), host, hostPortWwn});
                            latestHostPkList.add(hostPk);
                            // Maps each key to its element index as a String, as in
                            // updateHostGroups.
                            latestHostPKListVsIndex.put(hostPk, new Integer(i).toString());
                    }
                }
                else {
                    hostPk = UpdateUtil.getResyncKey(new String[] {raidDeviceId.toString(), host, ""});
                    latestHostPkList.add(hostPk);
                    latestHostPKListVsIndex.put(hostPk, new Integer(i).toString());
                }
            }
            out.finest("latestHostPkList :: "+latestHostPkList);
            UpdateUtil.ResyncKeys resyncKeys = (new UpdateUtil()).getResyncKeys(lastHostPkList, latestHostPkList);
            out.fine("resyncKeys.addedKeys :: "+resyncKeys.addedKeys);
            out.fine("resyncKeys.existingKeys:: "+resyncKeys.existingKeys);
            out.fine("resyncKeys.deletedKeys :: "+resyncKeys.deletedKeys);
            for(int i=0; i < latestHostPkList.size(); i++) {
                String hostPk = (String)latestHostPkList.get(i);
                if(resyncKeys.addedKeys.contains(hostPk)) {
                    String[] s = UpdateUtil.getKeyValues(hostPk);
                    Long deviceId = new Long(s[0]);
                    String hostName = s[1];
                    String portWwn = s[2];
                    int index = new Integer((String)latestHostPKListVsIndex.get(hostPk)).intValue(); 
           
                    String type = hostArr[index].hostType;
                    String alias = "";
                    // The alias is chosen by WWN position as in updateHostGroups; an empty WWN or
                    // a missing alias leaves it empty.
                    if(!portWwn.equals(""))
                    {
                        String[] wwn = hostArr[index].hostPortWwns;
                        int l =0; 
                        if(wwn != null)
                        {
                            for(l =0; l < wwn.length; l++)
                            {
                                if(wwn[l].equals(portWwn))
                                    break;
                            }
                            if(hostArr[index].hostAlias != null && l < hostArr[index].hostAlias.length)
                                alias = hostArr[index].hostAlias[l];
                        }
                    }
                    addHostRow(lsiDO, deviceId.longValue(), hostName, portWwn, type, alias);
                }
                else if(resyncKeys.existingKeys.contains(hostPk)) {
                    //Currently there is nothing to be updated
                }
            } //for
            // Unlike updateHostGroups, the device id here is parsed from the key and the key
            // length is not checked; a short key throws and is caught for that key alone.
            for(int i=0; i < resyncKeys.deletedKeys.size(); i++) {
                String hostPk = (String)resyncKeys.deletedKeys.get(i);
                try{
                    String[] delKeys = UpdateUtil.getKeyValues(hostPk);
                    Long deviceId = new Long(delKeys[0]);
                    String hostName = delKeys[1];
                    String portWwn = delKeys[2];
                    deleteHostRow(lsiDO, deviceId, hostName, portWwn);
                }
                catch (Exception e)
                {
                    out.warning("Exception while deleting/clearing the removed host info");
                    out.throwing(e);
                }
            }
    }
        // Skipped when hostArr is null, so the keys from the last poll with hosts are kept.
        if(hostArr != null)
            raidHostPkList.put(raidName,latestHostPkList);
    }

	  /**
	   * Maps a controller status to a severity by substring, ignoring case: 5 when it contains
	   * optimal or online, otherwise 1. Example: Online gives 5, and Offline gives 1 because
	   * offline does not contain online. A null status throws.
	   */
	  public static int getContSeverityFromStatus(String status){
	    int severity = 1;
	    if((status.toLowerCase().indexOf("optimal") != -1) || (status.toLowerCase().indexOf("online") != -1))
	    {
	      severity = 5;
	    }
	    return severity;
	  }

	   /**
	    * Opposite default: 5 unless the status contains down or offline, ignoring case. Example:
	    * Link Down gives 1 and Degraded gives 5.
	    */
	   public static int getPortSeverityFromStatus(String status){
	    int severity = 5;
	    if((status.toLowerCase().indexOf("down") != -1) || (status.toLowerCase().indexOf("offline") != -1))
	    {
	      severity = 1;
	    }
	    return severity;
	  }

	  /**
	   * Same rule as getContSeverityFromStatus. It is used for volume and volume group status
	   * events, where 1 maps to DOWN and 5 to UP.
	   */
	  public static int getEntitySeverityFromStatus(String status){
	    int severity = 1;
	    if((status.toLowerCase().indexOf("optimal") != -1) || (status.toLowerCase().indexOf("online") != -1))
	    {
	      severity = 5;
	    }
	    return severity;
	  }
  
  /**
   * Looks up a volume's stored name by WWN within one device, using a pooled prepared statement
   * with the device id bound as a string. If several rows match, the last one read wins. No match
   * or any exception gives null, and the result set and statement are closed in finally.
   */
  public static String getVolumeName(String volWWN, Long deviceId){
    String volName = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try{
  	  String sqlQuery = "select * from LsiVolume where WWN= ? AND DEVICE_ID= ?";
  	  ps = ConnectionPool.getInstance().getPreparedStatement(sqlQuery);
  	  ps.setString(1, volWWN);
  	  ps.setString(2, String.valueOf(deviceId));
  	  rs = ps.executeQuery();
  	  while(rs.next()){
  		  	volName = rs.getString("VOLUME_ID");
		    	out.fine("Volume Name  :: "+volName);  	  
  		}
  	  if ( volName != null)
	    	out.fine("Name found for Volume WWN "+volWWN);
	  else
	    	out.fine("Name not found for Volume WWN :: "+volWWN);
    }catch(Exception exc){
        out.throwing("LsiArrayUtil", "getVolumeName", exc);        
    }finally{
    	try {    		
    		if (rs != null)
    			rs.close();
    		if (ps != null)
    			ps.close();    		
    	} catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    return volName;	
  }

  /**
   * Reverse of getVolumeName: returns the stored WWN for a volume name within one device, or null
   * if none is found or the query fails. updateVolumes calls it before deleting a volume row.
   */
  public static String getVolumeWWN(String volName, Long deviceId){
	    String volWWN = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    try{
	  	  String sqlQuery = "select * from LsiVolume where VOLUME_ID= ? AND DEVICE_ID= ?";
	  	  ps = ConnectionPool.getInstance().getPreparedStatement(sqlQuery);
	  	  ps.setString(1, volName);
	  	  ps.setString(2, String.valueOf(deviceId));
	  	  rs = ps.executeQuery();
	  	  while(rs.next()){
	  		  	volWWN = rs.getString("WWN");
			    	out.fine("Volume WWN  :: "+volWWN);  	  
	  		}
	  	  if ( volWWN != null)
		    	out.fine("Name found for Volume name "+volName);
		  else
		    	out.fine("Name not found for Volume name :: "+volName);
	    }catch(Exception exc){
	        out.throwing("LsiArrayUtil", "getVolumeName", exc);        
	    }finally{
	    	try {    		
	    		if (rs != null)
	    			rs.close();
	    		if (ps != null)
	    			ps.close();    		
	    	} catch(Exception ex){
	    		ex.printStackTrace();
	    	}
	    }
	    return volWWN;	
	  }
}
