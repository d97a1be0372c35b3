package com.me.opstor.datacollector;

import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.constants.PureStorageConstants;
import com.me.opstor.engine.cli.parser.CLIParser;
import com.me.opstor.engine.cli.ssh.CLIHelper;
import com.me.opstor.utils.PureStorageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PureStorageSSHDataCollector
{
	private static SANLogger out = new SANLogger(PureStorageSSHDataCollector.class.getName());

	private CLIHelper sshConnector;

	private CLIParser parser;

	private String arrayMOName = null;

	/**
	 * Builds one PureStorageHost component per host by joining two CLI outputs. The space listing
	 * decides which hosts exist, and the plain listing only adds connection details. If the space
	 * output is missing or fails to parse, the result is empty even when the plain listing has
	 * hosts. A parse failure is logged and treated like missing output, while failures from
	 * sshConnector.getResponse propagate.
	 */
	private Map<String, ComponentModel> fetchHost() throws Exception
	{
		List<String> cmds = new ArrayList<>();
		cmds.add("purehost list --space --csv");
		cmds.add("purehost list --csv");

		out.info("[ PureStorageSSHDataCollector - fetchHost ] Command List = " + cmds);

		// Both commands go through one call, and each response is looked up by the exact command
		// string. The strings in cmds and in the get calls below must stay identical.
		Map<String, String> hostListResp = sshConnector.getResponse(cmds);

		String hostSpaceRawOutput = hostListResp.get("purehost list --space --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Space RAW Output = " + hostSpaceRawOutput);

		Map<String, Object> hostSpaceFormattedOutput = null;

		if (hostSpaceRawOutput != null)
		{
			Properties parserRule = new Properties();
			parserRule.put("command", "purehost list --space --csv");
			parserRule.put("format", "csv");
			parserRule.put("header1", "false");
			parserRule.put("header2", "true");
			parserRule.put("header2List", PureStorageConstants.HOST_SPACE_LIST_HEADERS);
			// Rows are keyed by the first header column, so hostName below is that column's value.
			// The second command is keyed the same way, which lets the two outputs be joined by
			// host name.
			parserRule.put("keyColumn", PureStorageConstants.HOST_SPACE_LIST_HEADERS[0]);

			try
			{
				hostSpaceFormattedOutput = parser.parseCLIResponse(new StringBuffer(hostSpaceRawOutput), parserRule);
			}
			catch (Exception e)
			{
				out.warning("[ PureStorageSSHDataCollector - fetchHost ] Exception while parsing the output for commands = purehost list --space --csv. Message = " + e.getMessage());
				out.throwing(e);
			}
		}
		else
		{
			out.info("[ PureStorageSSHDataCollector - fetchHost ] Output for command - purehost list --space --csv is null");
		}

		out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Space Formatted Output = " + hostSpaceFormattedOutput);

		String hostRawOutput = hostListResp.get("purehost list --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHost ] Host RAW Output = " + hostRawOutput);

		Map<String, Object> hostFormattedOutput = null;

		if (hostRawOutput != null)
		{
			Properties parserRule = new Properties();
			parserRule.put("command", "purehost list --csv");
			parserRule.put("format", "csv");
			parserRule.put("header1", "false");
			parserRule.put("header2", "true");
			parserRule.put("header2List", PureStorageConstants.HOST_LIST_HEADERS);
			parserRule.put("keyColumn", PureStorageConstants.HOST_LIST_HEADERS[0]);

			try
			{
				hostFormattedOutput = parser.parseCLIResponse(new StringBuffer(hostRawOutput), parserRule);
			}
			catch (Exception e)
			{
				out.warning("[ PureStorageSSHDataCollector - fetchHost ] Exception while parsing the output for commands = purehost list --csv. Message = " + e.getMessage());
				out.throwing(e);
			}
		}
		else
		{
			out.info("[ PureStorageSSHDataCollector - fetchHost ] Output for command - purehost list --csv is null");
		}

		out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Formatted Output = " + hostFormattedOutput);

		Map<String, ComponentModel> componentMap = new HashMap<>();
		if (hostSpaceFormattedOutput != null)
		{
			Iterator iterator = hostSpaceFormattedOutput.keySet().iterator();

			while (iterator.hasNext())
			{
				ManagedObjectComponent component = new ManagedObjectComponent();
				component.setComponentName("PureStorageHost");

				String hostName = (String) iterator.next();
				out.info("[ PureStorageSSHDataCollector - fetchHost ] Name = " + hostName);

				StringBuffer hostMOName = new StringBuffer("PureStorageHost_").append(hostName);
				HashMap hostSpaceMap = (HashMap) hostSpaceFormattedOutput.get(hostName);

				Map<String, Object> hostProps = component.getPropertyMap();

				// Size
				String size = (String) hostSpaceMap.get(PureStorageConstants.HOST_SPACE_LIST_HEADERS[1]);
				out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Size = " + size);
				String formattedSize = null;

				try
				{
					formattedSize = PureStorageUtil.convertCapacityToGB(size);
				}
				catch (Exception e)
				{
					out.warning("[ PureStorageSSHDataCollector - fetchHost ] Exception while formatting the Size = " + size + ". Message = " + e.getMessage());
				}

				out.info("[ PureStorageSSHDataCollector - fetchHost ] Formatted Size = " + formattedSize);

				// Host Thin Provisioning
				String hostThinProvisioning = (String) hostSpaceMap.get(PureStorageConstants.HOST_SPACE_LIST_HEADERS[2]);
				out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Thin Provisioning = " + hostThinProvisioning);
				String formattedHostThinProvisioning = null;

				try
				{
					formattedHostThinProvisioning = PureStorageUtil.convertDecimalToPercentage(hostThinProvisioning);
				}
				catch (Exception e)
				{
					out.warning("[ PureStorageSSHDataCollector - fetchHost ] Exception while formatting the Thin Provisioning = " + hostThinProvisioning + ". Message = " + e.getMessage());
				}

				out.info("[ PureStorageSSHDataCollector - fetchHost ] Formatted Host Thin Provisioning = " + formattedHostThinProvisioning);

				// Host Data Reduction
				String hostDataReduction = (String) hostSpaceMap.get(PureStorageConstants.HOST_SPACE_LIST_HEADERS[3]);
				out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Data Reduction = " + hostDataReduction);
				String formattedHostDataReduction = null;

				try
				{
					formattedHostDataReduction = PureStorageUtil.convertRatioToDecimal(hostDataReduction);
				}
				catch (Exception e)
				{
					out.warning("[ PureStorageSSHDataCollector - fetchHost ] Exception while formatting the Data Reduction Ratio = " + hostDataReduction + ". Message = " + e.getMessage());
				}

				out.info("[ PureStorageSSHDataCollector - fetchHost ] Formatted Host Data Reduction = " + formattedHostDataReduction);

				// Host Total Reduction
				String hostTotalReduction = (String) hostSpaceMap.get(PureStorageConstants.HOST_SPACE_LIST_HEADERS[4]);
				out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Total Reduction = " + hostTotalReduction);
				String formattedHostTotalReduction = null;

				try
				{
					formattedHostTotalReduction = PureStorageUtil.convertRatioToDecimal(hostTotalReduction);
				}
				catch (Exception e)
				{
					out.warning("[ PureStorageSSHDataCollector - fetchHost ] Exception while formatting Total Reduction = " + hostTotalReduction + ". Message = " + e.getMessage());
					out.throwing(e);
				}

				out.info("[ PureStorageSSHDataCollector - fetchHost ] Formatted Host Total Reduction = " + formattedHostTotalReduction);

				// Host Volumes
				String hostVolumes = (String) hostSpaceMap.get(PureStorageConstants.HOST_SPACE_LIST_HEADERS[5]);
				out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Volumes = " + hostVolumes);
				String formattedHostVolumes = null;

				try
				{
					formattedHostVolumes = PureStorageUtil.convertCapacityToGB(hostVolumes);
				}
				catch (Exception e)
				{
					out.warning("[ PureStorageSSHDataCollector - fetchHost ] Exception while formatting Host Volumes = " + hostVolumes + ". Message = " + e.getMessage());
					out.throwing(e);
				}

				out.info("[ PureStorageSSHDataCollector - fetchHost ] Formatted Host Volumes = " + formattedHostVolumes);

				// Host Snapshots
				String hostSnapshots = (String) hostSpaceMap.get(PureStorageConstants.HOST_SPACE_LIST_HEADERS[6]);
				out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Snapshots = " + hostSnapshots);
				String formattedHostSnapshots = null;

				try
				{
					formattedHostSnapshots = PureStorageUtil.convertCapacityToGB(hostSnapshots);
				}
				catch (Exception e)
				{
					out.warning("[ PureStorageSSHDataCollector - fetchHost ] Exception while formatting Host Snapshots = " + hostSnapshots + ". Message = " + e.getMessage());
					out.throwing(e);
				}

				out.info("[ PureStorageSSHDataCollector - fetchHost ] Formatted Host Snapshots = " + formattedHostSnapshots);

				// Host Total
				String hostTotal = (String) hostSpaceMap.get(PureStorageConstants.HOST_SPACE_LIST_HEADERS[7]);
				out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Total = " + hostTotal);
				String formattedHostTotal = null;

				try
				{
					formattedHostTotal = PureStorageUtil.convertCapacityToGB(hostTotal);
				}
				catch (Exception e)
				{
					out.warning("[ PureStorageSSHDataCollector - fetchHost ] Exception while formatting Host Total = " + hostTotal + ". Message = " + e.getMessage());
					out.throwing(e);
				}

				out.info("[ PureStorageSSHDataCollector - fetchHost ] Formatted Host Snapshots = " + formattedHostSnapshots);

				hostProps.put(PureStorageConstants.HOST_PROPS[0], hostName);

				if (formattedSize != null)
				{
					hostProps.put(PureStorageConstants.HOST_PROPS[1], formattedSize);
				}
				else
				{
					out.info("[ PureStorageSSHDataCollector - fetchHost ] " + PureStorageConstants.HOST_PROPS[1] + " is null");
				}

				if (formattedHostThinProvisioning != null)
				{
					hostProps.put(PureStorageConstants.HOST_PROPS[2], formattedHostThinProvisioning);
				}
				else
				{
					out.info("[ PureStorageSSHDataCollector - fetchHost ] " + PureStorageConstants.HOST_PROPS[2] + " is null");
				}

				if (formattedHostDataReduction != null)
				{
					hostProps.put(PureStorageConstants.HOST_PROPS[3], formattedHostDataReduction);
				}
				else
				{
					out.info("[ PureStorageSSHDataCollector - fetchHost ] " + PureStorageConstants.HOST_PROPS[3] + " is null");
				}

				if (formattedHostTotalReduction != null)
				{
					hostProps.put(PureStorageConstants.HOST_PROPS[4], formattedHostTotalReduction);
				}
				else
				{
					out.info("[ PureStorageSSHDataCollector - fetchHost ] " + PureStorageConstants.HOST_PROPS[4] + " is null");
				}

				if (formattedHostVolumes != null)
				{
					hostProps.put(PureStorageConstants.HOST_PROPS[5], formattedHostVolumes);
				}
				else
				{
					out.info("[ PureStorageSSHDataCollector - fetchHost ] " + PureStorageConstants.HOST_PROPS[5] + " is null");
				}

				if (formattedHostSnapshots != null)
				{
					hostProps.put(PureStorageConstants.HOST_PROPS[6], formattedHostSnapshots);
				}
				else
				{
					out.info("[ PureStorageSSHDataCollector - fetchHost ] " + PureStorageConstants.HOST_PROPS[6] + " is null");
				}

				if (formattedHostTotal != null)
				{
					hostProps.put(PureStorageConstants.HOST_PROPS[7], formattedHostTotal);
				}
				else
				{
					out.info("[ PureStorageSSHDataCollector - fetchHost ] " + PureStorageConstants.HOST_PROPS[7] + " is null");
				}

				// This is a linear scan with a case-insensitive match instead of a direct get, so
				// the two outputs may differ in the case of a host name. If more than one row
				// matches, the last match wins, because each match overwrites the same properties.
				if (hostFormattedOutput != null)
				{
					Iterator iterator1 = hostFormattedOutput.keySet().iterator();

					while (iterator1.hasNext())
					{
						String rowKey = (String) iterator1.next();
						out.info("[ PureStorageSSHDataCollector - fetchHost ] Row Key = " + rowKey);

						if (!hostName.equalsIgnoreCase(rowKey))
						{
							continue;
						}

						HashMap hostMap = null;

						try
						{
							hostMap = (HashMap) hostFormattedOutput.get(rowKey);
						}
						catch (Exception e)
						{
							out.warning("[ PureStorageSSHDataCollector - fetchHost ] Exception while fetching the Host Connection Details for Key = " + rowKey);
						}

						if (hostMap != null)
						{
							String hostWWN = (String) hostMap.get(PureStorageConstants.HOST_LIST_HEADERS[1]);
							out.info("[ PureStorageSSHDataCollector - fetchHost ] Host WWN = " + hostWWN);
							String hostIQN = (String) hostMap.get(PureStorageConstants.HOST_LIST_HEADERS[2]);
							out.info("[ PureStorageSSHDataCollector - fetchHost ] Host IQN = " + hostIQN);
							String hostGroup = (String) hostMap.get(PureStorageConstants.HOST_LIST_HEADERS[3]);
							out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Group = " + hostGroup);

							// If the host has no group, append adds the text "null", giving
							// "PureStorageHostGroup_null" as the parent name. The group property
							// itself is stored as null.
							StringBuffer parentHostGroup = new StringBuffer("PureStorageHostGroup_");

							try
							{
								parentHostGroup.append(hostGroup);
							}
							catch (Exception e)
							{
								out.warning("[ PureStorageSSHDataCollector - fetchHost ] Exception while fetching the Parent Host Group Name. Message = " + e.getMessage());
								out.throwing(e);
							}

							hostProps.put(PureStorageConstants.HOST_PROPS[8], hostGroup);
							hostProps.put(PureStorageConstants.HOST_PROPS[9], hostWWN);
							hostProps.put(PureStorageConstants.HOST_PROPS[10], hostIQN);
							// The MO name, connection details and PARENT_NAME are set only when a
							// matching row exists in the plain listing. Without a match, the host
							// is still stored without them.
							hostProps.put(PureStorageConstants.HOST_PROPS[11], hostMOName.toString());
							hostProps.put("PARENT_NAME", parentHostGroup.toString());
						}
						else
						{
							out.warning("[ PureStorageSSHDataCollector - fetchHost ] Host Connection Details is null for the Key = " + rowKey);
						}
					}
				}
				else
				{
					out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Formatted Output is null");
				}

				// Add only when there is a value for Size/Host Total/Host Volume
				if (formattedHostTotal == null && formattedHostVolumes == null && formattedSize == null)
				{
					out.warning("[ PureStorageSSHDataCollector - fetchHost ] Size, Total, Volumes all are null. Hence excluding this Host");
				}
				else
				{
					// The map key is "PureStorageHost_" plus the host name. Names that differ only
					// in case give different keys.
					componentMap.put(hostMOName.toString(), component);
				}
			}
		}
		else
		{
			out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Map is null from Host List Command");
		}

		out.info("[ PureStorageSSHDataCollector - fetchHost ] Component Map = " + componentMap);

		return componentMap;
	}

	/**
	 * Builds one PureStorageLUNHostMap component per row of "purehost list --all --csv", keyed by
	 * its managed-object name. If the command yields no output or the parse fails, the result is
	 * an empty map; SSH failures propagate to the caller.
	 */
	private Map<String, ComponentModel> fetchHostLUNMapping() throws Exception
	{
		List<String> cmds = new ArrayList<>();
		cmds.add("purehost list --all --csv");

		out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Command List = " + cmds);

		Map<String, String> hostLUNMapResp = sshConnector.getResponse(cmds);

		String hostLUNMapRawOutput = hostLUNMapResp.get("purehost list --all --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Host LUN Map RAW Output = " + hostLUNMapRawOutput);

		Map<String, Object> hostLUNMapFormattedOutput = null;

		if (hostLUNMapRawOutput != null)
		{
			// Unlike the fetchHost rules, no keyColumn is set here, so the row keys are whatever
			// the parser assigns by default. Only the column values read below are used for
			// naming.
			Properties parserRule = new Properties();
			parserRule.put("command", "purehost list --all --csv");
			parserRule.put("format", "csv");
			parserRule.put("header1", "false");
			parserRule.put("header2", "true");
			parserRule.put("header2List", PureStorageConstants.HOST_LUN_MAPPING_LIST_HEADERS);

			try
			{
				hostLUNMapFormattedOutput = parser.parseCLIResponse(new StringBuffer(hostLUNMapRawOutput), parserRule);
			}
			catch (Exception e)
			{
				out.warning("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Exception while parsing the output for commands = purehost list --all --csv. Message = " + e.getMessage());
				out.throwing(e);
			}
		}
		else
		{
			out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Output for command - purehost list --all --csv is null");
		}

		out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Host LUN Map Formatted Output = " + hostLUNMapFormattedOutput);

		Map<String, ComponentModel> componentMap = new HashMap<>();

		if (hostLUNMapFormattedOutput != null)
		{
			Iterator iterator = hostLUNMapFormattedOutput.keySet().iterator();

			while (iterator.hasNext())
			{
				ManagedObjectComponent component = new ManagedObjectComponent();
				component.setComponentName("PureStorageLUNHostMap");

				String rowKey = (String) iterator.next();
				out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Row Key = " + rowKey);

				HashMap hostLUNMap = (HashMap) hostLUNMapFormattedOutput.get(rowKey);
				Map<String, Object> hostLUNMapProps = component.getPropertyMap();

				// Host Name
				String hostName = (String) hostLUNMap.get(PureStorageConstants.HOST_LUN_MAPPING_LIST_HEADERS[0]);
				out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Host Name = " + hostName);

				// WWN
				String wwn = (String) hostLUNMap.get(PureStorageConstants.HOST_LUN_MAPPING_LIST_HEADERS[1]);
				out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] WWN = " + wwn);

				// IQN
				String iqn = (String) hostLUNMap.get(PureStorageConstants.HOST_LUN_MAPPING_LIST_HEADERS[2]);
				out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] IQN = " + iqn);

				// Host Group
				String hostGroup = (String) hostLUNMap.get(PureStorageConstants.HOST_LUN_MAPPING_LIST_HEADERS[3]);
				out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Host Group = " + hostGroup);

				// LUN No
				String lunNo = (String) hostLUNMap.get(PureStorageConstants.HOST_LUN_MAPPING_LIST_HEADERS[4]);
				out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] LUN Number = " + lunNo);

				// Volume
				String volume = (String) hostLUNMap.get(PureStorageConstants.HOST_LUN_MAPPING_LIST_HEADERS[5]);
				out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Volume = " + volume);

				// Target Port
				String targetPort = (String) hostLUNMap.get(PureStorageConstants.HOST_LUN_MAPPING_LIST_HEADERS[6]);
				out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Target Port = " + targetPort);

				// String.valueOf keeps a null WWN as the text "null", so the key never fails to
				// build. For example, WWN null, IQN "iqn.x" and LUN "1" give "null_iqn.x_1". Rows
				// that share WWN, IQN and LUN number get the same key, and the later row replaces
				// the earlier one in componentMap.
				StringBuffer uniqueKey = new StringBuffer(String.valueOf(wwn)).append("_").append(iqn).append("_").append(lunNo);
				StringBuffer lunHostMapMOName = new StringBuffer("PureStorageLUNHostMap_").append(uniqueKey);

				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[0], hostName);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[1], wwn);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[2], iqn);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[3], hostGroup);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[4], lunNo);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[5], volume);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[6], targetPort);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[7], uniqueKey.toString());
				// arrayMOName must be set before this method runs; otherwise every mapping is
				// stored with a null parent.
				hostLUNMapProps.put("PARENT_NAME", arrayMOName);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[8], lunHostMapMOName.toString());

				// Add only when there is a value for Host Name/WWN/IQN/Target Port
				if (hostName == null && wwn == null && iqn == null && targetPort == null)
				{
					out.warning("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Host Name, WWN, IQN, Target Port all are null. Hence excluding this LUN Host Map");
				}
				else
				{
					componentMap.put(lunHostMapMOName.toString(), component);
				}
			}
		}
		else
		{
			out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Host LUN Map is null from purehost list --all --csv Command");
		}

		out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Component Map = " + componentMap);

		return componentMap;
	}
}
