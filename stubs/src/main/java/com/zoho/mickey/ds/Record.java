// Stand-in for the host's Record: the column names and values of one row for a bulk insert.
package com.zoho.mickey.ds;

import java.util.ArrayList;
import java.util.List;

public class Record {

    private final List<Object> columns;
    private final List<Object> values;

    private Record(List<Object> columns, List<Object> values) {
        this.columns = columns;
        this.values = values;
    }

    /** A copy of the given columns and values, so later changes to the row do not reach it. */
    public static Record from(List columns, List values) {
        return new Record(new ArrayList<Object>(columns), new ArrayList<Object>(values));
    }

    public List<Object> getColumns() {
        return columns;
    }

    public List<Object> getValues() {
        return values;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < columns.size(); i++) {
            sb.append(i > 0 ? ", " : "").append(columns.get(i)).append('=').append(values.get(i));
        }
        return sb.append('}').toString();
    }
}
