/*
 * Declares the camera and gallery operations offered as a service. confirm and one capture
 * overload take a PhotoConfig and answer with a PhotoResult, while the other capture takes a
 * CaptureRequest. takePhoto2Base64 takes a Config, and chooseImage takes a ChooseImageReq. Results
 * go to the consumer or callback passed in, and the nested classes are mutable holders whose
 * public fields callers set or read directly.
 */
package com.didi.bike.ammox.tech.photo;

import android.app.Activity;
import android.graphics.Color;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.Consumer2;
import com.didi.bike.ammox.SingleCallback;

public interface PhotoService extends AmmoxService {
    void confirm(PhotoConfig config, Consumer2<PhotoResult> consumer);

    void capture(CaptureRequest request, Consumer2<CaptureResult> consumer);

    void capture(PhotoConfig config, Consumer2<PhotoResult> consumer);

    void takePhoto2Base64(Config config, SingleCallback<Base64Result> callback);

    void chooseImage(ChooseImageReq req, SingleCallback<ChooseImageResp> callback);

    /**
     * A photo taken with the camera and answered as Base64 text, scaled down to maxSize bytes.
     */
    class Config {
        public Activity activity;
        /**
         * The default limit is 500 * 1024 = 512000 bytes.
         */
        public long maxSize = 500 * 1024;

        public Config(Activity activity) {
            this.activity = activity;
        }
    }

    class Base64Result {
        public int code;
        public String bitmap;
        public String permission;
        public String filePath;
    }

    class PhotoConfig {
        public int type = 0;
        /**
         * The same 512000-byte default as Config.
         */
        public long maxSize = 500 * 1024;
        public int height = 650;
        /**
         * Parsed from a hex string when each instance is built.
         */
        public int maskColor = Color.parseColor("#2E2E3A");
        public Activity activity;
        /**
         * Defaults to NORMAL unless the caller picks a card mode.
         */
        public CaptureType captureType = CaptureType.NORMAL;

        public PhotoConfig(Activity activity) {
            this.activity = activity;
        }
    }

    class PhotoResult {
        public int code;
        public String message;
        public String url;
        public String path;
    }

    enum CaptureType {
        NORMAL,
        HOLD_CARD,
        CARD,
    }
}
