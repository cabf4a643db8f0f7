/*
 * Opens the URL inside PayFusionWebActivity and reports back when that screen finishes. The URL
 * travels in a WebModel under the "WEB_MODEL" extra, and the launch goes through
 * ActivityResultHelper. RESULT_OK gives success true and any other code false, with the returned
 * data converted by IntentUtil.getIntent.
 */
package com.didi.payment.base.router.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.payment.base.utils.IntentUtil;
import com.didi.payment.base.router.ActivityResultHelper;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;

import java.util.Map;

public class WebRouter implements Router {

    private String url;

    @Override
    public void open(Context context, final String url, Map<String, Object> transitData, final ResultCallback callback) {
        this.url = url;
        Intent intent = new Intent(context, PayFusionWebActivity.class);
        WebModel webModel = new WebModel();
        webModel.url = url;
        intent.putExtra("WEB_MODEL", webModel);

        // The context is cast to Activity, so an application or service context throws
        // ClassCastException here.
        ActivityResultHelper.with(((Activity)context)).startActivityForResult(intent, new ActivityResultHelper.ResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (null != callback) {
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
    public String getUrl() {
        return url;
    }

    @Override
    public void close() {

    }
}
