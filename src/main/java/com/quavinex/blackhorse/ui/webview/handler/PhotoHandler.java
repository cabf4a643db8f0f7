/*
 * Handles a page's "saveImage" call. It decodes the Base64 text in params.image to a bitmap,
 * inserts it into MediaStore's images with the given title and description, and answers with the
 * uri string of the stored image. An empty parameter, bytes that do not decode, or a failed insert
 * each end in onFail.
 */
package com.quavinex.blackhorse.ui.webview.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.quavinex.blackhorse.baseservice.webview.BHWebViewInterface;
import com.quavinex.blackhorse.baseservice.webview.WebViewHandler;

import org.json.JSONObject;

/**
 * "saveImage" with the picture in params.image (Base64, as "photograph" answers it): stores it in
 * the gallery and answers with the stored image's uri.
 */
public class PhotoHandler implements WebViewHandler {

    @Override
    public boolean supports(String method) {
        return "saveImage".equals(method);
    }

    @Override
    public void handle(Context context, JSONObject params, BHWebViewInterface.Callback callback) {
        String image = params.optString("image", "");
        if (TextUtils.isEmpty(image)) {
            callback.onFail();
            return;
        }
        Bitmap bitmap;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; that is caught and
            // treated like an undecodable image.
            byte[] bytes = Base64.decode(image, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            bitmap = null;
        }
        // BitmapFactory returns null when the bytes are not a supported image, so this one check
        // covers both failures.
        if (bitmap == null) {
            callback.onFail();
            return;
        }
        // The title defaults to "image" and the description to empty when the page leaves them
        // out.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                params.optString("title", "image"), params.optString("description", ""));
        // insertImage returns null when the store refuses the image.
        if (uri == null) {
            callback.onFail();
        } else {
            callback.onSuccess(uri);
        }
    }
}
