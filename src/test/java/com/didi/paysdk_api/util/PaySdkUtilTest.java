/*
 * Checks module lookup and then the sign path end to end. isSupportWxpay and isSupport for the JX
 * card channel must both be true. The channel that ChannelFactory.createChannel returns for type
 * 405 is asked to sign from a fragment hosted in a FragmentActivity. The test reads the activity
 * the host started, builds HebePayActivity from that intent and taps its agreement close button.
 * The page must then finish, onSuccess must not run, and onResult must run once with state -1.
 */
package com.didi.paysdk_api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ChannelFactory;
import com.didi.paysdk_api.WxPayUtil;
import com.garmetro.finance.hebe.activity.HebePayActivity;
import com.garmetro.finance.hebe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay modules that the payment code looks up through DRouter (RouterStore) are found, and the
 * password-free sign channel (405) reaches hebe's SDK under ALIAS_HEBEPAY: its contract page opens,
 * and closing that page reports a cancel (-1) to the sign caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySdkUtilTest {

    @Test
    public void payModulesAreFoundAndFreePwdSignRunsThroughHebe() {
        assertTrue(WxPayUtil.isSupportWxpay());
        assertTrue(PaySdkUtil.isSupport(PaySdkUtil.PAY_CHANNEL_JX_CARD));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so sign receives a fragment already added
        // to the host.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "sign").commitNow();
        final List<Integer> results = new ArrayList<>();
        // A one-element array lets the anonymous callback set a flag that the test reads
        // afterwards.
        final boolean[] success = new boolean[1];
        ChannelFactory.createChannel(host, 405).sign(fragment, new SignParam(), new SignCompleteCallback() {
            @Override
            public void onSuccess() {
                success[0] = true;
            }

            @Override
            public void onResult(int state, String message, String data) {
                results.add(state);
            }
        });

        // Robolectric records the start without running it, so the contract page is built by hand
        // from this intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(HebePayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(HebePayActivity.PAGE_CONTRACT, started.getStringExtra("hebe_page"));

        HebePayActivity page = Robolectric.buildActivity(HebePayActivity.class, started).setup().get();
        page.findViewById(R.id.hebe_agree_close).performClick();
        assertTrue(page.isFinishing());
        assertFalse(success[0]);
        assertEquals(1, results.size());
        assertEquals(-1, (int) results.get(0));
    }
}
