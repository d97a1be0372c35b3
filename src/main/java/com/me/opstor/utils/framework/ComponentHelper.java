/*
 * Declares one operation: regrouping a map of component models into lists keyed by name.
 */
package com.me.opstor.utils.framework;

import com.me.opstor.common.components.ComponentModel;

import java.util.List;
import java.util.Map;

public interface ComponentHelper {
	
  public Map<String,List<ComponentModel>> seperateComponentListByName(Map<String, ComponentModel> componentMap);
}
