/*
 * Turns one poll cycle of Clariion storage-processor, disk and LUN statistics into collected
 * values. handlePollData starts a new CollectedInfo for the agent and time. For each active polled
 * data it picks an instance family by a substring of the name, selects the raw counter or counters
 * for the metric, and passes them to callAppropriateHandler. Expression OIDs go through
 * getValuesForEval and plain ones through handleCounter; both keep the previous raw value per key
 * and instance in the static lastValuesTable to compute deltas. The helpers write into the
 * collinfo and timeVal fields set by handlePollData, which finally hands collinfo to StoreData.
 */
package com.me.opstor.performance;

import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.ExpressionParser;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.StoreData;
import com.adventnet.nms.topodb.ManagedObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.NavicliInfo;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * The class to handle of the data collected from the poller. Here the conversion of the data to appropriate format (by obtaining the previous value and subtracting it from the current and
 * the setting of the collected data with the appropriate keys and data) is being taken place.
 */
public class EMCClariionPoll
{
    public static SANLogger out = new SANLogger( EMCClariionPoll.class.getName() );
    private CollectedInfo collinfo = null;
    /**
     * Maps a polled-data key, or key plus ':' plus an expression OID, to a Hashtable from instance
     * name to the previous raw reading as a string. Because it is static, readings survive across
     * objects of this class and across poll cycles.
     */
    static Hashtable lastValuesTable = new Hashtable();
    /**
     * Current poll time, treated as milliseconds: the rate and delta-time code divides time
     * differences by 1000 to get seconds.
     */
    long timeVal;

    /**
     * Method <code>handlePollData</code> is the called by the collector and it handles the polled data.
     *
     * @param raidMo the ManagedObject for RAID system.
     * @param agent the agent name of the storage.
     * @param time the time of the polling.
     * @param compNavicliInfo the data from the Clariion for the disks and LUNs.
     * @param spInfoArr SP wise collected data.
     * @param pdatas the Configured Polled data instances.
     */
    public void handlePollData( ManagedObject raidMo, String agent, long time, NavicliInfo compNavicliInfo,
        NavicliInfo.ClariionRaidControllerInfo[] spInfoArr, Vector pdatas )
    {
        out.fine( "EMCClariionPoll.handlePollData] Handling the Polled Data ::" + agent );
        timeVal = time;

        // A fresh CollectedInfo per call, so results from an earlier cycle are not carried over;
        // every helper below writes into this field.
        collinfo = new CollectedInfo();
        collinfo.setAgent( agent.toLowerCase() );
        collinfo.setTime( timeVal );
        Enumeration en = pdatas.elements();

        while ( en.hasMoreElements() ) {
            String key = null;
            PolledData pd = (PolledData) en.nextElement();
            // The configured PolledData's id and properties are loaded into a MultiplePolledData,
            // which the handlers use for keys, flags and results.
            MultiplePolledData mpd = new MultiplePolledData();

            mpd.setId( pd.getId() );
            mpd.setProperties( pd.getProperties() );
            out.fine( "BEFORE Processing PolledData : " + mpd.getProperties() );

            // Inactive entries add neither values nor pending entries to this cycle.
            if ( !mpd.getActive() ) {
                continue;
            }

            String pdName = mpd.getName();
            boolean isExpr = false;

            // Expression OIDs combine several counters, so for them the handlers use the values
            // array; plain OIDs use the single number in value.
            if ( eParser.getIsExpression( mpd.getOid() ) ) {
                isExpr = true;
            }

            out.info( "EMCClariionPoll.handlePollData] Sp Info Array Length :" + spInfoArr.length );

            // Branches are tested in the order SP, Disk, LUN, so a name containing both "SP " and
            // "Disk " is treated as SP; a name matching none produces nothing.
            if ( pdName.indexOf( "SP " ) != -1 ) {

                for ( int j = 0; j < spInfoArr.length; j++ ) {
                    // Each SP gets its own instance key; the first SP keeps the plain controller key
                    // and later SPs add their array index.
                    key = "CONTROLLER_" + raidMo.getName() + ( j > 0 ? "_" + j : "" );

                    // Defaults used when no metric branch matches or a Size metric has zero
                    // requests: an expression then records nothing, while a plain OID records 0.
                    long value = 0;
                    String values[] = null;

                    if ( pdName.indexOf( "Clariion_SP Utilization" ) != -1 ) {
                        value = spInfoArr[j].utilization;
                    } else if ( pdName.indexOf( "Clariion_SP Total Bandwidth" ) != -1 ) {
                        // Values go in the order the expression lists its OIDs, here read blocks
                        // first and written blocks second, because getValuesForEval pairs
                        // values[k] with the k-th OID.
                        String[] tmpValues = { spInfoArr[j].blocksRead + "", spInfoArr[j].blocksWritten + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_Controller Throughput" ) != -1 ) {
                        String[] tmpValues = { spInfoArr[j].totalReads + "", spInfoArr[j].totalWrites + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_SP Read Bandwidth" ) != -1 ) {
                        String[] tmpValues = { spInfoArr[j].blocksRead + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_SP Read Size" ) != -1 ) {
                        // The pair is sent only when there were reads, so the expression is never
                        // handed a zero request count; with zero reads this SP gets no value this
                        // cycle.
                        if ( spInfoArr[j].totalReads > 0 ) {
                            String[] tmpValues = { spInfoArr[j].blocksRead + "", spInfoArr[j].totalReads + "" };
                            values = tmpValues;
                        }
                    } else if ( pdName.indexOf( "Clariion_Controller Reads/sec" ) != -1 ) {
                        String[] tmpValues = { spInfoArr[j].totalReads + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_SP Write Bandwidth" ) != -1 ) {
                        String[] tmpValues = { spInfoArr[j].blocksWritten + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_SP Write Size" ) != -1 ) {
                        if ( spInfoArr[j].totalWrites > 0 ) {
                            String[] tmpValues = { spInfoArr[j].blocksWritten + "", spInfoArr[j].totalWrites + "" };
                            values = tmpValues;
                        }
                    } else if ( pdName.indexOf( "Clariion_Controller Writes/sec" ) != -1 ) {
                        String[] tmpValues = { spInfoArr[j].totalWrites + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_SP Dirty Pages" ) != -1 ) {
                        value = spInfoArr[j].prctDirtyCachePages;
                    } else if ( pdName.indexOf( "Clariion_SP Bytes Flushed" ) != -1 ) {
                        String[] tmpValues = { spInfoArr[j].writeCacheBlocksFlushed + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_SP High Water Flush On" ) != -1 ) {
                        value = spInfoArr[j].highWaterFlushOn;
                    } else if ( pdName.indexOf( "Clariion_SP Idle Flush On" ) != -1 ) {
                        value = spInfoArr[j].idleFlushOn;
                    } else if ( pdName.indexOf( "Clariion_SP Low Water Flush Off" ) != -1 ) {
                        value = spInfoArr[j].lowWaterFlushOff;
                    } else if ( pdName.indexOf( "Clariion_SP Flush Ratio" ) != -1 ) {
                        String[] tmpValues = { spInfoArr[j].writeCacheFlushes + "", spInfoArr[j].totalWrites + "" };
                        values = tmpValues;
                    }

                    callAppropriateHandler( isExpr, key, mpd, values, value );
                }
            } else if ( pdName.indexOf( "Disk " ) != -1 ) {

                for ( int j = 0; j < compNavicliInfo.clariionDiskInfoArr.length; j++ ) {
                    // Spaces in the identifier become underscores in the instance name, so
                    // identifier "A B C" under MO id 7 gives "DISK_7_A_B_C".
                    String diskIdentifier =
                        compNavicliInfo.clariionDiskInfoArr[j].diskIdentifier.replaceAll( " ", "_" );
                    String diskMOName = "DISK_" + raidMo.getMoID() + "_" + diskIdentifier;
                    long value = 0;
                    String values[] = null;

                    if ( pdName.indexOf( "Clariion_Disk Utilization" ) != -1 ) {
                        value = compNavicliInfo.clariionDiskInfoArr[j].utilization;
                    } else if ( pdName.indexOf( "Clariion_Disk Total Bandwidth" ) != -1 ) {
                        String[] tmpValues = { compNavicliInfo.clariionDiskInfoArr[j].kbytesRead + "",
                            compNavicliInfo.clariionDiskInfoArr[j].kbytesWritten + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_Disk Throughput" ) != -1 ) {
                        String[] tmpValues = { compNavicliInfo.clariionDiskInfoArr[j].readRequests + "",
                            compNavicliInfo.clariionDiskInfoArr[j].writeRequests + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_Disk Read Bandwidth" ) != -1 ) {
                        String[] tmpValues = { compNavicliInfo.clariionDiskInfoArr[j].kbytesRead + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_Disk Read Size" ) != -1 ) {
                        if ( compNavicliInfo.clariionDiskInfoArr[j].readRequests > 0 ) {
                            String[] tmpValues = { compNavicliInfo.clariionDiskInfoArr[j].kbytesRead + "",
                                compNavicliInfo.clariionDiskInfoArr[j].readRequests + "" };
                            values = tmpValues;
                        }
                    } else if ( pdName.indexOf( "Clariion_Disk Reads/sec" ) != -1 ) {
                        String[] tmpValues = { compNavicliInfo.clariionDiskInfoArr[j].readRequests + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_Disk Write Bandwidth" ) != -1 ) {
                        String[] tmpValues = { compNavicliInfo.clariionDiskInfoArr[j].kbytesWritten + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_Disk Write Size" ) != -1 ) {
                        if ( compNavicliInfo.clariionDiskInfoArr[j].writeRequests > 0 ) {
                            String[] tmpValues = { compNavicliInfo.clariionDiskInfoArr[j].kbytesWritten + "",
                                compNavicliInfo.clariionDiskInfoArr[j].writeRequests + "" };
                            values = tmpValues;
                        }
                    } else if ( pdName.indexOf( "Clariion_Disk Writes/sec" ) != -1 ) {
                        String[] tmpValues = { compNavicliInfo.clariionDiskInfoArr[j].writeRequests + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_Disk Service Time" ) != -1 ) {
                        value = compNavicliInfo.clariionDiskInfoArr[j].serviceTime;
                    }

                    callAppropriateHandler( isExpr, diskMOName, mpd, values, value );
                }
            } else if ( pdName.indexOf( "LUN " ) != -1 ) {

                for ( Map.Entry<String, NavicliInfo.ClariionRaidLunInfo> lunInfo : compNavicliInfo.clariionRaidLunInfoMap
                    .entrySet() ) {
                    // LUN instances are keyed only by the LUN number from each map value, not by
                    // the map key or the RAID name.
                    String key1 = lunInfo.getValue().lunNumber;
                    long value = 0;
                    String values[] = null;

                    if ( pdName.indexOf( "Clariion_LUN Utilization" ) != -1 ) {
                        value = lunInfo.getValue().utilization;
                    } else if ( pdName.indexOf( "Clariion_LUN Total Bandwidth" ) != -1 ) {
                        String[] tmpValues = { lunInfo.getValue().blocksRead + "",
                            lunInfo.getValue().blocksWritten + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_LUN Total Throughput" ) != -1 ) {
                        String[] tmpValues = { lunInfo.getValue().readRequests + "",
                            lunInfo.getValue().writeRequests + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_LUN Read Bandwidth" ) != -1 ) {
                        String[] tmpValues = { lunInfo.getValue().blocksRead + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_LUN Read Size" ) != -1 ) {
                        if ( lunInfo.getValue().readRequests > 0 ) {
                            String[] tmpValues = { lunInfo.getValue().blocksRead + "",
                                lunInfo.getValue().readRequests + "" };
                            values = tmpValues;
                        }
                    } else if ( pdName.indexOf( "Clariion_LUN Read Throughput" ) != -1 ) {
                        String[] tmpValues = { lunInfo.getValue().readRequests + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_LUN Write Bandwidth" ) != -1 ) {
                        String[] tmpValues = { lunInfo.getValue().blocksWritten + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_LUN Write Size" ) != -1 ) {
                        if ( lunInfo.getValue().writeRequests > 0 ) {
                            String[] tmpValues = { lunInfo.getValue().blocksWritten + "",
                                lunInfo.getValue().writeRequests + "" };
                            values = tmpValues;
                        }
                    } else if ( pdName.indexOf( "Clariion_LUN Write Throughput" ) != -1 ) {
                        String[] tmpValues = { lunInfo.getValue().writeRequests + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_LUN Write Cache Hits" ) != -1 ) {
                        String[] tmpValues = { lunInfo.getValue().writeCacheHits + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_LUN Forced Flushes" ) != -1 ) {
                        value = lunInfo.getValue().forcedFlushes;
                    } else if ( pdName.indexOf( "Clariion_LUN Write Cache Hit Ratio" ) != -1 ) {
                        String[] tmpValues = { lunInfo.getValue().writeCacheHits + "",
                            lunInfo.getValue().writeRequests + "" };
                        values = tmpValues;
                    } else if ( pdName.indexOf( "Clariion_LUN Read Cache Hit Ratio" ) != -1 ) {
                        String[] tmpValues = { lunInfo.getValue().readCacheHits + "",
                            lunInfo.getValue().readRequests + "" };
                        values = tmpValues;
                    }

                    callAppropriateHandler( isExpr, key1, mpd, values, value );
                }
            }
        }
        // One CollectedInfo holding every instance of every polled data is stored after the loop.
        new StoreData( collinfo );
    }

    /**
     * Routes one instance's reading. Expression data needs the values array and is dropped when
     * that array is null. Plain data always goes to handleCounter with the single value.
     */
    public void callAppropriateHandler( boolean isExpr, String key, MultiplePolledData mpd, String values[], long value )
    {
        out.fine( "Key : " + key + "Name :" + mpd.getName() );

        if ( isExpr ) {
            if ( values != null ) {
                out.fine( "Value(s) : " );
                for ( int i = 0; i < values.length; i++ ) {
                    out.fine( values[i] );
                }
                getValuesForEval( key, mpd, values );
            }
        } else {
            out.fine( "Value : " );
            handleCounter( value, key, mpd );
        }
    }

    /**
     * Shared by all calls on this object; getValuesForEval replaces its variables hash on each
     * evaluation.
     */
    private ExpressionParser eParser = new ExpressionParser();
    private String evalOids[];
    private String postfix = "";

    /**
     * Evaluates an expression OID for one instance. It converts the OID to postfix and takes its
     * OIDs in order. Each current string is saved under key:OID and the instance, and the parser's
     * variables are filled with absolutes or deltas before evaluating.
     */
    public void getValuesForEval( String instance, MultiplePolledData pd, String currValues[] )
    {
        boolean firstTime = false;
        this.postfix = eParser.convert_toPostFix( pd.getOid() );
        Hashtable hash = eParser.getVariablesHash();

        this.evalOids = eParser.getOIDsFromExpression( pd.getOid() );

        for ( int k = 0; k < this.evalOids.length; k++ ) {
            String currValue = currValues[k];
            // Looking up the previous value also stores the current one, so even a first reading
            // is remembered for the next cycle.
            String prevValue = this.handleAndUpdateLastVal( pd.getKey() + ":" + evalOids[k], currValue, instance );

            long diff = 0;

            if ( prevValue != null ) {
                out.fine( "currValue= " + currValue + " prevValue = " + prevValue + "Identifier = " + evalOids[k]
                    + "Inst = " + instance );
                diff = this.findCounterDiff( Long.parseLong( currValue ), Long.parseLong( prevValue ), pd,
                    evalOids[k], instance );
            }

            // With absolutes the raw string is used. Otherwise the delta is used, and a missing
            // previous value marks a first cycle; the loop still continues so every OID's reading
            // is saved.
            if ( pd.getSaveAbsolutes() ) {
                hash.put( evalOids[k], currValue );
            } else {
                if ( prevValue == null ) {
                    firstTime = true;
                } else {
                    hash.put( evalOids[k], String.valueOf( diff ) );
                }
            }
        }

        if ( hash.containsKey( "$POLL_PERIOD" ) ) {
            int pollperiod = pd.getPeriod();
            hash.put( "$POLL_PERIOD", String.valueOf( pollperiod ) );
        }
        // Filled only if the expression uses it: seconds since the polled data's last time, e.g.
        // 1,000,000 ms now and 940,000 ms before gives 60.
        if ( hash.containsKey( "$DELTA_TIME" ) ) {
            long prevtime = pd.getLastTimeValue();
            long currenttime = timeVal;
            long deltatime = ( currenttime - prevtime ) / 1000;
            hash.put( "$DELTA_TIME", String.valueOf( deltatime ) );
        }
        out.fine( " Expr hash = " + hash );
        eParser.setVariablesHash( hash );
        // On a first delta cycle nothing is evaluated or reported, so the first result appears on
        // the second poll.
        if ( firstTime ) {
            return;
        }

        out.fine( " Expr postfix = " + postfix );
        BigInteger bg = eParser.evaluateExpr( postfix );
        out.fine( " Expr Res = " + bg );
        // A null result is only logged as invalid and records nothing for this instance.
        if ( bg != null ) {
            long val = bg.longValue();
            collinfo.setValue( pd, val, instance );
            out.fine( "Value obtained during data collection for the ExpressionOID " + pd.getOid() +
                " for the instance " + instance + " is :" + val );
        } else {
            out.warning( "Value obtained during data collection for the ExpressionOID " + pd.getOid() +
                " for the instance " + instance + " is Invalid" );
        }
        return;
    }

    /**
     * Turns one plain counter reading into a reported value. With save-absolutes the raw reading
     * is reported, or its per-second rate when time averaging is on. Otherwise the wrap-corrected
     * delta is reported, scaled per second if time averaging is on. When no previous reading
     * exists and a delta or rate is needed, the polled data is only registered through
     * addPolledData.
     */
    private void handleCounter( long val, String instance, MultiplePolledData mulpd )
    {
        String key = mulpd.getKey();
        String lastVal = this.handleAndUpdateLastVal( key, String.valueOf( val ), instance );
        long lastTime = mulpd.getLastTimeValue();

        long diff = 0;
        long lastcounter = 0;
        if ( lastVal != null ) {
            lastcounter = Long.parseLong( lastVal );
            diff = findCounterDiff( val, lastcounter, mulpd, mulpd.getOid(), instance );
        }
        if ( mulpd.getSaveAbsolutes() ) {
            if ( mulpd.getTimeAvg() ) {
                if ( lastVal == null ) {
                    collinfo.addPolledData( mulpd );
                    return;
                }
                // Per-second rate from raw readings, e.g. 5,000 now, 2,000 before, 60,000 ms apart
                // gives 3,000 * 1000 / 60,000 = 50.
                val = ( val - Long.parseLong( lastVal ) ) * 1000 / ( timeVal - lastTime );
            }
            collinfo.setValue( mulpd, val, instance );
            return;
        }

        if ( lastVal == null ) {
            collinfo.addPolledData( mulpd );
            return;
        }

        if ( mulpd.getTimeAvg() ) { // get the time base average dont store direct values.
            // Same per-second scaling, applied to the wrap-corrected delta from findCounterDiff.
            diff = diff * 1000 / ( timeVal - lastTime );
        }
        collinfo.setValue( mulpd, diff, instance );
        return;
    }

    /**
     * Delta between two 32-bit counter readings. A drop is taken as a wrap or reset: the key and
     * instance are joined with " , " to any earlier info message, and 2^32 is added. For example,
     * last 4,294,967,290 and current 5 gives 5 + 4,294,967,295 - 4,294,967,290 + 1 = 11. A result
     * still negative or above 4,294,967,295 becomes 0.
     */
    private long findCounterDiff( long currentValue, long lastValue, MultiplePolledData mpd, String key,
        String instance )
    {
        long diff = currentValue - lastValue;
        if ( diff < 0 ) {
            String msg = this.collinfo.getInfoMessage( mpd.getKey() );
            if ( msg != null ) {
                this.collinfo.setInfoMessage( mpd, msg + " , " + key + instance );
            } else {
                this.collinfo.setInfoMessage( mpd, "Counter is reset for " + key + instance );
            }
            diff = currentValue + 4294967295L - lastValue + 1;
        }
        if ( diff < 0 || diff > 4294967295L ) {
            diff = 0;
        }
        return diff;
    }

    /**
     * Clears the sign bit of a long; used by getLastVal.
     */
    private long negatelastBit = Long.MAX_VALUE;

    /**
     * Counterpart of handleCounter for 64-bit counters. The reading is stored as a signed long
     * holding its low 64 bits, and the stored value is turned back into an unsigned BigInteger
     * before findCounter64Diff. The reporting rules match handleCounter.
     */
    private void handleCounter64( BigInteger val, String instance, MultiplePolledData mulpd )
    {
        String key = mulpd.getKey();
        long templong = val.longValue();
        String lastVal = this.handleAndUpdateLastVal( key, Long.toString( templong ), instance );
        long lastTime = mulpd.getLastTimeValue();

        long lastcounter = 0;
        long diff = 0;
        if ( lastVal != null ) {
            lastcounter = Long.parseLong( lastVal );
            BigInteger lbg = getLastVal( lastcounter );
            BigInteger bg = val;
            diff = findCounter64Diff( bg, lbg, mulpd, mulpd.getOid(), instance );
            out.fine( "bg =" + bg + " lbg= " + lbg + "Oid =" + mulpd.getOid() );
        }
        if ( mulpd.getSaveAbsolutes() ) {
            if ( mulpd.getTimeAvg() ) {
                if ( lastVal == null ) {
                    collinfo.addPolledData( mulpd );
                    return;
                }
                templong = ( templong - Long.parseLong( lastVal ) ) * 1000 / ( timeVal - lastTime );
            }
            collinfo.setValue( mulpd, templong, instance );
            return;
        }

        if ( lastVal == null ) {
            collinfo.addPolledData( mulpd );
            return;
        }

        if ( mulpd.getTimeAvg() ) { // get the time base average dont store direct values.
            diff = diff * 1000 / ( timeVal - lastTime );
        }

        collinfo.setValue( mulpd, diff, instance );
        return;
    }

    /**
     * Reads a stored signed long as an unsigned 64-bit value. A negative long keeps its low 63
     * bits and gets bit 63 set, so -1 becomes 2^64 - 1.
     */
    private BigInteger getLastVal( long lastVal )
    {
        BigInteger bg;
        if ( lastVal >= 0 ) {
            bg = BigInteger.valueOf( lastVal );
        } else {
            lastVal = lastVal & negatelastBit;
            BigInteger bg1 = BigInteger.valueOf( lastVal );
            BigInteger bg2 = BigInteger.valueOf( 1 ).shiftLeft( 63 );
            bg = bg1.or( bg2 );
        }
        return bg;
    }

    /**
     * Returns 2^64 - 1, formed by setting bit 63 on top of Long.MAX_VALUE.
     */
    private BigInteger getMax()
    {
        long bit = Long.MAX_VALUE;
        BigInteger bg1 = BigInteger.valueOf( bit );
        BigInteger bg2 = BigInteger.valueOf( 1 ).shiftLeft( 63 );
        return bg1.or( bg2 );
    }

    /**
     * Saves val as the newest reading for the key and instance, and returns the reading it
     * replaces, or null the first time that pair is seen. The inner table is created on demand and
     * put back into the static table on every call.
     */
    private String handleAndUpdateLastVal( String key, String val, String instance )
    {
        Hashtable lastValue = null;

        lastValue = (Hashtable) lastValuesTable.get( key );
        if ( lastValue == null ) {
            lastValue = new Hashtable();
        }
        Object lastVal = lastValue.get( instance );

        lastValue.put( instance, val );
        lastValuesTable.put( key, lastValue );
        return (String) lastVal;

    }

    /**
     * Unsigned 64-bit delta. A negative difference records the reset message as findCounterDiff
     * does and adds 2^64 - 1, e.g. last 2^64 - 2 and current 3 gives 3 + (2^64 - 1) - (2^64 - 2) =
     * 4. The result is narrowed with longValue, which keeps its low 64 bits.
     */
    private long findCounter64Diff( BigInteger Value, BigInteger bg, MultiplePolledData mpd, String key,
        String instance )
    {
        BigInteger diff = Value.subtract( bg );
        if ( diff.compareTo( new BigInteger( "0" ) ) < 0 ) {
            String msg = this.collinfo.getInfoMessage( mpd.getKey() );
            if ( msg != null ) {
                this.collinfo.setInfoMessage( mpd, msg + " , " + key + instance );
            } else {
                this.collinfo.setInfoMessage( mpd, "Counter is reset for " + key + instance );
            }
            BigInteger temp = Value.add( getMax() );
            diff = temp.subtract( bg );
        }
        return diff.longValue();
    }
}
