/*
 * Turns numeric strings into scaled, unit-reduced text for display. convertDataToMetric chooses a
 * private converter by matching an identifier constant case-insensitively. Each converter parses
 * the text with Double.valueOf, divides by powers of 1024, or by 1000 for the K/M/B form, and
 * formats the result through roundNumber. A parse failure is logged and the converter returns an
 * empty string, except the GB-to-TB path, which returns its input.
 */
package com.me.opstor.integration.conversion;

import com.me.opstor.common.SANLogger;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Util class for metric conversion.
 * @see #convertDataToMetric(String, String, int)
 */
public class MetricConversionUtil {
	private static SANLogger out = new SANLogger(MetricConversionUtil.class
			.getName());

	// Identifiers of the supported conversions, matched case-insensitively
	// by convertDataToMetric.
	public static final String KILLO_MILLION_BILLION = "k-m-b";
	public static final String BYTES_TO_MB = "bytes-mb";
	public static final String KB_TO_GB = "kb-gb";
	public static final String GB_TO_TB = "gb-tb";
	public static final String BYTES_TO_GB = "bytes-gb";

	/**
	 * An identifier that matches none of the constants returns rawData unchanged and logs nothing.
	 * A null identifier, or null or blank data, also returns rawData, but logs a warning.
	 */
	public static String convertDataToMetric(String rawData,
			String metricToConvert, int roundOfTo) {
		String convertedData = rawData;
		if ((metricToConvert != null) && (rawData != null)
				&& (rawData.trim().length() > 0)) {
			if (metricToConvert.equalsIgnoreCase(BYTES_TO_MB)) {
				convertedData = convertBytesToMegaBytes(rawData, roundOfTo);
			} else if (metricToConvert.equalsIgnoreCase(BYTES_TO_GB)) {
				convertedData = convertBytesToGigaBytes(rawData, roundOfTo);
			} else if (metricToConvert.equalsIgnoreCase(KILLO_MILLION_BILLION)) {
				convertedData = convertDataToUpperUnits(rawData, roundOfTo);
			} else if (metricToConvert.equalsIgnoreCase(KB_TO_GB)) {
				convertedData = convertKBToGB(rawData, roundOfTo);
			} else if (metricToConvert.equalsIgnoreCase(GB_TO_TB)) {
				convertedData = convertGBToTB(rawData, roundOfTo);
			}
		} else {
			out
					.warning("MetricConversionUtil.convertDataToMetric] Not able to convert , Raw Data :"
							+ rawData + " || Metric To convert :" + metricToConvert); // NO
			// I18N
		}
		return convertedData;
	}

	private static String convertDataToUpperUnits(String rawData,
			int roundOfTo) {
		String metricArr[] = { "K", "M", "B" };
		String convertedDataWithUnits = "";
		double convertedDataInDouble = 0;
		try {
			double rawDataInDouble = Double.valueOf(rawData);
			convertedDataInDouble = rawDataInDouble;
			// Values of 1000 or less get no unit and skip roundNumber, so "999" becomes "999.0 "
			// (Double text plus a trailing space).
			if (rawDataInDouble > 1000) {
				int i = 0;
				// Divides by 1000 while the value exceeds 1000, at most three times, and i-1 picks
				// the unit. For example, 2500000 becomes 2500, then 2.5, with i=2, giving "2.5 M".
				// Past billions the value stays large, so 5e12 gives "5,000 B".
				for (i = 0; (i < metricArr.length && convertedDataInDouble > 1000); i++) {
					convertedDataInDouble = convertedDataInDouble / 1000;
				}
				convertedDataWithUnits = roundNumber(convertedDataInDouble,
						roundOfTo)
						+ " " + metricArr[i - 1];
			} else {
				convertedDataWithUnits = convertedDataInDouble + " ";
			}
		} catch (NumberFormatException e) {
			out.throwing(e);
		}
		return convertedDataWithUnits;
	}

	private static String convertBytesToMegaBytes(String bytes,
			int roundOfTo) {
		String mb = "";
		try {
			double bytesInDouble = Double.valueOf(bytes);
			// Uses binary steps, so 5242880 bytes / 1024 / 1024 = 5.0, formatted as "5".
			double mbInDouble = bytesInDouble / 1024 / 1024;
			mb = roundNumber(mbInDouble, roundOfTo);
		} catch (NumberFormatException e) {
			out.throwing(e);
		}
		return mb;
	}

	private static String convertKBToGB(String kBytes, int roundOfTo) {
		String mb = "";
		try {
			double kBytesInDouble = Double.valueOf(kBytes);
			// Two 1024 steps take KB to GB, so 3145728 KB gives "3".
			double gbInDouble = kBytesInDouble / 1024 / 1024;
			mb = roundNumber(gbInDouble, roundOfTo);
		} catch (NumberFormatException e) {
			out.throwing(e);
		}
		return mb;
	}

	private static String convertGBToTB(String gbData, int roundOfTo) {
		out.info("MetricConversionUtil.convertGBToTB] Raw GB data :" + gbData);// NO
		// I18N
		String tb = gbData;
		try {
			if (gbData != null) {
				// Cuts the text at the first 'g' or 'G', so "512 GB" parses as 512 and gives 0.5
				// TB. Any other suffix makes the parse fail, and the original text is returned.
				if (gbData.toLowerCase().indexOf("g") != -1) // To check 'g'
				{
					gbData = gbData.substring(0,
							gbData.toLowerCase().indexOf("g"));
					gbData = gbData.trim();
				}
				out.info("MetricConversionUtil.convertGBToTB] characters removed :"
						+ gbData);// NO I18N
				double gBytesInDouble = Double.valueOf(gbData);
				double tbInDouble = gBytesInDouble / 1024;
				tb = roundNumber(tbInDouble, roundOfTo);
			}
		} catch (NumberFormatException e) {
			out.throwing(e);
		}
		return tb;
	}

	private static String convertBytesToGigaBytes(String bytes, int roundOfTo) {
		String gb = "";
		try {
			double bytesInDouble = Double.valueOf(bytes);
			// Three 1024 steps, so 1073741824 bytes gives "1".
			double gbInDouble = bytesInDouble / 1024 / 1024 / 1024;
			gb = roundNumber(gbInDouble, roundOfTo);
		} catch (NumberFormatException e) {
			out.throwing(e);
		}
		return gb;
	}

	/**
	 * Util method for rounding off a given number to the specified number of
	 * decimal places using the FLOOR (round down) convention - Inputs a double, float, Long, or Int
	 * - Outputs a string containing the number rounded to the specified number of decimal places
	 */
	public static String roundNumber(Number n, int roundOfTo) {
		NumberFormat format = DecimalFormat.getInstance(Locale.US);
		// FLOOR rounds toward negative infinity: 1.239 with 2 digits gives "1.23", and -1.231
		// gives "-1.24". The US locale adds comma grouping, so 1234.5 gives "1,234.5".
		format.setRoundingMode(RoundingMode.FLOOR);
		// A minimum of zero drops trailing zeros, so 5.0 prints as "5".
		format.setMinimumFractionDigits(0);// Number of decimal places to show
		format.setMaximumFractionDigits(roundOfTo);
		return format.format(n);
	}
}
