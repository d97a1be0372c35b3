/*
 * JAXB-bound metadata for one monitored component. It covers the component's id, name, source
 * table, managed-object flag, properties, key criteria, where filters, parent name, severity and a
 * nested status-poll configuration. The setters for id, name, source table and managed-object flag
 * also copy each value into propertyMap under COMPONENT_ID, COMPONENT_NAME, TABLE_NAME and
 * IS_MANAGED_OBJECT, which gives a flat map view of those fields. StatusPollConfig nests its own
 * Table descriptions for unique-instance lookup, update and delete, and each table carries
 * constraint and update property lists.
 */
package com.me.opstor.common.metadata.device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class Component {
    /**
     * Bound as the id attribute; it stays 0 when never set.
     */
    private long componentId;
    private String name;
    /**
     * Bound as the sourceComponent attribute, not as tableName.
     */
    private String tableName;
    private boolean isManagedObject;
    private String fullClassName;
    private List<Property> property;
    private List<KeyProperty> keyColumns;
    private String parentComponent;
    private Severity severity;
    private String keyPropertyName;
    private boolean isUpdatable;
    /**
     * Starts empty and is filled by the mirroring setters. Replacing it through setPropertyMap
     * drops the earlier mirrored keys unless the new map holds them, and later setter calls write
     * into the new map.
     */
    private Map<String,Object> propertyMap=new HashMap<>();
    private StatusPollConfig statusPollConfig;

    /**
     * Active Monitoring Configuration of each Monitoring Components.
     */

    public static class StatusPollConfig{
        private boolean isStatusUpdate;
        private boolean isAdd;
        private boolean isDelete;
        private boolean isUpdate;
        private UniqueInstance uniqueInstance;
        private UpdateConfig updateConfig;
        private DeleteConfig deleteConfig;

        @XmlAttribute
        public boolean isStatusUpdate() {
            return isStatusUpdate;
        }

        public void setStatusUpdate(boolean statusUpdate) {
            isStatusUpdate = statusUpdate;
        }

        @XmlAttribute
        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        @XmlAttribute
        public boolean isDelete() {
            return isDelete;
        }

        public void setDelete(boolean delete) {
            isDelete = delete;
        }

        @XmlAttribute
        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            isUpdate = update;
        }

        public UniqueInstance getUniqueInstance() {
            return uniqueInstance;
        }

        public void setUniqueInstance(UniqueInstance uniqueInstance) {
            this.uniqueInstance = uniqueInstance;
        }

        public UpdateConfig getUpdateConfig() {
            return updateConfig;
        }

        public void setUpdateConfig(UpdateConfig updateConfig) {
            this.updateConfig = updateConfig;
        }

        public DeleteConfig getDeleteConfig() {
            return deleteConfig;
        }

        public void setDeleteConfig(DeleteConfig deleteConfig) {
            this.deleteConfig = deleteConfig;
        }

        /**
         * Holds a single table, while UpdateConfig and DeleteConfig each hold a list.
         */
        public static class UniqueInstance{
            private Table table;

            public Table getTable() {
                return table;
            }

            public void setTable(Table table) {
                this.table = table;
            }

        }



        public static class UpdateConfig{
            private List<Table> table;

            public List<Table> getTable() {
                return table;
            }

            public void setTable(List<Table> table) {
                this.table = table;
            }

        }

        public static class DeleteConfig{
            private List<Table> table;

            public List<Table> getTable() {
                return table;
            }

            public void setTable(List<Table> table) {
                this.table = table;
            }

        }

        /**
         * tableName and primaryKey are attributes. constraint and updateProperties are child
         * elements, and each wraps a list bound as repeated property elements.
         */
        public static class Table{
                private String tableName;
                private String primaryKey;
                private Constraint constraint;
                private UpdateProperties updateProperties;

            @XmlAttribute
            public String getPrimaryKey() {
                return primaryKey;
            }

            public void setPrimaryKey(String primaryKey) {
                this.primaryKey = primaryKey;
            }

            @XmlAttribute
                public String getTableName() {
                    return tableName;
                }

                public void setTableName(String tableName) {
                    this.tableName = tableName;
                }

                public Constraint getConstraint() {
                    return constraint;
                }

                public void setConstraint(Constraint constraint) {
                    this.constraint = constraint;
                }

                public UpdateProperties getUpdateProperties() {
                    return updateProperties;
                }

                public void setUpdateProperties(UpdateProperties updateProperties) {
                    this.updateProperties = updateProperties;
                }

            public static class Constraint{
                private  List<Property> property;

                public List<Property> getProperty() {
                    return property;
                }

                public void setProperty(List<Property> property) {
                    this.property = property;
                }

            }

            public static class UpdateProperties{
                    private  List<Property> property;

                public List<Property> getProperty() {
                    return property;
                }

                public void setProperty(List<Property> property) {
                    this.property = property;
                }

            }

        }

    }

    public StatusPollConfig getStatusPollConfig() {
        return statusPollConfig;
    }

    public void setStatusPollConfig(StatusPollConfig pollConfig) {
        this.statusPollConfig = pollConfig;
    }

    @XmlAttribute
    public boolean isUpdatable() {
        return isUpdatable;
    }

    public void setUpdatable(boolean updatable) {
        isUpdatable = updatable;
    }

    /**
     * Declared here but bound through getFilterProperty as repeated where elements, so the Java
     * name filterProperty never appears in the XML.
     */
    private List<FilterProperty> whereCondition;
    @XmlElement(name="where")
    public List<FilterProperty> getFilterProperty() {
        return whereCondition;
    }

    public void setFilterProperty(List<FilterProperty> whereCondition) {
        this.whereCondition = whereCondition;
    }

    /**
     * Holds the parent component's name as plain text; no code here resolves it to a Component.
     */
    @XmlAttribute
    public String getParentComponent() {
        return parentComponent;
    }

    public void setParentComponent(String parentComponent) {
        this.parentComponent = parentComponent;
    }

    public String getFullClassName() {
        return fullClassName;
    }

    public void setFullClassName(String fullClassName) {
        this.fullClassName = fullClassName;
    }

    public Map<String,Object> getPropertyMap() {
        return propertyMap;
    }

    public void setPropertyMap(Map<String,Object> propertyMap) {
        this.propertyMap = propertyMap;
    }

    @XmlAttribute
    public boolean isManagedObject() {
        return isManagedObject;
    }

    public void setManagedObject(boolean managedObject) {
        this.isManagedObject = managedObject;
        // Mirrored after the field is set, so the map holds a boxed Boolean; the id, name and
        // table setters follow the same pattern.
        propertyMap.put("IS_MANAGED_OBJECT",isManagedObject);
    }

    @XmlAttribute(name="id")
    public long getComponentId() {
        return componentId;
    }

    public void setComponentId(long componentId) {
        this.componentId = componentId;
        // The long is stored boxed. For example, setComponentId(12) puts the Long 12 under
        // COMPONENT_ID.
        propertyMap.put("COMPONENT_ID",componentId);
    }

    @XmlAttribute()
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // With the default HashMap, a null name is stored as a null value under COMPONENT_NAME
        // instead of being rejected.
        propertyMap.put("COMPONENT_NAME",name);
    }

    @XmlAttribute(name="sourceComponent")
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
        // Mirrored under TABLE_NAME even though the XML attribute is sourceComponent.
        propertyMap.put("TABLE_NAME",tableName);
    }

    /**
     * Has no annotation, so JAXB's default binding maps it to repeated property elements.
     */
    public List<Property> getProperty() {
        return property;
    }

    public void setProperty(List<Property> property) {
        this.property = property;
    }

    /**
     * Key criteria appear in the XML as repeated criteria elements.
     */
    @XmlElement(name="criteria")
    public List<KeyProperty> getKeyColumns() {
        return keyColumns;
    }

    public void setKeyColumns(List<KeyProperty> keyColumns) {
        this.keyColumns = keyColumns;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    @XmlAttribute
    public String getKeyPropertyName() {
        return keyPropertyName;
    }

    public void setKeyPropertyName(String keyPropertyName) {
        this.keyPropertyName = keyPropertyName;
    }

    /**
     * Prints only the name, table name, key columns and properties; the id, flags, filters,
     * severity and poll config are not shown.
     */
    @Override
    public String toString() {
        return "["+
                "\nName : "+name+
                "\nTable Name:"+tableName+
                "\nKey Columns :"+keyColumns+
                "\n\nProperty:"+property+"PDF:"+
                "\n]";
    }


}
