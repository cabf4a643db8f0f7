// Stand-in for the UnionPay payment control (a payment channel app, not served by any registry).
// No UnionPay client is reached: no wallet counts as installed and no payment is started, so
// every order stays unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public class UPPayAssistEx {
    /** What startPay answers: the payment could not be started. */
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    /** Starts no payment: the order stays unpaid and no result comes back to the activity. */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    /** No UnionPay wallet is reachable from this build. */
    public static boolean checkWalletInstalled(Context context, String spId, String sysProvider) {
        return false;
    }
}
