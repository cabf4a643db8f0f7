/*
 * Finds a child view by id and gives it a new DebouncedClickListener. When the id is not found it
 * returns null and attaches nothing.
 */
package com.didi.payment.wallet.china.wallet.util;

import android.view.View;

import com.didi.payment.wallet.china.listener.DebouncedClickListener;

public class ViewUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findClickableView(View view, int id) {
        // The cast to T is unchecked, so asking for the wrong view type fails with
        // ClassCastException at the caller's assignment, not here.
        T v = view.findViewById(id);
        if (v != null) {
            v.setOnClickListener(new DebouncedClickListener());
        }
        return v;
    }
}
