package com.didi.payment.wallet.china.listener;

/**
 * Called with the sign type that was chosen.
 */
public interface OnSignTypeClickListener {

    void onSignTypeClick(int signType);

}
