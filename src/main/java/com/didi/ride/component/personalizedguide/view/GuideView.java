/*
 * Contract for a guide card that is shown from a GuideInfo or hidden.
 */
package com.didi.ride.component.personalizedguide.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.personalizedguide.model.GuideInfo;

public interface GuideView extends ComponentView {
    void show(GuideInfo guideInfo);

    void hide();
}
