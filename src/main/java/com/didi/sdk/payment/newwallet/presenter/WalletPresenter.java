/*
 * Marker type for the wallet presenter that adds nothing to IPresenter2.
 */
package com.didi.sdk.payment.newwallet.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter2;

public interface WalletPresenter extends IPresenter2 {

}
