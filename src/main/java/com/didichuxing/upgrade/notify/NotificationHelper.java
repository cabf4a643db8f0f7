/*
 * Shows the upgrade SDK's system notifications through a lazily created singleton: an ongoing
 * progress notification during a download, and an install notification afterwards.
 * sendDownloadingNotify posts the progress notification, refreshLoadingNotify updates its
 * percentage and removeLoadingNotify cancels it. All three share the cached manager, channel and
 * builder fields and ID 132. sendInstallNotify posts a separate notification under ID 133 whose
 * tap opens the installer on the downloaded file. Icons and texts come from
 * UpgradeConfig.iGetNotifyParams.
 */
package com.didichuxing.upgrade.notify;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.SystemUtil;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.File;

/**
 * Function：通知管理器
 */

public class NotificationHelper {

    private static final String TAG = "UpgradeSDK_Notify";

    /**
     * Progress and install notifications use separate channel and notification IDs, so cancelling
     * the progress one leaves the install one in place.
     */
    private static final String DOWNLOADING_FILE_NOTIFY_CHANNEL = "Upgrade";
    private static final int DOWNLOADING_FILE_NOTIFY_ID = 132;
    private static final String DOWNLOAD_SUCCEED_NOTIFY_CHANNEL = "Upgrade_Install";
    private static final int DOWNLOAD_SUCCEED_NOTIFY_ID = 133;

    private static volatile NotificationHelper instance = null;
    private NotificationManager notificationManager;
    /**
     * Cached between calls. refreshLoadingNotify reuses the channel and builder set up by
     * sendDownloadingNotify, so its updates keep the title, icon and ongoing flag set there.
     */
    private NotificationChannel channel;
    private Notification notification;
    private NotificationCompat.Builder builder;

    private NotificationHelper() {

    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 弹出下载通知(开始下载时弹出通知)
     * @param context
     */
    public void sendDownloadingNotify(final Context context) {
        final UpgradeConfig.IGetNotifyParams wrapper = UpgradeConfig.iGetNotifyParams;
        if (wrapper == null || context == null) {
            UpLogger.e(TAG, "notify parameters is null.");
            return;
        }

        // The manager is fetched once and cached; the second check covers getSystemService
        // returning null.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if(notificationManager == null){
            return;
        }
        final String notifyChannel = context.getString(R.string.notify_channel);
        // On Android 8.0 and later a channel must exist before posting. This one has no lights,
        // vibration or sound, so repeated progress updates stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(DOWNLOADING_FILE_NOTIFY_CHANNEL,
                    notifyChannel,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        if(builder == null){
            // The builder is created with the resource string as channel ID, but setChannelId
            // below replaces it with the Upgrade channel ID.
            builder = new NotificationCompat.Builder(context, notifyChannel);
        }

        // Starts at 0 of 100 with "0%" shown. setDefaults(0) turns off default sound, vibration
        // and lights. Ongoing with no auto-cancel keeps it shown until removeLoadingNotify cancels
        // it.
        notification = builder.setOngoing(true)
                .setSmallIcon(wrapper.getIconId())
                .setOngoing(true)
                .setProgress(100, 0, false)
                .setTicker(wrapper.getNotifyTicker())
                .setContentTitle(wrapper.getNotifyTitle())
                .setContentInfo("0%")
                .setContentText(wrapper.getNotifyText())
                .setAutoCancel(false)
                .setChannelId(DOWNLOADING_FILE_NOTIFY_CHANNEL)
                .setDefaults(0)
                .build();
        notificationManager.notify(DOWNLOADING_FILE_NOTIFY_ID, notification);
    }

    /**
     * 刷新下载通知（更新进度时会调用此方法）
     * @param context
     */
    public void refreshLoadingNotify(final Context context, final int progress) {
        if (UpgradeConfig.iGetNotifyParams == null || context == null) {
            UpLogger.e(TAG, "notify parameters or context is null.");
            return;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        final String notifyChannel = context.getString(R.string.notify_channel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when none is cached, so updates after
            // sendDownloadingNotify do not recreate it.
            if (channel == null) {
                channel = new NotificationChannel(DOWNLOADING_FILE_NOTIFY_CHANNEL,
                        notifyChannel,
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
        }
        if(builder == null){
            builder = new NotificationCompat.Builder(context, notifyChannel);
        }
        try {
            // Only the bar and percentage change; progress 45 gives a bar at 45/100 and "45%".
            // Posting under the same ID replaces the earlier notification instead of adding one.
            notification = builder.setProgress(100, progress, false)
                    .setContentInfo(progress + "%")
                    .setDefaults(0)
                    .build();
            notificationManager.notify(DOWNLOADING_FILE_NOTIFY_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消通知
     */
    public void removeLoadingNotify(Context context) {
        // The manager is fetched only when none is cached and a context is given. With neither,
        // nothing is cancelled, but the log line is still written.
        if(notificationManager == null && context != null){
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            notificationManager.cancel(DOWNLOADING_FILE_NOTIFY_ID);
        }
        UpLogger.e(TAG, "remove notification");
    }

    /**
     * 更新下载完成后的通知（下载完成后会弹出通知，点击通知安装）
     * @param context
     * @param filePath
     */
    public void sendInstallNotify(Context context, String filePath) {
        final UpgradeConfig.IGetNotifyParams wrapper = UpgradeConfig.iGetNotifyParams;
        if (wrapper == null || context == null) {
            UpLogger.e(TAG, "notify parameters is null.");
            return;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if(notificationManager == null){
            return;
        }
        final String notifyChannel = context.getString(R.string.notify_channel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Its own channel with default importance and sound settings, so this notification can
            // alert where the progress channel stays silent.
            NotificationChannel channel = new NotificationChannel(DOWNLOAD_SUCCEED_NOTIFY_CHANNEL,
                    notifyChannel,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notifyChannel);
        File file = new File(filePath);
        // Before Android 7.0 a plain file URI is used. From 7.0 it is replaced by a FileProvider
        // content URI whose authority is the package name plus ".mas.upgrade.fileProvider", which
        // must match the provider declared in the manifest.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // setFlags replaces any earlier flags before the others are added; the read grant lets
            // the installer open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                uri = FileProvider.getUriForFile(context,
                        SystemUtil.getPackageName() + ".mas.upgrade.fileProvider",
                        file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    // If installs may not yet be requested, asks for that permission with request
                    // code 6666, which needs the context to be an Activity. If the cast or request
                    // throws, the exception is only printed and the intent keeps its URI and type.
                    boolean b = context.getPackageManager().canRequestPackageInstalls();
                    if(!b){
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[] { Manifest.permission.REQUEST_INSTALL_PACKAGES },
                                6666);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Request code 0 with no update flags, so a later call with an equal intent reuses the existing
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The title is the app label followed by the completion text; a failed label lookup leaves
        // only that text.
        String contentDescription = context.getString(R.string.download_completed);
        String title = getAppName(context) + contentDescription;
        String tickerText = title;
        // Unlike the progress notification, this uses maximum priority and all default alerts, and
        // auto-cancels when tapped.
        builder.setContentTitle(title)
                .setTicker(tickerText)
                .setSmallIcon(wrapper.getIconId())
                .setContentText(context.getString(R.string.click_to_install))
                .setAutoCancel(true)
                .setChannelId(DOWNLOAD_SUCCEED_NOTIFY_CHANNEL)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL);
        Bitmap icon = getAppIcon(context);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        notificationManager.notify(DOWNLOAD_SUCCEED_NOTIFY_ID, builder.build());
    }

    /**
     * Looks up the label of the package given by SystemUtil; any failure is printed and yields an
     * empty string.
     */
    private String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(SystemUtil.getPackageName(), 0);
            String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
            return applicationName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null for a null context or a failed lookup, and then no large icon is set.
     */
    private Bitmap getAppIcon(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            Drawable drawable = packageManager.getApplicationIcon(SystemUtil.getPackageName());
            return drawableToBitmap(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap. RGB_565 is used only for fully
     * opaque drawables, and ARGB_8888 otherwise to keep transparency.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
