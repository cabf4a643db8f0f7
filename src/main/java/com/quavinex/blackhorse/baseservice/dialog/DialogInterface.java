package com.quavinex.blackhorse.baseservice.dialog;

import androidx.fragment.app.FragmentManager;

/**
 * dialog控制接口
 */

public interface DialogInterface extends DialogHandle {

    /**
     * Show uses the given manager and tag, like a fragment dialog.
     */
    public void show(FragmentManager fm, String tag);

    public void dismiss();

    public boolean isShown();

    /**
     * A shown dialog is a showing handle.
     */
    @Override
    default boolean isShowing() {
        return isShown();
    }

}
