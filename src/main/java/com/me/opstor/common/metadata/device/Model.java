/*
 * Holds one device model read from XML through JAXB: the root element carries the id, name, type,
 * vendor and xmlVersion attributes, with a ui child and repeated component children. JAXB fills
 * the annotated attributes through their setters. Five of those setters also copy the value into
 * propertyMap under fixed upper-case keys, so the map follows the fields as they are set.
 * getComponentById reads the component list once into componentMap and answers later lookups from
 * that cache.
 */
package com.me.opstor.common.metadata.device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Model {

    private long modelId;
    private int xmlVersion;
    private List<Component> components;
    /**
     * Lookup cache keyed by each component's getComponentId(). getComponentById fills it only
     * while it is empty, so once filled it stays as first built, even after setComponents.
     */
    private Map<Long, Component> componentMap = new HashMap<Long, Component>();
    private UIView uiView;
    private String deviceType;
    private String vendor;
    private String modelName;
    private String pdfLayout;
    private StatisticsData statisticsData;
    private ConfigurationData configurationData;
    /**
     * Keys written by the setters are DEVICE_TYPE, VENDOR, MODEL_NAME, XML_VERSION and MODEL_ID.
     * After setPropertyMap replaces the map, later setter calls write into the new map.
     */
    Map<String, Object> propertyMap = new HashMap<String, Object>();

    public ConfigurationData getConfigurationData() {
        return configurationData;
    }

    public void setConfigurationData(ConfigurationData configurationData) {
        this.configurationData = configurationData;
    }

    public StatisticsData getStatisticsData() {
        return statisticsData;
    }

    public void setStatisticsData(StatisticsData statisticsData) {
        this.statisticsData = statisticsData;
    }

    public String getPdfLayout() {
        return pdfLayout;
    }

    public void setPdfLayout(String pdfLayout) {
        this.pdfLayout = pdfLayout;
    }

    @XmlAttribute(name = "type")
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String type) {
        deviceType = type;
        propertyMap.put("DEVICE_TYPE", type);
    }

    @XmlAttribute()
    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
        propertyMap.put("VENDOR", vendor);
    }

    public Map<String, Object> getPropertyMap() {
        return propertyMap;
    }

    public void setPropertyMap(Map<String, Object> propertyMap) {
        this.propertyMap = propertyMap;
    }

    @XmlAttribute(name = "name")
    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
        propertyMap.put("MODEL_NAME", modelName);
    }

    @XmlAttribute
    public int getXmlVersion() {
        return xmlVersion;
    }

    public void setXmlVersion(int xmlVersion) {
        this.xmlVersion = xmlVersion;
        // The int is autoboxed, so the stored value is an Integer, not a Long.
        propertyMap.put("XML_VERSION", xmlVersion);
    }

    @XmlElement(name = "ui")
    public UIView getUiView() {
        return uiView;
    }

    public void setUiView(UIView uiView) {
        this.uiView = uiView;
    }

    @XmlAttribute(name = "id")
    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
        // The id is stored as a boxed Long.
        propertyMap.put("MODEL_ID", modelId);
    }

    @XmlElement(name = "component")
    public List<Component> getComponents() {
        return components;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }

    public String toString() {
        return "["
            + "\nDevice Id :" + modelId
            + "\n\nEntity List :" + components
            + "\n]";
    }

    /**
     * On the first call, or while the cache is still empty, the component list is scanned into
     * componentMap. For example, ids 5 and 7 fill the map, a lookup of 7 returns that component,
     * and a lookup of 9 returns null. With duplicate ids the later component wins, because put
     * overwrites. An empty list leaves the map empty, so each call scans again. The component list
     * must be set before the call, or the for-each cannot run.
     */
    public Component getComponentById(long compId) {
        if (componentMap.isEmpty()) {
            for (Component comp : getComponents()) {
                componentMap.put(comp.getComponentId(), comp);
            }
        }

        return componentMap.getOrDefault(compId, null);
    }
}
