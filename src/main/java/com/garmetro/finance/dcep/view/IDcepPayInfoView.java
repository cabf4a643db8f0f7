/*
 * Screen callbacks for payment info: loading, success, failure and error per action type, a bank
 * switch, and polling start and end.
 */
package com.garmetro.finance.dcep.view;

import com.garmetro.finance.dcep.net.response.DcepOrderInfo;

public interface IDcepPayInfoView<T> {
    void showLoading(int actionType);
    void showSuccess(T data, int actionType);
    void showFailure(T data, int actionType);
    void showError(int actionType);

    void switchBank(DcepOrderInfo.PayWalletInfoInfoBean currentWallet);
    void pollingStart();
    void pollingEnd();
}
