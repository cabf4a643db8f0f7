/*
 * Contract for a guide-evaluation view. One call shows a question with up to two clickable answer
 * options and a click listener. The other shows the question with one answer already chosen.
 */
package com.didi.ride.component.guideevaluate.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.guideevaluate.view.impl.RideGuideContentOnClickListener;

public interface IGuideEvaluateView extends IView {
    void setInitData(String question, int leftIconId, String leftContent,
                     int rightIconId, String rightContent,
                     RideGuideContentOnClickListener rideGuideContentOnClickListener);
    void setEvaluatedData(String question, int leftIconId, String leftContent);
}
