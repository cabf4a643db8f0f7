/*
 * Base for this package's dialog fragments. It keeps its own LifecycleRegistry in step with the
 * fragment callbacks: the registry moves up after each super call on the way in and before each
 * super call on the way out. That state decides which dismiss variant is used, so that dismissing
 * does not throw. show silently does nothing when the manager is null, destroyed or has already
 * saved its state. isShowing and isShown both report whether the underlying Dialog is currently
 * visible.
 */
package com.quavinex.blackhorse.baseservice.impl.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleRegistryOwner;

import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;

public abstract class BHBaseDialogFragment extends DialogFragment implements LifecycleRegistryOwner, DialogHandle, DialogInterface {

    /**
     * Driven by hand from the overrides below; getLifecycle returns it in place of the fragment's
     * own lifecycle.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }

        // Committing the show transaction after state is saved would throw, so the call is dropped
        // and the dialog is simply not shown.
        if (manager.isStateSaved() || manager.isDestroyed()) {
            return;
        }

        super.show(manager, tag);
    }

    @Override
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    @Override
    public boolean isShown() {
        return isShowing();
    }

    @Override
    public void dismiss() {
        //当fragment是destroy状态时候处理一下避免崩溃
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            super.dismiss();
        } else {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * Exposes this fragment as the lifecycle owner that is handed to presenters and view
     * providers.
     */
    public LifecycleRegistryOwner asLifecycleOwner() {
        return this;
    }
}
