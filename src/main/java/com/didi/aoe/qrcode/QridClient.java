/*
 * Client bound to the qrid model name; everything else comes from the base client.
 */
package com.didi.aoe.qrcode;

import android.content.Context;

public final class QridClient extends AbsQrCodeClinet {

    public static final String QRID_NAME = "aoe_qrcode_qrid";

    public QridClient(Context context) {
        super(context);
    }

    @Override
    String getModelName() {
        return QRID_NAME;
    }
}
