/*
 * Opens the photo library or the camera through PhotoUtil when the component lives in an Activity,
 * and turns the result into one callback call; without an Activity the callback hears -1 at once.
 * The two reply overloads split the work: one subscribes to the photo Observable, and the other
 * builds the {code, path} map.
 */
package com.didi.hummerx.comp;

import android.app.Activity;
import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.utils.PhotoUtil;
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Photos for page script: the callback gets {code, path}, code 0 with the file's path when an
 * image came, -1 without one.
 */
@Component(a = "ImagePicker")
public class HMXImagePicker {

    private final Context context;
    /**
     * The largest image in MB; 0 sets no limit.
     */
    private int maxSize;

    public HMXImagePicker(Context context) {
        this.context = context;
    }

    @JsMethod
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @JsMethod
    public void pickImage(JSCallback callback) {
        if (context instanceof Activity) {
            reply(PhotoUtil.pickPhoto((Activity) context, maxSize), callback);
        } else {
            reply(callback, null);
        }
    }

    @JsMethod
    public void takePhoto(JSCallback callback) {
        if (context instanceof Activity) {
            reply(PhotoUtil.takePhoto((Activity) context, maxSize), callback);
        } else {
            reply(callback, null);
        }
    }

    private static void reply(Observable<Response<Activity, FileData>> photo, final JSCallback callback) {
        // A result other than RESULT_OK, such as a cancelled picker, and an error from the stream
        // both end in the -1 reply, so a cancel and a failure reach the script the same way.
        photo.subscribe(response -> reply(callback, response.resultCode() == Activity.RESULT_OK ? response.data() : null),
                error -> reply(callback, null));
    }

    private static void reply(JSCallback callback, FileData file) {
        // With no callback, no map is built, though the picker or camera has still been opened.
        if (callback == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("code", file == null ? -1 : 0);
        result.put("path", file == null ? null : file.getFile().getAbsolutePath());
        callback.call(result);
    }
}
