package com.didi.unifylogin.base.presenter;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.utils.LoginState;

/**
 * What a login page asks of its presenter: the page's lifecycle, the scene it runs in and the move
 * to another state of the flow.
 */
public interface BasePresenter {

    /** Called once the page's content, title bar and background are set up. */
    void onViewCreated();

    void onResume();

    void onPause();

    LoginScene getScene();

    int getSceneCode();

    void applyState(LoginState state);
}
