/*
 * Base presenter for filler screens that hands its view and context to LoginBasePresenter.
 */
package com.didi.unifylogin.base.presenter;

import android.content.Context;

import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;

public class LoginBaseFillerPresenter<V extends ILoginBaseFillerFragment> extends LoginBasePresenter<V>
        implements ILoginBaseFillerPresenter {


    public LoginBaseFillerPresenter(V view, Context context) {
        super(view, context);
    }

    @Override
    public void goFillNextInfo() {
        // Reads the state from the view at call time, so the next step follows whatever state the
        // view reports now.
        goFillNextInfo(view.getNowState());

    }
}
