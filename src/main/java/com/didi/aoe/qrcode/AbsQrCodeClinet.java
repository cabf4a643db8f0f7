/*
 * Wraps one InternalClient, whose model name comes from the subclass. Models can load with or
 * without binding the process service. detect turns a Bitmap or raw bytes into a VisionImage and
 * returns the model's QrcodeOutputData. getModelName is called from this base constructor before
 * subclass fields are set, so an override must not depend on instance fields.
 */
package com.didi.aoe.qrcode;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.VisionImage;

import java.nio.Buffer;
import java.nio.ByteBuffer;

abstract class AbsQrCodeClinet {

    protected InternalClient client;
    protected ByteBuffer pixelBuffer;

    AbsQrCodeClinet(Context context) {
        client = new InternalClient(context, getModelName());
    }

    abstract String getModelName();

    String getModelInfo() {
        String modelName = client.getModelInfo();
        return modelName;
    }

    /**
     * 加载模型资源，默认不绑定进程接口
     *
     * @param readyListener readyListener
     */
    public void load(AoeClient.ReadyListener readyListener) {
        // Loads on the client's executor with autoBind false, so binding must be started later
        // through startClient.
        client.startAsyncWithListener(false, readyListener);
    }

    /**
     * 启动，如果 autoBind是true，会进行绑定进程服务，否则不绑定
     *
     * @param autoBind      autoBind
     * @param readyListener readyListener
     */
    public void start(boolean autoBind, AoeClient.ReadyListener readyListener) {
        client.startWithListener(autoBind, readyListener);
    }

    /**
     * 资源是否就绪，可以进行 {@link #detect } 调用
     */
    public boolean isReady() {
        return client.isReady();
    }

    /**
     * 启动绑定进程服务
     *
     * @return 是否发起了绑定
     */
    public boolean startClient() {
        // Returns true only when binding was actually started: models ready and no live service.
        // It returns false both when not ready and when already bound.
        if (client != null && client.isReady()) {
            if (!client.isServiceAlive()) {
                client.bindService();
                return true;
            }
        }
        return false;
    }

    /**
     * 是否已经绑定服务
     */
    public boolean isInitialized() {
        // True only after the service has the models loaded, not as soon as the binding exists.
        return client != null && client.isInitialized();
    }


    public QrcodeOutputData detect(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        if (!isInitialized()) {
            return null;
        }

        int size = bitmap.getByteCount();

        // The buffer is reused when it is large enough, and clear resets its position so the copy
        // starts at index 0. When reused, the array passed on can be longer than this bitmap's
        // byte count.
        if (pixelBuffer != null && pixelBuffer.capacity() >= size) {
            ((Buffer) pixelBuffer).clear();
        } else {
            pixelBuffer = ByteBuffer.allocate(size);
        }

        bitmap.copyPixelsToBuffer(pixelBuffer);
        return detect(pixelBuffer.array(), bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * 识别图片中的 qr图
     *
     * @param bytes  bytes
     * @param width  width
     * @param height height
     */
    public QrcodeOutputData detect(byte[] bytes, int width, int height) {

        if (bytes == null || bytes.length == 0) {
            return null;
        }

        // Null, empty or non-positive sizes return null without touching the service.
        if (width <= 0 || height <= 0) {
            return null;
        }

        if (!isInitialized()) {
            return null;
        }

        final VisionImage visionImage = new VisionImage(bytes, width, height, 0);
        // process returns null until the client is ready and initialized; both a null result and a
        // null payload map to null here.
        final ProcessResult<QrcodeOutputData> result = client.process(visionImage);

        if (result == null) {
            return null;
        }

        final QrcodeOutputData out = result.getResult();
        if (out == null) {
            return null;
        }

        return out;
    }

    /**
     * 在完全使用完的时候进行调用
     */
    public void release() {
        // clear only resets the buffer's position; the buffer stays allocated until this object is
        // dropped.
        client.release();
        if (pixelBuffer!=null) {
            ((Buffer) pixelBuffer).clear();
        }
    }
}
