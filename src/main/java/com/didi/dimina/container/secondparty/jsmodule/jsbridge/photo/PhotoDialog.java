/*
 * Shows a non-cancelable dialog offering capture, pick and cancel choices, and routes each tap to
 * an optional callback. The constructor inflates the layout, registers this object as click
 * listener on the three labels and wraps them in an AlertDialog. Setters then restyle the labels
 * and store callbacks before show() displays the dialog and stretches its window along the screen
 * bottom. A tap always dismisses first and only then notifies the matching callback.
 * showBottomPickDialog runs this whole sequence in one call.
 */
package com.didi.dimina.container.secondparty.jsmodule.jsbridge.photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.didi.dimina.container.R;

public class PhotoDialog implements View.OnClickListener {
    private final TextView mCapture;
    private final TextView mPick;
    private final TextView mCancel;
    private final Dialog mDialog;
    private SingleCallback<Void> mOnPickListener;
    private SingleCallback<Void> mOnCaptureListener;
    private SingleCallback<Void> mOnCancelListener;

    /**
     * Because of setCancelable(false), back presses and outside taps do not close the dialog, so
     * only the three labels end it.
     */
    PhotoDialog(Context context) {
        View container = LayoutInflater.from(context).inflate(R.layout.dimina_photo_select_type, null);
        mCapture = (TextView) container.findViewById(R.id.take_capture);
        mPick = (TextView) container.findViewById(R.id.take_pick);
        mCancel = (TextView) container.findViewById(R.id.take_cancel);
        mCapture.setOnClickListener(this);
        mPick.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mDialog = new AlertDialog.Builder(context, R.style.DiminaPhotoDialog)
                .setCancelable(false)
                .setView(container)
                .create();
    }

    /**
     * Only the cancel label takes the theme color; capture and pick keep the color from the
     * layout.
     */
    void setThemeColor(int color) {
        if (mCancel != null) {
            mCancel.setTextColor(color);
        }
    }

    /**
     * Null or empty text leaves the label from the layout unchanged.
     */
    void setCaptureContent(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mCapture.setText(text);
    }

    /**
     * Same rule as setCaptureContent: null or empty text keeps the label from the layout.
     */
    void setPickContent(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mPick.setText(text);
    }

    /**
     * After showing, clears the decor padding and sets full width, content height and bottom
     * gravity, so the dialog sits as a strip at the bottom; if there is no window, it is not
     * resized.
     */
    void show() {
        if (mDialog != null) {
            mDialog.show();
            if (mDialog.getWindow() != null) {
                Window window = mDialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // bottom, centered horizontally
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                window.setAttributes(layoutParams);
            }
        }
    }

    void setOnPickListener(SingleCallback<Void> listener) {
        this.mOnPickListener = listener;
    }

    void setOnCaptureListener(SingleCallback<Void> listener) {
        this.mOnCaptureListener = listener;
    }

    void setOnCancelListener(SingleCallback<Void> listener) {
        this.mOnCancelListener = listener;
    }

    /**
     * Matches the tapped view by id, and clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take_cancel) {
            dismiss();
            if (mOnCancelListener != null) {
                mOnCancelListener.onCallback(null);
            }
        } else if (v.getId() == R.id.take_pick) {
            dismiss();
            if (mOnPickListener != null) {
                mOnPickListener.onCallback(null);
            }
        } else if (v.getId() == R.id.take_capture) {
            dismiss();
            if (mOnCaptureListener != null) {
                mOnCaptureListener.onCallback(null);
            }
        }
    }

    /**
     * The isShowing check makes repeated calls harmless, such as the second dismiss from the
     * cancel wrapper after onClick has already dismissed.
     */
    void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Each callback may be null and is invoked with null data; null or empty texts keep the
     * default labels.
     */
    public static void showBottomPickDialog(Context context, int mThemeColor, String mPickText, String mCaptureText,
                                            SingleCallback mOnCaptureListener, SingleCallback mOnPickListener, SingleCallback mOnCancelListener) {
        PhotoDialog mDialog = new PhotoDialog(context);
        mDialog.setThemeColor(mThemeColor);
        mDialog.setOnPickListener(mOnPickListener);
        mDialog.setOnCaptureListener(mOnCaptureListener);
        mDialog.setPickContent(mPickText);
        mDialog.setCaptureContent(mCaptureText);
        // By the time this runs, onClick has already dismissed the dialog, so the inner dismiss is
        // a no-op and the caller's cancel callback follows.
        mDialog.setOnCancelListener(new SingleCallback<Void>() {
            @Override
            public void onCallback(Void data) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCallback(null);
                }
            }
        });
        mDialog.show();
    }
}
