/*
 * Drives a PaymentView through the payment flow: loading the payment details, recalculating them
 * for a CalculationInfo, creating the payment and querying its result. Each call shows a loading
 * state and calls the matching PaymentApi method. An anonymous callback then either hands the
 * returned data to the view or routes the failure through that callback's own showError. Connect
 * and timeout exceptions map to the network message and other failures to the generic one, and
 * each showError clears the loading state in its own way.
 */
package com.didi.sdk.payment.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.model.PaymentApi;
import com.didi.sdk.payment.model.PaymentModel;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didi.sdk.payment.view.PaymentView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * PaymentView 的 Presenter
 *
 */
@Deprecated
public class PaymentPresenter extends BasePresenter implements IPaymentPresenter {

    private PaymentApi paymentApi = null;
    private PaymentView view = null;

    public PaymentPresenter(Context context, PaymentView view) {
        super(context, view);
        this.view = view;
        paymentApi = getModel(context, PaymentModel.class);
    }

    @Override
    public void fetchPayment(DidiPayData.Param param) {
        view.showLoading();
        paymentApi.fetchPayment(param, new RpcCallback<RpcPayment>() {
            @Override
            public void onResult(RpcPayment result) {
                // Any nonzero errno shows the generic message; the server's errmsg is not used
                // here.
                if (result.errno == 0) {
                    view.hideLoading();
                    view.showPayment(result.data);
                } else {
                    showError(view.getString(R.string.one_payment_error_message));
                }
            }

            @Override
            public void onError(IOException e) {
                if (e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                    showError(view.getString(R.string.one_payment_error_net));
                } else {
                    showError(view.getString(R.string.one_payment_error_message));
                }
            }

            // A failed first load also hides the content, leaving only the error on screen.
            private void showError(String errMsg) {
                String msg = TextUtils.isEmpty(errMsg) ? view.getString(R.string.one_payment_error_message) : errMsg;
                view.hideLoading();
                view.hideContent();
                view.showError(msg);
            }
        });
    }

    @Override
    public void calculate(DidiPayData.Param param, final CalculationInfo calculationInfo, final CalculationInfo.CalculationType type) {
        // calculate and createPay use setLoading(true), while fetchPayment uses showLoading; all
        // three clear it with hideLoading.
        view.setLoading(true);
        paymentApi.calculatePay(param, calculationInfo, new RpcCallback<RpcPay>() {
            @Override
            public void onResult(RpcPay result) {
                // The result counts only when the returned calcVO equals the CalculationInfo that
                // was sent, so a response carrying a different calculation is treated as a
                // failure. If the request carried one set of choices and the server echoes
                // another, the view restores its previous state instead of showing the data.
                if (result != null && result.errno == 0 && result.data != null && result.data.calcVO != null && result.data.calcVO.equals(calculationInfo)) {
                    view.hideLoading();
                    view.showPayment(result.data);
                } else {

                    showError(view.getString(R.string.one_payment_error_message));



                }
            }

            @Override
            public void onError(IOException e) {
                if (e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                    showError(view.getString(R.string.one_payment_error_net));
                } else {
                    showError(view.getString(R.string.one_payment_error_message));
                }
            }

            private void showError(String errMsg) {
                String msg = TextUtils.isEmpty(errMsg) ? view.getString(R.string.one_payment_error_message) : errMsg;
                view.hideLoading();
                // restoreCalculation(type) rolls the view back for the kind of change that was
                // being calculated, so the screen does not keep a choice the server did not
                // confirm.
                view.restoreCalculation(type);
                view.showError(msg);
            }
        });
    }

    @Override
    public void createPay(DidiPayData.Param param, PayInfo.Pay pay) {
        view.setLoading(true);
        paymentApi.createPay(param, pay, new RpcCallback<RpcCreatePay>() {
            @Override
            public void onResult(RpcCreatePay result) {
                if (result != null) {
                    if (result.errno == 0) {
                        view.hideLoading();
                        view.onPayCreated(result.data);
                    } else if (result.errno == 3001) {
                        view.showSetPasswordPage();
                    } else if (result.errno == 3002) {
                        view.hideLoading();
                        view.showPayFailure(result.errmsg);
                    } else if (result.errno == 501) {
                        showError(view.getString(R.string.one_payment_error_company_pay));
                    } else if (result.errno == 502) {
                        showError(view.getString(R.string.one_payment_error_nopassword_pay));
                    } else if (result.errno == 503 || result.errno == 3009 || result.errno == 3012 || result.errno == 6000) {
                        showError(result.errmsg);
                    } else {
                        showError(result.errmsg);
                    }
                } else {
                    showError(view.getString(R.string.one_payment_error_message));
                }
            }

            @Override
            public void onError(IOException e) {
                if (e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                    showError(view.getString(R.string.one_payment_error_net));
                } else {
                    showError(view.getString(R.string.one_payment_error_message));
                }
            }

            private void showError(String errMsg) {
                String msg = TextUtils.isEmpty(errMsg) ? view.getString(R.string.one_payment_error_message) : errMsg;
                view.hideLoading();
                view.showError(msg);
            }
        });
    }

    @Override
    public void queryPayResult(final DidiPayData.Param param) {
        view.showWaiting(view.getString(R.string.one_payment_query_wait), false);
        paymentApi.queryPayResult(param, new RpcCallback<RpcPayResult>() {
            @Override
            public void onResult(RpcPayResult result) {
                // A nonzero errno shows the generic error on the view, whereas a transport failure
                // goes to onQueryFailed below.
                if (result.errno == 0) {
                    view.hideLoading();
                    view.showPayResult(result.data);
                } else {
                    view.hideLoading();
                    view.showError(view.getString(R.string.one_payment_error_message));
                }
            }

            @Override
            public void onError(IOException e) {
                if (e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                    showError(view.getString(R.string.one_payment_error_net));
                } else {
                    showError(view.getString(R.string.one_payment_error_message));
                }
            }

            // errMsg is ignored: any transport failure ends in onQueryFailed, leaving the view to
            // decide what follows.
            private void showError(String errMsg) {
                view.hideLoading();
                view.onQueryFailed();
            }
        });
    }
}
