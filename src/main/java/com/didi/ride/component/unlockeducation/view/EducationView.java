/*
 * View contract for the education component: showData receives the items and the optional listener
 * to render.
 */
package com.didi.ride.component.unlockeducation.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.unlockeducation.model.EducationData;

public interface EducationView extends ComponentView {
    void showData(EducationData data);
}
