/*
 * Appends a full-width, one-pixel divider line to a LinearLayout of entries, inset 18dp from the
 * left.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.payment.creditcard.base.utils.PaymentTextUtil;

public class DividerHelper {
    public static void addDivider(Context context, LinearLayout entryContainer) {
        // A null container adds nothing.
        if (entryContainer == null) {
            return;
        }

        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#0A000000"));
        // Height 1 is in raw pixels, while the left margin is 18dp converted for this context.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lp.setMargins(PaymentTextUtil.dip2px(context, 18), 0, 0, 0);
        entryContainer.addView(view, lp);
    }
}
