package com.me.opstor.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.status.StorageComponentStatus;

/**
 * The rules the REST adapters' jobs rest on: the component queue of StorageObject, and the status
 * words of conf/metadata/SANStatus.xml as StorageComponentStatus counts them.
 */
class StorageApiRulesTest {

    @Test
    void raidComesFirstAndAKeyIsTakenOncePerComponentType() {
        StorageObject obj = new StorageObject(null, new StorageException());
        ControllerComponent ct0 = new ControllerComponent();
        assertTrue(obj.registerComponent("CT0", ct0));
        assertTrue(obj.registerComponent("pure-fa01", new HardwareComponent()));
        RaidComponent raid = new RaidComponent();
        // The same key registers again under another component type, so keys are unique only
        // within a type.
        assertTrue(obj.registerComponent("pure-fa01", raid));
        // registered last, processed first
        assertSame(raid, obj.peekComponent());
        // A key already taken within its type is refused and adds nothing.
        assertFalse(obj.registerComponent("CT0", new ControllerComponent()));
        // Each type holds exactly its one accepted entry.
        assertEquals(1, obj.getRegisteredComponentSize(1));
        assertEquals(1, obj.getRegisteredComponentSize(5));
        assertEquals(1, obj.getRegisteredComponentSize(0));

        // one status summary per component and sub-component, itself queued under type 101
        StorageStatusSummary fans = obj.getStorageStatusSummaryObject(5, 2L);
        assertSame(fans, obj.getStorageStatusSummaryObject(5, 2L));
        assertNotSame(fans, obj.getStorageStatusSummaryObject(5, 3L));
        // A null sub-component id is stored as -1.
        assertEquals(-1, obj.getStorageStatusSummaryObject(7, null).subComponentId);
        // Three distinct summaries exist: (5,2), (5,3) and (7,null). The repeated lookup added
        // none.
        assertEquals(3, obj.getRegisteredComponentSize(101));
    }

    static StorageStatusSummary summary(int componentId, long subComponentId) {
        StorageStatusSummary s = new StorageStatusSummary();
        s.componentId = componentId;
        s.subComponentId = subComponentId;
        return s;
    }

    @Test
    void statusWordsCountAsOnlineOfflineOrUnconfigured() {
        StorageComponentStatus me4 = new StorageComponentStatus(97);
        StorageStatusSummary controllers = summary(1, -1);
        // The return is 0 for online, 1 for offline and 2 for unconfigured, and each call also
        // counts the word in the summary.
        assertEquals(0, me4.setComponentStatus(controllers, "Operational"));
        assertEquals(1, me4.setComponentStatus(controllers, "Down"));
        assertEquals(2, me4.setComponentStatus(controllers, "Not Installed"));
        // a word the model does not list counts as online
        assertEquals(0, me4.setComponentStatus(controllers, "Booting"));
        // Four words were counted: Operational and Booting as online, Down as offline, Not
        // Installed as unconfigured.
        assertEquals(4, controllers.totalComponent);
        assertEquals(2, controllers.onlineComponent);
        assertEquals(1, controllers.offlineComponent);
        assertEquals(1, controllers.unconfiguredComponent);

        // words are looked up per component: "Up" is a port word, not a disk-group one
        assertEquals(0, me4.setComponentStatus(summary(2, -1), "Up"));
        assertEquals(1, me4.setComponentStatus(summary(19, -1), "OFFL"));
        // a disk's word picks its online state
        assertEquals("spare", new DiskComponent().diskOnlineStatus[me4.setComponentStatus(summary(7, -1), "Spun Down")]);

        // the hardware sub-component decides: a Nimble fan's "missing" is unconfigured
        StorageComponentStatus nimble = new StorageComponentStatus(71);
        assertEquals(2, nimble.setComponentStatus(summary(5, 2), "missing"));
        assertEquals(1, nimble.setComponentStatus(summary(5, 4), "failed"));
        // HPE Primera reports numeric codes: 4 is a ready port link
        assertEquals(0, new StorageComponentStatus(91).setComponentStatus(summary(2, -1), "4"));

        // a model without status words, or no word at all, gives 2 and counts nothing
        StorageStatusSummary none = summary(1, -1);
        assertEquals(2, new StorageComponentStatus(72).setComponentStatus(none, "ready"));
        assertEquals(2, me4.setComponentStatus(none, (String) null));
        // Both cases return 2 yet leave the counts at zero, so the return value alone does not
        // tell unconfigured from unknown.
        assertEquals(0, none.totalComponent);
    }
}
