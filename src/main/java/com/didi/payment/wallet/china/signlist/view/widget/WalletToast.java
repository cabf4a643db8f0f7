/*
 * Builds a custom toast with an optional icon and a message, logs the message with PayLogger, and
 * hands the toast to ShadowToast.show; every overload uses Toast.LENGTH_LONG. A single static
 * Toast is reused, so each call replaces its view, duration and gravity.
 */
package com.didi.payment.wallet.china.signlist.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.payment.base.logger.PayLogger;
import com.didiglobal.booster.instrument.ShadowToast;
import com.didi.payment.wallet.R;
import com.didi.sdk.view.dialog.DialogStyleManager;
import com.didichuxing.security.safecollector.AppInfoUtil;

public class WalletToast {

    /**
     * Created on the first call with the application context and reconfigured by later calls.
     */
    private static Toast toast;

    private static String tag = "WalletToast";

    public static void show(Context context, String msg) {
        ShadowToast.show(makeToast(context, msg, R.drawable.dialog_icon_exclam, Toast.LENGTH_LONG));
    }

    public static void show(Context context, int msg) {
        ShadowToast.show(makeToast(context, context.getString(msg), R.drawable.dialog_icon_exclam, Toast.LENGTH_LONG));
    }

    /**
     * A negative iccRes hides the icon instead of setting an image.
     */
    public static void show(Context context, String msg, int iccRes) {
        ShadowToast.show(makeToast(context, msg, iccRes, Toast.LENGTH_LONG));
    }

    /**
     * Returns null when context is null, after logging the message, so callers pass null on to
     * ShadowToast.show.
     */
    private static Toast makeToast(Context context, String msg, int iconRes, int duration) {

        if (context == null) {
            // Without a context no app info can be read, so an empty string is logged in its
            // place.
            PayLogger.d("", tag, msg);
            return null;
        }

        PayLogger.d(AppInfoUtil.getAppInfo(context), tag, msg);

        // The application context is used for inflating and for the shared Toast, so neither holds
        // on to the caller's context.
        context = context.getApplicationContext();
        View toastView = LayoutInflater.from(context).inflate(R.layout.wallet_toast, null);

        // The dark background colour replaces the layout's own only when the current style has a
        // custom theme.
        if (null != DialogStyleManager.getInstance().getStyle()
                && null != DialogStyleManager.getInstance().getStyle().getCustomTheme()) {
            toastView.setBackgroundColor(context.getResources().getColor(R.color.qr_code_color_25262D));
        }

        if (iconRes > -1) {
            ((ImageView) toastView.findViewById(R.id.iv_icon)).setImageResource(iconRes);
        } else {
            toastView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
        }
        TextView tv = (TextView) toastView.findViewById(R.id.tv_msg);
        tv.setText(msg);
        tv.setMaxLines(DialogStyleManager.getInstance().getStyle().getToastMaxLines());
        tv.setContentDescription(msg);
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setDuration(duration);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);

        return toast;
    }
}
