/*
 * Exercises BusinessRegistry's static lookups in each direction: string id to number, number to
 * string id, either one to access key, and string id to parent. The lookups run over a fixed table
 * plus entries registered at run time. Because the registry is static, tearDown clears the
 * run-time entries after each test so that none leak into the next.
 */
package com.didi.onecar.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The businesses' numbers, ids and access keys that map and POI requests carry (SidConverter, StartInfoParam). */
@RunWith(RobolectricTestRunner.class)
public class BusinessRegistryTest {

    @After
    public void tearDown() {
        BusinessRegistry.clearConfiguredBusiness();
    }

    @Test
    public void aBusinessIsFoundByItsIdOrItsNumber() {
        assertEquals(0x135, BusinessRegistry.sid2Bid("ofo"));
        assertEquals("ofo", BusinessRegistry.bid2Sid(0x135));
        // The access key is the same whichever side the business is looked up from.
        assertEquals(BusinessRegistry.sid2Acckey("ofo"), BusinessRegistry.bid2Acckey(0x135));
        assertEquals("flash", BusinessRegistry.sid2ParentSid("select"));
        // Two businesses share 0x104: the one listed last answers for the number.
        assertEquals("flash", BusinessRegistry.bid2Sid(0x104));
        // select, which also carries 0x104, still maps to that number from its own side.
        assertEquals(0x104, BusinessRegistry.sid2Bid("select"));
        // Unknown ones give the empty entry, not an error.
        assertEquals(-1, BusinessRegistry.sid2Bid("no-such-business"));
        assertEquals("", BusinessRegistry.bid2Acckey(0x7777));
    }

    @Test
    public void aBusinessAddedAtRunTimeIsFoundButCannotReplaceAFixedOne() {
        BusinessRegistry.register(new BusinessRegistry.Entry(0x200, "ebike", "ebike", "<ebike-acckey>"));
        // This entry reuses a fixed string id under another number; it is ignored, and ofo keeps
        // 0x135 below.
        BusinessRegistry.register(new BusinessRegistry.Entry(0x999, "ofo", "ofo", "<other>"));
        // An entry numbered 0 is not taken as an extension.
        BusinessRegistry.register(new BusinessRegistry.Entry(0, "broken", "broken", "<broken>"));

        assertEquals(0x200, BusinessRegistry.sid2Bid("ebike"));
        assertEquals("<ebike-acckey>", BusinessRegistry.bid2Acckey(0x200));
        assertTrue(BusinessRegistry.isExtended("ebike"));
        assertEquals(0x135, BusinessRegistry.sid2Bid("ofo"));
        assertFalse(BusinessRegistry.isExtended("broken"));

        // Clearing drops only the run-time entries, while the fixed table stays.
        BusinessRegistry.clearConfiguredBusiness();
        assertEquals(-1, BusinessRegistry.sid2Bid("ebike"));
        assertEquals(0x135, BusinessRegistry.sid2Bid("ofo"));
    }
}
