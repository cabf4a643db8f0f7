/*
 * Base class for the education info card presenters. It reads an optional source tag from the
 * saved bundle and forwards the view's button callback to onButtonClick, which each subclass
 * overrides with its own action.
 */
package com.didi.ride.component.educationinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.educationinfo.view.EducationInfoView;
import com.didi.ride.component.educationinfo.view.IEducationInfoView;

/**
 * @desc : 车辆教育信息卡片Presenter抽象类
 */
public abstract class AbsEducationInfoPresenter extends BaseComponentPresenter<EducationInfoView>
    implements EducationInfoView.EducationInfoClickListener, IEducationInfoView.EducationInfoViewListener {

    /**
     * Stays "ride" unless the saved bundle carries key_from. The booking presenter sends this
     * value as the "from" parameter of its ring-click trace.
     */
    protected String sourceFrom = "ride";

    public AbsEducationInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedState) {
        super.onAdd(savedState);
        // A bundle without key_from keeps the default. A key that is present with a null value
        // replaces the default with null.
        if (savedState != null && savedState.containsKey("key_from")) {
            sourceFrom = savedState.getString("key_from");
        }
    }

    /**
     * Clicks from RideEducationInfoComponent's view go to the same handler.
     */
    @Override
    public void onClickButton() {
        onButtonClick();
    }
}
