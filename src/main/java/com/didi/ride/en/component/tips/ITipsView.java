/*
 * Contract for a dismissible tips banner: show a text, and report when the user closes it.
 */
package com.didi.ride.en.component.tips;

import com.didi.onecar.base.IView;

public interface ITipsView extends IView {

    void show(String tips);

    void setTipsViewListener(TipsViewListener listener);

    interface TipsViewListener {
        void onClickClose();
    }
}
