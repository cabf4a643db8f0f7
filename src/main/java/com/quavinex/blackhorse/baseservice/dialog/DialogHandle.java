/*
 * Controls a built dialog: show it under a fragment tag, dismiss it, or query whether it is
 * showing.
 */
package com.quavinex.blackhorse.baseservice.dialog;

import androidx.fragment.app.FragmentManager;

public interface DialogHandle {

    void show(FragmentManager fragmentManager, String tag);

    void dismiss();

    boolean isShowing();
}
