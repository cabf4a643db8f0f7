/*
 * Hosts the prepay screen. It reads the payment parameters from the launching Intent, asks the
 * presenter for channels, renders the WeChat and Alipay choices, and hands the chosen channel back
 * to the presenter. The presenter calls back through PrepayView to show content, errors and
 * dialogs, store the order and start the third-party payment through a pay helper. When the
 * activity resumes and that helper reports a result, it asks the presenter to poll the order
 * status. The flow ends in exit3, which sets the activity result and finishes.
 */
package com.didi.sdk.payment.prepay.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.InstanceState;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.IPayHelper;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.UnsupportException;
import com.didi.sdk.payment.aliapi.AliPayHelper;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.presenter.PrepayPresenter;
import com.didi.sdk.payment.prepay.presenter.PrepayPresenterImpl;
import com.didi.sdk.payment.util.LogUtils;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.wxapi.WXPayHelper;
import com.didi.sdk.util.StringUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class PrepayActivity extends BaseActivity implements PrepayView {

    private final String logTag = PrepayActivity.class.getSimpleName();
    private PrepayPresenter presenter;
    // views
    private LinearLayout payWayContainer;
    private TextView payButton;
    private TextView titleView, descView, sumView;
    private View retryView, payContent;
    private TextView agreeTextView,contractView;
    private ImageView agreeIcon;


    @InstanceState
    private DidiPrepayData.Param payParam;
    @InstanceState
    private ChannelData channelData;

    @InstanceState
    private PrepayData prepayData;

    @InstanceState
    private IPayHelper payHelper;

    /**
     * -1 means no channel is chosen. While it holds, the pay button ignores clicks and trackEvent
     * leaves out the pay type.
     */
    @InstanceState
    private int selectedChannelId = -1;
    /**
     * Selection marks of the rendered rows, kept so that a tap can clear all of them before
     * marking one.
     */
    private List<ImageView> payWayIcons = new ArrayList<>();

    /**
     * payParam must be parsed and the presenter created before bindViews and loadContentView,
     * since their listeners and calls use both. The screen event is tracked after payParam exists,
     * because trackEvent skips a null payParam.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info(logTag, "onCreate()");
        setContentView(R.layout.one_payment_activity_prepay);
        setTitleBarVisibility(View.GONE);
        payParam = parseParam();
        presenter = createPresenter(PrepayPresenterImpl.class);
        bindViews();
        loadContentView(savedInstanceState);
        trackEvent("tone_p_x_ord_prepay_sw", false);
    }

    /**
     * Missing extras fall back to null strings, sum 0.0f, and businessId and cardType 0. With no
     * Intent, every field keeps its initial value.
     */
    private DidiPrepayData.Param parseParam() {
        DidiPrepayData.Param param = new DidiPrepayData.Param();
        Intent intent = getIntent();
        if (intent == null) {
            return param;
        }
        param.token = intent.getStringExtra("token");
        param.sum = intent.getFloatExtra("sum", 0.0f);
        param.tag = intent.getStringExtra("tag");
        param.comboType = intent.getStringExtra("comboType");
        param.businessId = intent.getIntExtra("businessId", 0);
        param.cardType = intent.getIntExtra("cardType", 0);

        return param;
    }

    public void loadContentView(Bundle savedInstanceState) {
        LogUtils.info(logTag, "loadContentView");
        // After a recreation with restored channel data, the list is rendered from memory;
        // otherwise the channels are fetched.
        if (savedInstanceState != null && channelData != null) {
            showChannel(channelData);
        } else {
            presenter.startPrepay(payParam);
        }
    }

    @Override
    public void showLoading() {
        payContent.setVisibility(View.GONE);
        showProgress(getString(R.string.one_payment_loading), true);
    }

    @Override
    public void showChannel(final ChannelData data) {
        if (data == null) {
            return;
        }
        channelData = data;
        titleView.setText(data.title);
        descView.setText(data.desc);
        sumView.setText(String.valueOf(payParam.sum));
        payButton.setText(data.payBtnText);

        agreeTextView.setText(data.agreeText);
        contractView.setText(data.contractText);
        renderPayWays(data.payChannels);

        payContent.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        // The contract link opens in the in-app browser with an empty title.
        contractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtil.openInternalWeb(PrepayActivity.this, "", data.contractLink);
            }
        });
        dismissProgress();
    }

    /**
     * Appends one row to payWayContainer for each channel with id 127 or 128; rows for other ids
     * are skipped.
     */
    private void renderPayWays(ArrayList<ChannelData.Channel> channels) {
        if (channels == null || channels.size() == 0) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {

            final ChannelData.Channel channel = channels.get(i);
            // 127: WeChat, 128: Alipay
            if (channel.id == 127 || channel.id == 128) {
                RelativeLayout payLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.one_payment_prepay_ways_item, payWayContainer, false);
                ImageView icon = payLayout.findViewById(R.id.iv_icon);
                TextView nameView = payLayout.findViewById(R.id.tv_name);
                final ImageView selectIcon = payLayout.findViewById(R.id.iv_select);
                payWayIcons.add(selectIcon);
                if (!StringUtils.isEmpty(channel.iconUrl)) {
                    Glide.with(getApplicationContext()).load(Uri.parse(channel.iconUrl)).into(icon);
                }
                nameView.setText(channel.name);
                // A selection already made, for example a restored one, is kept. Otherwise the
                // first channel flagged selected becomes the choice. Example: for [128 unflagged,
                // 127 flagged], the selection stays -1 after the 128 row and becomes 127 on the
                // 127 row.
                selectedChannelId = selectedChannelId == -1 ? (channel.selected ? channel.id : selectedChannelId) : selectedChannelId;
                selectIcon.setSelected(channel.id == selectedChannelId);
                // Records one event per rendered row, keyed on the current selection. A selection
                // of 127 gives the WeChat id; any other value, including -1, gives the Alipay id.
                trackEvent(selectedChannelId == 127 ? "tone_p_x_prepay_wx_ck" : "tone_p_x_prepay_ali_ck", false);
                payLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every row's mark, marks this row and makes its channel the one
                        // payButton will use.
                        for (ImageView iv : payWayIcons) {
                            iv.setSelected(false);
                        }
                        selectIcon.setSelected(true);
                        selectedChannelId = channel.id;
                        trackEvent(selectedChannelId == 127 ? "tone_p_x_prepay_wx_ck" : "tone_p_x_prepay_ali_ck", false);
                    }
                });
                payWayContainer.addView(payLayout);
            }

        }
    }

    @Override
    public void showRetry() {
        // Replaces the content with the retry view; tapping that view calls startPrepay again.
        payContent.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        dismissProgress();
    }

    @Override
    public void showUpdateDialog(String title, String desc) {
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.one_payment_prepay_update_title);
        }
        if (TextUtils.isEmpty(desc)) {
            desc = getString(R.string.one_payment_prepay_update_desc);
        }
        // The defaults are filled in first, but no dialog is shown once the activity is finishing,
        // for example after exit3.
        if (isFinishing()) {
            return;
        }
        showCommonDialog(title, desc, getString(R.string.one_payment_cancel), getString(R.string.one_payment_updata), CommonDialog.ButtonType.TWO, new CommonDialog.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFirstClick() {

            }

            @Override
            public void onSecondClick() {
                // Restarts polling from attempt 1 with the stored order.
                presenter.pollPayStatus(payParam, prepayData);
            }

            @Override
            public void onThirdClick() {

            }

            @Override
            public void onSubmit() {

            }

            @Override
            public void onBack() {

            }
        });
    }

    @Override
    public void showRetryDialog(String title, String desc) {
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.one_payment_prepay_retry_title);
        }
        if (TextUtils.isEmpty(desc)) {
            desc = getString(R.string.one_payment_prepay_retry_desc);
        }
        showCommonDialog(title, desc, getString(R.string.one_payment_cancel), getString(R.string.one_payment_retry), CommonDialog.ButtonType.TWO, new CommonDialog.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFirstClick() {

            }

            @Override
            public void onSecondClick() {
                // Requests a new order for the currently selected channel.
                presenter.payWithChannel(payParam, selectedChannelId);
            }

            @Override
            public void onThirdClick() {

            }

            @Override
            public void onSubmit() {

            }

            @Override
            public void onBack() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leaves through exit3(false), so the caller gets result 1.
        exit3(false);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // After a resume, waits 200 ms. If the helper reports a result, it clears the flag so that
        // a later resume does not poll again, then starts status polling.
        payButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("devuser", "onResumeFragments");
                if (payHelper != null && payHelper.getHasResult()) {
                    Log.i("devuser", "checkStartPolling");
                    payHelper.setHasResult(false);
                    presenter.pollPayStatus(payParam, prepayData);
                }
            }
        }, 200);
    }

    @Override
    public void exit3(boolean isSuccess) {
        LogUtils.info(logTag, "exit(), isSuccess = " + isSuccess);
        // Result 0 means success; 1 means failure or leaving without paying.
        setResult(isSuccess ? 0 : 1);
        finish();
    }

    @Override
    public void payWithWx(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        // The helper is kept in payHelper so that onResumeFragments can check its result. pay runs
        // only when checkSupport accepts the appid taken from params. An UnsupportException shows
        // its message in a one-button dialog.
        payHelper = new WXPayHelper();
        try {
            if (payHelper.checkSupport(this, (String) params.get("appid"))) {
                payHelper.pay(this, params);
            }
        } catch (UnsupportException e) {
            showCommonDialog("", e.getMessage(), getString(R.string.one_payment_i_konw), "", CommonDialog.ButtonType.ONE, null);
        }
    }

    @Override
    public void payWithAli(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        try {
            // Same flow for Alipay, except checkSupport gets an empty id and any exception is
            // reported as the app not being installed.
            payHelper = new AliPayHelper();
            if (payHelper.checkSupport(this, "")) {
                payHelper.pay(this, params);
            }
        } catch (Exception e) {
            showCommonDialog("", getString(R.string.one_payment_app_not_installed),
                    getString(R.string.one_payment_i_konw), "", CommonDialog.ButtonType.ONE, null);
        }
    }

    @Override
    public void setPrepayData(PrepayData prepayData) {
        // Kept so that pollPayStatus and the update dialog can use the order id, channel and
        // polling settings.
        this.prepayData = prepayData;
    }

    /**
     * Must run after setContentView. Each id looked up must exist in the prepay layout, or the
     * setOnClickListener calls below fail on a null view.
     */
    private void bindViews() {
        retryView = findViewById(R.id.ll_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.info(logTag, "mRetryView onclick");
                presenter.startPrepay(payParam);
            }
        });

        payContent = findViewById(R.id.ll_pay);

        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_description);
        sumView = findViewById(R.id.tv_sum);
        payWayContainer = findViewById(R.id.ll_pay_way);

        payButton = findViewById(R.id.tv_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a channel is chosen; the event sent here includes the pay type.
                if (selectedChannelId != -1) {
                    presenter.payWithChannel(payParam, selectedChannelId);
                    trackEvent("tone_p_x_prepay_pay_ck", true);
                }
            }
        });
        agreeTextView = findViewById(R.id.tv_agree);
        contractView = findViewById(R.id.tv_contract);
        agreeIcon = findViewById(R.id.iv_agree_icon);
        // The agreement starts accepted. Toggling the icon or its text enables or disables
        // payButton, so paying requires the agreement to be checked.
        agreeIcon.setSelected(true);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeIcon.isSelected()) {
                    agreeIcon.setSelected(false);
                    payButton.setEnabled(false);
                } else {
                    agreeIcon.setSelected(true);
                    payButton.setEnabled(true);
                }
            }
        };
        agreeIcon.setOnClickListener(listener);
        agreeTextView.setOnClickListener(listener);

        ImageView closeIv = findViewById(R.id.iv_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit3(false);
            }
        });
    }

    /**
     * Skips when payParam is null or the event id is empty. With withPayWayType set and a channel
     * chosen, it adds type "wx" for 127 and "ali" for any other id.
     */
    private void trackEvent(String eventId, boolean withPayWayType) {
        if (payParam == null || StringUtils.isEmpty(eventId)) {
            return;
        }
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("biz", payParam.businessId);
        eventData.put("card_type", payParam.cardType);
        if (withPayWayType && selectedChannelId != -1) {
            eventData.put("type", selectedChannelId == 127 ? "wx" : "ali");
        }
        OmegaSDK.trackEvent(eventId, "", eventData);
    }

}
