package com.me.opstor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Capacity conversions with binary units (1 GB = 1024 MB, 1 TB = 1024 GB). GB and TB results are
 * cut, not rounded, to three decimals, as in the other utils. Text that is not a number throws
 * NumberFormatException.
 */
public class SANCapacityUtil {

    private static final double KB = 1024.0;
    private static final double GB_IN_BYTES = KB * KB * KB;
    private static final double TB_IN_BYTES = GB_IN_BYTES * KB;

    /**
     * A value with a T or G unit, e.g. "1.5T", "20.25G" or "3 TB", to bytes; a value without
     * one of these units is taken as bytes.
     */
    public static double convertCapacityToBytes(String capacity) {
        String value = capacity.trim().toUpperCase();
        double factor = 1;
        int unitIndex = value.indexOf("T");
        // T is tested before G, so "3 TB" uses the TB factor. "1.5T" gives 1.5 × 1024^4 =
        // 1649267441664 bytes, and "20G" gives 21474836480.
        if (unitIndex != -1) {
            factor = TB_IN_BYTES;
        } else {
            unitIndex = value.indexOf("G");
            if (unitIndex != -1) {
                factor = GB_IN_BYTES;
            }
        }
        if (unitIndex != -1) {
            value = value.substring(0, unitIndex).trim();
        }
        return Double.parseDouble(value) * factor;
    }

    public static double convertCapacityInBytesToGB(String capacityInBytes) {
        return truncate(Double.parseDouble(capacityInBytes.trim()) / GB_IN_BYTES);
    }

    public static double convertCapacityInBytesToTB(String capacityInBytes) {
        return truncate(Double.parseDouble(capacityInBytes.trim()) / TB_IN_BYTES);
    }

    public static double convertCapacityInTBToGB(String capacityInTB) {
        return truncate(Double.parseDouble(capacityInTB.trim()) * KB);
    }

    /**
     * Whole GB are kept before dividing, as in SmCliInfo: 1536.9 gives 1.5.
     */
    public static double convertCapacityInGBToTB(double capacityInGB) {
        long wholeGB = (long) capacityInGB;
        return truncate(wholeGB / KB);
    }

    /**
     * A fraction such as "0.4567" to a percentage, 45.67 (cut to two decimals).
     */
    public static double convertDecimalToPercentage(String value) {
        // BigDecimal keeps the decimal digits exact. In double, 0.29 × 100 is 28.999999999999996,
        // which would cut to 28.99 instead of 29.0.
        return new BigDecimal(value.trim()).movePointRight(2).setScale(2, RoundingMode.DOWN).doubleValue();
    }

    private static double truncate(double value) {
        // The long cast cuts toward zero: 1.23456 gives 1.234 and -1.23456 gives -1.234.
        return ((long) (value * 1000)) / 1000.0;
    }
}
