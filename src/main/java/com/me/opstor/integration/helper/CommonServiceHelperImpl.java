package com.me.opstor.integration.helper;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.me.opstor.common.SANLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.Properties;

public class CommonServiceHelperImpl implements CommonServiceHelper {

	static SANLogger out = new SANLogger(CommonServiceHelperImpl.class.getName()); 
	/**
	 * SimpleDateFormat is not thread-safe, so this per-instance formatter must not be shared
	 * across threads.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH");
	private static Properties severityProperty = null; 
	
	static {
		// Loaded once per class; a missing or unreadable file is only logged and leaves the
		// properties empty.
		severityProperty = new Properties();
		String filePath = PureUtils.rootDir + File.separator + "conf/metadata/severity/severity.properties";
		try {
			severityProperty.load(new FileInputStream(filePath));
		} catch (FileNotFoundException e) {
			out.throwing(e);
		} catch (IOException e) {
			out.throwing(e);
		}
	}

	/**
	 * To get the value for a given key through NmsUtil.GetString
	 *
	 * @param key The key for which the value needs to be fetched
	 * @param languageCode not used
	 * @param countryCode not used
	 * 
	 * @return value of the key, or the key itself if it is not found
	 */
	@Override
	public String getStringValue(String key, String languageCode, String countryCode) {
		String value = key;
		try
		{
			value = NmsUtil.GetString(key);//NOI18N
		}

		catch (NullPointerException nE){
			out.info("CommonServiceHelperImpl.getStringValue] Exception while getting the value for the key  :" + key);
			out.throwing(nE);
		}
		catch (MissingResourceException e)
		{
			// Do nothing, Key not found. Return the key itself
			out.info("CommonServiceHelperImpl.getStringValue] Key Not Found :"+ key);
		}
		return value;
	}
	
	/**
	 * To get the modelId from Resource Mo Name
	 * 
	 * @param moName Mo Name of a node
	 * @return String modelId
	 */
	@Override
	public String getModelIdFromMoName(String moName){
		out.info("CommonServiceHelperImpl.getModelIdFromMoName] Mo Name :" + moName);//NOI18N
		String modelId = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try
		{
			String query =" SELECT PROPVAL FROM TOPOUSERPROPS WHERE PROPNAME='modelId' AND NAME= ? ";//NOI18N
			ps = NmsUtil.relapi.getPreparedStatement(query);
			ps.setString(1, moName);
			rs = ps.executeQuery();
			// Returns "-1" when no modelId row exists and null when the query throws; the finally
			// block still closes both resources before either return.
			if(rs.next())
			{
				return rs.getString("PROPVAL");
			}
			else
				return "-1";
		}catch (Exception e) {
			out.throwing(e);
		}finally{
			try {
				if(rs != null){
					rs.close();
				}
			} catch (Exception e2) {
				out.throwing(e2);
			}
			try {
				if(ps != null) ps.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		out.info("CommonServiceHelperImpl.getModelIdFromMoName] Model Id :" + modelId);//NOI18N
		return modelId;
	}
	
	/**
	 * Method to get the double value from capacity.
	 * @param capacity values with space units <br>
	 * eg : 250 GB, 1 TB
	 * @return value without space units
	 */
	@Override
	public Double getDoubleValueFromCapacity(String capacity){
		out.fine("CommonServiceHelperImpl.getDoubleValueFromCapacity] Capacity String :" + capacity);//NOI18N
		// Both spellings of the unavailable marker map to null, as does any string left
		// unparsable.
		if(capacity != null && (!capacity.equals("NotAvailable") && !capacity.equals("Not Available")) ){//NOI18N
			// Strips only all-lower or all-upper unit suffixes; a mixed-case unit such as "Gb"
			// stays and the parse fails.
			capacity = capacity.replace("gb","").trim();//NOI18N
			capacity = capacity.replace("mb","").trim();//NOI18N
			capacity = capacity.replace("tb","").trim();//NOI18N

			capacity = capacity.replace("GB","").trim();//NOI18N
			capacity = capacity.replace("TB","").trim();//NOI18N
			capacity = capacity.replace("MB","").trim();//NOI18N

			try{
				return Double.valueOf(capacity);
			}catch (NumberFormatException e){
				out.warning("CommonServiceHelperImpl.getDoubleValueFromCapacity] Excpetion while converting to double value  || String :" + capacity);//NOI18N
				out.throwing(e);
			}
		}
		return null;
	}
	
	
	// Start time is the calendar at startHrs (if given); end time is start plus the
	// given days, the same day at endHrs, or now when endHrs is negative.
	@Override
	public String[] getTimeInMilliSec(Calendar calendar, int startHrs,int endHrs,int day){
		String[] timeArr = new String[2];
		// A negative startHrs keeps the calendar's current time as the start.
		if(startHrs >= 0){
			// The passed calendar is modified in place, and the end time is computed from the
			// already adjusted value.
			calendar.set(Calendar.HOUR_OF_DAY, startHrs);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND,0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		String startTime =""+ calendar.getTimeInMillis();

		String endTime = "";
		if(endHrs >= 0){
			if(day > 0){
				// Adding DAY_OF_WEEK moves the date forward by that many days, so the end is start
				// plus day days at startHrs, not at endHrs.
				calendar.add(Calendar.DAY_OF_WEEK, day);
				endTime =""+ calendar.getTimeInMillis();
			}else{
				calendar.set(Calendar.HOUR_OF_DAY, endHrs);
				endTime = ""+ calendar.getTimeInMillis();
			}
		}else{
			// A negative endHrs ignores day and takes the current time as the end.
			endTime =""+ Calendar.getInstance().getTimeInMillis();
		}

		timeArr[0] = startTime;
		timeArr[1] = endTime;
		return timeArr;
	}

	@Override
	public String checkNotNull(String propertyValue) {
		// Null becomes an empty string and other values are trimmed, unlike the Object overload,
		// which does not trim.
		if(propertyValue == null){
			return "";
		}else{
			return propertyValue.trim();
		}
	}

	@Override
	public String checkNotNull(Object value) {
		String valueStr = "";
		if (value != null) {
			valueStr = value.toString();
		}
		return valueStr;
	}
}
