/*
 * Writes a 200 by 100 PNG into the app's cache folder and has GlideImageService, set up by init2,
 * scale it to 100 by 50. scaleBitmap returns true at once and hands the bitmap to its callback
 * later, so the test polls for it.
 */
package com.didi.bike.ammox.tech.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * scaleBitmap hands back the picture scaled to the width and height asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class GlideImageServiceTest {

    @Test
    public void aPictureTwiceTheTargetComesBackAtTheTarget() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", file);
        GlideImageService service = new GlideImageService();
        service.init2(RuntimeEnvironment.getApplication());
        final Bitmap[] result = new Bitmap[1];

        assertTrue(service.scaleBitmap(file, 100, 50, bitmap -> result[0] = bitmap));
        // Up to 500 rounds of 10 ms, about five seconds: the sleep gives time to work off the main
        // thread, and the idle runs anything posted to it.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(result[0]);
        assertEquals(100, result[0].getWidth());
        assertEquals(50, result[0].getHeight());
    }
}
