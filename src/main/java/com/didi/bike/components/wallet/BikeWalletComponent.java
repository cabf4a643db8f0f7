/*
 * Wires the wallet component into the base component's lifecycle, where view creation, presenter
 * creation and binding each forward to an overridable protected method. A view is always built
 * from the params' context, but a presenter exists only for the "ebike" product id. Binding
 * registers that one presenter as the view's wallet-click listener and also as its pop-text-close
 * listener.
 */
package com.didi.bike.components.wallet;

import android.view.ViewGroup;

import com.didi.bike.components.wallet.presenter.AbsWalletPresenter;
import com.didi.bike.components.wallet.presenter.impl.WalletPresenter;
import com.didi.bike.components.wallet.view.IWalletView;
import com.didi.bike.components.wallet.view.WalletView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class BikeWalletComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createView(params, container);
    }

    @Override
    protected void bind(ComponentParams params, IView view, IPresenter presenter) {
        bindPresenter(params, (IWalletView) view, (AbsWalletPresenter) presenter);
    }

    protected void bindPresenter(ComponentParams params, IWalletView iWalletView, AbsWalletPresenter absWalletPresenter) {
        // The same presenter object handles both kinds of events, so it must implement both
        // listener interfaces.
        iWalletView.setOnWalletClickedListener(absWalletPresenter);
        iWalletView.setOnPopTextClosedListener(absWalletPresenter);
    }

    protected IWalletView createView(ComponentParams params, ViewGroup container) {
        return new WalletView(params.getContext());
    }

    protected AbsWalletPresenter createPresenter(ComponentParams params) {
        // Any other psid, including null, gives no presenter. The literal-first equals keeps a
        // null psid from throwing.
        if ("ebike".equals(params.psid)) {
            return createWalletPresenter(params);
        }
        return null;
    }

    private AbsWalletPresenter createWalletPresenter(ComponentParams params) {
        return new WalletPresenter(params.getContext());
    }
}
