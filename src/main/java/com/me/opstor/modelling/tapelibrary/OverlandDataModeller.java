/*
 * Discovers a tape library over SNMP and records the library, its partitions, modules and drives.
 * modelData delegates to modelOverlandTapeLibrary, which builds an SNMP target from the discovery
 * properties, reads four scalar counts and creates the library managed object. It then walks the
 * error, partition, module and drive tables in that order, appending rows to one DataObject keyed
 * by the library's ID. Error rows, the overall library state and each drive's state can raise
 * events through generateEvent inherited from the status poller. The DataObject is persisted and
 * sent on only after all tables are read.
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
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.OverlandUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Properties;

/**
 * Acts as a SANDeviceModeller for discovery and reuses the inherited generateEvent to raise status
 * events while modelling.
 */
public class OverlandDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {

	/**
	 * Value handed out by getErrorMessage; the modelling method declares its own local of the same
	 * name, so its error text is stored only in the DataObject.
	 */
	private String errorMessage = "";
	/**
	 * One logger shared by all instances.
	 */
	static SANLogger out = new SANLogger(OverlandDataModeller.class.getName());

	/**
	 * Column order in each array matters: results are read back by position, so LIBRARY_ATTRIBUTES
	 * yields module count, bin count, drive count and mail-slot count as indexes 0 to 3, in the
	 * order they are parsed below.
	 */
	public static final String[] LIBRARY_ATTRIBUTES = { ".1.3.6.1.4.1.3351.1.3.2.5.1.0", ".1.3.6.1.4.1.3351.1.3.2.5.2.0", ".1.3.6.1.4.1.3351.1.3.2.5.3.0", ".1.3.6.1.4.1.3351.1.3.2.5.4.0" };
	/**
	 * Drive columns map to driveAttributes[0..7] in the drive loop: row-valid value, state, tape
	 * motion, two revision numbers, SCSI id, serial number and clean-request flag.
	 */
	public static final String[] DRIVE_ATTRIBUTES = { ".1.3.6.1.4.1.3351.1.3.2.3.1.1.1", ".1.3.6.1.4.1.3351.1.3.2.3.1.1.3", ".1.3.6.1.4.1.3351.1.3.2.3.1.1.4", ".1.3.6.1.4.1.3351.1.3.2.3.1.1.5", ".1.3.6.1.4.1.3351.1.3.2.3.1.1.6", ".1.3.6.1.4.1.3351.1.3.2.3.1.1.7", ".1.3.6.1.4.1.3351.1.3.2.3.1.1.8", ".1.3.6.1.4.1.3351.1.3.2.3.1.1.9" };
	public static final String[] PARTITIONED_LIBRARY_ATTRIBUTES = { ".1.3.6.1.4.1.3351.1.3.2.3.2.1.2", ".1.3.6.1.4.1.3351.1.3.2.3.2.1.3", ".1.3.6.1.4.1.3351.1.3.2.3.2.1.5", ".1.3.6.1.4.1.3351.1.3.2.3.2.1.6" };
	public static final String[] MODULE_ATTRIBUTES = { ".1.3.6.1.4.1.3351.1.3.2.5.5.1.3", ".1.3.6.1.4.1.3351.1.3.2.5.5.1.5", ".1.3.6.1.4.1.3351.1.3.2.5.5.1.6", ".1.3.6.1.4.1.3351.1.3.2.5.5.1.7", ".1.3.6.1.4.1.3351.1.3.2.5.5.1.8", ".1.3.6.1.4.1.3351.1.3.2.5.5.1.9" };
	/**
	 * Error table columns give code, severity, message and action, read as errorArr[0..3].
	 */
	public static final String[] ERROR_TABLE = { ".1.3.6.1.4.1.3351.1.3.2.3.3.1.2", ".1.3.6.1.4.1.3351.1.3.2.3.3.1.3", ".1.3.6.1.4.1.3351.1.3.2.3.3.1.4", ".1.3.6.1.4.1.3351.1.3.2.3.3.1.5" };
	
	@Override
	public boolean modelData(Properties moprops,TopoAPI topoapi, StorageException exception) {
            boolean modelled = false;
                try {
                    modelled = modelOverlandTapeLibrary(moprops,topoapi);
                }
                catch(Exception e) {
                    out.throwing(e);
                }
		return modelled;
	}

	
	    /**
	     * Expects moprops to carry name, ipAddress, type, pollInterval and credentialName. Returns
	     * true only after the DataObject has been added and sent. Returns false when the agent
	     * does not answer or when any step throws, because the catch below turns every exception
	     * into false.
	     */
	    public boolean modelOverlandTapeLibrary(Properties moprops,TopoAPI topoapi)
	            throws Exception {
	        SnmpTarget target = null;
	        try {
	            String moName = moprops.getProperty("name");
	            String ipAddress = moprops.getProperty("ipAddress");
	            out.info("[ OverlandDataModeller - modelOverlandTapeLibrary ] method called for " + moName);
	            
	            // Fixed model id stored on the library managed object.
	            String modelId = "14";
	            
	            target = new SANUtil().buildSNMPTarget(moprops);
	            // The target keeps the SNMP version configured in the credentials.
	            target.setObjectIDList(LIBRARY_ATTRIBUTES);
	            // A null result means the agent gave no answer; the early return still passes
	            // through finally, so the target is released.
	            SnmpVar nextGenAttribute[] = target.snmpGetVariables();
	            if ( nextGenAttribute == null ) {
	                out.info("SAN::::OverlandDataModeller::::modelOverlandTapeLibrary()::::Unable to communicate with the snmp agent running in the device with ip "+ ipAddress);
	                return false;
	            }
	            String[] resultArr = SnmpUtil.processResponse(nextGenAttribute);
	            // parseInt throws on a missing or non-numeric value; the outer catch then makes
	            // the whole call return false before anything is persisted.
	            int noOfModules = Integer.parseInt(resultArr[0]);
	            String numBins = resultArr[1];
	            int noOfBins = Integer.parseInt(resultArr[1]);
	            // Drive count is kept as a string because addTapeLibraryRow takes it as text,
	            // while bins are needed both ways.
	            String numDrives = resultArr[2];
	            int noOfMailSlots = Integer.parseInt(resultArr[3]);
	            
	            Properties moObjProps = new Properties();
	            moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
	            moObjProps.put("name", moName);
	            // Keeps the name as requested; drive names are built from this even if createMO
	            // later returns a different name.
	            String moDisplayName = moName;
	            moObjProps.put("displayName", moDisplayName);
	            moObjProps.put("ipAddress", ipAddress);
	            moObjProps.put("modelId", modelId);
	            moObjProps.put("type", moprops.getProperty("type"));
	            moObjProps.put("category", "TapeLibrary");
	            moObjProps.put("pollInterval", moprops.getProperty("pollInterval"));
	            moObjProps.put("isContainer", "true");
	            // Copies the live connection settings onto the managed object so later polls can
	            // reuse them; any version other than v3 is recorded as v2c with the community
	            // string.
	            if(target.getSnmpVersion() == SnmpAPI.SNMP_VERSION_3) {
	                moObjProps.put("isSNMP", true);  
	                moObjProps.put("version", "v3");  
	                moObjProps.put("snmpport", target.getTargetPort());  
	                moObjProps.put("contextName", target.getContextName());  
	                moObjProps.put("userName", target.getPrincipal());  
	                moObjProps.put("timeout", Integer.toString(target.getTimeout()));                
	            } else {
	                moObjProps.put("isSNMP", true);  
	                moObjProps.put("version", "v2c");  
	                moObjProps.put("snmpport", target.getTargetPort());  
	                moObjProps.put("community", target.getCommunity());  
	                moObjProps.put("timeout", Integer.toString(target.getTimeout()));                 
	            }

	            
	            // The managed object may come back with a name other than the one requested, so
	            // moName is reassigned and used from here on as the database name and the drives'
	            // parentKey.
	            ManagedObject tlMO = SANUtil.createMO(moObjProps);
	            moName = tlMO.getName();
	            // Writes the resolved name back into the caller's properties, so the change is
	            // visible after this method returns.
	            moprops.setProperty("parentMObj", tlMO.getName());
	            
	            DataObject libraryObject = DataAccess.constructDataObject();
	            
	            long libraryDiscoveredtime = System.currentTimeMillis();
	            // The returned ID keys every library-level row added to libraryObject below and
	            // links each drive row back to this library.
	            long libraryID = SANDBUtil.addSanManagedObjectRow(libraryObject, moName, "NULL", "Not Available", libraryDiscoveredtime+"");
	            
	            FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
	            Long credentialID = fillCredentDetails.getCredentialID((String)moprops.get("credentialName"));
	            // Maps the new device ID to the credential named in the discovery properties.
	            DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(libraryID, credentialID);
	            
	            SANDBUtil.addProductInfoRow(libraryObject, libraryID, "Overland", "Neo Series", "Overland", "-", "TapeLibrary", "-");
	            
	            SANDBUtil.addTechSupportInfoRow(libraryObject, libraryID, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");
	            
	            SANDBUtil.addDeviceAppInterfaceRow(libraryObject, libraryID, "1", "http://" + ipAddress, "Web TLC");
	            
	            // -1 marks that no error row was read. The code and message are stored in the
	            // library row further down whether or not an event is raised.
	            int errorCode = -1;
	            String errorMessage = "No error";
	            // Returns one varbind array per table row; a null result skips error handling and
	            // keeps the defaults.
	            SnmpVarBind[][] errorTableVarbind = SnmpUtil.getAllTableCells(".1.3.6.1.4.1.3351.1.3.2.3.3",ERROR_TABLE ,target);
	            if(errorTableVarbind != null)
	            {
	                // Starting at 5 means an empty table raises no event, since 5 is the severity
	                // for which no event is generated.
	                int errorSeverity = 5;
	                for(int j=0;j<errorTableVarbind.length;j++)
	                {
	                    SnmpVar[] errorTableVarArr = SnmpUtil.getVariablesFromVarBinds(errorTableVarbind[j]);
	                    if(errorTableVarArr != null)
	                    {
	                        String[] errorArr = SnmpUtil.processResponse(errorTableVarArr);
	                        // Each readable row overwrites the previous values, so the code,
	                        // severity and message of the last readable row are the ones reported
	                        // and stored.
	                        errorCode = SnmpUtil.getIntValue(errorTableVarArr[0],0);
	                        errorSeverity = OverlandUtil.getErrorSeverity(errorArr[1]);
	                        errorMessage = errorArr[2] + ", Action : " + errorArr[3];
	                    }
	                }
	                // An event needs both a row actually read and a severity other than 5.
	                if(errorCode != -1 && errorSeverity != 5)
	                {
	                    HashMap<String, String> eventProps = new HashMap<String, String>();
	                    eventProps.put("category", "TapeLibrary" );
	                    eventProps.put("severity", String.valueOf(errorSeverity));
	                    eventProps.put("sourceMoName", tlMO.getName());
	                    eventProps.put("moName", tlMO.getName());
	                    eventProps.put("eventMsg", errorMessage);
	                    eventProps.put("sourceDisplayName", tlMO.getDisplayName());
	                    // Severity 1 maps to DOWN; every other non-5 severity is reported as UP.
	                    if(errorSeverity == 1)
	                    {
	                        eventProps.put("status", "DOWN");
	                    }
	                    else
	                    {
	                        eventProps.put("status", "UP");
	                    }
	                    eventProps.put("componentName", "TapeLibrary");
                            generateEvent(eventProps);
	                }
	            }
	            
	            // Starts ONLINE and only ever moves to OFFLINE, so a null or empty partition table
	            // leaves the library ONLINE.
	            String totalLibraryState = "ONLINE";
	            SnmpVarBind[][] libraryInfoArrVarBind = SnmpUtil.getAllTableCells(".1.3.6.1.4.1.3351.1.3.2.3.2",PARTITIONED_LIBRARY_ATTRIBUTES,target);
	            if(libraryInfoArrVarBind != null)
	            {
	                for (int i=0;i<libraryInfoArrVarBind.length;i++)
	                {
	                    SnmpVarBind[] libraryVarBind = libraryInfoArrVarBind[i];
	                    SnmpVar[] libraryVarArr = SnmpUtil.getVariablesFromVarBinds(libraryInfoArrVarBind[i]);
	                    if(libraryVarArr != null)
	                    {
	                        String[] libraryAttributes = SnmpUtil.processResponse(libraryVarArr);
	                        int index = -1;
	                        try {
	                            // The row index comes from the OID suffix of the second column;
	                            // for an instance of ".3" the partition index is 3.
	                            index = Integer.parseInt(SnmpUtil.getInstanceString(libraryVarBind[1], ".1.3.6.1.4.1.3351.1.3.2.3.2.1.3."));
	                        }
	                        catch(Exception e) {
	                            // If the suffix is not a number, the 1-based row position is used
	                            // instead, e.g. row 0 becomes index 1.
	                            index = i+1;
	                        }
	                        String libraryConfig = OverlandUtil.getLibraryConfig(libraryAttributes[0]);
	                        int scsiId = SnmpUtil.getIntValue(libraryVarArr[1], 0);
	                        String changerState = OverlandUtil.getChangerState(libraryAttributes[2]);
	                        String libState = OverlandUtil.getLibraryState(libraryAttributes[3]);
	                        // A single OFFLINE partition makes the whole library OFFLINE.
	                        if(libState.equalsIgnoreCase("OFFLINE") )
	                            totalLibraryState = "OFFLINE";
	                        OverlandUtil.addOverlandPartitionTapeLibraryRow( libraryObject, libraryID, index,libState, changerState, scsiId, libraryConfig);
	                        out.info("SAN::::modelOverlandTapeLibrary::::successfully added library attributes to the DO");
	                    }
	                }
	                
	            }
	            
	            
	            // The media type list, interface and the two "0" values are fixed; drive and bin
	            // counts come from the scalar read and the state from the partition loop.
	            SANDBUtil.addTapeLibraryRow(libraryObject, libraryID, "DLT 8000,SDLT,LTO Ultrium", numDrives, "0", "0", numBins, "SCSI", totalLibraryState);
	            OverlandUtil.addOverlandTapeLibraryRow(libraryObject, libraryID, noOfModules, noOfBins, noOfMailSlots, errorCode, errorMessage);
	            // Same rule as error events: severity 5 raises nothing, 1 reports DOWN, others UP.
	            int librarySeverity = OverlandUtil.getLibrarySeverityFromState(totalLibraryState);
	            if(librarySeverity != 5)
                    {
                        String message = "LIBRARY STATE:" + totalLibraryState;
                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "TapeLibrary" );
                        eventProps.put("severity", String.valueOf(librarySeverity));
                        eventProps.put("sourceMoName", tlMO.getName());
                        eventProps.put("moName", tlMO.getName());
                        eventProps.put("eventMsg", message);
                        eventProps.put("sourceDisplayName", tlMO.getDisplayName());
                        if(librarySeverity == 1)
                        {
                            eventProps.put("status", "DOWN");
                        }
                        else
                        {
                            eventProps.put("status", "UP");
                        }
                        eventProps.put("componentName", "TapeLibrary");
                        generateEvent(eventProps);
                    }
	            
	            // Counts only rows whose variables could be read, and decides the modulesPresent
	            // flag set below.
	            int moduleCount = 0;
	            SnmpVarBind[][] moduleInfoVarBind = SnmpUtil.getAllTableCells(".1.3.6.1.4.1.3351.1.3.2.5.5",MODULE_ATTRIBUTES,target);
	            if(moduleInfoVarBind != null)
	            {
	                for (int len=0;len<moduleInfoVarBind.length;len++)
	                {
	                    SnmpVarBind[] moduleVarBind = moduleInfoVarBind[len];
	                    SnmpVar[] modInfoArr = SnmpUtil.getVariablesFromVarBinds(moduleInfoVarBind[len]);
	                    if(modInfoArr != null)
	                    {
	                        moduleCount++;
	                        String[] moduleAttributes = SnmpUtil.processResponse(modInfoArr);
	                        // The raw OID suffix is kept as a string because getModuleType is
	                        // given the suffix text, not the parsed index.
	                        String modIndex = SnmpUtil.getInstanceString(moduleVarBind[0], ".1.3.6.1.4.1.3351.1.3.2.5.5.1.3.");
	                        int moduleIndex = -1;
	                        try {
	                            moduleIndex = Integer.parseInt(modIndex);
	                        }
	                        catch(Exception e) {
	                            // Same 1-based position fallback as for partitions when the suffix
	                            // is not numeric.
	                            moduleIndex = len+1;
	                        }
	                        String moduleType = OverlandUtil.getModuleType(modIndex);
	                        String moduleState = OverlandUtil.getModuleState(moduleAttributes[0]);
	                        String moduleConfig = OverlandUtil.getModuleConfig(moduleAttributes[1]);
	                        String modFwRev = moduleAttributes[2];
	                        // Numeric columns go through getIntValue with 0 as the second argument
	                        // rather than through the string results.
	                        int modNoOfBins = SnmpUtil.getIntValue(modInfoArr[3], 0);
	                        int modNoOfDrives = SnmpUtil.getIntValue(modInfoArr[4], 0);
	                        int modNoOfMailSlots = SnmpUtil.getIntValue(modInfoArr[5], 0);
	                        OverlandUtil.addOverlandModuleRow( libraryObject, libraryID, moduleIndex, moduleType, moduleState, moduleConfig, modFwRev, modNoOfBins, modNoOfDrives, modNoOfMailSlots);
	                        out.info("SAN::::modelOverlandTapeLibrary::::successfully added module attributes to the DO");
	                    }
	                    
	                }
	              
	            }
	            // The flag is set before updateObject so it is saved with the library object;
	            // drive objects are created only after this update.
	            if(moduleCount > 0)
	                tlMO.setUserProperty("modulesPresent", "true");
	            else
	                tlMO.setUserProperty("modulesPresent", "false");
	            topoapi.updateObject(tlMO, true, true);
	            
	            SnmpVarBind[][] driveInfoVarbind = SnmpUtil.getAllTableCells(".1.3.6.1.4.1.3351.1.3.2.3.1",DRIVE_ATTRIBUTES,target);
	            if(driveInfoVarbind != null)
	            {
	                for(int i=0;i<driveInfoVarbind.length;i++)
	                {
	                    SnmpVarBind[] driveVarBind = driveInfoVarbind[i];
	                    SnmpVar[] driveInfoArr = SnmpUtil.getVariablesFromVarBinds(driveInfoVarbind[i]);
	                    if(driveInfoArr != null)
	                    {
	                        String[] driveAttributes = SnmpUtil.processResponse(driveInfoArr);
	                        String dstRowValid = driveAttributes[0];
	                        // The drive index stays as the raw OID suffix string and appears
	                        // verbatim in the drive name, event message and library-drive row.
	                        String dstIndex = SnmpUtil.getInstanceString(driveVarBind[0], ".1.3.6.1.4.1.3351.1.3.2.3.1.1.1.");
	                        String dstState = driveAttributes[1];
	                        String driveState = OverlandUtil.getDriveStateString(dstState);
	                        // Keeps at most 49 characters; a 60-character state string is cut to
	                        // its first 49.
	                        if(driveState.length()> 49)
	                            driveState = driveState.substring(0,49);
	                        // Severity is taken from the raw state value, not from the truncated
	                        // text.
	                        int driveSeverity = OverlandUtil.getDriveSeverityFromState(dstState);
	                        String dstTapeMotion = driveAttributes[2];
	                        int driveCodeRevNo = SnmpUtil.getIntValue(driveInfoArr[3], 0);
	                        int driveControllerCodeRevNo = SnmpUtil.getIntValue(driveInfoArr[4], 0);
	                        String dstScsiId = driveAttributes[5];
	                        String dstSerialNo = driveAttributes[6];
	                        String cleanRequested = OverlandUtil.cleanRequested(driveAttributes[7]);
	                        
	                        moObjProps = new Properties();
	                        // Drive names derive from the requested library name, e.g. library
	                        // "lib1" and index "2" give "lib1_DRIVE2".
	                        String driveName = moDisplayName + "_DRIVE"+dstIndex;
	                        moObjProps.put("name", driveName);
	                        moObjProps.put("displayName", driveName);
	                        moObjProps.put("type", "LibraryTapeDrive");
	                        moObjProps.put("pollInterval", moprops.getProperty("pollInterval"));
	                        // Uses the resolved library name so the drive is attached under the
	                        // object actually created.
	                        moObjProps.put("parentKey", moName);
	                        ManagedObject libraryTapeDriveMO = SANUtil.createMO(moObjProps);
	                        // Takes the drive's name as created, which is what its database row is
	                        // stored under.
	                        driveName = libraryTapeDriveMO.getName();
	                        if(driveSeverity != 5)
	                        {
	                            String driveEventMessage = "DRIVE " + dstIndex +" STATE " + driveState ;
	                            HashMap<String, String> eventProps = new HashMap<String, String>();
	                            eventProps.put("category", "TapeLibrary" );
	                            eventProps.put("severity", String.valueOf(driveSeverity));
	                            // The event names the library as its source but the drive as the
	                            // affected object.
	                            eventProps.put("sourceMoName", tlMO.getName());
	                            eventProps.put("moName", libraryTapeDriveMO.getName());
	                            eventProps.put("eventMsg", driveEventMessage);
	                            eventProps.put("sourceDisplayName", tlMO.getDisplayName());
	                            if(driveSeverity == 1)
	                            {
	                                eventProps.put("status", "DOWN");
	                            }
	                            else
	                            {
	                                eventProps.put("status", "UP");
	                            }
	                            eventProps.put("componentName", "LibraryTapeDrive");
	                            generateEvent(eventProps);
	                        }
	                        // Each drive gets its own device ID; the rows below are keyed by it,
	                        // and addLibraryTapeDriveRow links it to libraryID.
	                        long driveDeviceID = SANDBUtil.addSanManagedObjectRow(libraryObject, driveName, "NULL", "Not Available", System.currentTimeMillis()+"");
	                        OverlandUtil.addOverlandLibraryTapeDriveRow(libraryObject, driveDeviceID, dstTapeMotion, driveState, cleanRequested, driveSeverity, driveCodeRevNo, driveControllerCodeRevNo);
	                        SANDBUtil.addTapeDriveRow(libraryObject, driveDeviceID, dstRowValid, "SCSI", "NotAvailable", driveState);
	                        SANDBUtil.addLibraryTapeDriveRow( libraryObject,  driveDeviceID,  libraryID, dstIndex, dstSerialNo);
	                        SANDBUtil.addScsiInfoRow(libraryObject, driveDeviceID, dstScsiId);
	                        // Drive product info uses the row-valid column where the library row
	                        // has a fixed product name.
	                        SANDBUtil.addProductInfoRow(libraryObject, driveDeviceID, "Not Available", dstRowValid, "Not Available", "-", "LibraryTapeDrive", dstSerialNo);
	                        out.info("SAN::::modelOverlandTapeLibrary::::successfully added drive attributes to the DO");
	                    }
	                    
	                }
	           }
	            out.info("SAN::::OverlandDataModeller::modelTapeLibrary::Successfully added the Tape library attributes to the DO");
	            // Everything collected is persisted in one add, then sent on through
	            // MonitorNotifier. The target's resources are released on every path.
	            DataAccess.add(libraryObject);
	            // Sent only after the add above succeeds; if the add throws, the catch returns
	            // false and nothing is sent.
	            MonitorNotifier.sendData(libraryObject,376,0,2);
	            return true;
	        } catch (Exception e) {
	            out.info("SAN::::OverlandDataModeller::modelTapeLibrary::Problem in modelling"+ e.getMessage());
	            out.throwing(e);
	            return false;
	        } finally {
	            // Target may still be null if building it failed, hence the check before
	            // releasing.
	            if (target != null) {
	                target.releaseResources();
	            }
	        }
	    
	    }
	
	/**
	 * Returns the instance field only; nothing in the modelling path assigns it.
	 */
	@Override
	public String getErrorMessage() {
		return this.errorMessage;
	}

    
}
