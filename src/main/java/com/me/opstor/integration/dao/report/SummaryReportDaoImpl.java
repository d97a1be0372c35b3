/*
 * Reads summary figures for storage report pages from the management database: switch status and
 * ports, RAID and tape library rows, host and HBA details, disk utilization, disk states and
 * datastore capacity. Queries take one of two forms: a SelectQuery run through RelationalAPI on a
 * pooled connection that returns a DataSet, or raw SQL in a PreparedStatement, where a per-user
 * filter is appended when a user name is given. Some public methods call private helpers that run
 * their own count or lookup query, once per device or once per row. Query failures are caught and
 * logged rather than rethrown, so callers receive empty collections, zero counts or default values
 * in place of missing data.
 */
package com.me.opstor.integration.dao.report;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.integration.helper.CommonServiceHelper;
import com.me.opstor.integration.helper.CommonServiceHelperImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class SummaryReportDaoImpl implements SummaryReportDao{

	/**
	 * The only field, shared by every method, and used for tracing and for logging caught
	 * failures.
	 */
	private static SANLogger out=new SANLogger(SummaryReportDaoImpl.class.getName());
	
	/**
	 * Reads ADMIN_STATUS, OPER_STATUS and NO_OF_PORTS for one switch, using only the first
	 * matching row. When no row matches or the query fails, the map comes back empty. Each value
	 * goes through toString, so a null column throws inside the try and leaves only the keys put
	 * before it. For example, a null OPER_STATUS leaves the map holding ADMIN_STATUS alone.
	 */
	@Override
	public Map<String, String> getSwitchProperties(long deviceId) {

		out.info("SummaryReportDaoImpl.getSwitchProperties] Device Id :" + deviceId);

		String table="FcSwitch";

		Map<String, String > fcSwitchProps = new HashMap<>();

		SelectQuery selectQuery = new SelectQueryImpl(new Table(table));

		selectQuery.addSelectColumn(new Column(table,"ADMIN_STATUS"));
		selectQuery.addSelectColumn(new Column(table,"OPER_STATUS"));
		selectQuery.addSelectColumn(new Column(table,"NO_OF_PORTS"));

		Criteria criteria = new Criteria( new Column(table,"DEVICE_ID"), deviceId, QueryConstants.EQUAL);

		selectQuery.setCriteria(criteria);

		RelationalAPI relApi = RelationalAPI.getInstance();
		ConnectionPool connPool = ConnectionPool.getInstance();
		
		DataSet ds = null; 

		try {
			ds=relApi.executeQuery(selectQuery, connPool.getConnection());

			if(ds!=null && ds.next()) {
				fcSwitchProps.put("ADMIN_STATUS", ds.getValue("ADMIN_STATUS").toString());
				fcSwitchProps.put("OPER_STATUS", ds.getValue("OPER_STATUS").toString());
				fcSwitchProps.put("NO_OF_PORTS", ds.getValue("NO_OF_PORTS").toString());
			}

		}catch(Exception e) {
			out.warning("[ SummaryReportDaoImpl.getSwitchProperties ] Exception while trying to retrieve the switch properties");
			out.throwing(e);
		}finally {
			// The DataSet is closed in finally so it is released on both the success and the
			// failure path. A close failure is only logged.
			if(ds != null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.warning("[ SummaryReportDaoImpl.getSwitchProperties ] Exception while trying to close the dataset");
					out.throwing(e);
				}
			}
		}

		out.info("SummaryReportDaoImpl.getSwitchProperties] Fc Switch Props :" + fcSwitchProps);

		return fcSwitchProps;

	}

	/**
	 * Counts the device's Fibre Channel ports that take part in at least one SanLink, either as
	 * source or as destination. DISTINCT on PORT_NAME stops a port with several links from being
	 * counted more than once. For example, a port that is the source of one link and the
	 * destination of another joins twice but counts as 1.
	 */
	@Override
	public int getConnectedPort(long deviceId) {
		
		out.info("SummaryReportDaoImpl.getConnectedPort] Device Id :" + deviceId);
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("SanManagedObject"));
		
		selectQuery.addSelectColumn(new Column("FcInfo", "PORT_NAME").distinct().count());
		
		// FcInfo rows are tied to the device by matching the managed object's NAME to the FC
		// NODE_NAME, not by device id.
		selectQuery.addJoin(new Join(new Table("SanManagedObject"),new Table("FcInfo"), new String[] { "NAME" }, new String[] { "NODE_NAME" }, Join.INNER_JOIN));
		
		Criteria criteria = new Criteria(new Column("FcInfo", "WWN"), new Column("SanLink", "SOURCE"), QueryConstants.EQUAL);
		
		// The OR makes the join match a port on either end of a link. Without it, ports that only
		// appear as DESTINATION would be left out.
		criteria = criteria.or(new Criteria(new Column("FcInfo", "WWN"), new Column("SanLink", "DESTINATION"), QueryConstants.EQUAL));
		
		selectQuery.addJoin(new Join("FcInfo", "SanLink", criteria, Join.INNER_JOIN));
		
		selectQuery.setCriteria(new Criteria(new Column("SanManagedObject", "DEVICE_ID"), deviceId, QueryConstants.EQUAL));
		
		RelationalAPI relApi = RelationalAPI.getInstance();
		ConnectionPool connPool = ConnectionPool.getInstance();
		
		DataSet ds=null;
		int connportsCnt = 0;
		try {
			
			ds = relApi.executeQuery(selectQuery, connPool.getConnection());
			if(ds!=null && ds.next()){
				// The count is the single aggregate column, parsed through its string form. The
				// result stays 0 when there is no row or the query fails.
				connportsCnt = new Integer(ds.getValue(1).toString());
			}
			
		}catch(Exception e) {
			out.warning("[ SummaryReportDaoImpl.getConnectedPort] Exception = "+e.getMessage());
			out.throwing(e);
		}finally {
			if(ds != null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.warning("[ SummaryReportDaoImpl.getConnectedPort] Exception while trying to close the dataset");
					out.throwing(e);
				}
			}
		}
		
		return connportsCnt;
		
	}

	/**
	 * Returns one map per port of the switch, holding NAME, OPER_STATUS and ADMIN_STATUS.
	 * ADMIN_STATUS comes from the caller-supplied table, which must have PORT_ID and ADMIN_STATUS
	 * columns. All joins are inner joins, so a port missing from SanManagedObject, Port or that
	 * table is left out of the list.
	 */
	@Override
	public List<Map<String, String>> getSwitchPortDetails(long deviceId, String switchPortTable) {
		
		out.info("SummaryReportDaoImpl.getSwitchPortDetails] Device Id :" + deviceId + " || Switch Port Table :" + switchPortTable);
		
		String table = "FcSwitchPort";
		List<Map<String, String>> switchPortList = new ArrayList<Map<String, String>>();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table(table));
		
		selectQuery.addSelectColumn(new Column("SanManagedObject", "NAME"));
		selectQuery.addSelectColumn(new Column("Port", "OPER_STATUS"));
		
		selectQuery.addSelectColumn(new Column(switchPortTable, "ADMIN_STATUS"));
		
		Criteria criteria = new Criteria(new Column("FcSwitchPort", "SWITCH_ID"), deviceId, QueryConstants.EQUAL);
		
		selectQuery.setCriteria(criteria);
		
		Join join = new Join(new Table(table), new Table("SanManagedObject"), new String[] { "PORT_ID" },  new String[] { "DEVICE_ID" }, Join.INNER_JOIN);
		
		selectQuery.addJoin(join);
		
		// Port is keyed by DEVICE_ID, and the switch port row's PORT_ID points to it, in the same
		// way as the SanManagedObject join above.
		join = new Join(new Table(table), new Table("Port"),new String[] { "PORT_ID" },  new String[] { "DEVICE_ID" }, Join.INNER_JOIN);
		
		selectQuery.addJoin(join);
		
		join = new Join(new Table(table), new Table(switchPortTable),new String[] { "PORT_ID" },  new String[] { "PORT_ID" }, Join.INNER_JOIN);
		
		selectQuery.addJoin(join);
		
		RelationalAPI relApi = RelationalAPI.getInstance();
		ConnectionPool connPool = ConnectionPool.getInstance();
		
		DataSet ds = null;
		
		try {
			
			ds = relApi.executeQuery(selectQuery, connPool.getConnection());
			
			while(ds.next()) {
				
				Map<String, String> portProps = new HashMap<>();
			
			// A null column value throws here. The outer catch then ends the loop, and the list
			// keeps only the rows already added.
			portProps.put("NAME", ds.getValue("NAME").toString());
			portProps.put("ADMIN_STATUS", ds.getValue("ADMIN_STATUS").toString());
			portProps.put("OPER_STATUS", ds.getValue("OPER_STATUS").toString());
			
			switchPortList.add(portProps);
			
			}
			
		}catch(Exception e){
			out.warning("[ SummaryReportDaoImpl.getSwitchPortDetails ] Exception while trying to retrieve the switch port details");
			out.throwing(e);
		}finally {
			if(ds != null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.warning("[ SummaryReportDaoImpl.getSwitchPortDetails ] Exception while trying to close the dataset");
					out.throwing(e);
				}
			}
		}
		
		return switchPortList;
		
	}

	/**
	 * Returns one list per RAID: name, display name, drive count as an Integer, then system,
	 * configured, used and free capacity, each turned into a double by getDoubleValueFromCapacity.
	 * With a null userName no filter is appended and every RAID is returned.
	 */
	@Override
	public List<List> getRaidDetails(String userName) {
		
		out.info("SummaryReportDaoImpl.getRaidDetails] Raid Information :");
		
		List<List> raidList=new ArrayList<List>();
		ResultSet rs= null;
		PreparedStatement statement=null;
		ArrayList stmtValues = new ArrayList();
		ArrayList<Integer> stmtTypes= new ArrayList<>();

		try {

			String qry ="select ManagedObject.Name,ManagedObject.DISPLAYNAME,Raid.NO_OF_DRIVES,Raid.SYSTEM_CAPACITY,Raid.CONFIG_CAPACITY,Raid.USED_CAPACITY,Raid.FREE_CAPACITY from Raid join ManagedObject on DEVICE_ID=MOID ";

			if(userName != null){
				// The filter method appends SQL text and fills stmtValues and stmtTypes to match.
				// That is why it runs before prepareStatement, and why those values are bound
				// right after preparing.
				qry += OpManagerDBUtil.getInstance().getQueryFilterIfBVUser("ManagedObject.NAME", userName, stmtValues,stmtTypes);	
			}


			statement = NmsUtil.relapi.getConnection().prepareStatement(qry);
			ReportUtil.addPreparedStatementValues(statement, stmtValues,stmtTypes);

			rs= statement.executeQuery();

			Integer noOfDrivesObj = new Integer(0);

			String sysCapacityObj ="0 TB";
			String configCapacityObj="0";
			String usedCapacityObj="0";
			String freeCapacityObj ="0";

			while (rs.next()) {

				List list = new ArrayList();

				list.add(rs.getString(1)); //ManagedObject.Name as Name

				list.add(rs.getString(2)); //ManagedObject.DISPLAYNAME as name

				// JDBC getInt returns 0 for a SQL NULL, so a missing drive count is reported as 0.
				noOfDrivesObj = rs.getInt(3); // Raid.NO_OF_DRIVES 

				sysCapacityObj = rs.getString(4); // Raid.SYSTEM_CAPACITY 

				Object config=rs.getObject(5); // Raid.CONFIG_CAPACITY

				Object used=rs.getObject(6); // Raid.USED_CAPACITY

				Object free=rs.getObject(7); // Raid.FREE_CAPACITY

				// The configured, used and free values are reset to "0" on every row when null or
				// empty. This keeps a previous row's value from carrying over to a RAID that lacks
				// one. System capacity is passed on without this check.
				if(config!=null && !config.equals("")){
					configCapacityObj= config.toString();
				}
				else{
					configCapacityObj="0";
				}

				if(used!=null && !used.equals("")){
					usedCapacityObj= used.toString();
				}
				else{
					usedCapacityObj="0";
				}

				if(free!=null && !free.equals("")){
					freeCapacityObj= free.toString();
				}
				else{
					freeCapacityObj="0";
				}

				CommonServiceHelper commonServiceHelper = new CommonServiceHelperImpl();

				list.add(noOfDrivesObj);

				list.add(commonServiceHelper.getDoubleValueFromCapacity(sysCapacityObj));

				list.add(commonServiceHelper.getDoubleValueFromCapacity(configCapacityObj));

				list.add(commonServiceHelper.getDoubleValueFromCapacity(usedCapacityObj));

				list.add(commonServiceHelper.getDoubleValueFromCapacity(freeCapacityObj));

				raidList.add(list);
			}

		} catch (Exception e) {

			out.warning("[ SummaryReportUtil - getRaidDetails ] Error : " + e.getMessage());

		} finally {
			// The result set is closed before its statement. Each close has its own try, so a
			// failure on one does not skip the other.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ex) {
				out.warning("SummaryReportDaoImpl.getRaidDetails] Exception while closing the result set");
				out.throwing(ex);
			}
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return raidList;
	}

	/**
	 * Returns one list per tape library: name, display name, total drive count, operational drive
	 * count and problematic drive count. The last two come from two extra getTapeDriveCount
	 * queries per library row.
	 */
	@Override
	public List<List> getLibraryDetails(String userName) {
		
		List<List> tlList = new ArrayList<List>();
		ResultSet rs= null;
		PreparedStatement statement=null;

		ArrayList stmtValues = new ArrayList();
		ArrayList<Integer> stmtTypes = new ArrayList<Integer>();


		try {

			String qry ="select NAME,DISPLAYNAME,MOID,NO_OF_DRIVES from TapeLibrary join ManagedObject on DEVICE_ID=MOID ";

			if(userName != null){

				qry += OpManagerDBUtil.getInstance().getQueryFilterIfBVUser("ManagedObject.NAME", userName, stmtValues,stmtTypes);
			}
			
			statement = NmsUtil.relapi.getConnection().prepareStatement(qry);

			ReportUtil.addPreparedStatementValues(statement, stmtValues,stmtTypes);

			rs= statement.executeQuery();

			while(rs.next()){

				List list = new ArrayList();

				list.add(rs.getString(1)); 				//ManagedObject.Name as Name

				list.add(rs.getString(2)); 				//ManagedObject.DISPLAYNAME as name

				// MOID is used only as the key for the drive count queries and is not added to the
				// row list.
				long deviceID = rs.getLong(3); // MOID

				list.add(rs.getInt(4));  				// no of drives 

				int operDriveCount = getTapeDriveCount(deviceID, new int[] {5});	// status - 5 ---> Operational

				list.add(operDriveCount);

				int probDriveCount = getTapeDriveCount(deviceID, new int[]{2, 1});
				// status - 2, 1 ---> Problematic

				list.add(probDriveCount);

				tlList.add(list);
			}

		} catch (Exception e) {

			out.warning("[ SummaryReportDaoImpl.getLibraryDetails ] Exception = "+e.getMessage());
			out.throwing(e);

		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ex) {
				out.warning("SummaryReportDaoImpl.getLibraryDetails] Exception while closing the result set");
				out.throwing(ex);
			}
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return tlList;
	}

	/**
	 * Counts the library's tape drives, optionally limited to drives whose ManagedObject STATUS is
	 * in driveStatusValues. A null array counts all of them. Returns 0 when nothing matches or the
	 * query fails.
	 */
	private int getTapeDriveCount(long libraryDeviceId, int[] driveStatusValues) {

		int driveCount = 0;
		DataSet ds = null;

		try {

			String table="TapeLibrary";
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table(table));

			selectQuery.addSelectColumn(new Column("TapeDrive", "DEVICE_ID").count());

			Criteria criteria = new Criteria(new Column(table, "DEVICE_ID"), libraryDeviceId, QueryConstants.EQUAL);	//TL device ID

			if(driveStatusValues != null) {
				// The STATUS filter applies to each drive's ManagedObject row reached through the
				// joins below, not to the library's own row.
				criteria = criteria.and(new Criteria(new Column("ManagedObject", "STATUS"), driveStatusValues, QueryConstants.IN));
			}

			selectQuery.setCriteria(criteria);

			// The joins run library to LibraryTapeDrive by LIBRARY_ID, then to TapeDrive by
			// DRIVE_ID, then through SanManagedObject to ManagedObject by MOID, which is where
			// STATUS lives. A drive missing any link is not counted.
			Join join = new Join(new Table(table), new Table("LibraryTapeDrive"),new String[] { "DEVICE_ID" },  new String[] { "LIBRARY_ID" }, Join.INNER_JOIN);
			selectQuery.addJoin(join);

			join = new Join(new Table("LibraryTapeDrive"), new Table("TapeDrive"),new String[] { "DRIVE_ID" },  new String[] { "DEVICE_ID" }, Join.INNER_JOIN);
			selectQuery.addJoin(join);

			join = new Join(new Table("TapeDrive"), new Table("SanManagedObject"),new String[] { "DEVICE_ID" },  new String[] { "DEVICE_ID" }, Join.INNER_JOIN);
			selectQuery.addJoin(join);

			join = new Join(new Table("SanManagedObject"), new Table("ManagedObject"),new String[] { "DEVICE_ID" },  new String[] { "MOID" }, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			
			RelationalAPI relApi = RelationalAPI.getInstance();
			ConnectionPool connPool = ConnectionPool.getInstance();

			ds = relApi.executeQuery(selectQuery, connPool.getConnection());

			if(ds.next()) {
				// The (int) cast unboxes an Integer. A count returned as another type raises
				// ClassCastException, which the catch turns into a result of 0.
				driveCount = (int) ds.getValue(1);
			}

		}catch(Exception e) {
			out.warning("[ SummaryReportDaoImpl.getTapeDriveCount ] Exception = "+e.getMessage());
			out.throwing(e);
		}finally {
			if(ds != null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.warning("[ SummaryReportDaoImpl - getTapeDriveCount ] Exception while trying to close the dataset");
					out.throwing(e);
				}
			}
		}

		return driveCount;
	}

	/**
	 * Fills osName, osVersion, cpuLoad and memUsed from the Host table, then adds noOfHba as a
	 * string. When several rows match, the last one wins. When none match, the defaults "Not
	 * Available" and "0" are stored. The four Host keys are put only after the loop completes, so
	 * a failure leaves the map with noOfHba alone.
	 */
	@Override
	public Map<String, Object> getHostDetails(String modelId, long deviceId) {
		
		Map<String, Object> hostProps = new HashMap<>();

		DataSet ds = null; 
		try {					

			String table="Host";

			SelectQuery selectQuery = new SelectQueryImpl(new Table(table));

			selectQuery.addSelectColumn(new Column(table,"OS_NAME"));
			selectQuery.addSelectColumn(new Column(table,"VERSION"));
			selectQuery.addSelectColumn(new Column(table,"CPU_LOAD"));
			selectQuery.addSelectColumn(new Column(table,"MEM_USED"));

			Criteria criteria = new Criteria( new Column(table,"DEVICE_ID"), deviceId, QueryConstants.EQUAL);

			selectQuery.setCriteria(criteria);

			RelationalAPI relApi = RelationalAPI.getInstance();
			ConnectionPool connPool = ConnectionPool.getInstance();

			ds = relApi.executeQuery(selectQuery, connPool.getConnection());

			String osName = "Not Available";
			String version = "Not Available";
			String cpuLoad = "0";
			String memUsed = "0";

			while(ds.next()) {
				osName = (String)ds.getValue("OS_NAME");   
				version = (String) ds.getValue("VERSION"); 
				String cpu = (String) ds.getValue("CPU_LOAD");
				memUsed = (String)  ds.getValue("MEM_USED");

				// the last comma-separated value is taken as the current load
				StringTokenizer stok =  new StringTokenizer(cpu,",");

				// For example, "12,15,9" sets cpuLoad to 12, then 15, and ends at 9. A value with
				// no tokens keeps the earlier cpuLoad, and a null value throws and is caught.
				while(stok.hasMoreElements()){
					cpuLoad = (String)stok.nextElement();
				}
			}

			hostProps.put("osName", osName);   
			hostProps.put("osVersion" , version);
			hostProps.put("cpuLoad" , cpuLoad );
			hostProps.put("memUsed" , memUsed);

		}catch(Exception e) {
			out.throwing(e);
		}finally {
			if(ds != null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.warning("[ SummaryReportDaoImpl.getHostDetails] Exception while trying to close the dataset");
					out.throwing(e);
				}
			}
		}

		// The name lookup and the HBA count run outside the try, so noOfHba is added even when the
		// Host query fails.
		String hostName = MODBUtil.getInstance().getMONameForId(deviceId);

		int hbaCount = getHbaCount(modelId, hostName, deviceId);

		hostProps.put("noOfHba", String.valueOf(hbaCount));

		return hostProps;

	}

	/**
	 * Counts ESXHbaInfo rows whose ESX_ID equals deviceId. The result stays 0 when there are no
	 * rows or the query fails.
	 */
	private int getHbaCount(String modelId, String hostName, long deviceId) {
		
		int hbaCount = 0;
		DataSet ds = null;

		try {	


			String table="ESXHbaInfo";
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table(table));
			selectQuery.addSelectColumn(new Column(table, "ESX_ID").count());
			Criteria criteria = new Criteria(new Column(table,"ESX_ID"), deviceId, QueryConstants.EQUAL);
			selectQuery.setCriteria(criteria);

			RelationalAPI relApi = RelationalAPI.getInstance();
			ConnectionPool connPool = ConnectionPool.getInstance();

			ds = relApi.executeQuery(selectQuery, connPool.getConnection());

			if(ds.next()) {
				hbaCount = (int) ds.getValue(1);
			}

		}catch(Exception e) {
			out.warning("[ SummaryReportDaoImpl.getHbaCount ] Exception = "+e.getMessage());
			out.throwing(e);
		}finally {
			if(ds != null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.warning("[ SummaryReportUtil - getHbaCount ] Exception while trying to close the dataset");
					out.throwing(e);
				}
			}
		}

		return hbaCount;
	}

	/**
	 * Sums TOTAL and USED over every DiskUtilization row of the device. The value type of the two
	 * keys depends on the outcome: they hold the String "0 GB" when the total sum is 0, when there
	 * are no rows or when the query fails, and Long sums otherwise. For example, rows (100, 40)
	 * and (200, 60) give TOTAL_STORAGE 300 and USED_STORAGE 100.
	 */
	@Override
	public Map<String, Object> getDiskUtilization(long deviceId) {
		
		String table="DiskUtilization";

		Map<String, Object > diskProps = new HashMap<>();

		DataSet ds = null; 
		try {

			// The defaults are set before querying, so they remain if no row exists or the total
			// sums to 0.
			diskProps.put("USED_STORAGE", "0 GB");
			diskProps.put("TOTAL_STORAGE", "0 GB");

			SelectQuery selectQuery = new SelectQueryImpl(new Table(table));

			selectQuery.addSelectColumn(new Column(table,"TOTAL"));
			selectQuery.addSelectColumn(new Column(table,"USED"));

			Criteria criteria = new Criteria( new Column(table,"DEVICE_ID"), deviceId, QueryConstants.EQUAL);

			selectQuery.setCriteria(criteria);

			RelationalAPI relApi = RelationalAPI.getInstance();
			ConnectionPool connPool = ConnectionPool.getInstance();

			ds = relApi.executeQuery(selectQuery, connPool.getConnection());


			long tot_summ = 0;
			long used_summ = 0;
			while(ds.next()) {

				// A null TOTAL or USED fails on unboxing in the addition. The catch then restores
				// the string defaults.
				Long total = (Long) ds.getValue("TOTAL");
				tot_summ += total;

				Long used = (Long) ds.getValue("USED");
				used_summ += used;
			}

			out.info("SummaryReportDaoImpl.getDiskUtilization] Used Sum :" + used_summ + " || Total Sum :" + tot_summ);

			// A zero total keeps the "0 GB" strings, even if the USED sum is nonzero.
			if(tot_summ !=0 ) {

				diskProps.put("USED_STORAGE", used_summ);
				diskProps.put("TOTAL_STORAGE", tot_summ);

			}

		}catch(Exception e) {
			out.warning("SummaryReportDaoImpl.getDiskUtilization] Exception while getting the disk utilization");
			out.throwing(e);
			diskProps.put("USED_STORAGE", "0 GB");
			diskProps.put("TOTAL_STORAGE", "0 GB");
		}finally {
			if(ds != null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.warning("[ SummaryReportDaoImpl.getDiskUtilization] Exception while trying to close the dataset");
					out.throwing(e);
				}
			}
		}

		out.info("SummaryReportDaoImpl.getDiskUtilization] Disk Props :" + diskProps);

		return diskProps;

	}

	/**
	 * Builds the HBA summary with every number stored as a string. The Hba table gives the port
	 * count and driver version, with the last row winning and defaults of 0 and "Not Available".
	 * The operational and problematic port counts and the vendor name each come from a separate
	 * query run after the try, so they are filled even when the Hba query fails.
	 */
	@Override
	public Map<String, Object> getHbaDetails(long deviceId) {
		
		out.info("SummaryReportDaoImpl.getHbaDetails] Device Id :" + deviceId);

		Map<String, Object> hbaProps = new HashMap<>();

		DataSet ds = null; 
		try {					

			String table="Hba";

			SelectQuery selectQuery = new SelectQueryImpl(new Table(table));

			selectQuery.addSelectColumn(new Column(table,"NO_OF_PORTS"));
			selectQuery.addSelectColumn(new Column(table,"DRIVER_VER"));

			Criteria criteria = new Criteria( new Column(table,"DEVICE_ID"), deviceId, QueryConstants.EQUAL);

			selectQuery.setCriteria(criteria);

			RelationalAPI relApi = RelationalAPI.getInstance();
			ConnectionPool connPool = ConnectionPool.getInstance();

			ds = relApi.executeQuery(selectQuery, connPool.getConnection());

			Integer noOfPortsObj = new Integer(0);
			String driverName = "Not Available";
			while(ds.next()) {
				// A null NO_OF_PORTS makes String.valueOf below store the text "null".
				noOfPortsObj = (Integer)ds.getValue("NO_OF_PORTS");   
				driverName = (String) ds.getValue("DRIVER_VER");
			}

			hbaProps.put("driverVersion", driverName);
			hbaProps.put("hbaPortCount", String.valueOf(noOfPortsObj));

		}catch(Exception e) {
			out.throwing(e);
		}finally {
			if(ds != null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.throwing(e);
				}
			}
		}

		int operPortCount = getHbaPortCount(deviceId, new int[] {5});	// status - 5 ---> Operational

		hbaProps.put("hbaOperationalPorts", String.valueOf(operPortCount));

		int probPortCount = getHbaPortCount(deviceId, new int[] {2, 1});

		hbaProps.put("hbaProblematicPorts", String.valueOf(probPortCount));

		// The vendor is null when its lookup failed, and "None" when no ProductInfo row exists.
		hbaProps.put("vendorName", getVendorName(deviceId));

		out.info("SummaryReportDaoImpl.getHbaDetails] Hba Props :" + hbaProps);
		
		return hbaProps;

	}

	/**
	 * Counts Port rows linked to the HBA through HbaPort, optionally limited to ports whose
	 * ManagedObject STATUS is in the given values. A null array counts all ports. Returns 0 on no
	 * row or failure.
	 */
	private int getHbaPortCount(long hbaDeviceId, int[] hbaPortStatusValues) {
				
		out.info("SummaryReportDaoImpl.getHbaPortCount] Device id :" + hbaDeviceId);

		int hbaPortCount = 0;
		DataSet ds=null;

		try {
			
			String table="HbaPort";
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table(table));

			selectQuery.addSelectColumn(new Column("Port", "DEVICE_ID").count());
			Criteria criteria = new Criteria(new Column(table,"HBA_ID"), hbaDeviceId, QueryConstants.EQUAL);
			
			if(hbaPortStatusValues != null) {
				criteria = criteria.and(new Criteria(new Column("ManagedObject", "STATUS"), hbaPortStatusValues, QueryConstants.IN));
			}

			selectQuery.setCriteria(criteria);
			Join join = new Join(new Table("HbaPort"), new Table("Port"), new String[] { "PORT_ID" },  new String[] { "DEVICE_ID" }, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			
			join = new Join(new Table("Port"), new Table("SanManagedObject"),new String[] { "DEVICE_ID" },  new String[] { "DEVICE_ID" }, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			
			join = new Join(new Table("SanManagedObject"), new Table("ManagedObject"),new String[] { "DEVICE_ID" },  new String[] { "MOID" }, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			
			RelationalAPI relApi = RelationalAPI.getInstance();
			ConnectionPool connPool = ConnectionPool.getInstance();

			ds = relApi.executeQuery(selectQuery, connPool.getConnection());

			if(ds.next()) {
				hbaPortCount = (int) ds.getValue(1);
			}

		}catch(Exception e) {
			out.warning("[ SummaryReportDaoImpl.getHbaPortCount] Exception : " + e.getMessage());
			out.throwing("Error  ",e.getMessage(),e);
		}finally {
			if(ds != null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.warning("[ SummaryReportDaoImpl.getHbaPortCount ] Exception while trying to close the dataset");
					out.throwing(e);
				}
			}
		}
		return hbaPortCount;
	}

	/**
	 * Returns the first VENDOR value for the device, or "None" when there is no row. If the query
	 * fails, or the value is null so that toString throws, the result stays null.
	 */
	private String getVendorName(long deviceId) {
		
		String vendorName = null;
		DataSet ds = null;

		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("ProductInfo"));

			selectQuery.addSelectColumn(new Column("ProductInfo", "VENDOR"));

			Criteria criteria = new Criteria(new Column("ProductInfo", "DEVICE_ID"), deviceId, QueryConstants.EQUAL);

			selectQuery.setCriteria(criteria);

			RelationalAPI relApi = RelationalAPI.getInstance();
			ConnectionPool connPool = ConnectionPool.getInstance();

			ds = relApi.executeQuery(selectQuery, connPool.getConnection());

			if(ds.next()) {
				vendorName = ds.getValue(1).toString();
			}else {
				vendorName = "None";
			}

		}catch(Exception e) {
			out.throwing(e);
		}finally {
			if(ds != null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.warning("[ SummaryReportDaoImpl.getVendorName ] Exception while trying to close the dataset");
					out.throwing(e);
				}
			}
		}

		return vendorName;

	}

	/**
	 * Maps each DISK_ID, as a decimal string, to its ONLINE_STATE, and adds "totalDisks" as an
	 * Integer row count. A repeated DISK_ID overwrites its key but is still counted. For example,
	 * two rows with DISK_ID 7 give one key "7" and a totalDisks of 2. A failure leaves totalDisks
	 * out of the map.
	 */
	@Override
	public Map<String, Object> getDiskStatusInfo(String userName) {
		
		out.info("SummaryReportDaoImpl.getDiskStatusInfo] userName :" + userName);
		
		Map<String, Object> diskProps = new HashMap<String, Object>();

		ResultSet rs= null;
		PreparedStatement statement=null;

		ArrayList stmtValues = new ArrayList();
		ArrayList<Integer> stmtTypes= new ArrayList<>();

		try {

			// Disks are joined to their parent's ManagedObject so that the per-user filter on
			// ManagedObject.NAME limits which disks are seen.
			String qry ="select PARENT_ID,DISK_ID,ONLINE_STATE from SANDiskDrive join ManagedObject on PARENT_ID=MOID ";
			if(userName != null){
				qry += OpManagerDBUtil.getInstance().getQueryFilterIfBVUser("ManagedObject.NAME", userName, stmtValues,stmtTypes);
			}

			statement = NmsUtil.relapi.getConnection().prepareStatement(qry);
			ReportUtil.addPreparedStatementValues(statement, stmtValues,stmtTypes);
			rs= statement.executeQuery();
			int totalDisks = 0;
			while(rs.next()){
				long diskId = rs.getLong(2); // DISK_ID
				String state = rs.getString(3);
				diskProps.put(diskId+"",  state);
				totalDisks++;
			}

			diskProps.put("totalDisks" , totalDisks);

		} catch (Exception e) {
			out.warning("SummaryReportDaoImpl.getDiskStatusInfo] Exception while fetching the disk information");
			out.throwing(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ex) {
				out.warning("SummaryReportDaoImpl.getDiskStatusInfo] Exception while closing the result set");
				out.throwing(ex);
			}
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return diskProps;
	}

	/**
	 * Returns capacity and utilization for every datastore of every ESX host, since no criteria
	 * are set. Each map holds esxId, name, totalCapacity, usedCapacity and utilization as strings.
	 */
	@Override
	public List<Map<String, String>> getDataStoreUtilizationInfo() {
		
		out.info("SummaryReportDaoImpl.getDataStoreUtilizationInfo] ");

		List<Map<String, String>> esxPropList = new ArrayList<>();

		DataSet ds = null; 
		try {

			String table="ESXDatastoreInfo";

			SelectQuery selectQuery = new SelectQueryImpl(new Table(table));
			selectQuery.addSelectColumn(new Column(table,"ESX_ID"));
			selectQuery.addSelectColumn(new Column(table,"NAME"));
			selectQuery.addSelectColumn(new Column(table,"TOTAL_CAPACITY"));
			selectQuery.addSelectColumn(new Column(table,"USED_CAPACITY"));

			RelationalAPI relApi = RelationalAPI.getInstance();
			ConnectionPool connPool = ConnectionPool.getInstance();

			ds = relApi.executeQuery(selectQuery, connPool.getConnection());

			while(ds.next()) {
				// The per-row try skips a row with a wrongly typed or null column and keeps going.
				// A NumberFormatException from Double.valueOf is not caught here, so it reaches
				// the outer catch and ends the loop with the rows already added.
				try {
				Map<String, String> esxProps = new HashMap<>();

				long esxId = (long)  ds.getValue("ESX_ID");
				String name = (String)  ds.getValue("NAME");
				String totalCapacityStr = (String)  ds.getValue("TOTAL_CAPACITY");
				String usedCapacityStr = (String)  ds.getValue("USED_CAPACITY");

				// Capacities are stored with thousands separators, which are removed before
				// parsing. For example, "1,024" becomes 1024.0, and with a used value of "512" the
				// utilization is 50.0.
				totalCapacityStr = totalCapacityStr.replaceAll(",", "");
				usedCapacityStr = usedCapacityStr.replaceAll(",", "");
				double totalCapacity = Double.valueOf(totalCapacityStr);
				double usedCapacity = Double.valueOf(usedCapacityStr);
				// This is double division, so a total of 0 does not throw. It yields Infinity, or
				// NaN when used is also 0, and that text is what gets stored.
				double utilization = (usedCapacity/totalCapacity)*100;

				esxProps.put("esxId", esxId+"");
				esxProps.put("name", name );
				esxProps.put("totalCapacity", totalCapacity + "");
				esxProps.put("usedCapacity", usedCapacity +"");
				esxProps.put("utilization", utilization+"");

				esxPropList.add(esxProps);
				}
				catch(ClassCastException e) {
					out.warning("SummaryReportDaoImpl.getDataStoreUtilizationInfo] Class cast exception occured ");
				}
				catch(NullPointerException e) {
					out.warning("SummaryReportDaoImpl.getDataStoreUtilizationInfo] Null pointer exception occured");
				}
				
			}


		}catch(Exception e) {
			out.warning("SummaryReportDaoImpl.getDataStoreUtilizationInfo] Exception while fetching the esx Data store information");
			out.throwing(e);
		}finally {
			if(ds != null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.warning("SummaryReportDaoImpl.getDataStoreUtilizationInfo] Exception while closing the data set");
					out.throwing(e);
				}
			}
		}
		return esxPropList;
	}

}
