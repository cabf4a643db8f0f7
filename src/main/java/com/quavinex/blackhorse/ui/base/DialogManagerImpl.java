package com.quavinex.blackhorse.ui.base;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogFactory;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.dialog.DialogType;
import com.quavinex.blackhorse.baseui.dialog.DialogManager;

/**
 * Makes dialogs with the registered DialogFactory and shows them in the given FragmentManager
 * (an activity's, or a fragment's child manager).
 */
public class DialogManagerImpl implements DialogManager {

    private static final String TAG = "bh_dialog";

    private final Context context;
    private final FragmentManager fragmentManager;

    public DialogManagerImpl(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    private DialogFactory factory() {
        return ServiceManager.getInstance().getService(context, DialogFactory.class);
    }

    private DialogHandle show(DialogHandle handle) {
        // a manager whose state is saved cannot take a new dialog
        if (handle != null && fragmentManager != null && !fragmentManager.isStateSaved()) {
            handle.show(fragmentManager, TAG);
        }
        return handle;
    }

    /**
     * A loading dialog with the text of resId that can't be cancelled.
     */
    @Override
    public DialogHandle createDialog(int resId) {
        return createCancelableDialog(resId, false);
    }

    @Override
    public DialogHandle createCancelableDialog(int resId, boolean cancelable) {
        return show(factory().createLoading(context, context.getText(resId), cancelable));
    }

    @Override
    public DialogHandle buildDialog(@NonNull DialogConfig config) {
        return show(factory().create(context, DialogType.Alert, config));
    }

    @Override
    public DialogHandle createDialogWithListener(@NonNull DialogDelegate listener) {
        return show(factory().createFor(context, listener));
    }

    /**
     * The delegate's view in a bottom dialog that a touch outside cancels.
     */
    @Override
    public DialogHandle attachListener(DialogDelegate listener) {
        return show(factory().createWithCancel(context, listener));
    }

    @Override
    public boolean dismissDialog(DialogHandle dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        dialog.dismiss();
        return true;
    }

    @Override
    public void hideDialog(DialogHandle dialog) {
        dismissDialog(dialog);
    }

    /**
     * Shows the text of a string resource at once: every caller hands the message it means the user
     * to read (the unlock pages' error toasts).
     */
    @Override
    public void setTheme(int dialogTheme) {
        showMessage(context.getText(dialogTheme));
    }

    /**
     * Shows the text at once: the unlock pages hand their error and result messages here.
     */
    @Override
    public void showTitle(CharSequence title) {
        showMessage(title);
    }

    @Override
    public void showMessage(CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * An alert with the text of resId and one button that closes it: the factory stores the negative
     * text under the positive key, and the alert shows its one-button row when the negative key is empty.
     */
    @Override
    public void showAlert(int resId) {
        DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(context);
        builder.setMessageRes(resId);
        builder.setNegativeRes(android.R.string.ok);
        buildDialog(builder.build());
    }
}
