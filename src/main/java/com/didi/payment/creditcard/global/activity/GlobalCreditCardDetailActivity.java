/*
 * Shows the card handed over by startForResult and removes it on request. The remove button opens
 * a confirm dialog, and confirming asks GlobalRemoveCardPresenter to cancel the card's withhold on
 * channel 150. The presenter reports back through the IView methods: the loading calls map onto
 * the base page's progress dialog, and onCancelSignSuccess ends the page. Each dialog button also
 * sends a tracking event through CardDetailLauncher.
 */
package com.didi.payment.creditcard.global.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.track.CardDetailLauncher;
import com.didi.payment.creditcard.global.utils.DialogUtils;
import com.didi.payment.creditcard.open.DidiGlobalDeleteCardData;
import com.didi.sdk.global.paypal.activity.GlobalBaseActivity;
import com.didi.sdk.global.paypal.contract.CreditCardDetailContract;
import com.didi.sdk.global.paypal.presenter.GlobalRemoveCardPresenter;

/**
 * 三方卡片详情页: the card's number and expiry date, and its removal. A removed card ends the page
 * with RESULT_OK, so the caller reloads its list.
 */
public class GlobalCreditCardDetailActivity extends GlobalBaseActivity implements CreditCardDetailContract.IView {

    /** The channel of the international cards, as WithholdPresenter cancels them. */
    private static final int CARD_CHANNEL_ID = 150;

    /**
     * A null context or param returns silently, so no page opens and the caller never gets an
     * onActivityResult. The param travels as a Serializable under "KEY_CARD_PARAM", the key
     * onCreate reads back.
     */
    public static void startForResult(FragmentActivity context, int requestCode, DidiGlobalDeleteCardData.DeleteCardParam param) {
        if (context == null || param == null) {
            return;
        }
        Intent intent = new Intent(context, GlobalCreditCardDetailActivity.class);
        intent.putExtra("KEY_CARD_PARAM", param);
        context.startActivityForResult(intent, requestCode);
    }

    private CreditCardDetailContract.IPresenter presenter;
    private DidiGlobalDeleteCardData.DeleteCardParam param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_global_activity_detail);
        // The presenter gets this page as its view, so its loading and success calls land in the
        // IView methods below.
        presenter = new GlobalRemoveCardPresenter(this);
        param = (DidiGlobalDeleteCardData.DeleteCardParam) getIntent().getSerializableExtra("KEY_CARD_PARAM");
        // A page started without the extra finishes at once. Returning here leaves the buttons
        // without listeners, so the click handlers can rely on param being non-null.
        if (param == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_card_no)).setText(param.cardNo);
        ((TextView) findViewById(R.id.tv_expiry_date)).setText(param.expiryDate);
        // The close icon goes through onBackPressed, the same path as the back key, so no
        // RESULT_OK is set on this path.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveDialog();
            }
        });
    }

    private void showRemoveDialog() {
        DialogUtils.showConfirmDialog(this,
                getString(R.string.one_payment_creditcard_global_detail_page_dialog_remove_card_content),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DialogUtils has already dismissed the dialog when this runs. The confirm
                        // event is logged as soon as the request is sent, not when it succeeds.
                        presenter.removeCard(CARD_CHANNEL_ID, param.cardIndex);
                        CardDetailLauncher.onRemoveConfirmed(GlobalCreditCardDetailActivity.this);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only logs the event; the page and the card stay as they were.
                        CardDetailLauncher.onRemoveCanceled(GlobalCreditCardDetailActivity.this);
                    }
                });
    }

    @Override
    public void showLoadingDialog(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    /**
     * Success is the only path in this page that sets RESULT_OK, which reaches the caller's
     * onActivityResult with the requestCode it passed to startForResult.
     */
    @Override
    public void onCancelSignSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
