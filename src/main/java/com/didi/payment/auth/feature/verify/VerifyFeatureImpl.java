/*
 * Entry points for showing the verification dialog and for fetching an authorization value through
 * an external app. The dialog path takes a FragmentManager from the host, or uses
 * VerifyEmptyActivity when the host Activity is not a FragmentActivity. The openid path stores the
 * callback in a field, registers a local broadcast receiver and then hands off to
 * VerifyOpenidUtil. When an intent arrives on the receiver action, the data URI of the wrapped
 * intent supplies the authCode query value. Because the callback field is shared, a second
 * getOpenid call replaces the callback of the first.
 */
package com.didi.payment.auth.feature.verify;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.auth.feature.verify.activity.VerifyEmptyActivity;
import com.didi.payment.auth.feature.verify.fragmemt.VerifyDialogFragment;
import com.didi.payment.auth.feature.verify.util.VerifyOpenidUtil;
import com.didi.payment.auth.open.feature.IVerifyFeature;
import com.didi.payment.auth.open.feature.callback.PayResultCallback;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

public class VerifyFeatureImpl  implements IVerifyFeature {

    /**
     * The receiver listens for this action locally, and the broadcast must carry the original
     * intent as a Parcelable under EXTRA_INTENT.
     */
    public static final String RECEIVER_ACTION_NAME = "com.garmetro.action.EXTERNAL_INTENT";
    public static final String EXTRA_INTENT = "intent";
    private static final String QUERY_PARAM_KEY_OPENID = "openid";
    private static final String QUERY_PARAM_KEY_AUTH_CODE = "authCode";

    private VerifyOpenidCallback callback;

    /**
     * Reads authCode, not openid, from the URI, so a missing parameter passes null to onSuccess.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent originIntent = intent.getParcelableExtra(EXTRA_INTENT);
            Uri uri = originIntent.getData();
            if (uri == null) {
                callback.onFailure(null);
                return;
            }
            String opValue = uri.getQueryParameter(QUERY_PARAM_KEY_AUTH_CODE);
            callback.onSuccess(opValue);

            // Unregisters only after a success has been delivered, using the broadcast's context.
            unregisterReceiver(context);
        }
    };

    public VerifyFeatureImpl() {
    }

    @Override
    public void showVerifyDialog(Activity hostActivity, VerifyParam param, VerifyCallback callback) {
        if (hostActivity instanceof FragmentActivity) {
            showVerifyDialog(((FragmentActivity) hostActivity).getSupportFragmentManager(), param, callback);
        } else {
            VerifyEmptyActivity.launch(hostActivity, param, callback);
        }
    }

    @Override
    public void showVerifyDialog(Fragment hostFragment, VerifyParam param, VerifyCallback callback) {
        showVerifyDialog(hostFragment.getChildFragmentManager(), param, callback);
    }

    private void showVerifyDialog(FragmentManager fragmentManager, VerifyParam param,
                                  final VerifyCallback callback) {
        // The dialog reports through PayResultCallback; its answers go on to the caller's
        // VerifyCallback unchanged.
        PayResultCallback resultCallback = callback == null ? null : new PayResultCallback() {
            @Override
            public void onSuccess(int channelId, String authorizationCode) {
                callback.onSuccess(channelId, authorizationCode);
            }

            @Override
            public void onFail(int channelId, int code) {
                callback.onFailure(channelId, code);
            }
        };
        // The dialog is shown under the tag "VerifyDialogFragment". A null caller callback gives
        // the dialog a null result callback.
        VerifyDialogFragment.newInstance(param, resultCallback).show(fragmentManager, "VerifyDialogFragment");
    }

    @Override
    public void getOpenid(Activity hostActivity, String app, int productLine,
                          VerifyOpenidCallback callback) {
        // The field must be set before registering, because onReceive reports through it.
        this.callback = callback;
        registerReceiver(hostActivity);
        VerifyOpenidUtil.getOpenid(hostActivity, app, productLine, callback);
    }

    @Override
    public void getOpenid(Fragment hostFragment, String app, int productLine,
                          VerifyOpenidCallback callback) {
        this.callback = callback;
        // Uses the fragment's Activity, so the fragment must be attached; a detached fragment
        // returns null here.
        registerReceiver(hostFragment.getActivity());
        VerifyOpenidUtil.getOpenid(hostFragment.getActivity(), app, productLine, callback);
    }

    private void registerReceiver(Activity hostActivity) {
        IntentFilter intentFilter = new IntentFilter(RECEIVER_ACTION_NAME);
        // LocalBroadcastManager keeps one app-wide instance, so unregistering later through any
        // context removes this same registration.
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterReceiver(Context activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
    }

}
