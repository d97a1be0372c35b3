// Stand-in for the host's query API class Column: a table column in a query, optionally with an
// aggregate (count, distinct count, maximum) and an alias.
package com.adventnet.ds.query;

public class Column {

    public static final int NONE = 0;
    public static final int COUNT = 1;
    public static final int MAXIMUM = 2;

    private final String tableName;
    private final String columnName;
    private int function = NONE;
    private boolean distinct;
    private String alias;

    public Column(String tableName, String columnName) {
        this.tableName = tableName == null ? null : tableName.trim();
        this.columnName = columnName == null ? null : columnName.trim();
    }

    private Column copy() {
        Column c = new Column(tableName, columnName);
        c.function = function;
        c.distinct = distinct;
        c.alias = alias;
        return c;
    }

    public Column count() {
        Column c = copy();
        c.function = COUNT;
        return c;
    }

    public Column distinct() {
        Column c = copy();
        c.distinct = true;
        return c;
    }

    public Column maximum() {
        Column c = copy();
        c.function = MAXIMUM;
        return c;
    }

    public void setColumnAlias(String alias) {
        this.alias = alias;
    }

    public String getColumnAlias() {
        return alias;
    }

    public String getTableAlias() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getFunction() {
        return function;
    }

    public boolean isDistinct() {
        return distinct;
    }

    @Override
    public String toString() {
        String s = (tableName == null ? "" : tableName + ".") + columnName;
        if (distinct) {
            s = "DISTINCT " + s;
        }
        if (function == COUNT) {
            s = "COUNT(" + s + ")";
        } else if (function == MAXIMUM) {
            s = "MAX(" + s + ")";
        }
        return s;
    }
}
