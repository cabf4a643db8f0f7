/*
 * Abstract base that ties notice presenters to NoticeEduView; it forwards the context and adds no
 * behavior of its own.
 */
package com.didi.ride.component.noticeedu.presenter;

import android.content.Context;

import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.noticeedu.view.NoticeEduView;

public abstract class AbsRideNoticeEduPresenter extends BaseComponentPresenter<NoticeEduView>{

    public AbsRideNoticeEduPresenter(Context context) {
        super(context);
    }
}
