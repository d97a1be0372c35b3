/*
 * JAXB-annotated holder for a list of UIProperty entries, a report-exclude flag and a string map
 * of unique properties.
 */
package com.me.opstor.common.metadata.device;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class AssociatedProperties {
    /**
     * Package-private with no initializer, so it stays null until set. It is bound through the
     * getter as repeated property elements.
     */
    List<UIProperty> propertyList;

    private Map<String,String> uniquePropertyMap;
    private boolean isReportExclude;

    /**
     * Bound as an XML attribute that JAXB names reportExclude from the is-getter. It is false when
     * never set, since it is a primitive.
     */
    @XmlAttribute
    public boolean isReportExclude() {
        return isReportExclude;
    }

    public void setReportExclude(boolean reportExclude) {
        isReportExclude = reportExclude;
    }

    public Map<String, String> getUniquePropertyMap() {
        return uniquePropertyMap;
    }

    public void setUniquePropertyMap(Map<String, String> uniquePropertyMap) {
        this.uniquePropertyMap = uniquePropertyMap;
    }

    @XmlElement(name="property")
    public List<UIProperty> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<UIProperty> propertyList) {
        this.propertyList = propertyList;
    }



    /**
     * Shows only the property list, not the flag or the unique map.
     */
    @Override
    public String toString() {
        return "Associated Properties:"+propertyList;
    }
}
