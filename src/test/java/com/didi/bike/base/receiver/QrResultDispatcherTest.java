/*
 * Builds a BusinessContext for the business "ebike" and a view intent with the scanned text in its
 * "qrcode" extra, and checks that QrResultDispatcher reports the code as handled.
 */
package com.didi.bike.base.receiver;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.home.model.StateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A scanned code reaches the handler of its business when the context given is that business's own.
 */
@RunWith(RobolectricTestRunner.class)
public class QrResultDispatcherTest {

    @Test
    public void aBusinessContextDispatchesTheScannedCode() {
        BusinessContext context = new BusinessContext();
        // Only the application is passed, the rest null; setBusinessInfo then names the business
        // this context belongs to.
        context.initContext(RuntimeEnvironment.getApplication(), null, null, null);
        context.setBusinessInfo(new StateModel("ebike", 0));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("blackhorse://ebike/scan"))
                .putExtra("qrcode", "https://bike.example/scan?code=123");

        assertTrue(new QrResultDispatcher().dispatch(context, intent));
    }
}
