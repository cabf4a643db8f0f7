/*
 * View contract for bicycle info, where a null info hides the view.
 */
package com.didi.bike.components.ofobicycleinfo.view;

import com.didi.bike.components.ofobicycleinfo.model.BicycleInfo;
import com.didi.onecar.base.IView;

public interface IOfoBicycleInfoView extends IView {
    void showBicycleInfo(BicycleInfo info);
}
