package com.didi.payment.creditcard.china.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.contract.AddCardContract;
import com.didi.payment.creditcard.china.contract.CreditCardContract;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.model.CardInfo;
import com.didi.payment.creditcard.china.utils.MpgsManager;
import com.didi.sdk.util.SystemUtil;

/**
 * The add-card page's presenter: the card-binding work is CreditCardPresenter's (Adyen, or MPGS
 * for the "master" vendor); this class hands the page's calls to it and its view calls back to
 * the page.
 */
public class AddCardPresenter {

    private final AddCardContract.AddCardView view;
    private final CreditCardPresenter presenter;

    public AddCardPresenter(AddCardContract.AddCardView view, String host, String vendorType) {
        this.view = view;
        // EncryptKeyInfo reads the card server's key from the app's settings through this context.
        SystemUtil.init(view.getContext());
        this.presenter = new CreditCardPresenter(new BindView(), host, vendorType);
    }

    /** The MPGS path needs its gateway session before a card can be sent. */
    public void prepareMaster() {
        presenter.requestCreateMpgsSession();
    }

    /** The Adyen path needs its public key to encrypt the card. */
    public void prepareDefault() {
        presenter.requestAydenPublicKey();
    }

    public void submit(CardInfo card) {
        AddCardQueryParam param = new AddCardQueryParam();
        param.cardNo = card.cardNumber;
        param.cardDate = card.expiryDate;
        param.cardCvv = card.cvv;
        param.cardOrg = card.cardOrg;
        param.cardType = card.cardType;
        param.isOcrUsed = card.isScanned;
        param.ocrCardNo = card.scanCardNumber;
        param.bindType = card.bindType;
        param.orderId = card.orderId;
        param.productLine = card.productLine;
        param.isSignAfterOrder = card.isSignAfterOrder;
        param.stayTime = card.inputDuration;
        presenter.addCreditCard(param);
    }

    /** Back from the 3DS page: the bind result is asked for. */
    public void handleActivityResult() {
        presenter.pollSignResult();
    }

    private class BindView implements CreditCardContract.View {

        @Override
        public void showLoadingDialog(String title) {
            view.showProgress(title);
        }

        @Override
        public void dismissLoadingDialog() {
            view.dismissProgress();
        }

        @Override
        public FragmentActivity getActivity() {
            return view.getActivity();
        }

        @Override
        public Context getContext() {
            return view.getContext();
        }

        @Override
        public void onSignSuccess() {
            view.onAddCardSuccess();
        }

        @Override
        public String getSignH5ErrMsg() {
            return view.getAdyenErrorMsg();
        }

        @Override
        public void openMpgs3DPage(String htmlString) {
            MpgsManager.getInstance().verify3DSecure(view.getActivity(), htmlString,
                    view.getContext().getString(R.string.one_payment_creditcard_pagetitle));
        }

        /** The Adyen page is the sign url with its form parameters as the query. */
        @Override
        public void openAyden3DPage(String url, String entityID, String messageVersion) {
            if (TextUtils.isEmpty(entityID)) {
                view.openUrl(url);
            } else {
                view.openUrl(url + (url.contains("?") ? "&" : "?") + entityID);
            }
        }

        @Override
        public void showErrorDialog(String message) {
            view.showErrorDialog(message);
        }
    }
}
