/*
 * Unlock guide screen that inflates its layout into itself and hides the title bar's left item.
 * From an UnlockGuideData it shows a bar title, guide heading, description and a remotely loaded
 * image. Pressing the confirm view reports ACTION_CONFIRM to the listener, which is read at click
 * time and may be null.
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

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.bike.components.simpledisplay.model.UnlockGuideData;
import com.didi.bike.components.simpledisplay.view.SimpleDisplayView;
import com.didi.ride.R;
import com.didi.ride.ui.widget.RideCommonTitleBar;

/**
 * 解锁指引
 */
public class BHUnlockGuideView extends RelativeLayout implements SimpleDisplayView<UnlockGuideData> {

    /**
     * Action code sent to the listener when confirm is pressed; callers compare onSimpleClick's
     * argument against it.
     */
    public static final int ACTION_CONFIRM = 0x100;

    private View mRootView;
    private OnSimpleClickListener mListener;

    private RideCommonTitleBar mTitleBar;
    private TextView mTitle;
    private ImageView mGuideImage;
    private TextView mDescribe;
    private View mConfirm;

    public BHUnlockGuideView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.bh_unlock_guide_layout, this);
        mTitleBar = mRootView.findViewById(R.id.title_bar);
        // INVISIBLE hides the left item but keeps its layout space.
        mTitleBar.setLeftVisible(View.INVISIBLE);
        mGuideImage = mRootView.findViewById(R.id.guide_image);
        mTitle = mRootView.findViewById(R.id.guide_tv_title);
        mDescribe = mRootView.findViewById(R.id.guide_tv_desc);
        mConfirm = mRootView.findViewById(R.id.guide_confirm);
        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSimpleClick(ACTION_CONFIRM);
                }
            }
        });
    }

    @Override
    public void updateData(UnlockGuideData data) {
        // Text values are set even when null or empty, which clears the old TextView contents. The
        // image is loaded only for a non-empty URL, so an empty URL leaves the previous image in
        // place.
        mTitleBar.setTitle(data.title);
        mTitle.setText(data.guideTitle);
        mDescribe.setText(data.guideDesc);
        if (!TextUtils.isEmpty(data.guideUrl)) {
            AmmoxTechService.getImageLoaderService().load(data.guideUrl, new FinishBitmapListener() {
                @Override
                public void onBitmapFinish(Bitmap bitmap) {
                    mGuideImage.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void setOnSimpleClickListener(OnSimpleClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public View getView() {
        // mRootView is this same object, since inflate with a root argument returns that root.
        return mRootView;
    }
}
