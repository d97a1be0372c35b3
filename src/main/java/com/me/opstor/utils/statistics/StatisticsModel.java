/*
 * Carries one named statistic's values from collection to storage. It holds numeric readings per
 * instance, string readings per instance and per-instance arrays of OID values, plus an optional
 * save-absolutes override. StatisticsPollUtil.storeStatistcisInfo finds the matching PolledData by
 * the statistic name and picks which map to store from that entry's numeric type.
 */
package com.me.opstor.utils.statistics;

import java.util.Map;

/**
 * Model class to hold the Statistics Information
 * 
 *
 */
public class StatisticsModel {

  private String statisticsName;

  private String moName;

  private long time;

  /**
   * Values must be decimal integer strings, because StatisticsPollUtil parses each one with new
   * BigInteger.
   */
  private Map<String, String> instanceValueMap;

  public Boolean isNumeric = true;
  
  /**
   * Read only when the matching PolledData has numeric type 2.
   */
  private Map<String, String> stringValueMap;

  /**
   * Each array holds one current value per OID in the PolledData's expression, in the order
   * ExpressionParser returns those OIDs.
   */
  private Map<String, String[]> oidValueMap;

  /**
   * Null keeps the PolledData's own save-absolutes setting, and any non-null value overrides it.
   */
  private Boolean isSaveAbsolutes;

  public Boolean getIsSaveAbsolutes() {
    return isSaveAbsolutes;
  }

  public void setIsSaveAbsolutes(Boolean isSaveAbsolutes) {
    this.isSaveAbsolutes = isSaveAbsolutes;
  }

  /**
   * This form leaves moName null and time 0.
   */
  public StatisticsModel(String statisticsName, Map<String, String> instanceValueMap,
      Map<String, String> stringValueMap, Map<String, String[]> oidValueMap) {
    this.statisticsName = statisticsName;
    this.instanceValueMap = instanceValueMap;
    this.stringValueMap = stringValueMap;
    this.oidValueMap = oidValueMap;
  }

  public StatisticsModel(String statisticsName, String moName, Map<String, String> instanceValueMap,
      Map<String, String> stringValueMap, Map<String, String[]> oidValueMap) {
    this.statisticsName = statisticsName;
    this.moName = moName;
    this.instanceValueMap = instanceValueMap;
    this.stringValueMap = stringValueMap;
    this.oidValueMap = oidValueMap;
  }

  public StatisticsModel() {}

  public Map<String, String[]> getOidValueMap() {
    return oidValueMap;
  }

  public void setOidValueMap(Map<String, String[]> oidValueMap) {
    this.oidValueMap = oidValueMap;
  }

  public String getStatisticsName() {
    return statisticsName;
  }

  public void setStatisticsName(String statisticsName) {
    this.statisticsName = statisticsName;
  }

  public Map<String, String> getInstanceValueMap() {
    return instanceValueMap;
  }

  public void setInstanceValueMap(Map<String, String> instanceValueMap) {
    this.instanceValueMap = instanceValueMap;
  }

  public Map<String, String> getStringValueMap() {
    return stringValueMap;
  }

  public void setStringValueMap(Map<String, String> stringValueMap) {
    this.stringValueMap = stringValueMap;
  }

  public String getMoName() {
    return moName;
  }

  public void setMoName(String moName) {
    this.moName = moName;
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  @Override
  public String toString() {
    // Leaves out moName, time, the OID map and the override.
    return "[\n" + "StatisticsName :" + statisticsName + "\nInstance Value Map:" + instanceValueMap
        + "\nString value Map:" + stringValueMap + "]";
  }
}
