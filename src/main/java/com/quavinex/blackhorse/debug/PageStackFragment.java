/*
 * Inflates the page-stack debug layout and looks up its side-menu and main-frame labels. No text
 * is set on them here, and the page turns logging off through shouldLog.
 */
package com.quavinex.blackhorse.debug;

import android.os.Bundle;
import android.view.View;

import com.quavinex.blackhorse.ui.widgets.sidemenu.LabelTextView;

public class PageStackFragment extends DebugBaseFragment {
    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_page_stack;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LabelTextView sideMenu = (LabelTextView) findViewById(R.id.side_menu);
        LabelTextView mainFrame = (LabelTextView) findViewById(R.id.main_frame);
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }
}
