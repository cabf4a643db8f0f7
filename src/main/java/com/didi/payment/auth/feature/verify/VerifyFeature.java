/*
 * Opens the verification dialog and collects authorization codes. verify picks the fragment
 * manager of a FragmentActivity or a Fragment, and sends a plain Activity through
 * VerifyEmptyActivity instead. requestAuthCode stores the callback and registers a local broadcast
 * receiver before asking AuthCodeHelper for a code. The receiver reads the authCode query
 * parameter from the data of an intent nested in the broadcast and reports it to the stored
 * callback.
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
import com.didi.payment.auth.feature.verify.util.AuthCodeHelper;
import com.didi.payment.auth.open.feature.IVerifyFeature;
import com.didi.payment.auth.open.feature.callback.AuthCodeCallback;
import com.didi.payment.auth.open.feature.callback.PayResultCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * 授权验证功能
 */
public class VerifyFeature implements IVerifyFeature {
    /**
     * Only one listener is held, so a later requestAuthCode call replaces it and the receiver
     * reports to the most recent caller.
     */
    private AuthCodeCallback listener;

    @Override
    public void verify(Activity activity, VerifyParam param, PayResultCallback callback) {
        // Only a FragmentActivity has the support fragment manager the dialog fragment needs.
        if (activity instanceof FragmentActivity) {
            showVerifyDialog(((FragmentActivity) activity).getSupportFragmentManager(), param, callback);
        } else {
            // 非 FragmentActivity 时通过空的 activity 展示验证弹窗
            VerifyEmptyActivity.start(activity, param, callback);
        }
    }

    @Override
    public void verify(Fragment fragment, VerifyParam param, PayResultCallback callback) {
        showVerifyDialog(fragment.getChildFragmentManager(), param, callback);
    }

    private void showVerifyDialog(FragmentManager fragmentManager, VerifyParam param, PayResultCallback callback) {
        VerifyDialogFragment fragment = VerifyDialogFragment.newInstance(param, callback);
        fragment.show(fragmentManager, "VerifyDialogFragment");
    }

    /**
     * 获取授权码, 结果通过广播返回
     */
    @Override
    public void requestAuthCode(Activity activity, String appId, int channelId, AuthCodeCallback listener) {
        // The listener is stored and the receiver registered before the request starts, so a
        // result broadcast sent during the request still finds both.
        this.listener = listener;
        registerReceiver(activity);
        AuthCodeHelper.requestAuthCode(activity, appId, channelId, listener);
    }

    /**
     * 接收授权码
     */
    private BroadcastReceiver authCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The real result travels as the Parcelable extra "intent". Its data URI holds the
            // code: a URI ending in ?authCode=abc yields "abc", and a URI without that parameter
            // passes null to onSuccess.
            android.content.Intent resultIntent = intent.getParcelableExtra("intent");
            Uri uri = resultIntent.getData();
            if (null == uri) {
                // 没有可用数据, 视为失败
                listener.onFailure(null);
                return;
            }
            String authCode = uri.getQueryParameter("authCode");
            listener.onSuccess(authCode);
            // Unregistering after success means each registration delivers at most one successful
            // result.
            unregisterReceiver(context);
        }
    };

    /**
     * 注册接收者
     */
    private void registerReceiver(Activity context) {
        IntentFilter intentFilter = new IntentFilter("com.garmetro.action.EXTERNAL_INTENT");
        // The registration uses LocalBroadcastManager, so only broadcasts sent inside this app
        // process with this action reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(authCodeReceiver, intentFilter);
    }

    /**
     * 注销接收者
     */
    private void unregisterReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(authCodeReceiver);
    }




}
