package com.didi.bike.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.sdk.view.titlebar.CommonTitleBar;

/**
 * The riding page's title bar: back on the left, search on the right (RideOnServiceFragment).
 */
public class RideOnServiceTitleBar extends CommonTitleBar {

    public RideOnServiceTitleBar(Context context) {
        super(context);
    }

    public RideOnServiceTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListeners(OnClickListener backListener, OnClickListener searchListener) {
        setLeftBackListener(backListener);
        setRightText(getContext().getString(android.R.string.search_go), searchListener);
    }
}
