/*
 * Declares what a login presenter offers: getting and setting a scene, moving between login
 * states, handling the token in a successful login response, and refreshing its view.
 */
package com.didi.unifylogin.base.presenter;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.utils.LoginState;

public interface ILoginBasePresenter {

    void setScene(LoginScene scene);

    LoginScene getScene();

    int getSceneNum();

    void goFillInfo();
    /**
     * Takes the state explicitly; LoginBaseFillerPresenter's no-argument version passes the view's
     * current state here.
     */
    void goFillNextInfo(LoginState state);

    void transform(LoginState state);

    void handToken(BaseLoginSuccessResponse response);

    void updateView();

    void onResume();
}
