/*
 * Configures BeatlesSdk with the application and namespace "ride", then checks that making a
 * CacheDirectory for a bundle name leaves its temp and store folders existing as directories.
 */
package com.didi.bike.beatles.container.util;

import static org.junit.Assert.assertTrue;

import com.didi.bike.beatles.container.BeatlesOptions;
import com.didi.bike.beatles.container.BeatlesSdk;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The file folders of a mini-program bundle, where its downloads land (HttpSubJSBridge). */
@RunWith(RobolectricTestRunner.class)
public class CacheDirectoryTest {

    @Test
    public void aNewBundleGetsItsTmpAndStoreFolders() {
        BeatlesOptions options = new BeatlesOptions();
        options.setApplication(RuntimeEnvironment.getApplication());
        options.setNamespaces("ride");
        // Set on a static field before the CacheDirectory is built and left in place after the
        // test.
        BeatlesSdk.config = options;

        CacheDirectory cache = new CacheDirectory("ride", "Beatles_Bike_Travel_End_CML");

        assertTrue(new File(cache.getTmpDir()).isDirectory());
        assertTrue(new File(cache.getStoreDir()).isDirectory());
    }
}
