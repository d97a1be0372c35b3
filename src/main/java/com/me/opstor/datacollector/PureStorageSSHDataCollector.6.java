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

/**
 * Gathers directory services, ports, controllers and array information by
 * running CLI commands over SSH, parsing the CSV output and building the
 * component maps.
 */
public class PureStorageSSHDataCollector {

	private static SANLogger out = new SANLogger(
			PureStorageSSHDataCollector.class.getName());

	private CLIHelper sshConnector;

	private CLIParser parser;

	private String arrayMOName = null;

	private Properties hwStateProps = null;

	/**
	 * Fetch Directory Services CLI
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, ComponentModel> fetchDirectoryServices() throws Exception {
		List<String> cmds = new ArrayList<String>();
		cmds.add("pureds list --csv");

		out.info(
				"[ PureStorageSSHDataCollector - fetchDirectoryServices ] Command List = "
						+ cmds);

		// Results are looked up by command text; a missing entry gives null and is treated the
		// same as empty output.
		Map<String, String> dsListResp = sshConnector.getResponse(cmds);
		String dsRawOutput = dsListResp.get("pureds list --csv");

		out.info(
				"[ PureStorageSSHDataCollector - fetchDirectoryServices ] Directory Services Raw Output = "
						+ dsRawOutput);

		Map<String, Object> dsFormattedOutput = null;
		if (dsRawOutput != null) {
			Properties parserRule = new Properties();
			parserRule.put("command", "pureds list --csv");
			parserRule.put("format", "csv");
			parserRule.put("header1", "false");
			parserRule.put("header2", "true");
			parserRule.put("header2List", PureStorageConstants.DS_LIST_HEADERS);
			parserRule.put("keyColumn",
					PureStorageConstants.DS_LIST_HEADERS[0]);

			// A parse failure is logged and swallowed, so the method returns an empty map instead
			// of throwing.
			try {
				dsFormattedOutput = parser.parseCLIResponse(
						new StringBuffer(dsRawOutput), parserRule);
			} catch (Exception e) {
				out.warning(
						"[ PureStorageSSHDataCollector - fetchDirectoryServices ] Exception while parsing the output for commands = pureds list --csv. Message = "
								+ e.getMessage());
				out.throwing(e);
			}
		} else {
			out.info(
					"[ PureStorageSSHDataCollector - fetchDirectoryServices ] Output for command - pureds list --csv is null");
		}

		out.info(
				"[ PureStorageSSHDataCollector - fetchDirectoryServices ] DS Formatted Output = "
						+ dsFormattedOutput);

		// An empty map is always returned, never null, whether the output was null or could not be
		// parsed.
		Map<String, ComponentModel> componentMap = new HashMap<String, ComponentModel>();
		if (dsFormattedOutput != null) {

			for (Iterator iterator = dsFormattedOutput.keySet().iterator(); iterator
					.hasNext();) {
				ManagedObjectComponent component = new ManagedObjectComponent();
				component.setComponentName("PureStorageDirectoryService");

				String key = (String) iterator.next();
				out.info(
						"[ PureStorageSSHDataCollector - fetchDirectoryServices ] Key = "
								+ key);

				// The MO name is built from the parser's row key, which the keyColumn rule sets to
				// the first header column, so rows that share a key value collapse into one.
				StringBuffer dsMOName = new StringBuffer(
						"PureStorageDirectoryService_").append(key);

				// Each row value is cast to HashMap; the parser has to return that type or this
				// cast throws.
				HashMap dsMap = (HashMap) dsFormattedOutput.get(key);

				Map<String, Object> dsProps = component.getPropertyMap();

				String dsURI = (String) dsMap
						.get(PureStorageConstants.DS_LIST_HEADERS[0]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchDirectoryServices ] DS URI = "
								+ dsURI);

				String dsBaseDN = (String) dsMap
						.get(PureStorageConstants.DS_LIST_HEADERS[1]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchDirectoryServices ] DS Base DN = "
								+ dsBaseDN);

				String dsBindUser = (String) dsMap
						.get(PureStorageConstants.DS_LIST_HEADERS[2]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchDirectoryServices ] DS Bind User = "
								+ dsBindUser);

				String dsCheckPeer = (String) dsMap
						.get(PureStorageConstants.DS_LIST_HEADERS[4]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchDirectoryServices ] DS Check Peer = "
								+ dsCheckPeer);

				String dsEnabled = (String) dsMap
						.get(PureStorageConstants.DS_LIST_HEADERS[5]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchDirectoryServices ] DS Enabled = "
								+ dsEnabled);

				// Skip Directory Services that have neither a URI nor a Bind
				// User
				if (dsURI != null || dsBindUser != null) {
					// UNIQUE_KEY is the URI even when only the bind user is present, so such an
					// entry gets a null unique key.
					dsProps.put("UNIQUE_KEY", dsURI);
					dsProps.put(PureStorageConstants.DS_PROPS[0], dsURI);
					dsProps.put(PureStorageConstants.DS_PROPS[1], dsBaseDN);
					dsProps.put(PureStorageConstants.DS_PROPS[2], dsBindUser);
					dsProps.put(PureStorageConstants.DS_PROPS[3], dsCheckPeer);
					dsProps.put(PureStorageConstants.DS_PROPS[4],
							SANUtil.sanitizeString(dsEnabled));
					dsProps.put(PureStorageConstants.DS_PROPS[5],
							dsMOName.toString());
					dsProps.put("PARENT_NAME", arrayMOName);

					componentMap.put(dsMOName.toString(), component);
				} else {
					out.warning(
							"[ PureStorageSSHDataCollector - fetchDirectoryServices ] Both DS URI, Bind User are null. Hence excluding this Service");
				}

			}

		} else {
			out.info(
					"[ PureStorageSSHDataCollector - fetchDirectoryServices ] DS Map is null from pureds list --csv Command");
		}

		out.info(
				"[ PureStorageSSHDataCollector - fetchDirectoryServices ] Component Map = "
						+ componentMap);

		return componentMap;
	}

	/**
	 * Fetch Port information through CLI
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, ComponentModel> fetchPort() throws Exception {
		List<String> cmds = new ArrayList<String>();
		cmds.add("pureport list --csv");

		out.info("[ PureStorageSSHDataCollector - fetchPort ] Command List = "
				+ cmds);

		Map<String, String> portListResp = sshConnector.getResponse(cmds);
		String portRawOutput = portListResp.get("pureport list --csv");

		out.info(
				"[ PureStorageSSHDataCollector - fetchPort ] Port RAW Output = "
						+ portRawOutput);

		Map<String, Object> portFormattedOutput = null;
		if (portRawOutput != null) {
			Properties parserRule = new Properties();
			parserRule.put("command", "pureport list --csv");
			parserRule.put("format", "csv");
			parserRule.put("header1", "false");
			parserRule.put("header2", "true");
			parserRule.put("header2List",
					PureStorageConstants.PORT_LIST_HEADERS);
			parserRule.put("keyColumn",
					PureStorageConstants.PORT_LIST_HEADERS[0]);

			// The out-of-bounds case is caught on its own only to give a clearer log line; both
			// branches leave the output null and give an empty map.
			try {
				portFormattedOutput = parser.parseCLIResponse(
						new StringBuffer(portRawOutput), parserRule);
			} catch (ArrayIndexOutOfBoundsException aiofbe) {
				out.warning(
						"[ PureStorageSSHDataCollector - fetchPort ] Array Index Out Of Bound Exception while parsing the output for command = pureport list --csv. Message = "
								+ aiofbe.getMessage());
				out.throwing(aiofbe);
			} catch (Exception e) {
				out.warning(
						"[ PureStorageSSHDataCollector - fetchPort ] Exception while parsing the output for commands = pureport list --csv. Message = "
								+ e.getMessage());
				out.throwing(e);
			}
		} else {
			out.info(
					"[ PureStorageSSHDataCollector - fetchPort ] Output for command - pureport list --csv is null");
		}

		out.info(
				"[ PureStorageSSHDataCollector - fetchPort ] Port Formatted Output = "
						+ portFormattedOutput);

		Map<String, ComponentModel> componentMap = new HashMap<String, ComponentModel>();
		if (portFormattedOutput != null) {

			for (Iterator iterator = portFormattedOutput.keySet().iterator(); iterator
					.hasNext();) {
				ManagedObjectComponent component = new ManagedObjectComponent();
				component.setComponentName("PureStorageRaidControllerPort");

				String key = (String) iterator.next();
				out.info("[ PureStorageSSHDataCollector - fetchPort ] Key = "
						+ key);

				// Only keys beginning with "CT" are kept; any other key, or a null one, is logged
				// and skipped, so its port never enters the map.
				if (key == null || !key.startsWith("CT")) {
					out.warning(
							"[ PureStorageSSHDataCollector - fetchPort ] We have come across a peculiar Port Name = "
									+ key);
					continue;
				}

				HashMap portMap = (HashMap) portFormattedOutput.get(key);

				Map<String, Object> portProps = component.getPropertyMap();

				String portName = (String) portMap
						.get(PureStorageConstants.PORT_LIST_HEADERS[0]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchPort ] Port Name = "
								+ portName);

				StringBuffer parentController = new StringBuffer(
						"PureStorageRaidController_");
				int portIndex = 1;

				try {
					// The text before the first dot names the controller, e.g. "CT0.FC0" gives
					// "PureStorageRaidController_CT0", which matches the MO name fetchController
					// builds for "CT0" and so links the port to its parent. If portName is null
					// the exception is logged and the parent stays as the bare prefix.
					parentController.append(portName.split("\\.")[0]);
				} catch (Exception e) {
					out.warning(
							"[ PureStorageSSHDataCollector - fetchPort ] Exception while fetching the Parent Controller . Message = "
									+ e.getMessage());
					out.throwing(e);
				}

				try {
					// Port Descriptions are like CT0.FC0 or CT0.ETH0. So,
					// extracting the Port Index 0
					portIndex = Integer.parseInt(portName.split("\\.")[1]
							.replaceAll("\\D+", ""));
				} catch (Exception e) {
					out.warning(
							"[ PureStorageSSHDataCollector - fetchPort ] Exception while finding the Port Index for the Port = "
									+ portName + ". Message = " + e.getMessage());
					out.throwing(e);
				}

				String portType = "Not Available";
				try {
					// Only letters are kept from the part after the dot, so "FC0" gives "FC"; on
					// failure the type stays "Not Available".
					portType = portName.split("\\.")[1].replaceAll("[^A-Za-z]",
							"");
				} catch (Exception e) {
					out.warning(
							"[ PureStorageSSHDataCollector - fetchPort ] Exception while identifying the Port Type using Port Name. Message = "
									+ e.getMessage());
					out.throwing(e);
				}

				StringBuffer portMOName = new StringBuffer(
						"PureStorageRaidControllerPort_").append(portName);

				String portWWN = (String) portMap
						.get(PureStorageConstants.PORT_LIST_HEADERS[1]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchPort ] Port WWN = "
								+ portWWN);

				String portPortal = (String) portMap
						.get(PureStorageConstants.PORT_LIST_HEADERS[2]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchPort ] Port Portal = "
								+ portPortal);

				String portIQN = (String) portMap
						.get(PureStorageConstants.PORT_LIST_HEADERS[3]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchPort ] Port IQN = "
								+ portIQN);

				portProps.put("UNIQUE_KEY", portName);
				portProps.put(PureStorageConstants.PORT_PROPS[0], portName);
				portProps.put(PureStorageConstants.PORT_PROPS[1], portWWN);
				portProps.put(PureStorageConstants.PORT_PROPS[2], portPortal);
				portProps.put(PureStorageConstants.PORT_PROPS[3], portIQN);
				// This stores the StringBuffer itself, not its string, unlike the MO name used as
				// the map key below.
				portProps.put(PureStorageConstants.PORT_PROPS[4], portMOName);
				portProps.put(PureStorageConstants.PORT_PROPS[5], new Integer(
						portIndex));
				portProps.put("PARENT_NAME",
						parentController.toString());

				out.info(
						"[ PureStorageSSHDataCollector - fetchPort ] Port Name = "
								+ portName);
				out.info(
						"[ PureStorageSSHDataCollector - fetchPort ] Hardware State Props = "
								+ hwStateProps);
				// hwStateProps is read with no null check, so it must be set before this runs or
				// every CT port fails with a NullPointerException. Ports with no entry under their
				// name get "Not Available".
				portProps.put(PureStorageConstants.PORT_PROPS[6],
						hwStateProps.getProperty(portName, "Not Available"));
				portProps.put(PureStorageConstants.PORT_PROPS[7], portType);

				componentMap.put(portMOName.toString(), component);
			}

		} else {
			out.info(
					"[ PureStorageSSHDataCollector - fetchPort ] Port Map is null from pureport list --csv Command");
		}

		out.info(
				"[ PureStorageSSHDataCollector - fetchPort ] Component Map = "
						+ componentMap);

		return componentMap;
	}

	/**
	 * Fetch Controller information through CLI
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, ComponentModel> fetchController() throws Exception {
		List<String> cmds = new ArrayList<String>();
		cmds.add("purearray list --controller --csv");

		out.info(
				"[ PureStorageSSHDataCollector - fetchController ] Command List = "
						+ cmds);

		Map<String, String> controllerListResp = sshConnector
				.getResponse(cmds);
		String controllerRawOutput = controllerListResp
				.get("purearray list --controller --csv");

		out.info(
				"[ PureStorageSSHDataCollector - fetchController ] Controller RAW Output = "
						+ controllerRawOutput);

		Map<String, Object> controllerFormattedOutput = null;
		if (controllerRawOutput != null) {
			Properties parserRule = new Properties();
			parserRule.put("command", "purearray list --controller --csv");
			parserRule.put("format", "csv");
			parserRule.put("header1", "false");
			parserRule.put("header2", "true");
			parserRule.put("header2List",
					PureStorageConstants.CONTROLLER_LIST_HEADERS);
			parserRule.put("keyColumn",
					PureStorageConstants.CONTROLLER_LIST_HEADERS[0]);

			try {
				controllerFormattedOutput = parser.parseCLIResponse(
						new StringBuffer(controllerRawOutput), parserRule);
			} catch (ArrayIndexOutOfBoundsException aiofbe) {
				out.warning(
						"[ PureStorageSSHDataCollector - fetchController ] Array Index Out Of Bound Exception while parsing the output for command = purearray list --controller --csv. Message = "
								+ aiofbe.getMessage());
				out.throwing(aiofbe);
			} catch (Exception e) {
				out.warning(
						"[ PureStorageSSHDataCollector - fetchController ] Exception while parsing the output for commands = purearray list --controller --csv. Message = "
								+ e.getMessage());
				out.throwing(e);
			}
		} else {
			out.info(
					"[ PureStorageSSHDataCollector - fetchController ] Output for command - purearray list --controller --csv is null");
		}

		out.info(
				"[ PureStorageSSHDataCollector - fetchController ] Controller Formatted Output = "
						+ controllerFormattedOutput);

		Map<String, ComponentModel> componentMap = new HashMap<String, ComponentModel>();
		if (controllerFormattedOutput != null) {

			for (Iterator iterator = controllerFormattedOutput.keySet()
					.iterator(); iterator.hasNext();) {
				ManagedObjectComponent component = new ManagedObjectComponent();
				component.setComponentName("PureStorageRaidController");

				String key = (String) iterator.next();
				out.info(
						"[ PureStorageSSHDataCollector - fetchController ] Key = "
								+ key);

				// Non-controller rows, such as summary lines or a null key, are dropped by the
				// same "CT" prefix rule that fetchPort uses.
				if (key == null || !key.startsWith("CT")) {
					out.warning(
							"[ PureStorageSSHDataCollector - fetchController ] We have come across a peculiar Controller Name = "
									+ key);
					continue;
				}

				HashMap controllerMap = (HashMap) controllerFormattedOutput
						.get(key);

				Map<String, Object> controllerProps = component
						.getPropertyMap();

				String controllerName = (String) controllerMap
						.get(PureStorageConstants.CONTROLLER_LIST_HEADERS[0]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchController ] Controller Name = "
								+ controllerName);

				StringBuffer controllerMOName = new StringBuffer(
						"PureStorageRaidController_").append(controllerName);

				String controllerMode = (String) controllerMap
						.get(PureStorageConstants.CONTROLLER_LIST_HEADERS[1]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchController ] Controller Mode = "
								+ controllerMode);

				String controllerModel = (String) controllerMap
						.get(PureStorageConstants.CONTROLLER_LIST_HEADERS[2]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchController ] Controller Model = "
								+ controllerModel);

				String controllerVersion = (String) controllerMap
						.get(PureStorageConstants.CONTROLLER_LIST_HEADERS[3]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchController ] Controller Version = "
								+ controllerVersion);

				String controllerStatus = (String) controllerMap
						.get(PureStorageConstants.CONTROLLER_LIST_HEADERS[4]);
				out.info(
						"[ PureStorageSSHDataCollector - fetchController ] Controller Status = "
								+ controllerStatus);

				// The controller name is the unique key and also the suffix of the MO name that
				// fetchPort rebuilds from port names; the two must keep the same form.
				controllerProps.put("UNIQUE_KEY", controllerName);
				controllerProps.put(
						PureStorageConstants.CONTROLLER_PROPS[0], controllerName);
				controllerProps.put(
						PureStorageConstants.CONTROLLER_PROPS[1],
						SANUtil.sanitizeString(controllerMode));
				controllerProps.put(
						PureStorageConstants.PRODUCT_INFO[1], controllerModel);
				// The vendor is fixed here and not taken from the CLI output.
				controllerProps.put(
						PureStorageConstants.PRODUCT_INFO[2], "PureStorage");
				controllerProps.put(
						PureStorageConstants.PRODUCT_INFO[4], controllerVersion);
				// Status is stored twice, once sanitized and once raw, under two different
				// property keys.
				controllerProps.put(PureStorageConstants.CONTROLLER_PROPS[4],
						SANUtil.sanitizeString(controllerStatus));
				controllerProps.put(PureStorageConstants.CONTROLLER_PROPS[6],
						controllerStatus);
				controllerProps.put(PureStorageConstants.CONTROLLER_PROPS[5],
						controllerMOName.toString());
				// arrayMOName must be set beforehand, or controllers and directory services are
				// stored with a null parent.
				controllerProps.put("PARENT_NAME", arrayMOName);

				componentMap.put(controllerMOName.toString(), component);
			}

		} else {
			out.info(
					"[ PureStorageSSHDataCollector - fetchController ] Controller Map is null from Controller List Command");
		}

		out.info(
				"[ PureStorageSSHDataCollector - fetchController ] Component Map = "
						+ componentMap);

		return componentMap;
	}

	/**
	 * Builds Array Information for the managed ComponentModel from the fetched
	 * data.
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, ComponentModel> fetchArray() throws Exception {
		// All three commands go out together in one getResponse call, and each output is then
		// looked up by its exact command string, so the strings here and in the get calls must
		// match.
		List<String> cmds = new ArrayList<String>();
		cmds.add("purearray list --csv");
		cmds.add("purearray list --space --csv");
		cmds.add("purearray monitor --csv --historical 1h");

		out.info("[ PureStorageSSHDataCollector - fetchArray ] Command List = "
				+ cmds);

		// 1) Getting and Preparing data for Array List
		Map<String, String> allCmdsResp = sshConnector.getResponse(cmds);
		String arrayListRawOutput = allCmdsResp.get("purearray list --csv");

		out.info(
				"[ PureStorageSSHDataCollector - fetchArray ] Array List RAW Output = "
						+ arrayListRawOutput);

		Map<String, Object> arrayListFormattedOutput = null;

		if (arrayListRawOutput != null) {
			Properties metaData = new Properties();
			metaData.put("command", "purearray list --csv");
			metaData.put("format", "csv");
			metaData.put("header1", "false");
			metaData.put("header2", "true");
			metaData.put("header2List", PureStorageConstants.ARRAY_LIST_HEADERS);

			// Unlike the other fetch methods, parse errors here are not caught and reach the
			// caller. No keyColumn is given, so row keys follow the parser's default.
			arrayListFormattedOutput = parser.parseCLIResponse(
					new StringBuffer(arrayListRawOutput), metaData);
		} else {
			out.info(
					"[ PureStorageSSHDataCollector - fetchArray ] Output for command - purearray list --csv is null");
		}

		out.info(
				"[ PureStorageSSHDataCollector - fetchArray ] Array List Formatted Output = "
						+ arrayListFormattedOutput);

		// 2) Getting and Preparing data for Array List with Space
		String arrayListWithSpaceRawOutput = allCmdsResp
				.get("purearray list --space --csv");

		out.info(
				"[ PureStorageSSHDataCollector - fetchArray ] Array List with Space RAW Output = "
						+ arrayListWithSpaceRawOutput);

		Map<String, Object> arrayListWithSpaceFormattedOutput = null;

		if (arrayListWithSpaceRawOutput != null) {
			Properties metaData = new Properties();
			metaData.put("command", "purearray list --space --csv");
			metaData.put("format", "csv");
			metaData.put("header1", "false");
			metaData.put("header2", "true");
			metaData.put("header2List",
					PureStorageConstants.ARRAY_LIST_WITH_SPACE_HEADERS);

			arrayListWithSpaceFormattedOutput = parser.parseCLIResponse(
					new StringBuffer(arrayListWithSpaceRawOutput), metaData);
		} else {
			out.info(
					"[ PureStorageSSHDataCollector - fetchArray ] Output for command - purearray list --space --csv is null");
		}

		out.info(
				"[ PureStorageSSHDataCollector - fetchArray ] Array List with Space Formatted Output = "
						+ arrayListWithSpaceFormattedOutput);

		// 3) Getting and Preparing data for Array Stats
		Map<String, String> statsResp = sshConnector.getResponse(cmds);
		String arrayStatsRawOutput = statsResp
				.get("purearray monitor --csv --historical 1h");

		out.info(
				"[ PureStorageSSHDataCollector - fetchArray ] Array Stats RAW Output = "
						+ arrayStatsRawOutput);

		Map<String, Object> arrayStatsFormattedOutput = null;

		if (arrayStatsRawOutput != null) {
			Properties metaData = new Properties();
			metaData.put("command", "purearray monitor --csv --historical 1h");
			metaData.put("format", "csv");
			metaData.put("header1", "false");
			metaData.put("header2", "true");
			metaData.put("header2List",
					PureStorageConstants.ARRAY_STATS_HEADERS);

			arrayStatsFormattedOutput = parser.parseCLIResponse(
					new StringBuffer(arrayStatsRawOutput), metaData);
		} else {
			out.info(
					"[ PureStorageSSHDataCollector - fetchArray ] Output for command - purearray monitor --csv --historical 1h is null");
		}

		out.info("[ PureStorageSSHDataCollector - fetchArray ] Array Stats Formatted Output = "
				+ arrayStatsFormattedOutput);

		// 4) Array Information alone is passed to be managed as a
		// ComponentModel
		Map<String, ComponentModel> finalArrayMap = buildArrayInformation(
				arrayListFormattedOutput, arrayListWithSpaceFormattedOutput,
				arrayStatsFormattedOutput);

		out.info(
				"[ PureStorageSSHDataCollector - fetchArray ] Array Information :\n"
						+ finalArrayMap);

		return finalArrayMap;
	}
}
