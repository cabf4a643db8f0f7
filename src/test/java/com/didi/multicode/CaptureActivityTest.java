/*
 * Drives CaptureActivity through Robolectric. The album test writes a real QR image to the cache
 * dir and presses the album button found by its label. It then answers the pick intent with that
 * file's uri, pumps the main looper until the page finishes, and reads the result intent. The
 * second test feeds empty permission results and expects the page to stay open. clickButton
 * searches only the direct children of the group it is given.
 */
package com.didi.multicode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.zxing.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The scan page's album path: the album button asks for a picture, and a picture holding a QR code
 * decodes (off the main thread) to its text, which the page returns as its success result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CaptureActivityTest {

    @Test
    public void pictureFromAlbumDecodesToItsText() throws Exception {
        String text = "https://bike.example/scan?id=12345678";
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Each set module of the 300×300 matrix becomes a black pixel and every other one becomes
        // white, so the PNG is an ordinary picture of the code.
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        ImageIO.write(image, "png", picture);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup() runs create, start and resume, so the action menu view exists when the button is
        // clicked.
        CaptureActivity page = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        clickButton((ViewGroup) page.findViewById(R.id.action_menu_view), page.getString(R.string.mn_scan_album));
        ShadowActivity shadow = shadowOf(page);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the decoder's thread hands the text back to the main looper
        long end = System.currentTimeMillis() + 10000;
        // Polls for at most 10 s: each round sleeps 20 ms to give the decoder thread time, then
        // idles the main looper so that anything it posted runs.
        while (!page.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        assertEquals(0, shadow.getResultCode());
        assertEquals(text, shadow.getResultIntent().getStringExtra("INTENT_KEY_RESULT_SUCCESS"));
    }

    @Test
    public void interruptedPermissionRequestLeavesPageOpen() {
        CaptureActivity page = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Android passes empty grant arrays when a permission request is interrupted, and neither
        // request code may close the page.
        page.onRequestPermissionsResult(10011, new String[]{Manifest.permission.CAMERA}, new int[0]);
        page.onRequestPermissionsResult(10012, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[0]);
        assertTrue(!page.isFinishing());
    }

    private static void clickButton(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares against any CharSequence, so styled button text still
            // matches; only the first match is clicked.
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                child.performClick();
                return;
            }
        }
        // No child carried the label, so the test fails here instead of silently skipping the
        // click.
        throw new AssertionError("no button " + label);
    }
}
