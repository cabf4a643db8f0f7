/*
 * Drives the screen shown before face verification. verifyFace hands off to a new
 * VerifyFacePresenter on the same view and context. onOtherWayClick switches to code login or goes
 * back.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IPreFacePresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IPreFaceView;

public class PreFacePresenter extends LoginBasePresenter<IPreFaceView> implements IPreFacePresenter {

    public PreFacePresenter(IPreFaceView view, Context context) {
        super(view, context);
    }

    @Override
    public void verifyFace() {
        VerifyFacePresenter facePresenter = new VerifyFacePresenter(view, context);
        facePresenter.verifyFace();
    }

    @Override
    public void onOtherWayClick(int type) {
        // Type 1 switches to code login and returns before the event is sent. Type 2 goes back,
        // and any other value does nothing more; both of these then send the guide click event.
        if (type == 1) { //验证码登录
            setScene(LoginScene.SCENE_CODE_LOGIN);
            transform(LoginState.STATE_CODE);
            return;
        } else if (type == 2) { //返回
            view.goBack();
        }
        new LoginOmegaUtil("pub_face_login_guide_ck").send();
    }

}
