// Stand-in for the host's persistence class DataAccess: reads whole table rows into a DataObject
// and writes a DataObject's new and changed rows back, over the H2 database of standin.Database.
package com.adventnet.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;

import standin.Database;
import standin.Sql;

/**
 * Each call opens its own connection from Database.getConnection and closes it before returning.
 * get builds one SELECT through Sql.selectRows that reads, for each table, its H2 row id followed
 * by all its columns, and keeps one Row per table and row id, so a row repeated across joined
 * lines is the same object. add and update share write, which runs in a single transaction, rolls
 * back on any failure and marks rows stored only after the commit, so after a failed write the
 * rows are still new or changed. update(UpdateQuery) and both deletes go through execute, which
 * adds a WHERE from Sql.where only when criteria is not null.
 */
public class DataAccess {

    private DataAccess() {
    }

    public static DataObject constructDataObject() {
        return new WritableDataObject();
    }

    public static DataObject get(String tableName, Criteria criteria) throws DataAccessException {
        SelectQuery q = new SelectQueryImpl(new Table(tableName));
        q.addSelectColumn(new Column(tableName, "*"));
        q.setCriteria(criteria);
        return get(q);
    }

    /**
     * The rows of every table that has a select column in the query (whole rows, whatever columns
     * were selected); for a joined query the data object also keeps which rows were read together.
     */
    public static DataObject get(SelectQuery query) throws DataAccessException {
        WritableDataObject dobj = new WritableDataObject();
        try (Connection con = Database.getConnection()) {
            List<String> tables = Sql.tables(query);
            List<List<String>> columns = new ArrayList<>();
            for (String t : tables) {
                List<String> cols = Database.columns(t);
                if (cols.isEmpty()) {
                    throw new DataAccessException("Unknown table " + t);
                }
                columns.add(cols);
            }
            List<Object> params = new ArrayList<>();
            String sql = Sql.selectRows(query, tables, columns, params);
            Map<String, Row> read = new HashMap<>();
            try (PreparedStatement ps = con.prepareStatement(sql)) {
                Sql.bind(ps, params);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        Map<String, Row> line = new LinkedHashMap<>();
                        int index = 1;
                        for (int i = 0; i < tables.size(); i++) {
                            String t = tables.get(i);
                            Object rowId = rs.getObject(index++);
                            Map<String, Object> values = new LinkedHashMap<>();
                            boolean allNull = true;
                            for (String c : columns.get(i)) {
                                Object v = rs.getObject(index++);
                                values.put(c, v);
                                allNull &= v == null;
                            }
                            // H2 gives row id 0 to the missing side of an outer join.
                            if (rowId == null || (allNull && ((Number) rowId).longValue() == 0)) {
                                continue;
                            }
                            String key = t.toUpperCase() + "#" + rowId;
                            Row row = read.get(key);
                            if (row == null) {
                                row = new Row(t, values, rowId);
                                read.put(key, row);
                            }
                            line.put(t.toUpperCase(), row);
                        }
                        dobj.addJoined(line);
                    }
                }
            }
        } catch (SQLException | RuntimeException e) {
            throw new DataAccessException("Query failed: " + query + " : " + e.getMessage(), e);
        }
        return dobj;
    }

    /** Inserts the rows added to the data object that are not yet in the database. */
    public static void add(DataObject dataObject) throws DataAccessException {
        write(dataObject, false);
    }

    /** Inserts the new rows of the data object and updates its changed rows. */
    public static void update(DataObject dataObject) throws DataAccessException {
        write(dataObject, true);
    }

    private static void write(DataObject dataObject, boolean updateChanged) throws DataAccessException {
        List<Row> written = new ArrayList<>();
        try (Connection con = Database.getConnection()) {
            con.setAutoCommit(false);
            try {
                for (Row row : ((WritableDataObject) dataObject).allRows()) {
                    if (row.isNew()) {
                        Sql.insert(con, row.getTableName(), row.getColumns(), row.getValues());
                        written.add(row);
                    } else if (updateChanged && !row.changedColumns().isEmpty()) {
                        update(con, row);
                        written.add(row);
                    }
                }
                con.commit();
            } catch (SQLException | RuntimeException e) {
                con.rollback();
                throw e;
            }
        } catch (SQLException | RuntimeException e) {
            throw new DataAccessException("Write failed: " + e.getMessage(), e);
        }
        for (Row row : written) {
            row.markStored();
        }
    }

    /** UPDATE of the changed columns of a row, found by its H2 row id or else by its stored values. */
    private static void update(Connection con, Row row) throws SQLException {
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE ").append(row.getTableName()).append(" SET ");
        String sep = "";
        for (String c : row.changedColumns()) {
            sql.append(sep).append(c).append(" = ?");
            params.add(row.get(c));
            sep = ", ";
        }
        sql.append(" WHERE ");
        if (row.getRowId() != null) {
            sql.append("_ROWID_ = ?");
            params.add(row.getRowId());
        } else {
            sep = "";
            for (Map.Entry<String, Object> e : row.getOriginals().entrySet()) {
                sql.append(sep).append(e.getKey()).append(e.getValue() == null ? " IS NULL" : " = ?");
                if (e.getValue() != null) {
                    params.add(e.getValue());
                }
                sep = " AND ";
            }
        }
        try (PreparedStatement ps = con.prepareStatement(sql.toString())) {
            Sql.bind(ps, params);
            ps.executeUpdate();
        }
    }

    public static void update(UpdateQuery query) throws DataAccessException {
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE ").append(query.getTableName()).append(" SET ");
        String sep = "";
        for (Map.Entry<String, Object> e : query.getUpdateColumns().entrySet()) {
            sql.append(sep).append(e.getKey()).append(" = ?");
            params.add(e.getValue());
            sep = ", ";
        }
        execute(sql, query.getCriteria(), params);
    }

    /** Deletes the rows matching the criteria from the table of its (first) column. */
    public static void delete(Criteria criteria) throws DataAccessException {
        delete(criteria.getFirstColumn().getTableAlias(), criteria);
    }

    public static void delete(String tableName, Criteria criteria) throws DataAccessException {
        execute(new StringBuilder("DELETE FROM ").append(tableName.trim()), criteria, new ArrayList<>());
    }

    private static void execute(StringBuilder sql, Criteria criteria, List<Object> params) throws DataAccessException {
        try (Connection con = Database.getConnection()) {
            if (criteria != null) {
                sql.append(" WHERE ").append(Sql.where(criteria, params));
            }
            try (PreparedStatement ps = con.prepareStatement(sql.toString())) {
                Sql.bind(ps, params);
                ps.executeUpdate();
            }
        } catch (SQLException | RuntimeException e) {
            throw new DataAccessException("Statement failed: " + sql + " : " + e.getMessage(), e);
        }
    }
}
