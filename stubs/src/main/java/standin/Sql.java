// Helper of the persistence and query stand-ins (no host counterpart): turns SelectQuery, Criteria,
// Join, SortColumn, Range and GroupByClause objects into H2 SQL with the values as JDBC parameters,
// and evaluates a Criteria on a Row in memory (DataObject.getRows(table, criteria)).
package standin;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.Row;

public final class Sql {

    private Sql() {
    }

    public static void bind(PreparedStatement ps, List<Object> params) throws SQLException {
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
    }

    /** INSERT of one row (DataAccess.add/update, RecordCollectors.insertUsing). */
    public static void insert(Connection con, String tableName, List columns, List values) throws SQLException {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(tableName.trim()).append(" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i > 0 ? ", " : "").append(columns.get(i).toString().trim());
            marks.append(i > 0 ? ", ?" : "?");
        }
        sql.append(") VALUES (").append(marks).append(")");
        try (PreparedStatement ps = con.prepareStatement(sql.toString())) {
            bind(ps, new ArrayList<Object>(values));
            ps.executeUpdate();
        }
    }

    static String column(Column c) {
        String name = c.getColumnName();
        String s = "*".equals(name) ? (c.getTableAlias() == null ? "*" : c.getTableAlias() + ".*")
                : (c.getTableAlias() == null ? "" : c.getTableAlias() + ".") + name;
        if (c.getFunction() == Column.COUNT) {
            s = "CAST(COUNT(" + (c.isDistinct() ? "DISTINCT " : "") + ("*".equals(name) ? "*" : s) + ") AS INTEGER)";
        } else if (c.getFunction() == Column.MAXIMUM) {
            s = "MAX(" + s + ")";
        } else if (c.isDistinct()) {
            s = "DISTINCT " + s;
        }
        return s;
    }

    /** The SELECT of a query with its own select columns (RelationalAPI.executeQuery). */
    public static String select(SelectQuery q, List<Object> params) {
        StringBuilder sb = new StringBuilder("SELECT ");
        if (q.getSelectColumns().isEmpty()) {
            sb.append("*");
        }
        String sep = "";
        for (Column c : q.getSelectColumns()) {
            sb.append(sep).append(column(c));
            if (c.getColumnAlias() != null) {
                sb.append(" AS ").append(c.getColumnAlias());
            }
            sep = ", ";
        }
        return rest(q, sb, params);
    }

    /** The tables whose rows a DataAccess.get of this query returns, in select-column order. */
    public static List<String> tables(SelectQuery q) {
        Set<String> seen = new LinkedHashSet<>();
        List<String> out = new ArrayList<>();
        for (Column c : q.getSelectColumns()) {
            if (c.getTableAlias() != null && seen.add(c.getTableAlias().toUpperCase())) {
                out.add(c.getTableAlias());
            }
        }
        if (out.isEmpty()) {
            out.add(q.getBaseTable().getTableName());
        }
        return out;
    }

    /**
     * The SELECT of whole rows for DataAccess.get: for each table, its H2 row id and then all its
     * columns (in the order of columns.get(i)).
     */
    public static String selectRows(SelectQuery q, List<String> tables, List<List<String>> columns, List<Object> params) {
        StringBuilder sb = new StringBuilder("SELECT ");
        String sep = "";
        for (int i = 0; i < tables.size(); i++) {
            String t = tables.get(i);
            sb.append(sep).append(t).append("._ROWID_");
            sep = ", ";
            for (String c : columns.get(i)) {
                sb.append(", ").append(t).append('.').append(c);
            }
        }
        return rest(q, sb, params);
    }

    private static String rest(SelectQuery q, StringBuilder sb, List<Object> params) {
        String base = q.getBaseTable().getTableName();
        sb.append(" FROM ").append(base);
        Set<String> present = new LinkedHashSet<>();
        present.add(base.toUpperCase());
        List<Join> pending = new ArrayList<>(q.getJoins());
        List<String> extra = new ArrayList<>();
        while (!pending.isEmpty()) {
            Join next = null;
            for (Join j : pending) {
                if (present.contains(j.getBaseTableName().toUpperCase()) || present.contains(j.getReferencedTableName().toUpperCase())) {
                    next = j;
                    break;
                }
            }
            if (next == null) {
                next = pending.get(0);
            }
            pending.remove(next);
            String target = present.contains(next.getReferencedTableName().toUpperCase())
                    && !present.contains(next.getBaseTableName().toUpperCase()) ? next.getBaseTableName() : next.getReferencedTableName();
            String on = joinCondition(next, params);
            if (present.contains(target.toUpperCase())) {
                // Both tables are already joined: the join only adds its condition.
                extra.add(on);
                continue;
            }
            present.add(target.toUpperCase());
            sb.append(next.getJoinType() == Join.INNER_JOIN ? " INNER JOIN " : " LEFT OUTER JOIN ").append(target).append(" ON ").append(on);
        }
        Criteria c = q.getCriteria();
        if (c != null || !extra.isEmpty()) {
            List<String> parts = new ArrayList<>(extra);
            if (c != null) {
                parts.add(where(c, params));
            }
            sb.append(" WHERE ").append(String.join(" AND ", parts));
        }
        GroupByClause g = q.getGroupByClause();
        if (g != null && !g.getGroupByColumns().isEmpty()) {
            sb.append(" GROUP BY ");
            String sep = "";
            for (Column col : g.getGroupByColumns()) {
                sb.append(sep).append(column(col));
                sep = ", ";
            }
        }
        if (!q.getSortColumns().isEmpty()) {
            sb.append(" ORDER BY ");
            String sep = "";
            for (SortColumn s : q.getSortColumns()) {
                sb.append(sep).append(column(s.getColumn())).append(s.isAscending() ? " ASC" : " DESC");
                sep = ", ";
            }
        }
        Range r = q.getRange();
        if (r != null) {
            sb.append(" OFFSET ? ROWS");
            params.add(Math.max(0, r.getStartIndex() - 1));
            if (r.getNumberOfObjects() > 0) {
                sb.append(" FETCH NEXT ? ROWS ONLY");
                params.add(r.getNumberOfObjects());
            }
        }
        return sb.toString();
    }

    private static String joinCondition(Join j, List<Object> params) {
        if (j.getCriteria() != null) {
            return where(j.getCriteria(), params);
        }
        StringBuilder sb = new StringBuilder();
        String[] c1 = j.getBaseTableColumns();
        String[] c2 = j.getReferencedTableColumns();
        for (int i = 0; i < c1.length; i++) {
            sb.append(i > 0 ? " AND " : "").append(j.getBaseTableName()).append('.').append(c1[i].trim())
                    .append(" = ").append(j.getReferencedTableName()).append('.').append(c2[i].trim());
        }
        return sb.toString();
    }

    /** The SQL condition of a criteria; its values are appended to params. */
    public static String where(Criteria c, List<Object> params) {
        if (!c.isLeaf()) {
            return "(" + where(c.getLeftCriteria(), params) + " " + c.getOperator() + " " + where(c.getRightCriteria(), params) + ")";
        }
        int cmp = c.getComparator();
        Object v = c.getValue();
        boolean ci = !c.isCaseSensitive();
        String col = column(c.getColumn());
        if (v instanceof DerivedColumn) {
            String sub = "(" + select(((DerivedColumn) v).getSubQuery(), params) + ")";
            switch (cmp) {
                case QueryConstants.IN:
                case QueryConstants.EQUAL:
                    return col + (cmp == QueryConstants.IN ? " IN " : " = ") + sub;
                case QueryConstants.NOT_IN:
                    return col + " NOT IN " + sub;
                case QueryConstants.NOT_EQUAL:
                    return col + " <> " + sub;
                default:
                    return col + " " + operator(cmp) + " " + sub;
            }
        }
        if (v instanceof Column) {
            return col + " " + operator(cmp) + " " + column((Column) v);
        }
        if (cmp == QueryConstants.IN || cmp == QueryConstants.NOT_IN || (v != null && (v.getClass().isArray() || v instanceof Collection)
                && (cmp == QueryConstants.EQUAL || cmp == QueryConstants.NOT_EQUAL))) {
            boolean not = cmp == QueryConstants.NOT_IN || cmp == QueryConstants.NOT_EQUAL;
            List<Object> values = values(v);
            if (values.isEmpty()) {
                return not ? "1=1" : "1=0";
            }
            StringBuilder sb = new StringBuilder(fold(col, ci, values.get(0))).append(not ? " NOT IN (" : " IN (");
            for (int i = 0; i < values.size(); i++) {
                sb.append(i > 0 ? ", " : "").append(fold("?", ci, values.get(i)));
                params.add(values.get(i));
            }
            return sb.append(")").toString();
        }
        if (v == null && (cmp == QueryConstants.EQUAL || cmp == QueryConstants.NOT_EQUAL)) {
            return col + (cmp == QueryConstants.EQUAL ? " IS NULL" : " IS NOT NULL");
        }
        if (cmp == QueryConstants.LIKE || cmp == QueryConstants.NOT_LIKE) {
            params.add(likePattern(String.valueOf(v)));
            return fold(col, ci, "") + (cmp == QueryConstants.LIKE ? " LIKE " : " NOT LIKE ") + fold("?", ci, "") + " ESCAPE '\\'";
        }
        params.add(v);
        return fold(col, ci, v) + " " + operator(cmp) + " " + fold("?", ci, v);
    }

    private static String fold(String sql, boolean caseInsensitive, Object value) {
        return caseInsensitive && value instanceof String ? "UPPER(" + sql + ")" : sql;
    }

    private static String operator(int cmp) {
        switch (cmp) {
            case QueryConstants.EQUAL:
                return "=";
            case QueryConstants.NOT_EQUAL:
                return "<>";
            case QueryConstants.GREATER_EQUAL:
                return ">=";
            case QueryConstants.GREATER_THAN:
                return ">";
            case QueryConstants.LESS_EQUAL:
                return "<=";
            case QueryConstants.LESS_THAN:
                return "<";
            default:
                throw new IllegalArgumentException("Unsupported comparator " + cmp);
        }
    }

    private static List<Object> values(Object v) {
        List<Object> out = new ArrayList<>();
        if (v == null) {
            return out;
        }
        if (v.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(v); i++) {
                out.add(Array.get(v, i));
            }
        } else if (v instanceof Collection) {
            out.addAll((Collection<?>) v);
        } else {
            out.add(v);
        }
        return out;
    }

    /** '*' is the wildcard of the code's LIKE values; SQL wildcards in the value are taken literally. */
    static String likePattern(String value) {
        StringBuilder sb = new StringBuilder();
        for (char ch : value.toCharArray()) {
            if (ch == '*') {
                sb.append('%');
            } else {
                if (ch == '%' || ch == '_' || ch == '\\') {
                    sb.append('\\');
                }
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /** Evaluates a criteria on a row in memory; a condition on another table's column does not match. */
    public static boolean matches(Criteria c, Row row) {
        if (!c.isLeaf()) {
            boolean l = matches(c.getLeftCriteria(), row);
            if ("AND".equals(c.getOperator())) {
                return l && matches(c.getRightCriteria(), row);
            }
            return l || matches(c.getRightCriteria(), row);
        }
        Column col = c.getColumn();
        if (col.getTableAlias() != null && !col.getTableAlias().equalsIgnoreCase(row.getTableName())) {
            return false;
        }
        Object actual = row.get(col.getColumnName());
        Object v = c.getValue();
        if (v instanceof Column) {
            v = row.get(((Column) v).getColumnName());
        }
        boolean cs = c.isCaseSensitive();
        switch (c.getComparator()) {
            case QueryConstants.EQUAL:
            case QueryConstants.IN:
                for (Object x : v != null && (v.getClass().isArray() || v instanceof Collection) ? values(v) : java.util.Collections.singletonList(v)) {
                    if (sameValue(actual, x, cs)) {
                        return true;
                    }
                }
                return false;
            case QueryConstants.NOT_EQUAL:
            case QueryConstants.NOT_IN:
                for (Object x : v != null && (v.getClass().isArray() || v instanceof Collection) ? values(v) : java.util.Collections.singletonList(v)) {
                    if (sameValue(actual, x, cs)) {
                        return false;
                    }
                }
                return true;
            case QueryConstants.LIKE:
            case QueryConstants.NOT_LIKE:
                boolean m = actual != null && Pattern.compile(Pattern.quote(String.valueOf(v)).replace("*", "\\E.*\\Q"),
                        cs ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(actual.toString()).matches();
                return c.getComparator() == QueryConstants.LIKE ? m : !m;
            default:
                if (actual == null || v == null) {
                    return false;
                }
                int r = compare(actual, v, cs);
                switch (c.getComparator()) {
                    case QueryConstants.GREATER_EQUAL:
                        return r >= 0;
                    case QueryConstants.GREATER_THAN:
                        return r > 0;
                    case QueryConstants.LESS_EQUAL:
                        return r <= 0;
                    case QueryConstants.LESS_THAN:
                        return r < 0;
                    default:
                        throw new IllegalArgumentException("Unsupported comparator " + c.getComparator());
                }
        }
    }

    /** Equality across the value types of a row: numbers by value, others by their text. */
    public static boolean sameValue(Object a, Object b, boolean caseSensitive) {
        if (a == null || b == null) {
            return a == b;
        }
        return compare(a, b, caseSensitive) == 0;
    }

    private static int compare(Object a, Object b, boolean caseSensitive) {
        BigDecimal x = number(a);
        BigDecimal y = number(b);
        if (x != null && y != null && (a instanceof Number || b instanceof Number)) {
            return x.compareTo(y);
        }
        String s = a.toString();
        String t = b.toString();
        if (!caseSensitive || a instanceof Boolean || b instanceof Boolean) {
            return s.compareToIgnoreCase(t);
        }
        return s.compareTo(t);
    }

    private static BigDecimal number(Object o) {
        if (o instanceof Boolean) {
            return null;
        }
        try {
            return new BigDecimal(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
