/*
 * Logs into one storage array's command line over SSH, runs a fixed set of CSV listing commands,
 * and turns each parsed row into a ManagedObjectComponent whose property map is filled from
 * positional header and property constants. The constructor resolves the device id and CLI
 * credentials and creates one connection helper and one parser; fetchAllComponents then calls one
 * fetch method per component group and merges each returned map into the caller's LinkedHashMap.
 * The fetch methods share instance state: fetchDisk sets arrayRawCapacity and its result sets
 * driveCount, fetchHardware rebuilds hwStateProps, and fetchArray and fetchPort read those values,
 * so disks and hardware are fetched before the array and ports. Disks, hardware, networks, host
 * groups, LUN mappings, directory services, controllers and volumes name the array MO name as
 * PARENT_NAME, ports name a controller MO name and hosts name a host-group MO name.
 */
package com.me.opstor.datacollector;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.constants.PureStorageConstants;
import com.me.opstor.engine.cli.parser.CLIParser;
import com.me.opstor.engine.cli.parser.CLIParserImpl;
import com.me.opstor.engine.cli.ssh.CLIHelper;
import com.me.opstor.engine.cli.ssh.RemoteCLIHelperImpl;
import com.me.opstor.utils.PureStorageUtil;
import com.me.opstor.utils.SANCapacityUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static com.me.opstor.constants.PureStorageConstants.ARRAY_LIST_HEADERS;
import static com.me.opstor.constants.PureStorageConstants.ARRAY_LIST_WITH_SPACE_HEADERS;
import static com.me.opstor.constants.PureStorageConstants.ARRAY_PROPS;
import static com.me.opstor.constants.PureStorageConstants.ARRAY_STATS_HEADERS;
import static com.me.opstor.constants.PureStorageConstants.PRODUCT_INFO;

/**
 * Collects Pure Storage array components over SSH and gathers them into a shared
 * component map.
 */
public class PureStorageSSHDataCollector {

    /**
     * One logger is shared by every instance; each message carries a bracketed class-and-method
     * tag so lines from the many fetch methods can be told apart in a single log.
     */
    private static SANLogger out = new SANLogger(PureStorageSSHDataCollector.class.getName());

    /**
     * Created once in the constructor from the IP, credentials, prompt and port. Every fetch
     * method passes it a list of command strings and reads back a map keyed by those exact
     * strings, so each lookup key below has to match its command text character for character.
     */
    private CLIHelper sshConnector;
    /**
     * Turns raw CLI text into a map from row key to a HashMap of header name to value, driven by a
     * Properties rule holding the command, the format, the header flags, the header list and an
     * optional key column.
     */
    private CLIParser parser;

    /**
     * The IP comes from the collector properties and the other four values from the device's
     * stored CLI credentials; all five are copied into the parameter map the SSH helper is built
     * from, and nothing else in this class reads them afterwards.
     */
    private String ip = null;
    private String username = null;
    private String password = null;
    private String prompt = null;
    private String port = null;
    // MO name for the parent array
    private String arrayMOName = null;
    /**
     * Set by fetchAllComponents to the size of the map fetchDisk returned, which holds only rows
     * whose key contains .BAY or .NVB, so the total row is not counted. buildArrayInformation
     * copies it into the array properties, so it stays 0 when the disk step fails or has not run.
     */
    private int driveCount = 0;

    /**
     * Replaced with a fresh Properties at the start of every fetchHardware call and filled with
     * hardware name to status. fetchPort reads it for each port, so it is null until fetchHardware
     * has run once on this instance.
     */
    private Properties hwStateProps = null; //Stores the latest Hardware Status
    /**
     * Kept as text so it can go straight into the array property map. fetchDisk overwrites it from
     * the row whose key contains total; if that row never appears the value stays "0.0", and if
     * its conversion fails it becomes "0".
     */
    private String arrayRawCapacity = "0.0";

    /**
     * The caller's own map rather than a copy: fetchAllComponents writes into it directly, so
     * groups merged before a later failure stay in it, and a later group with an equal key
     * replaces the earlier value.
     */
    private LinkedHashMap<String, ComponentModel> allComponentsMap = null;

    /**
     * Resolves everything needed to reach the device before any command runs. The device id comes
     * from the moID property when present, otherwise from a lookup by MO name; a moID that is not
     * numeric, or a failing credential lookup, throws out of the constructor, while errors
     * building the MO name or reading the IP are only logged. Example: name Array01 gives
     * arrayMOName purestorageraid_array01, since the prefix is lowercased together with the name.
     */
    public PureStorageSSHDataCollector(final DataObject dataObject, final Properties collectorProps,
            final LinkedHashMap<String, ComponentModel> componentMap) throws Exception {
        long deviceId;

        out.info("[ PureStorageSSHDataCollector ] Collector Props = " + collectorProps);
        this.allComponentsMap = componentMap;
        try {
            // The whole string, prefix included, is lowercased. A missing name property does not
            // raise here: StringBuffer appends a null String as the text null, giving
            // purestorageraid_null.
            this.arrayMOName = new StringBuffer("PureStorageRaid_").append(collectorProps.getProperty("name"))
                    .toString().toLowerCase();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector ] Exception while getting the Array MO Name from Properties = "
                    + collectorProps + ". Message = " + ex.getMessage());
            out.throwing(ex);
        }
        try {
            this.ip = collectorProps.getProperty("ipAddress");
        } catch (final Exception ex2) {
            out.warning("[ PureStorageSSHDataCollector ] Exception while getting the IP Address from Properties = "
                    + collectorProps + ". Message = " + ex2.getMessage());
            out.throwing(ex2);
        }
        final String moName = collectorProps.getProperty("name");
        // moID is read with get and cast, so it has to be stored as a String; any other type fails
        // the cast and the constructor throws. Without it, the id is derived from the MO name
        // through SANDBUtil.
        deviceId = ((collectorProps.get("moID") == null) ? SANDBUtil.getDeviceIdFromMOName(moName).longValue()
                : Long.parseLong((String) collectorProps.get("moID")));
        // Credentials are looked up per device id; any of the four keys read below that is absent
        // simply becomes null in the parameter map passed to the SSH helper.
        final Properties cliCredentials = CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(deviceId);
        this.username = cliCredentials.getProperty("username");
        this.password = cliCredentials.getProperty("password");
        this.prompt = cliCredentials.getProperty("prompt");
        this.port = cliCredentials.getProperty("port");
        final Map<String, String> cliParamsMap = new HashMap<>();
        cliParamsMap.put("ipaddress", this.ip);
        cliParamsMap.put("username", this.username);
        cliParamsMap.put("password", this.password);
        cliParamsMap.put("prompt", this.prompt);
        cliParamsMap.put("port", this.port);
        // The helper and parser are created once here and reused by every fetch method, so all
        // commands of one collection pass through the same helper instance.
        this.sshConnector = new RemoteCLIHelperImpl(cliParamsMap);
        this.parser = new CLIParserImpl();
    }

    /**
     * Fetches every component group and adds the results to the shared component map.
     * A failure in one group is logged and the remaining groups are still fetched.
     */
    public void fetchAllComponents() throws Exception {

        // Disks go first because fetchDisk writes arrayRawCapacity and its result sets driveCount,
        // both of which fetchArray reads; the disk components themselves are merged later, after
        // the ports.
        Map<String, ComponentModel> diskMap = null;
        try {
            // Get the disk map.
            diskMap = this.fetchDisk();
        } catch (final Exception ex) {
            out.warning(
                    "[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Disk Information. Message = "
                            + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Disk Map = " + diskMap);
        if (diskMap != null) {
            // Counts disk components only, so the total row and unrecognised keys are excluded.
            // When fetchDisk threw, driveCount keeps its previous value, which is 0 on a first
            // run.
            this.driveCount = diskMap.size();
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Disk Map is null");
        }

        //
        // Get the hardware map.
        //
        Map<String, ComponentModel> hwMap = null;
        try {
            // Hardware runs second because it rebuilds hwStateProps, which fetchPort reads for
            // every port's status; its components are held back and merged near the end.
            hwMap = this.fetchHardware();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Hardware Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Hardware Map = " + hwMap);

        //
        // Get the Array map.
        //
        Map<String, ComponentModel> arrayMap = null;
        try {
            // fetchArray does not catch its own parse errors, so a bad array table ends up in this
            // catch, arrayMap stays null and nothing for the array is merged.
            arrayMap = this.fetchArray();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Array Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Array Map = " + arrayMap);
        if (arrayMap != null) {
            // putAll into a LinkedHashMap appends new keys in this call order, while a key that is
            // already present keeps its old position and only has its value replaced.
            this.allComponentsMap.putAll(arrayMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Array Map is null");
        }

        //
        // Get the Controller map.
        //
        Map<String, ComponentModel> ctlrMap = null;
        try {
            // Controllers are merged before ports; each port's PARENT_NAME is built with the same
            // PureStorageRaidController_ prefix that fetchController uses for its MO names.
            ctlrMap = this.fetchController();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Controller Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Controller Map = " + ctlrMap);
        if (ctlrMap != null) {
            this.allComponentsMap.putAll(ctlrMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Controller Map is null");
        }

        //
        // Get the Port map.
        //
        Map<String, ComponentModel> portsMap = null;
        try {
            // Depends on hwStateProps from the hardware step. If fetchHardware failed after
            // resetting it, the set is empty and every port status falls back to Not Available.
            portsMap = this.fetchPort();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Port Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Port Map = " + portsMap);
        if (portsMap != null) {
            this.allComponentsMap.putAll(portsMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Port Map is null");
        }

        //
        // Put the disk map.
        //
        if (diskMap != null) {
            // Merged only now, after the array, controllers and ports, although it was fetched
            // first; a null disk map was already reported once above and is reported again here.
            this.allComponentsMap.putAll(diskMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Disk Map is null");
        }

        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Disk Map = " + diskMap);

        //
        // Get the volume map.
        //
        Map<String, ComponentModel> volumeMap = null;
        try {
            // fetchVolume returns null rather than throwing when the join in
            // buildVolumeInformation fails, so that case reaches the null branch below instead of
            // the catch; parse errors in its three tables do reach the catch.
            volumeMap = this.fetchVolume();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Volume Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Volume Map = " + volumeMap);
        if (volumeMap != null) {
            this.allComponentsMap.putAll(volumeMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Volume Map is null");
        }

        //
        // Get the snapshot map.
        //
        Map<String, ComponentModel> snapshotMap = null;
        try {
            // Snapshot components are keyed by the bare snapshot name without a type prefix, so
            // they share the key space of the shared map with the prefixed MO names of every other
            // group.
            snapshotMap = this.fetchSnapshot();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Snapshot Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Snapshot Map = " + snapshotMap);
        if (snapshotMap != null) {
            this.allComponentsMap.putAll(snapshotMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Snapshot Map is null");
        }

        //
        // Get the network map.
        //
        Map<String, ComponentModel> networkMap = null;
        try {
            // Network components are keyed by PureStorageNetwork_ plus the interface name and name
            // the array as parent.
            networkMap = this.fetchNetwork();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Network Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Network Map = " + networkMap);
        if (networkMap != null) {
            this.allComponentsMap.putAll(networkMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Network Map is null");
        }

        //
        // Get the host group map.
        //
        Map<String, ComponentModel> hostGroupMap = null;
        try {
            // Host groups are merged before hosts; a host's PARENT_NAME is PureStorageHostGroup_
            // plus its group name, the same form fetchHostGroup uses for its MO names.
            hostGroupMap = this.fetchHostGroup();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching HostGroup Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Host Group Map = " + hostGroupMap);
        if (hostGroupMap != null) {
            this.allComponentsMap.putAll(hostGroupMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Host Group Map is null");
        }

        //
        // Get the host map.
        //
        Map<String, ComponentModel> hostMap = null;
        try {
            // Hosts come from two listings joined by name inside fetchHost; a failure in either
            // table only removes the data that table would supply.
            hostMap = this.fetchHost();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Host Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Host Map = " + hostMap);
        if (hostMap != null) {
            this.allComponentsMap.putAll(hostMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Host Map is null");
        }

        //
        // Put the hardware map.
        //
        if (hwMap != null) {
            // Hardware components were fetched second but are merged only here, after hosts.
            this.allComponentsMap.putAll(hwMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Hardware Map is null");
        }

        //
        // Get the directory services map.
        //
        Map<String, ComponentModel> directoryServicesMap = null;
        try {
            // Directory-service rows without both a URI and a bind user never reach the returned
            // map.
            directoryServicesMap = this.fetchDirectoryServices();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Directory Services Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Directory Services Map = "
                + directoryServicesMap);
        if (directoryServicesMap != null) {
            this.allComponentsMap.putAll(directoryServicesMap);
        } else {
            out.warning(
                    "[ PureStorageSSHDataCollector - fetchAllComponents ] Directory Services Map is null");
        }

        //
        // Get the host LUN mapping.
        //
        Map<String, ComponentModel> hostLUNMap = null;
        try {
            // The LUN-to-host mappings come last; their keys combine WWN, IQN and LUN number, so
            // one host can contribute several entries.
            hostLUNMap = this.fetchHostLUNMapping();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Host LUN Mapping Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Host LUN Map = " + hostLUNMap);
        if (hostLUNMap != null) {
            this.allComponentsMap.putAll(hostLUNMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Host LUN Map is null");
        }
    }

	private Map<String, ComponentModel> fetchHost() throws Exception
	{
		// Builds one host component per row of the host space listing, then adds WWN, IQN and
		// group from the plain host listing. Both commands go in one getResponse call and each
		// output is parsed on its own; a parse failure is logged and that table treated as absent.
		// Each value conversion is guarded separately, so one bad value leaves out only its
		// property. A host whose size, volumes and total all failed to convert is dropped; the
		// rest are keyed PureStorageHost_ plus the name.
		List<String> cmds = new ArrayList<>();
		cmds.add("purehost list --space --csv");
		cmds.add("purehost list --csv");

		out.info("[ PureStorageSSHDataCollector - fetchHost ] Command List = " + cmds);

		// The response map is keyed by the two command strings above; either output can be null,
		// and the branches below treat a null output as no data for that table.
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
			// Naming the first header as key column makes the parser key rows by host name, which
			// is what the loop below takes each key to be.
			parserRule.put("keyColumn", PureStorageConstants.HOST_SPACE_LIST_HEADERS[0]);

			try
			{
				hostSpaceFormattedOutput = parser.parseCLIResponse(new StringBuffer(hostSpaceRawOutput), parserRule);
			}
			catch (Exception e)
			{
				// Only logged: the space output stays null, and the method then returns an empty
				// map because no host can be built without the space table.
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
			// The plain listing is also keyed by its first column, the host name, which the join
			// below compares against the space table's keys.
			parserRule.put("keyColumn", PureStorageConstants.HOST_LIST_HEADERS[0]);

			try
			{
				hostFormattedOutput = parser.parseCLIResponse(new StringBuffer(hostRawOutput), parserRule);
			}
			catch (Exception e)
			{
				// A failure here leaves the host output null; hosts are still built from the space
				// table but carry no WWN, IQN, group, MO name or parent.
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
			// Each key is a host name because the space table was keyed by its first column; the
			// HashMap cast relies on the parser storing each row as a HashMap.
			Iterator iterator = hostSpaceFormattedOutput.keySet().iterator();

			while (iterator.hasNext())
			{
				ManagedObjectComponent component = new ManagedObjectComponent();
				component.setComponentName("PureStorageHost");

				String hostName = (String) iterator.next();
				out.info("[ PureStorageSSHDataCollector - fetchHost ] Name = " + hostName);

				// Example: host esx01 gives PureStorageHost_esx01; unlike the array MO name, this
				// one is not lowercased.
				StringBuffer hostMOName = new StringBuffer("PureStorageHost_").append(hostName);
				HashMap hostSpaceMap = (HashMap) hostSpaceFormattedOutput.get(hostName);

				Map<String, Object> hostProps = component.getPropertyMap();

				// Size
				String size = (String) hostSpaceMap.get(PureStorageConstants.HOST_SPACE_LIST_HEADERS[1]);
				out.info("[ PureStorageSSHDataCollector - fetchHost ] Host Size = " + size);
				String formattedSize = null;

				try
				{
					// A conversion failure leaves formattedSize null, which counts toward the drop
					// rule at the end of the loop; the exception is logged and not rethrown.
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
					// A failure here only leaves the thin-provisioning property out; it never
					// decides whether the host is kept.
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
					// Ratios go through convertRatioToDecimal; like thin provisioning, a failure
					// omits only this property.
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
					// Same conversion as the data reduction ratio, applied to the total reduction
					// column.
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
					// One of the three values in the keep-or-drop test at the end of the loop,
					// together with size and total.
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
					// Converted to GB like the other capacity columns; a failure leaves the
					// snapshot property out without affecting the drop rule.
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
					// The third value of the drop rule; only if size, volumes and total are all
					// null is the host excluded.
					formattedHostTotal = PureStorageUtil.convertCapacityToGB(hostTotal);
				}
				catch (Exception e)
				{
					out.warning("[ PureStorageSSHDataCollector - fetchHost ] Exception while formatting Host Total = " + hostTotal + ". Message = " + e.getMessage());
					out.throwing(e);
				}

				out.info("[ PureStorageSSHDataCollector - fetchHost ] Formatted Host Snapshots = " + formattedHostSnapshots);

				// The name is always stored, even for a host dropped later; converted values are
				// added only when non-null, so a missing figure is absent from the map rather than
				// present as null.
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

				if (hostFormattedOutput != null)
				{
					// The plain listing is scanned in full for every host, comparing keys to the
					// host name ignoring case; there is no break, so for h hosts and r listing
					// rows this costs h times r comparisons.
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
							// The cast is wrapped so a row that is not a HashMap is logged and
							// treated like a missing row instead of stopping the host loop.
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

							// A host with no group still gets a parent name: StringBuffer appends
							// a null String as the text null, giving PureStorageHostGroup_null.
							// Example: group prod gives PureStorageHostGroup_prod, matching the MO
							// name fetchHostGroup builds for that group.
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
							// The MO name under HOST_PROPS[11] and the parent are set only for
							// hosts that matched a listing row; unmatched hosts carry neither.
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
					// Kept hosts go in under their MO name; this local map is returned and merged
					// by fetchAllComponents rather than written to the shared map here.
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

	private Map<String, ComponentModel> fetchHostLUNMapping() throws Exception
	{
		// Reads the full host listing once and builds one LUN-to-host mapping component per parsed
		// row. No key column is set in the parser rule, so the row keys are only logged; each
		// component's identity comes from the unique key built below. A row is kept unless host
		// name, WWN, IQN and target port are all null.
		List<String> cmds = new ArrayList<>();
		cmds.add("purehost list --all --csv");

		out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Command List = " + cmds);

		Map<String, String> hostLUNMapResp = sshConnector.getResponse(cmds);

		String hostLUNMapRawOutput = hostLUNMapResp.get("purehost list --all --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Host LUN Map RAW Output = " + hostLUNMapRawOutput);

		Map<String, Object> hostLUNMapFormattedOutput = null;

		if (hostLUNMapRawOutput != null)
		{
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
				// A parse failure here is only logged; the output stays null and the method
				// returns an empty map.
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

				// Columns are read by position in HOST_LUN_MAPPING_LIST_HEADERS, so the header
				// list has to match the listing's column order for each value to land under the
				// right property.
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

				// String.valueOf and StringBuffer.append both render null as the text null.
				// Example: WWN w1, no IQN and LUN 1 give w1_null_1 and MO name
				// PureStorageLUNHostMap_w1_null_1; two rows with the same WWN, IQN and LUN share a
				// key, and the later one replaces the earlier.
				StringBuffer uniqueKey = new StringBuffer(String.valueOf(wwn)).append("_").append(iqn).append("_").append(lunNo);
				StringBuffer lunHostMapMOName = new StringBuffer("PureStorageLUNHostMap_").append(uniqueKey);

				// Every property is written before the keep test, null values included, unlike the
				// host and host-group builders, which skip nulls.
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[0], hostName);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[1], wwn);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[2], iqn);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[3], hostGroup);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[4], lunNo);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[5], volume);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[6], targetPort);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[7], uniqueKey.toString());
				// The parent is the array MO name rather than the host's MO name.
				hostLUNMapProps.put("PARENT_NAME", arrayMOName);
				hostLUNMapProps.put(PureStorageConstants.HOST_LUN_MAPPING_PROPS[8], lunHostMapMOName.toString());

				// Add only when there is a value for Host Name/WWN/IQN/Target Port
				if (hostName == null && wwn == null && iqn == null && targetPort == null)
				{
					out.warning("[ PureStorageSSHDataCollector - fetchHostLUNMapping ] Host Name, WWN, IQN, Target Port all are null. Hence excluding this LUN Host Map");
				}
				else
				{
					// Keyed by the prefixed MO name, which differs from the UNIQUE_KEY-style value
					// stored under HOST_LUN_MAPPING_PROPS[7] only by the prefix.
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

	private Map<String, ComponentModel> fetchHostGroupVolumes()
			throws Exception {
		// Builds one association component per row of the host-group connection listing, linking a
		// group to a LUN number and a volume. Each is keyed by group, LUN and volume joined with
		// underscores, with no type prefix and no PARENT_NAME. LUN and volume go under the same
		// property names the LUN mapping components use, HOST_LUN_MAPPING_PROPS[4] and [5].
		List<String> cmds = new ArrayList<String>();
		cmds.add("purehgroup list --connect --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHostGroupVolumes ] Command List = "
				+ cmds);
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
			parserRule.put("header1", "false");
			parserRule.put("header2", "true");
			parserRule.put("header2List",
					PureStorageConstants.HOST_GROUP_VOLUME_ASSOCIATION_LIST_HEADERS);
			try {
				hostGroupVolumesFormattedOutput = parser.parseCLIResponse(
						new StringBuffer(hostGroupVolumesRawOutput),
						parserRule);
			} catch (Exception e) {
				// A parse failure is only logged; the output stays null and an empty map is
				// returned.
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
				HashMap hostGroupVolumeMap = (HashMap) hostGroupVolumesFormattedOutput
						.get(rowKey);
				Map<String, Object> hostGroupVolumeProps = component.getPropertyMap();
				// Columns are read by position in HOST_GROUP_VOLUME_ASSOCIATION_LIST_HEADERS:
				// group name, LUN number, then volume.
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
				// Example: group hg1, LUN 2 and volume vol7 give hg1_2_vol7, used both as
				// UNIQUE_KEY and as the map key, so two rows with the same three values collapse
				// into one entry.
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

	private Map<String, ComponentModel> fetchHostGroupHosts() throws Exception {
		// Expands each row of the host-group listing into one component per member host by
		// splitting the hosts column on slashes. Each component carries the group name and one
		// host name and is keyed by group and host joined with an underscore, with no type prefix
		// and no parent.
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
				// A parse failure is only logged; with a null output the method returns an empty
				// map.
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
				// Example: hosts value h1/h2//h3 in group hg1 yields keys hg1_h1, hg1_h2 and
				// hg1_h3; the empty piece fails the trim check and is skipped, while a piece with
				// surrounding spaces passes and is stored untrimmed.
				String[] hosts = hostsList.split("/");
				for (String host : hosts) {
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

	private Map<String, ComponentModel> fetchNetwork() throws Exception {
		List<String> cmds = new ArrayList<String>();
		// Builds one network-interface component per row of the network listing. Rows are keyed by
		// column 6 of NETWORK_LIST_HEADERS, the value later read as the MAC, and a row with a
		// blank key is logged and skipped. The MO name is built from the name column instead, so
		// two interfaces reporting the same name end up under one key. Only the status is
		// sanitized; every other column is stored as read, null included.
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
			// Index 6 is the column read below as mac, so the blank-key check further down drops
			// interfaces that report no MAC.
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
				if (key != null && !key.trim().equals("")) {
					HashMap networkMap = (HashMap) networkFormattedOutput
							.get(key);
					Map<String, Object> networkProps = component.getPropertyMap();
					String name = (String) networkMap
							.get(PureStorageConstants.NETWORK_LIST_HEADERS[0]);
					out.info("[ PureStorageSSHDataCollector - fetchNetwork ] Network Name = "
							+ name);
					// Example: interface name ct0.eth0 gives PureStorageNetwork_ct0.eth0; a null
					// name gives PureStorageNetwork_null.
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
					// All ten columns are stored even when null; status alone goes through
					// SANUtil.sanitizeString.
					networkProps.put(
							PureStorageConstants.NETWORK_PROPS[0], name);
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
					networkProps.put("PARENT_NAME",
							arrayMOName);
					// Keyed by the name-based MO name, so a later row with the same name replaces
					// an earlier one here.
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

	private Map<String, ComponentModel> fetchHardware() throws Exception{
		// Reset before the command runs so statuses from an earlier run do not survive; if the
		// command or the parse fails the set stays empty and fetchPort falls back to Not Available
		// for every port.
		hwStateProps=new Properties();
		List<String> cmds=new ArrayList<String>();
		// Lists every hardware component, records each one's status in hwStateProps and builds a
		// hardware component for each row whose name passes PureStorageUtil.isValidHardwareName.
		// Each row is built in its own try, so a bad row is logged and skipped while the loop
		// continues. Speed and temperature are stored only when non-blank and after passing
		// through BigInteger.
		cmds.add("purehw list --all --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHardware ] Command List = "+cmds);
		Map<String, String> hwListResp =  sshConnector.getResponse(cmds);
		
		String hwRawOutput = hwListResp.get("purehw list --all --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHardware ] Hardware RAW Output = "+hwRawOutput);
		Map<String, Object> hwFormattedOutput = null;
		
		if(hwRawOutput != null){
			Properties parserRule = new Properties();
			parserRule.put("command", "purehw list --all --csv");
			parserRule.put("format", "csv");
			parserRule.put("header1", "false");
			parserRule.put("header2", "true");
			parserRule.put("header2List", PureStorageConstants.HW_LIST_HEADERS);
			// Keying by the first header means each row key is the hardware name, which is what
			// the validity check below tests.
			parserRule.put("keyColumn", PureStorageConstants.HW_LIST_HEADERS[0]);
			
			try{
				hwFormattedOutput = parser.parseCLIResponse(new StringBuffer(hwRawOutput), parserRule);
			}
			catch (ArrayIndexOutOfBoundsException aiofbe) {
				// An index error and any other parse error are logged separately; both leave the
				// output null, and the method returns an empty map with hwStateProps empty.
				out.warning("[ PureStorageSSHDataCollector - fetchHardware ] Array Index Out Of Bound Exception while parsing the output for command = purehw list --all --csv. Message = "+aiofbe.getMessage());
				out.throwing(aiofbe);
			}
			catch(Exception e){
				out.warning("[ PureStorageSSHDataCollector - fetchHardware ] Exception while parsing the output for commands = purehw list --all --csv. Message = "+e.getMessage());
				out.throwing(e);
			}
		}
		else{
			out.info("[ PureStorageSSHDataCollector - fetchHardware ] Output for command - purehw list --all --csv is null");
		}
		out.info("[ PureStorageSSHDataCollector - fetchHardware ] Hardware Formatted Output = "+hwFormattedOutput);
		
		Map<String, ComponentModel> componentMap=new HashMap<String, ComponentModel>();
		
		if(hwFormattedOutput != null){
			Iterator iterator=hwFormattedOutput.keySet().iterator();
			
			while(iterator.hasNext()){
				// The try covers the whole row, including the iterator step, so any exception
				// while building one row is caught below and the next row is still processed.
				try{
					ManagedObjectComponent component=new ManagedObjectComponent();
					component.setComponentName("PureStorageHardware");
					
					String key=(String)iterator.next();
					out.info("[ PureStorageSSHDataCollector - fetchHardware ] Key = "+key);
					
					// Keys failing the name check are logged as unusual and get no component and
					// no recorded status.
					if((key!=null) && (PureStorageUtil.isValidHardwareName(key))){
						HashMap hwMap = (HashMap)hwFormattedOutput.get(key);
						Map<String, Object> hwProps = component.getPropertyMap();
						
						String name = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[0]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Name = "+name);
						StringBuffer hwMOName=new StringBuffer("PureStorageHardware_").append(name);
						
						String status = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[1]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Status = "+status);
						// The status is recorded before the rest of the row is built, so a row
						// later skipped for a bad speed or temperature still supplies it.
						// fetchPort looks up each port by its port name, so a port gets a status
						// only when a hardware row carries the identical name.
						if(status!=null){
							hwStateProps.setProperty(name, status);
						}
						
						String identify = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[2]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Identify = "+identify);
						
						String slot = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[3]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Slot = "+slot);
						
						String index = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[4]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Index = "+index);
						
						String speed = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[5]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Speed = "+speed);
						
						String temperature = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[6]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Temperature = "+temperature);
						
						String type = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[7]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Type = "+type);
						
						String handle = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[8]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Handle = "+handle);
						
						String parent = (String)hwMap.get(PureStorageConstants.HW_LIST_HEADERS[9]);
						out.info("[ PureStorageSSHDataCollector - fetchHardware ] Parent = "+parent);
						
						hwProps.put(PureStorageConstants.HW_PROPS[0], name);
						hwProps.put(PureStorageConstants.HW_PROPS[1], SANUtil.sanitizeString(status));
						hwProps.put(PureStorageConstants.HW_PROPS[2], SANUtil.sanitizeString(identify));
						hwProps.put(PureStorageConstants.HW_PROPS[3], slot);
						hwProps.put(PureStorageConstants.HW_PROPS[4], index);
						hwProps.put("PARENT_NAME", arrayMOName);
						
						if(speed != null && !speed.trim().equals("")){
							// BigInteger normalises the text, e.g. 0040 becomes 40, and rejects
							// decimals such as 12.5 with a NumberFormatException that drops the
							// whole row through the catch below.
							hwProps.put(PureStorageConstants.HW_PROPS[5], new BigInteger(speed).toString());
						}
						else{
							out.warning("[ PureStorageSSHDataCollector - fetchHardware ] "+PureStorageConstants.HW_PROPS[5]+" is null");
						}
						
						if(temperature != null && !temperature.trim().equals("")){
							// Same conversion as speed: a non-integer temperature skips the
							// component for this row, although its status was already recorded.
							hwProps.put(PureStorageConstants.HW_PROPS[6], new BigInteger(temperature).toString());
						}
						else{
							out.warning("[ PureStorageSSHDataCollector - fetchHardware ] "+PureStorageConstants.HW_PROPS[6]+" is null");
						}
						
						hwProps.put(PureStorageConstants.HW_PROPS[7], PureStorageUtil.getHardwareType(type));
						hwProps.put(PureStorageConstants.HW_PROPS[8], handle);
						hwProps.put(PureStorageConstants.HW_PROPS[9], parent);
						// The prefixed MO name is stored as a property as well as used as the map
						// key.
						hwProps.put(PureStorageConstants.HW_PROPS[10], hwMOName.toString());
						
						componentMap.put(hwMOName.toString(), component);
					}
					else{
						out.warning("[ PureStorageSSHDataCollector - fetchHardware ] We have come across a peculiar Hardware Name = "+key);
					}
				}
				catch(Exception e){
					// The put is the last step of the try, so the component of a failed row never
					// reaches the map, while earlier rows stay in it.
					out.warning("[ PureStorageSSHDataCollector - fetchHardware ] Exception while constructing the Hardware ManagedObjectComponent. Message = "+e.getMessage());
					out.throwing(e);
				}
			}
		}
		else{
			out.info("[ PureStorageSSHDataCollector - fetchHardware] Hardware Map is null from purehw list --all --csv Command");
		}
		out.info("[ PureStorageSSHDataCollector - fetchHardware ] Component Map = "+componentMap);
		return componentMap;
	}
	
	private Map<String, ComponentModel> fetchHostGroup() throws Exception{
		// Builds one host-group component per row of the host-group space listing, keyed by group
		// name, converting capacities to GB and ratios through the same utilities fetchHost uses.
		// Each conversion is guarded on its own, so one malformed value leaves out only its
		// property. A group is dropped when size, volumes and total all failed to convert; thin
		// provisioning and reduction figures never decide that.
		List<String> cmds=new ArrayList<String>();
		cmds.add("purehgroup list --space --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Command List = "+cmds);
		Map<String, String> hostGroupListResp =  sshConnector.getResponse(cmds);
		
		String hostGroupRawOutput = hostGroupListResp.get("purehgroup list --space --csv");
		out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group RAW Output = "+hostGroupRawOutput);
		Map<String, Object> hostGroupFormattedOutput = null;
		
		if(hostGroupRawOutput != null){
			Properties parserRule = new Properties();
			parserRule.put("command", "purehgroup list --space --csv");
			parserRule.put("format", "csv");
			parserRule.put("header2", "true");
			parserRule.put("header2List", PureStorageConstants.HOST_GROUP_LIST_HEADERS);
			// Keying by the first header makes each row key the group name, which the loop uses
			// both as the name property and as the MO name suffix.
			parserRule.put("keyColumn", PureStorageConstants.HOST_GROUP_LIST_HEADERS[0]);
			
			try{
				hostGroupFormattedOutput = parser.parseCLIResponse(new StringBuffer(hostGroupRawOutput), parserRule);
			}
			catch(Exception e){
				// A parse failure is only logged; with a null output no host groups are built and
				// an empty map is returned.
				out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while parsing the output for commands = purehgroup list --space --csv. Message = "+e.getMessage());
				out.throwing(e);
			}
		}
		else{
			out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Output for command - purehgroup list --space --csv is null");
		}
		out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Formatted Output = "+hostGroupFormattedOutput);
		
		Map<String, ComponentModel> componentMap=new HashMap<String, ComponentModel>();
		
		if(hostGroupFormattedOutput != null){
			Iterator iterator=hostGroupFormattedOutput.keySet().iterator();
			
			while(iterator.hasNext()){
				ManagedObjectComponent component=new ManagedObjectComponent();
				component.setComponentName("PureStorageHostGroup");
				
				String hostGroupName=(String)iterator.next();
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Name = "+hostGroupName);
				// Example: group prod gives PureStorageHostGroup_prod, the same string fetchHost
				// builds as a member host's PARENT_NAME, which is what ties hosts to their group.
				StringBuffer hostGroupMOName=new StringBuffer("PureStorageHostGroup_").append(hostGroupName);
				HashMap hostGroupMap = (HashMap)hostGroupFormattedOutput.get(hostGroupName);
				Map<String, Object> hostGroupProps = component.getPropertyMap();
				
				
				String size = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[1]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Size = "+size);
				String formattedSize=null;
				
				try{
					// A failed conversion leaves formattedSize null; this only matters for the
					// drop rule when volumes and total also fail.
					formattedSize=PureStorageUtil.convertCapacityToGB(size);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Size = "+size+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Size = "+formattedSize);
				
				
				String thinProvisioning = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[2]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Thin Provisioning = "+thinProvisioning);
				String formattedThinProvisioning=null;
				
				try{
					// Thin provisioning becomes a percentage through the utility; a failure only
					// omits this property.
					formattedThinProvisioning=PureStorageUtil.convertDecimalToPercentage(thinProvisioning);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Thin Provisioning Percent = "+thinProvisioning+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Thin Provisioning = "+formattedThinProvisioning);
				
				
				String dataReduction = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[3]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Data Reduction = "+dataReduction);
				String formattedDataReduction=null;
				
				try{
					// Data and total reduction use the same ratio conversion; neither takes part
					// in the keep-or-drop decision.
					formattedDataReduction=PureStorageUtil.convertRatioToDecimal(dataReduction);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Data Reduction Ratio = "+dataReduction+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Data Reduction = "+formattedDataReduction);
				
				
				String totalReduction = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[4]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Total Reduction = "+totalReduction);
				String formattedTotalReduction=null;
				
				try{
					formattedTotalReduction=PureStorageUtil.convertRatioToDecimal(totalReduction);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Total Reduction Ratio = "+totalReduction+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Total Reduction = "+formattedTotalReduction);
				
				
				String volumes = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[5]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Volumes = "+volumes);
				String formattedVolumes=null;
				
				try{
					// Volumes, snapshots and total are converted to GB like size; volumes and
					// total join size in the drop rule below.
					formattedVolumes=PureStorageUtil.convertCapacityToGB(volumes);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Volumes = "+volumes+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Volumes = "+formattedVolumes);
				
				
				String snapshots = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[6]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Snapshots = "+snapshots);
				String formattedSnapshots=null;
				
				try{
					formattedSnapshots=PureStorageUtil.convertCapacityToGB(snapshots);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Snapshots = "+snapshots+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Snapshots = "+formattedSnapshots);
				
				
				String total = (String)hostGroupMap.get(PureStorageConstants.HOST_GROUP_LIST_HEADERS[7]);
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Total = "+total);
				String formattedTotal=null;
				
				try{
					formattedTotal=PureStorageUtil.convertCapacityToGB(total);
				}
				catch(Exception e){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Exception while formatting the Total = "+total+". Message = "+e.getMessage());
				}
				out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Formatted Total = "+formattedTotal);
				
				
				// Name, MO name and parent are always set; the seven converted figures are set
				// only when their conversion produced a value.
				hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[0], hostGroupName);
				if(formattedSize != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[1], formattedSize);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[1]+" is null");
				}
				if(formattedThinProvisioning != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[2], formattedThinProvisioning);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[2]+" is null");
				}
				if(formattedDataReduction != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[3], formattedDataReduction);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[3]+" is null");
				}
				if(formattedTotalReduction != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[4], formattedTotalReduction);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[4]+" is null");
				}
				if(formattedVolumes != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[5], formattedVolumes);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[5]+" is null");
				}
				if(formattedSnapshots != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[6], formattedSnapshots);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[6]+" is null");
				}
				if(formattedTotal != null){
					hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[7], formattedTotal);
				}
				else{
					out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] "+PureStorageConstants.HOST_GROUP_PROPS[7]+" is null");
				}
				hostGroupProps.put(PureStorageConstants.HOST_GROUP_PROPS[8], hostGroupMOName.toString());
				hostGroupProps.put("PARENT_NAME",arrayMOName);
				
				if(formattedTotal==null && formattedSize==null && formattedVolumes==null){
					out.warning("[ PureStorageSSHDataCollector - fetchHostGroup ] Size, Total, Volumes are null. Hence excluding this Host Group");
				}
				else{
					// Only kept groups reach the returned map; hosts of a dropped group still
					// carry that group's MO name as their parent, because fetchHost builds it from
					// the group column alone.
					componentMap.put(hostGroupMOName.toString(), component);
				}
			}
		}
		else{
			out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Host Group Map is null from purehgroup list --space --csv Command");
		}
		out.info("[ PureStorageSSHDataCollector - fetchHostGroup ] Component Map = "+componentMap);
		return componentMap;
	}

    private Map<String, ComponentModel> fetchSnapshot () throws Exception {
        // Builds one snapshot component per row of the snapshot listing, keyed by snapshot name,
        // and keeps only rows with a non-blank serial. Values are stored exactly as the CLI
        // printed them: size is not converted to GB here, unlike volume and host sizes, and no MO
        // name or PARENT_NAME property is set.
        List<String> cmds = new ArrayList();
        cmds.add("purevol list --snap --csv");

        out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Command List = "+ cmds);

        Map<String, String> snapshotListResp = sshConnector.getResponse(cmds);

        String snapshotRawOutput = snapshotListResp.get("purevol list --snap --csv");
        out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Snapshot RAW Output = "+ snapshotRawOutput);

        Map<String, Object> snapshotFormattedOutput = null;

        // Parse the output
        if (snapshotRawOutput != null) {
            Properties parserRule = new Properties();

            parserRule.put("command","purevol list --snap --csv");
            parserRule.put("format","csv");
            parserRule.put("header1","false");
            parserRule.put("header2","true");
            parserRule.put("header2List", PureStorageConstants.SNAPSHOT_HEADERS);
            // Keying by the first header makes each row key the snapshot name, which becomes both
            // the name property and the map key.
            parserRule.put("keyColumn",PureStorageConstants.SNAPSHOT_HEADERS[0]);

            try {
                snapshotFormattedOutput = parser.parseCLIResponse(new StringBuffer(snapshotRawOutput), parserRule);
            } catch (ArrayIndexOutOfBoundsException aiofbe) {
                // Either catch leaves the output null, in which case the method returns an empty
                // map rather than null.
                out.warning("[ PureStorageSSHDataCollector - fetchSnapshot ] Array Index Out Of Bound Exception while parsing the output for command = purevol list --snap --csv. Message = "+ aiofbe.getMessage());
                out.throwing(aiofbe);

            } catch (Exception e) {
                out.warning("[ PureStorageSSHDataCollector - fetchSnapshot ] Exception while parsing the output for commands = purevol list --snap --csv. Message = "+ e.getMessage());
                out.throwing(e);
            }
        } else {
            out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Output for command - purevol list --snap --csv is null");
        }

        out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Snapshot Formatted Output = "+ snapshotFormattedOutput);


        Map<String, ComponentModel> componentMap = new HashMap();

        if (snapshotFormattedOutput != null) {
            Iterator iterator = snapshotFormattedOutput.keySet().iterator();

            // Construct Managed Object Components for each Snapshot
            while (iterator.hasNext()) {

                ManagedObjectComponent component = new ManagedObjectComponent();
                component.setComponentName("PureStorageSnapshot");

                // Snapshot Name
                String snapshotName = (String)iterator.next();
                out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Name = "+ snapshotName);

                // The cast relies on each parsed row being a HashMap of header name to value.
                HashMap snapshotMap = (HashMap)snapshotFormattedOutput.get(snapshotName);

                Map<String, Object> snapshotProps = component.getPropertyMap();

                // Snapshot Size
                String size = (String)snapshotMap.get(PureStorageConstants.SNAPSHOT_HEADERS[1]);
                out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Snapshot Size = "+ size);

                // Snapshot Source
                String source = (String)snapshotMap.get(PureStorageConstants.SNAPSHOT_HEADERS[2]);
                out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Snapshot Source = "+ source);

                // Snapshot Created
                String created = (String)snapshotMap.get(PureStorageConstants.SNAPSHOT_HEADERS[3]);
                out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Snapshot Created = "+ created);

                // Snapshot Serial
                String serial = (String)snapshotMap.get(PureStorageConstants.SNAPSHOT_HEADERS[4]);
                out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Snapshot Serial = "+ serial);

                //Update component if we have the serial number (otherwise, ignore the snapshot)
                if (serial != null && !(serial.trim().equalsIgnoreCase(""))) {

                    // CONSTRUCT MANAGED OBJECT COMPONENT
                    snapshotProps.put(PureStorageConstants.SNAPSHOT_PROPS[0], snapshotName);
                    // Size, source and creation time go in unconverted, and a null column is
                    // stored as null.
                    snapshotProps.put(PureStorageConstants.SNAPSHOT_PROPS[1], size);
                    snapshotProps.put(PureStorageConstants.SNAPSHOT_PROPS[2], source);
                    snapshotProps.put(PureStorageConstants.SNAPSHOT_PROPS[3], created);
                    snapshotProps.put(PureStorageConstants.SNAPSHOT_PROPS[4], serial);

                    // Add The Component To the Consolidated Component Map
                    componentMap.put(snapshotName, component);
                }
            }
        } else {
            out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Snapshot Map is null from purevol list --snap --csv Command");
        }

        out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Component Map = "+ componentMap);
        return componentMap;
    }

    private Map<String, ComponentModel> fetchDisk () throws Exception {
        // Builds one disk component per drive row and, from the row whose key contains total,
        // records the array's raw capacity in TB in arrayRawCapacity. Drive rows are recognised by
        // .BAY or .NVB in the key; any other key is logged and ignored. A parse failure is not
        // caught here and propagates to fetchAllComponents.
        List<String> cmds = new ArrayList();
        cmds.add("puredrive list --csv --total");

        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Command List = "+ cmds);

        Map<String, String> diskListResp = sshConnector.getResponse(cmds);

        String diskListRawOutput = diskListResp.get("puredrive list --csv --total");
        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Disk List RAW Output = "+ diskListRawOutput);

        Map<String, Object> diskListFormattedOutput = null;

        // Parse the output
        if (diskListRawOutput != null) {
            Properties metaData = new Properties();

            metaData.put("command","puredrive list --csv --total");
            metaData.put("format","csv");
            metaData.put("header1","false");
            metaData.put("header2","true");
            metaData.put("header2List", PureStorageConstants.DISK_LIST_HEADERS);
            metaData.put("keyColumn",PureStorageConstants.DISK_LIST_HEADERS[0]);

            // Not wrapped in a try, so a parse exception leaves this method; fetchAllComponents
            // then treats the disk map as null and leaves driveCount and arrayRawCapacity
            // unchanged.
            diskListFormattedOutput = parser.parseCLIResponse(new StringBuffer(diskListRawOutput), metaData);
        } else {
            out.info("[ PureStorageSSHDataCollector - fetchDisk ] Output for command - puredrive list --csv --total is null");
        }

        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Disk List Formatted Output = "+ diskListFormattedOutput);


        Map<String, ComponentModel> componentMap = new HashMap();

        if (diskListFormattedOutput != null) {
            Iterator iterator = diskListFormattedOutput.keySet().iterator();

            // Construct Managed Object Components for each Disk
            while (iterator.hasNext()) {
                // Each row has its own try, so one bad drive row is logged below and the remaining
                // rows are still built.
                try {
                    ManagedObjectComponent component = new ManagedObjectComponent();
                    component.setComponentName("PureStorageDisk");

                    // Disk Name
                    String key = (String)iterator.next();
                    out.info("[ PureStorageSSHDataCollector - fetchDisk ] Key = "+ key);

                    // Drive keys contain .BAY or .NVB
                    if(key != null && (key.indexOf(".BAY")!=-1 || key.indexOf(".NVB")!=-1)){
                        // Example: a key such as CH0.BAY3 or CH0.NVB1 takes this branch; indexOf
                        // is case-sensitive, so ch0.bay3 would fall through to the total check and
                        // then be ignored.
                        HashMap diskMap = (HashMap)diskListFormattedOutput.get(key);

                        Map<String, Object> diskProps = component.getPropertyMap();

                        // disk name
                        String diskName = (String)diskMap.get(PureStorageConstants.DISK_LIST_HEADERS[0]);
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Disk Name = "+ diskName);
                        // Example: drive name CH0.BAY3 gives PureStorageDisk_CH0.BAY3; a null name
                        // gives PureStorageDisk_null.
                        StringBuffer diskMOName = new StringBuffer("PureStorageDisk_").append(diskName);

                        // disk type
                        String diskType = (String)diskMap.get(PureStorageConstants.DISK_LIST_HEADERS[1]);
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Disk Type = "+ diskType);

                        // disk status
                        String diskStatus = (String)diskMap.get(PureStorageConstants.DISK_LIST_HEADERS[2]);
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Disk Status = "+ diskStatus);

                        // disk capacity
                        String diskCapacity = (String)diskMap.get(PureStorageConstants.DISK_LIST_HEADERS[3]);
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Disk Capacity = "+ diskCapacity);

                        // Convert capacity to GB
                        String formattedDiskCapacity = "0";
                        // Starts from "0", so a capacity that cannot be converted is stored as
                        // zero instead of being left out, unlike host and volume sizes, which are
                        // omitted on failure.
                        try {
                            formattedDiskCapacity = PureStorageUtil.convertCapacityToGB(diskCapacity);
                        } catch (Exception e) {
                            out.warning("[ PureStorageSSHDataCollector - fetchDisk ] Exception while formatting Disk Capacity = "+ diskCapacity + ". Message = "+ e.getMessage());
                        }
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Formatted Disk Capacity = "+ formattedDiskCapacity);


                        // disk is degraded?
                        String diskIsDegraded = (String)diskMap.get(PureStorageConstants.DISK_LIST_HEADERS[4]);
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Disk Is Degraded = "+ diskIsDegraded);

                        // disk last failure
                        String diskLastFailure = (String)diskMap.get(PureStorageConstants.DISK_LIST_HEADERS[5]);
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Disk Last Failure = "+ diskLastFailure);

                        // disk last evac completed
                        String diskLastEvacCompleted = (String)diskMap.get(PureStorageConstants.DISK_LIST_HEADERS[6]);
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Disk Last EVAC Completed = "+ diskLastEvacCompleted);

                        // CONSTRUCT MANAGED OBJECT COMPONENT
                        diskProps.put(PureStorageConstants.DISK_PROPS[0], diskName);
                        diskProps.put(PureStorageConstants.DISK_PROPS[1], diskType);
                        // Status, degraded flag, last failure and last evacuation time go through
                        // SANUtil.sanitizeString; name, type and capacity are stored as they are.
                        diskProps.put(PureStorageConstants.DISK_PROPS[2], SANUtil.sanitizeString(diskStatus));
                        diskProps.put(PureStorageConstants.DISK_PROPS[3], formattedDiskCapacity);
                        diskProps.put(PureStorageConstants.DISK_PROPS[4], SANUtil.sanitizeString(diskIsDegraded));
                        diskProps.put(PureStorageConstants.DISK_PROPS[5], SANUtil.sanitizeString(diskLastFailure));
                        diskProps.put(PureStorageConstants.DISK_PROPS[6], SANUtil.sanitizeString(diskLastEvacCompleted));
                        diskProps.put(PureStorageConstants.DISK_PROPS[7], diskMOName.toString()); // ID

                        // Every disk names the array as its parent.
                        diskProps.put("PARENT_NAME", arrayMOName);

                        componentMap.put(diskMOName.toString(), component);

                    }
                    // Handle the Disk Key which contains total.
                    else if(key != null && key.indexOf("total") != -1){
                        // The total test runs only after the drive test fails, so a key containing
                        // both .BAY and total counts as a drive. This row produces no component;
                        // it only feeds arrayRawCapacity.
                        HashMap diskMap = (HashMap)diskListFormattedOutput.get(key);

                        // disk capacity
                        String diskCapacity = (String)diskMap.get(PureStorageConstants.DISK_LIST_HEADERS[3]);
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Array Total Capacity In Bytes = "+ diskCapacity);

                        // Convert capacity to TB
                        String formattedDiskCapacity = "0";
                        try {
                            // The byte count is converted to TB and turned into text by
                            // concatenation; on failure the field becomes "0", replacing the "0.0"
                            // default.
                            formattedDiskCapacity = SANCapacityUtil.convertCapacityInBytesToTB(diskCapacity)+"";
                        } catch (Exception e) {
                            out.warning("[ PureStorageSSHDataCollector - fetchDisk ] Exception while formatting Disk Capacity = "+ diskCapacity + ". Message = "+ e.getMessage());
                        }
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Formatted Disk Capacity = "+ formattedDiskCapacity);

                        // Written to shared state: buildArrayInformation copies this value into
                        // the array component, which is why disks are fetched before the array.
                        arrayRawCapacity = formattedDiskCapacity;

                    }
                    else{
                        out.warning("[ PureStorageSSHDataCollector - fetchDisk ] We have come across a peculiar name for a disk = "+ key);
                    }
                } catch (Exception e) {
                    out.warning("[ PureStorageSSHDataCollector - fetchDisk ] Exception while constructing the Disk ManagedObjectComponent. Message = "+ e.getMessage());
                    out.throwing(e);
                }
            }
        } else {
            out.info("[ PureStorageSSHDataCollector - fetchDisk ] Disk Map is null from puredrive list --csv --total Command");
        }

        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Component Map = "+ componentMap);
        return componentMap;
    }

    private Map<String, ComponentModel> fetchVolume () throws Exception {
        List<String> cmds = new ArrayList();
        // Runs the volume listing, the volume space listing and the per-volume monitor in one
        // getResponse call, parses each into its own row map, and hands all three to
        // buildVolumeInformation to be joined by volume name. A parse error in any of the three is
        // not caught and propagates to the caller, while an error in the join is logged and makes
        // the result null. A missing output only leaves its map null, so the properties it would
        // supply are left out.
        cmds.add("purevol list --csv");
        cmds.add("purevol list --space --total --csv");
        cmds.add("puremonitor --csv --size --total");

        out.info("[ PureStorageSSHDataCollector - fetchVolume ] Command List = "+ cmds);

        Map<String, String> allCmdsResp = sshConnector.getResponse(cmds);
        String volumeListRAWOutput = allCmdsResp.get("purevol list --csv");
        out.info("[ PureStorageSSHDataCollector - fetchVolume ] Volume List = "+ volumeListRAWOutput);

        Map<String, Object> volumeListFormattedOutput = null;

        // Parse the output
        if (volumeListRAWOutput != null) {
            Properties parserRule = new Properties();

            parserRule.put("command","purevol list --csv");
            parserRule.put("format","csv");
            parserRule.put("header1","false");
            parserRule.put("header2","true");
            parserRule.put("header2List", PureStorageConstants.VOLUME_LIST_HEADERS);
            // Volume rows are keyed by the first header; buildVolumeInformation uses that key as
            // the volume name and as the MO name suffix.
            parserRule.put("keyColumn",PureStorageConstants.VOLUME_LIST_HEADERS[0]);

            // No try here: a parse exception ends fetchVolume before the other two tables are
            // parsed.
            volumeListFormattedOutput = parser.parseCLIResponse(new StringBuffer(volumeListRAWOutput), parserRule);
        } else {
            out.info("[ PureStorageSSHDataCollector - fetchVolume ] Output for command - purevol list --csv is null");
        }

        out.info("[ PureStorageSSHDataCollector - fetchVolume ] Volume List Formatted Output = "+ volumeListFormattedOutput);

        String volumeSpaceListRAWOutput = allCmdsResp.get("purevol list --space --total --csv");
        out.info("[ PureStorageSSHDataCollector - fetchVolume ] Volume List With Space RAW = "+ volumeSpaceListRAWOutput);

        Map<String, Object> volumeSpaceListFormattedOutput = null;

        // Parse the output
        if (volumeSpaceListRAWOutput != null) {
            Properties parserRule = new Properties();

            parserRule.put("command","purevol list --space --total --csv");
            parserRule.put("format","csv");
            parserRule.put("header1","false");
            parserRule.put("header2","true");
            parserRule.put("header2List", PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS);
            // The space table is keyed by its own first header; the join later matches rows on
            // their Name column rather than on this key.
            parserRule.put("keyColumn",PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[0]);

            volumeSpaceListFormattedOutput = parser.parseCLIResponse(new StringBuffer(volumeSpaceListRAWOutput), parserRule);
        } else {
            out.info("[ PureStorageSSHDataCollector - fetchVolume ] Output for command - purevol list --space --total --csv is null");
        }

        out.info("[ PureStorageSSHDataCollector - fetchVolume ] Volume List With Space Formatted Output = "+ volumeSpaceListFormattedOutput);


        String volumeStatsRAWOutput = allCmdsResp.get("puremonitor --csv --size --total");
        out.info("[ PureStorageSSHDataCollector - fetchVolume ] Volume Stats Raw Output = "+ volumeStatsRAWOutput);

        Map<String, Object> volumeStatsFormattedOutput = null;

        // Parse the output
        if (volumeStatsRAWOutput != null) {
            Properties parserRule = new Properties();

            parserRule.put("command","puremonitor --csv --size --total");
            parserRule.put("format","csv");
            parserRule.put("header1","false");
            parserRule.put("header2","true");
            parserRule.put("header2List", PureStorageConstants.VOLUME_STATS_HEADERS);
            parserRule.put("keyColumn",PureStorageConstants.VOLUME_LIST_HEADERS[0]);

            // Like the other two parses, an exception here propagates out of fetchVolume.
            volumeStatsFormattedOutput = parser.parseCLIResponse(new StringBuffer(volumeStatsRAWOutput), parserRule);
        } else {
            out.info("[ PureStorageSSHDataCollector - fetchVolume ] Output for command - puremonitor --csv --size --total is null");
        }

        out.info("[ PureStorageSSHDataCollector - fetchVolume ] Volume Stats Formatted Output = "+ volumeStatsFormattedOutput);

        // BUILD THE VOLUME INFORMATION FROM THE ABOVE MAPS
        Map<String, ComponentModel> finalVolumeMap =  null;

        try {
            // The join is the only guarded step; a failure inside it discards every volume, not
            // just the offending one, and null is returned.
            finalVolumeMap = buildVolumeInformation(volumeListFormattedOutput,volumeSpaceListFormattedOutput,volumeStatsFormattedOutput);
        } catch (Exception e) {
            out.warning("[ PureStorageVolume - fetchVolume ] Exception while constructing Volume Component Map " +
                    "for Volume List = "+ volumeListFormattedOutput +". Volume Space List = "+ volumeSpaceListFormattedOutput +
                    ". Volume Stats List = "+ volumeStatsFormattedOutput + ". Message = "+ e.getMessage());
            out.throwing(e);
        }

        out.info("[ PureStorageSSHDataCollector - fetchVolume ] Volume Information :\n"+ finalVolumeMap);
        return finalVolumeMap;
    }

    /*
     * Gathers directory services, ports, controllers and array information by
     * running CLI commands over SSH, parsing the CSV output and building the
     * component maps.
     */
	/**
	 * Fetch Directory Services CLI
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, ComponentModel> fetchDirectoryServices() throws Exception {
		// Builds one directory-service component per row of the directory-service listing, keyed
		// by the first header column, and keeps it only when the URI or the bind user is present.
		// The enabled flag is sanitized; URI, base DN, bind user and check-peer are stored as
		// read. A parse failure is logged and yields an empty map.
		List<String> cmds = new ArrayList<String>();
		cmds.add("pureds list --csv");

		out.info(
				"[ PureStorageSSHDataCollector - fetchDirectoryServices ] Command List = "
						+ cmds);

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
			// The first header is the URI column, so each row key is the URI, which is also read
			// again below as dsURI.
			parserRule.put("keyColumn",
					PureStorageConstants.DS_LIST_HEADERS[0]);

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

				// The MO name embeds the row key, which is the first-column value, so it carries
				// the URI text as printed.
				StringBuffer dsMOName = new StringBuffer(
						"PureStorageDirectoryService_").append(key);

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
					// UNIQUE_KEY is the URI even when only the bind user was present, in which
					// case it is stored as null.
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

					// Keyed by the prefixed MO name; two rows with the same URI key would already
					// have been merged by the parser's keying.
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
		// Builds one controller-port component per row of the port listing whose key starts with
		// CT, deriving the parent controller, port index and port type from the dotted port name
		// and the status from hwStateProps. Rows not starting with CT are logged and skipped.
		// hwStateProps must be non-null, so fetchHardware has to run at least once on this
		// instance before this method.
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
			// Keying by the first header makes each row key the port name, which the CT prefix
			// check below tests.
			parserRule.put("keyColumn",
					PureStorageConstants.PORT_LIST_HEADERS[0]);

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

				// The prefix test is case-sensitive, so a null key or one like ct0.fc0 is skipped.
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
				// Default kept when the index cannot be parsed, e.g. for a name with no dot.
				int portIndex = 1;

				try {
					// Example: CT0.FC0 splits on the literal dot into CT0 and FC0, so the parent
					// becomes PureStorageRaidController_CT0, the MO name fetchController builds
					// for controller CT0. A null port name throws here and is only logged, leaving
					// the bare prefix as the parent.
					parentController.append(portName.split("\\.")[0]);
				} catch (Exception e) {
					out.warning(
							"[ PureStorageSSHDataCollector - fetchPort ] Exception while fetching the Parent Controller . Message = "
									+ e.getMessage());
					out.throwing(e);
				}

				// Removing every non-digit keeps all the digits, so CT1.ETH10 gives 10; a second
				// part without digits, such as CT0.X, leaves an empty string that fails to parse
				// and keeps the default 1, and a name without a dot fails on the array index the
				// same way.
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
					// Keeps only the letters of the part after the dot, so CT0.FC0 gives FC and
					// CT1.ETH10 gives ETH; with no dot the index lookup fails and the type stays
					// Not Available.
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

				// UNIQUE_KEY is the bare port name, while the map key below is the prefixed MO
				// name.
				portProps.put("UNIQUE_KEY", portName);
				portProps.put(PureStorageConstants.PORT_PROPS[0], portName);
				portProps.put(PureStorageConstants.PORT_PROPS[1], portWWN);
				portProps.put(PureStorageConstants.PORT_PROPS[2], portPortal);
				portProps.put(PureStorageConstants.PORT_PROPS[3], portIQN);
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
				// The status comes from the hardware listing, looked up by the exact port name; a
				// port with no hardware row of that name gets Not Available.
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
		// Builds one controller component per row of the controller listing whose key starts with
		// CT, keyed PureStorageRaidController_ plus the controller name, the same form ports use
		// as their parent. Mode and status are sanitized, the status is also stored as printed,
		// model and version go under PRODUCT_INFO keys, and the vendor field is fixed text.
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
			// Keying by the first header makes each row key the controller name, which the CT
			// prefix check tests.
			parserRule.put("keyColumn",
					PureStorageConstants.CONTROLLER_LIST_HEADERS[0]);

			try {
				controllerFormattedOutput = parser.parseCLIResponse(
						new StringBuffer(controllerRawOutput), parserRule);
			} catch (ArrayIndexOutOfBoundsException aiofbe) {
				// Either catch leaves the output null, and the method returns an empty map.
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

				// Case-sensitive prefix test; rows whose key is null or does not start with CT get
				// no component.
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

				// Example: controller CT0 gives PureStorageRaidController_CT0, which is exactly
				// the parent name fetchPort builds for port CT0.FC0.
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

				controllerProps.put("UNIQUE_KEY", controllerName);
				controllerProps.put(
						PureStorageConstants.CONTROLLER_PROPS[0], controllerName);
				controllerProps.put(
						PureStorageConstants.CONTROLLER_PROPS[1],
						SANUtil.sanitizeString(controllerMode));
				// Model and version are stored under product-information keys on the controller,
				// and PRODUCT_INFO[2] is the fixed text PureStorage.
				controllerProps.put(
						PureStorageConstants.PRODUCT_INFO[1], controllerModel);
				controllerProps.put(
						PureStorageConstants.PRODUCT_INFO[2], "PureStorage");
				controllerProps.put(
						PureStorageConstants.PRODUCT_INFO[4], controllerVersion);
				// The status is written twice: sanitized under CONTROLLER_PROPS[4] and as printed
				// under CONTROLLER_PROPS[6].
				controllerProps.put(PureStorageConstants.CONTROLLER_PROPS[4],
						SANUtil.sanitizeString(controllerStatus));
				controllerProps.put(PureStorageConstants.CONTROLLER_PROPS[6],
						controllerStatus);
				controllerProps.put(PureStorageConstants.CONTROLLER_PROPS[5],
						controllerMOName.toString());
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
		// Runs the array listing, the array space listing and the last hour of array monitoring,
		// parses each into a row map and passes them to buildArrayInformation. None of the three
		// parser rules sets a key column. Parse errors are not caught here and propagate to
		// fetchAllComponents, which then merges nothing for the array.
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

			// No try: a parse exception here ends fetchArray and the other tables are not used.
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

			// The space table drives buildArrayInformation's outer loop; each of its rows produces
			// one array component.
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

			// The stats table may hold several samples; buildArrayInformation uses only one row of
			// it.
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

		// The result holds at most one entry, keyed by arrayMOName, because buildArrayInformation
		// stores every component under that key.
		return finalArrayMap;
	}

    // Collects Pure Storage array data over SSH. buildArrayInformation turns the space, array list
    // and stats tables into per-array components, converting capacities and ratios into properties.
    private Map buildArrayInformation(Map<String, Object> arrayMap,Map<String, Object> spaceMap, Map<String, Object> statsMap) throws Exception {
        // Works one space-table row at a time: each capacity column is converted to GB, free
        // capacity and utilization are derived, product fields are copied from the list row with
        // the same name, and stats come from one row of the monitor table, the same row for every
        // array row. Every component is stored under arrayMOName, so with several space rows only
        // the last one built remains.
        final String loggerName = "[ PureStorageSSHDataCollector - buildArrayInformation ]";
        Map<String, ComponentModel> componentMap = new HashMap<String, ComponentModel>();

        if (arrayMap != null) {
            Iterator iterator = spaceMap.keySet().iterator();
            while (iterator.hasNext()) {
                ManagedObjectComponent component = new ManagedObjectComponent();
                component.setComponentName("PureStorageRaid");
                String key = (String) iterator.next();
                out.info(loggerName + " Key = " + key);
                // Space columns are read by position in ARRAY_LIST_WITH_SPACE_HEADERS, so that
                // header list has to follow the listing's column order.
                HashMap arraySpaceMap = (HashMap) spaceMap.get(key);
                Map<String, Object> arrayProps = component.getPropertyMap();

                // Name, also used as the unique key
                String arrayName = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[0]);
                out.info(loggerName + " Array Name from Space = " + arrayName);

                // Array Usable Capacity
                String arrayUsableCapacity = null;
                try {
                    arrayUsableCapacity = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[1]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Usable Capacity from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Usable Capacity = " + arrayUsableCapacity);
                String formattedArrayUsableCapacity = null;
                // These conversions have no try of their own; any exception the converter raises
                // leaves the method and no array component is produced. Only null values are
                // skipped.
                if (arrayUsableCapacity != null) formattedArrayUsableCapacity = PureStorageUtil.convertCapacityToGB(arrayUsableCapacity);
                out.info(loggerName + " Formatted Array Usable Capacity = " + formattedArrayUsableCapacity);

                // Array Thin Provisioning
                String arrayThinProvisioning = null;
                try {
                    arrayThinProvisioning = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[2]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Thin Provisioning from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Thin Provisioning = " + arrayThinProvisioning);
                String formattedArrayThinProvisioning = null;
                // Thin provisioning becomes a percentage and the two reduction ratios decimals, by
                // the same utilities the host and volume builders use.
                if (arrayThinProvisioning != null) formattedArrayThinProvisioning = PureStorageUtil.convertDecimalToPercentage(arrayThinProvisioning);
                out.info(loggerName + " Formatted Array Thin Provisioning = " + formattedArrayThinProvisioning);

                // Array Data Reduction
                String arrayDataReduction = null;
                try {
                    arrayDataReduction = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[3]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Data Reduction from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Data Reduction = " + arrayDataReduction);
                String formattedArrayDataReduction = null;
                if (arrayDataReduction != null) formattedArrayDataReduction = PureStorageUtil.convertRatioToDecimal(arrayDataReduction);
                out.info(loggerName + " Formatted Array Data Reduction = " + formattedArrayDataReduction);

                // Array Total Reduction
                String arrayTotalReduction = null;
                try {
                    arrayTotalReduction = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[4]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Total Reduction from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Total Reduction = " + arrayTotalReduction);
                String formattedArrayTotalReduction = null;
                if (arrayTotalReduction != null) formattedArrayTotalReduction = PureStorageUtil.convertRatioToDecimal(arrayTotalReduction);
                out.info(loggerName + " Formatted Array Total Reduction = " + formattedArrayTotalReduction);

                // Array Volumes
                String arrayVolumes = null;
                try {
                    arrayVolumes = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[5]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Volumes from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Volumes = " + arrayVolumes);
                String formattedArrayVolumes = null;
                // Volumes, snapshots, shared space, system and total are all converted to GB; the
                // total also feeds the free capacity and utilization derived below.
                if (arrayVolumes != null) formattedArrayVolumes = PureStorageUtil.convertCapacityToGB(arrayVolumes);
                out.info(loggerName + " Formatted Array Volumes = " + formattedArrayVolumes);

                // Array Snapshots
                String arraySnapshots = null;
                try {
                    arraySnapshots = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[6]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Snapshots from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Snapshots = " + arraySnapshots);
                String formattedArraySnapshots = null;
                if (arraySnapshots != null) formattedArraySnapshots = PureStorageUtil.convertCapacityToGB(arraySnapshots);
                out.info(loggerName + " Formatted Array Snapshots = " + formattedArraySnapshots);

                // Array Shared Space
                String arraySharedSpace = null;
                try {
                    arraySharedSpace = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[7]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Shared Space from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Shared Space = " + arraySharedSpace);
                String formattedArraySharedSpace = null;
                if (arraySharedSpace != null) formattedArraySharedSpace = PureStorageUtil.convertCapacityToGB(arraySharedSpace);
                out.info(loggerName + " Formatted Array Shared Space = " + formattedArraySharedSpace);

                // Array System
                String arraySystem = null;
                try {
                    arraySystem = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[8]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array System from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array System = " + arraySystem);
                String formattedArraySystem = null;
                if (arraySystem != null) formattedArraySystem = PureStorageUtil.convertCapacityToGB(arraySystem);
                out.info(loggerName + " Formatted Array System = " + formattedArraySystem);

                // Array Total
                String arrayTotal = null;
                try {
                    arrayTotal = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[9]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Total from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Total = " + arrayTotal);
                String formattedArrayTotal = null;
                if (arrayTotal != null) formattedArrayTotal = PureStorageUtil.convertCapacityToGB(arrayTotal);
                out.info(loggerName + " Formatted Array Total = " + formattedArrayTotal);

                // Free Capacity
                String arrayFreeCapacity = "0";
                // Example: usable 1000.9 and total 400.2 give about 600.7, which toBigInteger
                // truncates to "600". If either value is null or not numeric, the exception is
                // caught and free capacity stays "0", so it is never null below.
                try {
                    // Free Capacity = Usable Capacity - Total
                    arrayFreeCapacity = new BigDecimal(Double.parseDouble(formattedArrayUsableCapacity) - Double.parseDouble(formattedArrayTotal)).toBigInteger() + "";
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while calaculating the Array Free Capacity from Configured Capacity = " + formattedArrayTotal
                                        + ". Used Capacity = " + formattedArrayVolumes + ". Message = " + e.getMessage());
                    out.throwing(e);
                }

                // The array name from the space row serves as both UNIQUE_KEY and the first array
                // property.
                arrayProps.put("UNIQUE_KEY", arrayName);
                arrayProps.put(ARRAY_PROPS[0], arrayName);

                if (formattedArrayThinProvisioning != null) {
                    arrayProps.put(ARRAY_PROPS[2], formattedArrayThinProvisioning);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[2] + " is null");
                }

                if (formattedArrayDataReduction != null) {
                    arrayProps.put(ARRAY_PROPS[3], formattedArrayDataReduction);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[3] + " is null");
                }

                if (formattedArrayTotalReduction != null) {
                    arrayProps.put(ARRAY_PROPS[4], formattedArrayTotalReduction);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[4] + " is null");
                }

                if (formattedArraySnapshots != null) {
                    arrayProps.put(ARRAY_PROPS[6], formattedArraySnapshots);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[6] + " is null");
                }

                if (formattedArraySharedSpace != null) {
                    arrayProps.put(ARRAY_PROPS[7], formattedArraySharedSpace);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[7] + " is null");
                }

                if (formattedArraySystem != null) {
                    arrayProps.put(ARRAY_PROPS[8], formattedArraySystem);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[8] + " is null");
                }

                // The volumes figure is stored under ARRAY_PROPS[5], which the trailing comment
                // treats as used capacity, while free capacity above is computed from the total.
                if (formattedArrayVolumes != null) { // Used Capacity
                    arrayProps.put(ARRAY_PROPS[5], formattedArrayVolumes);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[5] + " is null");
                }

                if (formattedArrayTotal != null) {
                    arrayProps.put(ARRAY_PROPS[9], formattedArrayTotal);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[9] + " is null");
                }

                // arrayFreeCapacity starts at "0" and is only replaced by a successful
                // subtraction, so this branch always stores it.
                if (arrayFreeCapacity != null) {
                    arrayProps.put(ARRAY_PROPS[13], arrayFreeCapacity);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[13] + " is null");
                }

                // Raw capacity comes from fetchDisk's total row through shared state; it is "0.0"
                // when the disk step has not set it.
                arrayProps.put(ARRAY_PROPS[33], arrayRawCapacity);

                if (formattedArrayUsableCapacity != null) {
                    arrayProps.put(ARRAY_PROPS[1], formattedArrayUsableCapacity);
                    // Usable capacity is stored twice: in GB as converted and in TB through
                    // SANCapacityUtil.convertCapacityInGBToTB.
                    arrayProps.put(ARRAY_PROPS[28], SANCapacityUtil.convertCapacityInGBToTB(Double.parseDouble(formattedArrayUsableCapacity)));
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[1] + " is null");
                }

                if (formattedArrayTotal != null) {
                    arrayProps.put(ARRAY_PROPS[29], SANCapacityUtil.convertCapacityInGBToTB(Double.parseDouble(formattedArrayTotal)));
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[29] + " is null");
                }

                BigInteger arrayFreeCapacityInBI = null;
                if (arrayFreeCapacity != null) {
                    // Example: after a failed subtraction free capacity is "0", which still yields
                    // a TB figure converted from 0 and a BigInteger of 0, so ARRAY_PROPS[30] and
                    // [31] are set even when capacities were missing.
                    arrayProps.put(ARRAY_PROPS[30], SANCapacityUtil.convertCapacityInGBToTB(Double.parseDouble(arrayFreeCapacity)));
                    try {
                        arrayFreeCapacityInBI = new BigDecimal(Double.parseDouble(arrayFreeCapacity)).toBigInteger();
                    } catch(Exception e) {
                        out.warning(loggerName + " Exception while converting the Array Free Capacity = " + arrayFreeCapacity + " - to big integer. Message = " + e.getMessage());
                        out.throwing(e);
                    }
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[30] + " is null");
                }

                if (arrayFreeCapacityInBI != null) {
                    arrayProps.put(ARRAY_PROPS[31], arrayFreeCapacityInBI+"");
                } else {
                    out.info(loggerName + " Array Free Capacity is null");
                }

                // Capacity Utilization = UC(Total) / CC(Usable)
                String utilization = null;
                try {
                    // Example: total 75 and usable 200 give 37.5, truncated to "37". A usable
                    // value of 0 makes the quotient infinite or NaN, which BigDecimal rejects, so
                    // utilization stays null and is not stored; a null operand fails the same way.
                    utilization = new BigDecimal((Double.valueOf(formattedArrayTotal).doubleValue()/Double.valueOf(formattedArrayUsableCapacity).doubleValue()) * 100.0).toBigInteger() + "";
                } catch (Exception e) {
                    out.warning("[ Pillarraiddatacollector - fetchRaid ] Exception while calaculation Array Capacity Utilization. Configured Capacity = " + formattedArrayUsableCapacity + ". Used Capacity = " + formattedArrayTotal + ". Message = " + e.getMessage());
                    out.throwing(e);
                }

                if (utilization != null) {
                    arrayProps.put(ARRAY_PROPS[32], utilization);
                } else {
                    out.info(loggerName + " Array Capacity Utlization is null");
                }

                // ARRAY_PROPS[14] carries the lowercased array MO name, the same string used as
                // the map key below.
                arrayProps.put(ARRAY_PROPS[14], arrayMOName);

                if (arrayMap != null) {
                    Iterator arrayListIterator = arrayMap.keySet().iterator();
                    // Product fields come from the list row whose Name equals the space row's name
                    // ignoring case; every matching row is applied, so a later match overwrites an
                    // earlier one.
                    while (arrayListIterator.hasNext()) {
                        String rowKey = (String) arrayListIterator.next();
                        HashMap arrayProductMap = (HashMap) arrayMap.get(rowKey);

                        // Name
                        String arrayNameFromList = (String) arrayProductMap.get("Name");
                        out.info(loggerName + " Array Name from List = " + arrayNameFromList);

                        // Array Name comparison between space & array map
                        if (arrayName.equalsIgnoreCase(arrayNameFromList)) {

                            // ID
                            String arrayID = (String) arrayProductMap.get(ARRAY_LIST_HEADERS[1]);
                            out.info(loggerName + " Array ID = " + arrayID);

                            // Version
                            String arrayVersion = (String) arrayProductMap.get(ARRAY_LIST_HEADERS[2]);
                            out.info(loggerName + " Array Version = " + arrayVersion);

                            // Revision
                            String arrayRevision = (String) arrayProductMap.get(ARRAY_LIST_HEADERS[3]);
                            out.info(loggerName + " Array Revision = " + arrayRevision);

                            arrayProps.put(PRODUCT_INFO[3], arrayID);
                            arrayProps.put(PRODUCT_INFO[4], arrayVersion);
                            arrayProps.put(PRODUCT_INFO[5], arrayRevision);

                            // Drive count
                            arrayProps.put(ARRAY_PROPS[15], driveCount);

                            // Two fixed Not Available values accompany the drive count on every
                            // matched array.
                            arrayProps.put(ARRAY_PROPS[16], "Not Available");

                            arrayProps.put(ARRAY_PROPS[17], "Not Available");
                        }
                    }
                } else {
                    out.info(loggerName + " Array Map is null from Array List command");
                }

                // Stats
                if (statsMap != null) {
                    // Only one monitor row is used: the loop walks the whole key set just to keep
                    // the last key it yields, so which sample that is depends on the iteration
                    // order of the parser's map.
                    Iterator statsIterator = statsMap.keySet().iterator();
                    HashMap arrayStatsMap = null;
                    String lastRowKey = null;

                    while(statsIterator.hasNext()) {
                        lastRowKey = (String) statsIterator.next();
                    }

                    if (lastRowKey != null) {
                        arrayStatsMap = (HashMap) statsMap.get(lastRowKey);

                        if (arrayStatsMap != null) {
                            String time = (String) arrayStatsMap.get(ARRAY_STATS_HEADERS[0]);
                            out.info(loggerName + " Time = " + time);

                            // Reads, writes, IOPS and latencies are normalised with
                            // convertToBaseUnit; depth is kept raw here and formatted with
                            // formatStatValue when stored.
                            String reads = PureStorageUtil.convertToBaseUnit((String) arrayStatsMap.get(ARRAY_STATS_HEADERS[1]));
                            out.info(loggerName + " Reads = " + reads);

                            String writes = PureStorageUtil.convertToBaseUnit((String) arrayStatsMap.get(ARRAY_STATS_HEADERS[2]));
                            out.info(loggerName + " Writes = " + writes);

                            String readIOPS = PureStorageUtil.convertToBaseUnit((String) arrayStatsMap.get(ARRAY_STATS_HEADERS[3]));
                            out.info(loggerName + " Read IOPS = " + readIOPS);

                            String writeIOPS = PureStorageUtil.convertToBaseUnit((String) arrayStatsMap.get(ARRAY_STATS_HEADERS[4]));
                            out.info(loggerName + " Write IOPS = " + writeIOPS);

                            String readLatency = PureStorageUtil.convertToBaseUnit((String) arrayStatsMap.get(ARRAY_STATS_HEADERS[5]));
                            out.info(loggerName + " Read Latency = " + readLatency);

                            String writeLatency = PureStorageUtil.convertToBaseUnit((String) arrayStatsMap.get(ARRAY_STATS_HEADERS[6]));
                            out.info(loggerName + " Write Latency = " + writeLatency);

                            String depth = (String) arrayStatsMap.get(ARRAY_STATS_HEADERS[7]);
                            out.info(loggerName + " Depth = " + depth);

                            if (reads != null) {
                                arrayProps.put(ARRAY_PROPS[18], reads);
                            } else {
                                out.info(loggerName + " Array Reads is null");
                            }

                            if (writes != null) {
                                arrayProps.put(ARRAY_PROPS[19], writes);
                            } else {
                                out.info(loggerName + " Array Writes is null");
                            }

                            String totals = null;
                            try {
                                // Example: reads 1500 and writes 2500 sum to "4000", with any
                                // fraction truncated. A null or non-numeric value makes
                                // parseDouble throw, the total is skipped and the separate read
                                // and write figures are still stored.
                                totals = new BigDecimal(Double.parseDouble(reads) + Double.parseDouble(writes)).toBigInteger() + "";
                            } catch (Exception e) {
                                out.warning(loggerName + " Exception while calculating the Total from reads = " + reads + ", writes = " + writes + ". Message = " + e.getMessage());
                                out.throwing(e);
                            }

                            if (totals != null) {
                                arrayProps.put(ARRAY_PROPS[25], totals);
                            } else {
                                out.info(loggerName + " Array Totals is null");
                            }

                            if (readIOPS != null) {
                                arrayProps.put(ARRAY_PROPS[20], readIOPS);
                            } else {
                                out.info(loggerName + " Array Read IOPS is null");
                            }

                            if (writeIOPS != null) {
                                arrayProps.put(ARRAY_PROPS[21], writeIOPS);
                            } else {
                                out.info(loggerName + " Array Write IOPS is null");
                            }

                            String iops = null;
                            try {
                                // Same rule as the throughput total: read and write IOPS are added
                                // and truncated, and a null side skips only this derived value.
                                iops = new BigDecimal(Double.parseDouble(readIOPS) + Double.parseDouble(writeIOPS)).toBigInteger() + "";
                            } catch (Exception e) {
                                out.warning(loggerName + " Exception while calculating the Total IOPS from read IOPS = " + readIOPS + ", write IOPS = " + writeIOPS + ". Message = " + e.getMessage());
                                out.throwing(e);
                            }

                            if (iops != null) {
                                arrayProps.put(ARRAY_PROPS[26], iops);
                            } else {
                                out.warning(loggerName + " Array IOPS is null");
                            }

                            if (readLatency != null) {
                                arrayProps.put(ARRAY_PROPS[22], readLatency);
                            } else {
                                out.info(loggerName + " Array Read Latency is null");
                            }

                            if (writeLatency != null) {
                                arrayProps.put(ARRAY_PROPS[23], writeLatency);
                            } else {
                                out.info(loggerName + " Array Write Latency is null");
                            }

                            String latency = null;
                            try {
                                // Read and write latency are summed the same way into a combined
                                // figure, truncated to a whole number.
                                latency = new BigDecimal(Double.parseDouble(readLatency) + Double.parseDouble(writeLatency)).toBigInteger() + "";
                            } catch (Exception e) {
                                out.warning(loggerName + " Exception while calculating the Total Latency from read Latency = " + readLatency + ", write Latency = " + writeLatency + ". Message = " + e.getMessage());
                                out.throwing(e);
                            }

                            if (latency != null) {
                                arrayProps.put(ARRAY_PROPS[27], latency);
                            } else {
                                out.info(loggerName + " Array Latency is null");
                            }

                            if (depth != null) {
                                // Depth alone uses formatStatValue instead of convertToBaseUnit.
                                arrayProps.put(ARRAY_PROPS[24], PureStorageUtil.formatStatValue(depth));
                            } else {
                                out.info(loggerName + " Array Depth is null");
                            }
                        } else {
                            out.warning(loggerName + " Array Stats Map is null");
                        }
                    } else {
                        out.warning(loggerName + " Last Row Key is null ");
                    }
                } else {
                    out.info(loggerName + " Array Stats Map is null from Array List command");
                }

                // Product information
                arrayProps.put(PRODUCT_INFO[0], "PureStorage");
                arrayProps.put(PRODUCT_INFO[1], "Not Available");
                arrayProps.put(PRODUCT_INFO[2], "PureStorage");

                // Same key on every iteration, so each row's component replaces the previous one.
                componentMap.put(arrayMOName, component);
            }
        }
        out.info(loggerName + " Component Map = " + componentMap);

        return componentMap;
    }

    /**
     * This method will build the volume information from the input maps and it will return the component map for the volumes in the storage array.
     * @param volumeMap  - Input Volumes Map. This contains the volume details - volume name, source, created on and serial number.
     * @param spaceMap   - Input Volume Space Map. This contains the volume space details which is used to populate the volume capacity and thin provisioning details.
     * @param statsMap   - Input Volume Stats Map. This contains the volume performance details like reads, writes, IOPS and latency.
     * @return Map       - Component Map for the volumes with a valid serial number.
     * @throws Exception - If there are any failures while building the volumes.
     */
    private Map buildVolumeInformation(Map<String, Object> volumeMap, Map<String, Object> spaceMap, Map<String, Object> statsMap) throws Exception {

        // Joins the three tables by volume name with nested scans: for each volume with a serial,
        // every space row and every stats row is compared by its Name column ignoring case, so v
        // volumes against r rows cost v times r comparisons per table. Rows are expected to carry
        // a Name value; a null one raises from equalsIgnoreCase and ends the whole build, which
        // fetchVolume then catches.
        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] \n\nVolume List Map = " + volumeMap + " \n\nVolume Space Map = " + spaceMap + " \n\nVolume Stats Map = " + statsMap);

        // Map to store all the Volumes
        Map<String, ComponentModel> componentMap = new HashMap<String, ComponentModel>();

        // Validate the input map
        if(volumeMap != null) {
            // Iterate over the volume names
            Iterator iterator = volumeMap.keySet().iterator();

            // Iterate through all the volumes
            while(iterator.hasNext()) {
                ManagedObjectComponent component = new ManagedObjectComponent();
                component.setComponentName("PureStorageVolume");

                // Iterate the map and add the volume properties to the component
                String key = (String)iterator.next();
                out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Key = "+key);

                // Create the volume MO name
                StringBuffer volumeMOName = new StringBuffer("PureStorageVolume_").append(key);

                // Volume List Map
                HashMap volumeListMap = (HashMap)volumeMap.get(key);

                // Map to store all the volume properties
                Map<String, Object> volumeProps = component.getPropertyMap();

                // Source
                String volumeSource = (String)volumeListMap.get(PureStorageConstants.VOLUME_LIST_HEADERS[2]);
                out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Source = "+volumeSource);

                // Created
                String volumeCreated = (String)volumeListMap.get(PureStorageConstants.VOLUME_LIST_HEADERS[3]);
                out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Created = " + volumeCreated);

                // Serial
                String volumeSerial = (String)volumeListMap.get(PureStorageConstants.VOLUME_LIST_HEADERS[4]);
                out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Serial = "+volumeSerial);

                // Volumes without a valid serial number are discarded
                if(volumeSerial != null && !volumeSerial.trim().equalsIgnoreCase("")) {
                    // The row key is stored as the volume name; source, creation time and serial
                    // go in as read.
                    volumeProps.put(PureStorageConstants.VOLUME_PROPS[0], key);
                    volumeProps.put(PureStorageConstants.VOLUME_PROPS[1], volumeSource);
                    volumeProps.put(PureStorageConstants.VOLUME_PROPS[2], volumeCreated);
                    volumeProps.put(PureStorageConstants.VOLUME_PROPS[3], volumeSerial);

                    // Build the space related details
                    // Validate the input map
                    if(spaceMap != null) {
                        Iterator iterator1 = spaceMap.keySet().iterator();

                        // Iterate through the map
                        while(iterator1.hasNext()) {
                            String rowKey = (String)iterator1.next();
                            HashMap volumeSpaceMap = null;

                            try {
                                // The cast is guarded so a row that is not a HashMap is logged and
                                // then reported as a null space map below.
                                volumeSpaceMap = (HashMap)spaceMap.get(rowKey);
                            }
                            catch(Exception e) {
                                out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while fetching Volume Space Map for this key = "+rowKey+". Message = "+e.getMessage());
                                out.throwing(e);
                            }

                            // Validate the Volume Space Map
                            if(volumeSpaceMap != null) {
                                // Fetch the name to ensure that the details being fetched correspond to the volume being processed
                                String volumeNameFromSpace = (String)volumeSpaceMap.get("Name");
                                out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Name from Space = " + volumeNameFromSpace);

                                // Every matching space row is applied with no break, so a later
                                // row whose name differs only in case overwrites the earlier
                                // figures.
                                if(volumeNameFromSpace.equalsIgnoreCase(key)) {
                                    // Size
                                    String volumeSize = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[1]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Size = " + volumeSize);
                                    String formattedVolumeSize = null;

                                    // Convert the Volume Size to GB
                                    try {
                                        // Each conversion is guarded on its own: a value the
                                        // utility rejects is logged, only that property is left
                                        // out, and the volume itself is still kept.
                                        formattedVolumeSize = PureStorageUtil.convertCapacityToGB(volumeSize);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Volume Size = " + volumeSize + ". Message = " + e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Size = "+formattedVolumeSize);

                                    // Thin Provisioning
                                    String volumeThinProvisioning = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[2]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Thin Provisioning = " + volumeThinProvisioning);
                                    String formattedVolumeThinProvisioning = null;

                                    // Convert it to the relevant percentage
                                    try {
                                        formattedVolumeThinProvisioning = PureStorageUtil.convertDecimalToPercentage(volumeThinProvisioning);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Thin Provisioning Percentage = " + volumeThinProvisioning + ". Message = " + e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Thin Provisioning = "+formattedVolumeThinProvisioning);

                                    // Data Reduction
                                    String volumeDataReduction = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[3]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Data Reduction = "+volumeDataReduction);
                                    String formattedVolumeDataReduction = null;

                                    // Convert it to the decimal format
                                    try {
                                        // Data and total reduction ratios use the ratio
                                        // conversion; like the capacities, a failure omits only
                                        // that property.
                                        formattedVolumeDataReduction = PureStorageUtil.convertRatioToDecimal(volumeDataReduction);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Data Reduction Ratio = " + volumeDataReduction + ". Message = " + e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Data Reduction = "+formattedVolumeDataReduction);

                                    // Total Reduction
                                    String volumeTotalReduction = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[4]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Total Reduction = "+volumeTotalReduction);
                                    String formattedVolumeTotalReduction = null;

                                    // Convert it to the decimal format
                                    try {
                                        formattedVolumeTotalReduction = PureStorageUtil.convertRatioToDecimal(volumeTotalReduction);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Total Reduction Ratio = "+volumeTotalReduction+". Message = "+e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Total Reduction = "+formattedVolumeTotalReduction);

                                    // Volume
                                    String volumeSpace = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[5]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume  = "+volumeSpace);
                                    String formattedVolumeSpace = null;

                                    // Convert the Volume to GB
                                    try {
                                        formattedVolumeSpace = PureStorageUtil.convertCapacityToGB(volumeSpace);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Volume Space = "+volumeSpace+". Message = "+e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Space = "+formattedVolumeSpace);

                                    // Snapshots
                                    String volumeSnapshots = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[6]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Snapshots = "+volumeSnapshots);
                                    String formattedVolumeSnapshots = null;

                                    // Convert the Volume Snapshots to GB
                                    try {
                                        formattedVolumeSnapshots = PureStorageUtil.convertCapacityToGB(volumeSnapshots);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Volume Snapshots = "+volumeSnapshots+". Message = "+e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Snapshots = "+formattedVolumeSnapshots);

                                    // Shared Space
                                    String volumeSharedSpace = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[7]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Shared Space = "+volumeSharedSpace);
                                    String formattedVolumeSharedSpace = null;

                                    // Convert the Volume Shared Space to GB
                                    try {
                                        formattedVolumeSharedSpace = PureStorageUtil.convertCapacityToGB(volumeSharedSpace);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting Volume Shared Space = "+volumeSharedSpace+". Message = "+e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Shared Space = "+formattedVolumeSharedSpace);

                                    // System
                                    String volumeSystem = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[8]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume System = "+volumeSystem);
                                    String formattedVolumeSystem = null;

                                    // Convert the Volume System to GB
                                    try {
                                        formattedVolumeSystem = PureStorageUtil.convertCapacityToGB(volumeSystem);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting Volume System = "+volumeSystem+". Message = "+e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume System = "+formattedVolumeSystem);

                                    // Total
                                    String volumeTotal = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[9]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Total = "+volumeTotal);
                                    String formattedVolumeTotal = null;

                                    // Convert the Volume Total to GB
                                    try {
                                        formattedVolumeTotal = PureStorageUtil.convertCapacityToGB(volumeTotal);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Volume Total = "+volumeTotal+". Message = "+e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Total = "+formattedVolumeTotal);

                                    // Add it to the map
                                    if(formattedVolumeSize != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[4], formattedVolumeSize);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[4] + " is null");

                                    if(formattedVolumeThinProvisioning != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[5], formattedVolumeThinProvisioning);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[5] + " is null");

                                    if(formattedVolumeDataReduction != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[6], formattedVolumeDataReduction);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[6] + " is null");

                                    if(formattedVolumeTotalReduction != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[7], formattedVolumeTotalReduction);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[7] + " is null");

                                    if(formattedVolumeSpace != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[8], formattedVolumeSpace);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[8] + " is null");

                                    if(formattedVolumeSnapshots != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[9], formattedVolumeSnapshots);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[9] + " is null");

                                    if(formattedVolumeSharedSpace != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[10], formattedVolumeSharedSpace);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[10] + " is null");

                                    if(formattedVolumeSystem != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[11], formattedVolumeSystem);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[11] + " is null");

                                    if(formattedVolumeTotal != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[12], formattedVolumeTotal);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[12] + " is null");
                                }
                            }
                            else
                                out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Space Map is null for the key = "+rowKey);
                        }
                    }
                    else
                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Space Map is null from purevol list --space --total --csv command");

                    // Build the performance related details
                    // Validate the input map
                    if(statsMap != null) {
                        Iterator iterator1 = statsMap.keySet().iterator();

                        // Iterate through the map
                        while(iterator1.hasNext()) {
                            String rowKey = (String)iterator1.next();
                            HashMap volumeStatsMap = null;

                            try {
                                // Same guarded cast as for the space rows; a non-HashMap row is
                                // reported as a null stats map.
                                volumeStatsMap = (HashMap)statsMap.get(rowKey);
                            }
                            catch(Exception e) {
                                out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while fetching Stats Map for Key = "+rowKey);
                                out.throwing(e);
                            }

                            // Validate the Volume Stats Map
                            if(volumeStatsMap != null) {
                                // Fetch the name to ensure that the details being populated correspond to the volume being processed
                                String volumeNameFromStats = (String)volumeStatsMap.get("Name");
                                out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Name from Stats = "+volumeNameFromStats);

                                // Stats are matched by Name ignoring case with no break, so if
                                // several rows match, the last one's figures remain.
                                if(volumeNameFromStats.equalsIgnoreCase(key)) {
                                    // Reads
                                    String volumeReads = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[1]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Reads = "+volumeReads);

                                    // Writes
                                    String volumeWrites = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[2]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Writes = "+volumeWrites);

                                    // Read IOPS
                                    String volumeReadIOPS = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[3]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Read IOPS = "+volumeReadIOPS);

                                    // Write IOPS
                                    String volumeWriteIOPS = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[4]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Write IOPS = "+volumeWriteIOPS);

                                    // Read Latency
                                    String volumeReadLatency = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[5]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Read Latency = "+volumeReadLatency);

                                    // Write Latency
                                    String volumeWriteLatency = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[6]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Write Latency = "+volumeWriteLatency);

                                    // Read per IO
                                    String volumeReadsPerIO = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[7]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Reads Per IO = "+volumeReadsPerIO);

                                    // Write per IO
                                    String volumeWritesPerIO = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[8]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Writes Per IO = "+volumeWritesPerIO);

                                    // Total per IO
                                    String volumeTotalsPerIO = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[9]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Totals Per IO = "+volumeTotalsPerIO);

                                    // Add them to the map
                                    if(volumeReads != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[13], volumeReads);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Reads is null");

                                    if(volumeWrites != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[14], volumeWrites);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Writes is null");

                                    // Volume Totals
                                    String volumeTotals = null;

                                    // Calculate the totals only when both are not null
                                    try {
                                        // Example: reads 1200 and writes 800 give "2000", with any
                                        // fraction truncated. If either is null, parseDouble
                                        // throws, the sum is skipped with a warning, and the
                                        // separate read and write values are still stored.
                                        volumeTotals = new BigDecimal(Double.parseDouble(volumeReads) + Double.parseDouble(volumeWrites)).toBigInteger() + "";
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while calculating the Volume Totals from reads = "+volumeReads+", writes = "+volumeWrites+". Message = "+e.getMessage());
                                        out.throwing(e);
                                    }

                                    if(volumeTotals != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[23], volumeTotals);
                                    else
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Totals is null");

                                    if(volumeReadIOPS != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[15], volumeReadIOPS);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Read IOPS is null");

                                    if(volumeWriteIOPS != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[16], volumeWriteIOPS);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Write IOPS is null");

                                    // Volume IOPS
                                    String volumeIOPS = null;

                                    // Calculate the IOPS only when both the read and write IOPS are not null
                                    try {
                                        // Read and write IOPS are summed under the same rule; a
                                        // missing side skips only the combined IOPS.
                                        volumeIOPS = new BigDecimal(Double.parseDouble(volumeReadIOPS) + Double.parseDouble(volumeWriteIOPS)).toBigInteger() + "";
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while calculating the Volume IOPS from read IOPS = "+volumeReadIOPS+", write IOPS = "+volumeWriteIOPS+". Message = "+e.getMessage());
                                        out.throwing(e);
                                    }

                                    if(volumeIOPS != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[24], volumeIOPS);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume IOPS is null");

                                    if(volumeReadLatency != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[17], volumeReadLatency);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Read Latency is null");

                                    if(volumeWriteLatency != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[18], volumeWriteLatency);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Write Latency is null");

                                    String volumeLatency = null;
                                    try {
                                        // Combined latency is the truncated sum of read and write
                                        // latency, skipped when either is missing.
                                        volumeLatency = new BigDecimal(Double.parseDouble(volumeReadLatency) + Double.parseDouble(volumeWriteLatency)).toBigInteger() + "";
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while calculating the Volume Latency from read Latency = "+volumeReadLatency+", write Latency = "+volumeWriteLatency+". Message = "+e.getMessage());
                                        out.throwing(e);
                                    }

                                    if(volumeLatency != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[25], volumeLatency);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Latency is not available");

                                    if(volumeReadsPerIO != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[19], volumeReadsPerIO);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Reads Per IO not available.");

                                    if(volumeWritesPerIO != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[20], volumeWritesPerIO);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Writes Per IO not available.");

                                    if(volumeTotalsPerIO != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[21], volumeTotalsPerIO);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Totals Per IO not available");

                                    // Set the volume MO name
                                    volumeProps.put(PureStorageConstants.VOLUME_PROPS[22], volumeMOName);

                                    // Add the parent array MO name
                                    volumeProps.put("PARENT_NAME", arrayMOName);
                                }
                            }
                            else
                                out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Stats Map is null for the Key = " + rowKey);
                        }
                    }
                    else
                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Stats Map is null from puremonitor --csv --size --total command");

                    // Add it to the component map
                    componentMap.put(volumeMOName.toString(), component);
                }
                else
                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Serial Number is not a valid one. Hence discarding this volume");
            }
        }

        out.info("[ PillarRaidDataCollector - buildVolumeInformation ] Component Map = "+componentMap);
        // Volumes without a serial were never added, so an empty volume listing and a listing with
        // no valid serials both give an empty map rather than null.
        return componentMap;
    }

}
