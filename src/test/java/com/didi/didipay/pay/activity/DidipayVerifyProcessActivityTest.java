/*
 * Starts DidipayVerifyProcessActivity with an empty Intent, takes the callback it leaves in
 * CallbackRegistry, and completes it with a success code, an empty message and an empty map. The
 * page must then finish. The registry is static and shared, so it is cleared first to make the
 * page's callback the only entry.
 */
package com.didi.didipay.pay.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.registry.CallbackRegistry;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DidipayVerifyProcessActivityTest {
    @Test
    public void passwordResultWithoutCallbackCodeClosesThePage() {
        CallbackRegistry.callbacks.clear();
        DidipayVerifyProcessActivity page = Robolectric.buildActivity(DidipayVerifyProcessActivity.class, new Intent()).setup().get();
        // idle runs any work the page posted to the main looper before the registry is read.
        shadowOf(Looper.getMainLooper()).idle();

        // the device has no fingerprint, so the password page is opened with its own callback
        CallbackRegistry.callbacks.values().iterator().next().onComplete(DDPSDKCode.DDPSDKCodeSuccess, "", new HashMap());

        assertTrue(page.isFinishing());
    }
}
