package com.didi.unifiedPay.component.view;

/**
 * The pay view in its bottom-dialog form, as a host page shows it over its own content.
 */
public interface PayDialogView extends IPayView {
}
