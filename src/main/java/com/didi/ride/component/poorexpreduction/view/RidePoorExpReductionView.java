/*
 * Inflates the reduction card layout, looks up its text, image and button views once, and keeps
 * them in final fields. updateView copies a model's strings into the text views and starts an
 * asynchronous image load for the level badge. The confirm button's handler reads the listener
 * field at click time, so a listener set after construction still receives taps.
 */
package com.didi.ride.component.poorexpreduction.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishDrawableListener;
import com.didi.ride.R;
import com.didi.ride.component.poorexpreduction.model.PoorExpReductionModel;

public class RidePoorExpReductionView implements IPoorExpReductionView {

    private final View mRootView;

    private final Context mContext;

    private PoorExpReductionViewListener mListener;

    private final ImageView mImgLevel;

    private final TextView mBtnConfirm;

    private final TextView mTvContent;

    private final TextView mTvTitle;

    private final TextView mTvLevelContent;

    public RidePoorExpReductionView(Context context, ViewGroup vg) {
        mContext = context;
        // attachToRoot is false, so the root is not added to vg here and getView() returns it
        // unattached.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ride_poor_exp_reduction_view, vg, false);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mTvLevelContent = mRootView.findViewById(R.id.tv_level_content);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);
        mImgLevel = mRootView.findViewById(R.id.img_level);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setPoorExpReductionViewListener is called, or after it is given
                // null, are dropped.
                if (null != mListener) {
                    mListener.onClickConfirm();
                }
            }
        });
    }

    @Override
    public void updateView(PoorExpReductionModel model) {
        // A null model leaves every view unchanged.
        if(null == model){
            return;
        }
        mTvTitle.setText(model.title);
        mTvContent.setText(model.content);
        mTvLevelContent.setText(model.levelContent);
        // The label is the level string resource filled with the level, then levelContent; a null
        // level becomes the text "null".
        mTvLevelContent.setText(String.format("%s%s",
                getView().getContext().getString(R.string.ride_member_level_text, String.valueOf(model.level)), model.levelContent));

        // The result arrives later through the callback; a null drawable keeps whatever image was
        // shown before.
        AmmoxTechService.getImageLoaderService()
                .load(model.levelImageUrl, new FinishDrawableListener() {
                    @Override
                    public void onDrawableFinish(Drawable drawable) {
                        if(null != mImgLevel && null != drawable){
                            mImgLevel.setImageDrawable(drawable);
                        }
                    }
                });
    }

    @Override
    public void setPoorExpReductionViewListener(PoorExpReductionViewListener listener) {
        mListener = listener;
    }

    @Override
    public View getView() {
        return mRootView;
    }
}
