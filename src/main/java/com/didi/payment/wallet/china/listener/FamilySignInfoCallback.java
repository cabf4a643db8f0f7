package com.didi.payment.wallet.china.listener;

import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;

/**
 * Callback that receives one FamilySignInfo result through onFamilySignInfo.
 */
public interface FamilySignInfoCallback {
    void onFamilySignInfo(FamilySignInfo familySignInfo);
}
