package com.me.opstor.integration.bean;

import java.util.List;
import java.util.Map;

/**
 * Data of one component for the UI: one entry per row, each a column to value map.
 */
public class ComponentView {

	/**
	 * Null until set, so the getter can return null.
	 */
	private List<ComponentDataView> componentDataList;

	public List<ComponentDataView> getComponentDataList() {
		return componentDataList;
	}

	public void setComponentDataList(List<ComponentDataView> componentDataList) {
		this.componentDataList = componentDataList;
	}

	public static class ComponentDataView {

		/**
		 * Null until set; values are kept as strings.
		 */
		private Map<String, String> valueMap;

		public Map<String, String> getValueMap() {
			return valueMap;
		}

		public void setValueMap(Map<String, String> valueMap) {
			this.valueMap = valueMap;
		}
	}
}
