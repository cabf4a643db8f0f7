package com.didi.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cashier view's result broadcast. */
@RunWith(RobolectricTestRunner.class)
public class HummerPayViewTest {

    @Test
    public void aResultWithoutValidDataIsReportedAsCodeMinusOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        new HummerPayView(activity).setResultListener((code, msg, data) -> codes.add(code));
        // no data extra
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(""));
        // data that is not JSON, to a second view (the first one's receiver has gone)
        new HummerPayView(activity);
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("").putExtra("data", "not json"));
        assertEquals(Arrays.asList(-1, -1), codes);
    }
}
