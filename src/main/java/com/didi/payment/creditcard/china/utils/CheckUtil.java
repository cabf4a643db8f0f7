/*
 * Validates the card number, expiry date and security code typed into the add-card form. The
 * getXCheckMsg methods return a localized error message, or an empty string when the input passes,
 * and add one to an OmegaErrorCounter count on failure. checkAll runs the same rules as a single
 * boolean without counting anything. The country rules read the "country" and "trip_country"
 * params, ask ICardBinRule for the card's org, and pass whenever the context or the rule is null.
 */
package com.didi.payment.creditcard.china.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.omega.OmegaErrorCounter;
import com.didi.sdk.util.TextUtil;

import java.util.Calendar;

public class CheckUtil {

    private static final String[] MONTHS = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
            "11", "12"};
    private static final String[] CARD_PREFIX_AMERICAN_EXPRESS = new String[]{"34", "37"};

    /**
     * The checks run in this order: Australia rule, forbidden org, length, Luhn. The first failure
     * returns its message. Length counts any spaces, while Luhn strips them first.
     */
    public static String getCardNoCheckMsg(Context context, String cardNo, ICardBinRule cardBinRule) {
        String invalidCardNumber = getString(context, R.string.one_payment_creditcard_error_card_number);
        String invalidCardNumberLen = getString(context, R.string.one_payment_creditcard_error_card_length);
        String invalidAustraliaUniPay = getString(context, R.string.one_payment_creditcard_error_card_au_union_pay);
        String invalidForbidPay = getString(context, R.string.one_payment_creditcard_error_card_union_amex_pay);

        if (!checkAustraliaCard(context, cardNo, cardBinRule)) {
            return invalidAustraliaUniPay;
        }

        if (!checkForbidCard(context, cardNo, cardBinRule)) {
            OmegaErrorCounter.addInvalidUnionPayCount();
            return invalidForbidPay;
        }

        if (!checkCardNoLength(cardNo)) {
            OmegaErrorCounter.addInvalidCardNoLengthCount();
            return invalidCardNumberLen;
        }

        if (!checkLuhn(cardNo)) {
            OmegaErrorCounter.addInvalidCardNoCount();
            return invalidCardNumber;
        }

        return "";
    }

    public static String getSafeCodeCheckMsg(Context context, String cardNo, String safeCode) {
        String invalidCvv = getString(context, R.string.one_payment_creditcard_error_cvv);
        String invalidCid = getString(context, R.string.one_payment_creditcard_error_cid);

        // A number starting with "34" or "37" needs a 4-character CID; any other number, including
        // an empty one, takes a 3- or 4-character CVV. Both kinds of failure add to the
        // invalid-CVV count.
        if (!TextUtils.isEmpty(cardNo) && (cardNo.startsWith(CARD_PREFIX_AMERICAN_EXPRESS[0])
                || cardNo.startsWith(CARD_PREFIX_AMERICAN_EXPRESS[1]))) {
            //check CID
            if (!checkCIDLength(safeCode)) {
                OmegaErrorCounter.addInvalidCvvCount();
                return invalidCid;
            }
        } else {
            //check CVV
            if (!checkCVVLength(safeCode)) {
                OmegaErrorCounter.addInvalidCvvCount();
                return invalidCvv;
            }
        }
        return "";
    }

    public static String getDateCheckMsg(Context context, String date) {
        String invalidDate = getString(context, R.string.one_payment_creditcard_error_date);

        if (!checkDate(date)) {
            OmegaErrorCounter.addInvalidDateCount();
            return invalidDate;
        }

        return "";
    }

    /**
     * Every rule must pass and the protocol box must be ticked. The && chain stops at the first
     * false value and records no counts.
     */
    public static boolean checkAll(Context context, String cardNo, String cardDate, String safeCode,
                                   ICardBinRule cardBinRule, boolean isSelectInteProtocol) {
        return checkForbidCard(context, cardNo, cardBinRule) &&
                checkAustraliaCard(context, cardNo, cardBinRule) &&
                checkLuhn(cardNo) && checkCardNoLength(cardNo) && checkDate(cardDate) &&
                checkSafeCode(cardNo, safeCode) &&
                isSelectInteProtocol;
    }

    private static boolean checkForbidCard(Context context, String cardNo, ICardBinRule cardBinRule) {
        if (context == null || cardBinRule == null) {
            return true;
        }

        String currentCountryCode = PayBaseParamUtil.getStringParam(context, "country");
        //中国本地用户
        if ("CN".equalsIgnoreCase(currentCountryCode)) {
            int cardOrg = cardBinRule.getCardOrg(cardNo);
            if (cardOrg == 5 || cardOrg == 4) {
                return false;
            }
        }
        return true;
    }

    private static boolean checkAustraliaCard(Context context, String cardNo, ICardBinRule cardBinRule) {
        if (context == null || cardBinRule == null) {
            return true;
        }
        String tripCountry = PayBaseParamUtil.getStringParam(context, "trip_country");
        // On a trip country of exactly "AU", an org 5 card passes only if its number starts with
        // "62", or if the number is empty.
        if ("AU".equals(tripCountry)) {
            int cardOrg = cardBinRule.getCardOrg(cardNo);
            if (cardOrg == 5) {
                return TextUtils.isEmpty(cardNo) || cardNo.startsWith("62");
            }
        }
        return true;
    }

    private static boolean checkCardNoLength(String cardNo) {
        if (TextUtil.isEmpty(cardNo)) {
            return false;
        }
        // The length must be between 13 and 19 characters inclusive; the characters themselves are
        // not checked here.
        return cardNo != null && (cardNo.length() >= 13 && cardNo.length() <= 19);
    }

    // Luhn算法;
    private static boolean checkLuhn(String cardNo) {
        if (TextUtil.isEmpty(cardNo)) {
            return false;
        }

        // Starting from the rightmost digit, every second digit is doubled, and a doubled value
        // above 9 becomes n % 10 + 1, so 9 becomes 18 and then 9. For "79927398713" the sum is 70,
        // so the number passes. Any remaining non-digit character makes parseInt throw.
        String cardNoTemp = cardNo.replaceAll(" ", "");
        int sum = 0;
        boolean alternate = false;
        for (int i = cardNoTemp.length() - 1; i >= 0; i--) {
            int n = Integer.parseInt(cardNoTemp.substring(i, i + 1));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return (sum % 10 == 0);
    }

    private static boolean checkDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }

        // All slashes are removed and exactly four characters must remain, read as MMYY. The year
        // is taken as 20YY.
        date = date.replaceAll("/", "");

        if (date.length() == 4) {
            String year = "20" + date.substring(2, 4);
            String month = date.substring(0, 2);

            if (isMonth(month) && isFutureDate(year, month)) {
                return true;
            }
        }
        return false;
    }


    private static boolean checkSafeCode(String cardNo, String safeCode) {
        // check CVV
        if (TextUtils.isEmpty(cardNo) || (!cardNo.startsWith(CARD_PREFIX_AMERICAN_EXPRESS[0])
                && !cardNo.startsWith(CARD_PREFIX_AMERICAN_EXPRESS[1]))) {
            if (checkCVVLength(safeCode)) {
                return true;
            } else {
                return false;
            }
        }
        // check CID
        if (checkCIDLength(safeCode)) {
            return true;
        } else {
            return false;
        }

    }

    private static boolean checkCVVLength(String cvv) {
        if (TextUtil.isEmpty(cvv)) {
            return false;
        }
        return cvv != null && (cvv.length() == 3 || cvv.length() == 4);
    }

    private static boolean checkCIDLength(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return false;
        }
        return cid != null && (cid.length() == 4);
    }

    private static boolean isMonth(String date) {
        if (TextUtil.isEmpty(date)) {
            return false;
        }
        // Only the two-digit strings "01" to "12" count as months, so "1" or "13" fails.
        for (String month : MONTHS) {
            if (month.equals(date)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFutureDate(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. An expiry in the current month of the
        // current year still counts as future.
        int monthNow = calendar.get(Calendar.MONTH) + 1;

        int yearInt = Integer.parseInt(year);
        int monthInt = Integer.parseInt(month);
        if (yearInt > yearNow) {
            return true;
        } else if (yearInt == yearNow && monthInt >= monthNow) {
            return true;
        }
        return false;
    }

    private static String getString(Context context, int resId) {
        // With a null context every message is empty.
        if (context == null) {
            return "";
        }
        return context.getString(resId);
    }
}
