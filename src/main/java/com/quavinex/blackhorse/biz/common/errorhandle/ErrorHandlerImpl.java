/*
 * Maps backend error codes to client reactions and is registered via ServiceProvider as the
 * ErrorHandler implementation. Token-expiry codes broadcast CommonIntent.TOKEN_EXPIRE; the
 * time-mismatch code saves a clock offset and shows a toast. Both of these return true. Every
 * other code returns false, sometimes after rewriting error.msg in place for the caller to show.
 * getDefaultErrorMessage returns the same server-error string whatever the code.
 */
package com.quavinex.blackhorse.biz.common.errorhandle;

import android.content.Context;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.biz.kop.ErrorHandler;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ride.R;
import com.didi.ride.util.LogUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.booster.instrument.ShadowToast;
import com.quavinex.blackhorse.baseservice.toast.ToastService;
import com.quavinex.blackhorse.baseservice.toast.ToastType;
import com.quavinex.blackhorse.biz.common.intent.CommonIntent;

@ServiceProvider(ErrorHandler.class)
public class ErrorHandlerImpl implements ErrorHandler {


    private static final int TOKEN_EXPIRE_HTW = 100201;// htw 过期
    private static final int TOKEN_EXPIRE_BH = 1000201;// bh 登录过期
    private static final int TIME_INCORRECT = 999308;
    private static final int SERVER_ERROR = 999402;  // bh2 server error 服务器繁忙

    @Override
    public boolean handleError(Context context, Error error) {

        int code = error.code;
        String msg = error.msg;
        LogUtils.d("bh handleError() called, error===" + error);

        switch (code) {
            case TOKEN_EXPIRE_HTW:
            case TOKEN_EXPIRE_BH:
                // LocalBroadcastManager delivers only to receivers in this process. The shared
                // static Intent is sent as is, so it carries no per-call data.
                LocalBroadcastManager.getInstance(context).sendBroadcast(CommonIntent.TOKEN_EXPIRE);
                return true;
            case TIME_INCORRECT:
                // msg 为服务器时间，记录本地与服务器的时间差
                StorageService service = ServiceManager.getInstance().getService(context, StorageService.class);
                try {
                    long serverTime = Long.parseLong(msg);
                    // A positive diff means the device clock is ahead: local 1,000,500 and server
                    // 1,000,000 store 500. A non-numeric or null msg makes parseLong throw, which
                    // skips the save, but the toast below still shows.
                    long diff = System.currentTimeMillis() - serverTime;
                    service.putLong("key_time_diff", diff);
                } catch (Throwable ignore) {
                }

                ToastService toastService = ServiceManager.getInstance().getService(context, ToastService.class);
                ShadowToast.show(toastService.makeToast(
                        ToastType.Notice, context.getString(com.quavinex.blackhorse.data.R.string.bh_server_error)));
                return true;
            case SERVER_ERROR:
                // Unlike the default branch, the server's text is replaced here even when it is
                // short and non-empty.
                error.msg = context.getString(com.quavinex.blackhorse.data.R.string.bh_server_error);
                return false;
            case 110302:
            case 1015910:
                // Only an empty msg is replaced; a non-empty one from the server is kept.
                if(TextUtils.isEmpty(error.msg)){
                    error.msg = BikeResourceUtil.getString(context,R.string.ride_down_grade_dialog_content);
                }
                return false;
            // The msg is replaced when it is empty, 80 or more characters long, or mentions
            // java.io.IOException. For example, a 79-character message is kept and an 80-character
            // one is replaced.
            default:
                // server error
                if (TextUtils.isEmpty(error.msg)
                        || error.msg.length() >= 80
                        || error.msg.contains("java.io.IOException")) {
                    error.msg = context.getString(com.quavinex.blackhorse.data.R.string.bh_server_error);
                }
                return false;
        }
    }


    @Override
    public String getDefaultErrorMessage(Context context, int code) {
        return context.getString(com.quavinex.blackhorse.data.R.string.bh_server_error);
    }
}
