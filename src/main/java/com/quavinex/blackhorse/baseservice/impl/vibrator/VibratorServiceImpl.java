/*
 * Wraps the platform Vibrator behind VibratorService. attachContext looks up the system vibrator
 * and must run before any other method, because every other method dereferences mVibrator. On
 * Android O and later the vibrate calls are built as VibrationEffect objects. Below O they use the
 * older direct overloads.
 */
package com.quavinex.blackhorse.baseservice.impl.vibrator;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.vibrator.VibratorService;

@ServiceProvider(VibratorService.class)
public class VibratorServiceImpl implements VibratorService {

    private Context mContext;
    private Vibrator mVibrator;

    @Override
    public boolean hasVibrator() {
        return mVibrator.hasVibrator();
    }

    @Override
    public void vibrate(long milliseconds) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mVibrator.vibrate(milliseconds);
        } else {
            // DEFAULT_AMPLITUDE leaves the strength to the device, the same as the pre-O overload,
            // which takes no amplitude.
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
            mVibrator.vibrate(vibrationEffect);
        }
    }

    @Override
    public void vibrate(long[] pattern, int repeat) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mVibrator.vibrate(pattern, repeat);
        } else {
            // repeat is the index in pattern to loop back to, or -1 to play the pattern once.
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, repeat);
            mVibrator.vibrate(vibrationEffect);
        }
    }

    @Override
    public void cancel() {
        mVibrator.cancel();
    }

    @Override
    public void attachContext(Context context) {
        mContext = context;
        // Every other method depends on this lookup having run.
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
