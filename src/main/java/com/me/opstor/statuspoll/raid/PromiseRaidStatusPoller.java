/*
 * Runs a status poll for a RAID device over SNMP. test first walks the device's disk table and
 * storage pool table, then polls each port under each child controller. All results are staged in
 * one DataObject, which is saved and passed to MonitorNotifier only after every step has returned.
 * Each helper builds its own SNMP target from the stored device credentials plus a topology IP
 * address, and releases it in a finally block. Table rows are kept only when their instance parts
 * match indexes stored in the database, so rows for other instances on the same agent are ignored.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.PromiseRaidUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class PromiseRaidStatusPoller implements UserTester
{
    private static SANLogger out = new SANLogger( PromiseRaidStatusPoller.class.getName() );

    /**
     * Returns -1 once the staged changes are saved and sent. If any exception escapes, it returns
     * the object's current status instead, and the DataObject is dropped, so nothing from this
     * poll is stored.
     */
    public int test( ManagedObject obj, TopoAPI topoApi )
    {
        String moName = obj.getName();
        out.finest("Status Poller called for " + moName );
        int severity = obj.getStatus();
        try
        {
            // One DataObject collects the disk, capacity, pool and port updates from both helpers,
            // so they are written together at the end.
            DataObject promiseDO = DataAccess.constructDataObject();
            Long deviceId = obj.getMoID();
            updateRaidStatus( promiseDO, deviceId, obj, severity, topoApi );

            // Only direct children whose type is RAIDController (case ignored) are visited; null
            // lookups and other types are skipped rather than treated as errors.
            List controllerList = Arrays.asList( obj.getChildrenKeys() );
            Iterator itr = controllerList.iterator();
            while ( itr.hasNext() )
            {
                ManagedObject childrenMO = topoApi.getByName( (String) itr.next() );
                if ( childrenMO == null || ! childrenMO.getType().equalsIgnoreCase( "RAIDController" ) )
                {
                    continue;
                }
                long controllerId = childrenMO.getMoID();
                // Within each controller only its RAIDControllerPort children are polled, and each
                // gets the controller's id so its controller index can be looked up.
                List childrenMOForRC = Arrays.asList( childrenMO.getChildrenKeys() );
                Iterator itrForRC = childrenMOForRC.iterator();
                while ( itrForRC.hasNext() )
                {
                    ManagedObject rcpMO = topoApi.getByName( (String) itrForRC.next() );
                    if ( rcpMO == null || ! rcpMO.getType().equalsIgnoreCase( "RAIDControllerPort" ) )
                    {
                        continue;
                    }
                    updateRaidControllerPortStatus( promiseDO, deviceId, rcpMO, severity, topoApi, controllerId );
                }
            }

            // Saving happens only after every helper call has returned; the same object is then
            // sent on through MonitorNotifier.
            DataAccess.update( promiseDO );
            MonitorNotifier.sendData( promiseDO, 376, 1, 2 );
        }
        catch ( Exception e )
        {
            out.throwing( "Exception while trying to perform status poll for " + obj.getName(), e.getMessage(), e );
            out.warning( "Exception while trying to perform status poll for " + obj.getName() + e.getMessage() );
            out.throwing( e );
            return severity;
        }
        return -1;

    }

    /**
     * Rebuilds the disk list and drive count from the disk table and totals disk sizes into the
     * RAID's capacity row. It then stages one capacity update per matching storage pool row;
     * nothing is saved here.
     */
    private static void updateRaidStatus( DataObject promiseDO, Long deviceId, ManagedObject obj, int severity, TopoAPI topoApi ) throws Exception
    {
        String moName = MODBUtil.getInstance().getMONameForId( deviceId );
        TopoObject topoObj = null;
        try
        {
            // If this lookup throws, the method logs and returns with nothing staged, and the
            // caller still goes on to the ports.
            topoObj = (TopoObject) topoApi.getByName( moName );
        }
        catch ( Exception e )
        {
            out.warning( "SAN:::PromiseRaidStatusPoller:::Problem while getting TopoObject for PromiseRaid" + e.getMessage() );
            out.throwing( "SAN:::PromiseRaidStatusPoller:::Problem while getting TopoObject for PromiseRaid", e.getMessage(), e );
            out.throwing( e );
            return;
        }

        String raidName = obj.getName();
        // Appending "" turns the stored RAID_INSTANCE_ID into the text compared with each row's
        // instance index; a null cell becomes the text "null".
        String deviceInstance = SANDBUtil.getCellValueFromDeviceId( deviceId, "PromiseRaid", "DEVICE_ID", "RAID_INSTANCE_ID" ) + "";
        String ipAddress = topoObj.getIpAddress();
        int port = topoObj.getSnmpport();
        String community = topoObj.getCommunity();
        int timeout = Integer.parseInt( topoObj.getUserProperty( "timeout" ) );

        String[] storagePool_info = { ".1.3.6.1.4.1.7933.1.20.2.4.1.6", ".1.3.6.1.4.1.7933.1.20.2.4.1.7", ".1.3.6.1.4.1.7933.1.20.2.4.1.8" };

        // Credentials come from the stored SNMP settings for the device, but the address is
        // replaced with the topology object's IP before the target is built.
        Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials( deviceId );
        deviceProps.put( "ipAddress", ipAddress );
        SnmpTarget target = new SANUtil().buildSNMPTarget( deviceProps );
        try
        {
        // Version 2c is set on the built target; the capacity columns are read as Counter64
        // values, which SNMPv1 cannot carry.
        target.setSnmpVersion( SnmpAPI.SNMP_VERSION_2C );
        
        target.setAttemptPartial( true );
        target.setAttemptComplete( true );
        target.setObjectIDList( PromiseRaidUtil.DISK_INFO );
        SnmpVarBind diskDriveInfo[][] = (SnmpVarBind[][]) null;
        SnmpVarBind diskDriveInfoVarBind[] = null;
        SnmpVar[] diskDriveVarArr = null;
        String[] diskResultArr = null;

        double raidCapacity = 0.0;
        double raidConfiguredCapacity = 0.0;
        double raidUsedCapacity = 0.0;
        double raidFreeCapacity = 0.0;
        int noOfDrives = 0;

        ArrayList diskList = new ArrayList();

        // Each element of the result is one table row, with one binding per column in DISK_INFO
        // order. A null result skips the disk loop, but the empty list is still written below.
        diskDriveInfo = target.snmpGetAllVariableBindings();
        if ( diskDriveInfo != null )
        {
            // Because this try wraps the whole loop, a failure on one row ends the walk there;
            // disks already added stay in diskList and are still written.
            try
            {
                for ( int l = 0; l < diskDriveInfo.length; l++ )
                {
                    String diskId = "";
                    String diskModel = "";
                    String diskState = "";
                    String diskCapacity = "";
                    String diskSerialNo = "";
                    String diskFWVersion = "";
                    String diskProtocolVersion = "";
                    String diskBlockSize = "";
                    String diskConfigurableCapacity = "";
                    String diskUsedCapacity = "";
                    String diskInterfaceType = "";
                    String diskPowerSavingLevel = "";
                    String diskSmartStatus = "";
                    String diskFreeCapacity = "";

                    diskDriveInfoVarBind = diskDriveInfo[l];
                    // The disk id is the instance suffix of the column at position 12, and it
                    // names the disk MO below.
                    diskId = PromiseRaidUtil.getInstanceString( diskDriveInfoVarBind[12] );

                    // Only rows whose column-0 instance index equals this RAID's instance id are
                    // kept. For example, with deviceInstance "1", a row whose index is "2" is
                    // skipped and not counted.
                    if ( deviceInstance.equals( PromiseRaidUtil.getInstanceIndex( diskDriveInfoVarBind[0] ) ) )
                    {
                        diskDriveVarArr = SnmpUtil.getVariablesFromVarBinds( diskDriveInfoVarBind );

                        if ( diskDriveVarArr != null )
                        {
                            // Columns 2, 7 and 8 are taken from the raw variables as 64-bit byte
                            // counters and formatted by convertBytesIntoKbUptoPb. The other
                            // columns come from processResponse as strings; 9 to 11 are parsed as
                            // integers and mapped to labels.
                            diskResultArr = SnmpUtil.processResponse( diskDriveVarArr );

                            diskModel = diskResultArr[0];
                            diskState = diskResultArr[1];
                            diskCapacity = PromiseRaidUtil.convertBytesIntoKbUptoPb( ( (SnmpCounter64) diskDriveVarArr[2] ).getNumericValueAsString() );
                            diskSerialNo = diskResultArr[3];
                            diskFWVersion = diskResultArr[4];
                            diskProtocolVersion = diskResultArr[5];
                            diskBlockSize = diskResultArr[6];
                            diskConfigurableCapacity = PromiseRaidUtil.convertBytesIntoKbUptoPb( ( (SnmpCounter64) diskDriveVarArr[7] ).getNumericValueAsString() );
                            diskUsedCapacity = PromiseRaidUtil.convertBytesIntoKbUptoPb( ( (SnmpCounter64) diskDriveVarArr[8] ).getNumericValueAsString() );
                            diskInterfaceType = PromiseRaidUtil.getDiskInterfaceType( Integer.parseInt( diskResultArr[9] ) );
                            diskPowerSavingLevel = PromiseRaidUtil.getDiskPowerSavingLevel( Integer.parseInt( diskResultArr[10] ) );
                            diskSmartStatus = PromiseRaidUtil.getDiskSmartStatus( Integer.parseInt( diskResultArr[11] ) );
                            // Free space is configured bytes minus used bytes, converted by
                            // convertBytesIntoKbUptoPb like the other capacities.
                            diskFreeCapacity = PromiseRaidUtil.convertBytesIntoKbUptoPb( Long.parseLong( ( (SnmpCounter64) diskDriveVarArr[7] ).getNumericValueAsString() ) - Long.parseLong( ( (SnmpCounter64) diskDriveVarArr[8] ).getNumericValueAsString() ) + "" );

                            try
                            {
                                // RAID totals are kept in raw bytes as doubles and converted only
                                // after the loop. For example, two disks with 1000 and 2000
                                // configured bytes give raidConfiguredCapacity 3000.
                                raidCapacity += Double.parseDouble( ( (SnmpCounter64) diskDriveVarArr[2] ).getNumericValueAsString() );
                                raidConfiguredCapacity += Double.parseDouble( ( (SnmpCounter64) diskDriveVarArr[7] ).getNumericValueAsString() );
                                raidUsedCapacity += Double.parseDouble( ( (SnmpCounter64) diskDriveVarArr[8] ).getNumericValueAsString() );
                            }
                            catch ( Exception e )
                            {
                                //donothing
                            }

                            out.info( "diskId :: " + diskId );
                            out.info( "diskModel :: " + diskModel );
                            out.info( "diskState :: " + diskState );
                            out.info( "diskCapacity :: " + diskCapacity );
                            out.info( "diskSerialNo :: " + diskSerialNo );
                            out.info( "diskFWVersion :: " + diskFWVersion );
                            out.info( "diskProtocolVersion :: " + diskProtocolVersion );
                            out.info( "diskBlockSize :: " + diskBlockSize );
                            out.info( "diskConfigurableCapacity :: " + diskConfigurableCapacity );
                            out.info( "diskUsedCapacity :: " + diskUsedCapacity );
                            out.info( "diskInterfaceType :: " + diskInterfaceType );
                            out.info( "diskPowerSavingLevel :: " + diskPowerSavingLevel );
                            out.info( "diskSmartStatus :: " + diskSmartStatus );
                            out.info( "diskFreeCapacity :: " + diskFreeCapacity );

                            Properties diskProp = new Properties();
                            // The MO name joins device id and disk id, e.g. device 1001 and disk
                            // id 3 give DISK_1001_3, so disk names differ between devices; the
                            // parent is the RAID's MO name.
                            String diskMOName = "DISK_" + deviceId + "_" + diskId;
                            out.info( "[ PromiseRaidModeller - modelData ] Disk MO Name = " + diskMOName );
                            diskProp.put( "MO_PARENT_NAME", moName );
                            diskProp.put( "MO_NAME", diskMOName );
                            diskProp.put( "MO_DISPLAY_NAME", diskId );
                            diskProp.put( "MO_TYPE", "DISK" );
                            diskProp.put( "MO_IS_CONTAINER", "false" );
                            diskProp.put( "MODEL", diskModel );
                            diskProp.put( "FIRMWARE_VERSION", diskFWVersion );
                            diskProp.put( "SERIAL_NUMBER", diskSerialNo );
                            diskProp.put( "PARENT_ID", deviceId );
                            diskProp.put( "DISK_TYPE", diskInterfaceType );
                            diskProp.put( "RAW_CAPACITY", diskCapacity );
                            diskProp.put( "CONFIGURED_CAPACITY", diskConfigurableCapacity );
                            diskProp.put( "USED_CAPACITY", diskUsedCapacity );
                            diskProp.put( "FREE_CAPACITY", diskFreeCapacity );
                            diskProp.put( "POWER_SUPPLY_LEVEL", diskPowerSavingLevel );
                            diskProp.put( "ONLINE_STATE", diskState );
                            diskProp.put( "PROTOCOL_VERSION", diskProtocolVersion );
                            diskProp.put( "SMART_STATUS", diskSmartStatus );

                            diskList.add( diskProp );
                            // noOfDrives counts only disks added to diskList, so it always equals
                            // the list size written below.
                            noOfDrives++;
                        }
                        else
                        {
                            out.warning( "diskDriveVarArr is Null :: " + target.getErrorString() );
                        }
                    }
                }
            }
            catch ( Exception e )
            {
                out.warning( "Exception while trying to get DiskDrive info" );
                out.throwing( e );
            }
        }
        else
        {
            out.warning( "DiskDrive Info is NULL ::" + target.getErrorString() );
        }
        try
        {
            // The list and count are written even when the walk failed or returned nothing. An
            // exception here is logged and not rethrown, so the capacity and pool updates still
            // run.
            SANDiskUtil.updateDiskDrives( promiseDO, "45", deviceId, diskList );
            SANDBUtil.updateRaidDriveCount( promiseDO, deviceId, noOfDrives );
        }
        catch ( Exception e )
        {
            out.warning( "[ PromiseRaidStatusPoller ] Exception while updating disk drive information. Message = " + e.getMessage() );
            out.throwing( e );
        }
        // Free capacity must be derived first, because the next three lines overwrite the byte
        // totals with TB values. For example, 3000 configured minus 1000 used bytes is converted
        // as 2000.
        raidFreeCapacity = PromiseRaidUtil.convertCapacityInGBToTB( SMICommonUtil.convertBytesIntoGB( raidConfiguredCapacity - raidUsedCapacity + "", "1" ) );
        raidCapacity = PromiseRaidUtil.convertCapacityInGBToTB( SMICommonUtil.convertBytesIntoGB( raidCapacity + "", "1" ) );
        raidConfiguredCapacity = PromiseRaidUtil.convertCapacityInGBToTB( SMICommonUtil.convertBytesIntoGB( raidConfiguredCapacity + "", "1" ) );
        raidUsedCapacity = PromiseRaidUtil.convertCapacityInGBToTB( SMICommonUtil.convertBytesIntoGB( raidUsedCapacity + "", "1" ) );

        // Total capacity is passed as text, while configured, used and free capacity are passed as
        // doubles.
        SANDBUtil.updateRaidCapacity( promiseDO, deviceId, raidCapacity + "", raidConfiguredCapacity, raidUsedCapacity, raidFreeCapacity );
        target.setObjectIDList( storagePool_info );
        // The same target is reused for the pool walk with the three pool columns. Any exception
        // from here on leaves the method and aborts the whole poll, since this part has no catch.
        SnmpVarBind stPoolVarBind[][] = target.snmpGetAllVariableBindings();
        SnmpVarBind stPoolVarBindArray[] = null;
        SnmpVar[] stPoolVarArr = null;
        String stPoolId = "";
        String stPoolPhysicalCapacity = "";
        String stPoolConfiguredCapacity = "";
        String stPoolFreeCapacity = "";
        String stPoolUsedCapacity = "";

        for ( int i = 0; i < stPoolVarBind.length; i++ )
        {
            stPoolVarBindArray = stPoolVarBind[i];
            if ( deviceInstance.equals( PromiseRaidUtil.getInstanceIndex( stPoolVarBindArray[0] ) ) )
            {
                // The pool id is the instance suffix of column 0. Used space is configured minus
                // free, e.g. 500 configured and 200 free bytes give 300 before formatting.
                stPoolId = PromiseRaidUtil.getInstanceString( stPoolVarBindArray[0] );
                stPoolVarArr = SnmpUtil.getVariablesFromVarBinds( stPoolVarBindArray );
                stPoolPhysicalCapacity = PromiseRaidUtil.convertBytesIntoKbUptoPb( ( (SnmpCounter64) stPoolVarArr[0] ).getNumericValueAsString() );
                stPoolConfiguredCapacity = PromiseRaidUtil.convertBytesIntoKbUptoPb( ( (SnmpCounter64) stPoolVarArr[1] ).getNumericValueAsString() );
                stPoolFreeCapacity = PromiseRaidUtil.convertBytesIntoKbUptoPb( ( (SnmpCounter64) stPoolVarArr[2] ).getNumericValueAsString() );
                stPoolUsedCapacity = PromiseRaidUtil.convertBytesIntoKbUptoPb( Long.parseLong( ( (SnmpCounter64) stPoolVarArr[1] ).getNumericValueAsString() ) - Long.parseLong( ( (SnmpCounter64) stPoolVarArr[2] ).getNumericValueAsString() ) + "" );
                // Each matching pool row stages its own capacity update; a pool with no matching
                // row is left as it was.
                PromiseRaidUtil.updateStoragePoolCapacity( promiseDO, deviceId, stPoolId, stPoolPhysicalCapacity, stPoolConfiguredCapacity, stPoolFreeCapacity, stPoolUsedCapacity );
            }
        }
        }
        finally
        {
            // Resources are released whichever way the method leaves.
            target.releaseResources();
        }
    }

    /**
     * Reads the link status of one controller port from a single-column table and stages it under
     * the port MO's id.
     */
    private static void updateRaidControllerPortStatus( DataObject promiseDO, Long deviceId, ManagedObject obj, int severity, TopoAPI topoApi, long controllerId ) throws Exception
    {
        // Each index is read as text and compared with one part of a row's instance: the RAID
        // index through getInstanceIndexFromEnSubDiv, the controller index through
        // getInstanceIndex, and the port index through getInstanceString.
        String controllerIndex = SANDBUtil.getCellValueFromDeviceId( controllerId, "PromiseRaidController", "RAID_CONTROLLER_ID", "CONTROLLER_INDEX" ) + "";
        String raidIndex = SANDBUtil.getCellValueFromDeviceId( deviceId, "PromiseRaid", "DEVICE_ID", "RAID_INSTANCE_ID" ) + "";
        // The port index is looked up by the port MO's id, the DEVICE_ID its Port row was stored
        // under, so each port is compared against its own index.
        String ctrlPortIndex = SANDBUtil.getCellValueFromDeviceId( obj.getMoID(), "Port", "DEVICE_ID", "PORT_INDEX" ) + "";
        // The target uses the port object's own IP address, while the credentials are still looked
        // up by the RAID's device id.
        String ipAddress = ( (TopoObject) obj ).getIpAddress();
        String parentRaidName = ( (TopoObject) obj ).getParentKey();
        ManagedObject raidObject = topoApi.getByName( parentRaidName );
        String raidGroupId = raidObject.getUserProperty( "groupId" );

        String[] controllerPort_info = { ".1.3.6.1.4.1.7933.1.20.4.3.1.4" };
        Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials( deviceId );
        deviceProps.put( "ipAddress", ipAddress );
        SnmpTarget target = new SANUtil().buildSNMPTarget( deviceProps );
        try
        {
        target.setSnmpVersion( SnmpAPI.SNMP_VERSION_2C );
        target.setAttemptPartial( true );
        target.setAttemptComplete( true );
        target.setObjectIDList( controllerPort_info );

        SnmpVarBind ctrlPortVarBind[][] = target.snmpGetAllVariableBindings();
        SnmpVarBind ctrlPortVarBindArray[] = null;
        SnmpVar[] ctrlPortVarArr = null;
        String ctrlPortResultArr[] = null;
        String portIndex = "";

        for ( int i = 0; i < ctrlPortVarBind.length; i++ )
        {
            ctrlPortVarBindArray = ctrlPortVarBind[i];

            // All three parts must match. For example, with raid "1", controller "2" and port "3",
            // only a row whose instance yields those three values is used; other ports of the same
            // controller are skipped.
            if ( raidIndex.equals( PromiseRaidUtil.getInstanceIndexFromEnSubDiv( ctrlPortVarBindArray[0] ) ) && controllerIndex.equals( PromiseRaidUtil.getInstanceIndex( ctrlPortVarBindArray[0] ) ) && ctrlPortIndex.equals( PromiseRaidUtil.getInstanceString( ctrlPortVarBindArray[0] ) ) )
            {
                portIndex = PromiseRaidUtil.getInstanceString( ctrlPortVarBindArray[0] );
                ctrlPortVarArr = SnmpUtil.getVariablesFromVarBinds( ctrlPortVarBindArray );

                ctrlPortResultArr = SnmpUtil.processResponse( ctrlPortVarArr );
                // After the match, portIndex equals ctrlPortIndex. The first column's integer
                // value is mapped to a link status label.
                PromiseRaidUtil.updateControllerPortStatus( promiseDO, obj.getMoID(), portIndex, PromiseRaidUtil.getCtrlLinkStatus( Integer.parseInt( ctrlPortResultArr[0] ) ) );
            }
        }
        }
        finally
        {
            target.releaseResources();
        }

    }
}
