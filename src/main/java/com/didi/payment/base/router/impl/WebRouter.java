/*
 * Routes a url by opening PayFusionWebActivity for result with the url wrapped in a WebModel. When
 * the activity finishes, the result code is mapped to a success flag and passed to the callback
 * together with the returned data.
 */
package com.didi.payment.base.router.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.utils.IntentUtil;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;

import java.util.Map;

public class WebRouter implements IPayRouter {

    private String url;

    @Override
    public void route(Context context, String url, Map<String, Object> params, RouteCallback callback) {
        this.url = url;
        Intent intent = new Intent(context, PayFusionWebActivity.class);
        WebModel webModel = new WebModel();
        webModel.url = url;
        // The model travels under the "WEB_MODEL" extra key, and any reader has to use the same
        // key.
        intent.putExtra("WEB_MODEL", webModel);
        // The cast needs an Activity context. With a null callback the page still opens, but its
        // result is dropped.
        ActivityLauncher.init((Activity)context)
                .startActivityForResult(intent, new ActivityLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (callback != null) {
                            // RESULT_OK means success; back-out or any other result code is
                            // reported as false.
                            if (resultCode == Activity.RESULT_OK) {
                                callback.onResult(true, IntentUtil.getIntent(data));
                            } else {
                                callback.onResult(false, IntentUtil.getIntent(data));
                            }
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // do nothing;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
