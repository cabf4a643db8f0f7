/*
 * Asks the user to confirm a card by typing an amount, which is sent with the card index and
 * product id from the launch intent to WithholdPresenter.verifyWithdraw. The presenter reports
 * back through the CardSignView callbacks, and each one sets a result and closes the screen.
 * Success returns RESULT_OK with RESULT_KEY_TYPE 1, a skip returns RESULT_OK with 2, and back,
 * close or either error-dialog button return RESULT_CANCELED. A remove button asks for
 * confirmation and then calls presenter.cancelSign for the same card.
 */
package com.didi.payment.creditcard.global.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.contract.CardVerifyContract;
import com.didi.payment.creditcard.global.track.CardDetailLauncher;
import com.didi.payment.creditcard.global.utils.DialogUtils;
import com.didi.payment.creditcard.global.widget.DecimalEditText;
import com.didi.payment.creditcard.global.withdraw.WithholdPresenter;
import com.didi.sdk.global.paypal.activity.GlobalBaseActivity;

/**
 * 三方卡片二次验证流程页
 */
public class GlobalCreditCardVerificationActivity extends GlobalBaseActivity implements CardVerifyContract.CardSignView {

    /**
     * The realCountry argument is stored under KEY_PRODUCT_ID and read back into productId;
     * content becomes the text shown on the page.
     */
    public static void startActivityForResult(Activity context, int requestCode, String content, String cardIndex, String realCountry) {
        Intent intent = new Intent();
        intent.setClass(context, GlobalCreditCardVerificationActivity.class);
        intent.putExtra("KEY_CONTENT", content);
        intent.putExtra("KEY_CARD_INDEX", cardIndex);
        intent.putExtra("KEY_PRODUCT_ID", realCountry);
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * The fragment's host activity supplies the context, but the fragment starts the activity, so
     * the result is delivered to the fragment.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, String content, String cardIndex, String realCountry) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), GlobalCreditCardVerificationActivity.class);
        intent.putExtra("KEY_CONTENT", content);
        intent.putExtra("KEY_CARD_INDEX", cardIndex);
        intent.putExtra("KEY_PRODUCT_ID", realCountry);
        fragment.startActivityForResult(intent, requestCode);
    }



    /**
     * The presenter is created in initData and reports back to this activity through the
     * CardSignView callbacks.
     */
    private WithholdPresenter presenter;
    private String content;
    private String cardIndex;
    private String productId;

    private ImageView closeButton;
    private TextView removeButton;
    private TextView contentView;
    private DecimalEditText moneyEditText;
    private TextView commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_global_activity_verify);
        // initData must run before initViews, because initViews shows content and wires buttons
        // that call the presenter.
        initData();
        initViews();
    }


    private void initData() {
        presenter = new WithholdPresenter(this);
        Intent intent = getIntent();
        // Without an intent the three fields stay null and are passed on as they are.
        if (intent != null) {
            content = intent.getStringExtra("KEY_CONTENT");
            cardIndex = intent.getStringExtra("KEY_CARD_INDEX");
            productId = intent.getStringExtra("KEY_PRODUCT_ID");
        }
    }

    private void initViews() {

        closeButton = findViewById(R.id.iv_close);
        removeButton = findViewById(R.id.tv_remove);
        contentView = findViewById(R.id.tv_content);
        moneyEditText = findViewById(R.id.et_money);
        commitButton = findViewById(R.id.btn_commit);

        // Commit starts disabled, and only the watcher below enables it, on any non-empty text;
        // length is checked before trimming.
        commitButton.setEnabled(false);

        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setEnabled(false);
                }
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close goes through onBackPressed, so both ways out give RESULT_CANCELED.
                onBackPressed();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveDialog();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCard();
            }
        });

        contentView.setText(content);

    }

    @Override
    public void onVerifyDone() {

    }


    @Override
    public void onSkipVerify() {
        Intent intent = new Intent();
        // Type 2 marks a skipped verification, as against 1 for a verified one; both come with
        // RESULT_OK.
        intent.putExtra("RESULT_KEY_TYPE", 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onVerifySuccess() {
        Intent intent = new Intent();
        intent.putExtra("RESULT_KEY_TYPE", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showErrorDialog(String msg, final String url) {
        // The first listener only cancels and closes; the second also opens the given URL first.
        DialogUtils.showErrorDialog(this, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is launched from this activity before it finishes, so the caller still
                // receives RESULT_CANCELED.
                openCardPage(url);
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called; leaving this way always yields RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void submitCard() {
        // The trimmed text is passed on as a string; no number parsing or range check happens
        // here.
        String money = moneyEditText.getText().toString().trim();
        presenter.verifyWithdraw(money, cardIndex, productId);
    }

    /**
     * A null or empty argument is replaced with an empty string before H5Launcher is called.
     */
    private void openCardPage(String verifyWithdrawUrl) {
        if (TextUtils.isEmpty(verifyWithdrawUrl)) {
            String country = PayParamUtils.getParam(this.getContext(), "country");
            if (!TextUtils.isEmpty(country)) {
                country.toUpperCase().contains("BR");
            }
            verifyWithdrawUrl = "";
        }

        // 正常跳转
        H5Launcher.open(this, verifyWithdrawUrl, "");
    }

    /**
     * 移除卡片提示
     */
    private void showRemoveDialog() {
        // Neither button closes this screen; the positive one calls cancelSign and logs the
        // confirmation, while the negative one only logs the cancel.
        DialogUtils.showConfirmDialog(this,
                getString(R.string.one_payment_creditcard_global_detail_page_dialog_remove_card_content),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.cancelSign(cardIndex);
                        CardDetailLauncher.onRemoveConfirmed(GlobalCreditCardVerificationActivity.this);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardDetailLauncher.onRemoveCanceled(GlobalCreditCardVerificationActivity.this);
                    }
                });
    }
}
