// Stand-in for the host's query API class SelectQueryImpl; standin.Sql turns it into SQL.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {

    private final Table baseTable;
    private final List<Column> selectColumns = new ArrayList<>();
    private final List<Join> joins = new ArrayList<>();
    private final List<SortColumn> sortColumns = new ArrayList<>();
    private Criteria criteria;
    private Range range;
    private GroupByClause groupBy;

    public SelectQueryImpl(Table baseTable) {
        this.baseTable = baseTable;
    }

    public void addSelectColumn(Column column) {
        selectColumns.add(column);
    }

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    public void addJoin(Join join) {
        joins.add(join);
    }

    public void addSortColumn(SortColumn sortColumn) {
        sortColumns.add(sortColumn);
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public void setGroupByClause(GroupByClause groupByClause) {
        this.groupBy = groupByClause;
    }

    public Table getBaseTable() {
        return baseTable;
    }

    public List<Column> getSelectColumns() {
        return selectColumns;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public List<Join> getJoins() {
        return joins;
    }

    public List<SortColumn> getSortColumns() {
        return sortColumns;
    }

    public Range getRange() {
        return range;
    }

    public GroupByClause getGroupByClause() {
        return groupBy;
    }

    @Override
    public String toString() {
        try {
            return standin.Sql.select(this, new ArrayList<>());
        } catch (RuntimeException e) {
            return "SelectQuery on " + baseTable + ": " + e.getMessage();
        }
    }
}
