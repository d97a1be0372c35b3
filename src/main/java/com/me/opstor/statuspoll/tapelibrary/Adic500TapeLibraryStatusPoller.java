/*
 * Polls one tape library over SNMP and collects the results in a single DataObject. test first
 * refreshes the library through updateLibraryStatus, then walks its children: drives go to
 * updateLibraryTapeDriveStatus, each drive's ports go to updateLibraryTapeDrivePortStatus, and
 * blades go to updateLibraryBladeStatus. Every helper writes rows into the shared DataObject, and
 * test commits it with DataAccess.update and forwards it through MonitorNotifier only after all of
 * them have run. For each component a severity is derived from a status string and compared with
 * the severity stored from the last poll, and generateEvent is called when it changes.
 * updateLibraryStatus also reconciles the stored partitions and drives against the tables the
 * device reports, deleting, updating or modelling them.
 */
package com.me.opstor.statuspoll.tapelibrary;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.Adic500Util;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;
import com.me.opstor.utils.TopoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
* Tape Library Status Poller Class used for Fetching Tape Library Status Information
*
*/
public class Adic500TapeLibraryStatusPoller extends AbstractStorageStatusPoller implements UserTester
{
    /**
     * Static logger, so every instance of the poller shares it.
     */
    static SANLogger out = new SANLogger(Adic500TapeLibraryStatusPoller.class.getName());
    /**
     * Instance helper that fetches the per-index SNMP tables (drives, blades, ports, partitions),
     * while row writes go through static Adic500Util methods.
     */
    Adic500Util adicUtil = new Adic500Util();
    public Adic500TapeLibraryStatusPoller(){
    }

    /**
     * Entry point for one poll of a library. Returns -1 when the poll runs through to the commit,
     * and the library's stored severity when an exception escapes. The helpers catch their own
     * exceptions, so only failures outside them reach the outer catch, such as the child severity
     * lookups, topology reads, the commit or the notification; then nothing from this poll is
     * committed.
     */
    public int test( ManagedObject mo, TopoAPI topoApi )
    {
        String sourceMoName= mo.getName();
        // Key for the library's stored severity; children are keyed instead by their own name plus
        // _Poll (see the lookups in the loop below).
        String statusPollerName = sourceMoName + "_Poll";

        // Stays -1 if the lookup throws; the helpers treat -1 specially, so a first Good reading
        // (old -1, new 5) raises no event.
        int oldSeverity = -1;
        try {
            oldSeverity = SANDBUtil.getOldSeverity(sourceMoName, statusPollerName);
        }
        catch (Exception e) {
            out.throwing( e );
            out.warning( "[ Adic500TapeLibraryStatusPoller ] Exception while trying to fetch oldSeverity ");
        }
        out.info("[ Adic500TapeLibraryStatusPoller ] Status polling called for MO :: "+ mo.getName());
        try{

            Long deviceId = mo.getMoID();
            // One DataObject gathers every row change from this poll so they are written in a
            // single update at the end.
            DataObject adic500DO = DataAccess.constructDataObject();

            //updating the library status
            updateLibraryStatus( adic500DO, deviceId, oldSeverity, statusPollerName, mo, topoApi );

            //start of Children Updation
            List libraryTapeDrives = Arrays.asList(mo.getChildrenKeys());
            Iterator itr = libraryTapeDrives.iterator();

            while( itr.hasNext() ){
                // Children are fetched by key; a key that resolves to null fails both type checks
                // below and is skipped.
                ManagedObject childrenMO = topoApi.getByName( (String) itr.next() );

                // Types are matched by substring, so any type containing "LibraryTapeDrive" or
                // "TapeLibraryBlade" is handled; all other children are ignored.
                if( childrenMO != null &&  childrenMO.getType().indexOf( "LibraryTapeDrive") != -1 ) {
                    out.info("[ Adic500TapeLibraryStatusPoller ] Status polling called for MO Type :: "+ childrenMO.getType() );
                    // The drive's old severity is looked up under the library name with the drive
                    // name plus _Poll; an exception here is not caught locally and aborts the
                    // whole poll before the commit.
                    updateLibraryTapeDriveStatus( adic500DO, deviceId, SANDBUtil.getOldSeverity(sourceMoName, childrenMO.getName() + "_Poll"), statusPollerName, childrenMO, topoApi );

                    //start of grandChildren updation i.e Port Updation
                    List libraryTapeDrivePorts = Arrays.asList(childrenMO.getChildrenKeys());
                    Iterator itr1 = libraryTapeDrivePorts.iterator();
                    while( itr1.hasNext() ){
                        ManagedObject libraryTapeDrivePortMO = topoApi.getByName( (String) itr1.next() );

                        // Ports are grandchildren, and only those whose type contains
                        // "TapeLibraryDrivePort" are polled.
                        if( libraryTapeDrivePortMO != null &&  libraryTapeDrivePortMO.getType().indexOf( "TapeLibraryDrivePort") != -1 ) {
                            out.info("[ Adic500TapeLibraryStatusPoller ] Status polling called for MO Type :: "+ libraryTapeDrivePortMO.getType() );
                            // For ports the stored severity is keyed under the drive's name, one
                            // level below the key used for drives.
                            updateLibraryTapeDrivePortStatus( adic500DO, deviceId, SANDBUtil.getOldSeverity(childrenMO.getName(), libraryTapeDrivePortMO.getName() + "_Poll"), statusPollerName, libraryTapeDrivePortMO, topoApi );
                        }
                    }
                    //End of GrandChild Updation

                }
                else if(  childrenMO != null &&  childrenMO.getType().indexOf( "TapeLibraryBlade") != -1 ){
                    out.info("[ Adic500TapeLibraryStatusPoller ] Status polling called for MO Type :: "+ childrenMO.getType() );
                    // Blades receive the library's oldSeverity, but updateLibraryBladeStatus only
                    // writes the blade row and never derives or compares a severity.
                    updateLibraryBladeStatus( adic500DO, deviceId, oldSeverity, statusPollerName, childrenMO, topoApi );
                }
            }
            //End of Children Updation

            DataAccess.update(adic500DO);
            // Forwards the same DataObject that was just committed, so it runs only if
            // DataAccess.update did not throw.
            MonitorNotifier.sendData( adic500DO, 376 , 1, 2 ) ;
            return -1;
        }catch( Exception e ){
            out.warning( "[ Adic500TapeLibraryStatusPoller ] Problem in status poll for "+  sourceMoName) ;
            out.throwing( "Adic500TapeLibraryStatusPoller", "test", e );
            out.throwing( e );
            return oldSeverity;
        }
    }

    /**
     * Polls one drive port. The port kind and its index in the device table are parsed from the MO
     * name, and the matching SNMP table is fetched. The port row's OPER_STATUS is set to the RAS
     * status, and an event is raised when the derived severity differs from the stored one.
     */
    private void updateLibraryTapeDrivePortStatus( DataObject adic500DO, Long deviceId, int oldSeverity, String statusPoller, ManagedObject mo, TopoAPI topoApi ){
        try{
            String moName = mo.getName();

            out.fine("MO Name :: " + moName);
            out.fine("deviceId :: " + deviceId );

            String portId = null;
            int portIndex = -1;
            String RASStatus  = null;
            // Starts at the stored value so that, when no RAS status is found, there is no
            // severity change and no event.
            int newSeverity = oldSeverity;

            Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials( deviceId );

            // Names are checked in the order FC, SAS, SCSI, and the index is everything after the
            // marker. For a name ending in "_FCPORT3", indexOf finds the marker, adding 6 skips
            // "FCPORT", and parseInt reads 3. A non-numeric tail throws NumberFormatException,
            // which the catch below logs.
            if( moName.indexOf( "FC") != -1){
                portId = "FC";
                int startIndex = moName.indexOf( "FCPORT" );
                portIndex = Integer.parseInt( moName.substring( startIndex + 6 ) );
            }else if( moName.indexOf( "SAS") != -1) {
                portId = "SAS";
                int startIndex = moName.indexOf( "SASPORT" );
                // "SASPORT" is 7 characters, so a name ending in "SASPORT12" gives index 12.
                portIndex = Integer.parseInt( moName.substring( startIndex + 7 ) );
            }else if (moName.indexOf( "SCSI") != -1) {
                portId = "SCSI";
                int startIndex = moName.indexOf( "SCSICTLR" );
                // "SCSICTLR" is 8 characters; SCSI controllers are stored as ports and get the
                // same RAS handling as FC and SAS ports.
                portIndex = Integer.parseInt( moName.substring( startIndex + 8 ) );
            }

            if( portId.equals("FC") ){
                Hashtable fcPortTable = adicUtil.getFcPortTable( deviceProps );
                if( fcPortTable != null ) {
                    // The tables are keyed by Integer index, so the parsed int is boxed to match.
                    // A missing index leaves RASStatus null, which skips both the row update and
                    // the event.
                    Properties fcPortProps = (Properties) fcPortTable.get( new Integer(portIndex) );
                    if( fcPortProps != null ){
                        RASStatus = fcPortProps.getProperty("RAS_STATUS");
                        // The Port row is keyed by this port's own DEVICE_ID.
                        updatePortRASStatus( adic500DO, mo.getMoID(), RASStatus );
                    }
                }
            }else if( portId.equals("SCSI") ){
                Hashtable scsiCtlrTable = adicUtil.getScsiCtlrTable(deviceProps);
                if( scsiCtlrTable != null ) {
                    Properties scsiCtlrProps = (Properties) scsiCtlrTable.get( new Integer(portIndex) );
                    if( scsiCtlrProps != null ){
                        RASStatus = scsiCtlrProps.getProperty("RAS_STATUS");
                        updatePortRASStatus( adic500DO, mo.getMoID(), RASStatus );
                    }
                }
            }else if( portId.equals("SAS") ){
                Hashtable sasPortTable = adicUtil.getSASPortTable( deviceProps );
                if( sasPortTable != null ){
                    Properties sasPortProps = (Properties) sasPortTable.get( new Integer(portIndex) );
                    if( sasPortProps != null ){
                        RASStatus = sasPortProps.getProperty("RAS_STATUS");
                        updatePortRASStatus( adic500DO, mo.getMoID(), RASStatus );
                    }
                }
            }

            //updation of Event Log
            if( RASStatus != null ){
                // Severity scale shared by every component: Good 5, Failed 1, Degraded 2, Warning
                // 4, any other string 6.
                if (RASStatus.equals("Good")) {
                    newSeverity = 5;
                }else if (RASStatus.equals("Failed")) {
                    newSeverity = 1;
                }else if (RASStatus.equals("Degraded")) {
                    newSeverity = 2;
                }else if (RASStatus.equals("Warning")) {
                    newSeverity = 4;
                }else {
                    newSeverity = 6;
                }

                // An event fires only on a change, except the change from -1 to 5. For example,
                // old 5 and new 2 fires, old 2 and new 2 does not, old -1 and new 5 does not, and
                // old -1 and new 1 does.
                if ( (newSeverity != oldSeverity) && (!((newSeverity == 5) && (oldSeverity == -1))) ) {
                    //Generate Event
                    String eventMessage ="DRIVE PORT STATUS: " + RASStatus ;
                    out.info("[ Adic500TapeLibraryStatusPoller ] Event Message = "+ eventMessage);
                    HashMap<String,String> hsh = new HashMap<String,String>();
                    hsh.put("category","TapeLibrary");
                    hsh.put("severity",String.valueOf(newSeverity));
                    // The event's source is the port's parent, the drive, while moName names the
                    // port itself.
                    hsh.put("sourceMoName",mo.getParentKey());
                    hsh.put("moName",moName);
                    hsh.put("eventMsg",eventMessage);
                    hsh.put("sourceDisplayName", SANUtil.getDisplayName( mo.getParentKey() ) );
                    // Only severity 1 (Failed) marks the component DOWN; Degraded, Warning and
                    // unknown states still report UP.
                    if( newSeverity == 1 ){
                        hsh.put("status","DOWN");
                    }else{
                        hsh.put("status","UP");
                    }
                    hsh.put("componentName","Port");
                    generateEvent(hsh);
                }
            }
        }catch( Exception e ){
            out.throwing( e );
        }
    }

    /**
     * Takes the blade's index from its name and fetches the blade table. If that index is present,
     * it writes the blade row linked to the library's MO id. No severity is derived and no event
     * is raised here.
     */
    private void updateLibraryBladeStatus( DataObject adic500DO , Long deviceId, int oldSeverity, String statusPoller , ManagedObject mo, TopoAPI topoApi ){
        try{
            String moName = mo.getName();
            //  Get the index of the Blade from the MO Name
            int startIndex = moName.indexOf( "BLADE" );
            // "BLADE" is 5 characters, so a name ending in "_BLADE2" yields index 2.
            int bladeIndex = Integer.parseInt( moName.substring( startIndex + 5 ) );

            out.info("[ Adic500TapeLibraryStatusPoller ] Blade Index :: "+ bladeIndex);

            String parentKey = mo.getParentKey();
            TopoObject parentNode = (TopoObject) topoApi.getByName( parentKey);

            // The parent key is resolved to its MO id, which becomes the library reference on the
            // blade row.
            Long libraryId = MODBUtil.getInstance().getMoID( parentKey );

            parentNode.getProperties();
            Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials( deviceId );

            Hashtable bladeTable = adicUtil.getBladeTable( deviceProps );
            Properties bladeProps = null;
            if( bladeTable != null) {
                bladeProps = (Properties) bladeTable.get( new Integer(bladeIndex) );
            }
            // A blade missing from the device table, or a null table, leaves the stored row as it
            // was.
            if( bladeProps != null){
                Adic500Util.updateBladeRow( adic500DO, mo.getMoID(), libraryId, new Integer(bladeIndex), bladeProps );
            }

        }catch( Exception e ){
            out.throwing( e );
        }
    }

    /**
     * Follows the same pattern as blades, but also derives a severity from the drive's
     * DRIVE_RAS_STATUS and raises an event when it changes.
     */
    private void updateLibraryTapeDriveStatus( DataObject adic500DO, Long deviceId, int oldSeverity,  String statusPoller, ManagedObject mo, TopoAPI topoApi ){
        try{
            //  Get the index of the Drive from the MO Name
            String moName = mo.getName();
            int startIndex = moName.indexOf( "DRIVE" );
            // Drive names are built in updateLibraryStatus as library name + "_DRIVE" + n, so
            // "LIB_DRIVE3" parses back to 3 after skipping the 5 characters of "DRIVE".
            int driveIndex = Integer.parseInt( moName.substring( startIndex + 5 ) );

            String parentKey = mo.getParentKey();
            TopoObject parentNode = (TopoObject) topoApi.getByName( parentKey );

            Long libraryId = MODBUtil.getInstance().getMoID( parentKey );

            parentNode.getProperties();
            Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials( deviceId );

            Hashtable driveTable = adicUtil.getDriveTable( deviceProps );
            Properties driveProps = null;
            if( driveTable != null) {
                driveProps = (Properties) driveTable.get( new Integer(driveIndex) );
            }

            // If the drive is absent from the table, severity stays at the stored value and
            // RASStatus stays empty, so the change test below fails and no event is sent.
            int newSeverity = oldSeverity;
            String RASStatus = "";
            if( driveProps != null){
                //updation of entries in database

                Adic500Util.updateDriveRow( adic500DO, mo.getMoID(), libraryId, new Integer(driveIndex), driveProps );

                //updation of event_log
                RASStatus = driveProps.getProperty("DRIVE_RAS_STATUS");
                if (RASStatus.equals("Good")) {
                    newSeverity = 5;
                }else if (RASStatus.equals("Failed")) {
                    newSeverity = 1;
                }else if (RASStatus.equals("Degraded")) {
                    newSeverity = 2;
                }else if (RASStatus.equals("Warning")) {
                    newSeverity = 4;
                }else {
                    newSeverity = 6;
                }
            }
            // Uses the same change rule as ports; the event names the library as source and the
            // drive as moName.
            if ( (newSeverity != oldSeverity) && (!((newSeverity == 5) && (oldSeverity == -1))) ) {
                String eventMessage = "LIBRARY TAPEDRIVE STATUS: " + RASStatus ;
                HashMap<String,String> hsh = new HashMap<String,String>();
                hsh.put("category","TapeLibrary");
                hsh.put("severity",String.valueOf(newSeverity));
                hsh.put("sourceMoName",mo.getParentKey());
                hsh.put("moName",moName);
                hsh.put("eventMsg",eventMessage);
                hsh.put("sourceDisplayName", SANUtil.getDisplayName( mo.getParentKey() ) );
                if( newSeverity == 1 ){
                    hsh.put("status","DOWN");
                }else{
                    hsh.put("status","UP");
                }
                hsh.put("componentName","LibraryTapeDrive");
                generateEvent(hsh);
            }
        }catch( Exception e ){
            out.warning( "[ Adic500TapeLibraryStatusPoller ] Exception while updating tape drive." );
            out.throwing( e );
        }
    }

    /**
     * Refreshes the library itself and reconciles its partitions and drives. A single SNMP GET
     * fetches eleven scalar values. On a response, the library info and RAS rows are written, an
     * event may be raised, and partitions and drives are synced to the device's tables. With no
     * response, error code 22 leads to a reachability check and a DOWN event.
     */
    private void updateLibraryStatus( DataObject adic500DO, Long deviceId, int oldSeverity,  String statusPoller, ManagedObject mo, TopoAPI topoApi ){
        out.info("Inside updateLibraryStatus method...");

        int newSeverity = oldSeverity;

        try{

            // The order of this array fixes the meaning of values[0] to values[10] below;
            // inserting or reordering an OID shifts every index that follows.
            String[] oids = { ".1.3.6.1.4.1.3764.1.10.10.1.8.0", ".1.3.6.1.4.1.3764.1.10.10.11.1.0", ".1.3.6.1.4.1.3764.1.10.10.13.1.0",
                    ".1.3.6.1.4.1.3764.1.10.10.14.1.0", ".1.3.6.1.4.1.3764.1.10.10.14.2.0", ".1.3.6.1.4.1.3764.1.10.10.14.3.0",
                    ".1.3.6.1.4.1.3764.1.10.10.14.4.0", ".1.3.6.1.4.1.3764.1.10.10.14.5.0", ".1.3.6.1.4.1.3764.1.10.10.14.6.0",
                    ".1.3.6.1.4.1.3764.1.10.10.14.30.2.0", ".1.3.6.1.4.1.3764.1.10.10.1.5.0" };

            String ipAddress = ((TopoObject) mo).getIpAddress();

            Properties props = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials( deviceId );
            // The library's IP is added to the credential Properties so buildSNMPTarget has an
            // address to reach.
            props.put( "ipAddress", ipAddress );

            //Get a SnmpTarget for a given set of SnmpCredentials
            SnmpTarget target = new SANUtil().buildSNMPTarget( props );
            target.setAttemptPartial( true );
            target.setObjectIDList( oids );

            // A null result is handled by the else branch, which reads the target's error code
            // instead of any values.
            SnmpVar result[] = target.snmpGetVariables();
            if (result != null) {

                // values line up with oids by position. The numeric ones are parsed with parseInt,
                // so a non-numeric reply throws and the catch at the end skips the rest of this
                // method.
                String values[] = SnmpUtil.processResponse( result );

                String libGlobalStatus =  Adic500Util.getRASStatus( Integer.parseInt( values[0] ) );
                String phDriveReadiness = Adic500Util.getDeviceState( Integer.parseInt( values[1] ) );
                int newPartitionCount = Integer.parseInt( values[2] );
                String phLibState = Adic500Util.getDeviceState( Integer.parseInt( values[3] ) );
                String mainDoorStatus = Adic500Util.getMainDoorStatus( Integer.parseInt( values[4] ) );
                String ieDoorStatus = Adic500Util.getIEDoorStatus( Integer.parseInt( values[5] ) );
                int numSSlots = Integer.parseInt( values[6] );
                int numIESlots = Integer.parseInt( values[7] );
                int numPhDrives = Integer.parseInt( values[8] );
                // Only the raw value 1 counts as Ready; any other value is NotReady.
                String robotState = (Integer.parseInt( values[9] ) == 1 ? "Ready" : "NotReady" );
                String serialNo = values[10];

                //updating the libraryInfo table
                Adic500Util.updateLibraryInfo( adic500DO, deviceId, libGlobalStatus, phLibState, phDriveReadiness, newPartitionCount, mainDoorStatus, ieDoorStatus, numSSlots, numIESlots, numPhDrives, robotState, serialNo );

                //Updating the libraryRAS table
                Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials( deviceId );
                // RAS rows and library events are written only when the RAS table is returned;
                // partitions and drives below are reconciled either way.
                Properties rasProps = Adic500Util.getLibraryRASTable( deviceProps );
                if( rasProps != null ){

                    Adic500Util.updateRASRow( adic500DO, deviceId, rasProps );

                    //updating the event_log table
                    Enumeration e = rasProps.propertyNames();
                    String RASProperty = "";
                    String RASValue = "";
                    String RASMessage = "";
                    while(e.hasMoreElements()){
                        // Each non-Good entry is appended as a root cause, so a property FAN_STATE
                        // with value Warning becomes "Fan state-Warning&". The order follows
                        // Properties enumeration, which is not sorted.
                        RASProperty = (String)e.nextElement();
                        RASValue = rasProps.getProperty(RASProperty);
                        if (!RASValue.equals("Good")) {
                            RASMessage = RASMessage + RASProperty.substring(0,1).toUpperCase()+(RASProperty.substring(1).replace('_',' ')).toLowerCase() + "-" + RASValue + "&";
                        }
                    }

                    // libGlobalStatus maps onto the same 1 to 6 scale as drives and ports.
                    if (libGlobalStatus.equals("Good")) {
                        newSeverity = 5;
                    }else if (libGlobalStatus.equals("Failed")) {
                        newSeverity = 1;
                    }else if (libGlobalStatus.equals("Degraded")) {
                        newSeverity = 2;
                    }else if (libGlobalStatus.equals("Warning")) {
                        newSeverity = 4;
                    }else {
                        newSeverity = 6;
                    }

                    String eventMessage = "LIBRARY STATUS - " + libGlobalStatus ;

                    if( RASMessage.trim() != "" ){
                        eventMessage = eventMessage + ".[Root Causes:" + RASMessage + "]";
                        // The trailing "&" of the last cause is removed by turning "&]" into "]",
                        // giving for example "LIBRARY STATUS - Degraded.[Root Causes:Fan
                        // state-Warning]".
                        eventMessage = eventMessage.replaceAll("&]","]");
                    }

                    if ( (newSeverity != oldSeverity) && (!((newSeverity == 5) && (oldSeverity == -1))) ) {

                        HashMap<String,String> hsh = new HashMap<String,String>();
                        hsh.put("category","TapeLibrary");
                        hsh.put("severity",String.valueOf(newSeverity));
                        hsh.put("sourceMoName",mo.getName());
                        hsh.put("moName",mo.getName());
                        hsh.put("eventMsg",eventMessage);
                        hsh.put("sourceDisplayName",mo.getDisplayName());

                        // Unlike drives and ports, the library's UP or DOWN status comes from
                        // phLibState being "online" (trimmed, case-insensitive), not from its
                        // severity.
                        if(! (phLibState.trim().equalsIgnoreCase("online") ) ){
                            hsh.put("status","DOWN");
                        }else{
                            hsh.put("status","UP");
                        }

                        hsh.put("componentName", "TapeLibrary");
                        generateEvent(hsh);
                    }
                }

                //Modelling the partition based on the information from the device
                ArrayList oldPartitionList = Adic500Util.getOldPartitionIdList( deviceId );
                ArrayList newPartitionList = new ArrayList();
                Hashtable partitionTable  = adicUtil.getPartitionTable( deviceProps );
                if( partitionTable != null ){
                    // Example: stored [1,2,3] and a two-entry table give new [1,2], so partition 3
                    // is deleted and partitions 1 and 2 are updated.
                    for( int i = 1; i <= partitionTable.size(); i++ ){
                        newPartitionList.add( new Integer(i) );
                    }

                    //deleting already entires partition which are not present the device
                    for( int i=0; i < oldPartitionList.size(); i++ ){
                        if( !( newPartitionList.contains( oldPartitionList.get(i) ) ) ){
                            Integer deletedPartition = (Integer)oldPartitionList.get(i);
                            out.info("[ Adic500TapeLibraryStatusPoller ] Partition ID - "+deletedPartition+" has been deleted.Hence Delete the Partition from DB");
                            try{
                                // Each deletion has its own try, so one failure does not stop the
                                // remaining deletions or the updates after them.
                                Adic500Util.deletePartition( adic500DO, deviceId, deletedPartition );
                            }catch( Exception ex ){
                                out.throwing( ex );
                                out.warning("[ Adic500TapeLibraryStatusPoller ]Exception while deleting the Partition "+deletedPartition );
                            }
                        }
                    }

                    //updating or addition of entries to the table
                    Properties partitionProps = null;
                    for( int i=0; i < newPartitionList.size(); i++ ){
                        // Stored IDs get their row updated from the table; IDs not yet stored are
                        // added as new rows.
                        if( oldPartitionList.contains( newPartitionList.get(i) ) ){
                            Integer partitionId = (Integer)newPartitionList.get(i);
                            out.info("[ Adic500TapeLibraryStatusPoller ] Partition ID - "+partitionId+"is already available.Hence update the Partition");
                            partitionProps = (Properties) partitionTable.get( partitionId );
                            //updating the entries for existing partition Id
                            Adic500Util.updatePartitionRow( adic500DO, deviceId, partitionId, partitionProps );
                        }else if( !oldPartitionList.contains(newPartitionList.get(i)) ){
                            Integer partitionId = (Integer)newPartitionList.get(i);
                            out.info("[ Adic500TapeLibraryStatusPoller ] Partition ID - "+partitionId+" has been newly created.Hence add this Partition to DB");
                            partitionProps = (Properties) partitionTable.get( partitionId );
                            //Addition of new partition
                            Adic500Util.addPartitionRow( adic500DO, deviceId, partitionId.intValue(), partitionProps );
                        }
                    }
                }

                //Modelling the Drive based on the information from the device
                ArrayList oldDriveList = Adic500Util.getOldDriveList( deviceId );
                ArrayList newDriveList = new ArrayList();
                Hashtable driveTable = adicUtil.getDriveTable( deviceProps );
                if( driveTable != null ){
                    for( int i = 1; i <= driveTable.size(); i++ ){
                        // Example: library "L1" with a three-entry drive table gives L1_DRIVE1 to
                        // L1_DRIVE3. If only L1_DRIVE1 is stored, drives 2 and 3 are modelled
                        // below, and any stored name not in this list is deleted.
                        newDriveList.add( mo.getName() + "_DRIVE"+i );
                    }

                    //deleting the already entries of drive which are not present in the device
                    for( int i=0; i < oldDriveList.size(); i++ ){
                        if( !( newDriveList.contains( oldDriveList.get(i) ) ) ){
                            String deletedDrive = (String)oldDriveList.get(i);
                            out.info("[ Adic500TapeLibraryStatusPoller ] Drive ID - "+deletedDrive+" has been deleted.Hence Delete the drive from DB");
                            try{
                                // Removal goes through TopoUtil by name, not through the shared
                                // DataObject, so it does not wait for the commit in test.
                                TopoUtil.deleteObject( deletedDrive );
                            }catch( Exception ex ){
                                out.throwing( ex );
                                out.warning("[ Adic500TapeLibraryStatusPoller ]Exception while deleting the drive "+deletedDrive );
                            }
                        }
                    }

                    //addition of new drives
                    Properties driveProps = null;
                    for( int i=0; i < newDriveList.size(); i++ ){
                        // Existing drives are not touched here; their rows are refreshed by
                        // updateLibraryTapeDriveStatus when test walks the children.
                        if( !oldDriveList.contains( newDriveList.get(i) ) ){
                            // Position i in newDriveList corresponds to drive number i+1, which is
                            // the key used in driveTable.
                            Integer driveId = new Integer( i + 1 );
                            out.info("[ Adic500TapeLibraryStatusPoller ] Drive ID - "+driveId+" has been newly created.Hence add this Drive to DB");
                            driveProps = (Properties) driveTable.get( driveId );
                            if( driveProps != null ){
                                Adic500Util.modelDrive( adic500DO, deviceId, topoApi, mo.getProperties(), driveProps, mo.getName(), driveId );
                            }
                        }
                    }
                }

            }else {
                int agenterrorCode = target.getErrorCode();
                // Only error code 22 leads to a severity change and event; other codes are logged,
                // and severity and events are left as they were.
                if (agenterrorCode == 22) {
                    // Severity 3 is set only here, so while the outage persists (old already 3) no
                    // further event is raised.
                    newSeverity = 3;
                    if (newSeverity != oldSeverity) {
                        Properties ping_props = new Properties();
                        ping_props.setProperty("hostName", ipAddress);
                        ping_props.setProperty("pingTimeout", "3");
                        ping_props.setProperty("pingRetries", "5");
                        String eventMessage ="";
                        // A ping with timeout 3 and 5 retries separates a host that does not
                        // answer at all from one that answers ping but not SNMP.
                        if ( !Ping.ping (ping_props)) {
                            eventMessage = "TAPE LIBRARY STATUS:IP NOT REACHABLE" ;
                        }else {
                            eventMessage = "TAPE LIBRARY STATUS:SNMP AGENT DOWN";
                        }
                        HashMap<String,String> hsh = new HashMap<String,String>();
                        hsh.put("category","TapeLibrary");
                        hsh.put("severity",String.valueOf(newSeverity));
                        hsh.put("sourceMoName",mo.getName());
                        hsh.put("moName",mo.getName());
                        hsh.put("eventMsg",eventMessage);
                        hsh.put("sourceDisplayName",mo.getDisplayName());
                        hsh.put("status","DOWN");
                        hsh.put("componentName", "TapeLibrary");
                        generateEvent(hsh);
                    }
                }else {
                    out.info( "[ Adic500TapeLibraryStatusPoller ]SNMP request failed for IP:" + ipAddress+" errorcode: "+agenterrorCode);
                }
            }

            // Releases the SNMP target after either branch, as long as no exception was thrown
            // earlier in the try.
            target.releaseResources();

        }catch( Exception e ){
            out.warning("[ Adic500TapeLibraryStatusPoller ] Exception during statuspoll");
            out.throwing( e );
        }

    }

    /**
     * Writes the RAS status string into OPER_STATUS of the Port row whose DEVICE_ID matches.
     * Callers pass the port's own MO id, not the library's, and failures are only logged, so the
     * caller still goes on to its event handling.
     */
    private void updatePortRASStatus(DataObject adic500DO, Long deviceId, String RASStatus)
    {
        try
        {
            Hashtable keyColumn = new Hashtable();
            keyColumn.put( "DEVICE_ID", deviceId );
            SANDBUtil.updateCellValueBasedOnDeviceId( adic500DO, keyColumn, "Port", "OPER_STATUS", RASStatus );
        }
        catch( Exception e )
        {
            out.throwing( e );
        }
    }

}
