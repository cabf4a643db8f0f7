package com.didi.sdk.view.tips;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where a guide tip goes around the button it points at (TipsWithLine places it this way). */
@RunWith(RobolectricTestRunner.class)
public class TipsStrategyTest {

    @Test
    public void theTipIsPlacedAroundTheAnchorInScreenSpaceBelowTheStatusBar() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout panel = new FrameLayout(RuntimeEnvironment.getApplication());
        View button = new View(RuntimeEnvironment.getApplication());
        root.addView(panel);
        panel.addView(button);
        root.layout(0, 0, 1080, 1920);
        panel.layout(10, 20, 1000, 1000);
        button.layout(90, 280, 150, 320); // 60 x 40, at (100, 300) on screen

        TipsStrategy strategy = new TipsStrategy(button, 50);
        // A 100 x 30 tip: below and centred, above and to the left, level with it on the right.
        assertEquals(new Point(80, 290), strategy.caculate(0, 0, 100, 30, 0, 2, 0));
        assertEquals(new Point(0, 220), strategy.caculate(0, 0, 100, 30, 0, 1, 1));
        assertEquals(new Point(160, 255), strategy.caculate(0, 0, 100, 30, 0, 0, 2));
        // Above, right edges lined up, moved in by the gap; the gap is at most the anchor's width.
        assertEquals(new Point(40, 220), strategy.caculate(0, 0, 100, 30, 20, 1, 4));
        assertEquals(new Point(0, 220), strategy.caculate(0, 0, 100, 30, 200, 1, 4));
        // Above left, with an extra offset.
        assertEquals(new Point(125, 215), strategy.caculate(5, -5, 100, 30, 20, 1, 3));
    }
}
