/*
 * Connects the wallet page to the wallet service. query optionally shows the loading dialog, sends
 * the parameters through WalletService, and maps the RpcWallet reply onto WalletView calls. A
 * reply with errno 0 fills and shows the list, and errno 30023 shows the server message as an
 * empty tip. Anything else runs the same failure path as a network error.
 */
package com.didi.sdk.payment.wallet.presenter;

import android.content.Context;

import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.wallet.net.entity.RpcWallet;
import com.didi.sdk.payment.wallet.service.WalletService;
import com.didi.sdk.payment.wallet.service.WalletServiceImpl;
import com.didi.sdk.payment.wallet.view.WalletView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

@Deprecated
public class WalletPresenterImpl extends BasePresenter implements WalletPresenter {
    private WalletService walletService;

    private WalletView view;

    public WalletPresenterImpl(Context context, WalletView view) {
        super(context, view);
        showLoading = false;
        // Obtained through the base presenter's getModel, keyed by the implementation class.
        walletService = getModel(context, WalletServiceImpl.class);
        this.view = view;
    }

    @Override
    public void query(HashMap<String, Object> params, final boolean showLoadingDlg) {
        if (showLoadingDlg) {
            view.showProgressDialog(true);
        }
        walletService.query(params, new RpcCallback<RpcWallet>() {
            @Override
            public void onResult(RpcWallet rpcWallet) {
                if (rpcWallet != null && rpcWallet.errno == 0) {
                    view.dismissProgressDialog();
                    view.showWalletInfo(rpcWallet.data);
                    view.showContentView();
                } else if(rpcWallet != null && rpcWallet.errno == 30023){
                    view.dismissProgressDialog();
                    view.showEmptyTip(rpcWallet.errmsg);
                } else {
                    // A null reply or any other errno reuses onError with no exception, which
                    // leads to the generic error message.
                    onError(null);
                }
            }

            @Override
            public void onError(IOException e) {
                view.dismissProgressDialog();
                // Silent queries, such as the refresh after returning to the page, only dismiss
                // the dialog and keep the current content on failure.
                if (showLoadingDlg) {
                    // Only connection failures and timeouts get the network message; null and
                    // other IOExceptions get the generic one.
                    if (e == null || !(e instanceof ConnectException ||
                            e instanceof SocketTimeoutException)) {
                        view.showToastError(view.getString(R.string.one_payment_error_message));
                    } else {
                        view.showToastError(view.getString(R.string.one_payment_error_net));
                    }
                    view.showErrorView();
                }
            }
        });
    }
}
