/*
 * Describes one property that maps a table column to its metadata, bound from XML attributes
 * through JAXB. The setters for id, column name and table name also copy their value into
 * propertyMap. The other fields are kept only in their own fields.
 */
package com.me.opstor.common.metadata.device;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;

public class Property implements Cloneable {
    private long propertyId;
    private String columnName;
    private String instanceName;
    private String tableName;
    private String isStatusAttribute;
    private EventConfig eventConfig;
    private boolean isUpdatable;
    private String additionalData;

    /**
     * Holds PROPERTY_ID (a boxed Long), COLUMN_NAME and TABLE_NAME, each written by its setter. It
     * is replaced wholesale by setPropertyMap.
     */
    private Map<String, Object> propertyMap = new HashMap<String, Object>();

    @XmlAttribute(name = "id")
    public long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(long propertyId) {
        this.propertyId = propertyId;
        propertyMap.put("PROPERTY_ID", propertyId);
    }

    public Map<String, Object> getPropertyMap() {
        return propertyMap;
    }

    public void setPropertyMap(Map<String, Object> propertyMap) {
        this.propertyMap = propertyMap;
    }

    @XmlAttribute
    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
        propertyMap.put("COLUMN_NAME", columnName);
    }

    @XmlAttribute
    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    /**
     * This flag is a String, not a boolean. Its attribute name follows the getter,
     * isStatusAttribute.
     */
    @XmlAttribute
    public String getIsStatusAttribute() {
        return isStatusAttribute;
    }

    public void setIsStatusAttribute(String isStatusAttribute) {
        this.isStatusAttribute = isStatusAttribute;
    }

    @XmlAttribute
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
        propertyMap.put("TABLE_NAME", tableName);
    }

    public EventConfig getEventConfig() {
        return eventConfig;
    }

    public void setEventConfig(EventConfig eventConfig) {
        this.eventConfig = eventConfig;
    }

    /**
     * JAXB derives the attribute name from the boolean getter, so the attribute is updatable.
     */
    @XmlAttribute
    public boolean isUpdatable() {
        return isUpdatable;
    }

    public void setUpdatable(boolean isUpdatable) {
        this.isUpdatable = isUpdatable;
    }

    /**
     * Object.clone copies field references, so the copy shares propertyMap and eventConfig with
     * the source. A setter called on the copy therefore writes into the source's map too.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @XmlAttribute(name = "additionalData")
    public String getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }

    /**
     * Prints only the column, instance and table names. The id and the other fields are left out.
     */
    public String toString() {
        return "\n["
            + "Column Name:" + columnName
            + "\nInstance Name:" + instanceName
            + "\nTableName:" + tableName
            + "]\n";
    }
}
