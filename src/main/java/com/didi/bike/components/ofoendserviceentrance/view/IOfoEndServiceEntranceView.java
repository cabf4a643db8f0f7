/*
 * Contract for a view that shows an end-service entrance label and reports a click on it through a
 * nested callback.
 */
package com.didi.bike.components.ofoendserviceentrance.view;

import com.didi.onecar.base.IView;

public interface IOfoEndServiceEntranceView extends IView {

    void setText(CharSequence text);

    void setEndServiceClickListener(EndServiceClickListener listener);

    interface EndServiceClickListener {
        void onEndServiceClick();
    }
}
