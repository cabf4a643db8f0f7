/*
 * Base presenter that ties the temp-lock check component to IRideTempLockCheckView through
 * BaseComponentPresenter, adding nothing beyond the context constructor.
 */
package com.didi.ride.component.templockcheck.presenter;

import android.content.Context;

import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.templockcheck.view.IRideTempLockCheckView;

public class AbsRideTempLockCheckPresenter extends BaseComponentPresenter<IRideTempLockCheckView> {

    public AbsRideTempLockCheckPresenter(Context context) {
        super(context);
    }
}
