/*
 * View contract for the NFC icon: its visibility, a listener, the guide bubble text and the
 * bubble's animation.
 */
package com.didi.ride.component.nfcicon.view;

import com.didi.onecar.base.ComponentView;

/**
 * NFC图标组件 View 接口
 */
public interface NfcIconView extends ComponentView {

    interface Listener {
    }

    void setIconVisible(boolean visible);

    void setListener(Listener listener);

    void setTipText(String tipText);

    void setAnimating(boolean animating);
}
