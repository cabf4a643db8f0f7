/*
 * Prepares and opens the in-app web view: getBundle wraps a URL for WebViewActivity,
 * startWebViewActivity launches it, and urlEncode encodes a string.
 */
package com.quavinex.blackhorse.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.ride.util.RideUrlUtils;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewUtil {


    /**
     * The URL returned by RideUrlUtils.appendBizCardIfWallet is stored twice, in the serialized
     * model and as a plain string.
     */
    public static Bundle getBundle(String url) {
        WebViewModel model = new WebViewModel();
        model.url = RideUrlUtils.appendBizCardIfWallet(url);
        Bundle args = new Bundle();
        args.putSerializable(WebViewParams.KEY_MODEL, model);
        args.putString(WebViewParams.KEY_URL, model.url);
        return args;
    }

    public static void startWebViewActivity(Activity activity, String url) {
        Bundle args = getBundle(url);
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), WebViewActivity.class);
        intent.setAction("action_web_view");
        // The bundle is nested under this key rather than spread into top-level extras.
        intent.putExtra("key_bundle_extra", args);
        activity.startActivity(intent);
    }

    /**
     * Form-encodes as UTF-8, so a space becomes "+"; on UnsupportedEncodingException the input is
     * returned unchanged.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
}
