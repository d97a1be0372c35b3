/*
 * Static helpers for CLI-based storage polling: they turn command output maps into Properties,
 * write components to the database, scale size and speed values, and raise RAID events. Normalised
 * values are written with "Not Available" standing for any missing value, and the converters treat
 * that marker as zero. storeComponentsAndCreateMO and updateComponents use a component map, keyed
 * per component, holding "sourceComponent" (table), "property" (column to response key),
 * "columnType" and optionally "statusPollColumns" or "managedObject". Each component's values come
 * from the same response Properties. eventManager and pingDeviceAndGenerateEvent end in the
 * generateEvent call that the class inherits.
 */
package com.me.opstor.utils.cli;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.statistics.StatisticsModel;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Extends the status poller so its static methods can call the inherited generateEvent without
 * qualification; every member here is static.
 */
public class SANCliUtil extends AbstractStorageStatusPoller {

    private static SANLogger out = new SANLogger(SANCliUtil.class.getName());

    /**
     * Treats "Not Available" as lower than any real version, then compares dot-separated parts
     * numerically. For example, "2.10" against "2.9": 2 equals 2, then 10 > 9, so "2.10" wins. Any
     * non-numeric part throws NumberFormatException.
     */
    private static String getLatestVersion(final String ver1, final String ver2) {
        if (ver1.equalsIgnoreCase("Not Available") && ver2.equalsIgnoreCase("Not Available")) {
            return ver1;
        }
        if (ver1.equalsIgnoreCase("Not Available") && !ver2.equalsIgnoreCase("Not Available")) {
            return ver2;
        }
        if (!ver1.equalsIgnoreCase("Not Available") && ver2.equalsIgnoreCase("Not Available")) {
            return ver1;
        }
        final String[] ve1 = ver1.split("\\.");
        final String[] ve2 = ver2.split("\\.");
        int i = 0;
        // Parts are compared only up to the shorter length. If all of them match, the version with
        // more parts wins: "1.2" against "1.2.1" returns "1.2.1".
        while (i < ve1.length && i < ve2.length) {
            final int v1 = Integer.parseInt(ve1[i]);
            final int v2 = Integer.parseInt(ve2[i]);
            if (v1 == v2) {
                ++i;
            }
            else {
                if (v1 < v2) {
                    return ver2;
                }
                return ver1;
            }
        }
        if (ve1.length < ve2.length) {
            return ver2;
        }
        return ver1;
    }

    /**
     * A null, blank or "N/A" response value becomes "Not Available". A value already in props that
     * is not "Not Available" wins over the new one. Any exception for one key is swallowed, so the
     * remaining keys are still copied.
     */
    public static void copyResponseToProperties(final LinkedHashMap<String, String> responseMap, final Properties props) {
        for (final String key : responseMap.keySet()) {
            try {
                String value = (responseMap.get(key) == null) ? null : responseMap.get(key).trim();
                if (value == null || value.length() < 1 || value.equals("N/A")) {
                    value = "Not Available";
                }
                // The existing value is removed and then set back, so the Version check below no
                // longer finds the key. Only an existing "Not Available" version reaches
                // getLatestVersion, which then returns the new value.
                if (props.containsKey(key) && !props.get(key).equals("Not Available")) {
                    value = String.valueOf(props.remove(key));
                }
                if (key.equals("Version") && props.containsKey(key)) {
                    value = getLatestVersion(value, props.getProperty(key));
                }
                else if (key.equals("Estimated time left") && value.equals("Not Available")) {
                    value = "Completed";
                }
                props.setProperty(key, value);
            }
            catch (final Exception ex) {}
        }
    }

    /**
     * Byte string to KB. "2048" gives 2.0. "Not Available" gives 0.0, and any other non-numeric
     * text throws NumberFormatException.
     */
    public static double covertToKB(final String bytes) throws Exception {
        if (bytes.equals("Not Available")) {
            return 0.0;
        }
        return roundDouble(Double.parseDouble(bytes) / 1024.0);
    }

    /**
     * The larger byte units chain through the smaller ones and round to four places at each step.
     * 1073741824 bytes gives 1048576 KB, then 1024 MB, then 1.0 GB. Very small values can round to
     * 0.0 partway through the chain.
     */
    public static double covertToMB(final String bytes) throws Exception {
        return roundDouble(covertToKB(bytes) / 1024.0);
    }

    public static double covertToGB(final String bytes) throws Exception {
        return roundDouble(covertToMB(bytes) / 1024.0);
    }

    public static double covertToTB(final String bytes) throws Exception {
        return roundDouble(covertToGB(bytes) / 1024.0);
    }

    /**
     * The long overloads format the number and reuse the String versions, so 2048 MB gives 2.0 GB.
     */
    public static double covertMBToGB(final long megabytes) throws Exception {
        return covertMBToGB(String.valueOf(megabytes));
    }

    public static double covertMBToTB(final long megabytes) throws Exception {
        return covertMBToTB(String.valueOf(megabytes));
    }

    public static double covertMBToGB(final String megabytes) throws Exception {
        if (megabytes.equals("Not Available")) {
            return 0.0;
        }
        return roundDouble(Double.parseDouble(megabytes) / 1024.0);
    }

    public static double covertMBToTB(final String megabytes) throws Exception {
        if (megabytes.equals("Not Available")) {
            return 0.0;
        }
        return roundDouble(covertMBToGB(megabytes) / 1024.0);
    }

    public static double convertKBToMB(final String kBytes) throws Exception {
        if (kBytes.equals("Not Available")) {
            return 0.0;
        }
        return roundDouble(Double.parseDouble(kBytes) / 1024.0);
    }

    public static double convertKBToGB(final String kBytes) throws Exception {
        if (kBytes.equals("Not Available")) {
            return 0.0;
        }
        // Divides by 1024 squared in one step, so only the final value is rounded.
        return roundDouble(Double.parseDouble(kBytes) / 1048576.0);
    }

    public static double convertKBToTB(final String kBytes) throws Exception {
        if (kBytes.equals("Not Available")) {
            return 0.0;
        }
        // Divides by 1024 cubed in one step.
        return roundDouble(Double.parseDouble(kBytes) / 1.073741824E9);
    }

    /**
     * The long overloads skip division for 0 and otherwise divide like the String versions:
     * 1048576 KB gives 1.0 GB.
     */
    public static double convertKBToMB(final long kBytes) throws Exception {
        if (kBytes == 0L) {
            return 0.0;
        }
        return roundDouble(kBytes / 1024.0);
    }

    public static double convertKBToGB(final long kBytes) throws Exception {
        if (kBytes == 0L) {
            return 0.0;
        }
        return roundDouble(kBytes / 1048576.0);
    }

    public static double convertKBToTB(final long kBytes) throws Exception {
        if (kBytes == 0L) {
            return 0.0;
        }
        return roundDouble(kBytes / 1.073741824E9);
    }

    public static double convertGBToTB(final double gBytes) throws Exception {
        if (gBytes == 0.0) {
            return 0.0;
        }
        return roundDouble(gBytes / 1024.0);
    }

    /**
     * Four decimal places is the default precision for every converter in this class.
     */
    public static double roundDouble(final double value) {
        return roundDouble(value, 4);
    }

    /**
     * Goes through Double.toString so the decimal text that is shown is rounded, not the binary
     * value. HALF_UP turns 2.34565 into 2.3457. Negative places return the input unchanged, and
     * NaN or infinity make the BigDecimal constructor throw NumberFormatException.
     */
    public static double roundDouble(double value, final int places) {
        if (places < 0) {
            return value;
        }
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        value = bd.doubleValue();
        return value;
    }

    /**
     * When not modelling, this delegates to updateComponents. When modelling, it adds one new row
     * per component to the caller's DataObject, which the caller persists. The returned Properties
     * holds "mo" only when a managed-object component was created.
     */
    public static Properties storeComponentsAndCreateMO(final DataObject dataObject, final Properties responseProps, final LinkedHashMap componentMap, final boolean isModeller) throws Exception {
        if (!isModeller) {
            return updateComponents(dataObject, responseProps, componentMap);
        }
        final Properties props = new Properties();
        for (final Object key : componentMap.keySet()) {
            final Map compMap = (Map)componentMap.get(key);
            // A component is a managed object only when its "managedObject" entry reads "true" in
            // any case.
            final boolean isMo = String.valueOf(compMap.get("managedObject")) != null && String.valueOf(compMap.get("managedObject")).equalsIgnoreCase("true");
            final String tablename = String.valueOf(compMap.get("sourceComponent"));
            final Properties columnTypeProps = (Properties)compMap.get("columnType");
            final Map<String, String> propertyMap = (Map)compMap.get("property");
            if (isMo) {
                final Properties moProps = (Properties)responseProps.get("moProps");
                // Without moProps the whole component is skipped, including its table row.
                if (moProps == null || moProps.isEmpty()) {
                    continue;
                }
                final ManagedObject mo = SANUtil.createMO(moProps);
                // The new device row gets a generated id. That id is what ties the credential maps
                // and DEVICE_ID to this device.
                final long deviceId = SANDBUtil.addSanManagedObjectRow(dataObject, mo.getName(), "NULL", responseProps.getProperty("location", "Not Available"), System.currentTimeMillis() + "");
                // Child component types get no credential entry. Other types register the
                // credential under SMI when RAIDPROVIDER is "smi", and under CLI otherwise, the
                // default.
                if (!SANUtil.storageChildComponents.contains(moProps.getProperty("type"))) {
                    final FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
                    final Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));
                    final String raidProvider = responseProps.getProperty("RAIDPROVIDER", "cli");
                    if (raidProvider != null && raidProvider.equalsIgnoreCase("smi")) {
                        DiscoveryUtil.getInstance().addToStorageSMICredentialMap(deviceId, credentialID);
                    }
                    else {
                        DiscoveryUtil.getInstance().addToStorageCLICredentialMap(deviceId, credentialID);
                    }
                }
                // These are written back into responseProps, so components iterated later in the
                // same map can map columns to Raid_Name or DEVICE_ID.
                responseProps.setProperty("Raid_Name", mo.getDisplayName());
                responseProps.setProperty("DEVICE_ID", String.valueOf(deviceId));
                SANCliUtil.out.fine("Device id from responseProps : " + responseProps.getProperty("DEVICE_ID"));
                props.put("mo", mo);
            }
            final Row row = new Row(tablename);
            for (final String columnName : propertyMap.keySet()) {
                final String instanceName = propertyMap.get(columnName);
                // Columns whose response key is missing get "Not Available". Columns with no
                // declared type are treated as String.
                String columnValue = responseProps.getProperty(instanceName, "Not Available");
                final String columnType = columnTypeProps.getProperty(columnName, "String");
                if (columnType.equalsIgnoreCase("String")) {
                    row.set(columnName, columnValue);
                }
                else {
                    // Numeric columns store "Not Available" as 0, and any other unparsable text
                    // throws out of this method.
                    columnValue = (columnValue.equals("Not Available") ? "0" : columnValue);
                    if (columnType.equalsIgnoreCase("Long") || columnType.equalsIgnoreCase("bigint")) {
                        row.set(columnName, Long.parseLong(columnValue));
                    }
                    else if (columnType.equalsIgnoreCase("double") || columnType.equalsIgnoreCase("float")) {
                        row.set(columnName, Double.parseDouble(columnValue));
                    }
                    else {
                        // A column of an unrecognised type is left unset instead of failing the
                        // row.
                        if (!columnType.equalsIgnoreCase("int") && !columnType.equalsIgnoreCase("integer")) {
                            continue;
                        }
                        row.set(columnName, Integer.parseInt(columnValue));
                    }
                }
            }
            SANCliUtil.out.fine("Row to be added in DataObject : " + row.toString());
            dataObject.addRow(row);
        }
        return props;
    }

    /**
     * Updates only the columns listed in each component's "statusPollColumns". Components without
     * such a list, or with none of those columns in their property map, are skipped. The same
     * "primaryKeyColumns" map from responseProps is used for every component.
     */
    public static Properties updateComponents(final DataObject dataObject, final Properties responseProps, final LinkedHashMap componentMap) throws Exception {
        Properties props = new Properties();
        for (final Object key : componentMap.keySet()) {
            final Map compMap = (Map)componentMap.get(key);
            final String tableName = String.valueOf(compMap.get("sourceComponent"));
            final Map<String, String> propertyMap = (Map)compMap.get("property");
            final Map<String, String> primaryKeyColumns = (Map)responseProps.get("primaryKeyColumns");
            final List<String> statusPollColumns = (List)compMap.get("statusPollColumns");
            final Properties columnTypeProps = (Properties)compMap.get("columnType");
            if (statusPollColumns != null && !statusPollColumns.isEmpty()) {
                SANCliUtil.out.fine("statusPollColumns : " + statusPollColumns);
                SANCliUtil.out.fine("primaryKeyColumns : " + primaryKeyColumns);
                final Hashtable keyCols = new Hashtable();
                final Properties colprops = new Properties();
                for (final String columnName : propertyMap.keySet()) {
                    SANCliUtil.out.fine("columnName : " + columnName);
                    if (statusPollColumns.contains(columnName)) {
                        final String columnType = columnTypeProps.getProperty(columnName, "String");
                        final String instanceName = propertyMap.get(columnName);
                        final String columnValue = responseProps.getProperty(instanceName, "Not Available");
                        if (columnType.equalsIgnoreCase("Long") || columnType.equalsIgnoreCase("bigint")) {
                            // "Not Available" becomes a typed zero for numeric types. Other
                            // unparsable text throws NumberFormatException and aborts the
                            // remaining components.
                            colprops.put(columnName, (columnValue.equals("Not Available")) ? Long.parseLong("0") : Long.parseLong(columnValue));
                        }
                        else if (columnType.equalsIgnoreCase("double") || columnType.equalsIgnoreCase("float")) {
                            colprops.put(columnName, (columnValue.equals("Not Available")) ? Double.parseDouble("0") : Double.parseDouble(columnValue));
                        }
                        else if (columnType.equalsIgnoreCase("int") || columnType.equalsIgnoreCase("integer")) {
                            colprops.put(columnName, (columnValue.equals("Not Available")) ? Integer.parseInt("0") : Integer.parseInt(columnValue));
                        }
                        else {
                            colprops.put(columnName, columnValue);
                        }
                    }
                }
                if (colprops.size() < 1) {
                    continue;
                }
                // With keys present, the existing rows are updated in place. Without keys, one
                // row holding all of the component's status columns is built and written with
                // DataAccess.update.
                if (primaryKeyColumns != null) {
                    for (final String primKey : primaryKeyColumns.keySet()) {
                        keyCols.put(primKey, primaryKeyColumns.get(primKey));
                    }
                    SANCliUtil.out.fine("colprops : " + colprops);
                    SANCliUtil.out.fine("keyCols : " + keyCols);
                    updateRowBasedOnPrimaryKeys(keyCols, tableName, colprops);
                }
                else {
                    // A clone is passed to DataAccess.update, while the original toDump is what
                    // goes to MonitorNotifier when the server role is 2.
                    final DataObject toDump = new WritableDataObject();
                    final Row row = new Row(tableName);
                    for (final Object colName : colprops.keySet()) {
                        row.set(colName.toString(), colprops.get(colName));
                    }
                    toDump.addRow(row);
                    SANCliUtil.out.fine("Dataobject is ::: " + toDump.toString());
                    DataAccess.update((DataObject)toDump.clone());
                    if (NmsUtil.getServerRole() == 2) {
                        MonitorNotifier.sendData(toDump, 376, 1, 1);
                    }
                }
            }
        }
        return props;
    }

    /**
     * Builds an AND criteria of column equalities from keyColumns and sets every entry of rowProps
     * on the matching rows. It then calls updateRow with the last row iterated and sends the
     * DataObject to MonitorNotifier. Every exception, including NoSuchElementException from an
     * empty keyColumns, is logged and not rethrown, so callers cannot see a failed update.
     */
    public static void updateRowBasedOnPrimaryKeys(final Hashtable keyColumns, final String updateTable, final Properties rowProps) {
        try {
            SANCliUtil.out.fine("table: " + updateTable + " props: " + rowProps);
            final Enumeration e = keyColumns.keys();
            Object ele = e.nextElement();
            // The first key seeds the criteria and the rest are ANDed on. Hashtable enumeration
            // order does not matter for an AND of equalities.
            Criteria criteria = new Criteria(new Column(updateTable, ele.toString()), keyColumns.get(ele), QueryConstants.EQUAL);
            SANCliUtil.out.fine("element : " + ele.toString());
            if (keyColumns.size() > 1) {
                while (e.hasMoreElements()) {
                    ele = e.nextElement();
                    criteria = criteria.and(new Column(updateTable, ele.toString()), keyColumns.get(ele), QueryConstants.EQUAL);
                }
            }
            SANCliUtil.out.fine("criteria : " + criteria.toString());
            SANCliUtil.out.fine("DataAccess.get(updateTable, criteria).isEmpty() : " + DataAccess.get(updateTable, criteria).isEmpty());
            final Iterator iter = DataAccess.get(updateTable, criteria).getRows(updateTable);
            final DataObject dataObject = (DataObject)DataAccess.get(updateTable, criteria).clone();
            Row row = null;
            while (iter.hasNext()) {
                row = (Row)iter.next();
                final Enumeration enum1 = rowProps.propertyNames();
                while (enum1.hasMoreElements()) {
                    final String rowName = (String)enum1.nextElement();
                    row.set(rowName, rowProps.get(rowName));
                }
            }
            SANCliUtil.out.fine("row : " + row);
            dataObject.updateRow(row);
            DataAccess.update(dataObject);
            SANCliUtil.out.fine("Row Updated " + row);
            MonitorNotifier.sendData(dataObject, 376, 1, 2);
        }
        catch (final Exception e2) {
            SANCliUtil.out.warning("Exception while trying to update a row in the table " + updateTable + " for the key Columns = " + keyColumns + ". Row Properties = " + rowProps);
            SANCliUtil.out.throwing(e2);
        }
    }


    /**
     * Runs one query per component against its "sourceComponent" table and collects the
     * "columnToBeFetched" value of every matching row into a single list. "keyMap" must be present
     * in props, or a NullPointerException is thrown. An empty keyMap sets no criteria, so every
     * row of the table is read.
     */
    public static ArrayList<String> getDataBasedOnCriteria(final Properties props, final LinkedHashMap componentMap) throws Exception {
        final ArrayList<String> list = new ArrayList<String>();
        for (final Object key : componentMap.keySet()) {
            final Map compMap = (Map)componentMap.get(key);
            final String columnToBeFetched = props.getProperty("columnToBeFetched");
            final String tableName = String.valueOf(compMap.get("sourceComponent"));
            final SelectQuery selectQuery = (SelectQuery)new SelectQueryImpl(new Table(tableName));
            selectQuery.addSelectColumn(new Column(tableName, "*"));
            Criteria criteria = null;
            final Map<String, String> keyMap = (Map)props.get("keyMap");
            for (final String columnName : keyMap.keySet()) {
                final Criteria crit = new Criteria(new Column(tableName, columnName), keyMap.get(columnName), QueryConstants.EQUAL);
                if (criteria == null) {
                    criteria = crit;
                }
                else {
                    criteria = criteria.and(crit);
                }
            }
            if (criteria != null) {
                selectQuery.setCriteria(criteria);
            }
            final RelationalAPI relApi = RelationalAPI.getInstance();
            DataSet ds = null;
            Connection con = null;
            try {
                SANCliUtil.out.fine(selectQuery.toString());
                con = relApi.getConnection();
                ds = relApi.executeQuery(selectQuery, con);
                while (ds.next()) {
                    list.add(String.valueOf(ds.getValue(columnToBeFetched)));
                }
            }
            catch (final Exception e) {
                throw e;
            }
            finally {
                if (ds != null) {
                    ds.close();
                }
                if (con != null) {
                    con.close();
                }
            }
        }
        return list;
    }

    /**
     * Case-insensitive substring match against four keyword lists, checked in order, and the first
     * list that matches decides the result. With no match the result is 5. "Degraded" gives 4,
     * "Dormant" gives 3 and "Inactive" gives 2. A null status throws NullPointerException.
     */
    public static int getSeverityFromOperStatus(final String status) {
        int severity = 5;
        final String operStatus = status.toLowerCase();
        if (operStatus.contains("lost communication") || operStatus.contains("non-recoverable error")) {
            severity = 1;
        }
        else if (operStatus.contains("stressed") || operStatus.contains("degraded") || operStatus.contains("failure") || operStatus.contains("error") || operStatus.contains("warning") || operStatus.contains("but") || operStatus.contains("empty") || operStatus.contains("not")) {
            severity = 4;
        }
        else if (operStatus.contains("dormant") || operStatus.contains("aborted") || operStatus.contains("no contact") || operStatus.contains("quiesce") || operStatus.contains("unknown")) {
            severity = 3;
        }
        else if (operStatus.contains("predictive failure") || operStatus.contains("critical failure") || operStatus.contains("major failure") || operStatus.contains("inactive")) {
            severity = 2;
        }
        return severity;
    }

    /**
     * Needs a numeric "RAID_ID" in props. A missing state is read as "unknown", which gives
     * severity 3. The entity for the stored severity is moName plus "_Poll", and moName falls back
     * to the RAID's own managed-object name.
     */
    public static void eventManager(final Properties props) throws Exception {
        final String sourceMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(props.getProperty("RAID_ID")));
        final String dispName = SANUtil.getDisplayName(sourceMOName);
        final String operState = props.getProperty("state", "unknown");
        final int severity = getSeverityFromOperStatus(operState);
        final String moName = props.getProperty("moName", sourceMOName);
        final String entity = moName + "_Poll";
        final String type = props.getProperty("componentType");
        final int oldSeverity = SANDBUtil.getOldSeverity(sourceMOName, entity);
        SANCliUtil.out.fine("oldSeverity : " + oldSeverity);
        SANCliUtil.out.fine("Severity : " + severity);
        // When getOldSeverity returns -1, an event fires only for a severity other than 5.
        // Otherwise it fires only when severity changes. Old 5 and new 4 raises a DOWN event, old
        // 4 and new 5 raises an UP event, and an unchanged 4 raises nothing.
        if ((oldSeverity == -1 && severity != 5) || (oldSeverity != -1 && severity != oldSeverity)) {
            // A caller-supplied "eventMsg" replaces the default "<componentType>_HEALTH Status
            // :<state>" text. The display name is always prefixed to it.
            final String msg = props.getProperty("eventMsg", type + "_HEALTH Status :" + operState);
            final String eventMessage = dispName + " : " + msg;
            final HashMap<String, String> eventProps = new HashMap<String, String>();
            eventProps.put("category", "RAID");
            eventProps.put("severity", String.valueOf(severity));
            eventProps.put("sourceMoName", sourceMOName);
            eventProps.put("moName", moName);
            eventProps.put("eventMsg", eventMessage);
            eventProps.put("sourceDisplayName", dispName);
            eventProps.put("componentName", type);
            String status = "DOWN";
            if (severity == 5) {
                status = "UP";
            }
            eventProps.put("status", status);
            generateEvent(eventProps);
        }
    }

    /**
     * Returns an id-to-name map for the rows whose device column equals deviceId. A repeated id
     * keeps the last row read, and a null cell becomes the string "null".
     */
    public static Map<String, String> getIdAndName(final long deviceId, final String deviceIdColumnName, final String tableName, final String idColumn, final String nameColumn) throws Exception {
        final Map<String, String> list = new HashMap<String, String>();
        final SelectQuery selectQuery = (SelectQuery)new SelectQueryImpl(new Table(tableName));
        selectQuery.addSelectColumn(new Column(tableName, "*"));
        final Criteria criteria = new Criteria(new Column(tableName, deviceIdColumnName), (Object)deviceId, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
        final RelationalAPI relApi = RelationalAPI.getInstance();
        DataSet ds = null;
        Connection con = null;
        try {
            SANCliUtil.out.fine(selectQuery.toString());
            con = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, con);
            while (ds.next()) {
                list.put(String.valueOf(ds.getValue(idColumn)), String.valueOf(ds.getValue(nameColumn)));
            }
        }
        catch (final Exception e) {
            throw e;
        }
        finally {
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }
        }
        return list;
    }

    /**
     * Collects the trimmed value of key from each map that has it, in list order. A null list
     * gives an empty result, and a null value under a present key throws NullPointerException.
     */
    public static List<String> getValueforKeyfromList(final List<LinkedHashMap<String, String>> list, final String key) {
        final List<String> toRet = new ArrayList<String>();
        if (list != null) {
            for (final LinkedHashMap<String, String> map : list) {
                if (map.containsKey(key)) {
                    toRet.add(map.get(key).trim());
                }
            }
        }
        return toRet;
    }

    /**
     * Pairs key and valuekey from each map that has both, keeping list order. A repeated key keeps
     * the last value, and values are not trimmed.
     */
    public static Map<String, String> createMapforKeyandvalueFromList(final List<LinkedHashMap<String, String>> list, final String key, final String valuekey) {
        final Map<String, String> toRet = new LinkedHashMap<String, String>();
        if (list != null) {
            for (final LinkedHashMap<String, String> map : list) {
                if (map.containsKey(key) && map.containsKey(valuekey)) {
                    toRet.put(map.get(key), map.get(valuekey));
                }
            }
        }
        return toRet;
    }

    /**
     * Stores one statistics sample whose instance is the component's "NAME" property and whose
     * value is the metric as text. A missing metric is stored as the string "null".
     */
    public static void storeStatisticsData(final StatisticsPollUtil statisticsUtil, final String moName, final ComponentModel componentModel, final String metricsName) throws Exception {
        if (componentModel.getPropertyMap() == null) {
            return;
        }
        final StatisticsModel statisticsModel = new StatisticsModel(metricsName, new HashMap(), null, null);
        SANCliUtil.out.fine("componentModel.getPropertyMap() : " + componentModel.getPropertyMap());
        final String name = (String)componentModel.getPropertyMap().get("NAME");
        statisticsModel.getInstanceValueMap().put(name, String.valueOf(componentModel.getPropertyMap().get(metricsName)));
        statisticsUtil.storeStatistcisInfo(moName, statisticsModel);
    }

    /**
     * Strips the unit and scales to Gbps: "2 Gbps" gives "2", and "500 Mbps" gives "0.5". Text
     * with no recognised unit comes back unchanged. Mbps is checked before Tbps, and a decimal
     * number before Mbps or Tbps throws NumberFormatException.
     */
    public static String toGbps(String value) {
        if (value.contains("Gbps")) {
            value = value.substring(0, value.indexOf("Gbps")).trim();
        }
        else if (value.contains("Mbps")) {
            value = value.substring(0, value.indexOf("Mbps")).trim();
            value = mbpsToGbps(value);
        }
        else if (value.contains("Tbps")) {
            value = value.substring(0, value.indexOf("Tbps")).trim();
            value = tbpsToGbps(value);
        }
        return value;
    }

    /**
     * Same unit handling as toGbps, scaled to Mbps: "2 Gbps" gives "2000.0" and "1 Tbps" gives
     * "1000000.0".
     */
    public static String toMbps(String value) {
        if (value.contains("Mbps")) {
            value = value.substring(0, value.indexOf("Mbps")).trim();
        }
        else if (value.contains("Gbps")) {
            value = value.substring(0, value.indexOf("Gbps")).trim();
            value = gbpsToMbps(value);
        }
        else if (value.contains("Tbps")) {
            value = value.substring(0, value.indexOf("Tbps")).trim();
            value = tbpsToMbps(value);
        }
        return value;
    }

    /**
     * Long.parseLong rejects decimals. That is why tbpsToMbps and mbpsToTbps convert directly
     * rather than passing a result like "1000.0" into another of these helpers.
     */
    public static String tbpsToGbps(final String value) {
        return String.valueOf(roundDouble(Long.parseLong(value) * 1000.0));
    }

    public static String tbpsToMbps(final String value) {
        return String.valueOf(roundDouble(Long.parseLong(value) * 1000000.0));
    }

    public static String gbpsToTbps(final String value) {
        return String.valueOf(roundDouble(Long.parseLong(value) / 1000.0));
    }

    public static String gbpsToMbps(final String value) {
        return String.valueOf(roundDouble(Long.parseLong(value) * 1000.0));
    }

    public static String mbpsToKbps(final String value) {
        return String.valueOf(roundDouble(Long.parseLong(value) * 1000.0));
    }

    public static String mbpsToGbps(final String value) {
        return String.valueOf(roundDouble(Long.parseLong(value) / 1000.0));
    }

    public static String mbpsToTbps(final String value) {
        return String.valueOf(roundDouble(Long.parseLong(value) / 1000000.0));
    }

    /**
     * Returns "Not Available" for null or that marker, and otherwise divides by 1000: "1500" gives
     * "1.5".
     */
    public static String bpsToKbps(final String value) {
        if (value != null && !value.equals("Not Available")) {
            return String.valueOf(roundDouble(Long.parseLong(value) / 1000.0));
        }
        return "Not Available";
    }

    /**
     * Parses the kbps text and divides again, rounding at each stage. 1500000000 bps gives
     * 1500000.0 kbps, then 1500.0 Mbps, then 1.5 Gbps, while 12345 bps drops to 0.0 by Gbps.
     */
    public static String bpsToMbps(final String value) {
        if (value != null && !value.equals("Not Available")) {
            return String.valueOf(roundDouble(Double.parseDouble(bpsToKbps(value)) / 1000.0));
        }
        return "Not Available";
    }

    public static String bpsToGbps(final String value) {
        if (value != null && !value.equals("Not Available")) {
            return String.valueOf(roundDouble(Double.parseDouble(bpsToMbps(value)) / 1000.0));
        }
        return "Not Available";
    }

    public static String bpsToTbps(final String value) {
        if (value != null && !value.equals("Not Available")) {
            return String.valueOf(roundDouble(Double.parseDouble(bpsToGbps(value)) / 1000.0));
        }
        return "Not Available";
    }

    /**
     * Returns an id-to-name map for the rows matching every entry of conditionsMap. It is read
     * through DataAccess rather than a raw connection. A null or empty map returns an empty result
     * without querying, so an unfiltered read of the whole table never happens here.
     */
    public static Map<String, String> getDataBasedOnCriteria(final Map conditionsMap, final String tableName, final String idColumn, final String nameColumn) throws Exception {
        final Map<String, String> toRet = new HashMap<String, String>();
        if (conditionsMap == null || conditionsMap.isEmpty()) {
            return toRet;
        }
        final SelectQuery selectQuery = (SelectQuery)new SelectQueryImpl(new Table(tableName));
        selectQuery.addSelectColumn(new Column(tableName, "*"));
        Criteria criteria = null;
        for (final Object key : conditionsMap.keySet()) {
            if (criteria == null) {
                criteria = new Criteria(new Column(tableName, String.valueOf(key)), conditionsMap.get(key), QueryConstants.EQUAL);
            }
            else {
                criteria = criteria.and(new Criteria(new Column(tableName, String.valueOf(key)), conditionsMap.get(key), QueryConstants.EQUAL));
            }
        }
        selectQuery.setCriteria(criteria);
        try {
            final DataObject DO = DataAccess.get(selectQuery);
            final Iterator<Row> iter = DO.getRows(tableName);
            while (iter.hasNext()) {
                final Row ds = iter.next();
                toRet.put(String.valueOf(ds.get(idColumn)), String.valueOf(ds.get(nameColumn)));
            }
            return toRet;
        }
        catch (final Exception e) {
            throw e;
        }
    }

    /**
     * The event severity is fixed at 1, so the device is pinged only when currentSeverity is not
     * already 1. That keeps a device that is already critical from raising the event again.
     */
    public static void pingDeviceAndGenerateEvent(final String ipAddress, final int currentSeverity, final String description, final String moName) {
        final int severity = 1;
        if (severity != currentSeverity) {
            final Properties props = new Properties();
            props.setProperty("hostName", ipAddress);
            // Timeout and retry counts are passed as text properties to Ping.ping.
            props.setProperty("pingTimeout", "3");
            props.setProperty("pingRetries", "5");
            // Only a failed ping raises the event. It is keyed by the IP address as both source
            // and managed-object name, while the display name comes from moName.
            if (!Ping.ping(props)) {
                final HashMap<String, String> eventProps = new HashMap<String, String>();
                eventProps.put("category", "RAID");
                eventProps.put("severity", String.valueOf(severity));
                eventProps.put("sourceMoName", ipAddress);
                eventProps.put("moName", ipAddress);
                eventProps.put("eventMsg", description);
                eventProps.put("status", "DOWN");
                eventProps.put("sourceDisplayName", SANUtil.getDisplayName(moName));
                eventProps.put("componentName", "RAID");
                generateEvent(eventProps);
            }
        }
    }
}
