/*
 * Builds string keys for a device's table rows by joining key column values with the delim marker,
 * and compares an earlier key list with a newer one to sort keys into added, deleted and existing.
 * getPKList and getPrimaryKeyList run one generic select filtered on a device id column, while
 * getLsiHostGroupPKList and getLsiHostPKList build fixed-layout keys for LsiHostGroup and LsiHost
 * rows. getResyncKeys takes two such lists and uses getKeyValues to compare the first segment of
 * each list's first key before diffing them. getResyncKey and getKeyValues join and split on the
 * same delim.
 */
package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.me.opstor.common.SANLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class UpdateUtil {

    static SANLogger out = new SANLogger(
            UpdateUtil.class.getName());
    /**
     * Separator between key segments. getKeyValues passes it to String.split as a regular
     * expression, and this text has no regex metacharacters, so it matches literally. A column
     * value that itself contains the marker yields extra segments when split.
     */
    public static String delim = "-OPSTOR-";

    /**
     * Returns one key per row whose deviceIdColName equals deviceId, joining the priKeyColNames
     * values in array order. For example, values 7 and "disk1" give "7-OPSTOR-disk1". On any
     * failure it logs and returns the keys gathered so far, which may be none, instead of
     * throwing.
     */
    public static ArrayList getPKList(long deviceId, String tableName, String deviceIdColName, String[] priKeyColNames) {
        out.fine("deviceId : " + deviceId);
        ArrayList pkList = new ArrayList();
        Long devId = null;
        try {
            RelationalAPI relApi = RelationalAPI.getInstance();

            SelectQuery selectQuery = null;
            DataSet ds = null;
            Connection con = null;
            Criteria criteria = null;

            selectQuery = new SelectQueryImpl(new Table(tableName));

            for (int i = 0; i < priKeyColNames.length; i++) {
                selectQuery.addSelectColumn(new Column(tableName, priKeyColNames[i]));
            }
            criteria = new Criteria(new Column(tableName, deviceIdColName), Long.valueOf(deviceId), QueryConstants.EQUAL);
            selectQuery.setCriteria(criteria);
            con = relApi.getConnection();

            // pk is set back to null after each row, so every row's key starts fresh. With an
            // empty priKeyColNames array pk stays null and no key is added.
            String pk = null;

            try {
                ds = relApi.executeQuery(selectQuery, con);
                while (ds.next()) {

                    for (int i = 0; i < priKeyColNames.length; i++) {
                        if (pk == null) {
                            // String.valueOf turns a null column value into the text "null"
                            // instead of throwing.
                            pk = String.valueOf(ds.getValue(priKeyColNames[i]));
                        } else {
                            pk = pk + delim + String.valueOf(ds.getValue(priKeyColNames[i]));
                        }
                    }

                    out.fine("PK : " + pk);
                    if (pk != null) {
                        pkList.add(pk);
                        pk = null;
                    }

                }
            } catch (Exception e) {
                out.warning("Error : " + e.getMessage());
                out.throwing("Error  ", e.getMessage(), e);
                // The rethrow runs only after the finally block closes the data set and
                // connection. The outer catch then logs it, and the partial list is returned.
                throw e;
            } finally {
                if (ds != null) {
                    ds.close();
                }
                if (con != null) {
                    con.close();
                }
            }

        } catch (Exception e) {
            out.warning("Exception while trying to fetch the PKs " + deviceId);
            out.throwing("SANDBUtil", "getPKList", e);
        }
        out.fine("PK LIST " + pkList);
        return pkList;
    }

    /**
     * Differs from getPKList in two ways: values are joined with "." rather than delim, and the
     * device id plus delim is put in front. For example, deviceId 5 with column values 3 and 9
     * gives "5-OPSTOR-3.9". That leading device id is the segment getResyncKeys compares. A null
     * column value makes toString throw, which ends the scan; keys already collected are still
     * returned.
     */
    public static ArrayList getPrimaryKeyList(Long deviceId, String tableName, String deviceIdColName, String[] priKeyColNames) {
        out.fine("deviceId : " + deviceId);
        ArrayList pkList = new ArrayList();
        Long devId = null;
        try {
            RelationalAPI relApi = RelationalAPI.getInstance();
            SelectQuery selectQuery = null;
            DataSet ds = null;
            Connection con = null;
            Criteria criteria = null;

            selectQuery = new SelectQueryImpl(new Table(tableName));

            for (int i = 0; i < priKeyColNames.length; i++) {
                selectQuery.addSelectColumn(new Column(tableName, priKeyColNames[i]));
            }
            criteria = new Criteria(new Column(tableName, deviceIdColName), deviceId, QueryConstants.EQUAL);
            selectQuery.setCriteria(criteria);
            con = relApi.getConnection();

            String pk = null;
            try {
                ds = relApi.executeQuery(selectQuery, con);
                while (ds.next()) {
                    for (int i = 0; i < priKeyColNames.length; i++) {
                        if (pk == null) {
                            pk = (ds.getValue(priKeyColNames[i])).toString();
                        } else {
                            pk = pk + "." + (ds.getValue(priKeyColNames[i])).toString();
                        }
                    }
                    // Concatenation never yields null, so every row adds a key. With no key
                    // columns that key is the device id, delim and "null".
                    pk = deviceId + delim + pk;
                    out.fine("PK : " + pk);
                    if (pk != null) {
                        pkList.add(pk);
                        pk = null;
                    }
                }
            } catch (Exception e) {
                out.warning("Error : " + e.getMessage());
                out.throwing("Error  ", e.getMessage(), e);
                throw e;
            } finally {
                if (ds != null) {
                    ds.close();
                }
                if (con != null) {
                    con.close();
                }
            }

        } catch (Exception e) {
            out.warning("Exception while trying to fetch the PKs " + deviceId);
            out.throwing("SANDBUtil", "getPKList", e);
        }
        out.fine("PK LIST " + pkList);
        return pkList;
    }
    

    /**
     * Result of getResyncKeys. Each list holds key strings. Because the class is not static,
     * creating it needs an enclosing UpdateUtil instance, which the instance method getResyncKeys
     * supplies.
     */
    public class ResyncKeys {

        public ArrayList addedKeys = new ArrayList();
        public ArrayList deletedKeys = new ArrayList();
        public ArrayList existingKeys = new ArrayList();
    }

    /**
     * Returns null only when both lists are null. If both lists are non-empty and the first delim
     * segments of their first keys differ, it returns an empty ResyncKeys. An exception during
     * that check, such as one list being null, is logged and the diff goes ahead. A null lastKeys
     * is then treated as empty. latestKeys must be non-null because the diff loop calls size() on
     * it.
     */
    public ResyncKeys getResyncKeys(ArrayList lastKeys, ArrayList latestKeys) {
        out.fine("lastKeys = " + lastKeys + " latestKeys = " + latestKeys);
        if (lastKeys == null && latestKeys == null) {
            out.warning("NULL KEYS lastKeys = " + lastKeys + " latestKeys = " + latestKeys);
            return null;
        }

        // Will Return an Empty ResyncKeys if Rediscovered and No Resync Required
        try {
            if (lastKeys.size() > 0 && latestKeys.size() > 0) {

                String oldKey = (String) lastKeys.get(0);
                String oldKeyVals[] = getKeyValues(oldKey);
                String newKey = (String) latestKeys.get(0);
                String newKeyVals[] = getKeyValues(newKey);

                if (oldKeyVals.length > 0 && newKeyVals.length > 0) {
                    // Only the first key of each list is checked, on the assumption that every key
                    // in a list carries the same leading segment.
                    if (!oldKeyVals[0].equals(newKeyVals[0])) {

                        out.warning("DeviceId Mismatch : Device Has been Readded : OldDeviceId : " + oldKeyVals[0] + " New DeviceId : " + newKeyVals[0] + " No Updates need to be Done");
                        return new ResyncKeys();
                    } else {
                        out.fine("DeviceId matches : Updates can be Done");
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception While checking for DeviceId Match : " + e.getMessage());
            out.throwing("UpdateUtil", "Exception While checking for DeviceId Match ", e);
        }

        // Copies lastKeys so removing matches leaves the caller's list untouched. Whatever is left
        // in the copy after the loop becomes deletedKeys.
        ArrayList tmpLastKeys = new ArrayList();
        for (int i = 0; lastKeys != null && i < lastKeys.size(); i++) {
            tmpLastKeys.add(lastKeys.get(i));
        }

        ResyncKeys resyncKeys = new ResyncKeys();
        for (int i = 0; i < latestKeys.size(); i++) {
            String tmpLatestKey = (String) latestKeys.get(i);

            // remove(Object) drops only the first equal element, so duplicates are matched one for
            // one. For example, last [k1,k2] and latest [k2,k3] give existing [k2], added [k3] and
            // deleted [k1]. Last [a,a] and latest [a] give existing [a] and deleted [a].
            if (tmpLastKeys.remove(tmpLatestKey)) {
                resyncKeys.existingKeys.add(tmpLatestKey);
            } else {
                resyncKeys.addedKeys.add(tmpLatestKey);
            }
        }
        resyncKeys.deletedKeys = tmpLastKeys;
        out.fine("existingKeys = " + resyncKeys.existingKeys);
        out.fine("addedKeys = " + resyncKeys.addedKeys);
        out.fine("deletedKeys = " + resyncKeys.deletedKeys);
        return resyncKeys;
    }

    /**
     * Joins the values with delim between them and none at the end. For example, {"5","h1"} gives
     * "5-OPSTOR-h1". A null or empty array gives the empty string.
     */
    public static String getResyncKey(String cols[]) {
        String resyncKey = "";
        if (cols != null && cols.length > 0) {
            for (int i = 0; i < cols.length; i++) {
                if (i == cols.length - 1) {
                    resyncKey = resyncKey + cols[i];
                } else {
                    resyncKey = resyncKey + cols[i] + delim;
                }
            }
        }
        return resyncKey;
    }

    /**
     * Inverse of getResyncKey: "5-OPSTOR-h1" gives ["5","h1"], and a string without the marker
     * gives a one-element array. split drops trailing empty segments, and a null argument throws
     * NullPointerException.
     */
    public static String[] getKeyValues(String resyncKey) throws Exception {
        String keys[] = resyncKey.split(delim);
        return keys;
    }
    
     /**
      * Builds one key per LsiHostGroup row of the device, adding the host name through an inner
      * join on DEVICE_ID and HOST_PORT_WWN. Group rows with no matching LsiHost row are left out.
      * Key order is device id, group name, host name, port WWN. Unlike the generic methods, errors
      * are logged and rethrown after the data set and connection are closed.
      */
     public static ArrayList getLsiHostGroupPKList(Long deviceId) throws Exception {
         ArrayList pkList = new ArrayList();
        
         SelectQuery selectQuery = new SelectQueryImpl(new Table("LsiHostGroup"));
         selectQuery.addSelectColumn(new Column("LsiHostGroup", "DEVICE_ID"));
         selectQuery.addSelectColumn(new Column("LsiHostGroup", "HOST_GROUP_NAME"));
         selectQuery.addSelectColumn(new Column("LsiHostGroup", "HOST_PORT_WWN"));
         
         Join join = new Join(new Table("LsiHostGroup"), new Table("LsiHost"), new String[]{"DEVICE_ID", "HOST_PORT_WWN"}, new String[]{"DEVICE_ID", "HOST_PORT_WWN"}, Join.INNER_JOIN);
         selectQuery.addJoin(join);
         selectQuery.addSelectColumn(new Column("LsiHost", "HOST_NAME"));
         
         Criteria criteria = new Criteria(new Column("LsiHostGroup", "DEVICE_ID"), deviceId, QueryConstants.EQUAL);
         selectQuery.setCriteria(criteria);
         
         
         RelationalAPI relApi = RelationalAPI.getInstance();
         Connection con = null;
         DataSet ds = null;
         try {
            con = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, con);
            
            while (ds.next()) {
                // toString throws if a selected column is null, which aborts the whole list
                // through the catch below.
                String devId = (ds.getValue("DEVICE_ID")).toString();
                
                String hostGrpName = (ds.getValue("HOST_GROUP_NAME")).toString();
                String hostName = (ds.getValue("HOST_NAME")).toString();
                String hostPortWwn = (ds.getValue("HOST_PORT_WWN")).toString();
                
                String pk = devId + delim + hostGrpName + delim + hostName + delim + hostPortWwn;
                pkList.add(pk);
            
            }
            
        } catch (Exception e) {
            out.warning("Error while getting pk list");
            out.throwing(e);
            throw e;
        } finally {
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }
        }
        return pkList;
    }
     
  
     
    /**
     * Builds keys of device id, host name and port WWN for hosts of the device whose WWN appears
     * in no LsiHostGroup row. Together with getLsiHostGroupPKList this covers both grouped and
     * ungrouped hosts.
     */
    public static ArrayList getLsiHostPKList(Long deviceId) throws Exception {
        ArrayList pkList = new ArrayList();
        // Only a table and column are passed here, so no device filter is applied to this WWN
        // list. A WWN used by any device's group is excluded.
        List wwnList = SANDBUtil.getColumnValueListFromTable("LsiHostGroup", "HOST_PORT_WWN");
        
        SelectQuery selectQuery = new SelectQueryImpl(new Table("LsiHost"));
        selectQuery.addSelectColumn(new Column("LsiHost", "DEVICE_ID"));
        selectQuery.addSelectColumn(new Column("LsiHost", "HOST_NAME"));
        selectQuery.addSelectColumn(new Column("LsiHost", "HOST_PORT_WWN"));

        Criteria criteria = new Criteria(new Column("LsiHost", "DEVICE_ID"), deviceId, QueryConstants.EQUAL);
        // NOT_IN removes any host whose WWN is in wwnList.
        criteria = criteria.and(new Criteria(new Column("LsiHost", "HOST_PORT_WWN"), wwnList.toArray(), QueryConstants.NOT_IN));
        selectQuery.setCriteria(criteria);

        RelationalAPI relApi = RelationalAPI.getInstance();
        Connection con = null;
        DataSet ds = null;
        try {
            con = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, con);

            while (ds.next()) {
                String devId = (ds.getValue("DEVICE_ID")).toString();
                String hostName = (ds.getValue("HOST_NAME")).toString();
                String hostPortWwn = (ds.getValue("HOST_PORT_WWN")).toString();

                String pk = devId + delim + hostName + delim + hostPortWwn;
                pkList.add(pk);

            }

        } catch (Exception e) {
            out.warning("Error while getting pk list");
            out.throwing(e);
            throw e;
        } finally {
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }
        }
        return pkList;
    }
}
