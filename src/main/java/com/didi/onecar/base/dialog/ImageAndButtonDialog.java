/*
 * Shows a dialog made of one image loaded from a URL and one button that dismisses it.
 * DialogBuilder inflates the layout and wraps it in an AlertDialogFragment whose cancelable flag
 * comes from the info. It then fills the image and button through updateView. update later refills
 * them through the fragment's view. The business context is assigned only in build(), so show and
 * dismiss rely on an instance created there.
 */
package com.didi.onecar.base.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.didi.onecar.base.R;
import com.didi.onecar.utils.ImageFetcherUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class ImageAndButtonDialog implements IDialog{
    private BusinessContext mBizCtx;

    private AlertDialogFragment mDialogFragment;

    private final int dialogId;

    private boolean mIsShowing;

    public ImageAndButtonDialog(int dialogId) {
        this.dialogId = dialogId;
    }

    @Override
    public int getId() {
        return dialogId;
    }

    @Override
    public void show() {
        mIsShowing = true;
        mBizCtx.getNavigation().showDialog(mDialogFragment);
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void dismiss() {
        mIsShowing = false;
        mBizCtx.getNavigation().dismissDialog(mDialogFragment);
    }

    @Override
    public void update(DialogInfo info) {
        ImageAndButtonInfo imageInfo = (ImageAndButtonInfo) info;
        // If the fragment has no view yet, getView returns null and updateView changes nothing.
        View view = mDialogFragment.getView();
        updateView(imageInfo, view);
    }

    /**
     * 更新图片和按钮
     *
     * @param imageInfo 弹窗数据
     * @param view      弹窗内容View
     */
    private void updateView(final ImageAndButtonInfo imageInfo, View view) {
        if (view != null) {
            final ImageView imageView = (ImageView) view.findViewById(R.id.dialog_image);
            ImageFetcherUtil.getInstance().fetchCallback(mBizCtx.getContext(), imageInfo.getImageUrl(),
                    new ImageFetcherUtil.ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Clears any background resource before showing the loaded bitmap; with a
                        // null bitmap the view keeps what it had.
                        imageView.setBackgroundResource(0);
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });


            Button button = (Button) view.findViewById(R.id.dialog_button);
            button.setText(imageInfo.getButton());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button only dismisses the dialog; no listener is notified.
                    dismiss();

                }
            });
        }
    }

    @Override
    public boolean cancelable() {
        return false;
    }

    /**
     * Builder
     */
    public final static class DialogBuilder {
        private BusinessContext mBizCtx;

        private ImageAndButtonInfo mDialogInfo;

        private IDialog.DialogListener mListener;

        public DialogBuilder(BusinessContext bizCtx) {
            mBizCtx = bizCtx;
        }

        public void setDialogInfo(ImageAndButtonInfo dialogInfo) {
            this.mDialogInfo = dialogInfo;
        }

        public void setListener(DialogListener listener) {
            this.mListener = listener;
        }

        public ImageAndButtonDialog build() {
            // The dialog id comes from the info's getType().
            ImageAndButtonDialog dialog = new ImageAndButtonDialog(mDialogInfo.getType());

            dialog.mBizCtx = mBizCtx;

            final Context context = mBizCtx.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_image_and_button, null);

            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(mBizCtx.getContext())
                    .setContentView(view)
                    .setCancelable(mDialogInfo.cancelable);

            dialog.mDialogFragment = builder.create();
            // Fills the freshly inflated view directly, since it is the same view handed to the
            // fragment as its content.
            dialog.updateView(mDialogInfo, view);
            return dialog;
        }
    }
}
