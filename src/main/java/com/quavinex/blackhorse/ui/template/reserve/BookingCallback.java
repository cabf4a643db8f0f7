package com.quavinex.blackhorse.ui.template.reserve;

import com.quavinex.blackhorse.baseui.dialog.DialogView;

/**
 * Dialog-capable callback for reporting that a booking attempt failed.
 */
public interface BookingCallback extends DialogView {
    void onBookingFailed();

}
