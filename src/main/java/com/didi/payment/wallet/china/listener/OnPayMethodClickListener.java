package com.didi.payment.wallet.china.listener;

import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;

/**
 * Called with the family sign item that was tapped.
 */
public interface OnPayMethodClickListener {

    void onPayMethodClick(FamilySignInfo item);

}
