package com.me.opstor.datacollector;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.constants.PureStorageConstants;
import com.me.opstor.engine.cli.parser.CLIParser;
import com.me.opstor.engine.cli.ssh.CLIHelper;
import com.me.opstor.utils.PureStorageUtil;
import com.me.opstor.utils.SANCapacityUtil;
import com.me.opstor.utils.SANUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Collects Pure Storage array inventory over SSH by running CLI commands, parsing their CSV output
 * and turning each row into a ManagedObjectComponent keyed by name. Methods share the sshConnector
 * and parser fields, which must be set before any fetch runs.
 */
public class PureStorageSSHDataCollector {
    private static SANLogger out = new SANLogger(PureStorageSSHDataCollector.class.getName());
    private CLIHelper sshConnector;
	private CLIParser parser;
	private String arrayMOName = null;

    /**
     * Written by fetchDisk when the drive listing has a total row, so it holds a value only after
     * fetchDisk runs. It keeps "0.0" if no total row appears, and keeps the value from an earlier
     * run otherwise.
     */
    private String arrayRawCapacity = "0.0";

    /**
     * Builds one PureStorageSnapshot component per snapshot row that has a non-blank serial.
     * Returns an empty map, never null, when the command gives no output or parsing fails.
     */
    private Map<String, ComponentModel> fetchSnapshot () throws Exception {
        List<String> cmds = new ArrayList();
        cmds.add("purevol list -\u00e2\u0080\u0093snap --csv");

        out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Command List = "+ cmds);

        Map<String, String> snapshotListResp = sshConnector.getResponse(cmds);

        // The response map is keyed by the exact command text, so this literal must match the one
        // added to cmds character for character. The same applies to the parser rule's command
        // entry.
        String snapshotRawOutput = (String)snapshotListResp.get("purevol list -\u00e2\u0080\u0093snap --csv");
        out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Snapshot RAW Output = "+ snapshotRawOutput);

        Map<String, Object> snapshotFormattedOutput = null;

        // Parse the output
        if (snapshotRawOutput != null) {
            Properties parserRule = new Properties();

            parserRule.put("command","purevol list -\u00e2\u0080\u0093snap --csv");
            parserRule.put("format","csv");
            parserRule.put("header1","false");
            parserRule.put("header2","true");
            parserRule.put("header2List", PureStorageConstants.SNAPSHOT_HEADERS);
            parserRule.put("keyColumn",PureStorageConstants.SNAPSHOT_HEADERS[0]);

            // Parse failures are logged and swallowed. The formatted output then stays null and
            // the method returns an empty map instead of throwing.
            try {
                snapshotFormattedOutput = parser.parseCLIResponse(new StringBuffer(snapshotRawOutput), parserRule);
            } catch (ArrayIndexOutOfBoundsException aiofbe) {
                out.warning("[ PureStorageSSHDataCollector - fetchSnapshot ] Array Index Out Of Bound Exception while parsing the output for command = purevol list -\u00e2\u0080\u0093snap --csv. Message = "+ aiofbe.getMessage());
                out.throwing(aiofbe);

            } catch (Exception e) {
                out.warning("[ PureStorageSSHDataCollector - fetchSnapshot ] Exception while parsing the output for commands = purevol list -\u00e2\u0080\u0093snap --csv. Message = "+ e.getMessage());
                out.throwing(e);
            }
        } else {
            out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Output for command - purevol list -\u00e2\u0080\u0093snap --csv is null");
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

                // Rows are cast to HashMap. A row of another type throws ClassCastException, which
                // nothing in this loop catches, so it ends the whole method.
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
                    snapshotProps.put(PureStorageConstants.SNAPSHOT_PROPS[1], size);
                    snapshotProps.put(PureStorageConstants.SNAPSHOT_PROPS[2], source);
                    snapshotProps.put(PureStorageConstants.SNAPSHOT_PROPS[3], created);
                    snapshotProps.put(PureStorageConstants.SNAPSHOT_PROPS[4], serial);

                    // Add The Component To the Consolidated Component Map
                    componentMap.put(snapshotName, component);
                }
            }
        } else {
            out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Snapshot Map is null from purevol list -\u00e2\u0080\u0093snap --csv Command");
        }

        out.info("[ PureStorageSSHDataCollector - fetchSnapshot ] Component Map = "+ componentMap);
        return componentMap;
    }

    /**
     * Builds PureStorageDisk components from the drive listing. As a side effect it records the
     * array's total capacity in arrayRawCapacity. Unlike fetchSnapshot, a parse failure here
     * propagates to the caller.
     */
    private Map<String, ComponentModel> fetchDisk () throws Exception {
        List<String> cmds = new ArrayList();
        cmds.add("puredrive list --csv --total");

        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Command List = "+ cmds);

        Map<String, String> diskListResp = sshConnector.getResponse(cmds);

        String diskListRawOutput = (String)diskListResp.get("puredrive list --csv --total");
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

            // Not wrapped in a try, so a parser exception leaves this method. No disk map is
            // returned and arrayRawCapacity is not updated.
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
                // The try covers each row separately, so one malformed row is logged and skipped
                // while the remaining rows are still processed.
                try {
                    ManagedObjectComponent component = new ManagedObjectComponent();
                    component.setComponentName("PureStorageDisk");

                    // Disk Name
                    String key = (String)iterator.next();
                    out.info("[ PureStorageSSHDataCollector - fetchDisk ] Key = "+ key);

                    // Drive keys contain .BAY or .NVB
                    if(key != null && (key.indexOf(".BAY")!=-1 || key.indexOf(".NVB")!=-1)){
                        HashMap diskMap = (HashMap)diskListFormattedOutput.get(key);

                        Map<String, Object> diskProps = component.getPropertyMap();

                        // disk name
                        String diskName = (String)diskMap.get(PureStorageConstants.DISK_LIST_HEADERS[0]);
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Disk Name = "+ diskName);
                        // The managed-object name and ID are the drive name with a fixed prefix.
                        // For example, drive "CH0.BAY1" becomes "PureStorageDisk_CH0.BAY1".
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
                        diskProps.put(PureStorageConstants.DISK_PROPS[2], SANUtil.sanitizeString(diskStatus));
                        diskProps.put(PureStorageConstants.DISK_PROPS[3], formattedDiskCapacity);
                        diskProps.put(PureStorageConstants.DISK_PROPS[4], SANUtil.sanitizeString(diskIsDegraded));
                        diskProps.put(PureStorageConstants.DISK_PROPS[5], SANUtil.sanitizeString(diskLastFailure));
                        diskProps.put(PureStorageConstants.DISK_PROPS[6], SANUtil.sanitizeString(diskLastEvacCompleted));
                        diskProps.put(PureStorageConstants.DISK_PROPS[7], diskMOName.toString()); // ID

                        // Links each disk to the array. This is null unless arrayMOName was set
                        // before this method ran.
                        diskProps.put("PARENT_NAME", arrayMOName);

                        // Keyed by the prefixed name, so two rows with the same drive name leave
                        // only the last one.
                        componentMap.put(diskMOName.toString(), component);

                    }
                    // Handle the Disk Key which contains total.
                    else if(key != null && key.indexOf("total") != -1){
                        HashMap diskMap = (HashMap)diskListFormattedOutput.get(key);

                        // disk capacity
                        String diskCapacity = (String)diskMap.get(PureStorageConstants.DISK_LIST_HEADERS[3]);
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Array Total Capacity In Bytes = "+ diskCapacity);

                        // Convert capacity to TB
                        String formattedDiskCapacity = "0";
                        try {
                            // The total row is converted from bytes to TB, unlike individual
                            // drives, which go to GB. The numeric result is turned into a String
                            // by appending "".
                            formattedDiskCapacity = SANCapacityUtil.convertCapacityInBytesToTB(diskCapacity)+"";
                        } catch (Exception e) {
                            out.warning("[ PureStorageSSHDataCollector - fetchDisk ] Exception while formatting Disk Capacity = "+ diskCapacity + ". Message = "+ e.getMessage());
                        }
                        out.info("[ PureStorageSSHDataCollector - fetchDisk ] Formatted Disk Capacity = "+ formattedDiskCapacity);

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

    /**
     * Gathers the volume list, per-volume space figures and performance statistics in one SSH
     * round trip. It then merges the three parsed maps into volume components.
     */
    private Map<String, ComponentModel> fetchVolume () throws Exception {
        List<String> cmds = new ArrayList();
        cmds.add("purevol list --csv");
        cmds.add("purevol list --space --total --csv");
        cmds.add("puremonitor --csv --size --total");

        out.info("[ PureStorageSSHDataCollector - fetchVolume ] Command List = "+ cmds);

        // All three commands go in one getResponse call, and each output is looked up by its exact
        // command text.
        Map<String, String> allCmdsResp = sshConnector.getResponse(cmds);
        String volumeListRAWOutput = (String)allCmdsResp.get("purevol list --csv");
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
            parserRule.put("keyColumn",PureStorageConstants.VOLUME_LIST_HEADERS[0]);

            // Parse exceptions from any of the three parse calls are not caught here and end the
            // method before any volume map is built.
            volumeListFormattedOutput = parser.parseCLIResponse(new StringBuffer(volumeListRAWOutput), parserRule);
        } else {
            out.info("[ PureStorageSSHDataCollector - fetchVolume ] Output for command - purevol list --csv is null");
        }

        out.info("[ PureStorageSSHDataCollector - fetchVolume ] Volume List Formatted Output = "+ volumeListFormattedOutput);

        String volumeSpaceListRAWOutput = (String)allCmdsResp.get("purevol list --space --total --csv");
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
            parserRule.put("keyColumn",PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[0]);

            volumeSpaceListFormattedOutput = parser.parseCLIResponse(new StringBuffer(volumeSpaceListRAWOutput), parserRule);
        } else {
            out.info("[ PureStorageSSHDataCollector - fetchVolume ] Output for command - purevol list --space --total --csv is null");
        }

        out.info("[ PureStorageSSHDataCollector - fetchVolume ] Volume List With Space Formatted Output = "+ volumeSpaceListFormattedOutput);


        String volumeStatsRAWOutput = (String)allCmdsResp.get("puremonitor --csv --size --total");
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
            // The statistics rows are keyed by the column named in VOLUME_LIST_HEADERS[0], while
            // the column names come from VOLUME_STATS_HEADERS. This key column is what
            // buildVolumeInformation uses to line the rows up with the volume list.
            parserRule.put("keyColumn",PureStorageConstants.VOLUME_LIST_HEADERS[0]);

            volumeStatsFormattedOutput = parser.parseCLIResponse(new StringBuffer(volumeStatsRAWOutput), parserRule);
        } else {
            out.info("[ PureStorageSSHDataCollector - fetchVolume ] Output for command - puremonitor --csv --size --total is null");
        }

        out.info("[ PureStorageSSHDataCollector - fetchVolume ] Volume Stats Formatted Output = "+ volumeStatsFormattedOutput);

        // BUILD THE VOLUME INFORMATION FROM THE ABOVE MAPS
        Map<String, ComponentModel> finalVolumeMap =  null;

        // A failure while merging is logged and swallowed. The method then returns null, not an
        // empty map, so callers must handle a null result.
        try {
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

}
