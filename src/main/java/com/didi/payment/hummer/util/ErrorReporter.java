/*
 * Formats diagnostic text for error reports: a throwable's stack trace as one string, and a
 * compact device description.
 */
package com.didi.payment.hummer.util;

import android.content.Context;

import com.didichuxing.security.safecollector.AppInfoUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorReporter {

    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        try {
            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            // Each trace is written both to the string and to standard error. The loop then walks
            // the cause chain and writes every cause's trace as well.
            throwable.printStackTrace(printWriter);
            throwable.printStackTrace();
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause.printStackTrace();
                cause = cause.getCause();
            }
            printWriter.close();
            // The footer marks the end of the report with the current time to the minute, in the
            // default time zone, followed by blank lines.
            result.append("=============END  ");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            result.append(sdf.format(new Date()));
            result.append("=============\n\n\n");
            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String deviceInfo(Context ctx) {
        // Stays null when any lookup throws, so callers get null rather than a partial string. On
        // success each field is prefixed by '@', and the density prints as a float such as 2.0.
        String result = null;
        try {
            // app name, app version, model, OS version and screen density
            result = String.format("@%s@%s@%s@%s@%s", AppInfoUtil.getAppName(ctx), AppInfoUtil.getAppVersion(ctx), AppInfoUtil.getModel(ctx), AppInfoUtil.getOsVersion(ctx), ctx.getResources().getDisplayMetrics().density);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
