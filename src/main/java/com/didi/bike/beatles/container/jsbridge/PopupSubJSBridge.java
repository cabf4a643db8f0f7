/*
 * Shows and hides an image popup for a page. When the static popupDelegate is set, both calls go
 * to it and the built-in dialog is skipped; otherwise a PopupDialog wraps an ImageCloseView in a
 * non-cancelable AlertDialog. The bridge holds at most one PopupDialog, and showing a new image
 * dismisses the previous one first. Image and close clicks are reported to the show callback with
 * type click or close, but in this class the dialog is dismissed only by hidePopup or a later
 * showPopup.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.didi.bike.beatles.container.R;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.bike.beatles.container.ui.widget.ImageCloseView;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.bike.beatles.container.util.JsonUtils;
import com.didi.onehybrid.jsbridge.JsCallback;

import org.json.JSONObject;

public class PopupSubJSBridge {

    private BeatlesPage page;

    /**
     * The built-in dialog now shown, or null; it is replaced on each showPopup and cleared by
     * hidePopup.
     */
    private PopupDialog dialog;

    public interface PopupDelegate {

        void show(Context context, JSONObject params, JsCallback callback);

        void hide(Context context, JSONObject params, JsCallback callback);

    }

    /**
     * Static hook: when non-null it takes over showPopup and hidePopup for every bridge instance
     * and must reply to the callback itself.
     */
    public static PopupDelegate popupDelegate;

    PopupSubJSBridge(BeatlesPage page) {
        this.page = page;
        BeatlesLog.logInfo("PupupSubJSBridge init");
    }

    void showPopup(JSONObject jsonObject, final JsCallback callback) {
        BeatlesLog.logInfo("PupupSubJSBridge showPopup: " + jsonObject);
        if (popupDelegate != null) {
            popupDelegate.show(page.getContext(), jsonObject, callback);
            return;
        }
        // Without an imageUrl key, or with an empty one, nothing is shown and the callback is not
        // called.
        if (jsonObject.has("imageUrl")) {
            String imageUrl = jsonObject.optString("imageUrl");
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            // The old dialog is dismissed before it is replaced, so it is not left on screen with
            // no reference to close it.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = new PopupDialog(page.getContext(), imageUrl);
            // The callback can fire many times, once per image or close click, for as long as the
            // dialog stays up.
            dialog.show(new ImageCloseView.ClickListener() {
                @Override
                public void onImageClick() {
                    JSONObject object = new JSONObject();
                    JsonUtils.putJsonValue(object, "type", "click");
                    callback.onCallBack(object);
                }

                @Override
                public void onCloseClick() {
                    JSONObject object = new JSONObject();
                    JsonUtils.putJsonValue(object, "type", "close");
                    callback.onCallBack(object);
                }
            });
        }
    }

    void hidePopup(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("PupupSubJSBridge hidePopup: " + jsonObject);
        if (popupDelegate != null) {
            popupDelegate.hide(page.getContext(), jsonObject, callback);
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Replies with no data even if no dialog was showing.
        callback.onCallBack();
    }

    /**
     * Holder for one AlertDialog showing one image; a null context makes both show and dismiss do
     * nothing.
     */
    static class PopupDialog {

        private Context context;
        private String imageUrl;
        private AlertDialog dialog;

        PopupDialog(Context context, String imageUrl) {
            this.imageUrl = imageUrl;
            this.context = context;
        }

        void show(ImageCloseView.ClickListener listener) {
            if (context == null) {
                return;
            }
            // A second show while the dialog is visible is ignored and keeps the first listener.
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            ImageCloseView imageCloseView = new ImageCloseView(context);
            imageCloseView.setImageUrl(imageUrl);
            imageCloseView.setClickListener(listener);

            // setCancelable(false) stops the back key and outside touches from closing the dialog,
            // so only dismiss() closes it.
            dialog = new AlertDialog.Builder(context, R.style.BeatlesDialogNoBg)
                    .setCancelable(false)
                    .setView(imageCloseView).show();
            // The background is removed and the decor padding set to zero so the view spans the
            // full width, centred, at its own height.
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(null);
                Window window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
            }
        }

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
