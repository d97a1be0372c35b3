// Stand-in for the host's query API interface UpdateQuery: UPDATE <table> SET .. WHERE <criteria>.
package com.adventnet.ds.query;

import java.util.Map;

public interface UpdateQuery {

    void setUpdateColumn(String columnName, Object value);

    void setCriteria(Criteria criteria);

    String getTableName();

    Map<String, Object> getUpdateColumns();

    Criteria getCriteria();
}
