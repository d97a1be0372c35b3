/*
 * Computes rate, average size and percentage statistics from cumulative counters by subtracting
 * the sample cached at an earlier poll from the current value. Each compute method reads its
 * earlier samples through StatisticsDaoUtil, keyed by statistic name, instance and a device id. If
 * any sample is missing or blank, it adds a STATSDATA_CACHE row that seeds the current value and
 * returns zero; otherwise it divides the deltas. New rows and cell updates collect in one shared
 * DataObject, stamped with the helper's creation time, and are written to the database only when
 * updateDataObject runs.
 */
package com.me.opstor.datacollector.helper;

import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.statistics.StatisticsDaoUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.wbem.cim.CIMDateTime;

/**
 * One instance holds one pending DataObject and one timestamp, so every row it adds or updates
 * carries the same TTIME and all of them are persisted by a single updateDataObject call.
 */
public class SMISFormulaHelper {

    private static SANLogger out = new SANLogger(SMISFormulaHelper.class.getName());
    private String deviceName;
    /**
     * Source of the earlier samples; getPreviousData returns the stored value as a string, and
     * null or blank means there is none.
     */
    private StatisticsDaoUtil daoUtil = new StatisticsDaoUtil();
    /**
     * Accumulates every seeded row and every cell update made by this helper. Nothing here reaches
     * the database until updateDataObject passes it to DataAccess.update.
     */
    DataObject dataObject = null;
    /**
     * Milliseconds at construction. It is written as TTIME on every row and update, and
     * getTimeInSec falls back to it.
     */
    long ttime;

    /**
     * If DataAccess.constructDataObject throws, the exception is only logged and dataObject stays
     * null; updateDataObject then skips persisting.
     */
    public SMISFormulaHelper(String deviceName) {
        try {
            this.deviceName = deviceName;
            ttime = System.currentTimeMillis();
            dataObject = DataAccess.constructDataObject();
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    public BigInteger computeIoRate(BigInteger totalIos, long statisticsTime, String instance,
            PolledData polledData) {
        out.info("SMISFormulaHelper.computeIoRate|| Total Ios :" + totalIos + " || Statistics Time :" + statisticsTime + " || Instance :" + instance);
        BigInteger ioRateVal = BigInteger.ZERO;
        // This is the only method that checks its inputs up front. A null total, a zero time or a
        // blank instance skips all cache access and returns zero.
        if (totalIos != null && statisticsTime != 0L && instance != null && instance.trim().length() > 0) {
            boolean firstTime = false;
            try {
                Long deviceId = SANDBUtil.getDeviceIdFromMOName(deviceName);
                if (deviceId == null) {
                    // fall back to a default device id
                    deviceId = 1L;
                }
                // Both earlier samples must come from the same cache key (instance plus device
                // id), or the two deltas would not describe the same interval.
                String previousTotalIosValue = daoUtil.getPreviousData("TOTAL_IOS", instance, deviceId);
                String previousTotalIoStatisticsTime = daoUtil.getPreviousData("STATISTIC_TIME", instance, deviceId);
                out.info("SMISFormulaHelper.computerIoRate] previousTotalIosValue ::" + previousTotalIosValue + " ::previousTotalIoStatisticsTime :" + previousTotalIoStatisticsTime);
                // No earlier total means there is nothing to subtract yet. The current total is
                // queued as a seed row, and the call returns zero.
                if (previousTotalIosValue == null
                        || (previousTotalIosValue != null && previousTotalIosValue.trim().length() == 0)) {
                    String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                    Properties columns = new Properties();
                    columns.put("DEVICE_ID", deviceId);
                    columns.put("STATS_NAME", "TOTAL_IOS");
                    columns.put("INSTANCE", instance);
                    // TTIME is the helper's creation time, not the statisticsTime argument, which
                    // is stored as the VALUE of the STATISTIC_TIME row instead.
                    columns.put("TTIME", ttime);
                    columns.put("VALUE", totalIos.toString());
                    out.info("SMISFormulaHelper.computerIoRate] going to add props for STATSDATA_CACHE:" + columns);
                    SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                    firstTime = true;
                }
                if (previousTotalIoStatisticsTime == null
                        || (previousTotalIoStatisticsTime != null && previousTotalIoStatisticsTime.trim().length() == 0)) {
                    String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                    Properties columns = new Properties();
                    columns.put("DEVICE_ID", deviceId);
                    columns.put("STATS_NAME", "STATISTIC_TIME");
                    columns.put("INSTANCE", instance);
                    columns.put("TTIME", ttime);
                    columns.put("VALUE", statisticsTime + "");
                    out.info("SMISFormulaHelper.computerIoRate] going to add props for STATISTIC_TIME in STATSDATA_CACHE:" + columns);
                    SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                    firstTime = true;
                }
                // The rate is computed only when both samples already existed; seeding either one
                // makes this call return zero.
                if (!firstTime) {
                    BigDecimal deltaTotalIos = new BigDecimal(totalIos).subtract(new BigDecimal(previousTotalIosValue));
                    BigDecimal deltaStatisticsTime = BigDecimal.valueOf(statisticsTime).subtract(new BigDecimal(previousTotalIoStatisticsTime));
                    out.info("SMISFormulaHelper.computerIoRate ] deltaTotalIos ::" + deltaTotalIos + "::deltaStatisticsTime :" + deltaStatisticsTime);
                    BigDecimal ioRate = BigDecimal.ZERO;
                    // Equal timestamps give a zero delta, and BigDecimal.divide would throw
                    // ArithmeticException, so the rate stays zero instead.
                    if (deltaStatisticsTime.signum() != 0) {
                        // Example: earlier 1000 I/Os at time 100, now 1700 at 130, so 700 / 30 =
                        // 23.333…, which CEILING at scale 3 rounds to 23.334. The unit of the rate
                        // is whatever unit the caller used for statisticsTime.
                        ioRate = deltaTotalIos.divide(deltaStatisticsTime, 3, RoundingMode.CEILING);
                    }
                    // toBigInteger drops the three decimals toward zero, so 23.334 becomes 23. A
                    // counter that went backwards gives a negative delta and a negative result.
                    ioRateVal = ioRate.toBigInteger();
                }
            } catch (Exception e) {
                out.warning("[SMISFormulaHelper.computerIoRate] Exception while calculating the IoRate : Message :" + e.getMessage());
                out.throwing(e);
            }

        }
        out.info("SMISFormulaHelper.computeIoRate] Io Rate :" + ioRateVal);
        return ioRateVal;
    }

    /**
     * There is no up-front null check here. A null counter makes toString or the BigDecimal
     * constructor throw inside the try block, which logs the error and returns zero.
     */
    public BigInteger computeAverageReadSize(BigInteger kbRead, BigInteger kbReadIos, String instance, PolledData polledData) {
        out.info("SMISFormulaHelper.computeAverageReadSize|| KB Read :" + kbRead + " || KB Read Ios :" + kbReadIos + " || Instance :" + instance);
        boolean firstTime = false;
        BigInteger avgReadVal = BigInteger.ZERO;
        try {
            Long deviceId = SANDBUtil.getDeviceIdFromMOName(deviceName);
            if (deviceId == null) {
                // fall back to a default device id
                deviceId = 1L;
            }
            String previousKbRead = daoUtil.getPreviousData("KB_READ", instance, deviceId);
            // READ_IOS is also seeded by computePercentRead, so calling both for a new instance in
            // one cycle adds a row for that key to the data object twice.
            String previousReadIos = daoUtil.getPreviousData("READ_IOS", instance, deviceId);
            out.info("SMISFormulaHelper.computeAverageReadSize] previousKbRead ::" + previousKbRead + " ::previousReadIos :" + previousReadIos);
            // Each missing sample is seeded on its own, so a call that finds one of the two
            // samples still returns zero and adds only the row that was missing.
            if (previousKbRead == null || (previousKbRead != null && previousKbRead.trim().length() == 0)) {
                String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                Properties columns = new Properties();
                columns.put("DEVICE_ID", deviceId);
                columns.put("STATS_NAME", "KB_READ");
                columns.put("INSTANCE", instance);
                columns.put("VALUE", kbRead.toString());
                columns.put("TTIME", ttime);
                SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                firstTime = true;
            }
            if (previousReadIos == null || (previousReadIos != null && previousReadIos.trim().length() == 0)) {
                String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                Properties columns = new Properties();
                columns.put("DEVICE_ID", deviceId);
                columns.put("STATS_NAME", "READ_IOS");
                columns.put("INSTANCE", instance);
                columns.put("VALUE", kbReadIos.toString());
                columns.put("TTIME", ttime);
                SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                firstTime = true;
            }
            if (!firstTime) {
                BigDecimal deltaKbRead = new BigDecimal(kbRead).subtract(new BigDecimal(previousKbRead));
                BigDecimal deltaReadIos = new BigDecimal(kbReadIos).subtract(new BigDecimal(previousReadIos));
                out.info("SMISFormulaHelper.computeAverageReadSize ] deltaKbRead ::" + deltaKbRead + ":: deltaReadIos :" + deltaReadIos);
                BigDecimal averageReadSize = BigDecimal.ZERO;
                // If no read operations happened between the samples, the average stays zero
                // instead of dividing by zero.
                if (deltaReadIos.signum() != 0) {
                    // Example: KB read goes from 5000 to 5800 and read I/Os from 100 to 300, so
                    // 800 / 200 = 4.000, which returns 4. For 700 / 200 = 3.5, the result 3.500
                    // returns 3.
                    averageReadSize = deltaKbRead.divide(deltaReadIos, 3,
                            RoundingMode.CEILING);
                }
                avgReadVal = averageReadSize.toBigInteger();
            }
        } catch (Exception e) {
            out.warning(
                    "[SMISFormulaHelper.computeAverageReadIoSize] Exception while calculating the average read size : Message :" + e
                            .getMessage());
            out.throwing(e);
        }
        out.info("SMISFormulaHelper.computeAverageReadSize] Average Read Size :" + avgReadVal);
        return avgReadVal;
    }

    /**
     * Follows the same seed-or-difference steps as computeAverageReadSize, using the KB_WRITTEN
     * and WRITE_IOS cache entries.
     */
    public BigInteger computeAverageWriteSize(BigInteger kbWritten, BigInteger writeIos, String instance,
            PolledData polledData) {
        out.info("SMISFormulaHelper.computeAverageWriteSize|| kbWritten :" + kbWritten + " || writeIos :" + writeIos + " || Instance :" + instance);
        boolean firstTime = false;
        BigInteger avgWrite = BigInteger.ZERO;
        try {
            Long deviceId = SANDBUtil.getDeviceIdFromMOName(deviceName);
            if (deviceId == null) {
                // fall back to a default device id
                deviceId = 1L;
            }
            String previousKbWritten = daoUtil.getPreviousData("KB_WRITTEN", instance, deviceId);
            String previousWriteIos = daoUtil.getPreviousData("WRITE_IOS", instance, deviceId);
            out.info("SMISFormulaHelper.computeAverageWriteSize] previousKbWritten ::" + previousKbWritten + " ::previousWriteIos :" + previousWriteIos);
            if (previousKbWritten == null || (previousKbWritten != null && previousKbWritten.trim().length() == 0)) {
                String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                Properties columns = new Properties();
                columns.put("DEVICE_ID", deviceId);
                columns.put("STATS_NAME", "KB_WRITTEN");
                columns.put("INSTANCE", instance);
                columns.put("VALUE", kbWritten.toString());
                columns.put("TTIME", ttime);
                SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                firstTime = true;
            }
            if (previousWriteIos == null || (previousWriteIos != null && previousWriteIos.trim().length() == 0)) {
                String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                Properties columns = new Properties();
                columns.put("DEVICE_ID", deviceId);
                columns.put("STATS_NAME", "WRITE_IOS");
                columns.put("INSTANCE", instance);
                columns.put("VALUE", writeIos.toString());
                columns.put("TTIME", ttime);
                SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                firstTime = true;
            }
            if (!firstTime) {
                BigDecimal deltaKbWrite = new BigDecimal(kbWritten).subtract(new BigDecimal(previousKbWritten));
                BigDecimal deltaWriteIos = new BigDecimal(writeIos).subtract(new BigDecimal(previousWriteIos));
                out.info("SMISFormulaHelper.computeAverageWriteSize ] deltaKbWrite ::" + deltaKbWrite + "::deltaWriteIos :" + deltaWriteIos);
                BigDecimal averageWriteSize = BigDecimal.ZERO;
                // A zero write-I/O delta leaves the average at zero.
                if (deltaWriteIos.signum() != 0) {
                    // Example: 1200 KB written over 400 write I/Os gives 3.000, which returns 3.
                    averageWriteSize = deltaKbWrite.divide(deltaWriteIos, 3, RoundingMode.CEILING);
                }
                avgWrite = averageWriteSize.toBigInteger();
            }
        } catch (Exception e) {
            out.warning("[SMISFormulaHelper.computeAverageWriteSize] Exception while calculating the averageWriteSize : Message :" + e.getMessage());
            out.throwing(e);
        }
        out.info("SMISFormulaHelper.computeAverageWriteSize] Average Write Value :" + avgWrite);
        return avgWrite;
    }

    /**
     * Returns the read share of all I/Os in the interval as a whole percent. It shares its
     * TOTAL_IOS and READ_IOS cache entries with computeIoRate and computeAverageReadSize.
     */
    public BigInteger computePercentRead(BigInteger readIos, BigInteger totalIOs, String instance, PolledData polledData) {
        BigInteger percentReadVal = BigInteger.ZERO;
        out.info("SMISFormulaHelper.computePercentRead|| readIos:" + readIos + " || totalIOs :" + totalIOs + " || Instance :" + instance);
        boolean firstTime = false;
        try {
            Long deviceId = SANDBUtil.getDeviceIdFromMOName(deviceName);
            if (deviceId == null) {
                // fall back to a default device id
                deviceId = 1L;
            }
            String previousReadIos = daoUtil.getPreviousData("READ_IOS", instance, deviceId);
            String previousTotalIos = daoUtil.getPreviousData("TOTAL_IOS", instance, deviceId);
            out.info("SMISFormulaHelper.computePercentRead]previousReadIos ::" + previousReadIos + ":: previousTotalIos :" + previousTotalIos);
            if (previousReadIos == null || (previousReadIos != null && previousReadIos.trim().length() == 0)) {
                String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                Properties columns = new Properties();
                columns.put("DEVICE_ID", deviceId);
                columns.put("STATS_NAME", "READ_IOS");
                columns.put("INSTANCE", instance);
                columns.put("VALUE", readIos.toString());
                columns.put("TTIME", ttime);
                SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                firstTime = true;
            }
            if (previousTotalIos == null || (previousTotalIos != null && previousTotalIos.trim().length() == 0)) {
                String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                Properties columns = new Properties();
                columns.put("DEVICE_ID", deviceId);
                columns.put("STATS_NAME", "TOTAL_IOS");
                columns.put("INSTANCE", instance);
                columns.put("VALUE", totalIOs.toString());
                columns.put("TTIME", ttime);
                SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                firstTime = true;
            }
            if (!firstTime) {
                BigDecimal deltaReadIos = new BigDecimal(readIos).subtract(new BigDecimal(previousReadIos));
                BigDecimal deltaTotalIos = new BigDecimal(totalIOs).subtract(new BigDecimal(previousTotalIos));
                out.info("SMISFormulaHelper.computePercentRead ] deltaReadIos ::" + deltaReadIos + " :: deltaTotalIos :" + deltaTotalIos);
                BigDecimal percentRead = BigDecimal.ZERO;
                if (deltaTotalIos.signum() != 0) {
                    // The ratio is rounded up to three decimals before scaling. For example, 1
                    // read out of 3 total gives 0.334, then 33.400, which returns 33. For 2 out of
                    // 3 it gives 0.667, then 66.700, which returns 66.
                    percentRead = deltaReadIos.divide(deltaTotalIos, 3, RoundingMode.CEILING);
                    percentRead = percentRead.multiply(new BigDecimal("100"));
                }
                percentReadVal = percentRead.toBigInteger();
            }
        } catch (Exception e) {
            out.warning("[SMISFormulaHelper.computePercentRead] Exception while calculating the Percent Read : Message :" + e.getMessage());
            out.throwing(e);
        }
        out.info("[SMISFormulaHelper.computePercentRead] Percent Read Value :" + percentReadVal);
        return percentReadVal;
    }

    /**
     * Unlike the other compute methods, this one keys its cache lookups and seed rows by
     * polledData.getId(), not by the id derived from deviceName. A null polledData throws inside
     * the try block, and the method returns zero.
     */
    public BigInteger computePercentWrite(BigInteger writeIos, BigInteger totalIOs, String instance, PolledData polledData) {
        BigInteger percentWriteVal = BigInteger.ZERO;
        out.info("SMISFormulaHelper.computePercentWrite|| Write Ios:" + writeIos + " || Total Ios :" + totalIOs + " || Instance :" + instance);
        boolean firstTime = false;
        try {
            // Keyed the same way as updatePolledData, which also uses the polled data id as
            // DEVICE_ID.
            String previousWriteIos = daoUtil.getPreviousData("WRITE_IOS", instance, polledData.getId());
            String previousTotalIos = daoUtil.getPreviousData("TOTAL_IOS", instance, polledData.getId());
            out.info("SMISFormulaHelper.computePercentWrite] previousWriteIos ::" + previousWriteIos + " :: previousTotalIos :" + previousTotalIos);
            if (previousWriteIos == null || (previousWriteIos != null && previousWriteIos.trim().length() == 0)) {
                String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                Properties columns = new Properties();
                columns.put("DEVICE_ID", polledData.getId());
                columns.put("STATS_NAME", "WRITE_IOS");
                columns.put("INSTANCE", instance);
                columns.put("VALUE", writeIos.toString());
                columns.put("TTIME", ttime);
                SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                firstTime = true;
            }
            if (previousTotalIos == null || (previousTotalIos != null && previousTotalIos.trim().length() == 0)) {
                String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                Properties columns = new Properties();
                columns.put("DEVICE_ID", polledData.getId());
                columns.put("STATS_NAME", "TOTAL_IOS");
                columns.put("INSTANCE", instance);
                columns.put("VALUE", totalIOs.toString());
                columns.put("TTIME", ttime);
                SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                firstTime = true;
            }
            if (!firstTime) {
                BigDecimal deltaWriteIos = new BigDecimal(writeIos).subtract(new BigDecimal(previousWriteIos));
                BigDecimal deltaTotalIos = new BigDecimal(totalIOs).subtract(new BigDecimal(previousTotalIos));
                BigDecimal percentWrite = BigDecimal.ZERO;
                if (deltaTotalIos.signum() != 0) {
                    percentWrite = deltaWriteIos.divide(deltaTotalIos, 3, RoundingMode.CEILING);
                }
                // Multiplying outside the zero check has no effect when the delta is zero, because
                // zero times 100 stays zero.
                percentWrite = percentWrite.multiply(new BigDecimal("100"));
                // Example: 150 writes out of 600 total I/Os gives 0.250, then 25.000, which
                // returns 25.
                percentWriteVal = percentWrite.toBigInteger();
            }
        } catch (Exception e) {
            out.warning("[SMISFormulaHelper.computePercentWrite] Exception while calculating the percentWrite : Message :" + e.getMessage());
            out.throwing(e);
        }
        out.info("SMISFormulaHelper.computePercentWrite] Percent Write Value :" + percentWriteVal);
        return percentWriteVal;
    }

    /**
     * Needs three earlier samples. Any missing one is seeded, and the call returns zero.
     */
    public BigInteger computePercentHit(BigInteger writeHitIos, BigInteger readHitIos, BigInteger totalIOs, String instance,
            PolledData totalIOPd) {
        out.info("SMISFormulaHelper.computePercentHit|| Write Ios:" + writeHitIos + " || Total Ios :" + totalIOs + " || Instance :" + instance + " || readHitIos:" + readHitIos);
        BigInteger percentHitVal = BigInteger.ZERO;
        boolean firstTime = false;
        try {
            Long deviceId = SANDBUtil.getDeviceIdFromMOName(deviceName);
            if (deviceId == null) {
                // fall back to a default device id
                deviceId = 1L;
            }
            String previousWriteHitIos = daoUtil.getPreviousData("WRITE_HIT_IOS", instance, deviceId);
            String previousReadHitIos = daoUtil.getPreviousData("READ_HIT_IOS", instance, deviceId);
            String previousTotalIos = daoUtil.getPreviousData("TOTAL_IOS", instance, deviceId);
            out.info("SMISFormulaHelper.computePercentHit] previousWriteHitIos::" + previousWriteHitIos + " previousReadHitIos ::" + previousReadHitIos + "::previousTotalIos :" + previousTotalIos);
            // Any missing cached sample marks this as a first call and is seeded for the next poll.
            if (previousWriteHitIos == null || (previousWriteHitIos != null && previousWriteHitIos.trim().length() == 0)) {
                String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                Properties columns = new Properties();
                columns.put("DEVICE_ID", deviceId);
                columns.put("STATS_NAME", "WRITE_HIT_IOS");
                columns.put("INSTANCE", instance);
                columns.put("VALUE", writeHitIos.toString());
                columns.put("TTIME", ttime);
                SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                firstTime = true;
            }
            if (previousReadHitIos == null || (previousReadHitIos != null && previousReadHitIos.trim().length() == 0)) {
                String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                Properties columns = new Properties();
                columns.put("DEVICE_ID", deviceId);
                columns.put("STATS_NAME", "READ_HIT_IOS");
                columns.put("INSTANCE", instance);
                columns.put("VALUE", readHitIos.toString());
                columns.put("TTIME", ttime);
                SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                firstTime = true;
            }
            if (previousTotalIos == null || (previousTotalIos != null && previousTotalIos.trim().length() == 0)) {
                String names[] = { "DEVICE_ID", "STATS_NAME", "INSTANCE", "VALUE", "TTIME" };
                Properties columns = new Properties();
                columns.put("DEVICE_ID", deviceId);
                columns.put("STATS_NAME", "TOTAL_IOS");
                columns.put("INSTANCE", instance);
                columns.put("VALUE", totalIOs.toString());
                columns.put("TTIME", ttime);
                SANDBUtil.addRow(dataObject, "STATSDATA_CACHE", names, columns);
                firstTime = true;
            }
            if (!firstTime) {
                BigDecimal deltaWriteHitIos = new BigDecimal(writeHitIos).subtract(new BigDecimal(previousWriteHitIos));
                BigDecimal deltaReadHitIos = new BigDecimal(readHitIos).subtract(new BigDecimal(previousReadHitIos));
                BigDecimal deltaTotalIos = new BigDecimal(totalIOs).subtract(new BigDecimal(previousTotalIos));
                out.info("SMISFormulaHelper.computePercentHit ] deltaWriteIos ::" + deltaWriteHitIos + " ::deltaReadHitIos  ::" + deltaReadHitIos + "::deltaTotalIos :" + deltaTotalIos);
                BigDecimal percentHit = BigDecimal.ZERO;
                if (deltaTotalIos.signum() != 0) {
                    // Read and write hits are summed before dividing. For example, 300 read hits
                    // plus 200 write hits over 1000 total gives 0.500, then 50.000, which returns
                    // 50.
                    percentHit = deltaReadHitIos.add(deltaWriteHitIos);
                    percentHit = percentHit.divide(deltaTotalIos, 3, RoundingMode.CEILING);
                    percentHit = percentHit.multiply(new BigDecimal("100"));
                }
                percentHitVal = percentHit.toBigInteger();
            }
        } catch (Exception e) {
            out.warning("[SMISFormulaHelper.computePercentHit] Exception while calculating the percentHit : Message :" + e.getMessage());
            out.throwing(e);
        }
        out.info("SMISFormulaHelper.computePercentHit] Percent Hit Value :" + percentHitVal);
        return percentHitVal;
    }

    /**
     * Rewrites VALUE and TTIME of existing cache rows in the pending data object. The key is the
     * polled data id, the instance and the statistic name of each map entry.
     */
    public void updatePolledData(String deviceName, String instance, Map<String, String> polledDataMap, PolledData polledData) {
        out.info("SMISFormulaHelper.updatePolledData] Updating the cache table : Instance :" + instance + "Property :" + polledDataMap);
        MODBUtil.getInstance().getMoID(deviceName);
        // One key table is reused for every entry; DEVICE_ID and INSTANCE stay fixed while
        // STATS_NAME is replaced on each pass.
        Hashtable keyColumns = new Hashtable();
        // DEVICE_ID here is the polled data id, so it matches rows keyed by polled data id, such
        // as those computePercentWrite uses.
        keyColumns.put("DEVICE_ID", polledData.getId());
        keyColumns.put("INSTANCE", instance);
        for (Map.Entry<String, String> keyValue : polledDataMap.entrySet()) {
            // Each entry has its own try block, so a failure to update one statistic is logged and
            // the loop goes on with the rest.
            try {
                // Each map entry writes its value to the row of its own statistic name.
                keyColumns.put("STATS_NAME", keyValue.getKey());
                // The change is made only in the pending data object; updateDataObject must run
                // afterward to persist it.
                SANDBUtil.updateCellValueBasedOnDeviceId(dataObject, keyColumns, "STATSDATA_CACHE", "VALUE", keyValue.getValue());
                // TTIME is refreshed to the helper's creation time along with the new value.
                SANDBUtil.updateCellValueBasedOnDeviceId(dataObject, keyColumns, "STATSDATA_CACHE", "TTIME",
                        ttime);
            } catch (Exception e) {
                out.warning(
                        "SMISFormulaHelper.updatePolledData] Exception while updating the stats value in the cache table for :" + keyValue
                                .getKey() + " || Value :" + keyValue.getValue());
                out.throwing(e);
            }
        }
    }

    /**
     * Parses a CIM datetime string into epoch seconds. A null, blank or unparseable string falls
     * back to the helper's creation time, so the method returns a time in every case where parsing
     * does not throw an exception other than IllegalArgumentException.
     */
    public long getTimeInSec(String statisticTime) {
        long statisticsTimeInMilliSec = 0;
        if (statisticTime != null && statisticTime.trim().length() > 0) {
            try {
                // Only IllegalArgumentException is caught. On that exception the value stays 0 and
                // the fallback below applies.
                statisticsTimeInMilliSec = new CIMDateTime(statisticTime).getCalendar().getTimeInMillis();
            } catch (IllegalArgumentException e) {
                out.warning("[SMISFormulaHelper.getTimeInSec] Exception while getting the long value from the CIMDate String :: StatisticsString : " + statisticTime);
            }
        }
        // Zero covers both the no-input and the parse-failure cases; a string that parses to
        // exactly epoch zero also falls back to the helper's creation time.
        if (statisticsTimeInMilliSec == 0L) {
            statisticsTimeInMilliSec = ttime;
        }
        // Whole seconds, truncated: for example 5999 ms becomes 5.
        long timeInSec = TimeUnit.MILLISECONDS.toSeconds(statisticsTimeInMilliSec);
        out.info("[SMISFormulaHelper.getTimeInSec]  Statistics Time in Seconds : " + timeInSec);
        return timeInSec;
    }

    /**
     * Persists everything that was seeded or updated, then passes the same data object to
     * MonitorNotifier. If DataAccess.update throws, the notification is skipped and the exception
     * is only logged.
     */
    public void updateDataObject() {
        try {
            if (dataObject != null) {
                DataAccess.update(dataObject);
                MonitorNotifier.sendData(dataObject, 376, 1, 2);
            }
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Turns a string counter into a BigInteger after trimming it. For example, " 42 " gives 42.
     */
    public BigInteger getBigIntValueFromString(String value) {
        BigInteger numericValue = null;
        try {
            // A null or blank string returns null with a warning. computeIoRate turns a null total
            // into a zero result, and the other compute methods return zero through their catch
            // blocks.
            if (value != null && value.trim().length() > 0) {
                numericValue = new BigInteger(value.trim());
            } else {
                out.warning("SMISFormulaHelper.getBigIntValueFromString] Not a valid number :" + value);
            }
        } catch (NumberFormatException e) {
            out.warning("SMISFormulaHelper.getBigIntValueFromString] Exception while converting the string to number :" + value);
        }
        return numericValue;
    }

}
