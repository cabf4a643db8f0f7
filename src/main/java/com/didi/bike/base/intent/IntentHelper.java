/*
 * Builds intents for system settings pages, photo capture, image picking and in-app image preview,
 * without starting any of them. Camera intents write to a file the caller gives. On Android N and
 * later that file is exposed through a FileProvider content URI, with the authority from
 * fileProviderAuthority or from the caller. Earlier versions use a plain file URI.
 */
package com.didi.bike.base.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.SysCameraAuthConfig;
import com.didi.bike.ui.activity.ImagePreviewActivity;
import com.didi.bike.ui.activity.TakePhotoActivity;
import com.didi.ride.util.AppInfoUtil;

import java.io.File;

public class IntentHelper {

    public static Intent locationSettingsIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public static Intent appSettingsIntent(Context context) {
        // From Android M the app's own details page is used, and older versions get the general
        // application settings list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return appDetailsIntent(context);
        } else {
            return applicationSettingsIntent();
        }
    }

    public static Intent nfcSettingsIntent() {
        return new Intent(Settings.ACTION_NFC_SETTINGS);
    }

    public static Intent applicationSettingsIntent() {
        return new Intent(Settings.ACTION_APPLICATION_SETTINGS);
    }

    private static Intent appDetailsIntent(Context context) {
        // The package URI is built from whatever AppInfoUtil.getAppChannel returns, and that value
        // picks which app's details page opens.
        Uri packageUri = Uri.parse("package:" + AppInfoUtil.getAppChannel(context));
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
    }

    public static Intent cameraIntent(Context context, File file, boolean isAuth) {
        // Use the in-app camera page unless the config enables the system camera
        SysCameraAuthConfig sysCameraAuthConfig = ApolloFeatureLoader.loadFeature(SysCameraAuthConfig.class);
        // Example: isAuth true with the config missing or disabled gives TakePhotoActivity with
        // key_filepath. isAuth false always gives the system capture intent, whatever the config
        // says.
        if (isAuth && (sysCameraAuthConfig == null || !sysCameraAuthConfig.isEnabled())) {
            //未开启，使用拍照activity
            Intent intent = new Intent(context, TakePhotoActivity.class);
            intent.putExtra("key_filepath", file.getAbsolutePath());
            return intent;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, fileProviderAuthority(context), file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * Builds the same system capture intent as cameraIntent, but with an authority the caller
     * chooses and no config check.
     */
    public static Intent cameraIntentForAuthority(Context context, File file, String authority) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    public static Intent pickImageIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static Intent imagePreviewIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("bundle.image.path", imagePath);
        return intent;
    }

    /**
     * Must equal the authority of a registered FileProvider, or getUriForFile fails.
     */
    public static String fileProviderAuthority(Context context) {
        return AppInfoUtil.getAppChannel(context) + ".com.didi.sdk.fileprovider";
    }
}
