/*
 * Loads coupon lists into a CouponListView through PaymentApi.fetchCoupons, both as a first or
 * refreshed load and as further pages. fetchCoupons drives the refresh state and replaces the
 * content with an error on failure. loadCouponPage appends results and hides the progress
 * indicator once a short page arrives. Both map connect and timeout failures to a network message
 * and other failures to a generic one.
 */
package com.didi.sdk.payment.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.fastframe.util.CollectionUtils;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.entity.CouponInfo;
import com.didi.sdk.payment.model.PaymentApi;
import com.didi.sdk.payment.model.PaymentModel;
import com.didi.sdk.payment.net.entity.RpcCoupons;
import com.didi.sdk.payment.view.select.CouponListView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * CouponListView 的 Presenter
 *
 */
@Deprecated
public class CouponPresenter extends BasePresenter implements ICouponPresenter {

    private PaymentApi paymentApi = null;
    private CouponListView view = null;

    public CouponPresenter(Context context, CouponListView view) {
        super(context, view);
        this.view = view;
        paymentApi = getModel(context, PaymentModel.class);
    }

    @Override
    public void fetchCoupons(DidiPayData.Param param, String next) {
        // Turning refresh on only when it is off lets this method serve both a refresh already in
        // progress and a load started from code.
        if (!view.isRefreshing()) {
            view.setRefreshing(true);
        }

        paymentApi.fetchCoupons(param, next, new RpcCallback<RpcCoupons>() {
            @Override
            public void onResult(RpcCoupons result) {
                if (result != null) {
                    if (result.errno == 0) {
                        ArrayList<CouponInfo> couponInfos = result.data;
                        // An empty page leaves the current list untouched, but the refresh, empty
                        // and progress states below are still reset.
                        if (!CollectionUtils.isEmpty(couponInfos)) {
                            view.showCoupons(couponInfos);
                        }

                        view.hideRefreshing();
                        view.hideEmpty();
                        view.showProgress();
                    } else {
                        showError(result.errmsg);
                    }
                } else {
                    showError(view.getString(R.string.one_payment_error_message));
                }
            }

            @Override
            public void onError(IOException e) {
                // Only connect and socket-timeout exceptions count as network problems; a null or
                // any other IOException shows the generic message.
                if (e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                    showError(view.getString(R.string.one_payment_error_net));
                } else {
                    showError(view.getString(R.string.one_payment_error_message));
                }
            }

            // Falls back to the generic message when the server text is null or empty, and hides
            // the content so that only the error is shown.
            private void showError(String errMsg) {
                String msg = TextUtils.isEmpty(errMsg) ? view.getString(R.string.one_payment_error_message) : errMsg;
                view.showProgress();
                if (view.isRefreshing()) {
                    view.hideRefreshing();
                }
                view.hideContent();
                view.showError(msg);
            }
        });
    }

    @Override
    public void loadCouponPage(DidiPayData.Param param, String next) {
        paymentApi.fetchCoupons(param, next, new RpcCallback<RpcCoupons>() {
            @Override
            public void onResult(RpcCoupons result) {
                if (result != null) {
                    if (result.errno == 0) {
                        ArrayList<CouponInfo> couponInfos = result.data;
                        if (!CollectionUtils.isEmpty(couponInfos)) {
                            view.appendCoupons(couponInfos);
                        }

                        // A page with fewer than 10 items is treated as the last one. With 7
                        // coupons the list grows by 7 and the progress indicator is hidden, while
                        // a full page of 10 keeps it for another load.
                        if (CollectionUtils.size(couponInfos) < 10) {
                            view.hideProgress();
                        }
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

            // Unlike fetchCoupons, a paging failure keeps the loaded content and refresh state and
            // only shows the message.
            private void showError(String errMsg) {
                String msg = TextUtils.isEmpty(errMsg) ? view.getString(R.string.one_payment_error_message) : errMsg;
                view.showError(msg);
            }
        });
    }
}
