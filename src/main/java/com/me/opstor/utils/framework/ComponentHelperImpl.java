/*
 * Regroups a map of component models by the text before the first underscore in each key, giving
 * one list per group.
 */
package com.me.opstor.utils.framework;

import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentHelperImpl implements ComponentHelper{

  private static SANLogger out = new SANLogger(ComponentHelperImpl.class.getName());
  public Map<String,List<ComponentModel>> seperateComponentListByName(Map<String, ComponentModel> componentMap) {

    out.fine("ComponentHelperImpl.seperateComponentListByName] Seperating the component based on the component Name started : "+componentMap);
    // Stays null when the input map is null or empty, so callers get null rather than an empty
    // map.
    Map<String,List<ComponentModel>> componentModelList = null;
    if(componentMap!=null && componentMap.size()>0){
      out.fine("ComponentHelperImpl.seperateComponentListByName] Component size :"+componentMap.size());
      componentModelList = new HashMap<String, List<ComponentModel>>();
      for(Map.Entry<String, ComponentModel> componentMapEntry :componentMap.entrySet()){
        out.fine("ComponentHelperImpl.seperateComponentListByName] Component key :"+componentMapEntry.getKey());
        // Keys disk_1 and disk_2 both land under disk; a key without an underscore is its own
        // group name. Each list follows the input map's iteration order.
        String componentName = componentMapEntry.getKey().split("_")[0].trim();
        List<ComponentModel> componentList = componentModelList.get(componentName);
        if(componentList==null){
          componentList = new ArrayList<ComponentModel>();
          componentModelList.put(componentName, componentList);
        }
        componentList.add(componentMapEntry.getValue());
      }
    }
    // Only logs each group's size; the result is not changed.
    if(componentModelList!=null){
      for(Map.Entry<String, List<ComponentModel>> componentMapEntry : componentModelList.entrySet()){
      	out.fine("ComponentHelperImpl.seperateComponentListByName] -- Component Name :"+componentMapEntry.getKey()+" || Size :"+componentMapEntry.getValue().size());
      }
    }
    return componentModelList;
  }

}
