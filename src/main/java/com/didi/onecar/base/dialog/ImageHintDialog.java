/*
 * Shows an image, a title and a subtitle above one default positive button in an
 * AlertDialogFragment. Builder.build inflates the layout, creates the fragment and binds the
 * content from an ImageHintInfo; update rebinds the fragment's current view. The positive button
 * reports code 4 to the Builder's listener, and the shown flag changes only through show and
 * dismiss.
 */
package com.didi.onecar.base.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.onecar.image.ImageLoader;
import com.didi.onecar.base.R;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class ImageHintDialog implements DialogController {
    private final int type;
    private AlertDialogFragment dialogFragment;
    private BusinessContext businessContext;
    private boolean shown;

    /**
     * Private, so instances come only from Builder.build, which also sets businessContext.
     */
    private ImageHintDialog(int type) {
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
        businessContext.getNavigation().dismissDialog(dialogFragment);
        shown = false;
    }

    @Override
    public void update(DialogInfo info) {
        ImageHintInfo hintInfo = (ImageHintInfo) info;
        // info must be an ImageHintInfo; nothing is bound while the fragment has no view yet.
        bindContent(hintInfo, dialogFragment.getView());
    }

    /**
     * Starts a load of info.imageUrl and sets both texts exactly as given, so a null title or
     * subtitle is passed straight to setText.
     */
    private void bindContent(ImageHintInfo info, View content) {
        if(content!=null) {
            ImageView imageView = (ImageView) content.findViewById(R.id.dialog_top_image);
            ImageLoader.getInstance().load(businessContext.getContext(), info.imageUrl, new ImageLoader.ImageLoadListener() {

            });
            TextView titleTv = (TextView) content.findViewById(R.id.dialog_title);
            titleTv.setText(info.title);
            TextView subTitle = (TextView) content.findViewById(R.id.dialog_subtitle);
            subTitle.setText(info.subtitle);
        }
    }

    @Override
    public boolean isCancelable() {
        // Always false, independent of the info.cancelable given to the fragment.
        return false;
    }

    public final static class Builder {
        private ActionCallback listener;
        private ImageHintInfo info;
        private BusinessContext businessContext;

        public Builder(BusinessContext businessContext) {
            this.businessContext = businessContext;
        }

        public void setInfo(ImageHintInfo info) {
            this.info = info;
        }

        public void setListener(ActionCallback listener) {
            this.listener = listener;
        }

        public ImageHintDialog build() {
            ImageHintDialog dialog = new ImageHintDialog(info.type);
            dialog.businessContext = this.businessContext;
            View content = LayoutInflater.from(businessContext.getContext()).inflate(R.layout.dialog_image_hint, null);
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(businessContext.getContext());
            builder.setContentView(content)
                    .setPositiveButton(info.extraText, new AlertDialogFragment.OnClickListener() {
                        @Override
                        public void onClick(AlertDialogFragment dialogFragment, View detail) {
                            // listener is read from the Builder when the button is tapped, so a
                            // listener set after build is still used.
                            listener.onAction(4);
                        }
                    })
                    .setPositiveButtonDefault()
                    .setCancelable(info.cancelable);

            dialog.dialogFragment = builder.create();

            dialog.bindContent(info, content);

            return dialog;
        }
    }
}
