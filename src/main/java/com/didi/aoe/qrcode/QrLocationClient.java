/*
 * Client for the location model, turning a Bitmap or a raw pixel array into a LocationInfo box.
 * locateBitmap copies pixels into a reused buffer and hands off to locate. locate scales the image
 * to a square of INPUT_SIZE, runs it through the inherited client, and records scale ratios so box
 * coordinates can be mapped back to the source size. Both return null on bad input, before
 * initialization, or when scaling or processing yields nothing.
 */
package com.didi.aoe.qrcode;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.aoe.extensions.support.image.AoeSupport;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.VisionImage;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class QrLocationClient extends AbsQrCodeClinet {
    public static final String LOCATION_NAME = "aoe_qrcode_location";

    public QrLocationClient(Context context) {
        super(context);
    }

    @Override
    String getModelName() {
        return LOCATION_NAME;
    }

    public LocationInfo locateBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        if (!isInitialized())
            return null;

        int byteCount = bitmap.getByteCount();

        // The buffer is grown only when it is too small; otherwise it is reused and cleared so the
        // copy starts at position 0.
        if (pixelBuffer == null || pixelBuffer.capacity() < byteCount) {
            pixelBuffer = ByteBuffer.allocate(byteCount);
        } else {
            // Called through Buffer so the call links on runtimes without ByteBuffer.clear()
            ((Buffer) pixelBuffer).clear();
        }

        bitmap.copyPixelsToBuffer(pixelBuffer);
        // array() is the whole backing array, which can be longer than this bitmap's bytes when an
        // earlier bitmap was larger.
        return locate(pixelBuffer.array(), bitmap.getWidth(), bitmap.getHeight());
    }

    public LocationInfo locate(byte[] data, int width, int height) {
        if (data == null || data.length == 0 || width <= 0 || height <= 0) {
            return null;
        }
        if (!isInitialized()) {
            return null;
        }

        // Scales to an INPUT_SIZE square; a null return means scaling produced nothing.
        data = AoeSupport.scaleBGRA(data, width, height, QrCodeConstants.INPUT_SIZE, QrCodeConstants.INPUT_SIZE, 2);
        if (data == null) {
            return null;
        }
        VisionImage image = new VisionImage(data, QrCodeConstants.INPUT_SIZE, QrCodeConstants.INPUT_SIZE, 0);
        ProcessResult<LocationInfo> result = client.process(image);
        if (result == null) {
            return null;
        }
        LocationInfo out = result.getResult();
        if (out != null) {
            // The ratios map model coordinates back to the source; a 640×480 frame gives 2.0 and
            // 1.5.
            out.setRatiox(width * 1.0f / QrCodeConstants.INPUT_SIZE);
            out.setRatioy(height * 1.0f / QrCodeConstants.INPUT_SIZE);
        }
        return out;
    }
}
