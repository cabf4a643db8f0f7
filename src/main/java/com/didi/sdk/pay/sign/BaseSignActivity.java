/*
 * Base screen for one payment channel's password-free sign setting; the channel is chosen by the
 * "channel" intent extra. Turning the switch on starts signing through SignController. Turning it
 * off asks for confirmation and then sends a cancel request through SignRequester. Depending on
 * the result, the switch is set back, a toast is shown, or a retry dialog is offered. Subclasses
 * supply loadSignInfo, which runs at the end of view setup, and onInfoClicked. querySignStatus
 * refreshes the switch and the set-as-default button from the server's status for the current
 * channel.
 */
package com.didi.sdk.pay.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.LoadingDialogHelper;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignController;
import com.didi.sdk.pay.sign.controller.SignStateHolder;
import com.didi.sdk.pay.sign.helper.DialogHelper;
import com.didi.sdk.pay.sign.model.SignCancelResult;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.pay.sign.withhold.SignRequester;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.SwitchBar;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

@Deprecated
public abstract class BaseSignActivity extends FragmentActivity {

    protected CommonTitleBar titleBar;

    protected SwitchBar switchBar;

    protected Button saveButton;

    /**
     * Channel code from the intent, 0 when absent. It selects the cancel titles, the accessibility
     * text and which part of the status reply is applied.
     */
    protected int channel;
    private RelativeLayout infoLayout;
    private String activityMsg;

    protected SignController signController;

    protected PollController pollController;

    /**
     * Most recently shown confirm, error or success dialog. Each show replaces the reference.
     */
    protected LoadingDialogHelper dialog = null;

    private TextView messageView;

    /**
     * Set by onActivityResult; this class never reads it.
     */
    protected boolean signChanged = false;

    /**
     * Cancel type of the last request, reused by retryCancelSign. 0 is the switch path; 1 and 2
     * replace the title in showCancelDialog.
     */
    private int lastCancelType = 0;

    protected SignRequester signApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_sign_item);
        // A missing extra gives 0, which matches no channel code. Titles then stay empty and no
        // part of the status reply is applied.
        channel = getIntent().getIntExtra("channel", 0);
        activityMsg = getIntent().getStringExtra("activity_msg");
        signApi = new SignRequester(this);
        // Both result callbacks are empty, so this activity does nothing itself on a failed or
        // pending sign.
        signController = new SignController(this, new SignController.ResultListener() {
            @Override
            public void onSignFailed(int channel) {
            }

            @Override
            public void onSignPending(int channel) {
            }
        });
        // All views are found, and initViews ends by calling loadSignInfo, before bindInfoClick
        // runs. A subclass's loadSignInfo therefore runs inside onCreate.
        initViews(channel);
        bindInfoClick();
    }

    private void initViews(final int channel) {
        initTitleBar();
        switchBar = (SwitchBar) findViewById(R.id.btnPayNoPwd);
        switchBar.setOnChangedListener(new SwitchBar.OnChangedListener() {
            @Override
            public void onChanged(SwitchBar switchBar, boolean isChecked) {
                // Offline, the change is undone by setting the switch to the opposite of its new
                // state, and no request is sent.
                if (!NetworkUtil.isAvailable(BaseSignActivity.this)) {
                    ToastHelper.showShortError(BaseSignActivity.this, getString(R.string.one_payment_sign_network_error));
                    updateSwitchState(!isChecked);
                    return;
                }
                if (isChecked) {
                    LoadingDialogHelper.showLoading(BaseSignActivity.this, getResources().getString(R.string.one_payment_sign_jump), false, null);
                    signController.startSign(channel);
                } else {
                    BaseSignActivity.this.onSwitchOff();
                }
            }
        });
        saveButton = (Button) findViewById(R.id.btn_save_default);
        infoLayout = (RelativeLayout) findViewById(R.id.layout_item);
        messageView = (TextView) findViewById(R.id.tv_activity_msg);
        // The text comes straight from the "activity_msg" extra.
        messageView.setText(activityMsg);
        loadSignInfo();
    }

    /**
     * Called once from initViews, after every view field is assigned.
     */
    abstract void loadSignInfo();

    protected void onSwitchOff() {
        // Offline, the switch is put back on because nothing has been cancelled yet.
        if (!NetworkUtil.isAvailable(BaseSignActivity.this)) {
            ToastHelper.showShortError(BaseSignActivity.this, getString(R.string.one_payment_sign_network_error));
            updateSwitchState(true);
            return;
        }
        showCancelDialog(0);
    }

    /**
     * Type 0 is the switch path and keeps the channel title. Types 1 and 2 override it. Example:
     * channel 133 with type 2 shows the bank card text, not the WeChat one.
     */
    protected void showCancelDialog(final int type) {
        String title = "";
        // channel codes: 134 Alipay, 133 WeChat, 144 QQ, 150 credit card, 152 PayPal
        if (channel == 134) {
            title = getResources().getString(R.string.one_payment_alipay_agent_binded_confirm_title);
        } else if (channel == 133) {
            title = getResources().getString(R.string.one_payment_wxagent_binded_confirm_title);
        } else if (channel == 144) {
            title = getResources().getString(R.string.one_payment_qq_binded_confirm_title);
        } else if (channel == 150) {
            title = getResources().getString(R.string.one_payment_credit_card_binded_confirm_title);
        } else if (channel == 152) {
            title = getResources().getString(R.string.one_payment_paypal_binded_confirm_title);
        }
        if (type == 1) {
            title = getResources().getString(R.string.one_payment_sign_bank_sign_cancel);
        } else if (type == 2) {
            title = getResources().getString(R.string.one_payment_sign_bank_card_cancel);
        }

        showConfirmDialog(title, type);
    }

    /**
     * Two buttons: the first keeps the sign and the second confirms the cancel.
     */
    private void showConfirmDialog(String msg, final int type) {
        dialog = new LoadingDialogHelper(BaseSignActivity.this);
        dialog.setButtonType(CommonDialog.ButtonType.TWO);
        dialog.setFirstButtonText(getResources().getString(R.string.one_payment_wxagent_binded_confirm_no));
        dialog.setSecondButtonText(getResources().getString(R.string.one_payment_wxagent_binded_confirm_yes));
        dialog.setTitleContent("", msg);
        dialog.setListener(new LoadingDialogHelper.MessageDialogAdapter() {
            @Override
            public void onFirstButtonClick() {
                super.onFirstButtonClick();
                // Declining restores the signed state. Types 0 and 1 turn the switch back on;
                // other types report through onSignStateChanged(true).
                if (type == 0 || type == 1) {
                    updateSwitchState(true);
                } else {
                    onSignStateChanged(true);
                }
            }

            @Override
            public void onSecondButtonClick() {
                super.onSecondButtonClick();

                LoadingDialogHelper.showLoading(BaseSignActivity.this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
                // The first attempt is sent with isRetry true; retryCancelSign sends false.
                requestCancelSign(type, true);
            }
        });
        dialog.show();
    }

    protected void onSignStateChanged(boolean signChanged) {
    }

    /**
     * Repeats the last cancel with the same type and isRetry false.
     */
    protected void retryCancelSign() {
        requestCancelSign(lastCancelType, false);
    }

    protected void requestCancelSign(final int type, final boolean isRetry) {
        // Stored before sending, so a retry from the error dialog repeats this type even while the
        // request is in flight.
        lastCancelType = type;
        signApi.cancelSign(channel, null, type, new RpcService.RpcCallback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult result) {
                handleCancelResult(result, type, isRetry);
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure dismisses the loading dialog, restores the switch or sign
                // state and offers a retry dialog.
                onCancelFailed(type);

                onRetryResult(isRetry);
                onCancelResult(type, isRetry);
            }
        });
    }

    protected void onCancelFailed(int type) {
        LoadingDialogHelper.dismissLoading();
        // Same split as the decline path: types 0 and 1 restore the switch, other types restore
        // the sign state, each with its own failure text.
        if (type == 0 || type == 1) {
            updateSwitchState(true);
            showErrorDialog(null, getResources().getString(R.string.one_payment_wxagent_release_fail));
        } else {
            onSignStateChanged(true);
            showErrorDialog(null, getString(R.string.one_payment_pay_cancel_sign_fail));
        }
    }

    protected void handleCancelResult(SignCancelResult result, final int type, final boolean isRetry) {
        LoadingDialogHelper.dismissLoading();
        // result must be non-null. errNo 0 turns the switch off and shows the hint, passing false
        // to showToast for type 1 and true otherwise. Codes 10601, 1020 and 10403 put the switch
        // back on with a plain toast. Any other code puts it back on and opens the retry dialog
        // with the hint.
        if (result.errNo == 0) {
            updateSwitchState(false);
            if (type == 1) {
                DialogHelper.showToast(this, result.hingMsg, false);
            } else {
                DialogHelper.showToast(this, result.hingMsg, true);
            }

        } else if (result.errNo == 10601) {
            updateSwitchState(true);
            showToast(result.hingMsg);
            onRetryResult(isRetry);
            onCancelResult(type, isRetry);
        } else if (result.errNo == 1020) {
            updateSwitchState(true);
            showToast(result.hingMsg);
            onRetryResult(isRetry);
            onCancelResult(type, isRetry);
        } else if (result.errNo == 10403) {
            updateSwitchState(true);
            showToast(result.hingMsg);
            onRetryResult(isRetry);
            onCancelResult(type, isRetry);
        } else {
            updateSwitchState(true);
            showErrorDialog(null, result.hingMsg);
            onRetryResult(isRetry);
            onCancelResult(type, isRetry);
        }
    }

    private void onCancelResult(int type, boolean isRetry) {
    }

    private void onRetryResult(boolean isRetry) {
    }

    private void showToast(String msg) {
        DialogHelper.showToast(this, msg, false);
    }

    /**
     * Keeps the save button, the switch and the layout's accessibility description in step. Off
     * hides the button with INVISIBLE, so it keeps its space, whereas updateSignButton uses GONE.
     * Unknown channels change only the button and switch.
     */
    protected void updateSwitchState(boolean isOn) {
        if (isOn) {
            saveButton.setVisibility(View.VISIBLE);
            switchBar.setChecked(true);

            //无障碍功能处理
            if (channel == 134) {
                infoLayout.setContentDescription(getString(R.string.one_payment_alipay_sign_status_open));
            } else if (channel == 133) {
                infoLayout.setContentDescription(getString(R.string.one_payment_wechat_sign_open));
            } else if (channel == 144) {
                infoLayout.setContentDescription(getString(R.string.one_payment_qq_sign_open));
            } else if (channel == 150) {
                infoLayout.setContentDescription(getString(R.string.one_payment_credit_card_sign_open));
            } else if (channel == 152) {
                infoLayout.setContentDescription(getString(R.string.one_payment_sign_paypal_open));
            }
        } else {
            saveButton.setVisibility(View.INVISIBLE);
            switchBar.setChecked(false);

            if (channel == 134) {
                infoLayout.setContentDescription(getString(R.string.one_payment_alipay_sign_status_close));
            } else if (channel == 133) {
                infoLayout.setContentDescription(getString(R.string.one_payment_wechat_sign_close));
            } else if (channel == 144) {
                infoLayout.setContentDescription(getString(R.string.one_payment_qq_sign_close));
            } else if (channel == 150) {
                infoLayout.setContentDescription(getString(R.string.one_payment_credit_card_sign_close));
            } else if (channel == 152) {
                infoLayout.setContentDescription(getString(R.string.one_payment_sign_paypal_close));
            }

        }
    }

    /**
     * Replaces the shared dialog field. Both buttons dismiss through that field, so they act on
     * whatever dialog it holds when clicked.
     */
    private void showErrorDialog(String title, String msg) {
        dialog = new LoadingDialogHelper(this);
        // The message is split on "&" to show one line per part, for example "a&b" gives two
        // lines. A null message is shown as one empty line.
        dialog.setTitleAndLines(title, (msg == null ? "" : msg).split("&"));
        dialog.setButtonType(CommonDialog.ButtonType.TWO);
        dialog.setFirstButtonText(getResources().getString(R.string.one_payment_wxagent_binded_fail_retry));
        dialog.setSecondButtonText(getResources().getString(R.string.one_payment_pay_close_txt));
        dialog.setListener(new LoadingDialogHelper.MessageDialogAdapter() {
            @Override
            public void onFirstButtonClick() {
                super.onFirstButtonClick();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The loading dialog shown here is dismissed by whichever callback the retried
                // request reaches.
                LoadingDialogHelper.showLoading(BaseSignActivity.this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
                // Retry sends the same type that the failed request used.
                retryCancelSign();
            }

            @Override
            public void onSecondButtonClick() {
                super.onSecondButtonClick();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    private void initTitleBar() {
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftButton(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle("");
        titleBar.setRightVisible(View.INVISIBLE);
    }

    /**
     * Offline, only a toast is shown and no request is sent.
     */
    protected void querySignStatus() {
        if (!NetworkUtil.isAvailable(BaseSignActivity.this)) {
            ToastHelper.showShortError(BaseSignActivity.this, getString(R.string.one_payment_sign_network_error));
            return;
        }
        LoadingDialogHelper.showLoading(BaseSignActivity.this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
        signApi.fetchSignStatusByChannel(new RpcService.RpcCallback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus status) {
                LoadingDialogHelper.dismissLoading();
                // For a non-zero errNo, only 1011 and 101 show the server message in an alert.
                // Other codes return silently, and in both cases the holder and view are not
                // updated.
                if (status.errNo != 0) {
                    if (status.errNo == 1011 || status.errNo == 101) {
                        DialogHelper.showAlert(BaseSignActivity.this, status.errMsg);
                    }
                    return;
                }
                // Stored in the SignStateHolder singleton before the view is updated.
                SignStateHolder.getInstance().setSignStatus(status);
                // Picks the part of the reply for this channel. 136 is handled here, though
                // updateSwitchState and showCancelDialog have no case for it. Any other code
                // leaves the view as it is.
                switch (channel) {
                    case 133:
                        updateSignButton(status.signInfo_weixin);
                        break;
                    case 134:
                        updateSignButton(status.signInfoAlipay);
                        break;
                    case 144:
                        updateSignButton(status.signInfoQQ);
                        break;
                    case 150:
                        updateSignButton(status.signInfoCreditCard);
                        break;
                    case 136:
                        updateSignButton(status.signInfoBank);
                        break;
                    case 152:
                        updateSignButton(status.signInfoPaypal);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A failure only dismisses the loading dialog; the view keeps its previous state.
                LoadingDialogHelper.dismissLoading();
            }
        });
    }

    //添加info点击事件
    private void bindInfoClick() {
        // Clicks are passed to the subclass through onInfoClicked.
        findViewById(R.id.rl_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInfoClicked();
            }
        });
    }

    //info按钮点击事件处理
    abstract void onInfoClicked();

    /**
     * Null info leaves the view untouched. A status other than 1 hides the button with GONE but
     * leaves the switch as it is. Status 1 turns the switch on and shows the button, titled by the
     * server when the title is non-empty. The button is then disabled when defaultFlag is 1;
     * otherwise clicking it requests the default.
     */
    private void updateSignButton(SignInfo info) {
        if (info == null) {
            return;
        }
        if (info.signStatus != 1) {
            saveButton.setVisibility(View.GONE);
            return;
        }

        switchBar.setChecked(true);

        saveButton.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(info.buttonTitle)) {
            saveButton.setText(info.buttonTitle);
        }
        if (info.defaultFlag == 1) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSign();
                }
            });
        }
    }

    private void requestSign() {
        // Offline, only a toast is shown and the button stays enabled.
        if (!NetworkUtil.isAvailable(BaseSignActivity.this)) {
            ToastHelper.showShortError(BaseSignActivity.this, getString(R.string.one_payment_sign_network_error));
            return;
        }
        LoadingDialogHelper.showLoading(BaseSignActivity.this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
        signApi.setDefaultChannel(channel, new RpcService.RpcCallback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo info) {
                LoadingDialogHelper.dismissLoading();
                // On errNo 0 the button is disabled and retitled with the reply's buttonTitle,
                // even if that title is empty. The success dialog appears only when dialogMsg is
                // non-empty. A non-zero errNo changes nothing.
                if (info.errNo == 0) {
                    if (!StringUtils.isEmpty(info.dialogMsg)) {
                        showSuccessDialog(info.dialogMsg);
                    }
                    saveButton.setEnabled(false);
                    saveButton.setText(info.buttonTitle);
                }
            }

            @Override
            public void onFailure(IOException e) {
                LoadingDialogHelper.dismissLoading();
            }
        });
    }

    protected void showSuccessDialog(String msg) {
        // Replaces the shared dialog field, like the other dialog builders.
        dialog = new LoadingDialogHelper(this);
        dialog.setIconType(CommonDialog.IconType.RIGHT);
        dialog.setTitleContent(getString(R.string.one_payment_str_save_success), msg);
        dialog.setButtonType(CommonDialog.ButtonType.ONE);
        dialog.setFirstButtonText(getString(R.string.one_payment_me_known));
        dialog.setListener(new LoadingDialogHelper.MessageDialogAdapter() {
            @Override
            public void onFirstButtonClick() {
                super.onFirstButtonClick();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with result code 2 marks the sign as changed; all other results are
        // ignored.
        if (requestCode == 1 && resultCode == 2) {
            signChanged = true;
        }
    }


    @Override
    protected void onDestroy() {
        // pollController is not assigned in this class. It is null unless a subclass created one,
        // and stop is called before the activity is torn down.
        if (pollController != null) {
            pollController.stop();
        }
        super.onDestroy();
    }
}
