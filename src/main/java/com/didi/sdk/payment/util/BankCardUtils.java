/*
 * Validates the fields of a card entry form: Luhn checksum, card length, expiry month and year,
 * and security code length, each as a standalone static check. validateCardInput runs those checks
 * in a fixed order and stops at the first failure. Most failures are counted through
 * CreditCardErrorTracker and shown as an error toast from string resources. The prefix tables are
 * public arrays; isValidSecurityCode reads the AMEX one to pick the expected code length. The
 * methods hold no state; isNotExpired reads the current date on each call.
 */
package com.didi.sdk.payment.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.payment.R;
import com.didi.sdk.pay.sign.helper.CreditCardErrorTracker;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.util.ToastHelper;

import java.util.Calendar;

@Deprecated
public class BankCardUtils {

    public static final String[] bankPrefixes = new String[]{
            "637", "638", "639", "6034", "6706", "6771", "6709",
            "5018", "5020", "5038", "5893", "6304", "6759", "6761", "6762", "6763"};

    /**
     * isValidSecurityCode reads entries 0 and 1 by index, so this array must keep at least two
     * elements.
     */
    public static final String[] amexPrefixes = new String[]{"34", "37"};
    public static final String[] dinersPrefixes = new String[]{"300", "301", "302", "303",
            "304", "305", "36", "54"};
    public static final String[] shortBankPrefixes = new String[]{"637", "638", "639"};
    public static final String[] longBankPrefixes = new String[]{"6034", "6706", "6771", "6709"};
    public static final String[] specialPrefixes = new String[]{"5018", "5020", "5038", "5893",
            "6304", "6759", "6761", "6762", "6763"};
    public static final String[] mastercardPrefixes = new String[]{"51", "52", "53", "54", "55"};
    public static final String[] visaPrefixes = new String[]{"4", "4026", "417500", "4508", "4844", "4913", "4917"};
    public static final String[] unionPayPrefixes = new String[]{"62"};

    /**
     * Matched with equals, so only the exact two-digit forms pass: "07" is a month, "7" is not.
     */
    private static final String[] monthCodes = {"01", "02", "03", "04", "05", "06", "07", "08",
            "09", "10", "11", "12"};

    /**
     * This method validate card num using the Luhn algorithm
     *
     * @param number
     * @return
     */
    public static boolean isLuhnValid(String number) {
        if (StringUtils.isEmpty(number)) {
            return false;
        }
        // remove the spaces between digit groups
        number = number.replaceAll(" ", "");
        int sum = 0;
        // Walks from the rightmost digit and doubles every second one, starting with the second
        // from the right. Example: "79927398713" gives 3+2+7+7+9+6+7+4+9+9+7 = 70, so it passes.
        boolean alternate = false;
        for ( int i = number.length() - 1; i >= 0; i-- )
        {
            int n = Integer.parseInt( number.substring( i, i + 1 ) );
            if ( alternate )
            {
                n *= 2;
                if ( n > 9 )
                {
                    // For a doubled digit of 10 to 18 this equals subtracting 9, i.e. adding its
                    // two digits: 8 doubles to 16, and 16 % 10 + 1 = 7.
                    n = ( n % 10 ) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return ( sum % 10 == 0 );
    }

    public static boolean isValidMonth(String month) {
        if (StringUtils.isEmpty(month)) {
            return false;
        }
        for (String monthCode : monthCodes) {
            if (monthCode.equals(month)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotExpired(String year, String month) {
        final Calendar c = Calendar.getInstance();
        final int nowYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare against the 1-to-12 month from
        // the card.
        final int nowMonth = c.get(Calendar.MONTH) + 1;
        final int iYear = Integer.parseInt(year);
        final int iMonth = Integer.parseInt(month);
        // A card stays valid through its whole expiry month: with the year equal, only a month
        // before the current one counts as expired. Non-numeric year or month makes parseInt
        // throw.
        boolean expired = (iYear < nowYear || (iYear == nowYear && iMonth < nowMonth));
        return !expired;
    }

    public static boolean isNotEmpty(String number) {
        return !StringUtils.isEmpty(number);
    }

    /**
     * validate Security Code, card format
     *
     * @param number
     * @param securityCode
     * @return
     */
    public static boolean isValidSecurityCode(String number, String securityCode) {
        boolean valid =  false;
        if (StringUtils.isEmpty(number) || StringUtils.isEmpty(securityCode)) {
            return false;
        }
        // Only the leading characters are checked; the card number is not otherwise parsed here.
        if (number.startsWith(amexPrefixes[0]) || number.startsWith(amexPrefixes[1])) {

            // when the card type is AMEX, the number of charactors in Security Code is 4
            valid = (securityCode.length() == 4);
        } else {
            // Only the length of the code is checked, not whether its characters are digits.
            valid = securityCode.length() == 3;
        }
        return valid;
    }

    public static boolean isValidCardLength(String cardNum) {
        boolean valid = false;
        if (StringUtils.isEmpty(cardNum)) {
            return false;
        }
        // Bounds are inclusive and apply to the raw string, so any spaces in it count toward the
        // length.
        if(cardNum.length()>= 13 && cardNum.length() <= 19){
            valid = true;
        }
        return valid;
    }

    public static boolean validateCardInput(Context mContext, String cardNumber,
                                            String expiredDate, String securityCode, String personId, boolean supportBRPayment) {
        boolean validForm = true;

        // Checks run in this order and the first failure returns false, so at most one toast is
        // shown per call.
        if (!BankCardUtils.isLuhnValid(cardNumber)) {
            CreditCardErrorTracker.countInvalidCardNo();
            ToastHelper.showError(mContext,
                    R.string.one_payment_credit_card_error_cardnumber);
            validForm = false;
            return validForm;
        } else if (!BankCardUtils.isValidCardLength(cardNumber)) {
            CreditCardErrorTracker.countInvalidCardNoLength();
            ToastHelper.showError(mContext,
                    R.string.one_payment_credit_card_error_cardnumber);
            validForm = false;
            return validForm;
        } else if (!BankCardUtils.isNotEmpty(cardNumber)) {
            ToastHelper.showError(mContext,
                    R.string.one_payment_toast_invalid_card_type);
            validForm = false;
        } else if (expiredDate.length() == 4) {
            String year = mContext.getString(R.string.one_payment_twenty)
                    + expiredDate.substring(2, 4);
            String month = expiredDate.substring(0, 2);
            if (!BankCardUtils.isValidMonth(month)
                    || !BankCardUtils.isNotExpired(year, month)) {
                CreditCardErrorTracker.countInvalidValidationDate();
                ToastHelper.showError(mContext,
                        R.string.one_payment_credit_card_error_date);
                validForm = false;
                return validForm;
            }
            if (!BankCardUtils.isValidSecurityCode(cardNumber, securityCode)) {
                CreditCardErrorTracker.countInvalidCvv();
                ToastHelper.showError(mContext,
                        R.string.one_payment_credit_card_error_safe_code);
                validForm = false;
                return validForm;
            }
            // This failure returns false without a tracker count or toast; the caller must report
            // it.
            if (supportBRPayment && (TextUtils.isEmpty(personId) || (personId.length() != 14))) {
                validForm = false;
                return validForm;
            }
        } else {
            // Any expiry date not exactly four characters long is reported as a date error.
            CreditCardErrorTracker.countInvalidValidationDate();
            ToastHelper.showError(mContext,
                    R.string.one_payment_credit_card_error_date);
            validForm = false;
            return validForm;
        }
        return validForm;
    }
}
