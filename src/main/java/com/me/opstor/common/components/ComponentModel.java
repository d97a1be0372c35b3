/*
 * Contract for a named component that carries a string-keyed map of property values.
 */
package com.me.opstor.common.components;

import java.util.Map;

public interface ComponentModel {
    Map<String,Object> getPropertyMap();
    void setPropertyMap(Map<String,Object> propertyMap);
    String getComponentName();

}
