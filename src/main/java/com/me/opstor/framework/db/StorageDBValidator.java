package com.me.opstor.framework.db;

import com.adventnet.persistence.Row;
import com.me.opstor.utils.SANUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Normalises the values the storage components write. The String methods never return null: a
 * missing or blank value becomes "Not Available", so the results can go into Properties as well
 * as into rows.
 */
public class StorageDBValidator
{
	//additional data of this size or more is not stored
	public static final int ADDITIONAL_DATA_LENGTH = 50000;
	
	/**
	 * Trimmed value; null or blank gives "Not Available".
	 */
	public static String validateString(String value)
	{
		// The literal text "null" in any case also counts as missing; for example " NULL " gives
		// "Not Available".
		if(value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null"))
		{
			return SANUtil.NOT_AVAILABLE;
		}
		return value.trim();
	}
	
	/**
	 * Like validateString, cut to maxLength characters.
	 */
	public static String validateString(String value, int maxLength)
	{
		value = validateString(value);
		// The limit applies after trimming, and the placeholder is cut too when maxLength is
		// shorter than it.
		if(value.length() > maxLength)
		{
			value = value.substring(0, maxLength);
		}
		return value;
	}
	
	/**
	 * Like validateString; used for capacities, paths and other long text.
	 */
	public static String validateLongString(String value)
	{
		return validateString(value);
	}
	
	/**
	 * The value as an integer string, "0" when it is not a number (a decimal is cut to its whole
	 * part).
	 */
	public static String validateIntegerString(String value)
	{
		return String.valueOf(convertStringToInteger(value));
	}
	
	public static long convertStringToLong(String value)
	{
		if(value == null)
		{
			return 0;
		}
		try
		{
			// A whole number parses here; "12.9" fails and falls through to the decimal path.
			return Long.parseLong(value.trim());
		}
		catch(NumberFormatException e)
		{
			try
			{
				// The decimal is truncated toward zero: "12.9" gives 12, "-3.7" gives -3, and
				// "1e3" gives 1000.
				return (long) Double.parseDouble(value.trim());
			}
			catch(NumberFormatException ex)
			{
				// Non-numeric text gives 0, so 0 cannot be told apart from bad input.
				return 0;
			}
		}
	}
	
	public static Integer convertStringToInteger(String value)
	{
		// The cast keeps the low 32 bits, so values beyond the int range wrap; for example
		// 4294967296 gives 0.
		return (int) convertStringToLong(value);
	}
	
	/**
	 * Formats epoch milliseconds as a date; 0 or less gives "Not Available".
	 */
	public static String milliSectoDate(long millis)
	{
		// Both 0 and negative values are treated as unset.
		if(millis <= 0)
		{
			return SANUtil.NOT_AVAILABLE;
		}
		return SANUtil.formatTime(millis);
	}
	
	/**
	 * Formats a millisecond count given as text; text that is not a number (for example a date the
	 * device already formatted) is returned as validateString gives it.
	 */
	public static String milliSectoDate(String millis)
	{
		try
		{
			// Null text throws here and ends in validateString(null), which gives "Not Available".
			return milliSectoDate(Long.parseLong(millis.trim()));
		}
		catch(Exception e)
		{
			return validateString(millis);
		}
	}
	
	/**
	 * The map itself, or an empty map for null, so it can always be turned into JSON.
	 */
	public static Map validateMap(Map map)
	{
		if(map == null)
		{
			return new HashMap();
		}
		return map;
	}
	
	/**
	 * Sets ADDITIONAL_DATA of row; data of ADDITIONAL_DATA_LENGTH characters or more is left out.
	 */
	public static void addAdditionalDatatoRow(Row row, String additionalData) throws Exception
	{
		// Data of exactly 50000 characters is already skipped, and a skipped row keeps whatever
		// ADDITIONAL_DATA it had.
		if(additionalData != null && additionalData.length() < ADDITIONAL_DATA_LENGTH)
		{
			row.set("ADDITIONAL_DATA", additionalData);
		}
	}
	
	/**
	 * Comma separated values; null or empty gives "Not Available".
	 */
	public static String arrayToString(String[] values)
	{
		if(values == null || values.length == 0)
		{
			return SANUtil.NOT_AVAILABLE;
		}
		// Null elements join as "null" and blank ones as spaces, so {null} or {" "} still gives
		// "Not Available".
		return validateString(String.join(",", values));
	}
	
	public static boolean checkInMapOfList(Object key, String value, Map<Object, List<String>> mapOfList)
	{
		List<String> list = mapOfList.get(key);
		// A missing key gives false.
		return list != null && list.contains(value);
	}
	
	public static void addInMapOfList(Object key, String value, Map<Object, List<String>> mapOfList)
	{
		List<String> list = mapOfList.get(key);
		if(list == null)
		{
			list = new ArrayList<String>();
			mapOfList.put(key, list);
		}
		// Duplicates are not filtered; check with checkInMapOfList first to keep a list free of
		// repeats.
		list.add(value);
	}
}
