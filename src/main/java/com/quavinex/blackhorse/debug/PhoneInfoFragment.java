/*
 * Fills a debug screen with device facts: brand, OS version and model from SystemUtil, plus the
 * default display size. Each value goes into a LabelTextView found in bh_fragment_phone_info.
 * Everything is read once in onViewCreated, so nothing refreshes while the screen is shown.
 */
package com.quavinex.blackhorse.debug;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.didi.bike.utils.SystemUtil;
import com.quavinex.blackhorse.ui.widgets.sidemenu.LabelTextView;

public class PhoneInfoFragment extends DebugBaseFragment {

    @Override
    protected boolean shouldLog() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_phone_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LabelTextView brandText = (LabelTextView) findViewById(R.id.brand);
        brandText.setText(SystemUtil.getBrand());

        LabelTextView osText = (LabelTextView) findViewById(R.id.os);
        osText.setText(SystemUtil.getOSVersion());

        LabelTextView modelText = (LabelTextView) findViewById(R.id.model);
        modelText.setText(SystemUtil.getModel());

        LabelTextView screenText = (LabelTextView) findViewById(R.id.screen);
        // The screen size is read from the default display and shown as width, then "x", then
        // height, both in pixels; for example, a 1080 by 1920 display shows "1080x1920".
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        screenText.setText(point.x + "x" + point.y);
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }
}
