/*
 * Contract for the rotating tip banner: load tips, hide it, and register a tap listener that
 * receives the tapped tip and its index.
 */
package com.didi.ride.component.noticeedu.view;

import com.didi.onecar.base.IView;
import com.didi.ride.biz.data.resp.RideRidingRotationEduTip;

import java.util.List;

public interface IRideNoticeEduView extends IView {


    void updateView(List<RideRidingRotationEduTip> eduTipList);

    void setNoticeEduViewClickListener(RideNoticeEduView.INoticeEduViewClickListener clickListener);

    void dismissView();
}
