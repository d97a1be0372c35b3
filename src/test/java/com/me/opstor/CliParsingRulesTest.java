/*
 * Feeds fixed device text straight into the CLI parsers and helpers and checks the maps, rows and
 * severities they return. It then runs one status poll through the runner against a CIM provider
 * serving a local repository. The parsing cases build their input inline or read it from an answer
 * file, and they share no state. The poll case works in a fixed order: it writes its own temporary
 * repository, starts a provider on a free port, saves a credential and adds the array, and only
 * then changes one volume's status and polls.
 */
package com.me.opstor;

import com.me.opstor.constants.PureStorageConstants;
import com.me.opstor.engine.cli.parser.CLIParserImpl;
import com.me.opstor.utils.NavicliInfo;
import com.me.opstor.utils.cli.PureStorageCLIUtil;
import com.me.opstor.utils.cli.SANCliUtil;
import org.junit.jupiter.api.Test;
import standin.CimProvider;
import standin.CliShell;
import standin.HostDB;
import standin.Runner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The parsing rules the CLI family jobs rest on: CSV listings, tables, status words, and naviseccli getall;
 * and the matching of polled instances to their rows in a status poll.
 */
class CliParsingRulesTest {

    @Test
    void csvRowsFollowTheHeaderFoundByItsPrefix() {
        // what the SSH helper hands back: its command-to-output map as text, echo included
        String response = "{pureport list --csv=pureport list --csv\nName,WWN,Portal,IQN,Failover\n"
                + "CT0.FC0,52:4A:93:7C:D1:05:C1:00,,,\nCT0.ETH2,,192.0.2.20:3260,iqn.2010-06.com.purestorage:fa,\n"
                + "\"CT1.ETH2\",\"\",\"192.0.2.21:3260,192.0.2.22:3260\",\"iqn.x\",\"\"\n}";
        // The second argument is the prefix that picks the header line. The echoed command before
        // that line and the closing brace after the data give no rows, which leaves three rows for
        // the three data lines.
        List<LinkedHashMap<String, String>> rows = new PureStorageCLIUtil().parseCSVResponse(response, "Name");
        assertEquals(3, rows.size());
        assertEquals("52:4A:93:7C:D1:05:C1:00", rows.get(0).get("WWN"));
        // A run of trailing empty fields still gives every header column a key, with the empty
        // string as its value rather than a missing entry.
        assertEquals("", rows.get(0).get("Failover"));
        assertEquals("192.0.2.20:3260", rows.get(1).get("Portal"));
        // a quoted value may hold the delimiter
        assertEquals("192.0.2.21:3260,192.0.2.22:3260", rows.get(2).get("Portal"));
        assertEquals("iqn.x", rows.get(2).get("IQN"));
    }

    @Test
    void csvColumnsAreReadByTheDeviceHeaderNotByTheWantedListOrder() {
        // the collector's wanted columns differ from the device's header (OS, Enabled, Subnet are not wanted)
        Properties array = new Properties();
        array.put("format", "csv");
        array.put("header1", "false");
        array.put("header2", "true");
        array.put("header2List", PureStorageConstants.ARRAY_LIST_HEADERS);
        // With header2 true and header2List set, the columns take their names from the device's
        // own header line, so Version is read from the fourth field even though OS is not in the
        // wanted list. With no keyColumn, the rows come back under row0, row1 and so on.
        Map<String, Object> arrays = new CLIParserImpl().parseCLIResponse(new StringBuffer(
                "Name,ID,OS,Version\npure-fa01,5c9a2b7e,Purity//FA,4.10.6\n\"pure-fa02\",\"5c9a2b7f\",\"Purity//FA\",\"4.10.7\"\n"), array);
        assertEquals("4.10.6", ((Map) arrays.get("row0")).get("Version"));
        // a fully quoted row, its last field quoted too
        assertEquals("4.10.7", ((Map) arrays.get("row1")).get("Version"));
        Properties network = (Properties) array.clone();
        // The clone keeps the format and header flags, so this second parse differs from the first
        // only in the wanted list and the added key column.
        network.put("header2List", PureStorageConstants.NETWORK_LIST_HEADERS);
        network.put("keyColumn", "MAC");
        Map<String, Object> ports = new CLIParserImpl().parseCLIResponse(new StringBuffer(
                "Name,Enabled,Subnet,Address,Mask,Gateway,MTU,MAC,Speed,Services\n"
                + "ct0.eth0,True,,192.0.2.10,255.255.255.0,192.0.2.1,1500,24:a9:37:01:22:10,1000000000,management\n"), network);
        // With keyColumn set to MAC, the row is stored under its MAC value instead of a row
        // number.
        assertEquals("192.0.2.10", ((Map) ports.get("24:a9:37:01:22:10")).get("Address"));
    }

    @Test
    void unformattedTableWithoutATableEndEndsAtTheBlankLine() {
        Properties table = new Properties();
        table.put("tableHeader1", "false");
        table.put("tableHeader2", "true");
        table.put("tableHeader2List", new String[] {"Name", "State"});
        table.put("tableDataParser", "\\s+");
        Properties metaData = new Properties();
        metaData.put("format", "mixedformatwithtable");
        metaData.put("tableProperties", List.of(table));
        // The header comes from tableHeader2List and the cells are split on runs of whitespace.
        // The blank line after disk2 ends the table, so the two colon lines after it are not read
        // as table rows.
        Map<String, Object> parsed = new CLIParserImpl().parseCLIResponse(new StringBuffer(
                "Name    State\ndisk1   OK\ndisk2   Failed\n\nModel: X100\nSerial: ABC123\n"), metaData);
        // tableDataList holds one entry for each entry of tableProperties, so index 0 is the only
        // table defined here. Its second data row, disk2, is tableData1.
        Map rows = (Map) ((List) parsed.get("tableDataList")).get(0);
        assertEquals(2, rows.size());
        assertEquals("Failed", ((Map) rows.get("tableData1")).get("State"));
        // the lines after the table are left to the key-value pass
        assertEquals("X100", ((Map) parsed.get("colonSeparatedSingleValue")).get("Model"));
    }

    @Test
    void statusWordsMapToSeverityAndBlanksBecomeNotAvailable() {
        // The severity follows the status word, not the number in brackets: non-recoverable gives
        // 1, degraded and critical failure both give 4, and OK or healthy give 5.
        assertEquals(1, SANCliUtil.getSeverityFromOperStatus("Non-recoverable error (30)"));
        assertEquals(4, SANCliUtil.getSeverityFromOperStatus("Degraded/Warning (10)"));
        assertEquals(4, SANCliUtil.getSeverityFromOperStatus("Critical failure (25)"));
        assertEquals(5, SANCliUtil.getSeverityFromOperStatus("OK (5)"));
        assertEquals(5, SANCliUtil.getSeverityFromOperStatus("healthy"));

        Properties props = new Properties();
        LinkedHashMap<String, String> first = new LinkedHashMap<>();
        first.put("Name", "unity-lab01");
        first.put("Location name", "N/A");
        first.put("Comment", " ");
        // The first map seeds the properties, and the Comment made only of a single space is
        // stored as Not Available.
        SANCliUtil.copyResponseToProperties(first, props);
        LinkedHashMap<String, String> second = new LinkedHashMap<>();
        second.put("Name", "RS_0 name");
        second.put("Location name", "Lab rack 4");
        // The later map does not replace Name, which already holds a value, but its Location name
        // does replace the N/A given first.
        SANCliUtil.copyResponseToProperties(second, props);
        assertEquals("unity-lab01", props.getProperty("Name"));
        assertEquals("Lab rack 4", props.getProperty("Location name"));
        assertEquals("Not Available", props.getProperty("Comment"));
    }

    @Test
    void getallSectionsGiveArrayControllerPortsDisksAndLuns() throws Exception {
        // The answer file is loaded as a map from command to output, and only the getall output is
        // parsed here.
        String getall = CliShell.load(Paths.get("stubs/devices/cli/clariion/naviseccli.txt")).get("getall");
        NavicliInfo info = new NavicliInfo();
        // The raw getall text is parsed first and the per-entity pass runs after it. The fields
        // checked below are read only once both calls have run.
        info.parseGetAllResponse(getall);
        info.parseAllEntityInformation();
        assertEquals("CX4-LAB01", info.clariionRaidInfo.name);
        assertEquals("CX4-120", info.clariionRaidInfo.model);
        assertEquals("CX4-LAB01 SP A", info.clariionRaidControllerInfo.displayName);
        assertEquals("OK", info.clariionRaidControllerInfo.state);
        // only the ports of the SP answering (SP A); a switched port's FC id is its source id in hex
        assertEquals(2, info.clariionRaidControllerPortInfoArr.length);
        assertEquals("650b00", info.clariionRaidControllerPortInfoArr[0].fcId);
        assertEquals("N_PORT", info.clariionRaidControllerPortInfoArr[0].portType);
        assertEquals("50 06 01 60 3c e0 27 5b", info.clariionRaidControllerPortInfoArr[0].wwn);
        assertEquals("NL_PORT", info.clariionRaidControllerPortInfoArr[1].portType);
        // every slot is listed; the empty one is not counted as a drive
        assertEquals(4, info.clariionDiskInfoArr.length);
        assertEquals("Bus 0 Enclosure 0  Disk 0", info.clariionDiskInfoArr[0].diskIdentifier);
        assertEquals(3, info.clariionRaidInfo.driveCount);
        assertEquals("LUN 1 - ora-logs", info.clariionRaidLunInfoMap.get("1").lunName);
        assertEquals(1, info.storageGrouppList.size());
    }

    @Test
    void statusPollMatchesEachNumberedVolumeToItsOwnRow() throws Exception {
        // the HDS SMI-S array (StatusPollHelperImpl) with volumes LDEV.1 and LDEV.10, one name inside the other
        Path repo = Files.createTempDirectory("smis").resolve("hds.repo");
        // Renaming LDEV.01 to LDEV.1 and LDEV.02 to LDEV.10 makes one volume name a prefix of the
        // other. A poll that matched rows by prefix or substring would then give LDEV.1 the failed
        // status of LDEV.10.
        Files.writeString(repo, Files.readString(Paths.get("stubs/devices/cim/hds-smis.repo"))
                .replace("LDEV.01", "LDEV.1").replace("LDEV.02", "LDEV.10"));
        CimProvider provider = CimProvider.start(repo, 0, "system", "manager");
        try {
            Runner.credential("hds", "smi", Map.of("user", "system", "password", "manager",
                    "port", String.valueOf(provider.port()), "ssl", "Disabled", "namespace", "root/hitachi/smis"));
            // The add has to succeed before the status edit, because the poll updates the volume
            // rows that the add created.
            assertEquals(3002, Runner.add("HDS SMI-S", "127.0.0.1", "SMI", "hds", Map.of()));
            // LDEV.10 fails
            String text = Files.readString(repo);
            // The search starts at the ldev2 instance, which carries LDEV.10 after the renames, so
            // the first status line found belongs to that volume.
            int at = text.indexOf("OperationalStatus uint16[] 2", text.indexOf("instance ldev2 "));
            FileTime before = Files.getLastModifiedTime(repo);
            // 28 is the length of the text OperationalStatus uint16[] 2, so the text kept after it
            // resumes right past the old 2, and 7 takes its place.
            Files.writeString(repo, text.substring(0, at) + "OperationalStatus uint16[] 7" + text.substring(at + 28));
            // The modification time is set 2000 ms past its value before the write, so it differs
            // from the old time even when the rewrite lands within the same clock tick.
            Files.setLastModifiedTime(repo, FileTime.fromMillis(before.toMillis() + 2000));
            Runner.status("hds.85011234");
            String sql = "SELECT VOLUME_STATUS FROM SMIStorageVolume WHERE VOLUME_NAME = ?";
            // The failed volume reads Non-Recoverable Error, while LDEV.1, whose name is a prefix
            // of it, keeps OK.
            assertEquals("Non-Recoverable Error", HostDB.value(sql, "HDS.85011234.LDEV.10"));
            assertEquals("OK", HostDB.value(sql, "HDS.85011234.LDEV.1"));
        } finally {
            provider.stop();
        }
    }
}
