/*
 * Stores one poll cycle's statistics for a named PolledData. storeStatistcisInfo looks the entry
 * up through PollAPI and builds a CollectedInfo stamped with the time captured at construction. It
 * sends string, per-instance counter and per-instance OID-array values to the matching handler,
 * then hands the result to StoreData. The counter handlers turn raw readings into differences or
 * per-second rates against the previous reading, which handleAndUpdateLastVal keeps in a static
 * table. The first reading of each key and instance therefore only sets a baseline. The handlers
 * write into the collinfo field set by storeStatistcisInfo, so they only work inside that call.
 */
package com.me.opstor.utils.statistics;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.ExpressionParser;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.StoreData;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.XMLDaoUtil;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Vector;

/**
 * Storing the Poller Data to the PollerTables
 * 
 *
 */
public class StatisticsPollUtil {

  private static SANLogger out = new SANLogger(StatisticsPollUtil.class.getName());

  /**
   * Replaced at the start of each storeStatistcisInfo call, and every handler writes into it, so a
   * handler called before any store finds it null.
   */
  private CollectedInfo collinfo = null;

  /**
   * Static, so previous readings outlive instances and polls. It maps a key (the PolledData key,
   * or that key plus ':' plus an OID for expressions) to a Hashtable of instance to last value
   * string.
   */
  static Hashtable lastValuesTable = new Hashtable();

  /**
   * Set once in the constructor, so every CollectedInfo and every rate from this instance uses the
   * same time, and reusing the instance for a later poll reuses the old time.
   */
  long timeVal;

  XMLDaoUtil daoUtil = new XMLDaoUtil();

  PollAPI pollApi = (PollAPI) NmsUtil.getAPI("PollAPI");

  public StatisticsPollUtil(String modelId, String statsDataName) throws Exception {
    timeVal = System.currentTimeMillis();
  }

  public void storeStatistcisInfo(String agentName, StatisticsModel statsModel) {
    try {
      String statsName = statsModel.getStatisticsName();
      out.fine("About to store the statistics information Agent Name:" + agentName
          + "||  Stats Name :" + statsName);
      Properties pdProps = new Properties();
      pdProps.setProperty("AGENT", agentName);
      pdProps.setProperty("NAME", statsName);
      Vector pds = pollApi.getObjects("PolledData", pdProps);
      // Only the first match for agent and name is used; if nothing matches, get(0) throws, the
      // catch below logs it and nothing is stored.
      PolledData polledData = (PolledData) pds.get(0);
      if ( statsModel.getIsSaveAbsolutes() != null) {
        // overriding the Save Absolutes value from the Statsitics Model
        polledData.setSaveAbsolutes(statsModel.getIsSaveAbsolutes());
      }
      collinfo = new CollectedInfo();
      // Lowercased only for the stored record, because the lookup above used the agent name as
      // given.
      collinfo.setAgent(agentName.toLowerCase());
      collinfo.setTime(timeVal);
      // Numeric type 2 takes the string map; any other type takes the instance map and the OID
      // map, and either or both may be null.
      if (polledData.getNumericType() == 2) {
        out.fine(
            "[StatisticsPollUtil - storeStatistcisInfo ]Storing the String value in the table :"
                + statsModel.getStringValueMap());
        // Strings are stored only when the model's name equals the PolledData's name, ignoring
        // case and surrounding spaces.
        if (statsModel.getStatisticsName().trim().equalsIgnoreCase(polledData.getName().trim())) {
          if (statsModel.getStringValueMap() != null) {
            for (Entry<String, String> entry : statsModel.getStringValueMap().entrySet()) {
              collinfo.setValue(polledData, entry.getValue(), entry.getKey());
            }
          }
        }
        out.fine("[StatisticsPollUtil - storeStatistcisInfo ]Configuration Statistics Data Ended");
      } else {
        if (statsModel.getInstanceValueMap() != null) {
          out.info(
              "[StatisticsPollUtil.storeStatistcisInfo] Statistics Name :" + statsModel.getStatisticsName() + " || Instance Value Map :"
                  + statsModel.getInstanceValueMap());
          for (Entry<String, String> entry : statsModel.getInstanceValueMap().entrySet()) {
            String key = entry.getKey();
            // A value that is not a decimal integer throws NumberFormatException, which ends the
            // whole call at the catch, with nothing stored for this model.
            callAppropriateHandler(false, key, polledData, null,
                new BigInteger(entry.getValue()));
          }
          out.fine("[StatisticsPollUtil - storeStatistcisInfo ]Storing  Statistics Data Ended");
        }
        if (statsModel.getOidValueMap() != null) {
          boolean isExpr = false;
          // The expression check runs once per model; when it is false, OID entries carry no
          // counter value and are skipped.
          if (eParser.getIsExpression(polledData.getOid())) {
            out.fine(
                "[StatisticsPollUtil.storeStatistcisInfo] Oid is Set to Expression for Stats Name :"
                    + statsModel.getStatisticsName());
            isExpr = true;
          }
          out.fine("[StatisticsPollUtil.storeStatistcisInfo] OID Data Started :" + statsModel.getStatisticsName());
          for (Entry<String, String[]> entry : statsModel.getOidValueMap().entrySet()) {
            String key = entry.getKey();
            out.fine(
                "StatisticsPollUtil.storeStatistcisInfo] Statistics table Name :" + polledData.getStatsDataTableName());
            callAppropriateHandler(isExpr, key, polledData, entry.getValue(), null);
          }
          out.fine("[StatisticsPollUtil.storeStatistcisInfo] OID Data Ended:" + statsModel
              .getStatisticsName());
        }
      }
      // Reached only when every earlier step succeeded, so a failure part-way leaves none of this
      // model's values stored.
      new StoreData(collinfo);
    } catch (Exception e) {
      out.warning(
          "StatisticsPollUtil.storeStatistcisInfo] Exception while storing the statistics information to the databaes :for : "
              + statsModel.getStatisticsName() + "Message :" + e.getMessage());
          out.throwing(e);
    }
  }

  /**
   * Expression entries need the values array and counter entries need the single value; the other
   * argument is ignored, and a null in the needed one stores nothing for that key.
   */
  public void callAppropriateHandler(boolean isExpr, String key, PolledData mpd, String[] values,
      BigInteger value) {
    out.fine("isExpr : "+isExpr);
    if (isExpr) {
      if (values != null) {
        getValuesForEval(key, mpd, values);
      }
    } else if (value != null) {
      handleCounter(value, key, mpd);
    }
  }

  /**
   * Shared by storeStatistcisInfo, which asks whether the OID is an expression, and
   * getValuesForEval, which loads its variables before evaluating.
   */
  private ExpressionParser eParser = new ExpressionParser();

  private String[] evalOids;

  private String postfix = "";

  /**
   * currValues must hold one value per OID of the expression, in the same order; a shorter array
   * throws ArrayIndexOutOfBoundsException.
   */
  public void getValuesForEval(String instance, PolledData pd, String[] currValues) {
    out.fine("[StatisticsPollUtil handleCounter] inside getValuesForEval method.......");
    boolean firstTime = false;
    postfix = eParser.convert_toPostFix(pd.getOid());
    Hashtable hash = eParser.getVariablesHash();
    evalOids = eParser.getOIDsFromExpression(pd.getOid());
    for (int k = 0; k < evalOids.length; k++) {
      String currValue = currValues[k];
      out.fine("[StatisticsPollUtil handleCounter] currValue : "+ currValue);
      // Each OID of the expression keeps its own previous value per instance, under the PolledData
      // key plus ':' plus the OID.
      String prevValue = this.handleAndUpdateLastVal(pd.getKey() + ":" + evalOids[k],
          currValue, instance);
      out.fine("[StatisticsPollUtil handleCounter] prevValue : "+ prevValue);
      BigInteger diff = BigInteger.ZERO;
      if (prevValue != null) {
        diff = findCounterDiff(new BigInteger(currValue + ""),
            new BigInteger(prevValue + ""), pd, evalOids[k], instance);
      }
      // With save-absolutes the variable gets the raw reading. Otherwise it gets the difference,
      // and any OID without a previous reading marks the whole evaluation as a first pass.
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
    if (hash.containsKey("$POLL_PERIOD")) {
      int pollperiod = pd.getPeriod();
      hash.put("$POLL_PERIOD", String.valueOf(pollperiod));
    }
    if (hash.containsKey("$DELTA_TIME")) {
      long prevtime = pd.getLastTimeValue();
      long currenttime = timeVal;
      // Seconds since the PolledData's last time value, e.g. last 1,000,000 ms and now 1,060,000
      // ms give 60.
      long deltatime = (currenttime - prevtime) / 1000;
      hash.put("$DELTA_TIME", String.valueOf(deltatime));
    }
    eParser.setVariablesHash(hash);
    // The return comes after every previous value was updated, so the next poll has a baseline for
    // all OIDs.
    if (firstTime) {
      return;
    }
    BigInteger bgValue = eParser.evaluateExpr(postfix);
    out.fine("[StatisticsPollUtil handleCounter] bgValue : "+ bgValue);
    if (bgValue != null) {
      // The result is cut to a long before it is stored.
      collinfo.setValue(pd, bgValue.longValue(), instance);
    }

  }

  /**
   * Method to handle the counter values.....
   * 
   * @param val
   * @param instance
   * @param mulpd
   */
  private void handleCounter(BigInteger val, String instance, PolledData mulpd) {
    String key = mulpd.getKey();
    out.fine("key : "+ key);
    // Stores the current reading and returns the one from the last call for this key and instance,
    // or null the first time.
    String lastVal = handleAndUpdateLastVal(key, String.valueOf(val), instance);
    out.fine("lastVal : "+ lastVal);
    BigInteger lastValueBigInteger = BigInteger.ZERO;
    if (lastVal != null && lastVal.length() > 0) {
      lastValueBigInteger = new BigInteger(lastVal);
    }
    long lastTime = mulpd.getLastTimeValue();
    BigInteger diff = BigInteger.ZERO;
    BigInteger lastcounter = BigInteger.ZERO;
    if (lastVal != null) {
      lastcounter = lastValueBigInteger;
      diff = findCounterDiff(val, lastcounter, mulpd, mulpd.getOid(), instance);
      if (diff == null) {
        return;
      }
    }
    if (mulpd.getSaveAbsolutes()) {
      if (mulpd.getTimeAvg()) {
        // On the first reading only the PolledData is added, with no value, because no rate can be
        // formed yet.
        if (lastVal == null) {
          collinfo.addPolledData(mulpd);
        } else {
          // Per-second rate from the raw readings, with times in milliseconds, e.g. 5000 then 8000
          // over 60000 ms gives 3000*1000/60000 = 50. Equal times make divide throw
          // ArithmeticException, which storeStatistcisInfo catches.
          val = val.subtract(lastValueBigInteger).multiply(new BigInteger("1000"))
                    .divide(new BigInteger(timeVal + "").subtract(new BigInteger(lastTime + "")));
          out.fine("val : "+ val);
          collinfo.setValue(mulpd, val.longValue(), instance);
        }
      } else {
        collinfo.setValue(mulpd, val.longValue(), instance);
      }
      return;
    } else {
      if (lastVal == null) {
        collinfo.addPolledData(mulpd);
      } else {
        // Uses the difference from findCounterDiff, so a reading that fell contributes 0, e.g.
        // 3000 over 60000 ms gives 50.
        if (mulpd.getTimeAvg()) {
          diff = diff.multiply(new BigInteger("1000"))
              .divide(new BigInteger(timeVal + "").subtract(new BigInteger(lastTime + "")));
        }
        collinfo.setValue(mulpd, diff.longValue(), instance);
      }
    }
  }

  /**
   * @param currentValue
   * @param lastValue
   * @param mpd
   * @param key
   * @param instance
   * @return
   */
  private BigInteger findCounterDiff(BigInteger currentValue, BigInteger lastValue, PolledData mpd,
      String key, String instance) {
    BigInteger diff;
    diff = currentValue.subtract(lastValue);
    BigInteger hex = null;
    Long longValue = 0xFFFFFFFFL;
    hex = new BigInteger(longValue.toString());
    // A negative difference means the reading fell since the last poll. It is recorded as a
    // counter reset, appended to any info message already set for this PolledData key.
    if (diff.compareTo(BigInteger.ZERO) < 0) {
      String msg = collinfo.getInfoMessage(mpd.getKey());
      if (msg != null) {
        collinfo.setInfoMessage(mpd, msg + " , " + key + instance);
      } else {
        collinfo.setInfoMessage(mpd, "Counter is reset for " + key + instance);
      }
    }
    // A negative difference is returned as zero, e.g. last 4000 and current 150 give 0 rather than
    // -3850.
    if (diff.compareTo(BigInteger.ZERO) < 0 || diff.compareTo(hex) > 1) {
      diff = BigInteger.ZERO;
    }
    out.fine("diff : "+ diff);
    return diff;
  }

  /**
   * Clears the sign bit of a long; getLastVal uses it to rebuild unsigned 64-bit values.
   */
  private long negatelastBit = 0X7FFFFFFFFFFFFFFFL;

  /**
   * Method to handle the counter64 values.....
   * 
   * @param bg
   * @param instance
   * @param mulpd
   */
  private void handleCounter64(BigInteger bg, String instance, MultiplePolledData mulpd) {

    String lastVal;
    long lastTime;

    String key = mulpd.getKey();
    // Readings of 2^63 and above keep only their low 64 bits, so they are stored as negative
    // longs, e.g. 2^64-1 is stored as -1; getLastVal turns them back.
    long templong = bg.longValue();
    lastVal = handleAndUpdateLastVal(key, Long.toString(templong), instance);

    lastTime = mulpd.getLastTimeValue();

    long lastcounter = 0;
    long diff = 0;
    if (lastVal != null) {
      lastcounter = Long.parseLong(lastVal);
      BigInteger lbg = getLastVal(lastcounter);
      diff = findCounter64Diff(bg, lbg, mulpd, mulpd.getOid(), instance);
    }

    if (mulpd.getSaveAbsolutes()) {
      if (mulpd.getTimeAvg()) {
        if (lastVal == null) {
          collinfo.addPolledData(mulpd);
        }
        else {
          // Plain long arithmetic on the stored signed values, e.g. 2000 then 5000 over 30000 ms
          // gives 100.
          templong = (templong - Long.parseLong(lastVal)) * 1000 / (timeVal - lastTime);
          collinfo.setValue(mulpd, templong, instance);
        }
      } else {
        collinfo.setValue(mulpd, templong, instance);
      }
      return;
    } else {
      if (lastVal == null) {
        collinfo.addPolledData(mulpd);
      } else {
        if (mulpd.getTimeAvg()) {
          diff = diff * 1000 / (timeVal - lastTime);
        }
        collinfo.setValue(mulpd, diff, instance);
      }
    }
  }

  /**
   * Converts a stored signed long back to its unsigned 64-bit value
   * 
   * @param lastVal
   * @return
   */
  private BigInteger getLastVal(long lastVal) {
    BigInteger bg;
    if (lastVal >= 0) {
      bg = BigInteger.valueOf(lastVal);
    } else {
      // e.g. -1 keeps its low 63 bits, 0x7FFFFFFFFFFFFFFF, then bit 63 is set again, giving
      // 18446744073709551615.
      lastVal = lastVal & negatelastBit;
      BigInteger bg1 = BigInteger.valueOf(lastVal);
      BigInteger bg2 = BigInteger.valueOf(1);
      bg2 = bg2.shiftLeft(63);
      bg = bg1.or(bg2);
    }
    return bg;
  }

  /**
   * Maximum unsigned 64-bit value
   * 
   * @return
   */
  private BigInteger getMax() {
    long bit = 0X7FFFFFFFFFFFFFFFL;
    BigInteger bg1 = BigInteger.valueOf(bit);
    BigInteger bg2 = BigInteger.valueOf(1);
    bg2 = bg2.shiftLeft(63);
    return bg1.or(bg2);
  }

  /**
   * Method to get the last stored value and stores the current Value
   * 
   * @param key
   * @param val
   * @param instance
   * @return
   */
  private String handleAndUpdateLastVal(String key, String val, String instance) {
    Object lastVal;
    Hashtable lastValue = null;
    // The per-key table is created on first use and put back every time, so a new key enters the
    // shared table here.
    lastValue = (Hashtable) lastValuesTable.get(key);
    if (lastValue == null) {
      lastValue = new Hashtable();
    }
    lastVal = lastValue.get(instance);
    // The new value replaces the old one before the old one is returned; a null value throws,
    // because Hashtable refuses nulls.
    lastValue.put(instance, val);
    lastValuesTable.put(key, lastValue);
    return (String) lastVal;
  }

  /**
   * @param value
   * @param bg
   * @param mpd
   * @param key
   * @param instance
   * @return
   */
  private long findCounter64Diff(BigInteger value, BigInteger bg, MultiplePolledData mpd,
      String key, String instance) {
    BigInteger diff = value.subtract(bg);

    if (diff.compareTo(BigInteger.ZERO) < 0) {
      String msg = collinfo.getInfoMessage(mpd.getKey());
      if (msg != null) {
        collinfo.setInfoMessage(mpd, msg + " , " + key + instance);
      } else {
        collinfo.setInfoMessage(mpd, "Counter is reset for " + key + instance);
      }
      // On a drop the maximum 64-bit value is added before subtracting, e.g. last 2^64-10 and
      // current 5 give 5 + (2^64-1) - (2^64-10) = 14.
      BigInteger temp = value.add(getMax());
      diff = temp.subtract(bg);
    }
    // A difference of 2^63 or more comes back negative, because only the low 64 bits are kept.
    return diff.longValue();
  }

  private List<ComponentModel> getListComponentFromMap(String componentType,
      List<Map<String, Object>> keyMap) {
    // Each map yields a new instance of the class named by componentType, made through its
    // no-argument constructor. A null or empty list gives an empty list, and any failure, such as
    // an unknown class or one that is not a ComponentModel, gives null.
    List<ComponentModel> componentModelList = new ArrayList<>();
    try {
      if (keyMap != null && keyMap.size() > 0) {
        for (Map<String, Object> keyValue : keyMap) {
          Class componentClass = Class.forName(componentType);
          ComponentModel component = (ComponentModel) componentClass.newInstance();
          component.setPropertyMap(keyValue);
          componentModelList.add(component);
        }
      }
      return componentModelList;
    } catch (Exception e) {
      out.throwing(e);
      return null;
    }
  }

  /**
   * This method is used to convert the decimal String to BigInteger
   * 
   * @param value
   * @return
   */
  public static synchronized BigInteger getBigIntegerValue(String value) {
    try {
      // Any bad input, including null, is logged and returned as zero instead of thrown.
      return new BigInteger(value);
    } catch (Exception e) {
      out.throwing(e);
      out.warning("[StatisticsPollUtil.getBigIntegerValue] Exception while converting the value to the bigInteger for Value :"+value );
      return BigInteger.ZERO;
    }
  }

  public void updateValueForProperty(DataObject dataObject, long pollId, String tableName,
      Map<String, Object> whereConditionMap, String columnName)
      throws SQLException, QueryConstructionException {
    try {
      out.info(
          "[StatisticsPollUtil.getValueForProperty] Table Name :"+ tableName 
          + "||\n Where Condition Map :"+ whereConditionMap 
          + " || Column Name :" + columnName);
      // Selects the target column plus every where-condition column, limited by AND-ed equality on
      // the conditions whose values are not null.
      SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
      selectQuery.addSelectColumn(new Column(tableName, columnName));
      Criteria criteria = null;
      // Null-valued conditions add no criterion but are still selected.
      for (Entry<String, Object> entry : whereConditionMap.entrySet()) {
        if (whereConditionMap.get(entry.getKey()) != null) {
          if (criteria == null) {
            criteria = new Criteria(new Column(tableName, entry.getKey()), entry.getValue(),
                QueryConstants.EQUAL);
          } else {
            criteria = criteria.and(new Column(tableName, entry.getKey()), entry.getValue(),
                QueryConstants.EQUAL);
          }
        }
        out.fine(
            "[StatisticsPollUtil.getValueForProperty] Select Column Added :" + entry.getKey());
        selectQuery.addSelectColumn(new Column(tableName, entry.getKey()));
        selectQuery.setCriteria(criteria);
      }
      RelationalAPI relApi = RelationalAPI.getInstance();
      Connection conn = relApi.getConnection();
      DataSet ds = null;
      String value = null;
      try {
        ds = relApi.executeQuery(selectQuery, conn);
        while (ds.next()) {
          try {
            Map keyColumn = new HashMap();
            value = ds.getValue(columnName) != null ? ds.getValue(columnName).toString() : null;
            out.fine(
                "[StatisticsPollUtil.getValueForProperty] Poll id With Value :<pollId:" + pollId
                    + ">" + value);
            // keyColumn keeps the raw column value, and only the value written back carries the
            // poll id prefix.
            keyColumn.put(columnName, value);
            // e.g. pollId 12 and value 85 become "POLLID:12##85", and a null column value gives
            // "POLLID:12##null".
            value = "POLLID:" + pollId + "##" + value;
            for (Entry<String, Object> entryMap : whereConditionMap.entrySet()) {
              if (entryMap.getValue() != null) {
                keyColumn.put(entryMap.getKey(), entryMap.getValue());
              }
            }
            out.fine(
                "[StatisticsPollUtil.getValueForProperty] Key Columns :" + keyColumn
                    + "|| Table Name :" + tableName + " || Column Name :" + columnName
                    + " || value :" + value);
            SANDBUtil.updateCellValueBasedOnDeviceId(dataObject, keyColumn, tableName, columnName,
                value);
            out.fine("[StatisticsPollUtil.getValueForProperty] Updated the Cell Value ");
          } catch (Exception e) {
            out.fine(
                "[StatisticsPollUtil.getValueForProperty] Exception while fetching from the index 0 ");
            out.throwing(e);
          }
        }
      } catch (Exception e) {
        out.throwing(e);
      } finally {
        // The data set and the connection are closed whether or not the query succeeded, and close
        // failures are only logged.
        if (ds != null) {
          try {
            ds.close();
          } catch (SQLException e) {
            out.warning("StatisticsPollUtil - updateValueForProperty] Exception while updating the property For Poll id :" + pollId );
            out.throwing(e);
          }
        }
        if (conn != null) {
          try {
            conn.close();
          } catch (SQLException e) {
            out.warning("StatisticsPollUtil - updateValueForProperty] Exception while updating the property For Poll id :" + pollId );
            out.throwing(e);
          }
        }
      }
    } catch (Exception e) {
      // Failures while building the query or getting the connection end here, logged and not
      // rethrown.
      out.throwing(e);
    }
  }

  /**
   * This method is used to get the String type value for a key from the
   * property
   * 
   * @param properties
   * @param key
   * @return
   */
  public String getStringValueFromProperty(Properties properties, String key) {
    try {
      // A missing key and a null properties object both give "-1"; any other value is converted
      // with toString and trimmed.
      Object propValue = properties.get(key);
      if (propValue == null) {
        return "-1";
      } else {
        return propValue.toString().trim();
      }
    } catch (NullPointerException e) {
      out.warning("StatisticsPollUtil.getStringValueFromProperty] Exception while getting the value for the key :"+key + ": From Property :" + properties);
      out.throwing(e);
      return "-1";
    }
  }

}
