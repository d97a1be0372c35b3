// Stand-in for the host's query API class Criteria: a condition (column, value, comparator code of
// QueryConstants, case flag) or an AND/OR of two conditions. and()/or() combine into this criteria
// and return it, so the result may be reassigned or the call used on its own.
package com.adventnet.ds.query;

public class Criteria {

    private Column column;
    private Object value;
    private int comparator;
    private boolean caseSensitive = true;

    private Criteria left;
    private Criteria right;
    private String operator;

    public Criteria(Column column, Object value, int comparator) {
        this(column, value, comparator, true);
    }

    public Criteria(Column column, Object value, int comparator, boolean caseSensitive) {
        this.column = column;
        this.value = value;
        this.comparator = comparator;
        this.caseSensitive = caseSensitive;
    }

    private Criteria(Criteria c) {
        column = c.column;
        value = c.value;
        comparator = c.comparator;
        caseSensitive = c.caseSensitive;
        left = c.left;
        right = c.right;
        operator = c.operator;
    }

    private Criteria combine(String op, Criteria other) {
        if (other == null) {
            return this;
        }
        Criteria before = new Criteria(this);
        left = before;
        right = other == this ? before : other;
        operator = op;
        column = null;
        value = null;
        return this;
    }

    public Criteria and(Criteria criteria) {
        return combine("AND", criteria);
    }

    public Criteria and(Column column, Object value, int comparator) {
        return combine("AND", new Criteria(column, value, comparator));
    }

    public Criteria and(Column column, Object value, int comparator, boolean caseSensitive) {
        return combine("AND", new Criteria(column, value, comparator, caseSensitive));
    }

    public Criteria or(Criteria criteria) {
        return combine("OR", criteria);
    }

    public Criteria or(Column column, Object value, int comparator) {
        return combine("OR", new Criteria(column, value, comparator));
    }

    public Criteria or(Column column, Object value, int comparator, boolean caseSensitive) {
        return combine("OR", new Criteria(column, value, comparator, caseSensitive));
    }

    /** True for a single condition, false for an AND/OR of two criteria. */
    public boolean isLeaf() {
        return operator == null;
    }

    public Column getColumn() {
        return column;
    }

    public Object getValue() {
        return value;
    }

    public int getComparator() {
        return comparator;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public Criteria getLeftCriteria() {
        return left;
    }

    public Criteria getRightCriteria() {
        return right;
    }

    /** "AND" or "OR" for a combined criteria, null for a single condition. */
    public String getOperator() {
        return operator;
    }

    /** The first column named in this criteria (DataAccess.delete(Criteria) takes its table). */
    public Column getFirstColumn() {
        return isLeaf() ? column : left.getFirstColumn();
    }

    @Override
    public String toString() {
        if (!isLeaf()) {
            return "(" + left + " " + operator + " " + right + ")";
        }
        Object v = value;
        if (v != null && v.getClass().isArray()) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < java.lang.reflect.Array.getLength(v); i++) {
                sb.append(i > 0 ? "," : "").append(java.lang.reflect.Array.get(v, i));
            }
            v = sb.append("]");
        }
        return "(" + column + " <" + comparator + (caseSensitive ? "" : ",ci") + "> " + v + ")";
    }
}
