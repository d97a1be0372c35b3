/*
 * Models a StorageTek tape library and its drives over SNMP, storing everything in one DataObject.
 * modelData wraps modelTapeLibrary and turns any exception into false. modelTapeLibrary reads the
 * scalar library attributes and creates a container managed object. It raises an event through the
 * inherited generateEvent when library severity is not 5, then adds the library's rows keyed by
 * its device id. It then issues libDriveCount get-next calls over the drive columns. Each returned
 * row yields a drive managed object, an optional event and rows keyed by that drive's own device
 * id. The DataObject is persisted and passed to MonitorNotifier, and the target is released in a
 * finally.
 */
package com.me.opstor.modelling.tapelibrary;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;
import com.me.opstor.utils.StoragetekUtil;

import java.util.HashMap;
import java.util.Properties;

/**
 * Modeller class for sun Storagetek Tape Library.
 *
 */
public class StoragetekDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {

    /**
     * Starts empty and is what getErrorMessage returns; nothing in this class assigns it.
     */
    private String errorMessage="";

    static SANLogger out= new SANLogger(StoragetekDataModeller.class.getName());
    
    /**
     * The position of each OID fixes the index of its value in resultArr, from [0] libModel to
     * [17] libPlayCellCount. Inserting or reordering entries shifts every read in
     * modelTapeLibrary.
     */
    private static final String[] LIBRARY_ATTRIBUTES = {
	".1.3.6.1.4.1.1211.1.12.3.1.0",  //libModel
	".1.3.6.1.4.1.1211.1.12.3.3.1.0",  //libFirmVer
	".1.3.6.1.4.1.1211.1.12.3.4.0",  //libSerialNumber
	".1.3.6.1.4.1.1211.1.12.3.5.1.0",  //libInterfaceType
	".1.3.6.1.4.1.1211.1.12.3.7.0",  //libState
	".1.3.6.1.4.1.1211.1.12.3.8.0",  //libStatus
	".1.3.6.1.4.1.1211.1.12.3.10.0",  //libScsiId
	".1.3.6.1.4.1.1211.1.12.3.11.0",  //libFastLoad
	".1.3.6.1.4.1.1211.1.12.3.16.1.0",  //libVendor
	".1.3.6.1.4.1.1211.1.12.3.17.1.0",  //libCleanEnabled
	".1.3.6.1.4.1.1211.1.12.3.17.4.0",  //libCleanCartridgeCount
	".1.3.6.1.4.1.1211.1.12.4.1.0",  //libDriveCount
	".1.3.6.1.4.1.1211.1.12.5.1.0",  //libCapCount
	".1.3.6.1.4.1.1211.1.12.6.1.0",  //libPtpCount
	".1.3.6.1.4.1.1211.1.12.7.1.0",  //libTapeCount
	".1.3.6.1.4.1.1211.1.12.8.1.0",  //libCellCount
	".1.3.6.1.4.1.1211.1.12.8.3.0",  //libFreeCells
	".1.3.6.1.4.1.1211.1.12.9.1.0"   //libPlayCellCount
    } ;

    /**
     * Drive table columns, read positionally as rowResult[0] (index) to rowResult[19] (usage
     * maximum); the Node notes are table column positions, not array indexes.
     */
    private static final String[] DRIVE_ATTRIBUTES = {
	".1.3.6.1.4.1.1211.1.12.4.2.1.1",  //driveIndex  //Node0
	".1.3.6.1.4.1.1211.1.12.4.2.1.2",  //driveElementId  //Node1
	".1.3.6.1.4.1.1211.1.12.4.2.1.5",  //driveType  //Node4
	".1.3.6.1.4.1.1211.1.12.4.2.1.6",  //driveVendor  //Node5
	".1.3.6.1.4.1.1211.1.12.4.2.1.7",  //driveSerialNumber //Node6
	".1.3.6.1.4.1.1211.1.12.4.2.1.8",  //driveInterfaceType //Node7
	".1.3.6.1.4.1.1211.1.12.4.2.1.9",  //driveScsiId  //Node8
	".1.3.6.1.4.1.1211.1.12.4.2.1.10",  //driveState  //Node9
	".1.3.6.1.4.1.1211.1.12.4.2.1.11",  //driveStatus  //Node10
	".1.3.6.1.4.1.1211.1.12.4.2.1.12",  //driveCodeVersion //Node11
	".1.3.6.1.4.1.1211.1.12.4.2.1.13",  //driveVersion //Node12
	".1.3.6.1.4.1.1211.1.12.4.2.1.14",  //driveFirmVer //Node13
	".1.3.6.1.4.1.1211.1.12.4.2.1.15",  //driveGetRetries //Node14
	".1.3.6.1.4.1.1211.1.12.4.2.1.16",  //drivePutRetries //Node15
	".1.3.6.1.4.1.1211.1.12.4.2.1.18",  //driveCellStatusEnum //Node17
	".1.3.6.1.4.1.1211.1.12.4.2.1.24",  //driveIdleSeconds //Node23
	".1.3.6.1.4.1.1211.1.12.4.2.1.25",  //driveNumMounts //Node24
	".1.3.6.1.4.1.1211.1.12.4.2.1.26",  //driveUsageSampleCount //Node25
	".1.3.6.1.4.1.1211.1.12.4.2.1.27",  //driveUsageMinimum //Node 26
	".1.3.6.1.4.1.1211.1.12.4.2.1.32"   //driveUsageMaximum //Node 31
    };


    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
         boolean modelled=false;
        // Exceptions, including a bad drive count or a failed target build, are logged here and
        // reported to the caller only as false.
        try {
               modelled=modelTapeLibrary(moProps, topoApi);   
       }
        catch (Exception e) {
            out.throwing("StoragetekDataModeller","modeldata",e);
       	    }
        	 return modelled;
        }
   
private boolean modelTapeLibrary(Properties moProps, TopoAPI topoApi) throws Exception {
           
            String moName = moProps.getProperty("name");
            String ipAddress = moProps.getProperty("ipAddress");
	    String modelId = moProps.getProperty("modelId");
	    
	    out.finest("SAN::::StoragetekDataModeller::::modelTapeLibrary():::: method called for "+moName);
	    
	    // Built before the try, so the finally below covers only what follows.
	    SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
	    try {
	    // The host is set again from the ipAddress property after the target is built.
	    target.setTargetHost(ipAddress);
	    target.setAttemptPartial(true);
	    target.setObjectIDList(LIBRARY_ATTRIBUTES);
	    
	    SnmpVar[] varArr = target.snmpGetVariables();
				
	    // With no answer, false is returned before any managed object, event or row is created.
	    if(varArr==null){
		out.info("SAN::::StoragetekDataModeller::::modelTapeLibrary()::::Unable to communicate with the snmp agent running in the Library with ip "+ipAddress);
		return false;
	    }
		
	    String[] resultArr = SnmpUtil.processResponse(varArr);
		
	    Properties moObjProps = new Properties();
	    moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
	    moObjProps.put("name",moName);
	    String moDisplayName = moName;
	    moObjProps.put("displayName",moDisplayName);
	    moObjProps.put("ipAddress", ipAddress);
	    moObjProps.put("community",target.getCommunity());
	    moObjProps.put("snmpport",target.getTargetPort());
	    moObjProps.put("modelId", modelId);
	    moObjProps.put("timeout",Integer.toString(target.getTimeout()));
	    moObjProps.put("type",moProps.getProperty("type"));
	    moObjProps.put("category","TapeLibrary");
	    moObjProps.put("pollInterval",moProps.getProperty("pollInterval"));
	    moObjProps.put("isContainer","true");
	    ManagedObject tlMO = SANUtil.createMO(moObjProps);
	    
	    // From here moName holds the created object's name. Drives use it as parentKey, and drive
	    // events use it as sourceMoName. moDisplayName keeps the original name for building drive
	    // names.
	    moName = tlMO.getName();
	    moProps.setProperty("parentMObj", tlMO.getName());
		
	    //Model library attributes 
	    String libModel = resultArr[0];
	    String libFirmVer  = resultArr[1];
	    String libSerialNumber  = resultArr[2];
	    String libInterfaceType  = resultArr[3];
	    String libState  = resultArr[4];
	    // Status text and severity are both derived from the same raw libStatus value.
	    String libStatus  =StoragetekUtil.getLibraryStatus( resultArr[5] );
	    int libSeverity = StoragetekUtil.getLibSeverityFromStatus( resultArr[5] );
	    String libScsiId  = resultArr[6];
	    String libFastLoad  = StoragetekUtil.getLibraryFastLoad(resultArr[7]);
	    String libVendor  = resultArr[8];
	    String libCleanEnabled  = StoragetekUtil.getLibraryCleanEnabled(resultArr[9]);
	    String libCleanCartridgeCount  = resultArr[10];
	    String libDriveCount  = resultArr[11].equals("Not Available") ? "0" : resultArr[11];
	    String libCapCount  = resultArr[12];
	    String libPtpCount  = resultArr[13];
	    String libTapeCount = resultArr[14];
	    String libCartridgeCount = resultArr[14].equals("Not Available") ? "0" : resultArr[14];
	    String libCellCount  = resultArr[15].equals("Not Available") ? "0" : resultArr[15];
	    // The drive, cartridge, cell and free cell counts feed numeric tape library columns, so the
	    // placeholder text is replaced with "0". The other counts are passed through unchanged.
	    String libFreeCells  = resultArr[16].equals("Not Available") ? "0" : resultArr[16];
	    String libPlayCellCount  = resultArr[17];

	    //Library severity is other than 5. generating an event
	    if(libSeverity != 5) {
		
		// Built only for severities other than 5. The event is keyed to the library object and
		// carries its converted status and raw state.
		String eventMessage = "TAPE LIBRARY STATUS : " + libStatus + ", STATE : " + libState;
		HashMap<String,String> eventProps = new HashMap<String,String>();
		eventProps.put("category","TapeLibrary");
		eventProps.put("severity",String.valueOf(libSeverity));
		eventProps.put("sourceMoName",tlMO.getName());
		eventProps.put("moName",tlMO.getName());
		eventProps.put("eventMsg",eventMessage);
		eventProps.put("sourceDisplayName",tlMO.getDisplayName());
		// The check is case-insensitive on the raw state: "Online" gives UP, while "Offline" or a
		// bare number gives DOWN.
		if(libState.toUpperCase().indexOf("ONLINE") == -1) {
		    eventProps.put("status","DOWN");
		} else {
		    eventProps.put("status","UP");
		}
		eventProps.put("componentName","TapeLibrary");
		generateEvent(eventProps);
	    }
	    // One discovery timestamp is used for the library row; drive rows take their own time
	    // below.
	    long discoveredTime = System.currentTimeMillis();
	    DataObject librarySanObject = DataAccess.constructDataObject();
		
	    //Create SANManagedObject Row in Database	
	    long libraryDeviceId = SANDBUtil.addSanManagedObjectRow(
		    librarySanObject,tlMO.getName(),
		    "NULL","Not Available",
		    discoveredTime+"");

	    FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
	    Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));	
	    // The named credential is registered against the library's device id in the SNMP
	    // credential map.
	    DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(libraryDeviceId, credentialID);
	    //Create TapeLibrary Row in Database
	    String suppDriveTypes = "LTO,DLT,SDLT";
		    
	    // The numeric arguments here are the drive, cell, free cell and cartridge counts with "Not
	    // Available" already replaced by "0".
	    SANDBUtil.addTapeLibraryRow(librarySanObject,
		    libraryDeviceId,
		    suppDriveTypes,
		    libDriveCount,
		    libCellCount,
		    libFreeCells,
		    libCartridgeCount, 
		    libInterfaceType, libState);

	    //Create Storagetek specific TapeLibrary Row in Database
	    StoragetekUtil.addTapeLibraryRow(librarySanObject,
		    libraryDeviceId,
		    libFastLoad,
		    libCleanCartridgeCount, 
		    libCleanEnabled,
		    libCapCount ,
		    libPtpCount, 
		    libPlayCellCount);
	    
	    //Create SCSIInfo Row in Database
	    SANDBUtil.addScsiInfoRow(librarySanObject,libraryDeviceId,libScsiId);
		    
	    //Create ProductInfo Row in Database
	    SANDBUtil.addProductInfoRow(librarySanObject,libraryDeviceId,
		    		libVendor,libModel,libVendor,
		    		libFirmVer,libVendor+" "+libModel+" TapeLibrary",
		    		libSerialNumber);
	 
	    //Create TechSupportInfo Row in Database
	    SANDBUtil.addTechSupportInfoRow(librarySanObject,libraryDeviceId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");
	 	
	    // The web interface entry is the library's IP address prefixed with the http scheme.
	    SANDBUtil.addDeviceAppInterfaceRow(librarySanObject,libraryDeviceId,
		    "WebInterface","http://"+ipAddress,
		    "Not Available");
	    
	    out.finest("SAN::::StoragetekDataModeller::::modelTapeLibrary()::::Successfully added the TapeLibrary attributes to the DO");
	    
	    // The drive loop reuses the same target and issues one get-next per expected drive over
	    // these column OIDs.
	    target.setObjectIDList(DRIVE_ATTRIBUTES);
	    
	    // The drive count reported by the library sets how many rows are walked. A count the agent
	    // does not return was replaced by "0" above, so no drive rows are walked then.
	    int count = Integer.parseInt(libDriveCount);
	    // The loop runs count times no matter how many rows answer. A non-numeric count throws
	    // before the loop, after any library event was raised, and nothing is persisted. A null
	    // row skips that drive with no object or row created.
	    for(int i=1;i<=count;i++)
	    {
		
		SnmpVar[] rowVal = target.snmpGetNextVariables();
			   
		if(rowVal != null){
	    	 
	    	    String[] rowResult = SnmpUtil.processResponse(rowVal);
	    	 
	    	    String driveIndex  = rowResult[0];
	    	    String driveElementId  = rowResult[1];
	    	    String driveType  = rowResult[2];
	    	    String driveVendor  = rowResult[3];
	    	    String driveSerialNumber  = rowResult[4];
	    	    String driveInterfaceType  = rowResult[5];
	    	     // Interface codes map "2" to SCSI, "3" to Fibre, and anything else, including
	    	     // "Not Available", to Unknown.
	    	     if(driveInterfaceType.equals("2"))
	    		    driveInterfaceType = "SCSI";
	    	    else if(driveInterfaceType.equals("3"))
	    		    driveInterfaceType = "Fibre";
	    	    else 
	    		    driveInterfaceType = "Unknown";
	    	    String driveScsiId  = rowResult[6];
	    	    String driveState  = rowResult[7];
		    String driveStatus  = rowResult[8];
	    	    String driveCodeVersion  = rowResult[9];
	    	    String driveVersion  = rowResult[10];
	    	    String driveFirmVer  = rowResult[11];
	    	    String driveGetRetries  = rowResult[12];
	    	    String drivePutRetries  = rowResult[13];
	    	    String driveCellStatusEnum  = StoragetekUtil.getDriveCellStatusEnum(rowResult[14]);
	    	    String driveIdleSeconds  = rowResult[15];
	    	    String driveNumMounts  = rowResult[16];
	    	    String driveUsageSampleCount  = rowResult[17];
	    	    String driveUsageMinimum  = rowResult[18];
	    	    String driveUsageMaximum = rowResult[19];
	    	    
	    	    //Create ManagedObject for Drive
	    	    moObjProps = new Properties();
	    	    // A library named lib1 with driveIndex "3" gives the drive name lib1_DRIVE3.
	    	    String driveName = moDisplayName+"_DRIVE"+driveIndex;
	    	    moObjProps.put("name",driveName);
	    	    moObjProps.put("displayName",driveName);
	    	    moObjProps.put("type", "LibraryTapeDrive");
	    	    moObjProps.put("pollInterval",moProps.getProperty("pollInterval"));
	    	    // The parent key is the created library object's name, not the raw name from
	    	    // moProps.
	    	    moObjProps.put("parentKey", moName);//PARENT KEY
	    	    ManagedObject driveMO = SANUtil.createMO(moObjProps);
		    
		    //Drive severity is other than 5. generating an event.
		    int driveSeverity = StoragetekUtil.getDriveSeverityFromStatus( driveStatus);
		    
		    if(driveSeverity != 5) {
			
			driveStatus = StoragetekUtil.getDriveStatus( driveStatus );
			String eventMessage = "TAPE DRIVE STATUS : " + driveStatus + ", STATE : "+driveState;
			HashMap<String,String> eventProps = new HashMap<String,String>();
			eventProps.put("category","TapeLibrary");
			eventProps.put("severity",String.valueOf(driveSeverity));
			// The event's source is the library and its subject is the drive object, with the
			// library's display name.
			eventProps.put("sourceMoName",moName);
			eventProps.put("moName",driveMO.getName());
			eventProps.put("eventMsg",eventMessage);
			eventProps.put("sourceDisplayName",tlMO.getDisplayName());
			
			// Only severity 1 marks the drive DOWN; any other non-5 severity reports UP.
			if(driveSeverity == 1)
			    eventProps.put("status","DOWN");
			else
			    eventProps.put("status","UP");
			
			eventProps.put("componentName","LibraryTapeDrive");
			generateEvent(eventProps);
		    }
		    
	    	    //Create SANManagedObject Row in Database
	    	    long driveDeviceId = SANDBUtil.addSanManagedObjectRow(
	    		    librarySanObject,driveMO.getName(),
	    			    "NULL","Not Available", 
	    			    System.currentTimeMillis()+"");
	    		    
	    	    //Add TapeDrive Row to DB
	    	    SANDBUtil.addTapeDriveRow(librarySanObject,
	    		    driveDeviceId,
	    		    driveType,
	    		    driveInterfaceType,
	    		    "DLT III/IV/IIIXT, SDLT", 
	    		    driveState);
	    	   
	    	    //Add LibraryTapeDrive Row to DB
	    	    SANDBUtil.addLibraryTapeDriveRow(librarySanObject, 
	    		    driveDeviceId,
	    		    libraryDeviceId,
	    		    driveIndex,
	    		    driveElementId);
	    	   
	    	    //Add Storagetek specific TapeDrive Row to DB
	    	    StoragetekUtil.addLibraryTapeDriveRow(librarySanObject, 
	    		    driveDeviceId,
	    		    driveCodeVersion,
	    		    driveVersion, 
	    		    driveGetRetries, 
	    		    drivePutRetries, 
	    		    driveCellStatusEnum, 
	    		    driveIdleSeconds, 
	    		    driveNumMounts, 
	    		    driveUsageSampleCount,
	    		    driveUsageMinimum,
	    		    driveUsageMaximum);
	    	    	    		
	    	    //Add SCSIInfo Row to DB
	    	    SANDBUtil.addScsiInfoRow(librarySanObject, driveDeviceId, driveScsiId);
	    	
	    	    //Add ProductInfo Row to DB
	    	    SANDBUtil.addProductInfoRow(librarySanObject,driveDeviceId,
	    		    driveVendor,driveType,
	    		    driveVendor, driveFirmVer, 
	    		    "Not Available", driveSerialNumber);
	    	    
	    	    // Reached once per returned row. The rows added above key on that drive's own
	    	    // device id, and the LibraryTapeDrive row ties it to libraryDeviceId with its
	    	    // index and element id.
	    	    out.finest("SAN::::StoragetekDataModeller::::modelTapeLibrary()::::Successfully added TapeDrive"+i+" attributes to the DO");	
	    	
	    	}
	    }
	    // Library and drive rows are written in one add. Events raised earlier stay raised even if
	    // this or anything after it fails.
	    DataAccess.add(librarySanObject);
	    MonitorNotifier.sendData(librarySanObject, 376, 0, 2);
	    out.info("SAN::::StoragetekDataModeller::::modelTapeLibrary()::::Successfully added the TapeLibrary DO to the DB");
	    // Success is reported only after the add and the notifier call both return.
	    return true;
	    } finally {
	    //Memory management, on every path: no answer, an exception or success
	    target.releaseResources();
	    }
}

/**
 * Returns the errorMessage field, which stays empty in this class.
 */
public String getErrorMessage() {
             return this.errorMessage;
          }
}
