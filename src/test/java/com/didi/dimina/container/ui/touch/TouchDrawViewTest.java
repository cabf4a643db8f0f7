/*
 * Places a 100 by 100 TouchDrawView in a FrameLayout, gives it one frame under the key "page", and
 * then measures, lays out and draws the parent into a bitmap. Native graphics mode makes the drawn
 * pixels real, so the test can read the colour at a point on the frame's edge.
 */
package com.didi.dimina.container.ui.touch;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.dimina.container.bean.TouchInterceptFrame;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The overlay outlines each touch-intercept frame it is given. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchDrawViewTest {

    @Test
    public void aGivenFrameIsOutlinedInRed() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TouchDrawView view = new TouchDrawView(RuntimeEnvironment.getApplication());
        parent.addView(view, new FrameLayout.LayoutParams(100, 100));
        TouchInterceptFrame frame = new TouchInterceptFrame();
        frame.x = 10;
        frame.y = 10;
        frame.width = 30;
        frame.height = 30;
        // The frames are grouped by key in a map, and this one key holds a single frame.
        view.updateFrames(Collections.singletonMap("page", Collections.singletonList(frame)));
        // Measure and layout are done by hand because the parent is not attached to a window.
        // Without them the view has no size.
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        // Trace, taking the frame coordinates as pixels: x = 10 is the frame's left edge, and y =
        // 25 lies between 10 and 40, so the pixel sits on the outline.
        assertEquals(Color.RED, bitmap.getPixel(10, 25));
    }
}
