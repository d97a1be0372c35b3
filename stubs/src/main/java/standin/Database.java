// Stand-in for the host server's database: the H2 database behind the persistence and query
// stand-ins (DataAccess, RelationalAPI, ConnectionPool). On first use, when the schema is absent,
// it runs conf/schema.sql, then conf/host-schema.sql and conf/seed.sql when they are present.
package standin;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Database {

    private static boolean ready;
    private static Connection shared;
    private static final Map<String, List<String>> COLUMNS = new ConcurrentHashMap<>();
    private static final Map<String, String> GENERATED = new ConcurrentHashMap<>();

    private Database() {
    }

    public static String home() {
        return System.getProperty("opstor.home", System.getProperty("user.dir"));
    }

    /** JDBC URL: system property opstor.db.url, else an H2 file database under <home>/work/. */
    public static String url() {
        String url = System.getProperty("opstor.db.url");
        if (url == null || url.trim().isEmpty()) {
            url = "jdbc:h2:file:" + new File(home(), "work/opstordb").getAbsolutePath() + ";AUTO_SERVER=TRUE";
        }
        return url;
    }

    /** A new connection; the caller closes it. */
    public static Connection getConnection() throws SQLException {
        // The shared connection also keeps the database open between the callers' connections.
        sharedConnection();
        return open();
    }

    /** One long-lived connection in auto-commit mode, for callers that never close what they get. */
    public static synchronized Connection sharedConnection() throws SQLException {
        if (shared == null || shared.isClosed()) {
            Connection con = open();
            ensureSchema(con);
            shared = con;
        }
        return shared;
    }

    private static Connection open() throws SQLException {
        Connection con = DriverManager.getConnection(url(), System.getProperty("opstor.db.user", "sa"),
                System.getProperty("opstor.db.password", ""));
        try (Statement st = con.createStatement()) {
            // VALUE is an H2 keyword, and the code uses it as a column name.
            st.execute("SET NON_KEYWORDS VALUE");
        }
        return con;
    }

    private static void ensureSchema(Connection con) throws SQLException {
        if (ready) {
            return;
        }
        try (PreparedStatement ps = con.prepareStatement(
                "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_NAME = 'SANSEED'");
                ResultSet rs = ps.executeQuery()) {
            rs.next();
            if (rs.getInt(1) == 0) {
                File conf = new File(home(), "conf");
                for (String name : new String[] {"schema.sql", "host-schema.sql", "seed.sql"}) {
                    File script = new File(conf, name);
                    if (script.isFile()) {
                        try (Statement st = con.createStatement()) {
                            st.execute("RUNSCRIPT FROM '" + script.getAbsolutePath().replace("'", "''") + "' CHARSET 'UTF-8'");
                        }
                    } else if (name.equals("schema.sql")) {
                        throw new SQLException("Schema not found: " + script.getAbsolutePath());
                    }
                }
            }
        }
        ready = true;
    }

    /** Column names of a table in upper case, in table order; empty when the table is unknown. */
    public static List<String> columns(String table) throws SQLException {
        String key = table.trim().toUpperCase();
        List<String> cols = COLUMNS.get(key);
        if (cols == null) {
            cols = new ArrayList<>();
            String generated = "";
            Connection con = sharedConnection();
            synchronized (con) {
                try (PreparedStatement ps = con.prepareStatement("SELECT COLUMN_NAME, COLUMN_DEFAULT FROM INFORMATION_SCHEMA.COLUMNS"
                        + " WHERE TABLE_SCHEMA = 'PUBLIC' AND UPPER(TABLE_NAME) = ? ORDER BY ORDINAL_POSITION")) {
                    ps.setString(1, key);
                    try (ResultSet rs = ps.executeQuery()) {
                        while (rs.next()) {
                            cols.add(rs.getString(1));
                            String def = rs.getString(2);
                            if (def != null && def.toUpperCase().contains("OPSTOR_ID_SEQ")) {
                                generated = rs.getString(1);
                            }
                        }
                    }
                }
            }
            cols = Collections.unmodifiableList(cols);
            if (!cols.isEmpty()) {
                COLUMNS.put(key, cols);
                GENERATED.put(key, generated);
            }
        }
        return cols;
    }

    /** The column of a table whose value is drawn from OPSTOR_ID_SEQ (ID, LINK_ID), or null. */
    public static String generatedKey(String table) throws SQLException {
        columns(table);
        String col = GENERATED.get(table.trim().toUpperCase());
        return col == null || col.isEmpty() ? null : col;
    }

    public static long nextId() throws SQLException {
        Connection con = sharedConnection();
        synchronized (con) {
            try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT NEXT VALUE FOR OPSTOR_ID_SEQ")) {
                rs.next();
                return rs.getLong(1);
            }
        }
    }
}
