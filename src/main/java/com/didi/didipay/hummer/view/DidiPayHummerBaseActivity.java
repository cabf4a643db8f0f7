package com.didi.didipay.hummer.view;

import android.graphics.Color;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.valrelin.hummer.container.activity.MFEHummerBaseActivity;

/**
 * Base of the didipay pages that host a Hummer page. They slide up over the page below, so they
 * draw under a see-through status bar with dark icons.
 */
public abstract class DidiPayHummerBaseActivity extends MFEHummerBaseActivity {

    protected void setStatusBar() {
        StatusBarUtil.setStatusBar(this, true, Color.TRANSPARENT);
    }
}
