package com.didi.unifylogin.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.didi.unifylogin.base.model.FragmentMessenger;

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

    /** The account check that the verify-type page offers (type 2): the four-element check. */
    public static void startVerify(Activity activity, FragmentMessenger messenger) {
        CertificationController.checkFourElements(activity, messenger);
    }

    /** Whether the page shows again after the identity (four-element) check it opened. */
    public static boolean isIdentityBack() {
        return CertificationController.takeCheckReturn();
    }

    /** Set when the certification page is opened: the page that opened it sends the cell again on its return. */
    private static boolean accountSync;

    /** Opens the passport's certification page for the account's uid and cell, in the app's language. */
    public static void openCertificationPage(Activity activity, String url, String uid, String language, String cell) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid == null ? "" : uid);
        params.put("lang", language == null ? "" : language);
        params.put("cell", cell == null ? "" : cell);
        synchronized (AccountSyncUtils.class) {
            accountSync = true;
        }
        LoginWebUtil.showWebView(activity, url, null, params, true);
    }

    /** Whether the user comes back from the certification page: true once after it was opened. */
    public static synchronized boolean isAccountSyncEnabled() {
        boolean back = accountSync;
        accountSync = false;
        return back;
    }
}
