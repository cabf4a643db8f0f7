/*
 * Exposes one static check method for a Context that does nothing.
 */
package com.didi.sdk.pay.util;

import android.content.Context;

@Deprecated
public class WxPayUtil {
	public static void weixinPayCheck(Context cxt) {
	}
}
