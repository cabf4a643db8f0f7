/*
 * Container for views that interrupt the unlock flow: callers open one by an InterruptViewType
 * string with a Bundle of arguments. Through Callback, the container reports child presenters it
 * adds or removes and title changes.
 */
package com.didi.ride.component.unlock;

import android.os.Bundle;

import com.didi.onecar.base.IGroupView;
import com.didi.onecar.base.IPresenter;

/**
 * 解锁链打断的View的容器
 */
public interface IInterruptContainerView extends IGroupView {

    /**
     * 打开对应的告警页面
     *
     * @param type 告警页面类型，见{@link InterruptViewType}
     */
    void showView(String type, Bundle args);

    void setUnlockHandler(RideUnlockHandler handler);

    void setCallback(Callback callback);

    interface Callback {
        void onAddChild(IPresenter presenter);

        void onRemoveChild(IPresenter presenter);

        void onSetTitle(String title);
    }

}
