/*
 * Presenter base type for the education component, typed to ISimpleEducationView so subclasses can
 * call its text setter.
 */
package com.didi.bike.component.simpleeducation.presenter;

import android.content.Context;

import com.didi.bike.component.simpleeducation.view.ISimpleEducationView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsSimpleEducationPresenter extends IPresenter<ISimpleEducationView> {
    public AbsSimpleEducationPresenter(Context context) {
        super(context);
    }
}
