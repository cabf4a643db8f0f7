/*
 * Drives the wallet list screens. Each query takes a parameter map, optionally shows a loading
 * dialog, asks the model for one list and routes the result to the view. All three queries share
 * one rule: errno 0 shows the response data, errno 30023 shows the response's errmsg as a tip, and
 * a null or any other response is handled as a failure. The context, model and view are set once
 * in the constructor and shared by every callback.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import android.content.Context;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.model.IWalletModel;
import com.didi.payment.wallet.china.wallet.model.RpcInsuranceListModel;
import com.didi.payment.wallet.china.wallet.model.RpcVoucherListModel;
import com.didi.payment.wallet.china.wallet.model.RpcWalletMainListModel;
import com.didi.payment.wallet.china.wallet.model.WalletModel;
import com.didi.payment.wallet.china.wallet.view.IWalletBaseListView;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

public class WalletPresenter implements IWalletPresenter {

    private Context mContext;
    private IWalletModel mModel;
    private IWalletBaseListView mView;

    public WalletPresenter(Context context, IWalletBaseListView view){
        mContext = context;
        // Each presenter creates its own model from the context it was given.
        mModel = new WalletModel(mContext);
        mView = view;
    }

    @Override
    public void queryWalletMainList(HashMap<String, Object> hashMap, boolean displayProgress) {
        // A null map is dropped without a dialog, a request or any view callback, so the screen
        // stays as it was.
        if (hashMap == null){
            return;
        }
        // The same displayProgress flag later decides whether a failure shows a toast and the
        // empty view, so a query without progress fails with no visible feedback.
        if (displayProgress){
            mView.showProgressDialog(mContext.getString(R.string.wallet_toast_loading), true);
        }
        mModel.queryWalletMainList(hashMap, new ResultCallback<RpcWalletMainListModel>() {

            @Override
            public void success(RpcWalletMainListModel rpcWallet) {
                // A call to success only means a body arrived; errno inside it still picks the
                // outcome. For example, errno 0 binds data to the content view, while errno 5
                // falls through to failure(null).
                if (rpcWallet != null && rpcWallet.errno == 0){
                    mView.dismissProgressDialog();
                    mView.showContentView(rpcWallet.data);
                } else if (rpcWallet != null && rpcWallet.errno == 30023){
                    mView.dismissProgressDialog();
                    mView.showTipView(rpcWallet.errmsg);
                } else {
                    // Passing null matches neither network check, so with displayProgress the user
                    // sees the system busy toast and the empty view.
                    failure(null);
                }
            }

            @Override
            public void failure(IOException e) {
                // The dialog is dismissed on every failure path, whether or not this query showed
                // it.
                mView.dismissProgressDialog();
                if (displayProgress) {
                    // Refused connections and socket timeouts get the network toast; any other
                    // IOException, or the null passed for a bad response, gets the system busy
                    // toast.
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException){
                        PayBaseToast.showInfo(mContext, R.string.wallet_toast_network_failed);
                    } else {
                        PayBaseToast.showInfo(mContext, R.string.wallet_toast_system_busy);
                    }
                    mView.showEmptyView();
                }
            }
        });

    }

    @Override
    public void queryVoucherList(HashMap<String, Object> hashMap, boolean displayProgress) {
        // Same flow as queryWalletMainList, applied to the voucher list and its
        // RpcVoucherListModel response.
        if (hashMap == null){
            return;
        }
        if (displayProgress){
            mView.showProgressDialog(mContext.getString(R.string.wallet_toast_loading), true);
        }
        mModel.queryVoucherList(hashMap, new ResultCallback<RpcVoucherListModel>() {

            @Override
            public void success(RpcVoucherListModel rpcWallet) {
                if (rpcWallet != null && rpcWallet.errno == 0){
                    mView.dismissProgressDialog();
                    mView.showContentView(rpcWallet.data);
                } else if (rpcWallet != null && rpcWallet.errno == 30023){
                    mView.dismissProgressDialog();
                    mView.showTipView(rpcWallet.errmsg);
                } else {
                    failure(null);
                }
            }

            @Override
            public void failure(IOException e) {
                mView.dismissProgressDialog();
                if (displayProgress) {
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException){
                        PayBaseToast.showInfo(mContext, R.string.wallet_toast_network_failed);
                    } else {
                        PayBaseToast.showInfo(mContext, R.string.wallet_toast_system_busy);
                    }
                    mView.showEmptyView();
                }
            }
        });
    }

    @Override
    public void queryInsuranceList(HashMap<String, Object> hashMap, boolean displayProgress) {
        // Same flow again for the insurance list; a change to the errno or failure handling has to
        // be repeated in all three queries to keep them consistent.
        if (hashMap == null){
            return;
        }
        if (displayProgress){
            mView.showProgressDialog(mContext.getString(R.string.wallet_toast_loading), true);
        }
        mModel.queryInsuranceList(hashMap, new ResultCallback<RpcInsuranceListModel>() {

            @Override
            public void success(RpcInsuranceListModel rpcWallet) {
                if (rpcWallet != null && rpcWallet.errno == 0){
                    mView.dismissProgressDialog();
                    mView.showContentView(rpcWallet.data);
                } else if (rpcWallet != null && rpcWallet.errno == 30023){
                    mView.dismissProgressDialog();
                    mView.showTipView(rpcWallet.errmsg);
                } else {
                    failure(null);
                }
            }

            @Override
            public void failure(IOException e) {
                mView.dismissProgressDialog();
                if (displayProgress) {
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException){
                        PayBaseToast.showInfo(mContext, R.string.wallet_toast_network_failed);
                    } else {
                        PayBaseToast.showInfo(mContext, R.string.wallet_toast_system_busy);
                    }
                    mView.showEmptyView();
                }
            }
        });
    }
}
