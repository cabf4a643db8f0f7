/*
 * Runs two independent background fetches through the login service and stores each result in the
 * LoginStore singleton: all business statuses, sent with the stored login ticket, and the nav id
 * list. Neither method checks login state. Failures are ignored and null responses skipped, so the
 * store keeps its earlier values whenever a fetch does not succeed. Both requests use the
 * undefined login scene.
 */
package com.didi.unifylogin.session;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.GetAllBizStatusParam;
import com.didi.unifylogin.base.net.pojo.request.NavIdListParam;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.NavIdListResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class BizStatusFetcher {

    /**
     * 获取全量State
     *
     */
    public static void fetchBizStatus(final Context context) {
        GetAllBizStatusParam param = new GetAllBizStatusParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
        // The ticket is read when the request is built, so this call only makes sense after login
        // has stored a token.
        param.setTicket(LoginStore.getInstance().getToken());
        LoginModel.getService(context).getAllBizStatus(param, new RpcService.Callback() {
            @Override public void onSuccess(Object o) {
                handleResponse((AllBizStatusResponse) o);
            }

            // A network failure is dropped silently; the caller gets no signal and the stored
            // status stays unchanged.
            @Override public void onFailure(IOException e) {

            }

            public void handleResponse(AllBizStatusResponse response) {
                if(response != null) {
                    LoginStore.getInstance().setBizStatus(response.getStatusData());
                }
            }
        });
    }

    /**
     * 获取全量navid数据
     *
     */
    public static void fetchNavIdList(final Context context) {
        NavIdListParam param = new NavIdListParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
        LoginModel.getService(context).getNavIdList(param, new RpcService.Callback() {
            @Override public void onSuccess(Object o) {
                handleResponse((NavIdListResponse) o);
            }

            @Override public void onFailure(IOException e) {

            }

            public void handleResponse(NavIdListResponse response) {
                if(response != null) {
                    // Stores the response's mAppData list as a whole.
                    LoginStore.getInstance().setNavIdList(response.mAppData);
                }
            }
        });
    }

}
