/*
 * Interface for a tips view: it shows tip content, accepts Lego views and reports close clicks to
 * a listener.
 */
package com.didi.bike.components.tips;

import com.didi.bike.cms.LegoView;
import com.didi.onecar.base.IView;

public interface ITipsView extends IView {
    void show(String tips);

    void addLegoView(LegoView legoView);

    void setTipsViewListener(TipsViewListener listener);

    interface TipsViewListener {
        void onClickClose();
    }
}
