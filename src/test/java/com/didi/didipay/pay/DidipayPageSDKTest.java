/*
 * open() calls openNativeWeb with a ticket and a channelId param and catches the started Intent
 * through Robolectric's shadow application. It checks that the Intent targets DidipayWebActivity
 * and returns the DidipayWebParams extra. The test checks that a password link carries the
 * caller's params and ticket and that the page built from those params sets FLAG_SECURE on its
 * window.
 */
package com.didi.didipay.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import com.didi.didipay.web.DidipayWebActivity;
import com.didi.didipay.pay.model.pay.DidipayWebParams;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet's own pages: opened in DidipayWebActivity, with the caller's params on a cashier link. */
@RunWith(RobolectricTestRunner.class)
public class DidipayPageSDKTest {
    /**
     * The base cashier address. The tests append a query and a fragment route to it.
     */
    private static final String CHECKSTAND = "https://checkout.example/checkstand/index.html";

    private static DidipayWebParams open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // The null is cast to CallBack2 to choose that overload of openNativeWeb.
        DidipayPageSDK.openNativeWeb(app, url, "ticket-1", Collections.singletonMap("channelId", "99"), (DidipayPageSDK.CallBack2) null);
        // Returns null if nothing was started, in which case the next line fails with a
        // NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DidipayWebActivity.class.getName(), intent.getComponent().getClassName());
        return (DidipayWebParams) intent.getSerializableExtra("didipay_extra_key_model");
    }

    @Test
    public void passwordPageOpensWithTheCallersParamsAndCannotBeCaptured() {
        // The link already has a query and a fragment route. The assertion only checks that
        // channelId=99 appears somewhere in the resulting url.
        DidipayWebParams params = open(CHECKSTAND + "?a=1#/password");
        assertTrue(params.url, params.url.contains("channelId=99"));
        assertEquals("ticket-1", params.ticket);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DidipayWebActivity.class)
                .putExtra("didipay_extra_key_model", params);
        // create() runs only onCreate, which is enough for the window flags to be read.
        DidipayWebActivity page = Robolectric.buildActivity(DidipayWebActivity.class, intent).create().get();
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        // a cashier link that names its own channel gets none of the caller's params
        assertFalse(open(CHECKSTAND + "?channelId=5#/cardManage").url.contains("99"));
    }
}
