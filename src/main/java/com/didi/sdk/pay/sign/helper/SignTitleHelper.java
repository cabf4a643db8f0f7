/*
 * Picks string resource ids for payment titles and toasts, choosing the Hong Kong variant when
 * isHkUser says so. Only the pay method title also switches to the Hong Kong text when
 * CountryUtils reports the Hong Kong region for the context, whatever isHkUser returns.
 */
package com.didi.sdk.pay.sign.helper;

import android.content.Context;

import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.util.CountryUtils;

@Deprecated
public class SignTitleHelper {

    public static int getPayMethodTitle(Context context) {
        if (CountryUtils.isHkRegion(context)) {
            return R.string.one_payment_str_paymethod_title_hk;
        } else if (isHkUser()) {
            return R.string.one_payment_str_paymethod_title_hk;
        }

        return R.string.one_payment_str_paymethod_title;
    }

    public static int getCreditCardTitle() {
        if (isHkUser()) {
            return R.string.one_payment_credit_card_title_hk;
        }

        return R.string.one_payment_credit_card_title;
    }

    public static int getBindConfirmTitle() {
        if (isHkUser()) {
            return R.string.one_payment_credit_card_binded_confirm_title_hk;
        }

        return R.string.one_payment_credit_card_binded_confirm_title;
    }

    public static int getBindFailToast() {
        if (isHkUser()) {
            return R.string.one_payment_toast_bind_credit_card_fail_hk;
        }

        return R.string.one_payment_toast_bind_credit_card_fail;
    }

    /**
     * True only when the environment type is a special code and CountryUtils matches the city id
     * as Hong Kong, China or English. Any other env type returns false without looking at the
     * city.
     */
    private static boolean isHkUser() {
        int envType =  PayBridge.getInstance().getEnvType();
        String cityId =  PayBridge.getInstance().getCityId();

        if (!CountryUtils.isSpecialCode(envType)) {
            return false;
        }
        return CountryUtils.isHongKong(cityId) || CountryUtils.isChina(cityId) || CountryUtils.isEnglish(cityId);
    }
}
