/*
 * Computes the figures for a storage summary report. Switch rows come from the switch details and
 * per-port rows that the DAO returns, with port states sorted into counts. Disk counts by status
 * category come from one DAO status map and are returned in three shapes. Today's average disk
 * read and write rates come from one SQL union built over the relevant stats tables. The DAO
 * instance and the static diskConfig categories are the only shared state, and the three disk
 * methods read diskConfig without changing it.
 */
package com.me.opstor.integration.helper.report;

import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.server.util.OpManagerChartUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.integration.dao.report.SummaryReportDao;
import com.me.opstor.integration.dao.report.SummaryReportDaoImpl;
import com.me.opstor.utils.SANDBUtil;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SummaryReportHelperImpl implements SummaryReportHelper {
    /**
     * Each helper instance creates its own DAO, and every public method reads its data through it.
     */
    private  SummaryReportDao summaryReportDao = new SummaryReportDaoImpl();

    private static SANLogger out = new SANLogger(
            SummaryReportHelperImpl.class.getName());
    /**
     * Filled once in the static block and only read afterwards, by the three disk-count methods
     * that split each category value on commas.
     */
    private static Properties diskConfig = new Properties();

    // Disk status values grouped by category; the first matching category wins
    static {

        // Values are split on "," with no trimming, so a space after a comma would become part of
        // the status word. Multi-word statuses such as "hot spare ready" are matched as whole
        // phrases, ignoring case.
        diskConfig.put("online", "online,ok,working,available,enabled,active,bound");
        diskConfig.put("offline", "error,offline,unbound,inactive,scrubbing in progress");
        // "unbound" also appears in the offline list, and the offline loop runs first, so a disk
        // reporting "unbound" is counted as offline and never as spare.
        diskConfig.put("spare", "spare,hot spare ready,unbound");

    }

    /**
     * Returns one row per switch visible to the user, in the order: name, display name, total
     * ports, operational, unused, problematic, connected. Total ports is taken from the switch
     * record and is not recomputed from the port rows, so the three state counts need not add up
     * to it.
     */
    @Override
    public List<List> getSwitchSummary(String userName) {
        List<List> switchSummaryList = new ArrayList<>();
        List<Map<String, String>> switchList = SANDBUtil.getAllFCSwitchDetails(userName);
        for (Map<String, String> switchMap : switchList) {
            int operationalPortCount = 0;
            int problematicPortCount = 0;
            int unusedPortCount = 0;
            int connectedPortCount = 0;
            int totalPortCount = 0;
            String switchName = switchMap.get("name");
            out.info("SummaryReportHelperImpl.getSwitchSummary] Switch Name :" + switchName);
            String switchDisplayName = "";
            switchDisplayName = switchMap.get("displayName");
            // Long.valueOf and Integer.valueOf throw NumberFormatException if deviceID or
            // NO_OF_PORTS is missing or not numeric, which ends the whole method.
            long switchDeviceId = Long.valueOf(switchMap.get("deviceID"));
            totalPortCount = Integer.valueOf(switchMap.get("NO_OF_PORTS"));
            // The connected count comes from a separate DAO query, not from the port rows below.
            connectedPortCount = summaryReportDao.getConnectedPort(switchDeviceId);
            // The port table depends on the switch's model, so it is resolved per switch before
            // its ports are read.
            String switchPortTable = getSwitchPortTableName(switchName);
            List<Map<String, String>> portList = summaryReportDao.getSwitchPortDetails(switchDeviceId, switchPortTable);
            for (Map<String, String> portProps : portList) {
                String adminStatus = portProps.get("ADMIN_STATUS");
                String operStatus = portProps.get("OPER_STATUS");
                // The admin status check is case-sensitive, while the operational list below
                // ignores case. For example, admin "ONLINE" with oper "ready" counts as
                // operational, and admin "online" counts as unused whatever the oper status.
                if (adminStatus.equals("ONLINE")) {
                    if (operStatus.equalsIgnoreCase("READY") || 
                    		operStatus.equalsIgnoreCase("WARNING") || 
                    		operStatus.equalsIgnoreCase("INITIALIZING") || 
                    		operStatus.equalsIgnoreCase("TESTING") || 
                    		operStatus.equalsIgnoreCase("NOT PARTICIPATING") || 
                    		operStatus.equalsIgnoreCase("ONLINE")) {
                        operationalPortCount++;
                    }
                    else {
                        // This check is case-sensitive, so admin "ONLINE" with oper "unused" falls
                        // through to problematic rather than unused.
                        if (operStatus.equals("UNUSED")) {
                            unusedPortCount++;
                        }
                        else {
                            problematicPortCount++;
                        }
                    }
                }
                else {
                    // Every port whose admin status is not exactly "ONLINE" is counted as unused,
                    // without looking at its operational status.
                    unusedPortCount++;
                }
            }
            // Callers read this raw list by position, so the add order below fixes the meaning of
            // each column.
            List list = new ArrayList<>();
            list.add(switchName);
            list.add(switchDisplayName);
            list.add(totalPortCount);
            list.add(operationalPortCount);
            list.add(unusedPortCount);
            list.add(problematicPortCount);
            list.add(connectedPortCount);
            switchSummaryList.add(list);
        }
        out.info("SummaryReportHelperImpl.getSwitchSummary] Switch Summary List :" + switchSummaryList);
        return switchSummaryList;
    }

    /**
     * Maps a switch to its port table from the "modelId" user property of its topology object. "6"
     * gives BrocadeSwitchPort, "9" gives CiscoSwitchPort, and a missing or different value keeps
     * FcFaSwitchPort.
     */
    private String getSwitchPortTableName(String name) {
        out.info("SummaryReportHelperImpl.getSwitchPortTableName] Name :" + name);
        String vendorswitchPort = "FcFaSwitchPort";
        try {
            TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
            ManagedObject mObj = topoApi.getByName(name);
            String modelId = mObj.getUserProperty("modelId");
            if (modelId != null) {
                if (modelId.equals("6")) {
                    vendorswitchPort = "BrocadeSwitchPort";
                }
                else if (modelId.equals("9")) {
                    vendorswitchPort = "CiscoSwitchPort";
                }
            }
        }
        catch (Exception e) {
            // Any exception, including one from the topology lookup, is logged. The method then
            // returns the default table name, so a failed lookup still yields a usable table.
            out.warning("SummaryReportHelperImpl.getSwitchPortTableName] Exception while fetching the port table name ");
            out.throwing(e);
        }
        return vendorswitchPort;


    }


    /**
     * Returns [label, count] pairs in the order online, offline, spare, because a LinkedHashMap
     * keeps insertion order. A status that matches no category, or is blank, is not counted at
     * all.
     */
    @Override
    public List<Object[]> getDiskCountBySeverity(String userName) {
        Map<String, Integer> prop = new LinkedHashMap<>();
        List<Object[]> dataList = new ArrayList<>();
        int onlineCount = 0;
        int offlineCount = 0;
        int spareCount = 0;

        Map<String, Object> diskStatusMap = this.summaryReportDao.getDiskStatusInfo(userName);

        String[] onlinePropArr = diskConfig.getProperty("online").split(",");
        String[] offlinePropArr = diskConfig.getProperty("offline").split(",");
        String[] sparePropArr = diskConfig.getProperty("spare").split(",");

        if (diskStatusMap != null) {

            entries:
            for (Map.Entry<String, Object> diskMapEntry : diskStatusMap.entrySet()) {
                // Null or whitespace-only values are skipped. The "totalDisks" entry is also
                // iterated, but its value parses as an integer elsewhere, so it matches none of
                // the status words.
                if (diskMapEntry.getValue() != null && diskMapEntry.getValue().toString().trim().length() > 0) {
                    for (String Val : onlinePropArr) { //online
                        if (diskMapEntry.getValue().toString().equalsIgnoreCase(Val)) {
                            onlineCount += 1;
                            continue entries;
                        }
                    }
                    for (String Val : offlinePropArr) { //offline
                        if (diskMapEntry.getValue().toString().equalsIgnoreCase(Val)) {
                            offlineCount += 1;
                            continue entries;
                        }
                    }
                    for (String Val : sparePropArr) { //spare
                        if (diskMapEntry.getValue().toString().equalsIgnoreCase(Val)) {
                            spareCount += 1;
                            break;
                        }
                    }
                }
            }
            prop.put("online", onlineCount);
            prop.put("offline", offlineCount);
            prop.put("spare", spareCount);

        }
        else {
            // When the DAO returns no map, the rows carry capitalized labels with zero counts,
            // unlike the lowercase labels above.
            prop.put("Online", 0);
            prop.put("Offline", 0);
            prop.put("Spare", 0);
        }

        // Each entry becomes a two-element array, for example {"offline", 2} when two disks report
        // "error" or "unbound".
        Iterator<String> itrList = prop.keySet().iterator();
        while (itrList.hasNext()) {
            String sev = itrList.next();
            Object[] arr = new Object[2];
            arr[0] = sev;
            arr[1] = prop.get(sev);
            dataList.add(arr);
        }
        return dataList;
    }

    /**
     * Returns a positional list [totalDisks, online, offline, spare] using the same classification
     * as getDiskCountBySeverity. When the DAO map is null, the list is returned empty, so callers
     * must check its size before indexing.
     */
    @Override
    public List getDiskSummaryList(String userName) {
        Map<String, Object> diskStatusMap = this.summaryReportDao.getDiskStatusInfo(userName);
        out.info("SummaryReportHelperImpl.getDiskSummaryList] Disk status map :"+diskStatusMap);
        List diskStatusCount = new ArrayList<>();
        int onlineCount = 0;
        int offlineCount = 0;
        int spareCount = 0;

        String[] onlinePropArr = diskConfig.getProperty("online").split(",");
        String[] offlinePropArr = diskConfig.getProperty("offline").split(",");
        String[] sparePropArr = diskConfig.getProperty("spare").split(",");

        if (diskStatusMap != null) {

            entries:
            for (Map.Entry<String, Object> diskMapEntry : diskStatusMap.entrySet()) {
                if (diskMapEntry.getValue() != null && diskMapEntry.getValue().toString().trim().length() > 0) {
                    for (String Val : onlinePropArr) { //online
                        if (diskMapEntry.getValue().toString().equalsIgnoreCase(Val)) {
                            onlineCount += 1;
                            continue entries;
                        }
                    }
                    for (String Val : offlinePropArr) { //offline
                        if (diskMapEntry.getValue().toString().equalsIgnoreCase(Val)) {
                            offlineCount += 1;
                            continue entries;
                        }
                    }
                    for (String Val : sparePropArr) { //spare
                        if (diskMapEntry.getValue().toString().equalsIgnoreCase(Val)) {
                            spareCount += 1;
                            break;
                        }
                    }
                }
            }
            // totalDisks is read from the same map that was classified. String.valueOf turns a
            // missing key into "null", and parseInt then throws NumberFormatException.
            int totDisks = Integer.parseInt(String.valueOf(diskStatusMap.get("totalDisks")));
            diskStatusCount.add(totDisks);
            diskStatusCount.add(onlineCount);
            diskStatusCount.add(offlineCount);
            diskStatusCount.add(spareCount);
        }
        else{
            out.warning("SummaryReportHelperImpl.getDiskSummaryList] No disk entries found from database");
        }
        return diskStatusCount;
    }

    /**
     * Same classification as the list form, but the counts are keyed by "online", "offline",
     * "spare" and "totalDisks". A null DAO map gives an empty map rather than zero-valued keys.
     */
    @Override
    public Map<String, Integer> getDiskSummaryListForOverview(String userName) {
        Map<String, Object> diskStatusMap = this.summaryReportDao.getDiskStatusInfo(userName);
        out.info("SummaryReportHelperImpl.getDiskSummaryList] Disk status map :"+diskStatusMap);
        Map<String, Integer> diskStatusCount = new HashMap<String, Integer>();
        int onlineCount = 0;
        int offlineCount = 0;
        int spareCount = 0;

        String[] onlinePropArr = diskConfig.getProperty("online").split(",");
        String[] offlinePropArr = diskConfig.getProperty("offline").split(",");
        String[] sparePropArr = diskConfig.getProperty("spare").split(",");

        if (diskStatusMap != null) {

            entries:
            for (Map.Entry<String, Object> diskMapEntry : diskStatusMap.entrySet()) {
                if (diskMapEntry.getValue() != null && diskMapEntry.getValue().toString().trim().length() > 0) {
                    for (String Val : onlinePropArr) { //online
                        if (diskMapEntry.getValue().toString().equalsIgnoreCase(Val)) {
                            onlineCount += 1;
                            continue entries;
                        }
                    }
                    for (String Val : offlinePropArr) { //offline
                        if (diskMapEntry.getValue().toString().equalsIgnoreCase(Val)) {
                           offlineCount += 1;
                           continue entries;
                        }
                    }
                    for (String Val : sparePropArr) { //spare
                        if (diskMapEntry.getValue().toString().equalsIgnoreCase(Val)) {
                            spareCount += 1;
                            break;
                        }
                    }
                }
            }
            diskStatusCount.put("online", onlineCount);
            diskStatusCount.put("offline", offlineCount);
            diskStatusCount.put("spare", spareCount);
            // A missing or non-numeric totalDisks value throws here, after the three counts have
            // already been put into the map.
            int totDisks = Integer.parseInt(String.valueOf(diskStatusMap.get("totalDisks")));
            diskStatusCount.put("totalDisks", totDisks);
        }
        else{
            out.warning("SummaryReportHelperImpl.getDiskSummaryList] No disk entries found from database");
        }
        return diskStatusCount;
    }

    /**
     * Averages today's "Disk Reads/sec" samples over all polled instances of RAID, TapeLibrary and
     * FCSwitch devices and returns the result as a string. Any path without data, or any query
     * failure, returns "0".
     */
    @Override
    public String getDiskReadRate() throws Exception {
        StringBuffer finalQueryBuffer = new StringBuffer();
        String finalQuery = null;
        String pollName =  "Disk Reads/sec";
        List<String> tableList = new ArrayList<>();
        // These stats table names may contain "%" wildcards, which are stripped before the raw
        // table name is looked up.
        List<String> statsTables = ReportUtil.getInstance().getStatsTables(pollName);

        // The "Today" window decides which stats table granularity applies, and in the archive
        // branch it also bounds which archive tables are listed.
        Properties timeForGraph=OpManagerChartUtil.getInstance().getTimeForGraph("Today");
        long startTime = Long.parseLong(timeForGraph.getProperty("startTime"));
        long endTime = Long.parseLong(timeForGraph.getProperty("endTime"));
        String tableName = ReportUtil.getInstance().getStatsTable(startTime, endTime, false);
        boolean isDailyTable = tableName.startsWith("STATSDATA_DAILY");
        boolean isHourlyTable = tableName.startsWith("STATSDATA_HOURLY");

        // For a server role other than 1, raw tables are used. For role 1, archive tables are used
        // only when the window maps to a daily or hourly table; otherwise tableList stays empty
        // and the method returns "0".
        if (NmsUtil.getServerRole() != 1) {
            for (String stats : statsTables) {
                stats = stats.replace("%", "");
                tableList.add(ReportUtil.getInstance().getRawTableName(stats));
            }
        } else {
            if (isDailyTable) {
                statsTables = ReportUtil.getInstance().changeStatsTableForStorage(statsTables, "_DAILY");
                tableList = ReportUtil.getInstance().getArchiveTableList(statsTables, startTime, endTime);
            } else if (isHourlyTable) {
                statsTables = ReportUtil.getInstance().changeStatsTableForStorage(statsTables, "_HOURLY");
                tableList = ReportUtil.getInstance().getArchiveTableList(statsTables, startTime, endTime);
            }
        }

        if (!tableList.isEmpty()) {
                boolean isFirstTable = true;
                StringBuffer selectQueryBuffer = new StringBuffer("");
                for (String table : tableList) {
                    selectQueryBuffer.setLength(0);
                    // The per-table selects are joined with " union all ", so every part must return
                    // the same two columns: instance count and sum of averages.
                    if (!isFirstTable) {
                        finalQueryBuffer.append(" union all ");
                    }
                    // Each inner select averages VAL per instance over samples at or after the
                    // poll's LASTTIMEVALUE, for polls whose name ends with the poll name. The
                    // outer select then returns that table's instance count and the sum of those
                    // averages.
                    selectQueryBuffer.append("SELECT COUNT(*),SUM(AVG) FROM (SELECT AVG(").append(table).append(".VAL) AS AVG,").append(table).append(".INSTANCE FROM ")
                            .append(table).append(" INNER JOIN PolledData ON ").append(table).append(".POLLID=PolledData.ID").append(" INNER JOIN OpManagerObject ON OpManagerObject.NAME=PolledData.AGENT AND OpManagerObject.CATEGORY in ('RAID','TapeLibrary','FCSwitch') ")
                            .append(" WHERE ").append(table).append(".TTIME>=PolledData.LASTTIMEVALUE and PolledData.NAME like '%").append(pollName).append("' ").append("GROUP BY ").append(table).append(".INSTANCE) as sq");

                    finalQueryBuffer.append(selectQueryBuffer);
                    isFirstTable = false;
                }

            finalQuery = finalQueryBuffer.toString();
            out.info("[SummaryReportHelperImpl - getDiskReadRate] Final Query output = "+finalQuery);

            ResultSet rs = null;
            try {
                out.info("[ SummaryReportHelperImpl - getDiskReadRate ] Query Start Time = " + new Date(System.currentTimeMillis()));
                // The whole union runs as one prepared statement, giving one (count, sum) row per
                // table.
                rs = NmsUtil.relapi.executeQuery(NmsUtil.relapi.getPreparedStatement(finalQuery));
                out.info("[ SummaryReportHelperImpl - getDiskReadRate ] Query End Time = " + new Date(System.currentTimeMillis()));
                double instanceCount = 0;
                double sumOfAvg = 0;
                // Counts and sums from all tables are added before dividing. JDBC getDouble
                // returns 0 for SQL NULL, so a table with no matching rows adds nothing.
                while (rs.next()) {
                    instanceCount += rs.getDouble(1);
                    sumOfAvg += rs.getDouble(2);
                }
                // Returning early avoids dividing by zero when no instance had samples.
                if (instanceCount == 0) {
                    return "0";
                }
                // Worked example: rows (3, 30.0) and (1, 10.0) give 40.0 / 4 = 10.0, returned as
                // "10.0".
                Double avgValueInDouble = sumOfAvg / instanceCount;
                return String.valueOf(avgValueInDouble);
            } catch (Exception e) {
                // Failures are logged and not rethrown, so execution reaches the "0" return after
                // the finally block closes the result set.
                out.warning("[ SummaryReportHelperImpl - getDiskReadRate ] Exception while fetching the records. Message = "+e.getMessage());
                out.throwing(e);
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (Exception e) {
                    out.throwing(e);
                }
            }
            return "0";
        } else {
            // Reached when no tables were resolved for the poll name, for either server role.
            out.warning("[SummaryReportHelperImpl - getDiskReadRate] Error in finding Disk Reads/sec , No pd entry found for the available storage devices...........");
            return "0";
        }


    }

    /**
     * Same computation as getDiskReadRate, but for "Disk Writes/sec" samples; the table
     * resolution, query shape and "0" fallbacks are identical.
     */
    @Override
    public String getDiskWriteRate() throws Exception {
        StringBuffer finalQueryBuffer = new StringBuffer();
        String finalQuery = null;
        String pollName =  "Disk Writes/sec";
        List<String> tableList = new ArrayList<>();
        List<String> statsTables = ReportUtil.getInstance().getStatsTables(pollName);

        Properties timeForGraph=OpManagerChartUtil.getInstance().getTimeForGraph("Today");
        long startTime = Long.parseLong(timeForGraph.getProperty("startTime"));
        long endTime = Long.parseLong(timeForGraph.getProperty("endTime"));
        String tableName = ReportUtil.getInstance().getStatsTable(startTime, endTime, false);
        boolean isDailyTable = tableName.startsWith("STATSDATA_DAILY");
        boolean isHourlyTable = tableName.startsWith("STATSDATA_HOURLY");

        // Table selection depends on the server role and the today window, exactly as for reads;
        // an archive window that is neither daily nor hourly leaves the list empty.
        if (NmsUtil.getServerRole() != 1) {
            for (String stats : statsTables) {
                stats = stats.replace("%", "");
                tableList.add(ReportUtil.getInstance().getRawTableName(stats));
            }
        } else {
            if (isDailyTable) {
                statsTables = ReportUtil.getInstance().changeStatsTableForStorage(statsTables, "_DAILY");
                tableList = ReportUtil.getInstance().getArchiveTableList(statsTables, startTime, endTime);
            } else if (isHourlyTable) {
                statsTables = ReportUtil.getInstance().changeStatsTableForStorage(statsTables, "_HOURLY");
                tableList = ReportUtil.getInstance().getArchiveTableList(statsTables, startTime, endTime);
            }
        }

        if (!tableList.isEmpty()) {
            boolean isFirstTable = true;
            StringBuffer selectQueryBuffer = new StringBuffer("");

            // As in the read-rate query, each table adds one select, and every select after the
            // first is preceded by " union all ".
            for (String table : tableList) {
                selectQueryBuffer.setLength(0);
                if (!isFirstTable) {
                    finalQueryBuffer.append(" union all ");
                }

                selectQueryBuffer.append("SELECT COUNT(*),SUM(AVG) FROM (SELECT AVG(").append(table).append(".VAL) AS AVG,").append(table).append(".INSTANCE FROM ")
                        .append(table).append(" INNER JOIN PolledData ON ").append(table).append(".POLLID=PolledData.ID").append(" INNER JOIN OpManagerObject ON OpManagerObject.NAME=PolledData.AGENT AND OpManagerObject.CATEGORY in ('RAID','TapeLibrary','FCSwitch') ")
                        .append(" WHERE ").append(table).append(".TTIME>=PolledData.LASTTIMEVALUE and PolledData.NAME like '%").append(pollName).append("' ").append("GROUP BY ").append(table).append(".INSTANCE) as sq");

                finalQueryBuffer.append(selectQueryBuffer);
                isFirstTable = false;

            }
            finalQuery = finalQueryBuffer.toString();
            out.info("[SummaryReportHelperImpl - getDiskWriteRate] - Final Query output = "+finalQuery);

            ResultSet rs = null;
            try {
                out.info("[ SummaryReportHelperImpl - getDiskWriteRate ] Query Start Time = " + new Date(System.currentTimeMillis()));
                rs = NmsUtil.relapi.executeQuery(NmsUtil.relapi.getPreparedStatement(finalQuery));
                out.info("[ SummaryReportHelperImpl - getDiskWriteRate ] Query End Time = " + new Date(System.currentTimeMillis()));
                double instanceCount = 0;
                double sumOfAvg = 0;
                // Instance counts and sums of per-instance averages are accumulated across the
                // union rows, so the result is weighted by instance count rather than by table.
                while (rs.next()) {
                    instanceCount += rs.getDouble(1);
                    sumOfAvg += rs.getDouble(2);
                }
                // With no instances the method returns "0" instead of dividing by zero.
                if (instanceCount == 0) {
                    return "0";
                }
                Double avgValueInDouble = sumOfAvg / instanceCount;
                return String.valueOf(avgValueInDouble);
            } catch (Exception e) {
                // The exception is logged only, and the method still returns "0" after the finally
                // block has closed the result set.
                out.warning("[ SummaryReportHelperImpl - getDiskWriteRate ] Exception while fetching the records. Message = "+e.getMessage());
                out.throwing(e);
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (Exception e) {
                    out.throwing(e);
                }
            }
            // Reached only after a caught exception, because every successful path through the try
            // block has already returned.
            return "0";
        } else {
            out.warning("[SummaryReportHelperImpl - getDiskWriteRate] Error in finding Disk Writes/sec , No pd entry found for the available storage devices...........");
            return "0";
        }
    }
}
