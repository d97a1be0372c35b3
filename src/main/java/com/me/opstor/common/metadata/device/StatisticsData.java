package com.me.opstor.common.metadata.device;

/**
 * The <statisticsData> part of a device model; the code reads nothing from it.
 */
public class StatisticsData {
}
