// Stand-in for the host's persistence class WritableDataObject, the DataObject implementation.
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.adventnet.ds.query.Criteria;

import standin.Sql;

/**
 * Rows are kept in arrival order, and an identity set makes sure the same Row object is held only
 * once. Lookups by table name scan the whole list and ignore case. joined records which rows were
 * read together on each result line, and getRow(table, row) checks it before it falls back to
 * comparing values. merge shares the other object's Row objects, while clone copies every row and
 * points the copied joined lines at the copies.
 */
public class WritableDataObject implements DataObject {

    /** All rows in the order they came in. */
    private final List<Row> rows = new ArrayList<>();
    private final Set<Row> members = Collections.newSetFromMap(new IdentityHashMap<>());
    /** For a joined read: the rows of each result line, by upper-case table name. */
    private final List<Map<String, Row>> joined = new ArrayList<>();

    public WritableDataObject() {
    }

    private static String key(String tableName) {
        return tableName.trim().toUpperCase();
    }

    private List<Row> list(String tableName) {
        List<Row> out = new ArrayList<>();
        String k = key(tableName);
        for (Row r : rows) {
            if (key(r.getTableName()).equals(k)) {
                out.add(r);
            }
        }
        return out;
    }

    List<Row> allRows() {
        return rows;
    }

    /** Adds the rows of one result line of a joined read. */
    void addJoined(Map<String, Row> line) {
        for (Row r : line.values()) {
            addRow(r);
        }
        joined.add(line);
    }

    public void addRow(Row row) {
        if (members.add(row)) {
            rows.add(row);
        }
    }

    public Iterator<Row> getRows(String tableName) {
        return list(tableName).iterator();
    }

    public Iterator<Row> getRows(String tableName, Criteria criteria) {
        List<Row> out = new ArrayList<>();
        for (Row r : list(tableName)) {
            if (criteria == null || Sql.matches(criteria, r)) {
                out.add(r);
            }
        }
        return out.iterator();
    }

    public Row getRow(String tableName) {
        List<Row> l = list(tableName);
        return l.isEmpty() ? null : l.get(0);
    }

    public Row getRow(String tableName, Row condition) {
        List<Row> l = list(tableName);
        if (condition == null || l.isEmpty()) {
            return l.isEmpty() ? null : l.get(0);
        }
        String k = key(tableName);
        if (key(condition.getTableName()).equals(k)) {
            for (Row r : l) {
                if (sameValues(r, condition, condition.getColumns())) {
                    return r;
                }
            }
            return null;
        }
        for (Map<String, Row> line : joined) {
            if (line.get(key(condition.getTableName())) == condition && line.get(k) != null) {
                return line.get(k);
            }
        }
        List<String> common = new ArrayList<>();
        List<String> cols = l.get(0).getColumns();
        for (Object c : condition.getColumns()) {
            if (cols.contains(c) && condition.get((String) c) != null) {
                common.add((String) c);
            }
        }
        if (common.isEmpty()) {
            return null;
        }
        for (Row r : l) {
            if (sameValues(r, condition, common)) {
                return r;
            }
        }
        return null;
    }

    private static boolean sameValues(Row r, Row condition, List columns) {
        for (Object c : columns) {
            if (!Sql.sameValue(r.get((String) c), condition.get((String) c), true)) {
                return false;
            }
        }
        return true;
    }

    public Row getFirstRow(String tableName) {
        return getRow(tableName);
    }

    public Object getFirstValue(String tableName, String columnName) {
        Row r = getRow(tableName);
        return r == null ? null : r.get(columnName);
    }

    public int size(String tableName) {
        return list(tableName).size();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public void updateRow(Row row) {
        addRow(row);
    }

    public void updateBlindly(Row row) {
        addRow(row);
    }

    public void merge(DataObject dataObject) {
        WritableDataObject other = (WritableDataObject) dataObject;
        for (Row r : other.rows) {
            addRow(r);
        }
        joined.addAll(other.joined);
    }

    public Object clone() {
        WritableDataObject c = new WritableDataObject();
        Map<Row, Row> copies = new IdentityHashMap<>();
        for (Row r : rows) {
            Row copy = r.copy();
            copies.put(r, copy);
            c.addRow(copy);
        }
        for (Map<String, Row> line : joined) {
            Map<String, Row> l = new LinkedHashMap<>();
            for (Map.Entry<String, Row> e : line.entrySet()) {
                l.put(e.getKey(), copies.get(e.getValue()));
            }
            c.joined.add(l);
        }
        return c;
    }

    @Override
    public String toString() {
        return "DataObject" + Collections.unmodifiableList(rows);
    }
}
