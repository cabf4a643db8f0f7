/*
 * Connects WalletActivity to WalletRepositoryImpl: query can show the loading dialog, sends the
 * request, and maps the reply onto one of the view's states. A reply with errno 0 fills and shows
 * the list, errno 30023 shows the server's message as a tip, and anything else goes through
 * onError.
 */
package com.didi.payment.wallet.china.wallet_old.presenter;

import android.content.Context;

import com.didi.payment.base.view.ToastUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.payment.wallet.china.wallet_old.repository.WalletRepository;
import com.didi.payment.wallet.china.wallet_old.repository.WalletRepositoryImpl;
import com.didi.payment.wallet.china.wallet_old.view.WalletView;
import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

public class WalletPresenterImpl extends BasePresenter implements WalletPresenter {

    private WalletRepository repository;

    private WalletView view;

    private Context context;

    public WalletPresenterImpl(Context context, WalletView view) {
        super(context, view);
        // sSafeMode is a static field, so this setting applies to every BasePresenter, not only
        // this one.
        BasePresenter.sSafeMode = false;
        this.context = context;
        repository = getModel(context, WalletRepositoryImpl.class);
        this.view = view;
    }

    @Override
    public void query(HashMap<String, Object> payParam, final boolean showLoading) {
        if (showLoading) {
            view.showLoading(true);
        }
        repository.query(payParam, new RpcCallback<RpcWallet>() {
            @Override
            public void onResult(RpcWallet rpcWallet) {
                if (rpcWallet != null && rpcWallet.errno == 0) {
                    view.hideProgress();
                    view.showWalletInfo(rpcWallet.data);
                    view.showContent();
                } else if (rpcWallet != null && rpcWallet.errno == 30023) {
                    view.hideProgress();
                    view.showEmptyTip(rpcWallet.errmsg);
                } else {
                    // Passing null sends onError to the "system busy" toast, since null is neither
                    // a ConnectException nor a SocketTimeoutException.
                    onError(null);
                }
            }

            @Override
            public void onError(IOException e) {
                // For a silent refresh (showLoading false), a failure only dismisses the dialog
                // and the list already on screen stays. With showLoading true, a toast and the
                // retry layout appear.
                view.hideProgress();
                if (showLoading) {
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
                        ToastUtil.showToast(context, R.string.wallet_toast_network_failed);
                    } else {
                        ToastUtil.showToast(context, R.string.wallet_toast_system_busy);
                    }
                    view.showEmptyLayout();
                }
            }
        });

    }

}
