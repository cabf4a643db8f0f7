package com.didi.unifylogin.base.presenter;

import android.content.Context;

import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginState;

/**
 * The presenter base that the fill-in pages name: the shared BasePresenter2 under the
 * ILoginBasePresenter calls (transform, handToken, goFillInfo), which hand on to its state flow.
 */
public class LoginBasePresenter<V extends ILoginBaseFragment> extends BasePresenter2<V>
        implements ILoginBasePresenter {

    public LoginBasePresenter(V view, Context context) {
        super(view, context);
    }

    /**
     * The page is set up: its titles are set.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();
        updateView();
    }

    @Override
    public int getSceneNum() {
        return getSceneCode();
    }

    /**
     * Walks the saved actions from the start, as after a login.
     */
    @Override
    public void goFillInfo() {
        resetState();
    }

    /**
     * Goes on from the given state; it also lets the user go back to it.
     */
    @Override
    public void goFillNextInfo(LoginState state) {
        handleState(state);
    }

    @Override
    public void transform(LoginState state) {
        applyState(state);
    }

    @Override
    public void handToken(BaseLoginSuccessResponse response) {
        onLoginSuccess(response);
    }

    /**
     * Where a page sets its titles; the pages that have their own override it and call up first.
     */
    @Override
    public void updateView() {
    }
}
