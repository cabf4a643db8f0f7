/*
 * Presenter contract for the wallet list screens that adds nothing to IPresenter2.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter2;

public interface WalletListPresenter extends IPresenter2 {

}
