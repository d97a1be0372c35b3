/*
 * Turns the text of a storage profile report into typed records for the array, its controllers and
 * ports, disk drives, volume groups, volumes, volume-to-LUN mappings, host groups, hosts and
 * enclosures. parse must run first: it detects the report type, runs an SmCliParser over the whole
 * text, copies each section into a string field and splits the mapping section into LUN-map,
 * host-group and host text. parseAllInfo then feeds those strings to the getAll methods, each of
 * which cuts a section into per-item blocks and hands every block to the parse method of a
 * non-static inner class. The inner classes read the shared smCliParser and showProfileRespType,
 * so they only work through an instance on which parse has already run. Within parse and
 * parseAllInfo, failures are logged and turn into a false result.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Holds both the parsed state and the helpers for one report; each parse call replaces smCliParser
 * and the section strings, while volIdToGrpMap keeps the entries added by earlier calls.
 */
public class SmCliInfo
{
	/**
	 * Static, so one logger is shared by every instance and by the static helpers below.
	 */
	public static SANLogger out = new SANLogger(SmCliInfo.class.getName());
	/**
	 * Created anew by each parse call and read by every inner-class parse method and several
	 * getAll methods, so parse must run before any of them.
	 */
	public SmCliParser smCliParser = null;

	/**
	 * Report-format codes as returned by SmCliUtil.getProfileRespType; the array code selects
	 * array-style headings and component lists, the Dell MD code changes port-address and
	 * host-port handling, and other values take the non-array branches, except in RaidInfo.parse,
	 * which maps them to the array heading.
	 */
	public static final int UNKNOWN_SHOW_PROFILE_RESP = -1;
	public static final int SHOW_STORAGEARRAY_PROFILE_RESP = 0;
	public static final int SHOW_STORAGESUBSYSTEM_PROFILE_RESP = 1;
	public static final int SHOW_STORAGEARRAY_PROFILE_DELLMDSERIES_RESP = 2; 

	/**
	 * Starts as the subsystem code and is overwritten by parse; the inner classes and several
	 * getAll methods branch on it.
	 */
	public int showProfileRespType = SHOW_STORAGESUBSYSTEM_PROFILE_RESP ;


	/**
	 * Raw text of each report section, copied by parse from the parser's section buffers; the
	 * LUN-map, host-group and host strings are instead cut from mappingInformationString by
	 * parseMapppingAndHostGrpInfo and stay null when it finds no marker.
	 */
	public String raidInformationString = null;
	public String controllerInformationString = null;
	public String volumeGroupInformationString = null;
	public String volumeInformationString = null;
	public String diskDriveInformationString = null;
	public String enclosureInformationString = null;
	public String mappingInformationString = null;
	public String volLunMapInformationString = null;
	public String hostGroupInformationString = null;
	public String hostInformationString = null;
	public String unparsedInformationString = null;

	/**
	 * Results of parseAllInfo; each array stays null when no item in its section parses, except
	 * hostArr, which becomes an empty array when the host text is null or empty.
	 */
	public RaidInfo raidInfo = null;
	public ControllerInfo[] ctrInfoArr = null;
	public DiskDriveInfo[] diskArr = null;
	public VolumeGroupInfo[] volumeGroupArr = null;
	public VolumeInfo[] volumeArr = null;
	public VolumeLunMapInfo[] volumeLunMapArr = null;
	public HostGroupInfo[] hostGroupArr = null;
	public HostInfo[] hostArr = null;
	public TrayEnclosureInfo[] trayEncInfoArr = null;
	/**
	 * Maps a volume group id to its VolumeGroupInfo object, filled as a side effect of
	 * VolumeGroupInfo.parse and not cleared anywhere here; the values are not strings, so read
	 * them with get, because Properties.getProperty returns null for non-string values.
	 */
	public Properties volIdToGrpMap = new Properties();

	public SmCliInfo()
	{
	}
	
	/**
	 * Returns true only when every step below completes; on an exception it logs and returns
	 * false, and fields assigned before the failure keep their new values while later ones keep
	 * their old ones.
	 */
	public boolean parse(String infoString)
	{
		out.fine("infoString =" + infoString);
		boolean parsed = false;
		try
		{
                        // Must come first: the response type picks the parser's primary search
                        // pattern and is later read by RaidInfo, PortInfo, the LUN-map code and
                        // the host-group code.
                        showProfileRespType = SmCliUtil.getProfileRespType(infoString);     
			
			smCliParser = new SmCliParser();                        
			smCliParser.setPrimarySearchPatternFromRespType(showProfileRespType);
			
			// The parser reads from a reader, so the report string is wrapped; after parsing, the
			// section buffers it fills are copied out as strings by the following lines.
			BufferedReader reader = new BufferedReader(new StringReader(infoString));
			smCliParser.setReader(reader);
			smCliParser.parse();
			smCliParser.debug();
			this.raidInformationString = smCliParser.raidInformation.toString();  
			this.controllerInformationString =  smCliParser.controllerInformation.toString();   
			this.volumeGroupInformationString = smCliParser.volumeGroupInformation.toString();   
			this.volumeInformationString = smCliParser.volumeInformation.toString();   
			this.volumeGroupInformationString = smCliParser.volumeGroupInformation.toString();   
			this.diskDriveInformationString = smCliParser.diskDriveInformation.toString();   
			this.enclosureInformationString = smCliParser.enclosureInformation.toString();   
			this.mappingInformationString = smCliParser.mappingInformation.toString();   
			this.unparsedInformationString = smCliParser.unparsedInformation.toString();


			// Splits the mapping section further into LUN-map, host-group and host text; the three
			// fields logged next can still be null when no marker was found.
			this.parseMapppingAndHostGrpInfo(this.mappingInformationString);
			out.fine("VolumeLunMapInformationString : \n" + this.volLunMapInformationString + "\n\n");
			out.fine("HostGroupInformationString : \n" + this.hostGroupInformationString + "\n\n");
			out.fine("HostInformationString : \n" + this.hostInformationString + "\n\n");			
			parsed = true;
		}
		catch(Exception e)
		{
			out.warning("SmCli show storage subsystem/array profile FAILED !!" + e.getMessage()); 
			out.throwing(e);  
			out.throwing("Smcli show storage subsystem/array profile  FAILED !!" , e.getMessage(), e );
		}
		return parsed;
	}	

	
	/**
	 * Builds every typed record from the strings set by parse, in a fixed order: array info,
	 * controllers, disks with capacity totals, volume groups that may replace those totals,
	 * volumes, LUN maps, host groups, hosts and enclosures. If the array info fails it returns
	 * false at once and nothing else is built. status turns true right after the controller loop,
	 * so a later exception still returns true while the arrays after the failing step keep their
	 * earlier values.
	 */
	public boolean parseAllInfo()
	{
		boolean status = false;
		// A fresh RaidInfo on each call, so the capacity totals start at zero instead of adding to
		// a previous run.
		this.raidInfo = new RaidInfo();
		if(this.raidInfo.parse(this.raidInformationString))
		{
			try
			{
				out.fine(" raidInfo " +  " = " + raidInfo);
				// When no controller parses, getAllControllers returns null and reading its length
				// throws, which the catch below turns into a false result.
				this.ctrInfoArr = this.getAllControllers(controllerInformationString);
				
				for(int i=0; i< this.ctrInfoArr.length; i++)
				{
					out.fine("Controller # " + i + " : " +  this.ctrInfoArr[i]);
				}
				status = true;
				
				// Per disk, the raw size adds to raidCapacity and the usable size to
				// configCapacity, and also to usedCapacity when the mode is set and is not
				// 'unassigned' in any letter case. Example: one assigned and one unassigned disk,
				// each 100 GB raw and 93 GB usable, give raid 200, config 186 and used 93.
				this.diskArr = this.getAllDiskDrives(this.diskDriveInformationString);
				if(this.diskArr !=null){
					for(int i=0; i<this.diskArr.length; i++)
					{
						this.raidInfo.raidCapacity += this.diskArr[i].diskCapacity;
						this.raidInfo.configCapacity += this.diskArr[i].actualCapacity;
						if(this.diskArr[i].mode!=null && !this.diskArr[i].mode.trim().equals("") && 
						   !this.diskArr[i].mode.toLowerCase().equals("unassigned")){
							this.raidInfo.usedCapacity += diskArr[i].actualCapacity;
						}
						out.fine("Disk Drive # " + i + " : " +  this.diskArr[i]);
					}
				}
				
                //Note: When volume groups report capacities, their sums replace the disk based totals
				this.volumeGroupArr = this.getAllVolumeGroups(volumeGroupInformationString);
				if(this.volumeGroupArr !=null){
					for(int i=0; i<this.volumeGroupArr.length; i++)
					{
						// The first group decides the source: if its confCap is zero the loop
						// stops and the disk totals stand; otherwise the totals are reset at i==0
						// and each group with a nonzero confCap adds its three figures, while
						// later zero groups are skipped. Example: groups with conf 500 and 300 and
						// used 200 and 100 give config 800 and used 300.
						if(this.volumeGroupArr[i].confCap != 0.0)
						{
							if(i==0)
							{
								this.raidInfo.configCapacity = 0.0;
								this.raidInfo.usedCapacity = 0.0;
								this.raidInfo.freeCapacity = 0.0;
							}
							this.raidInfo.configCapacity += this.volumeGroupArr[i].confCap;
							this.raidInfo.usedCapacity += this.volumeGroupArr[i].usedCap;
							this.raidInfo.freeCapacity += this.volumeGroupArr[i].freeCap;							
						}
						else if(i==0)
							break;
						out.fine("configCapacity :: "+this.raidInfo.configCapacity+" usedCapacity :: "+this.raidInfo.usedCapacity+" freeCapacity :: "+this.raidInfo.freeCapacity);
					}
				}				
				
				this.volumeArr = this.getAllVolumes(volumeInformationString);

				// Free capacity is recomputed here as config minus used, overriding the summed
				// group free figures; with the example above it becomes 500.
				this.raidInfo.freeCapacity = this.raidInfo.configCapacity-this.raidInfo.usedCapacity;
				out.fine("raidInfo.freeCapacity (free capacity shown in summary page) " +  this.raidInfo.freeCapacity);

				this.volumeLunMapArr = this.getAllVolumeLunMaps(this.volLunMapInformationString);
				if(this.volumeLunMapArr !=null){
					for(int i=0; i< this.volumeLunMapArr.length; i++)
					{
						out.fine("VolumeLunMap  # " + i + " : " + this.volumeLunMapArr[i]);
					}
				}
				this.hostGroupArr = this.getAllHostGroups(this.hostGroupInformationString);
				if(this.hostGroupArr !=null){
					for(int i=0; i< this.hostGroupArr.length; i++)
					{
						out.fine("HostGroup  # " + i + " : " +  this.hostGroupArr[i]);
					}
				}
				this.hostArr = this.getAllIndividualHosts(this.hostInformationString);
				if(this.hostArr !=null){
					for(int i=0; i< this.hostArr.length; i++)
					{
						out.fine("HostInfo  # " + i + " : " +  this.hostArr[i]);
					}
				}
				String[] tmpStrArray = null;       
                // The component names searched for under 'Overall Component Information', and the
                // two further name lists passed along, depend on the report: array reports use one
                // set, other reports use a list of canister and sensor status names when the
                // enclosure text contains 'Detected', and otherwise the array list plus GBIC with
                // only SFP in the second list.
                if(this.showProfileRespType == SHOW_STORAGEARRAY_PROFILE_RESP)
                {
                	tmpStrArray = new String[] {"Fan", "Battery", "Power Supply", "Temperature", "Host mini-hub",
																					"Drive mini-hub", "ESM card"};
					this.trayEncInfoArr = this.smCliParser.getTrayEnclosureInfos(this.enclosureInformationString,
																			   "Overall Component Information",
																			   tmpStrArray,
																			   new String[]{ "SFP", "GBIC" },
																			   new String[]{ "Fan", "Battery", "Temperature" });
																			   
                }
                else{
                	if(this.enclosureInformationString.indexOf("Detected") != -1)
                	{
                		tmpStrArray = new String[] {"Interconnect-battery canister status", "Right Power-fan canister status", "Left Power-fan canister status",
                									"SFP status" ,"Fan Status", "ESM card status", "Temperature sensor status", "Power supply status"};

                		this.trayEncInfoArr = this.smCliParser.getTrayEnclosureInfos(this.enclosureInformationString,
																			   "Overall Component Information",
																			   tmpStrArray,
																			   new String[]{ "Battery status", "Interconnect status" },
																			   new String[]{});                			
                	}
                	else{
                	tmpStrArray = new String[] {"Fan", "Battery", "Power Supply", "Temperature", "Host mini-hub",
																					"Drive mini-hub", "ESM card", "GBIC" };
					this.trayEncInfoArr = this.smCliParser.getTrayEnclosureInfos(this.enclosureInformationString,
																			   "Overall Component Information",
																			   tmpStrArray ,
																			   new String[]{ "SFP",  },
																			   new String[]{ "Fan", "Battery", "Temperature" });
                	}
                } 
				if(this.trayEncInfoArr !=null){
					for(int i=0; i< this.trayEncInfoArr.length; i++)
					{
						out.fine("TrayEncInfo  # " + i + " : " +  this.trayEncInfoArr[i]);
					}
				}
			}
			catch(Exception e)
			{
				out.throwing(e);  
				out.warning(" Error In parse All Info :  Exception : "+ e.getMessage());     
				out.throwing("SmCliInfo" ,e.getMessage(), e );   
			}
		}
		else
		{
			out.warning(" Unable to parse Raid Info");
			status = false;
		}
		return status;
	}


	/**
	 * Array identity and capacity totals; as a non-static inner class its parse reads the outer
	 * showProfileRespType and smCliParser, while the four capacity figures are filled by
	 * parseAllInfo, not by parse.
	 */
	public class RaidInfo
	{
		public String name = null;
		public String noOfControllers = null;
		public String noOfDrives = null;
		public String fwVersion = null;
		public String wwn = null;
		public double raidCapacity = 0.0;
		public double configCapacity = 0.0;
		public double usedCapacity = 0.0;
		public double freeCapacity = 0.0;

		public RaidInfo(){}

		public String toString()
		{
			return "{name : " + this.name + " noOfControllers : " + this.noOfControllers +  " noOfDrives : " + this.noOfDrives + " fwVersion : "+ this.fwVersion + " wwn : " + this.wwn + "}";
		}

        /**
         * Picks the profile heading by report type, looks up each key row with ':' as separator
         * and reads each value under the first key of its row. Returns false when props are null,
         * when no usable name is found, or on an exception.
         */
        public boolean parse(String infoString ) {
			out.fine("infoString =" + infoString);
			boolean parsed = false;
			try
			{
				String raidNamePrefix = null;
                if(showProfileRespType==SHOW_STORAGEARRAY_PROFILE_RESP)
                {
                   raidNamePrefix =  "PROFILE FOR STORAGE ARRAY";
                }
                else if (showProfileRespType == SHOW_STORAGESUBSYSTEM_PROFILE_RESP) 
                {
                   raidNamePrefix =  "PROFILE FOR STORAGE SUBSYSTEM";
                }
                else
                {
                   raidNamePrefix =  "PROFILE FOR STORAGE ARRAY";
                }
                
				// Row order matters: the first key of each row is the name read back below, and
				// the world-wide-name row also supplies the name when the heading gives none.
				String[][] keys = 	{
										{ raidNamePrefix },
										{ "Number of controllers", "Number of RAID controller modules" },
										{ "Number of drives",  "Number of physical disks" },
										{ "Firmware version" },
										{ "Storage Subsystem worldwide name (ID)", "Storage Subsystem world-wide identifier (ID)", "Storage array world-wide identifier (ID)" }
									};
				Properties props = smCliParser.getPropsForKeyArrays(infoString, keys , ":");
				if(props != null)
				{
					// The name is the heading value before '(' with spaces as underscores, so 'My
					// Array (x)' gives 'My_Array'; when that is empty the world-wide-name value is
					// used unformatted, and a null or 'NotAvailable' name ends the parse with
					// false.
					this.name = getRaidName(props.getProperty(raidNamePrefix));
					if(this.name == null || this.name.trim().equals(""))       
                    {   
                        this.name = props.getProperty("Storage Subsystem worldwide name (ID)");
                    }
                    if((this.name == null) || this.name.equals("NotAvailable"))
                    {
						return false;
					}
					this.noOfControllers = props.getProperty("Number of controllers");
					this.noOfDrives = props.getProperty("Number of drives");
					this.fwVersion = props.getProperty("Firmware version");
					this.wwn = getFormattedWwnString(props.getProperty("Storage Subsystem worldwide name (ID)"));;
					parsed = true;
				}
			}
			catch(Exception e)
			{
				out.warning(" Error In parse Raid Info : "+infoString +  " Exception : "+e.getMessage());
				out.throwing("SmCliInfo" ,e.getMessage(), e );
			}
			return parsed;
		}
	}

	/**
	 * One controller with its management IP addresses and host ports, created and filled through
	 * parse as called from getAllControllers.
	 */
	public class ControllerInfo
	{
		public String name = null;
		public String interfaceType = null;
		public String ipAddress = null;

		public ArrayList ipAddressList = null;
		public String bwVersion = null;
		public String status = null;
		public String model = null;
		public String serialNumber = null;
		public String manuf = null;
		public String wwn = null;
		/**
		 * Default product text, replaced by parse when the vendor value is DELL in any letter
		 * case.
		 */
		public String prodDesc = "LSI Storage Array";
		public PortInfo[] portArr = null;	 

		public ControllerInfo()
		{
		}

		public String toString()
		{
			String printStr = "{name : " + this.name + " ipAddress : " + this.ipAddress + " bwVersion : " + this.bwVersion + " status : "+ this.status + " model : " + this.model + " serialNumber : " + this.serialNumber + " manuf : " + this.manuf + " wwn : " + wwn + " Ip Address List : "+ipAddressList+"\n" ;
			if(portArr != null && this.portArr.length > 0)
			{
				printStr = printStr + "PORT LIST = \n}";
				for(int i=0;i<this.portArr.length;i++)
				{
					printStr = printStr + this.portArr[i].toString() + "\n";
				}
			}
			return printStr;
		}

		/**
		 * Key rows for getPropsForKeyArrays; parse reads each value by the first key of a row at a
		 * fixed index, so the rows must keep this order.
		 */
		String[][] parseKeys = 	{
               /*#0*/
				{ "Controller in", "RAID Controller Module in" },  
				{ "Host interface:" },
				{ "IP address:" },
				{ "Bootware version:" },
				{ "Status:" },
				{ "Product ID:" },
				{ "Serial number:" },
				{ "Vendor:", "Manufacturer:" },
				{ "World-wide node name:", "World-wide node identifier:" }
			};
		/**
		 * Returns true only when a controller name is found; IP addresses and ports are still
		 * collected when it is not, but getAllControllers drops such objects.
		 */
		public boolean parse(String infoString)
		{
			out.fine("infoString =" + infoString);
			boolean parsed = false;
			try
			{
				Properties props = smCliParser.getPropsForKeyArrays(infoString, this.parseKeys , null);
				if(props != null)
				{
					// The name is the part after 'Slot' with spaces as underscores, so 'Slot A'
					// becomes 'A'; 'NotAvailable' counts as no name.
					this.name = getContrName(props.getProperty(this.parseKeys[0][0]));
					if((this.name != null) && !this.name.equals("NotAvailable"))
					{
						this.interfaceType = props.getProperty(this.parseKeys[1][0]);
						this.ipAddress =  props.getProperty(this.parseKeys[2][0]);
						this.bwVersion = props.getProperty(this.parseKeys[3][0]);
						this.status = props.getProperty(this.parseKeys[4][0]);
						this.model = props.getProperty(this.parseKeys[5][0]);
						this.serialNumber = props.getProperty(this.parseKeys[6][0]);
						this.manuf = props.getProperty(this.parseKeys[7][0]);
						this.wwn = getFormattedWwnString(props.getProperty(this.parseKeys[8][0]));
						if(this.manuf.equalsIgnoreCase("DELL"))
							this.prodDesc="Dell PowerVault Storage Array";
						parsed = true;
					}
				}
				// ipAddress above holds a single value; this second lookup collects every 'IP
				// address' line as a list, and ipAddressList stays null when the list is missing
				// or empty.
				Properties tmpIpProps = smCliParser.getListPropsForKeys(infoString, new String[]  {"IP address"} , new String[] { ":" });
				if(tmpIpProps != null)
				{
					ArrayList ipList = (ArrayList)tmpIpProps.get("IP address");
					if(ipList != null && ipList.size() > 0)
					{
						this.ipAddressList = ipList;
						out.fine("IPAddress List : "+this.ipAddressList);
					}
				}

				// Ports are read from the first 'Host interface:' onward, cut into one block per
				// 'Host interface' occurrence; only blocks that PortInfo parses are kept, in
				// order, and portArr stays null when none are.
				String str = "Host interface:";
				int pIdx = infoString.indexOf(str);
				if(pIdx != -1)
				{
					ArrayList portList = new ArrayList();
					String portInfoString = infoString.substring(pIdx, infoString.length());
					out.fine("Port Info String : "+portInfoString);
					String[] portDetails = getInfoStrings(portInfoString, "Host interface");
					for(int d = 0; d < portDetails.length ; d++)
					{
						PortInfo portInfo = new PortInfo();
						boolean pStatus = portInfo.parse(portDetails[d]);
						if(pStatus)
						{
							portList.add(portInfo);
						}
					}
					if(portList.size() > 0)
					{
						portArr = new PortInfo[portList.size()];
						for(int d=0; d< portList.size() ; d++)
						{
							portArr[d] = (PortInfo)portList.get(d);
						}
					}
				}
			}
			catch(Exception e)
			{
				out.warning(" Error In parse Controller Info : "+infoString +  " Exception : "+e.getMessage());
				out.throwing("SmCliInfo" ,e.getMessage(), e );
			}
			return parsed;
		}


		/**
		 * One host-side port of a controller, parsed from a single 'Host interface' block.
		 */
		public class PortInfo
		{
			public String topology = null;
			public String portNo = null;
			public String address = null;
			public String type = null;
			public String wwn = null;
			public String speed = null;

			public String status = null;

			public PortInfo() {}

			public String toString()
			{
				return "{portNo : " + this.portNo  + " address : " + this.address  +  " type : " + this.type +  " wwn : " + this.wwn  + " speed : " +  this.speed +  " status : " + this.status  + "}";
			}

			String  [][] parseKeys = 	{
				{ "Host interface" },
				{ "Port", "Channel" },
				{ "Port ID" },
				{ "World-wide port name", "World-wide port identifier" },
				{ "Current data rate", "Fibre interface speed", "Current port speed" },
				{ "Link status", "Fibre link status" }

			};

			/**
			 * Reads values with ':' as separator and returns true whenever props come back;
			 * topology comes from a plain substring search over the whole block, so a block
			 * mentioning 'NL-Port' anywhere is NL-PORT before 'N-PORT' is even tried.
			 */
			public boolean parse(String infoString)
			{
				out.fine("infoString =" + infoString);
				boolean parsed = false;
				try
				{
					Properties props = smCliParser.getPropsForKeyArrays(infoString, this.parseKeys , ":");
					if(props != null)
					{
						this.type = props.getProperty(this.parseKeys[0][0]);
						this.portNo = props.getProperty(this.parseKeys[1][0]);
						//Note - Dell MD series port IDs are kept as they are;
						//for other arrays only the part after "0x" is kept.
						if(showProfileRespType==SHOW_STORAGEARRAY_PROFILE_DELLMDSERIES_RESP)
							this.address = props.getProperty(this.parseKeys[2][0]);
						else
							this.address = getTrailingName(props.getProperty(this.parseKeys[2][0]),"0x");
					    // Ports that are neither NL-Port nor N-PORT are treated as iSCSI
                        if(infoString.indexOf("NL-Port") != -1)
                        	this.topology = "NL-PORT";
                        else if(infoString.indexOf("N-PORT") != -1)
                        	this.topology = "N-PORT";
                        else this.topology = "iSCSI";
						// World-wide names go through getFormattedWwnString, giving lower-case
						// byte pairs separated by spaces.
						this.wwn = getFormattedWwnString(props.getProperty(this.parseKeys[3][0]));
						this.speed = props.getProperty(this.parseKeys[4][0]);
						this.status = props.getProperty(this.parseKeys[5][0]);
						parsed = true;
					}
				}
				catch(Exception e)
				{
					out.warning(" Error In parse Port Info : "+infoString +  " Exception : "+e.getMessage());
					out.throwing("SmCliInfo" ,e.getMessage(), e );
				}
				return parsed;
			}
		}
	}

	/**
	 * Splits the controller section on the first of the two headings, in array order, that occurs,
	 * parses each block and returns the controllers whose parse succeeded in order, or null when
	 * none did; it has no catch of its own, so exceptions reach parseAllInfo.
	 */
	public ControllerInfo[] getAllControllers(String infoString)
	{
		out.fine("Controller Info String : "+infoString);
		ControllerInfo[] raidContrInfoArr = null;
		
		String[] contrDetails = getInfoStrings(infoString, new String[]{"Controller in", "RAID Controller Module in"});
		ArrayList ctrList = new ArrayList();
		for(int i=0; i < contrDetails.length; i++)
		{
			ControllerInfo ctrInfo = new ControllerInfo();
			if(ctrInfo.parse(contrDetails[i]))
			{
				out.fine(" Controller #" + i + " Props  = " +  ctrInfo);      
				ctrList.add(ctrInfo);
			}
		}
		if(ctrList.size() > 0)
		{
			raidContrInfoArr = new ControllerInfo[ctrList.size()];
			for(int i=0; i < ctrList.size(); i++)
			{
				raidContrInfoArr[i] = (ControllerInfo)ctrList.get(i);
			}
		}
		return raidContrInfoArr;
	}

	/*
	******************* VolumeGroupInfo **********************
	*/

	public class VolumeGroupInfo
	{
		public String id = null;
		public String raidLevel = null;
		public String status = null;
		
		public String freeCapacity = "0 GB"; //Default when no free capacity is reported
		public double totalCapacity = 0.0;
		/**
		 * Numeric capacities from the one-argument getPropsForVolumeGroups; they stay 0.0 when
		 * that lookup fails, and parseAllInfo sums them into the array totals.
		 */
		public double confCap = 0.0;
		public double freeCap = 0.0;
		public double usedCap = 0.0;

		public VolumeGroupInfo()
		{
		}

		public String toString()
		{
			return "{id : " + this.id + " status : " + this.status + " freeCapacity : " + this.freeCapacity +  " raidLevel : " + this.raidLevel +  "}";
		}

		/**
		 * The first row lists the same headings getAllVolumeGroups splits on; parse reads the
		 * heading value under 'VOLUME GROUP ', the first key of that row.
		 */
		String [][] parseKeys = 	{
               /*#0*/
				{ "VOLUME GROUP ", "ARRAY ", "Volume Group ", "Array ", "Name" },  
				{ "Status", "status" },
				{ "RAID level" },
				{ "Free Capacity" }

			};

		/**
		 * Makes two parser passes over one block: the keyed pass gives id, RAID level, status and
		 * free-capacity text, and the second gives the numeric capacities, whose failure is only
		 * logged. Returns true when the keyed pass yields props, after registering the group in
		 * volIdToGrpMap.
		 */
		public boolean parse(String infoString)
		{
			out.fine("[ SmCliInfo - VolumeGroupInfo - parse] infoString = "+infoString);
			boolean parsed = false;
			try
			{
				Properties props = smCliParser.getPropsForVolumeGroups(infoString, this.parseKeys , ":", "\n");
				if(infoString!=null){
					Properties props1 = smCliParser.getPropsForVolumeGroups(infoString);
					try{
						// A missing or non-numeric value stops the remaining assignments, so a
						// failure on usedCap leaves usedCap and freeCap at 0.0 and freeCapacity at
						// its default; on success freeCapacity reads, for example, '250.0 GB'.
						this.confCap = Double.parseDouble(props1.get("confCap").toString());
						this.usedCap = Double.parseDouble(props1.get("usedCap").toString());
						this.freeCap = Double.parseDouble(props1.get("freeCap").toString());
						this.freeCapacity = freeCap+" GB";						
					}catch(Exception ex){
						out.warning("Exception while getting confCap, usedCap and freeCap. [ VolumeGroupInfo - parse]");
						out.throwing(ex);		
					}
				}
				if(props != null)
				{
					String idVal = props.getProperty(this.parseKeys[0][0]);
					// The id is the heading value before '(' with spaces as underscores; when the
					// RAID level row is missing, blank or 'NotAvailable', the level is taken from
					// inside the parentheses, so '1 (RAID 5)' gives id '1' and level 'RAID_5'.
					this.id = getLeadingName(idVal, "(");
					this.raidLevel = props.getProperty(this.parseKeys[2][0]);
					if((this.raidLevel == null) || this.raidLevel.trim().equals("") || this.raidLevel.trim().equalsIgnoreCase("NotAvailable"))
					{
						this.raidLevel = getMiddleName(idVal, "(", ")");
					}
					this.status = props.getProperty("Status");
					String tmpFreeCap = props.getProperty("Free Capacity");
					// When the free-capacity row is present, the text between '(' and ')' replaces
					// the figure-based string, with spaces kept and commas removed, so 'x (1,024
					// GB)' gives '1024 GB'.
					if(!tmpFreeCap.equals("NotAvailable"))
                    {
                        this.freeCapacity =  getMiddleName(tmpFreeCap, "(", ")",false);
                        this.freeCapacity = this.freeCapacity.replaceAll(",","");                                                
                    }
					
					parsed = true;
					// Groups whose id starts with this prefix are still returned as parsed but are
					// not added to the map.
					if(!id.startsWith("Status_Usable_Capacity_"))
						volIdToGrpMap.put(id, this);
				}
			}
			catch(Exception e)
			{
				out.warning(" Error In parse Logical Drive / VolumeInfo Info : "+infoString +  " Exception : "+e.getMessage());
				out.throwing("SmCliInfo" ,e.getMessage(), e );
			}
			return parsed;
		}
	}

	/**
	 * Chooses the first heading, in list order, that occurs anywhere in the section, splits on it
	 * and returns the groups that parse; null comes back when no heading matches, none parse, or
	 * an exception is caught. 'Name' is last, so it is used only when no group heading appears.
	 */
	public VolumeGroupInfo[] getAllVolumeGroups(String infoString)
	{
		out.fine("All VolumeGroup Info String : "+infoString);
		VolumeGroupInfo[] volumeGroupArr = null;
		
		try
		{
			String volGrpPrefix = null;
			String volGrpPrefixes[] = {"VOLUME GROUP ", "ARRAY ", "Volume Group ", "Array ", "Name"};
			for(int i=0; i <volGrpPrefixes.length; i++){
				if(infoString.indexOf(volGrpPrefixes[i]) != -1){
					volGrpPrefix = volGrpPrefixes[i];
					break;
				}
			}
			if(volGrpPrefix == null)
			{
				out.warning("No Volume Group Prefix Matched : Cannot Process Volume Group Info");
				return null;
			}						
			
			String[] volumeGroupDetails = getInfoStrings(infoString, volGrpPrefix);
			ArrayList volumeGroupList = new ArrayList();

			for(int d = 0; d < volumeGroupDetails.length ; d++)
			{
				out.fine("VolumeGroup #" + d + " Detail String: "+volumeGroupDetails[d]);
				VolumeGroupInfo volumeGroup = new VolumeGroupInfo();
				boolean pStatus = volumeGroup.parse(volumeGroupDetails[d]);
				if(pStatus)
				{
					out.fine("VolumeGroup #" + d + " Props = " +  volumeGroup.toString());      
					volumeGroupList.add(volumeGroup);
				}
			}
			
			if(volumeGroupList.size() > 0)
			{
				volumeGroupArr = new VolumeGroupInfo[volumeGroupList.size()];
				for(int d=0; d< volumeGroupList.size() ; d++)
				{
					volumeGroupArr[d] = (VolumeGroupInfo)volumeGroupList.get(d);
				}
			}
		}
		catch(Exception e)
		{
			out.warning(" Error In getAllVolumeGroups : "+infoString +  " Exception : "+e.getMessage());
			out.throwing("SmCliInfo" ,e.getMessage(), e );
		}
		return volumeGroupArr;
	}

	/*
	******************* VolumeInfo  **********************
	*/

	public class VolumeInfo
	{
		/**
		 * Raw value of the associated-group row; VolumeGroupInfo.id is cut before '(' and has
		 * spaces as underscores, so the two can differ in form.
		 */
		public String volGrpId = null;
		public String name = null;
		public String wwn = null;
		public String status = null;
		public String capacity = null;
		public double volumeCapacity = 0.0;
		public String raidLevel = null;
		public String currentOwner = null;
		public String readCache = null;
		public String writeCache = null;

		public VolumeInfo() {}

		public String toString()
		{
			return "{volGrpId : " + volGrpId  + " name : " + this.name +  " wwn : " + this.wwn   + " status : " + this.status +  " capacity : " + this.capacity +  " raidLevel : " + this.raidLevel   + " currentOwner :" + this.currentOwner  + " readCache :"+this.readCache  +" writeCache :" + this.writeCache +  "}";
		}

		//Note: Dont change the order; parse() reads the values by index
		String[][] parseKeys = 	{
             /*#0*/
				{ "LOGICAL DRIVE NAME", "VOLUME NAME", "Volume name", "Logical Drive name", "Virtual Disk name" },
				{ "Volume ID" ,  "World-wide name" , "Logical Drive ID", "Virtual Disk world-wide identifier" },
				{ "Status", "status" },
				{ "Capacity" },
				{ "RAID level" }, 
				{ "Associated volume group", "Associated array", "Associated disk group" },
				{ "Current owner:", "Owned by controller in slot:" },
				{ "Read cache:" },
				{ "Write cache:" }
			};


		/**
		 * Reads every value by the first key of its row with ':' as separator; returns true when
		 * props come back, and any exception while reading gives false.
		 */
		public boolean parse(String infoString)
		{
			out.fine("infoString =" + infoString);
			boolean parsed = false;
			try
			{
				Properties props = smCliParser.getPropsForKeyArrays(infoString, parseKeys , ":");
				if(props != null)
				{
					this.name = props.getProperty(this.parseKeys[0][0]);
					this.wwn =  getFormattedWwnString(props.getProperty(this.parseKeys[1][0]));;
					this.status = props.getProperty(this.parseKeys[2][0]);
					this.capacity = props.getProperty(this.parseKeys[3][0]);
				        // Capacity keeps only the text before '(' with commas removed; a TB figure
				        // is converted by multiplying by 1024, so '1.5 TB' becomes '1536.0 GB',
				        // while other units stay as printed.
				        this.capacity = getLeadingName(this.capacity, "(", false);
                    				this.capacity = this.capacity.replaceAll(",","");
						if(this.capacity.indexOf("TB") != -1)
                		{
                   			String temp= this.capacity.substring( 0 , this.capacity.indexOf("TB")).trim();
                    				temp = temp.replaceAll(",","");
                    				temp = temp.replaceAll(" ","");
                		        	double tempResult = Double.parseDouble(temp);
                    				double resultToGB = tempResult * 1024 ;
                    				this.capacity = Double.toString(resultToGB) + " GB";
                		}
					this.raidLevel = props.getProperty(this.parseKeys[4][0]);
					this.volGrpId =  props.getProperty(this.parseKeys[5][0]);
					this.currentOwner = props.getProperty(this.parseKeys[6][0]);
					this.readCache = props.getProperty(this.parseKeys[7][0]);
					this.writeCache = props.getProperty(this.parseKeys[8][0]);
					parsed = true;
				}
			}
			catch(Exception e)
			{
				out.warning(" Error In parse Logical Drive / VolumeInfo Info : "+infoString +  " Exception : "+e.getMessage());
				out.throwing("SmCliInfo" ,e.getMessage(), e );
			}
			return parsed;
		}
	}


	/**
	 * Runs a sub-parser over the volume section with the table column names and then works only on
	 * its detail part: splits it on the first volume heading, in list order, found there and
	 * returns the volumes that parse. Returns null when no heading matches, none parse, or an
	 * exception is caught.
	 */
	public VolumeInfo[] getAllVolumes(String infoString)
	{
		out.fine("All Volume Info String : "+infoString);
		VolumeInfo[] volumeArr = null;
		try
		{
			SmCliSubParser subParser = new SmCliSubParser();
			subParser.setTableKeys(new String[] { "NAME", "STATUS", "CAPACITY", "RAID_LEVEL" });
			BufferedReader reader = new BufferedReader(new StringReader(infoString));
			subParser.setReader(reader);
			subParser.parse();
			out.fine("Volume Summary : " + subParser.summaryInformation.toString());
			out.fine("Volume Table : " + subParser.tableInformation.toString());
			out.fine("Volume Detail : " + subParser.detailInformation.toString());
			out.fine("Volume Unparsed  : " + subParser.unparsedInformation.toString());
			String[] volPrefixes = new String[]{"Volume name", "Logical Drive name", "LOGICAL DRIVE NAME", "VOLUME NAME", "Virtual Disk name"};
			String volPrefix = null;
			for(int vpIdx = 0; vpIdx < volPrefixes.length; vpIdx++)
			{
				if(subParser.detailInformation.toString().indexOf(volPrefixes[vpIdx])!= -1)
				{
					out.fine("Matched VolPrefix : "+volPrefixes[vpIdx]);
					volPrefix = volPrefixes[vpIdx];
					break;
				}
			}
			if(volPrefix == null)
			{
				out.warning("No Volume Prefix Matched : Cannot Process Volume Info");
				return null;
			}

			String[] volumeDetails = getInfoStrings(subParser.detailInformation.toString(), volPrefix);
			ArrayList volumeList = new ArrayList();

			for(int d = 0; d < volumeDetails.length ; d++)
			{
				out.fine("Volume #" + d + " Detail String: "+volumeDetails[d]);
				VolumeInfo volume = new VolumeInfo();
				boolean pStatus = volume.parse(volumeDetails[d]);
				if(pStatus)
				{
					out.fine("Volume #" + d + " Props = " +  volume.toString());      
					volumeList.add(volume);
				}
			}
			if(volumeList.size() > 0)
			{
				volumeArr = new VolumeInfo[volumeList.size()];
				for(int d=0; d< volumeList.size() ; d++)
				{
					volumeArr[d] = (VolumeInfo)volumeList.get(d);
				}
			}
		}
		catch(Exception e)
		{
			out.warning(" Error In getAllVolumes : "+infoString +  " Exception : "+e.getMessage());
			out.throwing("SmCliInfo" ,e.getMessage(), e );
		}
		return volumeArr;
	}

	/*
	******************* DiskDriveInfo  **********************
	*/

	public class DiskDriveInfo
	{
		/**
		 * Location text from the location row with spaces and commas turned to underscores, so
		 * 'Tray 1, Slot 2' becomes 'Tray_1__Slot_2'.
		 */
		public String identifier = null;          
		public String status = null;
		public String capacity = null;
		/**
		 * Raw and usable sizes in GB from getCapacityInGB; parseAllInfo sums them into the array
		 * totals.
		 */
		public double diskCapacity = 0.0;
		public double actualCapacity = 0.0;
		public String model = null;
		public String wwn = null;
		public String drivePathRedundancy = null;
		public String fwVersion = null;
		public String serialNumber = null;
		public String mode = null;
		public String assocVolumeGroup = null;
		public String usableCapacity = null;
		public String productId = null;
		
		public DiskDriveInfo() {}

		public String toString()
		{
			return "{identifier : " + this.identifier  + " status : " + this.status +   " capacity : " + this.capacity + " model : " + this.model +  " wwn : " + this.wwn +  " drivePathRedundancy : " + this.drivePathRedundancy +  " fwVersion : " +  this.fwVersion + " serialNumber : " + this.serialNumber +  " mode : " + this.mode +  " assocVolumeGroup : " +  this.assocVolumeGroup + " usableCapacity : " + this.usableCapacity + " productId : "+this.productId +"}";
		}

		String[][] parseKeys = 	{
                                                /*#0*/
				{ "Drive at", "Physical Disk at" },
				{ "Status:" },
				{ "Usable capacity:" },
				{ "Vendor:", "Manufacturer:" },
				{ "World-wide name:", "World-wide identifier:" },
				{ "Drive path redundancy:", "Physical Disk path redundancy:" },
				{ "Firmware version:" },
				{ "Serial number:" },    
				{ "Mode:" },
				{ "Associated volume group:", "Associated array:", "Associated disk group:"  },
				{ "Raw capacity:"},      
				{ "Product ID:" }
			};

		/**
		 * Returns false without an exception when the 'Drive at' value is missing or
		 * 'NotAvailable', so getAllDiskDrives drops that block; any exception while reading also
		 * gives false.
		 */
		public boolean parse(String infoString)
		{
			out.fine("infoString =" + infoString);
			boolean parsed = false;
			try
			{
				Properties props = smCliParser.getPropsForKeyArrays(infoString, parseKeys , null);
				if(props != null)
				{
					this.identifier = props.getProperty("Drive at");
					if(this.identifier == null || this.identifier.equals("NotAvailable"))
					{
						return false;
					}
					this.identifier = this.identifier.replaceAll(" ", "_");
					this.identifier = this.identifier.replaceAll(",", "_");
					this.identifier = this.identifier.trim();
					
					this.status = props.getProperty("Status:");
					this.capacity = props.getProperty("Raw capacity:");
					this.capacity = this.capacity.replaceAll(",", "");
					diskCapacity = getCapacityInGB(this.capacity);
					this.model = props.getProperty(this.parseKeys[3][0]);
					this.wwn =  props.getProperty(this.parseKeys[4][0]);
					this.drivePathRedundancy = props.getProperty(this.parseKeys[5][0]);
					this.fwVersion = props.getProperty(this.parseKeys[6][0]);
					this.serialNumber = props.getProperty(this.parseKeys[7][0]);
					this.mode = props.getProperty(this.parseKeys[8][0]);
					// The volume group keeps the raw row text unless it contains 'Volume group' or
					// 'Array', in which case only the part after the first match is kept, with
					// spaces as underscores, so 'Volume group 1' gives '1'.
					String tmpVolGrp = props.getProperty(this.parseKeys[9][0]);
					this.assocVolumeGroup = tmpVolGrp;
					String[] vKeys = new String[]{"Volume group", "Array"};
					for(int vkIdx = 0; vkIdx < vKeys.length; vkIdx++)
				    {
						if(tmpVolGrp.indexOf(vKeys[vkIdx])!=-1)
						{
							this.assocVolumeGroup = getTrailingName(tmpVolGrp, vKeys[vkIdx]);
							break;
						}
					}
					// Usable capacity falls back to the raw capacity text when the row is missing
					// or blank, and then actualCapacity equals diskCapacity.
					this.usableCapacity =  props.getProperty("Usable capacity:");
					if(this.usableCapacity == null || this.usableCapacity.trim().equals(""))
					{
					        this.usableCapacity = this.capacity;
					}
					this.usableCapacity = this.usableCapacity.replaceAll(",","");
					actualCapacity = getCapacityInGB(this.usableCapacity);
					this.productId = props.getProperty(this.parseKeys[11][0]);  

					parsed = true;
				}
			}
			catch(Exception e)
			{
				out.warning(" Error In parse Disk Drive Info : "+infoString +  " Exception : "+e.getMessage());
				out.throwing("SmCliInfo" ,e.getMessage(), e );
			}
			return parsed;
		}
	}



	/**
	 * Like getAllVolumes, parses only the detail part left by the sub-parser, here with drive
	 * table columns, and returns the drives whose parse succeeded, or null when none did or an
	 * exception was caught.
	 */
	public DiskDriveInfo[] getAllDiskDrives(String infoString)
	{
		out.fine("Disk Drive Info String : "+infoString);
		DiskDriveInfo[] diskDriveArr = null;
		try
		{
			SmCliSubParser subParser = new SmCliSubParser();
			subParser.setTableKeys(new String[] { "TRAY", "SLOT", "STATUS", "CAPACITY" }); 
			BufferedReader reader = new BufferedReader(new StringReader(infoString));   
			subParser.setReader(reader);   
			subParser.parse();
			out.fine("Disk Drive Summary : " + subParser.summaryInformation.toString());
			out.fine("Disk Drive Table : " + subParser.tableInformation.toString());
			out.fine("Disk Drive Detail : " + subParser.detailInformation.toString());
			out.fine("Disk Drive Unparsed  : " + subParser.unparsedInformation.toString());

			// Drives may also be listed as "Physical Disk at"
			String[] diskDetails = getInfoStrings(subParser.detailInformation.toString(), new String[]{"Drive at", "Physical Disk at"});   
			ArrayList diskList = new ArrayList();

			for(int d = 0; d < diskDetails.length ; d++)
			{
				out.fine("Disk #" + d + " Detail String: "+diskDetails[d]);
					DiskDriveInfo diskDrive = new DiskDriveInfo();
					boolean pStatus = diskDrive.parse(diskDetails[d]);
					if(pStatus)
					{
						out.fine("Disk #" + d + " Props = " +  diskDrive.toString());      
						diskList.add(diskDrive);
					}
			}
			if(diskList.size() > 0)
			{
				diskDriveArr = new DiskDriveInfo[diskList.size()];
				for(int d=0; d< diskList.size() ; d++)
				{
					diskDriveArr[d] = (DiskDriveInfo)diskList.get(d);
				}		
			}
		}
		catch(Exception e)
		{
			out.warning(" Error In getAllDiskDrives : "+infoString +  " Exception : "+e.getMessage());
			out.throwing("SmCliInfo" ,e.getMessage(), e );
		}
		return diskDriveArr;
	}


	/*
	******************* VolumeLunMapInfo  *****************
	*/

	public class VolumeLunMapInfo
	{
		/**
		 * One volume-to-LUN mapping; hostGroup reads '-' until set, and getAllVolumeLunMaps joins
		 * further groups for the same volume and LUN with commas, as in 'g1,g2'.
		 */
		public String volume  = null;
		public String lun = null;
		public String hostGroup = "-";

		public VolumeLunMapInfo() {}

		public String toString()
		{
			return "{volume : " + this.volume + " lun : " + this.lun +  " hostGroup : " + this.hostGroup + ")";
		}
		String[][] parseKeys = { { "Volume", "Logical Drive"  }, { "LUN" }, { "Host Group", "Host" } };

		/**
		 * Used only for the record-style mapping text; the lookup gets ',' as its last argument
		 * and values are read under the first key of each row. Returns true whenever props come
		 * back, even if some values are null.
		 */
		public boolean parse(String infoString)
		{
			out.fine("infoString =" + infoString);
			boolean parsed = false;
			try
			{
				Properties props = smCliParser.getPropsForKeyArrays(infoString, parseKeys , null, ",");
				if(props != null)
				{
					this.volume = props.getProperty(this.parseKeys[0][0]);
					this.lun = props.getProperty(this.parseKeys[1][0]);
					this.hostGroup = props.getProperty(this.parseKeys[2][0]);
					parsed = true;
				}
			}
			catch(Exception e)
			{
				out.warning(" Error In parse VolumeLunMap Info : "+infoString +  " Exception : "+e.getMessage());
				out.throwing("SmCliInfo" ,e.getMessage(), e );
			}
			return parsed;
		}
	}


	/**
	 * Cuts the mapping section at the first marker found, trying 'topology' in any case, then
	 * '[Host Group', then 'HOST GROUP': text before it becomes the LUN-map part and text from it
	 * on the host-group part, itself cut at 'nvsram host type' in any case. Returns false and
	 * changes no field when no marker is found.
	 */
	public boolean parseMapppingAndHostGrpInfo(String infoString)
	{
		int topoHostGrpInfoIdx = infoString.toLowerCase().indexOf("topology");       
		if(topoHostGrpInfoIdx == -1)
		{
			//Some profiles show "[Host Group" instead of "Topology"        
			topoHostGrpInfoIdx = infoString.indexOf("[Host Group");
			if(topoHostGrpInfoIdx == -1)
		        {
				topoHostGrpInfoIdx = infoString.indexOf("HOST GROUP");
        		}
		}
        
		if(topoHostGrpInfoIdx != -1)
		{
			this.volLunMapInformationString = infoString.substring(0,topoHostGrpInfoIdx);  
			this.hostGroupInformationString = infoString.substring(topoHostGrpInfoIdx, infoString.length());
			int nvsramIdx = this.hostGroupInformationString.toLowerCase().indexOf("nvsram host type");
			if(nvsramIdx != -1)
			{
				this.hostGroupInformationString = this.hostGroupInformationString.substring(0, nvsramIdx);
			}
			// Group headings are swapped for a placeholder so the host search below, '[Host ' or '
			// HOST ', cannot match inside them; the host part is cut from the placeholder text and
			// so keeps 'SAN_OPSTOR' where group headings were, while the host-group part is taken
			// from the restored text up to the same index.
			String tmpString = this.hostGroupInformationString;
	                String finalReplaceString="";	
			if(tmpString.indexOf("[Host Group")!=-1){
                        tmpString =  tmpString.replaceAll("\\[Host Group", "SAN_OPSTOR");
                        finalReplaceString = "\\[Host Group";
	                } else{
	                        tmpString = tmpString.replaceAll("HOST GROUP", "SAN_OPSTOR");
        	                finalReplaceString = "HOST GROUP";
                	}			
			int hostIdx = tmpString.indexOf("[Host ") ;
			if(hostIdx == -1)
			{
				hostIdx = tmpString.indexOf(" HOST ");
			}  
			// When no host heading is found, hostInformationString keeps its earlier value and the
			// host-group part keeps all text from the marker on.
			if(hostIdx != -1)
			{
				this.hostInformationString = tmpString.substring(hostIdx ,tmpString.length());
				// In a replacement string the backslash escapes the bracket, so this writes back a
				// literal '[Host Group'.
				tmpString = tmpString.replaceAll("SAN_OPSTOR",finalReplaceString);
				this.hostGroupInformationString = tmpString.substring( 0, hostIdx);              
			}
			return true;
		}
		return false;
	}


	/**
	 * Reads mappings in one of two layouts and merges rows with the same volume and LUN, keyed by
	 * UpdateUtil.getResyncKey, into one entry whose hostGroup lists every group joined by commas.
	 * Entries keep first-seen order; the result is null when none are found or an exception is
	 * caught.
	 */
	public VolumeLunMapInfo[] getAllVolumeLunMaps(String infoString)
	{
		VolumeLunMapInfo[] volumeLunMapArr = null;
		ArrayList volToLunMapList = new ArrayList();
		Properties keyToVolMap = new Properties();
		out.fine("VolumeLunMap Info String : "+infoString);

		try
		{      
			// The table layout is chosen when a volume-style header word and 'LUN' both occur;
			// otherwise the text is read as one record per volume.
			if((infoString.indexOf("VOLUME") !=-1 && infoString.indexOf("LUN")!=-1) || (infoString.indexOf("Logical") !=-1 && infoString.indexOf("LUN")!=-1) || (infoString.indexOf("Virtual Disk")!=-1 && infoString.indexOf("LUN")!=-1) || (infoString.indexOf("Volume Name") !=-1 && infoString.indexOf("LUN")!=-1))   
			{       
				String[] rows = null;
				try{
					rows = smCliParser.getTableRows(infoString, new String[][]{{"VOLUME", "Logical","Virtual Disk","Volume"},{"LUN"}});	
				}catch(Exception e){
					out.throwing(e);
				}
				if(rows.length>0){    
					for(int i =0 ; i<rows.length;i++){
						rows[i] = rows[i].trim();
						// Rows are split on runs of spaces, '|', ';', line breaks and tabs; a row
						// needs more than two tokens, the first being the volume and the second
						// the LUN.
						String vals[] = rows[i].split("[ |;|\n|\r|\t]+");
						if(vals.length>2){    
							VolumeLunMapInfo volumeLunMap = new VolumeLunMapInfo();
							if(vals[0]!=null)
								volumeLunMap.volume = vals[0].trim();
							if(vals[1]!=null)
								volumeLunMap.lun = vals[1].trim();
							// The host group is the first token after 'Host Group', or after
							// 'Host' when that is absent, used only when at least two tokens
							// follow; otherwise the entry keeps '-'. Example: 'vol1 0 Host Group
							// g1 x' gives volume 'vol1', LUN '0' and group 'g1'.
							int hostGrpIdx = rows[i].indexOf("Host Group");
							if(hostGrpIdx != -1)
								hostGrpIdx += ("Host Group").length();
							else
							{
								hostGrpIdx = rows[i].indexOf("Host");							
								if(hostGrpIdx != -1)
									hostGrpIdx += ("Host").length();
							}
							if(hostGrpIdx != -1)
							{
								String tmpStr = rows[i].substring(hostGrpIdx, rows[i].length()).trim();
								String tmpVals[] = tmpStr.split("[ |;|\n|\r|\t]+");
								if(tmpVals.length>1){
									if(tmpVals[0]!=null)  
										volumeLunMap.hostGroup = tmpVals[0].trim();     
								}								
							}
							String entryKey = UpdateUtil.getResyncKey(new String[]{volumeLunMap.volume,volumeLunMap.lun});
							VolumeLunMapInfo existVolMap = (VolumeLunMapInfo)keyToVolMap.get(entryKey);
							if(existVolMap!=null)
							{
								existVolMap.hostGroup = existVolMap.hostGroup+","+volumeLunMap.hostGroup;
							}
							else
							{
								volToLunMapList.add(volumeLunMap); 
								keyToVolMap.put(entryKey, volumeLunMap);
							}			
						}
					}
				}	
			}
			else
			{
				String prefixString = null;
				// Access entries get the record prefix in front so they split like other volumes,
				// and 'Default Group' gains a 'Host Group' label so its name is found under that
				// key; array reports use 'Volume ', all others 'Logical Drive '.
				if(showProfileRespType == SHOW_STORAGEARRAY_PROFILE_RESP)
        	        {
	                        infoString = infoString.replaceAll("Access Volume", "Volume Access Volume");
        	                prefixString = "Volume ";
	                }
	                else
	                {
	                        infoString = infoString.replaceAll("Access Logical Drive", "Logical Drive Access Logical Drive");
                        	prefixString = "Logical Drive ";
	                }
	                infoString = infoString.replaceAll("Default Group", "Host Group Default Group");             
			String[] volToLunMapDetails = getInfoStrings(infoString, prefixString);
			for(int d = 0; d < volToLunMapDetails.length ; d++)
			{
				out.fine("VolToLunMap #" + d + " Detail String: "+volToLunMapDetails[d]);
					VolumeLunMapInfo volumeLunMap = new VolumeLunMapInfo();
					boolean pStatus = volumeLunMap.parse(volToLunMapDetails[d]);
					if(pStatus)
					{
						out.fine("VolToLunMap #" + d + " Props = " +  volumeLunMap.toString());      
						String entryKey = UpdateUtil.getResyncKey(new String[]{volumeLunMap.volume,volumeLunMap.lun});
						VolumeLunMapInfo existVolMap = (VolumeLunMapInfo)keyToVolMap.get(entryKey);
						if(existVolMap!=null)
						{
							out.fine("VOL LUN MAP Key : "+entryKey+ " EXISTS - Add Host Group");	
							existVolMap.hostGroup = existVolMap.hostGroup+","+volumeLunMap.hostGroup;
						}
						else
						{
							volToLunMapList.add(volumeLunMap); 
							keyToVolMap.put(entryKey, volumeLunMap);
						}
					}
			}
		  }
			if(volToLunMapList.size() > 0)
			{
				volumeLunMapArr = new VolumeLunMapInfo[volToLunMapList.size()];
				for(int d=0; d< volToLunMapList.size() ; d++)
				{
					volumeLunMapArr[d] = (VolumeLunMapInfo)volToLunMapList.get(d);
				}		
			}
		}
		catch(Exception e)
		{
			out.warning(" Error In getAllVolumeLunMaps : "+infoString +  " Exception : "+e.getMessage());
			out.throwing("SmCliInfo" ,e.getMessage(), e );
		}
		return volumeLunMapArr;
	}

	/*
	******************* HostGroupInfo  *****************
	*/

	public class HostGroupInfo
	{
		/**
		 * One host inside a host group; getAllHostGroups makes one object per host, so a group
		 * with three hosts gives three objects with the same hostGroupName.
		 */
		public String hostGroupName = null; 
		public String hostName = null;
		/**
		 * Port identifiers and aliases keep the order of the parser's lists and stay null when the
		 * host has none.
		 */
		public String[] hostPortWwns = null; 
		public String hostType = null;
		public String[] hostAlias = null;

		public HostGroupInfo() {}

		public String toString()
		{
			String prtStr  = "{ hostGroupName : " + this.hostGroupName + " hostName : " + this.hostName + " hostType : " + this.hostType + " hostAlias : " + this.hostAlias + " HostPortWwns : {";
			if(this.hostPortWwns != null)
			{
				for(int p = 0; p < this.hostPortWwns.length ; p++)
				{
					prtStr = prtStr + " " + this.hostPortWwns[p];
				}
			}
			prtStr = prtStr + "}}";
			return prtStr;
		}	


	}

	/**
	 * Splits the host-group text into one block per group, finds the group name, then splits the
	 * block into host strings and builds one HostGroupInfo per host. Groups without a name are
	 * skipped with a warning; null comes back when nothing is built or an exception is caught.
	 */
	public HostGroupInfo[] getAllHostGroups(String infoString)
	{

		out.fine("infoString =" + infoString);
		boolean parsed = false;                      

		ArrayList hostGroupList = new ArrayList();     
		// The array is local to each call, so replacing the port key with 'Initiator' for Dell MD
		// reports does not carry over; keys[0] is the port key, keys[1] and keys[3] the type keys,
		// keys[2] the name key and keys[4] the alias key.
		String[] keys = new String[]{"Host Port", "Host Type", "Host", "Type", "Alias" };  
  
		if(showProfileRespType==SHOW_STORAGEARRAY_PROFILE_DELLMDSERIES_RESP)     
			keys[0]="Initiator";     
                  

		HostGroupInfo[] hostGroupArr = null;

		try
		{
			// Later checks win: 'Host Group:' beats 'HOST GROUP', which beats the default 'Host
			// Group'.
			String splitPattern = "Host Group";  
			if(infoString.indexOf("HOST GROUP")!=-1)
				splitPattern = "HOST GROUP";
	                if(infoString.indexOf("Host Group:")!=-1)
				splitPattern = "Host Group:";  
			String[] hostGrpStrings = getInfoStrings(infoString, splitPattern);
			for(int h = 0; h < hostGrpStrings.length ; h++)
			{
				out.fine("Processing HostGroupInfo : "+hostGrpStrings[h] );     					
				Properties hgProps = smCliParser.getPropsForKeys(hostGrpStrings[h], new String[] {"Host Group:", "Host Group", "HOST GROUP"} );
				String hostGroupName = "NotAvailable";  
				if(hgProps != null)
				{
                	//Note: "Host Group:" is checked first
                	String tmpName = hgProps.getProperty("Host Group:");
                	if(tmpName.equals("NotAvailable"))
                	{
	                	tmpName = hgProps.getProperty("Host Group");
	            		if(!tmpName.equals("NotAvailable"))
                		{
							// In the bracket form the name is the value before ']' with spaces as
							// underscores, so 'My Group]' gives 'My_Group'; the 'Host Group:' and
							// 'HOST GROUP' values are taken as they are.
							hostGroupName = getLeadingName(tmpName,"]");
                		}
                		else
                		{
                			hostGroupName = hgProps.getProperty("HOST GROUP");
                		}
                	}
                	else
                	{
                		hostGroupName = tmpName;
                	}
				}
				if(hostGroupName == null || hostGroupName.equals("NotAvailable") )
				{
					out.warning("Unable To parse Host Group Name In Str" + hostGrpStrings[h]);
					continue;
				}
				// Host strings start at ' Host:' when that occurs in the block, else at ' Host';
				// the listed words are passed to getStringsWithPrefix as exclusions, and a null
				// result only logs a warning.
				String pattern = " Host:";
				if(hostGrpStrings[h].indexOf(pattern) == -1) {                       
					pattern = " Host";                       
				}
				String[] hostStrings = smCliParser.getStringsWithPrefix(hostGrpStrings[h], pattern , new String[] { "Host Group", "Host Port", "Host Type", "Type" } );
				if(hostStrings == null)
				{
					out.warning("Unable To parse Host Info Strings for Host Group : "+hostGroupName);
				}
				else
				{
					for(int i = 0; i < hostStrings.length ; i++)
					{
						out.fine("Processing HostString : "+hostStrings[i] );
						HostGroupInfo hostGroupInfo = new HostGroupInfo();
						// Values are split on '=', '/' or ':' and kept as lists per key; name and
						// type take the first list entry, and the type falls back to the plain
						// 'Type' key when 'Host Type' gives 'NotAvailable'.
						Properties props = smCliParser.getListPropsForKeys(hostStrings[i] , keys , new String[] { "=", "/", ":" } );
						if(props != null)
						{
							hostGroupInfo.hostGroupName = hostGroupName;
							hostGroupInfo.hostName = getFirstListValueForKey(props, keys[2]);
							hostGroupInfo.hostType =  getFirstListValueForKey(props, keys[1]);
							                       
							if(hostGroupInfo.hostType.equals("NotAvailable"))
								hostGroupInfo.hostType = getFirstListValueForKey(props, keys[3]);
							                             
							ArrayList portWwnList = (ArrayList)props.get(keys[0]);
							if(portWwnList != null && !portWwnList.isEmpty())
							{
								hostGroupInfo.hostPortWwns = new String[portWwnList.size()];
								for(int p=0; p < portWwnList.size(); p++)
								{
									hostGroupInfo.hostPortWwns[p] = (String)portWwnList.get(p);
								}
							}
							ArrayList aliasList = (ArrayList)props.get(keys[4]);
							if(aliasList != null && !aliasList.isEmpty())
							{
								hostGroupInfo.hostAlias = new String[aliasList.size()];
								for(int p=0; p < aliasList.size(); p++)
								{
									hostGroupInfo.hostAlias[p] = (String)aliasList.get(p);
								}
							}
							hostGroupList.add(hostGroupInfo);
						}
					}
				}
			}     
			if(hostGroupList.size() > 0)
			{
				hostGroupArr = new HostGroupInfo[hostGroupList.size()];
				for(int d=0; d< hostGroupList.size() ; d++)            
				{
					hostGroupArr[d] = (HostGroupInfo)hostGroupList.get(d);
				}		
			}
		}                              
		catch(Exception e)
		{
			out.warning(" Error In parse HostGroup Info : "+this.hostGroupInformationString +  " Exception : " +  e.getMessage() ); 
			out.throwing("SmCliInfo" ,e.getMessage(), e );
			out.throwing(e);                           
		}
		return hostGroupArr;
	
	}



	/*
	******************* HostInfo  *****************
	*/
	public class HostInfo
	{
		/**
		 * A host listed outside any host group, built by getAllIndividualHosts; the arrays stay
		 * null when no ports or aliases are found.
		 */
		public String hostName = null;
		public String[] hostPortWwns = null; 
		public String hostType = null;
		public String[] hostAlias = null;

		public HostInfo() {}

		public String toString()
		{
			String prtStr  = "{ hostName : " + this.hostName  + " hostType : " + this.hostType + " hostAlias : " + this.hostAlias + " HostPortWwns : {";
			if(this.hostPortWwns != null)
			{
				for(int p = 0; p < this.hostPortWwns.length ; p++)
				{
					prtStr = prtStr + " " + this.hostPortWwns[p];
				}
			}
			prtStr = prtStr + "}}";
			return prtStr;
		}

	}




	/**
	 * Returns an empty array for null or empty input but null when text is present and no host is
	 * built. The text is cut with getHostInfoStrings, which keeps every piece including the text
	 * before the first heading, so that first piece yields an object only if the parser finds some
	 * key in it.
	 */
	public HostInfo[] getAllIndividualHosts(String infoString)
	{
		if(infoString == null || infoString.equals("")) {
			out.warning("hostInformationString is NULL/EMPTY. Hence, no information available about indvidual host(s).");
			return new HostInfo[0];
		}
		out.fine("infoString =" + infoString);

		boolean parsed = false;

		ArrayList hostList = new ArrayList();
		// Keys cover the bracket and upper-case headings and both spellings of the port and type
		// rows; the lookups below try them in a fixed order.
		String[] keys = new String[]{"Host Port", "Host Type", "[Host ", " HOST ", "Type", "Alias", "Host", "Host port identifier", "Host type"};
		HostInfo[] hostInfoArr = null;
		try
		{
			String splitPattern = "\\[Host ";
			// "[Host " is used when it appears. Otherwise "Host" is used, and "HOST" only when
			// "Host" is absent too.
			if(infoString.indexOf("[Host")==-1)
				splitPattern = "HOST";      
			if(infoString.indexOf("[Host")==-1 && infoString.indexOf("Host") !=-1)
				splitPattern = "Host";     
                        
			String[] hostStrings = this.getHostInfoStrings(infoString,splitPattern);       
			for(int h = 0; h < hostStrings.length ; h++)
			{
				if(hostStrings[h] == null || hostStrings[h].equals("")){
					out.warning("hostString is NULL/EMPTY. Hence continue from next hostString");
				}				
				out.fine("Processing hostString : " + hostStrings[h] );
				HostInfo hostInfo = new HostInfo();       //Note: no host group       
				Properties props = smCliParser.getListPropsForKeys(hostStrings[h] , keys , new String[] { "=", "/", ":" } );
				if(props != null && !props.isEmpty())
				{
					// Name order: the '[Host ' value cut before ']' with spaces as underscores,
					// then 'Host', then ' HOST '; the last is used as is, even when it is
					// 'NotAvailable'.
					String tmpStr = this.getFirstListValueForKey(props,"[Host ");
					if(tmpStr != null && !tmpStr.equalsIgnoreCase("NotAvailable"))
					{
						hostInfo.hostName = getLeadingName(tmpStr,"]");
					}
					else
					{
						tmpStr = this.getFirstListValueForKey(props,"Host");
						if(tmpStr != null && !tmpStr.equalsIgnoreCase("NotAvailable"))
						{
							hostInfo.hostName = tmpStr; } else{
						hostInfo.hostName = this.getFirstListValueForKey(props," HOST ");    
						}
					}                            
					// Type order: 'Host Type', then 'Host type', then 'Type'; ports likewise come
					// from 'Host Port', else from 'Host port identifier'.
					tmpStr = this.getFirstListValueForKey(props,"Host Type");
					if(tmpStr != null && !tmpStr.equals("NotAvailable"))
					{
						hostInfo.hostType =  tmpStr;        
					}
					else
					{
						tmpStr = this.getFirstListValueForKey(props,"Host type");
						if(tmpStr != null && !tmpStr.equalsIgnoreCase("NotAvailable"))
						{
							hostInfo.hostType =  tmpStr;  
						}
						else hostInfo.hostType = this.getFirstListValueForKey(props,"Type");      
					}
                                
					ArrayList portWwnList = (ArrayList)props.get("Host Port");    
					if(portWwnList == null || portWwnList.isEmpty()){
						portWwnList = (ArrayList)props.get("Host port identifier");                            
					}
					if(portWwnList != null && !portWwnList.isEmpty())
					{
						hostInfo.hostPortWwns = new String[portWwnList.size()]; 
						for(int p=0; p < portWwnList.size(); p++)
						{
							hostInfo.hostPortWwns[p] = (String)portWwnList.get(p);       
						}
					}
					ArrayList aliasList = (ArrayList)props.get("Alias");
					if(aliasList != null && !aliasList.isEmpty())
					{
						hostInfo.hostAlias = new String[aliasList.size()];
						for(int p=0; p < aliasList.size(); p++)
						{
							hostInfo.hostAlias[p] = (String)aliasList.get(p);
						}
					}
					hostList.add(hostInfo);
				}
			}
			
			if(hostList.size() > 0)
			{
				hostInfoArr = new HostInfo[hostList.size()];
				for(int d=0; d< hostList.size() ; d++)            
				{
					hostInfoArr[d] = (HostInfo)hostList.get(d);
				}		
			}
			
		}                              
		catch(Exception e)
		{
			out.warning(" Error In parse HostInfo : "+infoString +  " Exception : " +  e.getMessage() );  
			out.throwing(e);                           
			out.throwing("SmCliInfo" ,e.getMessage(), e );
		}
		return hostInfoArr;
	}


	/*
	******************* TrayEnclosureInfo **********************
	*/
	public class TrayEnclosureInfo
	{
		/**
		 * Enclosure name and its components as returned by smCliParser.getTrayEnclosureInfos;
		 * toString nests each component's own text.
		 */
		public String name = null;
		public ComponentHealthInfo[] componentHealthInfoArr = null; 
		public TrayEnclosureInfo(){}   

		public String toString()
		{
			String prtStr = "{Tray/Enclosure name : " + this.name ;
			if(this.componentHealthInfoArr != null) 
			{
				for(int i = 0; i<this.componentHealthInfoArr.length ; i++)
				{
 					prtStr = prtStr + " " + this.componentHealthInfoArr[i].toString();    
				}
			}
			prtStr = prtStr + " }";    
			return prtStr;			
		}

			
	}

	public class ComponentHealthInfo     
	{
		public String name = null;
		/**
		 * Status and details print as '-' until set.
		 */
		public String status = "-";   
		public String details = "-";
		public SubComponentHealthInfo[] subComponentHealthInfoArr = null;    
		public ComponentHealthInfo(){}   

		public String toString()
		{
			String prtStr = "{Component name : " + this.name + " status : " + this.status + " details : " + this.details ;
			if(this.subComponentHealthInfoArr != null)
			{
				for(int i = 0; i<this.subComponentHealthInfoArr.length ; i++)
				{
 					prtStr = prtStr + " " + this.subComponentHealthInfoArr[i].toString();
				}
			}
			prtStr = prtStr + " }";    
			return prtStr;			
		}
	}

	public class SubComponentHealthInfo     
	{
		public String name = null;
		public String status = "-";   
		public String details = "-";
		public SubComponentHealthInfo(){}   

		public String toString()
		{
			return "{SubComponent name : " + this.name + " status : " + this.status + " details : " + this.details + " } ";    
		}
	}	             
	/*
	* ****************** Helper Functions ************************
	*/

	
	public static String getRaidName(String raidNameString)
	{
		// Text before '(' with spaces as underscores, so 'Array1 (x)' gives 'Array1'.
		return getLeadingName(raidNameString,"(");
	}

	public String getContrName(String contrNameString)
	{
		// Part after 'Slot' with spaces as underscores, so 'Slot A' gives 'A'; without 'Slot' the
		// whole trimmed text is used.
		return getTrailingName(contrNameString,"Slot");
	}

	public static String getLeadingName(String nameString, String postfix)
	{
		return getLeadingName(nameString,postfix,true);
	}

	/**
	 * Returns the text before the first postfix, or all of it when the postfix is absent, trimmed
	 * and, if fillSpaces, with each run of spaces made one underscore, so ('My  Array (x)', '(')
	 * gives 'My_Array'. A null argument returns nameString untouched; the postfix is matched as
	 * plain text.
	 */
	public static String getLeadingName(String nameString, String postfix, boolean fillSpaces)
	{
		if(nameString == null || postfix == null)
			return nameString;
		
		String name = null;
		int postfixPos = nameString.indexOf(postfix);                                         
		if (postfixPos != -1)
		{
			name = nameString.substring( 0 , postfixPos);
		}
		else name = nameString;
		name = name.trim();
		if(fillSpaces)
			name = name.replaceAll("[ ]+", "_");
		return name;
	}
	public static String getTrailingName(String nameString, String prefix)
	{
		return getTrailingName(nameString,prefix,true);
	}

	/**
	 * Mirror of getLeadingName, keeping the text after the end of the first prefix, so ('Slot  A',
	 * 'Slot') gives 'A'.
	 */
	public static String getTrailingName(String nameString, String prefix, boolean fillSpaces)
	{
		if(nameString == null || prefix == null)
			return nameString;
		
		String name = null;
		int prefixPos = nameString.indexOf(prefix);
		if (prefixPos != -1)
		{
			name = nameString.substring(prefixPos + prefix.length(), nameString.length());
		}
		else name = nameString;
		name = name.trim();
		if(fillSpaces)
			name = name.replaceAll("[ ]+", "_");
		return name;
	}

	public String getMiddleName(String nameString, String prefix, String postfix)
	{
		return getMiddleName(nameString,prefix,postfix,true);
	}

	/**
	 * Cuts before the first postfix, then after the first prefix in what remains, so ('1 (RAID
	 * 5)', '(', ')') gives 'RAID_5'; with no parentheses the whole text comes back, trimmed and,
	 * if asked, filled.
	 */
	public String getMiddleName(String nameString, String prefix, String postfix, boolean fillSpaces)
	{
		if(nameString == null || prefix == null || postfix == null)
			return nameString;
		
		String tmpVal = getLeadingName(nameString, postfix, fillSpaces);
		tmpVal = getTrailingName(tmpVal,prefix,fillSpaces);
		if(tmpVal != null)
			return tmpVal;
		return nameString;
	}

	/**
	 * Marks each occurrence of prefixString with 'OPSTOR-', splits on the marker and keeps only
	 * pieces containing the prefix, so text before the first occurrence is dropped. The array has
	 * one slot per piece, so slots past the kept blocks stay null: 'x A1 A2' with prefix 'A' gives
	 * ['A1 ', 'A2', null]. Returns null when the prefix is absent; replaceAll treats the prefix as
	 * a regular expression.
	 */
	public String[] getInfoStrings(String parseStr, String prefixString)
	{
		if( parseStr.indexOf(prefixString) != -1)
		{
			String tmpParseStr = parseStr.replaceAll(prefixString, "OPSTOR-"+prefixString);   
			String[] tmpInfoStrings = tmpParseStr.split("OPSTOR-");
			String[] infoStrings = new String[tmpInfoStrings.length];
			int j = 0;
			for(int i=0;i<tmpInfoStrings.length;i++)            
			{
				if(tmpInfoStrings[i].indexOf(prefixString)!=-1)
				{
					infoStrings[j++] = tmpInfoStrings[i];
				}
			}
			return infoStrings;      
		}
		return null;
	}

	// Splits on the first prefix that occurs in parseStr
    public String[] getInfoStrings(String parseStr, String[] prefixString )         
	{
		// 'First' means first in array order, not earliest in the text; when none occurs, null is
		// passed on and indexOf throws NullPointerException.
		String tempPrefixString =  null;
		for(int i=0; i<prefixString.length; i++)
		{       
			if(parseStr.indexOf(prefixString[i]) != -1)
			{
				tempPrefixString = prefixString[i];
				break;
			}
		}
		return getInfoStrings(parseStr,tempPrefixString);
	}
	
	public String[] getHostInfoStrings(String parseStr, String prefixString)
	{
        // Same marking and split as getInfoStrings but keeps every piece, including the text
        // before the first match, which is an empty string when the text starts with the pattern;
        // prefixString is a regular expression, so callers escape the bracket to match '[Host '.
        String tmpParseStr = parseStr.replaceAll(prefixString, "OPSTOR-"+prefixString);   
		String[] tmpInfoStrings = tmpParseStr.split("OPSTOR-");
        String[] infoStrings = new String[tmpInfoStrings.length];         
		int j = 0;         
		for(int i=0;i<tmpInfoStrings.length;i++)            
		{
                infoStrings[j++] = tmpInfoStrings[i];           
	    }
		return infoStrings;      
	}       
	
	/**
	 * Drops the fraction of the GB figure, divides by 1024 and truncates to three decimals: 1000.9
	 * gives 1000 / 1024 = 0.9765625, then 0.976.
	 */
	public static double convertCapacityInGBToTB(double raidCapacity)
	{
		long raidCapacityInGB = (long)raidCapacity;
		double tbSize = raidCapacityInGB / 1024.0;
		long tmpSize = (long)(tbSize*1000);
		tbSize = tmpSize / 1000.0;
		return tbSize;
	}
	
	/**
	 * Expects a whole number of MB; null gives 0.0, and text such as '1.5' fails to parse and
	 * gives 0.0 with a warning. 1000 gives 0.9765625, truncated to 0.976.
	 */
	public static double convertCapacityInMBToGB(String diskCapacityInMB)
	{
		try
		{
			if(diskCapacityInMB == null)
				return 0.0;
			long diskCapacity = Long.parseLong(diskCapacityInMB);
			double gbSize = diskCapacity / 1024.0;
			long tmpSize = (long)(gbSize*1000);
			gbSize = tmpSize / 1000.0;
			return gbSize;
		}
		catch(Exception e)
		{
			out.warning(e.getMessage());
			out.throwing("NaviCliInfo", e.getMessage(), e);
		}
		return 0.0;
	}

	/**
	 * Units are checked in the order TB, GB, MB after commas are removed; text with none of them
	 * gives 0.0, as does a number that fails to parse. '1,234.5 GB' gives 1234.5 and '512 MB'
	 * gives 0.5.
	 */
	public static double getCapacityInGB(String diskCapacity)
	{
		//Converts a capacity given in TB, GB or MB to GB
		double gbSize = 0.0;  
		try
		{
			if(diskCapacity!=null)
			{
				diskCapacity = diskCapacity.replaceAll(",", "").trim();
				if(diskCapacity.indexOf("TB")!=-1)
				{
					diskCapacity = getLeadingName(diskCapacity, "TB", false);
					gbSize = SANCapacityUtil.convertCapacityInTBToGB(diskCapacity);
				}
				else if(diskCapacity.indexOf("GB")!=-1)
				{  
					diskCapacity = getLeadingName(diskCapacity, "GB", false);
					gbSize = Double.parseDouble(diskCapacity);       
				}
				else if(diskCapacity.indexOf("MB")!=-1)
				{
					diskCapacity = getLeadingName(diskCapacity, "MB", false);
					gbSize = convertCapacityInMBToGB(diskCapacity);
				}
			}
		}
		catch(Exception e){
			out.warning(e.getMessage());
			out.throwing("SmCliInfo", e.getMessage(), e); 
		}
		return gbSize;	
	}

/**
	* Formats the wwn String as lower case bytes separated by spaces
	* @param wwn - wwn string
	*
	*/
	public static String getFormattedWwnString(String wwn)
	{
		// Null also yields 'NotAvailable'. Colons become spaces; a string with no spaces and more
		// than two characters gets a space after every two characters, so 'AABBCC' becomes 'aa bb
		// cc'; a string that already has spaces is only lower-cased.
		if(wwn == null || wwn.equals("NotAvailable"))
			return "NotAvailable";
		String formattedWwnString = wwn;
		if(wwn.indexOf(":")!=-1)  
		{
			formattedWwnString = wwn.replaceAll(":", " ");
		}
		else if(  (wwn.indexOf(" ") == -1) && (wwn.length() > 2) ) {  
			StringBuffer sb = new StringBuffer(wwn);
			for(int i=2; i < sb.length() ; i++)  
			{
				sb = sb.insert(i, ' ');
				i += 2;  
			}
			formattedWwnString = sb.toString();
		}
		formattedWwnString = formattedWwnString.toLowerCase();  
		return formattedWwnString;
	}

	/**
	 * Expects list values as stored by getListPropsForKeys; returns the first entry, or
	 * 'NotAvailable' when the key is missing, its list is empty or the first entry is null.
	 */
	public String getFirstListValueForKey(Properties props, String key )
	{
		String result = "NotAvailable";
		ArrayList tmpList = null;

		tmpList = (ArrayList)props.get(key);
		if(tmpList != null && tmpList.size() > 0)
		{       
			String tmpResult = (String)tmpList.get(0);       
			if(tmpResult != null)                
			{
				result = tmpResult;		
			}
		}
		return result;
	}
	                                                     
}
