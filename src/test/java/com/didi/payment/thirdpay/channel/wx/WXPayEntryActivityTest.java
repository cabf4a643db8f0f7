/*
 * Checks the pay result path. WXPayChannel.pay sets a listener. WXPayEntryActivity.onResp copies
 * errCode, errStr and transaction into a WXPayResult for that listener and finishes the screen. A
 * null response arrives as code -9999999 with the message "resp == null". A payWithParams call
 * that cannot reach the pay app reports code -5 straight away.
 */
package com.didi.payment.thirdpay.channel.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's answer to a pay request comes back through the entry screen to the channel's listener. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void weChatsAnswerReachesThePayListenerAndTheScreenCloses() {
        List<WXPayResult> results = new ArrayList<>();
        // The listener is set before any entry screen exists, and both screens below report to it,
        // so results pile up in call order.
        new WXPayChannel(RuntimeEnvironment.getApplication()).pay(results::add);

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        cancelled.errStr = "user cancelled";
        cancelled.transaction = "tx-1";
        entry.onResp(cancelled);

        assertEquals(1, results.size());
        assertEquals(-2, results.get(0).errCode);
        assertEquals("user cancelled", results.get(0).errStr);
        assertEquals("tx-1", results.get(0).transaction);
        assertTrue(entry.isFinishing());

        // No answer at all is told apart from every code WeChat sends.
        WXPayEntryActivity second = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        // Index 1 is this second screen's result, added after the cancel reported above.
        second.onResp(null);
        assertEquals(-9999999, results.get(1).errCode);
        assertEquals("resp == null", results.get(1).errStr);
        assertTrue(second.isFinishing());
    }

    @Test
    public void aPayThatCannotStartIsReportedAsFailedAtOnce() {
        List<WXPayResult> results = new ArrayList<>();
        WXPayChannel channel = new WXPayChannel(RuntimeEnvironment.getApplication());
        channel.pay(results::add);

        // WeChat is not installed here.
        channel.payWithParams(null);
        // The result is read right after the call returns, so it must be delivered synchronously.
        assertEquals(-5, results.get(0).errCode);
    }
}
