/*
 * Builds a ManagedObject from a ManagedObjectInterface description plus a Properties bag, then
 * registers it through TopoAPI. Objects in a storage category also get user status polling and a
 * default interface. Types listed in SANUtil.storageChildComponents also get availability rows,
 * which are stored and then passed to MonitorNotifier. A separate method records an object in the
 * SAN managed-object table through SANDBUtil. Failures are logged through the shared SANLogger and
 * come back as null or -1 instead of being thrown.
 */
package com.me.opstor.common.generic.mo;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.util.OIDDataUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpNode;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class ManagedObjectService {
  private static SANLogger out = new SANLogger(ManagedObjectService.class.getName());
  public ManagedObjectService() {
    super();
  }

  /**
   * Returns null when mo is null or when any step throws. moProps is read for ipAddress, isSNMP
   * and pollInterval; for storage categories it is also changed, because parentObj is added to it.
   */
  public ManagedObject createManagedObject(ManagedObjectInterface mo, TopoAPI api, Properties moProps) {

    ManagedObject managedObject=null ;
    try {
      if(mo!=null) {
        // The name is trimmed by SANUtil before use. The same helper is applied to the parent key,
        // and again after the probe suffix is added.
        String moName = SANUtil.checkAndTrimMOName(mo.getName());
      String category = OIDDataUtil.getInstance().getCategoryName(mo.getType());
      boolean isOPMObj = false;
      // The category is compared in lower case against SANUtil.storageTypes. A match yields an
      // OpManagerObject with the category, DNS name and IP from moProps; any other or unknown type
      // yields a plain ManagedObject.
      if (category != null && SANUtil.storageTypes.contains(category.toLowerCase())) {
        managedObject = new OpManagerObject();
        isOPMObj = true;
        ((OpManagerObject) managedObject).setCategory(category);
        ((OpManagerObject) managedObject).setDnsName(WatchUtil.getDNSName(moProps.getProperty("ipAddress")));
        ((OpManagerObject) managedObject).setIpAddress(moProps.getProperty("ipAddress"));
        // isSNMP is copied only when present, and it must be a Boolean object because it is cast,
        // not parsed.
        if (moProps.get("isSNMP") != null) {
          ((TopoObject) managedObject).setIsSNMP((Boolean) moProps.get("isSNMP"));
        }
        // Set before the copy loop below, so parentObj also ends up among the object's user
        // properties.
        moProps.setProperty("parentObj", moName);
      } else {
        managedObject = new ManagedObject();
      }
      managedObject.setName(moName);
      // With server role 2, the probe key is appended to the name. For example, "array1" with
      // probe 7 becomes "array1.7", while "array1.7" stays as it is. The probe key must parse as a
      // long, otherwise the whole call returns null.
      if (NmsUtil.getServerRole() == 2) {

        long probeID = Long.parseLong(NmsUtil.getProbeKey());
        moName = moName.endsWith("." + probeID) ? moName : moName + "." + probeID;
        moName = SANUtil.checkAndTrimMOName(moName);
        managedObject.setName(moName);
        managedObject.setProbeID(probeID);
        managedObject.setSiteID(DBServer.topodb.getSiteID());
      }
      managedObject.setDisplayName(mo.getDisplayName());

      managedObject.setParentKey(SANUtil.checkAndTrimMOName(mo.getParentMOName()));
      managedObject.setType(mo.getType());
      managedObject.setIsContainer(mo.isContainer());
      // Status polling is switched off for every object here; storage objects get the user tester
      // and poller class set below instead.
      managedObject.setStatusPollEnabled(false);
      managedObject.setUserProperty("modelId", mo.getModelId());

      // if it is storage managed object then enable user polling
      if (category != null && SANUtil.storageTypes.contains(category.toLowerCase())) {
        managedObject.setTester("usertest");
        managedObject.setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");

        // Every moProps entry except username and password becomes a string user property, so a
        // Boolean isSNMP is stored as "true" or "false".
        for (Object keyObj : moProps.keySet()) {
          String key = (String) keyObj;
          if(!key.equals("username") && !key.equals("password") ){
            managedObject.setUserProperty(key, String.valueOf(moProps.get(key)));
          }
        }
      }

      // Falls back to 300 when pollInterval is missing or not numeric, since parseInt throws
      // NumberFormatException in both cases; the failure is only logged.
      int pollInterval = 300;
      try {
        pollInterval = Integer.parseInt(moProps.getProperty("pollInterval"));
      } catch (NumberFormatException e) {
      	out.throwing(e);
      }
      managedObject.setPollInterval(pollInterval);

      managedObject.setStatus(mo.getSeverity());
      managedObject.setState(mo.getState());
      // The object is added before the default interface and availability rows are created, so
      // those steps use the final moName and the value from getMoID.
      api.addObject(managedObject);

      // A failure while adding the interface is logged and swallowed. The object already added
      // stays in place and is still returned.
      if (isOPMObj) {
        try {
          String netMask = ((SnmpNode) managedObject).getNetmask();
          DiscoveryUtil.getInstance().addDefaultInterface(moName, ((SnmpNode) managedObject).getIpAddress(), netMask);
        } catch (Exception e) {
        	out.throwing(e);
        }
      }
      // Need to add the Value In DB and Enable Monitor Devcies - For Availability
      if (SANUtil.storageChildComponents.contains(managedObject.getType())) {
        DataObject dataObject = DataAccess.constructDataObject();
        Row sanAvailabilityStateRow = new Row("SanAvailabilityState");
        sanAvailabilityStateRow.set("DEVICE_ID", managedObject.getMoID());
        sanAvailabilityStateRow.set("PREVSTATE", 1);
        dataObject.addRow(sanAvailabilityStateRow);

        Row availRow = new Row("AvailabilityElementID");
        availRow.set("ELEMENTID", managedObject.getMoID());
        dataObject.addRow(availRow);

        DataAccess.add(dataObject);
        MonitorNotifier.sendData(dataObject, 376);
      }


     }
    } catch (Exception e) {
    	out.warning("[ManagedObjectService.createManagedObject] Exception while Creating Managed Object For :" +mo.getDisplayName());
    	out.throwing(e);
      // Any exception yields null, even one raised after api.addObject has succeeded.
      return null;
    }
    return managedObject;
  }

  /**
   * Returns the ID from SANDBUtil.addSanManagedObjectRow, or -1 if that call throws. The row gets
   * the name, the literal text "NULL", "Not Available" and the current epoch milliseconds as a
   * string.
   */
  public Long addSanManagedObject(ManagedObjectInterface moInterface, DataObject dataObject){
    long objectId=-1l;
    try {
      objectId = SANDBUtil.addSanManagedObjectRow(dataObject,moInterface.getName(),"NULL","Not Available",System.currentTimeMillis()+"");
    }catch (Exception e){
    	out.info("ManagedObjectService.addSanManagedObject] Exception while inserting the record into the SANManagedObject :"+moInterface.getName());
     out.throwing(e);
    }
    return objectId;
  }
}
