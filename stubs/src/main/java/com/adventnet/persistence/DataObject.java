// Stand-in for the host's persistence interface DataObject: rows of one or more tables, read by
// DataAccess.get or added by the code, and written back by DataAccess.add/update.
package com.adventnet.persistence;

import java.util.Iterator;

import com.adventnet.ds.query.Criteria;

public interface DataObject {

    void addRow(Row row) throws DataAccessException;

    Iterator<Row> getRows(String tableName) throws DataAccessException;

    /** The rows of the table that match the criteria, filtered in memory. */
    Iterator<Row> getRows(String tableName, Criteria criteria) throws DataAccessException;

    /** The first row of the table, or null. */
    Row getRow(String tableName) throws DataAccessException;

    /**
     * A row of the table related to the given row: for a row of the same table, the first row with
     * the same values in the columns it sets; for a row of another table, the row joined with it in
     * the query that read this data object (else the first row sharing its same-named columns).
     */
    Row getRow(String tableName, Row condition) throws DataAccessException;

    Row getFirstRow(String tableName) throws DataAccessException;

    Object getFirstValue(String tableName, String columnName) throws DataAccessException;

    int size(String tableName) throws DataAccessException;

    boolean isEmpty();

    /** Marks a row of this data object as changed (changes are found by DataAccess.update anyway). */
    void updateRow(Row row) throws DataAccessException;

    /** Takes a row read elsewhere into this data object, so DataAccess.update writes its changes. */
    void updateBlindly(Row row) throws DataAccessException;

    void merge(DataObject dataObject) throws DataAccessException;

    Object clone();
}
