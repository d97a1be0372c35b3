/*
 * Groups the StorageComponent rules of one model id and finds the rule that applies to a summary's
 * component.
 */
package com.me.opstor.status;

import com.me.opstor.framework.component.StorageStatusSummary;

import java.util.ArrayList;
import java.util.List;

public class StorageModel {
	
	private int modelId;
	private String deviceType;
	private List<StorageComponent> componentList;
	
	public StorageModel(int modelId, String deviceType) {
		this.modelId = modelId;
		this.deviceType = deviceType;
		componentList = new ArrayList<>();
	}

	public int getModelId() {
		return modelId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public StorageComponent addStorageComponent(int componentId,int subComponentId, String componentName) {
		StorageComponent comp = new StorageComponent(componentId, subComponentId, componentName);
		componentList.add(comp);
		return comp;
	}
	
	/**
	 * Returns the first component in insertion order that has the summary's componentId. A summary
	 * subComponentId of -1 matches any sub id, so id 5 with -1 picks the earliest component with
	 * id 5.
	 */
	public StorageComponent getComponent(StorageStatusSummary statusSummary) {
		for(int i = 0 ; i < componentList.size() ; i++) {
			StorageComponent sc = componentList.get(i);
			if(sc.getComponentId() == statusSummary.componentId && (statusSummary.subComponentId == -1 || statusSummary.subComponentId == sc.getSubComponentId())) {
				return sc;
			}
		}
		return null;
	}
}
