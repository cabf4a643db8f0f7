/*
 * Builds the dialog handles the service layer asks for. These are a Bundle-configured alert, a
 * centred or bottom dialog driven by a DialogDelegate, and a loading indicator. Each method only
 * creates and configures the fragment and returns it as a handle without showing it.
 */
package com.quavinex.blackhorse.baseservice.impl.dialog;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogFactory;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.dialog.DialogType;

/**
 * 默认Dialog实现工厂
 */
@ServiceInfo
public class BHDialogFactory implements DialogFactory {
    @Override
    public DialogHandle create(Context context, DialogType type, final DialogConfig dialogConfig) {
        // Each value is stored under a key that BHAlertDialogFragment.onCreate reads, so a key
        // renamed here must be renamed there too. No corner-radius key is set here, so the alert
        // keeps the corners of its layout.
        BHAlertDialogFragment newFragment = new BHAlertDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("key_dialog_icon", dialogConfig.type);
        mBundle.putInt("key_dialog_image", dialogConfig.gravity);
        mBundle.putCharSequence("key_dialog_title", dialogConfig.title);
        mBundle.putCharSequence("key_dialog_content", dialogConfig.message);
        mBundle.putInt("key_dialog_content_gravity", dialogConfig.iconRes);
        mBundle.putFloat("key_dialog_content_line_spacing", dialogConfig.dimAmount);
        mBundle.putCharSequence("key_dialog_negative", dialogConfig.positiveText);
        mBundle.putCharSequence("key_dialog_positive", dialogConfig.negativeText);
        mBundle.putBoolean("key_dialog_cancellable", dialogConfig.cancelable);
        newFragment.setArguments(mBundle);
        // The listener cannot go into the Bundle, so it lives only on this fragment instance.
        newFragment.setListener(dialogConfig.listener);
        return newFragment;
    }

    @Override
    public DialogHandle createFor(Context context, DialogDelegate presenter) {
        BHDialogFragment fragment = new BHDialogFragment();
        // setPresenter also hands the fragment back to the delegate as its DialogHandle.
        // Cancelability is set again from the same getEnabled value in onCreateView.
        fragment.setPresenter(presenter);
        fragment.setCancelable(presenter.getEnabled());
        return fragment;
    }

    @Override
    public DialogHandle createLoading(Context context, CharSequence message, boolean cancelable) {
        // The message travels under the same content key that the alert uses.
        BHProgressDialogFragment indicator = new BHProgressDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putCharSequence("key_dialog_content", message);
        indicator.setArguments(mBundle);
        indicator.setCancelable(cancelable);
        return indicator;
    }

    @Override
    public DialogHandle createWithCancel(Context context, DialogDelegate presenter) {
        // Same wiring as createFor, but the bottom variant pins the window to the screen bottom at
        // full width.
        BHBottomDialogFragment fragment = new BHBottomDialogFragment();
        fragment.setPresenter(presenter);
        fragment.setCancelable(presenter.getEnabled());
        return fragment;
    }

    @Override
    public void init(Context context) {

    }
}
