/*
 * Callback through which a pay-method chooser reports the chosen method's integer id.
 */
package com.quavinex.blackhorse.ui.payment.dialog;

public interface PayMethodSelectedListener {

    void onSelected(int selectedId);
}
