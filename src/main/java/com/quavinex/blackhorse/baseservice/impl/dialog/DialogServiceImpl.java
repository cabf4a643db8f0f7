/*
 * Builds dialog fragments for the dialog service: the alert variant packs its text and styling
 * into an arguments Bundle under fixed string keys, and the custom and bottom variants take a view
 * provider whose isCancellable decides cancelability. The loading variant gets only a message and
 * a cancel flag. Each call returns a new, unshown fragment typed as DialogInterface, and no method
 * here reads its context parameter.
 */
package com.quavinex.blackhorse.baseservice.impl.dialog;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogService;
import com.quavinex.blackhorse.baseservice.dialog.DialogType;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;

@ServiceProvider(DialogService.class)
public class DialogServiceImpl implements DialogService {

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public DialogInterface createDialog(Context context, DialogType type, DialogInfo info) {
        // info must be non-null, because each of its fields is read below; a null title, content
        // or button label is stored as null rather than skipped.
        BHAlertDialogFragment dialogFragment = new BHAlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_dialog_icon", info.icon);
        bundle.putInt("key_dialog_image", info.image);
        bundle.putCharSequence("key_dialog_title", info.title);
        bundle.putCharSequence("key_dialog_content", info.content);
        bundle.putInt("key_dialog_content_gravity", info.contentGravity);
        bundle.putFloat("key_dialog_content_line_spacing", info.contentLineSpacing);
        bundle.putFloat("key_dialog_corner_radius", info.cornerRadius);
        bundle.putCharSequence("key_dialog_negative", info.negative);
        bundle.putCharSequence("key_dialog_positive", info.positive);
        bundle.putBoolean("key_dialog_cancellable", info.cancellable);
        dialogFragment.setArguments(bundle);

        // The listener is set on the fragment object directly rather than placed in the Bundle,
        // which holds only the primitive and text values above.
        dialogFragment.setListener(info.listener);

        return dialogFragment;
    }

    @Override
    public DialogInterface createDialog(Context context, DialogViewProvider viewProvider) {
        BHDialogFragment dialogFragment = new BHDialogFragment();
        dialogFragment.setViewProvider(viewProvider);
        // Cancelability is read from the provider once, at creation, so a later change in what
        // isCancellable returns does not reach this fragment.
        dialogFragment.setCancelable(viewProvider.isCancellable());
        return dialogFragment;
    }

    @Override
    public DialogInterface createLoadingDialog(Context context, CharSequence msg, boolean cancellable) {
        BHProgressDialogFragment dialogFragment = new BHProgressDialogFragment();
        Bundle bundle = new Bundle();
        // The message uses the same content key as the alert dialog, and a null msg is stored as
        // null.
        bundle.putCharSequence("key_dialog_content", msg);
        dialogFragment.setArguments(bundle);
        dialogFragment.setCancelable(cancellable);

        return dialogFragment;
    }

    @Override
    public DialogInterface createBottomDialog(Context context, DialogViewProvider viewProvider) {
        BHBottomDialogFragment dialogFragment = new BHBottomDialogFragment();
        dialogFragment.setViewProvider(viewProvider);
        // As with the custom dialog, the provider's cancel flag is copied once when the fragment
        // is built.
        dialogFragment.setCancelable(viewProvider.isCancellable());
        return dialogFragment;
    }
}
