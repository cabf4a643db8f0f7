/*
 * Downgrade policy that inspects a failed request's error code, may rewrite error.message in
 * place, and returns whether the error was fully handled here. Codes 100201 and 1000201 broadcast
 * tokenExpireIntent locally. Code 999308 parses the message as a timestamp, stores the device time
 * minus that value, and shows a toast. The other codes only adjust the message text that callers
 * will show.
 */
package com.quavinex.blackhorse.biz.error;

import android.content.Context;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didiglobal.booster.instrument.ShadowToast;
import com.didi.bike.ammox.biz.kop.DowngradePolicy;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.utils.ResourceUtils;
import com.didi.ride.R;
import com.didi.ride.util.RideLog;
import com.quavinex.blackhorse.baseservice.toast.ToastService;
import com.quavinex.blackhorse.baseservice.toast.ToastType;
import com.quavinex.blackhorse.biz.intent.IntentFactory;

@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class ErrorHandler implements DowngradePolicy {

    @Override
    public boolean shouldDowngrade(Context context, DowngradeError error) {
        int errno = error.code;
        String errmsg = error.message;
        RideLog.log("bh handleError() called, error===" + error);
        // Only the first two branches set ret to true; every other code returns false after any
        // message change.
        boolean ret = false;
        switch (errno) {
            case 100201:
            case 1000201:
                LocalBroadcastManager.getInstance(context).sendBroadcast(IntentFactory.tokenExpireIntent);
                ret = true;
                break;
            case 999308:
                StorageService timeDiffService = ServiceManager.getInstance().getService(context, StorageService.class);
                try {
                    // The message must be a millisecond timestamp; for example, now 1000 and
                    // message 400 stores 600. Parse failures are swallowed, and the toast still
                    // shows.
                    long timestamp = Long.parseLong(errmsg);
                    timeDiffService.putLong("key_time_diff", System.currentTimeMillis() - timestamp);
                } catch (Throwable ignore) {

                }
                ShadowToast.show(ServiceManager.getInstance().getService(context, ToastService.class).makeToast(ToastType.Notice, context.getString(com.quavinex.blackhorse.data.R.string.bh_server_error)));
                ret = true;
                break;
            case 110302:
            case 1015910:
                // Only an empty message is replaced here; a message from the server is kept.
                if (TextUtils.isEmpty(error.message)) {
                    error.message = ResourceUtils.getString(context, R.string.ride_down_grade_dialog_content);
                }
                break;
            case 999402:
                // Overwrites any message, including one from the server.
                error.message = context.getString(com.quavinex.blackhorse.data.R.string.bh_server_error);
                break;
            default:
                // An empty message, one of 80 or more characters, or one that contains the
                // IOException text becomes the generic server error string; for example, a
                // 79-character message is kept.
                if (TextUtils.isEmpty(error.message) || error.message.length() >= 80 || error.message.contains("java.io.IOException")) {
                    error.message = context.getString(com.quavinex.blackhorse.data.R.string.bh_server_error);
                }
                break;
        }
        return ret;
    }

    @Override
    public String getErrorMessage(Context context, int errno) {
        // Returns the same generic string whatever the errno.
        return context.getString(com.quavinex.blackhorse.data.R.string.bh_server_error);
    }
}
