/*
 * Converts numeric status, type and cause codes, passed in as strings, into display labels and
 * severities, writes switch, port and VSAN status columns through SANDBUtil, and checks whether a
 * VSAN row exists. The decoders parse with Integer.parseInt and fall back to a default on any
 * failure, so null, blank, padded or non-numeric input never throws. The update methods take
 * already decoded strings, build a key Hashtable and a Properties set of columns, and report any
 * failure as false instead of throwing. All members are static and share only the logger.
 */
package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

public class CiscoUtil
{
    /**
     * Logger for the failures that the update methods and the VSAN lookup catch and turn into a
     * false result.
     */
    static SANLogger out = new SANLogger(CiscoUtil.class.getName());

    
    /**
     * Maps an operational state code to a label: "1" gives ONLINE, "5" DORMANT and "6" NOTPRESENT.
     * Code 4 has no case and, like null, " 1" with padding or "abc", yields UNKNOWN.
     */
    public static String getSwitchOperStatus(String operState)
    {
        int state = -1;
        try {
            state = Integer.parseInt(operState);
        }
        catch (Exception e) { return "UNKNOWN";}

        switch (state)
        {
            case 1 : return "ONLINE";
            case 2 : return "OFFLINE";
            case 3 : return "TESTING";
            case 5 : return "DORMANT";
            case 6 : return "NOTPRESENT";
            default : return "UNKNOWN";
        }
    }

    /**
     * Decodes like getSwitchOperStatus, but only codes 1 to 3 are named, so "5" gives UNKNOWN here
     * where getSwitchOperStatus gives DORMANT.
     */
    public static String getSwitchAdminStatus(String admStatus)
    {
        int status = -1;
        try {
            status = Integer.parseInt(admStatus);
        }
        catch (Exception e) { return "UNKNOWN";}

        switch (status)
        {
            case 1 : return "ONLINE";
            case 2 : return "OFFLINE";
            case 3 : return "TESTING";
            default : return "UNKNOWN";
        }
    }

    /**
     * Port operational status repeats the code table of getSwitchOperStatus; the two switches are
     * separate, so changing one table does not change the other.
     */
    public static String getPortOperStatus(String operStatus)
    {
        int status = -1;
        try {
            status = Integer.parseInt(operStatus);
        }
        catch (Exception e) { return "UNKNOWN";}
        
        switch (status)
        {
            case 1 : return "ONLINE";
            case 2 : return "OFFLINE";
            case 3 : return "TESTING";
            case 5 : return "DORMANT";
            case 6 : return "NOTPRESENT";
            default : return "UNKNOWN";
        }
    }

    /**
     * Port admin status names only codes 1 to 3; every other value, parsed or not, is UNKNOWN.
     */
    public static String getPortAdminStatus(String adminStatus)
    {
        int status = -1;
        try {
            status = Integer.parseInt(adminStatus);
        }
        catch (Exception e) { return "UNKNOWN";}

        switch (status)
        {
            case 1 : return "ONLINE";
            case 2 : return "OFFLINE";
            case 3 : return "TESTING";
            default : return "UNKNOWN";
        }
    }

    /**
     * Unparseable input yields "Not Available", while a parsed code outside 1 to 13 yields
     * UNKNOWN, so a caller can tell a missing value from an unrecognised one; for example null
     * gives "Not Available" but "20" gives UNKNOWN.
     */
    public static String getPortType(String typeArg)
    {
        int type = -1;
        try {
            type = Integer.parseInt(typeArg);
        }
        catch (Exception e) { return "Not Available";}

        switch (type)
        {
            case 1 : return "AUTO";
            case 2 : return "F_PORT";
            case 3 : return "FL_PORT";
            case 4 : return "E_PORT";
            case 5 : return "B_PORT";
            case 6 : return "FX_PORT";
            case 7 : return "SD_PORT";
            case 8 : return "TL_PORT";
            case 9 : return "N_PORT";
            case 10 : return "NL_PORT";
            case 11 : return "NX_PORT";
            case 12 : return "TE_PORT";
            case 13 : return "FV_PORT";
            // Code 14 is listed on its own but returns the same label as the default branch.
            case 14 : return "UNKNOWN";
            default : return "UNKNOWN";
        }
    }

    /**
     * Turns a port status code into a numeric severity, with the codes matching the labels of
     * getPortOperStatus: "1" gives 5, "2" gives 1, "5" gives 2 and "6" gives 3. "3", "4", any
     * other number and unparseable text all give 6.
     */
    public static int getPortSeverityFromStatus(String statusArg)
    {
        int status = -1;
        try {
            status = Integer.parseInt(statusArg);
        }
        catch (Exception e) { return 6;}

        switch (status)
        {
            case 1 : return 5;
            case 2 : return 1;
            case 3 : return 6; // testing
            case 5 : return 2; // dormant
            case 6 : return 3; // notpresent
            default : return 6;
        }
    }

    /**
     * Writes OPER_STATUS and ADMIN_STATUS of the FcSwitch row keyed by DEVICE_ID through
     * SANDBUtil.updateRowBasedOnDeviceId, and returns true once that call completes. Hashtable and
     * Properties reject null values, so a null deviceId or status raises NullPointerException
     * before the update. That exception, like any failure in the update, is caught, logged as a
     * warning and returned as false.
     */
    public static boolean updateSwitchStatusFields(DataObject ciscoDO, Long deviceId, String operStatus, String adminStatus){
        try
        {
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("DEVICE_ID", deviceId);

            Properties props = new Properties();
            props.setProperty("OPER_STATUS", operStatus);
            props.setProperty("ADMIN_STATUS", adminStatus);
            SANDBUtil.updateRowBasedOnDeviceId(ciscoDO, keyColumns, "FcSwitch", props);
            return true;
        }
        catch(Exception e)
        {
            out.warning("Exception while trying to update fc switch status fields for DEVICE_ID : " + deviceId);
            return false;
        }
    }

    /**
     * Updates two tables for one id, using the same deviceId value for both. First, and only when
     * adminStatus is non-null, it sets ADMIN_STATUS in the switch-port table keyed by PORT_ID.
     * Then it sets OPER_STATUS in the Port table keyed by DEVICE_ID. Both steps share one try
     * block. If the first step throws, the Port update is skipped and false is returned. If the
     * second step throws, the first call has already completed when false comes back.
     */
    public static boolean updatePortStatusFields(DataObject ciscoDO, Long deviceId, String operStatus, String adminStatus){
        try
        {
            if (adminStatus != null)
            {
                Hashtable keyColumns = new Hashtable();
                keyColumns.put("PORT_ID", deviceId);

                Properties props = new Properties();
                props.setProperty("ADMIN_STATUS", adminStatus);
                SANDBUtil.updateRowBasedOnDeviceId(ciscoDO, keyColumns, "CiscoSwitchPort", props);
            }

            // This oper-status write runs whether or not adminStatus was given, and operStatus is
            // passed to SANDBUtil as it is.
            Hashtable keyColumnsHash = new Hashtable();
            keyColumnsHash.put("DEVICE_ID", deviceId);
            SANDBUtil.updateCellValueBasedOnDeviceId(ciscoDO, keyColumnsHash, "Port", "OPER_STATUS", operStatus);
            return true;
        }
        catch(Exception e)
        {
            out.warning("Exception while trying to update fc port status fields for DEVICE_ID : " + deviceId);
            return false;
        }
    }

    /**
     * The VSAN row is found by the pair DEVICE_ID and VSAN_INDEX, so both key columns must match.
     * A null vsanIndex fails at the Hashtable put and returns false. The warning names only the
     * VSAN index, not the switch.
     */
    public static boolean updateVsanStatusFields(DataObject ciscoDO, long switchDeviceId, Integer vsanIndex, String operStatus, String adminStatus){
        try
        {
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("DEVICE_ID", switchDeviceId);
            keyColumns.put("VSAN_INDEX", vsanIndex);
            
            Properties props = new Properties();
            props.setProperty("OPER_STATUS", operStatus);
            props.setProperty("ADMIN_STATUS", adminStatus);
            SANDBUtil.updateRowBasedOnDeviceId(ciscoDO, keyColumns, "CiscoVsan", props);
            return true;
        }
        catch(Exception e)
        {
            out.warning("Exception while trying to update vsan status fields for VSAN INDEX : " + vsanIndex);
            return false;
        }
    }

    /**
     * Decodes a port down-cause code. "NONE" is returned for unparseable input, for code 2 and for
     * any number without a case, such as 47 or anything above 105. A NONE result therefore does
     * not show that the device reported code 2.
     */
    public static String getPortOperStatusCause(String causeArg)
    {
        String cause = "NONE";
        int causeInt = -1;
        try {
            causeInt = Integer.parseInt(causeArg);
        }
        catch (Exception e) { return cause;}

        switch (causeInt)
        {
            case 1 : return "OTHER";
            case 2 : return "NONE";
            case 3 : return "HW_FAILURE";
            case 4 : return "LOOP_BACK_DIAG_FAILURE";
            case 5 : return "ERROR_DISABLED";
            case 6 : return "SW_FAILURE";
            case 7 : return "LINK_FAILURE";
            case 8 : return "OFFLINE";
            case 9 : return "NON_PARTICIPATING";
            case 10 : return "INITIALIZING";
            case 11 : return "VSAN_INACTIVE";
            case 12 : return "ADMIN_DOWN";
            case 13 : return "CHANNEL_ADMIN_DOWN";
            case 14 : return "CHANNEL_OPER_SUSPENDED";
            case 15 : return "CHANNLE_CONFIG_INPROGRESS";
            case 16 : return "RCF_INPROGRESS";
            case 17 : return "ELP_FAILURE_ISOLATION";
            case 18 : return "ESC_FAILURE_ISOLATION";
            case 19 : return "DOMAIN_OVERLAP_ISOLATION";
            case 20 : return "DOMAIN_ADDR_ASSIGN_FAILURE_ISOLATION";
            case 21 : return "DOMAIN_OTHERSIDE_EPORT_ISOLATION";
            case 22 : return "DOMAIN_INVALID_RCF_RECEIVED";
            case 23 : return "DOMAIN_MANAGER_DISABLED";
            case 24 : return "ZONE_MERGE_FAILURE_ISOLATION";
            case 25 : return "VSAN_MISMATCH_ISOLATION";
            case 26 : return "PHYSICAL_PORT_DOWN";
            case 27 : return "SRC_PORT_NOTBOUND";
            case 28 : return "INTERFACE_REMOVED";
            case 29 : return "GBIC_NOT_PRESENT";
            case 30 : return "GBIC_VENDOR_NOT_SUPPORTED";
            case 31 : return "INCOMPATIBLE_ADMIN_MODE";
            case 32 : return "INCOMPATIBLE_ADMIN_SPEED";
            case 33 : return "SUSPENDED_BY_MODE";
            case 34 : return "SUSPENDED_BY_SPEED";

            case 35 : return "SUSPENDED_BY_WWN";
            case 36 : return "DOMAIN_MAX_RETX_FAILURE";
            case 37 : return "EPP_FAILURE";
            case 38 : return "PORT_VSAN_MISMATCH_ISOLATION";
            case 39 : return "LOOPBACK_ISOLATION";
            case 40 : return "UPGRADE_INPROGRESS";
            case 41 : return "INCOMPATIBLE_ADMIN_RXBBCREDIT";
            case 42 : return "INCOMPATIBLE_ADMIN_RXBUFFER_SIZE";
            case 43 : return "PORT_CHANNEL_MEMBERS_DOWN";
            case 44 : return "ZONE_REMOTE_NO_RESP_ISOLATION";
            case 45 : return "FIRST_PORT_UP_AS_EPORT";
            case 46 : return "FIRST_PORT_NOT_UP";
            case 48 : return "PEER_FCIP_PORT_RESET_CONNECTION";

            case 49 : return "FCIP_PORT_MAX_RETX";
            case 50 : return "FCIP_PORT_KEEP_ALIVE_TIMER_EXPIRE";
            case 51 : return "FCIP_PORT_PERSISIT_TIMER_EXPIRE";
            case 52 : return "FCIP_PORT_SRC_LINK_DOWN";
            case 53 : return "FCIP_PORT_SRC_ADMIN_DOWN";
            case 54 : return "FCIP_PORT_ADMIN_CFG_CHANGE";
            case 55 : return "FCIP_SRC_PORT_REMOVED";
            case 56 : return "FCIP_SRC_MODULE_NOT_ONLINE";
            case 57 : return "INVALID_CONFIG";
            case 58 : return "PORT_BIND_FAILURE";
            case 59 : return "PORT_FABRIC_BIND_FAILURE";
            case 60 : return "NO_COMMON_VSAN_ISOLATION";
            case 61 : return "FICON_VSAN_DOWN";
            case 62 : return "INVALID_ATTACHMENT";
            case 63 : return "PORT_BLOCKED";
            case 64 : return "INCOM_ADMIN_RXBB_CREDIT_PERBUFFER";
            case 65 : return "TOO_MANY_INVALID_FLOGIS";
            case 66 : return "DENIED_DUE_TO_PORT_BINDING";

            case 67 : return "ELP_FAILURE_REV_MISMATCH";
            case 68 : return "ELP_FAILURE_CLASSF_PARAM_ERR";
            case 69 : return "ELP_FAILURE_CLASSN_PARAM_ERR";
            case 70 : return "ELP_FAILURE_UNKNOWN_FLOW_CTL_CODE";
            case 71 : return "ELP_FAILURE_INVALID_FLOW_CTL_PARAM";
            case 72 : return "ELP_FAILURE_INVALID_PORT_NAME";
            case 73 : return "ELP_FAILURE_INVALID_SWITCH_NAME";
            case 74 : return "ELP_FAILURE_RATEOV_EDTOV_MISMATCH";
            case 75 : return "ELP_FAILURE_LOOPBACK_DETECTED";
            case 76 : return "ELP_FAILURE_INVALID_TXBB_CREDIT";
            case 77 : return "ELP_FAILURE_INVALID_PAYLOADSIZE";

            case 78 : return "BUNDLE_MIS_CFG";
            case 79 : return "BIT_ERR_RT_THRES_EXCEEDED";
            case 80 : return "LINK_FAIL_LINK_RESET";
            case 81 : return "LINK_FAIL_PORT_INIT_FAIL";
            case 82 : return "LINK_FAIL_PORT_UNUSABLE";
            case 83 : return "LINK_FAIL_LOSSOF_SIGNAL";
            case 84 : return "LINK_FAIL_LOSSOF_SYNC";
            case 85 : return "LINK_FAIL_NOS_RCVD";
            case 86 : return "LINK_FAIL_OLS_RCVD";
            case 87 : return "LINK_FAIL_DEBOUNCE_TIMEOUT";
            case 88 : return "LINK_FAIL_LRRCVDB2B";
            case 89 : return "LINK_FAIL_CREDIT_LOSS";
            case 90 : return "LINK_FAIL_RXQ_OVERFLOW";
            case 91 : return "LINK_FAIL_TOOMANY_INTR";
            case 92 : return "LINK_FAIL_LIPR_CVDB2B";
            case 93 : return "LINK_FAIL_CREDITLOSS_B2B";
            case 94 : return "LINK_FAIL_OPNYTMOB2B";
            case 95 : return "LINK_FAIL_OPNYRETB2B";
            case 96 : return "LINK_FAIL_LIPF8RCVD";
            case 97: return "LINK_FAIL_LINECARDPORT_SHUTDOWN";

            case 98 : return "FCSP_AUTHEN_FAILURE";
            case 99 : return "FCOT_CHK_SUMERR";
            case 100 : return "OHMS_EXT_LBTEST";
            case 101 : return "INVALID_FABRICBIND_EXH";
            case 102 : return "TOV_MISMATCH";

            case 103 : return "FICON_NOT_ENABLED";
            case 104 : return "FICON_NO_PORT_NUMBER";
            case 105 : return "FICON_BEING_ENABLED";
            default : return cause;
        }
    }

    /**
     * Takes the instance text that SnmpUtil.getInstanceString derives from the var-bind and OID
     * and parses it as the VSAN index. It returns -1 when that text is null or not a plain
     * integer, such as "1.2". Only NumberFormatException is caught, so anything thrown by
     * getInstanceString reaches the caller.
     */
    public static int getVsanIndex(SnmpVarBind varBind, String oidString)
    {
        int vsanIndex = -1;
        String indexString =  SnmpUtil.getInstanceString(varBind, oidString);
        try
        {
            vsanIndex = Integer.parseInt(indexString);
        }
        catch (NumberFormatException nfe){}

        return vsanIndex;
    }

    /**
     * Only codes 1 and 2 are named; any other number or unparseable text gives UNKNOWN.
     */
    public static String getVsanAdminStatus(String statusArg)
    {
        int statusInt = -1;
        try {
            statusInt = Integer.parseInt(statusArg);
        }
        catch (Exception e) { return "UNKNOWN";}

        switch (statusInt)
        {
            case 1 : return "ACTIVE";
            case 2 : return "SUSPENDED";
            default : return "UNKNOWN";
        }
    }

    /**
     * Unparseable input gives UNKNOWN, but a parsed code outside 1 to 4, such as 0 or 9, falls to
     * FIBRE CHANNEL, the same label as code 1.
     */
    public static String getVsanMediaType(String typeArg)
    {
        int typeInt = -1;
        try {
            typeInt = Integer.parseInt(typeArg);
        }
        catch (Exception e) { return "UNKNOWN";}

        switch (typeInt)
        {
            case 1 : return "FIBRE CHANNEL";
            case 2 : return "ETHERNET";
            case 3 : return "INFINIBAND";
            case 4 : return "OTHER";
            default : return "FIBRE CHANNEL";
        }
    }

    /**
     * Only "2" adds OX_ID; every other path, parse failure included, gives "S_ID D_ID".
     */
    public static String getVsanLoadBalancingType(String typeArg)
    {
        int typeInt = -1;
        try {
            typeInt = Integer.parseInt(typeArg);
        }
        catch (Exception e) { return "S_ID D_ID";}

        switch (typeInt)
        {
            case 1 : return "S_ID D_ID";
            case 2 : return "S_ID D_ID OX_ID";
            default : return "S_ID D_ID";
        }
    }

    /**
     * Code 1 is UP and 2 is DOWN; everything else, parsed or not, is UNKNOWN.
     */
    public static String getVsanOperStatus(String statusArg)
    {
        int statusInt = -1;
        try {
            statusInt = Integer.parseInt(statusArg);
        }
        catch (Exception e) { return "UNKNOWN";}

        switch (statusInt)
        {
            case 1 : return "UP";
            case 2 : return "DOWN";
            default : return "UNKNOWN";
        }
    }

    /**
     * Only the text true, in any letter case, gives true; null, "yes", "1" and a padded " true"
     * all give false.
     */
    public static boolean getVsanVarBoolean(String svar)
    {
        boolean bvar = false;
        if (svar != null && svar.equalsIgnoreCase("true"))
        {
            bvar = true;
        }
        return bvar;
    }

    /**
     * Returns -1 for null, padded, non-numeric or out-of-range text such as "3000000000", so a
     * stored value of -1 reads the same as a parse failure.
     */
    public static int getVsanVarInt(String sint)
    {
        int iint = -1;
        try
        {
            iint = Integer.parseInt(sint);
        }
        catch (Exception e)
        {
            return iint;
        }
        return iint;
    }

    /**
     * Same rule with a long: "3000000000" parses here although getVsanVarInt gives -1 for it, and
     * failures still yield -1.
     */
    public static long getVsanVarLong(String slong)
    {
        long llong = -1;
        try
        {
            llong = Long.parseLong(slong);
        }
        catch (Exception e)
        {
            return llong;
        }
        return llong;
    }

    /**
     * Reads, through DataAccess.get, the VSAN table rows that match both the VSAN index and the
     * switch device id, and returns true when at least one row comes back. A null DataObject, an
     * empty result and any exception all give false, so a lookup error reads the same as an absent
     * entry. The exception is logged both as a warning and through throwing.
     */
    public static boolean isVsanEntryExisting(long switchDeviceId, int vsanIdx)
    {
        try
        {
            Criteria criteria = new Criteria(new Column("CiscoVsan", "VSAN_INDEX"), new Integer(vsanIdx), QueryConstants.EQUAL);
            criteria.and(new Criteria(new Column("CiscoVsan", "DEVICE_ID"), Long.valueOf(switchDeviceId), QueryConstants.EQUAL));
            DataObject dataObject = DataAccess.get("CiscoVsan", criteria);
            if (dataObject == null)
            {
                return false;
            }
            Iterator iter = dataObject.getRows("CiscoVsan");
            if (iter.hasNext())
            {
                return true;
            }
            return false;
        }
        catch(Exception e)
        {
            out.warning("Exception while trying to check vsan entry existence for the vsanIdx " +vsanIdx);
            out.throwing("SANDBUtil", "isVsanEntryExisting", e);
            return false;
        }
    }
}
