/*
 * Resolves a content Uri to a file path through MediaStore and reads image dimensions without
 * decoding pixels, from either a Uri stream or a byte array. The size methods set
 * inJustDecodeBounds, so BitmapFactory only fills outWidth and outHeight, which are then wrapped
 * in an ImageSize.
 */
package com.quavinex.blackhorse.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class ImageUtils {
    /**
     * 通过uri获取文件的绝对路径
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String path = "";
        if (contentUri == null) {
            return path;
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        // The path comes from the DATA column of the first row. If the query yields no cursor, the
        // Uri's own path is used instead, but a cursor with no row or a null value leaves the
        // result as "".
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null){
            String real_path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(proj[0])) : null;
            cursor.close();
            path = real_path != null ? real_path : path;
        }else if (contentUri.getPath() != null){
            path = contentUri.getPath();
        }

        return path;
    }

    public static ImageSize getImageSizeFromUri(Context context, Uri contentUri) {
        InputStream stream = null;
        BitmapFactory.Options bOption = new BitmapFactory.Options();
        bOption.inJustDecodeBounds = true; // 只解析图片边沿，获取宽高

        try {
            // Failures while opening or decoding are only printed, and the ImageSize is still
            // built from whatever the Options fields then hold. closeQuietly also copes with a
            // stream that was never opened.
            stream = context.getContentResolver().openInputStream(contentUri);
            BitmapFactory.decodeStream(stream, null, bOption);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(stream);
        }

        return new ImageSize(bOption.outWidth, bOption.outHeight);
    }

    /**
     * 获取图片尺寸
     */
    public static ImageSize getImageSizeFromBytes(byte[] bytes) {
        BitmapFactory.Options bMapO = new BitmapFactory.Options();
        bMapO.inJustDecodeBounds = true; // 只解析图片边沿，获取宽高
        // bytes must not be null, since its length is read here.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bMapO);

        return new ImageSize(bMapO.outWidth, bMapO.outHeight);
    }
}
