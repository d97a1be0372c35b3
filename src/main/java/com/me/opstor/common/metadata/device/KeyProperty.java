/*
 * Binds one join key from XML attributes: JAXB reads the annotated getters and fills the fields
 * through the matching setters, and toString renders the key as one line of text.
 */
package com.me.opstor.common.metadata.device;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * One <criteria> join key of a component: columnName of tableName (the component's table when
 * tableName is absent) joins referenceColumn of referenceTableName. joinType is "inner..." or
 * "left..."; absent means inner.
 */
public class KeyProperty {
    /**
     * Each field stays null when its attribute is absent from the element.
     */
    private String tableName;
    private String columnName;
    private String referenceTableName;
    private String referenceColumn;
    private String joinType;

    @XmlAttribute(name="tableName")
    public String getTableName() {
        return tableName;
    }

    @XmlAttribute(name="columnName")
    public String getColumnName() {
        return columnName;
    }

    @XmlAttribute(name="referenceTableName")
    public String getReferenceTableName() {
        return referenceTableName;
    }

    @XmlAttribute(name="referenceColumn")
    public String getReferenceColumn() {
        return referenceColumn;
    }

    @XmlAttribute(name="joinType")
    public String getJoinType() {
        return joinType;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setReferenceTableName(String referenceTableName) {
        this.referenceTableName = referenceTableName;
    }

    public void setReferenceColumn(String referenceColumn) {
        this.referenceColumn = referenceColumn;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    /**
     * For tableName "Disk", columnName "id", referenceTableName "Pool" and referenceColumn
     * "diskId" this gives "Disk.id -> Pool.diskId". An absent table prints as "null" because
     * string concatenation renders null that way. joinType is left out of the text.
     */
    @Override
    public String toString() {
        return tableName + "." + columnName + " -> " + referenceTableName + "." + referenceColumn;
    }
}
