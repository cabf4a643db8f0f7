/*
 * Runs a TimerCount of 3000 ms with 1000 ms ticks on Robolectric's main looper, advancing virtual
 * time with idleMainLooper. After 1500 ms it has not finished. After 3500 ms in all, the first
 * tick has read about 3 seconds left and onFinish has run exactly once.
 */
package com.didi.unifylogin.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The countdown of the code page before a new verification code may be asked for. */
@RunWith(RobolectricTestRunner.class)
public class TimerCountTest {
    @Test
    public void resendCountdownTicksEverySecondThenFinishes() {
        List<Long> ticks = new ArrayList<>();
        // A one-element array, because the anonymous listener cannot change a local int.
        int[] finished = new int[1];
        new TimerCount(3000, 1000, new TimerCount.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded to whole seconds, so 3000 or a value just under it both read as 3.
                ticks.add(Math.round(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                finished[0]++;
            }
        }).start();

        // 1500 ms of virtual time: past the first tick, before the 3000 ms end.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(0, finished[0]);
        // Another 2000 ms brings the total to 3500, past the end.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

        assertEquals(3L, (long) ticks.get(0));
        assertEquals(1, finished[0]);
    }
}
