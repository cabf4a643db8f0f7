/*
 * Contract for a hideable cancel-booking panel: callers set title and content text, toggle
 * visibility, and get scan, cancel and close taps through a listener.
 */
package com.didi.ride.component.cancelbook.view;

import com.didi.onecar.base.IView;

public interface IRideCancelBookView extends IView{

    void show();

    void dismiss();

    void setContent(String title, String content);

    void setRideCancelBookViewListener(RideCancelBookViewListener listener);

    interface RideCancelBookViewListener{

        void onClickScan();

        void onClickCancel();

        void onClickClose();
    }

}
