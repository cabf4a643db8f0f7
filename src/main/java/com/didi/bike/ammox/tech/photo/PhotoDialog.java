/*
 * Shows a bottom sheet offering capture, pick from album or cancel, and turns a tap into one of
 * three callbacks. Callers set the listeners and an optional cancel text color, then call show().
 * Each tap dismisses the dialog before its listener runs, and a listener left unset is skipped.
 */
package com.didi.bike.ammox.tech.photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.didi.bike.ammox.SingleCallback;
import com.didi.bike.ammox.tech.impl.R;

public class PhotoDialog implements View.OnClickListener {

    private View mPick, mCapture;
    private TextView mCancel;
    private Dialog mDialog;
    private SingleCallback<Void> mOnPickListener, mOnCaptureListener, mOnCancelLisenter;


    PhotoDialog(Context context) {
        final View content = LayoutInflater.from(context)
                .inflate(R.layout.ammox_photo_select_type, null);
        mCapture = content.findViewById(R.id.take_capture);
        mPick = content.findViewById(R.id.take_pick);
        mCancel = (TextView) content.findViewById(R.id.take_cancel);
        mCapture.setOnClickListener(this);
        mPick.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Not cancelable, so a back press or an outside touch will not close it; one of the three
        // views has to be tapped.
        mDialog = new AlertDialog.Builder(context, R.style.AmmoxPhotoDialog)
                .setCancelable(false)
                .setView(content)
                .create();
    }


    /**
     * Only the cancel text is tinted; the capture and pick views keep their layout colors.
     */
    void setThemeColor(int color) {
        if (null != mCancel) {
            mCancel.setTextColor(color);
        }
    }

    void show() {
        if (null != mDialog) {
            mDialog.show();
            // Window attributes are set once the dialog is showing: padding is removed and the
            // width matches the parent, so the content spans the screen and sits at the bottom
            // center at its own height.
            if (null != mDialog.getWindow()) {
                Window window = mDialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                final WindowManager.LayoutParams wl = window.getAttributes();
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                window.setAttributes(wl);
            }
        }
    }

    void setOnPickListener(SingleCallback<Void> listener) {
        mOnPickListener = listener;
    }

    void setOnCaptureListener(SingleCallback<Void> listener) {
        mOnCaptureListener = listener;
    }

    void setOnCancelListener(SingleCallback<Void> listener) {
        mOnCancelLisenter = listener;
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses first, then calls back with null because the callback type is
        // Void; a click from any other view does nothing.
        if (v == mCancel) {
            mDialog.dismiss();
            if (mOnCancelLisenter != null) {
                mOnCancelLisenter.onCallback(null);
            }
        } else if (v == mPick) {
            mDialog.dismiss();
            if (mOnPickListener != null) {
                mOnPickListener.onCallback(null);
            }
        } else if (v == mCapture) {
            mDialog.dismiss();
            if (mOnCaptureListener != null) {
                mOnCaptureListener.onCallback(null);
            }
        }
    }
}
