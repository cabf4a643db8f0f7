/*
 * Turns numeric server error codes into decisions: one method tests a code against a fixed set of
 * operational codes, and the other maps payment-limit codes to error models.
 */
package com.didi.didipay.pay.constant;

import com.didi.didipay.pay.model.DidipayErrorModel;

public class DidipayErrorCodeUtils {

    /**
     * 运营类错误码
     */
    public static boolean exits(int code) {
        int[] operatorCodes = new int[]{503, 507, 504, 508, 505, 509};
        boolean isOperatorCode = false;
        int i;
        // There is no early exit, so all six entries are compared and the flag stays true once any
        // one matches: 507 gives true, 500 gives false.
        for (i = 0; i < operatorCodes.length; i++) {
            if (code == operatorCodes[i]) {
                isOperatorCode = true;
            }
        }
        return isOperatorCode;
    }

    /**
     * 支付限额错误码
     */
    public static DidipayErrorModel getErrorModel(int code) {
        // 1122 and 1075 both give the single-transaction limit, 1123/1076 the daily limit and
        // 1124/1077 the monthly limit; any other code, e.g. 9999, falls through to
        // account-status-abnormal.
        switch (code) {
            case 1122:
                return DidipayErrorModel.TRX_AMOUNT_SINGLE_EXCEED;
            case 1123:
                return DidipayErrorModel.TRX_AMOUNT_DAY_EXCEED;
            case 1124:
                return DidipayErrorModel.TRX_AMOUNT_MONTH_EXCEED;
            case 1075:
                return DidipayErrorModel.TRX_AMOUNT_SINGLE_EXCEED;
            case 1076:
                return DidipayErrorModel.TRX_AMOUNT_DAY_EXCEED;
            case 1077:
                return DidipayErrorModel.TRX_AMOUNT_MONTH_EXCEED;
            case 1058:
            case 1302:
            case 1303:
                return DidipayErrorModel.ACCT_STATUS_ABNORMAL;
            default:
                return DidipayErrorModel.ACCT_STATUS_ABNORMAL;
        }
    }
}
