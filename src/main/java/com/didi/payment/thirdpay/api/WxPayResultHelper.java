/*
 * Turns a WX SDK BaseResp into a WXPayResult and hands it to the pay listener held by
 * WXPayManager. Nothing happens when no listener is set.
 */
package com.didi.payment.thirdpay.api;

import com.didi.payment.thirdpay.channel.wx.WXPayManager;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付回调结果内部分发逻辑
 */
@Deprecated
public class WxPayResultHelper {

	public static void dispatchResult(BaseResp baseResp) {
		// 通知微信返回结果
		if (WXPayManager.getInstance().getPayListener() != null) {
			WXPayResult result = new WXPayResult();
			if (baseResp != null) {
				result.errCode = baseResp.errCode;
				result.errStr = baseResp.errStr;
			} else {
				// A null response still reaches the listener, with code -9999999 and an empty
				// message.
				result.errCode = -9999999;
				result.errStr = "";
			}
			WXPayManager.getInstance().getPayListener().onPayResult(result);
		}
	}

}
