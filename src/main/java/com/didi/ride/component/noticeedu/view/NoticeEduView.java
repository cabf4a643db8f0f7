/*
 * View contract for the rotating notice banner: show a list of tips, take a listener for tip taps,
 * or hide.
 */
package com.didi.ride.component.noticeedu.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.biz.data.resp.RideNoticeTip;

import java.util.List;

public interface NoticeEduView extends ComponentView {

    void showNotices(List<RideNoticeTip> notices);
    void setItemClickListener(NoticeEduViewImpl.ItemClickListener listener);
    void hide();
}
