package com.me.opstor.utils.statistics;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Unit conversions treat K, M and G as powers of 1000 for rates, while the IOPS and throughput
 * helpers divide by 1024.
 */
public class PerformanceFormulaHelper {

	/**
	 * Bits to bytes only, so 800 Kbps gives 100 KBps.
	 */
	public static double kbpsToKBps(double kbps) throws Exception {
		return kbps / 8;
	}

	/**
	 * 1 Kbps = 0.000125 MBps
	 */
	public static double kbpsToMBps(double kbps) throws Exception {
		return kbps / 8000;
	}

	/**
	 * 1 Kbps = 0.000000125 GBps
	 */
	public static double kbpsToGBps(double kbps) throws Exception {
		return kbps / 8000000;
	}

	/**
	 * 1 Gbps = 0.125 GBps
	 */
	public static double gbpsToGBps(double gbps) throws Exception {
		return gbps / 8;
	}

	/**
	 * 1 Gbps = 125 MBps
	 */
	public static double gbpsToMBps(double gbps) throws Exception {
		return gbps * 125;
	}

	/**
	 * 1 Gbps = 125000 KBps
	 */
	public static double gbpsToKBps(double gbps) throws Exception {
		return gbps * 125000;
	}

	/**
	 * 1 Mbps = 0.000125 GBps
	 */
	public static double mbpsToGBps(double mbps) throws Exception {
		return mbps / 8000;
	}

	/**
	 * 1 Mbps = 0.125 MBps
	 */
	public static double mbpsToMBps(double mbps) throws Exception {
		return mbps / 8;
	}

	/**
	 * 1 Mbps = 125 KBps
	 */
	public static double mbpsToKBps(double mbps) throws Exception {
		return mbps * 125;
	}

	/**
	 * 1000 MBps = 1 GBps
	 */
	public static double MBpsToGBps(double mbps) throws Exception {
		return mbps / 1000;
	}

	/**
	 * 
	 * Function to calculate the number of IOPS based on the throughput rate and
	 * the average time taken to read/write a block of data
	 * 
	 * 1 - Disk throughput 2 - Average disk speed which is the summation of
	 * average seek time, average rotational latency, and average data transfer
	 * rate
	 * 
	 * @param totalMBPerSec
	 * @param diskSpeed
	 * @return ioPerSec
	 */
	public static double MBpsToIOPS(double totalMBPerSec, double diskSpeed)
			throws Exception {
		// Example: 10 MBps with diskSpeed 5 gives 10 / 5 * 1024 = 2048; a zero diskSpeed gives
		// infinity, not an exception.
		return totalMBPerSec / diskSpeed * 1024;
	}

	/**
	 * Throughput in MBps from the IOPS and the disk speed
	 */
	public static double IOPSToMBps(double ioPS, double diskSpeed)
			throws Exception {
		return (ioPS * diskSpeed) / 1024;

	}

	/**
	 * 
	 * On average, the rotational latency (ms) is half of one revolution:
	 * 
	 * averageRotationalLatency = ((60 * 1,000) / RPM) / 2 = 30,000 / RPM
	 * 
	 * @param spindelRPM
	 */
	public static double averageRotationalLatency(double spindelRPM)
			throws Exception {
		// 500 / (RPM / 60) is half a revolution in milliseconds, e.g. 7200 RPM gives 500 / 120 =
		// 4.17 ms, the same as 30000 / RPM.
		return (500) / (spindelRPM / 60);
	}

	/**
	 * 
	 * Calculating IOPs
	 * 
	 * ((Average Read Seek Time (ms) + Average Write Seek Time (ms))/2) +
	 * Average Latency (ms) = Average Access Time (ms)
	 * 
	 * 1000ms per second / Average Access Time (ms) = IOPs
	 * 
	 * @param averageReadSeekTime
	 * @param averageWriteSeekTime
	 * @param rPM
	 */
	public static double calculateDiskIOPS(double averageReadSeekTime,
			double averageWriteSeekTime, double rPM) throws Exception {
		return calculateDiskioPS(averageReadSeekTime, averageWriteSeekTime,
				averageRotationalLatency(rPM));
	}

	public static double calculateDiskioPS(double averageReadSeekTime,
			double averageWriteSeekTime, double rpmLatency) throws Exception {
		// Example: seeks of 8 and 10 ms with 4 ms latency give 1000 / (9 + 4) = about 76.9 IOPS.
		return 1000 / (((averageReadSeekTime + averageWriteSeekTime) / 2) + rpmLatency);
	}

	/**
	 * 
	 * Finding IO per Second from the throughputInKBperSec and the block size
	 * 
	 * @param throughputInKBperSec
	 * @param blocksizeInKBperIO
	 */
	public static double calculateioPS(double throughputInKBperSec,
			double blocksizeInKBperIO) throws Exception {
		return throughputInKBperSec / blocksizeInKBperIO;
	}

	/**
	 * 
	 * Finding the throughput in KB/sec from the IOPerSec
	 * 
	 * @param ioPerSec
	 * @param blocksizeInKBperIO
	 */
	public static double calculateThroughPutInKBperSec(double ioPerSec,
			double blocksizeInKBperIO) throws Exception {

		return ioPerSec * blocksizeInKBperIO;
	}

	/**
	 * 
	 * Finding the throughput in MB/sec from the IOPerSec
	 * 
	 * @param ioPerSec
	 * @param blocksizeInKBperIO
	 */

	public static double calculateThroughPutInMBperSec(double ioPerSec,
			double blocksizeInKBperIO) throws Exception {
		return (ioPerSec * blocksizeInKBperIO) / 1024;
	}

	/**
	 * @param totalHits
	 * @param totalMiss
	 * @return hit percentage
	 */
	public static double cacheHitRatio(double totalHits, double totalMiss) {
		// Both counts zero give NaN, since there is no zero guard here.
		return (totalHits / (totalHits + totalMiss)) * 100;
	}

	private static boolean isNull(String value) {
		return value == null || value.trim().isEmpty();
	}
	
	public static double calculateReadWritePercent(long readOrWriteIO, long totalIO) {
		if (totalIO==0) return 0;
		return ((double) readOrWriteIO / totalIO) * 100;
	}
	
	public static double calculateReadWriteAverageSize(long kbReadOrWrite,long readIOOrWriteIO) {
		if (readIOOrWriteIO==0) return 0;
		// Divided as double, so 10 KB over 4 IOs gives 2.5.
		return ((double) kbReadOrWrite / readIOOrWriteIO);
	}
	
	public static double calculatePercentHit(long readHitsIo,long writeHitsIo,long totalIO) {
		if (totalIO==0) return 0;
		return ((double) (readHitsIo + writeHitsIo) / totalIO) * 100;
	}
	public static double calculateHitRatio(long hitIO,long rwtIO) {
		if (rwtIO==0) return 0;
		// Returns a fraction from 0 to 1, not a percentage like the methods above.
		return ((double) hitIO / rwtIO);
	}
	
	public BigDecimal calculateUtilization(BigInteger value, BigInteger totalValue){
		return calculateUtilization(value, totalValue, 2);
	}
	
    public BigDecimal calculateUtilization(BigInteger value, BigInteger totalValue, int decimalPoint) {
        // A total below one yields zero; the full value is compared, so very large totals are kept.
        if (totalValue == null || totalValue.compareTo(BigInteger.ONE) < 0) {
            return BigDecimal.ZERO ;
        }
        if (value == null || value.compareTo(BigInteger.ONE) < 0) {
            value = BigInteger.ZERO;
        }
        BigDecimal product = new BigDecimal("100");
        // Example: 1 of 3 at two decimals gives 100 / 3 = 33.33, rounded half-even.
        return new BigDecimal(value).multiply(product).divide(new BigDecimal(totalValue), decimalPoint, BigDecimal.ROUND_HALF_EVEN);
    }

	public Double calculateUtilization(Double value, Double totalValue) {
		try {
			if ((totalValue == null) || (value == null)) {
				return 0.0D;
			}
			if (totalValue <= 0.0D) {
				return 0.0D;
			}
			double toRet = value * 100.0D / totalValue;
			// Going through the decimal string makes HALF_UP round on the printed value, e.g.
			// 33.335 becomes 33.34.
			BigDecimal bg = new BigDecimal(toRet + "").setScale(2,
					RoundingMode.HALF_UP);

			return Double.valueOf(bg.doubleValue());
		} catch (Exception e) {
		}
		return 0.0D;
	}

	public double calculateUtilization(Long value, Long totalValue) {
		if ((totalValue == null) || (value == null))
			return 0.0D;
		if (totalValue.longValue() <= 0L) {
			return 0.0D;
		}
		// Integer division truncates, so 1 of 3 gives 33.0.
		return value.longValue() * 100L / totalValue.longValue();
	}

	public static long gbToBytes(double gbValue) {
		if (gbValue <= 0d) {
			return 0l;
		}
		// Binary gigabytes: 1.5 GB gives 1610612736 bytes.
		return (long) ((gbValue) * 1073741824);
	}
	
	/**
	 * Expects "<number> <unit>", e.g. "2 TB"; a string without a space throws, and an unknown unit
	 * returns 0.
	 */
	public static double getBytes(String capacity) {
		double bytes = 0.0;
		if (capacity != null) {
			capacity = capacity.toLowerCase();
			String unit = capacity.split(" ")[1];
			double value = Double.parseDouble(capacity.split(" ")[0]);
			// Because "pib" does not contain "pb", the binary branches are reached only for the iB
			// spellings; decimal units are checked first.
			if (unit.contains("pb")) {
				bytes = value * 1000 * 1000 * 1000 * 1000 * 1000;
			} else if (unit.contains("pib")) {
				bytes = value * 1024 * 1024 * 1024 * 1024 * 1024;
			} else if (unit.contains("tb")) {
				bytes = value * 1000 * 1000 * 1000 * 1000;
			} else if (unit.contains("tib")) {
				bytes = value * 1024 * 1024 * 1024 * 1024;
			} else if (unit.contains("gb")) {
				bytes = value * 1000 * 1000 * 1000;
			} else if (unit.contains("gib")) {
				bytes = value * 1024 * 1024 * 1024;
			} else if (unit.contains("mb")) {
				bytes = value * 1000 * 1000;
			} else if (unit.contains("mib")) {
				bytes = value * 1024 * 1024;
			} else if (unit.contains("kb")) {
				bytes = value * 1000;
			} else if (unit.contains("kib")) {
				bytes = value * 1024;
			}
		}
		return bytes;
	}
}
