package com.didi.unifiedPay.component.view;

/**
 * How a deduction row of the pay view looks: its kind, whether it can be tapped and whether it
 * shows the arrow on its right.
 */
public class VoucherViewConfig {

    public DeductionItemType deductionType;
    public boolean canClick;
    public boolean showRightIcon;

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void showRightIcon(boolean show) {
        this.showRightIcon = show;
    }
}
