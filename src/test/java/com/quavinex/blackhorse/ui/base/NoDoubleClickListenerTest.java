/*
 * Checks that NoDoubleClickListener passes the first click to onNoDoubleClick and drops a second
 * click made immediately after it. A click made 1.1 s later counts again.
 */
package com.quavinex.blackhorse.ui.base;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoDoubleClickListenerTest {
    @Test
    public void secondClickWithinTheWindowIsDropped() throws Exception {
        int[] clicks = new int[1];
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks[0]++;
            }
        });
        view.performClick();
        // This click comes straight after the first, so it falls inside the window and the count
        // stays at 1.
        view.performClick();
        assertEquals(1, clicks[0]);
        // The window must be shorter than this 1100 ms sleep for the third click to count.
        Thread.sleep(1100);
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
