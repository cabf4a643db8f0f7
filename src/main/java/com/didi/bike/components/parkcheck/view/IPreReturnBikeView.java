/*
 * Contract for the end-trip prompt: the button text and a listener for end-trip taps.
 */
package com.didi.bike.components.parkcheck.view;

import com.didi.onecar.base.IView;

public interface IPreReturnBikeView extends IView {

    void setText(String text);

    void setEndTripClickListener(OnEndTripClickListener listener);

    interface OnEndTripClickListener {
        void onEndTripClicked();
    }
}
