// Helper of the stand-ins (no host counterpart, so not in a host package): plain JDBC on the H2 database
// of the persistence stand-in, shared by the host stand-ins (topology, poll, event and credential stores)
// and the runner. Connections come from RelationalAPI.getInstance().getConnection(); values always go in
// as parameters.
package standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.adventnet.db.api.RelationalAPI;

public final class HostDB {

    private HostDB() {
    }

    /** Rows as maps keyed by upper-case column label. */
    public static List<Map<String, Object>> query(String sql, Object... args) {
        try (Connection con = RelationalAPI.getInstance().getConnection();
                PreparedStatement ps = prepare(con, sql, args);
                ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " [" + sql + "]", e);
        }
    }

    /** The first row, or null. */
    public static Map<String, Object> first(String sql, Object... args) {
        List<Map<String, Object>> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first column of the first row, or null. */
    public static Object value(String sql, Object... args) {
        Map<String, Object> row = first(sql, args);
        return row == null ? null : row.values().iterator().next();
    }

    public static int update(String sql, Object... args) {
        try (Connection con = RelationalAPI.getInstance().getConnection();
                PreparedStatement ps = prepare(con, sql, args)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " [" + sql + "]", e);
        }
    }

    /** A new key from the database's id sequence. */
    public static long nextId() {
        try {
            return Database.nextId();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** True for a plain SQL identifier (used where a table name comes from data). */
    public static boolean isIdentifier(String name) {
        return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    private static PreparedStatement prepare(Connection con, String sql, Object[] args) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }
}
