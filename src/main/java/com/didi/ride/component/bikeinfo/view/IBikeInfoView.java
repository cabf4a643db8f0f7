/*
 * View contract for an info card with a left and a right text.
 */
package com.didi.ride.component.bikeinfo.view;

import com.didi.onecar.base.IView;

public interface IBikeInfoView extends IView {
    void setLeftText(String text);

    void setRightText(String text);
}
