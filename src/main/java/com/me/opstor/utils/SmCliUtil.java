/*
 * Discovers and runs commands of an external storage-array CLI, launched as a child process
 * through SANUtil.getProcessResponse, and classifies its text output. Profile queries try a per-IP
 * cached command before two fixed variants, and cache the first variant whose output carries a
 * profile banner. Performance discovery walks every pairing of a controller-addressing prefix and
 * a target keyword, first with show commands and then with save-to-file commands. It records the
 * first working pairing as user properties on the RAID object. For file-based commands a
 * placeholder is replaced by a temporary file path, and the file's contents become the response
 * before the file is deleted.
 */
package com.me.opstor.utils;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.me.opstor.common.SANLogger;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class SmCliUtil {

  static SANLogger out = new SANLogger(SmCliUtil.class.getName());

  /**
   * Holds, per IP address, the profile command that last produced a valid profile; it is written
   * only on success in getProfileResponse and never cleared there, so an entry that stops working
   * stays and is simply tried first on each call.
   */
  static HashMap<String,List<String>> ipProfileCmdMap = new HashMap<String,List<String>>();

  /**
   * Tries the cached command first; if its reply lacks a profile banner, it falls through to the
   * fixed list, which may rerun the same command. Example: with nothing cached for an IP, the
   * subsystem variant runs first; if only the array variant answers, that list is cached and later
   * calls run it alone. Returns null when no variant validates, and leaves the cache unchanged in
   * that case.
   */
  public static String getProfileResponse (String ipAddress, int timeOut) throws Exception {
    List<String> command = ipProfileCmdMap.get(ipAddress);
    String resp = null;
    if (command != null) {
      out.info("Valid Command Available for IP: " + ipAddress + " : " + command);
      resp = getResponse(ipAddress, command, timeOut);
      if (SmCliUtil.isValidProfileResponse (resp)) {
        return resp;
      }
    }
    out.fine("Command For IP Not Available : "+ipAddress+" Try Command List");
    List<String> command1 = new ArrayList<String> ();
    command1.add("show");
    command1.add("storagesubsystem");
    command1.add("profile;");
    List<String> command2 = new ArrayList<String>();
    command2.add("show");
    command2.add("storagearray");
    command2.add("profile;");
    List<List<String>> commands = new ArrayList<List<String>>();
    commands.add(command1);
    commands.add(command2);
    // The subsystem form is tried before the array form, and the loop returns on the first valid
    // reply, so the array form runs only when the subsystem form fails.
    for (int i = 0; i<commands.size(); i++) {
      resp = getResponse(ipAddress, commands.get (i), timeOut);
      if (SmCliUtil.isValidProfileResponse (resp)) {
        out.info("Valid Response Obtained For Command : "+commands.get(i));
        ipProfileCmdMap.put (ipAddress, commands.get (i));
        return resp;
      }
    }
    return null;
  }
  static Properties ipPerfDebugMap = new Properties ();
  static Properties ipPerfCmdMap = new Properties ();

  /**
   * Builds the argv as the tool name, the IP, -c, then the command tokens, each passed as a
   * separate argument. The timeOut is only logged here. Any exception is logged and turned into a
   * null return, so callers see failure only as null.
   */
  public static String getResponse (String ipAddress, List<String> command, int timeOut) {
    try {
      out.fine("getResponse :  command : "+command +"ipAddress : "+ipAddress + " timeOut : "+timeOut);
      String respString = null;
      InputStream is = null;
      out.finest("ENVIRONMENT PATH :" + System.getProperty("java.library.path"));
      List<String> cmdList = new ArrayList<String>();
      cmdList.add ("SMcli");
      cmdList.add (ipAddress);
      cmdList.add ("-c");
      cmdList.addAll (command);
      respString = SANUtil.getProcessResponse (cmdList);
      out.finest(" RESULT =" + respString);
      return respString;
    }
    catch (Exception e) {
      out.warning(e.getMessage());
      out.throwing("SmCliUtil", e.getMessage (), e);
      return null;
    }
  }

  /**
   * A reply counts as a profile when it contains either upper-case banner; the match is
   * case-sensitive, and null is invalid.
   */
  public static boolean isValidProfileResponse (String resp) {
    if (resp != null && (resp.indexOf("PROFILE FOR STORAGE SUBSYSTEM") != -1 || resp.indexOf("PROFILE FOR STORAGE ARRAY") != -1)) {
      return true;
    }
    return false;
  }

  /**
   * Accepts a reply in three widening tiers: any case-insensitive "statistics", then one of the
   * upper-case row prefixes, then one of the column headers, but only if a drive, volume or disk
   * label appears. Example: a reply with "Volume" and "Cache Hit" but no "statistics" passes at
   * the third tier, while a reply with only "Cache Hit" fails.
   */
  public static boolean isValidPerfStatResponse (String resp) {
    if (resp != null) {
      if (resp.toLowerCase().indexOf("statistics") != -1) {
        return true;
      }
      else {
        out.warning("Key : statistics not available . Checking if atleast one Key Prefix is available");
        String[] validRowPrefixes = {"CONTROLLER IN SLOT", "STORAGE SUBSYSTEM TOTALS", "STORAGE ARRAY TOTALS", "STORAGESUBSYSTEM TOTALS", "STORAGEARRAY TOTALS"};
        for (int i = 0; i < validRowPrefixes.length; i++) {
          if (resp.indexOf (validRowPrefixes[i]) != -1) {
            return true;
          }
        }
        out.warning("Not even a single stats key matched : Try if column Headers match");
        if ((resp.indexOf("Logical Drive") != -1) || (resp.indexOf("Logocal Drive") != -1) || (resp.indexOf ("Volume") != -1) || (resp.indexOf ("Virtual Disk") != -1)) {
          String[] validHeaders = {"Total" , "Cache Hit" , "Current" , "Maximum", "Percentage"};
          for (int i = 0; i < validHeaders.length; i++) {
            if (resp.indexOf (validHeaders[i]) != -1) {
              return true;
            }
          }
        }
        out.warning("Not even a single header key matched : Return as InValid");
      }
    }
    return false;
  }

  /**
   * The subsystem banner is checked first, so a reply holding both banners is typed as subsystem.
   * The extra vendor-string check applies only under the array banner and is case-sensitive.
   */
  public static int getProfileRespType (String resp) {
    if (resp != null) {
      if (resp.indexOf("PROFILE FOR STORAGE SUBSYSTEM") != -1) {
        out.fine(" SUBS");
        return SmCliInfo.SHOW_STORAGESUBSYSTEM_PROFILE_RESP;
      }else if (resp.indexOf("PROFILE FOR STORAGE ARRAY") != -1) {
        out.fine(" ARR");
        if(resp.indexOf("DELL") != -1){
          out.info("This is a Dell MD series device");
          return SmCliInfo.SHOW_STORAGEARRAY_PROFILE_DELLMDSERIES_RESP;
        }
        return SmCliInfo.SHOW_STORAGEARRAY_PROFILE_RESP;
      }
    }
    out.fine(" SUB-INV");
    return SmCliInfo.UNKNOWN_SHOW_PROFILE_RESP;

  }

  /**
   * Runs the tool with no arguments and treats it as present unless the output contains a
   * Unix-shell or Windows not-found message, or the call throws. A null response also ends in
   * false, because indexOf on null throws inside the try. The timeout parameter is not consulted.
   */
  public static boolean isSMcliExistsInPath (int timeout) throws Exception {
    boolean exists = true;
    try {
      List<String> command = new ArrayList<String> ();
      command.add("SMcli");
      String resp = SANUtil.getProcessResponse (command);
      if ((resp.indexOf ("command not found") != -1) || (resp.indexOf ("not recognized as an internal or external command") != -1)) {
        exists = false;
      }
    }
    catch (Exception e) {
        out.throwing (e);
        exists = false;
    }
    return exists;
  }

  public static List<String> setPerfCommand (ManagedObject raidMO, String systemName) throws Exception {
    // The child keys are controller object names, looked up through TopoAPI to get each
    // controller's IP and properties.
    String[] ctlrMOs = raidMO.getChildrenKeys ();
    List<String> workingCMD = null;
    String cmdPrefix = null;
    String command = null;
    String cmdType = null;
    String ip1 = null;
    String ip2 = null;
    // The default of 60000 stays unless exactly two controllers exist and the first one's timeout
    // property parses as an integer.
    int timeout = 60000;
    TopoAPI api = (TopoAPI)NmsUtil.getAPI ("TopoAPI");
    if (api == null) {
      out.warning("[ SmCliUtil - setPerfCommand ] TopoAPI is null");
      return workingCMD;
    }
    if (ctlrMOs == null || ctlrMOs.length == 0) {
      out.warning("[ SmCliUtil - setPerfCommand ] No CONTROLLER(s) available for RAID = " + systemName);
      return workingCMD;
    }

    String[] ctlrIPs = new String[ctlrMOs.length];
    Properties[] ctlrProps = new Properties[ctlrMOs.length];
    for (int i = 0; i < ctlrMOs.length; i++) {
      String ctlrName = ctlrMOs[i];
      TopoObject ctlrMO = (TopoObject)api.getByName (ctlrName);
      ctlrIPs[i] = ctlrMO.getIpAddress ();
      ctlrProps[i] = ctlrMO.getProperties ();
    }
    // Only a two-controller RAID sets ip1 and ip2; with one or three controllers both stay null,
    // no command is tried, and null is returned.
    if (ctlrIPs.length == 2) {
      ip1 = ctlrIPs[0];
      ip2 = ctlrIPs[1];
      try {
        timeout = Integer.parseInt (ctlrProps[0].getProperty ("timeout"));
      }
      catch (Exception e) {
        out.warning ("[ SmCliUtil - setPerfCommand ] Exception while trying to retrieve the timeout value");
        out.throwing (e);
      }
    }
    if (ip1 == null || ip2 == null || systemName == null) {
      out.warning ("[ SmCliUtil - setPerfCommand ] Some of the required paramters are null.IP1 = " + ip1 + " :: IP2 = " + ip2 + " :: SystemName = " + systemName);
    }
    else {
      // Each prefix is later split on spaces into separate CLI arguments; for example, with
      // controllers A and B, the second prefix becomes the three arguments -e, A and B.
      String[] CMD_PREFIX = { ip1, "-e " + ip1 + " " + ip2, ip2, "-n " + ip1, "-n " + ip2, "-n " + systemName };
      String[] PERF_CMDS = { "allLogicalDrives", "allVolumes", "storageSubsystem", "storageArray", "allVirtualDisks" };
      boolean isFinished = false;
      // The search is prefix-major: all five keywords are tried with one prefix before moving to
      // the next, so at most 30 show attempts run. The break plus isFinished leaves both loops at
      // the first valid reply.
      for (int i = 0; i < CMD_PREFIX.length; i++) {
        for (int j = 0; j < PERF_CMDS.length; j++) {
          List<String> cmd = new ArrayList<String> ();
          cmd.add ("set");
          cmd.add ("session");
          cmd.add ("performanceMonitorInterval=60");
          cmd.add ("performanceMonitorIterations=1;");
          cmd.add ("show");
          cmd.add (PERF_CMDS[j]);
          cmd.add ("performanceStats;");
          String resp = null;
          try {
            resp = getPerformanceResponse (systemName, CMD_PREFIX[i], cmd, timeout);
          }
          catch (Exception e) {
            out.warning ("[ SMCliUtil - setPerfCommand ] Exception while trying to retrieve the performance statistics");
            out.throwing (e);
          }
          if (isValidPerfStatResponse (resp)) {
            isFinished = true;
            workingCMD = cmd;
            cmdPrefix = CMD_PREFIX[i];
            command = PERF_CMDS[j];
            cmdType = "show";
            break;
          }
        }
        if (isFinished) {
          break;
        }
      }
      // This fallback runs up to another 30 attempts that save the stats to a file;
      // getPerformanceResponse swaps the FiLE placeholder for a real path and reads the file back
      // as the response.
      if (!isFinished) {
        for (int i = 0; i < CMD_PREFIX.length; i++) {
          for (int j = 0; j < PERF_CMDS.length; j++) {
            List<String> cmd = new ArrayList<String> ();
            cmd.add ("set");
            cmd.add ("session");
            cmd.add ("performanceMonitorInterval=60");
            cmd.add ("performanceMonitorIterations=1;");
            cmd.add ("save");
            cmd.add (PERF_CMDS[j]);
            cmd.add ("performanceStats");
            cmd.add ("file=\\\"FiLE\\\";");
            String resp = null;
            try {
              resp = getPerformanceResponse (systemName, CMD_PREFIX[i], cmd, timeout);
            }
            catch (Exception e) {
              out.warning ("[ SMCliUtil - setPerfCommand ] Exception while trying to retrieve the performance statistics");
              out.throwing (e);
            }
            if (isValidPerfStatResponse (resp)) {
              isFinished = true;
              workingCMD = cmd;
              cmdPrefix = CMD_PREFIX[i];
              command = PERF_CMDS[j];
              cmdType = "save";
              break;
            }
          }
          if (isFinished) {
            break;
          }
        }
      }
    }
    // The winning prefix, keyword and type are stored on the RAID object and persisted through
    // updateObject; nothing is stored when every attempt fails.
    if (workingCMD != null) {
      raidMO.setUserProperty ("CMD_PFX", cmdPrefix);
      raidMO.setUserProperty ("CMD", command);
      raidMO.setUserProperty ("CMD_TYPE", cmdType);
      api.updateObject (raidMO, true, true);
    }
    else {
      out.warning ("[ SmCliUtil - setPerfCommand ] Unable to find a working performance statistics retrieval command.");
    }
    return workingCMD;
  }

  public static String getPerformanceResponse (String arrayName, String cmdPrefix, List<String> command, int timeout) throws Exception {
    String respString = null;
    out.info ("[ SmCliUtil - getPerformanceResponse ] Before replacing Performance Command = " + command + ". Command Prefix = " + cmdPrefix);
    // The temporary path is rootDir, then a separator, then SmCli-<arrayName>.txt, so calls for
    // the same array name use the same file path.
    StringBuffer fileBuffer = new StringBuffer (PureUtils.rootDir);
    fileBuffer.append(File.separator);
    fileBuffer.append("SmCli-");
    fileBuffer.append(arrayName);
    fileBuffer.append(".txt");
    String FiLE = fileBuffer.toString ();
    boolean parseFile=false;
    // Only the first argument holding the placeholder gets the file path
    for (int i = 0; i < command.size (); i++) {
      if (command.get (i).contains("FiLE")) {
        // The caller's list is modified in place, so a save command returned by setPerfCommand
        // carries the resolved path instead of the placeholder.
        command.set (i, command.get (i).replace ("FiLE", FiLE));
        parseFile=true;
        break;
      }
    }
    out.info ("[ SmCliUtil - getPerformanceResponse ] After replacing Performance Command = " + command);
    try {
      List<String> cmdArr = buildArgumentArrays (cmdPrefix, command);
      respString = SANUtil.getProcessResponse (cmdArr);
      // For save commands, the process output is discarded and the file contents become the
      // response. If reading fails after the process succeeded, the process output is what gets
      // returned.
      if (parseFile) {
        respString = new String (Files.readAllBytes (new File (FiLE).toPath ()));
      }
    }
    catch (Exception e) {
      out.warning ("[ SmCliUtil - getPerformanceResponse ] Exception In Read Resp From File: " + e.getMessage ());
      out.throwing (e);
    }
    finally {
      // Deletion runs whether or not the process or the read failed, as long as a placeholder was
      // substituted.
      try {
        if(parseFile){
          if(new File(FiLE).delete()){
          }
          else{
            out.warning ("[ SmCliUtil - getPerformanceResponse ] Error In deleting File : " + FiLE);
          }
        }
      }
      catch (Exception e) {
        out.warning ("[ SmCliUtil - getPerformanceResponse ] Error In Closing stream & delete file : " + FiLE + " EX : " + e.getMessage ());
      }
    }
    out.fine ("[ SmCliUtil - getPerformanceResponse ] Response = " + respString);
    return respString;
  }

  /**
   * Produces the tool name, the prefix split on single spaces, -c, then the command tokens.
   * Example: prefix "-n array1" with tokens show and storageArray gives SMcli, -n, array1, -c,
   * show, storageArray. Repeated spaces in the prefix would produce empty arguments, and a null
   * prefix throws.
   */
  public static List<String> buildArgumentArrays (String command1, List<String> command2) throws Exception {
    out.info ("[ SmCliUtil - buildArgumentArrays ] Command 1. Command Prefix = " + command1);
    out.info ("[ SmCliUtil - buildArgumentArrays ] Command 2 = " + command2);
    List<String> argList = new ArrayList<String>();
    argList.add ("SMcli");
    String[] tempArr = command1.split (" ");
    for (String temp : tempArr) {
      argList.add (temp);
    }
    argList.add ("-c");
    argList.addAll (command2);
    out.info ("[ SmCliUtil - buildArgumentArrays ] Argument List = " + argList);
    return argList;
  }
}
