/*
 * A service registered under the push interface; its init keeps the context and looks up the
 * system Vibrator, storing both in fields.
 */
package com.quavinex.blackhorse.baseservice.impl.vibrate;

import android.content.Context;
import android.os.Vibrator;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.push.PushService;

@ServiceInfo
public class VibratorImpl implements PushService {
    private Vibrator vibrator;
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
