package com.didi.payment.auth.feature.verify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.auth.feature.verify.fragmemt.VerifyDialogFragment;
import com.didi.payment.auth.open.feature.callback.PayResultCallback;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * A host without content for the verify dialog, for callers whose activity is no
 * FragmentActivity; the dialog finishes it when it goes away.
 */
public class VerifyEmptyActivity extends FragmentActivity {

    private static final String EXTRA_PARAM = "VERIFY_PARAM";

    /** The callback of the latest start; an Intent can't carry it. */
    private static PayResultCallback pendingCallback;

    public static void start(Activity activity, VerifyParam param, PayResultCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(activity, VerifyEmptyActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, VerifyParam param, final VerifyCallback callback) {
        start(activity, param, callback == null ? null : new PayResultCallback() {
            @Override
            public void onSuccess(int channelId, String authorizationCode) {
                callback.onSuccess(channelId, authorizationCode);
            }

            @Override
            public void onFail(int channelId, int code) {
                callback.onFailure(channelId, code);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The dialog is restored by the fragment manager.
            return;
        }
        VerifyParam param = (VerifyParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        if (param == null) {
            param = new VerifyParam();
        }
        PayResultCallback callback = pendingCallback;
        pendingCallback = null;
        VerifyDialogFragment.newInstance(param, callback).show(getSupportFragmentManager(), "VerifyDialogFragment");
    }
}
