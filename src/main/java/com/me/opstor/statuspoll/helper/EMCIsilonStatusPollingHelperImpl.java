/*
 * Polls a storage cluster for statistics, component status and disk inventory through an SNMP
 * collector and a CLI collector, both built by the constructor from one set of device properties.
 * Each update method fetches ComponentModel lists from a collector, copies named property values
 * into StatisticsModel maps keyed by a cluster, node, disk or sensor name, and stores every model
 * under the device's moName. Status methods map raw values to display text and severities. Cluster
 * health, node health and disk polls also raise events, and updateDiskStatus also rewrites the
 * disk rows and the drive count. Every update method catches and logs its own exceptions and
 * returns nothing.
 */
package com.me.opstor.statuspoll.helper;

import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.datacollector.EMCIsilonCLIDataCollector;
import com.me.opstor.datacollector.EMCIsilonSNMPDataCollector;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.cli.SANCliUtil;
import com.me.opstor.utils.statistics.StatisticsModel;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds only per-device state set once in the constructor, so one instance serves one device. The
 * numeric metrics pass their map as the second StatisticsModel argument and fill it through
 * getInstanceValueMap. The status metrics pass it as the third argument and fill it through
 * getStringValueMap.
 */
public class EMCIsilonStatusPollingHelperImpl extends AbstractStorageStatusPoller implements EMCIsilonStatusPollingHelper
{

	/**
	 * A single logger is shared by all instances. Each catch block below logs a warning carrying
	 * deviceId and the last instance name it reached, and also passes the exception to throwing.
	 */
	private static SANLogger out = new SANLogger(EMCIsilonStatusPollingHelperImpl.class.getName());
	/**
	 * Serves the cluster, snapshot, node, node protocol, chassis, fan, power and temperature
	 * polls. It stays null if the constructor fails before creating it, and then those polls throw
	 * a NullPointerException that their own catch blocks log.
	 */
	private EMCIsilonSNMPDataCollector snmpDC = null;
	/**
	 * Serves the cluster capacity, node capacity, node file, disk, battery, job and service polls.
	 * It stays null if building the CLI properties or the collector throws in the constructor.
	 */
	private EMCIsilonCLIDataCollector cliDC = null;
	/**
	 * Every StatisticsModel is stored under this name. It is also the parent and the suffix of
	 * each disk's managed-object name, and it is the source of every event.
	 */
	private String moName;
	/**
	 * Read from the "modelId" device property. It selects the statistics configuration and is
	 * passed on to the disk drive update.
	 */
	private String modelId;
	/**
	 * Derived from moName. Every collector call and database lookup is keyed on it, and most calls
	 * unbox it with longValue(). If it stays null, each update method throws and only logs the
	 * failure.
	 */
	private Long deviceId;
	/**
	 * Stays null if its constructor throws. After that, every store call throws inside the calling
	 * update method, so nothing is recorded and each method only logs a warning.
	 */
	private StatisticsPollUtil statisticsUtil = null;
	/**
	 * Passed unchanged to the RAID capacity update, the node protocol fetch and the disk drive
	 * update.
	 */
	private DataObject isilonDO = null;

	/**
	 * Takes deviceProps as the source of both collectors' settings. Any exception is logged and
	 * swallowed, so the object is always constructed, but fields set after the failing step remain
	 * null.
	 */
	public EMCIsilonStatusPollingHelperImpl(DataObject isilonDO, String moName, Properties deviceProps)
	{
		try
		{
			this.isilonDO = isilonDO;
			this.moName = moName;
			modelId = (String) deviceProps.get("modelId");
			deviceId = SANDBUtil.getDeviceIdFromMOName(moName);
			// Has its own try block so that a failure to create the statistics store still lets
			// both collectors be built.
			try
			{
				statisticsUtil = new StatisticsPollUtil(modelId, "STATS_EMC_Isilon");
			}
			catch (Exception e)
			{
				out.warning("EMCIsilonStatusPollingHelperImpl.EMCIsilonStatusPollingHelperImpl] Exception while initiating the statistics poll object");
				out.throwing(e);
			}
			snmpDC = new EMCIsilonSNMPDataCollector(deviceProps);
			// cliProps is the same object as deviceProps, not a copy. Every put below therefore
			// also changes the caller's Properties, and the SNMP collector has already been built
			// from that object.
			Properties cliProps = deviceProps;
			String username = deviceProps.getProperty("username");
			String password = deviceProps.getProperty("password");
			String prompt = deviceProps.getProperty("prompt");
			String timeout = deviceProps.getProperty("timeout");
			// Properties rejects null values. A missing username or password therefore throws a
			// NullPointerException, the outer catch logs it, and cliDC stays null. The prompt and
			// timeout values are guarded and are only copied when present.
			cliProps.put("username", username);
			cliProps.put("password", password);
			if (prompt != null)
				cliProps.put("prompt", prompt);
			if (timeout != null)
				cliProps.put("timeout", timeout);
			// Always overwrites any port already in the properties, and through the shared object
			// also changes the caller's deviceProps.
			cliProps.put("port", "22");
			cliDC = new EMCIsilonCLIDataCollector(cliProps);
		}
		catch (Exception e)
		{
			// Reached for any failure after the assignments above. deviceId in the message is null
			// if the failure came from the moName lookup itself.
			out.throwing(e);
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl] Exception while getting connection for EMC Isilon... deviceId : ")
					.append(deviceId).append(", Error : ").append(e.getMessage()).toString());
		}
	}

	/**
	 * Runs two passes in a single try block: SNMP metrics per cluster, then CLI capacity metrics
	 * per cluster together with the RAID capacity row. An exception in the SNMP pass skips the
	 * whole CLI pass.
	 */
	@Override
	public void updateClusterStatsInfo()
	{
		StatisticsModel statisticsModel[] = null;
		String clusterName = null;
		try
		{
			// Each entry is both the statistic name and the property key read from the cluster's
			// property map, so renaming one breaks that pairing.
			String metricsList[] = { "EMCIsilon_Cluster_ifsTotalBytes", "EMCIsilon_Cluster_ifsUsedBytes",
					"EMCIsilon_Cluster_ifsAvailableBytes", "EMCIsilon_Cluster_ifsFreeBytes",
					"EMCIsilon_Cluster_IfsInBytes", "EMCIsilon_Cluster_IfsInBitsPerSecond",
					"EMCIsilon_Cluster_IfsOutBytes", "EMCIsilon_Cluster_IfsOutBitsPerSecond",
					"EMCIsilon_Cluster_NetworkInBytes", "EMCIsilon_Cluster_NetworkInBitsPerSecond",
					"EMCIsilon_Cluster_NetworkOutBytes", "EMCIsilon_Cluster_NetworkOutBitsPerSecond",
					"EMCIsilon_Cluster_CPUUser", "EMCIsilon_Cluster_CPUNice", "EMCIsilon_Cluster_CPUSystem",
					"EMCIsilon_CLUSTER_HEALTH", "EMCIsilon_Cluster_CPUInterupt", "EMCIsilon_Cluster_CPUIdlePct" };
			// A null list only skips the SNMP pass. The CLI pass below still runs.
			List<ComponentModel> clusterInstanceList = snmpDC.fetchClusterInfo(deviceId.longValue());
			if (clusterInstanceList != null)
			{
				for (Iterator<ComponentModel> iterator = clusterInstanceList.iterator(); iterator.hasNext();)
				{
					ComponentModel componentModel = iterator.next();
					// New models are built for each cluster, so each stored model carries only the
					// current cluster's single entry.
					statisticsModel = null;
					statisticsModel = new StatisticsModel[metricsList.length];
					for (int i = 0; i < metricsList.length; i++)
						statisticsModel[i] = new StatisticsModel(metricsList[i], new HashMap(), null, null);

					// The instance key is the cluster name. String.valueOf turns a missing metric
					// into the text "null" rather than throwing.
					clusterName = (String) componentModel.getPropertyMap().get("CLUSTER_NAME");
					for (int i = 0; i < metricsList.length; i++)
						statisticsModel[i].getInstanceValueMap().put(clusterName,
								String.valueOf(componentModel.getPropertyMap().get(metricsList[i])));

					for (int i = 0; i < statisticsModel.length; i++)
						statisticsUtil.storeStatistcisInfo(moName, statisticsModel[i]);

				}

			}
			// These metrics are read from the CLI's cluster statistics instead of SNMP.
			metricsList = (new String[] { "EMCIsilon_Cluster_UsedSpace", "EMCIsilon_Cluster_FreeSpace",
					"EMCIsilon_Cluster_ClientConnections", "EMCIsilon_Cluster_Size",
					"EMCIsilon_Cluster_CapacityUtilization", "EMCIsilon_Cluster_HDDSize", "EMCIsilon_Cluster_HDDUsed",
					"EMCIsilon_Cluster_HDDAvailable", "EMCIsilon_Cluster_SSDSize", "EMCIsilon_Cluster_SSDUsed",
					"EMCIsilon_Cluster_SSDAvailable", "EMCIsilon_Cluster_VHSSize", "EMCIsilon_Cluster_FileCreate",
					"EMCIsilon_Cluster_FileRemove", "EMCIsilon_Cluster_FileLookup" });
			// These models are built once, outside the loop. With clusters c1 then c2, the second
			// round of store calls carries both the c1 and c2 entries, because the maps are never
			// cleared.
			statisticsModel = null;
			statisticsModel = new StatisticsModel[metricsList.length];
			for (int i = 0; i < metricsList.length; i++)
				statisticsModel[i] = new StatisticsModel(metricsList[i], new HashMap(), null, null);

			// A null list throws a NullPointerException at the iterator, which the method's catch
			// logs.
			clusterInstanceList = cliDC.getClusterStatisticsInfo(deviceId);
			for (Iterator<ComponentModel> iterator1 = clusterInstanceList.iterator(); iterator1.hasNext();)
			{
				ComponentModel componentModel = iterator1.next();
				Map propMap = componentModel.getPropertyMap();
				String raidCapacity = String.valueOf(propMap.get("SYSTEM_CAPACITY"));
				// A missing key throws a NullPointerException and non-numeric text throws a
				// NumberFormatException. Either one ends the method before that cluster's
				// statistics are stored.
				Double configCapacity = Double.valueOf(propMap.get("CONFIG_CAPACITY").toString());
				Double usedCapacity = Double.valueOf(propMap.get("USED_CAPACITY").toString());
				Double freeCapacity = Double.valueOf(propMap.get("FREE_CAPACITY").toString());
				// Writes the RAID capacity row for the device before the cluster's statistics are
				// stored, so a store failure still leaves the capacity updated.
				SANDBUtil.updateRaidCapacity(isilonDO, deviceId, raidCapacity, configCapacity, usedCapacity,
						freeCapacity);
				clusterName = (String) propMap.get("CLUSTER_NAME");
				for (int i = 0; i < metricsList.length; i++)
					statisticsModel[i].getInstanceValueMap().put(clusterName, String.valueOf(propMap.get(metricsList[i])));

				for (int i = 0; i < metricsList.length; i++)
					statisticsUtil.storeStatistcisInfo(moName, statisticsModel[i]);

			}

		}
		catch (Exception e)
		{
			// clusterName and statisticsModel hold whatever the last loop reached, so the log
			// shows roughly where the failure happened.
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl updateClusterStatsInfo] Exception while storing EMCIsilon Cluster Statistics... deviceId : ")
					.append(deviceId).append(", clusterName : ").append(clusterName).append(", statisticsModel : ")
					.append(statisticsModel).append(", Error : ").append(e.getMessage()).toString());
			out.throwing(e);
		}
	}

	/**
	 * Stores one reserved-percentage value per snapshot, keyed by the snapshot's NAME property. A
	 * null snapshot list throws at the iterator and is only logged.
	 */
	@Override
	public void updateClusterSnapshotStatsInfo()
	{
		StatisticsModel statisticsModel = null;
		String snapshotName = null;
		try
		{
			List<ComponentModel> snapshotInstanceList = snmpDC.fetchSnapshotInfo(deviceId.longValue());
			for (Iterator<ComponentModel> iterator = snapshotInstanceList.iterator(); iterator.hasNext();)
			{
				ComponentModel componentModel = iterator.next();
				snapshotName = (String) componentModel.getPropertyMap().get("NAME");
				statisticsModel = null;
				// A new model per snapshot means each store call holds exactly one snapshot's
				// value.
				statisticsModel = new StatisticsModel("EMCIsilon_Snapshot_PercentReserved", new HashMap(), null, null);
				statisticsModel.getInstanceValueMap().put(
						snapshotName,
						SANUtil.convertToBigInt(String.valueOf(componentModel.getPropertyMap().get(
								"EMCIsilon_Snapshot_PercentReserved"))));
				statisticsUtil.storeStatistcisInfo(moName, statisticsModel);

			}

		}
		catch (Exception e)
		{
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl updateClusterSnapshotStatsInfo] Exception while storing EMCIsilon Cluster Statistics... deviceId : ")
					.append(deviceId).append(", snapshotName : ").append(snapshotName).append(", statisticsModel : ")
					.append(statisticsModel).append(", Error : ").append(e.getMessage()).toString());
			out.throwing(e);
		}
	}

	/**
	 * Collects node statistics in four independent try blocks: SNMP node metrics, SNMP
	 * per-protocol metrics, CLI capacity per configured node, and CLI file operations. A failure
	 * in one block is logged and the next block still runs. The outer catch only sees errors
	 * raised outside these blocks.
	 */
	@Override
	public void updateNodeStatsInfo()
	{
		StatisticsModel statisticsModel[] = null;
		try
		{
			String metricsList[] = { "EMCIsilon_Node_IfsInBytes", "EMCIsilon_Node_IfsInBitsPerSecond",
					"EMCIsilon_Node_IfsOutBytes", "EMCIsilon_Node_IfsOutBitsPerSecond",
					"EMCIsilon_Node_Network_InBytes", "EMCIsilon_Node_Network_InBitsPerSecond",
					"EMCIsilon_Node_Network_OutBytes", "EMCIsilon_Node_Network_OutBitsPerSecond",
					"EMCIsilon_Node_CPUUser", "EMCIsilon_Node_CPUNice", "EMCIsilon_Node_CPUSystem",
					"EMCIsilon_Node_CPUInterrupt", "EMCIsilon_Node_CPUIdle" };
			String nodeName = null;
			// Runs outside the first inner try. An exception thrown by this fetch therefore
			// reaches the outer catch and skips all four blocks, while a null result only fails
			// the first block.
			List<ComponentModel> nodeInstanceList = snmpDC.fetchNodeStatsInfo(deviceId.longValue());
			try
			{
				for (Iterator<ComponentModel> iterator = nodeInstanceList.iterator(); iterator.hasNext();)
				{
					ComponentModel componentModel = iterator.next();
					statisticsModel = null;
					statisticsModel = new StatisticsModel[metricsList.length];
					for (int i = 0; i < metricsList.length; i++)
						statisticsModel[i] = new StatisticsModel(metricsList[i], new HashMap(), null, null);

					out.info((new StringBuilder())
							.append("[EMCIsilonStatusPollingHelperImpl updateNodeStatsInfo] componentModel.getPropertyMap() : ")
							.append(componentModel.getPropertyMap()).toString());
					// Nodes from SNMP are keyed by their NAME property, and fresh models are built
					// per node.
					nodeName = (String) componentModel.getPropertyMap().get("NAME");
					for (int i = 0; i < metricsList.length; i++)
						statisticsModel[i].getInstanceValueMap().put(nodeName,
								String.valueOf(componentModel.getPropertyMap().get(metricsList[i])));

					for (int i = 0; i < metricsList.length; i++)
						statisticsUtil.storeStatistcisInfo(moName, statisticsModel[i]);
				}

			}
			catch (Exception e)
			{
				out.warning((new StringBuilder())
						.append("[EMCIsilonStatusPollingHelperImpl updateNodeStatsInfo] Exception while storing EMCIsilon Node Statistics from SNMP... deviceId : ")
						.append(deviceId).append(", nodeName : ").append(nodeName).append(", statisticsModel : ")
						.append(statisticsModel).append(", Error : ").append(e.getMessage()).toString());
				out.throwing(e);
			}
			try
			{
				// Maps an upper-case protocol name to its 16 metric names, which double as
				// property keys. Protocols missing from this table are ignored below.
				Hashtable<String, String[]> protocolMetricsList = new Hashtable<String, String[]>();
				protocolMetricsList
						.put("FTP", (new String[] { "EMCIsilon_NodeProtocol_FTP_OperationCount",
								"EMCIsilon_NodeProtocol_FTP_OperationsPerSecond",
								"EMCIsilon_NodeProtocol_FTP_inMinBytes", "EMCIsilon_NodeProtocol_FTP_inMaxBytes",
								"EMCIsilon_NodeProtocol_FTP_inAvgBytes", "EMCIsilon_NodeProtocol_FTP_inStdDevBytes",
								"EMCIsilon_NodeProtocol_FTP_inBitsPerSecond", "EMCIsilon_NodeProtocol_FTP_outMinBytes",
								"EMCIsilon_NodeProtocol_FTP_outMaxBytes", "EMCIsilon_NodeProtocol_FTP_outAvgBytes",
								"EMCIsilon_NodeProtocol_FTP_outStdDevBytes",
								"EMCIsilon_NodeProtocol_FTP_outBitsPerSecond", "EMCIsilon_NodeProtocol_FTP_latencyMin",
								"EMCIsilon_NodeProtocol_FTP_latencyMax", "EMCIsilon_NodeProtocol_FTP_latencyAverage",
								"EMCIsilon_NodeProtocol_FTP_latencyStdDev" }));
				protocolMetricsList
						.put("NLM", (new String[] { "EMCIsilon_NodeProtocol_NLM_OperationCount",
								"EMCIsilon_NodeProtocol_NLM_OperationsPerSecond",
								"EMCIsilon_NodeProtocol_NLM_inMinBytes", "EMCIsilon_NodeProtocol_NLM_inMaxBytes",
								"EMCIsilon_NodeProtocol_NLM_inAvgBytes", "EMCIsilon_NodeProtocol_NLM_inStdDevBytes",
								"EMCIsilon_NodeProtocol_NLM_inBitsPerSecond", "EMCIsilon_NodeProtocol_NLM_outMinBytes",
								"EMCIsilon_NodeProtocol_NLM_outMaxBytes", "EMCIsilon_NodeProtocol_NLM_outAvgBytes",
								"EMCIsilon_NodeProtocol_NLM_outStdDevBytes",
								"EMCIsilon_NodeProtocol_NLM_outBitsPerSecond", "EMCIsilon_NodeProtocol_NLM_latencyMin",
								"EMCIsilon_NodeProtocol_NLM_latencyMax", "EMCIsilon_NodeProtocol_NLM_latencyAverage",
								"EMCIsilon_NodeProtocol_NLM_latencyStdDev" }));
				protocolMetricsList
						.put("HTTP", (new String[] { "EMCIsilon_NodeProtocol_HTTP_OperationCount",
								"EMCIsilon_NodeProtocol_HTTP_OperationsPerSecond",
								"EMCIsilon_NodeProtocol_HTTP_inMinBytes", "EMCIsilon_NodeProtocol_HTTP_inMaxBytes",
								"EMCIsilon_NodeProtocol_HTTP_inAvgBytes", "EMCIsilon_NodeProtocol_HTTP_inStdDevBytes",
								"EMCIsilon_NodeProtocol_HTTP_inBitsPerSecond", "EMCIsilon_NodeProtocol_HTTP_outMinBytes",
								"EMCIsilon_NodeProtocol_HTTP_outMaxBytes", "EMCIsilon_NodeProtocol_HTTP_outAvgBytes",
								"EMCIsilon_NodeProtocol_HTTP_outStdDevBytes",
								"EMCIsilon_NodeProtocol_HTTP_outBitsPerSecond", "EMCIsilon_NodeProtocol_HTTP_latencyMin",
								"EMCIsilon_NodeProtocol_HTTP_latencyMax", "EMCIsilon_NodeProtocol_HTTP_latencyAverage",
								"EMCIsilon_NodeProtocol_HTTP_latencyStdDev" }));
				protocolMetricsList
						.put("NFS3", (new String[] { "EMCIsilon_NodeProtocol_NFS3_OperationCount",
								"EMCIsilon_NodeProtocol_NFS3_OperationsPerSecond",
								"EMCIsilon_NodeProtocol_NFS3_inMinBytes", "EMCIsilon_NodeProtocol_NFS3_inMaxBytes",
								"EMCIsilon_NodeProtocol_NFS3_inAvgBytes", "EMCIsilon_NodeProtocol_NFS3_inStdDevBytes",
								"EMCIsilon_NodeProtocol_NFS3_inBitsPerSecond", "EMCIsilon_NodeProtocol_NFS3_outMinBytes",
								"EMCIsilon_NodeProtocol_NFS3_outMaxBytes", "EMCIsilon_NodeProtocol_NFS3_outAvgBytes",
								"EMCIsilon_NodeProtocol_NFS3_outStdDevBytes",
								"EMCIsilon_NodeProtocol_NFS3_outBitsPerSecond", "EMCIsilon_NodeProtocol_NFS3_latencyMin",
								"EMCIsilon_NodeProtocol_NFS3_latencyMax", "EMCIsilon_NodeProtocol_NFS3_latencyAverage",
								"EMCIsilon_NodeProtocol_NFS3_latencyStdDev" }));
				protocolMetricsList
						.put("NFS4", (new String[] { "EMCIsilon_NodeProtocol_NFS4_OperationCount",
								"EMCIsilon_NodeProtocol_NFS4_OperationsPerSecond",
								"EMCIsilon_NodeProtocol_NFS4_inMinBytes", "EMCIsilon_NodeProtocol_NFS4_inMaxBytes",
								"EMCIsilon_NodeProtocol_NFS4_inAvgBytes", "EMCIsilon_NodeProtocol_NFS4_inStdDevBytes",
								"EMCIsilon_NodeProtocol_NFS4_inBitsPerSecond", "EMCIsilon_NodeProtocol_NFS4_outMinBytes",
								"EMCIsilon_NodeProtocol_NFS4_outMaxBytes", "EMCIsilon_NodeProtocol_NFS4_outAvgBytes",
								"EMCIsilon_NodeProtocol_NFS4_outStdDevBytes",
								"EMCIsilon_NodeProtocol_NFS4_outBitsPerSecond", "EMCIsilon_NodeProtocol_NFS4_latencyMin",
								"EMCIsilon_NodeProtocol_NFS4_latencyMax", "EMCIsilon_NodeProtocol_NFS4_latencyAverage",
								"EMCIsilon_NodeProtocol_NFS4_latencyStdDev" }));
				protocolMetricsList
						.put("SMB1", (new String[] { "EMCIsilon_NodeProtocol_SMB1_OperationCount",
								"EMCIsilon_NodeProtocol_SMB1_OperationsPerSecond",
								"EMCIsilon_NodeProtocol_SMB1_inMinBytes", "EMCIsilon_NodeProtocol_SMB1_inMaxBytes",
								"EMCIsilon_NodeProtocol_SMB1_inAvgBytes", "EMCIsilon_NodeProtocol_SMB1_inStdDevBytes",
								"EMCIsilon_NodeProtocol_SMB1_inBitsPerSecond", "EMCIsilon_NodeProtocol_SMB1_outMinBytes",
								"EMCIsilon_NodeProtocol_SMB1_outMaxBytes", "EMCIsilon_NodeProtocol_SMB1_outAvgBytes",
								"EMCIsilon_NodeProtocol_SMB1_outStdDevBytes",
								"EMCIsilon_NodeProtocol_SMB1_outBitsPerSecond", "EMCIsilon_NodeProtocol_SMB1_latencyMin",
								"EMCIsilon_NodeProtocol_SMB1_latencyMax", "EMCIsilon_NodeProtocol_SMB1_latencyAverage",
								"EMCIsilon_NodeProtocol_SMB1_latencyStdDev" }));
				protocolMetricsList
						.put("SMB2", (new String[] { "EMCIsilon_NodeProtocol_SMB2_OperationCount",
								"EMCIsilon_NodeProtocol_SMB2_OperationsPerSecond",
								"EMCIsilon_NodeProtocol_SMB2_inMinBytes", "EMCIsilon_NodeProtocol_SMB2_inMaxBytes",
								"EMCIsilon_NodeProtocol_SMB2_inAvgBytes", "EMCIsilon_NodeProtocol_SMB2_inStdDevBytes",
								"EMCIsilon_NodeProtocol_SMB2_inBitsPerSecond", "EMCIsilon_NodeProtocol_SMB2_outMinBytes",
								"EMCIsilon_NodeProtocol_SMB2_outMaxBytes", "EMCIsilon_NodeProtocol_SMB2_outAvgBytes",
								"EMCIsilon_NodeProtocol_SMB2_outStdDevBytes",
								"EMCIsilon_NodeProtocol_SMB2_outBitsPerSecond", "EMCIsilon_NodeProtocol_SMB2_latencyMin",
								"EMCIsilon_NodeProtocol_SMB2_latencyMax", "EMCIsilon_NodeProtocol_SMB2_latencyAverage",
								"EMCIsilon_NodeProtocol_SMB2_latencyStdDev" }));
				protocolMetricsList
						.put("ISCSI", (new String[] { "EMCIsilon_NodeProtocol_ISCSI_OperationCount",
								"EMCIsilon_NodeProtocol_ISCSI_OperationsPerSecond",
								"EMCIsilon_NodeProtocol_ISCSI_inMinBytes", "EMCIsilon_NodeProtocol_ISCSI_inMaxBytes",
								"EMCIsilon_NodeProtocol_ISCSI_inAvgBytes", "EMCIsilon_NodeProtocol_ISCSI_inStdDevBytes",
								"EMCIsilon_NodeProtocol_ISCSI_inBitsPerSecond",
								"EMCIsilon_NodeProtocol_ISCSI_outMinBytes", "EMCIsilon_NodeProtocol_ISCSI_outMaxBytes",
								"EMCIsilon_NodeProtocol_ISCSI_outAvgBytes", "EMCIsilon_NodeProtocol_ISCSI_outStdDevBytes",
								"EMCIsilon_NodeProtocol_ISCSI_outBitsPerSecond", "EMCIsilon_NodeProtocol_ISCSI_latencyMin",
								"EMCIsilon_NodeProtocol_ISCSI_latencyMax", "EMCIsilon_NodeProtocol_ISCSI_latencyAverage",
								"EMCIsilon_NodeProtocol_ISCSI_latencyStdDev" }));
				protocolMetricsList
						.put("SYNCIQ", (new String[] { "EMCIsilon_NodeProtocol_SYNCIQ_OperationCount",
								"EMCIsilon_NodeProtocol_SYNCIQ_OperationsPerSecond",
								"EMCIsilon_NodeProtocol_SYNCIQ_inMinBytes", "EMCIsilon_NodeProtocol_SYNCIQ_inMaxBytes",
								"EMCIsilon_NodeProtocol_SYNCIQ_inAvgBytes", "EMCIsilon_NodeProtocol_SYNCIQ_inStdDevBytes",
								"EMCIsilon_NodeProtocol_SYNCIQ_inBitsPerSecond",
								"EMCIsilon_NodeProtocol_SYNCIQ_outMinBytes", "EMCIsilon_NodeProtocol_SYNCIQ_outMaxBytes",
								"EMCIsilon_NodeProtocol_SYNCIQ_outAvgBytes",
								"EMCIsilon_NodeProtocol_SYNCIQ_outStdDevBytes",
								"EMCIsilon_NodeProtocol_SYNCIQ_outBitsPerSecond",
								"EMCIsilon_NodeProtocol_SYNCIQ_latencyMin", "EMCIsilon_NodeProtocol_SYNCIQ_latencyMax",
								"EMCIsilon_NodeProtocol_SYNCIQ_latencyAverage",
								"EMCIsilon_NodeProtocol_SYNCIQ_latencyStdDev" }));
				Map<String, StatisticsModel[]> statsModelList = new HashMap<String, StatisticsModel[]>();
				nodeName = null;
				// The same list drives two passes: the first creates one model array per known
				// protocol, and the second fills and stores the values.
				nodeInstanceList = snmpDC.fetchNodeProtocolStatsInfo(isilonDO, deviceId.longValue());
				if (nodeInstanceList != null)
				{
					// One set of statistics models per protocol, shared by all nodes reporting that protocol
					for (Iterator<ComponentModel> iterator1 = nodeInstanceList.iterator(); iterator1.hasNext();)
					{
						ComponentModel componentModel = iterator1.next();
						// Upper-casing lets "nfs3" match the NFS3 entry. A missing
						// NODE_PROTOCOLNAME throws at toUpperCase, and the inner catch then ends
						// the whole protocol block.
						String nodeProtocolName = ((String) componentModel.getPropertyMap().get("NODE_PROTOCOLNAME")).toUpperCase();
						if (nodeProtocolName == null || nodeProtocolName.equals("")
								|| nodeProtocolName.equals("Not Available"))
							out.info("Node protocol name is not available");
						else
						{
							String temp[] = protocolMetricsList.get(nodeProtocolName);
							statisticsModel = null;
							if (temp != null && temp.length > 0)
							{
								statisticsModel = new StatisticsModel[temp.length];
								for (int i = 0; i < temp.length; i++)
									statisticsModel[i] = new StatisticsModel(temp[i], new HashMap(), null, null);

								// A later node with the same protocol replaces the array with a
								// fresh empty one, so only the arrays made on the last occurrence
								// of each protocol are used.
								statsModelList.put(nodeProtocolName, statisticsModel);
							}
						}
					}

					// statsModelList is never null here. It is empty when no node reported a
					// protocol present in the table.
					if (statsModelList != null && statsModelList.size() > 0)
					{
						for (Iterator<ComponentModel> iterator2 = nodeInstanceList.iterator(); iterator2.hasNext();)
						{
							ComponentModel componentModel = iterator2.next();
							out.info((new StringBuilder())
									.append("[EMCIsilonStatusPollingHelperImpl updateNodeStatsInfo] componentModel.getPropertyMap() : ")
									.append(componentModel.getPropertyMap()).toString());
							nodeName = (String) componentModel.getPropertyMap().get("NODE_NAME");
							String protocolName = ((String) componentModel.getPropertyMap().get("NODE_PROTOCOLNAME"))
									.toUpperCase();
							// For example, node "n1" with protocol "smb2" gives the key "n1_SMB2",
							// so the same node can appear once for each protocol.
							String key = (new StringBuilder()).append(nodeName).append("_").append(protocolName).toString();
							String metrics[] = protocolMetricsList.get(protocolName);
							StatisticsModel stModel1[] = statsModelList.get(protocolName);
							// Skips nodes whose protocol has no metrics table entry and therefore
							// no models.
							if (metrics == null || stModel1 == null)
								continue;
							for (int i = 0; i < metrics.length; i++)
								stModel1[i].getInstanceValueMap().put(
										key,
										SANUtil.convertToBigInt(String.valueOf(componentModel.getPropertyMap().get(
												metrics[i]))));

							// The shared array is stored after each node. The second node with a
							// protocol therefore stores a map holding both nodes' entries.
							for (int i = 0; i < metrics.length; i++)
								statisticsUtil.storeStatistcisInfo(moName, stModel1[i]);

						}

					}
					else
					{
						out.info((new StringBuilder())
								.append("[EMCIsilonStatusPollingHelperImpl updateNodeStatsInfo] Protocol info is not available... deviceId : ")
								.append(deviceId).toString());
					}
				}
				else
				{
					out.info((new StringBuilder())
							.append("[EMCIsilonStatusPollingHelperImpl updateNodeStatsInfo] Node protocol data is not available ...deviceid : ")
							.append(deviceId).toString());
				}
			}
			catch (Exception e)
			{
				out.warning((new StringBuilder())
						.append("[EMCIsilonStatusPollingHelperImpl updateNodeStatsInfo] Exception while storing EMCIsilon Node Statistics from SNMP... deviceId : ")
						.append(deviceId).append(", nodeName : ").append(nodeName).append(", statisticsModel : ")
						.append(statisticsModel).append(", Error : ").append(e.getMessage()).toString());
				out.throwing(e);
			}
			// These capacity metrics come from the CLI, one node at a time.
			metricsList = (new String[] { "EMCIsilon_Node_UsedCapacity", "EMCIsilon_Node_AvailableCapacity",
					"EMCIsilon_Node_CapacityUtilizationPercent" });
			try
			{
				// String.valueOf turns a null cell into the text "null", which is why the check
				// below compares against that word.
				String nodes = String.valueOf(SANDBUtil.getCellValueFromDeviceId(deviceId.longValue(),
						"EMCIsilonCluster", "DEVICE_ID", "NODES_CONFIGURED"));
				if (nodes != null && !nodes.equalsIgnoreCase("null") && nodes.length() > 0)
				{
					// A value of "1,2,4" polls nodes 1, 2 and 4. A value of "1, 2" fails at
					// parseInt(" 2") and ends this block.
					String nodesList[] = nodes.split(",");
					for (int nodeNum = 0; nodeNum < nodesList.length; nodeNum++)
					{
						statisticsModel = null;
						// Fresh models are built per configured node. Several components returned
						// for the same node share them and are keyed by their NAME.
						statisticsModel = new StatisticsModel[metricsList.length];
						for (int i = 0; i < metricsList.length; i++)
							statisticsModel[i] = new StatisticsModel(metricsList[i], new HashMap(), null, null);

						nodeInstanceList = cliDC.getNodeInfo(deviceId, Integer.parseInt(nodesList[nodeNum]));
						if (nodeInstanceList != null)
						{
							for (Iterator<ComponentModel> iterator3 = nodeInstanceList.iterator(); iterator3.hasNext();)
							{
								ComponentModel componentModel = iterator3.next();
								out.info((new StringBuilder())
										.append("[EMCIsilonStatusPollingHelperImpl updateNodeStatsInfo] componentModel.getPropertyMap() : ")
										.append(componentModel.getPropertyMap()).toString());
								nodeName = (String) componentModel.getPropertyMap().get("NAME");
								for (int i = 0; i < metricsList.length; i++)
									statisticsModel[i].getInstanceValueMap().put(nodeName,
											String.valueOf(componentModel.getPropertyMap().get(metricsList[i])));

								for (int i = 0; i < metricsList.length; i++)
									statisticsUtil.storeStatistcisInfo(moName, statisticsModel[i]);

							}

						}
					}

				}
			}
			catch (Exception e)
			{
				out.warning((new StringBuilder())
						.append("[EMCIsilonStatusPollingHelperImpl updateNodeStatsInfo] Exception while storing EMCIsilon Node Statistics from CLI... deviceId : ")
						.append(deviceId).append(", nodeName : ").append(nodeName).append(", statisticsModel : ")
						.append(statisticsModel).append(", Error : ").append(e.getMessage()).toString());
				out.throwing(e);
			}
			metricsList = (new String[] { "EMCIsilon_Node_File_Write", "EMCIsilon_Node_File_Read",
					"EMCIsilon_Node_File_Delete", "EMCIsilon_Node_File_Create", "EMCIsilon_Node_File_Remove",
					"EMCIsilon_Node_File_Lookup" });
			try
			{
				// A null list throws at the iterator, which the inner catch logs. Because this is
				// the last block, nothing after it is skipped.
				nodeInstanceList = cliDC.getNodeStatisticsInfo(deviceId);
				for (Iterator<ComponentModel> iterator4 = nodeInstanceList.iterator(); iterator4.hasNext();)
				{
					ComponentModel componentModel = iterator4.next();
					statisticsModel = null;
					statisticsModel = new StatisticsModel[metricsList.length];
					for (int i = 0; i < metricsList.length; i++)
						statisticsModel[i] = new StatisticsModel(metricsList[i], new HashMap(), null, null);

					out.info((new StringBuilder())
							.append("[EMCIsilonStatusPollingHelperImpl updateNodeStatsInfo] componentModel.getPropertyMap() : ")
							.append(componentModel.getPropertyMap()).toString());
					Hashtable<String, Object> keyColumns = new Hashtable<String, Object>();
					keyColumns.put("DEVICE_ID", deviceId);
					// The CLI's ID property is matched against the LNN column to find the node
					// row.
					keyColumns.put("LNN", componentModel.getPropertyMap().get("ID"));
					// The display name comes from the stored cluster node row rather than from the
					// CLI output, so nodes not yet stored give a null key.
					nodeName = SANDBUtil.getCellValueBasedOnKeyColumns("SANClusterNode", keyColumns, "NAME");
					for (int i = 0; i < metricsList.length; i++)
						statisticsModel[i].getInstanceValueMap().put(nodeName,
								String.valueOf(componentModel.getPropertyMap().get(metricsList[i])));

					for (int i = 0; i < metricsList.length; i++)
						statisticsUtil.storeStatistcisInfo(moName, statisticsModel[i]);
				}

			}
			catch (Exception e)
			{
				out.warning((new StringBuilder())
						.append("[EMCIsilonStatusPollingHelperImpl updateNodeStatsInfo] Exception while storing EMCIsilon Node Statistics from CLI... deviceId : ")
						.append(deviceId).append(", nodeName : ").append(nodeName).append(", statisticsModel : ")
						.append(statisticsModel).append(", Error : ").append(e.getMessage()).toString());
				out.throwing(e);
			}
		}
		catch (Exception e)
		{
			// Reached only by errors outside the four inner blocks, such as a failure in the SNMP
			// node fetch.
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl updateNodeStatsInfo] Exception while storing EMCIsilon Node Statistics... deviceId : ")
					.append(deviceId).append(", statisticsModel : ").append(statisticsModel).append(", Error : ")
					.append(e.getMessage()).toString());
			out.throwing(e);
		}
	}

	/**
	 * Reads per-drive statistics from the CLI and keys them by the disk's managed-object name
	 * found in the disk table. A single try covers all disks, so one bad drive entry ends the poll
	 * for the rest.
	 */
	@Override
	public void updateDiskStatsInfo()
	{
		StatisticsModel statisticsModel[] = null;
		String diskName = null;
		String nodeName = null;
		try
		{
			// Some of these names contain spaces or slashes. They must match the CLI property keys
			// exactly, character for character.
			String metricsList[] = { "EMCIsilon_Disk Throughput", "EMCIsilon_Disk Writes/secs",
					"EMCIsilon_Disk_InBitsPerSecond", "EMCIsilon_Disk_OutBitsPerSecond", "EMCIsilon_Disk_BytesIn",
					"EMCIsilon_Disk Reads/sec", "EMCIsilon_Disk_BytesOut", "EMCIsilon_Disk_TimeAvg",
					"EMCIsilon_Disk_TimeInQ", "EMCIsilon_Disk_Queued", "EMCIsilon_Disk_Busy" };
			List<ComponentModel> diskInstanceList = cliDC.getDiskStatsInfo(deviceId);
			for (Iterator<ComponentModel> iterator = diskInstanceList.iterator(); iterator.hasNext();)
			{
				ComponentModel componentModel = iterator.next();
				statisticsModel = null;
				statisticsModel = new StatisticsModel[metricsList.length];
				for (int i = 0; i < metricsList.length; i++)
					statisticsModel[i] = new StatisticsModel(metricsList[i], new HashMap(), null, null);

				// Drive is reported as "<lnn>:<logical number>"
				String temp[] = ((String) componentModel.getPropertyMap().get("Drive")).split(":");
				String lnn = temp[0];
				Hashtable<String, Object> keyColumns = new Hashtable<String, Object>();
				keyColumns.put("DEVICE_ID", deviceId);
				// The node and logical number matched here are the NODE_ID and LOGICAL_NUMBER that
				// updateDiskStatus writes, which are the disk's Lnn and ID.
				keyColumns.put("NODE_ID", lnn);
				keyColumns.put("LOGICAL_NUMBER", temp[1]);
				// Disks not yet written by updateDiskStatus give a null name, and their values are
				// stored under that null key.
				diskName = SANDBUtil.getCellValueBasedOnKeyColumns("EMCIsilonDisk", keyColumns, "DISK_MO_NAME");
				out.info((new StringBuilder())
						.append("[EMCIsilonStatusPollingHelperImpl updateDiskStatsInfo] componentModel.getPropertyMap() : ")
						.append(componentModel.getPropertyMap()).toString());
				for (int i = 0; i < metricsList.length; i++)
					statisticsModel[i].getInstanceValueMap().put(diskName,
							String.valueOf(componentModel.getPropertyMap().get(metricsList[i])));

				for (int i = 0; i < metricsList.length; i++)
					statisticsUtil.storeStatistcisInfo(moName, statisticsModel[i]);
			}

		}
		catch (Exception e)
		{
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl updateDiskStatsInfo] Exception while storing EMCIsilon Disk Statistics... deviceId : ")
					.append(deviceId).append(", diskName : NODE:").append(nodeName).append(",DISK:").append(diskName)
					.append(", statisticsModel : ").append(statisticsModel).append(", Error : ").append(e.getMessage())
					.toString());
			out.throwing(e);
		}
	}

	/**
	 * Raises one RAID event per cluster from the SNMP CLUSTERHEALTH code. The event is the
	 * method's output, and the StatisticsModel appears only in the log line.
	 */
	@Override
	public void updateClusterHealthStatus()
	{
		StatisticsModel model = null;
		try
		{
			String healthStatus = null;
			// A null list throws a NullPointerException at size(), which the catch logs.
			List<ComponentModel> clusterInfoComponentList = snmpDC.fetchClusterInfo(deviceId.longValue());
			for (int i = 0; i < clusterInfoComponentList.size(); i++)
			{
				ComponentModel component = clusterInfoComponentList.get(i);
				Map<String, Object> clusterInfoMap = component.getPropertyMap();
				model = new StatisticsModel("CLUSTER_HEALTH", null, new HashMap(), null);
				out.info((new StringBuilder())
						.append("EMCIsilonStatusPollingHelperImpl.updateClusterHealthStatus] deviceId : ")
						.append(deviceId).append(", Key for the string data ::")
						.append("CLUSTERHEALTH").toString());
				// Maps codes 0 to 3 to ok, attn, down and invalid, and any other number to
				// unknown. Non-numeric text throws a NumberFormatException and ends the loop for
				// any remaining clusters.
				healthStatus = getClusterHealthStatus((String) clusterInfoMap.get("CLUSTERHEALTH"));
				// "down" and "invalid" both contain "d" and give severity "1". "attn" and
				// "unknown" give "4", and "ok" gives "5".
				String severity = getSeverityForClusterHealth(healthStatus);
				HashMap<String, String> eventProps = new HashMap<String, String>();
				eventProps.put("category", "RAID");
				eventProps.put("severity", String.valueOf(severity));
				eventProps.put("sourceMoName", moName);
				eventProps.put("moName", moName);
				eventProps.put("eventMsg",
						(new StringBuilder()).append("Raid :").append(SANUtil.getDisplayName(moName))
								.append(" CLUSTER_HEALTH Status :").append(healthStatus).toString());
				eventProps.put("sourceDisplayName", SANUtil.getDisplayName(moName));
				// The exact text "ok" is the only UP case. attn, down, invalid and unknown all
				// report DOWN.
				if (healthStatus.equals("ok"))
					eventProps.put("status", "UP");
				else
					eventProps.put("status", "DOWN");
				eventProps.put("componentName", "RAID");
				generateEvent(eventProps);
				out.info((new StringBuilder())
						.append("[EMCIsilonStatusPollingHelperImpl.updateClusterHealthStatus] deviceId : ")
						.append(deviceId).append(", Stats name :").append(model.getStatisticsName())
						.append(" || Value Map :").append(model.getStringValueMap()).toString());
			}

		}
		catch (Exception e)
		{
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl updateClusterHealthStatus] Exception while updating Cluster health status... deviceId : ")
					.append(deviceId).append(", moName : ").append(moName).append(", model : ").append(model)
					.append(", Error : ").append(e.getMessage()).toString());
			out.throwing(e);
		}
	}

	/**
	 * Polls nodes numbered 1 to NODE_COUNT from the CLI. For each node it raises a Node event and
	 * stores the node's health text in a string-valued model.
	 */
	@Override
	public void updateNodeHealthStatus()
	{
		StatisticsModel model = null;
		try
		{
			String node = String.valueOf(SANDBUtil.getCellValueFromDeviceIdForIsilon(deviceId.longValue(),
					"EMCIsilonCluster", "DEVICE_ID", "NODE_COUNT"));
			// A blank count gives 0, so the loop below never runs. Non-numeric text throws a
			// NumberFormatException, which the catch logs.
			int nodeCount = node == null || node.trim().isEmpty() ? 0 : Integer.parseInt(node);
			String nodeName = null;
			// Node numbers start at 1. A count of "3" polls nodes 1, 2 and 3, unlike
			// updateNodeStatsInfo, which uses the configured node list.
			for (int nodeNum = 1; nodeNum <= nodeCount; nodeNum++)
			{
				// A null list for any node throws at size() and ends the poll for all higher node
				// numbers.
				List<ComponentModel> nodeInstanceList = cliDC.getNodeInfo(deviceId, nodeNum);
				for (int i = 0; i < nodeInstanceList.size(); i++)
				{
					ComponentModel component = nodeInstanceList.get(i);
					Map<String, Object> nodeInfoMap = component.getPropertyMap();
					nodeName = (String) nodeInfoMap.get("NAME");
					model = new StatisticsModel("EMCIsilon_NODE_HEALTH", null, new HashMap(), null);
					out.info((new StringBuilder())
							.append("EMCIsilonStatusPollingHelperImpl.updateNodeHealthStatus] deviceId : ")
							.append(deviceId).append(", Key for the string data ::")
							.append("NODE_HEALTH").toString());
					String healthStatus = getNodeHealthStatus((String) nodeInfoMap.get("NODE_HEALTH"));
					// "Down" gives "1", "Ok" gives "5", and Attention, Smartfailed, Read-Only,
					// Unknown and Not Available all give "4".
					String severity = getSeverityForNodeHealth(healthStatus);
					HashMap<String, String> eventProps = new HashMap<String, String>();
					eventProps.put("category", "RAID");
					eventProps.put("severity", String.valueOf(severity));
					eventProps.put("sourceMoName", moName);
					eventProps.put("moName", moName);
					eventProps.put("eventMsg",
							(new StringBuilder()).append("Node :").append(nodeName).append(" NODE_HEALTH Status :")
									.append(healthStatus).toString());
					eventProps.put("sourceDisplayName", SANUtil.getDisplayName(moName));
					// The comparison is case-sensitive, which matches the exact "Ok" that
					// getNodeHealthStatus returns.
					if (healthStatus.equals("Ok"))
						eventProps.put("status", "UP");
					else
						eventProps.put("status", "DOWN");
					eventProps.put("componentName", "Node");
					generateEvent(eventProps);
					// A new model per node means each store call holds one node's health text
					// under its NAME.
					model.getStringValueMap().put(nodeName, healthStatus);
					out.info((new StringBuilder())
							.append("[EMCIsilonStatusPollingHelperImpl.updateNodeHealthStatus] deviceId : ")
							.append(deviceId).append(", Stats name :").append(model.getStatisticsName())
							.append(" || Value Map :").append(model.getStringValueMap()).toString());
					statisticsUtil.storeStatistcisInfo(moName, model);
				}

			}

		}
		catch (Exception e)
		{
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl updateNodeHealthStatus] Exception while updating Node health status... deviceId : ")
					.append(deviceId).append(", moName : ").append(moName).append(", model : ").append(model)
					.append(", Error : ").append(e.getMessage()).toString());
			out.throwing(e);
		}
	}

	/**
	 * Builds one managed-object property set per CLI disk, raises a DISK event and stores the
	 * disk's status. After all disks are processed, it rewrites the disk rows and the drive count.
	 * Any failure inside the disk loop skips that final database update.
	 */
	@Override
	public void updateDiskStatus()
	{
		// Gathers every disk's properties so the database update below receives the complete set
		// in one call.
		ArrayList<Properties> diskList = new ArrayList<Properties>();
		try
		{
			List<ComponentModel> diskInfoListFromCLI = cliDC.getDiskInfo(deviceId);
			int diskCount = 0;
			ComponentModel diskCompModel;
			Map<String, Object> diskInfoMapFromCLI;
			String diskId;
			String diskSerialNumber;
			String diskSlot;
			String diskModel;
			String capacity;
			String diskCapacity;
			String diskStatus;
			String diskName;
			String diskType;
			String nodeID;
			for (Iterator<ComponentModel> iterator = diskInfoListFromCLI.iterator(); iterator.hasNext();)
			{
				diskCompModel = iterator.next();
				diskInfoMapFromCLI = diskCompModel.getPropertyMap();
				diskId = (String) diskInfoMapFromCLI.get("ID");
				diskSerialNumber = (String) diskInfoMapFromCLI.get("SERIAL_NUMBER");
				diskSlot = (String) diskInfoMapFromCLI.get("Lnum");
				diskModel = (String) diskInfoMapFromCLI.get("Model");
				// A missing Size becomes "0" before the gigabyte conversion, so the disk still
				// gets a capacity value.
				capacity = diskInfoMapFromCLI.get("Size") != null ? String.valueOf(diskInfoMapFromCLI.get("Size"))
						: "0";
				diskCapacity = String.valueOf(SANCliUtil.covertToGB(capacity));
				diskStatus = (String) diskInfoMapFromCLI.get("EMCIsilon_DISK_STATUS");
				diskName = (String) diskInfoMapFromCLI.get("Name");
				diskType = (String) diskInfoMapFromCLI.get("Type");
				// String.valueOf makes nodeId, WWN and Description the text "null" when missing,
				// never a null value.
				nodeID = String.valueOf(diskInfoMapFromCLI.get("nodeId"));
				String WWN = String.valueOf(diskInfoMapFromCLI.get("WWN"));
				String DESCRIPTION = String.valueOf(diskInfoMapFromCLI.get("Description"));
				// Properties rejects null values. A missing ID, SERIAL_NUMBER, Lnum, Model,
				// status, Name, Type or Handle therefore throws a NullPointerException, and the
				// outer catch skips the remaining disks and the database update.
				Properties diskMOProps = new Properties();
				diskMOProps.put("MO_PARENT_NAME", moName);
				// Name "Bay1" on device "dev1" gives "Disk_Bay1.dev1". The same string serves as
				// MO_NAME, STATS_KEY, DISK_MO_NAME and the event moName.
				String diskMOName = (new StringBuilder()).append("Disk_").append(diskName).append(".").append(moName)
						.toString();
				diskMOProps.put("MO_NAME", diskMOName);
				diskMOProps.put("MO_DISPLAY_NAME", diskName);
				diskMOProps.put("MO_TYPE", "DISK");
				diskMOProps.put("MO_IS_CONTAINER", "false");
				diskMOProps.put("PARENT_ID", deviceId);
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
				diskMOProps.put("DEVICE_ID", deviceId);
				diskMOProps.put("NODE_ID", nodeID);
				diskMOProps.put("DISK_MO_NAME", diskMOName);
				diskMOProps.put("ID", diskId);
				diskMOProps.put("NAME", diskName);
				// The disk's ID doubles as its logical number. Together with NODE_ID, this pair is
				// what updateDiskStatsInfo matches a drive against.
				diskMOProps.put("LOGICAL_NUMBER", diskId);
				diskMOProps.put("CHASSIS_NUMBER", diskInfoMapFromCLI.get("Handle"));
				diskCount++;
				diskList.add(diskMOProps);
				StatisticsModel model = new StatisticsModel("EMCIsilon_DISK_STATUS", null, new HashMap(), null);
				out.info((new StringBuilder())
						.append("EMCIsilonStatusPollingHelperImpl.updateDiskStatus] deviceId : ")
						.append(deviceId).append(", Key for the string data ::").append("DISK_STATUS")
						.toString());
				// "Healthy" or "Ok" in any case maps to "Ok", any other text to "Down", and null
				// to "Not Available".
				String healthStatus = getDiskStatus(diskStatus);
				// "Ok" gives "5". "Down" and "Not Available" both give "1", so a disk with no
				// status reports DOWN.
				String severity = getSeverityForDisk(healthStatus);
				HashMap<String, String> eventProps = new HashMap<String, String>();
				eventProps.put("category", "RAID");
				eventProps.put("severity", String.valueOf(severity));
				eventProps.put("sourceMoName", moName);
				// The event is raised against the disk's own managed object, while sourceMoName
				// names the device.
				eventProps.put("moName", diskMOName);
				eventProps.put("eventMsg",
						(new StringBuilder()).append(diskName).append(" Status :").append(healthStatus).toString());
				eventProps.put("sourceDisplayName", SANUtil.getDisplayName(moName));
				eventProps.put("componentName", "DISK");
				// Only severities "1" and "2" report DOWN. Every other severity reports UP.
				if (severity.equals("1") || severity.equals("2"))
					eventProps.put("status", "DOWN");
				else
					eventProps.put("status", "UP");
				generateEvent(eventProps);
				model.getStringValueMap().put(diskName, healthStatus);
				out.info((new StringBuilder())
						.append("[EMCIsilonStatusPollingHelperImpl.updateDiskStatus] deviceId : ").append(deviceId)
						.append(", Stats name :").append(model.getStatisticsName()).append(" || Value Map :")
						.append(model.getStringValueMap()).toString());
				statisticsUtil.storeStatistcisInfo(moName, model);
			}

			// Has its own try block, so a failure in the disk row update is logged with its own
			// message, and the statistics already stored above are kept.
			try
			{
				SANDiskUtil.updateDiskDrives(isilonDO, modelId, deviceId, diskList);
				// diskCount always equals diskList.size(), since both grow together once per disk.
				SANDBUtil.updateRaidDriveCount(isilonDO, deviceId, diskCount);
			}
			catch (Exception e)
			{
				out.throwing(e);
				out.warning((new StringBuilder())
						.append("[EMCIsilonStatusPollingHelperImpl updateDiskStatus] Exception while updating Disk drive info in SANDiskUtil... deviceId : ")
						.append(deviceId).append(", moName : ").append(moName).append(", Error : ")
						.append(e.getMessage()).toString());
			}
		}
		catch (Exception e)
		{
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl updateDiskStatus] Exception while updating Disk status... deviceId : ")
					.append(deviceId).append(", moName : ").append(moName).append(", Error : ").append(e.getMessage())
					.toString());
			out.throwing(e);
		}
	}

	/**
	 * Stores each CLI battery's status text under its BATTERY_NAME, using a fresh model per
	 * battery. A null list throws at size() and is only logged.
	 */
	@Override
	public void updateBatteryStatus()
	{
		ComponentModel component = null;
		try
		{
			String batteryStatus = null;
			List<ComponentModel> batteryInfoComponentList = cliDC.getBatteryInfo(deviceId);
			for (int i = 0; i < batteryInfoComponentList.size(); i++)
			{
				component = batteryInfoComponentList.get(i);
				Map<String, Object> batteryInfoMap = component.getPropertyMap();
				String batteryName = (String) batteryInfoMap.get("BATTERY_NAME");
				// Used when the status property is absent, so a battery is still recorded.
				batteryStatus = "Not Available";
				if (batteryInfoMap.get("EMCIsilon_BATTERY_STATUS") != null)
				{
					// Keep only the first word of the reported status
					batteryStatus = ((String) batteryInfoMap.get("EMCIsilon_BATTERY_STATUS")).trim();
					// For example, "Good (charged)" becomes "Good". Text with no space is kept
					// whole.
					if (batteryStatus.indexOf(" ") != -1)
						batteryStatus = batteryStatus.trim().substring(0, batteryStatus.indexOf(" "));
				}
				StatisticsModel model = new StatisticsModel("EMCIsilon_BATTERY_STATUS", null, new HashMap(), null);
				out.info((new StringBuilder())
						.append("EMCIsilonStatusPollingHelperImpl.updateBatteryStatus] deviceId : ")
						.append(deviceId).append(", Key for the string data ::")
						.append("BATTERY_STATUS").toString());
				getSeverityForBatteryStatus(batteryStatus);
				model.getStringValueMap().put(batteryName, batteryStatus);
				out.info((new StringBuilder())
						.append("[EMCIsilonStatusPollingHelperImpl.updateBatteryStatus] deviceId : ")
						.append(deviceId).append(", Stats name :").append(model.getStatisticsName())
						.append(" || Value Map :").append(model.getStringValueMap()).toString());
				statisticsUtil.storeStatistcisInfo(moName, model);
			}

		}
		catch (Exception e)
		{
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl updateBatteryStatus] Exception while updating Cluster battery status... deviceId : ")
					.append(deviceId).append(", component : ").append(component).append(", Error : ")
					.append(e.getMessage()).toString());
			out.throwing(e);
		}
	}

	/**
	 * Stores each CLI job's status text under its NAME. The computed severity appears only in the
	 * log line.
	 */
	@Override
	public void updateJobStatus()
	{
		ComponentModel component = null;
		try
		{
			String jobStatus = null;
			List<ComponentModel> jobInfoComponentList = cliDC.getJobsInfo(deviceId);
			// Returns quietly when the CLI reports no jobs, without logging.
			if (jobInfoComponentList == null || jobInfoComponentList.size() <= 0)
				return;
			for (int i = 0; i < jobInfoComponentList.size(); i++)
			{
				component = jobInfoComponentList.get(i);
				Map<String, Object> jobInfoMap = component.getPropertyMap();
				String jobName = (String) jobInfoMap.get("NAME");
				jobStatus = (String) jobInfoMap.get("EMCIsilon_JOB_STATUS");
				StatisticsModel model = new StatisticsModel("EMCIsilon_JOB_STATUS", null, new HashMap(), null);
				String severity = getSeverityForJobStatus(jobStatus);
				out.info((new StringBuilder())
						.append("EMCIsilonStatusPollingHelperImpl.updateJobStatus] deviceId : ").append(deviceId)
						.append(", Key for the string data ::").append("JOB_STATUS").append(" , jobStatus : ")
						.append(jobStatus).append(" , severity : ").append(severity).toString());
				model.getStringValueMap().put(jobName, jobStatus);
				out.info((new StringBuilder())
						.append("[EMCIsilonStatusPollingHelperImpl.updateJobStatus] deviceId : ").append(deviceId)
						.append(", Stats name :").append(model.getStatisticsName()).append(" || Value Map :")
						.append(model.getStringValueMap()).toString());
				statisticsUtil.storeStatistcisInfo(moName, model);
			}

		}
		catch (Exception e)
		{
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl.updateJobStatus] Exception while updating Cluster Job status... deviceId : ")
					.append(deviceId).append(", component : ").append(component).append(", Error : ")
					.append(e.getMessage()).toString());
			out.throwing(e);
		}
	}

	/**
	 * Stores each CLI service's status under its DESCRIPTION property, which serves as the
	 * instance key. A null list throws at size() and is only logged.
	 */
	@Override
	public void updateServiceStatus()
	{
		ComponentModel component = null;
		StatisticsModel model = null;
		try
		{
			String status = null;
			List<ComponentModel> serviceInfoComponentList = cliDC.getServicesInfo(deviceId);
			for (int i = 0; i < serviceInfoComponentList.size(); i++)
			{
				component = serviceInfoComponentList.get(i);
				Map<String, Object> serviceInfoMap = component.getPropertyMap();
				String serviceName = (String) serviceInfoMap.get("DESCRIPTION");
				status = (String) serviceInfoMap.get("EMCIsilon_SERVICE_STATUS");
				model = new StatisticsModel("EMCIsilon_SERVICE_STATUS", null, new HashMap(), null);
				String severity = getSeverityForServiceStatus(status);
				out.info((new StringBuilder())
						.append("EMCIsilonStatusPollingHelperImpl.updateServiceStatus] deviceId : ")
						.append(deviceId).append(", Key for the string data ::").append("SERVICE_STATUS")
						.append(" , status : ").append(status).append(" , severity : ").append(severity).toString());
				model.getStringValueMap().put(serviceName, status);
				out.info((new StringBuilder())
						.append("[EMCIsilonStatusPollingHelperImpl.updateServiceStatus] deviceId : ")
						.append(deviceId).append(", Stats name :").append(model.getStatisticsName())
						.append(" || Value Map :").append(model.getStringValueMap()).toString());
				statisticsUtil.storeStatistcisInfo(moName, model);
			}

		}
		catch (Exception e)
		{
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl.updateServiceStatus] Exception while updating EMCIsilon Service status... deviceId : ")
					.append(deviceId).append(", component : ").append(component).append(", Error : ")
					.append(e.getMessage()).toString());
			out.throwing(e);
		}
	}

	/**
	 * Returns "5" for null or any text containing "ok". Otherwise it returns "1" when the text
	 * contains a "d" anywhere, so "invalid" also gives "1", and "4" for the rest, such as "attn".
	 */
	@Override
	public String getSeverityForClusterHealth(String healthValue)
	{
		String severity = "5";
		if (healthValue != null)
		{
			healthValue = healthValue.trim();
			if (healthValue.toLowerCase().indexOf("ok") != -1)
				severity = "5";
			else if (healthValue.toLowerCase().indexOf("d") != -1 || healthValue.toLowerCase().indexOf("down") != -1)
				severity = "1";
			else
				severity = "4";
		}
		return severity;
	}

	/**
	 * Returns "5" for null or text containing "ok". It returns "1" for exactly "d" or text
	 * containing "down", and "4" otherwise; "Smartfailed", for example, gives "4".
	 */
	@Override
	public String getSeverityForNodeHealth(String healthValue)
	{
		String severity = "5";
		if (healthValue != null)
		{
			healthValue = healthValue.trim();
			if (healthValue.toLowerCase().indexOf("ok") != -1)
				severity = "5";
			else if (healthValue.equalsIgnoreCase("d") || healthValue.toLowerCase().indexOf("down") != -1)
				severity = "1";
			else
				severity = "4";
		}
		return severity;
	}

	/**
	 * Returns "5" for null or text containing "ok" or "healthy", and "1" for anything else,
	 * including "Not Available".
	 */
	@Override
	public String getSeverityForDisk(String healthValue)
	{
		String severity = "5";
		if (healthValue != null)
		{
			healthValue = healthValue.trim();
			if (healthValue.toLowerCase().indexOf("ok") != -1 || healthValue.toLowerCase().indexOf("healthy") != -1)
				severity = "5";
			else
				severity = "1";
		}
		return severity;
	}

	/**
	 * Returns "5" for null or text containing "good", and "1" otherwise, so "Not Available" gives
	 * "1".
	 */
	@Override
	public String getSeverityForBatteryStatus(String healthValue)
	{
		String severity = "5";
		if (healthValue != null)
		{
			healthValue = healthValue.trim();
			if (healthValue.toLowerCase().indexOf("good") != -1)
				severity = "5";
			else
				severity = "1";
		}
		return severity;
	}

	/**
	 * Returns "5" for null or text containing "true", "1" for text containing "false", and "4" for
	 * any other text.
	 */
	@Override
	public String getSeverityForJobStatus(String healthValue)
	{
		String severity = "5";
		if (healthValue != null)
		{
			healthValue = healthValue.trim();
			if (healthValue.toLowerCase().indexOf("true") != -1)
				severity = "5";
			else if (healthValue.toLowerCase().indexOf("false") != -1)
				severity = "1";
			else
				severity = "4";
		}
		return severity;
	}

	/**
	 * Returns "5" for null or text containing "enabled", "1" for text containing "disabled", and
	 * "4" otherwise. "disabled" does not contain "enabled", so the order of checks is harmless.
	 */
	@Override
	public String getSeverityForServiceStatus(String healthValue)
	{
		String severity = "5";
		if (healthValue != null)
		{
			healthValue = healthValue.trim();
			if (healthValue.toLowerCase().indexOf("enabled") != -1)
				severity = "5";
			else if (healthValue.toLowerCase().indexOf("disabled") != -1)
				severity = "1";
			else
				severity = "4";
		}
		return severity;
	}

	/**
	 * Stores each SNMP chassis unit's LED flag as display text, keyed by CHASSIS_NUMBER. A null or
	 * empty list returns without logging.
	 */
	@Override
	public void updateChassisStatus()
	{
		ComponentModel component = null;
		try
		{
			String healthStatus = null;
			List<ComponentModel> chassisInfoComponentList = snmpDC.fetchChassisInfo(deviceId.longValue());
			if (chassisInfoComponentList == null || chassisInfoComponentList.size() == 0)
				return;
			for (int i = 0; i < chassisInfoComponentList.size(); i++)
			{
				component = chassisInfoComponentList.get(i);
				Map<String, Object> chassisInfoMap = component.getPropertyMap();
				String chassisNo = (String) chassisInfoMap.get("CHASSIS_NUMBER");
				StatisticsModel model = null;
				model = new StatisticsModel("EMCIsilon_UNIT_LED_ON", null, new HashMap(), null);
				out.info((new StringBuilder())
						.append("EMCIsilonStatusPollingHelperImpl.updateChassisStatus] deviceId : ")
						.append(deviceId).append(", Key for the string data ::").append("UNIT_LED_ON")
						.toString());
				// Maps "1" to Yes, "0" to No, and "-1" or other numbers to Not Available.
				// Non-numeric text throws and ends the loop.
				healthStatus = getChassisStatus((String) chassisInfoMap.get("EMCIsilon_UNIT_LED_ON"));
				getSeverityForChassisStatus(healthStatus);
				model.getStringValueMap().put(chassisNo, healthStatus);
				out.info((new StringBuilder())
						.append("[EMCIsilonStatusPollingHelperImpl.updateChassisStatus] deviceId : ")
						.append(deviceId).append(", Stats name :").append(model.getStatisticsName())
						.append(" || Value Map :").append(model.getStringValueMap()).toString());
				statisticsUtil.storeStatistcisInfo(moName, model);
			}

		}
		catch (Exception e)
		{
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl.updateChassisStatus] Exception while updating EMCIsilon Chassis status... deviceId : ")
					.append(deviceId).append(", component : ").append(component).append(", Error : ")
					.append(e.getMessage()).toString());
			out.throwing(e);
		}
	}

	/**
	 * Returns "5" for null or text containing "yes", and "1" for text containing "no". Because
	 * "Not Available" contains "no", it also gives "1". Text with neither word keeps the default
	 * "5".
	 */
	@Override
	public String getSeverityForChassisStatus(String healthValue)
	{
		String severity = "5";
		if (healthValue != null)
		{
			healthValue = healthValue.trim();
			if (healthValue.toLowerCase().indexOf("yes") != -1)
				severity = "5";
			else if (healthValue.toLowerCase().indexOf("no") != -1)
				severity = "1";
		}
		return severity;
	}

	/**
	 * Stores one fan-speed value per SNMP fan, keyed by NAME. A missing or empty list is logged at
	 * info level and produces no store calls.
	 */
	@Override
	public void updateFanSpeed()
	{
		String fanName = null;
		StatisticsModel statisticsModel = null;
		try
		{
			List<ComponentModel> fanInstanceList = snmpDC.fetchFanInfo(deviceId.longValue());
			if (fanInstanceList == null || fanInstanceList.size() < 1)
			{
				out.info((new StringBuilder()).append("Data not Available for FanSpeed...deviceId : ").append(deviceId)
						.toString());
				return;
			}
			for (Iterator<ComponentModel> iterator = fanInstanceList.iterator(); iterator.hasNext();)
			{
				ComponentModel componentModel = iterator.next();
				fanName = (String) componentModel.getPropertyMap().get("NAME");
				statisticsModel = null;
				// A new model per fan means each store call holds a single fan's speed.
				statisticsModel = new StatisticsModel("EMCIsilon_Fan_Speed", new HashMap(), null, null);
				statisticsModel.getInstanceValueMap().put(fanName,
						SANUtil.convertToBigInt(String.valueOf(componentModel.getPropertyMap().get("EMCIsilon_Fan_Speed"))));
				statisticsUtil.storeStatistcisInfo(moName, statisticsModel);
			}

		}
		catch (Exception e)
		{
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl updateFanSpeed] Exception while storing EMCIsilon Fan_Speed... deviceId : ")
					.append(deviceId).append(", fanName : ").append(fanName).append(", statisticsModel : ")
					.append(statisticsModel).append(", Error : ").append(e.getMessage()).toString());
			out.throwing(e);
		}
	}

	/**
	 * Stores one reading per SNMP power sensor, keyed by NAME. An empty or null list is logged at
	 * info level and produces no store calls.
	 */
	@Override
	public void updatePowerSensorValue()
	{
		String powerSensorName = null;
		StatisticsModel statisticsModel = null;
		try
		{
			List<ComponentModel> powerSensorInstanceList = snmpDC.fetchPowerSensorInfo(deviceId.longValue());
			if (powerSensorInstanceList == null || powerSensorInstanceList.size() < 1)
			{
				out.info((new StringBuilder()).append("Data not Available for powerSensor...deviceId : ").append(deviceId)
						.toString());
				return;
			}
			for (Iterator<ComponentModel> iterator = powerSensorInstanceList.iterator(); iterator.hasNext();)
			{
				ComponentModel componentModel = iterator.next();
				powerSensorName = (String) componentModel.getPropertyMap().get("NAME");
				statisticsModel = null;
				statisticsModel = new StatisticsModel("EMCIsilon_PowerSensor_Value", new HashMap(), null, null);
				statisticsModel.getInstanceValueMap().put(
						powerSensorName,
						SANUtil.convertToBigInt(String.valueOf(componentModel.getPropertyMap().get(
								"EMCIsilon_PowerSensor_Value"))));
				statisticsUtil.storeStatistcisInfo(moName, statisticsModel);
			}

		}
		catch (Exception e)
		{
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl updatePowerSensorValue] Exception while storing EMCIsilon PowerSensor_Value... deviceId : ")
					.append(deviceId).append(", powerSensorName : ").append(powerSensorName)
					.append(", statisticsModel : ").append(statisticsModel).append(", Error : ")
					.append(e.getMessage()).toString());
			out.throwing(e);
		}
	}

	/**
	 * Stores one reading per SNMP temperature sensor, keyed by NAME. An empty or null list is
	 * logged at info level and produces no store calls.
	 */
	@Override
	public void updateTemperatureSensorValue()
	{
		String tempSensorName = null;
		StatisticsModel statisticsModel = null;
		try
		{
			List<ComponentModel> temperatureSensorInstanceList = snmpDC.fetchTemparatureSensorInfo(deviceId
					.longValue());
			if (temperatureSensorInstanceList == null || temperatureSensorInstanceList.size() < 1)
			{
				out.info((new StringBuilder()).append("Data not Available for temperatureSensor...deviceId : ")
						.append(deviceId).toString());
				return;
			}
			for (Iterator<ComponentModel> iterator = temperatureSensorInstanceList.iterator(); iterator.hasNext();)
			{
				ComponentModel componentModel = iterator.next();
				tempSensorName = (String) componentModel.getPropertyMap().get("NAME");
				statisticsModel = null;
				statisticsModel = new StatisticsModel("EMCIsilon_TemperatureSensor_Value", new HashMap(), null, null);
				statisticsModel.getInstanceValueMap().put(
						tempSensorName,
						SANUtil.convertToBigInt(String.valueOf(componentModel.getPropertyMap().get(
								"EMCIsilon_TemperatureSensor_Value"))));
				statisticsUtil.storeStatistcisInfo(moName, statisticsModel);
			}

		}
		catch (Exception e)
		{
			out.warning((new StringBuilder())
					.append("[EMCIsilonStatusPollingHelperImpl updateTemperatureSensorValue] Exception while storing EMCIsilon TemperatureSensor_Value... deviceId : ")
					.append(deviceId).append(", tempSensorName : ").append(tempSensorName)
					.append(", statisticsModel : ").append(statisticsModel).append(", Error : ")
					.append(e.getMessage()).toString());
			out.throwing(e);
		}
	}

	/**
	 * Turns the unit LED flag into display text. "-1" is tested as text before parsing, so it
	 * never reaches parseInt. Non-numeric or padded text such as " 1" throws a
	 * NumberFormatException to the caller.
	 */
	public static final String getChassisStatus(String status)
	{
		String displayStatus = "Not Available";
		if (status != null)
		{
			if (status.equals("-1"))
				displayStatus = "Not Available";
			else if (Integer.parseInt(status) == 1)
				displayStatus = "Yes";
			else if (Integer.parseInt(status) == 0)
				displayStatus = "No";
			else
				displayStatus = "Not Available";
		}
		else
		{
			displayStatus = "Not Available";
		}
		return displayStatus;
	}

	/**
	 * Turns the numeric health code into text: "2" gives "down" and "7" gives "unknown". Null
	 * gives "unknown", and non-numeric text throws a NumberFormatException to the caller.
	 */
	public static final String getClusterHealthStatus(String status)
	{
		String displayStatus = "unknown";
		if (status != null)
			if (Integer.parseInt(status) == 0)
				displayStatus = "ok";
			else if (Integer.parseInt(status) == 1)
				displayStatus = "attn";
			else if (Integer.parseInt(status) == 2)
				displayStatus = "down";
			else if (Integer.parseInt(status) == 3)
				displayStatus = "invalid";
			else
				displayStatus = "unknown";
		return displayStatus;
	}

	/**
	 * Accepts either a one-letter code or words, checked in a fixed order: "Ok", then A or attn, D
	 * or down, S or smartfailed, R or read. The first match wins, so "read down" gives "Down".
	 * Null gives "Not Available" and unmatched text gives "Unknown".
	 */
	public static final String getNodeHealthStatus(String status)
	{
		String displayStatus = "Not Available";
		if (status != null)
			if (status.equalsIgnoreCase("Ok"))
				displayStatus = "Ok";
			else if (status.equalsIgnoreCase("A") || status.toLowerCase().indexOf("attn") != -1)
				displayStatus = "Attention";
			else if (status.equalsIgnoreCase("D") || status.toLowerCase().indexOf("down") != -1)
				displayStatus = "Down";
			else if (status.equalsIgnoreCase("S") || status.toLowerCase().indexOf("smartfailed") != -1)
				displayStatus = "Smartfailed";
			else if (status.equalsIgnoreCase("R") || status.toLowerCase().indexOf("read") != -1)
				displayStatus = "Read-Only";
			else
				displayStatus = "Unknown";
		return displayStatus;
	}

	/**
	 * Collapses every status except Healthy or Ok (any case) to "Down", so intermediate states are
	 * reported as down. Null gives "Not Available".
	 */
	public static final String getDiskStatus(String status)
	{
		String displayStatus = "Not Available";
		if (status != null)
			if (status.equalsIgnoreCase("Healthy") || status.equalsIgnoreCase("Ok"))
				displayStatus = "Ok";
			else
				displayStatus = "Down";
		return displayStatus;
	}

}
