/*
 * Routes cashier requests whose URL contains "unipay.hummer.travel" to
 * HummerOneCarExternalActivity; other URLs are recorded for getUrl but start nothing and get no
 * callback. The caller's params are written into the shared map from HummerPayParamsUtils, that
 * map is serialized with Gson into the "universal_pay_params" extra, and the activity's result
 * reaches the RouteCallback as success only for RESULT_OK. destroy closes the top activity tracked
 * by ActivityStack.
 */
package com.didi.pay.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.pay.activity.HummerOneCarExternalActivity;
import com.didi.pay.context.ActivityStack;
import com.didi.pay.util.HummerPayParamsUtils;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.utils.IntentUtil;
import com.didi.universal.pay.sdk.util.ApolloUtil;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 处理跳转到原生收银台 Activity 的路由
 */
public class ActivityRouter implements IPayRouter {

	private PayRouterFactory.RouteInterceptor mRouteInterceptor;
	private static final String MODULE = "PayWebRouter";
	private String url;

	public ActivityRouter(PayRouterFactory.RouteInterceptor interceptor){
		mRouteInterceptor = interceptor;
	}

	@Override
	public void route(final Context context, final String url, Map<String, Object> params, final RouteCallback
			callback) {
		this.url = url;
		final Intent intent;
		if(url.contains("unipay.hummer.travel")) {
			intent = new Intent(context, HummerOneCarExternalActivity.class);
			// Remote config switch with default "0": "1" copies every caller param into the shared
			// map, and any other value copies only a fixed set of keys.
			String unipay_receive_all_param = ApolloUtil.getApolloExperimentStringValue("cashier_common_config", "unipay_receive_all_param", "0");

			if ("1".equals(unipay_receive_all_param)) {
				putParams(params);

				// putParams has already copied orderID under its own name; it is also stored as
				// "oid". TextUtils.isEmpty treats null as empty, so an absent key is skipped.
				Object orderID = params.get("orderID");
				if (!TextUtils.isEmpty((String) orderID)) {
					HummerPayParamsUtils.getmParams().getParam().put("oid", orderID);
				}
				if (null != params.get("productLine")
						&& !TextUtils.isEmpty(params.get("productLine").toString())) {
					try {
						// productLine is parsed to an int for "bid": "260" gives 260, while a
						// non-numeric value throws and is ignored, leaving "bid" as the shared map
						// already had it.
						HummerPayParamsUtils.getmParams().getParam().put("bid", Integer.parseInt(params.get("productLine").toString()));
					}catch (Exception e){

					}
				}

			}else {
				Object payInfo = params.get("payInfo");
				// payInfo and tradeInfo are expected to be maps and are copied only when
				// non-empty.
				if (null != payInfo && ((Map<String, Object>) payInfo).size() > 0) {
					HummerPayParamsUtils.getmParams().getParam().put("payInfo", payInfo);
				}
				Object tradeInfo = params.get("tradeInfo");
				if (null != tradeInfo && ((Map<String, Object>) tradeInfo).size() > 0) {
					HummerPayParamsUtils.getmParams().getParam().put("tradeInfo", tradeInfo);
				}
				Object didiPayChannelID = params.get("didipayChannelId");
				if (!TextUtils.isEmpty((String) didiPayChannelID)) {
					HummerPayParamsUtils.getmParams().getParam().put("didipayChannelId", (String) didiPayChannelID);
				}
				Object orderID = params.get("orderID");
				if (!TextUtils.isEmpty((String) orderID)) {
					HummerPayParamsUtils.getmParams().getParam().put("oid", (String) orderID);
				}
				if (null != params.get("productLine")
						&& !TextUtils.isEmpty(params.get("productLine").toString())) {
					try {
						HummerPayParamsUtils.getmParams().getParam().put("bid", Integer.parseInt(params.get("productLine").toString()));
					}catch (Exception e){

					}

				}
				Object token = params.get("token");
				if (!TextUtils.isEmpty((String) token)) {
					HummerPayParamsUtils.getmParams().getParam().put("token", (String) token);
				}
			}

			intent.putExtra("universal_pay_params", new Gson().toJson(HummerPayParamsUtils.getmParams().getParam()));
			// context must be an Activity because the launcher is initialised with it.
			ActivityLauncher.init((Activity) context).startActivityForResult(intent, new ActivityLauncher.Callback() {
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


	/**
	 * Copies each non-null entry into the shared parameter map, replacing values under the same
	 * key; null or empty params leave the map unchanged.
	 */
	private void putParams(Map<String, Object> params)
	{
		if (params == null || params.isEmpty()) return;

		Set<Map.Entry<String, Object>> paramsSet = params.entrySet();
		Iterator<Map.Entry<String, Object>> iterator = paramsSet.iterator();
		if (iterator == null) return;

		while (iterator.hasNext())
		{
			Map.Entry<String, Object> entry = iterator.next();
			if (entry == null) continue;

			HummerPayParamsUtils.getmParams().getParam().put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public void destroy() {
		ActivityStack.getInstance().finishTop();
	}

	@Override
	public String getUrl() {
		return url;
	}
}
