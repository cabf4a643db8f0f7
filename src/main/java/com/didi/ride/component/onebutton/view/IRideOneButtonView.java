/*
 * Contract for a one-button view: it sets the positive and negative labels, the tips text and the
 * rules visibility, and registers one listener that receives the three click callbacks.
 */
package com.didi.ride.component.onebutton.view;

import com.didi.onecar.base.IView;

public interface IRideOneButtonView extends IView {
    void setButtonText(String positive, String negative);

    void setTips(String str);

    void setValuationRulesVisible(boolean visible);

    void setRideOneButtonViewListener(RideOneButtonViewListener listener);

    interface RideOneButtonViewListener {
        void onClickPositiveButton();

        void onClickNegativeButton();

        void onClickValuationRules();
    }
}
