// Stand-in for the host's RecordCollectors: a stream collector that inserts the collected records
// into the InsertQueryImpl's table, committing every batch; the result is the number of rows.
package com.zoho.mickey.ds;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collector;

import com.adventnet.ds.query.InsertQueryImpl;

import standin.Database;
import standin.Sql;

public class RecordCollectors {

    private RecordCollectors() {
    }

    public static Collector<Record, ?, Integer> insertUsing(InsertQueryImpl query) {
        return Collector.<Record, List<Record>, Integer>of(ArrayList::new, List::add, (a, b) -> {
            a.addAll(b);
            return a;
        }, records -> insert(query, records));
    }

    private static Integer insert(InsertQueryImpl query, List<Record> records) {
        int batch = Math.max(1, query.getBatchSize());
        try (Connection con = Database.getConnection()) {
            con.setAutoCommit(false);
            try {
                for (int i = 0; i < records.size(); i++) {
                    Record r = records.get(i);
                    Sql.insert(con, query.getTableName(), r.getColumns(), r.getValues());
                    if ((i + 1) % batch == 0) {
                        con.commit();
                    }
                }
                con.commit();
            } catch (SQLException e) {
                con.rollback();
                throw e;
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Insert into " + query.getTableName() + " failed: " + e.getMessage(), e);
        }
        return records.size();
    }
}
