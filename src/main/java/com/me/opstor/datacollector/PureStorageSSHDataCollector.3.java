package com.me.opstor.datacollector;

import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.constants.PureStorageConstants;
import com.me.opstor.engine.cli.parser.CLIParser;
import com.me.opstor.engine.cli.ssh.CLIHelper;
import com.me.opstor.utils.SANUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PureStorageSSHDataCollector {

	private static SANLogger out = new SANLogger(
			PureStorageSSHDataCollector.class.getName());

	private CLIHelper sshConnector;

	private CLIParser parser;

	private String arrayMOName = null;

	/**
	 * Builds one component per host group to volume connection from "purehgroup list --connect
	 * --csv". Each row must carry group name, LUN and volume in header positions 0, 1 and 2.
	 */
	private Map<String, ComponentModel> fetchHostGroupVolumes()
			throws Exception {
		List<String> cmds = new ArrayList<String>();
		cmds.add("purehgroup list --connect --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHostGroupVolumes ] Command List = "
				+ cmds);
		// Responses are looked up by the exact command string, so the text added to cmds, the map
		// lookup and the parser "command" rule must all stay identical.
		Map<String, String> hostGroupVolumes = sshConnector.getResponse(cmds);
		String hostGroupVolumesRawOutput = hostGroupVolumes
				.get("purehgroup list --connect --csv");

		out.info("[ PureStorageSSHDataCollector - fetchHostGroupVolumes ] Host Group Volumes RAW Output = "
				+ hostGroupVolumesRawOutput);
		java.util.Map<String, Object> hostGroupVolumesFormattedOutput = null;
		if (hostGroupVolumesRawOutput != null) {
			Properties parserRule = new Properties();
			parserRule.put("command",
					"purehgroup list --connect --csv");
			parserRule.put("format", "csv");
			// The CSV is read with a column header row (header2) and no title line (header1); the
			// parser uses the given header list to name the columns of each row.
			parserRule.put("header1", "false");
			parserRule.put("header2", "true");
			parserRule.put("header2List",
					PureStorageConstants.HOST_GROUP_VOLUME_ASSOCIATION_LIST_HEADERS);
			// A parse failure is logged and swallowed, so the caller gets an empty map rather than
			// an exception; only the SSH call above can throw out of this method.
			try {
				hostGroupVolumesFormattedOutput = parser.parseCLIResponse(
						new StringBuffer(hostGroupVolumesRawOutput),
						parserRule);
			} catch (Exception e) {
				out.warning("[ PureStorageSSHDataCollector - fetchHostGroupVolumes ] Exception while parsing the output for commands = purehgroup list --connect --csv. Message = "
						+ e.getMessage());
				out.throwing(e);

			}
		} else {
			out.info("[ PureStorageSSHDataCollector - fetchHostGroupVolumes ] Output for command - purehgroup list --connect --csv is null");
		}
		out.info("[ PureStorageSSHDataCollector - fetchHostGroupVolumes ] Host Group Volumes Formatted Output = "
				+ hostGroupVolumesFormattedOutput);
		Map<String, ComponentModel> componentMap = new HashMap<String, ComponentModel>();
		if (hostGroupVolumesFormattedOutput != null) {
			Iterator iterator = hostGroupVolumesFormattedOutput.keySet()
					.iterator();
			while (iterator.hasNext()) {
				ManagedObjectComponent component = new ManagedObjectComponent();
				component.setComponentName("PureStorageHostGroupVolume");
				String rowKey = (String) iterator.next();
				out.info("[ PureStorageSSHDataCollector - fetchHostGroupVolumes ] Row Key = "
						+ rowKey);
				// Each parsed value is a HashMap of column header to cell text; the cast fails if
				// the parser returns any other type.
				HashMap hostGroupVolumeMap = (HashMap) hostGroupVolumesFormattedOutput
						.get(rowKey);
				Map<String, Object> hostGroupVolumeProps = component.getPropertyMap();
				String hostGroupName = (String) hostGroupVolumeMap
						.get(PureStorageConstants.HOST_GROUP_VOLUME_ASSOCIATION_LIST_HEADERS[0]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroupVolumes ] Host Group Name = "
						+ hostGroupName);
				String lunNumber = (String) hostGroupVolumeMap
						.get(PureStorageConstants.HOST_GROUP_VOLUME_ASSOCIATION_LIST_HEADERS[1]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroupVolumes ] LUN Number = "
						+ lunNumber);
				String volume = (String) hostGroupVolumeMap
						.get(PureStorageConstants.HOST_GROUP_VOLUME_ASSOCIATION_LIST_HEADERS[2]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroupVolumes ] Volume = "
						+ volume);
				// The key joins group, LUN and volume with "_", e.g. "hg1", "1", "vol1" gives
				// "hg1_1_vol1". A missing field becomes "null" in the key. Names that themselves
				// contain "_" can make two different rows produce the same key, and the later row
				// replaces the earlier one.
				StringBuffer uniqueKey = new StringBuffer(hostGroupName)
						.append("_").append(lunNumber).append("_")
						.append(volume);
				hostGroupVolumeProps.put("UNIQUE_KEY", uniqueKey.toString());
				hostGroupVolumeProps.put(
						PureStorageConstants.HOST_GROUP_PROPS[0],
						hostGroupName);
				hostGroupVolumeProps.put(
						PureStorageConstants.HOST_LUN_MAPPING_PROPS[4],
						lunNumber);
				hostGroupVolumeProps.put(
						PureStorageConstants.HOST_LUN_MAPPING_PROPS[5],
						volume);
				componentMap.put(uniqueKey.toString(), component);
			}
		} else {
			out.info("[ PureStorageSSHDataCollector - fetchHostGroupVolumes ] Host Group Volume list is null from purehgroup list --connect --csv Command");
		}
		out.info("[ PureStorageSSHDataCollector - fetchHostGroupVolumes ] Component Map = "
				+ componentMap);
		return componentMap;
	}

	/**
	 * Builds one component per host in each host group from "purehgroup list --csv", using header
	 * 0 for the group name and header 1 for the "/" separated member list.
	 */
	private Map<String, ComponentModel> fetchHostGroupHosts() throws Exception {
		List<String> cmds = new ArrayList<String>();
		cmds.add("purehgroup list --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHostGroupHosts ] Command List = "
				+ cmds);
		Map<String, String> hostGroupHosts = sshConnector.getResponse(cmds);
		String hostGroupHostsRawOutput = hostGroupHosts
				.get("purehgroup list --csv");

		out.info("[ PureStorageSSHDataCollector - fetchHostGroupHosts ] Host Group Hosts RAW Output = "
				+ hostGroupHostsRawOutput);
		java.util.Map<String, Object> hostGroupHostsFormattedOutput = null;
		if (hostGroupHostsRawOutput != null) {
			Properties parserRule = new Properties();
			parserRule.put("command",
					"purehgroup list --csv");
			parserRule.put("format", "csv");
			parserRule.put("header1", "false");
			parserRule.put("header2", "true");
			parserRule.put("header2List",
					PureStorageConstants.HOST_GROUP_HOST_ASSOCIATION_LIST_HEADERS);
			try {
				hostGroupHostsFormattedOutput = parser.parseCLIResponse(
						new StringBuffer(hostGroupHostsRawOutput),
						parserRule);
			} catch (Exception e) {
				out.warning("[ PureStorageSSHDataCollector - fetchHostGroupHosts ] Exception while parsing the output for commands = purehgroup list --csv. Message = "
						+ e.getMessage());
				out.throwing(e);

			}
		} else {
			out.info("[ PureStorageSSHDataCollector - fetchHostGroupHosts ] Output for command - purehgroup list --csv is null");
		}

		out.info("[ PureStorageSSHDataCollector - fetchHostGroupHosts ] Host Group Hosts Formatted Output = "
				+ hostGroupHostsFormattedOutput);
		Map<String, ComponentModel> componentMap = new HashMap<String, ComponentModel>();
		if (hostGroupHostsFormattedOutput != null) {
			Iterator iterator = hostGroupHostsFormattedOutput.keySet()
					.iterator();
			while (iterator.hasNext()) {
				String rowKey = (String) iterator.next();
				out.info("[ PureStorageSSHDataCollector - fetchHostGroupHosts ] Row Key = "
						+ rowKey);
				HashMap hostGroupHostMap = (HashMap) hostGroupHostsFormattedOutput
						.get(rowKey);
				String hostGroupName = (String) hostGroupHostMap
						.get(PureStorageConstants.HOST_GROUP_HOST_ASSOCIATION_LIST_HEADERS[0]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroupHosts ] Host Group Name = "
						+ hostGroupName);
				String hostsList = (String) hostGroupHostMap
						.get(PureStorageConstants.HOST_GROUP_HOST_ASSOCIATION_LIST_HEADERS[1]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroupHosts ] Hosts List = "
						+ hostsList);
				// The hosts cell holds every member of the group joined by "/"; for example "hg1"
				// with "h1/h2" yields the keys "hg1_h1" and "hg1_h2". A row with no hosts column
				// value makes split throw here, and nothing in this method catches that.
				String[] hosts = hostsList.split("/");
				for (String host : hosts) {
					// Entries that are empty or only whitespace, such as from a leading, trailing
					// or doubled "/", are skipped, so no component is keyed as "group_" with a
					// blank host.
					if (!host.trim().equals("")) {
						// one component per host, so each entry keeps its own host
						ManagedObjectComponent component = new ManagedObjectComponent();
						component.setComponentName("PureStorageHostGroupHost");
						Map<String, Object> hostGroupHostProps = component.getPropertyMap();
						StringBuffer uniqueKey = new StringBuffer(hostGroupName)
						.append("_").append(host);
						hostGroupHostProps.put("UNIQUE_KEY", uniqueKey.toString());
						hostGroupHostProps.put(
								PureStorageConstants.HOST_GROUP_PROPS[0],
								hostGroupName);
						hostGroupHostProps.put(
								PureStorageConstants.HOST_PROPS[0], host);
						componentMap.put(uniqueKey.toString(), component);

					}
				}
			}
		} else {
			out.info("[ PureStorageSSHDataCollector - fetchHostGroupHosts ] Host Group Host list is null from purehgroup list --csv Command");
		}
		out.info("[ PureStorageSSHDataCollector - fetchHostGroupHosts ] Component Map = "
				+ componentMap);
		return componentMap;
	}

	/**
	 * Builds one PureStorageNetwork component per interface from "purenetwork list --csv". Every
	 * one of the ten header columns is copied into the matching NETWORK_PROPS slot in order, so
	 * both arrays must stay aligned.
	 */
	private Map<String, ComponentModel> fetchNetwork() throws Exception {
		List<String> cmds = new ArrayList<String>();
		cmds.add("purenetwork list --csv");
		out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Command List = "
				+ cmds);
		Map<String, String> networkListResp = sshConnector.getResponse(cmds);
		String networkRawOutput = networkListResp
				.get("purenetwork list --csv");

		out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Network RAW Output = "
				+ networkRawOutput);
		java.util.Map<String, Object> networkFormattedOutput = null;
		if (networkRawOutput != null) {
			Properties parserRule = new Properties();
			parserRule.put("command", "purenetwork list --csv");
			parserRule.put("format", "csv");
			parserRule.put("header1", "false");
			parserRule.put("header2", "true");
			parserRule.put("header2List",
					PureStorageConstants.NETWORK_LIST_HEADERS);
			// Rows are keyed by the MAC column (header index 6), the same value read back as "mac"
			// below. Two interfaces reporting the same MAC collapse into one parsed row.
			parserRule.put("keyColumn", PureStorageConstants.NETWORK_LIST_HEADERS[6]);
			try {
				networkFormattedOutput = parser.parseCLIResponse(new StringBuffer(
						networkRawOutput), parserRule);
			}catch(ArrayIndexOutOfBoundsException aiofbe) {
				out.warning("[ PureStorageSSHDataCollector - fetchNetwork ] Array Index Out Of Bound Exception while parsing the output for command = purenetwork list --csv. Message = "
						+ aiofbe.getMessage());
				out.throwing(aiofbe);
			}catch (Exception e) {
				out.warning("[ PureStorageSSHDataCollector - fetchNetwork ] Exception while parsing the output for commands = purenetwork list --csv. Message = "
						+ e.getMessage());
				out.throwing(e);

			}
		} else {
			out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Output for command - purenetwork list --csv is null");
		}

		out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Network Formatted Output = "
				+ networkFormattedOutput);
		Map<String, ComponentModel> componentMap = new HashMap<String, ComponentModel>();
		if (networkFormattedOutput != null) {
			Iterator iterator = networkFormattedOutput.keySet().iterator();
			while (iterator.hasNext()) {
				ManagedObjectComponent component = new ManagedObjectComponent();
				component.setComponentName("PureStorageNetwork");
				String key = (String) iterator.next();
				out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Key = "
						+ key);
				// The key is the MAC, so a blank key means the interface reported no MAC; that row
				// is logged and produces no component rather than one keyed on an empty string.
				if (key != null && !key.trim().equals("")) {
					HashMap networkMap = (HashMap) networkFormattedOutput
							.get(key);
					Map<String, Object> networkProps = component.getPropertyMap();
					String name = (String) networkMap
							.get(PureStorageConstants.NETWORK_LIST_HEADERS[0]);
					out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Network Name = "
							+ name);
					// The component key and NETWORK_PROPS[10] use the interface name, not the MAC,
					// so two rows with the same name overwrite each other in componentMap, the
					// later one winning.
					StringBuffer networkMOName = new StringBuffer(
							"PureStorageNetwork").append("_").append(name);
					String status = (String) networkMap
							.get(PureStorageConstants.NETWORK_LIST_HEADERS[1]);
					out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Status = "
							+ status);
					String address = (String) networkMap
							.get(PureStorageConstants.NETWORK_LIST_HEADERS[2]);
					out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Address = "
							+ address);
					String mask = (String) networkMap
							.get(PureStorageConstants.NETWORK_LIST_HEADERS[3]);
					out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Mask = "
							+ mask);
					String gateway = (String) networkMap
							.get(PureStorageConstants.NETWORK_LIST_HEADERS[4]);
					out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Gateway = "
							+ gateway);
					String mtu = (String) networkMap
							.get(PureStorageConstants.NETWORK_LIST_HEADERS[5]);
					out.info("[ PureStorageSSHDataCollector - fetchNetwork ] MTU = "
							+ mtu);
					String mac = (String) networkMap
							.get(PureStorageConstants.NETWORK_LIST_HEADERS[6]);
					out.info("[ PureStorageSSHDataCollector - fetchNetwork ] MAC = "
							+ mac);
					String speed = (String) networkMap
							.get(PureStorageConstants.NETWORK_LIST_HEADERS[7]);
					out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Speed = "
							+ speed);
					String services = (String) networkMap
							.get(PureStorageConstants.NETWORK_LIST_HEADERS[8]);
					out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Services = "
							+ services);
					String slaves = (String) networkMap
							.get(PureStorageConstants.NETWORK_LIST_HEADERS[9]);
					out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Slaves = "
							+ slaves);
					networkProps.put(
							PureStorageConstants.NETWORK_PROPS[0], name);
					// Only the status is passed through sanitizeString; the other columns are
					// stored exactly as parsed.
					networkProps.put(
							PureStorageConstants.NETWORK_PROPS[1],
							SANUtil.sanitizeString(status));
					networkProps.put(
							PureStorageConstants.NETWORK_PROPS[2], address);
					networkProps.put(
							PureStorageConstants.NETWORK_PROPS[3], mask);
					networkProps.put(
							PureStorageConstants.NETWORK_PROPS[4], gateway);
					networkProps.put(
							PureStorageConstants.NETWORK_PROPS[5], mtu);
					networkProps.put(
							PureStorageConstants.NETWORK_PROPS[6], mac);
					networkProps.put(
							PureStorageConstants.NETWORK_PROPS[7], speed);
					networkProps.put(
							PureStorageConstants.NETWORK_PROPS[8], services);
					networkProps.put(
							PureStorageConstants.NETWORK_PROPS[9], slaves);
					networkProps.put(
							PureStorageConstants.NETWORK_PROPS[10], networkMOName.toString());
					// Each network component points back to the array through arrayMOName; it is
					// null until set elsewhere, and a null here is stored as is.
					networkProps.put("PARENT_NAME",
							arrayMOName);
					componentMap.put(networkMOName.toString(), component);
				}else {
					out.warning("[ PureStorageSSHDataCollector - fetchNetwork ] Network mac address is empty");
				}
			}
		} else {
			out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Network Map is null from Network List Command");
		}
		out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Component Map = "
				+ componentMap);
		return componentMap;
	}

}
