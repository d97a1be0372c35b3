// Stand-in for the host's persistence class Row: the column values of one row of a table. Column
// names are matched without regard to case. A new row of a table whose key is generated (ID,
// LINK_ID; see conf/schema.sql) gets its key value from the database sequence when it is created, so
// the code can read it before the row is written.
package com.adventnet.persistence;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import standin.Database;

public class Row {

    private final String tableName;
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
    /** Values as last read from or written to the database; null while the row is new. */
    private Map<String, Object> originals;
    /** The H2 row id when the row was read from the database. */
    private Object rowId;

    public Row(String tableName) {
        this.tableName = tableName.trim();
        try {
            String key = Database.generatedKey(this.tableName);
            if (key != null) {
                values.put(key, Long.valueOf(Database.nextId()));
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot create a row of " + this.tableName + ": " + e.getMessage(), e);
        }
    }

    /** A row read from the database. */
    Row(String tableName, Map<String, Object> read, Object rowId) {
        this.tableName = tableName.trim();
        values.putAll(read);
        this.rowId = rowId;
        markStored();
    }

    private static String key(String column) {
        return column.trim().toUpperCase();
    }

    public String getTableName() {
        return tableName;
    }

    public void set(String columnName, Object value) {
        values.put(key(columnName), value);
    }

    public Object get(String columnName) {
        return values.get(key(columnName));
    }

    public Object getOriginalValue(String columnName) {
        return originals != null ? originals.get(key(columnName)) : values.get(key(columnName));
    }

    public List getColumns() {
        return new ArrayList<>(values.keySet());
    }

    public List getValues() {
        return new ArrayList<>(values.values());
    }

    boolean isNew() {
        return originals == null;
    }

    Object getRowId() {
        return rowId;
    }

    Map<String, Object> getOriginals() {
        return originals;
    }

    Map<String, Object> getValueMap() {
        return values;
    }

    /** Columns whose value differs from the stored one. */
    List<String> changedColumns() {
        List<String> changed = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (originals == null || !Objects.equals(e.getValue(), originals.get(e.getKey()))) {
                changed.add(e.getKey());
            }
        }
        return changed;
    }

    void markStored() {
        originals = new LinkedHashMap<>(values);
    }

    Row copy() {
        Row r = new Row(tableName, values, rowId);
        r.originals = originals == null ? null : new LinkedHashMap<>(originals);
        return r;
    }

    @Override
    public String toString() {
        return tableName + values;
    }
}
