/*
 * An unlock guide page with a title bar whose left button is hidden, a heading, a description, a
 * remote image and a confirm button. updateData sets the texts and, when a URL is present, starts
 * an image load whose callback sets the bitmap. A confirm tap reports ACTION_CONFIRM to the
 * listener, if one is set.
 */
package com.didi.ride.component.simpledisplay.view.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.ride.R;
import com.didi.ride.component.simpledisplay.model.UnlockGuideData;
import com.didi.ride.component.simpledisplay.view.SimpleDisplayView;
import com.didi.ride.ui.widget.RideCommonTitleBar;

/**
 * 展示开锁引导view
 *
 */

public class BHUnlockGuideView extends RelativeLayout implements SimpleDisplayView<UnlockGuideData> {

    /**
     * A fixed action code sent for the confirm tap. BHOnServiceHintView instead sends a view id.
     */
    public static final int ACTION_CONFIRM = 0x100;

    private View mRootView;
    private RideCommonTitleBar mTitleBar;
    private ImageView mGuideImage;
    private TextView mTitle, mDescribe;
    private View mConfirm;
    private OnSimpleClickListener mListener;

    public BHUnlockGuideView(Context context) {
        super(context);

        initView(context);
    }

    private void initView(final Context context) {
        // Inflating with this as root attaches the layout and returns this, so mRootView and
        // getView refer to this same view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_bh_unlock_guide_layout, this);
        mTitleBar = mRootView.findViewById(R.id.title_bar);
        mTitleBar.setLeftVisible(INVISIBLE);

        mGuideImage = mRootView.findViewById(R.id.guide_image);
        mTitle = mRootView.findViewById(R.id.guide_tv_title);
        mDescribe = mRootView.findViewById(R.id.guide_tv_desc);
        mConfirm = mRootView.findViewById(R.id.guide_confirm);
        // A tap before setOnSimpleClickListener is dropped, because the click reads mListener at
        // tap time.
        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSimpleClick(ACTION_CONFIRM);
                }
            }
        });
    }

    @Override
    public void updateData(UnlockGuideData data) {
        // data must not be null. Unlike the image, the three texts are set even when empty or
        // null.
        mTitleBar.setTitle(data.title);
        mTitle.setText(data.guideTitle);
        mDescribe.setText(data.guideDesc);
        // With an empty or null guideUrl no load starts, and any image shown before stays in
        // place.
        if (!TextUtils.isEmpty(data.guideUrl)) {
            AmmoxTechService.getImageLoaderService().load(data.guideUrl,
                    new FinishBitmapListener() {
                @Override
                public void onBitmapFinish(Bitmap bitmap) {
                    mGuideImage.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void setOnSimpleClickListener(OnSimpleClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView() {
        return mRootView;
    }
}
