/*
 * AppCompat dialog fragment subclass whose onStart only calls super.
 */
package com.didi.tr.common;

import androidx.appcompat.app.AppCompatDialogFragment;

public class TrDialogFragmentCompat extends AppCompatDialogFragment {
    @Override
    public void onStart() {
        super.onStart();
    }
}
