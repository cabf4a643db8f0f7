/*
 * Builds a photo-source dialog from the bh_dialog_select_photo layout. It wires the capture and
 * photo rows to the two listeners held in a SelectPhotoModel. bindData uses the views that
 * findViews looked up, so those fields must already be set when it runs.
 */
package com.quavinex.blackhorse.ui.webview.dialog;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.ui.R;

public class SelectPhotoDialog extends DialogViewProvider<SelectPhotoModel> {

    private TextView mCapture;
    private TextView mPhoto;
    private TextView mNegative;

    public SelectPhotoDialog(SelectPhotoModel data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_select_photo;
    }

    @Override
    public void findViews(View view) {
        mCapture = view.findViewById(R.id.capture);
        mPhoto = view.findViewById(R.id.photo);
        mNegative = view.findViewById(R.id.negative);
    }

    @Override
    protected void bindData(final SelectPhotoModel data) {
        // With null data no click handlers are attached, so tapping capture or photo does nothing.
        if (data != null) {
            mCapture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs first and the dialog is dismissed afterwards, so
                    // one tap both performs the action and closes the dialog.
                    data.captureListener.onClick(v);
                    dismiss();
                }
            });

            mPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.photoListener.onClick(v);
                    dismiss();
                }
            });
        }
    }

    /**
     * Hands the cancel row to DialogViewProvider; this class sets no click listener on it itself.
     */
    @Override
    protected View getNegativeView() {
        return mNegative;
    }
}
