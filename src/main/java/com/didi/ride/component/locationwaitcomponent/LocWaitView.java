/*
 * View contract for the location-wait panel that HTWLocWaitPresenter fills: content text,
 * animation image and an optional question button.
 */
package com.didi.ride.component.locationwaitcomponent;

import android.view.View;

import com.didi.onecar.base.ComponentView;

/**
 * 定位等待界面
 */
public interface LocWaitView extends ComponentView {

    void setContent(String content);

    void playAnimation();

    void setQuestionClickListener(View.OnClickListener listener);

    void setQuestionVisible(boolean visible);

}
