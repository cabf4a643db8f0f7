/*
 * Shows and hides an image popup for a web page. Each request first goes to a static
 * BackupPopupWindowManager if one is set. Otherwise the bridge builds its own dialog through the
 * nested DialogManager and keeps at most one at a time in mDialogManager. showPopup reports click
 * and close events to the caller's callback as a JSON object with a "type" field. hidePopup
 * dismisses the current dialog and calls the callback with no arguments.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.didi.bike.beatles.container.R;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.bike.beatles.container.ui.dialog.ImageCloseView;
import com.didi.bike.beatles.container.util.JSONUtil;
import com.didi.bike.beatles.container.util.LogUtil;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

public class PupupSubJSBridge {
    /**
     * Static, so one manager set here applies to every bridge instance. While it is non-null it
     * handles both show and hide, and the built-in dialog is never created.
     */
    public static BackupPopupWindowManager sBackupPopupWindowManager;
    private DialogManager mDialogManager;
    private BeatlesPage mPage;

    public interface BackupPopupWindowManager {
        void showPopup(Context context, JSONObject params, CallbackFunction callback);

        void hidePopup(Context context, JSONObject params, CallbackFunction callback);
    }

    PupupSubJSBridge(BeatlesPage page) {
        mPage = page;
        LogUtil.i("PupupSubJSBridge init");
    }

    void showPopup(JSONObject params, final CallbackFunction callback) {
        LogUtil.i("PupupSubJSBridge showPopup: " + params);
        if (sBackupPopupWindowManager != null) {
            sBackupPopupWindowManager.showPopup(mPage.getContext(), params, callback);
            return;
        }
        // Params without "imageUrl", or with an empty value, return without touching any open
        // dialog and without calling the callback.
        if (params.has("imageUrl")) {
            String imageUrl = params.optString("imageUrl");
            if(TextUtils.isEmpty(imageUrl)){
                return;
            }
            // Dismissing the previous manager first keeps only one popup on screen. Otherwise the
            // old dialog would stay open with no reference left to close it.
            if (mDialogManager != null) {
                mDialogManager.dismiss();
                mDialogManager = null;
            }
            mDialogManager = new DialogManager(mPage.getContext(), imageUrl);
            mDialogManager.show(new ImageCloseView.OnImageCloseClickListener() {
                @Override
                public void onClick() {
                    // Each event sends a new object, for example {"type":"click"} or
                    // {"type":"close"}.
                    JSONObject jsonObject = new JSONObject();
                    JSONUtil.put(jsonObject, "type", "click");
                    callback.onCallBack(jsonObject);
                }

                @Override
                public void onClose() {
                    JSONObject jsonObject = new JSONObject();
                    JSONUtil.put(jsonObject, "type", "close");
                    callback.onCallBack(jsonObject);
                }
            });
        }

    }

    void hidePopup(JSONObject params, CallbackFunction callback) {
        LogUtil.i("PupupSubJSBridge hidePopup: " + params);
        if (sBackupPopupWindowManager != null) {
            sBackupPopupWindowManager.hidePopup(mPage.getContext(), params, callback);
            return;
        }
        if (mDialogManager != null) {
            mDialogManager.dismiss();
            mDialogManager = null;
        }
        // The callback runs even when no dialog was open, so the page always gets an answer from
        // the built-in path.
        callback.onCallBack();
    }

    static class DialogManager {
        private AlertDialog mDialog;
        private String mImageUrl;
        private Context mContext;

        DialogManager(Context context, String imageUrl) {
            mImageUrl = imageUrl;
            mContext = context;
        }

        void show(ImageCloseView.OnImageCloseClickListener listener) {
            if (mContext == null) {
                return;
            }
            // A second show on the same manager while its dialog is visible is ignored, and the
            // first listener stays in place.
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }
            ImageCloseView imageCloseView = new ImageCloseView(mContext);
            imageCloseView.setImageUrl(mImageUrl);
            imageCloseView.setClickListener(listener);

            // The dialog is not cancelable, so the back key and touches outside it do not close
            // it.
            mDialog = new AlertDialog.Builder(mContext, R.style.BeatlesDialogNoBg)
                    .setCancelable(false)
                    .setView(imageCloseView)
                    .show();
            if (mDialog != null && mDialog.getWindow() != null) {
                // Clearing the background and decor padding, then setting full width, wrapped
                // height and centre gravity, removes the default dialog frame so the image view
                // spans the screen width.
                mDialog.getWindow().setBackgroundDrawable(null);
                Window window = mDialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
            }
        }

        void dismiss() {
            if (mContext == null) {
                return;
            }
            if (mDialog != null) {
                mDialog.dismiss();
                // Clearing the reference lets a later show on this manager build a new dialog
                // instead of returning early.
                mDialog = null;
            }
        }
    }
}
