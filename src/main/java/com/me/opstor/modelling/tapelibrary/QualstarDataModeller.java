/*
 * Discovers a tape library over SNMP and records it, its controller boards, SCSI ports, slots and
 * drives as rows in one DataObject, which is stored and forwarded only at the end. modelData
 * delegates to modelQualstarTapeLibrary. That method picks one of two parallel OID sets from the
 * "model" property, reads the library scalars and creates the library managed object. It then
 * walks slots and drives by SNMP-setting a selector OID and re-reading the attribute OIDs for each
 * index. Every child row is keyed by the libraryID returned when the library row is added, so that
 * row must come first. Each section leaves through a labelled break when its GET returns null, so
 * later sections still run.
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
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.QualstarUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Properties;

/**
 * Acts as the SANDeviceModeller for this device family; modelling works only on locals, the static
 * logger and the shared SNMP target it builds per call.
 */
public class QualstarDataModeller extends AbstractStorageStatusPoller
                                implements SANDeviceModeller {

    /**
     * Only per-instance state; getErrorMessage hands it back, and it starts as an empty string.
     */
    private String errorMessage = "";

    /**
     * One logger shared by every instance of the class.
     */
    static SANLogger out = new SANLogger(QualstarDataModeller.class.getName());

    /**
     * Read strictly by position: 0 model code, 1 serial, 2 firmware, 3 date, 4 checksum, 5 events
     * state, 6 to 11 network and trap settings, 12 to 17 the six usage counters, 18 trap flag, 19
     * trap text, 20 drive count, 21 cartridge count. Reordering or inserting entries shifts every
     * read. Entries 20 and 21 are the same OIDs as DRIVERLS_COUNT[0] and SLOTRLS_COUNT[0].
     */
    public static final String[] LIBRARYRLS_ATTRIBUTES =  { ".1.3.6.1.4.1.16114.2.1.1.0", ".1.3.6.1.4.1.16114.2.1.2.0", ".1.3.6.1.4.1.16114.2.1.3.0", ".1.3.6.1.4.1.16114.2.1.4.0", ".1.3.6.1.4.1.16114.2.1.5.0", ".1.3.6.1.4.1.16114.2.1.7.0", ".1.3.6.1.4.1.16114.2.1.9.2.0", ".1.3.6.1.4.1.16114.2.1.9.3.0", ".1.3.6.1.4.1.16114.2.1.9.4.0", ".1.3.6.1.4.1.16114.2.1.9.5.0", ".1.3.6.1.4.1.16114.2.1.9.6.0", ".1.3.6.1.4.1.16114.2.1.9.7.0", ".1.3.6.1.4.1.16114.2.1.10.1.0", ".1.3.6.1.4.1.16114.2.1.10.2.0", ".1.3.6.1.4.1.16114.2.1.10.3.0", ".1.3.6.1.4.1.16114.2.1.10.4.0", ".1.3.6.1.4.1.16114.2.1.10.5.0", ".1.3.6.1.4.1.16114.2.1.10.6.0", ".1.3.6.1.4.1.16114.2.1.6.0", ".1.3.6.1.4.1.16114.2.5.1.0", ".1.3.6.1.4.1.16114.2.2.1.0", ".1.3.6.1.4.1.16114.2.3.1.0"}; 
    /**
     * Same 22 positions as LIBRARYRLS_ATTRIBUTES, under the other OID branch, so one set of index
     * reads serves both models.
     */
    public static final String[] LIBRARYTLS_ATTRIBUTES =  { ".1.3.6.1.4.1.16114.1.1.1.0", ".1.3.6.1.4.1.16114.1.1.2.0", ".1.3.6.1.4.1.16114.1.1.3.0", ".1.3.6.1.4.1.16114.1.1.4.0", ".1.3.6.1.4.1.16114.1.1.5.0", ".1.3.6.1.4.1.16114.1.1.7.0", ".1.3.6.1.4.1.16114.1.1.9.2.0", ".1.3.6.1.4.1.16114.1.1.9.3.0", ".1.3.6.1.4.1.16114.1.1.9.4.0", ".1.3.6.1.4.1.16114.1.1.9.5.0", ".1.3.6.1.4.1.16114.1.1.9.6.0", ".1.3.6.1.4.1.16114.1.1.9.7.0", ".1.3.6.1.4.1.16114.1.1.10.1.0", ".1.3.6.1.4.1.16114.1.1.10.2.0", ".1.3.6.1.4.1.16114.1.1.10.3.0", ".1.3.6.1.4.1.16114.1.1.10.4.0", ".1.3.6.1.4.1.16114.1.1.10.5.0", ".1.3.6.1.4.1.16114.1.1.10.6.0", ".1.3.6.1.4.1.16114.1.1.6.0", ".1.3.6.1.4.1.16114.1.5.1.0",  ".1.3.6.1.4.1.16114.1.2.1.0",  ".1.3.6.1.4.1.16114.1.3.1.0"};
    /**
     * Read as [0] number of drives, [1] first drive index, [2] last drive index; these bound the
     * drive loop.
     */
    public static final String[] DRIVERLS_COUNT = {".1.3.6.1.4.1.16114.2.2.1.0", ".1.3.6.1.4.1.16114.2.2.2.0", ".1.3.6.1.4.1.16114.2.2.3.0"};
    /**
     * Fifteen per-drive values for the drive currently selected on the device. Entry 0 is the
     * selector itself, the same OID the drive loop writes with a SET. Entries 2, 3, 4, 9, 10, 11
     * and 12 are judged only by their SNMP type, and entry 5 is never read.
     */
    public static final String[] DRIVERLS_ATTRIBUTES = {".1.3.6.1.4.1.16114.2.2.4.0", ".1.3.6.1.4.1.16114.2.2.5.0", ".1.3.6.1.4.1.16114.2.2.6.0", ".1.3.6.1.4.1.16114.2.2.7.0", ".1.3.6.1.4.1.16114.2.2.8.0", ".1.3.6.1.4.1.16114.2.2.9.0", ".1.3.6.1.4.1.16114.2.2.10.0", ".1.3.6.1.4.1.16114.2.2.11.0", ".1.3.6.1.4.1.16114.2.2.12.0", ".1.3.6.1.4.1.16114.2.2.13.0", ".1.3.6.1.4.1.16114.2.2.14.0", ".1.3.6.1.4.1.16114.2.2.15.0", ".1.3.6.1.4.1.16114.2.2.16.0", ".1.3.6.1.4.1.16114.2.2.17.0", ".1.3.6.1.4.1.16114.2.2.18.0"};
    /**
     * Same layout as DRIVERLS_COUNT under the other branch; DRIVETLS_ATTRIBUTES below likewise
     * mirrors DRIVERLS_ATTRIBUTES entry for entry.
     */
    public static final String[] DRIVETLS_COUNT = {".1.3.6.1.4.1.16114.1.2.1.0", ".1.3.6.1.4.1.16114.1.2.2.0", ".1.3.6.1.4.1.16114.1.2.3.0"};
    public static final String[] DRIVETLS_ATTRIBUTES = {".1.3.6.1.4.1.16114.1.2.4.0", ".1.3.6.1.4.1.16114.1.2.5.0", ".1.3.6.1.4.1.16114.1.2.6.0", ".1.3.6.1.4.1.16114.1.2.7.0", ".1.3.6.1.4.1.16114.1.2.8.0", ".1.3.6.1.4.1.16114.1.2.9.0", ".1.3.6.1.4.1.16114.1.2.10.0", ".1.3.6.1.4.1.16114.1.2.11.0", ".1.3.6.1.4.1.16114.1.2.12.0", ".1.3.6.1.4.1.16114.1.2.13.0", ".1.3.6.1.4.1.16114.1.2.14.0", ".1.3.6.1.4.1.16114.1.2.15.0", ".1.3.6.1.4.1.16114.1.2.16.0", ".1.3.6.1.4.1.16114.1.2.17.0", ".1.3.6.1.4.1.16114.1.2.18.0"};
    /**
     * Read as [0] number of slots and [1] index of the last slot; the slot loop derives every
     * index it visits from these two.
     */
    public static final String[] SLOTRLS_COUNT = {".1.3.6.1.4.1.16114.2.3.1.0", ".1.3.6.1.4.1.16114.2.3.2.0"};
    /**
     * Values for the currently selected slot: [0] selected index, which is also the OID the slot
     * loop SETs, [2] barcode, [3] tape source, [4] physical inventory, [5] SCSI inventory. Entry
     * [1] is fetched but not read.
     */
    public static final String[] SLOTRLS_ATTRIBUTES = {".1.3.6.1.4.1.16114.2.3.3.0", ".1.3.6.1.4.1.16114.2.3.4.0", ".1.3.6.1.4.1.16114.2.3.5.0", ".1.3.6.1.4.1.16114.2.3.6.0", ".1.3.6.1.4.1.16114.2.3.7.0", ".1.3.6.1.4.1.16114.2.3.8.0"}; 
    public static final String[] SLOTTLS_COUNT = {".1.3.6.1.4.1.16114.1.3.1.0", ".1.3.6.1.4.1.16114.1.3.2.0"};
    public static final String[] SLOTTLS_ATTRIBUTES = {".1.3.6.1.4.1.16114.1.3.3.0", ".1.3.6.1.4.1.16114.1.3.4.0", ".1.3.6.1.4.1.16114.1.3.5.0", ".1.3.6.1.4.1.16114.1.3.6.0", ".1.3.6.1.4.1.16114.1.3.7.0", ".1.3.6.1.4.1.16114.1.3.8.0"}; 
    /**
     * One board's eight values in order: present, valid, type, three supply readings, air
     * temperature, CPU temperature; stored as a single row tagged "MAIN".
     */
    public static final String[] FCRLS_ATTRIBUTES = {".1.3.6.1.4.1.16114.2.4.1.0", ".1.3.6.1.4.1.16114.2.4.2.0", ".1.3.6.1.4.1.16114.2.4.3.0", ".1.3.6.1.4.1.16114.2.4.4.0", ".1.3.6.1.4.1.16114.2.4.5.0", ".1.3.6.1.4.1.16114.2.4.6.0", ".1.3.6.1.4.1.16114.2.4.7.0", ".1.3.6.1.4.1.16114.2.4.8.0"}; 
    /**
     * Two boards of eight values each, in the RLS order: entries 0 to 7 are stored as "RIGHT" and
     * 8 to 15 as "LEFT".
     */
    public static final String[] FCTLS_ATTRIBUTES = {".1.3.6.1.4.1.16114.1.4.1.1.0", ".1.3.6.1.4.1.16114.1.4.1.2.0", ".1.3.6.1.4.1.16114.1.4.1.3.0", ".1.3.6.1.4.1.16114.1.4.1.4.0", ".1.3.6.1.4.1.16114.1.4.1.5.0", ".1.3.6.1.4.1.16114.1.4.1.6.0", ".1.3.6.1.4.1.16114.1.4.1.7.0", ".1.3.6.1.4.1.16114.1.4.1.8.0", ".1.3.6.1.4.1.16114.1.4.2.1.0", ".1.3.6.1.4.1.16114.1.4.2.2.0", ".1.3.6.1.4.1.16114.1.4.2.3.0", ".1.3.6.1.4.1.16114.1.4.2.4.0", ".1.3.6.1.4.1.16114.1.4.2.5.0", ".1.3.6.1.4.1.16114.1.4.2.6.0", ".1.3.6.1.4.1.16114.1.4.2.7.0", ".1.3.6.1.4.1.16114.1.4.2.8.0"}; 
    /**
     * Eight values for one SCSI port: present, disconnect, enabled, id, LUN, parity, synchronous,
     * interface; stored as one "MAIN" row.
     */
    public static final String[] SCSIRLS_ATTRIBUTES = {".1.3.6.1.4.1.16114.2.1.8.1.0", ".1.3.6.1.4.1.16114.2.1.8.2.0", ".1.3.6.1.4.1.16114.2.1.8.3.0", ".1.3.6.1.4.1.16114.2.1.8.4.0", ".1.3.6.1.4.1.16114.2.1.8.5.0", ".1.3.6.1.4.1.16114.2.1.8.6.0", ".1.3.6.1.4.1.16114.2.1.8.7.0", ".1.3.6.1.4.1.16114.2.1.8.8.0"}; 
    /**
     * Two SCSI ports in the RLS order: entries 0 to 7 become the "RIGHT" row and 8 to 15 the
     * "LEFT" row.
     */
    public static final String[] SCSITLS_ATTRIBUTES = {".1.3.6.1.4.1.16114.1.1.8.1.1.0", ".1.3.6.1.4.1.16114.1.1.8.1.2.0", ".1.3.6.1.4.1.16114.1.1.8.1.3.0", ".1.3.6.1.4.1.16114.1.1.8.1.4.0", ".1.3.6.1.4.1.16114.1.1.8.1.5.0", ".1.3.6.1.4.1.16114.1.1.8.1.6.0", ".1.3.6.1.4.1.16114.1.1.8.1.7.0", ".1.3.6.1.4.1.16114.1.1.8.1.8.0", ".1.3.6.1.4.1.16114.1.1.8.2.1.0", ".1.3.6.1.4.1.16114.1.1.8.2.2.0", ".1.3.6.1.4.1.16114.1.1.8.2.3.0", ".1.3.6.1.4.1.16114.1.1.8.2.4.0", ".1.3.6.1.4.1.16114.1.1.8.2.5.0", ".1.3.6.1.4.1.16114.1.1.8.2.6.0", ".1.3.6.1.4.1.16114.1.1.8.2.7.0", ".1.3.6.1.4.1.16114.1.1.8.2.8.0"}; 
    
    /**
     * Returns the delegate's result; the StorageException argument is neither read nor filled, and
     * an escaping exception is logged and yields false.
     */
    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi,  StorageException exception) {
    	boolean modelled = false;
    	try{
            modelled = modelQualstarTapeLibrary(moProps, topoApi);
    	}catch (Exception e) {out.throwing("QualstarDataModeller", "modelData", e);out.throwing(e);}
        return modelled;
    }
 /**
     * 
     * @param moProps
     * @return status of the modelling
     * true if the given tape library is successfully modelled
     * else false
     */
    public boolean modelQualstarTapeLibrary (Properties moProps, TopoAPI topoApi){
    	// Precondition: moProps must carry model, name, ipAddress, type, pollInterval and
    	// credentialName. The method also writes parentMObj back into moProps, a change the caller
    	// can see. All SNMP requests reuse one target, changing its OID list between sections.
    	String ipAddress = moProps.getProperty("ipAddress");
		String moName = moProps.getProperty("name");
        String modelId = moProps.getProperty("modelId");
    	try {
			// The target is built once and kept for every GET and SET that follows, so these two
			// flags stay in force for the whole run.
			SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
			target.setAttemptComplete(true); 
        	target.setAttemptPartial(true);
        	String[] LIBRARY_ATTRIBUTES=null;
        	String[] SCSI_ATTRIBUTES=null;
        	String[] SLOT_COUNT=null;
        	String[] FC_ATTRIBUTES=null;
        	String[] SLOT_ATTRIBUTES=null;
        	String[] DRIVE_ATTRIBUTES=null;
        	String[] DRIVE_COUNT=null;
        	String model = moProps.getProperty("model");
        	// The match ignores case, so "rls" selects the same arrays. A null model throws inside
        	// the try and yields false, and any other value returns false before any SNMP traffic.
        	if(model.equalsIgnoreCase("RLS")){
	        	LIBRARY_ATTRIBUTES = LIBRARYRLS_ATTRIBUTES;
	        	SLOT_ATTRIBUTES = SLOTRLS_ATTRIBUTES;
	        	SLOT_COUNT = SLOTRLS_COUNT;
	        	FC_ATTRIBUTES = FCRLS_ATTRIBUTES;
	        	SCSI_ATTRIBUTES = SCSIRLS_ATTRIBUTES;
	        	DRIVE_ATTRIBUTES = DRIVERLS_ATTRIBUTES;
	        	DRIVE_COUNT = DRIVERLS_COUNT;
        	}else if (model.equalsIgnoreCase("TLS")){
        		LIBRARY_ATTRIBUTES = LIBRARYTLS_ATTRIBUTES;
        		SLOT_ATTRIBUTES = SLOTTLS_ATTRIBUTES;
	        	SLOT_COUNT = SLOTTLS_COUNT;
	        	FC_ATTRIBUTES = FCTLS_ATTRIBUTES;
	        	SCSI_ATTRIBUTES = SCSITLS_ATTRIBUTES;
	        	DRIVE_ATTRIBUTES = DRIVETLS_ATTRIBUTES;
	        	DRIVE_COUNT = DRIVETLS_COUNT;
        	}else{
        		out.info("Property 'model' is not set so unable to proceed");
        		return false;
        	}
        	// The first GET decides the whole outcome: on null the method returns before any
        	// managed object or row exists.
        	target.setObjectIDList(LIBRARY_ATTRIBUTES);
        	
        	SnmpVar[] libraryVar = target.snmpGetVariables();
        	if(libraryVar ==  null){
        		out.warning("QualstarTapeLibrary::Unable to communicate with the snmp agent running in the device with ip "+ipAddress+"Error "+target.getErrorString());
                return false;
        	}else{
        		// Properties is a Hashtable and rejects null values, so a missing type or
        		// pollInterval in moProps throws during these puts and the method returns false.
        		Properties moObjProps = new Properties();
            	moObjProps.put("dnsName",WatchUtil.getDNSName(ipAddress));
            	moObjProps.put("name", moName);
            	String moDisplayName = moName;
                moObjProps.put("name", moDisplayName);
                moObjProps.put("ipAddress",ipAddress );
                moObjProps.put("community",target.getCommunity());
                moObjProps.put("snmpport",target.getTargetPort());
                moObjProps.put("modelId", modelId);
                moObjProps.put("timeout", Integer.toString(target.getTimeout()));
                moObjProps.put("model",  model);
                moObjProps.put("type", moProps.getProperty("type"));
                moObjProps.put("category","TapeLibrary");
                moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
                moObjProps.put("isContainer", "true");
                // createMO may settle on a different name, so moName is replaced with the MO's
                // name for the database rows and for the drives' parentKey. moDisplayName keeps
                // the requested name and is only used to build drive names.
                ManagedObject tlMO = SANUtil.createMO(moObjProps);
                moName = tlMO.getName();
                moProps.setProperty("parentMObj",tlMO.getName());
            	
                // Every row added below goes into this one DataObject; nothing reaches the
                // database until DataAccess.add near the end.
                DataObject libraryObject = DataAccess.constructDataObject();
                long discoveredTime = System.currentTimeMillis();
                // libraryID is the key that every later library and drive row refers to.
                long libraryID = SANDBUtil.addSanManagedObjectRow(libraryObject, moName, "NULL","Not Available",discoveredTime+"");
                FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
        		// Links the stored credential to the new library row; this needs moProps to hold
        		// credentialName.
        		Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
                DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(libraryID, credentialID);
                
        		// resultArr holds string forms of libraryVar in the same positions, so string
        		// fields come from it and enumerated or numeric fields from libraryVar.
        		String[] resultArr = SnmpUtil.processResponse(libraryVar);
        		
        		String libModel = QualstarUtil.getLibraryModel(SnmpUtil.getIntValue(libraryVar[0], 0),model);
        		String libraryModel = "none";
        		// A mapped name that already contains "QLS" is used as is; otherwise the model is
        		// prefixed, so model "TLS" with mapped name "X" gives "TLS-X".
        		if(libModel.indexOf("QLS")!=-1){
        			libraryModel=libModel;
        		}else{
        			libraryModel = model+"-"+libModel;
        		}
        		String serialNo = resultArr[1];
        		String firmwareVersion = resultArr[2];
        		String date = resultArr[3];
        		String checksum= resultArr[4];
        		String libEventsState = QualstarUtil.getLibraryEventsState(SnmpUtil.getIntValue(libraryVar[5], 0));
        		String gateway = resultArr[6];
        		String netmask = resultArr[7];
        		String dhcp = resultArr[8];
        		String mac = resultArr[9]; 
        		String trapDestination =  resultArr[10];
        		String trapEnabled = QualstarUtil.getTrapsEnabled(SnmpUtil.getIntValue(libraryVar[11], 0));
        		// The six counters come from positions 12 to 17 and are written twice below, as
        		// "BASE" and "CURRENT" rows with identical values.
        		long powerOn = SnmpUtil.getLongValue(libraryVar[12],0L);
        		long doorOpens = SnmpUtil.getLongValue(libraryVar[13],0L);
        		long catridgeMoves = SnmpUtil.getLongValue(libraryVar[14],0L);
        		long grips = SnmpUtil.getLongValue(libraryVar[15],0L);
        		long picks = SnmpUtil.getLongValue(libraryVar[16],0L);
        		long places = SnmpUtil.getLongValue(libraryVar[17],0L);
        		String trapText = resultArr[19];
        		// An event is raised only when position 18 is nonzero and the text at position 19
        		// is non-null. It is sent right away, before any row is stored, so it stands even
        		// if a later step fails.
        		if(SnmpUtil.getLongValue(libraryVar[18],0L)!=0){
        			if(trapText!=null){
        				HashMap<String, String> eventProps = new HashMap<String, String>();
        	            eventProps.put("category", "TapeLibrary");
        	            eventProps.put("severity", "5"); 
        	            eventProps.put("sourceMoName", tlMO.getName());  
        	            eventProps.put("moName", tlMO.getName());
        	            eventProps.put("eventMsg", trapText);
        	            eventProps.put("sourceDisplayName", tlMO.getDisplayName());
        	            eventProps.put("status", "UP");
        	            eventProps.put("componentName", "TapeLibrary");
        	            generateEvent(eventProps);
        			}
        		}
        		
        		// Positions 20 and 21 repeat the first OIDs of the drive-count and slot-count
        		// lists; these totals go into the tape library row.
        		int totalDriveCount = SnmpUtil.getIntValue(libraryVar[20], 0);
        		int cartridgeCount = SnmpUtil.getIntValue(libraryVar[21],0);
        		
        		// Adds the product, tech-support and tape-library rows under libraryID, then the
        		// library's own settings row and the two counter rows.
        		SANDBUtil.addTechSupportInfoRow(libraryObject, libraryID, "Not Available","Not Available", "Not Available", "Not Available","Not Available");
                SANDBUtil.addProductInfoRow(libraryObject, libraryID, "Qualstar", libraryModel , "Qualstar", firmwareVersion
                		, "TapeLibrary", serialNo);
                out.finest("Added Product,TechSupport,TapeLibrary table");
                SANDBUtil.addTapeLibraryRow(libraryObject, libraryID, "AIT,LTO,SuperAIT,SuperLTO", 
                		"" + totalDriveCount, "0", "0", "" + cartridgeCount, "SCSI", "Not Available");
                QualstarUtil.addQualstarTapeLibraryRow(libraryObject,  libraryID,  gateway,  netmask,  dhcp,  mac,  trapDestination,  libEventsState,  trapEnabled,  date,  firmwareVersion,  checksum);
                QualstarUtil.addQualstarLibraryStatusRow(libraryObject,  libraryID,  powerOn,  doorOpens,  catridgeMoves,  grips,  picks,  places,"BASE");
                QualstarUtil.addQualstarLibraryStatusRow(libraryObject,  libraryID,  powerOn,  doorOpens,  catridgeMoves,  grips,  picks,  places,"CURRENT");
            	out.finest("SAN::::QualstarDataModeller::::successfully added tape library details to the DO for "+model);
            	
            	//---------------LIBRARY ATTRIBUTES GOT----------------
            	fcInfo: {
            	// A null reply skips only the FC rows and falls through to the SCSI section.
            	target.setObjectIDList(FC_ATTRIBUTES);
            	SnmpVar[] fcVar = target.snmpGetVariables();
            	if(fcVar ==  null) break fcInfo;
            	SnmpUtil.processResponse(fcVar);
            	// Indices 0 to 7 are the first board in FCRLS/FCTLS order; the TLS branch below
            	// reads the second board at 8 to 15.
            	String fcPresent = QualstarUtil.getIsPresent(SnmpUtil.getIntValue(fcVar[0], 0));
            	String fcValid = QualstarUtil.getFCValid(SnmpUtil.getIntValue(fcVar[1], 0));
            	String fcType = "Type "+QualstarUtil.getFCType(SnmpUtil.getIntValue(fcVar[2], 0));
            	int current3VoltSupply = SnmpUtil.getIntValue(fcVar[3], 0);
            	int current5VoltSupply = SnmpUtil.getIntValue(fcVar[4], 0);
            	int current12VoltSupply = SnmpUtil.getIntValue(fcVar[5], 0);
            	int currentAirTemp = SnmpUtil.getIntValue(fcVar[6], 0);
            	int currentCpuTemp = SnmpUtil.getIntValue(fcVar[7], 0);
            	// The branch repeats the model test because the arrays chosen earlier differ in
            	// length: 8 entries for RLS, 16 for TLS.
            	if(model.equalsIgnoreCase("RLS")){
            		QualstarUtil.addQualstarTapeLibraryFCInfoRow(libraryObject,  libraryID,  fcPresent, fcValid, fcType,  current3VoltSupply, current5VoltSupply, current12VoltSupply, currentAirTemp, currentCpuTemp,  "MAIN");
                }else if(model.equalsIgnoreCase("TLS")){
                	QualstarUtil.addQualstarTapeLibraryFCInfoRow(libraryObject,  libraryID,  fcPresent, fcValid, fcType,  current3VoltSupply, current5VoltSupply, current12VoltSupply, currentAirTemp, currentCpuTemp,  "RIGHT");
                	//-------------------for FC LEFT -------------------------
                	String fcLeftPresent = QualstarUtil.getIsPresent(SnmpUtil.getIntValue(fcVar[8], 0));
                	String fcLeftValid = QualstarUtil.getFCValid(SnmpUtil.getIntValue(fcVar[9], 0));
                	String fcLeftType = "Type "+QualstarUtil.getFCType(SnmpUtil.getIntValue(fcVar[10], 0));
                	 // The left-board supply readings are stored as read, in the same units as the
                	 // right board.
                	 int currentLeft3VoltSupply = SnmpUtil.getIntValue(fcVar[11], 0);
                	 int currentLeft5VoltSupply = SnmpUtil.getIntValue(fcVar[12], 0);
                	 int currentLeft12VoltSupply = SnmpUtil.getIntValue(fcVar[13], 0);
                	 int currentLeftAirTemp = SnmpUtil.getIntValue(fcVar[14], 0);
                	 int currentLeftCpuTemp = SnmpUtil.getIntValue(fcVar[15], 0);
                	 QualstarUtil.addQualstarTapeLibraryFCInfoRow(libraryObject,  libraryID,  fcLeftPresent, fcLeftValid, fcLeftType,   currentLeft3VoltSupply,  currentLeft5VoltSupply,  currentLeft12VoltSupply,  currentLeftAirTemp, currentLeftCpuTemp,  "LEFT");
                }
            }
            // Logged whether or not the FC block ran to the end.
            out.finest("SAN::::QualstarDataModeller::::successfully added FC details to the DO for "+model);
            
            scsiInfo: {
            	// Same pattern as the FC block: a null reply skips only the SCSI rows.
            	target.setObjectIDList(SCSI_ATTRIBUTES);
            	SnmpVar[] scsiVar = target.snmpGetVariables();
            	if(scsiVar ==  null) break scsiInfo;
            	String scsiPresent = QualstarUtil.getIsPresent(SnmpUtil.getIntValue(scsiVar[0], 0));
            	String scsiDisconnect = QualstarUtil.getConnectionStatus(SnmpUtil.getIntValue(scsiVar[1], 0));
            	String scsiEnabled = QualstarUtil.getScsiEnabled(SnmpUtil.getIntValue(scsiVar[2], 0));
            	int scsiId = SnmpUtil.getIntValue(scsiVar[3], 0);
            	String scsiLun = QualstarUtil.getScsiLun(SnmpUtil.getIntValue(scsiVar[4], 0));
            	String scsiParity = QualstarUtil.getScsiParity(SnmpUtil.getIntValue(scsiVar[5], 0));
            	String scsiSynchronous = QualstarUtil.getSynchronousStatus(SnmpUtil.getIntValue(scsiVar[6], 0));
            	String scsiInterface = QualstarUtil.getScsiInterface(SnmpUtil.getIntValue(scsiVar[7], 0));
            	// RLS stores one "MAIN" port from indices 0 to 7; TLS stores "RIGHT" from 0 to 7
            	// and "LEFT" from 8 to 15.
            	if(model.equalsIgnoreCase("RLS")){
            		QualstarUtil.addQualstarTapeLibraryScsiInfoRow(libraryObject, libraryID, scsiPresent, scsiDisconnect, scsiEnabled, scsiId,scsiLun, scsiParity, scsiSynchronous, scsiInterface,"MAIN");
                }else if(model.equalsIgnoreCase("TLS")){
                	QualstarUtil.addQualstarTapeLibraryScsiInfoRow(libraryObject, libraryID, scsiPresent, scsiDisconnect, scsiEnabled, scsiId,scsiLun, scsiParity, scsiSynchronous, scsiInterface,"RIGHT");
                	//-------------TO GET SCSI LEFT-----------------
                	String scsiLeftPresent = QualstarUtil.getIsPresent(SnmpUtil.getIntValue(scsiVar[8], 0));
                	String scsiLeftDisconnect = QualstarUtil.getConnectionStatus(SnmpUtil.getIntValue(scsiVar[9], 0));
                	String scsiLeftEnabled = QualstarUtil.getScsiEnabled(SnmpUtil.getIntValue(scsiVar[10], 0));
                	int scsiLeftId = SnmpUtil.getIntValue(scsiVar[11], 0);
                	String scsiLeftLun = QualstarUtil.getScsiLun(SnmpUtil.getIntValue(scsiVar[12], 0));
                	String scsiLeftParity = QualstarUtil.getScsiParity(SnmpUtil.getIntValue(scsiVar[13], 0));
                	String scsiLeftSynchronous = QualstarUtil.getSynchronousStatus(SnmpUtil.getIntValue(scsiVar[14], 0));
                	String scsiLeftInterface = QualstarUtil.getScsiInterface(SnmpUtil.getIntValue(scsiVar[15], 0));
                	QualstarUtil.addQualstarTapeLibraryScsiInfoRow(libraryObject, libraryID, scsiLeftPresent, scsiLeftDisconnect, scsiLeftEnabled, scsiLeftId,scsiLeftLun, scsiLeftParity, scsiLeftSynchronous, scsiLeftInterface,"LEFT");
                }
            	
           	
            }
            out.finest("SAN::::QualstarDataModeller::::successfully added SCSI details to the DO for "+model);
            
          //----------------------------------------UPTO HERE----SCSI AND FC DONE--------------------------------
          //----------------------------------------FROM HERE SLOT ATTRIBUTES TO BE ADDED------------------------   
            int currentSlotIndex=0;
            
            // Reads whatever slot the device has selected right now and records it.
            // currentSlotIndex remembers that index so the loop below does not add it twice; if
            // this GET fails it stays 0.
            slotInfo: {
            	target.setObjectIDList(SLOT_ATTRIBUTES);
            	SnmpVar[] slotAttributeVar = target.snmpGetVariables();
            	if(slotAttributeVar ==  null)break slotInfo;
            	// Strings are taken from slotresultArr and numbers from slotAttributeVar, by
            	// matching positions.
            	String[] slotresultArr = SnmpUtil.processResponse(slotAttributeVar);
            	currentSlotIndex = SnmpUtil.getIntValue(slotAttributeVar[0], 0);
        		String barCodeLabel = slotresultArr[2];
        		int tapeSource = SnmpUtil.getIntValue(slotAttributeVar[3], 0); 
        		String phyInventory = slotresultArr[4];
        		String scsiInventory = slotresultArr[5];
        		QualstarUtil.addQualstarTapeLibrarySlotInfo(libraryObject,  libraryID,  currentSlotIndex,  barCodeLabel,  tapeSource,  phyInventory,  scsiInventory);
            } 
            int slotCount =0;
           int lastSlot =0;
            
	            // When this GET fails, slotCount stays 0 and the slot loop does not run.
	            target.setObjectIDList(SLOT_COUNT);
	            SnmpVar[] slotCountVar = target.snmpGetVariables();
	           if(slotCountVar !=  null ){
	           slotCount = SnmpUtil.getIntValue(slotCountVar[0], 0);
	          lastSlot = SnmpUtil.getIntValue(slotCountVar[1], 0);
            }
        	 slotLoop: { 
            // Walks i down from slotCount to 1, so slotIndex = lastSlot - (i-1) rises. For
            // example, slotCount 4 and lastSlot 10 visit 7, 8, 9, 10, and if currentSlotIndex is 9
            // that slot is skipped.
            for(int i=slotCount;i>0;i--){
            	
				String oid = "";
				int slotIndex = 0;
				// The selector OID must be set again on each pass, because the GET at the end of
				// the previous pass left SLOT_ATTRIBUTES as the target's list. Each literal equals
				// that model's SLOT_ATTRIBUTES[0].
				if (model.equalsIgnoreCase("TLS")) {
					oid = ".1.3.6.1.4.1.16114.1.3.3.0";
					target.setObjectID(oid);
				} else if (model.equalsIgnoreCase("RLS")) {
					oid = ".1.3.6.1.4.1.16114.2.3.3.0";
					target.setObjectID(oid);
				}
            		slotIndex = lastSlot - (i-1);
            		if(slotIndex!=currentSlotIndex){
            		// The SET changes which slot the device has selected, and the last index
            		// written stays selected after modelling.
            		SnmpVar slotSetVar = target.snmpSetVariable(new SnmpInt(slotIndex));
            		out.finest("QualstarDataModeller:::value set and var "+ slotSetVar);
            		// Either a protocol error code or an exception code ends all remaining slots;
            		// the method then goes on to drives.
            		if (target.getErrorCode() != 0 || target.getExceptionCode() != 0) {
            			out.info("Slot set failed " +
        						"Error Code " + target.getErrorCode() +
        						"Exception Code "+ target.getExceptionCode());
        				break slotLoop;
            		}
					
					// Re-reads the slot attributes, which now describe the slot just selected.
					target.setObjectIDList(SLOT_ATTRIBUTES);
					SnmpVar[] slotVar = target.snmpGetVariables();
					// A failed read skips only this slot; the loop goes on with the next index.
					if(slotVar ==  null)continue; 
					 	String[] slotresultArr3 = SnmpUtil.processResponse(slotVar);
					    String barCodeLabel = slotresultArr3[2];
	            		int tapeSource = SnmpUtil.getIntValue(slotVar[3], 0); 
	            		String phyInventory = slotresultArr3[4];
	            		String scsiInventory = slotresultArr3[5];
	            		QualstarUtil.addQualstarTapeLibrarySlotInfo(libraryObject,  libraryID,  slotIndex,  barCodeLabel,  tapeSource,  phyInventory,  scsiInventory);
            	}
            }
        	}
            out.finest("SAN::::QualstarDataModeller::::successfully added Slot details to the DO for "+model);
            
            //+++++++++++++++++++++++++++++++++++++slots setting done+++++++++++++++++++++++++++++++++++++++++++++++++++
              
                int currentDriveIndex=0;
                // Records the drive the device has selected now, like the slot block.
                // currentDriveIndex is kept so the drive loop skips it, and stays 0 if the GET
                // fails.
                driveInfo:{
	            target.setObjectIDList(DRIVE_ATTRIBUTES);
	            SnmpVar[] driveVar = target.snmpGetVariables();
	            if(driveVar ==  null) break driveInfo;
	            String[] driveResultArr = SnmpUtil.processResponse(driveVar);
	            currentDriveIndex =SnmpUtil.getIntValue(driveVar[0], 0);
	            String driveFirmwareVersion = driveResultArr[1];
	            String seqModeStarted ="Cannot be Started";
	            // These flags depend only on the returned variable's SNMP type code: type 4 gives
	            // the positive text, and any other type, such as an error variable, gives the
	            // negative one.
	            if(driveVar[2].getType()==4){
	            	seqModeStarted = "Can Be Started";
	            }
	            String currentlyCleaning = "OFF";
	            if(driveVar[3].getType()== 4){
	            	currentlyCleaning = "ON";
	            }
	            String driveLoaded = "Not Loaded";
	            if(driveVar[4].getType()==4){
	            	driveLoaded = "Loaded";
	            }
	            int inputSlots = SnmpUtil.getIntValue(driveVar[6], 0);
	            int outputSlots = SnmpUtil.getIntValue(driveVar[7], 0);
	            int inventoryNumber = SnmpUtil.getIntValue(driveVar[8], 0);
	            String driveEmptied = "Cannot be Emptied";
	            if(driveVar[9].getType()==4){
	            	driveEmptied = "Can be Emptied";
	            }
	            // Checks run in order, so a later match overrides an earlier one: if indices 10
	            // and 12 both have type 4, the state is "Active".
	            String seqState = "Unknown"; //UNKNOWN VALUE
	            if(driveVar[11].getType()==4)
					seqState = "Startable";
				if(driveVar[10].getType()==4)
					seqState = "Running";
				if(driveVar[12].getType()==4)
					seqState = "Active";
				int seqInputItem = SnmpUtil.getIntValue(driveVar[13], 0);
	            int seqOutputItem = SnmpUtil.getIntValue(driveVar[14], 0);
	            
	
				// moObjProps now holds the drive's properties; the library's properties are no
				// longer needed after createMO.
				moObjProps = new Properties();
				// For display name "lib" and drive index 2 this gives "lib_DRIVE2".
				String driveName = moDisplayName+"_DRIVE"+currentDriveIndex;
				moObjProps.put("name",driveName);
				moObjProps.put("displayName",driveName);
				moObjProps.put("type","LibraryTapeDrive");
				// parseInt throws on a non-numeric pollInterval. That ends the whole method with
				// false, and no rows are stored.
				moObjProps.put("pollInterval", Integer.parseInt(moProps.getProperty("pollInterval")));
				// parentKey uses the name returned by createMO for the library, not the requested
				// display name.
				moObjProps.put("parentKey", moName);
				ManagedObject driveMO = SANUtil.createMO(moObjProps);
                
                // Each drive gets its own managed-object row, and its other rows are keyed by
                // driveID. addLibraryTapeDriveRow and the drive-detail row also carry libraryID to
                // tie the drive to this library.
                long driveID= SANDBUtil.addSanManagedObjectRow(libraryObject, driveMO.getName(), "NULL", "Not Available", System.currentTimeMillis()+"");
                SANDBUtil.addProductInfoRow(libraryObject, driveID, "Not Available", "Not Available", "Not Available", driveFirmwareVersion,"LibraryTapeDrive","-");
                SANDBUtil.addTapeDriveRow(libraryObject, driveID, "Not Available","SCSI LVD/HVD", "Not Available","Not Available");
                SANDBUtil.addLibraryTapeDriveRow(libraryObject, driveID, libraryID, "0","0");
                QualstarUtil.addQualstarLibraryTapeDriveRow(libraryObject, driveID, libraryID, currentDriveIndex, driveFirmwareVersion, seqModeStarted, currentlyCleaning, driveLoaded, inputSlots, outputSlots, inventoryNumber, driveEmptied, seqState, seqInputItem, seqOutputItem);
	            
                }
	            int driveCount =0;
	            int firstDrive=0;
	            int lastDrive=0;
	            // When this GET fails, all three bounds stay 0 and the drive loop does not run.
	            target.setObjectIDList(DRIVE_COUNT);
	            SnmpVar[] driveCountVar = target.snmpGetVariables();
	            if(driveCountVar !=  null ){
	            driveCount = SnmpUtil.getIntValue(driveCountVar[0], 0);
	            firstDrive = SnmpUtil.getIntValue(driveCountVar[1], 0);
	            lastDrive = SnmpUtil.getIntValue(driveCountVar[2], 0);
	            }
	         
                 driveLoop: {
 	            // Stops at whichever limit comes first: count 3, first 1, last 4 visits 1, 2, 3,
 	            // while count 5, first 1, last 2 visits 1, 2. The skipped current drive still
 	            // advances i, so it counts toward driveCount.
 	            for(int i=0,j=firstDrive;i<driveCount&&j<=lastDrive;i++,j++){
					// The selector must be set again on each pass, because the previous pass's GET
					// left DRIVE_ATTRIBUTES as the list. Each literal equals that model's
					// DRIVE_ATTRIBUTES[0].
					String oid2 = "";
					if (model.equalsIgnoreCase("TLS")) {
						oid2 = ".1.3.6.1.4.1.16114.1.2.4.0";
						target.setObjectID(oid2);
					} else if (model.equalsIgnoreCase("RLS")) {
						oid2 = ".1.3.6.1.4.1.16114.2.2.4.0";
						target.setObjectID(oid2);
					}
                	if(j!=currentDriveIndex){	
                			// Selects drive j on the device so the following GET returns its
                			// attributes; the last drive written stays selected afterward.
                			SnmpVar setVar = target.snmpSetVariable(new SnmpInt(j));
                			out.finest("QualstarDataModeller::::Value set using snmpSetVariable and Var "+setVar);
                			// Either a protocol error code or an exception code ends the remaining
                			// drives; what was gathered so far is still stored.
                			if (target.getErrorCode() != 0 || target.getExceptionCode() != 0) {
                				out.info("Drive set failed "+
            							"Error Code "+ target.getErrorCode() +
            		    				"Exception Code "+ target.getExceptionCode());
            					break driveLoop;
                			}
            		    	target.setObjectIDList(DRIVE_ATTRIBUTES);
        		            SnmpVar[] driveAttributeVar = target.snmpGetVariables();
        		            // A failed read skips this drive only; i and j both still advance.
        		            if(driveAttributeVar ==  null) continue; 
        		            String[] driveResultArr2 = SnmpUtil.processResponse(driveAttributeVar);
        			  	     String driveFirmwareVersion = driveResultArr2[1];
        			  	      String seqModeStarted ="Cannot be Started";
        		            if(driveAttributeVar[2].getType()==4){
        		            	seqModeStarted = "Can Be Started";
        		            }
        		            String currentlyCleaning = "OFF";
        		            if(driveAttributeVar[3].getType()==4){
        		            	currentlyCleaning = "ON";
        		            }
        		            String driveLoaded = "Not Loaded";
        		            if(driveAttributeVar[4].getType()==4){
        		            	driveLoaded = "Loaded";
        		            }
        		            int inputSlots = SnmpUtil.getIntValue(driveAttributeVar[6], 0);
        		            int outputSlots = SnmpUtil.getIntValue(driveAttributeVar[7], 0);
        		            int inventoryNumber = SnmpUtil.getIntValue(driveAttributeVar[8], 0);
        		            String driveEmptied = "Cannot be Emptied";
        		            if(driveAttributeVar[9].getType()==4){
        		            	driveEmptied = "Can be Emptied";
        		            }
        		            String seqState = "Unknown"; //UNKNOWN VALUE
        		            if(driveAttributeVar[11].getType()==4)
        						seqState = "Startable";
        					if(driveAttributeVar[10].getType()==4)
        						seqState = "Running";
        					if(driveAttributeVar[12].getType()==4)
        						seqState = "Active";
        					int seqInputItem = SnmpUtil.getIntValue(driveAttributeVar[13], 0);
        		            int seqOutputItem = SnmpUtil.getIntValue(driveAttributeVar[14], 0);
        		            
        			  	      moObjProps = new Properties();
        			  	      
                              // Named from the loop index j rather than a value read back, so the
                              // name matches the index that was set.
                              String driveName = moDisplayName+"_DRIVE"+j;
                              moObjProps.put("name",driveName);
                              moObjProps.put("displayName",driveName);
                              moObjProps.put("type","LibraryTapeDrive");
                              moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
                              moObjProps.put("parentKey", moName);
                              ManagedObject driveMO = SANUtil.createMO(moObjProps);
                              
        			  	     long driveID= SANDBUtil.addSanManagedObjectRow(libraryObject, driveMO.getName(), "NULL", "Not Available", System.currentTimeMillis()+"");
        			  	     SANDBUtil.addProductInfoRow(libraryObject, driveID, "Not Available", "Not Available", "Not Available", driveFirmwareVersion,"LibraryTapeDrive","-");
        			  	     SANDBUtil.addTapeDriveRow(libraryObject, driveID, "Not Available","SCSI LVD/HVD", "Not Available","Not Available");
        			  	     SANDBUtil.addLibraryTapeDriveRow(libraryObject, driveID, libraryID, "0","0");
        			  	     QualstarUtil.addQualstarLibraryTapeDriveRow(libraryObject, driveID, libraryID, j, driveFirmwareVersion, seqModeStarted, currentlyCleaning, driveLoaded, inputSlots, outputSlots, inventoryNumber, driveEmptied, seqState, seqInputItem, seqOutputItem);
 	            	}
                }
            }
            out.finest("SAN::::QualstarDataModeller::::successfully added Drive details to the DO for "+model);
            
            //----------------------LIBRARY DATA OBJECT INCEPTION----------------------------------------------
            
            DataAccess.add(libraryObject);
            // Forwards the same DataObject after it is stored, with fixed numeric arguments.
            MonitorNotifier.sendData(libraryObject, 376, 0, 2);
            out.finest("SAN::::QualstarDataModeller::::successfully added DO to the DB");
            // Reached only on success; the exception path below returns without this call.
            target.releaseResources();
            return true;
        	}
        }catch(Exception e){
        	// Any exception in the sections lands here and returns false; rows not yet stored are
        	// dropped with the DataObject.
        	out.throwing(e);
        	return false;
        }
    }

    /**
     * Returns the field's current value, which starts as the empty string.
     */
    @Override
    public String getErrorMessage() {

        return errorMessage;
    }

}
