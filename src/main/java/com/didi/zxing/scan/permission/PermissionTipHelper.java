package com.didi.zxing.scan.permission;

import android.app.Activity;
import android.view.ViewGroup;

import com.didi.zxing.scan.util.PermissionTipView;

/**
 * Shows why a permission is asked for, as a banner at the top of an activity's content, while the
 * system asks for it.
 */
public class PermissionTipHelper {

    private final Activity activity;
    private PermissionTipView tipView;

    public PermissionTipHelper(Activity activity) {
        this.activity = activity;
    }

    /** Shows the banner with the given title and description after {@code delay} milliseconds. */
    public void show(int titleResId, int descResId, long delay) {
        if (tipView == null) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            tipView = new PermissionTipView(content);
        }
        tipView.show(titleResId, descResId, delay);
    }

    public void dismiss() {
        if (tipView != null) {
            tipView.hide();
        }
    }
}
