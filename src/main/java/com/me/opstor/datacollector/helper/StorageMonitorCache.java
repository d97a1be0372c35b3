/*
 * Maps storage instance names to their per-instance statistic caches under synchronized access.
 */
package com.me.opstor.datacollector.helper;

import java.util.Hashtable;
import java.util.Map;

public class StorageMonitorCache {
	private Map<String,StorageInstanceCache> instanceCacheMap = new Hashtable<String, StorageInstanceCache>();

	public synchronized void put(String instanceName, StorageInstanceCache sic){
		instanceCacheMap.put(instanceName, sic);
	}
	
	/**
	 * A null or unknown name yields a fresh empty cache that is not stored; call put to keep it.
	 */
	public synchronized StorageInstanceCache get(String instanceName){
		StorageInstanceCache sic;
		if(instanceName != null && instanceCacheMap.containsKey(instanceName)){
			sic = instanceCacheMap.get(instanceName);
		}else{
			sic = new StorageInstanceCache();
		}
		return sic;
	}

}
