/*
 * Renders one PopupItem as a guide dialog with an image, title, content, action button and close
 * button. initView finds the views and requests focus on the root. onBind then picks the image
 * source and hides empty parts, and for picture-style popups it strips everything but an enlarged
 * image. The base class gets the content layout as the left view (or the button when there is no
 * data) and the close button as the neutral view.
 */
package com.quavinex.blackhorse.ui.home.popup;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.image.DrawableCallback;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.data.market.WindowTypeEnum;
import com.quavinex.blackhorse.ui.R;
import com.didi.bike.utils.DensityUtils;

/**
 * 首页引导弹窗
 */
public class GuidePageDialog extends DialogDelegate<PopupItem> {

    private ImageView image;

    private TextView titleView;

    private TextView contentView;

    private TextView button;

    private ImageView closeButton;

    private LinearLayout contentLayout;

    public GuidePageDialog(PopupItem data, DialogListener laster) {
        super(data, laster);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_dialog_guide_page;
    }

    @Override
    protected void initView(View view) {
        // Makes the root focusable and requests focus both from touch mode and normally, so the
        // inflated dialog view holds focus.
        view.setFocusable(true);
        view.requestFocusFromTouch();
        view.requestFocus();

        image = view.findViewById(R.id.guide_page_image);
        titleView = view.findViewById(R.id.guide_page_title);
        contentView = view.findViewById(R.id.guide_page_content);
        button = view.findViewById(R.id.guide_page_button);
        closeButton = view.findViewById(R.id.close);
        contentLayout = view.findViewById(R.id.content);
    }

    @Override
    protected void onBind(PopupItem data) {
        // With no data, every view keeps its layout defaults.
        if (data == null) {
            return;
        }

        // Image sources are tried in order: a nonzero imageResId wins, then a non-empty imageUrl
        // loaded asynchronously, and otherwise only the placeholder. For example, imageResId 0
        // with imageUrl set shows placeholderResId centered inside until the loader calls back.
        if (data.imageResId != 0) {
            image.setImageResource(data.imageResId);
        } else {
            if (!TextUtils.isEmpty(data.imageUrl)) {
                ImageLoader imageLoader = ServiceManager.getInstance().getService(getContext(), ImageLoader.class);
                image.setImageResource(data.placeholderResId);
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // On success the loaded drawable replaces the placeholder, switches to CENTER_CROP
                // and clears the background. A null drawable leaves the placeholder in place.
                imageLoader.loadUrlAsync(data.imageUrl, new DrawableCallback() {
                    @Override
                    public void onDrawableLoaded(Drawable drawable) {
                        if (drawable != null) {
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            image.setImageDrawable(drawable);
                            image.setBackgroundResource(0);
                        }
                    }
                });
            } else {
                image.setImageResource(data.placeholderResId);
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        setTextOrHide(data.title, titleView);
        // Unlike the title, content is set even when empty and is never hidden.
        contentView.setText(data.content);

        // Button text prefers a nonzero resource id, then custom text, and with neither the button
        // is hidden. PopupAdapter.buildDialog replaces a negative id with a string resource before
        // creating this dialog.
        if (data.buttonTextResId != 0) {
            button.setText(data.buttonTextResId);
        } else if (!TextUtils.isEmpty(data.buttonText)) {
            button.setText(data.buttonText);
        } else {
            button.setVisibility(View.GONE);
        }

        if (data.showClose) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        //图片弹窗不顯示內容
        if (data.windowStyle == WindowTypeEnum.PICTURE.getValue()) {
            // In picture style, every child of the content layout except the image is hidden, the
            // image is set to 355 dp high and the layout background is removed, so only the
            // picture remains.
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View view = contentLayout.getChildAt(i);
                if (view.getId() != image.getId()) {
                    view.setVisibility(View.GONE);
                }
            }
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(getContext(), 355.0F);
            image.setLayoutParams(layoutParams);
            //设置背景为空
            contentLayout.setBackground(null);
        }
        // Highlighting only swaps the button background and sets white text. Nothing resets them
        // when the flag is false.
        if (data.highlighted) {
            button.setBackgroundResource(R.drawable.bh_scan_button_background);
            button.setTextColor(getContext().getResources().getColor(R.color.white));
        }
    }

    private void setTextOrHide(String text, TextView textView) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * With data bound, the whole content layout is returned as the left view instead of the
     * button.
     */
    @Override
    protected View getLeftView() {
        if (getData() != null) {
            return contentLayout;
        } else {
            return button;
        }
    }

    @Override
    protected View getNeutralView() {
        return closeButton;
    }
}
