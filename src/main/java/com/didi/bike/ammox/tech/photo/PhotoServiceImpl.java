/*
 * Provides the photo service by handing the work to JumpPhotoActivity and delivering results back
 * through callbacks. The base64 and choose-image callbacks live in static fields, so every
 * instance shares them. Each field holds only the latest request, and a newer call replaces a
 * pending one. Results arrive through the static expenseResultCallback or callbackOutForMultiPics,
 * which fire each stored callback once and then clear it.
 */
package com.didi.bike.ammox.tech.photo;

import android.content.Context;

import com.didi.bike.ammox.Consumer2;
import com.didi.bike.ammox.SingleCallback;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = PhotoService.class, priority = 2)
public class PhotoServiceImpl implements PhotoService {

    private static SingleCallback<Base64Result> sResultCallback;
    private static SingleCallback<ChooseImageResp> sChooseImageRespCallback;

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void capture(PhotoConfig config, Consumer2<PhotoResult> consumer) {
        JumpPhotoActivity.startCapture(config, consumer);
    }

    /**
     * The same photo as capture, answered as a CaptureResult.
     */
    @Override
    public void capture(CaptureRequest request, final Consumer2<CaptureResult> consumer) {
        // The cast only succeeds when the request is a PhotoConfig; code, message, url and path
        // are then copied into a CaptureResult.
        capture((PhotoConfig) request, new Consumer2<PhotoResult>() {
            @Override
            public void accept(PhotoResult photo) {
                CaptureResult result = new CaptureResult();
                result.code = photo.code;
                result.message = photo.message;
                result.url = photo.url;
                result.path = photo.path;
                consumer.accept(result);
            }
        });
    }

    /**
     * Takes the photo as capture does.
     */
    @Override
    public void confirm(PhotoConfig config, Consumer2<PhotoResult> consumer) {
        capture(config, consumer);
    }

    @Override
    public void takePhoto2Base64(Config config, SingleCallback<Base64Result> callback) {
        // Stored before the activity starts, overwriting any earlier base64 callback that has not
        // yet fired.
        this.sResultCallback = callback;
        JumpPhotoActivity.jumpSystemPhoto(config);
    }

    @Override
    public void chooseImage(ChooseImageReq req, SingleCallback<ChooseImageResp> callback) {
        JumpPhotoActivity.startByChooseImage(req);
        sChooseImageRespCallback = callback;
    }

    //function:通知结果
    static void expenseResultCallback(int code, String base64Str,
                                      String photoPath, String permission) {
        if (null != sResultCallback) {
            Base64Result result = new Base64Result();
            result.code = code;
            result.bitmap = base64Str;
            result.permission = permission;
            result.filePath = photoPath;
            sResultCallback.onCallback(result);
            sResultCallback = null;
        }
        // 同时通知chooseImage的回调
        callbackOutForMultiPics(code, photoPath);
    }

    /**
     * Clearing the callback after use means a later result cannot reach the same caller twice.
     */
    static void callbackOutForMultiPics(int code, String... filePaths) {
        if (null != sChooseImageRespCallback) {
            ChooseImageResp resp = ChooseImageResp.buildOne(code, filePaths);
            sChooseImageRespCallback.onCallback(resp);
            sChooseImageRespCallback = null;
        }
    }

}
