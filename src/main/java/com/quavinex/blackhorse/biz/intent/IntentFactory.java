/*
 * Central source of in-app broadcast intents and of intents for system screens. The constant
 * intents are single shared objects with fixed actions. The factory methods build a fresh intent
 * per order or safety event and store extras under fixed keys, which receivers must read with the
 * same key and type. The remaining methods target the settings, the camera and the image picker,
 * choosing the API by SDK level.
 */
package com.quavinex.blackhorse.biz.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.utils.DeviceInfoUtils;

import java.io.File;

public class IntentFactory {

    /**
     * Shared single instances: send them as they are, because any extra put on one stays there for
     * every later sender.
     */
    public final static Intent loginIntent = new Intent("action_login");
    public final static Intent logoutIntent = new Intent("action_logout");
    public final static Intent certInfoUpdateIntent = new Intent("action_cert_info_update");
    public final static Intent tokenExpireIntent = new Intent("action_token_expire");

    public final static Intent accountLogOffIntent = new Intent("action_account_log_off");
    public final static Intent accountRecallIntent = new Intent("action_account_recall");
    public final static Intent drawerOpenIntent = new Intent("action_drawer_open");
    public final static Intent drawerCloseIntent = new Intent("action_drawer_close");
    public final static Intent backToHomeIntent = new Intent("action_back_to_home");
    /** The home page asks the user to set an emergency contact. */
    public final static Intent showEmergencyContactIntent = new Intent("action_show_emergency_contact");

    /**
     * 回到正在执行BH行程的页面
     */
    public static Intent getRecoveryBhIntent(BHOrder order, boolean noBack) {
        Intent mIntent = new Intent("action_recovery_bh");
        // BHOrder goes in as an extra, so it must be Parcelable or Serializable for putExtra to
        // accept it.
        mIntent.putExtra("key_order", order);
        mIntent.putExtra("key_no_back", noBack);
        return mIntent;
    }

    public static Intent getRecoveryHtwIntent(long orderId, boolean noBack) {
        Intent mIntent = new Intent("action_recovery_htw");
        // This uses the same key_order key as the BH recovery intent but holds a long id, so a
        // receiver must pick the read type from the action.
        mIntent.putExtra("key_order", orderId);
        mIntent.putExtra("key_no_back", noBack);
        return mIntent;
    }

    /**
     * 开锁成功
     */
    public static Intent getUnlockSuccessIntent(long orderId) {
        Intent intent = new Intent("action_unlock_success");
        // The unlock, lock and temporary lock intents all carry the order id as a long under
        // key_order_id.
        intent.putExtra("key_order_id", orderId);
        return intent;
    }

    /**
     * 关锁成功
     */
    public static Intent getLockSuccessIntent(long orderId) {
        Intent intent = new Intent("action_lock_success");
        intent.putExtra("key_order_id", orderId);
        return intent;
    }

    /**
     * 临时停车
     */
    public static Intent getTempLockSuccessIntent(long orderId) {
        Intent intent = new Intent("action_temp_lock_success");
        intent.putExtra("key_order_id", orderId);
        return intent;
    }

    /**
     * 重新开锁
     */
    public static Intent getTempUnlockSuccessIntent(long orderId) {
        Intent intent = new Intent("action_temp_unlock_success");
        intent.putExtra("key_order_id", orderId);
        return intent;
    }

    /**
     * 长时间滞留
     */
    public static Intent getSafetyAbnormalStayIntent(String alertId, int alertTime) {
        Intent intent = new Intent("action_safety_abnormal_stay");
        // alertId is stored as a String and alertTime as an int, so receivers must read them with
        // the matching getters.
        intent.putExtra("key_alert_id", alertId);
        intent.putExtra("key_alert_time", alertTime);
        return intent;
    }

    /**
     * 获取系统设置页面的Intent
     */
    public static Intent getAppSettingsIntent() {
        return new Intent(Settings.ACTION_APPLICATION_SETTINGS);
    }

    /**
     * 获取权限设置的Intent
     *
     * @param context Context
     */
    public static Intent getAppPermissionIntent(Context context) {
        // Android 6.0 (M) and above open this app's details page; older versions open the general
        // application settings list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getAppDetailsIntent(context);
        } else {
            return getAppSettingsIntent();
        }
    }

    private static Intent getAppDetailsIntent(Context context) {
        // The details page shown is for whatever package name getSafeCarrier returns.
        Uri packageURI = Uri.parse("package:" + DeviceInfoUtils.getSafeCarrier(context));
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
    }

    public static Intent getShowHomeIntent() {
        return new Intent("action_show_home");
    }

    public static Intent getImageCaptureIntent(Context context, File imageFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, DeviceInfoUtils.getSafeCarrier(context) + ".fileprovider", imageFile);
        } else {
            fileUri = Uri.fromFile(imageFile);
        }
        // EXTRA_OUTPUT makes the camera app write the full-size image into imageFile instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        return intent;
    }

    public static Intent getPickImageIntent() {
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType keeps the gallery URI while limiting the picker to image MIME types;
        // setType alone would clear the data URI.
        pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return pickImageIntent;
    }
}
