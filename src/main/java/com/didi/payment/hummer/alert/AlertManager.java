/*
 * Shows native dialogs on behalf of JS code, holding its Context weakly so the manager does not
 * keep an Activity alive. The two-argument showAlert needs that Context to still be a
 * FragmentActivity; otherwise it only logs a warning. The longer form reads a cancelable option
 * and calls the JS callback with "1" when the dialog action fires. If the stored Context is gone
 * or unsuitable, it falls back to the top Activity from ActivityStackManager, as long as that
 * Activity is a FragmentActivity that is neither finishing nor destroyed.
 */
package com.didi.payment.hummer.alert;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.adapter.navigator.impl.ActivityStackManager;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.view.DialogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AlertManager {
    private WeakReference<Context> contextRef;


    public AlertManager(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public void showAlert(Object arg0, Object arg1) {
        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof FragmentActivity) {
            PayLogger.info("HummerBase", "UPAlertManager", "show alert, title: " + arg0 + ", button: " + arg1);
            DialogUtil.showDialog((FragmentActivity) contextRef.get(), arg0.toString(), arg1.toString(), null);
        } else {
            PayLogger.warn("HummerBase", "UPAlertManager", "alert failed, sContext not valid.");
        }
    }

    public void showAlert(Object arg0, Object arg1, Object arg2, JSCallback callback) {
        // Passes no option map, so the dialog stays cancelable.
        showAlert(arg0, arg1, arg2, null, callback);
    }

    public void showAlert(Object arg0, Object arg1, Object arg2, Map<String, Object> card, JSCallback callback) {
        // Only a Boolean cancelable value overrides the default of true; a string such as "false"
        // leaves it true.
        boolean cancelable = true;
        if (card != null) {
            Object value = card.get("cancelable");
            if (value instanceof Boolean) {
                cancelable = (Boolean) value;
            }
        }

        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof FragmentActivity) {
            PayLogger.info("HummerBase", "UPAlertManager", "show alert, title: " + arg0 + ", button: " + arg2);
            // The listener sends "1" to the JS callback on each onAction, and sends nothing when
            // callback is null.
            DialogUtil.showDialog((FragmentActivity) contextRef.get(), arg0.toString(), arg1.toString(), arg2.toString(), cancelable, new DialogUtil.ActionListener() {
                @Override
                public void onAction() {
                    if (callback != null) {
                        callback.call("1");
                    }
                }
            });
        } else {
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            // A finishing or destroyed Activity is rejected, so no dialog is attached to a window
            // that is being torn down.
            if (activity instanceof FragmentActivity && !activity.isFinishing() && !activity.isDestroyed()) {
                PayLogger.info("HummerBase", "UPAlertManager", "show alert, title: " + arg0 + ", button: " + arg2);
                // The top Activity is known to be a FragmentActivity here. Any other Activity type
                // takes the warning path below.
                DialogUtil.showDialog(activity, ((FragmentActivity) activity).getSupportFragmentManager(), arg0.toString(), arg1.toString(), arg2.toString(), cancelable, new DialogUtil.ActionListener() {
                    @Override
                    public void onAction() {
                        if (callback != null) {
                            callback.call("1");
                        }
                    }
                });
            } else {
                PayLogger.warn("HummerBase", "UPAlertManager", "alert failed, sContext not valid.");
            }
        }
    }
}//end of class
