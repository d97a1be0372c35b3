// Stand-in for the host's query API class GroupByClause: the GROUP BY columns of a SelectQuery.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class GroupByClause {

    private final List<Column> columns = new ArrayList<>();

    public GroupByClause(List columns) {
        for (Object c : columns) {
            this.columns.add((Column) c);
        }
    }

    public List<Column> getGroupByColumns() {
        return columns;
    }
}
