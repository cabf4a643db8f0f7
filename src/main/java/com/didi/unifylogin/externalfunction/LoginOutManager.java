/*
 * Signs the current user out. If the store reports a login, it sends a sign-off request carrying
 * the stored token and a reason, and sends a tracking event. It then clears the local login store,
 * notifies each registered log-out listener, signals a state change, and requests the available
 * login types to save in the store. Both network calls are asynchronous. The sign-off reply is
 * only logged, so local sign-out never waits on or depends on the server answer.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class LoginOutManager {

    private static final String TAG = "LoginOutManager";

    /**
     * Callers that give no reason are treated as signed out by another party, and a fixed reason
     * string is passed to the full method.
     */
    public void loginOut(Context context) {
        loginOut(context, "kickOffbyOther");
    }

    public void loginOut(Context context, String signOutReason) {
        // When the store reports no active login, nothing is sent, cleared or notified; only a log
        // line is written.
        if (!OneLoginFacade.getStore().isLoginNow()) {
            LoginLog.write("loginOut but cur is not login");
            return;
        }

        // The ticket is read from the store before loginOutClean runs below, so the request
        // carries the token in effect at sign-out time.
        SignOffParam param = new SignOffParam(context, LoginScene.SCENE_LOGINOUT.getSceneNum())
                .setTicket(LoginStore.getInstance().getToken())
                .setSignOutReason(signOutReason);

        // The request is fire-and-forget: its result is only logged, and the local cleanup below
        // runs at once even if the call later fails.
        LoginModel.getNet(context).signOff(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                LoginLog.write("loginOut respone " + baseResponse.errno);
            }

            @Override
            public void onFailure(IOException e) {
                LoginLog.write("loginOut failure: " + e.getMessage());
            }
        });
        new LoginOmegaUtil("pub_pas_login_log_out_sw").send();

        LoginStore.getInstance().loginOutClean();

        // Listeners run after the store is cleaned, so any state they read already reflects the
        // sign-out.
        for(LoginListeners.LoginOutListener listener : ListenerManager.getLoginOutListeners()){
            listener.onSuccess();
        }
        ListenerManager.notifyStateChanged();

        LoginLog.writeWithStackTrace(TAG, "loginOut , reason is : " + signOutReason);
        // Refreshes the login types offered for the next login. Only an errno of 0 saves the list
        // and its request time; any other result is logged.
        getLoginType(context);
    }

    private void getLoginType(Context context) {
        LoginTypeParam param = new LoginTypeParam(context);
        LoginModel.getNet(context).getLoginType(param, new RpcService.Callback<LoginTypeResponse>() {
            @Override
            public void onSuccess(LoginTypeResponse response) {
                // A null response is dropped without logging, leaving the stored login types
                // unchanged.
                if (response == null) {
                    return;
                }

                if (response.errno == 0) {
                    LoginLog.write(TAG, "loginOut - getLoginType success " + response.errno);
                    LoginStore.getInstance().setAvailableLoginType(response.getLoginTypeList());
                    LoginStore.getInstance().setLoginTypeRequestTime(response.getTime());
                } else {
                    LoginLog.write(TAG, "loginOut - getLoginType response " + response.errno);
                }
            }

            @Override
            public void onFailure(IOException e) {
                LoginLog.write(TAG, "loginOut - getLoginType failure " + e.getMessage());
            }
        });
    }
}
