package com.me.opstor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.math.BigInteger;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.UnsignedInt16;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.nms.poll.PolledData;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ComponentProperty;
import com.me.opstor.common.metadata.device.Model;
import com.me.opstor.common.metadata.smi.SMIInstance;
import com.me.opstor.common.metadata.smi.SMIProperty;
import com.me.opstor.datacollector.SMISDataCollectorImpl;
import com.me.opstor.datacollector.helper.SMISFormulaHelper;
import com.me.opstor.datacollector.helper.SMISHelperImpl;
import com.me.opstor.smis.cim.CimApiHelperImpl;
import com.me.opstor.utils.MetaDataXMLUtil;
import com.me.opstor.utils.SMIArrayUtil;
import com.me.opstor.utils.XMLDaoUtil;

import standin.CimProvider;

/**
 * The rules the generic SMI-S jobs rest on: the association walk of conf/metadata/smi/30_smi.xml
 * against the provider stand-in, the value conversions, the SMI formulas over STATSDATA_CACHE, and
 * the rows XMLDaoUtil builds from the components of conf/metadata/30.xml.
 */
class SmisRulesTest {

    /**
     * Single provider shared by all tests; the port it reports goes into each client URL and into
     * the device properties.
     */
    static CimProvider provider;

    @BeforeAll
    static void startProvider() throws Exception {
        provider = CimProvider.start(Paths.get("stubs/devices/cim/hds-smis.repo"), 0, "system", "manager");
    }

    @AfterAll
    static void stopProvider() {
        provider.stop();
    }

    /**
     * Collects the string value of one key property from each CIM instance and sorts it, so that
     * the asserts do not depend on the order the provider returns. This consumes the enumeration.
     * A property that is not a String fails the cast.
     */
    static List<String> keys(Enumeration e, String key) {
        List<String> l = new ArrayList<>();
        while (e.hasMoreElements()) {
            l.add((String) ((CIMInstance) e.nextElement()).getProperty(key).getValue().getValue());
        }
        Collections.sort(l);
        return l;
    }

    @Test
    void associationWalk() throws Exception {
        // The first SMI instance of model 30 is the array; child 1, then its child 0, is the
        // volume step. This depends on the order of the elements in the metadata XML.
        SMIInstance raid = MetaDataXMLUtil.loadSMIConfigMetadata("30").getSmiInstanceList().get(0);
        SMIInstance volume = raid.getChildSMIInstance().get(1).getChildSMIInstance().get(0);
        CimApiHelperImpl cim = new CimApiHelperImpl();
        cim.createClient("http://127.0.0.1:" + provider.port() + "/root/hitachi/smis", "system", "manager");
        // role and result role pick the volumes of a pool; the result class leaves out the pool a pool feeds
        assertEquals(List.of("HDS.85011234.LDEV.01", "HDS.85011234.LDEV.02"),
                keys(cim.getInstanceUsingAssociation(new CIMObjectPath("HITACHI_StoragePool.InstanceID=\"HDS.85011234.POOL.0\""), volume), "DeviceID"));
        // The primordial pool must yield no volumes for the same association step.
        assertEquals(List.of(), keys(cim.getInstanceUsingAssociation(
                new CIMObjectPath("HITACHI_StoragePool.InstanceID=\"HDS.85011234.POOL.PRIMORDIAL\""), volume), "DeviceID"));

        // the whole walk: only the array of the device's address, children keyed under their parent
        Properties props = new Properties();
        // "name" and "ipAddress" are the address that modelDevice keeps arrays for; the provider
        // also serves an array with another id, which must be left out.
        props.putAll(Map.of("name", "127.0.0.1", "ipAddress", "127.0.0.1", "modelId", "30", "smiusername", "system", "smipassword", "manager",
                "ssl", "Disabled", "port", String.valueOf(provider.port()), "namespace", "root/hitachi/smis", "smiServerIP", "127.0.0.1"));
        Map<String, ComponentModel> components = new LinkedHashMap<>();
        // modelDevice fills the map passed in, keyed by component name, "_" and the lowercased id,
        // plus a GLOBAL_COMPONENT_MAP entry for values across the whole array.
        new SMISDataCollectorImpl(props, components).modelDevice();
        assertFalse(components.containsKey("raid_hds.85099999"));
        assertFalse(components.containsKey("disk_hds.85099999.hdu.0-0"));
        assertEquals("hds.85011234.pool.0", components.get("volume_hds.85011234.ldev.02").getPropertyMap().get("PARENT_NAME"));
        assertEquals("hds.85011234.ldev.01", components.get("volume-statistics_hds.85011234.stats.ldev.01").getPropertyMap().get("PARENT_NAME"));
        // Disk capacity comes out as a Double, so the expected value is 600.0, not 600.
        assertEquals(600.0, components.get("disk_hds.85011234.hdu.0-1").getPropertyMap().get("Capacity"));
        assertEquals(1200.0, components.get("GLOBAL_COMPONENT_MAP").getPropertyMap().get("TOTAL_DISK_CAPACITY"));
        assertEquals("OK", components.get("raid_hds.85011234").getPropertyMap().get("OperationalStatus"));
    }

    @Test
    void valueConversion() {
        SMISHelperImpl helper = new SMISHelperImpl();
        Vector<UnsignedInt16> status = new Vector<>(List.of(new UnsignedInt16("7"), new UnsignedInt16("2")));
        // The vector holds 7 then 2; the expected text is the CIM OperationalStatus word for 7,
        // not "OK" for 2.
        assertEquals("Non-Recoverable Error", helper.getValueByType(status, "vector", "OperationalStatus"));
        SMIProperty missing = new SMIProperty();
        missing.setCimPropertyName("OperationalStatus");
        missing.setDefaultValue("Unknown");
        // With a null CIM value, the property's default value is returned.
        assertEquals("Unknown", helper.getValueFromProperty(null, missing));
        // 512 × 1258291200 = 644245094400 bytes, and divided by 1073741824 that gives 600,
        // returned as a long because of the "long" type.
        assertEquals(600L, helper.getValuesForExpression("BlockSize*NumberOfBlocks/1073741824",
                Map.of("BlockSize", 512L, "NumberOfBlocks", 1258291200L), "long"));
        // Status words map to severities: Non-Recoverable Error 1, Error 2, Stopped 3, OK 5.
        assertEquals(1, SMIArrayUtil.getSeverityFromOperStatus("Non-Recoverable Error"));
        assertEquals(2, SMIArrayUtil.getSeverityFromOperStatus("Error"));
        assertEquals(3, SMIArrayUtil.getSeverityFromOperStatus("Stopped"));
        assertEquals(5, SMIArrayUtil.getSeverityFromOperStatus("OK"));
        Properties credential = new Properties();
        credential.putAll(Map.of("ipAddress", "127.0.0.1", "smiusername", "u", "smipassword", "p", "ssl", "Disabled", "port", "5988",
                "namespace", "root/hitachi/smis", "smiServerIP", "127.0.0.1"));
        // The URL is built from the SMI server address, port and namespace; the "ssl" setting
        // picks between http and https.
        assertEquals("http://127.0.0.1:5988/root/hitachi/smis", helper.getConnectionObject(credential).getHost());
        credential.put("ssl", "Enabled");
        assertEquals("https://127.0.0.1:5988/root/hitachi/smis", helper.getConnectionObject(credential).getHost());
    }

    /**
     * Builds PolledData with only an id and a "name" property, which is what the formula helper
     * reads here.
     */
    static PolledData pd(long id, String name) {
        PolledData pd = new PolledData();
        pd.setId(id);
        Properties p = new Properties();
        p.setProperty("name", name);
        pd.setProperties(p);
        return pd;
    }

    @Test
    void smiFormulasTakeTheDeltaToTheFirstSample() {
        SMISFormulaHelper first = new SMISFormulaHelper("array1");
        PolledData rate = pd(11, "IORate");
        PolledData write = pd(12, "PercentWrite");
        // Parses a CIM datetime (yyyymmddhhmmss.mmmmmm and a signed offset in minutes) to epoch
        // seconds.
        long t = first.getTimeInSec("20240501120000.000000+000");
        assertEquals(1714564800L, t);
        // the sign and minutes after the point are the offset from UTC
        assertEquals(t - 3600, first.getTimeInSec("20240501120000.000000+060"));
        // With no earlier sample for a key, each formula returns zero and keeps the current
        // counters as the base.
        assertEquals(BigInteger.ZERO, first.computeIoRate(BigInteger.valueOf(100000), t, "r1", rate));
        assertEquals(BigInteger.ZERO, first.computePercentRead(BigInteger.valueOf(60000), BigInteger.valueOf(100000), "v1", rate));
        assertEquals(BigInteger.ZERO, first.computeAverageReadSize(BigInteger.valueOf(1920000), BigInteger.valueOf(60000), "v1", rate));
        assertEquals(BigInteger.ZERO, first.computePercentWrite(BigInteger.valueOf(40000), BigInteger.valueOf(100000), "v1", write));
        // Stores the first samples so that a new helper for "array1" can find them.
        first.updateDataObject();

        // A new instance for the same array reads the stored base samples rather than starting
        // empty.
        SMISFormulaHelper next = new SMISFormulaHelper("array1");
        // 30001 IOs in 300 s: 100.003 rounded up to 3 places, then cut to 100
        assertEquals(BigInteger.valueOf(100), next.computeIoRate(BigInteger.valueOf(130001), t + 300, "r1", rate));
        // 1 read in 3 IOs: 0.334 (rounded up) times 100, cut to 33
        assertEquals(BigInteger.valueOf(33), next.computePercentRead(BigInteger.valueOf(60001), BigInteger.valueOf(100003), "v1", rate));
        // no reads in between: zero, not a division by zero
        assertEquals(BigInteger.ZERO, next.computeAverageReadSize(BigInteger.valueOf(1920000), BigInteger.valueOf(60000), "v1", rate));
        // Writes went from 40000 to 55000 and IOs from 100000 to 130000: 15000 / 30000 = 0.5,
        // times 100, gives 50.
        assertEquals(BigInteger.valueOf(50), next.computePercentWrite(BigInteger.valueOf(55000), BigInteger.valueOf(130000), "v1", write));
    }

    @Test
    void rowsFromTheComponentTables() throws Exception {
        // Model 30's component tables decide which tables and columns each component fills.
        Model model = MetaDataXMLUtil.loadDeviceMetadata("30");

        ComponentProperty raid = new ComponentProperty();
        raid.setComponentName("raid");
        raid.getPropertyMap().put("MO_NAME", "hds.1");
        ComponentProperty global = new ComponentProperty();
        global.setComponentName("GLOBAL_PROPERTY_MAP");
        // Keys built from the raid MO_NAME, like "hds.1_disk", carry its counts; RAID_ID becomes
        // the DEVICE_ID of every row.
        global.getPropertyMap().putAll(Map.of("RAID_ID", 7L, "hds.1_disk", "2", "hds.1_pool", "1", "TOTAL_DISK_CAPACITY", 1200.0));
        ComponentProperty volume = new ComponentProperty();
        volume.setComponentName("volume");
        volume.getPropertyMap().putAll(Map.of("DeviceID", "V1", "OperationalStatus", "OK", "Capacity", 100L, "PARENT_NAME", "p0"));
        DataObject rows = DataAccess.constructDataObject();
        // Fills rows with one row set per component table, taking values from the property maps of
        // the three components.
        new XMLDaoUtil().insertRecord(rows, List.of(raid, global, volume), model);
        // The drive count "2" is stored as an int, so the expected value is 2, not "2".
        assertEquals(2, rows.getFirstValue("Raid", "NO_OF_DRIVES"));
        assertEquals(7L, rows.getFirstValue("Raid", "DEVICE_ID"));
        assertEquals(1200.0, rows.getFirstValue("Raid", "SYSTEM_CAPACITY"));
        assertEquals(7L, rows.getFirstValue("SMIStorageVolume", "DEVICE_ID"));
        // The volume's PARENT_NAME becomes its pool id.
        assertEquals("p0", rows.getFirstValue("SMIStorageVolume", "VOLUME_STORAGEPOOLID"));
    }
}
