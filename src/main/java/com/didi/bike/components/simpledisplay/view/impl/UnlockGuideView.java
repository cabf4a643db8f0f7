/*
 * Full-screen unlock guide with a title bar, image, heading, description and a confirm button.
 * bind sets the texts and loads the image asynchronously by URL. A confirm tap is reported to the
 * listener with a fixed id. getView returns the inflated root. Because inflate is given this as
 * parent, it returns this view, which the presenter animates and hides.
 */
package com.didi.bike.components.simpledisplay.view.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.BitmapCallback;
import com.didi.bike.components.simpledisplay.model.UnlockGuideInfo;
import com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent;
import com.didi.ride.R;
import com.didi.ride.ui.widget.RideCommonTitleBar;

public class UnlockGuideView extends RelativeLayout implements SimpleDisplayComponent<UnlockGuideInfo> {
    private View rootView;
    private RideCommonTitleBar titleBar;
    private ImageView guideImage;
    private TextView guideTitle;
    private TextView guideDesc;
    private View confirmButton;
    /**
     * Set by the presenter. Confirm taps are dropped while it is null.
     */
    private SimpleDisplayComponent.OnSimpleClickListener clickListener;

    public UnlockGuideView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.bh_unlock_guide_layout, this);
        this.titleBar = (RideCommonTitleBar) this.rootView.findViewById(R.id.title_bar);
        // The back control keeps its space but cannot be seen.
        this.titleBar.setLeftVisible(View.INVISIBLE);
        this.guideImage = (ImageView) this.rootView.findViewById(R.id.guide_image);
        this.guideTitle = (TextView) this.rootView.findViewById(R.id.guide_tv_title);
        this.guideDesc = (TextView) this.rootView.findViewById(R.id.guide_tv_desc);
        this.confirmButton = this.rootView.findViewById(R.id.guide_confirm);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UnlockGuideView.this.clickListener != null) {
                    // The id is a fixed value and not the button's view id; the unlock presenter
                    // ignores the id.
                    UnlockGuideView.this.clickListener.onClick(256);
                }
            }
        });
    }

    @Override
    public void bind(UnlockGuideInfo unlockGuideInfo) {
        // The texts are set even when null, unlike the riding view, which skips empty values.
        this.titleBar.setTitle(unlockGuideInfo.title);
        this.guideTitle.setText(unlockGuideInfo.guideTitle);
        this.guideDesc.setText(unlockGuideInfo.guideDesc);
        // When the URL is empty, no load starts and the image keeps whatever it showed before.
        if (!TextUtils.isEmpty(unlockGuideInfo.imageUrl)) {
            TechServices.getImageService().loadBitmap(unlockGuideInfo.imageUrl, new BitmapCallback() {
                @Override
                public void onResult(Bitmap bitmap) {
                    // The bitmap arrives later through the callback, so the texts can appear
                    // before the image.
                    UnlockGuideView.this.guideImage.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void setOnSimpleClickListener(SimpleDisplayComponent.OnSimpleClickListener onSimpleClickListener) {
        this.clickListener = onSimpleClickListener;
    }

    @Override
    public View getView() {
        // Same object as this, since inflate with a parent returns that parent.
        return this.rootView;
    }
}
