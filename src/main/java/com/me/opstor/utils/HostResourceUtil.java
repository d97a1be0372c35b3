/*
 * Collects disk space, CPU load, memory load, device status and disk I/O figures for one host and
 * writes them into DataObject rows and database tables. populateHostResourceDetails is the entry
 * point: when the HRAGENT property is "true" every figure comes from SNMP walks and gets,
 * otherwise when TELNET is "true" a telnet CLI session runs operating-system-specific commands
 * whose text output is parsed. The parsing uses either LineParser rules built once by the
 * constructor or plain whitespace splitting. CPU and memory results go through the table name and
 * key column set by the two setters, so both setters must be called before populating. Disk rows
 * are added on the first poll and afterwards reconciled against a per-host key cache held by this
 * instance.
 */
package com.me.opstor.utils;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLISession;
import com.adventnet.cli.transport.TelnetProtocolOptionsImpl;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.util.parser.RuleObject;
import com.adventnet.util.parser.line.LineParser;
import com.adventnet.util.parser.line.ParsedResult;
import com.me.opstor.common.SANLogger;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

public class HostResourceUtil
{

    /**
     * One static logger serves every instance and the static helpers, including
     * getByteProcessedLongValue.
     */
    static SANLogger out = new SANLogger(HostResourceUtil.class.getName());

    /**
     * LineParser rule for Linux df output. Columns whose header contains "Filesystem" and "blocks"
     * are renamed FileSystem and Size, and the unnamed Used column is later looked up by its
     * pattern text "Used".
     */
    private String df_in_linux;

    /**
     * LineParser rule for AIX df output; the third column is keyed "Free", and
     * addDiskSpaceDataOfAix subtracts it from Size to get the used space.
     */
    private String df_in_aix;

    /**
     * LineParser rule for mpstat output; addCPULoadForLinux reads its columns back by the exact
     * keys "%user" and "%system".
     */
    private String cpu_in_linux;

    /**
     * LineParser rule for free output; "head" matches the word that addMemLoadForLinux writes into
     * the blank start of the header line.
     */
    private String memInLinux;

    /**
     * LineParser rule for Solaris df -k output; sizes under "kbytes" become Size and the "used"
     * column keeps its pattern text as key.
     */
    private String df_in_solaris;

    /**
     * LineParser rule for HP-UX bdf output. The patterns "used_per" and "Mounted-on" only match
     * after addDiskSpaceDataOfHPUX has rewritten the header words.
     */
    private String df_in_hpux;
    
    /**
     * Table root passed to SnmpUtil.getAllTableCells; the storage column OIDs below all extend
     * this prefix.
     */
    private static final String HRSTORAGETABLE = ".1.3.6.1.2.1.25.2.3";
    private static final String HRSTORAGEUSED = ".1.3.6.1.2.1.25.2.3.1.6";
    private static final String HRSTORAGESIZE = ".1.3.6.1.2.1.25.2.3.1.5";
    private static final String HRSTORAGETYPE = ".1.3.6.1.2.1.25.2.3.1.2";
    private static final String HRSTORAGEDESCR = ".1.3.6.1.2.1.25.2.3.1.3";
    private static final String HRSTORAGEALLOCATIONUNITS = ".1.3.6.1.2.1.25.2.3.1.4";
    
    
    private static final String HRSTORAGEFIXEDDISKTYPE = ".iso.org.dod.internet.mgmt.mib-2.25.2.1.4";
    /**
     * Column walked by addCPULoadThroughSNMP; each returned row adds one comma-separated value.
     */
    private static final String HRPROCLOADOID = ".1.3.6.1.2.1.25.3.3.1.2";
    /**
     * This scalar and SSCPUSYSTEM are fetched together and summed only when the column walk
     * returns null.
     */
    private static final String SSCPUUSER = ".1.3.6.1.4.1.2021.11.9.0";
    private static final String SSCPUSYSTEM = ".1.3.6.1.4.1.2021.11.10.0";

    /**
     * The three device columns are fetched as one table, so row i of each column belongs to the
     * same device.
     */
    private static final String HRDEVICETYPE = ".1.3.6.1.2.1.25.3.2.1.2";
    private static final String HRDEVICEDESCR = ".1.3.6.1.2.1.25.3.2.1.3";
    private static final String HRDEVICESTATUS = ".1.3.6.1.2.1.25.3.2.1.5";

    /**
     * Scalar whose value is parsed as an int and used as the denominator of the memory percentage
     * in addMemLoadThroughSNMP.
     */
    private static final String HRMEMORYSIZE = ".1.3.6.1.2.1.25.2.2.0";
    /**
     * Column summed row by row as the fallback used-memory figure when the storage rows give zero.
     */
    private static final String HRSWRUNPERFMEM = ".1.3.6.1.2.1.25.5.1.1.2";
    private static final String HRSTORAGEVIRTUALMEMORY = ".iso.org.dod.internet.mgmt.mib-2.25.2.1.3";
    /**
     * Compared by exact string equality with the type column text, so it must match the form the
     * SNMP walk returns.
     */
    private static final String HRSTORAGERAM = ".iso.org.dod.internet.mgmt.mib-2.25.2.1.2";

    /**
     * Name of the table that receives both CPU_LOAD and the MEM_* columns; must be set before any
     * load is stored.
     */
    private String cpu_load_table;
    /**
     * Key column name put into a Hashtable, which throws NullPointerException on a null key, so it
     * must be set before populating.
     */
    private String pry_key;

    /**
     * Building the rule strings here means every parse method can use them without further setup.
     */
    public HostResourceUtil()
    {
        constructRules();
    }

    //setting methods
    public void setCpuLoadTable(String val)
    {
        cpu_load_table = val;
    }

    /**
     * Sets the column that addCPULoadToDB and addMemLoadToDB match against the device id.
     */
    public void setPrimaryKey(String val)
    {
        pry_key = val;
    }

    //uses LineParser
    private void constructRules()
    {

        // Builds six LineParser rule documents. Each describes a table whose columns are separated
        // by single spaces and located by matching header words; a NAME attribute renames the key,
        // and without one the pattern text itself is the key the callers read from getTableResult.
        StringBuffer buffer = new StringBuffer();

        buffer.append("<?xml version=\"1.0\"?>");
        buffer.append("<METADATA>");
        // END="-1" and DELIMITER=" " are repeated unchanged in every rule, so all six tables are
        // read the same way.
        buffer.append("<TABLE END=\"-1\" DELIMITER=\" \">");
        buffer.append("<COLUMN NAME=\"FileSystem\" PATTERN=\"Filesystem\"/>");
        buffer.append("<COLUMN NAME=\"Size\" PATTERN=\"blocks\"/>");
        buffer.append("<COLUMN PATTERN=\"Used\" />");
        buffer.append("<COLUMN PATTERN=\"Mounted on\"/>");
        buffer.append("</TABLE>");
        buffer.append("</METADATA>");

        df_in_linux = buffer.toString();

        buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\"?>");
        buffer.append("<METADATA>");
        buffer.append("<TABLE END=\"-1\" DELIMITER=\" \">");
        buffer.append("<COLUMN NAME=\"FileSystem\" PATTERN=\"Filesystem\"/>");
        buffer.append("<COLUMN NAME=\"Size\" PATTERN=\"blocks\"/>");
        buffer.append("<COLUMN PATTERN=\"Free\" />");
        buffer.append("<COLUMN PATTERN=\"Mounted on\"/>");
        buffer.append("</TABLE>");
        buffer.append("</METADATA>");

        df_in_aix = buffer.toString();

        buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\"?>");
        buffer.append("<METADATA>");
        buffer.append("<TABLE END=\"-1\" DELIMITER=\" \">");
        buffer.append("<COLUMN NAME=\"FileSystem\" PATTERN=\"Filesystem\"/>");
        buffer.append("<COLUMN NAME=\"Size\" PATTERN=\"kbytes\"/>");
        buffer.append("<COLUMN PATTERN=\"used\" />");
        buffer.append("<COLUMN PATTERN=\"Mounted on\"/>");
        buffer.append("</TABLE>");
        buffer.append("</METADATA>");

        df_in_solaris = buffer.toString();

        buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\"?>");
        buffer.append("<METADATA>");
        buffer.append("<TABLE END=\"-1\" DELIMITER=\" \">");
        buffer.append("<COLUMN NAME=\"FileSystem\" PATTERN=\"Filesystem\"/>");
        buffer.append("<COLUMN NAME=\"Size\" PATTERN=\"kbytes\"/>");
        buffer.append("<COLUMN PATTERN=\"used\" />");
        buffer.append("<COLUMN PATTERN=\"avail\" />");
        // The HP-UX header is rewritten before parsing so that "%used" and "Mounted on" arrive as
        // these single words.
        buffer.append("<COLUMN PATTERN=\"used_per\" />");
        buffer.append("<COLUMN PATTERN=\"Mounted-on\"/>");
        buffer.append("</TABLE>");
        buffer.append("</METADATA>");

        df_in_hpux = buffer.toString();

        buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\"?>");
        buffer.append("<METADATA>");
        buffer.append("<TABLE END=\"-1\" DELIMITER=\" \">");
        buffer.append("<COLUMN PATTERN=\"%user\" />");
        buffer.append("<COLUMN PATTERN=\"%system\" />");
        buffer.append("</TABLE>");
        buffer.append("</METADATA>");

        cpu_in_linux = buffer.toString();

        buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\"?>");
        buffer.append("<METADATA>");
        buffer.append("<TABLE END=\"-1\" DELIMITER=\" \">");
        buffer.append("<COLUMN PATTERN=\"head\" />");
        buffer.append("<COLUMN PATTERN=\"total\" />");
        buffer.append("<COLUMN PATTERN=\"used\" />");
        buffer.append("<COLUMN PATTERN=\"free\" />");
        buffer.append("</TABLE>");
        buffer.append("</METADATA>");

        memInLinux = buffer.toString();
    }

    /**
     * Reads per-processor load through SNMP and stores it via addCPULoadToDB. A non-empty column
     * walk yields a comma-led list, while a null walk triggers a second request for two scalar
     * counters whose sum is stored instead.
     */
    private void addCPULoadThroughSNMP(DataObject dataObject,
            Properties moProps, long ldevId)
    {
        // A fresh target is built from the managed-object properties for each SNMP method and
        // released at the end.
        SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
        target.setObjectIDList(new String[]
        { HRPROCLOADOID });

        // Each result row holds one value per requested OID, so only index 0 exists here.
        String[][] result = target.snmpGetAllList();
        if (result != null && result.length > 0)
        {
            String concatcpu = "";
            for (int cpucount = 0; cpucount < result.length; cpucount++)
            {
                out.finest("result["+cpucount+"][0] = " +result[cpucount][0]);
                // The string starts with a comma; two processors reporting 12 and 7 give ",12,7".
                concatcpu = concatcpu + "," + result[cpucount][0];
            }
            out.finest("cpu load is :: " + concatcpu);
            addCPULoadToDB(dataObject, concatcpu, ldevId);
        }
        else
        {
            out.warning("[ HostResourceUtil ][ addCPULoadThroughSNMP ]"
                    + target.getErrorString());
        }
        // Checked separately from the branch above, so an empty but non-null walk stores nothing
        // and does not fall back.
        if (result == null)
        {
            // If HrProcLoad OID is not supported then we use
            // ssCpuUser.0 and ssCpuSystem.0 to calculate CPU Load
            target.setObjectIDList(new String[]
            { SSCPUUSER, SSCPUSYSTEM });
            String[] cpuresult = target.snmpGetList();
            if (cpuresult != null)
            {
                // The two scalars are parsed as ints and added; responses of "3" and "2" store
                // "5". A non-numeric value throws out of this method.
                int cpuload = Integer.parseInt(cpuresult[0])
                        + Integer.parseInt(cpuresult[1]);
                out.finest("cpu load is :: " + cpuload);
                addCPULoadToDB(dataObject, String.valueOf(cpuload), ldevId);
            }
            else
            {
                out.warning("[HostResourceUtil] [addCPULoadThroughSNMP] "
                        + target.getErrorString());
            }

        }
        // Reached on every path, so the target is released whichever query ran.
        target.releaseResources();
    }

    /**
     * Computes memory utilization through SNMP and stores the percentage, used MB and total MB.
     * Used memory is the sum over storage rows whose type equals HRSTORAGERAM, and falls back to
     * summing per-process memory when that sum is zero.
     */
    private void addMemLoadThroughSNMP(DataObject dataObject,
            Properties moProps, long ldevId)
    {
        // The total size scalar is read first; its text is kept in result and only parsed after
        // the storage walk.
        SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
        //HRMEMORYSIZE gives the physical memory including Hardware reserved memory
        target.setObjectID(HRMEMORYSIZE);
        String result = target.snmpGet();
        out.finest("total real mem is :: " + result);

        // to get the total used real memory 
        target.setObjectIDList(new String[]
        { HRSTORAGETYPE, HRSTORAGEALLOCATIONUNITS, HRSTORAGEUSED });
        // Type, allocation units and used units come back together, so row p of each column
        // describes the same storage entry.
        String[][] virt_result = target.snmpGetAllList();
        long real_mem_used = 0;
        long realmem = 0;
        if (virt_result != null && virt_result.length > 0)
        {
            for (int p = 0; p < virt_result.length; p++)
            {
                out.finest(" virt_result[" + p + "][0] :: " + virt_result[p][0]);
                out.finest(" virt_result[" + p + "][1] :: " + virt_result[p][1]);
                out.finest(" virt_result[" + p + "][2] :: " + virt_result[p][2]);
                // Only rows whose type text equals HRSTORAGERAM count toward used memory.
                if( virt_result[p][0].equals(HRSTORAGERAM))
                {
                    long alloc_units = Integer.parseInt(virt_result[p][1]); 
                    // Units are scaled by allocation units and divided by 1024; 500000 units of
                    // 4096 give 500000*4096/1024 = 2000000.
                    real_mem_used += (Integer.parseInt(virt_result[p][2]) * alloc_units) / 1024;		//No I18N
                }
            }
        }
        else
        {
            out.warning("HRSTORAGE VIRT ERROR : " + target.getErrorString());
        }

        out.finest("total real mem used is :: " + real_mem_used);
        // The per-process fallback runs only when the total was readable and the RAM rows summed
        // to exactly zero.
        if ((result != null) && (real_mem_used == 0))
        {
            // fall back to the sum of the per-process memory usage
            target.setObjectIDList(new String[]
            { HRSWRUNPERFMEM });
            String[][] usedmem = target.snmpGetAllList();
            if (usedmem != null && usedmem.length > 0)
            {
                for (int i = 0; i < usedmem.length; i++)
                {
                    out.finest("usedmem[" + i + "][0] = " + usedmem[i][0]);
                    // Each process value is parsed as an int and added to the running total.
                    real_mem_used += Integer.parseInt(usedmem[i][0]);
                }
            }
            else
            {
                out.warning("HRSWRUNPERFMEM ERROR :" + target.getErrorString());
            }
            out.finest("total real used mem from process is :: "
                    + real_mem_used);
        }
        else
        {
            out.warning("HRSTORAGE Invalid : ERROR :"
                    + target.getErrorString() + "result = " + result
                    + "real_mem_used = " + real_mem_used);
        }
        if (result != null)
        {
            // A null total leaves realmem at 0, which skips the percentage below and stores 0.
            realmem = Integer.parseInt(result);
        }
        target.releaseResources();

        long memutilization = 0;
        if (realmem > 0)
        {
            // Integer percentage; used 2000000 of total 8000000 gives 25.
            memutilization = (real_mem_used * 100) / realmem;
        }
        // a negative utilization is reported as 100
        if (memutilization < 0)
        {
           memutilization = 100;
        }
        //converting to MB
        real_mem_used = real_mem_used / 1024;
        realmem = realmem / 1024;
        addMemLoadToDB(dataObject, String.valueOf(memutilization),
                String.valueOf(real_mem_used), String.valueOf(realmem), ldevId);
    }

    /**
     * Writes one CPU_LOAD value into cpu_load_table for the row whose pry_key column equals the
     * device id. Update failures are logged and swallowed, so callers never see them.
     */
    private void addCPULoadToDB(DataObject dataObject, String cpuload,
            long ldevId)
    {

        Hashtable keycolumns = new Hashtable();
        // The Hashtable put runs outside the try, so a null pry_key throws NullPointerException to
        // the caller instead of being logged.
        keycolumns.put(pry_key, ldevId);
        Properties rowProps = new Properties();
        rowProps.put("CPU_LOAD", cpuload);

        try
        {
            SANDBUtil.updateRowBasedOnDeviceId(dataObject, keycolumns,
                    cpu_load_table, rowProps);
        }
        catch (Exception exp)
        {
            out.throwing("HostResourceUtil", "addCPUToDB", exp);
        }
    }
    
   /**
    * Writes MEM_LOAD, MEM_USED and REAL_MEM into the same table and key used for CPU_LOAD, so both
    * loads share one row per device.
    */
   private void addMemLoadToDB(DataObject dataObject, String memload,
           String memused, String realmem, long ldevId)
   {

       Hashtable keycolumns = new Hashtable();
       keycolumns.put(pry_key, ldevId);
       Properties rowProps = new Properties();
       rowProps.put("MEM_LOAD", memload);
       rowProps.put("MEM_USED", memused);
       rowProps.put("REAL_MEM", realmem);

       try
       {
           SANDBUtil.updateRowBasedOnDeviceId(dataObject, keycolumns,
                   cpu_load_table, rowProps);
       }
       catch (Exception exp)
       {
           out.throwing(exp);
           out.throwing("HostResourceUtil", "addMemLoadToDB", exp);
       }
   }

    /**
     * Runs mpstat over the open telnet session, parses it with the cpu_in_linux rule and stores
     * the rounded sum of the first %user and %system values. A null response stores nothing, and
     * any parse failure is logged and dropped.
     */
    private void addCPULoadForLinux(DataObject dataObject, CLIMessage msg,
            CLISession session, long ldevId)
    {
        try
        {
            msg.setData("mpstat 1 1");
            CLIMessage response = session.syncSend(msg);
            if (response != null)
            {
                String cpu = response.getData();

                out.finest("Cpu result for linux is : " + cpu);
                LineParser lp = new LineParser();
                lp.init();
                RuleObject robj = new RuleObject();

                robj.setValidRule(cpu_in_linux);
                lp.parseRules(new String[]
                { "cpu_in_linux" }, new RuleObject[]
                { robj });

                // The rule is registered under the same name that is passed here; the two strings
                // must match for parseMessage to find it.
                ParsedResult cpuresult = (ParsedResult) lp.parseMessage(cpu,
                        "cpu_in_linux");
                Hashtable cputable = cpuresult.getTableResult();
                out.finest("Cpu result table for linux is : " + cputable);

                ArrayList userParamValues = (ArrayList) cputable.get("%user");
                ArrayList sysParamValues = (ArrayList) cputable.get("%system");
                // Only the first parsed row is used.
                String userload = (String) userParamValues.get(0);
                String systemload = (String) sysParamValues.get(0);

                // Values are summed as floats and rounded; 3.5 and 1.2 give 4.7, stored as 5.
                int cpuload = Math.round(Float.parseFloat(userload)
                        + Float.parseFloat(systemload));

                addCPULoadToDB(dataObject, String.valueOf(cpuload), ldevId);
            }
        }
        catch (Exception exp)
        {
            out.throwing(exp);
            out.throwing("HostResourceUtil", "addCPULoadForLinux", exp);
        }
    }

    /**
     * Runs vmstat 1 2 and takes the fifth output line as the sample line, storing the sum of its
     * twentieth and twenty-first whitespace-separated fields as CPU load. Shorter output or
     * non-numeric fields throw, and the failure is logged with nothing stored.
     */
    public void addCPULoadForSolaris(DataObject dataObject, CLIMessage msg,
            CLISession session, long ldevId)
    {
        try
        {
            msg.setData("vmstat 1 2");
            CLIMessage response = session.syncSend(msg);
            String cpu = response.getData();
            out.finest("Cpu utilization for Solaris is : " + cpu);
            String[] larr = cpu.split("\n");
            // Fixed positions: line index 4, then fields 19 and 20 after trimming and splitting on
            // runs of whitespace.
            String[] varr = larr[4].trim().split("\\s+");
            long cpuload = Long.parseLong(varr[19]) + Long.parseLong(varr[20]);

            addCPULoadToDB(dataObject, String.valueOf(cpuload), ldevId);
        }
        catch (Exception exp)
        {
            out.throwing("HostResourceUtil", "addCPULoadForAix", exp);
        }
    }
    
    /**
     * Same approach as the Solaris method, reading fields 15 and 16 of the fifth line of vmstat 1
     * 2 output.
     */
    public void addCPULoadForHPUX(DataObject dataObject, CLIMessage msg,
            CLISession session, long ldevId)
    {
        try
        {
            msg.setData("vmstat 1 2");
            CLIMessage response = session.syncSend(msg);
            String cpu = response.getData();
            out.finest("Cpu utilization for HPUX is : " + cpu);
            String[] larr = cpu.split("\n");
            String[] varr = larr[4].trim().split("\\s+");
            long cpuload = Long.parseLong(varr[15]) + Long.parseLong(varr[16]);

            addCPULoadToDB(dataObject, String.valueOf(cpuload), ldevId);
        }
        catch (Exception exp)
        {
            out.throwing("HostResourceUtil", "addCPULoadForHPUX", exp);
        }
    }

    /**
     * Entry point that picks the collection path from the managed-object properties. HRAGENT
     * "true" takes the SNMP path; otherwise TELNET "true" opens a telnet session and dispatches on
     * the OS prefix. When neither flag is "true" nothing is collected. Exceptions on the telnet
     * path are logged rather than thrown, and the session is closed in finally.
     */
    public void populateHostResourceDetails(DataObject dataObject,
            Properties moProps, long deviceId) throws Exception
    {
        String hragent = (String) moProps.get("HRAGENT"); // No I18N
        String telnet = (String) moProps.get("TELNET"); // No I18N
        // The HRAGENT check comes first, so a device with both flags set is polled only by SNMP.
        if (hragent != null && hragent.equals("true")) // No I18N
        {
            out.finest("[ HostResourceUtil ][ populateHostResourceUtil ]"
                    + "Host mo props is : " + moProps);

            String timeout = moProps.getProperty("timeout");
            // A missing or blank timeout is set to "6" on the managed object in topology, and
            // moProps is replaced with the updated object's properties so the SNMP targets see the
            // new value.
            if ((timeout == null) || (timeout.trim().equals("")) ) {
                timeout = "6";
                TopoAPI topoApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
                moProps.getProperty("name");
                // If the object cannot be checked out, moProps keeps its original value without a
                // timeout.
                ManagedObject obj = topoApi.checkOut(moProps.getProperty("name"));
                if(obj != null){
                    obj.setUserProperty("timeout", timeout);
                    topoApi.updateObject(obj,true,true);
                    moProps = obj.getProperties();
                }
            }

            // Disk, CPU and memory each build and release their own SNMP target from the same
            // properties.
            addDiskSpaceThroughSNMP(dataObject, moProps, deviceId);

            addCPULoadThroughSNMP(dataObject, moProps, deviceId);

            addMemLoadThroughSNMP(dataObject, moProps, deviceId);

            // Existing HostDeviceTable rows for the device are deleted before the fresh rows are
            // added to the DataObject, so each poll replaces the device list.
            deleteDeviceTableRow(dataObject, deviceId);
            addDeviceTableThroughSNMP(dataObject, moProps, deviceId);
        }
        else if (telnet != null && telnet.equals("true"))
        {
            CLIMessage msg = null;
            CLISession session = null;
            String cmdprompt = moProps.getProperty("cmdprompt");
            // Used both as the login timeout and as each message's request timeout, in the same
            // units for both setters.
            int timeout = 30000;
            out.finest("Host Resource Util :: Time Out Value :: "+timeout);
            // Telnet always goes to port 23 of the ipAddress property.
            int cliPort = 23;
            try
            {

                TelnetProtocolOptionsImpl telnetOpts = new TelnetProtocolOptionsImpl();
                telnetOpts.setLoginTimeout(timeout);
                telnetOpts.setRemoteHost((String)moProps.get("ipAddress")); 
                telnetOpts.setRemotePort(cliPort);
                telnetOpts.setPrompt(cmdprompt);

                try
                {
                    out.finest("TelNet Props Prints ::: "+"timeout "+timeout+" IPAddress "+(String)moProps.get("ipAddress")+" CliPort "+cliPort+" cmdprompt "+cmdprompt);
                }catch(Exception e)
                {
                    out.info("[HostResourceUtil :: Exception while encrypting credentials " + e.getMessage());
                }

                // open may throw; the catch below logs it and the finally still closes the session
                // if it was created.
                session = new CLISession(telnetOpts);
                session.open();

                // One message object is reused for every command; each collector sets its own
                // command text with setData before sending.
                msg = new CLIMessage("");
                msg.setCLIPrompt(cmdprompt);
                msg.setRequestTimeout(timeout);
                msg.setPromptEcho(false);
                msg.setCommandEcho(false);

                String os = (String) moProps.get("OS"); // No I18N
                // The OS property is lowercased and matched by prefix, so "Linux 2.6" and "linux"
                // both take the Linux branch.
                os = os.toLowerCase();
                if (os.startsWith("linux"))
                {

                    addDiskSpaceDataOfLinux(dataObject, msg, session, deviceId,
                            deviceId);
                    addCPULoadForLinux(dataObject, msg, session, deviceId);

                    addMemLoadForLinux(dataObject, msg, session, deviceId);

                }
                else if (os.startsWith("aix")) // No I18N
                {

                    // The AIX disk collector turns on partial responses on the shared message, and
                    // that setting stays on for the three AIX commands that follow.
                    addDiskSpaceDataOfAix(dataObject, msg, session, deviceId,
                            deviceId);
                    addIndividualCPULoadForAix(dataObject, msg, session, deviceId);

                    addMemLoadForAix(dataObject, msg, session, deviceId);

                    addDiskIOForAix(dataObject, msg, session, deviceId);

                }
                else if (os.startsWith("solaris") || os.startsWith("sun"))// No I18N
                {

                    addDiskSpaceDataOfSolaris(dataObject, msg, session, deviceId,
                            deviceId);
                    addCPULoadForSolaris(dataObject, msg, session, deviceId);

                }
                else if (os.startsWith("hp"))// No I18N
                {

                    addDiskSpaceDataOfHPUX(dataObject, msg, session, deviceId,
                            deviceId);
                    addMemLoadForHPUX(dataObject, msg, session, deviceId);
                    addCPULoadForHPUX(dataObject, msg, session, deviceId);

                }

            }
            catch (Exception exp)
            {
                out.warning("Exception while trying to connect :: "
                        + exp.getMessage());
                out.throwing("HostResourceUtil", "populateHostResourceDetails",
                        exp);
            }
            finally
            {
                // The session is null only if the constructor or earlier setup threw; close
                // failures are logged and not rethrown.
                if (session!=null) {
                    try {
                        session.close();
                    }
                    catch(Exception ex) {
                        out.warning("Exception while trying to close CLISession");
                        out.throwing(ex);
                    }
                }
            }
        }

    }

    /**
     * Reads device type, description and status through SNMP and adds one HostDeviceTable row per
     * device to the DataObject. Type codes are mapped to labels by substring match and status
     * codes 1 to 5 to words, with anything else stored as an empty status.
     */
    private void addDeviceTableThroughSNMP(DataObject dataObject,
            Properties moProps, long deviceId)
    {
        SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
        String[] oids =
        { HRDEVICETYPE, HRDEVICEDESCR, HRDEVICESTATUS };
        target.setObjectIDList(oids);
        SnmpVarBind[][] result = target.snmpGetAllVariableBindings();

        // Rows with missing cells are realigned across the three columns before indexing; the
        // target is released before the null check, which reads getErrorString afterwards.
        result = SnmpUtil.rearrangeVarBindTableForHoles(result, oids, 0);
        target.releaseResources();
        if (result == null)
        {
            out.warning("[ HostResourceUtil ][ addDeviceTableThroughSNMP ]"
                    + target.getErrorString());
            return;
        }

        // Each row is read as three cells at indexes 0, 1 and 2.
        for (int i = 0; i < result.length; i++)
        {
            String hrdevicetype = result[i][0].getVariable().toString();
            String hrdevicedescr = result[i][1].getVariable().toString();
            String hrdevicestatus = result[i][2].getVariable().toString();
            out.finest("hrdevicetype :: " + hrdevicetype);
            out.finest("hrdevicedescr :: " + hrdevicedescr);
            out.finest("hrdevicestatus :: " + hrdevicestatus);

            try
            {
                Row row = new Row("HostDeviceTable");
                row.set("DEVICE_ID", deviceId);
                // DEVICETABLE_ID is the row position as text, so it counts from "0" in each poll.
                row.set("DEVICETABLE_ID", String.valueOf(i));
                String[][] oid_value =
                {
                { "25.3.1.1", "25.3.1.2", "25.3.1.3", "25.3.1.4", "25.3.1.5",
                        "25.3.1.6", "25.3.1.10", "25.3.1.11", "25.3.1.12",
                        "25.3.1.13", "25.3.1.14", "25.3.1.15", "25.3.1.16",
                        "25.3.1.17", "25.3.1.18", "25.3.1.19", "25.3.1.20",
                        "25.3.1.21" }, // No I18N
                { "OTHER", "Unknown", "Processor", "Network", "Printer",
                        "Disk Storage", "Video", "Audio", "Coprocessor",
                        "Keyboard", "Modem", "Parallel Port", "Pointing",
                        "Serial Port", "Tape", "Clock", "Volatile memory",
                        "Non Volatile memory" }, // No I18N
                };

                for (int x = 0; x < oid_value[0].length; x++)
                {
                    if (hrdevicetype.indexOf(oid_value[0][x]) != -1) // No I18N
                    {
                        row.set("TYPE", oid_value[1][x]);
                    }
                }
                row.set("DESCR", hrdevicedescr);

                // Status is compared as text; "2" gives "running" and "7" gives an empty string.
                if (hrdevicestatus.equals("1")) // No I18N
                {
                    row.set("STATUS", "unknown");
                }
                else if (hrdevicestatus.equals("2")) // No I18N
                {
                    row.set("STATUS", "running");
                }
                else if (hrdevicestatus.equals("3")) // No I18N
                {
                    row.set("STATUS", "warning");
                }
                else if (hrdevicestatus.equals("4")) // No I18N
                {
                    row.set("STATUS", "testing");
                }
                else if (hrdevicestatus.equals("5")) // No I18N
                {
                    row.set("STATUS", "down");
                }
                else
                {
                    row.set("STATUS", "");
                }

                // Rows only enter the DataObject; persisting them is left to whoever commits the
                // DataObject.
                dataObject.addRow(row);

            }
            catch (Exception exp)
            {
                out.throwing("HostResourceUtil", "addDeviceTableThroughSNMP",
                        exp);
            }

        }

    }

    /**
     * Removes every HostDeviceTable row for the device straight through SANDBUtil; failures are
     * logged at finest level only.
     */
    private void deleteDeviceTableRow(DataObject dataObject, long deviceId)
    {
        try
        {
            SANDBUtil.deleteRow("HostDeviceTable", "DEVICE_ID", new Long(
                    deviceId));
        }
        catch (Exception exp)
        {
            out.finest(exp.getMessage());
        }
    }

    /**
     * Reads the storage table through SNMP and records total and used bytes per storage
     * description. When the device has no DiskUtilization row, rows are added directly; otherwise
     * the figures are collected by description and reconciled by updateDiskSpaceData. A null table
     * logs the target error and changes nothing.
     */
    private void addDiskSpaceThroughSNMP(DataObject dataObject,Properties moProps, long deviceId)
    {
    	out.info("[HostResourceUtil addDiskSpaceThroughSNMP] Inside addDiskSpaceThroughSNMP method.... ");
        String[] oidd =
        { HRSTORAGEUSED, HRSTORAGESIZE, HRSTORAGETYPE, HRSTORAGEDESCR,
                HRSTORAGEALLOCATIONUNITS };

        SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
        target.setObjectIDList(oidd);

        boolean update = false;
        ArrayList newFileSys = new ArrayList();
        Hashtable fileSysInfo = new Hashtable(); 
        
        // Cells are requested in the order of oidd, so result positions 0 to 4 are used, size,
        // type, description and allocation units.
        SnmpVarBind[][] resultInfoTable = SnmpUtil.getAllTableCells(HRSTORAGETABLE, oidd, target);

        if (resultInfoTable != null)
        {
            try {
                // The delete runs before the existence check below, and a failing delete is logged
                // without stopping the poll.
                SANDBUtil.deleteDiskUtilizationTableRow(deviceId);
            }
            catch(Exception exp) {
                out.throwing("HostResourceUtil", "addDiskSpaceThroughSNMP", exp);
            }
                
            // A non-null DEVICE_ID cell means the device already has disk rows, which selects
            // update mode.
            Object updateRow = SANDBUtil.getCellValueFromDeviceId(deviceId, 
                    "DiskUtilization", "DEVICE_ID", "DEVICE_ID");
            
            if(updateRow != null) {
                update = true;
            }
        	
            for (int resultInfoTableIdx = 0; resultInfoTableIdx < resultInfoTable.length; resultInfoTableIdx++)
            {
                
                String[] result = null;
                
                SnmpVarBind[] varBindArr =  resultInfoTable[resultInfoTableIdx];
                SnmpVar[] resultInfoVarArr = SnmpUtil.getVariablesFromVarBinds(varBindArr);
                if (resultInfoVarArr != null)
                {
                    // Used and size reported as "Not Available" become "-1" so they can be carried
                    // as a sentinel through the byte calculation.
                    result = SnmpUtil.processResponse(resultInfoVarArr);
                    if (result[0].equals("Not Available")) { // No I18N
                    	result[0] = "-1"; // No I18N
                    }
                    if(result[1].equals("Not Available")) { // No I18N
                    	result[1] = "-1"; // No I18N
                    }
                    
                    String storageType = result[2];

                    // Values are read as unsigned 32-bit numbers through
                    // getByteProcessedLongValue; the -1 sentinel skips that conversion.
                    long storageUsed = !(result[0].equals("-1")) ? getByteProcessedLongValue(result[0]) : 
                        -1;
                    long storageSize = !(result[1].equals("-1")) ? getByteProcessedLongValue(result[1]) : 
                        -1;
                    String storageDescr = result[3];
                    long allocationUnits = getByteProcessedLongValue(result[4]);
                    // Bytes are units times allocation units; 1000 used units of 4096 give 4096000
                    // bytes, and a -1 sentinel is stored as -1.
                    Double storageUsedInBytes = storageUsed != -1 ? new Double(storageUsed
                            * allocationUnits).doubleValue() : -1;
                    Double totalStorageInBytes = storageSize != -1 ? new Double(storageSize
                            * allocationUnits).doubleValue() : -1;
                    
                    try
                    {
                        // Direct insert on the first poll for the device; otherwise the
                        // description and its figures are queued for updateDiskSpaceData.
                        if (!update) {
                            SANDBUtil.addDiskUtilizationTableRow(dataObject, deviceId, storageDescr, 
                                    new Long(totalStorageInBytes.longValue()),
                                    new Long(storageUsedInBytes.longValue()));
                        } 
                        else {
                            // Descriptions key the map, so two storage rows with the same
                            // description keep only the later figures.
                            newFileSys.add(storageDescr);
                            
                            Properties props = new Properties();
                            props.put("total", new Long(totalStorageInBytes.longValue()));
                            props.put("used", new Long(storageUsedInBytes.longValue()));
                            
                            fileSysInfo.put(storageDescr, props);
                        }
                        
                    }
                    catch (Exception exp)
                    {
                        out.throwing("HostResourceUtil", "addDiskSpaceThroughSNMP", exp);
                    }
                }
            }
            // Released before reconciliation, which uses only the collected maps and the database.
            target.releaseResources();
            
            if(update) {
                try {
                    updateDiskSpaceData(dataObject, deviceId, newFileSys, fileSysInfo);
                }
                catch(Exception ex) {
                    out.warning("[ HostResourceUtil - addDiskSpaceThroughSNMP ] "
                            + "Exception whil trying to update fileSystem.");
                }
            }
        }
        else
        {
            out.warning("[ HostResourceUtil --> addDiskSpaceThroughSNMP ]"
                    + target.getErrorString());
            target.releaseResources();
        }
    }

   
    /**
     * Runs df on AIX, parses it with the df_in_aix rule, converts block counts to bytes and stores
     * total and used space per file system. Used space is derived as total minus free, and rows
     * are inserted on the first poll or reconciled through updateDiskSpaceData later.
     */
    private void addDiskSpaceDataOfAix(DataObject dataObject, CLIMessage msg,
            CLISession session, long deviceId, long ldevId)
    {
        try
        {
            // This setting stays on the shared message for every later command sent with it.
            msg.setPartialResponse(true);
            msg.setData("df");
            CLIMessage response = session.syncSend(msg);

            String disk = response.getData();
            // The same trailing text is appended to the df output in all four df collectors before
            // parsing.
            disk = disk + "---TEST-OPSTOR------";
            LineParser lp = new LineParser();
            lp.init();
            RuleObject robj = new RuleObject();

            robj.setValidRule(df_in_aix);
            lp.parseRules(new String[]
            { "df_in_aix" }, new RuleObject[]
            { robj });

            out.finest("df result in AIX is : " + disk);
            ParsedResult result = (ParsedResult) lp.parseMessage(disk,
                    "df_in_aix");
            Hashtable table = result.getTableResult();

            out.finest("df result table in AIX : " + table);

            // FileSystem
            String[] fileSysName = null;
            ArrayList fileSysParamValues = (ArrayList) table.get("FileSystem");
            if (fileSysParamValues != null)
            {
                int fileSysSize = fileSysParamValues.size();
                fileSysName = new String[fileSysSize];
                for (int k = 0; k < fileSysParamValues.size(); k++)
                {
                    String temp = (String) fileSysParamValues.get(k);
                    fileSysName[k] = new String(temp);
                }
            }

            // size
            Long[] totaldisksp = null;
            ArrayList totalParamValues = (ArrayList) table.get("Size");
            if (totalParamValues != null)
            {
                int totalSize = totalParamValues.size();
                totaldisksp = new Long[totalSize];
                for (int k = 0; k < totalParamValues.size(); k++)
                {
                    long temp = getLongFromString((String) totalParamValues
                            .get(k));
                    // Sizes are multiplied by 512; a Size of 2097152 becomes 1073741824 bytes.
                    // Unparsable text counts as 0 through getLongFromString.
                    totaldisksp[k] = new Long((temp * 512));
                }

            }

            // used
            Long[] useddisksp = null;
            ArrayList usedParamValues = (ArrayList) table.get("Free");
            if (usedParamValues != null)
            {
                int usedSize = usedParamValues.size();
                useddisksp = new Long[usedSize];
                for (int k = 0; k < usedParamValues.size(); k++)
                {
                    long temp = getLongFromString((String) usedParamValues
                            .get(k));
                    // Used is total minus free times 512; with a Size of 2097152 and Free of
                    // 1048576 it is 1073741824 - 536870912 = 536870912.
                    useddisksp[k] = new Long((totaldisksp[k].longValue() - (temp * 512)));
                }
            }
            
            // add rows the first time, otherwise update the existing ones
            Object updateRow = SANDBUtil.getCellValueFromDeviceId(ldevId, 
                    "DiskUtilization", "DEVICE_ID", "DEVICE_ID");
            
            // No existing DiskUtilization cell for the device means the first poll, so rows are
            // inserted directly.
            if(updateRow == null) {
                // The loop length comes from the free column, and each index also reads the name
                // and size arrays.
                for (int i = 0; i < useddisksp.length; i++)
                {
                    SANDBUtil.addDiskUtilizationTableRow(dataObject, deviceId,
                            fileSysName[i], totaldisksp[i], useddisksp[i]);
                }
            }
            else {
                // Update mode collects names and figures keyed by file-system name for
                // updateDiskSpaceData to diff against the cached keys.
                ArrayList newFileSys = new ArrayList();
                Hashtable fileSysInfo = new Hashtable(); 
                
                for (int i = 0; i < useddisksp.length; i++)
                {
                    newFileSys.add(fileSysName[i]);
                    
                    Properties props = new Properties();
                    props.put("total", totaldisksp[i]);
                    props.put("used", useddisksp[i]);
                    
                    fileSysInfo.put(fileSysName[i], props);
                }
                
                try {
                    updateDiskSpaceData(dataObject, ldevId, newFileSys, fileSysInfo);
                }
                catch(Exception ex) {
                    out.warning("[ HostResourceUtil - addDiskSpaceDataOfAix ] "
                            + "Exception while trying to update fileSystem.");
                    out.throwing(ex);
                }
            }
        }
        catch (Exception exp)
        {
            out.throwing("HostResourceUtil", "addDiskSpaceDataOfAix", exp);
        }

    }
    
    /**
     * Runs df with a block size of 1, so the parsed Size and Used columns are already bytes and
     * are stored unscaled. Rows are inserted on the first poll or reconciled through
     * updateDiskSpaceData on later ones.
     */
    private void addDiskSpaceDataOfLinux(DataObject dataObject, CLIMessage msg,
            CLISession session, long deviceId, long ldevId)
    {
        try
        {
            msg.setData("df --block-size=1"); // No I18N
            
            CLIMessage response = session.syncSend(msg);
            
            String disk = response.getData();
            disk = disk + "---TEST-OPSTOR------";

            LineParser lp = new LineParser();
            lp.init();

            RuleObject robj = new RuleObject();
            robj.setValidRule(df_in_linux);

            lp.parseRules(new String[]
            { "df_in_linux" }, new RuleObject[]
            { robj });
            
            out.finest("df result in Linux is : " + disk);
            ParsedResult result = (ParsedResult) lp.parseMessage(disk, "df_in_linux");
            Hashtable table = result.getTableResult();
            out.finest("df result table in linux is : " + table);
            // FileSystem
            String[] fileSysName = null;
            ArrayList fileSysParamValues = (ArrayList) table.get("FileSystem");
            if (fileSysParamValues != null)
            {
                int fileSysSize = fileSysParamValues.size();
                fileSysName = new String[fileSysSize];
                for (int k = 0; k < fileSysParamValues.size(); k++)
                {                   
                    fileSysName[k] = (String) fileSysParamValues.get(k);
                }
            }

            // size
            Long[] totaldisksp = null;
            ArrayList totalParamValues = (ArrayList) table.get("Size");
            if (totalParamValues != null)
            {
                int totalSize = totalParamValues.size();
                totaldisksp = new Long[totalSize];
                for (int k = 0; k < totalParamValues.size(); k++)
                {
                    long temp = getLongFromString((String) totalParamValues.get(k));
                    // getLongFromString turns blank or non-numeric cells into 0 instead of failing
                    // the whole parse.
                    totaldisksp[k] = new Long(temp);
                }
            }

            // used
            Long[] useddisksp = null;
            ArrayList usedParamValues = (ArrayList) table.get("Used");
            if (usedParamValues != null)
            {
                int usedSize = usedParamValues.size();
                useddisksp = new Long[usedSize];
                for (int k = 0; k < usedParamValues.size(); k++)
                {
                    long temp = getLongFromString((String) usedParamValues.get(k));
                    useddisksp[k] = new Long(temp);
                }
            }
            
            // add rows the first time, otherwise update the existing ones
            Object updateRow = SANDBUtil.getCellValueFromDeviceId(ldevId, 
                    "DiskUtilization", "DEVICE_ID", "DEVICE_ID");
            
            // The existence check uses ldevId while the insert uses deviceId; the caller passes
            // the same value for both.
            if(updateRow == null) {
                for (int i = 0; i < useddisksp.length; i++)
                {
                    SANDBUtil.addDiskUtilizationTableRow(dataObject, deviceId,
                            fileSysName[i], totaldisksp[i], useddisksp[i]);
                    out.info("DiskUtilization entry added.");
                }
            }
            else {
                ArrayList newFileSys = new ArrayList();
                Hashtable fileSysInfo = new Hashtable(); 
                
                for (int i = 0; i < useddisksp.length; i++)
                {
                    newFileSys.add(fileSysName[i]);
                    
                    Properties props = new Properties();
                    props.put("total", totaldisksp[i]);
                    props.put("used", useddisksp[i]);
                    
                    fileSysInfo.put(fileSysName[i], props);
                }
                
                try {
                    updateDiskSpaceData(dataObject, ldevId, newFileSys, fileSysInfo);
                }
                catch(Exception ex) {
                    out.warning("[ HostResourceUtil - addDiskSpaceDataOfLinux ] "
                            + "Exception while trying to update fileSystem.");
                    out.throwing(ex);
                }
            }

        }
        catch (Exception exp)
        {
            out.throwing("HostResourceUtil", "addDiskSpaceDataOfLinux", exp);
        }
    }

    /**
     * Runs df for ufs file systems in kilobytes, parses it with the df_in_solaris rule and stores
     * byte figures per file system. Unlike the Linux and AIX versions it uses Long.parseLong, so
     * one non-numeric cell aborts the whole method and is logged.
     */
    private void addDiskSpaceDataOfSolaris(DataObject dataObject,
            CLIMessage msg, CLISession session, long deviceId, long ldevId)
    {
        try
        {
            msg.setData("df -F ufs -k");
            CLIMessage response = session.syncSend(msg);
            String disk = response.getData();
            disk = disk + "---TEST-OPSTOR------";

            LineParser lp = new LineParser();
            lp.init();
            RuleObject robj = new RuleObject();

            robj.setValidRule(df_in_solaris);
            lp.parseRules(new String[]
            { "df_in_solaris" }, new RuleObject[]
            { robj });

            out.finest("df result in solaris is : " + disk);
            ParsedResult result = (ParsedResult) lp.parseMessage(disk,
                    "df_in_solaris");
            Hashtable table = result.getTableResult();

            out.finest("df result table in solaris is : " + table);
            // FileSystem
            String[] fileSysName = null;
            ArrayList fileSysParamValues = (ArrayList) table.get("FileSystem");
            if (fileSysParamValues != null)
            {
                int fileSysSize = fileSysParamValues.size();
                fileSysName = new String[fileSysSize];
                for (int k = 0; k < fileSysParamValues.size(); k++)
                {                   
                    fileSysName[k] = (String) fileSysParamValues.get(k);
                }
            }

            // size
            Long[] totaldisksp = null;
            ArrayList totalParamValues = (ArrayList) table.get("Size");
            if (totalParamValues != null)
            {
                int totalSize = totalParamValues.size();
                totaldisksp = new Long[totalSize];
                for (int k = 0; k < totalParamValues.size(); k++)
                {
                    // converting the units to bytes

                    long temp = Long.parseLong((String) totalParamValues.get(k));
                    // Multiplying kilobytes by 1024 gives bytes; 2048 becomes 2097152.
                    temp = temp * 1024;
                    totaldisksp[k] = new Long(temp);
                }
            }

            // used
            Long[] useddisksp = null;
            ArrayList usedParamValues = (ArrayList) table.get("used");
            if (usedParamValues != null)
            {
                int usedSize = usedParamValues.size();
                useddisksp = new Long[usedSize];
                for (int k = 0; k < usedParamValues.size(); k++)
                {
                    // converting the units to bytes
                    long temp = Long.parseLong((String) usedParamValues.get(k));
                    temp = temp * 1024;
                    useddisksp[k] = new Long(temp);
                }
            }
            
            // add rows the first time, otherwise update the existing ones
            Object updateRow = SANDBUtil.getCellValueFromDeviceId(ldevId, 
                    "DiskUtilization", "DEVICE_ID", "DEVICE_ID");
            
            // First-poll inserts versus later reconciliation, decided the same way as in the other
            // df collectors.
            if(updateRow == null) {
                for (int i = 0; i < useddisksp.length; i++)
                {
                    SANDBUtil.addDiskUtilizationTableRow(dataObject, deviceId,
                            fileSysName[i], totaldisksp[i], useddisksp[i]);
                }
            }
            else {
                ArrayList newFileSys = new ArrayList();
                Hashtable fileSysInfo = new Hashtable(); 
                
                for (int i = 0; i < useddisksp.length; i++)
                {
                    newFileSys.add(fileSysName[i]);
                    
                    Properties props = new Properties();
                    props.put("total", totaldisksp[i]);
                    props.put("used", useddisksp[i]);
                    
                    fileSysInfo.put(fileSysName[i], props);
                }
                
                try {
                    updateDiskSpaceData(dataObject, ldevId, newFileSys, fileSysInfo);
                }
                catch(Exception ex) {
                    out.warning("[ HostResourceUtil - addDiskSpaceDataOfSolaris ] "
                            + "Exception while trying to update fileSystem.");
                    out.throwing(ex);
                }
            }

        }
        catch (Exception exp)
        {
            out.throwing("HostResourceUtil", "addDiskSpaceDataOfSolaris", exp);
        }
    }

    /**
     * Runs bdf on HP-UX, normalises its text so the df_in_hpux rule can match the header, rejoins
     * wrapped lines and stores total and used bytes per file system. Used space is derived as
     * total minus available, both scaled from kilobytes.
     */
    private void addDiskSpaceDataOfHPUX(DataObject dataObject, CLIMessage msg,
            CLISession session, long deviceId, long ldevId)
    {
        try
        { 
            msg.setData("bdf");
            CLIMessage response = session.syncSend(msg);
            String output = response.getData();

            // Dollar and greater-than characters are removed from the whole output before any
            // header matching.
            output = output.replaceAll("\\$", "");
            output = output.replaceAll("\\>", "");
            // Multi-word and percent headers become single words, since the rule splits columns on
            // single spaces.
            output = output.replaceAll("Mounted on", "Mounted-on");
            output = output.replaceAll("%used", "used_per");
            // Rejoins lines where a long file-system name sits on a line of its own above its
            // figures.
            String disk = getProperLines(output);

            disk = disk + "---TEST-OPSTOR------";
            LineParser lp = new LineParser();
            lp.init();
            RuleObject robj = new RuleObject();
            robj.setValidRule(df_in_hpux);
            lp.parseRules(new String[]
            { "df_in_hpux" }, new RuleObject[]
            { robj });

            out.finest("df result in HPUX is : " + disk);            
            ParsedResult result = (ParsedResult) lp.parseMessage(disk,
                    "df_in_hpux");
            Hashtable table = result.getTableResult();
            
            out.finest("df result table in HPUX : " + table);

            // File System
            String[] fileSysName = null;
            ArrayList fileSysParamValues = (ArrayList) table.get("FileSystem");
            if (fileSysParamValues != null)
            {
                int fileSysSize = fileSysParamValues.size();
                fileSysName = new String[fileSysSize];
                for (int k = 0; k < fileSysParamValues.size(); k++)
                {
                    String temp = (String) fileSysParamValues.get(k);
                    fileSysName[k] = new String(temp);
                }
            }

            // Size
            Long[] totaldisksp = null;
            ArrayList totalParamValues = (ArrayList) table.get("Size");
            if (totalParamValues != null)
            {
                int totalSize = totalParamValues.size();
                totaldisksp = new Long[totalSize];
                for (int k = 0; k < totalParamValues.size(); k++)
                {
                    // converting the units to bytes
                    long temp = Long.parseLong((String) totalParamValues
                            .get(k));
                    totaldisksp[k] = new Long((temp * 1024));
                }
            }

            // Available Space
            Long[] useddisksp = null;
            ArrayList availParamValues = (ArrayList) table.get("avail");
            if (availParamValues != null)
            {
                int availSize = availParamValues.size();
                useddisksp = new Long[availSize];
                for (int k = 0; k < availParamValues.size(); k++)
                {
                    // converting the units to bytes
                    long temp = Long.parseLong((String) availParamValues.get(k));
                    temp = temp * 1024;
                    // Used is total minus available; a Size of 1000 and avail of 400 give 1024000
                    // - 409600 = 614400 bytes.
                    useddisksp[k] = new Long(totaldisksp[k].longValue() - temp);
                }
            }
            
            // add rows the first time, otherwise update the existing ones
            Object updateRow = SANDBUtil.getCellValueFromDeviceId(ldevId, 
                    "DiskUtilization", "DEVICE_ID", "DEVICE_ID");
            
            // First-poll inserts versus later reconciliation, decided the same way as in the other
            // df collectors.
            if(updateRow == null) {
                for (int i = 0; i < useddisksp.length; i++)
                {
                    SANDBUtil.addDiskUtilizationTableRow(dataObject, deviceId,
                            fileSysName[i], totaldisksp[i], useddisksp[i]);
                }
            }
            else {
                ArrayList newFileSys = new ArrayList();
                Hashtable fileSysInfo = new Hashtable(); 
                
                for (int i = 0; i < useddisksp.length; i++)
                {
                    newFileSys.add(fileSysName[i]);
                    
                    Properties props = new Properties();
                    props.put("total", totaldisksp[i]);
                    props.put("used", useddisksp[i]);
                    
                    fileSysInfo.put(fileSysName[i], props);
                }
                
                try {
                    updateDiskSpaceData(dataObject, ldevId, newFileSys, fileSysInfo);
                }
                catch(Exception ex) {
                    out.warning("[ HostResourceUtil - addDiskSpaceDataOfHPUX ] "
                            + "Exception while trying to update fileSystem.");
                    out.throwing(ex);
                }
            }
        }
        catch (Exception exp)
        {
            out.throwing(exp);
            out.throwing("HostResourceUtil", "addDiskSpaceDataOfHPUX", exp);
        }
    }

    /**
     * Runs sar for every processor and stores a comma-led list of per-processor load sums. The
     * block starts at the third line containing a colon and ends before the next line containing a
     * dash; the first line of the block carries an extra leading field, so its sums use fields 2
     * and 3 and later lines use 1 and 2.
     */
    private void addIndividualCPULoadForAix(DataObject dataObject, CLIMessage msg, CLISession session, long ldevId)
    {
        try
        {
            msg.setData("sar -u -P ALL 1 2");
            CLIMessage response = session.syncSend(msg);
            String cpu = response.getData();
            out.finest("Individual Cpu utilization for AIX is : " +cpu);
            String[] larr = cpu.split("\n");

            int x = 0;
            int startmatch = 0;
            // If fewer than three lines contain a colon, startmatch stays 0 and the block starts
            // at the first line.
            for(int i = 0; i<larr.length; i++)
            {
                if(larr[i].indexOf(":") != -1)
                {
                    x += 1;
                }
                if(x == 3)
                {
                    startmatch = i;
                    break;
                }
            }
            int endmatch = 0;
            // If no later line contains a dash, endmatch stays 0, the loop below does not run and
            // an empty string is stored.
            for(int i= startmatch+1;i<larr.length;i++)
            {
                if(larr[i].indexOf("-") != -1)
                {
                    endmatch = i;
                    break;
                }
            }

            String concatcpu = "";
            for(int i = startmatch; i<endmatch; i++)
            {
                String[] varr = larr[i].trim().split("\\s+");
                for(int p=0;p<varr.length ; p++)
                    out.finest("ind cpu load for aix varr ["+p+"] "+varr[p]);
                long cpuload = 0 ;
                // Tokens "12:00:01 0 5 3 0 92" give 5 + 3 = 8 for the first line, while a
                // following line "1 4 2 0 94" gives 4 + 2 = 6.
                if(i == startmatch)
                    cpuload = Long.parseLong(varr[2]) + Long.parseLong(varr[3]);
                else
                    cpuload = Long.parseLong(varr[1]) + Long.parseLong(varr[2]);
                // Two lines yielding 8 and 6 store ",8,6", the same comma-led form as the SNMP
                // per-processor list.
                concatcpu = concatcpu + "," + cpuload;
                out.finest("individual cpu ["+i+"] load for aix is .... "+concatcpu);
            }
            addCPULoadToDB(dataObject, concatcpu, ldevId);
        }
        catch(Exception exp)
        {
            out.throwing("HostResourceUtil", "addIndividualCPULoadForAix", exp);
        }
    }

    /**
     * Runs vmstat 1 2 on AIX and takes the last line with exactly 17 fields as the sample. The
     * third and fourth fields are treated as active and free pages, giving the percentage and the
     * MB figures that addMemLoadToDB stores.
     */
    private void addMemLoadForAix(DataObject dataObject, CLIMessage msg, CLISession session, long ldevId)
    {
        try
        {
            msg.setData("vmstat 1 2");
            CLIMessage response = session.syncSend(msg);
            String mem = response.getData();
            out.finest("Memory utilization vmstat output for AIX is : " +mem);
            String[] larr = mem.split("\n");
            // Scanning from the bottom picks the later sample line; when no line has 17 fields
            // nothing is stored.
            int lineNumber = getLineNumberToModel(larr,17);
            if(lineNumber !=-1){
                out.finest("Memory utilization vmstat output Line taken for modeling AIX is : " +larr[lineNumber]);
                String[] varr = larr[lineNumber].trim().split("\\s+");//No I18N
                for(int p = 0;p<varr.length; p++)
                    out.finest("mem load for aix varr ["+p+"] "+varr[p]);
                long avm = getLongFromString(varr[2]);
                out.finest("memeory utilization for aix - avm : "+avm);
                long freem = getLongFromString(varr[3]);
                out.finest("memeory utilization for aix - freem : "+freem);
                // Integer percentage of active over active plus free; 300000 and 100000 give 75.
                // Two zero values throw and are logged by the catch.
                long memload =  Math.round( (avm * 100)/(avm + freem) );
                // Memory utilization result avm Active virtual pages in use(changed) 4096 bytes per page & freem - freed pages 
                // have conveted to proper unit using 4 and 1024
                avm = (avm * 4)/1024;
                freem = (freem * 4)/1024;
                // Pages times 4 divided by 1024; 300000 and 100000 become 1171 and 390, so 1561 is
                // stored as the total.
                long totalm = avm + freem;
                out.finest("memory utilization for aix is : " + memload);
                addMemLoadToDB(dataObject, String.valueOf(memload), String.valueOf(avm) , String.valueOf(totalm) , ldevId);
            }
            else {
                out.finest("The given Condition is not satisfied LineNumber -1 for vmstat cmd for AIX");
            }
        }
        catch(Exception exp)
        {
            out.throwing("HostResourceUtil", "addMemLoadForAix", exp);
        }
    }
    
    /**
     * HP-UX version of the vmstat memory calculation: the last line with exactly 18 fields is
     * used, reading its fourth and fifth fields instead of the third and fourth.
     */
    private void addMemLoadForHPUX(DataObject dataObject, CLIMessage msg, CLISession session, long ldevId)
    {
        try
        {
            msg.setData("vmstat 1 2");
            CLIMessage response = session.syncSend(msg);
            String mem = response.getData();
            out.info("Memory utilization vmstat output for HP-UX is : " +mem);
            String[] larr = mem.split("\n");
            // 18 fields here against 17 for AIX; the field count is what identifies the sample
            // line.
            int lineNumber = getLineNumberToModel(larr,18);
            if(lineNumber !=-1){
                out.finest("Memory utilization vmstat output Line taken for modeling HP-UX is : " +larr[lineNumber]);
                String[] varr = larr[lineNumber].trim().split("\\s+");//No I18N
                for(int p = 0;p<varr.length; p++)
                    out.info("mem load for HP-UX varr ["+p+"] "+varr[p]);
                long avm = getLongFromString(varr[3]);
                out.info("memeory utilization for HP-UX - avm : "+avm);
                long freem = getLongFromString(varr[4]);
                out.info("memeory utilization for HP-UX - freem : "+freem);
                long memload =  Math.round( (avm * 100)/(avm + freem) );
                // Memory utilization result avm Active virtual pages in use(changed) 4096 bytes per page & freem - freed pages 
                // have conveted to proper unit using 4 and 1024
                avm = (avm * 4)/1024;
                freem = (freem * 4)/1024;
                long totalm = avm + freem;
                out.info("memory utilization for HP-UX is : " + memload);
                addMemLoadToDB(dataObject, String.valueOf(memload), String.valueOf(avm) , String.valueOf(totalm) , ldevId);
            }
            else {
                out.info("The given Condition is not satisfied LineNumber -1 for vmstat cmd for HP-UX");
            }
        }
        catch(Exception exp)
        {
            out.throwing("HostResourceUtil", "addMemLoadForHPUX", exp);
        }
    }

    /**
     * Removes every HostDiskIO row for the device straight through SANDBUtil, logging any failure.
     */
    private void deleteDiskIOForAix(DataObject dataObject, long ldevId)
    {
        try
        {
            SANDBUtil.deleteRow("HostDiskIO", "DEVICE_ID", new Long(ldevId));
        }
        catch(Exception exp)
        {
            out.throwing("HostResourceUtil", "deleteDiskIOForAix", exp);
        }
    }

    /**
     * Runs iostat for disks on AIX, deletes the device's old HostDiskIO rows and adds one row per
     * disk from the latest sample block. The last line with six fields names the final disk; the
     * scan walks upward from it until that name appears a second time or a "Disks:" header line is
     * reached.
     */
    private void addDiskIOForAix(DataObject dataObject, CLIMessage msg, CLISession session, long ldevId)
    {
        try
        {
            msg.setData("iostat -d 1 2");
            CLIMessage response = session.syncSend(msg);
            String diskio = response.getData();
            out.finest("Disk IO output for AIX is : " + diskio);
            String[] larr = diskio.split("\n");
            int cdiskcount = 0 ;
            // Old rows are deleted through the database at once, while new rows only enter the
            // DataObject, so the device has no rows until the DataObject is stored.
            deleteDiskIOForAix(dataObject, ldevId);
            // The bottom-most six-field line is taken as the final disk of the latest sample.
            int lineNumber = getLineNumberToModel(larr,6);
            if(lineNumber != -1){
                out.finest("Row Taken for modelling DIsk IO for AIX .. ... "+lineNumber);
                String lastDisk[] = larr[lineNumber].trim().split("\\s+");//No I18N
                String lastDiskName = lastDisk[0].trim();
                out.finest("Last Row Name .. ... "+lastDiskName);
                // With header, hdisk0, hdisk1, header, hdisk0, hdisk1 lines, the scan starts at
                // the last hdisk1, adds it and the hdisk0 above, then stops at the second header.
                for(int i=lineNumber; i>=0 ;i--)
                {
                    String[] varr = larr[i].trim().split("\\s+");
                    for(int p= 0;p<varr.length; p++)
                        out.finest("iostat for aix varr ["+p+"] "+varr[p]);
                    // The first match is the starting line itself and is still added below; only
                    // the second match stops the scan.
                    if(varr[0].trim().equals(lastDiskName))
                    {
                        out.finest("disk name check .. .. AIX Disn .. "+varr[0]);
                        cdiskcount += 1;
                        if(cdiskcount == 2)
                        {
                            out.finest("Repition Starts .. diskname check .. "+varr[0]);
                            break;
                        }
                    }
                    else if(varr[0].trim().equals("Disks:"))
                    {
                        // stop at the header line
                        break;
                    }
                    // Fields 1, 4 and 5 go into TM_ACT, KB_READ and KB_WRTN as text, skipping
                    // fields 2 and 3.
                    Row diskutilizationTableRow = new Row("HostDiskIO");
                    diskutilizationTableRow.set("DEVICE_ID", new Long(ldevId));
                    diskutilizationTableRow.set("DISK_ID", varr[0]);
                    diskutilizationTableRow.set("TM_ACT", varr[1]);
                    diskutilizationTableRow.set("KB_READ",varr[4]);
                    diskutilizationTableRow.set("KB_WRTN",varr[5]);
                    
                    dataObject.addRow(diskutilizationTableRow);
                }
            }
            else {
                out.finest("LineNumber -1 for iostat cmd for AIX machine.. ");
            }
            
        }
        catch(Exception exp)
        {
            out.throwing("HostResourceUtil", "addDiskIOForAix", exp);
        }
    }

    /**
     * Maps a host bus adapter manufacturer text to a short name: null gives "Not Available", text
     * containing "QLA" or "QLogic" gives "QLogic", otherwise text containing "Emulex" gives
     * "Emulex", and any other text is returned unchanged. For example "QLA2340" gives "QLogic" and
     * "Acme HBA" is returned as is.
     */
    public static String getHbaManufacturerName(String hbaManufName)
    {
        String manufacturer = "Not Available"; //No I18N
        if(hbaManufName != null)
        {
            // The inner if/else binds to this outer if, and the outer else applies when either
            // QLogic marker is present.
            if(hbaManufName.indexOf("QLA") == -1 && hbaManufName.indexOf("QLogic") == -1) //No I18N         
                if(hbaManufName.indexOf("Emulex") != -1) //No I18N
                    manufacturer = "Emulex"; //No I18N
                else  
                    return hbaManufName;
            else
                manufacturer = "QLogic";//No I18N
        }
        return manufacturer;
    }
    /**
     * Scans the lines from last to first and returns the index of the first line whose trimmed,
     * whitespace-split token count equals splitLen, or -1 if none. For lines "a b", "c d e", "f g"
     * and a splitLen of 2 it returns 2, the bottom line.
     */
    public static int getLineNumberToModel(String[] lines , int splitLen){
        String[] splitArr;
        for(int i = lines.length-1; i >= 0; i--)
        {
            splitArr = lines[i].trim().split("\\s+"); //No I18N
            if(splitArr.length == splitLen){
                return i;
            }
        }
        return -1;
    }
    /**
     * Parses a long, returning 0 for null, blank or unparsable text; "1024" gives 1024, while "
     * 1024" or "1,024" give 0 because the text itself is not trimmed before parsing.
     */
    public static long getLongFromString(String number){
        long result = 0;
        if(number != null && !number.trim().equals("")){
            try{
                result = Long.parseLong(number);
            }
            catch(Exception ex){
                result = 0;
            }
        }
        return result;
    }
    /**
     * Runs free over the session, parses it with the memInLinux rule and stores the used
     * percentage, used MB and total MB from the first data row. Values are divided by 1024 before
     * the percentage is taken, and a null response stores nothing.
     */
    private void addMemLoadForLinux(DataObject dataObject, CLIMessage msg, CLISession session, long ldevId) 
    {
        try
        {
            msg.setData("free");
            CLIMessage response = session.syncSend(msg);

            if (response != null)
            {
                String mem = response.getData();
                // give the unnamed first column of the header a name for the parser
                mem = mem.replaceFirst("     ", "head");
                
                out.info("Output for free command(with 'head' appended) :: \n\n"+mem+"\n\n");
                
                LineParser lp = new LineParser();
                lp.init();

                RuleObject robj = new RuleObject();
                robj.setValidRule(memInLinux);
                lp.parseRules(new String[]
                { "memInLinux" }, new RuleObject[]
                { robj });

                ParsedResult memresult = (ParsedResult) lp.parseMessage(mem,
                        "memInLinux");
                Hashtable memtable = memresult.getTableResult();
                out.info("Memory result table for linux is : " + memtable);

                //Total Memory - (KB)
                ArrayList totalValues = (ArrayList) memtable.get("total");
               
                //Used Memory - (KB)
                ArrayList usedValues = (ArrayList) memtable.get("used");
               
                //Free Memory - (KB)
                ArrayList freeValues = (ArrayList) memtable.get("free");
               
                // Only index 0 of each column is used, which is the first data row after the
                // header.
                out.info("Total Memory - "+totalValues.get(0));         //No I18N
                out.info("Used Memory - "+usedValues.get(0));            //No I18N
                out.info("Free Memory - "+freeValues.get(0));            //No I18N
                
                // A missing column makes the get calls above throw before this check, which the
                // outer catch logs.
                if(totalValues.get(0)!=null && usedValues.get(0)!=null && freeValues.get(0)!=null)
                {
                    // Division by 1024 comes first; 8000000 and 2000000 become 7812 and 1953.
                    long total_mem = new Long(totalValues.get(0).toString())/1024;
                    long used_mem  = new Long(usedValues.get(0).toString())/1024;
                    long free_mem  = new Long(freeValues.get(0).toString())/1024;
                    // Integer percentage from the MB figures; 1953*100/7812 gives 25. A total
                    // under 1024 becomes 0 and the division throws, which is logged.
                    long memUtilization = used_mem*100/total_mem;
                    
                    addMemLoadToDB(dataObject, String.valueOf(memUtilization), String.valueOf(used_mem) , String.valueOf(total_mem) , ldevId);
                }
                else
                    out.warning("Problem while processing memory utilization for linux server");
                
            }
        }
        catch (Exception exp)
        {
            out.throwing(exp);
            out.throwing("HostResourceUtil", "addMemLoadForLinux", exp);
        }
    }
    
    //reads the 32-bit SNMP integer as an unsigned long value
    private static long getByteProcessedLongValue(String variable)
    {
        // Creates an SNMP integer from the text, takes its four bytes and places them after four
        // zero bytes, so BigInteger reads them as a non-negative 64-bit value. Assuming the four
        // bytes are FF FF FF FF for "-1", the result is 4294967295 rather than -1. If
        // createVariable fails the error is logged and var stays null, so the cast below throws to
        // the caller.
        SnmpVar var = null;
        try
        {
            var = SnmpVar.createVariable(variable, (byte) 2);
        }
        catch (Exception e)
        {
            out.throwing(e);
        }

        // Exactly four bytes are read from the integer's encoding.
        byte[] given = ((SnmpInt) var).toBytes();
        byte[] temp = new byte[8];
        temp[0] = 0;
        temp[1] = 0;
        temp[2] = 0;
        temp[3] = 0;
        temp[4] = given[0];
        temp[5] = given[1];
        temp[6] = given[2];
        temp[7] = given[3];
        // The leading zero byte keeps the BigInteger sign positive, so the high bit of the 32-bit
        // value becomes magnitude instead of sign.
        BigInteger bigInteger = new BigInteger(temp);

        return bigInteger.longValue();
    }
    /**
     * Rebuilds bdf output so each file system sits on one line. Lines with more than one
     * space-separated token are kept, with a newline after every line except the last; a lone
     * non-blank token is followed by four spaces and no newline, so it joins the next line. For
     * "/dev/vg00/lvol3" followed by "1000 500 500 50% /" the result is "/dev/vg00/lvol3    1000
     * 500 500 50% /".
     */
    private String getProperLines(String str) throws Exception
    {
        String[] spStr = str.split("\n");

        StringBuffer result = new StringBuffer();
        String temp = "";
        int size1 = spStr.length;
        for (int i = 0; i < size1; i++)
        {
            temp = spStr[i].trim();
            // Splitting on a single space is enough here because only whether there is more than
            // one token matters.
            if (temp.split(" ").length > 1)
            {
                // A kept line gets no trailing newline only when it is the final input line.
                if (i != size1 - 1)
                {
                    result.append(temp + "\n");
                }
                else
                {
                    result.append(temp);
                }
            }
            else if (!temp.trim().equals(""))
            {
                // a lone word is a wrapped file system name; join it with the next line
                result.append(temp);
                // A lone token at the very end leaves trailing spaces and no following line.
                result.append("    "); // No I18N

            }
        }
        return result.toString();
    }

    /**
     * Cache from host managed-object name to the resync keys of its file systems from the last
     * poll; it lives per instance, so a new instance reloads the keys from the database.
     */
    Properties fileSysPkList = new Properties();
    /**
     * Reconciles the file systems just seen with the keys from the last poll. Added keys get new
     * DiskUtilization rows, existing keys get TOTAL and USED updated, and deleted keys have their
     * rows removed; the new key list then replaces the cache entry. The fileSysInfo map must hold
     * a total and used entry for every name in systemFileSys.
     */
    private void updateDiskSpaceData(DataObject dataObject, 
            long ldevId, 
            ArrayList systemFileSys,
            Hashtable fileSysInfo) throws Exception
            {
                out.info("inside updateDiskSpaceData :: deviceId - " + ldevId);
        
                String hostMOName = MODBUtil.getInstance().getMONameForId(ldevId);
                
                // The cache is keyed by managed-object name, not by device id.
                ArrayList oldFileSys = (ArrayList) fileSysPkList.get(hostMOName);
                
                // On the first reconciliation for a host the old keys are loaded from
                // DiskUtilization using the DEVICE_ID and VOLUMENAME columns.
                if(oldFileSys == null) {
            
                    oldFileSys = UpdateUtil.getPKList(
                                    ldevId, 
                                    "DiskUtilization", 
                                    "DEVICE_ID", 
                                    new String[] {"DEVICE_ID", "VOLUMENAME"});
            
                    fileSysPkList.put(hostMOName, oldFileSys);
                }
        
                ArrayList newFileSys = new ArrayList();
                for(int i=0; i<systemFileSys.size(); i++) {
                    
                    // Keys are built from the device id and the file-system name in that order,
                    // matching the column order loaded above, so getKeyValues(key)[1] gives the
                    // name back.
                    String newFileSysName = UpdateUtil.getResyncKey(
                            new String[] { ldevId + "", 
                                           (String)systemFileSys.get(i) });
            
                    newFileSys.add(newFileSysName);
                }
        
                // Splits the keys into added, deleted and existing sets by comparing the old list
                // with the new one.
                UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(oldFileSys, newFileSys);
        
                out.finest("Added Keys =" + resyncKeys.addedKeys);
                out.finest("Deleted Keys =" + resyncKeys.deletedKeys);
                out.finest("Existing Keys =" + resyncKeys.existingKeys);
        
                for(int i=0; i<newFileSys.size(); i++) {
                    
                    String fileSysName = (String) newFileSys.get(i);
                    // The name recovered from the key looks up the figures collected by the
                    // caller.
                    String fsName = UpdateUtil.getKeyValues(fileSysName)[1];
                    
                    Properties props = (Properties) fileSysInfo.get(fsName);
                    
                    // A key that is neither added nor existing is skipped.
                    if (resyncKeys.addedKeys.contains(fileSysName)) {
                        SANDBUtil.addDiskUtilizationTableRow(
                                                dataObject, 
                                                ldevId, 
                                                fsName, 
                                                props.get("total"), 
                                                props.get("used") );
                    }
                    else if(resyncKeys.existingKeys.contains(fileSysName)) {
                    
                        try {
                            // updating Disk Utilization values
                            Hashtable keyColumn = new Hashtable();
                            keyColumn.put("DEVICE_ID", ldevId);
                            keyColumn.put("VOLUMENAME", fsName);
                
                            // TOTAL and USED are updated separately, so a failure on USED leaves
                            // the new TOTAL in place; either failure is logged and the loop
                            // continues.
                            SANDBUtil.updateCellValueBasedOnDeviceId(dataObject, keyColumn, "DiskUtilization", 
                                    "TOTAL", props.get("total"));
                            SANDBUtil.updateCellValueBasedOnDeviceId(dataObject, keyColumn, "DiskUtilization", 
                                    "USED", props.get("used"));
                        }
                        catch(Exception ex) {
                            out.warning("[HostResourceUtil - updateDiskSpaceData ] "
                                    + "Exception while updating fileSystem.");
                            out.throwing(ex);
                        }
                    }
                }
                // Each deleted key removes its DiskUtilization row by device id and name; a failed
                // delete is logged and the next one is tried.
                for(int i=0; i<resyncKeys.deletedKeys.size(); i++) {
                    
                    String fileSysName = (String) resyncKeys.deletedKeys.get(i);
                    
                    try {
                        deleteFileSys(dataObject, ldevId, UpdateUtil.getKeyValues(fileSysName)[1]);
                    }
                    catch(Exception ex) {
                        out.warning("[ HostResourceUtil - updateDiskSpaceData ] "
                                + "Exception while trying to delete fileSystem.");
                        out.throwing(ex);
                    }
                }
        
                // The cache is replaced even when some inserts, updates or deletes failed above.
                fileSysPkList.put(hostMOName, newFileSys);
                
            }

    /**
     * Deletes the DiskUtilization row whose DEVICE_ID and VOLUMENAME both match.
     */
    private void deleteFileSys(DataObject dataObject, long ldevId, String fileSysName) throws Exception
    {
        HashMap whereClassMap = new HashMap();

        whereClassMap.put("DEVICE_ID", ldevId);
        whereClassMap.put("VOLUMENAME", fileSysName);

        SANDBUtil.deleteRow("DiskUtilization", whereClassMap);
    }
                    
}
