/*
 * Fires two background requests that refresh login data kept in LoginStore: the status list for
 * the current ticket and the navigation list. Each callback saves the response through
 * LoginStore's setAndSave methods. A null response or a network failure leaves the stored value as
 * it was and reports nothing to the caller.
 */
package com.didi.unifylogin.externalfunction;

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

public class BizLoginStatusManager {
    public static void requestBizStatus(Context context) {

        final GetAllBizStatusParam param = new GetAllBizStatusParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
        // The status request is tied to the current login token. The navigation request in
        // requestAllNavList carries no ticket, so it can run while logged out.
        param.setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).getAllBizStatus(param, new RpcService.Callback<AllBizStatusResponse>() {
            @Override
            public void onSuccess(AllBizStatusResponse allBizStatusResponse) {
                if (allBizStatusResponse != null) {
                    LoginStore.getInstance().setAndSaveBizStatus(allBizStatusResponse.getStatusData());
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    public static void requestAllNavList(Context context) {

        final NavIdListParam param = new NavIdListParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
        LoginModel.getNet(context).getNavIdList(param, new RpcService.Callback<NavIdListResponse>() {
            @Override
            public void onSuccess(NavIdListResponse navIdListResponse) {
                if (navIdListResponse != null) {
                    LoginStore.getInstance().setAndSaveNavList(navIdListResponse.mAppData);
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }
}
