/*
 * Copies an image file into the system gallery and then asks the media scanner to index it.
 * saveToMedia checks its inputs, inserts the file through MediaStore.Images.Media.insertImage, and
 * resolves the returned content URI to a file path through getRealPathFromUri. It then broadcasts
 * that path to scanFile. It returns true only when insertImage gives a non-empty URI string;
 * failures are logged and return false.
 */
package com.didi.dimina.container.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.didi.dimina.container.AppContextHolder
import java.io.File

class ImageSaveUtil {

    companion object {

        /**
         * 保存照片到图库
         */
        @JvmStatic
        fun saveToMedia(context: Context?, filePath: String): Boolean {
            if (context == null) {
                DiminaLogger.e("ImageSaveUtil", "savePhotoToMedia context is empty")
                return false
            }
            if (TextUtils.isEmpty(filePath)) {
                DiminaLogger.e("ImageSaveUtil", "savePhotoToMedia filePath is empty")
                return false
            }

            try {
                // The last path segment becomes the gallery title, e.g. "/sdcard/a/pic.jpg" gives
                // "pic.jpg".
                val strArray = filePath.split(File.separator.toRegex())
                    .toTypedArray()
                val cacheDir =
                    AppContextHolder.config.adapterConfig.cacheDirProvider.getDir(context)
                // Fallback title made from the cache directory, an underscore, the current epoch
                // milliseconds and ".jpg".
                val timeFormat = cacheDir + "_" + System.currentTimeMillis() + ".jpg"
                val uriString = MediaStore.Images.Media.insertImage(
                    context.contentResolver, filePath,
                    if (strArray.isNotEmpty()) strArray[strArray.size - 1] else timeFormat, null
                )

                // insertImage returns the new content URI as a string, or null when the insert
                // fails.
                if (!TextUtils.isEmpty(uriString)) {
                    // 刷新相册
                    val newFile =
                        File(getRealPathFromUri(Uri.parse(uriString), context))
                    scanFile(newFile, context)
                    return true
                } else {
                    DiminaLogger.e("ImageSaveUtil", "savePhotoToMedia uriString is empty")
                    return false
                }
            } catch (e: Exception) {
                DiminaLogger.e(
                    "ImageSaveUtil",
                    "savePhotoToMedia Exception : " + e.message
                )
            }

            // Reached only after an exception was caught above.
            return false
        }

        /**
         * Reads the DATA column of the first row for the URI. Any exception, including a null URI,
         * a null cursor or no row, is logged, and the initial value is returned.
         */
        private fun getRealPathFromUri(uri: Uri?, context: Context): String {
            var realPath = ""
            try {
                val projection: Array<String?> =
                    arrayOf<String?>(MediaStore.Images.Media.DATA)
                val cursor =
                    context.contentResolver.query(
                        uri!!, projection, null,
                        null, null
                    )
                val columnIndex: Int =
                    cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                realPath = cursor.getString(columnIndex)
                cursor.close()
            } catch (e: Exception) {
                DiminaLogger.e(
                    "ImageSaveUtil",
                    "getRealPathFromUri exception : " + e.message
                )
            }
            return realPath
        }

        // 刷新相册
        private fun scanFile(newFile: File, context: Context) {
            // Sends the legacy media-scanner broadcast with a file URI so the gallery picks up the
            // saved image.
            val intent = Intent()
            intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
            intent.setData(Uri.fromFile(newFile))
            context.sendBroadcast(intent)
        }
    }
}
