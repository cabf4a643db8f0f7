/*
 * View contract for the location-wait panel: a clickable, hideable question entry, a loading
 * animation and a settable content text.
 */
package com.didi.ride.component.locationwaitcomponent;

import android.view.View;

import com.didi.onecar.base.IView;

public interface ILocWaitView extends IView {
    void setQuestion(View.OnClickListener listener);

    void setQuestionVisible(boolean visible);

    void startAnimate();

    void showContent(String content);

}
