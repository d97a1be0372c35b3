// Stand-in for the host's query API class UpdateQueryImpl; DataAccess.update(UpdateQuery) runs it.
package com.adventnet.ds.query;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps SET columns in insertion order under trimmed names; setting a column twice keeps its last
 * value.
 */
public class UpdateQueryImpl implements UpdateQuery {

    private final String tableName;
    private final Map<String, Object> updateColumns = new LinkedHashMap<>();
    private Criteria criteria;

    public UpdateQueryImpl(String tableName) {
        this.tableName = tableName.trim();
    }

    public void setUpdateColumn(String columnName, Object value) {
        updateColumns.put(columnName.trim(), value);
    }

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    public String getTableName() {
        return tableName;
    }

    public Map<String, Object> getUpdateColumns() {
        return updateColumns;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    @Override
    public String toString() {
        return "UPDATE " + tableName + " SET " + updateColumns + (criteria == null ? "" : " WHERE " + criteria);
    }
}
