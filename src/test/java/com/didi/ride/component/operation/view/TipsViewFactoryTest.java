/*
 * Adds a white-line tip from TipsViewFactory inside a wrapper on a screen layout, calls clear, and
 * checks that both the tip and its wrapper are detached.
 */
package com.didi.ride.component.operation.view;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.didi.sdk.view.tips.TipsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clearing the latest tip. */
@RunWith(RobolectricTestRunner.class)
public class TipsViewFactoryTest {

    @Test
    public void clearTakesTheWhiteLineWrapperOffTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout screen = new FrameLayout(context);
        FrameLayout wrapper = new FrameLayout(context);
        screen.addView(wrapper);
        TipsView tip = TipsViewFactory.obtainTips(context, "Tip", TipsViewFactory.TIPS_SHOW_STYLE_WHITE_LINE);
        wrapper.addView(tip);

        TipsViewFactory.clear();
        // Idling the main looper runs anything clear posted before the parents are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(tip.getParent());
        // clear removes the wrapper from the screen too, not only the tip from the wrapper.
        assertNull(wrapper.getParent());
    }
}
