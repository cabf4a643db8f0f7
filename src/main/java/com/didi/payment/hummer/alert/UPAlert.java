/*
 * Shows payment dialogs on behalf of JS, and a dialog needs a FragmentActivity. The context is
 * held weakly so a finished activity can be collected. The simple alert gives up when that context
 * is gone. The callback variants fall back to the top activity on the stack and report an OK tap
 * to JS with "1".
 */
package com.didi.payment.hummer.alert;

import static com.didi.payment.hummer.HummerBase.LOG_TAG;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.adapter.navigator.impl.ActivityStackManager;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.view.PayChinaDialog;

import java.lang.ref.WeakReference;
import java.util.Map;

public class UPAlert {
    private static final String MODULE = "UPAlertManager";

    private WeakReference<Context> sContext;

    public UPAlert(Context context) {
        sContext = new WeakReference<Context>(context);
    }

    /**
     * title and button must be non-null because toString is called on them. A null callback is
     * passed, so taps are not reported back.
     */
    public void alert(Object title, Object button) {
        if (sContext == null || sContext.get() == null || !(sContext.get() instanceof FragmentActivity)) {
            PayLogger.w(LOG_TAG, MODULE, "alert failed, sContext not valid.");
            return;
        }

        PayLogger.i(LOG_TAG, MODULE, "show alert, title: " + title + ", button: " + button);
        PayChinaDialog.show((FragmentActivity) sContext.get(), title.toString(), button.toString(), null);
    }

    public void alertWithCallback(Object title, Object msg, Object button, final JSCallback callback) {
        this.alertWithCallbackWithJson(title, msg, button, null, callback);
    }

    /**
     * cancelable defaults to true when param or its key is missing. The value is cast to Boolean,
     * so a value of any other type throws.
     */
    public void alertWithCallbackWithJson(Object title, Object msg, Object button,Map<String, Object> param, final JSCallback callback) {
        boolean cancel = true;
        if(param != null){
            Object cancelable = param.get("cancelable");
            if (cancelable != null) {
                cancel = (Boolean) cancelable;
            }
        }

        // If the stored context is unusable, the top activity is tried instead. It must exist, be
        // neither finishing nor destroyed, and be a FragmentActivity.
        if (sContext == null || sContext.get() == null || !(sContext.get() instanceof FragmentActivity)) {
            Activity act = ActivityStackManager.getInstance().getTopActivity();
            if( act == null || act.isFinishing() || act.isDestroyed() || !(act instanceof FragmentActivity)){
                PayLogger.w(LOG_TAG, MODULE, "alert failed, sContext not valid.");
                return;
            }else{
                PayLogger.i(LOG_TAG, MODULE, "show alert, title: " + title + ", button: " + button);
                // The check above proves the top activity is alive and is a FragmentActivity.
                PayChinaDialog.show(act, ((FragmentActivity)act).getSupportFragmentManager(), title.toString(), msg.toString(), button.toString(), cancel, new PayChinaDialog.OkCallback() {
                    @Override
                    public void onOk() {
                        if (callback != null) {
                            callback.call("1");
                        }
                    }
                });
                // Returning here stops the dialog from being shown a second time through the
                // stored context below.
                return;
            }
        }

        PayLogger.i(LOG_TAG, MODULE, "show alert, title: " + title + ", button: " + button);
        // msg is also dereferenced here, so it must be non-null along with title and button.
        PayChinaDialog.show((FragmentActivity) sContext.get(), title.toString(), msg.toString(), button.toString(), cancel, new PayChinaDialog.OkCallback() {
            @Override
            public void onOk() {
                if (callback != null) {
                    callback.call("1");
                }
            }
        });
    }
}
