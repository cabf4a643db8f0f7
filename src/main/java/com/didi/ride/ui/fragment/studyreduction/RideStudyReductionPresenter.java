/*
 * Presenter group for the study-reduction screen; unlike the other presenters here it overrides
 * nothing, so its back handling comes wholly from LifecyclePresenterGroup.
 */
package com.didi.ride.ui.fragment.studyreduction;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.ride.base.LifecyclePresenterGroup;

public class RideStudyReductionPresenter extends LifecyclePresenterGroup<DialogEventDispatcher> {

    public RideStudyReductionPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

}
