/*
 * Runs a card-signing detail screen with two switches. Turning the main switch on shows a loading
 * dialog, asks signController to start signing and sets pollPending. Turning the main switch off
 * opens cancel dialog 1. Turning the second switch off opens cancel dialog 2. When the screen
 * resumes, a set pollPending is cleared and the sign status is polled through PollController;
 * otherwise the status is simply queried again. The poll results set the main switch, the save
 * button and a hint or confirm dialog. A failed sign reported through onActivityResult unchecks
 * the main switch and cancels any pending poll.
 */
package com.didi.sdk.pay.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.login.view.LoadingDialogHelper;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignController;
import com.didi.sdk.pay.sign.helper.DialogHelper;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.SwitchBar;

/**
 * 银行卡签约详情页
 */
@Deprecated
public class SignBankActivity extends BaseSignActivity {

    /**
     * Extra switch used only here; its row is made visible in loadSignInfo. It starts checked and
     * is checked again on every sign-state change.
     */
    private SwitchBar switchOneNet;
    /**
     * Set when signing starts or signController reports done. The next onResume reads it to choose
     * polling over a plain status query.
     */
    private boolean pollPending = false;
    /**
     * Cleared once polling first reports pending or failed.
     */
    private boolean isInitialState = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        switchOneNet = (SwitchBar) findViewById(R.id.switch_one_net);
        switchOneNet.setChecked(true);
        switchOneNet.setOnChangedListener(new SwitchBar.OnChangedListener() {
            @Override
            public void onChanged(SwitchBar switchBar, boolean checkedState) {
                // Without a network, the switch is flipped back so it does not show a change that
                // was never sent.
                if (!NetworkUtil.isAvailable(SignBankActivity.this)) {
                    ToastHelper.showError(SignBankActivity.this, getString(R.string.one_payment_sign_network_error));
                    updateSwitchState(!checkedState);
                    return;
                }
                // Turning this switch on does nothing.
                if (!checkedState) {
                    showCancelDialog(2);
                }
            }
        });

        switchBar.setOnChangedListener(new SwitchBar.OnChangedListener() {
            @Override
            public void onChanged(SwitchBar switchBar, boolean checkedState) {
                if (!NetworkUtil.isAvailable(SignBankActivity.this)) {
                    ToastHelper.showError(SignBankActivity.this, getString(R.string.one_payment_sign_network_error));
                    updateSwitchState(!checkedState);
                    return;
                }
                // Turning on starts signing; the poll itself waits until the screen resumes after
                // the sign step.
                if (checkedState) {
                    LoadingDialogHelper.show(SignBankActivity.this, getResources().getString(R.string.one_payment_wxSign_jumping), false, null);
                    signController.startSign(channel);
                    pollPending = true;
                } else {
                    showCancelDialog(1);
                }
            }
        });

        signController.setDoneCallback(new SignController.DoneCallback() {
            @Override
            public void onDone() {
                // A finished sign step also makes the next resume poll instead of query.
                pollPending = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pollPending) {
            // The flag is cleared before polling, so a later resume only queries status and does
            // not start a second poll.
            pollPending = false;
            initTitleBar();
        } else {
            querySignStatus();
        }
    }

    private void initTitleBar() {
        SignResult wxSignResult = signController.getSignResult();
        // With no sign result there are no polling settings, so nothing is polled and the switches
        // keep their state.
        if (wxSignResult == null) {
            return;
        }
        PollController.ResultListener listener = new PollController.ResultListener() {
            @Override
            public void onPending(SignStatus status) {
                updateSwitchState(true);

                // Both outcomes use the same rule: defaultFlag 1 disables saving, and any other
                // value enables it.
                if (status.defaultFlag == 1) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }

                DialogHelper.showHint(SignBankActivity.this, status.hintMsg, false);
                isInitialState = false;
            }

            @Override
            public void onFailed(SignStatus status) {
                updateSwitchState(false);
                if (status.defaultFlag == 1) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }

                // Confirm dialog with an empty title and the server hint as its message.
                signController.showConfirmDialog("", status.hintMsg, channel, true);
                isInitialState = false;
            }
        };
        // Polling count and interval come from the sign result. The returned controller is kept in
        // the inherited field.
        pollController = PollController.startPollWithMode(this, channel, wxSignResult.pollingTimes,
                wxSignResult.pollingFrequency, 2, listener);
    }

    @Override
    protected void onSignStateChanged(boolean signed) {
        super.onSignStateChanged(signed);
        switchOneNet.setChecked(true);
    }

    @Override
    void onInfoClicked() {
        BrowserUtil.openIntroWeb(this,
                "http://static.payment.example/static/tms/shield/z/apph5-card-bind/apph5-card-bind/bank_rule.html", 1);
    }

    @Override
    void loadSignInfo() {
        findViewById(R.id.card).setBackgroundResource(R.drawable.one_payment_sign_bg_bank);
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(R.drawable.one_payment_sign_ic_bank_detail);
        ((TextView) findViewById(R.id.tv_channel)).setText(R.string.one_payment_sign_bank_channel_name);
        findViewById(R.id.layout_item_one_net).setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.one_payment_sign_bank_title));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing pollPending makes the next resume query status instead of polling a sign that
        // already failed.
        if (requestCode == 136 && resultCode == 1) {
            // 银行卡签约失败
            pollPending = false;
            switchBar.setChecked(false);
            signController.showConfirmDialog("", getString(R.string.one_payment_sign_hint_bank_fail), channel, true);
        }
    }
}
