/*
 * Places a phone call after requesting the CALL_PHONE runtime permission through RxPermissions,
 * and reports the outcome as a Resp code and message. callPhone maps the permission result: when
 * granted it checks the SIM with hasSimCard and starts a direct ACTION_CALL intent, and when
 * denied it returns code 101 without calling. The returned Observable does nothing until it is
 * subscribed.
 */
package com.didi.ph.foundation.impl.phone;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class PhoneUtil {

    /**
     * The activity must be a FragmentActivity because RxPermissions attaches to it; phoneNum is
     * appended after "tel:" as given.
     */
    public static Observable<Resp> callPhone(final FragmentActivity activity, final String phoneNum) {
        return new RxPermissions(activity)
                .request(Manifest.permission.CALL_PHONE)
                .map(new Function<Boolean, Resp>() {
                    @Override
                    public Resp apply(Boolean granted) {
                        int errCode;
                        String errMsg;
                        if (granted){
                            // A missing SIM only changes the reported code to 102; the call below
                            // is started in both granted branches.
                            if (!hasSimCard(activity)){
                                errCode = 102;
                                errMsg = "没有SIM卡";
                            } else {
                                errCode = 0;
                                errMsg = "拨打电话成功";
                            }
                            callPhoneDirectly(activity, phoneNum);
                        } else {
                            errCode = 101;
                            errMsg = "没有拨打电话权限";
                        }
                        return new Resp(errCode, errMsg);
                    }
                });
    }

    private static void callPhoneDirectly(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }

    private static void callPhoneDial(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }

    /**
     * Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN count as no SIM, so every other state, such as a
     * locked SIM, returns true.
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState=telMgr.getSimState();
        boolean result = true;
        switch(simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Codes set by callPhone: 0 when the call is started with a SIM present, 101 when permission
     * is denied, 102 when no SIM is found.
     */
    public static class Resp {
        public Resp(int errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

        public int errCode;
        public String errMsg;
    }
}
