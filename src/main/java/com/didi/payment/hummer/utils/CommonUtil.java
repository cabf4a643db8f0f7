/*
 * Helpers for diagnostics and request headers. One turns a throwable and its cause chain into a
 * single text block that ends with a timestamped marker. The other builds an at-sign-delimited
 * device string from WsgSecInfo values and screen density.
 */
package com.didi.payment.hummer.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

    public static String reportException(Throwable ex) {
        if (ex != null) {
            try {
                StringWriter info = new StringWriter();
                PrintWriter printWriter = new PrintWriter(info);
                // printStackTrace already writes the "Caused by" chain, so the loop below appends
                // each cause's trace again as its own block.
                ex.printStackTrace(printWriter);
                ex.printStackTrace();
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause.printStackTrace();
                    cause = cause.getCause();
                }
                printWriter.close();

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
                String mTime = df.format(new Date());

                info.append("=============END  " + mTime + "=============\n\n\n");
                return info.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null throwable, or an exception while building the text, yields an empty string rather
        // than null.
        return "";
    }

	public static String getUserAgent(Context context) {
		String userAgent = null;
        try {
            userAgent = String.format("@%s@%s@%s@%s@%s",
                    WsgSecInfo.packageName(context),
                    WsgSecInfo.appVersionName(context),
                    WsgSecInfo.model(context),
                    WsgSecInfo.osVersion(context),
                    context.getResources().getDisplayMetrics().density);
        } catch (Exception e) {
            e.printStackTrace();

        }
		// This stays null if any lookup throws, because String.format never runs, so callers get
		// null rather than a partial string.
		return userAgent;
	}
}
