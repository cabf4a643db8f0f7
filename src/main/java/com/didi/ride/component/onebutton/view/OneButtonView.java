/*
 * Contract for the one-button views: labels, tips, rules visibility, and a listener that receives
 * positive, negative and rules clicks.
 */
package com.didi.ride.component.onebutton.view;

import com.didi.onecar.base.ComponentView;

public interface OneButtonView extends ComponentView {

    void setButtonTexts(String positiveText, String negativeText);

    void setTips(String tipsStr);

    void setListener(ButtonListener listener);

    void setRulesVisible(boolean visible);

    interface ButtonListener {

        void onPositiveClick();

        void onNegativeClick();

        void onRulesClick();
    }

}
