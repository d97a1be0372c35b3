/*
 * Polls an EMC AX array over SNMP v1 by reading two columns of a table and matching rows by the
 * managed object's displayName property. For a matching row it stores the mapped status into a
 * DataObject, and raises a RAID event when the mapped severity differs from the object's status.
 * test builds the DataObject and lets updateRaidStatus fill it, then passes it to
 * DataAccess.update and MonitorNotifier. If no table comes back and the error code is 22, a ping
 * chooses between an unreachable event and an agent-down event. Any exception makes test return
 * the object's prior status.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.EMCAXArrayUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Properties;

public class EMCAXArrayStatusPoller extends AbstractStorageStatusPoller implements UserTester {

  public static SANLogger out = new SANLogger(EMCAXArrayStatusPoller.class.getName());

  @Override
  public int test(final ManagedObject mObj, final TopoAPI topoApi) {

    final String moName = mObj.getName();
    out.finest("Status Poller called for " + moName);
    final String entity = moName + "_Poll";
    // Captured before polling; it serves both as the comparison baseline for events and as the
    // fallback return value.
    int severity = mObj.getStatus();
    try {
      final Long deviceId = mObj.getMoID();
      DataObject emcaxDO = DataAccess.constructDataObject();
      updateRaidStatus(emcaxDO, deviceId, mObj, severity, topoApi, entity);
      DataAccess.update(emcaxDO);
      MonitorNotifier.sendData(emcaxDO, 376, 1, 2);
      // Reached only after the update and the notify both succeed; an exception in either instead
      // returns the earlier severity.
      return -1;
    } catch (Exception ex) {
      out.throwing("Exception while trying to perform status poll for " + mObj.getName(), ex.getMessage(), ex);
      out.warning("Exception while trying to perform status poll for" + mObj.getName() + ex.getMessage());
      out.throwing(ex);
      return severity;
    }
  }

  public static void updateRaidStatus(DataObject emcaxDO, Long deviceId, ManagedObject mObj, int severity, TopoAPI topoApi, String entity) throws Exception{

    out.finest("SAN::::EMCAXStatusPoller::Inside updateRaidStatus");

    String ipAddress = ((TopoObject) mObj).getIpAddress();

    // The object's stored SNMP credentials get the IP added, so the target is built from both.
    Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
    deviceProps.put("ipAddress", ipAddress);

    SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
    // The version is forced after building the target, overriding whatever the credentials would
    // set.
    target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);

    // Column order matters below: index 0 is read as the status integer and index 1 as the unit
    // name.
    String fcMgMtOIDs[] = {".1.3.6.1.3.94.1.6.1.6", ".1.3.6.1.3.94.1.6.1.20"};

    target.setObjectIDList(fcMgMtOIDs);

    // The rows are aligned to the OID list, so each row lines up column by column; a null result
    // sends control to the error-code branch.
    SnmpVarBind[][] connUnitVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), fcMgMtOIDs, 0);
    if(connUnitVarbind != null) {
      for(int i = 0 ; i < connUnitVarbind.length; i++) {

        SnmpVarBind[] connUnitVarbindArr = connUnitVarbind[i];
        SnmpVar[] connUnitVarArr = SnmpUtil.getVariablesFromVarBinds(connUnitVarbindArr);

        if(connUnitVarArr != null) {

          String[] connUnitStrArr = SnmpUtil.processResponse(connUnitVarArr);
          String connUnitName = connUnitStrArr[1];
          String displayName = mObj.getUserProperty("displayName");
          out.fine("Display Name in Status Poller " + displayName);

          // Only rows whose name equals the displayName property are applied; if none match,
          // nothing is written and no event is raised.
          if(connUnitName != null && displayName != null && connUnitName.equals(displayName)) {

            // An unreadable status value falls back to -1 before it is mapped, and the same
            // fallback feeds the severity mapping below.
            String connUnitStatus = EMCAXArrayUtil.getConnUnitStatus(SnmpUtil.getIntValue(connUnitVarArr[0], -1));
            out.fine("Conn Unit Status " + connUnitStatus);
            EMCAXArrayUtil.updateEMCAXArrayStatus(emcaxDO, deviceId, connUnitStatus);
            int connUnitSeverity = EMCAXArrayUtil.getConnUnitSeverity(SnmpUtil.getIntValue(connUnitVarArr[0], -1));
            out.fine("Conn Unit Severity " + connUnitSeverity + " Severity " + severity);
            // With a baseline of -1, any mapped severity except 5 raises an event; otherwise only
            // a change does. For example, baseline 2 and mapped 2 raises nothing, while baseline 2
            // and mapped 4 raises one.
            if((severity == -1 && connUnitSeverity != 5) || (severity != -1 && connUnitSeverity != severity)){
              String message = "Status : " + connUnitStatus;
              HashMap<String, String> eventProps = new HashMap<>();
              eventProps.put("category", "RAID");
              // Carries the newly read connUnitSeverity.
              eventProps.put("severity", String.valueOf(connUnitSeverity));
              eventProps.put("sourceMoName", mObj.getName());
              eventProps.put("moName", mObj.getName());
              eventProps.put("eventMsg", message);
              eventProps.put("sourceDisplayName", mObj.getDisplayName());
              // Only a mapped severity of -1 is reported as DOWN; every other value counts as UP.
              if(connUnitSeverity == -1){
                eventProps.put("status", "DOWN");
              }else{
                eventProps.put("status", "UP");
              }
              eventProps.put("componentName", "RAID");
              generateEvent(eventProps);
            }
          }
        }
      }
    }else{
      // Reached when the walk gave no usable table; the target's error code decides whether an
      // event is raised.
      int agenterrorCode = target.getErrorCode();
            if(agenterrorCode == 22){
              // A fixed severity of 3 is compared with the current status, so a repeated failure
              // at that status raises no new event.
              int agtseverity = 3;
              int currentSeverity = mObj.getStatus();
              if(agtseverity != currentSeverity){
                  Properties props = new Properties();
                  props.setProperty("hostName", ipAddress);
                  props.setProperty("pingTimeout", "3");
                  props.setProperty("pingRetries", "5");
                  String eventMessage = "";
                  // Ping with a 3-unit timeout and 5 retries: if the host does not answer, it is
                  // reported as unreachable, otherwise as the SNMP agent being down.
                  if (!Ping.ping(props)) {
                    eventMessage =  "RAID STATUS:IP NOT REACHABLE";
                  } else {
                    eventMessage =  "RAID STATUS:SNMP AGENT DOWN";
                  }
                  HashMap<String, String> eventProps = new HashMap<>();
                  eventProps.put("category", "RAID");
                  eventProps.put("severity", String.valueOf(agtseverity));
                  eventProps.put("sourceMoName", mObj.getName());
                  eventProps.put("moName", mObj.getName());
                  eventProps.put("eventMsg", eventMessage);
                  eventProps.put("sourceDisplayName", mObj.getDisplayName());
                  eventProps.put("status", "DOWN");
                  eventProps.put("componentName", "RAID");
                  generateEvent(eventProps);
              }
            }else{
              // Any other error code is only logged at finest level, with no event and no status
              // change.
              out.finest("SAN::::EMCAXArrayStatusPoller::::updateRaidStatus::Snmp Request failed for ip:"+ ipAddress +"errorcode"+agenterrorCode );
            }
    }
  }

}
