/*
 * Contract for the activity hosting the login pages: it gives the login state and scene, is told
 * when a login starts, and receives coded fragment messages.
 */
package com.didi.unifylogin.base.view.contract;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.utils.LoginState;

public interface LoginHostView extends BaseView {

    LoginState getLoginState();

    LoginScene getLoginScene();

    void onLoginStart();

    void onFragmentMessage(int code, FragmentMessenger msg);
}
