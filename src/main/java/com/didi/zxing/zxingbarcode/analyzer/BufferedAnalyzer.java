/*
 * Turns each CameraX YUV frame into an NV21 byte array and passes it to the subclass decode
 * method. When the frame is turned 90 or 270 degrees, the luminance is rotated upright first. A
 * pool of reusable byte arrays and a busy flag control buffer allocation. After a failed decode
 * the buffer goes back to the pool; after a non-null result the produced BarcodeFrame objects keep
 * it. The callback methods are called on the calling thread before analyze returns.
 */
package com.didi.zxing.zxingbarcode.analyzer;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageProxy;

import com.didi.dqr.BarcodeResult;
import com.didi.zxing.zxingbarcode.camera.FrameInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BufferedAnalyzer implements Analyzer {

    private final Queue<byte[]> bufferPool = new ConcurrentLinkedQueue<>();
    /**
     * True while a buffer is in the pool for reuse. It is cleared once a buffer is handed to
     * result frames, so the next call allocates a fresh one.
     */
    private final AtomicBoolean busy = new AtomicBoolean(false);
    private byte[] rotatedBuffer;

    public abstract BarcodeResult[] decode(byte[] data, int width, int height);

    @Override
    public void analyze(ImageProxy image, Callback callback) {
        if (!busy.get()) {
            int length = image.getWidth() * image.getHeight();
            // NV21 needs 1.5 bytes per pixel: for 640x480, 307200 luminance bytes plus 76800*2
            // chroma bytes gives 460800.
            byte[] buffer = new byte[length + length / 4 * 2];//buffer during get
            // empty buffer
            bufferPool.add(buffer);
            busy.set(true);
        }

        if (bufferPool.isEmpty()) return;

        byte[] buffer = bufferPool.poll();

        try {
            int rotation = image.getImageInfo().getRotationDegrees();
            int imageW = image.getWidth();
            int imageH = image.getHeight();

            copyPlanes(image, buffer);

            BarcodeResult[] result;
            if (rotation == 90 || rotation == 270) {
                if (rotatedBuffer == null || rotatedBuffer.length != buffer.length) {
                    rotatedBuffer = new byte[buffer.length];
                }

                // rotate
                for (int y = 0; y < imageH; y++) {
                    for (int x = 0; x < imageW; x++) {
                        // Clockwise turn: pixel (x, y) lands in row x, column imageH-1-y of an
                        // image that is imageH wide. Only the first imageW*imageH luminance bytes
                        // are rotated.
                        rotatedBuffer[x * imageH + imageH - y - 1] = buffer[x + y * imageW];
                    }
                }

                result = decode(rotatedBuffer, imageH, imageW);
            } else {
                result = decode(buffer, imageW, imageH);
            }
            // A null result puts the buffer back in the pool for the next frame.
            if (result == null) {
                bufferPool.add(buffer);
                callback.onFailure(null);
                return;
            }

            int rotationFinal = rotation;

            // The buffer is not returned to the pool here, because each BarcodeFrame keeps it,
            // unrotated, together with the original size and rotation for later bitmap conversion.
            busy.set(false);
            FrameInfo imageInfo = new FrameInfo(imageW, imageH, rotationFinal);
            int length = result.length;
            BarcodeFrame[] dm = new BarcodeFrame[length];
            for (int i = 0; i < length; i++) {
                dm[i] = new BarcodeFrame(buffer, ImageFormat.NV21, imageInfo, result[i]);
            }
            if (length > 0) {
                callback.onSuccess(dm);
            } else {
                callback.onFailure(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bufferPool.add(buffer);
            callback.onFailure(null);
        }
    }

    private void copyPlanes(ImageProxy proxy, byte[] data) {
        ImageProxy.PlaneProxy y = proxy.getPlanes()[0];
        ImageProxy.PlaneProxy u = proxy.getPlanes()[1];
        ImageProxy.PlaneProxy v = proxy.getPlanes()[2];

        ByteBuffer yBuffer = y.getBuffer();
        ByteBuffer uBuffer = u.getBuffer();
        ByteBuffer vBuffer = v.getBuffer();

        ((Buffer) yBuffer).rewind();
        ((Buffer) uBuffer).rewind();
        ((Buffer) vBuffer).rewind();

        // Cap for the Y position: the last row may end before a full row stride, so a seek past
        // the end is clamped.
        int maxLimit = yBuffer.remaining();

        int offset = 0;
        // Copies the width bytes of each row, then skips the row padding given by the stride.
        for (int i = 0; i < proxy.getHeight(); i++) {
            yBuffer.get(data, offset, proxy.getWidth());
            offset += proxy.getWidth();
            ((Buffer) yBuffer).position(
                    Math.min(maxLimit, yBuffer.position() - proxy.getWidth() + y.getRowStride()));
        }
        int rowStride = v.getRowStride();
        int uvRowStride = u.getRowStride();
        int pixelStride = v.getPixelStride();
        int uvPixelStride = u.getPixelStride();

        int halfWidth = proxy.getWidth() / 2;
        int halfHeight = proxy.getHeight() / 2;

        byte[] vRow = new byte[rowStride];
        byte[] uRow = new byte[uvRowStride];
        for (int i = 0; i < halfHeight; i++) {
            // Reads one strided chroma row, or whatever remains, and keeps every pixelStride-th
            // byte, writing V before U in NV21 order. With a pixel stride of 2, bytes 0, 2 and 4
            // are taken.
            vBuffer.get(vRow, 0, Math.min(vRow.length, vBuffer.remaining()));
            uBuffer.get(uRow, 0, Math.min(uRow.length, uBuffer.remaining()));

            int vOffset = 0;
            int uOffset = 0;
            for (int j = 0; j < halfWidth; j++) {
                data[offset++] = vRow[vOffset];
                data[offset++] = uRow[uOffset];
                vOffset += pixelStride;
                uOffset += uvPixelStride;
            }
        }
    }
}
