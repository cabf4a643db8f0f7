/*
 * Runs the signing detail screen for the second channel. On creation it registers a PayManager
 * listener whose success starts polling the sign status. Each resume skips once when signChanged
 * is set. Otherwise it polls if a sign step finished, or it re-queries the status. During polling
 * a pending result switches the main toggle on, and a failure switches it off and opens a bind
 * dialog with the server hint.
 */
package com.didi.sdk.pay.sign;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.log.LogFactory;
import com.didi.sdk.pay.PayManager;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;

@Deprecated
public class SignWechatActivity extends BaseSignActivity {

    /**
     * Set by the done callback and read by the next onResume to start polling.
     */
    private boolean pollPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        signController.setDoneCallback(new SignController.DoneCallback() {
            @Override
            public void onDone() {
                pollPending = true;
            }
        });
        initTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One resume after a sign change is skipped entirely and the flag is reset.
        if (signChanged) {
            signChanged = false;
            return;
        }
        if (pollPending) {
            pollPending = false;
            // The switch shows off until polling reports pending.
            updateSwitchState(false);
            bindInfoClick();
        } else {
            querySignStatus();
        }
    }


    private void bindInfoClick() {
        SignResult signResult = signController.getSignResult();
        // Without a sign result there are no polling settings, so nothing starts.
        if (signResult == null) {
            return;
        }

        PollController.ResultListener listener = new PollController.ResultListener() {
            @Override
            public void onPending(SignStatus status) {
                updateSwitchState(true);
            }

            @Override
            public void onFailed(SignStatus status) {
                updateSwitchState(false);
                signController.showBindDialog("", status.hintMsg, channel);
            }
        };
        // Polling count and interval come from the sign result.
        pollController = PollController.startPollAndReturn(this, channel, signResult.pollingTimes,
                signResult.pollingFrequency, listener);
    }

    @Override
    void onInfoClicked() {
        BrowserUtil.openIntroWeb(this,
                "http://static.payment.example/static/tms/shield/z/apph5-card-bind/apph5-card-bind/weixin_rule.html", 1);
    }

    @Override
    void loadSignInfo() {
        findViewById(R.id.card).setBackgroundResource(R.drawable.one_payment_sign_bg_wechat);
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(R.drawable.one_payment_sign_ic_wechat_detail);
        ((TextView) findViewById(R.id.tv_channel)).setText(R.string.one_payment_sign_wechat_channel_name);
        titleBar.setTitle(getString(R.string.one_payment_sign_wechat_title));
    }

    /**
     * Registers under an empty key. On success pollPending is cleared before polling, so a
     * following resume does not start a second poll.
     */
    public void initTitleBar() {
        PayManager.getInstance().register("", new PayManager.ResultListener() {
            @Override
            public void onSuccess() {
                pollPending = false;
                bindInfoClick();
            }

            @Override
            public void onError(int errCode, String msg) {
                // Errors are only logged and the switch state stays as it is.
                LogFactory.log("payListener 支付出错 " + msg + " " + errCode);
            }

        });
    }

}
