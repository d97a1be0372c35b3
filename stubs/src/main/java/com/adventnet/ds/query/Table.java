// Stand-in for the host's query API class Table: a table named in a SelectQuery or Join.
package com.adventnet.ds.query;

public class Table {

    private final String tableName;

    public Table(String tableName) {
        // Some names in the code carry a trailing space ("TapeLibrary "); the table is the trimmed name.
        this.tableName = tableName == null ? null : tableName.trim();
    }

    public static Table getTable(String tableName) {
        return new Table(tableName);
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public String toString() {
        return tableName;
    }
}
