package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.Properties;

/**
 * Keeps the device-independent LUN list (table SANLun): one row per LUN with its RAID, unique id,
 * name, WWN, state, the component table it comes from and the model id of the device.
 */
public class SANLUNUtil {

    static SANLogger out = new SANLogger(SANLUNUtil.class.getName());

    /**
     * Adds the LUN row to the given DataObject; the caller persists it. Expects LUN_UNIQUE_ID,
     * LUN_NAME, LUN_WWN, LUN_STATE, RAID_MO_NAME, COMPONENT_NAME and MODEL_ID.
     */
    public static void addSANLUN(DataObject dataObject, Properties lunProps) throws Exception {
        Row lunRow = new Row("SANLun");
        String raidMOName = lunProps.getProperty("RAID_MO_NAME");
        // RAID_ID stays unset when RAID_MO_NAME is absent, but the row is still added.
        if (raidMOName != null) {
            lunRow.set("RAID_ID", SANDBUtil.getDeviceIdFromMOName(raidMOName));
        }
        lunRow.set("LUN_UNIQUE_ID", lunProps.getProperty("LUN_UNIQUE_ID"));
        lunRow.set("LUN_NAME", lunProps.getProperty("LUN_NAME"));
        lunRow.set("LUN_WWN", lunProps.getProperty("LUN_WWN"));
        lunRow.set("LUN_STATE", lunProps.getProperty("LUN_STATE"));
        lunRow.set("COMPONENT_NAME", lunProps.getProperty("COMPONENT_NAME"));
        lunRow.set("MODEL_ID", lunProps.getProperty("MODEL_ID"));
        dataObject.addRow(lunRow);
        out.fine("[ SANLUNUtil - addSANLUN ] Added LUN " + lunProps.getProperty("LUN_UNIQUE_ID") + " of " + raidMOName);
    }

    /**
     * Writes the name, WWN and state given in lunProps to the stored LUN with the given
     * LUN_UNIQUE_ID and MODEL_ID (and RAID, when RAID_MO_NAME is given).
     */
    public static void updateLUNDetail(Properties lunProps) throws Exception {
        String uniqueId = lunProps.getProperty("LUN_UNIQUE_ID");
        // Without a unique id there is nothing to match the row by, so no update is made.
        if (uniqueId == null) {
            out.warning("[ SANLUNUtil - updateLUNDetail ] LUN_UNIQUE_ID missing. Properties = " + lunProps);
            return;
        }
        Criteria criteria = new Criteria(new Column("SANLun", "LUN_UNIQUE_ID"), uniqueId, QueryConstants.EQUAL);
        // MODEL_ID and RAID narrow the match only when given. With just the unique id, every
        // stored LUN with that id is updated, whatever its device.
        if (lunProps.getProperty("MODEL_ID") != null) {
            criteria = criteria.and(new Criteria(new Column("SANLun", "MODEL_ID"), lunProps.getProperty("MODEL_ID"), QueryConstants.EQUAL));
        }
        if (lunProps.getProperty("RAID_MO_NAME") != null) {
            criteria = criteria.and(new Criteria(new Column("SANLun", "RAID_ID"),
                    SANDBUtil.getDeviceIdFromMOName(lunProps.getProperty("RAID_MO_NAME")), QueryConstants.EQUAL));
        }

        UpdateQuery updateQuery = new UpdateQueryImpl("SANLun");
        boolean hasColumn = false;
        // Only the columns present in lunProps are written. An absent one keeps its stored value
        // rather than being cleared.
        for (String column : new String[] { "LUN_NAME", "LUN_WWN", "LUN_STATE" }) {
            if (lunProps.getProperty(column) != null) {
                updateQuery.setUpdateColumn(column, lunProps.getProperty(column));
                hasColumn = true;
            }
        }
        // When none of the three columns is given, no query is sent.
        if (!hasColumn) {
            return;
        }
        updateQuery.setCriteria(criteria);
        DataAccess.update(updateQuery);
        out.fine("[ SANLUNUtil - updateLUNDetail ] Updated LUN " + uniqueId);
    }
}
