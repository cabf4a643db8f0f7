package com.quavinex.blackhorse.baseservice.impl.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.NetworkEnvService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shell's environment lookups, handed on to the ammox environment store and network service. */
@RunWith(RobolectricTestRunner.class)
public class NetworkEnvServiceImplTest {

    @Test
    public void releaseBuildUsesOnlineAndAnUnknownProductIsNoDebugOne() {
        Application app = RuntimeEnvironment.getApplication();
        // the application hands itself to the ammox service manager at start (PrivacyActivity)
        AmmoxServiceManager.getInstance().setApplication(app);
        NetworkEnvService service = ServiceManager.getInstance().getService(app, NetworkEnvService.class);
        assertTrue(service instanceof NetworkEnvServiceImpl);

        // a stored choice counts only in debug builds
        service.setCurrentEnv("ofo", "Test");
        assertEquals("Online", service.getEnvName("ofo"));
        assertFalse(service.isDebug("ofo"));
        assertFalse(service.isDebug("no_such_product"));
    }
}
