/*
 * Pays through the bank channel described by cmbParams, either in the bank app or in a web page.
 * When there is no app pay string, or isCmbInstalled reports false, it asks the callback to open a
 * BankPayIntent for the web URL. Otherwise it decodes the app pay string, starts it with
 * ACTION_VIEW, and waits for a local broadcast that it reports as success. The context is also
 * kept in a static weak reference that getActivity exposes to other code.
 */
package com.didi.unifiedPay.sdk.bankPay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.pay.base.PayBridge;
import com.didi.unifiedPay.helper.AppEnvUtils;
import com.didi.unifiedPay.helper.FormattedText;
import com.didi.unifiedPay.sdk.internal.PayChannel;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.model.BankModel;
import com.didi.unifiedPay.sdk.model.PrepayInfo;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class BankPayMethod<T extends PrepayInfo> extends PayChannel {

    /**
     * Static, so it is shared by every instance and overwritten by each pay call that takes the
     * app path; being weak, it does not keep the activity alive.
     */
    private static WeakReference<Activity> activityRef ;

    @Override
    protected <T> boolean isSupported(T prepayInfo) {
        PrepayInfo info = (PrepayInfo) prepayInfo;
        if (info == null || info.cmbParams == null) {
            return false;
        }
        return true;
    }

    @Override
    protected <T> boolean isReady(T prepayInfo) {
        return true;
    }

    @Override
    public boolean pay(final PrepayInfo info) {
        if (super.pay(info)) {
            BankModel cmbParams = info.cmbParams;
            if (TextUtils.isEmpty(cmbParams.appPayString) || !AppEnvUtils.isCmbInstalled(context)) {
                BankPayIntent intent = new BankPayIntent();
                // The web URL gets a "lang" query parameter whose value is the city id from
                // PayBridge.
                String webUrl = FormattedText.appendQueryParam(cmbParams.payString, "lang", PayBridge.getInstance().getCityId());
                intent.setWebUrl(webUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (callback != null) {
                    // The web path returns true whether or not a callback exists to open the page,
                    // and it registers no receiver.
                    callback.openPage(intent, 104);
                }
                return true;
            }
            try {
                // This compiles only because context is typed as an Activity.
                activityRef = new WeakReference<>(context);
                IntentFilter filter = new IntentFilter(
                        "com.garmetro.action.bankPollAction");
                // Registered before the app starts so that a broadcast sent while it is in front
                // is caught; the catch block removes it again.
                LocalBroadcastManager.getInstance(context).registerReceiver(payResultReceiver, filter);
                Intent paytoBankIntent = new Intent();
                // appPayString is stored URL-encoded, so it is decoded once before parsing; for
                // example "%3A%2F%2F" becomes "://".
                Uri uri = Uri.parse(URLDecoder.decode(cmbParams.appPayString));
                paytoBankIntent.setData(uri);
                paytoBankIntent.setAction(Intent.ACTION_VIEW);
                context.startActivity(paytoBankIntent);
            } catch (Exception e) {
                e.printStackTrace();
                LocalBroadcastManager.getInstance(context).unregisterReceiver(payResultReceiver);
                if (callback != null) {
                    callback.onFailure(new PayError(0), "");
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null if no app-path payment has run yet or the activity has been garbage-collected.
     */
    public static Activity getActivity(){
          if(activityRef!=null){
             return activityRef.get();
          }
          return null;
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means a later broadcast cannot report success a second time.
            LocalBroadcastManager.getInstance(BankPayMethod.this.context).unregisterReceiver(this);
            notifySuccess();
        }
    };
}
