package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.api.APIDBUtil;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.devicetype.DevicePackageHandler;
import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.me.opmanager.server.discovery.SnmpV3CredentialManager;
import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.CredentialTest;
import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDBackgroundActions;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDUtil;
import com.adventnet.me.opmanager.watchdog.dc.Protocols;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpNode;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.AccessDeniedException;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opmanager.extranet.remote.services.noc.CustomerHandler;
import com.me.opmanager.server.cache.DeviceCache;
import com.me.opmanager.server.cache.DeviceCacheHandler;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.SANSeed;
import com.me.opstor.common.SANSeedParser;
import com.me.opstor.discovery.util.SANDiscoveryUtil;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Has no instance fields, so instance methods such as buildSNMPTarget or getStorageTemplateGraphs
 * depend only on their arguments and the shared static state; any new SANUtil() will do.
 */
public class SANUtil {

	/**
	 * Prints at most three fraction digits with no grouping, using English symbols so the decimal
	 * separator is a dot under any default locale; for example 12.34567 formats as "12.346". It is
	 * a public mutable static shared by every caller.
	 */
	public static DecimalFormat formatter = new DecimalFormat("###.###", new DecimalFormatSymbols(Locale.ENGLISH));
	public static final String UNKNOWN = "Unknown";
	/**
	 * Fallback text returned by getDisplayName, sanitizeString and getStringValueFromArray, and
	 * the default ONLINE_STATE read in createMO.
	 */
	public static final String NOT_AVAILABLE = "Not Available";
	public static final String YES = "Yes";
	public static final String NO = "No";
	/**
	 * Maps one storage template name to another template name; both sides are plain strings, and
	 * the map is a public mutable HashMap, so code elsewhere can add entries at run time.
	 */
	public static Map<String, String> alternateStorageTemplates = new HashMap() {
		{
			put("NetApp Storage", "Netapp ONTAP(Cluster)");
			put("HP MSA", "HP MSA Storage");
			put("HP MSA2312", "HP MSA Storage");
			put("HP MSAP2000", "HP MSA Storage");
			put("IBM DS8000", "IBM DS Series");
            put("NetApp ONTAP", "Netapp ONTAP(Cluster)");
            put("HP 3PAR", "HPE Storage Device(WSAPI)");
            put("IBM V7000","IBM Spectrum Virtualize");
            put("EMC Isilon","EMC Isilon Storage");
            put("IBM SVC-CLI","IBM Spectrum Virtualize");
            put("EMC UNITY SERIES","EMC Unity Storage");
            put("IBM V3X00/V5000/V7000","IBM Spectrum Virtualize");
            put("EMC Symmetrix","EMC Unisphere(Symmetrix)");
		}
	};
	
        /**
         * Single logger shared by every method here; throwing(e) records an exception while the
         * method goes on to return its default.
         */
        private static SANLogger out = new SANLogger(SANUtil.class.getName());
        /**
         * Gives each thread its own SimpleDateFormat, since one instance keeps mutable state while
         * formatting; formatTime reads it through get(), so each thread's instance is created on
         * first use with the month-name pattern.
         */
        private static final ThreadLocal<SimpleDateFormat> TIME_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
            @Override public SimpleDateFormat initialValue() {
                return new SimpleDateFormat("MMM d, yyyy HH:mm:ss");
            }
        };
	
        /**
         * Looks the MO up by name through APIUtil and defers to the OpManagerObject overload,
         * which returns false when that lookup gives null.
         */
        public static boolean isStorageDevice(String moName) {
            return isStorageDevice(APIUtil.getInstance().getMO(moName));
        }
        
        /*
         * A util method to identify storage devices.
         */
        public static boolean isStorageDevice(OpManagerObject opObj) {
            boolean isStorage = false;
            if (opObj != null) {
                try {
                        // The category is lowercased before the lookup because storageTypes holds
                        // lower-case entries, so "RAID" or "FCSwitch" both match; a null category
                        // throws inside the try, is logged, and the result stays false.
                        if (storageTypes.contains(opObj.getCategory().toLowerCase())) {
                            isStorage = true;
                        }
                } catch (Exception e) {
                    out.throwing(e);
                }
                out.fine("isStorageDevice  : "+opObj.getName()+" : "+opObj.getCategory()+" : "+isStorage);
            }
            return isStorage;  
        }
        
	/**
	 * Shared, process-wide Properties; loadStatsDataTableList loads into this same object instead
	 * of a fresh one, so every caller sees the result of the latest load.
	 */
	public static Properties statsDataProperties = new Properties();
	
	/**
	 * Loads the StatsTable 
	 * @return the statsDataProperties
	 */
	public static Properties loadStatsDataTableList() {
        // PureUtils.rootDir is joined directly to "conf" with no separator in between, so it is
        // expected to end with a path separator.
        File file = new File(PureUtils.rootDir + "conf" + File.separator + "perf" + File.separator
                + "statsTable.properties");
        try {
			InputStream propStream = new FileInputStream(file);
			// Loading merges into the shared object: keys in the file overwrite existing ones, and
			// keys from an earlier load that are absent now stay.
			statsDataProperties.load(propStream);
		} catch (FileNotFoundException e) {
			out.throwing(e);
		} catch (IOException e) {
			out.throwing(e);
		}
		// On a missing or unreadable file the error is only logged, and the returned object holds
		// whatever earlier loads left in it, possibly nothing.
		return statsDataProperties;
	}
	
	/*
	 * The possible categories of storage devices. 
	 */
	public static List storageTypes = new ArrayList() {
            {
                // Lower-case category names; isStorageDevice and checkStorageDevice lowercase the
                // MO category before calling contains, so any entry added here must be lower case
                // too.
                add("raid");
                add("tapelibrary");
                add("fcswitch");
        }};
        
        /**
         * MO types compared case-sensitively with getType() in createMO; a newly created MO whose
         * type is listed here also gets SanAvailabilityState and AvailabilityElementID rows.
         */
        public static List storageChildComponents = new ArrayList() {
            {
                add("LibraryTapeDrive");
                add("TapeLibraryDrivePort");
                add("TapeLibraryDrive");
                add("TapeLibraryBlade");
                add("FCSwitchPort");
                add("FCSwitchTemperatureSensor");
                add("FCSwitchFan");
                add("FCSwitchPowerSupply");
                add("SECluster");
                add("ClusterController");
                add("RAIDController");
                add("RAIDControllerPort");
                add("Host");
                add("Node");
                add("DISK");
                add("StoragePool");
                add("StorageVolume");
                add("RAIDHardware");
                add("RAIDPort");
            }
        };
        
        /**
         * The three String arrays line up by position: the first two carry the same group names
         * and the third an empty string at each position, so an entry added to one needs a
         * matching entry at the same index in the others.
         */
        public static Object[] storageReportModuleGroups = {new String[] { "General", "Luns", "Disks", "Capacity", "RAIDController", "RAIDControllerPort", "Volume", 
       "File Systems", "Front End Adapter", "Back End Adapter", "Ports", "VDisk", "Array", "Controller", "Brick", "BrickNode", "BrickComponent", "BrickController", "Pilot", "VolumeGroup", "Host", "HostGroup",
       "Hardware", "Cluster", "Cluster Snapshot", "Node", "Node Protocol", "Fan", "Power Sensor", "Temperature Sensor", "Storage Pool", "Power Supply", "Temperature", "Aggregates", "Qtrees", "TapeLibrary", "TapeDrive", "Slammer", "DiskGroup", "Custom Storage Monitors"}, new String[] { 
       "General", "Luns", "Disks", "Capacity", "RAIDController", "RAIDControllerPort", "Volume", 
       "File Systems", "Front End Adapter", "Back End Adapter", "Ports", "VDisk", "Array", "Controller", "Brick", "BrickNode", "BrickComponent", "BrickController", "Pilot", "VolumeGroup", "Host", "HostGroup",
       "Hardware", "Cluster", "Cluster Snapshot", "Node", "Node Protocol", "Fan", "Power Sensor", "Temperature Sensor", "Storage Pool", "Power Supply", "Temperature", "Aggregates", "Qtrees", "TapeLibrary", "TapeDrive", "Slammer", "DiskGroup", "Custom Storage Monitors"}, new String[] { "", "", "", "", "", "", "", 
       "", "", "", "", "", "", "", "", "", "", "", "", 
       "", "", "", "", "", "", "", "", "", "", "", "", "", "", 
       "", "", "", "","","","" }};
        
        /**
         * Builds a new Properties on each call, so a caller may change it freely; its only entry
         * maps oid to "%".
         */
        public static Properties storageMatchProps()
		{
        	Properties matchProps = new Properties();
        	matchProps.put("oid", "%");
			return matchProps;
		}
	
	/*
	 * Fetches the displayname of the MO
	 */
	public static String getDisplayName(String name)
	{
		// Starts from NOT_AVAILABLE so a failed lookup still yields readable text.
		String displayName = NOT_AVAILABLE;
		try
		{
			// Fetches the ManagedObject row with exactly this NAME and reads DISPLAYNAME from the
			// first row of the result.
			DataObject dObj = DataAccess.get("ManagedObject" , new Criteria(new Column("ManagedObject", "NAME"), name, QueryConstants.EQUAL));
			displayName = (String)dObj.getFirstValue("ManagedObject", "DISPLAYNAME");
		}
		catch(Exception e)
		{
			// Any exception is logged with the name and message, and NOT_AVAILABLE is returned.
			out.warning("[ SANUtil - getDisplayName ] Exception while fetching the displayname for MO Name = "+name+". Message = "+e.getMessage());
		}
		return displayName;
	}
        
        /**
         * Returns the time represented by the given epoch time.
         * 
         * @param time the given time(epoch millis)
         * @return the string representation of time
         */
        public static String formatTime( long time )
        {
            return formatTime( new Date( time ) );
        }
        
        
        /**
         * Returns the time represented by the given date.
         * 
         * @param time the given date
         * @return the string representation of time
         */
        public static String formatTime( Date time )
        {
            // Uses the calling thread's formatter, so concurrent calls from different threads
            // never share one SimpleDateFormat.
            return TIME_FORMATTER.get().format( time );
        }
        
        /*
         * Deleting the associated MO and SanManagedObject entry
         */
        public static boolean deleteMOAndSANEntries(String deviceName) throws Exception {
            // Returns the result of TopoUtil.deleteObject only; the SanManagedObject deletes that
            // follow do not change it. A null or empty name returns false before any lookup, and
            // any exception is logged and rethrown to the caller.
            try {
                new TopoUtil();

                boolean success = false;
                if (deviceName == null || deviceName.equals("")) {
                    return false;
                }

                TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
                // The MO is fetched before the topology delete because its type, read afterwards,
                // decides whether the _HBA rows are removed too.
                ManagedObject mObj = api.getByName(deviceName);
                success = TopoUtil.deleteObject(deviceName);

                if (mObj.getType().equalsIgnoreCase("Host")) {
                   // For a Host, SanManagedObject rows whose NAME fits the LIKE pattern deviceName
                   // + "_HBA*" are deleted, and the same criteria object is then passed to
                   // MonitorNotifier.
                   Criteria criteria = new Criteria(new Column("SanManagedObject", "NAME"), deviceName + "_HBA*", QueryConstants.LIKE);
                   DataAccess.delete("SanManagedObject",criteria);
                   MonitorNotifier.sendDeleteCriteria(criteria, 376);
                }
                // The device's own SanManagedObject row is removed by exact NAME for every type,
                // Host or not.
                Criteria criteria = new Criteria(new Column("SanManagedObject", "NAME"), deviceName, QueryConstants.EQUAL);
                DataAccess.delete("SanManagedObject",criteria);
                MonitorNotifier.sendDeleteCriteria(criteria, 376);
                return success;
            } catch (Exception e) {
                out.throwing(e);
                throw e;
            }
        }
        
        /**
         * Divides the parsed value by 1000, so "2400" gives 2.4; unparsable or null input is
         * logged and 0.0 is returned, so nothing is thrown to the caller.
         */
        public static double convertMHzToGHz(String mHz) throws Exception {
            double ghz = 0.0;
            try {
                ghz = (Double.parseDouble(mHz) / 1000);
            } catch (Exception e) {
                out.warning("[ SANUtil - convertMHzToGHz ] Exception while converting MHz to GHz. Message = "+e.getMessage());
                out.throwing(e);
            }
            return ghz;
        }
        
        /*
         * This method is to convert the string values to BigInteger format (parsed as hex). If the given string value does not contain
         * any digits or cannot be parsed then -1 would be returned as output.
         */
	public static String convertToBigInt(String value){
	    
	    // Strips everything except decimal digits and dots only to decide whether the text holds
	    // any digit or dot at all; the parse below still uses the whole trimmed original.
	    String filteredValue = value.replaceAll("[^\\d.]","").trim();
	    
	    // Input with no digit or dot returns "-1" without trying to parse.
	    if((filteredValue == null) || filteredValue.equals("")){
		return "-1";
	    }
	    
	    try{
		BigInteger b = null;
		// A leading 0x in any case is dropped and the rest parsed as base 16, e.g. "0x1A" gives
		// "26"; without the prefix the text is still read as hex, so "10" gives "16".
		if(value.toLowerCase().trim().startsWith("0x")){
		    b = new BigInteger(value.trim().substring(2),16);
		}else{
		    b = new BigInteger(value.trim(),16);
		}
		return b+ "";
	    }catch(Exception e){
		// Parse failures, such as text with inner spaces or other non-hex characters like "12 34",
		// are logged and fall through to "-1".
		out.throwing(e);
		out.warning("[ SANUtil convertToBigInt] Exception while converting to bigint. Error : "+e.getMessage());
	    }
	    return "-1";
	}
        
        /*
         * A util method to get value from String array. 
         * If index is -1 or Not Available is found in the array for the specified index
         * then Not Available would be returned as output.
         * 
         * @param stringArray - String array
         * @param index - String array index to fetch the value from.
         * @return 
         */
        public static String getStringValueFromArray(String[] stringArray, int index) {
            // Uses NOT_AVAILABLE as the default, so index 5 of a three-element array yields "Not
            // Available".
            return getStringValueFromArray(stringArray, index, NOT_AVAILABLE);
        }
        
        public static String getStringValueFromArray(String[] stringArray, int index, String defaultValue) {
            
            // A null, blank or literal "null" default is replaced by NOT_AVAILABLE, so the result
            // is never null, blank or "null".
            if(defaultValue == null || defaultValue.trim().equals("") || defaultValue.trim().equals("null")) {
                defaultValue = NOT_AVAILABLE;
            }
            
            String value = defaultValue;
            // A null array or negative index skips the lookup and returns the default.
            if (stringArray != null && index > -1) {
                try {
                    // An index past the end throws ArrayIndexOutOfBoundsException, which the catch
                    // below logs while value still holds the default.
                    value = stringArray[index];
                    // Entries that are null, blank or the text "null" count as missing, so for
                    // {"a", " ", "null"} index 0 yields "a" and indexes 1 and 2 yield the default.
                    if (value == null || value.trim().equals("") || value.trim().equals("null")) {
                        value = defaultValue;
                    }  
                } catch (Exception e) {
                    out.warning("[ SANUtil - getStringValueFromArray ] Exception while fetching the index = "+index+" from String Array = "+stringArray+". Message = "+e.getMessage());
                    out.throwing(e);
                }
            }
            return value;
        }
        
        /*
         * Creates the ManagedObject from the given properties, or updates it if it is already present.
         */
        public static ManagedObject createMO(Properties moProps) throws Exception {
            // Builds a fresh MO from moProps and then either updates the existing topology object
            // with the same name or adds it, so calling again with the same name refreshes the
            // stored object. The caller's Properties are changed in place in the non-DISK
            // branches: name, displayName and parentKey may be rewritten before setProperties.
            TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
            boolean added = false;
            ManagedObject mo = null;
            boolean isOPMObj = false;
            try {
                // The presence of a category key alone decides the MO class: an OpManagerObject
                // polled by IP address, otherwise a plain ManagedObject; isOPMObj remembers the
                // choice for the interface step after saving.
                if (moProps.containsKey("category")) {
                    mo = new OpManagerObject();
                    ((OpManagerObject) mo).setPollUsingIPAddress("true");
                    isOPMObj = true;
                    /* Setting isSNMP (and community) for OpManagerObject */
                    if (moProps.get("isSNMP") != null) {
                        ((TopoObject) mo).setIsSNMP(Boolean.parseBoolean(moProps.get("isSNMP").toString()));
                        // A community is applied only when isSNMP was given as well, since this
                        // check sits inside the isSNMP block.
                        if (moProps.get("COMMUNITY") != null) {
                            out.fine("Setting community in TopoObject for SNMPDevice");
                            ((TopoObject)mo).setCommunity(moProps.get("COMMUNITY").toString());
                        }
                    }
                } else {
                mo = new ManagedObject();
                }

                // DISK MOs read the upper-case MO_* keys and set each field directly, while the
                // other branches pass the whole Properties to setProperties with lower-case keys
                // such as name and parentKey.
                if (moProps.get("MO_TYPE") != null && ("DISK".equalsIgnoreCase(String.valueOf(moProps.get("MO_TYPE"))))) { //if the MO is disk we have to set the parent
                    String moName = (String) moProps.get("MO_NAME");
                    // When getServerRole() is 2, the probe key is appended as a ".<key>" suffix
                    // and the probe and site IDs are set. With key 7, "disk1" becomes "disk1.7"
                    // and "disk1.7" stays as is. Trimming runs after the suffix is added, so the
                    // 100-character limit includes the suffix.
                    if (NmsUtil.getServerRole() == 2) {
                        // The probe key must parse as a long; otherwise NumberFormatException
                        // leaves createMO before anything is saved.
                        long probeID = Long.parseLong(NmsUtil.getProbeKey());
                        if (!moName.endsWith("." + probeID)) {
                            moName = checkAndTrimMOName(moName + "." + probeID);
                        } else {
                            moName = checkAndTrimMOName(moName);
                        }
                        mo.setName(moName);
                        // The parent key is optional here; in the other DISK branch a missing
                        // MO_PARENT_NAME goes through checkAndTrimMOName, which hands null back
                        // unchanged.
                        if (moProps.get("MO_PARENT_NAME") != null) {
                            String parentKey = (String) moProps.get("MO_PARENT_NAME");
                            parentKey = checkAndTrimMOName(parentKey);
                            mo.setParentKey(parentKey);
                        }
                        mo.setProbeID(probeID);
                        mo.setSiteID(DBServer.topodb.getSiteID());
                    } else {
                        moName = checkAndTrimMOName(moName);
                        mo.setName(moName);
                        String parentKey = (String) moProps.get("MO_PARENT_NAME");
                        parentKey = checkAndTrimMOName(parentKey);
                        mo.setParentKey(parentKey);
                    }
                    mo.setDisplayName((String) moProps.get("MO_DISPLAY_NAME"));
                    mo.setType((String) moProps.get("MO_TYPE"));
                    mo.setIsContainer(Boolean.parseBoolean((String) moProps.get("MO_IS_CONTAINER")));
                    // ONLINE_STATE defaults to NOT_AVAILABLE; only spare, unbound or hot spare
                    // ready disks, compared ignoring case, are created unmanaged, and any other
                    // state leaves the managed flag as the MO class sets it.
                    String managed = moProps.getProperty("ONLINE_STATE", NOT_AVAILABLE);
                    if (managed.equalsIgnoreCase("spare") || managed.equalsIgnoreCase("unbound") || managed.equalsIgnoreCase("hot spare ready")) {
                        mo.setManaged(false);
                    }
                } //end of if of Setting Disk MO
                else if (NmsUtil.getServerRole() == 2) {
                    long probeID = Long.parseLong(NmsUtil.getProbeKey());
                    String name = (String) moProps.get("name");
                    if (!name.endsWith("." + probeID)) {
                        name = checkAndTrimMOName(name + "." + probeID);
                    } else {
                        name = checkAndTrimMOName(name);
                    }
                    mo.setName(name);
                    moProps.put("name", name);
                    // displayName falls back to the suffixed name only when the caller gave none,
                    // so a given display name keeps no suffix.
                    if(!moProps.containsKey("displayName")) {
                        moProps.put("displayName", name);
                    }
                    // parentKey is taken out and put back trimmed, so an absent parentKey stays
                    // absent instead of being stored as null.
                    String parentKey = (String) moProps.remove("parentKey");
                    if (parentKey != null) {
                        parentKey = checkAndTrimMOName(parentKey);
                        moProps.put("parentKey", parentKey);
                    }
                    mo.setProperties(moProps);
                    mo.setProbeID(probeID);
                    mo.setSiteID(DBServer.topodb.getSiteID());

                } // end of else if Condition for Checking MSP Server
                else {
                    // Outside role 2 no probe suffix is added; the name and parentKey are only cut
                    // to at most 100 characters.
                    String moName = moProps.getProperty("name");
                    moName = checkAndTrimMOName(moName);
                    mo.setName(moName);
                    String parentKey = (String) moProps.remove("parentKey");
                    if (parentKey != null) {
                        parentKey = checkAndTrimMOName(parentKey);
                        moProps.put("parentKey", parentKey);
                    }
                    mo.setProperties(moProps);
                }
                // Every MO created here gets the same tester and status-poller class, with status
                // polling turned off.
                mo.setTester("usertest");
                mo.setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");
                mo.setStatusPollEnabled(false);

                // Existence is checked by the final, possibly suffixed and trimmed name, which
                // decides between updateObject and addObject.
                ManagedObject topoObj = topoApi.getByName(mo.getName());
                if (topoObj != null) {
                    added = topoApi.updateObject(mo, false, true);
                } else {
                    added = topoApi.addObject(mo);
                }
                // A default interface is added only for an OpManagerObject whose save reported
                // success; a failure here is logged and the saved MO is kept.
                if (isOPMObj && added) {
                    try {
                        String netMask = ((SnmpNode) mo).getNetmask();
                        DiscoveryUtil.getInstance().addDefaultInterface(mo.getName(), ((SnmpNode) mo).getIpAddress(), netMask);
                    } catch (Exception e) {
                        out.throwing(e);
                    }
                }
                // Child component types get a SanAvailabilityState row with PREVSTATE 1 and an
                // AvailabilityElementID row, both using the MO's moID read after the save.
                if(storageChildComponents.contains(mo.getType())){
                    DataObject dataObject = DataAccess.constructDataObject();
                    Row sanAvailabilityStateRow = new Row("SanAvailabilityState");
                    sanAvailabilityStateRow.set("DEVICE_ID" ,mo.getMoID());
                    sanAvailabilityStateRow.set("PREVSTATE" ,1);
                    dataObject.addRow(sanAvailabilityStateRow);
                    
                    Row availRow = new Row("AvailabilityElementID");
                    availRow.set("ELEMENTID" , mo.getMoID());
                    dataObject.addRow(availRow);
                    
                    // Both rows are stored together in one DataObject, and that same DataObject is
                    // then passed to MonitorNotifier.sendData.
                    DataAccess.add(dataObject);
                    MonitorNotifier.sendData(dataObject, 376, 0, 1);
                }
                out.info("[ SANUtil - createMO ] Is ManagedObject Created ? " + added);
                return mo;
            } catch (RemoteException | NmsStorageException | UserTransactionException | AccessDeniedException | DataAccessException e) {
                throw e;
            } catch (Exception e) {
                throw e;
            }
        }
        
        /*
         * Checking and trimming MO name if the name length is greater than 100 characters.
         */
        public static String checkAndTrimMOName(String moName) {
            // Names over 100 characters are cut to exactly 100: the first 30, the 40 around the
            // middle and the last 30. For a 120-character name that keeps characters 0-29, 40-79
            // and 90-119. Shorter names and null come back unchanged, so a missing parent key
            // passes through as null.
            if (moName != null && moName.length() > 100) {
                int midIndexStart = moName.length() / 2 - 20;
                int midIndexEnd = moName.length() / 2 + 20;

                moName = moName.substring(0, 30) + moName.substring(midIndexStart, midIndexEnd)
                        + moName.substring(moName.length() - 30, moName.length());
            }
            return moName;
        }
        
        public static String sanitizeString(String value) {
            // Returns the original, untrimmed value when it has any non-space character; null,
            // empty or all-blank input becomes NOT_AVAILABLE.
            if (value != null && !value.trim().equals("")) {
                return value;
            }
            return NOT_AVAILABLE;
        }
        
        public static synchronized String getSizeInGB(String capacityInfo) {
            // Starts from the untouched input, so text without a recognised unit, or null or blank
            // input, comes back exactly as given.
            String capacityInGB = capacityInfo;

            if (capacityInfo != null && capacityInfo.trim().length() > 0) {
                // The gb branch returns the lowered, trimmed text with the unit removed and
                // nothing converted; the tb and mb branches multiply or divide by 1024 and return
                // a Double's string form. Examples: "100 GB" gives "100 ", "2 TB" gives "2048.0",
                // "512 MB" gives "0.5".
                capacityInfo = capacityInfo.trim().toLowerCase(); //Incoming capacity can be in different cases like GB, gb etc
                // Units are tested as substrings in the order gb, tb, mb, so the first match wins;
                // a number that fails to parse once the unit is removed throws
                // NumberFormatException to the caller.
                if (capacityInfo.indexOf("gb") != -1) {
                    capacityInGB = capacityInfo.replace("gb", "");
                } else if (capacityInfo.indexOf("tb") != -1) {
                    Double capacityInTB = Double.valueOf(capacityInfo.replace("tb", ""));
                    capacityInGB = capacityInTB * 1024 + "";
                } else if (capacityInfo.indexOf("mb") != -1) {
                    Double capacityInMB = Double.valueOf(capacityInfo.replace("mb", ""));
                    capacityInGB = capacityInMB / 1024 + "";
                }
            }
            return capacityInGB;
        }
        
        /**
         * Reads PARENTKEY for the exact NAME with a plain select; returns null both when no MO
         * matches and when the stored parent key is null or empty, so callers can't tell those
         * cases apart.
         */
        public static String getParent(String name) throws Exception {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("ManagedObject"));
            selectQuery.addSelectColumn(new Column("ManagedObject", "PARENTKEY"));
            Criteria criteria = new Criteria(new Column("ManagedObject", "NAME"), name, QueryConstants.EQUAL);
            selectQuery.setCriteria(criteria);
            RelationalAPI relApi = RelationalAPI.getInstance();
            Connection con = relApi.getConnection();
            DataSet ds = relApi.executeQuery(selectQuery, con);
            try {
                if (!ds.next()) {
                    return null;
                }
                // getValue(1) is the first and only selected column, PARENTKEY.
                String parent = (String) ds.getValue(1);
                if (parent == null || parent.equals("")) {
                    return null;
                }
                return parent;
            } catch (Exception e) {
                throw e;
            } finally {
                // The data set is closed before its connection; close failures are only logged so
                // they don't replace the result or the original exception.
                try {
                    if (ds != null) {
                        ds.close();
                    }
                    if (con != null) {
                        con.close();
                    }
                } catch (Exception e) {
                    out.throwing(e);
                }
            }
        }
        
    /**
     * Prints two decimals when d has a fractional part and none otherwise: 2.5 gives "2.50", 3.0
     * gives "3". The int cast only tests for a fraction; String.format uses the default locale, so
     * the decimal separator can vary.
     */
    public static String formatValue(double d) {
        if ((d - (int) d) != 0) {
            return String.format("%.2f", d);
        } else {
            return String.format("%.0f", d);
        }
    }

    /**
     * Counts with no explicit customer; when isMSPCentral is set, the no-argument customer filter
     * is used.
     */
    public Properties getOpStorDeviceCountsByCategory(String userName) {
        return getOpStorDeviceCountsByCategory(userName, null);
    }

    public Properties getOpStorDeviceCountsByCategory(String userName, String customerId) {
        ResultSet rs = null;
        PreparedStatement ps = null;
        Properties tempMap = new Properties();
        try {
            // The SQL is built as text in this order: select list, joins, optional user and
            // customer filters, then the WHERE on the three categories, GROUP BY and ORDER BY
            // Count DESC.
            String selectStmt = " OpManagerObject.CATEGORY, COUNT(ManagedObject.NAME) as COUNT ";
            
            String endStmt = " where OpManagerObject.CATEGORY IN('RAID','TapeLibrary','FCSwitch') GROUP BY OpManagerObject.CATEGORY";
            String query = "SELECT "+selectStmt+" from ManagedObject INNER JOIN OpManagerObject on ManagedObject.NAME=OpManagerObject.NAME LEFT JOIN VENDORDETAILS on VENDORDETAILS.vendorid=OpManagerObject.VENDORID LEFT JOIN CategoryDefinition ON CategoryDefinition.CATEGORYNAME=OpManagerObject.CATEGORY";
            // With a user name, OpManagerDBUtil supplies the filter text for that user; a null
            // user name adds no user filter.
            if (userName != null) {
                query = query + OpManagerDBUtil.getInstance().getQueryFilterIfBVUser("ManagedObject.NAME", userName);
            }
            if (NmsUtil.isMSPCentral) {
                // customerId must parse as a long when given; when it is null the no-argument
                // getCustomerFilter() is used.
                query = query + (customerId == null ? CustomerHandler.getInstance().getCustomerFilter() : CustomerHandler.getInstance().getCustomerFilter("ManagedObject", Long.valueOf(customerId).longValue()));
            }
            query = query +  endStmt + " ORDER BY Count DESC";
            ps = NmsUtil.relapi.getPreparedStatement(query);
            rs = NmsUtil.relapi.executeQuery(ps);
            //set default values for categories without devices
            tempMap.put("RAID", 0);
            tempMap.put("TapeLibrary", 0);
            tempMap.put("FCSwitch", 0);
            // Each grouped row overwrites the default for its CATEGORY text as stored in the
            // table; getInt(2) is the COUNT column.
            while(rs.next()){
                tempMap.put(rs.getString("CATEGORY"),rs.getInt(2));
            }
	} catch (Exception e) {
            // Any failure is logged and the map is returned with whatever was filled, which is
            // empty if the query never ran.
            out.throwing(e);
        }finally{
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception ex) {
                }
            }
	}
         return tempMap;
        }
	
	/**
	 * To Prepare SNMP Target Object
	 * @param moProps
	 */
	public SnmpTarget buildSNMPTarget(Properties moProps){
            
	    // Returns null when moProps is null, when neither snmpversion nor version is set, or when
	    // the version text contains none of v1, v2 and v3.
	    SnmpTarget target = null;
		if(moProps != null){
	    // snmpversion wins over version when both exist; the text is lowercased and tested by
	    // substring, so "SNMP v1/v2" and "v2c" both take the first branch.
	    String dpType = (moProps.getProperty("snmpversion") != null) ? moProps.getProperty("snmpversion"):moProps.getProperty("version");
	    if(dpType==null || dpType.equals("")){
	    	return null;
	    }
	    dpType=dpType.toLowerCase();
	    // v1 and v2 are checked before v3, so a text containing both v2 and v3 builds a version 2c
	    // target.
	    if(dpType.indexOf("v1")!=-1 || dpType.indexOf("v2")!=-1){

		target = new SnmpTarget();
		target.setCommunity(moProps.getProperty("COMMUNITY"));
		// Version 2c is set for v1 text as well.
		target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
		target.setTargetHost(moProps.getProperty("ipAddress"));
		// In this branch PORT and TIMEOUT are read as Strings and parsed, so both must be present
		// and numeric.
		target.setTargetPort(Integer.parseInt(moProps.getProperty("PORT")));
		target.setTimeout(Integer.parseInt(moProps.getProperty("TIMEOUT")));
		// RETRIES may be any object whose string form is numeric; missing or blank means 0
		// retries.
		if(moProps.get("RETRIES")!=null && !moProps.get("RETRIES").toString().trim().isEmpty()){
		    target.setRetries(Integer.parseInt(moProps.get("RETRIES").toString()));
		}else{
		    target.setRetries(0);
		}
		target.validateUser(true);
	    }else if(dpType.indexOf("v3") != -1){

		target = new SnmpTarget();
		target.setTargetHost(moProps.getProperty("ipAddress"));
		target.setPrincipal(moProps.getProperty("USERNAME"));
		// The v3 branch casts PORT, TIMEOUT and RETRIES to Integer, so here they must be Integer
		// objects: a String throws ClassCastException and a missing value throws
		// NullPointerException when unboxed.
		target.setTargetPort(((Integer)moProps.get("PORT")));
		target.setTimeout(((Integer)moProps.get("TIMEOUT")));
		target.setRetries(((Integer)moProps.get("RETRIES")));
		
		target.setSnmpVersion(SnmpAPI.SNMP_VERSION_3);
                // SECURITYLEVEL "3" sets authentication and privacy, "1" authentication only, any
                // other value level 0; with no SECURITYLEVEL only a warning is logged and no level
                // is set.
                if (moProps.get("SECURITYLEVEL") != null) {
		    if(String.valueOf(3).equalsIgnoreCase(moProps.get("SECURITYLEVEL").toString())){
			// AUTHPROTOCOL equal to MD5, ignoring case, gives 21 and anything else 22;
			// AUTHPROTOCOL must be present or the comparison throws.
			target.setAuthProtocol((moProps.getProperty("AUTHPROTOCOL").equalsIgnoreCase("MD5")? 21 : 22));
			target.setAuthPassword(moProps.getProperty("AUTHPASSWORD"));
			// A PRIVPROTOCOL containing "DES" anywhere gives 50, any other value 49.
			target.setPrivProtocol((moProps.getProperty("PRIVPROTOCOL").indexOf("DES") != -1)? 50 : 49);
			target.setPrivPassword(moProps.getProperty("PRIVPASSWORD"));
			target.setSecurityLevel((byte) 3);
		    }else if(String.valueOf(1).equalsIgnoreCase(moProps.get("SECURITYLEVEL").toString())){
			target.setAuthProtocol((moProps.getProperty("AUTHPROTOCOL").equalsIgnoreCase("MD5")? 21 : 22));
			target.setAuthPassword(moProps.getProperty("AUTHPASSWORD"));
			target.setSecurityLevel((byte) 1);
		    }else{
			target.setSecurityLevel((byte) 0);
		    }
		} else {
                    out.warning("[ SANUtil - buildSNMPTarget ] Security Level is null");
                }                
		String contextname = moProps.getProperty("CONTEXTNAME");
		// An empty or blank context name is skipped, leaving the target's own default.
		if(contextname!= null && !contextname.trim().equals("")){
		target.setContextName(contextname);
		}
		// create_v3_tables runs only after every v3 setting is in place; a result of -3 is
		// followed by manage_v3_tables so the existing entry takes these settings, and any other
		// result is not checked.
		int v3_tables = target.create_v3_tables();
		if(v3_tables == -3){
		    out.info("SNMPV3 table already created for the snmp Target, hence modyfying it");
		    target.manage_v3_tables();
		}
		target.validateUser(true);
	    }    
		}else{
			out.warning("SANUtil || buildSNMPTarget || moProps are null, Hence returning target as null");
		}
	return target;
	}
	
	/**
	 * To Prepare SNMPTable Object.
	 * @param moProps
	 */
	public SnmpTable buildSNMPTable(Properties moProps){
            
	    SnmpTable snmpTable = null;
	    // snmpversion must be present, with no fallback to version; only the texts "snmp v1/v2"
	    // and "snmp v3", in any case, build a table, and anything else returns null.
	    String dpType = moProps.getProperty("snmpversion").toLowerCase();
            
	    if(dpType.equalsIgnoreCase("snmp v1/v2")){
		snmpTable = new SnmpTable();
		snmpTable.setCommunity(moProps.getProperty("COMMUNITY"));
		// The v1/v2 text maps to SNMP version 1 here, and no retries value is set in this branch.
		snmpTable.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
		snmpTable.setTargetHost(moProps.getProperty("ipAddress"));
		snmpTable.setTargetPort(Integer.parseInt(moProps.getProperty("PORT")));
		snmpTable.setTimeout(Integer.parseInt(moProps.getProperty("TIMEOUT")));
	    }else if(dpType.equalsIgnoreCase("snmp v3")){
		snmpTable = new SnmpTable();
		snmpTable.setTargetHost(moProps.getProperty("ipAddress"));
		snmpTable.setPrincipal(moProps.getProperty("USERNAME"));
		// PORT, TIMEOUT and RETRIES are parsed from Strings here, so all three must be present and
		// numeric.
		snmpTable.setTargetPort(Integer.parseInt(moProps.getProperty("PORT")));
		snmpTable.setTimeout(Integer.parseInt(moProps.getProperty("TIMEOUT")));
        	snmpTable.setRetries(Integer.parseInt(moProps.getProperty("RETRIES")));
		snmpTable.setSnmpVersion(SnmpAPI.SNMP_VERSION_3);
                // Security levels use the same rules and protocol numbers as buildSNMPTarget: 3
                // adds privacy, 1 authentication only, other values 0.
                if (moProps.getProperty("SECURITYLEVEL") != null) {
                    if (String.valueOf(3).equalsIgnoreCase(moProps.getProperty("SECURITYLEVEL"))) {
                        snmpTable.setAuthProtocol((moProps.getProperty("AUTHPROTOCOL").equalsIgnoreCase("MD5") ? 21 : 22));
                        snmpTable.setAuthPassword(moProps.getProperty("AUTHPASSWORD"));
                        snmpTable.setPrivProtocol((moProps.getProperty("PRIVPROTOCOL").indexOf("DES") != -1) ? 50 : 49);
                        snmpTable.setPrivPassword(moProps.getProperty("PRIVPASSWORD"));
                        snmpTable.setSecurityLevel((byte) 3);
                    } else if (String.valueOf(1).equalsIgnoreCase(moProps.getProperty("SECURITYLEVEL"))) {
                        snmpTable.setAuthProtocol((moProps.getProperty("AUTHPROTOCOL").equalsIgnoreCase("MD5") ? 21 : 22));
                        snmpTable.setAuthPassword(moProps.getProperty("AUTHPASSWORD"));
                        snmpTable.setSecurityLevel((byte) 1);
                    } else {
                        snmpTable.setSecurityLevel((byte) 0);
                    }
                } else {
                    out.warning("[ SANUtil - buildSNMPTable ] Security Level is null");
                }                
		// The context name is set as given, even when null or blank.
		snmpTable.setContextName(moProps.getProperty("CONTEXTNAME"));
		}
	    return snmpTable;
	    }
	
	/**
	 * helper method to add instancedata
	 *
	 * @param pd
	 * @param value
	 * @param instance
	 */
	public static void addInstanceData(PolledData pd, String value, String instance) {
            // Builds one InstanceData row for the poll ID and lets addInstanceDataForStorage fill
            // it; passing a null MO selects its plain branch, so instance is stored unchanged in
            // both INSTANCE and FULL_INSTANCE.
            try {
                DataObject data = DataAccess.constructDataObject();
                
                Row row = new Row("InstanceData");
                row.set("POLLID", new Long(pd.getId()));                
                addInstanceDataForStorage(null,row, data, value, instance, pd,null,false);              
                
                // The row is persisted first, then the same DataObject is handed to
                // MonitorNotifier; a failure in either step is only logged.
                DataAccess.add(data);
                MonitorNotifier.sendData(data, 376, 0, 2);
            } catch (Exception e) {
                out.throwing(e);
            }
    }
        
        /**
	 * helper method to add instancedata for storage Device(FCSwitch)
	 *
	 * @param mo
	 * @param row
	 * @param data
	 * @param value
	 * @param indxval
	 * @param pd
	 * @param target
	 * @param enableDispPortIndex
	 * @return the data object, or null on failure
	 */
	public static DataObject addInstanceDataForStorage(ManagedObject mo,Row row ,DataObject data, String value, String indxval, PolledData pd,SnmpTarget target,boolean enableDispPortIndex) {
        // Fills row with INSTANCE, FULL_INSTANCE and VALUE and adds it to data, choosing among
        // three paths: FC switch MOs, other MOs whose PD protocol is snmp, and everything else. It
        // returns data even when no row was added, and null only when an exception is caught.
        try{
            // A non-null mo must be an OpManagerObject, since it is cast before its category is
            // read; the category test ignores case.
            if(mo!= null && ((OpManagerObject) mo).getCategory().equalsIgnoreCase("fcswitch")){
            	// PDs whose name contains neither "Switch Temperature" nor "Fan Speed" are handled
            	// as port data.
            	if(((pd.getName().indexOf("Switch Temperature") == -1) && (pd.getName().indexOf("Fan Speed") == -1))){
                    if(value == null || value.trim().equals("")){
                        // A blank value is replaced by a port label from the display name; with
                        // enableDispPortIndex the index is shown one lower, so index "5" on a
                        // switch shown as sw1 gives "sw1_PORT4", otherwise "sw1_PORT5". The index
                        // must then be an integer string.
                        if(enableDispPortIndex){
                            int portIndexIntVal = Integer.parseInt(indxval);
                            int dispPortIndex = portIndexIntVal-1;
                            value = mo.getDisplayName()+"_PORT"+dispPortIndex;
                        }else{
                            value = mo.getDisplayName()+"_PORT"+indxval;
                        }
                    }
                    // The MO's instance user property, when set, goes in front of the index, e.g.
                    // property 1 and index 5 give ".1.5"; without it the index just gets a leading
                    // dot.
                    String instanceUserProp = mo.getUserProperty("instance");
                    if(instanceUserProp != null){
                        indxval = "."+instanceUserProp+"."+indxval;
                    }else{
                        indxval = "."+indxval;
                    }

                    String instance = null;
                    // FULL_INSTANCE keeps the whole text, while INSTANCE is cut to 255 characters
                    // when longer: the first 100, "...", and the last 152 (100 + 3 + 152 = 255).
                    if(indxval.length() > 255){
                        instance = indxval.substring(0, 100)+"..."+indxval.substring(indxval.length()-152, indxval.length());
                    }else{
                        instance = indxval;
                    }
                    row.set("INSTANCE", instance);
                    row.set("FULL_INSTANCE", indxval);
                    row.set("VALUE", value);
            		
                    data.addRow(row);
            		return data;
                }else {
                    // For temperature and fan PDs the sensor type is read live: the OID is built
                    // from a fixed prefix, the instance user property and the index, target must
                    // be non-null, and its object ID is overwritten by this call.
                    String sensorOid = ".1.3.6.1.3.94.1.8.1.7."+mo.getUserProperty("instance")+"."+indxval;
					target.setObjectID(sensorOid);
					String sensorID = target.snmpGet();
					
					// An empty sensor type means no row is added and data comes back unchanged.
					String sensorType = FcFaUtil.getSensorType(sensorID);
					if(!sensorType.equals("")){
						indxval = sensorOid;
	                    String instance = null;
	                    if(indxval.length() > 255){
	                        instance = indxval.substring(0, 100)+"..."+indxval.substring(indxval.length()-152, indxval.length());
	                    }else{
	                        instance = indxval;
	                    }
	                    // A row is added only when PD and sensor agree: a Switch Temperature PD
	                    // with a board sensor or a Fan Speed PD with a fan sensor; any other
	                    // pairing returns data without a row.
	                    if((((pd.getName().indexOf("Switch Temperature") != -1) && sensorType
								.equalsIgnoreCase("board")) || ((pd.getName()
								.indexOf("Fan Speed") != -1) && sensorType
								.equalsIgnoreCase("fan")))){
		                    row.set("INSTANCE", instance);
		                    row.set("FULL_INSTANCE", indxval);
		                    row.set("VALUE", value);
	                            
		                    data.addRow(row);
		            		return data;
	                    }
						
					}
					return data;
                }
            }else if(mo != null && pd.getProtocol().equalsIgnoreCase("snmp")){
            	// Other MOs with an snmp PD get ".<instance property>." before the index, with the
            	// same 255-character cut for INSTANCE.
            	indxval = "."+mo.getUserProperty("instance")+"."+indxval;
            	String instance = null;
                if(indxval.length() > 255){
                    instance = indxval.substring(0, 100)+"..."+indxval.substring(indxval.length()-152, indxval.length());
                }else{
                    instance = indxval;
                }

                row.set("INSTANCE", instance);
                row.set("FULL_INSTANCE", indxval);
                row.set("VALUE", value);
                data.addRow(row);
    
                return data;
            }else{
                // With no MO, or a protocol other than snmp, the index is stored as given in both
                // instance columns.
                row.set("INSTANCE", indxval);
                row.set("FULL_INSTANCE", indxval);
                row.set("VALUE", value);
                
                data.addRow(row);
    
                return data;
            }
        }catch(Exception e){
        	// Any exception, such as a non-numeric index with enableDispPortIndex, is logged and
        	// null returned, so callers must handle null.
        	out.throwing(e);
        	return null;
        }
    }
        
        public static Map getStorageCredentialInfo(Long moID){
            // Copies the CLI credential Properties for the MO into a new HashMap, so changes to
            // the returned map don't touch that Properties object.
            Properties props = CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(moID);
            Map credMap = new HashMap();
            credMap.putAll(props);
            return credMap;
        }
        
        public static String getTypeByMoName(String moName) {
            // Binds the name as a parameter and returns TYPE from the first matching row.
            String query = "SELECT TYPE  from ManagedObject where NAME = ?";
            ResultSet rs = null;
            PreparedStatement ps = null;
            try {
                ps = NmsUtil.relapi.getPreparedStatement(query);
                ps.setString(1, moName);
                rs = ps.executeQuery();
                if (rs.next()) {
                    return rs.getString(1);
                }
                
            } 
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }                    
                }
                if (ps != null) {
                    try {
                        ps.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // null means no matching MO or a failed query; errors are printed to standard error,
            // not logged through out.
            return null;
        }
        
        /*
         * Converting the display name to moname
         */
        public static String convertToMoName(String moName) {
            // Same as the two-argument form with no IP address appended.
            return convertToMoName(moName, null);
        }
        
        public static String convertToMoName(String name, String ipAddress) {
            if (name != null) {
                if(ipAddress != null && !name.contains(ipAddress)) {
                    name += "." + ipAddress;
                }
                if (NmsUtil.getServerRole() == 2) {
                    long probeID = Long.parseLong(NmsUtil.getProbeKey());
                    name = (name.endsWith("." + probeID) ? name : name + "." + probeID);
                }
                // Only plain space characters are removed; tabs and other whitespace stay in the
                // name.
                if (name.contains(" ")) {
                    name = name.replaceAll(" ", "");
                }
                
                name = checkAndTrimMOName(name).toLowerCase();
            }
            return name;
        }
        
      /**
       * Integer division drops the remainder, so 1500 milliwatts gives 1 and 999 gives 0; negative
       * values round toward zero.
       */
      public int milliwattstoWatts(int value)
      {
        if (value != 0)
        {
          value /= 1000;
        }
        return value;
      }
      
      
      /**
       * Parses supportedModelsAndPrereqs.xml from conf/metadata on every call and scans Device
       * elements in document order. The first info text of a Device named "information" joins the
       * prerequisites only if that element comes before the requested template, since the method
       * returns as soon as the template's Device is found. Returns null when no Device has that
       * name.
       */
      public Map getSupportedModelsAndPrerequisites(String deviceTemplate) throws Exception{
       String filePath         =  PureUtils.rootDir + File.separator + "conf" + File.separator + "metadata" + File.separator + "supportedModelsAndPrereqs.xml";
       Document doc            = XmlUtil.parseXML(filePath);
       NodeList deviceTemplates= doc.getElementsByTagName("Device");
       List preRequisites      = new ArrayList();
       for(int i=0;i<deviceTemplates.getLength();i++){
       Map detailsAndPrereqs   = new HashMap();
       Node n                  = deviceTemplates.item(i);
       if(n.getNodeType() == Node.ELEMENT_NODE){
       Element e               = (Element) n;
       // The information text is localised through NmsUtil.GetString and not trimmed, unlike the
       // template's own prerequisites.
       if("information".equals(e.getAttribute("name"))){
        preRequisites.add(NmsUtil.GetString(e.getElementsByTagName("info").item(0).getTextContent()));
       }
       // deviceTemplate must be non-null, since equals is called on it; the first Device with a
       // matching name attribute ends the scan.
       if(deviceTemplate.equals(e.getAttribute("name"))){
       NodeList supportedModelList = e.getElementsByTagName("SupportedModels");
       // Only the first SupportedModels element is used, stored as one string.
       if(supportedModelList!=null && supportedModelList.getLength() !=0 ){
       String supportedModels  = supportedModelList.item(0).getTextContent();
       detailsAndPrereqs.put("SupportedModels", supportedModels);
       }
       NodeList preReqs        = e.getElementsByTagName("Prerequisites");
       if(preReqs!=null && preReqs.getLength()!=0){
       // Each prerequisite is trimmed, localised and appended after any information text, so the
       // list starts with the general note when one was found. Without a Prerequisites element the
       // Prerequisites key is left out, even if information text was collected.
       NodeList elementsByTagName   = ((Element) preReqs.item(0)).getElementsByTagName("prerequisite");
       for (int j = 0; j < elementsByTagName.getLength(); j++){
        preRequisites.add(NmsUtil.GetString(elementsByTagName.item(j).getTextContent().trim()));
       }
       detailsAndPrereqs.put("Prerequisites", preRequisites);
       }
       return detailsAndPrereqs;
       }
       }
       }
       return null;
      }
      
    /**
     * Groups the graphs defined for a device type by monitor group: each group name maps to a list
     * of maps holding ID, DisplayName and isSelected, where isSelected is "true" when the graph ID
     * is already associated with deviceName.
     */
    public Map getAllStorageMonitors(String deviceType,String deviceName) throws Exception{
        Map returnMap = new HashMap();
        Connection con = null;
        DataSet ds = null;
        try{
        // graphvec is tested with the Long graph ID as key, so the Properties from
        // getGraphIDSAssociatedWithAgent must use Long keys for isSelected to become "true".
        Properties graphvec = APIDBUtil.getInstance().getGraphIDSAssociatedWithAgent(deviceName); 
        /**
         * SELECT StorageModelToGraph.GRAPHID , GRAPHDETAILS.DISPLAYNAME , MONITORDETAILS.NAME FROM StorageModelToGraph  
         * INNER JOIN GRAPHDETAILS ON StorageModelToGraph.GRAPHID = GRAPHDETAILS.GRAPHID  
         * INNER JOIN STORAGEGRAPHS ON GRAPHDETAILS.GRAPHID = STORAGEGRAPHS.GRAPHID  
         * INNER JOIN MONITORDETAILS ON STORAGEGRAPHS.MONITORID = MONITORDETAILS.MONITORID  
         * WHERE StorageModelToGraph.DEVICETYPEID = (SELECT DevicePackage.DEVICETYPEID FROM DevicePackage WHERE DevicePackage.DEVICETYPE = ?)
         */
        SelectQuery query = new SelectQueryImpl(new Table("StorageModelToGraph"));
        SelectQuery subQuery = new SelectQueryImpl(new Table("DevicePackage"));
        Column subColumn = new Column("DevicePackage", "DEVICETYPEID");
        subQuery.addSelectColumn(subColumn);
        subQuery.setCriteria(new Criteria(new Column("DevicePackage", "DEVICETYPE"), deviceType, QueryConstants.EQUAL));
        // The device type ID is compared through a subquery on DevicePackage; if no package has
        // that DEVICETYPE, the criteria matches nothing and the result is empty.
        DerivedColumn column = new DerivedColumn("DEVICETYPEID", subQuery);

        Column graphId = new Column("StorageModelToGraph", "GRAPHID");
        Column displayName = new Column("GRAPHDETAILS", "DISPLAYNAME");
        Column groupName = new Column("MONITORDETAILS", "NAME");
        Column gIdFrmGD = new Column("GRAPHDETAILS", "GRAPHID");
        query.addSelectColumn(graphId);
        query.addSelectColumn(displayName);
        query.addSelectColumn(groupName);

        Criteria joinOne = new Criteria(graphId, gIdFrmGD, QueryConstants.EQUAL);
        Criteria joinTwo = new Criteria(gIdFrmGD, new Column("STORAGEGRAPHS", "GRAPHID"), QueryConstants.EQUAL);
        Criteria joinThree = new Criteria(new Column("STORAGEGRAPHS", "MONITORID"), new Column("MONITORDETAILS", "MONITORID"), QueryConstants.EQUAL);
        query.addJoin(new Join("StorageModelToGraph", "GRAPHDETAILS", joinOne, Join.INNER_JOIN));
        query.addJoin(new Join("GRAPHDETAILS", "STORAGEGRAPHS", joinTwo, Join.INNER_JOIN));
        query.addJoin(new Join("STORAGEGRAPHS", "MONITORDETAILS", joinThree, Join.INNER_JOIN));

        Criteria finalCriteria = new Criteria(new Column("StorageModelToGraph", "DEVICETYPEID"), column, QueryConstants.EQUAL);
        query.setCriteria(finalCriteria);

        RelationalAPI relapi = RelationalAPI.getInstance();
        con = relapi.getConnection();
        ds = relapi.executeQuery(query, con);

        // Columns are read by name; NAME here is MONITORDETAILS.NAME, the only NAME in the select
        // list.
        while (ds.next()) {
            String monitorGroup = String.valueOf(ds.getValue("NAME"));
            Long graphID = (Long)ds.getValue("GRAPHID");
            String graphDisplayName = String.valueOf(ds.getValue("DISPLAYNAME"));
            

            // The first row of a group creates its list and later rows append to it, so graphs
            // keep query order within a group.
            if (returnMap.containsKey(monitorGroup)) {
                List get = (List) (returnMap.get(monitorGroup));
                Map<String, String> innerMap = new HashMap<>();
                innerMap.put("ID", graphID.toString());
                innerMap.put("DisplayName", graphDisplayName);
                if(graphvec.containsKey(graphID)){
                innerMap.put("isSelected", "true");
                }else{
                innerMap.put("isSelected", "false");
                }
                get.add(innerMap);

            } else {
                Map<String, String> innerMap = new HashMap<>();
                innerMap.put("ID", graphID.toString());
                innerMap.put("DisplayName", graphDisplayName);
                if(graphvec.containsKey(graphID)){
                innerMap.put("isSelected", "true");
                }else{
                innerMap.put("isSelected", "false");
                }
                List<Map<String, String>> maps = new ArrayList<>();
                maps.add(innerMap);
                returnMap.put(monitorGroup, maps);
            }
        }
        }catch(Exception e){
            // Errors are logged and the map built so far is returned, so a failure midway gives a
            // partial result instead of an exception.
            out.warning("Exception while fetching storage monitors for the deviceType "+ deviceType +"Message :"+e.getMessage());
            out.throwing(e);
        }
        finally{
            // The data set is closed before the connection, each in its own try so one failure
            // doesn't skip the other.
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception ex) {
                    out.throwing(ex);
                }
            }
          
            if (con != null) {
                try {
                    con.close();
                } catch (Exception exx) {
                    out.throwing(exx);
                }
            }
        }
        return returnMap;
    }
    
    /**
     * Maps a RAID status code string to a label; any code outside "1" to "20", including "0" or "
     * 1" with a space, returns UNKNOWN. A null status throws NullPointerException, as any switch
     * on a null String does.
     */
    public static String getSynologyRaidStatus(String status) {
        switch (status) {
            case "1":
                return "Normal";
            case "2":
                return "Repairing";
            case "3":
                return "Migrating";
            case "4":
                return "Expanding";
            case "5":
                return "Deleting";
            case "6":
                return "Creating";
            case "7":
                return "RaidSyncing";
            case "8":
                return "RaidParityChecking";
            case "9":
                return "RaidAssembling";
            case "10":
                return "Canceling";
            case "11":
                return "Degrade";
            case "12":
                return "Crashed";
            case "13":
                return "DataScrubbing";
            case "14":
                return "RaidDeploying";
            case "15":
                return "RaidUnDeploying";
            case "16":
                return "RaidMountCache";
            case "17":
                return "RaidUnmountCache";
            case "18":
                return "RaidExpandingUnfinishedSHR";
            case "19":
                return "RaidConvertSHRToPool";
            case "20":
                return "RaidMigrateSHR1ToSHR2";                
            default:
                return UNKNOWN;
        }
    }
    
    /**
     * Same scheme for disk status codes "1" to "5"; other codes give UNKNOWN and null throws.
     */
    public static String getSynologyDiskStatus(String status) {
        switch (status) {
            case "1":
                return "Normal";
            case "2":
                return "Initialized";
            case "3":
                return "NotInitialized";
            case "4":
                return "SystemPartitionFailed";
            case "5":
                return "Crashed";
            default:
                return UNKNOWN;
        }
    }
    
    /**
     * Power supply codes "1" to "3"; the fallback is the literal "Not-Available", which differs
     * from the NOT_AVAILABLE constant.
     */
    public static String getSynologyPowerSupplyStatus(String status) {
        switch (status) {
            case "1":
                return "Normal";
            case "2":
                return "Poor";
            case "3":
                return "Disconnected";
            default:
                return "Not-Available";
        }
    }
    
    /**
     * Returns MININTERVAL for the pair of the device's template and the graph name, or -1 when no
     * row matches or any step fails.
     */
    public static long getMinimumInterval(String deviceName,String graphName) {
        long minInterval = -1;
        try {
            TopoAPI topoAPI = (TopoAPI) NmsUtil.getAPI("TopoAPI");
            // The template is the MO's type, so deviceName must name an existing MO for the query
            // to run.
            ManagedObject obj = topoAPI.getByName(deviceName);//* Fetch the device template from MO by name.
            String deviceType = obj.getType();
                /**
                 * SELECT StorageModelToGraph.MININTERVAL, StorageModelToGraph.DEVICETYPEID, StorageModelToGraph.GRAPHID 
                 * FROM StorageModelToGraph 
                 * WHERE (StorageModelToGraph.DEVICETYPEID = (SELECT DevicePackage.DEVICETYPEID FROM DevicePackage WHERE DevicePackage.DEVICETYPE = ? ) 
                 * and 
                 * StorageModelToGraph.GRAPHID = (SELECT GRAPHDETAILS.GRAPHID FROM GRAPHDETAILS WHERE GRAPHDETAILS.GRAPHNAME = ? ))
                 */
                SelectQuery query = new SelectQueryImpl(new Table("StorageModelToGraph"));
                query.addSelectColumn(new Column("StorageModelToGraph", "MININTERVAL"));
                query.addSelectColumn(new Column("StorageModelToGraph", "DEVICETYPEID"));
                query.addSelectColumn(new Column("StorageModelToGraph", "GRAPHID"));

                SelectQuery subQuery = new SelectQueryImpl(new Table("DevicePackage"));
                subQuery.addSelectColumn(new Column("DevicePackage", "DEVICETYPEID"));

                subQuery.setCriteria(new Criteria(new Column("DevicePackage", "DEVICETYPE"), deviceType, QueryConstants.EQUAL));
                DerivedColumn column = new DerivedColumn("DERIVEDCOLUMN", subQuery);

                SelectQuery subQuery1 = new SelectQueryImpl(new Table("GRAPHDETAILS"));
                subQuery1.addSelectColumn(new Column("GRAPHDETAILS", "GRAPHID"));
                subQuery1.setCriteria(new Criteria(new Column("GRAPHDETAILS", "GRAPHNAME"), graphName, QueryConstants.EQUAL));
                DerivedColumn column1 = new DerivedColumn("DERIVEDCOLUMN1", subQuery1);

                Criteria deviceTypeID = new Criteria(new Column("StorageModelToGraph", "DEVICETYPEID"), column, QueryConstants.EQUAL);
                Criteria graphID = new Criteria(new Column("StorageModelToGraph", "GRAPHID"), column1, QueryConstants.EQUAL);
                // Both IDs come from subqueries that must each yield a single value; the two
                // conditions are ANDed.
                Criteria finalCriteria = deviceTypeID.and(graphID);

                query.setCriteria(finalCriteria);
                DataObject db = DataAccess.get(query);
                if (db != null && !db.isEmpty()) {
                    
                    Row firstRow = db.getFirstRow("StorageModelToGraph");
                    // Only the first matching row is used; a null MININTERVAL fails on unboxing,
                    // is logged like any other error, and leaves -1.
                    minInterval = (Long) firstRow.get("MININTERVAL");
                }
        } catch (Exception e) {
            out.warning("Exception occured while fetching minimum polling time for a graph of the device "
                    + deviceName + "Message is "+e.getMessage());
            out.throwing(e);
        }
        return minInterval;

    }
    
    /**
     * Records, for each MO in moNames that has DISK children, one UMDSTORAGEDATA row with the
     * template name, disk count and MO ID. Existing rows for the same name and MO ID are left as
     * they are, so a device's count is written once. moNames keys must be the MO names stored as
     * the disks' PARENTKEY.
     */
    public static void addIntoUMDStorageData(Map<String,OpManagerObject> moNames) {
        Connection con = null;
        DataSet ds = null;
        try{            
            SelectQuery umdTableQuery = new SelectQueryImpl(new Table("UMDSTORAGEDATA"));
            umdTableQuery.addSelectColumn(new Column("UMDSTORAGEDATA", "*"));
            // The whole table is loaded once so the existence checks below run in memory, and new
            // rows are added to this same DataObject.
            DataObject umdObject = DataAccess.get(umdTableQuery);
            /**
            * SELECT COUNT(ManagedObject.NAME) DiskCount , ManagedObject.PARENTKEY FROM ManagedObject WHERE ( ManagedObject.TYPE = 'DISK' AND ManagedObject.PARENTKEY IN  ( <parentKeyValues> )  ) GROUP BY ManagedObject.PARENTKEY
            */    
            SelectQuery query = new SelectQueryImpl(new Table("ManagedObject"));
            Column nameColumn = new Column("ManagedObject", "NAME").count();
            nameColumn.setColumnAlias("DiskCount");
            query.addSelectColumn(nameColumn);
            Column parentKey = new Column("ManagedObject", "PARENTKEY");
            query.addSelectColumn(parentKey);

            Criteria typeCrit = new Criteria(new Column("ManagedObject", "TYPE"), "DISK", QueryConstants.EQUAL);   
            // Only disks whose parent key is among the given MO names are counted, grouped per
            // parent.
            typeCrit = typeCrit.and(new Criteria(parentKey, moNames.keySet().toArray() , QueryConstants.IN));
            query.setCriteria(typeCrit);

            List groupByColumns = new ArrayList();
            groupByColumns.add(parentKey);
            query.setGroupByClause(new GroupByClause(groupByColumns));

            RelationalAPI relApi = RelationalAPI.getInstance();
            con = relApi.getConnection();
            ds = relApi.executeQuery(query, con);
            long diskCount = -1;
            while(ds.next()) {
                diskCount = ds.getAsLong("DiskCount");
                // Each group's parent key maps back to its OpManagerObject, whose type is stored
                // as NAME.
                OpManagerObject obj = moNames.get(ds.getAsString("PARENTKEY"));
                String templateName = obj.getType();
                Long moId = obj.getMoID();
                Criteria templateNameCriteria = new Criteria(new Column("UMDSTORAGEDATA","NAME"), templateName, QueryConstants.EQUAL);
                templateNameCriteria  = templateNameCriteria.and(new Criteria(new Column("UMDSTORAGEDATA","MOID"), moId, QueryConstants.EQUAL));
                Iterator rows = umdObject.getRows("UMDSTORAGEDATA",templateNameCriteria);
                // A row is skipped when the in-memory table already holds one for this template
                // and MO ID.
                if(rows!=null && rows.hasNext() || diskCount==-1) { // Already exist need to skip
                    continue;
                } else {
                Row row = new Row("UMDSTORAGEDATA");
                row.set("NAME", templateName);
                row.set("COUNT", diskCount);
                row.set("MOID",moId);
                umdObject.addRow(row);
                }
            }            
            // The updated DataObject is saved through a clone, and on role 2 the original is then
            // passed to MonitorNotifier.
            DataAccess.update((DataObject) umdObject.clone());
            if (NmsUtil.getServerRole() == 2) {
                MonitorNotifier.sendData(umdObject, 376, 1, 1);
            }
        } catch(Exception ex) {
            out.warning("Exception occurred while dumping into UMDSTORAGEDATA , Message : " + ex.getMessage());
            out.throwing(ex);
        } finally {
            // The connection is closed before the data set here; close errors are printed and
            // ignored.
            if(con != null) {
                try {
                    con.close();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(ds!=null) {
                try {
                    ds.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * This method is used for updating the Resource credential association for the given
     * Device and storage Type
     * @param deviceName
     * @param credentialsFromAPI 
     * @return map holding the result message and the failed protocols, if any
     */
    public static Map testStorageDeviceConnection(String deviceName, Properties credentialsFromAPI) {
        // Validates the credential names in credentialsFromAPI against the template's provider
        // list, runs a connection test, and on success replaces the device's credential
        // associations. The returned map holds "result" with either "message" or "error", plus
        // "protocol" with per-protocol failures when a protocol failed or a mandatory credential
        // key was missing.
        Map toRet = new HashMap();
        Map protocolMap = new HashMap();
        Map messageMap = new HashMap();
        List<Criteria> criteriaListToDelete = new ArrayList();
        String mandatoryCredentialListFromSanSeed;
        // The generic association failure is set first so every early return carries an error
        // text.
        messageMap.put("error", NmsUtil.GetString("webclient.admin.pwd.association.failure"));
        try {
            OpManagerObject opmObj = APIUtil.getInstance().getMO(deviceName);
            String deviceTemplate = opmObj.getType();
            SANSeed deviceProp = SANSeedParser.getInstance().getStorageDeviceByType(deviceTemplate);
            // provider is the template's mandatory protocol list, one protocol or several joined
            // by "-", e.g. "SNMP-CLI".
            mandatoryCredentialListFromSanSeed = (String) deviceProp.getProperty("provider");
            // Missing mandatory keys are written into protocolMap as "false"; because a non-empty
            // protocolMap fails the call at the end, such a gap fails it even when the connection
            // test passes.
            String credName = checkPropertiesForValidCredentials(protocolMap, credentialsFromAPI, mandatoryCredentialListFromSanSeed);
            // Both the camel-case and the leading-capital key spellings are accepted, camel case
            // first.
            String snmpCredentialName = credentialsFromAPI.containsKey("snmpCredentialName") ? credentialsFromAPI.getProperty("snmpCredentialName") : credentialsFromAPI.getProperty("SnmpCredentialName");
            FillCredentialDetails fcd = new FillCredentialDetails();
            // Stops early when no mandatory credential was named or fcd.checkName returns true for
            // it, putting the name into the localised message.
            if (credName == null || fcd.checkName(credName)) {
                messageMap.put("error", NmsUtil.GetString("webclient.api.adddevice.crednotexist").replace("[{0}]", " " + credName));
                toRet.put("result", messageMap);
                return toRet;
            }
            if (snmpCredentialName != null && !snmpCredentialName.equalsIgnoreCase("none") && fcd.checkName(snmpCredentialName)) {
                messageMap.put("error", NmsUtil.GetString("webclient.api.adddevice.crednotexist").replace("[{0}]", " " + snmpCredentialName));
                toRet.put("result", messageMap);
                return toRet;
            }
            // If the provider list includes SNMP, an SNMP credential given as "none" is rejected
            // before any test.
            if (mandatoryCredentialListFromSanSeed.toLowerCase().contains("snmp") && snmpCredentialName != null && snmpCredentialName.equalsIgnoreCase("none")) {
                messageMap.put("error", NmsUtil.GetString("opstor.inventory.snmp.credential.select"));
                toRet.put("result", messageMap);
                return toRet;
            }
            if (!toRet.isEmpty()) {
                return toRet;
            }

            Properties props = new Properties();
            // The test properties carry the API credential under credentialName or the CLI
            // credential under cli; a provider with neither gets only the SNMP entry below.
            if(mandatoryCredentialListFromSanSeed.contains("StorageAPI")) {
                props.setProperty("credentialName", credName);
            }
            else if(mandatoryCredentialListFromSanSeed.contains("CLI")) {
                props.setProperty("cli", credentialsFromAPI.containsKey("storageCliCredentialName") ? credentialsFromAPI.getProperty("storageCliCredentialName") : credentialsFromAPI.getProperty("StorageCliCredentialName"));
            }
            // The SNMP credential's VERSION picks the key: text containing "v1/v2" uses snmpv1,
            // any other version snmpv3; when no row is found, no SNMP entry is added.
            Row row = CredentialsUtil.getInstance().getOpStorCredentials("SNMP",snmpCredentialName);
            if(row!= null){
                String snmpVersion = ((String)row.get("VERSION")).toLowerCase();
                if(snmpVersion.contains("v1/v2")) {
                    props.setProperty("snmpv1", snmpCredentialName);
                }
                else {
                    props.setProperty("snmpv3", snmpCredentialName);
                }
            }
            StorageException exception = new StorageException();
            DataObject dataObject = DataAccess.constructDataObject();
            // One connection test covers the whole provider list, using the device IP and the
            // prepared properties.
            boolean testConnection = new SANDiscoveryUtil().testConnection(props, opmObj.getIpAddress(), mandatoryCredentialListFromSanSeed, deviceTemplate, credName , exception);
            long mandatoryCredentialId = fcd.getCredentialID(credName);
            // For combined providers a pass associates the SNMP credential plus the CLI or
            // StorageAPI one, and a failure marks those same protocols false.
            if (mandatoryCredentialListFromSanSeed.contains("-")) {
                if (testConnection) {
                    long snmpCredentialId = fcd.getCredentialID(snmpCredentialName);
                    criteriaListToDelete.add(associateStorageCredentials(dataObject, opmObj.getMoID(), snmpCredentialId, "SNMP"));
                    if (mandatoryCredentialListFromSanSeed.contains("CLI")) {
                        criteriaListToDelete.add(associateStorageCredentials(dataObject, opmObj.getMoID(), mandatoryCredentialId, "CLI"));
                    } else if (mandatoryCredentialListFromSanSeed.contains("StorageAPI")) {
                        criteriaListToDelete.add(associateStorageCredentials(dataObject, opmObj.getMoID(), mandatoryCredentialId, "StorageAPI"));
                    }
                } 
                else {
                        protocolMap.put("SNMP", testConnection);
                        if (mandatoryCredentialListFromSanSeed.contains("CLI")) {
                            protocolMap.put("CLI", testConnection);
                        } else if (mandatoryCredentialListFromSanSeed.contains("StorageAPI")) {
                            protocolMap.put("StorageAPI", testConnection);
                        }
                    }
            } 
            else {
                // For a single protocol the whole provider string serves as both the credential
                // type and the protocolMap key.
                if (testConnection) {
                    criteriaListToDelete.add(associateStorageCredentials(dataObject, opmObj.getMoID(), mandatoryCredentialId, mandatoryCredentialListFromSanSeed));
                } else {
                    protocolMap.put(mandatoryCredentialListFromSanSeed, testConnection);
                }
            }
            // A named SNMP credential on a template whose provider list lacks SNMP is tested on
            // its own and, if it works, also associated and pushed to the MO and its child
            // elements.
            if (snmpCredentialName != null && !snmpCredentialName.equalsIgnoreCase("none")) {
                if (!protocolMap.containsKey("SNMP") && !mandatoryCredentialListFromSanSeed.contains("SNMP")) {
                    CredentialTest snmpTest = new CredentialTest();
                    boolean snmpTestConnection = Boolean.valueOf(snmpTest.checkSnmp(opmObj.getIpAddress(), snmpCredentialName));
                    if (snmpTestConnection) {
                        long snmpCredentialId = fcd.getCredentialID(snmpCredentialName);
                        criteriaListToDelete.add(associateStorageCredentials(dataObject, opmObj.getMoID(), snmpCredentialId, "SNMP"));
                        DataObject snmpCredentialDO = CredentialsUtil.getInstance().getSnmpCredentialDO(snmpCredentialName);
                        // A credential with a SnmpCredentialDetails row is handled as v1/v2 and
                        // its community, port, timeout, retries and version are copied into MO
                        // properties; otherwise the SNMPV3CREDENTIALDETAILS row is used.
                        Iterator ite = snmpCredentialDO.getRows("SnmpCredentialDetails");
                        Properties moSnmpProps = new Properties();
                        if (ite.hasNext()) {
                            Row credRow = (Row) ite.next();
                            moSnmpProps.setProperty("community", credRow.getOriginalValue("READCOMMUNITY").toString());
                            moSnmpProps.setProperty("writeCommunity", credRow.getOriginalValue("WRITECOMMUNITY").toString());
                            moSnmpProps.setProperty("snmpport", credRow.getOriginalValue("PORT").toString());
                            moSnmpProps.setProperty("snmpTimeout", credRow.getOriginalValue("TIMEOUT").toString());
                            moSnmpProps.setProperty("snmpRetries", credRow.getOriginalValue("RETRIES").toString());
                            moSnmpProps.setProperty("version", credRow.getOriginalValue("VERSION").toString());
                            moSnmpProps.setProperty("isSNMP", "true");
                            BulkOperationsUtil.getInstance().updateSnmpPropForMOandChildElements(deviceName, moSnmpProps);
                        } else {
                            ite = snmpCredentialDO.getRows("SNMPV3CREDENTIALDETAILS");
                            Row v3Row = (Row)ite.next();
                            Properties propss = new Properties();
                            propss.put("NEWCREDPROPS", v3Row);
                            propss.setProperty("username", v3Row.getOriginalValue("USERNAME").toString());
                            propss.setProperty("contextname", v3Row.getOriginalValue("CONTEXTNAME").toString());
                            propss.setProperty("port", v3Row.getOriginalValue("PORT").toString());
                            propss.setProperty("timeout", v3Row.getOriginalValue("TIMEOUT").toString());
                            propss.setProperty("retries", v3Row.getOriginalValue("RETRIES").toString());
                            propss.setProperty("isSNMP", "true");
                            long credId = (Long) snmpCredentialDO.getRow("SNMPV3CREDENTIALDETAILS").get("CREDENTIALID");
                            // When isItNewSnmpCredentialForDevice returns false, the properties
                            // built by getV3Props are passed to updateMOandChildElements instead
                            // of propss.
                            int action = CredentialsUtil.getInstance().isItNewSnmpCredentialForDevice(opmObj.getMoID(), credId) ? 1 : 0;
                            if (action == 0) {
                                propss.put("NEWPROPS", SnmpV3CredentialManager.getInstance().getV3Props(v3Row));
                            }
                            SnmpV3CredentialManager.getInstance().updateMOandChildElements(opmObj.getMoID(), propss.containsKey("NEWPROPS") ? (Properties) propss.get("NEWPROPS") : propss);
                        }
                        // Global SNMP changes are applied with the credential ID for both the
                        // v1/v2 and the v3 path.
                        new FillCredentialDetails().doSNMPGlobalrelatedChanges(snmpCredentialId, opmObj.getMoID());
                    } else {
                        out.fine("SNMP test connection failed for credential : " + snmpCredentialName);
                        protocolMap.put("SNMP", snmpTestConnection);
                    }
                }
            }
            // protocolMap may hold Boolean false from the tests and String "false" from the key
            // check; either way a non-empty map fails the call.
            if (!protocolMap.isEmpty()) {
                toRet.put("protocol", protocolMap);
            }
            // Only when nothing failed are the old associations deleted and the new rows added;
            // deleting first means each credential table touched ends up with the new row for this
            // MOID.
            if(toRet.isEmpty()) {
                for(Criteria criteria : criteriaListToDelete) {
                    DataAccess.delete(criteria);
                }
                messageMap = new HashMap();
                DataAccess.add(dataObject);
                messageMap.put("message", NmsUtil.GetString("webclient.fwa.credential.update.success"));
                toRet.put("result", messageMap);
                // With the watchdog enabled, a background action is raised using the provider text
                // uppercased as a Protocols name; any error there is logged and the success result
                // stands.
                if (FailedPDUtil.isWatchDogEnabled()) {
                    try {
                        FailedPDUtil.getInstance().reactForBackgroundAction(new FailedPDBackgroundActions(deviceName, Protocols.valueOf(mandatoryCredentialListFromSanSeed.toUpperCase()),
                                "_CredentialUpdated"));
                    } catch (Exception ex) {
                        out.throwing(ex);
                    }
                }
                
            }
            else {
                messageMap.put("error", NmsUtil.GetString("webclient.testconnection.failed"));
                toRet.put("result", messageMap);
            }
        } catch(Exception e) {
            out.throwing(e);
            messageMap.put("error", NmsUtil.GetString("webclient.admin.pwd.association.failure"));
            toRet.put("result", messageMap);
        }
        return toRet;
    }
    
    /**
     * Splits the provider list on "-" and checks each known protocol's key in either spelling.
     * Missing keys are recorded as protocol -> "false" in toRet, and unknown protocol names are
     * ignored. Returns the first name found in list order: "SNMP-CLI" with only snmpCredentialName
     * set records CLI as "false" and returns the SNMP credential name.
     */
    public static String checkPropertiesForValidCredentials(Map toRet,Properties credentialsFromAPI, String mandatoryCredentialListFromSanSeed) {
        String credentialName = null;
        for(String mandatoryCredential : mandatoryCredentialListFromSanSeed.split("-")) {
            String credentialKey = null;
            String credentialKeyDcm = null;
            switch(mandatoryCredential) {
                case "SNMP":
                    credentialKey = "snmpCredentialName";
                    credentialKeyDcm = "SnmpCredentialName";
                    break;
                case "SMI":
                    credentialKey = "smiCredentialName";
                    credentialKeyDcm = "SmiCredentialName";
                    break;
                case "CLI":
                    credentialKey = "storageCliCredentialName";
                    credentialKeyDcm = "StorageCliCredentialName";
                    break;
                case "StorageAPI":
                    credentialKey = "storageApiCredentialName";
                    credentialKeyDcm = "StorageApiCredentialName";
                    break;
                case "NetAppAPI":
                    credentialKey = "netappApiCredentialName";
                    credentialKeyDcm = "NetappApiCredentialName";
                    break;
                default:
                    break;
            }
            if(credentialKey != null) {
                if(!(credentialsFromAPI.containsKey(credentialKey) || credentialsFromAPI.containsKey(credentialKeyDcm))){
                    toRet.put(mandatoryCredential, "false");
                }
                else {
                    // Only the first name found is kept; later protocols can still record a
                    // missing key but never replace it.
                    if(credentialName==null) {
                        credentialName = String.valueOf(credentialsFromAPI.containsKey(credentialKey) ? credentialsFromAPI.get(credentialKey) : credentialsFromAPI.get(credentialKeyDcm));
                    }
                }
            }
        }
        return credentialName;
    }
    
    /**
     * Adds a MOID and CREDENTIALID row to dataObject without saving it, and returns a criteria
     * matching every row of that table for this MOID so the caller can delete the old association
     * first. credentialType must be a key of getCredentialTypeVsTableMap, otherwise tableName is
     * null.
     */
    public static Criteria associateStorageCredentials(DataObject dataObject, long deviceId, long credentialId, String credentialType) throws Exception {
        String tableName = StorageAPIConstants.getCredentialTypeVsTableMap().get(credentialType);
        Criteria criteria = new Criteria(new Column(tableName, "MOID"), deviceId, QueryConstants.EQUAL);
        Row row = new Row(tableName);
        row.set("MOID", deviceId);
        row.set("CREDENTIALID", credentialId);
        dataObject.addRow(row);
        return criteria;
    }
    
    /**
     * Keeps whole seconds only: 125400 ms gives "2 minutes and 5 seconds."; hours stay as minutes,
     * so 3600000 ms gives 60 minutes.
     */
    public static String getTotalTime(long totalTimeInMs) {
        long minutes = totalTimeInMs / 1000 / 60;
        long remainingSeconds = totalTimeInMs / 1000 % 60;
        return minutes + " minutes and " + remainingSeconds + " seconds.";
    }
    
    /**
     * Delegates with isMonitorProfile false, so intervals keep their stored units and no threshold
     * data is read.
     */
    public Map getStorageTemplateGraphs(Properties prop, String templatename) {
        return getStorageTemplateGraphs(prop, templatename, Boolean.FALSE);
    }
    
    /**
     * Builds monitor group -> list of graph maps for a device template, joining each graph with
     * its poll template, protocol, storage graph and monitor rows. An unknown template or any
     * error gives an empty or partial map.
     */
    public Map getStorageTemplateGraphs(Properties prop, String templatename, boolean isMonitorProfile){
        Map toRet = new HashMap();
        try{
            DevicePackageHandler handler = DevicePackageHandler.getInstance();
            Map<String,Long> deviceTypeMap = handler.getDeviceTypeMap();
            // getOrDefault yields -1 for a template missing from DevicePackageHandler's map, which
            // skips the query.
            long deviceTypeId = deviceTypeMap.getOrDefault(templatename, -1l);
            if(deviceTypeId != -1){
                SelectQuery query = new SelectQueryImpl(new Table("GRAPHDETAILS"));
                query.addSelectColumn(new Column("GRAPHDETAILS", "*"));
                query.addSelectColumn(new Column("POLLDATATEMPLATE", "*"));
                query.addSelectColumn(new Column("StorageModelToGraph", "*"));
                query.addSelectColumn(new Column("STORAGEGRAPHS", "*"));
                query.addSelectColumn(new Column("MONITORDETAILS", "*"));
                query.addSelectColumn(new Column("PROTOCOLDETAILS", "*"));
                // Threshold data is joined only for monitor profiles, using join type 1 instead of
                // INNER_JOIN; a graph without a threshold row gets thresholdEnabled "false".
                if(isMonitorProfile)
                    query.addSelectColumn(new Column("THRESHOLDTEMPLATE", "*"));

                Column graphId = new Column("StorageModelToGraph", "GRAPHID");
                Column gIdFrmGD = new Column("GRAPHDETAILS", "GRAPHID");

                Criteria gdToPdt = new Criteria(gIdFrmGD, new Column("POLLDATATEMPLATE", "GRAPHID"), QueryConstants.EQUAL);
                Criteria gdToSmg = new Criteria(gIdFrmGD, graphId, QueryConstants.EQUAL);
                Criteria gdToSg = new Criteria(gIdFrmGD, new Column("STORAGEGRAPHS", "GRAPHID"), QueryConstants.EQUAL);
                Criteria gdToTt = null;
                
                if(isMonitorProfile)
                    gdToTt = new Criteria(gIdFrmGD, new Column("THRESHOLDTEMPLATE", "GRAPHID"), QueryConstants.EQUAL);
                
                Criteria sgToMd = new Criteria(new Column("STORAGEGRAPHS", "MONITORID"), new Column("MONITORDETAILS", "MONITORID"), QueryConstants.EQUAL);
                Criteria pdtTopd = new Criteria(new Column("POLLDATATEMPLATE", "PROTOCOLID"), new Column("PROTOCOLDETAILS", "PROTOCOLID"), QueryConstants.EQUAL);          
                query.addJoin(new Join("GRAPHDETAILS", "POLLDATATEMPLATE", gdToPdt, Join.INNER_JOIN));
                query.addJoin(new Join("POLLDATATEMPLATE", "PROTOCOLDETAILS", pdtTopd, Join.INNER_JOIN));
                query.addJoin(new Join("GRAPHDETAILS", "StorageModelToGraph", gdToSmg, Join.INNER_JOIN));
                query.addJoin(new Join("GRAPHDETAILS", "STORAGEGRAPHS", gdToSg, Join.INNER_JOIN));
                query.addJoin(new Join("STORAGEGRAPHS", "MONITORDETAILS", sgToMd, Join.INNER_JOIN));
                if(isMonitorProfile)
                    query.addJoin(new Join("GRAPHDETAILS", "THRESHOLDTEMPLATE", gdToTt, 1));
                
                Criteria finalCriteria = new Criteria(new Column("StorageModelToGraph", "DEVICETYPEID"), deviceTypeId, QueryConstants.EQUAL);
                query.setCriteria(finalCriteria);
                
                DataObject dataObject = DataAccess.get(query);
                
                if(dataObject != null && !dataObject.isEmpty()){
                    // Related rows are reached by navigating from each GRAPHDETAILS row through
                    // the joins, so every inner join must match for a graph to appear.
                    Iterator<Row> iter = dataObject.getRows("GRAPHDETAILS");
                    while(iter.hasNext()){
                        Row gdRow = iter.next();
                        
                        Row sgRow = dataObject.getRow("STORAGEGRAPHS", gdRow);
                        
                        Row mdRow = dataObject.getRow("MONITORDETAILS", sgRow);
                        
                        Row pdtRow = dataObject.getRow("POLLDATATEMPLATE", gdRow);
                        
                        Row pdRow = dataObject.getRow("PROTOCOLDETAILS", pdtRow);
                        
                        String monitorGroup = (String) mdRow.get("NAME");
                        
                        long monitorId = (long) mdRow.get("MONITORID");
                        
                        // getOrDefault plus the put below builds each group's list; once stored,
                        // the same list object keeps receiving entries.
                        List monitorList = (List) toRet.getOrDefault(monitorGroup, new ArrayList());
                        
                        long graphid = (long) gdRow.get("GRAPHID");
                        
                        Map graphMap = new HashMap();
                        graphMap.put("DISPLAYNAME", (String) gdRow.get("DISPLAYNAME"));
                        graphMap.put("Description", (String) gdRow.get("DESCRIPTION"));
                        graphMap.put("GRAPHID", graphid);
                        graphMap.put("Protocol", (String) pdRow.get("PROTOCOLNAME"));
                        
                        if(isMonitorProfile) {
                            // For monitor profiles TIMEINTERVAL is divided by 60 with long
                            // division, e.g. 300 gives 5 and 90 gives 1; otherwise it is passed
                            // unchanged.
                            graphMap.put("interval", (long)pdtRow.get("TIMEINTERVAL")/60);
                            graphMap.put("oid", (String) pdtRow.get("oid"));
                            Row thresholdTempRow = dataObject.getRow("THRESHOLDTEMPLATE", gdRow);
                            // When a threshold row exists, thresholdEnabled takes the string form
                            // of its PROTOCOLNAME column.
                            if(thresholdTempRow != null) {
                                graphMap.put("thresholdEnabled", thresholdTempRow.get("PROTOCOLNAME").toString());
                            } else {
                                graphMap.put("thresholdEnabled", "false");
                            }
                        }
                        else{
                            graphMap.put("interval", (long)pdtRow.get("TIMEINTERVAL"));
                        }
                        // Monitor id 78 denotes the custom storage monitors
                        graphMap.put("isCustomGraph",(monitorId == 78 ? "true" : "false"));
                        // isSelected is "true" when prop holds the graph ID as a Long key, so
                        // Properties keyed by String IDs never mark a graph selected.
                        graphMap.put("isSelected", prop.containsKey(graphid)+"");
                        graphMap.put("name", (String)gdRow.get("GRAPHNAME"));
                        
                        monitorList.add(graphMap);
                        
                        toRet.put(monitorGroup, monitorList);
                    }
                }
            } 
            
        } catch(Exception ex){
            out.throwing(ex);
        }

        return toRet;
    }
    
    public static void checkAndDeleteStorageDeviceInfo(OpManagerObject opmObject){
        // Runs only for storage devices and in this order: read disk-to-parent IDs, repair or
        // delete DISK MOs without a parent key, then remove stale MANAGEDOBJECTID entries.
        if(isStorageDevice(opmObject)){
            Map<Long,Long> diskMoidvsRaidMoidMap = getDiskVsRAIDMap();
            updateNullParentKeyDisk(diskMoidvsRaidMoidMap);
            deleteStorageStaleInfo();
        }
    }
    
    public static Map<Long,Long> getDiskVsRAIDMap(){
        Map<Long,Long> toRet = new HashMap();
        try{
            // Reads every SANDiskDrive row; each DISK_ID maps to its PARENT_ID and a later
            // duplicate DISK_ID overwrites an earlier one.
            SelectQuery sq = new SelectQueryImpl(new Table("SANDiskDrive"));
            sq.addSelectColumn(new Column("SANDiskDrive", "PARENT_ID"));
            sq.addSelectColumn(new Column("SANDiskDrive", "DISK_ID"));
            DataObject dataObj = DataAccess.get(sq);
            if(dataObj != null && !dataObj.isEmpty()){
                Iterator<Row> iter = dataObj.getRows("SANDiskDrive");
                
                while(iter.hasNext()){
                    Row diskRow = iter.next();
                                        
                    // Both columns are cast to long, so a null in either throws and ends the scan,
                    // keeping the entries read so far.
                    toRet.put((long)diskRow.get("DISK_ID"),(long)diskRow.get("PARENT_ID"));
                }
            }
        }catch(Exception ex){
            out.throwing(ex);
        }
        return toRet;
    }
    
    /**
     * For each DISK MO with no usable parent key, either restores PARENTKEY to the name of the
     * parent found through diskMoidvsRaidMoidMap and the device cache, or deletes the MO when no
     * parent can be found. Deletes run before updates, and each update is tried on its own. A null
     * map does nothing.
     */
    public static void updateNullParentKeyDisk(Map<Long,Long> diskMoidvsRaidMoidMap){
        if(diskMoidvsRaidMoidMap != null){
            List<Long> toDeleteMoid = new ArrayList();
            Map<String,List<Long>> updateKeyMap = new HashMap();
            try{
                SelectQuery sq = new SelectQueryImpl(new Table("ManagedObject"));
                sq.addSelectColumn(new Column("ManagedObject", "NAME"));
                sq.addSelectColumn(new Column("ManagedObject", "OWNERNAME"));
                sq.addSelectColumn(new Column("ManagedObject", "PARENTKEY"));
                sq.addSelectColumn(new Column("ManagedObject", "TYPE"));
                sq.addSelectColumn(new Column("ManagedObject", "MOID"));
                sq.setCriteria(new Criteria(new Column("ManagedObject","TYPE"),"DISK",QueryConstants.EQUAL));

                DataObject dataObj = DataAccess.get(sq);
                
                if(dataObj != null && !dataObj.isEmpty()){
                    Iterator<Row> iter = dataObj.getRows("ManagedObject");
                    while(iter.hasNext()){
                        Row row = iter.next();
                        
                        Object parentKey = row.get("PARENTKEY");
                        // A parent key counts as missing when null, blank or the text "null" in
                        // any case; disks with a real parent key are left alone.
                        if(!(parentKey == null || parentKey.toString().trim().isEmpty() || "null".equalsIgnoreCase(parentKey.toString()))){
                            continue;
                        }
                        long diskMoid = (long) row.get("MOID");
                        if(diskMoidvsRaidMoidMap.containsKey(diskMoid)){
                            long raidMoid = diskMoidvsRaidMoidMap.get(diskMoid);
                            // The parent ID must still be in the device cache: disk 501 mapped to
                            // RAID 12 gets RAID 12's cached name, and if 12 is no longer cached,
                            // disk 501 is deleted.
                            DeviceCache dc = DeviceCacheHandler.getInstance().getDevice(raidMoid);
                            if(dc != null){
                                // Disks are grouped by parent name so one UPDATE per parent sets
                                // all of them.
                                List<Long> moidList = updateKeyMap.getOrDefault(dc.getName(), new ArrayList<Long>());
                                moidList.add(diskMoid);
                                updateKeyMap.put(dc.getName(),moidList);
                            }else{//Let us delete them
                                toDeleteMoid.add(diskMoid);
                            }
                        }else{
                            toDeleteMoid.add(diskMoid);
                        }
                    }
                }
            }catch(Exception ex){
                out.throwing(ex);
            }
            try{
                // Runs even after a failed query, with an empty array if nothing was collected.
                deleteStaleFromMOIDandSANMO(toDeleteMoid.toArray(new Long[toDeleteMoid.size()]));
            }catch(Exception ex){
                out.throwing(ex);
            }
            for(String moName : updateKeyMap.keySet()){//else try to update
                try{
                    List<Long> moidList = updateKeyMap.get(moName);
                    UpdateQuery upq = new UpdateQueryImpl("ManagedObject");
                    upq.setUpdateColumn("PARENTKEY", moName);
                    Criteria criteria = new Criteria(new Column("ManagedObject","MOID"), moidList, QueryConstants.IN);                    
                    upq.setCriteria(criteria);
                    DataAccess.update(upq);
                    // On role 2 each update query is forwarded after it is applied locally.
                    if (NmsUtil.getServerRole() == 2){
                        MonitorNotifier.sendUpdateQuery(upq, 376, 1);
                    }
                }catch(Exception ex){
                    out.throwing(ex);
                }
            }
        }
    }
    
    /**
     * Finds SanManagedObject rows whose NAME no longer exists in ManagedObject and deletes the
     * MANAGEDOBJECTID entries for their DEVICE_ID values.
     */
    public static void deleteStorageStaleInfo(){
        try{
            SelectQuery subQuery = new SelectQueryImpl(new Table("ManagedObject"));
            subQuery.addSelectColumn(new Column("ManagedObject", "NAME"));
            
            DerivedColumn column = new DerivedColumn("NAME", subQuery);
            
            SelectQuery sq = new SelectQueryImpl(new Table("SanManagedObject"));
            sq.addSelectColumn(new Column("SanManagedObject", "*"));
            
            // NOT_IN against a subquery that selects every ManagedObject name.
            Criteria joinOne = new Criteria(new Column("SanManagedObject", "NAME"), column, QueryConstants.NOT_IN);
            sq.setCriteria(joinOne);
            DataObject dataObj = DataAccess.get(sq);
            
            if(dataObj != null && !dataObj.isEmpty()){
                Iterator<Row> iter = dataObj.getRows("SanManagedObject");
                
                List<Long> toDelete = new ArrayList();
                while(iter.hasNext()){
                    Row sanRow = iter.next();
                    toDelete.add((long)sanRow.get("DEVICE_ID"));
                }                
                deleteFromManagedobjectID(toDelete.toArray(new Long[toDelete.size()]));//Removing from ManagedobjectID
            }
        }catch(Exception ex){
            out.throwing(ex);
        }
    }
    /**
     * MANAGEDOBJECTID entries go before the ManagedObject rows for the same IDs; each delete
     * catches and logs its own errors, so the second runs even if the first fails.
     */
    public static void deleteStaleFromMOIDandSANMO(Long[] moid){
            deleteFromManagedobjectID(moid);            
            deleteFromManagedobject(moid);
    }
    public static void deleteFromManagedobjectID(Long[] moid){
        try {
            // Deletes every row whose MOID is in the array; on role 2 the same criteria is
            // forwarded.
            Criteria criteria = new Criteria(new Column("MANAGEDOBJECTID", "MOID"), moid, QueryConstants.IN);
            DataAccess.delete("MANAGEDOBJECTID", criteria);
            if (NmsUtil.getServerRole() == 2){
                MonitorNotifier.sendDeleteCriteria(criteria, 376);
            }
        } catch (Exception ex) {
            out.throwing(ex);
        }    
    }
    
    public static void deleteFromManagedobject(Long[] moid){
        try {
            Criteria criteria = new Criteria(new Column("ManagedObject", "MOID"), moid, QueryConstants.IN);
            DataAccess.delete("ManagedObject", criteria);
            if (NmsUtil.getServerRole() == 2){
                MonitorNotifier.sendDeleteCriteria(criteria, 376);
            }
        } catch (Exception ex) {
            out.throwing(ex);
        }
    }
    
    /**
     * Clears stale entries first, then sets MANAGED and STATE on every MO whose PARENTKEY is
     * moName, that is its children and not moName itself; STATE is 1 when managed and 7 when not.
     */
    public static void setManageStorageDisks(String moName, boolean managedState){ 
        deleteStorageStaleInfo();
        try{
            UpdateQuery raidUpdate = new UpdateQueryImpl("ManagedObject");
            // MANAGED is written as the text "true" or "false".
            raidUpdate.setUpdateColumn("MANAGED", String.valueOf(managedState));
            if(managedState){
                raidUpdate.setUpdateColumn("STATE", 1);
            }else{
                raidUpdate.setUpdateColumn("STATE", 7);
            }
            Criteria raidCrit = new Criteria(new Column("ManagedObject", "PARENTKEY"), moName, QueryConstants.EQUAL);
            raidUpdate.setCriteria(raidCrit);
            DataAccess.update(raidUpdate);

            if (NmsUtil.getServerRole() == 2){
                    MonitorNotifier.sendUpdateQuery(raidUpdate, 376, 1);
            }
        }catch(Exception ex){
            out.throwing(ex);
        }
    }
    
    /**
     * Returns every StorageAdditionalProps row for the MO, or null when the query fails.
     */
    public static DataObject getStorageAdditionalProps(long moid){
        try{
            SelectQuery sq = new SelectQueryImpl(new Table("StorageAdditionalProps"));
            sq.addSelectColumn(new Column("StorageAdditionalProps","*"));
            sq.setCriteria(new Criteria(new Column("StorageAdditionalProps","MOID"),moid,QueryConstants.EQUAL));
            return DataAccess.get(sq);
        }catch(Exception ex){
            out.throwing(ex);            
        }
        return null;
    }
    public static String getProcessResponse(String cmd) {
        // Uses runs of whitespace as the default delimiter.
        return getProcessResponse(cmd, "\\s+");
    }
    public static String getProcessResponse(String cmd,String delim) {
        // cmd is split on runs of whitespace with no quoting rules, so an argument containing a
        // space becomes two arguments; the List overloads pass arguments as given.
        String[] tempArr = cmd.trim().split("\\s+");
        return getProcessResponse(Arrays.asList(tempArr),delim);
    }
    public static String getProcessResponse(List<String> cmdList) {
        return getProcessResponse(cmdList,"\\s+");
    }
    /**
     * Starts the command and returns its standard output as text, or null on error; standard error
     * is not merged into this output.
     */
    public static String getProcessResponse(List<String> cmdList,String delim) {
        Process p = null;
        BufferedReader reader = null;
        ProcessBuilder pb = new ProcessBuilder(cmdList);
        OutputStream writer = null;
        boolean acceptCertificate = false;
        try {
            p = pb.start();
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            int i;
            String output = "";
            // Output is read one character at a time so the certificate prompt can be caught while
            // the process waits for input; reading stops at the prompt or at end of stream.
            while ((i = reader.read()) != -1) {
                output = output + (char) i;
                // When the text "[2] Accept and store" appears, "2" and a line separator are
                // written to the process, then the command is started again from scratch and that
                // second run's output is returned.
                if (output.contains("[2] Accept and store")) {
                    acceptCertificate= true;
                    break;
                }
            }
            out.fine(acceptCertificate + " : " + "SANUtil.acceptCertificate");
            if(acceptCertificate){
                writer = p.getOutputStream();
                writer.write(("2" + System.getProperty("line.separator")).getBytes());
                writer.flush();
                // The recursive call answers again each time the prompt shows; the first process
                // is destroyed in finally once the second run returns.
                output = getProcessResponse(cmdList,delim);
            }
            return output;
        } catch (Exception e) {
            out.throwing(e);
            return null;
        } finally {
            // The process is destroyed whether or not it finished, so only output read before that
            // point counts.
            if (p != null) {
                p.destroy();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
                out.throwing(e);
            }
        }
    }
    
    public static PolledData getPD(String moName,String graphName){
        // Returns the first PolledData with this agent and name; an empty or missing result throws
        // inside the try, is logged, and null is returned.
        PolledData pd = null;
        try{
            Properties pdProps = new Properties();
            pdProps.setProperty("AGENT", moName);
            pdProps.setProperty("NAME", graphName);
            PollAPI pollApi = (PollAPI) NmsUtil.getAPI("PollAPI");
            Vector pds = pollApi.getObjects("PolledData", pdProps);
            pd = (PolledData)pds.get(0);
        }catch(Exception ex){
            out.throwing(ex);
        }
        return pd;
    }
    
    /**
     * Sorts the non-deprecated templates from SANSeedParser by category and maps each template to
     * its provider list. Result keys are providerMap, raid, tapeLibrary and fcswitchMap, and each
     * list keeps the parser's iteration order.
     */
    public static Map getDeviceTemplates(){
        Map resultMap = new HashMap();
        try{
            HashMap providerMap = new HashMap();
            List<String> raidList = new ArrayList(); 
            List<String> tapeList = new ArrayList(); 
            List<String> fcswitchList = new ArrayList(); 
            LinkedHashMap storageDevices = SANSeedParser.getInstance().sanseedProp;
            Set keys = storageDevices.keySet();
            Iterator itr = keys.iterator();
            while (itr.hasNext()) {
                final Object key = itr.next();
                SANSeed deviceProp = (SANSeed) storageDevices.get(key);
                String deviceType = deviceProp.devicetype;
                String categoryName = deviceProp.categoryname;
                // Deprecated templates are left out of both the lists and providerMap.
                if(!deviceProp.isDeprecated) {
                    if(categoryName.equals("RAID")) {
                        raidList.add(deviceType);
                    }
                    else if(categoryName.equals("TapeLibrary")) {
                        tapeList.add(deviceType);
                    }
                    else {
                        fcswitchList.add(deviceType);
                    }
                    providerMap.put(deviceType, deviceProp.provider);
                }
            }
            resultMap.put("providerMap", providerMap);
            resultMap.put("raid", raidList);
            resultMap.put("tapeLibrary", tapeList);
            // fcswitchMap holds a List, like raid and tapeLibrary.
            resultMap.put("fcswitchMap", fcswitchList);
        } catch(Exception e) {
            // On error the returned map may lack some or all of its keys.
            e.printStackTrace();
        }
        return resultMap;
    }

    public static boolean checkStorageDevice(String moName){
        // Same test as isStorageDevice, but the category comes from the device cache by name; a
        // null name returns false, and if getDevice returns null the call on it throws inside the
        // try, is logged, and the result stays false.
        boolean isStorage = false;
        if(moName!=null){
            try {
                DeviceCache dc = DeviceCacheHandler.getInstance().getDevice(moName);
                if (storageTypes.contains(dc.getCategory().toLowerCase())) {
                    isStorage = true;
                }
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return isStorage;
    }

}
