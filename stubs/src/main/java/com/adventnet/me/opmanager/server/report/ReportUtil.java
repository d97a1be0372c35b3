// Stand-in for the host's ReportUtil: statistics tables of a statistic and time formatting. The
// statistics of a PolledData are in the table it names (STATSDATA by default; see StoreData); there
// are no hourly or daily archive tables, so archive names map to the raw tables.
package com.adventnet.me.opmanager.server.report;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.HostDB;

public class ReportUtil {

    private static final ReportUtil INSTANCE = new ReportUtil();

    public static ReportUtil getInstance() {
        return INSTANCE;
    }

    public static void addPreparedStatementValues(PreparedStatement ps, ArrayList values, ArrayList<Integer> types) throws SQLException {
        for (int i = 0; i < values.size(); i++) {
            ps.setObject(i + 1, values.get(i), types.get(i));
        }
    }

    public String formatDefaultTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** The statistics tables of the PolledData whose name ends with the given statistic name. */
    public List<String> getStatsTables(String statsName) {
        List<String> tables = new ArrayList<>();
        for (Map<String, Object> row : HostDB.query("SELECT DISTINCT COALESCE(STATSDATATABLENAME, 'STATSDATA') AS T FROM PolledData"
                + " WHERE NAME LIKE ? ESCAPE '\\'", "%" + statsName.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"))) {
            tables.add((String) row.get("T"));
        }
        return tables;
    }

    public String getRawTableName(String statsTable) {
        return statsTable;
    }

    /** The table holding the data of a time range: the raw table. */
    public String getStatsTable(long startTime, long endTime, boolean isStorage) {
        return "STATSDATA";
    }

    public List<String> changeStatsTableForStorage(List<String> tables, String suffix) {
        List<String> out = new ArrayList<>();
        for (String t : tables) {
            out.add(t + suffix);
        }
        return out;
    }

    public List<String> getArchiveTableList(List<String> tables, long startTime, long endTime) {
        return new ArrayList<>(tables);
    }
}
