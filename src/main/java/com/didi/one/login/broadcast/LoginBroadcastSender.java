/*
 * Sends the two login broadcasts: success, carrying a caller-supplied Bundle, and logout, carrying
 * no extras. Each broadcast is restricted by a permission built by appending the sending app's
 * package name to broadcastPermission. LoginReceiver reads the same public static action and
 * permission fields, so changing one of them changes both sending and receiving. Nothing is sent
 * when the context is null, though the start of each call is still logged.
 */
package com.didi.one.login.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 登录消息广播发送器
 */
public class LoginBroadcastSender {

    public static String logTag = "tt";

    /*===================================开放广播ACTION===================================*/
    /**
     * 登陆成功广播ACTION
     */
    public static String loginSuccessAction = "action_login_suscess";

    /**
     * 退出登录广播ACTION
     */
    public static String loginOutAction = "action_login_out";

    /**
     * 广播权限
     */
    public static String broadcastPermission = "com.didi.passenger.sdk.login.permission.broadcast.";


    public static void sendLoginSuccessBroadcast(Context context, Bundle bundle) {
        Log.d(logTag,  "LoginBroadcastSender sendLoginSuccessBroadcast");
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(loginSuccessAction);
            intent.putExtras(bundle);
            String packageName = context.getPackageName();
            // A receiver gets this broadcast only if it holds the permission named by the prefix
            // plus this app's package, for example the prefix followed by "com.example.app".
            context.sendBroadcast(intent, broadcastPermission + packageName);// 增加广播权限控制

            Log.d(logTag,  "LoginBroadcastSender sendLoginSuccessBroadcast done.");
        }
    }

    public static void sendLoginOutBroadcast(Context context) {
        Log.d(logTag,  "LoginBroadcastSender sendLoginOutBroadcast");
        if (context != null) {
            String pg = context.getPackageName();
            String permission = broadcastPermission + pg;

            Intent outIntent = new Intent(loginOutAction);
            context.sendBroadcast(outIntent, permission);// 增加广播权限控制
        }
    }


}
