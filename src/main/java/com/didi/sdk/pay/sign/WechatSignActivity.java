/*
 * Deprecated activity that lets the user turn a WeChat sign (agreement) on or off, read its
 * notices and make it the default channel. onCreate loads the current status through SignRequester
 * and redraws the switch, notice list and button, and onResume loads again unless it is coming
 * back from WeChat. Turning the switch on requests a sign and hands the reply to SignH5Helper to
 * open WeChat; turning it off asks for confirmation before sending a cancel. After WeChat returns,
 * either through the PayManager listener or onResume, pollHandler sends pollSignStatus requests at
 * signResult.pollingFrequency until the count passes signResult.pollingTimes or a status 1 or 2
 * arrives. Shared state (signResult, pollCount, awaitingWechatReturn and the single dialog field)
 * ties these paths together, and polling only repeats once a successful requestSign has set
 * signResult.
 */
package com.didi.sdk.pay.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.log.LogFactory;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.LoadingDialogHelper;
import com.didi.sdk.pay.PayManager;
import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.pay.sign.helper.SignH5Helper;
import com.didi.sdk.pay.sign.model.SignCancelResult;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.pay.sign.withhold.SignRequester;
import com.didi.sdk.pay.view.NoticeItemView;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.view.SwitchBar;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.rpc.RpcService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

@Deprecated
public class WechatSignActivity extends Activity {

    private LinearLayout bindRetryLayout;
    private Button saveDefaultButton;
    private SwitchBar switchBar;
    private LinearLayout contentLayout;
    private LinearLayout agreeLayout;
    private RelativeLayout bindLayout;
    private RelativeLayout signItemLayout;
    private TextView retryText;

    private String pendingNotice = "";
    /**
     * Holds the notice text from the last successful status load, as '&'-separated segments.
     */
    private String noticeText = "";
    /**
     * Count passed to pollSignStatus and compared with signResult.pollingTimes. It starts at 1;
     * restartPolling resets it to 1, schedulePoll raises it before each post, and resetPollCount
     * pushes it past the limit.
     */
    private int pollCount = 1;
    /**
     * Set just before WeChat is opened and cleared by whichever runs first, the PayManager success
     * callback or onResume; it decides whether onResume polls or reloads.
     */
    private boolean awaitingWechatReturn;

    private SignH5Helper signHelper;
    private SignRequester signApi;

    /**
     * Last successful requestSign reply, which supplies pollingTimes and pollingFrequency. While
     * it is null, schedulePoll posts nothing and handleMessage never stops on the count.
     */
    private SignResult signResult;

    /**
     * One listener serves the agreement row, the retry text and the save-default button,
     * dispatched by view id.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.wxagent_agree_layout) {
                SignH5Helper.showAgreement(WechatSignActivity.this);
            } else if (id == R.id.tv_wxagent_retry) {
                loadSignStatus();
            } else if (id == R.id.btn_save_default) {
                onSaveDefaultClick();
            }
        }
    };

    /**
     * Turning the switch on shows loading and requests a sign right away. Turning it off sends
     * nothing yet: it opens a confirmation whose listener either restores the switch or cancels.
     */
    private SwitchBar.OnChangedListener switchListener = new SwitchBar.OnChangedListener() {
        @Override
        public void onChanged(SwitchBar view, boolean isOn) {
            if (isOn) {
                // The loading dialog stays up until the requestSign reply dismisses it.
                LoadingDialogHelper.showLoading(WechatSignActivity.this, getResources().getString(R.string.one_payment_wxSign_jumping), false, null);
                startSignRequest();
            } else {
                showUnbindConfirm();
            }
        }
    };

    /**
     * When true, onResume skips the status reload; handleLoadedStatus clears it.
     */
    private boolean statusPending;

    /**
     * Runs on the thread that created the activity. Each message is one polling tick, posted by
     * schedulePoll.
     */
    Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops once pollCount exceeds pollingTimes; otherwise it sends one poll and queues
            // the next without waiting for the reply. Example with pollingTimes 3 after
            // restartPolling: ticks send counts 2 and 3, and the tick at count 4 dismisses loading
            // and ends. With signResult null, the else branch polls once and schedulePoll posts
            // nothing more.
            if (signResult != null && pollCount > signResult.pollingTimes) {
                // stop polling
                dismissLoading();
            } else {
                signApi.pollSignStatus(pollCount, 133, null, "", statusCallback);
                schedulePoll();
            }
        }
    };

    /**
     * Receives every poll reply. Only statuses 1 and 2 end polling; any other status leaves the
     * queued tick to poll again.
     */
    RpcService.RpcCallback<SignStatus> statusCallback = new RpcService.RpcCallback<SignStatus>() {
        @Override
        public void onSuccess(SignStatus signStatus) {
            handleStatus(signStatus);
        }

        @Override
        public void onFailure(IOException e) {
            // A failed poll only unchecks the switch; the next queued tick still runs.
            switchBar.setChecked(false);
            updateSwitchState(false);
        }

        public void handleStatus(SignStatus result) {
            // Status 1 (signed): shows the switch on, ends polling, rebuilds the notices, hides
            // the agreement row, then shows the success dialog and the default button.
            if (result.status == 1) {
                switchBar.setChecked(true);
                updateSwitchState(true);
                // Setting pollCount past pollingTimes makes the already queued tick stop instead
                // of polling again.
                resetPollCount();
                // Each '&'-separated segment becomes one NoticeItemView row. For example "a&b"
                // gives two rows, and text without '&' gives one.
                String[] notoceArray = result.wxAgentNotice.split("&");
                contentLayout.removeAllViews();
                for (String item : notoceArray) {
                    NoticeItemView textView = new NoticeItemView(WechatSignActivity.this);
                    textView.setNotice(R.drawable.one_payment_message_icon_weixinpay, item);
                    contentLayout.addView(textView);
                }
                agreeLayout.setVisibility(View.GONE);

                LoadingDialogHelper.dismissLoading();
                showSignedDialog(result, CommonDialog.IconType.RIGHT, result.wxAgentLayerTitle, result.wxAgentLayerContent);
                updateSignButton(1, result.defaultFlag, result.buttonTitle);
            } else if (result.status == 2) {
                switchBar.setChecked(false);
                updateSwitchState(false);
                resetPollCount();
                String[] notoceArray = result.wxAgentNotice.split("&");
                contentLayout.removeAllViews();
                for (String item : notoceArray) {
                    NoticeItemView textView = new NoticeItemView(WechatSignActivity.this);
                    textView.setNotice(R.drawable.one_payment_message_icon_weixinpay, item);
                    contentLayout.addView(textView);
                }

                LoadingDialogHelper.dismissLoading();
                showBindRetryDialog(result, result.wxAgentLayerTitle, result.wxAgentLayerContent);
            }
        }
    };

    /**
     * The most recently built dialog. Each show method overwrites it, so dismissDialog can only
     * close the newest one.
     */
    LoadingDialogHelper dialog = null;

    /**
     * Used after a failed cancel. Positive closes the dialog and sends the cancel again under
     * loading; negative only closes it.
     */
    private LoadingDialogHelper.MessageDialogAdapter releaseRetryListener = new LoadingDialogHelper.MessageDialogAdapter() {

        @Override
        public void onPositive() {
            dismissDialog();
            LoadingDialogHelper.showLoading(WechatSignActivity.this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);

            cancelSign();
        }

        @Override
        public void onNegative() {
            dismissDialog();
        }
    };

    /**
     * Used after a failed sign request. Positive closes the dialog and sends requestSign again
     * under loading.
     */
    private LoadingDialogHelper.MessageDialogAdapter bindRetryListener = new LoadingDialogHelper.MessageDialogAdapter() {

        @Override
        public void onPositive() {
            dismissDialog();
            LoadingDialogHelper.showLoading(WechatSignActivity.this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
            startSignRequest();
        }

        @Override
        public void onNegative() {
            dismissDialog();
        }
    };

    /**
     * The one-button info dialogs only close on confirm.
     */
    private LoadingDialogHelper.MessageDialogAdapter infoDialogListener = new LoadingDialogHelper.MessageDialogAdapter() {

        @Override
        public void onConfirm() {
            dismissDialog();
        }
    };

    /**
     * Positive restores the switch to on, and negative shows loading and sends the cancel.
     * showUnbindConfirm puts the "no" text on the confirm button and the "yes" text on the cancel
     * button, matching this inversion.
     */
    private LoadingDialogHelper.MessageDialogAdapter unbindConfirmListener = new LoadingDialogHelper.MessageDialogAdapter() {

        @Override
        public void onPositive() {
            switchBar.setChecked(true);
            updateSwitchState(true);
        }

        @Override
        public void onNegative() {
            LoadingDialogHelper.showLoading(WechatSignActivity.this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);

            cancelSign();
        }
    };

    private LoadingDialogHelper.MessageDialogAdapter bindConfirmListener = new LoadingDialogHelper.MessageDialogAdapter() {

        @Override
        public void onPositive() {
            LoadingDialogHelper.showLoading(WechatSignActivity.this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
            startSignRequest();
        }

        @Override
        public void onNegative() {
            switchBar.setChecked(false);
            updateSwitchState(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_pay_nopwd);

        View root = findViewById(R.id.root);
        setupTitleBar(root);

        // signApi must exist before bindViews runs, because bindViews ends by calling
        // loadSignStatus, which uses it.
        signApi = new SignRequester(this);
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // signHelper uses the registered IWXAPI both to check WeChat's status and to open the sign
        // flow.
        signHelper = new SignH5Helper(this, wxApi);

        bindViews(root);
        // The listener registered here restarts polling when the payment callback reports success.
        registerPayListener();
    }

    /**
     * Every view field and listener is set before the closing loadSignStatus, because that call's
     * callbacks write to these views.
     */
    private void bindViews(View root) {
        bindLayout = (RelativeLayout) root.findViewById(R.id.bindLayout);
        bindRetryLayout = (LinearLayout) root.findViewById(R.id.bindRetryLayout);
        contentLayout = (LinearLayout) root.findViewById(R.id.wxagent_content_layout);
        agreeLayout = (LinearLayout) root.findViewById(R.id.wxagent_agree_layout);
        agreeLayout.setOnClickListener(buttonClickListener);
        retryText = (TextView) root.findViewById(R.id.tv_wxagent_retry);
        retryText.setOnClickListener(buttonClickListener);

        switchBar = (SwitchBar) root.findViewById(R.id.btnPayNoPwd);
        switchBar.setOnChangedListener(switchListener);

        saveDefaultButton = (Button) root.findViewById(R.id.btn_save_default);
        saveDefaultButton.setOnClickListener(buttonClickListener);
        // Looked up on the activity rather than on root. updateSwitchState sets this row's content
        // description.
        signItemLayout = (RelativeLayout) findViewById(R.id.layout_item);

        loadSignStatus();
    }

    /**
     * 1 shows the bind layout with the switch on and the agreement hidden, and 0 shows it with the
     * switch off and the agreement visible. Any other value, such as the -1 used on failures,
     * swaps in the retry layout and leaves the switch as it is.
     */
    private void updateSignViews(int signStatus) {
        if (signStatus == 1) {
            bindLayout.setVisibility(View.VISIBLE);
            bindRetryLayout.setVisibility(View.GONE);

            switchBar.setChecked(true);
            updateSwitchState(true);
            agreeLayout.setVisibility(View.GONE);
        } else if (signStatus == 0) {
            bindLayout.setVisibility(View.VISIBLE);
            bindRetryLayout.setVisibility(View.GONE);

            switchBar.setChecked(false);
            updateSwitchState(false);
            agreeLayout.setVisibility(View.VISIBLE);
        } else {
            bindLayout.setVisibility(View.GONE);
            bindRetryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The button is shown only for status 1, with the given title. defaultFlag 1 disables it, as a
     * successful setDefaultChannel does, and 0 enables it; any other flag leaves the enabled state
     * unchanged.
     */
    private void updateSignButton(int signStatus, int defaultFlag, String buttonTitle) {
        if (signStatus == 1) {
            saveDefaultButton.setVisibility(View.VISIBLE);
            saveDefaultButton.setText(buttonTitle);
            if (defaultFlag == 1) {
                saveDefaultButton.setEnabled(false);
            } else if (defaultFlag == 0) {
                saveDefaultButton.setEnabled(true);
            }
        } else if (signStatus == 0) {
            saveDefaultButton.setVisibility(View.GONE);
        } else {
            saveDefaultButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows loading and fetches the status for the channel. A transport failure or an error reply
     * falls back to the retry layout with the button hidden.
     */
    private void loadSignStatus() {
        LoadingDialogHelper.showLoading(this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
        signApi.fetchSignStatusByChannel(new RpcService.RpcCallback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                handleLoadedStatus(signStatus);
            }

            @Override
            public void onFailure(IOException e) {
                LoadingDialogHelper.dismissLoading();
                updateSignViews(-1);
                updateSignButton(-1, 0, "");
            }

            public void handleLoadedStatus(SignStatus result) {
                LoadingDialogHelper.dismissLoading();
                // Success needs both errNo 0 and a signInfo_weixin block; if either is missing,
                // the error branch runs.
                if (result.errNo == 0 && result.signInfo_weixin != null) {
                    noticeText = result.signInfo_weixin.noticeMsg;

                    String[] noticeArray = noticeText.split("&");
                    contentLayout.removeAllViews();
                    for (String notice : noticeArray) {
                        NoticeItemView textView = new NoticeItemView(WechatSignActivity.this);
                        textView.setNotice(R.drawable.one_payment_message_icon_weixinpay, notice);
                        contentLayout.addView(textView);
                    }

                    statusPending = false;
                    updateSignViews(result.signInfo_weixin.signStatus);

                    updateSignButton(result.signInfo_weixin.signStatus, result.signInfo_weixin.defaultFlag, result.signInfo_weixin.buttonTitle);
                } else {
                    // Only errNo 1011 or 101 shows an error dialog, whose confirm clears the
                    // session through PayBridge. Other errors only show the retry layout.
                    if (result.errNo == 1011 || result.errNo == 101) {
                        showErrorDialog(result.errMsg);
                    }
                    updateSignViews(-1);
                    updateSignButton(-1, 0, "");
                }
            }
        });
    }

    /**
     * Asks the server to make channel 133 the default. On errNo 0 the button is disabled and shows
     * the returned title; a failure or any other errNo only dismisses loading and leaves the
     * button enabled.
     */
    private void onSaveDefaultClick() {
        LoadingDialogHelper.showLoading(WechatSignActivity.this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
        signApi.setDefaultChannel(133, new RpcService.RpcCallback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo signInfo) {
                handleSignInfo(signInfo);
            }

            @Override
            public void onFailure(IOException e) {
                LoadingDialogHelper.dismissLoading();
            }

            public void handleSignInfo(SignInfo result) {
                LoadingDialogHelper.dismissLoading();
                if (result.errNo == 0) {
                    saveDefaultButton.setEnabled(false);
                    saveDefaultButton.setText(result.buttonTitle);
                }
            }
        });
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * Called with the polled status from the signed dialog's confirm and from the bind-retry
     * dialog's close. Its body is empty, so neither action does anything further here.
     */
    public void onSignStatus(SignStatus signStatus) {

    }

    /**
     * The back arrow finishes the activity, and the right-hand element is hidden.
     */
    private void setupTitleBar(View root) {
        CommonTitleBar titleBar = (CommonTitleBar) root.findViewById(R.id.title_bar);
        titleBar.setLeftBackListener(R.drawable.common_title_bar_btn_back_selector, backClickListener);
        titleBar.setTitle(R.string.one_payment_car_pay_nopwd);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Sends requestSign for channel 133 and sorts the reply. Only errNo 0 with WeChat ready goes
     * on to WeChat. A failure, errNo 101, errNo 10006, any unlisted errNo, and errNo 0 with WeChat
     * missing or too old all turn the switch back off.
     */
    private void startSignRequest() {
        signApi.requestSign(1, 133, 0, null, new RpcService.RpcCallback<SignResult>() {
            @Override
            public void onSuccess(SignResult result) {
                handleSignResult(result);
            }

            @Override
            public void onFailure(IOException e) {
                // On a transport failure, the bind-fail dialog offers a retry through
                // bindRetryListener.
                LoadingDialogHelper.dismissLoading();
                switchBar.setChecked(false);
                updateSwitchState(false);
                showBindFailDialog(null, getResources().getString(R.string.one_payment_wxagent_binded_fail));
            }

            public void handleSignResult(SignResult result) {
                LoadingDialogHelper.dismissLoading();
                if (result.errNo == 0) {
                    // Stored before WeChat opens, because the polling that follows reads
                    // pollingTimes and pollingFrequency from it.
                    signResult = result;
                    // -2: WeChat version too low, -1: WeChat not installed, 1: ready
                    int status = signHelper.checkWeChatStatus();
                    if (status == -2) {
                        switchBar.setChecked(false);
                        updateSwitchState(false);
                        showLowVersionTip();
                    } else if (status == -1) {
                        switchBar.setChecked(false);
                        updateSwitchState(false);
                        showUninstallTip();
                    } else if (status == 1) {
                        launchWeChatSign(result);
                    }
                } else if (result.errNo == 10608) {
                    updateSignViews(1);
                    if (TextUtils.isEmpty(result.signUrl)) {
                        showInfoDialog(CommonDialog.IconType.RIGHT, null, getResources().getString(R.string.one_payment_wxagent_binded));
                    }
                } else if (result.errNo == 101) {
                    switchBar.setChecked(false);
                    updateSwitchState(false);
                    showErrorDialog(result.errMsg);
                } else if (result.errNo == 10006) {
                    switchBar.setChecked(false);
                    updateSwitchState(false);
                    showInfoDialog(CommonDialog.IconType.INFO, null, result.errMsg);
                } else {
                    switchBar.setChecked(false);
                    updateSwitchState(false);
                    showBindFailDialog(null, getResources().getString(R.string.one_payment_wxagent_binded_fail));
                }
            }
        });
    }

    /**
     * Registers with PayManager under an empty key. On success it clears awaitingWechatReturn, so
     * a later onResume reloads the status instead of restarting polling a second time, and then
     * starts polling itself. Errors are only logged.
     */
    public void registerPayListener() {
        LogFactory.log("payListener 设置微信支付回调", new Object[0]);
        PayManager.getInstance().register("", new PayManager.ResultListener() {
            @Override
            public void onSuccess() {
                LogFactory.log("payListener 微信支付回调", new Object[0]);
                awaitingWechatReturn = false;
                restartPolling();
            }

            @Override
            public void onError(int errno, String string) {
                LogFactory.log("payListener 支付出错 " + string + " " + errno, new Object[0]);
            }
        });
    }

    /**
     * Resets the count to 1 and shows loading. The first poll goes out one pollingFrequency later
     * with count 2, because schedulePoll increments before posting.
     */
    private void restartPolling() {
        pollCount = 1;
        showLoading(R.string.one_payment_requiring_sign_result);
        schedulePoll();
    }

    /**
     * The increment happens even when nothing is posted. The delay is signResult.pollingFrequency
     * in milliseconds, the unit sendEmptyMessageDelayed uses.
     */
    private void schedulePoll() {
        pollCount += 1;
        if (pollHandler != null && signResult != null) {
            pollHandler.sendEmptyMessageDelayed(0, signResult.pollingFrequency);
        }
    }

    /**
     * Sets the count one past pollingTimes, so the next tick stops. With signResult null the count
     * is left alone, but loading is still dismissed.
     */
    private void resetPollCount() {
        if (signResult != null) {
            pollCount = signResult.pollingTimes + 1;
        }
        dismissLoading();
    }

    /**
     * The flag is set before WeChat opens, so the onResume that follows the user's return polls
     * instead of reloading.
     */
    private void launchWeChatSign(SignResult result) {
        if (result == null) {
            return;
        }
        awaitingWechatReturn = true;
        signHelper.openWeChatSign(result);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from WeChat with the flag still set: clear it, keep the switch off until a poll
        // reports status 1, and start polling.
        if (awaitingWechatReturn) {
            awaitingWechatReturn = false;
            switchBar.setChecked(false);
            updateSwitchState(false);
            restartPolling();
        } else {
            // Otherwise reload the status, unless statusPending is set. The first resume after
            // onCreate therefore loads the status a second time.
            if (!statusPending) loadSignStatus();
        }
    }

    /**
     * Sends the cancel for channel 133. Only errNo 0 draws the unsigned state; every failure and
     * every other errNo redraws the signed layout with a message.
     */
    private void cancelSign() {
        signApi.cancelSign(133, null, new RpcService.RpcCallback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult result) {
                handleCancelResult(result);
            }

            @Override
            public void onFailure(IOException e) {
                LoadingDialogHelper.dismissLoading();

                // On a transport failure the signed layout stays, and the dialog's retry calls
                // cancelSign again through releaseRetryListener.
                updateSignViews(1);
                showReleaseFailDialog(null, getResources().getString(R.string.one_payment_wxagent_release_fail));
            }

            public void handleCancelResult(SignCancelResult result) {
                LoadingDialogHelper.dismissLoading();
                if (result.errNo == 0) {
                    switchBar.setChecked(false);
                    updateSwitchState(false);
                    // The server's notice_msg replaces the notices, one row per '&' segment, and
                    // is also shown in the confirmation dialog.
                    String[] noticeArray = result.notice_msg.split("&");
                    contentLayout.removeAllViews();
                    for (String notice : noticeArray) {
                        NoticeItemView textView = new NoticeItemView(WechatSignActivity.this);
                        textView.setNotice(R.drawable.one_payment_message_icon_weixinpay, notice);
                        contentLayout.addView(textView);
                    }

                    updateSignViews(0);
                    updateSignButton(0, 0, "");

                    showInfoDialog(CommonDialog.IconType.RIGHT, null, result.notice_msg);
                } else if (result.errNo == 10601) {
                    updateSignViews(1);
                    showInfoDialog(CommonDialog.IconType.INFO, null, result.errMsg);
                } else if (result.errNo == 1020) {
                    updateSignViews(1);
                    showInfoDialog(CommonDialog.IconType.INFO, result.title, result.content);
                } else if (result.errNo == 10403) {
                    updateSignViews(1);
                    showInfoDialog(CommonDialog.IconType.INFO, null, result.notice_msg);
                } else {
                    updateSignViews(1);
                    showReleaseFailDialog(null, getResources().getString(R.string.one_payment_wxagent_release_fail));
                }
            }
        });
    }

    /**
     * Two-button dialog whose content is split on '&' into separate lines. Confirm retries the
     * sign through bindRetryListener, and the dialog becomes the one dismissDialog closes.
     */
    private void showBindFailDialog(String title, String contentText) {
        dialog = new LoadingDialogHelper(this);
        dialog.setContentLines(title, contentText.split("&"));
        dialog.setButtonType(CommonDialog.ButtonType.TWO);
        dialog.setConfirmText(getResources().getString(R.string.one_payment_wxagent_binded_fail_retry));
        dialog.setCancelText(getResources().getString(R.string.one_payment_pay_close_txt));
        dialog.setListener(bindRetryListener);
        dialog.show();
    }

    /**
     * Same layout as the bind-fail dialog, but confirm retries the cancel through
     * releaseRetryListener.
     */
    private void showReleaseFailDialog(String title, String contentText) {
        dialog = new LoadingDialogHelper(this);
        dialog.setContentLines(title, contentText.split("&"));
        dialog.setButtonType(CommonDialog.ButtonType.TWO);
        dialog.setConfirmText(getResources().getString(R.string.one_payment_wxagent_binded_fail_retry));
        dialog.setCancelText(getResources().getString(R.string.one_payment_pay_close_txt));
        dialog.setListener(releaseRetryListener);
        dialog.show();
    }

    /**
     * One-button dialog whose content is split on '&' into lines. Its confirm only closes it,
     * through infoDialogListener.
     */
    private void showInfoDialog(CommonDialog.IconType iconType, String title, String contentText) {
        dialog = new LoadingDialogHelper(this);
        dialog.setIconType(iconType);
        dialog.setContentLines(title, contentText.split("&"));
        dialog.setButtonType(CommonDialog.ButtonType.ONE);
        dialog.setConfirmText(getResources().getString(R.string.guide_i_know));
        dialog.setListener(infoDialogListener);
        dialog.show();
    }

    /**
     * The status is captured as final so the confirm handler can pass it on to onSignStatus.
     */
    private void showSignedDialog(final SignStatus status, CommonDialog.IconType iconType, String title, String contentText) {
        dialog = new LoadingDialogHelper(this);
        dialog.setIconType(iconType);
        dialog.setContentLines(title, contentText.split("&"));
        dialog.setButtonType(CommonDialog.ButtonType.ONE);
        dialog.setConfirmText(getResources().getString(R.string.guide_i_know));
        dialog.setListener(new LoadingDialogHelper.MessageDialogAdapter() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                onSignStatus(status);
            }
        });
        dialog.show();
    }

    /**
     * Confirm closes the dialog and sends requestSign again under loading. Close dismisses it and
     * passes the captured status to onSignStatus.
     */
    private void showBindRetryDialog(final SignStatus status, String title, String contentText) {
        dialog = new LoadingDialogHelper(this);
        dialog.setContentLines(title, contentText.split("&"));
        dialog.setButtonType(CommonDialog.ButtonType.TWO);
        dialog.setConfirmText(getResources().getString(R.string.one_payment_wxagent_binded_fail_retry));
        dialog.setCancelText(getResources().getString(R.string.one_payment_pay_close_txt));
        dialog.setListener(new LoadingDialogHelper.MessageDialogAdapter() {
            @Override
            public void onPositive() {
                super.onPositive();
                dismissDialog();
                LoadingDialogHelper.showLoading(WechatSignActivity.this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
                startSignRequest();
            }

            @Override
            public void onNegative() {
                super.onNegative();
                dismissDialog();
                onSignStatus(status);
            }
        });
        dialog.show();
    }

    /**
     * Closes only the dialog last stored in the field. Tips and error dialogs built in locals are
     * not reachable from here.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The title and content come from string resources rather than from a server reply;
     * unbindConfirmListener decides what each button does.
     */
    private void showUnbindConfirm() {
        dialog = new LoadingDialogHelper(this);
        dialog.setContent(getResources().getString(R.string.one_payment_wxagent_binded_confirm_title),
                getResources().getString(R.string.one_payment_wxagent_binded_confirm_content));
        dialog.setButtonType(CommonDialog.ButtonType.TWO);
        dialog.setConfirmText(getResources().getString(R.string.one_payment_wxagent_binded_confirm_no));
        dialog.setCancelText(getResources().getString(R.string.one_payment_wxagent_binded_confirm_yes));
        dialog.setListener(unbindConfirmListener);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Thin wrappers around the static LoadingDialogHelper calls, taking a string resource id for
     * the message.
     */
    private void showLoading(int resourcesId) {
        LoadingDialogHelper.showLoading(this, getResources().getString(resourcesId), false, null);
    }

    private void dismissLoading() {
        LoadingDialogHelper.dismissLoading();
    }

    /**
     * Built in a local variable, not the dialog field, and no listener is attached, so confirming
     * only closes it.
     */
    private void showUninstallTip() {
        LoadingDialogHelper loadingDialogHelper = new LoadingDialogHelper(this);
        loadingDialogHelper.setContent(null, getResources().getString(R.string.one_payment_wexin_uninstall_tip));
        loadingDialogHelper.setConfirmText(getResources().getString(R.string.confirm));
        loadingDialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        loadingDialogHelper.setDialogListener((CommonDialog.DialogListener) null);
        loadingDialogHelper.show();
    }

    /**
     * Same as the uninstall tip, but with the low-version message.
     */
    private void showLowVersionTip() {
        LoadingDialogHelper loadingDialogHelper = new LoadingDialogHelper(this);
        loadingDialogHelper.setContent(null, getResources().getString(R.string.one_payment_pay_wexin_low_version_txt));
        loadingDialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        loadingDialogHelper.setConfirmText(getResources().getString(R.string.confirm));
        loadingDialogHelper.setDialogListener((CommonDialog.DialogListener) null);
        loadingDialogHelper.show();
    }

    /**
     * Drops queued polling ticks, so the handler stops polling once the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * An empty message shows nothing. The local dialog shadows the field, is not cancelable, and
     * its confirm clears the PayBridge session.
     */
    public void showErrorDialog(String message) {
        if (StringUtils.isEmpty(message)) return;
        LoadingDialogHelper dialog = new LoadingDialogHelper(this);
        dialog.setContent(null, message);
        dialog.setIconType(CommonDialog.IconType.INFO);
        dialog.setCancelable(false);
        dialog.setDialogListener(createDialogListener(dialog));
        dialog.show();
    }

    /**
     * alert dialog onclick listener.
     */
    private CommonDialog.DialogListener createDialogListener(final LoadingDialogHelper helper) {
        // Only onConfirm acts, clearing the session through PayBridge; all the other callbacks are
        // empty.
        return new CommonDialog.DialogListener() {
            @Override
            public void onConfirm() {
                PayBridge.getInstance().clearSession(WechatSignActivity.this);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onClose() {
            }

        };
    }

    /**
     * Sets only the row's accessibility content description. Callers pair it with
     * switchBar.setChecked so that the spoken state matches the switch.
     */
    private void updateSwitchState(boolean isOn) {
        if (isOn) {
            signItemLayout.setContentDescription(getString(R.string.one_payment_wechat_sign_open));
        } else {
            signItemLayout.setContentDescription(getString(R.string.one_payment_wechat_sign_close));
        }
    }
}
