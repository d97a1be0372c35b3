// Stand-in for the host's query API class Join: joins table2 to table1 on column pairs or on a
// criteria. Join type 2 (INNER_JOIN) is an inner join, 1 a left outer join.
package com.adventnet.ds.query;

public class Join {

    public static final int INNER_JOIN = 2;

    private final String table1;
    private final String table2;
    private final String[] columns1;
    private final String[] columns2;
    private final Criteria criteria;
    private final int joinType;

    public Join(String table1, String table2, String[] columns1, String[] columns2, int joinType) {
        this.table1 = table1 == null ? null : table1.trim();
        this.table2 = table2 == null ? null : table2.trim();
        this.columns1 = columns1;
        this.columns2 = columns2;
        this.criteria = null;
        this.joinType = joinType;
    }

    public Join(Table table1, Table table2, String[] columns1, String[] columns2, int joinType) {
        this(table1.getTableName(), table2.getTableName(), columns1, columns2, joinType);
    }

    public Join(String table1, String table2, Criteria criteria, int joinType) {
        this.table1 = table1 == null ? null : table1.trim();
        this.table2 = table2 == null ? null : table2.trim();
        this.columns1 = null;
        this.columns2 = null;
        this.criteria = criteria;
        this.joinType = joinType;
    }

    public String getBaseTableName() {
        return table1;
    }

    public String getReferencedTableName() {
        return table2;
    }

    public String[] getBaseTableColumns() {
        return columns1;
    }

    public String[] getReferencedTableColumns() {
        return columns2;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public int getJoinType() {
        return joinType;
    }
}
