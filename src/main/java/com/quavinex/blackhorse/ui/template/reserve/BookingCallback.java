package com.quavinex.blackhorse.ui.template.reserve;

import com.quavinex.blackhorse.baseui.dialog.DialogView;

/**
 * Dialog-capable view of the book page; the presenter asks it to refresh its title bar.
 */
public interface BookingCallback extends DialogView {
    void refreshTitleBar();

}
