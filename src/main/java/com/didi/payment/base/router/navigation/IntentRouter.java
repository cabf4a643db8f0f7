/*
 * Starts an activity for result from the URL and maps its result code onto the callback: RESULT_OK
 * gives success true, any other code gives false, with the returned data converted by
 * IntentUtil.getIntent. A remote config switch picks how the intent is built, either as a VIEW
 * intent whose data is the parsed URL or with the URL itself as the action. Both forms are limited
 * to this app's package, and the context is cast to Activity.
 */
package com.didi.payment.base.router.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.payment.base.utils.ConfigStore;
import com.didi.payment.base.utils.IntentUtil;
import com.didi.payment.base.router.ActivityResultHelper;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.Map;

public class IntentRouter implements Router {


    private String url;

    @Override
    public void open(final Context context, final String url, Map<String, Object> transitData, final ResultCallback callback) {
        this.url = url;
        // The param defaults to "0" when missing, so the action-based branch runs unless the
        // config sets enable to exactly "1".
        if ("1".equals(ConfigStore.getParam("unipay_other_router", "enable", "0"))) {
            Intent intent = new Intent();
            intent.setPackage(AppInfoUtil.getPackageName(context));
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));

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
        } else {
            Intent intent = new Intent();

            intent.setPackage(AppInfoUtil.getPackageName(context));
            // The URL string becomes the intent action here, so it must match an action that an
            // activity in this package declares.
            intent.setAction(url);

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
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void close() {

    }
}
