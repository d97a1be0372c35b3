/*
 * Collects inventory and performance data from an HPE storage array over a CIM/WBEM connection
 * held in sco. For inventory, modelRaid enumerates HP_TopComputerSystem instances and hands each
 * one to getArrayDetails. That method registers a RaidComponent and then fills power supplies,
 * fans, temperature sensors, pools with their volumes, disks, and controllers with their ports.
 * The pool and disk steps add capacity and drive counts into the shared raidObj, and free capacity
 * is derived only after them. For monitoring, getPerformanceMonitors loads statistical instances
 * into a cache and splits them into per-type maps, then dispatches each polled monitor name either
 * to a live status collector or to a lookup through the HPEConstants tables. Most methods catch
 * their own failures and record them in the shared StorageException instead of throwing.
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
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.status.StorageComponentStatus;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.smi.SMIConnectionObject;
import com.me.opstor.utils.storageapi.HPEConstants;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;

public class HPESMIUtil
{

	private final SANLogger out = new SANLogger(HPESMIUtil.class.getName());
	/**
	 * Shared error collector for this object and its connection. Catch blocks in the inventory
	 * path add parser exceptions tagged by component type, and catch blocks in the monitor path
	 * add monitor exceptions.
	 */
	private StorageException exception = null;
	/**
	 * Supplies the connection url and device properties. getArrayInstance also reads its ipAddress
	 * and moName to pick which array to monitor.
	 */
	private StorageInstanceBuilder builder = null;
	private SMIConnectionObject sco;
	/**
	 * Array-level counters for one poll, rebuilt by getStatsData. Unlike the per-component maps it
	 * has no instanceName entry, and it stores transferred kilobytes under "KB_TX" rather than
	 * "KBytesTransferred".
	 */
	private Map raidStatsMap = null;
	/**
	 * A list, not a map: the cached CIM_BlockStorageStatisticalData instances. getStatsDetail
	 * fetches it only while it is null, so later polls on the same object reuse the first fetched
	 * instances.
	 */
	private List<CIMInstance> statsInstanceMap = null;
	/**
	 * Per-port statistic maps. Each map carries an "instanceName" entry that parseRequest uses as
	 * the data key.
	 */
	private List<Map> portStatsList = null;
	private List<Map> volumeStatsList = null;
	/**
	 * Array component being built. getArrayDetails sets it before the pool and disk steps, which
	 * then add into it. Its capacity and drive-count fields are kept as decimal strings and
	 * re-parsed on every update, so a non-numeric value makes that step fail into its catch.
	 */
	private RaidComponent raidObj = null;
	/**
	 * Per-controller statistic maps, each with an "instanceName" entry taken from the stats
	 * instance ElementName.
	 */
	private List<Map>  controllerStatsList = null;
	/**
	 * Per-disk statistic maps, each with an "instanceName" entry taken from the stats instance
	 * ElementName.
	 */
	private List<Map>  diskStatsList = null;
	/**
	 * Volume DeviceID to ElementName lookup, filled lazily by getVolumeInfo and used to give
	 * volume statistics readable names.
	 */
	private Map volumemap = new HashMap();
	/**
	 * Array instance chosen for monitoring, cached by getArrayInstance once a match is found.
	 * getStorageObject sets sco.raidInstance, not this field.
	 */
	private CIMInstance raidInstance = null;
	/**
	 * Adds the status of each inventoried instance into the StorageStatusSummary object obtained
	 * for its component type.
	 */
	private  StorageComponentStatus scs = new StorageComponentStatus();
	
	/**
	 * The collector is stored in this object before it is handed to the connection, so this object
	 * keeps it even if getting the connection fails. Any such failure is only logged.
	 */
	public HPESMIUtil(StorageInstanceBuilder instbuilder, StorageException exception){
		try {
			if(instbuilder != null) {
				this.builder = instbuilder;
				 // The connection comes from SMIConnectionObject.getInstance keyed by the
				 // builder's url and device properties. All later CIM calls go through it.
				 sco = SMIConnectionObject.getInstance(builder.url,builder.deviceProps);
			}
			this.exception = exception;
			 sco.exception = exception;
		}
		catch(Exception e) {
			out.throwing(e);
		}
		
	}
	
	public boolean testConnection() throws Exception {
		
		// Probes the connection by reading ElementName of the array class, and returns the
		// connection's answer unchanged.
		return sco.testConnection("HP_TopComputerSystem","ElementName");
	}
	
	/**
	 * This method returns the StorageObject of the specified in the classname.
	 *
	 * @param classname - Represents CIMName
	 * @param exception - Represents StorageException object which is used to hold list of all the exceptions occured in this product
	 * @param cimInstance - Represents CIMInstance object of relavant classname
	 * @return StorageObject, returns the storage object of the specified classname
	 *
	 */
	public StorageObject getStorageObject(String classname, StorageException exception ,CIMInstance cimInstance){
		StorageObject obj = null;
		// Only the exact class name HP_TopComputerSystem produces an object. Any other name
		// returns null, and modelRaid drops those nulls.
		if("HP_TopComputerSystem".equals(classname)) {
			obj = getArrayDetails(cimInstance);
		}
		return obj;
	}
	
	/**
	 * This method fills the given StorageObject with the components of the array.
	 *
	 * @param obj - Represents StorageObject
	 * @param arrayInstance - Represents CIMInstance object of the array
	 * @return StorageObject, returns the filled storage object
	 *
	 */
	public StorageObject getStorageObject(StorageObject obj, CIMInstance arrayInstance) {
		// Must run after getArrayDetails has set raidObj, because the pool and disk steps below
		// add into it.
		CIMObjectPath arrayCOP = arrayInstance.getObjectPath();
		// Gives the connection the current array instance before the fetch calls that follow.
		sco.raidInstance = arrayInstance;
		

		getPowerSupplyDetails(obj,arrayCOP);
			
		getFanDetails(obj,arrayCOP);

		getTemperatureSensorDetails(obj,arrayCOP);

		// The pool and disk steps run before the final subtraction so their totals are included.
		// Pool steps add configured and used capacity, and disk steps add raw capacity and drive
		// count.
		getStoragePoolDetails(obj,arrayCOP);
		
		getDiskDetails(obj,arrayCOP);
		
		// Controllers are enumerated across the whole connection rather than through arrayCOP.
		getControllerDetails(obj);
		
		
		// Free capacity is configured minus used. For example, from zero, two non-primordial pools
		// of 1000 and 600 total with 400 and 100 used give configured 1600, used 500 and free
		// 1100. This line is outside any try here, so a failure surfaces in getArrayDetails'
		// catch.
		raidObj.freeCapacity = Long.parseLong(raidObj.configuredCapacity)-Long.parseLong(raidObj.usedCapacity)+"";

	
		return obj;
	}
	
	/**
	 * This method is used to get the Array details
	 * 
	 */
	public  List<StorageObject> modelRaid() throws Exception{
		
		List<StorageObject> arrayObjects = new ArrayList<>();
		
		// Enumerates every top computer system visible on the connection. Each instance becomes a
		// StorageObject only when its CreationClassName matches in getStorageObject.
		List<CIMInstance> instances = sco.enumerateInstance(new CIMObjectPath("HP_TopComputerSystem"), true, true, true, true, null);
		
		if(instances != null && !instances.isEmpty()) {
			
			for(CIMInstance arrayInst : instances) {
				out.fine(arrayInst.toString());
				// The class name read from the instance, not the enumerated class, decides whether
				// getStorageObject builds anything.
				String creationClassName = sco.getCIMPropertyValue(arrayInst, "CreationClassName");
				StorageObject obj = this.getStorageObject(creationClassName, exception, arrayInst);
				if(obj != null) {
					arrayObjects.add(obj);
				}
			}
			
		}
		// Returns an empty list when the enumeration yields nothing. Enumeration errors propagate
		// to the caller because this method has no catch.
		return arrayObjects;
	}
	
	/**
	 * This method fetch the Array details
	 * 
	 * @param arrayInstance CIMInstance of the raid
	 * @return StorageObject, returns the storage object of the specified classname
	 */
	public StorageObject getArrayDetails(CIMInstance arrayInstance) {
		
		// Created before the try, so a failure part way through still returns the object with
		// whatever was registered so far.
		StorageObject obj = new StorageObject(builder, exception);
		
		try {
			
			
			RaidComponent raidinfoobj=new RaidComponent();
			
			raidinfoobj.name= sco.getCIMPropertyValue(arrayInstance,"ElementName");
			raidinfoobj.description = sco.getCIMPropertyValue(arrayInstance, "Description");
			// Availability is the HealthState code translated by the connection's getHealthState.
			raidinfoobj.availability = sco.getHealthState(sco.getCIMPropertyIntValue(arrayInstance, "HealthState"));
			

			// Version and vendor come from the product class. Because the loop overwrites both
			// fields, the last product instance listed wins.
			List<CIMInstance> productinfo=sco.enumerateInstance(new CIMObjectPath("HP_TopComputerSystemProduct"), true, false, false, false, null);
			if(productinfo!=null && !productinfo.isEmpty()) {
				
				for (CIMInstance siInstance : productinfo) {
					
					raidinfoobj.version = sco.getCIMPropertyValue(siInstance,"Version");
					String vendor=sco.getCIMPropertyValue(siInstance,"Vendor");
					raidinfoobj.vendor =vendor;
				}
			}
			// Manufacturer and model are fixed strings, not read from the device.
			raidinfoobj.manufacturer ="HPE";
			raidinfoobj.model ="HPE MSA";
			
			// Publishes the component to the shared field so the nested getStorageObject steps can
			// accumulate capacities and drive counts into it.
			raidObj = raidinfoobj;
			
			obj.registerComponent(raidinfoobj.name, raidinfoobj);
			// Fills the components and finishes the capacity totals. A failure inside it that
			// escapes lands in the catch below as a DEVICE_COMPONENT error.
			getStorageObject(obj,arrayInstance);
		}catch(Exception e){
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
		}
		return obj;
	
	}
	/**
	 * This method is used to get the Controller details
	 * @param obj 
	 * 
	 */
	public void getControllerDetails(StorageObject obj) {
		
		try {
			
			// Lists all HP_Controller instances. Each one becomes a ControllerComponent, and its
			// ports are registered through getPortDetails.
			List<CIMInstance> controllerInstancedata =  sco.enumerateInstance(new CIMObjectPath("HP_Controller"), true, true, true, true, null);
			
			out.fine(controllerInstancedata.toString());
			
			if(controllerInstancedata != null && !controllerInstancedata.isEmpty()) {
			
				for(CIMInstance controllerInstance : controllerInstancedata) {
					CIMObjectPath ctrlCOP = controllerInstance.getObjectPath();
					ControllerComponent rcobj = new ControllerComponent();
					String elementName = sco.getCIMPropertyValue(controllerInstance, "ElementName");
					// Falls back to the CIM Name property when ElementName is null, so the
					// controller always has a registration key if either is present.
					rcobj.name = elementName !=null ? elementName :  sco.getCIMPropertyValue(controllerInstance, "Name");
					rcobj.status= SMICommonUtil.getOperationalStatus(sco.getVectorValue(controllerInstance, "OperationalStatus"));
					// The id is the same as the name, so ports link to the controller by that name
					// through parentName.
					rcobj.id=rcobj.name;
					
					// Ports are registered before the controller itself. The returned count is the
					// number registered before any failure in getPortDetails.
					rcobj.no_ports=getPortDetails( obj, ctrlCOP, rcobj.name);
					Map additionaldata = new HashMap();
					// Unlike HealthState below, a failure reading EnabledState goes to the outer
					// catch. That drops this controller and every later one in the list.
					additionaldata.put("EnabledState",sco.getEnabledState(sco.getCIMPropertyIntValue(controllerInstance, "EnabledState")));
					// HealthState is guarded separately, so a bad value loses only that entry and
					// the controller is still registered.
					try {
						additionaldata.put("HealthState",sco.getHealthState(sco.getCIMPropertyIntValue(controllerInstance, "HealthState")));
					}catch(Exception e) {
						out.throwing(e);
						exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, e.getMessage());
					}
					
					rcobj.additionalData = additionaldata;
					obj.registerComponent(rcobj.name, rcobj);
				}
				
				
			}
			
		}catch(Exception e){
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, e.getMessage());
		}
	
	}
	
	/**
	 * Returns how many ports were registered for this controller. If an exception occurs mid-list,
	 * the count reached so far is returned and the error is recorded under PORT_COMPONENT.
	 */
	public int getPortDetails(StorageObject obj, CIMObjectPath ctrlCOP,String controllerName) {
		
		int no_of_ports=0;
		try {
			
			List<CIMInstance> logicalPort = sco.fetchLogicalPort(ctrlCOP);
			
			if(logicalPort!=null && !logicalPort.isEmpty()) {
				
				for (CIMInstance portInstance : logicalPort) {
					
					PortComponent portobj = new PortComponent();
					out.fine(portInstance.toString());
					portobj.name = sco.getCIMPropertyValue(portInstance, "Name");	
					portobj.id= sco.getCIMPropertyValue(portInstance, "DeviceID");
					portobj.parentName=controllerName;
					portobj.additionalData=new HashMap();
					
					// Lower-cases the class name so the substring tests below ignore case. For
					// example, a name containing "FCPort" is tested as "fcport".
					String creationClass=sco.getCIMPropertyValue(portInstance, "CreationClassName").toLowerCase();
					
					// Tests run in order fcport, ethernetport, sasport. A class matching none of
					// them leaves type, wwn and speed unset but is still registered.
					if(creationClass.contains("fcport")) {
					portobj.type=StorageAPIConstants.FC_PORT;
					// FC ports also record speed and MaxSpeed. Ethernet ports record only
					// PermanentAddress into wwn, and SAS ports record neither.
					portobj.wwn=sco.getCIMPropertyValue(portInstance, "PermanentAddress" );
					portobj.speed=sco.getCIMPropertyValue(portInstance, "Speed" );
					portobj.additionalData.put("MaxSpeed", sco.getCIMPropertyValue(portInstance, "MaxSpeed"));
					}
					else if(creationClass.contains("ethernetport")) {
						portobj.type=StorageAPIConstants.ETHERNET_PORT;
						portobj.wwn=sco.getCIMPropertyValue(portInstance, "PermanentAddress" );
					}
					else if(creationClass.contains("sasport")) {
						portobj.type=StorageAPIConstants.SAS_PORT;
					}
					
					portobj.status=SMICommonUtil.getOperationalStatus(sco.getVectorValue(portInstance, "OperationalStatus"));
					portobj.parentComponentType=1;
					// The key joins controller name and port name, so identical port names on
					// different controllers get distinct keys. For example, "A" and "port0" give
					// "Aport0".
					obj.registerComponent(controllerName+portobj.name,portobj);
					no_of_ports++;
				}
				
			}
			
		}catch(Exception e){
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
		}
		return no_of_ports;
		
	}

	
	
	/**
	 * This method is used to fetch the Power supply information
	 * @param obj StorageObject
	 * @param arrayCOP CIMObjectPath of the raidcomponent
	 */
	public void getPowerSupplyDetails(StorageObject obj,CIMObjectPath arrayCOP) {
		
		try {
			
			// Power supplies are fetched relative to the array path, not by enumerating a class.
			List<CIMInstance> powersupply =  sco.fetchPowersupply(arrayCOP);
			
			
			if(powersupply != null && !powersupply.isEmpty()) {
			    // One summary object is fetched before the loop. Each instance's status is then
			    // added to it through scs, so only non-empty results touch the summary.
			    StorageStatusSummary powerStatus = obj.getStorageStatusSummaryObject(5,3L);
			    
				for(CIMInstance powerInstance : powersupply) {
					HardwareComponent powersup = new HardwareComponent();
					out.fine(powerInstance.toString());
					powersup.name = sco.getCIMPropertyValue(powerInstance, "ElementName");
					powersup.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
					powersup.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(powerInstance, "OperationalStatus"));
					
					scs.setComponentStatus(powerStatus, powerInstance);
					// The id joins name, hardware type and DeviceID. Registration below still uses
					// the plain ElementName as the key.
					powersup.id = powersup.name+powersup.hardwareType+ sco.getCIMPropertyValue(powerInstance, "DeviceID");
					
					Map additionaldata = new HashMap();
					additionaldata.put("EnabledState",sco.getEnabledState(sco.getCIMPropertyIntValue(powerInstance, "EnabledState")));
					
					// Health is stored under "HEALTHSTATUS", while controllers and pools use
					// "HealthState" for the same kind of value.
					additionaldata.put("HEALTHSTATUS",sco.getHealthState(sco.getCIMPropertyIntValue(powerInstance, "HealthState")));
					// Voltage, power and frequency values are copied as the raw property strings,
					// with no unit conversion.
					additionaldata.put("ActiveInputVoltage", sco.getCIMPropertyValue(powerInstance, "ActiveInputVoltage"));
					additionaldata.put("TotalOutputPower",sco.getCIMPropertyValue(powerInstance,"TotalOutputPower"));
					additionaldata.put("Range1InputFrequencyLow",sco.getCIMPropertyValue(powerInstance,"Range1InputFrequencyLow"));
					additionaldata.put("Range1InputVoltageHigh", sco.getCIMPropertyValue(powerInstance,"Range1InputVoltageHigh"));
					additionaldata.put("Range1InputVoltageLow", sco.getCIMPropertyValue(powerInstance,"Range1InputVoltageLow"));
					powersup.additionalData=additionaldata;
					obj.registerComponent(powersup.name, powersup);
					
				}
			
			}
		}catch(Exception e){
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
		}
	}
	
	/**
	 * This method is used to fetch the temperature sensor details
	 * @param obj
	 * @param arrayCOP
	 */
	private void getTemperatureSensorDetails(StorageObject obj,CIMObjectPath arrayCOP) {
		
		try {
			
			// Enumerates every HP_OverallTempSensor instance rather than following arrayCOP. The
			// list is named powersupply but holds sensors.
			List<CIMInstance> powersupply =  sco.enumerateInstance(new CIMObjectPath("HP_OverallTempSensor"), true, true, true, true, null);
			
			out.fine(powersupply.toString());
			if(powersupply != null && !powersupply.isEmpty()) {
			  StorageStatusSummary tempStatus = obj.getStorageStatusSummaryObject(5,4L);
			 
				for(CIMInstance powerInstance : powersupply) {
					HardwareComponent temperatureSensor = new HardwareComponent();
					
					temperatureSensor.name = sco.getCIMPropertyValue(powerInstance, "ElementName");
					
					temperatureSensor.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(powerInstance, "OperationalStatus"));
					
					String description =  sco.getCIMPropertyValue(powerInstance, "Description");
					// Only descriptions containing "Temperature:" get a reading. A null
					// description throws into the outer catch and ends the loop.
					if(description.contains("Temperature:")) {
						try {
							 // Takes the first run of digits anywhere in the description. For
							 // example, "Temperature: 35 C" gives "35", and a decimal like "35.5"
							 // gives only "35".
							 Pattern p = Pattern.compile("\\d+");
							 Matcher m = p.matcher(description);
							 if(m.find()) {
								 temperatureSensor.currentValue =  m.group();
							 }	
						}catch(Exception e) {
							e.printStackTrace();
							exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
						}
					}
					scs.setComponentStatus(tempStatus, powerInstance);
					// The id joins name and DeviceID. This sensor is registered under that id,
					// unlike power supplies and fans, which use their name.
					temperatureSensor.id = temperatureSensor.name + sco.getCIMPropertyValue(powerInstance, "DeviceID");
					temperatureSensor.hardwareType = StorageAPIConstants.TEMPERATURE_HARDWARE;
					obj.registerComponent(temperatureSensor.id, temperatureSensor);
					
					
				}
			}
			
		}catch(Exception e){
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
		}
	
	}
	
	/**
	 * This method is used to fetch fan details
	 * @param obj 
	 * @param arrayCOP
	 */
	public void getFanDetails(StorageObject obj,CIMObjectPath arrayCOP) {
		
		try {
			
			// Fans are fetched relative to the array path through the connection.
			List<CIMInstance> fandetails =  sco.fetchfanDetails(arrayCOP);
			
			
			if(fandetails != null && !fandetails.isEmpty()) {
				
			  StorageStatusSummary  fanStatus  = obj.getStorageStatusSummaryObject(5,2L);
			  
				for(CIMInstance fanInstance : fandetails) {
					HardwareComponent fanobj = new HardwareComponent();
					out.fine(fanInstance.toString());
					fanobj.name = sco.getCIMPropertyValue(fanInstance, "ElementName");
					fanobj.hardwareType = StorageAPIConstants.FAN_HARDWARE;
					fanobj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(fanInstance, "OperationalStatus"));
					scs.setComponentStatus(fanStatus, fanInstance);
					// The fan id uses InstanceID where power supplies use DeviceID. The key passed
					// to registerComponent is still the name.
					fanobj.id = fanobj.name+fanobj.hardwareType+ sco.getCIMPropertyValue(fanInstance, "InstanceID");
					Map additionaldata = new HashMap();
					additionaldata.put("EnabledState",sco.getEnabledState(sco.getCIMPropertyIntValue(fanInstance, "EnabledState")));
					
					additionaldata.put("HEALTHSTATUS",sco.getHealthState(sco.getCIMPropertyIntValue(fanInstance, "HealthState")));
					fanobj.additionalData=additionaldata;
					obj.registerComponent(fanobj.name, fanobj);
					
				}
			
			}
		}catch(Exception e){
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
		}
	
	}
	
	
	/**
	 * This method is used to get the Storage Pool Details
	 * 
	 * @param obj
	 * @param arrayCOP
	 */
	public void getStoragePoolDetails(StorageObject obj,CIMObjectPath arrayCOP) {
		
		try {
			
			// Pools are fetched relative to the array. Each pool's object path is then used to
			// fetch its volumes.
			List<CIMInstance> spIterator = sco.fetchStoragePool(arrayCOP);
			
			if(spIterator != null && !spIterator.isEmpty()) {
				// Pool and volume summaries are requested with null as the second argument, where
				// hardware summaries pass a numeric sub-type.
				StorageStatusSummary poolStatus = obj.getStorageStatusSummaryObject(8,null);
				
				for(CIMInstance spInstance : spIterator) {
					StoragePoolComponent pool = new StoragePoolComponent();
					CIMObjectPath spCOP = spInstance.getObjectPath();
					out.fine(spInstance.toString());
					pool.name = sco.getCIMPropertyValue(spInstance, "ElementName");
					pool.id = sco.getCIMPropertyValue(spInstance, "InstanceID");
					pool.primoridal=sco.getCIMPropertyValue(spInstance,"Primordial");
					// Total and remaining space are kept as longs for the arithmetic below, then
					// stored as strings on the pool.
					long totalCapacity = sco.getCIMPropertyLongValue(spInstance,"TotalManagedSpace");
					long freeCapacity = sco.getCIMPropertyLongValue(spInstance,"RemainingManagedSpace");
					pool.totalCapacity = String.valueOf(totalCapacity);
					pool.freeCapacity = String.valueOf(freeCapacity);
					pool.additionalData = new HashMap<>();
					// Only pools whose Primordial value is "false", in any case, count toward
					// array capacity and get a used value. For example, total 1000 and remaining
					// 300 give used 700. Primordial pools keep just total and free.
					if(pool.primoridal!=null && pool.primoridal.toLowerCase().equals("false")) {
						
						long usedspace=totalCapacity - freeCapacity;
						pool.additionalData.put("Utilized Space",String.valueOf(usedspace));
						// Adds into the shared raidObj strings. This depends on raidObj having
						// been set by getArrayDetails beforehand.
						raidObj.configuredCapacity = (Long.parseLong(raidObj.configuredCapacity)+totalCapacity)+"";
						raidObj.usedCapacity = (Long.parseLong(raidObj.usedCapacity)+usedspace)+"";
						pool.usedCapacity = (usedspace)+"";
					}
					
					scs.setComponentStatus(poolStatus, spInstance);
					pool.additionalData.put("HealthState", sco.getHealthState(sco.getCIMPropertyIntValue(spInstance, "HealthState")));
					// The pool is registered under InstanceID before its volumes are read.
					// no_volumes is filled in afterwards on the same object.
					obj.registerComponent(pool.id, pool);
					// Volumes carry the pool name as parentName and the pool InstanceID as
					// parentId.
					pool.no_volumes=String.valueOf(getVolumeDetails(obj,spCOP,pool.name,pool.id));
				}
			}
		}catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
		}
	
	}
	
	/**
	 * Returns the number of volumes registered for one pool. A failure part way through returns
	 * the count reached so far and records a VOLUME_COMPONENT error.
	 */
	public int getVolumeDetails(StorageObject obj, CIMObjectPath spCOP, String storagePoolName, String poolid) {
		int no_volume = 0;
	try {
			
			List<CIMInstance> svIterator = sco.fetchStorageVolume(spCOP);
			
			if(svIterator != null && !svIterator.isEmpty()) {
				StorageStatusSummary volumeStatus = obj.getStorageStatusSummaryObject(9,null);
				
				for(CIMInstance svInstance : svIterator) {
						VolumeComponent volume=new VolumeComponent();
						out.fine(svInstance.toString());
						volume.name=sco.getCIMPropertyValue(svInstance,"ElementName");
						long blockSize = sco.getCIMPropertyLongValue(svInstance,"BlockSize");
						// ConsumableBlocks is stored as a block count under "consumablecapacity",
						// not converted to bytes.
						long consumable = sco.getCIMPropertyLongValue(svInstance,"ConsumableBlocks");
		
						long totalBlocks = sco.getCIMPropertyLongValue(svInstance,"NumberOfBlocks");
						// Total capacity is derived from NumberOfBlocks and BlockSize by the
						// connection's convertBlocksToBytes.
						long totalCapacity = sco.convertBlocksToBytes(totalBlocks,blockSize);
						volume.totalCapacity = String.valueOf(totalCapacity);
						volume.parentName=storagePoolName;
						// Volume status comes from HealthState, whereas ports, fans and power
						// supplies use OperationalStatus.
						volume.status=sco.getHealthState(sco.getCIMPropertyIntValue(svInstance, "HealthState"));
						// The volume is keyed by its CIM Name. The volume status monitor later
						// reports volumes by ElementName instead.
						volume.id=sco.getCIMPropertyValue(svInstance, "Name");
						String thinlyProvisioned=sco.getCIMPropertyValue(svInstance, "ThinlyProvisioned");
						Map<String,String> map=new HashMap<String,String>();
						map.put("ThinlyProvisioned",thinlyProvisioned);
						map.put("consumablecapacity",consumable+"");
						map.put("type",sco.getCIMPropertyValue(svInstance, "Type"));
						scs.setComponentStatus(volumeStatus, svInstance);
						volume.additionalData=map; 
						// Type code 8 is the same code the pool step passes for its status
						// summary, and it pairs with parentId to tie the volume to its pool.
						volume.parentComponentType=8;
						volume.parentId=poolid;
						obj.registerComponent(volume.id,volume );
						no_volume++;
					}
					
				}
			}catch(Exception e) {
			
				out.throwing(e);
				exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
			}
			return no_volume;
	}
	

	
	
	
	
/**
 * This method is used to get the Disk Details
 * @param obj
 * @param arrayCOP
 */
	public void getDiskDetails(StorageObject obj,CIMObjectPath arrayCOP) {
		
		try {
			
			// Disks are fetched relative to the array path.
			List<CIMInstance> ddIterator = sco.fetchDDInstances(arrayCOP);
			
			if(ddIterator != null && !ddIterator.isEmpty()) {
				StorageStatusSummary diskStatus = obj.getStorageStatusSummaryObject(7,null);
				
				for(CIMInstance ddInstance : ddIterator) {
		
					out.fine(ddInstance.toString());
					DiskComponent disk = new DiskComponent();
					disk.name = sco.getCIMPropertyValue(ddInstance,"Name");
					disk.healthStatus=sco.getHealthState(sco.getCIMPropertyIntValue(ddInstance, "HealthState"));
					disk.onlineStatus=SMICommonUtil.getOperationalStatus(sco.getVectorValue(ddInstance, "OperationalStatus"));
					scs.setComponentStatus(diskStatus, ddInstance);
					
					// MaxMediaSize is scaled by 1000 before storing. For example, 600000000
					// becomes 600000000000.
					long rawCapacity=sco.getCIMPropertyLongValue(ddInstance, "MaxMediaSize")*1000L;
					disk.rawCapacity=""+rawCapacity;
					// Each disk adds its raw capacity and one drive to raidObj. noOfDrives is
					// parsed as an int, so it must hold a numeric string.
					raidObj.rawCapacity=(Long.parseLong(raidObj.rawCapacity)+rawCapacity)+"";
					raidObj.noOfDrives=(Integer.parseInt(raidObj.noOfDrives)+1)+"";
					disk.speed=sco.getCIMPropertyValue(ddInstance, "Rpm");
					// The DiskType code is translated to a label by the connection.
					disk.diskType=sco.getDiskType(sco.getCIMPropertyIntValue(ddInstance, "DiskType"));
					obj.registerComponent(disk.name, disk);
				}
				
			}
			
		}catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
		}
	}
	
	/**
	 * This method is used to get the performance monitor details 
	 * @param pd
	 * @return List of Storage data collection object
	 */
	public  List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd){
		
    	List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
    	// The Vector is expected to hold PolledData elements. Anything else fails the cast inside
    	// the loop and is recorded per item.
    	Iterator iter = pd.iterator();
		
		// Fetches the statistics instances, only on the first call for this object, before
		// getStatsData splits them. The order matters because getStatsData does nothing while the
		// cache is null.
		getStatsDetail();
		
		
		// Rebuilds the per-type maps from the cached instances on every call, replacing the
		// previous poll's collections.
		getStatsData();
		
		while (iter.hasNext()) {
			// Each monitor has its own try, so one failing monitor does not stop the rest. A null
			// monitor name also fails here, in the switch.
			try{
				PolledData key = (PolledData) iter.next();
				String monitor=key.getName();
				
				// Status monitor names map to dedicated collectors that query the device live.
				// Every other name is treated as a statistics monitor.
				switch(monitor) {
				
				case "Storage_SMI_Powersupply_Status":
					
					getPowerSupplyStatus(storageDataCollectionObject,monitor);
				break;
				
				case "Storage_SMI_Fan_Status":
					getFanStatus(storageDataCollectionObject,monitor);
				break;
				
				case "Storage_SMI_Volume_Status":
					getVolumeStatus(storageDataCollectionObject,monitor);
				break;
				
				case "Storage_SMI_DISK_Status":
					getDiskStatus(storageDataCollectionObject,monitor);
				break;
				
				case "Storage_SMI_Port_Status":
					getPortStatus(storageDataCollectionObject,monitor);
				break;
				
				case "Storage_SMI_CONTROLLER_Status":
					getControllerStatus(storageDataCollectionObject,monitor);
				break;
				
				case "Storage_SMI_Temperature_Status":
					getSensorStatus(storageDataCollectionObject,monitor);
				break;
				
				
				default:
					// Names not listed in the switch go through the HPEConstants lookup. Names
					// found in neither table add nothing.
					monitordetails(monitor,storageDataCollectionObject);
					break;
				
				}
				
			
			}catch(Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			
		}
		
		return storageDataCollectionObject;
		
	}
	
	private void getPortStatus(List<StorageDataCollectionObject> sdcoList, String monitor) {
		
		try {
			// Re-enumerates controllers on each poll and collects each port's OperationalStatus
			// keyed by the port Name.
			List<CIMInstance> controllerInstancedata   =  sco.enumerateInstance(new CIMObjectPath("HP_Controller"), true, true, true, true, null); 
			if(controllerInstancedata != null && !controllerInstancedata.isEmpty()) {
				StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor,false);
				for(CIMInstance controllerInstance : controllerInstancedata) {
					CIMObjectPath ctrlCOP = controllerInstance.getObjectPath();
					// The per-controller try lets the remaining controllers still report when one
					// controller's port fetch fails.
					try {
						List<CIMInstance> logicalPort = sco.fetchLogicalPort(ctrlCOP);
						if(logicalPort!=null && !logicalPort.isEmpty()) {
							for (CIMInstance portInstance : logicalPort) {
								String name = sco.getCIMPropertyValue(portInstance, "Name");	
								String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(portInstance, "OperationalStatus"));
								sdco.addMapToList(name, status);							
							}	
						}
					}catch(Exception e){
						out.throwing(e);
						exception.addMonitorException(e.getMessage());
					}
				}
				// The result is added only when at least one port status was collected.
				if(!sdco.isDataEmpty()) {
					sdcoList.add(sdco);
				}
			}
		}catch(Exception e){
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		
	}
	
	private void getControllerStatus(List<StorageDataCollectionObject> sdcoList, String monitor) {
		
		try {
			List<CIMInstance> controllerInstancedata   =  sco.enumerateInstance(new CIMObjectPath("HP_Controller"), true, true, true, true, null); 
			if(controllerInstancedata != null && !controllerInstancedata.isEmpty()) {
				StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor,false);
				for(CIMInstance controllerInstance : controllerInstancedata) {
					// Keyed by ElementName only, without the Name fallback that inventory uses.
					String name = sco.getCIMPropertyValue(controllerInstance, "ElementName");
					String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(controllerInstance, "OperationalStatus"));
					sdco.addMapToList(name, status);
				}
				if(!sdco.isDataEmpty()) {
					sdcoList.add(sdco);
				}
			}
		}catch(Exception e){
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		
	}
	
	private void getSensorStatus(List<StorageDataCollectionObject> sdcoList, String monitor) {
		
		// Sensor status is gathered only when the monitored array can be identified, even though
		// the sensor enumeration itself is not scoped to it.
		CIMInstance arrayInst = getArrayInstance();
		if(arrayInst != null) {
			StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor,false);
			try {
				List<CIMInstance>ts  =  sco.enumerateInstance(new CIMObjectPath("HP_OverallTempSensor"), true, true, true, true, null);
				if(ts != null && !ts.isEmpty()) {
					for(CIMInstance powerInstance : ts) {
						String name = sco.getCIMPropertyValue(powerInstance, "ElementName");
						String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(powerInstance, "OperationalStatus"));
						sdco.addMapToList(name, status);					
					}	
				}
			}catch(Exception e){
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			if(!sdco.isDataEmpty()) {
				sdcoList.add(sdco);
			}
		}
	}
	
	private void getDiskStatus(List<StorageDataCollectionObject> sdcoList, String monitor) {
		// Disk statuses are fetched through the matched array's path. No array match means no disk
		// data this poll.
		CIMInstance arrayInst = getArrayInstance();
		if(arrayInst != null) {
			StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor,false);
			try {
				List<CIMInstance> ddIterator = sco.fetchDDInstances(arrayInst.getObjectPath());
				if(ddIterator != null && !ddIterator.isEmpty()) {
					for(CIMInstance ddInstance : ddIterator) {
						String name = sco.getCIMPropertyValue(ddInstance,"Name");
						String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(ddInstance, "OperationalStatus"));
						sdco.addMapToList(name, status);
					}
				}
			}catch(Exception e){
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			if(!sdco.isDataEmpty()) {
				sdcoList.add(sdco);
			}
		}
	}
	
	
	private void getFanStatus(List<StorageDataCollectionObject> sdcoList, String monitor) {
		
		// Fan statuses follow the matched array's path, as in inventory, and are keyed by
		// ElementName.
		CIMInstance arrayInst = getArrayInstance();	
		if(arrayInst!=null) {
		StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor,false);
			try {
				
				List<CIMInstance> fandetails =  sco.fetchfanDetails(arrayInst.getObjectPath());
				if(fandetails != null && !fandetails.isEmpty()) {
					for(CIMInstance fanInstance : fandetails) {
						String name = sco.getCIMPropertyValue(fanInstance, "ElementName");
						String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(fanInstance, "OperationalStatus"));
						sdco.addMapToList(name, status);
						
					}
				}
			}catch(Exception e){
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			if(!sdco.isDataEmpty()) {
				sdcoList.add(sdco);
			}
		}
	}
	
	
	public void getVolumeStatus(List<StorageDataCollectionObject> sdcoList, String monitor) {
		
		// Walks pools and then their volumes, reporting each volume's HealthState keyed by
		// ElementName.
		CIMInstance arrayInst = getArrayInstance();
		if(arrayInst != null) {
			StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor,false);
			try {
				List<CIMInstance> spIterator = sco.fetchStoragePool(arrayInst.getObjectPath());
				if(spIterator != null && !spIterator.isEmpty()) {
					for(CIMInstance spInstance : spIterator) {
						CIMObjectPath spCOP = spInstance.getObjectPath();
						// The per-pool try lets other pools still report when one pool's volume
						// fetch fails.
						try {
							List<CIMInstance> svIterator = sco.fetchStorageVolume(spCOP);
							
							if(svIterator != null && !svIterator.isEmpty()) {
								for(CIMInstance svInstance : svIterator) {
									String name = sco.getCIMPropertyValue(svInstance,"ElementName");
									String status = sco.getHealthState(sco.getCIMPropertyIntValue(svInstance, "HealthState"));
									sdco.addMapToList(name, status);
								}								
							}
						}catch(Exception ex) {
							out.throwing(ex);
							exception.addMonitorException(ex.getMessage());							
						}		
					}
				}
			}catch(Exception e){
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			if(!sdco.isDataEmpty()) {
				sdcoList.add(sdco);
			}
		}
	}
	
	
	private void getPowerSupplyStatus(List<StorageDataCollectionObject> sdcoList, String monitor) {
		// Power supply statuses are keyed by ElementName and taken from OperationalStatus.
		CIMInstance arrayInst = getArrayInstance();
		if(arrayInst!=null) {
			StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor,false);
			try {
				List<CIMInstance> powersupply = sco.fetchPowersupply(arrayInst.getObjectPath());
						
				if(powersupply != null && !powersupply.isEmpty()) {
					for(CIMInstance powerInstance : powersupply) {
						String name = sco.getCIMPropertyValue(powerInstance, "ElementName");
						String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(powerInstance, "OperationalStatus"));
						sdco.addMapToList(name, status);					
					}	
				}
			}catch(Exception e){
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			if(!sdco.isDataEmpty()) {
				sdcoList.add(sdco);
			}
		}
	}
	
	
	
	/**
	 * Finds the monitored array lazily. It picks the first HP_TopComputerSystem whose ElementName,
	 * converted with the builder's IP address, equals the builder's moName. A match is cached;
	 * with no match it returns null and searches again on the next call.
	 */
	private CIMInstance getArrayInstance() {
		if(raidInstance == null) {
			try {
				List<CIMInstance> instances = sco.enumerateInstance(new CIMObjectPath("HP_TopComputerSystem"), true, true, true, true, null);
				if(instances != null && !instances.isEmpty()) {
					for(CIMInstance arrayInst : instances) {
						String creationClassName = sco.getCIMPropertyValue(arrayInst, "CreationClassName");
						// Requires the exact class name, so instances whose CreationClassName
						// differs are skipped.
						if("HP_TopComputerSystem".equals(creationClassName)) {
							String name = sco.getCIMPropertyValue(arrayInst, "ElementName");
							String moName = SANUtil.convertToMoName(name, builder.ipAddress);
							if(moName.equals(builder.moName)) {
								raidInstance = arrayInst;
								break;
							}
						}
					}
				}
			}catch(Exception ex) {
				out.throwing(ex);
				exception.addMonitorException(ex.getMessage());
			}
		}
		return raidInstance;
	}
	
	
	private void monitordetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject) {
		
		try {
			// Finds the first collector class whose monitor list contains this monitor. If the
			// name appears under several keys, which one wins depends on the iteration order of
			// DATACOLLECTOR.
			String collector = HPEConstants.DATACOLLECTOR.entrySet().stream().filter(monitortype -> monitortype.getValue().stream().filter(monitorvalue -> monitor.equals(monitorvalue)).count()>0).map(Map.Entry::getKey).findFirst().orElse(null);
			// Looks up, in the same way, the statistic key, such as a counter name, that the
			// chosen maps are read with.
			String monitorName = HPEConstants.DATAMAPPING.entrySet().stream().filter(monitortype -> monitortype.getValue().stream().filter(monitorvalue -> monitor.equals(monitorvalue)).count()>0).map(Map.Entry::getKey).findFirst().orElse(null);
			if(collector!=null) {
				if("HP_ArrayBlockStorageStatisticalData".equals(collector)) {
					// Array statistics use the single-map overload with the monitor name itself as
					// the instance name.
					parseRequest(raidStatsMap,monitor,monitorName,storageDataCollectionObject,monitor,false);
				}
				else if("HP_ControllerBlockStorageStatisticalData".equals(collector)) {
					// Component statistics use the list overload, where each map supplies its own
					// instanceName.
					parseRequest(controllerStatsList,monitor,monitorName,storageDataCollectionObject,false);
				}
				else if("HP_DiskBlockStorageStatisticalData".equals(collector)) {
					parseRequest(diskStatsList,monitor,monitorName,storageDataCollectionObject,false);
				}
				else if("HP_PortBlockStorageStatisticalData".equals(collector)) {
					parseRequest(portStatsList,monitor,monitorName,storageDataCollectionObject,false);
				}
				else if("HP_VolumeBlockStorageStatisticalData".equals(collector)) {
					parseRequest(volumeStatsList,monitor,monitorName,storageDataCollectionObject,false);
				}
				
			}
			
		}
		catch(Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	
	}
	
	/**
	 * Returns the cached list. On failure it stays null, so the next call tries the fetch again.
	 */
	private List<CIMInstance> getStatsDetail() {
		if(statsInstanceMap == null) {
			try {
				statsInstanceMap = sco.enumerateInstance(new CIMObjectPath("CIM_BlockStorageStatisticalData"), true,true,true,true,null);
			}catch(Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
		return statsInstanceMap;
	}
	
	
	
	/**
	 * This method wraps the parseRequest() method for a list of data maps, each carrying its own instance name
	 * 
	 * @param dataList - Represents the list of data maps
	 * @param monitor - Represents the monitor
	 * @param monitorName - Represents the monitorName
	 * @param storageDataCollectionObject - Represents the List of StorageDataCollectionObject
	 * @param issaveAbsolute - Represents whether to save the absolute data or not
	 */
	private void parseRequest(List<Map> dataList,String monitor,String monitorName,List<StorageDataCollectionObject> storageDataCollectionObject, Boolean issaveAbsolute){

		try {
		    // One collection object gathers the values from every map in the list.
		    StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
		    if(dataList!=null) {
		    	for (Map map : dataList) {
		    		parseRequest(map, sdco, monitorName, issaveAbsolute);
		    	}
		    }
		    // Adds the object based on getDataList() being non-null, unlike the status collectors,
		    // which check isDataEmpty().
		    if(sdco.getDataList() != null) {
		    	storageDataCollectionObject.add(sdco);
		    }
		}catch(Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		} 
	}

	
	/**
	 * This method wraps the parseRequest() method 
	 * 
	 * @param data  - Represents Map
	 * @param monitor - Represents the monitor
	 * @param monitorName - Represents the monitorName
	 * @param storageDataCollectionObject - Represents the List of StorageDataCollectionObject
	 * @param instanceName - Represents the instance name
	 * @param issaveAbsolute - Represents whether to save the absolute data or not
	 */
	private void parseRequest(Map data,String monitor,String monitorName,List<StorageDataCollectionObject> storageDataCollectionObject, String instanceName,Boolean issaveAbsolute) {
		try {
			StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
			// A null or empty map skips parsing, but the object may still be added by the check
			// below.
			if(data!=null && !data.isEmpty()) {
				parseRequest(data,sdco,monitorName,instanceName,issaveAbsolute);
			}
			if(sdco.getDataList() != null) {
				storageDataCollectionObject.add(sdco);
			}
		}catch(Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}
	
	
	private void parseRequest(Map dataMap, StorageDataCollectionObject sdco, String monitorName, Boolean issaveAbsolute) {
		try {
			// Maps without an "instanceName" entry are skipped silently. Maps missing the
			// statistic key are logged at info level.
			if(dataMap.containsKey("instanceName")) {
				String instanceName = String.valueOf(dataMap.get("instanceName"));
				if(dataMap.containsKey(monitorName)) {
					sdco.addMapToList(instanceName, dataMap.get(monitorName));
					// The save-absolutes flag is set on each added entry. All callers in this
					// class pass false.
					sdco.setSaveAbsolutes(issaveAbsolute);
				}else {
					out.info("DataMap does not contain key : "+monitorName+"\nDataMap : "+dataMap);
				}					
			}
		}catch(Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}
	
	private void parseRequest(Map dataMap, StorageDataCollectionObject sdco, String monitorName,String instanceName, Boolean issaveAbsolute) {
		try {
			// Same as the overload above, but with the instance name supplied by the caller
			// instead of read from the map.
			if(dataMap.containsKey(monitorName)) {
				sdco.addMapToList(instanceName, dataMap.get(monitorName));
				sdco.setSaveAbsolutes(issaveAbsolute);
			}else {
				out.info("DataMap does not contain key : "+monitorName+"\nDataMap : "+dataMap);
			}					
		}catch(Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}
	
	private void getStatsData() {
		// Does nothing when the statistics fetch failed, which leaves the collections from any
		// earlier poll in place.
		if(statsInstanceMap != null)
		{
			raidStatsMap = new HashMap();
			controllerStatsList = new ArrayList<>();
			diskStatsList = new ArrayList<>();
			portStatsList = new ArrayList<>();
			volumeStatsList = new ArrayList<>();
			
			for(CIMInstance statsInstance : statsInstanceMap) {
				try {
					String className= statsInstance.getClassName();
					// The ElementType code is translated to a label. An instance matches a branch
					// by its class name or by that label, and branches are tried in the order
					// array, controller, disk, port, volume.
					String elementType=sco.getStatsClassType(sco.getCIMPropertyIntValue(statsInstance, "ElementType"));
					if("HP_ArrayBlockStorageStatisticalData".equals(className) || "Computer System".equals(elementType)) { 
						// Each array-level instance overwrites the same keys, so if several match,
						// the last one listed wins.
						raidStatsMap.put("KBytesRead", sco.getCIMPropertyLongValue(statsInstance, "KBytesRead"));
						// Array transferred kilobytes go under "KB_TX", so array monitors in
						// DATAMAPPING must use that key.
						raidStatsMap.put("KB_TX", sco.getCIMPropertyLongValue(statsInstance, "KBytesTransferred"));
						raidStatsMap.put("KBytesWritten", sco.getCIMPropertyLongValue(statsInstance, "KBytesWritten"));
						raidStatsMap.put("ReadIOs", sco.getCIMPropertyLongValue(statsInstance, "ReadIOs"));
						raidStatsMap.put("TotalIOs", sco.getCIMPropertyLongValue(statsInstance, "TotalIOs"));
						raidStatsMap.put("WriteIOs", sco.getCIMPropertyLongValue(statsInstance, "WriteIOs"));
					}
					else if("HP_ControllerBlockStorageStatisticalData".equals(className) || "Peer Computer System".equals(elementType)) {
						Map controllerStatsMap = new HashMap();
						controllerStatsMap.put("KBytesRead", sco.getCIMPropertyLongValue(statsInstance, "KBytesRead"));
						controllerStatsMap.put("KBytesTransferred", sco.getCIMPropertyLongValue(statsInstance, "KBytesTransferred"));
						controllerStatsMap.put("KBytesWritten", sco.getCIMPropertyLongValue(statsInstance, "KBytesWritten"));
						controllerStatsMap.put("ReadIOs", sco.getCIMPropertyLongValue(statsInstance, "ReadIOs"));
						controllerStatsMap.put("TotalIOs", sco.getCIMPropertyLongValue(statsInstance, "TotalIOs"));
						controllerStatsMap.put("WriteIOs", sco.getCIMPropertyLongValue(statsInstance, "WriteIOs"));
						controllerStatsMap.put("WriteHitIOs", sco.getCIMPropertyLongValue(statsInstance, "WriteHitIOs"));
						controllerStatsMap.put("ReadHitIOs", sco.getCIMPropertyLongValue(statsInstance, "ReadHitIOs"));
						controllerStatsMap.put("instanceName", sco.getCIMPropertyValue(statsInstance, "ElementName"));
						controllerStatsList.add(controllerStatsMap);
						
						
					}
					else if("HP_DiskBlockStorageStatisticalData".equals(className) || "Disk Drive".equals(elementType)) {
						Map diskStatsMap = new HashMap();
						diskStatsMap.put("KBytesRead", sco.getCIMPropertyLongValue(statsInstance, "KBytesRead"));
						diskStatsMap.put("KBytesTransferred", sco.getCIMPropertyLongValue(statsInstance, "KBytesTransferred"));
						diskStatsMap.put("KBytesWritten", sco.getCIMPropertyLongValue(statsInstance, "KBytesWritten"));
						diskStatsMap.put("ReadIOs", sco.getCIMPropertyLongValue(statsInstance, "ReadIOs"));
						diskStatsMap.put("TotalIOs", sco.getCIMPropertyLongValue(statsInstance, "TotalIOs"));
						diskStatsMap.put("WriteIOs", sco.getCIMPropertyLongValue(statsInstance, "WriteIOs"));
						diskStatsMap.put("instanceName", sco.getCIMPropertyValue(statsInstance, "ElementName"));
						diskStatsList.add(diskStatsMap);
					}
					else if("HP_PortBlockStorageStatisticalData".equals(className) || "Back-end Port".equals(elementType) || "Front-end Port".equals(elementType)) {
						Map portMap = new HashMap();
						portMap.put("KBytesRead", sco.getCIMPropertyLongValue(statsInstance, "KBytesRead"));
						portMap.put("KBytesTransferred", sco.getCIMPropertyLongValue(statsInstance, "KBytesTransferred"));
						portMap.put("KBytesWritten", sco.getCIMPropertyLongValue(statsInstance, "KBytesWritten"));
						portMap.put("ReadIOs", sco.getCIMPropertyLongValue(statsInstance, "ReadIOs"));
						portMap.put("TotalIOs", sco.getCIMPropertyLongValue(statsInstance, "TotalIOs"));
						portMap.put("WriteIOs", sco.getCIMPropertyLongValue(statsInstance, "WriteIOs"));
						portMap.put("instanceName", sco.getCIMPropertyValue(statsInstance, "ElementName"));
						portStatsList.add(portMap);
					}
					else if("HP_VolumeBlockStorageStatisticalData".equals(className) || "Volume".equals(elementType)) {
						// The stats ElementName is looked up as a volume DeviceID, and the
						// volume's display name becomes the instance name. For example, with "id7"
						// mapped to "Data", the stats for "id7" are reported as "Data".
						Object name = getVolumeInfo().get(sco.getCIMPropertyValue(statsInstance, "ElementName"));
						// Statistics for volumes not found in the lookup are skipped. continue
						// moves to the next instance without recording an error.
						if(name == null) continue;
						Map volumeMap = new HashMap();
						volumeMap.put("KBytesRead", sco.getCIMPropertyLongValue(statsInstance, "KBytesRead"));
						volumeMap.put("KBytesTransferred", sco.getCIMPropertyLongValue(statsInstance, "KBytesTransferred"));
						volumeMap.put("KBytesWritten", sco.getCIMPropertyLongValue(statsInstance, "KBytesWritten"));
						volumeMap.put("ReadIOs", sco.getCIMPropertyLongValue(statsInstance, "ReadIOs"));
						volumeMap.put("TotalIOs", sco.getCIMPropertyLongValue(statsInstance, "TotalIOs"));
						volumeMap.put("WriteIOs", sco.getCIMPropertyLongValue(statsInstance, "WriteIOs"));
						volumeMap.put("WriteHitIOs", sco.getCIMPropertyLongValue(statsInstance, "WriteHitIOs"));
						volumeMap.put("ReadHitIOs", sco.getCIMPropertyLongValue(statsInstance, "ReadHitIOs"));
						volumeMap.put("instanceName",name);
						volumeStatsList.add(volumeMap);
					}
				} catch (Exception e) {
					out.throwing(e);
					exception.addMonitorException(e.getMessage());
				}
			}
		}
	}
	
	private Map getVolumeInfo(){
		
		// The lookup is built only while empty. If the device has no volumes, every call
		// enumerates HP_Volume again.
		if(volumemap.isEmpty()){
			try {
				List<CIMInstance> volumeinfo=sco.enumerateInstance(new CIMObjectPath("HP_Volume"), true, true, true, true, null);
				if(volumeinfo!=null && !volumeinfo.isEmpty()) {
					for (CIMInstance siInstance : volumeinfo) {
						String name=sco.getCIMPropertyValue(siInstance, "ElementName");
						String id = sco.getCIMPropertyValue(siInstance, "DeviceID");
						// Keyed by DeviceID. A repeated DeviceID keeps the last ElementName seen.
						volumemap.put(id,name);
					}
				}
			} catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
		return volumemap;
	}
	
	public void closeConnection() {
		// Closes through the connection object with false as the argument.
		sco.closeConnection(false);
	}
				
}
