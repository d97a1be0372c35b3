/*
 * One where condition from component metadata, bound from XML attributes: condition, column,
 * table, value, operator and a case-sensitivity setting, all kept as raw strings. Component
 * exposes a list of these as its repeated where elements.
 */
package com.me.opstor.common.metadata.device;

import javax.xml.bind.annotation.XmlAttribute;

public class FilterProperty {
    private String condition;
    private String columnName;
    private String tableName;
    private String value;
    private String operator;
    /**
     * Kept as a string, not a boolean, so a value such as "true" reaches callers unparsed and must
     * be interpreted by them.
     */
    private String caseSensitive;

    /**
     * The explicit attribute names match what JAXB would derive from the getters, so renaming a
     * getter keeps the XML names unchanged.
     */
    @XmlAttribute(name="condition")
    public String getCondition() {
        return condition;
    }

    @XmlAttribute(name="columnName")
    public String getColumnName() {
        return columnName;
    }

    @XmlAttribute(name="tableName")
    public String getTableName() {
        return tableName;
    }

    @XmlAttribute(name="value")
    public String getValue() {
        return value;
    }

    @XmlAttribute(name="operator")
    public String getOperator() {
        return operator;
    }

    @XmlAttribute(name="caseSensitive")
    public String getCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(String caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setColumnName(String column) {
        this.columnName = column;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
