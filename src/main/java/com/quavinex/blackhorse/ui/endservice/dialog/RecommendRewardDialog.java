/*
 * Supplies DialogViewProvider with the layout, views, binding and click targets for a full-page
 * dialog built from FullPageDialogData, made of an image, an optional text button and an optional
 * close view. bindData picks the image source and the button text from resource ids, a remote url
 * or literal text. It shows or hides the close view according to showBottomClose. Which view is
 * the positive click target depends on whether the provider holds data.
 */
package com.quavinex.blackhorse.ui.endservice.dialog;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.imageloader.FinishListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.home.dialog.FullPageDialogData;

public class RecommendRewardDialog extends DialogViewProvider<FullPageDialogData> {

    private ImageView guidePageImage;
    private View closeButton;
    private View contentView;
    private TextView guidePageButton;

    public RecommendRewardDialog(FullPageDialogData data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_recommend_reward;
    }

    @Override
    protected void findViews(View view) {
        guidePageImage = (ImageView) view.findViewById(R.id.guide_page_image);
        guidePageButton = (TextView) view.findViewById(R.id.guide_page_button);
        // The view found under R.id.content is later returned as the positive click target when
        // data exists.
        closeButton = view.findViewById(R.id.close);
        contentView = view.findViewById(R.id.content);
    }

    @Override
    protected void bindData(final FullPageDialogData data) {
        // With null data every view keeps its state as inflated from the layout.
        if (data != null) {
            // Precedence is local resource id, then remote url with the default image as
            // placeholder, then the default image alone.
            if (data.imageResId != 0) {
                guidePageImage.setImageResource(data.imageResId);
            } else if (!TextUtils.isEmpty(data.url)) {
                // The image loader is looked up from ServiceManager with the dialog's context on
                // each bind.
                ImageLoaderService imageLoaderService = ServiceManager.getInstance().getService(getContext(), ImageLoaderService.class);
                // Shows the default image centred while the remote image loads, and it remains if the load
                // returns null.
                guidePageImage.setImageResource(data.defaultImageResId);
                guidePageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The callback may arrive after bindData has returned, and only a non-null
                // drawable replaces the placeholder.
                imageLoaderService.load(data.url, -1, new FinishListener() {
                    @Override
                    public void onDrawableFinish(Drawable drawable) {
                        if (drawable != null) {
                            guidePageImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            guidePageImage.setImageDrawable(drawable);
                            // Setting background resource 0 removes any background resource behind
                            // the placeholder, so only the loaded drawable shows.
                            guidePageImage.setBackgroundResource(0);
                        }
                    }
                });
            } else {
                guidePageImage.setImageResource(data.defaultImageResId);
                guidePageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            // A button string resource id takes priority over the literal button text; with
            // neither, the button is hidden.
            if (data.buttonResId != 0) {
                guidePageButton.setText(data.buttonResId);
            } else {
                if (!TextUtils.isEmpty(data.buttonContent)) {
                    guidePageButton.setText(data.buttonContent);
                } else {
                    // For example, buttonResId 0 with a null or empty buttonContent leaves the
                    // button hidden.
                    guidePageButton.setVisibility(View.GONE);
                }
            }
            // Visibility is set in both branches, so each bind decides the close view's state
            // explicitly.
            if (data.showBottomClose) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected View getPositiveView() {
        // The whole content area becomes the click target when there is data, otherwise only the
        // button is.
        if (getData() != null) {
            return contentView;
        }
        return guidePageButton;
    }

    @Override
    protected View getCancelView() {
        return closeButton;
    }
}
