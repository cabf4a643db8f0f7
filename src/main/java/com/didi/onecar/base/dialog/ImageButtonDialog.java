/*
 * Shows a remotely loaded image above a single button in an AlertDialogFragment. Builder.build
 * inflates the layout, creates the fragment around it and binds the image URL and button text;
 * update rebinds the fragment's current view. The button only calls dismiss, and no action code is
 * reported.
 */
package com.didi.onecar.base.dialog;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.didi.onecar.image.ImageLoader;
import com.didi.onecar.base.R;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class ImageButtonDialog implements DialogController {
    private final int type;
    private AlertDialogFragment dialogFragment;
    private BusinessContext businessContext;
    private boolean shown;

    /**
     * businessContext is assigned only by Builder.build, so show, dismiss and bindContent need an
     * instance made through the Builder.
     */
    public ImageButtonDialog(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void show() {
        shown = true;
        businessContext.getNavigation().showDialog(dialogFragment);
    }

    @Override
    public boolean isShowing() {
        return shown;
    }

    @Override
    public void dismiss() {
        shown = false;
        businessContext.getNavigation().dismissDialog(dialogFragment);
    }

    @Override
    public void update(DialogInfo info) {
        ImageButtonInfo buttonInfo = (ImageButtonInfo) info;
        // info must be an ImageButtonInfo. getView returns null until the fragment has a view, and
        // then bindContent does nothing; otherwise each call starts a new image load and replaces
        // the button's click listener.
        bindContent(buttonInfo, dialogFragment.getView());
    }

    private void bindContent(final ImageButtonInfo info, View content) {
        if(content!=null) {
            ImageView imageView = (ImageView) content.findViewById(R.id.dialog_image);
            // The loaded image is shown in imageView once it arrives.
            ImageLoader.getInstance().load(businessContext.getContext(), info.getImageUrl(), new ImageLoader.ImageLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            });
            Button button = (Button) content.findViewById(R.id.dialog_button);
            button.setText(info.getButtonText());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes through this controller's dismiss, so the shown flag is cleared as
                    // well.
                    dismiss();
                }
            });
        }
    }

    @Override
    public boolean isCancelable() {
        // Always false, whatever info.cancelable the Builder passed to the fragment.
        return false;
    }

    public final static class Builder {
        private ActionCallback listener;
        private ImageButtonInfo info;
        private BusinessContext businessContext;

        public Builder(BusinessContext businessContext) {
            this.businessContext = businessContext;
        }

        public void setInfo(ImageButtonInfo info) {
            this.info = info;
        }

        public void setListener(ActionCallback listener) {
            this.listener = listener;
        }

        /**
         * setInfo must come first. The content view is bound right after the fragment is created,
         * so the image load starts at build time, before show.
         */
        public ImageButtonDialog build() {
            ImageButtonDialog dialog = new ImageButtonDialog(info.type);
            dialog.businessContext = this.businessContext;
            View content = LayoutInflater.from(businessContext.getContext()).inflate(R.layout.dialog_image_and_button, null);

            dialog.dialogFragment = new AlertDialogFragment.Builder(businessContext.getContext())
                    .setContentView(content)
                    .setCancelable(info.cancelable)
                    .create();

            dialog.bindContent(info, content);

            return dialog;
        }
    }
}
