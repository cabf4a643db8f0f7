/*
 * Picks which string resource ids the signing and credit-card screens show, either a Hong Kong
 * variant or the default text. Each getter asks isHKWord, which reads the start city and language
 * from the shared PayCommonParamsUtil singleton; only the sign-list title also checks the trip
 * context first.
 */
package com.didi.sdk.pay.sign.util;

import android.content.Context;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.R;
import com.didi.payment.base.utils.AreaUtil;

@Deprecated
public class AreaWordUtil {
    /**
     * 获取签约列表页面标题资源id
     */
    public static int getSignListTitleResId(Context context) {
        // A trip in Japan gets the Hong Kong title before the city and language are read.
        if (AreaUtil.isTripInJapan(context)) {
            return R.string.one_payment_str_paymethod_title_hk;
        }

        if (isHKWord()) {
            return R.string.one_payment_str_paymethod_title_hk;
        } else {
            return R.string.one_payment_str_paymethod_title;
        }
    }

    /**
     * 获取信用卡页面标题资源id
     */
    public static int getCreditCardTitleResId() {
        if (isHKWord()) {
            return R.string.one_payment_credit_card_title_hk;
        } else {
            return R.string.one_payment_credit_card_title;
        }
    }

    public static int getBindedConfirmTitleResId() {
        if (isHKWord()) {
            return R.string.one_payment_credit_card_binded_confirm_title_hk;
        } else {
            return R.string.one_payment_credit_card_binded_confirm_title;
        }
    }

    public static int getBindedCreditFailResId() {
        if (isHKWord()) {
            return R.string.one_payment_toast_bind_credit_card_fail_hk;
        } else {
            return R.string.one_payment_toast_bind_credit_card_fail;
        }
    }

    /**
     * 判断是否使用香港文案
     */
    private static boolean isHKWord() {
        int cityId = PayCommonParamsUtil.getInstance().getStartCityId();
        String lang = PayCommonParamsUtil.getInstance().getLang();

        // True only when the start city is Hong Kong and the language is one of these three; any
        // other language falls back to the default text.
        return AreaUtil.isInHongKong(cityId) && (AreaUtil.isChineseHK(lang) || AreaUtil.isChineseCN(lang) || AreaUtil.isEngLish(lang));
    }
}
