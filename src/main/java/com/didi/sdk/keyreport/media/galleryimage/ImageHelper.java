/*
 * Lets a user pick a photo from the gallery or take one with the camera. The image is decoded
 * downscaled, passed to an ImageCompressCallback, and a compressed copy is written on a worker
 * thread. handleImageChoose shows a BottomListMenu, and the choice passes runtime permission
 * checks before the camera or picker intent starts. The host activity must forward activity
 * results to handleActivityResult and permission results to onRequestPermissionsResult, which
 * restarts the chosen action once all permissions are granted. mTakePictureFileUri holds the
 * pending camera output between dispatch and result, and mCompressFilePath receives the written
 * file's path when the worker finishes.
 */
package com.didi.sdk.keyreport.media.galleryimage;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.PermissionUtil;
import com.didiglobal.booster.instrument.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;

public class ImageHelper {
    /**
     * These request codes are passed to startActivityForResult, and handleActivityResult
     * recognizes only these two, so the host must forward results with the same codes.
     */
    public static final int REQ_ALBUM_ACTIVITY = 100;
    public static final int REQ_CAMERA_ACTIVITY = 101;

    /**
     * Permission request codes for the camera path (102) and the gallery path (103).
     * onRequestPermissionsResult acts only on these two.
     */
    private static final int ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX0 = 102;
    private static final int ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX1 = 103;
    private Activity mAcContext;
    private ImageCompressCallback mImageCompressListener;

    private BottomListMenu mAvatarMenu;
    /**
     * Output URI given to the camera. It is set in dispatchTakePictureIntent, read in
     * handleTakePicResult and cleared whenever deleteTmpOutputFile runs.
     */
    private Uri mTakePictureFileUri;
    /**
     * Written by the compression worker thread, so it can still be null, or hold an earlier path,
     * right after onImageCompressFinish fires.
     */
    private String mCompressFilePath;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Width times height is the pixel budget passed to computeSampleSize, and the quality is the
     * JPEG quality used by encodeBitmapToString. All three stay 0 until setImageSize accepts valid
     * values.
     */
    private int mTargetWidth;
    private int mTargetHeight;
    private int mTargetQuality;

    private boolean isDriverClient = false;

    /**
     * A null activity is rejected at once because every dispatch, permission check and
     * content-resolver call goes through it. The callback may be null and is checked before each
     * use.
     */
    public ImageHelper(Activity contextActivity, ImageCompressCallback compressCallback, boolean isDriver) {
        if (contextActivity == null) {
            throw new InvalidParameterException("the param should not be null");
        } else {
            isDriverClient = isDriver;
            this.mAcContext = contextActivity;
            this.mImageCompressListener = compressCallback;
        }
    }

    /**
     * handle the photo chosen activity result
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Unknown request codes fall through silently, so the host can pass every result here.
        switch (requestCode) {
            case REQ_ALBUM_ACTIVITY:
                handleSelectPicResult(requestCode, resultCode, intent);
                break;
            case REQ_CAMERA_ACTIVITY:
                handleTakePicResult(requestCode, resultCode, intent);
                break;
            default:
                break;
        }
    }

    /**
     * Exposes the pending camera output URI so a caller can keep it and set it back before the
     * camera result is handled. With a null URI, handleTakePicResult only clears state.
     */
    public ImageHelper setTokenPictureUri(Uri uri) {
        this.mTakePictureFileUri = uri;
        return this;
    }

    public Uri getTokenPictureUri() {
        return this.mTakePictureFileUri;
    }

    /**
     * 参数不合法时保持原值
     */
    public ImageHelper setImageSize(int reqWidth, int reqHeight, int quality) {
        // Example: (1280, 720, 80) is stored, while (1280, 720, 0) or (1280, 0, 80) leaves all
        // three fields unchanged.
        if (reqHeight > 0 && reqWidth > 0 && quality > 0 && quality <= 100) {
            this.mTargetHeight = reqHeight;
            this.mTargetWidth = reqWidth;
            this.mTargetQuality = quality;
        }

        return this;
    }

    public void handleImageChoose() {
        showBottomMenu();
    }

    /**
     * show photo bottom item list, 包括选择照片和照相
     */
    private void showBottomMenu() {
        // The menu is built once with the labels from the avatar_menu array and reused on later
        // calls. Index 0 leads to the camera and index 1 to the picker.
        if (mAvatarMenu == null) {
            mAvatarMenu = new BottomListMenu(mAcContext, mAcContext.findViewById(android.R.id.content), mAcContext.getResources().getStringArray(R.array.avatar_menu), isDriverClient);
            mAvatarMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {

                @Override
                public void onItemSelected(int index) {
                    if (index == 0) {
                        checkPermissionAndAction(0);
                    } else if (index == 1) {
                        checkPermissionAndAction(1);
                    }
                }
            });
        }
        mAvatarMenu.showDialog();
    }

    /**
     * 检查权限
     */
    private void checkPermissionAndAction(int buttonIndex) {
        if (mAcContext == null) {
            return;
        }
        // From API 23 permissions are checked at runtime. Storage is needed for both actions, and
        // the camera permission only for index 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isCameraPermissionAllow = ContextCompat.checkSelfPermission(mAcContext.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            boolean isWriteExternalStoragePermissionAllow = ContextCompat.checkSelfPermission(mAcContext.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            ArrayList<String> permissionList = new ArrayList<String>();
            if (buttonIndex == 0 && !isCameraPermissionAllow) {
                permissionList.add(Manifest.permission.CAMERA);
            }

            if (!isWriteExternalStoragePermissionAllow) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            String[] permissionArray = null;
            if (permissionList.size() > 0) {
                permissionArray = permissionList.toArray(new String[permissionList.size()]);
            }

            // If nothing is missing, the action runs at once. Otherwise a request is made with the
            // code for this index, and onRequestPermissionsResult resumes it. Example: choosing
            // the camera with storage granted but camera denied requests only CAMERA under code
            // 102.
            if (permissionArray == null || permissionArray.length <= 0) {
                if (buttonIndex == 0) {
                    dispatchTakePictureIntent(mAcContext);
                } else if (buttonIndex == 1) {
                    dispatchPickPictureIntent();
                }
            } else {
                if (buttonIndex == 0) {
                    ActivityCompat.requestPermissions(mAcContext, permissionArray, ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX0);
                } else if (buttonIndex == 1) {
                    ActivityCompat.requestPermissions(mAcContext, permissionArray, ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX1);
                }
            }
        } else {
            // Below API 23 permissions are granted at install time, so the intents are sent
            // directly.
            if (buttonIndex == 0) {
                dispatchTakePictureIntent(mAcContext);
            } else if (buttonIndex == 1) {
                dispatchPickPictureIntent();
            }
        }
    }

    /**
     * @desc: 拍照
     */
    private void dispatchTakePictureIntent(Activity activity) {
        // Storage and camera are checked again here, whatever the earlier check found. If one is
        // missing, the method either asks again with code 1024 or 1025, which
        // onRequestPermissionsResult does not handle, or shows a toast. Either way the camera is
        // not opened in this call.
        boolean granted = CommonUtil.selfPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (granted) {
            if (CommonUtil.selfPermissionGranted(activity, Manifest.permission.CAMERA)) {
                // Create the File where the photo should go
                File photoFile = CommonUtil.createTakePictureFile(mAcContext);
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                //支持7.0FileProvider调用
                String authority = "";
                // From API 24 the camera gets a content URI from FileProvider, with an authority
                // chosen by the driver flag and the package name. Any exception from getUriForFile
                // ends the attempt after the stack trace is printed, and the camera is not
                // started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isDriverClient && mAcContext.getApplicationContext().getPackageName().equalsIgnoreCase("com.sdu.didi.gsui")) {
                        authority = "com.sdu.didi.gsui.fileprovider";
                    } else if (!isDriverClient) {
                        authority = mAcContext.getApplicationContext().getPackageName() + ".com.didi.sdk.fileprovider";
                    }

                    try {
                        mTakePictureFileUri = FileProvider.getUriForFile(mAcContext.getApplicationContext(), authority, photoFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    // Older versions pass a plain file URI to the camera.
                    mTakePictureFileUri = Uri.fromFile(CommonUtil.createTakePictureFile(mAcContext));
                }

                // If no app handles the capture intent, the temp file is deleted and the URI
                // cleared. If the URI is null, nothing is started.
                if (takePictureIntent.resolveActivity(mAcContext.getPackageManager()) != null) {
                    if (mTakePictureFileUri != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePictureFileUri);
                        mAcContext.startActivityForResult(takePictureIntent, ImageHelper.REQ_CAMERA_ACTIVITY);
                    }
                } else {
                    deleteTmpOutputFile();
                }
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA},
                            1024);
                } else {
                    ShadowToast.show(Toast.makeText(activity,
                            (activity.getString(R.string.report_more_address_permission_camera)),
                            Toast.LENGTH_LONG));
                }
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1025);
            } else {
                ShadowToast.show(Toast.makeText(activity,
                        (activity.getString(R.string.report_more_address_permission_sdcard_write)),
                        Toast.LENGTH_LONG));
            }
        }
    }


    /**
     * @desc: 选图
     */
    private void dispatchPickPictureIntent() {
        // Asks any provider of openable content for an image type. Nothing happens if no app
        // resolves the intent.
        Intent dispatchPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // 设置文件类型
        dispatchPictureIntent.setType(IMAGE_UNSPECIFIED);
        dispatchPictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (dispatchPictureIntent.resolveActivity(mAcContext.getPackageManager()) != null) {
            mAcContext.startActivityForResult(dispatchPictureIntent, REQ_ALBUM_ACTIVITY);
        }
    }

    /*
     * 用来获取take pic result
     */
    protected void handleTakePicResult(int requestCode, int resultCode, Intent data) {
        // On success with a known URI the photo is processed. On cancel, failure or a lost URI,
        // the temp file is deleted and the field cleared.
        if (resultCode == Activity.RESULT_OK) {
            if (mTakePictureFileUri != null) {
                processImgAndCallback(mTakePictureFileUri);
            } else {
                this.deleteTmpOutputFile();
            }
        } else {
            this.deleteTmpOutputFile();
        }
    }

    /*
     * 用来获取Album选图片 result
     */
    protected void handleSelectPicResult(int requestCode, int resultCode, Intent data) {
        // A cancel or a null URI is ignored. The MIME type must begin with "image/", so if the
        // picker returns another file type, only an error is logged.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (null != uri) {
                String mimeType = CommonUtil.getMimeType(this.mAcContext, uri);
                if (mimeType != null && mimeType.startsWith("image/")) {
                    processImgAndCallback(uri);
                } else {
                    LogUtils.e("ReportJoey", "No Choosing a image uri:%s", uri);
                }
            }
        }
    }

    /**
     * Tells the callback the image is gone by passing null, deletes the compressed file and any
     * pending camera file, and clears both fields. It always returns true.
     */
    public boolean cleanCompressImage() {
        if (mImageCompressListener != null) {
            mImageCompressListener.onImageCompressFinish(null);
        }
        CommonUtil.deleteFile(mCompressFilePath);
        mCompressFilePath = null;
        
        this.deleteTmpOutputFile();
        return true;
    }

    /**
     * Null until a compression worker has finished, and again after cleanCompressImage.
     */
    public String getCompressImagePath() {
        return mCompressFilePath;
    }

    /**
     * The callback gets the decoded bitmap first, and it may be null if decoding failed. The
     * compressed file is written only when storage permission is granted; otherwise permission is
     * requested with code 1026, which onRequestPermissionsResult does not handle, or a toast is
     * shown.
     */
    private void processImgAndCallback(final Uri uri) {
        Bitmap bitmap = resizeImageIfNecessary(uri);
        if (mImageCompressListener != null) {
            mImageCompressListener.onImageCompressFinish(bitmap);
        }

        if (ContextCompat.checkSelfPermission(mAcContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            compressImage(uri, bitmap);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mAcContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(mAcContext,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1026);
            } else {
                ShadowToast.show(Toast.makeText(mAcContext, mAcContext.getString(R.string.report_more_address_permission_sdcard_write),
                        Toast.LENGTH_LONG));
            }
        }
    }
    
    private void compressImage(final Uri uri, final Bitmap bitmap) {
        // A null or recycled bitmap skips compression and leaves mCompressFilePath as it was.
        if (null == uri || null == bitmap || bitmap.isRecycled()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取文件原始名字，用于新图片文件名字命名
                String fileNameWithExtension = "";
                String path = uri.getPath();
                // For content URIs the display name comes from the content resolver. Other URIs
                // use the text after the last separator, so ".../DCIM/IMG_1.jpg" gives
                // "IMG_1.jpg".
                if ("content".equals(uri.getScheme())) {
                    ContentResolver mContentResolver = mAcContext.getContentResolver();
                    fileNameWithExtension = CommonUtil.getNameFromContentUri(uri, mContentResolver);
                } else {
                    fileNameWithExtension = path.substring(path.lastIndexOf(File.separator) + 1);
                }

                // Without a name no file is written, and mCompressFilePath keeps its old value.
                if (TextUtils.isEmpty(fileNameWithExtension)) {
                    LogUtils.e("ReportJoey", "fileNameWithExtension empty!");
                    return;
                }

                String compressFilePath = CommonUtil.galleryImageBitmapToFile(mAcContext, fileNameWithExtension, bitmap);
                LogUtils.w("ReportJoey", "Compress Image, compressFilePath:%s", compressFilePath);
                //拷贝原图的GPS属性
                try {
                    // Only the GPS latitude and longitude tags are copied, and only when both
                    // exist in the original.
                    String oldPath = CommonUtil.getFilePathFromContentUri(uri, mAcContext.getContentResolver());
                    ExifInterface oldExif = new ExifInterface(oldPath);
                    String latValue = oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                    String lngValue = oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);

                    if (lngValue != null && latValue != null) {
                        ExifInterface newExif = new ExifInterface(compressFilePath);
                        //这里拷贝经纬度信息到压缩后的图片
                        newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, lngValue);
                        newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latValue);
                        newExif.saveAttributes();
                    }
                } catch (Exception e) {
                    // 拷贝GPS属性失败时忽略
                }
                // Set last, from this worker thread, so code on other threads may still see the
                // old value until this point is reached.
                mCompressFilePath = compressFilePath;
            }
        }).start();
    }

    /**
     * 从file读取 若width or height超过设定值，按比例进行缩放
     */
    private Bitmap resizeImageIfNecessary(Uri uri) {
        // Decodes in two passes: the first reads only the bounds, and the second decodes the
        // pixels with the chosen inSampleSize.
        InputStream input = null;
        Bitmap resizedBitmap = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;

            input = mAcContext.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(input, null, option);

            // When the bounds cannot be read, the sample size falls back to the file size divided
            // by 200 KB. Example: a 1,000,000-byte file gives 1000000 / 204800 = 4, while files
            // under 200 KB give 0, which BitmapFactory treats as 1.
            if (option.outHeight <= 0 || option.outWidth <= 0) {
                String path = "";
                if ("content".equals(uri.getScheme())) {
                    path = CommonUtil.getFilePathFromContentUri(uri, mAcContext.getContentResolver());
                } else {
                    path = uri.getPath();
                }

                if (TextUtils.isEmpty(path)) {
                    LogUtils.e("ReportJoey", "resizeImageIfNecessary null bitmap.");
                    return null;
                }

                File imageFile = new File(path);
                option.inSampleSize = (int) (imageFile.length() / (200 * 1024));  // 200k
            } else {
                // Otherwise the pixel budget decides. Example: a 4000x3000 image with a 1280x720
                // target gives sqrt(12000000 / 921600), about 3.6, which rounds up to 4, so the
                // decoded bitmap is about 1000x750.
                option.inSampleSize = computeSampleSize(option, -1, mTargetHeight * mTargetWidth);
            }

            // A new stream is opened because the bounds pass has already read from the first one.
            option.inJustDecodeBounds = false;
            input = mAcContext.getContentResolver().openInputStream(uri);
            resizedBitmap = BitmapFactory.decodeStream(input, null, option);

            return resizedBitmap;
        } catch (Exception e) {
            // On failure null is returned. The finally block runs on every path and deletes the
            // pending camera file, so mTakePictureFileUri is cleared before compressImage runs.
            recycleBmp(resizedBitmap);
            LogUtils.e("ReportJoey", e, "resizeImageIfNecessary.");
        } finally {
            deleteTmpOutputFile();
        }

        return resizedBitmap;
    }


    /**
     * Compresses to JPEG at mTargetQuality and Base64-encodes the bytes. A null bitmap yields an
     * empty string.
     */
    private String encodeBitmapToString(Bitmap bitmap) {
        String imageString = "";
        // image may be null
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, mTargetQuality, baos);

            byte[] imageBytes = baos.toByteArray();
            imageString = encodeByBase64(imageBytes);
        }
        return imageString;
    }

    /**
     * NO_WRAP keeps the output on one line. Null or empty input, or any exception during encoding,
     * returns an empty string.
     */
    public String encodeByBase64(byte[] bytes) {
        String encoded = "";
        try {
            if (bytes != null && bytes.length > 0) {
                encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
            }
        } catch (Exception e) {
        }
        return encoded;
    }

    /**
     * @desc: 适当时候调用pic.recycle来释放资源
     */
    private void recycleBmp(Bitmap bmp) {
        // Skips null and already recycled bitmaps, so a second call does nothing.
        if (null != bmp && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * 删除缓存的照相图片
     */
    private void deleteTmpOutputFile() {
        // Builds a File from the URI path, deletes it and clears the field. With no pending URI it
        // does nothing.
        if (mTakePictureFileUri != null) {
            File file = new File(mTakePictureFileUri.getPath());
            deleteFile(file);
            mTakePictureFileUri = null;
        }
    }

    private void deleteFile(File file) {
        if (null != file) {
            file.delete();
        }
    }

    /**
     * 计算采样率，取整到2的幂或8的倍数
     */
    private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Example: initial sizes 3, 5 and 8 become 4, 8 and 8. Above 8 the value rounds up to a
        // multiple of 8, so 10 becomes (10 + 7) / 8 * 8 = 16.
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 计算初始采样率
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // A value of -1 for either limit means no constraint. lowerBound is the smallest factor
        // that keeps width times height within maxNumOfPixels. upperBound is the largest factor
        // that keeps both sides at least minSideLength, or 128 when there is no side limit.
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // Example: if the pixel budget needs 200 but upperBound is 128, 200 is returned.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both limits off the image is not downsampled. With only a pixel limit lowerBound is
        // used, and otherwise upperBound.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * onImageCompressFinish receives the decoded bitmap from processImgAndCallback and null from
     * cleanCompressImage.
     */
    public interface ImageCompressCallback {
        static final int RESULT_CODE_ERROR = 1;

        public void onImageCompressFinish(Bitmap bitmap);

        public void onImageCompressError(int errorCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results pair with permissions by index, and each denied entry's permission name goes
        // into the list that PermissionUtil shows. An empty grantResults, as happens when the
        // request is interrupted, is ignored.
        if (requestCode == ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX0 && grantResults.length > 0) {
            boolean isAllPermissionAllow = true;
            ArrayList<String> noPermissionList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionAllow = false;
                    noPermissionList.add(permissions[i]);
                }
            }

            // Code 102 belongs to the camera path, so a full grant restarts the capture.
            if (isAllPermissionAllow) {
                dispatchTakePictureIntent(mAcContext);
            } else {
                String[] noPermissionArray = noPermissionList.toArray(new String[noPermissionList.size()]);
                PermissionUtil.showPermissionDialog(mAcContext, noPermissionArray, null);
            }
        } else if (requestCode == ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX1 && grantResults.length > 0) {
            boolean isAllPermissionAllow = true;
            ArrayList<String> noPermissionList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionAllow = false;
                    noPermissionList.add(permissions[i]);
                }
            }

            // Code 103 belongs to the gallery path, so a full grant reopens the picker.
            if (isAllPermissionAllow) {
                dispatchPickPictureIntent();
            } else {
                String[] noPermissionArray = noPermissionList.toArray(new String[noPermissionList.size()]);
                PermissionUtil.showPermissionDialog(mAcContext, noPermissionArray, null);
            }
        }
    }
}
