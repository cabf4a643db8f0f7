/*
 * Asks for the CALL_PHONE runtime permission through RxPermissions and, once it is granted, places
 * the call at once, emitting a Resp that reports success (0), a denied permission (101) or no SIM
 * card (102).
 */
package com.didi.hummerx.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.FragmentActivity;
import android.telephony.TelephonyManager;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Description: 拨打电话
 */

public class PhoneUtil {

    /**
     * Result passed to subscribers; code 0 means success, and any other value comes with a message
     * explaining it.
     */
    public static class Resp {
        public int code;
        public String message;

        public Resp(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public static Observable<Resp> callPhone(final FragmentActivity activity, final String phoneNumber) {
        return new RxPermissions(activity)
                .request(Manifest.permission.CALL_PHONE)
                .map(new Function<Boolean, Resp>() {
                    @Override
                    public Resp apply(Boolean allow) throws Exception {
                        int code = 0;
                        String message = "拨打电话成功";
                        // When granted, the call is started even if no SIM is found; the SIM check
                        // only changes the code to 102 and the message that are reported.
                        if (allow) {
                            if (!hasSimCard(activity)) {
                                code = 102;
                                message = "没有SIM卡";
                            }
                            startCall(activity, phoneNumber);
                        } else {
                            code = 101;
                            message = "没有拨打电话权限";
                        }
                        return new Resp(code, message);
                    }
                });
    }

    /**
     * ACTION_CALL places the call directly, without opening the dialer, which is why CALL_PHONE
     * must be granted first.
     */
    private static void startCall(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    private static void startDial(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    /**
     * Only the absent and unknown SIM states count as no SIM; every other state, such as a locked
     * card, is treated as having one.
     */
    public static boolean hasSimCard(Context context) {
        boolean result = true;
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (mgr.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT: // 没有SIM卡
            case TelephonyManager.SIM_STATE_UNKNOWN: // 未知状态
                result = false;
                break;
        }
        return result;
    }

}
