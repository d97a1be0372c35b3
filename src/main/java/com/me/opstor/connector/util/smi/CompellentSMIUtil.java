/*
 * Models one storage array over an SMI-S/CIM connection and collects its performance counters.
 * Modeling starts at modelRaid or getStorageObject. These walk the array's CIM_ComputerSystem
 * instance down to controllers, ports, pools, volumes and disks, register a component for each and
 * sum capacities into the shared raidObj; an SNMP query may then replace those capacity totals.
 * Polling goes through getPerformanceMonitors, which maps each monitor name to lazily built,
 * never-cleared caches of CIM statistics. Most errors are caught and recorded in the shared
 * StorageException instead of being thrown.
 */
package com.me.opstor.connector.util.smi;

import com.adventnet.nms.poll.PolledData;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.SnmpUtil;
import com.me.opstor.utils.smi.SMIConnectionObject;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;

/**
 * The getInstance factories set builder, sco and exception; an instance made with plain new leaves
 * them null, and every method here then fails on first use.
 */
public class CompellentSMIUtil {
	
	private final SANLogger out = new SANLogger(CompellentSMIUtil.class.getName());
	/**
	 * Supplies url, deviceProps, ipAddress and moName, which decide which array is modeled and
	 * whether SNMP capacity is used.
	 */
	private StorageInstanceBuilder builder                          = null;
	/**
	 * Connection used for every CIM query; it also holds raidInstance, the array instance reused
	 * by all statistics getters.
	 */
	private SMIConnectionObject sco;
	
	/**
	 * Cache of the array counters under TotalIOs, WriteIOs, ReadIOs and avgResponseTime; null
	 * until getArrayStatsDetails first succeeds in finding the array.
	 */
	private Map raidStatsMap                                        = null;
	/**
	 * Running sums across ports, volumes and disks, filled only as a side effect of the port,
	 * volume and disk statistics getters through addTotalStatsMap.
	 */
	private Map totalStatsMap                                       = null;
	/**
	 * Each list cache holds one map per component, with an instanceName key plus metric keys; a
	 * cache left null because nothing was found makes the next request query the server again.
	 */
	private List<Map> portStatsList                                 = null;
	private List<Map> volumeStatsList                               = null;
	private List<Map> volumeUtilizationStatsList                    = null;
	/**
	 * Maps each volume's DeviceID to its ElementName; built together with
	 * volumeUtilizationStatsList and used to label volume statistics records.
	 */
	private Map<String, String> volumeIDNameMap		                = null;
	private List<Map> poolStatsList                                 = null;
	private List<Map> diskStatsList                                 = null;
	/**
	 * Array component created by getArrayDetails; later steps of getStorageObject add into its
	 * capacity and drive-count strings, so it must exist before them.
	 */
	private RaidComponent raidObj								    = null;
	/**
	 * Collector for minor, parser and monitor errors, shared with sco so both sides report to one
	 * place.
	 */
	private StorageException exception								= null;
	
	public static CompellentSMIUtil getInstance(final StorageInstanceBuilder builder, final StorageException exception) throws Exception {
		return getInstance(builder, null, exception);
	}
	
	public static CompellentSMIUtil getInstance(final Properties deviceProps, final StorageException exception) throws Exception {
		return getInstance(null, deviceProps, exception);
	}
	
	/**
	 * A non-null builder wins; otherwise a new StorageInstanceBuilder is made from deviceProps.
	 * The connection comes from the builder's url and properties and gets the same exception
	 * collector as this object.
	 */
	private static CompellentSMIUtil getInstance(final StorageInstanceBuilder builder, final Properties deviceProps, final StorageException exception) throws Exception {
		CompellentSMIUtil util = new CompellentSMIUtil();
		if(builder!=null) {
			util.builder = builder;
		} else {
			util.builder = new StorageInstanceBuilder(deviceProps);
		}
		util.sco = SMIConnectionObject.getInstance(util.builder.url,util.builder.deviceProps);
		util.exception = exception;
		util.sco.exception = exception;
		return util;
	}
	
	/**
	 * Returns true when some CIM_ComputerSystem has a Name equal, ignoring case, to the configured
	 * IP address, carries a PrimaryOwnerName property and has a non-empty ElementName; the loop
	 * stops at the first such instance. A null enumeration gives false.
	 */
	public boolean testConnection() throws Exception {
		boolean isConnected = false;
		final List<CIMInstance> instances = sco.enumerateInstance(new CIMObjectPath("CIM_ComputerSystem"),true, false, false, false, null);
		if(instances!=null) {
			for(CIMInstance inst: instances) {
				final String name = sco.getCIMPropertyValue(inst,"Name");
				if(name.equalsIgnoreCase(builder.ipAddress) && inst.getProperty("PrimaryOwnerName")!=null) {
					final String elementName = sco.getCIMPropertyValue(inst,"ElementName");
					if(elementName!=null && !elementName.isEmpty()) {
						isConnected = true;
						break;
					}
				}
			}
		}
		return isConnected;
	}
	
	/**
	 * Order matters: getArrayDetails creates raidObj, and the pool, volume and disk steps then add
	 * into its configuredCapacity, usedCapacity, rawCapacity and noOfDrives. Setting
	 * sco.raidInstance lets the statistics getters skip a fresh enumeration later.
	 */
	public StorageObject getStorageObject(final CIMInstance arrayInstance, StorageException exception) {
	    final CIMObjectPath arrayCOP = arrayInstance.getObjectPath();
		sco.raidInstance = arrayInstance;
		StorageObject obj = new StorageObject(this.builder, exception);
		getArrayDetails(obj, arrayInstance);
		getControllerDetails(obj, arrayCOP);
		getStoragePoolDetails(obj, arrayCOP);
		getDiskDetails(obj, arrayCOP);
		// Free space is derived once all pools and volumes are summed; for example configured 800
		// and used 200 give 600. Long.parseLong throws on a non-numeric string and nothing here
		// catches it, so that error leaves this method.
		raidObj.freeCapacity = (Long.parseLong(raidObj.configuredCapacity) - Long.parseLong(raidObj.usedCapacity))+"";
		// The SNMP override runs only when isSNMP and isStatusPoll are both the string true and
		// moName is set; an absent isStatusPoll counts as false.
		String isStatusPoll = builder.deviceProps.containsKey("isStatusPoll")?builder.deviceProps.getProperty("isStatusPoll"):"false";
		boolean isSnmp = builder.deviceProps.containsKey("isSNMP") && "true".equals(builder.deviceProps.getProperty("isSNMP"));
		if(isSnmp && isStatusPoll.equals("true") && builder.moName !=null) {
		    getCapacityFromSNMP();
		}
		return obj;
	}
	
	/**
	 * Sums three SNMP columns over every returned row, treated as GB, and then overwrites the
	 * CIM-derived capacities of raidObj. The inner catch handles query and conversion errors, the
	 * outer one errors while building the target; both are recorded as parser exceptions.
	 */
	private void getCapacityFromSNMP() {
		try {
			SnmpTarget target = new SANUtil().buildSNMPTarget(builder.deviceProps);
			try {
				long totalCap = 0;
				long usedCap = 0;
				long configuredCap = 0;
				// Positions in this array fix the positions in each response row: index 0 is
				// summed as raw, 1 as used and 2 as configured capacity.
				String[] capacityAttributes = {
				        ".1.3.6.1.4.1.674.11000.2000.500.1.2.32.1.5",
				        ".1.3.6.1.4.1.674.11000.2000.500.1.2.32.1.6",
				        ".1.3.6.1.4.1.674.11000.2000.500.1.2.32.1.7"
				};
				target.setObjectIDList(capacityAttributes);
				// Each element of the returned array is handled as one row holding the three
				// columns; a null result skips the overwrite entirely, leaving the CIM values.
				SnmpVarBind[][] snmpVarBinds = target.snmpGetAllVariableBindings();
				if(snmpVarBinds != null) {
				    for(SnmpVarBind[] capacity: snmpVarBinds) {
				        // A bad row is recorded as a minor exception and skipped, so the totals
				        // still hold the remaining rows.
				        try {
				            if(capacity!=null) {
	                            String[] responseData = SnmpUtil.processResponse(capacity);
	                            totalCap = totalCap + Long.parseLong(responseData[0]);
	                            usedCap = usedCap + Long.parseLong(responseData[1]);
	                            configuredCap = configuredCap + Long.parseLong(responseData[2]);
	                        } else {
	                            out.warning("capacity null for compellent");
	                        }
	                    } catch (Exception ex) {
	                        out.throwing(ex);
	                        exception.addMinorException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
	                    }
				    }
				    // Example: rows with totals 10 and 20 sum to 30, stored as 30 * 1073741824 =
				    // 32212254720 bytes. Free is computed here as total minus used, so it is based
				    // on the raw sum, not the configured one.
				    raidObj.rawCapacity = convertGBToBytes(totalCap)+"";
	                raidObj.usedCapacity = convertGBToBytes(usedCap)+"";
	                configuredCap = convertGBToBytes(configuredCap);
	                raidObj.configuredCapacity = configuredCap+"";
	                raidObj.freeCapacity = convertGBToBytes(totalCap - usedCap) + "";
				} else {
				    out.warning(" Unable to add Capacity, Message: SNMPVarBind[] is null");
				}
            } catch (Exception e) {
            	out.warning("Exception while fetching Capacity, Message :" + e.getMessage());
				out.throwing(e);
				exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
            }
		} catch(Exception ex) {
		    out.throwing(ex);
		    exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
		}
	}
	
	/**
	 * Multiplies by 2^30; the int product 1073741824 fits in an int and is widened to long in the
	 * multiply, so 1 gives 1073741824.
	 */
	public long convertGBToBytes(long gb){
	     return (gb * (1024 * 1024 * 1024));
	}
	
	/**
	 * Builds one StorageObject for each CIM_ComputerSystem whose Name matches the IP address and
	 * that has a PrimaryOwnerName. Each getStorageObject call replaces raidObj and
	 * sco.raidInstance, so with several matches those end up holding the last array.
	 */
	public List<StorageObject> modelRaid() throws Exception {
		List<StorageObject> arrayObjects = new ArrayList<>();
		final List<CIMInstance> instances = sco.enumerateInstance(new CIMObjectPath("CIM_ComputerSystem"),true, false, false, false, null);
		if(instances!=null) {
			for(CIMInstance arrayInst: instances) {
			    out.fine(arrayInst.toString());
				final String name = sco.getCIMPropertyValue(arrayInst,"Name");
				if(name.equalsIgnoreCase(builder.ipAddress) && arrayInst.getProperty("PrimaryOwnerName") !=null) {
					arrayObjects.add(getStorageObject(arrayInst, exception));
				}
				else {
				    // Mismatches are logged with both addresses and the owner property so a wrong
				    // IP or a missing PrimaryOwnerName can be traced.
				    out.info("This instance is not matching entered IpAddress. IpAddress from instance : "+name+" Ipaddress entered: "+builder.ipAddress+"\nPrimaryOwnerName : "+arrayInst.getProperty("PrimaryOwnerName"));
				}
			}
		}
		return arrayObjects;
	}
	
	/**
	 * Creates raidObj and fills name, description, health and a fixed vendor, then takes model,
	 * manufacturer and serial from the associated physical package and version from the software
	 * identity; with several such instances the last one wins. Any failure is recorded as a parser
	 * exception, and the array may then be left unregistered.
	 */
	public void getArrayDetails(StorageObject obj, CIMInstance arrayInstance) {
				try {
					final CIMObjectPath arrayCOP     = arrayInstance.getObjectPath();
					RaidComponent raidinfoobj = new RaidComponent();
					raidObj = raidinfoobj;
					raidinfoobj.name = sco.getCIMPropertyValue(arrayInstance, "Name");
					raidinfoobj.description = sco.getCIMPropertyValue(arrayInstance, "Description");
					raidinfoobj.availability = sco.getHealthState(sco.getCIMPropertyIntValue(arrayInstance, "HealthState"));
					raidinfoobj.vendor = "Dell";
					final List<CIMInstance> physicalPackage = sco.fetchPhysicalPackage(arrayCOP);
					if(physicalPackage!=null && !physicalPackage.isEmpty()) {
						for(CIMInstance ppInstance:physicalPackage){
							raidinfoobj.model = sco.getCIMPropertyValue(ppInstance, "Model");
							raidinfoobj.manufacturer = sco.getCIMPropertyValue(ppInstance, "Manufacturer");
							raidinfoobj.serialNumber = sco.getCIMPropertyValue(ppInstance, "SerialNumber");
						}
					}
					final List<CIMInstance> softwareIdentity = sco.fetchSoftwareIdentity(arrayCOP);
					if(softwareIdentity!=null && !softwareIdentity.isEmpty()) {
						for(CIMInstance siInstance:softwareIdentity){
							raidinfoobj.version = sco.getCIMPropertyValue(siInstance, "VersionString");
							// Manufacturer falls back to the software identity only when the
							// package left it null or the text Not Available.
							if(raidinfoobj.manufacturer==null || raidinfoobj.manufacturer.equals("Not Available")) {
								final String manufacturer = sco.getCIMPropertyValue(siInstance, "Manufacturer");
								raidinfoobj.manufacturer = manufacturer;
							}
						}
					}
					obj.registerComponent(raidinfoobj.name, raidinfoobj);
				}catch (Exception e) {
					out.throwing(e);
					exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
				}
		}
	
	/**
	 * Registers one controller component per associated computer system, named by its Name, after
	 * first registering that controller's ports to fill no_ports. There is no catch here, so an
	 * error propagates out of getStorageObject.
	 */
	public void getControllerDetails(StorageObject obj, CIMObjectPath arrayCOP){
		final List<CIMInstance> controllerEnumeration = sco.fetchComponentCS(arrayCOP);
		if(controllerEnumeration != null && !controllerEnumeration.isEmpty()) {
			for(CIMInstance controllerInstance:controllerEnumeration){
			    out.fine(controllerInstance.toString());
				final CIMObjectPath ctrlCOP      = controllerInstance.getObjectPath();
				ControllerComponent rcobj = new ControllerComponent();
			    rcobj.id = sco.getCIMPropertyValue(controllerInstance, "Name");
				rcobj.name = rcobj.id;
				rcobj.status = sco.getHealthState(sco.getCIMPropertyIntValue(controllerInstance, "HealthState"));
				rcobj.no_ports = getPortDetails(obj, ctrlCOP, rcobj.name);
				obj.registerComponent(rcobj.name, rcobj);
			}
		}
	}
	
	/**
	 * Returns the number of ports registered before any failure; an exception ends the loop, is
	 * recorded as a port parser exception, and the partial count is still returned.
	 */
	public int getPortDetails(StorageObject obj, CIMObjectPath ctrlCOP, String controllerName){
		int no_of_ports = 0;
		try{
			final List<CIMInstance> logicalPort = sco.fetchLogicalPort(ctrlCOP);
			if(logicalPort!=null && !logicalPort.isEmpty()) {
				for(CIMInstance portInstance:logicalPort){
					PortComponent portobj = new PortComponent();
					out.fine(portInstance.toString());
					portobj.name = sco.getCIMPropertyValue(portInstance, "ElementName");
					portobj.id = sco.getCIMPropertyValue(portInstance, "DeviceID");
					portobj.parentName = controllerName;
					// Type is chosen by substring of the lower-cased creation class: fcport,
					// ethernetport or sasport, tested in that order; any other class leaves type
					// unset.
					String creationClass = sco.getCIMPropertyValue(portInstance, "CreationClassName").toLowerCase();
					if(creationClass.contains("fcport")) {
						portobj.type = StorageAPIConstants.FC_PORT;
					} else if(creationClass.contains("ethernetport")) {
						portobj.type = StorageAPIConstants.ETHERNET_PORT;
					} else if(creationClass.contains("sasport")) {
						portobj.type = StorageAPIConstants.SAS_PORT;
					}
					portobj.speed = sco.getCIMPropertyValue(portInstance, "Speed");
					// Only FC ports get a WWN, read from PermanentAddress.
					if(creationClass.contains("fcport")) {
						portobj.wwn = sco.getCIMPropertyValue(portInstance, "PermanentAddress");
					}
					portobj.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(portInstance,"OperationalStatus"));
					portobj.parentComponentType = 1;
					// The key prefixes the controller name, so ports with the same ElementName on
					// different controllers register separately; controller A with port 1 uses key
					// A1.
					obj.registerComponent(controllerName+portobj.name, portobj);
					no_of_ports += 1;
				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
		}
		return no_of_ports;
	}
	
	/**
	 * Registers each pool under its InstanceID with used computed as total minus free, then counts
	 * and registers its volumes. Only non-primordial pools add to raidObj.configuredCapacity;
	 * primordial ones are registered but not summed.
	 */
	public void getStoragePoolDetails(StorageObject obj, CIMObjectPath arrayCOP){
		try {
			final List<CIMInstance> spIterator = sco.fetchStoragePool(arrayCOP);
			if(spIterator != null && !spIterator.isEmpty()) {
				for(CIMInstance spInstance:spIterator){
					final StoragePoolComponent pool = new StoragePoolComponent();
					final CIMObjectPath spCOP = spInstance.getObjectPath();
					out.fine(spInstance.toString());
					pool.name = sco.getCIMPropertyValue(spInstance, "ElementName");
					pool.id = sco.getCIMPropertyValue(spInstance, "InstanceID");
					pool.primoridal = sco.getCIMPropertyValue(spInstance, "Primordial");
					final long totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
					final long freeCapacity = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");
					pool.totalCapacity = String.valueOf(totalCapacity);
					pool.freeCapacity = String.valueOf(freeCapacity);
					pool.usedCapacity = String.valueOf(totalCapacity-freeCapacity);
					// Primordial is compared as text ignoring case, so only an explicit false
					// counts; null or true skips the sum. Example: non-primordial pools of 500 and
					// 300 add 800 to the running value.
					if(pool.primoridal!=null && pool.primoridal.toLowerCase().equals("false") ) {
					    raidObj.configuredCapacity = Long.parseLong(raidObj.configuredCapacity) + totalCapacity +"";
					}
					obj.registerComponent(pool.id, pool);
					// getVolumeDetails also adds this pool's volume used space into
					// raidObj.usedCapacity when the pool is non-primordial.
					pool.no_volumes = String.valueOf(getVolumeDetails(obj, spCOP, pool.name, pool));
				}
			}
		} catch (Exception e){
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
		}
	}
	
	/**
	 * Sizes each volume from block counts, NumberOfBlocks for total and CMPLActiveSpace for used,
	 * each converted with BlockSize by sco.convertBlocksToBytes; free is their difference. Returns
	 * the count registered before any failure.
	 */
	public int getVolumeDetails(StorageObject obj, CIMObjectPath spCOP, String storagePoolName, final StoragePoolComponent pool){
		int no_volume = 0;
		try {
			final List<CIMInstance> svIterator = sco.fetchStorageVolume(spCOP);
			if(svIterator !=null && !svIterator.isEmpty()) {
				for(CIMInstance svInstance:svIterator){
					final VolumeComponent volume = new VolumeComponent();
					out.fine(svInstance.toString());
					volume.name = sco.getCIMPropertyValue(svInstance, "ElementName");
					final long blockSize = sco.getCIMPropertyLongValue(svInstance, "BlockSize");
					final long activeBlocks = sco.getCIMPropertyLongValue(svInstance, "CMPLActiveSpace");
					final long totalBlocks = sco.getCIMPropertyLongValue(svInstance, "NumberOfBlocks");
					final long totalCapacity = sco.convertBlocksToBytes(totalBlocks,blockSize);
					final long usedCapacity = sco.convertBlocksToBytes(activeBlocks,blockSize);
					volume.totalCapacity = String.valueOf(totalCapacity);
					volume.usedCapacity = String.valueOf(usedCapacity);
					volume.freeCapacity = String.valueOf(totalCapacity-usedCapacity);
					// Used space counts toward the array only for volumes of non-primordial pools,
					// the same pools that fed configuredCapacity, so the free value derived later
					// compares like with like.
					if(pool.primoridal!=null && pool.primoridal.toLowerCase().equals("false") ) {
					    raidObj.usedCapacity = Long.parseLong(raidObj.usedCapacity) + usedCapacity + "";
					}
					volume.parentName = storagePoolName;
					volume.id = sco.getCIMPropertyValue(svInstance, "Name");
					final String thinlyProvisioned = sco.getCIMPropertyValue(svInstance, "ThinlyProvisioned");
					volume.status = sco.getHealthState(sco.getCIMPropertyIntValue(svInstance, "HealthState"));
					Map<String,String> map = new HashMap<>();
					map.put("ThinlyProvisioned", thinlyProvisioned);
					volume.additionalData = map;
					volume.parentComponentType = 8;
					// Ties the volume to the pool's InstanceID, the key the pool was registered
					// under; the volume itself is keyed by its Name property.
					volume.parentId = pool.id;
					obj.registerComponent(volume.id, volume);
					no_volume = no_volume + 1;
				}
			}
		} catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
		}
		return no_volume;
	}
	
	/**
	 * Each disk adds its MaxMediaSize to raidObj.rawCapacity and one to noOfDrives, and is
	 * registered under its ElementName before its physical-package details are read.
	 */
	public void getDiskDetails(StorageObject obj, CIMObjectPath arrayCOP){
		try {
			final List<CIMInstance> ddIterator = sco.fetchDDInstances(arrayCOP);
			if(ddIterator != null && !ddIterator.isEmpty()) {
				for(CIMInstance ddInstance:ddIterator){
				    out.fine(ddInstance.toString());
					final CIMObjectPath diskCOP = ddInstance.getObjectPath();
					final DiskComponent disk = new DiskComponent();
					disk.name = sco.getCIMPropertyValue(ddInstance, "ElementName");
					disk.healthStatus = sco.getHealthState(sco.getCIMPropertyIntValue(ddInstance, "HealthState"));
					disk.onlineStatus = sco.getOnlineStateForDisk(sco.getCIMPropertyIntValue(ddInstance, "EnabledState"));
					final long rawCapacity = sco.getCIMPropertyLongValue(ddInstance, "MaxMediaSize");
					disk.rawCapacity = rawCapacity+"";
					raidObj.rawCapacity = (Long.parseLong(raidObj.rawCapacity) + rawCapacity) + "";
					raidObj.noOfDrives = (Integer.parseInt(raidObj.noOfDrives) + 1) + "";
					obj.registerComponent(disk.name, disk);
					// The package lookup has its own catch, so a failure there is recorded but the
					// disk stays counted and the loop moves on to the next disk.
					try {
					    final List<CIMInstance> diskPP = sco.getAssociatedInstances(diskCOP, "CIM_Realizes", "CIM_PhysicalPackage", "Dependent", "Antecedent", false,false,null);
						if(diskPP != null && !diskPP.isEmpty()) {
							// With several packages, the last one's manufacturer, model and serial
							// remain.
							for(CIMInstance diskPPInstance : diskPP){
								disk.manufacturer = sco.getCIMPropertyValue(diskPPInstance, "Manufacturer");
								disk.model = sco.getCIMPropertyValue(diskPPInstance, "Model");
								disk.serialNumber = sco.getCIMPropertyValue(diskPPInstance, "SerialNumber");
							}
						}
					} catch(Exception e){
						out.throwing(e);
						exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
		}
	}
	
	/**
	 * Each PolledData name selects a monitor; an exception for one monitor is recorded as a
	 * monitor exception and the rest still run. Monitors sharing a source reuse its cache, so port
	 * reads and port writes in one pass query the server once.
	 */
	public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
		List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
		final Iterator iter = pd.iterator();
		while(iter.hasNext())
		{	
			try {
				final PolledData key      = (PolledData)iter.next();
				final String monitor     = key.getName();
				monitordetails(monitor, storageDataCollectionObject);
			}catch(Exception e) {
			    out.throwing(e);
			    exception.addMonitorException(e.getMessage());
			}
		}
		return storageDataCollectionObject;
	}

    /**
     * Array monitors read one map and label the value with a fixed instance name; per-component
     * monitors read a list of maps, each labeled by its own instanceName. A name with no matching
     * case adds nothing.
     */
    private void monitordetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject){
        switch(monitor){
        case "SMI_Raid Reads/sec": 
            {
                final Map data = getArrayStatsDetails();
                parseRequest(data, monitor, storageDataCollectionObject, "ReadIOs", "Raid Reads");
                break;
            }
            
        case "SMI_Raid Writes/sec":
            {
                final Map data = getArrayStatsDetails();
                parseRequest(data, monitor, storageDataCollectionObject, "WriteIOs", "Raid Writes");
                break;
            }
            
        case "SMI_Storage Throughput":
            {
                final Map data = getArrayStatsDetails();
                parseRequest(data, monitor, storageDataCollectionObject, "TotalIOs", "Raid IOPS"); 
                break;
            }
            
        case "SMI_RAID_Average_Response_Time":
            {
                final Map data = getArrayStatsDetails();
                parseRequest(data, monitor, storageDataCollectionObject, "avgResponseTime","Raid Average ResponseTime"); 
                break;
            }
         
        case "SMI_Port_Reads/sec":
            {
                final List<Map> dataList = getPortStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "ReadIOs");
                break;
            }
            
        case "SMI_Port_Writes/sec":
            {
                final List<Map> dataList = getPortStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "WriteIOs"); 
                break;
            }
        case "SMI_Port_IOPS":
            {
                final List<Map> dataList = getPortStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "TotalIOs");    
                break;
            }
        case "SMI_Port_Average_Response_Time":
            {
                final List<Map> dataList = getPortStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "avgResponseTime"); 
                break;
            }
            
        case "SMI_Storagepool_Utilization":
            {
                final List<Map> dataList = getPoolStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "utilization");  
                break;
            }
            
        case "SMI_Volume_Reads/sec":
            {
                final List<Map> dataList = getVolumeStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "ReadIOs");
                break;
            }
            
        case "SMI_Volume_Writes/sec":
            {
                final List<Map> dataList = getVolumeStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "WriteIOs");  
                break;
            }
        case "SMI_Volume_IOPS":
            {
                final List<Map> dataList = getVolumeStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "TotalIOs"); 
                break;
            }
        // Volume utilization comes from the capacity-based list, not from the I/O statistics the
        // other volume monitors use.
        case "SMI_Volume_Utilization":
            {
                final List<Map> dataList = getVolumeUtilizationStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "utilization"); 
                break;
            }
        case "SMI_Volume_Average_Response_Time":
            {
                final List<Map> dataList = getVolumeStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "avgResponseTime");
                break;
            }
        case "SMI_Disk Reads/sec":
            {
                final List<Map> dataList = getDiskStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "ReadIOs");  
                break;
            }
        case "SMI_Disk Writes/sec":
            {
                final List<Map> dataList = getDiskStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "WriteIOs");
                break;
            }
        case "SMI_Disk Throughput":
            {
                final List<Map> dataList = getDiskStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "TotalIOs");
                break;
            }
        case "SMI_Disk_Average_Response_Time":
            {
                final List<Map> dataList = getDiskStatsDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "avgResponseTime");
                break;
            }
        // The getter's return value is ignored here: it is called only so that its first run fills
        // totalStatsMap, from which the summed key is then read.
        case "SMI_Total_Port_Reads/sec":
            {
                getPortStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "PortReadIO", "Total Port Reads");    
                break;
            }
        case "SMI_Total_Port_Writes/sec":
            {
                getPortStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "PortWriteIO", "Total Port Writes"); 
                break;
            }
        case "SMI_Total_Port_IOPS":
            {
                getPortStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "PortTotalIO", "Total Port IOPS"); 
                break;
            }
        case "SMI_Total_Port_Average_Response_Time":
            {
                getPortStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "PortAvgRespTime", "Total Port Average ResponseTime");  
                break;
            }
        case "SMI_Total_Volume_Reads/sec":
            {
                getVolumeStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "VolumeReadIO", "Total Volume Reads"); 
                break;
            }
        case "SMI_Total_Volume_Writes/sec":
            {
                getVolumeStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "VolumeWriteIO", "Total Volume Writes"); 
                break;
            }
        case "SMI_Total_Volume_IOPS":
            {
                getVolumeStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "VolumeTotalIO", "Total Volume IOPS"); 
                break;
            }
        case "SMI_Total_Volume_Average_Response_Time":
            {
                getVolumeStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "VolumeAvgRespTime", "Total Volume Average ResponseTime"); 
                break;
            }
        case "SMI_Total_Disk Reads/sec":
            {
                getDiskStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "DiskReadIO", "Total Disk Reads");
                break;
            }
        case "SMI_Total_Disk Writes/sec":
            {
                getDiskStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "DiskWriteIO", "Total Disk Writes");
                break;
            }
        case "SMI_Total_Disk IOPS":
            {
                getDiskStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "DiskTotalIO", "Total Disk IOPS"); 
                break;
            }
        case "SMI_Total_Disk_Average_Response_Time":
            {
                getDiskStatsDetails();
                parseRequest(totalStatsMap, monitor, storageDataCollectionObject, "DiskAvgRespTime", "Total Disk Average Response Time");
                break;
            }       
        }
    }
	/**
	 * Reads the statistics associated with the array instance once and caches them; with several
	 * statistics instances the last one's values remain. No array instance leaves the cache null
	 * so the next call retries, while an empty association still caches an empty map.
	 */
	private Map getArrayStatsDetails(){
		if(raidStatsMap==null) {
			try {
				final CIMInstance arrayInstance = getArrayInstance();
				if(arrayInstance!=null) {
					final List<CIMInstance> statistics = sco.getAssociatedInstances(arrayInstance.getObjectPath(), "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false,false,null);
					raidStatsMap = new HashMap<>();
					if (statistics != null && !statistics.isEmpty()) {
						for(CIMInstance statsInstance: statistics){
							final long totalIo = sco.getCIMPropertyLongValue(statsInstance,"TotalIOs");
							final long IOTimeCounter = sco.getCIMPropertyLongValue(statsInstance,"IOTimeCounter");
							raidStatsMap.put("TotalIOs", totalIo);
							raidStatsMap.put("WriteIOs", sco.getCIMPropertyLongValue(statsInstance,"WriteIOs"));
							raidStatsMap.put("ReadIOs",	sco.getCIMPropertyLongValue(statsInstance,"ReadIOs"));
							// avgResponseTime is derived by sco.calculateAverageResponseTime from
							// the TotalIOs and IOTimeCounter pair of the same record.
							raidStatsMap.put("avgResponseTime", sco.calculateAverageResponseTime(totalIo,IOTimeCounter));
						}
					}
				}
		    } catch (Exception e) {
		        out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
		return raidStatsMap;
	}
	
	/**
	 * Walks array to controllers to ports to each port's statistics, adding one map per statistics
	 * record labeled with the port's ElementName. Ports without statistics add nothing, and if
	 * none have any the list stays null.
	 */
	private List<Map> getPortStatsDetails(){
		if(portStatsList==null) {
			try{
				final CIMInstance arrayInstance = getArrayInstance();
				if(arrayInstance!=null) {
					final List<CIMInstance> controllerEnumeration = sco.fetchComponentCS(arrayInstance.getObjectPath());
					if(controllerEnumeration != null && !controllerEnumeration.isEmpty()) {
						for(CIMInstance controllerInstance:controllerEnumeration){
							final CIMObjectPath ctrlCOP      = controllerInstance.getObjectPath();
							final List<CIMInstance> logicalPort = sco.fetchLogicalPort(ctrlCOP);
							if(logicalPort!=null && !logicalPort.isEmpty()) {
								for(CIMInstance portInstance:logicalPort){
								    final String name = sco.getCIMPropertyValue(portInstance, "ElementName");
									final CIMObjectPath portCOP        = portInstance.getObjectPath();
									final List<CIMInstance> portStatistics = sco.getAssociatedInstances(portCOP, "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false,false,null);
									if(portStatistics!=null && !portStatistics.isEmpty()) {
										if(portStatsList==null) {
											portStatsList = new ArrayList<>();
										}
										for(CIMInstance statsInstance:portStatistics){
											final Map portMap = new HashMap<>();
											final long totalIo = sco.getCIMPropertyLongValue(statsInstance,"TotalIOs");
											final long writeIOs = sco.getCIMPropertyLongValue(statsInstance,"WriteIOs");
											final long readIOs = sco.getCIMPropertyLongValue(statsInstance,"ReadIOs");
											final long IOTimeCounter = sco.getCIMPropertyLongValue(statsInstance,"IOTimeCounter");
											final double avgRespTime = sco.calculateAverageResponseTime(totalIo,IOTimeCounter);
											portMap.put("TotalIOs", totalIo);
											portMap.put("WriteIOs", writeIOs);
											portMap.put("ReadIOs", readIOs);
											portMap.put("avgResponseTime", avgRespTime);
											portMap.put("instanceName", name);
											portStatsList.add(portMap);
											// Totals are added only while this cache is being
											// built, so later calls that reuse the cache never
											// count a port twice.
											addTotalStatsMap("PortTotalIO", totalIo);
											addTotalStatsMap("PortWriteIO", writeIOs);
											addTotalStatsMap("PortReadIO", readIOs);
											addTotalStatsMap("PortAvgRespTime", avgRespTime);
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception e){
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
		return portStatsList;
	}

	/**
	 * One map per pool holding its ElementName and an integer utilization percent; the list is
	 * created at the first pool, so an array with no pools leaves it null.
	 */
	private List<Map> getPoolStatsDetails(){
		if(poolStatsList==null) {
			try {
				final CIMInstance arrayInstance = getArrayInstance();
				if(arrayInstance!=null) {
					final List<CIMInstance> spEnumeration = sco.fetchStoragePool(arrayInstance.getObjectPath());
					if(spEnumeration != null && !spEnumeration.isEmpty()) {
						for(CIMInstance spInstance:spEnumeration){
							if(poolStatsList==null) {
								poolStatsList = new ArrayList<>();
							}
							final String spname = sco.getCIMPropertyValue(spInstance, "ElementName");
							final long totalCapacity = sco.getCIMPropertyLongValue(spInstance, "TotalManagedSpace");
							final long freeCapacity = sco.getCIMPropertyLongValue(spInstance, "RemainingManagedSpace");
							// Utilization is 100 minus the free percentage, using integer
							// division. For example, total 1000 and free 250 give 100 - 25 = 75.
							// When total is zero the result is 0, and a completely full pool
							// reports 100.
							final int usedPercent = (int) ((totalCapacity==0)?0:(100 - (freeCapacity * 100 / totalCapacity)));
							Map spMap = new HashMap<>();
							spMap.put("instanceName", spname);
							spMap.put("utilization", usedPercent);
							poolStatsList.add(spMap);
						}
					}
				}
			} catch (Exception e){
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
		return poolStatsList;
	}

	/**
	 * Needs volumeIDNameMap to turn statistics names into volume names, so it builds the
	 * utilization cache first when the map is missing. It then enumerates every
	 * CIM_BlockStorageStatisticalData instance instead of following associations and keeps only
	 * records whose ElementType is the string 8.
	 */
	private List<Map> getVolumeStatsDetails(){
		if(volumeStatsList==null) {
			try {
				if(volumeIDNameMap==null) {
					getVolumeUtilizationStatsDetails();
				}
				// If building the utilization cache found no volumes, the map is still null and no
				// volume statistics or volume totals are collected.
				if(volumeIDNameMap!=null) {
					final List<CIMInstance> statsEnumeration = sco.enumerateInstance(new CIMObjectPath("CIM_BlockStorageStatisticalData"),true, false, false, false, null);
					if(statsEnumeration != null && !statsEnumeration.isEmpty()) {
						if(volumeStatsList==null) {
							volumeStatsList = new ArrayList<>();
						}
						for(CIMInstance statsInstance:statsEnumeration){
							final String statsType = sco.getCIMPropertyValue(statsInstance, "ElementType");
							final String name = sco.getCIMPropertyValue(statsInstance, "ElementName");
							if(statsType.equals("8")) {
								final Map volumeMap = new HashMap<>();
								final long totalIo = sco.getCIMPropertyLongValue(statsInstance,"TotalIOs");
								final long writeIOs = sco.getCIMPropertyLongValue(statsInstance,"WriteIOs");
								final long readIOs = sco.getCIMPropertyLongValue(statsInstance,"ReadIOs");
								final long IOTimeCounter = sco.getCIMPropertyLongValue(statsInstance,"IOTimeCounter");
								final double avgRespTime = sco.calculateAverageResponseTime(totalIo,IOTimeCounter);
								// Per-volume maps are added only for records whose ElementName
								// matches a known DeviceID, labeled with that volume's
								// ElementName; the totals below count every type 8 record, matched
								// or not.
								if(volumeIDNameMap.containsKey(name)) {
									volumeMap.put("TotalIOs", totalIo);
									volumeMap.put("WriteIOs", writeIOs);
									volumeMap.put("ReadIOs", readIOs);
									volumeMap.put("avgResponseTime", avgRespTime);
									volumeMap.put("instanceName", volumeIDNameMap.get(name));
									volumeStatsList.add(volumeMap);
								}
								addTotalStatsMap("VolumeTotalIO", totalIo);
								addTotalStatsMap("VolumeWriteIO", writeIOs);
								addTotalStatsMap("VolumeReadIO", readIOs);
								addTotalStatsMap("VolumeAvgRespTime", avgRespTime);
							}
						}
					}
				}
			} catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
		return volumeStatsList;
	}
	
	/**
	 * Walks array to pools to volumes, storing each volume's used percent and mapping its DeviceID
	 * to its ElementName. Both collections are created together at the first pool that has
	 * volumes, so they are either both null or both set.
	 */
	private List<Map> getVolumeUtilizationStatsDetails(){
		if(volumeUtilizationStatsList==null) {
			try {
				final CIMInstance arrayInstance = getArrayInstance();
				if(arrayInstance!=null) {
					final List<CIMInstance> spEnumeration = sco.fetchStoragePool(arrayInstance.getObjectPath());
					if(spEnumeration != null && !spEnumeration.isEmpty()) {
						for(CIMInstance spInstance:spEnumeration){
							final CIMObjectPath spCOP = spInstance.getObjectPath();
							final List<CIMInstance> volumeEnumeration = sco.fetchStorageVolume(spCOP);
							if(volumeEnumeration!=null && !volumeEnumeration.isEmpty()) {
								if(volumeUtilizationStatsList==null) {
									volumeUtilizationStatsList = new ArrayList<>();
									volumeIDNameMap = new HashMap<>();
								}
								for(CIMInstance svInstance:volumeEnumeration){
									final String name = sco.getCIMPropertyValue(svInstance, "ElementName");
									final long blockSize = sco.getCIMPropertyLongValue(svInstance, "BlockSize");
									final long activeBlocks = sco.getCIMPropertyLongValue(svInstance, "CMPLActiveSpace");
									final long totalBlocks = sco.getCIMPropertyLongValue(svInstance, "NumberOfBlocks");
									final long volumetotalCapacity = sco.convertBlocksToBytes(totalBlocks,blockSize);
									final long volumeusedCapacity = sco.convertBlocksToBytes(activeBlocks,blockSize);
									// Example: used 300 and total 1000 bytes give 30; integer
									// division drops fractions, so 999 of 1000 gives 99. A zero
									// total or zero used gives 0.
									final int volumeUsedPercent = (int) ((volumetotalCapacity==0 || volumeusedCapacity==0)?0:(volumeusedCapacity * 100 / volumetotalCapacity));
									Map volumeMap = new HashMap<>();
									volumeMap.put("instanceName", name);
									volumeMap.put("utilization", volumeUsedPercent);
									volumeUtilizationStatsList.add(volumeMap);
									final String deviceID = sco.getCIMPropertyValue(svInstance, "DeviceID");
									volumeIDNameMap.put(deviceID, name);
								}
							}
						}
					}
				}
			} catch (Exception e) {
			    out.throwing(e);
				exception.addMonitorException(e.getMessage());
			} 
		}
		return volumeUtilizationStatsList;
	}
	
	/**
	 * Walks array to disks to each disk's storage extents to each extent's statistics; every
	 * statistics record also adds to the Disk totals.
	 */
	private List<Map> getDiskStatsDetails(){
		if(diskStatsList==null) {
			try {
				final CIMInstance arrayInstance = getArrayInstance();
				if(arrayInstance!=null) {
					final List<CIMInstance> ddEnumeration = sco.fetchDDInstances(arrayInstance.getObjectPath());
					if(ddEnumeration != null && !ddEnumeration.isEmpty()) {
						for(CIMInstance ddInstance:ddEnumeration){
						    final String ddname = sco.getCIMPropertyValue(ddInstance, "ElementName");
							final CIMObjectPath ddCOP = ddInstance.getObjectPath();
							final List<CIMInstance> extentEnumeration = sco.fetchStorageExtent(ddCOP);
							if(extentEnumeration !=null && !extentEnumeration.isEmpty()) {
								for(CIMInstance extentInstance:extentEnumeration) {
									final CIMObjectPath extentCOP = extentInstance.getObjectPath();
									final List<CIMInstance> extentStatistics = sco.getAssociatedInstances(extentCOP, "CIM_ElementStatisticalData", "CIM_BlockStorageStatisticalData", "ManagedElement", "Stats", false,false,null);
									// A new map is made for each extent, so the sums kept in it
									// run over the statistics records of that one extent; two
									// records with 10 and 5 TotalIOs leave 15. A disk with two
									// extents therefore yields two maps with the same
									// instanceName.
									final Map diskMap = new HashMap<>();
									diskMap.put("instanceName", ddname);
									// Stats from all of a disk's extents are summed into that
									// disk's values, and so is the response time. One map is added
									// per extent, holding the sum so far. An extent that has no
									// stats adds a map holding only the disk name.
									if(extentStatistics!=null && !extentStatistics.isEmpty()) {
										if(diskStatsList==null) {
											diskStatsList = new ArrayList<>();
										}
											for(CIMInstance statsInstance:extentStatistics){
												final long totalIo = sco.getCIMPropertyLongValue(statsInstance,"TotalIOs");
												final long writeIOs = sco.getCIMPropertyLongValue(statsInstance,"WriteIOs");
												final long readIOs = sco.getCIMPropertyLongValue(statsInstance,"ReadIOs");
												final long IOTimeCounter = sco.getCIMPropertyLongValue(statsInstance,"IOTimeCounter");
												final double avgRespTime = sco.calculateAverageResponseTime(totalIo,IOTimeCounter);
												addTotalStatsMap("DiskTotalIO", totalIo);
												addTotalStatsMap("DiskWriteIO", writeIOs);
												addTotalStatsMap("DiskReadIO", readIOs);
												addTotalStatsMap("DiskAvgRespTime", avgRespTime);
												long totalIo1 = totalIo;
												long writeIOs1 = writeIOs;
												long readIOs1 = readIOs;
												double avgRespTime1 = avgRespTime;
												if(diskMap.containsKey("TotalIOs")) {
													totalIo1 += (Long)diskMap.get("TotalIOs");
												}
												if(diskMap.containsKey("WriteIOs")) {
													writeIOs1 += (Long)diskMap.get("WriteIOs");
												}
												if(diskMap.containsKey("ReadIOs")) {
													readIOs1 += (Long)diskMap.get("ReadIOs");
												}
												if(diskMap.containsKey("avgResponseTime")) {
													avgRespTime1 += (Double)diskMap.get("avgResponseTime");
												}
												diskMap.put("TotalIOs", totalIo1);
												diskMap.put("WriteIOs", writeIOs1);
												diskMap.put("ReadIOs", readIOs1);
												diskMap.put("avgResponseTime", avgRespTime1);
											}
									}
									// The list is also created here, so once any disk has an
									// extent the cache is non-null and later calls reuse it
									// without querying.
									if(diskStatsList==null) {
										diskStatsList = new ArrayList<>();
									}
									diskStatsList.add(diskMap);
								}
							}
						}
					}
				}
			} catch(Exception ex) {
				out.throwing(ex);
				exception.addMonitorException(ex.getMessage());
			}
		}
		return diskStatsList;
	}
	
	/**
	 * Returns the cached array instance set by getStorageObject or an earlier call. Otherwise it
	 * picks a CIM_ComputerSystem whose Name matches the IP address ignoring case; the loop does
	 * not stop, so the last match wins, and PrimaryOwnerName is not checked. No match returns null
	 * and callers skip their query.
	 */
	private CIMInstance getArrayInstance(){
		if(sco.raidInstance==null) {
			List<CIMInstance> instances = sco.enumerateInstance(new CIMObjectPath("CIM_ComputerSystem"),true, false, false, false, null);
			if(instances!=null && !instances.isEmpty()) {
				for(CIMInstance arrayInst : instances) {
				    out.fine(arrayInst.toString());
					final String name = sco.getCIMPropertyValue(arrayInst,"Name");
					if(name.equalsIgnoreCase(builder.ipAddress)){
						sco.raidInstance = arrayInst;
					}
					else {
					    out.info("This instance is not matching added devices IpAddress. IpAddress from instance : "+name+" Ipaddress in added device: "+builder.ipAddress);
					}
				}
			}
		}
		return sco.raidInstance;
	}

	/**
	 * Collects one value per map into a single StorageDataCollectionObject for the monitor. A null
	 * list still creates the object; it is added to the output only when getDataList returns
	 * non-null.
	 */
	private void parseRequest(List<Map> dataList, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject,String key) {
		StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
		if(dataList!=null) {
			for(Map map: dataList) {
				parseRequest(map, sdco, key, "");
			}
		}
		if(sdco.getDataList()!=null) {
			storageDataCollectionObject.add(sdco);
		}
	}
	
	/**
	 * Wraps one map, such as the array or total cache, labeled with the passed instance name
	 * unless the map carries its own instanceName key.
	 */
	private void parseRequest(Map dataMap, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String key, String instanceName) {
		StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
		parseRequest(dataMap, sdco, key, instanceName);
		if(sdco.getDataList()!=null) {
			storageDataCollectionObject.add(sdco);
		}
	}
	
	/**
	 * The map's instanceName overrides the passed label. A missing key is logged and skipped. A
	 * null map throws NullPointerException, which getPerformanceMonitors catches and records; this
	 * happens when an array or total cache was never filled.
	 */
	private void parseRequest(Map dataMap, StorageDataCollectionObject sdco, String key, String instanceName) {
		if(dataMap.containsKey("instanceName")) {
			instanceName = String.valueOf(dataMap.get("instanceName"));
		}
		if(dataMap.containsKey(key)) {
			sdco.addMapToList(instanceName, dataMap.get(key));
		}
		else {
		    out.info("DataMap does not contain key : "+key+"\nDataMap : "+dataMap);
		}
	}

	/**
	 * Adds value to the running sum under key, starting from 0. Each key must always receive the
	 * same type, since the stored value is cast back to Long here and to Double in the other
	 * overload.
	 */
	private void addTotalStatsMap(String key, long value) {
		long inMapValue = 0;
		if(totalStatsMap==null) {
			totalStatsMap = new HashMap<>();
		}
		else if(totalStatsMap.containsKey(key)) {
			inMapValue = (Long) totalStatsMap.get(key);
		}
		totalStatsMap.put(key, (inMapValue+value));
	}
	/**
	 * Used for the response-time keys, so those totals are sums of per-element averages: ports
	 * averaging 2.0 and 3.0 give 5.0.
	 */
	private void addTotalStatsMap(String key, double value) {
		double inMapValue = 0;
		if(totalStatsMap==null) {
			totalStatsMap = new HashMap<>();
		}
		else if(totalStatsMap.containsKey(key)) {
			inMapValue = (Double) totalStatsMap.get(key);
		}
		totalStatsMap.put(key, (inMapValue+value));
	}
	
	/**
	 * Delegates to sco; call it after modeling and polling are done, since every getter and model
	 * step queries through sco.
	 */
	public void closeConnection() {
		sco.closeConnection(false);
	}
}
