/*
 * Polls a tape library and its tape drives over SNMP, records the decoded state and counters in
 * one DataObject, and raises a status event whenever a polled severity differs from the previous
 * one. test runs a full poll: it fetches the library's last severity, updates the library, then
 * walks the child keys and updates each child of type LibraryTapeDrive, all into the same
 * DataObject. That object is then persisted and sent on in one step. The two public overloads
 * serve trap handling: they reuse the same private update methods but take the object's current
 * topology status as the previous severity, and they only fill the caller's DataObject.
 */
package com.me.opstor.statuspoll.tapelibrary;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;
import com.me.opstor.utils.StoragetekUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class StoragetekStatusPoller extends AbstractStorageStatusPoller implements UserTester {
   static SANLogger out;

   static {
      out = new SANLogger(StoragetekStatusPoller.class.getName());
   }

   /**
    * Returns -1 after a complete poll and the previously stored severity if any step throws. Every
    * update goes into storagetekDO first, so a failure before DataAccess.update writes no row
    * changes.
    */
   public int test(ManagedObject mObj, TopoAPI topoApi) {
      String moName = mObj.getName();
      int oldSeverity = -1;
      String source = moName;
      String entity = moName + "_Poll";

      try {
         oldSeverity = SANDBUtil.getOldSeverity(source, entity);
      } catch (Exception e) {
         // no previous severity known; keep -1
      }

      try {
         Long deviceId = mObj.getMoID();
         DataObject storagetekDO = DataAccess.constructDataObject();
         this.updateLibraryStatus(storagetekDO, deviceId, mObj, oldSeverity, topoApi, entity);
         // Each child key is resolved by name; keys that do not resolve, and children of any other
         // type, are skipped.
         List l = Arrays.asList(mObj.getChildrenKeys());
         Iterator itr = l.iterator();

         while(itr.hasNext()) {
            ManagedObject childrenMO = topoApi.getByName((String)itr.next());
            if (childrenMO != null && childrenMO.getType().equalsIgnoreCase("LibraryTapeDrive")) {
               // The drive's previous severity is looked up under the library's name, with the
               // drive name plus _Poll as entity. Unlike the library lookup, this call has no
               // guard of its own, so an exception here ends the whole poll in the catch below.
               this.updateLibraryTapeDriveStatus(storagetekDO, deviceId, childrenMO, SANDBUtil.getOldSeverity(moName, childrenMO.getName() + "_Poll"), topoApi, entity);
            }
         }

         // Persisting happens once, after the library and every drive have been written into the
         // shared DataObject.
         DataAccess.update(storagetekDO);
         MonitorNotifier.sendData(storagetekDO, Long.valueOf(376L), Long.valueOf(1L), 2);
         return -1;
      } catch (Exception e) {
         out.warning("Problem in status poll for " + mObj.getName());
         out.throwing(e);
         return oldSeverity;
      }
   }

   /**
    * Queries four scalar library values, decodes them with StoragetekUtil, writes state and
    * settings into storagetekDO, and raises an event when the severity changed. libSeverity starts
    * at oldSeverity, so a failed request with an error code other than 22 keeps the severity as it
    * was. eventMessage stays null in that case, and no event is raised.
    */
   private void updateLibraryStatus(DataObject storagetekDO, Long deviceId, ManagedObject mObj, int oldSeverity, TopoAPI topoApi, String entity) throws Exception {
      int libSeverity = oldSeverity;
      String libState = "ONLINE";
      String eventMessage = null;
      String ipAddress = ((TopoObject)mObj).getIpAddress();
      Properties props = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
      props.put("ipAddress", ipAddress);
      SANUtil sanUtil = new SANUtil();
      SnmpTarget sTarget = sanUtil.buildSNMPTarget(props);
      sTarget.setAttemptPartial(true);
      String[] objectIDArray = new String[]{".1.3.6.1.4.1.1211.1.12.3.8.0", ".1.3.6.1.4.1.1211.1.12.3.7.0", ".1.3.6.1.4.1.1211.1.12.3.11.0", ".1.3.6.1.4.1.1211.1.12.3.17.1.0"};
      sTarget.setObjectIDList(objectIDArray);
      SnmpVar[] varResponse = sTarget.snmpGetVariables();
      if (varResponse != null) {
         // Responses are read by position, in the order of objectIDArray: status, state, fast-load
         // and clean-enabled values.
         String[] responses = SnmpUtil.processResponse(varResponse);
         String libStatus = responses[0];
         libState = responses[1];
         String fastLoad = StoragetekUtil.getLibraryFastLoad(responses[2]);
         String cleanEnabled = StoragetekUtil.getLibraryCleanEnabled(responses[3]);
         // Severity is derived from the raw status before libStatus is replaced by its text form,
         // so these two lines must stay in this order.
         libSeverity = StoragetekUtil.getLibSeverityFromStatus(libStatus);
         libStatus = StoragetekUtil.getLibraryStatus(libStatus);
         eventMessage = "TAPE LIBRARY STATUS : " + libStatus + ", STATE : " + libState;
         StoragetekUtil.updateLibraryState(storagetekDO, deviceId, libState);
         StoragetekUtil.updateLibraryValues(storagetekDO, deviceId, fastLoad, cleanEnabled);
      } else {
         int errorCode = sTarget.getErrorCode();
         if (errorCode == 22) {
            // SNMP gave no answer: ping to tell an unreachable host from a down agent
            Properties prop = new Properties();
            prop.setProperty("hostName", ipAddress);
            prop.setProperty("pingTimeout", "3");
            prop.setProperty("pingRetries", "5");
            // Both ping outcomes below use severity 3; only the event text differs.
            libSeverity = 3;
            boolean snmpPing = Ping.ping(prop);
            if (!snmpPing) {
               eventMessage = "TAPE LIBRARY STATUS : IP NOT REACHABLE";
            } else {
               eventMessage = "TAPE LIBRARY STATUS : SNMP AGENT DOWN";
            }
         } else {
            out.finest("SAN::::StoragetekStatusPoller::::updateSwitchStatus():::: SNMP Request failed for ip  " + ipAddress + " the errorCode is " + errorCode);
         }
      }

      // Resources are released on both the answered path and the failed path.
      sTarget.releaseResources();
      // An event is raised only on a change, with one exception: a first known reading of severity
      // 5. With oldSeverity -1 and libSeverity 5 nothing is sent, while -1 to 1, or 5 to 3, is
      // reported.
      if (libSeverity != oldSeverity && (libSeverity != 5 || oldSeverity != -1)) {
         HashMap<String, String> p = new HashMap<>();
         p.put("category", "TapeLibrary");
         p.put("severity", String.valueOf(libSeverity));
         p.put("sourceMoName", mObj.getName());
         p.put("moName", mObj.getName());
         p.put("eventMsg", eventMessage);
         p.put("sourceDisplayName", mObj.getDisplayName());
         // The event status follows libState, not the severity: only a state equal to ONLINE,
         // ignoring case, gives UP.
         if (libState.equalsIgnoreCase("ONLINE")) {
            p.put("status", "UP");
         } else {
            p.put("status", "DOWN");
         }

         p.put("componentName", "TapeLibrary");
         this.generateEvent(p);
      }

   }

   /**
    * Polls ten columns of one drive's row, using the drive's index as the row suffix, and writes
    * state and counters under the drive's own id. The IP address comes from the parent library's
    * properties, while the credentials come from deviceId as the caller passes it.
    */
   private void updateLibraryTapeDriveStatus(DataObject storagetekDO, Long deviceId, ManagedObject mObj, int oldSeverity, TopoAPI topoApi, String entity) throws Exception {
      mObj.getName();
      int driveSeverity = oldSeverity;
      String eventMessage = null;
      // The drive index is looked up by the drive's own id, and the same index is used as the
      // OID suffix for every column below. For example, index 3 gives
      // ".1.3.6.1.4.1.1211.1.12.4.2.1.10.3".
      int driveIndex = (Integer)SANDBUtil.getCellValueFromDeviceId(mObj.getMoID(), "LibraryTapeDrive", "DRIVE_ID", "DRIVE_INDEX");
      String parentName = mObj.getParentKey();
      TopoObject parentMO = (TopoObject)topoApi.getByName(parentName);
      Properties parentProperties = parentMO.getProperties();
      String ipAddress = parentProperties.getProperty("ipAddress");
      Properties props = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
      props.put("ipAddress", ipAddress);
      SANUtil sanUtil = new SANUtil();
      SnmpTarget sTarget = sanUtil.buildSNMPTarget(props);
      sTarget.setAttemptPartial(true);
      String[] objectIDArray = new String[]{".1.3.6.1.4.1.1211.1.12.4.2.1.10." + driveIndex, ".1.3.6.1.4.1.1211.1.12.4.2.1.11." + driveIndex, ".1.3.6.1.4.1.1211.1.12.4.2.1.15." + driveIndex, ".1.3.6.1.4.1.1211.1.12.4.2.1.16." + driveIndex, ".1.3.6.1.4.1.1211.1.12.4.2.1.18." + driveIndex, ".1.3.6.1.4.1.1211.1.12.4.2.1.24." + driveIndex, ".1.3.6.1.4.1.1211.1.12.4.2.1.25." + driveIndex, ".1.3.6.1.4.1.1211.1.12.4.2.1.26." + driveIndex, ".1.3.6.1.4.1.1211.1.12.4.2.1.27." + driveIndex, ".1.3.6.1.4.1.1211.1.12.4.2.1.32." + driveIndex};
      sTarget.setObjectIDList(objectIDArray);
      SnmpVar[] varResponse = sTarget.snmpGetVariables();
      // When the drive request fails, nothing is written and no event is raised; there is no ping
      // fallback here as there is for the library.
      if (varResponse != null) {
         // Responses are read by position, so adding or reordering an OID in objectIDArray must be
         // matched by the indexes below.
         String[] responses = SnmpUtil.processResponse(varResponse);
         String driveState = responses[0];
         String driveStatus = responses[1];
         String getRetries = responses[2];
         String putRetries = responses[3];
         String cellStatus = StoragetekUtil.getDriveCellStatusEnum(responses[4]);
         String idleSeconds = responses[5];
         String numMounts = responses[6];
         String usageSampleCount = responses[7];
         String usageMinimum = responses[8];
         String usageMaximum = responses[9];
         driveSeverity = StoragetekUtil.getDriveSeverityFromStatus(driveStatus);
         driveStatus = StoragetekUtil.getDriveStatus(driveStatus);
         StoragetekUtil.updateDriveState(storagetekDO, mObj.getMoID(), driveState);
         // The same rule applies as for the library: a change raises an event, except a first
         // reading of 5 when no earlier severity is known.
         if (driveSeverity != oldSeverity && (driveSeverity != 5 || oldSeverity != -1)) {
            eventMessage = "TAPE DRIVE STATUS : " + driveStatus + ", STATE : " + driveState;
            HashMap<String, String> p = new HashMap<>();
            p.put("category", "TapeLibrary");
            p.put("severity", String.valueOf(driveSeverity));
            // The event's source is the parent library, while moName names the drive itself.
            p.put("sourceMoName", mObj.getParentKey());
            p.put("moName", mObj.getName());
            p.put("eventMsg", eventMessage);
            p.put("sourceDisplayName", SANUtil.getDisplayName(mObj.getParentKey()));
            // Here the status comes from the severity: 1 gives DOWN and any other value gives UP.
            if (driveSeverity == 1) {
               p.put("status", "DOWN");
            } else {
               p.put("status", "UP");
            }

            p.put("componentName", "LibraryTapeDrive");
            this.generateEvent(p);
         }

         // Counters are written on every answered poll, whether or not an event was raised.
         StoragetekUtil.updateDriveValues(storagetekDO, mObj.getMoID(), getRetries, putRetries, cellStatus, idleSeconds, numMounts, usageSampleCount, usageMinimum, usageMaximum);
      }

      sTarget.releaseResources();
   }

   /**
    * Entry point for trap handling. The library's current topology status stands in for the old
    * severity, so an event fires only when the fresh poll disagrees with it. Returns false, after
    * logging, on any exception, and leaves persisting storagetekDO to the caller.
    */
   public boolean updateLibraryStatus(DataObject storagetekDO, String libMOName) {
      out.finest("SAN::::StoragetekStatusPoller::::updateLibraryStatus():::: invoked from trap filter for " + libMOName);

      try {
         TopoAPI topoApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
         ManagedObject libMO = topoApi.getByName(libMOName);
         int severity = libMO.getStatus();
         Long deviceId = SANDBUtil.getDeviceIdFromMOName(libMOName);
         this.updateLibraryStatus(storagetekDO, deviceId, libMO, severity, topoApi, libMOName + "_STATE");
         return true;
      } catch (Exception e) {
         out.warning("Exception while trying to update Tape Library " + libMOName + " status based on trap message");
         out.throwing(e);
         return false;
      }
   }

   /**
    * Follows the same pattern as the library overload, applied to a single drive found by its MO
    * name.
    */
   public boolean updateLibraryTapeDriveStatus(DataObject storagetekDO, String driveMOName) {
      out.finest("SAN::::StoragetekStatusPoller::::updateLibraryTapeDriveStatus():::: invoked from trap filter for " + driveMOName);

      try {
         TopoAPI topoApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
         ManagedObject driveMO = topoApi.getByName(driveMOName);
         int severity = driveMO.getStatus();
         Long deviceId = SANDBUtil.getDeviceIdFromMOName(driveMOName);
         this.updateLibraryTapeDriveStatus(storagetekDO, deviceId, driveMO, severity, topoApi, driveMOName + "_STATE");
         return true;
      } catch (Exception e) {
         out.warning("Exception while trying to update Library Tape Drive " + driveMOName + " status based on trap message");
         out.throwing(e);
         return false;
      }
   }
}
