package com.didi.payment.thirdpay.channel.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.didi.payment.thirdpay.api.PayChannelFactory;
import com.didi.payment.thirdpay.api.QQPayChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** QQ wallet's answer comes back through the entry screen to the QQ channel's callback. */
@RunWith(RobolectricTestRunner.class)
public class QQPayEntryActivityTest {

    @Test
    public void qqsAnswerReachesTheChannelCallbackAndTheScreenCloses() {
        List<QQPayResult> results = new ArrayList<>();
        QQPayChannel channel = PayChannelFactory.newQqChannel(RuntimeEnvironment.getApplication());
        channel.registerApp("1101");
        channel.setCallback(results::add);

        // QQ opens the entry screen with its answer; here QQ answers "not paid" (-1).
        QQPayEntryActivity entry = Robolectric.buildActivity(QQPayEntryActivity.class,
                new Intent("qwalletpay1101")).create().get();

        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).errCode);
        assertTrue(entry.isFinishing());
    }
}
