/*
 * Translates raw SNMP values read from NetApp storage systems into display strings, severities and
 * byte counts, and writes the results as rows into persistence DataObjects. Each status helper
 * takes an SnmpVar and maps its integer to text, with fixed fallbacks for null or non-integer
 * input. The add methods build Row objects for the NetAppRaid, NetAppCluster and
 * NetAppQuotaUtilization tables, and the update methods push column values through SANDBUtil keyed
 * by an id. fetchDiskList polls two disk tables with copies of the caller's SnmpTable settings and
 * turns each row into a Properties map, which addDiskInformation and updateDiskDrives pass to
 * SANDiskUtil. All methods are static and share only the class logger.
 */
package com.me.opstor.utils;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.NetAppSNMPConstants;
import com.me.opstor.license.SANLicenseException;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Stateless holder of static helpers; callers never create an instance and every method works only
 * on its arguments plus the shared logger.
 */
public class NetAppUtil
{
	/**
	 * Single logger used by every method here; most failures are reported through it rather than
	 * thrown, so the log is often the only trace of a skipped row or a fallback value.
	 */
	static SANLogger out = new SANLogger(NetAppUtil.class.getName());	
	
	/**
	 * Maps a vendor code held as a string to a vendor label: "2" gives "DELL", while "1", any
	 * other number and any text that fails to parse all give "NetApp". A null argument also lands
	 * in the NumberFormatException branch, because Integer.parseInt throws that exception for
	 * null.
	 */
	public static String getVendor(String iVendor)
	{
		int i=-1;
		try
		{
			i = Integer.parseInt(iVendor);
		}
		catch(NumberFormatException nfe)
		{
			return "NetApp";
		}
		switch(i)
		{
			case 1:
					return "NetApp";
			case 2:
					return "DELL";
			default:
					return "NetApp";					
		}
		
	}	
	
	/**
	 * Builds the product text by appending the id to a fixed prefix unless the id equals "Not
	 * Available", ignoring case; for example "X1" gives "NETWORK APPLIANCE Product Id : X1". A
	 * null id throws NullPointerException at the comparison.
	 */
	public static String getProductDescription(String id)
	{
		String desc = "NETWORK APPLIANCE";
		if(!id.equalsIgnoreCase("Not Available"))
		{
			desc+=" Product Id : "+id;
		}		
		return desc;
	}
	/**
	 * Returns false only when the value is an SnmpInt equal to 1, the same code getClusterSetting
	 * turns into "Not configured"; null, non-integer values and every other number count as
	 * configured.
	 */
	public static boolean isClusterConfigured(SnmpVar var)
	{
		boolean bool=true;
		if(var!=null)
		{
			if(var instanceof SnmpInt)
			{
				int i = ((SnmpInt)var).intValue();
				if(i==1)
				{
					return false;
				}
			}
		}	
		return bool;
	}
	
	/**
	 * Looks up a fixed capacity text by substring match on the model name, returning "Not
	 * Available" when nothing matches. Branch order matters: "FAS920c" also contains "920", so the
	 * c variants are tested before the plain numbers, and likewise "F825c" before "F825". A name
	 * without "FAS" never reaches the FAS table, and a FAS name with none of the listed numbers
	 * keeps the default. A null model throws NullPointerException at the first indexOf.
	 */
	public static String getSystemCapacity(String model)
	{
		String capacity="Not Available";
			if(model.indexOf("FAS")!=-1)
			{
				if(model.indexOf("250")!=-1) // FAS250
				{
					capacity = "2 TB";
					return capacity;
				}  
				else if(model.indexOf("270")!=-1) //FAS270
				{
					capacity = "6 TB";
					return capacity;
				}      
				else if(model.indexOf("920c")!=-1) //FAS920c
				{
					capacity = "12 TB";
					return capacity;
				}
				else if(model.indexOf("940c")!=-1) //FAS940c
				{
					capacity = "24 TB";
					return capacity;
				}
				else if(model.indexOf("960c")!=-1) //FAS960c
				{
					capacity = "48 TB";
					return capacity;
				}
				else if(model.indexOf("980c")!=-1) //FAS980c
				{
					capacity = "64 TB";
					return capacity;
				}
				else if(model.indexOf("920")!=-1) //FAS920
				{
					capacity = "6 TB";
					return capacity;
				}
				else if(model.indexOf("940")!=-1) //FAS940
				{
					capacity = "12 TB";
					return capacity;
				}
				else if(model.indexOf("960")!=-1) //FAS960
				{
					capacity = "24 TB";
					return capacity;
				}
				else if(model.indexOf("980")!=-1) //FAS980
				{
					capacity = "32 TB";
					return capacity;
				}
			}
			else
			{
				if(model.indexOf("C1200")!=-1) //C1200
				{
					capacity = "216 GB";
					return capacity;
				}	
				else if(model.indexOf("C2100")!=-1) //C2100
				{
					capacity = "504 GB";
					return capacity;
				}	
				else if(model.indexOf("C6200")!=-1) //C6200
				{
					capacity = "2 TB";
					return capacity;
				}	
				else if(model.indexOf("F825c")!=-1) //F825c
				{
					capacity = "3 TB";
					return capacity;
				}	
				else if(model.indexOf("F825")!=-1) //F825
				{
					capacity = "6 TB";
					return capacity;
				}	
				else if(model.indexOf("F210")!=-1) //F210
				{
					capacity = "52 GB";
					return capacity;
				}	
				else if(model.indexOf("F230")!=-1) //F230
				{
					capacity = "112 GB";
					return capacity;
				}	
				else if(model.indexOf("F520")!=-1) //F520
				{
					capacity = "232 GB";
					return capacity;
				}
				else if(model.indexOf("F630")!=-1) //F630
				{
					capacity = "439 GB";
					return capacity;
				}
				else if(model.indexOf("F720")!=-1) //F720
				{
					capacity = "464 GB";
					return capacity;
				}
				else if(model.indexOf("F740")!=-1) //F740
				{
					capacity = "928 GB";
					return capacity;
				}
				else if(model.indexOf("F760")!=-1) //F760
				{
					capacity = "1.39 TB";
					return capacity;
				}
			}
		return capacity;	
	}
	
	/**
	 * Returns the toString form of an SnmpTimeticks value, and "unknown" for null, for any other
	 * SnmpVar type, or when that text is null or the literal word "null".
	 */
	public static String getCpuUptime(SnmpVar var)
	{
		String uptime="unknown";
		if(var!=null)
		{
			if(var instanceof SnmpTimeticks)
			{
				String s = ((SnmpTimeticks)var).toString();
				if(s!=null && (!s.equalsIgnoreCase("null")))
				{
					uptime = s;
				}
			}
		}
		return uptime;
	}
	
	/**
	 * Builds fan text from a failure count and an optional message. A count of 0 gives the fixed
	 * "no failed fans" sentence; for example count 2 with message m gives "Failed fan(s) 2, m",
	 * and a null message leaves the text ending in ", ". A null count keeps "ok", and a
	 * non-integer count gives "Unknown".
	 */
	public static String getFanStatus(SnmpVar countVar, SnmpVar messageVar)
	{
		String status="ok";
		if(countVar!=null)
		{
			// fan failure count
			if(countVar instanceof SnmpInt)
			{
				int count = ((SnmpInt)countVar).intValue();
				if(count!=0)
				{
					String message="";
					if(messageVar!=null)
					{
						message = messageVar.toString();
					}
					status = "Failed fan(s) "+count+", "+message;
				}
				else
				{
					return "There are no failed fans";
				}
			}
			else
			{
				status="Unknown";
			}
		}
		return status;
	}
	
	/**
	 * Same rules as getFanStatus with power supply wording: count 0 gives the fixed sentence,
	 * count 1 with message m gives "Failed PS 1, m", a null count keeps "ok" and a non-integer
	 * count gives "Unknown".
	 */
	public static String getPowerSupplyStatus(SnmpVar countVar, SnmpVar messageVar)
	{
		String status="ok";
		if(countVar!=null)
		{
			// power supply count
			if(countVar instanceof SnmpInt)
			{
				int count = ((SnmpInt)countVar).intValue();
				if(count!=0)
				{
					String message="";
					if(messageVar!=null)
					{
						message = messageVar.toString();
					}
					status = "Failed PS "+count+", "+message;
				}
				else
				{
					return "There are no failed power supplies";
				}
			}
			else
			{
				status="Unknown";
			}
		}
		return status;
	}
	
	/**
	 * Integer 1 gives "Normal" and 2 gives "Over Temperature"; any other integer falls out of the
	 * switch and, like a null argument, returns "ok", while a non-integer value gives "Unknown".
	 */
	public static String getTemperatureStatus(SnmpVar intVar)
	{
		String status="ok";
		if(intVar!=null)
		{
			// over temperature status
			if(intVar instanceof SnmpInt)
			{
				int i = ((SnmpInt)intVar).intValue();
				switch(i)
				{
					case 1: return "Normal";
					case 2: return "Over Temperature";
				}
			}
			else
			{
				status="Unknown";
			}
		}
		return status;			
	}
	
	/**
	 * Maps integers 1 to 9 to battery texts. Integer 7 returns lower-case "unknown", whereas a
	 * non-integer value returns "Unknown" with a capital, and null or any integer outside 1 to 9
	 * returns "ok".
	 */
	public static String getBatteryStatus(SnmpVar intVar)
	{
		String status="ok";
		if(intVar!=null)
		{
			// battery status
			if(intVar instanceof SnmpInt)
			{
				int i = ((SnmpInt)intVar).intValue();
				switch(i)
				{
					case 1: return "OK";
					case 2: return "Partially Discharged";
					case 3: return "Fully Discharged";
					case 4: return "Battery Not Present";
					case 5: return "Near End Of Life";
					case 6: return "At End Of Life";
					case 7: return "unknown";
					case 8: return "Over charged";
					case 9: return "Fully charged";
				}
			}
			else
			{
				status="Unknown";
			}
		}
		return status;			
	}
	
	/**
	 * Parses the index and picks an entry of NetAppSNMPConstants.SPARE_DISK_STATUS: 1, 2 and 3
	 * select positions 0 to 2, and 10 selects position 3. A string that does not parse is logged
	 * and leaves idx at -1, so it shares the "Unknown" result of null and of unlisted numbers;
	 * nothing is rethrown despite the throws clause.
	 */
	public static String getSpareDiskStatus(String index) throws Exception
	{
		String diskState = "Unknown";
		if(index != null)
		{
			int idx = -1;
			try
			{
				idx = Integer.parseInt(index);
			}
			catch(Exception e)
			{
				out.warning("[ NetAppUtil - getSpareDiskStatus ] Exception while finding the index from the index string = "+index+". Message = "+e.getMessage());
				out.throwing(e);
			}	
			switch(idx)
			{
				case 1: diskState = NetAppSNMPConstants.SPARE_DISK_STATUS[0]; break;
				case 2: diskState = NetAppSNMPConstants.SPARE_DISK_STATUS[1]; break;
				case 3: diskState = NetAppSNMPConstants.SPARE_DISK_STATUS[2]; break;
				case 10: diskState = NetAppSNMPConstants.SPARE_DISK_STATUS[3]; break;
			}
		}	
		else
		{
			out.warning("[ NetAppUtil - getSpareDiskStatus ] Index String is null");
		}
		
		out.info("[ NetAppUtil - getSpareDiskStatus ] Disk Status = "+diskState);
		return diskState;			
	}

	/**
	 * Same parsing and fallback as getSpareDiskStatus against NetAppSNMPConstants.DISK_STATUS: 1
	 * to 6 select positions 0 to 5, 9 selects 6 and 10 selects 7. Indexes 7 and 8 are not listed,
	 * so they return "Unknown".
	 */
	public static String getDiskStatus(String index) throws Exception
	{
		String diskState = "Unknown";
		if(index != null)
		{
			int idx = -1;
			try
			{
				idx = Integer.parseInt(index);
			}
			catch(Exception e)
			{
				out.warning("[ NetAppUtil - getDiskStatus ] Exception while finding the index from the index string = "+index+". Message = "+e.getMessage());
				out.throwing(e);
			}	
			switch(idx)
			{
				case 1: diskState = NetAppSNMPConstants.DISK_STATUS[0]; break;
				case 2: diskState = NetAppSNMPConstants.DISK_STATUS[1]; break;
				case 3: diskState = NetAppSNMPConstants.DISK_STATUS[2]; break;
				case 4: diskState = NetAppSNMPConstants.DISK_STATUS[3]; break;
				case 5: diskState = NetAppSNMPConstants.DISK_STATUS[4]; break;
				case 6: diskState = NetAppSNMPConstants.DISK_STATUS[5]; break;
				case 9: diskState = NetAppSNMPConstants.DISK_STATUS[6]; break;
				case 10: diskState = NetAppSNMPConstants.DISK_STATUS[7]; break;
			}
		}	
		else
		{
			out.warning("[ NetAppUtil - getDiskStatus ] Index String is null");
		}
		
		out.info("[ NetAppUtil - getDiskStatus ] Disk Status = "+diskState);
		return diskState;			
	}
	
	/**
	 * Same parsing and fallback against NetAppSNMPConstants.DISK_PORT, where 1 to 4 select
	 * positions 0 to 3 and anything else, including unparsable or null input, gives "Unknown".
	 */
	public static String getDiskPortForIndex(String index) throws Exception
	{
		String diskPort = "Unknown";
		if(index != null)
		{
			int idx = -1;
			try
			{
				idx = Integer.parseInt(index);
			}
			catch(Exception e)
			{
				out.warning("[ NetAppUtil - getDiskPortForIndex ] Exception while finding the index from the index string = "+index+". Message = "+e.getMessage());
				out.throwing(e);
			}	
			switch(idx)
			{
				case 1: diskPort = NetAppSNMPConstants.DISK_PORT[0]; break;
				case 2: diskPort = NetAppSNMPConstants.DISK_PORT[1]; break;
				case 3: diskPort = NetAppSNMPConstants.DISK_PORT[2]; break;
				case 4: diskPort = NetAppSNMPConstants.DISK_PORT[3]; break;
			}
		}
		else
		{
			out.warning("[ NetAppUtil - getDiskPortForIndex ] Index String is null");
		}
		
		out.info("[ NetAppUtil - getDiskPortForIndex ] Disk Port = "+diskPort);
		return diskPort;			
	}
	
	/**
	 * Prefixes the optional message with a label for codes 1, 2, 4, 5 and 6; code 3 returns a
	 * fixed normal sentence and ignores the message. For example, code 5 with message m gives
	 * "Critical m", and a null message leaves a trailing space. Null input and integers outside 1
	 * to 6 return "ok", while a non-integer value returns "Unknown".
	 */
	public static String getGlobalStatus(SnmpVar intVar,SnmpVar messageVar)
	{
		String status="ok";
		if(intVar!=null)
		{
			//global status
			if(intVar instanceof SnmpInt)
			{
				int i = ((SnmpInt)intVar).intValue();
				String message="";
				if(messageVar!=null)
				{
					message = messageVar.toString();
				}
				switch(i)
				{
					case 1: return "Other "+message;
					case 2: return "Unknown "+message;
					case 3: return "The system's global status is normal";
					case 4: return "Non Critical "+message;
					case 5: return "Critical "+message;
					case 6: return "Non Recoverable "+message;
				}
			}
			else
			{
				status="Unknown";
			}
		}
		return status;			
	}
	
	/**
	 * Converts the same status codes that getGlobalStatus reads into numeric severities: 1 and 2
	 * map to 4, 3 to 5, 4 to 2, and 5 and 6 to 1. A non-integer value also maps to 4, while null
	 * and integers outside 1 to 6 keep -1.
	 */
	public static int getGlobalStatusSeverity(SnmpVar intVar)
	{
		int severity=-1;//Unknown
		if(intVar!=null)
		{
			//global status
			if(intVar instanceof SnmpInt)
			{
				int i = ((SnmpInt)intVar).intValue();
				switch(i)
				{
					case 1: severity = 4;
							break;
					case 2: severity = 4;
							break;
					case 3: severity = 5;
							break;
					case 4: severity = 2;
							break;
					case 5: severity = 1;
							break;
					case 6: severity = 1;
							break;
				}
			}
			else
			{
				severity = 4;
			}
		}
		return severity;
	}

	/**
	 * Reports unavailability only for an SnmpInt equal to 6, which getGlobalStatus labels "Non
	 * Recoverable"; null, other types and other numbers count as available.
	 */
	public static boolean isAvailable(SnmpVar intVar)
	{
		boolean isAvailable=true;
		if(intVar!=null)
		{
			if(intVar instanceof SnmpInt)
			{
				int i = ((SnmpInt)intVar).intValue();
				if(i==6)
				{
					isAvailable = false;
				}
			}
		}
		return isAvailable;
	}
	
	/**
	 * Builds one NetAppRaid row and adds it to the given DataObject; RAID_ID takes the long id.
	 * ONTAP_VERSION is written only here, because updateNetAppRaidRow does not change that column.
	 */
	public static void addNetAppRaidRow(DataObject dataObject, long raidId, String ontapVer,
				 String uptime, String cpuLoad, String activeDiskCount, String failedDiskCount,
				 String spareDiskCount, String rebuildCount, String fanStatus,
				 String psStatus, String tempStatus, String batteryStatus, String globalStatus) throws DataAccessException
	{
		Row row = new Row("NetAppRaid");
		row.set("RAID_ID", raidId);
		row.set("ONTAP_VERSION", ontapVer);
		row.set("UPTIME",uptime);
		row.set("CPU_LOAD", cpuLoad);
		row.set("ACTIVE_DISK_COUNT", activeDiskCount);
		row.set("FAILED_DISK_COUNT", failedDiskCount);
		row.set("SPARE_DISK_COUNT", spareDiskCount);
		row.set("REBUILDING_COUNT", rebuildCount);
		row.set("FAN_STATUS", fanStatus);
		row.set("POWERSUPPLY_STATUS", psStatus);
		row.set("TEMPERATURE_STATUS", tempStatus);
		row.set("BATTERY_STATUS", batteryStatus);
		row.set("GLOBAL_STATUS",globalStatus);
		dataObject.addRow(row);
	}
	
	/**
	 * Update NetApp Raid Table Row values based on device id
	 * @param raidId : value of RAID_ID column of a  row
	 * @param uptime : value of UPTIME column of corresponding row
	 */
	public static boolean updateNetAppRaidRow(DataObject dataObj, long raidId, String uptime, String cpuLoad,
		String activeDiskCount, String failedDiskCount, String spareDiskCount, String rebuildCount,
		String fanStatus, String psStatus, String tempStatus, String batteryStatus, String globalStatus)
	{
		// A raidId of -1 means no row is known, so the method returns false before building any
		// update.
		if(raidId == -1l)
		{
			return false;
		}
		try
		{
			// Properties is a Hashtable and rejects null values, so a null argument makes
			// setProperty throw; the catch below then logs the error and returns false, leaving
			// the row unchanged. The raw Hashtable key map receives the raidId autoboxed to a
			// Long.
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("RAID_ID",raidId);
			Properties props = new Properties();
			props.setProperty("UPTIME",uptime);
			props.setProperty("CPU_LOAD",cpuLoad);
			props.setProperty("ACTIVE_DISK_COUNT",activeDiskCount);
			props.setProperty("FAILED_DISK_COUNT",failedDiskCount);
			props.setProperty("SPARE_DISK_COUNT",spareDiskCount);
			props.setProperty("REBUILDING_COUNT",rebuildCount);
			props.setProperty("FAN_STATUS",fanStatus);
			props.setProperty("POWERSUPPLY_STATUS",psStatus);
			props.setProperty("TEMPERATURE_STATUS",tempStatus);
			props.setProperty("BATTERY_STATUS",batteryStatus);
			props.setProperty("GLOBAL_STATUS",globalStatus);
			SANDBUtil.updateRowBasedOnDeviceId(dataObj,keyColumns,"NetAppRaid",props);	
		}
		catch(Exception e)
		{
			out.warning("Exception while trying to update NetApp Raid row for DEVICE_ID : "+raidId+" "+e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Maps integers 1 to 5 to cluster setting texts; null, non-integer values and other numbers
	 * fall back to lower-case "unknown".
	 */
	public static String getClusterSetting(SnmpVar intVar)
	{
		String setting="unknown";
		if(intVar!=null)
		{
			if(intVar instanceof SnmpInt)
			{
				int i = ((SnmpInt)intVar).intValue();
				switch (i)
				{
					case 1: return "Not configured";
					case 2: return "Enabled";
					case 3: return "Disabled";
					case 4: return "Partner Takeover Disabled";
					case 5: return "This Node Dead";
				}
			}
		}
		return setting;
	}
	
	/**
	 * Decodes the reason first because only state 3 uses it, appending it after a comma. For
	 * example, state 3 with reason 4 gives "Can not Takeover ,Interconnect Offline", and with a
	 * null or non-integer reason it gives "Can not Takeover ,Unknown". A null state, a non-integer
	 * state or a state outside 1 to 4 returns "ok".
	 */
	public static String getClusterState(SnmpVar stateVar,SnmpVar reasonVar)
	{
		String state="ok";
		if(stateVar!=null)
		{
			String reason="Unknown";
			if(reasonVar!=null)
			{
				if(reasonVar instanceof SnmpInt)
				{
					int j = ((SnmpInt)reasonVar).intValue();
					switch(j)
					{
						case 1: reason="ok";
								break;
						case 2: reason="Unknown Reason";
								break;
						case 3: reason="Disabled by Operator";
								break;
						case 4: reason="Interconnect Offline";
								break;
						case 5: reason="Disabled by Partner";
								break;
						case 6: reason="Takeover Failed";
								break;
					}
				}
			}
			
			if(stateVar instanceof SnmpInt)
			{
				int i = ((SnmpInt)stateVar).intValue();
				switch(i)
				{
					case 1: state="Dead";
							break;
					case 2: state="Can Takeover";
							break;
					case 3: state="Can not Takeover ,"+reason;
							break;
					case 4: state="Takeover";
							break;
				}
			}
		}
		return state;
	}
	
	/**
	 * Integers 1 and 3 give "May be down" and "Dead"; 2, any other integer, a non-integer value
	 * and null all return "ok".
	 */
	public static String getPartnerStatus(SnmpVar intVar)
	{
		String status = "ok";
		if(intVar!=null)
		{
			if(intVar instanceof SnmpInt)
			{
				int i = ((SnmpInt)intVar).intValue();
				switch(i)
				{
					case 1: status="May be down";
							break;
					case 2: status="ok";
							break;
					case 3: status="Dead";
							break;			
				}
			}
		}
		return status;
	}
	
	/**
	 * Adds one NetAppCluster row keyed by the raid id. PARTNER_NAME and PARTNER_SYSID are set only
	 * here, because updateNetAppClusterRow changes just the setting, state and partner status.
	 */
	public static void addNetAppClusterRow(DataObject dataObject, long raidId, String clusterSetting,
				 String state, String partnerName, String partnerSysid, String partnerStatus) throws DataAccessException
	{
		
		Row row = new Row("NetAppCluster");
		row.set("RAID_ID", raidId);
		row.set("CLUSTER_SETTING", clusterSetting);
		row.set("STATE", state);
		row.set("PARTNER_NAME", partnerName);
		row.set("PARTNER_SYSID", partnerSysid);
		row.set("PARTNER_STATUS",partnerStatus);
		dataObject.addRow(row);
	}
	
	/**
	 * Update NetApp Cluster Table Row values based on device id
	 * @param raidId : value of RAID_ID column of a  row
	 */
	public static boolean updateNetAppClusterRow(DataObject dataObj, long raidId, String clusterSetting,
													String state, String partnerStatus)
	{
		// Same -1 guard and null handling as updateNetAppRaidRow: a null argument makes
		// setProperty throw, and that path returns false after logging.
		if(raidId == -1l)
		{
			return false;
		}
		try
		{
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("RAID_ID",raidId);
			Properties props = new Properties();
			props.setProperty("CLUSTER_SETTING",clusterSetting);
			props.setProperty("STATE",state);
			props.setProperty("PARTNER_STATUS",partnerStatus);
			SANDBUtil.updateRowBasedOnDeviceId(dataObj,keyColumns,"NetAppCluster",props);	
		}
		catch(Exception e)
		{
			out.warning("Exception while trying to update NetApp Cluster row for DEVICE_ID : "+raidId+" "+e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Remove double quotes that may come around a volume name in toasters
	 */
	public static String removeQuotesIfAny(String volName)
	{
		// Drops a quote character only at position 0 and at the last position and keeps everything
		// in between, so "\"vol0\"" becomes vol0 while quotes inside the name stay. A
		// one-character string holding just a quote comes back empty, and a null argument throws
		// NullPointerException.
		char[] chars = volName.toCharArray();
        int charLen  = chars.length;
        StringBuffer buffer = new StringBuffer();
        for (int i=0;i<charLen;i++) 
        {
            if((i==0) && (chars[0] == '\"'))
            {
				continue;
			}
            if((i==(charLen-1)) && (chars[charLen-1] == '\"'))
            {
				continue;
			}
            buffer.append(chars[i]);
        }
        return buffer.toString(); 
	}
	
	/**
	 * Returns -1 when either half is null or when the conversion throws, for example with a
	 * ClassCastException for a value that is not an SnmpInt. Otherwise the joined kilobyte count
	 * is multiplied by 1024 to give bytes.
	 */
	public static long getCapacity(SnmpVar highKByteVar, SnmpVar lowKByteVar)
	{
		long l=-1;
		try
		{
			if(highKByteVar == null || lowKByteVar == null)
			{
				return l;
			}
			l = convertToLong(highKByteVar,lowKByteVar);
			return l*1024;
		}
		catch(Exception e)
		{
			return l;
		}
	}

	/**
	 * Joins the first four bytes of each value into one eight-byte big-endian number, high half
	 * first, and reads it with BigInteger. For example, byte arrays 00 00 00 01 and 00 00 00 00
	 * read as 4294967296, which getCapacity turns into 4398046511104 bytes. A set top bit in the
	 * high half makes the result negative, and arrays shorter than four bytes throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static long convertToLong(SnmpVar high, SnmpVar low)
    {
    	out.fine("High order value "+((SnmpInt)high).intValue());
    	out.fine("Low order value "+((SnmpInt)low).intValue());
    	byte[] highB =((SnmpInt)high).toBytes();
        byte[] lowB = ((SnmpInt)low).toBytes();
        
        byte[] temp=new byte[8];
        temp[0]=highB[0];
        temp[1]=highB[1];
        temp[2]=highB[2];
        temp[3]=highB[3];
        temp[4] = lowB[0];
        temp[5] = lowB[1];
        temp[6] = lowB[2];        
        temp[7] = lowB[3];
        
        BigInteger bigInteger=new BigInteger(temp);
        long lon= bigInteger.longValue();
        out.fine("converted long value "+lon);
        return lon;
    }
    
    /**
     * Get Capacity
     */
    public static long getCapacity(SnmpVar kByteVar)
    {
    	// Starts at 0 so that a null argument returns 0 bytes, unlike the two-argument overload,
    	// which returns -1.
    	long l=0;
    	if(kByteVar !=null)
    	{
    		l = convertToLong(kByteVar);
    	}
    	return l*1024;
    }
    
    /**
     * Places the four value bytes after four zero bytes, so BigInteger always sees a non-negative
     * number. For example, FF FF FF FF reads as 4294967295 instead of -1, so a 32-bit counter
     * above the signed int range still converts correctly.
     */
    private static long convertToLong(SnmpVar var)
    {
    	out.fine("Given Value "+((SnmpInt)var).intValue());
    	byte[] given =((SnmpInt)var).toBytes();
        byte[] temp=new byte[8];
        temp[0]=0;
        temp[1]=0;
        temp[2]=0;
        temp[3]=0;
        temp[4] = given[0];
        temp[5] = given[1];
        temp[6] = given[2];        
        temp[7] = given[3];

        BigInteger bigInteger=new BigInteger(temp);
        long lon= bigInteger.longValue();
        out.fine("converted long value "+lon);
        return lon;
    }
    
	/** 
	 * Update the Disk information
	 *
	 * @param dataObj : DataObject Instance
	 * @param table : SnmpTable Instance
	 * @param deviceId : Device Identification of the NetApp Raid
	 * @param moName : Name of the MO
	 */
	public static void updateDiskDrives(DataObject dataObj, SnmpTable table, Long deviceId, String moName)
											throws Exception
	{
		// The disk list is fetched and then handed to SANDiskUtil with the same "13" argument that
		// addDiskInformation uses.
		out.info("[ NetAppUtil - updateDiskDrives ] Inside updateDiskDrives method for DeviceId = "+deviceId);
		ArrayList diskList = null;
		// A failed fetch is only logged and leaves diskList null, and that null is still passed to
		// SANDiskUtil.updateDiskDrives below; exceptions from either step are logged and never
		// reach the caller.
		try
		{
			diskList = fetchDiskList(table, deviceId, moName);
		}
		catch(Exception e)
		{
			out.warning("[ NetAppUtil - updateDiskDrives ] Exception while fetching the Disk List for Raid = "+deviceId+". Message = "+e.getMessage());
			out.throwing(e);
		}
		
		try
		{
			SANDiskUtil.updateDiskDrives(dataObj, "13", deviceId, diskList);
		}
		catch(Exception e)
		{
			out.warning("[ NetAppUtil - updateDiskDrives ] Exception while updating disk drive information. Message = "+e.getMessage());
			out.throwing(e);
		}
	}
    
    
    /** 
     * Add the Disk information
     *
     * @param raidSanObject : DataObject Instance
     * @param table : SnmpTable Instance
     * @param deviceId : Device Identification of the NetApp Raid
     * @param moName : Name of the MO
     */
    public static void addDiskInformation(DataObject raidSanObject, SnmpTable table, long deviceId, String moName) 
    									throws Exception
    {
		out.info("[ NetAppUtil - addDiskInformation ] Inside addDiskInformation with deviceId = "+deviceId);
		ArrayList diskList = null;
		try
		{
			// The long deviceId is autoboxed to Long for fetchDiskList, which places it in each
			// disk's PARENT_ID.
			diskList = fetchDiskList(table, deviceId, moName);
		}
		catch(Exception e)
		{
			out.warning("[ NetAppUtil - addDiskInformation ] Exception while fetching the Disk List for Raid = "+deviceId+". Message = "+e.getMessage());
			out.throwing(e);
		}
		
		if(diskList != null )
		{
			for(int i=0; i<diskList.size(); i++)
			{
				Properties diskProp = (Properties)diskList.get(i);
				// A SANLicenseException is rethrown and stops the loop, so later disks are not
				// added; every other failure is logged and the loop moves on to the next disk.
				try
				{
					SANDiskUtil.addDiskDrive(raidSanObject, "13", diskProp);
				}
				catch(SANLicenseException le)
				{
					throw le;
				}
				catch(Exception e)
				{
					out.warning("[ NetAppUtil - addDiskInformation ] Exception while adding the Disk Drive "+
								". Properties = "+diskProp+". Message = "+e.getMessage());
					out.throwing(e);
				}
			}
		}
		else
		{
			out.warning("[ NetAppUtil - addDiskInformation ] Disk List is null");
		}
	}
	
	 /** 
     * Fetch the Disk information
     *
     * @param table : SnmpTable Instance
     * @param deviceId : Device Identification of the NetApp Raid
     * @param raidName : Name of the Raid
     */
	public static ArrayList fetchDiskList(SnmpTable table, Long deviceId, String raidName) throws Exception
	{
		// Collects one Properties map per disk, first for the data disk table and then for the
		// spare disk table. Any failure is logged instead of thrown, so the caller may receive a
		// partial or empty list.
		ArrayList diskList = new ArrayList();
		out.info("[ NetAppUtil - fetchDiskList ] Inside fetchDiskList with Device Id = "+deviceId);
		SnmpTable datadiskTable = null;
		SnmpTable sparediskTable = null;
		try
		{
			datadiskTable = new SnmpTable();
			sparediskTable = new SnmpTable();
			// For SNMP v1 and v2c only host, port, community, timeout and version are copied, and
			// retries keep the SnmpTable default. The spare table's version set at 921 is
			// overwritten at 927 or 932, so both new tables end up on the caller's version.
			if((table.getSnmpVersion() == SnmpAPI.SNMP_VERSION_1) || (table.getSnmpVersion() == SnmpAPI.SNMP_VERSION_2C))
			{
				String ipAddress = table.getTargetHost();
				int port = table.getTargetPort();
				String community = table.getCommunity();
				int timeout = table.getTimeout();
				
				datadiskTable.setTargetHost(ipAddress);
				datadiskTable.setTargetPort(port);
				datadiskTable.setCommunity(community);
				datadiskTable.setTimeout(timeout);
				
				sparediskTable.setTargetHost(ipAddress);
				sparediskTable.setTargetPort(port);
				sparediskTable.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
				sparediskTable.setCommunity(community);
				sparediskTable.setTimeout(timeout);
				if(table.getSnmpVersion() ==SnmpAPI.SNMP_VERSION_1)
				{
					datadiskTable.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
					sparediskTable.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
				}
				else
				{
					datadiskTable.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
					sparediskTable.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
				}
			}
			else
			{
				// Any other version is handled as v3: principal, retries and context name are
				// copied, and the security level string decides which credentials go across. "3"
				// copies auth and privacy settings, "1" copies auth settings only, and any other
				// text sets level 0; a null level leaves the level unset and only logs a warning.
				datadiskTable.setTargetHost(table.getTargetHost());
				datadiskTable.setPrincipal(table.getPrincipal());
				datadiskTable.setTargetPort(table.getTargetPort());
				datadiskTable.setTimeout(table.getTimeout());
				datadiskTable.setRetries(table.getRetries());
				datadiskTable.setSnmpVersion(SnmpAPI.SNMP_VERSION_3);
				if(table.getSecurityLevel()!=null)
				{
					// security level 3 = auth and priv, 1 = auth without priv, otherwise none
					if(String.valueOf(3).equalsIgnoreCase(table.getSecurityLevel()))
					{
						datadiskTable.setAuthProtocol(table.getAuthProtocol());
						datadiskTable.setAuthPassword(table.getAuthPassword());
						datadiskTable.setPrivProtocol(table.getPrivProtocol());
						datadiskTable.setPrivPassword(table.getPrivPassword());
						datadiskTable.setSecurityLevel((byte) 3);
					}
					else if(String.valueOf(1).equalsIgnoreCase(table.getSecurityLevel()))
					{
						datadiskTable.setAuthProtocol(table.getAuthProtocol());
						datadiskTable.setAuthPassword(table.getAuthPassword());
						datadiskTable.setSecurityLevel((byte) 1);
					}
					else
					{
						datadiskTable.setSecurityLevel((byte) 0);
					}	
				}		
				else
				{
					out.warning("[ NetAppUtil - fetchDiskList ] Security Level is null");
				}
				datadiskTable.setContextName(table.getContextName());
				// The spare table repeats the same v3 setup as the data table, so a change to one
				// block needs the same change in the other.
				sparediskTable.setTargetHost(table.getTargetHost());
				sparediskTable.setPrincipal(table.getPrincipal());
				sparediskTable.setTargetPort(table.getTargetPort());
				sparediskTable.setTimeout(table.getTimeout());
				sparediskTable.setRetries(table.getRetries());
				sparediskTable.setSnmpVersion(SnmpAPI.SNMP_VERSION_3);
				if(table.getSecurityLevel()!=null)
				{
					if(String.valueOf(3).equalsIgnoreCase(table.getSecurityLevel()))
					{
						sparediskTable.setAuthProtocol(table.getAuthProtocol());
						sparediskTable.setAuthPassword(table.getAuthPassword());
						sparediskTable.setPrivProtocol(table.getPrivProtocol());
						sparediskTable.setPrivPassword(table.getPrivPassword());
						sparediskTable.setSecurityLevel((byte) 3);
					}
					else if(String.valueOf(1).equalsIgnoreCase(table.getSecurityLevel()))
					{
						sparediskTable.setAuthProtocol(table.getAuthProtocol());
						sparediskTable.setAuthPassword(table.getAuthPassword());
						sparediskTable.setSecurityLevel((byte) 1);
					}
					else
					{
						sparediskTable.setSecurityLevel((byte) 0);
					}	
				}	
				else
				{
					out.warning("[ NetAppUtil - fetchDiskList ] Security Level is null");
				}
				sparediskTable.setContextName(table.getContextName());
			}
			
			// Start processing for Data Disks
			datadiskTable.loadMibs (NmsUtil.AIM_ROOT + File.separator + "mibs" + File.separator + "NETWORK-APPLIANCE-MIB.mib");
			datadiskTable.setAttemptComplete (true);
			datadiskTable.setAttemptPartial (true);
			try
			{
				// Polling runs asynchronously, so the thread sleeps 30 seconds and then reads
				// whatever rows have arrived by then. A poll failure is only logged, and the row
				// count check below then decides what happens next.
				datadiskTable.setTableOIDWoStart(".1.3.6.1.4.1.789.1.6.10");
				datadiskTable.startPollingTable();
				Thread.sleep (30*1000);
			}
			catch(Exception e)
			{
				out.throwing(e);
			}
			
			if (datadiskTable.getRowCount() > 0)
			{
				out.info ("[ NetAppUtil - fetchDiskList ] 11..datadiskTable.getRowCount() : " + datadiskTable.getRowCount());
				for(int i = 0; i< datadiskTable.getRowCount();i++ )
				{
					try
					{
						// Columns are read by position 0 to 30, so the order of this table's
						// columns must match these indexes exactly.
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Instance = "+(String)datadiskTable.getValueAt(i, 0));
						String diskIdx = (String)datadiskTable.getValueAt(i, 0);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Index = "+diskIdx);
						String diskState = "Unknown";
						try
						{
							String tempStr = (String)datadiskTable.getValueAt(i, 1);
							// Keeps the text before the first "(", so a value like "x(2)" becomes
							// "x". A value without "(" makes substring throw on index -1, and a
							// null value throws NullPointerException; in both cases the state
							// stays "Unknown".
							diskState = tempStr.substring(0, tempStr.indexOf("("));
						}
						catch(Exception e)
						{
							out.warning("[ SANDiskUtil - fetchDiskList ] Exception while fetching the Disk Status. Message = "+e.getMessage());
							out.throwing(e);
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Disk State = "+diskState);
						String associatedVolume = (String)datadiskTable.getValueAt(i, 2);
						out.info ("[ NetAppUtil - fetchDiskList ] Associated Volume = "+associatedVolume);
						String associatedPlex = (String)datadiskTable.getValueAt(i, 3);
						out.info ("[ NetAppUtil - fetchDiskList ] Associated Plex = "+associatedPlex);
						String associatedRaidGroup = (String)datadiskTable.getValueAt(i, 4);
						out.info ("[ NetAppUtil - fetchDiskList ] Associated Raid Group = "+associatedRaidGroup);
						String volumeAssociatedNoOfPlexes = (String)datadiskTable.getValueAt(i, 5);
						out.info ("[ NetAppUtil - fetchDiskList ] Volume Associated Number of Plexes = "+volumeAssociatedNoOfPlexes);
						String plexAssociatedNoOfRaidGroups = (String)datadiskTable.getValueAt(i, 6);
						out.info ("[ NetAppUtil - fetchDiskList ] Plex Associated Number of RaidGroups = "+plexAssociatedNoOfRaidGroups);
						String raidGroupAssociatedNoOfDisks = (String)datadiskTable.getValueAt(i, 7);
						out.info ("[ NetAppUtil - fetchDiskList ] RaidGroup associated Number of Disks = "+raidGroupAssociatedNoOfDisks);
						String associatedPlexName = (String)datadiskTable.getValueAt(i, 8);
						out.info ("[ NetAppUtil - fetchDiskList ] Associated Plex Name = "+associatedPlexName);
						String diskName = (String)datadiskTable.getValueAt(i, 9);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Name = "+diskName);
						String primaryPathDiskPort = "Unknown";
						try
						{
							String tempStr = (String)datadiskTable.getValueAt(i, 10);
							primaryPathDiskPort = tempStr.substring(0, tempStr.indexOf("("));
						}
						catch(Exception e)
						{
							out.warning("[ NetAppUtil - fetchDiskList ] Exception while fetching the Primary Path Disk Port Name . Message = "+e.getMessage());
							out.throwing(e);
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Primary Path Disk Port = "+primaryPathDiskPort);
						String diskSecondaryPathName = "Unknown";
						if((String)datadiskTable.getValueAt(i, 11) != null)
						{
							diskSecondaryPathName = (String)datadiskTable.getValueAt(i, 11);
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Secondary Path Name = "+diskSecondaryPathName);
						String secondaryPathDiskPort = "Unknown";
						try
						{
							String tempStr = (String)datadiskTable.getValueAt(i, 12);
							secondaryPathDiskPort = tempStr.substring(0, tempStr.indexOf("("));
						}
						catch(Exception e)
						{
							out.warning("[ NetAppUtil - fetchDiskList ] Exception while fetching the Secondary Path Disk Port Name . Message = "+e.getMessage());
							out.throwing(e);
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Secondary Path Disk Port = "+secondaryPathDiskPort);
						String diskSCSIAdapter = "Unknown";
						if(((String)datadiskTable.getValueAt(i, 13)) != null)
						{
							diskSCSIAdapter	= (String)datadiskTable.getValueAt(i, 13);
						} 				 
						out.info ("[ NetAppUtil - fetchDiskList ] Disk SCSI Adapter = "+diskSCSIAdapter);
						String diskSCSIId = "Unknown";
						if(((String)datadiskTable.getValueAt(i, 14)) != null)
						{
							diskSCSIId = (String)datadiskTable.getValueAt(i, 14);
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Disk SCSI ID = "+diskSCSIId);
						String diskID = "Unknown";
						if(((String)datadiskTable.getValueAt(i, 15)) != null)
						{
							diskID = (String)datadiskTable.getValueAt(i, 15);
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Disk ID = "+diskID);
						String diskLocatedInShelf = (String)datadiskTable.getValueAt(i, 16);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Located In Shelf = "+diskLocatedInShelf);
						String diskLocatedInBay = (String)datadiskTable.getValueAt(i, 17);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Located In Bay = "+diskLocatedInBay);
						String bytesPerSector = (String)datadiskTable.getValueAt(i, 18);
						out.info ("[ NetAppUtil - fetchDiskList ] Bytes Per Sector = "+bytesPerSector);
						String diskUsedCapacityInMB = (String)datadiskTable.getValueAt(i, 19);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Used Capacity In MB = "+diskUsedCapacityInMB);
						String diskUsedCapacityInBlocks = (String)datadiskTable.getValueAt(i, 20);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Used Capacity In Block = "+diskUsedCapacityInBlocks);
						String diskTotalCapacityInMB = (String)datadiskTable.getValueAt(i, 21);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Total Capacity In MB = "+diskTotalCapacityInMB);
						String diskTotalCapacityInBlocks = (String)datadiskTable.getValueAt(i, 22);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Total Capacity In Blocks = "+diskTotalCapacityInBlocks);
						String diskCopyPercent = (String)datadiskTable.getValueAt(i, 23);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Copy Percent = "+diskCopyPercent);
						String diskSerialNumber = (String)datadiskTable.getValueAt(i, 24);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Serial Number = "+diskSerialNumber);
						String diskVendor = (String)datadiskTable.getValueAt(i, 25);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Vendor = "+diskVendor);
						String diskModel = (String)datadiskTable.getValueAt(i, 26);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Model = "+diskModel);
						String diskFirmwareVersion = (String)datadiskTable.getValueAt(i, 27);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Firmware Version = "+diskFirmwareVersion);
						String diskRPM = (String)datadiskTable.getValueAt(i, 28);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk RPM = "+diskRPM);
						String diskType = (String)datadiskTable.getValueAt(i, 29);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Type = "+diskType);
						String diskBelongsToPool = (String)datadiskTable.getValueAt(i, 30);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Belongs to Pool = "+diskBelongsToPool);
						
						Properties diskProp = new Properties();
						// MO names combine device id and serial number; for example, device 42 and
						// serial S1 give "DISK_42_S1". Two disks with the same serial therefore
						// get the same MO_NAME.
						String diskMOName = "DISK"+"_"+deviceId+"_"+diskSerialNumber;
						out.info ("[ NetAppUtil - fetchDiskList ] Disk MO Name = "+diskMOName);
						out.info ("[ NetAppUtil - fetchDiskList ] Raid Name = "+raidName);
						String diskLocation = "SHELF - "+diskLocatedInShelf+". Bay - "+diskLocatedInBay; 
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Location = "+diskLocation);
						// Properties rejects null values, so any column read without a null check,
						// such as the model, serial, vendor or a capacity, makes put throw. The
						// row-level catch then drops that disk from the list. PARENT_ID holds the
						// Long itself, not a string.
						diskProp.put("MO_PARENT_NAME", raidName); 
						diskProp.put("MO_NAME", diskMOName);
						diskProp.put("MO_DISPLAY_NAME", diskName);
						diskProp.put("MO_TYPE", "DISK");
						diskProp.put("MO_IS_CONTAINER", "false");
						diskProp.put("MO_LOCATION", diskLocation);
						diskProp.put("MODEL", diskModel);
						diskProp.put("FIRMWARE_VERSION", diskFirmwareVersion);
						diskProp.put("SERIAL_NUMBER", diskSerialNumber);
						diskProp.put("DISK_VENDOR", diskVendor);
						diskProp.put("PARENT_ID", deviceId );
						diskProp.put("RAW_CAPACITY", diskTotalCapacityInMB);
						diskProp.put("CONFIGURED_CAPACITY", diskUsedCapacityInMB);
						diskProp.put("SPEED", diskRPM);
						diskProp.put("ONLINE_STATE", diskState);
						diskProp.put("DISK_TYPE", diskType);
						diskProp.put("STATS_KEY", diskID);
						diskProp.put("DISK_INDEX", diskIdx);
						diskProp.put("ASSOCIATED_VOLUME", associatedVolume);
						diskProp.put("ASSOCIATED_PLEX", associatedPlex);
						diskProp.put("ASSOCIATED_PLEX_NAME", associatedPlexName);
						diskProp.put("ASSOCIATED_RAIDGROUP", associatedRaidGroup);
						diskProp.put("VOLUME_ASSOCIATED_PLEXES_COUNT", volumeAssociatedNoOfPlexes);
						diskProp.put("PLEX_ASSOCIATED_RAIDGROUPS_COUNT", plexAssociatedNoOfRaidGroups);
						diskProp.put("RAIDGROUP_ASSOCIATED_DISK_COUNT", raidGroupAssociatedNoOfDisks);
						diskProp.put("PRIMARY_PATH_DISK_PORT",primaryPathDiskPort);
						diskProp.put("SECONDARY_PATH_NAME",diskSecondaryPathName);
						diskProp.put("SECONDARY_PATH_DISK_PORT",secondaryPathDiskPort);
						diskProp.put("SCSI_ADAPTER", diskSCSIAdapter);
						diskProp.put("SCSI_ID", diskSCSIId);
						diskProp.put("DISK_IDENTIFIER", diskID);
						diskProp.put("BYTES_PER_SECTOR", bytesPerSector);
						diskProp.put("USED_CAPACITY_IN_BLOCKS",diskUsedCapacityInBlocks);
						diskProp.put("TOTAL_CAPACITY_IN_BLOCKS",diskTotalCapacityInBlocks);
						diskProp.put("COPY_PERCENT", diskCopyPercent);
						diskProp.put("BELONGS_TO_POOL", diskBelongsToPool);
						// Data disks carry volume, plex, raid group, used capacity and copy
						// percent fields that the spare maps lack, and IS_SPARE tells the two
						// kinds apart.
						diskProp.put("IS_SPARE", "false");
						diskList.add(diskProp);
					}
					catch(Exception e)
					{
						out.throwing(e);
					}
				}
			}
			else
			{
				// The outer check already excluded positive counts, so this branch logs the SNMP
				// error string and then classifies the failure. The code treats error code 22 as a
				// timeout and logs any other code together with the exception code.
				if(datadiskTable.getRowCount() == 0)
				{
					out.info("[ NetAppUtil - fetchDiskList ] No data is available for Disk, SnmpError : "+datadiskTable.getErrorString());
				}
				
				int agentErrorCode = datadiskTable.getErrorCode();
				int agentExceptionCode = datadiskTable.getExceptionCode();
				if(agentErrorCode == 22)
				{
					out.warning("[ NetAppUtil - fetchDiskList ] NetApp SNMP Request for Disk timed out.");
				}
				else
				{
					out.warning("[ NetAppUtil - fetchDiskList ] Either no response or null response."+
												"Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
				}
			}
			
			// Start processing for Spare Disks
			sparediskTable.loadMibs (NmsUtil.AIM_ROOT + File.separator + "mibs" + File.separator + "NETWORK-APPLIANCE-MIB.mib");
			sparediskTable.setAttemptComplete (true);
			sparediskTable.setAttemptPartial (true);

			try
			{
				// The spare table gets a shorter 5-second wait before its rows are read.
				sparediskTable.setTableOIDWoStart(".1.3.6.1.4.1.789.1.6.3");
				sparediskTable.startPollingTable();
				Thread.sleep (5*1000);
			}
			catch(Exception e)
			{
				out.throwing(e);
			}
			
			if (sparediskTable.getRowCount() > 0)
			{
				out.info ("[ NetAppUtil - fetchDiskList ] 22..sparediskTable.getRowCount() : " + sparediskTable.getRowCount());
				
				for(int i = 0; i< sparediskTable.getRowCount();i++ )
				{
					try
					{
						// Column 0 serves as both the instance and the index. The spare layout
						// differs from the data layout, for example the name is in column 1 and
						// the state in column 2, so the indexes cannot be shared between the two
						// loops.
						String diskInstance = (String)sparediskTable.getValueAt(i, 0);
						out.info ("[ NetAppUtil - fetchDiskList ] Spare Disk Instance = "+diskInstance);
						String diskIdx = (String)sparediskTable.getValueAt(i, 0);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Index = "+diskIdx);
						String diskName = (String)sparediskTable.getValueAt(i, 1);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Name = "+diskName);
						String diskState = "Unknown";
						try
						{
							String tempStr = (String)sparediskTable.getValueAt(i, 2);
							diskState = tempStr.substring(0, tempStr.indexOf("("));
						}
						catch(Exception e)
						{
							out.warning("[ NetAppUtil - fetchDiskList ] Exception while fetching the Spare Disk State. Message = "+e.getMessage());
							out.throwing(e);
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Disk State = "+diskState);
						String diskID = "Unknown";
						if((String)sparediskTable.getValueAt(i, 3) != null )
						{
							diskID = (String)sparediskTable.getValueAt(i, 3);
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Disk ID = "+diskID);
						String diskSCSIAdapter = "Unknown";
						if((String)sparediskTable.getValueAt(i, 4) != null )
						{
							diskSCSIAdapter = (String)sparediskTable.getValueAt(i, 4);
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Disk SCSI Adapter = "+diskSCSIAdapter);
						String diskSCSIId = "Unknown";
						if((String)sparediskTable.getValueAt(i, 5) != null )
						{
							diskSCSIId = (String)sparediskTable.getValueAt(i, 5);
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Disk SCSI ID = "+diskSCSIId);
						String diskTotalCapacityInMB = (String)sparediskTable.getValueAt(i, 6);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Total Capacity In MB = "+diskTotalCapacityInMB);
						String diskTotalCapacityInBlocks = (String)sparediskTable.getValueAt(i, 7);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Total Capacity In Blocks = "+diskTotalCapacityInBlocks);
						String primaryPathDiskPort = "Unknown";
						// Unlike the data disk loop, the spare disk port columns are stored as
						// read, without cutting the text at "(".
						if((String)sparediskTable.getValueAt(i, 8) != null )
						{
							primaryPathDiskPort = (String)sparediskTable.getValueAt(i, 8);
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Primary Path Disk Port = "+primaryPathDiskPort);
						String diskSecondaryPathName = "Unknown";
						if((String)sparediskTable.getValueAt(i, 9) != null )
						{
							diskSecondaryPathName = (String)sparediskTable.getValueAt(i, 9);						
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Secondary Path Name = "+diskSecondaryPathName);
						String secondaryPathDiskPort = "Unknown";
						if((String)sparediskTable.getValueAt(i, 10) != null )
						{
							secondaryPathDiskPort = (String)sparediskTable.getValueAt(i, 10);
						}
						out.info ("[ NetAppUtil - fetchDiskList ] Secondary Path Disk Port = "+secondaryPathDiskPort);
						String diskLocatedInShelf = (String)sparediskTable.getValueAt(i, 11);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Located In Shelf = "+diskLocatedInShelf);
						String diskLocatedInBay = (String)sparediskTable.getValueAt(i, 12);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Located In Bay = "+diskLocatedInBay);
						String diskBelongsToPool = (String)sparediskTable.getValueAt(i, 13);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Belongs to Pool = "+diskBelongsToPool);
						String bytesPerSector = (String)sparediskTable.getValueAt(i, 14);
						out.info ("[ NetAppUtil - fetchDiskList ] Bytes Per Sector = "+bytesPerSector);
						String diskSerialNumber = (String)sparediskTable.getValueAt(i, 15);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Serial Number = "+diskSerialNumber);
						String diskVendor = (String)sparediskTable.getValueAt(i, 16);				
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Vendor = "+diskVendor);
						String diskModel = (String)sparediskTable.getValueAt(i, 17);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Model = "+diskModel);
						String diskFirmwareVersion = (String)sparediskTable.getValueAt(i, 18);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Firmware Version = "+diskFirmwareVersion);
						String diskRPM = (String)sparediskTable.getValueAt(i, 19);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk RPM = "+diskRPM);
						String diskType = (String)sparediskTable.getValueAt(i, 20);
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Type = "+diskType);
						
						Properties diskProp = new Properties();
						// Spare disks use the same MO name pattern, so a spare with the same
						// serial as a data disk on the same device gets an identical MO_NAME.
						String diskMOName = "DISK"+"_"+deviceId+"_"+diskSerialNumber;
						out.info ("[ NetAppUtil - fetchDiskList ] Disk MO Name = "+diskMOName);
						out.info ("[ NetAppUtil - fetchDiskList ] Raid Name = "+raidName);
						String diskLocation = "SHELF - "+diskLocatedInShelf+". Bay - "+diskLocatedInBay;
						out.info ("[ NetAppUtil - fetchDiskList ] Disk Location = "+diskLocation);
						diskProp.put("MO_PARENT_NAME", raidName);
						diskProp.put("MO_NAME", diskMOName);
						diskProp.put("MO_DISPLAY_NAME", diskName);
						diskProp.put("MO_TYPE", "DISK");
						diskProp.put("MO_IS_CONTAINER", "false");
						diskProp.put("MO_LOCATION", diskLocation);
						diskProp.put("MODEL", diskModel);
						diskProp.put("FIRMWARE_VERSION", diskFirmwareVersion);
						diskProp.put("SERIAL_NUMBER", diskSerialNumber);
						diskProp.put("DISK_VENDOR", diskVendor);
						diskProp.put("PARENT_ID", deviceId);
						diskProp.put("RAW_CAPACITY", diskTotalCapacityInMB);
						diskProp.put("SPEED", diskRPM);
						diskProp.put("ONLINE_STATE", diskState);
						diskProp.put("DISK_TYPE", diskType);
						diskProp.put("STATS_KEY", diskID);
						diskProp.put("DISK_INDEX", diskIdx);
						diskProp.put("PRIMARY_PATH_DISK_PORT", primaryPathDiskPort);
						diskProp.put("SECONDARY_PATH_NAME", diskSecondaryPathName);
						diskProp.put("SECONDARY_PATH_DISK_PORT", secondaryPathDiskPort);
						diskProp.put("SCSI_ADAPTER", diskSCSIAdapter);
						diskProp.put("SCSI_ID", diskSCSIId);
						diskProp.put("DISK_IDENTIFIER", diskID);
						diskProp.put("BYTES_PER_SECTOR", bytesPerSector);
						diskProp.put("TOTAL_CAPACITY_IN_BLOCKS",diskTotalCapacityInBlocks);
						diskProp.put("BELONGS_TO_POOL", diskBelongsToPool);
						diskProp.put("IS_SPARE","true");
						diskList.add(diskProp);
					}
					catch(Exception e)
					{
						out.throwing(e);
					}
				}
			}
			else
			{
				if(sparediskTable.getRowCount() == 0)
				{
					out.info("[ NetAppUtil - fetchDiskList ] No data is available for Disk, SnmpError : "+sparediskTable.getErrorString());
				}
				
				int agentErrorCode = sparediskTable.getErrorCode();
				int agentExceptionCode = sparediskTable.getExceptionCode();
				if(agentErrorCode == 22)
				{
					out.warning("[ NetAppUtil - fetchDiskList ] NetApp SNMP Request for Disk timed out.");
				}
				else
				{
					out.warning("[ NetAppUtil - fetchDiskList ] Either no response or null response."+
												"Error Code "+agentErrorCode+" Error String "+agentExceptionCode);
				}
			}
		}
		catch(Exception e)
		{
			out.warning("[ NetAppUtil - fetchDiskList ] Exception while fetching Disk information. Message = "+e.getMessage());
			out.throwing(e);
		}
		finally
		{
			// The caller's table (built for this call only) and the two tables created here
			// have their resources released.
			table.releaseResources();
			// The new tables are null only if their constructors failed, and those checks stop a
			// second failure inside finally.
			if(datadiskTable != null)
			{
				datadiskTable.releaseResources();
			}
			if(sparediskTable != null)
			{
				sparediskTable.releaseResources();
			}
		}
		
		out.info("[ NetAppUtil - fetchDiskList ] Disk List = "+diskList);
		return diskList;
	}
	/**
	 *	Add Quota Related entries to DO
	 */
	public static void addQuotaRelatedEntries(DataObject netappDO,SnmpTarget target, long deviceId,boolean deleteAndAdd)
	{
		// Two bulk gets run on the same target: the first builds a map from volume id to volume
		// name, and the second reads the quota rows and joins them to that map. The target's OID
		// list is replaced each time, so the caller's earlier OID list is lost.
		try
		{
			
			// first perform a get for quotaVolTable as quotaTable does not give volume name. 
			// then populate a map with params
			// then query quotaTable and add all info
			String[] qvtable_attributes = {
        ".1.3.6.1.4.1.789.1.4.4.1.1",     //1
        ".1.3.6.1.4.1.789.1.4.4.1.2"//2
			};
			// perform snmpgetall 
			target.setObjectIDList(qvtable_attributes);
			// Each inner array holds one table row, with values in the same order as the OIDs set
			// on the target.
			SnmpVar[][] qvtableVarArr = target.snmpGetAllVariables();
			
			// Returns early when the volume table is empty or missing; no quota rows are read, and
			// deleteAndAdd has no effect on that path.
			if ( (qvtableVarArr == null) || (qvtableVarArr.length ==0))
			{
				out.warning("Quota state info could not be obtained for NetApp DEVICE_ID : "+deviceId);
				return;
			}
			
			// populate hashtable
			Hashtable mapper = new Hashtable();
			
			for(int i=0; i<qvtableVarArr.length; i++)
			{
					SnmpVar[] qvtableColArr = qvtableVarArr[i];
					if(qvtableColArr == null)
					{
						continue;
					}
					
					// A column that is absent in a row throws here and drops to the outer catch,
					// which ends the whole quota pass.
					String volId = qvtableColArr[0].toString().trim(); 
					String volName   = qvtableColArr[1].toString().trim(); 
					mapper.put(volId, volName);
			}
			
			// now query actual quota table
			
			String[] quota_attributes = {
        ".1.3.6.1.4.1.789.1.4.5.1.1",     //1
        ".1.3.6.1.4.1.789.1.4.5.1.9",     //2
        ".1.3.6.1.4.1.789.1.4.5.1.2",    //3
        ".1.3.6.1.4.1.789.1.4.5.1.3",    //4
        ".1.3.6.1.4.1.789.1.4.5.1.4",    //5
        ".1.3.6.1.4.1.789.1.4.5.1.5",    //6
        ".1.3.6.1.4.1.789.1.4.5.1.6",    //7
        ".1.3.6.1.4.1.789.1.4.5.1.7",     //8
				".1.3.6.1.4.1.789.1.4.5.1.14" ,    //9
				".1.3.6.1.4.1.789.1.4.5.1.15",    //10
				".1.3.6.1.4.1.789.1.4.5.1.10"    //11
			};
			// perform snmpgetall 
			target.setObjectIDList(quota_attributes);
			SnmpVar[][] quotaVarArr = target.snmpGetAllVariables();
			
			// An empty quota result also returns before any delete, so earlier stored rows stay as
			// they were.
			if ( (quotaVarArr == null) || (quotaVarArr.length ==0))
			{
				out.warning("Quota info could not be obtained for NetApp DEVICE_ID : "+deviceId);
				return;
			}
			
			// add rows; quota id is index+1			
			
			for(int k=0; k<quotaVarArr.length; k++)
			{
					SnmpVar[] quotaColArr = quotaVarArr[k];
					if(quotaColArr == null) 
					{
						continue;
					}
					
					// add data to DO				
					try
					{	
						// QUOTA_ID is the row position plus one, so ids depend on the order of the
						// bulk get; the first row gets 1.
						int quotaIndex = k+1;
						// Column 1 comes from the second OID in quota_attributes and is matched
						// against the ids from the volume table. When no name is found the id
						// itself is stored as the volume name.
						String volId 					= quotaColArr[1].toString().trim();
						String volName 				= volId;
				
						if(volId!=null && mapper.get(volId)!=null)
						{
							volName = (String)mapper.get(volId);
						}
						
						String quotaType				= getQuotaType(quotaColArr[2]);
						// The count columns must be SnmpInt; any other type throws
						// ClassCastException, and only that row is skipped and dumped by
						// printVarArr.
						int ugid           			= ((SnmpInt)quotaColArr[3]).intValue();
						int kbytesUsed     			= ((SnmpInt)quotaColArr[4]).intValue();
						int kbytesLimit    			= ((SnmpInt)quotaColArr[5]).intValue();
						int filesUsed      			= ((SnmpInt)quotaColArr[6]).intValue();
						int filesLimit     			= ((SnmpInt)quotaColArr[7]).intValue(); 
						int kbytesThreshold 		= ((SnmpInt)quotaColArr[8]).intValue();
						int filesThreshold 			= ((SnmpInt)quotaColArr[9]).intValue();					
						String qTree       			= quotaColArr[10].toString();					
						
						// find out threshold calculation: 5 = normal, 1 = exceeded
						int quotaState = 5;
						// A threshold of 0 or less turns off that check. For example,
						// kbytesThreshold 1000 with 1200 kbytes used gives state 1, while the same
						// usage with threshold 0 keeps state 5.
						if ( (kbytesThreshold >0 && kbytesUsed> kbytesThreshold) ||
						 		 (filesThreshold >0 && filesUsed> filesThreshold) )
					 	{
					 		quotaState = 1;	
					 	}
						
						addNetAppQuotaUtilizationRow(netappDO,deviceId,quotaIndex,ugid,volName,quotaType,kbytesUsed,kbytesLimit,filesUsed,filesLimit,quotaState,qTree);
					}
					catch(Exception de)
					{
						out.warning( "Exception while querying quota info and adding it to DO " +de.getMessage());
						printVarArr(quotaColArr);
					}
					
			}
			
				// The delete runs only after the loop has put the new rows into netappDO, and only
				// when deleteAndAdd is true. Any exception in this method is logged and swallowed.
				if(deleteAndAdd)
				{
					deleteNetAppQuotaUtilizationRow(netappDO,deviceId);
				}
			
			
			out.info("Quotas info added for NetApp DEVICE_ID :"+deviceId);	
			
		}
		catch(Exception ex)
		{
			out.warning("Exception while handling quotas for NetApp DEVICE_ID : "+deviceId+" "+ex.getMessage());
			
		}
	}
	
	/**
	 *  Delete pre-existing quota information
	 */
	public static void deleteNetAppQuotaUtilizationRow(DataObject netappDO, long deviceId) throws Exception
	{
		// Removes all NetAppQuotaUtilization rows whose NETAPP_ID equals the device id, through
		// SANDBUtil with the id boxed as a Long.
		SANDBUtil.deleteRow("NetAppQuotaUtilization","NETAPP_ID",Long.valueOf(deviceId));		
	}
	
	
	public static String getQuotaType(SnmpVar var)
	{
		// A value that is not an SnmpInt throws ClassCastException to the caller; integers outside
		// 1 to 6 keep the "USER" default.
		int i = ((SnmpInt)var).intValue();
		String type = "USER";
		switch (i)
		{
		case 1:	type = "USER";
				break;			
		case 2:	type = "GROUP";
				break;
		case 3:	type = "TREE";
				break;
		case 4:	type = "USERDEFAULT";
				break;
		case 5:	type = "GROUPDEFAULT";
				break;
		case 6:	type = "UNKNOWN";
				break;
		}
		return type;
	}

	/**
	 * Fills every column of one NetAppQuotaUtilization row from the arguments and adds it to the
	 * given DataObject. The ids and counts are boxed as Integer, so kilobyte values are limited to
	 * the int range.
	 */
	public static void addNetAppQuotaUtilizationRow(DataObject dataObject, long deviceId,int quotaId,int ugid,String volumeName,String quotaType,int kbytesUsed,int kbytesLimit,int filesUsed,int filesLimit,int quotaState,String qTree) throws Exception
	{
		//Create DO 
		Row quotautilizationTableRow = new Row("NetAppQuotaUtilization");
		
		//Assigning values to the quotautilizationTable    
		quotautilizationTableRow.set("NETAPP_ID",Long.valueOf(deviceId));		
		quotautilizationTableRow.set("QUOTA_ID",new Integer(quotaId));		
		quotautilizationTableRow.set("UGID",new Integer(ugid));
		quotautilizationTableRow.set("VOLUMENAME",volumeName);
		quotautilizationTableRow.set("QUOTATYPE",quotaType);
		quotautilizationTableRow.set("KBYTESUSED",new Integer(kbytesUsed));
		quotautilizationTableRow.set("KBYTESLIMIT",new Integer(kbytesLimit));
		quotautilizationTableRow.set("FILESUSED",new Integer(filesUsed));
		quotautilizationTableRow.set("FILESLIMIT",new Integer(filesLimit));
		quotautilizationTableRow.set("QUOTASTATE",new Integer(quotaState));
		quotautilizationTableRow.set("QTREE",qTree);
		//Add the row
		dataObject.addRow (quotautilizationTableRow);
	}
	
	/**
	 * Logs each non-null value at finest level so that a quota row that failed to convert can be
	 * inspected; a null array is ignored.
	 */
	public static void printVarArr(SnmpVar[] quotaVarArr)
	{
		if((quotaVarArr == null))
			return;
		
		for(int i=0; i<quotaVarArr.length; i++)
		{
			if(quotaVarArr[i]!=null)
				out.finest(quotaVarArr[i].toString());		
		}
	}

	/**
	 *get Port Status 
	 */
	public static String getPortStatus(int portStatus)
	{
		// Maps port status codes 1 to 10 to fixed names, and any other value, including 0 and
		// negative numbers, to "unknown".
		switch(portStatus)
		{
			case 1 : return "startup";
			case 2 : return "uninitialized";
			case 3 : return "initializing-fw";
			case 4 : return "link-not-connected";
			case 5 : return "waiting-for-link-up";
			case 6 : return "online";
			case 7 : return "link-disconnected";
			case 8 : return "resetting";
			case 9 : return "offline";
			case 10 : return "offlined-by-user-system";
			default: return "unknown";
		}
	}
	
	
	/**
	 *To format WWN 
	 */
	public static String getFormattedWWN(String wwn)
	{
		// Swaps every colon for a space and lowercases the result, so "20:00:A0" becomes "20 00
		// a0"; a null argument gives "Not Available".
		if(wwn != null)
		{
			String formattedWWN = wwn.replaceAll(":", " ");
			return formattedWWN.toLowerCase();
		}
		return "Not Available";
	}
	
	/**
	 * Update the Port Operational Status based on device id
	 * @param deviceId : value of device id
	 * @param portStatus : The new Port Status
	 */
	public static boolean updatePortStatus(DataObject dataObj, Long deviceId,String portStatus)
	{
		try
		{
			// Sets only the OPER_STATUS cell of Port rows matched by DEVICE_ID; a false result
			// means SANDBUtil threw, and the error has already been logged.
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID",deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(dataObj, keyColumn, "Port", "OPER_STATUS", portStatus);
		}
		catch(Exception e)
		{
			out.warning("Exception while updating NetApp Port Status"+e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Divides by 1024 cubed to get gigabytes and then by 1024 to get terabytes, truncating to
	 * three decimals. For example, 1500000000000 bytes gives 1396.98 GB, then 1.36424 TB, then
	 * 1364 after scaling and casting, so the result is 1.364. Zero and negative input return 0.0,
	 * and 1024*1024*1024 equals 2^30, which still fits in an int.
	 */
	public static double convertCapacityInBytesToTB(double diskCapacityInBytes)
	{
		double TB_DIVIDE_BY_FACTOR = 1024;
		double tbSize = 0.0;
		try
		{
			if(diskCapacityInBytes > 0)
			{
				double tmpGbSize = diskCapacityInBytes/ (1024*1024*1024);
				tbSize = tmpGbSize/TB_DIVIDE_BY_FACTOR;
				long tmpSize = (long)(tbSize*1000);
				tbSize = ((double)tmpSize)/1000;
			}
			else
			{
				tbSize = 0.0;
			}
		}
		catch(Exception e)
		{
			out.warning(e.getMessage());
			out.throwing("NetAppUtil", e.getMessage(),e);
			tbSize = 0.0;
		}
		return tbSize;
	}
}
