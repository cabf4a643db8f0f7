package com.didi.dqr.qrcode;

import android.content.Context;

/**
 * The scan session's shared state: the app context and the last frame handed to the decoder,
 * which a failed decode can be looked at with.
 */
public class QrCodeConfig {

    private static final QrCodeConfig INSTANCE = new QrCodeConfig();

    private Context context;
    private byte[] imageData;

    public static QrCodeConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public synchronized byte[] getImageData() {
        return imageData;
    }

    /** Drops the frame and the context when the scanner closes. */
    public synchronized void release() {
        imageData = null;
        context = null;
    }
}
