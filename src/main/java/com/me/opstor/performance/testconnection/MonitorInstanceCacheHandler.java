/*
 * A lazily created singleton for the whole process. On first use it loads one MonitorInstanceCache
 * per poll id from StorageIgnoredInstance. It also holds lookup caches for graph units and names,
 * and a small cache of the most recent test-monitor results. StorageTestMonitor puts numbered
 * result rows into linkedCache. updateIgnoredInstance later maps the row numbers a caller chose
 * back to instance names and saves them through that poll id's cache. All maps are plain HashMaps
 * with no synchronisation.
 */
package com.me.opstor.performance.testconnection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MonitorInstanceCacheHandler {
	/**
	 * getInstance creates this instance on the first call without any locking.
	 */
	private static MonitorInstanceCacheHandler mich = null;
	private SANLogger out = new SANLogger(MonitorInstanceCacheHandler.class.getName());
	private Map<Long,MonitorInstanceCache> micMap = null;
	/**
	 * Y-axis units keyed by graph name; StorageTestMonitor fills it.
	 */
	public Map<String, String> unitMap = null;
	public Map<Long, String> graphNameMap = null;
	/**
	 * Insertion order is kept, so the first key is the oldest test result. Values are the row maps
	 * from the last test of each poll id.
	 */
	public LinkedHashMap<Long, List<Map>> linkedCache = null;
	private MonitorInstanceCacheHandler() {
		micMap = new HashMap<>();
		unitMap = new HashMap<>();
		graphNameMap = new HashMap<>();
		linkedCache = new LinkedHashMap<>();
		loadData();
	}
	
	public static MonitorInstanceCacheHandler getInstance() {
		if(mich == null) {
			mich = new MonitorInstanceCacheHandler();
		}
		return mich;
	}
	
	private void loadData() {
		try {
			SelectQuery sq = new SelectQueryImpl(Table.getTable("StorageIgnoredInstance"));
			sq.addSelectColumn(new Column("StorageIgnoredInstance","*"));
			DataObject dObj = DataAccess.get(sq);
			if(dObj.isEmpty()) {
				return;
			}
			MonitorInstanceCache mic;
			Iterator<Row> iter = dObj.getRows("StorageIgnoredInstance");
			while(iter.hasNext()) {
				Row row = iter.next();
				long pollId = (long) row.get("POLLID");
				// A new cache is built for every row, but putIfAbsent keeps the first one per poll
				// id. Each row overwrites the moid, so the last row read for a poll id sets it.
				mic = micMap.getOrDefault(pollId, new MonitorInstanceCache(pollId));
				mic.setMoid((long) row.get("MOID"));
				mic.addInstanceToCache(row.get("INSTANCENAME") + "");
				micMap.putIfAbsent(pollId, mic);
			}
			
		} catch (Exception e) {
			out.throwing(e);
		}
	}
	
	/**
	 * instanceList holds row numbers from the cached test result, not names. For example, with
	 * cached rows 1, 2 and 3 named A, B and C, the input [1, 3] selects A and C.
	 */
	public boolean updateIgnoredInstance(long pollId, long moid, List<Integer> instanceList,boolean isManage) {
		MonitorInstanceCache mic = micMap.getOrDefault(pollId, new MonitorInstanceCache(pollId));
		mic.setMoid(moid);
		List<String> instanceNameList = new ArrayList<>();
		// Needs a prior test result for this poll id; without one nothing is updated.
		List<Map> dataList = linkedCache.get(pollId);
		if(dataList == null) {
			return false;
		}
		for(Map dataMap: dataList) {
			// A row map without "row" defaults to -1, which never matches because numbering starts
			// at 1.
			if(instanceList.contains(((Integer) dataMap.getOrDefault("row", -1)).intValue())) {
				instanceNameList.add(dataMap.get("InstanceName")+"");
			}
		}
		boolean updated = mic.updateInstanceList(instanceNameList,isManage);
		// A cache for a new poll id is added to the map only here, and it is added even when the
		// table write returned false.
		micMap.putIfAbsent(pollId, mic);
		return updated;
	}
	
	public boolean isInstanceIgnored(long pollId, String instance) {
		if(!micMap.containsKey(pollId)) {
			return false;
		}
		MonitorInstanceCache mic = micMap.get(pollId);
		return mic.isInstanceIgnored(instance);
	}
	
	public void clearCacheByPollId(String[] pollId) {
		for(String poll: pollId) {
			// A non-numeric id throws and stops the loop; ids before it have already been cleared.
			clearCacheByPollId(Long.parseLong(poll));
		}
	}
	
	public boolean clearCacheByPollId(long pollId) {
		try {
			// A poll id with no cache counts as cleared, and its table rows, if any, are not
			// touched.
			if(!micMap.containsKey(pollId)) {
				return true;
			}
			MonitorInstanceCache mic = micMap.remove(pollId);
			if(mic == null) {
				return false;
			}
			return mic.deleteInstanceByPollId();
		} catch (Exception e) {
			out.throwing(e);
		}
		return false;
	}

	public boolean clearCacheBymoid(long moid) {
		try {
			// Every cache with this moid is dropped, whatever its poll id, and then the matching
			// table rows are deleted.
			micMap.entrySet().removeIf(value -> value.getValue().getMoid() == moid);
			Criteria criteria =	new Criteria(new Column("StorageIgnoredInstance", "MOID"), moid, QueryConstants.EQUAL);
			DataAccess.delete(criteria);
			return true;
		} catch (Exception e) {
			out.throwing(e);
		}
		return false;
	}
	
	public void updateLinkedCache(long pollId, List<Map> dataList) {
		// An existing key is removed first so re-adding it moves it to the newest position.
		// Eviction happens only when the size is above 10 before a new key is added, so the map
		// peaks at 11 entries: at size 11 one is evicted and one added, and at size 10 one is
		// added with none evicted.
		if(linkedCache.containsKey(pollId)) {
			linkedCache.remove(pollId);
		} else if(linkedCache.size() > 10) {
			// evict the oldest entry
			linkedCache.remove(linkedCache.keySet().iterator().next());
		}
		linkedCache.put(pollId, dataList);
	}
	
	public String getGraphName(long graphId) {
		try {
			if(graphNameMap.containsKey(graphId)) {
				return graphNameMap.get(graphId);
			}
			String graphName = GraphInfoDBUtil.getInstance().getGraphName(graphId);
			// A missing graph name is not cached, so each later call queries it again.
			if(graphName == null) {
				return null;
			}
			graphNameMap.put(graphId, graphName);
			return graphName;
		} catch (Exception e) {
			out.throwing(e);
		}
		return null;
	}
	
}
