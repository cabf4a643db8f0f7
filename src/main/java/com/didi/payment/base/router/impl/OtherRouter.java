/*
 * Routes a url by starting an activity for result inside the app's own package, then turns the
 * result code into a success flag for the RouteCallback. A remote experiment switch decides
 * whether the url is sent as VIEW data or used as the intent action. The url is recorded first, so
 * getUrl reflects the latest route in both branches.
 */
package com.didi.payment.base.router.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.utils.ApolloUtil;
import com.didi.payment.base.utils.IntentUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;

public class OtherRouter implements IPayRouter {

    private String url;

    @Override
    public void route(Context context, String url, Map<String, Object> params, RouteCallback callback) {
        this.url = url;
        // The fallback "0" selects the action branch when the experiment gives no value; only the
        // exact string "1" picks the VIEW branch.
        String hummerEnable = ApolloUtil.getApolloExperimentStringValue("unipay_other_router", "enable", "0");
        if ("1".equals(hummerEnable)) {
            // open the url as a VIEW intent
            Intent intent = new Intent();
            // Limiting the intent to this package keeps it from resolving to another app's
            // activity.
            intent.setPackage(WsgSecInfo.packageName(context));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException.
            ActivityLauncher.init((Activity) context)
                    .startActivityForResult(intent, new ActivityLauncher.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (callback != null) {
                                // Only RESULT_OK counts as success. Cancel or any other code
                                // reports false, and both cases pass along whatever
                                // IntentUtil.getIntent builds from the returned data.
                                if (resultCode == Activity.RESULT_OK) {
                                    callback.onResult(true, IntentUtil.getIntent(data));
                                } else {
                                    callback.onResult(false, IntentUtil.getIntent(data));
                                }
                            }
                        }
                    });
        } else {
            // use the url itself as the intent action
            Intent intent = new Intent();
            intent.setPackage(WsgSecInfo.packageName(context));
            // The whole url string must match an action declared by an activity in this package.
            // For example, a url of "pay.ACTION_X" launches the component that filters on that
            // action.
            intent.setAction(url);
            ActivityLauncher.init((Activity) context)
                    .startActivityForResult(intent, new ActivityLauncher.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (callback != null) {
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
    public void destroy() {
        // do nothing;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
