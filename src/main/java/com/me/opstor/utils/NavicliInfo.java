/*
 * Turns the text output of a storage-array command-line tool into record objects held in public
 * fields, plus running capacity totals. parseGetAllResponse hands the whole response to
 * NavicliParser and keeps each section's text in its own string field. parseAllEntityInformation
 * then runs the section parsers in a fixed order, because later parsers read records, tables or
 * string fields that earlier ones build or rewrite. Most parsers cut their section into per-entity
 * blocks at a repeated heading. They turn each block's "key: value" lines into a Properties object
 * and fill one inner-class record per block. parseAdditionalLunInfo and parseStoragePoolInfo take
 * their text as an argument and are called separately; the entity parsers log failures instead of
 * throwing them.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/*
 * Holds the information parsed from the NaviSphere CLI output
 * that is required for modeling.
 */
public class NavicliInfo {

	/**
	 * Static SANLogger shared by the instance parsers and the static helpers below, so the helpers
	 * can log without an instance.
	 */
	public static SANLogger out = new SANLogger(NavicliInfo.class.getName());

	/**
	 * Raw text of each section, set by parseGetAllResponse. Several parsers overwrite their own
	 * field with a marked-up or truncated copy, so after parsing a field may no longer hold the
	 * original section. A null field makes parseAllEntityInformation skip the matching parser.
	 */
	public String agentHostInfoString	= null;
	public String arrayInfoString		= null;
	public String hbaInfoString			= null;
	public String spInfoString			= null;
	public String diskInfoString		= null;
	public String raidLunInfoString		= null;
	public String raidGroupInfoString	= null;
	public String storageGroupInfoString= null;
	public String cacheInfoString		= null;
	public String additionalLunInfoString=null;
	
	
	/**
	 * Running totals, all in GB. parseDiskInfo adds to totalFreeDiskSpace, parseStoragePoolInfo
	 * adds to both pool totals, parseAdditionalLunInfo adds to totalUsedLunCapacity and
	 * parseRaidGroupInfo adds to totalFreeRaidGroupCapacity. No method here resets them, so
	 * running a parser twice on one instance counts its input twice.
	 */
	public double totalFreeDiskSpace=0;
	public double totalFreePoolCapacity=0;
	public double totalUsedPoolCapacity=0;
	public double totalUsedLunCapacity=0;
	public double totalFreeRaidGroupCapacity=0;

	//stats info parse will be conditionally enabled.
	boolean statsInfoParseEnabled=false;

	public NavicliInfo(){
	}

	/**
	 * Set this before calling the parse methods. parseRaidControllerInfo, parseDiskInfo and
	 * parseRaidLunInfo read the flag while they run, and leave their counter fields at zero when
	 * it is off.
	 */
	public void setStatsInfoParseEnabled(boolean enabled){
		statsInfoParseEnabled=enabled;
	}

	public boolean getStatsInfoParseEnabled(boolean enabled){
		return statsInfoParseEnabled;
	}

	/*
	 * Parse the string obtained for all the
	 * entity information.
	 */
	public void parseGetAllResponse (String respStr){

		try {
			// The parser reads the whole response through the reader set below. Once parse
			// returns, each of its nine section objects is turned into text with toString and
			// stored in the matching field. Later steps only ever see these strings, never the
			// parser.
			NavicliParser pm = new NavicliParser();

			BufferedReader in = new BufferedReader(new StringReader(respStr));

			pm.setReader(in);

			pm.parse();

			pm.debug ();

			agentHostInfoString = pm.agentHostInformation.toString();

			arrayInfoString = pm.arrayInformation.toString();

			hbaInfoString = pm.hbaInformation.toString();

			spInfoString = pm.spInformation.toString();

			cacheInfoString = pm.cacheInformation.toString();

			diskInfoString = pm.disksInformation.toString();

			raidLunInfoString = pm.lunInformation.toString();

			raidGroupInfoString  = pm.raidGroupInformation.toString();

			storageGroupInfoString = pm.storageGroupInformation.toString();

		}catch (Exception e){
			out.warning ("NAVICLI GETALL PARSER FAILED !!"+e.getMessage());
			out.throwing ("NAVICLI GETALL PARSER FAILED !!", e.getMessage(), e);
		}
	}


	/**
	 * The order of the calls below matters. parseRaidInfo creates clariionRaidInfo, which the
	 * controller, disk and HBA steps read. The controller step must precede the port step, because
	 * the port step reads the controller's SP name. parseDiskInfo fills lunDiskTable and per-disk
	 * utilization before parseRaidLunInfo reads them. parseHbaInfo truncates hbaInfoString, so it
	 * runs after the port step. parseAdditionalLunInfo needs clariionRaidLunInfoMap from the LUN
	 * step and is left to the caller.
	 */
	public void parseAllEntityInformation () {

		out.fine("parseAllEntityInformation");
		
		// Both the array and the agent sections are needed to build clariionRaidInfo. Several
		// later steps either read it or attach their entities to its name, so nothing is parsed
		// without them.
		if (arrayInfoString == null || agentHostInfoString == null) {
			return;
		}
		
		parseRaidInfo();
		
		if (spInfoString != null) {
			parseRaidControllerInfo();
		}
		
		if (hbaInfoString != null) {
			// The port step reads the part of hbaInfoString from the SPPORT heading onward.
			// parseHbaInfo, further down, cuts that part away in place, so this call has to stay
			// ahead of it.
			parseRaidControllerPortInfo();
		}

		if (diskInfoString != null) {
			parseDiskInfo();
		}

		if (raidGroupInfoString != null) {
			parseRaidGroupInfo();
		}

		if (raidLunInfoString != null) {
			parseRaidLunInfo();
		}

		if (hbaInfoString != null) {
			// parseHbaInfo is the last reader of hbaInfoString. After it runs, the field holds
			// only the text before the SPPORT heading.
			parseHbaInfo();
		}
		
		// The last two steps each sit in their own try, so an exception from one is logged and the
		// other still runs.
		try{
			//Parsing EnclosureInformation.
			if(null!=arrayInfoString){
				out.info("[NaviCliInfo : ParseAllEntityInformation] Array Info String ::"+arrayInfoString);
				parseEnclosure();
			}
		}catch(Exception e){
			out.throwing(e);
			out.warning("[NaviCliInfo : ParseAllEntityInformation] :: while preparing entity for Enclosure Details ::"+e.getMessage());
		}
		
		try{
			   //Parsing the storage group information
			   if(null!=storageGroupInfoString){
				   out.fine("Storage Group Info String ::"+storageGroupInfoString);
				   parseStorageGroupInfo(storageGroupInfoString);
			   }
			   
			   out.info("[NaviCliInfo -parseAllEntityInformation]Completed Processing Storage Group Information :");
		}catch(Exception e){
			out.throwing(e);
			out.warning("[NaviCliInfo : ParseAllEntityInformation]  :: error while preparing entity for Storage Group Information Details ::"+e.getMessage());
		}
	}

	/**
	 * Root record for the whole array. parseRaidInfo sets the identity fields, and parseDiskInfo
	 * adds the capacity sums and the drive count.
	 */
	public class ClariionRaidInfo {
		public String name;
		public String location;
		public String fwVer;
		public String model;
		public String serialNo;
		public String wwn;
		public double raidCapacity = 0;	// summed in GB, converted to TB once all disks are parsed
		/**
		 * Each disk adds its actual capacity to configCapacityInGB. It adds its estimated free
		 * part to freeCapacityInGB, which parseDiskInfo derives from the disk's Prct Busy value.
		 */
		public double configCapacityInGB=0;
		public double freeCapacityInGB=0;
		/**
		 * Number of disks whose state text does not contain "empty". It is written once, at the
		 * end of parseDiskInfo.
		 */
		public int driveCount=0;
		
		public String toString(){
			return "Name :"+name+"\n"+
					"Location :"+location+"\n"+
					"fwVer :"+fwVer+"\n"+
					"Model :"+model+"\n Seriel Number :"+serialNo+"\n wwn :"+wwn+"\n"+
					"Raid Capacity :"+raidCapacity+"\n ConfigCapacityInGb:"+configCapacityInGB+"\n" +
					"Free Capcacity :"+freeCapacityInGB+"\n Drive Count :"+driveCount;
		}
		
		/**
		 * All three getters convert GB to TB through convertCapacityInGBToTB. That drops the
		 * fractional GB first and then truncates to three decimals, for example 2560.9 GB gives
		 * 2560 / 1024 = 2.5 TB.
		 */
		public double getConfigCapacity(){
			return convertCapacityInGBToTB(configCapacityInGB);
		}
		
		public double getFreeCapacity(){
			return convertCapacityInGBToTB(freeCapacityInGB);
		}
		
		/**
		 * Used space is config minus free, taken before the conversion. With 2048 GB configured
		 * and 512 GB free this returns 1536 / 1024 = 1.5 TB.
		 */
		public double getUsedCapacity(){
			return convertCapacityInGBToTB(configCapacityInGB-freeCapacityInGB);
		}
	}

	/**
	 * Null until parseRaidInfo finds an "Array Name" key. A failed run leaves whatever value it
	 * held before.
	 */
	public ClariionRaidInfo clariionRaidInfo = null; 

	public void parseRaidInfo () {
		if (agentHostInfoString == null || arrayInfoString == null ) {
			return;
		}
		try {
			// Both sections are read as "key: value" lines. Only the array name comes from the
			// array section; every other field comes from the agent section, with "NotAvailable"
			// wherever a key is missing.
			Properties agentProps = parsePropsFromString(agentHostInfoString);
			Properties arrayProps = parsePropsFromString(arrayInfoString);
			
			if(arrayProps.getProperty("Array Name")!= null){
				clariionRaidInfo = new ClariionRaidInfo();
				
				clariionRaidInfo.name = arrayProps.getProperty("Array Name");
				// Location is always prefixed, so a missing Cabinet key gives "Cabinet :
				// NotAvailable" rather than null.
				clariionRaidInfo.location = "Cabinet : "+agentProps.getProperty("Cabinet","NotAvailable");
				clariionRaidInfo.fwVer = agentProps.getProperty("Prom Rev","NotAvailable");
				// A numeric model code gains a family prefix through getClariionModel, for example
				// "600" becomes "CX600"; any other text is kept as it is.
				clariionRaidInfo.model = getClariionModel(agentProps.getProperty("Model","NotAvailable"));
	
				clariionRaidInfo.serialNo = agentProps.getProperty("Serial No","NotAvailable");
				// A missing "Array UID" becomes "NotAvailable". Otherwise colons become spaces and
				// letters are lower-cased.
				clariionRaidInfo.wwn = getFormattedWwnString(agentProps.getProperty("Array UID"));
			}
			else
			{
				// Without an array name, clariionRaidInfo is not created here. The controller step
				// then logs that it has no controller, and the disk and HBA steps hit the null
				// reference inside their own try blocks.
				out.warning("RAID NAME UNAVAILABLE !! RETURN WITHOUT PROCESSING "+" agentHostInfoString STRING ="+agentHostInfoString +"arrayInfoString STRING ="+arrayInfoString);
				return;
			}
		} catch(Exception e){
			out.warning(e.getMessage());
			out.throwing("NaviCliInfo", e.getMessage(), e);
		}
	}
	
	/**
	 * Record for the storage-processor enclosure that parseEnclosure builds. Every field starts as
	 * "Not Available", and only keys found in the section replace a default.
	 */
	public class ClariionStorageEnclosure{
		private String deviceId;
		private String enclosureDriveType="Not Available";
		private String currentSpeed="Not Available";;
		private String maximumSpeed="Not Available";;
		private String enclosureName="Not Available";;
		
		private String spaState="Not Available";;
		private String spbState="Not Available";;
		private String powerA0State="Not Available";;
		private String powerA1State="Not Available";;
		private String powerB0State="Not Available";;
		private String powerB1State="Not Available";;
		
		private String spsAState="Not Available";;
		private String spsBState="Not Available";;
		private String spsACablingState="Not Available";;
		private String spsBCablingState="Not Available";;
		private String cpuModuleAState="Not Available";;
		private String cpuModuleBState="Not Available";;
		private String dimmModuleAState="Not Available";;
		private String dimmModuleBState="Not Available";;
		private String manageModuleAState="Not Available";;
		private String manageModuleBState="Not Available";;
		
		private String spaIOModule0State="Not Available";;
		private String spaIOModule1State="Not Available";;
		private String spaIOModule2State="Not Available";;
		private String spaIOModule3State="Not Available";;
		private String spaIOModule4State="Not Available";;
		
		private String spbIOModule0State="Not Available";;
		private String spbIOModule1State="Not Available";;
		private String spbIOModule2State="Not Available";;
		private String spbIOModule3State="Not Available";;
		private String spbIOModule4State="Not Available";;
		
		/**
		 * Only the state setters add entries here, each under its own fixed key. The map therefore
		 * lists just the states actually present in the output, while the getters still return
		 * "Not Available" for the others. Name, drive type and speed setters do not touch the map.
		 */
		private Map<String,String> spEnclosureMap=new HashMap<String,String>();
		
		public Map<String, String> getSpEnclosureMap() {
			return spEnclosureMap;
		}

		/**
		 * Replaces the whole map. Later state setters write into the map passed in, and
		 * getSpEnclosureMap returns the map object itself, so changes made by a caller show up in
		 * this record.
		 */
		public void setSpEnclosureMap(Map<String, String> spEnclosureMap) {
			this.spEnclosureMap = spEnclosureMap;
		}

		public String getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}


		public String getEnclosureDriveType() {
			return enclosureDriveType;
		}

		public String getEnclosureName(){
			return enclosureName;
		}
		
		public void setEnclosureName(String name){
			this.enclosureName=name;
		}
		public String getEnclosureDeiveType() {
			return enclosureDriveType;
		}

		public void setEnclosureDriveType(String enclosureDriveType) {
			this.enclosureDriveType = enclosureDriveType;
		}

		public String getCurrentSpeed() {
			return currentSpeed;
		}

		public void setCurrentSpeed(String currentSpeed) {
			this.currentSpeed = currentSpeed;
		}

		public String getMaximumSpeed() {
			return maximumSpeed;
		}

		public void setMaximumSpeed(String maximumSpeed) {
			this.maximumSpeed = maximumSpeed;
		}

		public String getSpaState() {
			return spaState;
		}

		public void setSpaState(String spaState) {
			// Each state setter writes the map entry and then the field, so the two agree unless
			// the map is replaced or edited from outside.
			spEnclosureMap.put("SP_A_STATE", spaState);
			
			this.spaState = spaState;
		}

		public String getSpbState() {
			return spbState;
		}

		public void setSpbState(String spbState) {
			spEnclosureMap.put("SP_B_STATE",spbState);
			this.spbState = spbState;
		}

		public String getPowerA0State() {
			return powerA0State;
		}

		public void setPowerA0State(String powerA0State) {
			spEnclosureMap.put("POWER_A0_STATE", powerA0State);
			this.powerA0State = powerA0State;
		}

		public String getPowerA1State() {
			return powerA1State;
		}

		public void setPowerA1State(String powerA1State) {
			spEnclosureMap.put("POWER_A1_STATE", powerA1State);
			this.powerA1State = powerA1State;
		}

		public String getPowerB0State() {
			return powerB0State;
		}

		public void setPowerB0State(String powerb0State) {
			spEnclosureMap.put("POWER_B0_STATE",powerb0State);
			this.powerB0State = powerb0State;
		}

		public String getPowerB1State() {
			return powerB1State;
		}

		public void setPowerB1State(String powerb1State) {
			spEnclosureMap.put("POWER_B1_STATE", powerb1State);
			this.powerB1State = powerb1State;
		}

		public String getSpsAState() {
			return spsAState;
		}

		public void setSpsAState(String spsAState) {
			spEnclosureMap.put("SPS_A_STATE", spsAState);
			this.spsAState = spsAState;
		}

		public String getSpsBState() {
			return spsBState;
		}

		public void setSpsBState(String spsBState) {
			spEnclosureMap.put("SPS_B_STATE", spsBState);
			this.spsBState = spsBState;
		}

		public String getSpsACablingState() {
			return spsACablingState;
		}

		public void setSpsACablingState(String spsACablingState) {
			spEnclosureMap.put("SPS_A_CABLING_STATE", spsACablingState);
			this.spsACablingState = spsACablingState;
		}

		public String getSpsBCablingState() {
			return spsBCablingState;
		}

		public void setSpsBCablingState(String spsBCablingState) {
			spEnclosureMap.put("SPS_B_CABLING_STATE",spsBCablingState);
			this.spsBCablingState = spsBCablingState;
		}

		public String getCpuModuleAState() {
			return cpuModuleAState;
		}

		public void setCpuModuleAState(String cpuModuleAState) {
			spEnclosureMap.put("CPU_A_MODULE_STATE",cpuModuleAState);
			this.cpuModuleAState = cpuModuleAState;
		}

		public String getCpuModuleBState() {
			return cpuModuleBState;
		}

		public void setCpuModuleBState(String cpuModuleBState) {
			spEnclosureMap.put("CPU_B_MODULE_STATE",cpuModuleBState);
			this.cpuModuleBState = cpuModuleBState;
		}

		public String getDimmModuleAState() {
			return dimmModuleAState;
		}

		public void setDimmModuleAState(String dimmModuleAState) {
			spEnclosureMap.put("DIMM_MODULE_A_STATE", dimmModuleAState);
			this.dimmModuleAState = dimmModuleAState;
		}

		public String getDimmModuleBState() {
			return dimmModuleBState;
		}

		public void setDimmModuleBState(String dimmModuleBState) {
			spEnclosureMap.put("DIMM_MODULE_B_STATE", dimmModuleBState);
			this.dimmModuleBState = dimmModuleBState;
		}

		public String getManageModuleAState() {
			return manageModuleAState;
		}

		public void setManageModuleAState(String manageModuleAState) {
			spEnclosureMap.put("MANAGEMENT_MODULE_A_STATE", manageModuleAState);
			this.manageModuleAState = manageModuleAState;
		}

		public String getManageModuleBState() {
			return manageModuleBState;
		}

		public void setManageModuleBState(String manageModuleBState) {
			spEnclosureMap.put("MANAGEMENT_MODULE_B_STATE",manageModuleBState);
			this.manageModuleBState = manageModuleBState;
		}

		public String getSpaIOModule0State() {
			return spaIOModule0State;
		}

		public void setSpaIOModule0State(String spaIOModule0State) {
			spEnclosureMap.put("SPA_MODULE_0_STATE",spaIOModule0State);
			this.spaIOModule0State = spaIOModule0State;
		}

		public String getSpaIOModule1State() {
			return spaIOModule1State;
		}

		public void setSpaIOModule1State(String spaIOModule1State) {
			spEnclosureMap.put("SPA_MODULE_1_STATE",spaIOModule1State);
			this.spaIOModule1State = spaIOModule1State;
		}

		public String getSpaIOModule2State() {
			return spaIOModule2State;
		}

		public void setSpaIOModule2State(String spaIOModule2State) {
			spEnclosureMap.put("SPA_MODULE_2_STATE", spaIOModule2State);
			this.spaIOModule2State = spaIOModule2State;
		}

		public String getSpaIOModule3State() {
			return spaIOModule3State;
		}

		public void setSpaIOModule3State(String spaIOModule3State) {
			spEnclosureMap.put("SPA_MODULE_3_STATE",spaIOModule3State);
			this.spaIOModule3State = spaIOModule3State;
		}

		public String getSpaIOModule4State() {
			return spaIOModule4State;
		}

		public void setSpaIOModule4State(String spaIOModule4State) {
			spEnclosureMap.put("SPA_MODULE_4_STATE",spaIOModule4State);
			this.spaIOModule4State = spaIOModule4State;
		}

		public String getSpbIOModule0State() {
			return spbIOModule0State;
		}

		public void setSpbIOModule0State(String spbIOModule0State) {
			spEnclosureMap.put("SPB_MODULE_0_STATE",spbIOModule0State);
			this.spbIOModule0State = spbIOModule0State;
		}

		public String getSpbIOModule1State() {
			return spbIOModule1State;
		}

		public void setSpbIOModule1State(String spbIOModule1State) {
			spEnclosureMap.put("SPB_MODULE_1_STATE", spbIOModule1State);
			this.spbIOModule1State = spbIOModule1State;
		}

		public String getSpbIOModule2State() {
			return spbIOModule2State;
		}

		public void setSpbIOModule2State(String spbIOModule2State) {
			spEnclosureMap.put("SPB_MODULE_2_STATE", spbIOModule2State);
			this.spbIOModule2State = spbIOModule2State;
		}

		public String getSpbIOModule3State() {
			return spbIOModule3State;
		}

		public void setSpbIOModule3State(String spbIOModule3State) {
			spEnclosureMap.put("SPB_MODULE_3_STATE",spbIOModule3State);
			this.spbIOModule3State = spbIOModule3State;
		}

		public String getSpbIOModule4State() {
			return spbIOModule4State;
		}

		public void setSpbIOModule4State(String spbIOModule4State) {
			spEnclosureMap.put("SPB_MODULE_4_STATE", spbIOModule4State);
			this.spbIOModule4State = spbIOModule4State;
		}

		/**
		 * Multi-line description that parseEnclosure writes to the log once the record is filled.
		 */
		public String toString(){
			return 
					"Device Id :"+deviceId+"\n"+
					" EnClosure Id :"+"\n"+
					"Enclosure Name :"+enclosureName+"\n"+
					"Enclosure dervive type :"+enclosureDriveType+"\n"+
					"Current Speed :"+currentSpeed+"\n"+
					"Maximum Speed :"+maximumSpeed+"\n"+
					"SP A State :"+spaState+"\n"+
					"SP B State :"+spbState+"\n"+
					"Power 1 :"+powerA0State+"\n"+
					"Power 2 :"+powerA1State+"\n"+
					"Power 3 :"+powerB0State+"\n"+
					"Power 4 :"+powerB1State+"\n"+
					"SPSA Cabling State :"+spsACablingState+"\n"+
					"SPS Cabling State B:"+spsBCablingState+"\n"+
					"cpuModuleAState :"+cpuModuleAState+"\n"+
					"CPU Module B State :"+cpuModuleBState+"\n"+
					"Dimm Module A :"+dimmModuleAState+"\n"+
					" Dimm Module B:"+dimmModuleBState+"\n"+
					"SPSA Management Moduke:"+manageModuleAState+"\n"+
					"SPSB Management Module:"+manageModuleBState+"\n"+
					"spaIOModule0State :"+spaIOModule0State+"\n"+
					"spaIOModule1State:"+spaIOModule1State+"\n"+
					"spaIOModule2State:"+spaIOModule2State+"\n"+
					"spaIOModule3State:"+spaIOModule3State+"\n"+
					"spaIOModule4State:"+spaIOModule4State+"\n"+
					"spbIOModule1State:"+spbIOModule1State+"\n"+
					"spbIOModule2State:"+spbIOModule2State+"\n"+
					"spbIOModule3State:"+spbIOModule3State+"\n"+
					"spbIOModule4State:"+spbIOModule4State;
		}
	}
	
	/**
	 * Record for one disk array enclosure. parseEnclosure creates one per enclosure block, in the
	 * order the blocks appear in the array section.
	 */
	public class ClariionDiskArrrayEnclosure{
		private String deviceId;
		private String driveName="Not Available";
		private String driveType="Not Available";;
		private String currentSpeed="Not Available";;
		private String maximumSpeed="Not Available";;
		
		private String powerAState="Not Available";;
		private String powerBState="Not Available";;
		private String lccAState="Not Available";;
		private String lccBState="Not Available";;
		private String lccARevision="Not Available";;
		private String lccBRevision="Not Available";;
		private String lccASerial="Not Available";;
		private String lccBSerial="Not Available";;
		private String lccACurrentSpeed="Not Available";;
		private String lccAMaximumSpeed="Not Available";;
		private String lccBCurrentSpeed="Not Available";;
		private String lccBMaximumSpeed="Not Available";;
		
		/**
		 * Only the power and LCC state setters add entries here. The revision, serial and speed
		 * setters only set their fields, so the map holds four keys at most.
		 */
		private Map<String,String> diskProperty=new HashMap<String,String>();
		
		public Map<String, String> getDiskProperty() {
			return diskProperty;
		}

		public void setDiskProperty(Map<String, String> diskProperty) {
			this.diskProperty = diskProperty;
		}

		public String getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public String getDriveName() {
			return driveName;
		}

		public void setDriveName(String driveName) {
			this.driveName = driveName;
		}

		public String getDriveType() {
			return driveType;
		}

		public void setDriveType(String driveType) {
			this.driveType = driveType;
		}

		public String getCurrentSpeed() {
			return currentSpeed;
		}

		public void setCurrentSpeed(String currentSpeed) {
			this.currentSpeed = currentSpeed;
		}

		public String getMaximumSpeed() {
			return maximumSpeed;
		}

		public void setMaximumSpeed(String maximumSpeed) {
			this.maximumSpeed = maximumSpeed;
		}

		public String getPowerAState() {
			return powerAState;
		}

		public void setPowerAState(String powerAState) {
			diskProperty.put("POWER_A_STATE", powerAState);
			this.powerAState = powerAState;
		}

		public String getPowerBState() {
			return powerBState;
		}

		public void setPowerBState(String powerBState) {
			diskProperty.put("POWER_B_STATE", powerBState);
			this.powerBState = powerBState;
		}

		public String getLccAState() {
			return lccAState;
		}

		public void setLccAState(String lccAState) {
			diskProperty.put("LCC_A_STATE", lccAState);
			this.lccAState = lccAState;
		}

		public String getLccBState() {
			return lccBState;
		}

		public void setLccBState(String lccBState) {
			diskProperty.put("LCC_B_STATE",lccBState);
			this.lccBState = lccBState;
		}

		public String getLccARevision() {
			return lccARevision;
		}

		public void setLccARevision(String lccARevision) {
			this.lccARevision = lccARevision;
		}

		public String getLccBRevision() {
			return lccBRevision;
		}

		public void setLccBRevision(String lccBRevision) {
			this.lccBRevision = lccBRevision;
		}

		public String getLccASerial() {
			return lccASerial;
		}

		public void setLccASerial(String lccASerial) {
			this.lccASerial = lccASerial;
		}

		public String getLccBSerial() {
			return lccBSerial;
		}

		public void setLccBSerial(String lccBSerial) {
			this.lccBSerial = lccBSerial;
		}

		public String getLccACurrentSpeed() {
			return lccACurrentSpeed;
		}

		public void setLccACurrentSpeed(String lccACurrentSpeed) {
			this.lccACurrentSpeed = lccACurrentSpeed;
		}

		public String getLccAMaximumSpeed() {
			return lccAMaximumSpeed;
		}

		public void setLccAMaximumSpeed(String lccAMaximumSpeed) {
			this.lccAMaximumSpeed = lccAMaximumSpeed;
		}

		public String getLccBCurrentSpeed() {
			return lccBCurrentSpeed;
		}

		public void setLccBCurrentSpeed(String lccBCurrentSpeed) {
			this.lccBCurrentSpeed = lccBCurrentSpeed;
		}

		public String getLccBMaximumSpeed() {
			return lccBMaximumSpeed;
		}

		public void setLccBMaximumSpeed(String lccBMaximumSpeed) {
			this.lccBMaximumSpeed = lccBMaximumSpeed;
		}

		public String toString(){
		return "Device id:"+deviceId+"\n"+
		" DriveType:"+driveType+"\n"+
		"currentSpeed:"+currentSpeed+"\n"+
		"MaximumSpeed:"+maximumSpeed+"\n"+
		"Power A State :"+powerAState+"\n"+
		"Power B State :"+powerBState+"\n"+
		"Lcc A State :"+lccAState+"\n"+
		"LccBState :"+lccBState+"\n"+
		"Lcc A serial :"+lccASerial+"\n"+
		"LCC B serial :"+lccBSerial+"\n"+
		"Lcc A Revision :"+lccARevision+"\n"+
		"LccBRevision :"+lccBRevision+"\n"+
		"LCCa Current Speed:"+lccACurrentSpeed+"\n"+
		"LccB CurrentSpeed:"+lccBCurrentSpeed+"\n"+
		"LccA Maximum Speed:"+lccAMaximumSpeed+"\n"+
		"Lcc B Maximum Speed:"+lccBMaximumSpeed;
		}
	}
	
	/**
	 * parseEnclosure replaces both fields on every run. diskEnclosureList stays null until that
	 * method has finished the storage-processor part, and is an empty list when no enclosure block
	 * follows it.
	 */
	public ClariionStorageEnclosure spEnclosure=null;
	public List<ClariionDiskArrrayEnclosure> diskEnclosureList=null;
	
	/**
	 * Reads the array section line by line. First it finds one storage-processor enclosure block,
	 * then it reads any number of disk array enclosure blocks after it. Each block runs from its
	 * heading up to the next line that mentions DAE, and is then read as key/value pairs.
	 */
	public void parseEnclosure(){
		if(null!=arrayInfoString){
			out.info("DiskEnclosre :: array info String is not null and length is "+arrayInfoString.length());
			try{
				BufferedReader br;
				br = new BufferedReader(new StringReader(arrayInfoString));
				
				
				String currentHolder=null;
				String spString="";
				
				String spEnclosureName="";
				
				List<String> daeList=new ArrayList<String>();
				
				// The first line of the section is read and dropped before the scan starts, so a
				// heading on the very first line is never taken as the SP enclosure.
				currentHolder=br.readLine();
				
				while((currentHolder=br.readLine())!=null){
					// The test ignores case: a line counts as the SP heading when it contains
					// "ENCLOSURE" together with "SPE" or "DPE".
					if((currentHolder.toUpperCase().contains("SPE") || currentHolder.toUpperCase().contains("DPE")) && currentHolder.toUpperCase().contains("ENCLOSURE") ){
						spEnclosureName=currentHolder;
						String speHolder=null;
						speHolder=br.readLine();
						// Every line up to the first one containing DAE goes into spString. That
						// DAE line is handed on as the first enclosure heading, and the break
						// means only one SP enclosure is ever recorded. If no SP heading is found,
						// currentHolder ends as null and no enclosure block is read either.
						while(null!=speHolder && speHolder.toUpperCase().indexOf("DAE")==-1){
							spString=spString.concat(speHolder+"\n");
							speHolder=br.readLine();
						}
						currentHolder=speHolder;
						break;
					}
				}
				
				
				out.info("[NaviCliInfo ParseEnclosure]Disk Enclossure :: Completed Parsing Storage Processor Enclosure Information ::\n"+spString);
				
				String daeTemp;
				String daeHolder;
				// The loop ends at the end of the text or at a blank heading line.
				while(null!=currentHolder && currentHolder.trim().length()>0){
					daeTemp="";
					daeHolder="";
					// A heading must contain DAE, BUS and ENCLOSURE in any case. A line that
					// mentions DAE without the other two leaves daeHolder as "", which ends the
					// loop at the next check.
					if(currentHolder.toUpperCase().contains("DAE") && currentHolder.toUpperCase().contains("BUS") && currentHolder.toUpperCase().contains("ENCLOSURE")){
						daeHolder=br.readLine();
						while(daeHolder!=null && daeHolder.toUpperCase().indexOf("DAE")==-1){
							daeTemp=daeTemp.concat(daeHolder+"\n");
							daeHolder=br.readLine();
						}
						out.info("Disk Enclossure :: Completed Parsing One Disk Array Enclosure Information ::\n"+daeTemp);
						// The heading is kept as the block's first line, so the enclosure name can
						// be taken from it further down.
						daeList.add(currentHolder+"\n"+daeTemp);
					}
					currentHolder=daeHolder;
				}
				
				out.info("Disk Enclossure :: Started Processing Entity Information for Storage Processor Enclosure ::\n");
				
				// When no SP block was found, spString is "". The Properties object is then empty,
				// and the record keeps its defaults apart from an empty name.
				Properties speProp=parsePropsFromString(spString);
				Set keySet=speProp.keySet();
				
				spEnclosure=new ClariionStorageEnclosure();
				
				out.info("[NaviCliInfo -Parse Enclosre ]:: Enclosure Name SP :"+spEnclosureName);
				// Removes the "*FAULT*" flag from the heading, so "Bus 0 Enclosure 0 *FAULT*" is
				// named "Bus 0 Enclosure 0".
				spEnclosureName=spEnclosureName.replaceAll("\\*FAULT\\*", "").trim();
				spEnclosure.setEnclosureName(spEnclosureName);
				
				// Keys are lower-cased and tested with contains, and the first matching branch
				// wins. A key reading "power a state" with no digit fills the A0 slot, and "power
				// b state" fills B0. The "sps ..." tests cannot catch "sp a state", because "sps
				// a" does not contain "sp a".
				for(Object s:keySet){
					String spe=s.toString().toLowerCase(); 
					if(spe.contains("enclosure derive type")){
						spEnclosure.setEnclosureDriveType(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("current speed")){
						spEnclosure.setCurrentSpeed(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("maximum speed")){
						spEnclosure.setMaximumSpeed(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sp a state")){
						spEnclosure.setSpaState(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sp b state")){
						spEnclosure.setSpbState(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("power a0 state") || spe.contains("power a state")){
						spEnclosure.setPowerA0State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("power a1 state")){
						spEnclosure.setPowerA1State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("power b0 state") || spe.contains("power b state")){
						spEnclosure.setPowerB0State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("power b1 state")){
						spEnclosure.setPowerB1State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sps a state")){
						spEnclosure.setSpsAState(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sps b state")){
						spEnclosure.setSpsBState(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sps a cabling")){
						spEnclosure.setSpsACablingState(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sps b cabling")){
						spEnclosure.setSpsBCablingState(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("cpu module a")){
						spEnclosure.setCpuModuleAState(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("cpu module b")){
						spEnclosure.setCpuModuleBState(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sp a i/o module 0")){
						spEnclosure.setSpaIOModule0State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sp a i/o module 1")){
						spEnclosure.setSpaIOModule1State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sp a i/o module 2")){
						spEnclosure.setSpaIOModule2State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sp a i/o module 3")){
						spEnclosure.setSpaIOModule3State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sp a i/o module 4")){
						spEnclosure.setSpaIOModule4State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sp b i/o module 0")){
						spEnclosure.setSpbIOModule0State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sp b i/o module 1")){
						spEnclosure.setSpbIOModule1State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sp b i/o module 2")){
						spEnclosure.setSpbIOModule2State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sp b i/o module 3")){
						spEnclosure.setSpbIOModule3State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("sp b i/o module 4")){
						spEnclosure.setSpbIOModule4State(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("dimm module a")){
						spEnclosure.setDimmModuleAState(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("dimm module b")){
						spEnclosure.setDimmModuleBState(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("management module a")){
						spEnclosure.setManageModuleAState(speProp.getProperty(s.toString()));
					}
					else if(spe.contains("management module b")){
						spEnclosure.setManageModuleBState(speProp.getProperty(s.toString()));
					}
				}
				out.info("[NaviCliInfo ParseEnclosure]Disk Enclossure :: Completed  Processing Entity Information for Storage Processor Enclosure ::\n"+spEnclosure);
				diskEnclosureList=new ArrayList<ClariionDiskArrrayEnclosure>();
				
				out.info("[NaviCliInfo ParseEnclosure] Disk Enclossure :: Started  Processing Entity Information for Disk Array Enclosure ");
				
				for(String daeString:daeList){
					String enclosureName="";
					if(daeString.split("\n").length>0){
						// The first line of each block is its heading, which becomes the drive
						// name once the fault flag is removed.
						enclosureName=daeString.split("\n")[0];
						enclosureName=enclosureName.replaceAll("\\*FAULT\\*", "").trim();						
					}
					
					Properties daeProp=parsePropsFromString(daeString);
					Set daeKeySet=daeProp.keySet();
					ClariionDiskArrrayEnclosure diskEnclosure=new ClariionDiskArrrayEnclosure();
					diskEnclosure.setDriveName(enclosureName);
					for(Object s:daeKeySet){
						String dae=s.toString().toLowerCase();
						if(dae.contains("enclosure drive type")){
							diskEnclosure.setDriveType(daeProp.getProperty(s.toString()));
						}
						else if(s.toString().equalsIgnoreCase("Maximum Speed")){
							diskEnclosure.setMaximumSpeed(daeProp.getProperty(s.toString()));
						}
						else if(s.toString().equalsIgnoreCase("Current Speed")){
							diskEnclosure.setCurrentSpeed(daeProp.getProperty(s.toString()));
						}
						else if(dae.contains("power a state")){
							diskEnclosure.setPowerAState(daeProp.getProperty(s.toString()));
						}
						else if(dae.contains("power b state")){
							diskEnclosure.setPowerBState(daeProp.getProperty(s.toString()));
						}
						else if(dae.contains("lcc a state")){
							diskEnclosure.setLccAState(daeProp.getProperty(s.toString()));
						}
						else if(dae.contains("lcc b state")){
							diskEnclosure.setLccBState(daeProp.getProperty(s.toString()));
						}
						else if(dae.contains("lcc a serial")){
							diskEnclosure.setLccASerial(daeProp.getProperty(s.toString()));
						}
						else if(dae.contains("lcc b serial")){
							diskEnclosure.setLccBSerial(daeProp.getProperty(s.toString()));
						}
						else if(dae.contains("lcc a revision")){
							diskEnclosure.setLccARevision(daeProp.getProperty(s.toString()));
						}
						else if(dae.contains("lcc b revision")){
							diskEnclosure.setLccBRevision(daeProp.getProperty(s.toString()));
						}
						else if(dae.contains("lcc a current speed")){
							diskEnclosure.setLccACurrentSpeed(daeProp.getProperty(s.toString()));
						}
						else if(dae.contains("lcc a maximum speed")){
							diskEnclosure.setLccAMaximumSpeed(daeProp.getProperty(s.toString()));
						}
						else if(dae.contains("lcc b current speed")){
							diskEnclosure.setLccBCurrentSpeed(daeProp.getProperty(s.toString()));
						}
						else if(dae.contains("lcc b maximum speed")){
							diskEnclosure.setLccBMaximumSpeed(daeProp.getProperty(s.toString()));
						}
					}
					out.info("[NaviCliInfo ParseEnclosure] :: Disk Enclossure :: Completed  Processing One Entity Information for Disk Array Enclosure ::\n"+diskEnclosure);
					diskEnclosureList.add(diskEnclosure);
				}
				
				out.info("Disk Enclossure ::Completed Processing Storage Processor Enclosure and Disk array enclosure");
			}catch(Exception e){
				// An exception ends the whole method. spEnclosure and diskEnclosureList may then
				// be partly filled, since they are assigned before their loops finish.
				out.throwing(e);
				out.throwing("[NaviCliInfo ParseEnclosure] :: Exception While Processing Disk Enclosure Information : ", e.getMessage(), e);
			}
		
		}
	}
	
	/**
	 * Single record for the storage processor described by spInfoString. numOfPorts is set later
	 * by parseRaidControllerPortInfo, and the counter fields stay zero unless the stats flag was
	 * on.
	 */
	public class ClariionRaidControllerInfo {
		public String spName;
		public String displayName;
		public String location;
		public String state;
		public int numOfPorts;
		public long utilization;
		public long blocksRead;
		public long blocksWritten;
		public long totalReads;
		public long totalWrites;
		public long prctDirtyCachePages;
		public long writeCacheBlocksFlushed;
		public long highWaterFlushOn;
		public long lowWaterFlushOff;
		public long idleFlushOn;
		public long writeCacheFlushes;
		
		public String toString(){
			return "Sp Name :"+spName+"\n"+
					" Display Name :"+displayName+"\n"+
					"Location :"+location+"\n"+
					"State :"+state+"\n"+
					"Number of ports :"+numOfPorts+"\n"+
					"Utilizattoin :"+utilization+"\n"+
					"Block Read :"+blocksRead+"\n"+
					"Blocks Written :"+blocksWritten+"\n"+
					"Total Reads :"+totalReads+"\n"+
					"Total Writes :"+totalWrites+"\n"+
					"Prct Dirty Cache Pages :"+prctDirtyCachePages+"\n"+
					"Write Cache Blocks Flushed :"+writeCacheBlocksFlushed+"\n"+
					"High water Flush on :"+highWaterFlushOn+"\n"+
					" Low water flush on :"+lowWaterFlushOff+"\n"+
					" Idle Flush On :"+idleFlushOn+"\n"+
					" write cache flushes :"+writeCacheFlushes;
		}
	}

	/**
	 * Null until parseRaidControllerInfo finds both clariionRaidInfo and a "Storage Processor"
	 * key. The port step reads its spName and displayName.
	 */
	public ClariionRaidControllerInfo clariionRaidControllerInfo = null;

	public void parseRaidControllerInfo () {
		if(spInfoString != null){
			try {
				Properties spProps = parsePropsFromString(spInfoString);
				out.fine("SP Props "+spProps);
				Properties cacheInfoProps = new Properties();
				
				if (cacheInfoString != null) {
					cacheInfoProps = parsePropsFromString(cacheInfoString);
					out.fine("Cache Info Props "+cacheInfoProps);
				}

				// Both conditions are needed, because the display name and location are copied
				// from clariionRaidInfo.
				if( clariionRaidInfo != null && spProps.getProperty("Storage Processor") != null) {
					clariionRaidControllerInfo = new ClariionRaidControllerInfo();
					clariionRaidControllerInfo.location = clariionRaidInfo.location;
					// Example: array name "A1" and SP "SP A" give the display name "A1 SP A",
					// which also prefixes every port name.
					clariionRaidControllerInfo.displayName = clariionRaidInfo.name+" "+
					spProps.getProperty("Storage Processor");
					clariionRaidControllerInfo.spName = spProps.getProperty("Storage Processor");
					// The state is derived from the fault LED text through getSPState, which
					// expects that key to be present.
					clariionRaidControllerInfo.state =  getSPState(spProps.getProperty("System Fault LED"));
					if(statsInfoParseEnabled){
						// getLongValue trims the text and truncates decimals, for example "37.8"
						// gives 37. Missing or unreadable values give 0.
						clariionRaidControllerInfo.utilization = getLongValue(spProps.getProperty("Prct Busy"),0);
						clariionRaidControllerInfo.blocksRead = getLongValue(spProps.getProperty("Blocks_read"),0);
						clariionRaidControllerInfo.blocksWritten = getLongValue(spProps.getProperty("Blocks_written"),0);
						clariionRaidControllerInfo.totalReads = getLongValue(spProps.getProperty("Total Reads"),0);
						clariionRaidControllerInfo.totalWrites = getLongValue(spProps.getProperty("Total Writes"),0);
						clariionRaidControllerInfo.prctDirtyCachePages = getLongValue(spProps.getProperty("Prct Dirty Cache Pages"),0);
						clariionRaidControllerInfo.writeCacheBlocksFlushed = getLongValue(spProps.getProperty("Write_cache_blocks_flushed"),0);
						clariionRaidControllerInfo.highWaterFlushOn = getLongValue(spProps.getProperty("Hw_flush_on"),0);
						clariionRaidControllerInfo.lowWaterFlushOff = getLongValue(spProps.getProperty("Lw_flush_off"),0);
						clariionRaidControllerInfo.idleFlushOn = getLongValue(spProps.getProperty("Idle_flush_on"),0);
						clariionRaidControllerInfo.writeCacheFlushes = getLongValue(spProps.getProperty("Write_cache_flushes"),0);
					}
				}
				else {
					out.warning("NULL Raid Controller Name. Return without further processing . STRING ="+spInfoString);
					return;
				}
			} catch(Exception e){
				out.warning(e.getMessage());
				out.throwing("NaviCliInfo", e.getMessage(), e);
			}
		}
	}

	/**
	 * One storage-processor port of the current controller, built by parseRaidControllerPortInfo
	 * from a single "SP Name" block.
	 */
	public class ClariionRaidControllerPortInfo {
		public String displayName;
		public int portIndex;
		public String state;
		public String speed;
		public String speedUnit;
		public String fcId;
		public String wwn;
		public String portType;
		public String sourceWwn;
		public String destWwn;

		public String toString(){
			return "Display name :"+displayName+"\n"+
					" port Index :"+portIndex+"\n"+
					" State :"+state+"\n"+
					"Speed :"+speed+"\n"+
					" SpeedUnit :"+speedUnit+"\n"+
					"fcid :"+fcId+"\n"+
					"wwn :"+wwn+"\n"+
					"Port Type :"+portType+"\n"+
					"Source wwn :"+sourceWwn+"\n"+
					"Destwwn :"+destWwn;
		}
	}

	/**
	 * Sized to the number of port blocks that mention the controller's SP name. A slot stays null
	 * when its block has no "SP Port ID", so readers must check each element.
	 */
	public ClariionRaidControllerPortInfo [] clariionRaidControllerPortInfoArr = null;

	public void parseRaidControllerPortInfo () {
		if(hbaInfoString != null){
			String contPortInfStr = null; 
			out.fine(" In parseRaidControllerPortInfo");
			try {
				// Port data lies in hbaInfoString from this heading to the end of the string.
				// Without the heading the method logs a warning and creates no ports.
				int contPortInfIdx = hbaInfoString.indexOf("Information about each SPPORT");

				if (contPortInfIdx != -1) { 
					contPortInfStr = hbaInfoString.substring(contPortInfIdx);
					// The heading is split by putting a marker in front of every "SP Name" and
					// splitting on that marker. Each piece then starts at its own "SP Name", and
					// returnOnlyMatchingEntries drops the leading piece that has no "SP Name".
					// Example: "hdr SP Name a SP Name b" gives the two pieces "SP Name a" and "SP
					// Name b".
					contPortInfStr = contPortInfStr.replaceAll("SP Name", "OPSTOR-SP Name"); 
					String[] contPortStrArr = contPortInfStr.split("OPSTOR-");

					contPortStrArr = returnOnlyMatchingEntries (contPortStrArr, "SP Name");

					int portCnt = 0;
					if (contPortStrArr != null && contPortStrArr.length > 0){
						ArrayList pStrList = new ArrayList();
						for (int pIdx = 0; pIdx < contPortStrArr.length; pIdx ++) {
							contPortStrArr[pIdx] = "SP Name"+contPortStrArr[pIdx];
							out.fine(" Processing STR ="+contPortStrArr[pIdx]);
							// Only blocks whose text contains this controller's SP name are kept,
							// so ports of the other processor are left out of the count.
							if (contPortStrArr[pIdx].indexOf(clariionRaidControllerInfo.spName) != -1) {
								out.fine(" PORT Belongs to this CONTROLLER: "+clariionRaidControllerInfo.displayName);
								portCnt ++;
								pStrList.add(contPortStrArr[pIdx]);
							}
						}
						if(clariionRaidControllerInfo != null && contPortStrArr.length > 0) {
							out.fine(" Update RAID CONT PORT CNT ="+portCnt);
							clariionRaidControllerInfo.numOfPorts = portCnt;
							// The array length equals the size of pStrList, so index pIdx refers
							// to the same port in both.
							clariionRaidControllerPortInfoArr = new ClariionRaidControllerPortInfo [portCnt];

							for (int pIdx = 0; pIdx < pStrList.size(); pIdx ++) {
								Properties portProps = parsePropsFromString((String)pStrList.get(pIdx));

								if (clariionRaidControllerInfo != null && clariionRaidControllerInfo.displayName != null && 
										portProps.getProperty("SP Port ID") != null) {
									clariionRaidControllerPortInfoArr[pIdx] = new ClariionRaidControllerPortInfo();
									// A port ID that is not an integer becomes -1 and still
									// appears in the display name, for example "A1 SP A PORT -1".
									clariionRaidControllerPortInfoArr[pIdx].portIndex = getIntValue(portProps.getProperty("SP Port ID"),-1);
									clariionRaidControllerPortInfoArr[pIdx].displayName = clariionRaidControllerInfo.displayName+" PORT "+clariionRaidControllerPortInfoArr[pIdx].portIndex;
									clariionRaidControllerPortInfoArr[pIdx].state = portProps.getProperty("Port Status");
									clariionRaidControllerPortInfoArr[pIdx].speed = portProps.getProperty("Speed Value","NotAvailable");
									// The unit is fixed here and not read from the output. Only
									// the number comes from "Speed Value".
									clariionRaidControllerPortInfoArr[pIdx].speedUnit = "GB/s";
									// The address comes from the hex source ID when a switch is
									// present, and from the padded ALPA value otherwise (see
									// getFibreAddress).
									clariionRaidControllerPortInfoArr[pIdx].fcId = getFibreAddress(portProps.getProperty("Switch Present"),
											portProps.getProperty("SP Source ID"),
											portProps.getProperty("ALPA Value"));
									clariionRaidControllerPortInfoArr[pIdx].portType = getPortType(portProps.getProperty("Switch Present"));
									// The UID is first reformatted with spaces, and only its last
									// 23 characters are kept as the port WWN. The destination WWN
									// below repeats it.
									clariionRaidControllerPortInfoArr[pIdx].wwn = extractPortWWN(getFormattedWwnString(portProps.getProperty("SP UID")));
									clariionRaidControllerPortInfoArr[pIdx].sourceWwn = extractPortWWN(getFormattedWwnString(portProps.getProperty("Switch UID")));
									clariionRaidControllerPortInfoArr[pIdx].destWwn = clariionRaidControllerPortInfoArr[pIdx].wwn; 
								}
								else {
									out.warning("Invalid SP Port ID. Discard Further processing");
									out.fine("Invalid SP Port ID. Discard Further processing STR="+(String)pStrList.get(pIdx));
								}
							}
						}
						else {
							//clariionRaidControllerInfo structure  is null. Should have been allocated "parseRaidControllerInfo"
							out.warning("NO SP Port Information for current SP (or) SP is not added. Discard Further processing ");
						}
					}
					else {
						out.warning("SP Port Information INVALID . Discard Further processing");
					}
				}
				else {
					out.warning("SP Port Information Unavailable. Discard Further processing");
				}
			} catch(Exception e){
				out.warning(e.getMessage());
				out.throwing("NaviCliInfo", e.getMessage(), e);
			}
			// Checked after the try, so the warning is also logged when an exception stopped the
			// parse before the array was assigned.
			if (clariionRaidControllerPortInfoArr == null || clariionRaidControllerPortInfoArr.length == 0) {
				out.warning ("SP Port Information Unavailable .Processing Failed STRING ="+hbaInfoString);
			}
		}
	}


	/*
	 *	Maps each lun number to the list of disks it spans.
	 */
	public Properties lunDiskTable = new Properties ();

	/**
	 * One disk drive. Most fields keep the raw text from the output, diskCapacity holds text such
	 * as "279.396 GB", and the counters are filled only when the stats flag is on.
	 */
	public class ClariionDiskInfo {
		public String diskIdentifier;
		public String diskModel;
		public String diskState;
		public String diskCapacity;
		public String raidGroupId;
		public String driveType;
		public String vendor;
		public String prodRevision;
		public String serialNumber;
		public String freeCapacity;
		public String numLuns;
		public String numSectors;
		public String luns;
		public long utilization;
		public long kbytesRead;
		public long kbytesWritten;
		public long readRequests;
		public long writeRequests;
		public long serviceTime;
		public String hardReadErrors;
		public String hardWriteErrors;
		public String softReadErrors;
		public String softWriteErrors;
		/**
		 * The disk identifier with every space removed, for example "Bus 0 Enclosure 0 Disk 3"
		 * becomes "Bus0Enclosure0Disk3".
		 */
		public String diskKey;
		
		public String toString(){
			return "disk Identifier:"+diskIdentifier+"\n"+
					" Disk Model :"+diskModel+"\n"+
					"Disk State :"+diskState+"\n"+
					"Disk Capacity :"+diskCapacity+"\n"+
					" Raid Group Id :"+raidGroupId+"\n"+
					" Drive Type :"+driveType+"\n"+
					" Vendor :"+vendor+"\n"+
					" ProdRevision :"+prodRevision+"\n"+
					" serial Number :"+serialNumber+"\n"+
					"Free Capacity :"+freeCapacity+"\n"+
					" Num of Luns :"+numLuns+"\n"+
					"Number Of sectors :"+numSectors+"\n"+
					"Luns :"+luns+"\n"+
					"Utilization :"+utilization+"\n"+
					" Kb read :"+kbytesRead+"\n"+
					" KB Written :"+kbytesWritten+"\n"+
					"Read Request :"+readRequests+"\n"+
					"Write Request :"+writeRequests+"\n"+
					" Service Time :"+serviceTime+"\n"+
					"Hard Read Error :"+hardReadErrors+"\n"+
					"HardWriteErrors :"+hardWriteErrors+"\n"+
					"SoftReadError :"+softReadErrors+"\n"+
					"SoftWriteErrors:"+softWriteErrors+"\n"+
					"DiskKey:"+diskKey;
		}
	}

	public ClariionDiskInfo [] clariionDiskInfoArr = null;

	public void parseDiskInfo () {
		out.fine("NAVICLI INFO :: Disk Info Parsing :: Started Processing Disk Information ");
		if (diskInfoString != null){
			int nonEmptyDriveCount = 0 ;
			try {
				
				// "Bus " is tried first. Only the first pattern found anywhere in the text is used
				// to split it into disk blocks.
				String[] patterns = { "Bus ", "Enclosure " };
				String []discInfoStrArr = null;
				String matchedPattern = null;

				for (int i=0; i<patterns.length; i++) {
					if (diskInfoString.indexOf(patterns[i]) != -1) {
						out.fine("pattern ="+patterns[i]+"diskInfoString ="+diskInfoString);
						// diskInfoString itself is overwritten with the copy carrying markers, so
						// the field no longer holds the original section after this.
						diskInfoString = diskInfoString.replaceAll(patterns[i], "OPSTOR-"+patterns[i]);
						discInfoStrArr  = diskInfoString.split("OPSTOR-");
						discInfoStrArr = returnOnlyMatchingEntries (discInfoStrArr, patterns[i]);
						matchedPattern = patterns[i];
						break;
					}
				}

				if (matchedPattern != null && discInfoStrArr != null && discInfoStrArr.length > 0) {

					// One slot per block that contains the pattern, so the array index matches the
					// block order in the output.
					clariionDiskInfoArr = new ClariionDiskInfo[discInfoStrArr.length];

					out.fine("DISK COUNT ="+discInfoStrArr.length);

					for (int diskIndex = 0; diskIndex < discInfoStrArr.length; diskIndex++) {
						Properties spProps = parsePropsFromString(discInfoStrArr[diskIndex]);
						out.fine("PATTERN ="+matchedPattern+"DISK INFO STR ="+discInfoStrArr.length);
						// The block's first line, trimmed, is the disk identifier. getLineValue
						// needs a newline in the block and throws without one, which the outer
						// catch logs.
						String dIdentifier = getLineValue(discInfoStrArr[diskIndex]);
						if (dIdentifier != null) {
							clariionDiskInfoArr[diskIndex] = new ClariionDiskInfo();
							clariionDiskInfoArr[diskIndex].diskIdentifier = dIdentifier; 
							try {
							String [] diskKeyArr = dIdentifier.split(" ");
							String diskKey = "";
							for(String s1:diskKeyArr){
								diskKey = diskKey.concat(s1);
							}
							clariionDiskInfoArr[diskIndex].diskKey = diskKey;
							} catch (Exception e) {
								out.fine("NaviCli : Disk Information Processing ::"+e.getMessage());
							}
							
							clariionDiskInfoArr[diskIndex].diskModel = spProps.getProperty("Product Id","NotAvailable");
							clariionDiskInfoArr[diskIndex].diskState = spProps.getProperty("State","NotAvailable");
							
							// Any state whose text contains "empty", in any case, is left out of
							// driveCount. Every other state is counted, including "Unbound".
							if(!clariionDiskInfoArr[diskIndex].diskState.toLowerCase().contains("empty")) {
								nonEmptyDriveCount ++; // counts non empty drives.
							}
							// "Capacity" is read in MB and truncated to three decimals of GB, for
							// example 286102 MB gives 279.396 GB. A missing or non-integer value
							// gives 0.
							double diskCapacity = convertCapacityInMBToGB(spProps.getProperty("Capacity"));
							clariionDiskInfoArr[diskIndex].diskCapacity = diskCapacity+" GB";
							
							// Only the exact state "Unbound" is renamed "spare", and its capacity
							// is added to totalFreeDiskSpace.
							if( "Unbound".equals(clariionDiskInfoArr[diskIndex].diskState)){
								clariionDiskInfoArr[diskIndex].diskState="spare";
								totalFreeDiskSpace+=diskCapacity;
							}
							/*
							 * Sum of the drive capacities of all the drives in the raid
							 * (not the actual usable capacity).
							 */
							clariionRaidInfo.raidCapacity= clariionRaidInfo.raidCapacity + diskCapacity;
							/*
							 * Accumulates the total capacity and the total free capacity.
							 */
							double actualCapacity = spProps.getProperty("Actual Capacity") == null ? diskCapacity : convertCapacityInMBToGB(
									String.valueOf(getLongValue(spProps.getProperty("Actual Capacity"),0)));
							// Config capacity uses "Actual Capacity" when present, read through
							// getLongValue so a decimal value is truncated, and the nominal
							// capacity otherwise. This step and the raidCapacity sum above need
							// clariionRaidInfo to exist; if it is null, the exception ends the
							// disk loop and the outer catch logs it.
							clariionRaidInfo.configCapacityInGB=clariionRaidInfo.configCapacityInGB+actualCapacity;
							// Free space per disk is estimated as capacity minus the "Prct Busy"
							// share of it. A 500 GB disk at 20 gives 500 × 20 / 100 = 100 used and
							// 400 free, added to freeCapacityInGB.
							double usedCapacity=actualCapacity* getLongValue(spProps.getProperty("Prct Busy","0"), 0)/100;
							double freeCapacity=actualCapacity-usedCapacity;
							// A percentage above 100 would make the free part negative, so it is
							// clamped to 0 before being summed.
							freeCapacity=freeCapacity<0?0:freeCapacity;
							clariionRaidInfo.freeCapacityInGB=clariionRaidInfo.freeCapacityInGB+freeCapacity;
							
							clariionDiskInfoArr[diskIndex].raidGroupId = spProps.getProperty("Raid Group ID","NotAvailable");
							clariionDiskInfoArr[diskIndex].driveType = spProps.getProperty("Drive Type","NotAvailable");
							clariionDiskInfoArr[diskIndex].vendor = spProps.getProperty("Vendor Id","NotAvailable");
							clariionDiskInfoArr[diskIndex].prodRevision = spProps.getProperty("Product Revision","NotAvailable");
							clariionDiskInfoArr[diskIndex].serialNumber = spProps.getProperty("Serial Number","NotAvailable");
							clariionDiskInfoArr[diskIndex].numLuns = spProps.getProperty("Number of Luns","NotAvailable");
							clariionDiskInfoArr[diskIndex].luns = spProps.getProperty("Lun","NotAvailable");

							clariionDiskInfoArr[diskIndex].hardReadErrors = getStringValue(spProps.getProperty("Hard Read Errors"));
							clariionDiskInfoArr[diskIndex].hardWriteErrors = getStringValue(spProps.getProperty("Hard Write Errors"));
							clariionDiskInfoArr[diskIndex].softReadErrors = getStringValue(spProps.getProperty("Soft Read Errors"));
							clariionDiskInfoArr[diskIndex].softWriteErrors = getStringValue(spProps.getProperty("Soft Write Errors"));
							
							// The "Lun" value is split on single spaces, and this disk is added to
							// the list of every lun number named. "0 1 5" files it under "0", "1"
							// and "5". A disk with no Lun line has the value "NotAvailable", which
							// is filed under that key like a lun number.
							String [] lunNoArr = getLunArray(clariionDiskInfoArr[diskIndex].luns);
							ArrayList <ClariionDiskInfo>  lunDiskList = null;
							if (lunNoArr != null) {
								for(int m=0; m<lunNoArr.length; m++) {
									lunDiskList = (ArrayList<ClariionDiskInfo>) lunDiskTable.get(lunNoArr[m]);
									if (lunDiskList == null) {
										lunDiskList = new ArrayList<ClariionDiskInfo>();
										lunDiskList.add(clariionDiskInfoArr[diskIndex]);
										lunDiskTable.put(lunNoArr[m],lunDiskList);
									}
									else {
										lunDiskList.add(clariionDiskInfoArr[diskIndex]);
									}
								}
							}

							// Per-disk utilization stored here is what calcLunUtilization averages
							// later, when a LUN block carries no repeated Prct Busy values.
							if(statsInfoParseEnabled){
								clariionDiskInfoArr[diskIndex].utilization = getLongValue(spProps.getProperty("Prct Busy"),0);
								clariionDiskInfoArr[diskIndex].kbytesRead = getLongValue(spProps.getProperty("Kbytes Read"),0);
								clariionDiskInfoArr[diskIndex].kbytesWritten = getLongValue(spProps.getProperty("Kbytes Written"),0);
								clariionDiskInfoArr[diskIndex].readRequests = getLongValue(spProps.getProperty("Read Requests"),0);
								clariionDiskInfoArr[diskIndex].writeRequests = getLongValue(spProps.getProperty("Write Requests"),0);
								clariionDiskInfoArr[diskIndex].serviceTime = getLongValue(spProps.getProperty("Request Service Time"),0);
							}

						}
						else {
							out.warning(" NULL diskIdentifier. Discard processing STR ="+discInfoStrArr[diskIndex]);
						}
					}
					out.info("NavicliInfo.parseDiskInfo] Total Free Raw Disk Space :"
							+totalFreeDiskSpace);
				}
				else {
					out.warning("Disk Drive Info Unavailable. NO Pattern MATCHED Or No Valid data Available : Pattern ="+matchedPattern);
				}
			} catch(Exception e){
				out.warning(e.getMessage());
				out.throwing("NaviCliInfo", e.getMessage(), e);
			}

			if (clariionDiskInfoArr == null || clariionDiskInfoArr.length == 0) {
				out.warning ("Disk Drive Info Unavailable. FAILED STRING ="+diskInfoString);
			} else if (clariionRaidInfo != null) {
				// raidCapacity has been summed in GB over all disks and is converted to TB once,
				// here. For example 4096 GB becomes 4.0 TB. Running this twice would convert an
				// already converted value.
				clariionRaidInfo.raidCapacity = convertCapacityInGBToTB(clariionRaidInfo.raidCapacity);
				clariionRaidInfo.driveCount=nonEmptyDriveCount;
			}
		} 
		out.fine("NAVICLI INFO :: Disk Info Parsing :: Ended Processing Disk Information ");
	}


	/**
	 * One RAID group. The three capacity fields hold text built by convertCapacityInBlocksToGB,
	 * such as "12.5 GB", or "NotAvailable".
	 */
	public class ClariionRaidGroupInfo {
		public String raidGroupName;
		public String raidLevel;
		public String status;
		public String capacity;
		public String driveType;
		public String logicalCapacity;
		public String freeCapacity;
		public String maxNumLuns;
		public String maxNumDisks;
		public String lunExpansionEnabled;
		
		public String toString(){
			return "Raid Group Name :"+raidGroupName+"\n"+
					"Raid level :"+raidLevel+"\n"+
					" Status :"+status+"\n"+
					"Capacity :"+capacity+"\n"+
					"Drive Type :"+driveType+"\n"+
					"Logical Capacity :"+logicalCapacity+"\n"+
					"Free Capacity :"+freeCapacity+"\n"+
					"Max Luns :"+maxNumLuns+"\n"+
					"Max Disks :"+maxNumDisks+"\n"+
					"Lun Expansion Enabled :"+lunExpansionEnabled;
		}
	}

	/**
	 * One slot per "RaidGroup ID" block, in output order. A slot stays null when its block gives
	 * no "RaidGroup ID" property.
	 */
	public ClariionRaidGroupInfo[] clariionRaidGroupInfoArr = null;

	public void parseRaidGroupInfo () {
		if (raidGroupInfoString != null){
			try {
			String [] raidGroupInfoStrArr = null;
			out.fine("raidGroupInfoString ="+raidGroupInfoString);
			// Text before the first "RaidGroup ID" is dropped, and the field is overwritten with
			// the trimmed, marked-up copy.
			int startIdx = raidGroupInfoString.indexOf("RaidGroup ID");
			if (startIdx != -1) {
				raidGroupInfoString = raidGroupInfoString.substring(startIdx);
				raidGroupInfoString = raidGroupInfoString.replaceAll("RaidGroup ID", "OPSTOR-RaidGroup ID"); 
				raidGroupInfoStrArr  = raidGroupInfoString.split("OPSTOR-");
				raidGroupInfoStrArr = returnOnlyMatchingEntries (raidGroupInfoStrArr, "RaidGroup ID");
			}

			out.fine("RAID GROUP COUNT="+raidGroupInfoStrArr.length);
			clariionRaidGroupInfoArr = new ClariionRaidGroupInfo [raidGroupInfoStrArr.length];
				for (int raidGroupIndex = 0; raidGroupIndex < raidGroupInfoStrArr.length; raidGroupIndex ++) {
					out.fine("PROC RAID GROUP STR ="+raidGroupInfoStrArr[raidGroupIndex]);
					Properties raidGroupInfoProps = parsePropsFromString(raidGroupInfoStrArr[raidGroupIndex]);
					out.fine("clariionRaidGroupInfoArr.size="+clariionRaidGroupInfoArr.length+
							"raidGroupInfoProps="+raidGroupInfoProps.getProperty("RaidGroup ID"));
					if (raidGroupInfoProps.getProperty("RaidGroup ID") != null) {
						clariionRaidGroupInfoArr[raidGroupIndex] = new ClariionRaidGroupInfo();
						clariionRaidGroupInfoArr[raidGroupIndex].raidGroupName = raidGroupInfoProps.getProperty("RaidGroup ID");
						clariionRaidGroupInfoArr[raidGroupIndex].raidLevel = getRaidLevel(raidGroupInfoProps.getProperty("RaidGroup Type","NotAvailable"));
						clariionRaidGroupInfoArr[raidGroupIndex].status = raidGroupInfoProps.getProperty("RaidGroup State","NotAvailable");
						// Block counts are turned into text in GB, or in MB for very small values,
						// or "NotAvailable" when the key is missing.
						clariionRaidGroupInfoArr[raidGroupIndex].capacity = convertCapacityInBlocksToGB(raidGroupInfoProps.getProperty("Raw Capacity (Blocks)"));
						clariionRaidGroupInfoArr[raidGroupIndex].driveType = raidGroupInfoProps.getProperty("Drive Type","NotAvailable");
						clariionRaidGroupInfoArr[raidGroupIndex].logicalCapacity = convertCapacityInBlocksToGB(raidGroupInfoProps.getProperty("Logical Capacity (Blocks)"));
						clariionRaidGroupInfoArr[raidGroupIndex].freeCapacity = convertCapacityInBlocksToGB(raidGroupInfoProps.getProperty("Free Capacity (Blocks,non-contiguous)"));
						// The free-capacity text is parsed back into a number from the part before
						// "GB". "12.5 GB" adds 12.5 to the total, while "NotAvailable" or an MB
						// value adds 0.
						double rgFreeCapacityGB=getDoubleValue(clariionRaidGroupInfoArr[raidGroupIndex].freeCapacity,"GB");
						totalFreeRaidGroupCapacity+=rgFreeCapacityGB;
						out.info("NavicliInfo.parseAdditionalLunInfo] Free Capacity For Individual Raid Group :"
								+rgFreeCapacityGB);
						clariionRaidGroupInfoArr[raidGroupIndex].maxNumLuns = raidGroupInfoProps.getProperty("Max Number of luns","NotAvailable");
						clariionRaidGroupInfoArr[raidGroupIndex].maxNumDisks = raidGroupInfoProps.getProperty("Max Number of disks","NotAvailable");
						clariionRaidGroupInfoArr[raidGroupIndex].lunExpansionEnabled = raidGroupInfoProps.getProperty("Lun Expansion enabled","NotAvailable");
					}
					else {
						out.warning(" NULL Raid Group Name. Discard Further processing STRING = "+raidGroupInfoStrArr[raidGroupIndex]);
					}
				}
				out.info("NavicliInfo.parseRaidGroupInfo] Total Free Raid Group Capacity :"
						+totalFreeRaidGroupCapacity);
			} catch(Exception e){
				out.warning(e.getMessage());
				out.throwing("NaviCliInfo", e.getMessage(), e);
			}

			if(clariionRaidGroupInfoArr == null || clariionRaidGroupInfoArr.length == 0) {
				out.warning("SP RAID GROUP Information Unavailable .Processing Failed ! . STRING ="+raidGroupInfoString);
			}
		}
	}

	/**
	 * One LUN. The first group of fields comes from parseRaidLunInfo. The pool-related fields with
	 * "Not Available" defaults are filled only by parseAdditionalLunInfo, which also overwrites
	 * raidType and both owner fields.
	 */
	public class ClariionRaidLunInfo {
		public String raidGroupName;
		public String lunNumber;
		public String lunName;
		public String raidType;
		public String wwn;
		public String capacity;
		public String state;
		public String ownerController;
		public String currentController;
		public String defaultOwner;
		public String driveType;
		public String isMetaLun;
		public String isPrivate;
		public String autoTrespass;
		public String autoAssign;
		public String rebuildPriority;
		public String verifyPriority;
		/**
		 * Identifiers of the disks that list this lun number, taken from lunDiskTable. It stays
		 * null when no disk names the LUN.
		 */
		public String [] disks;

		public long utilization;
		public long blocksRead;
		public long blocksWritten;
		public long readRequests;
		public long readCacheHits;
		public long writeRequests;
		public long writeCacheHits;
		public long forcedFlushes;
		
		public String poolLun="Not Available";
		public String userCapacity="Not Available";
		public String consumedCapacity="Not Available";
		public String extremePerformance="Not Available";
		public String performance="Not Available";
		public String storageGroup="Not Available";
		public String storagePool="Not Available";
		public String allocationOwner="Not Available";
		public String currentState="Not Available";
		public String capacityPerformance="Not Available";
		public String isFaulted="Not Available";
		
		public String toString(){
			return "RaidGroupName :"+raidGroupName+"\n"+
					" Lun Number :"+lunNumber+"\n"+
					"Lun Name :"+lunName+"\n"+
					" Raid Type:"+raidType+"\n"+
					" wwn :"+wwn+"\n"+
					" Capacity :"+capacity+"\n"+
					" State :"+state+"\n"+
					" Owner Controller :"+ownerController+"\n"+
					" Current Controller :"+currentController+"\n"+
					"Default Owner :"+defaultOwner+"\n"+
					" Drive Type :"+driveType+"\n"+
					" Meta Lun :"+isMetaLun+"\n"+
					"Private Lun :"+isPrivate+"\n"+
					" AutoTressPass :"+autoTrespass+"\n"+
					"Auto Assign :"+autoAssign+"\n"+
					" rebuid Priority :"+rebuildPriority+"\n"+
					" Verify Priority :"+verifyPriority+"\n"+
					" Disk:"+disks+"\n"+
					" Utilization :"+utilization+"\n"+
					"  Blocks Read :"+blocksRead+"\n"+
					"Block Written :"+blocksWritten+"\n"+
					"Read Request :"+readRequests+"\n"+
					"Read Cache Hits :"+readCacheHits+"\n"+
					"Write requests:"+writeRequests+"\n"+
					"Write Cache hits :"+writeCacheHits+"\n"+
					"Forced Flushes:"+forcedFlushes+"\n"+
					"poolLun"+poolLun+"\n"+
					"UserCapacity:"+userCapacity+"\n"+
					"consumedCapacity :"+consumedCapacity+"\n"+
					"extremePerformance :"+extremePerformance+"\n"+
					"performance :"+performance+"\n"+
					"Storage Group :"+storageGroup+"\n"+
					"Storage Pool :"+storagePool+"\n"+
					"allocation Owner:"+allocationOwner+"\n"+
					" Current State:"+currentState+"\n"+
					" capacityPerformance:"+capacityPerformance+"\n"+
					" is Faulted :"+isFaulted;
		}
	}

	/**
	 * Keyed by the trimmed text after "LOGICAL UNIT NUMBER". parseRaidLunInfo creates a new map
	 * each time its section contains that heading, and parseAdditionalLunInfo only reads it.
	 */
	public Map<String, ClariionRaidLunInfo> clariionRaidLunInfoMap = null;
	
	/**
	 * Adds detail to LUNs already in clariionRaidLunInfoMap, so parseRaidLunInfo must run first.
	 * Without the map the lookup throws, and the outer catch logs the exception. A lun number that
	 * is not in the map is logged and skipped.
	 */
	public void parseAdditionalLunInfo(String lunInfo){
		String matchString="LOGICAL UNIT NUMBER";
		out.info("NAVICLIINFO :: Parsing Additional Information Started V1");
		try{
			if(null!=lunInfo){
				// String.split consumes the heading text and keeps the text before the first
				// heading as its own piece. That piece normally yields no known lun number.
				String [] allLunInfoStr = lunInfo.split(matchString);
				for(String lunInfoStr:allLunInfoStr){
					// Properties are read before the heading is put back, so the line carrying the
					// lun number never becomes a key.
					Properties lunInfoProp =parseArrayPropsFromString(lunInfoStr);
					lunInfoStr=matchString.concat(lunInfoStr);
					// The heading is restored so the lun number can be read from the rest of that
					// line, for example "LOGICAL UNIT NUMBER 12" gives "12".
					String lunNo = getLineValueWithoutDelim("LOGICAL UNIT NUMBER",lunInfoStr);
					if (lunNo!=null) {
						// Both this lookup and the map keys use trimmed text, so a number with
						// padding still matches.
						ClariionRaidLunInfo addLunInfo = clariionRaidLunInfoMap.get(lunNo.trim());

						if(null!=addLunInfo){
							addLunInfo.currentController=getStringValue(lunInfoProp.getProperty("Current Owner","Not Available"));
							addLunInfo.defaultOwner=getStringValue(lunInfoProp.getProperty("Default Owner","Not Available"));
							addLunInfo.allocationOwner=getStringValue(lunInfoProp.getProperty("Allocation Owner","Not Available"));
							
							String lunCapacityInGB="0";
							// Capacity prefers the GB key, then the MB key converted to GB, and
							// otherwise stays "0".
							if(lunInfoProp.containsKey("User Capacity (GBs)")){
								lunCapacityInGB=getStringValue(lunInfoProp.getProperty("User Capacity (GBs)"));
							}
							else if(lunInfoProp.containsKey("LUN Capacity(Megabytes)")){
								lunCapacityInGB=String.valueOf(convertCapacityInMBToGB(
										getStringValue(lunInfoProp.getProperty("LUN Capacity(Megabytes)"))));
							}
							addLunInfo.userCapacity=getStringValue(lunCapacityInGB);
							addLunInfo.consumedCapacity=getStringValue(lunInfoProp.getProperty("Consumed Capacity (GBs)","0"));
							addLunInfo.storagePool=getStringValue(lunInfoProp.getProperty("Pool Name","Not Available"));
							addLunInfo.raidType=getStringValue(lunInfoProp.getProperty("Raid Type","Not Available"));
							addLunInfo.currentState=getStringValue(lunInfoProp.getProperty("Current State","Not Available"));
							addLunInfo.poolLun=getStringValue(lunInfoProp.getProperty("Is Pool LUN"));
							addLunInfo.extremePerformance=getStringValue(lunInfoProp.getProperty("Extreme Performance","Not Available"));
							addLunInfo.performance=getStringValue(lunInfoProp.getProperty("Performance","Not Available"));
							addLunInfo.capacityPerformance=getStringValue(lunInfoProp.getProperty("Capacity","0"));
							addLunInfo.isFaulted=getStringValue(lunInfoProp.getProperty("Is Faulted","Not Available"));
							// A consumed value that is not numeric throws here, and this inner try
							// logs it. The remaining LUNs are still processed, and this LUN adds
							// nothing to the total.
							try{
								if(addLunInfo.consumedCapacity != null && addLunInfo.consumedCapacity.trim().length() > 0)
								{
									out.info("NavicliInfo.parseAdditionalLunInfo] Consumed Capacity For Individual lun :"
											+addLunInfo.consumedCapacity);
									// Consumed capacity is summed in GB and later feeds
									// getUsedCapacityForVNXBlock.
									totalUsedLunCapacity+=Double.valueOf(addLunInfo.consumedCapacity);
								}
							} catch(Exception e){
								out.throwing(e);
							}
						}else{
							out.info("NaviCliInfo :: addAdditionalLunInfo : LunNumber Nor Found in Map :"+lunNo);
						}
					}
					else{
						out.info("NaviCliInfo :: addAdditionalLunInfo : LunNumber is NULL :"+lunNo);
					}
				}
				out.info("NavicliInfo.parseAdditionalLunInfo] Total Consumed capacity of all the luns :"+totalUsedLunCapacity);
			}
			out.info("NAVICLIINFO :: Parsing Additional Information Ended");
			}
		catch(Exception e){
			out.warning("NaviCliInfo :: Parse Additional Lun Information :: :"+e.getMessage());
			out.throwing(e);
		}
	}

	public void parseRaidLunInfo () {
		out.info("[NaviCliInfo : parseRaidLunInfo Parse Lun Information Started ");
		if (raidLunInfoString != null){
			try {
				String [] raidLunInfoStrArr = null;
				// Without the heading, no map is created here and the warning below is logged.
				if (raidLunInfoString.contains("LOGICAL UNIT NUMBER")) {
					// Same marker split as the other parsers. The field is overwritten with the
					// marked copy, and only pieces that contain the heading are kept.
					raidLunInfoString = raidLunInfoString.replaceAll("LOGICAL UNIT NUMBER", "OPSTOR-LOGICAL UNIT NUMBER"); 
					raidLunInfoStrArr  = raidLunInfoString.split("OPSTOR-");
					raidLunInfoStrArr = returnOnlyMatchingEntries (raidLunInfoStrArr, "LOGICAL UNIT NUMBER");

					clariionRaidLunInfoMap = new HashMap<String, ClariionRaidLunInfo>();
					for (int raidLunIndex = 0; raidLunIndex < raidLunInfoStrArr.length; raidLunIndex ++) {
						// The array variant is used so that per-disk lines repeated inside one LUN
						// block, such as "Prct Busy", are also collected into lists for the stats
						// fallbacks below.
						Properties raidLunInfoProps = parseArrayPropsFromString(raidLunInfoStrArr[raidLunIndex]);
						// A block whose heading line has no newline after it returns null and is
						// skipped with a warning.
						String lunNo = getLineValueWithoutDelim("LOGICAL UNIT NUMBER",raidLunInfoStrArr[raidLunIndex]);
						if (lunNo!=null) {
							ClariionRaidLunInfo lunInfo = new ClariionRaidLunInfo();
							
							lunInfo.lunNumber = lunNo;
							lunInfo.raidGroupName = getStringValue(raidLunInfoProps.getProperty("RAIDGroup ID"));
							
							// The default is the text after the first "Name" anywhere in the
							// block. getStringValue turns a null into "-".
							String lunName=getStringValue(raidLunInfoProps.getProperty("Name",
								getLineValueWithoutDelim("Name",raidLunInfoStrArr[raidLunIndex])));
							out.fine("lun name="+lunName);
							if(null==lunName){
								lunName="NotAvailable";
							}
							lunInfo.lunName=lunName;
							
							lunInfo.raidType = getStringValue(raidLunInfoProps.getProperty("RAID Type"));
							lunInfo.wwn = getFormattedWwnString(raidLunInfoProps.getProperty("UID"));
							lunInfo.capacity = convertCapacityInMBToGB(raidLunInfoProps.getProperty("LUN Capacity(Megabytes)"))+" GB";
							lunInfo.state = getStringValue(raidLunInfoProps.getProperty("State"));
							lunInfo.ownerController = getStringValue(raidLunInfoProps.getProperty("Default Owner","Not Available"));
							lunInfo.currentController=getStringValue(raidLunInfoProps.getProperty("Current owner","Not Available"));
							lunInfo.defaultOwner=getStringValue(raidLunInfoProps.getProperty("Default Owner","Not Available"));
							lunInfo.driveType = getStringValue(raidLunInfoProps.getProperty("Drive Type","Not Available"));
							// Both flags are upper-cased, so a missing key reads "NOT AVAILABLE".
							lunInfo.isMetaLun = getStringValue(raidLunInfoProps.getProperty("Is Meta LUN","Not Available")).toUpperCase();
							lunInfo.isPrivate = getStringValue(raidLunInfoProps.getProperty("Is Private","Not Available")).toUpperCase();
							lunInfo.autoTrespass = getStringValue(raidLunInfoProps.getProperty("Auto-trespass","Not Available"));
							lunInfo.autoAssign = getStringValue(raidLunInfoProps.getProperty("Auto-assign","Not Available"));
							lunInfo.rebuildPriority = getStringValue(raidLunInfoProps.getProperty("Rebuild Priority","Not Available"));
							lunInfo.verifyPriority = getStringValue(raidLunInfoProps.getProperty("Verify Priority","Not Available"));									
							
							lunInfo.storageGroup=getStringValue(raidLunInfoProps.getProperty("LU Storage Groups","Not Available"));
							
							// Disks come from the table that parseDiskInfo filled. The lun number
							// text must match the disk's Lun entries exactly to be found.
							ArrayList<ClariionDiskInfo> lunDiskList = (ArrayList<ClariionDiskInfo>) lunDiskTable.get(lunNo);
							if (lunDiskList != null && lunDiskList.size() > 0) {
								ClariionDiskInfo [] diskArray = new ClariionDiskInfo [lunDiskList.size()];
								lunInfo.disks = new String[lunDiskList.size()];
								for (int d = 0; d < lunDiskList.size(); d ++) {
									diskArray[d] = lunDiskList.get(d);
									lunInfo.disks[d] = diskArray[d].diskIdentifier;
								}
							}

							if(statsInfoParseEnabled){
								lunInfo.blocksRead = getLongValue(raidLunInfoProps.getProperty("Blocks read"),0);
								lunInfo.blocksWritten = getLongValue(raidLunInfoProps.getProperty("Blocks written"),0);
								lunInfo.readRequests = getLongValue(raidLunInfoProps.getProperty("Read Requests"),0);
								lunInfo.readCacheHits = getLongValue(raidLunInfoProps.getProperty("FAST Cache Read Hits"),0);
								lunInfo.writeRequests = getLongValue(raidLunInfoProps.getProperty("Write Requests"),0);
								lunInfo.writeCacheHits = getLongValue(raidLunInfoProps.getProperty("FAST Cache Write Hits"),0);
								lunInfo.forcedFlushes = getLongValue(raidLunInfoProps.getProperty("Forced flushes"),0);

								// This list exists only when "Prct Busy" appears two or more times
								// in the block. Its positive values are summed: 10, 25 and 30 give
								// 65. A sum above 100 is replaced by 0.
								ArrayList<String> diskPrctBusyList = (ArrayList<String>) 
								raidLunInfoProps.get("Prct Busy_OPSTORArray");
								if (diskPrctBusyList != null && diskPrctBusyList.size() > 0) {
									long val = getSumOfDiskUtilization (diskPrctBusyList, 0);
									if (val <= 100) {
										lunInfo.utilization = val;
									}
									else {
										out.warning("Sum of Disk Utilization "+lunInfo.utilization+"Greater than 0 for LUN "+raidLunIndex);
										lunInfo.utilization = 0;
									}
								}
								else {
									// Without repeated per-disk values, utilization is the average
									// of the utilization of the disks mapped to this LUN.
									lunInfo.utilization = calcLunUtilization(lunNo);
								}

								// Each counter that read 0 falls back to the average of the
								// positive repeated values. For example "Reads" of 100, 0 and 300
								// give (100 + 300) / 2 = 200.
								if (lunInfo.readRequests == 0) {
									ArrayList<String> diskReadList = (ArrayList<String>) 
									raidLunInfoProps.get("Reads_OPSTORArray");
									if (diskReadList != null && diskReadList.size() > 0) {
										lunInfo.readRequests = getAverageValue (diskReadList, 0);
									}
								}

								if (lunInfo.writeRequests == 0) {
									ArrayList<String> diskWriteList = (ArrayList<String>) 
									raidLunInfoProps.get("Writes_OPSTORArray");
									if (diskWriteList != null && diskWriteList.size() > 0) {
										lunInfo.writeRequests = getAverageValue (diskWriteList, 0);
									}
								}

								if (lunInfo.blocksRead == 0) {
									ArrayList<String> blocksReadList = (ArrayList<String>) 
									raidLunInfoProps.get("Blocks Read_OPSTORArray");
									if (blocksReadList != null && blocksReadList.size() > 0) {
										lunInfo.blocksRead = getAverageValue (blocksReadList, 0);
									}
								}

								if (lunInfo.blocksWritten == 0) {
									ArrayList<String> blocksWrittenList = (ArrayList<String>) 
									raidLunInfoProps.get("Blocks Written_OPSTORArray");
									if (blocksWrittenList != null && blocksWrittenList.size() > 0) {
										lunInfo.blocksWritten = getAverageValue (blocksWrittenList, 0);
									}
								}
							}

							out.info("[NaviCliInfo :: ParseRaidLunInfo ] Adding Lun Information to the Map : Lun Number :"+
									lunInfo.lunNumber);
							// A repeated lun number replaces the earlier record under the same
							// key.
							clariionRaidLunInfoMap.put(lunInfo.lunNumber,lunInfo);
						}
						else {
							out.warning("Invalid LUN NO . Disccard Further processing STR="+raidLunInfoStrArr[raidLunIndex]);
						}
					}
				}
				else {
					out.warning("LUN pattern unavailable NO LUNS modelled . Disccard Further processing STR="+raidLunInfoString);
				}
			} catch(Exception e){
				out.throwing(e);
				out.warning(e.getMessage());
				out.throwing("NaviCliInfo", e.getMessage(), e);
			}
			if (clariionRaidLunInfoMap == null || (clariionRaidLunInfoMap != null && clariionRaidLunInfoMap.size() == 0)) {
				out.warning ("LUN Information Unavailable .Processing Failed ! . STRING ");
			}
		}

		out.info("[NaviCliInfo : parseRaidLunInfo ]Parse Lun Information Ended ");
	}

	/**
	 * One link between a host HBA and an array port. The adapter fields repeat for every port
	 * listed under that HBA.
	 */
	public class ClariionHostPortMap {
		public String raidPortDisplayName;
		public String hostServerName;
		public String hostServerIp;
		public String hbaPortWwn;
		public String hbaModel;
		public String hbaVendor;
		public String hbaDeviceDriver;
		public String storageGroupName;
		
		public String toString(){
			return "Raid Port Display Name :"+raidPortDisplayName+"\n"+
					" Host Server Name :"+hostServerName+"\n"+
					" Host Server Ip :"+hostServerIp+"\n"+
					" HBaPortwwn :"+hbaPortWwn+"\n"+
					"Hba Model :"+hbaModel+"\n"+
					"HBA Vendor :"+hbaVendor+"\n"+
					"HBA Device Driver :"+hbaDeviceDriver+"\n"+
					"Storage Group Name :"+storageGroupName;
		}
	}

	public ClariionHostPortMap [] clariionHostPortMapArr = null;

	public void parseHbaInfo () {
		if (hbaInfoString != null) {
			try {
				String [] hbaInfoStrArr = null;

				// The SPPORT part is cut off and the field is overwritten, so only the per-HBA
				// text remains for this and any later parse.
				int contPortInfIdx = hbaInfoString.indexOf("Information about each SPPORT");
				if (contPortInfIdx != -1) {
					hbaInfoString = hbaInfoString.substring(0, contPortInfIdx);
				}

				// Each piece then starts at its own "Information about each HBA" heading. The text
				// before the first heading is dropped by the filter.
				hbaInfoString = hbaInfoString.replaceAll("Information about each HBA", "OPSTOR-Information about each HBA"); 

				hbaInfoStrArr  = hbaInfoString.split("OPSTOR-");

				hbaInfoStrArr = returnOnlyMatchingEntries (hbaInfoStrArr, "Information about each HBA");

				ArrayList clariionHostPortList = new ArrayList();
				if (hbaInfoStrArr != null && hbaInfoStrArr.length > 0) {
					for (int hbaIndex = 0; hbaIndex < hbaInfoStrArr.length; hbaIndex ++) {

						out.fine("hbaInfoStrArr[hbaIndex] ="+hbaInfoStrArr[hbaIndex]);
						// In each HBA block, the text before the first "SP Name" describes the
						// adapter and the rest lists its ports. A block with no "SP Name" is
						// skipped.
						int hbaPortInfoIndex = hbaInfoStrArr[hbaIndex].indexOf("SP Name");
						String hbaPortInfoString;
						String hbaAdapterInfoString=null;
						String[] hbaPortInfoStrArr;

						if (hbaPortInfoIndex != -1) {
							hbaAdapterInfoString = hbaInfoStrArr[hbaIndex].substring(0, hbaPortInfoIndex);
							out.fine("hbaAdapterInfoString ="+hbaAdapterInfoString);
							hbaPortInfoString = hbaInfoStrArr[hbaIndex].substring(hbaPortInfoIndex);
							if (hbaPortInfoString != null) {
								out.fine("hbaPortInfoString ="+hbaPortInfoString);
								hbaPortInfoString = hbaPortInfoString.replaceAll("SP Name", "OPSTOR-SP Name");
							}
							hbaPortInfoStrArr  = hbaPortInfoString.split("OPSTOR-");

							hbaPortInfoStrArr = returnOnlyMatchingEntries (hbaPortInfoStrArr, "SP Name");
						}
						else {
							out.fine("HBA - SP PORT Info not available :"+hbaInfoStrArr[hbaIndex]);
							continue;
						}
						Properties hbaAdapterInfoProps = parsePropsFromString(hbaAdapterInfoString);

						for (int hbaPortInfoIdx = 0; hbaPortInfoIdx < hbaPortInfoStrArr.length; hbaPortInfoIdx ++) {
							if (hbaPortInfoStrArr != null){
								ClariionHostPortMap clariionHostPortMap = new ClariionHostPortMap();
								clariionHostPortMap.hostServerName = hbaAdapterInfoProps.getProperty("Server Name");
								clariionHostPortMap.hostServerIp = hbaAdapterInfoProps.getProperty("Server IP Address");
								clariionHostPortMap.hbaPortWwn = getFormattedWwnString(hbaAdapterInfoProps.getProperty("HBA UID"));
								clariionHostPortMap.hbaModel = hbaAdapterInfoProps.getProperty("HBA Model Description");
								clariionHostPortMap.hbaVendor = hbaAdapterInfoProps.getProperty("HBA Vendor Description");
								clariionHostPortMap.hbaDeviceDriver = hbaAdapterInfoProps.getProperty("HBA Device Driver Name");

								Properties hbaPortInfoProps = parsePropsFromString(hbaPortInfoStrArr[hbaPortInfoIdx]);
								// The port name is the array name, then the SP name and port ID,
								// for example "A1 SP A 0". This reads clariionRaidInfo, so it
								// needs parseRaidInfo to have succeeded.
								clariionHostPortMap.raidPortDisplayName = clariionRaidInfo.name+" "+hbaPortInfoProps.getProperty("SP Name")+" "+
								hbaPortInfoProps.getProperty("SP Port ID");
								
								clariionHostPortMap.storageGroupName=hbaPortInfoProps.getProperty("StorageGroup Name");
								
								clariionHostPortList.add(clariionHostPortMap);
							}
						}
					}
					// Assigned only when at least one HBA block was found. Otherwise the field
					// keeps its earlier value.
					clariionHostPortMapArr = (ClariionHostPortMap [])clariionHostPortList.toArray(new ClariionHostPortMap [clariionHostPortList.size()]);
				}
				else {
					out.warning("Host Port pattern unavailable NO HostPortMap  modelled . Disccard Further processing STR="+hbaInfoString);
				}  
			} catch(Exception e){
				out.warning(e.getMessage());
				out.throwing("NaviCliInfo", e.getMessage(), e);
			}

			if (clariionHostPortMapArr == null || clariionHostPortMapArr.length == 0) {
				out.warning ("Host Port Map Unavailable .Processing Failed ! . STRING ="+hbaInfoString);
			}
		}
	}

	/**
	 * One storage group. Each pair list holds one entry per table row, with the row's columns
	 * joined by "@".
	 */
	public class ClariionStorageGroup {
		private String storageGroupName="Not Available";
		private String storageGroupUID="Not Available";
		private String shareable="Not Available";
		private long deviceId=0;
		
		private List<String> hluAlu;
		private List<String> hbaPortLink;
		
		public String getStorageGroupName() {
			return storageGroupName;
		}
		public void setStorageGroupName(String storageGroupName) {
			this.storageGroupName = storageGroupName;
		}
		public String getStorageGroupUID() {
			return storageGroupUID;
		}
		public void setStorageGroupUID(String storageGroupUID) {
			this.storageGroupUID = storageGroupUID;
		}
		public String getShareable() {
			return shareable;
		}
		public void setShareable(String shareable) {
			this.shareable = shareable;
		}
		public List<String> getHluAlu() {
			return hluAlu;
		}
		public void setHluAlu(List<String> hluAlu) {
			this.hluAlu = hluAlu;
		}
		public List<String> getHbaPortLink() {
			return hbaPortLink;
		}
		public void setHbaPortLink(List<String> hbaPortLink) {
			this.hbaPortLink = hbaPortLink;
		}
		public long getDeviceId() {
			return deviceId;
		}
		public void setDeviceId(long deviceId) {
			this.deviceId = deviceId;
		}
		
		/**
		 * Lists each HBA/SP and HLU/ALU entry on its own line after the scalar fields.
		 */
		public String toString(){
			String hbaPortStr=new String(); 
			if(null!=getHbaPortLink() && getHbaPortLink().size()>0){
				for(String hbaPort:getHbaPortLink()){
					hbaPortStr=hbaPortStr+"\n"+hbaPort;
				}
			}
			String hlaPortStr=new String();
			if(null!=getHluAlu()&& getHluAlu().size()>0){
				for(String hlaPort:getHluAlu()){
					hlaPortStr=hlaPortStr+"\n"+hlaPort;
				}
			}
			return "Device Id :"+deviceId+"\n"+
					" Storage Group Name :"+storageGroupName+"\n"+
					" Storage Group UID :"+storageGroupUID+"\n"+
					" Sharable :"+shareable+"\n"+
					" Hba Port List :"+hbaPortStr+"\n"+
					" HlaPort List :"+hlaPortStr;
		}
	}
	
	
	/**
	 * Replaced with a new list on every parseStorageGroupInfo call, before any group is read.
	 */
	public List<ClariionStorageGroup> storageGrouppList=null;
	
	/*
	 * Parse the storage group Information
	 */
	public void parseStorageGroupInfo(String storageGroupInfo){
		try{
			out.info("[NaviCliInfo - ParseStorageGroupInfo] :: PraseStroage Group Info , Parsing the Storage Group details Started ");
			
			String matchPattern="Storage Group Name";
			String hluPattern="HLU/ALU Pairs";
			String hbaPattern="HBA/SP Pairs";
			String colonPattern="----"; 
			
			// Splitting on the group-name heading consumes it. Piece 0 is the text before the
			// first group, which the loop skips, and each later piece gets the heading back.
			String[] matchedString= storageGroupInfo.split(matchPattern);
			out.info("[NaviCliInfo - ParseStorageGroupInfo]  :: PraseStroage Group Length :"+matchedString.length);
			
			storageGrouppList=new ArrayList<ClariionStorageGroup>();
			
			String singleStorageGp="";
			for(int i=1;i<matchedString.length;i++){
				// Each group has its own try, so a group that fails is logged and the remaining
				// groups are still added.
				try{
				out.info("[NaviCliInfo - ParseStorageGroupInfo]  :: PraseStroage Group Info ,Started Processing one storage Group information ");
				singleStorageGp=matchPattern+matchedString[i];
				String hbaString=null;
				String hluString=null;
				
				// The group text is cut at the two table headings, in whichever order they appear.
				// The part before the first heading keeps the group's own key/value lines, and
				// each table runs to the next heading or to the end.
				int hbaIndex=singleStorageGp.indexOf(hbaPattern);
				int hluIndex=singleStorageGp.indexOf(hluPattern);
				out.info("[NaviCliInfo - ParseStorageGroupInfo]  :: PraseStroage Group Info Hba Index :"+hbaIndex);
				out.info("[NaviCliInfo - ParseStorageGroupInfo]  :: PraseStroage Group Info Hlu Index :"+hluIndex);
				String storageGroup=null;
				
				if(hbaIndex==-1 && hluIndex==-1){
					storageGroup=singleStorageGp;
				}
				else if(hbaIndex==-1 && hluIndex!=-1){
					storageGroup=singleStorageGp.substring(0,hluIndex);
					hluString=singleStorageGp.substring(hluIndex);
				}
				else if(hluIndex==-1 && hbaIndex!=-1){
					storageGroup=singleStorageGp.substring(0,hbaIndex);
					hbaString=singleStorageGp.substring(hbaIndex);
				}
				else if(hluIndex!=-1 && hbaIndex!=-1){
					if(hbaIndex<hluIndex){
						storageGroup=singleStorageGp.substring(0,hbaIndex);
						hbaString=singleStorageGp.substring(hbaIndex,hluIndex);
						hluString=singleStorageGp.substring(hluIndex);
					}
					else{
						storageGroup=singleStorageGp.substring(0,hluIndex);
						hluString=singleStorageGp.substring(hluIndex,hbaIndex);
						hbaString=singleStorageGp.substring(hbaIndex);
					}
				}
				
				out.info("[NaviCliInfo - ParseStorageGroupInfo]  :: PraseStroage Group Info :Storage Gourp"+storageGroup);
				out.info("[NaviCliInfo - ParseStorageGroupInfo]  :: PraseStroage Group Info Hba String :"+hbaString);
				out.info("[NaviCliInfo - ParseStorageGroupInfo]  :: PraseStroage Group Info Hlu String :"+hluString);
						
				ClariionStorageGroup storageGroupModel=new ClariionStorageGroup();
				
				//Parsing the HbaPort link.
				
				List<String> hostPortList=new ArrayList<String>();
				List<String> hluAluList=new ArrayList<String>();

				out.info("[NaviCliInfo - ParseStorageGroupInfo]  :: PraseStroage Group Info Parsing the hba information ");
				if(null!=hbaString && !hbaString.equals("")){
					BufferedReader hba= new BufferedReader(new StringReader(hbaString));
					String currentHolder;
					// A table's rows start after its first line containing four dashes, and end at
					// the first empty line or at the end of the text.
					for(currentHolder=hba.readLine();currentHolder!=null ;currentHolder=hba.readLine()){
						if(currentHolder.indexOf(colonPattern) !=-1){
							String singleHbaPort=hba.readLine();
							while(null!=singleHbaPort && !singleHbaPort.equals("")){
								// Rows are split on runs of spaces and joined with "@". The empty
								// token from a leading space is absorbed, so "  W1  SP A  0"
								// becomes "W1@SP@A@0".
								String[] hbaPortDetail= singleHbaPort.split(" +");
								String hbaPortCSV="";
								for(String hbaPort:hbaPortDetail){
									if(hbaPortCSV.length()>0){
										hbaPortCSV=hbaPortCSV+"@"+hbaPort;
									}
									else{
										hbaPortCSV=hbaPort;
									}
									
								}
								hostPortList.add(hbaPortCSV);
								singleHbaPort=hba.readLine();
							}
							break;
						}
					}
				}
				
				if(null!=hluString && !hluString.equals("")){
					BufferedReader hlu= new BufferedReader(new StringReader(hluString));
					String currentHolder;
					for(currentHolder=hlu.readLine();currentHolder!=null ;currentHolder=hlu.readLine()){
						if(currentHolder.indexOf(colonPattern) !=-1){
							String singleHla=hlu.readLine();
							while(null!=singleHla && !singleHla.equals("")){
								String[] hbaPortDetail= singleHla.split(" +");
								String hluAluCSV="";
								for(String hbaPort:hbaPortDetail){
									if(hluAluCSV.length()>0){
										hluAluCSV=hluAluCSV+"@"+hbaPort;
									}
									else{
										hluAluCSV=hbaPort;
									}
								}
								hluAluList.add(hluAluCSV);
								singleHla=hlu.readLine();
							}
							break;
						}
					}
				}
				
				// Keys are read from the whole group text, so name, UID and Shareable are found
				// wherever they appear in it.
				Properties storageGroupPrp=parsePropsFromString(singleStorageGp);
				if(null!=storageGroupPrp.get("Storage Group Name")){
					storageGroupModel.setStorageGroupName(storageGroupPrp.get("Storage Group Name").toString());
				}
				if(null!=storageGroupPrp.get("Storage Group UID")){
					storageGroupModel.setStorageGroupUID(storageGroupPrp.get("Storage Group UID").toString());
				}
				if(null!=storageGroupPrp.get("Shareable")){
					storageGroupModel.setShareable(storageGroupPrp.get("Shareable").toString());
				}
				
				if(null!=hluAluList && hluAluList.size()>0){
					try{
						String lastString=hluAluList.get(hluAluList.size()-1);
						String [] lastStringArr=lastString.split("@");
						if(null!=lastString && !lastString.equals("") && lastStringArr.length>0){
							storageGroupModel.setShareable(lastStringArr[1]);
						}
						// A last HLU/ALU row that contains "share" in any case is removed, so only
						// the rows before it remain as pairs.
						if(lastString.toLowerCase().indexOf("share")!=-1){
							hluAluList.remove(hluAluList.size()-1);
						}
					}
					catch(Exception e){
						out.throwing(e);
						out.warning("[NaviCliInfo - ParseStorageGroupInfo]  :: Parsing Storage Group Information :: Sharable Splitting Error :: "+e.getMessage());
					}
					storageGroupModel.setHluAlu(hluAluList);
				}
				
				if(null!=hostPortList && hostPortList.size()>0){
					storageGroupModel.setHbaPortLink(hostPortList);
				}
				
				storageGrouppList.add(storageGroupModel);
				out.info("[NaviCliInfo - ParseStorageGroupInfo]  Storage Group Entity Information -----\n"+storageGroupModel);
				}
				
				catch(Exception e){
					// The group is not added when any step above throws.
					out.throwing(e);
					out.throwing(e);
					out.warning("[NaviCliInfo - ParseStorageGroupInfo] Storage group String :"+singleStorageGp+"Message :"+e.getMessage());
				}
			}
			
			out.info("[NaviCliInfo - ParseStorageGroupInfo] Completed Processing All the storage Group information :"+storageGrouppList.size());
		}
		catch(Exception e){
			out.warning("[NaviCliInfo - ParseStorageGroupInfo] :: PraseStroage Group Info  ERROR WHILE Parsing the storage Group Inforamtion ::"+e.getMessage());
			out.throwing(e);
		}
	}

	/**
	 * One storage pool. Text fields get "" where a key is missing, numOfLuns counts the
	 * comma-separated lun list, and the disk fields come from the "Disks:" list.
	 */
	public class ClariionStoragePool{
		public String storagePoolId;
		public int deviceId;
		public String raidType;
		public String storagePoolName;
		public int numOfLuns=0;
		public String luns="Not Available";
		public int numOfDisks=0;
		public String disks="Not Available";
		
		public String userCapacity=" Not Available";
		public String consumedCapacity=" Not Available";
		public String availableCapacity=" Not Available";
		public String totalSubscribedCapacity=" Not Available";
		public String percentSubscribed=" Not Available";
		public String status=" Not Available";
		public String rawCapacity=" Not Available";
		public String diskType=" Not Available";
		public String percentFull=" Not Available";
		
		public String toString(){
			return "Storage Pool Id :"+storagePoolId+"\n"+
					"Device Id :"+deviceId+"\n"+
					"Storage Pool Name :"+storagePoolName+"\n"+
					"Number of LUNS :"+numOfLuns+"\n"+
					"Luns:"+luns+"\n"+
					"Number Of Disks:"+numOfDisks+"\n"+
					"Disks:"+disks+"\n"+
					"User Capacity :"+userCapacity+"\n"+
					"Consumed Capacity :"+consumedCapacity+"\n"+
					"Avaialable Capacity :"+availableCapacity+"\n"+
					"totalSubscribed Capacity :"+totalSubscribedCapacity +"\n"+
					"percentSubsribed:"+percentSubscribed+"\n"+
					"Status:"+status+"\n"+
					"RawCapacity :"+rawCapacity+"\n"+
					" raid Type :"+raidType+"\n"+
					" Disk Type :"+diskType +"\n"+
					" Percent Full :"+percentFull;
		}
	}
	
	public List<ClariionStoragePool> storagePoolList=null;
	
	/*
	 * Parse the storage pool infromation
	 */
	public void parseStoragePoolInfo(String storagePoolStr){
		
		out.info("[NaviCliInfo - ParseStoragePoolInfo] :: Parsing Storage Pool Information Started");
		try{
			String matchPattern="Pool Name";
			// Splitting on "Pool Name" consumes it. Piece 0 is the text before the first pool and
			// is skipped, and each later piece gets the heading back before it is parsed.
			String [] poolInfoArr = storagePoolStr.split(matchPattern);
			
			storagePoolList=new ArrayList<ClariionStoragePool>();
			
			for(int i=1;i<poolInfoArr.length;i++){
				// Each pool has its own try, so a pool that fails is logged and left out while the
				// others are added.
				try{
				poolInfoArr[i]=matchPattern.concat(poolInfoArr[i]);
				Properties poolInfoProp = parsePropsFromString(poolInfoArr[i]);
				ClariionStoragePool singleStoragePool = new ClariionStoragePool();
				singleStoragePool.storagePoolId=(poolInfoProp.get("Pool ID")==null)?"":poolInfoProp.get("Pool ID").toString();
				singleStoragePool.storagePoolName=(poolInfoProp.get("Pool Name")==null)?"":poolInfoProp.get("Pool Name").toString();
				singleStoragePool.raidType=(poolInfoProp.get("Raid Type")==null)?"":poolInfoProp.get("Raid Type").toString();
				singleStoragePool.diskType=(poolInfoProp.get("Disk Type")==null)?"":poolInfoProp.get("Disk Type").toString();
				singleStoragePool.luns=(poolInfoProp.get("LUNs")==null)?"":poolInfoProp.get("LUNs").toString();
				// The count is the number of comma-separated entries, for example "0, 4, 9" gives
				// 3.
				singleStoragePool.numOfLuns=singleStoragePool.luns.split(",").length;
				singleStoragePool.userCapacity=(poolInfoProp.get("User Capacity (GBs)")==null)?"":poolInfoProp.get("User Capacity (GBs)").toString();
				singleStoragePool.availableCapacity=(poolInfoProp.get("Available Capacity (GBs)")==null)?"":poolInfoProp.get("Available Capacity (GBs)").toString();
				singleStoragePool.consumedCapacity=(poolInfoProp.get("Consumed Capacity (GBs)")==null)?"":poolInfoProp.get("Consumed Capacity (GBs)").toString();
				singleStoragePool.totalSubscribedCapacity=(poolInfoProp.get("Total Subscribed Capacity ")==null)?"":poolInfoProp.get("Total Subscribed Capacity ").toString();
				singleStoragePool.percentSubscribed=(poolInfoProp.get("Percent Subscribed")==null)?"":poolInfoProp.get("Percent Subscribed").toString();
				singleStoragePool.status=(poolInfoProp.get("State")==null)?"":poolInfoProp.get("State").toString();
				singleStoragePool.rawCapacity=(poolInfoProp.get("Raw Capacity (GBs)")==null)?"":poolInfoProp.get("Raw Capacity (GBs)").toString();
				singleStoragePool.percentFull=(poolInfoProp.get("Percent Full")==null)?"":poolInfoProp.get("Percent Full").toString();
				
				//This section accumulates the total pool free and consumed capacity
				try{
					
					// Blank capacity text is skipped. Non-numeric text throws into the catch
					// below, which logs it without dropping the pool.
					if(singleStoragePool.availableCapacity != null && singleStoragePool.availableCapacity.trim().length() > 0)
					{
					totalFreePoolCapacity+=Double.valueOf(singleStoragePool.availableCapacity);
					}
					
					if(singleStoragePool.consumedCapacity != null && singleStoragePool.consumedCapacity.trim().length() > 0)
					{
					totalUsedPoolCapacity+=Double.valueOf(singleStoragePool.consumedCapacity);
					}
					
					out.info("NavicliInfo.parseAdditionalLunInfo] Free Capacity For Individual Pool :"
							+singleStoragePool.availableCapacity);
					out.info("NavicliInfo.parseAdditionalLunInfo] Consumed Capacity For Individual Pool :"
							+singleStoragePool.consumedCapacity);
				}
				catch(Exception e){
					out.warning("[NavicliInfo.parseStoragePoolInfo] Exception while calculating the Total Disk Free Space :: Message ::"+e.getMessage());
					out.throwing(e);
				}
				try{
					/*
					 *  Setting the disk 
					 */
					String currentL="";
					String disks="";
					int n = 0;
					BufferedReader br = new BufferedReader(new StringReader(poolInfoArr[i]));
					// The disk list starts after a line that is exactly "Disks:" once trimmed, in
					// any case. Blank lines are skipped, lines containing "disk" in any case are
					// collected, and the first other line ends the list.
					while((currentL=br.readLine())!=null){
						if(currentL.trim().equalsIgnoreCase("Disks:")){
							while((currentL=br.readLine())!=null){
								if(currentL.trim().length()>0){
									if(currentL.toLowerCase().indexOf("disk") !=-1){
										disks=(disks.length()>0)?disks+","+currentL:currentL;
										n++;
									}
									else{
										break;
									}
								}
							}
							break;
						}
					}
					singleStoragePool.disks=disks;
					singleStoragePool.numOfDisks=n;
				}
				catch(Exception e){
					out.throwing(e);
					out.info("[NaviCliInfo - ParseStoragePoolInfo] :: storage Pool Parsing :: Disk Information Exception : Message :"+e.getMessage());
				}
				storagePoolList.add(singleStoragePool);
				out.info("[NaviCliInfo - ParseStoragePoolInfo] :: Storage Pool ::Printing the Storage Pool Start \n"+singleStoragePool.toString());
				}
				catch(Exception e){
					out.throwing(e);
					out.info("[NaviCliInfo - ParseStoragePoolInfo] :: storage Pool Parsing :: Exception while parsing the single storage pool information : Message  : "+e.getMessage());
				}
			}
			out.info("NavicliInfo.parseAdditionalLunInfo] Total Consumed capacity of all the Storage Pools :"+
					totalUsedPoolCapacity);
			out.info("NavicliInfo.parseAdditionalLunInfo] Total Free  capacity of all the Storage Pools :"+
					totalFreePoolCapacity);
		}
		catch(Exception e){
			out.warning("[NaviCliInfo - ParseStoragePoolInfo] :: Exception while parsing storage pool information :"+e.getMessage());
			out.throwing(e);
		}
	}

	/*
	 * Parse the [ key : value ] string and return a property of
	 * corresponding keys and values.
	 */
	public Properties parsePropsFromString (String infoString) throws Exception {

		out.fine(" parsePropsFromString : STR "+infoString);
		
		// Each non-blank line is split at its first colon into a trimmed key and a trimmed value.
		// Later colons stay in the value, so "UID: AA:BB" gives "AA:BB". A line without a colon is
		// ignored, and a later duplicate key replaces the earlier value.
		if (infoString != null){
			Properties infoProps = new Properties();
			String[] lines  = infoString.split("\n");
			for(int i=0;i<lines.length;i++) {
				if(lines[i].trim().length()<=0) {
					continue;
				}
				// This key uses "=" in the output. The replacement turns "Prct Dirty Cache Pages =
				// 12" into a normal key/value line.
				if (lines[i] != null && lines[i].indexOf("Prct Dirty Cache Pages") != -1) {
					lines[i] = lines[i].replace('=',':');
				}
				
				int keyPos = lines[i].indexOf(":");
				if(keyPos != -1){
					String key = lines[i].substring(0,keyPos);
					String value = lines[i].substring(keyPos+1).trim();
					infoProps.setProperty(key.trim(),value);
				}
			}
			out.fine("parsePropsFromString PROPS: "+infoProps);
			return infoProps;
		}
		// Null input gives null, not an empty Properties, so callers that read the result straight
		// away need non-null text.
		return null;
	}
	
	
	
	/**
	 * Works like parsePropsFromString, but keeps repeated keys. The first value stays under the
	 * key itself. A list of every value in order is stored under the key with a fixed array suffix
	 * appended, and is read with get rather than getProperty.
	 */
	public Properties parseArrayPropsFromString (String infoString) throws Exception {

		out.fine(" parseArrayPropsFromString : STR "+infoString);
		
		if (infoString != null){
			Properties infoProps = new Properties();
			String[] lines  = infoString.split("\n");
			for(int i=0;i<lines.length;i++) {
				if(lines[i].trim().length()<=0) {
					continue;
				}
				
				int keyPos = lines[i].indexOf(":");
				
				//Split by a colon. Repeated keys are also collected in a list under "<key>_OPSTORArray".
				if(lines[i].startsWith("Name") && keyPos == -1) {
					// A line starting with "Name" and having no colon is split after those four
					// letters, with the following character dropped. So "Name LUN 7" gives the key
					// "Name" and the value "LUN 7".
					keyPos=4;
				}
				if(keyPos != -1){
					String key = lines[i].substring(0,keyPos);
					String value = lines[i].substring(keyPos+1).trim();
					String existValue = infoProps.getProperty(key.trim());
					// Example: three lines "Prct Busy: 10", "Prct Busy: 25" and "Prct Busy: 30"
					// leave "Prct Busy" as "10", and the suffixed list as ["10", "25", "30"].
					if (existValue != null) {
						String tmpKey = key.trim()+"_OPSTORArray";
						ArrayList valueList = (ArrayList) infoProps.get(tmpKey);
						if (valueList == null) {
							valueList = new ArrayList();
							valueList.add(existValue);
							infoProps.put(tmpKey,valueList);
						}
						valueList.add(value);
					}
					else {
						infoProps.setProperty(key.trim(),value);
					}
				}
			}
			out.fine("parseArrayPropsFromString PROPS: "+infoProps);
			return infoProps;
		}
		return null;
	}

	/*
	 * Maps a numeric model code to the CLARiiON model name.
	 */
	public static String getClariionModel(String modStr) {
		int modelVal = -1;

		try {
			// Non-numeric text, including "NotAvailable", is returned unchanged. The listed codes
			// gain a prefix, so "600" becomes "CX600" and "4700" becomes "FC4700", while any other
			// number such as "480" is returned as it is.
			modelVal = Integer.parseInt(modStr);
		} catch(Exception e){
			return modStr;
		}
		switch(modelVal){
		case 200 : 
		case 300 : 
		case 400 : 
		case 500 : 
		case 600 : 
		case 700 : return "CX"+modStr;
		case 4700 : return "FC"+modStr;
		default   : return modStr;
		}
	}

	public static String getSPState(String faultLed) {
		// Matching ignores case, and "off" is tested before "on", so text containing both maps to
		// "OK". Text with neither gives "UNKNOWN". The argument must not be null.
		if (faultLed.toLowerCase().indexOf("off") != -1) {
			return "OK";
		}
		if (faultLed.toLowerCase().indexOf("on") != -1) {
			return "FAULTY";
		}
		return "UNKNOWN";
	}

	public static int  getIntValue (String str, int defVal) {
		if (str != null) {
			try {
				// No trimming is done here, unlike getLongValue, so " 3" falls back to defVal.
				return Integer.parseInt (str); 
			} catch(Exception e){
				out.fine("str ="+str+"defVal ="+defVal);
				return defVal;
			}
		}
		return defVal;
	}

	public static long getLongValue (String str, long defVal) {
		if (str != null) {
			// Text with a dot is parsed as a double and truncated, so "12.7" gives 12. Unreadable
			// text gives defVal.
			str = str.trim();
			try {
				if (str.indexOf(".") != -1) {
					return Double.valueOf(str).longValue();
				} else {
					return Long.parseLong (str); 
				}
			} catch(Exception e){
				out.fine("str ="+str+"defVal ="+defVal);
				return defVal;
			}
		}
		return defVal;
	}

	/*
	 * This routine identifies the FC address of the current port.
	 * If it is connected to a fibre switch it will use the SP Source ID
	 * to calculate the FC address.
	 * Else it uses the ALPA value.  Pad with 0 if value is less than the
	 * max value.
	 */
	public static String getFibreAddress (String switchPresent, String spSourceID, String alpa) {
		try {
			// With "YES" in the switch flag, the decimal source ID is written in hex and padded to
			// six digits, for example 66560 gives "10400" and then "010400". Otherwise the ALPA
			// text is padded to two characters, so "1" gives "01", and any exception yields
			// "NotAvailable".
			if(switchPresent != null && switchPresent.indexOf("YES") != -1 && spSourceID != null) {
				long lo = Long.parseLong(spSourceID); 
				String sourceId = Long.toHexString(lo);
				if (sourceId != null && sourceId.length() < 6){
					sourceId = prependZeros (sourceId, 6);
				}
				return sourceId;
			}
			else {
				if (alpa == null) {
					return "NotAvailable";
				}
				// 2 characters maximum.
				alpa = prependZeros (alpa, 2);
				return alpa;
			}
		} catch (Exception e){
			out.warning(e.getMessage());
			out.throwing("NaviCliInfo", e.getMessage(), e);
			return "NotAvailable";
		}
	}

	public static String getPortType (String switchPresent) {
		// The test is case-sensitive, and a null flag gives "NL_PORT".
		if(switchPresent != null && switchPresent.indexOf("YES") != -1) {
			return "N_PORT";
		} else {
			return "NL_PORT";
		}
	}

	public static String prependZeros (String str, int resultLength) {
		// The result has exactly resultLength characters. A string longer than resultLength makes
		// the array length negative and throws, so callers must pass text no longer than the
		// target.
		if (str == null || str.length() <= 0 || resultLength <= 0) {
			return str;
		}
		char [] prepend = new char [resultLength - str.length()];
		for (int i = 0; i < prepend.length; i ++) {
			prepend[i] = '0';
		}
		str = new String(prepend)+str;
		return str;
	}

	/*
	 * Converts capacity in blocks to GigaByte, truncated to 3 decimal digits
	 * (falls back to MegaByte for very small values).
	 * Note: CLARiiON uses a default block size of 512.
	 */
	public static String convertCapacityInBlocksToGB (String diskCapacityInBlocks) {
		try {
			if(diskCapacityInBlocks == null) {
				return "NotAvailable";
			}
			// Blocks are taken as 512 bytes each, and the GB value is truncated to three decimals.
			// Example: 2097152 blocks give 2097152 × 512 / 1024³ = 1.0, so the result is "1.0 GB".
			long diskCapacity = Long.parseLong(diskCapacityInBlocks);
			double gbSize = (diskCapacity*512)/(1024*1024*1024.0);
			long tmpSize = ((long)(gbSize*1000)); // 1000, 3th decimal digit needed.
			// When truncation to thousandths leaves 0, the value is scaled by a further 1000 and
			// given the "MB" label instead.
			if(tmpSize == 0){
				tmpSize = (long)(gbSize*1000*1000);
				double mbSize = tmpSize/1000.0;
				return ""+mbSize+" MB";
			}
			else {
				gbSize = tmpSize/1000.0;
			}
			return ""+gbSize+" GB";
		} catch(Exception e){
			out.warning(e.getMessage());
			out.throwing("NaviCliInfo", e.getMessage(), e);
			return "NotAvailable";
		}
	}

	public static double convertCapacityInGBToTB(double raidCapacity){
		// The fractional GB is dropped before dividing, and the TB value is then truncated to
		// three decimals. Example: 1536.7 GB gives 1536 / 1024 = 1.5.
		long raidCapacityInGB = (long)raidCapacity;
		double tbSize =(raidCapacityInGB)/(1024.0);
		long tmpSize = ((long)(tbSize*1000)); // 1000, 3th decimal digit needed.

		tbSize = tmpSize/1000.0;

		return tbSize;
	}
	public static double getDoubleValue(String strValue, String trailUnit) {
		try {
			if (strValue == null) {
				return 0;
			}
			// Only the text before the first occurrence of the unit is parsed. "12.5 GB" gives
			// 12.5, while text without the unit, such as an "MB" value, gives 0.
			int trIndex = strValue.indexOf(trailUnit);
			if (trIndex == -1) {
				return 0;
			}
			String tmpS = strValue.substring(0, trIndex);

			return Double.parseDouble(tmpS);

		} catch(Exception e){
			out.warning(e.getMessage());
			out.throwing("NaviCliInfo", e.getMessage(), e);
			return 0;
		}
	}
	
	public static double getDoubleValue(String strValue) {
		try {
			if (strValue == null) {
				return 0;
			}
			// Null or non-numeric text gives 0, and non-numeric text also logs a warning.
			return Double.parseDouble(strValue);
		} catch(Exception e){
			out.warning(e.getMessage());
			out.throwing("NaviCliInfo", e.getMessage(), e);
			return 0;
		}
	}

	public static double convertCapacityInMBToGB(String diskCapacityInMB) {
		try {
			if (diskCapacityInMB == null) {
				return 0;
			}
			// Only whole numbers of MB are accepted. The GB value is truncated to three decimals,
			// for example 1536 gives 1.5, and "1.5" fails parseLong and returns 0.
			long diskCapacity = Long.parseLong(diskCapacityInMB);
			double gbSize = diskCapacity/1024.0;
			long tmpSize  = (long)(gbSize*1000);
			gbSize = tmpSize/1000.0;
			return gbSize;
		} catch(Exception e){
			out.warning(e.getMessage());
			out.throwing("NaviCliInfo", e.getMessage(), e);
			return 0;
		}
	}

	public static String getRaidLevel (String raidType) {
		String level = "NotAvailable";
		// Null or empty text gives "NotAvailable", and any other text is returned unchanged.
		if (raidType == null || raidType.equals("")) {
			return level;
		}
		else {
			level = raidType;
		}
		return level;
	}

	public static String getLineValue (String response) {
		if (response != null) {
			// Returns the text before the first newline, trimmed. Without a newline, substring(0,
			// -1) throws.
			int end = response.indexOf("\n");
			String value = response.substring(0,end);
			if (value != null) {
				value = value.trim();
				return value;
			}
		}
		return null;
	}
	
	public static String getLineValueWithoutDelim (String key, String response) {
		if (key != null && response != null) {
			// Returns the rest of the line after the first occurrence of key, trimmed, and that
			// occurrence may sit inside a longer word. It gives null when the key is absent or no
			// newline follows it. Example: "LOGICAL UNIT NUMBER 12" followed by a newline gives
			// "12".
			int keyIdx = response.indexOf(key);
			if (keyIdx != -1) {
				int start = keyIdx + key.length();
				response = response.substring(start);
				int end = response.indexOf("\n");
				if ( end != -1) {
					String value = response.substring(0,end);
					if (value != null) {
						value = value.trim();
						return value;
					}
				}
			}
		}
		return null;
	}

	public static String [] returnOnlyMatchingEntries (String [] strings, String pattern) {
		ArrayList matchingStringList = new ArrayList();
		String [] matchingStrings = null;
		if (strings != null) {
			// Scanning stops at the first null element. A result with no matches is null, not an
			// empty array, which is why callers check for null.
			for (int i = 0; i < strings.length; i ++) {
				if (strings[i] == null) {
					break;
				}
				if (strings[i].indexOf(pattern) != -1) {
					matchingStringList.add(strings[i]);
				}
			}
			if (matchingStringList.size() > 0) {
				matchingStrings = (String []) matchingStringList.toArray (new String [matchingStringList.size()]);
			}
		}
		return matchingStrings;
	}

	public static String getFormattedWwnString(String wwn){
		if (wwn != null) {
			// Colons become spaces and letters are lower-cased, so "AA:BB:CC" becomes "aa bb cc".
			String formattedWwnString = wwn.replaceAll(":", " ");
			formattedWwnString = formattedWwnString.toLowerCase();
			return formattedWwnString;
		}
		else {
			return "NotAvailable";
		}
	}

	public static String extractPortWWN (String wwn) {
		if (wwn != null) {
			String tmpWWN = wwn.trim();
			out.fine("Master WWN = "+tmpWWN);
			// Keeps only the last 23 characters of longer text. For a value reformatted by
			// getFormattedWwnString, that is the last eight two-character groups with the seven
			// spaces between them.
			if(tmpWWN.length() > 23) {
				int portWwnIdx = tmpWWN.length() - 23;
				tmpWWN = tmpWWN.substring(portWwnIdx).trim();
			}
			out.fine("Extracted port WWN = "+tmpWWN);
			return tmpWWN;
		}
		return "NotAvailable";
	}

	public String[] getLunArray (String luns) {
		String [] lunAr = null;
		if (luns != null) {
			// Splits on single spaces, so two spaces in a row produce an empty entry.
			lunAr  = luns.split(" ");
			if (lunAr != null) {
				for (int i = 0; i < lunAr.length; i ++) {
					out.fine("lunAr["+i+"] = "+lunAr[i]);
				}
			}
		}
		return lunAr;
	}

	/*
	 * Considers Non Zero value and returns a average.
	 */
	public long getAverageValue (ArrayList valueList, long defaultValue) {
		// Only values that parse to a positive number count. The result is their truncated mean,
		// for example 100, 0 and 300 give 200, and it is 0 when no value is positive.
		long utVal = 0;
		if (valueList != null && valueList.size() > 0) {
			double totalUtVal = 0;
			int nonZeroValuesCount = 0;
			for (int i = 0; i < valueList.size(); i ++) {
				String tmpValueStr = (String) valueList.get(i);
				double tmpValue = NavicliInfo.getDoubleValue (tmpValueStr);
				if(tmpValue > 0) {
					totalUtVal += tmpValue;
					nonZeroValuesCount ++;
				}
			}
			if (totalUtVal > 0 && nonZeroValuesCount >= 1) {
				utVal = (long)(totalUtVal / nonZeroValuesCount);
			}
		}
		return utVal;
	}

	/*
	 *	Sum of utilization of the disks that makes up the lun. 
	 */
	public long getSumOfDiskUtilization (ArrayList valueList, long defaultValue) {
		// Adds only the positive values and truncates the sum. It returns 0 when none are
		// positive.
		long utVal = 0;
		if (valueList != null && valueList.size() > 0) {
			double totalUtVal = 0;
			for (int i = 0; i < valueList.size(); i ++) {
				String tmpValueStr = (String) valueList.get(i);
				double tmpValue = NavicliInfo.getDoubleValue (tmpValueStr);
				if(tmpValue > 0) {
					totalUtVal += tmpValue;
				}
			}
			if (totalUtVal > 0) {
				utVal = (long)(totalUtVal); 
			}
		}
		return utVal;
	}

	public long calcLunUtilization (String lunNumber) {
		long utVal  = 0;
		// Averages the stored utilization of the disks filed under this lun number, using
		// whole-number division, so 30 and 45 give 37. A LUN with no disks gives 0.
		ArrayList lunDiskList = (ArrayList) lunDiskTable.get (lunNumber);
		if (lunDiskList != null && lunDiskList.size() > 0) {
			for (int i = 0; i < lunDiskList.size(); i ++){
				ClariionDiskInfo clariionDiskInfo = (ClariionDiskInfo)lunDiskList.get(i);
				utVal = utVal + clariionDiskInfo.utilization;
			}
			utVal = utVal/lunDiskList.size();
		}
		return utVal;
	}

	public static long calcPercentageFromRatio (long nrValue, long drValue) {
		if (drValue > 0) {
			// Gives the truncated percentage, for example 1 of 3 gives 33. A denominator of zero
			// or less gives 0.
			double tmpPercentValue = (double) nrValue / drValue;
			return (long)(tmpPercentValue*100);
		}
		else {
			return 0;
		}
	}
	
	public String getStringValue(String value){
		if(null!=value){
			return value;
		}
		// Null becomes "-". Most callers pass a getProperty default, so the dash appears only
		// where no default was given.
		return "-";
	}
	
	public double getUsedCapacityForVNXBlock(){
		// The free sum here is only logged. The result is LUN consumed plus pool consumed, in GB,
		// converted to TB, for example 1500 + 1060 = 2560 GB gives 2.5.
		double freeCapacity = totalFreeDiskSpace+
		totalFreePoolCapacity+totalFreeRaidGroupCapacity;
		out.info("[NavicliInfo.modelData] total Free Space :"+freeCapacity);
		out.info("[NavicliInfo.modelData] navicliInfo.totalFreeDiskSpace  :"+totalFreeDiskSpace);
		out.info("[NavicliInfo.modelData] totalFreePoolCapacity :"+totalFreePoolCapacity);
		out.info("[NavicliInfo modelData] totalFreeRaidGroupCapacity :"+totalFreeRaidGroupCapacity);

		double usedCapacity=totalUsedLunCapacity+totalUsedPoolCapacity;
		out.info("[ NavicliInfo getUsedCapacityForVNXBlock] total Used Space :"+usedCapacity);
		out.info("[NavicliInfo getUsedCapacityForVNXBlock] totalUsedLunCapacity  :"+totalUsedLunCapacity);
		out.info("[NavicliInfo getUsedCapacityForVNXBlock] totalUsedPoolCapacity :"+totalUsedPoolCapacity);
		
		return convertCapacityInGBToTB(usedCapacity);
	}
	
	public double getFreeCapacityForVNXBlock(){
		// Free space is unbound disks plus pool available plus RAID group free, all in GB,
		// converted to TB. For example 100 + 900 + 24 = 1024 GB gives 1.0.
		double freeCapacity = totalFreeDiskSpace+
            totalFreePoolCapacity+totalFreeRaidGroupCapacity;
		out.info("[NavicliInfo.modelData] total Free Space :"+freeCapacity);
		out.info("[NavicliInfo.modelData] navicliInfo.totalFreeDiskSpace  :"+totalFreeDiskSpace);
		out.info("[NavicliInfo.modelData] totalFreePoolCapacity :"+totalFreePoolCapacity);
		out.info("[NavicliInfo modelData] totalFreeRaidGroupCapacity :"+totalFreeRaidGroupCapacity);
		
		return convertCapacityInGBToTB(freeCapacity);
	}

}
