/*
 * Describes one row of a payment breakdown: a label, a value, a row type and two flags for large
 * text and taps. The row type decides whether the click flag counts.
 */
package com.quavinex.blackhorse.data.pay;

public class PayDetailItem {

    public static final int TYPE_COST = 0;

    public static final int TYPE_CARD_DEDUCTION = 1;

    public static final int TYPE_VOUCHER_DEDUCTION = 2;

    public int type = TYPE_COST;

    public CharSequence label;
    public CharSequence value;
    public boolean isTextLarge;
    public boolean isClick;

    public PayDetailItem() {
    }

    public PayDetailItem(CharSequence label, CharSequence value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Cost rows never report clickable, whatever isClick holds; card and voucher deduction rows
     * return the field as set.
     */
    public boolean isClick() {
        if (type == TYPE_COST) {
            return false;
        }
        return isClick;
    }

}
