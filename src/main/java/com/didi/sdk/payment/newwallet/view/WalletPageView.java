/*
 * Lists the callbacks a wallet page screen implements. Through them a caller toggles loading and
 * progress indicators, reports errors, messages and toasts, and renders home, voucher or insurance
 * data from a WalletInfo.
 */
package com.didi.sdk.payment.newwallet.view;

import com.didi.sdk.payment.newwallet.entity.WalletInfo;

@Deprecated
public interface WalletPageView {
    void showLoading();

    void showError(String code);

    void showMessage(String message, boolean isSucc);

    void hideLoading();

    void showToast(String s);

    void showWalletInfo(WalletInfo info);

    void showVoucherList(WalletInfo info);

    void showInsuranceList(WalletInfo info);

    /** Shows the empty page with its retry action (the load failed). */
    void showEmptyView();

    void showProgressDialog(String msg, boolean cancelable);

    void dismissProgressDialog();
}
