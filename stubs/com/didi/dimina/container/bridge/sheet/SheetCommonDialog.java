// Replacement for the mini-program container's two-choice sheet (its package came without files):
// an action sheet of the two items a subclass names, and cancel.
package com.didi.dimina.container.bridge.sheet;

import android.app.Activity;

import com.didi.dimina.container.ui.dialog.BaseActionSheet;

import java.util.Arrays;

public abstract class SheetCommonDialog {

    /**
     * Told which item was chosen: 0 or 1, or -1 for cancel.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final Activity activity;

    public SheetCommonDialog(Activity activity) {
        this.activity = activity;
    }

    public abstract String getItemOneText();

    public abstract String getItemTwoText();

    public void show(final OnItemClickListener listener) {
        BaseActionSheet sheet = new BaseActionSheet(activity, index -> {
            if (listener != null) {
                listener.onItemClick(index);
            }
        });
        sheet.setItemColor("#222222");
        sheet.refresh(Arrays.asList(getItemOneText(), getItemTwoText()));
        sheet.show();
    }
}
