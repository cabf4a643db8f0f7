/*
 * Dialog-capable view contract whose title switches on a free-cancel flag.
 */
package com.quavinex.blackhorse.ui.template.reserve;

import com.quavinex.blackhorse.baseui.dialog.DialogView;

public interface BookingView extends DialogView {

    void updateTitle(boolean freeCancel);
}
