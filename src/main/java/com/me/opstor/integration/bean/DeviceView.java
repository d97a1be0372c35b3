package com.me.opstor.integration.bean;

import java.util.List;

/**
 * Data of one device for the UI: one view per component.
 */
public class DeviceView {

	/**
	 * Only a setter is present; the value is null until set.
	 */
	private List<ComponentView> componentViews;

	public void setComponentViews(List<ComponentView> componentViews) {
		this.componentViews = componentViews;
	}
}
