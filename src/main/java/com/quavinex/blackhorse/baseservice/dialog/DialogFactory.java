/*
 * Service that builds dialog handles from a type and config, from a DialogDelegate with or without
 * cancel handling, or as a loading dialog with a message.
 */
package com.quavinex.blackhorse.baseservice.dialog;

import android.content.Context;

import com.didi.bike.services.ServiceInitializer;

public interface DialogFactory extends ServiceInitializer {

    DialogHandle create(Context context, DialogType type, DialogConfig config);

    DialogHandle createFor(Context context, DialogDelegate delegate);

    DialogHandle createWithCancel(Context context, DialogDelegate delegate);

    DialogHandle createLoading(Context context, CharSequence message, boolean cancelable);
}
