/*
 * Lets script pages capture images and upload files. pickImage reads its JSON arguments, opens the
 * photo service camera in the mode given by cameraType, and returns the captured file path.
 * uploadFile and uploadAuthImage both turn a local path into a file Uri and run the upload on a
 * background task through the shared ImageUploader, then report the url and key. They report
 * differently: uploadFile calls separate success and failure callbacks with plain maps, while
 * uploadAuthImage sends a single JSON envelope with code, msg and data to one callback.
 */
package com.didi.ride.hummer.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.bike.ammox.Consumer2;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.photo.PhotoService;
import com.didi.bike.beatles.container.util.CacheDirectory;
import com.didi.bike.components.imageupload.ImageUploader;
import com.didi.bike.utils.AsyncUtils;
import com.didi.bike.utils.JsonUtils;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.ride.R;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Component
public class AuthBridge {

    /**
     * Used as a plain Context for uploads and cast to Activity in pickImage, so it must be an
     * Activity whenever pickImage is called.
     */
    private Context context;
    /**
     * One uploader instance serves both upload methods.
     */
    private ImageUploader mImageUploader;

    public AuthBridge(Context context) {
        this.context = context;
        this.mImageUploader = new ImageUploader();
    }

    /**
     * Accepted cameraType values in pickImage, each mapped to one capture type; any other value
     * keeps PhotoConfig's default captureType.
     */
    private static final String CAMERA_TYPE_FRONT_FACE = "front_face";
    private static final String CAMERA_TYPE_HOLD_CARD = "hold_card";
    private static final String CAMERA_TYPE_NORMAL = "normal";
    /**
     * Only this type value starts a capture.
     */
    private static final String TYPE_CHOICE = "choice";

    @JsMethod
    public void pickImage(String params, final JSCallback successCallback, final JSCallback failCallback) {
        ChooseImageParam param = JsonUtils.fromJson(params, ChooseImageParam.class);
        // Calling equals on the constant lets a missing type simply fail the check; for any type
        // other than "choice" no capture starts and neither callback runs.
        if (TYPE_CHOICE.equals(param.type)) {
            // Throws ClassCastException here if context is not an Activity.
            PhotoService.PhotoConfig photoConfig = new PhotoService.PhotoConfig((Activity) context);
            photoConfig.maskColor = context.getResources().getColor(R.color.ride_color_FC9153);

            // The constants differ, so at most one of these three checks matches; for example
            // cameraType "hold_card" sets HOLD_CARD and "front_face" sets CARD.
            if (CAMERA_TYPE_FRONT_FACE.equals(param.cameraType)) {
                photoConfig.captureType = PhotoService.CaptureType.CARD;
            }
            if (CAMERA_TYPE_HOLD_CARD.equals(param.cameraType)) {
                photoConfig.captureType = PhotoService.CaptureType.HOLD_CARD;
            }
            if (CAMERA_TYPE_NORMAL.equals(param.cameraType)) {
                photoConfig.captureType = PhotoService.CaptureType.NORMAL;
            }

            TechServices.getPhotoService().capture(photoConfig, new Consumer2<PhotoService.PhotoResult>() {
                @Override
                public void accept(PhotoService.PhotoResult result) {
                    // Only code 1000 is reported as success; the single url is wrapped in a list,
                    // giving {"tempFilePaths":[url]}. Any other code goes to failCallback with no
                    // arguments.
                    if (result.code == 1000) {
                        Map<String, Object> data = new HashMap<>();
                        List<String> tempFilePaths = new ArrayList<>();
                        tempFilePaths.add(result.url);
                        data.put("tempFilePaths", tempFilePaths);
                        // Either callback may be null, in which case the result is dropped.
                        if (successCallback != null) {
                            successCallback.call(data);
                        }
                    } else {
                        if (failCallback != null) {
                            failCallback.call();
                        }
                    }
                }
            });
        }
    }

    /**
     * Gson target for pickImage's arguments, e.g. {"type":"choice","cameraType":"normal"}.
     */
    public class ChooseImageParam implements Serializable {
        @SerializedName("type")
        public String type;

        @SerializedName("cameraType")
        public String cameraType;
    }

    @JsMethod
    public void uploadFile(String params, final JSCallback successCallback, final JSCallback failCallback) {
        FileUploaderParam param = JsonUtils.fromJson(params, FileUploaderParam.class);
        // filePath must be present, since new File(null) throws NullPointerException.
        final File file = new File(param.filePath);
        final Uri fileUri = Uri.fromFile(file);

        // The upload is started from an AsyncUtils task rather than the calling thread.
        AsyncUtils.execute(new Runnable() {
            @Override
            public void run() {
                mImageUploader.uploadImageResponse(context, fileUri, new KopCallback<ImageUploader.UploadResponse>() {
                    @Override
                    public void onSuccess(ImageUploader.UploadResponse o) {
                        // Success yields {"url":..., "key":...} taken from the upload response.
                        Map<String, String> data = new HashMap<>();
                        data.put("url", o.url);
                        data.put("key", o.key);
                        if (successCallback != null) {
                            successCallback.call(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String s) {
                        // The failure code and message are discarded; the JS side only learns that
                        // the upload failed.
                        if (failCallback != null) {
                            failCallback.call();
                        }
                    }
                }, true, true);
            }
        });
    }

    /**
     * Gson target for uploadFile's arguments, e.g. {"filePath":"..."}.
     */
    public class FileUploaderParam implements Serializable {
        @SerializedName("filePath")
        public String filePath;
    }

    /**
     * Unlike uploadFile, this is not a JsMethod: it takes org.json arguments and a single hybrid
     * callback, and it resolves the path inside a cache directory before uploading.
     */
    public void uploadAuthImage(JSONObject params, final com.didi.onehybrid.jsbridge.JsCallback callback) {
        String tempFilePath = params.optString("filePath");
        // optString gives "" for a missing key, so a missing or empty path returns without ever
        // invoking the callback.
        if (TextUtils.isEmpty(tempFilePath)) {
            return;
        }
        // The incoming path is converted to a local path under the "ride" /
        // "Beatles_Bike_OverSea_Cert" cache directory.
        String filePath = new CacheDirectory("ride", "Beatles_Bike_OverSea_Cert").toLocalPath(tempFilePath);
        final Uri fileUri = Uri.fromFile(new File(filePath));
        AsyncUtils.execute(new Runnable() {
            @Override
            public void run() {
                mImageUploader.uploadImageResponse(context, fileUri, new KopCallback<ImageUploader.UploadResponse>() {
                    @Override
                    public void onSuccess(ImageUploader.UploadResponse o) {
                        JSONObject object = new JSONObject();
                        try {
                            // Success envelope: code 1000, msg "ok", and data holding url and key.
                            object.put("code", 1000);
                            object.put("msg", "ok");
                            JSONObject data = new JSONObject();
                            data.put("url", o.url);
                            data.put("key", o.key);
                            object.put("data", data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.invoke(object);
                    }

                    @Override
                    public void onFailure(int code, String s) {
                        JSONObject object = new JSONObject();
                        try {
                            // Failure envelope: code 1001, the uploader's message, and an empty
                            // data object.
                            object.put("code", 1001);
                            object.put("msg", s);
                            object.put("data", new JSONObject());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.invoke(object);
                    }
                }, true, true);
            }
        });
    }

}
