package com.me.opstor.datacollector;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.engine.cli.parser.CLIParser;
import com.me.opstor.engine.cli.parser.CLIParserImpl;
import com.me.opstor.engine.cli.ssh.CLIHelper;
import com.me.opstor.engine.cli.ssh.RemoteCLIHelperImpl;
import com.me.opstor.utils.SANDBUtil;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Collects Pure Storage array components over SSH and gathers them into a shared
 * component map.
 */
public class PureStorageSSHDataCollector {

    /**
     * Shared by every instance of this collector, so log lines name the class, not the array.
     */
    private static SANLogger out = new SANLogger(PureStorageSSHDataCollector.class.getName());

    private CLIHelper sshConnector;
    private CLIParser parser;

    private String ip = null;
    private String username = null;
    private String password = null;
    private String prompt = null;
    private String port = null;
    private String arrayMOName = null;
    /**
     * Holds the size of the disk map from the last fetchAllComponents run. It stays 0 if the disk
     * fetch failed or returned null.
     */
    private int driveCount = 0;

    private Properties hwStateProps = null;
    private String arrayRawCapacity = "0.0";

    /**
     * The caller's map, not a copy. Components are added to it in place, and its insertion order
     * is the order the groups are put in fetchAllComponents.
     */
    private LinkedHashMap<String, ComponentModel> allComponentsMap = null;

    /**
     * Resolves the device id and CLI credentials and builds the SSH helper and parser. Exceptions
     * from the id lookup, moID parsing or credential fetch leave the constructor, so no half-built
     * collector is returned.
     */
    public PureStorageSSHDataCollector(final DataObject dataObject, final Properties collectorProps,
            final LinkedHashMap<String, ComponentModel> componentMap) throws Exception {
        long deviceId;

        out.info("[ PureStorageSSHDataCollector ] Collector Props = " + collectorProps);
        this.allComponentsMap = componentMap;
        try {
            // Lower-cased, so a name of "Array01" gives "purestorageraid_array01". A null name is
            // appended as the text "null" rather than throwing.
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
        // Used only when moID is absent, to look up the device id by managed object name.
        final String moName = collectorProps.getProperty("name");
        // An explicit moID wins over the name lookup. A non-numeric moID throws
        // NumberFormatException out of the constructor.
        deviceId = ((collectorProps.get("moID") == null) ? SANDBUtil.getDeviceIdFromMOName(moName).longValue()
                : Long.parseLong((String) collectorProps.get("moID")));
        final Properties cliCredentials = CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(deviceId);
        this.username = cliCredentials.getProperty("username");
        this.password = cliCredentials.getProperty("password");
        this.prompt = cliCredentials.getProperty("prompt");
        this.port = cliCredentials.getProperty("port");
        // These keys are what RemoteCLIHelperImpl is given. A credential property that is missing
        // is passed on as a null value.
        final Map<String, String> cliParamsMap = new HashMap<>();
        cliParamsMap.put("ipaddress", this.ip);
        cliParamsMap.put("username", this.username);
        cliParamsMap.put("password", this.password);
        cliParamsMap.put("prompt", this.prompt);
        cliParamsMap.put("port", this.port);
        this.sshConnector = new RemoteCLIHelperImpl(cliParamsMap);
        this.parser = new CLIParserImpl();
    }

    /**
     * Fetches every component group and adds the results to the shared component map.
     * A failure in one group is logged and the remaining groups are still fetched.
     */
    public void fetchAllComponents() throws Exception {

        // Disks are fetched first so driveCount is set before the later fetches run. They are
        // added to the shared map only after the port group, which keeps the map's iteration
        // order.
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
        // A failed disk fetch leaves driveCount at its previous value instead of resetting it to
        // 0.
        if (diskMap != null) {
            this.driveCount = diskMap.size();
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Disk Map is null");
        }

        //
        // Get the hardware map.
        //
        Map<String, ComponentModel> hwMap = null;
        // Hardware is fetched early but added near the end, after hosts. This keeps hardware
        // entries after host entries in the shared map.
        try {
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
            arrayMap = this.fetchArray();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Array Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Array Map = " + arrayMap);
        // Each group is merged with putAll. A key that appears in more than one group ends up with
        // the value from the group added last.
        if (arrayMap != null) {
            // The array entry is the first group added, so it comes first when the shared map is
            // iterated, unless the caller's map already held entries.
            this.allComponentsMap.putAll(arrayMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Array Map is null");
        }

        //
        // Get the Controller map.
        //
        Map<String, ComponentModel> ctlrMap = null;
        try {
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
            // The disk entries are added here, between ports and volumes, although they were
            // fetched first.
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
            // The hardware map fetched at the start is added here, after hosts and before
            // directory services.
            this.allComponentsMap.putAll(hwMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Hardware Map is null");
        }

        //
        // Get the directory services map.
        //
        Map<String, ComponentModel> directoryServicesMap = null;
        try {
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
        // The host-to-LUN mapping is fetched last, after volumes and hosts have been added.
        try {
            hostLUNMap = this.fetchHostLUNMapping();
        } catch (final Exception ex) {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Exception while fetching Host LUN Mapping Information. Message = "
                    + ex.getMessage());
            out.throwing(ex);
        }
        out.info("[ PureStorageSSHDataCollector - fetchAllComponents ] Host LUN Map = " + hostLUNMap);
        // A failure in any group only drops that group. Groups already added stay in the shared
        // map, and the method returns normally.
        if (hostLUNMap != null) {
            this.allComponentsMap.putAll(hostLUNMap);
        } else {
            out.warning("[ PureStorageSSHDataCollector - fetchAllComponents ] Host LUN Map is null");
        }
    }

}
