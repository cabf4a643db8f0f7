/*
 * Contract for a two-choice evaluation prompt: setInitData shows a question with a left and a
 * right option plus a click callback, while setEvaluatedData shows the question with a single
 * result and no callback.
 */
package com.didi.bike.components.guideevaluate.view;

import com.didi.bike.components.guideevaluate.view.impl.GuideContentOnClickListener;
import com.didi.onecar.base.IView;

public interface IGuideEvaluateView extends IView{
    void setInitData(String question,
                     int leftIconRes,
                     String leftText,
                     int rightIconRes,
                     String rightText,
                     GuideContentOnClickListener listener);

    void setEvaluatedData(String question,
                     int rightIconRes,
                     String rightText);
}
