/*
 * A base presenter for wallet components, typed to WalletView, that adds only the context
 * constructor.
 */
package com.didi.bike.components.wallet.presenter;

import android.content.Context;

import com.didi.bike.components.wallet.view.WalletView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsWalletPresenter extends IPresenter<WalletView> {

    public AbsWalletPresenter(Context context) {
        super(context);
    }
}
