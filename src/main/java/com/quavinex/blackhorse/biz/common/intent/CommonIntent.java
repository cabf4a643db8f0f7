/*
 * Builds the Intents the app passes around. These are action-name constants, a few prebuilt
 * Intents with no extras, factories that attach orders, order IDs or alert data under keys from
 * Constant, and system intents for settings, camera capture and image picking. The factories only
 * build an Intent; the caller decides how to send it, as ErrorHandlerImpl does with
 * LocalBroadcastManager. Each factory returns a new Intent on every call, while the static Intent
 * fields are single objects shared by all senders.
 */
package com.quavinex.blackhorse.biz.common.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.utils.SystemUtil;
import com.quavinex.blackhorse.biz.constant.Constant;

import java.io.File;

public class CommonIntent {
    /**
     * 用户登录成功
     */
    public static final String ACTION_LOGIN = "action_login";

    /**
     * 用户注销
     */
    public static final String ACTION_LOGOUT = "action_logout";

    /**
     * 登录过期
     */
    public static final String ACTION_TOKEN_EXPIRE = "action_token_expire";

    /**
     * 恢复HT订单
     */
    public static final String ACTION_RECOVERY_HTW = "action_recovery_htw";

    /**
     * 恢复Ride订单
     */
    public static final String ACTION_RECOVERY_BH = "action_recovery_bh";

    /**
     * 显示首页
     */
    public static final String ACTION_SHOW_HOME = "action_show_home";

    /**
     * 注销回收成功
     */
    public static final String ACTION_ACCOUNT_LOG_OFF = "action_account_log_off";

    /**
     * 注销取消回收成功
     */
    public static final String ACTION_ACCOUNT_RECALL = "action_account_recall";

    /**
     * 证件信息更新
     */
    public static final String ACTION_CERT_INFO_UPDATE = "action_cert_info_update";

    /**
     * 押金支付成功
     */
    public static final String ACTION_DEPOSIT_PAID = "action_deposit_paid";

    /**
     * 月卡支付成功
     */
    public static final String ACTION_CARD_PAID = "action_card_paid";

    /**
     * 订单支付成功
     */
    public static final String ACTION_ORDER_PAID = "action_order_paid";


    /**
     * 开锁成功
     */
    public static final String ACTION_UNLOCK_SUCCESS = "action_unlock_success";

    /**
     * 还车成功
     */
    public static final String ACTION_LOCK_SUCCESS = "action_lock_success";

    /**
     * 临时锁车成功
     */
    public static final String ACTION_TEMP_LOCK_SUCCESS = "action_temp_lock_success";

    /**
     * 临时解锁成功
     */
    public static final String ACTION_TEMP_UNLOCK_SUCCESS = "action_temp_unlock_success";

    /**
     * webview
     */
    public static final String ACTION_WEB_VIEW = "action_web_view";

    /**
     * 显示抽屉
     */
    public static final String ACTION_DRAWER_OPEN = "action_drawer_open";

    /**
     * 关闭抽屉
     */
    public static final String ACTION_DRAWER_CLOSE = "action_drawer_close";

    /**
     * 红点刷新
     */
    public static final String ACTION_DOT_REFRESH = "action_dot_refresh";

    /**
     * 问题处理完毕
     */
    public static final String ACTION_QUESTION_OVER = "action_question_over";

    /**
     * 返回首页
     */
    public static final String ACTION_BACK_TO_HOME = "action_back_to_home";

    /**
     * 反转停车位
     */
    public static final String ACTION_REVERSE_PARKING_SPOT = "action_reverse_parking_spot";

    /**
     * 安全相关异常事件触发
     */
    public static final String ACTION_SAFETY_ABNORMAL_STAY = "action_safety_abnormal_stay";

    /**
     * Each of these Intents is built once at class load and shared. Any extras or flags a caller
     * adds to one stay on it for every later send, so callers send them unchanged.
     */
    public static final Intent LOGIN = new Intent(ACTION_LOGIN);

    public static final Intent LOGOUT = new Intent(ACTION_LOGOUT);

    public static final Intent CERT_INFO_UPDATE = new Intent(ACTION_CERT_INFO_UPDATE);

    public static final Intent TOKEN_EXPIRE = new Intent(ACTION_TOKEN_EXPIRE);

    public static final Intent ACCOUNT_LOG_OFF = new Intent(ACTION_ACCOUNT_LOG_OFF);

    public static final Intent ACCOUNT_RECALL = new Intent(ACTION_ACCOUNT_RECALL);

    public static final Intent DRAWER_OPEN = new Intent(ACTION_DRAWER_OPEN);

    public static final Intent DRAWER_CLOSE = new Intent(ACTION_DRAWER_CLOSE);

    public static final Intent BACK_TO_HOME = new Intent(ACTION_BACK_TO_HOME);

    /**
     * 恢复订单界面的intent
     *
     * @param order 订单
     * @return 本地广播
     */
    public static Intent newRecoverIntent(BHOrder order, boolean noBack) {
        // Uses ACTION_RECOVERY_BH and stores the whole BHOrder under KEY_ORDER. The long overload
        // below reuses KEY_ORDER for a bare ID under a different action.
        Intent intent = new Intent(ACTION_RECOVERY_BH);
        intent.putExtra(Constant.KEY_ORDER, order);
        intent.putExtra(Constant.KEY_NO_BACK, noBack);
        return intent;
    }

    /**
     * 恢复订单界面的intent
     *
     * @param orderId 订单id
     * @return 本地广播
     */
    public static Intent newRecoverIntent(long orderId, boolean noBack) {
        // Overload resolution picks this version for any long or int argument, since an int ID
        // widens to long. Receivers must therefore read the value with getLongExtra.
        Intent intent = new Intent(ACTION_RECOVERY_HTW);
        intent.putExtra(Constant.KEY_ORDER, orderId);
        intent.putExtra(Constant.KEY_NO_BACK, noBack);
        return intent;
    }

    /**
     * 开锁成功intent
     *
     * @param orderId 订单号
     * @return 本地广播
     */
    public static Intent newUnLockSuccessIntent(long orderId) {
        // Stores the order ID under KEY_ORDER_ID, not under KEY_ORDER as the recovery intents do.
        // The lock, temp-lock and temp-unlock factories below follow the same pattern with their
        // own actions.
        Intent intent = new Intent(ACTION_UNLOCK_SUCCESS);
        intent.putExtra(Constant.KEY_ORDER_ID, orderId);
        return intent;
    }

    /**
     * 上锁成功intent
     *
     * @param orderId 订单号
     * @return 本地广播
     */
    public static Intent newLockSuccessIntent(long orderId) {
        Intent intent = new Intent(ACTION_LOCK_SUCCESS);
        intent.putExtra(Constant.KEY_ORDER_ID, orderId);
        return intent;
    }

    /**
     * 开始临时停车intent
     *
     * @param orderId 订单号
     * @return 本地广播
     */
    public static Intent newTempLockSuccessIntent(long orderId) {
        Intent intent = new Intent(ACTION_TEMP_LOCK_SUCCESS);
        intent.putExtra(Constant.KEY_ORDER_ID, orderId);
        return intent;
    }

    /**
     * 临时停车解锁成功intent
     *
     * @param orderId 订单号
     * @return 本地广播
     */
    public static Intent newTempUnLockSuccessIntent(long orderId) {
        Intent intent = new Intent(ACTION_TEMP_UNLOCK_SUCCESS);
        intent.putExtra(Constant.KEY_ORDER_ID, orderId);
        return intent;
    }

    /**
     * 安全异常停留intent
     *
     * @param alertId  alertId
     * @param alertTimeStamp  alertTimeStamp
     * @return 本地广播
     */
    public static Intent newSafetyAbnormalStayIntent(String alertId ,int alertTimeStamp) {
        // Stores a String under KEY_ALERT_ID and an int under KEY_ALERT_TIME, so receivers read
        // them with getStringExtra and getIntExtra.
        Intent intent = new Intent(ACTION_SAFETY_ABNORMAL_STAY);
        intent.putExtra(Constant.KEY_ALERT_ID, alertId);
        intent.putExtra(Constant.KEY_ALERT_TIME, alertTimeStamp);
        return intent;
    }

    public static Intent appManagementIntent() {
        // Opens the system's general application settings list, not this app's own page.
        return new Intent(Settings.ACTION_APPLICATION_SETTINGS);
    }

    public static Intent permissionSettingIntent(Context context) {
        // On API 23 (M) and newer, where runtime permissions exist, this opens this app's details
        // page; older devices get the general settings list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return appDetailIntent(context);
        } else {
            return appManagementIntent();
        }
    }

    private static Intent appDetailIntent(Context context) {
        // The details screen needs a URI of "package:" plus this app's package name to know which
        // app to show.
        Uri packageURI = Uri.parse("package:" + SystemUtil.getPackageName(context));
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
    }


    public static Intent showHomeIntent() {
        // Unlike the static intents above, this builds a new instance per call, so callers may add
        // extras freely.
        Intent intent = new Intent(ACTION_SHOW_HOME);
        return intent;
    }

    public static Intent newCaptureIntent(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, SystemUtil.getPackageName(context) + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // The camera app writes the full-size photo to this URI instead of returning it in the
        // result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        return intent;
    }

    public static Intent newPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets both values at once; calling setType alone would clear the data URI
        // the constructor set.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

}
