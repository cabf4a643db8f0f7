/*
 * Shows the user's payment methods with their password-free signing state, plus auto-pay switches
 * and an insurance entry, and lets the user sign, cancel, unbind or open related settings pages.
 * onCreate builds the presenter and views, then asks the presenter for the list. The presenter
 * answers through the SignListView callbacks: showSignStatus renders a non-empty list, and
 * hideProgress reveals the retry layout. Taps come back from the adapter listener and go through
 * one of two reusable popups to presenter calls or to web pages started for a result.
 * onActivityResult then reloads the list. The last good response is kept in signStatus and read
 * later by the insurance checks.
 */
package com.didi.payment.wallet.china.signlist.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.didipay.pay.DidipayServiceBridge;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.util.DidipaySMUtils;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.payment.base.util.PayParamUtils;
import com.didi.payment.base.utils.AreaUtil;
import com.didi.payment.base.view.DialogUtil;
import com.didi.payment.base.view.ToastUtil;
import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.base.web.PayRequest;
import com.didi.payment.paymethod.open.util.ChannelUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.config.WalletStateStore;
import com.didi.payment.wallet.china.signlist.contract.SignListContract;
import com.didi.payment.wallet.china.signlist.dialog.DialogHelper;
import com.didi.payment.wallet.china.signlist.presenter.SignListPresenter;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.PromptInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.payment.wallet.china.signlist.tracking.SignTracker;
import com.didi.payment.wallet.china.signlist.view.adapter.SignListAdapter;
import com.didi.payment.wallet.china.signlist.view.fragment.SignPopupFragment;
import com.didi.payment.wallet.china.signlist.view.fragment.SignTypePopupFragment;
import com.didi.payment.wallet.china.signlist.view.widget.WalletProgressDialogFragment;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.payment.wallet.china.web.WalletWebActivityIntent;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignListActivity extends FragmentActivity implements SignListContract.SignListView, SignListAdapter.SignActionListener {
    /**
     * Request codes that onActivityResult switches on. They must stay distinct, because each one
     * picks a different reload rule.
     */
    private static final int PAY_SETTING_REQUEST_CODE = 101;
    private static final int CARD_MANAGE_REQUEST_CODE = 100;
    private static final int INSURANCE_PAGE_REQUEST_CODE = 102;
    private static final int WEB_SIGN_REQUEST_CODE = 103;
    private RecyclerView recyclerView;
    private SignListAdapter adapter;
    /**
     * Created in onCreate with this activity as its view, so every callback in this class can come
     * from it.
     */
    private SignListContract.SignListPresenter presenter;
    /**
     * Both popups are created once in initViews and reused. Each show first resets their content
     * and listener.
     */
    private SignPopupFragment signPopupFragment;
    private SignTypePopupFragment signTypePopupFragment;
    /**
     * Holds the dialog currently showing a message. showConfirmDialog replaces it each time.
     */
    private WalletProgressDialogFragment progressDialog;
    private View infoLayout;
    private View promptInfoLayout;
    private View retryLayout;
    private TextView retryText;
    /**
     * Last response whose sign list was non-empty. It stays null until then, so
     * isInsuranceRequired returns false and showInsuranceAgreement does nothing before the first
     * good load.
     */
    private SignStatus signStatus;

    /**
     * Needs no extras, because onCreate loads everything itself.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SignListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the inflated views
        // would not pick it up.
        initTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_sign_list);
        // The presenter must exist before initViews, whose retry listener calls it. The views must
        // exist before loadSignStatus, because its callbacks touch retryLayout and the adapter.
        presenter = new SignListPresenter(this);
        DidipaySMUtils.init(this);
        initViews();
        loadSignStatus();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PAY_SETTING_REQUEST_CODE:
            case CARD_MANAGE_REQUEST_CODE:
                // The card-manage and pay-setting pages reload the list only for this result code.
                // Any other result, such as pressing back, leaves the list as it was.
                if (resultCode == 131074) {
                    loadSignStatus();
                }
                break;
            // The insurance page reloads whatever the result code.
            case INSURANCE_PAGE_REQUEST_CODE:
                loadSignStatus();
                break;
            // This has the same effect as loadSignStatus and is triggered by any return from the
            // page opened in showWarning.
            case WEB_SIGN_REQUEST_CODE:
                presenter.loadSignList();
                break;
        }
    }

    private void initTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBar(this, true, getResources().getColor(R.color.white));
    }

    private void initViews() {
        initTitleBar();
        infoLayout = findViewById(R.id.rl_info);
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The city id from the trip parameters is appended as fcityid before the page
                // opens.
                String couponUrl = "https://wallet.example/h5views/coupon_rules.html?type=payment&showclosebar=true";
                String cityId = PayParamUtils.getParam(SignListActivity.this, "trip_city_id");
                couponUrl = couponUrl + "&fcityid=" + cityId;
                H5Launcher.open(SignListActivity.this, couponUrl, "");
            }
        });
        // Outside China the guide title switches to the roaming text; otherwise the layout's own
        // text stays.
        if(!AreaUtil.isTripInChina(this)) {
            ((TextView)findViewById(R.id.tv_default_pay_title)).setText(R.string.wallet_pay_sign_guide_title_roaming);
        }
        promptInfoLayout = findViewById(R.id.ll_prompt_info);
        adapter = new SignListAdapter(this);
        adapter.setListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        retryLayout = findViewById(R.id.layout_retry);
        retryText = (TextView) findViewById(R.id.tv_retry);
        // Retry goes through the same load path as onCreate, so a success hides this layout again
        // in showSignStatus.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSignStatus();
            }
        });
        signPopupFragment = new SignPopupFragment();
        signTypePopupFragment = new SignTypePopupFragment();
    }

    private void initTitleBar() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wallet_pay_method_title);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        // Back only finishes, with no result set for the caller.
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadSignStatus() {
        presenter.loadSignList();
    }

    @Override
    public void showToast(String msg) {
        // Messages named as toasts are shown as an error-style dialog, not as an Android Toast.
        showConfirmDialog(msg, true);
    }

    @Override
    public void showConfirmDialog(String msg, boolean isError) {
        // The old dialog is dismissed before its reference is replaced, so it cannot stay on
        // screen with nothing pointing at it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new WalletProgressDialogFragment();
        progressDialog.setIconRes(R.drawable.wallet_loading_progress_bar);
        progressDialog.setMessage(msg, isError);
        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "");
        }
    }


    @Override
    public void showProgress() {
        // Only dismisses the current message dialog; it shows no spinner of its own.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showPrompt(final PromptInfo promptInfo) {
        // The prompt shows at most once, as recorded by the store. The flag is set only after a
        // real display, so an empty prompt now still lets a later response show one.
        if (WalletStateStore.getInstance().isSignListPromptShown(this)) {
            return;
        }
        if (promptInfo == null || TextUtils.isEmpty(promptInfo.message)) {
            return;
        }
        ImageView iv = (ImageView) findViewById(R.id.iv_prompt_icon);
        TextView tv = (TextView) findViewById(R.id.tv_prompt_string);

        // The icon is optional. With no URL it is hidden and only the text shows.
        if (!TextUtils.isEmpty(promptInfo.iconUrl)) {
            Glide.with(this).load(promptInfo.iconUrl).into(iv);
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }

        tv.setText(promptInfo.message);
        // The prompt takes the info layout's place. After 60 * 1000 ms, which is one minute, the
        // posted runnable swaps them back.
        promptInfoLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.GONE);

        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                promptInfoLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
            }
        }, 60 * 1000L);
        WalletStateStore.getInstance().setSignListPromptShown(this, true);

    }

    @Override
    public void showSignStatus(SignStatus signListResponse) {
        // A null response, or one with a null or empty sign list, counts as a failure. It shows
        // the retry layout and keeps the previous signStatus, even if auto-pay entries were
        // present.
        if (signListResponse == null || signListResponse.signInfoArrayList == null || signListResponse.signInfoArrayList.isEmpty()) {
            hideProgress();
            return;
        }
        // Saved before the prompt and adapter use it, so the insurance checks see the list now on
        // screen.
        signStatus = signListResponse;
        retryLayout.setVisibility(View.GONE);
        showPrompt(signListResponse.promptInfo);
        adapter.update(signListResponse.signInfoArrayList, signListResponse.autoPayInfoList, signListResponse.insurance);
        // Exposure events fire on every successful load, not only the first.
        reportAutoPayExposure(signListResponse);
    }

    private void reportAutoPayExposure(SignStatus signStatus) {
        if(signStatus == null || signStatus.autoPayInfoList == null) {
            return;
        }
        // Ids "1" and "2" each map to one event, and any other id sends nothing. TextUtils.equals
        // handles a null id, but a null entry in the list would throw.
        for(AutoPayInfo info : signStatus.autoPayInfoList) {
            if(TextUtils.equals(info.id, "1")) {
                SignTracker.trackEvent(this, "tone_p_x_wallet_payment_travelcard_sw");
            } else if(TextUtils.equals(info.id, "2")) {
                SignTracker.trackEvent(this, "tone_p_x_wallet_payment_tehuifanli_sw");
            }
        }
    }

    @Override
    public void hideProgress() {
        // Reveals the retry layout. showSignStatus hides it again after a good load.
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccessMessage(String msg) {
        // An empty message falls back to the network-failure string. The adapter then redraws from
        // its current data, without a reload.
        msg = TextUtils.isEmpty(msg) ? getResources().getString(R.string.wallet_toast_network_failed) : msg;
        ToastUtil.showToast(this, msg);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showWarning(String url) {
        // An empty URL is ignored. Otherwise the page opens with WEB_SIGN_REQUEST_CODE, so
        // returning from it reloads the list.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WalletWebActivityIntent intent = new WalletWebActivityIntent();
        intent.setWebUrl(url);
        startActivityForResult(intent, WEB_SIGN_REQUEST_CODE);
    }

    /**
     * 绑卡按钮点击事件
     */
    @Override
    public void onSignClicked(SignInfo info) {
        // Status 0 starts signing, and any other status opens the action popup. Channels 133 and
        // 134 with withholdTypeOptions first go through the type popup. Whatever SignInfo it
        // confirms is what gets signed.
        if (info.signStatus == 0) {
            if((info.channelId == 134 || info.channelId == 133) &&
                    info.withholdTypeOptions != null) {
                // The field is set in initViews, so this only guards against it being null.
                if(signTypePopupFragment == null) {
                    signTypePopupFragment = new SignTypePopupFragment();
                }
                SignTypePopupFragment.SignInfoConfirmListener listener = new SignTypePopupFragment.SignInfoConfirmListener() {
                    @Override
                    public void onConfirm(SignInfo signInfo) {
                        // The popup is dismissed before signing, so the presenter's dialogs appear
                        // over the list, not over the popup.
                        signTypePopupFragment.dismiss();
                        signNow(signInfo);
                    }
                };
                signTypePopupFragment.setSignInfo(info, listener);
                signTypePopupFragment.show(getSupportFragmentManager(), "popup");
                return;
            }
            signNow(info);
            // This credit-card event fires only on the direct path, not after the type popup.
            if(ChannelUtil.isCreditCardChannel(info.channelId)) {
                SignTracker.trackEvent(this, "fin_wallet_payment_set_pasfree_forecard_ck");
            }
        } else {
            showSignPopup(info);
        }
    }

    @Override
    public void onUpgradeClicked(SignInfo info) {
        // The same sign path as a status-0 tap, but without the type popup or the extra tracking
        // event.
        signNow(info);
    }

    @Override
    public void onAutoPayToggled(AutoPayInfo info, boolean isChecked) {
        // The presenter request and the tracking event both go out whatever the request's outcome.
        // For a null info, only the tracking is skipped.
        presenter.toggleAutoPay(info, isChecked);
        trackAutoPayToggle(info, isChecked);
    }

    private void trackAutoPayToggle(AutoPayInfo info, boolean isChecked) {
        if(info != null) {
            Map<String, Object> params = new HashMap<>();
            // The open parameter is 1 when the switch is turned on and 0 when it is turned off.
            params.put("open", isChecked ? 1 : 0);
            if(TextUtils.equals(info.id, "1")) {
                SignTracker.trackEventWithParams(this, "tone_p_x_wallet_payment_travelcard_ck", params);
            } else if(TextUtils.equals(info.id, "2")) {
                SignTracker.trackEventWithParams(this, "tone_p_x_wallet_payment_tehuifanli_ck", params);
            }
        }
    }

    private void signNow(SignInfo info) {
        // Passes the chosen SignInfo to the presenter's unsign call. For credit-card channels it
        // also records a click event.
        presenter.unsign(info);
        if(ChannelUtil.isCreditCardChannel(info.channelId)) {
            SignTracker.trackEvent(this, "pas_creditcard_open_ck");
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void showSignPopup(final SignInfo info) {
        // Items depend on status and channel. For status 1 with defaultFlag 0 on channel 169, the
        // list is PRIORITY_PAY, DIDI_PAY_SETTING, MANAGER_BANK_CARD, CLOSE_NO_PASSWORD. Status 4
        // gives OPEN_NO_PASSWORD and UNLINK_BANK_CARD. Any other status leaves the list empty, yet
        // the popup is still shown.
        ArrayList<SignPopupFragment.ContentItem> items = new ArrayList<>();
        if (info.signStatus == 1) {
            if (info.defaultFlag == 0) {
                items.add(SignPopupFragment.ContentItem.PRIORITY_PAY);
            }
            if(info.channelId == 169) {
                items.add(SignPopupFragment.ContentItem.DIDI_PAY_SETTING);
                items.add(SignPopupFragment.ContentItem.MANAGER_BANK_CARD);
            }
            if(info.channelId == 426) {
                items.add(SignPopupFragment.ContentItem.DCEP_PAY_SETTING);
            }
            // Channel 405 gets the service variant of the close item instead of the plain one. The
            // click handler treats both the same.
            if (info.channelId == 405){
                items.add(SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD_SERVICE);
            }else {
                items.add(SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD);
            }

        } else if (info.signStatus == 4) {
            items.add(SignPopupFragment.ContentItem.OPEN_NO_PASSWORD);
            items.add(SignPopupFragment.ContentItem.UNLINK_BANK_CARD);

        }
        // Fires on every popup open for credit-card channels, before any item is chosen.
        if(ChannelUtil.isCreditCardChannel(info.channelId)) {
            SignTracker.trackEvent(this, "pas_creditcard_suc_ck");
        }
        SignPopupFragment.ItemClickListener itemClickListener = new SignPopupFragment.ItemClickListener() {
            @Override
            public void onItemClick(int id) {
                // The popup is dismissed first. The clicked id is then matched against each
                // ContentItem tag in turn.
                signPopupFragment.dismiss();
                if (id == SignPopupFragment.ContentItem.PRIORITY_PAY.getTag()) {
                    presenter.handleError(info.channelId, info.signScene);
                } else if (id == SignPopupFragment.ContentItem.OPEN_NO_PASSWORD.getTag()) {
                    presenter.updateSignStatus(info, 2);
                } else if (id == SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD.getTag() ||
                        id == SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD_SERVICE.getTag()) {
                    // The insurance check wins over channel 169. Only when insurance is not
                    // required does 169 open its own retain page, and others get the confirm
                    // dialog with signType 1.
                    if(isInsuranceRequired()) {
                        showPayGuideDialog(info.channelId, 1, info.signScene);
                    } else if(info.channelId == 169) {
                        // The bridge opens the page with the stored token. The list reloads only
                        // when the callback reports the success code.
                        DidipayServiceBridge.openUrlPage(SignListActivity.this, "https://checkout.example/checkstand/index.html#/agreementPay/retain?resource=noCheck", PayParamUtils.getStringParam(SignListActivity.this, "token"), null, (code, resultMessage, bundle) -> {
                            if(code == DDPSDKCode.DDPSDKCodeSuccess) {
                                loadSignStatus();
                            }
                        });
                    } else{
                        showCancelConfirm(info.channelId, 1, info.signScene, info.title);
                    }
                } else if (id == SignPopupFragment.ContentItem.UNLINK_BANK_CARD.getTag()) {
                    // Unlinking uses signType 2, which in showCancelConfirm picks the bind wording
                    // for channel 136.
                    showCancelConfirm(info.channelId, 2, info.signScene, info.title);
                } else if(id == SignPopupFragment.ContentItem.DIDI_PAY_SETTING.getTag()) {
                    openPaySetting();
                } else if(id == SignPopupFragment.ContentItem.MANAGER_BANK_CARD.getTag()) {
                    openCardManage();
                } else if(id == SignPopupFragment.ContentItem.DCEP_PAY_SETTING.getTag()) {
                    openDcepSetting(info.outPartnerID, info.planId);
                }
            }
        };
        signPopupFragment.setItems(items, itemClickListener);
        signPopupFragment.show(getSupportFragmentManager(), "popup");
    }

    private void showCancelConfirm(final int channelId, final int signType, final String signScene, String bankName) {
        // Despite its name, this holds the resolved title text. It is prefixed to the bank name,
        // so channel 150 with bank name "X" gives the cancel-bind text followed by "X". Unlisted
        // channels leave it empty, and the title is just the bank name.
        String titleId = "";
        switch (channelId) {
            case 133:
                titleId = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 134:
                titleId = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 150:
                titleId = getString(R.string.wallet_dialog_confirm_cancel_bind);
                break;
            case 136:
                if (signType == 1) {
                    titleId = getString(R.string.wallet_dialog_confirm_cancel_sign);
                } else if (signType == 2) {
                    titleId = getString(R.string.wallet_dialog_confirm_cancel_bind);
                }
                break;
            case 161:
                titleId = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 405:
                titleId = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 426:
                titleId = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 162:
                titleId = getString(R.string.wallet_dialog_confirm_cancel_bind);
                break;
            case 169:
                titleId = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 192:
                titleId = getString(R.string.wallet_dialog_confirm_cancel_bind);
                break;
            case 144:
                titleId = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 194:
                titleId = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            default:
                break;
        }
        // All channels share the same subtitle; only the title varies.
        String tips = getString(R.string.wallet_dialog_cancel_sign_subtitle);
        DialogHelper.showCancelConfirmDialog(this, titleId + bankName, tips, new DialogUtil.ActionListener() {
            @Override
            public void onAction() {
                // Only the confirm action unbinds; dismissing the dialog does nothing.
                unbindCard(channelId, signType, signScene);
            }
        });
    }

    /**
     * Confirm opens the insurance agreement and leaves the card as it is. Cancel goes on with the
     * unbind using the given signType.
     */
    private void showPayGuideDialog(final int channelId, final int signType, final String signScene) {
        DialogUtil.DialogListener listener = new DialogUtil.DialogListener() {
            @Override
            public void onConfirm() {
                showInsuranceAgreement();
                SignTracker.trackEvent(SignListActivity.this, "tone_p_x_wallet_payment_payment_pop_guide_ck");
            }

            @Override
            public void onCancel() {
                unbindCard(channelId, signType, signScene);
                SignTracker.trackEvent(SignListActivity.this, "tone_p_x_wallet_payment_payment_pop_not_ck");
            }
        };
        DialogHelper.showInsuranceDialog(this, listener);
    }

    private boolean isInsuranceRequired() {
        // True only when the insurance entry is shown (isShow 1) and not yet checked (check 0).
        // Before any good load, signStatus is null and this returns false.
        return signStatus != null && signStatus.insurance != null && signStatus.insurance.isShow == 1
                && signStatus.insurance.check == 0;
    }

    private void unbindCard(int channelId, int signType, String signScene) {
        // Hands the channel, sign type and scene to the presenter, which does the actual cancel or
        // unbind.
        presenter.handleSignError(channelId, signType, signScene);
        if(ChannelUtil.isCreditCardChannel(channelId)) {
            SignTracker.trackEvent(this, "pas_creditcard_unbindconfirm_ck");
        }
    }
    private void openCardManage() {
        // The channel parameter is appended to the card-manage URL, and the stored token is passed
        // as the ticket. Starting for CARD_MANAGE_REQUEST_CODE lets onActivityResult reload on a
        // matching result.
        final HashMap<String, String> params = new HashMap<>();
        params.put("channelId", "YOUR_CHANNEL_ID");
        String url = DidipayUrlUtils.appendParams("https://checkout.example/checkstand/index.html#/cardManage/list", params);

        DidipayWebParams model = new DidipayWebParams();
        model.pageType = PageType.MANAGECARD;
        model.url = url;
        model.ticket = PayParamUtils.getStringParam(this, "token");
        Intent intent = new Intent(this, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", model);
        startActivityForResult(intent, CARD_MANAGE_REQUEST_CODE);
    }

    private void openPaySetting() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("channelId", "YOUR_CHANNEL_ID");
        String url = DidipayUrlUtils.appendParams("https://checkout.example/checkstand/index.html#/paySetting?source=partnerapp", params);

        // Same pattern as openCardManage, with the pay-order-setting page type and
        // PAY_SETTING_REQUEST_CODE.
        DidipayWebParams model = new DidipayWebParams();
        model.pageType = PageType.PAYORDERSETTING;
        model.url = url;
        model.ticket = PayParamUtils.getStringParam(this, "token");
        Intent intent = new Intent(this, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", model);
        startActivityForResult(intent, PAY_SETTING_REQUEST_CODE);
    }

    private void openDcepSetting(String outpartnerId, String planid) {
        String url = "https://checkout.example/checkstand/index.html#/paySetting/noCheckDCEP";
        final HashMap<String, String> params = new HashMap<>();
        DidipayWebParams model = new DidipayWebParams();
        model.pageType = PageType.PAYORDERSETTING;
        // Only non-null ids become parameters, so a missing merchant or plan id is left out of the
        // URL instead of being sent empty.
        if(outpartnerId != null) {
            params.put("merchantId", outpartnerId);
        }
        if(planid != null) {
            params.put("planId", planid);
        }
        url = DidipayUrlUtils.appendParams(url, params);
        model.url = url;
        model.ticket = PayParamUtils.getStringParam(this, "token");
        Intent intent = new Intent(this, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", model);
        // This shares PAY_SETTING_REQUEST_CODE, so it follows the same result-code reload rule as
        // the pay-setting page.
        startActivityForResult(intent, PAY_SETTING_REQUEST_CODE);
    }

    private void showInsuranceAgreement() {
        // Does nothing without a loaded insurance entry. Otherwise it opens the entry's text page
        // with INSURANCE_PAGE_REQUEST_CODE, so any return reloads the list.
        if(signStatus != null && signStatus.insurance != null) {
            PayRequest request = new PayRequest();
            request.context = this;
            request.url = signStatus.insurance.textUrl;
            request.requestCode = INSURANCE_PAGE_REQUEST_CODE;
            H5Launcher.openPage(request);
        }
    }
}
