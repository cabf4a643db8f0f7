/*
 * Dialog view contract exposing header height and bottom offset, and letting a presenter register
 * a ready callback.
 */
package com.quavinex.blackhorse.ui.template.infoconfirm;

import com.quavinex.blackhorse.baseui.dialog.DialogView;

public interface InfoConfirmView extends DialogView {

    int getTopBarHeight();

    int getBottomOffset();

    void setReadyCallback(ReadyCallback ReadyCallback);

    interface ReadyCallback {
        void onReady();
    }

}
