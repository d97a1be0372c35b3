/*
 * Normalizes values read from a storage array, such as capacities, rates with k or M suffixes,
 * percentages, ratios and statistics, into whole-number strings, and maps hardware type
 * identifiers to display names. Most converters parse to a double, wrap it in a BigDecimal and
 * call toBigInteger, which drops any fraction toward zero. Capacity conversion uses
 * isValueContainsUnit to choose between SANCapacityUtil and plain parsing, and convertCapacityToGB
 * builds on convertCapacityToBytes. Several methods log their input at info level.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.PureStorageConstants;

import java.math.BigDecimal;

public class PureStorageUtil {
	public static  SANLogger out = new SANLogger(PureStorageUtil.class.getName());
	
	
	public static String convertCapacityToBytes(String capacity) throws Exception {
		// Text containing T or G is handed to SANCapacityUtil. A plain number is formatted by
		// SANUtil.formatter, parsed again, and then truncated to an integer string.
		return new BigDecimal(isValueContainsUnit(capacity) ? SANCapacityUtil.convertCapacityToBytes(capacity) : Double.valueOf(SANUtil.formatter.format(Double.parseDouble(capacity))).doubleValue()).toBigInteger()+"";
	}
	
	/**
	 * Checks for a prefix match: it returns true at the first sample that hwName starts with, and
	 * false if none match.
	 */
	public static boolean isValidHardwareName(String hwName) throws Exception {
		boolean isValid = false;
		for(String sample : PureStorageConstants.HARDWARE_NAME_SAMPLES) {
			if(hwName.startsWith(sample)) {
				return true;
			}	
		}
		return isValid;
	}
	
	/**
	 * Matches exact lowercase identifiers, case-sensitively. Null or an unlisted type gives "Not
	 * Available".
	 */
	public static String getHardwareType(String type) throws Exception {
		String hardwareType = "Not Available";
		out.info("[ PureStorageUtil - getHardwareType ] Type = "+type);
		if(type != null){
			if(type.equals("drive_bay")) {
				hardwareType = "Drive Bay";
			}
			else if(type.equals("power_supply")) {
				hardwareType = "Power Supply";
			}
			else if(type.equals("drive")) {
				 hardwareType = "Disk";
			}
			else if(type.equals("temp_sensor")) {
				 hardwareType = "Temperature Sensor";
			}
			else if(type.equals("sas_port")) {
				 hardwareType = "SAS Port";
			}
			else if(type.equals("controller")) {
				 hardwareType = "Controller";
			}
			else if(type.equals("eth_port")) {
				 hardwareType = "Ethernet Port";
			}
			else if(type.equals("fc_port")) {
				 hardwareType = "FC Port";
			}
			else if(type.equals("cooling")) {
				 hardwareType = "Fan";
			}
			else if(type.equals("sas_module")) {
				 hardwareType = "SAS Module";
			}
			else if(type.equals("storage_shelf")) {
				 hardwareType = "Storage Shelf";
			}
			else if(type.equals("ib_port")) {
				 hardwareType = "Infiniband Port";
			}
		}
		return hardwareType;
	}
	
	public static String convertCapacityToGB(String capacity) throws Exception {
		// Converts to a byte string first, then to GB through SANCapacityUtil, formats the result
		// and drops the fraction.
		return new BigDecimal(SANUtil.formatter.format(SANCapacityUtil.convertCapacityInBytesToGB(convertCapacityToBytes(capacity)))).toBigInteger()+"";
	}
	
	public static boolean isValidResponse(String response, String checkForString) throws Exception {
		boolean isValid = false;
		out.info("[ PureStorageUtil - isValidResponse ] Response = "+response +". String to check for = "+checkForString);
		// Returns true only when both strings are non-null and checkForString appears somewhere in
		// response.
		if(response != null && checkForString != null && response.indexOf(checkForString) != -1) {
			isValid = true;
		}
		return isValid;
	}
	
	public static String convertToBaseUnit(String value) throws Exception {
		out.info("[ PureStorageUtil - convertToBaseUnit ] value = "+value);
		if(value != null) {
			// The multipliers are decimal (1000), and M is checked before k, with the number cut
			// at the first occurrence. For example, "1.5M" gives "1500000", "2.5k" gives "2500",
			// and "42.9" gives "42". Null is logged and returned unchanged.
			if(value.indexOf("M") != -1) {
				value = value.substring(0, value.indexOf("M"));
				return new BigDecimal(Double.parseDouble(value)*1000*1000).toBigInteger()+"";
			} 
			else if(value.indexOf("k") != -1) {
				value = value.substring(0, value.indexOf("k"));
				return new BigDecimal(Double.parseDouble(value)*1000).toBigInteger()+"";
			} 
			else {
				return new BigDecimal(Double.parseDouble(value)).toBigInteger()+"";
			}
		} else {
			out.warning("[ PureStorageUtil - convertToBaseUnit ] Value is null");
		}
		return value;
	}
	
	public static boolean isValueContainsUnit(String value) throws Exception {
		out.info("[ PureStorageUtil - isValueContainsUnit ] Value = "+value);
		// Case-sensitive: only an uppercase T or G anywhere in the text counts as a unit, and null
		// gives false.
		if(value != null && (value.indexOf("T") != -1 || value.indexOf("G") != -1)) {
			return true;
		}
		return false;
	}
	
	public static boolean isValueContainsPercent(String value) throws Exception {
		out.info("[ PureStorageUtil - isValueContainsPercent ] Value = "+value);
		// Needs a non-null value.
		if(value.indexOf("%") != -1) {
			return true;
		}
		return false;
	}
	
	public static boolean isValueContainsRatio(String value) throws Exception {
		out.info("[ PureStorageUtil - isValueContainsRatio ] Value = "+value);
		// Needs a non-null value; any occurrence of "to" counts as a ratio.
		if(value.indexOf("to") != -1) {
			return true;
		}
		return false;
	}
	
	public static String convertDecimalToPercentage(String value) throws Exception {
		if(value != null) {
			// "45.6%" is cut before the % and parsed, giving 45.6 and then "45". Text without % is
			// handed to SANCapacityUtil.
			return new BigDecimal(isValueContainsPercent(value) ? Double.parseDouble(value.substring(0, value.indexOf("%"))) : SANCapacityUtil.convertDecimalToPercentage (value)).toBigInteger()+"";
		} 
		return value;
	}
	
	public static String convertRatioToDecimal(String value) throws Exception {
		if(value != null) {
			// "3.2 to 1" is cut to "3.2 ", and parseDouble ignores the surrounding whitespace, so
			// the result is "3". The right-hand side of the ratio is not used.
			return new BigDecimal(isValueContainsRatio(value) ? Double.parseDouble(value.substring(0, value.indexOf("to"))) : Double.parseDouble(value)).toBigInteger()+"";
		} 
		return value;
	}
	
	public static String formatStatValue(String value) throws Exception {
		if(value != null) {
			// Truncates toward zero, so "12.9" gives "12" and "-0.5" gives "0".
			return new BigDecimal(Double.parseDouble(value)).toBigInteger()+"";
		} 
		return value;
	}
}
