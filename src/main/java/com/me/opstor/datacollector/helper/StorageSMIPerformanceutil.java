/*
 * Turns cumulative storage counters into per-interval metrics: a rate over time, average read and
 * write sizes, and read, write and cache-hit percentages. Each public compute method checks its
 * arguments and fetches the instance cache. It then subtracts the cached previous readings from
 * the current ones, divides the deltas, and stores the current readings as the next baseline.
 * State lives in one shared singleton, a nested map keyed by moid, monitor name and instance name,
 * with a single timestamp per instance. The first call for a key only seeds the baseline and
 * returns null.
 */
package com.me.opstor.datacollector.helper;

import com.me.opstor.common.SANLogger;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Hashtable;
import java.util.Map;

public class StorageSMIPerformanceutil {
	/**
	 * Keyed by moid; each value maps monitor names to StorageMonitorCache objects, which in turn
	 * map instance names to StorageInstanceCache objects. Entries are added only by updateCache,
	 * and no method here removes them.
	 */
	private Map<Long, StorageSMIPerformanceutil.StoragePerformanceCache> previousDataMap;
	/**
	 * Created lazily by getInstance, so every caller shares one previousDataMap.
	 */
	private static StorageSMIPerformanceutil perfUtil = null;

	/**
	 * These names are the keys under which raw counter values are stored in a
	 * StorageInstanceCache.
	 */
	private static final String TOTAL_IOS = "TotalIOs";
	private static final String READ_IOS = "ReadIOs";
	private static final String WRITE_IOS = "WriteIOs";
	private static final String KBYTES_READ = "KBytesRead";
	private static final String KBYTES_WRITTEN = "KBytesWritten";
	private static final String KBYTES_TRANSFERRED = "KBytesTransferred";
	private static final String WRITEHIT_IOS = "WriteHitIOs";
	private static final String READHIT_IOS = "ReadHitIOs";
	private static final String TOTALHIT_IOS = "TotalHitIOs";
	/**
	 * The same TotalIOs counter is saved under three separate keys so each percentage metric keeps
	 * its own previous value.
	 */
	private static final String TOTAL_IOS_FOR_READ = "TotalIOsForRead";
	private static final String TOTAL_IOS_FOR_WRITE = "TotalIOsForWrite";
	private static final String TOTAL_IOS_FOR_HIT = "TotalIOsForHit";

	private SANLogger out = new SANLogger(StorageSMIPerformanceutil.class.getName());

	private StorageSMIPerformanceutil() {
		this.previousDataMap = new Hashtable();
	}

	/**
	 * The method is synchronized, so two threads calling it for the first time cannot each create
	 * an instance and end up with separate caches.
	 */
	public static synchronized StorageSMIPerformanceutil getInstance() {
		if (perfUtil == null) {
			perfUtil = new StorageSMIPerformanceutil();
		}
		return perfUtil;
	}

	/**
	 * returns the Computed IO Rate for "TotalIOs" Statistics
	 */
	public BigInteger computeTotalIoRate(long moid, String monitorName, BigInteger currentTotalIos, long currentTime,
			String instanceName) {
		// A null instanceName is not tested and makes trim() throw here, outside any try, so the
		// exception reaches the caller.
		if ((monitorName == null) || (monitorName.isEmpty()) || (moid < 0 || (instanceName.trim().isEmpty()))) {
			return null;
		}

		// The same cache object is passed on, so the baseline check and the subtraction in
		// computeTotalRate see one consistent snapshot.
		StorageInstanceCache sic = getInstanceCache(moid, monitorName, instanceName);
		BigInteger result = computeTotalRate(moid, monitorName, currentTotalIos, currentTime, instanceName, sic,
				TOTAL_IOS);
		return result;
	}

	/**
	 * returns the Computed Rate per unit of time for the given Statistics key
	 */
	public BigInteger computeTotalRate(long moid, String monitorName, BigInteger currentValue, long currentTime,
			String instanceName, StorageInstanceCache sic, String statsKey) {
		BigInteger rate = null;
		try {
			// Repeats the outer check because callers may invoke this overload directly with their
			// own cache; inside the try, a null instanceName is logged and null is returned.
			if ((monitorName == null) || (monitorName.isEmpty()) || (moid < 0 || (instanceName.trim().isEmpty()))) {
				return rate;
			}
			// A baseline needs both a stored value for statsKey and an instance time; -1 is
			// treated as no time recorded.
			if ((sic.containsKey(statsKey)) && (sic.getTime() != -1L)) {
				// Counters are cumulative, so the amount for this interval is the current reading
				// minus the stored one.
				BigDecimal deltaTotalIos = new BigDecimal(currentValue).subtract(sic.getBigDecimal(statsKey));
				BigDecimal deltaStatisticsTime = BigDecimal.valueOf(currentTime)
						.subtract(new BigDecimal(sic.getTime()));

				// Both deltas must be strictly positive. A counter that did not move, went
				// backwards, or a time that did not advance gives null instead of a zero or
				// negative rate.
				if ((deltaTotalIos.compareTo(BigDecimal.ZERO) == 1)
						&& (deltaStatisticsTime.compareTo(BigDecimal.ZERO) == 1)) {
					// Division is done to 3 decimals with HALF_UP and then truncated. For example,
					// 700 counted over a time delta of 300 gives 2.333, returned as 2; 200 over
					// 3000 gives 0.067, returned as 0.
					rate = deltaTotalIos.divide(deltaStatisticsTime, 3,

							RoundingMode.HALF_UP).toBigInteger();
				}
			}

			// The update runs even when no rate was produced, so a counter reset becomes the new
			// baseline and the next call can compute again. It passes currentTime explicitly,
			// which moves the shared instance time.
			updateCache(moid, monitorName, instanceName, statsKey, currentValue, currentTime);
		} catch (Exception e) {
			// Any exception is logged and swallowed, and the method returns whatever rate held at
			// that moment, normally null.
			this.out.throwing(e);
		}
		return rate;
	}

	/**
	 * returns the Computed Average Read Size using the Statistics
	 * "KBytesRead", "ReadIOs"
	 */
	public BigInteger computeAverageReadSize(long moid, String monitorName, BigInteger currentkbRead,
			BigInteger currentReadIOs, String instanceName) {
		if ((monitorName == null) || (monitorName.isEmpty()) || (moid < 0 || (instanceName.trim().isEmpty()))) {
			return null;
		}

		StorageInstanceCache sic = getInstanceCache(moid, monitorName, instanceName);
		BigInteger result = computeAverageReadSize(moid, monitorName, currentkbRead, currentReadIOs, instanceName,
				sic);
		return result;
	}

	/**
	 * returns the Computed Average Read Size using the Statistics
	 * "KBytesRead", "ReadIOs"
	 */
	public BigInteger computeAverageReadSize(long moid, String monitorName, BigInteger currentkbRead,
			BigInteger currentReadIOs, String instanceName, StorageInstanceCache sic) {
		BigInteger avgReadVal = null;
		try {
			if ((monitorName == null) || (monitorName.isEmpty()) || (moid < 0 || (instanceName.trim().isEmpty()))) {
				return avgReadVal;
			}
			// The instance time is checked only to detect a missing baseline; this average does
			// not divide by time.
			if ((sic.containsKey(KBYTES_READ)) && (sic.containsKey(READ_IOS)) && (sic.getTime() != -1L)) {
				BigDecimal deltaKbRead = new BigDecimal(currentkbRead).subtract(sic.getBigDecimal(KBYTES_READ));
				BigDecimal deltaReadIos = new BigDecimal(currentReadIOs).subtract(sic.getBigDecimal(READ_IOS));

				// A zero IO delta is excluded here, which also prevents division by zero.
				if ((deltaKbRead.compareTo(BigDecimal.ZERO) == 1) && (deltaReadIos.compareTo(BigDecimal.ZERO) == 1)) {
					// Gives KB per IO for the interval. For example, KB rising 5000 to 5800 while
					// IOs rise 100 to 300 gives 800 / 200 = 4.000, returned as 4.
					avgReadVal = deltaKbRead.divide(deltaReadIos, 3,

							RoundingMode.HALF_UP).toBigInteger();
				}
			}

			// Both counters are stored as soon as they are read, so the next average uses the same
			// interval for KB and IOs. The cache time is stamped only if it was never set.
			updateCache(moid, monitorName, instanceName, KBYTES_READ, currentkbRead);
			updateCache(moid, monitorName, instanceName, READ_IOS, currentReadIOs);
		} catch (Exception e) {
			this.out.throwing(e);
		}
		return avgReadVal;
	}

	/**
	 * returns the Computed Average Write Size using the Statistics
	 * "KBytesWritten", "WriteIOs"
	 */
	public BigInteger computeAverageWriteSize(long moid, String monitorName, BigInteger currentkbWritten,
			BigInteger currentWriteIos, String instanceName) {
		if ((monitorName == null) || (monitorName.isEmpty()) || (moid < 0 || (instanceName.trim().isEmpty()))) {
			return null;
		}

		StorageInstanceCache sic = getInstanceCache(moid, monitorName, instanceName);
		BigInteger result = computeAverageWriteSize(moid, monitorName, currentkbWritten, currentWriteIos, instanceName,
				sic);
		return result;
	}

	/**
	 * returns the Computed Average Write Size using the Statistics
	 * "KBytesWritten", "WriteIOs"
	 */
	public BigInteger computeAverageWriteSize(long moid, String monitorName, BigInteger currentkbWritten,
			BigInteger currentWriteIos, String instanceName, StorageInstanceCache sic) {
		BigInteger avgWrite = null;
		try {
			if ((monitorName == null) || (monitorName.isEmpty()) || (moid < 0 || (instanceName.trim().isEmpty()))) {
				return avgWrite;
			}
			// Same rules as the read average: both keys plus a recorded time must exist before any
			// delta is taken.
			if ((sic.containsKey(KBYTES_WRITTEN)) && (sic.containsKey(WRITE_IOS)) && (sic.getTime() != -1L)) {
				BigDecimal deltaKbWrite = new BigDecimal(currentkbWritten)
						.subtract(sic.getBigDecimal(KBYTES_WRITTEN));
				BigDecimal deltaWriteIos = new BigDecimal(currentWriteIos).subtract(sic.getBigDecimal(WRITE_IOS));

				if ((deltaKbWrite.compareTo(BigDecimal.ZERO) == 1) && (deltaWriteIos.compareTo(BigDecimal.ZERO) == 1)) {
					// For example, 1500 KB over 400 IOs gives 3.750, which truncates to 3.
					avgWrite = deltaKbWrite.divide(deltaWriteIos, 3,

							RoundingMode.HALF_UP)
							.toBigInteger();
				}
			}

			updateCache(moid, monitorName, instanceName, KBYTES_WRITTEN, currentkbWritten);
			updateCache(moid, monitorName, instanceName, WRITE_IOS, currentWriteIos);
		} catch (Exception e) {
			this.out.throwing(e);
		}
		return avgWrite;
	}

	/**
	 * returns the Computed Percentage Read using the Statistics
	 * "ReadIOs","TotalIOs"
	 */
	public BigInteger computePercentRead(long moid, String monitorName, BigInteger currentreadIos,
			BigInteger currenttotalIOs, String instanceName) {
		if ((monitorName == null) || (monitorName.isEmpty()) || (moid < 0 || (instanceName.trim().isEmpty()))) {
			return null;
		}

		StorageInstanceCache sic = getInstanceCache(moid, monitorName, instanceName);
		return computePercentRead(moid, monitorName, currentreadIos, currenttotalIOs, instanceName, sic);
	}

	/**
	 * returns the Computed Percentage Read using the Statistics
	 * "ReadIOs","TotalIOs"
	 */
	public BigInteger computePercentRead(long moid, String monitorName, BigInteger currentreadIos,
			BigInteger currenttotalIOs, String instanceName, StorageInstanceCache sic) {
		BigInteger percentReadVal = null;
		try {
			if ((monitorName == null) || (monitorName.isEmpty()) || (moid < 0 || (instanceName.trim().isEmpty()))) {
				return percentReadVal;
			}
			// Uses TOTAL_IOS_FOR_READ rather than TOTAL_IOS, so the baseline left by
			// computeTotalIoRate is not used here.
			if ((sic.containsKey(READ_IOS)) && (sic.containsKey(TOTAL_IOS_FOR_READ)) && (sic.getTime() != -1L)) {
				BigDecimal deltaReadIos = new BigDecimal(currentreadIos).subtract(sic.getBigDecimal(READ_IOS));
				BigDecimal deltaTotalIos = new BigDecimal(currenttotalIOs).subtract(sic.getBigDecimal(TOTAL_IOS_FOR_READ));

				if ((deltaReadIos.compareTo(BigDecimal.ZERO) == 1) && (deltaTotalIos.compareTo(BigDecimal.ZERO) == 1)) {
					// The ratio is rounded to 3 decimals before multiplying by 100, so precision
					// is 0.1 percent before truncation. For example, 45 reads of 120 IOs gives
					// 0.375, then 37.500, returned as 37.
					percentReadVal = deltaReadIos.divide(deltaTotalIos, 3,

							RoundingMode.HALF_UP)
							.multiply(new BigDecimal("100")).toBigInteger();
				}
			}

			// TotalIOs is kept under a key of its own here, so computePercentWrite,
			// computeTotalPercentHit and computeTotalIoRate on the same instance keep their own
			// baselines.
			updateCache(moid, monitorName, instanceName, READ_IOS, currentreadIos);
			updateCache(moid, monitorName, instanceName, TOTAL_IOS_FOR_READ, currenttotalIOs);
		} catch (Exception e) {
			this.out.throwing(e);
		}
		return percentReadVal;
	}

	/**
	 * returns the Computed Percentage Write using the Statistics
	 * "WriteIOs","TotalIOs"
	 */
	public BigInteger computePercentWrite(long moid, String monitorName, BigInteger currentwriteIos,
			BigInteger currentTotalIOs, String instanceName) {
		if ((monitorName == null) || (monitorName.isEmpty()) || (moid < 0 || (instanceName.trim().isEmpty()))) {
			return null;
		}

		StorageInstanceCache sic = getInstanceCache(moid, monitorName, instanceName);
		return computePercentWrite(moid, monitorName, currentwriteIos, currentTotalIOs, instanceName, sic);
	}

	/**
	 * returns the Computed Percentage Write using the Statistics
	 * "WriteIOs","TotalIOs"
	 */
	public BigInteger computePercentWrite(long moid, String monitorName, BigInteger currentwriteIos,
			BigInteger currentTotalIOs, String instanceName, StorageInstanceCache sic) {
		BigInteger percentWriteVal = null;
		try {
			if ((monitorName == null) || (monitorName.isEmpty()) || (moid < 0 || (instanceName.trim().isEmpty()))) {
				return percentWriteVal;
			}
			// Checks WriteIOs and its own total key; it shares WriteIOs with
			// computeAverageWriteSize, so whichever of the two runs later sees a baseline the
			// other may have just overwritten.
			if ((sic.containsKey(WRITE_IOS)) && (sic.containsKey(TOTAL_IOS_FOR_WRITE)) && (sic.getTime() != -1L)) {
				BigDecimal deltaWriteIos = new BigDecimal(currentwriteIos).subtract(sic.getBigDecimal(WRITE_IOS));
				BigDecimal deltaTotalIos = new BigDecimal(currentTotalIOs).subtract(sic.getBigDecimal(TOTAL_IOS_FOR_WRITE));

				if ((deltaWriteIos.compareTo(BigDecimal.ZERO) == 1)
						&& (deltaTotalIos.compareTo(BigDecimal.ZERO) == 1)) {
					// For example, 30 writes of 120 IOs gives 0.250, then 25.000, returned as 25.
					percentWriteVal = deltaWriteIos.divide(deltaTotalIos, 3,

							RoundingMode.HALF_UP)
							.multiply(new BigDecimal("100")).toBigInteger();
				}
			}

			updateCache(moid, monitorName, instanceName, WRITE_IOS, currentwriteIos);
			updateCache(moid, monitorName, instanceName, TOTAL_IOS_FOR_WRITE, currentTotalIOs);
		} catch (Exception e) {
			this.out.throwing(e);
		}
		return percentWriteVal;
	}

	/**
	 * returns the Computed percent cache total-hit using
	 * "WriteHitIOs","ReadHitIOs","TotalIOs"
	 */
	public BigInteger computeTotalPercentHit(long moid, String monitorName, BigInteger currentWriteHitIos,
			BigInteger currentReadHitIos, BigInteger currentTotalIOs, String instanceName) {
		if ((monitorName == null) || (monitorName.isEmpty()) || (moid < 0 || (instanceName.trim().isEmpty()))) {
			return null;
		}

		StorageInstanceCache sic = getInstanceCache(moid, monitorName, instanceName);
		BigInteger result = computeTotalPercentHit(moid, monitorName, currentWriteHitIos, currentReadHitIos,
				currentTotalIOs, instanceName, sic);
		return result;
	}

	/**
	 * returns the Computed percent cache total-hit using
	 * "WriteHitIOs","ReadHitIOs","TotalIOs"
	 */
	public BigInteger computeTotalPercentHit(long moid, String monitorName, BigInteger currentWriteHitIos,
			BigInteger currentReadHitIos, BigInteger currentTotalIOs, String instanceName, StorageInstanceCache sic) {
		BigInteger percentHitVal = null;
		try {
			if ((monitorName == null) || (monitorName.isEmpty()) || (moid < 0 || (instanceName.trim().isEmpty()))) {
				return percentHitVal;
			}
			// All three counters must already be cached. The first call, or a first call after new
			// keys appear, only seeds the values.
			if ((sic.containsKey(WRITEHIT_IOS)) && (sic.containsKey(READHIT_IOS)) && (sic.containsKey(TOTAL_IOS_FOR_HIT))
					&& (sic.getTime() != -1L)) {
				BigDecimal deltaWriteHitIos = new BigDecimal(currentWriteHitIos)
						.subtract(sic.getBigDecimal(WRITEHIT_IOS));
				BigDecimal deltaReadHitIos = new BigDecimal(currentReadHitIos).subtract(sic.getBigDecimal(READHIT_IOS));
				BigDecimal deltaTotalIos = new BigDecimal(currentTotalIOs).subtract(sic.getBigDecimal(TOTAL_IOS_FOR_HIT));

				// Each of the three deltas must be positive, so an interval with read hits but
				// zero new write hits returns null rather than a read-only percentage.
				if ((deltaWriteHitIos.compareTo(BigDecimal.ZERO) == 1)
						&& (deltaReadHitIos.compareTo(BigDecimal.ZERO) == 1)
						&& (deltaTotalIos.compareTo(BigDecimal.ZERO) == 1)) {
					// Read and write hit deltas are summed before dividing. For example, 30 read
					// hits plus 10 write hits over 80 IOs gives 0.500, returned as 50.
					percentHitVal = deltaReadHitIos.add(deltaWriteHitIos)
							.divide(deltaTotalIos, 3, RoundingMode.HALF_UP)
							.multiply(new BigDecimal("100")).toBigInteger();
				}
			}

			// ReadHitIOs and WriteHitIOs are not shared with any other compute method, so only
			// this method moves their baselines.
			updateCache(moid, monitorName, instanceName, WRITEHIT_IOS, currentWriteHitIos);
			updateCache(moid, monitorName, instanceName, READHIT_IOS, currentReadHitIos);
			updateCache(moid, monitorName, instanceName, TOTAL_IOS_FOR_HIT, currentTotalIOs);
		} catch (Exception e) {
			this.out.throwing(e);
		}
		return percentHitVal;
	}

	/**
	 * Updates the Cache with the given Monitor Name, Instance Name, Counter
	 * Name and corresponding Value, stamped with the current time only if the
	 * instance has no time yet.
	 */

	public synchronized void updateCache(long moid, String monitorName, String instanceName, String statsName,
			Number statsValue) {
		// getInstanceCache does not create entries, so looking up a new instance here leaves the
		// map unchanged until the nested call stores it.
		long time = getInstanceCache(moid, monitorName, instanceName).getTime();
		updateCache(moid, monitorName, instanceName, statsName, statsValue,
				time != -1L ? time : System.currentTimeMillis());
	}

	public synchronized void updateCache(long moid, String monitorName, String instanceName, String statsName,
			Number statsValue, long time) {
		// When the moid is absent, a new StoragePerformanceCache is built and then attached by the
		// final put below.
		StorageSMIPerformanceutil.StoragePerformanceCache spc = this.previousDataMap.containsKey(Long.valueOf(moid))
				? this.previousDataMap.get(Long.valueOf(moid))
				: new StorageSMIPerformanceutil.StoragePerformanceCache();
		StorageMonitorCache smc = spc.get(monitorName);
		// The lookup may return new objects that are not yet attached, so every level is put back
		// below to link them into previousDataMap.
		StorageInstanceCache sic = smc.get(instanceName);

		// One timestamp is kept per instance, not per key, so storing a statistic with an explicit
		// time moves the time base that computeTotalRate subtracts for every key.
		sic.setTime(time);
		// Overwrites any earlier value for statsName; only one previous reading per key is kept.
		sic.put(statsName, statsValue);
		smc.put(instanceName, sic);
		spc.put(monitorName, smc);
		this.previousDataMap.put(Long.valueOf(moid), spc);
	}

	/**
	 * Retrieves the Instance CacheData from the CacheMap using the monitorName
	 * and instanceName
	 */
	public synchronized StorageInstanceCache getInstanceCache(long moid, String monitorName, String instanceName) {
		// An absent moid yields a temporary empty cache that is never stored, so reads do not add
		// entries to the map.
		StorageSMIPerformanceutil.StoragePerformanceCache spc = this.previousDataMap.containsKey(Long.valueOf(moid))
				? this.previousDataMap.get(Long.valueOf(moid))
				: new StorageSMIPerformanceutil.StoragePerformanceCache();

		// StoragePerformanceCache.get returns a new empty monitor cache for an unknown or null
		// name, so the result is never null at this level.
		StorageMonitorCache smc = spc.get(monitorName);
		return smc.get(instanceName);
	}

	/**
	 * Retrieves the monitor CacheData from the CacheMap using the monitorName
	 */
	public synchronized StorageMonitorCache getMonitorCache(long moid, String monitorName) {
		// Like getInstanceCache, this returns an empty unattached cache when the moid or monitor
		// is absent, and changes to that cache are not saved.
		StorageSMIPerformanceutil.StoragePerformanceCache spc = this.previousDataMap.containsKey(Long.valueOf(moid))
				? this.previousDataMap.get(Long.valueOf(moid))
				: new StorageSMIPerformanceutil.StoragePerformanceCache();

		return spc.get(monitorName);
	}

	/**
	 * An inner class that holds the monitor-level map for one moid.
	 */
	class StoragePerformanceCache {
		private Map<String, StorageMonitorCache> monitorCache = new Hashtable();

		StoragePerformanceCache() {
		}

		public synchronized void put(String monitorName, StorageMonitorCache smc) {
			this.monitorCache.put(monitorName, smc);
		}

		/**
		 * For a null or unknown monitorName, get returns a new StorageMonitorCache without storing
		 * it; callers must put it back, as updateCache does, for changes to persist.
		 */
		public synchronized StorageMonitorCache get(String monitorName) {
			StorageMonitorCache smc = null;
			if ((monitorName != null) && (this.monitorCache.containsKey(monitorName))) {
				smc = this.monitorCache.get(monitorName);
			} else {
				smc = new StorageMonitorCache();
			}
			return smc;
		}
	}
}
