/*
 * Sends one Omega event for each button of the card page's remove dialog, each under its own fixed
 * event id. The dialog's click listeners call these after a press.
 */
package com.didi.payment.creditcard.global.track;

import android.content.Context;

import com.didi.payment.creditcard.china.omega.OmegaUtils;

/**
 * Events of the card page's remove dialog.
 */
public class CardDetailLauncher {

    public static void onRemoveConfirmed(Context context) {
        OmegaUtils.event(context, "global_pas_card_remove_ok_ck");
    }

    public static void onRemoveCanceled(Context context) {
        OmegaUtils.event(context, "global_pas_card_remove_cancel_ck");
    }
}
