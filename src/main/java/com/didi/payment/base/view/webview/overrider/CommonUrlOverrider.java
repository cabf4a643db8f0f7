package com.didi.payment.base.view.webview.overrider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.payment.base.logger.PayLogger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sends links that are no web page to the app that handles them: tel: opens the dialer, sms: and
 * mailto: a composer, any other scheme (an app link) a view intent. Web pages (http, https, file,
 * about, data, javascript) are left to the web view.
 */
public class CommonUrlOverrider implements OverrideUrlLoader {

    private static final Set<String> WEB_SCHEMES = new HashSet<>(
            Arrays.asList("http", "https", "file", "about", "data", "javascript"));

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme) || WEB_SCHEMES.contains(scheme.toLowerCase(Locale.ROOT))) {
            return false;
        }
        String lower = scheme.toLowerCase(Locale.ROOT);
        Intent intent;
        if ("tel".equals(lower)) {
            intent = new Intent(Intent.ACTION_DIAL, uri);
        } else if ("sms".equals(lower) || "mailto".equals(lower)) {
            intent = new Intent(Intent.ACTION_SENDTO, uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        Context context = view.getContext();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The web view cannot show such a link either, so it stays handled.
            PayLogger.warn("PayWeb", "CommonUrlOverrider", "no app for " + scheme + " link");
        }
        return true;
    }
}
