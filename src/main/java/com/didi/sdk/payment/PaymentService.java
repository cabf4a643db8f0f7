package com.didi.sdk.payment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

@Deprecated
public interface PaymentService {
    /************ 信用卡 **************/

    /**
     * 打开信用卡
     * 请参考 {@link DidiCreditCardData}
     */
    void openCreditCardForActivity(Activity activity, DidiCreditCardData.Param params, int clientId);

    /**
     * 打开信用卡
     * 请参考 {@link DidiCreditCardData}
     */
    void openCreditCardForFragment(Fragment fragment, DidiCreditCardData.Param params, int clientId);

    /************ 免密 **************/

    /**
     * 打开免密设置
     * 请参考 {@link DIdiNoPasswordData}
     */
    @Deprecated
    void openNoPasswordForActivity(Activity activity, DIdiNoPasswordData.Param params, int clientId);

    /**
     * 打开免密设置
     * 请参考 {@link DIdiNoPasswordData}
     */
    @Deprecated
    void openNoPasswordForFragment(Fragment fragment, DIdiNoPasswordData.Param params, int clientId);
}
