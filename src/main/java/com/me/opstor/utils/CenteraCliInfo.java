/*
 * Turns text printed by a Centera command-line tool into strings and into public fields of small
 * holder objects. parseHealthInfo runs the whole health output through a fresh CenteraCliParser
 * and keeps its node, switch and remaining sections as three strings. Each inner class takes one
 * section or one table row and fills its fields: key-value sections go through the shared
 * centeraCliParser's getPropsForKeys, while table rows are split on spaces, tabs and pipes. The
 * inner classes are non-static, so each needs an enclosing CenteraCliInfo, whose parser and unit
 * and percent helpers they use. Every parse method catches its exceptions, logs them and returns
 * false.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Properties;

public class CenteraCliInfo {
  public static SANLogger out = new SANLogger("com.adventnet.san.utils");
  /**
   * Shared by all inner-class instances of this object for getPropsForKeys lookups only;
   * parseHealthInfo does not use it, so its section buffers stay empty here.
   */
  public CenteraCliParser centeraCliParser = new CenteraCliParser();

  /**
   * These three strings hold the sections from the last successful parseHealthInfo call and keep
   * their old values when a later call fails.
   */
  public String nodeInformationString = null;
  public String switchInformationString = null;
  /**
   * Holds every line that was not placed under a node or switch header, so cluster-level text ends
   * up here.
   */
  public String clusterInformationString = null;

  /**
   * Splits one health report into sections and returns true only if parsing got through; a null
   * input makes the StringReader throw, which is caught and yields false.
   */
  public boolean parseHealthInfo(String healthInfo) {

    boolean parsed = false;
    try
    {
      // A new parser on each call keeps its append-only buffers from carrying text over from an
      // earlier report.
      CenteraCliParser parser = new CenteraCliParser();

      BufferedReader reader = new BufferedReader(new StringReader(healthInfo));

      parser.setReader(reader);
      parser.parse();
      parser.debug();

      nodeInformationString = parser.nodeInformation.toString();
      switchInformationString = parser.switchInformation.toString();
      clusterInformationString = parser.unparsedInformation.toString();

      parsed = true;
    }
    catch (Exception e)
    {
      out.warning("CenteraCli show health FAILED !!" + e.getMessage());
      out.throwing("Centeracli show health FAILED !!", e.getMessage(), e);
    }

    return parsed;
  }

  /**
   * Holds cluster identity, capacity and software fields; the three parse methods fill separate
   * fields and can be called in any order on the same instance.
   */
  public class CenteraClusterInfo {
    public String name = null;
    public String serialNumber = null;
    public String installationLocation = null;
    public String adminContact = null;
    public String adminEmail = null;
    public String adminPhone = null;
    public String noOfNodes = null;
    public String noOfStorageNodes = null;
    public String totalCapacity = null;
    public String totalCapacityPercent = null;
    public String usedCapacity = null;
    public String usedCapacityPercent = null;
    public String freeCapacity = null;
    public String freeCapacityPercent = null;
    public String systemBufferCapacity = null;
    public String systemBufferCapacityPercent = null;
    public String systemRegenCapacity = null;
    public String systemRegenCapacityPercent = null;
    public String availableCapacity = null;
    public String availableCapacityPercent = null;
    public String totalObjectCount = null;
    public String totalObjectCountPercent = null;
    public String usedObjectCount = null;
    public String usedObjectCountPercent = null;
    public String freeObjectCount = null;
    public String freeObjectCountPercent = null;
    public String swVersion = null;

    public boolean parseInfo(String clusterStr)
    {
      boolean parsed = false;

      try
      {
        String[] keys = {"Cluster Name",
                         "Cluster Serial Number",
                         "Installation Location",
                         "Administrative contact",
                         "Admin email",
                         "Admin phone"};

        // The two-argument lookup uses no delimiter, so each value is whatever follows the key on
        // its line, trimmed; a key absent from the text comes back as "NotAvailable".
        Properties props = centeraCliParser.getPropsForKeys(clusterStr, keys);

        // props is null only when clusterStr is null, in which case nothing is set and false is
        // returned.
        if (props != null)
        {
          this.name = props.getProperty("Cluster Name");
          this.serialNumber = props.getProperty("Cluster Serial Number");
          this.installationLocation = props.getProperty("Installation Location");
          this.adminContact = props.getProperty("Administrative contact");
          this.adminEmail = props.getProperty("Admin email");
          this.adminPhone = props.getProperty("Admin phone");
          parsed = true;
        }

      }
      catch (Exception e)
      {
        out.warning(" Error In parse Cluster Info : " + clusterStr + " Exception : " + e.getMessage());
        out.throwing("CenteraClusterInfo", e.getMessage(), e);
      }

      return parsed;
    }

    public boolean parseCapacityInfo(String clusterCapStr)
    {
      boolean parsed = false;

      try
      {
        String[] keys = {
                        "Number of nodes",
                        "Number of storage nodes",
                        "Total Raw Capacity",
                        "Used Raw Capacity",
                        "Free Raw Capacity",
                        "System Buffer",
                        "Regeneration Buffer",
                        "Available Capacity",
                        "Total Object Count",
                        "Used Object Count",
                        "Free Object Count"};

        // With ":" as delimiter, a line like "Number of nodes : 8" gives "8".
        Properties props = centeraCliParser.getPropsForKeys(clusterCapStr, keys, ":");

        if (props != null)
        {
          this.noOfNodes = props.getProperty("Number of nodes");
          this.noOfStorageNodes = props.getProperty("Number of storage nodes");
          // Each capacity and count line is read twice, once for the value before "(" and once for
          // the percent inside the brackets; for "10 TB (50%)" that gives "10 TB" and "50".
          this.totalCapacity = getValueFromValueAndPercent(props.getProperty("Total Raw Capacity"));
          this.totalCapacityPercent = getPercentFromValueAndPercent(props.getProperty("Total Raw Capacity"));
          this.usedCapacity = getValueFromValueAndPercent(props.getProperty("Used Raw Capacity"));
          this.usedCapacityPercent = getPercentFromValueAndPercent(props.getProperty("Used Raw Capacity"));
          this.freeCapacity = getValueFromValueAndPercent(props.getProperty("Free Raw Capacity"));
          this.freeCapacityPercent = getPercentFromValueAndPercent(props.getProperty("Free Raw Capacity"));
          this.systemBufferCapacity = getValueFromValueAndPercent(props.getProperty("System Buffer"));
          this.systemBufferCapacityPercent = getPercentFromValueAndPercent(props.getProperty("System Buffer"));
          this.systemRegenCapacity = getValueFromValueAndPercent(props.getProperty("Regeneration Buffer"));
          this.systemRegenCapacityPercent = getPercentFromValueAndPercent(props.getProperty("Regeneration Buffer"));
          this.availableCapacity = getValueFromValueAndPercent(props.getProperty("Available Capacity"));
          this.availableCapacityPercent = getPercentFromValueAndPercent(props.getProperty("Available Capacity"));
          this.totalObjectCount = getValueFromValueAndPercent(props.getProperty("Total Object Count"));
          this.totalObjectCountPercent = getPercentFromValueAndPercent(props.getProperty("Total Object Count"));
          this.usedObjectCount = getValueFromValueAndPercent(props.getProperty("Used Object Count"));
          this.usedObjectCountPercent = getPercentFromValueAndPercent(props.getProperty("Used Object Count"));
          this.freeObjectCount = getValueFromValueAndPercent(props.getProperty("Free Object Count"));
          this.freeObjectCountPercent = getPercentFromValueAndPercent(props.getProperty("Free Object Count"));

          parsed = true;
        }
      }
      catch (Exception e)
      {
        out.warning(" Error In parse Cluster Cap Info : " + clusterCapStr + " Exception : " + e.getMessage());
        out.throwing("CenteraCapInfo", e.getMessage(), e);
      }

      return parsed;
    }

    public boolean parseSwInfo(String clusterSwStr)
    {
      boolean parsed = false;

      try
      {
        String[] keys = {"Active software version"};

        Properties props = centeraCliParser.getPropsForKeys(clusterSwStr, keys, ":");

        if (props != null)
        {

          this.swVersion = props.getProperty("Active software version");

          parsed = true;
        }
      }
      catch (Exception e)
      {
        out.warning(" Error In parse Software Version Info : " + clusterSwStr + " Exception : " + e.getMessage());
        out.throwing("CenteraSwInfo", e.getMessage(), e);
      }

      return parsed;
    }

  }

  /**
   * Fields start as "NotAvailable" or "Not Available" so a row that lacks a column still leaves
   * readable text; only name starts null.
   */
  public class CenteraNodeInfo {
    public String name = null;
    public String type = "NotAvailable";
    public String status = "NotAvailable";
    public String totalCapacity = "NotAvailable";
    public String freeCapacity = "NotAvailable";
    public String failureStatus = "NotAvailable";
    public String ethStatus = "NotAvailable";
    public String cube = "Not Available";
    public String adminState = "Not Available";
    public String compliance = "Not Available";

    public boolean parseInfo(String rowStr)
    {
      boolean parsed = false;

      try
      {
        // The class splits on runs of spaces, tabs and pipe characters, so a row like "n01 |
        // access | on" yields three fields.
        String[] vals = rowStr.split("[ |\t]+");
        // Rows with fewer than four fields are logged and rejected without touching any field.
        if ( vals.length >= 4 )
        {
          this.name = vals[0];
          this.type = vals[1];
          this.status = vals[2];

          //For Some Nodes Capacities are not Shown, So Even-And-Odd
          //Processing Is Taking. So Have To Check GB/MB To Do It Properly.
          if ((rowStr.indexOf(" GB")==-1) && (rowStr.indexOf(" MB")==-1) && (rowStr.indexOf(" TB")==-1))
          {
            // With no size unit in the row, the fourth field is taken as the failure status, e.g.
            // "n01 spare off eth0" sets failureStatus to "eth0".
            this.failureStatus = vals[3];
          }
          else
          {
            // With units, each capacity takes a number and a unit field: "n01 access on 1.5 TB 0.9
            // TB" gives totalCapacity "1.5 TB" and freeCapacity "0.9 TB", and an eighth field, if
            // present, is the failure status.
            if ( vals.length >= 7 )
            {
              this.totalCapacity = appendUnitIfValid(vals[3], vals[4]);
              this.freeCapacity = appendUnitIfValid(vals[5], vals[6]);

              if ( vals.length >= 8 )
              {
                this.failureStatus = vals[7];
              }
            }
          }

          // A failure status mentioning "eth" is copied to ethStatus; otherwise ethStatus keeps
          // its default.
          if ( this.failureStatus.indexOf("eth") != -1)
          {
            this.ethStatus = this.failureStatus;
          }

          parsed = true;
        }
        else
        {
          out.warning(" Invalid Node Info Row : " + rowStr);
        }
      }
      catch (Exception e)
      {
        out.warning(" Error In parse NodeRow : " + rowStr + " Exception : " + e.getMessage());
        out.throwing("CenteraNodeInfo", e.getMessage(), e);
      }

      return parsed;
    }

    /**
     * Reads a row from a second, security-style table: field 0 is the cube, field 1 the node name,
     * field 4 the lock state and field 5 compliance, with fields 2 and 3 not used.
     */
    public boolean parseSecInfo(String rowStr)
    {
      boolean parsed = false;

      try
      {
        String nodeName = null;
        String[] vals = rowStr.split("[ |\t]+");
        out.fine("Array vals");
        for(int i=0;i<vals.length;i++)
        {
          out.fine(i+" : "+vals[i]);
        }
        if ( vals.length >= 6 )
          {
            this.cube = vals[0];
            // A name already set by parseInfo is kept, so calling parseInfo first makes its name
            // win over this row's.
            if(this.name==null)
              this.name = vals[1];
            this.adminState = CenteraCliInfo.getAdminState(vals[4]);
            this.compliance = vals[5];
            System.out.println("name ="+this.name+"adminState="+this.adminState);
            parsed = true;
          }
        else
          {
            out.warning(" Invalid NodeSec Info Row : " + rowStr);
          }
      }
      catch (Exception e)
      {
        out.warning(" Error In parse NodeSecRow : " + rowStr + " Exception : " + e.getMessage());
        out.throwing("CenteraNodeSecInfo", e.getMessage(), e);
      }

      return parsed;
    }

  }

  /**
   * Switch rows are read as cabinet, name, rail and status, in that column order; at least four
   * fields are needed.
   */
  public class CenteraSwitchInfo {
    public String name = null;
    public String cabinet = null;
    public String status = null;
    public String rail = null;

    public boolean parseInfo(String rowStr)
    {
      boolean parsed = false;

      try
      {
        String[] vals = rowStr.split("[ |\t]+");

        if ( vals.length >= 4 )
        {
          this.cabinet = vals[0];
          this.name = vals[1];
          this.rail = vals[2];
          this.status = vals[3];

          parsed = true;
        }
        else
        {
          out.warning(" Invalid Switch Info Row : " + rowStr);
        }
      }
      catch (Exception e)
      {
        out.warning(" Error In parse SwitchRow : " + rowStr + " Exception : " + e.getMessage());
        out.throwing("CenteraSwitchInfo", e.getMessage(), e);
      }

      return parsed;
    }
  }

  /**
   * quota starts empty rather than "NotAvailable" and stays empty when a row has no quota value.
   */
  public class CenteraClusterPoolInfo {
    public String name = null;
    public String quota = "";
    public String usedCapacity = "NotAvailable";
    public String freeCapacity = "NotAvailable";
    public String cClips = "NotAvailable";
    public String userFiles = "NotAvailable";

    /**
     * Pool rows must contain " GB", " MB" or " TB". Rows without a unit are logged and rejected.
     */
    public boolean parseInfo(String rowStr)
    {
      boolean parsed = false;

      try
      {
        String[] vals = rowStr.split("[ |\t]+");

        //For Some Poools Quotas Are Not Shown, So Even-And-Odd
        //Processing Is Taking. So Have To Check GB/MB To Do It Properly.
        if ((rowStr.indexOf(" GB")==-1) && (rowStr.indexOf(" MB")==-1) && (rowStr.indexOf(" TB")==-1))
        {
          out.warning(" Invalid ClusterPool Info Row : " + rowStr);
        }
        else
        {
          // A full row has nine fields: name, quota number and unit, used number and unit, free
          // number and unit, C-Clip count and user file count, e.g. "pool1 100 GB 20 GB 80 GB 1234
          // 567".
          if ( vals.length >= 9 )
          {
            this.name = vals[0];
            this.quota = appendUnitIfValid(vals[1], vals[2]);
            this.usedCapacity = appendUnitIfValid(vals[3], vals[4]);
            this.freeCapacity = appendUnitIfValid(vals[5], vals[6]);
            this.cClips = vals[7];
            this.userFiles = vals[8];
            parsed = true;
          }
          else if ( vals.length >= 7 )
          {
            this.name = vals[0];
            if ( !isUnitValid(vals[2]) ) this.quota = vals[1];
            this.usedCapacity = appendUnitIfValid(vals[2], vals[3]);
            if ( !isUnitValid(vals[5]) ) this.freeCapacity = vals[4];
            this.cClips = vals[5];
            this.userFiles = vals[6];
            parsed = true;
          }
        }
      }
      catch (Exception e)
      {
        out.warning(" Error In parse ClusterPool Row : " + rowStr + " Exception : " + e.getMessage());
        out.throwing("CenteraClusterPoolInfo", e.getMessage(), e);
      }

      return parsed;
    }
  }

  /**
   * Profile rows are read as name, home pool, type, enabled flag, monitor capability and metadata
   * capability; at least six fields are needed.
   */
  public class CenteraProfileInfo {
    public String name = null;
    public String homePoolName = "NotAvailable";
    public String type = "NotAvailable";
    public String enabled = "NotAvailable";
    public String monitorCapability = "NotAvailable";
    public String metadataCapability = "NotAvailable";

    public boolean parseInfo(String rowStr)
    {
      boolean parsed = false;

      try
      {
        String[] vals = rowStr.split("[ |\t]+");

        if ( vals.length >= 6 )
        {
          this.name = vals[0];
          this.homePoolName = vals[1];
          this.type = vals[2];
          this.enabled = vals[3];
          this.monitorCapability = vals[4];
          this.metadataCapability = vals[5];
          parsed = true;
        }
        else
        {
          out.warning(" Invalid Profile Info Row : " + rowStr);
        }
      }
      catch (Exception e)
      {
        out.warning(" Error In parse ProfileRow : " + rowStr + " Exception : " + e.getMessage());
        out.throwing("CenteraProfileInfo", e.getMessage(), e);
      }

      return parsed;
    }
  }

  /**
   * Both times are in milliseconds; lastReceivedTimeMillis is reset to zero whenever a new
   * interval is parsed.
   */
  public class CenteraHeartBeatInfo {
    public long timeIntervalMillis = 0L;
    public long lastReceivedTimeMillis = 0L;

    public boolean parseHeartBeatInfo(String heartBeatStr)
    {
      boolean parsed = false;

      try
      {
        String[] keys = {"Heartbeat trap interval"};
        Properties props = centeraCliParser.getPropsForKeys(heartBeatStr, keys, ":");

        if (props != null)
        {
          String timeIntervalStr = props.getProperty("Heartbeat trap interval");
          // A missing key gives "NotAvailable" from the lookup, which has no "minute" in it, so
          // the method then returns false and leaves the fields unchanged.
          if ( (timeIntervalStr != null) && (!timeIntervalStr.equals("Not Available")) )
          {
            out.fine("Time Interval =" + timeIntervalStr);
            int timeIntervalEnd = timeIntervalStr.indexOf("minute");
            if ( timeIntervalEnd != -1 )
            {
              timeIntervalStr = timeIntervalStr.substring(0, timeIntervalEnd).trim();
              // Everything before "minute" is read as whole minutes, so "5 minutes" gives 5 * 60 *
              // 1000 = 300000; a non-numeric prefix throws and is caught.
              this.timeIntervalMillis = (new Long(timeIntervalStr)) * 60 * 1000;
              this.lastReceivedTimeMillis = 0L;
              parsed = true;
            }
          }
        }
      }
      catch (Exception e)
      {
        out.warning(" Error In parse HeartBeat Info : " + heartBeatStr + " Exception : " + e.getMessage());
        out.throwing("CenteraHeartBeatInfo", e.getMessage(), e);
      }

      return parsed;
    }
  }

  /**
   * Joins number and unit with one space only when the unit field names GB, MB or TB, so ("20",
   * "GB") gives "20 GB" and ("20", "x") gives "20".
   */
  public String appendUnitIfValid(String value, String unit) {
    if ( isUnitValid(unit) ) return (value + " " + unit);
    else return value;
  }

  /**
   * A substring test, so any text containing GB, MB or TB passes; a null unit throws a
   * NullPointerException.
   */
  public boolean isUnitValid(String unit)
  {
    if ( (unit.indexOf("GB") == -1) && (unit.indexOf("MB") == -1) && (unit.indexOf("TB") == -1) ) return false;
    else return true;
  }

  /**
   * Returns the trimmed text before the first "(", the input unchanged when there is no "(", and
   * null for null.
   */
  public String getValueFromValueAndPercent(String valueAndPercent) {
    String value = valueAndPercent;
    if ( valueAndPercent != null) {
      int percentStart = valueAndPercent.indexOf("(");
      if (percentStart != -1)
      {
        value = valueAndPercent.substring(0, percentStart).trim();
      }
    }

    return value;
  }

  /**
   * Takes the text between "(" and ")" minus the character just before ")", so "10 TB (50%)" gives
   * "50"; missing brackets or null input give "0".
   */
  public String getPercentFromValueAndPercent(String valueAndPercent) {
    if ( valueAndPercent != null) {
      int percentStart = valueAndPercent.indexOf("(");
      int percentEnd = valueAndPercent.indexOf(")");
      if ((percentStart != -1) && (percentEnd != -1))
      {
        return valueAndPercent.substring(percentStart+1, percentEnd-1).trim();
      }
    }

    return "0";
  }
  
  /**
   * Any value containing "no" in any case maps to "UNLOCKED", so "No" gives "UNLOCKED" and "yes"
   * gives "LOCKED".
   */
  public static String getAdminState(String lockedState)
  {
    if(lockedState.toLowerCase().indexOf("no")!=-1)
    return "UNLOCKED";
    else
    return "LOCKED";
  }
}
