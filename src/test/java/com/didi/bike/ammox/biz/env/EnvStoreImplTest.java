package com.didi.bike.ammox.biz.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The environment store: a product's config picked from the registered ones by the selected host. */
@RunWith(RobolectricTestRunner.class)
public class EnvStoreImplTest {

    @Test
    public void productGetsItsOnlineConfigAndAnUnknownOneNone() {
        EnvStoreImpl store = new EnvStoreImpl();
        store.init(RuntimeEnvironment.getApplication());

        // "ofo" has an Online and an OSim config; the release choice is Online
        EnvConfig bike = store.getEnv("ofo");
        assertEquals("Online", bike.getBaseUrl());
        assertSame(bike, store.findConfig("ofo"));
        assertEquals("Online", store.getEnv("ebike").getBaseUrl());

        assertNull(store.getEnv("no_such_product"));
        assertTrue(store.isEnabled("no_such_product"));
    }
}
