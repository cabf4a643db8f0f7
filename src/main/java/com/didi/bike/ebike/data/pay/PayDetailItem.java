/*
 * Label and value for a pay detail row with a click flag; the empty constructor leaves the fields
 * at null and false.
 */
package com.didi.bike.ebike.data.pay;

public class PayDetailItem {
    public CharSequence label;
    public CharSequence value;
    public boolean isClick;

    public PayDetailItem(CharSequence label, CharSequence value, boolean isClick) {
        this.label = label;
        this.value = value;
        this.isClick = isClick;
    }

    public PayDetailItem() {

    }
}
