// Stand-in for the host's query API class InsertQueryImpl: the target table and batch size of a bulk
// insert run by RecordCollectors.insertUsing.
package com.adventnet.ds.query;

public class InsertQueryImpl {

    private final String tableName;
    private final int batchSize;

    public InsertQueryImpl(String tableName, int batchSize) {
        this.tableName = tableName.trim();
        this.batchSize = batchSize;
    }

    public String getTableName() {
        return tableName;
    }

    public int getBatchSize() {
        return batchSize;
    }
}
