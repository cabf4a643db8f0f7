/*
 * Shows toasts for scripts in two ways. showToast hands non-empty text to ToastUtil, while
 * showSuccessToast and the short and long helpers build a custom view with an icon and a message
 * and show it through ShadowToast. buildToast reuses one static Toast and replaces its view,
 * duration and gravity on each call, so every new toast takes over the same instance.
 */
package com.didi.payment.hummer.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.view.ToastUtil;
import com.didi.payment.hummer.R;
import com.didi.sdk.view.dialog.DialogStyleManager;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class UPToast {
    /**
     * Created on the first buildToast call from the application context and reused by every later
     * call.
     */
    private static Toast toast;

    private UPToast() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static void showToast(Context context, Object toastText) {
        if (context == null) {
            PayLogger.error("HummerBase", "UPToast", "context is null");
            return;
        }

        // The text of toString is checked, so an object whose text is "" is logged and not shown.
        if (toastText == null
                || toastText.toString() == null
                || toastText.toString().length() == 0) {
            PayLogger.error("HummerBase", "UPToast", "toastText is null");
            return;
        }
        ToastUtil.showToast(context, toastText.toString());
    }

    public static void showSuccessToast(Context context, Object toastText) {
        if (context == null) {
            PayLogger.error("HummerBase", "UPToast", "context is null");
            return;
        }

        if (toastText == null
                || toastText.toString() == null
                || toastText.toString().length() == 0) {
            PayLogger.error("HummerBase", "UPToast", "toastText is null");
            return;
        }
        // Success toasts always use the long duration and the success icon.
        showLongToast(context, toastText.toString(), R.drawable.success_progress_icon);
    }

    public static void showShortToast(Context context, String text, int iconRes) {
        Toast toast = buildToast(context, text, iconRes, Toast.LENGTH_SHORT);
        ShadowToast.show(toast);
    }

    public static void showLongToast(Context context, String text, int iconRes) {
        Toast toast = buildToast(context, text, iconRes, Toast.LENGTH_LONG);
        ShadowToast.show(toast);
    }

    private static Toast buildToast(Context context, String text, int iconRes, int length) {
        if (context == null) {
            PayLogger.error("", "UPToast", text);
            return null;
        }
        PayLogger.error(WsgSecInfo.packageName(context), "UPToast", text);

        // The view and the shared Toast are built from the application context, so the Toast kept
        // in the static field does not reference the caller's activity.
        context = context.getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.hummerpay_toast, null);

        // The dark background color is applied only when the shared dialog config provides a custom
        // theme.
        if (DialogStyleManager.getInstance().getStyle() != null && DialogStyleManager.getInstance().getStyle().getCustomTheme() != null) {
            view.setBackgroundColor(context.getResources().getColor(R.color.qr_code_color_25262D));
        }

        // A negative iconRes, such as -1, hides the icon view; 0 or above is set as the image
        // resource.
        if (iconRes > -1) {
            ImageView toastIcon = (ImageView) view.findViewById(R.id.iv_icon);
            toastIcon.setImageResource(iconRes);
        } else {
            view.findViewById(R.id.iv_icon).setVisibility(View.GONE);
        }

        TextView toastText = (TextView) view.findViewById(R.id.tv_msg);
        toastText.setText(text);
        // DialogStyleManager.getInstance().getStyle() is called here without the null check used above.
        toastText.setMaxLines(DialogStyleManager.getInstance().getStyle().getToastMaxLines());
        // The content description repeats the text, so accessibility services read the message.
        toastText.setContentDescription(text);

        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setDuration(length);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        return toast;
    }
}
