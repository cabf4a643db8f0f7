/*
 * Declares dialog creation and control. Each create, build or attach method returns a
 * DialogHandle, built from a theme id, a cancelable flag, a DialogConfig or a DialogDelegate. That
 * handle is later passed to dismissDialog, which reports a boolean, or to hideDialog. The theme,
 * title, message and alert setters take no handle.
 */
package com.quavinex.blackhorse.baseui.dialog;

import androidx.annotation.NonNull;

import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;

/**
 * 警告框管理类
 */
public interface DialogManager {

    DialogHandle createDialog(int dialogTheme);

    DialogHandle createCancelableDialog(int dialogTheme, boolean cancelable);

    DialogHandle buildDialog(@NonNull DialogConfig config);

    DialogHandle createDialogWithListener(@NonNull DialogDelegate listener);

    DialogHandle attachListener(DialogDelegate listener);

    boolean dismissDialog(DialogHandle dialog);

    void hideDialog(DialogHandle dialog);

    void setTheme(int dialogTheme);

    void showTitle(CharSequence title);

    void showMessage(CharSequence message);

    void showAlert(int resId);

}
