/*
 * Checks that AliPayChannel.sign with an empty sign URL gives its listener exactly one result,
 * with code -9999999, once the main looper has run.
 */
package com.didi.payment.thirdpay.channel.ali;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Alipay channel's failures reach its listener. */
@RunWith(RobolectricTestRunner.class)
public class AliPayChannelTest {

    @Test
    public void aSignWithoutUrlReportsTheFailureToTheListener() {
        List<Integer> codes = new ArrayList<>();
        AliPayChannel channel = new AliPayChannel(RuntimeEnvironment.getApplication());
        channel.setResultListener(result -> codes.add(result.resultCode));
        channel.sign(RuntimeEnvironment.getApplication(), "");
        // Idling runs any callback queued on the main looper before the codes are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(-9999999), codes);
    }
}
