/*
 * Fee row value with a numeric code, built from either literal text or a string resource. The
 * three shared constants cover codes 1 to 3 and are built from resources.
 */
package com.didi.bike.components.payentrance.onecar.model;

import com.didi.ride.R;

public class PayFeeItem implements FeeItem {

    public static final PayFeeItem FEE_DETAIL = new PayFeeItem(1, R.string.ride_pay_fee_detail_str);

    public static final PayFeeItem ENTERPRISE_REIMBURSEMENT = new PayFeeItem(2, R.string.ride_pay_enterprise_reimbursement);

    public static final PayFeeItem FEE_DOUBT = new PayFeeItem(3, R.string.ride_pay_fee_doubt);

    private int code;
    private CharSequence text;
    private int textResId;
    private boolean highlighted;

    /**
     * Only text-built items with code 6 are highlighted; textResId stays 0 for every text-built
     * item.
     */
    public PayFeeItem(int code, CharSequence text) {
        this.code = code;
        this.text = text;
        if (code == 6) {
            this.highlighted = true;
        }
    }

    /**
     * text stays null and highlighted stays false, so views fall back to the resource id.
     */
    public PayFeeItem(int code, int textResId) {
        this.code = code;
        this.textResId = textResId;
    }

    public int getCode() {
        return code;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public int getTextResId() {
        return this.textResId;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

}
