/*
 * Holds one component's rules that map a status key string to a code, and counts a lookup result
 * into a StorageStatusSummary.
 */
package com.me.opstor.status;

import com.me.opstor.framework.component.StorageStatusSummary;

import java.util.HashMap;
import java.util.Map;

public class StorageComponent {
	
	private int componentId;
	private int subComponentId;
	private String componentName;
	/**
	 * Keys come only from addStatusProperty, so they are always Strings.
	 */
	private Map<Object, Integer> statusMap;
	
	protected StorageComponent(int componentId,int subComponentId, String componentName) {
		this.componentId = componentId;
		this.subComponentId = subComponentId;
		this.componentName = componentName;
		statusMap = new HashMap<>();
	}
	
	public int getComponentId() {
		return componentId;
	}

	public int getSubComponentId() {
		return subComponentId;
	}

	public String getComponentName() {
		return componentName;
	}
	
	public void addStatusProperty(String key, int value) {
		statusMap.put(key, value);
	}
	
	public int setComponentStatus(StorageStatusSummary statusSummary, String key) {
		// Keys that are not configured count as online (0).
		return setComponentStatus(statusSummary, key, 0);
	}
	
	// 0 = online, 1 = offline, 2 = unconfigured
	public int setComponentStatus(StorageStatusSummary statusSummary, String key, int defaultValue) {
		// For example, an unknown key with default 1 adds one to offlineComponent and returns 1. A
		// mapped value outside 0 to 2 is returned without touching any counter, and totalComponent
		// is left for the caller to update.
		int result = statusMap.getOrDefault(key, defaultValue);
		switch (result) {
			case 0:
				statusSummary.onlineComponent++;
				break;
			case 1:
				statusSummary.offlineComponent++;
				break;
			case 2:
				statusSummary.unconfiguredComponent++;
				break;				
			default:
				break;
		}
		return result;
	}
}
