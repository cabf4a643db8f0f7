package com.didi.payment.thirdpay.api;

import android.content.Context;

/**
 * 支付抽象接口
 */
public interface PayChannel {

	/**
	 * 是否安装该支付软件
	 * 
	 * @return 是否安装
	 */
	public boolean isAppInstalled();

	/**
	 * 调用签约接口
	 * 
	 * @param context
	 * @param signUrl 请求地址
	 */
	public void sign(Context context, String signUrl);

	/**
	 * 调用校验接口
	 * 
	 * @param context
	 * @param verifyUrl 请求地址
	 */
	public void verify(Context context, String verifyUrl);

}
