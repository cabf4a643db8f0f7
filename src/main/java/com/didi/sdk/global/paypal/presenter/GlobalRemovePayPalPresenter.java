/*
 * Removes a PayPal binding. removeCard shows a loading dialog and asks PayPalModel to cancel the
 * sign for the channel. When a reply arrives, it dismisses the dialog and reports the result to
 * the view. The model is built from the view's Context in the constructor, so the view must
 * already supply a Context when the presenter is created.
 */
package com.didi.sdk.global.paypal.presenter;

import com.didi.sdk.global.paypal.contract.PayPalDetailContract;
import com.didi.sdk.global.paypal.model.PayPalModel;
import com.didi.sdk.global.paypal.model.bean.PayPalSignCancelResult;
import com.didi.sdk.payment.R;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class GlobalRemovePayPalPresenter implements PayPalDetailContract.Presenter {
    private PayPalModel model;
    private PayPalDetailContract.View view;

    public GlobalRemovePayPalPresenter(PayPalDetailContract.View view) {
        this.view = view;
        model = new PayPalModel(view.getContext());
    }

    @Override
    public void removeCard(int channelId) {
        view.showLoadingDialog(view.getContext().getString(R.string.one_payment_global_net_toast_loading));
        model.cancelSign(channelId, new RpcService.Callback<PayPalSignCancelResult>() {
            @Override
            public void onSuccess(PayPalSignCancelResult payPalSignCancelResult) {
                // The dialog is dismissed first, and both onSuccess and onFailure do this, so it
                // closes on every reply.
                view.dismissLoadingDialog();
                // A null result ends silently, with no toast and no success callback.
                if (payPalSignCancelResult == null) {
                    return;
                }
                // Only errNo 0 counts as success and triggers onCancelSignSuccess. Every other
                // code just shows the server's hingMsg, so the three listed codes behave the same
                // as the final else.
                if (payPalSignCancelResult.errNo == 0) {
                    view.showToast(payPalSignCancelResult.hingMsg);
                    view.onCancelSignSuccess();
                } else if (payPalSignCancelResult.errNo == 10601 ||
                        payPalSignCancelResult.errNo == 1020 ||
                        payPalSignCancelResult.errNo == 10403) {
                    view.showToast(payPalSignCancelResult.hingMsg);
                } else {
                    view.showToast(payPalSignCancelResult.hingMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure only closes the dialog, and the user gets no toast.
                view.dismissLoadingDialog();
            }
        });
    }
}
