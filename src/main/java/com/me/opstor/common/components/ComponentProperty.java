/*
 * A mutable holder that implements ComponentModel. It stores a component name and a string-keyed
 * property map, and toString prints both as a bannered block.
 */
package com.me.opstor.common.components;

import java.util.HashMap;
import java.util.Map;

public class ComponentProperty implements ComponentModel {
    private String componentName;
    /**
     * Starts as an empty HashMap, so getPropertyMap returns a non-null map until setPropertyMap
     * replaces it. The getter returns the live map, so a caller's puts change this object.
     */
    private Map<String,Object> propertyMap=new HashMap<>();

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public Map<String,Object> getPropertyMap() {
        return propertyMap;
    }

    public void setPropertyMap(Map<String,Object> propertyMap) {
        this.propertyMap = propertyMap;
    }


    @Override
    public String toString() {
        // Returns multi-line text with separator rules around the name and around the map's own
        // toString; a name that was never set prints as the word null.
        return "\n ==============================================================================================================\n" +
                "***********************Component Name :"+componentName+"*******************************\n" +
                "Propety Map :"+propertyMap+
                "\n==============================================================================================================";
    }

}
