/*
 * Opens a URL in WebProxyActivity. The intent subclass comes from the URL_TYPE route parameter:
 * "CMB", "ENTERPRISE", or a coupon intent for any other value, including a missing one. The
 * optional interceptor may replace the intent, or return null to cancel the launch. The launched
 * screen's result reaches the callback as success only for RESULT_OK.
 */
package com.didi.pay.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.pay.web.CMBWebIntent;
import com.didi.pay.web.CouponWebIntent;
import com.didi.pay.web.EnterpriseWebIntent;
import com.didi.pay.web.WebActivityIntent;
import com.didi.pay.web.WebProxyActivity;
import com.didi.payment.base.router.ActivityResultHelper;
import com.didi.payment.base.router.navigation.ResultCallback;
import com.didi.payment.base.router.navigation.Router;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.utils.IntentUtil;
import com.didi.payment.base.utils.RouteParams;

import java.util.Map;

public class WebRouter implements Router {
    private CashierRouter.IntentInterceptor interceptor;
    private String url;

    public WebRouter(CashierRouter.IntentInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void open(final Context context, String url, Map<String, Object> params, final ResultCallback callback) {
        this.url = url;
        RouteParams routeParams = new RouteParams(params);
        String urlType = routeParams.getString("URL_TYPE", "");
        // REQ_CODE defaults to 0 and is used only as the interceptor argument.
        int reqCode = routeParams.getInt("REQ_CODE", 0);
        Intent webIntent;
        switch (urlType) {
            case "CMB":
                PayLogger.info("HummerPay", "PayWebRouter", "open with CMBWebIntent, url: " + url);
                webIntent = new CMBWebIntent();
                break;
            case "ENTERPRISE":
                PayLogger.info("HummerPay", "PayWebRouter", "open with EnterpriseWebIntent, url: " + url);
                webIntent = new EnterpriseWebIntent();
                break;
            default:
                PayLogger.info("HummerPay", "PayWebRouter", "open with CouponWebIntent, url: " + url);
                webIntent = new CouponWebIntent();
        }
        // INTENT_FLAG replaces the intent's flags when it is present; otherwise the current flags
        // are kept.
        webIntent.setFlags(routeParams.getInt("INTENT_FLAG", webIntent.getFlags()));
        // Every subclass targets WebProxyActivity, and the cast below requires each of the three
        // intent types to be a WebActivityIntent.
        webIntent.setClass(context, WebProxyActivity.class);
        ((WebActivityIntent)webIntent).setWebUrl(url);
        if (interceptor != null) {
            webIntent = interceptor.intercept(webIntent, reqCode);
        }
        if (webIntent != null) {
            ActivityResultHelper.of((Activity) context).startActivityForResult(webIntent, new ActivityResultHelper.ResultListener() {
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
    public String getUrl() {
        return url;
    }

    /**
     * Does nothing; this router does not finish the web screen.
     */
    @Override
    public void close() {
    }
}
