/*
 * Renders one full-page popup from a FullPageDialogData: an image, an optional title, content
 * text, an optional button and an optional close view. bindData picks the image source and hides
 * empty parts. For the image-only window style it collapses the card to a 355 dp picture. When
 * data is present, the whole content layout is returned as the positive view instead of the
 * button. The close view is the cancel view.
 */
package com.quavinex.blackhorse.ui.home.dialog;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.imageloader.FinishListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.quavinex.blackhorse.data.market.WindowTypeEnum;
import com.quavinex.blackhorse.ui.R;
import com.didi.bike.utils.PixUtil;

public class FullPageDialog extends DialogViewProvider<FullPageDialogData> {
    private ImageView mImageView;
    private TextView mTitle;
    private TextView mContent;
    private TextView mButton;

    private ImageView mClose;

    private LinearLayout mContentLayout;

    public FullPageDialog(FullPageDialogData data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_guide_page;
    }

    @Override
    protected void findViews(View view) {
        view.setFocusable(true);
        view.requestFocusFromTouch();
        view.requestFocus();
        mImageView = view.findViewById(R.id.guide_page_image);
        mTitle = view.findViewById(R.id.guide_page_title);
        mContent = view.findViewById(R.id.guide_page_content);
        mButton = view.findViewById(R.id.guide_page_button);
        mClose = view.findViewById(R.id.close);

        mContentLayout = view.findViewById(R.id.content);
    }

    @Override
    protected void bindData(FullPageDialogData cityConfigModel) {
        if (cityConfigModel != null) {
            // The image source has a fixed priority: a nonzero imageResId wins, then a non-empty
            // url, then defaultImageResId alone.
            if (cityConfigModel.imageResId != 0) {//如果传了图片资源 那么默认是动态显示资源
                mImageView.setImageResource(cityConfigModel.imageResId);
            } else {
                //如果是url 优先展示url
                if (!TextUtils.isEmpty(cityConfigModel.url)) {
                    //如果传了url 那么默认是网络加载
                    ImageLoaderService imageLoaderService = ServiceManager.getInstance().getService(getContext(), ImageLoaderService.class);
                    // The default image is shown, centered inside, while the network load runs.
                    // Only a non-null drawable replaces it, switches to center crop and clears the
                    // background, so a load that returns null keeps the placeholder.
                    mImageView.setImageResource(cityConfigModel.defaultImageResId);
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageLoaderService.load(cityConfigModel.url, new FinishListener() {
                        @Override
                        public void onDrawableFinish(Drawable drawable) {
                            if (drawable != null) {
                                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                mImageView.setImageDrawable(drawable);
                                mImageView.setBackgroundResource(0);
                            }
                        }
                    });

                } else {
                    mImageView.setImageResource(cityConfigModel.defaultImageResId);
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }

            // An empty title hides the title view entirely instead of leaving a blank line.
            setTextVisible(cityConfigModel.title, mTitle);

            mContent.setText(cityConfigModel.content);
            // The button text also has a priority: a nonzero buttonResId, then non-empty
            // buttonContent; with neither, the button is hidden.
            if (cityConfigModel.buttonResId != 0) {
                mButton.setText(cityConfigModel.buttonResId);
            } else {
                if (!TextUtils.isEmpty(cityConfigModel.buttonContent)) {
                    mButton.setText(cityConfigModel.buttonContent);
                } else {
                    mButton.setVisibility(View.GONE);
                }

            }


            // showBottomClose decides whether the view returned by getCancelView is visible.
            if (cityConfigModel.showBottomClose) {
                mClose.setVisibility(View.VISIBLE);
            } else {
                mClose.setVisibility(View.GONE);
            }


            //仅图片的浮层
            if (cityConfigModel.windowStyle == WindowTypeEnum.PICTURE.getValue()) {
                // Every child of the content layout other than the image view is hidden, whatever
                // visibility the steps above gave it.
                for (int i = 0; i < mContentLayout.getChildCount(); i++) {
                    View v = mContentLayout.getChildAt(i);
                    if (v.getId() != mImageView.getId()) {
                        v.setVisibility(View.GONE);
                    }
                }

                ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                // The image height is fixed at 355 dp, converted to pixels for the current
                // density, and the card background is removed so only the picture shows.
                layoutParams.height = PixUtil.dip2px(getContext(), 355);
                mImageView.setLayoutParams(layoutParams);
                mContentLayout.setBackground(null);
            }


            // showBlackBottomStyle only changes the button background and sets white text; it does
            // not change the button's visibility.
            if (cityConfigModel.showBlackBottomStyle) {
                mButton.setBackgroundResource(R.drawable.bh_scan_button_background);
                mButton.setTextColor(getContext().getResources().getColor(R.color.white));
            }
        }
    }

    private void setTextVisible(String text, TextView textView) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getPositiveView() {
        // With data present the content layout, not the button, is the positive view; the button
        // is used only when data is null.
        if (getData() != null) {
            return mContentLayout;
        }
        return mButton;
    }

    @Override
    protected View getCancelView() {
        return mClose;
    }
}
