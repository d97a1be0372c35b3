/*
 * Turns a batch of polled-data definitions for one storage device into stored performance values,
 * along two paths that handlePollData picks by device type. For the VNX-File type,
 * pollingForVNXFile hands the batch to a CLI utility built from stored credentials, then persists
 * and forwards that utility's data object. For other types, pollingForCelerra reads sizes already
 * gathered in an EMCVNXFileInfo and picks a value per file system or volume by matching the
 * polled-data name. It passes each value through callAppropriateHandler to the counter or
 * expression logic, which write into one CollectedInfo handed to StoreData at the end. Previous
 * readings used for deltas live in the static lastValuesTable, keyed by polled-data key and then
 * instance, so they outlive each instance of this class.
 */
package com.me.opstor.performance;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.ExpressionParser;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.StoreData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.EMCVNXFileInfo;
import com.me.opstor.utils.EMCVNXFileUtils;
import com.me.opstor.utils.cli.EMCVNXFileUtil;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class EMCVNXFilePoll {
    public static SANLogger out = new SANLogger(EMCVNXFilePoll.class.getName());
    /**
     * collinfo and timeVal are set only by pollingForCelerra, and the counter and expression
     * handlers read both, so those handlers must run after it within the same poll.
     */
    private CollectedInfo collinfo = null;
    /**
     * Static, so shared by every instance: maps a polled-data key (or key:OID for expression
     * variables) to a table from instance name to that instance's last reading, stored as a
     * string.
     */
    static Hashtable lastValuesTable = new Hashtable();
    long timeVal;
    private String moType = null;

    /**
     * Must be called before handlePollData, because the type decides which polling path runs.
     */
    public void setType(String typ) {
        moType = typ;

    }

    public void handlePollData(ManagedObject mo, String agent, long time, EMCVNXFileInfo vnxFile, Vector pdatas) {
        // Exact, case-sensitive match; any other value, including null, takes the Celerra path,
        // which needs a non-null vnxFile to read its lists.
        if (moType != null && moType.equals("EMC VNX-FILE")) {
            pollingForVNXFile(mo, agent, time, pdatas);
        } else {
            pollingForCelerra(mo, agent, time, vnxFile, pdatas);
        }
    }

    public void pollingForVNXFile(ManagedObject mo, String agent, long time, Vector pdatas) {
        try {
            String moName = mo.getName();
            long deviceId = mo.getMoID();
            DataObject dataObject = DataAccess.constructDataObject();
            Properties credentialProps = CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(deviceId);
            String ipAddress = null;
            try {
                // The address from stored credentials wins, and the managed object's own address
                // is the fallback. If mo is not a TopoObject, the cast throws, the exception is
                // swallowed, and the null check below ends the poll.
                ipAddress = credentialProps.getProperty("ipAddress") == null ? ((TopoObject) mo).getIpAddress() : credentialProps.getProperty("ipAddress");
            } catch (Exception e) {
            }
            if (ipAddress == null) {
                out.info("IpAddress is null");
                return;
            }
            // The utility receives these properties in getInstance, so all of them must be set
            // before that call.
            credentialProps.setProperty("ipAddress", ipAddress);
            credentialProps.setProperty("type","EMC VNX-File");
            credentialProps.setProperty("modelId","53");
            credentialProps.setProperty("moName",moName);
            credentialProps.setProperty("moid",String.valueOf(mo.getMoID()));
            credentialProps.setProperty("requestTimeOut","50000");
            EMCVNXFileUtil cliUtil = EMCVNXFileUtil.getInstance(credentialProps, dataObject);
            cliUtil.statisticsUtil = new StatisticsPollUtil("53", "STATS_VNX FILE");
            cliUtil.getPerformanceMonitors(pdatas, null);
            // Persist the collected rows, then forward the same data object; a failure in any step
            // is logged and drops this poll.
            DataAccess.update(cliUtil.dataObject);
            MonitorNotifier.sendData(cliUtil.dataObject, 376, 1, 2);

        } catch (Exception e) {
            out.throwing(e);
            out.info("Exception while polling data for EMC VNX FILE... Error : " + e.getMessage());
        }
    }

    public void pollingForCelerra(ManagedObject mo, String agent, long time, EMCVNXFileInfo vnxFile, Vector pdatas) {
        try {
            timeVal = time;
            Enumeration elements;
            PolledData pd;
            // A fresh CollectedInfo for each call gathers every value and first-poll marker, and
            // StoreData stores it once, after the loop.
            collinfo = new CollectedInfo();
            collinfo.setAgent(agent.toLowerCase());
            collinfo.setTime(timeVal);
            elements = pdatas.elements();
            while (elements.hasMoreElements()) {
                pd = (PolledData) elements.nextElement();
                // The handlers below set one value per instance (file system or volume name) on
                // this copy of the polled data's id and properties.
                MultiplePolledData mpd = new MultiplePolledData();
                mpd.setId(pd.getId());
                mpd.setProperties(pd.getProperties());
                
                out.info("[EMCVNXFilePoll - handlePolledData ] BEFORE Processing PolledData : " + mpd.getProperties());

                if (mpd.getActive() == false) {

                    continue;
                }

                String pdName = mpd.getName();

                boolean isExpr = false;
                // An OID that parses as an expression sends each value to getValuesForEval instead
                // of handleCounter.
                if (eParser.getIsExpression(mpd.getOid())) {
                    isExpr = true;
                }


                out.info("[EMCVNXFilePoll - handlePolledData ]  Polled Data Name :" + pdName);
                // Matching is by substring: a name containing FS_ goes to the file-system loop,
                // one containing Volume_ but not FS_ goes to the volume loop, and any other name
                // records nothing.
                if (pdName.indexOf("FS_") != -1) {
                    for (EMCVNXFileInfo.EMCVNXFileSystem fileSystem : vnxFile.fileSystemList) {
                        String key = fileSystem.getFileSystemName();
                        // -99 means no metric name matched or the needed size was null, and such
                        // instances are skipped. values stays null, so for an expression OID
                        // callAppropriateHandler records nothing.
                        long value = -99;
                        String []values = null;
                        if(pdName.indexOf("EMCVNXFile_FS_Utilization") != -1) {
                           // EMCVNXFileUtils.calculatePercentage derives the percentage from the
                           // total and used size, and the result is truncated to a long.
                           value = EMCVNXFileUtils.calculatePercentage(fileSystem.getFsTotalSize(), fileSystem.getFsUsedSize()).longValue();
                           out.info(new StringBuilder().append("[EMCVNXFilePoll - handlePolledData ] File System Used Percentage :").append(value).toString());
                        } else if(pdName.indexOf("EMCVNXFile_FS_UsedCapacity") != -1 && fileSystem.getFsUsedSize() != null) {
                            value = Long.valueOf(fileSystem.getFsUsedSize());
                        }  else if(pdName.indexOf("EMCVNXFile_FS_AvailableCapacity") != -1 && fileSystem.getFsAvailSize() != null) {
                            value = Long.valueOf(fileSystem.getFsAvailSize());
                        }  else if(pdName.indexOf("EMCVNXFile_FS_TotalCapacity") != -1 && fileSystem.getFsTotalSize() != null) {
                            value = Long.valueOf(fileSystem.getFsTotalSize());
                        } 
                        if(value != -99){
                            callAppropriateHandler(isExpr, key, mpd, values, value);
                        }
                    }
                } else if (pdName.indexOf("Volume_") != -1) {
                    for (EMCVNXFileInfo.EMCVNXFileVolume volume : vnxFile.volumeList) {
                        String key = volume.getVolumeName();
                         long value = -99;
                        String []values = null;
                        if(pdName.indexOf("EMCVNXFile_Volume_Utilization") != -1) {
                           value = EMCVNXFileUtils.calculatePercentage(volume.getTotalSpace(), volume.getUsedSpace()).longValue();
                           out.info(new StringBuilder().append("[EMCVNXFilePoll - handlePolledData ] Volume Used Percentage :").append(value).toString());
                        } else if(pdName.indexOf("EMCVNXFile_Volume_UsedCapacity") != -1 && volume.getUsedSpace() != null) {
                            value = Long.valueOf(volume.getUsedSpace());
                        }  else if(pdName.indexOf("EMCVNXFile_Volume_AvailableCapacity") != -1 && volume.getAvailSpace() != null) {
                            value = Long.valueOf(volume.getAvailSpace());
                        }  else if(pdName.indexOf("EMCVNXFile_Volume_TotalCapacity") != -1 && volume.getTotalSpace() != null) {
                            value = Long.valueOf(volume.getTotalSpace());
                        } 
                        if(value != -99){
                            callAppropriateHandler(isExpr, key, mpd, values, value);
                        }
                    }
                }
            }
            // Reached only when no exception occurred in the loop; otherwise the catch below logs
            // it, and nothing from this batch is stored.
            new StoreData(collinfo);
        } catch (Exception e) {
            out.throwing(e);
            out.warning(new StringBuilder().append("[EMCVNXFilePoll - handlePolledData ]  Exception while handing the polled data : Message :").append(e.getMessage()).toString());
        }
    }

    /**
     * Dispatches one instance's reading. Expressions are evaluated only when values holds the raw
     * readings for each OID in the expression; plain OIDs go to handleCounter with the single long
     * value.
     */
    public void callAppropriateHandler(boolean isExpr, String instance, MultiplePolledData mpd, String[] values, long value) {
        out.finest("Key : " + instance + "Name :" + mpd.getName());
        if (isExpr) {
            if (values != null) {
                out.finest("Value(s) : ");
                for (int i = 0; i < values.length; i++) {
                    out.finest(values[i]);
                }
                getValuesForEval(instance, mpd, values);
            }
        } else {
            out.finest("Value : ");
            handleCounter(value, instance, mpd);
        }
    }
    private ExpressionParser eParser = new ExpressionParser();
    private String[] evalOids;
    private String postfix = "";

    /**
     * Binds each OID variable of the expression to either its raw reading or its delta since the
     * last poll, fills in the time variables, and evaluates the postfix form into one value for
     * this instance.
     */
    public void getValuesForEval(String instance, MultiplePolledData pd, String[] currValues) {
        boolean firstTime = false;
        postfix = eParser.convert_toPostFix(pd.getOid());
        java.util.Hashtable hash = eParser.getVariablesHash();
        evalOids = eParser.getOIDsFromExpression(pd.getOid());

        // currValues must have at least as many entries as the expression has OIDs, in the same
        // order; a shorter array throws ArrayIndexOutOfBoundsException.
        for (int k = 0; k < evalOids.length; k++) {
            String currValue = currValues[k];

            // The last-value key joins the polled-data key and the OID, so each variable of an
            // expression keeps its own history per instance.
            String prevValue = handleAndUpdateLastVal((pd.getKey() + ":" + evalOids[k]), currValue, instance);
            long diff = 0;
            if (prevValue != null) {
                out.fine("currValue= " + currValue + " prevValue = " + prevValue + "Identifier = " + evalOids[k] + "Inst = " + instance);
                diff = findCounterDiff(Long.parseLong(currValue), Long.parseLong(prevValue), pd, evalOids[k], instance);
            }

            // With saveAbsolutes the raw reading is bound. Otherwise the delta is bound, and a
            // missing previous reading marks this as a first poll.
            if (pd.getSaveAbsolutes()) {
                hash.put(evalOids[k], currValue);
            } else if (prevValue == null) {
                firstTime = true;
            } else {
                hash.put(evalOids[k], String.valueOf(diff));
            }
        }
        if (hash.containsKey("$POLL_PERIOD")) {
            int pollperiod = pd.getPeriod();
            hash.put("$POLL_PERIOD", String.valueOf(pollperiod));
        }
        // $DELTA_TIME is the gap in whole seconds since the last poll; for example, 1,000,300,000
        // − 1,000,000,000 ms gives 300.
        if (hash.containsKey("$DELTA_TIME")) {
            long prevtime = pd.getLastTimeValue();
            long currenttime = timeVal;
            long deltatime = ((currenttime - prevtime) / 1000L);
            hash.put("$DELTA_TIME", String.valueOf(deltatime));
        }

        out.fine(" Expr hash = " + hash);
        eParser.setVariablesHash(hash);
        // On a first poll the readings have just been recorded so the next call can compute
        // deltas, and no value is set now.
        if (firstTime) {
            return;
        }
        out.fine(" Expr postfix = " + postfix);
        BigInteger bg = eParser.evaluateExpr(postfix);
        out.fine(" Expr Res = " + bg);
        if (bg != null) {
            long val = bg.longValue();
            collinfo.setValue(pd, val, instance);
            out.fine("Value obtained during data collection for the ExpressionOID " + pd.getOid() + " for the instance " + instance + " is :" + val);
        } else {
            out.warning("Value obtained during data collection for the ExpressionOID " + pd.getOid() + " for the instance " + instance + " is Invalid");
        }
    }

    /**
     * Records one plain counter. The first poll only registers the polled data unless
     * saveAbsolutes is set without timeAvg. Later polls store the absolute value, the delta, or,
     * with timeAvg, a per-second rate. A time gap of zero throws ArithmeticException, which the
     * caller's catch handles.
     */
    private void handleCounter(long val, String instance, MultiplePolledData mulpd) {
        String key = mulpd.getKey();
        String lastVal = handleAndUpdateLastVal(key, String.valueOf(val), instance);
        long lastTime = mulpd.getLastTimeValue();
        long diff = 0;
        long lastcounter = 0;
        if (lastVal != null) {
            lastcounter = Long.parseLong(lastVal);
            diff = findCounterDiff(val, lastcounter, mulpd, mulpd.getOid(), instance);

        }
        if (mulpd.getSaveAbsolutes()) {
            if (mulpd.getTimeAvg()) {
                if (lastVal == null) {
                    collinfo.addPolledData(mulpd);
                    return;
                } else {
                    // Per-second rate from raw readings; for example, 5000 now and 2000 before
                    // over 300,000 ms gives 3000 × 1000 / 300000 = 10.
                    val = (val - Long.parseLong(lastVal)) * 1000 / (timeVal - lastTime);
                }
            }
            collinfo.setValue(mulpd, val, instance);
        } else if (lastVal == null) {
            collinfo.addPolledData(mulpd);
            return;
        } else {
            if (mulpd.getTimeAvg()) {
                // The same per-second scaling, applied to the wrap-corrected delta from
                // findCounterDiff.
                diff = diff * 1000 / (timeVal - lastTime);

            }
            collinfo.setValue(mulpd, diff, instance);
        }
    }

    /**
     * Returns current minus last for a counter treated as 32-bit unsigned. It logs a reset note on
     * collinfo, adding to any note already there, when the raw difference is negative.
     */
    private long findCounterDiff(long currentValue, long lastValue, MultiplePolledData mpd, String key, String instance) {
        long diff = (currentValue - lastValue);

        if (diff < 0) {
            String msg = collinfo.getInfoMessage(mpd.getKey());
            if (msg != null) {
                collinfo.setInfoMessage(mpd, msg + " , " + key + instance);
            } else {
                collinfo.setInfoMessage(mpd, "Counter is reset" + " for " + key + instance);
            }
            // treat a negative difference as a 32-bit counter wrap-around
            long temp = 4294967295L;
            // For example, a last value of 4294967290 and a current value of 5 give 5 + 4294967295
            // − 4294967290 + 1 = 11.
            diff = currentValue + temp - lastValue + 1;

        }
        // Anything still outside 0..4294967295 becomes 0; for example, a last value of
        // 10,000,000,000 and a current value of 5 give a negative sum, so 0 is returned.
        if (diff < 0 || diff > 4294967295L) {
            diff = 0;
        }
        return diff;
    }
    /**
     * Mask that clears bit 63, used by getLastVal.
     */
    private long negatelastBit = Long.MAX_VALUE;

    /**
     * The 64-bit counterpart of handleCounter. The reading is stored as signed long text and
     * restored as unsigned by getLastVal before the BigInteger difference. The first-poll,
     * absolute and rate branches match handleCounter.
     */
    private void handleCounter64(BigInteger bg, String instance, MultiplePolledData mulpd) {
        String key = mulpd.getKey();
        long templong = bg.longValue();
        String lastVal = handleAndUpdateLastVal(key, Long.toString(templong), instance);
        long lastTime = mulpd.getLastTimeValue();
        long lastcounter = 0;
        long diff = 0;
        if (lastVal != null) {
            lastcounter = Long.parseLong(lastVal);
            BigInteger lbg = getLastVal(lastcounter);
            diff = findCounter64Diff(bg, lbg, mulpd, mulpd.getOid(), instance);
            out.fine("bg =" + bg + " lbg= " + lbg + "Oid =" + mulpd.getOid());
        }
        if (mulpd.getSaveAbsolutes()) {
            if (mulpd.getTimeAvg()) {
                if (lastVal == null) {
                    collinfo.addPolledData(mulpd);
                    return;
                } else {
                    templong = (templong - Long.parseLong(lastVal)) * 1000 / (timeVal - lastTime);
                }
            }
            collinfo.setValue(mulpd, templong, instance);
        } else if (lastVal == null) {
            collinfo.addPolledData(mulpd);
            return;

        } else {
            if (mulpd.getTimeAvg()) {
                diff = diff * 1000 / (timeVal - lastTime);
            }
            collinfo.setValue(mulpd, diff, instance);
        }
    }

    /**
     * Reads a stored signed long as an unsigned 64-bit value by clearing the sign bit and setting
     * bit 63 in a BigInteger; for example, -1 becomes 18446744073709551615.
     */
    private BigInteger getLastVal(long lastVal) {
        BigInteger bg;
        if (lastVal >= 0) {
            bg = BigInteger.valueOf(lastVal);
        } else {
            lastVal = lastVal & negatelastBit;
            BigInteger bg1 = BigInteger.valueOf(lastVal);
            BigInteger bg2 = BigInteger.valueOf(1);
            bg2 = bg2.shiftLeft(63);
            bg = bg1.or(bg2);
        }
        return bg;
    }

    /**
     * Returns 2^64 − 1, that is 18446744073709551615, the largest unsigned 64-bit value.
     */
    private BigInteger getMax() {
        long bit = Long.MAX_VALUE;
        BigInteger bg1 = BigInteger.valueOf(bit);
        BigInteger bg2 = BigInteger.valueOf(1);
        bg2 = bg2.shiftLeft(63);
        return bg1.or(bg2);
    }

    /**
     * Stores val as the newest reading for key and instance and returns the one it replaces. It
     * returns null the first time a key/instance pair is seen, and that null is what marks a first
     * poll.
     */
    private String handleAndUpdateLastVal(String key, String val, String instance) {
        Hashtable lastValue = null;
        lastValue = (Hashtable) lastValuesTable.get(key);
        if (lastValue == null) {
            lastValue = new Hashtable();
        }
        Object lastVal = lastValue.get(instance);
        lastValue.put(instance, val);
        lastValuesTable.put(key, lastValue);
        return (String) lastVal;
    }

    /**
     * Returns the difference as a long. A negative difference is logged as a reset and recomputed
     * after adding getMax to the current value. longValue keeps only the low 64 bits, so a result
     * above Long.MAX_VALUE comes back negative.
     */
    private long findCounter64Diff(BigInteger value, BigInteger bg, MultiplePolledData mpd, String key, String instance) {
        BigInteger diff = value.subtract(bg);
        if (diff.compareTo(BigInteger.ZERO) < 0) {
            String msg = collinfo.getInfoMessage(mpd.getKey());
            if (msg != null) {
                collinfo.setInfoMessage(mpd, msg + " , " + key + instance);
            } else {
                collinfo.setInfoMessage(mpd, "Counter is reset" + " for " + key + instance);
            }
            BigInteger temp = value.add(getMax());
            diff = temp.subtract(bg);
        }

        return diff.longValue();

    }

}
