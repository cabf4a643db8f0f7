/*
 * AndroidX DialogFragment subclass whose onStart only calls the superclass.
 */
package com.didi.tr.common;

import androidx.fragment.app.DialogFragment;

public class TrDialogFragmentV4 extends DialogFragment {
    @Override
    public void onStart() {
        super.onStart();
    }
}
