// Stand-in for the host's query API interface SelectQuery: the parts of a SELECT built by the code.
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery {

    void addSelectColumn(Column column);

    void setCriteria(Criteria criteria);

    void addJoin(Join join);

    void addSortColumn(SortColumn sortColumn);

    void setRange(Range range);

    void setGroupByClause(GroupByClause groupByClause);

    Table getBaseTable();

    List<Column> getSelectColumns();

    Criteria getCriteria();

    List<Join> getJoins();

    List<SortColumn> getSortColumns();

    Range getRange();

    GroupByClause getGroupByClause();
}
