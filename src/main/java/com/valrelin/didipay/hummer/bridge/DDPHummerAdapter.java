/*
 * Exposes the pay SDK to Hummer JavaScript. Each static JsMethod turns its JSON string or map
 * argument into an SDK parameter object and calls DiDiPaySDK with HummerSDK.appContext. The SDK's
 * outcome is forwarded to the script through callbackJs. openPage reads the "scene" entry to
 * choose among the common-page, bind-card and sign-card entry points, while the other methods pass
 * their arguments straight on. One shared Gson instance does all the JSON conversion, and the
 * class keeps no other state.
 */
package com.valrelin.didipay.hummer.bridge;

import android.content.Intent;

import com.didi.didipay.pay.DiDiPayCallBack;
import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.HummerSDK;
import com.didi.onehybrid.FusionWebActivity;
import com.google.gson.Gson;

import java.util.Map;

@Component
public class DDPHummerAdapter {
	/**
	 * Shared by every method below, both for parsing JSON strings and for re-binding maps through
	 * JSON text.
	 */
	private static final Gson GSON = new Gson();

	@JsMethod
	public static void startPay(HummerContext hummerContext, String payParams, com.didi.hummer.core.engine.a_2 callback) {
		// Gson returns null for a null JSON string, so a missing payParams reaches
		// DiDiPaySDK.startPay as null params.
		DDPSDKPayParams ddpSDKPayParams = GSON.fromJson(payParams, DDPSDKPayParams.class);
		// Each of the three SDK outcomes maps to one DDPSDKCode value. Only that code is sent
		// back, with no message or extra, unlike the page methods below.
		DiDiPaySDK.startPay(HummerSDK.appContext, ddpSDKPayParams, new DiDiPayCallBack() {
			@Override
			public void onSuccess() {
				callbackJs(callback, DDPSDKCode.DDPSDKCodeSuccess);
			}

			@Override
			public void onFailed() {
				callbackJs(callback, DDPSDKCode.DDPSDKCodeFail);
			}

			@Override
			public void onCancel() {
				callbackJs(callback, DDPSDKCode.DDPSDKCodeCancel);
			}
		});
	}

	@JsMethod
	public static void openPage(Map<String, Object> params, com.didi.hummer.core.engine.a_2 callback) {
		// Any page type without a case below, including PageType.UNKNOW from an absent or
		// unmatched scene, skips the switch, so no page opens and the callback is never called.
		PageType pageType = getPageType(params);
		switch (pageType) {
			case MANAGECARD:
			case PAYORDERSETTING:
			case WALLETBALANCE:
			case QUICKPAY:
				// The map is written to JSON text and read back so that Gson binds its keys onto
				// the fields of the params class. pageType is then set from the resolved scene,
				// because the map only carries the numeric scene.
				DDPSDKCommonPageParams commonPageParams = GSON.fromJson(GSON.toJson(params), DDPSDKCommonPageParams.class);
				commonPageParams.pageType = pageType;
				// The SDK's code, message and extra reach the script as three positional arguments
				// in that order.
				DiDiPaySDK.openCommonPage(HummerSDK.appContext, commonPageParams, (sdkCode, message, extra) -> {
					callbackJs(callback, sdkCode, message, extra);
				});
				break;
			case BINDCARD:
				// Bind-card and sign-card pages have their own param classes and entry points, and
				// no pageType is set on them.
				DDPSDKBindCardParams bindCardParams = GSON.fromJson(GSON.toJson(params), DDPSDKBindCardParams.class);
				DiDiPaySDK.openBindCardPage(HummerSDK.appContext, bindCardParams, (sdkCode, message, extra) -> {
					callbackJs(callback, sdkCode, message, extra);
				});
				break;
			case SIGNCARD:
				DDPSDKSignCardPageParams signCardPageParams = GSON.fromJson(GSON.toJson(params), DDPSDKSignCardPageParams.class);
				DiDiPaySDK.openSignPage(HummerSDK.appContext, signCardPageParams, (sdkCode, message, extra) -> {
					callbackJs(callback, sdkCode, message, extra);
				});
				break;
		}
	}

	@JsMethod
	public static void openNativeWeb(String title, String url, Map<String, String> params, com.didi.hummer.core.engine.a_2 callback) {
		DiDiPaySDK.openPageByUrl(HummerSDK.appContext, title, url, params, (sdkCode, message, extra) -> {
			callbackJs(callback, sdkCode, message, extra);
		});
	}

	@JsMethod
	public static void openContainerWeb(String url, String title, Map<String, String> params, com.didi.hummer.core.engine.a_2 callback) {
		try {
			// Exceptions while building the intent or starting the activity are printed and
			// swallowed, so the script sees no error.
			Intent intent = new Intent(HummerSDK.appContext, FusionWebActivity.class);
			intent.putExtra("url", url);
			// NEW_TASK is needed because HummerSDK.appContext is passed where a Context is expected, and it may
			// not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			HummerSDK.appContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JsMethod
	public static void verifyPassword(String verifyPwdPageParams, com.didi.hummer.core.engine.a_2 callback) {
		DDPSDKVerifyPwdPageParams ddpsdkVerifyPwdPageParams = GSON.fromJson(verifyPwdPageParams,
			DDPSDKVerifyPwdPageParams.class);
		DiDiPaySDK.verifyPassword(HummerSDK.appContext, ddpsdkVerifyPwdPageParams,
			(sdkCode, message, extra) -> {
				callbackJs(callback, sdkCode, message, extra);
			});
	}

	/**
	 * The varargs become the script callback's positional arguments. A null callback, which the
	 * bridge passes when the script supplied none, drops the result.
	 */
	private static void callbackJs(com.didi.hummer.core.engine.a_2 callback, Object... args) {
		if (callback != null) {
			callback.call(args);
		}
	}

	/**
	 * "scene" may come from JSON as a Double such as 3.0, so a numeric value is read through its
	 * int value rather than parsed from its text.
	 */
	private static PageType getPageType(Map<String, Object> params) {
		// Worked cases: a Number 3.0 gives 3, and the string "3" parses to 3. Either way, the
		// first PageType whose getType() equals 3 is returned. The string "3.0" fails parseInt, so
		// its exception is printed and the method falls through to UNKNOW.
		if (params != null && params.containsKey("scene")) {
			try {
				Object rawScene = params.get("scene");
				int scene = rawScene instanceof Number ? ((Number) rawScene).intValue()
					: Integer.parseInt(String.valueOf(rawScene));
				PageType[] values = PageType.values();
				for (PageType value : values) {
					if (value.getType() == scene) {
						return value;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return PageType.UNKNOW;
	}
}
