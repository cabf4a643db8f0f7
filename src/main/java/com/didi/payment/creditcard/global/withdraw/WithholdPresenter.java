/*
 * Handles two actions for a card-sign view: cancelling a withhold sign and verifying a withdraw
 * with an SMS code. Each shows the view's loader, calls BindCardRequest, hides the loader on any
 * reply, and reports through the view's toast and flow callbacks. The view passed to the
 * constructor also supplies the Context for the repository and for string resources, so it must be
 * non-null.
 */
package com.didi.payment.creditcard.global.withdraw;

import android.text.TextUtils;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.contract.CardVerifyContract;
import com.didi.payment.creditcard.global.model.BindCardRequest;
import com.didi.payment.creditcard.global.model.bean.SignCancelResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawVerifyResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class WithholdPresenter {
    /**
     * Built once from the view's context and shared by both actions.
     */
    private BindCardRequest repository;

    private CardVerifyContract.CardSignView view;

    public WithholdPresenter(CardVerifyContract.CardSignView view) {
        this.view = view;
        repository = new BindCardRequest(view.getContext());
    }

    /**
     * Passes 150 with the trip id. The message shown is hingMsg when it is non-empty, otherwise
     * errMsg. Every errNo shows that message, and only errNo 0 also calls onSkipVerify. A null
     * result or a network failure just hides the loader without a message.
     */
    public void cancelSign(String tripId) {
        view.showLoading(view.getContext().getString(R.string.one_payment_creditcard_global_net_loading));
        repository.cancelSign(150, tripId, new RpcService.RpcCallback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult signCancelResult) {
                view.hideLoading();
                if (signCancelResult == null) {
                    return;
                }
                String errMsg = TextUtils.isEmpty(signCancelResult.hingMsg) ? signCancelResult.errMsg : signCancelResult.hingMsg;
                if (signCancelResult.errNo == 0) {
                    view.showToast(errMsg);
                    view.onSkipVerify();
                } else if (signCancelResult.errNo == 10601 || signCancelResult.errNo == 1020 || signCancelResult.errNo == 10403) {
                    view.showToast(errMsg);
                } else {
                    view.showToast(errMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
            }
        });
    }

    /**
     * connErrorMsg is read once before the request and captured by both callbacks. Code 100001
     * reports success, 100002 and 100003 both end with onVerifyDone, and any other code or a null
     * body falls back to the connection error.
     */
    public void verifyWithdraw(String cardIndex, String smsSerial, String code) {
        final String connErrorMsg = view.getContext().getString(R.string.one_payment_creditcard_global_net_connerror);
        view.showLoading(view.getContext().getString(R.string.one_payment_creditcard_global_net_loading));
        repository.verifyWithdraw(cardIndex, smsSerial, code, new RpcService.RpcCallback<WithdrawVerifyResult>() {
            @Override
            public void onSuccess(WithdrawVerifyResult result) {
                view.hideLoading();
                if (result != null && result.content != null) {
                    int content = result.content.code;
                    String msg = result.content.frontMsg;
                    switch (content) {
                        case 100001:
                            view.showToast(msg);
                            view.onVerifySuccess();
                            break;
                        case 100002:
                        case 100003:
                            view.showToast(msg);
                            view.onVerifyDone();
                            break;
                        case 100004:
                            // This is the one branch with no toast; the dialog shows the message
                            // together with the result's extend data.
                            view.showErrorDialog(msg, result.getExtendData());
                            break;
                        default:
                            view.showToast(connErrorMsg);
                            break;
                    }
                } else {
                    view.showToast(connErrorMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showToast(connErrorMsg);
            }
        });
    }
}
