/*
 * Shows and hides a loading dialog when the page's JavaScript asks for it. If the static delegate
 * is set, both calls go to it with the page's context and nothing local happens. If not,
 * showLoading builds a LoadingDialog that wraps a LoadingView2 and keeps it in a field until
 * hideLoading dismisses it.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.didi.bike.beatles.container.R;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.bike.beatles.container.ui.widget.LoadingView2;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.onehybrid.jsbridge.JsCallback;

import org.json.JSONObject;

/**
 * js Loading
 */
public class LoadingSubJSBridge {

    /**
     * At most one dialog is tracked. A new showLoading dismisses the current dialog before it
     * makes another.
     */
    private LoadingDialog loadingDialog;

    private BeatlesPage page;

    LoadingSubJSBridge(BeatlesPage c) {
        page = c;
        BeatlesLog.logInfo("LoadingSubJSBridge init");
    }

    void showLoading(JSONObject args, final JsCallback callback) {
        BeatlesLog.logInfo("LoadingSubJSBridge showLoading: " + args);
        // delegate is static, so setting it sends loading calls from every instance to it.
        if (delegate != null) {
            delegate.showLoading(page.getContext(), args, callback);
        } else {
            // With no "title" key, no dialog is shown and any existing one stays on screen. The
            // local path never calls the callback.
            if (args.has("title")) {
                String message = args.optString("title");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loadingDialog = new LoadingDialog(page.getContext(), message);
                loadingDialog.show2();
            }
        }
    }

    void hideLoading(JSONObject args, final JsCallback callback) {
        BeatlesLog.logInfo("LoadingSubJSBridge hideLoading: " + args);
        if (delegate != null) {
            delegate.hideLoading(page.getContext(), args, callback);
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // The local path signals the end only through onComplete, and does so even when no
            // dialog was showing.
            callback.onComplete();
        }
    }

    public interface LoadingDelegate {
        void showLoading(Context context, JSONObject args, final JsCallback callback);

        void hideLoading(Context context, JSONObject args, final JsCallback callback);
    }

    public static LoadingDelegate delegate;

    /**
     * Holds the message and context; the AlertDialog itself is only built when show2 is called.
     */
    static class LoadingDialog {
        private AlertDialog dialog;
        private String message;
        private Context context;

        LoadingDialog(Context c, String m) {
            message = m;
            context = c;
        }

        void show2() {
            if (context == null) {
                return;
            }
            // Calling show2 again while the dialog is visible does nothing, so only one window is
            // created.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            LoadingView2 loadingView2 = new LoadingView2(context);
            loadingView2.setMessage(message);

            // The dialog cannot be cancelled, so the back key does not close it; only dismiss
            // removes it.
            dialog = new AlertDialog.Builder(context, R.style.BeatlesDialogNoBg)
                    .setCancelable(false)
                    .setView(loadingView2)
                    .show();
            if (dialog != null && dialog.getWindow() != null) {
                // Clears the window background and padding and makes the window wrap its content
                // at the center, so only the loading view is drawn.
                dialog.getWindow().setBackgroundDrawable(null);

                Window dialogWindow = dialog.getWindow();
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(attributes);
            }
        }

        /**
         * Sets dialog to null after dismissing, so a later show2 builds a new dialog.
         */
        void dismiss() {
            if (context == null) {
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

}
