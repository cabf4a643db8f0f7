/*
 * Contract for the riding info view: a presenter pushes ride id, time and fee text and is told
 * when the fee area is tapped.
 */
package com.didi.bike.component.ridinginfo.view;

import com.didi.onecar.base.IView;

public interface IRidingInfoView extends IView {
    void setId(String id);

    void setTime(String time);

    void setFee(String fee);

    void setListener(RidingInfoViewListener listener);


    interface RidingInfoViewListener {
        void onFeeClick();
    }
}
