/*
 * Opens a URL in WebProxyActivity through a WebActivityIntent subtype chosen from the URL_TYPE
 * param, with flags taken from INTENT_FLAG. An optional interceptor may swap the intent or cancel
 * the launch, and the activity result reaches the RouteCallback as success only for RESULT_OK.
 */
package com.didi.pay.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.pay.web.CMBWebIntent;
import com.didi.pay.web.CouponWebIntent;
import com.didi.pay.web.EnterpriseWebIntent;
import com.didi.pay.web.WebActivityIntent;
import com.didi.pay.web.WebProxyActivity;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.utils.IntentUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.logger.PayLogger;

import java.util.Map;

public class PayWebRouter implements IPayRouter {

	private PayRouterFactory.RouteInterceptor mRouteInterceptor;
	private static final String MODULE = "PayWebRouter";
	private String url;

	public PayWebRouter(PayRouterFactory.RouteInterceptor interceptor){
		mRouteInterceptor = interceptor;
	}

	@Override
	public void route(final Context context, final String url, Map<String, Object> params, final RouteCallback
			callback) {
		this.url = url;
		MapParamWrapper wrapper = new MapParamWrapper(params);
		WebActivityIntent intent;
		String webType = wrapper.getString("URL_TYPE", "");
		int reqCode = wrapper.getInt("REQ_CODE", 0);
		// Matching is exact and case-sensitive: "CMB" and "ENTERPRISE" select their intents, while
		// a missing URL_TYPE (read as "") or any other value falls to CouponWebIntent.
		switch (webType) {
			case "CMB":
				PayLogger.i("HummerPay", MODULE, "open with CMBWebIntent, url: " + url);
				intent = new CMBWebIntent();
				break;
			case "ENTERPRISE":
				PayLogger.i("HummerPay", MODULE, "open with EnterpriseWebIntent, url: " + url);
				intent = new EnterpriseWebIntent();
				break;
			default:
				PayLogger.i("HummerPay", MODULE, "open with CouponWebIntent, url: " + url);
				intent = new CouponWebIntent();
				break;
		}
		// setFlags replaces all flags; without INTENT_FLAG the intent keeps the flags it was
		// created with.
		int flag = wrapper.getInt("INTENT_FLAG", intent.getFlags());
		intent.setFlags(flag);
		intent.setClass(context, WebProxyActivity.class);
		intent.setWebUrl(url);
		Intent realIntent;
		if(mRouteInterceptor != null){
			// REQ_CODE, default 0, is used only here, by the interceptor.
			realIntent = mRouteInterceptor.process(intent,reqCode);
		}else{
			realIntent = intent;
		}

		// A null intent from the interceptor means nothing is started and the callback is never
		// called.
		if(realIntent != null) {
			ActivityLauncher.init((Activity) context).startActivityForResult(realIntent, new ActivityLauncher.Callback() {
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

	}

	@Override
	public String getUrl() {
		return url;
	}
}
