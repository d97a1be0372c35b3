/*
 * Runs an on-demand collection for one graph of a device and marks each returned instance row with
 * whether it is ignored and a row number starting at 1. getIgnoredInstances resolves the device,
 * then the graph name, then its polled data. It runs doTestMonitor through the StoragePoller
 * subclass mapped to the protocol and stores the rows in the handler's linkedCache, so
 * updateIgnoredInstance can later resolve row numbers. It also adds the graph's y-axis unit.
 * Failures come back as an "error" entry with a message rather than as exceptions.
 */
package com.me.opstor.performance.testconnection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.performance.StoragePoller;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StorageTestMonitor {
	private SANLogger out	=new SANLogger(StorageTestMonitor.class.getName());
	private String moName;
	private MonitorInstanceCacheHandler mich = null;
	public StorageTestMonitor(String moName) {
		this.moName = moName;
		mich = MonitorInstanceCacheHandler.getInstance();
	}
	
	/**
	 * The polled data's protocol must be a key of getSupportedTestProtocols, whose value names a
	 * StoragePoller subclass with a no-argument constructor. An empty result is still returned; it
	 * is only logged.
	 */
	public StorageDataCollectionObject doTestMonitor(PolledData pd) {
		try {
			Vector pdata = new Vector<>();
			pdata.add(pd);
			Map<String, String> protocolsMap = StorageAPIConstants.getSupportedTestProtocols();
			if(!protocolsMap.containsKey(pd.getProtocol())) {
				out.info("Protocol Not supported to Test Monitor");
				return null;
			}
			StoragePoller poller = (StoragePoller)Class.forName(protocolsMap.get(pd.getProtocol())).newInstance();
			StorageDataCollectionObject sdco =	poller.testMonitor(pdata);
			if(sdco == null || sdco.isDataEmpty()) {
				out.info("Data not available");
			}
			return sdco;
		} catch (Exception e) {
			out.throwing(e);
		}
		return null;
	}
	
	/**
	 * The result holds either "error" mapped to a map with "message", or "data" together with
	 * "unit".
	 */
	public Map getIgnoredInstances(String deviceName, long graphId) {
		Map resultMap = new HashMap<>();
		Map<String, String> errorMap = new HashMap<>();
		try {
			OpManagerObject opm	=	APIUtil.getInstance().getMO(deviceName);
			if(opm == null) {
				errorMap.put("message", "Device Name not found");
				resultMap.put("error", errorMap);
				return resultMap;
			}
			
			String graphName =	mich.getGraphName(graphId);
			if(graphName == null) {
				errorMap.put("message", "Graph not found");
				resultMap.put("error", errorMap);
				return resultMap;
			}
			PolledData pd	=	SANUtil.getPD(deviceName, graphName);
			if(pd == null) {
				errorMap.put("message", "Graph PD not found");
				resultMap.put("error", errorMap);
				return resultMap;
			}
			StorageDataCollectionObject sdco = doTestMonitor(pd);
			if(sdco == null) {
				errorMap.put("message", "Data not available");
				resultMap.put("error", errorMap);
				return resultMap;
			}
			List<Map>  dataList = sdco.getDataList();
			if(dataList == null || dataList.isEmpty()) {
				errorMap.put("message", "Data not available");
				resultMap.put("error", errorMap);
				return resultMap;
			}
			// The index is incremented before it is stored, so three rows get 1, 2 and 3. These
			// are the numbers updateIgnoredInstance matches against "row".
			int index = 0;
			for(Map dataMap: dataList) {
				// The row maps are changed in place, and the same objects are what linkedCache
				// stores.
				dataMap.put("isIgnored", mich.isInstanceIgnored(pd.getId(),String.valueOf(dataMap.get("InstanceName"))));
				index++;
				dataMap.put("row", index);
			}
			mich.updateLinkedCache(pd.getId(), dataList);
			resultMap.put("data", dataList);
			resultMap.put("unit", getUnits(graphName));
		} catch (Exception e) {
			// The message is null if the exception carries none.
			errorMap.put("message", e.getMessage());
			resultMap.put("error", errorMap);
		}
		return resultMap;
	}

	
	/**
	 * Units are cached per graph name in the handler's shared unitMap. A null or empty YAXISTEXT
	 * becomes "U". Any failure in the lookup is logged and gives "", which is not cached, so the
	 * next call queries again.
	 */
	private String getUnits(String graphName) {
		if(mich.unitMap.containsKey(graphName)) {
			return mich.unitMap.get(graphName);
		}
		try {
			Row graphRow = DataAccess.get("GRAPHDETAILS", new Criteria(new Column("GRAPHDETAILS", "GRAPHNAME"),graphName,QueryConstants.EQUAL)).getRow("GRAPHDETAILS");
			String unit = (String) graphRow.get("YAXISTEXT");
			unit = unit == null || unit.equals("")?"U":unit;
			mich.unitMap.put(graphName, unit);
			return unit;
		} catch(Exception e) {
			out.throwing(e);
		}
		return "";
	}
}
