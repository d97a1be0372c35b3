// Stand-in for the host's query API DataSet: the rows of RelationalAPI.executeQuery, over a JDBC
// ResultSet. getValue(int) is 1-based.
package com.adventnet.ds.query;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DataSet {

    private final ResultSet resultSet;
    private final Statement statement;

    public DataSet(ResultSet resultSet, Statement statement) {
        this.resultSet = resultSet;
        this.statement = statement;
    }

    public boolean next() throws SQLException {
        return resultSet.next();
    }

    public Object getValue(String columnName) throws SQLException {
        return resultSet.getObject(columnName.trim());
    }

    public Object getValue(int index) throws SQLException {
        return resultSet.getObject(index);
    }

    public Long getAsLong(String columnName) throws SQLException {
        Object v = getValue(columnName);
        return v == null ? null : v instanceof Number ? Long.valueOf(((Number) v).longValue()) : Long.valueOf(v.toString().trim());
    }

    public String getAsString(String columnName) throws SQLException {
        Object v = getValue(columnName);
        return v == null ? null : v.toString();
    }

    public String getColumnName(int index) throws SQLException {
        return resultSet.getMetaData().getColumnLabel(index);
    }

    public void close() throws SQLException {
        try {
            resultSet.close();
        } finally {
            statement.close();
        }
    }
}
