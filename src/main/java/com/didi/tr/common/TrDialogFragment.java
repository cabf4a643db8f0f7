/*
 * Framework DialogFragment subclass whose onStart only calls the superclass.
 */
package com.didi.tr.common;

import android.app.DialogFragment;

public class TrDialogFragment extends DialogFragment {
    @Override
    public void onStart() {
        super.onStart();
    }
}
