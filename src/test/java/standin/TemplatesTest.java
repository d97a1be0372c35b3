package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.adventnet.nms.netwatch.UserTester;
import com.me.opstor.common.SANSeed;
import com.me.opstor.common.SANSeedParser;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.modelling.SANDeviceModeller;

/** The device templates job, and the seed rows it rests on. */
class TemplatesTest {

    @Test
    void templatesAreGroupedWithTheirProviders() {
        Map t = Runner.templates();
        assertTrue(((List) t.get("raid")).contains("NetApp Filer"));
        assertTrue(((List) t.get("tapeLibrary")).contains("StorageTek Tape Library"));
        assertTrue(((List) t.get("fcswitchMap")).contains("Cisco FC Switch"));
        assertEquals("StorageAPI-SNMP", ((Map) t.get("providerMap")).get("EMC Data Domain"));
    }

    @Test
    void everyClassTheSeedNamesLoads() throws Exception {
        Map<Object, Object> seeds = SANSeedParser.getInstance().sanseedProp;
        assertEquals(75, seeds.size());
        for (Object o : seeds.values()) {
            SANSeed seed = (SANSeed) o;
            assertTrue(SANDiscoveryInterface.class.isAssignableFrom(Class.forName(seed.discoveryAlgo)), seed.discoveryAlgo);
            assertTrue(SANDeviceModeller.class.isAssignableFrom(Class.forName(seed.dataModeller)), seed.dataModeller);
            assertTrue(UserTester.class.isAssignableFrom(Class.forName(seed.statusPoller)), seed.statusPoller);
        }
    }
}
