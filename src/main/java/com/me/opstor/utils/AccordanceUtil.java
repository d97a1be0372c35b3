/*
 * Turns numeric codes, passed as strings, into display labels for disk state, RAID level, chip
 * edition, master or slave setting and disk mode. Each method parses its argument and returns
 * "unknown" when it is not an integer or has no label, so callers never get null.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

public class AccordanceUtil {
   static SANLogger out;

   static {
      out = new SANLogger(AccordanceUtil.class.getName());
   }

   /**
    * A null argument also ends in "unknown", since parseInt throws on null.
    */
   public static String getDiskState(String status) {
      int state = -1;

      try {
         state = Integer.parseInt(status);
      } catch (Exception e) {
         return "unknown";
      }

      switch(state) {
      case 1:
         return "DISK PRESENT";
      case 2:
         return "DISK ABSENT";
      case 3:
         return "DISK POWER OFF";
      default:
         return "unknown";
      }
   }

   /**
    * For example, "6" gives "RAID 0+1", while "0" or "7" gives "unknown".
    */
   public static String getRaidLevel(String slevel) {
      int level = -1;

      try {
         level = Integer.parseInt(slevel);
      } catch (Exception e) {
         return "unknown";
      }

      switch(level) {
      case 1:
         return "MIRROR";
      case 2:
         return "BACKUP";
      case 3:
         return "JBOD";
      case 4:
         return "JBODMIRROR";
      case 5:
         return "RAID0";
      case 6:
         return "RAID 0+1";
      default:
         return "unknown";
      }
   }

   public static String getChipEdition(String sedition) {
      int edition = -1;

      try {
         edition = Integer.parseInt(sedition);
      } catch (Exception e) {
         return "unknown";
      }

      switch(edition) {
      case 1:
         return "V2";
      case 2:
         return "V3 A.1";
      case 3:
         return "V3 A.2";
      case 4:
         return "V4";
      // Code 5 is listed but yields the same "unknown" as any unmapped code.
      case 5:
         return "unknown";
      default:
         return "unknown";
      }
   }

   public static String getMSSetting(String sSetting) {
      int setting = -1;

      try {
         setting = Integer.parseInt(sSetting);
      } catch (Exception e) {
         return "unknown";
      }

      switch(setting) {
      case 1:
         return "MASTER";
      case 2:
         return "SLAVE";
      default:
         return "unknown";
      }
   }

   public static String getDiskMode(String sMode) {
      int mode = -1;

      try {
         mode = Integer.parseInt(sMode);
      } catch (Exception e) {
         return "unknown";
      }

      switch(mode) {
      case 1:
         return "REBUILDING";
      case 2:
         return "SINGLE";
      default:
         return "unknown";
      }
   }
}
