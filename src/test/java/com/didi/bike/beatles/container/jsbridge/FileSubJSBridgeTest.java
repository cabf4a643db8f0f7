/*
 * Sets up the application and the Beatles config so a FileSubJSBridge for url "ride" and name "B"
 * can be built, puts a file two levels above that bundle's shadowbox temp folder, under CURRENT,
 * and asks saveFile to store it by its virtual-domain URL. The file must still be where it was
 * afterwards.
 */
package com.didi.bike.beatles.container.jsbridge;

import static org.junit.Assert.assertTrue;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.beatles.container.Beatles;
import com.didi.bike.beatles.container.BeatlesConfig;
import com.didi.bike.beatles.container.BeatlesParams;
import com.didi.bike.beatles.container.util.ShadowBoxHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * saveFile stores only the page's temporary files; the bundle's own files stay where they are.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSubJSBridgeTest {

    @Test
    public void aBundleFileOutsideTheTempFolderIsNotMovedIntoTheStore() throws Exception {
        AmmoxServiceManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        BeatlesConfig config = new BeatlesConfig();
        config.setApp(RuntimeEnvironment.getApplication());
        Beatles.sConfig = config;
        BeatlesParams params = new BeatlesParams();
        params.setUrl("ride");
        params.setName("B");
        FileSubJSBridge bridge = new FileSubJSBridge(params);
        // The relative part climbs two levels above the temp folder, so the file lies outside it.
        File code = new File(new ShadowBoxHelper("ride", "B").getShadowboxTmpDir(), "../../CURRENT/index.js");
        code.getParentFile().mkdirs();
        code.createNewFile();

        bridge.saveFile(new JSONObject().put("tempFilePath",
                ShadowBoxHelper.VIRTUAL_DOMAIN_URL + "/CURRENT/index.js"), args -> { });

        assertTrue(code.exists());
    }
}
