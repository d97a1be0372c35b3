/*
 * Converts CIM instance data read over SMI into display strings and health decisions.
 * getPropertyValues reads the requested properties from a CIMInstance and routes OperationalStatus
 * through getOperationalStatus, which maps each numeric code with getOPStatusResult and joins the
 * labels with SMICommonUtil. availabilityState and getDiskSeverityFromStatus turn status text into
 * an availability flag or a severity number by substring matching. The static methods share only
 * the logger; getStringArrayFromMap is an instance method that splits a map into parallel key and
 * value arrays.
 */
package com.me.opstor.datacollector;

import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.SMICommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMValue;

public class SMIDataCollectorHelper
{
	private static SANLogger out = new SANLogger(SMIDataCollectorHelper.class.getName());

	/**
	 * Returns a two-element list where index 0 holds the keys and index 1 the values. Both come
	 * from one pass of the entry iterator, so keyArr[i] and valArr[i] belong to the same entry. A
	 * null or empty map, or an exception during the copy, yields null rather than an empty list.
	 */
	public List<String[]> getStringArrayFromMap(final Map<String, String> propertyMap)
	{
		out.info("[SMIDataCollectorHelper - getStringArrayFromMap] Property Map :" + propertyMap);
		if (propertyMap != null && (propertyMap != null && propertyMap.size() > 0))
		{
			try
			{
				final List<String[]> keyValueArr = new ArrayList<String[]>();
				final String[] keyArr = new String[propertyMap.size()];
				final String[] valArr = new String[propertyMap.size()];
				int i = 0;
				final Iterator<Entry<String, String>> it = propertyMap.entrySet().iterator();
				while (it.hasNext())
				{
					final Map.Entry<String, String> entry = it.next();
					keyArr[i] = entry.getKey();
					valArr[i] = entry.getValue();
					i++;
				}
				keyValueArr.add(keyArr);
				keyValueArr.add(valArr);
				return keyValueArr;
			}
			catch (final Exception e)
			{
				out.warning("[SMIDataCollectorHelper - getStringArrayFromMap] Exception while converting the property Map to Array List :" + propertyMap);
				out.throwing(e);
				return null;
			}
		}
		return null;
	}

	/**
	 * Does a case-insensitive substring test and returns false if the lower-cased text contains
	 * any listed word, otherwise true. For example "Degraded or Predicted Failure" contains
	 * "failure" and gives false, while "Stopping" does not contain "stopped" and gives true. A
	 * null state throws NullPointerException at toLowerCase.
	 */
	public static boolean availabilityState(final String state) throws Exception
	{
		boolean result;
		result = true;
		final String availState = state.toLowerCase();
		if (availState.indexOf("dormant") != -1 || availState.indexOf("stopped") != -1 || availState.indexOf("failure") != -1 || availState.indexOf("aborted") != -1
				|| availState.indexOf("non-recoverable error") != -1 || availState.indexOf("critical failure") != -1)
		{
			result = false;
		}
		return result;
	}

	/**
	 * Returns one string per requested name, with the same size and order as properties. Missing
	 * properties, null or empty values and failed reads keep the "Not Available" placeholder.
	 * Exceptions are logged and not rethrown, so one bad property does not stop the rest.
	 */
	public static List<String> getPropertyValues(final CIMInstance cimIN, final List<String> properties) throws Exception
	{

		final int size = properties.size();
		final List<String> array = new ArrayList<String>();

		for (int i = 0; i < size; ++i)
		{
			// The placeholder goes in first; a later set at the same index replaces it.
			array.add(i, "Not Available");
			// OperationalStatus holds numeric codes, so it is translated to labels instead of
			// being copied as raw text.
			if (properties.get(i).equals("OperationalStatus"))
			{
				try
				{
					array.set(i, getOperationalStatus(SMICommonUtil.getVectorValue(cimIN, "OperationalStatus")));
				}
				catch (final Exception ex)
				{
					out.warning("Exception while getting OperationalStatus from Instance :: " + cimIN);
					out.throwing(ex);
				}
			}

			else if (cimIN.getProperty(properties.get(i)) != null && cimIN.getProperty(properties.get(i)).toString() != "")
			{
				try
				{
					final CIMValue cimValue = cimIN.getProperty(properties.get(i)).getValue();
					if (cimValue != null && !cimValue.toString().equals(""))
					{
						// Double quotes are stripped, so a value printed with surrounding quotes
						// is stored without them.
						array.set(i, cimValue.toString().replaceAll("\"", ""));
					}
				}
				catch (final Exception ex)
				{
					out.throwing(ex);
					out.warning("[SMIDataCollectorHelper - getPropertyValues] Exception while Fetching the property from the CIM Instance :" + cimIN);

				}
			}

		}

		return array;
	}

	@SuppressWarnings("rawtypes")
	public static String getOperationalStatus(final Vector vec) throws Exception
	{
		final Vector result = new Vector();

		if (vec != null)
		{
			final int size = vec.size();

			for (int i = 0; i < size; ++i)
			{
				final int index = Integer.parseInt(vec.get(i).toString());
				result.add(getOPStatusResult(index));
			}
		}
		return SMICommonUtil.convertVectorToString(result, "-");

	}

	/**
	 * Codes 0 to 18 and 32768 to 32777 map to fixed labels. Any other value, such as 19 or -1,
	 * returns "Not Available", the same text getPropertyValues uses as its placeholder.
	 */
	public static String getOPStatusResult(final int index) throws Exception
	{
		String operationalStatus = null;
		switch (index)
		{
		case 0:
			operationalStatus = "Unknown"; // No I18N
			break;
		case 1:
			operationalStatus = "Other"; // No I18N
			break;
		case 2:
			operationalStatus = "OK"; // No I18N
			break;
		case 3:
			operationalStatus = "Degraded or Predicted Failure"; // No I18N
			break;
		case 4:
			operationalStatus = "Stressed"; // No I18N
			break;
		case 5:
			operationalStatus = "Predictive Failure"; // No I18N
			break;
		case 6:
			operationalStatus = "Error"; // No I18N
			break;
		case 7:
			operationalStatus = "Non-Recoverable Error"; // No I18N
			break;
		case 8:
			operationalStatus = "Starting"; // No I18N
			break;
		case 9:
			operationalStatus = "Stopping"; // No I18N
			break;
		case 10:
			operationalStatus = "Stopped"; // No I18N
			break;
		case 11:
			operationalStatus = "In Service"; // No I18N
			break;
		case 12:
			operationalStatus = "No Contact"; // No I18N
			break;
		case 13:
			operationalStatus = "Lost Communication"; // No I18N
			break;
		case 14:
			operationalStatus = "Aborted"; // No I18N
			break;
		case 15:
			operationalStatus = "Dormant"; // No I18N
			break;
		case 16:
			operationalStatus = "Supporting Entity In Error"; // No I18N
			break;
		case 17:
			operationalStatus = "Completed"; // No I18N
			break;
		case 18:
			operationalStatus = "Power Mode"; // No I18N
			break;
		case 32768:
			operationalStatus = "Removed"; // No I18N
			break;
		case 32769:
			operationalStatus = "Online"; // No I18N
			break;
		case 32770:
			operationalStatus = "Offline"; // No I18N
			break;
		case 32771:
			operationalStatus = "Rebooting"; // No I18N
			break;
		case 32772:
			operationalStatus = "Success"; // No I18N
			break;
		case 32773:
			operationalStatus = "Failure"; // No I18N
			break;
		case 32774:
			operationalStatus = "Write Disabled"; // No I18N
			break;
		case 32775:
			operationalStatus = "Write Protected"; // No I18N
			break;
		case 32776:
			operationalStatus = "Not Ready"; // No I18N
			break;
		case 32777:
			operationalStatus = "Power Saving Mode"; // No I18N
			break;
		default:
			operationalStatus = "Not Available";
			break;
		}

		return operationalStatus;
	}

	/**
	 * Does a case-sensitive substring test and returns 1 when the text contains Degraded, Error or
	 * Stopped, otherwise 5. For example "Non-Recoverable Error" gives 1, while lower-case
	 * "degraded" or "Stopping" gives 5. A null status is logged and then throws
	 * NullPointerException at indexOf.
	 */
	public static int getDiskSeverityFromStatus(final String status)
	{
		out.info("[SMIDataCollectorHelper.getDiskSeverityFromStatus] Disk Status Description :" + status);
		int severity = 5;
		if (status.indexOf("Degraded") != -1 || status.indexOf("Error") != -1 || status.indexOf("Stopped") != -1)
		{
			severity = 1;
		}

		return severity;
	}

}
