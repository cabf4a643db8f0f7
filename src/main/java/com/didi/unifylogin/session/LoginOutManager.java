/*
 * Logs the user out. When logged in, it sends a sign-off request with the current ticket and a
 * reason. Then, without waiting for the reply, it tracks an event, clears local login data,
 * notifies logout listeners and refreshes the list of available login types. The sign-off result
 * is only logged, so the local logout completes even if the server call fails.
 */
package com.didi.unifylogin.session;

import android.content.Context;

import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LogUtil2;
import com.didi.unifylogin.utils.TrackEvent;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class LoginOutManager {

    public void logOut(final Context context) {
        // Default reason used when the caller gives none.
        logOutWithReason(context, "kickOffbyOther");
    }

    /**
     * 退出登录接口
     *  1.退出登录，发送消息
     */
    public void logOutWithReason(final Context context, final String reason) {
        // Not logged in means a full no-op: no request, no clearing and no listener callbacks.
        if (!LoginManager.getInstance().isLoggedIn()) {
            LogUtil2.log("loginOut but cur is not login");
            return;
        }
        // The ticket is read here, before clearLoginData runs further down, so the sign-off
        // request carries the session being ended.
        SignOffParam signOffParam = new SignOffParam(context, LoginScene.SCENE_LOGINOUT.getSceneNum())
            .setTicket(LoginStore.getInstance().getToken()).setSignOutReason(reason);
        LoginModel.getService(context).signOff(signOffParam, new RpcService.Callback() {
            @Override public void onSuccess(Object o) {
                handleResponse((BaseResponse) o);
            }

            @Override public void onFailure(IOException e) {
                LogUtil2.log("loginOut failure: " + e.getMessage());
            }

            public void handleResponse(BaseResponse response) {
                LogUtil2.log("loginOut respone " + response.errno);
            }
        });


        //退出登录上传退出事件
        new TrackEvent("pub_pas_login_log_out_sw").send();
        // Runs right after the async sign-off is issued, not in its callback, so local data is
        // cleared whatever the network outcome.
        LoginStore.getInstance().clearLoginData();
        // Every registered logout listener is told of success, even though the server has not
        // replied yet.
        for (LoginListeners.LoginOutListener listener : ListenerManager.getLoginOutListeners()) {
            listener.onSuccess();
        }
        LogUtil2.logEvent("LoginOutManager", "loginOut , reason is : " + reason);
        // Refreshes the login options shown after logout, once local data has been cleared.
        fetchLoginType(context);
    }

    private void fetchLoginType(final Context context) {
        LoginTypeParam param = new LoginTypeParam(context);
        LoginModel.getService(context).getLoginType(param, new RpcService.Callback() {
            @Override public void onSuccess(Object o) {
                handleResponse((LoginTypeResponse) o);
            }

            @Override public void onFailure(IOException e) {
                LogUtil2.log("LoginOutManager", "loginOut - getLoginType failure " + e.getMessage());
            }

            public void handleResponse(LoginTypeResponse response) {
                // A null response is ignored. A nonzero errno is only logged and the stored list
                // is kept. Only errno 0 replaces the login type list and its request time.
                if (response == null) {
                    return;
                }
                if (response.errno != 0) {
                    LogUtil2.log("LoginOutManager", "loginOut - getLoginType response " + response.errno);
                } else {
                    LogUtil2.log("LoginOutManager", "loginOut - getLoginType success " + response.errno);
                    LoginStore.getInstance().setLoginTypeList(response.getLoginTypeList());
                    LoginStore.getInstance().setLoginTypeRequestTime(response.getTime());
                }
            }
        });
    }


}
