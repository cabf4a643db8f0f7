/*
 * Service contract for vibration: checking for hardware, cancelling, and vibrating for a duration
 * or by a pattern.
 */
package com.quavinex.blackhorse.baseservice.vibrator;

import com.didi.bike.services.Service;

public interface VibratorService extends Service {
    boolean hasVibrator();

    void cancel();

    void vibrate(long milliseconds);

    void vibrate(long[] pattern, int repeat);
}
