/*
 * Loads every SANSeed row together with its device package, vendor and category in one joined
 * query. It keeps each row as a SANSeed keyed by model id, plus a table mapping model id to UIXML.
 * A single cached instance, built on the first getInstance call, serves lookups by device type (a
 * case-insensitive scan) or by model id string. Data is read only at construction, so later table
 * changes are not seen by the cached parser.
 */
package com.me.opstor.common;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Set;

public class SANSeedParser {

    /**
     * Keys are Integer model ids autoboxed from int, kept in query order, which is sorted on
     * DEVICETYPE. A duplicate model id replaces the earlier value but keeps the earlier key's
     * position.
     */
    public LinkedHashMap sanseedProp = new LinkedHashMap();
    private static SANSeedParser parser = null;
    /**
     * Maps the model id as a decimal string to its UIXML; for example, model 70 is stored under
     * the key "70".
     */
    public Properties uiXMLProps = new Properties();
    static SANLogger out = new SANLogger(SANSeedParser.class.getName());

    /**
     * Every join is type 2 and each row looks up its vendor and category rows. A seed missing
     * either one throws, and the catch below stops loading at that point. The exception is logged
     * and rethrown, so no parser is cached with the seeds loaded before it.
     */
    public void loadSanseed() throws Exception {
        try {
            SelectQuery sq = new SelectQueryImpl(new Table("SANSeed"));
            // The five criteria link SANSeed to DevicePackage by DEVICETYPE, then DevicePackage to
            // its vendor and category link tables by DEVICETYPEID, then each link table to
            // VENDORDETAILS or CategoryDefinition by its id column.
            Criteria sanseedToDeviceCrit = new Criteria(new Column("SANSeed", "DEVICETYPE"), new Column("DevicePackage", "DEVICETYPE"), QueryConstants.EQUAL);
            Criteria deviceToVendorCrit = new Criteria(new Column("DevicePackage", "DEVICETYPEID"), new Column("DevicePackageToVendor", "DEVICETYPEID"), QueryConstants.EQUAL);
            Criteria deviceToCategoryCrit = new Criteria(new Column("DevicePackageToCategory", "DEVICETYPEID"), new Column("DevicePackage", "DEVICETYPEID"), QueryConstants.EQUAL);
            Criteria categoryIDCrit = new Criteria(new Column("CategoryDefinition", "CATEGORYID"), new Column("DevicePackageToCategory", "CATEGORYID"), QueryConstants.EQUAL);
            Criteria vendorIDCrit = new Criteria(new Column("VENDORDETAILS", "VENDORID"), new Column("DevicePackageToVendor", "VENDORID"), QueryConstants.EQUAL);


            sq.addSelectColumn(new Column("SANSeed", "*"));
            sq.addSelectColumn(new Column("DevicePackage", "*"));
            sq.addSelectColumn(new Column("DevicePackageToVendor", "*"));
            sq.addSelectColumn(new Column("DevicePackageToCategory", "*"));
            sq.addSelectColumn(new Column("VENDORDETAILS", "*"));
            sq.addSelectColumn(new Column("CategoryDefinition", "*"));
            sq.addJoin(new Join("SANSeed", "DevicePackage", sanseedToDeviceCrit, Join.INNER_JOIN));
            sq.addJoin(new Join("DevicePackage", "DevicePackageToVendor", deviceToVendorCrit,Join.INNER_JOIN));
            sq.addJoin(new Join("DevicePackageToVendor", "VENDORDETAILS", vendorIDCrit,Join.INNER_JOIN));
            sq.addJoin(new Join("DevicePackage", "DevicePackageToCategory", deviceToCategoryCrit,Join.INNER_JOIN));
            sq.addJoin(new Join("DevicePackageToCategory", "CategoryDefinition", categoryIDCrit,Join.INNER_JOIN));

            sq.addSortColumn(new SortColumn("SANSeed", "DEVICETYPE", true));


            DataObject dataObject = DataAccess.get(sq);
            // A null or empty result leaves both maps unchanged, so the parser holds no seeds and
            // every lookup returns false or null.
            if (dataObject != null && !dataObject.isEmpty()) {
                Iterator<Row> iter = dataObject.getRows("SANSeed");
                while (iter.hasNext()) {
                    SANSeed seed = new SANSeed();
                    Row sdRow = iter.next();
                    // Each related row is reached through the previous one, so vendor and category
                    // come via DevicePackage and its link tables rather than directly from the
                    // seed row.
                    Row dpRow = dataObject.getRow("DevicePackage", sdRow);
                    Row dvRow = dataObject.getRow("DevicePackageToVendor", dpRow);
                    Row vnRow = dataObject.getRow("VENDORDETAILS", dvRow);
                    Row dcRow = dataObject.getRow("DevicePackageToCategory", dpRow);
                    Row cnRow = dataObject.getRow("CategoryDefinition", dcRow);


                    // The casts unbox MODELID and ISDEPRECATED, so a null in either column throws
                    // NullPointerException and stops the load.
                    int modelId = (int) sdRow.get("MODELID");
                    String devicetype = (String) sdRow.get("DEVICETYPE");
                    String uiXML = (String) sdRow.get("UIXML");
                    seed.modelId = modelId;
                    seed.uiXML = uiXML;
                    seed.devicetype = devicetype;
                    seed.provider = (String) sdRow.get("PROVIDER");
                    seed.isDeprecated = (Boolean) sdRow.get("ISDEPRECATED");
                    // discoveryAlgo is filled from the TESTCONNECTION column, not from a column of
                    // its own name.
                    seed.discoveryAlgo = (String) sdRow.get("TESTCONNECTION");
                    seed.dataModeller = (String) sdRow.get("DATAMODELLER");
                    seed.statusPoller = (String) sdRow.get("STATUSPOLLER");
                    seed.testOid = (String) sdRow.get("TESTOID");
                    seed.mibName = (String) sdRow.get("MIBNAME");
                    seed.smiModelName = (String) sdRow.get("SMIMODELNAME");
                    seed.smiModelDescr = (String) sdRow.get("SMIMODELDESCR");
                    seed.smiDiscoveryObj = (String) sdRow.get("SMIDISCOVERYOBJ");
                    seed.smiDiscoveryProp = (String) sdRow.get("SMIDISCOVERYPROP");
                    seed.systemNameKey = (String) sdRow.get("SYSTEMNAMEKEY");
                    seed.discoveryViaSwitch = (String) sdRow.get("DISCOVERYVIASWITCH");
                    seed.vendor = (String) vnRow.get("NAME");
                    seed.categoryname = (String) cnRow.get("CATEGORYNAME");
                    // For example, model 12 becomes non-storage, while 34, 51 and anything from 70
                    // up stay true.
                    if(modelId < 70 && modelId != 51 && modelId != 34){
                        seed.storageObject = false;
                    }

                    // The key is the autoboxed Integer, which is why getStorageDeviceByModel
                    // parses its string argument before the lookup.
                    sanseedProp.put(modelId, seed);
                    // Properties rejects a null value, so a seed with no UIXML gets no entry here.
                    if (uiXML != null) {
                        uiXMLProps.setProperty(String.valueOf(modelId), uiXML);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            throw e;
        }
    }

    /**
     * Private, so instances come only from getInstance; a load failure propagates out of this
     * constructor.
     */
    private SANSeedParser() throws Exception {
        loadSanseed();
    }

    /**
     * The check is not synchronized, so concurrent first calls may each build and load a parser. A
     * failed load throws to the caller and caches nothing, so the next call loads again.
     */
    public static SANSeedParser getInstance() throws Exception {
        if (parser == null) {
            parser = new SANSeedParser();
        }
        return parser;
    }

    /**
     * Scans all seeds and returns true at the first devicetype equal ignoring case, so "abc"
     * matches "ABC". A null name returns false without scanning.
     */
    public boolean isStorageTemplate(String templateName) {
        if (templateName != null) {
            Set keys = sanseedProp.keySet();
            Iterator itr = keys.iterator();
            Object key;
            while (itr.hasNext()) {
                key = itr.next();
                if (((SANSeed) sanseedProp.get(key)).devicetype.equalsIgnoreCase(templateName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Uses the same case-insensitive scan as isStorageTemplate and returns the first matching seed
     * in sort order. A null argument fails every equalsIgnoreCase comparison, so null comes back.
     */
    public SANSeed getStorageDeviceByType(String devicetype) {
        Set keys = sanseedProp.keySet();
        Iterator itr = keys.iterator();
        Object key = null;
        while (itr.hasNext()) {
            key = itr.next();
            if (((SANSeed) sanseedProp.get(key)).devicetype.equalsIgnoreCase(devicetype)) {
                return (SANSeed) sanseedProp.get(key);
            }
        }
        return null;
    }

    /**
     * Parses the id as decimal, so a non-numeric string throws NumberFormatException. An unknown
     * id returns null; "70" finds the seed stored under 70.
     */
    public SANSeed getStorageDeviceByModel(String modelId) {
        return (SANSeed) sanseedProp.get(Integer.parseInt(modelId));
    }
}
