// Stand-in for the face detector's native bridge (a host): no model is loaded, so getModel() has none;
// compressRGBA writes the frame as a JPEG with Android's Bitmap encoder.
package com.didichuxing.sdk.alphaface.core;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AFNative {
    /** Name of the loaded detection model; none is loaded in this stand-in. */
    private String model;

    public String getModel() {
        return model;
    }

    /**
     * Encodes an RGBA frame (width x height, 4 bytes a pixel) as a JPEG of the given quality into the
     * file whose path is given as bytes. The vendor's last flag has no meaning here.
     */
    public int compressRGBA(byte[] rgba, int width, int height, int quality, byte[] path, boolean flag) {
        if (rgba == null || width <= 0 || height <= 0 || rgba.length < width * height * 4) {
            return -1;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba, 0, width * height * 4));
        try (FileOutputStream out = new FileOutputStream(new String(path))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        } finally {
            bitmap.recycle();
        }
    }
}
