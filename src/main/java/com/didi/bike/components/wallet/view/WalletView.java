/*
 * The calls a wallet view offers presenters: loading state, messages and showing the wallet.
 */
package com.didi.bike.components.wallet.view;

import com.didi.onecar.base.ComponentView;

public interface WalletView extends ComponentView {

    void showLoading();

    void showMessage(String message);

    void hideLoading();

    void showWallet();
}
