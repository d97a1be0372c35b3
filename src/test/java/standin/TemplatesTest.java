/*
 * Checks that Runner.templates puts template names into lists by kind (raid, tapeLibrary,
 * fcswitchMap) and maps each template to its provider in providerMap.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The device templates job. */
class TemplatesTest {

    @Test
    void templatesAreGroupedWithTheirProviders() {
        Map t = Runner.templates();
        assertTrue(((List) t.get("raid")).contains("NetApp Filer"));
        assertTrue(((List) t.get("tapeLibrary")).contains("StorageTek Tape Library"));
        assertTrue(((List) t.get("fcswitchMap")).contains("Cisco FC Switch"));
        // EMC Data Domain is mapped to the combined StorageAPI-SNMP provider.
        assertEquals("StorageAPI-SNMP", ((Map) t.get("providerMap")).get("EMC Data Domain"));
    }
}
