/*
 * Polls a device over SMI-S and stores what it returns. handlePolledData fills a shared component
 * map through SMISDataCollectorImpl.pollDevice. It then lets SMISPerfHelperImpl store statistics
 * and configuration figures from that same map, so the poll must come first. Any failure is logged
 * as a warning and is not rethrown.
 */
package com.me.opstor.performance;

import com.adventnet.nms.topodb.ManagedObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.datacollector.SMISDataCollector;
import com.me.opstor.datacollector.SMISDataCollectorImpl;
import com.me.opstor.datacollector.helper.PerfHelper;
import com.me.opstor.datacollector.helper.SMISPerfHelperImpl;
import com.me.opstor.statuspoll.raid.SMISPoller;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class SMISPoll {

	private SANLogger out = new SANLogger(SMISPoller.class.getName());

	public void handlePolledData(ManagedObject mo, String agent, long currentTimeMillis, Vector pdatas) {

		try {

			Properties moProps = mo.getProperties();
			// LinkedHashMap keeps components in the order the collector adds them, and both store
			// steps then see them in that order.
			Map<String, ComponentModel> componentMap = new LinkedHashMap<String, ComponentModel>();
			SMISDataCollector collector = new SMISDataCollectorImpl(moProps, componentMap);
			collector.pollDevice();
			PerfHelper perfHelper = new SMISPerfHelperImpl(moProps, mo.getName());
			perfHelper.storeStatisticsInfo(componentMap);
			perfHelper.storeConfigurationStats(componentMap);
		} catch (Exception e) {
			out.warning("[ SMISPoll - handlePolledData ] Exception while fetching/storing the performance statistics. Message = " + e.getMessage());
			out.throwing(e);
		}

	}

}
