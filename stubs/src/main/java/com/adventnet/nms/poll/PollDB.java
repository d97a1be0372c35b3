// Stand-in for the host's poll store behind PollAPI: PolledData objects are rows of the PolledData
// table (see conf/host-schema.sql); the lookup matches columns by property name, ignoring case.
package com.adventnet.nms.poll;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.HostDB;

public class PollDB implements PollAPI {

    /** Property names of the PolledData columns (column = upper case of the name). */
    private static final String[] FIELDS = {"name", "agent", "oid", "period", "active", "saveAbsolutes", "timeAvg",
        "numericType", "protocol", "parentObj", "statsDataTableName", "lastCounterValue", "lastTimeValue",
        "isMultiplePolledData"};

    public static final PollDB INSTANCE = new PollDB();

    private PollDB() {
    }

    public Vector getObjects(String kind, Properties match) {
        Vector<PolledData> result = new Vector<>();
        if (!"PolledData".equalsIgnoreCase(kind)) {
            return result;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM PolledData WHERE 1=1");
        List<Object> args = new ArrayList<>();
        for (Object k : match.keySet()) {
            String column = String.valueOf(k).toUpperCase();
            if (!column.equals("ID") && field(column) == null) {
                throw new IllegalArgumentException("Unknown PolledData property: " + k);
            }
            sql.append(" AND ").append(column).append(" = ?");
            args.add(match.get(k));
        }
        sql.append(" ORDER BY ID");
        for (Map<String, Object> row : HostDB.query(sql.toString(), args.toArray())) {
            PolledData pd = Boolean.TRUE.equals(row.get("ISMULTIPLEPOLLEDDATA")) ? new MultiplePolledData() : new PolledData();
            pd.setId(((Number) row.get("ID")).longValue());
            for (String f : FIELDS) {
                pd.put(f, row.get(f.toUpperCase()));
            }
            result.add(pd);
        }
        return result;
    }

    private static String field(String column) {
        for (String f : FIELDS) {
            if (f.equalsIgnoreCase(column)) {
                return f;
            }
        }
        return null;
    }
}
