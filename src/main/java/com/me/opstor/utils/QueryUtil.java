/*
 * Appends database-specific sorting and paging to a SQL string, leaving two ? placeholders for the
 * caller to bind; the dialect comes from PureServerUtils.getDatabaseName().
 */
package com.me.opstor.utils;

import com.adventnet.nms.util.PureServerUtils;
import com.me.opstor.common.SANLogger;

public class QueryUtil {
	private static SANLogger out = new SANLogger(QueryUtil.class.getName());
	
	/**
	 * For mysql the placeholders are offset then row count; for postgresql row count then offset.
	 * For mssql they are a lower and upper rowindex, inclusive and counted from 1. A database name
	 * other than these three, or a null or blank query, returns the query unchanged.
	 */
	public static String addLimit(String query, int offset, int limit, boolean isAscendingOrder, String sortByColumn) throws Exception 
	{
		out.info("[ QueryUtil - addLimit ] Query before adding Limit = "+query);
		if(query != null && !query.trim().equals("")) {
			String db = PureServerUtils.getDatabaseName().toLowerCase();
			// Negative offsets fall back to 0 and limits under 10 fall back to 10, so (-5, 3)
			// gives 0 and 10.
			int queryOffset = 0;
			int queryLimit = 10;
			if(offset >= 0) {
				queryOffset = offset;
			}
			
			if(limit >= 10) {
				queryLimit = limit;
			}
			
			if(db != null) {
				if(db.equalsIgnoreCase("mysql")) {
					StringBuffer queryBuffer = new StringBuffer(query);
					queryBuffer.append(" ORDER BY ");
					queryBuffer.append(sortByColumn);
					queryBuffer.append(isAscendingOrder ? " ASC" : " DESC");
					queryBuffer.append(" LIMIT ");
					queryBuffer.append(" ? ");
					queryBuffer.append(",");
					queryBuffer.append(" ? ");
					query = queryBuffer.toString();
				} else if(db.equalsIgnoreCase("postgresql")) {
					StringBuffer queryBuffer = new StringBuffer(query);
					queryBuffer.append(" ORDER BY ");
					queryBuffer.append(sortByColumn);
					queryBuffer.append(isAscendingOrder ? " ASC" : " DESC");
					queryBuffer.append(" LIMIT ");
					queryBuffer.append(" ? ");
					queryBuffer.append(" OFFSET ");
					queryBuffer.append(" ? ");
					query = queryBuffer.toString();
				} else if(db.equalsIgnoreCase("mssql")) {
					// The query becomes a derived table so row_number can number its rows; each
					// result row carries an extra rowindex column.
					StringBuffer queryBuffer = new StringBuffer("select * from (select temp1.*,row_number() over ( ORDER BY ");
					queryBuffer.append(sortByColumn);
					queryBuffer.append(isAscendingOrder ? " ASC" : " DESC");
					queryBuffer.append(") as rowindex from (");
					queryBuffer.append(query);
					queryBuffer.append(")temp1)temp2 where rowindex between ");
					queryBuffer.append(" ? ");
					queryBuffer.append(" and ");
					queryBuffer.append(" ? ");
					query = queryBuffer.toString();
				}
			} else {
				out.warning("[ QueryUtil - addLimit ] Unable to fetch the DBMS Name.");
			}
		} else {
			out.warning("[ QueryUtil - addLimit ] Query is null or empty string. Query = "+query);
		}
		
		out.info("[ QueryUtil - addLimit ] Query after adding Limit = "+query);
		return query;
	}
}
