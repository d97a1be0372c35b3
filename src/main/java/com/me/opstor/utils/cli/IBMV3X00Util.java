/*
 * Collects inventory, health and performance data from a storage array over an SSH command line
 * and writes it to the monitoring database and topology. getInstance builds the CLI helper and
 * loads the model's command set. In a modelling pass getCluster runs first: it creates the parent
 * managed object whose name and id the other collectors use as parentKey and RAID_ID, and it picks
 * the command prefix. Most collectors send a list command, take ids from its CSV table, then send
 * a per-id detail command whose key/value blocks become properties for SANCliUtil to store. In
 * polling mode each collector compares device ids with stored ids: known rows are updated with a
 * status event, new ones are created, and rows no longer reported are deleted. Command output is
 * cached per instance, so a command sent twice gets no second device round trip.
 */
package com.me.opstor.utils.cli;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ComponentProperty;
import com.me.opstor.constants.StorageCLICommands;
import com.me.opstor.engine.cli.ssh.CLIHelper;
import com.me.opstor.engine.cli.ssh.RemoteCLIHelperImpl;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.TopoUtil;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State is per instance (CLI helper, command set, parent moid and moName, output cache, command
 * prefix), so an instance is bound to the one device whose properties built it.
 */
public class IBMV3X00Util implements CLIUtils
{

	private SANLogger out = new SANLogger(IBMV3X00Util.class.getName());
	/**
	 * Parent managed-object name. Children use it as parentKey and as the suffix of their own
	 * object names, and every event carries it. It is set from deviceProps when polling, or by
	 * getCluster when modelling.
	 */
	private String moName = null;
	/**
	 * Fallback NAME for performance rows whose response lacks the referName column. It is only set
	 * when polling and deviceProps holds "name", so it can be null.
	 */
	private String moDisplayName = null;
	/**
	 * Parent managed-object id written as RAID_ID or DEVICE_ID on every row. In a modelling pass
	 * it stays -1 until getCluster creates the device object.
	 */
	private long moid = -1;
	/** Flag to indicate whether creating MO or polling */
	private boolean isModeller = false;
	/** Cli helper to communicate with raid device */
	private CLIHelper cliHelper = null;

	/** Device Properties */
	private Properties deviceProps = null;
	/**
	 * Per-model mapping that turns the component-number strings each collector passes into the
	 * column maps and source table names used for storage.
	 */
	private XmlParserForModel xml=null;
	/**
	 * Model key read from deviceProps. Both the XML mapping and the command set are loaded from
	 * it.
	 */
	private String modelId = null;
	/**
	 * Handed to every SANCliUtil and SANDiskUtil store call. getInstance keeps the caller's
	 * reference.
	 */
	public DataObject dataObject = null;
	/**
	 * Command strings for this model. Detail commands carry an <id> or <name> placeholder that
	 * each collector replaces before sending.
	 */
	private StorageCLICommands cliCommands = null;
	/**
	 * Cache of command output keyed by the full command text, prefix included. It is never
	 * cleared, so a command sent twice during the life of an instance is answered from memory.
	 */
	private Map<String, String> outputMap = new HashMap<String, String>();
	/**
	 * Public and never assigned in this class. Callers must set it before getPerformanceMonitors
	 * stores its statistics.
	 */
	public StatisticsPollUtil statisticsUtil = null;
	/**
	 * Host ids from the last getHost list. getHostPortMapping does nothing while this is still
	 * null.
	 */
	private List<String> hosts=null;
	/**
	 * Placed in front of every command. It is empty by default and becomes "svcinfo " once the
	 * bare cluster command is answered with "command not found".
	 */
	private String cliPrefix="";

	/**
	 * Private so that instances come only from getInstance, which fills the fields in the order
	 * they depend on each other.
	 */
	private IBMV3X00Util() {

	}
	
	/**
	 * Builds a ready instance: the connection helper first, then the model mapping and command
	 * set, then the parent identity when polling. isModeller decides whether moName and moid come
	 * from deviceProps now or from getCluster later.
	 */
	public static IBMV3X00Util getInstance(final Properties deviceProps, DataObject dataObject, boolean isModeller) throws Exception {

		IBMV3X00Util util = new IBMV3X00Util();
		CLIHelper helper = null;
		
		// Renames device properties to the keys RemoteCLIHelperImpl reads. The prompt falls back
		// from cliprompt to prompt to ">", and the port falls back to 22.
		Map<String, String> propertyMap = new HashMap<String, String>();
		propertyMap.put("ipaddress", (String)deviceProps.get("ipAddress"));
		propertyMap.put("username", deviceProps.getProperty("username"));
		propertyMap.put("password", deviceProps.getProperty("password"));
		propertyMap.put("prompt", deviceProps.getProperty("cliprompt", deviceProps.getProperty("prompt", ">")));
		propertyMap.put("port", deviceProps.getProperty("port", "22"));
		
		// requestTimeOut is given in seconds and passed on in milliseconds, e.g. "30" becomes
		// "30000". Without it the helper gets 10000. A non-numeric value throws
		// NumberFormatException out of getInstance.
		String timeout = "10000";
		if(deviceProps.containsKey("requestTimeOut")) {
			timeout = Integer.parseInt(deviceProps.getProperty("requestTimeOut"))*1000 + "";
		}
		propertyMap.put("requestTimeOut", timeout);
		helper = new RemoteCLIHelperImpl(propertyMap, false);

		util.cliHelper = helper;
		util.deviceProps = deviceProps;
		util.modelId = deviceProps.getProperty("modelId");
		// The XML mapping and the command set below both depend on modelId, so it has to be read
		// first.
		util.xml = new XmlParserForModel(util.modelId);
		util.isModeller = isModeller;
		// Polling mode takes its parent identity from deviceProps. moid falls back to -1 when
		// absent, and a non-numeric moid throws.
		if(!util.isModeller) {
			util.moName = deviceProps.getProperty("moName");
			util.moid = Long.parseLong(deviceProps.getProperty("moid", "-1"));
			if(deviceProps.containsKey("name")) {
				util.moDisplayName = deviceProps.getProperty("name");
			}
		} 
		// getStorageCommandsForModel fills the fields of the object it is given, so the new
		// instance is passed in and then holds this model's commands.
		util.cliCommands = new StorageCLICommands();
		util.cliCommands.getStorageCommandsForModel(util.modelId, util.cliCommands);
		util.dataObject = dataObject;
		return util;
	}

	@Override
	public boolean testConnection() throws Exception {

		return getResponse(getTestConnectionCommand()) != null;
	}

	@Override
	public String getTestConnectionCommand() {

		return cliCommands.testConnection;
	}

	/**
	 * String overload with caching. A hit returns the stored output for this exact command text. A
	 * miss sends a one-element list, puts every entry of the helper's reply into outputMap, and
	 * returns text built from that reply. A null reply is not cached, so the next call asks the
	 * device again.
	 */
	public String getResponse(final String command) throws Exception {

		if(outputMap.containsKey(command)) {
			return outputMap.get(command);
		}

		List<String> cmdList = new ArrayList<String>();
		cmdList.add(command);
		Map<String, String> resp = getResponse(cmdList);
		if(resp != null) {
			outputMap.putAll(resp);
			return resp.toString();
		}
		return null;
	}

	@Override
	public Map<String, String> getResponse(final List<String> command) throws Exception {

		Map<String, String> resp = null;;
		if (isSSHConnected()) {

			resp = cliHelper.getResponse(command);

		} else {
			out.warning("Device not connected");
		}
		return resp;
	}

	@Override
	public boolean isSSHConnected() {
		return cliHelper != null ? true : false;
	}


	@Override
	public List<LinkedHashMap<String, String>> parseCSVResponse(String response, final String startswith, final String command, final String delim) {
		List<LinkedHashMap<String, String>> parsedResp = new ArrayList<LinkedHashMap<String, String>>();
		
		// Missing, blank or "command not found" output (any case) gives null rather than an empty
		// list. Callers test for null to stop early, while a header-only answer gives an empty
		// list.
		if (response == null || response.trim().equals("") || response.toLowerCase().contains("command not found")) {
			return null;
		}
		
		
		List<String> tableHeaderList = null;
		String[] responseLineArr = response.split("\n");

		for (String resp : responseLineArr) {

			// Drops an echoed command line. The callers here pass a null command, for which equals
			// never matches, so no line is skipped in that case.
			if (resp.trim().equals(command)) {
				continue;
			}
			
			// Lines before the header are ignored. The first line that starts with startswith
			// becomes the header, or the first line at all when startswith is null.
			if (tableHeaderList == null) {

				if (startswith == null || resp.startsWith(startswith)) {
					String[] headerColumns = resp.split(delim);
					for (String column : headerColumns) {
						// Header names lose a pair of enclosing quotes, or only a trailing quote
						// when just the end is quoted.
						if (column.startsWith("\"") && column.endsWith("\"")) {
							column = column.substring(1, column.lastIndexOf("\""));
						} else if (!column.startsWith("\"") && column.endsWith("\"")) {
							column = column.substring(0, column.lastIndexOf("\""));
						}
						if (tableHeaderList == null) {
							tableHeaderList = new ArrayList<String>();
						}
						tableHeaderList.add(column);
					}
					out.fine("tableHeaderList : " + tableHeaderList);
				}

			} else {
				// String.split drops trailing empty strings, so a row ending in the delimiter gets
				// a space to keep its empty last field: "1,pool0," splits into 2 fields, "1,pool0,
				// " into 3.
				if (resp.endsWith(delim)) {
					resp = resp + " ";
				}
				// delim is a regular expression for split. The "," and ":" used by the callers
				// match literally.
				String[] valuearr = resp.split(delim);
				// When a plain split disagrees with the header width, the quoted-field splitter is
				// tried first and the width-capped comma splitter second. A row that still does
				// not fit is dropped without a log entry.
				if (valuearr.length != tableHeaderList.size()) {
					valuearr = splitForCSV(resp);
				}
				if (valuearr.length != tableHeaderList.size()) {
					valuearr = splitForCSV(resp, tableHeaderList.size());
				}
				if (valuearr.length == tableHeaderList.size()) {
					LinkedHashMap<String, String> respMap = new LinkedHashMap<String, String>();
					for (int i = 0; i < valuearr.length; i++) {
						String val = valuearr[i];
						// Strips nested pairs of quotes one layer at a time, e.g. ""x"" becomes
						// "x" and then x.
						while(val.startsWith("\"") && val.endsWith("\"")) {
							val = val.substring(1, val.lastIndexOf("\""));
						}
						// LinkedHashMap keeps the columns in header order, which printMap and
						// later property copies follow.
						respMap.put(tableHeaderList.get(i), val);
					}
					printMap(respMap);
					parsedResp.add(respMap);
				}
			}

		}
		return parsedResp;
	}

	/**
	 * Comma splitter that collects at most headerSize fields. Below the cap, each field runs up to
	 * and including the matched comma, and commas are then removed with replaceAll.
	 */
	private static String[] splitForCSV(String resp, int headerSize) {

		List<String> respArr = new ArrayList<String>();

		String pat = ",";
		Pattern pattern = Pattern.compile(pat);
		Matcher matcher = pattern.matcher(resp);
		int pos = 0;

		while (matcher.find()) {
			if (respArr.size() < headerSize) {
				respArr.add(resp.substring(pos, matcher.start() + 1).trim().replaceAll(pat, ""));
				// pos is left on the comma just matched, not after it, so the next substring
				// starts with that comma. The replaceAll on the next field is what removes it.
				pos = matcher.end() - 1;
			} else {
				String last = respArr.remove(headerSize - 1);
				respArr.add(last + resp.substring(pos));
			}
		}
		if (pos < resp.length()) {
			if (respArr.size() < headerSize) {
				respArr.add(resp.substring(pos));
			}else {
				String last = respArr.remove(headerSize - 1);
				respArr.add(last + resp.substring(pos));
			}
		}
		return respArr.toArray(new String[respArr.size()]);


	}

	/**
	 * Splits on the three-character sequence quote-comma-quote, so commas inside quoted values
	 * stay put. For "a","b,c" (with its quotes) it gives "a" and "b,c", each still quoted;
	 * parseCSVResponse strips the quotes afterwards.
	 */
	private static String[] splitForCSV(String resp) {
		List<String> respArr = new ArrayList<String>();

		String pat = "\",\"";
		Pattern pattern = Pattern.compile(pat);
		Matcher matcher = pattern.matcher(resp);
		int pos = 0;
		while (matcher.find()) {
			// The end index is start + 1 so the field keeps its closing quote. pos = end - 1
			// points at the next field's opening quote.
			respArr.add(resp.substring(pos, matcher.start() + 1).trim());
			pos = matcher.end() - 1;
		}
		if (pos < resp.length()) {
			respArr.add(resp.substring(pos));
		}
		return respArr.toArray(new String[respArr.size()]);
	}

	@Override
	public void printMap(final LinkedHashMap<String, String> map) {

		for(String key : map.keySet()) {
			out.fine("" + key + " -- " + map.get(key));
		}
	}

	@Override
	public void setRaidNameAndMOID(final String name, final long id) {
		moName = name;
		moid = id;
	}

	/**
	 * Parses blocks of "key<delim>value" lines into one ordered map per block, where each block
	 * opens at a line whose key equals startswith. Static, and it returns an empty list for null
	 * input, so callers can loop over the result without a null check.
	 */
	public static List<LinkedHashMap<String, String>> parseKeyValueResponse(final String response, final String startswith, String command, final String delim) throws Exception {
		List<LinkedHashMap<String, String>> parsedResp = new ArrayList<LinkedHashMap<String, String>>();
		//always return an empty list instead of null
		if(response == null) {
			return parsedResp;
		}
		String[] responseLineArr = response.split("\n");

		LinkedHashMap<String, String> map = null;
		for(String resp : responseLineArr) {

			// Unlike parseCSVResponse, the echoed command is matched with contains, so any line
			// holding the command text is skipped.
			if(command != null && resp.contains(command)) {
				continue;
			}
			if (resp.endsWith(delim)) {
				resp = resp + " ";
			}
			String[] lineArr = resp.split(delim);
			// A line whose first field equals startswith closes the previous record and opens a
			// new one. Lines before the first such line are ignored, e.g. "id,0", "name,p0",
			// "id,1", "name,p1" yields two maps.
			if (lineArr[0].trim().equals(startswith)) {
				if (map != null) {
					parsedResp.add(map);
				}
				map = new LinkedHashMap<String, String>();
			}
			if (map != null && resp.contains(delim)) {

				// Only the first delimiter separates key from value, so a value can itself contain
				// the delimiter. A line ending in the delimiter gets a blank value.
				String key = resp.substring(0, resp.indexOf(delim)).trim();
				String value = " ";
				if (!resp.trim().endsWith(delim)) {
					value = resp.substring(resp.indexOf(delim) + 1);

				}
				// For a repeated key the first non-blank value wins, and a blank earlier value is
				// replaced by a later one. Repeated entries such as several WWPN lines therefore
				// collapse to one value here; getHostPortMapping parses host output itself to keep
				// every occurrence.
				if (map.containsKey(key)) {
					String valueInMap = map.get(key);
					if (!valueInMap.trim().isEmpty()) {
						value = valueInMap;
					}
				}
				map.put(key.trim(), value.trim());
			}
		}

		// The last record has no following start line, so it is added after the loop.
		if(map != null) {
			parsedResp.add(map);
		}
		return parsedResp;
	}

	/**
	 * Reads the system summary and stores it as the device row. In modelling mode it also creates
	 * the parent managed object and returns its id. In polling mode it updates the existing row
	 * and returns 1.
	 */
	@Override
	public long getCluster() throws Exception {
		LinkedHashMap<String,String> compMap = xml.getComponentMapforList("1,2");
		String response= getResponse(cliPrefix+cliCommands.cluster);
		//If the cluster command is reported as not found, retry with the "svcinfo " prefix and keep it for later commands
		if(response!= null && response.toLowerCase().contains("command not found"))
		{
			out.info("[IBMV3X00Util][getCluster]Model is Lenovo V3700, hence setting the cli command prefix as svcinfo ");
			cliPrefix="svcinfo ";
			response= getResponse(cliPrefix+cliCommands.cluster);
		}
		// Both outputs are key/value blocks starting at "id". Only the first enclosure's
		// serial_number is used, and a missing or empty one becomes "Not Available".
		List<LinkedHashMap<String, String>> clusterList = parseKeyValueResponse(response, "id",null, ",");	
		List<LinkedHashMap<String, String>> enclosureList = parseKeyValueResponse(getResponse(cliPrefix+cliCommands.enclosure), "id",null, ",");
		String serial_number = null;
		if(enclosureList!= null && !enclosureList.isEmpty()){
			serial_number=enclosureList.get(0).get("serial_number");
		}
		serial_number = ((serial_number!= null && !serial_number.isEmpty()) ? serial_number : "Not Available");    
		// Both branches return during the first pass, so only the first cluster record is
		// processed. With no record the method returns moid unchanged, which is -1 in a fresh
		// modelling pass.
		for (LinkedHashMap<String, String> map : clusterList)
		{

			Properties clusterProps = new Properties();
			SANCliUtil.copyResponseToProperties(map,clusterProps);
			// Missing fields fall back to defaults: product name for model and description, and
			// deviceProps "vendor" for Vendor.
			String productName = clusterProps.getProperty("product_name","IBM VXX00");
			clusterProps.setProperty("Manufacturer", "IBM");
			clusterProps.setProperty("Vendor", deviceProps.getProperty("vendor", "IBM"));
			clusterProps.setProperty("model", productName);
			clusterProps.setProperty("Product desc", productName);
			clusterProps.setProperty("Serial Number", serial_number);
			// Unit sizes go to bytes through convertSizeToBytes and then to TB. CONFIG_CAPACITY
			// and SYSTEM_CAPACITY both come from total_mdisk_capacity, and a missing size counts
			// as "0".
			clusterProps.setProperty("CONFIG_CAPACITY",String.valueOf(SANCliUtil.covertToTB(convertSizeToBytes(clusterProps.getProperty("total_mdisk_capacity","0")))));
			clusterProps.setProperty("SYSTEM_CAPACITY",String.valueOf(SANCliUtil.covertToTB(convertSizeToBytes(clusterProps.getProperty("total_mdisk_capacity","0")))));
			clusterProps.setProperty("FREE_CAPACITY",String.valueOf(SANCliUtil.covertToTB(convertSizeToBytes(clusterProps.getProperty("total_free_space","0")))));
			clusterProps.setProperty("USED_CAPACITY",String.valueOf(SANCliUtil.covertToTB(convertSizeToBytes(clusterProps.getProperty("total_allocated_extent_capacity","0")))));
			
			if(isModeller){
				Properties moProps = new Properties();
				// displayName prefers the name the device reports. deviceProps must hold "name",
				// because it is lowercased for the object name on the next line.
				moProps.setProperty("displayName",clusterProps.getProperty("name", deviceProps.getProperty("name")));
				moProps.setProperty("name",deviceProps.getProperty("name").toLowerCase());
				moProps.setProperty("Vendor", deviceProps.getProperty("vendor", "IBM"));
				moProps.setProperty("modelId", modelId);
				moProps.setProperty("ipAddress",deviceProps.getProperty("ipAddress"));
				moProps.setProperty("type", deviceProps.getProperty("type"));
				moProps.setProperty("category", "RAID");
				moProps.setProperty("isContainer", "true");
				moProps.put("isSNMP", false);
				moProps.setProperty("timeout",deviceProps.getProperty("timeout"));
				// A failed DNS lookup is ignored and leaves dnsName unset.
				try {
					moProps.setProperty("dnsName", WatchUtil.getDNSName(deviceProps.getProperty("ipAddress")));
				}catch(Exception e) {}
				moProps.setProperty("credentialName", deviceProps.getProperty("credentialName"));
				// Availability is derived from the "Status" field, taken as "OK" when the response
				// lacks it.
				moProps.setProperty("availability", String.valueOf(SANCliUtil.getSeverityFromOperStatus(clusterProps.getProperty("Status", "OK"))));

				clusterProps.put("moProps", moProps);
				// The created object is read back from the returned properties. Its name and id
				// become this instance's parent identity, and the id is also the return value.
				Properties prop = SANCliUtil.storeComponentsAndCreateMO(dataObject, clusterProps, compMap, isModeller);
				ManagedObject mo = (ManagedObject) prop.get("mo");
				out.info("moname : "+mo.getName()+"moid : "+ mo.getMoID());
				setRaidNameAndMOID(mo.getName(), mo.getMoID());
				return moid;
			} else {

				// Polling updates the existing device row selected by DEVICE_ID = moid.
				Map<String,String> primaryKeyColumns = new HashMap<String, String>();
				primaryKeyColumns.put("DEVICE_ID", String.valueOf(moid));
				clusterProps.put("primaryKeyColumns", primaryKeyColumns);
				SANCliUtil.storeComponentsAndCreateMO(dataObject, clusterProps, compMap, isModeller);
				return 1;
			}

		}

		return moid;
	}


	/**
	 * Collects controllers: list ids first, then a detail command per id. It reports false only
	 * when the list gives no usable output, and true otherwise.
	 */
	@Override
	public boolean getController() throws Exception {

		LinkedHashMap<String,String> compMap = xml.getComponentMapforList("3,2");
		// Only the id column of the list is used. Everything else comes from each controller's
		// detail output.
		List<LinkedHashMap<String, String>> rawResponse = parseCSVResponse(getResponse(cliPrefix + cliCommands.controller),"id",null, ",");
		if(rawResponse == null){
			out.info("response is null or empty or command not found from the Storage Device for command : "+cliPrefix+cliCommands.controller+" hence retruning ");
			return false;
		}
		List<String> controllerIdList = SANCliUtil.getValueforKeyfromList(rawResponse, "id");

		// In polling mode the stored controllers are loaded as id -> name. The controller id sits
		// in the PS_STATUS column, and this map drives the reconcile below.
		String tableName = xml.getSourceTableForComponent("3");
		Map<String,String> controllerIdandNameFromDB = null;
		if (!isModeller) {
			controllerIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "PS_STATUS", "CONTROLLER_NAME");
		}

		for (String controllerId : controllerIdList) {

			// <id> in the detail command is replaced by each listed id.
			String command = cliPrefix+cliCommands.controllerList.replace("<id>", controllerId);
			String response = getResponse(command);

			List<LinkedHashMap<String, String>> controllerList = parseKeyValueResponse(response, "id",null, ",");

			Properties controllerProps = null;
			for (LinkedHashMap<String, String> controllerMap : controllerList) {

				controllerProps = new Properties();
				SANCliUtil.copyResponseToProperties(controllerMap,controllerProps);
				String controllerName = controllerProps.getProperty("controller_name");
				controllerProps.setProperty("RAID_ID", String.valueOf(moid));
				controllerProps.setProperty("Vendor", controllerProps.getProperty("vendor_id"));
				controllerProps.setProperty("Model", controllerProps.getProperty("product_id_low","product_id_high"));
				controllerProps.setProperty("Serial Number", controllerProps.getProperty("ctrl_s/n"));

				//Added this to show the topology

				Properties moProps = new Properties();
				moProps.setProperty("displayName",controllerName);
				moProps.setProperty("name",("controller_"+controllerName+"."+moName).toLowerCase());
				moProps.setProperty("parentKey",moName);
				moProps.setProperty("type","RAIDController");
				controllerProps.put("moProps", moProps);

				// Reconcile step repeated by the other collectors. An id not yet stored is created
				// as a new object (the store call gets true, as in modelling) and skips both the
				// event and the second store.
				if (!isModeller && controllerIdandNameFromDB != null) {
					
					if (!controllerIdandNameFromDB.containsKey(controllerId)) {
						
						SANCliUtil.storeComponentsAndCreateMO(dataObject, controllerProps, compMap, true);
						continue;

					} else {
						
						// Removing the id marks it as still present. Whatever stays in the map
						// after the loop is treated as gone from the device.
						controllerIdandNameFromDB.remove(controllerId);
						// primaryKeyColumns tell the store call which existing row to update.
						Map<String,String> primaryKeyColumns = new HashMap<String, String>();
						primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
						primaryKeyColumns.put("PS_STATUS", controllerId);
						controllerProps.put("primaryKeyColumns", primaryKeyColumns);

						Properties eventProps = new Properties();
						// degraded=yes maps to state "degraded", and anything else, including a
						// missing field, maps to "ok". A controller named ctrl1 with degraded "no"
						// gives the event text "ctrl1 is ok".
						String state = controllerProps.getProperty("degraded", "no").toLowerCase();
						if (state.equals("yes")) {
							state = "degraded";
						} else {
							state = "ok";
						}

						eventProps.put("state", state);
						eventProps.put("RAID_ID", String.valueOf(moid));
						eventProps.put("moName", moName);
						eventProps.put("componentType", "RAIDController");
						eventProps.put("eventMsg", controllerName+ " is "+state);
						SANCliUtil.eventManager(eventProps);
					}
				}
				// Known controllers are updated here. In modelling mode every controller reaches
				// this line and is stored with isModeller true.
				SANCliUtil.storeComponentsAndCreateMO(dataObject, controllerProps, compMap, isModeller);
			}
		}

		// Each controller left in the map was not reported this time. Its object id is read from
		// DEVICE_ID, its topology object and ManagedObjectID row are deleted, and a
		// "non-recoverable error" event records the deletion.
		if (controllerIdandNameFromDB != null && controllerIdandNameFromDB.size() > 0) {
			
			Map<String,String> controllerIdandMOIDFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "PS_STATUS", "DEVICE_ID");
			for (String controllerId : controllerIdandNameFromDB.keySet()) {
				
				String controllerMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(controllerIdandMOIDFromDB.get(controllerId)));
				String controllerToBeDeleted = controllerIdandNameFromDB.get(controllerId);
				TopoUtil.deleteObject(controllerMOName);
				SANDBUtil.deleteRow("ManagedObjectID","MOID", controllerIdandMOIDFromDB.get(controllerId));

				Properties eventProps = new Properties();
				eventProps.put("state", "non-recoverable error");
				eventProps.put("RAID_ID", String.valueOf(moid));
				eventProps.put("moName", moName);
				eventProps.put("componentType", "RAIDController");
				eventProps.put("eventMsg", controllerToBeDeleted+ " is deleted.");
				SANCliUtil.eventManager(eventProps);
			}
		}
		return true;
	}

	/**
	 * Collects ports from the list output alone (there is no per-port command) and reconciles them
	 * by id like controllers.
	 */
	@Override
	public boolean getPort () throws Exception {

		LinkedHashMap<String,String> compMap = xml.getComponentMapforList("5");
		String tableName = xml.getSourceTableForComponent("5");

		Map<String,String> portIdandNameFromDB = null;
		if (!isModeller) {
			// Stored ports are keyed by ID, with NAME as the value used in deletion events.
			portIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "ID", "NAME");
		}

		List<LinkedHashMap<String, String>> portList = parseCSVResponse(getResponse(cliPrefix+cliCommands.port),"id",null, ",");
		Properties portProps = null;
		if(portList == null){
			out.info("response is null or empty or command not found from the Storage Device for command : "+cliPrefix+cliCommands.port+" hence retruning ");
			return false;
		}
		for (LinkedHashMap<String, String> portMap : portList) {

			portProps = new Properties();
			SANCliUtil.copyResponseToProperties(portMap,portProps);

			// The id is trimmed before it serves as name part and reconcile key, e.g. " 3" gives
			// Port_3.
			String portId = portProps.getProperty("id").trim();
			String portName = "Port_"+portId;
			portProps.setProperty("Name", portName);
			portProps.setProperty("RAID_ID", String.valueOf(moid));

			//Added this to show the topology

			Properties moProps = new Properties();
			moProps.setProperty("displayName",portName);
			// The object name uses the "controller_" prefix with the port name, e.g.
			// controller_port_3.<moname> after lowercasing.
			moProps.setProperty("name",("controller_"+portName+"."+moName).toLowerCase());
			moProps.setProperty("parentKey",moName);
			moProps.setProperty("type","RAIDPort");
			portProps.put("moProps", moProps);
			if (!isModeller && portIdandNameFromDB != null) {

				if (!portIdandNameFromDB.containsKey(portId)) {

					SANCliUtil.storeComponentsAndCreateMO(dataObject, portProps, compMap, true);
					continue;

				} else {

					portIdandNameFromDB.remove(portId);
					Map<String,String> primaryKeyColumns = new HashMap<String, String>();
					primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
					primaryKeyColumns.put("ID", portId);
					portProps.put("primaryKeyColumns", primaryKeyColumns);

					Properties eventProps = new Properties();
					// The event state is the lowercased status, "active" when missing.
					String state = portProps.getProperty("status", "active").toLowerCase();
					eventProps.put("state", state);
					eventProps.put("RAID_ID", String.valueOf(moid));
					eventProps.put("moName", moName);
					eventProps.put("componentType", "RAIDPort");
					eventProps.put("eventMsg", portName+" is "+state);
					SANCliUtil.eventManager(eventProps);
				}
			}
			SANCliUtil.storeComponentsAndCreateMO(dataObject, portProps, compMap, isModeller);

		}

		if (portIdandNameFromDB != null && portIdandNameFromDB.size() > 0) {

			// Object ids of removed ports come from the PORT_ID column.
			Map<String,String> portIdandMOIDFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "ID", "PORT_ID");
			for (String portId : portIdandNameFromDB.keySet()) {

				String portMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(portIdandMOIDFromDB.get(portId)));
				String portToBeDeleted = portIdandNameFromDB.get(portId);
				TopoUtil.deleteObject(portMOName);
				SANDBUtil.deleteRow("ManagedObjectID","MOID", portIdandMOIDFromDB.get(portId));

				Properties eventProps = new Properties();
				eventProps.put("state", "non-recoverable error");
				eventProps.put("RAID_ID", String.valueOf(moid));
				eventProps.put("moName", moName);
				eventProps.put("componentType", "RAIDPort");
				eventProps.put("eventMsg", portToBeDeleted+" is deleted.");
				SANCliUtil.eventManager(eventProps);
			}
		}
		return true;
	}

	/**
	 * Collects drives through SANDiskUtil instead of the component mapping: it adds them one by
	 * one when modelling, updates them in one batch when polling, and records the drive count on
	 * the Raid row.
	 */
	@Override
	public boolean getDisk() throws Exception {

		List<LinkedHashMap<String, String>> rawResponse = parseCSVResponse(getResponse(cliPrefix+cliCommands.diskList), "id", null, ",");
		if(rawResponse == null)
		{	
			out.info("returing from getDisk, response is null for command : "+cliPrefix+cliCommands.diskList);
			return false;
		}
		// Ids from the list drive one detail command each, with the id trimmed before it replaces
		// <id>.
		List<String> diskIdList = SANCliUtil.getValueforKeyfromList(rawResponse, "id");
		ArrayList diskListForStatusPoll = new ArrayList();
		int no_of_disks =0;

		for (String diskId : diskIdList) {

			String command = cliPrefix+cliCommands.disk.replace("<id>", diskId.trim());
			String response = getResponse(command);

			List<LinkedHashMap<String, String>> diskList = parseKeyValueResponse(response, "id",null, ",");

			for (LinkedHashMap<String, String> diskMap : diskList) {

				// Props holds the raw response. diskProps holds the column-named values
				// SANDiskUtil works with, using "Not Available" for anything missing.
				Properties diskProps = new Properties();
				Properties Props = new Properties();
				SANCliUtil.copyResponseToProperties(diskMap,Props);

				// The drive name is "Drive_<id>". Its lowercased object name has moName as suffix,
				// and the same name is the statistics key.
				String diskName = "Drive_"+diskId;
				diskProps.put("MO_PARENT_NAME", moName);
				diskProps.put("MO_NAME", (diskName+"."+moName).toLowerCase());
				diskProps.put("MO_DISPLAY_NAME", diskName);
				diskProps.put("MO_TYPE", "DISK");
				diskProps.put("MO_IS_CONTAINER", "false");
				diskProps.put("MO_LOCATION", "Not Available");
				diskProps.put("MANUFACTURER", Props.getProperty("vendor_id","Not Available"));
				diskProps.put("MODEL", Props.getProperty("product_id","Not Available"));
				diskProps.put("FIRMWARE_VERSION", Props.getProperty("firmware_level","Not Available"));
				diskProps.put("PARENT_ID", moid);
				// Online and health state both come from status, "ok" when absent.
				diskProps.put("ONLINE_STATE",Props.getProperty("status","ok"));
				diskProps.put("HEALTH_STATE",String.valueOf(Props.getProperty("status","ok")));
				diskProps.put("SPEED", Props.getProperty("RPM","Not Available"));
				// Capacity passes through convertSizeToBytes and covertToGB, and a missing value
				// counts as "0" bytes. Raw and configured capacity get the same number.
				String capacity = String.valueOf(SANCliUtil.covertToGB(convertSizeToBytes(Props.getProperty("capacity"))));
				diskProps.put("RAW_CAPACITY", capacity);
				diskProps.put("CONFIGURED_CAPACITY", capacity);
				diskProps.put("PRIMORDIAL","Not Available");
				diskProps.put("ACCESS", "Not Available");
				diskProps.put("REMOVAL_CONDITIONS", "Not Available");
				diskProps.put("UID", Props.getProperty("UID","Not Available"));
				diskProps.put("STATS_KEY", diskName);
				diskProps.put("FRU_NUMBER", Props.getProperty("FRU_part_number","Not Available"));
				diskProps.put("DISK_TYPE", Props.getProperty("tech_type","Not Available"));
				diskProps.put("RAID_ID", moid);
				diskProps.put("DEVICE_ID", moid);
				diskProps.put("NAME", diskName);
				diskProps.put("ID", diskId);
				diskProps.put("MDISK_GROUP_NAME", Props.getProperty("mdisk_name","Not Available"));
				diskProps.put("BLOCK_SIZE", Props.getProperty("block_size","Not Available"));
				diskProps.put("NODE_NAME", Props.getProperty("node_name","Not Available"));
				diskProps.put("ENCLOSURE_ID", Props.getProperty("enclosure_id","Not Available"));

				// Modelling adds each drive at once. Polling collects them for one bulk update
				// after the loop.
				if(isModeller){
					SANDiskUtil.addDiskDrive(dataObject, deviceProps.getProperty("modelId"),diskProps);
				}else
				{
					diskListForStatusPoll.add(diskProps);
				}
				// Counts every parsed drive record in both modes.
				no_of_disks++;
			}
		}

		// NO_OF_DRIVES goes to the Raid row selected by DEVICE_ID = moid.
		Hashtable keyCols = new Hashtable();
		keyCols.put("DEVICE_ID",moid);
		Properties props = new Properties();
		props.setProperty("NO_OF_DRIVES", String.valueOf(no_of_disks));
		if(!isModeller)
		{
			// In polling mode a failed drive or count update is logged, and the method still
			// returns true.
			try
			{
				SANDiskUtil.updateDiskDrives(dataObject,"68",moid,diskListForStatusPoll);
				SANCliUtil.updateRowBasedOnPrimaryKeys(keyCols, "Raid", props);
			}
			catch (Exception e)
			{
				out.throwing(e);
			}
		}else
		{
			// Modelling writes the count through dataObject instead of by primary keys.
			SANDBUtil.updateRowBasedOnDeviceId(dataObject, keyCols, "Raid", props);
		}

		return true;
	}



	/**
	 * Collects nodes: list ids, then per-id detail, reconciled and shown in the topology like
	 * controllers.
	 */
	@Override
	public boolean getNode() throws Exception {


		LinkedHashMap<String,String> compMap = xml.getComponentMapforList("7");
		List<LinkedHashMap<String, String>> rawResponse = parseCSVResponse(getResponse(cliPrefix + cliCommands.nodeList),"id",null, ",");
		if(rawResponse == null){
			out.info("returning from getNode , response is null , command : "+cliPrefix + cliCommands.nodeList);
			return false;
		}
		List<String> nodeIdList = SANCliUtil.getValueforKeyfromList(rawResponse, "id");

		String tableName = xml.getSourceTableForComponent("7");
		Map<String,String> nodeIdandNameFromDB = null;
		if (!isModeller) {
			// Node rows are selected by DEVICE_ID rather than RAID_ID, and DEVICE_ID is also the
			// key used on update and removal.
			nodeIdandNameFromDB = SANCliUtil.getIdAndName(moid, "DEVICE_ID", tableName, "ID", "NAME");
		}
		
		for (String nodeId : nodeIdList) {

			String command = cliPrefix + cliCommands.node.replace("<id>", nodeId);
			String response = getResponse(command);

			List<LinkedHashMap<String, String>> nodeList = parseKeyValueResponse(response, "id",null, ",");

			Properties nodeProps = null;
			for (LinkedHashMap<String, String> nodeMap : nodeList) {

				nodeProps = new Properties();
				SANCliUtil.copyResponseToProperties(nodeMap,nodeProps);

				String nodeName = nodeProps.getProperty("name");
				nodeProps.setProperty("RAID_ID", String.valueOf(moid));


				Properties moProps = new Properties();
				moProps.setProperty("displayName",nodeName);
				// The object name is "Node_<name>.<moName>" in lower case.
				moProps.setProperty("name",("Node_"+nodeName+"."+moName).toLowerCase());
				moProps.setProperty("parentKey",moName);
				moProps.setProperty("type","Node");
				nodeProps.put("moProps", moProps);

				if (!isModeller && nodeIdandNameFromDB != null) {

					if (!nodeIdandNameFromDB.containsKey(nodeId)) {
						
						SANCliUtil.storeComponentsAndCreateMO(dataObject, nodeProps, compMap, true);
						continue;
					} else {
						
						nodeIdandNameFromDB.remove(nodeId);
						Map<String,String> primaryKeyColumns = new HashMap<String, String>();
						primaryKeyColumns.put("DEVICE_ID",  String.valueOf(moid));
						primaryKeyColumns.put("ID", nodeId);
						nodeProps.put("primaryKeyColumns", primaryKeyColumns);
						

						Properties eventProps = new Properties();
						// A node in state "adding" is reported as online. Other states pass on
						// lowercased, with "online" as the default.
						String state = nodeProps.getProperty("status", "online").toLowerCase();
						if (state.equals("adding")) {
							state = "online";
						}
						eventProps.put("state", state);
						eventProps.put("RAID_ID", String.valueOf(moid));
						eventProps.put("moName", moName);
						eventProps.put("componentType", "Node");
						eventProps.put("eventMsg", nodeName+" is "+state);
						SANCliUtil.eventManager(eventProps);
					}
				}
				SANCliUtil.storeComponentsAndCreateMO(dataObject, nodeProps, compMap, isModeller);
			}
		}

		if (nodeIdandNameFromDB != null && nodeIdandNameFromDB.size() > 0) {

			HashMap map = new HashMap();
			map.put("DEVICE_ID", moid);
			// Object ids of removed nodes come from NODE_ID. A stored node without one is skipped,
			// so it gets no topology delete and no event.
			Map<String, String> nodeIdandMOIDFromDB = SANCliUtil.getIdAndName(moid, "DEVICE_ID", tableName, "ID", "NODE_ID");

			for (String nodeId : nodeIdandNameFromDB.keySet()) {

				map.put("ID", nodeId);
				String nodeMOID = nodeIdandMOIDFromDB.get(nodeId);
				if (nodeMOID != null) {
					
					String nodeMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(nodeMOID));
					String nodeToBeDeleted = nodeIdandNameFromDB.get(nodeId);
					TopoUtil.deleteObject(nodeMOName);
					SANDBUtil.deleteRow("ManagedObjectID","MOID", nodeMOID);

					Properties eventProps = new Properties();
					eventProps.put("state", "non-recoverable error");
					eventProps.put("RAID_ID", String.valueOf(moid));
					eventProps.put("moName", moName);
					eventProps.put("componentType", "Node");
					eventProps.put("eventMsg", nodeToBeDeleted+" is deleted.");
					SANCliUtil.eventManager(eventProps);
				}
			}
		}
		return true;
	}

	/**
	 * Reports false without contacting the device. LUN data is not collected here.
	 */
	@Override
	public boolean getLun() throws Exception 
	{
		return false;
	}


	/**
	 * Collects volumes: list ids, per-id detail, capacities in GB, and reconcile by id with
	 * topology objects and events.
	 */
	@Override
	public boolean getStorageVolume() throws Exception {

		LinkedHashMap<String,String> compMap = xml.getComponentMapforList("8");
		List<LinkedHashMap<String, String>> rawResponse = parseCSVResponse(getResponse(cliPrefix + cliCommands.volumeList), "id",null, ",");
		if(rawResponse == null) {
			out.info("returning from getStorageVolume, response is null for the command : "+cliPrefix + cliCommands.volumeList);
			return false;
		}

		List<String> volumeIdList = SANCliUtil.getValueforKeyfromList(rawResponse, "id");

		String tableName = xml.getSourceTableForComponent("8");
		Map<String,String> volumeIdandNameFromDB = null;
		if (!isModeller) {
			volumeIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "ID", "NAME");
		}

		for (String volumeId : volumeIdList) {

			String response = getResponse(cliPrefix+cliCommands.volume.replace("<id>", volumeId));

			List<LinkedHashMap<String, String>> volumeList = parseKeyValueResponse(response, "id", null, ",");
			Properties volumeProps = null;
			for (LinkedHashMap<String, String> volumeMap : volumeList) {

				volumeProps = new Properties();
				SANCliUtil.copyResponseToProperties(volumeMap,volumeProps);

				String volumeName = volumeProps.getProperty("name");
				volumeProps.setProperty("RAID_ID", String.valueOf(moid));
				// Capacities go from unit strings to GB numbers. "capacity" is written as
				// real_capacity, while the original capacity key keeps the device's text. Example:
				// "100.00GB" becomes 107374182400.0 bytes before covertToGB.
				double capacity = SANCliUtil.covertToGB(convertSizeToBytes(volumeProps.getProperty("capacity", "0")));
				double used_capacity = SANCliUtil.covertToGB(convertSizeToBytes(volumeProps.getProperty("used_capacity", "0")));
				double free_capacity = SANCliUtil.covertToGB(convertSizeToBytes(volumeProps.getProperty("free_capacity", "0")));
				volumeProps.setProperty("real_capacity", String.valueOf(capacity));
				volumeProps.setProperty("used_capacity", String.valueOf(used_capacity));
				volumeProps.setProperty("free_capacity", String.valueOf(free_capacity));

				Properties moProps = new Properties();
				moProps.setProperty("displayName",volumeName);
				moProps.setProperty("name",("StorageVolume_"+volumeName+"."+moName).toLowerCase());
				moProps.setProperty("parentKey",moName);
				moProps.setProperty("type","StorageVolume");
				volumeProps.put("moProps", moProps);

				if (!isModeller && volumeIdandNameFromDB != null) {

					if (!volumeIdandNameFromDB.containsKey(volumeId)) {
						
						SANCliUtil.storeComponentsAndCreateMO(dataObject, volumeProps, compMap, true);
						continue;
					} else {
						
						volumeIdandNameFromDB.remove(volumeId);
						Map<String,String> primaryKeyColumns = new HashMap<String, String>();
						primaryKeyColumns.put("RAID_ID",String.valueOf(moid));
						primaryKeyColumns.put("ID",volumeId);
						volumeProps.put("primaryKeyColumns", primaryKeyColumns);
						

						Properties eventProps = new Properties();
						// A volume still "adding" is reported as online. Other states pass on
						// lowercased, with "online" as the default.
						String state = volumeProps.getProperty("status", "online").toLowerCase();
						if (state.equals("adding")) {
							state = "online";
						}
						eventProps.put("state", state);
						eventProps.put("RAID_ID", String.valueOf(moid));
						eventProps.put("moName", moName);
						eventProps.put("componentType", "StorageVolume");
						eventProps.put("eventMsg", volumeName+" is "+state);
						SANCliUtil.eventManager(eventProps);
					}
				}
				SANCliUtil.storeComponentsAndCreateMO(dataObject, volumeProps, compMap, isModeller);
			}
		}

		if (volumeIdandNameFromDB != null && volumeIdandNameFromDB.size() > 0) {

			// Object ids of removed volumes come from VOLUME_ID. Ids without one are skipped
			// silently.
			Map<String,String> volumeIdandMOIDFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "ID", "VOLUME_ID");

			for (String volumeId : volumeIdandNameFromDB.keySet()) {

				String volumeMOID = volumeIdandMOIDFromDB.get(volumeId);
				if (volumeMOID != null) {
					
					String volumeMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(volumeMOID));
					String volumeToBeDeleted = volumeIdandNameFromDB.get(volumeId);
					TopoUtil.deleteObject(volumeMOName);
					SANDBUtil.deleteRow("ManagedObjectID","MOID", volumeMOID);

					Properties eventProps = new Properties();
					eventProps.put("state", "non-recoverable error");
					eventProps.put("RAID_ID", String.valueOf(moid));
					eventProps.put("moName", moName);
					eventProps.put("componentType", "StorageVolume");
					eventProps.put("eventMsg", volumeToBeDeleted+" is deleted.");
					SANCliUtil.eventManager(eventProps);
				}
			}
		}
		return true;
	}

	/**
	 * Collects storage pools like volumes, and adds used and free percentages of total capacity.
	 */
	@Override
	public boolean getStoragePool() throws Exception {

		LinkedHashMap<String,String> compMap = xml.getComponentMapforList("9");
		List<LinkedHashMap<String, String>> rawResponse = parseCSVResponse(getResponse(cliPrefix + cliCommands.storagePoolList), "id", null, ",");
		if(rawResponse == null) {
			out.info("returning from getStoragePool , response is null for the command : "+cliPrefix + cliCommands.storagePoolList);
			return false;
		}

		List<String> poolIdList = SANCliUtil.getValueforKeyfromList(rawResponse, "id");

		String tableName = xml.getSourceTableForComponent("9");
		Map<String,String> poolIdandNameFromDB = null;
		if (!isModeller) {
			poolIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "ID", "NAME");
		}

		for (String poolId : poolIdList) {

			String response = getResponse(cliPrefix+cliCommands.storagePool.replace("<id>", poolId));

			List<LinkedHashMap<String, String>> poolList = parseKeyValueResponse(response, "id", null, ",");

			Properties poolProps = null;
			for (LinkedHashMap<String, String> poolMap : poolList) {

				poolProps = new Properties();
				SANCliUtil.copyResponseToProperties(poolMap,poolProps);

				String poolName = poolProps.getProperty("name");
				double totalCapacity = SANCliUtil.covertToGB(convertSizeToBytes(poolProps.getProperty("capacity", "0")));
				double used_capacity = SANCliUtil.covertToGB(convertSizeToBytes(poolProps.getProperty("used_capacity", "0")));
				double free_capacity = SANCliUtil.covertToGB(convertSizeToBytes(poolProps.getProperty("free_capacity", "0")));
				// Percentages are based on the GB values. 250 GB used of 1000 GB gives 25.0,
				// stored as "25" because the int cast truncates, and 99.9 gives 99. A zero total
				// gives NaN, cast to 0, or Infinity, cast to Integer.MAX_VALUE.
				double used_percent = used_capacity/totalCapacity*100;
				double free_percent = free_capacity/totalCapacity*100;
				poolProps.setProperty("real_capacity", String.valueOf(totalCapacity));
				poolProps.setProperty("used_capacity", String.valueOf(used_capacity));
				poolProps.setProperty("free_capacity", String.valueOf(free_capacity));
				String used_per = String.valueOf((int)used_percent);
				String free_per = String.valueOf((int)free_percent);
				poolProps.setProperty("used_percent", used_per);
				poolProps.setProperty("free_percent", free_per);
				poolProps.setProperty("RAID_ID", String.valueOf(moid));

				Properties moProps = new Properties();
				moProps.setProperty("displayName",poolName);
				moProps.setProperty("name",("StoragePool_"+poolName+"."+moName).toLowerCase());
				moProps.setProperty("parentKey",moName);
				moProps.setProperty("type","StoragePool");
				poolProps.put("moProps", moProps);

				if (!isModeller && poolIdandNameFromDB != null) {

					if (!poolIdandNameFromDB.containsKey(poolId)) {
						
						SANCliUtil.storeComponentsAndCreateMO(dataObject, poolProps, compMap, true);
						continue;
					} else {
						
						poolIdandNameFromDB.remove(poolId);
						Map<String,String> primaryKeyColumns = new HashMap<String, String>();
						primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
						primaryKeyColumns.put("ID",poolId);
						poolProps.put("primaryKeyColumns", primaryKeyColumns);
						

						Properties eventProps = new Properties();
						String state = poolProps.getProperty("status", "online").toLowerCase();
						eventProps.put("state", state);
						eventProps.put("RAID_ID", String.valueOf(moid));
						eventProps.put("moName", moName);
						eventProps.put("componentType", "StoragePool");
						eventProps.put("eventMsg", poolName+" is "+state);
						SANCliUtil.eventManager(eventProps);
					}
				}
				SANCliUtil.storeComponentsAndCreateMO(dataObject, poolProps, compMap, isModeller);
			}
		}

		if (poolIdandNameFromDB != null && poolIdandNameFromDB.size() > 0) {

			// Object ids of removed pools come from POOL_ID, looked up by DEVICE_ID.
			Map<String,String> poolIdandMOIDFromDB = SANCliUtil.getIdAndName(moid, "DEVICE_ID", tableName, "ID", "POOL_ID");

			for (String poolId : poolIdandNameFromDB.keySet()) {

				String poolMOID = poolIdandMOIDFromDB.get(poolId);

				if (poolMOID != null) {
					
					String poolMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(poolMOID));
					String poolToBeDeleted = poolIdandNameFromDB.get(poolId);
					TopoUtil.deleteObject(poolMOName);
					SANDBUtil.deleteRow("ManagedObjectID","MOID", poolMOID);

					Properties eventProps = new Properties();
					eventProps.put("state", "non-recoverable error");
					eventProps.put("RAID_ID", String.valueOf(moid));
					eventProps.put("moName", moName);
					eventProps.put("componentType", "StoragePool");
					eventProps.put("eventMsg", poolToBeDeleted+" is deleted.");
					SANCliUtil.eventManager(eventProps);
				}
			}
		}
		return true;
	}

	/**
	 * Collects managed disks and returns nothing. The list is walked by name, replacing <name> in
	 * the detail command, while reconcile keys come from the id in each detail record. No topology
	 * object is created for them.
	 */
	public void getMdisk() throws Exception {
		
		LinkedHashMap<String,String> compMap = xml.getComponentMapforList("10");
		List<LinkedHashMap<String, String>> rawResponse = parseCSVResponse(getResponse(cliPrefix + cliCommands.diskGroupList), "id", null, ",");
		if(rawResponse == null){
			out.info("returning from getMdisk, response from device is null for command , : "+cliPrefix + cliCommands.diskGroupList);
			return ;
		}
		List<String> diskGroupNameList = SANCliUtil.getValueforKeyfromList(rawResponse, "name");

		String tableName = xml.getSourceTableForComponent("10");
		Map<String,String> diskGroupIdandNameFromDB = null;

		if (!isModeller) {
			diskGroupIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "ID", "NAME");
		}

		for (String dgName : diskGroupNameList) {

			String response = getResponse(cliPrefix+cliCommands.diskGroup.replace("<name>", dgName));

			List<LinkedHashMap<String, String>> diskGroupList = parseKeyValueResponse(response, "id", null, ",");

			Properties poolProps = null;
			for (LinkedHashMap<String, String> diskGroup : diskGroupList) {

				poolProps = new Properties();
				SANCliUtil.copyResponseToProperties(diskGroup,poolProps);

				String dgId = poolProps.getProperty("id");
				String diskGroupName = poolProps.getProperty("name");
				// capacity is overwritten with its TB value, e.g. "2.00TB" becomes 2199023255552.0
				// bytes before covertToTB.
				double capacity = SANCliUtil.covertToTB(convertSizeToBytes(poolProps.getProperty("capacity", "0")));
				poolProps.setProperty("capacity", String.valueOf(capacity));
				poolProps.setProperty("RAID_ID", String.valueOf(moid));

				if (!isModeller && diskGroupIdandNameFromDB != null) {

					if (!diskGroupIdandNameFromDB.containsKey(dgId)) {
						
						SANCliUtil.storeComponentsAndCreateMO(dataObject, poolProps, compMap, true);
						continue;
					} else {
						
						diskGroupIdandNameFromDB.remove(dgId);
						Map<String,String> primaryKeyColumns = new HashMap<String, String>();
						primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
						primaryKeyColumns.put("ID",dgId);
						poolProps.put("primaryKeyColumns", primaryKeyColumns);

						Properties eventProps = new Properties();
						// Events for these records use componentType "DISK", and the state is the
						// lowercased status, "online" by default.
						String state = poolProps.getProperty("status", "online").toLowerCase();
						eventProps.put("state", state);
						eventProps.put("RAID_ID", String.valueOf(moid));
						eventProps.put("moName", moName);
						eventProps.put("componentType", "DISK");
						eventProps.put("eventMsg", diskGroupName +" is "+state);
						SANCliUtil.eventManager(eventProps);
					}
				}
				SANCliUtil.storeComponentsAndCreateMO(dataObject, poolProps, compMap, isModeller);
			}
		}

		// Removed disks only lose their row in the source table, matched by RAID_ID and ID. The
		// same map is reused, with ID overwritten on each round.
		if (diskGroupIdandNameFromDB != null && diskGroupIdandNameFromDB.size() > 0){

			HashMap map = new HashMap();
			map.put("RAID_ID", moid);
			for (String dgId : diskGroupIdandNameFromDB.keySet()) {
				
				map.put("ID", dgId);
				SANDBUtil.deleteRow(tableName, map); 

				Properties eventProps = new Properties();
				eventProps.put("state", "non-recoverable error");
				eventProps.put("RAID_ID", String.valueOf(moid));
				eventProps.put("moName", moName);
				eventProps.put("componentType", "DISK");
				eventProps.put("eventMsg", diskGroupIdandNameFromDB.get(dgId)+" is deleted.");
				SANCliUtil.eventManager(eventProps);
			}
		}
	}
	
	/**
	 * Collects hosts: list ids, per-id detail, and reconcile by id with topology objects and
	 * events. It also keeps the id list for getHostPortMapping.
	 */
	@Override
	public boolean getHost() throws Exception {

		LinkedHashMap<String,String> compMap = xml.getComponentMapforList("11");
		List<LinkedHashMap<String, String>> rawResponse = parseCSVResponse(getResponse(cliPrefix + cliCommands.hostList),"id",null, ",");
		if(rawResponse == null){
			out.info("returning from getHost, response is null for the command : "+cliPrefix + cliCommands.hostList);
			return false;
		}
		List<String> hostIdList = SANCliUtil.getValueforKeyfromList(rawResponse, "id");
		// Kept so getHostPortMapping can reuse these ids and the cached detail output of each
		// host.
		hosts=hostIdList;
		String tableName = xml.getSourceTableForComponent("11");
		Map<String,String> hostIdandNameFromDB = null;
		if (!isModeller) {
			hostIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "ID", "NAME");
		}

		for (String hostId : hostIdList) {

			String response = getResponse(cliPrefix + cliCommands.host.replace("<id>", hostId));

			List<LinkedHashMap<String, String>> hostList = parseKeyValueResponse(response, "id",null, ",");

			Properties hostProps = null;
			for (LinkedHashMap<String, String> hostMap : hostList) {

				hostProps = new Properties();
				SANCliUtil.copyResponseToProperties(hostMap,hostProps);

				String hostName = hostProps.getProperty("name");	
				hostProps.setProperty("RAID_ID", String.valueOf(moid));

				//To Show Topology

				Properties moProps = new Properties();
				moProps.setProperty("displayName", hostName);
				// The object name is "Host_<name>.<moName>" in lower case.
				moProps.setProperty("name", ("Host_"+hostName+"."+moName).toLowerCase());
				moProps.setProperty("parentKey", moName);
				moProps.setProperty("type", "Host");
				hostProps.put("moProps", moProps);
				
				if (!isModeller && hostIdandNameFromDB != null) {

					if (!hostIdandNameFromDB.containsKey(hostId)) {
						SANCliUtil.storeComponentsAndCreateMO(dataObject, hostProps, compMap, true);
						continue;

					} else {
						
						hostIdandNameFromDB.remove(hostId);
						Map<String,String> primaryKeyColumns = new HashMap<String, String>();
						primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
						primaryKeyColumns.put("ID", hostId);
						hostProps.put("primaryKeyColumns", primaryKeyColumns);
						
						Properties eventProps = new Properties();
						String state = hostProps.getProperty("status", "online").toLowerCase();
						eventProps.put("state", state);
						eventProps.put("RAID_ID", String.valueOf(moid));
						eventProps.put("moName", moName);
						eventProps.put("componentType", "Host");
						eventProps.put("eventMsg", hostName+" is "+state);
						SANCliUtil.eventManager(eventProps);
					}
				}
				SANCliUtil.storeComponentsAndCreateMO(dataObject, hostProps, compMap, isModeller);
			}
		}

		if (hostIdandNameFromDB != null && hostIdandNameFromDB.size() > 0) {

			// Object ids of removed hosts come from HOST_ID. Ids without one are skipped silently.
			Map<String, String> hostIdandMOIDFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "ID", "HOST_ID");

			for (String hostId : hostIdandNameFromDB.keySet()) {

				String hostMOID = hostIdandMOIDFromDB.get(hostId);

				if (hostMOID != null) {
					
					String hostMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(hostMOID));
					String hostToBeDeleted = hostIdandNameFromDB.get(hostId);
					TopoUtil.deleteObject(hostMOName);
					SANDBUtil.deleteRow("ManagedObjectID","MOID", hostMOID);

					Properties eventProps = new Properties();
					eventProps.put("state", "non-recoverable error");
					eventProps.put("RAID_ID", String.valueOf(moid));
					eventProps.put("moName", moName);
					eventProps.put("componentType", "Host");
					eventProps.put("eventMsg", hostToBeDeleted+" is deleted.");
					SANCliUtil.eventManager(eventProps);
				}
			}
		}
		return true;
	}
	
	/* Host port mapping details */
	
	public void getHostPortMapping () throws Exception {

		// Builds one row per WWPN of each host from the host detail output. State and
		// node_logged_in_count are paired by position, and rows are stored through the mapping for
		// component "16".
		String delim = ",";
		
		// hosts is only set by getHost, so getHost has to run first on the same instance.
		if(hosts != null ) {
			out.fine("Inside getHostPortMapping , HOSTIDLIST is : "+ hosts.toString());
			for (String hostID : hosts ) {
				String hostName = "";
				Map<Integer, String> wwpnMap = new HashMap<Integer, String>();
				Map<Integer, String> stateMap = new HashMap<Integer, String>();
				Map<Integer, String> nodeCountMap = new HashMap<Integer, String>();
				// Same command text as in getHost, so after getHost the output comes from
				// outputMap rather than the device.
				String response = getResponse(cliPrefix + cliCommands.host.replace("<id>", hostID));
				out.fine("Response for HOSTPORTMAPPING IS "+response);
				String[] responseLineArr = response.split("\n");

				for(String responseLine : responseLineArr) {

					// A trailing delimiter gets a space appended, so such a line still counts as a
					// key with a blank value.
					if(responseLine.endsWith(delim)) {
						responseLine = responseLine + " ";
					}
					if(responseLine.contains(delim)) {
						String key = responseLine.substring(0, responseLine.indexOf(delim)).trim();
						String value = responseLine.substring(responseLine.indexOf(delim) + 1);
						// Each WWPN, state and node_logged_in_count line is numbered 1, 2, 3… in
						// its own map in order of appearance, so the nth state is paired with the
						// nth WWPN. The name value keeps any spaces after the comma.
						switch(key){
						case "name" :
							hostName = value;
							break;
						case "WWPN" :
							Integer keys = Integer.valueOf(wwpnMap.size()) + 1;
							wwpnMap.put(keys, value.trim());
							break;
						case "state" :
							keys = Integer.valueOf(stateMap.size()) + 1;
							stateMap.put(keys, value.trim());
							break;
						case "node_logged_in_count" :
							keys = Integer.valueOf(nodeCountMap.size()) + 1;
							nodeCountMap.put(keys, value.trim());
							break;

						}
					}
				}
				out.fine("Host Name is "+hostName);
				out.fine("Maps to be dumped into DB are : WWPN MAP : "+wwpnMap.toString());
				out.fine("Maps to be dumped into DB are : NODE_LOGGEDIN_COUNT_MAP : "+nodeCountMap.toString());
				out.fine("Maps to be dumped into DB are : STATE_MAP : "+stateMap.toString());

				LinkedHashMap<String,String> compMap = xml.getComponentMapforList("16");
				// In polling mode the stored mapping rows with this RAID_ID are deleted before
				// writing. A delete failure is only logged, inside deleteBasedOnCriteria.
				if (!isModeller) {
					Criteria criteria = new Criteria(new Column("IBMVHOSTPORTMAPPING", "RAID_ID"), moid, QueryConstants.EQUAL);
					deleteBasedOnCriteria(criteria);
				}
				try {
					// One row per WWPN; state and node count are matched by the same position
					for ( int i = 1; i <= wwpnMap.size(); i++) {
						Properties hostPortMap = new Properties();
						hostPortMap.setProperty("RAID_ID", String.valueOf(moid));
						hostPortMap.setProperty("name", hostName);
						hostPortMap.setProperty("WWPN", wwpnMap.get(i));
						// Properties rejects null values, so a WWPN without a matching count or
						// state throws NullPointerException. The catch logs it, and the remaining
						// WWPNs of that host are skipped.
						hostPortMap.setProperty("node_logged_in_count", nodeCountMap.get(i));
						hostPortMap.setProperty("state", stateMap.get(i));
						SANCliUtil.storeComponentsAndCreateMO(dataObject, hostPortMap, compMap, isModeller);
					}
				}catch(Exception e ) {
					out.info("Exception while fetching host port mapping, Message: "+e.getMessage());
					out.throwing(e);
				}
			}
		}
	}

	/**
	 * Deletes the rows matching the criteria, then passes the same criteria to MonitorNotifier. A
	 * failure in either step is logged, not thrown, and a failed delete skips the notification.
	 */
	public void deleteBasedOnCriteria(Criteria criteria) {
		try {
			DataAccess.delete(criteria); 
			MonitorNotifier.sendDeleteCriteria(criteria, 376, 1);
		} catch (Exception e) {
			out.throwing(e);
		}
	}
	
	/* IO group data */
	
	public void getIoGroup() throws Exception {
		// Stores rows from the ioGroup list output alone and reconciles them by id. There are no
		// topology objects or events, and removed ids are deleted from the source table by RAID_ID
		// and ID.
		LinkedHashMap<String,String> compMap = xml.getComponentMapforList("12");
		String tableName = xml.getSourceTableForComponent("12");
		Map<String,String> ioGroupIdandNameFromDB = null;
		if (!isModeller) {
			ioGroupIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "ID", "NAME");
		}

		List<LinkedHashMap<String, String>> ioGroupList = parseCSVResponse(getResponse(cliPrefix+cliCommands.ioGroup), "id", null, ",");
		if(ioGroupList == null){
			out.info("returning from getIoGroup, response is null for the command : "+cliPrefix+cliCommands.ioGroup);
			return ;
		}

		Properties ioGroupProps = null;

		for (LinkedHashMap<String, String> ioGroupMap : ioGroupList) {

			ioGroupProps = new Properties();
			SANCliUtil.copyResponseToProperties(ioGroupMap,ioGroupProps);
			// The trimmed id is the reconcile key and the ID primary-key value.
			String ioGroupId = ioGroupProps.getProperty("id").trim();
			ioGroupProps.setProperty("RAID_ID", String.valueOf(moid));

			if (!isModeller && ioGroupIdandNameFromDB != null) {

				if (!ioGroupIdandNameFromDB.containsKey(ioGroupId))  {

					SANCliUtil.storeComponentsAndCreateMO(dataObject, ioGroupProps, compMap, true);
					continue;
				} else {
					
					ioGroupIdandNameFromDB.remove(ioGroupId);
					Map<String,String> primaryKeyColumns = new HashMap<String, String>();
					primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
					primaryKeyColumns.put("ID", ioGroupId);
					ioGroupProps.put("primaryKeyColumns", primaryKeyColumns);

				}
			}
			SANCliUtil.storeComponentsAndCreateMO(dataObject, ioGroupProps, compMap, isModeller);
		}

		if (ioGroupIdandNameFromDB != null && ioGroupIdandNameFromDB.size() > 0) {

			HashMap map = new HashMap();
			map.put("RAID_ID", moid);
			for (String ioGroupId : ioGroupIdandNameFromDB.keySet()) {
				
				map.put("ID", ioGroupId);
				SANDBUtil.deleteRow(tableName, map); 
			}
		}
		return;
	}
	
	/**
	 * Same flow as getIoGroup for the enclosure list. The command text matches what getCluster
	 * sends, so after getCluster the output comes from the cache.
	 */
	public void getEnclosure() throws Exception {
		LinkedHashMap<String,String> compMap = xml.getComponentMapforList("13");
		String tableName = xml.getSourceTableForComponent("13");
		Map<String,String> enclosureIdandNameFromDB = null;
		if (!isModeller) {
			// Only the keys of this map are used; the value column is RAID_ID.
			enclosureIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "ID", "RAID_ID");
		}

		List<LinkedHashMap<String, String>> enclosureList = parseCSVResponse(getResponse(cliPrefix+cliCommands.enclosure), "id", null, ",");
		if(enclosureList == null){
			out.info("returning from getEnclosure, response is null for the command : "+cliPrefix+cliCommands.enclosure);
			return ;
		}

		Properties enclosureProps = null;

		for (LinkedHashMap<String, String> enclosureMap : enclosureList) {

			enclosureProps = new Properties();
			SANCliUtil.copyResponseToProperties(enclosureMap,enclosureProps);
			String enclosureId = enclosureProps.getProperty("id").trim();
			enclosureProps.setProperty("RAID_ID", String.valueOf(moid));

			if (!isModeller && enclosureIdandNameFromDB != null) {

				if (!enclosureIdandNameFromDB.containsKey(enclosureId))  {

					SANCliUtil.storeComponentsAndCreateMO(dataObject, enclosureProps, compMap, true);
					continue;
				} else {
					
					enclosureIdandNameFromDB.remove(enclosureId);
					Map<String,String> primaryKeyColumns = new HashMap<String, String>();
					primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
					primaryKeyColumns.put("ID", enclosureId);
					enclosureProps.put("primaryKeyColumns", primaryKeyColumns);
				}
			}
			SANCliUtil.storeComponentsAndCreateMO(dataObject, enclosureProps, compMap, isModeller);
		}

		if (enclosureIdandNameFromDB != null && enclosureIdandNameFromDB.size() > 0) {

			HashMap map = new HashMap();
			map.put("RAID_ID", moid);
			for (String enclosureId : enclosureIdandNameFromDB.keySet()) {
				
				map.put("ID", enclosureId);
				SANDBUtil.deleteRow(tableName, map); 
			}
		}
	}
	
	/*
	 * IBMVHOSTVDISKMAP information
	 */
	public void getHostVdiskMap() throws Exception {
		// Replaces all host-to-vdisk rows each time: in polling mode every row for this RAID_ID is
		// deleted, then every listed row is stored. The delete runs before the command, so empty
		// or failing output leaves no rows for the device.
		LinkedHashMap<String,String> compMap = xml.getComponentMapforList("15");
		if (!isModeller) {
			Criteria criteria = new Criteria(new Column("IBMVHOSTVDISKMAP", "RAID_ID"), moid, QueryConstants.EQUAL);
			deleteBasedOnCriteria(criteria);
		}

		// This table is split on ":" instead of commas.
		List<LinkedHashMap<String, String>> hostVdiskMapList = parseCSVResponse(getResponse(cliPrefix+cliCommands.hostVdiskMap), "id", null, ":");
		if(hostVdiskMapList == null){
			out.info("returning from getHostVdiskMap, response is null for the command : "+cliPrefix+cliCommands.hostVdiskMap);
			return ;
		}

		Properties hostVdiskprops = null;

		for (LinkedHashMap<String, String> hostVdiskMap : hostVdiskMapList) {

			hostVdiskprops = new Properties();
			SANCliUtil.copyResponseToProperties(hostVdiskMap,hostVdiskprops);
			String host_cluster_id = hostVdiskprops.getProperty("host_cluster_id");
			// A host_cluster_id containing "not available" (any case) is stored as "-1".
			if(host_cluster_id != null && host_cluster_id.toLowerCase().contains("not available")) {
				hostVdiskprops.setProperty("host_cluster_id", "-1");
			}
			hostVdiskprops.setProperty("RAID_ID", String.valueOf(moid));
			SANCliUtil.storeComponentsAndCreateMO(dataObject, hostVdiskprops, compMap, isModeller);
		}

	}
	
	/*
	 * IBMVEVENTLOG information
	 */
	public void getEventLog() throws Exception {
		// Stores event-log entries, reconciled by sequence number. There are no topology objects
		// or events, and entries no longer listed are deleted from the source table.
		LinkedHashMap<String,String> compMap = xml.getComponentMapforList("14");
		String tableName = xml.getSourceTableForComponent("14");
		Map<String,String> logIdandNameFromDB = null;
		if (!isModeller) {
			logIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "SEQUENCE_NUMBER", "EVENT_ID");
		}

		// A ":"-separated table whose header line starts with sequence_number.
		List<LinkedHashMap<String, String>> eventLogList = parseCSVResponse(getResponse(cliPrefix+cliCommands.eventLog), "sequence_number", null, ":");
		if(eventLogList == null){
			out.info("returning from getEventLog, response is null for the command : "+cliPrefix+cliCommands.eventLog);
			return ;
		}

		Properties eventProps = null;

		for (LinkedHashMap<String, String> eventLogMap : eventLogList) {

			eventProps = new Properties();
			SANCliUtil.copyResponseToProperties(eventLogMap,eventProps);
			String seqNum = eventProps.getProperty("sequence_number");
			eventProps.setProperty("RAID_ID", String.valueOf(moid));
			// last_timestamp arrives as yyMMddHHmmss and is rewritten as dd/MM/yy HH:mm:ss. A
			// value that doesn't parse throws ParseException out of the method, and the remaining
			// entries are not stored.
			String last_timestamp = eventProps.getProperty("last_timestamp","Not Available").trim();
			if(!last_timestamp.equals("Not Available") && !last_timestamp.isEmpty()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
				Date date = sdf.parse(last_timestamp);
				sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
				eventProps.setProperty("last_timestamp", sdf.format(date));
			}

			if (!isModeller && logIdandNameFromDB != null) {

				if (!logIdandNameFromDB.containsKey(seqNum))  {

					SANCliUtil.storeComponentsAndCreateMO(dataObject, eventProps, compMap, true);
					continue;
				} else {
					
					logIdandNameFromDB.remove(seqNum);
					Map<String,String> primaryKeyColumns = new HashMap<String, String>();
					primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
					primaryKeyColumns.put("SEQUENCE_NUMBER", seqNum);
					eventProps.put("primaryKeyColumns", primaryKeyColumns);
				}
			}
			SANCliUtil.storeComponentsAndCreateMO(dataObject, eventProps, compMap, isModeller);
		}

		if (logIdandNameFromDB != null && logIdandNameFromDB.size() > 0) {

			HashMap map = new HashMap();
			map.put("RAID_ID", moid);
			for (String seqNum : logIdandNameFromDB.keySet()) {
				
				map.put("SEQUENCE_NUMBER", seqNum);
				SANDBUtil.deleteRow(tableName, map); 
			}
		}
	}

	/**
	 * Reports false without contacting the device.
	 */
	@Override
	public boolean getJobs() throws Exception {

		return false;
	}

	/**
	 * Reports false without contacting the device.
	 */
	@Override
	public boolean getFileSystem() throws Exception {

		return false;
	}

	/**
	 * Turns each polled monitor's configured command output into one statistics entry per row. All
	 * results are collected first and stored at the end through statisticsUtil.
	 */
	@Override
	public void getPerformanceMonitors(Vector pd, ArrayList<String> toNotPollMonitor) throws Exception {
		
		//If the cluster command is reported as not found, use the "svcinfo " prefix for the commands below
		String testResponse= getResponse(cliPrefix+cliCommands.cluster);
		if(testResponse!= null && testResponse.toLowerCase().contains("command not found"))
		{
			out.info("[IBMV3X00Util][getPerformanceMonitors]The model is Lenovo V3700, hence setting cli command prefix as svcinfo ");
			cliPrefix="svcinfo ";
		}
		// Settings are looked up by each PolledData name. A monitor without a config entry, or
		// whose command or read value is empty, is skipped.
		LinkedHashMap<String, Map> perfMonitor = xml.getPerformanceMap();
		List<ComponentModel> compList = new ArrayList<ComponentModel>();
		for(Iterator iter = pd.iterator(); iter.hasNext();){


			PolledData key = (PolledData) iter.next();
			String monitor = key.getName();
			Map<String, String> propertyMap = perfMonitor.get(monitor);

			if(propertyMap != null && !propertyMap.isEmpty())
			{
				String command = propertyMap.get("command") != null ? propertyMap.get("command").trim() : null;
				String toRead = propertyMap.get("read") != null ? propertyMap.get("read").trim() : null;

				if(command == null || command.isEmpty() || toRead == null || toRead.isEmpty())
				{
					continue;
				}
				
				// For the vdisk utilisation monitor, each volume's value is used_capacity /
				// capacity × 100 in bytes, e.g. 25 GB of 100 GB gives "25.0". If only one size is
				// present, the other counts as 0. No continue follows, so the generic path below
				// also runs for this monitor.
				if(monitor.equals("IBMSVC_VDISK_UTILIZATION"))
				{
					List<String> volumeIdList = SANCliUtil.getValueforKeyfromList(parseCSVResponse(getResponse(cliPrefix+cliCommands.volumeList), "id", null, ","), "id");
					for(String volumeID:volumeIdList)
					{
						String response = getResponse(cliPrefix+cliCommands.volume.replace("<id>", volumeID));
						List<LinkedHashMap<String, String>> volumeList = parseKeyValueResponse(response, "id", null, ",");
						for (LinkedHashMap<String, String> volumeMap : volumeList) 
						{
							
							String capacity = volumeMap.get("capacity");
							String used_capacity = volumeMap.get("used_capacity");
							String value = null;
							String name = volumeMap.get("name");
							if ((capacity != null && !capacity.isEmpty()) || (used_capacity != null && !used_capacity.isEmpty())) 
							{
								Double total_capacity = Double.parseDouble(convertSizeToBytes(capacity));
								Double usedCapacity = Double.parseDouble(convertSizeToBytes(used_capacity));
								value = String.valueOf((usedCapacity/total_capacity)*100);
								Map<String,Object> performanceData = new HashMap<String,Object>();
								performanceData.put("DEVICE_ID", moid);
								performanceData.put("NAME", name);
								out.info("Adding to Component List, VDISK Utilisation"+monitor+"name of Vdisk :"+name+" value : "+value);
								performanceData.put(monitor, value);
								ComponentProperty prop = new ComponentProperty();
								prop.setComponentName(monitor);
								prop.setPropertyMap(performanceData);
								compList.add(prop);
							}
							else
							{
								out.info("[IBMV3XOOUtil][getPerformanceMonitors] : IBMSVC_VDISK_UTILIZATION cannot be fetched for the vdisk name :"+name+"for the device moid: "+moid);
							}
						}
					}

				}
				
				String referName = propertyMap.get("referName") != null ? propertyMap.get("referName").trim() : null;
				String startsWith = propertyMap.get("startswith") != null ? propertyMap.get("startswith").trim() : null;
				String conditionColumnName = propertyMap.get("conditionColumnName") != null ? propertyMap.get("conditionColumnName").trim() : null;
				String conditionColumnValue = propertyMap.get("conditionColumnValue") != null ? propertyMap.get("conditionColumnValue").trim() : null;
				List<LinkedHashMap<String, String>> parsedResponseList = new ArrayList<LinkedHashMap<String,String>>();

				// command and startswith hold "#"-separated lists paired by position. Each command
				// is parsed with its own header prefix and the rows are pooled. A count mismatch
				// skips the monitor.
				String[] commandArr = command.split("#");
				String[] startsWithArr = startsWith.split("#");
				if (commandArr.length == startsWithArr.length) {
					for(int i = 0; i < commandArr.length; i++) {
						parsedResponseList.addAll(parseCSVResponse(getResponse(cliPrefix+commandArr[i].trim()), startsWithArr[i].trim(), null, ","));
					}
				} else {
					continue;
				}

				if(parsedResponseList.size() > 0) {

					for(LinkedHashMap<String, String> parsedResponseMap : parsedResponseList) {

						// A row is kept when it lacks the condition column or its value equals
						// conditionColumnValue ignoring case. Rows with a different value are
						// dropped.
						if(conditionColumnName != null && conditionColumnValue != null &&
								parsedResponseMap.containsKey(conditionColumnName)) {
							String conditionColumnvalueFromResponse = parsedResponseMap.get(conditionColumnName);
							if (!conditionColumnvalueFromResponse.equalsIgnoreCase(conditionColumnValue)){
								continue;
							}
						}
						String value = null;
						// For the pool utilisation monitor, read holds "used#total" column names,
						// and the value is used / total × 100 in GB, e.g. 300 GB of 1200 GB gives
						// 25.0.
						if(monitor.equalsIgnoreCase("IBMSVC_STORAGE_POOL_UTILIZATION")){
						    String [] read =toRead.split("#");
						    double total_capacity = SANCliUtil.covertToGB(convertSizeToBytes(parsedResponseMap.get(read[1])));
							double used_capacity = SANCliUtil.covertToGB(convertSizeToBytes(parsedResponseMap.get(read[0])));
							value = String.valueOf((used_capacity / total_capacity) * 100);
						} else {
							value = parsedResponseMap.get(toRead);
						}
						
						if(value == null || value.trim().isEmpty()){
							continue;
						}
						value = value.trim();
						// NAME comes from the referName column, or moDisplayName when the row
						// lacks it. Enclosure statistics rows get an "Enclosure Id " prefix.
						String name = (parsedResponseMap.get(referName) != null) ? parsedResponseMap.get(referName) : moDisplayName;
						if(command.contains("lsenclosurestats"))
						{
							name="Enclosure Id "+name;
						}
						ComponentProperty prop = new ComponentProperty();
						prop.setComponentName(monitor);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("DEVICE_ID", moid);
						map.put("NAME", name);
						// Cut at the last point rather than rounded: "45.67" becomes "45" and
						// "25.0" becomes "25".
						if(value.contains("."))
						{
							value=value.substring(0, value.lastIndexOf("."));
						}
						out.info("Adding to Component List"+monitor+" -- "+value);
						map.put(monitor, value);
						prop.setPropertyMap(map);
						compList.add(prop);
					}
				}
			}
		}
		// Storing starts only after every monitor is processed. Each entry goes under its
		// component name with moName.
		for(ComponentModel componentModel:compList)
		{
			String metricsName=componentModel.getComponentName();
			SANCliUtil.storeStatisticsData(statisticsUtil, moName, componentModel,metricsName);
		}
	}

	/**
	 * Returns null without parsing. The CSV and key/value parsers are used instead.
	 */
	@Override
	public List<LinkedHashMap<String, String>> parseResponse(String resp, String startswith, String command, String delim) throws Exception {

		return null;
	}
	
	/**
	 * Turns sizes such as "1.50GB" into a byte count as text. Null or empty input gives "0".
	 */
	private String convertSizeToBytes(String size){
		
		if(size == null || size.isEmpty()) {
			return "0";
		}
		size = size.toLowerCase();
		// Units are tested as substrings in the order pb, tb, gb, mb, kb, each a power of 1024.
		// "1.50gb" gives 1.5 × 1024³ = 1610612736.0, returned as "1.610612736E9" because Double's
		// string form switches to exponent notation from 10⁷ up; Double.parseDouble reads it back.
		if(size.contains("pb")) {
			size = size.replace("pb", "").trim();
			// If what remains after removing the unit is not a number, NumberFormatException
			// reaches the caller.
			size = Double.parseDouble(size)*1024*1024*1024*1024*1024+"";
		}else if(size.contains("tb")) {
			size = size.replace("tb", "").trim();
			size = Double.parseDouble(size)*1024*1024*1024*1024+"";
		}else if(size.contains("gb")){
			size = size.replace("gb", "").trim();
			size = Double.parseDouble(size)*1024*1024*1024+"";
		}else if(size.contains("mb")){
			size = size.replace("mb", "").trim();
			size = Double.parseDouble(size)*1024*1024+"";
		}else if(size.contains("kb")){
			size = size.replace("kb", "").trim();
			size = Double.parseDouble(size)*1024+"";
		}else {
			// With no known unit, every character that is not a digit or a decimal point is
			// removed, including any sign. Input with no digits gives "0".
			Pattern pt = Pattern.compile("[^0-9.]");
	        Matcher match = pt.matcher(size);
	        while(match.find())
	        {
	            String s= match.group();
	            size=size.replace(s, "");
	        }
	        if(size.isEmpty()) {
	        	size = "0";
	        }
		}
		
		return size;
	}

}
