/*
 * Validates the card number, expiry date and security code through CheckUtil, paints each field's
 * title TextView in its normal or error state, and sets the card icon from the bin rule's
 * organization type. Each view's tag remembers its last state, either TAG_SUCCESS or TAG_FAILURE,
 * or an org type, so titles, colors and icons are only rewritten when that state changes. isEquals
 * treats a missing or non-integer tag as a mismatch, so a view with no tag is painted on first
 * use. checkCommitButton sets the submit button's enabled state from CheckUtil.checkAll.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.utils.CheckUtil;
import com.didi.sdk.util.TextUtil;

public class CheckViewHelper {

    /**
     * These tag values only need to differ from each other; they are stored on title TextViews,
     * while the number icon's tag holds an org type.
     */
    private static final int TAG_FAILURE = 0;
    private static final int TAG_SUCCESS = 1;

    private Context mContext;
    private ICardBinRule mBinRule;
    private int correctTitleColor;
    private int errorTitleColor;

    public CheckViewHelper(Context ct, ICardBinRule binRule) {
        mContext = ct;
        mBinRule = binRule;
        // Both colors are resolved once here, so the Context must be usable at construction.
        correctTitleColor = ContextCompat.getColor(ct, R.color.one_payment_creditcard_text_black);
        errorTitleColor = ContextCompat.getColor(ct, R.color.one_payment_creditcard_text_red);
    }

    public void updateNumberIcon(ImageView numberIcon, String cardNumber) {
        if (mBinRule != null && !TextUtils.isEmpty(cardNumber)) {
            // The org type comes from the bin rule; 0 and any value outside 1 to 11 fall to the
            // default icon.
            int cardOrgType = mBinRule.getCardOrg(cardNumber);

            // Returning here keeps the icon from being set again on every keystroke while the
            // number stays in the same org.
            if (isEquals(numberIcon, cardOrgType)) {
                return;
            }
            numberIcon.setTag(cardOrgType);
            switch (cardOrgType) {
                case 1:
                    numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_visa);
                    break;
                case 2:
                    numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_mastercard);
                    break;
                case 3:
                    numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_elo);
                    break;
                case 4:
                    numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_amex);
                    break;
                case 5:
                    numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_unipay);
                    break;
                case 6:
                    numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_diners);
                    break;
                case 7:
                    numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_discover);
                    break;
                case 8:
                    numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_jcb);
                    break;
                case 9:
                    numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_hipercard);
                    break;
                case 10:
                    numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_hiper);
                    break;
                case 11:
                    numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_maestro);
                    break;
                case 0:
                default:
                    numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_default);
            }
        } else {
            // An empty number or a missing bin rule shows the default icon. The tag is cleared
            // here, so a later return to any org type redraws the brand icon.
            numberIcon.setImageResource(R.drawable.one_payment_creditcard_bank_default);
            numberIcon.setTag(null);
        }
    }

    public boolean checkNumber(CardEditText etCard, TextView tvCardNo) {
        // An empty or null message from CheckUtil means the number passed; the digits are checked
        // without the display spaces.
        String errMsg = CheckUtil.getCardNoCheckMsg(mContext, etCard.getTextWithoutSpace(), mBinRule);
        if (!TextUtil.isEmpty(errMsg)) {
            tvCardNo.setText(errMsg);
            // The error text is written on every failing check, since it may differ between calls,
            // but color and tag change only on entering the failure state.
            if (!isEquals(tvCardNo, TAG_FAILURE)) {
                tvCardNo.setTextColor(errorTitleColor);
                tvCardNo.setTag(TAG_FAILURE);
            }
            return false;

        } else {
            // On success the default title replaces any error text, but only when coming from
            // another state, so repeated passes write nothing.
            if (!isEquals(tvCardNo, TAG_SUCCESS)) {
                tvCardNo.setText(R.string.one_payment_creditcard_number_title);
                tvCardNo.setTextColor(correctTitleColor);
                tvCardNo.setTag(TAG_SUCCESS);
            }
            return true;
        }
    }

    /**
     * Puts the normal title back without validating, with the same writes as the success branch of
     * checkNumber.
     */
    public void resetNumber(TextView tvCardNo) {
        if (!isEquals(tvCardNo, TAG_SUCCESS)) {
            tvCardNo.setText(R.string.one_payment_creditcard_number_title);
            tvCardNo.setTextColor(correctTitleColor);
            tvCardNo.setTag(TAG_SUCCESS);
        }
    }

    public boolean checkDate(CardEditText etDate, TextView tvDate) {
        String errorMsg = CheckUtil.getDateCheckMsg(mContext, etDate.getTextWithoutSpace());
        if (!TextUtil.isEmpty(errorMsg)) {
            // Like the other checks, the date error text is set every time, because the error
            // can change while the field stays in the failure state.
            tvDate.setText(errorMsg);
            if (!isEquals(tvDate, TAG_FAILURE)) {
                tvDate.setTextColor(errorTitleColor);
                tvDate.setTag(TAG_FAILURE);
            }
            return false;

        } else {
            if (!isEquals(tvDate, TAG_SUCCESS)) {
                tvDate.setText(R.string.one_payment_creditcard_date_title);
                tvDate.setTextColor(correctTitleColor);
                tvDate.setTag(TAG_SUCCESS);
            }
            return true;
        }
    }

    public void resetDate(TextView tvDate) {
        if (!isEquals(tvDate, TAG_SUCCESS)) {
            tvDate.setText(R.string.one_payment_creditcard_date_title);
            tvDate.setTextColor(correctTitleColor);
            tvDate.setTag(TAG_SUCCESS);
        }
    }

    public boolean checkSafeCode(CardEditText etCard, CardEditText etCvv, TextView tvCvv) {
        // The card number is passed along with the code, so the rule applied to the code can
        // depend on the card.
        String errorMsg = CheckUtil.getSafeCodeCheckMsg(mContext, etCard.getTextWithoutSpace(), etCvv.getTextWithoutSpace());
        if (!TextUtil.isEmpty(errorMsg)) {
            tvCvv.setText(errorMsg);
            if (!isEquals(tvCvv, TAG_FAILURE)) {
                tvCvv.setTextColor(errorTitleColor);
                tvCvv.setTag(TAG_FAILURE);
            }
            return false;

        } else {
            if (!isEquals(tvCvv, TAG_SUCCESS)) {
                tvCvv.setText(R.string.one_payment_creditcard_code_title);
                tvCvv.setTextColor(correctTitleColor);
                tvCvv.setTag(TAG_SUCCESS);
            }
            return true;
        }
    }

    public void resetSafeCode(TextView tvCvv) {
        if (!isEquals(tvCvv, TAG_SUCCESS)) {
            tvCvv.setText(R.string.one_payment_creditcard_code_title);
            tvCvv.setTextColor(correctTitleColor);
            tvCvv.setTag(TAG_SUCCESS);
        }
    }

    /**
     * Passing null for the protocol view makes the check run with the protocol treated as
     * accepted.
     */
    public void checkCommitButton(CardEditText etCard, CardEditText etDate, CardEditText etCvv, Button btnCommit) {
        checkCommitButton(etCard, etDate, etCvv, null, btnCommit);
    }

    public void checkCommitButton(CardEditText etCard, CardEditText etDate, CardEditText etCvv,
                                   ImageView ivProtocol, Button btnCommit) {

        boolean canCommit = false;
        // When a protocol view is given, its selected state is passed to checkAll as the
        // acceptance flag.
        if (ivProtocol != null) {
            canCommit = CheckUtil.checkAll(mContext, etCard.getTextWithoutSpace(), etDate.getTextWithoutSpace(),
                    etCvv.getTextWithoutSpace(), mBinRule, ivProtocol.isSelected());
        } else {
            canCommit = CheckUtil.checkAll(mContext, etCard.getTextWithoutSpace(), etDate.getTextWithoutSpace(),
                    etCvv.getTextWithoutSpace(), mBinRule, true);
        }

        btnCommit.setEnabled(canCommit);
    }

    private boolean isEquals(View view, int value) {
        boolean equals = false;
        try {
            Object tag = view.getTag();
            // Unboxing a null tag throws a NullPointerException and a non-Integer tag a
            // ClassCastException; both are caught and count as not equal.
            equals = (int) tag == value;
        } catch (Exception e) {
            equals = false;
        }
        return equals;
    }

}
