/*
 * Loads the wallet home list, the coupon list and the insurance list through WalletListService and
 * pushes each outcome to WalletPageView. All three loaders share one pattern: an optional waiting
 * message, an asynchronous fetch, then one of three outcomes. On errno 0 the view gets the data;
 * on errno 30023 it gets the server's errmsg through showError; otherwise the code takes the toast
 * path it shares with transport errors. The needToast flag decides whether the waiting message and
 * the error toasts appear.
 */
package com.didi.sdk.payment.newwallet.presenter;

import android.content.Context;

import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.newwallet.model.RpcInsuranceListModel;
import com.didi.sdk.payment.newwallet.model.RpcVoucherListModel;
import com.didi.sdk.payment.newwallet.model.RpcWalletMainListModel;
import com.didi.sdk.payment.newwallet.model.WalletListService;
import com.didi.sdk.payment.newwallet.model.WalletListServiceImpl;
import com.didi.sdk.payment.newwallet.view.WalletPageView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

@Deprecated
public class WalletPresenterImpl implements WalletPresenter {

    private Context mContext;
    /**
     * Built from the same context in the constructor, and each fetch hands it a fresh one-shot
     * callback.
     */
    private WalletListService walletModel;
    private WalletPageView walletView;

    public WalletPresenterImpl(Context context, WalletPageView walletView) {
        mContext = context;
        walletModel = new WalletListServiceImpl(context);
        this.walletView = walletView;
    }

    /**
     * 获取首页列表
     */
    public void fetchHomeList(HashMap<String,Object> params,final boolean needToast) {
        // A null map returns at once, with no message shown and no request sent.
        if (params == null) {
            return;
        }
        if (needToast) {
            // Shown only when needToast is set; the error path pairs it with hideLoading under the
            // same flag.
            walletView.showMessage(mContext.getString(R.string.one_payment_waiting_pay), true);
        }
        walletModel.fetchHomeList(params, new RpcCallback<RpcWalletMainListModel>() {
            @Override
            public void onResult(RpcWalletMainListModel RpcWalletMainListModel) {
                if (RpcWalletMainListModel != null && RpcWalletMainListModel.errno == 0) {
                    // showLoading comes first in both handled outcomes and in onError, so every
                    // completed request calls it exactly once.
                    walletView.showLoading();
                    walletView.showWalletInfo(RpcWalletMainListModel.data);
                    return;
                }
                if (RpcWalletMainListModel != null) {
                    if (RpcWalletMainListModel.errno == 30023) {
                        walletView.showLoading();
                        walletView.showError(RpcWalletMainListModel.errmsg);
                        return;
                    }
                }
                // A null model or any other errno falls through to onError with a null exception,
                // which always gets the generic message toast because the instanceof checks fail.
                onError(null);
            }

            @Override
            public void onError(IOException e) {
                walletView.showLoading();
                if (needToast) {
                    // ConnectException and SocketTimeoutException get the network toast, and every
                    // other IOException, or null, gets the generic one.
                    if(e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                        walletView.showToast(mContext.getString(R.string.one_payment_error_net));
                    } else {
                        walletView.showToast(mContext.getString(R.string.one_payment_error_message));
                    }
                    // hideLoading runs only when needToast is true, matching the waiting message
                    // shown at the start.
                    walletView.hideLoading();
                }
            }
        });
    }

    /**
     * 获取优惠券列表
     */
    public void fetchCoupons(HashMap<String,Object> params,final boolean needToast) {
        // Same guard and flow as fetchHomeList; only the model call and the showVoucherList target
        // differ.
        if (params == null) {
            return;
        }
        if (needToast) {
            walletView.showMessage(mContext.getString(R.string.one_payment_waiting_pay), true);
        }

        walletModel.fetchCoupons(params, new RpcCallback<RpcVoucherListModel>() {

            @Override
            public void onResult(RpcVoucherListModel RpcVoucherListModel) {
                if (RpcVoucherListModel != null && RpcVoucherListModel.errno == 0) {
                    walletView.showLoading();
                    walletView.showVoucherList(RpcVoucherListModel.data);
                    return;
                }

                if (RpcVoucherListModel != null) {
                    // Code 30023 shows the server's errmsg through showError instead of a toast,
                    // whatever needToast is.
                    if (RpcVoucherListModel.errno == 30023) {
                        walletView.showLoading();
                        walletView.showError(RpcVoucherListModel.errmsg);
                        return;
                    }
                }
                onError(null);
            }

            @Override
            public void onError(IOException e) {
                walletView.showLoading();
                if (needToast) {
                    if(e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                        walletView.showToast(mContext.getString(R.string.one_payment_error_net));
                    } else {
                        walletView.showToast(mContext.getString(R.string.one_payment_error_message));
                    }
                    walletView.hideLoading();
                }
            }
        });
    }

    /**
     * 获取保险列表
     */
    public void fetchInsurance(HashMap<String,Object> params,final boolean needToast) {
        // Same pattern again, rendering the data through showInsuranceList.
        if (params == null) {
            return;
        }

        if (needToast) {
            walletView.showMessage(mContext.getString(R.string.one_payment_waiting_pay), true);
        }

        walletModel.fetchInsurance(params, new RpcCallback<RpcInsuranceListModel>() {

            @Override
            public void onResult(RpcInsuranceListModel RpcInsuranceListModel) {
                if (RpcInsuranceListModel != null && RpcInsuranceListModel.errno == 0) {
                    walletView.showLoading();
                    walletView.showInsuranceList(RpcInsuranceListModel.data);
                    return;
                }
                if (RpcInsuranceListModel != null) {
                    if (RpcInsuranceListModel.errno == 30023) {
                        walletView.showLoading();
                        walletView.showError(RpcInsuranceListModel.errmsg);
                        return;
                    }
                }
                // Reached for a null model or an errno other than 0 and 30023.
                onError(null);
            }

            @Override
            public void onError(IOException e) {
                walletView.showLoading();
                if (needToast) {
                    if(e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                        walletView.showToast(mContext.getString(R.string.one_payment_error_net));
                    } else {
                        walletView.showToast(mContext.getString(R.string.one_payment_error_message));
                    }
                    walletView.hideLoading();
                }
            }
        });
    }

}
