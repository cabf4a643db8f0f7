/*
 * Opens http and https urls in WebViewActivity, with the title set on the WebViewModel that
 * WebViewUtil builds for the url. Any other url, or a missing context, is refused with false.
 */
package com.quavinex.blackhorse.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.commoninterfacelib.web.WebPageHandler;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;

/**
 * Opens http(s) pages in the app's WebViewActivity, with the given title.
 */
public class AppWebPageHandler implements WebPageHandler {

    @Override
    public boolean handle(Context context, String url, String title) {
        // Only absolute http(s) urls are taken; false tells the caller this handler did not open
        // the url.
        if (context == null || TextUtils.isEmpty(url)
                || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        Bundle args = WebViewUtil.getBundle(url);
        WebViewModel model = (WebViewModel) args.getSerializable(WebViewParams.KEY_MODEL);
        // The title is set on the model held in args, so it travels inside the bundle put on the
        // intent.
        model.title = title;
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), WebViewActivity.class);
        intent.setAction("action_web_view");
        intent.putExtra("key_bundle_extra", args);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
