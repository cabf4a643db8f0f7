/*
 * Displays the account passed as an extra. On the unbind tap it sends a withhold cancel for the
 * channel that getChannelCode returns, which subclasses override to reuse the page for other
 * channels. A flag set before the request and cleared in both callbacks keeps one cancel in flight
 * at a time. A failure leaves the page open with a toast so the user can tap again.
 */
package com.didi.payment.paymethod.sign.channel.paypal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.router.ActivityResultHelper;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.server.global.GlobalSignRemoteApiImpl;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.state.StateHolder;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * The signed PayPal account: shows the bound account and unlinks it. The page ends with RESULT_OK
 * once the agreement is cancelled, and with RESULT_CANCELED when the user leaves it.
 */
public class PayPalSignDetailActivity extends FragmentActivity {

    protected static final String EXTRA_ACCOUNT = "extra_account";

    private boolean cancelling;

    public static void start(Activity activity, String account, ActivityResultHelper.ResultListener listener) {
        start(activity, PayPalSignDetailActivity.class, account, listener);
    }

    /**
     * Takes the page class so that subclasses start themselves with the same extra; the listener
     * goes with the intent to ActivityResultHelper.
     */
    protected static void start(Activity activity, Class<? extends PayPalSignDetailActivity> page, String account,
                                ActivityResultHelper.ResultListener listener) {
        Intent intent = new Intent(activity, page);
        intent.putExtra(EXTRA_ACCOUNT, account);
        ActivityResultHelper.of(activity).startActivityForResult(intent, listener);
    }

    /** The withhold channel of the account: 183 for PayPal. */
    protected int getChannelCode() {
        return 183;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account text comes straight from the extra set by start.
        setContentView(R.layout.paymethod_activity_global_sign_detail);
        ((TextView) findViewById(R.id.global_sign_detail_account)).setText(getIntent().getStringExtra(EXTRA_ACCOUNT));
        findViewById(R.id.global_sign_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.global_sign_detail_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSign();
            }
        });
    }

    private void cancelSign() {
        // A second tap while the request runs is ignored.
        if (cancelling) {
            return;
        }
        cancelling = true;
        StateHolder holder = new StateHolder();
        holder.code = getChannelCode();
        // A new API object is made for each tap; the holder carries only the channel code, which
        // the API sends as channel_code.
        new GlobalSignRemoteApiImpl(this).cancelSign(holder, new RpcService.Callback<SignCancelResp>() {
            @Override
            public void onSuccess(SignCancelResp value) {
                // Any successful reply counts as cancelled, since SignCancelResp has no field to
                // check.
                cancelling = false;
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(IOException e) {
                // Cleared so the next tap can retry.
                cancelling = false;
                // No toast is shown once the page is already finishing, for example after the
                // close tap during the request.
                if (!isFinishing()) {
                    Toast.makeText(PayPalSignDetailActivity.this, R.string.paymethod_toast_network_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
