/*
 * Shows short or long toasts from an Application context, passing each built Toast to
 * ShadowToast.show. A single instance, created lazily through a holder class, keeps one optional
 * TextView set by setContentView. When that view is present, every toast reuses it inside a new
 * centered LinearLayout; otherwise the platform's standard text toast is built.
 */
package com.didichuxing.upgrade.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;

public class ToastUtil {

    /**
     * Shared across all toasts; null means Toast.makeText with its standard layout is used
     * instead.
     */
    private TextView contentView;

    private ToastUtil() {
    }

    private static class ToastHolder {
        private static ToastUtil instance = new ToastUtil();
    }

    public static ToastUtil getInstance() {
        return ToastHolder.instance;

    }

    public void setContentView(TextView contentView) {
        this.contentView = contentView;
    }

    public void showShort(Context context, CharSequence content) {
        // An Activity is swapped for its application context; any context that is still not an
        // Application afterwards, such as a Service, makes the call return without showing
        // anything.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        if (!(context instanceof Application)) {
            return;
        }

        ShadowToast.show(makeText(context, content, Toast.LENGTH_SHORT));
    }

    public void showLong(Context context, CharSequence content) {
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        if (!(context instanceof Application)) {
            return;
        }

        ShadowToast.show(makeText(context, content, Toast.LENGTH_LONG));
    }

    private Toast makeText(Context context, CharSequence text, int duration) {
        if (contentView != null) {
            contentView.setText(text);
            Toast toast = new Toast(context);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // The one TextView is reused, so it may still be attached to the layout of an earlier
            // toast; a View can have only one parent, so it is detached before addView.
            if(contentView.getParent() != null) {
                ((ViewGroup)contentView.getParent()).removeView(contentView);
            }
            linearLayout.addView(contentView);

            toast.setView(linearLayout);
            toast.setDuration(duration);
            return toast;
        } else {
            return Toast.makeText(context, text, duration);
        }
    }
}
