/*
 * Adds and updates an array status row keyed by DEVICE_ID, and converts connection-unit status
 * codes 1 to 5 into a label and a numeric severity. The row helpers work on a DataObject that the
 * caller supplies.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;

public class EMCAXArrayUtil
{
    public static SANLogger out = new SANLogger(EMCAXArrayUtil.class.getName());
    /**
     * Appends a new row holding only DEVICE_ID and STATUS; unlike the update method, any exception
     * reaches the caller.
     */
    public static void addEMCAXArrayRow(DataObject raidObject, long deviceId, String status) throws Exception
    {
        Row arrayRow = new Row("EMCAXArray");
        arrayRow.set("DEVICE_ID", deviceId);
        arrayRow.set("STATUS", status);
        raidObject.addRow(arrayRow);
    }

    public static boolean updateEMCAXArrayStatus(DataObject emcaxDO, Long deviceId, String status)
    {
        try
        {
                Hashtable keyColumn = new Hashtable();
                keyColumn.put("DEVICE_ID", deviceId);
               
                
                SANDBUtil.updateCellValueBasedOnDeviceId(emcaxDO, keyColumn, "EMCAXArray", "STATUS", status);
                return true;
        }
        catch(Exception e)
        {
            out.warning("Exception while updating EMCAXArray Raid logical drive" + e.getMessage());
            return false;
        }
    }

    /**
     * Codes outside 1 to 5 give OK; 4 gives Warning, 5 gives Failed and 2 gives Unused.
     */
    public static String getConnUnitStatus(int status)
    {
        String statusStr = "OK";
        // status values start at 1, hence the index shift
        String[] statusArr = {"OK", "Unused", "OK", "Warning", "Failed"};
        if (status >= 1 && status <= 5)
        {
            statusStr = statusArr[status - 1];
        }
        return statusStr;
    }

    /**
     * Uses the same 1 to 5 codes: 5 gives 1, 4 gives 4 and 2 gives 3, while 1, 3 or any
     * out-of-range value give 5.
     */
    public static int getConnUnitSeverity(int status)
    {
        int severity = 5;
        int[] sevArr = {5, 3, 5, 4, 1};
        if (status >= 1 && status <= 5)
        {
            severity = sevArr[status - 1];
        }
        out.fine("Return Severity " + severity);
        return severity;
    }
}
