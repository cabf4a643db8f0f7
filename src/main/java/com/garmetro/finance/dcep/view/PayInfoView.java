package com.garmetro.finance.dcep.view;

import com.garmetro.finance.dcep.net.response.DcepOrderInfo;

/**
 * The DCEP pay page as PayPresenter drives it. type is the request: 0 order info, 1 prepay,
 * 2 pay, 3 result polling.
 */
public interface PayInfoView {

    void showLoadingState(int type);

    /** obj is the request's data. */
    void handleResult(Object obj, int type);

    /** obj is the failed request's whole reply. */
    void showError(Object obj, int type);

    /** The request did not reach the server or had no reply. */
    void showErrorState(int type);

    void setSelectedWallet(DcepOrderInfo.PayWalletInfoInfoBean wallet);

    /** Polling of the payment's result started. */
    void onWaitingResult();

    /** Polling ended without a final result. */
    void showTimeout();
}
