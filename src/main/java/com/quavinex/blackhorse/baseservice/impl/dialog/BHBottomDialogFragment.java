/*
 * Dialog variant pinned to the bottom of the screen and stretched to full width, with its height
 * still wrapping the content.
 */
package com.quavinex.blackhorse.baseservice.impl.dialog;

import android.view.Gravity;
import android.view.ViewGroup;

public class BHBottomDialogFragment extends BHDialogFragment {
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
