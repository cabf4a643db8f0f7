/*
 * Reads the saved ticket, sends it to the refresh call under the undefined scene, and on a good
 * answer stores the new ticket through LoginStore. Every other outcome only writes a log line and
 * leaves the stored ticket as it was. The delayed overload posts the same refresh to the main
 * looper, so the ticket is read when the delay runs out, not when it is scheduled.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.RutParam;
import com.didi.unifylogin.base.net.pojo.response.RutResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Exchanges the login ticket for a fresh one and saves it; a failure keeps the old ticket.
 */
public class RefreshTicketManager {

    private static final String TAG = "RefreshTicketManager";

    public void refreshTicket(Context context) {
        // Kept final so the callback can compare it with the ticket stored when the answer
        // arrives.
        final String ticket = LoginStore.getInstance().getToken();
        // With no saved ticket no request is sent and nothing is logged.
        if (TextUtils.isEmpty(ticket)) {
            return;
        }
        RutParam param = new RutParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum()).setTicket(ticket);
        LoginModel.getNet(context).refreshTicket(param, new RpcService.Callback<RutResponse>() {
            @Override
            public void onSuccess(RutResponse response) {
                // The ticket is replaced only if nobody logged out or in meanwhile.
                if (response != null && response.errno == 0 && !TextUtils.isEmpty(response.ticket)
                        && TextUtils.equals(ticket, LoginStore.getInstance().getToken())) {
                    LoginStore.getInstance().setAndSaveToken(response.ticket);
                } else {
                    // Logs the errno, or null when there was no answer; an errno of 0 with an
                    // empty ticket, or one whose ticket changed meanwhile, logs 0.
                    LoginLog.write(TAG, "refresh failed " + (response == null ? "null" : response.errno));
                }
            }

            @Override
            public void onFailure(IOException e) {
                LoginLog.write(TAG, "refresh failure " + e.getMessage());
            }
        });
    }

    public void refreshTicket(final Context context, long delayMillis) {
        // The context is held by the posted task until it runs on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> refreshTicket(context), delayMillis);
    }
}
