/*
 * Shows a dialog that cannot be cancelled and says which runtime permissions are turned off, with
 * a button that opens this app's system settings page. The public overload builds the message with
 * one paragraph per permission and then hands it to the private builder. The positive button
 * launches the app-details settings screen with request code 201. The negative button calls an
 * optional listener.
 */
package com.didi.sdk.keyreport.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class PermissionUtil {

    /**
     * Fixed labels put into the per-permission sentence, chosen by getSinglePermissionDescription.
     */
    private static final String PERMISSION_NAME_CAMERA = "相机";
    private static final String PERMISSION_NAME_RECORD_AUDIO = "录音";
    private static final String PERMISSION_NAME_EXTERNAL_STORAGE = "存储";


    private static AlertDialog showPermissionDialog(final Activity fragmentActivity, String msg,
                                                    String positiveBtnTxt, String negativeBtnTxt, final View.OnClickListener cancelListener) {
        // The builder is made on every call, so the current message, buttons and Activity are
        // always used.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveBtnTxt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                toPermissionSetting(fragmentActivity);
            }
        });

        builder.setNegativeButton(negativeBtnTxt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (null != cancelListener) {
                    // The listener always gets null as its View argument, so an implementation
                    // must not use that argument.
                    cancelListener.onClick(null);
                }
            }
        });

        // Back and outside taps cannot dismiss it, so only one of the two buttons closes it.
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * Returns the dialog that is already showing, so callers can dismiss it; the two button labels
     * are fixed here.
     */
    public static AlertDialog showPermissionDialog(final Activity fragmentActivity, String[] permissions, final View.OnClickListener cancelListener) {

        return showPermissionDialog(fragmentActivity, getPermissionDescription(permissions), "设置", "取消", cancelListener);
    }

    private static String getPermissionDescription(String[] permissions) {
        // A null or empty array gives an empty message, but the dialog is still shown.
        if (null == permissions || 0 == permissions.length) {
            return "";
        }

        StringBuilder description = new StringBuilder();
        // Paragraphs are joined with a blank line between them and none after the last. For
        // example, CAMERA and RECORD_AUDIO give two paragraphs split by "\n\n". Duplicates are
        // kept.
        for (int i = 0; i < permissions.length; i++) {
            if (i != permissions.length - 1) {
                description.append(getSinglePermissionDescription(permissions[i]));
                description.append("\n\n");
            } else {
                description.append(getSinglePermissionDescription(permissions[i]));
            }
        }

        return description.toString();
    }

    private static String getSinglePermissionDescription(String permission) {
        // An unrecognised permission leaves the label empty, so the sentence still appears with
        // both name slots blank. Read and write storage share one label.
        String permissionTip = "";
        if (Manifest.permission.CAMERA.equals(permission)) {
            permissionTip = PERMISSION_NAME_CAMERA;
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            permissionTip = PERMISSION_NAME_RECORD_AUDIO;
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            permissionTip = PERMISSION_NAME_EXTERNAL_STORAGE;
        }

        return permissionTip + "权限已关闭，开启后以便您使用" + permissionTip + "相关功能";
    }

    private static void toPermissionSetting(Activity activity) {
        // The "package:" URI points the settings screen at this app's own details page.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Request code 201 lets the Activity recognise the return from settings in
        // onActivityResult.
        activity.startActivityForResult(localIntent, 201);
    }
}
