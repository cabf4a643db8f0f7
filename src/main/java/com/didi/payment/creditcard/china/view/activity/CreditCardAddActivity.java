/*
 * Collects a card number, expiry date and security code, then hands them to AddCardPresenter for
 * binding, acting as that presenter's view through the AddCardContract callbacks. The page reads
 * an AddCardActivityParam from its intent and never starts without one. That parameter decides the
 * vendor channel, the visible tips, the protocol row and whether the camera scan is offered. OCR
 * initialises 500 ms after creation, and its state gates the camera icon. finish() reports success
 * or failure through OmegaErrorCounter depending on whether onAddCardSuccess ran first.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.aoe.core.callback.InitCallback;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.ScanCallback;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.payment.base.utils.PreferenceUtil;
import com.didi.payment.base.view.DialogUtil;
import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.base.web.PayRequest;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.contract.AddCardContract;
import com.didi.payment.creditcard.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.china.model.CardInfo;
import com.didi.payment.creditcard.china.ocr.ScanHelper;
import com.didi.payment.creditcard.china.omega.OmegaErrorCounter;
import com.didi.payment.creditcard.china.omega.OmegaUtils;
import com.didi.payment.creditcard.china.presenter.AddCardPresenter;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.china.util.KeyboardUtil;
import com.didi.payment.creditcard.china.util.SingleClickListener;
import com.didi.payment.creditcard.china.utils.CompatUtil;
import com.didi.payment.creditcard.china.util.WebUtil;
import com.didi.payment.creditcard.china.view.widget.CardEditText;
import com.didi.payment.creditcard.china.view.widget.CheckTipDialogFragment;
import com.didi.payment.creditcard.china.view.widget.WatchViewHelper;
import com.didi.sdk.view.titlebar.CommonTitleBar;

/**
 * 添加信用卡
 */
public class CreditCardAddActivity extends CreditCardBaseActivity implements AddCardContract.AddCardView {

    /**
     * Opens the page for an international card sign, as GlobalCreditCardRouter's bind flow asks.
     */
    public static void startForResult(Activity activity, int requestCode, SignCardParam param) {
        activity.startActivityForResult(newIntent(activity, param), requestCode);
    }

    /**
     * Same as the Activity overload, but the result returns to the fragment's onActivityResult.
     */
    public static void startForResult(Fragment fragment, int requestCode, SignCardParam param) {
        // A detached fragment has no context, so nothing is started.
        if (fragment.getContext() != null) {
            fragment.startActivityForResult(newIntent(fragment.getContext(), param), requestCode);
        }
    }

    /**
     * Only the SignCardParam fields are copied, so safeMsg, topTipsMsg, protocolUrl and
     * isNeedQueryResult keep the defaults of a new AddCardActivityParam.
     */
    private static Intent newIntent(Context context, SignCardParam param) {
        AddCardActivityParam cardParam = new AddCardActivityParam();
        // The sign flow always talks to the global host, whatever domain the caller uses.
        cardParam.domain = Server.DOMAIN_GLOBAL;
        cardParam.bindType = param.bindType;
        cardParam.orderId = param.orderId;
        cardParam.productLine = param.productLine;
        cardParam.isSignAfterOrder = param.isSignAfterOrder;
        cardParam.apolloName = param.apolloName;
        cardParam.noticeMsg = param.noticeMsg;
        cardParam.isSupportOcr = param.isSupportOcr;
        cardParam.isSupportOcrVerify = param.isSupportOcrVerify;
        cardParam.vendorType = param.vendorType;
        // The extra key must match the one loadCardParam reads and the one CreditCardAddLauncher
        // writes.
        return new Intent(context, CreditCardAddActivity.class).putExtra("credit_card_param", cardParam);
    }

    private TextView cardNoTitle;
    private TextView dateTitle;
    private TextView cvvTitle;
    private TextView cardHintText;
    private ImageView cardIcon;
    private ImageView cameraIcon;
    private ImageView dateTipIcon;
    private ImageView cvvTipIcon;
    private TextView safeTipText;
    private LinearLayout safeTipLayout;
    
    private CardEditText cardNumberEdit;
    private CardEditText dateEdit;
    private CardEditText cvvEdit;
    private Button commitButton ;

    private LinearLayout protocolLayout;
    private ImageView protocolIcon;
    private TextView protocolText;
    private TextView protocolSummaryText;

    private CheckTipDialogFragment tipDialog;

    private AddCardPresenter presenter;
    private WatchViewHelper cardInputHelper;

    private String protocolUrl;

    private AddCardActivityParam cardParam;
    /**
     * Taken from the data of whatever activity last returned a result, and read back by the
     * presenter through getAdyenErrorMsg.
     */
    private String adyenErrorMsg;

    /**
     * Set in initData; submitCardInfo reports the milliseconds from here to the commit tap as the
     * input duration.
     */
    private long startTime;
    /**
     * Set to true by any scan callback, including a failed one, so it records that a scan was
     * tried.
     */
    private boolean cardScanned;
    private String scannedCardNumber;
    private boolean addCardSuccess;

    /**
     * Defaults to 150 and becomes 192 for the "master" vendor in initData, before
     * setupProtocolText and WatchViewHelper read it.
     */
    private int channelId = 150;

    private int ocrState = 0; // 0:准备OCR, 1:正在OCR初始化, 2:OCR初始化完成

    /**
     * 检测OCR的回调
     */
    private InitCallback ocrStateListener = new InitCallback() {
        @Override
        public void onInitResult(boolean supported) {
            // Both the device check and the server flag in cardParam must allow OCR. This
            // overrides the visibility that initViews set from the flag alone.
            if (supported && cardParam != null && cardParam.isSupportOcr) {
                cameraIcon.setVisibility(View.VISIBLE);
            } else {
                cameraIcon.setVisibility(View.GONE);
            }
            // The state becomes 2 even when OCR is unsupported; the camera icon is then hidden, so
            // startOcrScan cannot be reached by a tap.
            ocrState = 2;
        }
    };

    /**
     * 扫描银行卡后接收的回调
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(CardScanResult cardScanResult) {
            // Only a result code of 0 with a non-empty number fills the field. The cursor is moved
            // to the end so that typing continues after the scanned digits.
            if (cardScanResult != null && cardScanResult.resultCode == 0
                    && !TextUtils.isEmpty(cardScanResult.cardNumber)) {
                cardScanned = true;
                    scannedCardNumber = cardScanResult.cardNumber;
                    cardNumberEdit.setText(cardScanResult.cardNumber);
                    cardNumberEdit.setSelection(cardNumberEdit.length());
            } else {
                // A cancelled or failed scan still counts as scanned, but with an empty number, so
                // the submitted model shows a scan that produced nothing.
                cardScanned = true;
                scannedCardNumber = "";
            }

            // Codes 0 and 1 show no dialog. For example, code 1 only clears the scanned number,
            // while code 2 also shows the "OCR not supported" dialog. A null result shows nothing.
            if (cardScanResult != null && cardScanResult.resultCode != 0 && cardScanResult.resultCode != 1) {
                showErrorDialog(getString(R.string.one_payment_creditcard_global_error_ocr_not_support));
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before setContentView inflates the layout, or the views would not
        // pick it up.
        this.setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBarBackground(this, true, getResources().getColor(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_activity_add_credit_card);

        // initData must run first, because initViews reads cardParam and the channelId that
        // initData may change.
        initData();
        initViews();

        // OCR starts 500 ms after creation on the main thread. Until ocrStateListener reports
        // back, ocrState stays 1 and camera taps are ignored.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ocrState = 1;
                ScanHelper.init(getApplicationContext(), ocrStateListener);
            }
        }, 500);

    }

    private void initData() {
        loadCardParam();

        // The host is resolved from the domain in the parameter, so cardParam must already be
        // loaded here.
        presenter = new AddCardPresenter(this, Server.getHost(getActivity(), cardParam.domain), cardParam.vendorType);

        // For example, vendorType "master" gives channel 192 and the master preparation; any other
        // value, including null, keeps 150.
        if ("master".equals(cardParam.vendorType)) {
            channelId = 192;
            presenter.prepareMaster();
        } else {
            presenter.prepareDefault();
        }

        // A null or empty URL makes the protocol link fall back to Server.addCardProtocol.
        protocolUrl = cardParam.protocolUrl;

        startTime = System.currentTimeMillis();

        // Clears the error count so that the success or failure event sent from finish covers only
        // this visit.
        OmegaErrorCounter.resetValue();
    }

    private void loadCardParam() {
        Intent intent = getIntent();
        if (intent != null) {
            cardParam = (AddCardActivityParam) intent.getSerializableExtra("credit_card_param");
        }
        // A missing extra ends the page at once with a cancelled result, through onBackPressed.
        if (cardParam == null) {
            onBackPressed();
        }
    }

    private void initViews() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.one_payment_creditcard_pagetitle);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);

        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cardNoTitle = findViewById(R.id.tv_card_no_title);
        dateTitle = findViewById(R.id.tv_date_title);
        cvvTitle = findViewById(R.id.tv_cvv_title);
        cardHintText = findViewById(R.id.tv_card_hint);
        cardIcon = findViewById(R.id.iv_card_icon);
        cameraIcon = findViewById(R.id.iv_camera_icon);
        dateTipIcon = findViewById(R.id.iv_date_tip);
        cvvTipIcon = findViewById(R.id.iv_cvv_tip);
        safeTipText = findViewById(R.id.tv_safe_tip);
        safeTipLayout = findViewById(R.id.ll_safe_tip);

        cardNumberEdit = findViewById(R.id.et_card);
        cardNumberEdit.setType(CardEditText.TYPE.CARD_NUMBER);
        cardNumberEdit.setMaxLength(23);
        dateEdit = findViewById(R.id.et_date);
        dateEdit.setMaxLength(5);
        dateEdit.setType(CardEditText.TYPE.DATE);
        cvvEdit = findViewById(R.id.et_cvv);
        cvvEdit.setType(CardEditText.TYPE.CVV);
        cvvEdit.setMaxLength(4);

        protocolLayout = findViewById(R.id.ll_protocol);
        protocolIcon = findViewById(R.id.iv_protocol);
        protocolText = findViewById(R.id.tv_protocol);
        protocolSummaryText = findViewById(R.id.tv_protocol_summary);
        setupProtocolText();

        commitButton = findViewById(R.id.btn_commit);
        // Starts disabled; the button is handed to cardInputHelper.watch below together with the
        // three inputs.
        commitButton.setEnabled(false);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OmegaUtils.event(getContext(), "pas_creditcard_next_ck");
                submitCardInfo();
                OmegaUtils.event(getContext(), "fin_wallet_payment_set_pasfree_forecard_cfm_ck");
            }
        });

        cameraIcon.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startOcrScan(603);
            }
        });

        tipDialog = new CheckTipDialogFragment(this);
        dateTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.showTip(3, tipCallback);
                OmegaUtils.event(getContext(), "pas_creditcard_vldhlp_cl");
            }
        });

        final String cidHint = getResources().getString(R.string.one_payment_creditcard_code_hint_cid);
        cvvTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cvvHint = cvvEdit.getHint().toString().trim();
                // The CID tip (2) is used when the hint equals the CID hint text or is longer than
                // 3 characters. A hint such as "CVV" of length 3 gets the CVV tip (1).
                if (cidHint.equals(cvvHint) || cvvHint.length() > 3) {
                    tipDialog.showTip(2, tipCallback);
                    OmegaUtils.event(getContext(), "pas_creditcard_cidhlp_cl");
                } else {
                    tipDialog.showTip(1, tipCallback);
                    OmegaUtils.event(getContext(), "pas_creditcard_cvvhlp_cl");
                }
            }
        });

        if (TextUtils.isEmpty(cardParam.safeMsg)) {
            safeTipLayout.setVisibility(View.GONE);
        } else {
            safeTipText.setText(cardParam.safeMsg);
        }

        // Initial visibility from the server flag only; ocrStateListener corrects it once OCR
        // initialisation finishes.
        if (cardParam.isSupportOcr) {
            cameraIcon.setVisibility(View.VISIBLE);
        } else {
            cameraIcon.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(cardParam.topTipsMsg)) {
            cardHintText.setVisibility(View.GONE);
        } else {
            cardHintText.setVisibility(View.VISIBLE);
            cardHintText.setText(cardParam.topTipsMsg);
        }

        // channelId is already final here, so the helper sees 192 for the master vendor.
        cardInputHelper = new WatchViewHelper(this, cardParam.apolloName);
        cardInputHelper.setChannelId(channelId);
        cardInputHelper.watch(cardNumberEdit, dateEdit, cvvEdit,
                commitButton, cardIcon, cardNoTitle, dateTitle, cvvTitle, protocolIcon);

        KeyboardUtil.showKeyboard(cardNumberEdit);

        // Runs last so that it can hide the protocol row even after setupProtocolText made it
        // visible.
        hideProtocolForCity();
    }

    private void hideProtocolForCity() {
        // 城市ID为357时不展示协议

        if (PreferenceUtil.getInt(this, "trip_city_id") == 357) {
            protocolLayout.setVisibility(View.GONE);
        }
    }

    private void setupProtocolText() {
        // channelId is set by initData before this runs from initViews, so only the master vendor
        // reaches this branch.
        if (channelId == 192) {
            // master通道需要展示协议
            protocolLayout.setVisibility(View.VISIBLE);

            String left = getString(R.string.one_payment_creditcard_protocol1);
            String right = getString(R.string.one_payment_creditcard_protocol2);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(protocolUrl)) {
                        H5Launcher.open(CreditCardAddActivity.this, protocolUrl, "");
                    } else {
                        H5Launcher.open(CreditCardAddActivity.this, Server.addCardProtocol(CreditCardAddActivity.this), "");
                    }
                }
            };
            // Only the second string is clickable. For example, a left part of 6 characters and a
            // right part of 8 give a span from 6 to 14.
            String text = left + right;
            SpannableString span = new SpannableString(text);
            int start = left.length();
            int end = text.length();
            span.setSpan(
                    new LinkSpan(clickListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            protocolText.setText(span);
            // Without LinkMovementMethod, taps on the ClickableSpan would not reach
            // LinkSpan.onClick.
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adapts a plain click listener to a clickable span drawn in a fixed orange with no underline.
     */
    class LinkSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener listener;

        public LinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#fc9153"));
            ds.setUnderlineText(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When data is null, the previous message is kept rather than cleared.
        if (data != null) {
            adyenErrorMsg = data.getStringExtra("ADYEN_ERROR_MSG");
        }
        // The message is stored first, so that getAdyenErrorMsg already returns the new value when
        // the presenter handles the result.
        presenter.handleActivityResult();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public FragmentActivity getActivity() {
        return super.getActivity();
    }

    @Override
    public void showProgress(String info) {
        super.showProgress(info);
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
    }

    @Override
    public void showAlert(String title, String content, String engleyButn) {
        // The alert is shown as a web page of type 1 under the card page title, not as a native
        // dialog.
        PayRequest request = new PayRequest();
        request.activity = this;
        request.pageTitle = getString(R.string.one_payment_creditcard_pagetitle);
        request.title = title;
        request.content = content;
        request.buttonText = engleyButn;
        request.type = 1;
        H5Launcher.openPage(request);
    }

    @Override
    public void openUrl(String url) {
        WebUtil.getInstance().openUrl(this, url, "");
    }

    @Override
    public String getAdyenErrorMsg() {
        return adyenErrorMsg;
    }

    @Override
    public void onAddCardSuccess() {
        Intent intent = new Intent();
        CompatUtil.putSuccessResultExtra(intent);
        // The result must be set before finish. addCardSuccess must also be true before finish, or
        // finish would report a failure.
        setResult(RESULT_OK, intent);
        addCardSuccess = true;
        finish();
    }

    @Override
    public void showErrorDialog(String msgContent) {
        // The action does nothing, so dismissing the dialog leaves the user on the form.
        DialogUtil.showDialog(this, getSupportFragmentManager(), msgContent, new DialogUtil.ActionListener() {
            @Override
            public void onAction() {
                // 先不处理
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title bar arrow end here with a cancelled result.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void finish() {
        // Every way out, including success, sends the return event and then exactly one of the
        // success or failure counters.
        super.finish();
        OmegaUtils.event(this, "pas_creditcard_return_ck");
        if (addCardSuccess) {
            OmegaErrorCounter.onAddCardSuccessEvent(this);
        } else {
            OmegaErrorCounter.onAddCardFailureEvent(this);
        }
    }

    private void submitCardInfo() {
        CardInfo model = new CardInfo();
        model.cardNumber = cardNumberEdit.getTextWithoutSpace();
        model.expiryDate = dateEdit.getTextWithoutSpace();
        model.cvv = cvvEdit.getTextWithoutSpace();

        // The bin rule is chosen by the apolloName from the sign config, and it derives card
        // organisation and type from the number alone.
        ICardBinRule binRule = CardBinRuleFactory.createCardBinRule(getContext(), cardParam.apolloName);
        model.cardOrg = binRule.getCardOrg(model.cardNumber);
        model.cardType = binRule.getCardType(model.cardNumber);
        // Both scan fields are sent as they were left by the last scan callback, and stay false
        // and null if no scan was made.
        model.isScanned = cardScanned;
        model.scanCardNumber = scannedCardNumber;

        model.bindType = cardParam.bindType;
        model.orderId = cardParam.orderId;
        model.productLine = cardParam.productLine;
        model.isSignAfterOrder = cardParam.isSignAfterOrder;

        // For example, a start of 10000 ms and a tap at 25500 ms give the string "15500".
        model.inputDuration = "" + (System.currentTimeMillis() - startTime);

        presenter.submit(model);
    }

    private void startOcrScan(int requestCode) {
        // State 2 scans. State 0 starts a new initialisation that ends in ocrStateListener. State
        // 1 means initialisation is running, so the tap is ignored.
        if (ocrState == 2) {
            ScanHelper.scan(this, "", scanCallback);
        } else if (ocrState == 0) {
            ScanHelper.init(getApplicationContext(), ocrStateListener);
        }
    }

    /**
     * Remembers which input had focus when a tip dialog opens, so the keyboard can return to it
     * when the dialog closes.
     */
    private CheckTipDialogFragment.TipCallback tipCallback = new CheckTipDialogFragment.TipCallback() {

        private EditText focusedEdit;

        @Override
        public void onShow() {
            // Checked in the order security code, date, card number; if none has focus, no
            // keyboard is reopened.
            if (cvvEdit.isFocused()) {
                focusedEdit = cvvEdit;
            } else if (dateEdit.isFocused()) {
                focusedEdit = dateEdit;
            } else if (cardNumberEdit.isFocused()) {
                focusedEdit = cardNumberEdit;
            } else {
                focusedEdit = null;
            }
        }

        @Override
        public void onDismiss() {
            if (focusedEdit != null) {
                KeyboardUtil.showKeyboard(focusedEdit);
            }
        }
    };
}
