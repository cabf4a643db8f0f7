package com.didi.didipay.pay.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the pay pages that show as a sheet at the bottom of the screen, over the page that
 * started them.
 */
public abstract class DidipayBottomBaseActivity extends FragmentActivity {

    /**
     * Anchors the window to the bottom at full width over a see-through background; call it before
     * the page's view is set.
     */
    protected void configureWindow() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
