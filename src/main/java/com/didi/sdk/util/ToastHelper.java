/*
 * Every public helper funnels into the four-argument show. The int forms first resolve a string
 * resource through text, and a null or empty result makes show return without a toast. show builds
 * the toast from the application context when there is one, and either runs it at once on the main
 * thread or posts it there from any other thread. The wrappers differ only in the IconType and the
 * duration they pass.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts of the app: every form shows the text (or string resource) as a plain toast on the main
 * thread; the Long forms stay longer. The icon type says what kind of message it is.
 */
public class ToastHelper {

    /**
     * RIGHT is passed by the success and positive forms, WHITECORRECT by the completed forms, and
     * INFO by every other one.
     */
    public enum IconType {
        INFO, RIGHT, WHITECORRECT
    }

    /**
     * Built once from the main looper when the class loads, so a post from any thread lands on the
     * main thread's queue.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG in every wrapper. A null context or a
     * null or empty message returns at once, which is how an unresolvable resource id ends up
     * showing nothing.
     */
    public static void show(final Context context, IconType type, final CharSequence message, final int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The runnable captures context and message, so a post from a background thread keeps both
        // alive until the main thread runs it.
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Uses the application context when getApplicationContext returns one, and falls
                // back to the given context when it returns null.
                Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                        message, duration).show();
            }
        };
        // A toast has to be made on a thread with a looper. On the main thread the toast is shown
        // before show returns; from any other thread it is queued and appears some time after the
        // caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    /**
     * Returns null when context is null or getString throws a RuntimeException, such as
     * Resources.NotFoundException for an unknown id; show then drops that null.
     */
    private static String text(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            return context.getString(resId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Passes IconType.INFO at short length, the same call as showInfo and showToast.
     */
    public static void showError(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    /**
     * Resource form: a missing resource or a null context gives null text, so no toast appears.
     */
    public static void showError(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * Makes the same call as showToast, show, showShort and showShortInfo.
     */
    public static void showInfo(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showInfo(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * Passes IconType.RIGHT, as do showShortSuccess, showSuccessToast and showPositive.
     */
    public static void showSuccess(Context context, String message) {
        show(context, IconType.RIGHT, message, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, int resId) {
        show(context, IconType.RIGHT, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * showFailure, showWarning and showNegative all pass INFO at short length, the same as
     * showError.
     */
    public static void showFailure(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showFailure(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * Shorthand for the four-argument show with INFO and LENGTH_SHORT.
     */
    public static void show(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves resId through text before showing it.
     */
    public static void show(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showWarning(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showWarning(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * showErrorToast, showErrorText, showCodeError and showShortError make the same INFO short
     * call.
     */
    public static void showErrorToast(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showWarningText(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showWarningText(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * Makes the same call as showShortWarning and showWarningText.
     */
    public static void showShortWaring(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showShortWaring(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * Passes RIGHT at short length, the same as showSuccess.
     */
    public static void showShortSuccess(Context context, String message) {
        show(context, IconType.RIGHT, message, Toast.LENGTH_SHORT);
    }

    public static void showShortSuccess(Context context, int resId) {
        show(context, IconType.RIGHT, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showMessageText(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showMessageText(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showErrorText(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showErrorText(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Context context, String message) {
        show(context, IconType.RIGHT, message, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Context context, int resId) {
        show(context, IconType.RIGHT, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showShortWarning(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showShortWarning(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * The Adaptive forms make the same call as the plain Toast forms of the same length.
     */
    public static void showShortAdaptiveToast(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showShortAdaptiveToast(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showPositive(Context context, String message) {
        show(context, IconType.RIGHT, message, Toast.LENGTH_SHORT);
    }

    public static void showPositive(Context context, int resId) {
        show(context, IconType.RIGHT, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showNegativeText(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showNegativeText(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showNegative(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showNegative(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showCodeError(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showCodeError(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showShortError(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showShortError(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showShortInfo(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void showShortInfo(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * Passes IconType.WHITECORRECT at short length; showLongCompleted and showLongCompleteMessage
     * pass it at long length.
     */
    public static void showShortCompleted(Context context, String message) {
        show(context, IconType.WHITECORRECT, message, Toast.LENGTH_SHORT);
    }

    public static void showShortCompleted(Context context, int resId) {
        show(context, IconType.WHITECORRECT, text(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * Short INFO toast, the same call as showInfo; b, c and e below do the same.
     */
    public static void a(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void a(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void b(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void b(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void c(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void c(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void e(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void e(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * showLongInfo, showLongError, showLongWaring, showLongToast and showLongAdaptiveToast all
     * pass INFO with Toast.LENGTH_LONG and differ only in name.
     */
    public static void showLongInfo(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_LONG);
    }

    public static void showLongInfo(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_LONG);
    }

    public static void showLongError(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_LONG);
    }

    public static void showLongError(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_LONG);
    }

    /**
     * Passes WHITECORRECT with LENGTH_LONG, the same as showLongCompleteMessage.
     */
    public static void showLongCompleted(Context context, String message) {
        show(context, IconType.WHITECORRECT, message, Toast.LENGTH_LONG);
    }

    public static void showLongCompleted(Context context, int resId) {
        show(context, IconType.WHITECORRECT, text(context, resId), Toast.LENGTH_LONG);
    }

    public static void showLongWaring(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_LONG);
    }

    public static void showLongWaring(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_LONG);
    }

    public static void showLongCompleteMessage(Context context, String message) {
        show(context, IconType.WHITECORRECT, message, Toast.LENGTH_LONG);
    }

    public static void showLongCompleteMessage(Context context, int resId) {
        show(context, IconType.WHITECORRECT, text(context, resId), Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_LONG);
    }

    public static void showLongAdaptiveToast(Context context, String message) {
        show(context, IconType.INFO, message, Toast.LENGTH_LONG);
    }

    /**
     * Resolves resId and shows it as an INFO toast at LENGTH_LONG; an unknown id shows nothing.
     */
    public static void showLongAdaptiveToast(Context context, int resId) {
        show(context, IconType.INFO, text(context, resId), Toast.LENGTH_LONG);
    }
}
