/*
 * Helpers for ATL tape libraries. They map a numeric status to a severity and that severity to a
 * library state, add and update library rows in a DataObject, and use direct queries to look up a
 * library's index or the managed object name for a library index. The query methods open their own
 * connection and close it, together with the data set, in a finally block.
 */
package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.sql.Connection;
import java.util.Hashtable;

public class ATLUtil {
   static SANLogger out;

   static {
      out = new SANLogger(ATLUtil.class.getName());
   }

   /**
    * Any unparsable input, null included, gives 5; a parsed 1 gives 1 and every other number gives
    * 5. For example, "1" returns 1, while "2", "9" and "abc" all return 5.
    */
   public static int getATLSeverityFromStatus(String statusArg) {
      int status = -1;

      try {
         status = Integer.parseInt(statusArg);
      } catch (Exception e) {
         return 5;
      }

      switch(status) {
      case 1:
         return 1;
      case 2:
         return 5;
      default:
         return 5;
      }
   }

   /**
    * Takes a severity from getATLSeverityFromStatus: 1 maps to UNAVAILABLE and every other value
    * to AVAILABLE, so status "1" ends as UNAVAILABLE.
    */
   public static String getATLLibraryState(int libStatus) {
      switch(libStatus) {
      case 1:
         return "UNAVAILABLE";
      case 5:
         return "AVAILABLE";
      default:
         return "AVAILABLE";
      }
   }

   /**
    * Only adds the row to the given DataObject; nothing reaches the database until the caller
    * persists it.
    */
   public static void addATLTapeLibraryRow(DataObject dataObject, long deviceId, int atllibIndex) throws Exception {
      Row libraryRow = new Row("ATLTapeLibrary");
      libraryRow.set("DEVICE_ID", deviceId);
      libraryRow.set("LIBRARY_INDEX", new Integer(atllibIndex));
      dataObject.addRow(libraryRow);
   }

   /**
    * Writes the state into the TapeLibrary row with this DEVICE_ID inside atlDO. Failures are
    * logged and reported as false instead of being thrown.
    */
   public static boolean updateLibraryState(DataObject atlDO, Long deviceId, String state) {
      try {
         Hashtable keyColumns = new Hashtable();
         keyColumns.put("DEVICE_ID", deviceId);
         SANDBUtil.updateCellValueBasedOnDeviceId(atlDO, keyColumns, "TapeLibrary", "LIBRARY_STATE", state);
         return true;
      } catch (Exception e) {
         out.warning("Exception while trying to update TapeLibrary-LIBRARY_STATE for DEVICE_ID : " + deviceId);
         return false;
      }
   }

   /**
    * Returns 0 when no row matches; if several rows match, the last one read wins. Errors are
    * logged and rethrown, and a failure while closing also propagates.
    */
   public static int getLibraryIndex(Long deviceId) throws Exception {
      int libIndex = 0;
      String devID = deviceId.toString();
      DataSet ds = null;
      Connection con = null;

      try {
         SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("ATLTapeLibrary"));
         selectQuery.addSelectColumn(new Column("ATLTapeLibrary", "LIBRARY_INDEX"));
         Column moColumn = new Column("ATLTapeLibrary", "DEVICE_ID");
         // The device id is compared in its string form.
         Criteria moCriteria = new Criteria(moColumn, devID, QueryConstants.EQUAL);
         selectQuery.setCriteria(moCriteria);
         RelationalAPI relApi = RelationalAPI.getInstance();
         con = relApi.getConnection();
         ds = relApi.executeQuery(selectQuery, con);

         Integer lIndex;
         // The update clause runs after each body, so libIndex takes each row's value in turn and
         // ends with the last.
         for(; ds.next(); libIndex = lIndex) {
            lIndex = (Integer)ds.getValue(1);
         }
      } catch (Exception e) {
         out.warning("Exception while getting Library index for deviceId " + deviceId);
         throw e;
      } finally {
         if (ds != null) {
            ds.close();
         }

         if (con != null) {
            con.close();
         }

      }

      return libIndex;
   }

   /**
    * Finds the name of a managed object whose parent key is source and whose ATL library index is
    * libIndex, joining ManagedObject.MOID to SanManagedObject.DEVICE_ID to
    * ATLTapeLibrary.DEVICE_ID. Returns null when nothing matches, and the last name read when
    * several rows do.
    */
   public static String getMOName(String source, Integer libIndex) throws Exception {
      String moName = null;
      DataSet ds = null;
      Connection con = null;

      try {
         SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("ManagedObject"));
         selectQuery.addSelectColumn(new Column("ManagedObject", "NAME"));
         selectQuery.addJoin(new Join("ManagedObject", "SanManagedObject", new String[]{"MOID"}, new String[]{"DEVICE_ID"}, Join.INNER_JOIN));
         selectQuery.addJoin(new Join("SanManagedObject", "ATLTapeLibrary", new String[]{"DEVICE_ID"}, new String[]{"DEVICE_ID"}, Join.INNER_JOIN));
         Criteria crit1 = new Criteria(new Column("ManagedObject", "PARENTKEY"), source, QueryConstants.EQUAL);
         Criteria crit2 = new Criteria(new Column("ATLTapeLibrary", "LIBRARY_INDEX"), libIndex, QueryConstants.EQUAL);
         Criteria criteria = crit1.and(crit2);
         selectQuery.setCriteria(criteria);
         RelationalAPI relApi = RelationalAPI.getInstance();
         con = relApi.getConnection();
         ds = relApi.executeQuery(selectQuery, con);

         while(ds.next()) {
            moName = ds.getValue(1).toString();
         }
      } catch (Exception e) {
         out.warning("Exception while getting MOName for source " + source);
         throw e;
      } finally {
         // Close failures are logged and swallowed here, so they cannot replace the returned name
         // or an earlier exception.
         try {
            if (ds != null) {
               ds.close();
            }

            if (con != null) {
               con.close();
            }
         } catch (Exception closeException) {
            out.throwing(closeException);
         }

      }

      return moName;
   }
}
