/*
 * Turns numeric status codes, given as strings, into display labels or severity numbers, and
 * writes switch and port status values into a DataObject through SANDBUtil. Most converters parse
 * the input with Integer.parseInt and fall back to a fixed value when parsing fails, null
 * included, or when the code is not listed. The two update methods build a key table and column
 * values, hand them to SANDBUtil, and report the outcome as a boolean. The logger is the only
 * shared state, and no call order is required.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class BrocadeUtil {
	/**
	 * Used only by the two update methods, to warn when an update throws.
	 */
	static SANLogger out = new SANLogger(BrocadeUtil.class.getName());
	
	/**
	 * Any parse failure, including null input, which makes Integer.parseInt throw, returns "Not
	 * Available", the same as an unlisted code such as 0 or 5.
	 */
	public static String getSwitchOperStatus(final String operState){
		int state = -1;
		try{
			state = Integer.parseInt(operState);
		}catch(final Exception e){
			return "Not Available";
		}
		switch(state){
			case 1:
				return "ONLINE";
			case 2:
				return "OFFLINE";
			case 3:
				return "TESTING";
			case 4:
				return "FAULTY";
			default:
				return "Not Available";
		}
	}
	/**
	 * Same codes 1 to 4 as the switch operational status, plus 5 and 6 for reboot states.
	 */
	public static String getSwitchAdminStatus(final String admStatus){
		int status = -1;
		try{
			status = Integer.parseInt(admStatus);
		}catch(final Exception e){
			return "Not Available";
		}
		switch(status){
			case 1:
				return "ONLINE";
			case 2:
				return "OFFLINE";
			case 3:
				return "TESTING";
			case 4:
				return "FAULTY";
			case 5:
				return "REBOOT";
			case 6:
				return "FASTBOOT";
			default:
				return "Not Available";
		}
	}
	/**
	 * Unlike the switch mapping, 0 is a listed code here, giving "UNKNOWN" instead of "Not
	 * Available".
	 */
	public static String getPortOperStatus(final String operStatus){
		int status = -1;
		try{
			status = Integer.parseInt(operStatus);
		}catch(final Exception e){
			return "Not Available";
		}
		switch(status){
			case 0:
				return "UNKNOWN";
			case 1:
				return "ONLINE";
			case 2:
				return "OFFLINE";
			case 3:
				return "TESTING";
			case 4:
				return "FAULTY";
			default:
				return "Not Available";
		}
	}
	public static String getPortAdminStatus(final String adminStatus){
		int status = -1;
		try{
			status = Integer.parseInt(adminStatus);
		}catch(final Exception e){
			return "Not Available";
		}
		switch(status){
			case 1:
				return "ONLINE";
			case 2:
				return "OFFLINE";
			case 3:
				return "TESTING";
			case 4:
				return "FAULTY";
			default:
				return "Not Available";
		}
	}

	public static String getPortLinkState(final String linkState){
		int status = -1;
		try{
			status = Integer.parseInt(linkState);
		}catch(final Exception e){
			return "Not Available";
		}
		switch(status){
			case 1:
				return "ENABLED";
			case 2:
				return "DISABLED";
			case 3:
				return "LOOPBACK";
			default:
				return "Not Available";
		}
	}
	
	public static String getPortPhysicalState(final String physicalState){
		int status = -1;
		try{
			status = Integer.parseInt(physicalState);
		}catch(final Exception e){
			return "Not Available";
		}
		switch(status){
			case 1:
				return "NO CARD";
			case 2:
				return "NO GBIC";
			case 3:
				return "LASER FAULT";
			case 4:
				return "NO LIGHT";
			case 5:
				return "NO SYNC";
			case 6:
				return "IN SYNC";
			case 7:
				return "PORT FAULT";
			case 8:
				return "DIAG FAULT";
			case 9:
				return "LOCK REF";
			default:
				return "Not Available";
		}
	}
	
	public static String getLinkState(final String linkState){
		int state = -1;
		try{
			state = Integer.parseInt(linkState);
		}catch(final Exception e){
			return "Not Available";
		}
		switch(state){
			case 1:
				return "SW-INIT";
			case 2:
				return "SW-INTERNAL2";
			case 3:
				return "SW-INTERNAL3";
			case 4:
				return "SW-INTERNAL4";
			case 5:
				return "SW-ACTIVE";
			default:
				return "Not Available";
		}
	}
	
	/**
	 * Matches substrings instead of parsing, and "1" is checked first, so "12" or "10" yields
	 * "YES". A null argument throws NullPointerException because nothing guards the indexOf call.
	 */
	public static String isPrincipalSwitch(final String principalSwitch){
		if(principalSwitch.indexOf( "1" ) !=-1){
			return "YES";
		}else if(principalSwitch.indexOf( "2" ) !=-1){
			return "NO";
		}else{
			return "Not Available";
		}
	}
	
	public static String getPortType(final String typeArg){
		int type = -1;
		try{
			type = Integer.parseInt(typeArg);
		}catch(final Exception e){
			return "Not Available";
		}
		switch(type){
			case 1:
				return "STITCH";
			case 2:
				return "FLANNEL";
			case 3:
				return "LOOM";
			case 4:
				return "BLOOM";
			case 5:
				return "RDBLOOM";
			case 6:
				return "WORMHOLE";
			default:
				return "Not Available";
		}
	}
	
	public static String getPortTransmitterType(final String typeArg){
		int type = -1;
		try{
			type = Integer.parseInt(typeArg);
		}catch(final Exception e){
			return "Not Available";
		}
		switch(type){
			case 1:
				return "UNKNOWN";
			case 2:
				return "LONGWAVE LASER";
			case 3:
				return "SHORTWAVE LASER";
			case 4:
				return "LONGWAVE LED";
			case 5:
				return "COPPER";
			default:
				return "Not Available";
		}
	}

	/**
	 * Unparsable or unlisted values fall back to "2" instead of "Not Available", so a caller
	 * cannot tell an unknown speed from code 2.
	 */
	public static String getPortSpeed(final String portSpeedArg){
		int speed = -1;
		try{
			speed = Integer.parseInt(portSpeedArg);
		}catch(final Exception e){
			return "2";
		}
		switch(speed){
			case 1:
				return "1";
			case 2:
				return "2";
			case 3:
				return "AUTO NEGOTIATE";
			default:
				return "2";
		}
	}
	
	/**
	 * Only the powers of two from 1 to 64 are listed, so a value such as 3 gives "Not Available".
	 */
	public static String getBaudRate(final String baudRate){
		int rate = -1;
		try{
			rate= Integer.parseInt(baudRate);
		}catch(final Exception e){
			return "Not Available";
		}
		switch(rate){
			case 1:
				return "OTHER";
			case 2:
				return "ONE EIGHTH";
			case 4:
				return "QUARTER";
			case 8:
				return "HALF";
			case 16:
				return "FULL";
			case 32:
				return "DOUBLE";
			case 64:
				return "QUADRUPLE";
			default:
				return "Not Available";
		}
	}
	
	/**
	 * Uses the same codes as getSwitchOperStatus: 1 gives 5, 2 gives 1, 3 gives 4, 4 gives 2, and
	 * everything else, including parse failures, gives 6.
	 */
	public static int getSeverityFromStatus(final String statusArg){
		int status = -1;
		try{
			status = Integer.parseInt(statusArg);
		}catch(final Exception e){
			return 6;
		}
		switch(status){
			case 1:
				return 5;
			case 2:
				return 1;
			case 3:
				return 4;
			case 4:
				return 2;
			default:
				return 6;
		}
	}
	
	/**
	 * Same as getSeverityFromStatus, except that code 0, which getPortOperStatus shows as
	 * "UNKNOWN", maps to 3.
	 */
	public static int getPortSeverityFromStatus(final String statusArg){
		int status = -1;
		try{
			status = Integer.parseInt(statusArg);
		}catch(final Exception e){
			return 6;
		}
		switch(status){
			case 0:
				return 3;
			case 1:
				return 5;
			case 2:
				return 1;
			case 3:
				return 4;
			case 4:
				return 2;
			default:
				return 6;
		}
	}
	
	public static boolean updateSwitchStatusFields(final DataObject brocadeDO, final Long deviceId, final String operStatus, final String adminStatus)
	{
		// A null id returns false before the DataObject is touched.
		if(deviceId==null){return false;}
		try{
			final Hashtable keyColumns =new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			final Properties props=new Properties();
			// Properties is a Hashtable, so a null status throws NullPointerException here, which
			// the catch below turns into a false return.
			props.setProperty("OPER_STATUS", operStatus);
			props.setProperty("ADMIN_STATUS", adminStatus);
			SANDBUtil.updateRowBasedOnDeviceId( brocadeDO,keyColumns,"FcSwitch",props);
			return true;
		}catch(final Exception e){
			out.warning("Exception while trying to update fc switch status fields for DEVICE_ID : "+deviceId);
			return false;
		}
	}

	/**
	 * Makes up to two separate updates with the same id. The BrocadeSwitchPort row is keyed by
	 * PORT_ID and changed only when adminStatus is non-null, while the Port OPER_STATUS cell,
	 * keyed by DEVICE_ID, is always written. If the second update throws, the first stays applied
	 * to the DataObject and false is returned.
	 */
	public static boolean updatePortStatusFields(final DataObject brocadeDO, final Long deviceId, final String operStatus, final String adminStatus, final String phyState, final String linkState)
	{
		try{
			if(adminStatus!=null){
				final Hashtable keyColumns = new Hashtable();
				keyColumns.put("PORT_ID", deviceId);
				final Properties props=new Properties();
				// With adminStatus present, a null phyState or linkState throws here, which also
				// skips the Port update.
				props.setProperty("PORT_PHYSICAL_STATE", phyState);
				props.setProperty("PORT_LINK_STATE", linkState);
				props.setProperty("ADMIN_STATUS", adminStatus);
				SANDBUtil.updateRowBasedOnDeviceId( brocadeDO,keyColumns,"BrocadeSwitchPort",props);
			}
			final Hashtable keyColumnsHash = new Hashtable();
			keyColumnsHash.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(brocadeDO,keyColumnsHash,"Port","OPER_STATUS",operStatus);
			return true;
		}catch(final Exception e){
			out.warning("Exception while trying to update fc port status fields for DEVICE_ID : "+deviceId);
			return false;
		}
	}
	
	/**
	 * Substring checks as in isPrincipalSwitch; the leading space lets the unit be appended
	 * directly after a reading. Other input gives an empty string, and null throws.
	 */
	public static String getSensorUnit(final String sensorType){
		String unit = "";
		if(sensorType.indexOf("1")!= -1){
			return " C";
		}else if(sensorType.indexOf("2")!= -1){
			return " RPM";
		}
		return unit;
	}
	
	/**
	 * Unlike the other converters, unparsable or unlisted input, null included, is returned
	 * unchanged instead of as "Not Available".
	 */
	public static String getLastEvent(final String event){
		int lastEvent = -1;
		try{
			lastEvent = Integer.parseInt(event);
		}catch(final Exception e){
			return event;
		}
		switch(lastEvent){
			case 1:
				return "started";
			case 2:
				return "changed";
			case 3:
				return "exceeded";
			case 4:
				return "below";
			case 5:
				return "above";
			case 6:
				return "inbetween";
			default :
				return event;
		}
	}
	
	/**
	 * Falls back to the raw input the same way getLastEvent does.
	 */
	public static String getLastState(final String state){
		int lastState = -1;
		try{
			lastState = Integer.parseInt(state);
		}catch(final Exception e){
			return state;
		}
		switch(lastState){
			case 1:
				return "swFwInformative";
			case 2:
				return "swFwNormal";
			case 3:
				return "swFwFaulty";
			default :
				return state;
		}
	}

	// Converts the hex bytes following an IPv4-mapped IPv6 prefix into dotted decimal form
	public static String getIpv4AddressFromIpv6(final String ipv6Addr){
		if(ipv6Addr != null)
		{
			// The address is expected as space-separated hex bytes; this prefix is the first
			// twelve bytes of an IPv4-mapped IPv6 address.
			final String ipv4MatchString = "00 00 00 00 00 00 00 00 00 00 ff ff";
			final int idx = ipv6Addr.indexOf(ipv4MatchString);
			if( idx != -1 ){
				final int ipv4LocationIdx = idx+ipv4MatchString.length();
				// The remainder starts with the space after "ff"; StringTokenizer's default
				// whitespace delimiters skip it.
				final String tmpStr = ipv6Addr.substring(ipv4LocationIdx);
				final StringTokenizer st = new StringTokenizer(tmpStr);
				String tmpIpAddress = Long.valueOf(st.nextToken(),16).toString();
				while(st.hasMoreTokens())
				{
					tmpIpAddress += "." + Long.valueOf(st.nextToken(),16).toString();
				}
				return tmpIpAddress;
			}
		}
		// Reached for null input or when the mapped prefix is absent.
		return null;
	}
	
	/**
	 * Indexed directly by the numeric port type value, so position 0 is "Unknown", 1 is "N_Port"
	 * and 2 is "NL_Port".
	 */
	public static final String[] NS_PORT_TYPE = {"Unknown" , "N_Port" , "NL_Port"};
	
	public static String getNsPortType(final SnmpVar spVar){
		final int nsPortTypeVal = SnmpUtil.getIntValue(spVar,0);
		// The range check keeps the array lookup in bounds; any other value gives "Not Available".
		if( nsPortTypeVal >= 0 && nsPortTypeVal <= 2){
			return NS_PORT_TYPE[nsPortTypeVal];
		}
		else{
			return "Not Available";
		}
	}
}
