package com.didi.unifylogin.utils;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Opens the account's web pages (the agreements) from the login pages, through the host's web
 * view listener.
 */
public final class AccountSyncUtils {

    private AccountSyncUtils() {
    }

    /** Opens the page with the passport's common parameters; a blank url opens nothing. */
    public static void openUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        LoginWebUtil.showWebView(activity, url, null, null, true);
    }
}
