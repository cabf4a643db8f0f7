/*
 * Static entry points that check the context, initialise SystemUtil with it and then hand out one
 * of the two API implementations. A null context makes every creator throw a RuntimeException, so
 * callers fail at once instead of getting a broken instance.
 */
package com.sdk.poibase;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

/**
 * PoiBase对象的工厂类
 */
public class PoiBaseApiFactory {

	/**
	 * 创建滴滴Api
	 *
	 * @param context  应用环境Context
	 */
	public static IPoiBaseApi createDidiApi(Context context) {
		// Defaults to a non-global request.
		return createDidiApi(context, false);
	}

	/**
	 * 创建滴滴Api
	 *
	 * @param context   应用环境Context
	 * @param isGlobalRequest 是否为global请求
	 */
	public static IPoiBaseApi createDidiApi(Context context, boolean isGlobalRequest) {
		if (null == context)
		{
			throw new RuntimeException("context is null");
		}
		SystemUtil.init(context);
		// The application context is passed on instead of the caller's, so the implementation gets
		// a context tied to the application lifetime.
		return PoiBaseApiImpl.getPoiBaseApiImplInstance(context.getApplicationContext(), isGlobalRequest);
	}

	/**
	 * 创建滴滴dolphin统一Api
	 *
	 * @param context   应用环境Context
	 */
	public static IDolphinPoiBaseApi createDidiDolphinApi(Context context) {
		if (null == context) {
			throw new RuntimeException("context is null");
		}
		SystemUtil.init(context);
		return createDidiDolphinApi(context, false);
	}

	/**
	 * 创建滴滴dolphin统一Api
	 *
	 * @param context   应用环境Context
	 * @param isGlobalRequest 未使用
	 */
	public static IDolphinPoiBaseApi createDidiDolphinApi(Context context, boolean isGlobalRequest) {
		if (null == context) {
			throw new RuntimeException("context is null");
		}
		SystemUtil.init(context);
		return DolphinPoiBaseApiImpl.getPoiBaseApiImplInstance(context.getApplicationContext());
	}
}
