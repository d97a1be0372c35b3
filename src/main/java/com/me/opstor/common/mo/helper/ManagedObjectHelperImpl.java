/*
 * Turns collected component data into managed objects by following a metadata tree that the
 * constructor loads for a model. createAllManagedObject starts a recursive walk at the tree's
 * root. createManagedObjects matches componentMap entries to each node, creates and stores an
 * object for each match, raises an event for any severity other than 5, registers credentials, and
 * recurses into child nodes using the object's name as parent key. createMOByConfig runs the same
 * steps over an explicit list and passes children to the recursive walk. Ids and names flow down
 * through parentChildMap, child counts collect in counterMap, and raidName carries the last RAID
 * name into later events.
 */
package com.me.opstor.common.mo.helper;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.me.opmanager.server.util.OIDDataUtil;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ComponentProperty;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.common.generic.mo.ManagedObjectService;
import com.me.opstor.common.metadata.mo.ManagedObject;
import com.me.opstor.common.metadata.mo.ManagedObjectConfig;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.MetaDataXMLUtil;
import com.me.opstor.utils.SMIArrayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ManagedObjectHelperImpl extends AbstractStorageStatusPoller implements ManagedObjectHelper {

	private ManagedObjectConfig managedObjectConfig;
	/**
	 * This is the caller's object: the walk reads credentialName and provider from it, and writes
	 * isSNMP as false when a RAID object is matched, so the caller sees that change.
	 */
	private Properties moProps;
	private ManagedObjectService moService = null;
	/**
	 * Looked up once when the class is initialised and shared by all instances; it is passed to
	 * every createManagedObject call.
	 */
	private static TopoAPI topoAPI = (TopoAPI) NmsUtil.getAPI("TopoAPI");
	/**
	 * This is the caller's map, not a copy. Keys of the form component_suffix are matched by their
	 * prefix, and the GLOBAL_COMPONENT_MAP entry may be added or updated here.
	 */
	private Map<String, ComponentModel> componentMap;
	private String modelName;
	/**
	 * Child counts, keyed by parentKey_componentName and stored as strings. The map is never
	 * cleared, so entries from earlier calls remain and are copied again.
	 */
	private Map<String, String> counterMap = null;
	private static SANLogger out = new SANLogger(ManagedObjectHelperImpl.class.getName());
	/**
	 * The last RAID name seen by this instance, used as the event source for later objects of
	 * this model.
	 */
	private String raidName = null;

	/**
	 * @param modelName
	 * @param moProps
	 * @param componentMap
	 * @throws Exception
	 */
	public ManagedObjectHelperImpl(String modelName, Properties moProps, Map<String, ComponentModel> componentMap)
			throws Exception {

		super();
		managedObjectConfig = MetaDataXMLUtil.loadMOMetadata(modelName);
		// A failed metadata load aborts construction, so every instance has a non-null
		// managedObjectConfig.
		if (managedObjectConfig == null) {
			throw new Exception("Unable to load the metadata for managedObject for : " + modelName);
		}
		this.moProps = moProps;
		this.modelName = modelName;
		this.componentMap = componentMap;
		moService = new ManagedObjectService();
		counterMap = new HashMap<>();
	}

	@Override
	public boolean createAllManagedObject(DataObject dataObject) {

		try {

			// Starts empty because the root has no ancestor ids; the walk fills it as objects are
			// created.
			Map<String, Object> parentChildMap = new HashMap<>();
			// A null node selects the root of the metadata tree, and a null parentKey turns off
			// parent filtering at the top level.
			this.createManagedObjects(null, parentChildMap, null, dataObject);

			/* Add the counter details to global component map */
			ComponentModel globalComponent = componentMap.get("GLOBAL_COMPONENT_MAP");

			// The global entry is created only after the walk, so the RAID_ID step inside the walk
			// records an id only when the caller already supplied this entry.
			if (globalComponent == null) {
				ComponentProperty globalComponentProperty = new ComponentProperty();
				globalComponentProperty.setPropertyMap(new HashMap<>());
				globalComponentProperty.setComponentName("GLOBAL_PROPERTY_MAP");
				componentMap.put("GLOBAL_COMPONENT_MAP", globalComponentProperty);
				globalComponent = globalComponentProperty;
			}

			// Counter values overwrite any global property that has the same key.
			for (Map.Entry<String, String> counterMapEntry : counterMap.entrySet()) {
				globalComponent.getPropertyMap().put(counterMapEntry.getKey(), counterMapEntry.getValue());
			}

			for (Map.Entry<String, String> counterMapEntry : counterMap.entrySet()) {
				globalComponent.getPropertyMap().put(counterMapEntry.getKey(), counterMapEntry.getValue());
			}
			out.info("ManagedObjectHelperImpl.createAllManagedObject] Global component Map With counters:" + globalComponent.getPropertyMap());

			return true;
		} catch (Exception e) {
			// Any exception from the walk, including the NullPointerException for a missing key
			// property, is logged and reported as false.
			out.throwing(e);
			return false;
		}

	}

	/**
	 * @param managedObject
	 * @param parentChildMap
	 * @param parentKey
	 * @param dataObjectForevents
	 */
	private boolean createManagedObjects(ManagedObject managedObject, Map<String, Object> parentChildMap, String parentKey,
			DataObject dataObjectForevents) throws Exception {

		// Counts componentMap entries that matched this node and passed the parent filter, whether
		// or not an object was actually created.
		int childCounter =0;
		if (managedObject == null) {
			managedObject = managedObjectConfig.getManagedObject();
		}

		if (managedObject != null) {
			Map<String, Object> propertyMap = null;

			// Every node scans the whole componentMap; entries whose key has no underscore are
			// only logged.
			for (Map.Entry<String, ComponentModel> componentEntry : componentMap.entrySet()) {
				if(componentEntry.getKey().indexOf("_") != -1) {
					out.info("ManagedObjectHelperImpl.createManagedObjects] Component Name :"+componentEntry.getKey());
					// Example: the key disk_3 has the prefix disk, which matches a node whose
					// component name is Disk, ignoring case.
					if (componentEntry.getKey().substring(0,componentEntry.getKey().indexOf("_")).equalsIgnoreCase(managedObject.getComponentName())) {
						propertyMap = componentEntry.getValue().getPropertyMap();
						String parentName = propertyMap.get("PARENT_NAME") != null ? propertyMap
								.get("PARENT_NAME").toString().toLowerCase() : null;
						// The filter applies only when both names are known: an entry without
						// PARENT_NAME, or a call with a null parentKey, is accepted under any
						// parent. parentKey holds the lowercased name of the parent object.
						if (parentName != null && parentKey != null) {
							if (!parentName.equalsIgnoreCase(parentKey)) {
								continue;
							}
						}

						// Ancestor ids and names such as TYPE_ID are copied into the component's
						// own property map, overwriting same-named properties, so stored rows can
						// refer to their parents.
						for(Map.Entry<String, Object> parentChildEntry : parentChildMap.entrySet()) {
							propertyMap.put(parentChildEntry.getKey(), parentChildEntry.getValue());
						}

						String moName = null;
						String moDisplayName = null;

						// The node's key name picks which property becomes the object name; the
						// display name falls back to that name when the display property is
						// absent.
						if (propertyMap.get(managedObject.getKeyName()) != null) {
							moName = propertyMap.get(managedObject.getKeyName()).toString();
							moDisplayName = moName; // default

							if (propertyMap.get(managedObject.getDisplayName()) != null) {
								moDisplayName = (String) propertyMap.get(managedObject.getDisplayName());
							}

							// Kept as the event source for later objects, and isSNMP is switched
							// off in the shared moProps for the rest of the walk.
							if(managedObject.getComponentName().equalsIgnoreCase("raid")) {
								raidName = moName.toLowerCase();
								moProps.put("isSNMP",false);
							}

							ManagedObjectComponent mo = new ManagedObjectComponent();
							mo.setContainer(managedObject.isContainer());
							mo.setModelId(managedObjectConfig.getModelId());
							mo.setName(moName.toLowerCase());
							mo.setDisplayName(moDisplayName);

							// This replaces the metadata model id set a few lines above, so the
							// object ends up with modelName.
							mo.setModelId(modelName);
							// The parent name comes from the component's PARENT_NAME, not from
							// parentKey, so it is null for components that lack that property.
							mo.setParentMOName(parentName);
							mo.setStatusPollEnabled(managedObject.isStatusPollEnabled());
							mo.setType(managedObject.getType());

							/* assign severity to MO depending upon Operational Status */
							String operationalStatus = (String) propertyMap.get("OperationalStatus");
							// Severity 1 gives state 2 and, if the object is created, an event
							// with status DOWN. Any other value gives state 1 and, unless the
							// value is 5, an event with status UP.
							int severity = SMIArrayUtil.getSeverityFromOperStatus(operationalStatus);
							out.info("moName : " + moName + " | operationalStatus : " + operationalStatus + " | severity : " + severity);
							/* Set severity to MO */
							mo.setSeverity(severity);
							/* Set availability status of MO according to severity */
							if(severity == 1) {
								mo.setState(2);
							} 
							else {
								mo.setState(1);
							}

							out.info("ManagedObjectHelperImpl.createManagedObjects] Creating the managed object for ::"
									+ mo.getName());

							// With creation off, nothing is stored and no ids are added for
							// children, but the child nodes below are still walked.
							if (managedObject.isCreateMo()) {

								moService.createManagedObject(mo, topoAPI, moProps);
								
								/* For any severity other than 5, generate a corresponding event */
								if(severity != 5) {
									/* Event related properties */
									String eventMessage = "Operational State of " + managedObject.getComponentName() + " - " + moDisplayName + " :: " + operationalStatus;
									HashMap<String, String> eventProps = new HashMap<String, String>();
									eventProps.put("category", "RAID");
									eventProps.put("severity", String.valueOf(severity));
									// sourceMoName is this instance's raidName, so it is null until a
									// RAID object has been processed.
									eventProps.put("sourceMoName", raidName);
									eventProps.put("moName", moName);
									eventProps.put("eventMsg", eventMessage);
									eventProps.put("sourceDisplayName", moDisplayName);
									if(severity == 1){
										eventProps.put("status", "DOWN");
									}else{
										eventProps.put("status", "UP");
									}
									eventProps.put("componentName", managedObject.getComponentName());
									
									/* Generate the Event */
									generateEvent(eventProps);
								} // End of severity != 5 check for event

								// The id returned here is what children receive through
								// parentChildMap and what the credential is registered against.
								Long managedObjectId = moService.addSanManagedObject(mo, dataObjectForevents);
								// Credentials are registered only for types whose category is not
								// Unknown; the provider value picks the map, and any other
								// provider value registers nothing.
								if(!"Unknown".equals(OIDDataUtil.getInstance().getCategoryName(mo.getType())))
								{
									out.info("ManagedObjectHelperImpl.createManagedObjects]mo props :"+moProps);
									out.info("ManagedObjectHelperImpl.createManagedObjects]mo props :"+moProps.get("provider"));
									FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
									Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));

									if("CLI".equals((String) moProps.get("provider")))
									{
										DiscoveryUtil.getInstance().addToStorageCLICredentialMap(managedObjectId, credentialID);
									}else if("SMI".equals((String) moProps.get("provider")))
									{
										DiscoveryUtil.getInstance().addToStorageSMICredentialMap(managedObjectId, credentialID);
									}else if("NetAppAPI".equals((String) moProps.get("provider")))
									{
										DiscoveryUtil.getInstance().addToStorageNetAppAPICredentialMap(managedObjectId, credentialID);
									}else if("SNMP".equals((String) moProps.get("provider")))
									{
										DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(managedObjectId, credentialID);
									}
								}

								propertyMap.put("managedObjectId", managedObjectId);
								out.info("ManagedObjectHelperImpl.createManagedObjects] MO Type :" + managedObject.getType() + ", MO Name : "
										+ mo.getName() + " --- Manged Object key :" + managedObject.getType() + "_ID"
										+ " --- Managed Object Id :"+ managedObjectId+ " -- Parent Name :" + parentName);
								// Keys are the node type plus _ID or _NAME. This walk passes the
								// same map down, so the entries stay visible to later siblings,
								// their children and the caller, and the next object of the same
								// type replaces them.
								parentChildMap.put(managedObject.getType() + "_ID", managedObjectId);
								parentChildMap.put(managedObject.getType() + "_NAME", mo.getName());
								propertyMap.put("MO_NAME", mo.getName());


								// Stored only when the caller supplied the global entry; see
								// createAllManagedObject.
								if ("RAID".equalsIgnoreCase(managedObject.getComponentName()) 
										&& componentMap.get("GLOBAL_COMPONENT_MAP") != null) {
									componentMap.get("GLOBAL_COMPONENT_MAP")
									.getPropertyMap()
									.put("RAID_ID",
											managedObjectId);

								}

								out.info("ManagedObjectHelperImpl.createManagedObjects] Property Map :" + propertyMap);


							} else {
								out.info("ManagedObjectHelperImpl.createManagedObjects] Mo will not be created for :: "
										+ managedObject.getComponentName());
							}

							// Each child node is walked with this object's lowercased name as
							// parentKey and the same parentChildMap. An exception from a child
							// also ends this walk.
							if (managedObject.getChildMangedObject() != null) {
								for (ManagedObject childManagedObject : managedObject.getChildMangedObject()) {
									createManagedObjects(childManagedObject, parentChildMap, mo.getName(), dataObjectForevents);
								}
							}
							childCounter++;
							
						} else {
							// A matching component without the key property aborts the whole walk;
							// createAllManagedObject turns this into a false result.
							throw new NullPointerException(
									"Mo Name cannot be fetched from the property Map for :" + componentEntry.getKey() + " :: Key :"
											+ managedObject.getKeyName());
						}				
					}
				}else {
					out.info("ManagedObjectHelperImpl.createManagedObjects] Key is not in the corrent name format :"+componentEntry.getKey());
				}
			}
		}
		// Recorded even when nothing matched, as 0, and the root call stores its count under null_
		// followed by the component name. Example: 4 matched entries for a node named Disk under
		// parent array1 give the key array1_Disk with the value "4".
		counterMap.put(parentKey + "_" + managedObject.getComponentName(), childCounter+"");
		out.info("ManagedObjectHelperImpl.createManagedObjects ||"+parentKey+" || Managed Child Count :" + managedObject.getComponentName()+"_"+childCounter);
		return true;

	}

	@Override
	public void createMOByConfig(DataObject dataObject, ManagedObject managedObject,
			List<ComponentModel> componentModelList, Map<String, Object> parentChildMap) {

		// Unlike the recursive walk, every model in the list becomes an object without prefix or
		// parent filtering, and no credentials are registered or child counts recorded at this
		// level.
		if (managedObject != null && componentModelList != null) {
			out.info("ManagedObjectHelperImpl.createMOByConfig] Number of mo to be created for :"
					+ managedObject.getComponentName() + " || is :" + componentModelList.size());

			for (ComponentModel componentModel : componentModelList) {

				Map<String, Object> propertyMap = componentModel.getPropertyMap();

				String parentName = propertyMap.get("PARENT_NAME") != null ? propertyMap
						.get("PARENT_NAME").toString().toLowerCase() : null;
				String moName = null;
				String moDisplayName = null;
				if (propertyMap.get(managedObject.getKeyName()) != null) {
					moName = propertyMap.get(managedObject.getKeyName()).toString();
					moDisplayName = moName; // default

					if (propertyMap.get(managedObject.getDisplayName()) != null) {
						moDisplayName = (String) propertyMap.get(managedObject.getDisplayName());
					}

					// Unlike createManagedObjects, a RAID object here leaves isSNMP in moProps
					// unchanged.
					if (managedObject.getComponentName().equalsIgnoreCase("raid")) {
						raidName = moName.toLowerCase();
					}

					ManagedObjectComponent mo = new ManagedObjectComponent();
					mo.setContainer(managedObject.isContainer());
					mo.setModelId(managedObjectConfig.getModelId());
					mo.setName(moName.toLowerCase());
					mo.setDisplayName(moDisplayName);

					mo.setModelId(modelName);
					mo.setParentMOName(parentName);
					mo.setStatusPollEnabled(managedObject.isStatusPollEnabled());
					mo.setType(managedObject.getType());
					/* assign severity to MO depending upon Operational Status */
					String operationalStatus = (String) propertyMap.get("OperationalStatus");
					int severity = SMIArrayUtil.getSeverityFromOperStatus(operationalStatus);
					out.info("moName : " + moName + " | operationalStatus : " + operationalStatus + " | severity : " + severity);
					/* Set severity to MO */
					mo.setSeverity(severity);
					/* Set availability status of MO according to severity */
					if(severity == 1) {
						mo.setState(2);
					}
					else {
						mo.setState(1);
					}

					out.info("ManagedObjectHelperImpl.createManagedObjects] Creating the managed object for ::" + mo.getName());

					// Here children are walked only when creation is on, whereas the recursive
					// walk visits them either way.
					if (managedObject.isCreateMo()) {

						moService.createManagedObject(mo, topoAPI, moProps);
						/* For any severity other than 5, generate a corresponding event */
						if(severity != 5) {
							/* Event related properties */
							String eventMessage = "Operational State of " + managedObject.getComponentName() + " - " + moDisplayName + " :: " + operationalStatus;
							HashMap<String, String> eventProps = new HashMap<String, String>();
							eventProps.put("category", "RAID");
							eventProps.put("severity", String.valueOf(severity));
							eventProps.put("sourceMoName", raidName);
							eventProps.put("moName", moName);
							eventProps.put("eventMsg", eventMessage);
							eventProps.put("sourceDisplayName", moDisplayName);
							if(severity == 1){
								eventProps.put("status", "DOWN");
							}else{
								eventProps.put("status", "UP");
							}
							eventProps.put("componentName", managedObject.getComponentName());
							
							/* Generate the Event */
							generateEvent(eventProps);
						} // End of severity != 5 check for event

						out.info("ManagedObjectHelperImpl.createManagedObjects] Creating the managed object for ::" + mo.getName());

						// The caller's parentChildMap receives this object's id and name, so later
						// models in the list and the caller see the last values written.
						Long managedObjectId = moService.addSanManagedObject(mo, dataObject);

						propertyMap.put("managedObjectId", managedObjectId);
						propertyMap.put("MO_NAME", mo.getName());

						parentChildMap.put(managedObject.getType() + "_ID", managedObjectId);
						parentChildMap.put(managedObject.getType() + "_NAME", mo.getName());

						// Each child walk gets a copy of this method's parentChildMap, so children
						// see their ancestors; their failures are logged and the loop goes on with
						// the next child.
						if (managedObject.getChildMangedObject() != null) {
							for (ManagedObject childManagedObject : managedObject.getChildMangedObject()) {
								try {
									createManagedObjects(childManagedObject, new HashMap<>(parentChildMap), mo.getName(), dataObject);
								} catch (Exception e) {
									out.throwing(e);
								}
							}
						}
					}

				} else {
					// A model without the key property stops the loop and propagates to the
					// caller; models earlier in the list have already been processed.
					throw new NullPointerException(
							"Mo Name cannot be fetched from the property Map for :"
									+ managedObject.getComponentName() + " :: Key :"
									+ managedObject.getKeyName());
				}
			}
		} else {
			out.info("ManagedObjectHelperImpl.createMOByConfig] Mo cannot be created as no configuration is found");
		}

	}

}
