// Replacement for the add-card page's web helper, which the tree lacks: opens a url in the payment web page for a result (H5Launcher), so that the page hears back in onActivityResult.
package com.didi.payment.creditcard.china.util;

import android.app.Activity;

import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.base.web.PayRequest;

public class WebUtil {

    /** The request code the web page answers under. */
    public static final int REQUEST_CODE_WEB = 601;

    private static final WebUtil INSTANCE = new WebUtil();

    private WebUtil() {
    }

    public static WebUtil getInstance() {
        return INSTANCE;
    }

    public void openUrl(Activity activity, String url, String title) {
        PayRequest request = new PayRequest();
        request.activity = activity;
        request.url = url;
        request.title = title;
        request.requestCode = REQUEST_CODE_WEB;
        H5Launcher.openPage(request);
    }
}
