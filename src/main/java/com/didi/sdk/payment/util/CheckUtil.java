/*
 * Validates card-entry fields for a payment form: a Luhn checksum, a 13–19 length range, the
 * expiry month and year against the device clock, and a CVV length chosen by card prefix. The
 * Context-taking check runs these in a fixed order and stops at the first failure, usually after
 * bumping a SignOmegaErrorCounter count and showing a toast. Every helper except isFutureDate
 * returns false on empty input.
 */
package com.didi.sdk.payment.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.pay.sign.util.SignOmegaErrorCounter;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;

import java.util.Calendar;

@Deprecated
public class CheckUtil {
    // 不支持的卡前缀
    public static final String[] INVALID_CARD_TYPE = {"637", "638", "639", "6034", "6706", "6771", "6709", "5018",
            "5020", "5038", "5893", "6304", "6759", "6761", "6762", "6763"};
    // 卡前缀
    public static final String[] CARD_PREFIX_AMERICAN_EXPRESS = {"34", "37"};
    public static final String[] CARD_PREFIX_DINERS_CLUB_CARTE_BLANCHE = {"300", "301", "302", "303", "304", "305", "36",
            "54"};
    public static final String[] CARD_PREFIX_INSTAPAYMENT = {"637", "638", "639"};
    public static final String[] CARD_PREFIX_LASER = {"6034", "6706", "6771", "6709"};
    public static final String[] CARD_PREFIX_MAESTRO = {"5018", "5020", "5038", "5893", "6304", "6759", "6761", "6762",
            "6763"};
    public static final String[] CARD_PREFIX_MASTERCARD = {"51", "52", "53", "54", "55"};
    public static final String[] CARD_PREFIX_VISA = {"4", "4026", "417500", "4508", "4844", "4913", "4917"};
    public static final String[] CARD_PREFIX_CPU = {"62"};

    /**
     * Luhn checksum over the digits with spaces removed. Any other non-digit makes
     * Integer.parseInt throw NumberFormatException. Example: 4111 1111 1111 1111 has 16 digits, so
     * the even indices are doubled: 8 + 7×2 + 8×1 = 30, a multiple of 10, so the number is valid.
     */
    public static boolean check(String cardNo) {
        if (TextUtil.isEmpty(cardNo)) {
            return false;
        }
        boolean valid = false;

        cardNo = cardNo.replaceAll(" ", "");
        int checkCode = 0;
        for (int i = cardNo.length() - 1; i >= 0; --i) {
            int weight = Integer.parseInt(cardNo.substring(i, i + 1));
            // Matching the index parity to the length parity doubles every second digit, counting
            // leftward from the digit before the last one. The last digit is never doubled.
            if (i % 2 == cardNo.length() % 2) {
                weight *= 2;
                if (weight > 9) {
                    // Adds the two digits of a doubled value, for example 7 → 14 → 4+1 = 5.
                    weight = weight % 10 + 1;
                }
            }

            checkCode += weight;
        }
        if (checkCode % 10 == 0) {
            valid = true;
        }
        return valid;
    }

    private static final String[] MONTHS = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    /**
     * Accepts only the zero-padded forms "01" to "12", so "1" and "13" both fail.
     */
    public static boolean isMonth(String month) {
        if (TextUtil.isEmpty(month)) {
            return false;
        }
        for (String s : MONTHS) {
            if (s.equals(month)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. An expiry in the current month still passes.
     * Both strings must be numeric or parseInt throws.
     */
    public static boolean isFutureDate(String endDateYY, String endDateMM) {
        Calendar calendar = Calendar.getInstance();
        int nowY = calendar.get(Calendar.YEAR);
        int nowM = calendar.get(Calendar.MONTH) + 1;
        int endY = Integer.parseInt(endDateYY);
        int endM = Integer.parseInt(endDateMM);
        if (endY > nowY || endY == nowY && endM >= nowM) {
            return true;
        }

        return false;
    }

    /**
     * Returns true for any non-empty number. None of the prefix tables is consulted.
     */
    public static boolean checkCardType(String cardNumber) {
        if (!TextUtil.isEmpty(cardNumber)) {
            return true;
        }

        return false;
    }

    /**
     * Numbers starting with 34 or 37 need a 4-character code, and all others need 3. Only the
     * length is checked.
     */
    public static boolean checkCVELength(String cardNum, String cve) {
        if (TextUtil.isEmpty(cardNum) || TextUtil.isEmpty(cve)) {
            return false;
        }
        if (cardNum.startsWith(CARD_PREFIX_AMERICAN_EXPRESS[0])
                || cardNum.startsWith(CARD_PREFIX_AMERICAN_EXPRESS[1])) {
            return cve.length() == 4;
        }

        return cve.length() == 3;
    }

    /**
     * Both bounds are inclusive. Spaces count toward the length here, unlike in the Luhn check.
     */
    public static boolean checkLength(String number) {
        if (TextUtil.isEmpty(number)) {
            return false;
        }
        if (number.length() < 13 || number.length() > 19) {
            return false;
        }
        return true;
    }

    /**
     * The date is expected as MMYY. For example, "0827" gives month "08" and year suffix "27", and
     * a string resource is prepended to the suffix to form the year.
     */
    public static boolean check(Context context, String cardNumber, String date, String cvc, String cpf,
            boolean isBrazilUser) {
        if (!check(cardNumber)) {
            SignOmegaErrorCounter.addInvalidCardNoCount();
            ToastHelper.showShortInfo(context, R.string.one_payment_credit_card_error_cardnumber);
            return false;
        }

        if (!checkLength(cardNumber)) {
            SignOmegaErrorCounter.addInvalidCardNoLengthCount();
            ToastHelper.showShortInfo(context, R.string.one_payment_credit_card_error_cardnumber);
            return false;
        }

        if (!checkCardType(cardNumber)) {
            ToastHelper.showShortInfo(context, R.string.one_payment_toast_invalid_card_type);
            return false;
        }

        if (date.length() == 4) {
            String endDateYY = context.getString(R.string.one_payment_twenty) + date.substring(2, 4);
            String endDateMM = date.substring(0, 2);

            // Because && short-circuits, isFutureDate only parses a month that isMonth has already
            // accepted.
            if (isMonth(endDateMM) && isFutureDate(endDateYY, endDateMM)) {
                if (!checkCVELength(cardNumber, cvc)) {
                    SignOmegaErrorCounter.addInvalidCvvCount();
                    ToastHelper.showShortInfo(context, R.string.one_payment_credit_card_error_safe_code);
                    return false;
                } else if (isBrazilUser) {
                    // A CPF that is empty or not exactly 14 characters returns false without a
                    // counter or toast.
                    if (TextUtils.isEmpty(cpf) || cpf.length() != 14) {
                        return false;
                    }
                }

                return true;
            } else {
                SignOmegaErrorCounter.addInvalidDateCount();
                ToastHelper.showShortInfo(context, R.string.one_payment_credit_card_error_date);
                return false;
            }
        } else {
            SignOmegaErrorCounter.addInvalidDateCount();
            ToastHelper.showShortInfo(context, R.string.one_payment_credit_card_error_date);
            return false;
        }
    }
}
