package com.weltetor.nova.pospay;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the hand-over of a payment to the POS terminal's payment app, a payment channel app
 * that is not rebuilt (see the README): like every payment channel stand-in it answers unpaid, so
 * the caller is told the payment was given up.
 */
public class PosPayLauncher {

    private PosPayLauncher() {
    }

    public static void launch(FragmentActivity activity, PosPayParams params, final PinSelectorConfig callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(callback::onCancel);
    }
}
