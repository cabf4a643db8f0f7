/*
 * Fragment base whose title resource id is 0 unless a subclass overrides getTitleResId.
 */
package com.quavinex.blackhorse.ui.base;

public class BaseTitleFragment extends BaseFragment {

    protected int getTitleResId() {
        return 0;
    }
}
