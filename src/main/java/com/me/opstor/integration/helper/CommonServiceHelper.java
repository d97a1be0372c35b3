package com.me.opstor.integration.helper;

import java.util.Calendar;

/**
 * Common utility methods
 *
 */
public interface CommonServiceHelper {
	
	/**
	 * fetches string value for given key
	 */
	@Deprecated
	public String getStringValue(String key, String languageCode,String countryCode);
	
	/**
	 * fetches model id from mo name
	 */
	public String getModelIdFromMoName(String moName) throws IllegalArgumentException;
	
	/**
	 * fetches double value from capacity space units
	 */
	public Double getDoubleValueFromCapacity(String capacity);
	
	/**
	 * check that property value is not null
	 */
	public String checkNotNull(String propertyValue);
	
	/**
	 * method gets from time and to time in millisecond
	 */
	public String[] getTimeInMilliSec(Calendar calendar, int startHrs, int endHrs, int day);
	
	/**
	 * check that property value is not null
	 */
	public String checkNotNull(Object propertyValue);
}
