/*
 * Removes an international card for the card detail page. It shows a loading dialog, asks
 * BindCardRequest to cancel the card's sign, then always closes the dialog. On an answer it toasts
 * the server's text and tells the view on success.
 */
package com.didi.sdk.global.paypal.presenter;

import android.text.TextUtils;

import com.didi.payment.creditcard.global.model.BindCardRequest;
import com.didi.payment.creditcard.global.model.bean.SignCancelResult;
import com.didi.sdk.global.paypal.contract.CreditCardDetailContract;
import com.didi.sdk.payment.R;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Removes an international card (cancels its withhold sign) and reports the outcome to the card
 * detail View, as GlobalRemovePayPalPresenter does for PayPal.
 */
public class GlobalRemoveCardPresenter implements CreditCardDetailContract.IPresenter {
    private BindCardRequest model;
    private CreditCardDetailContract.IView view;

    public GlobalRemoveCardPresenter(CreditCardDetailContract.IView view) {
        this.view = view;
        model = new BindCardRequest(view.getContext());
    }

    @Override
    public void removeCard(int cardType, String cardIndex) {
        view.showLoadingDialog(view.getContext().getString(R.string.one_payment_global_net_toast_loading));
        model.cancelSign(cardType, cardIndex, new RpcService.RpcCallback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult result) {
                // The dialog is closed first, so it goes away even when the result is null or a
                // failure.
                view.dismissLoadingDialog();
                // A null answer ends quietly: no toast, and the view is not told of success.
                if (result == null) {
                    return;
                }
                // The hint wins over errMsg when it is non-empty. For example, an empty hint with
                // errMsg "card in use" toasts "card in use".
                view.showToast(TextUtils.isEmpty(result.hingMsg) ? result.errMsg : result.hingMsg);
                if (result.errNo == 0) {
                    // Only errNo 0 counts as removed, so the toast alone shows for any other code.
                    view.onCancelSignSuccess();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure only closes the dialog; no toast is shown and the view is not
                // told.
                view.dismissLoadingDialog();
            }
        });
    }
}
