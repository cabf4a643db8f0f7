/*
 * Base presenter for the bicycle info view. Subclasses supply getBicycleInfo, and a null result
 * makes the view hide its whole root when it is shown.
 */
package com.didi.bike.components.ofobicycleinfo.presenter;

import android.content.Context;

import com.didi.bike.components.ofobicycleinfo.model.BicycleInfo;
import com.didi.bike.components.ofobicycleinfo.view.IOfoBicycleInfoView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsOfoBicycleInfoPresenter extends IPresenter<IOfoBicycleInfoView> {

    public AbsOfoBicycleInfoPresenter(Context context) {
        super(context);
    }

    /**
     * 获取显示车辆信息
     */
    public abstract BicycleInfo getBicycleInfo();
}
