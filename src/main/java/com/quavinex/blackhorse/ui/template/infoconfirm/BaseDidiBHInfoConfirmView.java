/*
 * Info confirm page view contract that reports the heights used at its top and bottom and accepts
 * a listener for its first layout.
 */
package com.quavinex.blackhorse.ui.template.infoconfirm;

import com.quavinex.blackhorse.baseui.base.IPageView;

public interface BaseDidiBHInfoConfirmView extends IPageView {

    interface OnFirstLayoutListener {
        void onFirstLayout();
    }

    void setOnFirstLayoutListener(OnFirstLayoutListener onFirstLayoutListener);

    int getBottomUsedHeight();

    int getTopUsedHeight();

}
