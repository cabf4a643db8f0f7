package com.didi.bike;

import android.app.Application;

import com.didi.bike.components.upload.aoe.AOEImgSaveUtil;
import com.didi.bike.components.upload.qr.QrImgSaveUtil;

/**
 * Start-up work of the bike part, run once by the app's InitManager: the folders where scanned
 * QR code images wait for upload.
 */
public final class BikeInitializer {

    private BikeInitializer() {
    }

    public static void init(Application application) {
        QrImgSaveUtil.init(application);
        AOEImgSaveUtil.init(application);
    }
}
