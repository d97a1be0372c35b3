/*
 * Wraps the persistence layer for statistics: one method adds a row built from a column-to-value
 * map to a caller-supplied DataObject, and three others each run a SELECT of the VALUE column and
 * return it as a string. Each read opens its own connection from RelationalAPI, keeps the VALUE of
 * the last matching row, and closes the data set and then the connection in a finally block.
 * Failures are logged rather than rethrown, except for steps that sit outside the try blocks.
 */
package com.me.opstor.utils.statistics;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.nms.poll.Collector;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Map;

public class StatisticsDaoUtil {

	private static SANLogger out = new SANLogger(StatisticsDaoUtil.class.getName());

	/**
	 * <strong>Task : </strong>Adds a new row built from the value map to the given dataObject
	 * @param dataObject
	 * @param tableName
	 * @param valueMap
	 */
	public void insertStatisticsRecord(DataObject dataObject,
			String tableName, Map<String, Object> valueMap) {

		out.info("[StatisticsDaoUtil - insertStatisticsRecord ] Persisting the information : Table Name :" + tableName);
		try {

			// The row is added only after every entry is set, so if Row.set throws for any entry
			// the row is never added and the exception is logged. This method makes no database
			// call itself.
			Row polledDataRow = new Row(tableName);

			for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
				polledDataRow.set(entry.getKey(), entry.getValue());
			}
			dataObject.addRow(polledDataRow);
		} catch (Exception e) {
			out.warning("[StatisticsDaoUtil.insertStatisticsRecord] Exception While inserting the record into the database Table name :"+ tableName);
			out.throwing(e);
		}

	}
	
	/**
	 * Throws only for failures before the query runs, such as a null tableName or a failed
	 * getConnection; later failures are logged and yield null.
	 */
	public String getLastPolledStringValue(String tableName,long pollId,String instanceName) throws Exception, QueryConstructionException {
		out.info("[StatisticsDaoUtil -getLastPolledStringValue ]Going to query the Polled Data Table: PD Id :"+pollId+"Instance Name:"+instanceName);
		String currentdate = "";
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(Collector.currentDate);
		// Calendar months start at zero, hence the +1, and no field is zero-padded, so the third
		// month's fifth day gives 3_5_ followed by the year.
		currentdate = (calendar.get(Calendar.MONTH)+1)+"_"+calendar.get(Calendar.DAY_OF_MONTH)+"_"+calendar.get(Calendar.YEAR);
		// Every % in tableName is replaced, so a name with one placeholder selects that day's
		// table.
		tableName = tableName.replace("%", currentdate);
		out.info("[StatisticsDaoUtil - getLastPolledStringValue ] Going to query the Polled Data with table Name :"+tableName);
		SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
		selectQuery.addSelectColumn(new Column(tableName,"VALUE"));
	    // Rows must match both the poll id and the instance name.
	    Criteria criteria = new Criteria(new Column(tableName,"POLLID"),pollId,QueryConstants.EQUAL);
	    criteria = criteria.and(new Column(tableName,"INSTANCE"),instanceName,QueryConstants.EQUAL);
	    selectQuery.setCriteria(criteria);
	    RelationalAPI relApi = RelationalAPI.getInstance();
	    Connection conn = relApi.getConnection();
	    DataSet ds = null;
	    String value = null;
	    try{
	    	ds = relApi.executeQuery(selectQuery, conn);
			// Each row overwrites value, so the last row read wins; no rows, or a null VALUE in
			// the last row, give null.
			while(ds.next()){
				try{
				// A failure reading one row is logged and the loop moves on, keeping the value
				// from the previous row.
				value = ds.getValue("VALUE")!=null ? ds.getValue("VALUE").toString(): null;
				}catch(Exception e){
					out.warning("[StatisticsDaoUtil -getLastPolledStringValue ]Exception while fetching from the index 0 ");
					out.throwing(e);
				}
			}
	        // The finally block still runs after this return, so both resources are closed before
	        // the caller gets the value.
	        return value;
		}
	    catch(Exception e){
	     out.throwing(e);   
	   }finally{
	    	// The data set is closed before its connection, and each close has its own catch so a
	    	// failing first close does not skip the second.
	    	if(ds!=null)
				try {
					ds.close();
				} catch (Exception e2) {
					out.throwing(e2);
				}
			if(conn!=null)
				try {
					conn.close();
				} catch (Exception e3) {
					out.throwing(e3);
				}
	    }
	    
		// Reached only when the query or reading the result set fails; the finally block has
		// already closed both resources.
		return null;
	}
	
	
	
	
	/**
	 * Unlike getLastPolledStringValue, the whole body including getConnection sits in the outer
	 * try, so those failures return null instead of throwing; the filter adds DEVICE_ID to the
	 * stats name and instance.
	 */
	public String getPreviousData(String statsName,String instanceName,long deviceId){
		    
		    /**
		     * Fetches the cached value from STATSDATA_CACHE for the given stats name, instance and device
		     */
		    try {
		    out.info("[StatisticsDaoUtil -getPreviousData ]Querying STATSDATA_CACHE With Paramaters: Stats Name :"+statsName+" || Instance Name:"+instanceName+" || Device Name :"+deviceId);
		    String tableName = "STATSDATA_CACHE";    
			SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
			selectQuery.addSelectColumn(new Column(tableName,"VALUE"));
		    Criteria criteria = new Criteria(new Column(tableName,"STATS_NAME"),statsName,QueryConstants.EQUAL);
		    criteria = criteria.and(new Column(tableName,"INSTANCE"),instanceName,QueryConstants.EQUAL);
		    criteria = criteria.and(new Column(tableName,"DEVICE_ID"),deviceId,QueryConstants.EQUAL);
		    selectQuery.setCriteria(criteria);
		    RelationalAPI relApi = RelationalAPI.getInstance();
		    Connection conn = relApi.getConnection();
		    DataSet ds = null;
		    String value = null;
		    try{
		    	ds = relApi.executeQuery(selectQuery, conn);
				// As in the other reads, the last matching row's VALUE is returned, or null when
				// no row matches.
				while(ds.next()){
					try{
					 value = ds.getValue("VALUE")!=null ? ds.getValue("VALUE").toString() :null;
					}catch(Exception e){
						out.warning("[StatisticsDaoUtil -getPreviousData ]Exception while fetching from the index 0 ");
						out.throwing(e);
					}
				}
		        return value;
			}
		    catch(Exception e){
		     out.warning("[StatisticsDaoUtil.getPreviousData] Exception While fetching the previous data :: Instance Name :"+instanceName+"::Stats Name :"+statsName+" :: Device Id :"+deviceId);   
		     out.throwing(e);
		   }finally{
		    	if(ds!=null)
					try {
						ds.close();
					} catch (Exception e2) {
						out.warning("StatisticsDaoUtil.getPreviousData] Exception while closing the data set..");
						out.throwing(e2);
					}
				if(conn!=null)
					try {
						conn.close();
					} catch (Exception e3) {
						out.warning("StatisticsDaoUtil.getPreviousData] Exception while closing the connection..");
						out.throwing(e3);
					}
		    }
		    } catch (Exception e) {
		    	out.warning("StatisticsDaoUtil.getPreviousData] Exception while getting the previous value from the database : Message :"+e.getMessage());
		        out.throwing(e);
			}
			return null;
		          

		}
	/**
	 * Only a SELECT runs here and no row is written; deviceName appears only in the log, so rows
	 * for every device match the stats name and instance.
	 */
	public String updateCurrentData(String statsName,String instanceName,String deviceName,String value){
	    
	    /**
	     * Reads the cached value from STATSDATA_CACHE for the given stats name and instance;
	     * the given value is returned when no row is found
	     */
	    try {
	    out.info("[StatisticsDaoUtil -getPreviousData ]Querying STATSDATA_CACHE With Paramaters: Stats Name :"+statsName+" || Instance Name:"+instanceName+" || Device Name :"+deviceName);
	    String tableName = "STATSDATA_CACHE";    
		SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
		selectQuery.addSelectColumn(new Column(tableName,"VALUE"));
	    // The column name must match the table's column as written.
	    Criteria criteria = new Criteria(new Column(tableName,"STATS_NAME"),statsName,QueryConstants.EQUAL);
	    criteria = criteria.and(new Column(tableName,"INSTANCE"),instanceName,QueryConstants.EQUAL);
	    selectQuery.setCriteria(criteria);
	    RelationalAPI relApi = RelationalAPI.getInstance();
	    Connection conn = relApi.getConnection();
	    DataSet ds = null;
	    try{
	    	ds = relApi.executeQuery(selectQuery, conn);
			while(ds.next()){
				try{
					// A matching row whose VALUE is null sets value to null, so the passed value
					// is lost as soon as any row is read.
					value = ds.getValue("VALUE")!=null ? ds.getValue("VALUE").toString() :null;
				}catch(Exception e){
					out.warning("[StatisticsDaoUtil -getPreviousData ]Exception while fetching from the index 0 ");
					out.throwing(e);
				}
			}
	        return value;
		}
	    catch(Exception e){
	     out.throwing(e);   
	   }finally{
	    	if(ds!=null)
				try {
					ds.close();
				} catch (Exception e2) {
					out.throwing(e2);
				}
			if(conn!=null)
				try {
					conn.close();
				} catch (Exception e3) {
					out.throwing(e3);
				}
	    }
	    } catch (Exception e) {
	    	out.warning("StatisticsDaoUtil.getPreviousData] Exception while getting the previous value from the database : Message :"+e.getMessage());
	        out.throwing(e);
		}
		return null;
	          

	}
}
