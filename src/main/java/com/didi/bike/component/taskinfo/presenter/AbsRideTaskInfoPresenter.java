/*
 * Base task-info presenter that also serves as the view's confirm listener and keeps the bundle
 * passed to onAdd.
 */
package com.didi.bike.component.taskinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.IComponentPresenter;
import com.didi.bike.component.taskinfo.view.TaskInfoView;

public abstract class AbsRideTaskInfoPresenter extends IComponentPresenter<TaskInfoView> implements TaskInfoView.Listener {
    protected Bundle savedBundle;

    public AbsRideTaskInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // May be null; RideTaskInfoPresenter checks it before reading the task id.
        this.savedBundle = bundle;
    }
}
