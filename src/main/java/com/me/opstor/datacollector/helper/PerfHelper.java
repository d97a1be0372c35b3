/*
 * Interface whose two methods each take discovered components, mapped by string key, for storing
 * statistics or configuration stats.
 */
package com.me.opstor.datacollector.helper;

import com.me.opstor.common.components.ComponentModel;

import java.util.Map;

public interface PerfHelper {

    void storeStatisticsInfo(
            Map<String, ComponentModel> discoveredComponent);

    void storeConfigurationStats(
            Map<String, ComponentModel> discoveredComponent);
    
}
