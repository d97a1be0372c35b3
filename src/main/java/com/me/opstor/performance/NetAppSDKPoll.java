/*
 * Turns one round of storage-array performance statistics into recorded poll values.
 * handlePollData walks the polled data list and picks a statistics category (array, aggregate,
 * disk, volume, LUN or qtree) by a substring of each entry's name. For every instance in that
 * category's nested Properties, it pulls the one metric the name asks for and routes it through
 * callAppropriateHandler. Plain entries go to handleCounter and expression entries go to
 * getValuesForEval; both compare the new reading with the previous one kept in the static
 * lastValuesTable, use findCounterDiff and the poll time to turn counters into deltas or
 * per-second rates, and write results into the shared CollectedInfo. handlePollData must run first
 * in each round, because it creates that CollectedInfo and sets timeVal, and it hands the filled
 * CollectedInfo to StoreData at the end.
 */
package com.me.opstor.performance;

import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.ExpressionParser;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.StoreData;
import com.adventnet.nms.topodb.ManagedObject;
import com.me.opstor.common.SANLogger;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class NetAppSDKPoll {

    /**
     * Static, so every instance shares it. All methods log through it: finest and fine trace
     * individual readings, and warning is paired with throwing for caught exceptions.
     */
    public static SANLogger out = new SANLogger(NetAppSDKPoll.class.getName());

    /**
     * Result holder for the current round, replaced at the start of every handlePollData call. The
     * handler methods write values and info messages into it, so they only work after
     * handlePollData has set it for the round.
     */
    private CollectedInfo collInfo = null;
    /**
     * One parser per object, reused for every expression entry. getValuesForEval converts, reads
     * its variables hash, writes it back and evaluates in sequence, so two rounds on the same
     * object must not overlap.
     */
    private ExpressionParser eParser = new ExpressionParser();
    /**
     * Replaced on every getValuesForEval call; position k here is paired with position k of the
     * readings array passed in, so both must follow the same order.
     */
    private String[] evalOids;//Holds the Identifiers
    /**
     * Rebuilt from the entry's expression OID on each getValuesForEval call and then handed to
     * evaluateExpr.
     */
    private String postfix = ""; //Holds the postfix expression for the constants and counters in a expression
    /**
     * Poll start time of the current round, in milliseconds. Rates divide by timeVal minus the
     * entry's last time value and multiply by 1000, so both times must use the same unit.
     */
    long timeVal;

    //Static variable to hold the previous values
    private static Hashtable lastValuesTable = new Hashtable();

    /**
     * arrayPerfDetails maps category keys such as ARRAY_STATS to a Properties whose keys are
     * instance names and whose values are nested Properties mapping metric names to readings. Each
     * active entry in pdData is matched to at most one category: the first of the category
     * phrases, including their trailing space, found in its name. An entry whose name matches no
     * category records nothing.
     */
    public void handlePollData(ManagedObject arrayMO, String streamName, long starttime, Hashtable arrayPerfDetails, Vector pdData) {
        // Set before any handler runs, because handleCounter and getValuesForEval compute elapsed
        // time from it.
        timeVal = starttime;
        collInfo = new CollectedInfo();
        // The agent is the lowercased stream name, so stream names that differ only in case are
        // stored under the same agent.
        collInfo.setAgent(streamName.toLowerCase());
        collInfo.setTime(timeVal);

        // This try spans the whole loop. An error outside the per-instance try blocks stops
        // processing of all remaining entries; for example, a missing category key gives a null
        // Properties and propertyNames then throws.
        try {
            Enumeration pdList = pdData.elements();
            while (pdList.hasMoreElements()) {
                PolledData pd = (PolledData) pdList.nextElement();
                // Each PolledData is wrapped in a new MultiplePolledData. The wrapper, not the
                // original, is what the handlers read, what keys the history and what is passed to
                // CollectedInfo.
                MultiplePolledData mpd = new MultiplePolledData();
                mpd.setId(pd.getId());
                mpd.setProperties(pd.getProperties());        //The properties of PolledData are copied to MultiplePolledData object.
                // Inactive entries are skipped before any lookup, so their last values in
                // lastValuesTable stay as they were until they are active again.
                if (!mpd.getActive()) {
                    continue;
                }
                String pdName = mpd.getName();

                // The OID decides the path. When the parser reports it as an expression, readings
                // go to getValuesForEval; otherwise they go to handleCounter.
                boolean isExpr = false;
                if (eParser.getIsExpression(mpd.getOid())) {
                    isExpr = true;
                }

                //Array Performance
                if (pdName.indexOf("Array ") != -1) {
                    // Each category block has the same shape. It takes the category's Properties,
                    // walks its instance names, reads the metric chosen by the entry's name from
                    // that instance's nested Properties, and passes the reading on with the
                    // instance name as key.
                    Properties arrayInfo = (Properties) arrayPerfDetails.get("ARRAY_STATS");
                    Enumeration instName = arrayInfo.propertyNames();

                    // The loop runs size() times and pulls the next instance name on each pass.
                    // Each instance sits in its own try, so one bad instance is logged while the
                    // rest are still polled.
                    for (int i = 0; i < arrayInfo.size(); i++) {
                        try {
                            String key = instName.nextElement().toString();

                            Properties iterOfArrProp = (Properties) arrayInfo.get(key);

                            // value stays 0 and is only used when values is still null. That
                            // happens when the name matched the category but none of the metric
                            // phrases below; a non-expression entry then records a reading of 0.
                            long value = 0;
                            String[] values = null;

                            // Names are matched by substring, so an entry name only needs to
                            // contain one of these phrases. If a metric key is missing from the
                            // instance's Properties, get returns null and toString throws; the
                            // per-instance catch logs that.
                            if (pdName.indexOf("NetAppSDK_Array NFS Ops") != -1) {
                                String[] temp = {iterOfArrProp.get("nfs_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Array CIFS Ops") != -1) {
                                String[] temp = {iterOfArrProp.get("cifs_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Array HTTP Ops") != -1) {
                                String[] temp = {iterOfArrProp.get("http_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Array FCP Ops") != -1) {
                                String[] temp = {iterOfArrProp.get("fcp_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Array ISCSI Ops") != -1) {
                                String[] temp = {iterOfArrProp.get("iscsi_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Raid Reads/sec") != -1) {
                                String[] temp = {iterOfArrProp.get("read_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Array Sys Read Latency") != -1) {
                                String[] temp = {iterOfArrProp.get("sys_read_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Raid Writes/sec") != -1) {
                                String[] temp = {iterOfArrProp.get("write_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Array Write Latency") != -1) {
                                String[] temp = {iterOfArrProp.get("sys_write_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Storage Throughput") != -1) {
                                String[] temp = {iterOfArrProp.get("total_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Storage Latency") != -1) {
                                String[] temp = {iterOfArrProp.get("sys_avg_latency").toString()};
                                values = temp;
                            }
                            // This chain starts with a plain if, so it is tested even when the
                            // chain above matched. A match here replaces the values chosen there.
                            if (pdName.indexOf("NetAppSDK_Array Net Data Recv") != -1) {
                                String[] temp = {iterOfArrProp.get("net_data_recv").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Array Net Data Sent") != -1) {
                                String[] temp = {iterOfArrProp.get("net_data_sent").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Array Disk Data Read") != -1) {
                                String[] temp = {iterOfArrProp.get("disk_data_read").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Array Disk Data Written") != -1) {
                                String[] temp = {iterOfArrProp.get("disk_data_written").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Array CPU Busy") != -1) {
                                String[] temp = {iterOfArrProp.get("cpu_busy").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Array Avg Processor Busy") != -1) {
                                String[] temp = {iterOfArrProp.get("avg_processor_busy").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Array Total Processor Busy") != -1) {
                                String[] temp = {iterOfArrProp.get("total_processor_busy").toString()};
                                values = temp;
                            }
                            // key is the instance name. It becomes the instance under which
                            // CollectedInfo stores the value and under which lastValuesTable keeps
                            // the history.
                            callAppropriateHandler(isExpr, key, mpd, values, value);
                        } catch (Exception exArr) {
                            out.throwing(exArr);
                            out.warning("Exception while trying to get Array Performance.");
                        }
                    }
                } //Aggregate Performance
                else if (pdName.indexOf("AGGR ") != -1) {
                    // Aggregate entries read from AGGR_STATS, whose nested Properties are keyed
                    // the same way as the array statistics.
                    Properties aggrInfo = (Properties) arrayPerfDetails.get("AGGR_STATS");
                    Enumeration aggrName = aggrInfo.propertyNames();

                    for (int i = 0; i < aggrInfo.size(); i++) {
                        try {
                            String key = aggrName.nextElement().toString();

                            Properties iterOfAggrProps = (Properties) aggrInfo.get(key);
                            long value = 0;
                            String[] values = null;
                            if (pdName.indexOf("NetAppSDK_AGGR Total Transfers") != -1) {
                                String[] temp = {iterOfAggrProps.get("total_transfers").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_AGGR User Reads") != -1) {
                                String[] temp = {iterOfAggrProps.get("user_reads").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_AGGR User Writes") != -1) {
                                String[] temp = {iterOfAggrProps.get("user_writes").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_AGGR CP Reads") != -1) {
                                String[] temp = {iterOfAggrProps.get("cp_reads").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_AGGR User Read Blocks") != -1) {
                                String[] temp = {iterOfAggrProps.get("user_read_blocks").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_AGGR User Write Blocks") != -1) {
                                String[] temp = {iterOfAggrProps.get("user_write_blocks").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_AGGR CP Read Blocks") != -1) {
                                String[] temp = {iterOfAggrProps.get("cp_read_blocks").toString()};
                                values = temp;
                            }
                            callAppropriateHandler(isExpr, key, mpd, values, value);
                        } catch (Exception exFe) {
                            out.throwing(exFe);
                            out.warning("Exception while trying to get Aggregate Performance.");
                        }
                    }
                } //Disk Performance
                else if (pdName.indexOf("DISK ") != -1) {
                    // Disk entries read from DISK_STATS, with one nested Properties per disk
                    // instance.
                    Properties diskInfo = (Properties) arrayPerfDetails.get("DISK_STATS");
                    Enumeration diskName = diskInfo.propertyNames();

                    for (int i = 0; i < diskInfo.size(); i++) {
                        try {
                            String key = diskName.nextElement().toString();

                            Properties iterOfDiskProps = (Properties) diskInfo.get(key);
                            long value = 0;
                            String[] values = null;
                            if (pdName.indexOf("NetAppSDK_Disk Throughput") != -1) {
                                String[] temp = {iterOfDiskProps.get("total_transfers").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Disk Reads/sec") != -1) {
                                String[] temp = {iterOfDiskProps.get("user_reads").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_Disk Writes/sec") != -1) {
                                String[] temp = {iterOfDiskProps.get("user_writes").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_DISK CP Reads") != -1) {
                                String[] temp = {iterOfDiskProps.get("cp_reads").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_DISK User Read Latency") != -1) {
                                String[] temp = {iterOfDiskProps.get("user_read_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_DISK User Read Blocks") != -1) {
                                String[] temp = {iterOfDiskProps.get("user_read_blocks").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_DISK User Write Latency") != -1) {
                                String[] temp = {iterOfDiskProps.get("user_write_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_DISK User Write Blocks") != -1) {
                                String[] temp = {iterOfDiskProps.get("user_write_blocks").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_DISK CP Read Latency") != -1) {
                                String[] temp = {iterOfDiskProps.get("cp_read_latency").toString()};
                                values = temp;
                            }
                            // A second chain with a plain if. It is tested after the first chain,
                            // and a match here overwrites the values picked there.
                            if (pdName.indexOf("NetAppSDK_DISK CP Read Blocks") != -1) {
                                String[] temp = {iterOfDiskProps.get("cp_read_blocks").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_DISK Disk Busy") != -1) {
                                String[] temp = {iterOfDiskProps.get("disk_busy").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_DISK Base For Disk Busy") != -1) {
                                String[] temp = {iterOfDiskProps.get("base_for_disk_busy").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_DISK IO Pending") != -1) {
                                String[] temp = {iterOfDiskProps.get("io_pending").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_DISK IO Queued") != -1) {
                                String[] temp = {iterOfDiskProps.get("io_queued").toString()};
                                values = temp;
                            }
                            callAppropriateHandler(isExpr, key, mpd, values, value);
                        } catch (Exception exBe) {
                            out.throwing(exBe);
                            out.warning("Exception while trying to get DISK Performance.");
                        }
                    }
                } //Volume Performance
                else if (pdName.indexOf("VOL ") != -1) {
                    // Volume entries read from VOLUME_STATS. This list is tested top to bottom,
                    // and the first phrase contained in the name decides the metric key.
                    Properties volInfo = (Properties) arrayPerfDetails.get("VOLUME_STATS");
                    Enumeration volName = volInfo.propertyNames();

                    for (int i = 0; i < volInfo.size(); i++) {
                        try {
                            String key = volName.nextElement().toString();
                            Properties iterOfVolProps = (Properties) volInfo.get(key);

                            long value = 0;
                            String[] values = null;
                            if (pdName.indexOf("NetAppSDK_VOL Avg Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("avg_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Total Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("total_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Read Data") != -1) {
                                String[] temp = {iterOfVolProps.get("read_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Read Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("read_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Read Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("read_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Write Data") != -1) {
                                String[] temp = {iterOfVolProps.get("write_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Write Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("write_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Write Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("write_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Read Blocks") != -1) {
                                String[] temp = {iterOfVolProps.get("read_blocks").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Write blocks") != -1) {
                                String[] temp = {iterOfVolProps.get("write_blocks").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL NFS Read Data") != -1) {
                                String[] temp = {iterOfVolProps.get("nfs_read_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL NFS Read Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("nfs_read_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL NFS Read Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("nfs_read_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL NFS Write Data") != -1) {
                                String[] temp = {iterOfVolProps.get("nfs_write_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL NFS Write Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("nfs_write_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL NFS Write Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("nfs_write_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL CIFS Read Data") != -1) {
                                String[] temp = {iterOfVolProps.get("cifs_read_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL CIFS Read Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("cifs_read_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL CIFS Read Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("cifs_read_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL CIFS Write Data") != -1) {
                                String[] temp = {iterOfVolProps.get("cifs_write_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL CIFS Write Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("cifs_write_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL CIFS Write Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("cifs_write_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL SAN Read Data") != -1) {
                                String[] temp = {iterOfVolProps.get("san_read_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL SAN Read Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("san_read_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL SAN Read Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("san_read_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL SAN Write Data") != -1) {
                                String[] temp = {iterOfVolProps.get("san_write_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL SAN Write Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("san_write_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL SAN Write Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("san_write_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL FCP Read Data") != -1) {
                                String[] temp = {iterOfVolProps.get("fcp_read_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL FCP Read Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("fcp_read_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL FCP Read Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("fcp_read_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL FCP Write Data") != -1) {
                                String[] temp = {iterOfVolProps.get("fcp_write_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL FCP Write Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("fcp_write_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL FCP Write Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("fcp_write_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL ISCSI Read Data") != -1) {
                                String[] temp = {iterOfVolProps.get("iscsi_read_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL ISCSI Read Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("iscsi_read_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL ISCSI Read Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("iscsi_read_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL ISCSI Write Data") != -1) {
                                String[] temp = {iterOfVolProps.get("iscsi_write_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL ISCSI Write Latency") != -1) {
                                String[] temp = {iterOfVolProps.get("iscsi_write_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL ISCSI Write Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("iscsi_write_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Flexcache Read Data") != -1) {
                                String[] temp = {iterOfVolProps.get("flexcache_read_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Flexcache Read Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("flexcache_read_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Flexcache Write Data") != -1) {
                                String[] temp = {iterOfVolProps.get("flexcache_write_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Flexcache Write Ops") != -1) {
                                String[] temp = {iterOfVolProps.get("flexcache_write_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Flexcache Send Data") != -1) {
                                String[] temp = {iterOfVolProps.get("flexcache_send_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_VOL Flexcache Receive Data") != -1) {
                                String[] temp = {iterOfVolProps.get("flexcache_receive_data").toString()};
                                values = temp;
                            }
                            callAppropriateHandler(isExpr, key, mpd, values, value);
                        } catch (Exception exFc) {
                            out.throwing(exFc);
                            out.warning("Exception while trying to get VOLUME Performance.");
                        }
                    }
                } //Lun Performance
                else if (pdName.indexOf("LUN ") != -1) {
                    // LUN entries read from LUN_STATS, with one nested Properties per LUN
                    // instance.
                    Properties lunInfo = (Properties) arrayPerfDetails.get("LUN_STATS");
                    Enumeration lunName = lunInfo.propertyNames();

                    for (int i = 0; i < lunInfo.size(); i++) {
                        try {
                            String key = lunName.nextElement().toString();
                            Properties iterOfLunProps = (Properties) lunInfo.get(key);

                            long value = 0;
                            String[] values = null;
                            if (pdName.indexOf("NetAppSDK_LUN Read Ops") != -1) {
                                String[] temp = {iterOfLunProps.get("read_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_LUN Write Ops") != -1 && pdName.indexOf("NetAppSDK_LUN Write Ops1") == -1) {
                                String[] temp = {iterOfLunProps.get("write_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_LUN Read Data") != -1) {
                                String[] temp = {iterOfLunProps.get("read_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_LUN Write Data") != -1) {
                                String[] temp = {iterOfLunProps.get("write_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_LUN Queue Full") != -1) {
                                String[] temp = {iterOfLunProps.get("queue_full").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_LUN Avg Latency") != -1) {
                                String[] temp = {iterOfLunProps.get("avg_latency").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_LUN Total Ops") != -1) {
                                String[] temp = {iterOfLunProps.get("total_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_LUN SCSI Partner Ops") != -1) {
                                String[] temp = {iterOfLunProps.get("scsi_partner_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_LUN SCSI Partner Data") != -1) {
                                String[] temp = {iterOfLunProps.get("scsi_partner_data").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_LUN Reads Partial Blocks") != -1) {
                                String[] temp = {iterOfLunProps.get("read_partial_blocks").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_LUN Reads Ops1") != -1) {
                                String[] temp = {iterOfLunProps.get("read_ops1").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_LUN Write Partial Blocks") != -1) {
                                String[] temp = {iterOfLunProps.get("write_partial_blocks").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_LUN Write Ops1") != -1) {
                                String[] temp = {iterOfLunProps.get("write_ops1").toString()};
                                values = temp;
                            }

                            callAppropriateHandler(isExpr, key, mpd, values, value);
                        } catch (Exception exSv) {
                            out.throwing(exSv);
                            out.warning("Exception while trying to ge LUN Performance.");
                        }
                    }
                } //Qtree Performance
                else if (pdName.indexOf("QTREE ") != -1) {
                    // Qtree entries read from QTREE_STATS, with three metric keys looked up per
                    // qtree.
                    Properties qtreeInfo = (Properties) arrayPerfDetails.get("QTREE_STATS");
                    Enumeration qtreeName = qtreeInfo.propertyNames();

                    for (int i = 0; i < qtreeInfo.size(); i++) {
                        try {
                            String key = qtreeName.nextElement().toString();

                            Properties iterOfQtreeProps = (Properties) qtreeInfo.get(key);

                            long value = 0;
                            String[] values = null;
                            if (pdName.indexOf("NetAppSDK_QTREE NFS Ops") != -1) {
                                String[] temp = {iterOfQtreeProps.get("nfs_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_QTREE CIFS Ops") != -1) {
                                String[] temp = {iterOfQtreeProps.get("cifs_ops").toString()};
                                values = temp;
                            } else if (pdName.indexOf("NetAppSDK_QTREE Internal Ops") != -1) {
                                String[] temp = {iterOfQtreeProps.get("internal_ops").toString()};
                                values = temp;
                            }
                            callAppropriateHandler(isExpr, key, mpd, values, value);
                        } catch (Exception exDisk) {
                            out.throwing(exDisk);
                            out.warning("Exception while trying to get Qtree Performance.");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Only reached for errors outside the per-instance try blocks; the remaining entries
            // of pdData are then skipped for this round.
            out.warning("Exception while trying to set property to Polled Data");
            out.throwing(ex);
        }
        // Also runs after the outer catch, so StoreData still receives this round's CollectedInfo
        // even when only some of the entries were set.
        new StoreData(collInfo);
    }

    /**
     * Expression entries are handled only when values is non-null. Non-expression entries always
     * go to handleCounter, with the first of values when values is non-null, else the given value.
     */
    public void callAppropriateHandler(boolean isExpr, String key, MultiplePolledData mpd, String values[], long value) {

        //Logs the values of each oid
        out.finest("Key : " + key + "Name :" + mpd.getName());
        if (isExpr) {
            if (values != null) {
                out.finest("Value(s) : ");
                for (int i = 0; i < values.length; i++) {
                    out.finest(values[i]);
                }
                // values must line up with the identifiers in the expression, because
                // getValuesForEval reads values[k] for identifier k. Every branch in
                // handlePollData supplies exactly one reading.
                getValuesForEval(key, mpd, values);
            }
        } else {
            out.finest("Value : ");
            if (values != null) {
                // Only the first element is used. A non-numeric string throws
                // NumberFormatException, which propagates to the caller's per-instance catch.
                value = Long.parseLong(values[0]);
            }
            handleCounter(value, key, mpd);
        }
    }

    //Function is used to get the values of Expression Oids........
    public void getValuesForEval(String instance, MultiplePolledData pd, String[] currValues) {
        // Each identifier's reading is stored as its last value before any check. The variables
        // hash is then filled with either absolute readings or deltas against the previous round,
        // and the postfix form is evaluated. Example with save-absolutes off: a previous reading
        // of 1000 and a current one of 1600 give the identifier the value 600 in the hash.
        try {
            // Set when any identifier has no previous reading while deltas are wanted. Evaluation
            // is then skipped for this round, but the readings were already stored, so the next
            // round can compute deltas.
            boolean firstTime = false;
            postfix = eParser.convert_toPostFix(pd.getOid());
            Hashtable hash = eParser.getVariablesHash();

            evalOids = eParser.getOIDsFromExpression(pd.getOid());

            //Finds the difference between the current value and last value...
            for (int k = 0; k < evalOids.length; k++) {
                String currValue = currValues[k];
                // The history key joins the entry key and the identifier with a colon. Each
                // identifier of an expression therefore keeps its own last values per instance,
                // apart from the plain counter history in handleCounter, which is keyed by the
                // entry key alone.
                String prevValue = handleAndUpdateLastVal(pd.getKey() + ":" + evalOids[k], currValue, instance);
                long diff = 0;
                // The delta is computed whenever a previous reading exists, even when absolutes
                // are saved. In that case it is not put in the hash, but findCounterDiff may still
                // record a counter-reset note.
                if (prevValue != null) {
                    out.fine("currValue= " + currValue + " prevValue = " + prevValue + "Identifier = " + evalOids[k] + "Inst = " + instance);
                    diff = findCounterDiff(Long.parseLong(currValue), Long.parseLong(prevValue), pd, evalOids[k], instance);
                }

                // With save-absolutes the raw string goes into the hash; otherwise the delta does.
                // When the previous reading is missing, nothing is put for that identifier.
                if (pd.getSaveAbsolutes()) {
                    hash.put(evalOids[k], currValue);
                } else {
                    if (prevValue == null) {
                        firstTime = true;
                    } else {
                        hash.put(evalOids[k], String.valueOf(diff));
                    }
                }
            }

            // Special variables are filled only when the parsed expression uses them. $POLL_PERIOD
            // gets the entry's polling period as a string.
            if (hash.containsKey("$POLL_PERIOD")) {
                int pollperiod = pd.getPeriod();
                hash.put("$POLL_PERIOD", String.valueOf(pollperiod));
            }

            // Convert Millisecond to sec.
            if (hash.containsKey("$DELTA_TIME")) {
                // Elapsed time is this round's start minus the entry's last time value, in whole
                // seconds with the fraction dropped. For example, 299500 ms becomes 299.
                long prevtime = pd.getLastTimeValue();
                long currenttime = timeVal;
                long deltatime = (currenttime - prevtime) / 1000;
                hash.put("$DELTA_TIME", String.valueOf(deltatime));
            }

            out.fine(" Expr hash = " + hash);
            // The hash is written back before the first-time return, so the parser holds this
            // round's values even when nothing is evaluated.
            eParser.setVariablesHash(hash);
            if (firstTime) {
                return;
            }
            // calculate the expression ...
            out.fine(" Expr postfix = " + postfix);
            // A null result is logged as invalid, and nothing is stored for this instance.
            BigInteger bg = eParser.evaluateExpr(postfix);
            out.fine(" Expr Res = " + bg);
            if (bg != null) {
                // BigInteger.longValue keeps only the low 64 bits, so a result outside the long
                // range wraps instead of failing.
                long val = bg.longValue();
                collInfo.setValue(pd, val, instance);
                out.fine("Value obtained during data collection for the ExpressionOID " + pd.getOid() + " for the instance " + instance + " is :" + val);
            } else {
                out.warning("Value obtained during data collection for the ExpressionOID " + pd.getOid() + " for the instance " + instance + " is Invalid");
            }
        } catch (Exception ex) {
            // Any failure here is logged, and the expression is skipped for this instance only;
            // this includes a non-numeric reading or fewer readings than identifiers.
            out.throwing(ex);
            out.warning("Exception while getValuesForEval methode");
        }
    }

    /*
      This is a wrapper function of the hashtable lastValuesTable used Lastvalue Handling.
      Function used to get the last value of the key and then its updates it with the new value
    */

    private String handleAndUpdateLastVal(String key, String val, String instance) throws Exception {
        // lastValuesTable has two levels: a key maps to a Hashtable of instance to last reading
        // string. The new reading is stored before the old one is returned, so one call both reads
        // and advances the history; it returns null the first time a key and instance pair is
        // seen. Hashtable rejects null, so a null val or instance throws NullPointerException.
        Hashtable lastValue = null;
        lastValue = (Hashtable) lastValuesTable.get(key);
        if (lastValue == null) {
            lastValue = new Hashtable();
        }

        Object lastVal = lastValue.get(instance);

        lastValue.put(instance, val);
        // Putting the inner table back only matters when it was just created; for an existing key
        // it stores the same object again.
        lastValuesTable.put(key, lastValue);
        return (String) lastVal;
    }

    /**
     * Returns the change between two readings of one counter, treating readings as unsigned 32-bit
     * values, and records a note on the entry when the counter went down.
     */
    private long findCounterDiff(long currentValue, long lastValue, MultiplePolledData mpd, String key, String instance) throws Exception {
        long diff = 0;

        diff = currentValue - lastValue;

        if (diff < 0) {
            // Reset notes accumulate in the entry's info message for this round. The first reset
            // sets the counter-reset text, and later ones append after a comma; the key and
            // instance are joined with no separator.
            String msg = collInfo.getInfoMessage(mpd.getKey());
            if (msg != null) {
                collInfo.setInfoMessage(mpd, msg + " , " + key + instance);
            } else {
                collInfo.setInfoMessage(mpd, "Counter is reset for " + key + instance);
            }
            // A drop is taken as a wrap past 4294967295. For example, a last reading of 4294967290
            // and a current one of 5 give 5 + 4294967295 - 4294967290 + 1 = 11.
            diff = currentValue + 0xffffffffL - lastValue + 1;
        }

        // Any result still negative, or above the 32-bit range, becomes 0. For example, a jump
        // from 0 to 5000000000 reports 0, and so does a drop from 5000000000 to 5.
        if ((diff < 0) || (diff > 0xffffffffL)) {
            diff = 0;
        }
        return diff;
    }

    /*
      This function is used to find the value of the counter oids
    */
    private void handleCounter(long val, String instance, MultiplePolledData mulpd) {
        // The reading is stored as the new last value first. One of four results is then reported,
        // chosen by the save-absolutes and time-average flags: the raw reading, a per-second rate
        // of the raw change, the wrap-corrected delta, or that delta per second.
        try {
            String key = mulpd.getKey();
            // The history advances before any later step can fail, so a round that throws
            // afterwards, for example on a zero time gap, still replaces the last value.
            String lastVal = handleAndUpdateLastVal(key, String.valueOf(val), instance);
            long lastTime = mulpd.getLastTimeValue();

            long diff = 0;
            long lastcounter = 0;

            if (lastVal != null) {
                lastcounter = Long.parseLong(lastVal);
                diff = findCounterDiff(val, lastcounter, mulpd, mulpd.getOid(), instance);
            }

            // Absolute values without time averaging are stored as read, even on the first poll of
            // an instance.
            if (mulpd.getSaveAbsolutes()) {
                if (mulpd.getTimeAvg()) {
                    // Time-averaged absolutes need a previous reading; on the first poll the entry
                    // is only added with addPolledData. Later the rate is the raw change times
                    // 1000 over the milliseconds since the entry's last time. For example, a
                    // change from 2000 to 5000 over 60000 ms gives 50.
                    if (lastVal == null) {
                        collInfo.addPolledData(mulpd);
                        return;
                    }
                    //convert the value to per second
                    val = ((val - Long.parseLong(lastVal)) * 1000) / (timeVal - lastTime);
                }
                collInfo.setValue(mulpd, val, instance);
            } else {
                //counters are not absolute
                if (lastVal == null) {
                    collInfo.addPolledData(mulpd);
                    return;
                }
                // Per-second form of the corrected delta: 600 over 300000 ms gives 600*1000/300000
                // = 2. Equal times make the divisor 0; the ArithmeticException is caught below, so
                // no value is set for that instance.
                if (mulpd.getTimeAvg()) {
                    diff = (diff * 1000) / (timeVal - lastTime);
                }
                collInfo.setValue(mulpd, diff, instance);
            }
        } catch (Exception ex) {
            out.throwing(ex);
            out.warning("Exception while hashtable handleCounter methode");
        }
    }

    /*
      This function is to convert a string to long value
    */
    public static long getLongValue(String str) {
        // Returns -1 for any string Long.parseLong rejects, including null. A caller therefore
        // cannot tell a failure apart from an input of -1.
        try {
            return Long.parseLong(str);
        } catch (Exception ex) {
            out.throwing(ex);
            out.warning("while parsing string into LongValue NumberFormat Exception");
            return -1;
        }
    }
}
