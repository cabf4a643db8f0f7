/*
 * Shows a dialog, inflated from bh_dialog_select_photo, offering a photo from the camera or the
 * album. initView must run before onBind, because onBind attaches handlers to the views that
 * initView looks up. Each choice runs the caller's listener and then dismisses the dialog.
 */
package com.quavinex.blackhorse.ui.webview.dialog;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.ui.R;

/**
 * 拍照或从相册选取照片的弹窗
 *
 */
public class PhotoSelectDialog extends DialogDelegate<PhotoDialogListeners> {

    private TextView captureView;
    private TextView photoView;
    private TextView negativeView;

    public PhotoSelectDialog(PhotoDialogListeners params, DialogListener listener) {
        super(params, listener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_dialog_select_photo;
    }

    @Override
    public void initView(View dialogView) {
        captureView = dialogView.findViewById(R.id.capture);
        photoView = dialogView.findViewById(R.id.photo);
        negativeView = dialogView.findViewById(R.id.negative);
    }

    @Override
    protected void onBind(final PhotoDialogListeners photoDialogListeners) {
        // With a null holder no click handlers are attached, so this class gives the capture and
        // album rows no action.
        if (photoDialogListeners == null) {
            return;
        }

        captureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's handler runs before dismissal; a null captureListener inside a
                // non-null holder throws here on tap.
                photoDialogListeners.captureListener.onClick(v);
                dismissDialog();
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialogListeners.photoListener.onClick(v);
                dismissDialog();
            }
        });
    }

    @Override
    protected View getRightView() {
        return negativeView;
    }

}
