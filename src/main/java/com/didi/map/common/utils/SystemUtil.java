/*
 * Reads display and device facts through Android services. setContext or the first getDensity call
 * keeps the application context in a static field, and getDensity also caches the density in a
 * static field.
 */
package com.didi.map.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.util.DisplayMetrics;

/**
 * 获取当前设备上各种系统参数的类
 */
public class SystemUtil
{

	public static final int SMALL_SCREEN_THRESHOLD = 400;
	private static Context mContext = null;
	private static final int DEFAUlT_GlEsVersion = 0x00010001;
	private static float density = -1;

	/*****
	 * 设置上下文
	 */
	public static void setContext(Context context)
	{
		mContext = context.getApplicationContext();
	}

	public static float getDensity(Context context)
	{
		// Once a positive density is cached, later calls ignore the given context.
		if (density > 0)
			return density;
		if (mContext == null)
			mContext = context.getApplicationContext();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		return dm.density;
	}

	public static int getOpenglesVersion(Context context)
	{
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager
				.getDeviceConfigurationInfo();
		if (configurationInfo != null)
		{
			return configurationInfo.reqGlEsVersion;
		}
		// Used when the device reports no configuration info.
		return DEFAUlT_GlEsVersion; // 默认返回默认值
	}

	/**
	 * 是否运行在UI线程中
	 */
	public static boolean isUIThread()
	{
		Thread uiThread = Looper.getMainLooper().getThread();
		if (uiThread != null)
		{
			return Thread.currentThread() == uiThread;
		} else
		{
			// With no main thread to compare, falls back to checking whether this thread's looper
			// is the main one.
			Looper looper = Looper.myLooper();
			if (looper != null && looper == Looper.getMainLooper())
			{
				return true;
			} else
			{
				return false;
			}
		}
	}

	public static float dip2px(final Context context, final float dipValue)
	{
		if (context != null)
		{
			final float scale = context.getResources().getDisplayMetrics().density;
			// Adds 0.5 before truncating to round, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5
			// px; a null context gives 0.
			return (int) (dipValue * scale + 0.5f);
		}
		return 0;
	}
}
