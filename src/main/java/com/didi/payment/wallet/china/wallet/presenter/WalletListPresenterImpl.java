/*
 * Loads the wallet main list, the voucher list and the insurance list through a WalletModelImpl
 * and sends the outcome to a WalletView; the three load methods differ only in the fetch call and
 * the result type. A result with errno 0 goes to showWalletInfo, errno 30023 shows the server's
 * errmsg through showTipView2, and a null result or any other errno is passed on to onError.
 * Errors always dismiss the progress dialog, but the toast and the empty view appear only for
 * manual loads.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import android.content.Context;

import com.didi.payment.base.view.ToastUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.model.RpcInsuranceListModel;
import com.didi.payment.wallet.china.wallet.model.RpcVoucherListModel;
import com.didi.payment.wallet.china.wallet.model.RpcWalletMainListModel;
import com.didi.payment.wallet.china.wallet.model.WalletModel;
import com.didi.payment.wallet.china.wallet.model.WalletModelImpl;
import com.didi.payment.wallet.china.wallet.view.WalletView;
import com.didi.sdk.fastframe.base.RpcCallback;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

public class WalletListPresenterImpl implements WalletListPresenter {

    private Context context;
    private WalletModel model;
    private WalletView view;

    public WalletListPresenterImpl(Context context, WalletView view) {
        this.context = context;
        // The model is created per presenter from the same context.
        this.model = new WalletModelImpl(context);
        this.view = view;
    }

    public void loadWalletMainList(HashMap<String, Object> params, final boolean manual) {
        // A null params map returns at once: no dialog, no request and no callback.
        if (params == null) {
            return;
        }

        // Only a manual load shows the loading dialog; the callback also captures manual to decide
        // whether to give error feedback.
        if (manual) {
            view.showProgressDialog2(context.getString(R.string.wallet_toast_loading), true);
        }
        model.fetchWalletMainList(params, new RpcCallback<RpcWalletMainListModel>() {
            @Override
            public void onResult(RpcWalletMainListModel result) {
                if (result != null && result.errno == 0) {
                    view.dismissProgressDialog();
                    view.showWalletInfo(result.data);
                    return;
                } else if (result != null && result.errno == 30023) {
                    view.dismissProgressDialog();
                    view.showTipView2(result.errmsg);
                    return;
                }

                // A null exception matches neither network type below, so it ends in the
                // system-busy toast. Example: errno 500 on a manual load gives that toast and the
                // empty view.
                onError(null);
            }

            @Override
            public void onError(IOException exception) {
                // Dismissed even for non-manual loads, where this call showed no dialog.
                view.dismissProgressDialog();
                if (manual) {
                    // Connection failures and socket timeouts get the network-failed toast; every
                    // other exception, and null, get the system-busy one.
                    if (exception instanceof ConnectException || exception instanceof SocketTimeoutException) {
                        ToastUtil.showToast(context, R.string.wallet_toast_network_failed);
                    } else {
                        ToastUtil.showToast(context, R.string.wallet_toast_system_busy);
                    }
                    view.showEmptyView();
                }
            }
        });
    }

    /**
     * Same flow as loadWalletMainList, using fetchVoucherList.
     */
    public void loadVoucherList(HashMap<String, Object> params, final boolean manual) {
        if (params == null) {
            return;
        }

        if (manual) {
            view.showProgressDialog2(context.getString(R.string.wallet_toast_loading), true);
        }
        model.fetchVoucherList(params, new RpcCallback<RpcVoucherListModel>() {
            @Override
            public void onResult(RpcVoucherListModel result) {
                if (result != null && result.errno == 0) {
                    view.dismissProgressDialog();
                    // Voucher data is also delivered through showWalletInfo.
                    view.showWalletInfo(result.data);
                    return;
                } else if (result != null && result.errno == 30023) {
                    view.dismissProgressDialog();
                    view.showTipView2(result.errmsg);
                    return;
                }

                onError(null);
            }

            @Override
            public void onError(IOException exception) {
                view.dismissProgressDialog();
                if (manual) {
                    if (exception instanceof ConnectException || exception instanceof SocketTimeoutException) {
                        ToastUtil.showToast(context, R.string.wallet_toast_network_failed);
                    } else {
                        ToastUtil.showToast(context, R.string.wallet_toast_system_busy);
                    }
                    view.showEmptyView();
                }
            }
        });
    }

    /**
     * Same flow again, using fetchInsuranceList; insurance data also goes to showWalletInfo.
     */
    public void loadInsuranceList(HashMap<String, Object> params, final boolean manual) {
        if (params == null) {
            return;
        }

        if (manual) {
            view.showProgressDialog2(context.getString(R.string.wallet_toast_loading), true);
        }
        model.fetchInsuranceList(params, new RpcCallback<RpcInsuranceListModel>() {
            @Override
            public void onResult(RpcInsuranceListModel result) {
                if (result != null && result.errno == 0) {
                    view.dismissProgressDialog();
                    view.showWalletInfo(result.data);
                    return;
                } else if (result != null && result.errno == 30023) {
                    view.dismissProgressDialog();
                    view.showTipView2(result.errmsg);
                    return;
                }

                // A null result or an unexpected errno is treated as an error with no exception,
                // as in the other two loads.
                onError(null);
            }

            @Override
            public void onError(IOException exception) {
                view.dismissProgressDialog();
                if (manual) {
                    if (exception instanceof ConnectException || exception instanceof SocketTimeoutException) {
                        ToastUtil.showToast(context, R.string.wallet_toast_network_failed);
                    } else {
                        ToastUtil.showToast(context, R.string.wallet_toast_system_busy);
                    }
                    view.showEmptyView();
                }
            }
        });
    }
}
