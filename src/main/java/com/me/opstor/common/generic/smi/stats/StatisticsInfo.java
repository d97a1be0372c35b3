/*
 * Marker interface with no methods, implemented by SMIStatisticsDetails to type statistics
 * records.
 */
package com.me.opstor.common.generic.smi.stats;

public interface StatisticsInfo {

}
