/*
 * Collects credit card details, encrypts them and submits a card bind. onCreate reads the launch
 * parameters from the intent, wires the input fields and fetches a public key from the server; the
 * commit button stays disabled until every visible field has text. On commit the inputs are
 * checked, the card is serialized with the public key, the other details go into a BankCardBean
 * encrypted with a fresh AES key, and the presenter sends both with a hash built from that key and
 * an HMAC key. Results come back through CreditCardView: either an authentication web page opens
 * or finishWithSuccess sets the flag that decides which error report onDestroy sends.
 */
package com.didi.sdk.payment.creditcard.view;

import adyen.com.adyencse.encrypter.exception.EncrypterException;
import adyen.com.adyencse.pojo.Card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.pay.sign.helper.CreditCardErrorTracker;
import com.didi.sdk.pay.sign.helper.SignEventTracker;
import com.didi.sdk.pay.sign.helper.SignTitleHelper;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.creditcard.entity.BankCardBean;
import com.didi.sdk.payment.creditcard.entity.CardKeyGenerator;
import com.didi.sdk.payment.creditcard.entity.PublicKeyInfo;
import com.didi.sdk.payment.creditcard.presenter.CreditCardPresenter;
import com.didi.sdk.payment.creditcard.presenter.CreditCardPresenterImpl;
import com.didi.sdk.payment.creditcard.model.CreditCardServiceImpl;
import com.didi.sdk.payment.util.BankCardUtils;
import com.didi.sdk.payment.util.SignedNumberKeyListener;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.widget.CreditCardEditText;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.StringUtils;
import com.didichuxing.apollo.sdk.ToggleManager;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.io.IOException;
import java.util.Date;

/**
 * 添加信用卡页面
 */
@Deprecated
public class CreditCardActivity extends BaseActivity implements CreditCardView {

    private ScrollView scrollView;
    private CreditCardEditText safeCodeField;
    private CreditCardEditText nameField;
    private CreditCardEditText cardNumberField;
    private CreditCardEditText surnameField;
    private CreditCardEditText dateField;
    private CreditCardEditText cpfField;
    private Button commitButton;
    /**
     * Launch parameters read once in onCreate. An originId of "5" turns on the CPF field and its
     * checks, and the whole object is passed to the key query and the bind request.
     */
    private DidiCreditCardData.Param param;
    private CreditCardPresenter presenter;
    // adyen 密钥
    private String publicKey;
    /**
     * Shown while the public key is being fetched and dismissed by both fetch callbacks.
     */
    private ProgressDialogFragment progressDialog;
    /**
     * The six input fields in one array, filled in initViews; textWatcher reads it to decide
     * whether the commit button is enabled.
     */
    private CreditCardEditText[] editTexts;
    /**
     * Set only in finishWithSuccess; onDestroy reads it to choose between the exit report and the
     * cancel report.
     */
    private boolean paySucceeded;

    /**
     * 得到Intent 入口使用
     */
    private static void startActivity(Object target, int requestCode, DidiCreditCardData.Param param) {
        // Activity is tested before Context because an Activity is also a Context. Only the
        // Activity and Fragment branches can send a result back; a plain Context just starts the
        // page. A null target or param starts nothing.
        if (target == null || param == null) {
            return;
        }
        if (target instanceof Activity) {
            Activity a = (Activity) target;
            a.startActivityForResult(createIntent(a, param), requestCode);
            return;
        }
        if (target instanceof Fragment) {
            Fragment f = (Fragment) target;
            // A Fragment is not a Context, so the intent is built from the fragment's host
            // context.
            f.startActivityForResult(createIntent(f.getContext(), param), requestCode);
            return;
        }
        if (target instanceof Context) {
            Context c = (Context) target;
            c.startActivity(createIntent(c, param));
        }
    }

    /**
     * Extra keys must match those read back in readParam.
     */
    private static Intent createIntent(Context context, DidiCreditCardData.Param param) {
        Intent intent = new Intent(context, CreditCardActivity.class);
        intent.putExtra("credit_card_param_token", param.token);
        intent.putExtra("credit_card_param_device_id", param.deviceId);
        intent.putExtra("credit_card_param_suuid", param.suuid);
        intent.putExtra("credit_card_param_bind_type", param.bindType);
        intent.putExtra("credit_card_param_origin_id", param.originId);
        intent.putExtra("credit_card_param_order_id", param.orderId);
        intent.putExtra("credit_card_param_product_line", param.productLine);
        intent.putExtra("credit_card_param_is_sign_after_order", param.isSignAfterOrder);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks it up.
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_credit_card);
        SystemUtil.init(this);

        // 读取传入过来参数
        param = readParam(this.getIntent());

        // 注册访问接口
        presenter = new CreditCardPresenterImpl(this, this);

        progressDialog = new ProgressDialogFragment();
        // Start of the input-duration measurement that is sent with the bind request; it is reset
        // after each submission.
        startTime = AppInfoUtil.getCurrentTime(this);
        // 初始化界面
        initViews();
        // 获取adyen 密钥
        fetchPublicKey();
        // Resets the error counters so the report sent from onDestroy starts from zero for this
        // visit.
        CreditCardErrorTracker.resetCounts();
    }

    private void applyTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        if (toolbar != null) {
            toolbar.setBackgroundColor(0xFFFFFFFF);
        }
        int titleRes = SignTitleHelper.getCreditCardTitle();
        setTitleText(getString(titleRes));
    }

    /**
     * 初始化界面
     */
    private void initViews() {


        initToolbar();

        scrollView = findViewById(R.id.scrollView);

        safeCodeField = findViewById(R.id.et_safe_code);

        // Scrolls the form down when the security-code field gains focus.
        safeCodeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollToBottom();
                }
            }
        });

        // The security code is limited to four characters.
        safeCodeField.setMaxLength(4);
        nameField = findViewById(R.id.et_name);

        cardNumberField = findViewById(R.id.et_card);
        surnameField = findViewById(R.id.et_surname);
        dateField = findViewById(R.id.et_date);
        cpfField = findViewById(R.id.et_cpf);
        commitButton = findViewById(R.id.btn_commit);

        // Expiry is typed as four characters, month then year, e.g. "0827", which is how the
        // commit handler and validateField split it.
        dateField.setMaxLength(4);
        dateField.setType(CreditCardEditText.TYPE.DATE);

        nameField.setInputType(InputType.TYPE_TEXT_VARIATION_URI);

        nameField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        surnameField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        nameField.setKeyListener(SignedNumberKeyListener.fromString("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        surnameField.setKeyListener(SignedNumberKeyListener.fromString("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));

        cardNumberField.setType(CreditCardEditText.TYPE.CARD_NUMBER);

        // Null entries are skipped by both the loop below and the watcher, so a field missing from
        // the layout does not crash either one.
        editTexts = new CreditCardEditText[]{safeCodeField, cardNumberField,
                nameField, surnameField, dateField, cpfField};

        for (CreditCardEditText field : editTexts) {
            if (field != null) {
                field.addTextWatcher(textWatcher);
                field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On focus loss a field is validated only when the
                        // "creditcard_verification" toggle exists and is enabled; on focus gain
                        // the click event is tracked.
                        if (!hasFocus) {
                            if(ToggleManager.getToggle("creditcard_verification")!=null &&ToggleManager.getToggle("creditcard_verification").isEnabled()){
                                validateField(field);
                            }

                        } else {
                            trackField(v);
                        }
                    }
                });
            }
        }
        // The watcher counts only visible fields, so making CPF visible here also makes it
        // required before the button enables.
        if ("5".equals(param.originId)) {
            cpfField.setVisibility(View.VISIBLE);
            commitButton.setBackgroundResource(R.drawable.one_payment_credit_card_btn_selector_brazil);
            findViewById(R.id.divider3).setVisibility(View.VISIBLE);
        }
        commitButton.setTextColor(getResources().getColor(R.color.white));
        // The button starts disabled and is switched on only by textWatcher once every visible
        // field has text.
        commitButton.setEnabled(false);
        commitButton.setOnClickListener(new Button.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                trackField(v);
                                                // With no key yet (fetch failed or still pending) a
                                                // tap only starts another fetch and sends nothing,
                                                // so the user must tap again.
                                                if (StringUtils.isEmpty(publicKey)) {
                                                    fetchPublicKey();
                                                    return;
                                                }
                                                String name = nameField.getText();
                                                String cardNumber = cardNumberField.getText();
                                                String surname = surnameField.getText();
                                                String password = safeCodeField.getText();
                                                String date = dateField.getText();
                                                String cpf = cpfField.getText();

                                                // Each empty field bumps its own counter before the
                                                // combined check, so one tap can count several
                                                // errors.
                                                if (StringUtils.isEmpty(cardNumber)) {
                                                    CreditCardErrorTracker.countInvalidCardNoLength();
                                                }
                                                if (StringUtils.isEmpty(password)) {
                                                    CreditCardErrorTracker.countInvalidCvv();
                                                }
                                                if (StringUtils.isEmpty(date)) {
                                                    CreditCardErrorTracker.countInvalidValidationDate();
                                                }

                                                if (StringUtils.isEmpty(name)
                                                        || StringUtils.isEmpty(cardNumber)
                                                        || StringUtils.isEmpty(surname)
                                                        || StringUtils.isEmpty(password)
                                                        || StringUtils.isEmpty(date)) {
                                                    // 输入内容为空，提示信用卡基本内容不完整
                                                    showToast(getString(R.string.one_payment_credit_card_tip));
                                                    return;
                                                }

                                                // 巴西需特殊处理cpf
                                                if ("5".equals(param.originId)
                                                        && (TextUtils.isEmpty(cpf) || cpf.length() != 14)) {
                                                    // 输入巴西cpf有误
                                                    showToast(getString(R.string.one_payment_credit_card_error_cpf));
                                                    // Stops here when the CPF is empty or is not exactly
                                                    // 14 characters long.
                                                    return;
                                                }


                                                /**
                                                 * 验证开关是否打开。
                                                 */
                                                if (ToggleManager.getToggle("creditcard_verification") != null && ToggleManager.getToggle("creditcard_verification").isEnabled()) {
                                                    // When the toggle is on, BankCardUtils runs the full
                                                    // check, with the last argument true only for origin
                                                    // "5". A false result ends the tap without sending.
                                                    if ("5".equals(param.originId)) {
                                                        if (!BankCardUtils.validateCardInput(CreditCardActivity.this, cardNumber, date, password, cpf, true)) {
                                                            return;
                                                        }
                                                    } else {
                                                        if (!BankCardUtils.validateCardInput(CreditCardActivity.this, cardNumber, date, password, cpf, false)) {
                                                            return;
                                                        }
                                                    }
                                                }
                                                // For "0827", month is "08" and year is the
                                                // one_payment_twenty string followed by "27". Any
                                                // other length leaves both empty.
                                                String year = "";
                                                String month = "";
                                                if(date.length()==4){
                                                    year = getString(R.string.one_payment_twenty) + date.substring(2, 4);
                                                    month = date.substring(0, 2);
                                                }

                                                // The Adyen card object holds the raw number, CVC
                                                // and expiry and is serialized with publicKey below.
                                                // The holder is first and last name joined by a
                                                // space, e.g. "Ana" and "Silva" become "Ana Silva".
                                                Card mEncrypter = new Card();
                                                mEncrypter.setCardHolderName(name + " " + surname);
                                                mEncrypter.setCvc(password);
                                                mEncrypter.setExpiryMonth(month);
                                                mEncrypter.setExpiryYear(year);
                                                // 密钥时间戳
                                                mEncrypter.setGenerationTime(new Date());
                                                mEncrypter.setNumber(cardNumber);

                                                // Fresh AES and HMAC keys are generated for every
                                                // submission; the AES key encrypts the bean and both
                                                // keys feed the hash.
                                                CardKeyGenerator mKeyGen = new CardKeyGenerator();
                                                String mAesKeyStr = mKeyGen.generateAesKey();
                                                String mHamcKeyStr = mKeyGen.generateHmacKey();

                                                //创建bean 数据
                                                BankCardBean bankCardBean = new BankCardBean();
                                                // The application context is stored, so the bean
                                                // does not hold on to this activity.
                                                bankCardBean.setContext(CreditCardActivity.this.getApplicationContext());
                                                bankCardBean.setCardNumber(cardNumber);
                                                bankCardBean.setCardSuffix(cardNumber);
                                                //页面输入
                                                bankCardBean.setHolderName(name + " " + surname);
                                                // Year comes before month here, e.g. the prefix
                                                // string + "27" + "08", the reverse of the typed
                                                // order.
                                                bankCardBean.setExpiryDate(year + month);
                                                bankCardBean.setCvv(password);


                                                //埋点参数
                                                bankCardBean.setInputDuration(AppInfoUtil.getCurrentTime(CreditCardActivity.this) - startTime + "");

                                                // Routing data copied from the launch parameters;
                                                // the int bindType is sent as text.
                                                bankCardBean.setBindType(param.bindType + "");
                                                bankCardBean.setOrderId(param.orderId);
                                                bankCardBean.setProductLine(param.productLine);
                                                bankCardBean.setSignAfterOrder(param.isSignAfterOrder);

                                                //参数加密
                                                String userdata = bankCardBean.encrypt(mAesKeyStr);
                                                // Sent alongside userdata in the bind call; it is
                                                // derived only from the two generated keys.
                                                String hashresult = mKeyGen.computeHash(mAesKeyStr, mHamcKeyStr);

                                                // Filled by serialize. If serialize or bindCard
                                                // throws, the exception is caught and nothing else
                                                // happens for this tap.
                                                String localCardData = null;
                                                try {
                                                    //信用卡信息adyen加密
                                                    localCardData = mEncrypter.serialize(publicKey);

                                                    // 调用接口 绑定卡
                                                    presenter.bindCard(param, localCardData, userdata, hashresult);

                                                    // Reached only when serialize and bindCard return
                                                    // normally. Resetting here means the next
                                                    // submission's input duration (current time minus
                                                    // startTime, sent as text) counts from this tap.
                                                    startTime = AppInfoUtil.getCurrentTime(CreditCardActivity.this);
                                                } catch (EncrypterException e) {
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
        );
    }

    /**
     * Field initializers run at construction, before onCreate, so this watcher exists by the time
     * initViews attaches it to the fields.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean b = true;
            CreditCardEditText[] editTexts = CreditCardActivity.this.editTexts;
            for (CreditCardEditText field : editTexts) {
                // A visible field with empty text disables the button; hidden fields are ignored.
                // For example, with CPF hidden and the other five filled, the button is enabled.
                if (field != null && field.getVisibility() == View.VISIBLE
                        && StringUtils.isEmpty(field.getText().toString())) {
                    b = false;
                }
            }
            if (b) {
                commitButton.setEnabled(true);
            } else {
                commitButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * A null intent yields a default Param. Missing extras leave the strings null, bindType 0 and
     * isSignAfterOrder false, and a null originId simply fails the "5" comparisons.
     */
    private DidiCreditCardData.Param readParam(Intent intent) {
        DidiCreditCardData.Param param = new DidiCreditCardData.Param();
        if (intent == null) {
            return param;
        }
        param.token = intent.getStringExtra("credit_card_param_token");
        param.deviceId = intent.getStringExtra("credit_card_param_device_id");
        param.suuid = intent.getStringExtra("credit_card_param_suuid");
        param.bindType = intent.getIntExtra("credit_card_param_bind_type", 0);
        param.originId = intent.getStringExtra("credit_card_param_origin_id");
        param.orderId = intent.getStringExtra("credit_card_param_order_id");
        param.productLine = intent.getStringExtra("credit_card_param_product_line");
        param.isSignAfterOrder = intent.getBooleanExtra("credit_card_param_is_sign_after_order", false);
        return param;
    }

    /**
     * 验证字段
     */
    private void validateField(CreditCardEditText field) {
        // Dispatches on the view id. A failed check only shows a toast and bumps a counter; it
        // does not block the commit, which runs its own checks.
        int id = field.getId();
        String value = field.getText().toString().trim();
        if (id == R.id.et_card) {
            if (!BankCardUtils.isLuhnValid(value)) {
                CreditCardErrorTracker.countInvalidCardNo();
                showToast(getString(R.string.one_payment_credit_card_error_cardnumber));
            } else if (!BankCardUtils.isNotEmpty(value)) {
                showToast(getString(R.string.one_payment_toast_invalid_card_type));
            }
        } else if (id == R.id.et_date) {
            // The length test comes first so the substrings below never run on input shorter than
            // four characters.
            if(value.length()!=4){
                //输入月份不符合要求，提示信息
                CreditCardErrorTracker.countInvalidValidationDate();
                showToast(getString(R.string.one_payment_credit_card_error_date));
                return ;
            }
            String year = getString(R.string.one_payment_twenty) + value.substring(2, 4);
            String month = value.substring(0, 2);
            if (!BankCardUtils.isValidMonth(month) || !BankCardUtils.isNotExpired(year, month)) {
                CreditCardErrorTracker.countInvalidValidationDate();
                showToast(getString(R.string.one_payment_credit_card_error_date));
            }
        } else if (id == R.id.et_safe_code) {
            // Spaces are removed from the card number before it is passed with the code to
            // isValidSecurityCode.
            String cardNumber = cardNumberField.getText().toString().replace(" ", "");
            if (!BankCardUtils.isValidSecurityCode(cardNumber, value)) {
                CreditCardErrorTracker.countInvalidCvv();
                showToast(getString(R.string.one_payment_credit_card_error_safe_code));
            }
        } else if (id == R.id.et_cpf && "5".equals(param.originId)) {
            String cpf = cpfField.getText();
            if (TextUtils.isEmpty(cpf) || cpf.length() != 14) {
                showToast(getString(R.string.one_payment_credit_card_error_cpf));
            }
        }
    }

    @Override
    public void showDialog(String auth3dUrl, String md, String paReq) {
        // Opens the authentication web page with the URL and the md and paReq values supplied by
        // the caller.
        String title = getString(R.string.one_payment_credit_card_web_title);
        BrowserUtil.openCreditCardWeb(CreditCardActivity.this, title, auth3dUrl, md, paReq);
    }

    private void scrollToBottom() {
        // Waits 300 ms before scrolling. ScrollView clamps scrollTo to its scroll range, so
        // passing the view height moves as far down as the content allows up to that point.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.scrollTo(0, scrollView.getHeight());
            }
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1 with resultCode 1 is handled: the error code and message extras from
        // that page are passed to the presenter together with param.
        if (requestCode == 1 && resultCode == 1) {
            String errorCode = data.getStringExtra("ADYEN_ERROR_NO");
            String errorMsg = data.getStringExtra("ADYEN_ERROR_MSG");
            presenter.handleAdyenError(param, errorCode, errorMsg);
        }
    }


    /**
     * Set in onCreate and after each submission; the commit handler subtracts it from the current
     * time to get the input duration.
     */
    private long startTime;

    /**
     * 服务器获取公钥
     */
    private void fetchPublicKey() {
        // The progress dialog is shown here, and each callback dismisses it before doing anything
        // else.
        showProgressDialog(getString(R.string.one_payment_waiting_pay), true);
        CreditCardServiceImpl creditCardServer = new CreditCardServiceImpl(this);
        creditCardServer.queryPublicKey(
                param
                , 150
                , new RpcService.RpcCallback<PublicKeyInfo>() {
                    @Override
                    public void onSuccess(PublicKeyInfo publicKeyInfo) {
                        dismissProgressDialog();
                        // Only errno 0 stores the key. Otherwise, or on failure, an error is shown
                        // and publicKey keeps its old value, so an empty key makes the next commit
                        // tap fetch again.
                        if (publicKeyInfo.errno == 0) {
                            publicKey = publicKeyInfo.publicKey;
                        } else {
                            CreditCardActivity.this.showError(getString(R.string.one_payment_public_key_error));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        dismissProgressDialog();
                        CreditCardActivity.this.showError(getString(R.string.one_payment_public_key_error));
                    }
                });
    }

    @Override
    public void finishWithSuccess() {
        // The caller receives RESULT_OK with a Result whose code is 1. The flag is set before
        // finish() so that onDestroy sends the exit report.
        DidiCreditCardData.Result r = new DidiCreditCardData.Result();
        r.code = 1;
        Intent i = new Intent();
        i.putExtra("payResult", r);
        setResult(Activity.RESULT_OK, i);
        paySucceeded = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The return event is tracked on every destroy, whatever the outcome.
        SignEventTracker.trackEvent(this, "pas_creditcard_return_ck");
        if (paySucceeded) {
            CreditCardErrorTracker.reportCardErrorOnExit(this);
        } else {
            CreditCardErrorTracker.reportCardErrorOnCancel(this);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Maps a view id to its click event. The CPF field and any other view send nothing.
     */
    private void trackField(View v) {
        int id = v.getId();
        if (id == R.id.et_card) {
            SignEventTracker.trackEvent(this, "pas_creditcard_cardnumber_ck");
        } else if (id == R.id.et_name) {
            SignEventTracker.trackEvent(this, "pas_creditcard_firstname_ck");
        } else if (id == R.id.et_surname) {
            SignEventTracker.trackEvent(this, "pas_creditcard_lastname_ck");
        } else if (id == R.id.et_date) {
            SignEventTracker.trackEvent(this, "pas_creditcard_validity_ck");
        } else if (id == R.id.et_safe_code) {
            SignEventTracker.trackEvent(this, "pas_creditcard_vcode_ck");
        } else if (id == R.id.btn_commit) {
            SignEventTracker.trackEvent(this, "pas_creditcard_next_ck");
        }
    }

}
