/*
 * Shows a local image, a title, a subtitle, an optional link and one default positive button in an
 * AlertDialogFragment. Builder.build inflates the layout, creates the fragment and binds an
 * ImageHintLinkInfo into it; update rebinds the fragment's current view. The positive button
 * reports code 4 to the Builder's listener, and link taps go to the listener carried in the info.
 */
package com.didi.onecar.base.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.onecar.base.R;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class ImageHintLinkDialog implements DialogController {
    private final int type;
    private AlertDialogFragment dialogFragment;
    private BusinessContext businessContext;
    private boolean shown;

    /**
     * Private; only Builder.build creates instances and sets businessContext.
     */
    private ImageHintLinkDialog(int type) {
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
        ImageHintLinkInfo hintInfo = (ImageHintLinkInfo) info;
        // info must be an ImageHintLinkInfo; does nothing while the fragment has no view.
        bindContent(hintInfo, dialogFragment.getView());
    }

    private void bindContent(ImageHintLinkInfo info, View content) {
        if(content!=null) {
            ImageView imageView = (ImageView) content.findViewById(R.id.dialog_top_image);
            imageView.setImageResource(info.imageRes);
            TextView titleTv = (TextView) content.findViewById(R.id.dialog_title);
            titleTv.setText(info.title);
            TextView subTitle = (TextView) content.findViewById(R.id.dialog_subtitle);
            subTitle.setText(info.subtitle);

            TextView linkView = (TextView) content.findViewById(R.id.dialog_link);
            // The link shows only for non-empty text: null or "" hides it with GONE, so it takes
            // no space, while "Terms" shows it with that text.
            if (!TextUtils.isEmpty(info.getLinkText())) {
                linkView.setText(info.getLinkText());
                linkView.setVisibility(View.VISIBLE);
            } else {
                linkView.setVisibility(View.GONE);
            }
            // Attached even when the link is hidden; a null listener removes any earlier one.
            linkView.setOnClickListener(info.linkClickListener);
        }
    }

    @Override
    public boolean isCancelable() {
        // Always false, independent of the info.cancelable given to the fragment.
        return false;
    }

    public final static class Builder {
        private ImageHintLinkDialog.ActionCallback listener;
        private ImageHintLinkInfo info;
        private BusinessContext businessContext;

        public Builder(BusinessContext businessContext) {
            this.businessContext = businessContext;
        }

        public void setInfo(ImageHintLinkInfo info) {
            this.info = info;
        }

        public void setListener(ImageHintLinkDialog.ActionCallback listener) {
            this.listener = listener;
        }

        /**
         * setInfo must come first. The Builder's listener is read when the button is tapped, not
         * at build time, so it can be set afterwards.
         */
        public ImageHintLinkDialog build() {
            ImageHintLinkDialog dialog = new ImageHintLinkDialog(info.type);
            dialog.businessContext = this.businessContext;
            View content = LayoutInflater.from(businessContext.getContext()).inflate(R.layout.dialog_image_hint_link_layout, null);
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(businessContext.getContext());
            builder.setContentView(content)
                    .setPositiveButton(info.buttonText, new AlertDialogFragment.OnClickListener() {
                        @Override
                        public void onClick(AlertDialogFragment dialogFragment, View detail) {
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
