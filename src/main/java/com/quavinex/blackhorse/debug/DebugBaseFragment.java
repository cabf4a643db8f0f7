/*
 * Base for the debug screens: it takes the layout from getLayoutRes and makes the title bar's left
 * button close the screen.
 */
package com.quavinex.blackhorse.debug;

import android.os.Bundle;
import android.view.View;

import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

public class DebugBaseFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = findViewById(R.id.title_bar);
        // Screens whose layout has no title_bar view skip this wiring, and getTitleBar then
        // returns null.
        if (titleBar != null) {
            titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {

                }
            });
        }
    }

    protected TitleBar getTitleBar() {
        return titleBar;
    }

    private TitleBar titleBar;

    /**
     * The layout of the debug screen; the screens name it here rather than in getLayoutId.
     */
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        // Forwards to getLayoutRes; its default of 0 is not a valid resource id, so a subclass
        // that does not override it has no layout.
        return getLayoutRes();
    }

    /**
     * Final alias for BaseFragment's findView that returns the view typed as the caller's
     * variable.
     */
    protected final <T extends View> T getView(int id) {
        return findView(id);
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

}
