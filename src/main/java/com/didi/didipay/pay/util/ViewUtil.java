/*
 * Sets a container's LinearLayout height from a height mode: mode 2 picks the sign dimension and
 * any other mode picks the normal one.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.didipay.R;

public class ViewUtil {

    public static int getViewHeight(Context context, int mode) {
        // 模式为2时使用签约高度
        if (mode == 2) {
            return context.getResources().getDimensionPixelSize(R.dimen.didipay_dialog_height_sign);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.didipay_dialog_height_normal);
    }

    /**
     * AutoFit height
     */
    public static void autoFitContainerHeight(View container) {
        //  模式为1时不需要调整高度
        int mode = PreferencesUtil.getInstance(container.getContext()).getHeightMode();
        // When the stored mode is 1, the height set in XML is kept; for example, mode 0 still gets
        // the normal height.
        if (1 == mode) {
            return;
        }
        int height = getViewHeight(container.getContext(), mode);
        // The cast needs the container's parent to be a LinearLayout, or a ClassCastException is
        // thrown.
        LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) container.getLayoutParams();
        containerLp.height = height;
        container.setLayoutParams(containerLp);
    }

    /**
     * Unlike the one-argument version, this does not skip mode 1; it applies the normal height.
     */
    public static void autoFitContainerHeight(View container, int mode) {
        int height = getViewHeight(container.getContext(), mode);
        LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) container.getLayoutParams();
        containerLp.height = height;
        container.setLayoutParams(containerLp);
    }

}
