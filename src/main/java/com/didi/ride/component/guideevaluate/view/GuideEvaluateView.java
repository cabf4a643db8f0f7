/*
 * View contract for the evaluation prompt: one question with either two clickable choices or a
 * single fixed answer.
 */
package com.didi.ride.component.guideevaluate.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.guideevaluate.view.impl.RideGuideContentOnClickListener;

public interface GuideEvaluateView extends ComponentView {

    /**
     * Icon ids are drawable resource ids; the listener receives which side was tapped.
     */
    void showDualLabels(String question, int leftIconId, String leftText,
                        int rightIconId, String rightText,
                        RideGuideContentOnClickListener clickListener);

    void showSingleLabel(String question, int iconId, String text);

}
