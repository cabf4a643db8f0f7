/*
 * Data for a block dialog: texts, button labels and an optional custom view, read by
 * BlockAlertDialogFragment within this package.
 */
package com.didi.onecar.base.dialog;

import android.view.View;

public class BlockDialogInfo extends DialogInfo {
    String title;
    CharSequence subtitle;
    CharSequence content;
    String negativeText;
    String positiveText;
    View customView;

    public BlockDialogInfo(int type) {
        super(type);
    }
}
