/*
 * Appends full-width divider views one pixel high to a LinearLayout; the two methods differ only
 * in that one indents the divider from the left.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.payment.creditcard.base.utils.PaymentTextUtil;

public class WalletLineViewHelper {

    /**
     * 添加 line view
     */
    public static void addLeftMarginLineView(Context context, LinearLayout parentLayout) {
        // A null parent makes the call a no-op, so no view is created.
        if (parentLayout==null) {
            return;
        }
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#0A000000"));
        // The height is 1 raw pixel, not dp, so the divider is one physical pixel thick at any
        // screen density.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // The left indent is 18dp, converted to pixels for this context's display density.
        param.setMargins(PaymentTextUtil.dip2px(context, 18.0F), 0, 0, 0);
        parentLayout.addView(view, param);
    }

    /**
     * 添加 line view
     */
    public static void addLineView(Context context, LinearLayout parentLayout) {
        if (parentLayout==null) {
            return;
        }
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#0A000000"));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        param.setMargins(0, 0, 0, 0);
        parentLayout.addView(view, param);
    }
}
