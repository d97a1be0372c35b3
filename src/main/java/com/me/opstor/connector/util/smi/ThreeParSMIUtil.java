/*
 * Discovers a storage array over a CIM/WBEM connection, turns what it finds into framework
 * components and, in status-poll mode, raises events and returns monitor values. Modelling starts
 * from each "TPD_StorageSystem" instance. The array component is built first, and its physical
 * package leads to enclosures and their power supplies; then come controllers with their FC ports,
 * Ethernet ports and batteries, then disks, pools with their volumes, array power supplies and
 * fans, all registered into one StorageObject. The disk and pool passes add into the array's drive
 * count and capacity strings, so the array must exist before they run. Polling calls
 * getCorrectArrayInstance, which forces status-poll mode, and then getPerformanceMonitors, which
 * sends each polled monitor name either to a status reader or to a block-statistics computation.
 * Enclosure, pool, disk, controller-path and block-statistics lists are cached in fields and
 * fetched again only while they are null or empty.
 */
package com.me.opstor.connector.util.smi;

import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.smi.SMIConnectionObject;
import com.me.opstor.utils.statistics.PerformanceFormulaHelper;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.math.BigInteger;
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
 * Extends the status poller so that eventGenerator can publish through the inherited
 * generateEvent. Each object holds one connection and its own caches, so a new object starts with
 * empty caches and queries the array afresh.
 */
public class ThreeParSMIUtil extends AbstractStorageStatusPoller {

	private final SANLogger out = new SANLogger(ThreeParSMIUtil.class.getName());

	/**
	 * Collects parser errors from the modelling passes. The same holder is handed to every
	 * StorageObject built here, and the builder constructor also sets it on the connection.
	 */
	private StorageException exception = null;
	/**
	 * Supplies the connection URL, device properties, IP address, moName, moid, modelId, display
	 * name and the status-poll flag. getCorrectArrayInstance switches that flag on and never
	 * switches it back.
	 */
	private StorageInstanceBuilder builder = null;

	/**
	 * Connection helper that every CIM query, association walk and property read in this class
	 * goes through.
	 */
	private SMIConnectionObject sco;

	/**
	 * Block statistics grouped by their ElementType value. getBlockStats fills it on first use,
	 * and every block-statistics monitor handled by this object reuses it after that.
	 */
	private Map<Integer, List<CIMInstance>> blockStatsList = null;

	/**
	 * Object paths of the controller node systems, cached for the FC port, Ethernet port and
	 * battery status readers.
	 */
	private List<CIMObjectPath> controllerObjectPath = null;
	/**
	 * Enclosure instances, cached for the temperature sensor, chassis and power supply status
	 * readers.
	 */
	private List<CIMInstance> chassisInstanceList = null;
	/**
	 * Storage pool instances, cached for the volume status and pool utilization monitors.
	 */
	private List<CIMInstance> spInstanceList = null;
	/**
	 * Disk drive instances, cached for the disk status and disk utilization monitors.
	 * getDiskDetails declares a local list with the same name, so modelling leaves this field
	 * untouched.
	 */
	private List<CIMInstance> ddInstanceList = null;

	/**
	 * Utilization calculator used only by the pool and disk utilization monitors. Only the
	 * builder-taking constructor creates it.
	 */
	private PerformanceFormulaHelper pfh = null;

	/**
	 * Builds the builder from raw device properties and opens the connection from its URL and
	 * properties. Unlike the other constructor, it neither creates pfh nor sets the connection's
	 * exception field.
	 */
	public ThreeParSMIUtil(Properties deviceProps, StorageException exception) throws Exception {
		builder = new StorageInstanceBuilder(deviceProps);
		sco = SMIConnectionObject.getInstance(builder.url, builder.deviceProps);
		this.exception = exception;
	}

	/**
	 * Takes a builder that is already prepared, so moName, moid and the status-poll flag come from
	 * the caller. It also creates pfh and sets the connection's exception field to the same holder
	 * this object uses.
	 */
	public ThreeParSMIUtil(StorageInstanceBuilder builder, StorageException exception) throws Exception {
		this.builder = builder;
		sco = SMIConnectionObject.getInstance(builder.url, builder.deviceProps);
		pfh = new PerformanceFormulaHelper();
		this.exception = exception;
		sco.exception = exception;
	}

	/**
	 * Probes the connection by querying the "TPD_StorageSystem" class for its Name property. The
	 * method is declared to throw, so connection failures are left for the caller to handle.
	 */
	public boolean testConnection() throws Exception {
		return sco.testConnection("TPD_StorageSystem", "Name");
	}

	/**
	 * Enumerates every array system instance the provider exposes. modelRaid and
	 * getCorrectArrayInstance both filter this list through fetchCorrectRaidInstance.
	 */
	public List<CIMInstance> getArrayInstance() {
		return sco.enumerateInstance(new CIMObjectPath("TPD_StorageSystem"), true, false, false, false, null);
	}

	public boolean fetchCorrectRaidInstance(CIMInstance arrayInst) {
		if (builder.isStatusPoll) {
			String moName = SANUtil.convertToMoName(sco.getCIMPropertyValue(arrayInst, "Name")
					.replaceAll("\"", "").toLowerCase() + builder.ipAddress);
			// During a status poll, a null builder moName rejects every instance, and each
			// rejection is logged at info level.
			if (builder.moName == null || !builder.moName.equals(moName)) {
				out.info("Skipping StatusPoll/DataCollection Since the instance name : " + moName + "  doesn't match moName : " + builder.moName);
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns one StorageObject for each accepted array instance. A null or empty enumeration
	 * returns an empty list, not null.
	 */
	public List<StorageObject> modelRaid() {
		List<StorageObject> arrayObjects = new ArrayList<StorageObject>();
		List<CIMInstance> instances = getArrayInstance();
		if (instances != null) {
			for (CIMInstance arrayInst : instances) {
				out.info(arrayInst.toString());
				if(fetchCorrectRaidInstance(arrayInst)) {
					arrayObjects.add(getStorageObject(arrayInst));
				}
			}
		}
		return arrayObjects;
	}

	/**
	 * The array must be built first because the disk and pool passes add into its drive count and
	 * capacity fields. The array pass also walks the enclosures and their power supplies. The
	 * power supply and fan calls here pass the array as parent, with a null chassis and a null
	 * controller, so these supplies raise no events.
	 */
	public StorageObject getStorageObject(CIMInstance raidInstance) {
		StorageObject obj = new StorageObject(builder, exception);
		RaidComponent raid = getArrayDetails(obj, raidInstance);
		getControllerDetails(obj, raidInstance.getObjectPath());
		getDiskDetails(obj, raidInstance.getObjectPath(), raid);
		getStoragePoolDetails(obj, raidInstance.getObjectPath(), raid);
		getPowerSupply(obj, raidInstance.getObjectPath(), null, raid);
		getFanDetails(obj, raidInstance.getObjectPath(), raid, null);
		return obj;
	}

	/**
	 * Builds the array component from the system instance and then its software identity, physical
	 * package and location. Along the way it triggers enclosure modelling and raises the array
	 * status event.
	 */
	private RaidComponent getArrayDetails(StorageObject obj, CIMInstance raidInstance) {
		// Get Raid Information
		RaidComponent raid = new RaidComponent();

		raid.moName = (builder.moName != null && !builder.moName.isEmpty()) ? builder.moName : sco.getCIMPropertyValue(raidInstance, "Name").replaceAll("\"", "").toLowerCase() + builder.ipAddress;
		raid.name = sco.getCIMPropertyValue(raidInstance, "ElementName").replaceAll("\"", "");
		raid.id = raid.moName;
		// The counters start as the string "0" because later passes parse them with
		// Integer.parseInt or new BigInteger before adding to them. A null start value would make
		// those additions throw.
		raid.noOfDrives = "0";
		raid.rawCapacity = "0";
		raid.configuredCapacity = "0";
		raid.usedCapacity = "0";
		raid.freeCapacity = "0";
		raid.description = sco.getCIMPropertyValue(raidInstance, "Description");
		raid.systemInterface = "Fibre Channel and Ethernet";

		raid.additionalData = new HashMap<>();
		raid.additionalData.put("PrimaryOwnerName", sco.getCIMPropertyValue(raidInstance, "PrimaryOwnerName"));
		raid.additionalData.put("PrimaryOwnerContact", sco.getCIMPropertyValue(raidInstance, "PrimaryOwnerContact"));

		// Registered under the moName-based id right after the basic fields are set. Additional
		// data, version, model and location are assigned afterwards on the same object.
		obj.registerComponent(raid.id, raid);

		// Stays "Not Available" if reading or translating the status vector throws. The failure is
		// logged and recorded as a device-component parser error, and the fallback is still stored
		// and mapped by getSeverityFromOperStatus to 5.
		String arrayOperationalStatus = "Not Available";
		try {
			arrayOperationalStatus = SMICommonUtil.getOperationalStatus(sco.getVectorValue(raidInstance, "OperationalStatus")) ;
		} catch (Exception e) {
			out.warning("Exception while fetching the Array  Operational Status. Message = " + e.getMessage());
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
		}
		raid.additionalData.put("operationalStatus", arrayOperationalStatus);

		// The first element of OtherIdentifyingInfo is stored as arrayWWN and the second as
		// arrayIpv4. Each read has its own try, so a one-element vector keeps the WWN and records
		// the out-of-range error for the IP as a parser error.
		Vector arrayInformationVec = null;
		try {
			arrayInformationVec = sco.getVectorValue(raidInstance, "OtherIdentifyingInfo");
		} catch(Exception ex) {
			exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
		}
		if (arrayInformationVec != null && !arrayInformationVec.isEmpty()) {
			try {
				raid.additionalData.put("arrayWWN", arrayInformationVec.get(0).toString());
			} catch(Exception e) {
				exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
			}
			try {
				raid.additionalData.put("arrayIpv4", arrayInformationVec.get(1).toString());
			} catch(Exception e) {
				exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
			}
		}

		// When several software identities come back, each one overwrites version, so the
		// VersionString of the last one is kept.
		List<CIMInstance> softwareIdentity = sco.fetchSoftwareIdentity(raidInstance.getObjectPath());
		if (softwareIdentity != null && !softwareIdentity.isEmpty()) {
			for (CIMInstance siInstance : softwareIdentity) {
				out.fine("Array SoftwareIdentity : " + siInstance.toString());
				raid.version = sco.getCIMPropertyValue(siInstance, "VersionString");
			}
		}

		CIMObjectPath ppCop = null;
		// Model, manufacturer, serial number and description come from the physical package, and
		// the description replaces the one taken from the system. With several packages the last
		// one wins, and its path is the one used for the location and the enclosures.
		List<CIMInstance> physicalPackage = sco.fetchPhysicalPackage(raidInstance.getObjectPath());
		if (physicalPackage != null && !physicalPackage.isEmpty()) {
			for (CIMInstance ppInstance : physicalPackage) {
				out.fine("Array PhysicalPackage : " + ppInstance.toString());
				raid.model = sco.getCIMPropertyValue(ppInstance, "Model");
				raid.manufacturer = sco.getCIMPropertyValue(ppInstance, "Manufacturer");
				raid.serialNumber =  sco.getCIMPropertyValue(ppInstance, "SerialNumber");
				raid.description = sco.getCIMPropertyValue(ppInstance, "Description");
				ppCop = ppInstance.getObjectPath();
			}
		}

		// Without a physical package the array gets no location and no enclosure pass, so no
		// chassis, cage power supplies or temperature sensors are modelled.
		if(ppCop != null) {
			List<CIMInstance> physicalLocation = sco.fetchLocation(ppCop);
			if (physicalLocation != null && !physicalLocation.isEmpty()) {
				for (CIMInstance plInstance : physicalLocation) {
					out.fine("Array location : " + plInstance.toString());
					raid.location = sco.getCIMPropertyValue(plInstance, "PhysicalPosition");
				}
			}
			getDiskEnclosure(obj, ppCop);
		}

		// The event uses builder.moName as the object name and is dropped unless status-poll mode
		// is on. For example, "Degraded" maps to severity 4. A failure here is logged but not
		// recorded as a parser error.
		try {
			eventGenerator(getSeverityFromOperStatus(arrayOperationalStatus), builder.moName, "Array Operational Status - " + arrayOperationalStatus, "RAID");
		} catch (Exception e) {
			out.throwing(e);
		}

		return raid;
	}

	/**
	 * Returns a int representing the Event Severity
	 *
	 * Get severity for either of the following conditions :-
	 * 1. RAID-Array Operational Status
	 * 2. Cage Operational Status
	 * 3. Cage Status of the Disk Drives in the cage
	 *
	 * @param status
	 * @return
	 * @throws Exception
	 */
	public int getSeverityFromOperStatus(String status) throws Exception {
		// Matching is a case-insensitive substring search checked group by group, and the first
		// match decides. "OK" gives 5, "Degraded" gives 4, "Dormant" gives 3 and "Lost
		// Communication" gives 1. A null status throws NullPointerException.
		int severity = 5;
		String operStatus = status.toLowerCase();
		// This group must stay ahead of the next one. "Non-Recoverable Error" also contains
		// "error" and would otherwise get 4 instead of 1.
		if(operStatus.contains("lost communication") || operStatus.contains("non-recoverable error")) {
			severity = 1;
		} else if(operStatus.contains("stressed") || operStatus.contains("degraded") 
				|| operStatus.contains("failure") || operStatus.contains("error")) {
			severity = 4;
		} else if(operStatus.contains("dormant") || operStatus.contains("aborted") 
				|| operStatus.contains("no contact")) {
			severity = 3;
		} else if(operStatus.contains("predictive failure") ) {
			severity = 2;
		}
		return severity;
	}

	/**
	 * Models each enclosure under the array's physical package as a chassis, optionally with a
	 * temperature sensor. It raises the cage events and then models that enclosure's power
	 * supplies. Each enclosure has its own try, so a failure is logged, recorded as a chassis
	 * parser error and skips only the rest of that enclosure.
	 */
	private void getDiskEnclosure(StorageObject obj, CIMObjectPath ppCop) {
		List<CIMInstance> diskEnclosureInstanceList = sco.fetchEnclosures(ppCop);

		if (diskEnclosureInstanceList != null && !diskEnclosureInstanceList.isEmpty()) {
			for (CIMInstance diskEnclosure : diskEnclosureInstanceList) {
				// for deCOP used for fetching Power supplies attached to the enclosure
				CIMObjectPath deCOP = diskEnclosure.getObjectPath();
				String deCCName = null;
				try {
					out.fine(diskEnclosure.toString());
					deCCName = sco.getCIMPropertyValue(diskEnclosure, "CreationClassName");
					// A null CreationClassName skips the enclosure silently, without a log entry
					// or a parser error.
					if(deCCName == null) {
						continue;
					}

					ChassisComponent chassis = new ChassisComponent();

					// The chassis id is Name with EnclosureID appended, unless EnclosureID is "Not
					// Available" or empty. For example, Name "cage" with EnclosureID "2" gives
					// "cage2". The id is also used as the parent id of this enclosure's power
					// supplies.
					chassis.id = sco.getCIMPropertyValue(diskEnclosure, "Name");
					String enclosureId = sco.getCIMPropertyValue(diskEnclosure, "EnclosureID");
					if(!enclosureId.equals("Not Available") && !enclosureId.isEmpty()) {
						chassis.id += enclosureId ;
					}
					chassis.name = sco.getCIMPropertyValue(diskEnclosure, "ElementName");
					chassis.manufacturer = sco.getCIMPropertyValue(diskEnclosure, "Manufacturer");
					chassis.model = sco.getCIMPropertyValue(diskEnclosure, "Model");
					chassis.serialNumber = sco.getCIMPropertyValue(diskEnclosure, "SerialNumber");
					chassis.type = sco.getCageType(sco.getCIMPropertyValue(diskEnclosure, "CageType"));
					// This status text serves both as the stored chassis status and as the input
					// to the cage operational-status event further down.
					chassis.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(diskEnclosure, "OperationalStatus")) ;

					chassis.additionalData = new HashMap<>();
					obj.registerComponent(chassis.id, chassis);

					chassis.additionalData.put("CAGE_SUB_TYPE", sco.getCageSubType(sco.getCIMPropertyValue(diskEnclosure, "CageSubType")));
					chassis.additionalData.put("CAGE_POSITION", sco.getCIMPropertyValue(diskEnclosure, "Position"));
					chassis.additionalData.put("CAGE_LOCATION", sco.getCIMPropertyValue(diskEnclosure, "Location"));
					chassis.additionalData.put("LOOP_A_CHAIN_POSITION", sco.getCIMPropertyValue(diskEnclosure, "ChainPositionLoopA"));
					chassis.additionalData.put("LOOP_B_CHAIN_POSITION", sco.getCIMPropertyValue(diskEnclosure, "ChainPositionLoopB"));

					//Check for temperature sensor only when sensor value  is present
					String tempSensorValue = sco.getCIMPropertyValue(diskEnclosure, "TempSensorValue");
					// The sensor component exists only when a sensor value is reported. It reuses
					// the chassis id and name, and its state text is produced by the connection.
					if(tempSensorValue != null && !tempSensorValue.equals("Not Available")) {
						HardwareComponent temperatureSensor = new HardwareComponent();
						temperatureSensor.hardwareType = StorageAPIConstants.TEMPERATURE_HARDWARE;
						temperatureSensor.id = chassis.id;
						temperatureSensor.name = chassis.name;
						temperatureSensor.currentValue = tempSensorValue;
						temperatureSensor.status = sco.getDC3DriveCageTempSensorState(sco.getCIMPropertyValue(diskEnclosure, "TempSensorState"));

						obj.registerComponent(temperatureSensor.id, temperatureSensor);

						// The state is mapped by exact match. "Over Threshold" gives severity 1,
						// "IM Sync Failed" gives 3, and "Unknown" or "Not Present" give 4.
						eventGenerator(getSeverityForTempSensorState(temperatureSensor.status), chassis.name, "Cage Temperature Sensor Status - " + temperatureSensor.status , "Component");
					}

					// The CPU state only drives an event; no CPU component is registered, and no
					// event is raised when the property is absent.
					String deCPUState = sco.getCIMPropertyValue(diskEnclosure, "CPUState"); //some device where its not present

					if(deCPUState != null && !deCPUState.equals("Not Available")) {
						// The numeric code is translated first. For example, "1" becomes "Fatal
						// Error", which then maps to severity 1 and status DOWN.
						deCPUState = getCPUState(deCPUState);
						eventGenerator(getSeverityForCPUState(deCPUState), chassis.name, "Cage CPU Status - " + deCPUState , "Component");
					}

					// Panel and alarm values are translated even when absent. A missing or
					// non-numeric value becomes "Not Available", which both severity mappers treat
					// as 5.
					String deOperatorPanelState = getDC3DriveCageOperatorePanelState(sco.getCIMPropertyValue(diskEnclosure, "OperatorPanelState"));
					String deAudibleAlarmState = getDC3DriveCageAudibleAlarmState(sco.getCIMPropertyValue(diskEnclosure, "AudibleAlarmState"));

					int deSeverity = getSeverityFromOperStatus(chassis.status);
					int operatorPanelSeverity = getSeverityForCageOperatorPanelState(deOperatorPanelState);
					int audibleAlarmSeverity = getSeverityForAudibleAlarmState(deAudibleAlarmState);

					// The three cage events share the chassis name as object name but have
					// different message heads, so each keeps its own event entity.
					eventGenerator(deSeverity, chassis.name, "Cage Operational Status - " + chassis.status, "Component");
					eventGenerator(operatorPanelSeverity, chassis.name, "Cage Operator Panel State - " + deOperatorPanelState , "Component");
					eventGenerator(audibleAlarmSeverity, chassis.name, "Cage Audible Alarm Status - " + deAudibleAlarmState , "Component");

					// Runs last in the try, so an exception in any earlier step for this enclosure
					// also skips its power supplies.
					getPowerSupply(obj, deCOP, chassis, null);
				} catch (Exception e) {
					out.warning("[ ThreePARArrayModeller - modelData ] Exception while fetching the Disk Enclosure CreationClassName. Message = " + e.getMessage());
					out.throwing(e);
					exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, e.getMessage());
				}
			}
		}
	}

	/**
	 * Used for both cage and array-level supplies. A non-null chassis becomes the parent and
	 * enables the status and AC events. Otherwise a non-null array becomes the parent and no event
	 * is raised. With both null the supply gets no parent.
	 */
	private void getPowerSupply(StorageObject obj, CIMObjectPath cop, ChassisComponent chassis, RaidComponent raidInfo) {
		List<CIMInstance> pwsInstanceList = sco.fetchAssociatedPowersupply(cop);
		if (pwsInstanceList != null && !pwsInstanceList.isEmpty()) {
			for (CIMInstance cagePowerSupply : pwsInstanceList) {
				out.fine(cagePowerSupply.toString());

				HardwareComponent powerSupply = new HardwareComponent();
				powerSupply.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
				powerSupply.id = sco.getCIMPropertyValue(cagePowerSupply, "DeviceID");
				powerSupply.name = sco.getCIMPropertyValue(cagePowerSupply, "ElementName");
				if(chassis != null) {
					powerSupply.parentName = chassis.name;
					powerSupply.parentId = chassis.id;
					powerSupply.parentComponentType = 4 ;
				} else if(raidInfo != null) {
					powerSupply.parentName = raidInfo.name;
					powerSupply.parentId = raidInfo.id;
					powerSupply.parentComponentType = 1 ;
				}
				powerSupply.location  = sco.getCIMPropertyValue(cagePowerSupply, "Position");

				try {
					// A null status vector leaves the status unset. An exception while reading or
					// translating sets "Not Available" and also skips the operational-status
					// event, because the event is raised inside the same try.
					Vector v = sco.getVectorValue(cagePowerSupply, "OperationalStatus");
					if (v != null) {
						powerSupply.status = SMICommonUtil.getOperationalStatus(v);
						if(chassis != null) {
							// Operational-status events are raised only for cage power supplies,
							// keyed by the power supply's id.
							eventGenerator(getSeverityFromOperStatus(powerSupply.status), powerSupply.id, "Cage Power Supply Operational Status - " + powerSupply.status, "Component");
						}
					}
				}
				catch(Exception ex) {
					powerSupply.status = "Not Available";
				}

				powerSupply.additionalData = new HashMap<>();
				powerSupply.additionalData.put("Manufacturer", sco.getCIMPropertyValue(cagePowerSupply, "Manufacturer"));
				powerSupply.additionalData.put("Model", sco.getCIMPropertyValue(cagePowerSupply, "Model"));
				powerSupply.additionalData.put("SerialNumber", sco.getCIMPropertyValue(cagePowerSupply, "SerialNumber"));
				powerSupply.additionalData.put("Cage Type", sco.getCageType(sco.getCIMPropertyValue(cagePowerSupply, "CageType")));
				// The AC codes "0", "1" and "2" become Unknown, OK and Error, and anything else
				// becomes "Not Available". The AC severity mapper turns these into 4, 5, 1 and 5.
				String acStatus = getPowerSupplyACStatus(sco.getCIMPropertyValue(cagePowerSupply, "ACStatus"));
				powerSupply.additionalData.put("AcStatus", acStatus);

				// Registered after all of its fields are set, unlike the chassis, controller and
				// port components, which are registered before their additional data is filled.
				obj.registerComponent(powerSupply.id, powerSupply);

				if(chassis != null) {
					eventGenerator(getSeverityForPowerSupplyACStatus(acStatus), powerSupply.id, "Cage Power Supply AC State - " + acStatus, "Component");
				}
			}
		}
	}


	/**
	 * Keeps only the component systems whose CreationClassName contains "TPD_NodeSystem" and
	 * models each of them as a controller. Its FC ports, Ethernet ports and batteries are then
	 * modelled with it as parent. A failure in one node is logged and the loop moves on to the
	 * next node.
	 */
	private void getControllerDetails(StorageObject obj, CIMObjectPath cop) {
		List<CIMInstance> crtlList = sco.fetchComponentCS(cop);
		if (crtlList != null && !crtlList.isEmpty()) {
			for (CIMInstance nodeSystem : crtlList) {
				String nodeCCName = sco.getCIMPropertyValue(nodeSystem, "CreationClassName");
				if(nodeCCName != null && nodeCCName.contains("TPD_NodeSystem")) {
					try {
						out.fine(nodeSystem.toString());
						ControllerComponent rco = new ControllerComponent();
						rco.description = sco.getCIMPropertyValue(nodeSystem, "Description");
						rco.name = sco.getCIMPropertyValue(nodeSystem, "ElementName");
						// The moName is Name plus the IP, lowercased as a whole, and it doubles as
						// the id. Ports and batteries copy it as their parentId.
						rco.moName = (sco.getCIMPropertyValue(nodeSystem, "Name") + builder.ipAddress).toLowerCase();
						rco.id = rco.moName;
						rco.location = sco.getCIMPropertyValue(nodeSystem, "Position");
						rco.status = getNodeOperationalStatus(sco.getCIMPropertyValue(nodeSystem, "OtherOperationalStatus"));

						rco.additionalData = new HashMap<>();
						rco.additionalData.put("IsMaster", sco.getCIMPropertyValue(nodeSystem, "IsMaster"));
						rco.additionalData.put("IsOnline", sco.getCIMPropertyValue(nodeSystem, "IsOnline"));
						rco.additionalData.put("IsInCluster", sco.getCIMPropertyValue(nodeSystem, "IsInCluster"));
						rco.additionalData.put("KernelVersion", sco.getCIMPropertyValue(nodeSystem, "KernelVersion"));
						rco.additionalData.put("BiosVersion", sco.getCIMPropertyValue(nodeSystem, "BiosVersion"));

						obj.registerComponent(rco.id, rco);

						// Reads manufacturer, model and serial number from the node's physical
						// package through CIM_ComputerSystemPackage. With several packages the
						// last one wins.
						List<CIMInstance> nodePackages = sco.getAssociatedInstances(nodeSystem.getObjectPath(), "CIM_ComputerSystemPackage",
								"CIM_PhysicalPackage", "Dependent", "Antecedent", true, true, null);
						if (nodePackages != null) {
							for (CIMInstance nodePackage : nodePackages) {
								out.fine("Controller package : " + nodePackage.toString());
								rco.manufacturer = sco.getCIMPropertyValue(nodePackage, "Manufacturer");
								rco.model = sco.getCIMPropertyValue(nodePackage, "Model");
								rco.serialnumber = sco.getCIMPropertyValue(nodePackage, "SerialNumber");
							}
						}

						// Reset before the port passes because both of them count by incrementing
						// this field.
						rco.no_ports = 0; //reset value

						// The FC pass runs before the Ethernet pass, and both run before the
						// batteries, all inside this node's try. An exception escaping one of them
						// would skip the passes that follow for this node.
						getFCPort(obj, nodeSystem.getObjectPath(), rco);
						getEthernetPorts(obj, nodeSystem.getObjectPath(), rco);
						getBatteryDetails(obj, nodeSystem.getObjectPath(), rco);
					} catch(Exception ex) {
						out.throwing(ex);
					}
				}
			}
		}
	}

	/**
	 * Walks CIM_SystemDevice from the node to its FC ports and models each one with its own try,
	 * so a bad port does not stop the rest.
	 */
	private void getFCPort(StorageObject obj, CIMObjectPath cop, ControllerComponent rco) {
		List<CIMInstance> fcPort = sco.getAssociatedInstances(cop, "CIM_SystemDevice", "CIM_FCPort",
				"GroupComponent", "PartComponent", true, true, null);
		if (fcPort != null) {
			for (CIMInstance nodeFCPort : fcPort) {
				try {
					out.fine(nodeFCPort.toString());
					PortComponent port = new PortComponent();
					port.name = sco.getCIMPropertyValue(nodeFCPort, "Name");
					port.moName = ("FC_PORT_" + sco.getCIMPropertyValue(nodeFCPort, "DeviceID") + builder.ipAddress).toLowerCase();
					port.id = port.moName;
					// The WWN is the same DeviceID in spaced form. The example above becomes "20
					// 01 00 02 ac".
					port.wwn = getFormattedWwnString(sco.getCIMPropertyValue(nodeFCPort, "DeviceID"));
					port.speed = sco.getCIMPropertyValue(nodeFCPort, "Speed");
					port.type = StorageAPIConstants.FC_PORT;
					port.mtu = sco.getCIMPropertyValue(nodeFCPort, "SupportedMaximumTransmissionUnit");

					obj.registerComponent(port.id, port);

					port.additionalData = new HashMap<>();
					port.additionalData.put("FullDuplex", sco.getCIMPropertyValue(nodeFCPort, "FullDuplex"));
					port.additionalData.put("AutoSense", sco.getCIMPropertyValue(nodeFCPort, "AutoSense"));
					port.additionalData.put("LinkTechnology", getLinkTechnology(sco.getCIMPropertyIntValue(nodeFCPort, "LinkTechnology")));
					port.additionalData.put("MaxSpeed", sco.getCIMPropertyLongValue(nodeFCPort, "MaxSpeed"));
					port.additionalData.put("PortType", getPortType(sco.getCIMPropertyIntValue(nodeFCPort, "PortType")));
					port.parentName = rco.name;
					// Status comes from the connection's translation of the OtherOperationalStatus
					// vector, not from the standard OperationalStatus used for Ethernet ports. The
					// FC status monitor uses the same source.
					port.status = sco.getFCOtherOperationalStatus(sco.getVectorValue(nodeFCPort, "OtherOperationalStatus"));
					port.parentId = rco.id;
					port.parentComponentType = 1;
					// Counted only after every field is set. A port whose reads throw midway is
					// therefore not counted, even though it was registered earlier.
					rco.no_ports++;
				} catch (Exception ex) {
					out.throwing(ex);
				}
			}
		}
	}

	/**
	 * Same walk as the FC pass but for CIM_EthernetPort. The id prefix is "ethernet_port_", and
	 * the MTU comes from ActiveMaximumTransmissionUnit rather than the supported maximum.
	 */
	private void getEthernetPorts(StorageObject obj, CIMObjectPath cop, ControllerComponent rco) {
		List<CIMInstance> ethPort = sco.getAssociatedInstances(cop, "CIM_SystemDevice", "CIM_EthernetPort",
				"GroupComponent", "PartComponent", true, true, null);
		if (ethPort != null) {
			for (CIMInstance nodeEthPort : ethPort) {
				try {
					out.fine(nodeEthPort.toString());
					PortComponent port = new PortComponent();
					port.type = StorageAPIConstants.ETHERNET_PORT;
					port.name = sco.getCIMPropertyValue(nodeEthPort, "Name");
					port.moName = ("ETHERNET_PORT_" + sco.getCIMPropertyValue(nodeEthPort,"DeviceID") + builder.ipAddress).toLowerCase();
					port.id = port.moName;
					port.wwn = getFormattedWwnString(sco.getCIMPropertyValue(nodeEthPort, "DeviceID"));
					port.speed  = sco.getCIMPropertyValue(nodeEthPort, "Speed");
					port.mtu = sco.getCIMPropertyValue(nodeEthPort, "ActiveMaximumTransmissionUnit");

					obj.registerComponent(port.id, port);
					// Counted right after registration, before the remaining reads. Unlike an FC
					// port, an Ethernet port whose later reads fail still adds to no_ports.
					rco.no_ports++;

					port.additionalData = new HashMap<>();
					port.additionalData.put("FullDuplex", sco.getCIMPropertyValue(nodeEthPort, "FullDuplex"));
					port.additionalData.put("AutoSense", sco.getCIMPropertyValue(nodeEthPort, "AutoSense"));
					port.additionalData.put("LinkTechnology", getLinkTechnology(sco.getCIMPropertyIntValue(nodeEthPort, "LinkTechnology")));
					port.additionalData.put("PortType", getPortType(sco.getCIMPropertyIntValue(nodeEthPort, "PortType")));
					port.parentName = rco.name;
					port.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(nodeEthPort, "OperationalStatus"));
					port.parentId = rco.id;
					port.parentComponentType = 1;
				} catch (Exception ex) {
					out.throwing(ex);
				}
			}
		}
	}

	/**
	 * Models each battery the connection reports for the node, with its own try per battery.
	 */
	private void getBatteryDetails(StorageObject obj, CIMObjectPath cop, ControllerComponent rco) {
		List<CIMInstance> nodeBatteries = sco.fetchBattery(cop);

		if (nodeBatteries != null) {
			for (CIMInstance nodeBattery : nodeBatteries) {
				try {
					out.fine(nodeBattery.toString());
					HardwareComponent hardware = new HardwareComponent();
					hardware.hardwareType = StorageAPIConstants.BATTERY_HARDWARE;
					hardware.name = sco.getCIMPropertyValue(nodeBattery, "ElementName");
					hardware.id = sco.getCIMPropertyValue(nodeBattery, "DeviceID");
					hardware.location = sco.getCIMPropertyValue(nodeBattery, "Position");

					obj.registerComponent(hardware.id, hardware);

					hardware.additionalData = new HashMap<>();
					hardware.additionalData.put("EstimatedRunTime", sco.getCIMPropertyValue(nodeBattery, "EstimatedRunTime"));
					hardware.additionalData.put("TimeToFullCharge", sco.getCIMPropertyValue(nodeBattery, "TimeToFullCharge"));
					hardware.additionalData.put("Manufacturer", sco.getCIMPropertyValue(nodeBattery, "Manufacturer"));
					hardware.additionalData.put("Model", sco.getCIMPropertyValue(nodeBattery, "Model"));
					hardware.additionalData.put("SerialNumber", sco.getCIMPropertyValue(nodeBattery, "SerialNumber"));
					hardware.parentName = rco.name;
					// The numeric BatteryStatus is translated by the connection, which is the same
					// path the battery status monitor uses.
					hardware.status = sco.getBatteryStatus(sco.getCIMPropertyIntValue(nodeBattery, "BatteryStatus")) ;
					hardware.parentId = rco.id;
					hardware.parentComponentType = 1;
				} catch (Exception ex) {
					out.throwing(ex);
				}
			}
		}
	}

	/**
	 * Models every disk drive of the array and adds one to the array's drive count and the disk's
	 * raw capacity to the array's raw capacity.
	 */
	private void getDiskDetails(StorageObject obj, CIMObjectPath cop, RaidComponent raidInfo) {
		List<CIMInstance> ddInstanceList = sco.fetchDDInstances(cop);
		if (ddInstanceList != null && !ddInstanceList.isEmpty()) {
			for (CIMInstance diskDriveInst : ddInstanceList) {
				try {
					out.fine(diskDriveInst.toString());

					//Disk Info
					DiskComponent disk = new DiskComponent();
					disk.id = sco.getCIMPropertyValue(diskDriveInst, "DeviceID");
					obj.registerComponent(disk.id, disk);

					// Incremented right after registration, before any capacity read can fail. A
					// disk whose later reads throw is still counted, but its capacity is not
					// added.
					raidInfo.noOfDrives = (Integer.parseInt(raidInfo.noOfDrives) + 1) + "";

					try {
						Vector v = sco.getVectorValue(diskDriveInst, "OperationalStatus");

						if (v != null) {
							disk.healthStatus = SMICommonUtil.getOperationalStatus(v);
						}
					}
					catch(Exception ex) {
						disk.healthStatus = "Not Available";
					}

					// Online status is derived from the health status text. When the status vector
					// was null, healthStatus was not set before this call.
					disk.onlineStatus  = sco.getOnlineStateFromOperStatus(disk.healthStatus);

					if (builder.isStatusPoll && builder.moid != -1) {
						disk.moName = ("DISK_" + builder.moid + "_" + disk.id + builder.ipAddress).toLowerCase();
					} else {
						disk.moName = ("DISK_$raiddeviceid$_" + disk.id + builder.ipAddress).toLowerCase();
					}

					disk.name = sco.getCIMPropertyValue(diskDriveInst, "ElementName");
					disk.speed = sco.getCIMPropertyValue(diskDriveInst, "DiskSpeed");
					disk.temperature = sco.getCIMPropertyValue(diskDriveInst, "Temperature");
					disk.diskType = sco.getCIMPropertyValue(diskDriveInst, "DeviceType");

					// Chunk counts and ChunkSize are read as text. convertBytes turns each count
					// into bytes and returns 0 for a missing or non-numeric value, so one bad
					// property lowers the totals instead of failing the disk.
					String chunkSize = sco.getCIMPropertyValue(diskDriveInst, "ChunkSize");
					String chunksNormalUsedOK = sco.getCIMPropertyValue(diskDriveInst, "ChunksNormalUsedOK");
					String chunksNormalUsedFail = sco.getCIMPropertyValue(diskDriveInst, "ChunksNormalUsedFail");
					String chunksNormalUnusedFree = sco.getCIMPropertyValue(diskDriveInst, "ChunksNormalUnusedFree");
					String chunksNormalUnusedUninit = sco.getCIMPropertyValue(diskDriveInst, "ChunksNormalUnusedUninit");
					String chunksNormalUnusedFail = sco.getCIMPropertyValue(diskDriveInst, "ChunksNormalUnusedFail");
					String chunksSpareUsedOK = sco.getCIMPropertyValue(diskDriveInst, "ChunksSpareUsedOK");
					String chunksSpareUsedFail = sco.getCIMPropertyValue(diskDriveInst, "ChunksSpareUsedFail");
					String chunksSpareUnusedFree = sco.getCIMPropertyValue(diskDriveInst, "ChunksSpareUnusedFree");
					String chunksSpareUnusedUninit = sco.getCIMPropertyValue(diskDriveInst, "ChunksSpareUnusedUninit");
					String chunksSpareUnusedFail = sco.getCIMPropertyValue(diskDriveInst, "ChunksSpareUnusedFail");

					long diskUsedCapacity = convertBytes(chunksNormalUsedOK, chunkSize);
					long diskUsedFailedCapacity = convertBytes(chunksNormalUsedFail, chunkSize);
					long diskFreeCapacity = convertBytes(chunksNormalUnusedFree, chunkSize);
					long diskUnusedCapacity = convertBytes(chunksNormalUnusedUninit, chunkSize);
					long diskUnusedFailedCapacity = convertBytes(chunksNormalUnusedFail, chunkSize);
					long diskSpareUsedCapacity = convertBytes(chunksSpareUsedOK, chunkSize);
					long diskSpareUsedFailedCapacity = convertBytes(chunksSpareUsedFail, chunkSize);
					long diskSpareFreeCapacity = convertBytes(chunksSpareUnusedFree, chunkSize);
					long diskSpareUnusedCapacity = convertBytes(chunksSpareUnusedUninit, chunkSize);
					long diskSpareUnusedFailedCapacity = convertBytes(chunksSpareUnusedFail, chunkSize);

					// Total capacity is the sum of all normal and spare chunks
					long diskTotalCapacity = diskUsedCapacity + diskUsedFailedCapacity + diskFreeCapacity + diskUnusedCapacity + diskUnusedFailedCapacity + diskSpareUsedCapacity + diskSpareUsedFailedCapacity + diskSpareFreeCapacity + diskSpareUnusedCapacity + diskSpareUnusedFailedCapacity ;
					// Configured capacity counts only the normal chunks that are used, used-failed
					// or free; uninitialised, failed-unused and all spare chunks are left out.
					// Example in bytes: used 40, used-failed 0, free 60, uninitialised 20, spare
					// free 10 and the rest 0 give raw 130, configured 100, used 40 and free 60.
					long diskAllocatedCapacity = diskUsedCapacity + diskUsedFailedCapacity + diskFreeCapacity ;
					disk.rawCapacity = diskTotalCapacity + "";
					disk.configuredCapacity = diskAllocatedCapacity + "";
					disk.usedCapacity = diskUsedCapacity + "";
					disk.freeCapacity = diskFreeCapacity + "";

					// The running sum across disks is kept in BigInteger, parsed from the array's
					// string field, which starts at "0".
					raidInfo.rawCapacity = new BigInteger(raidInfo.rawCapacity).add(new BigInteger(disk.rawCapacity)).toString();

					//Get physical package for disk
					List<CIMInstance> ddPackageInstanceList = sco.fetchAssociatedPhysicalPackage(diskDriveInst.getObjectPath());
					if (ddPackageInstanceList != null && !ddPackageInstanceList.isEmpty())  {
						for (CIMInstance ddPackage : ddPackageInstanceList) {
							out.fine("ddPackage : " + ddPackage.toString());
							disk.manufacturer = sco.getCIMPropertyValue(ddPackage, "Manufacturer");
							disk.serialNumber = sco.getCIMPropertyValue(ddPackage, "SerialNumber");
							disk.model = sco.getCIMPropertyValue(ddPackage, "Model"); 
						}
					}
				} catch (Exception ex) {
					// Failures are only logged and not recorded as parser errors, so a skipped
					// disk leaves no trace in the exception holder.
					out.throwing(ex);
				}
			}
		}
	}

	/**
	 * Models every pool and its volumes, and derives the array's configured, free and used
	 * capacity from the pools.
	 */
	private void getStoragePoolDetails(StorageObject obj, CIMObjectPath cop, RaidComponent raidInfo) {
		List<CIMInstance> spInstanceList = sco.fetchStoragePool(cop);
		// Only the first primordial pool adds to the array's configured capacity. Without this
		// flag, several primordial pools would be summed.
		boolean isPrimoridalProcessed = false;
		if (spInstanceList != null && !spInstanceList.isEmpty()) {
			for(CIMInstance storagePoolInst : spInstanceList) {
				try {
					out.fine(storagePoolInst.toString());
					StoragePoolComponent storagePool = new StoragePoolComponent();
					String poolClassName = storagePoolInst.getClassName();
					String description = sco.getCIMPropertyValue(storagePoolInst, "Description");
					long spTotalManagedSpace = sco.getCIMPropertyLongValue(storagePoolInst, "TotalManagedSpace");
					long spRemainingManagedSpace = sco.getCIMPropertyLongValue(storagePoolInst, "RemainingManagedSpace");
					// Used space is total minus remaining. For example, 1000 total and 250
					// remaining give 750 used.
					long usedCapacity = spTotalManagedSpace - spRemainingManagedSpace;

					storagePool.name = sco.getCIMPropertyValue(storagePoolInst, "ElementName");
					storagePool.id = sco.getCIMPropertyValue(storagePoolInst, "PoolID");
					storagePool.primoridal = sco.getCIMPropertyValue(storagePoolInst, "Primordial");

					storagePool.totalCapacity = spTotalManagedSpace + "";
					storagePool.usedCapacity = usedCapacity + "";
					storagePool.freeCapacity = spRemainingManagedSpace + "";

					// Primordial is matched case-insensitively against "true". A primordial pool
					// after the first one falls through to the concrete test. Pools whose
					// Description contains lowercase "concrete" add their free space to the
					// array's free capacity.
					if(storagePool.primoridal.toLowerCase().equals("true") && !isPrimoridalProcessed) {
						raidInfo.configuredCapacity = new BigInteger(raidInfo.configuredCapacity).add(new BigInteger(storagePool.totalCapacity)).toString();
						isPrimoridalProcessed = true;
					}
					else if(description.contains("concrete")) { // concrete pools contribute only their free capacity
						raidInfo.freeCapacity = new BigInteger(raidInfo.freeCapacity).add(new BigInteger(storagePool.freeCapacity)).toString();
					}

					obj.registerComponent(storagePool.id, storagePool);
					// The type follows the CIM class name. A pool of any other class keeps
					// whatever type the component starts with.
					if ("TPD_StoragePool".equals(poolClassName)) {
						storagePool.type = "BASIC";
					}
					else if ("TPD_DeltaReplicaStoragePool".equals(poolClassName)) {
						storagePool.type = "DELTA_REPLICA";
					}
					else if ("TPD_DynamicStoragePool".equals(poolClassName)) {
						storagePool.type = "CPG";
					}
					// Reset before the volume pass because getVolumeDetails parses this string and
					// adds one for each volume.
					storagePool.no_volumes = "0"; //reset

					getVolumeDetails(obj, storagePoolInst.getObjectPath(), storagePool);
				} catch(Exception ex) {
					// Failures are printed as a stack trace rather than logged, and are not
					// recorded as parser errors.
					ex.printStackTrace();
				}
			}
			// Computed once after all pools, and only when the pool list is non-empty. For
			// example, a primordial total of 1000 with concrete free spaces of 300 and 200 gives
			// configured 1000, free 500 and used 500.
			raidInfo.usedCapacity = new BigInteger(raidInfo.configuredCapacity).subtract(new BigInteger(raidInfo.freeCapacity)).toString();
		}
	}

	/**
	 * Models the volumes of one pool with the pool as parent and counts them into the pool's
	 * volume count.
	 */
	private void getVolumeDetails(StorageObject obj, CIMObjectPath cop, StoragePoolComponent storagePool) {
		List<CIMInstance> svInstanceList = sco.fetchStorageVolume(cop);
		if (svInstanceList != null && !svInstanceList.isEmpty()) {
			for (CIMInstance volumeInstances : svInstanceList) {
				try {
					out.fine(volumeInstances.toString());
					VolumeComponent volume = new VolumeComponent();
					volume.name = sco.getCIMPropertyValue(volumeInstances, "ElementName");
					volume.id = sco.getCIMPropertyValue(volumeInstances, "DeviceID");
					String svBlockSize = sco.getCIMPropertyValue(volumeInstances, "BlockSize");
					String svNumberOfBlocks = sco.getCIMPropertyValue(volumeInstances, "NumberOfBlocks");
					// Capacities are in bytes. NumberOfBlocks, ConsumableBlocks and RawAdminBlocks
					// are all converted with the volume's BlockSize, and any unreadable count
					// becomes 0.
					long svTotalCapacity = convertBytes(svNumberOfBlocks, svBlockSize); //in bytes

					volume.totalCapacity = svTotalCapacity + "";

					volume.additionalData = new HashMap<>();
					volume.additionalData.put("ThinlyProvisioned", sco.getCIMPropertyValue(volumeInstances, "ThinlyProvisioned"));
					// The numeric VolumeType is translated by getVolumeType. An unlisted or
					// non-numeric value gives "Unknown".
					volume.additionalData.put("Type", getVolumeType(sco.getCIMPropertyValue(volumeInstances, "VolumeType")));
					String svConsumableBlocks = sco.getCIMPropertyValue(volumeInstances, "ConsumableBlocks");
					volume.additionalData.put("ConsumableCapacity", convertBytes(svConsumableBlocks, svBlockSize) + "");
					String svRawCopyCapacity = sco.getCIMPropertyValue(volumeInstances, "RawAdminBlocks");
					volume.additionalData.put("RawCapacity",  convertBytes(svRawCopyCapacity, svBlockSize) + "");
					volume.status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(volumeInstances, "OperationalStatus"));
					volume.parentName = storagePool.name;
					volume.parentId = storagePool.id;

					obj.registerComponent(volume.id, volume);
					// Incremented only after registration succeeds, so a volume whose reads throw
					// is not counted.
					storagePool.no_volumes = (Integer.parseInt(storagePool.no_volumes) + 1) + "";
				} catch(Exception ex) {
					out.throwing(ex);
				}
			}
		}
	}

	/**
	 * Models the fans found under the given path. The status is the numeric OtherOperationalStatus
	 * translated by getFanStatus.
	 */
	private void getFanDetails(StorageObject obj, CIMObjectPath cop, RaidComponent raid, ControllerComponent rco) {
		List<CIMInstance> fanList = sco.fetchfanDetails(cop);
		if (fanList != null && !fanList.isEmpty()) {
			for (CIMInstance arrayFan : fanList) {
				try {
					out.fine(arrayFan.toString());
					HardwareComponent fan = new HardwareComponent();
					fan.hardwareType = StorageAPIConstants.FAN_HARDWARE;
					fan.id  = sco.getCIMPropertyValue(arrayFan, "DeviceID");
					fan.name = sco.getCIMPropertyValue(arrayFan, "ElementName");
					fan.currentValue = sco.getCIMPropertyValue(arrayFan, "Speed");
					fan.location = sco.getCIMPropertyValue(arrayFan, "Position");
					fan.status = getFanStatus(sco.getCIMPropertyValue(arrayFan, "OtherOperationalStatus"));

					obj.registerComponent(fan.id, fan);
					// An array parent wins over a controller parent. Only the controller branch
					// sets parentComponentType. getStorageObject passes only the array.
					if(raid != null) {
						fan.parentName = raid.name;
						fan.parentId = raid.id;
					} else if(rco != null) {
						fan.parentName = rco.name;
						fan.parentId = rco.id;
						fan.parentComponentType = 1;
					}
				}catch(Exception ex) {
					out.throwing(ex);
				}
			}
		}
	}

	/*
	 * *****************************************
	 *  Performance Monitoring Code
	 * *****************************************
	 */

	/***
	 * 
	 * @param state
	 * @return false if the state indicates a failure, true otherwise
	 * @throws Exception 
	 */
	public boolean availabilityState(String state) throws Exception {
		// Matching is a case-insensitive substring search. For example, "Stopped" or
		// "Degraded/Aborted" give false, while "OK" gives true. A null state throws
		// NullPointerException.
		boolean result = true;
		String availState = state.toLowerCase();
		if(availState.contains("dormant") || availState.contains("stopped") || availState.contains("failure") 
				|| availState.contains("aborted") || availState.contains("non-recoverable error") || availState.contains("critical failure")) {
			result = false;
		}
		return result;
	}

	/**
	 * Translate the DC3 Drive Cage Operator Panel State index to String
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public String getDC3DriveCageOperatorePanelState(String input) throws Exception{
		// A non-numeric value and an unlisted code both leave "Not Available". Integer.parseInt
		// throws NumberFormatException for null, empty or text input, and that exception is logged
		// and swallowed here. For example, "3" gives "Warning" and "9" gives "Not Available". The
		// result is never null.
		String operatorPanelState = "Not Available";
		int index = -1;
		try {
			index = Integer.parseInt(input);
			switch(index) {
			case 0 : 
				operatorPanelState = "Unknown";
				break;
			case 1 : 
				operatorPanelState = "OK";
				break;
			case 2 : 
				operatorPanelState = "Failed";
				break;
			case 3 : 
				operatorPanelState = "Warning";
				break;
			case 4 : 
				operatorPanelState = "Unrecoverable";
				break;
			case 5 : 
				operatorPanelState = "Not Present";
				break;
			case 6 : 
				operatorPanelState = "Not Available";
				break;
			}
		} catch(Exception e) {
			out.warning("Exception while trying to find the DC3 Drive Cage Operator Panel State. Message = " + e.getMessage());
			out.throwing(e);
		}
		return operatorPanelState;
	}

	/**
	 * Translate the DC3 Drive Cage Audible Alarm State index to String
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public String getDC3DriveCageAudibleAlarmState(String input) throws Exception{
		// Codes 0 to 3 are translated and anything else leaves "Not Available". For example, "2"
		// gives "Muted", which the alarm severity mapper treats as 5.
		String audibleAlarmState = "Not Available";

		int index = -1;
		try {
			index = Integer.parseInt(input);

			switch(index) {
			case 0 : 
				audibleAlarmState = "Unknown";
				break;
			case 1 : 
				audibleAlarmState = "OK";
				break;
			case 2 : 
				audibleAlarmState = "Muted";
				break;
			case 3 : 
				audibleAlarmState = "Unrecoverable";
				break;
			}
		} catch(Exception e) {
			out.warning("Exception while trying to find the DC3 Drive Cage Audible Alarm State. Message = " + e.getMessage());
			out.throwing(e);
		}

		return audibleAlarmState;
	}

	/**
	 *  Get Severity For Cage Operator Panel State
	 *  State :
	 *  OK | Failed | Warning | Unrecoverable | Not Present | Not Available | Unknown
	 * @param state
	 * @return
	 * @throws Exception
	 */
	public static int getSeverityForCageOperatorPanelState(String state) throws Exception {
		//Reset the severity
		int severity = 5;

		// Matching is exact and case-sensitive, on the texts produced by
		// getDC3DriveCageOperatorePanelState. "Failed" or "Unrecoverable" give 1, "Unknown",
		// "Warning" or "Not Present" give 4, and all else gives 5. A null state throws
		// NullPointerException.
		if(state.equals("Unknown") || state.equals("Warning") || state.equals("Not Present")) {
			severity =  4;
		} else if(state.equals("Failed") || state.equals("Unrecoverable")) {
			severity =  1;
		} else {
			severity = 5;
		}
		return severity;
	}

	/**
	 * Get Severity For Audible Alarm State
	 * State :
	 * OK | Muted | UnRecoverable | Unknown
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public static int getSeverityForAudibleAlarmState(String input) throws Exception{
		//Reset the severity
		int severity = 5;

		// Matching is exact. "Unknown" gives 4, "Unrecoverable" gives 1, and any other text,
		// including "OK" and "Muted", gives 5. A null input throws NullPointerException.
		if(input.equals("Unknown")) {
			severity =  4;
		} else if(input.equals("Unrecoverable")) {
			severity =  1;
		} else {
			severity = 5;
		}
		return severity;
	}

	/**
	 * Get Severity For Temperature Sensor State
	 * States:
	 * OK | Over Threshold | Unknown | Driver Sync Failed | Under Threshold
	 * Communication Error | IM Sync Failed | Not Present | Not Available 
	 * Under/Over Threshold 
	 * @param state
	 * @return
	 * @throws Exception
	 */
	public static int getSeverityForTempSensorState(String state) throws Exception{
		//Reset the severity
		int severity = 5;

		// Matching is exact, with the branches checked in order. "Unknown" or "Not Present" give
		// 4, "IM Sync Failed" gives 3, "Communication Error" gives 2, and "Over Threshold" or
		// "Over/Under Threshold" give 1. Any other text, "OK" included, gives 5.
		if(state.equals("Unknown") || state.equals("Not Present")) {
			severity =  4;
		} else if(state.equals("IM Sync Failed")) {
			severity =  3;
		} else if(state.equals("Communication Error")) {
			severity =  2;
		} else if(state.equals( "Over Threshold" ) || state.equals("Over/Under Threshold")) {
			severity =  1;
		} else {
			severity = 5;
		}
		return severity;
	}

	/**
	 * This Method does the event generation.
	 * 
	 * @param severity : numeric event severity
	 * @param objectName : Name of the managed object
	 * @param evtMessage : msg for event
	 * @param component : like RAID, Component etc 
	 */
	private void eventGenerator(int severity, String objectName, String evtMessage, String component) {
		// Every event from this class is attributed to the array through the builder's moName and
		// display name, while objectName identifies the component concerned.
		eventGenerator(severity, objectName, evtMessage, component, builder.moName, builder.moDisplayName);
	}

	/**
	 * Publishes nothing outside status-poll mode or when the severity is zero or below, so
	 * discovery runs produce no events.
	 */
	private void eventGenerator(int severity, String objectName, String evtMessage, String component, String sourceMoName, String sourceDispName) {
		// Only generate alerts if its a status poll
		if (builder.isStatusPoll && severity > 0) {
			HashMap<String, String> eventProps = new HashMap<>();
			// The category is always "RAID", even for component events. The component argument
			// goes into componentName instead.
			eventProps.put("category", "RAID");
			eventProps.put("severity", String.valueOf(severity));
			eventProps.put("sourceMoName", sourceMoName);
			eventProps.put("moName", objectName);
			eventProps.put("eventMsg", evtMessage);
			eventProps.put("sourceDisplayName", sourceDispName);

			// Only severity 1 reports DOWN; every other positive severity, including the 6 used
			// for CPU firmware states, reports UP.
			if(severity == 1){
				eventProps.put("status", "DOWN");
			} else {
				eventProps.put("status", "UP");
			}
			eventProps.put("componentName", component);
			// Each check of an object keeps its own alarm: the entity is the object and the check
			// named at the head of the message, e.g. "cage0_Cage Operator Panel State".
			eventProps.put("event_entity", objectName + "_" + evtMessage.split(" - ")[0]);
			// The properties map is new on each call and is handed to the inherited generateEvent.
			generateEvent(eventProps);
		}
	}

	/**
	 * Translate CPU state to meaningful value.
	 * Possible values are :
	 * Not Available | OK | Fatal Error | No Response | Hotplug Ready | Loop Down Recovery | Updating Firmware | Copying Firmware  
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public String getCPUState(String input) throws Exception{
		// Codes 0 to 6 are translated and anything else stays "Not Available". For example, "0"
		// gives "No Response", which maps to severity 4, while "2" gives "OK".
		String cpuState = "Not Available";
		int index = -1;
		try {
			index = Integer.parseInt(input);

			switch(index) {
			case 0 : 
				cpuState = "No Response";
				break;
			case 1 : 
				cpuState = "Fatal Error";
				break;
			case 2 : 
				cpuState = "OK";
				break;
			case 3 : 
				cpuState = "Hotplug Ready";
				break;
			case 4 : 
				cpuState = "Loop Down Recovery";
				break;
			case 5 : 
				cpuState = "Updating Firmware";
				break;
			case 6 : 
				cpuState = "Copying Firmware";
				break;
			}
		} catch(Exception e) {
			out.warning("Exception while finding the CPU State. Message = " + e.getMessage());
			out.throwing(e);
		}
		return cpuState;
	}

	/**
	 * Get Severity For CPU State
	 *  States :
	 *  Hotplug Ready | Updating Firmware | Copying Firmware | Fatal Error | Loop Down Recovery 
	 *  No Response | Not Available | OK 
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public int getSeverityForCPUState(String input) throws Exception{
		//Reset the severity
		int severity = 5;

		// Hotplug and firmware states get 6, which eventGenerator still publishes as UP. "No
		// Response" and "Loop Down Recovery" get 4, "Fatal Error" gets 1, and anything else 5.
		// Matching is exact.
		if( input.equals("Hotplug Ready") || input.equals("Updating Firmware") || input.equals("Copying Firmware")) {
			severity =  6;
		} else if( input.equals("No Response") || input.equals("Loop Down Recovery") ) {
			severity =  4;
		} else if(input.equals("Fatal Error")) {
			severity =  1;
		} else {
			severity = 5;
		}
		return severity;
	}

	/**
	 * Translate Power Supply AC Status Numeric Index to String
	 * @param input
	 * @return
	 */
	public String getPowerSupplyACStatus(String input) {
		// Codes 0 to 2 are translated. A non-numeric or unlisted value stays "Not Available", and
		// the parse failure is logged.
		String acStatus = "Not Available";

		int index = -1;
		try {
			index = Integer.parseInt(input);

			switch(index) {
			case 0 : 
				acStatus = "Unknown";
				break;
			case 1 : 
				acStatus = "OK";
				break;
			case 2 : 
				acStatus = "Error";
				break;
			}
		} catch(Exception e) {
			out.warning("Exception while parsing the Array Power Supply AC Status. Message = " + e.getMessage());
			out.throwing(e);
		}

		return acStatus;
	}

	/**
	 * This represents the severity for Power Supply AC Status
	 * Possible Values of AC Status: Unknown | OK | Error 
	 * 
	 * @param input Power Supply AC Status
	 * @return
	 */
	public int getSeverityForPowerSupplyACStatus(String input) {

		//Initial severity to be returned.
		int severity = 5;

		// Matching is exact. "Unknown" gives 4, "Error" gives 1, and "OK" or "Not Available" give
		// 5. A null input throws NullPointerException.
		if(input.equals("Unknown")) {
			severity = 4;
		} else if(input.equals("Error")) {
			severity = 1;
		}

		return severity;
	}


	/**
	 * Translates the Volume Type
	 * 
	 * @param input String representing the Vol Type numeric
	 * @return String representing the readable volume type
	 */
	public String getVolumeType(String input) {
		// Unlike the other translators, the default here is "Unknown". It covers non-numeric input
		// as well as codes 0 and anything above 4.
		String type = "Unknown";
		try {
			switch(Integer.parseInt(input)) {
			case 1 : 
				type ="Base";
				break;
			case 2 : 
				type ="Physical Copy";
				break;
			case 3 : 
				type ="Virtual Copy";
				break;
			case 4 : 
				type ="Remote Copy";
				break;
			}
		} catch(Exception ex) {
			out.throwing(ex);
		}
		return type;
	}

	/**
	 * Returns the bytes for specified blocks
	 * @param totalBlocks
	 * @param blockSize
	 * @return
	 */
	public long convertBytes(String totalBlocks, String blockSize) {
		// Returns 0 when either argument is null or non-numeric, or when the conversion throws;
		// every failure is logged. The arithmetic itself is done by the connection's
		// convertBlocksToBytes. For example, "Not Available" as either argument gives 0.
		long result = 0;

		if(totalBlocks != null && blockSize != null) {
			try {
				result = sco.convertBlocksToBytes(Long.parseLong(totalBlocks), Long.parseLong(blockSize));
			} catch(Exception ex) {
				out.warning("Exception while trying to convert bytes to GB. Total Blocks = " + totalBlocks + ". Block Size = " + blockSize + ". Message = " + ex.getMessage());
				out.throwing(ex);
			}
		}

		return result;
	}

	/**
	 * To get the Fan Status 
	 * @param input
	 * @return
	 * @throws Exception 
	 */
	public String getFanStatus(String input) throws Exception{
		// Codes 0 to 6 are translated, and code 6 gives the same "Not Available" as a non-numeric
		// value. The parse failure is logged as a warning only, without the stack trace.
		String fanStatus = "Not Available";

		int index = -1;
		try {
			index = Integer.parseInt(input);

			switch(index) {
			case 0 : 
				fanStatus = "Unknown";
				break;
			case 1 : 
				fanStatus = "OK";
				break;
			case 2 : 
				fanStatus = "Error";
				break;
			case 3 : 
				fanStatus = "Critical";
				break;
			case 4 : 
				fanStatus = "Non Critical";
				break;
			case 5 : 
				fanStatus = "Not Installed";
				break;
			case 6 : 
				fanStatus = "Not Available";
				break;
			}	
		} catch (Exception e) {
			out.warning("Exception while indentifying the Fan Status. Message = " + e.getMessage());
		}

		return fanStatus;
	}

	/**
	 * To get the Node Operational Status
	 * @param input
	 * @return
	 * @throws Exception 
	 */
	public String getNodeOperationalStatus(String input) throws Exception{
		// Codes 0 to 7 are translated and anything else stays "Not Available". This text becomes
		// the controller's status during modelling.
		String nodeOperationalStatus = "Not Available";

		int index = -1;
		try {
			index = Integer.parseInt(input);

			switch(index) {
			case 0 : 
				nodeOperationalStatus = "Unknown";
				break;
			case 1 : 
				nodeOperationalStatus = "OK/Inited";
				break;
			case 2 : 
				nodeOperationalStatus = "Error/Offline";
				break;
			case 3 : 
				nodeOperationalStatus = "New";
				break;
			case 4 : 
				nodeOperationalStatus = "Defunct, mismatched kernel revisions";
				break;
			case 5 : 
				nodeOperationalStatus = "Defunct, node ide partition bad";
				break;
			case 6 : 
				nodeOperationalStatus = "Defunct, node is rebooting";
				break;
			case 7 : 
				nodeOperationalStatus = "Defunct, node is being shutdown";
				break;		
			}	
		} catch (Exception e) {
			out.warning("Exception while fetching the Node Operational Status. Message = " + e.getMessage());
		}

		return nodeOperationalStatus;
	}

	/**
	 * For the LinkTechnology index, return the appropriate String
	 * 
	 * @param link Link technology index
	 * @return String representing the type of Link technology
	 */
	public static String getLinkTechnology(int link) {
		// The array is indexed directly, so 2 gives "Ethernet" and 4 gives "Fiber Channel".
		// Negative values and values above 11 give "Unknown".
		String[] linkTechnology = { "Unknown", "Other", "Ethernet", "IB", "Fiber Channel",
				"FDDI", "ATM", "Token Ring", "Frame Relay", "Infrared", "BlueTooth", "Wireless LAN" };

		if (link >= 0 && link <= 11) {
			return linkTechnology[link];
		} else {
			return linkTechnology[0];
		}
	}

	/**
	 * For the PortType index, return the appropriate String
	 * 
	 * @param type PortType index
	 * @return String representing the type of port
	 */
	public static String getPortType(int type) {
		// Codes 0 and 1 map directly. Codes 10 to 18 shift down by eight, so 10 gives "N", 12
		// gives "F/NL" and 18 gives "G". Codes 16000 to 65535 give "Vendor Reserved", and
		// everything else, including 2 to 9, gives "Unknown".
		String[] portTypes = { "Unknown", "Other", "N", "NL", "F/NL", "Nx",
				"E", "F", "FL", "B", "G", "Vendor Reserved" };
		if (type == 0 || type == 1) {
			return portTypes[type];
		} else if (type >= 10 && type <= 18) {
			return portTypes[type - 8];
		} else if (type >= 16000 && type <= 65535) {
			return portTypes[11];
		} else {
			return portTypes[0];
		}
	}

	/**
	 * To get the formatted wwn string as in the UI
	 * 
	 * @param wwn
	 * @return
	 */
	public static String getFormattedWwnString(String wwn) {
		// Null and "Not Available" both return "Not Available". A colon-separated WWN has its
		// colons replaced by spaces. A string with no spaces and more than two characters has a
		// space inserted after every pair. Every result other than "Not Available" is lowercased.
		String formattedWwnString = wwn;
		if (wwn != null && !wwn.equals("Not Available")) {
			if (wwn.contains(":")) {
				// WWN of type - xx:xx:xx:xx:xx:xx:xx:xx
				formattedWwnString = wwn.replaceAll(":", " ");
			} else if (wwn.indexOf(" ") == -1 && wwn.length() > 2) {
				// WWN of type - xxxxxxxxxxxxxxxxxx
				StringBuffer sb = new StringBuffer(wwn);
				// The step is three because each inserted space shifts the rest of the string by
				// one, and the bound re-reads the growing length, so no space is added at the end.
				// For example, "ABCD" becomes "AB CD", and "2FF7AC" becomes "2F F7 AC".
				for (int i = 2; i < sb.length(); i += (2 + 1)) {
					sb = sb.insert(i, ' ');
				}
				formattedWwnString = sb.toString();
			}
			// Strings that already contain spaces, and strings of two characters or fewer, reach
			// this point unchanged and are only lowercased.
			formattedWwnString = formattedWwnString.toLowerCase();
		} else {
			formattedWwnString = "Not Available";
		}
		return formattedWwnString;
	}

	/**
	 * Gets the correct Array SMIInstance for status poll and dc
	 * @return
	 */
	public CIMInstance getCorrectArrayInstance() {
		// Switches the shared builder into status-poll mode and leaves it there. From then on the
		// name check applies and any later eventGenerator call through this builder may publish.
		builder.isStatusPoll = true;

		List<CIMInstance> instances = getArrayInstance();
		if (instances != null) {
			for (CIMInstance arrayInst : instances) {
				out.fine(arrayInst.toString());
				// Returns the first instance that passes the name check. It returns null when none
				// matches or the enumeration returns null.
				if(fetchCorrectRaidInstance(arrayInst)) {
					return arrayInst;
				}
			}
		}
		return null;
	}

	/**
	 * Collects the data for each polled monitor and returns it as a list
	 * @param arrayInst
	 * @param pd
	 */
	public List<StorageDataCollectionObject> getPerformanceMonitors(CIMInstance arrayInst, Vector pd) {
		// Each entry's name selects one monitor. A failure in one monitor is logged and the
		// remaining monitors still run; this includes an entry that is not PolledData, or any
		// exception from the block-statistics cases, which have no try of their own.
		List<StorageDataCollectionObject> sdcoList = new ArrayList<StorageDataCollectionObject>();

		Iterator iter = pd.iterator();
		while (iter.hasNext()) {
			try {
				PolledData key = (PolledData) iter.next();
				String monitor = key.getName();
				monitordetails(arrayInst, monitor, sdcoList);
			} catch (Exception e) {
				out.throwing(e);
			}
		}
		return sdcoList;
	}

	// Block statistics are keyed by ElementType: 2 array, 4 controller, 6 and 7 ports, 8 volume, 10 disk
	private void monitordetails(CIMInstance arrayInst,String monitor ,List<StorageDataCollectionObject> sdcoList){
		// Each monitor gets a fresh collection object, numeric by default. The status readers
		// switch it to textual once they find instances. A monitor name that matches no case adds
		// nothing.
		StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
		sdco.isNumeric = true;

		switch(monitor) {
		// This is the only case that adds its object without checking for data. It holds a single
		// entry keyed by the display name.
		case "SMI_Storage_Array_Status" :
			try {
				String arrayOperationalStatus = SMICommonUtil.getOperationalStatus(sco.getVectorValue(arrayInst, "OperationalStatus"));
				sdco.isNumeric = false;
				sdco.addMapToList(builder.moDisplayName , arrayOperationalStatus);
				sdcoList.add(sdco);
			} catch (Exception e) {
				out.throwing(e);
			}
			break;
		// The status cases delegate to a reader that fills sdco and returns it. sdco is kept only
		// if it gained at least one entry.
		case "SMI_Storage_DISK_Status" :
			try {
				sdco =  getDiskStatus(arrayInst.getObjectPath(), sdco);
				if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
					sdcoList.add(sdco);
				}
			} catch (Exception ex) {
				out.throwing(ex);
			}
			break;
		case "SMI_Storage_FC_PORT_Status" : 					
			try {
				sdco = getFCPortStatus(arrayInst.getObjectPath(), sdco);
				if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
					sdcoList.add(sdco);
				}
			} catch(Exception ex) {
				out.throwing(ex);
			}
			break;
		case "SMI_Storage_Ethernet_PORT_Status" :
			try {
				sdco = getEthernetPortStatus(arrayInst.getObjectPath(), sdco);
				if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
					sdcoList.add(sdco);
				}
			} catch(Exception ex) {
				out.throwing(ex);
			}
			break;
		case "SMI_Storage_Volume_Status" :
			try { 
				sdco = getVolumeStatus(arrayInst.getObjectPath(), sdco);
				if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
					sdcoList.add(sdco);
				}
			} catch(Exception ex) {
				out.throwing(ex);
			}
			break;
		case "SMI_Storage_Battery_Status" :
			try {
				sdco = getBatteryStatus(arrayInst.getObjectPath(), sdco);
				if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
					sdcoList.add(sdco);
				}
			}
			catch(Exception ex) {
				out.throwing(ex);
			}
			break;
		case "SMI_Storage_Powersupply_Status" :
			try {
				sdco = getPowerSupplyStatus(arrayInst.getObjectPath(), sdco); 
				if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
					sdcoList.add(sdco);
				}
			} catch(Exception ex) {
				out.throwing(ex);
			}
			break;
		case "SMI_Storage_Fan_Status" :
			try {
				sdco = getFanStatus(arrayInst.getObjectPath(), sdco);
				if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
					sdcoList.add(sdco);
				}
			} catch(Exception ex) {
				out.throwing(ex);
			}
			break;
		case "SMI_Storage_TemperatureSensor_Status" :
			try {
				sdco = getTemperatureSensorStatus(arrayInst.getObjectPath(), sdco);
				if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
					sdcoList.add(sdco);
				}
			} catch(Exception ex) {
				out.throwing(ex);
			}
			break;
		case "SMI_Storage_Chassis_Status" :
			try {
				sdco = getChassisStatus(arrayInst.getObjectPath(), sdco);
				if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
					sdcoList.add(sdco);
				}
			} catch(Exception ex) {
				out.throwing(ex);
			}
			break;
		case "ThreePAR_SMI_Storagepool_Utilization" :
			try{
				sdco = getStoragePoolUtilization(arrayInst.getObjectPath(), sdco);
				if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
					sdcoList.add(sdco);
				} 
			} catch(Exception ex) {
				out.throwing(ex);
			}
			break;
		case "SMI_Disk_Utilization" :
			try{
				sdco = getDiskUtilization(arrayInst.getObjectPath(), sdco);
				if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
					sdcoList.add(sdco);
				} 
			} catch(Exception ex) {
				out.throwing(ex);
			}
			break;
		case "ThreePAR_ARRAY_PercentRead" :
			// The block-statistics cases share one pattern. They fetch the cached statistics, pick
			// the list for one element type, let the connection compute the metric into sdco with
			// the builder's moid and modelId, and keep sdco only if it gained data. A missing
			// element type leaves sdco empty, so nothing is added.
			Map<Integer, List<CIMInstance>> instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.ARRAY_STAT_TYPE)) {
					sdco = sco.computeReadPercent(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.ARRAY_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_Storage Throughput" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.ARRAY_STAT_TYPE)) {
					sdco = sco.computeTotalIORate(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.ARRAY_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_ARRAY_PercentWrite" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.ARRAY_STAT_TYPE)) {
					sdco = sco.computeWritePercent(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.ARRAY_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_Raid Reads/sec" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.ARRAY_STAT_TYPE)) {
					sdco = sco.computeAverageReadSize(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.ARRAY_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_Raid Writes/sec" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.ARRAY_STAT_TYPE)) {
					sdco = sco.computeAverageWriteSize(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.ARRAY_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_ARRAY Total Bandwidth" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.ARRAY_STAT_TYPE)) {
					sdco = sco.computeTotalBandwidthRate(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.ARRAY_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		// Controller metrics apply the same computations to the controller statistics list.
		case "ThreePAR_Controller Throughput" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.CONTROLLER_STAT_TYPE)) {
					sdco = sco.computeTotalIORate(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.CONTROLLER_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_CONTROLLER_PercentRead" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.CONTROLLER_STAT_TYPE)) {
					sdco = sco.computeReadPercent(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.CONTROLLER_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_CONTROLLER_PercentWrite" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.CONTROLLER_STAT_TYPE)) {
					sdco = sco.computeWritePercent(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.CONTROLLER_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_Controller Reads/sec" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.CONTROLLER_STAT_TYPE)) {
					sdco = sco.computeAverageReadSize(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.CONTROLLER_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_Controller Writes/sec" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.CONTROLLER_STAT_TYPE)) {
					sdco = sco.computeAverageWriteSize(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.CONTROLLER_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_CONTROLLER_PercentHit" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.CONTROLLER_STAT_TYPE)) {
					sdco = sco.computeTotalHitIO(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.CONTROLLER_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_CONTROLLER Total Bandwidth" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.CONTROLLER_STAT_TYPE)) {
					sdco = sco.computeTotalBandwidthRate(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.CONTROLLER_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		// Volume metrics apply the same computations to the volume statistics list.
		case "ThreePAR_VOLUME_IORate" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.VOLUME_STAT_TYPE)) {
					sdco = sco.computeTotalIORate(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.VOLUME_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_VOLUME_PercentRead" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.VOLUME_STAT_TYPE)) {
					sdco = sco.computeReadPercent(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.VOLUME_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_VOLUME_PercentWrite" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.VOLUME_STAT_TYPE)) {
					sdco = sco.computeWritePercent(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.VOLUME_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_VOLUME_AverageReadSize" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.VOLUME_STAT_TYPE)) {
					sdco = sco.computeAverageReadSize(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.VOLUME_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_VOLUME_AverageWriteSize" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.VOLUME_STAT_TYPE)) {
					sdco = sco.computeAverageWriteSize(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.VOLUME_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_VOLUME_PercentHit" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.VOLUME_STAT_TYPE)) {
					sdco = sco.computeTotalHitIO(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.VOLUME_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_VOLUME Total Bandwidth" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.VOLUME_STAT_TYPE)) {
					sdco = sco.computeTotalBandwidthRate(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.VOLUME_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		// Disk metrics apply the same computations to the disk statistics list.
		case "ThreePAR_Disk Throughput" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.DISK_STAT_TYPE)) {
					sdco = sco.computeTotalIORate(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.DISK_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_DISK_PercentRead" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.DISK_STAT_TYPE)) {
					sdco = sco.computeReadPercent(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.DISK_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_DISK_PercentWrite" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.DISK_STAT_TYPE)) {
					sdco = sco.computeWritePercent(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.DISK_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_Disk Reads/sec" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.DISK_STAT_TYPE)) {
					sdco = sco.computeAverageReadSize(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.DISK_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_Disk Writes/sec" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.DISK_STAT_TYPE)) {
					sdco = sco.computeAverageWriteSize(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.DISK_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_DISK_PercentHit" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.DISK_STAT_TYPE)) {
					sdco = sco.computeTotalHitIO(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.DISK_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_DISK Total Bandwidth" :
			instanceList = getBlockStats();
			if(instanceList != null) {
				if(instanceList.containsKey(SMIConnectionObject.DISK_STAT_TYPE)) {
					sdco = sco.computeTotalBandwidthRate(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.DISK_STAT_TYPE));
				}
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		// Port monitors feed the front-end statistics first and then pass the resulting object
		// into the back-end computation, so both port kinds end up in one collection object.
		// Either list may be missing.
		case "ThreePAR_PORT_IORate" :
			instanceList = getBlockStats();
			// Leaving early here gives the same outcome as the other cases' null check, since an
			// unfilled sdco would be dropped anyway.
			if(instanceList == null) {
				break;
			}
			if(instanceList.containsKey(SMIConnectionObject.FE_PORT_STAT_TYPE)) {
				sdco = sco.computeTotalIORate(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.FE_PORT_STAT_TYPE));
			}
			if(instanceList.containsKey(SMIConnectionObject.BE_PORT_STAT_TYPE)) {
				sdco = sco.computeTotalIORate(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.BE_PORT_STAT_TYPE));
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_PORT_PercentRead" :
			instanceList = getBlockStats();
			if(instanceList == null) {
				break;
			}
			if(instanceList.containsKey(SMIConnectionObject.FE_PORT_STAT_TYPE)) {
				sdco = sco.computeReadPercent(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.FE_PORT_STAT_TYPE));
			}
			if(instanceList.containsKey(SMIConnectionObject.BE_PORT_STAT_TYPE)) {
				sdco = sco.computeReadPercent(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.BE_PORT_STAT_TYPE));
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_PORT_PercentWrite" :
			instanceList = getBlockStats();
			if(instanceList == null) {
				break;
			}
			if(instanceList.containsKey(SMIConnectionObject.FE_PORT_STAT_TYPE)) {
				sdco = sco.computeWritePercent(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.FE_PORT_STAT_TYPE));
			}
			if(instanceList.containsKey(SMIConnectionObject.BE_PORT_STAT_TYPE)) {
				sdco = sco.computeWritePercent(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.BE_PORT_STAT_TYPE));
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_PORT_AverageReadSize" :
			instanceList = getBlockStats();
			if(instanceList == null) {
				break;
			}
			if(instanceList.containsKey(SMIConnectionObject.FE_PORT_STAT_TYPE)) {
				sdco = sco.computeAverageReadSize(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.FE_PORT_STAT_TYPE));
			}
			if(instanceList.containsKey(SMIConnectionObject.BE_PORT_STAT_TYPE)) {
				sdco = sco.computeAverageReadSize(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.BE_PORT_STAT_TYPE));
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_PORT_AverageWriteSize" :
			instanceList = getBlockStats();
			if(instanceList == null) {
				break;
			}			
			if(instanceList.containsKey(SMIConnectionObject.FE_PORT_STAT_TYPE)) {
				sdco = sco.computeAverageWriteSize(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.FE_PORT_STAT_TYPE));
			}
			if(instanceList.containsKey(SMIConnectionObject.BE_PORT_STAT_TYPE)) {
				sdco = sco.computeAverageWriteSize(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.BE_PORT_STAT_TYPE));
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_PORT_PercentHit" :
			instanceList = getBlockStats();
			if(instanceList == null) {
				break;
			}
			if(instanceList.containsKey(SMIConnectionObject.FE_PORT_STAT_TYPE)) {
				sdco = sco.computeTotalHitIO(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.FE_PORT_STAT_TYPE));
			}
			if(instanceList.containsKey(SMIConnectionObject.BE_PORT_STAT_TYPE)) {
				sdco = sco.computeTotalHitIO(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.BE_PORT_STAT_TYPE));
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		case "ThreePAR_PORT Total Bandwidth" :
			instanceList = getBlockStats();
			if(instanceList == null) {
				break;
			}
			if(instanceList.containsKey(SMIConnectionObject.FE_PORT_STAT_TYPE)) {
				sdco = sco.computeTotalBandwidthRate(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.FE_PORT_STAT_TYPE));
			}
			if(instanceList.containsKey(SMIConnectionObject.BE_PORT_STAT_TYPE)) {
				sdco = sco.computeTotalBandwidthRate(builder.moid, builder.modelId, sdco, instanceList.get(SMIConnectionObject.BE_PORT_STAT_TYPE));
			}
			if(sdco.getDataList() != null && !sdco.getDataList().isEmpty()) {
				sdcoList.add(sdco);
			}
			break;
		}
	}

	/**
	 * Reports each cached disk's status text keyed by its ElementName. A disk whose reads fail is
	 * logged and left out.
	 */
	private StorageDataCollectionObject getDiskStatus(CIMObjectPath cop, StorageDataCollectionObject sdco) {
		List<CIMInstance> diskInstanceList = getDiskInstances(cop);
		if(diskInstanceList != null && !diskInstanceList.isEmpty()) {
			sdco.isNumeric = false;
			for (CIMInstance diskDriveInst : diskInstanceList) {
				try {
					out.fine("disk Drive instance for getDiskStatus is : "+ diskDriveInst.toString());

					String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(diskDriveInst, "OperationalStatus"));
					String name = sco.getCIMPropertyValue(diskDriveInst, "ElementName");
					sdco.addMapToList(name,status);
				} catch(Exception ex) {
					out.throwing(ex);
				}
			}
		}
		return sdco;
	}

	/**
	 * Walks the cached controller paths and then each controller's FC ports. Status uses the same
	 * OtherOperationalStatus translation as modelling.
	 */
	private StorageDataCollectionObject getFCPortStatus(CIMObjectPath cop, StorageDataCollectionObject sdco) {
		try {
			// The path passed in belongs to the array, so the controllers are found from it before
			// their ports are reached.
			List<CIMObjectPath> ctrlCOPList = getControllerObjectPath(cop); //since cop is for raid 
			if(ctrlCOPList != null && !ctrlCOPList.isEmpty()) {
				for (CIMObjectPath ctrlCOP : ctrlCOPList) {
					List<CIMInstance> fcPort = sco.getAssociatedInstances(ctrlCOP, "CIM_SystemDevice", "CIM_FCPort",
							"GroupComponent", "PartComponent", true, true, null);
					if (fcPort != null) {
						sdco.isNumeric = false;
						for (CIMInstance nodeFCPort : fcPort) {
							try {
								out.fine("FC PORT instance for getFCPortStatus is : "+  nodeFCPort.toString());

								String name = sco.getCIMPropertyValue(nodeFCPort, "Name");
								String status = sco.getFCOtherOperationalStatus(sco.getVectorValue(nodeFCPort, "OtherOperationalStatus"));
								sdco.addMapToList(name,status);
							} catch(Exception ex) {
								out.throwing(ex);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			out.throwing(ex);
		}

		return sdco;
	}

	/**
	 * Same walk for Ethernet ports, using the standard OperationalStatus vector.
	 */
	private StorageDataCollectionObject getEthernetPortStatus(CIMObjectPath cop, StorageDataCollectionObject sdco) {
		try {
			// Marked textual before anything is found, unlike the FC reader, which does so only
			// once a port list comes back.
			sdco.isNumeric = false;

			List<CIMObjectPath> ctrlCOPList = getControllerObjectPath(cop);  //since cop is for raid
			if(ctrlCOPList != null && !ctrlCOPList.isEmpty()) {
				for (CIMObjectPath ctrlCOP: ctrlCOPList) {
					List<CIMInstance> ethPort = sco.getAssociatedInstances(ctrlCOP, "CIM_SystemDevice", "CIM_EthernetPort",
							"GroupComponent", "PartComponent", true, true, null);
					if (ethPort != null) {
						for (CIMInstance nodeEthPort : ethPort) {
							try {
								out.fine(" eth port inst for getEthernetPortStatus is " + nodeEthPort.toString());

								String name = sco.getCIMPropertyValue(nodeEthPort, "Name");
								String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(nodeEthPort, "OperationalStatus"));
								sdco.addMapToList(name,status);
							} catch(Exception ex) {
								out.throwing(ex);
							}
						}
					} 
				}
			}
		} catch(Exception ex) {
			out.throwing(ex);
		}

		return sdco;
	}

	/**
	 * Walks the cached controller paths and reports each battery's translated BatteryStatus keyed
	 * by its ElementName.
	 */
	private StorageDataCollectionObject getBatteryStatus(CIMObjectPath cop, StorageDataCollectionObject sdco)  {
		try {
			List<CIMObjectPath> ctrlCOPList = getControllerObjectPath(cop);  //since path is for raid
			if(ctrlCOPList != null && !ctrlCOPList.isEmpty()) {
				for (CIMObjectPath ctrlCOP: ctrlCOPList) {
					List<CIMInstance> nodeBatteries =  sco.fetchBattery(ctrlCOP);
					if (nodeBatteries != null) {
						sdco.isNumeric = false;
						for (CIMInstance nodeBattery : nodeBatteries) {
							try {
								out.fine(" Battery inst for getBatteryStatus is : "+  nodeBattery.toString());

								String name = sco.getCIMPropertyValue(nodeBattery, "ElementName");
								String status = sco.getBatteryStatus(sco.getCIMPropertyIntValue(nodeBattery, "BatteryStatus"));

								sdco.addMapToList(name,status);
							} catch(Exception ex) {
								out.throwing(ex);
							}
						}
					}
				}
			}
		} catch(Exception ex) {
			out.throwing(ex);
		}

		return sdco;
	}

	/**
	 * Pools come from the cache, but volumes are fetched again for each pool on every call. Each
	 * pool and each volume has its own try.
	 */
	private StorageDataCollectionObject getVolumeStatus(CIMObjectPath cop, StorageDataCollectionObject sdco) {
		try {
			List<CIMInstance> poolInstanceList = getStoragePoolInstances(cop);
			if(poolInstanceList != null && !poolInstanceList.isEmpty()) {
				sdco.isNumeric = false;
				for(CIMInstance storagePoolInst : poolInstanceList) {
					try {
						List<CIMInstance> svInstanceList = sco.fetchStorageVolume(storagePoolInst.getObjectPath());
						if (svInstanceList != null && !svInstanceList.isEmpty()) {
							for (CIMInstance volumeInstances : svInstanceList) {
								try {
									out.fine(" volume Instance for getVolumeStatus is  " + volumeInstances.toString());

									String name = sco.getCIMPropertyValue(volumeInstances, "ElementName");
									String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(volumeInstances, "OperationalStatus"));
									sdco.addMapToList(name,status);
								} catch(Exception ex) {
									out.throwing(ex);
								}
							}
						}
					}catch(Exception ex) {
						ex.printStackTrace();
					}

				}
			}
		} catch (Exception ex) {
			out.throwing(ex);
		}
		return sdco;
	}

	/**
	 * Reports each fan's status from the standard OperationalStatus vector and falls back to the
	 * numeric OtherOperationalStatus when that gives nothing.
	 */
	private StorageDataCollectionObject getFanStatus(CIMObjectPath cop, StorageDataCollectionObject sdco) {
		List<CIMInstance> fanList = sco.fetchfanDetails(cop);
		if (fanList != null && !fanList.isEmpty()) {
			sdco.isNumeric = false;
			for (CIMInstance arrayFan : fanList) {
				try {
					out.fine(" arrayFan inst fir getFanStatus is :   " + arrayFan.toString());

					String name = sco.getCIMPropertyValue(arrayFan, "ElementName");
					String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(arrayFan, "OperationalStatus"));

					// For example, a fan whose vector reads "Not Available" and whose
					// OtherOperationalStatus is "3" is reported as "Critical".
					if(status == null || status.isEmpty() || status.equals("Not Available")) {
						status = getFanStatus(sco.getCIMPropertyValue(arrayFan, "OtherOperationalStatus"));
					}
					sdco.addMapToList(name,status);
				} catch(Exception ex) {
					out.throwing(ex);
				}
			}
		}
		return sdco;
	}

	/**
	 * Reports the connection-translated TempSensorState for every cached enclosure. Unlike
	 * modelling, it also includes enclosures that report no sensor value.
	 */
	private StorageDataCollectionObject getTemperatureSensorStatus(CIMObjectPath cop, StorageDataCollectionObject sdco){
		List<CIMInstance> chassisList = getChassisInstances(cop);
		if(chassisList != null && !chassisList.isEmpty()) {
			sdco.isNumeric = false;
			for (CIMInstance chassisTempSensorInstance : chassisList) {
				try {
					out.fine("tempaerature status inst, getTemperatureSensorStatus " + chassisTempSensorInstance.toString());

					String name = sco.getCIMPropertyValue(chassisTempSensorInstance, "ElementName");
					String  status  = sco.getDC3DriveCageTempSensorState(sco.getCIMPropertyValue(chassisTempSensorInstance, "TempSensorState"));

					sdco.addMapToList(name,status);
				} catch (Exception ex) {
					out.throwing(ex);
				}
			}
		}
		return sdco;
	}

	/**
	 * Reports each cached enclosure's operational status keyed by its ElementName.
	 */
	private StorageDataCollectionObject getChassisStatus(CIMObjectPath cop, StorageDataCollectionObject sdco) {
		List<CIMInstance> chassisList = getChassisInstances(cop);
		if(chassisList != null && !chassisList.isEmpty()) {
			sdco.isNumeric = false;
			for (CIMInstance chassisTempSensorInstance : chassisList) {
				try {
					out.fine("getChassisStatus , chassis inst is " + chassisTempSensorInstance.toString());

					String name = sco.getCIMPropertyValue(chassisTempSensorInstance, "ElementName");
					String  status  = SMICommonUtil.getOperationalStatus(sco.getVectorValue(chassisTempSensorInstance, "OperationalStatus"));

					sdco.addMapToList(name,status);
				}
				catch (Exception ex) {
					out.throwing(ex);
				}
			}
		}
		return sdco;
	}

	/**
	 * Collects cage power supplies for every cached enclosure and then the supplies attached
	 * directly to the array, all in one collection object. Each enclosure, and the array-level
	 * set, has its own try.
	 */
	private StorageDataCollectionObject getPowerSupplyStatus(CIMObjectPath cop, StorageDataCollectionObject sdco) {
		try {
			sdco.isNumeric = false;
			List<CIMInstance> chassisList = getChassisInstances(cop);
			if(chassisList != null && !chassisList.isEmpty()) {
				for (CIMInstance chassisInstance : chassisList) {
					try {
						List<CIMInstance> pwsInstanceList = sco.fetchAssociatedPowersupply(chassisInstance.getObjectPath());
						if (pwsInstanceList != null && !pwsInstanceList.isEmpty()) {
							for (CIMInstance cagePowerSupply : pwsInstanceList) {
								out.fine("powersupply status : inst is : "+  cagePowerSupply.toString());
								String name = sco.getCIMPropertyValue(cagePowerSupply, "ElementName");
								String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(cagePowerSupply, "OperationalStatus"));
								sdco.addMapToList(name,status);
							}
						}
					} catch(Exception ex) {
						out.throwing(ex);
					}
				}
			}

			// power supplies attached directly to the array
			try {
				List<CIMInstance> pwsInstanceList = sco.fetchAssociatedPowersupply(cop);
				if (pwsInstanceList != null && !pwsInstanceList.isEmpty()) {
					for (CIMInstance cagePowerSupply : pwsInstanceList) {
						out.fine("fetchAssociatedPowersupply status is : "+  cagePowerSupply.toString());
						String name = sco.getCIMPropertyValue(cagePowerSupply, "ElementName");
						String status = SMICommonUtil.getOperationalStatus(sco.getVectorValue(cagePowerSupply, "OperationalStatus"));
						sdco.addMapToList(name,status);
					}
				}
			} catch(Exception ex) {
				out.throwing(ex);
			}
		} catch(Exception ex) {
			out.throwing(ex);
		}
		return sdco;
	}

	/**
	 * The enclosures are looked up from the path of the last physical package. When there is no
	 * package, a null path is passed on.
	 */
	private List<CIMInstance> getChassisInstances(CIMObjectPath cop) {
		if(chassisInstanceList == null || chassisInstanceList.isEmpty()) {		
			try {
				CIMObjectPath ppCop = null;
				List<CIMInstance> physicalPackage = sco.fetchPhysicalPackage(cop);
				if (physicalPackage != null && !physicalPackage.isEmpty()) {
					for (CIMInstance ppInstance : physicalPackage) {
						ppCop = ppInstance.getObjectPath();
					}
				}

				// A new list is stored only when enclosures come back, so an empty result leaves
				// the cache unset and the next call queries again.
				List<CIMInstance> diskEnclosureInstanceList = sco.fetchEnclosures(ppCop);	
				if(diskEnclosureInstanceList != null && !diskEnclosureInstanceList.isEmpty()) {
					chassisInstanceList = new ArrayList<CIMInstance>();
					for(CIMInstance diskEnclosure : diskEnclosureInstanceList) {
						chassisInstanceList.add(diskEnclosure);
					}
				}
			} catch(Exception ex) {
				out.throwing(ex);
			}
		}
		return chassisInstanceList;
	}

	/**
	 * Refetches while the cache is null or empty, so an array with no pools is queried on every
	 * call.
	 */
	private List<CIMInstance> getStoragePoolInstances(CIMObjectPath cop){
		if(spInstanceList == null || spInstanceList.isEmpty()) {
			try {
				spInstanceList = sco.fetchStoragePool(cop);
			} catch(Exception ex){
				out.throwing(ex);
			}
		}
		return spInstanceList;
	}

	/**
	 * Refetches while the cache is null or empty. Modelling does not fill this cache.
	 */
	private List<CIMInstance> getDiskInstances(CIMObjectPath cop){
		if(ddInstanceList == null || ddInstanceList.isEmpty()) {
			try {
				ddInstanceList = sco.fetchDDInstances(cop);	
			} catch(Exception ex) {
				out.throwing(ex);
			}
		}
		return ddInstanceList;
	}

	/**
	 * Adds one value per pool keyed by its ElementName. isNumeric stays true because no textual
	 * reader runs here.
	 */
	private StorageDataCollectionObject getStoragePoolUtilization(CIMObjectPath cop, StorageDataCollectionObject sdco) {
		try{		
			List<CIMInstance> poolInstanceList = getStoragePoolInstances(cop);		
			if(poolInstanceList != null && !poolInstanceList.isEmpty()) {
				for(CIMInstance storagePoolInst : poolInstanceList) {
					long spTotalManagedSpace = sco.getCIMPropertyLongValue(storagePoolInst, "TotalManagedSpace");
					long spRemainingManagedSpace = sco.getCIMPropertyLongValue(storagePoolInst, "RemainingManagedSpace");
					long usedCapacity = (spTotalManagedSpace - spRemainingManagedSpace);	
					// For example, 1000 total and 250 remaining give used 750, and that pair goes
					// to the calculator. The cast to long drops any fraction of its result.
					long utilization = (long) pfh.calculateUtilization(usedCapacity,spTotalManagedSpace);				

					String name = sco.getCIMPropertyValue(storagePoolInst, "ElementName");
					sdco.addMapToList(name,utilization);
				}
			}
		} catch(Exception ex) {
			out.throwing(ex);
		}
		return sdco;
	}

	/**
	 * Adds one utilization value per cached disk keyed by its ElementName, computed from the
	 * normal chunks only.
	 */
	private StorageDataCollectionObject getDiskUtilization(CIMObjectPath cop, StorageDataCollectionObject sdco) {
		try{
			List<CIMInstance> diskInstanceList = getDiskInstances(cop);
			if(diskInstanceList != null && !diskInstanceList.isEmpty()) {
				for (CIMInstance diskDriveInst : diskInstanceList) {

					String chunkSize = sco.getCIMPropertyValue(diskDriveInst, "ChunkSize");
					String chunksNormalUsedOK = sco.getCIMPropertyValue(diskDriveInst, "ChunksNormalUsedOK");
					String chunksNormalUsedFail = sco.getCIMPropertyValue(diskDriveInst, "ChunksNormalUsedFail");
					String chunksNormalUnusedFree = sco.getCIMPropertyValue(diskDriveInst, "ChunksNormalUnusedFree");

					long diskUsedCapacity = convertBytes(chunksNormalUsedOK, chunkSize);
					long diskUsedFailedCapacity = convertBytes(chunksNormalUsedFail, chunkSize);
					long diskFreeCapacity = convertBytes(chunksNormalUnusedFree, chunkSize);

					// Configured capacity is defined exactly as the allocated capacity in
					// getDiskDetails, namely used plus used-failed plus free, and only the used-OK
					// part counts as used.
					long diskConfiguredCapacity = diskUsedCapacity + diskUsedFailedCapacity + diskFreeCapacity;
					long utilization = (long) pfh.calculateUtilization(diskUsedCapacity,diskConfiguredCapacity);

					String name = sco.getCIMPropertyValue(diskDriveInst, "ElementName");
					sdco.addMapToList(name,utilization);
				}
			}
		} catch(Exception ex) {
			out.throwing(ex);
		}
		return sdco;
	}

	/**
	 * Groups every CIM_BlockStorageStatisticalData instance by its ElementType value. The result
	 * is never null.
	 */
	private Map<Integer, List<CIMInstance>> getBlockStats() {
		if(blockStatsList == null || blockStatsList.isEmpty()) {
			// The map is assigned before enumerating. If the enumeration throws or returns
			// nothing, the field holds an empty map and the next call tries again.
			blockStatsList = new HashMap<Integer, List<CIMInstance>>(); //Initialize

			try {
				List<CIMInstance> blockStatsInstList = sco.enumerateInstance(new CIMObjectPath("CIM_BlockStorageStatisticalData"),
						true, false, false, false, null);
				if(blockStatsInstList != null && !blockStatsInstList.isEmpty()) {
					for(CIMInstance statistic :  blockStatsInstList) {			
						int elementType = sco.getCIMPropertyIntValue(statistic, "ElementType");
						try {
							// getOrDefault returns a new list that is not yet in the map, so the
							// put is what stores the first entry of each type. Later entries add
							// to the stored list and put it back unchanged.
							List<CIMInstance> statInstance = blockStatsList.getOrDefault(elementType, new ArrayList<CIMInstance>());
							statInstance.add(statistic);
							blockStatsList.put(elementType, statInstance);
						}
						catch(Exception ex) {
							out.throwing(ex);
						}
					}
				}		
			} catch(Exception ex) {
				out.throwing(ex);
			}
		}
		return blockStatsList;
	}

	/**
	 * Returns the list of the Controller CIMObjectPaths associated with the Array
	 * @param cop
	 * @return
	 */
	private List<CIMObjectPath> getControllerObjectPath(CIMObjectPath cop) {
		// Refetches while the cache is null or empty. If component systems come back but none of
		// them is a node system, the list stays empty and the next call queries again.
		if(controllerObjectPath == null || controllerObjectPath.isEmpty()) {
			List<CIMInstance> crtlList = sco.fetchComponentCS(cop);
			if (crtlList != null && !crtlList.isEmpty()) {
				controllerObjectPath = new ArrayList<CIMObjectPath>();
				for (CIMInstance nodeSystem : crtlList) {
					String nodeCCName = sco.getCIMPropertyValue(nodeSystem, "CreationClassName");
					// Uses the same "TPD_NodeSystem" filter as getControllerDetails, so the status
					// readers see the same controllers that modelling registered.
					if(nodeCCName != null && nodeCCName.contains("TPD_NodeSystem")) {
						controllerObjectPath.add(nodeSystem.getObjectPath());
					}
				}
			}
		}
		return controllerObjectPath;
	}

	/**
	 * Closes the connection to the array
	 */
	public void closeConnection() {
		sco.closeConnection(false);
	}
}
