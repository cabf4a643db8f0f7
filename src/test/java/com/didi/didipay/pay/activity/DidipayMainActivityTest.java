/*
 * Starts DidipayMainActivity with an empty Intent and expects it to finish itself without the pay
 * page's view pager being present. create() followed by destroy() runs the lifecycle through
 * teardown before the state is read.
 */
package com.didi.didipay.pay.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.didi.didipay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DidipayMainActivityTest {
    @Test
    public void pageWithoutPayParamsClosesWithoutOpeningThePayPage() {
        DidipayMainActivity page = Robolectric.buildActivity(DidipayMainActivity.class, new Intent()).create().destroy().get();

        assertTrue(page.isFinishing());
        assertNull(page.findViewById(R.id.didipay_view_pager));
    }
}
