/*
 * Base for a non-cancelable modal dialog shown over the mini program's activity while a page
 * loads; subclasses supply the theme and the content view. show posts dialog creation to the main
 * thread. dismiss waits until the launch state is ready and then hides the dialog on the main
 * thread. The dialog field is the shared state: showDialog does nothing while a dialog is showing,
 * and hideDialog clears the field after dismissing.
 */
package com.didi.dimina.container.ui.loadpage;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.concurrent.ResultCallback;
import com.didi.dimina.container.util.ThreadUtil;

/**
 * 基础实现
 */
public abstract class LoadPageDialog {

    /**
     * Null until the first show succeeds, and reset to null after hideDialog dismisses the dialog.
     */
    protected AlertDialog dialog;

    protected DMMina mina;

    public LoadPageDialog(DMMina mina) {

        this.mina = mina;
    }

    public void show() {
        // Always posted, even when called on the main thread, so the dialog is created on a later
        // pass of the looper.
        ThreadUtil.getMainHandler().post(this::showDialog);
    }

    private void showDialog() {
        Activity activity = mina.getActivity();
        if (activity == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // The dialog is built only for a live activity; setCancelable(false) blocks dismissal by
        // the back key or an outside touch.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog = new AlertDialog.Builder(activity, getThemeResId())
                    .setCancelable(false)
                    .setView(createContentView())
                    .show();
        }

        // Removing the window background and padding, then wrapping and centering, lets the
        // content view alone define how the dialog looks.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(null);
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    private void dismissOnThread() {
        ThreadUtil.runOnMainThread(this::hideDialog);
    }

    public void dismiss() {
        Runnable task = this::dismissOnThread;

        // If the launch is already ready, the dialog is hidden now. Otherwise a callback is
        // registered that hides it once the launch is ready and then unregisters itself.
        if (mina.getLaunchState().isReady()) {
            task.run();
        } else {
            mina.getLaunchState().addCallback(new ResultCallback() {
                @Override
                public void callback(Object o) {
                    // The payload is cast to Void and never read.
                    onResult((Void) o);
                }

                public void onResult(Void v) {
                    task.run();
                    mina.getLaunchState().removeCallback(this);
                }
            });
        }
    }

    private void hideDialog() {
        Activity activity = mina.getActivity();
        if (activity == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            // When the activity is finishing or destroyed, the dialog is not dismissed and the
            // field keeps its value.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // dismiss failures are ignored
                }

                dialog = null;
            }
        }
    }

    protected abstract int getThemeResId();

    /**
     * Called each time showDialog builds a new dialog, so each dialog gets a fresh view.
     */
    protected abstract View createContentView();

}
