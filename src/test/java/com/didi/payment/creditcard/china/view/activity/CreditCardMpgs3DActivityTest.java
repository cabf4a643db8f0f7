/*
 * Drives the 3-D Secure screen the way binding a card does. MpgsManager.verify3DSecure starts
 * CreditCardMpgs3DActivity for a result, and the test builds that activity from the captured
 * intent. URLs are then fed straight to the page's WebViewClient. A gateway result URL keeps
 * loading and shows one dialog fragment, and other URLs also load normally. The gateway redirect
 * URL is consumed, removes the dialog and finishes with RESULT_OK. Started with no page, the
 * screen finishes at once with RESULT_CANCELED.
 */
package com.didi.payment.creditcard.china.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.didi.payment.creditcard.china.utils.MpgsManager;
import com.didi.payment.mpgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The card's 3-D Secure check, opened by MpgsManager.verify3DSecure while a card is bound. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardMpgs3DActivityTest {

    @Test
    public void theCheckWaitsOnTheResultPageAndEndsOkOnTheRedirect() {
        Activity bindCard = Robolectric.buildActivity(Activity.class).setup().get();
        MpgsManager.getInstance().verify3DSecure(bindCard, "<html><body>ACS</body></html>", "Verify card");
        // Robolectric only records a start for result and does not launch it, so the intent is
        // taken from the shadow and built by hand below.
        ShadowActivity.IntentForResult started = shadowOf(bindCard).getNextStartedActivityForResult();
        assertEquals(CreditCardMpgs3DActivity.class.getName(), started.intent.getComponent().getClassName());

        CreditCardMpgs3DActivity check = Robolectric.buildActivity(CreditCardMpgs3DActivity.class, started.intent)
                .setup().get();
        assertEquals("Verify card", ((TextView) check.findViewById(R.id.tv_title)).getText().toString());
        WebView page = check.findViewById(R.id.webview);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // the bank's answer page loads on, behind a progress dialog
        assertFalse(client.shouldOverrideUrlLoading(page, "https://gateway.example/api/3d/result?id=1"));
        // Idling the main looper runs pending fragment transactions, so the dialog is attached
        // before the fragments are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, check.getSupportFragmentManager().getFragments().size());
        assertFalse(client.shouldOverrideUrlLoading(page, "https://acs.example/challenge"));
        assertFalse(check.isFinishing());

        // the gateway's redirect ends the check with OK and takes the dialog down
        assertTrue(client.shouldOverrideUrlLoading(page, "https://gateway.example/api/3d/redirect"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, check.getSupportFragmentManager().getFragments().size());
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    @Test
    public void withoutAPageTheCheckClosesWithoutAResult() {
        CreditCardMpgs3DActivity check = Robolectric.buildActivity(CreditCardMpgs3DActivity.class).setup().get();
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
    }
}
