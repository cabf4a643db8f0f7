/*
 * Builds Intents for system screens and in-app pages: location, NFC and app settings, photo
 * capture, image picking, image preview and the dialer. Every method is static and only builds the
 * Intent; the caller starts it. Photo capture either opens an in-app screen or the system camera,
 * and for the camera it hands over the output file as a URI whose form depends on the OS level.
 */
package com.didi.bike.base.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.BikeUseSysCameraFeature;
import com.didi.bike.ui.activity.ImagePreviewActivity;
import com.didi.bike.ui.activity.TakePhotoActivity;
import com.didi.ride.util.WsgSecUtils;

import java.io.File;

public class CommonIntent {

    /**
     * 系统的 定位设置页面，包括了【精度】、【模式】、【GPS改善】等
     */
    public static Intent locationServiceIntent() {
        return new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    /**
     * 跳转到 app 的详情页或管理页 ,以提供用户关闭应用权限,
     * andorid 6 及以上,跳转到关闭应用权限界面
     * android 6 以下,跳转到应用管理界面
     */
    public static Intent permissionSettingIntent(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? appDetailIntent(context) : appManagementIntent();
    }

    /**
     * @return ACTION_NFC_SETTINGS
     */
    public static Intent nfcSettingIntent() {
        return new Intent(Settings.ACTION_NFC_SETTINGS);
    }

    /**
     * @return ACTION_APPLICATION_SETTINGS
     */
    public static Intent appManagementIntent() {
        return new Intent(Settings.ACTION_APPLICATION_SETTINGS);
    }

    private static Intent appDetailIntent(Context context) {
        // The settings screen for one app needs a URI of the form "package:" followed by the
        // package name.
        Uri packageURI = Uri.parse("package:" + WsgSecUtils.packageName(context));
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        return intent;
    }

    /**
     * 调起系统相机拍照
     * @param context 上下文
     * @param outputFile 将图片存储在该文件
     * @param explicitly 是否显示声明
     * @return 调起系统相机拍照的 Intent
     */
    public static Intent imageCaptureIntent(Context context, File outputFile, boolean explicitly) {
        // The remote feature decides whether the system camera may be used when explicit consent
        // is asked for.
        BikeUseSysCameraFeature authFeature = BikeApollo.getFeature(BikeUseSysCameraFeature.class);
        // With explicitly true, a missing feature or one that does not allow it sends the user to
        // TakePhotoActivity, which gets the absolute path of the output file. With explicitly
        // false the feature is not checked and the system camera is always used.
        if (explicitly && (authFeature == null || !authFeature.allow())) { //显示声明方式进行授权
            Intent intent = new Intent(context, TakePhotoActivity.class);
            intent.putExtra("key_filepath", outputFile.getAbsolutePath());
            return intent;
        }

        //调用系统相机进行拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imgUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0及以上
            imgUri = FileProvider.getUriForFile(context, getFilePath(context), outputFile);
        } else { //7.0以下
            // Before 7.0 a plain file URI is accepted by the camera app.
            imgUri = Uri.fromFile(outputFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        return intent;
    }

    /**
     * 调起系统相机拍照
     * @param context 上下文
     * @param outputFile 将图片存储在该文件
     * @param filePathAuthority fileProvider 的 Authority
     * @return 调起系统相机拍照的 Intent
     */
    public static Intent imageCaptureIntent(Context context, File outputFile, String filePathAuthority) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imgUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0及以上
            imgUri = FileProvider.getUriForFile(context, filePathAuthority, outputFile);
        } else { //7.0以下
            imgUri = Uri.fromFile(outputFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        return intent;
    }

    /**
     * 获取图片
     */
    public static Intent imagePickIntent(){
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * FileProvider 的 Authority
     * @param context 上下文
     * @return fileProvider 的 Authority
     */
    public static String getFilePath(Context context){
        // Authority is the app's package name with a fixed suffix, so it changes with the package.
        return WsgSecUtils.packageName(context) + ".com.didi.sdk.fileprovider";
    }

    /**
     * 通过指定图片路径，打开图片预览页
     *
     * @param context 上下文
     * @param imagePath 图片路径
     * @return 预览页Intent
     */
    public static Intent imagePreviewIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("bundle.image.path", imagePath);
        return intent;
    }

    /**
     * 返回 电话拨号
     * @param phone 电话号码
     * @return 电话拨号的Intent
     */
    public static Intent callIntent(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so it
        // needs no call permission; the number is added to "tel:" as is, without encoding, and a
        // null phone gives "tel:null".
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        return intent;
    }

}
