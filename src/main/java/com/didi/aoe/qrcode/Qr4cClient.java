/*
 * Binds the shared QR client logic to the "aoe_qrcode_4c" model; the static constant stays valid
 * even when called from the base constructor.
 */
package com.didi.aoe.qrcode;

import android.content.Context;

/**
 * qr4c 4角识别
 */
public final class Qr4cClient extends AbsQrCodeClinet {
    public static final String MODEL_NAME = "aoe_qrcode_4c";

    public Qr4cClient(Context context) {
        super(context);
    }

    @Override
    String getModelName() {
        return MODEL_NAME;
    }
}
