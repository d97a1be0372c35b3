/*
 * Builds the inventory of one clustered storage device by reading it through an SNMP collector and
 * a CLI collector and writing managed objects and rows through the DataObject each method
 * receives. modelClusterInfo runs first: through addManagedObjectForCluster it creates the cluster
 * managed object and fills deviceId, moName and nodesConfigured, which the later node, disk and
 * list methods read. Node entries pass through the static addManagedObjectForNode, which stores
 * the node rows and raises an UP or DOWN event, while disks pass through SANDiskUtil.addDiskDrive.
 * The remaining model methods each fetch one list from a collector and hand it to
 * XMLDaoUtil.insertRecord with the device metadata.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ComponentProperty;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.common.generic.mo.ManagedObjectService;
import com.me.opstor.common.metadata.device.Model;
import com.me.opstor.datacollector.EMCIsilonCLIDataCollector;
import com.me.opstor.datacollector.EMCIsilonSNMPDataCollector;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.statuspoll.helper.EMCIsilonStatusPollingHelper;
import com.me.opstor.statuspoll.helper.EMCIsilonStatusPollingHelperImpl;
import com.me.opstor.utils.cli.SANCliUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * An instance keeps deviceId, moName and nodesConfigured between calls, so its model methods must
 * be called on the same instance, with modelClusterInfo before the node and disk methods.
 */
public class EMCIsilonModellerDAOUtil extends AbstractStorageStatusPoller {

	/**
	 * Static, so the static addManagedObjectForNode can log through it as well.
	 */
	private static SANLogger out = new SANLogger(EMCIsilonModellerDAOUtil.class
			.getName());
	/**
	 * Creates the cluster managed object in addManagedObjectForCluster from a
	 * ManagedObjectComponent.
	 */
	private ManagedObjectService managedObjectService = new ManagedObjectService();

	/**
	 * Device settings from the caller; the constructor adds port 22 to this same object, and the
	 * credential names and the device type are read from it later.
	 */
	private Properties deviceProps = null;
	Properties snmpProps = null;
	Properties cliProps = null;
	private TopoAPI topoAPI = null;

	private EMCIsilonSNMPDataCollector snmpDC = null;
	private EMCIsilonCLIDataCollector cliDC = null;
	private Model deviceMetaData = null;

	/**
	 * Id of the SanManagedObject row for the cluster; 0 until addManagedObjectForCluster succeeds.
	 * Every collector call and row written afterwards is keyed by it.
	 */
	private long deviceId = 0L;
	/**
	 * It holds the name of the cluster managed object created by this instance. Node and disk
	 * names, parents and locations use it.
	 */
	private String moName = null;

	/**
	 * Writes each collected component list as records described by deviceMetaData.
	 */
	private XMLDaoUtil daoUtil = new XMLDaoUtil();
	/**
	 * Comma-separated node numbers from the SNMP cluster data, set by modelClusterInfo; while it
	 * is null, modelNodeInfo reads the stored EMCIsilonCluster row instead.
	 */
	private String nodesConfigured = null;

	/**
	 * Failures while building the collectors are logged and swallowed, leaving any collector not
	 * yet built as null; the log line shows deviceId as 0, since no object has been created at
	 * this point.
	 */
	public EMCIsilonModellerDAOUtil(Properties deviceProps, TopoAPI topoAPI,
			Model deviceMetadata) {
		try {
			this.deviceProps = deviceProps;
			this.topoAPI = topoAPI;
			this.deviceMetaData = deviceMetadata;

			snmpDC = new EMCIsilonSNMPDataCollector(deviceProps);
			// This local refers to the same object as deviceProps and hides the cliProps field, so
			// setting port 22 changes the caller's Properties and the field stays null.
			Properties cliProps = deviceProps;
			cliProps.put("port", "22");
			cliDC = new EMCIsilonCLIDataCollector(cliProps);
		} catch (Exception e) {
			out.warning("EMCIsilonDataModeller] exception while modelling EMC Isilon... deviceId : "
					+ deviceId + ", Error : " + e.getMessage());
			out.throwing(e);
		}
	}

	/**
	 * Creates the cluster managed object and its storage row, and registers the SNMP and CLI
	 * credentials against the new id. It returns the new id on success. If the object cannot be
	 * created, it returns whatever deviceId already held, which is 0 on a fresh instance. If a
	 * step throws, the exception is logged and rethrown unchecked.
	 */
	public long addManagedObjectForCluster(DataObject dataObject,
			Properties moProps) {

		out.info("EMCIsilonDAOUtil.addManagedObject] MoProperties ::" + moProps);
		// A missing container flag counts as true; any value other than "true", in any case, gives
		// false.
		boolean isContainer = Boolean.valueOf(
				moProps.getProperty("container", "true")).booleanValue();

		ManagedObjectComponent component = new ManagedObjectComponent();

		component.setComponentName(moProps.getProperty("name"));
		component.setContainer(isContainer);
		component.setType(moProps.getProperty("type"));
		// modelClusterInfo never sets parentName, so the cluster object it creates gets a null
		// parent name.
		component.setParentMOName(moProps.getProperty("parentName", null));
		component.setDisplayName(moProps.getProperty("name"));
		component.setName(moProps.getProperty("name"));

		ManagedObject raidMO = this.managedObjectService.createManagedObject(
				component, this.topoAPI, this.deviceProps);
		out.info("EMCIsilonDAOUtil.addManagedObject] Raid mo: " + raidMO);
		// When creation returns null, nothing is written and control falls through to return the
		// old deviceId.
		if (raidMO != null) {
			// moName is set before the row insert, so it holds the new name even if a later step
			// throws.
			moName = raidMO.getName();
			try {
				long discoveredTime = System.currentTimeMillis();

				boolean isAvailable = false;
				String healthState = moProps.getProperty("healthstate");

				EMCIsilonStatusPollingHelper statusPollingHelper = new EMCIsilonStatusPollingHelperImpl(
						dataObject, raidMO.getName(), deviceProps);
				// isAvailable turns true only for a non-null health state that the helper maps to
				// the severity text "5", compared ignoring case.
				if ((healthState != null)
						&& (statusPollingHelper.getSeverityForClusterHealth(
								healthState).equalsIgnoreCase("5"))) {
					isAvailable = true;
				}

				// The SanManagedObject row is keyed by the cluster name from moProps, with "NULL"
				// and "Not Available" as the next two values and the discovery time in
				// milliseconds as text.
				long moId = SANDBUtil.addSanManagedObjectRow(dataObject,
						moProps.getProperty("name"), "NULL", "Not Available",
						discoveredTime + "");

				FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
				// Both credential ids are looked up by the names held in deviceProps and
				// registered against the new row id, SNMP first, then CLI.
				Long credentialID = fillCredentDetails
						.getCredentialID(this.deviceProps
								.getProperty("snmpCredentialName"));
				out.info("EMCIsilonDAOUtil.addManagedObject] snmp credential ID: "
						+ credentialID);
				DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(moId,
						credentialID);

				credentialID = fillCredentDetails.getCredentialID(this.deviceProps
						.getProperty("cliCredentialName"));
				out.info("EMCIsilonDAOUtil.addManagedObject] cli credential ID: "
						+ credentialID);
				DiscoveryUtil.getInstance().addToStorageCLICredentialMap(moId,
						credentialID);
				// deviceId changes only after both registrations succeed; a throw before this
				// leaves it unchanged and reaches the caller as a RuntimeException wrapping the
				// cause.
				this.deviceId = moId;
			} catch (Exception e) {
				out.warning("EMCIsilonDataModeller addManagedObject] exception while modelling MO for EMC Isilon... deviceId : "
						+ deviceId + ", Error : " + e.getMessage());

				out.throwing(e);
				throw new RuntimeException(e);
			}

		}

		out.info("EMCIsilonDAOUtil addManagedObject] Device id ::" + deviceId);
		return deviceId;
	}

	/**
	 * Runs one pass per cluster entry from the CLI: each pass creates the managed object, then
	 * inserts a product record and, when SNMP returns data, a cluster record. With several entries
	 * deviceId ends at the id from the last pass; with a null list no pass runs and the current
	 * deviceId, 0 on a fresh instance, is returned. Any failure is logged with the pending list
	 * and rethrown.
	 */
	public long modelClusterInfo(DataObject dataObject) throws Exception {
		List<ComponentModel> clusterInfoList = new ArrayList<ComponentModel>();
		try {
			ComponentModel component;
			// Fetched once and reused as MODEL, FW_VER and ONEFSVERSION in every pass.
			String isiVersion = cliDC.getEMCIsilonVersion();

			List<ComponentModel> clusterInfoComponentListfromCLI = this.cliDC
					.getClusterStatisticsInfo(this.deviceId);

			for (int i = 0; (clusterInfoComponentListfromCLI != null)
					&& (i < clusterInfoComponentListfromCLI.size()); i++) {

				component = clusterInfoComponentListfromCLI.get(i);
				Map<String, Object> clusterInfoMapFromCLI = component
						.getPropertyMap();

				Properties moProps = new Properties();
				// Properties rejects null values, so a missing CLUSTER_NAME or CLUSTERHEALTH, or a
				// type absent from deviceProps, throws NullPointerException here.
				moProps.put("name", clusterInfoMapFromCLI.get("CLUSTER_NAME"));
				moProps.put("type", this.deviceProps.get("type"));
				moProps.put("container", "true");
				moProps.put("healthstate",
						clusterInfoMapFromCLI.get("CLUSTERHEALTH"));

				// Reassigning here makes the product and cluster records below carry the id just
				// returned; if no object was made, that is the previous id.
				this.deviceId = addManagedObjectForCluster(dataObject, moProps);

				ComponentProperty productInfo = new ComponentProperty();

				productInfo.setComponentName("EMCIsilonProduct");
				Map<String, Object> productInfoMap = new HashMap<String, Object>();
				productInfoMap.put("DEVICE_ID", Long.valueOf(this.deviceId));
				productInfoMap.put("VENDOR", "EMC");
				productInfoMap.put("MODEL", isiVersion);
				productInfoMap.put("MANUFACTURER", "EMC");
				productInfoMap.put("SERIAL_NO", "Not Available");
				productInfoMap.put("FW_VER", isiVersion);
				productInfoMap.put("PRODUCT_DESC", "EMC Isilon");
				productInfo.setPropertyMap(productInfoMap);

				// clusterInfoList is cleared after each pass's insertRecord call, so each call
				// receives only the product and cluster entries of that pass.
				clusterInfoList.add(productInfo);
				out.info("[EMCIsilonDataModeller modelClusterInfo] deviceId : "
						+ this.deviceId + ", productInfoMap : "
						+ productInfoMap);

				List<ComponentModel> clusterInfoComponentListFromSNMP = this.snmpDC
						.fetchClusterInfo(deviceId, deviceProps);

				// Only the first SNMP entry is used. When SNMP returns an empty list, this pass
				// inserts the product record alone.
				if (clusterInfoComponentListFromSNMP.size() > 0) {

					component = clusterInfoComponentListFromSNMP.get(0);
					Map<String, Object> clusterInfoMapFromSNMP = component
							.getPropertyMap();
					ComponentProperty clusterInfo = new ComponentProperty();

					clusterInfo.setComponentName("EMCIsilonCluster");
					// The CLI map itself becomes the cluster record, so the SNMP values written
					// into it, including CLUSTER_NAME, replace the CLI ones; the managed object
					// was already named from the CLI CLUSTER_NAME.
					clusterInfoMapFromCLI
							.put("DEVICE_ID", Long.valueOf(this.deviceId));
					clusterInfoMapFromCLI.put("ONEFSVERSION", isiVersion);
					clusterInfoMapFromCLI.put("CLUSTER_GUID",
							clusterInfoMapFromSNMP.get("CLUSTER_GUID"));
					clusterInfoMapFromCLI.put("CLUSTER_NAME",
							clusterInfoMapFromSNMP.get("CLUSTER_NAME"));
					clusterInfoMapFromCLI.put("NODE_COUNT",
							clusterInfoMapFromSNMP.get("NODE_COUNT"));

					// String.valueOf turns an absent NODES_CONFIGURED into the text "null", so the
					// field is non-null after this line and modelNodeInfo uses it instead of the
					// database value, where Integer.parseInt then throws on it.
					this.nodesConfigured = String
							.valueOf(clusterInfoMapFromSNMP
									.get("NODES_CONFIGURED"));

					clusterInfoMapFromCLI.put("NODES_CONFIGURED",
							this.nodesConfigured);
					clusterInfoMapFromCLI.put("ONLINE_NODES",
							clusterInfoMapFromSNMP.get("ONLINE_NODES"));
					clusterInfoMapFromCLI.put("OFFLINE_NODES",
							clusterInfoMapFromSNMP.get("OFFLINE_NODES"));
					clusterInfoMapFromCLI.put("AVAILABLE_NODES",
							clusterInfoMapFromSNMP.get("AVAILABLE_NODES"));
					clusterInfoMapFromCLI
							.put("DEVICE_ID", Long.valueOf(this.deviceId));
					clusterInfoMapFromCLI.put("SYSTEM_INTERFACE", "ISCSI");
					clusterInfoMapFromCLI.put("RAID_LEVEL", "Not Available");
					// The drive count starts at 0; modelDiskInfo later passes its own count to
					// updateRaidDriveCount.
					clusterInfoMapFromCLI.put("NO_OF_DRIVES", Integer.valueOf(0));

					clusterInfo.setPropertyMap(clusterInfoMapFromCLI);

					clusterInfoList.add(clusterInfo);
					out.info("[EMCIsilonDataModeller modelClusterInfo] deviceId : "
							+ this.deviceId
							+ ", clusterInfoMap : "
							+ clusterInfoMapFromCLI);
				}
				daoUtil.insertRecord(dataObject, clusterInfoList, this.deviceMetaData);
				clusterInfoList.clear();
			}

		} catch (Exception e) {
			out.throwing(e);
			out.warning("EMCIsilonDataModeller modelClusterInfo] exception while modelling cluster information... deviceId : "
					+ this.deviceId
					+ ", clusterInfoList : "
					+ clusterInfoList
					+ ", Error : " + e.getMessage());
			throw e;
		}
		return this.deviceId;
	}

	/**
	 * Creates a node managed object from nodeProp, stores its SanManagedObject row, then the
	 * SANClusterNode and EMCIsilonNode rows, and raises one event. It returns the new row id, or
	 * -1 when the object, the MO_NAME or the row could not be made. modelId is only logged. Row
	 * and event failures are logged and do not stop the later steps; a throw from SANUtil.createMO
	 * reaches the caller.
	 */
	public static Object addManagedObjectForNode(DataObject dataObject,
			String modelId, Properties nodeProp) throws Exception {
		out.info("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Model Id = "
				+ modelId + ". Node Properties = " + nodeProp);
		boolean isAdded = true;
		long nodeDeviceId = -1L;

		ManagedObject nodeMO = SANUtil.createMO(nodeProp);
		if (nodeMO != null) {
			String parentMOName = nodeProp.getProperty("MO_PARENT_NAME");
			out.info("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Parent MO Name = "
					+ parentMOName);
			String nodeMOName = nodeProp.getProperty("MO_NAME");
			out.info("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Node MO Name = "
					+ nodeMOName);
			// entity appears only in this method's warning messages.
			String entity = nodeMOName + "_STATE";
			out.info("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Entity = "
					+ nodeMOName);
			String addEventMessage = "";
			try {
				try {
					// Builds the UP event text from MO_DISPLAY_NAME, e.g. "New Node n1 Added"; a
					// missing display name gives "New Node null Added".
					addEventMessage = "New Node "
							+ nodeProp.getProperty("MO_DISPLAY_NAME")
							+ " Added";
				} catch (Exception e) {
					out.warning("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Exception while constructing the event message. Message = "
							+ e.getMessage());
					out.throwing(e);
				}
			} catch (Exception e) {
				out.warning("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Exception while generating event for Source = "
						+ parentMOName
						+ ". Entity = "
						+ entity
						+ ". Category = NODE. Severity = 5. Event Message = "
						+ addEventMessage + ". Message = " + e.getMessage());
				out.throwing(e);
			}

			// severity is not reassigned below, so a DOWN event is raised with severity 1, while
			// the UP event uses "5".
			int severity = 1;
			String message = "";
			boolean generateEvent = false;
			if (nodeMOName != null) {
				long discoveredTime = System.currentTimeMillis();
				out.info("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Discovered Time = "
						+ discoveredTime);
				try {
					// On failure the error is logged and nodeDeviceId stays -1, which sends
					// control to the else branch that marks the node as not added.
					nodeDeviceId = SANDBUtil.addSanManagedObjectRow(dataObject,
							nodeMOName, "",
							nodeProp.getProperty("MO_LOCATION", "Not Available"),
							discoveredTime + "");
				} catch (Exception e) {
					out.warning("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Exception while adding an entry in SanManagedObject. Message = "
							+ e.getMessage());
					out.throwing(e);
				}
				out.info("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Node Device Id = "
						+ nodeDeviceId);
				if (nodeDeviceId != -1L) {
					// The id goes into nodeProp, where both addRow calls below read NODE_ID along
					// with their other listed columns.
					nodeProp.put("NODE_ID", nodeDeviceId);
					// getProperty gives the default when the value is absent or is not a String,
					// so both cases count as a state other than ok.
					String nodeOnlineState = nodeProp.getProperty("NODE_HEALTH",
							"Not Available");
					out.info("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Node Online State = "
							+ nodeOnlineState);
					String status = "UP";
					// Only "ok", in any case, means UP. For example "OK" gives UP with no DOWN
					// event, while "Not Available" gives DOWN and the message "Node Online State -
					// Not Available".
					if (!nodeOnlineState.equalsIgnoreCase("ok")) {
						status = "DOWN";
						generateEvent = true;
						message = "Node Online State - " + nodeOnlineState;
					} else {
						status = "UP";
						message = "Node Online State - " + nodeOnlineState;
					}

					out.info("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Online State Event Message = "
							+ message);

					try {
						// The two rows are written independently; a failure in the first is logged
						// and the second is still tried.
						SANDBUtil.addRow(dataObject, "SANClusterNode", new String[] {
								"DEVICE_ID", "NODE_ID", "NAME", "LNN",
								"TYPE", "READONLY", "IP", "OWNERNAME",
								"TOTAL_CAPACITY", "USED_CAPACITY",
								"FREE_CAPACITY", "IS_MASTER", "IS_IN_CLUSTER" },
								nodeProp);
					} catch (Exception e) {
						out.warning("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Exception while adding the Node. Message = "
								+ e.getMessage());
						out.throwing(e);
					}

					try {
						SANDBUtil.addRow(dataObject, "EMCIsilonNode", new String[] {
								"DEVICE_ID", "NODE_ID", "ID",
								"MEMBER_OF_DISKPOOLS", "MEMBER_OF_NODEGROUP",
								"MEMBER_OF_TIER" }, nodeProp);
					} catch (Exception e) {
						// This failure is recorded through throwing only, with no warning line.
						out.throwing(e);
					}
					
					// Each stored node gets one event: DOWN with the health message when the state
					// is not ok, otherwise UP with the add message.
					if (generateEvent) {
						try {

							HashMap<String, String> eventProps = new HashMap<String, String>();
							eventProps.put("category", "RAID");

							eventProps.put("severity", String.valueOf(severity));
							// The down event names the node's parent key as its source. The up
							// event below uses the parent name from the node properties instead.
							eventProps.put("sourceMoName",
									nodeMO.getParentKey());
							eventProps.put("moName", nodeMO.getName());
							eventProps.put("eventMsg", message);
							eventProps.put("sourceDisplayName", SANUtil
									.getDisplayName(nodeMO.getParentKey()));
							eventProps.put("componentName", "Node");
							eventProps.put("status", "DOWN");

							generateEvent(eventProps);
						} catch (Exception e) {
							out.warning("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Exception while generating event for Source = "
									+ nodeMOName
									+ ". Entity = "
									+ entity
									+ ". Category = NODE. Severity = "
									+ severity
									+ ". Event Message = "
									+ message
									+ ". Message = " + e.getMessage());
							out.throwing(e);
						}
					} else {
						try {
							HashMap<String, String> eventProps = new HashMap<String, String>();
							eventProps.put("category", "RAID");

							eventProps.put("severity", "5");
							// parentMOName comes from MO_PARENT_NAME, which modelNodeInfo sets to
							// the cluster moName.
							eventProps.put("sourceMoName", parentMOName);
							eventProps.put("moName", nodeMO.getName());
							eventProps.put("eventMsg", addEventMessage);
							eventProps.put("sourceDisplayName", SANUtil
									.getDisplayName(nodeMO.getParentKey()));
							eventProps.put("componentName", "Node");
							eventProps.put("status", "UP");

							generateEvent(eventProps);
						} catch (Exception e) {
							out.warning("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Exception while generating the event. Message = "
									+ e.getMessage());
							out.throwing(e);
						}
					}
				} else {
					isAdded = false;
					out.warning("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Node Device Id is null");
				}
			} else {
				isAdded = false;
				out.warning("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Node MO Name is null");
			}
		} else {
			isAdded = false;
			out.warning("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Unable to create Node ManagedObject");
		}
		out.info("[ EMCIsilonModellerDAOUtil- addManagedObjectForNode ] Node Added Successfully ? "
				+ isAdded);
		// nodeDeviceId changes only through addSanManagedObjectRow, so every path that skips or
		// fails that insert returns -1.
		return nodeDeviceId;
	}

	/**
	 * Walks each configured node number, asks the CLI for that node's entries, turns each entry
	 * into the properties addManagedObjectForNode expects, then stores node protocol statistics
	 * once for the whole cluster. moName, deviceId and usually nodesConfigured come from an
	 * earlier modelClusterInfo on this instance. Any failure is logged and rethrown, so nodes
	 * after a failing one are not processed.
	 */
	public void modelNodeInfo(DataObject dataObject) throws Exception {
		try {
			Properties nodeMOProps;
			String nodes = null;
			// Uses the value from modelClusterInfo when present, otherwise the NODES_CONFIGURED
			// cell of the stored EMCIsilonCluster row for deviceId.
			if (this.nodesConfigured != null) {
				nodes = this.nodesConfigured;
			} else {
				nodes = String.valueOf(SANDBUtil
						.getCellValueFromDeviceIdForIsilon(this.deviceId,
								"EMCIsilonCluster", "DEVICE_ID",
								"NODES_CONFIGURED"));
			}
			// For example "1,2,3" yields the node numbers 1, 2 and 3; a part with a space such as
			// " 2", or the text "null", makes Integer.parseInt throw.
			String[] nodesList = nodes.split(",");
			for (int n = 0; n < nodesList.length; n++) {

				List<ComponentModel> nodeInfoList = this.cliDC.getNodeInfo(
						this.deviceId, Integer.parseInt(nodesList[n]));
				// Called once per node number with the same arguments; its NODE_TYPE and READONLY
				// values go onto every entry of that pass.
				Map<String, String> nodeTypeAndAccessList = this.snmpDC
						.fetchNodeTypeAndAccess(this.deviceId, this.deviceProps);
				for (int i = 0; i < nodeInfoList.size(); i++) {

					ComponentModel isilonNode = nodeInfoList.get(i);
					Map<String, Object> isilonNodeMap = isilonNode
							.getPropertyMap();

					// nodeMOProps is a Properties, so every value put below must be non-null; a
					// missing NAME, SERIAL_NUMBER, IP, ID, health or membership value, or a null
					// moName, throws NullPointerException. The capacity keys are guarded and are
					// left out when absent.
					nodeMOProps = new Properties();

					nodeMOProps.put("MO_PARENT_NAME", moName);
					// The name joins the cluster id and the node NAME, e.g. deviceId 101 and NAME
					// "n1" give "Node_101_n1"; the display name keeps the bare NAME.
					String nodeMOName = "Node_" + this.deviceId + "_"
							+ isilonNodeMap.get("NAME");

					nodeMOProps.put("MO_NAME", nodeMOName);
					nodeMOProps.put("MO_DISPLAY_NAME",
							isilonNodeMap.get("NAME"));

					nodeMOProps.put("MO_TYPE", "Node");
					nodeMOProps.put("MO_IS_CONTAINER", "false");

					nodeMOProps.put("PARENT_ID", Long.valueOf(this.deviceId));
					nodeMOProps.put("MO_LOCATION", moName);

					// The same node is described twice, under MO_ prefixed keys and under plain
					// keys such as name, type and parentKey, with matching values.
					nodeMOProps.put("isSNMP", Boolean.valueOf(true));
					nodeMOProps.put("name", nodeMOName);

					nodeMOProps.put("displayName", isilonNodeMap.get("NAME"));
					nodeMOProps.put("parentKey", moName);

					nodeMOProps.put("type", "Node");
					nodeMOProps.put("MODEL", "Not Available");

					nodeMOProps.put("FIRMWARE_VERSION", "Not Available");
					nodeMOProps.put("SERIAL_NUMBER",
							isilonNodeMap.get("SERIAL_NUMBER"));
					nodeMOProps.put("NAME", isilonNodeMap.get("NAME"));
					nodeMOProps.put("NODE_HEALTH",
							isilonNodeMap.get("EMCIsilon_NODE_HEALTH"));

					nodeMOProps.put("isContainer", "false");
					nodeMOProps.put("IP", isilonNodeMap.get("IP"));
					nodeMOProps.put("TYPE",
							nodeTypeAndAccessList.get("NODE_TYPE"));
					nodeMOProps.put("READONLY",
							nodeTypeAndAccessList.get("READONLY"));
					// toString throws NullPointerException when LNN is absent.
					nodeMOProps.put("LNN", isilonNodeMap.get("LNN").toString());
					nodeMOProps.put("IS_IN_CLUSTER", "YES");
					nodeMOProps.put("OWNERNAME", moName);
					nodeMOProps.put("IS_MASTER", "Not Available");
					if (isilonNodeMap.get("CAPACITY") != null) {
						nodeMOProps.put("TOTAL_CAPACITY",
								isilonNodeMap.get("CAPACITY").toString());
					}

					if (isilonNodeMap.get("EMCIsilon_Node_AvailableCapacity") != null) {
						nodeMOProps
								.put("FREE_CAPACITY",
										isilonNodeMap
												.get("EMCIsilon_Node_AvailableCapacity")
												.toString());
					}
					if (isilonNodeMap.get("EMCIsilon_Node_UsedCapacity") != null) {
						nodeMOProps
								.put("USED_CAPACITY",
										isilonNodeMap
												.get("EMCIsilon_Node_UsedCapacity")
												.toString());
					}

					nodeMOProps.put("DEVICE_ID", Long.valueOf(this.deviceId));
					nodeMOProps.put("ID", isilonNodeMap.get("ID"));
					nodeMOProps.put("MEMBER_OF_DISKPOOLS",
							isilonNodeMap.get("MEMBER_OF_DISKPOOLS"));
					nodeMOProps.put("MEMBER_OF_NODEGROUP",
							isilonNodeMap.get("MEMBER_OF_NODEGROUP"));
					nodeMOProps.put("MEMBER_OF_TIER",
							isilonNodeMap.get("MEMBER_OF_TIER"));

					// A node that fails to add does not stop this loop; addManagedObjectForNode
					// logs the failure and returns -1.
					addManagedObjectForNode(dataObject, "62", nodeMOProps);
				}
			}
			// Fetched once after all nodes, not per node.
			List<ComponentModel> nodeProtocolInfoList = this.snmpDC
					.fetchNodeProtocolStatsInfo(dataObject, this.deviceId,
							this.deviceProps);

			// Only null ends the method early; an empty list still reaches insertRecord.
			if (nodeProtocolInfoList == null) {
				return;
			}

			this.daoUtil.insertRecord(dataObject, nodeProtocolInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);

			out.warning("EMCIsilonDataModeller modelNodeInfo] exception while modelling node information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
			throw e;
		}
	}

	/**
	 * Turns each CLI disk entry into disk properties, adds it through SANDiskUtil.addDiskDrive
	 * under the cluster, then stores the number of disks added as the drive count. It depends on
	 * moName and deviceId from modelClusterInfo. A null list, a non-String value in a cast field,
	 * a null in the Properties or a failing add throws; the error is logged and rethrown, and the
	 * count update is skipped.
	 */
	public void modelDiskInfo(DataObject dataObject) throws Exception {
		try {
			ComponentModel diskCompModel;
			List<ComponentModel> diskInfoListFromCLI = this.cliDC
					.getDiskInfo(this.deviceId);

			int diskCount = 0;

			for (Iterator<ComponentModel> it = diskInfoListFromCLI.iterator(); it.hasNext();) {
				diskCompModel = it.next();
				Map<String, Object> diskInfoMapFromCLI = diskCompModel
						.getPropertyMap();
				String diskId = (String) diskInfoMapFromCLI.get("ID");
				String diskSerialNumber = (String) diskInfoMapFromCLI
						.get("SERIAL_NUMBER");
				String diskSlot = (String) diskInfoMapFromCLI.get("Lnum");
				String diskModel = (String) diskInfoMapFromCLI.get("Model");
				// A missing Size is treated as "0" before conversion, so the disk still gets a
				// capacity value.
				String capacity = "0";
				if (diskInfoMapFromCLI.get("Size") != null) {
					capacity = String.valueOf(diskInfoMapFromCLI.get("Size"));
				}
				String diskCapacity = String.valueOf(SANCliUtil
						.covertToGB(capacity));
				String diskStatus = (String) diskInfoMapFromCLI
						.get("EMCIsilon_DISK_STATUS");
				String diskName = (String) diskInfoMapFromCLI.get("Name");
				String diskType = (String) diskInfoMapFromCLI.get("Type");
				// String.valueOf turns an absent nodeId, WWN or Description into the text "null"
				// instead of failing, unlike the cast fields above, which stay null and make their
				// later put throw.
				String nodeID = String.valueOf(diskInfoMapFromCLI.get("nodeId"));
				String WWN = String.valueOf(diskInfoMapFromCLI.get("WWN"));
				String DESCRIPTION = String.valueOf(diskInfoMapFromCLI
						.get("Description"));

				Properties diskMOProps = new Properties();

				diskMOProps.put("MO_PARENT_NAME", moName);
				// For example Name "Bay 3" under moName "cluster1" gives "Disk_Bay 3.cluster1",
				// which is also used as STATS_KEY and DISK_MO_NAME.
				String diskMOName = "Disk_" + diskName + "." + moName;

				diskMOProps.put("MO_NAME", diskMOName);
				diskMOProps.put("MO_DISPLAY_NAME", diskName);

				diskMOProps.put("MO_TYPE", "DISK");
				diskMOProps.put("MO_IS_CONTAINER", "false");

				diskMOProps.put("PARENT_ID", Long.valueOf(this.deviceId));

				// The location is the Lnum slot value, whereas nodes use the cluster name as their
				// location.
				diskMOProps.put("MO_LOCATION", diskSlot);

				diskMOProps.put("MODEL", diskModel);
				diskMOProps.put("SERIAL_NUMBER", diskSerialNumber);
				diskMOProps.put("RAW_CAPACITY", diskCapacity);
				diskMOProps.put("CONFIGURED_CAPACITY", diskCapacity);
				diskMOProps.put("ONLINE_STATE", diskStatus);

				diskMOProps.put("STATS_KEY", diskMOName);
				diskMOProps.put("DISK_TYPE", diskType);
				diskMOProps.put("WWN", WWN);
				diskMOProps.put("DESCRIPTION", DESCRIPTION);
				diskMOProps.put("DEVICE_ID", Long.valueOf(this.deviceId));
				diskMOProps.put("NODE_ID", nodeID);
				diskMOProps.put("DISK_MO_NAME", diskMOName);
				diskMOProps.put("ID", diskId);
				diskMOProps.put("NAME", diskName);
				// LOGICAL_NUMBER reuses the disk ID.
				diskMOProps.put("LOGICAL_NUMBER", diskId);
				diskMOProps.put("CHASSIS_NUMBER",
						diskInfoMapFromCLI.get("Handle"));

				SANDiskUtil.addDiskDrive(dataObject, "62", diskMOProps);
				// Counted only after addDiskDrive returns, so a throw aborts the loop before any
				// count is stored.
				diskCount++;
			}

			// Written once after the loop with the total, for example 24 after 24 disk entries.
			SANDBUtil.updateRaidDriveCount(dataObject, this.deviceId, diskCount);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("EMCIsilonDataModeller modelDiskInfo] Exception while modelling Disk drive information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
			throw e;
		}
	}

	/**
	 * Unlike the cluster, node and disk methods, this and each later model method logs a failure
	 * and returns without rethrowing, so one failing section does not stop the others. A null or
	 * empty list from the collector is logged and nothing is inserted.
	 */
	public void modelBatteryInfo(DataObject dataObject) {
		try {
			List<ComponentModel> batteryInfoList = this.cliDC.getBatteryInfo(this.deviceId);

			if ((batteryInfoList == null) || (batteryInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelBatteryInfo] No Data available for Battery");
				return;
			}

			daoUtil.insertRecord(dataObject, batteryInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelBatteryInfo] exception while modelling battery information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * Jobs from the CLI go to insertRecord exactly as the collector built them, with no fields
	 * added here.
	 */
	public void modelJobsInfo(DataObject dataObject) {
		try {
			List<ComponentModel> jobsInfoList = this.cliDC.getJobsInfo(this.deviceId);

			if ((jobsInfoList == null) || (jobsInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelJobsInfo] No Data available for jobs");
				return;
			}

			daoUtil.insertRecord(dataObject, jobsInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelJobsInfo] exception while modelling jobs information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * deviceId is 0 until modelClusterInfo sets it, and the CLI collector receives that value as
	 * is.
	 */
	public void modelSevicesInfo(DataObject dataObject) {
		try {
			List<ComponentModel> servicesInfoList = this.cliDC.getServicesInfo(this.deviceId);

			if ((servicesInfoList == null) || (servicesInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelServicesInfo] No Data available services");
				return;
			}

			daoUtil.insertRecord(dataObject, servicesInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelServicesInfo] exception while modelling services information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * Zones from the CLI; nothing is written when the collector returns null or an empty list.
	 */
	public void modelZoneInfo(DataObject dataObject) {
		try {
			List<ComponentModel> zoneInfoList = this.cliDC.getZonesInfo(this.deviceId);

			if ((zoneInfoList == null) || (zoneInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelZonesInfo] No Data available zone");
				return;
			}

			daoUtil.insertRecord(dataObject, zoneInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelZonesInfo] exception while modelling zone information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * Snapshots come from SNMP, whose fetch also receives deviceProps, while the CLI fetches take
	 * only deviceId.
	 */
	public void modelClusterSnapshotInfo(DataObject dataObject) {
		try {
			List<ComponentModel> clusterSnapshotInfoList = this.snmpDC
					.fetchSnapshotInfo(this.deviceId, this.deviceProps);

			if ((clusterSnapshotInfoList == null)
					|| (clusterSnapshotInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelClusterSnapshotInfo] No data available snapshot");
				return;
			}

			daoUtil.insertRecord(dataObject, clusterSnapshotInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelClusterSnapshotInfo] exception while modelling cluster snapshot information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * SMB shares from the CLI; an exception from the collector or from insertRecord is logged with
	 * deviceId and not passed on.
	 */
	public void modelSMBShares(DataObject dataObject) {
		try {
			List<ComponentModel> smbShareInfoList = this.cliDC.getSMBShareInfo(this.deviceId);

			if ((smbShareInfoList == null) || (smbShareInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelSMBShares] No data available smbshares");
				return;
			}

			daoUtil.insertRecord(dataObject, smbShareInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelSMBShares] exception while modelling SMB share information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * NFS exports from the CLI, inserted in one insertRecord call with the device metadata.
	 */
	public void modelNFSExports(DataObject dataObject) {
		try {
			List<ComponentModel> nfsExportsInfoList = this.cliDC.getNFSExportInfo(this.deviceId);

			if ((nfsExportsInfoList == null) || (nfsExportsInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelNFSExports] No Data available NFS Exports");
				return;
			}

			daoUtil.insertRecord(dataObject, nfsExportsInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelNFSExports] exception while modelling NFS export information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * Network rules from the CLI, inserted as a single list.
	 */
	public void modelNetworkRules(DataObject dataObject) {
		try {
			List<ComponentModel> networkRulesInfoList = this.cliDC
					.getNetworkRulesInfo(this.deviceId);

			if ((networkRulesInfoList == null)
					|| (networkRulesInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelNetworkRules] No data available NetworkRules");
				return;
			}

			daoUtil.insertRecord(dataObject, networkRulesInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelNetworkRules] exception while modelling Network rules information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * Network pools from the CLI, following the same empty-list and error rules as the rules
	 * above.
	 */
	public void modelNetworkPools(DataObject dataObject) {
		try {
			List<ComponentModel> networkPoolsInfoList = this.cliDC
					.getNetworkPoolsInfo(this.deviceId);

			if ((networkPoolsInfoList == null)
					|| (networkPoolsInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelNetworkPools] No data available Network Pools");
				return;
			}

			daoUtil.insertRecord(dataObject, networkPoolsInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelNetworkPools] exception while modelling Network pools information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * Network interfaces from the CLI, inserted as a single list with the device metadata.
	 */
	public void modelNetowrkInterfaces(DataObject dataObject) {
		try {
			List<ComponentModel> networkInterfacesInfoList = this.cliDC
					.getNetworkInterfacesInfo(this.deviceId);

			if ((networkInterfacesInfoList == null)
					|| (networkInterfacesInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelNetowrkInterfaces] No data available Network Interfaces");
				return;
			}

			daoUtil.insertRecord(dataObject, networkInterfacesInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelNetowrkInterfaces] exception while modelling Network interfaces information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * ADS information from the CLI; a null or empty result ends the method after one info line.
	 */
	public void modelADSInfo(DataObject dataObject) {
		try {
			List<ComponentModel> adsInfoList = this.cliDC
					.getADSInfo(this.deviceId);

			if ((adsInfoList == null) || (adsInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelADSInfo] No data available AdsInfo");
				return;
			}

			daoUtil.insertRecord(dataObject, adsInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelADSInfo] Exception while modelling ADS information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * Chassis data comes from SNMP using deviceId and deviceProps.
	 */
	public void modelChassisInfo(DataObject dataObject) {
		try {
			List<ComponentModel> chassisInfoList = this.snmpDC
					.fetchChassisInfo(this.deviceId, this.deviceProps);

			if ((chassisInfoList == null) || (chassisInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelChassisInfo] No data available chassis");
				return;
			}

			daoUtil.insertRecord(dataObject, chassisInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelChassisInfo] Exception while modelling Chassis information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * Fan data from SNMP; the no-data log line names deviceId so the skipped device can be told
	 * apart.
	 */
	public void modelFanInfo(DataObject dataObject) {
		try {
			List<ComponentModel> fanInfoList = this.snmpDC.fetchFanInfo(
					this.deviceId, this.deviceProps);
			if ((fanInfoList == null) || (fanInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelFanInfo] Data not Available for FanSpeed...deviceId : "
						+ this.deviceId);
				return;
			}

			daoUtil.insertRecord(dataObject, fanInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelFanInfo] Exception while modelling Fan information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * Temperature sensor data from SNMP, inserted as a single list.
	 */
	public void modelTemperatureSensorInfo(DataObject dataObject) {
		try {
			List<ComponentModel> temparatureSensorInfoList = this.snmpDC
					.fetchTemparatureSensorInfo(this.deviceId, this.deviceProps);

			if ((temparatureSensorInfoList == null)
					|| (temparatureSensorInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelTemperatureSensorInfo] Data not Available for temperatureSensor...deviceId : "
						+ this.deviceId);
				return;
			}

			daoUtil.insertRecord(dataObject, temparatureSensorInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelTemperatureSensorInfo] Exception while modelling Temparature sensor information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}

	/**
	 * Power sensor data from SNMP; like the other SNMP sections, it writes nothing when the fetch
	 * returns null or an empty list.
	 */
	public void modelPowerSensorInfo(DataObject dataObject) {
		try {
			List<ComponentModel> powerSensorInfoList = this.snmpDC
					.fetchPowerSensorInfo(this.deviceId, this.deviceProps);

			if ((powerSensorInfoList == null) || (powerSensorInfoList.size() < 1)) {
				out.info("[EMCIsilonDataModeller modelPowerSensorInfo] Data not Available for powerSensor...deviceId : "
						+ this.deviceId);
				return;
			}

			daoUtil.insertRecord(dataObject, powerSensorInfoList, this.deviceMetaData);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("[EMCIsilonDataModeller modelPowerSensorInfo] Exception while modelling Power sensor information... deviceId : "
					+ this.deviceId + ", Error : " + e.getMessage());
		}
	}
	
}
