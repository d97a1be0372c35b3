/*
 * Turns a map of switch sensor readings into stored poll values. For each active polled data
 * entry, it scans every map key and keeps those whose key and metric name agree: board keys feed
 * the "Switch Temperature" metric, and fan keys feed the "Fan Speed" metric. Each value is stored
 * under an OID built from the switch's instance property and the index at the end of the key. All
 * values are gathered in one CollectedInfo and handed to StoreData once at the end.
 */
package com.me.opstor.performance;

import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.ExpressionParser;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.StoreData;
import com.adventnet.nms.topodb.ManagedObject;
import com.me.opstor.common.SANLogger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class FCSwitchSensorPoll {
    public static SANLogger out = new SANLogger(FCSwitchSensorPoll.class.getName());
    /**
     * Rebuilt on every handlePollData call and stamped with the lowercased agent and the poll
     * time.
     */
    private CollectedInfo collInfo = null;
    long currentTime;
    static Hashtable lastValuesTable = new Hashtable();

    private ExpressionParser eParser = new ExpressionParser();

    public void handlePollData(ManagedObject switchMo, String agent, long time, Map valueMap, Vector pdatas) {

        out.info("[ FCSwitchSensorPoll - handlePollData ] PDATAS = "+pdatas);
        out.info("[ FCSwitchSensorPoll - handlePollData ] PDATAS Size = "+pdatas.size());

        // A null map means the reading could not be fetched, so only a warning is logged and
        // nothing is stored.
        if(valueMap!=null){
            this.currentTime = time;
            MultiplePolledData mpd;
            this.collInfo = new CollectedInfo();
            this.collInfo.setAgent(agent.toLowerCase());
            this.collInfo.setTime(this.currentTime);
            Enumeration en = pdatas.elements();
            while (en.hasMoreElements()) {
                PolledData pd = (PolledData) en.nextElement();
                mpd = new MultiplePolledData();

                mpd.setId(pd.getId());
                mpd.setProperties(pd.getProperties());
                // The active flag is read from the copied properties, so inactive entries are
                // skipped without touching the map.
                if (mpd.getActive() == false) {
                 continue;
                }

                mpd.getName();
                boolean isExpr = false;

                if (this.eParser.getIsExpression(mpd.getOid())) {
                    isExpr = true;
                }
                Iterator it = valueMap.keySet().iterator();
                while (it.hasNext()) {
                    try{
                        String key = (String)it.next();
                        // && binds tighter than ||, so the test reads as (board key and
                        // temperature metric) or (fan key and fan-speed metric).
                        if((key.toUpperCase().contains("BOARD") && pd.getName().indexOf("Switch Temperature")!=-1) || //Board-Temprature
                                key.toUpperCase().contains("FAN") && pd.getName().indexOf("Fan Speed")!=-1) { //FAN-Details
                            // The index is the text after the last '#'; for example, key "BOARD#2"
                            // gives 2. A key without a numeric suffix throws, and the catch below
                            // logs it and moves to the next key.
                            String temp = key.substring(key.lastIndexOf("#")+1,key.length());
                            int index = Integer.parseInt(temp);
                            if(index != -1) {
                                // Values must be Integer objects. A value of -1 is treated as no
                                // reading and skipped, and another type throws ClassCastException
                                // into the catch.
                                if(valueMap.get(key)!=null && ((Integer)valueMap.get(key)).intValue() != -1){
                                    Integer val = (Integer)valueMap.get(key);
                                    // For instance property 5 and index 2, the OID is the fixed
                                    // prefix followed by ".5.2".
                                    String sensorOid = ".1.3.6.1.3.94.1.8.1.7."+switchMo.getUserProperty("instance")+"."+index;
                                    this.collInfo.setValue(mpd, val.intValue(), sensorOid);
                                }
                            }
                        }
                   } catch (Exception e) {
                        out.info("Exception while collecting performance metric for : "+ mpd.getName()+", for the agent : "+mpd.getAgent());
                        out.throwing(e);
                   }
                }
            }
            // Called even when no value matched, so StoreData may get an empty CollectedInfo.
            new StoreData(collInfo);
        }else{
            out.warning("[ FCSwitchSensorPoll - handlePollData ] Unable to fetch sensor reading value = "+valueMap);
        }
    }
}
