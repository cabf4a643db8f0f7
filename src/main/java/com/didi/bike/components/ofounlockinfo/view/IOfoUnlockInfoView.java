/*
 * Contract between the unlock-info presenter and its view: the presenter sets the content, layout
 * type and flash icon, and the view reports flash-button taps through UnlockInfoListener.
 */
package com.didi.bike.components.ofounlockinfo.view;

import com.didi.bike.components.ofounlockinfo.model.UnlockInfo;
import com.didi.onecar.base.IView;

public interface IOfoUnlockInfoView extends IView {

    enum ViewType {
        BT_UNLOCK,
        UNLOCK,
        RIDING
    }

    interface UnlockInfoListener {
        void onFlashToggle();
    }

    void setFlashBackground(int resId);

    void setUnlockInfo(UnlockInfo info);

    void setViewType(ViewType type);

    void setUnlockInfoListener(UnlockInfoListener unlockInfoListener);
}
