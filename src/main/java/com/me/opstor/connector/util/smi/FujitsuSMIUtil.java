/*
 * Discovers a storage array over a CIM connection, turns its CIM instances into framework
 * components, and gathers performance figures for polled monitors. Modeling starts at modelRaid,
 * which picks array systems by creation class and fills one StorageObject per array: the array,
 * its controllers with their ports and enclosure or card hardware, then pools with their volumes,
 * then disks. The array component is kept in raidObj so the later pool and disk passes can add
 * capacities and drive counts onto it, so getArrayDetails must run before them. The monitor path
 * maps each polled monitor name to a statistics source, caches each source in a field on first use
 * for the life of the object, and wraps the chosen values into data-collection objects. Most
 * failures are logged and recorded on the shared StorageException rather than thrown, so one bad
 * component does not stop the others from being modeled.
 */
package com.me.opstor.connector.util.smi;

import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.smi.SMIConnectionObject;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;

public class FujitsuSMIUtil {

  private final SANLogger out = new SANLogger(FujitsuSMIUtil.class.getName());
  /**
   * Shared error sink. Every catch block in both the modeling and the monitor paths records into
   * it, tagged by component type, and the constructor hands the same object to the connection.
   */
  private StorageException exception = null;
  /**
   * Supplies the URL and device properties for the connection, and is passed to each StorageObject
   * built by getStorageObject.
   */
  private StorageInstanceBuilder builder = null;
  /**
   * Connection wrapper used for every CIM query here; its raidInstance field also carries the
   * current array instance from modeling over to the statistics methods.
   */
  private SMIConnectionObject sco;

  // Performance monitor details.
  private Map     raidStatsMap             = null;
  /**
   * Statistics caches, each filled lazily by its get*StatsDetails method. Nothing here resets
   * them, so once a cache is non-null, every later monitor in this object reuses the values from
   * the first fetch.
   */
  private List<Map> portStatsList             = null;
  private List<Map> volumeStatsList           = null;
  private List<Map> volumeUtilizationStatsList = null;
  /**
   * Maps each volume's DeviceID to its ElementName. It is created and filled alongside
   * volumeUtilizationStatsList.
   */
  private Map<String, String> volumeIDNameMap  = null;
  private List<Map> poolStatsList             = null;
  
  /**
   * Volume instances collected while building the utilization list, so getVolumeStatsDetails can
   * walk the same volumes without enumerating the pools again.
   */
  private List<CIMInstance> volumeInstancelist = null;

  /**
   * Array component from the latest getArrayDetails call. getStoragePoolDetails and getDiskDetails
   * add their totals onto it, so each array's sums land on its own component as modelRaid moves
   * from array to array.
   */
  private RaidComponent raidObj = null;
  
 /*
  * Constructor of FujitsuSMIUtil class.
  * @param instbuilder StorageInstanceBuilder {@see StorageInstanceBuilder}
  * @param exception StorageException {@see StorageException}
  */
 public FujitsuSMIUtil(  StorageInstanceBuilder instbuilder, StorageException exception)
{
	 // The connection object is obtained only when a builder is supplied, using the builder's URL
	 // and device properties.
	 try
	 {
		 if (instbuilder != null)
		 {
			 this.builder = instbuilder;
			 sco = SMIConnectionObject.getInstance(builder.url,builder.deviceProps);
		 }
		 this.exception = exception;
		 // Sets the same exception object on the connection, so errors the connection records end
		 // up in the same place as errors recorded here.
		 sco.exception = exception;
	 }
	 catch (Exception e)
	 {
		 // A failure while building the connection is recorded as critical against the device
		 // component rather than as a parser error.
		 out.throwing(e);
		 exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
	 }
}

  
  /*
   * This method is used for testing the connection with the array.
   * @return Connection status
   */
  public boolean testConnection() throws Exception
  {
    // Starts false, so an empty or null enumeration reports no connection. Exceptions from the
    // query are not caught here and reach the caller.
    boolean isConnected = false;
    // Enumerates every CIM_ComputerSystem on the provider. The result is true only if one of them
    // carries the array creation class and a non-empty ElementName.
    List<CIMInstance> instances = sco.enumerateInstance(new CIMObjectPath("CIM_ComputerSystem"), true, false, false, false, null);
    if(instances != null)
    {

      for (CIMInstance inst : instances)
      {

		if("FUJITSU_StorageComputerSystem".equals(sco.getCIMPropertyValue(inst, "CreationClassName"))){
	          String elementName = sco.getCIMPropertyValue(inst, "ElementName");
	          if(elementName != null && !elementName.isEmpty()){
	        	  isConnected = true;
	        	  // Stops at the first qualifying system; the others are not checked.
	        	  break;
	          }
		}
      }
    }
    return isConnected;
  }

  /**Method for modeling a particular storage array.
   * @param arraySystem Array instance {@see CIMInstance}.
   * @returns Array object {@see StorageObject}
   */
  public StorageObject getStorageObject(CIMInstance arraySystem) {
    // The object path is taken once and reused for the pool and disk lookups, which walk
    // associations from the array.
    CIMObjectPath arrayCOP = arraySystem.getObjectPath();
    // Records this array on the connection, so the monitor path's getArrayInstance can reuse it
    // without enumerating again.
    sco.raidInstance   = arraySystem;
    StorageObject obj = new StorageObject(builder, exception);
    // Must come first: it sets raidObj, which the pool and disk passes below add their capacities
    // and drive counts onto.
    getArrayDetails(obj, arraySystem);
    getStoragePoolDetails(obj, arrayCOP);
    getDiskDetails(obj, arrayCOP);
    return obj;
  }

  /*
   * Fetches and models raid details.
   * @return List of storage objects.
   */
  public List<StorageObject> modelRaid() throws Exception {
    // One StorageObject per matching array. If none match, the list is empty rather than null.
    List<StorageObject>   arrayObjects = new ArrayList<StorageObject>();
    List<CIMInstance>  instances = sco.enumerateInstance(new CIMObjectPath("CIM_ComputerSystem"), true, false, false, false, null);
    if (instances != null && !instances.isEmpty())
    {
      for (CIMInstance arrayInst : instances)
      {
        out.fine(arrayInst.toString());
        String name = sco.getCIMPropertyValue(arrayInst, "Name");
        // Only systems with the array creation class are modeled. Any other computer system, such
        // as a controller, is logged at info level and skipped.
        if("FUJITSU_StorageComputerSystem".equals(sco.getCIMPropertyValue(arrayInst, "CreationClassName")))
        {
          // Each call to getStorageObject replaces raidObj, so every array gets its own capacity
          // sums.
          arrayObjects.add(getStorageObject(arrayInst));
        }
        else
        {
          out.info("This instance is not matching Array Creation Class. Creation Class from instance : "+sco.getCIMPropertyValue(arrayInst, "CreationClassName")+
                   " Array Creation Class: FUJITSU_StorageSystem Entered name : "+name);
        }
      }
    }
    return arrayObjects;
  }
  
  
  /**
   * Fetches and models array details.
   * @param obj StorageObject.
   * @param arrayInstance Array CIMInstance.
   */

  public void getArrayDetails(StorageObject obj, CIMInstance arrayInstance) {
    try {
      CIMObjectPath arrayCOP = arrayInstance.getObjectPath();
      RaidComponent raidinfoobj = new RaidComponent();

      // Registered under ElementName, so two arrays with the same element name would share a
      // registry key within one StorageObject.
      raidinfoobj.name         = sco.getCIMPropertyValue(arrayInstance, "ElementName");
      raidinfoobj.description  = sco.getCIMPropertyValue(arrayInstance, "Description");
      // The numeric HealthState is turned into a display value by the connection's getHealthState
      // helper.
      raidinfoobj.availability = sco.getHealthState(sco.getCIMPropertyIntValue(arrayInstance, "HealthState"));

      obj.registerComponent(raidinfoobj.name, raidinfoobj);

      // Controllers are modeled before manufacturer is set. A Manufacturer read from the
      // controller enclosure inside getControllerDetails is therefore overwritten by the fixed
      // value on the next line.
      getControllerDetails(raidinfoobj, obj, arrayCOP);

      raidinfoobj.manufacturer = "Fujitsu";

      // Assigned last. If anything above throws, raidObj keeps its previous value and the later
      // pool and disk sums go to that earlier object.
      raidObj = raidinfoobj;
    }
    catch(Exception e){
      out.throwing(e);
      exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
    }
  }

  /*
   * Helper method for getting Controller Details. 
   * Also calling getPortDetails to Enumerate and set port details.
   * @param raidinfoobj RaidComponent.{@see RaidComponent}
   * @param obj StorageObject.
   * @param arrayCOP Array CIMObjectPath
   */ 

  public void getControllerDetails(RaidComponent raidinfoobj, StorageObject obj, CIMObjectPath arrayCOP) {
    try{
      // Controllers come from the connection's fetchComponentCS on the array path. A null or empty
      // result models no controllers and registers no ports.
      List<CIMInstance> controllerEnumeration = sco.fetchComponentCS(arrayCOP);
      if (controllerEnumeration != null && !controllerEnumeration.isEmpty()) {
        for (CIMInstance controllerInstance : controllerEnumeration) {
          out.fine(controllerInstance.toString());
          CIMObjectPath ctrlCOP = controllerInstance.getObjectPath();

          ControllerComponent rcobj = new ControllerComponent();

          String elementName  = sco.getCIMPropertyValue(controllerInstance, "ElementName");
          // Falls back to Name only when ElementName is null; an empty ElementName is kept as is.
          // This name later becomes the parent of the ports and hardware.
          rcobj.name = (elementName!=null)?elementName:sco.getCIMPropertyValue(controllerInstance, "Name");
          rcobj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(controllerInstance, "OperationalStatus"));
          rcobj.id = sco.getCIMPropertyValue(controllerInstance, "Name");
          rcobj.serialnumber = sco.getCIMPropertyValue(controllerInstance, "SerialNumber");
          // Ports are fetched and registered here, before the controller itself is registered. The
          // returned count is stored, and it is 0 if the port fetch fails.
          rcobj.no_ports = getPortDetails(obj, ctrlCOP, rcobj.name);

          Map additionaldata = new HashMap();
          additionaldata.put("EnabledState", sco.getEnabledState(sco.getCIMPropertyIntValue(controllerInstance, "EnabledState")));
          // Separate try so a HealthState that cannot be read still lets the controller register,
          // with only EnabledState in its extra data.
          try
          {
            additionaldata.put("HealthState", sco.getHealthState(sco.getCIMPropertyIntValue(controllerInstance, "HealthState")));
          }
          catch (Exception e)
          {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, e.getMessage());
          }
          rcobj.additionalData = additionaldata;
          obj.registerComponent(rcobj.name, rcobj);

          // Physical packages are looked up from the array path, not the controller path, and
          // inside the controller loop. With two controllers, the same packages are read twice,
          // once under each controller's name.
          List<CIMInstance> physicalPackage = sco.fetchPhysicalPackage(arrayCOP);
          if(physicalPackage != null && !physicalPackage.isEmpty())
          {
            for (CIMInstance physicalpackageInstance : physicalPackage)
            {
              // The enclosure class fills in the array's model, manufacturer and serial and leads
              // to its power supplies. The card class leads to fans, capacitors and transceivers.
              // Other package classes are ignored.
              if("FUJITSU_ControllerEnclosure".equals(sco.getCIMPropertyValue(physicalpackageInstance, "CreationClassName")))
              {
                CIMInstance ppInstance = physicalpackageInstance;

                raidinfoobj.vendor           = "Fujitsu";
                raidinfoobj.model            = sco.getCIMPropertyValue(ppInstance, "Model");
                raidinfoobj.manufacturer     = sco.getCIMPropertyValue(ppInstance, "Manufacturer");
                raidinfoobj.serialNumber     = sco.getCIMPropertyValue(ppInstance, "SerialNumber");

                getPowerSupplyDetails(ppInstance.getObjectPath(), obj, rcobj.name);
              }
              else if("FUJITSU_ControllerCard".equals(sco.getCIMPropertyValue(physicalpackageInstance, "CreationClassName")))
              {
                CIMInstance ppInstance = physicalpackageInstance;
                getHardwareDetails(ppInstance.getObjectPath(), obj, rcobj.name);
              }
            }
          }
        }
      }
    }
    catch(Exception e){
      out.throwing(e);
      exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, e.getMessage());
    }
  }
  
  /*
   * Fetches and models Hardware details of the controller card.
   * This includes Fans, System capacitors and Transceivers
   */
  private void getHardwareDetails(CIMObjectPath controllerCOP, StorageObject obj, String controllerName)
  {
    // Each of the three helpers catches its own errors, so a failure while reading fans still lets
    // capacitors and transceivers be read.
    getFanDetails(controllerCOP, obj, controllerName);

    getSystemCapacitorDetails(controllerCOP, obj, controllerName);

    getSFPDetails(controllerCOP, obj, controllerName);
  }

  
  
  /*
   * Method for getting power supply details(FUJITSU_PSU)
   * @param controllerCOP Controller CIMObjectPath
   * @param obj StorageObject
   * @param controllerName Controller Name
   */  
  public void getPowerSupplyDetails(CIMObjectPath controllerCOP, StorageObject obj, String controllerName)
  {
    try
    {
      // Follows the package-in-chassis association from the enclosure (GroupComponent) to its
      // parts (PartComponent), limited to the power-supply class.
      List<CIMInstance> powersupply = sco.getAssociatedInstances(controllerCOP, "FUJITSU_PackageInChassis", "FUJITSU_PSU", "GroupComponent", "PartComponent", false, false, null);
      if(powersupply != null && !powersupply.isEmpty())
      {
        for(CIMInstance powerInstance : powersupply)
        {
          HardwareComponent powersup = new HardwareComponent();
          out.fine(powerInstance.toString());

          powersup.name             = sco.getCIMPropertyValue(powerInstance, "ElementName");
          powersup.hardwareType     = StorageAPIConstants.POWERSUPPLY_HARDWARE;
          powersup.status           = SMICommonUtil.getOperationalStatus(sco.getVectorValue(powerInstance, "OperationalStatus"));
          // The id comes from Tag, and the component is registered under Tag rather than under its
          // element name.
          powersup.id               = sco.getCIMPropertyValue(powerInstance, "Tag");

          Map additionaldata = new HashMap();
          // Health is stored under the key HEALTHSTATUS, unlike the HealthState key used for
          // controllers and ports, so readers of the extra data must use this spelling for
          // hardware.
          additionaldata.put("HEALTHSTATUS", sco.getHealthState(sco.getCIMPropertyIntValue(powerInstance, "HealthState")));
          additionaldata.put("Manufacturer", sco.getCIMPropertyValue(powerInstance, "Manufacturer"));
          additionaldata.put("Model", sco.getCIMPropertyValue(powerInstance, "Model"));
          additionaldata.put("SerialNumber", sco.getCIMPropertyValue(powerInstance, "SerialNumber"));
          additionaldata.put("Version", sco.getCIMPropertyValue(powerInstance, "Version"));
          powersup.additionalData = additionaldata;

          obj.registerComponent(powersup.id, powersup);
        }
      }
    }
    catch(Exception e)
    {
      out.throwing(e);
      exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
    }
  }

  /*
   * Method for getting Fan details(FUJITSU_FAN)
   * @param controllerCOP Controller CIMObjectPath
   * @param obj StorageObject
   * @param controllerName Controller Name
   */
  public void getFanDetails(CIMObjectPath controllerCOP, StorageObject obj, String controllerName)
  {
    try
    {
      // Same association as the power supplies, but from the controller card and limited to the
      // fan class.
      List<CIMInstance> fandetails = sco.getAssociatedInstances(controllerCOP, "FUJITSU_PackageInChassis", "FUJITSU_FAN", "GroupComponent", "PartComponent", false, false, null);
      if(fandetails != null && !fandetails.isEmpty())
      {
        for(CIMInstance fanInstance : fandetails)
        {
          HardwareComponent fanobj = new HardwareComponent();
          out.fine(fanInstance.toString());

          fanobj.name             = sco.getCIMPropertyValue(fanInstance, "ElementName");
          fanobj.hardwareType     = StorageAPIConstants.FAN_HARDWARE;
          fanobj.status           = SMICommonUtil.getOperationalStatus(sco.getVectorValue(fanInstance, "OperationalStatus"));
          fanobj.id               = sco.getCIMPropertyValue(fanInstance, "Tag");

          Map additionaldata = new HashMap();
          additionaldata.put("HEALTHSTATUS", sco.getHealthState(sco.getCIMPropertyIntValue(fanInstance, "HealthState")));
          additionaldata.put("Model", sco.getCIMPropertyValue(fanInstance, "Model"));
          fanobj.additionalData = additionaldata;

          // Keyed by Tag, so a fan whose Tag matches another component's key shares that registry
          // key.
          obj.registerComponent(fanobj.id, fanobj);
        }
      }
    }
    catch(Exception e)
    {
      out.throwing(e);
      exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
    }
  }

  /*
   * Method for getting System Capacitor details(FUJITSU_SCU)
   * @param controllerCOP Controller CIMObjectPath
   * @param obj StorageObject
   * @param controllerName Controller Name
   */
  public void getSystemCapacitorDetails(CIMObjectPath controllerCOP, StorageObject obj, String controllerName)
  {
    try
    {
      // Uses the container association instead of package-in-chassis, from the controller card to
      // its capacitor units.
      List<CIMInstance> scuUnitdetails = sco.getAssociatedInstances(controllerCOP, "FUJITSU_Container", "FUJITSU_SCU", "GroupComponent", "PartComponent", false, false, null);
      if(scuUnitdetails != null && !scuUnitdetails.isEmpty())
      {
        for(CIMInstance scuInstance : scuUnitdetails)
        {
          HardwareComponent scuobj = new HardwareComponent();
          out.fine(scuInstance.toString());

          // Capacitor units are named from Name, not ElementName, and no health state is stored
          // for them; Voltage is kept as a string.
          scuobj.name             = sco.getCIMPropertyValue(scuInstance, "Name");
          scuobj.hardwareType     = StorageAPIConstants.SYSTEMCAPACITOR_UNIT;
          scuobj.status           = SMICommonUtil.getOperationalStatus(sco.getVectorValue(scuInstance, "OperationalStatus"));
          scuobj.id               = sco.getCIMPropertyValue(scuInstance, "Tag");

          Map additionaldata = new HashMap();
          additionaldata.put("Voltage", sco.getCIMPropertyValue(scuInstance, "Voltage"));

          additionaldata.put("Manufacturer", sco.getCIMPropertyValue(scuInstance, "Manufacturer"));
          additionaldata.put("Model", sco.getCIMPropertyValue(scuInstance, "Model"));
          additionaldata.put("SerialNumber", sco.getCIMPropertyValue(scuInstance, "SerialNumber"));
          additionaldata.put("Version", sco.getCIMPropertyValue(scuInstance, "Version"));
          scuobj.additionalData = additionaldata;

          obj.registerComponent(scuobj.id, scuobj);
        }
      }
    }
    catch(Exception e)
    {
      out.throwing(e);
      exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
    }
  }

  /*
   * Method for getting SFP transceiver details(FUJITSU_SFP)
   * @param controllerCOP Controller CIMObjectPath
   * @param obj StorageObject
   * @param controllerName Controller Name
   */
  public void getSFPDetails(CIMObjectPath controllerCOP, StorageObject obj, String controllerName)
  {
    try
    {
      // Same container association as the capacitor units, limited to the transceiver class.
      List<CIMInstance> sfpUnitdetails = sco.getAssociatedInstances(controllerCOP, "FUJITSU_Container", "FUJITSU_SFP", "GroupComponent", "PartComponent", false, false, null);
      if(sfpUnitdetails != null && !sfpUnitdetails.isEmpty())
      {
        for(CIMInstance sfpInstance : sfpUnitdetails)
        {
          HardwareComponent sfpobj = new HardwareComponent();
          out.fine(sfpInstance.toString());

          // Like the capacitor units, named from Name, with only vendor, model, serial and version
          // kept as extra data.
          sfpobj.name             = sco.getCIMPropertyValue(sfpInstance, "Name");
          sfpobj.hardwareType     = StorageAPIConstants.SFP_UNIT;
          sfpobj.status           = SMICommonUtil.getOperationalStatus(sco.getVectorValue(sfpInstance, "OperationalStatus"));
          sfpobj.id               = sco.getCIMPropertyValue(sfpInstance, "Tag");


          Map additionaldata = new HashMap();
          additionaldata.put("Manufacturer", sco.getCIMPropertyValue(sfpInstance, "Manufacturer"));
          additionaldata.put("Model", sco.getCIMPropertyValue(sfpInstance, "Model"));
          additionaldata.put("SerialNumber", sco.getCIMPropertyValue(sfpInstance, "SerialNumber"));
          additionaldata.put("Version", sco.getCIMPropertyValue(sfpInstance, "Version"));

          sfpobj.additionalData = additionaldata;

          obj.registerComponent(sfpobj.id, sfpobj);
        }
      }
    }
    catch(Exception e)
    {
      out.throwing(e);
      exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
    }
  }
  
  
  /*
   * Fetches PortDetails.(CIM_LogicalPort)
   * Models the extracted details by calling updatePortObject method.
   * @param obj StorageObject
   * @param ctrlCOP Controller CIMObjectPath
   * @param controllerName Controller Name
   * @return Number of ports.
   */  
  public int   getPortDetails(StorageObject obj, CIMObjectPath ctrlCOP, String controllerName) 
  {
    // Stays 0 when the port fetch throws, so the controller reports no ports.
    int no_of_ports = 0;
    try{
      List<CIMInstance> logicalPort = sco.fetchLogicalPort(ctrlCOP);
      // The count is whatever updatePortObject managed to register. It catches its own errors, so
      // a failure partway through returns the ports already registered.
      no_of_ports = updatePortObject(logicalPort, obj, ctrlCOP, controllerName);
    }
    catch(Exception e){
      out.throwing(e);
      exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
    }
    return no_of_ports;
  }

  /*
   * Invoked from getPortDetails. Constructs and models port objects.
   * @param port LogicalPort CIMInstances
   * @param obj StorageObject
   * @param ctrlCOP Controller CIMObjectPath
   * @param controllerName Controller Name
   * @return No of ports.
   */
  private int updatePortObject(List<CIMInstance> port, StorageObject obj, CIMObjectPath ctrlCOP, String controllerName) {
    // Incremented only after a successful registration, so the return value matches how many ports
    // were actually registered before any failure.
    int no_of_ports = 0;
    try {
      if(port != null && !port.isEmpty())
      {
        for (CIMInstance portInstance : port)
        {
          PortComponent portobj = new PortComponent();
          out.fine(portInstance.toString());

          portobj.name           = sco.getCIMPropertyValue(portInstance, "ElementName");
          portobj.id             = sco.getCIMPropertyValue(portInstance, "DeviceID");
          portobj.parentName     = controllerName;

          // The creation class is lowercased and matched by substring, and the fcport check comes
          // first. A class matching none of the three leaves type unset and wwn unset.
          String creationClass  = sco.getCIMPropertyValue(portInstance, "CreationClassName").toLowerCase();

          if(creationClass.contains("fcport"))
          {
            portobj.type = StorageAPIConstants.FC_PORT;
            // FC and Ethernet ports both take PermanentAddress as their wwn. SAS ports get no
            // address.
            portobj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
          }
          else if(creationClass.contains("ethernetport"))
          {
            portobj.type = StorageAPIConstants.ETHERNET_PORT;
            portobj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
          }
          else if(creationClass.contains("sasport"))
          {
            portobj.type = StorageAPIConstants.SAS_PORT;
          }

          // Speed is kept as the raw string property; MaxSpeed goes into the extra data.
          portobj.speed  = sco.getCIMPropertyValue(portInstance, "Speed");
          portobj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(portInstance, "OperationalStatus"));

          Map additionaldata = new HashMap();
          additionaldata.put("EnabledState", sco.getEnabledState(sco.getCIMPropertyIntValue(portInstance, "EnabledState")));
          additionaldata.put("HealthState", sco.getHealthState(sco.getCIMPropertyIntValue(portInstance, "HealthState")));
          additionaldata.put("MaxSpeed", sco.getCIMPropertyValue(portInstance, "MaxSpeed"));
          portobj.additionalData = additionaldata;
          portobj.parentComponentType = 1;
          
          // The key joins controller name, port name and DeviceID with no separator. For example,
          // CM0 + Port1 + 0x10 gives CM0Port10x10, which keeps same-named ports on different
          // controllers apart.
          portobj.moName = (controllerName+portobj.name+portobj.id);

          obj.registerComponent((controllerName+portobj.name+portobj.id), portobj);
          no_of_ports++;
        }
      }
    }
    catch (Exception e) {
      out.throwing(e);
      exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
    }
    return no_of_ports;
  }

  
  /**
   * Fetches Storage Pool Details.
   * Updates pool object using the values extracted from the Pool CIMInstances.
   * Also extracts the volume details of each pool.
   * @param obj StorageObject
   * @param arrayCOP Array CIMObjectPath
   */
  public void   getStoragePoolDetails(StorageObject obj, CIMObjectPath arrayCOP)
  {
    try{
      // Pools are fetched from the array path. A null or empty result leaves the array's
      // configured, free and used totals unchanged.
      List<CIMInstance> spIterator = sco.fetchStoragePool(arrayCOP);

      if(spIterator != null && !spIterator.isEmpty())
      {
        for(CIMInstance spInstance : spIterator)
        {
          StoragePoolComponent pool = new StoragePoolComponent();
          CIMObjectPath spCOP = spInstance.getObjectPath();
          out.fine(spInstance.toString());

          pool.name      = sco.getCIMPropertyValue(spInstance, "ElementName");
          pool.id        =  sco.getCIMPropertyValue(spInstance, "InstanceID");
          // Primordial is kept as the string the provider returns and tested below.
          pool.primoridal = sco.getCIMPropertyValue(spInstance, "Primordial");

          long  totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
          long  freeCapacity  = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");

          pool.totalCapacity = String.valueOf(totalCapacity);
          pool.freeCapacity = String.valueOf(freeCapacity);
          // Used space is total minus free. For example, 1000 total with 400 free gives 600. Sizes
          // are stored as decimal strings.
          pool.usedCapacity = String.valueOf(totalCapacity - freeCapacity);

          Map additionaldata = new HashMap();
          // MemberDisks is read as an int and stored boxed; RaidLevel stays a string.
          additionaldata.put("MemberDisks", sco.getCIMPropertyIntValue(spInstance, "MemberDisks"));
          additionaldata.put("RaidLevel", sco.getCIMPropertyValue(spInstance, "RaidLevel"));
          pool.additionalData = additionaldata;

          obj.registerComponent(pool.id, pool);

          //raid Capacity set
          if(pool.primoridal!=null && pool.primoridal.toLowerCase().equals("false"))
          {
            // Each total is parsed from the array's current string, increased, and written back as
            // a string. For example, "5000" plus a 2000 pool gives "7000".
            raidObj.configuredCapacity = Long.parseLong(raidObj.configuredCapacity)+totalCapacity+"";
            raidObj.freeCapacity	 = Long.parseLong(raidObj.freeCapacity)+freeCapacity+"";
            raidObj.usedCapacity	 = Long.parseLong(raidObj.usedCapacity)+(totalCapacity-freeCapacity)+"";
          }
          // Volumes are modeled after the pool is registered, with the pool's name and id as
          // parent. The count comes back as a string and is 0 if the volume fetch fails.
          pool.no_volumes = String.valueOf( getVolumeDetails(obj, spCOP, pool.name, pool.id));
        }
      }
    }
    catch(Exception e){
      out.throwing(e);
      exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
    }
  }
   
  /*
   * Fetches volume details(CIM_StorageVolume).
   * Called from getStoragePoolDetails to extract the volume related details of the pool instance.
   * @param obj StorageObject
   * @param spCOP Storage Pool CIMObjectPath
   * @param storagePoolName Storage Pool name
   * @param poolid Storage Pool InstanceID
   * @return No of volumes.
   */
  public int getVolumeDetails(StorageObject obj, CIMObjectPath spCOP, String storagePoolName, String poolid) 
  {
    int no_volume = 0;
    try
    {
      // Volumes come from the pool's path, so each volume is modeled under the pool that returned
      // it.
      List<CIMInstance> svIterator = sco.fetchStorageVolume(spCOP);

      if(svIterator != null && !svIterator.isEmpty())
      {
        for(CIMInstance svInstance : svIterator)
        {
          VolumeComponent volume = new VolumeComponent();
          out.fine(svInstance.toString());

          volume.name          = sco.getCIMPropertyValue(svInstance, "ElementName");
          long   blockSize     = sco.getCIMPropertyLongValue(svInstance, "BlockSize");
          long  totalBlocks    = sco.getCIMPropertyLongValue(svInstance, "NumberOfBlocks");
          // Capacity is worked out by the connection helper from the block count and block size.
          long  totalCapacity = sco.convertBlocksToBytes(totalBlocks,blockSize);
          volume.totalCapacity = String.valueOf(totalCapacity);
          volume.parentName    = storagePoolName;
          // Volume status is taken from HealthState, not OperationalStatus as for ports and
          // hardware.
          volume.status        = sco.getHealthState(sco.getCIMPropertyIntValue(svInstance, "HealthState"));
          // The id, and so the registry key, is the CIM Name property, while the display name is
          // ElementName.
          volume.id            = sco.getCIMPropertyValue(svInstance, "Name");

          String thinlyProvisioned = sco.getCIMPropertyValue(svInstance, "ThinlyProvisioned");
          Map<String, String> map = new HashMap<String, String>();
          map.put("ThinlyProvisioned",thinlyProvisioned);
          map.put("Lun",sco.getCIMPropertyValue(svInstance, "LUN"));
          volume.additionalData = map;
          volume.parentComponentType = 8;
          volume.parentId            = poolid;

          // Registered and counted before the host mapping, so a mapping failure still leaves the
          // volume modeled and counted.
          obj.registerComponent(volume.id, volume);
          no_volume++;

          try{
            // Links the volume to hosts through the connection's hardware-id lookup. Its own try
            // means one failed mapping does not stop the remaining volumes.
            sco.setVolumeToHostUsingHardwareId(obj,svInstance.getObjectPath(),volume.id,volume.name, 9);
          }
          catch (Exception e)
          {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
          }
        }
      }
    }
    catch(Exception e){
      out.throwing(e);
      exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
    }
    return no_volume;
  }

  /**
   * Fetches Disk Details.
   * Merges the disk drive props with the props of the associated physical package.
   * @param obj StorageObject
   * @param arrayCOP Array CIMObjectPath
   */
  public void   getDiskDetails(StorageObject obj, CIMObjectPath arrayCOP) 
  {
    try {
      // Disk drive instances are fetched from the array path. An empty result leaves the array's
      // raw capacity and drive count unchanged.
      List<CIMInstance> ddIterator = sco.fetchDDInstances(arrayCOP);

      if (ddIterator != null && !ddIterator.isEmpty()) {

        for (CIMInstance ddInstance : ddIterator)
        {
          out.fine(ddInstance.toString());

          CIMObjectPath diskCOP = ddInstance.getObjectPath();
          DiskComponent disk = new DiskComponent();
          disk.name = sco.getCIMPropertyValue(ddInstance, "ElementName");
          disk.healthStatus =  sco.getHealthState(sco.getCIMPropertyIntValue(ddInstance, "HealthState"));
          // Online status is taken from EnabledState through a disk-specific helper, separate from
          // the health state above.
          disk.onlineStatus  = sco.getOnlineStateForDisk(sco.getCIMPropertyIntValue(ddInstance, "EnabledState"));
          // MaxMediaSize is multiplied by 1000 before storing. For example, 300 becomes 300000.
          // The product is also what gets added to the array's raw capacity below.
          long raw_capacity = sco.getCIMPropertyLongValue(ddInstance, "MaxMediaSize")*1000L;
          disk.rawCapacity =raw_capacity+"";
          
          try{
            // Follows the realizes association from the disk (Dependent) to its physical package
            // (Antecedent) for vendor details. If several packages come back, the last one's
            // values win.
            List<CIMInstance> diskPP = sco.getAssociatedInstances(diskCOP, "CIM_Realizes", "CIM_PhysicalPackage", "Dependent", "Antecedent", false, false, null);
            if(diskPP != null && !diskPP.isEmpty())
            {
              for(CIMInstance diskPPInstance : diskPP)
              {
                disk.manufacturer = sco.getCIMPropertyValue(diskPPInstance, "Manufacturer");
                disk.model        = sco.getCIMPropertyValue(diskPPInstance, "Model");
                disk.serialNumber = sco.getCIMPropertyValue(diskPPInstance, "SerialNumber");                
                disk.speed        = sco.getCIMPropertyValue(diskPPInstance, "SpindleSpeed");
                disk.diskType     = sco.getCIMPropertyValue(diskPPInstance, "Type");
              }
            }
          }
          catch(Exception e)
          {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
          }
          // Runs even when the package lookup failed, so disks without vendor details still count.
          // Both totals are parsed strings, so a count of "3" becomes "4".
          raidObj.rawCapacity	 = Long.parseLong(raidObj.rawCapacity)+raw_capacity+"";
          raidObj.noOfDrives	 = Integer.parseInt(raidObj.noOfDrives)+1+"";
          // Registered under the disk's ElementName, after the array totals have been updated.
          obj.registerComponent(disk.name, disk);
        }
      }
    }
    catch(Exception e){
      out.throwing(e);
      exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
    }
  }
  
  
  // Performance monitor methods.
  /*
   * Method for retrieving performance details of array, ports, pools and volumes. 
   * @param pd Vector of polled data.
   * @return List of Storage data collection objects.
   * @see StorageDataCollectionObject
   */
  public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
    List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<StorageDataCollectionObject>();
    // Each element is cast to PolledData, and only its name is used, to pick the monitor.
    Iterator iter = pd.iterator();
    while (iter.hasNext()) {

      // Per-item try, so a bad entry or an unknown failure records a monitor error and moves on to
      // the next polled item.
      try {
        PolledData key = (PolledData) iter.next();
        String monitor;
        monitor = key.getName();
        monitordetails(monitor, storageDataCollectionObject);
      }
      catch (Exception e) {
        out.throwing(e);
        exception.addMonitorException(e.getMessage());
      }
    }
    // One entry per monitor that produced a data list. Monitors with unknown names add nothing.
    return storageDataCollectionObject;
  }

  /*
   * Helper method for monitor details.
   * @param monitor Monitor name
   * @param storageDataCollectionObject StorageDataCollectionObject {@link StorageDataCollectionObject}
   */
  private void monitordetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject) {
    try {
      // Matched on the exact monitor name; unmatched names fall through and do nothing. Several
      // monitors share one cached source, so port IOPS, reads and writes all come from a single
      // port enumeration.
      switch (monitor) {
        case "SMI_Storage Throughput":
          Map data = getArrayStatsDetails();
          // Array monitors use the single-map overload with the name Raid IOPS or
          // KBytesTransferred passed as the instance name, because the array stats map carries no
          // instanceName of its own.
          parseRequest(data, monitor, storageDataCollectionObject, "TotalIOs","Raid IOPS", false);
          break;
        case "SMI_RAID Kbytes Transferred":
          data = getArrayStatsDetails();
          parseRequest(data, monitor, storageDataCollectionObject, "KB_TX","KBytesTransferred",false);
          break;
        case "SMI_Port Kbytes Transferred":
          List<Map> dataList = getPortStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "KB_TX",false);
          break;
        case "SMI_Port_IOPS":
          dataList = getPortStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "TotalIOs",false);
          break;
        case "SMI_Port_Writes/sec":
          dataList = getPortStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "WriteIOs",false);
          break;
        case "SMI_Port_Reads/sec":
          dataList = getPortStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "ReadIOs",false);
          break;
        case "SMI_Port Kbytes Written":
          dataList = getPortStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "KB_write",false);
          break;
        case "SMI_Port Kbytes Read":
          dataList = getPortStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "KB_read",false);
          break;
        case "SMI_Storagepool_Utilization":
          dataList = getPoolStatsDetails();
          // Utilization monitors pass null instead of false as the save-absolutes flag.
          parseRequest(dataList, monitor, storageDataCollectionObject, "utilization",null);
          break;
        case "SMI_Volume_Reads/sec":
          dataList = getVolumeStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "ReadIOs",false);
          break;
        case "SMI_Volume_Writes/sec":
          dataList = getVolumeStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "WriteIOs",false);
          break;
        case "SMI_Volume_IOPS":
          dataList = getVolumeStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "TotalIOs",false);
          break;
        case "SMI_Volume_Utilization":
          // Volume utilization is also what fills volumeInstancelist, which the other volume
          // monitors depend on.
          dataList = getVolumeUtilizationStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "utilization",null);
          break;
        case "SMI_Volume_ReadHitIOs":
          dataList = getVolumeStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "ReadHitIOs",false);
          break;
        case "SMI_Volume_WriteHitIOs":
          dataList = getVolumeStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "WriteHitIOs",false);
          break;
        case "SMI_VOLUME Kbytes Transferred":
          dataList = getVolumeStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "KB_TX",false);
          break;
        case "SMI_VOLUME Kbytes Read":
          dataList = getVolumeStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "KB_read",false);
          break;
        case "SMI_VOLUME Kbytes Written":
          dataList = getVolumeStatsDetails();
          parseRequest(dataList, monitor, storageDataCollectionObject, "KB_write", false);
          break;
      }
    }
    catch (Exception e) {
      out.throwing(e);
      exception.addMonitorException(e.getMessage());
    }
  }

  private Map getArrayStatsDetails() {
    // Fetched once. If the query throws before the map is created, the field stays null and the
    // next monitor retries. If the array has no statistics, an empty map is cached and the key
    // lookups later log that the key is missing.
    if(raidStatsMap == null) {

      try {
        List<CIMInstance> statistics = sco.getAssociatedInstances(getArrayInstance().getObjectPath(), "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false, false, null);
        raidStatsMap = new HashMap();
        if (statistics != null && !statistics.isEmpty()) {
          // Each statistics instance writes the same two keys, so with several instances the last
          // one's values are kept.
          for (CIMInstance statsInstance : statistics) {
            out.fine(statsInstance.toString());
            long totalIo = sco.getCIMPropertyLongValue(statsInstance, "TotalIOs");
            raidStatsMap.put("TotalIOs", totalIo);
            raidStatsMap.put("KB_TX", sco.getCIMPropertyLongValue(statsInstance, "KBytesTransferred"));
          }

        }
      }
      catch (Exception e) {
        out.throwing(e);
        exception.addMonitorException(e.getMessage());
      }
    }
    return raidStatsMap;
  }

  private List<Map> getPortStatsDetails() {
    // Fetched once per object. The list is created only when some port has statistics, so if none
    // do, the field stays null and each port monitor repeats the whole walk.
    if(portStatsList == null) {
      try {
        // Walks controllers, then their ports, then each port's statistics association, mirroring
        // the modeling path but without registering anything.
        List<CIMInstance> controllerEnumeration = sco.fetchComponentCS(getArrayInstance().getObjectPath());
        if (controllerEnumeration != null && !controllerEnumeration.isEmpty()) {
          for (CIMInstance controllerInstance : controllerEnumeration) {

            CIMObjectPath ctrlCOP = controllerInstance.getObjectPath();
            List<CIMInstance> logicalPort = sco.fetchLogicalPort(ctrlCOP);
            if (logicalPort != null && !logicalPort.isEmpty()) {
              for (CIMInstance portInstance : logicalPort) {
                String name = sco.getCIMPropertyValue(portInstance, "ElementName");
                CIMObjectPath portCOP = portInstance.getObjectPath();
                List<CIMInstance> portStatistics = sco.getAssociatedInstances(portCOP, "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false, false, null);
                if (portStatistics != null && !portStatistics.isEmpty()) {
                  if(portStatsList == null) {
                    portStatsList = new ArrayList<Map>();
                  }
                  for (CIMInstance statsInstance : portStatistics) {
                    Map portMap = new HashMap();
                    long totalIo = sco.getCIMPropertyLongValue(statsInstance, "TotalIOs");
                    portMap.put("TotalIOs", totalIo);
                    long writeIo = sco.getCIMPropertyLongValue(statsInstance, "WriteIOs");
                    portMap.put("WriteIOs", writeIo);
                    long readIo = sco.getCIMPropertyLongValue(statsInstance, "ReadIOs");
                    portMap.put("ReadIOs", readIo);
                    portMap.put("KB_TX", sco.getCIMPropertyLongValue(statsInstance, "KBytesTransferred"));
                    portMap.put("KB_write", sco.getCIMPropertyLongValue(statsInstance, "KBytesWritten"));
                    portMap.put("KB_read", sco.getCIMPropertyLongValue(statsInstance, "KBytesRead"));
                    // Rows are named by the port's ElementName, not by the controller-plus-port
                    // key used in modeling.
                    portMap.put("instanceName", name);
                    portStatsList.add(portMap);
                  }
                }
              }
            }
          }
        }
      }
      catch (Exception e) {
        out.throwing(e);
        exception.addMonitorException(e.getMessage());
      }
    }
    return portStatsList;
  }
  
  private List<Map> getPoolStatsDetails()
  {// Utilization.
    // Computed once from a fresh pool enumeration. Primordial pools are included here, unlike the
    // array totals built during modeling.
    if(poolStatsList == null)
    {
      try
      {
        List<CIMInstance> spEnumeration = sco.fetchStoragePool(getArrayInstance().getObjectPath());
        if(spEnumeration != null && !spEnumeration.isEmpty())
        {
          for (CIMInstance spInstance : spEnumeration) {
            // Created only when at least one pool exists. With no pools the field stays null and
            // is queried again on the next call.
            if(poolStatsList == null) {
              poolStatsList = new ArrayList<Map>();
            }
            String spname      = sco.getCIMPropertyValue(spInstance, "ElementName");
            long   totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
            long   freeCapacity  = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");
            // The result is 0 when the total is 0, which avoids dividing by zero. A full pool,
            // with no free space, gives 100. Integer
            // division rounds the free part down. For example, a total of 300 with 100 free gives
            // 100 - 33 = 67.
            int    usedPercent   = (int) ((totalCapacity == 0)? 0: 100-(freeCapacity*100/totalCapacity));
            Map spMap = new HashMap();
            spMap.put("instanceName", spname);
            spMap.put("utilization", usedPercent);
            poolStatsList.add(spMap);
          }
        }
      }
      catch (Exception e){
        out.throwing(e);
        exception.addMonitorException(e.getMessage());
      }
    }
    return poolStatsList;
  }

  private List<Map> getVolumeStatsDetails() {
    if(volumeStatsList == null) {
      // The list is created before any query, so even a failed fetch caches an empty list and
      // later volume monitors return it without retrying.
      volumeStatsList = new ArrayList<Map>();
      try
      {
    	
    	// Called only for its side effect of filling volumeInstancelist. The utilization list it
    	// returns is ignored here.
    	if(volumeInstancelist == null){  
            getVolumeUtilizationStatsDetails();
    	}
    	  
    	if(volumeInstancelist != null){
    		
    		Iterator volumeinstlist = volumeInstancelist.iterator();
    		while(volumeinstlist.hasNext()){
    			CIMInstance volumeInstance = (CIMInstance)volumeinstlist.next();
    			String name = sco.getCIMPropertyValue(volumeInstance, "ElementName");
    		    CIMObjectPath volObjectpath = volumeInstance.getObjectPath();
    		    // One row per statistics instance of each volume, named by the volume's
    		    // ElementName. Volumes without statistics add no rows.
    		    List<CIMInstance> blockstorageforportvolume = fetchblockstat(volObjectpath);
    		    if(blockstorageforportvolume != null && !blockstorageforportvolume.isEmpty()){
                  Iterator i1 =blockstorageforportvolume.iterator();
		          while(i1.hasNext()){
                    CIMInstance volumestat4 = (CIMInstance)i1.next();
                    Map volumeMap = new HashMap();
		    		volumeMap.put("TotalIOs", sco.getCIMPropertyLongValue(volumestat4, "TotalIOs"));
		    		volumeMap.put("WriteIOs", sco.getCIMPropertyLongValue(volumestat4, "WriteIOs"));
		    		volumeMap.put("ReadIOs", sco.getCIMPropertyLongValue(volumestat4, "ReadIOs"));
		    		volumeMap.put("ReadHitIOs", sco.getCIMPropertyLongValue(volumestat4, "ReadHitIOs"));
		    		volumeMap.put("WriteHitIOs", sco.getCIMPropertyLongValue(volumestat4, "WriteHitIOs"));
		    		volumeMap.put("KB_TX", sco.getCIMPropertyLongValue(volumestat4, "KBytesTransferred"));
		    		volumeMap.put("KB_write", sco.getCIMPropertyLongValue(volumestat4, "KBytesWritten"));
		    		volumeMap.put("KB_read", sco.getCIMPropertyLongValue(volumestat4, "KBytesRead"));
		    		volumeMap.put("instanceName", name);
		    		volumeStatsList.add(volumeMap);
                  }
    		    }  
    		}
    	  }
      }
      catch (Exception e)
      {
        out.throwing(e);
        exception.addMonitorException(e.getMessage());
      }
    }
    return volumeStatsList;
  }
  
  public List<CIMInstance> fetchblockstat(CIMObjectPath cop) 
  {
      List<CIMInstance> blockstatInstances = null;
      try 
      {
        // A null path skips the query and returns null, which the caller treats as having no
        // statistics.
        if (cop != null) 
        {
            blockstatInstances = sco.getAssociatedInstances(cop, "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false, false, null);
        }
      }
      catch (Exception exp) 
      {
          // Failures are printed to standard error and recorded as monitor exceptions, and null is
          // returned.
          exp.printStackTrace();
          exception.addMonitorException(exp.getMessage());
      }
      return blockstatInstances;
  }

  
  private List<Map> getVolumeUtilizationStatsDetails()
  {
    // Computed once. The list and volumeIDNameMap are created only when some pool returns volumes,
    // so with no volumes both stay null and each call queries again.
    if(volumeUtilizationStatsList == null)
    {
      try
      {
        List<CIMInstance> spEnumeration = sco.fetchStoragePool(getArrayInstance().getObjectPath());
        // Reset before the pool walk, so a later pass replaces the volumes gathered by an earlier
        // one rather than adding to them.
        volumeInstancelist = new ArrayList<CIMInstance>();
        if(spEnumeration != null && !spEnumeration.isEmpty())
        {
          for (CIMInstance spInstance : spEnumeration)
          {
            CIMObjectPath spCOP = spInstance.getObjectPath();
            List<CIMInstance> volumeEnumeration = sco.fetchStorageVolume(spCOP);
            if(volumeEnumeration != null && !volumeEnumeration.isEmpty()){
              if(volumeUtilizationStatsList == null){
                volumeUtilizationStatsList = new ArrayList<Map>();
                volumeIDNameMap           = new HashMap<String, String>();
              }
              for(CIMInstance svInstance : volumeEnumeration){
                
                volumeInstancelist.add(svInstance);
                String name = sco.getCIMPropertyValue(svInstance, "ElementName");
                Map volumeMap = new HashMap();
                volumeMap.put("instanceName", name);
                // Utilization is the DeltaReservation property, kept as the string returned by the
                // connection.
                volumeMap.put("utilization", sco.getCIMPropertyValue(svInstance, "DeltaReservation"));
                volumeUtilizationStatsList.add(volumeMap);

                String deviceID = sco.getCIMPropertyValue(svInstance, "DeviceID");
                volumeIDNameMap.put(deviceID, name);
              }
            }
          }
        }
      }
      catch (Exception e)
      {
        out.throwing(e);
        exception.addMonitorException(e.getMessage());
      }
    }
    return volumeUtilizationStatsList;
  }
  
  private CIMInstance getArrayInstance(){
    // Reuses the array set during modeling. Otherwise it enumerates computer systems and keeps the
    // last match, or returns null if none match.
    if(sco.raidInstance == null){
      List<CIMInstance>  instances = sco.enumerateInstance(new CIMObjectPath("CIM_ComputerSystem"), true, false, false, false, null);
      if (instances != null && !instances.isEmpty()){
        for (CIMInstance arrayInst : instances){
          out.fine(arrayInst.toString());
          if("FUJITSU_StorageComputerSystem".equals(sco.getCIMPropertyValue(arrayInst, "CreationClassName"))){
            sco.raidInstance = arrayInst;
          }
        }
      }
    }
    return sco.raidInstance;
  }
  
  private void parseRequest(List<Map> dataList, String monitor,List<StorageDataCollectionObject> storageDataCollectionObject, String key, Boolean issaveAbsolute)
  {
  	try
  	{
  		// One collection object per monitor, with one row per map in the list.
  		StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
  		if(dataList != null)
  		{
  			for(Map map:dataList)
  			{
  				parseRequest(map, sdco,key, "", issaveAbsolute);
  			}
  		}
  		// Added only when the collection object reports a non-null data list, so a monitor whose
  		// maps all lacked the key may be left out.
  		if (sdco.getDataList() != null)
  		{
  			storageDataCollectionObject.add(sdco);
  		}
  	}
  	catch(Exception e)
  	{
  		out.throwing(e);
  		exception.addMonitorException(e.getMessage());
  	}
  }
  private void parseRequest(Map dataMap, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String key, String instanceName, Boolean issaveAbsolute)
  {
  	try
  	{
  		// Wraps a single map, as used for the array-level monitors.
  		StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
  		parseRequest(dataMap,sdco, key, instanceName, issaveAbsolute);
  		if (sdco.getDataList() != null)
  		{
  			storageDataCollectionObject.add(sdco);
  		}
  	}
  	catch(Exception e)
  	{
  		out.throwing(e);
  		exception.addMonitorException(e.getMessage());
  	}
  }
  		  
  private void parseRequest(Map dataMap , StorageDataCollectionObject sdco,String key, String instanceName,Boolean  issaveAbsolute){
  	try
  	{
  		// A map's own instanceName overrides the name passed in, so list rows are named by their
  		// port, pool or volume.
  		if (dataMap.containsKey("instanceName"))
  		{
  			instanceName = String.valueOf(dataMap.get("instanceName"));
  		}
  		// A missing key is logged at info level and adds no row; the save-absolutes flag is set
  		// only when a row is added.
  		if (dataMap.containsKey(key))
  		{
  			sdco.addMapToList(instanceName,dataMap.get(key));
  			sdco.setSaveAbsolutes(issaveAbsolute);
  		}
  		else
  		{
  			out.info("DataMap does not contain key : "+key+"\nDataMap : "+dataMap);
  		}
  	}
  	catch(Exception e)
  	{
  		out.throwing(e);
  		exception.addMonitorException(e.getMessage());
  	}
  }
  
  public void closeConnection(){
    // Closes the connection through the wrapper, passing false.
    sco.closeConnection(false);
  }
}
