/*
 * Presenter base for the study-reduction component; it only passes the context to
 * BaseComponentPresenter, typed on StudyReductionView.
 */
package com.didi.ride.component.studyreduction.presenter;

import android.content.Context;

import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.studyreduction.view.StudyReductionView;

/**
 * 学习减免组件presenter
 */
public class AbsRideStudyReductionPresenter extends BaseComponentPresenter<StudyReductionView> {
    public AbsRideStudyReductionPresenter(Context context) {
        super(context);
    }
}
